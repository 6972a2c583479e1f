/*
 * Maps an extra_order row, the order-level record for an extra product keyed by extraOrderNo and
 * tied to the main order by orderNo and bizNo.
 */
package com.pribedor.airytrip.entity.ancillary.extra;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
@TableName("extra_order")
public class ExtraOrder {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String orderNo;
    private String bizNo;
    private String extraOrderNo;
    /**
     * productType is free text with no enum check, and totalSalePrice is read in the row's
     * currency.
     */
    private String productType;
    private String channel;
    private String currency;
    private BigDecimal totalSalePrice;
    private LocalDateTime payTime;
    private LocalDateTime issuedTime;
    private Integer status;
    private Integer logicalDelete;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
