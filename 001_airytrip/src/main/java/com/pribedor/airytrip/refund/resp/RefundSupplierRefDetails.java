/*
 * Holds one supplier-side refund record as a serializable, Swagger-documented response bean. It
 * carries the supplier order identity, lifecycle timestamps and status, the refunded amount with
 * its currency, per-segment rows as a list of SegmentsDetail, penalty lists keyed by string, and
 * passenger and segment id data. Setters store the given value and return this, so a caller can
 * build an instance in one chained expression. equals, canEqual and hashCode cover the same
 * fifteen fields in the same order, so two instances that compare equal always produce the same
 * hash code. toString prints every field in that order too.
 */
package com.pribedor.airytrip.refund.resp;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.order.basic.PenaltyWithSegment;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Instances are plain mutable holders with no validation: any field may be null, and nothing
 * checks that times are well formed or that supplierRefunded parses as a number.
 */
@ApiModel("RefundDetails")
public class RefundSupplierRefDetails implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    @ApiModelProperty("supplierCode")
    private String supplierCode;
    @ApiModelProperty("supplierRefOrder")
    private String supplierRefOrder;
    /**
     * Timestamps are kept as strings exactly as supplied, so any ordering or comparison between
     * createTime, confirmTime, updateTime and refundTime is textual unless a caller parses them.
     */
    @ApiModelProperty("createTime")
    private String createTime;
    @ApiModelProperty("confirmTime")
    private String confirmTime;
    @ApiModelProperty("updateTime")
    private String updateTime;
    @ApiModelProperty("refundTime")
    private String refundTime;
    /**
     * orderStatus and orderStatusDesc are stored separately and nothing keeps them in step; both
     * take part in equals.
     */
    @ApiModelProperty("orderStatus")
    private String orderStatus;
    @ApiModelProperty("orderStatusDesc")
    private String orderStatusDesc;
    @ApiModelProperty("refundType")
    private String refundType;
    /**
     * Per-segment refund rows; equality of this object depends on each element's
     * SegmentsDetail.equals, which compares all nine of its fields.
     */
    @ApiModelProperty("Refund Info")
    private List<SegmentsDetail> refundInfos;
    /**
     * Penalty lists grouped under a string key; the map and its lists are held by reference and
     * compared with Map.equals.
     */
    @ApiModelProperty("Fare Rules")
    private Map<String, List<PenaltyWithSegment>> faraRules;
    /**
     * Refunded amount as text, meaningful only together with supplierRefundedCurrency; the two are
     * set independently, so a caller changing one must keep the other consistent.
     */
    @ApiModelProperty("supplierRefunded")
    private String supplierRefunded;
    @ApiModelProperty("supplierRefundedCurrency")
    private String supplierRefundedCurrency;

    /**
     * Unlike the fields above, segmentIdMap and passengerIds carry no ApiModelProperty annotation,
     * but they still take part in equals, hashCode and toString.
     */
    private JSONObject segmentIdMap;

    private List<String> passengerIds;

    public String getSupplierCode() {
        return this.supplierCode;
    }

    public String getSupplierRefOrder() {
        return this.supplierRefOrder;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getConfirmTime() {
        return this.confirmTime;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public String getRefundTime() {
        return this.refundTime;
    }

    public String getOrderStatus() {
        return this.orderStatus;
    }

    public String getOrderStatusDesc() {
        return this.orderStatusDesc;
    }

    public String getRefundType() {
        return this.refundType;
    }

    /**
     * Getters return the stored reference itself, so adding to or removing from the returned list
     * changes this object and its hash code.
     */
    public List<SegmentsDetail> getRefundInfos() {
        return this.refundInfos;
    }

    public Map<String, List<PenaltyWithSegment>> getFaraRules() {
        return this.faraRules;
    }

    public String getSupplierRefunded() {
        return this.supplierRefunded;
    }

    public String getSupplierRefundedCurrency() {
        return this.supplierRefundedCurrency;
    }

    /**
     * Returns the live JSONObject, so puts made through it alter this object.
     */
    public JSONObject getSegmentIdMap() {
        return this.segmentIdMap;
    }

    public List<String> getPassengerIds() {
        return this.passengerIds;
    }

    /**
     * Each setter assigns and returns this, allowing chains such as new
     * RefundSupplierRefDetails().setSupplierCode(code).setOrderStatus(status); passing null is
     * accepted and simply clears the field.
     */
    public RefundSupplierRefDetails setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
        return this;
    }

    public RefundSupplierRefDetails setSupplierRefOrder(String supplierRefOrder) {
        this.supplierRefOrder = supplierRefOrder;
        return this;
    }

    public RefundSupplierRefDetails setCreateTime(String createTime) {
        this.createTime = createTime;
        return this;
    }

    public RefundSupplierRefDetails setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
        return this;
    }

    public RefundSupplierRefDetails setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public RefundSupplierRefDetails setRefundTime(String refundTime) {
        this.refundTime = refundTime;
        return this;
    }

    public RefundSupplierRefDetails setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
        return this;
    }

    public RefundSupplierRefDetails setOrderStatusDesc(String orderStatusDesc) {
        this.orderStatusDesc = orderStatusDesc;
        return this;
    }

    public RefundSupplierRefDetails setRefundType(String refundType) {
        this.refundType = refundType;
        return this;
    }

    /**
     * The list is stored without copying, so later changes the caller makes to it show up here; if
     * this object is a key in a hash-based collection, such changes leave it in the wrong bucket.
     */
    public RefundSupplierRefDetails setRefundInfos(List<SegmentsDetail> refundInfos) {
        this.refundInfos = refundInfos;
        return this;
    }

    public RefundSupplierRefDetails setFaraRules(Map<String, List<PenaltyWithSegment>> faraRules) {
        this.faraRules = faraRules;
        return this;
    }

    public RefundSupplierRefDetails setSupplierRefunded(String supplierRefunded) {
        this.supplierRefunded = supplierRefunded;
        return this;
    }

    public RefundSupplierRefDetails setSupplierRefundedCurrency(String supplierRefundedCurrency) {
        this.supplierRefundedCurrency = supplierRefundedCurrency;
        return this;
    }

    public RefundSupplierRefDetails setSegmentIdMap(JSONObject segmentIdMap) {
        this.segmentIdMap = segmentIdMap;
        return this;
    }

    public RefundSupplierRefDetails setPassengerIds(List<String> passengerIds) {
        this.passengerIds = passengerIds;
        return this;
    }

    /**
     * Builds the text by plain concatenation: a null field prints as null, and nested collections
     * print through their own toString, so refundInfos expands into SegmentsDetail(...) entries.
     */
    public String toString() {
        return "RefundSupplierRefDetails(supplierCode=" + this.getSupplierCode() + ", supplierRefOrder=" + this.getSupplierRefOrder() + ", createTime=" + this.getCreateTime() + ", confirmTime=" + this.getConfirmTime() + ", updateTime=" + this.getUpdateTime() + ", refundTime=" + this.getRefundTime() + ", orderStatus=" + this.getOrderStatus() + ", orderStatusDesc=" + this.getOrderStatusDesc() + ", refundType=" + this.getRefundType() + ", refundInfos=" + this.getRefundInfos() + ", faraRules=" + this.getFaraRules() + ", supplierRefunded=" + this.getSupplierRefunded() + ", supplierRefundedCurrency=" + this.getSupplierRefundedCurrency() + ", segmentIdMap=" + this.getSegmentIdMap() + ", passengerIds=" + this.getPassengerIds() + ")";
    }

    /**
     * Returns true at once for the same reference and false for null or any object that is not a
     * RefundSupplierRefDetails; otherwise compares the fields one by one and returns false at the
     * first mismatch.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof RefundSupplierRefDetails)) {
            return false;
        } else {
            RefundSupplierRefDetails other = (RefundSupplierRefDetails) o;
            // Asks the other object whether it accepts this one, so a subclass that overrides
            // canEqual to require its own type makes equality fail in both directions rather than
            // just one, keeping equals symmetric.
            if (!other.canEqual(this)) {
                return false;
            } else {
                label219:
                {
                    // Each field check treats two nulls as equal, a null against a non-null as
                    // different, and otherwise delegates to the field's equals; the labeled blocks
                    // and the plain if chains apply the same rule.
                    Object this$supplierCode = this.getSupplierCode();
                    Object other$supplierCode = other.getSupplierCode();
                    if (this$supplierCode == null) {
                        if (other$supplierCode == null) {
                            break label219;
                        }
                    } else if (this$supplierCode.equals(other$supplierCode)) {
                        break label219;
                    }

                    return false;
                }

                label212:
                {
                    Object this$supplierRefOrder = this.getSupplierRefOrder();
                    Object other$supplierRefOrder = other.getSupplierRefOrder();
                    if (this$supplierRefOrder == null) {
                        if (other$supplierRefOrder == null) {
                            break label212;
                        }
                    } else if (this$supplierRefOrder.equals(other$supplierRefOrder)) {
                        break label212;
                    }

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

                label198:
                {
                    Object this$confirmTime = this.getConfirmTime();
                    Object other$confirmTime = other.getConfirmTime();
                    if (this$confirmTime == null) {
                        if (other$confirmTime == null) {
                            break label198;
                        }
                    } else if (this$confirmTime.equals(other$confirmTime)) {
                        break label198;
                    }

                    return false;
                }

                label191:
                {
                    Object this$updateTime = this.getUpdateTime();
                    Object other$updateTime = other.getUpdateTime();
                    if (this$updateTime == null) {
                        if (other$updateTime == null) {
                            break label191;
                        }
                    } else if (this$updateTime.equals(other$updateTime)) {
                        break label191;
                    }

                    return false;
                }

                Object this$refundTime = this.getRefundTime();
                Object other$refundTime = other.getRefundTime();
                if (this$refundTime == null) {
                    if (other$refundTime != null) {
                        return false;
                    }
                } else if (!this$refundTime.equals(other$refundTime)) {
                    return false;
                }

                label177:
                {
                    Object this$orderStatus = this.getOrderStatus();
                    Object other$orderStatus = other.getOrderStatus();
                    if (this$orderStatus == null) {
                        if (other$orderStatus == null) {
                            break label177;
                        }
                    } else if (this$orderStatus.equals(other$orderStatus)) {
                        break label177;
                    }

                    return false;
                }

                Object this$orderStatusDesc = this.getOrderStatusDesc();
                Object other$orderStatusDesc = other.getOrderStatusDesc();
                if (this$orderStatusDesc == null) {
                    if (other$orderStatusDesc != null) {
                        return false;
                    }
                } else if (!this$orderStatusDesc.equals(other$orderStatusDesc)) {
                    return false;
                }

                label163:
                {
                    Object this$refundType = this.getRefundType();
                    Object other$refundType = other.getRefundType();
                    if (this$refundType == null) {
                        if (other$refundType == null) {
                            break label163;
                        }
                    } else if (this$refundType.equals(other$refundType)) {
                        break label163;
                    }

                    return false;
                }

                // List.equals requires the same size and pairwise equal elements in the same
                // order, so the same segment rows in a different order make the objects unequal.
                Object this$refundInfos = this.getRefundInfos();
                Object other$refundInfos = other.getRefundInfos();
                if (this$refundInfos == null) {
                    if (other$refundInfos != null) {
                        return false;
                    }
                } else if (!this$refundInfos.equals(other$refundInfos)) {
                    return false;
                }

                // Map.equals ignores entry order but needs the same keys, each mapped to an equal
                // penalty list.
                Object this$faraRules = this.getFaraRules();
                Object other$faraRules = other.getFaraRules();
                if (this$faraRules == null) {
                    if (other$faraRules != null) {
                        return false;
                    }
                } else if (!this$faraRules.equals(other$faraRules)) {
                    return false;
                }

                label142:
                {
                    Object this$supplierRefunded = this.getSupplierRefunded();
                    Object other$supplierRefunded = other.getSupplierRefunded();
                    if (this$supplierRefunded == null) {
                        if (other$supplierRefunded == null) {
                            break label142;
                        }
                    } else if (this$supplierRefunded.equals(other$supplierRefunded)) {
                        break label142;
                    }

                    return false;
                }

                label135:
                {
                    Object this$supplierRefundedCurrency = this.getSupplierRefundedCurrency();
                    Object other$supplierRefundedCurrency = other.getSupplierRefundedCurrency();
                    if (this$supplierRefundedCurrency == null) {
                        if (other$supplierRefundedCurrency == null) {
                            break label135;
                        }
                    } else if (this$supplierRefundedCurrency.equals(other$supplierRefundedCurrency)) {
                        break label135;
                    }

                    return false;
                }

                Object this$segmentIdMap = this.getSegmentIdMap();
                Object other$segmentIdMap = other.getSegmentIdMap();
                if (this$segmentIdMap == null) {
                    if (other$segmentIdMap != null) {
                        return false;
                    }
                } else if (!this$segmentIdMap.equals(other$segmentIdMap)) {
                    return false;
                }

                // The id list also compares in order, so the same passengers listed in a different
                // sequence make the objects unequal.
                Object this$passengerIds = this.getPassengerIds();
                Object other$passengerIds = other.getPassengerIds();
                if (this$passengerIds == null) {
                    if (other$passengerIds != null) {
                        return false;
                    }
                } else if (!this$passengerIds.equals(other$passengerIds)) {
                    return false;
                }

                // Reached only when all fifteen fields matched.
                return true;
            }
        }
    }

    /**
     * Returns true for this class and any subclass; a subclass that adds fields can override it so
     * instances of the parent never compare equal to it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof RefundSupplierRefDetails;
    }

    /**
     * Folds the fifteen fields into one int, starting at 1 and for each field multiplying by 59
     * and adding the field's hash, or 43 when it is null; int overflow simply wraps, which is
     * harmless for hashing.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $supplierCode = this.getSupplierCode();
        // For example, with supplierCode "A" (hash 65) and supplierRefOrder null, the first two
        // steps give 1*59+65 = 124 and then 124*59+43 = 7359.
        result = result * 59 + ($supplierCode == null ? 43 : $supplierCode.hashCode());
        Object $supplierRefOrder = this.getSupplierRefOrder();
        result = result * 59 + ($supplierRefOrder == null ? 43 : $supplierRefOrder.hashCode());
        Object $createTime = this.getCreateTime();
        result = result * 59 + ($createTime == null ? 43 : $createTime.hashCode());
        Object $confirmTime = this.getConfirmTime();
        result = result * 59 + ($confirmTime == null ? 43 : $confirmTime.hashCode());
        Object $updateTime = this.getUpdateTime();
        result = result * 59 + ($updateTime == null ? 43 : $updateTime.hashCode());
        Object $refundTime = this.getRefundTime();
        result = result * 59 + ($refundTime == null ? 43 : $refundTime.hashCode());
        Object $orderStatus = this.getOrderStatus();
        result = result * 59 + ($orderStatus == null ? 43 : $orderStatus.hashCode());
        Object $orderStatusDesc = this.getOrderStatusDesc();
        result = result * 59 + ($orderStatusDesc == null ? 43 : $orderStatusDesc.hashCode());
        Object $refundType = this.getRefundType();
        result = result * 59 + ($refundType == null ? 43 : $refundType.hashCode());
        Object $refundInfos = this.getRefundInfos();
        result = result * 59 + ($refundInfos == null ? 43 : $refundInfos.hashCode());
        Object $faraRules = this.getFaraRules();
        result = result * 59 + ($faraRules == null ? 43 : $faraRules.hashCode());
        Object $supplierRefunded = this.getSupplierRefunded();
        result = result * 59 + ($supplierRefunded == null ? 43 : $supplierRefunded.hashCode());
        Object $supplierRefundedCurrency = this.getSupplierRefundedCurrency();
        result = result * 59 + ($supplierRefundedCurrency == null ? 43 : $supplierRefundedCurrency.hashCode());
        Object $segmentIdMap = this.getSegmentIdMap();
        result = result * 59 + ($segmentIdMap == null ? 43 : $segmentIdMap.hashCode());
        Object $passengerIds = this.getPassengerIds();
        result = result * 59 + ($passengerIds == null ? 43 : $passengerIds.hashCode());
        // Because every field is mutable and included, the hash changes whenever any field or a
        // held collection changes.
        return result;
    }
}
