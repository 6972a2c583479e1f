/*
 * Maps one row of payment_bill: a payment record with its risk level, type, category and decision,
 * order and transaction numbers, card details, amounts, and the platform, market and meta. Amounts
 * are BigDecimal while gatewayFee is a String, so fee arithmetic needs a parse first. @Data gives
 * the accessors and the database assigns id.
 */
package com.pribedor.airytrip.entity.payment;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName("payment_bill")
public class PaymentBill {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String billNo;
    private String riskLevel;
    private String riskType;
    private String platform;
    private Integer status;
    private String riskCategory;
    private String riskAssessmentDecide;
    private LocalDateTime finishedTime;
    private String cardIssuer;
    private String market;
    private String reason;
    private String orderNo;
    private String transactionId;
    private String bizOrderNo;
    /**
     * orderAmount and payAmount are separate columns sharing one currency field; nothing here
     * states that they match.
     */
    private BigDecimal orderAmount;
    private String currency;
    private String brand;
    private String paymentType;
    private String paymentMethod;
    private String nameOnCard;
    private String cardBin;
    private BigDecimal payAmount;
    private String settlement;
    private LocalDateTime createTime;
    private Integer type;
    private String gatewayFee;
    private String gatewayStatus;
    /**
     * The class has columns for the card BIN and last four digits but none for a full card number.
     */
    private String creditCardLast4Digits;
    private String meta;
    private String email;
    private LocalDateTime businessCreateTime;
}
