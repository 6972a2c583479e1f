/*
 * Lombok generates accessors, equals, hashCode and toString over a flat set of fields filled
 * straight from a report row. Dates and times stay strings, so loading does no parsing or
 * time-zone conversion.
 */
package com.pribedor.airytrip.service.impl.data.dhub;

import lombok.Data;

import java.math.BigDecimal;

/**
 * One verify row (type 2) of a newc_day_base table.
 */
@Data
public class VerifyDetail {
    private String dataDate;
    private String dayWeek;
    private String source;
    private String traceId;
    private String referredTraceId;
    private String brand;
    private String metaSource;
    private String childSite;
    private String siteProvider;
    private String subProvider;
    private String departCode;
    private String arriveCode;
    private String departDate;
    private String returnDate;
    /**
     * Integer rather than int, so a missing column value stays null instead of turning into zero.
     */
    private Integer tripType;
    private String flightNumber;
    /**
     * Fare and tax are split into adult, child and infant amounts and held as BigDecimal, so
     * decimal amounts stay exact.
     */
    private BigDecimal adultPrice;
    private BigDecimal adultTax;
    private BigDecimal childPrice;
    private BigDecimal childTax;
    private BigDecimal infantPrice;
    private BigDecimal infantTax;
    private String currency;
    private String redirectId;
    private String userDevice;
    private String providerName;
    private String syncTime;
    private Integer status;
    private String statusAlias;
    private String message;
    private Integer duration;
    private String cardBrand;
    private String cardType;
    private String cardCompany;
    private String cvv2Reply;
    private String threeDVersion;
    private String authCode;
}
