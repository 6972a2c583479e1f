/*
 * Counts first verifications in the verifydata_log Elasticsearch index and turns the aggregation
 * results into nested JSONObject rows. getBasicsDataByCid and getBasicsData each build one
 * filtered, size-zero search. Its date histogram (hourly steps or calendar days in Asia/Shanghai)
 * holds a total branch and a Status branch, and processingResultByCid and processingResult walk
 * the matching response. Those walks share the caller's stack map and results list through
 * getStack, which finds or creates a row per string key and links it under its parent's Child
 * list. Within each time bucket the total pass runs first and creates the rows; the Status pass
 * only adds First_Successful_Verifications to rows that already exist.
 */
package com.pribedor.airytrip.service.impl.data;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.data.DataOverview;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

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
@Order(170)
public class FirstVerifyBasicsData implements BasicsData {
    private static final Logger log = LoggerFactory.getLogger(FirstVerifyBasicsData.class);

    /**
     * Elasticsearch client used by both search builders; each call runs one synchronous search
     * with default request options.
     */
    @Autowired
    private RestHighLevelClient dataClient;
    @Override
    public SearchResponse getBasicsDetailData(DataOverview dataOverview) {
        return null;
    }
    @Override
    public JSONObject processingDetailResult(SearchResponse searchResponse, JSONObject stack, List<JSONObject> results, DataOverview dataOverview) {
        return null;
    }
    /**
     * Builds the per-Cid search: documents in the request's time window, minus excluded request
     * types, grouped by time bucket and then by Cid, plus a parallel Status to Cid branch that
     * processingResultByCid reads.
     */
    @Override
    public SearchResponse getBasicsDataByCid(DataOverview dataOverview) {
        SearchResponse search = null;
        // 构建查询构建器
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();

        // 构建查询构建器
        BoolQueryBuilder boolQuery = QueryBuilders.boolQuery();
        // Both ends are inclusive, so a document stamped exactly at the end bound is counted.
        boolQuery.filter(QueryBuilders.rangeQuery("@timestamp")
                .gte(dataOverview.getStartDateTop())
                .lte(dataOverview.getEndDateBottom()));
        // These two exclusions decide which documents the First_ counts cover. Any document whose
        // reqType is metaPreVerify is left out, and so is any document that has a verifyAgain
        // field at all, whatever its value.
        boolQuery.mustNot(QueryBuilders.termQuery("parsed_json.reqType", "metaPreVerify"));
        boolQuery.mustNot(QueryBuilders.existsQuery("parsed_json.verifyAgain"));
        // 构建日期直方图聚合
        DateHistogramAggregationBuilder dateHistogramAggregationBuilder = null;
        // Only the exact string "hour" selects fixed steps of getHour() hours; any other value,
        // null included, falls to calendar days. Both use Asia/Shanghai, so a day bucket starts at
        // local midnight there, not at UTC midnight.
        if (Objects.equals(dataOverview.getGroupByType(), "hour")) {
            dateHistogramAggregationBuilder = AggregationBuilders.dateHistogram("Date")
                    .field("@timestamp")
                    .fixedInterval(DateHistogramInterval.hours(dataOverview.getHour()))
                    .timeZone(ZoneId.of("Asia/Shanghai"));// 根据需要调整间隔
        } else {
            dateHistogramAggregationBuilder = AggregationBuilders.dateHistogram("Date")
                    .field("@timestamp")
                    .calendarInterval(DateHistogramInterval.DAY)
                    .timeZone(ZoneId.of("Asia/Shanghai"));// 根据需要调整间隔
        }
        // Terms buckets come back largest first and are cut at 150 Cids per time bucket, so totals
        // summed from them later leave out documents of rarer Cids and documents with no cid
        // field.
        dateHistogramAggregationBuilder.subAggregation(AggregationBuilders.terms("Cid").field("parsed_json.platformContext.cid").size(150));
        // Status uses the default terms size of ten, so the "0" bucket that processing looks for
        // appears only if it is among the ten most frequent statuses in that time bucket.
        dateHistogramAggregationBuilder.subAggregation(AggregationBuilders.terms("Status").field("parsed_json.status")
                .subAggregation(AggregationBuilders.terms("Cid").field("parsed_json.platformContext.cid").size(150)));

        // Optional equality filters: an empty or null request value adds no clause.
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
        // No hits are fetched; the response carries only the aggregations.
        searchSourceBuilder.size(0);

        searchSourceBuilder.aggregation(dateHistogramAggregationBuilder);
        SearchRequest searchRequest = new SearchRequest(getIndex());
        searchRequest.source(searchSourceBuilder);
        // On IOException the error is logged and null is returned, so a failed search yields null
        // rather than an exception.
        try {
            search = dataClient.search(searchRequest, RequestOptions.DEFAULT);
        } catch (IOException e) {
            log.error("VerifyClickBasicsData,getBasicsDataByCid", e);
        }

        return search;
    }

