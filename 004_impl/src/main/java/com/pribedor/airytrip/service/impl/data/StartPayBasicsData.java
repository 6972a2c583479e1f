/*
 * Produces payment-request metrics by joining an Elasticsearch aggregation over the
 * startpaydata_log index with grouped counts read from the payment_bill table. A caller runs a
 * query builder (getBasicsData or getBasicsDataByCid) and passes its SearchResponse to the
 * matching processor (processingResult or processingResultByCid). The processor walks the date
 * buckets and nested term buckets. For each bucket it uses getStack to find or create a node in
 * the caller-owned stack map, linked into the results list or into a parent's "Child" list.
 * Elasticsearch supplies the row structure, while each node's counts come from the DB maps under
 * the same string key used for the stack. putKeyValue decides when a new value may replace a
 * stored one, so several passes can write into the same shared nodes.
 */
package com.pribedor.airytrip.service.impl.data;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.dao.BusinessTimePaymentBillMapper;
import com.pribedor.airytrip.dao.PaymentBillMapper;
import com.pribedor.airytrip.data.DataOverview;
import com.pribedor.airytrip.entity.payment.PaymentGroupBill;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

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
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Component
@Order(value = 400)
public class StartPayBasicsData implements BasicsData {
    private static final Logger log = LoggerFactory.getLogger(StartPayBasicsData.class);
    /**
     * Elasticsearch client used by both query builders. Each search is synchronous and blocks
     * until a response arrives or an IOException is raised.
     */
    @Autowired
    private RestHighLevelClient dataClient;
    /**
     * Source of the create_time-based grouped counts. The distinct-order queries below pass it a
     * derived table built on create_time instead of the plain table name.
     */
    @Autowired
    private PaymentBillMapper paymentBillMapper;
    /**
     * Counterpart of paymentBillMapper, used only when processingResultByCid runs for a
     * GeneralTask. Its distinct-order queries receive derived tables built on business_create_time
     * rather than create_time.
     */
    @Autowired
    private BusinessTimePaymentBillMapper businessTimePaymentBillMapper;

    @Override
    public SearchResponse getBasicsDetailData(DataOverview dataOverview) {


        return null;
    }

    @Override
    public JSONObject processingDetailResult(SearchResponse searchResponse, JSONObject stack, List<JSONObject> results, DataOverview dataOverview) {


        return null;
    }

    /**
     * Builds and runs the per-cid aggregation: date buckets over the requested range, each split
     * into up to 150 cid terms, with the optional cid, brand, meta and market filters all required
     * to match. Returns the raw SearchResponse, or null when the search throws an IOException.
     * processingResultByCid cannot take that null, because it reads the aggregations straight
     * away.
     */
    @Override
    public SearchResponse getBasicsDataByCid(DataOverview dataOverview) {


        SearchResponse search = null;
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        BoolQueryBuilder boolQuery = QueryBuilders.boolQuery();
        // Both bounds are inclusive. Because the range sits in filter context, it only restricts
        // which documents match and adds no scoring work.
        boolQuery.filter(QueryBuilders.rangeQuery("@timestamp")
                .gte(dataOverview.getStartDateTop())
                .lte(dataOverview.getEndDateBottom()));
        // 聚合服务：按小时间隔聚合
        DateHistogramAggregationBuilder dateHistogramAggregationBuilder = null;
        // Only the exact string "hour" selects fixed-hour buckets; null or any other value falls
        // through to daily buckets.
        if (Objects.equals(dataOverview.getGroupByType(), "hour")) {
            // Each bucket spans getHour() hours, so a value of 3 gives 3-hour buckets. The
            // Asia/Shanghai zone makes bucket boundaries follow that zone's clock rather than UTC.
            dateHistogramAggregationBuilder = AggregationBuilders.dateHistogram("Date")
                    .field("@timestamp")
                    .fixedInterval(DateHistogramInterval.hours(dataOverview.getHour()))
                    .timeZone(ZoneId.of("Asia/Shanghai"));
        } else {
            // 聚合服务：1天一聚合
            dateHistogramAggregationBuilder = AggregationBuilders.dateHistogram("Date")
                    .field("@timestamp")
                    .calendarInterval(DateHistogramInterval.DAY)
                    .timeZone(ZoneId.of("Asia/Shanghai"));
        }
        // Each date bucket is split by cid into at most 150 terms, ranked by document count, so
        // any cid beyond that limit gets no node of its own. The name "Cid" must match what
        // processingResultByCid reads back.
        dateHistogramAggregationBuilder.subAggregation(AggregationBuilders.terms("Cid").field("parsed_json.platformContext.cid").size(150));
        // Each optional filter is added only for a non-empty value, since StringUtils.isNotEmpty
        // rejects both null and "". All added filters must match together.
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
        // Size 0 returns no hits, only the aggregation buckets, which are all that the processors
        // read.
        searchSourceBuilder.size(0);
        searchSourceBuilder.aggregation(dateHistogramAggregationBuilder);
        // The index comes from getIndex, so this query always targets startpaydata_log.
        SearchRequest searchRequest = new SearchRequest(getIndex());
        searchRequest.source(searchSourceBuilder);
        // An IOException is logged and swallowed, leaving search null. Runtime exceptions thrown
        // by the client are not caught here and propagate to the caller.
        try {
            //调用搜索引擎
            search = dataClient.search(searchRequest, RequestOptions.DEFAULT);
        } catch (IOException e) {
            log.error("StartPayBasicsData,getBasicsDataByCid", e);

        }

        return search;
    }

