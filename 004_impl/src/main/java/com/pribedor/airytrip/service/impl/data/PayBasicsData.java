/*
 * Builds payment statistics for a data overview in two ways. The first is per-bill export rows:
 * payment database rows joined with order rows and payment extend logs. The second is success
 * counts and rates written into a tree of rows keyed by day or hour and by cid or
 * brand/meta/market. The search methods send aggregation-only queries to the paydata_log index,
 * and the processing methods walk the returned buckets. Success counts come from grouped database
 * queries rather than from the search hits. Rows are only looked up in the shared stack map, never
 * created here, so a row must already be in the stack before any value is written to it.
 */
package com.pribedor.airytrip.service.impl.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.dao.BusinessTimePaymentBillMapper;
import com.pribedor.airytrip.dao.PaymentBillMapper;
import com.pribedor.airytrip.dao.PaymentExtendLogMapper;
import com.pribedor.airytrip.data.DataOverview;
import com.pribedor.airytrip.data.PaymentExtendLog;
import com.pribedor.airytrip.entity.payment.PaymentGroupBill;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.aggregations.AggregationBuilders;
import org.elasticsearch.search.aggregations.Aggregations;
import org.elasticsearch.search.aggregations.bucket.histogram.DateHistogramAggregationBuilder;
import org.elasticsearch.search.aggregations.bucket.histogram.DateHistogramInterval;
import org.elasticsearch.search.aggregations.bucket.histogram.Histogram;
import org.elasticsearch.search.aggregations.bucket.histogram.ParsedDateHistogram;
import org.elasticsearch.search.aggregations.bucket.terms.ParsedStringTerms;
import org.elasticsearch.search.aggregations.bucket.terms.ParsedTerms;
import org.elasticsearch.search.aggregations.bucket.terms.Terms;
import org.elasticsearch.search.aggregations.bucket.terms.TermsAggregationBuilder;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Component
@Order(500)
public class PayBasicsData implements BasicsData {
    private static final Logger log = LoggerFactory.getLogger(PayBasicsData.class);

    /**
     * Elasticsearch client used by both aggregation searches; when a search throws IOException the
     * error is logged and the method returns null.
     */
    @Autowired
    private RestHighLevelClient dataClient;

    /**
     * Source of raw payment bill rows and of the grouped success counts used outside GeneralTask
     * requests.
     */
    @Autowired
    private PaymentBillMapper paymentBillMapper;

    /**
     * Supplies the order rows that fill route, fare, device and customer columns of each payment
     * row; it is called while the order numbers sit in the DataOverview ids.
     */
    @Autowired
    private OrderBasicsData orderBasicsData;

    /**
     * Looks up extended gateway details per payment number, matched back by the log's bill number.
     */
    @Autowired
    private PaymentExtendLogMapper paymentExtendLogMapper;

    /**
     * Alternative grouped-count source, chosen instead of paymentBillMapper when the request's
     * generalTask equals GeneralTask in processingResultByCid.
     */
    @Autowired
    private BusinessTimePaymentBillMapper businessTimePaymentBillMapper;

    @Override
    public SearchResponse getBasicsDetailData(DataOverview dataOverview) {
        return null;
    }

    /**
     * Builds one flat row per payment bill. It loads the bills, fetches order rows for their
     * distinct order numbers and extend logs for their distinct payment numbers, then merges each
     * bill with its order and log. Rows rejected by the risk-control filter in putValue are left
     * out. A null or empty bill list skips every lookup and returns an empty list. The results
     * argument is only passed through to the order lookup.
     */
    @Override
    public List<JSONObject> getCustomizationBasicsDataByDb(DataOverview dataOverview, List<JSONObject> results) {
        List<JSONObject> paymentBill = paymentBillMapper.getPaymentBillInfos(null, "payment_bill", dataOverview);
        List<JSONObject> res = new ArrayList<>();
        if (!CollectionUtils.isEmpty(paymentBill)) {
            // Distinct non-null order numbers narrow the order lookup to the bills just loaded.
            List<String> orderNos = paymentBill.stream().map(or -> or.getString("orderNo")).filter(Objects::nonNull).distinct().collect(Collectors.toList());
            // The order lookup is steered by the ids on the shared DataOverview, so they are set
            // here and cleared again once the order rows are back.
            dataOverview.setIds(orderNos);
            List<JSONObject> customizationBasicsDataByDb = orderBasicsData.getCustomizationBasicsDataByDb(dataOverview, results);

            // Only distinct non-null payment numbers are sent to the extend log query.
            List<String> payNos = paymentBill.stream().map(or -> or.getString("paymentNo")).filter(Objects::nonNull).distinct().collect(Collectors.toList());
            List<PaymentExtendLog> paymentExtends = paymentExtendLogMapper.getPaymentExtend(payNos);
            // When two logs share a bill number the first one returned is kept, so building the
            // map does not throw on duplicates.
            Map<String, PaymentExtendLog> keyPaymnetLogValue = paymentExtends.stream().collect(Collectors.toMap(PaymentExtendLog::getBillNo, Function.identity(), (v1, v2) -> v1));

            // Clearing the ids keeps the order-number filter from carrying over to later uses of
            // the same DataOverview by the caller.
            dataOverview.setIds(null);
            // Order rows are indexed by orderNo, keeping the first on duplicates, so each bill
            // finds its order with one map lookup.
            Map<String, JSONObject> keyOrderNoValue = customizationBasicsDataByDb.stream().collect(Collectors.toMap(o -> o.getString("orderNo"), Function.identity(), (v1, v2) -> v1));
            for (JSONObject payInfoParent : paymentBill) {
                // The LinkedHashMap backing keeps columns in the order putValue writes them. Later
                // puts on the same keys, as in extractedPayFiled, keep that position.
                JSONObject pay = new JSONObject(new LinkedHashMap<>());
                // putValue fills every column and adds the row to res unless the risk-control
                // filter rejects it. Because res holds this same object, the log fields written
                // next still show up in the output.
                putValue(pay, payInfoParent, getOrderInfo(keyOrderNoValue, payInfoParent), res, dataOverview);
                // The lookup key is the paymentNo just copied from the bill into the row.
                PaymentExtendLog paymentExtendLog = keyPaymnetLogValue.get(pay.getString("paymentNo"));
                if(paymentExtendLog != null){
                    extractedPayFiled(pay, paymentExtendLog);
                }else {
                    // A bill without an extend log keeps the gateway columns putValue set, mostly
                    // null.
                    log.info("PayBasicsData类,getCustomizationBasicsDataByDb方法,paymentExtendLog is null");
                }
            }
        }
        return res;
    }

