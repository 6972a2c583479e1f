/*
 * Carries a status change for an ancillary supplier order: the order number, the ancillary order
 * number, a numeric status, the product type and when the status changed. Jackson reads and writes
 * the LocalDateTime through the JSR-310 serializer and deserializer named on the field and on its
 * setter. equals, canEqual and hashCode all cover the same five fields, so requests with identical
 * values compare equal and hash alike. toString prints every field.
 */
package com.pribedor.airytrip.checkin.req;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalDateTimeDeserializer;
import com.fasterxml.jackson.datatype.jsr310.ser.LocalDateTimeSerializer;
import com.gloryfares.framework.core.runtime.BaseModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

@ApiModel(
    description = "辅营（供应商订单）状态订单请求body"
)
public class SwitchMerchantOrderStatusReq extends BaseModel {
    /**
     * The required flag only documents the field for Swagger; nothing in this class rejects a null
     * order number.
     */
    @ApiModelProperty(
        value = "订单号",
        required = true
    )
    private String orderNo;
    @ApiModelProperty("辅营订单号")
    private String ancillaryMerchantOrderNo;
    @ApiModelProperty(
        value = "辅营订单状态 目前传12(Completed)",
        required = true
    )
    private Integer status;
    @ApiModelProperty(
        value = "SeatMap、Checkin、 Baggage、...",
        required = true
    )
    private String ancillaryProduct;
    @ApiModelProperty("订单状态变更")
    @JsonSerialize(
        using = LocalDateTimeSerializer.class
    )
    @JsonDeserialize(
        using = LocalDateTimeDeserializer.class
    )
    private LocalDateTime statusAlterTime;

    public SwitchMerchantOrderStatusReq() {
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getAncillaryMerchantOrderNo() {
        return this.ancillaryMerchantOrderNo;
    }

    public Integer getStatus() {
        return this.status;
    }

    public String getAncillaryProduct() {
        return this.ancillaryProduct;
    }

    public LocalDateTime getStatusAlterTime() {
        return this.statusAlterTime;
    }

    public void setOrderNo(final String orderNo) {
        this.orderNo = orderNo;
    }

    public void setAncillaryMerchantOrderNo(final String ancillaryMerchantOrderNo) {
        this.ancillaryMerchantOrderNo = ancillaryMerchantOrderNo;
    }

    public void setStatus(final Integer status) {
        this.status = status;
    }

    public void setAncillaryProduct(final String ancillaryProduct) {
        this.ancillaryProduct = ancillaryProduct;
    }

    /**
     * The setter repeats the field's deserializer, so Jackson uses LocalDateTimeDeserializer
     * whether it binds the value through the field or through this method.
     */
    @JsonDeserialize(
        using = LocalDateTimeDeserializer.class
    )
    public void setStatusAlterTime(final LocalDateTime statusAlterTime) {
        this.statusAlterTime = statusAlterTime;
    }


    /**
     * Compares status first, then orderNo, ancillaryMerchantOrderNo, ancillaryProduct and
     * statusAlterTime, and returns false at the first mismatch; two nulls count as equal, while
     * null against a value does not.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof SwitchMerchantOrderStatusReq)) {
            return false;
        } else {
            SwitchMerchantOrderStatusReq other = (SwitchMerchantOrderStatusReq) o;
            // Asks the other object's canEqual, so a subclass that narrows canEqual can refuse
            // equality even though it passes the instanceof test above.
            if (!other.canEqual(this)) {
                return false;
            } else {
                // The labelled block is left early when both statuses are null or equal; reaching
                // the return false below means they differ.
                label71:
                {
                    Object this$status = this.getStatus();
                    Object other$status = other.getStatus();
                    if (this$status == null) {
                        if (other$status == null) {
                            break label71;
                        }
                    } else if (this$status.equals(other$status)) {
                        break label71;
                    }

                    return false;
                }

                Object this$orderNo = this.getOrderNo();
                Object other$orderNo = other.getOrderNo();
                if (this$orderNo == null) {
                    if (other$orderNo != null) {
                        return false;
                    }
                } else if (!this$orderNo.equals(other$orderNo)) {
                    return false;
                }

                Object this$ancillaryMerchantOrderNo = this.getAncillaryMerchantOrderNo();
                Object other$ancillaryMerchantOrderNo = other.getAncillaryMerchantOrderNo();
                if (this$ancillaryMerchantOrderNo == null) {
                    if (other$ancillaryMerchantOrderNo != null) {
                        return false;
                    }
                } else if (!this$ancillaryMerchantOrderNo.equals(other$ancillaryMerchantOrderNo)) {
                    return false;
                }

                Object this$ancillaryProduct = this.getAncillaryProduct();
                Object other$ancillaryProduct = other.getAncillaryProduct();
                if (this$ancillaryProduct == null) {
                    if (other$ancillaryProduct != null) {
                        return false;
                    }
                } else if (!this$ancillaryProduct.equals(other$ancillaryProduct)) {
                    return false;
                }

                Object this$statusAlterTime = this.getStatusAlterTime();
                Object other$statusAlterTime = other.getStatusAlterTime();
                if (this$statusAlterTime == null) {
                    if (other$statusAlterTime != null) {
                        return false;
                    }
                } else if (!this$statusAlterTime.equals(other$statusAlterTime)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Lets subclasses that add state override this to return false for plain instances, keeping
     * equals symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof SwitchMerchantOrderStatusReq;
    }

    /**
     * Folds the fields in the same order as equals: each step multiplies by 59 and adds the
     * field's hash, or 43 for null. With every field null the values run 102, 6061, 357642,
     * 21100921 and 1244954382, and larger hashes wrap around silently in int arithmetic.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $status = this.getStatus();
        result = result * 59 + ($status == null ? 43 : $status.hashCode());
        Object $orderNo = this.getOrderNo();
        result = result * 59 + ($orderNo == null ? 43 : $orderNo.hashCode());
        Object $ancillaryMerchantOrderNo = this.getAncillaryMerchantOrderNo();
        result = result * 59 + ($ancillaryMerchantOrderNo == null ? 43 : $ancillaryMerchantOrderNo.hashCode());
        Object $ancillaryProduct = this.getAncillaryProduct();
        result = result * 59 + ($ancillaryProduct == null ? 43 : $ancillaryProduct.hashCode());
        Object $statusAlterTime = this.getStatusAlterTime();
        result = result * 59 + ($statusAlterTime == null ? 43 : $statusAlterTime.hashCode());
        return result;
    }

    /**
     * Lists the fields in declaration order, not the order equals uses; a null field appears as
     * the text null.
     */
    public String toString() {
        return "SwitchMerchantOrderStatusReq(orderNo=" + this.getOrderNo() + ", ancillaryMerchantOrderNo=" + this.getAncillaryMerchantOrderNo() + ", status=" + this.getStatus() + ", ancillaryProduct=" + this.getAncillaryProduct() + ", statusAlterTime=" + this.getStatusAlterTime() + ")";
    }
}
