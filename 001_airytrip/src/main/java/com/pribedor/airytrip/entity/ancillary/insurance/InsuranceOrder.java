/*
 * Maps an insurance_order row, the order-level insurance record keyed by insuranceOrderNo and tied
 * to the main order by orderNo and bizNo.
 */
package com.pribedor.airytrip.entity.ancillary.insurance;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
@TableName("insurance_order")
public class InsuranceOrder {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String orderNo;
    private String bizNo;
    private String insuranceOrderNo;
    private String productType;
    private String productProvider;
    private String channel;
    /**
     * The row holds two currency codes, currency and costMarkUpCurrency, which are separate
     * columns and need not hold the same code.
     */
    private String currency;
    private String costMarkUpCurrency;
    private BigDecimal totalSalePrice;
    /**
     * isAfterSale is a nullable Integer flag.
     */
    private Integer isAfterSale;
    private LocalDateTime payTime;
    private LocalDateTime issuedTime;
    private Integer status;
    private Integer logicalDelete;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
