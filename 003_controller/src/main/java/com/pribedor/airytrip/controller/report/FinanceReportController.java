/*
 * Serves three POST endpoints that each fetch a list of report rows from FinanceReportService and
 * stream it back as an .xlsx download built with EasyExcel. Each handler runs the same steps in
 * order: log the request, query rows, set the content type, encoding and attachment headers, open
 * an ExcelWriter on the servlet output stream, write one sheet named Sheet1 whose header row comes
 * from the row class, then call finish. On failure, the issued-platform handler returns a
 * ResponseData error, while the two refund handlers rethrow as IllegalStateException. All three
 * reset the response first when nothing has been sent yet.
 */
package com.pribedor.airytrip.controller.report;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.alibaba.fastjson.JSON;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.data.order.refund.RefundOrderSearch;
import com.pribedor.airytrip.order.req.FinanceReportSearchRQ;
import com.pribedor.airytrip.order.resp.FinanceReportSearchRS;
import com.pribedor.airytrip.order.resp.RefundPlatformFinanceReportSearchRS;
import com.pribedor.airytrip.order.resp.RefundSupplierFinanceReportSearchRS;
import com.pribedor.airytrip.report.FinanceReportService;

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

@Api(tags = "财务报表")
@RestController
@RequestMapping("/report")
public class FinanceReportController {

    private static final Logger log = LoggerFactory.getLogger(FinanceReportController.class);
    @Autowired
    private FinanceReportService financeReportService;

    /**
     * Builds the issued-platform report. On success the body is the workbook and the method
     * returns null. On a failure before the response is committed, it returns a JSON error
     * instead.
     */
    @ApiOperation("report-issuedPlatform")
    @PostMapping("/issuedPlatform")
    public ResponseData reservationList(HttpServletResponse response, @RequestBody FinanceReportSearchRQ financeReportSearchRQ) {
        log.info("financeReportSearchRQ : {}", JSON.toJSONString(financeReportSearchRQ));
        try {
            //生成报表数据
            final List<FinanceReportSearchRS> issuedPlatformFinanceList = financeReportService.issuedPlatformFinanceReport(financeReportSearchRQ);
            // Logs only the row count, since serializing an int gives its digits, so 250 rows log
            // as 250. A null list from the service would throw here and land in the catch block.
            log.info("issuedPlatformFinanceList : {}", JSON.toJSONString(issuedPlatformFinanceList.size()));

            //导出数据到excel
            // 设置响应头
            response.setContentType("application/vnd.ms-excel");
            response.setCharacterEncoding("utf-8");
            // URLEncoder leaves letters, digits, '.' and '_' unchanged, so this name passes
            // through as export_data.xlsx. A name with spaces would be percent-encoded, with each
            // space becoming '+'.
            String fileName = URLEncoder.encode("export_data.xlsx", "UTF-8");
            // Headers take effect only while the response is uncommitted, so they are set before
            // the output stream receives any bytes.
            response.setHeader("Content-disposition", "attachment;filename=" + fileName);

            // 初始化 Excel Writer
            ExcelWriter excelWriter = EasyExcel.write(response.getOutputStream()).build();
            // finish runs in finally so the workbook is completed and flushed even if write
            // throws; without it the client would receive an unfinished file.
            try {
                // 定义 Sheet，可以多次调用生成多个 Sheet
                WriteSheet writeSheet = EasyExcel.writerSheet("Sheet1").head(FinanceReportSearchRS.class).build();
                // 写入数据
                excelWriter.write(issuedPlatformFinanceList, writeSheet);
            } finally {
                // 完成写入，关闭 Excel Writer
                excelWriter.finish();
            }
            // Returning null means Spring writes no JSON after the spreadsheet bytes already on
            // the stream.
            return null;
        } catch (Exception e) {
            log.error("finance-report error", e);
            // Once bytes have reached the client, the status and headers can no longer change, so
            // the partial download is left as it is.
            if (response.isCommitted()) {
                return null;
            }
            // reset clears the Excel content type, the attachment header and any buffered bytes,
            // so the error object below goes out as a plain response carrying the fixed code
            // 10010.
            response.reset();
            return ResponseData.error(10010,e.toString());
        }
    }

