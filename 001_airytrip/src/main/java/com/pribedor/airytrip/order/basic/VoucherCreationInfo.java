/*
 * Carries one voucher's type, code, amount, timestamps, status and the order it was used on, as a
 * serializable Lombok data class.
 */
package com.pribedor.airytrip.order.basic;

import com.pribedor.airytrip.enums.VoucherScenarioEnum;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;

@Data
public class VoucherCreationInfo implements Serializable {

    /**
     * A fixed version id keeps serialized instances readable across compatible changes to the
     * fields.
     */
    private static final long serialVersionUID = 1L;
    @ApiModelProperty("优惠券类型")
    private VoucherScenarioEnum voucherType;

    @ApiModelProperty("优惠券码")
    private String voucherCode;


    /**
     * The amount is stored as text, so any arithmetic needs parsing first.
     */
    @ApiModelProperty("优惠券Amt")
    private String voucherAmt;

    @ApiModelProperty("优惠券创建时间")
    private String voucherCreatedTime;

    @ApiModelProperty("优惠券过期时间")
    private String voucherExpiryTime;

    @ApiModelProperty("优惠券状态")
    private String voucherStatus;

    @ApiModelProperty("优惠券使用订单")
    private String usedOnUserOrder;
}
