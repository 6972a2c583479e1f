/*
 * Builds order-generation report data from two sources: the orderdata_log Elasticsearch index and
 * the relational order tables read through the mappers. Aggregation queries (getBasicsData,
 * getBasicsDataByCid) return date-histogram buckets. processingResult and processingResultByCid
 * walk those buckets into a tree of rows and fill totals, success counts and rates from grouped
 * database counts. Rows are shared through a caller-owned stack object keyed by date plus
 * dimensions, and the status "0" pass only updates rows made by the earlier "all" pass. Detail
 * hits become flat rows, which getCustomizationBasicsDataByDb joins with database orders by
 * orderNo and processingCustomizationResult ranks into top-20 tables.
 */
package com.pribedor.airytrip.service.impl.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.dao.order.OrderBizAirMapper;
import com.pribedor.airytrip.dao.order.OrderBizAirSupplierMapper;
import com.pribedor.airytrip.dao.order.OrderFlightMapper;
import com.pribedor.airytrip.dao.order.OrderGeneralMapper;
import com.pribedor.airytrip.dao.order.OrderPassengerMapper;
import com.pribedor.airytrip.dao.order.OrderSegmentMapper;
import com.pribedor.airytrip.data.DataOverview;
import com.pribedor.airytrip.data.order.OrderGroupGeneral;
import com.pribedor.airytrip.service.impl.data.basic.TopVerifyEnum;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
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
import org.elasticsearch.search.sort.FieldSortBuilder;
import org.elasticsearch.search.sort.SortOrder;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean. When Spring injects BasicsData implementations as an ordered
 * collection, the value 300 sets this bean's place relative to the others.
 */
@Component
@Order(300)
public class OrderBasicsData implements BasicsData {

    private static final Logger log = LoggerFactory.getLogger(OrderBasicsData.class);


    /**
     * Elasticsearch client used by all four query builders. Each search is synchronous, and an
     * IOException leaves the builder's result null.
     */
    @Autowired
    private RestHighLevelClient dataClient;

    /**
     * Supplies the parent order rows for getCustomizationBasicsDataByDb and every grouped count
     * used for totals and success figures.
     */
    @Autowired
    private OrderGeneralMapper orderGeneralMapper;
    /**
     * Flight legs per order; flight_sequence 1 and 2 feed the route and the return time.
     */
    @Autowired
    private OrderFlightMapper orderFlightMapper;
    /**
     * Supplier rows per order, joined into the supplier and provider_name columns.
     */
    @Autowired
    private OrderBizAirSupplierMapper orderBizAirSupplierMapper;

    /**
     * Segment rows per order, giving the distinct flight numbers and carriers.
     */
    @Autowired
    private OrderSegmentMapper orderSegmentMapper;

    /**
     * Passenger rows per order; the first row of each passenger type supplies the fares.
     */
    @Autowired
    private OrderPassengerMapper orderPassengerMapper;

    /**
     * Client rows per order; only the first is read, for group code, click id and device.
     */
    @Autowired
    private OrderBizAirMapper orderBizAirMapper;

