/*
 * Response model for the money breakdown of a flight change. It holds what the user paid for
 * flight, baggage and check-in, plus the supplier settlement, gateway fee, risk-control fee and
 * profit. Each BigDecimal sits beside its own currency-code string. Lombok @Data generates the
 * accessors, equals, hashCode and toString, and the Swagger annotations label the fields in the
 * API docs.
 */
package com.pribedor.airytrip.change.resp;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class ChangeProductGeneralInfo {
    @ApiModelProperty("flight Paid By User")
    private ChangeAmountUser flightPaidByUser;

    @ApiModelProperty("baggage Paid By User")
    private ChangeAmountUser baggagePaidByUser;

    @ApiModelProperty("checkIn Paid By User")
    private ChangeAmountUser checkInPaidByUser;

    @ApiModelProperty("checkIn Paid By User")
    private ChangeAmountUser amountPaidByUser;

    /**
     * The amounts are paired with separate currency fields, so they are not tied to one shared
     * currency.
     */
    @ApiModelProperty("给供应商结算的钱")
    private BigDecimal settlePriceWithSupplier;

    @ApiModelProperty("给供应商结算的钱的币种")
    private String settlePriceWithSupplierCurrency;

    @ApiModelProperty("支付网关费用")
    private BigDecimal payableToGateway;

    @ApiModelProperty("支付网关费用币种")
    private String payableToGatewayCurrency;

    @ApiModelProperty("风控费用")
    private BigDecimal riskControlAmount;

    @ApiModelProperty("风控费用币种")
    private String riskControlAmountCurrency;

    @ApiModelProperty("利润")
    private BigDecimal profit;

    @ApiModelProperty("利润币种")
    private String profitCurrency;
}
