/*
 * Holds the result of creating a voucher code: the order number, the created code and the voucher
 * email, all as plain strings with Swagger descriptions. No field has a validation constraint, so
 * any of the three may be null. equals, hashCode and toString all read the three fields through
 * their getters, so two equal responses also hash alike.
 */
package com.pribedor.airytrip.pojo.voucher;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 创建优惠券凭据 返回展示类
 */
@ApiModel("优惠券凭据创建返回")
public class VoucherCodeCreateResponse implements Serializable {
    /**
     * The serialization ID is fixed, so recompiling alone does not stop older serialized instances
     * from being read.
     */
    private static final long serialVersionUID = 1L;


    @ApiModelProperty("订单号")
    private String orderNo;

    @ApiModelProperty("优惠券码")
    private String voucherCode;

    @ApiModelProperty("优惠券邮箱")
    private String voucherEmail;

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getVoucherCode() {
        return this.voucherCode;
    }

    public String getVoucherEmail() {
        return this.voucherEmail;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public void setVoucherEmail(String voucherEmail) {
        this.voucherEmail = voucherEmail;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof VoucherCodeCreateResponse)) return false;
        final VoucherCodeCreateResponse other = (VoucherCodeCreateResponse) o;
        // Checking canEqual on the other object as well keeps equals symmetric if a subclass
        // narrows canEqual to its own type.
        if (!other.canEqual((Object) this)) return false;
        final Object this$orderNo = this.getOrderNo();
        final Object other$orderNo = other.getOrderNo();
        if (this$orderNo == null ? other$orderNo != null : !this$orderNo.equals(other$orderNo)) return false;
        final Object this$voucherCode = this.getVoucherCode();
        final Object other$voucherCode = other.getVoucherCode();
        if (this$voucherCode == null ? other$voucherCode != null : !this$voucherCode.equals(other$voucherCode))
            return false;
        final Object this$voucherEmail = this.getVoucherEmail();
        final Object other$voucherEmail = other.getVoucherEmail();
        if (this$voucherEmail == null ? other$voucherEmail != null : !this$voucherEmail.equals(other$voucherEmail))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof VoucherCodeCreateResponse;
    }

    @Override
    public int hashCode() {
        // Field order matters: each earlier field is multiplied by 59 once more, so swapping
        // values between orderNo and voucherCode usually changes the result; with every field null
        // the result is 357642.
        final int PRIME = 59;
        int result = 1;
        final Object $orderNo = this.getOrderNo();
        result = result * PRIME + ($orderNo == null ? 43 : $orderNo.hashCode());
        final Object $voucherCode = this.getVoucherCode();
        result = result * PRIME + ($voucherCode == null ? 43 : $voucherCode.hashCode());
        final Object $voucherEmail = this.getVoucherEmail();
        result = result * PRIME + ($voucherEmail == null ? 43 : $voucherEmail.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints every field, including the email address, so logging this object writes that
        // address into the log.
        return "VoucherCodeCreateResponse(orderNo=" + this.getOrderNo() + ", voucherCode=" + this.getVoucherCode() + ", voucherEmail=" + this.getVoucherEmail() + ")";
    }
}