    /**
     * Joins database orders with the flat log rows in results and returns one insertion-ordered
     * row per parent order. Each of the five child tables is read in one batch for the whole
     * order-number list and grouped by orderNo, so per-order work is only map lookups. The rows
     * are then narrowed by the optional message, carrier, from and to filters on dataOverview.
     * Every child row must carry a non-null orderNo, because Collectors.groupingBy throws
     * NullPointerException on a null key.
     */
    @Override
    public List<JSONObject> getCustomizationBasicsDataByDb(DataOverview dataOverview, List<JSONObject> results) {
        List<JSONObject> orderInfoParents = null;
        // With log rows present and no explicit ids, orders are loaded by the date range in
        // dataOverview; otherwise the ids drive the lookup.
        if (!CollectionUtils.isEmpty(results) && CollectionUtils.isEmpty(dataOverview.getIds())) {
            orderInfoParents = orderGeneralMapper.getOrderInfoByDate(null, dataOverview);
        } else {
            // No ids and no log rows leave nothing to look up, so an empty list returns before any
            // database call.
            if (CollectionUtils.isEmpty(dataOverview.getIds())) {
                return new ArrayList<>();
            }
            orderInfoParents = orderGeneralMapper.getOrderInfoByIds(null, dataOverview);
        }
        List<JSONObject> orders = new ArrayList<>();
        if (!CollectionUtils.isEmpty(orderInfoParents)) {
            // Order numbers keep the parent order; a repeated parent row repeats its number in
            // every child query.
            List<String> orderNos = orderInfoParents.stream().map(or -> or.getString("orderNo")).collect(Collectors.toList());
            // One query per child table covers every order at once, instead of one query per
            // order.
            List<JSONObject> orderFilghtInfos = orderFlightMapper.getOrderInfos(orderNos);
            Map<String, List<JSONObject>> keyFlightList = orderFilghtInfos.stream().collect(Collectors.groupingBy(or -> or.getString("orderNo")));
            List<JSONObject> orderInfos = orderBizAirSupplierMapper.getOrderInfos(orderNos);
            Map<String, List<JSONObject>> keySupplierList = orderInfos.stream().collect(Collectors.groupingBy(or -> or.getString("orderNo")));
            List<JSONObject> orderSegmentsInfos = orderSegmentMapper.getOrderInfos(orderNos);
            Map<String, List<JSONObject>> keySegmentList = orderSegmentsInfos.stream().collect(Collectors.groupingBy(or -> or.getString("orderNo")));
            List<JSONObject> orderPassengersInfos = orderPassengerMapper.getOrderInfos(orderNos);
            Map<String, List<JSONObject>> keyPassengersList = orderPassengersInfos.stream().collect(Collectors.groupingBy(or -> or.getString("orderNo")));
            List<JSONObject> orderClientInfos = orderBizAirMapper.getOrderInfos(orderNos);
            Map<String, List<JSONObject>> keyClientsList = orderClientInfos.stream().collect(Collectors.groupingBy(or -> or.getString("orderNo")));
            for (JSONObject orderInfoParent : orderInfoParents) {
                // A LinkedHashMap keeps keys in insertion order, so the placeholder order set by
                // initValue becomes the column order of the output.
                JSONObject order = new JSONObject(new LinkedHashMap<>());
                String orderNo = orderInfoParent.getString("orderNo");
                // The row is added first and filled afterwards; later puts change the same object
                // that is already in orders.
                orders.add(order);
                initValue(orderInfoParent, order);
                // orderStatus 1 or 2 marks a failed generation. Any other value counts as success,
                // including a missing one, which getIntValue reads as 0.
                if (Objects.equals(orderInfoParent.getIntValue("orderStatus"), 1) || Objects.equals(orderInfoParent.getIntValue("orderStatus"), 2)) {
                    order.put("Result_of_Order_Generation", "Fail");
                } else {
                    order.put("Result_of_Order_Generation", "Success");
                }

                // The generation time is the parent's create_time, the same value initValue
                // already copied under create_time.
                order.put("Order_Generation_Time", orderInfoParent.getString("create_time"));

                // Suppliers are collected into insertion-ordered sets, so duplicates collapse and
                // first-seen order is kept: rows A, B, A give "A,B".
                List<JSONObject> supplierLists = keySupplierList.get(orderNo);
                if (!CollectionUtils.isEmpty(supplierLists)) {
                    Set<String> supplierStrs = new LinkedHashSet<>();
                    Set<String> supplierErStrs = new LinkedHashSet<>();
                    for (JSONObject supplierList : supplierLists) {
                        supplierStrs.add(supplierList.getString("supplier"));
                        supplierErStrs.add(supplierList.getString("provider_name"));
                    }
                    if (!CollectionUtils.isEmpty(supplierStrs)) {
                        order.put("supplier", String.join(",", supplierStrs));
                    }
                    if (!CollectionUtils.isEmpty(supplierErStrs)) {
                        order.put("provider_name", String.join(",", supplierErStrs));
                        // String.join writes a null element as the text "null", so a lone null
                        // provider becomes "null" and is reset to a real null. A mixed set such as
                        // null and X stays "null,X".
                        if (Objects.equals(order.getString("provider_name"), "null")) {
                            order.put("provider_name", null);
                        }
                    }
                }
                // Overwrites the null placeholder. trace_id below is a new key, so it lands after
                // all placeholder columns.
                order.put("orderNo", orderNo);
                order.put("trace_id", orderInfoParent.getString("trace_id"));
                // A leg with flight_sequence 1 gives the outbound airports and departure time, and
                // sequence 2 gives the return arrival time. A later leg with the same sequence
                // overwrites an earlier one.
                List<JSONObject> flightLists = keyFlightList.get(orderNo);
                if (!CollectionUtils.isEmpty(flightLists)) {
                    for (JSONObject flightList : flightLists) {
                        if (Objects.equals(flightList.getIntValue("flight_sequence"), 1)) {
                            order.put("From", flightList.getString("dep_airport_code"));
                            order.put("Departure_Time", flightList.getString("dep_time"));
                            order.put("To", flightList.getString("arr_airport_code"));
                        }

                        if (Objects.equals(flightList.getIntValue("flight_sequence"), 2)) {
                            order.put("Return_Time", flightList.getString("arr_time"));
                        }

                    }
                    // A non-empty Return_Time marks a round trip (RT), otherwise the order is one
                    // way (OW). Orders with no flight rows keep the null placeholder.
                    if (StringUtils.isNotEmpty(order.getString("Return_Time"))) {
                        order.put("Oneway_Roundtrip", "RT");
                    } else {
                        order.put("Oneway_Roundtrip", "OW");
                    }

                }

                // Distinct flight numbers and carriers are kept in first-seen order. The
                // comma-joined Airline text is what the carrier filter and
                // processingCustomizationResult split on.
                List<JSONObject> segmentLists = keySegmentList.get(orderNo);
                if (!CollectionUtils.isEmpty(segmentLists)) {
                    Set<String> flightNoStrs = new LinkedHashSet<>();
                    Set<String> carrerStrs = new LinkedHashSet<>();
                    for (JSONObject segmentList : segmentLists) {
                        flightNoStrs.add(segmentList.getString("flight_no"));
                        carrerStrs.add(segmentList.getString("carrier"));
                    }
                    // A null carrier joins as the text "null", so it later counts as a carrier
                    // value of its own in the ranking.
                    order.put("Flight", String.join(",", flightNoStrs));
                    order.put("Airline", String.join(",", carrerStrs));
                }

                List<JSONObject> passengersLists = keyPassengersList.get(orderNo);
                if (!CollectionUtils.isEmpty(passengersLists)) {
                    // Passengers are split by type code; only ADT, CHD and INF are read, each from
                    // the first row of its group. Every matching type writes Currency, and
                    // groupingBy gives no iteration order, so with mixed currencies the last type
                    // visited decides the value.
                    Map<String, List<JSONObject>> keyPassengersTypeLists = passengersLists.stream().
                            collect(Collectors.groupingBy(or -> or.getString("passenger_type")));
                    keyPassengersTypeLists.forEach((type, list) -> {
                        if (Objects.equals("ADT", type) && !CollectionUtils.isEmpty(list)) {
                            JSONObject keyPassengersTypeValue = list.get(0);
                            // Fares and taxes are read as BigDecimal; a missing value leaves null.
                            order.put("Adult_Fare", keyPassengersTypeValue.getBigDecimal("order_price"));
                            order.put("Adult_Taxes_Fees", keyPassengersTypeValue.getBigDecimal("order_tax"));
                            order.put("Currency", keyPassengersTypeValue.getString("currency"));
                        }

                        if (Objects.equals("CHD", type) && !CollectionUtils.isEmpty(list)) {
                            JSONObject keyPassengersTypeValue = list.get(0);
                            order.put("Child_Fare", keyPassengersTypeValue.getBigDecimal("order_price"));
                            order.put("Child_Taxes_Fees", keyPassengersTypeValue.getBigDecimal("order_tax"));
                            order.put("Currency", keyPassengersTypeValue.getString("currency"));
                        }

                        if (Objects.equals("INF", type) && !CollectionUtils.isEmpty(list)) {
                            JSONObject keyPassengersTypeValue = list.get(0);
                            order.put("Infant_Fare", keyPassengersTypeValue.getBigDecimal("order_price"));
                            order.put("Infant_Taxes_Fees", keyPassengersTypeValue.getBigDecimal("order_tax"));
                            order.put("Currency", keyPassengersTypeValue.getString("currency"));
                        }
                    });
                }
                // Only the first client row counts for an order.
                List<JSONObject> clientsLists = keyClientsList.get(orderNo);
                if (!CollectionUtils.isEmpty(clientsLists)) {
                    JSONObject client = clientsLists.get(0);
                    String groupCode = client.getString("group_code");
                    order.put("userGroupCode", groupCode);
                    String metaClickId = client.getString("meta_click_id");
                    order.put("metaClickId", metaClickId);
                    String orderClientInfo = client.getString("order_client_info");
                    // order_client_info holds JSON text, and its userAgent is reduced to a device
                    // class. The iPhone check runs first, so an agent naming both iPhone and
                    // Android is classed as iPhone. An agent containing "Android" gives
                    // "Android,h5", any other non-empty agent gives "web", and an empty one leaves
                    // Device null.
                    if (!StringUtils.isEmpty(orderClientInfo)) {
                        JSONObject orderClientInfoObject = JSON.parseObject(orderClientInfo);
                        String userAgent = orderClientInfoObject.getString("userAgent");
                        if (StringUtils.isNotEmpty(userAgent)) {
                            if (userAgent.contains("iPhone") || userAgent.contains("iphone")) {
                                userAgent = "iPhone,h5";
                            } else if (userAgent.contains("Android") || userAgent.contains("android")) {
                                userAgent = "Android,h5";
                            } else {
                                userAgent = "web";
                            }
                            order.put("Device", userAgent);
                        }

                    }
                }
                // The log rows are regrouped by orderNo for every order. Rows without orderNo are
                // dropped first, so groupingBy never sees a null key.
                if (!CollectionUtils.isEmpty(results)) {
                    Map<String, List<JSONObject>> keyOrderNoList = results.stream().filter(or -> Objects.nonNull(or.getString("orderNo"))).collect(Collectors.groupingBy(or -> or.getString("orderNo")));
                    List<JSONObject> orderExtInfos = keyOrderNoList.get(orderNo);
                    if (!CollectionUtils.isEmpty(orderExtInfos)) {
                        // When several log rows share an order number, each one overwrites
                        // RedirectId, priceChange, id and status, so the last one wins.
                        for (JSONObject orderExtInfo : orderExtInfos) {
                            String status = orderExtInfo.getString("status");
                            String msg = orderExtInfo.getString("Order_Generation_Failure_Reasons");
                            order.put("RedirectId", orderExtInfo.getString("RedirectId"));
                            order.put("priceChange", orderExtInfo.getBoolean("priceChange"));
                            order.put("id", orderExtInfo.getString("id"));
                            order.put("status", status);
                            // A failure reason is copied only for a non-"0" status that has a
                            // message; a null status also counts as non-"0".
                            if (!Objects.equals(status, "0") && Objects.nonNull(msg)) {
                                order.put("Order_Generation_Failure_Reasons", msg);
                            }
                        }
                    }
                }
            }
        }
        // Each filter applies only when its dataOverview field is non-empty. The message must
        // match exactly, while carrier, from and to are substring tests: carrier "XX" keeps
        // Airline "XX,YY". StringUtils.contains is false for a null column, so once a filter is
        // set, rows lacking that column are dropped.
        return orders.stream().filter(order -> {
            if (StringUtils.isNotEmpty(dataOverview.getMessage())) {
                return Objects.equals(dataOverview.getMessage(), order.getString("Order_Generation_Failure_Reasons"));
            }
            return Boolean.TRUE;
        }).filter(order -> {
            if (StringUtils.isNotEmpty(dataOverview.getCarrier())) {
                return StringUtils.contains(order.getString("Airline"), dataOverview.getCarrier());
            }
            return Boolean.TRUE;
        }).filter(order -> {
            if (StringUtils.isNotEmpty(dataOverview.getFrom())) {
                return StringUtils.contains(order.getString("From"), dataOverview.getFrom());
            }
            return Boolean.TRUE;
        }).filter(order -> {
            if (StringUtils.isNotEmpty(dataOverview.getTo())) {
                return StringUtils.contains(order.getString("To"), dataOverview.getTo());
            }
            return Boolean.TRUE;
        }).collect(Collectors.toList());
    }

    /**
     * Seeds a fixed set of columns: five context values copied from the parent row, then null
     * placeholders. Putting them first fixes the column order in the LinkedHashMap and makes every
     * key present even when no child data fills it.
     */
    private void initValue(JSONObject orderInfoParent, JSONObject order) {
        order.put("create_time", orderInfoParent.getString("create_time"));
        order.put("cid", orderInfoParent.getString("cid"));
        order.put("brand", orderInfoParent.getString("brand"));
        order.put("meta", orderInfoParent.getString("meta"));
        order.put("market", orderInfoParent.getString("market"));
        order.put("supplier", null);
        order.put("provider_name", null);
        order.put("orderNo", null);
        order.put("From", null);
        order.put("Departure_Time", null);
        order.put("To", null);
        order.put("Return_Time", null);
        order.put("Flight", null);
        order.put("Adult_Fare", null);
        order.put("Adult_Taxes_Fees", null);
        order.put("Child_Fare", null);
        order.put("Child_Taxes_Fees", null);
        order.put("Infant_Fare", null);
        order.put("Infant_Taxes_Fees", null);
        order.put("Currency", null);
        order.put("RedirectId", null);
        order.put("Device", null);
        order.put("Oneway_Roundtrip", null);
        order.put("Order_Generation_Time", null);
        order.put("Result_of_Order_Generation", null);
        order.put("Order_Generation_Failure_Reasons", null);
        order.put("Airline", null);
    }

    //详情检索
    @Override
    public SearchResponse getBasicsDetailData(DataOverview dataOverview) {
        // Detail query: hits between getStartDateTop and getEndDateBottom, both ends inclusive,
        // narrowed by optional exact-term filters on cid, brand, meta and market. The filters run
        // in filter context, so they do not affect scoring. An IOException is logged and null is
        // returned, so callers must check the result before reading hits.
        SearchResponse search = null;
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        BoolQueryBuilder boolQuery = QueryBuilders.boolQuery();
        boolQuery.filter(QueryBuilders.rangeQuery("@timestamp").gte(dataOverview.getStartDateTop()).lte(dataOverview.getEndDateBottom()));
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
        // Up to 60000 hits come back in a single response; there is no paging.
        searchSourceBuilder.size(60000);

        // isFormat selects oldest-first order; otherwise the newest hits come first.
        if (dataOverview.isFormat()) {
            searchSourceBuilder.sort(new FieldSortBuilder("@timestamp").order(SortOrder.ASC));
        } else {
            searchSourceBuilder.sort(new FieldSortBuilder("@timestamp").order(SortOrder.DESC));
        }

        //调用封装的方法执行Elasticsearch查询，并返回查询结果
        SearchRequest searchRequest = new SearchRequest(getIndex());
        // 设置 SearchRequest 的 SearchSource
        searchRequest.source(searchSourceBuilder);
        try {
            search = this.dataClient.search(searchRequest, RequestOptions.DEFAULT);
        } catch (IOException e) {
            log.error("OrderBasicsData,getBasicsDetailData", e);
        }
        return search;
    }

