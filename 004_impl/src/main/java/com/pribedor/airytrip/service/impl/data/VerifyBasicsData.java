/*
 * Builds Elasticsearch searches over price-verification log records and turns the hits or
 * aggregation buckets into report data. Raw-hit queries feed three readers. One counts records per
 * route, carrier and failure message into ranked top lists, and two flatten each record into a
 * display row or a ClickingDetails entity. Aggregation queries bucket records by time and by
 * brand, meta, market or cid. Their readers fold the buckets into a node tree shared through the
 * caller's stack map and results list. In those readers the totals pass must run before the
 * success pass, because the success pass only looks up nodes the totals pass created.
 */
package com.pribedor.airytrip.service.impl.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.data.ClickingDetails;
import com.pribedor.airytrip.data.DataOverview;
import com.pribedor.airytrip.service.impl.data.basic.TopVerifyEnum;
import com.pribedor.infra.InfraResult;
import com.pribedor.infra.req.CountryCityAirportCodeReq;
import com.pribedor.infra.resp.CountryCityAirportCodeInfo;
import com.pribedor.infra.service.api.CcapService;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.SearchHit;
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
import org.elasticsearch.search.fetch.subphase.FetchSourceContext;
import org.elasticsearch.search.sort.FieldSortBuilder;
import org.elasticsearch.search.sort.SortOrder;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Component
@Order(200)
public class VerifyBasicsData implements BasicsData {

    private final static Logger log = LoggerFactory.getLogger(VerifyBasicsData.class);

    /**
     * Elasticsearch client shared by every query method here. Each method catches IOException from
     * search, logs it and returns null, so callers get null rather than an exception when the
     * request fails.
     */
    @Autowired
    private RestHighLevelClient dataClient;

    /**
     * Dubbo reference to the country, city and airport code service, used only by
     * getClickingDetails. check = false lets the bean start even when no provider is reachable at
     * startup. A call made then fails at call time, and getClickingDetails catches that failure.
     */
    @DubboReference(version = "1.0.0", check = false)
    private CcapService ccapService;

    /**
     * @param dataOverview:
     * @return org.elasticsearch.action.search.SearchResponse
     * @description 获取大盘统计基础数据
     */
    @Override
    public SearchResponse getCustomizationBasicsData(DataOverview dataOverview) {
        // Raw-hit query feeding the ranked lists of processingCustomizationResult, with no
        // aggregations. The result stays null when the search throws IOException, and that null is
        // returned to the caller.
        SearchResponse search = null;

        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();

        BoolQueryBuilder boolQuery = QueryBuilders.boolQuery();
        //必须过滤meta验价
        boolQuery.mustNot(QueryBuilders.termQuery("parsed_json.reqType", "metaPreVerify"));

        // The time window is applied unconditionally, inclusive at both ends, with the request's
        // start and end bounds as given. getBasicsDetailData, by contrast, adds it only when both
        // bounds are non-empty.
        boolQuery.filter(QueryBuilders.rangeQuery("@timestamp")
                .gte(dataOverview.getStartDateTop())
                .lte(dataOverview.getEndDateBottom()));

        // Keeps only records that carry a market in platformContext, so records without one never
        // enter any count.
        boolQuery.filter(QueryBuilders.existsQuery("parsed_json.platformContext.market"));

        // Each dimension filter is added only for a non-empty value, so an absent or empty cid,
        // brand, meta or market widens the search instead of matching empty values. The filters
        // run in filter context and do not affect scoring.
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
        // One page of up to 60000 hits is requested. Records beyond that are not returned, so the
        // ranked counts cover at most that many documents.
        searchSourceBuilder.size(60000);

        SearchRequest searchRequest = new SearchRequest(new String[]{getIndex()});
        searchRequest.source(searchSourceBuilder);
        try {
            search = dataClient.search(searchRequest, RequestOptions.DEFAULT);
        } catch (IOException e) {
            log.error("VerifyBasicsData,getBasicsData", e);
        }
        return search;
    }

    /**
     * Ranks the returned records into top lists per category and lays them out as rows. Each hit
     * feeds counters through getCustomizationStack; the counters live in the caller's stack and in
     * resultOriginal grouped by type. Afterwards each category is sorted by count, highest first,
     * and row k receives the k-th entry of every category. Example: LINE ranked [A-B:5, C-D:2] and
     * CARRIER ranked [X:7] give two rows. Row 0 holds A-B and X; row 1 holds C-D and a null
     * carrier cell.
     */
    @Override
    public List<Map<String, JSONObject>> processingCustomizationResult(SearchResponse searchResponse, JSONObject stack, List<JSONObject> results, DataOverview dataOverview) {
        // Maps each category type to a JSONArray of its counter objects in first-seen order. The
        // same objects are also reachable through stack, so later increments show up in both
        // places.
        JSONObject resultOriginal = new JSONObject();

        SearchHit[] searchHits = searchResponse.getHits().getHits();
        for (SearchHit hit : searchHits) {
            // The Elasticsearch document id is what gets gathered into each counter's ids list.
            String documentId = hit.getId();
            String sourceAsString = hit.getSourceAsString();
            // Hits without source are skipped and counted nowhere. The same holds further down for
            // hits without parsed_json.
            if (StringUtils.isEmpty(sourceAsString)) {
                continue;
            }
            JSONObject parse = JSON.parseObject(hit.getSourceAsString());
            String parsedJson = parse.getString("parsed_json");

            if (StringUtils.isEmpty(parsedJson)) {
                continue;
            }
            JSONObject parsedJsonObject = JSON.parseObject(parsedJson);
            // The failure message is read and translated once here, but it only enters a count
            // when the record failed.
            String msg = getMsg(parsedJsonObject);

            String baseRequest = parsedJsonObject.getString("baseRequest");
            JSONObject baseRequestObject = JSON.parseObject(baseRequest);
            // The route key is oriCode-destCode, e.g. AAA and BBB give AAA-BBB. A missing code is
            // concatenated as the text null.
            String oriCode = baseRequestObject.getString("oriCode");
            String destCode = baseRequestObject.getString("destCode");
            String status = parsedJsonObject.getString("status");

            // Every record with a baseRequest counts once toward its route, whatever its status.
            getCustomizationStack(TopVerifyEnum.LINE.getType(), stack, resultOriginal, oriCode + "-" + destCode, Boolean.TRUE, documentId);
            // Status is compared as the string 0. Any other value, including a missing status,
            // counts the record as failed for its route and for its translated message.
            if (!Objects.equals(status, "0")) {
                getCustomizationStack(TopVerifyEnum.LINE_FAIL.getType(), stack, resultOriginal, oriCode + "-" + destCode, Boolean.TRUE, documentId);
                getCustomizationStack(TopVerifyEnum.FAIL_MESSAGE.getType(), stack, resultOriginal, msg, Boolean.TRUE, documentId);
            }

            String baseResponse = parsedJsonObject.getString("baseResponse");
            // Stays false when there is no baseResponse or no extendedInfo. getBoolean may return
            // null when the key is absent, which is why each use checks nonNull before unboxing.
            Boolean priceChange = false;
            if (!StringUtils.isEmpty(baseResponse)) {
                JSONObject baseResponseObject = JSON.parseObject(baseResponse);
                //价变
                String extendedInfo = baseResponseObject.getString("extendedInfo");
                if (!StringUtils.isEmpty(extendedInfo)) {
                    JSONObject extendedInfoObject = JSON.parseObject(extendedInfo);
                    priceChange = extendedInfoObject.getBoolean("priceChange");
                    if (Objects.nonNull(priceChange) && priceChange) {
                        getCustomizationStack(TopVerifyEnum.CHANGE_PRICE_LINE.getType(), stack, resultOriginal, oriCode + "-" + destCode, Boolean.TRUE, documentId);
                    }
                }

                // Carrier counts are per segment, not per record. A record with two segments on
                // carrier X adds 2 to X's count and puts its id twice in X's ids list. Null
                // entries in the segments array are skipped.
                JSONArray segments = baseResponseObject.getJSONArray("segments");

                if (!CollectionUtils.isEmpty(segments)) {
                    for (Object segment : segments) {
                        if (Objects.isNull(segment)) {
                            continue;
                        }
                        // Each element is serialized and parsed again so that it can be read as a
                        // JSONObject.
                        JSONObject segmentObject = JSON.parseObject(JSON.toJSONString(segment));
                        getCustomizationStack(TopVerifyEnum.CARRIER.getType(), stack, resultOriginal, segmentObject.getString("marketingCarrier"), Boolean.TRUE, documentId);
                        if (!Objects.equals(status, "0")) {
                            getCustomizationStack(TopVerifyEnum.CARRIER_FAIL.getType(), stack, resultOriginal, segmentObject.getString("marketingCarrier"), Boolean.TRUE, documentId);
                        }

                        // Price-changed records add one carrier count per segment, the same way as
                        // the plain carrier count.
                        if (Objects.nonNull(priceChange) && priceChange) {
                            getCustomizationStack(TopVerifyEnum.CHANGE_PRICE_CARRIER.getType(), stack, resultOriginal, segmentObject.getString("marketingCarrier"), Boolean.TRUE, documentId);
                        }
                    }
                }
            }
        }

        // Output rows. Each row maps category type to the cell for that rank, or to null when the
        // category has fewer entries than the row index.
        List<Map<String, JSONObject>> topVerifys = new ArrayList<>();

        //有序处理
        Map<String, JSONArray> sequenceMaps = getSequenceMaps(resultOriginal);

        // Rank counter for the current category. It is an AtomicInteger so the lambdas can change
        // it; it is reset to 0 for each category and doubles as the row index.
        AtomicInteger i = new AtomicInteger();

        // Categories arrive in TopVerifyEnum order because getSequenceMaps builds a LinkedHashMap
        // in that order, and each list is already sorted highest count first.
        sequenceMaps.forEach((type, list) -> {
            i.set(0);
            list.forEach(top -> {
                JSONObject topObject = (JSONObject) top;

                // Outside export only ranks 0 to 19 are laid out. A return inside forEach skips
                // only the current element; every later element is skipped too, because the
                // counter no longer advances past 20.
                if (!dataOverview.isExport() && i.get() >= 20) {
                    return;
                }

                JSONObject mapTypeJSONObject = null;
                // Fetches row i, or appends a new row when the list is shorter. So the rows number
                // as many as the longest laid-out category.
                Map<String, JSONObject> mapJSONObject = getMapJSONObject(topVerifys, i);

                // Seven category checks, each obtaining the cell for this type in row i. A type
                // outside these seven leaves the row's pre-seeded null in place while the rank
                // still advances.
                if (Objects.equals(type, TopVerifyEnum.LINE.getType())) {
                    mapTypeJSONObject = getMapTypeJsonObject(type, mapJSONObject);
                }
                if (Objects.equals(type, TopVerifyEnum.CARRIER.getType())) {
                    mapTypeJSONObject = getMapTypeJsonObject(type, mapJSONObject);
                }
                if (Objects.equals(type, TopVerifyEnum.LINE_FAIL.getType())) {
                    mapTypeJSONObject = getMapTypeJsonObject(type, mapJSONObject);
                }
                if (Objects.equals(type, TopVerifyEnum.CARRIER_FAIL.getType())) {
                    mapTypeJSONObject = getMapTypeJsonObject(type, mapJSONObject);
                }
                if (Objects.equals(type, TopVerifyEnum.CHANGE_PRICE_LINE.getType())) {
                    mapTypeJSONObject = getMapTypeJsonObject(type, mapJSONObject);
                }
                if (Objects.equals(type, TopVerifyEnum.CHANGE_PRICE_CARRIER.getType())) {
                    mapTypeJSONObject = getMapTypeJsonObject(type, mapJSONObject);
                }
                if (Objects.equals(type, TopVerifyEnum.FAIL_MESSAGE.getType())) {
                    mapTypeJSONObject = getMapTypeJsonObject(type, mapJSONObject);
                }

                // The cell receives the counter's count, its route, carrier or message key, and
                // the ids of the documents it counted.
                if (Objects.nonNull(mapTypeJSONObject)) {
                    mapTypeJSONObject.put("topCount", topObject.getIntValue("topCount"));
                    mapTypeJSONObject.put("stackKey", topObject.getString("stackKey"));
                    mapTypeJSONObject.put("ids", topObject.getJSONArray("ids"));
                }

                // Advancing after the write sends the next entry of this category to the next row.
                i.getAndIncrement();
            });
        });

        return topVerifys.stream().filter(Objects::nonNull).collect(Collectors.toList());

    }