    /**
     * Walks the per-Cid response into rows keyed by dateKey plus Cid. For each time bucket it
     * makes a top row keyed on the request's Cid and child rows per Cid bucket with their doc
     * counts, and gives the top row their sum. It then adds success counts from the Status "0"
     * branch under the same keys. The return value is always null; the output is what lands in
     * stack and results.
     */
    @Override
    public JSONObject processingResultByCid(SearchResponse searchResponse, JSONObject stack, List<JSONObject> results, DataOverview dataOverview) {

        Aggregations aggregations = searchResponse.getAggregations();
        // A response with no aggregations adds nothing.
        if (Objects.nonNull(aggregations)) {
            ParsedDateHistogram dateTerms = aggregations.get("Date"); // 时间级别

            for (Histogram.Bucket dateBucket : dateTerms.getBuckets()) {
                JSONObject parent = null;
                String dateKey = parseTime(dateBucket.getKeyAsString(), dataOverview);//获取时间
                // String concatenation turns a null Cid into the text "null", so with no Cid
                // filter the top key is dateKey followed by null; the Status pass below builds the
                // identical key to find this row again.
                String stackKey = dateKey + dataOverview.getCid();
                // Type "all" creates the row if it is missing, and with a null parent the new row
                // goes straight into results.
                JSONObject topDate = getStack(parent, stack, results, stackKey,"all");
                if(Objects.isNull(topDate)){
                    continue;
                }
                // initKeyValue runs before the labels are set, so the two count keys exist as null
                // placeholders that putKeyValue will still fill.
                initKeyValue(topDate);
                putKeyValue(dataOverview, topDate, "Date", dateKey);
                putKeyValue(dataOverview, topDate, "Cid", dataOverview.getCid());// 填充第一层维度的字段

                // Both sub-aggregations are read by the names given in getBasicsDataByCid, so a
                // rename on one side needs the same rename on the other.
                ParsedTerms keyCid = dateBucket.getAggregations().get("Cid");
                ParsedTerms keyStatus = dateBucket.getAggregations().get("Status");

                // Cid级别
                long topTotal = 0;
                // topTotal is the sum of the returned Cid buckets, not the time bucket's own doc
                // count. Example: Cid buckets of 40 and 25 give the top row 65, even if the time
                // bucket held more documents in Cids past the 150 cut.
                for (Terms.Bucket cidBucket : keyCid.getBuckets()) {
                    parent = topDate;
                    stackKey = dateKey + cidBucket.getKey();
                    JSONObject er = getStack(parent, stack, results, stackKey,"all");
                    if(Objects.isNull(er)){
                        continue;
                    }
                    initKeyValue(er);
                    putKeyValue(dataOverview, er, "Date", dateKey);
                    putKeyValue(dataOverview, er, "Cid", cidBucket.getKey());// 填充第二层维度的字段

                    // putKeyValue keeps an existing non-zero count if this row was already filled,
                    // but replaces a stored 0.
                    putKeyValue(dataOverview, er, "First_Number_of_Verifications", cidBucket.getDocCount());
                    topTotal += cidBucket.getDocCount();
                }
                //首次验证次数
                putKeyValue(dataOverview, topDate, "First_Number_of_Verifications", topTotal);

                // Status级别
                for (Terms.Bucket statusBucket : keyStatus.getBuckets()) {
                    // Only the status "0" bucket is used; every other status is skipped.
                    if (!Objects.equals(statusBucket.getKeyAsString(), "0")) {
                        continue;
                    }
                    parent = null;
                    stackKey = dateKey + dataOverview.getCid();
                    // Type "0" returns null when the key has no row yet, so success counts attach
                    // only to rows created by the loop above; running this loop first would drop
                    // them all.
                    JSONObject top = getStack(parent, stack, results, stackKey,"0");
                    if(Objects.isNull(top)){
                        continue;
                    }
                    ParsedStringTerms keyStatusCid = statusBucket.getAggregations().get("Cid");

                    long topStatusTotal = 0;
                    // A child with no matching row adds nothing to topStatusTotal. Example:
                    // success buckets of 30 and 5, where the 5 has no total row, give the top row
                    // 30.
                    for (Terms.Bucket keyStatusCidBucket : keyStatusCid.getBuckets()) {
                        parent = top;
                        stackKey = dateKey + keyStatusCidBucket.getKey();
                        JSONObject er = getStack(parent, stack, results, stackKey,"0");
                        if(Objects.isNull(er)){
                            continue;
                        }
                        putKeyValue(dataOverview, er, "First_Successful_Verifications", keyStatusCidBucket.getDocCount());
                        topStatusTotal+=keyStatusCidBucket.getDocCount();
                    }
                    putKeyValue(dataOverview, top, "First_Successful_Verifications", topStatusTotal);
                }


            }
        }
        return null;
    }

