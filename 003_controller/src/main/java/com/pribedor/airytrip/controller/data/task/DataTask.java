/*
 * Scheduled XXL-JOB handlers, most also exposed as HTTP endpoints under /hh, that collect business
 * data (search, verify, order, payment, customer behaviour, general review) through the injected
 * BasicsData implementations and store it through DataServiceImpl or DataService. Each job builds
 * a fresh DataOverview holding a time window and flags. It usually picks the first BasicsData of
 * one subtype, runs that object's query and processing calls against the same DataOverview, and
 * passes the resulting list to a persistence call. When a scheduled job fails, it logs the error
 * and sends a text alert only if the job's key is not yet in the shared static setJob. It then
 * records the key and rethrows, so each job alerts once until the set is cleared. Most repair
 * endpoints rerun the same pipelines over a window the caller supplies or over an offset day, with
 * no alert handling. The hourly verify job also writes an Excel file, uploads it to COS object
 * storage and sends the resulting link.
 */
package com.pribedor.airytrip.controller.data.task;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.alibaba.fastjson.JSONObject;
import com.gloryfares.framework.core.vo.ResponseData;
import com.qcloud.cos.COSClient;
import com.qcloud.cos.model.ObjectMetadata;
import com.pribedor.airytrip.data.ClickingDetails;
import com.pribedor.airytrip.data.CustomerBehevior;
import com.pribedor.airytrip.data.DataOverview;
import com.pribedor.airytrip.data.DataService;
import com.pribedor.airytrip.data.GeneralReview;
import com.pribedor.airytrip.data.SearchDetails;
import com.pribedor.airytrip.data.SearchDetailsMinutes;
import com.pribedor.airytrip.service.impl.data.BasicsData;
import com.pribedor.airytrip.service.impl.data.DataServiceImpl;
import com.pribedor.airytrip.service.impl.data.DingDingConfig;
import com.pribedor.airytrip.service.impl.data.DingMessageSendServiceImpl;
import com.pribedor.airytrip.service.impl.data.OrderBasicsData;
import com.pribedor.airytrip.service.impl.data.PayBasicsData;
import com.pribedor.airytrip.service.impl.data.SearchBasicsData;
import com.pribedor.airytrip.service.impl.data.VerifyBasicsData;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;

import org.apache.dubbo.common.utils.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 业务数据 --项目层定时任务
 */
@RestController
@RequestMapping("/hh")
public class DataTask {

    private static final Logger log = LoggerFactory.getLogger(DataTask.class);
    /**
     * Every BasicsData bean Spring finds. Most jobs scan this list and use only the first element
     * of the subtype they need, then break, so list order decides which bean is used when several
     * share a subtype. Only doGetBasicsDataByCid runs every element.
     */
    @Autowired
    private List<BasicsData> basicsDatas;
    @Autowired
    private DataService dataService;
    /**
     * Injected lazily, so the concrete bean is resolved on first use rather than when this
     * controller is built.
     */
    @Autowired
    @Lazy
    private DataServiceImpl dataServiceImpl;
    /**
     * Used only as a folder segment in the COS object key for the hourly verify export.
     */
    @Value("${spring.profiles.active}")
    private String activeProfile;

    @Autowired
    private COSClient cosClient;

    /**
     * Target bucket for Excel uploads; the default after the colon applies when tx.bucketName is
     * not configured.
     */
    @Value("${tx.bucketName:infra-1250000000}")
    private String bucketName;

    @Autowired
    private DingMessageSendServiceImpl messageSendService;
    @Resource
    private DingDingConfig dingDingConfig;

    /**
     * Alert keys of jobs that have already failed, shared by all threads and instances because it
     * is static and concurrent. A failing job sends a message only when its key is absent, then
     * adds it. Later failures of that job stay silent until testText with count 2 clears the set
     * or the process restarts, since the set lives only in memory.
     */
    private static volatile Set<String> setJob=ConcurrentHashMap.newKeySet();

