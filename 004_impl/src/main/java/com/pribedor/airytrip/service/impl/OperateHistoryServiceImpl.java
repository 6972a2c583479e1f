/*
 * Turns stored operation-history snapshots, kept as JSON text on each history row, into per-module
 * DTO lists, and restores the meta/supplier snapshot by clearing three tables and reinserting the
 * saved rows in batches. It also reads trace-log documents from Elasticsearch and parses each log
 * message into TraceLog fields. caseESDel walks a date range one minute at a time, compares the
 * trace ids found in Elasticsearch with order records, and can delete the documents whose trace id
 * has no order. The instance holds only injected mappers, the Elasticsearch template and
 * constants, so no call order between the methods is needed.
 */
package com.pribedor.airytrip.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.gloryfares.framework.core.log.LogUtil;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.pribedor.airytrip.dao.MetaOnOffMapper;
import com.pribedor.airytrip.dao.MetaSupplierOnOffMapper;
import com.pribedor.airytrip.dao.MetaTrafficMapper;
import com.pribedor.airytrip.dao.OperateHistoryMapper;
import com.pribedor.airytrip.dao.SupplierOnOffMapper;
import com.pribedor.airytrip.dao.order.OrderGeneralMapper;
import com.pribedor.airytrip.entity.OperateHistory;
import com.pribedor.airytrip.entity.TraceLog;
import com.pribedor.airytrip.entity.markUp.MarkUpFlexibleRefund;
import com.pribedor.airytrip.entity.markUp.MarkUpProductPackage;
import com.pribedor.airytrip.entity.metaManagement.MetaFee;
import com.pribedor.airytrip.entity.productPackage.ProductPackageStrategy;
import com.pribedor.airytrip.entity.trafficManagement.MetaOnOff;
import com.pribedor.airytrip.entity.trafficManagement.MetaSupplierOnOff;
import com.pribedor.airytrip.entity.trafficManagement.MetaTraffic;
import com.pribedor.airytrip.entity.trafficManagement.SupplierOnOff;
import com.pribedor.airytrip.enums.SettlementType;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.MarkUpFlexibleRefundInfo;
import com.pribedor.airytrip.pojo.markUp.MarkUpProductPackageInfo;
import com.pribedor.airytrip.pojo.metaManagement.CPAInfo;
import com.pribedor.airytrip.pojo.metaManagement.MetaFeeInfo;
import com.pribedor.airytrip.pojo.operateHistory.MarkUpFlexibleRefundOperateHistoryDto;
import com.pribedor.airytrip.pojo.operateHistory.MarkUpProductPackageOperateHistoryDto;
import com.pribedor.airytrip.pojo.operateHistory.MetaFeeOperateHistoryDto;
import com.pribedor.airytrip.pojo.operateHistory.MetaSupplierOperateHistoryDto;
import com.pribedor.airytrip.pojo.operateHistory.MetaTrafficOperateHistoryDto;
import com.pribedor.airytrip.pojo.operateHistory.OperateHistoryDto;
import com.pribedor.airytrip.pojo.operateHistory.OperatePaymentHistoryDto;
import com.pribedor.airytrip.pojo.operateHistory.ProductPackageStrategyOperateHistoryDto;
import com.pribedor.airytrip.pojo.productPackage.offerPackage.ProductPackageStrategyInfo;
import com.pribedor.airytrip.pojo.trafficManage.MetaOnOffDto;
import com.pribedor.airytrip.pojo.trafficManage.MetaSupplierDto;
import com.pribedor.airytrip.pojo.trafficManage.MetaTrafficDto;
import com.pribedor.airytrip.pojo.trafficManage.SupplierOnOffDto;
import com.pribedor.airytrip.service.OperateHistoryService;
import com.pribedor.airytrip.service.impl.model.TraceESLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.lang3.StringUtils;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.index.query.RangeQueryBuilder;
import org.elasticsearch.search.sort.SortBuilders;
import org.elasticsearch.search.sort.SortOrder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.elasticsearch.core.ElasticsearchRestTemplate;
import org.springframework.data.elasticsearch.core.SearchHit;
import org.springframework.data.elasticsearch.core.SearchHits;
import org.springframework.data.elasticsearch.core.query.NativeSearchQuery;
import org.springframework.data.elasticsearch.core.query.NativeSearchQueryBuilder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;

/**
 * Spring service bean; every field below is either injected or constant, so nothing a call
 * computes is kept for the next call.
 */
@Service
public class OperateHistoryServiceImpl implements OperateHistoryService {
    private static final Logger log = LoggerFactory.getLogger(OperateHistoryServiceImpl.class);
    /**
     * Meta on/off table; in this class it is only cleared and refilled during a meta_supplier
     * restore.
     */
    @Autowired
    private MetaOnOffMapper metaMapper;
    /**
     * Supplier on/off table; cleared and refilled in the same restore, after the meta table.
     */
    @Autowired
    private SupplierOnOffMapper supplierMapper;
    @Autowired
    private MetaTrafficMapper metaTrafficMapper;
    /**
     * Meta-supplier link table; it is the last of the three tables to be cleared and refilled in a
     * restore.
     */
    @Autowired
    private MetaSupplierOnOffMapper metaSupplierMapper;
    /**
     * Source of all history rows; selectOperateHistory takes a history id, an associated id and a
     * module key, and either id may be null.
     */
    @Autowired
    private OperateHistoryMapper operateHistoryMapper;
    /**
     * Largest number of rows sent to one insert call during a restore; 2500 saved rows become
     * calls of 1000, 1000 and 500.
     */
    private static final int BATCH_SIZE = 1000;
    /**
     * Appended to the module key to form restoreOperateHistory's return value; being non-final, it
     * can be reassigned at run time.
     */
    private static String ROLL_BACK_SUCCESS = "回滚成功";

