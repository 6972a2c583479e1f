/*
 * Lombok data holder for pricing a change: order and change numbers plus a price gap, change
 * penalty and service fee, each with its own currency string.
 */
package com.pribedor.airytrip.change.req;

import java.math.BigDecimal;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class ChangeCalculatePriceReq {
    /**
     * 订单编号
     */
    private String orderNo;
    /**
     * 改期编号
     */
    private String changeNo;
    /**
     * 差价
     */
    private BigDecimal priceGap;

    /**
     * 差价货币
     */
    private String priceGapCurrency;
    /**
     * 改期费
     */
    private BigDecimal changePenalty;
    /**
     * 改期费货币
     */
    private String changePenaltyCurrency;

    /**
     * 服务费
     */
    private BigDecimal serviceFee;
    /**
     * 服务费货币
     */
    private String serviceFeeCurrency;
    // 行程type
    private Integer type;
    // 行程种类
    private Integer productType;
}