    /**
     * Builds the Brand, Meta, Market search. Beyond the filters of the per-Cid search, it requires
     * a market field. The total branch nests Brand (top 2 per time bucket), Meta and Market (top
     * 150 each), and the Status branch repeats that nesting under each status. processingResult
     * reads the branches by the names Date, Brand, Meta, Market and Status.
     */
    @Override
    public SearchResponse getBasicsData(DataOverview dataOverview) {
        SearchResponse search = null;
        // 构建查询构建器
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();

        // 构建查询构建器
        BoolQueryBuilder boolQuery = QueryBuilders.boolQuery();
        boolQuery.filter(QueryBuilders.rangeQuery("@timestamp")
                .gte(dataOverview.getStartDateTop())
                .lte(dataOverview.getEndDateBottom()));
        boolQuery.mustNot(QueryBuilders.existsQuery("parsed_json.verifyAgain"));
        // Documents without a market field are excluded here, so every counted document can fall
        // into a Market bucket.
        boolQuery.filter(QueryBuilders.existsQuery("parsed_json.platformContext.market"));
        boolQuery.mustNot(QueryBuilders.termQuery("parsed_json.reqType", "metaPreVerify"));
        // 构建日期直方图聚合
        DateHistogramAggregationBuilder dateHistogramAggregationBuilder = null;
        if (Objects.equals(dataOverview.getGroupByType(), "hour")) {
            dateHistogramAggregationBuilder = AggregationBuilders.dateHistogram("Date")
                    .field("@timestamp")
                    .fixedInterval(DateHistogramInterval.hours(dataOverview.getHour()))
                    .timeZone(ZoneId.of("Asia/Shanghai"));// 根据需要调整间隔
        } else {
            dateHistogramAggregationBuilder = AggregationBuilders.dateHistogram("Date")
                    .field("@timestamp")
                    .calendarInterval(DateHistogramInterval.DAY)
                    .timeZone(ZoneId.of("Asia/Shanghai"));// 根据需要调整间隔
        }
        // Brand is cut at size 2, so only the two most frequent brands per time bucket get rows,
        // and totals above them leave out the rest.
        dateHistogramAggregationBuilder.subAggregation(AggregationBuilders.terms("Brand").field("parsed_json.platformContext.brand").size(2)
                .subAggregation(AggregationBuilders.terms("Meta").field("parsed_json.platformContext.meta").size(150)
                        .subAggregation(AggregationBuilders.terms("Market").field("parsed_json.platformContext.market").size(150))));
        // The Status branch must mirror the total branch's nesting, since processingResult builds
        // the same stack keys from both to match rows.
        dateHistogramAggregationBuilder.subAggregation(AggregationBuilders.terms("Status").field("parsed_json.status")//状态
                .subAggregation(AggregationBuilders.terms("Brand").field("parsed_json.platformContext.brand").size(2)//品类
                        .subAggregation(AggregationBuilders.terms("Meta").field("parsed_json.platformContext.meta").size(150)//Meta
                                .subAggregation(AggregationBuilders.terms("Market").field("parsed_json.platformContext.market").size(150)))));//Market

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
        // Both searches read the index returned by getIndex.
        SearchRequest searchRequest = new SearchRequest(getIndex());
        searchRequest.source(searchSourceBuilder);
        try {
            search = dataClient.search(searchRequest, RequestOptions.DEFAULT);
        } catch (IOException e) {
            log.error("VerifyClickBasicsData,getBasicsData", e);
        }

        return search;
    }


