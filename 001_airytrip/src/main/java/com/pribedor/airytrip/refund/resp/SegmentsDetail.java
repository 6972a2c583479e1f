/*
 * Holds the refund data for one passenger on one segment as a serializable, Swagger-documented
 * bean, used as the element type of the refund list in RefundSupplierRefDetails. It carries
 * passenger name, segment text, a JSON object of service details, supplier and its refund amount
 * with currency, refund type and method, and a refund ticket id. Setters assign the value and
 * return this so construction can be chained. equals, canEqual and hashCode use the same nine
 * fields in the same order, which keeps equal instances on equal hash codes. This class's equals
 * also decides list equality for the parent's refundInfos.
 */
package com.pribedor.airytrip.refund.resp;

import com.alibaba.fastjson.JSONObject;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 *  退票详情到航段维度
 */
@ApiModel(value = "SegmentsDetail", description = "SegmentsDetail")
public class SegmentsDetail implements Serializable {

    /**
     * Fixed serialization version; keep it unchanged while the serialized form stays compatible,
     * since a different value rejects older streams.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("passengerName")
    private String passengerName;

    /**
     * Segment is a single string labelled from-to in the Swagger docs; nothing here splits or
     * checks its format.
     */
    @ApiModelProperty("from-to")
    private String segment;

    /**
     * Free-form key-value data held as a fastjson JSONObject; it is stored and returned by
     * reference, so edits through either side change this object and its hash code.
     */
    @ApiModelProperty("key-value")
    private JSONObject serviceDetails;

    @ApiModelProperty("supplier")
    private String supplier;

    /**
     * Refund amount as text paired with supplierRefundCurrency; no parsing or rounding happens
     * here, so two amounts written differently, such as 10 and 10.00, are unequal.
     */
    @ApiModelProperty("supplierRefund")
    private String supplierRefund;

    @ApiModelProperty("supplierRefundCurrency")
    private String supplierRefundCurrency;

    /**
     * refundType and refundMethod are free strings; no set of allowed values is enforced here.
     */
    @ApiModelProperty("退票类型")
    private String refundType;

    @ApiModelProperty("退票方式")
    private String refundMethod;

    /**
     * refundTicketId has no ApiModelProperty annotation yet is still part of equals, hashCode and
     * toString.
     */
    private String refundTicketId;

    public String getPassengerName() {
        return this.passengerName;
    }

    public String getSegment() {
        return this.segment;
    }

    public JSONObject getServiceDetails() {
        return this.serviceDetails;
    }

    public String getSupplier() {
        return this.supplier;
    }

    public String getSupplierRefund() {
        return this.supplierRefund;
    }

    public String getSupplierRefundCurrency() {
        return this.supplierRefundCurrency;
    }

    public String getRefundType() {
        return this.refundType;
    }

    public String getRefundMethod() {
        return this.refundMethod;
    }

    public String getRefundTicketId() {
        return this.refundTicketId;
    }

    /**
     * Setters return this, e.g. new
     * SegmentsDetail().setPassengerName(name).setSegment(seg).setSupplierRefund(amount); null is
     * accepted and clears the field.
     */
    public SegmentsDetail setPassengerName(String passengerName) {
        this.passengerName = passengerName;
        return this;
    }

    public SegmentsDetail setSegment(String segment) {
        this.segment = segment;
        return this;
    }

    public SegmentsDetail setServiceDetails(JSONObject serviceDetails) {
        this.serviceDetails = serviceDetails;
        return this;
    }

    public SegmentsDetail setSupplier(String supplier) {
        this.supplier = supplier;
        return this;
    }

    public SegmentsDetail setSupplierRefund(String supplierRefund) {
        this.supplierRefund = supplierRefund;
        return this;
    }

    public SegmentsDetail setSupplierRefundCurrency(String supplierRefundCurrency) {
        this.supplierRefundCurrency = supplierRefundCurrency;
        return this;
    }

    public SegmentsDetail setRefundType(String refundType) {
        this.refundType = refundType;
        return this;
    }

    public SegmentsDetail setRefundMethod(String refundMethod) {
        this.refundMethod = refundMethod;
        return this;
    }

    public SegmentsDetail setRefundTicketId(String refundTicketId) {
        this.refundTicketId = refundTicketId;
        return this;
    }