    /**
     * Runs the trace-log searches and deletes against the index mapped by TraceESLog.
     */
    @Autowired
    private ElasticsearchRestTemplate elasticsearchRestTemplate;

    /**
     * getTraceId tells caseESDel whether an order exists for a trace id; a null or empty result
     * means no order.
     */
    @Autowired
    private OrderGeneralMapper orderGeneralMapper;

    /**
     * The same pattern that caseESDel and main build inline for their SimpleDateFormat.
     */
    public static final String yyyy_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";

    /**
     * Reads the history rows of one module and converts them with that module's process method;
     * only the matching list is set on the returned DTO and all others stay unset. A null
     * annotationValue throws NullPointerException, because a String switch calls hashCode on it.
     */
    public OperateHistoryDto selectOperateHistory(String annotationValue,Long associatedId) {
        OperateHistoryDto operateHistoryDto = new OperateHistoryDto();
        switch (annotationValue){
            case "meta_supplier":
                // Here associatedId is not passed, so the meta_supplier history is read without
                // that filter; the other five cases filter by associatedId.
                List<OperateHistory> metaSupplierHistoryList = operateHistoryMapper.selectOperateHistory(null,null,"meta_supplier");
                List<MetaSupplierOperateHistoryDto> metaSupplierOperateHistoryDtoList = processMetaSupplierOperateHistory(metaSupplierHistoryList);
                operateHistoryDto.setMetaSupplierOperateHistoryDtoList(metaSupplierOperateHistoryDtoList);
                break;
            case "meta_traffic":
                List<OperateHistory> metaTrafficHistoryList = operateHistoryMapper.selectOperateHistory(null,associatedId,"meta_traffic");
                List<MetaTrafficOperateHistoryDto> metaTrafficOperateHistoryDtoList = processMetaTrafficOperateHistory(metaTrafficHistoryList);
                operateHistoryDto.setMetaTrafficOperateHistoryDtoList(metaTrafficOperateHistoryDtoList);
                break;
            case "product_package_strategy":
                List<OperateHistory> productPackageStrategyHistoryList = operateHistoryMapper.selectOperateHistory(null,associatedId,"product_package_strategy");
                List<ProductPackageStrategyOperateHistoryDto> productPackageStrategyOperateHistoryDtoList = processProductPackageStrategyOperateHistory(productPackageStrategyHistoryList);
                operateHistoryDto.setProductPackageStrategyOperateHistoryDtoList(productPackageStrategyOperateHistoryDtoList);
                break;
            case "mark_up_product_package":
                List<OperateHistory> markUpProductPackageHistoryList = operateHistoryMapper.selectOperateHistory(null,associatedId,"mark_up_product_package");
                List<MarkUpProductPackageOperateHistoryDto> markUpProductPackageOperateHistoryDtoList = processMarkUpProductPackageOperateHistory(markUpProductPackageHistoryList);
                operateHistoryDto.setMarkUpProductPackageOperateHistoryDtoList(markUpProductPackageOperateHistoryDtoList);
                break;
            case "mark_up_flexible_refund":
                List<OperateHistory> markUpFlexibleRefundHistoryList = operateHistoryMapper.selectOperateHistory(null,associatedId,"mark_up_flexible_refund");
                List<MarkUpFlexibleRefundOperateHistoryDto> markUpFlexibleRefundOperateHistoryDtoList = processMarkUpFlexibleRefundOperateHistory(markUpFlexibleRefundHistoryList);
                operateHistoryDto.setMarkUpFlexibleRefundOperateHistoryDtoList(markUpFlexibleRefundOperateHistoryDtoList);
                break;
            case "meta_fee":
                List<OperateHistory> metaFeeHistoryList = operateHistoryMapper.selectOperateHistory(null,associatedId,"meta_fee");
                List<MetaFeeOperateHistoryDto> metaFeeOperateHistoryDtoList = processMetaFeeOperateHistory(metaFeeHistoryList);
                operateHistoryDto.setMetaFeeOperateHistoryDtoList(metaFeeOperateHistoryDtoList);
                break;
        }
        // An unrecognised module key falls through every case and returns an empty DTO.
        return operateHistoryDto;
    }

    /**
     * Restores one history row by id inside a Spring transaction. If the restore throws an
     * unchecked exception, Spring's default rollback undoes the deletes and inserts made so far.
     * Only meta_supplier has a restore branch; any other key changes nothing and returns
     * ROLL_BACK_SUCCESS on its own.
     */
    @Transactional
    public String restoreOperateHistory(Long id,String annotationValue) {
        String rollBackResult = ROLL_BACK_SUCCESS;
        switch (annotationValue){
            case "meta_supplier":
                // The history id goes into the first slot and the associated id is left null; the
                // restore uses only the first row returned.
                List<OperateHistory> metaSupplierHistoryList = operateHistoryMapper.selectOperateHistory(id,null,"meta_supplier");
                String metaSupplier = restoreMetaSupplierHistory(metaSupplierHistoryList);
                // The result is the module key followed by the success text, for example
                // "meta_supplier回滚成功".
                rollBackResult = metaSupplier + ROLL_BACK_SUCCESS;
                break;
        }
        return rollBackResult;
    }

