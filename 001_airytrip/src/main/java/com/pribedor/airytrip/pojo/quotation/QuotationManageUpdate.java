/*
 * Carries the editable settings of one quotation_manage row: description, carrier and shared
 * carrier, language, included and excluded routes, sale and travel date windows, site, status,
 * supplier and trip type. MyBatis-Plus binds the class to that table through @TableName, and the
 * Swagger annotations describe each field in the API model. Callers fill an instance through
 * setters that return the instance, so calls can be chained, and read it back through the getters.
 * toString, equals and hashCode all cover all fifteen instance fields, so two instances of this
 * class holding the same values compare equal and hash alike.
 */
package com.pribedor.airytrip.pojo.quotation;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * The same table name appears on QuotationManageUpdateStatus and QuotationManageView, so all three
 * classes target one table while each carries a different set of fields.
 */
@TableName(value = "quotation_manage")
@ApiModel(value = "QuotationManageUpdate对象", description = "报价拦截")
public class QuotationManageUpdate implements Serializable {

    /**
     * Java serialization checks this value when reading an instance back and throws
     * InvalidClassException on a mismatch, so streams written earlier stay readable only while it
     * stays 1L.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 拦截ID
     */
    @ApiModelProperty(value = "拦截ID")
    private String quotationId;

    /**
     * 配置说明
     */
    @ApiModelProperty(value = "配置说明")
    private String configDesc;

    /**
     * 开票航司
     */
    @ApiModelProperty(value = "开票航司")
    private String carrier;

    /**
     * 共享航司
     */
    @ApiModelProperty(value = "共享航司")
    private String shareCarrier;

    /**
     * 语言
     */
    @ApiModelProperty(value = "语言")
    private String lang;

    /**
     * 航线
     */
    @ApiModelProperty(value = "航线")
    private String airLine;

    /**
     * 不包含航线
     */
    @ApiModelProperty(value = "不包含航线")
    private String excludeRoute;

    /**
     * 销售日期start
     */
    @ApiModelProperty(value = "销售日期start")
    private String sellDateStart;

    /**
     * 销售日期end
     */
    @ApiModelProperty(value = "销售日期end")
    private String sellDateEnd;

    /**
     * 旅行日期start
     */
    @ApiModelProperty(value = "旅行日期start")
    private String travelDateStart;

    /**
     * 旅行日期end
     */
    @ApiModelProperty(value = "旅行日期end")
    private String travelDateEnd;

    /**
     * 站点
     */
    @ApiModelProperty(value = "站点")
    private String site;

    /**
     * status:1投放，2，挂起
     */
    @ApiModelProperty(value = "status:1投放，2，挂起")
    private Integer status;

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

    public String getQuotationId() {
        return quotationId;
    }

