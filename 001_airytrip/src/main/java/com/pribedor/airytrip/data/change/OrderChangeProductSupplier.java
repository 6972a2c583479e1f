/*
 * Entity for order_change_product_supplier: supplier-side amounts for a change product. It has its
 * own changeProductSupplierOrderNo, shares changeProductOrderNo and changeId with
 * order_change_product, and stores a per-passenger supplier price gap, penalty, service fee and
 * total, each with a currency field. It also carries supplierName and supplierSegment.
 */
package com.pribedor.airytrip.data.change;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName("order_change_product_supplier")
public class OrderChangeProductSupplier {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String changeOrderNo;
    private String orderNo;
    private String changeProductOrderNo;
    private String changeProductSupplierOrderNo;
    private String bizNo;
    private String changeId;
    private String passengerId;
    private String supplierName;
    private String supplierSegment;
    private BigDecimal supplierPriceGap;
    private String supplierPriceGapCurrency;
    private BigDecimal supplierChangePenalty;
    private String supplierChangePenaltyCurrency;
    private BigDecimal supplierServiceFee;
    private String supplierServiceFeeCurrency;
    /**
     * supplierTotal is stored on its own; nothing in this class computes it from the other
     * supplier amounts, which may also be in different currencies.
     */
    private BigDecimal supplierTotal;
    private String supplierTotalCurrency;
    private Integer changeProductType;
    private Integer changeType;
    private Integer orderStatus;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
    private String createUser;
    private String updateUser;
}
