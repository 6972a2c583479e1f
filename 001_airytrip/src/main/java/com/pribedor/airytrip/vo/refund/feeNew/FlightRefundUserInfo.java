/*
 * Carries the money side of a flight refund for one order: the ticket amount, the penalty, the
 * service fee, and the amounts refunded in the search and payment currencies, each paired with its
 * own currency code. Amounts are BigDecimal and currencies are plain strings, and nothing here
 * converts or adds them. The Bean Validation annotations mark which values must be present, but
 * they take effect only when a validator is run over the object. A fresh instance already holds a
 * service fee of 20 in USD, so those two checks pass without any setter call. equals, hashCode and
 * toString cover all twelve fields.
 */
package com.pribedor.airytrip.vo.refund.feeNew;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

public class FlightRefundUserInfo implements Serializable {

    private static final long serialVersionUID =  1L;

    /**
     * Neither this nor refundOrderNo below carries a constraint, so both may be null or empty
     * after validation.
     */
    private String orderNo;

    private String refundOrderNo;

    /** 退款产品的费用 机票差值之和 */
    @NotNull(message = "The ticket amount cannot be null!")
    private BigDecimal ticketAmount;

    /** 退款产品的币种 */
    @NotBlank(message = "The ticket currency cannot be empty!")
    private String ticketCurrency;

    /** 退款产品的费用 机票退票费之和 */
    private BigDecimal refundPenalty;

    /** 退款产品的币种 */
    @NotBlank(message = "The refund penalty currency cannot be empty!")
    private String refundPenaltyCurrency;

    /** 服务费 */
    @NotNull(message = "The refund service fee cannot be null!")
    private BigDecimal serviceFee = new BigDecimal("20") ;

    /** 服务费币种 */
    @NotBlank(message = "The service fee currency cannot be empty!")
    private String serviceFeeCurrency = "USD";

    /** 实际退款的搜索货币 */
    private BigDecimal refundedSearchPrice;

    /** 实际退款的搜索货币 币种 */
    @NotBlank(message = "The search currency cannot be empty!")
    private String refundedSearchCurrency;

    /** 实际退款的支付价格 */
    private BigDecimal refundedPayPrice;

    /** 实际退款的支付价格 币种 */
    @NotBlank(message = "The payment currency cannot be empty!")
    private String refundedPayCurrency;

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getRefundOrderNo() {
        return this.refundOrderNo;
    }

    public BigDecimal getTicketAmount() {
        return this.ticketAmount;
    }

    public String getTicketCurrency() {
        return this.ticketCurrency;
    }

    public BigDecimal getRefundPenalty() {
        return this.refundPenalty;
    }

    public String getRefundPenaltyCurrency() {
        return this.refundPenaltyCurrency;
    }

    public BigDecimal getServiceFee() {
        return this.serviceFee;
    }

    public String getServiceFeeCurrency() {
        return this.serviceFeeCurrency;
    }

    public BigDecimal getRefundedSearchPrice() {
        return this.refundedSearchPrice;
    }

    public String getRefundedSearchCurrency() {
        return this.refundedSearchCurrency;
    }

    public BigDecimal getRefundedPayPrice() {
        return this.refundedPayPrice;
    }

