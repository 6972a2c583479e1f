/*
 * Holds one payment row for a trip order and maps it to a spreadsheet. The row covers sale
 * channel, supplier, order and payment numbers, gateway result, card and 3DS data, route and
 * flights, fares and taxes, and third-party risk-control outcome. Each exported field carries an
 * @ExcelProperty header and a width of 20. message, createTime, syncTime, status and requestId are
 * marked @ExcelIgnore and never reach the sheet. An instance is filled through PayInfo.builder()
 * and build(), through the all-arguments constructor, or through the no-argument constructor plus
 * chained setters. No member computes or checks a value, and equals, hashCode and toString walk
 * every field, including the ignored ones.
 */
package com.pribedor.airytrip.data;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import io.swagger.annotations.ApiModel;

import java.math.BigDecimal;

@ApiModel("PayInfo")
public class PayInfo {
    /**
     * The first exported column, headed CID Site after its Chinese label. The header text is the
     * literal string in the annotation, so editing it changes the header in every sheet produced.
     * Anything that later reads the sheet back by header name depends on that exact text.
     */
    @ExcelProperty("cid站点 CID Site")
    @ColumnWidth(20)
    private String source;
    /**
     * brand is plain text with no fixed set of values. The sheet shows whatever the caller stored,
     * and null while unset.
     */
    @ExcelProperty("品牌 Brand")
    @ColumnWidth(20)
    private String brand;
    /**
     * metaSource and childSite sit side by side as the Meta Source and Meta Subsite columns.
     * Nothing here ties a subsite to its source, so the pairing shown in a row is whatever the
     * caller put together.
     */
    @ExcelProperty("meta来源 Meta Source")
    @ColumnWidth(20)
    private String metaSource;
    @ExcelProperty("子站点 Meta Subsite")
    @ColumnWidth(20)
    private String childSite;
    /**
     * siteProvider and subProvider are exported as Supplier and Sub-Supplier. The two levels are
     * independent Strings, so a row may carry a sub-supplier with no supplier set.
     */
    @ExcelProperty("一级供应商 Supplier")
    @ColumnWidth(20)
    private String siteProvider;
    @ExcelProperty("二级供应商 Sub-Supplier")
    @ColumnWidth(20)
    private String subProvider;
    /**
     * Nothing in this class treats orderNumber or paymentNo as a key. equals and hashCode compare
     * every field, so two rows sharing both numbers but differing anywhere else are different
     * entries in a set or map.
     */
    @ExcelProperty("订单号 Order")
    @ColumnWidth(20)
    private String orderNumber;
    /**
     * paymentNo is a String, so any leading zeros or letters survive in the cell as text.
     */
    @ExcelProperty("支付号 PaymentNo")
    @ColumnWidth(20)
    private String paymentNo;
    /**
     * The header keeps the field name relatedTransactionId in parentheses after the Lifecycle ID
     * label, so the sheet shows both. transactionId just below is a separate column headed
     * Transaction ID.
     */
    @ExcelProperty("Lifecycle ID(relatedTransactionId)")
    @ColumnWidth(20)
    private String relatedTransactionId;
    @ExcelProperty("支付网关交易编号 Transaction ID")
    @ColumnWidth(20)
    private String transactionId;
    /**
     * Some headers, such as Transaction Type and Authorization Type, carry only an English label
     * while others are bilingual. Each header is written exactly as its annotation string reads.
     */
    @ExcelProperty("Transaction Type")
    @ColumnWidth(20)
    private String transactionType;
    @ExcelProperty("Authorization Type")
    @ColumnWidth(20)
    private String authorizationType;
    /**
     * transactionResult is independent of payStatus further down. Both are free text, and the
     * class never checks that they agree.
     */
    @ExcelProperty("交易结果 Transaction Result")
    @ColumnWidth(20)
    private String transactionResult;
    /**
     * reason, reasonCode and filterReason are three separate text columns about why a payment did
     * not go through. None is derived from another, so a caller that fills only reason leaves the
     * other two null.
     */
    @ExcelProperty("支付失败原因 Payment Failure Reason(s)")
    @ColumnWidth(20)
    private String reason;
    @ExcelProperty("Reason Code")
    @ColumnWidth(20)
    private String reasonCode;
    @ExcelProperty("Filter Reason")
    @ColumnWidth(20)
    private String filterReason;
    /**
     * The card number is held as a String, so a long digit run exports as text without numeric
     * rounding or loss of leading zeros; the header labels it PAN. cardBin further down is a
     * separate field and is not taken from this value here.
     */
    @ExcelProperty("卡号 PAN")
    @ColumnWidth(20)
    private String cardNumber;
    /**
     * departCode and arriveCode are the From and To columns. They are free text with no length or
     * format check.
     */
    @ExcelProperty("出发地 From")
    @ColumnWidth(20)
    private String departCode;
    @ExcelProperty("到达地 To")
    @ColumnWidth(20)
    private String arriveCode;
    /**
     * departDate and returnDate are Strings, not date types. The sheet shows them as text in
     * whatever format the caller used, and this class never parses or orders them.
     */
    @ExcelProperty("去程时间 Departure Time")
    @ColumnWidth(20)
    private String departDate;
    @ExcelProperty("回程时间 Return Time")
    @ColumnWidth(20)
    private String returnDate;
    /**
     * The header reads Flight(s), yet the field is a single String. Several flights, if present,
     * share one cell in whatever form the caller joined them; nothing here splits them.
     */
    @ExcelProperty("航班号 Flight(s)")
    @ColumnWidth(20)
    private String flightNumber;
    /**
     * The six fare and tax fields are BigDecimal, so amounts keep the exact digits and scale they
     * were set with. No method sums them: with adultPrice 100.00 and adultTax 20.50, tatalPrice
     * below stays null until a caller sets it, and is not 120.50.
     */
    @ExcelProperty("成人票价格 Adult Fare")
    @ColumnWidth(20)
    private BigDecimal adultPrice;
    @ExcelProperty("成人税价格 Adult Taxes & Fees")
    @ColumnWidth(20)
    private BigDecimal adultTax;
    @ExcelProperty("儿童票价格 Child Fare")
    @ColumnWidth(20)
    private BigDecimal childPrice;
    @ExcelProperty("儿童税价格 Child Taxes & Fees")
    @ColumnWidth(20)
    private BigDecimal childTax;
    @ExcelProperty("婴儿票价格 Infant Fare")
    @ColumnWidth(20)
    private BigDecimal infantPrice;
    @ExcelProperty("婴儿税价格 Infant Taxes & Fees")
    @ColumnWidth(20)
    private BigDecimal infantTax;
    /**
     * The header reads Device(s) while the field is one String, so several devices would share one
     * cell as given.
     */
    @ExcelProperty("用户设备 Device(s)")
    @ColumnWidth(20)
    private String userDevice;
    /**
     * validatingCarrier is exported under the header Airline(s), so the column name in the sheet
     * differs from the field name.
     */
    @ExcelProperty("航司 Airline(s)")
    @ColumnWidth(20)
    private String validatingCarrier;
    /**
     * tripTypeName is a text label for one-way or round trip. It is not linked to returnDate, so a
     * round-trip label with a null returnDate still exports.
     */
    @ExcelProperty("单程/往返 Oneway/Roundtrip")
    @ColumnWidth(20)
    private String tripTypeName;
    /**
     * tatalPrice is headed Actual Fare and tatalPriceAll Actual Payment. The same spelling runs
     * through their getters, setters and builder methods, so renaming a field means renaming all
     * of those. The column header would stay the same, because it comes from the annotation.
     */
    @ExcelProperty("用户支付票价 Actual Fare")
    @ColumnWidth(20)
    private BigDecimal tatalPrice;
    @ExcelProperty("用户支付总价 Actual Payment")
    @ColumnWidth(20)
    private BigDecimal tatalPriceAll;
    /**
     * currency holds the user-side currency as text. platformCurrency further down holds the
     * gateway settlement currency, and the two are never compared or converted here.
     */
    @ExcelProperty("用户支付币种 User Currency")
    @ColumnWidth(20)
    private String currency;
    /**
     * rate and actualPaymentInUsd are both stored as given, and nothing here multiplies or
     * divides. If a caller sets tatalPriceAll 200 and rate 0.5, actualPaymentInUsd stays whatever
     * was set, null by default, rather than becoming 100.
     */
    @ExcelProperty("汇率Pricing FX in B2C")
    @ColumnWidth(20)
    private BigDecimal rate;
    @ExcelProperty("用户支付总价折算美元 Actual Payment in USD")
    @ColumnWidth(20)
    private BigDecimal actualPaymentInUsd;
    /**
     * processChannel and acquiringBank are English-only columns, kept as plain text with no lookup
     * against a list.
     */
    @ExcelProperty("Process Channel")
    @ColumnWidth(20)
    private String processChannel;
    @ExcelProperty("Acquiring Bank")
    @ColumnWidth(20)
    private String acquiringBank;
    /**
     * email is stored and exported as given, with no format check. Because it is a String, equals
     * compares it case-sensitively.
     */
    @ExcelProperty("Email Address")
    @ColumnWidth(20)
    private String email;
    /**
     * platform is exported under the header Payment Gateway. Someone looking for the gateway
     * column by field name has to search the annotation text instead.
     */
    @ExcelProperty("支付网关 Payment Gateway")
    @ColumnWidth(20)
    private String platform;
    @ExcelProperty("支付方式 Payment Method")
    @ColumnWidth(20)
    private String paymentMethod;
    /**
     * payStatus is free text and is never tied to transactionResult or resultCode by any code in
     * this class.
     */
    @ExcelProperty("支付状态 Payment Status")
    @ColumnWidth(20)
    private String payStatus;
    /**
     * resultCode appears in the sheet as Payment Declined Code. The field name and the header
     * differ, so a search for either will not find the other.
     */
    @ExcelProperty("Payment Declined Code")
    @ColumnWidth(20)
    private String resultCode;
    /**
     * Both payment times are Strings kept as given. The class does not check that the callback
     * time is later than the request time, or that either one parses.
     */
    @ExcelProperty("支付调起时间 Payment Request Time")
    @ColumnWidth(20)
    private String createdPaymentTime;
    @ExcelProperty("支付回调时间 Payment Response Time")
    @ColumnWidth(20)
    private String createdPaymentCallBackTime;
    @ExcelIgnore
    private String message;
    /**
     * platformCurrency is declared after the ignored message field. The ignored field takes no
     * column position, so in the export this column directly follows Payment Response Time.
     */
    @ExcelProperty("支付网关应收币种 Payment Gateway Settlement Currency")
    @ColumnWidth(20)
    private String platformCurrency;
    /**
     * createTime and syncTime are excluded from the sheet like message. They still travel with the
     * object and take part in equality and hashing.
     */
    @ExcelIgnore
    private String createTime;
    @ExcelIgnore
    private String syncTime;
    /**
     * status is the only Integer field and is excluded from the sheet. It may be null, so unboxing
     * getStatus() into an int throws a NullPointerException unless it is checked first.
     */
    @ExcelIgnore
    private Integer status;
    /**
     * requestId is the last export-ignored field. Every field declared after it has a column.
     */
    @ExcelIgnore
    private String requestId;
    /**
     * externalSchemeIdentifier and schemeTokenUsed are plain text columns. schemeTokenUsed reads
     * like a flag but stores whatever text the caller supplied.
     */
    @ExcelProperty("External Scheme Identifier")
    @ColumnWidth(20)
    private String externalSchemeIdentifier;
    @ExcelProperty("Scheme Token Used")
    @ColumnWidth(20)
    private String schemeTokenUsed;
    /**
     * cardBin is set on its own and is not cut from cardNumber, so the two may disagree if callers
     * fill them from different sources.
     */
    @ExcelProperty("Card BIN")
    @ColumnWidth(20)
    private String cardBin;
    /**
     * issuerBank and issuingCountry are free text, with no code format enforced for the country.
     */
    @ExcelProperty("发卡银行 Issuer Bank")
    @ColumnWidth(20)
    private String issuerBank;
    @ExcelProperty("发卡国家 Issuing Country")
    @ColumnWidth(20)
    private String issuingCountry;
    /**
     * cardType and cardBrand are separate text columns; neither is derived from cardBin or
     * cardNumber here.
     */
    @ExcelProperty("Card Type")
    @ColumnWidth(20)
    private String cardType;
    @ExcelProperty("Card Brand")
    @ColumnWidth(20)
    private String cardBrand;
    /**
     * isLiabilityShift, is3d, applyThirdPartyRiskControl and passThirdPartyRc read like yes/no
     * flags but are Strings. A cell shows exactly the text stored, and no code maps true/false or
     * codes to words.
     */
    @ExcelProperty("Is Liability Shift")
    @ColumnWidth(20)
    private String isLiabilityShift;
    /**
     * cvv2Reply is exported under the header CVV2 Result and holds whatever reply text the caller
     * sets.
     */
    @ExcelProperty("CVV2 Result")
    @ColumnWidth(20)
    private String cvv2Reply;
    @ExcelProperty("是否3DS Is 3D")
    @ColumnWidth(20)
    private String is3d;
    /**
     * authenticationFlow3ds and eci3Ds carry the 3DS method and ECI as text, so an ECI like 05
     * keeps its leading zero in the cell.
     */
    @ExcelProperty("3DS 认证方式 3DS Authentication Method")
    @ColumnWidth(20)
    private String authenticationFlow3ds;
    @ExcelProperty("3DS ECI")
    @ColumnWidth(20)
    private String eci3Ds;
    /**
     * threeDVersion and threeDMessageVersion are two independent Strings. Nothing checks that they
     * match or that either is set when is3d is.
     */
    @ExcelProperty("3D Version")
    @ColumnWidth(20)
    private String threeDVersion;
    @ExcelProperty("3D Message Version")
    @ColumnWidth(20)
    private String threeDMessageVersion;
    /**
     * psd2Scope and acquirerDecisionReason are free-text columns with English-only headers.
     */
    @ExcelProperty("PSD2 Scope")
    @ColumnWidth(20)
    private String psd2Scope;
    @ExcelProperty("Acquirer Decision Reason")
    @ColumnWidth(20)
    private String acquirerDecisionReason;
    /**
     * authCode is a String, so alphanumeric codes and leading zeros pass through to the sheet
     * unchanged.
     */
    @ExcelProperty("AuthCode")
    @ColumnWidth(20)
    private String authCode;
    /**
     * The last four fields describe third-party risk control and are independent Strings.
     * thirdPartyRcRejectReason may be filled while passThirdPartyRc is null, and the class ties
     * none of them together.
     */
    @ExcelProperty("Apply Third Party Risk Control")
    @ColumnWidth(20)
    private String applyThirdPartyRiskControl;
    @ExcelProperty("Risk Control Supplier")
    @ColumnWidth(20)
    private String riskControlSupplier;
    @ExcelProperty("Pass Third Party RC")
    @ColumnWidth(20)
    private String passThirdPartyRc;
    @ExcelProperty("Third Party RC Reject Reason")
    @ColumnWidth(20)
    private String thirdPartyRcRejectReason;