    /**
     * Loads trace-log documents, newest first, and builds one TraceLog per hit by cutting the
     * message at the action marker and the trace marker from LogUtil, then splitting it on
     * whitespace for the header fields. Parsing failures are logged per hit, and the TraceLog
     * keeps whatever fields were set before the failure.
     */
    public List<TraceLog> getTraceLog(String traceId) {
        NativeSearchQuery searchQuery=null;
        if (traceId!=null && !traceId.isEmpty()){
            // With a trace id, the query is an exact term match on traceId and returns at most 150
            // documents, the newest first.
            searchQuery = new NativeSearchQueryBuilder().withQuery(QueryBuilders.termQuery("traceId", traceId))
                    .withSort(SortBuilders.fieldSort("@timestamp").order(SortOrder.DESC))
                    .withPageable(PageRequest.of(0, 150))
                    .build();
        }else{
            // Without a trace id there is no query filter, so the result is the 10 newest
            // documents in the whole index.
            searchQuery = new NativeSearchQueryBuilder()
                    .withPageable(PageRequest.of(0, 10))
                    .withSort(SortBuilders.fieldSort("@timestamp").order(SortOrder.DESC))
                    .build();
        }
        SearchHits<TraceESLog> search = elasticsearchRestTemplate.search(searchQuery, TraceESLog.class);
        List<TraceLog> result=new ArrayList<>();
        for (SearchHit<TraceESLog> traceLogSearchHit : search) {
            TraceESLog content = traceLogSearchHit.getContent();

            // Every TraceLog starts with only the trace id; a hit with an empty message is
            // returned with nothing else filled in.
            TraceLog build = TraceLog.builder().traceId(content.getTraceId()).build();
            if (StringUtils.isNotEmpty(content.getMessage())){
                // 日志格式：日期 时间 [级别 ] 服务 类 ... 请求信息(以"_"分隔) + traceLog标记 + 报文内容
                String[] partContents = content.getMessage().split("\\s");

                // indexOf gives -1 when the marker is absent. The body is then left unset.
                int startIndex = content.getMessage().indexOf(LogUtil.getTraceLog());
                // The body starts right after the trace marker, so the marker text itself is
                // excluded.
                int startMessageIndex = startIndex+LogUtil.getTraceLog().length();
                // If the action marker is missing, indexOf gives -1 and this index becomes the
                // marker length minus one instead of failing.
                int startActionIndex = content.getMessage().indexOf(LogUtil.getActionMethod())+LogUtil.getActionMethod().length();
                if (startIndex >= 0) {
                    build.setBody(content.getMessage().substring(startMessageIndex));
                }

                try {
                    // The request info is the text between the end of the action marker and the
                    // start of the trace marker. If the trace marker is missing, the end index is
                    // -1 and substring throws; that exception is caught and logged below.
                    String reqInfo = content.getMessage().substring(startActionIndex, startIndex);

                    if (StringUtils.isNotEmpty(reqInfo)) {
                        // At least four underscore-separated parts are needed: "A_B_C_D" fills all
                        // four fields, while "A_B_C" fills three and then throws at index 3, which
                        // is logged and leaves those three set.
                        String[] reqInfoStr = reqInfo.split("_");
                        build.setInteractiveType(reqInfoStr[0]);
                        build.setBusinessType(reqInfoStr[1]);
                        build.setMethodName(reqInfoStr[2]);
                        build.setRequestType(reqInfoStr[3]);
                    }
                }catch (Exception e){
                    log.error("OperateHistoryServiceImpl类,getTraceLog方法,reqInfo 获取报错...",e);
                }
                try {
                    // The class name is read first from position 6, so a message with fewer than
                    // seven tokens sets none of these four fields.
                    build.setClassName(partContents[6]);
                    build.setLevel(partContents[3]);
                    // The create time is the first two tokens joined by one space, kept as text
                    // and not parsed.
                    build.setCreateTime(partContents[0]+" "+partContents[1]);
                    build.setServiceName(partContents[4]);
                }catch (Exception e){
                    log.error("OperateHistoryServiceImpl类,getTraceLog方法,",e);
                }


            }
            result.add(build);
        }
        return result;
    }