    /**
     * Fills the stack and result tree at two levels: a date node keyed on the requested cid, then
     * one node per cid bucket in that date. Both DB maps are read once per call, from
     * businessTimePaymentBillMapper when generalTask is "GeneralTask" and from paymentBillMapper
     * otherwise. All output goes into the shared stack and results arguments; the return value is
     * always null.
     */
    @Override
    public JSONObject processingResultByCid(SearchResponse searchResponse, JSONObject stack, List<JSONObject> results, DataOverview dataOverview) {
        // searchResponse must not be null here. When the response carries no aggregations, nothing
        // is built and neither DB map is queried.
        Aggregations aggregations = searchResponse.getAggregations();
        if (Objects.nonNull(aggregations)) {
            //去表查询
            Map<String, Long> dbStartPaymentBillAllGroupInfo = null;
            Map<String, Long> dbStartPaymentBillDistinctOrderAllGroupInfo = null;
            // A null or different generalTask fails this comparison and selects the
            // create_time-based maps.
            if (Objects.equals("GeneralTask", dataOverview.getGeneralTask())) {
                dbStartPaymentBillAllGroupInfo = getBusinessTimeDbStartPaymentBillAllGroupInfo(dataOverview);
                dbStartPaymentBillDistinctOrderAllGroupInfo = getBusinessTimeDbStartPaymentBillDistinctOrderAllGroupInfo(dataOverview);
            } else {
                dbStartPaymentBillAllGroupInfo = getDbStartPaymentBillAllGroupInfo(dataOverview);
                dbStartPaymentBillDistinctOrderAllGroupInfo = getDbStartPaymentBillDistinctOrderAllGroupInfo(dataOverview);
            }
            //日期一级
            ParsedDateHistogram dateTerms = aggregations.get("Date");
            // Date histogram buckets come back in ascending key order, so new top-level nodes are
            // appended to results in time order.
            for (Histogram.Bucket dateBucket : dateTerms.getBuckets()) {
                JSONObject parent = null;
                // The bucket key string is reduced to a date key by the two-argument parseTime.
                // That same dateKey prefixes every stack key built in this iteration, which keeps
                // different periods apart.
                String dateKey = parseTime(dateBucket.getKeyAsString(), dataOverview);
                // The top-level key joins dateKey with the requested cid. With no cid filter the
                // cid part is the text "null", so a date key D gives D + "null". That key finds a
                // count only if some DB row's getKeyStr yields the same text; otherwise the
                // lookups fall back to 0L.
                String stackKey = dateKey + dataOverview.getCid();
                // parent is null, so a newly created node becomes a top-level row in results. An
                // existing node under the same key is reused and refilled instead.
                JSONObject topDate = getStack(parent, stack, results, stackKey, "all");
                if (Objects.isNull(topDate)) {
                    continue;
                }
                // Placeholders go in first, so the metric fields exist on every node and the later
                // puts fill only fields that are still null, "0" or "0%".
                initKeyValue(topDate);
                putKeyValue(dataOverview, topDate, "Date", dateKey);
                putKeyValue(dataOverview, topDate, "Cid", dataOverview.getCid());
                // A missing key defaults to 0L. Because putKeyValue treats a stored "0" as
                // replaceable, this default can still be replaced by a real count in the
                // supplementary pass below.
                putKeyValue(dataOverview, topDate, "Total_Payment_Requests", dbStartPaymentBillAllGroupInfo.getOrDefault(stackKey, 0L));
                putKeyValue(dataOverview, topDate, "Number_of_Orders_Requested_Payment", dbStartPaymentBillDistinctOrderAllGroupInfo.getOrDefault(stackKey, 0L));
                // The rate divides distinct paying orders by Total_Generate_Orders, a field this
                // class never writes. getLongValue reads an absent field as 0, so the rate is
                // non-null only when the node already holds a non-zero value for that field;
                // otherwise calculateValue returns null.
                putKeyValue(dataOverview, topDate, "Generation_Payment_Rate", calculateValue(topDate.getLongValue("Number_of_Orders_Requested_Payment"), topDate.getLongValue("Total_Generate_Orders")));


                //二级 Cid
                ParsedTerms keyCid = dateBucket.getAggregations().get("Cid");
                // Cid buckets arrive in descending document count, so new child nodes are appended
                // to topDate's "Child" list in that order.
                for (Terms.Bucket cidBucket : keyCid.getBuckets()) {
                    parent = topDate;
                    // Child keys use the bucket's cid. When a cid filter is set, the single bucket
                    // produces the same key as topDate, so getStack returns topDate itself instead
                    // of adding a child.
                    stackKey = dateKey + cidBucket.getKey();
                    JSONObject er = getStack(parent, stack, results, stackKey, "all");
                    if (Objects.isNull(er)) {
                        continue;
                    }
                    initKeyValue(er);
                    putKeyValue(dataOverview, er, "Date", dateKey);
                    putKeyValue(dataOverview, er, "Cid", cidBucket.getKey());

                    putKeyValue(dataOverview, er, "Total_Payment_Requests", dbStartPaymentBillAllGroupInfo.getOrDefault(stackKey, 0L));
                    putKeyValue(dataOverview, er, "Number_of_Orders_Requested_Payment", dbStartPaymentBillDistinctOrderAllGroupInfo.getOrDefault(stackKey, 0L));

                    putKeyValue(dataOverview, er, "Generation_Payment_Rate", calculateValue(er.getLongValue("Number_of_Orders_Requested_Payment"), er.getLongValue("Total_Generate_Orders")));

                }
            }
            // Second pass over every key in the all-requests map. Any stack node with that key,
            // including nodes that were already in stack before this call, gets its counts and
            // rate written again. Replaceable values such as null or "0" are updated, and in a
            // GeneralTask run every value is overwritten.
            try {
                //将数据库的数据补充到es数据中
                Map<String, Long> finalDbStartPaymentBillAllGroupInfo = dbStartPaymentBillAllGroupInfo;
                Map<String, Long> finalDbStartPaymentBillDistinctOrderAllGroupInfo = dbStartPaymentBillDistinctOrderAllGroupInfo;
                // Iterates only the all-requests map, so a key present only in the distinct-order
                // map is not revisited in this pass.
                dbStartPaymentBillAllGroupInfo.forEach((k, v) -> {
                    JSONObject payAllObj = stack.getJSONObject(k);
                    if (payAllObj != null) {
                        putKeyValue(dataOverview, payAllObj, "Total_Payment_Requests", finalDbStartPaymentBillAllGroupInfo.getOrDefault(k, 0L));
                        putKeyValue(dataOverview, payAllObj, "Number_of_Orders_Requested_Payment", finalDbStartPaymentBillDistinctOrderAllGroupInfo.getOrDefault(k, 0L));
                        putKeyValue(dataOverview, payAllObj, "Generation_Payment_Rate", calculateValue(payAllObj.getLongValue("Number_of_Orders_Requested_Payment"), payAllObj.getLongValue("Total_Generate_Orders")));
                    }
                });
            } catch (Exception e) {
                log.error("StartPayBasicsData类,processingResult cid方法,dbStartPaymentBillAllGroupInfo", e);
            }
        }

        return null;
    }

