/*
 * Carries the input for creating a voucher code: an order number, a scenario value and an optional
 * policy id. The first two carry bean-validation markers, and all three carry Swagger
 * descriptions. Values go in through the setters, for example when a request body is bound, and
 * come out through the getters. equals, hashCode and toString each read all three fields through
 * those getters, so equal requests always hash alike.
 */
package com.pribedor.airytrip.pojo.voucher;

import com.pribedor.airytrip.enums.VoucherScenarioEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

/**
 * 创建优惠券凭据 请求展示类
 */
@ApiModel("优惠券凭据创建请求")
public class VoucherCodeCreateRequest implements Serializable {
    /**
     * The serialization ID is fixed, so the version check passes across recompiles; only field
     * changes that are not compatible stop older serialized instances from being read.
     */
    private static final long serialVersionUID = 1L;


    @ApiModelProperty("订单号")
    @NotNull
    private String orderNo;

    @ApiModelProperty("凭证场景")
    @NotNull
    private VoucherScenarioEnum voucherScenario;

    @ApiModelProperty("优惠券政策id")
    private String policyId;

    public String getOrderNo() {
        return this.orderNo;
    }

    public VoucherScenarioEnum getVoucherScenario() {
        return this.voucherScenario;
    }

    public String getPolicyId() {
        return this.policyId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setVoucherScenario(VoucherScenarioEnum voucherScenario) {
        this.voucherScenario = voucherScenario;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof VoucherCodeCreateRequest)) return false;
        final VoucherCodeCreateRequest other = (VoucherCodeCreateRequest) o;
        // The reverse canEqual call keeps equality symmetric: a subclass that narrows canEqual to
        // its own type refuses a plain instance in both directions.
        if (!other.canEqual((Object) this)) return false;
        final Object this$orderNo = this.getOrderNo();
        final Object other$orderNo = other.getOrderNo();
        if (this$orderNo == null ? other$orderNo != null : !this$orderNo.equals(other$orderNo)) return false;
        final Object this$voucherScenario = this.getVoucherScenario();
        final Object other$voucherScenario = other.getVoucherScenario();
        if (this$voucherScenario == null ? other$voucherScenario != null : !this$voucherScenario.equals(other$voucherScenario))
            return false;
        final Object this$policyId = this.getPolicyId();
        final Object other$policyId = other.getPolicyId();
        if (this$policyId == null ? other$policyId != null : !this$policyId.equals(other$policyId)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof VoucherCodeCreateRequest;
    }

    @Override
    public int hashCode() {
        // Starts at 1, then for each field multiplies by 59 and adds the field's hash, or 43 for
        // null; with all three fields null this gives ((1*59+43)*59+43)*59+43 = 357642.
        final int PRIME = 59;
        int result = 1;
        final Object $orderNo = this.getOrderNo();
        result = result * PRIME + ($orderNo == null ? 43 : $orderNo.hashCode());
        final Object $voucherScenario = this.getVoucherScenario();
        result = result * PRIME + ($voucherScenario == null ? 43 : $voucherScenario.hashCode());
        final Object $policyId = this.getPolicyId();
        result = result * PRIME + ($policyId == null ? 43 : $policyId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "VoucherCodeCreateRequest(orderNo=" + this.getOrderNo() + ", voucherScenario=" + this.getVoucherScenario() + ", policyId=" + this.getPolicyId() + ")";
    }
}