    /**
     * Minute-level search sync: queries the one-minute slice that ended one minute ago, in two
     * passes, and stores the merged rows.
     */
    @XxlJob("searchDetailsMinutesJob")
    @PostMapping("/getBasicsSearchDataMinutesByCid")
    public void getBasicsSearchDataMinutesByCid() {
        try {
            log.info("DataTask类,searchDetailsMinutesJob start...");
            DataOverview processingdataOverview=new DataOverview();
            // 定义日期时间格式和格式
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            // 获取当前时间
            LocalDateTime now = LocalDateTime.now();
            // 取整秒和纳秒
            LocalDateTime roundedTime = now.withSecond(0).withNano(0);
            // 向前推两分钟和一分钟
            LocalDateTime twoMinuteBefore = roundedTime.minusMinutes(2);
            LocalDateTime oneMinuteBefore = roundedTime.minusMinutes(1);
            // Worked example: at 10:05:37 the time rounds to 10:05:00, so the start is 10:03:00
            // and the end is 10:04:00. At 00:01:10 the start is 23:59:00 of the previous day.
            processingdataOverview.setStartDate(formatter.format(twoMinuteBefore));
            // The day comes from the start time, so a slice that begins before midnight is filed
            // under the earlier date even when the job runs after midnight.
            String datePart = twoMinuteBefore.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
            processingdataOverview.setDay(datePart);
            String end=formatter.format(oneMinuteBefore);
            processingdataOverview.setEndDate(end);
            processingdataOverview.setFormat(true);
            List<SearchDetailsMinutes> searchDetails=null;
            List<SearchDetailsMinutes> searchDetailsB=null;
            // Only the first SearchBasicsData in basicsDatas is used. If there is none,
            // searchDetails stays null and null is handed to the storage call.
            for(BasicsData basicsData:basicsDatas){
                if(!(basicsData instanceof SearchBasicsData)) continue;
                // The same DataOverview is read by both the query and the processing call, so the
                // flag must be set before each pair. The "false" pass goes first and the "true"
                // pass second, and the flag is cleared before storage.
                processingdataOverview.setSearchFlag("false");
                searchDetails = basicsData.processingDetailResultMinutes(basicsData.getCustomizationBasicsDataMinutes(processingdataOverview),dataServiceImpl,processingdataOverview);
                processingdataOverview.setSearchFlag("true");
                searchDetailsB = basicsData.processingDetailResultMinutes(basicsData.getCustomizationBasicsDataMinutes(processingdataOverview),dataServiceImpl,processingdataOverview);
                processingdataOverview.setSearchFlag(null);
                // The second pass is appended into the first pass's list, and that first list
                // object is what gets stored.
                if(!CollectionUtils.isEmpty(searchDetailsB)) {
                    searchDetails.addAll(searchDetailsB);
                }
                break;
            }
            log.info("DataTask类,searchDetailsMinutesJob 数据查询完成,准备入库...");
            dataServiceImpl.operationSearchDetailsMinutesDb(processingdataOverview,searchDetails);
            log.info("DataTask,getBasicsDataMinutesByCid方法,执行结束...EndDate:{}",end);
        }catch(Exception e){
            log.error("DataTask类,getBasicsSearchDataMinutesByCid方法,",e);
            if(!setJob.contains("searchDetailsMinutes")){
                messageSendService.sendMessageText("searchDetailsMinutes 同步失败,请及时排查。报错原因:"+e.getMessage(),
                        dingDingConfig.getMetaBaseSecret(),
                        dingDingConfig.getMetaBaseWebhook());
            }
            setJob.add("searchDetailsMinutes");
            throw new RuntimeException(e);
        }
    }

    /**
     * Daily search sync for yesterday. It makes five flag passes over the same DataOverview and
     * stores all rows as one list.
     */
    @XxlJob("searchDetailsJob")
    @PostMapping("/getBasicsSearchDataByCid")
    public void getBasicsSearchDataByCid() {
        try {
            log.info("DataTask类,searchDetailsJob start...");
            DataOverview processingdataOverview=new DataOverview();
            // 获取当前日期
            LocalDate today = LocalDate.now();
            // 获取前一天的日期
            LocalDate localDate = today.minusDays(1);
            processingdataOverview.setStartDate(localDate.toString());
            processingdataOverview.setEndDate(localDate.toString());
            processingdataOverview.setFormat(true);
            List<SearchDetails> searchDetails=null;
            List<SearchDetails> searchDetailsB=null;
            List<SearchDetails> searchDetailsC=null;
            List<SearchDetails> searchDetailsD=null;
            List<SearchDetails> searchDetailsE=null;
            for(BasicsData basicsData:basicsDatas){
                if(!(basicsData instanceof SearchBasicsData)) continue;
                processingdataOverview.setSearchFlag("false");
                searchDetails = basicsData.processingDetailResult(basicsData.getCustomizationBasicsData(processingdataOverview),dataServiceImpl,processingdataOverview);
                processingdataOverview.setSearchFlag("true");
                searchDetailsB = basicsData.processingDetailResult(basicsData.getCustomizationBasicsData(processingdataOverview),dataServiceImpl,processingdataOverview);
                // The flag values run "false", "true", "US", "CA", "wCN", and their rows are
                // appended to the first pass's list in that order.
                processingdataOverview.setSearchFlag("US");
                searchDetailsC = basicsData.processingDetailResult(basicsData.getCustomizationBasicsData(processingdataOverview),dataServiceImpl,processingdataOverview);
                processingdataOverview.setSearchFlag("CA");
                searchDetailsD = basicsData.processingDetailResult(basicsData.getCustomizationBasicsData(processingdataOverview),dataServiceImpl,processingdataOverview);
                processingdataOverview.setSearchFlag("wCN");
                searchDetailsE = basicsData.processingDetailResult(basicsData.getCustomizationBasicsData(processingdataOverview),dataServiceImpl,processingdataOverview);
                processingdataOverview.setSearchFlag(null);
                if(!CollectionUtils.isEmpty(searchDetailsB)) {
                    searchDetails.addAll(searchDetailsB);
                }
                if(!CollectionUtils.isEmpty(searchDetailsC)) {
                    searchDetails.addAll(searchDetailsC);
                }
                if(!CollectionUtils.isEmpty(searchDetailsD)) {
                    searchDetails.addAll(searchDetailsD);
                }
                if(!CollectionUtils.isEmpty(searchDetailsE)) {
                    searchDetails.addAll(searchDetailsE);
                }
                break;
            }
            log.info("DataTask类,searchDetailsJob 数据查询完成,准备入库...");
            dataServiceImpl.operationSearchDetailsDb(processingdataOverview,searchDetails);
            log.info("DataTask,getBasicsDataByCid方法,执行结束...EndDate:{}",localDate.toString());
        }catch(Exception e){
            log.error("DataTask类,getBasicsSearchDataByCid方法,",e);
            if(!setJob.contains("searchDetails")){
                messageSendService.sendMessageText("searchDetails 同步失败,请及时排查。报错原因:"+e.getMessage(),
                        dingDingConfig.getMetaBaseSecret(),
                        dingDingConfig.getMetaBaseWebhook());
            }
            setJob.add("searchDetails");
            throw new RuntimeException(e);
        }
    }

