/*
 * Entity for order_ticket_price: per-passenger prices. It holds sale price and tax in
 * orderCurrency, cost price and tax in costCurrency, and the supplierOrderPrice,
 * supplierOrderCostPrice and supplierOrderCostTax amounts.
 */
package com.pribedor.airytrip.data.order;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;
import lombok.Data;

@Data
@TableName("order_ticket_price")
public class OrderTicketPrice {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String orderNo;
    private String passengerId;
    private BigDecimal orderPrice;
    private String orderCurrency;
    private BigDecimal orderTax;
    private BigDecimal costPrice;
    private BigDecimal costTax;
    private BigDecimal supplierOrderPrice;
    private BigDecimal supplierOrderCostPrice;
    private BigDecimal supplierOrderCostTax;
    private String costCurrency;
    /**
     * autoPriceChasing is a Double, unlike the BigDecimal amounts around it, so mixing it with
     * them needs a conversion.
     */
    private Double autoPriceChasing;
    private String bizNo;
}
