/*
 * Entity for order_biz_air_supplier: one supplier booking under an order. It holds the supplier's
 * supplierOrderNo, price and currency, an Integer orderStatus, and orderTime, issuingTime and
 * issuedTime timestamps. Its bizSupplierNo also appears on OrderSegment, OrderTicket and
 * OrderTicketPriceSupplier.
 */
package com.pribedor.airytrip.data.order;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName("order_biz_air_supplier")
public class OrderBizAirSupplier {
    @TableId(type = IdType.AUTO)
    private Long id;
    private Integer orderStatus;
    private String updateUserId;
    private String orderNo;
    private String bizSupplierNo;
    private String supplierOrderNo;
    private BigDecimal orderPrice;
    private String orderCurrency;
    private String supplier;
    private String providerName;
    private LocalDateTime updateTime;
    private LocalDateTime issuingTime;
    private LocalDateTime issuedTime;
    private LocalDateTime orderTime;
    private String bizNo;
}