    /**
     * Same query shape as getBasicsDataByCid, but each date bucket nests Brand, Meta and Market
     * terms, giving the four levels that processingResult walks. Returns null after an
     * IOException.
     */
    @Override
    public SearchResponse getBasicsData(DataOverview dataOverview) {
        SearchResponse search = null;
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        BoolQueryBuilder boolQuery = QueryBuilders.boolQuery();
        boolQuery.filter(QueryBuilders.rangeQuery("@timestamp").gte(dataOverview.getStartDateTop()).lte(dataOverview.getEndDateBottom()));

        //聚合服务：按小时间隔聚合
        DateHistogramAggregationBuilder dateHistogramAggregationBuilder = null;
        // The hour-or-day choice and the filters below match getBasicsDataByCid, so both
        // processors receive the same "Date" bucket layout.
        if (Objects.equals(dataOverview.getGroupByType(), "hour")) {
            dateHistogramAggregationBuilder = AggregationBuilders.dateHistogram("Date")
                    .field("@timestamp")
                    .fixedInterval(DateHistogramInterval.hours(dataOverview.getHour()))
                    .timeZone(ZoneId.of("Asia/Shanghai"));
        } else {
            //聚合服务：1天一聚合
            dateHistogramAggregationBuilder = AggregationBuilders.dateHistogram("Date")
                    .field("@timestamp")
                    .calendarInterval(DateHistogramInterval.DAY)
                    .timeZone(ZoneId.of("Asia/Shanghai"));
        }
        // Brand is capped at 2 terms per date bucket, and Meta and Market at 150 each within their
        // parent. Terms beyond a cap, the lowest by document count, get no node at that level. The
        // names "Brand", "Meta" and "Market" must match the keys processingResult reads.
        dateHistogramAggregationBuilder.subAggregation(AggregationBuilders.terms("Brand").field("parsed_json.platformContext.brand").size(2)
                .subAggregation(AggregationBuilders.terms("Meta").field("parsed_json.platformContext.meta").size(150)
                        .subAggregation(AggregationBuilders.terms("Market").field("parsed_json.platformContext.market").size(150))));


        // With a brand filter only one brand bucket can come back, and the same holds for meta and
        // market. That lets the processor's keys at adjacent levels coincide.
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
            //调用搜索引擎
            search = dataClient.search(searchRequest, RequestOptions.DEFAULT);
        } catch (IOException e) {
            log.error("StartPayBasicsData,getBasicsData", e);

        }