    /**
     * Row lookup by rank. The rank starts at 0 for each category and advances by one per written
     * entry, so i never exceeds the list size and the else branch appends exactly at index i.
     * Example: LINE with 3 entries creates rows 0 to 2. CARRIER with 5 entries then reuses rows 0
     * to 2 and appends rows 3 and 4.
     */
    private static Map<String, JSONObject> getMapJSONObject(List<Map<String, JSONObject>> topVerifys, AtomicInteger i) {
        Map<String, JSONObject> mapJSONObject = null;
        if (topVerifys.size() > i.get()) {
            mapJSONObject = topVerifys.get(i.get());
        } else {
            mapJSONObject = new LinkedHashMap<>();

            // A new row is seeded with every category type mapped to null, in TopVerifyEnum order.
            // Each row thus carries every column in the same order, even where a category ran out
            // of entries.
            for (String topType : TopVerifyEnum.getAllTypes()) {
                mapJSONObject.put(topType, null);
            }
            topVerifys.add(mapJSONObject);
        }
        return mapJSONObject;
    }

    @NotNull
    private JSONObject getMapTypeJsonObject(String type, Map<String, JSONObject> mapJSONObject) {
        JSONObject mapTypeJSONObject = mapJSONObject.get(type);
        if (Objects.isNull(mapTypeJSONObject)) {
            mapTypeJSONObject = new JSONObject();
            mapJSONObject.put(type, mapTypeJSONObject);
        }
        return mapTypeJSONObject;
    }

    @NotNull
    private Map<String, JSONArray> getSequenceMaps(JSONObject resultOriginal) {
        //有序处理
        Map<String, JSONArray> tops = new LinkedHashMap<>();
        for (String type : TopVerifyEnum.getAllTypes()) {
            JSONArray typeArray = resultOriginal.getJSONArray(type);
            if (CollectionUtils.isEmpty(typeArray)) {
                continue;
            }
            typeArray.sort(new Comparator<Object>() {
                @Override
                public int compare(Object o1, Object o2) {
                    JSONObject jsonObject1 = (JSONObject) o1;
                    JSONObject jsonObject2 = (JSONObject) o2;
                    int count1 = jsonObject1.getIntValue("topCount");
                    int count2 = jsonObject2.getIntValue("topCount");
                    // Sort in descending order
                    return Integer.compare(count2, count1);
                }
            });
            tops.put(type, typeArray);
        }
        return tops;
    }

    /**
     * @param dataOverview:
     * @return org.elasticsearch.action.search.SearchResponse
     * @description 获取详情基础数据
     */
    @Override
    public SearchResponse getBasicsDetailData(DataOverview dataOverview) {
        // Raw-hit query for the detail views. Besides the dimension filters used elsewhere, it can
        // narrow by price change, success or failure, carrier, stored message, origin, destination
        // and a list of verifyRefTraceIds. It stays null when the search throws IOException.
        SearchResponse search = null;
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        BoolQueryBuilder boolQuery = QueryBuilders.boolQuery();
        boolQuery.filter(QueryBuilders.existsQuery("parsed_json.platformContext.market"));
        //必须过滤meta验价
        boolQuery.mustNot(QueryBuilders.termQuery("parsed_json.reqType", "metaPreVerify"));

        // The time window is added only when both bounds are non-empty, so a lookup by ids or
        // route can span all stored time.
        if (StringUtils.isNotEmpty(dataOverview.getStartDateTop()) && StringUtils.isNotEmpty(dataOverview.getEndDateBottom())) {
            boolQuery.filter(QueryBuilders.rangeQuery("@timestamp")
                    .gte(dataOverview.getStartDateTop())
                    .lte(dataOverview.getEndDateBottom()));
        }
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
        // Filters on the boolean priceChange inside extendedInfo whenever the request sets it,
        // true or false.
        if (Objects.nonNull(dataOverview.getPriceChange())) {
            boolQuery.filter(QueryBuilders.termQuery("parsed_json.baseResponse.extendedInfo.priceChange", dataOverview.getPriceChange()));
        }


        // A status of 0 keeps successful records only. Any other non-null status, such as 1, keeps
        // every record whose status is not 0, so all failure codes match together. A null status
        // adds neither clause.
        if (Objects.nonNull(dataOverview.getStatus()) && dataOverview.getStatus() == 0) {
            boolQuery.filter(QueryBuilders.termQuery("parsed_json.status", dataOverview.getStatus()));
        }
        if (Objects.nonNull(dataOverview.getStatus()) && dataOverview.getStatus() != 0) {
            boolQuery.mustNot(QueryBuilders.termQuery("parsed_json.status", 0));
        }
        if (StringUtils.isNotEmpty(dataOverview.getCarrier())) {
            // Term query on a field inside the segments array: a record matches when any of its
            // segments has this marketing carrier.
            boolQuery.filter(QueryBuilders.termQuery("parsed_json.baseResponse.segments.marketingCarrier", dataOverview.getCarrier()));
        }
        if (StringUtils.isNotEmpty(dataOverview.getMessage())) {
            // Exact term match against the msg field as stored in the index.
            boolQuery.filter(QueryBuilders.termQuery("parsed_json.msg", dataOverview.getMessage()));
        }
        if (StringUtils.isNotEmpty(dataOverview.getFrom())) {
            boolQuery.filter(QueryBuilders.termQuery("parsed_json.baseRequest.oriCode", dataOverview.getFrom()));
        }
        if (StringUtils.isNotEmpty(dataOverview.getTo())) {
            boolQuery.filter(QueryBuilders.termQuery("parsed_json.baseRequest.destCode", dataOverview.getTo()));
        }

        // With ids given, the search also limits each hit's source to currency, status,
        // extendedInfo and msg. Readers that need segments, solutions or platformContext see those
        // as absent for such a search. The Set form of processingDetailResult reads only msg.
        if (CollectionUtils.isNotEmpty(dataOverview.getIds())) {
            boolQuery.filter(QueryBuilders.termsQuery("parsed_json.baseResponse.verifyRefTraceId", dataOverview.getIds()));

            String[] includeFields = new String[]{"parsed_json.baseRequest.currency", "parsed_json.status",
                    "parsed_json.baseResponse.extendedInfo", "parsed_json.msg"};
            FetchSourceContext fetchSourceContext = new FetchSourceContext(true, includeFields, null);
            searchSourceBuilder.fetchSource(fetchSourceContext);

        }

        searchSourceBuilder.query(boolQuery);
        // Format mode returns up to 5000 hits, oldest first. Otherwise it returns the latest 100
        // hits, newest first.
        if (dataOverview.isFormat()) {
            searchSourceBuilder.size(5000);
            searchSourceBuilder.sort(new FieldSortBuilder("@timestamp").order(SortOrder.ASC));
        } else {
            searchSourceBuilder.size(100);
            searchSourceBuilder.sort(new FieldSortBuilder("@timestamp").order(SortOrder.DESC));
        }


        SearchRequest searchRequest = new SearchRequest(new String[]{getIndex()});
        searchRequest.source(searchSourceBuilder);
        try {
            search = dataClient.search(searchRequest, RequestOptions.DEFAULT);
        } catch (IOException e) {
            log.error("VerifyBasicsData,getBasicsDetailData", e);
        }
        return search;
    }

    @Override
    public JSONObject processingDetailResult(SearchResponse searchResponse, Set<String> result) {
        SearchHit[] searchHits = searchResponse.getHits().getHits();
        for (SearchHit hit : searchHits) {
            String sourceAsString = hit.getSourceAsString();
            if (StringUtils.isEmpty(sourceAsString)) {
                continue;
            }
            JSONObject parse = JSON.parseObject(hit.getSourceAsString());
            String parsedJson = parse.getString("parsed_json");
            if (StringUtils.isEmpty(parsedJson)) {
                continue;
            }

            JSONObject parsedJsonObject = JSON.parseObject(parsedJson);
            // The stored msg is tested before translation, so only records with a non-empty
            // message contribute. Two stored texts that translate to the same English text
            // collapse into one set entry.
            if (StringUtils.isNotEmpty(parsedJsonObject.getString("msg"))) {
                result.add(getMsg(parsedJsonObject));
            }

        }
        return null;
    }

