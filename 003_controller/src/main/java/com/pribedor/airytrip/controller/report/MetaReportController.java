/*
 * Exposes one POST endpoint that fetches MetaReportSearchRS rows from MetaReportService and
 * streams them back as a single-sheet .xlsx attachment written by EasyExcel, with the sheet's
 * header row taken from the row class. Failures before any bytes are sent are reported as a
 * ResponseData error instead.
 */
package com.pribedor.airytrip.controller.report;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.alibaba.fastjson.JSON;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.order.req.FinanceReportSearchRQ;
import com.pribedor.airytrip.order.resp.report.MetaReportSearchRS;
import com.pribedor.airytrip.report.MetaReportService;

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

@Api(tags = "Meta报表")
@RestController
@RequestMapping("/report")
public class MetaReportController {

    private static final Logger log = LoggerFactory.getLogger(MetaReportController.class);
    @Autowired
    private MetaReportService metaReportService;

    /**
     * Returns null after a successful export, because the workbook already fills the response
     * body.
     */
    @ApiOperation("report-Meta")
    @PostMapping("/meta")
    public ResponseData metaList(HttpServletResponse response, @RequestBody FinanceReportSearchRQ financeReportSearchRQ) {
        log.info("metaReportSearchRQ : {}", JSON.toJSONString(financeReportSearchRQ));
        try {
            //生成报表数据
            final List<MetaReportSearchRS> metaDataList = metaReportService.metaReport(financeReportSearchRQ);
            // Logs the full row list as JSON, not just its size.
            log.info("metaDataReportList : {}", JSON.toJSONString(metaDataList));

            //导出数据到excel
            // 设置响应头
            response.setContentType("application/vnd.ms-excel");
            response.setCharacterEncoding("utf-8");
            // The name holds only URL-safe characters, so encoding returns export_metaData.xlsx
            // unchanged.
            String fileName = URLEncoder.encode("export_metaData.xlsx", "UTF-8");
            response.setHeader("Content-disposition", "attachment;filename=" + fileName);

            // 初始化 Excel Writer
            ExcelWriter excelWriter = EasyExcel.write(response.getOutputStream()).build();
            // finish sits in finally so the file is completed even when write fails, and the
            // writer is not left open.
            try {
                // 定义 Sheet，可以多次调用生成多个 Sheet
                WriteSheet writeSheet = EasyExcel.writerSheet("Sheet1").head(MetaReportSearchRS.class).build();
                // 写入数据
                excelWriter.write(metaDataList, writeSheet);
            } finally {
                // 完成写入，关闭 Excel Writer
                excelWriter.finish();
            }
            return null;
        } catch (Exception e) {
            log.error("meta-report error", e);
            // If the response is committed, the partial file can no longer be replaced. Otherwise
            // reset drops the spreadsheet headers and buffer before the JSON error with code 10010
            // is returned.
            if (response.isCommitted()) {
                return null;
            }
            response.reset();
            return ResponseData.error(10010,e.toString());
        }
    }
}