    @Override
    public JSONObject processingDetailResult(SearchResponse searchResponse, JSONObject stack, List<JSONObject> results, DataOverview dataOverview) {

        return null;
    }

    /**
     * Collects each distinct non-empty msg from the hits into the caller's set. The return value
     * is always null, so output flows only through result. parsed_json is read as text and parsed
     * again, and a hit with an empty source or no parsed_json is skipped.
     */
    @Override
    public JSONObject processingDetailResult(SearchResponse searchResponse, Set<String> result) {
        for (SearchHit hit : searchResponse.getHits().getHits()) {
            String sourceAsString = hit.getSourceAsString();
            if (!StringUtils.isEmpty(sourceAsString)) {
                JSONObject parse = JSON.parseObject(hit.getSourceAsString());
                String parsedJson = parse.getString("parsed_json");
                if (!StringUtils.isEmpty(parsedJson)) {
                    JSONObject parsedJsonObject = JSON.parseObject(parsedJson);
                    if (StringUtils.isNotEmpty(parsedJsonObject.getString("msg"))) {
                        result.add(parsedJsonObject.getString("msg"));
                    }
                }
            }
        }
        return null;
    }

    /**
     * Turns each hit into one flat row appended to results and gathers non-empty verifyRefTraceId
     * values into verifyRefTraceIds; always returns null. Each row is added before it is filled,
     * so a hit with an empty source still leaves a row that holds only its document id.
     */
    @Override
    public JSONObject processingDetailResult(SearchResponse searchResponse, JSONObject stack, List<JSONObject> results, DataOverview dataOverview, List<String> verifyRefTraceIds) {
        for (SearchHit hit : searchResponse.getHits().getHits()) {
            // The LinkedHashMap keeps the row's columns in the order they are put.
            JSONObject res = new JSONObject(new LinkedHashMap<>());
            String documentId = hit.getId();
            res.put("id", documentId);
            results.add(res);
            String sourceAsString = hit.getSourceAsString();
            if (!StringUtils.isEmpty(sourceAsString)) {
                JSONObject parse = JSON.parseObject(hit.getSourceAsString());
                // The generation time is read from timestamp in the source, not from @timestamp.
                String timestamp = parse.getString("timestamp");
                res.put("Order_Generation_Time", timestamp);
                String parsedJson = parse.getString("parsed_json");
                if (!StringUtils.isEmpty(parsedJson)) {
                    JSONObject parsedJsonObject = JSON.parseObject(parsedJson);
                    String traceId = parsedJsonObject.getString("traceId");
                    res.put("traceId", traceId);
                    String status = parsedJsonObject.getString("status");
                    // Status "0" means success; any other value, including a missing one, is shown
                    // as failure. The raw status is also kept, for the status checks in
                    // getCustomizationBasicsDataByDb and processingCustomizationResult.
                    res.put("Status", Objects.equals(status, "0") ? "生单成功 Success" : "生单失败 Failure");
                    res.put("status", status);
                    if (!Objects.equals(status, "0")) {
                        res.put("Result_of_Order_Generation", "失败Failure");
                    } else {
                        res.put("Result_of_Order_Generation", "成功Success");
                    }
                    String reqType = parsedJsonObject.getString("reqType");
                    res.put("reqType", reqType);
                    String msg = parsedJsonObject.getString("msg");
                    res.put("Order_Generation_Failure_Reasons", msg);
                    // getLongValue reads a missing value as 0. With searchTimeAt 1000 and
                    // reponseTimeAt 1350, the time consumption is 350, in the same unit as the two
                    // fields.
                    Long searchTimeAt = parsedJsonObject.getLongValue("searchTimeAt");
                    Long reponseTimeAt = parsedJsonObject.getLongValue("reponseTimeAt");
                    res.put("Time_Consumption", reponseTimeAt - searchTimeAt);
                    String platformContext = parsedJsonObject.getString("platformContext");
                    // RedirectId is set only for a non-empty clickId; the four context values are
                    // copied even when null.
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
                    // The null checks on baseRequestObject cover a missing baseRequest;
                    // verifyRefTraceId and orderNo are then null.
                    JSONObject baseRequestObject = JSON.parseObject(baseRequest);
                    String verifyRefTraceId = Objects.isNull(baseRequestObject) ? null : baseRequestObject.getString("verifyRefTraceId");
                    // Only non-empty ids are added to the list, but the row keeps the value even
                    // when it is null.
                    if (!StringUtils.isEmpty(verifyRefTraceId)) {
                        verifyRefTraceIds.add(verifyRefTraceId);
                    }
                    res.put("VerifyRefTraceId", verifyRefTraceId);
                    // orderNo is the join key that getCustomizationBasicsDataByDb matches against
                    // database orders.
                    String orderNo = Objects.isNull(baseRequestObject) ? null : baseRequestObject.getString("orderNo");
                    res.put("orderNo", orderNo);
                    String environment = parsedJsonObject.getString("environment");
                    // Uses the same device classing as the database path, with a label prefix on
                    // the value. An empty agent leaves Device unset.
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
            }
        }
        return null;
    }

    /**
     * 自定义获取数据总量
     */
    @Override
    public SearchResponse getCustomizationBasicsData(DataOverview dataOverview) {
        // Uses the same time window and term filters as the detail query, but applies no sort, so
        // hit order is left to Elasticsearch. Results are still capped at 60000 hits with no
        // paging, and an IOException is logged and returns null.
        SearchResponse search = null;
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        BoolQueryBuilder boolQuery = QueryBuilders.boolQuery();
        boolQuery.filter(QueryBuilders.rangeQuery("@timestamp").gte(dataOverview.getStartDateTop()).lte(dataOverview.getEndDateBottom()));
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
        searchSourceBuilder.size(60000);

        //调用封装的方法执行Elasticsearch查询，并返回查询结果
        SearchRequest searchRequest = new SearchRequest(getIndex());
        // 设置 SearchRequest 的 SearchSource
        searchRequest.source(searchSourceBuilder);
        try {
            search = this.dataClient.search(searchRequest, RequestOptions.DEFAULT);
        } catch (IOException e) {
            log.error("OrderBasicsData,getCustomizationBasicsData", e);
        }
        return search;
    }

    /**
     * Finds or creates the counter for one value of one ranking type, keyed in stack by stackKey
     * plus type. A new counter starts with an empty ids array and is also appended to
     * resultOriginal's array for that type. When flag is set, topCount rises by one and a
     * non-empty id is recorded: route "AAA-BBB" met twice gives topCount 2 and both ids. A null
     * stackKey forms the text "null" plus type, so all such rows share one counter whose stackKey
     * is null.
     */
    @NotNull
    private JSONObject getCustomizationStack(String type, JSONObject stack, JSONObject resultOriginal,
                                             String stackKey, boolean flag, String id) {
        JSONObject stackObject = stack.getJSONObject(stackKey + type);
        //第一次
        if (Objects.isNull(stackObject)) {
            stackObject = new JSONObject(new LinkedHashMap<>());
            stack.put(stackKey + type, stackObject);
            stackObject.put("ids", new JSONArray());
            stackObject.put("stackKey", stackKey);
            //先放进结果集
            JSONArray resultOriginalObjects = resultOriginal.getJSONArray(type);
            // Creates the type's array when its first counter appears.
            if (CollectionUtils.isEmpty(resultOriginalObjects)) {
                resultOriginalObjects = new JSONArray();
                resultOriginal.put(type, resultOriginalObjects);
            }
            // Appending the same object links resultOriginal to the stack entry, so later
            // increments show up in the ranking without copying.
            resultOriginalObjects.add(stackObject);
        }
        if (flag) {
            // A missing topCount reads as 0, so the first counted call sets it to 1.
            stackObject.put("topCount", stackObject.getIntValue("topCount") + 1);
            JSONArray ids = stackObject.getJSONArray("ids");
            if (!StringUtils.isEmpty(id)) {
                ids.add(id);
            }
        }
        return stackObject;
    }

    /**
     * Ranks the joined order rows. Every row counts toward its route. Failures also count toward
     * their route and failure message, and price changes toward their route. Each carrier in
     * Airline gets the same kinds of counts. The counters are then sorted by count and laid out by
     * rank: row i holds the i-th entry of every type, up to 20 rows, and trailing rows with no
     * entry are dropped.
     */
    @Override
    public List<Map<String, JSONObject>> processingCustomizationResult(SearchResponse searchResponse, JSONObject stack, List<JSONObject> results, DataOverview dataOverview) {
        JSONObject resultOriginal = new JSONObject();
        for (JSONObject result : results) {

            // id is the log document id copied by getCustomizationBasicsDataByDb; it is recorded
            // in every counter this row feeds.
            String documentId = result.getString("id");
            String msg = result.getString("Order_Generation_Failure_Reasons");
            // Route keys join From and To with a dash: AAA and BBB give "AAA-BBB", and missing
            // airports give "null-null".
            String oriCode = result.getString("From");
            String destCode = result.getString("To");
            String status = result.getString("status");
            // 航线
            getCustomizationStack(TopVerifyEnum.LINE.getType(), stack, resultOriginal, oriCode + "-" + destCode, Boolean.TRUE, documentId);

            // Any status other than "0" counts as failure, including a null status on an order
            // that no log row matched.
            if (!Objects.equals(status, "0")) {
                getCustomizationStack(TopVerifyEnum.LINE_FAIL.getType(), stack, resultOriginal, oriCode + "-" + destCode, Boolean.TRUE, documentId);
                getCustomizationStack(TopVerifyEnum.FAIL_MESSAGE.getType(), stack, resultOriginal, msg, Boolean.TRUE, documentId);
            }

            Boolean priceChange = result.getBoolean("priceChange");

            // A null priceChange counts as no change.
            if (Objects.nonNull(priceChange) && priceChange) {
                getCustomizationStack(TopVerifyEnum.CHANGE_PRICE_LINE.getType(), stack, resultOriginal, oriCode + "-" + destCode, Boolean.TRUE, documentId);
            }

            String airline = result.getString("Airline");


            if (!StringUtils.isEmpty(airline)) {
                // Each carrier listed in Airline is counted under the same document id: "XX,YY"
                // adds one to XX and one to YY.
                String[] carriers = airline.split(",");

                for (String carrier : carriers) {
                    if (!Objects.isNull(carrier)) {
                        getCustomizationStack(TopVerifyEnum.CARRIER.getType(), stack, resultOriginal, carrier, Boolean.TRUE, documentId);
                        if (!Objects.equals(status, "0")) {
                            getCustomizationStack(TopVerifyEnum.CARRIER_FAIL.getType(), stack, resultOriginal, carrier, Boolean.TRUE, documentId);
                        }

                        if (Objects.nonNull(priceChange) && priceChange) {
                            getCustomizationStack(TopVerifyEnum.CHANGE_PRICE_CARRIER.getType(), stack, resultOriginal, carrier, Boolean.TRUE, documentId);
                        }
                    }
                }
            }


        }
        // Twenty rank rows are prepared up front, each mapping every type to an empty object, so
        // all rows carry the same columns in getAllTypes order.
        List<Map<String, JSONObject>> topOrders = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            Map<String, JSONObject> typeMap = new LinkedHashMap<>();
            for (String type : TopVerifyEnum.getAllTypes()) {
                typeMap.put(type, new JSONObject());
            }
            topOrders.add(typeMap);
        }
        // i is the rank within one type; it is an AtomicInteger because the lambda cannot change a
        // plain local. Once i passes 19, the return only skips the current element, so entries
        // beyond the twentieth are visited but not placed.
        getSequenceMaps(resultOriginal).forEach((type, list) -> {
            AtomicInteger i = new AtomicInteger();
            list.forEach(top -> {
                JSONObject topObject = (JSONObject) top;
                // 最多只取前20
                if (i.get() > 19) {
                    return;
                }
                JSONObject mapTypeJSONObject = null;
                // Row i of the prepared table; i is at most 19 here, so the get stays in bounds.
                Map<String, JSONObject> mapJSONObject = topOrders.get(i.get());
                // Only the seven types checked here are copied. For any other type the slot stays
                // null and the entry is skipped, though the rank still advances.
                if (Objects.equals(type, TopVerifyEnum.LINE.getType())) {
                    mapTypeJSONObject = mapJSONObject.get(type);
                }
                if (Objects.equals(type, TopVerifyEnum.CARRIER.getType())) {

                    mapTypeJSONObject = mapJSONObject.get(type);
                }
                if (Objects.equals(type, TopVerifyEnum.LINE_FAIL.getType())) {
                    mapTypeJSONObject = mapJSONObject.get(type);
                }
                if (Objects.equals(type, TopVerifyEnum.CARRIER_FAIL.getType())) {
                    mapTypeJSONObject = mapJSONObject.get(type);
                }
                if (Objects.equals(type, TopVerifyEnum.CHANGE_PRICE_LINE.getType())) {
                    mapTypeJSONObject = mapJSONObject.get(type);
                }
                if (Objects.equals(type, TopVerifyEnum.CHANGE_PRICE_CARRIER.getType())) {
                    mapTypeJSONObject = mapJSONObject.get(type);
                }
                if (Objects.equals(type, TopVerifyEnum.FAIL_MESSAGE.getType())) {
                    mapTypeJSONObject = mapJSONObject.get(type);
                }
                if (Objects.nonNull(mapTypeJSONObject)) {
                    // The ranked counter's count, key and ids fill that type's slot in row i.
                    mapTypeJSONObject.put("topCount", topObject.getIntValue("topCount"));
                    mapTypeJSONObject.put("stackKey", topObject.getString("stackKey"));
                    mapTypeJSONObject.put("ids", topObject.getJSONArray("ids"));
                }
                // The rank advances once per entry, so entry n lands in row n.
                i.getAndIncrement();
            });
        });

        // A row is dropped when every slot is still empty. Ranks fill from 0 upward in each type,
        // so empty rows occur only at the tail: if the largest type has 3 entries, 3 rows remain.
        for (int i = 0; i < topOrders.size(); i++) {
            // The AtomicReference lets the lambda clear the flag; it stays true only if every slot
            // in the row is empty.
            AtomicReference<Boolean> exit = new AtomicReference<>(true);
            topOrders.get(i).forEach((k, v) -> {
                if (!v.isEmpty()) {
                    exit.set(false);
                }
            });
            if (exit.get()) {
                topOrders.set(i, null);
            }
        }
        return topOrders.stream().filter(Objects::nonNull).collect(Collectors.toList());
    }

