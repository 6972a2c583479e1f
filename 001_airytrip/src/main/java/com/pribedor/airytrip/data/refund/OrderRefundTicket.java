/*
 * Maps an order_refund_ticket row, tying a refund order number and business id to a refund ticket
 * number and the supplier's order number.
 */
package com.pribedor.airytrip.data.refund;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName("order_refund_ticket")
public class OrderRefundTicket {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String refundOrderNo;
    private String refundBizId;
    private String refundTicketNo;
    private String supplier;
    private String supplierOrderNo;
    private Integer orderStatus;
    private String refundMethod;
    /**
     * Refund amount kept exact as BigDecimal; its currency sits in refundAmountCurrency.
     */
    private BigDecimal refundAmount;
    private String refundAmountCurrency;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
