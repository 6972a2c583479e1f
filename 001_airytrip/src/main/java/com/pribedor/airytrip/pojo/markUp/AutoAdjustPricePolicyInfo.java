/*
 * Records one automatic price adjustment for a journey. It keeps the search cid and journey keys,
 * the adult price before adjustment with its crawl currency, and the suggested adult and child
 * prices after it with their currency. It also keeps the flight and cabin, how long the result
 * stays valid, and audit stamps. It is a plain serializable bean with hand-written accessors and
 * no Lombok, so a new field needs its own getter, setter and toString entry. No method computes or
 * checks anything; each accessor reads or writes one field directly.
 */
package com.pribedor.airytrip.pojo.markUp;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

public class AutoAdjustPricePolicyInfo implements Serializable {
    /**
     * Declared so Java serialization does not derive an identifier from the class shape; adding a
     * field then does not by itself make earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Long rather than long, so the record can exist with no identifier set.
     */
    private Long id;
    /**
     * 搜索时上送的cid值
     */
    private String cid;
    /**
     * 航程唯一标志
     */
    private String journeyKey;
    /**
     * 航程中各某一航段的Fare Basis，多个Fare Basis时用"/"分隔开，以航程第一个航段开始，下一航段与上一航段用"-"分隔开。
     */
    private String routingKey;
    /**
     * 航程类型
     */
    private String journeyType;
    /**
     * 第一个航段的起飞时间，格式：yyyy-MM-ddTHH:mm:ss
     */
    private String departureTime;
    /**
     * 最后一个航段的到达时间，格式：yyyy-MM-ddTHH:mm:ss
     */
    private String arrivalTime;
    /**
     * 调整前的ADT价格
     */
    private BigDecimal beforeAutoMarkupAdtPrice;
    /**
     * 爬虫的币种
     */
    private String crawlCurrency;
    /**
     * 自动调整后的成人建议售价
     */
    private BigDecimal adjustAdtPrice;
    /**
     * 自动调整后的儿童建议售价
     */
    private BigDecimal adjustChdPrice;
    /**
     * 调整后的成人币种
     */
    private String currency;
    /**
     * 航班号
     */
    private String flight;
    /**
     * 舱位
     */
    private String cabin;
    /**
     * 有效时间(分)
     */
    private Integer validityTime;
    /**
     * 到期时间
     */
    private LocalDateTime expirationTime;
    /**
     * Stored as text and neither parsed nor checked in this class.
     */
    private String comparisonPageUrl;
    /**
     * The audit times are LocalDateTime with no zone or offset, paired with user names as strings;
     * no code here fills them in.
     */
    private LocalDateTime updateTime;
    private String updateUser;
    private LocalDateTime createTime;
    private String createUser;

    public String getComparisonPageUrl() {
        return comparisonPageUrl;
    }

    public void setComparisonPageUrl(String comparisonPageUrl) {
        this.comparisonPageUrl = comparisonPageUrl;
    }

    /**
     * BigDecimal keeps prices exact; null is accepted and returned unchanged, as with every other
     * setter and getter here.
     */
    public BigDecimal getBeforeAutoMarkupAdtPrice() {
        return beforeAutoMarkupAdtPrice;
    }

    public void setBeforeAutoMarkupAdtPrice(BigDecimal beforeAutoMarkupAdtPrice) {
        this.beforeAutoMarkupAdtPrice = beforeAutoMarkupAdtPrice;
    }

    public String getCrawlCurrency() {
        return crawlCurrency;
    }

    public void setCrawlCurrency(String crawlCurrency) {
        this.crawlCurrency = crawlCurrency;
    }

    public String getFlight() {
        return flight;
    }

    public void setFlight(String flight) {
        this.flight = flight;
    }

    public String getCabin() {
        return cabin;
    }

    public void setCabin(String cabin) {
        this.cabin = cabin;
    }

    /**
     * Validity in minutes and expirationTime are separate fields; neither is derived from the
     * other here, so setting one leaves the other as it was.
     */
    public Integer getValidityTime() {
        return validityTime;
    }

    public void setValidityTime(Integer validityTime) {
        this.validityTime = validityTime;
    }

    public LocalDateTime getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(LocalDateTime expirationTime) {
        this.expirationTime = expirationTime;
    }

    /**
     * Both adjusted prices sit beside a single currency field, apart from crawlCurrency for the
     * pre-adjustment price, so comparing before and after values needs both currencies.
     */
    public BigDecimal getAdjustAdtPrice() {
        return adjustAdtPrice;
    }

    public void setAdjustAdtPrice(BigDecimal adjustAdtPrice) {
        this.adjustAdtPrice = adjustAdtPrice;
    }

    public BigDecimal getAdjustChdPrice() {
        return adjustChdPrice;
    }

    public void setAdjustChdPrice(BigDecimal adjustChdPrice) {
        this.adjustChdPrice = adjustChdPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public LocalDateTime getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(LocalDateTime updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getJourneyKey() {
        return journeyKey;
    }

    public void setJourneyKey(String journeyKey) {
        this.journeyKey = journeyKey;
    }

    /**
     * Returns the key as stored; by the field's format, a two-segment journey whose first segment
     * has fare bases Y1 and Y2 and whose second has B3 reads Y1/Y2-B3.
     */
    public String getRoutingKey() {
        return routingKey;
    }

    public void setRoutingKey(String routingKey) {
        this.routingKey = routingKey;
    }

    public String getJourneyType() {
        return journeyType;
    }

    public void setJourneyType(String journeyType) {
        this.journeyType = journeyType;
    }

    /**
     * Departure and arrival are text in the documented form and never parsed here, unlike
     * expirationTime and the audit times, which are typed LocalDateTime values.
     */
    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    @Override
    public String toString() {
        // Built by concatenation, so null fields print as the word null; strings are wrapped in
        // single quotes while numbers, prices and times are not.
        return "AutoAdjustPricePolicyInfo{" +
                "id=" + id +
                ", cid='" + cid + '\'' +
                ", journeyKey='" + journeyKey + '\'' +
                ", routingKey='" + routingKey + '\'' +
                ", journeyType='" + journeyType + '\'' +
                ", departureTime='" + departureTime + '\'' +
                ", arrivalTime='" + arrivalTime + '\'' +
                ", beforeAutoMarkupAdtPrice=" + beforeAutoMarkupAdtPrice +
                ", crawlCurrency='" + crawlCurrency + '\'' +
                ", adjustAdtPrice=" + adjustAdtPrice +
                ", adjustChdPrice=" + adjustChdPrice +
                ", currency='" + currency + '\'' +
                ", flight='" + flight + '\'' +
                ", cabin='" + cabin + '\'' +
                ", validityTime=" + validityTime +
                ", expirationTime=" + expirationTime +
                ", comparisonPageUrl='" + comparisonPageUrl + '\'' +
                ", updateTime=" + updateTime +
                ", updateUser='" + updateUser + '\'' +
                ", createTime=" + createTime +
                ", createUser='" + createUser + '\'' +
                '}';
    }
}
