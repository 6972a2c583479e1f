/*
 * Describes one row of a voucher listing, used both as an item in API output (Swagger annotations)
 * and as a spreadsheet row (Excel annotations). Fourteen string fields each carry an Excel column
 * header and a column width of 20. The nested voucherPolicyInfo object is kept out of the sheet
 * with @ExcelIgnore and appears only in the API form. Every value, including the times and the
 * amount, is held as text, so any formatting has to happen before the setters are called. equals,
 * hashCode and toString cover all fifteen fields, the nested policy object among them.
 */
package com.pribedor.airytrip.pojo.voucher;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 凭据列表 返回展示类
 */
@ApiModel("VoucherInfo")
public class VoucherInfo implements Serializable {
    /**
     * voucherPolicyInfo is not transient, so Java serialization of an instance with that field set
     * also needs VoucherPolicyInfo to be serializable.
     */
    private static final long serialVersionUID = 1L;


    @ExcelProperty("Created Time")
    @ColumnWidth(20)
    @ApiModelProperty("优惠券创建时间")
    private String createTime;

    /**
     * Held as a plain string next to voucherPolicyInfo, so the sheet still shows the policy id
     * even though the nested object is left out.
     */
    @ExcelProperty("Policy Id")
    @ColumnWidth(20)
    @ApiModelProperty("政策Id")
    private String policyId;

    @ExcelIgnore
    @ApiModelProperty("优惠券政策详情")
    private VoucherPolicyInfo voucherPolicyInfo;

    @ExcelProperty("Voucher Code")
    @ColumnWidth(20)
    @ApiModelProperty("优惠券码")
    private String voucherCode;

    /**
     * Stored as text, so the cell shows the string exactly as it was set, and it sorts and
     * compares as text rather than as a number.
     */
    @ExcelProperty("Voucher Amount")
    @ColumnWidth(20)
    @ApiModelProperty("优惠劵详情")
    private String voucherAmt;

    /**
     * Scenario and status are free strings here, unlike the enum on the create request, so any
     * conversion from an enum to display text happens before this object is filled.
     */
    @ExcelProperty("Voucher Scenario")
    @ColumnWidth(20)
    @ApiModelProperty("凭证场景")
    private String voucherScenario;

    @ExcelProperty("Voucher Status")
    @ColumnWidth(20)
    @ApiModelProperty("状态")
    private String voucherStatus;

    /**
     * The start, expiry, redeem and created times are all strings; comparing them, for example to
     * test expiry, compares text, which matches time order only when every value uses the same
     * fixed-width format.
     */
    @ExcelProperty("Voucher Start Time")
    @ColumnWidth(20)
    @ApiModelProperty("优惠券开始时间")
    private String voucherStartTime;

    @ExcelProperty("Voucher Expiry Time")
    @ColumnWidth(20)
    @ApiModelProperty("优惠券过期时间")
    private String voucherExpiryTime;

    @ExcelProperty("Email")
    @ColumnWidth(20)
    @ApiModelProperty("接收优惠券邮件地址")
    private String email;

    @ExcelProperty("Voucher Redeem Time")
    @ColumnWidth(20)
    @ApiModelProperty("优惠券核销时间")
    private String voucherRedeemTime;

    /**
     * The three order fields are independent strings; nothing in this class requires the usedOn
     * fields to be set together, or only once a redeem time is present.
     */
    @ExcelProperty("Original Biz Order")
    @ColumnWidth(20)
    @ApiModelProperty("原业务订单号")
    private String originalBizOrder;

    @ExcelProperty("Used On User Biz Order")
    @ColumnWidth(20)
    @ApiModelProperty("使用Voucher的业务订单号")
    private String usedOnUserBizOrder;

    @ExcelProperty("Used On Payment Order")
    @ColumnWidth(20)
    @ApiModelProperty("使用Voucher的支付订单号")
    private String usedOnPaymentOrder;

    @ExcelProperty("Created By")
    @ColumnWidth(20)
    @ApiModelProperty("创建者")
    private String createdBy;

    public String getCreateTime() {
        return this.createTime;
    }

    public String getPolicyId() {
        return this.policyId;
    }

    /**
     * Returns the stored reference, not a copy, so changes made through it alter this row's
     * equality and hash.
     */
    public VoucherPolicyInfo getVoucherPolicyInfo() {
        return this.voucherPolicyInfo;
    }

    public String getVoucherCode() {
        return this.voucherCode;
    }

    public String getVoucherAmt() {
        return this.voucherAmt;
    }

    public String getVoucherScenario() {
        return this.voucherScenario;
    }

    public String getVoucherStatus() {
        return this.voucherStatus;
    }

    public String getVoucherStartTime() {
        return this.voucherStartTime;
    }

    public String getVoucherExpiryTime() {
        return this.voucherExpiryTime;
    }

    public String getEmail() {
        return this.email;
    }

    public String getVoucherRedeemTime() {
        return this.voucherRedeemTime;
    }

    public String getOriginalBizOrder() {
        return this.originalBizOrder;
    }

