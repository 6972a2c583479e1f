/*
 * Holds the data for one flight segment of a refund fee entry: product and supplier order
 * references, a string map of product attributes, a segment number, a sequence, a passenger id and
 * a FlightRefundUserInfo. Values go in through setters that return the same instance, so calls can
 * be chained, and come out through getters that return the stored references. equals, hashCode and
 * toString all read the fields through the getters, so a new field has to be added to all three to
 * keep them in step. serialVersionUID is fixed at 1, so stream compatibility does not rest on the
 * computed default.
 */
package com.pribedor.airytrip.vo.refund.feeNew;

import java.io.Serializable;
import java.util.Map;

public class SegmentInfoNew implements Serializable {
    private static final long serialVersionUID = 1L;

    private String productOrderNo;

    /**
     * The setter keeps the caller's map reference, so later changes to that map show through
     * getProductInfo, equals and hashCode.
     */
    private Map<String, String> productInfo;

    private String supplier;

    private String supplierOrderNo;

    private String supplierOrderStatus;

    private String segmentNo;

    /**
     * Boxed Integer, so it can be null; equals and hashCode treat null as a value of its own, not
     * as zero.
     */
    private Integer sequence;

    private String passengerId;

    /**
     * Compared through its own equals in SegmentInfoNew.equals, so two segments match on this
     * field only as far as FlightRefundUserInfo defines equality.
     */
    private FlightRefundUserInfo flightRefundUser;

    public String getProductOrderNo() {
        return this.productOrderNo;
    }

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

    public Integer getSequence() {
        return this.sequence;
    }

    public String getPassengerId() {
        return this.passengerId;
    }

    public FlightRefundUserInfo getFlightRefundUser() {
        return this.flightRefundUser;
    }

    /**
     * Each setter returns this, so a segment can be built in one expression such as new
     * SegmentInfoNew().setSegmentNo(s).setSequence(1); no setter validates or copies its argument.
     */
    public SegmentInfoNew setProductOrderNo(String productOrderNo) {
        this.productOrderNo = productOrderNo;
        return this;
    }

    public SegmentInfoNew setProductInfo(Map<String, String> productInfo) {
        this.productInfo = productInfo;
        return this;
    }

    public SegmentInfoNew setSupplier(String supplier) {
        this.supplier = supplier;
        return this;
    }

    public SegmentInfoNew setSupplierOrderNo(String supplierOrderNo) {
        this.supplierOrderNo = supplierOrderNo;
        return this;
    }

    public SegmentInfoNew setSupplierOrderStatus(String supplierOrderStatus) {
        this.supplierOrderStatus = supplierOrderStatus;
        return this;
    }

    public SegmentInfoNew setSegmentNo(String segmentNo) {
        this.segmentNo = segmentNo;
        return this;
    }

    public SegmentInfoNew setSequence(Integer sequence) {
        this.sequence = sequence;
        return this;
    }

    public SegmentInfoNew setPassengerId(String passengerId) {
        this.passengerId = passengerId;
        return this;
    }

    public SegmentInfoNew setFlightRefundUser(FlightRefundUserInfo flightRefundUser) {
        this.flightRefundUser = flightRefundUser;
        return this;
    }