    /**
     * Overwrites gateway columns from the extend log, even when the log value is null. For
     * example, a failure reason parsed from the bill's reason JSON is replaced by the log's
     * reason. DS_Is_3D is the only column written just when the log has a value, turning true or
     * false into the Chinese words for yes and no. Any exception is logged, and columns not yet
     * reached keep their earlier values.
     */
    private void extractedPayFiled(JSONObject pay, PaymentExtendLog paymentExtendLog) {
        try {
            pay.put("Payment_Failure",paymentExtendLog.getPaymentFailureReason());
            pay.put("Reason_Code",paymentExtendLog.getReasonCode());
            pay.put("Acquiring_Bank",paymentExtendLog.getAcquiringBank());
            pay.put("Payment_Declined_Code",paymentExtendLog.getPaymentDeclinedCode());
            pay.put("Card_BIN",paymentExtendLog.getCardBin());
            pay.put("Issuer_Bank",paymentExtendLog.getIssuerBank());
            pay.put("Issuing_Country",paymentExtendLog.getIssuingCountry());
            pay.put("Card_Type",paymentExtendLog.getCardType());
            pay.put("Card_Brand",paymentExtendLog.getCardBrand());
            pay.put("Liability_Shift",paymentExtendLog.getLiabilityShift());
            pay.put("CVV2_Result",paymentExtendLog.getCvv2Result());
            if(paymentExtendLog.getIsThreed() != null){
                pay.put("DS_Is_3D",paymentExtendLog.getIsThreed() ? "是" : "否");
            }
            pay.put("Authentication_Method",paymentExtendLog.getThreedAuthenticationMethod());
            pay.put("ECI",paymentExtendLog.getThreedEci());
            pay.put("Version",paymentExtendLog.getThreedVersion());
            pay.put("Message_Version",paymentExtendLog.getThreedMessageVersion());
            pay.put("Scope",paymentExtendLog.getPsdScope());
            pay.put("Acquirer_Decision_Reason",paymentExtendLog.getAcquirerDecisionReason());
            pay.put("AuthCode",paymentExtendLog.getAuthCode());
            pay.put("Apply_Third_Party_Risk_Control",paymentExtendLog.getApplyRiskControl());
            pay.put("Ricsk_Control_Supplier",paymentExtendLog.getRiskControlSupplier());
            pay.put("Third_Party_RC_Reject_Reason",paymentExtendLog.getThirdPartyRejectReason());
            pay.put("Pass_Third_Party_RC",paymentExtendLog.getThirdPartyRc());
        }catch (Exception e){
            log.error("PayBasicsData类,extractedPayFiled方法,",e);
        }
    }

    /**
     * Returns the order row for the bill's orderNo, or an empty object when none matched. With the
     * empty object, putValue reads every order column as null instead of failing on a missing
     * order.
     */
    private JSONObject getOrderInfo(Map<String, JSONObject> keyOrderNoValue, JSONObject payInfoParent) {
        JSONObject orderInfo = keyOrderNoValue.get(payInfoParent.getString("orderNo"));
        if (Objects.isNull(orderInfo)) {
            orderInfo = new JSONObject();
        }
        return orderInfo;

    }

