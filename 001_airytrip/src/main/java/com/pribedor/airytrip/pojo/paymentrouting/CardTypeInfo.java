/*
 * Holds the fee terms for one card scheme as a mutable bean whose fields carry Swagger
 * descriptions through the annotations. The processing and IC++ fees, each as a percentage and an
 * absolute value with its own currency string, and the total are BigDecimal values. The
 * interchange, scheme, gateway commission, FX, fixed fee and mdr values are plain strings that
 * nothing here parses or checks. No field has a default, so any value not set stays null. The
 * equals, hashCode and toString methods read every field through its getter, so all three stay
 * consistent when a field changes.
 */
package com.pribedor.airytrip.pojo.paymentrouting;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

@ApiModel(value = "CartTypeInfo对象", description = "支付卡信息")
public class CardTypeInfo {
    @ApiModelProperty("卡组织名称")
    private String cardTypeName;
    /**
     * The percentage and absolute parts of the processing fee are stored side by side; nothing in
     * this class combines them into one amount.
     */
    @ApiModelProperty("processing费-百分比")
    private BigDecimal processingPercent;
    @ApiModelProperty("processing费-绝对值")
    private BigDecimal processingAbs;
    @ApiModelProperty("processing费-币种")
    private String processingCurrency;
    @ApiModelProperty("ic++费用-百分比")
    private BigDecimal icPlusPercent;
    @ApiModelProperty("ic++费用-绝对值")
    private BigDecimal icPlusAbs;
    @ApiModelProperty("ic++费用-币种")
    private String icPlusCurrency;
    /**
     * From here through mdr the fees are held as text, so a caller that sums or compares them must
     * parse them first, and equals compares them as strings, so "1.5" and "1.50" count as
     * different.
     */
    @ApiModelProperty("发卡行向收单行的费用")
    private String interchangeFee;
    @ApiModelProperty("卡组织收的手续费")
    private String schemeFee;
    @ApiModelProperty("支付网关的手续费")
    private String gatewayCommission;
    @ApiModelProperty("支付币种和结算币种换汇费用")
    private String fxFee;
    @ApiModelProperty("固定费用")
    private String fixedFee;
    @ApiModelProperty("固定费用")
    private String fixedFeeCurrency;
    /**
     * Unlike the other fields, mdr has no ApiModelProperty description.
     */
    private String mdr;
    /**
     * Callers set totalFee on their own; no method here derives it from the component fees.
     */
    @ApiModelProperty("网关总成本")
    private BigDecimal totalFee;

    /**
     * Each getter returns the stored reference; String and BigDecimal are immutable, so a caller
     * cannot alter the stored value through it.
     */
    public String getCardTypeName() {
        return this.cardTypeName;
    }

    public BigDecimal getProcessingPercent() {
        return this.processingPercent;
    }

    public BigDecimal getProcessingAbs() {
        return this.processingAbs;
    }

    public String getProcessingCurrency() {
        return this.processingCurrency;
    }

    public BigDecimal getIcPlusPercent() {
        return this.icPlusPercent;
    }

    public BigDecimal getIcPlusAbs() {
        return this.icPlusAbs;
    }

    public String getIcPlusCurrency() {
        return this.icPlusCurrency;
    }

    public String getInterchangeFee() {
        return this.interchangeFee;
    }

    public String getSchemeFee() {
        return this.schemeFee;
    }

    public String getGatewayCommission() {
        return this.gatewayCommission;
    }

    public String getFxFee() {
        return this.fxFee;
    }

    public String getFixedFee() {
        return this.fixedFee;
    }

    public String getFixedFeeCurrency() {
        return this.fixedFeeCurrency;
    }

    public String getMdr() {
        return this.mdr;
    }

    public BigDecimal getTotalFee() {
        return this.totalFee;
    }

