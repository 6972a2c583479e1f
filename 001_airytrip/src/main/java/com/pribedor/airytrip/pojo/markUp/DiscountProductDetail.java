/*
 * Carries discount figures for one add-on product: a numeric product type code, a revenue amount
 * with its currency (USD unless set otherwise), an attach rate and a discount. Unlike its
 * Lombok-annotated neighbours, it writes its accessors, equals, hashCode and toString by hand. All
 * five fields take part in equality, hashing and the string form, so any new field must be added
 * to all three to keep them consistent.
 */
package com.pribedor.airytrip.pojo.markUp;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

public class DiscountProductDetail implements Serializable {

    /**
     * Keep this fixed: changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 产品类型
     */
    @ApiModelProperty(value = "Checked_baggage(1), Delayed_Baggage_Service(2),Refundable_Booking_100(3)," +
            "Service_package(4), Check_in(5),Seat_Selection(6),Flexible_Service(7),Koala(8),AirHelp(9)")
    private Integer productType;

    /**
     * The amount carries no currency itself; read it with revenuCurrency, which starts as USD but
     * can be overwritten by its setter, including with null.
     */
    private BigDecimal revenu;
    /**
     * 收益金额的货币
     */
    private String revenuCurrency="USD";

    /**
     * 附加率
     */
    private BigDecimal attachRates;

    /**
     * 优惠折扣
     */
    private BigDecimal discount;

    public Integer getProductType() {
        return productType;
    }

    public BigDecimal getRevenu() {
        return revenu;
    }

    public String getRevenuCurrency() {
        return revenuCurrency;
    }

    public BigDecimal getAttachRates() {
        return attachRates;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setProductType(Integer productType) {
        this.productType = productType;
    }

    public void setRevenu(BigDecimal revenu) {
        this.revenu = revenu;
    }

    public void setRevenuCurrency(String revenuCurrency) {
        this.revenuCurrency = revenuCurrency;
    }

    public void setAttachRates(BigDecimal attachRates) {
        this.attachRates = attachRates;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    /**
     * Fields are compared in declaration order and the method returns false at the first mismatch;
     * two nulls count as equal.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DiscountProductDetail)) return false;
        final DiscountProductDetail other = (DiscountProductDetail) o;
        // The reverse canEqual check keeps equality symmetric if a subclass overrides canEqual to
        // reject plain instances.
        if (!other.canEqual((Object) this)) return false;
        final Object this$productType = this.getProductType();
        final Object other$productType = other.getProductType();
        if (this$productType == null ? other$productType != null : !this$productType.equals(other$productType))
            return false;
        final Object this$revenu = this.getRevenu();
        final Object other$revenu = other.getRevenu();
        // BigDecimal.equals also compares scale, so revenues of 1.0 and 1.00 make two objects
        // unequal; the same holds for attachRates and discount.
        if (this$revenu == null ? other$revenu != null : !this$revenu.equals(other$revenu)) return false;
        final Object this$revenuCurrency = this.getRevenuCurrency();
        final Object other$revenuCurrency = other.getRevenuCurrency();
        if (this$revenuCurrency == null ? other$revenuCurrency != null : !this$revenuCurrency.equals(other$revenuCurrency))
            return false;
        final Object this$attachRates = this.getAttachRates();
        final Object other$attachRates = other.getAttachRates();
        if (this$attachRates == null ? other$attachRates != null : !this$attachRates.equals(other$attachRates))
            return false;
        final Object this$discount = this.getDiscount();
        final Object other$discount = other.getDiscount();
        if (this$discount == null ? other$discount != null : !this$discount.equals(other$discount)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DiscountProductDetail;
    }

    /**
     * Folds the five fields with multiplier 59 and uses 43 for a null field; with every field null
     * the result goes 1, 102, 6061, 357642, 21100921, 1244954382.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $productType = this.getProductType();
        result = result * PRIME + ($productType == null ? 43 : $productType.hashCode());
        final Object $revenu = this.getRevenu();
        result = result * PRIME + ($revenu == null ? 43 : $revenu.hashCode());
        final Object $revenuCurrency = this.getRevenuCurrency();
        result = result * PRIME + ($revenuCurrency == null ? 43 : $revenuCurrency.hashCode());
        final Object $attachRates = this.getAttachRates();
        result = result * PRIME + ($attachRates == null ? 43 : $attachRates.hashCode());
        final Object $discount = this.getDiscount();
        result = result * PRIME + ($discount == null ? 43 : $discount.hashCode());
        return result;
    }

    /**
     * Null fields print as the text null.
     */
    public String toString() {
        return "DiscountProductDetail(productType=" + this.getProductType() + ", revenu=" + this.getRevenu() + ", revenuCurrency=" + this.getRevenuCurrency() + ", attachRates=" + this.getAttachRates() + ", discount=" + this.getDiscount() + ")";
    }
}