    /**
     * Fills one export row in a fixed column order from the bill and its order. Columns with no
     * source get explicit nulls so every row has the same keys. It then applies the request's
     * risk-control filter before adding the row to res. The orderNo column is taken from the order
     * row, so it is null when no order matched, even if the bill had an order number.
     */
    private void putValue(JSONObject pay, JSONObject payInfoParent, JSONObject orderInfo, List<JSONObject> res, DataOverview dataOverview) {
        pay.put("id", payInfoParent.getString("id"));
        pay.put("Cid", orderInfo.getString("cid"));
        pay.put("userGroupCode", orderInfo.getString("userGroupCode"));
        pay.put("business_create_time", payInfoParent.getString("business_create_time"));
        pay.put("paymentNo", payInfoParent.getString("paymentNo"));
        pay.put("Brand", payInfoParent.getString("brand"));
        pay.put("Meta", payInfoParent.getString("meta"));
        pay.put("Market", payInfoParent.getString("market"));
        pay.put("supplier", orderInfo.getString("supplier"));
        pay.put("provider_name", orderInfo.getString("provider_name"));
        pay.put("orderNo", orderInfo.getString("orderNo"));
        pay.put("LifeCycleId", null);
        pay.put("transaction_id", payInfoParent.getString("transaction_id"));
        pay.put("Transaction_Type", null);
        pay.put("Authorization_Type", null);
        // Status codes map to text labels; a null code, or one outside the listed values such as
        // 8, leaves the label null. The same label fills both Transaction_Result and
        // Payment_Status.
        Integer status = payInfoParent.getInteger("status");
        String statusMsg = null;
        if (status != null) {
            if (status == 1) {
                statusMsg = "Unpaid";
            }
            if (status == 2) {
                statusMsg = "Pending";
            }
            if (status == 3) {
                statusMsg = "PreAuth";
            }
            if (status == 4) {
                statusMsg = "Paid";
            }
            if (status == 5) {
                statusMsg = "Failed";
            }
            if (status == 6) {
                statusMsg = "Error";
            }
            if (status == 7) {
                statusMsg = "Voided";
            }
            if (status == 9) {
                statusMsg = "TimeOut";
            }
            if (status == 10) {
                statusMsg = "INIT";
            }
        }
        pay.put("Transaction_Result", statusMsg);
        // reason holds a JSON string; only its result field is kept, as the failure text.
        String reason = payInfoParent.getString("reason");
        String result = null;
        if (reason != null) {
            JSONObject reasonObject = JSON.parseObject(reason);
            result = reasonObject.getString("result");
        }
        pay.put("Payment_Failure", result);
        pay.put("Reason_Code", null);
        pay.put("Filter_Reason", null);
        pay.put("PAN", payInfoParent.getString("credit_card_last4_digits"));
        pay.put("From", orderInfo.getString("From"));
        pay.put("To", orderInfo.getString("To"));
        pay.put("Departure_Time", orderInfo.getString("Departure_Time"));
        pay.put("Return_Time", orderInfo.getString("Return_Time"));
        pay.put("Flight", orderInfo.getString("Flight"));
        pay.put("Adult_Fare", orderInfo.getString("Adult_Fare"));
        pay.put("Adult_Taxes_Fees", orderInfo.getString("Adult_Taxes_Fees"));
        pay.put("Child_Fare", orderInfo.getString("Child_Fare"));
        pay.put("Child_Taxes_Fees", orderInfo.getString("Child_Taxes_Fees"));
        pay.put("Infant_Fare", orderInfo.getString("Infant_Fare"));
        pay.put("Infant_Taxes_Fees", orderInfo.getString("Infant_Taxes_Fees"));
        pay.put("Device", orderInfo.getString("Device"));
        pay.put("Airline", orderInfo.getString("Airline"));
        pay.put("Oneway_Roundtrip", orderInfo.getString("Oneway_Roundtrip"));
        pay.put("Actual_Fare", null);
        pay.put("Actual_Payment", payInfoParent.getString("pay_amount"));
        pay.put("User_Currency", payInfoParent.getString("currency"));
        pay.put("Pricing_FX_in_B2C", null);
        pay.put("Actual_Payment_in_USD", null);
        pay.put("Process_Channel", null);
        pay.put("Acquiring_Bank", null);
        pay.put("Email", payInfoParent.getString("email"));
        pay.put("Payment_Gateway", payInfoParent.getString("platform"));
        pay.put("Payment_Method", payInfoParent.getString("payment_method"));
        pay.put("Payment_Status", statusMsg);
        pay.put("Payment_Declined_Code", null);
        // Request and response times go through getDateStr, so an ISO T separator becomes a space.
        pay.put("Payment_Request_Time", getDateStr(payInfoParent, "create_time"));
        pay.put("Payment_Response_Time", getDateStr(payInfoParent, "finished_time"));
        // settlement is a JSON string whose currency field is kept; the literal text null is
        // treated as missing, so it is never parsed.
        String settlement = payInfoParent.getString("settlement");
        String settlementCurreny=null;
        if (settlement != null && !Objects.equals(settlement, "null")) {
            JSONObject settlementObject = JSON.parseObject(settlement);
            settlementCurreny = settlementObject.getString("currency");
        }
        pay.put("Payment_Gateway_Settlement_Currency", settlementCurreny);
        pay.put("External_Scheme_Identifier", null);
        pay.put("Scheme_Token_Used", null);
        pay.put("Card_BIN", payInfoParent.getString("card_bin"));
        pay.put("Issuer_Bank", null);
        pay.put("Issuing_Country", null);
        pay.put("Card_Type", null);
        pay.put("Card_Brand", null);
        pay.put("Liability_Shift", null);
        pay.put("CVV2_Result", null);
        pay.put("DS_Is_3D", null);
        pay.put("Authentication_Method", null);
        pay.put("ECI", null);
        pay.put("Version", null);
        pay.put("Message_Version", null);
        pay.put("Scope", null);
        pay.put("Acquirer_Decision_Reason", null);
        pay.put("AuthCode", null);
        pay.put("Apply_Third_Party_Risk_Control", null);
        pay.put("Ricsk_Control_Supplier", null);
        pay.put("Pass_Third_Party_RC", null);
        pay.put("Third_Party_RC_Reject_Reason", null);
        // The risk columns start as null and are set only by these checks. The category constant
        // marks third-party risk control as applied and names its supplier. approve or decline
        // sets the pass flag, and decline also adds a fixed rejection reason. Any other decision
        // value leaves the pass flag null.
        String riskAssessmentDecide = payInfoParent.getString("risk_assessment_decide");
        String riskCategory = payInfoParent.getString("risk_category");
        if(Objects.equals(riskCategory,"RISKIFIED")){
            pay.put("Apply_Third_Party_Risk_Control","True");
            pay.put("Ricsk_Control_Supplier","Riskified");
        }
        if(Objects.equals("approve",riskAssessmentDecide)){
            pay.put("Pass_Third_Party_RC","True");
        }
        if(Objects.equals("decline",riskAssessmentDecide)){
            pay.put("Third_Party_RC_Reject_Reason","Order exhibits data points that are highly correlated with fraudulent activity");
            pay.put("Pass_Third_Party_RC","False");
        }

        // Risk-control filter: 1 keeps only rows marked as applied, and 0 keeps only rows not so
        // marked. An empty value, or any other value, keeps every row. A rejected row returns here
        // without being added to res.
        if (StringUtils.isNotEmpty(dataOverview.getRiskControl())) {
            if (Objects.equals(dataOverview.getRiskControl(), "1") && !Objects.equals(pay.getString("Apply_Third_Party_Risk_Control"), "True")) {
                return;
            }
            if (Objects.equals(dataOverview.getRiskControl(), "0") && Objects.equals(pay.getString("Apply_Third_Party_Risk_Control"), "True")) {
                return;
            }
        }
        res.add(pay);
    }

    /**
     * Returns null for a missing or empty value; otherwise returns the text with every T replaced
     * by a space. Values without a T pass through unchanged.
     */
    private String getDateStr(JSONObject payInfoParent, String key) {
        String date = payInfoParent.getString(key);
        if (StringUtils.isEmpty(date)) {
            return null;
        } else if (date.contains("T")) {
            return date.replace("T", " ");
        }
        return date;
    }

    @Override
    public JSONObject processingDetailResult(SearchResponse searchResponse, JSONObject stack, List<JSONObject> results, DataOverview dataOverview) {
        return null;
    }

