/*
 * Maps one row of c_payment_channel_config: fee settings for a brand, payment gateway, gateway and
 * settlement currencies, card country and card type. Most fee kinds come as a triple of percent,
 * absolute amount and that amount's currency, e.g. threeDsVerifyPercent, threeDsVerifyAbs and
 * threeDsVerifyCurrency. Nothing here says how the percent and absolute parts combine, so that
 * rule lives with the callers. The remaining fee columns are plain text.
 */
package com.pribedor.airytrip.entity.policy;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("c_payment_channel_config")
public class CPaymentChannelConfig {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String policyId;
    private String brand;
    private String paymentGwName;
    private String paymentGwCurrency;
    private String settlementCurrency;
    private String cardCountry;
    private String cardTypeName;
    /**
     * Percent and absolute amounts use BigDecimal to keep exact values. Each ...Currency column
     * belongs to its Abs partner, not to the percent.
     */
    private BigDecimal threeDsVerifyPercent;
    private BigDecimal threeDsVerifyAbs;
    private String threeDsVerifyCurrency;
    private BigDecimal paymentContractPercent;
    private BigDecimal paymentContractAbs;
    private String paymentContractCurrency;
    private BigDecimal rejectPercent;
    private BigDecimal rejectAbs;
    private String rejectCurrency;
    private BigDecimal appealPercent;
    private BigDecimal appealAbs;
    private String appealCurrency;
    private BigDecimal refundPercent;
    private BigDecimal refundAbs;
    private String refundCurrency;
    private BigDecimal processingPercent;
    private BigDecimal processingAbs;
    private String processingCurrency;
    private BigDecimal icPlusPercent;
    private BigDecimal icPlusAbs;
    private String icPlusCurrency;
    /**
     * These fee columns are Strings, unlike the BigDecimal triples above, so the writer sets their
     * format and the reader must parse them.
     */
    private String interchangeFee;
    private String schemeFee;
    private String gatewayCommission;
    private String fxFee;
    private String fixedFee;
    private String fixedFeeCurrency;
    private String mdr;
    private String createUser;
    private String updateUser;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
