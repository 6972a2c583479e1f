/*
 * Describes one refundable product within an order: the passenger, the product and supplier order
 * details, the flight segment it belongs to, and a nested FlightRefundUserInfo with that product's
 * refund amounts. Setters return the instance itself, so all fields can be filled in one chained
 * expression. equals and hashCode compare every field, reaching into the nested refund info and
 * the product map, so two products match only when their amounts, currencies and map entries match
 * too.
 */
package com.pribedor.airytrip.vo.refund.feeNew;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Map;

/**
 * Swagger lists this type under the model name OrderProductInfo, and each property's value text
 * becomes that field's description in the generated docs.
 */
@ApiModel(value = "OrderProductInfo", description = "OrderProductInfo")
public class OrderProductInfo implements Serializable {

    private static final long serialVersionUID =  1L;

    @ApiModelProperty(value = "乘客姓名")
    private String passengerName;

    @ApiModelProperty(value = "产品订单号")
    private String productOrderNo;

    @ApiModelProperty(value = "机票退票金额详情")
    private FlightRefundUserInfo flightRefundUser;

    /**
     * Free-form string key/value details about the product; this class reads no particular key and
     * requires none.
     */
    @ApiModelProperty(value = "产品信息")
    private Map<String,String> productInfo;

    @ApiModelProperty(value = "供应商")
    private String supplier;

    @ApiModelProperty(value = "供应商订单号")
    private String supplierOrderNo;

    @ApiModelProperty(value = "供应商订单状态")
    private String supplierOrderStatus;

    @ApiModelProperty(value = "航段号")
    private String segmentNo;

    @ApiModelProperty(value = "航段名称")
    private String segmentName;

    @ApiModelProperty(value = "乘客id")
    private String passengerId;

    /**
     * Segment position as a nullable Integer, unlike the string segmentNo above; null stays
     * distinct from zero in equals and hashCode.
     */
    @ApiModelProperty(value = "航段序号")
    private Integer sequence;

    public String getPassengerName() {
        return this.passengerName;
    }

    public String getProductOrderNo() {
        return this.productOrderNo;
    }

    public FlightRefundUserInfo getFlightRefundUser() {
        return this.flightRefundUser;
    }

    /**
     * Returns the stored map itself rather than a copy, so a caller that edits it changes this
     * object's equality and hash.
     */
    public Map<String, String> getProductInfo() {
        return this.productInfo;
    }

    public String getSupplier() {
        return this.supplier;
    }

    public String getSupplierOrderNo() {
        return this.supplierOrderNo;
    }

    public String getSupplierOrderStatus() {
        return this.supplierOrderStatus;
    }

    public String getSegmentNo() {
        return this.segmentNo;
    }

    public String getSegmentName() {
        return this.segmentName;
    }

    public String getPassengerId() {
        return this.passengerId;
    }

    public Integer getSequence() {
        return this.sequence;
    }

    /**
     * Like every setter here, it assigns the field and returns this, so calls chain, e.g. new
     * OrderProductInfo().setPassengerName(n).setSequence(1).
     */
    public OrderProductInfo setPassengerName(String passengerName) {
        this.passengerName = passengerName;
        return this;
    }

    public OrderProductInfo setProductOrderNo(String productOrderNo) {
        this.productOrderNo = productOrderNo;
        return this;
    }

    /**
     * Keeps a reference to the given refund info, so later changes to that object show through in
     * this one's equals, hashCode and toString.
     */
    public OrderProductInfo setFlightRefundUser(FlightRefundUserInfo flightRefundUser) {
        this.flightRefundUser = flightRefundUser;
        return this;
    }

    /**
     * Stores the caller's map reference directly; null is allowed and compares equal only to
     * another null map.
     */
    public OrderProductInfo setProductInfo(Map<String, String> productInfo) {
        this.productInfo = productInfo;
        return this;
    }

    public OrderProductInfo setSupplier(String supplier) {
        this.supplier = supplier;
        return this;
    }

    public OrderProductInfo setSupplierOrderNo(String supplierOrderNo) {
        this.supplierOrderNo = supplierOrderNo;
        return this;
    }

    public OrderProductInfo setSupplierOrderStatus(String supplierOrderStatus) {
        this.supplierOrderStatus = supplierOrderStatus;
        return this;
    }

    public OrderProductInfo setSegmentNo(String segmentNo) {
        this.segmentNo = segmentNo;
        return this;
    }

    public OrderProductInfo setSegmentName(String segmentName) {
        this.segmentName = segmentName;
        return this;
    }

    public OrderProductInfo setPassengerId(String passengerId) {
        this.passengerId = passengerId;
        return this;
    }

    public OrderProductInfo setSequence(Integer sequence) {
        this.sequence = sequence;
        return this;
    }