    /**
     * Runs an aggregation-only search over paydata_log: time buckets in Asia/Shanghai, each split
     * by status and then by up to 150 cids. The time range always applies. The cid, brand, meta
     * and market filters are added only when set. The result feeds processingResultByCid; the
     * method returns null when the search throws IOException.
     */
    @Override
    public SearchResponse getBasicsDataByCid(DataOverview dataOverview) {
        SearchResponse search = null;
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        BoolQueryBuilder boolQuery = QueryBuilders.boolQuery();
        //@timestamp范围
        boolQuery.filter(QueryBuilders.rangeQuery("@timestamp").gte(dataOverview.getStartDateTop()).lte(dataOverview.getEndDateBottom()));

        DateHistogramAggregationBuilder dateHistogramAggregationBuilder = null;
        // hour grouping uses fixed buckets of getHour() hours. Any other group type uses calendar
        // days, so day edges fall at Shanghai midnight rather than UTC midnight.
        if (Objects.equals(dataOverview.getGroupByType(), "hour")) {
            dateHistogramAggregationBuilder = AggregationBuilders.dateHistogram("Date").field("@timestamp").fixedInterval(DateHistogramInterval.hours(dataOverview.getHour())).timeZone(ZoneId.of("Asia/Shanghai"));
        } else {
            //UTC +08:00
            dateHistogramAggregationBuilder = AggregationBuilders.dateHistogram("Date").field("@timestamp")
                    .calendarInterval(DateHistogramInterval.DAY)        //独立日历
                    .timeZone(ZoneId.of("Asia/Shanghai"));
        }
        // 根据Status分组
        dateHistogramAggregationBuilder
                .subAggregation(AggregationBuilders.terms("Status").field("parsed_json.status")
                                .subAggregation(AggregationBuilders.terms("Cid").field("parsed_json.platformContext.cid").size(150))
                );

        // Each optional filter is an exact term match; an empty string is treated like an absent
        // value.
        if (StringUtils.isNotEmpty(dataOverview.getCid())) {
            boolQuery.filter(QueryBuilders.termQuery("parsed_json.platformContext.cid", dataOverview.getCid()));
        }
        if (StringUtils.isNotEmpty(dataOverview.getBrand())) {
            boolQuery.filter(QueryBuilders.termQuery("parsed_json.platformContext.brand", dataOverview.getBrand()));
        }

        if (StringUtils.isNotEmpty(dataOverview.getMeta())) {
            boolQuery.filter(QueryBuilders.termQuery("parsed_json.platformContext.meta", dataOverview.getMeta()));
        }
        if (StringUtils.isNotEmpty(dataOverview.getMarket())) {
            boolQuery.filter(QueryBuilders.termQuery("parsed_json.platformContext.market", dataOverview.getMarket()));
        }

        searchSourceBuilder.query(boolQuery);
        // Size zero returns no hits, only the aggregation tree that the processing methods read.
        searchSourceBuilder.size(0);
        searchSourceBuilder.aggregation(dateHistogramAggregationBuilder);

        SearchRequest searchRequest = new SearchRequest(getIndex());
        searchRequest.source(searchSourceBuilder);
        try {
            search = dataClient.search(searchRequest, RequestOptions.DEFAULT);
        } catch (IOException e) {
            log.error("PayBasicsData,getBasicsDataByCid", e);
        }
        return search;
    }

    /**
     * Walks the Date/Status/Cid buckets from getBasicsDataByCid and uses only the status bucket
     * keyed 10000. It writes Successful_Payments and two rates into the request-level row and into
     * each per-cid child row found in the stack. Rows missing from the stack are skipped, and
     * counts missing from the grouped map default to 0. It always returns null; the results land
     * in the stack rows themselves.
     */
    @Override
    public JSONObject processingResultByCid(SearchResponse searchResponse, JSONObject stack, List<JSONObject> results, DataOverview dataOverview) {
        // getAggregations is null when the response carries none; then nothing is written.
        Aggregations aggregations = searchResponse.getAggregations();
        if (Objects.nonNull(aggregations)) {
            //支付成功数
            Map<String, Long> dbPaymentBillSuccessGroupInfo = null;

            // GeneralTask requests take their counts from the business-time mapper; all other
            // requests use the payment bill mapper.
            if (Objects.equals("GeneralTask",dataOverview.getGeneralTask())){
                dbPaymentBillSuccessGroupInfo = getBusinessTimeDbPaymentBillSuccessGroupInfo(dataOverview);
            }else {
                dbPaymentBillSuccessGroupInfo = getDbPaymentBillSuccessGroupInfo(dataOverview);
            }

            ParsedDateHistogram dateTerms = aggregations.get("Date");
            for (Histogram.Bucket dateBucket : dateTerms.getBuckets()) {
                ParsedTerms keyStatus = dateBucket.getAggregations().get("Status");
                for (Terms.Bucket statusBucket : keyStatus.getBuckets()) {
                    // Only the status bucket whose key text is 10000 is used; other statuses in
                    // the aggregation are ignored.
                    if (Objects.equals(statusBucket.getKeyAsString(), "10000")) {
                        JSONObject parent = null;
                        // The date key comes from the DataOverview overload of parseTime, so it
                        // must match the text the stack keys were built with, or no row is found.
                        String dateKey = parseTime(dateBucket.getKeyAsString(), dataOverview);
                        // Example: date key D and request cid c1 give stack key Dc1; a null cid
                        // concatenates as the text null, giving Dnull.
                        String stackKey = dateKey + dataOverview.getCid();
                        JSONObject top = getStack(parent, stack, results, stackKey, "0");
                        if (Objects.isNull(top)) {
                            continue;
                        }

                        // Successful_Payments is written before Verification_Payment_Rate because
                        // that rate reads the stored count back from the row. Since putKeyValue
                        // keeps an existing non-zero count, the rate can be based on that older
                        // count rather than the new one.
                        putKeyValue(dataOverview, top, "Successful_Payments", dbPaymentBillSuccessGroupInfo.getOrDefault(stackKey, 0L));
                        //支付成功数/请求支付订单数
                        putKeyValue(dataOverview, top, "Successful_Payment_Rate", calculateValue(dbPaymentBillSuccessGroupInfo.getOrDefault(stackKey, 0L), top.getLongValue("Number_of_Orders_Requested_Payment")));
                        //支付成功数/First_Number_of_Verifications
                        putKeyValue(dataOverview, top, "Verification_Payment_Rate", calculateValue(top.getLongValue("Successful_Payments"), top.getLongValue("First_Number_of_Verifications")));

                        // Per-cid rows are keyed by the date plus each bucket's cid, and their
                        // values are computed from each row's own request and verification counts.
                        ParsedStringTerms keyStatusCid = statusBucket.getAggregations().get("Cid");
                        for (Terms.Bucket keyStatusCidBucket : keyStatusCid.getBuckets()) {
                            parent = top;
                            stackKey = dateKey + keyStatusCidBucket.getKey();
                            JSONObject er = getStack(parent, stack, results, stackKey, "0");
                            if (Objects.isNull(er)) {
                                continue;
                            }
                            putKeyValue(dataOverview, er, "Successful_Payments", dbPaymentBillSuccessGroupInfo.getOrDefault(stackKey, 0L));
                            //支付成功数/请求支付订单数
                            putKeyValue(dataOverview, er, "Successful_Payment_Rate", calculateValue(dbPaymentBillSuccessGroupInfo.getOrDefault(stackKey, 0L), er.getLongValue("Number_of_Orders_Requested_Payment")));
                            //支付成功数/First_Number_of_Verifications
                            putKeyValue(dataOverview, er, "Verification_Payment_Rate", calculateValue(er.getLongValue("Successful_Payments"), er.getLongValue("First_Number_of_Verifications")));
                        }
                    }
                }
            }

            //找出只有支付successful数，其余的没有的数据
            try {
                // A lambda can capture only effectively final locals, and this map variable is
                // assigned in two branches, so a final copy is taken.
                Map<String, Long> finalDbPaymentBillSuccessGroupInfo = dbPaymentBillSuccessGroupInfo;
                // Second pass: every counted key that has a row in the stack gets the three values
                // again. This reaches rows whose buckets had no 10000 status entry. Values already
                // present stay, through putKeyValue, unless they read 0 or 0% or the request is a
                // GeneralTask. An error is logged and leaves the rows as they stand.
                dbPaymentBillSuccessGroupInfo.forEach((k, v) -> {
                    JSONObject paySucObj = stack.getJSONObject(k);
                    if (paySucObj != null) {
                        putKeyValue(dataOverview, paySucObj, "Successful_Payments", finalDbPaymentBillSuccessGroupInfo.getOrDefault(k, 0L));
                        //支付成功数/请求支付订单数
                        putKeyValue(dataOverview, paySucObj, "Successful_Payment_Rate", calculateValue(finalDbPaymentBillSuccessGroupInfo.getOrDefault(k, 0L), paySucObj.getLongValue("Number_of_Orders_Requested_Payment")));
                        //支付成功数/First_Number_of_Verifications
                        putKeyValue(dataOverview, paySucObj, "Verification_Payment_Rate", calculateValue(paySucObj.getLongValue("Successful_Payments"), paySucObj.getLongValue("First_Number_of_Verifications")));
                    }

                });
            }catch (Exception e){
                log.error("PayBasicsData类,processingResult cid方法,dbPaymentBillSuccessGroupInfo error", e);
            }
        }
        return null;
    }

