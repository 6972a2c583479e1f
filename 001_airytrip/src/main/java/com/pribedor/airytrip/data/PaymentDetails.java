/*
 * Entity of the payment_details table, with one row per payment transaction that holds the order
 * and route context, fares and amounts paid, gateway and card data, 3-D Secure results and the
 * third-party risk control outcome. Most fields are text, including times and yes/no values such
 * as isLiabilityShift, while fares and amounts paid are BigDecimal.
 */
package com.pribedor.airytrip.data;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

import java.math.BigDecimal;

@Data
@TableName("payment_details")
public class PaymentDetails {
    /**
     * The database auto increment assigns id, so it is left null on insert.
     */
    @TableId(type = IdType.AUTO)
    private Long id;
    private String payUniqueId;
    private String userGroupCode;
    private String businessCreateTime;
    private String orderGenerationTime;
    private String dataDate;
    private String dayOfTheWeek;
    private String cidSite;
    private String paymentNo;
    private String brand;
    private String metaSource;
    private String metaSubSite;
    private String supplier;
    private String subSupplier;
    /**
     * order, from and to are backquoted because they are SQL keywords; generated statements need
     * the quotes.
     */
    @TableField("`order`")
    private String order;
    private String lifecycleId;
    private String transactionId;
    private String transactionType;
    private String authorizationType;
    private String transactionResult;
    private String paymentFailureReasons;
    private String reasonCode;
    private String filterReason;
    private String pan;
    @TableField("`from`")
    private String from;
    @TableField("`to`")
    private String to;
    private String departureTime;
    private String returnTime;
    private BigDecimal adultFare;
    private BigDecimal adultTaxesFees;
    private BigDecimal childFare;
    private BigDecimal childTaxesFees;
    private BigDecimal infantFare;
    private BigDecimal infantFaxesFees;
    private String devices;
    private String airlines;
    private Integer onewayRoundTrip;
    /**
     * actualFare and actualPayment are BigDecimal, while actualPaymentInUsd and pricingFxInB2c are
     * text, so any arithmetic on those two needs parsing first.
     */
    private BigDecimal actualFare;
    private BigDecimal actualPayment;
    private String userCurrency;
    private String pricingFxInB2c;
    private String actualPaymentInUsd;
    private String processChannel;
    private String acquiringBank;
    private String emailAddress;
    private String paymentGateway;
    private String paymentMethod;
    private String paymentStatus;
    private String paymentDeclinedCode;
    /**
     * Request and response times are text, so working out a duration between them needs parsing.
     */
    private String paymentRequestTime;
    private String paymentResponseTime;
    private String paymentGatewaySettlementCurrency;
    private String externalSchemeIdentifier;
    private String schemeTokenUsed;
    private String cardBin;
    private String issuerBank;
    private String issuingCountry;
    private String cardType;
    private String cardBrand;
    private String isLiabilityShift;
    private String cvv2Result;
    /**
     * The 3-D Secure fields are all strings, not booleans or enums.
     */
    private String threeDsIs3d;
    private String threeDsAuthenticationMethod;
    private String threeDsEci;
    private String threeDVersion;
    private String threeDMessageVersion;
    private String psd2Scope;
    private String acquirerDecisionReason;
    private String authCode;
    /**
     * applyThirdPartyRiskControl and passThirdPartyRc are text values, not Boolean.
     */
    private String applyThirdPartyRiskControl;
    private String riskControlSupplier;
    private String passThirdPartyRc;
    private String thirdPartyRcRejectReason;
    private String createUser;
    private String createTime;
}
