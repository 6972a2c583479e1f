/*
 * Carries the filters and paging for a search over self-operated refund insurance settings;
 * Lombok's @Data generates accessors, equals, hashCode and toString.
 */
package com.pribedor.airytrip.pojo.selfSupportInsurance;

import com.pribedor.airytrip.enums.StatusEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.Set;

@Data
@ApiModel(value = "自营退票保险搜索请求")
public class AncillarySelfSupportInsuranceRequest implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Has no initialiser, so it stays null when unset, unlike the splice search requests.
     */
    private Set<String> cids;
    private String airline;
    @ApiModelProperty(value = "状态 开No,关Off")
    private StatusEnum status;
    @ApiModelProperty(value = "当前页，默认为第1页")
    private int currentPage = 1;
    @ApiModelProperty(value = "每页记录数，默认每页10个")
    private int pageSize = 10;
}