    /**
     * Checks sequence first, then the ten other fields in declaration order, returning false at
     * the first mismatch. Null matches only null, the Integer sequence compares by value, the map
     * compares by its entries, and the refund info uses its own field-by-field equals.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof OrderProductInfo)) return false;
        final OrderProductInfo other = (OrderProductInfo) o;
        // Lets a subclass that overrides canEqual decline the comparison, keeping equals symmetric
        // between parent and child instances.
        if (!other.canEqual((Object) this)) return false;
        final Object this$sequence = this.getSequence();
        final Object other$sequence = other.getSequence();
        if (this$sequence == null ? other$sequence != null : !this$sequence.equals(other$sequence)) return false;
        final Object this$passengerName = this.getPassengerName();
        final Object other$passengerName = other.getPassengerName();
        if (this$passengerName == null ? other$passengerName != null : !this$passengerName.equals(other$passengerName))
            return false;
        final Object this$productOrderNo = this.getProductOrderNo();
        final Object other$productOrderNo = other.getProductOrderNo();
        if (this$productOrderNo == null ? other$productOrderNo != null : !this$productOrderNo.equals(other$productOrderNo))
            return false;
        final Object this$flightRefundUser = this.getFlightRefundUser();
        final Object other$flightRefundUser = other.getFlightRefundUser();
        // Delegates to FlightRefundUserInfo.equals, so amounts with different BigDecimal scales,
        // such as 20 and 20.00, make otherwise identical products unequal.
        if (this$flightRefundUser == null ? other$flightRefundUser != null : !this$flightRefundUser.equals(other$flightRefundUser))
            return false;
        final Object this$productInfo = this.getProductInfo();
        final Object other$productInfo = other.getProductInfo();
        if (this$productInfo == null ? other$productInfo != null : !this$productInfo.equals(other$productInfo))
            return false;
        final Object this$supplier = this.getSupplier();
        final Object other$supplier = other.getSupplier();
        if (this$supplier == null ? other$supplier != null : !this$supplier.equals(other$supplier)) return false;
        final Object this$supplierOrderNo = this.getSupplierOrderNo();
        final Object other$supplierOrderNo = other.getSupplierOrderNo();
        if (this$supplierOrderNo == null ? other$supplierOrderNo != null : !this$supplierOrderNo.equals(other$supplierOrderNo))
            return false;
        final Object this$supplierOrderStatus = this.getSupplierOrderStatus();
        final Object other$supplierOrderStatus = other.getSupplierOrderStatus();
        if (this$supplierOrderStatus == null ? other$supplierOrderStatus != null : !this$supplierOrderStatus.equals(other$supplierOrderStatus))
            return false;
        final Object this$segmentNo = this.getSegmentNo();
        final Object other$segmentNo = other.getSegmentNo();
        if (this$segmentNo == null ? other$segmentNo != null : !this$segmentNo.equals(other$segmentNo))
            return false;
        final Object this$segmentName = this.getSegmentName();
        final Object other$segmentName = other.getSegmentName();
        if (this$segmentName == null ? other$segmentName != null : !this$segmentName.equals(other$segmentName))
            return false;
        final Object this$passengerId = this.getPassengerId();
        final Object other$passengerId = other.getPassengerId();
        if (this$passengerId == null ? other$passengerId != null : !this$passengerId.equals(other$passengerId))
            return false;
        return true;
    }

    /**
     * Returns true for any OrderProductInfo or subclass; equals calls it on the other object, not
     * on this one.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof OrderProductInfo;
    }

    /**
     * Hashes the same eleven fields in the same order as equals, multiplying by 59 each step and
     * adding 43 for a null, so equal objects share a hash. For example, with only sequence = 1
     * set, the first step gives 1*59+1 = 60, and each of the ten null fields then yields
     * result*59+43.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $sequence = this.getSequence();
        result = result * PRIME + ($sequence == null ? 43 : $sequence.hashCode());
        final Object $passengerName = this.getPassengerName();
        result = result * PRIME + ($passengerName == null ? 43 : $passengerName.hashCode());
        final Object $productOrderNo = this.getProductOrderNo();
        result = result * PRIME + ($productOrderNo == null ? 43 : $productOrderNo.hashCode());
        final Object $flightRefundUser = this.getFlightRefundUser();
        // Uses the nested object's hashCode, which covers its twelve fields, so this product's
        // hash changes whenever that refund info is mutated.
        result = result * PRIME + ($flightRefundUser == null ? 43 : $flightRefundUser.hashCode());
        final Object $productInfo = this.getProductInfo();
        result = result * PRIME + ($productInfo == null ? 43 : $productInfo.hashCode());
        final Object $supplier = this.getSupplier();
        result = result * PRIME + ($supplier == null ? 43 : $supplier.hashCode());
        final Object $supplierOrderNo = this.getSupplierOrderNo();
        result = result * PRIME + ($supplierOrderNo == null ? 43 : $supplierOrderNo.hashCode());
        final Object $supplierOrderStatus = this.getSupplierOrderStatus();
        result = result * PRIME + ($supplierOrderStatus == null ? 43 : $supplierOrderStatus.hashCode());
        final Object $segmentNo = this.getSegmentNo();
        result = result * PRIME + ($segmentNo == null ? 43 : $segmentNo.hashCode());
        final Object $segmentName = this.getSegmentName();
        result = result * PRIME + ($segmentName == null ? 43 : $segmentName.hashCode());
        final Object $passengerId = this.getPassengerId();
        result = result * PRIME + ($passengerId == null ? 43 : $passengerId.hashCode());
        return result;
    }

    /**
     * Embeds the nested refund info's own toString and the map's entry listing, so the output
     * grows with both.
     */
    public String toString() {
        return "OrderProductInfo(passengerName=" + this.getPassengerName() + ", productOrderNo=" + this.getProductOrderNo() + ", flightRefundUser=" + this.getFlightRefundUser() + ", productInfo=" + this.getProductInfo() + ", supplier=" + this.getSupplier() + ", supplierOrderNo=" + this.getSupplierOrderNo() + ", supplierOrderStatus=" + this.getSupplierOrderStatus() + ", segmentNo=" + this.getSegmentNo() + ", segmentName=" + this.getSegmentName() + ", passengerId=" + this.getPassengerId() + ", sequence=" + this.getSequence() + ")";
    }
}
