/*
 * Holds one baggage line for display: segment, passenger, baggage category, a rule-detail map
 * parsed from the item's JSON text, a paid amount, the order currency and a sub-order status. One
 * constructor builds it from a customer baggage item and order, takes the promotion price as the
 * amount and leaves status unset. The other builds it from a merchant item and order, takes the
 * merchant price with zero when absent, and converts the item's status code through
 * OrderStatusEnum. Neither constructor sets the passenger name or airport pair, so those need the
 * setters. Equality, hashing and the text form cover all nine fields.
 */
package com.pribedor.airytrip.vo.ancillary.baggage;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.entity.ancillary.baggage.BaggageOrder;
import com.pribedor.airytrip.entity.ancillary.baggage.BaggageOrderItem;
import com.pribedor.airytrip.entity.ancillary.baggage.MerchantBaggageItem;
import com.pribedor.airytrip.entity.ancillary.baggage.MerchantBaggageOrder;
import com.pribedor.flight.reservation.model.enums.OrderStatusEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 行李详细信息
 *
 */
@ApiModel(value = "行李详细信息")
public class BaggageDetailInfo {
    @ApiModelProperty(value = "行李航段号")
    private String segmentNo;
    /**
     * No constructor assigns this; it stays null unless set explicitly.
     */
    @ApiModelProperty(value = "起飞到达机场-目前不用做映射")
    private String dep2arrAirport;
    @ApiModelProperty(value = "乘客号")
    private String passengerNo;
    /**
     * No constructor assigns the name either; callers fill it through setPassengerName.
     */
    @ApiModelProperty(value = "乘客姓名")
    private String passengerName;
    @ApiModelProperty(value = "行李类型")
    private String baggageType;
    /**
     * Built at construction by parsing the item's stored JSON rule text into a new map.
     */
    @ApiModelProperty(value = "行李详细信息")
    private Map<String, String> baggageDetailMap;
    /**
     * Promotion price for customer items, merchant price (zero if absent) for merchant items;
     * BigDecimal equality is scale-sensitive, so 0 and 0.00 differ.
     */
    @ApiModelProperty(value = "支付价格")
    private BigDecimal amount;
    @ApiModelProperty(value = "支付币种")
    private String currency;
    /**
     * Set only by the merchant constructor, as an enum constant's name; null for customer baggage
     * rows.
     */
    @ApiModelProperty(value = "子订单状态")
    private String status;

    /**
     * Customer-side constructor: the amount is whatever promotion price the item holds, passed on
     * with no zero default, unlike the merchant constructor.
     */
    public BaggageDetailInfo(BaggageOrderItem baggageOrderItem, BaggageOrder baggageOrder) {
        this.segmentNo = baggageOrderItem.getSegmentNo();
        this.passengerNo = baggageOrderItem.getPassengerNo();
        this.baggageType = baggageOrderItem.getBaggageCategory();
        // Each item's JSON rule text becomes a fresh map, so editing baggageDetailMap does not
        // alter the item's stored text.
        this.baggageDetailMap = JSONObject.parseObject(baggageOrderItem.getRuleDetailMap(), Map.class);

        //价格
        this.amount = baggageOrderItem.getPromotionPrice();

        this.currency = baggageOrder.getCurrency();
    }

    /**
     * Merchant-side constructor: the same identifying fields, plus a status and an amount that is
     * never null.
     */
    public BaggageDetailInfo(MerchantBaggageItem merchantBaggageItem, MerchantBaggageOrder merchantBaggageOrder) {
        this.segmentNo = merchantBaggageItem.getSegmentNo();
        this.passengerNo = merchantBaggageItem.getPassengerNo();
        this.baggageType = merchantBaggageItem.getBaggageCategory();
        this.baggageDetailMap = JSONObject.parseObject(merchantBaggageItem.getRuleDetailMap(), Map.class);
        // The item's status code is resolved by OrderStatusEnum.fromSupplierOrderCode and stored
        // as the constant's name, so status holds enum names, not raw supplier codes.
        this.status = OrderStatusEnum.fromSupplierOrderCode(merchantBaggageItem.getStatus()).name();
        //价格
        BigDecimal toPrice = merchantBaggageItem.getToPrice();
        // A missing merchant price is stored as zero with scale 0, so amount is never null for
        // merchant rows; such a row is not equal to one holding 0.00.
        if(toPrice ==null){
            toPrice = new BigDecimal(0);
        }
        this.amount = toPrice;

        this.currency = merchantBaggageOrder.getCurrency();
    }

