/*
 * Flattens one ancillary order line (baggage, check-in seat, insurance, service, bundle or extra)
 * and its parent order into a row of segment, passenger, product subtype and currency, described
 * for the API docs by the Swagger annotations. Each constructor reads only identifying fields from
 * its item and the currency from its order. The cost, mark-up, supplier profit-share and profit
 * amounts are left null and must be filled through the setters afterwards. Insurance, service,
 * bundle and extra rows are not tied to a flight segment and carry the literal segment value ALL.
 * Equality, hashing and the text form cover all twelve fields, including the defaulted profit
 * currency.
 */
package com.pribedor.airytrip.vo.ancillary.baggage;

import cn.hutool.core.util.StrUtil;

import com.pribedor.airytrip.entity.ancillary.baggage.BaggageOrder;
import com.pribedor.airytrip.entity.ancillary.baggage.BaggageOrderItem;
import com.pribedor.airytrip.entity.ancillary.bundle.AncillaryBundleOrder;
import com.pribedor.airytrip.entity.ancillary.bundle.AncillaryBundleOrderItem;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.CheckinSeatOrder;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.CheckinSeatOrderItem;
import com.pribedor.airytrip.entity.ancillary.extra.ExtraOrder;
import com.pribedor.airytrip.entity.ancillary.extra.ExtraOrderItem;
import com.pribedor.airytrip.entity.ancillary.insurance.InsuranceOrder;
import com.pribedor.airytrip.entity.ancillary.insurance.InsuranceOrderItem;
import com.pribedor.airytrip.entity.ancillary.service.ServiceOrder;
import com.pribedor.airytrip.entity.ancillary.service.ServiceOrderItem;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import org.apache.commons.lang.WordUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 辅营对应详细信息
 *
 */
@ApiModel(value = "辅营对应详细信息")
public class AncillaryCostMarkUpInfo {
    @ApiModelProperty(value = "行李航段号")
    private String segmentNo;
    /**
     * No constructor assigns this field, so it stays null unless setDep2arrAirport is called, yet
     * it still takes part in equals and hashCode.
     */
    @ApiModelProperty(value = "起飞到达机场-目前不用做映射")
    private String dep2arrAirport;
    /**
     * Filled from the item for baggage, seat, insurance and extra rows; the service and bundle
     * constructors leave it null.
     */
    @ApiModelProperty(value = "乘客号")
    private String passengerNo;
    /**
     * Set by no constructor; callers must supply it through the setter when it is needed.
     */
    @ApiModelProperty(value = "乘客类型")
    private String passengerType;
    /**
     * Derived per ancillary kind: copied as-is for baggage, service and bundle items, mapped to a
     * display label for some seat, insurance and extra codes, and stripped of digits for insurance
     * and extra.
     */
    @ApiModelProperty(value = "产品小类")
    private String productType;
    /**
     * Cost, mark-up and supplier profit-share amounts are kept as strings and never parsed here,
     * so equals compares them as exact text: "10" and "10.00" count as different values.
     */
    @ApiModelProperty(value = "行李成本金额")
    private String costPrice;
    @ApiModelProperty(value = "加价金额")
    private String markUpPrice;
    @ApiModelProperty(value = "订单币种")
    private String currency;
    @ApiModelProperty(value = "供应商利润分享价格")
    private String supplierProfitSharePrice;
    @ApiModelProperty(value = "供应商利润分享币种")
    private String supplierProfitShareCurrency;
    /**
     * Only the profit is a BigDecimal; BigDecimal.equals is scale-sensitive, so 5.0 and 5.00 make
     * two otherwise identical rows unequal.
     */
    @ApiModelProperty(value = "item利润")
    private BigDecimal profitPrice;
    /**
     * Defaults to USD for every constructor and changes only through setProfitCurrency,
     * independent of the order currency held in currency.
     */
    @ApiModelProperty(value = "利润币种")
    private String profitCurrency = "USD";

    /**
     * Baggage rows keep the item's segment number, so one passenger's bags on two segments produce
     * two distinct rows; the baggage category becomes the product type unchanged.
     */
    public AncillaryCostMarkUpInfo(BaggageOrderItem baggageOrderItem, BaggageOrder baggageOrder) {
        this.segmentNo = baggageOrderItem.getSegmentNo();
        this.passengerNo = baggageOrderItem.getPassengerNo();
        this.productType = baggageOrderItem.getBaggageCategory();
        this.currency = baggageOrder.getCurrency();
    }

