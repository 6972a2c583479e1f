/*
 * Serializable record of one voucher applied to an order: its scenario type, code, amount, the
 * order price before and after applying it, and a usage status. Lombok generates the accessors,
 * equals, hashCode and toString.
 */
package com.pribedor.airytrip.order.basic;

import com.pribedor.airytrip.enums.VoucherScenarioEnum;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class VoucherUsageInfo implements Serializable  {
    private static final long serialVersionUID = 1L;

    /**
     * 优惠券使用
     */
    @ApiModelProperty("优惠券类型")
    private VoucherScenarioEnum voucherType;

    @ApiModelProperty("优惠券码")
    private String voucherCode;

    /**
     * The voucher amount is kept as a string, while the order-currency amount and the order prices
     * are held as BigDecimal.
     */
    @ApiModelProperty("优惠券Amt")
    private String voucherAmt;

    @ApiModelProperty("优惠券面额(订单币种)")
    private BigDecimal voucherAmountInOrderCurrency;

    @ApiModelProperty("使用优惠券前的订单价格")
    private BigDecimal orderPriceBeforeApplyingVoucher;

    @ApiModelProperty("使用优惠券后的订单价格")
    private BigDecimal orderPriceAfterApplyingVoucher;
    @ApiModelProperty("优惠券使用状态")
    private String useStatus;
}
