/*
 * Builds one passenger's line of a bundle order for display. It takes the passenger number, item
 * category and sale price from an order item, and the bundle type and currency from the parent
 * order. The constructor fills five of the seven fields: the segment number keeps its default and
 * the passenger name stays null until their setters are called. equals and hashCode cover all
 * seven fields through the getters, so setting the name or segment afterwards changes both
 * results.
 */
package com.pribedor.airytrip.vo.ancillary.ancillaryBundle;

import com.pribedor.airytrip.entity.ancillary.bundle.AncillaryBundleOrder;
import com.pribedor.airytrip.entity.ancillary.bundle.AncillaryBundleOrderItem;
import com.pribedor.airytrip.enums.AncillaryBundleTypeEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

@ApiModel("捆绑包详细信息")
public class AncillaryBundleDetailInfo {

    /**
     * Each new instance starts with the literal ALL here, because the constructor never assigns
     * this field; only setSegmentNo changes it.
     */
    @ApiModelProperty("捆绑包包航段号")
    private String segmentNo = "ALL";

    @ApiModelProperty("乘客号")
    private String passengerNo;

    /**
     * Not filled by the constructor, so it is null until setPassengerName is called.
     */
    @ApiModelProperty("乘客姓名")
    private String passengerName;

    @ApiModelProperty("捆绑包类型")
    private String ancillaryBundleType;

    @ApiModelProperty("捆绑包详细信息")
    private String bundleItemType;

    @ApiModelProperty("支付价格")
    private BigDecimal amount;

    @ApiModelProperty("支付币种")
    private String currency;


    /**
     * Both arguments are dereferenced at once, so neither may be null. Values are read only at
     * construction, so later setter calls on the item or the order do not change this object.
     */
    public AncillaryBundleDetailInfo(AncillaryBundleOrderItem ancillaryBundleOrderItem, AncillaryBundleOrder ancillaryBundleOrder) {
        this.passengerNo = ancillaryBundleOrderItem.getPassengerNo();
        // The order's raw bundle type is resolved through AncillaryBundleTypeEnum.getEnum and
        // stored as the returned constant's name(). If getEnum yields null for a code, the call to
        // name() throws NullPointerException and no instance is created.
        this.ancillaryBundleType = AncillaryBundleTypeEnum.getEnum(ancillaryBundleOrder.getBundleType()).name();
        this.bundleItemType = ancillaryBundleOrderItem.getBundleCategory();
        // The amount comes from the item's sale price while the currency comes from the order, so
        // every detail built from one order carries that order's single currency.
        this.amount = ancillaryBundleOrderItem.getSalePrice();
        this.currency = ancillaryBundleOrder.getCurrency();
    }

    public String getSegmentNo() {
        return this.segmentNo;
    }

    public String getPassengerNo() {
        return this.passengerNo;
    }

    public String getPassengerName() {
        return this.passengerName;
    }

    public String getAncillaryBundleType() {
        return this.ancillaryBundleType;
    }

    public String getBundleItemType() {
        return this.bundleItemType;
    }

    public BigDecimal getAmount() {
        return this.amount;
    }

    public String getCurrency() {
        return this.currency;
    }

    public void setSegmentNo(String segmentNo) {
        this.segmentNo = segmentNo;
    }