    /**
     * Seat rows also keep the real segment number rather than ALL.
     */
    public AncillaryCostMarkUpInfo(CheckinSeatOrderItem checkinSeatOrderItem, CheckinSeatOrder checkinSeatOrder) {
        this.segmentNo = checkinSeatOrderItem.getSegmentNo();
        this.passengerNo = checkinSeatOrderItem.getPassengerNo();
        // EXTRA_LEGROOM maps to Adjacent; any other code is lower-cased and then capitalized per
        // whitespace-separated word by WordUtils.capitalizeFully, e.g. WINDOW becomes Window,
        // while an underscore is not a word break, so AISLE_SEAT becomes Aisle_seat.
        this.productType = StringUtils.equals("EXTRA_LEGROOM", checkinSeatOrderItem.getSeatType()) ? "Adjacent" : WordUtils.capitalizeFully(checkinSeatOrderItem.getSeatType());
        this.currency = checkinSeatOrder.getCurrency();
    }

    /**
     * Insurance covers the whole trip, so the segment is ALL. The chained ternary maps four
     * insurance codes to fixed labels and passes any other code through. StrUtil.equals matches
     * null-safely and case-sensitively, so ESSENTIAL would not match the lower-case essential.
     * Every digit is then removed from the result, e.g. a code TRAVEL2 becomes TRAVEL.
     */
    public AncillaryCostMarkUpInfo(InsuranceOrderItem insuranceOrderItem, InsuranceOrder insuranceOrder) {
        this.segmentNo = "ALL";
        this.passengerNo = insuranceOrderItem.getPassengerNo();
        this.productType = StrUtil.equals(insuranceOrderItem.getInsuranceType(),"WITHDRAWAL") ? "Koala Flex" :
                StrUtil.equals(insuranceOrderItem.getInsuranceType(),"essential") ? "AirHelp Plus Essential" :
                        StrUtil.equals(insuranceOrderItem.getInsuranceType(),"complete") ? "AirHelp Plus Complete" :
                                StrUtil.equals(insuranceOrderItem.getInsuranceType(),"COMPREHENSIVE") ? "CIM"
                                        :insuranceOrderItem.getInsuranceType();
        //产品小类除去数字
        this.productType = this.productType.replaceAll("[0-9]", "");
        //hepstar是美金分享利润
        if(!StrUtil.equals(insuranceOrder.getProductProvider(),"Hepstar")){
            // Any provider other than the one literal match, including a null provider, keeps the
            // order's own currency.
            this.currency = insuranceOrder.getCurrency();
        }else {
            // For the matched provider the currency is fixed to USD whatever the order records.
            this.currency = "USD";
        }
    }

    /**
     * Service rows are order-wide: segment ALL and no passenger number. The service category
     * becomes the product type with no digit stripping.
     */
    public AncillaryCostMarkUpInfo(ServiceOrderItem serviceOrderItem, ServiceOrder serviceOrder) {
        this.segmentNo = "ALL";
        this.productType = serviceOrderItem.getServiceCategory();
        this.currency = serviceOrder.getCurrency();
    }

    /**
     * Bundle rows follow the service pattern: segment ALL, passenger number left null, bundle
     * category copied unchanged.
     */
    public AncillaryCostMarkUpInfo(AncillaryBundleOrderItem ancillaryBundleOrderItem, AncillaryBundleOrder ancillaryBundleOrder) {
        this.segmentNo = "ALL";
        this.productType = ancillaryBundleOrderItem.getBundleCategory();
        this.currency = ancillaryBundleOrder.getCurrency();
    }

    /**
     * Extra rows are order-wide but per passenger. AIRPORT_LOUNGES maps to the label Airport
     * Lounge; other codes pass through and then lose all digits, the same post-processing
     * insurance uses.
     */
    public AncillaryCostMarkUpInfo(ExtraOrderItem extraOrderItem, ExtraOrder extraOrder) {
        this.segmentNo = "ALL";
        this.passengerNo = extraOrderItem.getPassengerNo();
        this.productType = StrUtil.equals(extraOrderItem.getExtraType(), "AIRPORT_LOUNGES") ? "Airport Lounge" : extraOrderItem.getExtraType();
        //产品小类除去数字
        this.productType = this.productType.replaceAll("[0-9]", "");
        this.currency = extraOrder.getCurrency();
    }

    /**
     * Plain accessors; equals, hashCode and toString read fields through them, so a subclass that
     * overrides a getter changes those results too.
     */
    public String getSegmentNo() {
        return this.segmentNo;
    }