    /**
     * Each call returns a new, empty builder, so builders never share state. Calling build() on it
     * with no other calls gives the same all-null state as new PayInfo().
     */
    public static PayInfoBuilder builder() {
        return new PayInfoBuilder();
    }

    /**
     * Every getter returns the stored reference with no default or copy, so any of them may return
     * null until its field is set. equals, hashCode and toString read the fields through these
     * getters.
     */
    public String getSource() {
        return this.source;
    }

    public String getBrand() {
        return this.brand;
    }

    public String getMetaSource() {
        return this.metaSource;
    }

    public String getChildSite() {
        return this.childSite;
    }

    public String getSiteProvider() {
        return this.siteProvider;
    }

    public String getSubProvider() {
        return this.subProvider;
    }

    public String getOrderNumber() {
        return this.orderNumber;
    }

    public String getPaymentNo() {
        return this.paymentNo;
    }

    public String getRelatedTransactionId() {
        return this.relatedTransactionId;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public String getTransactionType() {
        return this.transactionType;
    }

    public String getAuthorizationType() {
        return this.authorizationType;
    }

    public String getTransactionResult() {
        return this.transactionResult;
    }

    public String getReason() {
        return this.reason;
    }

    public String getReasonCode() {
        return this.reasonCode;
    }

    public String getFilterReason() {
        return this.filterReason;
    }

    public String getCardNumber() {
        return this.cardNumber;
    }

    public String getDepartCode() {
        return this.departCode;
    }

    public String getArriveCode() {
        return this.arriveCode;
    }

    public String getDepartDate() {
        return this.departDate;
    }

    public String getReturnDate() {
        return this.returnDate;
    }

    public String getFlightNumber() {
        return this.flightNumber;
    }

    /**
     * The BigDecimal comes back with its stored scale: an amount set as 10.0 is returned as 10.0,
     * not 10.00, and that scale decides equality below.
     */
    public BigDecimal getAdultPrice() {
        return this.adultPrice;
    }

    public BigDecimal getAdultTax() {
        return this.adultTax;
    }

    public BigDecimal getChildPrice() {
        return this.childPrice;
    }

    public BigDecimal getChildTax() {
        return this.childTax;
    }

    public BigDecimal getInfantPrice() {
        return this.infantPrice;
    }

    public BigDecimal getInfantTax() {
        return this.infantTax;
    }

    public String getUserDevice() {
        return this.userDevice;
    }

    public String getValidatingCarrier() {
        return this.validatingCarrier;
    }

    public String getTripTypeName() {
        return this.tripTypeName;
    }

    /**
     * Returns exactly what setTatalPrice or the builder stored; it is not worked out from the fare
     * and tax getters above it.
     */
    public BigDecimal getTatalPrice() {
        return this.tatalPrice;
    }

    public BigDecimal getTatalPriceAll() {
        return this.tatalPriceAll;
    }

    public String getCurrency() {
        return this.currency;
    }

    public BigDecimal getRate() {
        return this.rate;
    }

    /**
     * Returns the stored value only; no conversion from tatalPriceAll and rate happens on read.
     */
    public BigDecimal getActualPaymentInUsd() {
        return this.actualPaymentInUsd;
    }

    public String getProcessChannel() {
        return this.processChannel;
    }

    public String getAcquiringBank() {
        return this.acquiringBank;
    }

    public String getEmail() {
        return this.email;
    }

    public String getPlatform() {
        return this.platform;
    }

    public String getPaymentMethod() {
        return this.paymentMethod;
    }

    public String getPayStatus() {
        return this.payStatus;
    }

    public String getResultCode() {
        return this.resultCode;
    }

    public String getCreatedPaymentTime() {
        return this.createdPaymentTime;
    }

    public String getCreatedPaymentCallBackTime() {
        return this.createdPaymentCallBackTime;
    }

    /**
     * message can still be read by code even though the sheet never shows it.
     */
    public String getMessage() {
        return this.message;
    }

    public String getPlatformCurrency() {
        return this.platformCurrency;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getSyncTime() {
        return this.syncTime;
    }

    /**
     * A boxed Integer that may be null; compare with equals or check for null before unboxing.
     */
    public Integer getStatus() {
        return this.status;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public String getExternalSchemeIdentifier() {
        return this.externalSchemeIdentifier;
    }

    public String getSchemeTokenUsed() {
        return this.schemeTokenUsed;
    }

    public String getCardBin() {
        return this.cardBin;
    }

    public String getIssuerBank() {
        return this.issuerBank;
    }

    public String getIssuingCountry() {
        return this.issuingCountry;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getCardBrand() {
        return this.cardBrand;
    }

    /**
     * JavaBeans naming turns getIsLiabilityShift into the property isLiabilityShift, the same as
     * the field name; getIs3d likewise maps to is3d.
     */
    public String getIsLiabilityShift() {
        return this.isLiabilityShift;
    }

    public String getCvv2Reply() {
        return this.cvv2Reply;
    }

    public String getIs3d() {
        return this.is3d;
    }

    public String getAuthenticationFlow3ds() {
        return this.authenticationFlow3ds;
    }

    public String getEci3Ds() {
        return this.eci3Ds;
    }

    public String getThreeDVersion() {
        return this.threeDVersion;
    }

    public String getThreeDMessageVersion() {
        return this.threeDMessageVersion;
    }

    public String getPsd2Scope() {
        return this.psd2Scope;
    }

    public String getAcquirerDecisionReason() {
        return this.acquirerDecisionReason;
    }

    public String getAuthCode() {
        return this.authCode;
    }

    public String getApplyThirdPartyRiskControl() {
        return this.applyThirdPartyRiskControl;
    }

    public String getRiskControlSupplier() {
        return this.riskControlSupplier;
    }

    public String getPassThirdPartyRc() {
        return this.passThirdPartyRc;
    }

    public String getThirdPartyRcRejectReason() {
        return this.thirdPartyRcRejectReason;
    }

    /**
     * Setters return this instead of void, so calls chain as new
     * PayInfo().setSource(a).setBrand(b). java.beans.Introspector only lists void-returning setX
     * methods as write methods, so tools that rely on it alone see these properties as read-only.
     */
    public PayInfo setSource(String source) {
        this.source = source;
        return this;
    }

    public PayInfo setBrand(String brand) {
        this.brand = brand;
        return this;
    }

    public PayInfo setMetaSource(String metaSource) {
        this.metaSource = metaSource;
        return this;
    }

    public PayInfo setChildSite(String childSite) {
        this.childSite = childSite;
        return this;
    }

    public PayInfo setSiteProvider(String siteProvider) {
        this.siteProvider = siteProvider;
        return this;
    }

    public PayInfo setSubProvider(String subProvider) {
        this.subProvider = subProvider;
        return this;
    }

    public PayInfo setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
        return this;
    }

    public PayInfo setPaymentNo(String paymentNo) {
        this.paymentNo = paymentNo;
        return this;
    }

    public PayInfo setRelatedTransactionId(String relatedTransactionId) {
        this.relatedTransactionId = relatedTransactionId;
        return this;
    }

    public PayInfo setTransactionId(String transactionId) {
        this.transactionId = transactionId;
        return this;
    }

    public PayInfo setTransactionType(String transactionType) {
        this.transactionType = transactionType;
        return this;
    }

    public PayInfo setAuthorizationType(String authorizationType) {
        this.authorizationType = authorizationType;
        return this;
    }

    public PayInfo setTransactionResult(String transactionResult) {
        this.transactionResult = transactionResult;
        return this;
    }

    public PayInfo setReason(String reason) {
        this.reason = reason;
        return this;
    }

    public PayInfo setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
        return this;
    }

    public PayInfo setFilterReason(String filterReason) {
        this.filterReason = filterReason;
        return this;
    }

    public PayInfo setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        return this;
    }

    public PayInfo setDepartCode(String departCode) {
        this.departCode = departCode;
        return this;
    }

    public PayInfo setArriveCode(String arriveCode) {
        this.arriveCode = arriveCode;
        return this;
    }

    public PayInfo setDepartDate(String departDate) {
        this.departDate = departDate;
        return this;
    }

    public PayInfo setReturnDate(String returnDate) {
        this.returnDate = returnDate;
        return this;
    }

    public PayInfo setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
        return this;
    }