    /**
     * Same-reference shortcut, then type check, then canEqual in reverse so subclasses can refuse
     * equality symmetrically; after that each field must match, with null equal only to null, and
     * the first mismatch returns false.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof SegmentsDetail)) {
            return false;
        } else {
            SegmentsDetail other = (SegmentsDetail) o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                label131:
                {
                    // Passenger names are compared case-sensitively through String.equals, so
                    // names differing only in case make the rows unequal.
                    Object this$passengerName = this.getPassengerName();
                    Object other$passengerName = other.getPassengerName();
                    if (this$passengerName == null) {
                        if (other$passengerName == null) {
                            break label131;
                        }
                    } else if (this$passengerName.equals(other$passengerName)) {
                        break label131;
                    }

                    return false;
                }

                label124:
                {
                    Object this$segment = this.getSegment();
                    Object other$segment = other.getSegment();
                    if (this$segment == null) {
                        if (other$segment == null) {
                            break label124;
                        }
                    } else if (this$segment.equals(other$segment)) {
                        break label124;
                    }

                    return false;
                }

                Object this$serviceDetails = this.getServiceDetails();
                Object other$serviceDetails = other.getServiceDetails();
                if (this$serviceDetails == null) {
                    if (other$serviceDetails != null) {
                        return false;
                    }
                } else if (!this$serviceDetails.equals(other$serviceDetails)) {
                    return false;
                }

                label110:
                {
                    Object this$supplier = this.getSupplier();
                    Object other$supplier = other.getSupplier();
                    if (this$supplier == null) {
                        if (other$supplier == null) {
                            break label110;
                        }
                    } else if (this$supplier.equals(other$supplier)) {
                        break label110;
                    }

                    return false;
                }

                // Amount and currency are compared as separate strings, so the same amount under a
                // different currency code makes the rows unequal.
                Object this$supplierRefund = this.getSupplierRefund();
                Object other$supplierRefund = other.getSupplierRefund();
                if (this$supplierRefund == null) {
                    if (other$supplierRefund != null) {
                        return false;
                    }
                } else if (!this$supplierRefund.equals(other$supplierRefund)) {
                    return false;
                }

                Object this$supplierRefundCurrency = this.getSupplierRefundCurrency();
                Object other$supplierRefundCurrency = other.getSupplierRefundCurrency();
                if (this$supplierRefundCurrency == null) {
                    if (other$supplierRefundCurrency != null) {
                        return false;
                    }
                } else if (!this$supplierRefundCurrency.equals(other$supplierRefundCurrency)) {
                    return false;
                }

                label89:
                {
                    Object this$refundType = this.getRefundType();
                    Object other$refundType = other.getRefundType();
                    if (this$refundType == null) {
                        if (other$refundType == null) {
                            break label89;
                        }
                    } else if (this$refundType.equals(other$refundType)) {
                        break label89;
                    }

                    return false;
                }

                Object this$refundMethod = this.getRefundMethod();
                Object other$refundMethod = other.getRefundMethod();
                if (this$refundMethod == null) {
                    if (other$refundMethod != null) {
                        return false;
                    }
                } else if (!this$refundMethod.equals(other$refundMethod)) {
                    return false;
                }

                Object this$refundTicketId = this.getRefundTicketId();
                Object other$refundTicketId = other.getRefundTicketId();
                if (this$refundTicketId == null) {
                    if (other$refundTicketId != null) {
                        return false;
                    }
                } else if (!this$refundTicketId.equals(other$refundTicketId)) {
                    return false;
                }

                // All nine fields matched.
                return true;
            }
        }
    }

    /**
     * Accepts this class and subclasses; overriding it in a subclass with extra fields stops
     * parent instances comparing equal to subclass instances.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof SegmentsDetail;
    }

    /**
     * Starts at 1 and, for each of the nine fields in declaration order, multiplies by 59 and adds
     * the field's hash or 43 for null; int overflow wraps silently. With every field null the
     * first three steps give 102, 6061 and 357642.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $passengerName = this.getPassengerName();
        result = result * 59 + ($passengerName == null ? 43 : $passengerName.hashCode());
        Object $segment = this.getSegment();
        result = result * 59 + ($segment == null ? 43 : $segment.hashCode());
        Object $serviceDetails = this.getServiceDetails();
        result = result * 59 + ($serviceDetails == null ? 43 : $serviceDetails.hashCode());
        Object $supplier = this.getSupplier();
        result = result * 59 + ($supplier == null ? 43 : $supplier.hashCode());
        Object $supplierRefund = this.getSupplierRefund();
        result = result * 59 + ($supplierRefund == null ? 43 : $supplierRefund.hashCode());
        Object $supplierRefundCurrency = this.getSupplierRefundCurrency();
        result = result * 59 + ($supplierRefundCurrency == null ? 43 : $supplierRefundCurrency.hashCode());
        Object $refundType = this.getRefundType();
        result = result * 59 + ($refundType == null ? 43 : $refundType.hashCode());
        Object $refundMethod = this.getRefundMethod();
        result = result * 59 + ($refundMethod == null ? 43 : $refundMethod.hashCode());
        Object $refundTicketId = this.getRefundTicketId();
        result = result * 59 + ($refundTicketId == null ? 43 : $refundTicketId.hashCode());
        // Since all fields are mutable, changing any of them after the object is put into a
        // HashSet or used as a HashMap key leaves it unreachable by lookup.
        return result;
    }

    /**
     * Plain concatenation in field order; nulls print as null and serviceDetails prints through
     * JSONObject's own toString.
     */
    public String toString() {
        return "SegmentsDetail(passengerName=" + this.getPassengerName() + ", segment=" + this.getSegment() + ", serviceDetails=" + this.getServiceDetails() + ", supplier=" + this.getSupplier() + ", supplierRefund=" + this.getSupplierRefund() + ", supplierRefundCurrency=" + this.getSupplierRefundCurrency() + ", refundType=" + this.getRefundType() + ", refundMethod=" + this.getRefundMethod() + ", refundTicketId=" + this.getRefundTicketId() + ")";
    }
}
