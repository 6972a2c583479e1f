/*
 * Entity for order_air_aggregator. It puts into one row fields that other entities in this package
 * keep separately, such as supplier and subSupplier, payment method and gateway, departure times,
 * segmentInfo and journey, supplierOrderNo, pnr, ticketNo and passengerName.
 */
package com.pribedor.airytrip.data.order;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName("order_air_aggregator")
public class OrderAirAggregator {
    @TableId(type = IdType.AUTO)
    private Long id;
    /**
     * Lombok generates getCCreateTime and setCCreateTime for this field, and bean or JSON tooling
     * may derive a property name from those accessors that differs from the field name. Check the
     * serialized name before renaming.
     */
    private LocalDateTime cCreateTime;
    private String orderNo;
    private String paymentMethod;
    private String cid;
    private String supplier;
    private String subSupplier;
    private LocalDateTime depTime;
    private String device;
    private Integer orderStatus;
    private String email;
    private String mobile;
    private String paymentGateway;
    private String offerType;
    private String groupCode;
    private String bundleType;
    /**
     * useVoucher and paxIdModStatus are Integer codes whose values this class does not define.
     */
    private Integer useVoucher;
    private String markupAutoPrice;
    private String markupPriceChange;
    private String payCurrency;
    private BigDecimal payPrice;
    private LocalDateTime depTimeDb;
    /**
     * segmentInfo, journey and product are plain strings, so the writer must encode any structure
     * in them.
     */
    private String segmentInfo;
    private String journey;
    private LocalDateTime payTime;
    private String supplierOrderNo;
    private String productOrderNo;
    private Integer paxIdModStatus;
    private String pnr;
    private String ticketNo;
    private String passengerName;
    private String product;
}
