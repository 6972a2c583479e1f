/*
 * Holds one bracket that maps an original ticket price range to a refund rate, an expected profit
 * and a lowest sale price; a Bean Validation validator checks the constraints below when it runs
 * on the object.
 */
package com.pribedor.airytrip.pojo.selfSupportInsurance;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

@Data
@ApiModel(value = "原始范围票价对应预期利润配置")
public class RangeExpectedProfitItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The range bounds have no constraints, so an omitted bound is simply zero.
     */
    @ApiModelProperty(value = "原始票价范围start")
    private int priceStart;
    @ApiModelProperty(value = "原始票价范围end")
    private int priceEnd;
    @ApiModelProperty(value = "币种", required = true)
    @NotEmpty
    private String currency;
    @ApiModelProperty(value = "退票率", required = true)
    @NotNull
    @Max(100)
    @Min(0)
    private BigDecimal refundRate;
    @ApiModelProperty(value = "预期利润", required = true)
    @NotNull @Valid
    private GeneralPriceCurrencyPair expectedProfitPrice;
    @ApiModelProperty(value = "最低销售价，百分比锚定原始机票价格", required = true)
    @NotNull @Valid
    private GeneralPriceCurrencyPair lowestSalePrice;
}
