/*
 * Loads baggage search records and free-baggage records for a date window and turns each into a
 * spreadsheet row. It writes both row lists into one local two-sheet xlsx file, uploads that file
 * to Tencent Cloud object storage, and passes the returned URL to the message service.
 * sendBaggageData drives the flow: wrteExcelForTopInfos, which first calls mkdirFile, must finish
 * the file before getExcelUrl reads it back for upload. Nothing is written or sent unless both
 * lists have rows and the baggage toggle is on.
 */
package com.pribedor.airytrip.service.impl.baggage;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.builder.ExcelWriterSheetBuilder;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.qcloud.cos.COSClient;
import com.qcloud.cos.model.ObjectMetadata;
import com.pribedor.airytrip.dao.BaggageSearchDataMapper;
import com.pribedor.airytrip.dao.FreeBaggageDataMapper;
import com.pribedor.airytrip.data.BaggageSearchDataExcel;
import com.pribedor.airytrip.data.FreeBaggageDataExcel;
import com.pribedor.airytrip.data.baggage.BaggageSearchData;
import com.pribedor.airytrip.data.baggage.FreeBaggageData;
import com.pribedor.airytrip.service.impl.data.DingDingConfig;
import com.pribedor.airytrip.service.impl.data.DingMessageSendServiceImpl;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.dubbo.common.utils.CollectionUtils;
import org.apache.dubbo.common.utils.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * @description :汇总行李搜索缺失数据和免费行李数据，生成excel报表并推送
 */
@Service
public class BaggageDataTask {

    private static final Logger log = LoggerFactory.getLogger(BaggageDataTask.class);

    @Autowired
    private DingMessageSendServiceImpl messageSendService;
    /**
     * The client and the bucket name below are used together in getExcelUrl, for both the upload
     * and the URL lookup, so they must refer to the same bucket.
     */
    @Autowired
    private COSClient cosClient;
    // 腾讯云存储bucketName
    @Value("${tx.bucketName:infra-0000000000}")
    private String bucketName;

    @Resource
    private DingDingConfig dingDingConfig;

    @Autowired
    private BaggageSearchDataMapper baggageSearchDataMapper;

    @Autowired
    private FreeBaggageDataMapper freeBaggageDataMapper;

    /**
     * Forms part of the object key prefix verify/<profile>/, so each profile stores its reports
     * under separate keys.
     */
    @Value("${spring.profiles.active}")
    private String activeProfile;

    /**
     * Run by the scheduler under the name baggageDataJob; the two arguments choose the query
     * window.
     */
    @XxlJob("baggageDataJob")
    @SuppressWarnings("all")
    public void sendBaggageData(String startDate, String endDate){
        // Start time in milliseconds, passed on to the message service with the report link.
        long start = System.currentTimeMillis();
        String today;
        String localDate;
        // Defaults apply only when both arguments are blank; if a run is on day D, the window is
        // D-1 to D. If only one argument is given, the other is passed to the queries blank as it
        // stands.
        if(StringUtils.isBlank(startDate) && StringUtils.isBlank(endDate)){
            LocalDate todayLocalDate = LocalDate.now();
            today = todayLocalDate.toString();
            LocalDate yesterday = todayLocalDate.minusDays(1);
            localDate = yesterday.toString();
        }else{
            //today为结束时间
            today = endDate;
            //localDate为开始时间
            localDate = startDate;
        }
        // Both queries use the same window and the same fixed code, so the two sheets cover
        // matching data.
        List<BaggageSearchData> baggageSearchDataList = baggageSearchDataMapper.findListByCondition(localDate, today,"GH-C");
        List<FreeBaggageData> freeBaggageDataList = freeBaggageDataMapper.findListByCondition(localDate, today,"GH-C");
        log.info("BaggageDataTask类,sendBaggageData方法,today:{},localDate:{},baggageSearchDataList size:{}", today, localDate, baggageSearchDataList.size());
        // With no search records the job returns at once: no file, no upload, no message, and the
        // closing log line is skipped.
        if(baggageSearchDataList.size() == 0){
            return;
        }
        List<BaggageSearchDataExcel> baggageSearchDataExcelList = new ArrayList<>();
        for (BaggageSearchData baggageSearchData : baggageSearchDataList){
            BaggageSearchDataExcel baggageSearchDataExcel = new BaggageSearchDataExcel();
            baggageSearchDataExcel.setCarrier(baggageSearchData.getCarrier());
            baggageSearchDataExcel.setRoute(baggageSearchData.getRoute());
            baggageSearchDataExcel.setFlightNum(baggageSearchData.getFlightNum());
            baggageSearchDataExcel.setOriginalFlightNum(baggageSearchData.getOriginalFlightNum());
            baggageSearchDataExcel.setSupplierCodeForB(baggageSearchData.getSupplierCodeForB());
            // Only a count of exactly 1 is shown as 是; any other count, for example 0 or 2, is
            // shown as 否.
            if(baggageSearchData.getResponseSuccessResultCount() == 1){
                baggageSearchDataExcel.setIsHaveBaggage("是");
            }else{
                baggageSearchDataExcel.setIsHaveBaggage("否");
            }
            baggageSearchDataExcel.setCreateTime(baggageSearchData.getCreateTime());
            baggageSearchDataExcelList.add(baggageSearchDataExcel);
        }

        List<FreeBaggageDataExcel> freeBaggageDataExcelList = new ArrayList<>();
        if(!freeBaggageDataList.isEmpty()){
            for(FreeBaggageData freeBaggageData : freeBaggageDataList){
                FreeBaggageDataExcel  freeBaggageDataExcel = new FreeBaggageDataExcel();
                freeBaggageDataExcel.setTripType(freeBaggageData.getTripType());
                freeBaggageDataExcel.setAirline(freeBaggageData.getAirline());
                freeBaggageDataExcel.setFrom(freeBaggageData.getFrom());
                freeBaggageDataExcel.setTo(freeBaggageData.getTo());
                freeBaggageDataExcel.setRoute(freeBaggageData.getRoute());
                freeBaggageDataExcel.setFlightNum(freeBaggageData.getFlightNum());
                freeBaggageDataExcel.setBaggageRule(freeBaggageData.getBaggageRule());
                freeBaggageDataExcel.setCreateTime(freeBaggageData.getCreateTime());
                freeBaggageDataExcelList.add(freeBaggageDataExcel);
            }
        }

        // The search list cannot be empty here after the early return, so in effect the
        // free-baggage list decides: with no free-baggage rows, nothing is sent even though search
        // rows exist.
        if(!CollectionUtils.isEmpty(baggageSearchDataExcelList) && !CollectionUtils.isEmpty(freeBaggageDataExcelList)){
            // Config switch that enables the report; when it is off, the data is still queried and
            // converted but nothing is written or sent.
            if (dingDingConfig.getBaggageToggle()){
                //报表文件所在目录
                String filePath = File.separator + "report" + File.separator + "verify" + File.separator;
                String name = "行李数据搜索缺失";
                // The name uses the start date only, so two runs with the same start date
                // overwrite the same local file and the same stored object.
                String fileName = name + "_" + localDate + ".xlsx";
                // Object key prefix; the uploaded key becomes this prefix plus the file name.
                String type = "verify/" + activeProfile + "/";
                String fileFullPath = filePath + fileName;
                //将行李搜索缺失数据和免费行李数据写入excel
                wrteExcelForTopInfos(fileFullPath, baggageSearchDataExcelList, freeBaggageDataExcelList);
                //上传excel文件到腾讯云并返回文件地址
                String excelUrl = getExcelUrl(fileFullPath, type);
                // Sends the report name, the job start time and the download URL in one message.
                messageSendService.doSendBaggageData(name, start, excelUrl);
            }
        }

        log.info("BaggageDataTask,sendBaggageData,执行结束...");
    }

