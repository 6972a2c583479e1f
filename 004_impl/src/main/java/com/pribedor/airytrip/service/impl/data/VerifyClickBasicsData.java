/*
 * Counts "metaPreVerify" request log documents in the verifydata_log Elasticsearch index per time
 * bucket and turns the counts into nested JSON rows. Each query method builds filters and a date
 * histogram with terms sub-aggregations and returns the raw response, or null when the search
 * throws IOException. The matching processing method walks the buckets and writes rows into the
 * caller's results list and stack map. The stack map is keyed by the date label plus group values
 * and shared across calls, so a row made once is reused and its counts are filled in only while
 * still empty or zero.
 */
package com.pribedor.airytrip.service.impl.data;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.data.DataOverview;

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
@Order(150)
public class VerifyClickBasicsData implements BasicsData {


    private static final Logger log = LoggerFactory.getLogger(VerifyClickBasicsData.class);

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
     * Returns a size-0 search whose date buckets hold per-cid counts, read by
     * processingResultByCid.
     */
    @Override
    public SearchResponse getBasicsDataByCid(DataOverview dataOverview) {
        // Stays null when the search throws IOException, so callers receive null in that case.
        SearchResponse search = null;

        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();

        //组合条件，查询需要的目标数据
        BoolQueryBuilder boolQuery = QueryBuilders.boolQuery();
        //添加过滤条件
        boolQuery.filter(QueryBuilders.rangeQuery("@timestamp").gte(dataOverview.getStartDateTop())
                .lte(dataOverview.getEndDateBottom()));
        boolQuery.filter(QueryBuilders.termQuery("parsed_json.reqType", "metaPreVerify"));

        DateHistogramAggregationBuilder dateHistogramAggregationBuilder = null;

        // Any group type other than "hour" falls back to calendar days; for "hour" the bucket
        // width is getHour() hours, so 6 gives four buckets per day, in Asia/Shanghai time.
        if (Objects.equals(dataOverview.getGroupByType(), "hour")) {
            dateHistogramAggregationBuilder = AggregationBuilders.dateHistogram("Date").field("@timestamp")
                    .fixedInterval(DateHistogramInterval.hours(dataOverview.getHour()))
                    .timeZone(ZoneId.of("Asia/Shanghai"));
        } else {
            dateHistogramAggregationBuilder = AggregationBuilders.dateHistogram("Date").field("@timestamp")
                    .calendarInterval(DateHistogramInterval.DAY)
                    .timeZone(ZoneId.of("Asia/Shanghai"));
        }

        // Terms aggregations return at most 150 cid buckets per date, so counts for any further
        // cids do not come back.
        dateHistogramAggregationBuilder.subAggregation(
                AggregationBuilders.terms("Cid").field("parsed_json.platformContext.cid").size(150));

        //两层嵌套  按状态和Cid
        dateHistogramAggregationBuilder.subAggregation(
                //第一层 按状态
                AggregationBuilders.terms("Status").field("parsed_json.status")
                        //第二层 按Cid
                        .subAggregation(
                                AggregationBuilders.terms("Cid").field("parsed_json.platformContext.cid").size(150)
                        )
        );

        // isNotEmpty treats both null and "" as no filter, so that dimension is left open.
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
        // Zero hits are requested, so only the aggregation results come back.
        searchSourceBuilder.size(0);
        searchSourceBuilder.aggregation(dateHistogramAggregationBuilder);

        SearchRequest searchRequest = new SearchRequest(getIndex());
        searchRequest.source(searchSourceBuilder);

        // The search blocks until Elasticsearch answers; an IOException is logged and swallowed.
        try {
            search = dataClient.search(searchRequest, RequestOptions.DEFAULT);
        } catch (IOException e) {
            log.error("VerifyClickBasicsData,getBasicsDataByCid", e);
        }

        return search;
    }

