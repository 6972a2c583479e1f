package com.pribedor.airytrip.pojo.splice;

import com.google.common.collect.Sets;
import com.pribedor.airytrip.enums.StatusEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.Set;

@Data
@ApiModel(value = "往返拆单程段组合查询")
public class RtSplitOwSegmentPolicySearchRequest implements Serializable {

    private static final long serialVersionUID = 1L;
    @ApiModelProperty(value = "优惠券政策ID")
    private String policyId;

    /**
     * Starts as an empty set, so an omitted list is empty rather than null. It is still null if a
     * setter or deserializer explicitly assigns null.
     */
    @ApiModelProperty(value = "cid列表")
    private Set<String> cisList = Sets.newHashSet();

    @ApiModelProperty(value = "出发地")
    private String departure;

    @ApiModelProperty(value = "目的地")
    private String arrival;

    @ApiModelProperty(value = "中转城市")
    private String stopCity;

    @ApiModelProperty(value = "状态")
    private StatusEnum status;

    /**
     * Defaults to page 1 and 10 records when the request omits these fields.
     */
    @ApiModelProperty(value = "当前页，默认为第1页")
    private int currentPage = 1;

    @ApiModelProperty(value = "每页记录数，默认每页10个")
    private int pageSize = 10;
}