        return search;
    }

    /**
     * Walks four levels per date bucket (request totals, brand, brand plus meta, brand plus meta
     * plus market). It creates or reuses a stack node per key and nests each level in the previous
     * level's "Child" list. It always uses the create_time-based DB maps, whatever generalTask
     * holds, and always returns null.
     */
    @Override
    public JSONObject processingResult(SearchResponse searchResponse, JSONObject stack, List<JSONObject> results, DataOverview dataOverview) {
        // As in processingResultByCid, a null response cannot be handled, and a response without
        // aggregations leaves the stack untouched.
        Aggregations aggregations = searchResponse.getAggregations();
        if (Objects.nonNull(aggregations)) {
            //去表查询
            Map<String, Long> dbStartPaymentBillAllGroupInfo = getDbStartPaymentBillAllGroupInfo(dataOverview);
            Map<String, Long> dbStartPaymentBillDistinctOrderAllGroupInfo = getDbStartPaymentBillDistinctOrderAllGroupInfo(dataOverview);
            //日期一级
            ParsedDateHistogram dateTerms = aggregations.get("Date");
            for (Histogram.Bucket dateBucket : dateTerms.getBuckets()) {
                JSONObject parent = null;
                String dateKey = parseTime(dateBucket.getKeyAsString(), dataOverview);
                // The key format is dateKey + brand + "_" + meta + "_" + market, taken here from
                // the request, so an unset field appears as the text "null". A brand filter B with
                // no meta or market and date key D gives D + "B_null_null". DB counts are found
                // only where getKeyStr builds the identical string.
                String stackKey = dateKey + dataOverview.getBrand() + "_" + dataOverview.getMeta() + "_" + dataOverview.getMarket();
                JSONObject topDate = getStack(parent, stack, results, stackKey, "all");
                if (Objects.isNull(topDate)) {
                    continue;
                }
                initKeyValue(topDate);
                putKeyValue(dataOverview, topDate, "Date", dateKey);
                putKeyValue(dataOverview, topDate, "Brand", dataOverview.getBrand());
                putKeyValue(dataOverview, topDate, "Meta", dataOverview.getMeta());
                putKeyValue(dataOverview, topDate, "Market", dataOverview.getMarket());
                putKeyValue(dataOverview, topDate, "Total_Payment_Requests", dbStartPaymentBillAllGroupInfo.getOrDefault(stackKey, 0L));
                putKeyValue(dataOverview, topDate, "Number_of_Orders_Requested_Payment", dbStartPaymentBillDistinctOrderAllGroupInfo.getOrDefault(stackKey, 0L));
                putKeyValue(dataOverview, topDate, "Generation_Payment_Rate", calculateValue(topDate.getLongValue("Number_of_Orders_Requested_Payment"), topDate.getLongValue("Total_Generate_Orders")));


                //二级 品牌
                ParsedStringTerms keyBrand = dateBucket.getAggregations().get("Brand");
                // At most two brand buckets arrive per date, and each becomes a child of topDate.
                for (Terms.Bucket brandBucket : keyBrand.getBuckets()) {
                    parent = topDate;
                    // The brand level puts in the bucket's brand but keeps the requested meta and
                    // market. Under a brand filter the single bucket reproduces the top-level key,
                    // so getStack returns topDate and no separate child is made.
                    stackKey = dateKey + brandBucket.getKey() + "_" + dataOverview.getMeta() + "_" + dataOverview.getMarket();
                    JSONObject er = getStack(parent, stack, results, stackKey, "all");
                    if (Objects.isNull(er)) {
                        continue;
                    }
                    initKeyValue(er);
                    putKeyValue(dataOverview, er, "Date", dateKey);
                    putKeyValue(dataOverview, er, "Brand", brandBucket.getKey());
                    putKeyValue(dataOverview, er, "Meta", dataOverview.getMeta());
                    putKeyValue(dataOverview, er, "Market", dataOverview.getMarket());

                    putKeyValue(dataOverview, er, "Total_Payment_Requests", dbStartPaymentBillAllGroupInfo.getOrDefault(stackKey, 0L));
                    putKeyValue(dataOverview, er, "Number_of_Orders_Requested_Payment", dbStartPaymentBillDistinctOrderAllGroupInfo.getOrDefault(stackKey, 0L));

                    putKeyValue(dataOverview, er, "Generation_Payment_Rate", calculateValue(er.getLongValue("Number_of_Orders_Requested_Payment"), er.getLongValue("Total_Generate_Orders")));


                    //三级 Meta
                    ParsedStringTerms keyBrandMeta = brandBucket.getAggregations().get("Meta");
                    for (Terms.Bucket keyBrandMetaBucket : keyBrandMeta.getBuckets()) {
                        parent = er;
                        // The meta level replaces the meta part with the bucket's meta while the
                        // market part stays as requested, so with no market filter the key is D +
                        // "B_M_null". Under a meta filter this equals the brand-level key, and er
                        // is reused.
                        stackKey = dateKey + brandBucket.getKey() + "_" + keyBrandMetaBucket.getKey() + "_" + dataOverview.getMarket();
                        JSONObject san = getStack(parent, stack, results, stackKey, "all");
                        if (Objects.isNull(san)) {
                            continue;
                        }
                        initKeyValue(san);
                        putKeyValue(dataOverview, san, "Date", dateKey);
                        putKeyValue(dataOverview, san, "Brand", brandBucket.getKey());
                        putKeyValue(dataOverview, san, "Meta", keyBrandMetaBucket.getKey());
                        putKeyValue(dataOverview, san, "Market", dataOverview.getMarket());

                        putKeyValue(dataOverview, san, "Total_Payment_Requests", dbStartPaymentBillAllGroupInfo.getOrDefault(stackKey, 0L));
                        putKeyValue(dataOverview, san, "Number_of_Orders_Requested_Payment", dbStartPaymentBillDistinctOrderAllGroupInfo.getOrDefault(stackKey, 0L));

                        putKeyValue(dataOverview, san, "Generation_Payment_Rate", calculateValue(san.getLongValue("Number_of_Orders_Requested_Payment"), san.getLongValue("Total_Generate_Orders")));


                        //四级 市场
                        ParsedStringTerms keyMarketMeta = keyBrandMetaBucket.getAggregations().get("Market");
                        for (Terms.Bucket keyBrandMetaMarketBucket : keyMarketMeta.getBuckets()) {
                            parent = san;
                            // The leaf key is built entirely from bucket keys, for example D +
                            // "B_M_K". Under a market filter it equals the meta-level key, so san
                            // is reused rather than given a child.
                            stackKey = dateKey + brandBucket.getKey() + "_" + keyBrandMetaBucket.getKey() + "_" + keyBrandMetaMarketBucket.getKey();
                            JSONObject si = getStack(parent, stack, results, stackKey, "all");
                            if (Objects.isNull(si)) {
                                continue;
                            }
                            initKeyValue(si);
                            putKeyValue(dataOverview, si, "Date", dateKey);
                            putKeyValue(dataOverview, si, "Brand", brandBucket.getKey());
                            putKeyValue(dataOverview, si, "Meta", keyBrandMetaBucket.getKey());
                            putKeyValue(dataOverview, si, "Market", keyBrandMetaMarketBucket.getKey());

                            putKeyValue(dataOverview, si, "Total_Payment_Requests", dbStartPaymentBillAllGroupInfo.getOrDefault(stackKey, 0L));
                            putKeyValue(dataOverview, si, "Number_of_Orders_Requested_Payment", dbStartPaymentBillDistinctOrderAllGroupInfo.getOrDefault(stackKey, 0L));

                            putKeyValue(dataOverview, si, "Generation_Payment_Rate", calculateValue(si.getLongValue("Number_of_Orders_Requested_Payment"), si.getLongValue("Total_Generate_Orders")));


                        }
                    }
                }

            }
            // As in processingResultByCid, counts are re-applied to every stack entry whose key is
            // in the all-requests map. An exception inside the loop is logged and ends the pass,
            // so entries already updated keep their new values and the remaining keys are skipped.
            try {
                //将数据库的数据补充到es数据中
                dbStartPaymentBillAllGroupInfo.forEach((k, v) -> {
                    JSONObject payAllObj = stack.getJSONObject(k);
                    if (payAllObj != null) {
                        putKeyValue(dataOverview, payAllObj, "Total_Payment_Requests", dbStartPaymentBillAllGroupInfo.getOrDefault(k, 0L));
                        putKeyValue(dataOverview, payAllObj, "Number_of_Orders_Requested_Payment", dbStartPaymentBillDistinctOrderAllGroupInfo.getOrDefault(k, 0L));
                        putKeyValue(dataOverview, payAllObj, "Generation_Payment_Rate", calculateValue(payAllObj.getLongValue("Number_of_Orders_Requested_Payment"), payAllObj.getLongValue("Total_Generate_Orders")));
                    }
                });
            } catch (Exception e) {
                log.error("StartPayBasicsData类,processingResult方法,dbStartPaymentBillAllGroupInfo", e);
            }
        }
        return null;
    }

    /**
     * Find-or-create on the flat stack index, where the key alone identifies a node, so the same
     * key reached from different levels yields the same object. A new node is LinkedHashMap-backed
     * to keep field insertion order and is registered in stack. It is then attached to results
     * when there is no parent, or to the parent's "Child" list, which is created on first use.
     * With type "0" it only looks up and returns null for an absent key; any other type creates
     * the node.
     */
    private JSONObject getStack(JSONObject parent, JSONObject stack, List<JSONObject> results, String stackKey, String type) {
        JSONObject topDate = stack.getJSONObject(stackKey);
        if (Objects.isNull(topDate) && Objects.equals(type, "0")) {
            return null;
        }
        if (Objects.isNull(topDate)) {
            topDate = new JSONObject(new LinkedHashMap<>());
            stack.put(stackKey, topDate);
            if (Objects.isNull(parent)) {
                results.add(topDate);
            } else {
                List<JSONObject> childResults = null;
                // "Child" is cast without a check, so it must hold a List; a value of any other
                // type fails here with ClassCastException.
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
     * Writes value under key in three cases, checked in order. First, the key is absent or null.
     * Second, the stored value reads as "0" or "0%" and value is non-null. Third, the run is a
     * GeneralTask, which overwrites regardless. Otherwise the first non-zero value wins: stored 5
     * with new 7 keeps 5, while stored 0L with new 7 becomes 7. Returns the same container.
     */
    private JSONObject putKeyValue(DataOverview dataOverview, JSONObject container, String key, Object value) {
        // This covers both a missing key and a null placeholder from initKeyValue. Even a null
        // value is stored here, which keeps the key present.
        if (Objects.isNull(container.get(key))) {
            container.put(key, value);
        }
        if (!Objects.isNull(container.get(key)) && Objects.nonNull(value)) {
            // The comparison uses getString text, so 0L, the string "0" and "0%" all count as
            // replaceable, but a stored 0.0 does not, because its text is "0.0".
            if (Objects.equals(container.getString(key), "0") || Objects.equals(container.getString(key), "0%")) {
                container.put(key, value);
            }
        }
        //如果计算任务 直接覆盖
        if (dataOverview != null && Objects.equals("GeneralTask", dataOverview.getGeneralTask())) {
            // This check runs last, so in a GeneralTask run the incoming value replaces whatever
            // is stored, null included. A null rate from calculateValue therefore erases an
            // earlier rate.
            container.put(key, value);
        }
        return container;
    }

    /**
     * Index name shared by both query builders.
     */
    @Override
    public String getIndex() {
        return "startpaydata_log";
    }

    /**
     * Returns docCount / totalNumber rounded HALF_UP to four decimal places and passed through
     * toPercentage, or null when the divisor is zero. Null inputs count as 0, so a null divisor
     * also yields null, and a null docCount over a positive divisor yields a zero ratio. For
     * example, 3 over 8 gives 0.3750, 2 over 3 gives 0.6667 and 1 over 3 gives 0.3333 before
     * toPercentage.
     */
    @Override
    public String calculateValue(Long docCount, Long totalNumber) {
        if (docCount == null) {
            docCount = 0L;
        }
        if (totalNumber == null) {
            totalNumber = 0L;
        }
        // 将long类型转换为BigDecimal
        java.math.BigDecimal docCountDecimal = java.math.BigDecimal.valueOf(docCount);
        java.math.BigDecimal totalNumberOfVerificationsDecimal = java.math.BigDecimal.valueOf(totalNumber);

        // 检查除数是否为零，避免除以零的错误
        if (totalNumberOfVerificationsDecimal.compareTo(BigDecimal.ZERO) == 0) {
            // Returning null rather than a number means putKeyValue leaves an existing rate in
            // place outside GeneralTask runs.
            return null;
        }

        // 进行除法运算，并设置好精度和舍入方式
        java.math.BigDecimal result = docCountDecimal.divide(totalNumberOfVerificationsDecimal, 4, RoundingMode.HALF_UP);
        // 返回百分比形式的结果
        return toPercentage(result);
    }

    /**
     * Seeds seven metric keys with null so every node carries the same fields, including ones this
     * class never fills. Passing a null DataOverview turns off the GeneralTask overwrite, so
     * values already present stay untouched.
     */
    @Override
    public void initKeyValue(JSONObject key) {
        putKeyValue(null, key, "Total_Payment_Requests", null);
        putKeyValue(null, key, "Number_of_Orders_Requested_Payment", null);
        putKeyValue(null, key, "Successful_Payments", null);
        putKeyValue(null, key, "Successful_Payment_Rate", null);
        putKeyValue(null, key, "Verification_Generation_Rate", null);
        putKeyValue(null, key, "Generation_Payment_Rate", null);
        putKeyValue(null, key, "Verification_Payment_Rate", null);
    }

    /**
     * Converts an ISO-8601 timestamp to a yyyy-MM-dd string and drops the time of day. A null
     * input is returned unchanged.
     */
    @Override
    public String parseTime(String date) {
        if (Objects.isNull(date)) {
            return date;
        }
        // A string containing both "T" and "+" is parsed with its own offset, and its local date
        // is kept without shifting to another zone; 23:30 at +08:00 stays on that day.
        if (date.contains("T") && date.contains("+")) {
            // 解析包含时区信息的字符串
            ZonedDateTime zonedDateTime = ZonedDateTime.parse(date);

            // 转换为LocalDateTime，保留字符串中时区的本地时间
            LocalDateTime localDateTime = zonedDateTime.toLocalDateTime();

            // 设置所需的格式化模式
            String pattern = "yyyy-MM-dd";

            // 创建DateTimeFormatter
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);

            // 使用LocalDateTime的format方法和DateTimeFormatter来返回格式化后的字符串
            return localDateTime.format(formatter);
        }
        // Any other string must be accepted by Instant.parse, such as a UTC time ending in Z.
        // Otherwise DateTimeParseException is thrown, and that includes date-only strings.
        Instant instant = Instant.parse(date);
        // Shifting to Asia/Shanghai (UTC+8) can change the date: an instant at 16:00Z or later
        // lands on the next calendar day, while 15:59Z stays on the same day.
        LocalDateTime localDateTime = instant.atZone(ZoneId.of("Asia/Shanghai")).toLocalDateTime();
        // 手动定义日期格式
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        return localDateTime.format(formatter);

    }


    /**
     * Merges eight create_time-based groupings into one map from group key to request count. A key
     * produced by more than one grouping keeps the value from the grouping merged last.
     */
    public Map<String, Long> getDbStartPaymentBillAllGroupInfo(DataOverview dataOverview) {
        // The first argument is always null and the second names the table the mapper reads. It is
        // the plain table name here, while the distinct-order variants pass a derived subquery in
        // its place.
        List<PaymentGroupBill> paymentBillGroupInfoByDate = paymentBillMapper.getPaymentBillGroupInfoByDate(null, "payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateBrand = paymentBillMapper.getPaymentBillGroupInfoByDateBrand(null, "payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateBrandMeta = paymentBillMapper.getPaymentBillGroupInfoByDateBrandMeta(null, "payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateBrandMetaMarket = paymentBillMapper.getPaymentBillGroupInfoByDateBrandMetaMarket(null, "payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateMetaMarket = paymentBillMapper.getPaymentBillGroupInfoByDateMetaMarket(null, "payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateMeta = paymentBillMapper.getPaymentBillGroupInfoByDateMeta(null, "payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateMarket = paymentBillMapper.getPaymentBillGroupInfoByDateMarket(null, "payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateBrandMarket = paymentBillMapper.getPaymentBillGroupInfoByDateBrandMarket(null, "payment_bill", dataOverview);
        // Within one grouping, duplicate keys keep the first row's count, so toMap does not throw
        // on repeats. A null count still throws NullPointerException from the underlying
        // HashMap.merge.
        Map<String, Long> paymentBillGroupInfoByDateKeyValue = paymentBillGroupInfoByDate.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));
        Map<String, Long> paymentBillGroupInfoByDateBrandKeyValue = paymentBillGroupInfoByDateBrand.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));
        Map<String, Long> paymentBillGroupInfoByDateBrandMetaKeyValue = paymentBillGroupInfoByDateBrandMeta.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));
        Map<String, Long> paymentBillGroupInfoByDateBrandMetaMarketKeyValue = paymentBillGroupInfoByDateBrandMetaMarket.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));
        Map<String, Long> paymentBillGroupInfoByDateMetaMarketKeyValue = paymentBillGroupInfoByDateMetaMarket.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));
        Map<String, Long> paymentBillGroupInfoByDateMetaKeyValue = paymentBillGroupInfoByDateMeta.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));
        Map<String, Long> paymentBillGroupInfoByDateMarketKeyValue = paymentBillGroupInfoByDateMarket.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));
        Map<String, Long> paymentBillGroupInfoByDateBrandMarketKeyValue = paymentBillGroupInfoByDateBrandMarket.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));

        // The putAll order decides precedence for shared keys: Date first, then Brand, BrandMeta,
        // BrandMetaMarket, MetaMarket, Meta, Market and finally BrandMarket, so a collision
        // resolves to the latest grouping in that list.
        paymentBillGroupInfoByDateKeyValue.putAll(paymentBillGroupInfoByDateBrandKeyValue);
        paymentBillGroupInfoByDateKeyValue.putAll(paymentBillGroupInfoByDateBrandMetaKeyValue);
        paymentBillGroupInfoByDateKeyValue.putAll(paymentBillGroupInfoByDateBrandMetaMarketKeyValue);
        paymentBillGroupInfoByDateKeyValue.putAll(paymentBillGroupInfoByDateMetaMarketKeyValue);
        paymentBillGroupInfoByDateKeyValue.putAll(paymentBillGroupInfoByDateMetaKeyValue);
        paymentBillGroupInfoByDateKeyValue.putAll(paymentBillGroupInfoByDateMarketKeyValue);
        paymentBillGroupInfoByDateKeyValue.putAll(paymentBillGroupInfoByDateBrandMarketKeyValue);
        // Returns the Date map itself, which now holds entries from all eight groupings.
        return paymentBillGroupInfoByDateKeyValue;
    }


    /**
     * Uses the same eight groupings and merge order as getDbStartPaymentBillAllGroupInfo. Each
     * query runs over a derived table of distinct rows, so repeated bills for one order in one
     * period count once per combination.
     */
    public Map<String, Long> getDbStartPaymentBillDistinctOrderAllGroupInfo(DataOverview dataOverview) {
        // 去重查询订单
        List<PaymentGroupBill> paymentBillGroupInfoByDate = paymentBillMapper.getPaymentBillGroupInfoByDate(null, "(SELECT DISTINCT brand,meta,market,order_no," + (Objects.equals(dataOverview.getGroupByType(), "hour") ? "DATE_FORMAT(create_time, '%Y-%m-%d %H:00:00') create_time" : "DATE(create_time) create_time") + " ,type,status FROM payment_bill where type = 1  and status != 10) new_payment_bill", dataOverview);
        // The derived table keeps rows with type = 1 and status other than 10. It removes
        // duplicates on brand, meta, market, order_no, type, status, and create_time truncated to
        // the hour when groupByType is "hour" or to the day otherwise. Because status is part of
        // the distinct set, an order seen with two different qualifying statuses in one period
        // still counts twice.
        List<PaymentGroupBill> paymentBillGroupInfoByDateBrand = paymentBillMapper.getPaymentBillGroupInfoByDateBrand(null, "(SELECT DISTINCT brand,meta,market,order_no," + (Objects.equals(dataOverview.getGroupByType(), "hour") ? "DATE_FORMAT(create_time, '%Y-%m-%d %H:00:00') create_time" : "DATE(create_time) create_time") + " ,type ,status FROM payment_bill  where type = 1 and status != 10 ) new_payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateBrandMeta = paymentBillMapper.getPaymentBillGroupInfoByDateBrandMeta(null, "(SELECT DISTINCT brand,meta,market,order_no," + (Objects.equals(dataOverview.getGroupByType(), "hour") ? "DATE_FORMAT(create_time, '%Y-%m-%d %H:00:00') create_time" : "DATE(create_time) create_time") + " ,type ,status FROM payment_bill  where type = 1 and status != 10 ) new_payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateBrandMetaMarket = paymentBillMapper.getPaymentBillGroupInfoByDateBrandMetaMarket(null, "(SELECT DISTINCT brand,meta,market,order_no," + (Objects.equals(dataOverview.getGroupByType(), "hour") ? "DATE_FORMAT(create_time, '%Y-%m-%d %H:00:00') create_time" : "DATE(create_time) create_time") + " ,type ,status FROM payment_bill  where type = 1 and status != 10 ) new_payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateMetaMarket = paymentBillMapper.getPaymentBillGroupInfoByDateMetaMarket(null, "(SELECT DISTINCT brand,meta,market,order_no," + (Objects.equals(dataOverview.getGroupByType(), "hour") ? "DATE_FORMAT(create_time, '%Y-%m-%d %H:00:00') create_time" : "DATE(create_time) create_time") + " ,type ,status FROM payment_bill  where type = 1 and status != 10 ) new_payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateMeta = paymentBillMapper.getPaymentBillGroupInfoByDateMeta(null, "(SELECT DISTINCT brand,meta,market,order_no," + (Objects.equals(dataOverview.getGroupByType(), "hour") ? "DATE_FORMAT(create_time, '%Y-%m-%d %H:00:00') create_time" : "DATE(create_time) create_time") + " ,type ,status FROM payment_bill  where type = 1 and status != 10 ) new_payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateMarket = paymentBillMapper.getPaymentBillGroupInfoByDateMarket(null, "(SELECT DISTINCT brand,meta,market,order_no," + (Objects.equals(dataOverview.getGroupByType(), "hour") ? "DATE_FORMAT(create_time, '%Y-%m-%d %H:00:00') create_time" : "DATE(create_time) create_time") + " ,type ,status FROM payment_bill  where type = 1 and status != 10 ) new_payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateBrandMarket = paymentBillMapper.getPaymentBillGroupInfoByDateBrandMarket(null, "(SELECT DISTINCT brand,meta,market,order_no," + (Objects.equals(dataOverview.getGroupByType(), "hour") ? "DATE_FORMAT(create_time, '%Y-%m-%d %H:00:00') create_time" : "DATE(create_time) create_time") + " ,type ,status FROM payment_bill  where type = 1 and status != 10 ) new_payment_bill", dataOverview);
        // Converted and merged exactly as in getDbStartPaymentBillAllGroupInfo. The keys come from
        // the same mapper methods and getKeyStr, so a stack key can be looked up in both maps.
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
     * Distinct-order counts for GeneralTask runs. It matches
     * getDbStartPaymentBillDistinctOrderAllGroupInfo except that it reads through
     * businessTimePaymentBillMapper and takes the period from business_create_time, so orders are
     * grouped by that timestamp.
     */
    public Map<String, Long> getBusinessTimeDbStartPaymentBillDistinctOrderAllGroupInfo(DataOverview dataOverview) {
        // 去重查询订单
        List<PaymentGroupBill> paymentBillGroupInfoByDate = businessTimePaymentBillMapper.getPaymentBillGroupInfoByDate(null, "(SELECT DISTINCT brand,meta,market,order_no," + (Objects.equals(dataOverview.getGroupByType(), "hour") ? "DATE_FORMAT(business_create_time, '%Y-%m-%d %H:00:00') business_create_time" : "DATE(business_create_time) business_create_time") + " ,type ,status FROM payment_bill where type = 1  and status != 10 ) new_payment_bill", dataOverview);
        // Same filter as the first query: type = 1, status other than 10, duplicates removed per
        // order, brand, meta, market, type, status and truncated business_create_time.
        List<PaymentGroupBill> paymentBillGroupInfoByDateBrand = businessTimePaymentBillMapper.getPaymentBillGroupInfoByDateBrand(null, "(SELECT DISTINCT brand,meta,market,order_no," + (Objects.equals(dataOverview.getGroupByType(), "hour") ? "DATE_FORMAT(business_create_time, '%Y-%m-%d %H:00:00') business_create_time" : "DATE(business_create_time) business_create_time") + " ,type ,status FROM payment_bill  where type = 1  and status != 10 ) new_payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateBrandMeta = businessTimePaymentBillMapper.getPaymentBillGroupInfoByDateBrandMeta(null, "(SELECT DISTINCT brand,meta,market,order_no," + (Objects.equals(dataOverview.getGroupByType(), "hour") ? "DATE_FORMAT(business_create_time, '%Y-%m-%d %H:00:00') business_create_time" : "DATE(business_create_time) business_create_time") + " ,type ,status FROM payment_bill  where type = 1  and status != 10 ) new_payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateBrandMetaMarket = businessTimePaymentBillMapper.getPaymentBillGroupInfoByDateBrandMetaMarket(null, "(SELECT DISTINCT brand,meta,market,order_no," + (Objects.equals(dataOverview.getGroupByType(), "hour") ? "DATE_FORMAT(business_create_time, '%Y-%m-%d %H:00:00') business_create_time" : "DATE(business_create_time) business_create_time") + " ,type ,status FROM payment_bill  where type = 1  and status != 10 ) new_payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateMetaMarket = businessTimePaymentBillMapper.getPaymentBillGroupInfoByDateMetaMarket(null, "(SELECT DISTINCT brand,meta,market,order_no," + (Objects.equals(dataOverview.getGroupByType(), "hour") ? "DATE_FORMAT(business_create_time, '%Y-%m-%d %H:00:00') business_create_time" : "DATE(business_create_time) business_create_time") + " ,type ,status FROM payment_bill  where type = 1  and status != 10 ) new_payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateMeta = businessTimePaymentBillMapper.getPaymentBillGroupInfoByDateMeta(null, "(SELECT DISTINCT brand,meta,market,order_no," + (Objects.equals(dataOverview.getGroupByType(), "hour") ? "DATE_FORMAT(business_create_time, '%Y-%m-%d %H:00:00') business_create_time" : "DATE(business_create_time) business_create_time") + " ,type ,status FROM payment_bill  where type = 1  and status != 10 ) new_payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateMarket = businessTimePaymentBillMapper.getPaymentBillGroupInfoByDateMarket(null, "(SELECT DISTINCT brand,meta,market,order_no," + (Objects.equals(dataOverview.getGroupByType(), "hour") ? "DATE_FORMAT(business_create_time, '%Y-%m-%d %H:00:00') business_create_time" : "DATE(business_create_time) business_create_time") + " ,type ,status FROM payment_bill  where type = 1  and status != 10) new_payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateBrandMarket = businessTimePaymentBillMapper.getPaymentBillGroupInfoByDateBrandMarket(null, "(SELECT DISTINCT brand,meta,market,order_no," + (Objects.equals(dataOverview.getGroupByType(), "hour") ? "DATE_FORMAT(business_create_time, '%Y-%m-%d %H:00:00') business_create_time" : "DATE(business_create_time) business_create_time") + " ,type ,status FROM payment_bill  where type = 1  and status != 10) new_payment_bill", dataOverview);

        // Duplicate keys within a grouping keep the first count, as in the other builders.
        Map<String, Long> paymentBillGroupInfoByDateKeyValue = paymentBillGroupInfoByDate.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));
        Map<String, Long> paymentBillGroupInfoByDateBrandKeyValue = paymentBillGroupInfoByDateBrand.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));
        Map<String, Long> paymentBillGroupInfoByDateBrandMetaKeyValue = paymentBillGroupInfoByDateBrandMeta.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));
        Map<String, Long> paymentBillGroupInfoByDateBrandMetaMarketKeyValue = paymentBillGroupInfoByDateBrandMetaMarket.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));
        Map<String, Long> paymentBillGroupInfoByDateMetaMarketKeyValue = paymentBillGroupInfoByDateMetaMarket.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));
        Map<String, Long> paymentBillGroupInfoByDateMetaKeyValue = paymentBillGroupInfoByDateMeta.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));
        Map<String, Long> paymentBillGroupInfoByDateMarketKeyValue = paymentBillGroupInfoByDateMarket.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));
        Map<String, Long> paymentBillGroupInfoByDateBrandMarketKeyValue = paymentBillGroupInfoByDateBrandMarket.stream().collect(Collectors.toMap(PaymentGroupBill::getKeyStr, PaymentGroupBill::getCount, (v1, v2) -> v1));

        // Later groupings override earlier ones on shared keys, with BrandMarket applied last.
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
     * All-request counts for GeneralTask runs, reading the plain payment_bill table through
     * businessTimePaymentBillMapper. Conversion and merge order match
     * getDbStartPaymentBillAllGroupInfo.
     */
    public Map<String, Long> getBusinessTimeDbStartPaymentBillAllGroupInfo(DataOverview dataOverview) {
        // The first argument is null and the second is the plain table name, as in the create_time
        // version.
        List<PaymentGroupBill> paymentBillGroupInfoByDate = businessTimePaymentBillMapper.getPaymentBillGroupInfoByDate(null, "payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateBrand = businessTimePaymentBillMapper.getPaymentBillGroupInfoByDateBrand(null, "payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateBrandMeta = businessTimePaymentBillMapper.getPaymentBillGroupInfoByDateBrandMeta(null, "payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateBrandMetaMarket = businessTimePaymentBillMapper.getPaymentBillGroupInfoByDateBrandMetaMarket(null, "payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateMetaMarket = businessTimePaymentBillMapper.getPaymentBillGroupInfoByDateMetaMarket(null, "payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateMeta = businessTimePaymentBillMapper.getPaymentBillGroupInfoByDateMeta(null, "payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateMarket = businessTimePaymentBillMapper.getPaymentBillGroupInfoByDateMarket(null, "payment_bill", dataOverview);
        List<PaymentGroupBill> paymentBillGroupInfoByDateBrandMarket = businessTimePaymentBillMapper.getPaymentBillGroupInfoByDateBrandMarket(null, "payment_bill", dataOverview);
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
