/*
 * Holds one price-change blacklist record as a plain data carrier; Lombok's @Data generates
 * getters, setters, equals, hashCode and toString, so the class has no logic of its own.
 */
package com.pribedor.airytrip.changeprice.resp;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * <p>
 * 修改价格黑名单表
 * </p>
 *
 */

@Data
public class ChangePriceBlackResp {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String supplier;

    private String supplierSegment;

    private Integer flightType;

    private String depCity;

    private String arrCity;

    /**
     * Travel dates are plain strings, so no date format is checked here.
     */
    private String depDate;

    private String retDate;

    private String flightNumGroup;

    private String carrierGroup;

    private String cabinGroup;

    private BigDecimal price;

    private BigDecimal tax;

    private String banReason;

    /**
     * Effective and expiry times carry no time zone.
     */
    private LocalDateTime effectiveTime;

    private LocalDateTime expireTime;

    private Integer open;

    private Double adultPrice;

    private Double adultTax;

    private Double changePriceAbs;

    private String changePriceRate;
}