    public String getDep2arrAirport() {
        return this.dep2arrAirport;
    }

    public String getPassengerNo() {
        return this.passengerNo;
    }

    public String getPassengerType() {
        return this.passengerType;
    }

    public String getProductType() {
        return this.productType;
    }

    public String getCostPrice() {
        return this.costPrice;
    }

    public String getMarkUpPrice() {
        return this.markUpPrice;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getSupplierProfitSharePrice() {
        return this.supplierProfitSharePrice;
    }

    public String getSupplierProfitShareCurrency() {
        return this.supplierProfitShareCurrency;
    }

    public BigDecimal getProfitPrice() {
        return this.profitPrice;
    }

    public String getProfitCurrency() {
        return this.profitCurrency;
    }

    /**
     * Setters do no validation or conversion; the amount fields are meant to be filled this way
     * after construction.
     */
    public void setSegmentNo(final String segmentNo) {
        this.segmentNo = segmentNo;
    }

    public void setDep2arrAirport(final String dep2arrAirport) {
        this.dep2arrAirport = dep2arrAirport;
    }

    public void setPassengerNo(final String passengerNo) {
        this.passengerNo = passengerNo;
    }

    public void setPassengerType(final String passengerType) {
        this.passengerType = passengerType;
    }

    public void setProductType(final String productType) {
        this.productType = productType;
    }

    public void setCostPrice(final String costPrice) {
        this.costPrice = costPrice;
    }

    public void setMarkUpPrice(final String markUpPrice) {
        this.markUpPrice = markUpPrice;
    }

    public void setCurrency(final String currency) {
        this.currency = currency;
    }

    public void setSupplierProfitSharePrice(final String supplierProfitSharePrice) {
        this.supplierProfitSharePrice = supplierProfitSharePrice;
    }

    public void setSupplierProfitShareCurrency(final String supplierProfitShareCurrency) {
        this.supplierProfitShareCurrency = supplierProfitShareCurrency;
    }

    public void setProfitPrice(final BigDecimal profitPrice) {
        this.profitPrice = profitPrice;
    }

    public void setProfitCurrency(final String profitCurrency) {
        this.profitCurrency = profitCurrency;
    }

    /**
     * Two rows are equal only when all twelve fields match, with null equal only to null;
     * comparison stops at the first field that differs.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof AncillaryCostMarkUpInfo)) return false;
        final AncillaryCostMarkUpInfo other = (AncillaryCostMarkUpInfo) o;
        // Asking the other object's canEqual keeps equality symmetric when a subclass overrides
        // canEqual to refuse plain instances.
        if (!other.canEqual((Object) this)) return false;
        final Object this$segmentNo = this.getSegmentNo();
        final Object other$segmentNo = other.getSegmentNo();
        if (this$segmentNo == null ? other$segmentNo != null : !this$segmentNo.equals(other$segmentNo)) return false;
        final Object this$dep2arrAirport = this.getDep2arrAirport();
        final Object other$dep2arrAirport = other.getDep2arrAirport();
        if (this$dep2arrAirport == null ? other$dep2arrAirport != null : !this$dep2arrAirport.equals(other$dep2arrAirport)) return false;
        final Object this$passengerNo = this.getPassengerNo();
        final Object other$passengerNo = other.getPassengerNo();
        if (this$passengerNo == null ? other$passengerNo != null : !this$passengerNo.equals(other$passengerNo)) return false;
        final Object this$passengerType = this.getPassengerType();
        final Object other$passengerType = other.getPassengerType();
        if (this$passengerType == null ? other$passengerType != null : !this$passengerType.equals(other$passengerType)) return false;
        final Object this$productType = this.getProductType();
        final Object other$productType = other.getProductType();
        if (this$productType == null ? other$productType != null : !this$productType.equals(other$productType)) return false;
        final Object this$costPrice = this.getCostPrice();
        final Object other$costPrice = other.getCostPrice();
        if (this$costPrice == null ? other$costPrice != null : !this$costPrice.equals(other$costPrice)) return false;
        final Object this$markUpPrice = this.getMarkUpPrice();
        final Object other$markUpPrice = other.getMarkUpPrice();
        if (this$markUpPrice == null ? other$markUpPrice != null : !this$markUpPrice.equals(other$markUpPrice)) return false;
        final Object this$currency = this.getCurrency();
        final Object other$currency = other.getCurrency();
        if (this$currency == null ? other$currency != null : !this$currency.equals(other$currency)) return false;
        final Object this$supplierProfitSharePrice = this.getSupplierProfitSharePrice();
        final Object other$supplierProfitSharePrice = other.getSupplierProfitSharePrice();
        if (this$supplierProfitSharePrice == null ? other$supplierProfitSharePrice != null : !this$supplierProfitSharePrice.equals(other$supplierProfitSharePrice))
            return false;
        final Object this$supplierProfitShareCurrency = this.getSupplierProfitShareCurrency();
        final Object other$supplierProfitShareCurrency = other.getSupplierProfitShareCurrency();
        if (this$supplierProfitShareCurrency == null ? other$supplierProfitShareCurrency != null : !this$supplierProfitShareCurrency.equals(other$supplierProfitShareCurrency))
            return false;
        final Object this$profitPrice = this.getProfitPrice();
        final Object other$profitPrice = other.getProfitPrice();
        if (this$profitPrice == null ? other$profitPrice != null : !this$profitPrice.equals(other$profitPrice)) return false;
        final Object this$profitCurrency = this.getProfitCurrency();
        final Object other$profitCurrency = other.getProfitCurrency();
        if (this$profitCurrency == null ? other$profitCurrency != null : !this$profitCurrency.equals(other$profitCurrency))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof AncillaryCostMarkUpInfo;
    }

    /**
     * Combines the same twelve fields in the same order as equals, so equal rows always hash
     * alike.
     */
    @Override
    public int hashCode() {
        // Each step multiplies by 59 and adds the field's hash, or 43 when the field is null; with
        // the first field null, the running value after one step is 1 * 59 + 43 = 102.
        final int PRIME = 59;
        int result = 1;
        final Object $segmentNo = this.getSegmentNo();
        result = result * PRIME + ($segmentNo == null ? 43 : $segmentNo.hashCode());
        final Object $dep2arrAirport = this.getDep2arrAirport();
        result = result * PRIME + ($dep2arrAirport == null ? 43 : $dep2arrAirport.hashCode());
        final Object $passengerNo = this.getPassengerNo();
        result = result * PRIME + ($passengerNo == null ? 43 : $passengerNo.hashCode());
        final Object $passengerType = this.getPassengerType();
        result = result * PRIME + ($passengerType == null ? 43 : $passengerType.hashCode());
        final Object $productType = this.getProductType();
        result = result * PRIME + ($productType == null ? 43 : $productType.hashCode());
        final Object $costPrice = this.getCostPrice();
        result = result * PRIME + ($costPrice == null ? 43 : $costPrice.hashCode());
        final Object $markUpPrice = this.getMarkUpPrice();
        result = result * PRIME + ($markUpPrice == null ? 43 : $markUpPrice.hashCode());
        final Object $currency = this.getCurrency();
        result = result * PRIME + ($currency == null ? 43 : $currency.hashCode());
        final Object $supplierProfitSharePrice = this.getSupplierProfitSharePrice();
        result = result * PRIME + ($supplierProfitSharePrice == null ? 43 : $supplierProfitSharePrice.hashCode());
        final Object $supplierProfitShareCurrency = this.getSupplierProfitShareCurrency();
        result = result * PRIME + ($supplierProfitShareCurrency == null ? 43 : $supplierProfitShareCurrency.hashCode());
        final Object $profitPrice = this.getProfitPrice();
        result = result * PRIME + ($profitPrice == null ? 43 : $profitPrice.hashCode());
        final Object $profitCurrency = this.getProfitCurrency();
        result = result * PRIME + ($profitCurrency == null ? 43 : $profitCurrency.hashCode());
        return result;
    }

    /**
     * Lists every field by name via the getters; null fields print as null and string amounts
     * print exactly as stored.
     */
    @Override
    public String toString() {
        return "AncillaryCostMarkUpInfo(segmentNo=" + this.getSegmentNo() + ", dep2arrAirport=" + this.getDep2arrAirport() + ", passengerNo=" + this.getPassengerNo() + ", passengerType=" + this.getPassengerType() + ", productType=" + this.getProductType() + ", costPrice=" + this.getCostPrice() + ", markUpPrice=" + this.getMarkUpPrice() + ", currency=" + this.getCurrency() + ", supplierProfitSharePrice=" + this.getSupplierProfitSharePrice() + ", supplierProfitShareCurrency=" + this.getSupplierProfitShareCurrency() + ", profitPrice=" + this.getProfitPrice() + ", profitCurrency=" + this.getProfitCurrency() + ")";
    }
}
