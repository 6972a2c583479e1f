/*
 * View of one ad-hoc payment order. It links the new adOrderNo to the original order and user
 * order, and carries the payment link and its expiry. It also keeps the gateway's settlement
 * price, currency and exchange rate, which are strings, while price is a BigDecimal.
 */
package com.pribedor.airytrip.order.resp.adPayment;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import lombok.Data;

@Data
public class OrderAdVO {
    private String adOrderNo;
    private String orderNo;
    private String userOrder;
    private String brand;
    private String cid;
    private String productType;
    private BigDecimal price;
    private String currency;
    /**
     * Integer status code; its meanings are not defined here.
     */
    private Integer paymentStatus;
    private String paymentNo;
    private String transactionId;
    private String firstName;
    private String lastName;
    private String email;
    private String paymentUrl;
    private LocalDateTime expirationTime;
    private String remark;
    private String createUser;
    private LocalDateTime createTime;
    private String paymentGateway;
    private String payCurrency;
    private String gatewaySettlementPrice;
    private String gatewaySettlementCurrency;
    private String gatewayExchangeRate;
}
