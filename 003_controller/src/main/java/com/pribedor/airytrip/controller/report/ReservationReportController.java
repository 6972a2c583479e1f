/*
 * Offers a POST export that turns ReservationReportService rows into a single-sheet .xlsx
 * download. It also has a test endpoint that runs ReservationReportScheduleJob's
 * reservationReportSchedule directly on the request thread. The export follows the same header,
 * writer and error steps as the other report controllers in this package, and answers failures
 * with a ResponseData error when nothing has been sent yet.
 */
package com.pribedor.airytrip.controller.report;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.alibaba.fastjson.JSON;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.data.report.ReservationReportSearchRS;
import com.pribedor.airytrip.order.req.FinanceReportSearchRQ;
import com.pribedor.airytrip.report.ReservationReportService;
import com.pribedor.airytrip.service.impl.scheduleTask.ReservationReportScheduleJob;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.net.URLEncoder;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "Reservation报表")
@RestController
@RequestMapping("/report")
public class ReservationReportController {

    private static final Logger log = LoggerFactory.getLogger(ReservationReportController.class);
    @Autowired
    private ReservationReportService reservationReportService;

    /**
     * Used only by the test endpoint below; the export does not touch it.
     */
    @Autowired
    private ReservationReportScheduleJob reservationReportScheduleJob;

    @ApiOperation("report-Reservation")
    @PostMapping("/reservation")
    public ResponseData reservationList(HttpServletResponse response, @RequestBody FinanceReportSearchRQ financeReportSearchRQ) {
        log.info("reservationReportSearchRQ : {}", JSON.toJSONString(financeReportSearchRQ));
        try {
            //生成报表数据
            final List<ReservationReportSearchRS> reservationDataList = reservationReportService.reservationReport(financeReportSearchRQ);
            // Logs just the row count, which keeps the log line short for large results.
            log.info("reservationDataReportList size : {}", JSON.toJSONString(reservationDataList.size()));

            //导出数据到excel
            // 设置响应头
            response.setContentType("application/vnd.ms-excel");
            response.setCharacterEncoding("utf-8");
            String fileName = URLEncoder.encode("export_reservationData.xlsx", "UTF-8");
            // The attachment header must be set before the writer touches the output stream,
            // because header changes after the response commits are ignored.
            response.setHeader("Content-disposition", "attachment;filename=" + fileName);

            // 初始化 Excel Writer
            ExcelWriter excelWriter = EasyExcel.write(response.getOutputStream()).build();
            try {
                // 定义 Sheet，可以多次调用生成多个 Sheet
                WriteSheet writeSheet = EasyExcel.writerSheet("Sheet1").head(ReservationReportSearchRS.class).build();
                // 写入数据
                excelWriter.write(reservationDataList, writeSheet);
            } finally {
                // 完成写入，关闭 Excel Writer
                excelWriter.finish();
            }
            // Returning null leaves the body to the workbook bytes alone.
            return null;
        } catch (Exception e) {
            log.error("reservation-report error", e);
            // A committed response means part of the file has reached the client, so no error body
            // can follow. Otherwise reset makes room for the JSON error.
            if (response.isCommitted()) {
                return null;
            }
            response.reset();
            return ResponseData.error(10010,e.toString());
        }
    }

    /**
     * Runs the reservation report job synchronously. The caller waits until the job returns, gets
     * an empty body, and any exception from the job propagates to Spring.
     */
    @ApiOperation("测试报表使用，请勿调用")
    @PostMapping("/test")
    public void test1() {
        reservationReportScheduleJob.reservationReportSchedule();
    }

}
