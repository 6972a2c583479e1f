/*
 * Holds one ancillary record as nine String fields: type, segmentNo, detail text, policy number,
 * status, a paid amount and currency, and an order amount and currency. It has a no-argument
 * constructor and a getter and setter for every field, and Swagger annotations attach a
 * description to the model and to each field. equals and hashCode both cover all nine fields in
 * declaration order, so two records with the same strings count as the same value. The same type
 * is the leaf element under the passenger grouping in AncillaryInfo and under the per-segment
 * grouping in AncillaryTypeJourneyInfo.
 */
package com.pribedor.airytrip.vo.ancillary.ancillaryInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @description 辅营信息明细
 */
@ApiModel("辅营信息")
public class AncillaryDetailInfo {

    /**
     * Held as free text; nothing in this class limits it to known values, so any string, the empty
     * string or null is stored and compared as given.
     */
    @ApiModelProperty("辅营类别")
    private String ancillaryType;

    /**
     * AncillaryTypeJourneyInfo also holds a segmentNo as its grouping key, and nothing here ties
     * this copy to that enclosing value.
     */
    @ApiModelProperty("出发到达Code")
    private String segmentNo;

    @ApiModelProperty("辅营详细信息")
    private String ancillaryDetails;

    @ApiModelProperty("保单号")
    private String policyNumber;

    @ApiModelProperty("状态")
    private String status;

    /**
     * Prices and currencies are plain Strings, so no parsing, scale or rounding happens here;
     * "10.0" and "10.00" are different values to equals.
     */
    @ApiModelProperty("支付价格")
    private String amount;

    @ApiModelProperty("支付币种")
    private String currency;

    /**
     * The order pair is stored next to the paid pair and may differ from it; this class does no
     * conversion between the two.
     */
    @ApiModelProperty("订单价格")
    private String orderAmount;

    @ApiModelProperty("订单币种")
    private String orderCurrency;

    public AncillaryDetailInfo() {
    }

    public String getAncillaryType() {
        return this.ancillaryType;
    }

    public String getSegmentNo() {
        return this.segmentNo;
    }

    public String getAncillaryDetails() {
        return this.ancillaryDetails;
    }

    public String getPolicyNumber() {
        return this.policyNumber;
    }