    /**
     * Stores the reference given. BigDecimal is immutable, so the caller keeping its own reference
     * cannot change this object's amount later.
     */
    public PayInfo setAdultPrice(BigDecimal adultPrice) {
        this.adultPrice = adultPrice;
        return this;
    }

    public PayInfo setAdultTax(BigDecimal adultTax) {
        this.adultTax = adultTax;
        return this;
    }

    public PayInfo setChildPrice(BigDecimal childPrice) {
        this.childPrice = childPrice;
        return this;
    }

    public PayInfo setChildTax(BigDecimal childTax) {
        this.childTax = childTax;
        return this;
    }

    public PayInfo setInfantPrice(BigDecimal infantPrice) {
        this.infantPrice = infantPrice;
        return this;
    }

    public PayInfo setInfantTax(BigDecimal infantTax) {
        this.infantTax = infantTax;
        return this;
    }

    public PayInfo setUserDevice(String userDevice) {
        this.userDevice = userDevice;
        return this;
    }

    public PayInfo setValidatingCarrier(String validatingCarrier) {
        this.validatingCarrier = validatingCarrier;
        return this;
    }

    public PayInfo setTripTypeName(String tripTypeName) {
        this.tripTypeName = tripTypeName;
        return this;
    }

    public PayInfo setTatalPrice(BigDecimal tatalPrice) {
        this.tatalPrice = tatalPrice;
        return this;
    }

    public PayInfo setTatalPriceAll(BigDecimal tatalPriceAll) {
        this.tatalPriceAll = tatalPriceAll;
        return this;
    }

    public PayInfo setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    /**
     * rate is stored as passed, with no range check; zero, negative or null are all accepted.
     */
    public PayInfo setRate(BigDecimal rate) {
        this.rate = rate;
        return this;
    }

    public PayInfo setActualPaymentInUsd(BigDecimal actualPaymentInUsd) {
        this.actualPaymentInUsd = actualPaymentInUsd;
        return this;
    }

    public PayInfo setProcessChannel(String processChannel) {
        this.processChannel = processChannel;
        return this;
    }

    public PayInfo setAcquiringBank(String acquiringBank) {
        this.acquiringBank = acquiringBank;
        return this;
    }

    public PayInfo setEmail(String email) {
        this.email = email;
        return this;
    }

