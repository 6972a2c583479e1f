/*
 * Entity for change_price_black: a banned-price record for a supplier route. It is described by
 * supplierSegment, depCity, arrCity, the travel dates, and flight-number, carrier and cabin
 * groups, and holds stored prices and taxes, change amounts, a banReason and an effectiveTime to
 * expireTime window.
 */
package com.pribedor.airytrip.data.changeprice;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import lombok.Data;

/**
 * open 2 is a manual release; flightType 1 OW, 2 RT.
 */
@Data
@TableName("change_price_black")
public class ChangePriceBlack {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String supplier;
    private String supplierSegment;
    private Integer flightType;
    private String depCity;
    private String arrCity;
    /**
     * depDate and retDate are strings rather than date types, so any range check against them
     * needs parsing.
     */
    private String depDate;
    private String retDate;
    private String flightNumGroup;
    private String carrierGroup;
    private String cabinGroup;
    private BigDecimal price;
    private BigDecimal tax;
    /**
     * adultPrice, adultTax and changePriceAbs are Double (binary floating point), while price and
     * tax are BigDecimal, so comparing them needs a conversion.
     */
    private Double adultPrice;
    private Double adultTax;
    private Double changePriceAbs;
    /**
     * changePriceRate is a String, so it must be parsed before use in any calculation.
     */
    private String changePriceRate;
    private String banReason;
    private LocalDateTime effectiveTime;
    private LocalDateTime expireTime;
    private Integer open;
    private LocalDateTime createTime;
}
