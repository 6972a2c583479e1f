/*
 * Maps an ancillary_bundle_order_item row, one bundle line per passenger under the bundle order
 * named by ancillaryBundleOrderNo.
 */
package com.pribedor.airytrip.entity.ancillary.bundle;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
@TableName("ancillary_bundle_order_item")
public class AncillaryBundleOrderItem {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String orderNo;
    private String bizNo;
    private String ancillaryBundleOrderNo;
    private String passengerNo;
    private String bundleCategory;
    /**
     * Sale, cost and mark-up prices sit beside itemProfit as stored values; this class does not
     * compute one from the others.
     */
    private BigDecimal salePrice;
    private BigDecimal costPrice;
    private BigDecimal markUpPrice;
    private BigDecimal itemProfit;
    private Integer status;
    private Integer logicalDelete;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
