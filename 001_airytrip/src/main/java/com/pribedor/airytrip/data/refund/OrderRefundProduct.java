/*
 * Maps one order_refund_product row, a refund line per passenger and segment that shares
 * refundOrderNo with the refund header and names the booking by orderNo and productOrderNo.
 */
package com.pribedor.airytrip.data.refund;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName("order_refund_product")
public class OrderRefundProduct {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String refundOrderNo;
    private String refundBizNo;
    private String refundBizId;
    private String orderNo;
    private String productOrderNo;
    private Integer refundOrderType;
    private String passengerId;
    private String segmentNo;
    private String segmentName;
    private Integer orderStatus;
    private String offerType;
    private String refundMethod;
    /**
     * Each money field here is paired with its own currency field, so ticket amount, penalty,
     * service fee and refund amount may be in different currencies and must not be added without
     * conversion.
     */
    private BigDecimal ticketAmount;
    private String ticketCurrency;
    private BigDecimal refundPenalty;
    private String refundPenaltyCurrency;
    private BigDecimal serviceFee;
    private String serviceFeeCurrency;
    private BigDecimal refundAmount;
    private String refundAmountCurrency;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
