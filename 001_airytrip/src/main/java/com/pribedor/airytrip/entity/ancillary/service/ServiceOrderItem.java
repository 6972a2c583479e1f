/*
 * Maps a service_order_item row, one service line per passenger under the order named by
 * serviceOrderNo.
 */
package com.pribedor.airytrip.entity.ancillary.service;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
@TableName("service_order_item")
public class ServiceOrderItem {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String orderNo;
    private String bizNo;
    private String serviceOrderNo;
    private String passengerNo;
    private String serviceCategory;
    /**
     * ruleDetailMap is a plain string, and salePrice has no currency field on this row.
     */
    private String ruleDetailMap;
    private BigDecimal salePrice;
    private Integer status;
    private Integer logicalDelete;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