    /**
     * ES与mysql 数据对比
     * @param startDateStr
     * @param endDateStr
     * @return
     */
    @Override
    public  Map<String, List<String>> caseESDel(String startDateStr, String endDateStr,Boolean flag){
        // Holds the single summary entry; it is returned empty if either date fails to parse.
        Map<String, List<String>> map = new HashMap<>();
        long start = System.currentTimeMillis();
        // A new formatter is made per call because SimpleDateFormat keeps mutable state and is not
        // safe to share across threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startDate = null;
        Date endDate = null;
        try {
            startDate = sdf.parse(startDateStr);
            endDate = sdf.parse(endDateStr);
        } catch (ParseException e) {
            log.error("OperateLogController类,deleteEsData方法,转换日期", e);
            return map;
        }
        log.info("Scheduled deleteEsData startDate={},endDate={}", startDate ,endDate);
        int i = 0;
        // Trace ids already matched to an order; the set lives across minutes so the same id is
        // not looked up again, until the set is cleared.
        Set<String> resultE = new HashSet<>();
        // Running totals: all collected hits (duplicates included), ids with an order, and ids
        // without one.
        long countALL = 0;
        long countN = 0;
        long countE = 0;
        // Both ends are included: from 03:00:00 to 03:02:00 the loop runs three times, for the
        // windows ending at 03:00, 03:01 and 03:02.
        while (!startDate.after(endDate)) {
            List<String> result = new ArrayList<>();//保存的所有TraceId
            List<String> resultN = new ArrayList<>();//保存的所有TraceId不存在订单里的
            //1、查询startDate前1分钟内ES的数据
            RangeQueryBuilder timeRangeQuery = QueryBuilders
                    .rangeQuery("@timestamp")
                    .gte(beforeOneMinuteToNowDate(startDate).getTime()) // 大于等于一分钟前
                    .lte(startDate.getTime()); // 小于等于startDate
            //2、按时间范围查询
            BoolQueryBuilder boolQueryBuilder = new BoolQueryBuilder();
            boolQueryBuilder.must(timeRangeQuery);
            // Only the first 300 hits of each minute are read; totalHits is kept so the log below
            // can show when a minute held more.
            NativeSearchQuery searchQuery = new NativeSearchQueryBuilder().withQuery(boolQueryBuilder).withPageable(PageRequest.of(0, 300))
                    .build();
            SearchHits<TraceESLog> search = elasticsearchRestTemplate.search(searchQuery, TraceESLog.class);
            long totalHits = search.getTotalHits();
            //获取TracerId的集合
            for (SearchHit<TraceESLog> traceLogSearchHit : search) {
                try {
                    TraceESLog content = traceLogSearchHit.getContent();
                    // A hit that fails to map is logged and skipped, so one bad document does not
                    // stop the minute.
                    result.add(content.getTraceId());
                } catch (Exception e) {
                    log.error("OperateHistoryServiceImpl类,caseESDel方法,获取查询的traceID错误", e);
                }
            }
            //3、去除集合中的重复traceID
            List<String> collectResult = result.stream().distinct().collect(Collectors.toList());
            //4、查询order_general中是否存在该traceId
            for(String traceId : collectResult){
                if(resultE.contains(traceId)){
                    log.info("OperateHistoryServiceImpl类,caseESInsert方法,数组中存在traceId:{}",traceId);
                    continue;
                }
                String orderGeneral = orderGeneralMapper.getTraceId(traceId);
                // ObjectUtils.isEmpty treats both null and an empty string as no matching order.
                if(!ObjectUtils.isEmpty(orderGeneral)){
                    resultE.add(traceId);
                    log.info("OperateHistoryServiceImpl类,caseESInsert方法,存在traceId:{}",traceId);
                }else{
                    resultN.add(traceId);
                }
            }
            //5、执行删除ES中记录
            if(flag != null && flag) {
                List<String> distinctResultN = resultN.stream().distinct().collect(Collectors.toList());
                for(String traceId : distinctResultN){
                    // A hit without a trace id is skipped here, because a term query on null
                    // cannot select a trace.
                    if(Objects.isNull(traceId)){
                        log.info("OperateHistoryServiceImpl类,caseESDel方法,traceId 为空");
                        continue;
                    }
                    // The delete matches the trace id across the whole index, not only the current
                    // minute, so every document of that trace is removed.
                    NativeSearchQuery delQuery = new NativeSearchQueryBuilder().withQuery(QueryBuilders.termQuery("traceId",traceId)).build();
                    elasticsearchRestTemplate.delete(delQuery, TraceESLog.class);
                }
                // This comparison log is written only on a deleting run.
                log.info("OperateHistoryServiceImpl类,caseESDel方法,===是否相等{}===查询出来的总数:{},收集的数：{},删除的size:{}，存在：{},循环第 {} 次 ",totalHits == result.size(),totalHits,result.size(),resultN.size(),resultE.size(),i);
            }
            // The parsed start date is advanced in place by 60000 ms, which both moves the window
            // and drives the loop condition.
            startDate.setTime(startDate.getTime() + 1000 * 60);
            i++;
            countALL += result.size();
            countN += resultN.size();
            // The loop stops after 600001 minutes, roughly 416 days, even if the end date has not
            // been reached.
            if(i > 600000) {
                    log.info("OperateHistoryServiceImpl类,caseESDel方法,超过阈值，退出startDate:{}", sdf.format(startDate));
                    break;
            }
            // When more than 100 matched ids are held, they are added to the count, logged and
            // dropped. A dropped id can later be looked up and counted again.
            if(resultE.size() > 100){
                countE += resultE.size();
                log.info("OperateHistoryServiceImpl类,caseESDel方法,resultE准备清空：{}",JSON.toJSONString(resultE));
                resultE.clear();
            }

        }
        // The end-of-loop clear keeps the set at 100 or fewer except after the cap break, so this
        // adds whatever is left from the last minutes.
        if(resultE.size() <= 100) {
            countE += resultE.size();
        }
        List<String> ex = resultE.stream().distinct().collect(Collectors.toList());
        log.info("Scheduled deleteEsData 存在的traceID:{}",JSON.toJSONString(ex));
        // The single value is "all-E-N": 500 collected hits with 20 matched and 470 unmatched
        // gives "500-20-470". The first number counts raw hits before deduplication, so it can
        // exceed the sum of the other two.
        map.put("all-E-N",Collections.singletonList(countALL+"-"+countE+"-"+countN));
        log.info("Scheduled end -deleteEsData startDate={},endDate={}", startDateStr, endDateStr);
        log.info("Scheduled end -deleteEsData all-E-N = {}",countALL+"-"+countE+"-"+countN);
        log.info("Scheduled deleteEsData 总耗时:"+ (System.currentTimeMillis() - start) + "ms");
       return map;
    }