    /**
     * Same query as getBasicsDataByCid, except that each status bucket splits into brand (at most
     * 2 buckets), then meta and market (up to 150 each). The result feeds processingResult; the
     * method returns null when the search throws IOException.
     */
    @Override
    public SearchResponse getBasicsData(DataOverview dataOverview) {
        SearchResponse search = null;
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        BoolQueryBuilder boolQuery = QueryBuilders.boolQuery();
        //@timestamp范围
        boolQuery.filter(QueryBuilders.rangeQuery("@timestamp").gte(dataOverview.getStartDateTop()).lte(dataOverview.getEndDateBottom()));

        DateHistogramAggregationBuilder dateHistogramAggregationBuilder = null;
        if (Objects.equals(dataOverview.getGroupByType(), "hour")) {
            dateHistogramAggregationBuilder = AggregationBuilders.dateHistogram("Date").field("@timestamp").fixedInterval(DateHistogramInterval.hours(dataOverview.getHour())).timeZone(ZoneId.of("Asia/Shanghai"));
        } else {
            //UTC +08:00
            dateHistogramAggregationBuilder = AggregationBuilders.dateHistogram("Date").field("@timestamp")
                    .calendarInterval(DateHistogramInterval.DAY)        //独立日历
                    .timeZone(ZoneId.of("Asia/Shanghai"));
        }
        // 根据Status分组
        dateHistogramAggregationBuilder
                .subAggregation(AggregationBuilders.terms("Status").field("parsed_json.status")
                        .subAggregation(AggregationBuilders.terms("Brand").field("parsed_json.platformContext.brand").size(2)
                                .subAggregation(AggregationBuilders.terms("Meta").field("parsed_json.platformContext.meta").size(150)
                                        .subAggregation(AggregationBuilders.terms("Market").field("parsed_json.platformContext.market").size(150))))
                );

        if (StringUtils.isNotEmpty(dataOverview.getCid())) {
            boolQuery.filter(QueryBuilders.termQuery("parsed_json.platformContext.cid", dataOverview.getCid()));
        }
        if (StringUtils.isNotEmpty(dataOverview.getBrand())) {
            boolQuery.filter(QueryBuilders.termQuery("parsed_json.platformContext.brand", dataOverview.getBrand()));
        }

        if (StringUtils.isNotEmpty(dataOverview.getMeta())) {
            boolQuery.filter(QueryBuilders.termQuery("parsed_json.platformContext.meta", dataOverview.getMeta()));
        }
        if (StringUtils.isNotEmpty(dataOverview.getMarket())) {
            boolQuery.filter(QueryBuilders.termQuery("parsed_json.platformContext.market", dataOverview.getMarket()));
        }

        searchSourceBuilder.query(boolQuery);
        searchSourceBuilder.size(0);
        searchSourceBuilder.aggregation(dateHistogramAggregationBuilder);

        SearchRequest searchRequest = new SearchRequest(getIndex());
        searchRequest.source(searchSourceBuilder);
        try {
            search = dataClient.search(searchRequest, RequestOptions.DEFAULT);
        } catch (IOException e) {
            log.error("PayBasicsData,getBasicsData", e);
        }
        return search;
    }

