/*
 * Flat row for a payment order list: order and bill numbers, transaction, amount and currency,
 * channel and method, risk-control fields, and the free-text record and reason fields.
 */
package com.pribedor.airytrip.pojo.payment;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import lombok.Data;

@Data
public class OrderInfo {
    private Long id;
    private String billNo;
    private String orderNo;
    private String bizOrderNo;
    private String transactionId;
    private String brand;
    private String market;
    private BigDecimal orderAmount;
    private String currency;
    private String paymentMethod;
    private String paymentType;
    private LocalDateTime createTime;
    private String gateway;
    private String transactionStatus;
    private String riskControlProvider;
    private String riskControlStatus;
    /**
     * Kept as a String, unlike createTime, which is a LocalDateTime, so no date parsing happens in
     * this class.
     */
    private String paymentSuccessTime;
    private String cardIssuerCountry;
    private String record;
    private String reason;
}
