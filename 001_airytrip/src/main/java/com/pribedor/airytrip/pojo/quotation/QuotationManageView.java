/*
 * Read shape of a quotation_manage row for display: key, carrier, origin and destination codes,
 * site, status, language, supplier, trip type and a delete flag. Unlike QuotationManageUpdate it
 * has no description, route or date fields, but carries oriCode and destCode, and its status
 * documentation adds code 99. Setters return the instance for chaining, and toString, equals and
 * hashCode cover all ten instance fields.
 */
package com.pribedor.airytrip.pojo.quotation;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * The same table as the two update classes; only the fields chosen here differ.
 */
@TableName(value = "quotation_manage")
@ApiModel(value = "QuotationManageView对象", description = "报价拦截")
public class QuotationManageView implements Serializable {

    /**
     * Kept at 1L so that Java deserialization accepts instances written while the value was
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 拦截ID
     */
    @ApiModelProperty(value = "拦截ID")
    private String quotationId;

    /**
     * 开票航司
     */
    @ApiModelProperty(value = "开票航司")
    private String carrier;

    /**
     * 出发地
     */
    @ApiModelProperty(value = "出发地")
    private String oriCode;

    /**
     * 到达地
     */
    @ApiModelProperty(value = "到达地")
    private String destCode;

    /**
     * 站点
     */
    @ApiModelProperty(value = "站点")
    private String site;

    /**
     * status:1投放，2，挂起,3删除 99 已过期
     */
    @ApiModelProperty(value = "status:1投放，2，挂起,3删除 99 已过期")
    private Integer status;

    /**
     * lang
     */
    @ApiModelProperty(value = "lang")
    private String lang;

    /**
     * supplier
     */
    @ApiModelProperty(value = "supplier")
    private String supplier;

    /**
     * 1:ow,2:rt,3:all
     */
    @ApiModelProperty(value = "1:ow,2:rt,3:all")
    private Integer tripType;

    /**
     * The only field with neither a doc comment nor a Swagger annotation, so the API model lists
     * it without a description; it still takes part in toString, equals and hashCode.
     */
    private Integer deleteFlag;