    /**
     * Setters accept null and do no validation or rounding, so a BigDecimal keeps whatever scale
     * the caller gave it, which matters for equals and hashCode below.
     */
    public void setCardTypeName(final String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    public void setProcessingPercent(final BigDecimal processingPercent) {
        this.processingPercent = processingPercent;
    }

    public void setProcessingAbs(final BigDecimal processingAbs) {
        this.processingAbs = processingAbs;
    }

    public void setProcessingCurrency(final String processingCurrency) {
        this.processingCurrency = processingCurrency;
    }

    public void setIcPlusPercent(final BigDecimal icPlusPercent) {
        this.icPlusPercent = icPlusPercent;
    }

    public void setIcPlusAbs(final BigDecimal icPlusAbs) {
        this.icPlusAbs = icPlusAbs;
    }

    public void setIcPlusCurrency(final String icPlusCurrency) {
        this.icPlusCurrency = icPlusCurrency;
    }

    public void setInterchangeFee(final String interchangeFee) {
        this.interchangeFee = interchangeFee;
    }

    public void setSchemeFee(final String schemeFee) {
        this.schemeFee = schemeFee;
    }

    public void setGatewayCommission(final String gatewayCommission) {
        this.gatewayCommission = gatewayCommission;
    }

    public void setFxFee(final String fxFee) {
        this.fxFee = fxFee;
    }

    public void setFixedFee(final String fixedFee) {
        this.fixedFee = fixedFee;
    }

    public void setFixedFeeCurrency(final String fixedFeeCurrency) {
        this.fixedFeeCurrency = fixedFeeCurrency;
    }

    public void setMdr(final String mdr) {
        this.mdr = mdr;
    }

    public void setTotalFee(final BigDecimal totalFee) {
        this.totalFee = totalFee;
    }

    /**
     * Two instances are equal only when all fifteen fields match one by one, in declaration order,
     * with the first mismatch returning false at once.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof CardTypeInfo)) return false;
        final CardTypeInfo other = (CardTypeInfo) o;
        // Asking the other object's canEqual lets a subclass that overrides it refuse equality
        // with a plain CardTypeInfo, so a.equals(b) and b.equals(a) give the same answer.
        if (!other.canEqual(this)) return false;
        final Object this$cardTypeName = this.getCardTypeName();
        final Object other$cardTypeName = other.getCardTypeName();
        // Null-safe comparison: two nulls match, a single null fails, and otherwise the value's
        // own equals decides.
        if (this$cardTypeName == null ? other$cardTypeName != null : !this$cardTypeName.equals(other$cardTypeName))
            return false;
        final Object this$processingPercent = this.getProcessingPercent();
        final Object other$processingPercent = other.getProcessingPercent();
        // BigDecimal.equals also compares scale, so a processingPercent of 0.5 is not equal to one
        // of 0.50 even though the amounts are the same.
        if (this$processingPercent == null ? other$processingPercent != null : !this$processingPercent.equals(other$processingPercent))
            return false;
        final Object this$processingAbs = this.getProcessingAbs();
        final Object other$processingAbs = other.getProcessingAbs();
        if (this$processingAbs == null ? other$processingAbs != null : !this$processingAbs.equals(other$processingAbs))
            return false;
        final Object this$processingCurrency = this.getProcessingCurrency();
        final Object other$processingCurrency = other.getProcessingCurrency();
        if (this$processingCurrency == null ? other$processingCurrency != null : !this$processingCurrency.equals(other$processingCurrency))
            return false;
        final Object this$icPlusPercent = this.getIcPlusPercent();
        final Object other$icPlusPercent = other.getIcPlusPercent();
        if (this$icPlusPercent == null ? other$icPlusPercent != null : !this$icPlusPercent.equals(other$icPlusPercent))
            return false;
        final Object this$icPlusAbs = this.getIcPlusAbs();
        final Object other$icPlusAbs = other.getIcPlusAbs();
        if (this$icPlusAbs == null ? other$icPlusAbs != null : !this$icPlusAbs.equals(other$icPlusAbs)) return false;
        final Object this$icPlusCurrency = this.getIcPlusCurrency();
        final Object other$icPlusCurrency = other.getIcPlusCurrency();
        if (this$icPlusCurrency == null ? other$icPlusCurrency != null : !this$icPlusCurrency.equals(other$icPlusCurrency))
            return false;
        final Object this$interchangeFee = this.getInterchangeFee();
        final Object other$interchangeFee = other.getInterchangeFee();
        if (this$interchangeFee == null ? other$interchangeFee != null : !this$interchangeFee.equals(other$interchangeFee))
            return false;
        final Object this$schemeFee = this.getSchemeFee();
        final Object other$schemeFee = other.getSchemeFee();
        if (this$schemeFee == null ? other$schemeFee != null : !this$schemeFee.equals(other$schemeFee)) return false;
        final Object this$gatewayCommission = this.getGatewayCommission();
        final Object other$gatewayCommission = other.getGatewayCommission();
        if (this$gatewayCommission == null ? other$gatewayCommission != null : !this$gatewayCommission.equals(other$gatewayCommission))
            return false;
        final Object this$fxFee = this.getFxFee();
        final Object other$fxFee = other.getFxFee();
        if (this$fxFee == null ? other$fxFee != null : !this$fxFee.equals(other$fxFee)) return false;
        final Object this$fixedFee = this.getFixedFee();
        final Object other$fixedFee = other.getFixedFee();
        if (this$fixedFee == null ? other$fixedFee != null : !this$fixedFee.equals(other$fixedFee)) return false;
        final Object this$fixedFeeCurrency = this.getFixedFeeCurrency();
        final Object other$fixedFeeCurrency = other.getFixedFeeCurrency();
        if (this$fixedFeeCurrency == null ? other$fixedFeeCurrency != null : !this$fixedFeeCurrency.equals(other$fixedFeeCurrency))
            return false;
        final Object this$mdr = this.getMdr();
        final Object other$mdr = other.getMdr();
        if (this$mdr == null ? other$mdr != null : !this$mdr.equals(other$mdr)) return false;
        final Object this$totalFee = this.getTotalFee();
        final Object other$totalFee = other.getTotalFee();
        if (this$totalFee == null ? other$totalFee != null : !this$totalFee.equals(other$totalFee)) return false;
        // Reached only after all fifteen fields have matched.
        return true;
    }

    /**
     * Overriding this in a subclass is what makes the symmetric check in equals work.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof CardTypeInfo;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order as equals with result = result * 59 + fieldHash,
        // using 43 for a null field; with cardTypeName null the first step gives 1 * 59 + 43 =
        // 102, and int overflow on later steps simply wraps.
        final int PRIME = 59;
        int result = 1;
        final Object $cardTypeName = this.getCardTypeName();
        result = result * PRIME + ($cardTypeName == null ? 43 : $cardTypeName.hashCode());
        final Object $processingPercent = this.getProcessingPercent();
        // BigDecimal.hashCode also depends on scale, which keeps it consistent with equals: 0.5
        // and 0.50 are unequal and may hash differently.
        result = result * PRIME + ($processingPercent == null ? 43 : $processingPercent.hashCode());
        final Object $processingAbs = this.getProcessingAbs();
        result = result * PRIME + ($processingAbs == null ? 43 : $processingAbs.hashCode());
        final Object $processingCurrency = this.getProcessingCurrency();
        result = result * PRIME + ($processingCurrency == null ? 43 : $processingCurrency.hashCode());
        final Object $icPlusPercent = this.getIcPlusPercent();
        result = result * PRIME + ($icPlusPercent == null ? 43 : $icPlusPercent.hashCode());
        final Object $icPlusAbs = this.getIcPlusAbs();
        result = result * PRIME + ($icPlusAbs == null ? 43 : $icPlusAbs.hashCode());
        final Object $icPlusCurrency = this.getIcPlusCurrency();
        result = result * PRIME + ($icPlusCurrency == null ? 43 : $icPlusCurrency.hashCode());
        final Object $interchangeFee = this.getInterchangeFee();
        result = result * PRIME + ($interchangeFee == null ? 43 : $interchangeFee.hashCode());
        final Object $schemeFee = this.getSchemeFee();
        result = result * PRIME + ($schemeFee == null ? 43 : $schemeFee.hashCode());
        final Object $gatewayCommission = this.getGatewayCommission();
        result = result * PRIME + ($gatewayCommission == null ? 43 : $gatewayCommission.hashCode());
        final Object $fxFee = this.getFxFee();
        result = result * PRIME + ($fxFee == null ? 43 : $fxFee.hashCode());
        final Object $fixedFee = this.getFixedFee();
        result = result * PRIME + ($fixedFee == null ? 43 : $fixedFee.hashCode());
        final Object $fixedFeeCurrency = this.getFixedFeeCurrency();
        result = result * PRIME + ($fixedFeeCurrency == null ? 43 : $fixedFeeCurrency.hashCode());
        final Object $mdr = this.getMdr();
        result = result * PRIME + ($mdr == null ? 43 : $mdr.hashCode());
        final Object $totalFee = this.getTotalFee();
        // Equal objects always produce the same result, because the same getters feed both
        // methods.
        result = result * PRIME + ($totalFee == null ? 43 : $totalFee.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Built by string concatenation, so a null field prints as "null" and each BigDecimal
        // prints in its own toString form, which can use exponent notation.
        return "CardTypeInfo(cardTypeName=" + this.getCardTypeName() + ", processingPercent=" + this.getProcessingPercent() + ", processingAbs=" + this.getProcessingAbs() + ", processingCurrency=" + this.getProcessingCurrency() + ", icPlusPercent=" + this.getIcPlusPercent() + ", icPlusAbs=" + this.getIcPlusAbs() + ", icPlusCurrency=" + this.getIcPlusCurrency() + ", interchangeFee=" + this.getInterchangeFee() + ", schemeFee=" + this.getSchemeFee() + ", gatewayCommission=" + this.getGatewayCommission() + ", fxFee=" + this.getFxFee() + ", fixedFee=" + this.getFixedFee() + ", fixedFeeCurrency=" + this.getFixedFeeCurrency() + ", mdr=" + this.getMdr() + ", totalFee=" + this.getTotalFee() + ")";
    }
}