    /**
     * Builds a two-level tree per date: a top row keyed by the date label and the requested cid,
     * and under its Child list one row per cid bucket keyed by date label plus cid. The top row's
     * count is the sum of the bucket counts. The method returns null; its output is in results and
     * stack.
     */
    @Override
    public JSONObject processingResultByCid(SearchResponse searchResponse, JSONObject stack, List<JSONObject> results, DataOverview dataOverview) {
        // Without aggregations no rows are added.
        Aggregations aggregations = searchResponse.getAggregations();
        if (Objects.nonNull(aggregations)) {
            //获取Date第一层的桶
            ParsedDateHistogram dateTerms = (ParsedDateHistogram) aggregations.get("Date");

            for (Histogram.Bucket dateBucket : dateTerms.getBuckets()) {
                JSONObject parent = null;
                String dateKey = parseTime(dateBucket.getKeyAsString(), dataOverview);
                // When no cid was requested, string concatenation appends "null", so the top key
                // is the date label followed by "null".
                String stackKey = dateKey + dataOverview.getCid();
                // With a null parent a new row is appended to results; since "all" is passed,
                // getStack always returns a row and the null check below never skips here.
                JSONObject topDate = getStack(parent, stack, results, stackKey, "all");
                if (Objects.isNull(topDate)) continue;
                // Registers the count key with a null value so putKeyValue later treats it as
                // empty.
                initKeyValue(topDate);
                putKeyValue(dataOverview, topDate, "Date", dateKey);
                //分组依据
                putKeyValue(dataOverview, topDate, "Cid", dataOverview.getCid());
                //获取Date桶下面的Cid第二层的桶
                ParsedTerms keyCid = (ParsedTerms) dateBucket.getAggregations().get("Cid");
                // Sums only the cid buckets actually returned, at most 150 of them.
                long topTotal = 0;
                for (Terms.Bucket cidBucket : keyCid.getBuckets()) {
                    parent = topDate;
                    // Child keys drop the requested cid: a bucket "c1" under date label d gives
                    // the key d + "c1".
                    stackKey = dateKey + cidBucket.getKey();
                    JSONObject er = getStack(parent, stack, results, stackKey, "all");
                    if (Objects.isNull(er)) continue;
                    initKeyValue(er);
                    putKeyValue(dataOverview, er, "Date", dateKey);
                    putKeyValue(dataOverview, er, "Cid", cidBucket.getKey());
                    putKeyValue(dataOverview, er, "Click_Number_of_Verifications", cidBucket.getDocCount());
                    topTotal = topTotal + cidBucket.getDocCount();
                }
                // putKeyValue keeps an existing non-zero count, so a row made by an earlier call
                // gets this total only if its count was still null, 0 or "0%".
                putKeyValue(dataOverview, topDate, "Click_Number_of_Verifications", topTotal);
            }
        }
        return null;
    }


    /**
     * Like getBasicsDataByCid, but splits each date bucket by brand, then meta, then market, for
     * processingResult.
     */
    @Override
    public SearchResponse getBasicsData(DataOverview dataOverview) {

        SearchResponse search = null;

        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();

        //组合条件，查询需要的目标数据
        BoolQueryBuilder boolQuery = QueryBuilders.boolQuery();
        //添加过滤条件
        boolQuery.filter(QueryBuilders.rangeQuery("@timestamp").gte(dataOverview.getStartDateTop())
                .lte(dataOverview.getEndDateBottom()));
        boolQuery.filter(QueryBuilders.termQuery("parsed_json.reqType", "metaPreVerify"));
        // Documents without a market field are excluded from the search altogether.
        boolQuery.filter(QueryBuilders.existsQuery("parsed_json.platformContext.market"));

        DateHistogramAggregationBuilder dateHistogramAggregationBuilder = null;

        // Same bucket rule as getBasicsDataByCid: fixed getHour()-hour buckets for "hour",
        // calendar days otherwise.
        if (Objects.equals(dataOverview.getGroupByType(), "hour")) {
            dateHistogramAggregationBuilder = AggregationBuilders.dateHistogram("Date").field("@timestamp")
                    .fixedInterval(DateHistogramInterval.hours(dataOverview.getHour()))
                    .timeZone(ZoneId.of("Asia/Shanghai"));
        } else {
            dateHistogramAggregationBuilder = AggregationBuilders.dateHistogram("Date").field("@timestamp")
                    .calendarInterval(DateHistogramInterval.DAY)
                    .timeZone(ZoneId.of("Asia/Shanghai"));
        }
        //三层嵌套  Brand、Meta、Market
        dateHistogramAggregationBuilder.subAggregation(
                //第一层 Brand
                AggregationBuilders.terms("Brand").field("parsed_json.platformContext.brand").size(2)
                        //第二层 Meta
                        .subAggregation(
                                AggregationBuilders.terms("Meta").field("parsed_json.platformContext.meta").size(150)
                                        //第三层 Market
                                        .subAggregation(
                                                AggregationBuilders.terms("Market").field("parsed_json.platformContext.market").size(150)
                                        )
                        )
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
            log.error("VerifyClickBasicsData,getBasicsData", e);
        }

        return search;
    }

