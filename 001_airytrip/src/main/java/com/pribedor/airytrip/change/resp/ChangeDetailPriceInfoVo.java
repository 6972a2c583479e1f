/*
 * Holds the price breakdown of a change order as amount-and-currency pairs. Lombok generates the
 * accessors, equals, hashCode and toString, and the Swagger labels describe each field for the API
 * docs.
 */
package com.pribedor.airytrip.change.resp;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class ChangeDetailPriceInfoVo {


    @ApiModelProperty("用户支付金额")
    private BigDecimal userAmount;

    @ApiModelProperty("用户支付币种")
    private String userAmountCurrency;

    @ApiModelProperty("供应商结算金额")
    private BigDecimal supplierAmount;

    @ApiModelProperty("供应商结算币种")
    private String supplierAmountCurrency;

    @ApiModelProperty("支付网关费用")
    private BigDecimal paymentCost;

    @ApiModelProperty("支付网关费用币种")
    private String paymentCostCurrency;

    @ApiModelProperty("风控费用")
    private BigDecimal riskControl;

    @ApiModelProperty("风控费用币种")
    private String riskControlCurrency;

    /**
     * Stored as given. Nothing here computes it from the other amounts or checks that their
     * currencies match.
     */
    @ApiModelProperty("预期利润")
    private BigDecimal expectedEarning;

    @ApiModelProperty("预期利润币种")
    private String expectedEarningCurrency;


}
