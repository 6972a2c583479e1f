/*
 * Entity for order_general: an order keyed by orderNo, with brand, market, meta, cid and traceId.
 * It holds orderPrice and payPrice, each with its currency, an Integer orderStatus, and pay,
 * issue, close and create times.
 */
package com.pribedor.airytrip.data.order;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName("order_general")
public class OrderGeneral {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String brand;
    private String market;
    private Integer orderStatus;
    private LocalDateTime closeTime;
    private String updateUserId;
    private String orderNo;
    private String traceId;
    private BigDecimal orderPrice;
    private String orderCurrency;
    private BigDecimal payPrice;
    private String payCurrency;
    private LocalDateTime payTime;
    private LocalDateTime issuedTime;
    /**
     * orderProfit and metaFee are Strings, unlike the BigDecimal orderPrice and payPrice, so
     * arithmetic on them needs parsing.
     */
    private String orderProfit;
    private String metaFee;
    private String meta;
    private String cid;
    private LocalDateTime createTime;
}