    /**
     * Walks the Brand, Meta, Market response into a four-level row tree per time bucket. Each row
     * key is dateKey plus brand, meta and market joined by underscores. Levels already expanded
     * take the bucket's value; lower levels take the request's value, possibly the text null. Each
     * Market row gets its doc count, and each higher row gets the sum of its children. The Status
     * "0" pass then rebuilds the same keys to add success counts. Always returns null.
     */
    @Override
    public JSONObject processingResult(SearchResponse searchResponse, JSONObject stack, List<JSONObject> results, DataOverview dataOverview) {

        Aggregations aggregations = searchResponse.getAggregations();
        if (Objects.nonNull(aggregations)) {
            ParsedDateHistogram dateTerms = aggregations.get("Date"); // 时间级别

            for (Histogram.Bucket dateBucket : dateTerms.getBuckets()) {
                JSONObject parent = null;
                String dateKey = parseTime(dateBucket.getKeyAsString(), dataOverview);//获取时间
                // Example: with dateKey D and no filters this key is Dnull_null_null; brand B1
                // gives DB1_null_null at the Brand level, and so on down to DB1_M1_K1 at Market.
                String stackKey = dateKey + dataOverview.getBrand() + "_" + dataOverview.getMeta() + "_" + dataOverview.getMarket();
                JSONObject topDate = getStack(parent, stack, results, stackKey,"all");
                if(Objects.isNull(topDate)){
                    continue;
                }
                initKeyValue(topDate);
                putKeyValue(dataOverview, topDate, "Date", dateKey);
                // Top-row labels come from the request, so unfiltered dimensions are stored as
                // null.
                putKeyValue(dataOverview, topDate, "Brand", dataOverview.getBrand());
                putKeyValue(dataOverview, topDate, "Meta", dataOverview.getMeta());
                putKeyValue(dataOverview, topDate, "Market", dataOverview.getMarket());


                ParsedStringTerms keyBrand = dateBucket.getAggregations().get("Brand");
                ParsedTerms keyStatus = dateBucket.getAggregations().get("Status");
                // 品类级别
                long topTotal = 0;
                // Brand rows take the brand from the bucket; their Meta and Market labels still
                // come from the request because those levels are not expanded yet.
                for (Terms.Bucket brandBucket : keyBrand.getBuckets()) {
                    parent = topDate;
                    stackKey = dateKey + brandBucket.getKey() + "_" + dataOverview.getMeta() + "_" + dataOverview.getMarket();
                    JSONObject er = getStack(parent, stack, results, stackKey,"all");
                    if(Objects.isNull(er)){
                        continue;
                    }
                    initKeyValue(er);
                    putKeyValue(dataOverview, er, "Date", dateKey);
                    putKeyValue(dataOverview, er, "Brand", brandBucket.getKey());
                    putKeyValue(dataOverview, er, "Meta", dataOverview.getMeta());
                    putKeyValue(dataOverview, er, "Market", dataOverview.getMarket());

                    // Meta级别
                    ParsedStringTerms keyBrandMeta = brandBucket.getAggregations().get("Meta");
                    long erTotal = 0;
                    // erTotal adds up the Meta rows' sums, not the brand bucket's doc count, so
                    // Meta or Market values past the 150 cut are not counted.
                    for (Terms.Bucket keyBrandMetaBucket : keyBrandMeta.getBuckets()) {
                        parent = er;
                        stackKey = dateKey + brandBucket.getKey() + "_" + keyBrandMetaBucket.getKey() + "_" + dataOverview.getMarket();
                        JSONObject san = getStack(parent, stack, results, stackKey,"all");
                        if(Objects.isNull(san)){
                            continue;
                        }
                        initKeyValue(san);
                        putKeyValue(dataOverview, san, "Date", dateKey);
                        putKeyValue(dataOverview, san, "Brand", brandBucket.getKey());
                        putKeyValue(dataOverview, san, "Meta", keyBrandMetaBucket.getKey());
                        putKeyValue(dataOverview, san, "Market", dataOverview.getMarket());

                        ParsedStringTerms keyMarketMeta = keyBrandMetaBucket.getAggregations().get("Market");
                        // market级别
                        long sanTotal = 0;
                        // Leaf level: the Market bucket's doc count is the only count this pass
                        // reads from Elasticsearch, and every level above is a sum of these.
                        // Example: market counts 10 and 7 under one Meta give that Meta row 17.
                        for (Terms.Bucket keyBrandMetaMarketBucket : keyMarketMeta.getBuckets()) {
                            parent = san;
                            stackKey = dateKey + brandBucket.getKey() + "_" + keyBrandMetaBucket.getKey() + "_" + keyBrandMetaMarketBucket.getKey();
                            JSONObject si = getStack(parent, stack, results, stackKey,"all");
                            if(Objects.isNull(si)){
                                continue;
                            }
                            initKeyValue(si);
                            putKeyValue(dataOverview, si, "Date", dateKey);
                            putKeyValue(dataOverview, si, "Brand", brandBucket.getKey());
                            putKeyValue(dataOverview, si, "Meta", keyBrandMetaBucket.getKey());
                            putKeyValue(dataOverview, si, "Market", keyBrandMetaMarketBucket.getKey());

                            putKeyValue(dataOverview, si, "First_Number_of_Verifications", keyBrandMetaMarketBucket.getDocCount());
                            sanTotal+=keyBrandMetaMarketBucket.getDocCount();
                        }
                        //首次验证次数
                        putKeyValue(dataOverview, san, "First_Number_of_Verifications", sanTotal);

                        erTotal+=sanTotal;
                    }
                    //首次验证次数
                    putKeyValue(dataOverview, er, "First_Number_of_Verifications", erTotal);
                    topTotal+=erTotal;
                }
                //首次验证次数
                putKeyValue(dataOverview, topDate, "First_Number_of_Verifications", topTotal);

                // The same stack keys as the total pass are rebuilt here; with type "0" getStack
                // only finds rows and never creates them.
                for (Terms.Bucket statusBucket : keyStatus.getBuckets()) {
                    if (!Objects.equals(statusBucket.getKeyAsString(), "0")) {
                        continue;
                    }
                    parent = null;
                    stackKey = dateKey + dataOverview.getBrand() + "_" + dataOverview.getMeta() + "_" + dataOverview.getMarket();
                    // This key equals the one built for the top row above, so topDate is the same
                    // row found again.
                    topDate = getStack(parent, stack, results, stackKey,"0");
                    if(Objects.isNull(topDate)){
                        continue;
                    }
                    ParsedStringTerms keyStatusBrand = statusBucket.getAggregations().get("Brand");
                    //首次验证成功次数
                    long topStatusTotal = 0;
                    // 品类级别
                    for (Terms.Bucket keyStatusBrandBucket : keyStatusBrand.getBuckets()) {
                        parent = topDate;
                        stackKey = dateKey + keyStatusBrandBucket.getKey() + "_" + dataOverview.getMeta() + "_" + dataOverview.getMarket();
                        // A Status combination with no matching total row is skipped and adds
                        // nothing to the sums above it. Example: a brand that ranks in the top two
                        // of the Status branch but not of the total branch.
                        JSONObject er = getStack(parent, stack, results, stackKey,"0");
                        if(Objects.isNull(er)){
                            continue;
                        }
                        ParsedStringTerms keyBrandMeta = keyStatusBrandBucket.getAggregations().get("Meta");
                        //首次验证成功次数
                        long erStatusTotal = 0;
                        // Meta级别
                        for (Terms.Bucket keyBrandMetaBucket : keyBrandMeta.getBuckets()) {
                            parent = er;
                            stackKey = dateKey + keyStatusBrandBucket.getKey() + "_" + keyBrandMetaBucket.getKey() + "_" + dataOverview.getMarket();
                            JSONObject san = getStack(parent, stack, results, stackKey,"0");
                            if(Objects.isNull(san)){
                                continue;
                            }
                            ParsedStringTerms keyBrandMetaMarket = keyBrandMetaBucket.getAggregations().get("Market");
                            long sanStatusTotal = 0;
                            // market级别
                            for (Terms.Bucket keyBrandMetaMarketBucket : keyBrandMetaMarket.getBuckets()) {
                                parent = san;
                                stackKey = dateKey + keyStatusBrandBucket.getKey() + "_" + keyBrandMetaBucket.getKey() + "_" + keyBrandMetaMarketBucket.getKey();
                                JSONObject si = getStack(parent, stack, results, stackKey,"0");
                                if(Objects.isNull(si)){
                                    continue;
                                }
                                // Success counts are summed bottom-up like the totals: leaf doc
                                // counts first, then sums per Meta, per Brand and for the top row.
                                putKeyValue(dataOverview, si, "First_Successful_Verifications", keyBrandMetaMarketBucket.getDocCount());
                                parent = si;
                                sanStatusTotal+=keyBrandMetaMarketBucket.getDocCount();
                            }
                            //首次验证成功次数
                            putKeyValue(dataOverview, san, "First_Successful_Verifications", sanStatusTotal);
                            erStatusTotal+=sanStatusTotal;
                        }
                        //首次验证成功次数
                        putKeyValue(dataOverview, er, "First_Successful_Verifications", erStatusTotal);
                        topStatusTotal+=erStatusTotal;
                    }
                    //首次验证成功次数
                    putKeyValue(dataOverview, topDate, "First_Successful_Verifications", topStatusTotal);
                }
            }
        }
        return null;
    }

