/*
 * Describes one service package entry: the segment number it belongs to, a free-text detail, a
 * price, and the currency of that price. It is plain storage filled through the setters. equals,
 * hashCode and toString read the four fields through the getters in the order they are declared,
 * so two instances are equal only when all four match.
 */
package com.pribedor.airytrip.vo.ancillary.servicePackage;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

@ApiModel(value = "服务包详细信息")
public class AncillaryServicePackageDetailInfo {
    @ApiModelProperty(value = "服务包航段号")
    private String segmentNo;
    @ApiModelProperty(value = "服务包详细信息")
    private String servicePackageDetail;
    /**
     * BigDecimal.equals also compares scale, so prices of 5.0 and 5.00 make two otherwise
     * identical packages unequal and give them different hash codes.
     */
    @ApiModelProperty(value = "价格")
    private BigDecimal amount;
    @ApiModelProperty(value = "支付币种")
    private String currency;

    public String getSegmentNo() {
        return segmentNo;
    }

    public String getServicePackageDetail() {
        return servicePackageDetail;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setSegmentNo(String segmentNo) {
        this.segmentNo = segmentNo;
    }

    public void setServicePackageDetail(String servicePackageDetail) {
        this.servicePackageDetail = servicePackageDetail;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AncillaryServicePackageDetailInfo)) return false;
        final AncillaryServicePackageDetailInfo other = (AncillaryServicePackageDetailInfo) o;
        // The other side's canEqual is checked so that a subclass overriding it can decline
        // equality from both directions, which keeps equals symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object this$segmentNo = this.getSegmentNo();
        final Object other$segmentNo = other.getSegmentNo();
        // Each check treats two nulls as equal and a null against a value as a mismatch, and the
        // method returns false at the first difference.
        if (this$segmentNo == null ? other$segmentNo != null : !this$segmentNo.equals(other$segmentNo)) return false;
        final Object this$servicePackageDetail = this.getServicePackageDetail();
        final Object other$servicePackageDetail = other.getServicePackageDetail();
        if (this$servicePackageDetail == null ? other$servicePackageDetail != null : !this$servicePackageDetail.equals(other$servicePackageDetail))
            return false;
        final Object this$amount = this.getAmount();
        final Object other$amount = other.getAmount();
        if (this$amount == null ? other$amount != null : !this$amount.equals(other$amount)) return false;
        final Object this$currency = this.getCurrency();
        final Object other$currency = other.getCurrency();
        if (this$currency == null ? other$currency != null : !this$currency.equals(other$currency)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof AncillaryServicePackageDetailInfo;
    }

    @Override
    public int hashCode() {
        // With every field null the hash runs 1, 102, 6061, 357642, 21100921, each step
        // multiplying by 59 and adding 43; a hash that overflows int wraps without error.
        final int PRIME = 59;
        int result = 1;
        final Object $segmentNo = this.getSegmentNo();
        result = result * PRIME + ($segmentNo == null ? 43 : $segmentNo.hashCode());
        final Object $servicePackageDetail = this.getServicePackageDetail();
        result = result * PRIME + ($servicePackageDetail == null ? 43 : $servicePackageDetail.hashCode());
        final Object $amount = this.getAmount();
        result = result * PRIME + ($amount == null ? 43 : $amount.hashCode());
        final Object $currency = this.getCurrency();
        result = result * PRIME + ($currency == null ? 43 : $currency.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null fields show as the word null in the text, and amount uses BigDecimal's own string
        // form.
        return "AncillaryServicePackageDetailInfo(segmentNo=" + this.getSegmentNo() + ", servicePackageDetail=" + this.getServicePackageDetail() + ", amount=" + this.getAmount() + ", currency=" + this.getCurrency() + ")";
    }
}
