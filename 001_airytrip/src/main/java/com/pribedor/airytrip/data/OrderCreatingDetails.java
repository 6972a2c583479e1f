/*
 * Entity of the order_creating_details table, with one row per order generation attempt that holds
 * its trace ids, route, fares, airlines, devices and the result with any failure reason. The id
 * comes from database auto increment.
 */
package com.pribedor.airytrip.data;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

import java.math.BigDecimal;

@Data
@TableName("order_creating_details")
public class OrderCreatingDetails {
    @TableId(type = IdType.AUTO)
    private Long id;
    /**
     * orderUniqueId and the trace ids are plain text, and nothing in this class enforces that they
     * are unique.
     */
    private String orderUniqueId;
    private String verifyRefTraceId;
    private String traceId;
    private String orderGenerationTime;
    private String userGroupCode;
    private String redirectId;
    private String dataDate;
    private String dayOfTheWeek;
    private String cidSite;
    private String brand;
    private String metaSource;
    private String metaSubSite;
    private String supplier;
    private String subSupplier;
    /**
     * order, from and to are SQL keywords, so each TableField wraps its column name in backquotes;
     * without them the generated SQL breaks.
     */
    @TableField("`order`")
    private String order;
    @TableField("`from`")
    private String from;
    private String departureTime;
    @TableField("`to`")
    private String to;
    private String returnTime;
    /**
     * onewayRoundTrip is an integer code, not an enum.
     */
    private Integer onewayRoundTrip;
    private String flights;
    private BigDecimal adultFare;
    private BigDecimal adultTaxesFees;
    private BigDecimal childFare;
    private BigDecimal childTaxesFees;
    private BigDecimal infantFare;
    private BigDecimal infantFaxesFees;
    private String currency;
    private String airlines;
    private String devices;
    private String resultOfOrderGeneration;
    private String orderGenerationFailureReasons;
    private String createUser;
    private String createTime;
}
