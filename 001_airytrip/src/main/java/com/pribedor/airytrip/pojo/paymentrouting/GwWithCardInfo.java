/*
 * Pairs a payment gateway name with the set of pay method strings listed for it, as a mutable bean
 * with Swagger descriptions. The equals, hashCode and toString methods all read both fields
 * through the getters.
 */
package com.pribedor.airytrip.pojo.paymentrouting;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

@ApiModel(value = "支付网关--支付方式", description = "支付网关--支付方式")
public class GwWithCardInfo {

    @ApiModelProperty("支付网关名称")
    private String paymentGwName;

    /**
     * A Set holds each method string at most once, so adding a duplicate leaves it unchanged.
     */
    @ApiModelProperty("支付方式列表")
    private Set<String> payMethodList;


    public String getPaymentGwName() {
        return this.paymentGwName;
    }

    /**
     * Returns the stored set itself, so a caller who changes it also changes this object and its
     * hash.
     */
    public Set<String> getPayMethodList() {
        return this.payMethodList;
    }

    public void setPaymentGwName(final String paymentGwName) {
        this.paymentGwName = paymentGwName;
    }

    /**
     * Keeps the caller's set without copying it.
     */
    public void setPayMethodList(final Set<String> payMethodList) {
        this.payMethodList = payMethodList;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof GwWithCardInfo)) return false;
        final GwWithCardInfo other = (GwWithCardInfo) o;
        if (!other.canEqual(this)) return false;
        final Object this$paymentGwName = this.getPaymentGwName();
        final Object other$paymentGwName = other.getPaymentGwName();
        if (this$paymentGwName == null ? other$paymentGwName != null : !this$paymentGwName.equals(other$paymentGwName))
            return false;
        final Object this$payMethodList = this.getPayMethodList();
        final Object other$payMethodList = other.getPayMethodList();
        // Set equality ignores element order, so two sets with the same methods match whatever
        // their iteration order.
        if (this$payMethodList == null ? other$payMethodList != null : !this$payMethodList.equals(other$payMethodList))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof GwWithCardInfo;
    }

    @Override
    public int hashCode() {
        // With both fields null the result is (1 * 59 + 43) * 59 + 43 = 6061.
        final int PRIME = 59;
        int result = 1;
        final Object $paymentGwName = this.getPaymentGwName();
        result = result * PRIME + ($paymentGwName == null ? 43 : $paymentGwName.hashCode());
        final Object $payMethodList = this.getPayMethodList();
        result = result * PRIME + ($payMethodList == null ? 43 : $payMethodList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "GwWithCardInfo(paymentGwName=" + this.getPaymentGwName() + ", payMethodList=" + this.getPayMethodList() + ")";
    }
}