    /**
     * Builds a four-level tree per date: a date row, brand rows, meta rows and market rows, each
     * attached to the Child list of the row above. Only market rows take counts straight from
     * buckets; each higher row gets the sum of those beneath it. Returns null; the output is in
     * results and stack.
     */
    @Override
    public JSONObject processingResult(SearchResponse searchResponse, JSONObject stack, List<JSONObject> results, DataOverview dataOverview) {

        Aggregations aggregations = searchResponse.getAggregations();
        if (Objects.nonNull(aggregations)) {
            //获取Date第一层的桶
            ParsedDateHistogram dateTerms = (ParsedDateHistogram) aggregations.get("Date");

            for (Histogram.Bucket dateBucket : dateTerms.getBuckets()) {
                JSONObject parent = null;
                String dateKey = parseTime(dateBucket.getKeyAsString(), dataOverview);
                // Keys take the form date label + brand + "_" + meta + "_" + market, using the
                // request's values for levels not yet split; with nothing requested the top key is
                // the date label + "null_null_null", and brand bucket "b" gives the date label +
                // "b_null_null".
                String stackKey = dateKey + dataOverview.getBrand() + "_" +
                        dataOverview.getMeta() + "_" +
                        dataOverview.getMarket();
                JSONObject topDate = getStack(parent, stack, results, stackKey, "all");
                if (Objects.isNull(topDate)) continue;
                initKeyValue(topDate);
                putKeyValue(dataOverview, topDate, "Date", dateKey);
                //分组依据
                putKeyValue(dataOverview, topDate, "Brand", dataOverview.getBrand());
                putKeyValue(dataOverview, topDate, "Meta", dataOverview.getMeta());
                putKeyValue(dataOverview, topDate, "Market", dataOverview.getMarket());
                //获取Date桶下面的Brand第二层的桶
                ParsedStringTerms keyBrand = (ParsedStringTerms) dateBucket.getAggregations().get("Brand");
                // Totals are summed from bucket counts, not read back from rows, so a row whose
                // count was kept from an earlier call does not change its parent's sum.
                long topTotal = 0;
                for (Terms.Bucket brandBucket : keyBrand.getBuckets()) {
                    parent = topDate;
                    // Brand comes from the bucket; meta and market still come from the request.
                    stackKey = dateKey + brandBucket.getKey() + "_" +
                            dataOverview.getMeta() + "_" +
                            dataOverview.getMarket();
                    JSONObject er = getStack(parent, stack, results, stackKey, "all");
                    if (Objects.isNull(er)) continue;
                    initKeyValue(er);
                    putKeyValue(dataOverview, er, "Date", dateKey);
                    putKeyValue(dataOverview, er, "Brand", brandBucket.getKey());
                    putKeyValue(dataOverview, er, "Meta", dataOverview.getMeta());
                    putKeyValue(dataOverview, er, "Market", dataOverview.getMarket());
                    //获取Brand桶下面的Meta第三层的桶
                    ParsedStringTerms keyBrandMeta = (ParsedStringTerms) brandBucket.getAggregations().get("Meta");
                    long erTotal = 0;
                    for (Terms.Bucket keyBrandMetaBucket : keyBrandMeta.getBuckets()) {
                        parent = er;
                        // Meta now comes from the bucket too; only market is still the requested
                        // value.
                        stackKey = dateKey + brandBucket.getKey() + "_" +
                                keyBrandMetaBucket.getKey() + "_" +
                                dataOverview.getMarket();
                        JSONObject san = getStack(parent, stack, results, stackKey, "all");
                        if (Objects.isNull(san)) continue;
                        initKeyValue(san);
                        putKeyValue(dataOverview, san, "Date", dateKey);
                        putKeyValue(dataOverview, san, "Brand", brandBucket.getKey());
                        putKeyValue(dataOverview, san, "Meta", keyBrandMetaBucket.getKey());
                        putKeyValue(dataOverview, san, "Market", dataOverview.getMarket());
                        //获取Meta桶下面的Market桶
                        ParsedStringTerms keyMarketMeta = (ParsedStringTerms) keyBrandMetaBucket.getAggregations().get("Market");
                        long sanTotal = 0;
                        for (Terms.Bucket keyBrandMetaMarketBucket : keyMarketMeta.getBuckets()) {
                            parent = san;
                            // Leaf keys hold all three split values: brand b, meta m and market k
                            // give the date label + "b_m_k".
                            stackKey = dateKey + brandBucket.getKey() + "_" +
                                    keyBrandMetaBucket.getKey() + "_" +
                                    keyBrandMetaMarketBucket.getKey();
                            JSONObject si = getStack(parent, stack, results, stackKey, "all");
                            if (Objects.isNull(si)) continue;
                            initKeyValue(si);
                            putKeyValue(dataOverview, si, "Date", dateKey);
                            putKeyValue(dataOverview, si, "Brand", brandBucket.getKey());
                            putKeyValue(dataOverview, si, "Meta", keyBrandMetaBucket.getKey());
                            putKeyValue(dataOverview, si, "Market", keyBrandMetaMarketBucket.getKey());
                            //返回数量
                            putKeyValue(dataOverview, si, "Click_Number_of_Verifications", keyBrandMetaMarketBucket.getDocCount());
                            // Counts roll up: each market count goes into its meta row's total,
                            // that total into the brand row's, and that into the date row's.
                            sanTotal = sanTotal + keyBrandMetaMarketBucket.getDocCount();
                        }
                        putKeyValue(dataOverview, san, "Click_Number_of_Verifications", sanTotal);
                        erTotal = erTotal + sanTotal;
                    }
                    putKeyValue(dataOverview, er, "Click_Number_of_Verifications", erTotal);
                    topTotal = topTotal + erTotal;
                }
                // The date row's count equals the sum over at most two brands, so documents of
                // other brands are not in it.
                putKeyValue(dataOverview, topDate, "Click_Number_of_Verifications", topTotal);
            }
        }
        return null;
    }

