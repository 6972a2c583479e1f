/*
 * Carries the details of one payment: its Ad payment order number, the time, the creator, the
 * amount with its currency, and a US dollar amount with the currency named for that conversion.
 * The class only stores what the setters are given. No method here converts or checks the amounts,
 * so keeping payToUsdAmount consistent with payAmount is up to the caller. All seven fields feed
 * equals, hashCode and toString through the getters, in the order they are declared.
 */
package com.pribedor.airytrip.vo.ancillary.paymentInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

@ApiModel(value = "支付详细信息")
public class PaymentDetailInfo {
    @ApiModelProperty(value = "Ad支付单号")
    private String adPaymentOrderNo;
    /**
     * The time is kept as plain text, so two payments at the same instant but written in different
     * formats compare unequal.
     */
    @ApiModelProperty(value = "支付时间")
    private String payTime;
    @ApiModelProperty(value = "链接创建人")
    private String creator;
    /**
     * BigDecimal equality counts scale, so amounts of 10.0 and 10.00 make two otherwise identical
     * records unequal and also give them different hash codes.
     */
    @ApiModelProperty(value = "支付金额")
    private BigDecimal payAmount;
    @ApiModelProperty(value = "支付币种")
    private String payCurrency;
    @ApiModelProperty(value = "支付换算美元金额")
    private BigDecimal payToUsdAmount;
    /**
     * This currency is stored separately from payCurrency. equals needs both currency strings to
     * match exactly, case included, because it uses String.equals.
     */
    @ApiModelProperty(value = "转换币种")
    private String payToUsdCurrency;

    public String getAdPaymentOrderNo() {
        return adPaymentOrderNo;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getCreator() {
        return creator;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public String getPayCurrency() {
        return payCurrency;
    }

    public BigDecimal getPayToUsdAmount() {
        return payToUsdAmount;
    }

    public String getPayToUsdCurrency() {
        return payToUsdCurrency;
    }

    public void setAdPaymentOrderNo(String adPaymentOrderNo) {
        this.adPaymentOrderNo = adPaymentOrderNo;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayCurrency(String payCurrency) {
        this.payCurrency = payCurrency;
    }

    public void setPayToUsdAmount(BigDecimal payToUsdAmount) {
        this.payToUsdAmount = payToUsdAmount;
    }

    public void setPayToUsdCurrency(String payToUsdCurrency) {
        this.payToUsdCurrency = payToUsdCurrency;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof PaymentDetailInfo)) return false;
        final PaymentDetailInfo other = (PaymentDetailInfo) o;
        // The type test comes first, and then the other object's canEqual runs, so a subclass can
        // narrow equality without breaking symmetry.
        if (!other.canEqual((Object) this)) return false;
        // Fields are compared one at a time in declaration order, and the method returns false at
        // the first mismatch. A null field matches only another null.
        final Object this$adPaymentOrderNo = this.getAdPaymentOrderNo();
        final Object other$adPaymentOrderNo = other.getAdPaymentOrderNo();
        if (this$adPaymentOrderNo == null ? other$adPaymentOrderNo != null : !this$adPaymentOrderNo.equals(other$adPaymentOrderNo))
            return false;
        final Object this$payTime = this.getPayTime();
        final Object other$payTime = other.getPayTime();
        if (this$payTime == null ? other$payTime != null : !this$payTime.equals(other$payTime)) return false;
        final Object this$creator = this.getCreator();
        final Object other$creator = other.getCreator();
        if (this$creator == null ? other$creator != null : !this$creator.equals(other$creator)) return false;
        final Object this$payAmount = this.getPayAmount();
        final Object other$payAmount = other.getPayAmount();
        if (this$payAmount == null ? other$payAmount != null : !this$payAmount.equals(other$payAmount)) return false;
        final Object this$payCurrency = this.getPayCurrency();
        final Object other$payCurrency = other.getPayCurrency();
        if (this$payCurrency == null ? other$payCurrency != null : !this$payCurrency.equals(other$payCurrency))
            return false;
        final Object this$payToUsdAmount = this.getPayToUsdAmount();
        final Object other$payToUsdAmount = other.getPayToUsdAmount();
        if (this$payToUsdAmount == null ? other$payToUsdAmount != null : !this$payToUsdAmount.equals(other$payToUsdAmount))
            return false;
        final Object this$payToUsdCurrency = this.getPayToUsdCurrency();
        final Object other$payToUsdCurrency = other.getPayToUsdCurrency();
        if (this$payToUsdCurrency == null ? other$payToUsdCurrency != null : !this$payToUsdCurrency.equals(other$payToUsdCurrency))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof PaymentDetailInfo;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as result*59 plus its hash, or 43 when it is null, and int
        // overflow wraps silently; with the first two fields null the running value goes 102, then
        // 6061.
        final int PRIME = 59;
        int result = 1;
        final Object $adPaymentOrderNo = this.getAdPaymentOrderNo();
        result = result * PRIME + ($adPaymentOrderNo == null ? 43 : $adPaymentOrderNo.hashCode());
        final Object $payTime = this.getPayTime();
        result = result * PRIME + ($payTime == null ? 43 : $payTime.hashCode());
        final Object $creator = this.getCreator();
        result = result * PRIME + ($creator == null ? 43 : $creator.hashCode());
        final Object $payAmount = this.getPayAmount();
        result = result * PRIME + ($payAmount == null ? 43 : $payAmount.hashCode());
        final Object $payCurrency = this.getPayCurrency();
        result = result * PRIME + ($payCurrency == null ? 43 : $payCurrency.hashCode());
        final Object $payToUsdAmount = this.getPayToUsdAmount();
        result = result * PRIME + ($payToUsdAmount == null ? 43 : $payToUsdAmount.hashCode());
        final Object $payToUsdCurrency = this.getPayToUsdCurrency();
        result = result * PRIME + ($payToUsdCurrency == null ? 43 : $payToUsdCurrency.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as the word null, and the amounts print through BigDecimal.toString,
        // which can use exponent notation for some scales.
        return "PaymentDetailInfo(adPaymentOrderNo=" + this.getAdPaymentOrderNo() + ", payTime=" + this.getPayTime() + ", creator=" + this.getCreator() + ", payAmount=" + this.getPayAmount() + ", payCurrency=" + this.getPayCurrency() + ", payToUsdAmount=" + this.getPayToUsdAmount() + ", payToUsdCurrency=" + this.getPayToUsdCurrency() + ")";
    }
}
