/*
 * Entity for the order_change table, with one row per change order linked to the original order by
 * orderNo. Rows in the other order_change_* entities carry the same changeOrderNo field. The user
 * total is held as userTotal with its currency and as a separate pay currency and amount, next to
 * flight, baggage and checkin parts and to supplier, payment, risk-control and earning amounts.
 * Each BigDecimal has its own currency string, and nothing here converts between them or adds them
 * up.
 */
package com.pribedor.airytrip.data.change;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName("order_change")
public class OrderChange {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String changeOrderNo;
    private String orderNo;
    private Integer orderStatus;
    private String meta;
    private Integer changeType;
    private String supplierName;
    private BigDecimal userTotal;
    private String userTotalCurrency;
    private String userTotalPayCurrency;
    private BigDecimal userTotalPayPrice;
    private BigDecimal flightUserTotal;
    private BigDecimal baggageUserTotal;
    private BigDecimal checkinUserTotal;
    private BigDecimal supplierTotal;
    private String supplierTotalCurrency;
    /**
     * exchangeRate is a String, not a number, so any arithmetic with it needs parsing first.
     */
    private String exchangeRate;
    private String productOfferType;
    private String product;
    private String paymentOrderNo;
    private String paymentUrl;
    private BigDecimal paymentCost;
    private String paymentCostCurrency;
    private BigDecimal payableToRiskControl;
    private String payableToRiskControlCurrency;
    private BigDecimal expectedEarning;
    private String expectedEarningCurrency;
    private Integer isLogicDelete;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
    private String createUser;
    private String updateUser;
}
