/*
 * Entity for order_ad: a record keyed by adOrderNo and linked to orderNo. It holds the product, a
 * paymentUrl with its expirationTime, the payment state and result (paymentNo, transactionId,
 * channel, payTime) and the buyer's contact details. It also stores three amounts, each in its own
 * currency: price, payToBusinessAmount and supplierPrice.
 */
package com.pribedor.airytrip.data.order;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.time.LocalDateTime;
import java.math.BigDecimal;
import lombok.Data;

@Data
@TableName("order_ad")
public class OrderAd {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String orderNo;
    private String adOrderNo;
    private String brand;
    private String meta;
    private String cid;
    private String market;
    private String productNo;
    private String product;
    private String paymentUrl;
    private LocalDateTime expirationTime;
    /**
     * paymentStatus is an Integer code whose values this class does not define.
     */
    private Integer paymentStatus;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
    private String createUser;
    private String userOrder;
    private String paymentNo;
    private String transactionId;
    private String channel;
    private String currency;
    /**
     * price, payToBusinessAmount and supplierPrice are in currency, businessCurrency and
     * supplierCurrency respectively, so they cannot be compared without conversion.
     */
    private BigDecimal price;
    private LocalDateTime payTime;
    private String businessCurrency;
    private BigDecimal payToBusinessAmount;
    private String firstName;
    private String lastName;
    private String email;
    private String areaCode;
    private String nationality;
    private String phone;
    private String remark;
    private String productType;
    private String supplier;
    private String supplierCurrency;
    private BigDecimal supplierPrice;
}