    /**
     * For each time bucket's 10000 status bucket, fills a four-level tree of existing stack rows:
     * request level, brand, brand plus meta, and brand plus meta plus market. Each level's key is
     * the date key followed by brand_meta_market, where parts not yet split by a bucket take the
     * request's own values. Counts always come from getDbPaymentBillSuccessGroupInfo here,
     * whatever the generalTask.
     */
    @Override
    public JSONObject processingResult(SearchResponse searchResponse, JSONObject stack, List<JSONObject> results, DataOverview dataOverview) {
        Aggregations aggregations = searchResponse.getAggregations();
        if (Objects.nonNull(aggregations)) {
            //支付成功数
            Map<String, Long> dbPaymentBillSuccessGroupInfo = getDbPaymentBillSuccessGroupInfo(dataOverview);
            ParsedDateHistogram dateTerms = aggregations.get("Date");
            for (Histogram.Bucket dateBucket : dateTerms.getBuckets()) {
                ParsedTerms keyStatus = dateBucket.getAggregations().get("Status");
                for (Terms.Bucket statusBucket : keyStatus.getBuckets()) {
                    if (Objects.equals(statusBucket.getKeyAsString(), "10000")) {
                        JSONObject parent = null;
                        String dateKey = parseTime(dateBucket.getKeyAsString(), dataOverview);
                        // Example: date key D with request brand b1 and no meta or market gives
                        // Db1_null_null, since null concatenates as the text null. The inner loops
                        // replace each part with bucket keys.
                        String stackKey = dateKey + dataOverview.getBrand() + "_" + dataOverview.getMeta() + "_" + dataOverview.getMarket();
                        JSONObject topDate = getStack(parent, stack, results, stackKey, "0");
                        if (Objects.isNull(topDate)) {
                            continue;
                        }
                        // Only the top row gets Date, Brand, Meta and Market labels. putKeyValue
                        // leaves labels already present unless the request is a GeneralTask.
                        putKeyValue(dataOverview, topDate, "Date", dateKey);
                        putKeyValue(dataOverview, topDate, "Brand", dataOverview.getBrand());
                        putKeyValue(dataOverview, topDate, "Meta", dataOverview.getMeta());
                        putKeyValue(dataOverview, topDate, "Market", dataOverview.getMarket());
                        // A key with no grouped count writes 0, which makes the success rate 0
                        // when the request count is positive, or null when it is zero.
                        putKeyValue(dataOverview, topDate, "Successful_Payments", dbPaymentBillSuccessGroupInfo.getOrDefault(stackKey, 0L));

                        //支付成功数/请求支付订单数
                        putKeyValue(dataOverview, topDate, "Successful_Payment_Rate", calculateValue(dbPaymentBillSuccessGroupInfo.getOrDefault(stackKey, 0L), topDate.getLongValue("Number_of_Orders_Requested_Payment")));
                        //支付成功数/First_Number_of_Verifications
                        putKeyValue(dataOverview, topDate, "Verification_Payment_Rate", calculateValue(topDate.getLongValue("Successful_Payments"), topDate.getLongValue("First_Number_of_Verifications")));

                        ParsedStringTerms keyStatusBrand = statusBucket.getAggregations().get("Brand");
                        for (Terms.Bucket keyStatusBrandBucket : keyStatusBrand.getBuckets()) {
                            parent = topDate;
                            // The brand-level key keeps the request's meta and market, so it finds
                            // only rows built with those same values.
                            stackKey = dateKey + keyStatusBrandBucket.getKey() + "_" + dataOverview.getMeta() + "_" + dataOverview.getMarket();
                            JSONObject er = getStack(parent, stack, results, stackKey, "0");
                            if (Objects.isNull(er)) {
                                continue;
                            }
                            putKeyValue(dataOverview, er, "Successful_Payments", dbPaymentBillSuccessGroupInfo.getOrDefault(stackKey, 0L));
                            //支付成功数/请求支付订单数
                            putKeyValue(dataOverview, er, "Successful_Payment_Rate", calculateValue(dbPaymentBillSuccessGroupInfo.getOrDefault(stackKey, 0L), er.getLongValue("Number_of_Orders_Requested_Payment")));
                            //支付成功数/First_Number_of_Verifications
                            putKeyValue(dataOverview, er, "Verification_Payment_Rate", calculateValue(er.getLongValue("Successful_Payments"), er.getLongValue("First_Number_of_Verifications")));
                            ParsedStringTerms keyBrandMeta = keyStatusBrandBucket.getAggregations().get("Meta");
                            for (Terms.Bucket keyBrandMetaBucket : keyBrandMeta.getBuckets()) {
                                parent = er;
                                // The meta-level key swaps in the bucket meta but still carries
                                // the request market.
                                stackKey = dateKey + keyStatusBrandBucket.getKey() + "_" + keyBrandMetaBucket.getKey() + "_" + dataOverview.getMarket();
                                JSONObject san = getStack(parent, stack, results, stackKey, "0");
                                if (Objects.isNull(san)) {
                                    continue;
                                }
                                putKeyValue(dataOverview, san, "Successful_Payments", dbPaymentBillSuccessGroupInfo.getOrDefault(stackKey, 0L));
                                //支付成功数/请求支付订单数
                                putKeyValue(dataOverview, san, "Successful_Payment_Rate", calculateValue(dbPaymentBillSuccessGroupInfo.getOrDefault(stackKey, 0L), san.getLongValue("Number_of_Orders_Requested_Payment")));
                                //支付成功数/First_Number_of_Verifications
                                putKeyValue(dataOverview, san, "Verification_Payment_Rate", calculateValue(san.getLongValue("Successful_Payments"), san.getLongValue("First_Number_of_Verifications")));
                                ParsedStringTerms keyBrandMetaMarket = keyBrandMetaBucket.getAggregations().get("Market");
                                for (Terms.Bucket keyBrandMetaMarketBucket : keyBrandMetaMarket.getBuckets()) {
                                    parent = san;
                                    // The deepest key uses bucket values for all three parts, e.g.
                                    // Db1_m1_k1 for brand b1, meta m1 and market k1.
                                    stackKey = dateKey + keyStatusBrandBucket.getKey() + "_" + keyBrandMetaBucket.getKey() + "_" + keyBrandMetaMarketBucket.getKey();
                                    JSONObject si = getStack(parent, stack, results, stackKey, "0");
                                    if (Objects.isNull(si)) {
                                        continue;
                                    }
                                    putKeyValue(dataOverview, si, "Successful_Payments", dbPaymentBillSuccessGroupInfo.getOrDefault(stackKey, 0L));
                                    //支付成功数/请求支付订单数
                                    putKeyValue(dataOverview, si, "Successful_Payment_Rate", calculateValue(dbPaymentBillSuccessGroupInfo.getOrDefault(stackKey, 0L), si.getLongValue("Number_of_Orders_Requested_Payment")));
                                    //支付成功数/First_Number_of_Verifications
                                    putKeyValue(dataOverview, si, "Verification_Payment_Rate", calculateValue(si.getLongValue("Successful_Payments"), si.getLongValue("First_Number_of_Verifications")));
                                    parent = si;
                                }
                            }
                        }
                    }
                }
            }

            //找出只有支付successful数，其余的没有的数据
            try {
                // Same second pass as in processingResultByCid, reaching stack rows whose buckets
                // lacked the 10000 status.
                dbPaymentBillSuccessGroupInfo.forEach((k, v) -> {
                    JSONObject paySucObj = stack.getJSONObject(k);
                    if (paySucObj != null) {
                        putKeyValue(dataOverview, paySucObj, "Successful_Payments", dbPaymentBillSuccessGroupInfo.getOrDefault(k, 0L));
                        //支付成功数/请求支付订单数
                        putKeyValue(dataOverview, paySucObj, "Successful_Payment_Rate", calculateValue(dbPaymentBillSuccessGroupInfo.getOrDefault(k, 0L), paySucObj.getLongValue("Number_of_Orders_Requested_Payment")));
                        //支付成功数/First_Number_of_Verifications
                        putKeyValue(dataOverview, paySucObj, "Verification_Payment_Rate", calculateValue(paySucObj.getLongValue("Successful_Payments"), paySucObj.getLongValue("First_Number_of_Verifications")));
                    }
                });
            }catch (Exception e){
                log.error("PayBasicsData类,processingResult方法,dbPaymentBillSuccessGroupInfo error", e);
            }
        }
        return null;
    }