    @Override
    public JSONObject processingDetailResult(SearchResponse searchResponse, JSONObject stack, List<JSONObject> results, DataOverview dataOverview) {

        SearchHit[] searchHits = searchResponse.getHits().getHits();

        for (SearchHit hit : searchHits) {
            JSONObject res = new JSONObject(new LinkedHashMap());
            results.add(res);
            String documentId = hit.getId();
            res.put("id", documentId);

            String sourceAsString = hit.getSourceAsString();
            if (StringUtils.isEmpty(sourceAsString)) {
                continue;
            }
            JSONObject parse = JSON.parseObject(hit.getSourceAsString());
            // Verification time comes from the source field timestamp, not from the @timestamp
            // used for filtering and sorting.
            String timestamp = parse.getString("timestamp");
            res.put("Time_of_Verification", timestamp);
            String parsedJson = parse.getString("parsed_json");
            if (StringUtils.isEmpty(parsedJson)) {
                continue;
            }

            JSONObject parsedJsonObject = JSON.parseObject(parsedJson);
            String traceId = parsedJsonObject.getString("traceId");
            res.put("traceId", traceId);

            String status = parsedJsonObject.getString("status");
            //验价结果失败 Success：0; Failure：1
            res.put("Status", Objects.equals(status, "0") ? "成功Success" : "失败Failure");
            // The raw status is kept next to the bilingual label so callers can still test the
            // code itself.
            res.put("status", status);
            // For a failed record the price-change column starts as the failure label.
            // extendedInfo further down overwrites it when the response carries an adult price
            // detail or a changed child price.
            if (!Objects.equals(status, "0")) {
                res.put("Verify_Price_Change_or_not", "验价失败(Failure)");
                res.put("Result_of_Verification", "失败Failure");
            } else {
                res.put("Result_of_Verification", "成功Success");
            }
            String reqType = parsedJsonObject.getString("reqType");
            res.put("reqType", reqType);

            res.put("msg", getMsg(parsedJsonObject));

            // verifyAgain codes 0, 1, 2, 3 and 6 map to fixed labels. A missing code gets the same
            // label as 0, and any other code is shown as it is.
            String verifyAgain = parsedJsonObject.getString("verifyAgain");
            if (Objects.equals(verifyAgain, "0")) {
                res.put("verifyAgain", "meta跳转验价");
            } else if (Objects.equals(verifyAgain, "1")) {
                res.put("verifyAgain", "乘机人填写页验价");
            } else if (Objects.equals(verifyAgain, "2")) {
                res.put("verifyAgain", "搜索结果产品位验价");
            } else if (Objects.equals(verifyAgain, "3")) {
                res.put("verifyAgain", "平台爬虫验价");
            } else if (Objects.equals(verifyAgain, "6")) {
                res.put("verifyAgain", "客规验价");
            } else if (Objects.isNull(verifyAgain)) {
                res.put("verifyAgain", "meta跳转验价");
            } else {
                res.put("verifyAgain", verifyAgain);
            }

            // getLongValue reads a missing time as 0. Time_Consumption is reponseTimeAt minus
            // searchTimeAt, e.g. 1000 and 1350 give 350; no lower bound is applied in this row
            // form.
            Long searchTimeAt = parsedJsonObject.getLongValue("searchTimeAt");
            Long reponseTimeAt = parsedJsonObject.getLongValue("reponseTimeAt");
            res.put("Time_Consumption", reponseTimeAt - searchTimeAt);

            String platformContext = parsedJsonObject.getString("platformContext");
            // platformContext columns are written only when that object is present, and clickId
            // becomes RedirectId only when it is non-empty.
            if (!StringUtils.isEmpty(platformContext)) {
                JSONObject platformContextObject = JSON.parseObject(platformContext);

                String clickId = platformContextObject.getString("clickId");

                if (StringUtils.isNotEmpty(clickId)) {
                    res.put("RedirectId", clickId);
                }

                String cid = platformContextObject.getString("cid");
                String meta = platformContextObject.getString("meta");
                String brand = platformContextObject.getString("brand");
                String market = platformContextObject.getString("market");
                res.put("Cid_Site", cid);
                res.put("Meta", meta);
                res.put("Brand", brand);
                res.put("Market", market);
            }

            String baseRequest = parsedJsonObject.getString("baseRequest");
            JSONObject baseRequestObject = JSON.parseObject(baseRequest);

            // Currency starts from the request and is replaced further down by the first
            // solution's currency when that one is non-empty.
            res.put("Currency", baseRequestObject.getString("currency"));

            String baseResponse = parsedJsonObject.getString("baseResponse");
            if (!StringUtils.isEmpty(baseResponse)) {
                JSONObject baseResponseObject = JSON.parseObject(baseResponse);

                String verifyRefTraceId = baseResponseObject.getString("verifyRefTraceId");
                res.put("VerifyRefTraceId", verifyRefTraceId);
                // userGroupCode two is shown as A and three as B. Other codes pass through, and a
                // missing code writes no column. Errors here are logged and the row continues.
                try {
                    String userGroupCode = baseResponseObject.getString("userGroupCode");
                    if (userGroupCode != null) {
                        if (Objects.equals("two", userGroupCode)) {
                            res.put("userGroupCode", "A");
                        } else if (Objects.equals("three", userGroupCode)) {
                            res.put("userGroupCode", "B");
                        } else {
                            res.put("userGroupCode", userGroupCode);
                        }
                    }
                } catch (Exception e) {
                    log.error("VerifyBasicsData类,processingDetailResult方法,", e);
                }

                //价变
                extendedInfo(res, baseResponseObject);

                JSONArray segments = baseResponseObject.getJSONArray("segments");

                // Segments are indexed by segmentId so the segmentRefs of flights can be resolved.
                // A repeated segmentId keeps the last segment.
                Map<String, JSONObject> segmentsMap = new HashMap<>();

                // Distinct marketing carriers in first-seen order, e.g. segments on X, Y, X give
                // Airline X,Y.
                Set<String> airlines = new LinkedHashSet<>();

                if (!CollectionUtils.isEmpty(segments)) {
                    for (Object segment : segments) {
                        if (Objects.isNull(segment)) {
                            continue;
                        }
                        JSONObject segmentObject = JSON.parseObject(JSON.toJSONString(segment));

                        airlines.add(segmentObject.getString("marketingCarrier"));
                        segmentsMap.put(segmentObject.getString("segmentId"), segmentObject);
                    }
                }

                if (!CollectionUtils.isEmpty(airlines)) {
                    res.put("Airline", String.join(",", airlines));
                }

                JSONArray flights = baseResponseObject.getJSONArray("flights");

                // Flights are indexed by flightId for the journeys of the first solution. A
                // repeated flightId keeps the last flight.
                Map<String, JSONObject> flightsMap = new HashMap<>();

                if (!CollectionUtils.isEmpty(flights)) {
                    for (Object flight : flights) {
                        if (Objects.isNull(flight)) {
                            continue;
                        }
                        JSONObject flightObject = JSON.parseObject(JSON.toJSONString(flight));
                        flightsMap.put(flightObject.getString("flightId"), flightObject);
                    }
                }

                String solutions = baseResponseObject.getString("solutions");
                if (!StringUtils.isEmpty(solutions)) {
                    JSONArray solutionsObjects = JSON.parseArray(solutions);

                    Set<String> supplierCode = new LinkedHashSet<>();

                    Set<String> providerSupplierCode = new LinkedHashSet<>();

                    // The supplier sets gather providerCode and providerSupplierCode from every
                    // offer read, in first-seen order. Within one solution, offers are read until
                    // the one whose offerId equals the request's offerId. That offer's prices fill
                    // the fare columns. Its break leaves only that solution's offer loop, so later
                    // solutions are still read.
                    for (Object solutionsObject : solutionsObjects) {
                        if (Objects.isNull(solutionsObject)) {
                            continue;
                        }
                        JSONObject solutionsJsonObject = JSON.parseObject(JSON.toJSONString(solutionsObject));
                        if (CollectionUtils.isEmpty(solutionsJsonObject.getJSONArray("offers"))) {
                            continue;
                        }

                        for (Object offerObject : solutionsJsonObject.getJSONArray("offers")) {
                            if (Objects.isNull(offerObject)) {
                                continue;
                            }

                            JSONObject offer = JSON.parseObject(JSON.toJSONString(offerObject));
                            // Offers other than the requested one contribute supplier codes only.
                            if (!Objects.equals(offer.getString("offerId"), baseRequestObject.getString("offerId"))) {
                                String providerCode = offer.getString("providerCode");
                                if (StringUtils.isNotEmpty(providerCode)) {
                                    supplierCode.add(providerCode);
                                }
                                String providerErCode = offer.getString("providerSupplierCode");
                                if (StringUtils.isNotEmpty(providerErCode)) {
                                    providerSupplierCode.add(providerErCode);
                                }

                                continue;
                            }

                            String providerCode = offer.getString("providerCode");
                            if (StringUtils.isNotEmpty(providerCode)) {
                                supplierCode.add(providerCode);
                            }

                            String providerErCode = offer.getString("providerSupplierCode");
                            if (StringUtils.isNotEmpty(providerErCode)) {
                                providerSupplierCode.add(providerErCode);
                            }

                            // The prices array is read only after its text form is found
                            // non-empty.
                            String prices = offer.getString("prices");
                            if (!StringUtils.isEmpty(prices)) {

                                for (Object priceObject : offer.getJSONArray("prices")) {
                                    if (Objects.isNull(priceObject)) {
                                        continue;
                                    }
                                    JSONObject price = JSON.parseObject(JSON.toJSONString(priceObject));
                                    // Fares are taken per passenger type ADT, CHD and INF. If a
                                    // type appears twice, the later entry wins.
                                    if (Objects.equals(price.getString("passengerType"), "ADT")) {
                                        res.put("Adult_Fare", price.getBigDecimal("grossPrice"));
                                        res.put("Adult_Taxes_Fees", price.getBigDecimal("grossTax"));
                                    }
                                    if (Objects.equals(price.getString("passengerType"), "CHD")) {
                                        res.put("Child_Fare", price.getBigDecimal("grossPrice"));
                                        res.put("Child_Taxes_Fees", price.getBigDecimal("grossTax"));

                                    }
                                    if (Objects.equals(price.getString("passengerType"), "INF")) {
                                        res.put("Infant_Fare", price.getBigDecimal("grossPrice"));
                                        res.put("Infant_Taxes_Fees", price.getBigDecimal("grossTax"));
                                    }
                                }
                            }

                            break;
                        }
                    }

                    // Infant columns are forced to exist, as null when no INF price was found, but
                    // only when solutions exist. Adult and child columns appear only when a price
                    // set them.
                    res.putIfAbsent("Infant_Fare", null);
                    res.putIfAbsent("Infant_Taxes_Fees", null);
                    // Supplier columns are written even when empty, as null, so the column set
                    // stays fixed for records with solutions.
                    if (CollectionUtils.isNotEmpty(providerSupplierCode)) {
                        res.put("Second_Supplier", String.join(",", providerSupplierCode));
                    } else {
                        res.put("Second_Supplier", null);
                    }

                    if (CollectionUtils.isNotEmpty(supplierCode)) {
                        res.put("Supplier", String.join(",", supplierCode));
                    } else {
                        res.put("Supplier", null);
                    }


                    // Only the first solution describes the itinerary. getString(0) yields its
                    // JSON text, which is then parsed back.
                    String solution = solutionsObjects.getString(0);
                    if (!StringUtils.isEmpty(solution)) {
                        JSONObject solutionObject = JSON.parseObject(solution);

                        JSONArray journeys = solutionObject.getJSONArray("journeys");
                        // No journeys or a single journey counts as one-way; two or more count as
                        // round trip.
                        if (CollectionUtils.isEmpty(journeys) || journeys.size() <= 1) {
                            res.put("Oneway_Roundtrip", "单程Oneway");
                        } else {
                            res.put("Oneway_Roundtrip", "往返Rountrip");
                        }

                        String currency = solutionObject.getString("currency");
                        if (!StringUtils.isEmpty(currency)) {
                            res.put("Currency", currency);
                        }

                        if (!CollectionUtils.isEmpty(journeys)) {
                            // Outbound side: the first journey's flightId selects a flight, whose
                            // segmentRefs select segments. From is the first segment's departure
                            // airport and To is the last segment's arrival airport. Example: refs
                            // s1 and s2, with s1 AAA to BBB on X1 and s2 BBB to CCC on X2, give
                            // From AAA and To CCC. Flight then reads AAA-BBB:X1,BBB-CCC:X2, with a
                            // trailing comma.
                            Object journeyObject = journeys.get(0);
                            StringBuilder flightNum = new StringBuilder();
                            if (Objects.nonNull(journeyObject)) {
                                JSONObject journey = JSON.parseObject(JSON.toJSONString(journeyObject));
                                String flightId = journey.getString("flightId");
                                JSONObject flight = flightsMap.get(flightId);
                                JSONArray segmentDepIds = flight.getJSONArray("segmentRefs");
                                JSONObject cSegmentStart = segmentsMap.get((String) segmentDepIds.get(0));
                                JSONObject cSegmentEnd = segmentsMap.get((String) segmentDepIds.get(segmentDepIds.size() - 1));
                                res.put("From", cSegmentStart.getString("depAirportCode"));
                                res.put("Departure_Time", parseFormatTime(cSegmentStart.getString("depDateTime")));
                                res.put("To", cSegmentEnd.getString("arrAirportCode"));
                                if (CollectionUtils.isNotEmpty(segmentDepIds)) {
                                    for (Object fromSegmentId : segmentDepIds) {
                                        JSONObject cSegment = segmentsMap.get((String) fromSegmentId);
                                        flightNum.append(cSegment.getString("depAirportCode")).append("-")
                                                .append(cSegment.getString("arrAirportCode")).append(":")
                                                .append(cSegment.getString("marketingFlightNo")).append(",");
                                    }
                                }
                            }

                            // Return side: segments of the second journey are appended to the same
                            // flight string after the outbound ones. Return_Time is the departure
                            // of the first non-null segment ref, which the flag tracks. Journeys
                            // past the second are not read.
                            if (journeys.size() > 1) {
                                Object journeyArrObject = journeys.get(1);
                                if (Objects.nonNull(journeyArrObject)) {
                                    JSONObject journeyArr = JSON.parseObject(JSON.toJSONString(journeyArrObject));
                                    String flightIdArr = journeyArr.getString("flightId");
                                    JSONObject flightArr = flightsMap.get(flightIdArr);
                                    JSONArray segmentArrIds = flightArr.getJSONArray("segmentRefs");
                                    if (CollectionUtils.isNotEmpty(segmentArrIds)) {
                                        boolean flag = true;
                                        for (Object fromSegmentId : segmentArrIds) {
                                            if (Objects.isNull(fromSegmentId)) {
                                                continue;
                                            }
                                            JSONObject cSegment = segmentsMap.get((String) fromSegmentId);

                                            if (flag) {
                                                res.put("Return_Time", parseFormatTime(cSegment.getString("depDateTime")));
                                            }

                                            flag = false;

                                            flightNum.append(cSegment.getString("depAirportCode")).append("-")
                                                    .append(cSegment.getString("arrAirportCode")).append(":")
                                                    .append(cSegment.getString("marketingFlightNo")).append(",");
                                        }
                                    }
                                }
                            }

                            // Flight is written only when at least one segment was appended.
                            if (StringUtils.isNotEmpty(flightNum.toString())) {
                                res.put("Flight", flightNum.toString());
                            }
                        }
                    }
                }
            }

            // Device is classified from the userAgent. iPhone or iphone is tested first, then
            // Android or android, and any other non-empty agent counts as web. A missing
            // environment or agent writes no Device column.
            String environment = parsedJsonObject.getString("environment");
            if (!StringUtils.isEmpty(environment)) {
                JSONObject environmentObject = JSON.parseObject(environment);
                String userAgent = environmentObject.getString("userAgent");
                if (StringUtils.isNotEmpty(userAgent)) {
                    if (userAgent.contains("iPhone") || userAgent.contains("iphone")) {
                        res.put("Device", "客户端类型:iPhone,h5");
                    } else if (userAgent.contains("Android") || userAgent.contains("android")) {
                        res.put("Device", "客户端类型:Android,h5");
                    } else {
                        res.put("Device", "客户端类型:web");
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds one ClickingDetails entity per hit, appends it to results and returns null. Records
     * whose id or verifyRefTraceId is already in existIds are left out; a null existIds disables
     * that check. Weekday lookups through dataServiceImpl are cached: the previous date and
     * weekday are reused until a hit's timestamp falls on another date. Lead time and trip
     * duration are derived last, from the time fields filled along the way.
     */
    @Override
    public List<ClickingDetails> processingDetailResultForVerify(SearchResponse searchResponse, JSONObject stack,
                                                                 List<ClickingDetails> results,
                                                                 DataOverview dataOverview,
                                                                 DataServiceImpl dataServiceImpl,
                                                                 HashSet existIds) {
        // The starting date is the part of endDateInit before its first space, and its weekday is
        // looked up once before the loop.
        String dateKey = dataOverview.getEndDateInit().split(" ")[0];
        String dayOfWeek = dataServiceImpl.getDayOfWeek(dateKey);

        SearchHit[] searchHits = searchResponse.getHits().getHits();

        for (SearchHit hit : searchHits) {
            ClickingDetails clickingDetail = new ClickingDetails();

            // Every entity gets creator System and the request's end bound as its create time.
            clickingDetail.setCreateUser("System");
            clickingDetail.setCreateTime(dataOverview.getEndDateBottom());

            String documentId = hit.getId();
            // The document id is the first dedupe key and the fallback verifyRefTraceId. A
            // verifyRefTraceId from the response replaces it further down and is checked again.
            clickingDetail.setVerifyRefTraceId(documentId);
            if (existIds != null && existIds.contains(documentId)) {
                continue;
            }

            String sourceAsString = hit.getSourceAsString();
            // A hit without source is still added unless its id was already seen. It then carries
            // only creator, create time and id, with lead time and trip duration null.
            if (!StringUtils.isEmpty(sourceAsString)) {
                JSONObject parse = JSON.parseObject(hit.getSourceAsString());
                String timestamp = parse.getString("timestamp");

                try {
                    // When the hit's date differs from the cached one, the weekday is looked up
                    // again. A missing timestamp throws here; the error is logged and the previous
                    // date and weekday are kept for this hit.
                    if (!Objects.equals(timestamp.split(" ")[0], dateKey)) {
                        dateKey = timestamp.split(" ")[0];
                        dayOfWeek = dataServiceImpl.getDayOfWeek(dateKey);
                    }
                } catch (Exception e) {
                    log.error("VerifyBasicsData类,processingDetailResultForVerify方法,", e);
                }

                clickingDetail.setDataDate(dateKey);

                clickingDetail.setDayOfTheWeek(dayOfWeek);
                clickingDetail.setTimeOfVerification(timestamp);

                try {
                    // The hour value is the time of day of the verification, e.g. a timestamp
                    // ending 10:15:30.250 gives 10:15:30. A timestamp not in yyyy-MM-dd
                    // HH:mm:ss.SSS form leaves both hour fields unset after logging.
                    String substringTime = getTimeFromDateTimeString(clickingDetail.getTimeOfVerification());
                    clickingDetail.setHourValue(substringTime);
                    clickingDetail.setHourValueDate(substringTime);
                } catch (Exception e) {
                    log.error("VerifyBasicsData类,processingDetailResultMinutes方法,", e);
                }

                String parsedJson = parse.getString("parsed_json");
                if (!StringUtils.isEmpty(parsedJson)) {
                    JSONObject parsedJsonObject = JSON.parseObject(parsedJson);
                    String traceId = parsedJsonObject.getString("traceId");
                    clickingDetail.setTraceId(traceId);

                    String status = parsedJsonObject.getString("status");
                    //验价结果失败 Success：0; Failure：1
                    if (!Objects.equals(status, "0")) {
                        clickingDetail.setVerifyPriceChangeOrNot("验价失败(Failure)");
                        clickingDetail.setResultOfVerification("失败Failure");
                    } else {
                        clickingDetail.setResultOfVerification("成功Success");
                    }

                    clickingDetail.setFailureReasons(getMsg(parsedJsonObject));

                    String verifyAgain = parsedJsonObject.getString("verifyAgain");
                    if (Objects.equals(verifyAgain, "0")) {
                        clickingDetail.setFirstOrNonFirstVerify("meta跳转验价");
                    } else if (Objects.equals(verifyAgain, "1")) {
                        clickingDetail.setFirstOrNonFirstVerify("乘机人填写页验价");
                    } else if (Objects.equals(verifyAgain, "2")) {
                        clickingDetail.setFirstOrNonFirstVerify("搜索结果产品位验价");
                    } else if (Objects.equals(verifyAgain, "6")) {
                        clickingDetail.setFirstOrNonFirstVerify("客规验价");
                    } else if (Objects.equals(verifyAgain, "3")) {
                        clickingDetail.setFirstOrNonFirstVerify("平台爬虫验价");
                    } else if (Objects.isNull(verifyAgain)) {
                        clickingDetail.setFirstOrNonFirstVerify("meta跳转验价");
                    } else {
                        clickingDetail.setFirstOrNonFirstVerify(verifyAgain);
                    }

                    Long searchTimeAt = parsedJsonObject.getLongValue("searchTimeAt");
                    Long reponseTimeAt = parsedJsonObject.getLongValue("reponseTimeAt");
                    // Time consumption is clamped at 0 when the response time is earlier than the
                    // search time; missing times read as 0.
                    clickingDetail.setTimeConsumption(reponseTimeAt < searchTimeAt ? 0 : (reponseTimeAt - searchTimeAt));

                    String platformContext = parsedJsonObject.getString("platformContext");
                    if (!StringUtils.isEmpty(platformContext)) {
                        JSONObject platformContextObject = JSON.parseObject(platformContext);

                        String clickId = platformContextObject.getString("clickId");

                        if (StringUtils.isNotEmpty(clickId)) {
                            clickingDetail.setRedirectId(clickId);
                        }

                        String cid = platformContextObject.getString("cid");
                        String meta = platformContextObject.getString("meta");
                        String brand = platformContextObject.getString("brand");
                        String market = platformContextObject.getString("market");
                        // The mapping differs from the row form here: meta goes to MetaSource and
                        // market goes to MetaSubSite.
                        clickingDetail.setCidSite(cid);
                        clickingDetail.setBrand(brand);
                        clickingDetail.setMetaSource(meta);
                        clickingDetail.setMetaSubSite(market);
                    }

                    String baseRequest = parsedJsonObject.getString("baseRequest");
                    JSONObject baseRequestObject = JSON.parseObject(baseRequest);

                    clickingDetail.setCurrency(baseRequestObject.getString("currency"));
                    String baseResponse = parsedJsonObject.getString("baseResponse");

                    // The requested offerId picks the offer whose prices fill the fare fields.
                    String requestOfferId = baseRequestObject.getString("offerId");
                    if (!StringUtils.isEmpty(baseResponse)) {
                        JSONObject baseResponseObject = JSON.parseObject(baseResponse);

                        String verifyRefTraceId = baseResponseObject.getString("verifyRefTraceId");
                        String userGroupCode = baseResponseObject.getString("userGroupCode");
                        if (userGroupCode != null) {
                            if (Objects.equals("two", userGroupCode)) {
                                clickingDetail.setUserGroupCode("A");
                            } else if (Objects.equals("three", userGroupCode)) {
                                clickingDetail.setUserGroupCode("B");
                            } else {
                                clickingDetail.setUserGroupCode(userGroupCode);
                            }
                        }

                        // verifyRefTraceId falls back to the document id when the response has
                        // none. The dedupe check that follows uses the resolved value, and it runs
                        // only for records that have a baseResponse.
                        clickingDetail.setVerifyRefTraceId(StringUtils.isNotEmpty(verifyRefTraceId) ? verifyRefTraceId : documentId);

                        if (existIds != null && existIds.contains(clickingDetail.getVerifyRefTraceId())) {
                            continue;
                        }

                        //价变
                        extendedInfo(clickingDetail, baseResponseObject);

                        JSONArray segments = baseResponseObject.getJSONArray("segments");

                        Map<String, JSONObject> segmentsMap = new HashMap<>();

                        Set<String> airlines = new LinkedHashSet<>();

                        if (!CollectionUtils.isEmpty(segments)) {
                            for (Object segment : segments) {
                                if (Objects.isNull(segment)) {
                                    continue;
                                }
                                JSONObject segmentObject = JSON.parseObject(JSON.toJSONString(segment));

                                airlines.add(segmentObject.getString("marketingCarrier"));
                                segmentsMap.put(segmentObject.getString("segmentId"), segmentObject);
                            }
                        }

                        if (!CollectionUtils.isEmpty(airlines)) {
                            clickingDetail.setAirlines(String.join(",", airlines));
                        }

                        JSONArray flights = baseResponseObject.getJSONArray("flights");

                        Map<String, JSONObject> flightsMap = new HashMap<>();

                        if (!CollectionUtils.isEmpty(flights)) {
                            for (Object flight : flights) {
                                if (Objects.isNull(flight)) {
                                    continue;
                                }
                                JSONObject flightObject = JSON.parseObject(JSON.toJSONString(flight));
                                flightsMap.put(flightObject.getString("flightId"), flightObject);
                            }
                        }

                        String solutions = baseResponseObject.getString("solutions");
                        if (!StringUtils.isEmpty(solutions)) {
                            JSONArray solutionsObjects = JSON.parseArray(solutions);

                            Set<String> supplierCode = new LinkedHashSet<>();

                            Set<String> providerSupplierCode = new LinkedHashSet<>();

                            for (Object solutionsObject : solutionsObjects) {
                                if (Objects.isNull(solutionsObject)) {
                                    continue;
                                }
                                JSONObject solutionsJsonObject = JSON.parseObject(JSON.toJSONString(solutionsObject));
                                if (CollectionUtils.isEmpty(solutionsJsonObject.getJSONArray("offers"))) {
                                    continue;
                                }

                                for (Object offerObject : solutionsJsonObject.getJSONArray("offers")) {
                                    if (Objects.isNull(offerObject)) {
                                        continue;
                                    }

                                    JSONObject offer = JSON.parseObject(JSON.toJSONString(offerObject));

                                    // Supplier codes are gathered before the offerId comparison,
                                    // so every offer read contributes, up to and including the
                                    // requested one. The break then ends only this solution's
                                    // offer loop.
                                    String providerCode = offer.getString("providerCode");
                                    if (StringUtils.isNotEmpty(providerCode)) {
                                        supplierCode.add(providerCode);
                                    }
                                    String providerErCode = offer.getString("providerSupplierCode");
                                    if (StringUtils.isNotEmpty(providerErCode)) {
                                        providerSupplierCode.add(providerErCode);
                                    }

                                    String offerId = offer.getString("offerId");
                                    if (!Objects.equals(offerId, requestOfferId)) {
                                        continue;
                                    }

                                    String prices = offer.getString("prices");
                                    if (!StringUtils.isEmpty(prices)) {
                                        for (Object priceObject : offer.getJSONArray("prices")) {
                                            if (Objects.isNull(priceObject)) {
                                                continue;
                                            }
                                            JSONObject price = JSON.parseObject(JSON.toJSONString(priceObject));

                                            if (Objects.equals(price.getString("passengerType"), "ADT")) {
                                                clickingDetail.setAdultFare(price.getBigDecimal("grossPrice"));
                                                clickingDetail.setAdultTaxesFees(price.getBigDecimal("grossTax"));
                                            }
                                            if (Objects.equals(price.getString("passengerType"), "CHD")) {
                                                clickingDetail.setChildFare(price.getBigDecimal("grossPrice"));
                                                clickingDetail.setChildTaxesFees(price.getBigDecimal("grossTax"));

                                            }
                                            if (Objects.equals(price.getString("passengerType"), "INF")) {
                                                clickingDetail.setInfantFare(price.getBigDecimal("grossPrice"));
                                                clickingDetail.setInfantFaxesFees(price.getBigDecimal("grossTax"));
                                            }
                                        }
                                    }

                                    break;
                                }
                            }

                            if (CollectionUtils.isNotEmpty(providerSupplierCode)) {
                                clickingDetail.setSubSupplier(String.join(",", providerSupplierCode));
                            } else {
                                clickingDetail.setSubSupplier(null);
                            }

                            if (CollectionUtils.isNotEmpty(supplierCode)) {
                                clickingDetail.setSupplier(String.join(",", supplierCode));
                            } else {
                                clickingDetail.setSupplier(null);
                            }


                            String solution = solutionsObjects.getString(0);
                            if (!StringUtils.isEmpty(solution)) {
                                JSONObject solutionObject = JSON.parseObject(solution);

                                JSONArray journeys = solutionObject.getJSONArray("journeys");
                                if (CollectionUtils.isEmpty(journeys) || journeys.size() <= 1) {
                                    // Trip type is coded as 1 for one-way and 2 for round trip, by
                                    // the same journey-count rule as the row form.
                                    clickingDetail.setOnewayRoundTrip(1);
                                } else {
                                    clickingDetail.setOnewayRoundTrip(2);
                                }

                                String currency = solutionObject.getString("currency");
                                if (!StringUtils.isEmpty(currency)) {
                                    clickingDetail.setCurrency(currency);
                                }

                                // The cabin and grade strings collect distinct values across the
                                // itinerary. Within a journey they are joined with a dash, and a
                                // new value from the first return segment is joined with a comma.
                                // A value is skipped when the accumulated text already contains it
                                // as a substring. Example: outbound cabins Y, Y, B give Y-B; a
                                // return cabin C on the first return segment then gives Y-B,C.
                                String cabinClass = "";
                                String cabinGrade = "";
                                if (!CollectionUtils.isEmpty(journeys)) {
                                    Object journeyObject = journeys.get(0);
                                    StringBuilder flightNum = new StringBuilder();
                                    if (Objects.nonNull(journeyObject)) {
                                        JSONObject journey = JSON.parseObject(JSON.toJSONString(journeyObject));
                                        String flightId = journey.getString("flightId");
                                        JSONObject flight = flightsMap.get(flightId);
                                        JSONArray segmentDepIds = flight.getJSONArray("segmentRefs");
                                        JSONObject cSegmentStart = segmentsMap.get((String) segmentDepIds.get(0));
                                        JSONObject cSegmentEnd = segmentsMap.get((String) segmentDepIds.get(segmentDepIds.size() - 1));
                                        clickingDetail.setFrom(cSegmentStart.getString("depAirportCode"));
                                        clickingDetail.setDepartureTime(parseFormatTime(cSegmentStart.getString("depDateTime")));
                                        clickingDetail.setTo(cSegmentEnd.getString("arrAirportCode"));
                                        // The outbound country is the departure country of the
                                        // first outbound segment. The inbound country is the
                                        // arrival country of the last outbound segment.
                                        clickingDetail.setOutboundCountry(cSegmentStart.getString("depCountryCode"));
                                        clickingDetail.setInboundCountry(cSegmentEnd.getString("arrCountryCode"));
                                        if (CollectionUtils.isNotEmpty(segmentDepIds)) {
                                            for (Object fromSegmentId : segmentDepIds) {
                                                JSONObject cSegment = segmentsMap.get((String) fromSegmentId);
                                                flightNum.append(cSegment.getString("depAirportCode")).append("-")
                                                        .append(cSegment.getString("arrAirportCode")).append(":")
                                                        .append(cSegment.getString("marketingFlightNo")).append(",");

                                                if (cSegment.getString("cabin") != null && !cabinClass.contains(cSegment.getString("cabin"))) {
                                                    if ("".equals(cabinClass)) {
                                                        cabinClass = cSegment.getString("cabin");
                                                    } else {
                                                        cabinClass = cabinClass + "-" + cSegment.getString("cabin");
                                                    }

                                                }

                                                if (cSegment.getString("grade") != null && !cabinGrade.contains(cSegment.getString("grade"))) {

                                                    if ("".equals(cabinGrade)) {
                                                        cabinGrade = cSegment.getString("grade");
                                                    } else {
                                                        cabinGrade = cabinGrade + "-" + cSegment.getString("grade");
                                                    }

                                                }

                                            }
                                        }
                                    }

                                    if (journeys.size() > 1) {
                                        Object journeyArrObject = journeys.get(1);
                                        if (Objects.nonNull(journeyArrObject)) {
                                            JSONObject journeyArr = JSON.parseObject(JSON.toJSONString(journeyArrObject));
                                            String flightIdArr = journeyArr.getString("flightId");
                                            JSONObject flightArr = flightsMap.get(flightIdArr);
                                            JSONArray segmentArrIds = flightArr.getJSONArray("segmentRefs");
                                            if (CollectionUtils.isNotEmpty(segmentArrIds)) {
                                                boolean flag = true;
                                                for (Object fromSegmentId : segmentArrIds) {
                                                    if (Objects.isNull(fromSegmentId)) {
                                                        continue;
                                                    }
                                                    JSONObject cSegment = segmentsMap.get((String) fromSegmentId);

                                                    // The flag is cleared after the first non-null
                                                    // return segment whether or not that segment added a
                                                    // value. So if its cabin was already present, the
                                                    // return journey's first new cabin is joined with a
                                                    // dash instead of a comma.
                                                    if (cSegment.getString("cabin") != null && !cabinClass.contains(cSegment.getString("cabin"))) {
                                                        if (flag) {
                                                            cabinClass = cabinClass + "," + cSegment.getString("cabin");
                                                        } else {
                                                            cabinClass = cabinClass + "-" + cSegment.getString("cabin");
                                                        }

                                                    }

                                                    if (cSegment.getString("grade") != null && !cabinGrade.contains(cSegment.getString("grade"))) {
                                                        if (flag) {
                                                            cabinGrade = cabinGrade + "," + cSegment.getString("grade");
                                                        } else {
                                                            cabinGrade = cabinGrade + "-" + cSegment.getString("grade");
                                                        }

                                                    }

                                                    if (flag) {
                                                        clickingDetail.setReturnTime(parseFormatTime(cSegment.getString("depDateTime")));
                                                    }

                                                    flag = false;

                                                    flightNum.append(cSegment.getString("depAirportCode")).append("-")
                                                            .append(cSegment.getString("arrAirportCode")).append(":")
                                                            .append(cSegment.getString("marketingFlightNo")).append(",");

                                                }
                                            }
                                        }
                                    }

                                    if (StringUtils.isNotEmpty(flightNum.toString())) {
                                        clickingDetail.setFlights(flightNum.toString());
                                    }

                                }
                                // Cabin fields are set whenever a first solution exists, as empty
                                // strings when no segment had a cabin or grade.
                                clickingDetail.setCabinClass(cabinClass);
                                clickingDetail.setCabinGrade(cabinGrade);
                            }
                        }

                    }

                    String environment = parsedJsonObject.getString("environment");
                    if (!StringUtils.isEmpty(environment)) {
                        JSONObject environmentObject = JSON.parseObject(environment);
                        String userAgent = environmentObject.getString("userAgent");
                        if (StringUtils.isNotEmpty(userAgent)) {
                            if (userAgent.contains("iPhone") || userAgent.contains("iphone")) {
                                clickingDetail.setDevices("客户端类型:iPhone,h5");
                            } else if (userAgent.contains("Android") || userAgent.contains("android")) {
                                clickingDetail.setDevices("客户端类型:Android,h5");
                            } else {
                                clickingDetail.setDevices("客户端类型:web");
                            }
                        }
                    }
                }
            }

            // Lead time counts days from the verification time, parsed with milliseconds, to
            // departure. Trip duration counts days from departure to return. Either is null when
            // one of its two times is missing or cannot be parsed.
            clickingDetail.setLeadTime(calculateTravelDays(clickingDetail.getTimeOfVerification(), "yyyy-MM-dd HH:mm:ss.SSS", clickingDetail.getDepartureTime()));
            clickingDetail.setTripDuration(calculateTravelDays(clickingDetail.getDepartureTime(), null, clickingDetail.getReturnTime()));
            results.add(clickingDetail);
        }
        return null;
    }


    /**
     * Whole days between two times, derived from hours. The later string is always parsed as
     * yyyy-MM-dd HH:mm:ss; type, when given, only replaces the pattern of the earlier one. Parse
     * errors are logged and give null.
     */
    public Integer calculateTravelDays(String departureTimeStr, String type, String returnTimeStr) {
        try {
            if (departureTimeStr == null || returnTimeStr == null) {
                return null;
            }

            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

            LocalDateTime returnTime = LocalDateTime.parse(returnTimeStr, formatter);

            if (type != null) {
                formatter = DateTimeFormatter.ofPattern(type);
            }
            LocalDateTime departureTime = LocalDateTime.parse(departureTimeStr, formatter);

            // HOURS.between counts whole hours only, so a span of 11 hours 59 minutes counts as
            // 11.
            long hoursBetween = ChronoUnit.HOURS.between(departureTime, returnTime);

            // Hours are divided by 24 and rounded half up: 30 hours give 1.25 and so 1, and 36
            // hours give 1.5 and so 2.
            int travelDays = (int) Math.round((double) hoursBetween / 24);

            // Any span under 12 hours, negative spans included, counts as 0 days, e.g. 11 hours or
            // minus 5 hours.
            if (hoursBetween < 12) {
                travelDays = 0;
            }
            return travelDays;
        } catch (Exception e) {
            log.error("VerifyBasicsData类,calculateTravelDays方法,", e);
        }
        return null;
    }

    /**
     * Looks up the country code of an airport through the code service, asking for all matches in
     * the given language. It returns the country code of the first entry that has one. It returns
     * null when the business result code is not 0, when no entry has a country code, or when the
     * call throws; errors are logged.
     */
    public String getClickingDetails(String lang, String code) {
        try {
            CountryCityAirportCodeReq cr = new CountryCityAirportCodeReq();
            cr.setAirportCode(code);
            cr.setLang(lang);
            cr.setAllFind(true);
            InfraResult<List<CountryCityAirportCodeInfo>> codeDetail = ccapService.getCodeDetail(cr);
            // The whole service response is serialized and logged at info level on every call.
            log.info("getClickingDetails,[airCode, lang,codeDetail]:{}、{}、{}", code, lang, JSON.toJSONString(codeDetail));
            if (codeDetail.getBusinessResultCode() == 0) {
                for (CountryCityAirportCodeInfo countryCityAirportCodeInfo : codeDetail.getBusinessObject()) {
                    if (countryCityAirportCodeInfo.getCountryCode() == null) {
                        continue;
                    }
                    return countryCityAirportCodeInfo.getCountryCode();
                }
            }

        } catch (Exception e) {
            log.error("getClickingDetails,getRequestCityInfo方法,", e);
        }
        return null;
    }

    /**
     * Translates known message fragments into fixed English texts by substring match. Once a
     * fragment matches, msg holds English text that the later fragment checks no longer match, so
     * the first fragment found decides the result. A message matching none is returned unchanged,
     * and so is a null or empty one.
     */
    private String getMsg(JSONObject parsedJsonObject) {
        String msg = parsedJsonObject.getString("msg");
        if (StringUtils.isNotEmpty(msg)) {
            if (msg.contains("验价失败")) {
                msg = "Verify Failure";
            }
            if (msg.contains("此搜索traceId未找到数据")) {
                msg = "No data found for this search TraceID";
            }
            if (msg.contains("服务器内部失败")) {
                msg = "Internal server failure";
            }
            if (msg.contains("未找到该产品类型")) {
                msg = "The product type was not found";
            }
            if (msg.contains("缺少币种参数")) {
                msg = "Currency parameter missing";
            }
        }
        return msg;
    }

    //价变
    private void extendedInfo(JSONObject res, JSONObject baseResponseObject) {
        // Fills a row's price-change columns from extendedInfo, and only when priceChangeDetail is
        // non-empty. For the adult detail, equal from and to set the success label. Otherwise it
        // sets the change label, value to minus from, and rate (to minus from) divided by from,
        // two decimals, half up. Example: from 100 to 112 gives value 12 and rate 0.12. Equality
        // uses BigDecimal.equals, which also compares scale.
        String extendedInfo = baseResponseObject.getString("extendedInfo");
        if (!StringUtils.isEmpty(extendedInfo)) {
            JSONObject extendedInfoObject = JSON.parseObject(extendedInfo);
            //价变
            String priceChangeDetail = extendedInfoObject.getString("priceChangeDetail");
            if (!StringUtils.isEmpty(priceChangeDetail)) {
                Boolean priceChange = extendedInfoObject.getBoolean("priceChange");
                // priceChange is copied as read, possibly null, whenever a detail exists.
                res.put("priceChange", priceChange);
                JSONObject priceChangeDetailObject = JSON.parseObject(priceChangeDetail);
                String adtChange = priceChangeDetailObject.getString("adtChange");
                if (!StringUtils.isEmpty(adtChange)) {
                    JSONObject adtChangeObject = JSON.parseObject(adtChange);
                    if (Objects.equals(adtChangeObject.getBigDecimal("from"), adtChangeObject.getBigDecimal("to"))) {
                        res.put("Verify_Price_Change_or_not", "验价成功(Success)");
                    } else {
                        res.put("Verify_Price_Change_or_not", "价格变动(Change)");
                        res.put("ADT_Price_Change_Value", adtChangeObject.getBigDecimal("to").subtract(adtChangeObject.getBigDecimal("from")).toString());
                        res.put("ADT_Price_Change", adtChangeObject.getBigDecimal("to").subtract(adtChangeObject.getBigDecimal("from")).divide(adtChangeObject.getBigDecimal("from"), 2,
                                RoundingMode.HALF_UP).toString());
                    }
                }

                // A changed child price sets the change label as well, so it wins over an
                // unchanged adult price; an unchanged child price writes nothing.
                String chdChange = priceChangeDetailObject.getString("chdChange");
                if (!StringUtils.isEmpty(chdChange)) {
                    JSONObject chdChangeObject = JSON.parseObject(chdChange);
                    if (Objects.equals(chdChangeObject.getBigDecimal("from"), chdChangeObject.getBigDecimal("to"))) {
                    } else {
                        res.put("Verify_Price_Change_or_not", "价格变动(Change)");
                        res.put("CHD_Price_Change_Value", chdChangeObject.getBigDecimal("to").subtract(chdChangeObject.getBigDecimal("from")).toString());
                        res.put("CHD_Price_Change", chdChangeObject.getBigDecimal("to").subtract(chdChangeObject.getBigDecimal("from")).divide(chdChangeObject.getBigDecimal("from"), 2,
                                RoundingMode.HALF_UP).toString());
                    }
                }
            }
        }
    }

    /**
     * Same rules as the row version, written to a ClickingDetails entity with BigDecimal change
     * values. The label is first set to the text form of priceChange, which is true, false or
     * null. It is then replaced when an adult detail exists or a child price changed.
     */
    private void extendedInfo(ClickingDetails res,
                              JSONObject baseResponseObject) {
        String extendedInfo = baseResponseObject.getString("extendedInfo");
        if (!StringUtils.isEmpty(extendedInfo)) {
            JSONObject extendedInfoObject = JSON.parseObject(extendedInfo);
            //价变
            String priceChangeDetail = extendedInfoObject.getString("priceChangeDetail");
            if (!StringUtils.isEmpty(priceChangeDetail)) {
                Boolean priceChange = extendedInfoObject.getBoolean("priceChange");
                res.setVerifyPriceChangeOrNot(priceChange + "");
                JSONObject priceChangeDetailObject = JSON.parseObject(priceChangeDetail);
                String adtChange = priceChangeDetailObject.getString("adtChange");
                if (!StringUtils.isEmpty(adtChange)) {
                    JSONObject adtChangeObject = JSON.parseObject(adtChange);
                    if (Objects.equals(adtChangeObject.getBigDecimal("from"), adtChangeObject.getBigDecimal("to"))) {
                        res.setVerifyPriceChangeOrNot("验价成功(Success)");
                    } else {
                        res.setVerifyPriceChangeOrNot("价格变动(Change)");
                        res.setAdtPriceChangeValue(adtChangeObject.getBigDecimal("to").subtract(adtChangeObject.getBigDecimal("from")));
                        res.setAdtPriceChange(adtChangeObject.getBigDecimal("to").subtract(adtChangeObject.getBigDecimal("from")).divide(adtChangeObject.getBigDecimal("from"), 2,
                                RoundingMode.HALF_UP));
                    }
                }

                String chdChange = priceChangeDetailObject.getString("chdChange");
                if (!StringUtils.isEmpty(chdChange)) {
                    JSONObject chdChangeObject = JSON.parseObject(chdChange);
                    if (!Objects.equals(chdChangeObject.getBigDecimal("from"), chdChangeObject.getBigDecimal("to"))) {
                        res.setVerifyPriceChangeOrNot("价格变动(Change)");
                        res.setChdPriceChangeValue(chdChangeObject.getBigDecimal("to").subtract(chdChangeObject.getBigDecimal("from")));
                        res.setChdPriceChange(chdChangeObject.getBigDecimal("to").subtract(chdChangeObject.getBigDecimal("from"))
                                .divide(chdChangeObject.getBigDecimal("from"), 2, RoundingMode.HALF_UP));
                    }
                }
            }
        }
    }

    @Override
    public SearchResponse getBasicsDataByCid(DataOverview dataOverview) {
        SearchResponse search = null;
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();

        BoolQueryBuilder boolQuery = QueryBuilders.boolQuery();

        boolQuery.filter(QueryBuilders.rangeQuery("@timestamp")
                .gte(dataOverview.getStartDateTop())
                .lte(dataOverview.getEndDateBottom()));
        boolQuery.mustNot(QueryBuilders.termQuery("parsed_json.reqType", "metaPreVerify"));
        boolQuery.filter(QueryBuilders.existsQuery("parsed_json.platformContext.market"));


        DateHistogramAggregationBuilder dateHistogramAggregationBuilder = null;
        // Grouping by hour uses fixed blocks of getHour hours; any other group type, null
        // included, buckets by calendar day. Both use Asia/Shanghai, so a day bucket runs from
        // local midnight to local midnight.
        if (Objects.equals(dataOverview.getGroupByType(), "hour")) {
            dateHistogramAggregationBuilder = AggregationBuilders
                    .dateHistogram("Date")
                    .field("@timestamp")
                    .fixedInterval(DateHistogramInterval.hours(dataOverview.getHour()))
                    .timeZone(ZoneId.of("Asia/Shanghai"));
        } else {
            dateHistogramAggregationBuilder = AggregationBuilders
                    .dateHistogram("Date")
                    .field("@timestamp")
                    .calendarInterval(DateHistogramInterval.DAY)
                    .timeZone(ZoneId.of("Asia/Shanghai"));
        }


        // Only the 150 most frequent cids per bucket are returned, so totals summed from them
        // leave out the rest.
        dateHistogramAggregationBuilder.subAggregation(AggregationBuilders.terms("Cid").field("parsed_json.platformContext.cid").size(150));

        dateHistogramAggregationBuilder.subAggregation(
                AggregationBuilders.terms("Status").field("parsed_json.status")
                        .subAggregation(
                                AggregationBuilders.terms("Cid").field("parsed_json.platformContext.cid").size(150)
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
        // Size 0 returns no hits at all, only the aggregations.
        searchSourceBuilder.size(0);
        searchSourceBuilder.aggregation(dateHistogramAggregationBuilder);

        SearchRequest searchRequest = new SearchRequest(new String[]{getIndex()});
        searchRequest.source(searchSourceBuilder);
        try {
            search = dataClient.search(searchRequest, RequestOptions.DEFAULT);
        } catch (IOException e) {
            log.error("VerifyBasicsData,getBasicsDataByCid", e);
        }
        return search;
    }

    @Override
    public JSONObject processingResultByCid(SearchResponse searchResponse, JSONObject stack, List<JSONObject> results, DataOverview dataOverview) {
        //同一批次数据进行合并
        String stackKey;
        long topTotal;
        long topStatusTotal;
        JSONObject parent;
        JSONObject er;
        Aggregations aggregations = searchResponse.getAggregations();
        if (!Objects.isNull(aggregations)) {
            ParsedDateHistogram dateTerms = aggregations.get("Date");
            for (Histogram.Bucket dateBucket : dateTerms.getBuckets()) {
                parent = null;
                String dateKey = parseTime(dateBucket.getKeyAsString(), dataOverview);

                // With no cid filter the root key ends in the text null, e.g. date D gives Dnull.
                stackKey = dateKey + dataOverview.getCid();

                JSONObject topDate = getStack(parent, stack, results, stackKey, "all");

                if (Objects.isNull(topDate)) {
                    continue;
                }

                //同一批数据进行处理
                initKeyValue(topDate);

                putKeyValue(dataOverview, topDate, "Date", dateKey);
                putKeyValue(dataOverview, topDate, "Cid", dataOverview.getCid());

                ParsedTerms keyCid = dateBucket.getAggregations().get("Cid");
                ParsedTerms keyStatus = dateBucket.getAggregations().get("Status");

                // 直接处理 全部
                topTotal = 0;
                // Child nodes are created in bucket order, most frequent cid first, because terms
                // buckets come ordered by document count.
                for (Terms.Bucket cidBucket : keyCid.getBuckets()) {
                    parent = topDate;
                    stackKey = dateKey + cidBucket.getKey();
                    er = getStack(parent, stack, results, stackKey, "all");

                    if (Objects.isNull(er)) {
                        continue;
                    }
                    //同一批数据进行处理
                    initKeyValue(er);

                    putKeyValue(dataOverview, er, "Date", dateKey);
                    putKeyValue(dataOverview, er, "Cid", cidBucket.getKey());

                    // Each child's total is its cid bucket count, and the root total is the sum of
                    // those counts.
                    putKeyValue(dataOverview, er, "Total_Number_of_Verifications", cidBucket.getDocCount());
                    topTotal += cidBucket.getDocCount();
                }

                putKeyValue(dataOverview, topDate, "Total_Number_of_Verifications", topTotal);

                // 直接处理除去失败的剩余的值
                for (Terms.Bucket statusBucket : keyStatus.getBuckets()) {
                    // Only the status 0 bucket is read. Rates divide its counts by the totals
                    // written in the totals pass, read back from the same nodes.
                    if (Objects.equals(statusBucket.getKeyAsString(), "0")) {
                        parent = null;
                        stackKey = dateKey + dataOverview.getCid();
                        JSONObject top = getStack(parent, stack, results, stackKey, "0");

                        if (Objects.isNull(top)) {
                            continue;
                        }

                        ParsedStringTerms keyStatusCid = statusBucket.getAggregations().get("Cid");

                        topStatusTotal = 0;

                        for (Terms.Bucket keyStatusCidBucket : keyStatusCid.getBuckets()) {
                            parent = top;
                            stackKey = dateKey + keyStatusCidBucket.getKey();

                            er = getStack(parent, stack, results, stackKey, "0");

                            if (Objects.isNull(er)) {
                                continue;
                            }

                            putKeyValue(dataOverview, er, "Successful_Verifications", keyStatusCidBucket.getDocCount());
                            // Rate example: 45 successes out of 60 verifications give 0.7500 from
                            // calculateValue, before toPercentage.
                            putKeyValue(dataOverview, er, "Successful_Verifications_Rate", calculateValue(keyStatusCidBucket.getDocCount(), er.getLongValue("Total_Number_of_Verifications")));

                            topStatusTotal += keyStatusCidBucket.getDocCount();
                        }

                        putKeyValue(dataOverview, top, "Successful_Verifications", topStatusTotal);
                        putKeyValue(dataOverview, top, "Successful_Verifications_Rate", calculateValue(topStatusTotal, top.getLongValue("Total_Number_of_Verifications")));

                    }
                }
            }
        }

        return null;
    }

    @Override
    public SearchResponse getBasicsData(DataOverview dataOverview) {
        SearchResponse search = null;
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();

        BoolQueryBuilder boolQuery = QueryBuilders.boolQuery();
        //必须过滤meta验价
        boolQuery.mustNot(QueryBuilders.termQuery("parsed_json.reqType", "metaPreVerify"));

        boolQuery.filter(QueryBuilders.existsQuery("parsed_json.platformContext.market"));
        boolQuery.filter(QueryBuilders.rangeQuery("@timestamp")
                .gte(dataOverview.getStartDateTop())
                .lte(dataOverview.getEndDateBottom()));


        DateHistogramAggregationBuilder dateHistogramAggregationBuilder = null;
        if (Objects.equals(dataOverview.getGroupByType(), "hour")) {
            dateHistogramAggregationBuilder = AggregationBuilders
                    .dateHistogram("Date")
                    .field("@timestamp")
                    .fixedInterval(DateHistogramInterval.hours(dataOverview.getHour()))
                    .timeZone(ZoneId.of("Asia/Shanghai"));
        } else {
            dateHistogramAggregationBuilder = AggregationBuilders
                    .dateHistogram("Date")
                    .field("@timestamp")
                    .calendarInterval(DateHistogramInterval.DAY)
                    .timeZone(ZoneId.of("Asia/Shanghai"));
        }


        TermsAggregationBuilder termsBrandBuilder = AggregationBuilders.terms("Brand")
                .field("parsed_json.platformContext.brand")
                .size(2);
        TermsAggregationBuilder termsMetaBuilder = AggregationBuilders.terms("Meta")
                .field("parsed_json.platformContext.meta")
                .size(150);
        TermsAggregationBuilder termsMarketBuilder = AggregationBuilders.terms("Market")
                .field("parsed_json.platformContext.market")
                .size(150);
        TermsAggregationBuilder termsChangeBuilder = AggregationBuilders.terms("priceChange")
                .field("parsed_json.baseResponse.extendedInfo.priceChange")
                .size(150);


        // One priceChange terms builder is attached at the date, brand, meta and market levels. So
        // getChangePrice finds an aggregation named priceChange at every node level.
        dateHistogramAggregationBuilder.subAggregation(termsBrandBuilder);
        dateHistogramAggregationBuilder.subAggregation(termsChangeBuilder);
        termsBrandBuilder.subAggregation(termsMetaBuilder);
        termsBrandBuilder.subAggregation(termsChangeBuilder);
        termsMetaBuilder.subAggregation(termsMarketBuilder);
        termsMetaBuilder.subAggregation(termsChangeBuilder);
        termsMarketBuilder.subAggregation(termsChangeBuilder);


        // The Status branch mirrors brand, meta and market without priceChange, and only its
        // status 0 bucket is used.
        dateHistogramAggregationBuilder.subAggregation(
                AggregationBuilders.terms("Status").field("parsed_json.status")
                        .subAggregation(
                                AggregationBuilders.terms("Brand").field("parsed_json.platformContext.brand").size(2)
                                        .subAggregation(
                                                AggregationBuilders.terms("Meta").field("parsed_json.platformContext.meta").size(150)
                                                        .subAggregation(
                                                                AggregationBuilders.terms("Market").field("parsed_json.platformContext.market").size(150)
                                                        )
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

        SearchRequest searchRequest = new SearchRequest(new String[]{getIndex()});
        searchRequest.source(searchSourceBuilder);
        try {
            search = dataClient.search(searchRequest, RequestOptions.DEFAULT);
        } catch (IOException e) {
            log.error("VerifyBasicsData,getBasicsData", e);
        }
        return search;
    }

    /**
     * 大盘概览处理方法
     */
    @Override
    public JSONObject processingResult(SearchResponse searchResponse, JSONObject stack, List<JSONObject> results, DataOverview dataOverview) {
        //同一批次数据进行合并
        String stackKey;
        // Folds the overview buckets into a four-level tree in the caller's stack and results: a
        // root per time bucket, then brand, brand plus meta, and brand plus meta plus market. Keys
        // join date, brand, meta and market with underscores, using the request's values for
        // levels above the bucket; e.g. date D, brand B, meta M and market K give DB_M_K. Totals
        // are summed upward from the market leaves. The success pass then revisits the same keys
        // under type 0 and writes success counts and rates.
        long topTotal;
        long topStatusTotal;
        JSONObject parent;
        JSONObject er;
        Aggregations aggregations = searchResponse.getAggregations();
        if (!Objects.isNull(aggregations)) {
            ParsedDateHistogram dateTerms = aggregations.get("Date");
            for (Histogram.Bucket dateBucket : dateTerms.getBuckets()) {
                parent = null;
                String dateKey = parseTime(dateBucket.getKeyAsString(), dataOverview);

                // With no brand, meta or market filter, date D gives the root key Dnull_null_null.
                stackKey = dateKey + dataOverview.getBrand() + "_" + dataOverview.getMeta() + "_" + dataOverview.getMarket();

                JSONObject topDate = getStack(parent, stack, results, stackKey, "all");

                if (Objects.isNull(topDate)) {
                    continue;
                }

                //同一批数据进行处理
                initKeyValue(topDate);

                putKeyValue(dataOverview, topDate, "Date", dateKey);

                putKeyValue(dataOverview, topDate, "Brand", dataOverview.getBrand());
                putKeyValue(dataOverview, topDate, "Meta", dataOverview.getMeta());
                putKeyValue(dataOverview, topDate, "Market", dataOverview.getMarket());

                // Root price-change counts come from the histogram bucket, while the lower levels
                // pass their terms bucket.
                getChangePrice(topDate, null, dateBucket, dataOverview);

                ParsedStringTerms keyBrand = dateBucket.getAggregations().get("Brand");
                ParsedTerms keyStatus = dateBucket.getAggregations().get("Status");

                // 直接处理 全部
                topTotal = 0;
                // Brand, meta and market nodes are created depth first, so each node's Child list
                // follows bucket order, most frequent first.
                for (Terms.Bucket brandBucket : keyBrand.getBuckets()) {
                    parent = topDate;
                    stackKey = dateKey + brandBucket.getKey() + "_" + dataOverview.getMeta() + "_" + dataOverview.getMarket();
                    er = getStack(parent, stack, results, stackKey, "all");

                    if (Objects.isNull(er)) {
                        continue;
                    }
                    //同一批数据进行处理
                    initKeyValue(er);

                    putKeyValue(dataOverview, er, "Date", dateKey);
                    putKeyValue(dataOverview, er, "Brand", brandBucket.getKey());
                    putKeyValue(dataOverview, er, "Meta", dataOverview.getMeta());
                    putKeyValue(dataOverview, er, "Market", dataOverview.getMarket());

                    getChangePrice(er, brandBucket, null, dataOverview);

                    ParsedStringTerms keyBrandMeta = brandBucket.getAggregations().get("Meta");

                    long erTotal = 0;
                    for (Terms.Bucket keyBrandMetaBucket : keyBrandMeta.getBuckets()) {
                        parent = er;
                        stackKey = dateKey + brandBucket.getKey() + "_" + keyBrandMetaBucket.getKey() + "_" + dataOverview.getMarket();
                        JSONObject san = getStack(parent, stack, results, stackKey, "all");

                        if (Objects.isNull(san)) {
                            continue;
                        }
                        //同一批数据进行处理
                        initKeyValue(san);
                        putKeyValue(dataOverview, san, "Date", dateKey);
                        putKeyValue(dataOverview, san, "Brand", brandBucket.getKey());
                        putKeyValue(dataOverview, san, "Meta", keyBrandMetaBucket.getKey());
                        putKeyValue(dataOverview, san, "Market", dataOverview.getMarket());

                        getChangePrice(san, keyBrandMetaBucket, null, dataOverview);

                        ParsedStringTerms keyMarketMeta = keyBrandMetaBucket.getAggregations().get("Market");

                        long sanTotal = 0;

                        for (Terms.Bucket keyBrandMetaMarketBucket : keyMarketMeta.getBuckets()) {
                            parent = san;
                            stackKey = dateKey + brandBucket.getKey() + "_" + keyBrandMetaBucket.getKey() + "_" + keyBrandMetaMarketBucket.getKey();
                            JSONObject si = getStack(parent, stack, results, stackKey, "all");

                            if (Objects.isNull(si)) {
                                continue;
                            }

                            //同一批数据进行处理
                            initKeyValue(si);
                            putKeyValue(dataOverview, si, "Date", dateKey);
                            putKeyValue(dataOverview, si, "Brand", brandBucket.getKey());
                            putKeyValue(dataOverview, si, "Meta", keyBrandMetaBucket.getKey());
                            putKeyValue(dataOverview, si, "Market", keyBrandMetaMarketBucket.getKey());

                            // Only leaves take their total straight from a bucket count; every
                            // level above takes the sum of its children. Example: markets with 10
                            // and 5 records under one meta give that meta 15.
                            putKeyValue(dataOverview, si, "Total_Number_of_Verifications", keyBrandMetaMarketBucket.getDocCount());
                            //价变
                            getChangePrice(si, keyBrandMetaMarketBucket, null, dataOverview);
                            sanTotal += keyBrandMetaMarketBucket.getDocCount();
                        }

                        putKeyValue(dataOverview, san, "Total_Number_of_Verifications", sanTotal);
                        erTotal += sanTotal;
                    }

                    putKeyValue(dataOverview, er, "Total_Number_of_Verifications", erTotal);
                    topTotal += erTotal;
                }


                putKeyValue(dataOverview, topDate, "Total_Number_of_Verifications", topTotal);

                // 直接处理除去失败的剩余的值
                for (Terms.Bucket statusBucket : keyStatus.getBuckets()) {
                    if (Objects.equals(statusBucket.getKeyAsString(), "0")) {
                        parent = null;
                        stackKey = dateKey + dataOverview.getBrand() + "_" + dataOverview.getMeta() + "_" + dataOverview.getMarket();
                        // topDate is reused to hold the root found by key under type 0. If the
                        // totals pass never created it, the bucket is skipped.
                        topDate = getStack(parent, stack, results, stackKey, "0");

                        if (Objects.isNull(topDate)) {
                            continue;
                        }

                        ParsedStringTerms keyStatusBrand = statusBucket.getAggregations().get("Brand");
                        topStatusTotal = 0;

                        // The success pass walks the status 0 bucket's own brand, meta and market
                        // buckets. A combination with successes but no node from the totals pass
                        // is skipped, and its successes do not reach the sums above it.
                        for (Terms.Bucket keyStatusBrandBucket : keyStatusBrand.getBuckets()) {
                            parent = topDate;
                            stackKey = dateKey + keyStatusBrandBucket.getKey() + "_" + dataOverview.getMeta() + "_" + dataOverview.getMarket();

                            er = getStack(parent, stack, results, stackKey, "0");

                            if (Objects.isNull(er)) {
                                continue;
                            }

                            ParsedStringTerms keyBrandMeta = keyStatusBrandBucket.getAggregations().get("Meta");

                            long erStatusTotal = 0;

                            for (Terms.Bucket keyBrandMetaBucket : keyBrandMeta.getBuckets()) {
                                parent = er;
                                stackKey = dateKey + keyStatusBrandBucket.getKey() + "_" + keyBrandMetaBucket.getKey() + "_" + dataOverview.getMarket();
                                JSONObject san = getStack(parent, stack, results, stackKey, "0");

                                if (Objects.isNull(san)) {
                                    continue;
                                }

                                ParsedStringTerms keyBrandMetaMarket = keyBrandMetaBucket.getAggregations().get("Market");

                                long sanStatusTotal = 0;

                                for (Terms.Bucket keyBrandMetaMarketBucket : keyBrandMetaMarket.getBuckets()) {
                                    parent = san;
                                    stackKey = dateKey + keyStatusBrandBucket.getKey() + "_" + keyBrandMetaBucket.getKey() + "_" + keyBrandMetaMarketBucket.getKey();
                                    JSONObject si = getStack(parent, stack, results, stackKey, "0");

                                    if (Objects.isNull(si)) {
                                        continue;
                                    }

                                    // A leaf's success rate divides its success count by the total
                                    // written in the totals pass.
                                    putKeyValue(dataOverview, si, "Successful_Verifications", keyBrandMetaMarketBucket.getDocCount());
                                    putKeyValue(dataOverview, si, "Successful_Verifications_Rate", calculateValue(keyBrandMetaMarketBucket.getDocCount(), si.getLongValue("Total_Number_of_Verifications")));

                                    //si成功信息统计完毕
                                    parent = si;
                                    sanStatusTotal += keyBrandMetaMarketBucket.getDocCount();
                                }

                                //san统计开始
                                putKeyValue(dataOverview, san, "Successful_Verifications", sanStatusTotal);
                                putKeyValue(dataOverview, san, "Successful_Verifications_Rate", calculateValue(sanStatusTotal, san.getLongValue("Total_Number_of_Verifications")));
                                erStatusTotal += sanStatusTotal;
                            }
                            // Each upper level's successes are the sum of its children's, and its
                            // rate divides that sum by its own total.
                            putKeyValue(dataOverview, er, "Successful_Verifications", erStatusTotal);
                            putKeyValue(dataOverview, er, "Successful_Verifications_Rate", calculateValue(erStatusTotal, er.getLongValue("Total_Number_of_Verifications")));
                            topStatusTotal += erStatusTotal;
                        }

                        putKeyValue(dataOverview, topDate, "Successful_Verifications", topStatusTotal);
                        putKeyValue(dataOverview, topDate, "Successful_Verifications_Rate", calculateValue(topStatusTotal, topDate.getLongValue("Total_Number_of_Verifications")));
                    }
                }

            }
        }

        return null;
    }

    //获取价变数量
    private void getChangePrice(JSONObject si, Terms.Bucket keyBucket, Histogram.Bucket bucket, DataOverview dataOverview) {
        // Counts price changes under one node from its priceChange terms. The bucket keyed true
        // gives the change count, and the other bucket gives the unchanged count; the two are
        // added to give the base. Records without the field fall in neither bucket and are left
        // out. Example: true 3 and false 57 give changePrice 3, allPrice 60 and Change_Rate from
        // calculateValue(3, 60). The histogram bucket is used when given, otherwise the terms
        // bucket.
        ParsedTerms keyPriceChange = null;
        if (Objects.isNull(bucket)) {
            keyPriceChange = keyBucket.getAggregations().get("priceChange");
        } else {
            keyPriceChange = bucket.getAggregations().get("priceChange");
        }

        long changePrice = 0;
        long allPrice = 0;
        for (Terms.Bucket keyPriceChangeBucket : keyPriceChange.getBuckets()) {
            if (Objects.equals(keyPriceChangeBucket.getKeyAsString(), "true")) {
                changePrice = keyPriceChangeBucket.getDocCount();
            } else {
                allPrice = keyPriceChangeBucket.getDocCount();
            }
        }
        allPrice += changePrice;
        //  计算数量
        putKeyValue(dataOverview, si, "Change_Rate", calculateValue(changePrice, allPrice));
        putKeyValue(dataOverview, si, "changePrice", changePrice);
        putKeyValue(dataOverview, si, "allPrice", allPrice);
    }

    //计算百分比
    @Override
    public String calculateValue(Long docCount, Long totalNumber) {
        // Ratio of two counts for the rate columns. Null inputs count as 0, and a zero total gives
        // null instead of a rate. The division keeps 4 decimals with rounding mode 4, which is
        // BigDecimal's half-up constant; e.g. 1 of 3 gives 0.3333 and 2 of 3 gives 0.6667. The
        // result is then handed to toPercentage.
        if (docCount == null) {
            docCount = 0L;
        }
        if (totalNumber == null) {
            totalNumber = 0L;
        }
        // 将docCount转换为BigDecimal对象
        BigDecimal docCountDecimal = BigDecimal.valueOf(docCount);
        // 将TotalNumberOfVerifications转换为BigDecimal对象
        BigDecimal totalNumberOfVerificationsDecimal = BigDecimal.valueOf(totalNumber);
        // 检查除数是否为0
        if (totalNumberOfVerificationsDecimal.compareTo(BigDecimal.ZERO) == 0) {
            return null;
        }
        // 计算结果并转换为百分比
        BigDecimal result = docCountDecimal.divide(totalNumberOfVerificationsDecimal, 4, 4);
        return toPercentage(result);
    }

    /**
     * Finds or creates a tree node by key in the shared stack. Type 0 only looks up, returning
     * null when the key is absent. Any other type creates the node, stores it under the key and
     * attaches it once: to results when there is no parent, otherwise to the parent's Child list,
     * created on first use. An existing node is returned as it is and not attached again, so its
     * place in the tree is fixed by the call that created it.
     */
    private JSONObject getStack(JSONObject parent, JSONObject stack, List<JSONObject> results, String stackKey, String type) {
        JSONObject topDate = stack.getJSONObject(stackKey);
        if (Objects.isNull(topDate) && Objects.equals(type, "0")) {
            return null;
        }

        if (Objects.isNull(topDate)) {
            //按照查询先后输出，LinkedHashMap
            topDate = new JSONObject(new LinkedHashMap());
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

    @NotNull
    private JSONObject getCustomizationStack(String type, JSONObject stack, JSONObject topDate1, String stackKey, boolean flag, String id) {
        JSONObject stackObject = stack.getJSONObject(stackKey + type);
        if (Objects.isNull(stackObject)) {
            stackObject = new JSONObject(new LinkedHashMap());
            stack.put(stackKey + type, stackObject);
            stackObject.put("ids", new JSONArray());
            stackObject.put("stackKey", stackKey);

            JSONArray resultOriginalObjects = topDate1.getJSONArray(type);
            if (CollectionUtils.isEmpty(resultOriginalObjects)) {
                resultOriginalObjects = new JSONArray();
                topDate1.put(type, resultOriginalObjects);
            }

            resultOriginalObjects.add(stackObject);
        }

        // With flag false the counter is only looked up or created, and nothing is counted.
        if (flag) {
            stackObject.put("topCount", stackObject.getIntValue("topCount") + 1);
            JSONArray ids = stackObject.getJSONArray("ids");
            ids.add(id);
        }
        return stackObject;
    }

    /**
     * Writes a value under rules that keep the first meaningful value. A missing or null key takes
     * any value, null included. An existing value is replaced only when its text is 0 or 0% and
     * the new value is non-null. A key already holding another value, such as 15, keeps it on
     * later calls, so repeated processing of the same nodes neither adds to nor overwrites their
     * counts. dataOverview is not read.
     */
    private JSONObject putKeyValue(DataOverview dataOverview, JSONObject container, String key, Object value) {
        //key不存在，直接增加
        if (Objects.isNull(container.get(key))) {
            container.put(key, value);
        }
        // key 存在，且 存在值 && 重新赋值的值
        if (!Objects.isNull(container.get(key)) && Objects.nonNull(value)) {
            if (Objects.equals(container.getString(key), "0") || Objects.equals(container.getString(key), "0%")) {
                container.put(key, value);
            }
        }
        return container;
    }

    /**
     * Index searched by every query method of this class.
     */
    @Override
    public String getIndex() {
        return "verifydata_log";
    }

    @Override
    public void initKeyValue(JSONObject key) {
        putKeyValue(null, key, "Click_Number_of_Verifications", null);

        putKeyValue(null, key, "First_Number_of_Verifications", null);
        putKeyValue(null, key, "First_Successful_Verifications", null);

        putKeyValue(null, key, "Total_Number_of_Verifications", null);
        putKeyValue(null, key, "Successful_Verifications", null);
        putKeyValue(null, key, "Successful_Verifications_Rate", null);

        putKeyValue(null, key, "Change_Rate", null);//价变率
        putKeyValue(null, key, "Change_Successful_Rate", null);
    }

    /**
     * 解析时间方法。根据输入的日期字符串，将其解析为特定格式的日期字符串
     * <p>
     * 此方法主要用于处理不同格式的日期字符串，包括包含时区偏移的ISO日期字符串和特定格式的Instant日期字符串
     * 它通过检测输入字符串中是否包含"T"和"+"符号来判断日期字符串的格式，并进行相应的解析和转换
     *
     * @param date 待解析的日期字符串
     * @return 解析后的日期字符串，格式为"yyyy-MM-dd"
     */
    @Override
    public String parseTime(String date) {
        // A null date is returned as null.
        if (Objects.isNull(date)) {
            return date;
        }
        // 判断日期字符串是否包含时区偏移
        if (date.contains("T") && date.contains("+")) {
            // Text with a T and a plus sign is parsed with its own offset and keeps the local date
            // written in it. No conversion to Asia/Shanghai happens on this path, so a value
            // ending T23:00:00+08:00 keeps its own day.
            ZonedDateTime zonedDateTime = ZonedDateTime.parse(date);

            LocalDateTime localDateTime = zonedDateTime.toLocalDateTime();

            String pattern = "yyyy-MM-dd";

            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);

            return localDateTime.format(formatter);
        }

        // Anything else is parsed as ISO instant text, such as one ending in Z, and shifted to
        // Asia/Shanghai before the date is taken. So 16:00Z or later falls on the next local day.
        // Text in neither form throws DateTimeParseException to the caller.
        Instant instant = Instant.parse(date);

        LocalDateTime localDateTime = instant
                .atZone(ZoneId.of("Asia/Shanghai"))
                .toLocalDateTime();

        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

        return localDateTime.format(formatter);
    }

    /**
     * Reformats a 12-digit yyyyMMddHHmm time into yyyy-MM-dd HH:mm:ss with seconds 00; e.g. digits
     * ending in 1230 give a time of 12:30:00. New SimpleDateFormat instances per call keep calls
     * independent, since that class is not thread-safe. On a parse failure, null input included,
     * the error is logged and the input comes back unchanged.
     */
    public String parseFormatTime(String date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMddHHmm");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date depDateTime = inputFormat.parse(date);
            return outputFormat.format(depDateTime);
        } catch (Exception e) {
            log.error("VerifyBasicsData类,parseFormatTime方法,", e);
            return date;
        }
    }

    /**
     * Extracts the time of day from yyyy-MM-dd HH:mm:ss.SSS text; other forms throw
     * DateTimeParseException to the caller. LocalTime.toString omits zero seconds and a zero
     * fraction, so 10:15:30.250 gives 10:15:30 while 10:15:00.000 gives 10:15. The cut at the dot
     * removes any remaining fraction.
     */
    public String getTimeFromDateTimeString(String dateTimeString) {
        // 定义日期时间格式
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");

        // 将字符串解析为 LocalDateTime 对象
        LocalDateTime dateTime = LocalDateTime.parse(dateTimeString, formatter);

        // 获取 DateTime 中的 LocalTime 部分
        String time = dateTime.toLocalTime().toString();

        // 去掉 "." 及其后面的字符串
        if (time.contains(".")) {
            time = time.substring(0, time.indexOf("."));
        }

        return time;
    }
}
