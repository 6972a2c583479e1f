/*
 * Maps a baggage_order_item row, one baggage line per passenger, flight and segment under the
 * baggage order named by baggageOrderNo.
 */
package com.pribedor.airytrip.entity.ancillary.baggage;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
@TableName("baggage_order_item")
public class BaggageOrderItem {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String orderNo;
    private String bizNo;
    private String baggageOrderNo;
    private String passengerNo;
    private String flightNo;
    private String segmentNo;
    private String baggageCategory;
    /**
     * Rule details are stored as a single string, so this class does not check their content.
     */
    private String ruleDetailMap;
    /**
     * Promotion, sale and mark-up prices and the two profit figures carry no currency field on
     * this row.
     */
    private BigDecimal promotionPrice;
    private BigDecimal salePrice;
    private BigDecimal markUpPrice;
    private BigDecimal realSupplierProfit;
    private BigDecimal realItemProfit;
    private String supplier;
    private Integer status;
    private Integer logicalDelete;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