    public String getQuotationId() {
        return quotationId;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getOriCode() {
        return oriCode;
    }

    public String getDestCode() {
        return destCode;
    }

    public String getSite() {
        return site;
    }

    public Integer getStatus() {
        return status;
    }

    public String getLang() {
        return lang;
    }

    public String getSupplier() {
        return supplier;
    }

    public Integer getTripType() {
        return tripType;
    }

    public Integer getDeleteFlag() {
        return deleteFlag;
    }

    public QuotationManageView setQuotationId(String quotationId) {
        this.quotationId = quotationId;
        return this;
    }

    public QuotationManageView setCarrier(String carrier) {
        this.carrier = carrier;
        return this;
    }

    /**
     * Origin and destination codes are stored verbatim; no format or length check is made.
     */
    public QuotationManageView setOriCode(String oriCode) {
        this.oriCode = oriCode;
        return this;
    }

    public QuotationManageView setDestCode(String destCode) {
        this.destCode = destCode;
        return this;
    }

    public QuotationManageView setSite(String site) {
        this.site = site;
        return this;
    }

    /**
     * Code 99 from the field documentation is accepted like any other Integer; no range check is
     * made.
     */
    public QuotationManageView setStatus(Integer status) {
        this.status = status;
        return this;
    }

    public QuotationManageView setLang(String lang) {
        this.lang = lang;
        return this;
    }

    public QuotationManageView setSupplier(String supplier) {
        this.supplier = supplier;
        return this;
    }

    public QuotationManageView setTripType(Integer tripType) {
        this.tripType = tripType;
        return this;
    }

    /**
     * Stored as given, null included; this class attaches no meaning to particular values.
     */
    public QuotationManageView setDeleteFlag(Integer deleteFlag) {
        this.deleteFlag = deleteFlag;
        return this;
    }

    @Override
    public String toString() {
        // Values are read through the getters, so an overriding subclass changes the output; null
        // fields print as "null".
        return "QuotationManageView(quotationId=" + this.getQuotationId() + ", carrier=" + this.getCarrier() + ", oriCode=" + this.getOriCode() + ", destCode=" + this.getDestCode() + ", site=" + this.getSite() + ", status=" + this.getStatus() + ", lang=" + this.getLang() + ", supplier=" + this.getSupplier() + ", tripType=" + this.getTripType() + ", deleteFlag=" + this.getDeleteFlag() + ")";
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof QuotationManageView)) {
            return false;
        }
        final QuotationManageView other = (QuotationManageView) o;
        // A QuotationManageUpdate with the same key, carrier and status still fails the instanceof
        // test above, so the two classes never compare equal.
        if (!other.canEqual((Object) this)) {
            return false;
        }
        // Integer fields are compared first, then strings; a pair matches when both are null or
        // equals holds.
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) {
            return false;
        }
        final Object this$tripType = this.getTripType();
        final Object other$tripType = other.getTripType();
        if (this$tripType == null ? other$tripType != null : !this$tripType.equals(other$tripType)) {
            return false;
        }
        // The delete flag counts, so two views that differ only in this flag are unequal.
        final Object this$deleteFlag = this.getDeleteFlag();
        final Object other$deleteFlag = other.getDeleteFlag();
        if (this$deleteFlag == null ? other$deleteFlag != null : !this$deleteFlag.equals(other$deleteFlag)) {
            return false;
        }
        final Object this$quotationId = this.getQuotationId();
        final Object other$quotationId = other.getQuotationId();
        if (this$quotationId == null ? other$quotationId != null : !this$quotationId.equals(other$quotationId)) {
            return false;
        }
        final Object this$carrier = this.getCarrier();
        final Object other$carrier = other.getCarrier();
        if (this$carrier == null ? other$carrier != null : !this$carrier.equals(other$carrier)) {
            return false;
        }
        final Object this$oriCode = this.getOriCode();
        final Object other$oriCode = other.getOriCode();
        if (this$oriCode == null ? other$oriCode != null : !this$oriCode.equals(other$oriCode)) {
            return false;
        }
        final Object this$destCode = this.getDestCode();
        final Object other$destCode = other.getDestCode();
        if (this$destCode == null ? other$destCode != null : !this$destCode.equals(other$destCode)) {
            return false;
        }
        final Object this$site = this.getSite();
        final Object other$site = other.getSite();
        if (this$site == null ? other$site != null : !this$site.equals(other$site)) {
            return false;
        }
        final Object this$lang = this.getLang();
        final Object other$lang = other.getLang();
        if (this$lang == null ? other$lang != null : !this$lang.equals(other$lang)) {
            return false;
        }
        final Object this$supplier = this.getSupplier();
        final Object other$supplier = other.getSupplier();
        if (this$supplier == null ? other$supplier != null : !this$supplier.equals(other$supplier)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof QuotationManageView;
    }

    @Override
    public int hashCode() {
        // Fields are folded in the order equals uses, as result * 59 + fieldHash with 43 for null.
        // With status 1 the first step gives 1 * 59 + 1 = 60; a null tripType then gives 60 * 59 +
        // 43 = 3583, and so on, wrapping silently on int overflow. Changing any field after
        // storing the instance in a hash-based collection makes it unfindable there.
        final int PRIME = 59;
        int result = 1;
        final Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        final Object $tripType = this.getTripType();
        result = result * PRIME + ($tripType == null ? 43 : $tripType.hashCode());
        final Object $deleteFlag = this.getDeleteFlag();
        result = result * PRIME + ($deleteFlag == null ? 43 : $deleteFlag.hashCode());
        final Object $quotationId = this.getQuotationId();
        result = result * PRIME + ($quotationId == null ? 43 : $quotationId.hashCode());
        final Object $carrier = this.getCarrier();
        result = result * PRIME + ($carrier == null ? 43 : $carrier.hashCode());
        final Object $oriCode = this.getOriCode();
        result = result * PRIME + ($oriCode == null ? 43 : $oriCode.hashCode());
        final Object $destCode = this.getDestCode();
        result = result * PRIME + ($destCode == null ? 43 : $destCode.hashCode());
        final Object $site = this.getSite();
        result = result * PRIME + ($site == null ? 43 : $site.hashCode());
        final Object $lang = this.getLang();
        result = result * PRIME + ($lang == null ? 43 : $lang.hashCode());
        final Object $supplier = this.getSupplier();
        result = result * PRIME + ($supplier == null ? 43 : $supplier.hashCode());
        return result;
    }
}