    /**
     * Two segments are equal when canEqual passes and all nine fields match, with null equal only
     * to null. Fields are checked in the order sequence, productOrderNo, productInfo, supplier,
     * supplierOrderNo, supplierOrderStatus, segmentNo, passengerId, flightRefundUser, and the
     * first mismatch returns false.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof SegmentInfoNew)) {
            return false;
        } else {
            SegmentInfoNew other = (SegmentInfoNew)o;
            // Calling canEqual on the other object lets a subclass that narrows canEqual refuse
            // the match, which keeps equals symmetric when one side is a subclass.
            if (!other.canEqual(this)) {
                return false;
            } else {
                // Null-safe comparison: breaking out of the block means the values match (both
                // null, or equal), and falling through to return false means they differ.
                label107: {
                    Object this$sequence = this.getSequence();
                    Object other$sequence = other.getSequence();
                    if (this$sequence == null) {
                        if (other$sequence == null) {
                            break label107;
                        }
                    } else if (this$sequence.equals(other$sequence)) {
                        break label107;
                    }

                    return false;
                }

                Object this$productOrderNo = this.getProductOrderNo();
                Object other$productOrderNo = other.getProductOrderNo();
                if (this$productOrderNo == null) {
                    if (other$productOrderNo != null) {
                        return false;
                    }
                } else if (!this$productOrderNo.equals(other$productOrderNo)) {
                    return false;
                }

                // Map equality compares entries regardless of iteration order, so two maps holding
                // the same key-value pairs match.
                Object this$productInfo = this.getProductInfo();
                Object other$productInfo = other.getProductInfo();
                if (this$productInfo == null) {
                    if (other$productInfo != null) {
                        return false;
                    }
                } else if (!this$productInfo.equals(other$productInfo)) {
                    return false;
                }

                Object this$supplier = this.getSupplier();
                Object other$supplier = other.getSupplier();
                if (this$supplier == null) {
                    if (other$supplier != null) {
                        return false;
                    }
                } else if (!this$supplier.equals(other$supplier)) {
                    return false;
                }

                label80: {
                    Object this$supplierOrderNo = this.getSupplierOrderNo();
                    Object other$supplierOrderNo = other.getSupplierOrderNo();
                    if (this$supplierOrderNo == null) {
                        if (other$supplierOrderNo == null) {
                            break label80;
                        }
                    } else if (this$supplierOrderNo.equals(other$supplierOrderNo)) {
                        break label80;
                    }

                    return false;
                }

                Object this$supplierOrderStatus = this.getSupplierOrderStatus();
                Object other$supplierOrderStatus = other.getSupplierOrderStatus();
                if (this$supplierOrderStatus == null) {
                    if (other$supplierOrderStatus != null) {
                        return false;
                    }
                } else if (!this$supplierOrderStatus.equals(other$supplierOrderStatus)) {
                    return false;
                }

                label66: {
                    Object this$segmentNo = this.getSegmentNo();
                    Object other$segmentNo = other.getSegmentNo();
                    if (this$segmentNo == null) {
                        if (other$segmentNo == null) {
                            break label66;
                        }
                    } else if (this$segmentNo.equals(other$segmentNo)) {
                        break label66;
                    }

                    return false;
                }

                Object this$passengerId = this.getPassengerId();
                Object other$passengerId = other.getPassengerId();
                if (this$passengerId == null) {
                    if (other$passengerId != null) {
                        return false;
                    }
                } else if (!this$passengerId.equals(other$passengerId)) {
                    return false;
                }

                Object this$flightRefundUser = this.getFlightRefundUser();
                Object other$flightRefundUser = other.getFlightRefundUser();
                if (this$flightRefundUser == null) {
                    if (other$flightRefundUser != null) {
                        return false;
                    }
                } else if (!this$flightRefundUser.equals(other$flightRefundUser)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Accepts any SegmentInfoNew, subclasses included; a subclass that overrides this to accept
     * only its own type makes equals reject plain instances in both directions.
     */
    protected boolean canEqual(Object other) {
        return other instanceof SegmentInfoNew;
    }

    /**
     * Folds the same nine fields as equals, in the same order, by multiplying the running value by
     * 59 and adding each field's hash, or 43 for null, so equal segments hash alike. With sequence
     * 1 the first step gives 1*59 + 1 = 60; the int arithmetic wraps on overflow.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $sequence = this.getSequence();
        result = result * 59 + ($sequence == null ? 43 : $sequence.hashCode());
        Object $productOrderNo = this.getProductOrderNo();
        result = result * 59 + ($productOrderNo == null ? 43 : $productOrderNo.hashCode());
        Object $productInfo = this.getProductInfo();
        result = result * 59 + ($productInfo == null ? 43 : $productInfo.hashCode());
        Object $supplier = this.getSupplier();
        result = result * 59 + ($supplier == null ? 43 : $supplier.hashCode());
        Object $supplierOrderNo = this.getSupplierOrderNo();
        result = result * 59 + ($supplierOrderNo == null ? 43 : $supplierOrderNo.hashCode());
        Object $supplierOrderStatus = this.getSupplierOrderStatus();
        result = result * 59 + ($supplierOrderStatus == null ? 43 : $supplierOrderStatus.hashCode());
        Object $segmentNo = this.getSegmentNo();
        result = result * 59 + ($segmentNo == null ? 43 : $segmentNo.hashCode());
        Object $passengerId = this.getPassengerId();
        result = result * 59 + ($passengerId == null ? 43 : $passengerId.hashCode());
        Object $flightRefundUser = this.getFlightRefundUser();
        result = result * 59 + ($flightRefundUser == null ? 43 : $flightRefundUser.hashCode());
        return result;
    }

    /**
     * Prints the fields in declaration order, not in the sequence-first order used by equals and
     * hashCode; nested values print through their own toString, and nulls print as null.
     */
    public String toString() {
        return "SegmentInfoNew(productOrderNo=" + this.getProductOrderNo() + ", productInfo=" + this.getProductInfo() + ", supplier=" + this.getSupplier() + ", supplierOrderNo=" + this.getSupplierOrderNo() + ", supplierOrderStatus=" + this.getSupplierOrderStatus() + ", segmentNo=" + this.getSegmentNo() + ", sequence=" + this.getSequence() + ", passengerId=" + this.getPassengerId() + ", flightRefundUser=" + this.getFlightRefundUser() + ")";
    }
}
