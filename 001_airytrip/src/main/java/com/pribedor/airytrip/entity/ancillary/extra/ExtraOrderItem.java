/*
 * Maps an extra_order_item row, one extra line per passenger under the order named by
 * extraOrderNo.
 */
package com.pribedor.airytrip.entity.ancillary.extra;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
@TableName("extra_order_item")
public class ExtraOrderItem {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String orderNo;
    private String bizNo;
    private String extraOrderNo;
    private String passengerNo;
    /**
     * extraType and ruleDetailMap are plain strings, so their allowed values and format are not
     * checked by this class.
     */
    private String extraType;
    private String ruleDetailMap;
    private BigDecimal salePrice;
    private BigDecimal costPrice;
    private BigDecimal markUpPrice;
    private Integer status;
    private Integer logicalDelete;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