    /**
     * Returns docCount / totalNumber to four decimal places, rounded half up, then passed to
     * toPercentage; null inputs count as 0. For example 1 and 3 give 0.3333, and 2 and 3 give
     * 0.6667.
     */
    @Override
    public String calculateValue(Long docCount, Long totalNumber) {

        if (docCount == null) {
            docCount = 0L;
        }

        if (totalNumber == null) {
            totalNumber = 0L;
        }

        // 将长整型数据转换为 BigDecimal
        BigDecimal docCountDecimal = BigDecimal.valueOf(docCount);
        BigDecimal totalNumberOfVerificationsDecimal = BigDecimal.valueOf(totalNumber);

        // 处理除数为 0 的情况
        if (totalNumberOfVerificationsDecimal.compareTo(BigDecimal.ZERO) == 0) {
            // A zero or null total gives null instead of a division error, for example docCount 5
            // with totalNumber null.
            return null;
        }

        // 进行除法操作，设置小数位数为 4 位，并且四舍五入
        BigDecimal result = docCountDecimal.divide(totalNumberOfVerificationsDecimal, 4, RoundingMode.HALF_UP);

        // 将结果转换为百分比形式
        return toPercentage(result);

    }

    /**
     * 获取或创建stackKey对应的嵌套JSONObject
     */
    private JSONObject getStack(JSONObject parent, JSONObject stack, List<JSONObject> results, String stackKey, String type) {
        //看map当中时候存在某对象
        JSONObject topDate = stack.getJSONObject(stackKey);
        // Type "0" only looks rows up and returns null when missing; any other type, such as the
        // "all" every call here passes, creates the row.
        if (Objects.isNull(topDate) && Objects.equals(type, "0")) {
            return null;
        } else {
            // A new row is stored in stack first, so later calls with the same key reuse it
            // instead of adding a duplicate to results or to a Child list.
            if (Objects.isNull(topDate)) {
                topDate = new JSONObject(new LinkedHashMap<>());
                //存map
                stack.put(stackKey, topDate);
                // No parent makes the row a top-level entry in results; otherwise it joins the
                // parent's Child list, which is created on first use.
                if (Objects.isNull(parent)) {
                    results.add(topDate);
                } else {
                    List<JSONObject> childResults = null;
                    // The Child value is cast to a List without a check.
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
    }

    /**
     * The value is stored when the key is absent or holds null, or replaces an existing value
     * whose string form is "0" or "0%". For example an existing 0 then 7 gives 7, an existing 3
     * then 7 keeps 3, and a null value never overwrites.
     */
    private JSONObject putKeyValue(DataOverview dataOverview, JSONObject container, String key, Object value) {
        if (Objects.isNull(container.get(key))) {
            container.put(key, value);
        }
        if (!Objects.isNull(container.get(key)) && Objects.nonNull(value)) {
            if (Objects.equals(container.getString(key), "0") || Objects.equals(container.getString(key), "0%")) {
                container.put(key, value);
            }
        }
        return container;
    }


    /**
     * The one index every search in this class runs against.
     */
    @Override
    public String getIndex() {
        return "verifydata_log";
    }

    /**
     * Adds the count key with a null value, so the first real count later written by putKeyValue
     * takes its place.
     */
    @Override
    public void initKeyValue(JSONObject key) {
        //整体点击量
        putKeyValue(null, key, "Click_Number_of_Verifications", null);
    }


    /**
     * Turns a histogram bucket key into a row label: "yyyy-MM-dd", or "yyyy-MM-dd HH:mm:ss" for
     * hour grouping; null is returned unchanged.
     */
    @Override
    public String parseTime(String date, DataOverview dataOverview) {
        if (Objects.isNull(date)) return date;
        // Keys with a "T" and a "+" offset are parsed as zoned times and keep their own local
        // clock time. Other keys are read as UTC instants, shifted to Asia/Shanghai and always
        // formatted as a day, even for hour grouping.
        if (date.contains("T") && date.contains("+")) {
            ZonedDateTime zonedDateTime = ZonedDateTime.parse(date);
            // 转换为LocalDateTime
            LocalDateTime localDateTime = zonedDateTime.toLocalDateTime();
            // 定义格式化模式
            String pattern = "yyyy-MM-dd";
            if (Objects.equals(dataOverview.getGroupByType(), "hour")) {
                pattern = "yyyy-MM-dd HH:mm:ss";
            }
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);
            // 格式化时间
            return localDateTime.format(formatter);
        } else {
            // 解析时间为 UTC 时间
            Instant instant = Instant.parse(date);
            // 转换为 Asia/Shanghai 时区的 LocalDateTime
            LocalDateTime localDateTime = instant.atZone(ZoneId.of("Asia/Shanghai")).toLocalDateTime();
            // 定义日期时间格式化器
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            // 格式化日期时间
            return localDateTime.format(formatter);
        }
    }

}