    public String getConfigDesc() {
        return configDesc;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getShareCarrier() {
        return shareCarrier;
    }

    public String getLang() {
        return lang;
    }

    public String getAirLine() {
        return airLine;
    }

    public String getExcludeRoute() {
        return excludeRoute;
    }

    public String getSellDateStart() {
        return sellDateStart;
    }

    public String getSellDateEnd() {
        return sellDateEnd;
    }

    public String getTravelDateStart() {
        return travelDateStart;
    }

    public String getTravelDateEnd() {
        return travelDateEnd;
    }

    public String getSite() {
        return site;
    }

    /**
     * Returns the raw Integer, which is null when no status was set; unboxing it into an int would
     * then throw NullPointerException.
     */
    public Integer getStatus() {
        return status;
    }

    public String getSupplier() {
        return supplier;
    }

    public Integer getTripType() {
        return tripType;
    }

    /**
     * Each setter stores its argument as given, null included, and returns this, so an update can
     * be built in one chain, e.g. new
     * QuotationManageUpdate().setQuotationId(id).setStatus(2).setSite(site).
     */
    public QuotationManageUpdate setQuotationId(String quotationId) {
        this.quotationId = quotationId;
        return this;
    }

    public QuotationManageUpdate setConfigDesc(String configDesc) {
        this.configDesc = configDesc;
        return this;
    }

    public QuotationManageUpdate setCarrier(String carrier) {
        this.carrier = carrier;
        return this;
    }

    public QuotationManageUpdate setShareCarrier(String shareCarrier) {
        this.shareCarrier = shareCarrier;
        return this;
    }

    public QuotationManageUpdate setLang(String lang) {
        this.lang = lang;
        return this;
    }

    /**
     * The route strings are stored verbatim; their format is not parsed or checked here.
     */
    public QuotationManageUpdate setAirLine(String airLine) {
        this.airLine = airLine;
        return this;
    }

    public QuotationManageUpdate setExcludeRoute(String excludeRoute) {
        this.excludeRoute = excludeRoute;
        return this;
    }

    /**
     * The sale and travel window bounds are plain strings; nothing in this class parses them or
     * checks that a start comes before its end.
     */
    public QuotationManageUpdate setSellDateStart(String sellDateStart) {
        this.sellDateStart = sellDateStart;
        return this;
    }

    public QuotationManageUpdate setSellDateEnd(String sellDateEnd) {
        this.sellDateEnd = sellDateEnd;
        return this;
    }

    public QuotationManageUpdate setTravelDateStart(String travelDateStart) {
        this.travelDateStart = travelDateStart;
        return this;
    }

    public QuotationManageUpdate setTravelDateEnd(String travelDateEnd) {
        this.travelDateEnd = travelDateEnd;
        return this;
    }

    public QuotationManageUpdate setSite(String site) {
        this.site = site;
        return this;
    }

    /**
     * Any Integer is accepted, including null and codes outside the ones documented on the field.
     */
    public QuotationManageUpdate setStatus(Integer status) {
        this.status = status;
        return this;
    }

    public QuotationManageUpdate setSupplier(String supplier) {
        this.supplier = supplier;
        return this;
    }

    /**
     * Like the status, the trip type code is stored without any range check.
     */
    public QuotationManageUpdate setTripType(Integer tripType) {
        this.tripType = tripType;
        return this;
    }

    @Override
    public String toString() {
        // Every value is read through its getter, so a subclass that overrides a getter changes
        // this text; null fields print as "null".
        return "QuotationManageUpdate(quotationId=" + this.getQuotationId() + ", configDesc=" + this.getConfigDesc() + ", carrier=" + this.getCarrier() + ", shareCarrier=" + this.getShareCarrier() + ", lang=" + this.getLang() + ", airLine=" + this.getAirLine() + ", excludeRoute=" + this.getExcludeRoute() + ", sellDateStart=" + this.getSellDateStart() + ", sellDateEnd=" + this.getSellDateEnd() + ", travelDateStart=" + this.getTravelDateStart() + ", travelDateEnd=" + this.getTravelDateEnd() + ", site=" + this.getSite() + ", status=" + this.getStatus() + ", supplier=" + this.getSupplier() + ", tripType=" + this.getTripType() + ")";
    }

    @Override
    public boolean equals(final Object o) {
        // Identity short-cut: an object is always equal to itself without comparing fields.
        if (o == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here without a separate
        // check.
        if (!(o instanceof QuotationManageUpdate)) {
            return false;
        }
        final QuotationManageUpdate other = (QuotationManageUpdate) o;
        // The check is made on the other object, so a subclass that overrides canEqual can refuse
        // equality with a plain instance of this class, which keeps equals symmetric in both
        // directions.
        if (!other.canEqual((Object) this)) {
            return false;
        }
        // The two Integer fields are compared first, then the strings; each pair counts as equal
        // when both are null or when equals holds, so Integer values outside the small cached
        // range still compare by value rather than by reference.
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
        final Object this$quotationId = this.getQuotationId();
        final Object other$quotationId = other.getQuotationId();
        if (this$quotationId == null ? other$quotationId != null : !this$quotationId.equals(other$quotationId)) {
            return false;
        }
        final Object this$configDesc = this.getConfigDesc();
        final Object other$configDesc = other.getConfigDesc();
        if (this$configDesc == null ? other$configDesc != null : !this$configDesc.equals(other$configDesc)) {
            return false;
        }
        final Object this$carrier = this.getCarrier();
        final Object other$carrier = other.getCarrier();
        if (this$carrier == null ? other$carrier != null : !this$carrier.equals(other$carrier)) {
            return false;
        }
        final Object this$shareCarrier = this.getShareCarrier();
        final Object other$shareCarrier = other.getShareCarrier();
        if (this$shareCarrier == null ? other$shareCarrier != null : !this$shareCarrier.equals(other$shareCarrier)) {
            return false;
        }
        final Object this$lang = this.getLang();
        final Object other$lang = other.getLang();
        if (this$lang == null ? other$lang != null : !this$lang.equals(other$lang)) {
            return false;
        }
        final Object this$airLine = this.getAirLine();
        final Object other$airLine = other.getAirLine();
        if (this$airLine == null ? other$airLine != null : !this$airLine.equals(other$airLine)) {
            return false;
        }
        final Object this$excludeRoute = this.getExcludeRoute();
        final Object other$excludeRoute = other.getExcludeRoute();
        if (this$excludeRoute == null ? other$excludeRoute != null : !this$excludeRoute.equals(other$excludeRoute)) {
            return false;
        }
        final Object this$sellDateStart = this.getSellDateStart();
        final Object other$sellDateStart = other.getSellDateStart();
        if (this$sellDateStart == null ? other$sellDateStart != null : !this$sellDateStart.equals(other$sellDateStart)) {
            return false;
        }
        final Object this$sellDateEnd = this.getSellDateEnd();
        final Object other$sellDateEnd = other.getSellDateEnd();
        if (this$sellDateEnd == null ? other$sellDateEnd != null : !this$sellDateEnd.equals(other$sellDateEnd)) {
            return false;
        }
        final Object this$travelDateStart = this.getTravelDateStart();
        final Object other$travelDateStart = other.getTravelDateStart();
        if (this$travelDateStart == null ? other$travelDateStart != null : !this$travelDateStart.equals(other$travelDateStart)) {
            return false;
        }
        final Object this$travelDateEnd = this.getTravelDateEnd();
        final Object other$travelDateEnd = other.getTravelDateEnd();
        if (this$travelDateEnd == null ? other$travelDateEnd != null : !this$travelDateEnd.equals(other$travelDateEnd)) {
            return false;
        }
        final Object this$site = this.getSite();
        final Object other$site = other.getSite();
        if (this$site == null ? other$site != null : !this$site.equals(other$site)) {
            return false;
        }
        final Object this$supplier = this.getSupplier();
        final Object other$supplier = other.getSupplier();
        if (this$supplier == null ? other$supplier != null : !this$supplier.equals(other$supplier)) {
            return false;
        }
        return true;
    }

    /**
     * Overridden by a subclass that adds its own fields, this stops instances of the base class
     * from counting as equal to it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof QuotationManageUpdate;
    }

    @Override
    public int hashCode() {
        // The hash starts at 1 and folds in each field, in the same order equals uses, as result *
        // 59 + fieldHash, with 43 standing in for null. With every field null the first step gives
        // 1 * 59 + 43 = 102, the second 102 * 59 + 43 = 6061, and so on; int arithmetic wraps
        // silently on overflow. The value depends on mutable fields, so changing a field after the
        // instance is put in a HashSet or used as a HashMap key makes it unfindable there.
        final int PRIME = 59;
        int result = 1;
        final Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        final Object $tripType = this.getTripType();
        result = result * PRIME + ($tripType == null ? 43 : $tripType.hashCode());
        final Object $quotationId = this.getQuotationId();
        result = result * PRIME + ($quotationId == null ? 43 : $quotationId.hashCode());
        final Object $configDesc = this.getConfigDesc();
        result = result * PRIME + ($configDesc == null ? 43 : $configDesc.hashCode());
        final Object $carrier = this.getCarrier();
        result = result * PRIME + ($carrier == null ? 43 : $carrier.hashCode());
        final Object $shareCarrier = this.getShareCarrier();
        result = result * PRIME + ($shareCarrier == null ? 43 : $shareCarrier.hashCode());
        final Object $lang = this.getLang();
        result = result * PRIME + ($lang == null ? 43 : $lang.hashCode());
        final Object $airLine = this.getAirLine();
        result = result * PRIME + ($airLine == null ? 43 : $airLine.hashCode());
        final Object $excludeRoute = this.getExcludeRoute();
        result = result * PRIME + ($excludeRoute == null ? 43 : $excludeRoute.hashCode());
        final Object $sellDateStart = this.getSellDateStart();
        result = result * PRIME + ($sellDateStart == null ? 43 : $sellDateStart.hashCode());
        final Object $sellDateEnd = this.getSellDateEnd();
        result = result * PRIME + ($sellDateEnd == null ? 43 : $sellDateEnd.hashCode());
        final Object $travelDateStart = this.getTravelDateStart();
        result = result * PRIME + ($travelDateStart == null ? 43 : $travelDateStart.hashCode());
        final Object $travelDateEnd = this.getTravelDateEnd();
        result = result * PRIME + ($travelDateEnd == null ? 43 : $travelDateEnd.hashCode());
        final Object $site = this.getSite();
        result = result * PRIME + ($site == null ? 43 : $site.hashCode());
        final Object $supplier = this.getSupplier();
        result = result * PRIME + ($supplier == null ? 43 : $supplier.hashCode());
        return result;
    }
}
