/*
 * Holds the platform-side view of one ancillary bundle order for API output. It has the order
 * number, status, paid amount and currency, nested lists of bundle items, journeys and financial
 * records, cost and profit figures, passenger data, timestamps, channel and discount rate. No
 * constructor is declared, so instances come from the implicit no-argument constructor and are
 * filled field by field through setters. Getters hand back the stored references, including the
 * lists. equals, hashCode and toString all walk the fourteen fields in declaration order and
 * delegate to the nested types for their parts.
 */
package com.pribedor.airytrip.vo.ancillary.ancillaryBundle;

import com.google.common.collect.Lists;
import com.pribedor.airytrip.vo.ancillary.FinancialInfo;
import com.pribedor.airytrip.vo.ancillary.PassengerInfo;
import com.pribedor.airytrip.vo.ancillary.ancillaryInfo.AncillaryInfo;
import com.pribedor.airytrip.vo.ancillary.costProfitInfo.AncillaryCostProfitInfo;
import com.pribedor.airytrip.vo.ancillary.journeyInfo.JourneyDetailInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.List;

@ApiModel("辅营捆绑包-平台订单")
public class AncillaryBundleInfoVO {

    @ApiModelProperty("捆绑包包单号")
    private String ancillaryBundleOrderNo;

    @ApiModelProperty("订单状态")
    private String status;

    /**
     * Kept as a String, unlike discountRate, so no arithmetic or scale rules apply. equals
     * compares the exact text, so 100 and 100.00 differ.
     */
    @ApiModelProperty("支付金额")
    private String totalPromotionPrice;

    @ApiModelProperty("支付币种")
    private String currency;

    /**
     * Null until setAncillaryBundleInfoList is called, unlike financialInfoList, so a caller
     * iterating the getter's result must handle null.
     */
    @ApiModelProperty("辅营捆绑包信息")
    private List<AncillaryInfo> ancillaryBundleInfoList;

    /**
     * A single nested object, so equality and hashing of this value object depend on
     * AncillaryCostProfitInfo's own equals and hashCode.
     */
    @ApiModelProperty("成本利润信息")
    private AncillaryCostProfitInfo costProfitInfo;

    /**
     * Null until setJourneyInfoList is called. As with the other lists, element order matters for
     * equality.
     */
    @ApiModelProperty("行程信息")
    private List<JourneyDetailInfo> journeyInfoList;

    @ApiModelProperty("乘客信息")
    private PassengerInfo passengerInfo;

    /**
     * Starts as an empty mutable list from Guava's Lists.newArrayList, so entries can be added on
     * a new instance through getFinancialInfoList().add without any setter call.
     */
    @ApiModelProperty("财务信息")
    private List<FinancialInfo> financialInfoList = Lists.newArrayList();

    /**
     * The three timestamps are plain Strings stored as given. Nothing here parses or checks their
     * format, and equality compares the text exactly.
     */
    @ApiModelProperty("创建时间")
    private String createTime;

    @ApiModelProperty("支付时间")
    private String payTime;

    @ApiModelProperty("出票时间")
    private String issueTime;

    @ApiModelProperty("渠道")
    private String channel;

    /**
     * Being a BigDecimal, equals treats 0.9 and 0.90 as different rates because scale is compared.
     */
    @ApiModelProperty("折扣率")
    private BigDecimal discountRate;



