/*
 * Two XXL-Job handlers keep quotation records up to date. The check job loads live quotations and
 * sets status 99 on any whose sell or travel end date has passed, using the two judge methods. The
 * count job reads the last five minutes of intercept log documents from Elasticsearch and sums the
 * per-quotation counts found in each document's nested interceptMap. It then adds those sums to
 * the stored intercept counts of matching live quotations. Both jobs write through qmdUpdate with
 * a fresh QuotationManage that carries only the id, the changed fields and "System" as updater.
 */
package com.pribedor.airytrip.service.impl.scheduleTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageHelper;
import com.pribedor.airytrip.dao.QuotationManageMapper;
import com.pribedor.airytrip.data.quotation.QuotationManage;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.core.TimeValue;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class QuotationManageScheduleJob {

    private static final Logger log = LoggerFactory.getLogger(QuotationManageScheduleJob.class);

    @Autowired
    private RestHighLevelClient dataClient;

    @Autowired
    private  QuotationManageMapper quotationManageMapper;

    @XxlJob(value = "quotationManageCheckJob")
    public void quotationManageCheckJob() {
        log.info("quotationManageCheckJob start");
        // PageHelper paging applies to the next MyBatis query on this thread, so this call must
        // sit directly before qmdListByLive; each run checks only the first page of up to 1000
        // live quotations.
        PageHelper.startPage(1,1000);
        List<QuotationManage> qmdList = quotationManageMapper.qmdListByLive();
        for(QuotationManage qm : qmdList){
            try {
                String sellDateEnd = qm.getSellDateEnd() ;
                String travelDateEnd = qm.getTravelDateEnd();
                LocalDate now = LocalDate.now();

                // A quotation expires when either end date has passed. For example, a sell end of
                // yesterday makes judgeSellEndDate return false, while an end date equal to today
                // still counts as valid.
                if(!judgeSellEndDate(sellDateEnd,now) || !judgeTravelEndDate(travelDateEnd,now)){
                    // The update object is built fresh rather than changing qm, carrying only the
                    // id, updater fields, status 99 and update time.
                    QuotationManage quotationManageNew = new QuotationManage();
                    quotationManageNew.setQuotationId(qm.getQuotationId());
                    quotationManageNew.setUpdateUserId("System");
                    quotationManageNew.setUpdateUserName("System");
                    quotationManageNew.setStatus(99);
                    quotationManageNew.setUpdateTime(LocalDateTime.now());
                    quotationManageMapper.qmdUpdate(quotationManageNew);
                    continue;
                }
            }catch (Exception e){
                // Failures are isolated per quotation, such as an unparseable or null end date:
                // the error is logged and the loop moves on to the next record.
                log.error("quotationManageCheckJob error",e);
            }

        }
        log.info("quotationManageCheckJob end");
    }


    /**
     * "*" means no sell end limit and always passes. Otherwise the value must be yyyy-MM-dd, and
     * the method returns false only when today is strictly after that day. A null value throws
     * NullPointerException at equals.
     */
    public Boolean judgeSellEndDate(String sellDateEnd,LocalDate now){
        if(sellDateEnd.equals("*")){
            return true;
        }
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LocalDate sellLocalDateEnd = LocalDate.parse(sellDateEnd, formatter);
        if(now.isAfter(sellLocalDateEnd)) {
            return false;
        }
        return true;
    }

    /**
     * Same rule as the sell check: "*" passes, a yyyy-MM-dd value fails only once today is past
     * it, and a malformed value throws DateTimeParseException.
     */
    public Boolean judgeTravelEndDate(String travelDateEnd,LocalDate now){
        if(travelDateEnd.equals("*")){
            return true;
        }
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LocalDate travelLocalDateEnd = LocalDate.parse(travelDateEnd, formatter);
        if(now.isAfter(travelLocalDateEnd)) {
            return false;
        }
        return true;
    }

    @XxlJob(value = "quotationManageCountJob")
    public void quotationManageCountJob() {

        log.info("quotationManageCountJob start");
        long start = System.currentTimeMillis();
        SearchResponse search = null;
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        BoolQueryBuilder boolQuery = QueryBuilders.boolQuery();

        // The window runs from five minutes ago to now. The system clock reading is treated as
        // Shanghai local time and formatted with an offset such as +08:00, for example
        // 10:00:00.000+08:00 to 10:05:00.000+08:00.
        LocalDateTime startDateTime = LocalDateTime.now().minusMinutes(5);
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ").withZone(ZoneId.of("Asia/Shanghai"));
        ZonedDateTime startZonedDateTime = startDateTime.atZone(ZoneId.of("Asia/Shanghai"));
        String searchStartTime = startZonedDateTime.format(formatter);
        LocalDateTime endDateTime = LocalDateTime.now();
        ZonedDateTime endZonedDateTime = endDateTime.atZone(ZoneId.of("Asia/Shanghai"));
        String searchEndTime = endZonedDateTime.format(formatter);

        // Both window ends are inclusive on the log's @timestamp field.
        boolQuery.filter(QueryBuilders.rangeQuery("@timestamp").gte(searchStartTime).lte(searchEndTime));
        searchSourceBuilder.query(boolQuery);
        // At most 20000 hits come back per run; hits beyond that are not counted.
        searchSourceBuilder.size(20000);
        searchSourceBuilder.timeout(new TimeValue(180, TimeUnit.SECONDS));
        SearchRequest searchRequest = new SearchRequest("interceptdata_log");
        searchRequest.source(searchSourceBuilder);

        log.info("intercept getData，打印参数:{}",searchSourceBuilder.toString());
        try {
            search = dataClient.search(searchRequest, RequestOptions.DEFAULT);
            List<QuotationManage> qmdList = quotationManageMapper.qmdListByLive();
            // Collectors.toMap throws IllegalStateException if two live quotations share an id;
            // that is not an IOException, so it escapes this job's catch.
            Map<String, QuotationManage> quotationMap = qmdList.stream().collect(Collectors.toMap(QuotationManage::getQuotationId, e1 -> e1));
            Map<String,Integer> interceptMap = new HashMap<>();

            // Hits with an empty source, no parsed_json, or no interceptMap are skipped.
            // parsed_json is itself a JSON string, so it is parsed a second time, and interceptMap
            // is parsed a third time into a map of counts.
            for (SearchHit hit : search.getHits().getHits()) {
                String sourceAsString = hit.getSourceAsString();
                if (!StringUtils.isEmpty(sourceAsString)) {
                    JSONObject parse = JSON.parseObject(hit.getSourceAsString());
                    String parsedJson = parse.getString("parsed_json");
                    if (!StringUtils.isEmpty(parsedJson)) {
                        JSONObject parsedJsonObject = JSON.parseObject(parsedJson);
                        if(StringUtils.isNotEmpty(parsedJsonObject.getString("interceptMap"))){
                            Map<String,Integer> interceptDetailData = JSON.parseObject(parsedJsonObject.getString("interceptMap"), Map.class);
                            // Counts for the same key are summed across hits. Example: hit one
                            // {Q1:2}, hit two {Q1:3, Q2:1} gives {Q1:5, Q2:1}.
                            for(String key : interceptDetailData.keySet()){
                                Integer i = interceptDetailData.get(key);
                                Integer integer = interceptMap.get(key);
                                if(Objects.isNull(integer)){
                                    interceptMap.put(key,i);
                                }else{
                                    interceptMap.put(key,i+integer);
                                }
                            }
                        }


                    }

                }


            }
            log.info("intercept interceptMap:{}",JSONObject.toJSONString(interceptMap));

            List<QuotationManage> list = new ArrayList<>();
            for(String key : interceptMap.keySet()){
                Integer i = interceptMap.get(key);
                QuotationManage quotationManage = quotationMap.get(key);

                // Keys that do not match a live quotation id are ignored, so counts for inactive
                // or unknown quotations are dropped.
                if(Objects.isNull(quotationManage)){
                    continue;
                }

                QuotationManage newQuotationManage = new QuotationManage();
                newQuotationManage.setUpdateTime(LocalDateTime.now());
                newQuotationManage.setUpdateUserId("System");
                newQuotationManage.setUpdateUserName("System");
                // The new count is the stored count plus this window's sum, for example 10 stored
                // plus 5 intercepted gives 15.
                newQuotationManage.setInterceptCount(quotationManage.getInterceptCount()+i);
                newQuotationManage.setQuotationId(quotationManage.getQuotationId());

                list.add(newQuotationManage);
            }

            // All updates are computed first and then written one at a time, so a failing write
            // leaves earlier ones applied.
            for(QuotationManage quotationManage :list){
                quotationManageMapper.qmdUpdate(quotationManage);
            }

        } catch (IOException e) {
            // Only IOException from the search is caught here; in that case nothing is updated for
            // this window.
            log.error("intercept getData error",e);
        }
        log.info("quotationManageCheckJob end timeCost={}",System.currentTimeMillis()-start);
    }

}
