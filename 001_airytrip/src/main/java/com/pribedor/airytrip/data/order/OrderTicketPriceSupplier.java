/*
 * Entity for order_ticket_price_supplier: per-passenger cost price and tax in costCurrency for one
 * supplier booking, identified by bizSupplierNo together with orderNo and bizNo.
 */
package com.pribedor.airytrip.data.order;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;
import lombok.Data;

@Data
@TableName("order_ticket_price_supplier")
public class OrderTicketPriceSupplier {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String bizSupplierNo;
    private String passengerId;
    private BigDecimal costPrice;
    private String costCurrency;
    private BigDecimal costTax;
    private String orderNo;
    private String bizNo;
}
