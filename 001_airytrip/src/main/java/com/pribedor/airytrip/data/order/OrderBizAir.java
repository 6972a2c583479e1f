/*
 * Entity for order_biz_air: the business record of an air order, keyed by bizNo and orderNo. It
 * holds the sale side (orderPrice with orderCurrency, payCurrency, paymentNo, payTime), the cost
 * side (costPrice, costCurrency, costSupplierDifferenceValue), expectProfit, and source, device,
 * language and client information. Rate values (orderExchangeRate, orderDetailRate) and
 * priceSpecialRules are kept as strings.
 */
package com.pribedor.airytrip.data.order;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName("order_biz_air")
public class OrderBizAir {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String orderNo;
    private Integer orderStatus;
    private String updateUserId;
    private String bizNo;
    private String orderSource;
    private String deviceType;
    private String language;
    private String offerType;
    private Integer splicingTag;
    private BigDecimal verifyPriceChangeAmount;
    private LocalDateTime createTime;
    private String cid;
    private String meta;
    private String brand;
    private String orderClientInfo;
    private String orderExchangeRate;
    private String priceSpecialRules;
    private String paymentNo;
    private BigDecimal orderPrice;
    private String orderCurrency;
    private String ffOrderNo;
    private String payCurrency;
    private String groupCode;
    private LocalDateTime payTime;
    private String searchCurrency;
    private String orderDetailRate;
    private BigDecimal costPrice;
    private String costCurrency;
    private BigDecimal costSupplierDifferenceValue;
    private BigDecimal expectProfit;
    private String market;
    /**
     * segmentCount is stored as its own column; nothing here computes it from OrderSegment rows.
     */
    private Integer segmentCount;
    private String metaClickId;
}