    /**
     * Refund-platform export. It returns void because the workbook is the body, and failures
     * surface as exceptions rather than ResponseData.
     */
    @ApiOperation("financeReport-refundPlatform")
    @PostMapping("/refundPlatform")
    public void refundPlatformList(HttpServletResponse response, @RequestBody RefundOrderSearch refundReportSearchRQ) {
        log.info("refund platform financeReportSearchRQ : {}", JSON.toJSONString(refundReportSearchRQ));
        try {
            //生成报表数据
            final List<RefundPlatformFinanceReportSearchRS> refundPlatformFinanceList = financeReportService.refundPlatformFinanceReport(refundReportSearchRQ);
            // Unlike the issued-platform handler, this logs every row serialized to JSON, so the
            // log line grows with the result.
            log.info("refundPlatformFinanceList : {}", JSON.toJSONString(refundPlatformFinanceList) );
            //导出数据到excel
            // 设置响应头
            response.setContentType("application/vnd.ms-excel");
            response.setCharacterEncoding("utf-8");
            String fileName = URLEncoder.encode("refundPlatform_data.xlsx", "UTF-8");
            response.setHeader("Content-disposition", "attachment;filename=" + fileName);
            // 初始化 Excel Writer
            ExcelWriter excelWriter = EasyExcel.write(response.getOutputStream()).build();
            try {
                // 定义 Sheet，可以多次调用生成多个 Sheet
                WriteSheet writeSheet = EasyExcel.writerSheet("Sheet1").head(RefundPlatformFinanceReportSearchRS.class).build();
                // 写入数据
                excelWriter.write(refundPlatformFinanceList, writeSheet);
            } finally {
                // 完成写入，关闭 Excel Writer
                excelWriter.finish();
            }
        } catch (Exception e) {
            log.error("finance-refundPlatform-report error", e);
            // Clears headers and buffer only when nothing was sent, then rethrows so Spring's
            // exception handling decides the error response.
            if (!response.isCommitted()) {
                response.reset();
            }
            throw new IllegalStateException("finance-refundPlatform-report error", e);
        }
    }

    /**
     * Same flow as the refund-platform export, using supplier rows and the
     * refundSupplier_data.xlsx file name.
     */
    @ApiOperation("financeReport-refundSupplier")
    @PostMapping("/refundSupplier")
    public void refundSupplierList(HttpServletResponse response, @RequestBody RefundOrderSearch refundReportSearchRQ) {
        log.info("refund supplier financeReportSearchRQ : {}", JSON.toJSONString(refundReportSearchRQ));
        try {
            //生成报表数据
            final List<RefundSupplierFinanceReportSearchRS> refundSupplierFinanceList = financeReportService.refundSupplierFinanceReport(refundReportSearchRQ);
            log.info("refundSupplierFinanceList : {}", JSON.toJSONString(refundSupplierFinanceList));

            //导出数据到excel
            // 设置响应头
            response.setContentType("application/vnd.ms-excel");
            response.setCharacterEncoding("utf-8");
            String fileName = URLEncoder.encode("refundSupplier_data.xlsx", "UTF-8");
            response.setHeader("Content-disposition", "attachment;filename=" + fileName);
            // 初始化 Excel Writer
            ExcelWriter excelWriter = EasyExcel.write(response.getOutputStream()).build();
            try {
                // 定义 Sheet，可以多次调用生成多个 Sheet
                WriteSheet writeSheet = EasyExcel.writerSheet("Sheet1").head(RefundSupplierFinanceReportSearchRS.class).build();
                // 写入数据
                excelWriter.write(refundSupplierFinanceList, writeSheet);
            } finally {
                // 完成写入，关闭 Excel Writer
                excelWriter.finish();
            }
        } catch (Exception e) {
            log.error("finance-refundSupplier-report error", e);
            if (!response.isCommitted()) {
                response.reset();
            }
            throw new IllegalStateException("finance-refundSupplier-report error", e);
        }
    }

}
