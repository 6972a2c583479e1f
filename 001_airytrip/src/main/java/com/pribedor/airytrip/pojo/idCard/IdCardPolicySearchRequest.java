/*
 * Filters and paging for the no-document ordering policy search. Per the field descriptions, a
 * filter left null is not applied. The paging fields are primitives with defaults, so a request
 * that omits them still asks for page 1 with 10 rows.
 */
package com.pribedor.airytrip.pojo.idCard;

import com.pribedor.airytrip.enums.StatusEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Set;

import lombok.Data;

@Data
@ApiModel(value = "无证件下单查询请求")
public class IdCardPolicySearchRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty
    private Set<String> cids;

    @ApiModelProperty(value = "承运航司,不传查所有")
    private String air;

    @ApiModelProperty(value = "供应商,不传查所有")
    private String providerCode;

    @ApiModelProperty(value = "二级供应商,不传查所有")
    private String providerSupplierCode;

    @ApiModelProperty(value = "国籍,不传查所有")
    private String nationality;

    /**
     * Matches on the country of either the departure or the arrival end of the route.
     */
    @ApiModelProperty(value = "出发或到达所在国家列表")
    private Set<String> routeCountry;

    /**
     * Selects policies by whether a document number is required (ON) or not (OFF).
     */
    @ApiModelProperty(value = "是否需要证件号 ON 是 OFF 否")
    private StatusEnum certificate;

    @ApiModelProperty(value = "ON 启用 OFF 禁用，不传忽略状态")
    private StatusEnum status;

    /**
     * The int primitive cannot be null, so an omitted value keeps 1.
     */
    @ApiModelProperty(value = "当前页，默认为第1页")
    private int currentPage = 1;

    @ApiModelProperty(value = "每页记录数，默认每页10个")
    private int pageSize = 10;

}