    /**
     * Returns the stack row for stackKey. With type 0, which every caller in this class passes, a
     * missing row yields null so the caller skips it. With any other type, a missing row is
     * created and stored in the stack. It is then appended to results when there is no parent, or
     * otherwise to the parent's Child list, created on first use.
     */
    private JSONObject getStack(JSONObject parent, JSONObject stack, List<JSONObject> results, String stackKey, String type) {
        JSONObject topDate = stack.getJSONObject(stackKey);
        if ((Objects.isNull(topDate) && Objects.equals(type, "0"))) {
            return null;
        }
        if (Objects.isNull(topDate)) {
            topDate = new JSONObject(new LinkedHashMap<>());
            stack.put(stackKey, topDate);
            if (Objects.isNull(parent)) {
                results.add(topDate);
            } else {
                List<JSONObject> childResults = null;
                if (Objects.nonNull(parent.get("Child"))) {
                    childResults = (List<JSONObject>) parent.get("Child");
                } else {
                    childResults = new ArrayList<>();
                    parent.put("Child", childResults);
                }
                childResults.add(topDate);
            }
        }
        return topDate;
    }

    /**
     * Writes the value when the key is absent. It replaces an existing value only when that value
     * reads as 0 or 0% and the new value is not null. For GeneralTask requests it always writes,
     * even a null. Example: an existing 0% is replaced by a new non-null rate, while an existing 5
     * facing a new 3 is kept outside GeneralTask.
     */
    private JSONObject putKeyValue(DataOverview dataOverview, JSONObject container, String key, Object value) {
        if (Objects.isNull(container.get(key))) {
            container.put(key, value);
        }
        if (!Objects.isNull(container.get(key)) && Objects.nonNull(value)) {
            // 已有值为0或0%时用新值覆盖
            if (Objects.equals(container.getString(key), "0") || Objects.equals(container.getString(key), "0%")) {
                container.put(key, value);
            }
        }
        if (dataOverview != null && Objects.equals("GeneralTask", dataOverview.getGeneralTask())) {
            container.put(key, value);
        }
        return container;
    }

    @Override
    public String getIndex() {
        return "paydata_log";
    }

    @Override
    public String calculateValue(Long docCount, Long totalNumber) {
        if (docCount == null) {
            docCount = 0L;
        }
        if (totalNumber == null) {
            totalNumber = 0L;
        }
        BigDecimal docCountDecimal = BigDecimal.valueOf(docCount);
        BigDecimal totalNumberOfVerificationsDecimal = BigDecimal.valueOf(totalNumber);
        // compareTo is used rather than equals, so a zero of any scale counts as zero.
        if (totalNumberOfVerificationsDecimal.compareTo(BigDecimal.ZERO) == 0) {
            return null;
        }
        BigDecimal result = docCountDecimal.divide(totalNumberOfVerificationsDecimal, 4, BigDecimal.ROUND_HALF_UP);
        return toPercentage(result);
    }

    @Override
    public void initKeyValue(JSONObject key) {

    }

