/*
 * Maps a merchant_baggage_item row, the provider-side counterpart of a baggage item, keyed by
 * merchantBaggageOrderNo and also carrying merchantOrderNoRelate.
 */
package com.pribedor.airytrip.entity.ancillary.baggage;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
@TableName("merchant_baggage_item")
public class MerchantBaggageItem {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String merchantOrderNo;
    private String bizNo;
    private String merchantBaggageOrderNo;
    private String merchantOrderNoRelate;
    private String passengerNo;
    private String flightNo;
    private String segmentNo;
    private String baggageCategory;
    private String ruleDetailMap;
    /**
     * provider and productId name the provider side of the item; the four BigDecimal fields below
     * hold its distinct price figures, with no currency column on this row.
     */
    private String provider;
    private String productId;
    private BigDecimal toPrice;
    private BigDecimal purchasePrice;
    private BigDecimal financeSettlePrice;
    private BigDecimal shareProfit;
    private Integer status;
    private Integer logicalDelete;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
