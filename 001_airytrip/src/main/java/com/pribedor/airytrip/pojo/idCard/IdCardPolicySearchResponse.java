/*
 * Paged result of the policy search: one page of IdCardPolicy entries with page and count totals
 * and a success flag, all built through the Lombok builder.
 */
package com.pribedor.airytrip.pojo.idCard;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
@ApiModel(value = "无证件下单查询响应")
public class IdCardPolicySearchResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "无证件属性")
    private List<IdCardPolicy> cardPolicyList;

    @ApiModelProperty(value = "当前页，页码从1开始")
    @Builder.Default
    private long currentPage = 1;

    @ApiModelProperty(value = "总页数")
    private long totalPages;

    @ApiModelProperty(value = "每页记录数")
    private long pageSize;

    @ApiModelProperty(value = "总记录数")
    private long totalCount;

    /**
     * The builder leaves this false unless it is set explicitly.
     */
    @ApiModelProperty(value = "代码查询是否成功")
    private boolean searchSuccess;

}
