/*
 * Holds only the key and the status of a quotation_manage row, the two values a status change
 * needs; the documented status codes here include 3 besides 1 and 2. Setters return the instance
 * so both values can be set in one chain, and toString, equals and hashCode cover both fields.
 */
package com.pribedor.airytrip.pojo.quotation;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@TableName(value = "quotation_manage")
@ApiModel(value = "QuotationManageUpdateStatus对象", description = "报价拦截")
public class QuotationManageUpdateStatus implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 拦截ID
     */
    @ApiModelProperty(value = "拦截ID")
    private String quotationId;

    /**
     * status:1投放，2，挂起,3删除
     */
    @ApiModelProperty(value = "status:1投放，2，挂起,3删除")
    private Integer status;

    public String getQuotationId() {
        return quotationId;
    }

    public Integer getStatus() {
        return status;
    }

    public QuotationManageUpdateStatus setQuotationId(String quotationId) {
        this.quotationId = quotationId;
        return this;
    }

    /**
     * Any Integer is stored, null included; the documented codes are not checked here.
     */
    public QuotationManageUpdateStatus setStatus(Integer status) {
        this.status = status;
        return this;
    }

    @Override
    public String toString() {
        return "QuotationManageUpdateStatus(quotationId=" + this.getQuotationId() + ", status=" + this.getStatus() + ")";
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof QuotationManageUpdateStatus)) {
            return false;
        }
        final QuotationManageUpdateStatus other = (QuotationManageUpdateStatus) o;
        // Lets a subclass that overrides canEqual refuse equality with this class, keeping equals
        // symmetric.
        if (!other.canEqual((Object) this)) {
            return false;
        }
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) {
            return false;
        }
        final Object this$quotationId = this.getQuotationId();
        final Object other$quotationId = other.getQuotationId();
        if (this$quotationId == null ? other$quotationId != null : !this$quotationId.equals(other$quotationId)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof QuotationManageUpdateStatus;
    }

    @Override
    public int hashCode() {
        // With both fields null the hash is 1 * 59 + 43 = 102, then 102 * 59 + 43 = 6061; with
        // status 3 and a null id it is 1 * 59 + 3 = 62, then 62 * 59 + 43 = 3701.
        final int PRIME = 59;
        int result = 1;
        final Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        final Object $quotationId = this.getQuotationId();
        result = result * PRIME + ($quotationId == null ? 43 : $quotationId.hashCode());
        return result;
    }
}