    public String getStatus() {
        return this.status;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getOrderAmount() {
        return this.orderAmount;
    }

    public String getOrderCurrency() {
        return this.orderCurrency;
    }

    public void setAncillaryType(final String ancillaryType) {
        this.ancillaryType = ancillaryType;
    }

    public void setSegmentNo(final String segmentNo) {
        this.segmentNo = segmentNo;
    }

    public void setAncillaryDetails(final String ancillaryDetails) {
        this.ancillaryDetails = ancillaryDetails;
    }

    public void setPolicyNumber(final String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public void setAmount(final String amount) {
        this.amount = amount;
    }

    public void setCurrency(final String currency) {
        this.currency = currency;
    }

    public void setOrderAmount(final String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderCurrency(final String orderCurrency) {
        this.orderCurrency = orderCurrency;
    }

    /**
     * Compares the fields in declaration order and returns false at the first mismatch. A null
     * field matches only a null field, and a non-null field uses String.equals, so "ABC" and "abc"
     * differ.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AncillaryDetailInfo)) {
            return false;
        }
        final AncillaryDetailInfo other = (AncillaryDetailInfo)o;
        // The other object's canEqual is asked, not this one's, so a subclass that overrides
        // canEqual can refuse to equal a plain instance, and a.equals(b) still agrees with
        // b.equals(a).
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$ancillaryType = this.getAncillaryType();
        final Object other$ancillaryType = other.getAncillaryType();
        if (this$ancillaryType == null) {
            if (other$ancillaryType != null) {
                return false;
            }
        }
        else if (!this$ancillaryType.equals(other$ancillaryType)) {
            return false;
        }
        final Object this$segmentNo = this.getSegmentNo();
        final Object other$segmentNo = other.getSegmentNo();
        // Same null-or-equal rule as the other fields, written as a labeled block: both null, or
        // equal strings, break out to the next check, and anything else reaches the return false.
        segmentNoCheck: {
            if (this$segmentNo == null) {
                if (other$segmentNo == null) {
                    break segmentNoCheck;
                }
            }
            else if (this$segmentNo.equals(other$segmentNo)) {
                break segmentNoCheck;
            }
            return false;
        }
        final Object this$ancillaryDetails = this.getAncillaryDetails();
        final Object other$ancillaryDetails = other.getAncillaryDetails();
        if (this$ancillaryDetails == null) {
            if (other$ancillaryDetails != null) {
                return false;
            }
        }
        else if (!this$ancillaryDetails.equals(other$ancillaryDetails)) {
            return false;
        }
        final Object this$policyNumber = this.getPolicyNumber();
        final Object other$policyNumber = other.getPolicyNumber();
        if (this$policyNumber == null) {
            if (other$policyNumber != null) {
                return false;
            }
        }
        else if (!this$policyNumber.equals(other$policyNumber)) {
            return false;
        }
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        if (this$status == null) {
            if (other$status != null) {
                return false;
            }
        }
        else if (!this$status.equals(other$status)) {
            return false;
        }
        final Object this$amount = this.getAmount();
        final Object other$amount = other.getAmount();
        if (this$amount == null) {
            if (other$amount != null) {
                return false;
            }
        }
        else if (!this$amount.equals(other$amount)) {
            return false;
        }
        final Object this$currency = this.getCurrency();
        final Object other$currency = other.getCurrency();
        if (this$currency == null) {
            if (other$currency != null) {
                return false;
            }
        }
        else if (!this$currency.equals(other$currency)) {
            return false;
        }
        final Object this$orderAmount = this.getOrderAmount();
        final Object other$orderAmount = other.getOrderAmount();
        if (this$orderAmount == null) {
            if (other$orderAmount != null) {
                return false;
            }
        }
        else if (!this$orderAmount.equals(other$orderAmount)) {
            return false;
        }
        final Object this$orderCurrency = this.getOrderCurrency();
        final Object other$orderCurrency = other.getOrderCurrency();
        if (this$orderCurrency == null) {
            if (other$orderCurrency != null) {
                return false;
            }
        }
        else if (!this$orderCurrency.equals(other$orderCurrency)) {
            return false;
        }
        return true;
    }

    /**
     * Accepts any instance of this class or of a subclass; a subclass that adds fields to equality
     * would need its own override to keep equals symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof AncillaryDetailInfo;
    }

    /**
     * Every field is mutable and takes part in the hash, so changing one after the object is
     * stored in a HashSet or used as a HashMap key changes its hash and it can no longer be found
     * there.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Folds the fields in the same order as equals, as result = result * 59 + fieldHash, with
        // 43 for a null field, so equal objects give equal hashes. With the first two fields null:
        // 1*59+43 = 102, then 102*59+43 = 6061. Overflow on later steps simply wraps in int
        // arithmetic.
        int result = 1;
        final Object $ancillaryType = this.getAncillaryType();
        result = result * 59 + (($ancillaryType == null) ? 43 : $ancillaryType.hashCode());
        final Object $segmentNo = this.getSegmentNo();
        result = result * 59 + (($segmentNo == null) ? 43 : $segmentNo.hashCode());
        final Object $ancillaryDetails = this.getAncillaryDetails();
        result = result * 59 + (($ancillaryDetails == null) ? 43 : $ancillaryDetails.hashCode());
        final Object $policyNumber = this.getPolicyNumber();
        result = result * 59 + (($policyNumber == null) ? 43 : $policyNumber.hashCode());
        final Object $status = this.getStatus();
        result = result * 59 + (($status == null) ? 43 : $status.hashCode());
        final Object $amount = this.getAmount();
        result = result * 59 + (($amount == null) ? 43 : $amount.hashCode());
        final Object $currency = this.getCurrency();
        result = result * 59 + (($currency == null) ? 43 : $currency.hashCode());
        final Object $orderAmount = this.getOrderAmount();
        result = result * 59 + (($orderAmount == null) ? 43 : $orderAmount.hashCode());
        final Object $orderCurrency = this.getOrderCurrency();
        result = result * 59 + (($orderCurrency == null) ? 43 : $orderCurrency.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the text null, and the policy number and
        // amounts appear as stored, so any log of this object writes them out in full.
        return "AncillaryDetailInfo(ancillaryType=" + this.getAncillaryType() + ", segmentNo=" + this.getSegmentNo() + ", ancillaryDetails=" + this.getAncillaryDetails() + ", policyNumber=" + this.getPolicyNumber() + ", status=" + this.getStatus() + ", amount=" + this.getAmount() + ", currency=" + this.getCurrency() + ", orderAmount=" + this.getOrderAmount() + ", orderCurrency=" + this.getOrderCurrency() + ")";
    }
}