    /**
     * 将行李搜索缺失数据和免费行李数据写入excel
     *
     * @param fileFullPath
     * @param results
     * @param freeBaggageDataExcelList
     */
    private void wrteExcelForTopInfos(String fileFullPath, List<BaggageSearchDataExcel> results, List<FreeBaggageDataExcel> freeBaggageDataExcelList) {
        // The parent directory must exist before EasyExcel opens the path for writing.
        mkdirFile(fileFullPath);
        ExcelWriter excelWriter = EasyExcel.write(fileFullPath).build();
        // Sheet 0 takes its header row from the annotated BaggageSearchDataExcel fields, and sheet
        // 1 takes its header from FreeBaggageDataExcel.
        WriteSheet writeSheet = ((ExcelWriterSheetBuilder) EasyExcel.writerSheet(0, "行李接口没有报出行李数据").head(BaggageSearchDataExcel.class)).build();
        WriteSheet freeBaggageSheet = ((ExcelWriterSheetBuilder) EasyExcel.writerSheet(1, "航班本身是否包含免费行李").head(FreeBaggageDataExcel.class)).build();

        // 行李搜索数据写入第一个sheet,免费行李数据写入第二个sheet
        try {
            // Order matters only for the sheet each list lands in; both writes go through one
            // writer into one file.
            excelWriter.write(results, writeSheet);
            excelWriter.write(freeBaggageDataExcelList, freeBaggageSheet);
        } finally {
            //关闭资源，写入到导出文件
            excelWriter.finish();
        }
    }

    /**
     * 创建本地文件
     *
     * @param fileFullPath
     */
    private void mkdirFile(String fileFullPath) {
        // getParentFile returns null for a bare file name, so no directory is made then; the
        // result of mkdirs is ignored.
        File directory = new File(fileFullPath).getParentFile();
        if (directory != null && !directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(fileFullPath);
        try {
            // An IOException here is only logged and not rethrown, so the caller goes on to the
            // write step anyway.
            file.createNewFile();
        } catch (IOException e) {
            log.error("Error creating", e);
        }
    }

    /**
     * 上传文件到腾讯云
     *
     * @param fileFullPath
     * @param type
     * @return 文件访问地址
     */
    private String getExcelUrl(String fileFullPath, String type) {
        // Empty metadata: no content length or type is set before the upload.
        ObjectMetadata objectMetadata = new ObjectMetadata();
        File file = new File(fileFullPath);
        // Try-with-resources closes the stream; an IOException is wrapped unchecked, which ends
        // the job before any message is sent.
        try (FileInputStream inputStream = new FileInputStream(file)) {
            cosClient.putObject(bucketName,
                    type + file.getName(), inputStream, objectMetadata);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // The URL is built from the same bucket and key as the upload, so it points at the object
        // just stored.
        URL objectUrl = cosClient.getObjectUrl(bucketName, type + file.getName());
        String reportDownUrl = objectUrl.toString();
        return reportDownUrl;
    }

}