    public String getRefundedPayCurrency() {
        return this.refundedPayCurrency;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setRefundOrderNo(String refundOrderNo) {
        this.refundOrderNo = refundOrderNo;
    }

    /**
     * Stored exactly as passed; negative values and any scale are accepted, since validation only
     * checks for non-null.
     */
    public void setTicketAmount(BigDecimal ticketAmount) {
        this.ticketAmount = ticketAmount;
    }

    public void setTicketCurrency(String ticketCurrency) {
        this.ticketCurrency = ticketCurrency;
    }

    /**
     * Null is accepted here under validation even though refundPenaltyCurrency must be non-blank.
     */
    public void setRefundPenalty(BigDecimal refundPenalty) {
        this.refundPenalty = refundPenalty;
    }

    public void setRefundPenaltyCurrency(String refundPenaltyCurrency) {
        this.refundPenaltyCurrency = refundPenaltyCurrency;
    }

    public void setServiceFee(BigDecimal serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setServiceFeeCurrency(String serviceFeeCurrency) {
        this.serviceFeeCurrency = serviceFeeCurrency;
    }

    public void setRefundedSearchPrice(BigDecimal refundedSearchPrice) {
        this.refundedSearchPrice = refundedSearchPrice;
    }

    public void setRefundedSearchCurrency(String refundedSearchCurrency) {
        this.refundedSearchCurrency = refundedSearchCurrency;
    }

    public void setRefundedPayPrice(BigDecimal refundedPayPrice) {
        this.refundedPayPrice = refundedPayPrice;
    }

    public void setRefundedPayCurrency(String refundedPayCurrency) {
        this.refundedPayCurrency = refundedPayCurrency;
    }

    /**
     * Compares all twelve fields in declaration order and returns false at the first mismatch.
     * Null matches only null, and strings compare by content.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof FlightRefundUserInfo)) return false;
        final FlightRefundUserInfo other = (FlightRefundUserInfo) o;
        // Asks the other object whether it accepts this one, so a subclass that overrides canEqual
        // can refuse and equals stays symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object this$orderNo = this.getOrderNo();
        final Object other$orderNo = other.getOrderNo();
        if (this$orderNo == null ? other$orderNo != null : !this$orderNo.equals(other$orderNo)) return false;
        final Object this$refundOrderNo = this.getRefundOrderNo();
        final Object other$refundOrderNo = other.getRefundOrderNo();
        if (this$refundOrderNo == null ? other$refundOrderNo != null : !this$refundOrderNo.equals(other$refundOrderNo))
            return false;
        final Object this$ticketAmount = this.getTicketAmount();
        final Object other$ticketAmount = other.getTicketAmount();
        if (this$ticketAmount == null ? other$ticketAmount != null : !this$ticketAmount.equals(other$ticketAmount))
            return false;
        final Object this$ticketCurrency = this.getTicketCurrency();
        final Object other$ticketCurrency = other.getTicketCurrency();
        if (this$ticketCurrency == null ? other$ticketCurrency != null : !this$ticketCurrency.equals(other$ticketCurrency))
            return false;
        final Object this$refundPenalty = this.getRefundPenalty();
        final Object other$refundPenalty = other.getRefundPenalty();
        if (this$refundPenalty == null ? other$refundPenalty != null : !this$refundPenalty.equals(other$refundPenalty))
            return false;
        final Object this$refundPenaltyCurrency = this.getRefundPenaltyCurrency();
        final Object other$refundPenaltyCurrency = other.getRefundPenaltyCurrency();
        if (this$refundPenaltyCurrency == null ? other$refundPenaltyCurrency != null : !this$refundPenaltyCurrency.equals(other$refundPenaltyCurrency))
            return false;
        final Object this$serviceFee = this.getServiceFee();
        final Object other$serviceFee = other.getServiceFee();
        // BigDecimal.equals compares scale as well as value. The default new BigDecimal("20") has
        // scale 0, so an otherwise identical object whose fee was set from "20.00" is not equal to
        // it.
        if (this$serviceFee == null ? other$serviceFee != null : !this$serviceFee.equals(other$serviceFee))
            return false;
        final Object this$serviceFeeCurrency = this.getServiceFeeCurrency();
        final Object other$serviceFeeCurrency = other.getServiceFeeCurrency();
        if (this$serviceFeeCurrency == null ? other$serviceFeeCurrency != null : !this$serviceFeeCurrency.equals(other$serviceFeeCurrency))
            return false;
        final Object this$refundedSearchPrice = this.getRefundedSearchPrice();
        final Object other$refundedSearchPrice = other.getRefundedSearchPrice();
        if (this$refundedSearchPrice == null ? other$refundedSearchPrice != null : !this$refundedSearchPrice.equals(other$refundedSearchPrice))
            return false;
        final Object this$refundedSearchCurrency = this.getRefundedSearchCurrency();
        final Object other$refundedSearchCurrency = other.getRefundedSearchCurrency();
        if (this$refundedSearchCurrency == null ? other$refundedSearchCurrency != null : !this$refundedSearchCurrency.equals(other$refundedSearchCurrency))
            return false;
        final Object this$refundedPayPrice = this.getRefundedPayPrice();
        final Object other$refundedPayPrice = other.getRefundedPayPrice();
        if (this$refundedPayPrice == null ? other$refundedPayPrice != null : !this$refundedPayPrice.equals(other$refundedPayPrice))
            return false;
        final Object this$refundedPayCurrency = this.getRefundedPayCurrency();
        final Object other$refundedPayCurrency = other.getRefundedPayCurrency();
        if (this$refundedPayCurrency == null ? other$refundedPayCurrency != null : !this$refundedPayCurrency.equals(other$refundedPayCurrency))
            return false;
        return true;
    }

    /**
     * Overridable hook that equals calls on the other object. Returning an instanceof test means
     * any subclass is accepted unless that subclass overrides this method.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof FlightRefundUserInfo;
    }

    /**
     * Combines the same twelve fields in the same order as equals, multiplying by 59 and adding 43
     * for each null, so equal objects hash alike. BigDecimal hashes include scale, so 20 and 20.00
     * give different results, which matches equals.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $orderNo = this.getOrderNo();
        result = result * PRIME + ($orderNo == null ? 43 : $orderNo.hashCode());
        final Object $refundOrderNo = this.getRefundOrderNo();
        result = result * PRIME + ($refundOrderNo == null ? 43 : $refundOrderNo.hashCode());
        final Object $ticketAmount = this.getTicketAmount();
        result = result * PRIME + ($ticketAmount == null ? 43 : $ticketAmount.hashCode());
        final Object $ticketCurrency = this.getTicketCurrency();
        result = result * PRIME + ($ticketCurrency == null ? 43 : $ticketCurrency.hashCode());
        final Object $refundPenalty = this.getRefundPenalty();
        result = result * PRIME + ($refundPenalty == null ? 43 : $refundPenalty.hashCode());
        final Object $refundPenaltyCurrency = this.getRefundPenaltyCurrency();
        result = result * PRIME + ($refundPenaltyCurrency == null ? 43 : $refundPenaltyCurrency.hashCode());
        final Object $serviceFee = this.getServiceFee();
        // With the default untouched, this step adds the hash of BigDecimal 20 rather than 43,
        // since the field starts out non-null.
        result = result * PRIME + ($serviceFee == null ? 43 : $serviceFee.hashCode());
        final Object $serviceFeeCurrency = this.getServiceFeeCurrency();
        result = result * PRIME + ($serviceFeeCurrency == null ? 43 : $serviceFeeCurrency.hashCode());
        final Object $refundedSearchPrice = this.getRefundedSearchPrice();
        result = result * PRIME + ($refundedSearchPrice == null ? 43 : $refundedSearchPrice.hashCode());
        final Object $refundedSearchCurrency = this.getRefundedSearchCurrency();
        result = result * PRIME + ($refundedSearchCurrency == null ? 43 : $refundedSearchCurrency.hashCode());
        final Object $refundedPayPrice = this.getRefundedPayPrice();
        result = result * PRIME + ($refundedPayPrice == null ? 43 : $refundedPayPrice.hashCode());
        final Object $refundedPayCurrency = this.getRefundedPayCurrency();
        result = result * PRIME + ($refundedPayCurrency == null ? 43 : $refundedPayCurrency.hashCode());
        return result;
    }

    /**
     * Builds the text from the getters. BigDecimal values print with their scale (20 versus
     * 20.00), and null fields print as the word null.
     */
    public String toString() {
        return "FlightRefundUserInfo(orderNo=" + this.getOrderNo() + ", refundOrderNo=" + this.getRefundOrderNo() + ", ticketAmount=" + this.getTicketAmount() + ", ticketCurrency=" + this.getTicketCurrency() + ", refundPenalty=" + this.getRefundPenalty() + ", refundPenaltyCurrency=" + this.getRefundPenaltyCurrency() + ", serviceFee=" + this.getServiceFee() + ", serviceFeeCurrency=" + this.getServiceFeeCurrency() + ", refundedSearchPrice=" + this.getRefundedSearchPrice() + ", refundedSearchCurrency=" + this.getRefundedSearchCurrency() + ", refundedPayPrice=" + this.getRefundedPayPrice() + ", refundedPayCurrency=" + this.getRefundedPayCurrency() + ")";
    }
}