    @Override
    public String parseTime(String date) {
        if (Objects.isNull(date)) {
            return date;
        }
        if (date.contains("T") && date.contains("+")) {
            ZonedDateTime zonedDateTime = ZonedDateTime.parse(date);
            LocalDateTime localDateTime = zonedDateTime.toLocalDateTime();

            String pattern = "yyyy-MM-dd";
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);
            return localDateTime.format(formatter);
        } else {
            Instant instant = Instant.parse(date);
            LocalDateTime localDateTime = instant.atZone(ZoneId.of("Asia/Shanghai")).toLocalDateTime();

            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            String formattedDate = localDateTime.format(formatter);
            return formattedDate;
        }
    }

    /**
     * Runs eight grouped count queries on payment_bill, each with the status list [4], the code
     * putValue labels Paid. The queries group by date alone and by seven brand/meta/market
     * combinations. Each result becomes a keyStr-to-count map, keeping the first count on
     * duplicates. All maps are merged into the date map, so on an identical key the later map in
     * the putAll order wins. The processing methods look this flat map up by stack key.
     */
    public Map<String, Long> getDbPaymentBillSuccessGroupInfo(DataOverview dataOverview) {
        //渠道: payment_bill    cid->date 成功数 支付成功数
        List<PaymentGroupBill> paymentBillGroupInfoByDate = paymentBillMapper.getPaymentBillGroupInfoByDate(Collections.singletonList(4), "payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateBrand = paymentBillMapper.getPaymentBillGroupInfoByDateBrand(Collections.singletonList(4), "payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateBrandMeta = paymentBillMapper.getPaymentBillGroupInfoByDateBrandMeta(Collections.singletonList(4), "payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateBrandMetaMarket = paymentBillMapper.getPaymentBillGroupInfoByDateBrandMetaMarket(Collections.singletonList(4), "payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateMetaMarket = paymentBillMapper.getPaymentBillGroupInfoByDateMetaMarket(Collections.singletonList(4), "payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateMeta = paymentBillMapper.getPaymentBillGroupInfoByDateMeta(Collections.singletonList(4), "payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateMarket = paymentBillMapper.getPaymentBillGroupInfoByDateMarket(Collections.singletonList(4), "payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateBrandMarket = paymentBillMapper.getPaymentBillGroupInfoByDateBrandMarket(Collections.singletonList(4), "payment_bill", dataOverview);

        Map<String, Long> paymentBillGroupInfoByDateKeyValue = paymentBillGroupInfoByDate.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));
        Map<String, Long> paymentBillGroupInfoByDateBrandKeyValue = paymentBillGroupInfoByDateBrand.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));
        Map<String, Long> paymentBillGroupInfoByDateBrandMetaKeyValue = paymentBillGroupInfoByDateBrandMeta.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));
        Map<String, Long> paymentBillGroupInfoByDateBrandMetaMarketKeyValue = paymentBillGroupInfoByDateBrandMetaMarket.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));
        Map<String, Long> paymentBillGroupInfoByDateMetaMarketKeyValue = paymentBillGroupInfoByDateMetaMarket.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));
        Map<String, Long> paymentBillGroupInfoByDateMetaKeyValue = paymentBillGroupInfoByDateMeta.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));
        Map<String, Long> paymentBillGroupInfoByDateMarketKeyValue = paymentBillGroupInfoByDateMarket.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));
        Map<String, Long> paymentBillGroupInfoByDateBrandMarketKeyValue = paymentBillGroupInfoByDateBrandMarket.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));

        paymentBillGroupInfoByDateKeyValue.putAll(paymentBillGroupInfoByDateBrandKeyValue);
        paymentBillGroupInfoByDateKeyValue.putAll(paymentBillGroupInfoByDateBrandMetaKeyValue);
        paymentBillGroupInfoByDateKeyValue.putAll(paymentBillGroupInfoByDateBrandMetaMarketKeyValue);
        paymentBillGroupInfoByDateKeyValue.putAll(paymentBillGroupInfoByDateMetaMarketKeyValue);
        paymentBillGroupInfoByDateKeyValue.putAll(paymentBillGroupInfoByDateMetaKeyValue);
        paymentBillGroupInfoByDateKeyValue.putAll(paymentBillGroupInfoByDateMarketKeyValue);
        paymentBillGroupInfoByDateKeyValue.putAll(paymentBillGroupInfoByDateBrandMarketKeyValue);

        return paymentBillGroupInfoByDateKeyValue;
    }

    /**
     * Same eight queries, status list and merge order as getDbPaymentBillSuccessGroupInfo, but run
     * through businessTimePaymentBillMapper. It is used only by processingResultByCid, for
     * GeneralTask requests.
     */
    public Map<String, Long> getBusinessTimeDbPaymentBillSuccessGroupInfo(DataOverview dataOverview) {
        //渠道: payment_bill    cid->date 成功数 支付成功数
        List<PaymentGroupBill> paymentBillGroupInfoByDate = businessTimePaymentBillMapper.getPaymentBillGroupInfoByDate(Collections.singletonList(4), "payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateBrand = businessTimePaymentBillMapper.getPaymentBillGroupInfoByDateBrand(Collections.singletonList(4), "payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateBrandMeta = businessTimePaymentBillMapper.getPaymentBillGroupInfoByDateBrandMeta(Collections.singletonList(4), "payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateBrandMetaMarket = businessTimePaymentBillMapper.getPaymentBillGroupInfoByDateBrandMetaMarket(Collections.singletonList(4), "payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateMetaMarket = businessTimePaymentBillMapper.getPaymentBillGroupInfoByDateMetaMarket(Collections.singletonList(4), "payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateMeta = businessTimePaymentBillMapper.getPaymentBillGroupInfoByDateMeta(Collections.singletonList(4), "payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateMarket = businessTimePaymentBillMapper.getPaymentBillGroupInfoByDateMarket(Collections.singletonList(4), "payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateBrandMarket = businessTimePaymentBillMapper.getPaymentBillGroupInfoByDateBrandMarket(Collections.singletonList(4), "payment_bill", dataOverview);

        Map<String, Long> paymentBillGroupInfoByDateKeyValue = paymentBillGroupInfoByDate.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));
        Map<String, Long> paymentBillGroupInfoByDateBrandKeyValue = paymentBillGroupInfoByDateBrand.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));
        Map<String, Long> paymentBillGroupInfoByDateBrandMetaKeyValue = paymentBillGroupInfoByDateBrandMeta.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));
        Map<String, Long> paymentBillGroupInfoByDateBrandMetaMarketKeyValue = paymentBillGroupInfoByDateBrandMetaMarket.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));
        Map<String, Long> paymentBillGroupInfoByDateMetaMarketKeyValue = paymentBillGroupInfoByDateMetaMarket.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));
        Map<String, Long> paymentBillGroupInfoByDateMetaKeyValue = paymentBillGroupInfoByDateMeta.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));
        Map<String, Long> paymentBillGroupInfoByDateMarketKeyValue = paymentBillGroupInfoByDateMarket.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));
        Map<String, Long> paymentBillGroupInfoByDateBrandMarketKeyValue = paymentBillGroupInfoByDateBrandMarket.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));

        paymentBillGroupInfoByDateKeyValue.putAll(paymentBillGroupInfoByDateBrandKeyValue);
        paymentBillGroupInfoByDateKeyValue.putAll(paymentBillGroupInfoByDateBrandMetaKeyValue);
        paymentBillGroupInfoByDateKeyValue.putAll(paymentBillGroupInfoByDateBrandMetaMarketKeyValue);
        paymentBillGroupInfoByDateKeyValue.putAll(paymentBillGroupInfoByDateMetaMarketKeyValue);
        paymentBillGroupInfoByDateKeyValue.putAll(paymentBillGroupInfoByDateMetaKeyValue);
        paymentBillGroupInfoByDateKeyValue.putAll(paymentBillGroupInfoByDateMarketKeyValue);
        paymentBillGroupInfoByDateKeyValue.putAll(paymentBillGroupInfoByDateBrandMarketKeyValue);

        return paymentBillGroupInfoByDateKeyValue;
    }
}
