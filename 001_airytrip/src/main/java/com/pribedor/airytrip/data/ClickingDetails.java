/*
 * MyBatis-Plus entity for the clicking_details table, with one row per verified click that holds
 * its search context, fares, verification result and price change figures. Dates, hours and times
 * such as dataDate, hourValue, timeOfVerification and createTime are kept as text, not date types.
 */
package com.pribedor.airytrip.data;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

import java.math.BigDecimal;

@Data
@TableName("clicking_details")
public class ClickingDetails {
    /**
     * With IdType.AUTO the id is left null on insert and the database auto increment assigns it.
     */
    @TableId(type = IdType.AUTO)
    private Long id;
    private String verifyRefTraceId;
    private String traceId;
    private String dataDate;
    private String dayOfTheWeek;
    private String hourValue;
    private String hourValueDate;
    private String cidSite;
    private String brand;
    private String metaSource;
    private String metaSubSite;
    private String userGroupCode;
    private String supplier;
    private String subSupplier;
    /**
     * The backquotes keep MySQL from reading FROM and TO as keywords in generated SQL; without
     * them inserts and queries on these columns fail.
     */
    @TableField("`from`")
    private String from;
    @TableField("`to`")
    private String to;
    private String outboundCountry;
    private String inboundCountry;
    private String departureTime;
    private String returnTime;
    private Integer leadTime;
    private Integer tripDuration;
    private String flights;
    private String airlines;
    private String cabinClass;
    private String cabinGrade;
    private Integer onewayRoundTrip;
    /**
     * Fares and taxes are BigDecimal and split per passenger type, and all of them share the one
     * currency field below.
     */
    private BigDecimal adultFare;
    private BigDecimal adultTaxesFees;
    private BigDecimal childFare;
    private BigDecimal childTaxesFees;
    private BigDecimal infantFare;
    private BigDecimal infantFaxesFees;
    private String currency;
    private String redirectId;
    private String devices;
    private String timeOfVerification;
    private String resultOfVerification;
    private String failureReasons;
    /**
     * timeConsumption is a Long, while the verification time and result next to it are text.
     */
    private Long timeConsumption;
    private String firstOrNonFirstVerify;
    private String verifyPriceChangeOrNot;
    /**
     * The price change figures are BigDecimal and split between adult and child.
     */
    private BigDecimal adtPriceChangeValue;
    private BigDecimal chdPriceChangeValue;
    private BigDecimal adtPriceChange;
    private BigDecimal chdPriceChange;
    private String createUser;
    private String createTime;
}