    /**
     * Sorts each type's counter array in place by topCount, highest first, and returns the arrays
     * keyed by type in getAllTypes order. Types with no counters are left out. Counts 3, 7, 5 come
     * out as 7, 5, 3.
     */
    @NotNull
    private Map<String, JSONArray> getSequenceMaps(JSONObject resultOriginal) {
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
                    // Swapping the arguments to Integer.compare gives descending order without the
                    // overflow risk of subtracting counts.
                    return Integer.compare(count2, count1);
                }
            });
            tops.put(type, typeArray);
        }
        return tops;
    }


    /**
     * 按日期聚合 cid 及生单状态
     */
    @Override
    public SearchResponse getBasicsDataByCid(DataOverview dataOverview) {
        // Aggregation query over the same window and filters. Buckets are cut in the Asia/Shanghai
        // zone, so daily buckets start at local midnight. Each date bucket carries a Cid terms
        // breakdown and a Status terms breakdown with Cid beneath it, which processingResultByCid
        // reads by those names. An IOException is logged and returns null.
        SearchResponse search = null;
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        BoolQueryBuilder boolQuery = QueryBuilders.boolQuery();
        boolQuery.filter(QueryBuilders.rangeQuery("@timestamp").gte(dataOverview.getStartDateTop()).lte(dataOverview.getEndDateBottom()));
        //dateHistogramAggregationBuilder 按小时或按天聚合
        DateHistogramAggregationBuilder dateHistogramAggregationBuilder = null;
        if (Objects.equals(dataOverview.getGroupByType(), "hour")) {
            // For "hour", each bucket spans getHour() hours, so 6 gives buckets starting at 00:00,
            // 06:00, 12:00 and 18:00 local time; any other grouping uses calendar days.
            dateHistogramAggregationBuilder = AggregationBuilders.dateHistogram("Date").field("@timestamp").fixedInterval(DateHistogramInterval.hours(dataOverview.getHour())).timeZone(ZoneId.of("Asia/Shanghai"));
        } else {
            dateHistogramAggregationBuilder = AggregationBuilders.dateHistogram("Date").field("@timestamp").calendarInterval(DateHistogramInterval.DAY).timeZone(ZoneId.of("Asia/Shanghai"));
        }
        // 3.日期聚合构建(3,Cid Site)
        dateHistogramAggregationBuilder
                .subAggregation(AggregationBuilders.terms("Cid").field("parsed_json.platformContext.cid").size(150));

        // 5.日期聚合构建(5,status)
        dateHistogramAggregationBuilder.subAggregation(AggregationBuilders.terms("Status").
                field("parsed_json.status").
                subAggregation(AggregationBuilders.terms("Cid").field("parsed_json.platformContext.cid").size(150)));


        // At most 150 cid values are kept per date bucket and per status bucket; further cids are
        // not returned.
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
        // Size 0 returns no hits, only the aggregations.
        searchSourceBuilder.size(0);
        searchSourceBuilder.aggregation(dateHistogramAggregationBuilder);
        //调用封装的方法执行Elasticsearch查询，并返回查询结果
        SearchRequest searchRequest = new SearchRequest(getIndex());
        // 设置 SearchRequest 的 SearchSource
        searchRequest.source(searchSourceBuilder);
        try {
            search = this.dataClient.search(searchRequest, RequestOptions.DEFAULT);
        } catch (IOException e) {
            log.error("OrderBasicsData,getBasicsDataByCid", e);
        }
        return search;
    }

    /**
     * 按日期、cid 汇总总单量、下单成功量、下单成功率
     */
    @Override
    public JSONObject processingResultByCid(SearchResponse searchResponse, JSONObject stack, List<JSONObject> results, DataOverview dataOverview) {
        // Builds a two-level tree per date. The top row is keyed by the converted bucket key plus
        // the requested cid, and each cid bucket adds a child keyed by the same prefix plus that
        // cid: prefix D with cid c1 gives "Dc1". Totals and success counts come from the database
        // maps by those keys, reading 0 when missing; Elasticsearch only decides which rows exist.
        // The method returns null, and its output is the rows added to results and stack. It does
        // nothing when there are no aggregations.
        Aggregations aggregations = searchResponse.getAggregations();
        if (Objects.nonNull(aggregations)) {
            //根据日期，cid取对应的总单量数据
            Map<String, Long> dbOrderAllGroupInfo = getDbOrderAllGroupInfo(dataOverview);
            //根据日期，cid取对应，下单成功
            Map<String, Long> dbOrderSuccessGroupInfo = getDbOrderSuccessGroupInfo(dataOverview);

            ParsedDateHistogram dateTerms = aggregations.get("Date");
            for (Histogram.Bucket dateBucket : dateTerms.getBuckets()) {
                JSONObject parent = null;
                String dateKey = parseTime(dateBucket.getKeyAsString(), dataOverview);
                // Without a cid filter getCid() is null, so the top key becomes the prefix
                // followed by "null".
                String stackKey = dateKey + dataOverview.getCid();
                // A null parent makes the new row a top-level entry in results.
                JSONObject topDate = this.getStack(parent, stack, results, stackKey, "all");
                if (Objects.isNull(topDate)) {
                    continue;
                }
                // 初始化统计字段
                this.initKeyValue(topDate);
                this.putKeyValue(dataOverview, topDate, "Date", dateKey);
                this.putKeyValue(dataOverview, topDate, "Cid", dataOverview.getCid());
                this.putKeyValue(dataOverview, topDate, "Total_Generate_Orders", dbOrderAllGroupInfo.getOrDefault(stackKey, 0L));
                // This class never writes First_Number_of_Verifications. When the row lacks it,
                // the value reads as 0 and calculateValue returns null for the rate.
                this.putKeyValue(dataOverview, topDate, "Verification_Generation_Rate", this.calculateValue(topDate.getLongValue("Total_Generate_Orders"), topDate.getLongValue("First_Number_of_Verifications")));

                // Cid维度
                ParsedTerms keyCid = dateBucket.getAggregations().get("Cid");
                // Status维度
                ParsedTerms keyStatus = dateBucket.getAggregations().get("Status");

                // Each cid bucket becomes a child of this date's top row.
                for (Terms.Bucket cidBucket : keyCid.getBuckets()) {
                    // 父级已改变
                    parent = topDate;
                    // With a cid filter c1, the only cid bucket is c1, whose key equals the top
                    // key. getStack then returns the top row itself instead of adding a child.
                    stackKey = dateKey + cidBucket.getKey();
                    JSONObject er = this.getStack(parent, stack, results, stackKey, "all");
                    if (Objects.isNull(er)) {
                        continue;
                    }
                    // 初始化统计字段
                    this.initKeyValue(er);
                    this.putKeyValue(dataOverview, er, "Date", dateKey);
                    this.putKeyValue(dataOverview, er, "Cid", cidBucket.getKey());
                    this.putKeyValue(dataOverview, er, "Total_Generate_Orders", dbOrderAllGroupInfo.getOrDefault(stackKey, 0L));
                    this.putKeyValue(dataOverview, er, "Verification_Generation_Rate", this.calculateValue(er.getLongValue("Total_Generate_Orders"), er.getLongValue("First_Number_of_Verifications")));
                }

                for (Terms.Bucket statusBucket : keyStatus.getBuckets()) {
                    // Only the success bucket, status "0", is read; other statuses are skipped.
                    if (Objects.equals(statusBucket.getKeyAsString(), "0")) {
                        parent = null;
                        stackKey = dateKey + dataOverview.getCid();
                        // Type "0" only looks up rows made by the pass above and returns null for
                        // keys it never made, so success data never adds rows.
                        JSONObject top = this.getStack(parent, stack, results, stackKey, "0");
                        if (Objects.isNull(top)) {
                            continue;
                        }
                        this.putKeyValue(dataOverview, top, "Successful_Order_Generations", dbOrderSuccessGroupInfo.getOrDefault(stackKey, 0L));
                        // The rate is success divided by the row's total: 45 of 60 gives 0.7500
                        // before toPercentage, and a total of 0 gives null.
                        this.putKeyValue(dataOverview, top, "Successful_Order_Generation_Rate", this.calculateValue(dbOrderSuccessGroupInfo.getOrDefault(stackKey, 0L), top.getLongValue("Total_Generate_Orders")));

                        ParsedStringTerms keyStatusCid = statusBucket.getAggregations().get("Cid");
                        for (Terms.Bucket keyStatusCidBucket : keyStatusCid.getBuckets()) {
                            parent = top;
                            stackKey = dateKey + keyStatusCidBucket.getKey();
                            JSONObject er = this.getStack(parent, stack, results, stackKey, "0");
                            if (Objects.isNull(er)) {
                                continue;
                            }
                            this.putKeyValue(dataOverview, er, "Successful_Order_Generations", dbOrderSuccessGroupInfo.getOrDefault(stackKey, 0L));
                            this.putKeyValue(dataOverview, er, "Successful_Order_Generation_Rate", this.calculateValue(dbOrderSuccessGroupInfo.getOrDefault(stackKey, 0L), er.getLongValue("Total_Generate_Orders")));
                        }
                    }
                }
            }
            // A second pass writes database counts into every stack row whose key matches, which
            // also reaches rows whose date had no success bucket. putKeyValue only replaces
            // missing, "0" or "0%" values, so figures already written stay. Errors are logged and
            // swallowed, so the built rows are kept.
            try {
                dbOrderAllGroupInfo.forEach((key, v) -> {
                    JSONObject orderObj = stack.getJSONObject(key);
                    if (orderObj != null) {
                        this.putKeyValue(dataOverview, orderObj, "Total_Generate_Orders", dbOrderAllGroupInfo.getOrDefault(key, 0L));
                        this.putKeyValue(dataOverview, orderObj, "Verification_Generation_Rate", this.calculateValue(orderObj.getLongValue("Total_Generate_Orders"), orderObj.getLongValue("First_Number_of_Verifications")));
                    }
                });
            } catch (Exception e) {
                log.error("OrderBasicsData类,processingResult cid方法,dbOrderAllGroupInfo error", e);
            }

            try {
                dbOrderSuccessGroupInfo.forEach((key, v) -> {
                    JSONObject orderObj = stack.getJSONObject(key);
                    if (orderObj != null) {
                        this.putKeyValue(dataOverview, orderObj, "Successful_Order_Generations", dbOrderSuccessGroupInfo.getOrDefault(key, 0L));
                        this.putKeyValue(dataOverview, orderObj, "Successful_Order_Generation_Rate", this.calculateValue(dbOrderSuccessGroupInfo.getOrDefault(key, 0L), orderObj.getLongValue("Total_Generate_Orders")));
                    }
                });
            } catch (Exception e) {
                log.error("OrderBasicsData类,processingResult cid方法,dbOrderSuccessGroupInfo error", e);
            }

        }
        return null;
    }

    /**
     * Counts all orders (null status argument) grouped eight ways and merges them into one map
     * keyed by getKeyStr. Within one query, a repeated key keeps its first count; across queries,
     * a later putAll overwrites an earlier one with the same key. Lookups only hit when getKeyStr
     * yields the same text as the stack keys built in processingResult and processingResultByCid.
     * A null count makes Collectors.toMap throw NullPointerException.
     */
    public Map<String, Long> getDbOrderAllGroupInfo(DataOverview dataOverview) {
//        传 null，代表统计总单量
        List<OrderGroupGeneral> orderGroupInfoByDateAll = orderGeneralMapper.getOrderGroupInfoByDate(null, dataOverview);
        List<OrderGroupGeneral> orderGroupInfoByDateBrandAll = orderGeneralMapper.getOrderGroupInfoByDateBrand(null, dataOverview);
        List<OrderGroupGeneral> orderGroupInfoByDateBrandMetaAll = orderGeneralMapper.getOrderGroupInfoByDateBrandMeta(null, dataOverview);
        List<OrderGroupGeneral> orderGroupInfoByDateBrandMetaMarketAll = orderGeneralMapper.getOrderGroupInfoByDateBrandMetaMarket(null, dataOverview);
        List<OrderGroupGeneral> orderGroupInfoByDateBrandMarket = orderGeneralMapper.getOrderGroupInfoByDateBrandMarket(null, dataOverview);
        List<OrderGroupGeneral> orderGroupInfoByDateMetaMarket = orderGeneralMapper.getOrderGroupInfoByDateMetaMarket(null, dataOverview);
        List<OrderGroupGeneral> orderGroupInfoByDateMeta = orderGeneralMapper.getOrderGroupInfoByDateMeta(null, dataOverview);
        List<OrderGroupGeneral> orderGroupInfoByDateMarket = orderGeneralMapper.getOrderGroupInfoByDateMarket(null, dataOverview);
        Map<String, Long> orderGroupInfoByDateAllKeyValue = orderGroupInfoByDateAll.stream().collect(Collectors.toMap(OrderGroupGeneral::getKeyStr,
                OrderGroupGeneral::getCount, (v1, v2) -> v1));
        Map<String, Long> orderGroupInfoByDateBrandAllKeyValue = orderGroupInfoByDateBrandAll.stream().collect(Collectors.toMap(OrderGroupGeneral::getKeyStr,
                OrderGroupGeneral::getCount, (v1, v2) -> v1));
        Map<String, Long> orderGroupInfoByDateBrandMetaAllKeyValue = orderGroupInfoByDateBrandMetaAll.stream().collect(Collectors.toMap(OrderGroupGeneral::getKeyStr,
                OrderGroupGeneral::getCount, (v1, v2) -> v1));
        Map<String, Long> orderGroupInfoByDateBrandMetaMarketAllKeyValue = orderGroupInfoByDateBrandMetaMarketAll.stream().collect(Collectors.toMap(OrderGroupGeneral::getKeyStr,
                OrderGroupGeneral::getCount, (v1, v2) -> v1));
        Map<String, Long> orderGroupInfoByDateBrandMarketKeyValue = orderGroupInfoByDateBrandMarket.stream().collect(Collectors.toMap(OrderGroupGeneral::getKeyStr,
                OrderGroupGeneral::getCount, (v1, v2) -> v1));
        Map<String, Long> orderGroupInfoByDateMetaMarketKeyValue = orderGroupInfoByDateMetaMarket.stream().collect(Collectors.toMap(OrderGroupGeneral::getKeyStr,
                OrderGroupGeneral::getCount, (v1, v2) -> v1));
        Map<String, Long> orderGroupInfoByDateMetaKeyValue = orderGroupInfoByDateMeta.stream().collect(Collectors.toMap(OrderGroupGeneral::getKeyStr,
                OrderGroupGeneral::getCount, (v1, v2) -> v1));
        Map<String, Long> orderGroupInfoByDateMarketKeyValue = orderGroupInfoByDateMarket.stream().collect(Collectors.toMap(OrderGroupGeneral::getKeyStr,
                OrderGroupGeneral::getCount, (v1, v2) -> v1));
        orderGroupInfoByDateAllKeyValue.putAll(orderGroupInfoByDateBrandAllKeyValue);
        orderGroupInfoByDateAllKeyValue.putAll(orderGroupInfoByDateBrandMetaAllKeyValue);
        orderGroupInfoByDateAllKeyValue.putAll(orderGroupInfoByDateBrandMetaMarketAllKeyValue);
        orderGroupInfoByDateAllKeyValue.putAll(orderGroupInfoByDateBrandMarketKeyValue);
        orderGroupInfoByDateAllKeyValue.putAll(orderGroupInfoByDateMetaMarketKeyValue);
        orderGroupInfoByDateAllKeyValue.putAll(orderGroupInfoByDateMetaKeyValue);
        orderGroupInfoByDateAllKeyValue.putAll(orderGroupInfoByDateMarketKeyValue);
        return orderGroupInfoByDateAllKeyValue;
    }


    /**
     * Runs the same eight grouped queries with the same merge rules as getDbOrderAllGroupInfo, but
     * passes "success" instead of null, so only successful generations are counted.
     */
    public Map<String, Long> getDbOrderSuccessGroupInfo(DataOverview dataOverview) {
//        传 success，代表统计生单成功
        List<OrderGroupGeneral> orderGroupInfoByDateSuccess = orderGeneralMapper.getOrderGroupInfoByDate("success", dataOverview);
        List<OrderGroupGeneral> orderGroupInfoByDateBrandSuccess = orderGeneralMapper.getOrderGroupInfoByDateBrand("success", dataOverview);
        List<OrderGroupGeneral> orderGroupInfoByDateBrandMetaSuccess = orderGeneralMapper.getOrderGroupInfoByDateBrandMeta("success", dataOverview);
        List<OrderGroupGeneral> orderGroupInfoByDateBrandMetaMarketSuccess = orderGeneralMapper.getOrderGroupInfoByDateBrandMetaMarket("success", dataOverview);
        List<OrderGroupGeneral> orderGroupInfoByDateBrandMarket = orderGeneralMapper.getOrderGroupInfoByDateBrandMarket("success", dataOverview);
        List<OrderGroupGeneral> orderGroupInfoByDateMetaMarket = orderGeneralMapper.getOrderGroupInfoByDateMetaMarket("success", dataOverview);
        List<OrderGroupGeneral> orderGroupInfoByDateMeta = orderGeneralMapper.getOrderGroupInfoByDateMeta("success", dataOverview);
        List<OrderGroupGeneral> orderGroupInfoByDateMarket = orderGeneralMapper.getOrderGroupInfoByDateMarket("success", dataOverview);


        Map<String, Long> orderGroupInfoByDateSuccessKeyValue = orderGroupInfoByDateSuccess.stream().collect(Collectors.toMap(OrderGroupGeneral::getKeyStr,
                OrderGroupGeneral::getCount, (v1, v2) -> v1));
        Map<String, Long> orderGroupInfoByDateBrandSuccessKeyValue = orderGroupInfoByDateBrandSuccess.stream().collect(Collectors.toMap(OrderGroupGeneral::getKeyStr,
                OrderGroupGeneral::getCount, (v1, v2) -> v1));
        Map<String, Long> orderGroupInfoByDateBrandMetaSuccessKeyValue = orderGroupInfoByDateBrandMetaSuccess.stream().collect(Collectors.toMap(OrderGroupGeneral::getKeyStr,
                OrderGroupGeneral::getCount, (v1, v2) -> v1));
        Map<String, Long> orderGroupInfoByDateBrandMetaMarketSuccessKeyValue = orderGroupInfoByDateBrandMetaMarketSuccess.stream().collect(Collectors.toMap(OrderGroupGeneral::getKeyStr,
                OrderGroupGeneral::getCount, (v1, v2) -> v1));
        Map<String, Long> orderGroupInfoByDateBrandMarketKeyValue = orderGroupInfoByDateBrandMarket.stream().collect(Collectors.toMap(OrderGroupGeneral::getKeyStr,
                OrderGroupGeneral::getCount, (v1, v2) -> v1));
        Map<String, Long> orderGroupInfoByDateMetaMarketKeyValue = orderGroupInfoByDateMetaMarket.stream().collect(Collectors.toMap(OrderGroupGeneral::getKeyStr,
                OrderGroupGeneral::getCount, (v1, v2) -> v1));
        Map<String, Long> orderGroupInfoByDateMetaKeyValue = orderGroupInfoByDateMeta.stream().collect(Collectors.toMap(OrderGroupGeneral::getKeyStr,
                OrderGroupGeneral::getCount, (v1, v2) -> v1));
        Map<String, Long> orderGroupInfoByDateMarketKeyValue = orderGroupInfoByDateMarket.stream().collect(Collectors.toMap(OrderGroupGeneral::getKeyStr,
                OrderGroupGeneral::getCount, (v1, v2) -> v1));
        orderGroupInfoByDateSuccessKeyValue.putAll(orderGroupInfoByDateBrandSuccessKeyValue);
        orderGroupInfoByDateSuccessKeyValue.putAll(orderGroupInfoByDateBrandMetaSuccessKeyValue);
        orderGroupInfoByDateSuccessKeyValue.putAll(orderGroupInfoByDateBrandMetaMarketSuccessKeyValue);
        orderGroupInfoByDateSuccessKeyValue.putAll(orderGroupInfoByDateBrandMarketKeyValue);
        orderGroupInfoByDateSuccessKeyValue.putAll(orderGroupInfoByDateMetaMarketKeyValue);
        orderGroupInfoByDateSuccessKeyValue.putAll(orderGroupInfoByDateMetaKeyValue);
        orderGroupInfoByDateSuccessKeyValue.putAll(orderGroupInfoByDateMarketKeyValue);
        return orderGroupInfoByDateSuccessKeyValue;
    }

    /**
     * 根据时间范围 查询SearchResponse对象 按小时或按天聚合
     */
    @Override
    public SearchResponse getBasicsData(DataOverview dataOverview) {
        // Aggregation-only query like getBasicsDataByCid, except that each date bucket breaks down
        // Brand, then Meta, then Market. The Status breakdown repeats that chain under each
        // status, and processingResult reads the buckets by these names. An IOException is logged
        // and returns null.
        SearchResponse search = null;
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        BoolQueryBuilder boolQuery = QueryBuilders.boolQuery();
        boolQuery.filter(QueryBuilders.rangeQuery("@timestamp").gte(dataOverview.getStartDateTop()).lte(dataOverview.getEndDateBottom()));
        //dateHistogramAggregationBuilder 按小时或按天聚合
        DateHistogramAggregationBuilder dateHistogramAggregationBuilder = null;
        // Hour grouping uses fixed buckets of getHour() hours, otherwise calendar days, both cut
        // in Asia/Shanghai. In the breakdown below, at most 2 brands and 150 metas and markets per
        // parent bucket are returned.
        if (Objects.equals(dataOverview.getGroupByType(), "hour")) {
            dateHistogramAggregationBuilder = AggregationBuilders.dateHistogram("Date").field("@timestamp").fixedInterval(DateHistogramInterval.hours(dataOverview.getHour())).timeZone(ZoneId.of("Asia/Shanghai"));
        } else {
            dateHistogramAggregationBuilder = AggregationBuilders.dateHistogram("Date").field("@timestamp").calendarInterval(DateHistogramInterval.DAY).timeZone(ZoneId.of("Asia/Shanghai"));
        }
        // 3.日期聚合构建(3,Brand Site)
        dateHistogramAggregationBuilder
                .subAggregation(AggregationBuilders.terms("Brand").field("parsed_json.platformContext.brand").size(2)
                        .subAggregation(AggregationBuilders.terms("Meta").field("parsed_json.platformContext.meta").size(150)
                                .subAggregation(AggregationBuilders.terms("Market").field("parsed_json.platformContext.market").size(150))));

        // 5.日期聚合构建(5,status)
        dateHistogramAggregationBuilder.subAggregation(AggregationBuilders.terms("Status").
                field("parsed_json.status").
                subAggregation(AggregationBuilders.terms("Brand").field("parsed_json.platformContext.brand").size(2)
                        .subAggregation(AggregationBuilders.terms("Meta").field("parsed_json.platformContext.meta").size(150)
                                .subAggregation(AggregationBuilders.terms("Market").field("parsed_json.platformContext.market").size(150)))));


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
        // Size 0 returns no hits, only the aggregations.
        searchSourceBuilder.size(0);
        searchSourceBuilder.aggregation(dateHistogramAggregationBuilder);
        //调用封装的方法执行Elasticsearch查询，并返回查询结果
        SearchRequest searchRequest = new SearchRequest(getIndex());
        // 设置 SearchRequest 的 SearchSource
        searchRequest.source(searchSourceBuilder);
        try {
            search = this.dataClient.search(searchRequest, RequestOptions.DEFAULT);
        } catch (IOException e) {
            log.error("OrderBasicsData,getBasicsData", e);
        }
        return search;
    }

    /**
     * Date
     * ├ Brand
     * ├ Meta  总单量，下单成功量，下单成功率
     * ├ Market
     */
    @Override
    public JSONObject processingResult(SearchResponse searchResponse, JSONObject stack, List<JSONObject> results, DataOverview dataOverview) {
        // Builds a four-level tree per date, Date, Brand, Meta, Market. Each row is keyed by the
        // converted date, brand, meta and market joined with underscores, and levels not yet
        // broken down take the request's filter values. With no filters, prefix D gives
        // "Dnull_null_null", then brand B gives "DB_null_null", meta M gives "DB_M_null" and
        // market K gives "DB_M_K". Totals and success counts come from the database maps by these
        // keys. The method returns null; output goes to results and stack.
        Aggregations aggregations = searchResponse.getAggregations();
        if (Objects.nonNull(aggregations)) {
            //根据日期，brand，meta 取对应的总单量数据
            Map<String, Long> dbOrderAllGroupInfo = this.getDbOrderAllGroupInfo(dataOverview);
            //根据日期，brand，meta 取对应，下单成功
            Map<String, Long> dbOrderSuccessGroupInfo = this.getDbOrderSuccessGroupInfo(dataOverview);

            ParsedDateHistogram dateTerms = aggregations.get("Date");
            for (Histogram.Bucket dateBucket : dateTerms.getBuckets()) {
                JSONObject parent = null;
                // The converted bucket key prefixes every stack key built for this date.
                String dateKey = parseTime(dateBucket.getKeyAsString(), dataOverview);
                String stackKey = dateKey + dataOverview.getBrand() + "_" + dataOverview.getMeta() + "_" + dataOverview.getMarket();
                JSONObject topDate = this.getStack(parent, stack, results, stackKey, "all");
                if (Objects.isNull(topDate)) {
                    continue;
                }
                // 初始化统计字段
                this.initKeyValue(topDate);
                this.putKeyValue(dataOverview, topDate, "Date", dateKey);
                this.putKeyValue(dataOverview, topDate, "Brand", dataOverview.getBrand());
                this.putKeyValue(dataOverview, topDate, "Meta", dataOverview.getMeta());
                this.putKeyValue(dataOverview, topDate, "Market", dataOverview.getMarket());
                this.putKeyValue(dataOverview, topDate, "Total_Generate_Orders", dbOrderAllGroupInfo.getOrDefault(stackKey, 0L));
                // As in processingResultByCid, the rate is null unless the shared row already
                // carries First_Number_of_Verifications.
                this.putKeyValue(dataOverview, topDate, "Verification_Generation_Rate", this.calculateValue(topDate.getLongValue("Total_Generate_Orders"), topDate.getLongValue("First_Number_of_Verifications")));


                // Brand维度
                ParsedStringTerms keyBrand = dateBucket.getAggregations().get("Brand");
                // Status维度
                ParsedTerms keyStatus = dateBucket.getAggregations().get("Status");

                for (Terms.Bucket brandBucket : keyBrand.getBuckets()) {
                    // 父级已改变
                    parent = topDate;
                    // With a brand filter B, the only brand bucket is B and gives the same key as
                    // the top row, so getStack returns the top row rather than adding a child. The
                    // meta and market levels behave the same way under their filters.
                    stackKey = dateKey + brandBucket.getKey() + "_" + dataOverview.getMeta() + "_" + dataOverview.getMarket();
                    JSONObject er = this.getStack(parent, stack, results, stackKey, "all");
                    if (Objects.isNull(er)) {
                        continue;
                    }
                    // 初始化统计字段
                    this.initKeyValue(er);
                    this.putKeyValue(dataOverview, er, "Date", dateKey);
                    this.putKeyValue(dataOverview, er, "Brand", brandBucket.getKey());
                    this.putKeyValue(dataOverview, er, "Meta", dataOverview.getMeta());
                    this.putKeyValue(dataOverview, er, "Market", dataOverview.getMarket());
                    this.putKeyValue(dataOverview, er, "Total_Generate_Orders", dbOrderAllGroupInfo.getOrDefault(stackKey, 0L));
                    this.putKeyValue(dataOverview, er, "Verification_Generation_Rate", this.calculateValue(er.getLongValue("Total_Generate_Orders"), er.getLongValue("First_Number_of_Verifications")));

                    // Meta维度
                    ParsedStringTerms keyBrandMeta = brandBucket.getAggregations().get("Meta");
                    // Each meta bucket under a brand becomes a child of that brand's row.
                    for (Terms.Bucket keyBrandMetaBucket : keyBrandMeta.getBuckets()) {
                        parent = er;
                        stackKey = dateKey + brandBucket.getKey() + "_" + keyBrandMetaBucket.getKey() + "_" + dataOverview.getMarket();
                        JSONObject san = this.getStack(parent, stack, results, stackKey, "all");
                        if (Objects.isNull(san)) {
                            continue;
                        }
                        // 初始化统计字段
                        this.initKeyValue(san);
                        this.putKeyValue(dataOverview, san, "Date", dateKey);
                        this.putKeyValue(dataOverview, san, "Brand", brandBucket.getKey());
                        this.putKeyValue(dataOverview, san, "Meta", keyBrandMetaBucket.getKey());
                        this.putKeyValue(dataOverview, san, "Market", dataOverview.getMarket());
                        this.putKeyValue(dataOverview, san, "Total_Generate_Orders", dbOrderAllGroupInfo.getOrDefault(stackKey, 0L));
                        this.putKeyValue(dataOverview, san, "Verification_Generation_Rate", this.calculateValue(san.getLongValue("Total_Generate_Orders"), san.getLongValue("First_Number_of_Verifications")));

                        ParsedStringTerms keyMarketMeta = keyBrandMetaBucket.getAggregations().get("Market");
                        // Each market bucket becomes a leaf under its meta row.
                        for (Terms.Bucket keyBrandMetaMarketBucket : keyMarketMeta.getBuckets()) {
                            parent = san;
                            stackKey = dateKey + brandBucket.getKey() + "_" + keyBrandMetaBucket.getKey() + "_" + keyBrandMetaMarketBucket.getKey();
                            JSONObject si = this.getStack(parent, stack, results, stackKey, "all");
                            if (Objects.isNull(si)) {
                                continue;
                            }
                            // 初始化统计字段
                            this.initKeyValue(si);
                            this.putKeyValue(dataOverview, si, "Date", dateKey);
                            this.putKeyValue(dataOverview, si, "Brand", brandBucket.getKey());
                            this.putKeyValue(dataOverview, si, "Meta", keyBrandMetaBucket.getKey());
                            this.putKeyValue(dataOverview, si, "Market", keyBrandMetaMarketBucket.getKey());
                            this.putKeyValue(dataOverview, si, "Total_Generate_Orders", dbOrderAllGroupInfo.getOrDefault(stackKey, 0L));
                            this.putKeyValue(dataOverview, si, "Verification_Generation_Rate", this.calculateValue(si.getLongValue("Total_Generate_Orders"), si.getLongValue("First_Number_of_Verifications")));
                        }
                    }
                }


                for (Terms.Bucket statusBucket : keyStatus.getBuckets()) {
                    // The success pass walks the same chain under status "0". Type "0" lookups
                    // return null for keys absent from the "all" pass, so success data only
                    // updates existing rows.
                    if (Objects.equals(statusBucket.getKeyAsString(), "0")) {
                        parent = null;
                        stackKey = dateKey + dataOverview.getBrand() + "_" + dataOverview.getMeta() + "_" + dataOverview.getMarket();
                        topDate = this.getStack(parent, stack, results, stackKey, "0");
                        if (Objects.isNull(topDate)) {
                            continue;
                        }
                        this.putKeyValue(dataOverview, topDate, "Successful_Order_Generations", dbOrderSuccessGroupInfo.getOrDefault(stackKey, 0L));
                        // The success rate uses the row's stored total: 30 successes of 40 orders
                        // give 0.7500 before toPercentage.
                        this.putKeyValue(dataOverview, topDate, "Successful_Order_Generation_Rate", this.calculateValue(dbOrderSuccessGroupInfo.getOrDefault(stackKey, 0L), topDate.getLongValue("Total_Generate_Orders")));

                        ParsedStringTerms keyStatusBrand = statusBucket.getAggregations().get("Brand");
                        for (Terms.Bucket keyStatusBrandBucket : keyStatusBrand.getBuckets()) {
                            parent = topDate;
                            stackKey = dateKey + keyStatusBrandBucket.getKey() + "_" + dataOverview.getMeta() + "_" + dataOverview.getMarket();
                            JSONObject er = this.getStack(parent, stack, results, stackKey, "0");
                            if (Objects.isNull(er)) {
                                continue;
                            }
                            this.putKeyValue(dataOverview, er, "Successful_Order_Generations", dbOrderSuccessGroupInfo.getOrDefault(stackKey, 0L));
                            this.putKeyValue(dataOverview, er, "Successful_Order_Generation_Rate", this.calculateValue(dbOrderSuccessGroupInfo.getOrDefault(stackKey, 0L), er.getLongValue("Total_Generate_Orders")));
                            ParsedStringTerms keyBrandMeta = keyStatusBrandBucket.getAggregations().get("Meta");
                            for (Terms.Bucket keyBrandMetaBucket : keyBrandMeta.getBuckets()) {
                                parent = er;
                                stackKey = dateKey + keyStatusBrandBucket.getKey() + "_" + keyBrandMetaBucket.getKey() + "_" + dataOverview.getMarket();
                                JSONObject san = this.getStack(parent, stack, results, stackKey, "0");
                                if (Objects.isNull(san)) {
                                    continue;
                                }
                                this.putKeyValue(dataOverview, san, "Successful_Order_Generations", dbOrderSuccessGroupInfo.getOrDefault(stackKey, 0L));
                                this.putKeyValue(dataOverview, san, "Successful_Order_Generation_Rate", this.calculateValue(dbOrderSuccessGroupInfo.getOrDefault(stackKey, 0L), san.getLongValue("Total_Generate_Orders")));

                                ParsedStringTerms keyBrandMetaMarket = keyBrandMetaBucket.getAggregations().get("Market");
                                for (Terms.Bucket keyBrandMetaMarketBucket : keyBrandMetaMarket.getBuckets()) {
                                    parent = san;
                                    stackKey = dateKey + keyStatusBrandBucket.getKey() + "_" + keyBrandMetaBucket.getKey() + "_" + keyBrandMetaMarketBucket.getKey();
                                    JSONObject si = this.getStack(parent, stack, results, stackKey, "0");
                                    if (Objects.isNull(si)) {
                                        continue;
                                    }
                                    this.putKeyValue(dataOverview, si, "Successful_Order_Generations", dbOrderSuccessGroupInfo.getOrDefault(stackKey, 0L));
                                    this.putKeyValue(dataOverview, si, "Successful_Order_Generation_Rate", this.calculateValue(dbOrderSuccessGroupInfo.getOrDefault(stackKey, 0L), si.getLongValue("Total_Generate_Orders")));

                                    parent = si;
                                }
                            }
                        }
                    }
                }
            }
            // Final passes push database figures into every matching stack row, including rows
            // with no success bucket. Non-zero values already set stay, because putKeyValue only
            // replaces missing, "0" or "0%" values. Errors are logged, so the built rows survive.
            try {
                dbOrderAllGroupInfo.forEach((key, v) -> {
                    JSONObject orderObj = stack.getJSONObject(key);
                    if (orderObj != null) {
                        this.putKeyValue(dataOverview, orderObj, "Total_Generate_Orders", dbOrderAllGroupInfo.getOrDefault(key, 0L));
                        this.putKeyValue(dataOverview, orderObj, "Verification_Generation_Rate", this.calculateValue(orderObj.getLongValue("Total_Generate_Orders"), orderObj.getLongValue("First_Number_of_Verifications")));
                    }
                });
            } catch (Exception e) {
                log.error("OrderBasicsData类,processingResult方法,dbOrderAllGroupInfo error", e);
            }
            try {
                dbOrderSuccessGroupInfo.forEach((key, v) -> {
                    JSONObject orderObj = stack.getJSONObject(key);
                    if (orderObj != null) {
                        this.putKeyValue(dataOverview, orderObj, "Successful_Order_Generations", dbOrderSuccessGroupInfo.getOrDefault(key, 0L));
                        this.putKeyValue(dataOverview, orderObj, "Successful_Order_Generation_Rate", this.calculateValue(dbOrderSuccessGroupInfo.getOrDefault(key, 0L), orderObj.getLongValue("Total_Generate_Orders")));
                    }
                });
            } catch (Exception e) {
                log.error("OrderBasicsData类,processingResult方法,dbOrderSuccessGroupInfo error", e);
            }
        }
        return null;
    }

    /**
     * 栈内不存在，则新生成一个对象并挂到结果集或父级下（type 为 "0" 时返回 null）。
     * 栈内存在，则返回
     */
    private JSONObject getStack(JSONObject parent, JSONObject stack, List<JSONObject> results, String stackKey, String type) {
        // A key already in stack returns its row as it stands, with no re-attaching, so a key
        // reached from a second parent stays under its first. New rows go to results when there is
        // no parent, else to the parent's Child list. The same object is kept in stack so later
        // passes can reach it by key.
        JSONObject topDate = stack.getJSONObject(stackKey);
        if (Objects.isNull(topDate) && Objects.equals(type, "0")) {
            return null;
        }
        if (Objects.isNull(topDate)) {
            // The LinkedHashMap keeps report columns in insertion order.
            topDate = new JSONObject(new LinkedHashMap<>());
            stack.put(stackKey, topDate);

            if (Objects.isNull(parent)) {
                results.add(topDate);
            } else {
                List<JSONObject> childResults = null;
                if (Objects.nonNull(parent.get("Child"))) {
                    // Child must hold a List of JSONObject, as created below; the cast is
                    // unchecked.
                    childResults = ((List<JSONObject>) parent.get("Child"));
                } else {
                    // 新的childResults 放入 Child
                    childResults = new ArrayList<>();
                    parent.put("Child", childResults);
                }
                childResults.add(topDate);
            }
        }
        return topDate;
    }

    /**
     * 值未设置，或当前值为 0 / 0% 时，写入新值
     */
    private JSONObject putKeyValue(DataOverview dataOverview, JSONObject container, String key, Object value) {
        // The stored value is compared as text, so a Long 0 and the string "0" both count as
        // empty. For example, stored "0" with value 12 becomes 12, while stored 5 with value 12
        // stays 5. A missing key with a null value is added as null, which reserves the column.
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
     * Index name used by all four query builders.
     */
    @Override
    public String getIndex() {
        return "orderdata_log";
    }

    /**
     * Returns docCount divided by totalNumber as a percentage string. Null inputs count as 0, and
     * the result is null when the divisor is 0. The quotient keeps 4 decimals with rounding mode
     * 4, HALF_UP: 2 of 3 gives 0.6667 and 1 of 3 gives 0.3333, before toPercentage formats it.
     */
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
        if (totalNumberOfVerificationsDecimal.compareTo(BigDecimal.ZERO) == 0) {
            return null;
        }
        BigDecimal result = docCountDecimal.divide(totalNumberOfVerificationsDecimal, 4, 4);
        return toPercentage(result);
    }

    /**
     * Adds the three count columns as null when absent. Existing values, including real counts,
     * are left untouched, since putKeyValue with a null value never overwrites.
     */
    @Override
    public void initKeyValue(JSONObject key) {
        putKeyValue(null, key, "Total_Generate_Orders", null);
        putKeyValue(null, key, "Successful_Order_Generations", null);
        putKeyValue(null, key, "Successful_Order_Generation_Rate", null);
    }

    /**
     * Reduces a bucket key to its yyyy-MM-dd day. Null passes through unchanged. Text with a "T"
     * and a "+" keeps its own local date, while any other text must parse as an Instant and is
     * shifted to Asia/Shanghai first. Text that Instant.parse rejects throws
     * DateTimeParseException.
     */
    @Override
    public String parseTime(String date) {
        if (Objects.isNull(date)) {
            return date;
        }
        // 解析字符串为 ZonedDateTime 对象
        if (date.contains("T") && date.contains("+")) {
            // An offset time such as T00:00:00.000+08:00 keeps the date as written, with no zone
            // conversion.
            ZonedDateTime zonedDateTime = ZonedDateTime.parse(date);

            // 获取 LocalDateTime
            LocalDateTime localDateTime = zonedDateTime.toLocalDateTime();
            // 格式化日期为 "yyyy-MM-dd" 格式
            String pattern = "yyyy-MM-dd";
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);
            return localDateTime.format(formatter);
        } else {
            // Instant.parse reads UTC instants ending in Z; 18:00:00Z plus eight hours lands on
            // the next day in Asia/Shanghai.
            Instant instant = Instant.parse(date);

            // 将 Instant 转换为中国时区的 LocalDateTime
            LocalDateTime localDateTime = instant.atZone(ZoneId.of("Asia/Shanghai")).toLocalDateTime();

            // 使用 DateTimeFormatter 定义日期时间的格式
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            return localDateTime.format(formatter);
        }
    }
}
