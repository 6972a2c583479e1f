/*
 * Daily XXL-Job handler that copies reservation report rows for one creation-time range into
 * storage. By default the range covers the whole previous day. A job parameter can replace both
 * bounds. Rows come from ReservationReportService and are saved in one batch through
 * IReportReservationService. Any failure in that step is logged and reported as a DingDing text
 * message using the configured secret and webhook.
 */
package com.pribedor.airytrip.service.impl.scheduleTask;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.data.report.ReservationReportSearchRS;
import com.pribedor.airytrip.order.req.FinanceReportSearchRQ;
import com.pribedor.airytrip.report.IReportReservationService;
import com.pribedor.airytrip.report.ReservationReportService;
import com.pribedor.airytrip.service.impl.data.DingDingConfig;
import com.pribedor.airytrip.service.impl.data.DingMessageSendServiceImpl;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReservationReportScheduleJob {

    private static final Logger log = LoggerFactory.getLogger(ReservationReportScheduleJob.class);

    @Autowired
    private ReservationReportService reservationReportService;

    @Autowired
    private IReportReservationService reportReservationService;

    @Autowired
    private DingMessageSendServiceImpl messageSendService;

    @Resource
    private DingDingConfig dingDingConfig;

    /**
     * Second-level pattern with no fractional part, used for both range bounds sent in the
     * request.
     */
    private static final  DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Reservation Report Schedule
     */
    @XxlJob("reservationReportJob")
    public void reservationReportSchedule() {

        LocalDateTime todayDateTime = LocalDateTime.now();
        LocalDateTime yesterdayDateTime = todayDateTime.minusDays(1L);
        // LocalTime.MIN and MAX span the full previous day; formatting drops the nanoseconds of
        // MAX, so the end bound prints as 23:59:59.
        LocalDateTime yesterdayStart = LocalDateTime.of(yesterdayDateTime.toLocalDate(), LocalTime.MIN);
        LocalDateTime yesterdayEnd = LocalDateTime.of(yesterdayDateTime.toLocalDate(), LocalTime.MAX);
        String startTimeString = yesterdayStart.format(formatter);
        String endTimeString = yesterdayEnd.format(formatter);

        FinanceReportSearchRQ financeReportSearchRQ = new FinanceReportSearchRQ();
        // Job parameter overrides the time range
        String jobParam = XxlJobHelper.getJobParam();
        // A non-empty parameter must be JSON with startCreatedTime and endCreatedTime. It replaces
        // both bounds, so a missing key sets that bound to null. Invalid JSON throws here, outside
        // the try, and no alert is sent.
        if(StrUtil.isNotEmpty(jobParam)){
            JSONObject jsonObject = JSON.parseObject(jobParam);
            startTimeString = jsonObject.getString("startCreatedTime");
            endTimeString = jsonObject.getString("endCreatedTime");
        }
        financeReportSearchRQ.setStartCreatedTime(startTimeString);
        financeReportSearchRQ.setEndCreatedTime(endTimeString);
        log.info("reservation report job start time : {}, param : {}", LocalDateTime.now(), JSON.toJSONString(financeReportSearchRQ));
        // synchronize report data
        try {
            // Rows are saved only after the whole report query succeeds, so a query failure saves
            // nothing.
            List<ReservationReportSearchRS> reservationReportSearchRSList = reservationReportService.reservationReport(financeReportSearchRQ);
            log.info("reservation report job end time : {}, size : {}", LocalDateTime.now(), JSON.toJSONString(reservationReportSearchRSList.size()));
            reportReservationService.saveBatch(reservationReportSearchRSList);
        } catch (Exception e) {
            log.error("reservation report job error : ", e);
            // The alert carries only the exception message; the full stack trace goes to the error
            // log above.
            messageSendService.sendMessageText("reservation report synchronize exception occurred : "+e.getMessage(), dingDingConfig.getMetaBaseSecret(), dingDingConfig.getMetaBaseWebhook());
        }
    }
}