    /**
     * Returns docCount / totalNumber as a percentage string via toPercentage, or null when the
     * total is zero or null. A null count is read as zero, so a null docCount with a positive
     * total gives a zero ratio. The ratio is rounded half-up to four decimals before formatting.
     * Example: 1 and 3 give 0.3333; 2 and 3 give 0.6667.
     */
    @Override
    public String calculateValue(Long docCount, Long totalNumber) {
        if(docCount == null){
            docCount=0L;
        }
        if(totalNumber == null){
            totalNumber=0L;
        }
        BigDecimal docCountDecimal = BigDecimal.valueOf(docCount);
        BigDecimal totalNumberOfVerificationsDecimal = BigDecimal.valueOf(totalNumber);

        // A zero total returns null instead of dividing, which would throw ArithmeticException.
        if (totalNumberOfVerificationsDecimal.compareTo(BigDecimal.ZERO) == 0) {
            return null;
        } else {
            BigDecimal result = docCountDecimal.divide(totalNumberOfVerificationsDecimal, 4, BigDecimal.ROUND_HALF_UP);
            return toPercentage(result);
        }
    }

    /**
     * Finds the row for stackKey in the shared stack map or, unless type is "0", creates it. A new
     * row is backed by a LinkedHashMap so its fields keep insertion order. It is stored in stack
     * under the key and linked into results when parent is null, or else into the parent's Child
     * list, which is made on first use. A later call with the same key returns the first row and
     * does not link it again, even under another parent.
     */
    private JSONObject getStack(JSONObject parent, JSONObject stack, List<JSONObject> results, String stackKey,String type) {
        JSONObject topDate = stack.getJSONObject(stackKey);
        if(Objects.isNull(topDate) && Objects.equals(type,"0")){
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
                    // Child is expected to hold the List this method put there; a value of another
                    // type fails the cast.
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
     * Writes value only when the key is unset (null) or currently holds "0" or "0%", and in the
     * second case only with a non-null value. The first non-zero value stays: writing 5 then 8
     * leaves 5, while 0 then 8 leaves 8. A null stored when the key is unset acts as a placeholder
     * that the next call fills.
     */
    private JSONObject putKeyValue(DataOverview dataOverview, JSONObject container, String key, Object value) {
        if (Objects.isNull(container.get(key))) {
            container.put(key, value);
        }
        if (!Objects.isNull(container.get(key)) && Objects.nonNull(value) && (Objects.equals(container.getString(key), "0") || Objects.equals(container.getString(key), "0%"))) {
            container.put(key, value);
        }
        return container;
    }

    /**
     * Index read by both searches in this class.
     */
    @Override
    public String getIndex() {
        return "verifydata_log";
    }


    /**
     * Adds the two count keys as null placeholders. putKeyValue stores a null only when the key is
     * unset, so an existing count on a reused row is left unchanged.
     */
    @Override
    public void initKeyValue(JSONObject key) {
        putKeyValue(null,key, "First_Number_of_Verifications",null);
        putKeyValue(null,key, "First_Successful_Verifications",null);
    }

    /**
     * Turns a date-histogram key string into a yyyy-MM-dd day. A null input is returned as null,
     * and unparsable strings throw DateTimeParseException.
     */
    @Override
    public String parseTime(String date) {
        if(Objects.isNull(date)){
            return date;
        }
        // A string with a "T" and a "+" offset is read as a zoned time and keeps the date in its
        // own offset, with no shift to another zone.
        if( date.contains("T") && date.contains("+")){ // 使用 ZonedDateTime 解析字符串

            ZonedDateTime zonedDateTime = ZonedDateTime.parse(date);
            LocalDateTime localDateTime = zonedDateTime.toLocalDateTime();
            String pattern = "yyyy-MM-dd";
            // 创建 DateTimeFormatter
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);
            // 格式化为字符串
            return localDateTime.format(formatter);
        }
        // Any other string goes to Instant.parse, which takes the UTC form ending in Z.
        Instant instant = Instant.parse(date);
        // The instant is shifted to Asia/Shanghai before the date is taken. Example: 20:00Z falls
        // on the next day there, eight hours ahead.
        LocalDateTime localDateTime = instant.atZone(ZoneId.of("Asia/Shanghai")).toLocalDateTime();
        // 创建 DateTimeFormatter
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // 格式化为字符串
        return localDateTime.format(formatter);
    }
}