    public String getUsedOnUserBizOrder() {
        return this.usedOnUserBizOrder;
    }

    public String getUsedOnPaymentOrder() {
        return this.usedOnPaymentOrder;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    /**
     * Stores the caller's reference, so the caller and this row share the same policy object from
     * then on.
     */
    public void setVoucherPolicyInfo(VoucherPolicyInfo voucherPolicyInfo) {
        this.voucherPolicyInfo = voucherPolicyInfo;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public void setVoucherAmt(String voucherAmt) {
        this.voucherAmt = voucherAmt;
    }

    public void setVoucherScenario(String voucherScenario) {
        this.voucherScenario = voucherScenario;
    }

    public void setVoucherStatus(String voucherStatus) {
        this.voucherStatus = voucherStatus;
    }

    public void setVoucherStartTime(String voucherStartTime) {
        this.voucherStartTime = voucherStartTime;
    }

    public void setVoucherExpiryTime(String voucherExpiryTime) {
        this.voucherExpiryTime = voucherExpiryTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setVoucherRedeemTime(String voucherRedeemTime) {
        this.voucherRedeemTime = voucherRedeemTime;
    }

    public void setOriginalBizOrder(String originalBizOrder) {
        this.originalBizOrder = originalBizOrder;
    }

    public void setUsedOnUserBizOrder(String usedOnUserBizOrder) {
        this.usedOnUserBizOrder = usedOnUserBizOrder;
    }

    public void setUsedOnPaymentOrder(String usedOnPaymentOrder) {
        this.usedOnPaymentOrder = usedOnPaymentOrder;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    @Override
    public boolean equals(Object o) {
        // Compares fields in declaration order and returns false at the first mismatch; a null
        // field equals only a null field.
        if (o == this) return true;
        if (!(o instanceof VoucherInfo)) return false;
        final VoucherInfo other = (VoucherInfo) o;
        // Checking canEqual on the other object as well keeps the comparison symmetric when a
        // subclass narrows canEqual.
        if (!other.canEqual((Object) this)) return false;
        final Object this$createTime = this.getCreateTime();
        final Object other$createTime = other.getCreateTime();
        if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime))
            return false;
        final Object this$policyId = this.getPolicyId();
        final Object other$policyId = other.getPolicyId();
        if (this$policyId == null ? other$policyId != null : !this$policyId.equals(other$policyId)) return false;
        // Delegates to VoucherPolicyInfo.equals, so two rows with separate but matching policy
        // objects are equal only if that type compares by value; otherwise only the same instance
        // matches.
        final Object this$voucherPolicyInfo = this.getVoucherPolicyInfo();
        final Object other$voucherPolicyInfo = other.getVoucherPolicyInfo();
        if (this$voucherPolicyInfo == null ? other$voucherPolicyInfo != null : !this$voucherPolicyInfo.equals(other$voucherPolicyInfo))
            return false;
        final Object this$voucherCode = this.getVoucherCode();
        final Object other$voucherCode = other.getVoucherCode();
        if (this$voucherCode == null ? other$voucherCode != null : !this$voucherCode.equals(other$voucherCode))
            return false;
        final Object this$voucherAmt = this.getVoucherAmt();
        final Object other$voucherAmt = other.getVoucherAmt();
        if (this$voucherAmt == null ? other$voucherAmt != null : !this$voucherAmt.equals(other$voucherAmt))
            return false;
        final Object this$voucherScenario = this.getVoucherScenario();
        final Object other$voucherScenario = other.getVoucherScenario();
        if (this$voucherScenario == null ? other$voucherScenario != null : !this$voucherScenario.equals(other$voucherScenario))
            return false;
        final Object this$voucherStatus = this.getVoucherStatus();
        final Object other$voucherStatus = other.getVoucherStatus();
        if (this$voucherStatus == null ? other$voucherStatus != null : !this$voucherStatus.equals(other$voucherStatus))
            return false;
        final Object this$voucherStartTime = this.getVoucherStartTime();
        final Object other$voucherStartTime = other.getVoucherStartTime();
        if (this$voucherStartTime == null ? other$voucherStartTime != null : !this$voucherStartTime.equals(other$voucherStartTime))
            return false;
        final Object this$voucherExpiryTime = this.getVoucherExpiryTime();
        final Object other$voucherExpiryTime = other.getVoucherExpiryTime();
        if (this$voucherExpiryTime == null ? other$voucherExpiryTime != null : !this$voucherExpiryTime.equals(other$voucherExpiryTime))
            return false;
        final Object this$email = this.getEmail();
        final Object other$email = other.getEmail();
        if (this$email == null ? other$email != null : !this$email.equals(other$email)) return false;
        final Object this$voucherRedeemTime = this.getVoucherRedeemTime();
        final Object other$voucherRedeemTime = other.getVoucherRedeemTime();
        if (this$voucherRedeemTime == null ? other$voucherRedeemTime != null : !this$voucherRedeemTime.equals(other$voucherRedeemTime))
            return false;
        final Object this$originalBizOrder = this.getOriginalBizOrder();
        final Object other$originalBizOrder = other.getOriginalBizOrder();
        if (this$originalBizOrder == null ? other$originalBizOrder != null : !this$originalBizOrder.equals(other$originalBizOrder))
            return false;
        final Object this$usedOnUserBizOrder = this.getUsedOnUserBizOrder();
        final Object other$usedOnUserBizOrder = other.getUsedOnUserBizOrder();
        if (this$usedOnUserBizOrder == null ? other$usedOnUserBizOrder != null : !this$usedOnUserBizOrder.equals(other$usedOnUserBizOrder))
            return false;
        final Object this$usedOnPaymentOrder = this.getUsedOnPaymentOrder();
        final Object other$usedOnPaymentOrder = other.getUsedOnPaymentOrder();
        if (this$usedOnPaymentOrder == null ? other$usedOnPaymentOrder != null : !this$usedOnPaymentOrder.equals(other$usedOnPaymentOrder))
            return false;
        final Object this$createdBy = this.getCreatedBy();
        final Object other$createdBy = other.getCreatedBy();
        if (this$createdBy == null ? other$createdBy != null : !this$createdBy.equals(other$createdBy))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof VoucherInfo;
    }

    @Override
    public int hashCode() {
        // Fifteen rounds of multiplying by 59 and adding; int arithmetic wraps silently on
        // overflow, so the result can be negative, and reordering the fields changes it.
        final int PRIME = 59;
        int result = 1;
        final Object $createTime = this.getCreateTime();
        result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
        final Object $policyId = this.getPolicyId();
        result = result * PRIME + ($policyId == null ? 43 : $policyId.hashCode());
        // If the nested policy object changes after this row has been used as a key in a
        // hash-based set or map, this hash changes as well and the entry can no longer be found.
        final Object $voucherPolicyInfo = this.getVoucherPolicyInfo();
        result = result * PRIME + ($voucherPolicyInfo == null ? 43 : $voucherPolicyInfo.hashCode());
        final Object $voucherCode = this.getVoucherCode();
        result = result * PRIME + ($voucherCode == null ? 43 : $voucherCode.hashCode());
        final Object $voucherAmt = this.getVoucherAmt();
        result = result * PRIME + ($voucherAmt == null ? 43 : $voucherAmt.hashCode());
        final Object $voucherScenario = this.getVoucherScenario();
        result = result * PRIME + ($voucherScenario == null ? 43 : $voucherScenario.hashCode());
        final Object $voucherStatus = this.getVoucherStatus();
        result = result * PRIME + ($voucherStatus == null ? 43 : $voucherStatus.hashCode());
        final Object $voucherStartTime = this.getVoucherStartTime();
        result = result * PRIME + ($voucherStartTime == null ? 43 : $voucherStartTime.hashCode());
        final Object $voucherExpiryTime = this.getVoucherExpiryTime();
        result = result * PRIME + ($voucherExpiryTime == null ? 43 : $voucherExpiryTime.hashCode());
        final Object $email = this.getEmail();
        result = result * PRIME + ($email == null ? 43 : $email.hashCode());
        final Object $voucherRedeemTime = this.getVoucherRedeemTime();
        result = result * PRIME + ($voucherRedeemTime == null ? 43 : $voucherRedeemTime.hashCode());
        final Object $originalBizOrder = this.getOriginalBizOrder();
        result = result * PRIME + ($originalBizOrder == null ? 43 : $originalBizOrder.hashCode());
        final Object $usedOnUserBizOrder = this.getUsedOnUserBizOrder();
        result = result * PRIME + ($usedOnUserBizOrder == null ? 43 : $usedOnUserBizOrder.hashCode());
        final Object $usedOnPaymentOrder = this.getUsedOnPaymentOrder();
        result = result * PRIME + ($usedOnPaymentOrder == null ? 43 : $usedOnPaymentOrder.hashCode());
        final Object $createdBy = this.getCreatedBy();
        result = result * PRIME + ($createdBy == null ? 43 : $createdBy.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Builds one string from every field, calling VoucherPolicyInfo.toString for the nested
        // object and printing "null" for unset fields; the email address is included.
        return "VoucherInfo(createTime=" + this.getCreateTime() + ", policyId=" + this.getPolicyId() + ", voucherPolicyInfo=" + this.getVoucherPolicyInfo() + ", voucherCode=" + this.getVoucherCode() + ", voucherAmt=" + this.getVoucherAmt() + ", voucherScenario=" + this.getVoucherScenario() + ", voucherStatus=" + this.getVoucherStatus() + ", voucherStartTime=" + this.getVoucherStartTime() + ", voucherExpiryTime=" + this.getVoucherExpiryTime() + ", email=" + this.getEmail() + ", voucherRedeemTime=" + this.getVoucherRedeemTime() + ", originalBizOrder=" + this.getOriginalBizOrder() + ", usedOnUserBizOrder=" + this.getUsedOnUserBizOrder() + ", usedOnPaymentOrder=" + this.getUsedOnPaymentOrder() + ", createdBy=" + this.getCreatedBy() + ")";
    }
}