    /**
     * Daily general-review sync for the current day. A run that lands in the first minute after
     * midnight is moved back to the day that just ended.
     */
    @XxlJob("generalReviewJob")
    @PostMapping("/getBasicsDataByCid")
    public void getBasicsDataByCid() {
        try {
            LocalDateTime localDateTime = LocalDateTime.now();
            // 检查当前时间是否是整点（00:00）
            boolean isWholeHour = (localDateTime.getHour() == 0) && (localDateTime.getMinute() == 0);
            if (isWholeHour) {
                // 先向前推3分钟
                localDateTime = localDateTime.minusMinutes(3);
                try {
                    // 睡眠两分钟（120,000毫秒）
                    Thread.sleep(120000);
                } catch (InterruptedException e) {
                    // 处理中断异常
                    log.error("DataTask类,getBasicsDataByCid方法,睡一分钟",e);
                }
                log.info("DataTask类,getBasicsDataByCid方法,minusMinutes:{}",localDateTime);
            }
            // Outside midnight, the unmodified current time is used, so the run covers today's
            // date.
            doGetBasicsDataByCid(localDateTime);
        }catch(Exception e){
            log.error("DataTask类,getBasicsDataByCid方法,",e);
            if(!setJob.contains("generalReview")){
                messageSendService.sendMessageText("generalReview 同步失败,请及时排查。报错原因:"+e.getMessage(),dingDingConfig.getMetaBaseSecret(),dingDingConfig.getMetaBaseWebhook());
            }
            setJob.add("generalReview");
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs every BasicsData, with no subtype filter, over one whole day. Each bean appends into
     * the shared stack and results, so the final list follows basicsDatas order. The combined list
     * is stored once through dataService.add.
     */
    private void doGetBasicsDataByCid(LocalDateTime localDateTime) {
        JSONObject stack = new JSONObject(new LinkedHashMap());
        List<JSONObject> results = new ArrayList<>();
        DataOverview processingdataOverview = new DataOverview();
        //通过时间获取天
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        String formattedDate = localDateTime.format(formatter);
        processingdataOverview.setStartDate(formattedDate);
        processingdataOverview.setEndDate(formattedDate);
        // Marks this overview as coming from the general task; both repair-day and daily paths
        // reach here with that marker.
        processingdataOverview.setGeneralTask("GeneralTask");
        processingdataOverview.setFormat(true);
        for(BasicsData basicsData:basicsDatas){
            basicsData.processingResultByCid(basicsData.getBasicsDataByCid(processingdataOverview),stack,results,processingdataOverview);
        }
        dataService.add(results,processingdataOverview);
    }

    /**
     * Incremental verify (click) sync. The window runs from three minutes before the newest stored
     * row up to now, limited so it never starts later than now minus three minutes.
     */
    @XxlJob("clickingDetailsJob")
    @PostMapping("/getVerifyLists")
    public void getVerifyLists() {
        try {
            List<ClickingDetails> results=null;
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            JSONObject stack = new JSONObject(new LinkedHashMap());
            results=new ArrayList<>();
            DataOverview processingdataOverview = new DataOverview();
            LocalDateTime now = LocalDateTime.now();
            LocalDateTime clickingDetailsLatest = dataServiceImpl.getClickingDetailsLatest(processingdataOverview);
            LocalDateTime minusThreeMinutes = null;
            String dateKey = null;
            // timePoint controls both how far the start is pulled back and the lookback for
            // dateKey, which is set to the start minus timePoint*2 minutes.
            int timePoint = 3;
            LocalDateTime nowMinusThreeMinutes = now.minusMinutes(timePoint);
            // With no stored rows, the start is now minus 3. For example, at 10:00:00 the start is
            // 09:57:00 and dateKey is 09:51:00.
            if(clickingDetailsLatest==null) {//第一次 (获取倒三分钟（当前时间-3分钟))
                minusThreeMinutes = nowMinusThreeMinutes;
                dateKey = minusThreeMinutes.minusMinutes(timePoint*2).format(formatter);
            } else {//从数据库最新时间前推三分钟开始,最晚为当前时间-三分钟
                minusThreeMinutes = clickingDetailsLatest.minusMinutes(timePoint);
                // Example at now 10:00:00. A latest of 09:58:00 gives a start of 09:55:00, which
                // is not after 09:57:00, so dateKey is 09:49:00. A latest of 10:01:00 gives
                // 09:58:00, which is clamped to 09:57:00 with timePoint 6, so dateKey is 09:45:00.
                if(minusThreeMinutes.isAfter(nowMinusThreeMinutes)) {
                    minusThreeMinutes = nowMinusThreeMinutes;
                    timePoint = timePoint*2;
                }
                dateKey = minusThreeMinutes.minusMinutes(timePoint*2).format(formatter);
            }
            String endDateTime = now.format(formatter);
            String startDateTime = minusThreeMinutes.format(formatter);
            processingdataOverview.setEndDate(endDateTime);
            processingdataOverview.setStartDate(startDateTime);
            processingdataOverview.setFormat(true);
            // The ID set fetched for dateKey from the verifydata_log table is passed straight into
            // the verify processing call below.
            HashSet<String> existIds = dataServiceImpl.existIds(dateKey, "verifydata_log");
            for(BasicsData basicsData:basicsDatas){
                if(!(basicsData instanceof VerifyBasicsData)) continue;
                basicsData.processingDetailResultForVerify(basicsData.getBasicsDetailData(processingdataOverview),stack,results,processingdataOverview,dataServiceImpl,existIds);
                break;
            }
			// results is filled in place by processingDetailResultForVerify, and stays empty if no
			// VerifyBasicsData bean exists.
			dataServiceImpl.addVerify(results,processingdataOverview);
        } catch(Exception e) {
            log.error("DataTask类,getVerifyLists方法,",e);
            if(!setJob.contains("clickingDetails")){
                messageSendService.sendMessageText("clickingDetails 同步失败,请及时排查。报错原因:"+e.getMessage(),
                        dingDingConfig.getMetaBaseSecret(),
                        dingDingConfig.getMetaBaseWebhook());
            }
            setJob.add("clickingDetails");
            throw new RuntimeException(e);
        }
    }

    /**
     * Delegates to the service and logs the count it returns; this endpoint has no alert handling.
     */
    @PostMapping("/repairVerifyData")
    public void repairVerifyData(){
        int i = dataServiceImpl.repairVerifyData();
        log.info("DataTask类,repairVerifyData方法,end ,i:{}",i);
    }
    
    @PostMapping("/repairOrderData")
    public void repairOrderData(){
        int i = dataServiceImpl.repairOrderData();
        log.info("DataTask类,repairOrderData,end ,i:{}",i);
    }

    /**
     * Incremental order sync. It uses the same start-window and dateKey rules as getVerifyLists,
     * against the newest stored order-creation time.
     */
    @XxlJob("orderCreatingDetailsJob")
    @PostMapping("/getRealTimeOrderLists")
    public void getRealTimeOrderLists() {
        try {
            List<String> verifyRefTraceIds = new ArrayList<>();
            List<JSONObject> customizationBasicsDataByDb = null;
            List<JSONObject> results = new ArrayList<>();
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            JSONObject stack = new JSONObject(new LinkedHashMap());
            DataOverview processingdataOverview = new DataOverview();
            LocalDateTime now = LocalDateTime.now();
            LocalDateTime orderCreatingDetailsLatest = dataServiceImpl.getOrderCreatingDetailsLatest(processingdataOverview);
            LocalDateTime minusThreeMinutes = null;
            String dateKey = null;
            int timePoint = 3;
            LocalDateTime nowMinusThreeMinutes = now.minusMinutes(timePoint);
            if(orderCreatingDetailsLatest==null) {//第一次 (获取倒三分钟（当前时间-3分钟))
                minusThreeMinutes = nowMinusThreeMinutes;
                dateKey = minusThreeMinutes.minusMinutes(timePoint*2).format(formatter);
            } else {//从数据库最新时间前推三分钟开始,最晚为当前时间-三分钟
                minusThreeMinutes = orderCreatingDetailsLatest.minusMinutes(timePoint);
                if(minusThreeMinutes.isAfter(nowMinusThreeMinutes)) {
                    minusThreeMinutes = nowMinusThreeMinutes;
                    timePoint = timePoint*2;
                }
                dateKey = minusThreeMinutes.minusMinutes(timePoint*2).format(formatter);
            }
            String endDateTime = now.format(formatter);
            String startDateTime = minusThreeMinutes.format(formatter);
            processingdataOverview.setEndDate(endDateTime);
            processingdataOverview.setStartDate(startDateTime);
            processingdataOverview.setFormat(true);
            HashSet<String> existIds = dataServiceImpl.existIds(dateKey, "orderdata_log");
            // Unlike the verify job, the ID set travels on the DataOverview rather than as a call
            // argument.
            processingdataOverview.setExistIds(existIds);
            for(BasicsData basicsData:basicsDatas){
                if(!(basicsData instanceof OrderBasicsData)) continue;
                // The detail pass must fill results first, because the database step reads that
                // list to build the rows that are finally stored.
                basicsData.processingDetailResult(basicsData.getBasicsDetailData(processingdataOverview), stack, results, processingdataOverview, verifyRefTraceIds);
                customizationBasicsDataByDb = basicsData.getCustomizationBasicsDataByDb(processingdataOverview, results);
                break;
            }
            // If no OrderBasicsData bean exists, customizationBasicsDataByDb is still null when it
            // is passed here.
            dataServiceImpl.addOrderInfo(customizationBasicsDataByDb, processingdataOverview);
        } catch (Exception e){
            log.error("DataTask类,getRealTimeOrderLists方法,",e);
            if(!setJob.contains("orderCreatingDetails")){
                messageSendService.sendMessageText("orderCreatingDetails 同步失败,请及时排查。报错原因:"+e.getMessage(),
                        dingDingConfig.getMetaBaseSecret(),
                        dingDingConfig.getMetaBaseWebhook());
            }
            setJob.add("orderCreatingDetails");
            throw new RuntimeException(e);
        }
    }


    /**
     * Incremental payment sync. It uses the same window and dateKey rules, with the newest stored
     * payment time and the paydata_log table.
     */
    @XxlJob("paymentDetailsJob")
    @PostMapping("/getRealTimePayLists")
    public void getRealTimePayLists() {
        try {
        	log.info("paymentDetailsJob start");
            List<JSONObject> results = new ArrayList<>();
            List<JSONObject> customizationBasicsDataByDb = null;
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            DataOverview processingdataOverview = new DataOverview();
            LocalDateTime now = LocalDateTime.now();
            LocalDateTime paymentDetailsLatest = dataServiceImpl.getPaymentDetailsLatest(processingdataOverview);
            LocalDateTime minusThreeMinutes = null;
            String dateKey = null;
            int timePoint = 3;
            LocalDateTime nowMinusThreeMinutes = now.minusMinutes(timePoint);
            if(paymentDetailsLatest==null) {//第一次 (获取倒三分钟（当前时间-3分钟))
                minusThreeMinutes = nowMinusThreeMinutes;
                dateKey = minusThreeMinutes.minusMinutes(timePoint*2).format(formatter);
            } else {//从数据库最新时间前推三分钟开始,最晚为当前时间-三分钟
                minusThreeMinutes = paymentDetailsLatest.minusMinutes(timePoint);
                if(minusThreeMinutes.isAfter(nowMinusThreeMinutes)) {
                    minusThreeMinutes = nowMinusThreeMinutes;
                    timePoint = timePoint*2;
                }
                dateKey = minusThreeMinutes.minusMinutes(timePoint*2).format(formatter);
            }
            String endDateTime = now.format(formatter);
            String startDateTime = minusThreeMinutes.format(formatter);
            processingdataOverview.setEndDate(endDateTime);
            processingdataOverview.setStartDate(startDateTime);
            processingdataOverview.setFormat(true);
            HashSet<String> existIds = dataServiceImpl.existIds(dateKey, "paydata_log");
            processingdataOverview.setExistIds(existIds);
            for (BasicsData basicsData : basicsDatas) {
                if (!(basicsData instanceof PayBasicsData)) continue;
                // No detail pass runs here, so the database step receives an empty results list
                // and the overview's window and existIds.
                customizationBasicsDataByDb=basicsData.getCustomizationBasicsDataByDb(processingdataOverview, results);
                break;
            }
            dataServiceImpl.addPayInfo(customizationBasicsDataByDb,processingdataOverview);
        } catch (Exception e){
            log.error("DataTask类,getRealTimePayLists方法,",e);
            if(!setJob.contains("paymentDetails")){
                messageSendService.sendMessageText("paymentDetails 同步失败,请及时排查。报错原因:"+e.getMessage(),
                        dingDingConfig.getMetaBaseSecret(),
                        dingDingConfig.getMetaBaseWebhook());
            }
            setJob.add("paymentDetails");
            throw new RuntimeException(e);
        }
    }

    /**
     * Customer-behaviour sync for the current day, passed directly from the service query to its
     * storage call.
     */
    @XxlJob("customerBeheviorJob")
    @PostMapping("/getCustomerBehevior")
    public void getCustomerBeheviorJob(){
        try {
            DataOverview processingdataOverview=new DataOverview();
            // 获取当前日期
            LocalDate today = LocalDate.now();
            // 获取当天的日期
            LocalDate localDate = today.minusDays(0);
            // minusDays(0) leaves the date unchanged, so start and end are both today.
            processingdataOverview.setStartDate(localDate.toString());
            processingdataOverview.setEndDate(localDate.toString());
            processingdataOverview.setFormat(true);
            List<CustomerBehevior> dhubCustomerBeheviors = dataServiceImpl.getDhubCustomerBeheviors(processingdataOverview);
            dataServiceImpl.operationCustomerBeheviorDb(processingdataOverview,dhubCustomerBeheviors);
            log.info("DataTask,getCustomerBeheviorJob,执行结束...EndDate:{}",localDate.toString());
        } catch(Exception e) {
            log.error("DataTask类,getCustomerBeheviorJob方法,",e);
            if(!setJob.contains("customerBehevior")){
                messageSendService.sendMessageText("customerBehevior 同步失败,请及时排查。报错原因:"+e.getMessage(),
                        dingDingConfig.getMetaBaseSecret(),
                        dingDingConfig.getMetaBaseWebhook());
            }
            setJob.add("customerBehevior");
            throw new RuntimeException(e);
        }
    }


    /**
     * Exposed both as GET /case and as a scheduled job; all the work is inside doCaseESDel.
     */
    @GetMapping("/case")
    @XxlJob("caseESDelob")
    public void caseESDel(){
        try {
            dataServiceImpl.doCaseESDel();
        }catch (Exception e){
            log.error("DataTask类,caseESDel方法,",e);
            if(!setJob.contains("caseESDelob")){
                messageSendService.sendMessageText("caseESDelob 失败,请及时排查。报错原因:"+e.getMessage(),
                        dingDingConfig.getMetaBaseSecret(),
                        dingDingConfig.getMetaBaseWebhook());
            }
            setJob.add("caseESDelob");
            throw new RuntimeException(e);
        }
    }


    /**
     * Hourly verify report. It collects the last hour of verify rows without storing them, and
     * when there are rows and the toggle is on, exports them to Excel, uploads the file and sends
     * the link.
     */
    @XxlJob("verifyListsByOneHourJob")
    @PostMapping("/getVerifyListsByOneHour")
    public void getClickingDetails() {
        try {
            long start=System.currentTimeMillis();
            List<ClickingDetails> results=new ArrayList<>();
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            JSONObject stack = new JSONObject(new LinkedHashMap());
            DataOverview processingdataOverview = new DataOverview();
            LocalDateTime now = LocalDateTime.now();
            // 前一分钟的LocalDateTime
            LocalDateTime nowMinus1Minutes = now.minus(1, ChronoUnit.MINUTES);
            // 前一个小时的LocalDateTime
            LocalDateTime nowMinus60Minutes = now.minus(60, ChronoUnit.MINUTES);
            // Seconds are kept, not rounded. For example, at 14:30:15 the window is 13:30:15 to
            // 14:29:15.
            String endDateTime = nowMinus1Minutes.format(formatter);
            String startDateTime = nowMinus60Minutes.format(formatter);
            processingdataOverview.setEndDate(endDateTime);
            processingdataOverview.setStartDate(startDateTime);
            processingdataOverview.setFormat(true);
            for(BasicsData basicsData:basicsDatas){
                if(!(basicsData instanceof VerifyBasicsData)) continue;
                // A null ID set is passed here, whereas getVerifyLists passes one looked up by
                // dateKey.
                basicsData.processingDetailResultForVerify(basicsData.getBasicsDetailData(processingdataOverview),stack,results,processingdataOverview,dataServiceImpl,null);
                break;
            }
            // 有数据且开关打开时生成Excel并发送
            if(!CollectionUtils.isEmpty(results) && dingDingConfig.getToggle()) {
                // The directory is built with File.separator from the filesystem root. The file
                // name embeds both formatted timestamps, including their spaces and colons.
                String filePath = File.separator + "report" + File.separator + "verify" + File.separator;
                String name = "NEW B2C Verify Hour Data";
                String fileName = name + "_" + startDateTime + "-" + endDateTime + ".xlsx";
                // The COS key is "verify/<active profile>/" plus the file name, so each profile
                // uploads under its own folder.
                String type = "verify/" + activeProfile + "/";
                String fileFullPath = filePath + fileName;
                wrteExcelForTopInfos(fileFullPath, results);
                String excelUrl = getExcelUrl(fileFullPath, type);
                // The job's start time in milliseconds is passed along with the report name and
                // URL.
                messageSendService.doSendData(name, start, excelUrl);
            }
            log.info("DataTask,getClickingDetails,执行结束...endDateTime:{}",endDateTime);
        } catch(Exception e) {
            log.error("DataTask类,getClickingDetails方法,",e);
            if(!setJob.contains("每小时验价数据")){
                messageSendService.sendMessageText("每小时验价数据失败,请及时排查。报错原因:"+e.getMessage(),
                        dingDingConfig.getMetaBaseSecret(),
                        dingDingConfig.getMetaBaseWebhook());
            }
            setJob.add("每小时验价数据");
            throw new RuntimeException(e);
        }
    }


    /**
     * Makes sure the target file exists, then writes all rows to a single sheet whose header comes
     * from the ClickingDetails class.
     */
    private void wrteExcelForTopInfos(String fileFullPath, List<ClickingDetails> results) {
        mkdirFile(fileFullPath);
        ExcelWriter excelWriter = EasyExcel.write(fileFullPath).build();
        try {
            WriteSheet writeSheet = EasyExcel.writerSheet(0, "NEW B2C Verify Hour Data").head(ClickingDetails.class).build();
            excelWriter.write(results, writeSheet);
        } finally {
            // finish runs in finally, so the writer is closed even when write throws.
            excelWriter.finish();
        }
    }

    /**
     * Creates any missing parent directories, then an empty file at the path.
     */
    private void mkdirFile(String fileFullPath) {
        // 创建文件的父目录
        File file = new File(fileFullPath);
        File directory = file.getParentFile();
        if (directory != null && !directory.exists()) {
            directory.mkdirs();
        }
        // 创建文件
        File filecos=new File(fileFullPath);
        try {
            // If the file already exists, createNewFile returns false; that result is not checked.
            filecos.createNewFile();
        } catch (IOException e) {
            // 处理异常
            log.error("Error creating",e);
        }
    }

    /**
     * Uploads the local file to bucketName under the type prefix plus the file's name, and returns
     * the object URL that the client builds for that same key.
     */
    private String getExcelUrl(String fileFullPath, String type) {
        ObjectMetadata objectMetadata = new ObjectMetadata();
        File file = new File(fileFullPath);
        try (FileInputStream inputStream = new FileInputStream(file)) {
            // Empty metadata is sent. The input stream is closed by try-with-resources, and an
            // IOException is rethrown unchecked, which fails the calling job.
            cosClient.putObject(bucketName, type + file.getName(), inputStream, objectMetadata);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        URL objectUrl = cosClient.getObjectUrl(bucketName, type + file.getName());
        String reportDownUrl = objectUrl.toString();
        return reportDownUrl;
    }

    /**
     * Test hook for the alert path. count 1 forces an ArithmeticException, count 2 clears setJob
     * so every job can alert again, and any other value just returns "ok".
     */
    @PostMapping("/testText")
    public ResponseData<String> testText(@RequestParam("count") Integer count) {
        try {
            // A null count fails when it is unboxed here, and that error also goes through the
            // catch block below.
            if(count==1) {
                int  i=1/0;
            }
            if(count==2) {
                setJob.clear();
            }
        }catch(Exception e){
            log.error("DataTask类,sad方法,",e);
            if(!setJob.contains("测试数据")){
                messageSendService.sendMessageText("测试数据，请忽略..."+e.getMessage(),
                        dingDingConfig.getMetaBaseSecret(),
                        dingDingConfig.getMetaBaseWebhook());
            }
            // The test key works like the job keys: only the first test failure sends a message
            // until count 2 clears the set.
            setJob.add("测试数据");
            throw new RuntimeException(e);
        }
        return ResponseData.success("ok");
    }


    /**
     * @Description 搜索修复
     *
     */
    @PostMapping("/getBasicsSearchRepairDataByCid")
    public void getBasicsSearchRepairDataByCid(@RequestParam("count") Integer count) {
        // Repairs one day's search data, count days before today; count 0 means today. No search
        // flag is set, so this is one pass rather than the daily job's five, and exceptions
        // propagate without an alert.
        log.info("DataTask类,searchDetailsJob start...");
        DataOverview processingdataOverview=new DataOverview();
        // 获取当前日期
        LocalDate today = LocalDate.now();
        // 往前推count天的日期
        LocalDate localDate = today.minusDays(count);
        processingdataOverview.setStartDate(localDate.toString());
        processingdataOverview.setEndDate(localDate.toString());
        processingdataOverview.setFormat(true);
        List<SearchDetails> searchDetails=null;
        for(BasicsData basicsData:basicsDatas){
            if(!(basicsData instanceof SearchBasicsData)) continue;
            searchDetails = basicsData.processingDetailResult(basicsData.getCustomizationBasicsData(processingdataOverview),dataServiceImpl,processingdataOverview);
            break;
        }
        log.info("DataTask类,getBasicsSearchRepairDataByCid 数据查询完成,准备入库...");
        dataServiceImpl.operationSearchDetailsDb(processingdataOverview,searchDetails);
        log.info("DataTask,getBasicsSearchRepairDataByCid,执行结束...EndDate:{}",localDate.toString());
    }


    /**
     * Order repair over a window the caller gives. No existIds is set on the overview, unlike the
     * scheduled order job.
     */
    @PostMapping("/getRealTimeOrderRepairLists")
    public void getRealTimeOrderRepairLists(@RequestParam("startDateTime") String startDateTime,@RequestParam("endDateTime") String endDateTime) {
        List<String> verifyRefTraceIds = new ArrayList<>();
        List<JSONObject> customizationBasicsDataByDb = null;
        List<JSONObject> results = new ArrayList<>();
        JSONObject stack = new JSONObject(new LinkedHashMap());
        DataOverview processingdataOverview = new DataOverview();
        processingdataOverview.setEndDate(endDateTime);
        processingdataOverview.setStartDate(startDateTime);
        processingdataOverview.setFormat(true);
        for(BasicsData basicsData:basicsDatas){
            if(!(basicsData instanceof OrderBasicsData)) continue;
            basicsData.processingDetailResult(basicsData.getBasicsDetailData(processingdataOverview), stack, results, processingdataOverview, verifyRefTraceIds);
            customizationBasicsDataByDb = basicsData.getCustomizationBasicsDataByDb(processingdataOverview, results);
            break;
        }
        // getFailOrderInfo receives the same list before addOrderInfo stores it; if no
        // OrderBasicsData bean exists, both receive null.
        dataServiceImpl.getFailOrderInfo(processingdataOverview,customizationBasicsDataByDb);
        dataServiceImpl.addOrderInfo(customizationBasicsDataByDb, processingdataOverview);
        log.info("DataTask,getRealTimeOrderRepairLists,执行结束...endDateTime:{}",endDateTime);
    }


    /**
     * Passes the caller's window and table name straight to the service; the start and end strings
     * are used as given.
     */
    @PostMapping("/getOrderAndPayRepairListsByDb")
    public void getOrderAndPayRepairListsByDb(@RequestParam("startDateTime") String startDateTime,@RequestParam("endDateTime") String endDateTime,@RequestParam("tableName") String tableName) {
        DataOverview processingdataOverview = new DataOverview();
        processingdataOverview.setStartDate(startDateTime);
        processingdataOverview.setEndDate(endDateTime);
        processingdataOverview.setFormat(true);
        dataServiceImpl.getOrderAndPayRepairListsByDb(processingdataOverview,tableName);
        log.info("DataTask,getOrderAndPayRepairListsByDb,执行结束...EndDate:{}",endDateTime);
    }


    /**
     * Payment repair over a window the caller gives. It runs the same database step as the
     * scheduled payment job, without the detail pass.
     */
    @PostMapping("/getRealTimePayRepairLists")
    public void getRealTimePayRepairLists(@RequestParam("startDateTime") String startDateTime,@RequestParam("endDateTime") String endDateTime) {
        List<JSONObject> results = new ArrayList<>();
        List<JSONObject> customizationBasicsDataByDb = null;
        DataOverview processingdataOverview = new DataOverview();
        processingdataOverview.setEndDate(endDateTime);
        processingdataOverview.setStartDate(startDateTime);
        processingdataOverview.setFormat(true);
        // Here the ID set is looked up with the raw startDateTime as its key, rather than a time
        // pulled back from it as in the scheduled job.
        HashSet<String> existIds = dataServiceImpl.existIds(startDateTime, "paydata_log");
        processingdataOverview.setExistIds(existIds);
        for (BasicsData basicsData : basicsDatas) {
            if (!(basicsData instanceof PayBasicsData)) continue;
            customizationBasicsDataByDb = basicsData.getCustomizationBasicsDataByDb(processingdataOverview, results);
            break;
        }
        log.info("customizationBasicsDataByDb={}",JSONObject.toJSONString(customizationBasicsDataByDb));
        dataServiceImpl.addPayInfo(customizationBasicsDataByDb, processingdataOverview);
        log.info("DataTask,getRealTimePayRepairLists,执行结束...endDateTime:{}",endDateTime);
    }
    
    /**
     * Delegates to the service and returns the count it reports.
     */
    @PostMapping("/getPayRepairList")
    public ResponseData<Integer> getPayRepairLists() {
        int i = dataServiceImpl.getPayRepairLists();
        log.info("DataTask,getPayRepairLists,执行结束...{}",i);
        return ResponseData.success(i);
    }

    /**
     * Verify repair over a window the caller gives. The ID set is null, as in the hourly report.
     */
    @PostMapping("/getVerifyRepairLists")
    public void getVerifyRepairLists(@RequestParam("startDateTime") String startDateTime,@RequestParam("endDateTime") String endDateTime) {
        List<ClickingDetails> results=null;
        JSONObject stack = new JSONObject(new LinkedHashMap());
        results=new ArrayList<>();
        DataOverview processingdataOverview = new DataOverview();
        processingdataOverview.setEndDate(endDateTime);
        processingdataOverview.setStartDate(startDateTime);
        processingdataOverview.setFormat(true);
        for(BasicsData basicsData:basicsDatas){
            if(!(basicsData instanceof VerifyBasicsData)) continue;
            basicsData.processingDetailResultForVerify(basicsData.getBasicsDetailData(processingdataOverview),stack,results,processingdataOverview,dataServiceImpl,null);
            break;
        }
        dataServiceImpl.addVerify(results, processingdataOverview);
        log.info("DataTask,getVerifyRepairLists,执行结束...endDateTime:{}", endDateTime);
    }
    
    /**
     * Delegates the caller's DataOverview unchanged and returns the service's count.
     */
    @PostMapping("/getBasicsDataByCidRepair")
    public ResponseData<Integer> getBasicsDataByCidRepair(@RequestBody DataOverview dataOverview) {
        int count = dataServiceImpl.getBasicsDataByCidRepair(dataOverview);
        log.info("DataTask,getBasicsDataByCid方法,执行结束...count:{}",count);
        return ResponseData.success(count);
    }
    
    /**
     * The body is optional, so dataOverview may be null when passed to the service.
     */
    @PostMapping("/getPayStatusRepair")
    public ResponseData<Integer> getPayStatusRepair(@RequestBody(required = false) DataOverview dataOverview) {
        int count = dataServiceImpl.getPayStatusRepair(dataOverview);
        log.info("DataTask,getPayStatusRepair,执行结束...count:{}",count);
        return ResponseData.success(count);
    }
    
    /**
     * Scheduled only, with no HTTP mapping. It repairs yesterday through the same service call as
     * getBasicsDataByCidRepair and uses its own alert key, distinct from "generalReview".
     */
    @XxlJob("getBasicsDataByCidRepairTaskJob")
    public ResponseData<Integer> getBasicsDataByCidRepairTask() {
        try {
            DataOverview dataOverview = new DataOverview();
            // 当前时间
            LocalDate today = LocalDate.now();
            // 获取前一天的日期
            LocalDate localDate = today.minusDays(1);
            dataOverview.setStartDate(localDate.toString());
            dataOverview.setEndDate(localDate.toString());
            int count = dataServiceImpl.getBasicsDataByCidRepair(dataOverview);
            log.info("DataTask,getBasicsDataByCid方法,执行结束...count:{}",count);
            return ResponseData.success(count);
        } catch(Exception e) {
            log.error("DataTask类,getBasicsDataByCidRepairTask方法,",e);
            if(!setJob.contains("generalReview失败")){
                messageSendService.sendMessageText("generalReview 失败,请及时排查。报错原因:"+e.getMessage(),
                        dingDingConfig.getMetaBaseSecret(),
                        dingDingConfig.getMetaBaseWebhook());
            }
            setJob.add("generalReview失败");
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Delegates to the service and returns the count it reports.
     */
    @PostMapping("/getBasicsDataForPayEmail")
    public ResponseData<Integer> getBasicsDataForPayEmail() {
        int count = dataServiceImpl.getBasicsDataForPayEmail();
        log.info("DataTask,getBasicsDataForPayEmail,执行结束...count:{}",count);
        return ResponseData.success(count);
    }

    /**
     * Returns the service's rows for the caller's DataOverview, wrapped in a success response.
     */
    @PostMapping("/getBasicsDataByCidRepairView")
    public ResponseData<List<GeneralReview>> getBasicsDataByCidRepairView(@RequestBody DataOverview dataOverview) {
        return ResponseData.success(dataServiceImpl.getBasicsDataByCidRepairView(dataOverview));
    }

    /**
     * The body is optional, so a null overview may reach the service.
     */
    @PostMapping("/getClickRepairView")
    public ResponseData<Integer> getClickRepairView(@RequestBody(required = false) DataOverview dataOverview) {
        return ResponseData.success(dataServiceImpl.getClickRepairView(dataOverview));
    }

    /**
     * @Description 补跑前一天的数据
     *
     */
    @PostMapping("/repairBasicsDataByCid")
    public void repairBasicsDataByCid() {
        try {
            LocalDateTime localDateTime = LocalDateTime.now();
            localDateTime = localDateTime.minusDays(1);
            // 检查当前时间是否是整点（00:00）
            boolean isWholeHour = (localDateTime.getHour() == 0) && (localDateTime.getMinute() == 0);
            if (isWholeHour) {
                // 先向前推3分钟
                localDateTime = localDateTime.minusMinutes(3);
                try {
                    // 睡眠两分钟（120,000毫秒）
                    Thread.sleep(120000);
                } catch (InterruptedException e) {
                    // 处理中断异常
                    log.error("DataTask类,getBasicsDataByCid方法,睡一分钟",e);
                }
                log.info("DataTask类,getBasicsDataByCid方法,minusMinutes:{}",localDateTime);
            }
            doGetBasicsDataByCid(localDateTime);
        }catch(Exception e){
            log.error("DataTask类,getBasicsDataByCid方法,",e);
            if(!setJob.contains("generalReview")){
                messageSendService.sendMessageText("generalReview 同步失败,请及时排查。报错原因:"+e.getMessage(), dingDingConfig.getMetaBaseSecret(), dingDingConfig.getMetaBaseWebhook());
            }
            setJob.add("generalReview");
            throw new RuntimeException(e);
        }
    }


    /**
     * Returns the service's count for an optional DataOverview, which may be null.
     */
    @PostMapping("/getPayInfo")
	public ResponseData<Integer> getPayInfo(@RequestBody(required = false) DataOverview dataOverview) {
		return ResponseData.success(dataServiceImpl.getPayInfo(dataOverview));
	}

}