    public PayInfo setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public PayInfo setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
        return this;
    }

    public PayInfo setPayStatus(String payStatus) {
        this.payStatus = payStatus;
        return this;
    }

    public PayInfo setResultCode(String resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public PayInfo setCreatedPaymentTime(String createdPaymentTime) {
        this.createdPaymentTime = createdPaymentTime;
        return this;
    }

    public PayInfo setCreatedPaymentCallBackTime(String createdPaymentCallBackTime) {
        this.createdPaymentCallBackTime = createdPaymentCallBackTime;
        return this;
    }

    /**
     * Setting message affects equality and hashing but not the exported sheet.
     */
    public PayInfo setMessage(String message) {
        this.message = message;
        return this;
    }

    public PayInfo setPlatformCurrency(String platformCurrency) {
        this.platformCurrency = platformCurrency;
        return this;
    }

    public PayInfo setCreateTime(String createTime) {
        this.createTime = createTime;
        return this;
    }

    public PayInfo setSyncTime(String syncTime) {
        this.syncTime = syncTime;
        return this;
    }

    /**
     * Accepts null as well as any Integer, and stores it without checking a range.
     */
    public PayInfo setStatus(Integer status) {
        this.status = status;
        return this;
    }

    public PayInfo setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public PayInfo setExternalSchemeIdentifier(String externalSchemeIdentifier) {
        this.externalSchemeIdentifier = externalSchemeIdentifier;
        return this;
    }

    public PayInfo setSchemeTokenUsed(String schemeTokenUsed) {
        this.schemeTokenUsed = schemeTokenUsed;
        return this;
    }

    public PayInfo setCardBin(String cardBin) {
        this.cardBin = cardBin;
        return this;
    }

    public PayInfo setIssuerBank(String issuerBank) {
        this.issuerBank = issuerBank;
        return this;
    }

    public PayInfo setIssuingCountry(String issuingCountry) {
        this.issuingCountry = issuingCountry;
        return this;
    }

    public PayInfo setCardType(String cardType) {
        this.cardType = cardType;
        return this;
    }

    public PayInfo setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
        return this;
    }

    public PayInfo setIsLiabilityShift(String isLiabilityShift) {
        this.isLiabilityShift = isLiabilityShift;
        return this;
    }

    public PayInfo setCvv2Reply(String cvv2Reply) {
        this.cvv2Reply = cvv2Reply;
        return this;
    }

    public PayInfo setIs3d(String is3d) {
        this.is3d = is3d;
        return this;
    }

    public PayInfo setAuthenticationFlow3ds(String authenticationFlow3ds) {
        this.authenticationFlow3ds = authenticationFlow3ds;
        return this;
    }

    public PayInfo setEci3Ds(String eci3Ds) {
        this.eci3Ds = eci3Ds;
        return this;
    }

    public PayInfo setThreeDVersion(String threeDVersion) {
        this.threeDVersion = threeDVersion;
        return this;
    }

    public PayInfo setThreeDMessageVersion(String threeDMessageVersion) {
        this.threeDMessageVersion = threeDMessageVersion;
        return this;
    }

    public PayInfo setPsd2Scope(String psd2Scope) {
        this.psd2Scope = psd2Scope;
        return this;
    }

    public PayInfo setAcquirerDecisionReason(String acquirerDecisionReason) {
        this.acquirerDecisionReason = acquirerDecisionReason;
        return this;
    }

    public PayInfo setAuthCode(String authCode) {
        this.authCode = authCode;
        return this;
    }

    public PayInfo setApplyThirdPartyRiskControl(String applyThirdPartyRiskControl) {
        this.applyThirdPartyRiskControl = applyThirdPartyRiskControl;
        return this;
    }

    public PayInfo setRiskControlSupplier(String riskControlSupplier) {
        this.riskControlSupplier = riskControlSupplier;
        return this;
    }

    public PayInfo setPassThirdPartyRc(String passThirdPartyRc) {
        this.passThirdPartyRc = passThirdPartyRc;
        return this;
    }

    public PayInfo setThirdPartyRcRejectReason(String thirdPartyRcRejectReason) {
        this.thirdPartyRcRejectReason = thirdPartyRcRejectReason;
        return this;
    }

    /**
     * Field-by-field equality over all fields, export-ignored ones included: status first, then
     * the rest in declaration order. It returns false at the first field that differs, so the cost
     * grows with how many leading fields match.
     */
    public boolean equals(final Object o) {
        // A same-reference short cut that makes x.equals(x) true without reading any field.
        if (o == this) return true;
        // instanceof is false for null and for non-PayInfo values, so those return false before
        // the cast below, which therefore cannot throw.
        if (!(o instanceof PayInfo)) return false;
        final PayInfo other = (PayInfo) o;
        // Asks the other object whether it accepts this one. A subclass that overrides canEqual to
        // demand its own type makes both directions false: new PayInfo().equals(sub) and
        // sub.equals(new PayInfo()). This keeps equality symmetric.
        if (!other.canEqual((Object) this)) return false;
        // status is compared ahead of the declared order. The ternary counts two nulls as equal
        // and null versus non-null as unequal, and calls equals only on a non-null value, so a
        // null field never throws.
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) return false;
        // Each following block repeats the same null-safe test for one field. A field added later
        // needs its own block here and in hashCode, or two objects differing only in that field
        // will compare equal.
        final Object this$source = this.getSource();
        final Object other$source = other.getSource();
        if (this$source == null ? other$source != null : !this$source.equals(other$source)) return false;
        final Object this$brand = this.getBrand();
        final Object other$brand = other.getBrand();
        if (this$brand == null ? other$brand != null : !this$brand.equals(other$brand)) return false;
        final Object this$metaSource = this.getMetaSource();
        final Object other$metaSource = other.getMetaSource();
        if (this$metaSource == null ? other$metaSource != null : !this$metaSource.equals(other$metaSource))
            return false;
        final Object this$childSite = this.getChildSite();
        final Object other$childSite = other.getChildSite();
        if (this$childSite == null ? other$childSite != null : !this$childSite.equals(other$childSite)) return false;
        final Object this$siteProvider = this.getSiteProvider();
        final Object other$siteProvider = other.getSiteProvider();
        if (this$siteProvider == null ? other$siteProvider != null : !this$siteProvider.equals(other$siteProvider))
            return false;
        final Object this$subProvider = this.getSubProvider();
        final Object other$subProvider = other.getSubProvider();
        if (this$subProvider == null ? other$subProvider != null : !this$subProvider.equals(other$subProvider))
            return false;
        final Object this$orderNumber = this.getOrderNumber();
        final Object other$orderNumber = other.getOrderNumber();
        if (this$orderNumber == null ? other$orderNumber != null : !this$orderNumber.equals(other$orderNumber))
            return false;
        final Object this$paymentNo = this.getPaymentNo();
        final Object other$paymentNo = other.getPaymentNo();
        if (this$paymentNo == null ? other$paymentNo != null : !this$paymentNo.equals(other$paymentNo)) return false;
        final Object this$relatedTransactionId = this.getRelatedTransactionId();
        final Object other$relatedTransactionId = other.getRelatedTransactionId();
        if (this$relatedTransactionId == null ? other$relatedTransactionId != null : !this$relatedTransactionId.equals(other$relatedTransactionId))
            return false;
        final Object this$transactionId = this.getTransactionId();
        final Object other$transactionId = other.getTransactionId();
        if (this$transactionId == null ? other$transactionId != null : !this$transactionId.equals(other$transactionId))
            return false;
        final Object this$transactionType = this.getTransactionType();
        final Object other$transactionType = other.getTransactionType();
        if (this$transactionType == null ? other$transactionType != null : !this$transactionType.equals(other$transactionType))
            return false;
        final Object this$authorizationType = this.getAuthorizationType();
        final Object other$authorizationType = other.getAuthorizationType();
        if (this$authorizationType == null ? other$authorizationType != null : !this$authorizationType.equals(other$authorizationType))
            return false;
        final Object this$transactionResult = this.getTransactionResult();
        final Object other$transactionResult = other.getTransactionResult();
        if (this$transactionResult == null ? other$transactionResult != null : !this$transactionResult.equals(other$transactionResult))
            return false;
        final Object this$reason = this.getReason();
        final Object other$reason = other.getReason();
        if (this$reason == null ? other$reason != null : !this$reason.equals(other$reason)) return false;
        final Object this$reasonCode = this.getReasonCode();
        final Object other$reasonCode = other.getReasonCode();
        if (this$reasonCode == null ? other$reasonCode != null : !this$reasonCode.equals(other$reasonCode))
            return false;
        final Object this$filterReason = this.getFilterReason();
        final Object other$filterReason = other.getFilterReason();
        if (this$filterReason == null ? other$filterReason != null : !this$filterReason.equals(other$filterReason))
            return false;
        final Object this$cardNumber = this.getCardNumber();
        final Object other$cardNumber = other.getCardNumber();
        if (this$cardNumber == null ? other$cardNumber != null : !this$cardNumber.equals(other$cardNumber))
            return false;
        final Object this$departCode = this.getDepartCode();
        final Object other$departCode = other.getDepartCode();
        if (this$departCode == null ? other$departCode != null : !this$departCode.equals(other$departCode))
            return false;
        final Object this$arriveCode = this.getArriveCode();
        final Object other$arriveCode = other.getArriveCode();
        if (this$arriveCode == null ? other$arriveCode != null : !this$arriveCode.equals(other$arriveCode))
            return false;
        final Object this$departDate = this.getDepartDate();
        final Object other$departDate = other.getDepartDate();
        if (this$departDate == null ? other$departDate != null : !this$departDate.equals(other$departDate))
            return false;
        final Object this$returnDate = this.getReturnDate();
        final Object other$returnDate = other.getReturnDate();
        if (this$returnDate == null ? other$returnDate != null : !this$returnDate.equals(other$returnDate))
            return false;
        final Object this$flightNumber = this.getFlightNumber();
        final Object other$flightNumber = other.getFlightNumber();
        if (this$flightNumber == null ? other$flightNumber != null : !this$flightNumber.equals(other$flightNumber))
            return false;
        // BigDecimal.equals counts scale: adultPrice 10.0 and 10.00 are unequal here even though
        // compareTo calls them the same. Rows carrying the same amount with different decimals are
        // therefore different objects.
        final Object this$adultPrice = this.getAdultPrice();
        final Object other$adultPrice = other.getAdultPrice();
        if (this$adultPrice == null ? other$adultPrice != null : !this$adultPrice.equals(other$adultPrice))
            return false;
        final Object this$adultTax = this.getAdultTax();
        final Object other$adultTax = other.getAdultTax();
        if (this$adultTax == null ? other$adultTax != null : !this$adultTax.equals(other$adultTax)) return false;
        final Object this$childPrice = this.getChildPrice();
        final Object other$childPrice = other.getChildPrice();
        if (this$childPrice == null ? other$childPrice != null : !this$childPrice.equals(other$childPrice))
            return false;
        final Object this$childTax = this.getChildTax();
        final Object other$childTax = other.getChildTax();
        if (this$childTax == null ? other$childTax != null : !this$childTax.equals(other$childTax)) return false;
        final Object this$infantPrice = this.getInfantPrice();
        final Object other$infantPrice = other.getInfantPrice();
        if (this$infantPrice == null ? other$infantPrice != null : !this$infantPrice.equals(other$infantPrice))
            return false;
        final Object this$infantTax = this.getInfantTax();
        final Object other$infantTax = other.getInfantTax();
        if (this$infantTax == null ? other$infantTax != null : !this$infantTax.equals(other$infantTax)) return false;
        final Object this$userDevice = this.getUserDevice();
        final Object other$userDevice = other.getUserDevice();
        if (this$userDevice == null ? other$userDevice != null : !this$userDevice.equals(other$userDevice))
            return false;
        final Object this$validatingCarrier = this.getValidatingCarrier();
        final Object other$validatingCarrier = other.getValidatingCarrier();
        if (this$validatingCarrier == null ? other$validatingCarrier != null : !this$validatingCarrier.equals(other$validatingCarrier))
            return false;
        final Object this$tripTypeName = this.getTripTypeName();
        final Object other$tripTypeName = other.getTripTypeName();
        if (this$tripTypeName == null ? other$tripTypeName != null : !this$tripTypeName.equals(other$tripTypeName))
            return false;
        final Object this$tatalPrice = this.getTatalPrice();
        final Object other$tatalPrice = other.getTatalPrice();
        if (this$tatalPrice == null ? other$tatalPrice != null : !this$tatalPrice.equals(other$tatalPrice))
            return false;
        final Object this$tatalPriceAll = this.getTatalPriceAll();
        final Object other$tatalPriceAll = other.getTatalPriceAll();
        if (this$tatalPriceAll == null ? other$tatalPriceAll != null : !this$tatalPriceAll.equals(other$tatalPriceAll))
            return false;
        final Object this$currency = this.getCurrency();
        final Object other$currency = other.getCurrency();
        if (this$currency == null ? other$currency != null : !this$currency.equals(other$currency)) return false;
        // rate follows the same scale-sensitive rule, so 0.5 and 0.50 make two otherwise identical
        // rows unequal.
        final Object this$rate = this.getRate();
        final Object other$rate = other.getRate();
        if (this$rate == null ? other$rate != null : !this$rate.equals(other$rate)) return false;
        final Object this$actualPaymentInUsd = this.getActualPaymentInUsd();
        final Object other$actualPaymentInUsd = other.getActualPaymentInUsd();
        if (this$actualPaymentInUsd == null ? other$actualPaymentInUsd != null : !this$actualPaymentInUsd.equals(other$actualPaymentInUsd))
            return false;
        final Object this$processChannel = this.getProcessChannel();
        final Object other$processChannel = other.getProcessChannel();
        if (this$processChannel == null ? other$processChannel != null : !this$processChannel.equals(other$processChannel))
            return false;
        final Object this$acquiringBank = this.getAcquiringBank();
        final Object other$acquiringBank = other.getAcquiringBank();
        if (this$acquiringBank == null ? other$acquiringBank != null : !this$acquiringBank.equals(other$acquiringBank))
            return false;
        // String equality is case-sensitive, so an email stored once with capitals and once
        // without makes the rows unequal.
        final Object this$email = this.getEmail();
        final Object other$email = other.getEmail();
        if (this$email == null ? other$email != null : !this$email.equals(other$email)) return false;
        final Object this$platform = this.getPlatform();
        final Object other$platform = other.getPlatform();
        if (this$platform == null ? other$platform != null : !this$platform.equals(other$platform)) return false;
        final Object this$paymentMethod = this.getPaymentMethod();
        final Object other$paymentMethod = other.getPaymentMethod();
        if (this$paymentMethod == null ? other$paymentMethod != null : !this$paymentMethod.equals(other$paymentMethod))
            return false;
        final Object this$payStatus = this.getPayStatus();
        final Object other$payStatus = other.getPayStatus();
        if (this$payStatus == null ? other$payStatus != null : !this$payStatus.equals(other$payStatus)) return false;
        final Object this$resultCode = this.getResultCode();
        final Object other$resultCode = other.getResultCode();
        if (this$resultCode == null ? other$resultCode != null : !this$resultCode.equals(other$resultCode))
            return false;
        final Object this$createdPaymentTime = this.getCreatedPaymentTime();
        final Object other$createdPaymentTime = other.getCreatedPaymentTime();
        if (this$createdPaymentTime == null ? other$createdPaymentTime != null : !this$createdPaymentTime.equals(other$createdPaymentTime))
            return false;
        final Object this$createdPaymentCallBackTime = this.getCreatedPaymentCallBackTime();
        final Object other$createdPaymentCallBackTime = other.getCreatedPaymentCallBackTime();
        if (this$createdPaymentCallBackTime == null ? other$createdPaymentCallBackTime != null : !this$createdPaymentCallBackTime.equals(other$createdPaymentCallBackTime))
            return false;
        // message is compared even though it is @ExcelIgnore, so equality here is stricter than
        // what a sheet row shows.
        final Object this$message = this.getMessage();
        final Object other$message = other.getMessage();
        if (this$message == null ? other$message != null : !this$message.equals(other$message)) return false;
        final Object this$platformCurrency = this.getPlatformCurrency();
        final Object other$platformCurrency = other.getPlatformCurrency();
        if (this$platformCurrency == null ? other$platformCurrency != null : !this$platformCurrency.equals(other$platformCurrency))
            return false;
        // createTime and syncTime also take part. Two records of the same payment captured at
        // different sync moments are unequal.
        final Object this$createTime = this.getCreateTime();
        final Object other$createTime = other.getCreateTime();
        if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime))
            return false;
        final Object this$syncTime = this.getSyncTime();
        final Object other$syncTime = other.getSyncTime();
        if (this$syncTime == null ? other$syncTime != null : !this$syncTime.equals(other$syncTime)) return false;
        final Object this$requestId = this.getRequestId();
        final Object other$requestId = other.getRequestId();
        if (this$requestId == null ? other$requestId != null : !this$requestId.equals(other$requestId)) return false;
        final Object this$externalSchemeIdentifier = this.getExternalSchemeIdentifier();
        final Object other$externalSchemeIdentifier = other.getExternalSchemeIdentifier();
        if (this$externalSchemeIdentifier == null ? other$externalSchemeIdentifier != null : !this$externalSchemeIdentifier.equals(other$externalSchemeIdentifier))
            return false;
        final Object this$schemeTokenUsed = this.getSchemeTokenUsed();
        final Object other$schemeTokenUsed = other.getSchemeTokenUsed();
        if (this$schemeTokenUsed == null ? other$schemeTokenUsed != null : !this$schemeTokenUsed.equals(other$schemeTokenUsed))
            return false;
        final Object this$cardBin = this.getCardBin();
        final Object other$cardBin = other.getCardBin();
        if (this$cardBin == null ? other$cardBin != null : !this$cardBin.equals(other$cardBin)) return false;
        final Object this$issuerBank = this.getIssuerBank();
        final Object other$issuerBank = other.getIssuerBank();
        if (this$issuerBank == null ? other$issuerBank != null : !this$issuerBank.equals(other$issuerBank))
            return false;
        final Object this$issuingCountry = this.getIssuingCountry();
        final Object other$issuingCountry = other.getIssuingCountry();
        if (this$issuingCountry == null ? other$issuingCountry != null : !this$issuingCountry.equals(other$issuingCountry))
            return false;
        final Object this$cardType = this.getCardType();
        final Object other$cardType = other.getCardType();
        if (this$cardType == null ? other$cardType != null : !this$cardType.equals(other$cardType)) return false;
        final Object this$cardBrand = this.getCardBrand();
        final Object other$cardBrand = other.getCardBrand();
        if (this$cardBrand == null ? other$cardBrand != null : !this$cardBrand.equals(other$cardBrand)) return false;
        final Object this$isLiabilityShift = this.getIsLiabilityShift();
        final Object other$isLiabilityShift = other.getIsLiabilityShift();
        if (this$isLiabilityShift == null ? other$isLiabilityShift != null : !this$isLiabilityShift.equals(other$isLiabilityShift))
            return false;
        final Object this$cvv2Reply = this.getCvv2Reply();
        final Object other$cvv2Reply = other.getCvv2Reply();
        if (this$cvv2Reply == null ? other$cvv2Reply != null : !this$cvv2Reply.equals(other$cvv2Reply)) return false;
        // Flag-like fields are compared as text, so "Y" and "y", or "true" and "TRUE", count as
        // different values.
        final Object this$is3d = this.getIs3d();
        final Object other$is3d = other.getIs3d();
        if (this$is3d == null ? other$is3d != null : !this$is3d.equals(other$is3d)) return false;
        final Object this$authenticationFlow3ds = this.getAuthenticationFlow3ds();
        final Object other$authenticationFlow3ds = other.getAuthenticationFlow3ds();
        if (this$authenticationFlow3ds == null ? other$authenticationFlow3ds != null : !this$authenticationFlow3ds.equals(other$authenticationFlow3ds))
            return false;
        final Object this$eci3Ds = this.getEci3Ds();
        final Object other$eci3Ds = other.getEci3Ds();
        if (this$eci3Ds == null ? other$eci3Ds != null : !this$eci3Ds.equals(other$eci3Ds)) return false;
        final Object this$threeDVersion = this.getThreeDVersion();
        final Object other$threeDVersion = other.getThreeDVersion();
        if (this$threeDVersion == null ? other$threeDVersion != null : !this$threeDVersion.equals(other$threeDVersion))
            return false;
        final Object this$threeDMessageVersion = this.getThreeDMessageVersion();
        final Object other$threeDMessageVersion = other.getThreeDMessageVersion();
        if (this$threeDMessageVersion == null ? other$threeDMessageVersion != null : !this$threeDMessageVersion.equals(other$threeDMessageVersion))
            return false;
        final Object this$psd2Scope = this.getPsd2Scope();
        final Object other$psd2Scope = other.getPsd2Scope();
        if (this$psd2Scope == null ? other$psd2Scope != null : !this$psd2Scope.equals(other$psd2Scope)) return false;
        final Object this$acquirerDecisionReason = this.getAcquirerDecisionReason();
        final Object other$acquirerDecisionReason = other.getAcquirerDecisionReason();
        if (this$acquirerDecisionReason == null ? other$acquirerDecisionReason != null : !this$acquirerDecisionReason.equals(other$acquirerDecisionReason))
            return false;
        final Object this$authCode = this.getAuthCode();
        final Object other$authCode = other.getAuthCode();
        if (this$authCode == null ? other$authCode != null : !this$authCode.equals(other$authCode)) return false;
        final Object this$applyThirdPartyRiskControl = this.getApplyThirdPartyRiskControl();
        final Object other$applyThirdPartyRiskControl = other.getApplyThirdPartyRiskControl();
        if (this$applyThirdPartyRiskControl == null ? other$applyThirdPartyRiskControl != null : !this$applyThirdPartyRiskControl.equals(other$applyThirdPartyRiskControl))
            return false;
        final Object this$riskControlSupplier = this.getRiskControlSupplier();
        final Object other$riskControlSupplier = other.getRiskControlSupplier();
        if (this$riskControlSupplier == null ? other$riskControlSupplier != null : !this$riskControlSupplier.equals(other$riskControlSupplier))
            return false;
        final Object this$passThirdPartyRc = this.getPassThirdPartyRc();
        final Object other$passThirdPartyRc = other.getPassThirdPartyRc();
        if (this$passThirdPartyRc == null ? other$passThirdPartyRc != null : !this$passThirdPartyRc.equals(other$passThirdPartyRc))
            return false;
        final Object this$thirdPartyRcRejectReason = this.getThirdPartyRcRejectReason();
        final Object other$thirdPartyRcRejectReason = other.getThirdPartyRcRejectReason();
        if (this$thirdPartyRcRejectReason == null ? other$thirdPartyRcRejectReason != null : !this$thirdPartyRcRejectReason.equals(other$thirdPartyRcRejectReason))
            return false;
        // Reached only when every field matched, with null matching only null.
        return true;
    }

    /**
     * Returns true for any PayInfo, subclasses included. A subclass that adds fields overrides it
     * to narrow the check, and equals calls it on the other object so both sides must agree.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof PayInfo;
    }

    /**
     * Combines the same fields equals compares, in the same order, so equal objects always hash
     * alike. Each step computes result = result * 59 + h, where h is the field's own hashCode or
     * 43 for null. int arithmetic wraps on overflow, which scrambles the value but never throws.
     */
    public int hashCode() {
        final int PRIME = 59;
        // Worked example with every field null: start at 1; after status 1*59+43 = 102; after
        // source 102*59+43 = 6061; the same step then repeats for each remaining field.
        int result = 1;
        final Object $status = this.getStatus();
        // Integer.hashCode is the int value itself, so status 7 contributes 7 where a null status
        // would contribute 43.
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        final Object $source = this.getSource();
        result = result * PRIME + ($source == null ? 43 : $source.hashCode());
        final Object $brand = this.getBrand();
        result = result * PRIME + ($brand == null ? 43 : $brand.hashCode());
        final Object $metaSource = this.getMetaSource();
        result = result * PRIME + ($metaSource == null ? 43 : $metaSource.hashCode());
        final Object $childSite = this.getChildSite();
        result = result * PRIME + ($childSite == null ? 43 : $childSite.hashCode());
        final Object $siteProvider = this.getSiteProvider();
        result = result * PRIME + ($siteProvider == null ? 43 : $siteProvider.hashCode());
        final Object $subProvider = this.getSubProvider();
        result = result * PRIME + ($subProvider == null ? 43 : $subProvider.hashCode());
        final Object $orderNumber = this.getOrderNumber();
        result = result * PRIME + ($orderNumber == null ? 43 : $orderNumber.hashCode());
        final Object $paymentNo = this.getPaymentNo();
        result = result * PRIME + ($paymentNo == null ? 43 : $paymentNo.hashCode());
        final Object $relatedTransactionId = this.getRelatedTransactionId();
        result = result * PRIME + ($relatedTransactionId == null ? 43 : $relatedTransactionId.hashCode());
        final Object $transactionId = this.getTransactionId();
        result = result * PRIME + ($transactionId == null ? 43 : $transactionId.hashCode());
        final Object $transactionType = this.getTransactionType();
        result = result * PRIME + ($transactionType == null ? 43 : $transactionType.hashCode());
        final Object $authorizationType = this.getAuthorizationType();
        result = result * PRIME + ($authorizationType == null ? 43 : $authorizationType.hashCode());
        final Object $transactionResult = this.getTransactionResult();
        result = result * PRIME + ($transactionResult == null ? 43 : $transactionResult.hashCode());
        final Object $reason = this.getReason();
        result = result * PRIME + ($reason == null ? 43 : $reason.hashCode());
        final Object $reasonCode = this.getReasonCode();
        result = result * PRIME + ($reasonCode == null ? 43 : $reasonCode.hashCode());
        final Object $filterReason = this.getFilterReason();
        result = result * PRIME + ($filterReason == null ? 43 : $filterReason.hashCode());
        final Object $cardNumber = this.getCardNumber();
        result = result * PRIME + ($cardNumber == null ? 43 : $cardNumber.hashCode());
        final Object $departCode = this.getDepartCode();
        result = result * PRIME + ($departCode == null ? 43 : $departCode.hashCode());
        final Object $arriveCode = this.getArriveCode();
        result = result * PRIME + ($arriveCode == null ? 43 : $arriveCode.hashCode());
        final Object $departDate = this.getDepartDate();
        result = result * PRIME + ($departDate == null ? 43 : $departDate.hashCode());
        final Object $returnDate = this.getReturnDate();
        result = result * PRIME + ($returnDate == null ? 43 : $returnDate.hashCode());
        final Object $flightNumber = this.getFlightNumber();
        result = result * PRIME + ($flightNumber == null ? 43 : $flightNumber.hashCode());
        // BigDecimal hashCode also depends on scale, matching equals, so adultPrice 10.0 and 10.00
        // hash differently.
        final Object $adultPrice = this.getAdultPrice();
        result = result * PRIME + ($adultPrice == null ? 43 : $adultPrice.hashCode());
        final Object $adultTax = this.getAdultTax();
        result = result * PRIME + ($adultTax == null ? 43 : $adultTax.hashCode());
        final Object $childPrice = this.getChildPrice();
        result = result * PRIME + ($childPrice == null ? 43 : $childPrice.hashCode());
        final Object $childTax = this.getChildTax();
        result = result * PRIME + ($childTax == null ? 43 : $childTax.hashCode());
        final Object $infantPrice = this.getInfantPrice();
        result = result * PRIME + ($infantPrice == null ? 43 : $infantPrice.hashCode());
        final Object $infantTax = this.getInfantTax();
        result = result * PRIME + ($infantTax == null ? 43 : $infantTax.hashCode());
        final Object $userDevice = this.getUserDevice();
        result = result * PRIME + ($userDevice == null ? 43 : $userDevice.hashCode());
        final Object $validatingCarrier = this.getValidatingCarrier();
        result = result * PRIME + ($validatingCarrier == null ? 43 : $validatingCarrier.hashCode());
        final Object $tripTypeName = this.getTripTypeName();
        result = result * PRIME + ($tripTypeName == null ? 43 : $tripTypeName.hashCode());
        final Object $tatalPrice = this.getTatalPrice();
        result = result * PRIME + ($tatalPrice == null ? 43 : $tatalPrice.hashCode());
        final Object $tatalPriceAll = this.getTatalPriceAll();
        result = result * PRIME + ($tatalPriceAll == null ? 43 : $tatalPriceAll.hashCode());
        final Object $currency = this.getCurrency();
        result = result * PRIME + ($currency == null ? 43 : $currency.hashCode());
        final Object $rate = this.getRate();
        result = result * PRIME + ($rate == null ? 43 : $rate.hashCode());
        final Object $actualPaymentInUsd = this.getActualPaymentInUsd();
        result = result * PRIME + ($actualPaymentInUsd == null ? 43 : $actualPaymentInUsd.hashCode());
        final Object $processChannel = this.getProcessChannel();
        result = result * PRIME + ($processChannel == null ? 43 : $processChannel.hashCode());
        final Object $acquiringBank = this.getAcquiringBank();
        result = result * PRIME + ($acquiringBank == null ? 43 : $acquiringBank.hashCode());
        final Object $email = this.getEmail();
        result = result * PRIME + ($email == null ? 43 : $email.hashCode());
        final Object $platform = this.getPlatform();
        result = result * PRIME + ($platform == null ? 43 : $platform.hashCode());
        final Object $paymentMethod = this.getPaymentMethod();
        result = result * PRIME + ($paymentMethod == null ? 43 : $paymentMethod.hashCode());
        final Object $payStatus = this.getPayStatus();
        result = result * PRIME + ($payStatus == null ? 43 : $payStatus.hashCode());
        final Object $resultCode = this.getResultCode();
        result = result * PRIME + ($resultCode == null ? 43 : $resultCode.hashCode());
        final Object $createdPaymentTime = this.getCreatedPaymentTime();
        result = result * PRIME + ($createdPaymentTime == null ? 43 : $createdPaymentTime.hashCode());
        final Object $createdPaymentCallBackTime = this.getCreatedPaymentCallBackTime();
        result = result * PRIME + ($createdPaymentCallBackTime == null ? 43 : $createdPaymentCallBackTime.hashCode());
        // Export-ignored fields still feed the hash. Changing message or syncTime on an object
        // already held in a HashSet or used as a HashMap key leaves it filed under its old hash,
        // where lookups miss it.
        final Object $message = this.getMessage();
        result = result * PRIME + ($message == null ? 43 : $message.hashCode());
        final Object $platformCurrency = this.getPlatformCurrency();
        result = result * PRIME + ($platformCurrency == null ? 43 : $platformCurrency.hashCode());
        final Object $createTime = this.getCreateTime();
        result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
        final Object $syncTime = this.getSyncTime();
        result = result * PRIME + ($syncTime == null ? 43 : $syncTime.hashCode());
        final Object $requestId = this.getRequestId();
        result = result * PRIME + ($requestId == null ? 43 : $requestId.hashCode());
        final Object $externalSchemeIdentifier = this.getExternalSchemeIdentifier();
        result = result * PRIME + ($externalSchemeIdentifier == null ? 43 : $externalSchemeIdentifier.hashCode());
        final Object $schemeTokenUsed = this.getSchemeTokenUsed();
        result = result * PRIME + ($schemeTokenUsed == null ? 43 : $schemeTokenUsed.hashCode());
        final Object $cardBin = this.getCardBin();
        result = result * PRIME + ($cardBin == null ? 43 : $cardBin.hashCode());
        final Object $issuerBank = this.getIssuerBank();
        result = result * PRIME + ($issuerBank == null ? 43 : $issuerBank.hashCode());
        final Object $issuingCountry = this.getIssuingCountry();
        result = result * PRIME + ($issuingCountry == null ? 43 : $issuingCountry.hashCode());
        final Object $cardType = this.getCardType();
        result = result * PRIME + ($cardType == null ? 43 : $cardType.hashCode());
        final Object $cardBrand = this.getCardBrand();
        result = result * PRIME + ($cardBrand == null ? 43 : $cardBrand.hashCode());
        final Object $isLiabilityShift = this.getIsLiabilityShift();
        result = result * PRIME + ($isLiabilityShift == null ? 43 : $isLiabilityShift.hashCode());
        final Object $cvv2Reply = this.getCvv2Reply();
        result = result * PRIME + ($cvv2Reply == null ? 43 : $cvv2Reply.hashCode());
        final Object $is3d = this.getIs3d();
        result = result * PRIME + ($is3d == null ? 43 : $is3d.hashCode());
        final Object $authenticationFlow3ds = this.getAuthenticationFlow3ds();
        result = result * PRIME + ($authenticationFlow3ds == null ? 43 : $authenticationFlow3ds.hashCode());
        final Object $eci3Ds = this.getEci3Ds();
        result = result * PRIME + ($eci3Ds == null ? 43 : $eci3Ds.hashCode());
        final Object $threeDVersion = this.getThreeDVersion();
        result = result * PRIME + ($threeDVersion == null ? 43 : $threeDVersion.hashCode());
        final Object $threeDMessageVersion = this.getThreeDMessageVersion();
        result = result * PRIME + ($threeDMessageVersion == null ? 43 : $threeDMessageVersion.hashCode());
        final Object $psd2Scope = this.getPsd2Scope();
        result = result * PRIME + ($psd2Scope == null ? 43 : $psd2Scope.hashCode());
        final Object $acquirerDecisionReason = this.getAcquirerDecisionReason();
        result = result * PRIME + ($acquirerDecisionReason == null ? 43 : $acquirerDecisionReason.hashCode());
        final Object $authCode = this.getAuthCode();
        result = result * PRIME + ($authCode == null ? 43 : $authCode.hashCode());
        final Object $applyThirdPartyRiskControl = this.getApplyThirdPartyRiskControl();
        result = result * PRIME + ($applyThirdPartyRiskControl == null ? 43 : $applyThirdPartyRiskControl.hashCode());
        final Object $riskControlSupplier = this.getRiskControlSupplier();
        result = result * PRIME + ($riskControlSupplier == null ? 43 : $riskControlSupplier.hashCode());
        final Object $passThirdPartyRc = this.getPassThirdPartyRc();
        result = result * PRIME + ($passThirdPartyRc == null ? 43 : $passThirdPartyRc.hashCode());
        final Object $thirdPartyRcRejectReason = this.getThirdPartyRcRejectReason();
        result = result * PRIME + ($thirdPartyRcRejectReason == null ? 43 : $thirdPartyRcRejectReason.hashCode());
        // The accumulated value after all fields; it may be negative once the multiplications have
        // wrapped.
        return result;
    }

    /**
     * Prints every field as name=value through the getters, in declaration order, export-ignored
     * fields included. Values such as cardNumber and email appear exactly as stored, and null
     * prints as the text null. Amounts use BigDecimal.toString, which can give forms like 1E+3 for
     * a value with negative scale.
     */
    public String toString() {
        //@formatter:off
        return "PayInfo(source=" + this.getSource() + ", brand=" + this.getBrand() + ", metaSource=" + this.getMetaSource() + ", childSite=" + this.getChildSite() + ", siteProvider=" + this.getSiteProvider() + ", subProvider=" + this.getSubProvider() + ", orderNumber=" + this.getOrderNumber() + ", paymentNo=" + this.getPaymentNo() + ", relatedTransactionId=" + this.getRelatedTransactionId() + ", transactionId=" + this.getTransactionId() + ", transactionType=" + this.getTransactionType() + ", authorizationType=" + this.getAuthorizationType() + ", transactionResult=" + this.getTransactionResult() + ", reason=" + this.getReason() + ", reasonCode=" + this.getReasonCode() + ", filterReason=" + this.getFilterReason() + ", cardNumber=" + this.getCardNumber() + ", departCode=" + this.getDepartCode() + ", arriveCode=" + this.getArriveCode() + ", departDate=" + this.getDepartDate() + ", returnDate=" + this.getReturnDate() + ", flightNumber=" + this.getFlightNumber() + ", adultPrice=" + this.getAdultPrice() + ", adultTax=" + this.getAdultTax() + ", childPrice=" + this.getChildPrice() + ", childTax=" + this.getChildTax() + ", infantPrice=" + this.getInfantPrice() + ", infantTax=" + this.getInfantTax() + ", userDevice=" + this.getUserDevice() + ", validatingCarrier=" + this.getValidatingCarrier() + ", tripTypeName=" + this.getTripTypeName() + ", tatalPrice=" + this.getTatalPrice() + ", tatalPriceAll=" + this.getTatalPriceAll() + ", currency=" + this.getCurrency() + ", rate=" + this.getRate() + ", actualPaymentInUsd=" + this.getActualPaymentInUsd() + ", processChannel=" + this.getProcessChannel() + ", acquiringBank=" + this.getAcquiringBank() + ", email=" + this.getEmail() + ", platform=" + this.getPlatform() + ", paymentMethod=" + this.getPaymentMethod() + ", payStatus=" + this.getPayStatus() + ", resultCode=" + this.getResultCode() + ", createdPaymentTime=" + this.getCreatedPaymentTime() + ", createdPaymentCallBackTime=" + this.getCreatedPaymentCallBackTime() + ", message=" + this.getMessage() + ", platformCurrency=" + this.getPlatformCurrency() + ", createTime=" + this.getCreateTime() + ", syncTime=" + this.getSyncTime() + ", status=" + this.getStatus() + ", requestId=" + this.getRequestId() + ", externalSchemeIdentifier=" + this.getExternalSchemeIdentifier() + ", schemeTokenUsed=" + this.getSchemeTokenUsed() + ", cardBin=" + this.getCardBin() + ", issuerBank=" + this.getIssuerBank() + ", issuingCountry=" + this.getIssuingCountry() + ", cardType=" + this.getCardType() + ", cardBrand=" + this.getCardBrand() + ", isLiabilityShift=" + this.getIsLiabilityShift() + ", cvv2Reply=" + this.getCvv2Reply() + ", is3d=" + this.getIs3d() + ", authenticationFlow3ds=" + this.getAuthenticationFlow3ds() + ", eci3Ds=" + this.getEci3Ds() + ", threeDVersion=" + this.getThreeDVersion() + ", threeDMessageVersion=" + this.getThreeDMessageVersion() + ", psd2Scope=" + this.getPsd2Scope() + ", acquirerDecisionReason=" + this.getAcquirerDecisionReason() + ", authCode=" + this.getAuthCode() + ", applyThirdPartyRiskControl=" + this.getApplyThirdPartyRiskControl() + ", riskControlSupplier=" + this.getRiskControlSupplier() + ", passThirdPartyRc=" + this.getPassThirdPartyRc() + ", thirdPartyRcRejectReason=" + this.getThirdPartyRcRejectReason() + ")";
        //@formatter:on
    }

    /**
     * Assigns each parameter to the field of the same name, in declaration order, with no checks
     * or copies. Parameters are positional and most are String, so swapping two still compiles.
     * build() passes its fields in exactly this order.
     */
    public PayInfo(final String source, final String brand, final String metaSource, final String childSite, final String siteProvider, final String subProvider, final String orderNumber, final String paymentNo, final String relatedTransactionId, final String transactionId, final String transactionType, final String authorizationType, final String transactionResult, final String reason, final String reasonCode, final String filterReason, final String cardNumber, final String departCode, final String arriveCode, final String departDate, final String returnDate, final String flightNumber, final BigDecimal adultPrice, final BigDecimal adultTax, final BigDecimal childPrice, final BigDecimal childTax, final BigDecimal infantPrice, final BigDecimal infantTax, final String userDevice, final String validatingCarrier, final String tripTypeName, final BigDecimal tatalPrice, final BigDecimal tatalPriceAll, final String currency, final BigDecimal rate, final BigDecimal actualPaymentInUsd, final String processChannel, final String acquiringBank, final String email, final String platform, final String paymentMethod, final String payStatus, final String resultCode, final String createdPaymentTime, final String createdPaymentCallBackTime, final String message, final String platformCurrency, final String createTime, final String syncTime, final Integer status, final String requestId, final String externalSchemeIdentifier, final String schemeTokenUsed, final String cardBin, final String issuerBank, final String issuingCountry, final String cardType, final String cardBrand, final String isLiabilityShift, final String cvv2Reply, final String is3d, final String authenticationFlow3ds, final String eci3Ds, final String threeDVersion, final String threeDMessageVersion, final String psd2Scope, final String acquirerDecisionReason, final String authCode, final String applyThirdPartyRiskControl, final String riskControlSupplier, final String passThirdPartyRc, final String thirdPartyRcRejectReason) {
        this.source = source;
        this.brand = brand;
        this.metaSource = metaSource;
        this.childSite = childSite;
        this.siteProvider = siteProvider;
        this.subProvider = subProvider;
        this.orderNumber = orderNumber;
        this.paymentNo = paymentNo;
        this.relatedTransactionId = relatedTransactionId;
        this.transactionId = transactionId;
        this.transactionType = transactionType;
        this.authorizationType = authorizationType;
        this.transactionResult = transactionResult;
        this.reason = reason;
        this.reasonCode = reasonCode;
        this.filterReason = filterReason;
        this.cardNumber = cardNumber;
        this.departCode = departCode;
        this.arriveCode = arriveCode;
        this.departDate = departDate;
        this.returnDate = returnDate;
        this.flightNumber = flightNumber;
        // The amounts are stored as the same BigDecimal references the caller passed; since
        // BigDecimal cannot change, sharing them is harmless.
        this.adultPrice = adultPrice;
        this.adultTax = adultTax;
        this.childPrice = childPrice;
        this.childTax = childTax;
        this.infantPrice = infantPrice;
        this.infantTax = infantTax;
        this.userDevice = userDevice;
        this.validatingCarrier = validatingCarrier;
        this.tripTypeName = tripTypeName;
        this.tatalPrice = tatalPrice;
        this.tatalPriceAll = tatalPriceAll;
        this.currency = currency;
        this.rate = rate;
        this.actualPaymentInUsd = actualPaymentInUsd;
        this.processChannel = processChannel;
        this.acquiringBank = acquiringBank;
        this.email = email;
        this.platform = platform;
        this.paymentMethod = paymentMethod;
        this.payStatus = payStatus;
        this.resultCode = resultCode;
        this.createdPaymentTime = createdPaymentTime;
        this.createdPaymentCallBackTime = createdPaymentCallBackTime;
        // message is assigned here like any other field; its exclusion from export comes only from
        // the annotation on the field.
        this.message = message;
        this.platformCurrency = platformCurrency;
        this.createTime = createTime;
        this.syncTime = syncTime;
        // status is the only Integer parameter, sitting between syncTime and requestId. Passing a
        // String in its place does not compile, unlike most of its neighbours.
        this.status = status;
        this.requestId = requestId;
        this.externalSchemeIdentifier = externalSchemeIdentifier;
        this.schemeTokenUsed = schemeTokenUsed;
        this.cardBin = cardBin;
        this.issuerBank = issuerBank;
        this.issuingCountry = issuingCountry;
        this.cardType = cardType;
        this.cardBrand = cardBrand;
        this.isLiabilityShift = isLiabilityShift;
        this.cvv2Reply = cvv2Reply;
        this.is3d = is3d;
        this.authenticationFlow3ds = authenticationFlow3ds;
        this.eci3Ds = eci3Ds;
        this.threeDVersion = threeDVersion;
        this.threeDMessageVersion = threeDMessageVersion;
        this.psd2Scope = psd2Scope;
        this.acquirerDecisionReason = acquirerDecisionReason;
        this.authCode = authCode;
        this.applyThirdPartyRiskControl = applyThirdPartyRiskControl;
        this.riskControlSupplier = riskControlSupplier;
        this.passThirdPartyRc = passThirdPartyRc;
        this.thirdPartyRcRejectReason = thirdPartyRcRejectReason;
    }

    /**
     * Leaves every field null, the same state build() produces from an untouched builder. Callers
     * then fill it through the chained setters.
     */
    public PayInfo() {
    }

    /**
     * Gathers values in its own fields, one for each PayInfo field but without the Excel
     * annotations, and hands them to the all-arguments constructor in build(). Each method
     * overwrites its field, so the last call for a field wins. build() may be called again after
     * further calls: each call yields a new PayInfo, and objects built earlier keep their values.
     */
    public static class PayInfoBuilder {
        /**
         * Staging fields, null until set. No builder method checks its argument, so passing null
         * gives the same result as never calling it.
         */
        private String source;
        private String brand;
        private String metaSource;
        private String childSite;
        private String siteProvider;
        private String subProvider;
        private String orderNumber;
        private String paymentNo;
        private String relatedTransactionId;
        private String transactionId;
        private String transactionType;
        private String authorizationType;
        private String transactionResult;
        private String reason;
        private String reasonCode;
        private String filterReason;
        private String cardNumber;
        private String departCode;
        private String arriveCode;
        private String departDate;
        private String returnDate;
        private String flightNumber;
        private BigDecimal adultPrice;
        private BigDecimal adultTax;
        private BigDecimal childPrice;
        private BigDecimal childTax;
        private BigDecimal infantPrice;
        private BigDecimal infantTax;
        private String userDevice;
        private String validatingCarrier;
        private String tripTypeName;
        private BigDecimal tatalPrice;
        private BigDecimal tatalPriceAll;
        private String currency;
        private BigDecimal rate;
        private BigDecimal actualPaymentInUsd;
        private String processChannel;
        private String acquiringBank;
        private String email;
        private String platform;
        private String paymentMethod;
        private String payStatus;
        private String resultCode;
        private String createdPaymentTime;
        private String createdPaymentCallBackTime;
        /**
         * message and the other export-ignored values can be set through the builder just like
         * exported ones.
         */
        private String message;
        private String platformCurrency;
        private String createTime;
        private String syncTime;
        /**
         * Boxed like the PayInfo field, so an unset status reaches the built object as null rather
         * than 0.
         */
        private Integer status;
        private String requestId;
        private String externalSchemeIdentifier;
        private String schemeTokenUsed;
        private String cardBin;
        private String issuerBank;
        private String issuingCountry;
        private String cardType;
        private String cardBrand;
        private String isLiabilityShift;
        private String cvv2Reply;
        private String is3d;
        private String authenticationFlow3ds;
        private String eci3Ds;
        private String threeDVersion;
        private String threeDMessageVersion;
        private String psd2Scope;
        private String acquirerDecisionReason;
        private String authCode;
        private String applyThirdPartyRiskControl;
        private String riskControlSupplier;
        private String passThirdPartyRc;
        private String thirdPartyRcRejectReason;

        /**
         * Package-private, so code outside com.pribedor.airytrip.data starts a builder through
         * PayInfo.builder().
         */
        PayInfoBuilder() {
        }

        /**
         * Builder methods are named after their field with no set prefix and return this for
         * chaining, as in PayInfo.builder().orderNumber(o).paymentNo(p).build().
         */
        public PayInfoBuilder source(final String source) {
            this.source = source;
            return this;
        }

        public PayInfoBuilder brand(final String brand) {
            this.brand = brand;
            return this;
        }

        public PayInfoBuilder metaSource(final String metaSource) {
            this.metaSource = metaSource;
            return this;
        }

        public PayInfoBuilder childSite(final String childSite) {
            this.childSite = childSite;
            return this;
        }

        public PayInfoBuilder siteProvider(final String siteProvider) {
            this.siteProvider = siteProvider;
            return this;
        }

        public PayInfoBuilder subProvider(final String subProvider) {
            this.subProvider = subProvider;
            return this;
        }

        public PayInfoBuilder orderNumber(final String orderNumber) {
            this.orderNumber = orderNumber;
            return this;
        }

        public PayInfoBuilder paymentNo(final String paymentNo) {
            this.paymentNo = paymentNo;
            return this;
        }

        public PayInfoBuilder relatedTransactionId(final String relatedTransactionId) {
            this.relatedTransactionId = relatedTransactionId;
            return this;
        }

        public PayInfoBuilder transactionId(final String transactionId) {
            this.transactionId = transactionId;
            return this;
        }

        public PayInfoBuilder transactionType(final String transactionType) {
            this.transactionType = transactionType;
            return this;
        }

        public PayInfoBuilder authorizationType(final String authorizationType) {
            this.authorizationType = authorizationType;
            return this;
        }

        public PayInfoBuilder transactionResult(final String transactionResult) {
            this.transactionResult = transactionResult;
            return this;
        }

        public PayInfoBuilder reason(final String reason) {
            this.reason = reason;
            return this;
        }

        public PayInfoBuilder reasonCode(final String reasonCode) {
            this.reasonCode = reasonCode;
            return this;
        }

        public PayInfoBuilder filterReason(final String filterReason) {
            this.filterReason = filterReason;
            return this;
        }

        public PayInfoBuilder cardNumber(final String cardNumber) {
            this.cardNumber = cardNumber;
            return this;
        }

        public PayInfoBuilder departCode(final String departCode) {
            this.departCode = departCode;
            return this;
        }

        public PayInfoBuilder arriveCode(final String arriveCode) {
            this.arriveCode = arriveCode;
            return this;
        }

        public PayInfoBuilder departDate(final String departDate) {
            this.departDate = departDate;
            return this;
        }

        public PayInfoBuilder returnDate(final String returnDate) {
            this.returnDate = returnDate;
            return this;
        }

        public PayInfoBuilder flightNumber(final String flightNumber) {
            this.flightNumber = flightNumber;
            return this;
        }

        /**
         * build() hands this same BigDecimal reference on to the PayInfo it creates.
         */
        public PayInfoBuilder adultPrice(final BigDecimal adultPrice) {
            this.adultPrice = adultPrice;
            return this;
        }

        public PayInfoBuilder adultTax(final BigDecimal adultTax) {
            this.adultTax = adultTax;
            return this;
        }

        public PayInfoBuilder childPrice(final BigDecimal childPrice) {
            this.childPrice = childPrice;
            return this;
        }

        public PayInfoBuilder childTax(final BigDecimal childTax) {
            this.childTax = childTax;
            return this;
        }

        public PayInfoBuilder infantPrice(final BigDecimal infantPrice) {
            this.infantPrice = infantPrice;
            return this;
        }

        public PayInfoBuilder infantTax(final BigDecimal infantTax) {
            this.infantTax = infantTax;
            return this;
        }

        public PayInfoBuilder userDevice(final String userDevice) {
            this.userDevice = userDevice;
            return this;
        }

        public PayInfoBuilder validatingCarrier(final String validatingCarrier) {
            this.validatingCarrier = validatingCarrier;
            return this;
        }

        public PayInfoBuilder tripTypeName(final String tripTypeName) {
            this.tripTypeName = tripTypeName;
            return this;
        }

        /**
         * The method name keeps the field's spelling tatalPrice, so callers must use that exact
         * name.
         */
        public PayInfoBuilder tatalPrice(final BigDecimal tatalPrice) {
            this.tatalPrice = tatalPrice;
            return this;
        }

        public PayInfoBuilder tatalPriceAll(final BigDecimal tatalPriceAll) {
            this.tatalPriceAll = tatalPriceAll;
            return this;
        }

        public PayInfoBuilder currency(final String currency) {
            this.currency = currency;
            return this;
        }

        public PayInfoBuilder rate(final BigDecimal rate) {
            this.rate = rate;
            return this;
        }

        public PayInfoBuilder actualPaymentInUsd(final BigDecimal actualPaymentInUsd) {
            this.actualPaymentInUsd = actualPaymentInUsd;
            return this;
        }

        public PayInfoBuilder processChannel(final String processChannel) {
            this.processChannel = processChannel;
            return this;
        }

        public PayInfoBuilder acquiringBank(final String acquiringBank) {
            this.acquiringBank = acquiringBank;
            return this;
        }

        public PayInfoBuilder email(final String email) {
            this.email = email;
            return this;
        }

        public PayInfoBuilder platform(final String platform) {
            this.platform = platform;
            return this;
        }

        public PayInfoBuilder paymentMethod(final String paymentMethod) {
            this.paymentMethod = paymentMethod;
            return this;
        }

        public PayInfoBuilder payStatus(final String payStatus) {
            this.payStatus = payStatus;
            return this;
        }

        public PayInfoBuilder resultCode(final String resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public PayInfoBuilder createdPaymentTime(final String createdPaymentTime) {
            this.createdPaymentTime = createdPaymentTime;
            return this;
        }

        public PayInfoBuilder createdPaymentCallBackTime(final String createdPaymentCallBackTime) {
            this.createdPaymentCallBackTime = createdPaymentCallBackTime;
            return this;
        }

        public PayInfoBuilder message(final String message) {
            this.message = message;
            return this;
        }

        public PayInfoBuilder platformCurrency(final String platformCurrency) {
            this.platformCurrency = platformCurrency;
            return this;
        }

        public PayInfoBuilder createTime(final String createTime) {
            this.createTime = createTime;
            return this;
        }

        public PayInfoBuilder syncTime(final String syncTime) {
            this.syncTime = syncTime;
            return this;
        }

        /**
         * Takes an Integer, so the caller may pass null to leave status unset.
         */
        public PayInfoBuilder status(final Integer status) {
            this.status = status;
            return this;
        }

        public PayInfoBuilder requestId(final String requestId) {
            this.requestId = requestId;
            return this;
        }

        public PayInfoBuilder externalSchemeIdentifier(final String externalSchemeIdentifier) {
            this.externalSchemeIdentifier = externalSchemeIdentifier;
            return this;
        }

        public PayInfoBuilder schemeTokenUsed(final String schemeTokenUsed) {
            this.schemeTokenUsed = schemeTokenUsed;
            return this;
        }

        public PayInfoBuilder cardBin(final String cardBin) {
            this.cardBin = cardBin;
            return this;
        }

        public PayInfoBuilder issuerBank(final String issuerBank) {
            this.issuerBank = issuerBank;
            return this;
        }

        public PayInfoBuilder issuingCountry(final String issuingCountry) {
            this.issuingCountry = issuingCountry;
            return this;
        }

        public PayInfoBuilder cardType(final String cardType) {
            this.cardType = cardType;
            return this;
        }

        public PayInfoBuilder cardBrand(final String cardBrand) {
            this.cardBrand = cardBrand;
            return this;
        }

        public PayInfoBuilder isLiabilityShift(final String isLiabilityShift) {
            this.isLiabilityShift = isLiabilityShift;
            return this;
        }

        public PayInfoBuilder cvv2Reply(final String cvv2Reply) {
            this.cvv2Reply = cvv2Reply;
            return this;
        }

        public PayInfoBuilder is3d(final String is3d) {
            this.is3d = is3d;
            return this;
        }

        public PayInfoBuilder authenticationFlow3ds(final String authenticationFlow3ds) {
            this.authenticationFlow3ds = authenticationFlow3ds;
            return this;
        }

        public PayInfoBuilder eci3Ds(final String eci3Ds) {
            this.eci3Ds = eci3Ds;
            return this;
        }

        public PayInfoBuilder threeDVersion(final String threeDVersion) {
            this.threeDVersion = threeDVersion;
            return this;
        }

        public PayInfoBuilder threeDMessageVersion(final String threeDMessageVersion) {
            this.threeDMessageVersion = threeDMessageVersion;
            return this;
        }

        public PayInfoBuilder psd2Scope(final String psd2Scope) {
            this.psd2Scope = psd2Scope;
            return this;
        }

        public PayInfoBuilder acquirerDecisionReason(final String acquirerDecisionReason) {
            this.acquirerDecisionReason = acquirerDecisionReason;
            return this;
        }

        public PayInfoBuilder authCode(final String authCode) {
            this.authCode = authCode;
            return this;
        }

        public PayInfoBuilder applyThirdPartyRiskControl(final String applyThirdPartyRiskControl) {
            this.applyThirdPartyRiskControl = applyThirdPartyRiskControl;
            return this;
        }

        public PayInfoBuilder riskControlSupplier(final String riskControlSupplier) {
            this.riskControlSupplier = riskControlSupplier;
            return this;
        }

        public PayInfoBuilder passThirdPartyRc(final String passThirdPartyRc) {
            this.passThirdPartyRc = passThirdPartyRc;
            return this;
        }

        public PayInfoBuilder thirdPartyRcRejectReason(final String thirdPartyRcRejectReason) {
            this.thirdPartyRcRejectReason = thirdPartyRcRejectReason;
            return this;
        }

        /**
         * Creates a new PayInfo from the builder's current state and leaves the builder unchanged.
         * Calling it twice in a row gives two distinct objects that are equal under equals but not
         * the same reference.
         */
        public PayInfo build() {
            // Arguments are positional and must match the constructor's parameter order, which
            // follows field declaration order. Two String fields swapped here would compile and
            // quietly place values in the wrong columns.
            return new PayInfo(this.source, this.brand, this.metaSource, this.childSite, this.siteProvider, this.subProvider, this.orderNumber, this.paymentNo, this.relatedTransactionId, this.transactionId, this.transactionType, this.authorizationType, this.transactionResult, this.reason, this.reasonCode, this.filterReason, this.cardNumber, this.departCode, this.arriveCode, this.departDate, this.returnDate, this.flightNumber, this.adultPrice, this.adultTax, this.childPrice, this.childTax, this.infantPrice, this.infantTax, this.userDevice, this.validatingCarrier, this.tripTypeName, this.tatalPrice, this.tatalPriceAll, this.currency, this.rate, this.actualPaymentInUsd, this.processChannel, this.acquiringBank, this.email, this.platform, this.paymentMethod, this.payStatus, this.resultCode, this.createdPaymentTime, this.createdPaymentCallBackTime, this.message, this.platformCurrency, this.createTime, this.syncTime, this.status, this.requestId, this.externalSchemeIdentifier, this.schemeTokenUsed, this.cardBin, this.issuerBank, this.issuingCountry, this.cardType, this.cardBrand, this.isLiabilityShift, this.cvv2Reply, this.is3d, this.authenticationFlow3ds, this.eci3Ds, this.threeDVersion, this.threeDMessageVersion, this.psd2Scope, this.acquirerDecisionReason, this.authCode, this.applyThirdPartyRiskControl, this.riskControlSupplier, this.passThirdPartyRc, this.thirdPartyRcRejectReason);
        }

        /**
         * Reads the staging fields directly and uses the prefix PayInfo.PayInfoBuilder, so its
         * output can be told apart from a built PayInfo's. Unset fields print as null.
         */
        public String toString() {
            //@formatter:off
            return "PayInfo.PayInfoBuilder(source=" + this.source + ", brand=" + this.brand + ", metaSource=" + this.metaSource + ", childSite=" + this.childSite + ", siteProvider=" + this.siteProvider + ", subProvider=" + this.subProvider + ", orderNumber=" + this.orderNumber + ", paymentNo=" + this.paymentNo + ", relatedTransactionId=" + this.relatedTransactionId + ", transactionId=" + this.transactionId + ", transactionType=" + this.transactionType + ", authorizationType=" + this.authorizationType + ", transactionResult=" + this.transactionResult + ", reason=" + this.reason + ", reasonCode=" + this.reasonCode + ", filterReason=" + this.filterReason + ", cardNumber=" + this.cardNumber + ", departCode=" + this.departCode + ", arriveCode=" + this.arriveCode + ", departDate=" + this.departDate + ", returnDate=" + this.returnDate + ", flightNumber=" + this.flightNumber + ", adultPrice=" + this.adultPrice + ", adultTax=" + this.adultTax + ", childPrice=" + this.childPrice + ", childTax=" + this.childTax + ", infantPrice=" + this.infantPrice + ", infantTax=" + this.infantTax + ", userDevice=" + this.userDevice + ", validatingCarrier=" + this.validatingCarrier + ", tripTypeName=" + this.tripTypeName + ", tatalPrice=" + this.tatalPrice + ", tatalPriceAll=" + this.tatalPriceAll + ", currency=" + this.currency + ", rate=" + this.rate + ", actualPaymentInUsd=" + this.actualPaymentInUsd + ", processChannel=" + this.processChannel + ", acquiringBank=" + this.acquiringBank + ", email=" + this.email + ", platform=" + this.platform + ", paymentMethod=" + this.paymentMethod + ", payStatus=" + this.payStatus + ", resultCode=" + this.resultCode + ", createdPaymentTime=" + this.createdPaymentTime + ", createdPaymentCallBackTime=" + this.createdPaymentCallBackTime + ", message=" + this.message + ", platformCurrency=" + this.platformCurrency + ", createTime=" + this.createTime + ", syncTime=" + this.syncTime + ", status=" + this.status + ", requestId=" + this.requestId + ", externalSchemeIdentifier=" + this.externalSchemeIdentifier + ", schemeTokenUsed=" + this.schemeTokenUsed + ", cardBin=" + this.cardBin + ", issuerBank=" + this.issuerBank + ", issuingCountry=" + this.issuingCountry + ", cardType=" + this.cardType + ", cardBrand=" + this.cardBrand + ", isLiabilityShift=" + this.isLiabilityShift + ", cvv2Reply=" + this.cvv2Reply + ", is3d=" + this.is3d + ", authenticationFlow3ds=" + this.authenticationFlow3ds + ", eci3Ds=" + this.eci3Ds + ", threeDVersion=" + this.threeDVersion + ", threeDMessageVersion=" + this.threeDMessageVersion + ", psd2Scope=" + this.psd2Scope + ", acquirerDecisionReason=" + this.acquirerDecisionReason + ", authCode=" + this.authCode + ", applyThirdPartyRiskControl=" + this.applyThirdPartyRiskControl + ", riskControlSupplier=" + this.riskControlSupplier + ", passThirdPartyRc=" + this.passThirdPartyRc + ", thirdPartyRcRejectReason=" + this.thirdPartyRcRejectReason + ")";
            //@formatter:on
        }
    }
}