    /**
     * Copies each payment history row into a DTO with Hutool's BeanUtil, which copies properties
     * that share a name. A null or empty result from the mapper gives an empty list.
     */
    public List<OperatePaymentHistoryDto> selectOperatePaymentHistory(String policyId) {
        List<OperateHistory> operateHistories = operateHistoryMapper.selectOperatePaymentHistory(policyId);
        List<OperatePaymentHistoryDto> operatePaymentHistoryDtos=new ArrayList<>();
        if (CollectionUtil.isNotEmpty(operateHistories)) {
            operateHistories.forEach(operateHistory -> {
                OperatePaymentHistoryDto dto=new OperatePaymentHistoryDto();
                BeanUtil.copyProperties(operateHistory,dto);
                operatePaymentHistoryDtos.add(dto);
            });
        }
        return operatePaymentHistoryDtos;
    }

    /**
     * Returns an empty string for a null date; otherwise it formats with a fresh SimpleDateFormat,
     * which throws IllegalArgumentException on an invalid pattern.
     */
    public String getStringDateByFormat(Date d, String format) {
        if (d == null) {
            return "";
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            String dateString = formatter.format(d);
            return dateString;
        }
    }

    /**
     * Returns a new Date one minute earlier and leaves the argument unchanged; Calendar handles
     * rollovers, so 00:00:30 becomes 23:59:30 of the previous day.
     */
    public static Date beforeOneMinuteToNowDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, -1);
        return calendar.getTime();
    }

    /**
     * MetaSupplier 数据回滚
     */
    private String restoreMetaSupplierHistory(List<OperateHistory> metaSupplierHistoryList) {
        // A null list does nothing but still returns the key. Otherwise the meta, supplier and
        // meta-supplier tables are cleared in that order, each called with a null argument, before
        // anything is inserted. An empty list makes get(0) throw after the deletes have already
        // run.
        if(metaSupplierHistoryList != null){
            //删除原有数据
            metaMapper.deleteMeta(null);
            supplierMapper.deleteSupplier(null);
            metaSupplierMapper.deleteMetaSupplier(null);
            //保存历史数据
            OperateHistory metaSupplierHistory = metaSupplierHistoryList.get(0);
            // Each table is restored from its own JSON column on the same history row, so the
            // three lists come from one snapshot.
            List<MetaOnOff> metaList = JSONArray.parseArray(metaSupplierHistory.getMetaListJson(), MetaOnOff.class);
            List<SupplierOnOff> supplierList = JSONArray.parseArray(metaSupplierHistory.getSupplierListJson(), SupplierOnOff.class);
            List<MetaSupplierOnOff> metaSupplierList = JSONArray.parseArray(metaSupplierHistory.getMetaSupplierListJson(), MetaSupplierOnOff.class);

            // The batch count is a ceiling division: 2500 rows give (2500+999)/1000 = 3 batches
            // covering 0–999, 1000–1999 and 2000–2499, and an empty list gives 0 batches and no
            // insert call.
            IntStream.range(0, (metaList.size() + BATCH_SIZE - 1) / BATCH_SIZE)
                    .mapToObj(i -> metaList.subList(i * BATCH_SIZE, Math.min((i + 1) * BATCH_SIZE, metaList.size())))
                    .forEach(batchMetaList -> metaMapper.insertMeta(batchMetaList));
            IntStream.range(0,(supplierList.size() + BATCH_SIZE - 1) / BATCH_SIZE)
                    .mapToObj(i -> supplierList.subList(i * BATCH_SIZE, Math.min((i + 1) * BATCH_SIZE, supplierList.size())))
                    .forEach(batchSupplierList -> supplierMapper.insertSupplier(batchSupplierList));
            IntStream.range(0,(metaSupplierList.size() + BATCH_SIZE - 1) / BATCH_SIZE)
                    .mapToObj(i -> metaSupplierList.subList(i * BATCH_SIZE, Math.min((i + 1) * BATCH_SIZE, metaSupplierList.size())))
                    .forEach(batchMetaSupplierList -> metaSupplierMapper.insertMetaSupplier(batchMetaSupplierList));
        }
        // The key is returned whether or not anything was restored.
        return "meta_supplier";
    }

    /**
     * metaSupplier历史操作记录处理
     * @param metaSupplierHistoryList
     * @return
     */
    private static List<MetaSupplierOperateHistoryDto> processMetaSupplierOperateHistory (List<OperateHistory> metaSupplierHistoryList){
        // Builds one DTO per history row by parsing its three JSON columns and copying each entity
        // into a DTO field by field. The list keeps the mapper's row order.
        List<MetaSupplierOperateHistoryDto> metaSupplierOperateHistoryDtoList = new ArrayList<>();
        metaSupplierHistoryList.stream().forEach(s->{
            MetaSupplierOperateHistoryDto metaSupplierOperateHistoryDto = new MetaSupplierOperateHistoryDto();
            List<MetaOnOff> metaList = JSONArray.parseArray(s.getMetaListJson(), MetaOnOff.class);
            List<MetaOnOffDto> metaDtoList = new ArrayList<>();
            metaList.stream().forEach(metaOnOff -> {
                MetaOnOffDto metaDto = new MetaOnOffDto();
                metaDto.setId(metaOnOff.getId());
                // The market keeps only the third underscore-separated segment: "A_B_C" becomes
                // "C", and a value with fewer than three segments throws
                // IndexOutOfBoundsException.
                metaDto.setMarket(Splitter.on("_").splitToList(metaOnOff.getMarket()).get(2));
                metaDto.setMetaCode(metaOnOff.getMetaCode());
                metaDto.setMetaStatus(StatusEnum.fromValue(metaOnOff.getMetaStatus()));
                metaDto.setStatus(metaOnOff.getStatus());
                metaDto.setUpdateUserId(metaOnOff.getUpdateUserId());
                metaDto.setUpdateTime(metaOnOff.getUpdateTime());
                metaDtoList.add(metaDto);
            });
            List<SupplierOnOff> supplierList = JSONArray.parseArray(s.getSupplierListJson(), SupplierOnOff.class);
            List<SupplierOnOffDto> supplierDtoList = new ArrayList<>();
            supplierList.stream().forEach(supplierOnOff -> {
                SupplierOnOffDto supplierDto = new SupplierOnOffDto();
                supplierDto.setId(supplierOnOff.getId());
                supplierDto.setSupplierCode(supplierOnOff.getSupplierCode());
                supplierDto.setSupplierStatus(StatusEnum.fromValue(supplierOnOff.getSupplierStatus()));
                supplierDto.setStatus(supplierOnOff.getStatus());
                supplierDto.setUpdateTime(supplierOnOff.getUpdateTime());
                supplierDto.setUpdateUserId(supplierOnOff.getUpdateUserId());
                supplierDtoList.add(supplierDto);
            });
            List<MetaSupplierOnOff> metaSupplierList = JSONArray.parseArray(s.getMetaSupplierListJson(), MetaSupplierOnOff.class);
            List<MetaSupplierDto> metaSupplierDtoList = new ArrayList<>();
            metaSupplierList.stream().forEach(metaSupplierOnOff -> {
                MetaSupplierDto metaSupplierDto = new MetaSupplierDto();
                metaSupplierDto.setId(metaSupplierOnOff.getId());
                metaSupplierDto.setBrand(metaSupplierOnOff.getBrand());
                metaSupplierDto.setMetaCode(metaSupplierOnOff.getMetaCode());
                metaSupplierDto.setMarket(Splitter.on("_").splitToList(metaSupplierOnOff.getMarket()).get(2));
                // A null supplier code becomes an empty list; "X,Y" becomes ["X","Y"], and an
                // empty string becomes a list holding one empty string.
                metaSupplierDto.setSupplierCodeList(metaSupplierOnOff.getSupplierCode() == null ? Lists.newArrayList() :
                        Splitter.on(",").splitToList(metaSupplierOnOff.getSupplierCode()));
                metaSupplierDto.setMetaSupplierStatus(StatusEnum.fromValue(metaSupplierOnOff.getMetaSupplierStatus()));
                metaSupplierDto.setStatus(metaSupplierOnOff.getStatus());
                metaSupplierDto.setCreateTime(metaSupplierOnOff.getCreateTime());
                metaSupplierDto.setUpdateTime(metaSupplierOnOff.getUpdateTime());
                metaSupplierDto.setCreateUserId(metaSupplierOnOff.getCreateUserId());
                metaSupplierDto.setUpdateUserId(metaSupplierOnOff.getUpdateUserId());
                metaSupplierDtoList.add(metaSupplierDto);
            });
            // The history id is carried so the caller can pass it back to restoreOperateHistory.
            metaSupplierOperateHistoryDto.setId(s.getId());
            metaSupplierOperateHistoryDto.setMetaList(metaDtoList);
            metaSupplierOperateHistoryDto.setSupplierList(supplierDtoList);
            metaSupplierOperateHistoryDto.setMetaSupplierList(metaSupplierDtoList);
            metaSupplierOperateHistoryDto.setOperator(s.getOperator());
            metaSupplierOperateHistoryDto.setOperateTime(s.getOperateTime());
            metaSupplierOperateHistoryDtoList.add(metaSupplierOperateHistoryDto);
        });
        return metaSupplierOperateHistoryDtoList;
    }

    /**
     * metaTraffic历史操作记录处理
     * @param metaTrafficHistoryList
     * @return
     */
    private static List<MetaTrafficOperateHistoryDto> processMetaTrafficOperateHistory (List<OperateHistory> metaTrafficHistoryList){
        // Parses each row's meta-traffic JSON and builds one DTO per history row with its id,
        // operator and time.
        List<MetaTrafficOperateHistoryDto> metaTrafficOperateHistoryDtoList = new ArrayList<>();
        metaTrafficHistoryList.stream().forEach(s->{
            MetaTrafficOperateHistoryDto metaTrafficOperateHistoryDto = new MetaTrafficOperateHistoryDto();
            List<MetaTraffic> metaTrafficList = JSONArray.parseArray(s.getMetaTrafficListJson(), MetaTraffic.class);
            List<MetaTrafficDto> metaTrafficDtoList = new ArrayList<>();
            // Entity-to-DTO copying is left to a static helper that is given the empty output
            // list; the list is stored on the DTO as it stands after the call.
            MetaTrafficServiceImpl.CopyMetaTrafficEntity2DTO(metaTrafficList, metaTrafficDtoList);
            metaTrafficOperateHistoryDto.setId(s.getId());
            metaTrafficOperateHistoryDto.setMetaTrafficList(metaTrafficDtoList);
            metaTrafficOperateHistoryDto.setOperator(s.getOperator());
            metaTrafficOperateHistoryDto.setOperateTime(s.getOperateTime());
            metaTrafficOperateHistoryDtoList.add(metaTrafficOperateHistoryDto);
        });
        return metaTrafficOperateHistoryDtoList;
    }

    /**
     * productPackageStrategy历史操作记录处理
     * @param productPackageStrategyHistoryList
     * @return
     */
    private static List<ProductPackageStrategyOperateHistoryDto> processProductPackageStrategyOperateHistory (List<OperateHistory> productPackageStrategyHistoryList){
        // Builds one DTO per history row from its product-package-strategy JSON, keeping the row
        // id, operator and time.
        List<ProductPackageStrategyOperateHistoryDto> productPackageStrategyOperateHistoryDtoList = new ArrayList<>();
        productPackageStrategyHistoryList.stream().forEach(s->{
            ProductPackageStrategyOperateHistoryDto productPackageStrategyOperateHistoryDto = new ProductPackageStrategyOperateHistoryDto();
            List<ProductPackageStrategy> productPackageStrategyList = JSONArray.parseArray(s.getProductPackageStrategyListJson(), ProductPackageStrategy.class);
            List<ProductPackageStrategyInfo> productPackageStrategyInfoList = new ArrayList<>();
            productPackageStrategyList.stream().forEach(productPackageStrategy -> {
                // Each strategy is passed with the shared info list to a static helper; the DTO
                // stores that list as the helper leaves it.
                ProductPackageStrategyServiceImpl.productPackageStrategy2StrategyInfo(productPackageStrategyInfoList, productPackageStrategy);
            });
            productPackageStrategyOperateHistoryDto.setId(s.getId());
            productPackageStrategyOperateHistoryDto.setProductPackageStrategyInfoList(productPackageStrategyInfoList);
            productPackageStrategyOperateHistoryDto.setOperator(s.getOperator());
            productPackageStrategyOperateHistoryDto.setOperateTime(s.getOperateTime());
            productPackageStrategyOperateHistoryDtoList.add(productPackageStrategyOperateHistoryDto);
        });
        return productPackageStrategyOperateHistoryDtoList;
    }

    /**
     * markUpProductPackage历史操作记录处理
     * @param markUpProductPackageHistoryList
     * @return
     */
    private static List<MarkUpProductPackageOperateHistoryDto> processMarkUpProductPackageOperateHistory(List<OperateHistory> markUpProductPackageHistoryList) {
        // Builds one DTO per history row from its mark-up product-package JSON, keeping the row
        // id, operator and time.
        List<MarkUpProductPackageOperateHistoryDto> markUpProductPackageOperateHistoryDtoList = new ArrayList<>();
        markUpProductPackageHistoryList.stream().forEach(operateHistory->{
            MarkUpProductPackageOperateHistoryDto markUpProductPackageOperateHistoryDto = new MarkUpProductPackageOperateHistoryDto();
            List<MarkUpProductPackage> markUpProductPackageList = JSONArray.parseArray(operateHistory.getMarkUpProductPackageListJson(), MarkUpProductPackage.class);
            List<MarkUpProductPackageInfo> markUpProductPackageInfoList = new ArrayList<>();
            markUpProductPackageList.stream().forEach(markUpProductPackage -> {
                // Each package is passed with the shared info list to a static helper; the DTO
                // stores that list as the helper leaves it.
                MarkUpProductPackageServiceImpl.markUpProductPackage2PackageInfo(markUpProductPackageInfoList, markUpProductPackage);
            });
            markUpProductPackageOperateHistoryDto.setId(operateHistory.getId());
            markUpProductPackageOperateHistoryDto.setMarkUpProductPackageInfoList(markUpProductPackageInfoList);
            markUpProductPackageOperateHistoryDto.setOperator(operateHistory.getOperator());
            markUpProductPackageOperateHistoryDto.setOperateTime(operateHistory.getOperateTime());
            markUpProductPackageOperateHistoryDtoList.add(markUpProductPackageOperateHistoryDto);
        });
        return markUpProductPackageOperateHistoryDtoList;
    }

    /**
     * markUpFlexibleRefund历史操作记录处理
     * @param markUpFlexibleRefundHistoryList
     * @return
     */
    private static List<MarkUpFlexibleRefundOperateHistoryDto> processMarkUpFlexibleRefundOperateHistory(List<OperateHistory> markUpFlexibleRefundHistoryList) {
        // Builds one DTO per history row from its flexible-refund JSON; the variables reuse
        // product-package names but hold flexible-refund data.
        List<MarkUpFlexibleRefundOperateHistoryDto> markUpProductPackageOperateHistoryDtoList = new ArrayList<>();
        markUpFlexibleRefundHistoryList.stream().forEach(operateHistory->{
            MarkUpFlexibleRefundOperateHistoryDto markUpProductPackageOperateHistoryDto = new MarkUpFlexibleRefundOperateHistoryDto();
            List<MarkUpFlexibleRefund> markUpProductPackageList = JSONArray.parseArray(operateHistory.getMarkUpFlexibleRefundListJson(), MarkUpFlexibleRefund.class);
            List<MarkUpFlexibleRefundInfo> markUpFlexibleRefundInfoList = new ArrayList<>();
            markUpProductPackageList.stream().forEach(markUpFlexibleRefund -> {
               // Each refund is passed with the shared info list to a static helper; the DTO
               // stores that list as the helper leaves it.
               MarkUpFlexibleRefundServiceImpl.markUpFlexibleRefund2RefundInfo(markUpFlexibleRefundInfoList, markUpFlexibleRefund);
            });
            markUpProductPackageOperateHistoryDto.setId(operateHistory.getId());
            markUpProductPackageOperateHistoryDto.setMarkUpFlexibleRefundInfoList(markUpFlexibleRefundInfoList);
            markUpProductPackageOperateHistoryDto.setOperator(operateHistory.getOperator());
            markUpProductPackageOperateHistoryDto.setOperateTime(operateHistory.getOperateTime());
            markUpProductPackageOperateHistoryDtoList.add(markUpProductPackageOperateHistoryDto);
        });
        return markUpProductPackageOperateHistoryDtoList;
    }

    /**
     * Builds one DTO per history row from its meta-fee JSON, copying each fee field by field. The
     * CPA list inside each fee is a second JSON text parsed separately.
     */
    private List<MetaFeeOperateHistoryDto> processMetaFeeOperateHistory(List<OperateHistory> metaFeeHistoryList) {
        List<MetaFeeOperateHistoryDto> metaFeeOperateHistoryDtoList = new ArrayList<>();
        metaFeeHistoryList.stream().forEach(operateHistory->{
            MetaFeeOperateHistoryDto metaFeeOperateHistoryDto = new MetaFeeOperateHistoryDto();
            List<MetaFee> metaFeeList = JSONArray.parseArray(operateHistory.getMetaFeeListJson(), MetaFee.class);
            List<MetaFeeInfo> metaFeeInfoList = new ArrayList<>();
            metaFeeList.stream().forEach(metaFee -> {
                MetaFeeInfo metaFeeInfo = new MetaFeeInfo();
                metaFeeInfo.setId(metaFee.getId());
                metaFeeInfo.setPolicyId(metaFee.getPolicyId());
                metaFeeInfo.setBrand(metaFee.getBrand());
                metaFeeInfo.setMeta(metaFee.getMeta());
                metaFeeInfo.setMarket(metaFee.getMarket());
                metaFeeInfo.setSettleCurrency(metaFee.getSettleCurrency());
                // The stored settle type goes through SettlementType.fromValue, so the DTO holds
                // the enum and not the raw value.
                metaFeeInfo.setSettleType(SettlementType.fromValue(metaFee.getSettleType()));
                metaFeeInfo.setCpcValue(metaFee.getCpcValue());
                metaFeeInfo.setCpcCurrency(metaFee.getCpcCurrency());
                // The CPA entries are stored as JSON text inside each fee, so this is a second
                // parse nested in the first.
                List<CPAInfo> cpaInfoList = JSONArray.parseArray(metaFee.getCpaListJson(), CPAInfo.class);
                metaFeeInfo.setCpaInfoList(cpaInfoList);
                metaFeeInfo.setOperator(metaFee.getOperator());
                metaFeeInfo.setOperateTime(metaFee.getOperateTime());
                metaFeeInfoList.add(metaFeeInfo);
            });
            metaFeeOperateHistoryDto.setId(operateHistory.getId());
            metaFeeOperateHistoryDto.setMetaFeeInfoList(metaFeeInfoList);
            metaFeeOperateHistoryDto.setOperator(operateHistory.getOperator());
            metaFeeOperateHistoryDto.setOperateTime(operateHistory.getOperateTime());
            metaFeeOperateHistoryDtoList.add(metaFeeOperateHistoryDto);
        });

        return metaFeeOperateHistoryDtoList;
    }

    /**
     * Parses two fixed timestamps with the same pattern caseESDel uses; a parse failure is only
     * logged.
     */
    public static void main(String[] args) {
        Date startDate = null;
        Date endDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Start and end are the same instant, which in caseESDel would mean a single
            // one-minute window.
            startDate = sdf.parse("2024-01-17 03:01:00");
            endDate = sdf.parse("2024-01-17 03:01:00");
        } catch (ParseException e) {
            log.error("OperateLogController类,deleteEsData方法,转换日期", e);
        }
    }
}