    public void setPassengerNo(String passengerNo) {
        this.passengerNo = passengerNo;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public void setAncillaryBundleType(String ancillaryBundleType) {
        this.ancillaryBundleType = ancillaryBundleType;
    }

    public void setBundleItemType(String bundleItemType) {
        this.bundleItemType = bundleItemType;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Uses instanceof rather than an exact class test, so a subclass instance can compare
        // equal unless the subclass overrides canEqual.
        if (!(o instanceof AncillaryBundleDetailInfo)) {
            return false;
        } else {
            AncillaryBundleDetailInfo other = (AncillaryBundleDetailInfo) o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                // segmentNo is compared first. Since it defaults to ALL, two constructor-built
                // instances differ here only if setSegmentNo was called on at least one of them.
                Object this$segmentNo = this.getSegmentNo();
                Object other$segmentNo = other.getSegmentNo();
                if (this$segmentNo == null) {
                    if (other$segmentNo != null) {
                        return false;
                    }
                } else if (!this$segmentNo.equals(other$segmentNo)) {
                    return false;
                }

                Object this$passengerNo = this.getPassengerNo();
                Object other$passengerNo = other.getPassengerNo();
                if (this$passengerNo == null) {
                    if (other$passengerNo != null) {
                        return false;
                    }
                } else if (!this$passengerNo.equals(other$passengerNo)) {
                    return false;
                }

                Object this$passengerName = this.getPassengerName();
                Object other$passengerName = other.getPassengerName();
                if (this$passengerName == null) {
                    if (other$passengerName != null) {
                        return false;
                    }
                } else if (!this$passengerName.equals(other$passengerName)) {
                    return false;
                }

                Object this$ancillaryBundleType = this.getAncillaryBundleType();
                Object other$ancillaryBundleType = other.getAncillaryBundleType();
                if (this$ancillaryBundleType == null) {
                    if (other$ancillaryBundleType != null) {
                        return false;
                    }
                } else if (!this$ancillaryBundleType.equals(other$ancillaryBundleType)) {
                    return false;
                }

                Object this$bundleItemType = this.getBundleItemType();
                Object other$bundleItemType = other.getBundleItemType();
                if (this$bundleItemType == null) {
                    if (other$bundleItemType != null) {
                        return false;
                    }
                } else if (!this$bundleItemType.equals(other$bundleItemType)) {
                    return false;
                }

                // BigDecimal.equals also compares scale, so amounts of 10.0 and 10.00 make two
                // otherwise identical details unequal.
                Object this$amount = this.getAmount();
                Object other$amount = other.getAmount();
                if (this$amount == null) {
                    if (other$amount != null) {
                        return false;
                    }
                } else if (!this$amount.equals(other$amount)) {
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

                // Reached only when all seven fields matched.
                return true;
            }
        }
    }

    /**
     * A subclass that overrides this to test for its own type stops a parent instance from
     * equalling a subclass instance.
     */
    protected boolean canEqual(Object other) {
        return other instanceof AncillaryBundleDetailInfo;
    }

    @Override
    public int hashCode() {
        // The same fold as in the other fields runs here: result * 59 plus each field's hash, in
        // declaration order, with 43 for a null field. BigDecimal's hash is also scale-sensitive,
        // so it stays consistent with equals on amount.
        int PRIME = 59;
        int result = 1;
        Object $segmentNo = this.getSegmentNo();
        result = result * 59 + ($segmentNo == null ? 43 : $segmentNo.hashCode());
        Object $passengerNo = this.getPassengerNo();
        result = result * 59 + ($passengerNo == null ? 43 : $passengerNo.hashCode());
        Object $passengerName = this.getPassengerName();
        result = result * 59 + ($passengerName == null ? 43 : $passengerName.hashCode());
        Object $ancillaryBundleType = this.getAncillaryBundleType();
        result = result * 59 + ($ancillaryBundleType == null ? 43 : $ancillaryBundleType.hashCode());
        Object $bundleItemType = this.getBundleItemType();
        result = result * 59 + ($bundleItemType == null ? 43 : $bundleItemType.hashCode());
        Object $amount = this.getAmount();
        result = result * 59 + ($amount == null ? 43 : $amount.hashCode());
        Object $currency = this.getCurrency();
        result = result * 59 + ($currency == null ? 43 : $currency.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Reports all seven fields through the getters, including the default segment and a
        // passenger name that may still be null.
        return "AncillaryBundleDetailInfo(segmentNo=" + this.getSegmentNo() + ", passengerNo=" + this.getPassengerNo() + ", passengerName=" + this.getPassengerName() + ", ancillaryBundleType=" + this.getAncillaryBundleType() + ", bundleItemType=" + this.getBundleItemType() + ", amount=" + this.getAmount() + ", currency=" + this.getCurrency() + ")";
    }
}
