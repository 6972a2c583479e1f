/*
 * Maps an ancillary_bundle_order row, the order-level record of a bundle sale keyed by
 * ancillaryBundleOrderNo and tied to the main order by orderNo and bizNo.
 */
package com.pribedor.airytrip.entity.ancillary.bundle;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
@TableName("ancillary_bundle_order")
public class AncillaryBundleOrder {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String orderNo;
    private String bizNo;
    private String ancillaryBundleOrderNo;
    /**
     * bundleType is a raw Integer here, while BundlePolicy maps its bundleType to
     * AncillaryBundleTypeEnum through a type handler.
     */
    private Integer bundleType;
    private String channel;
    private String currency;
    private BigDecimal totalSalePrice;
    private BigDecimal discountRate;
    private BigDecimal orderProfit;
    private LocalDateTime payTime;
    private LocalDateTime issuedTime;
    private Integer status;
    private Integer logicalDelete;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