    /**
     * Accessors read by equals, hashCode and toString.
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

    public String getPassengerName() {
        return this.passengerName;
    }

    public String getBaggageType() {
        return this.baggageType;
    }

    public Map<String, String> getBaggageDetailMap() {
        return this.baggageDetailMap;
    }

    public BigDecimal getAmount() {
        return this.amount;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getStatus() {
        return this.status;
    }

    /**
     * Setters assign directly; passengerName and dep2arrAirport can only be given values here.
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

    public void setPassengerName(final String passengerName) {
        this.passengerName = passengerName;
    }

    public void setBaggageType(final String baggageType) {
        this.baggageType = baggageType;
    }

    public void setBaggageDetailMap(final Map<String, String> baggageDetailMap) {
        this.baggageDetailMap = baggageDetailMap;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setCurrency(final String currency) {
        this.currency = currency;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    /**
     * Compares all nine fields in order, null matching only null; the map compares by its entries,
     * the amount by value and scale.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof BaggageDetailInfo)) return false;
        final BaggageDetailInfo other = (BaggageDetailInfo) o;
        // Delegating to the other's canEqual keeps equality symmetric for subclasses that narrow
        // canEqual.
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
        final Object this$passengerName = this.getPassengerName();
        final Object other$passengerName = other.getPassengerName();
        if (this$passengerName == null ? other$passengerName != null : !this$passengerName.equals(other$passengerName)) return false;
        final Object this$baggageType = this.getBaggageType();
        final Object other$baggageType = other.getBaggageType();
        if (this$baggageType == null ? other$baggageType != null : !this$baggageType.equals(other$baggageType)) return false;
        final Object this$baggageDetailMap = this.getBaggageDetailMap();
        final Object other$baggageDetailMap = other.getBaggageDetailMap();
        if (this$baggageDetailMap == null ? other$baggageDetailMap != null : !this$baggageDetailMap.equals(other$baggageDetailMap))
            return false;
        final Object this$amount = this.getAmount();
        final Object other$amount = other.getAmount();
        if (this$amount == null ? other$amount != null : !this$amount.equals(other$amount)) return false;
        final Object this$currency = this.getCurrency();
        final Object other$currency = other.getCurrency();
        if (this$currency == null ? other$currency != null : !this$currency.equals(other$currency)) return false;
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof BaggageDetailInfo;
    }

    /**
     * Uses the same nine fields in the same order as equals; each step is result * 59 plus the
     * field hash, or 43 for null. With every field null, the first two steps give 102 and then 102
     * * 59 + 43 = 6061.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $segmentNo = this.getSegmentNo();
        result = result * PRIME + ($segmentNo == null ? 43 : $segmentNo.hashCode());
        final Object $dep2arrAirport = this.getDep2arrAirport();
        result = result * PRIME + ($dep2arrAirport == null ? 43 : $dep2arrAirport.hashCode());
        final Object $passengerNo = this.getPassengerNo();
        result = result * PRIME + ($passengerNo == null ? 43 : $passengerNo.hashCode());
        final Object $passengerName = this.getPassengerName();
        result = result * PRIME + ($passengerName == null ? 43 : $passengerName.hashCode());
        final Object $baggageType = this.getBaggageType();
        result = result * PRIME + ($baggageType == null ? 43 : $baggageType.hashCode());
        final Object $baggageDetailMap = this.getBaggageDetailMap();
        result = result * PRIME + ($baggageDetailMap == null ? 43 : $baggageDetailMap.hashCode());
        final Object $amount = this.getAmount();
        result = result * PRIME + ($amount == null ? 43 : $amount.hashCode());
        final Object $currency = this.getCurrency();
        result = result * PRIME + ($currency == null ? 43 : $currency.hashCode());
        final Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        return result;
    }

    /**
     * Prints every field by name; the rule map appears in its map text form and a zero default
     * amount prints as 0.
     */
    @Override
    public String toString() {
        return "BaggageDetailInfo(segmentNo=" + this.getSegmentNo() + ", dep2arrAirport=" + this.getDep2arrAirport() + ", passengerNo=" + this.getPassengerNo() + ", passengerName=" + this.getPassengerName() + ", baggageType=" + this.getBaggageType() + ", baggageDetailMap=" + this.getBaggageDetailMap() + ", amount=" + this.getAmount() + ", currency=" + this.getCurrency() + ", status=" + this.getStatus() + ")";
    }
}
