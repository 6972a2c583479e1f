/*
 * Holds one row of a payment-verification Excel sheet handled with EasyExcel. Each field with an
 * Excel property becomes a column whose header is the given bilingual text, while fields marked
 * ignored stay on the object but get no column. Lombok adds accessors, equals, hashCode, toString
 * and a builder that goes through the all-arguments constructor. It also adds a no-arguments
 * constructor, which reflection-based row mapping such as EasyExcel reading needs in order to
 * create instances.
 */
package com.pribedor.airytrip.service.impl.data.dhub;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

/**
 * <p>
 * 支付核对数据的 Excel 行
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class VerifyPayInfo {

    /**
     * No field sets a column index or order, so columns follow field declaration order, and moving
     * a field moves its column in the sheet. Dates are kept as String, so the cell holds exactly
     * the text that was set, with no date conversion.
     */
    @ExcelProperty(value = "日期 Date")
    private String dataDate;
    @ExcelProperty(value = "星期Day of the Week")
    private String dayWeek;
    @ExcelProperty(value = "cid站点 CID Site")
    private String source;
    @ExcelProperty(value = "品牌 Brand")
    private String brand;
    @ExcelProperty(value = "meta来源 Meta Source")
    private String metaSource;
    @ExcelProperty(value = "子站点 Meta Subsite")
    private String childSite;
    @ExcelProperty(value = "一级供应商 Supplier")
    private String siteProvider;
    @ExcelProperty(value = "二级供应商 Sub-Supplier")
    private String subProvider;
    @ExcelProperty(value = "订单号 Order")
    private String orderNumber;

    /**
     * Payment and transaction identifiers are Strings, so long numeric IDs are written as text and
     * keep every digit and any leading zeros.
     */
    @ExcelProperty(value = "支付号 PaymentNo")
    private String paymentNo;
    @ExcelProperty(value = "Lifecycle ID(relatedTransactionId)")
    private String relatedTransactionId;
    @ExcelProperty(value = "支付网关交易编号 Transaction ID")
    private String transactionId;
    @ExcelProperty(value = "Transaction Type")
    private String transactionType;
    @ExcelProperty(value = "Authorization Type")
    private String authorizationType;
    @ExcelProperty(value = "交易结果 Transaction Result")
    private String transactionResult;
    @ExcelProperty(value = "支付失败原因 Payment Failure Reason(s)")
    private String reason;
    @ExcelProperty(value = "Reason Code")
    private String reasonCode;
    @ExcelProperty(value = "Filter Reason")
    private String filterReason;
    /**
     * Card number, BIN and the other card details are written exactly as stored, because the class
     * applies no formatting of its own.
     */
    @ExcelProperty(value = "卡号 PAN")
    private String cardNumber;
    @ExcelProperty(value = "出发地 From")
    private String departCode;
    @ExcelProperty(value = "到达地 To")
    private String arriveCode;
    @ExcelProperty(value = "去程时间 Departure Time")
    private String departDate;
    @ExcelProperty(value = "回程时间 Return Time")
    private String returnDate;
    @ExcelProperty(value = "航班号 Flight(s)")
    private String flightNumber;
    /**
     * Fare and tax amounts are BigDecimal, so they go out as numeric cells at the precision they
     * were set with, and a null amount leaves its cell empty.
     */
    @ExcelProperty(value = "成人票价格 Adult Fare")
    private BigDecimal adultPrice;
    @ExcelProperty(value = "成人税价格 Adult Taxes & Fees")
    private BigDecimal adultTax;
    @ExcelProperty(value = "儿童票价格 Child Fare")
    private BigDecimal childPrice;
    @ExcelProperty(value = "儿童税价格 Child Taxes & Fees")
    private BigDecimal childTax;
    @ExcelProperty(value = "婴儿票价格 Infant Fare")
    private BigDecimal infantPrice;
    @ExcelProperty(value = "婴儿税价格 Infant Taxes & Fees")
    private BigDecimal infantTax;
    @ExcelProperty(value = "用户设备 Device(s)")
    private String userDevice;
    @ExcelProperty(value = "航司 Airline(s)")
    private String validatingCarrier;
    @ExcelProperty(value = "单程/往返 Oneway/Roundtrip")
    private String tripTypeName;
    /**
     * This column holds the fare the user paid, while the next holds the total payment, and both
     * are separate from the per-passenger fare and tax columns.
     */
    @ExcelProperty(value = "用户支付票价 Actual Fare")
    private BigDecimal tatalPrice;
    @ExcelProperty(value = "用户支付总价 Actual Payment")
    private BigDecimal tatalPriceAll;
    @ExcelProperty(value = "用户支付币种 User Currency")
    private String currency;
    /**
     * The rate and the USD amount are only carried here and nothing in this class derives one from
     * the other, so the sheet shows whatever values the caller set.
     */
    @ExcelProperty(value = "汇率Pricing FX in B2C")
    private BigDecimal rate;
    @ExcelProperty(value = "用户支付总价折算美元 Actual Payment in USD")
    private BigDecimal actualPaymentInUsd;

    @ExcelProperty(value = "Process Channel")
    private String processChannel;
    @ExcelProperty(value = "Acquiring Bank")
    private String acquiringBank;
    @ExcelProperty(value = "Email Address")
    private String email;
    @ExcelProperty(value = "支付网关 Payment Gateway")
    private String platform;
    @ExcelProperty(value = "支付方式 Payment Method")
    private String paymentMethod;
    @ExcelProperty(value = "支付状态 Payment Status")
    private String payStatus;
    @ExcelProperty(value = "Payment Declined Code")
    private String resultCode;
    @ExcelProperty(value = "支付调起时间 Payment Request Time")
    private String createdPaymentTime;
    @ExcelProperty(value = "支付回调时间 Payment Response Time")
    private String createdPaymentCallBackTime;

    /**
     * Ignored fields take no column slot, so the remaining columns close up around them.
     */
    @ExcelIgnore
    private String message;
    /**
     * Because the ignored field above takes no slot, the settlement-currency column comes directly
     * after Payment Response Time and before External Scheme Identifier.
     */
    @ExcelProperty(value = "支付网关应收币种 Payment Gateway Settlement Currency")
    private String platformCurrency;
    @ExcelIgnore
    private String createTime;
    @ExcelIgnore
    private String syncTime;
    /**
     * The status is a boxed Integer, so it can be null when unset, unlike a primitive int.
     */
    @ExcelIgnore
    private Integer status;
    @ExcelIgnore
    private String requestId;
    @ExcelProperty(value = "External Scheme Identifier")
    private String externalSchemeIdentifier;
    @ExcelProperty(value = "Scheme Token Used")
    private String schemeTokenUsed;
    @ExcelProperty(value = "Card BIN")
    private String cardBin;
    @ExcelProperty(value = "发卡银行 Issuer Bank")
    private String issuerBank;
    @ExcelProperty(value = "发卡国家 Issuing Country")
    private String issuingCountry;
    @ExcelProperty(value = "Card Type")
    private String cardType;
    @ExcelProperty(value = "Card Brand")
    private String cardBrand;
    @ExcelProperty(value = "Is Liability Shift")
    private String isLiabilityShift;
    @ExcelProperty(value = "CVV2 Result")
    private String cvv2Reply;

    /**
     * Yes/no flags such as 3DS and liability shift are Strings, so the sheet shows their stored
     * text rather than boolean cells.
     */
    @ExcelProperty(value = "是否3DS Is 3D")
    private String is3d;
    @ExcelProperty(value = "3DS 认证方式 3DS Authentication Method")
    private String authenticationFlow3ds;
    @ExcelProperty(value = "3DS ECI")
    private String eci3Ds;
    @ExcelProperty(value = "3D Version")
    private String threeDVersion;
    @ExcelProperty(value = "3D Message Version")
    private String threeDMessageVersion;
    @ExcelProperty(value = "PSD2 Scope")
    private String psd2Scope;
    @ExcelProperty(value = "Acquirer Decision Reason")
    private String acquirerDecisionReason;
    @ExcelProperty(value = "AuthCode")
    private String authCode;
    /**
     * The third-party risk-control columns close the row because they are the last fields
     * declared.
     */
    @ExcelProperty(value = "Apply Third Party Risk Control")
    private String applyThirdPartyRiskControl;
    @ExcelProperty(value = "Risk Control Supplier")
    private String riskControlSupplier;
    @ExcelProperty(value = "Pass Third Party RC")
    private String passThirdPartyRc;
    @ExcelProperty(value = "Third Party RC Reject Reason")
    private String thirdPartyRcRejectReason;
}
