/*
 * Maps an insurance_order_item row, one insurance line per passenger under the order named by
 * insuranceOrderNo.
 */
package com.pribedor.airytrip.entity.ancillary.insurance;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Date;

@Data
@TableName("insurance_order_item")
public class InsuranceOrderItem {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String orderNo;
    private String bizNo;
    private String insuranceOrderNo;
    private String passengerNo;
    private String insuranceType;
    private String ruleDetailMap;
    /**
     * Prices and itemProfit are stored values, not derived in this class.
     */
    private BigDecimal salePrice;
    private BigDecimal costPrice;
    private BigDecimal markUpPrice;
    private BigDecimal itemProfit;
    private Integer status;
    private Integer logicalDelete;
    /**
     * createTime is a java.util.Date while updateTime is a LocalDateTime, so comparing them needs
     * a conversion first.
     */
    private Date createTime;
    private LocalDateTime updateTime;
}