    public String getAncillaryBundleOrderNo() {
        return this.ancillaryBundleOrderNo;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTotalPromotionPrice() {
        return this.totalPromotionPrice;
    }

    public String getCurrency() {
        return this.currency;
    }

    /**
     * Changes made through the returned list alter this object's equals and hashCode results,
     * since the list itself is returned.
     */
    public List<AncillaryInfo> getAncillaryBundleInfoList() {
        return this.ancillaryBundleInfoList;
    }

    public AncillaryCostProfitInfo getCostProfitInfo() {
        return this.costProfitInfo;
    }

    public List<JourneyDetailInfo> getJourneyInfoList() {
        return this.journeyInfoList;
    }

    public PassengerInfo getPassengerInfo() {
        return this.passengerInfo;
    }

    /**
     * Returns the live list, so records can be appended to it in place.
     */
    public List<FinancialInfo> getFinancialInfoList() {
        return this.financialInfoList;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getPayTime() {
        return this.payTime;
    }

    public String getIssueTime() {
        return this.issueTime;
    }

    public String getChannel() {
        return this.channel;
    }

    public BigDecimal getDiscountRate() {
        return this.discountRate;
    }

    public void setAncillaryBundleOrderNo(String ancillaryBundleOrderNo) {
        this.ancillaryBundleOrderNo = ancillaryBundleOrderNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalPromotionPrice(String totalPromotionPrice) {
        this.totalPromotionPrice = totalPromotionPrice;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * in this object.
     */
    public void setAncillaryBundleInfoList(List<AncillaryInfo> ancillaryBundleInfoList) {
        this.ancillaryBundleInfoList = ancillaryBundleInfoList;
    }

    public void setCostProfitInfo(AncillaryCostProfitInfo costProfitInfo) {
        this.costProfitInfo = costProfitInfo;
    }

    public void setJourneyInfoList(List<JourneyDetailInfo> journeyInfoList) {
        this.journeyInfoList = journeyInfoList;
    }

    public void setPassengerInfo(PassengerInfo passengerInfo) {
        this.passengerInfo = passengerInfo;
    }

    /**
     * Replaces the initial empty list. Passing null makes getFinancialInfoList return null and
     * makes equals and hashCode treat the field as null.
     */
    public void setFinancialInfoList(List<FinancialInfo> financialInfoList) {
        this.financialInfoList = financialInfoList;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setIssueTime(String issueTime) {
        this.issueTime = issueTime;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Stores the given BigDecimal as is, with no rounding or range check, so a rate of any scale
     * or sign is kept.
     */
    public void setDiscountRate(BigDecimal discountRate) {
        this.discountRate = discountRate;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AncillaryBundleInfoVO)) {
            return false;
        } else {
            AncillaryBundleInfoVO other = (AncillaryBundleInfoVO) o;
            // canEqual is asked on the other object so that a subclass overriding it can decline,
            // which keeps the comparison symmetric.
            if (!other.canEqual(this)) {
                return false;
            } else {
                // The order number is checked first, so orders with different numbers are rejected
                // before any nested list or object is compared.
                Object this$ancillaryBundleOrderNo = this.getAncillaryBundleOrderNo();
                Object other$ancillaryBundleOrderNo = other.getAncillaryBundleOrderNo();
                if (this$ancillaryBundleOrderNo == null) {
                    if (other$ancillaryBundleOrderNo != null) {
                        return false;
                    }
                } else if (!this$ancillaryBundleOrderNo.equals(other$ancillaryBundleOrderNo)) {
                    return false;
                }

                Object this$status = this.getStatus();
                Object other$status = other.getStatus();
                if (this$status == null) {
                    if (other$status != null) {
                        return false;
                    }
                } else if (!this$status.equals(other$status)) {
                    return false;
                }

                Object this$totalPromotionPrice = this.getTotalPromotionPrice();
                Object other$totalPromotionPrice = other.getTotalPromotionPrice();
                if (this$totalPromotionPrice == null) {
                    if (other$totalPromotionPrice != null) {
                        return false;
                    }
                } else if (!this$totalPromotionPrice.equals(other$totalPromotionPrice)) {
                    return false;
                }

                Object this$currency = this.getCurrency();
                Object other$currency = other.getCurrency();
                if (this$currency == null) {
                    if (other$currency != null) {
                        return false;
                    }
                } else if (!this$currency.equals(other$currency)) {
                    return false;
                }

                // List fields compare with List.equals, which requires the same size and
                // pairwise-equal elements in the same order, so the same items in another order
                // are unequal.
                Object this$ancillaryBundleInfoList = this.getAncillaryBundleInfoList();
                Object other$ancillaryBundleInfoList = other.getAncillaryBundleInfoList();
                if (this$ancillaryBundleInfoList == null) {
                    if (other$ancillaryBundleInfoList != null) {
                        return false;
                    }
                } else if (!this$ancillaryBundleInfoList.equals(other$ancillaryBundleInfoList)) {
                    return false;
                }

                Object this$costProfitInfo = this.getCostProfitInfo();
                Object other$costProfitInfo = other.getCostProfitInfo();
                if (this$costProfitInfo == null) {
                    if (other$costProfitInfo != null) {
                        return false;
                    }
                } else if (!this$costProfitInfo.equals(other$costProfitInfo)) {
                    return false;
                }

                Object this$journeyInfoList = this.getJourneyInfoList();
                Object other$journeyInfoList = other.getJourneyInfoList();
                if (this$journeyInfoList == null) {
                    if (other$journeyInfoList != null) {
                        return false;
                    }
                } else if (!this$journeyInfoList.equals(other$journeyInfoList)) {
                    return false;
                }

                // PassengerInfo and the other nested objects are compared with their own equals.
                // If a nested type keeps Object's identity equality, only the very same instance
                // matches.
                Object this$passengerInfo = this.getPassengerInfo();
                Object other$passengerInfo = other.getPassengerInfo();
                if (this$passengerInfo == null) {
                    if (other$passengerInfo != null) {
                        return false;
                    }
                } else if (!this$passengerInfo.equals(other$passengerInfo)) {
                    return false;
                }

                // A fresh instance holds an empty list here. An empty list equals any other empty
                // list but not null, so an instance whose financial list was set to null differs
                // from a fresh one.
                Object this$financialInfoList = this.getFinancialInfoList();
                Object other$financialInfoList = other.getFinancialInfoList();
                if (this$financialInfoList == null) {
                    if (other$financialInfoList != null) {
                        return false;
                    }
                } else if (!this$financialInfoList.equals(other$financialInfoList)) {
                    return false;
                }

                Object this$createTime = this.getCreateTime();
                Object other$createTime = other.getCreateTime();
                if (this$createTime == null) {
                    if (other$createTime != null) {
                        return false;
                    }
                } else if (!this$createTime.equals(other$createTime)) {
                    return false;
                }

                Object this$payTime = this.getPayTime();
                Object other$payTime = other.getPayTime();
                if (this$payTime == null) {
                    if (other$payTime != null) {
                        return false;
                    }
                } else if (!this$payTime.equals(other$payTime)) {
                    return false;
                }

                Object this$issueTime = this.getIssueTime();
                Object other$issueTime = other.getIssueTime();
                if (this$issueTime == null) {
                    if (other$issueTime != null) {
                        return false;
                    }
                } else if (!this$issueTime.equals(other$issueTime)) {
                    return false;
                }

                Object this$channel = this.getChannel();
                Object other$channel = other.getChannel();
                if (this$channel == null) {
                    if (other$channel != null) {
                        return false;
                    }
                } else if (!this$channel.equals(other$channel)) {
                    return false;
                }

                Object this$discountRate = this.getDiscountRate();
                Object other$discountRate = other.getDiscountRate();
                if (this$discountRate == null) {
                    if (other$discountRate != null) {
                        return false;
                    }
                } else if (!this$discountRate.equals(other$discountRate)) {
                    return false;
                }

                // Reached only when all fourteen fields matched.
                return true;
            }
        }
    }

    /**
     * A subclass that adds fields can override this to test for its own type, so it never equals a
     * plain AncillaryBundleInfoVO.
     */
    protected boolean canEqual(Object other) {
        return other instanceof AncillaryBundleInfoVO;
    }

    @Override
    public int hashCode() {
        // Each field adds result * 59 plus its hash, or 43 when null, in the same order that
        // equals checks them. Two fresh instances hash alike because every field is null except
        // the empty financial list, whose hash is 1.
        int PRIME = 59;
        int result = 1;
        Object $ancillaryBundleOrderNo = this.getAncillaryBundleOrderNo();
        result = result * 59 + ($ancillaryBundleOrderNo == null ? 43 : $ancillaryBundleOrderNo.hashCode());
        Object $status = this.getStatus();
        result = result * 59 + ($status == null ? 43 : $status.hashCode());
        Object $totalPromotionPrice = this.getTotalPromotionPrice();
        result = result * 59 + ($totalPromotionPrice == null ? 43 : $totalPromotionPrice.hashCode());
        Object $currency = this.getCurrency();
        result = result * 59 + ($currency == null ? 43 : $currency.hashCode());
        Object $ancillaryBundleInfoList = this.getAncillaryBundleInfoList();
        // A list's hash depends on its current elements. Adding to a list after putting this
        // object into a HashSet or using it as a HashMap key changes its hash, and the collection
        // will no longer find it.
        result = result * 59 + ($ancillaryBundleInfoList == null ? 43 : $ancillaryBundleInfoList.hashCode());
        Object $costProfitInfo = this.getCostProfitInfo();
        result = result * 59 + ($costProfitInfo == null ? 43 : $costProfitInfo.hashCode());
        Object $journeyInfoList = this.getJourneyInfoList();
        result = result * 59 + ($journeyInfoList == null ? 43 : $journeyInfoList.hashCode());
        Object $passengerInfo = this.getPassengerInfo();
        result = result * 59 + ($passengerInfo == null ? 43 : $passengerInfo.hashCode());
        Object $financialInfoList = this.getFinancialInfoList();
        result = result * 59 + ($financialInfoList == null ? 43 : $financialInfoList.hashCode());
        Object $createTime = this.getCreateTime();
        result = result * 59 + ($createTime == null ? 43 : $createTime.hashCode());
        Object $payTime = this.getPayTime();
        result = result * 59 + ($payTime == null ? 43 : $payTime.hashCode());
        Object $issueTime = this.getIssueTime();
        result = result * 59 + ($issueTime == null ? 43 : $issueTime.hashCode());
        Object $channel = this.getChannel();
        result = result * 59 + ($channel == null ? 43 : $channel.hashCode());
        Object $discountRate = this.getDiscountRate();
        result = result * 59 + ($discountRate == null ? 43 : $discountRate.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Concatenates all fourteen fields, calling toString on each nested list and object, so
        // the output grows with the number of items, journeys and financial records.
        return "AncillaryBundleInfoVO(ancillaryBundleOrderNo=" + this.getAncillaryBundleOrderNo() + ", status=" + this.getStatus() + ", totalPromotionPrice=" + this.getTotalPromotionPrice() + ", currency=" + this.getCurrency() + ", ancillaryBundleInfoList=" + this.getAncillaryBundleInfoList() + ", costProfitInfo=" + this.getCostProfitInfo() + ", journeyInfoList=" + this.getJourneyInfoList() + ", passengerInfo=" + this.getPassengerInfo() + ", financialInfoList=" + this.getFinancialInfoList() + ", createTime=" + this.getCreateTime() + ", payTime=" + this.getPayTime() + ", issueTime=" + this.getIssueTime() + ", channel=" + this.getChannel() + ", discountRate=" + this.getDiscountRate() + ")";
    }
}
