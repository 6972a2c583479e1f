/*
 * Serves voucher records under /voucher: a paged search, unbinding a voucher, and an xlsx export
 * of search results, all delegated to VoucherRecordService. The JSON endpoints never let an
 * exception escape. A VoucherException becomes a ResponseData error carrying its enum's code and
 * message, and any other exception becomes CommonEnum.INTERNAL_SERVER_ERROR with the exception
 * message. The export writes to the servlet response stream instead of returning ResponseData.
 */
package com.pribedor.airytrip.controller.marketing;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.gloryfares.framework.core.enums.CommonEnum;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.exceptions.VoucherException;
import com.pribedor.airytrip.pojo.voucher.VoucherInfo;
import com.pribedor.airytrip.pojo.voucher.VoucherSearchRequest;
import com.pribedor.airytrip.pojo.voucher.VoucherUnBindRequest;
import com.pribedor.airytrip.service.marketing.VoucherRecordService;
import com.pribedor.airytrip.util.GsonUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "优惠券接口")
@RestController
@RequestMapping("/voucher")
public class VoucherController {

    private static final Logger log = LoggerFactory.getLogger(VoucherController.class);

    @Autowired
    private VoucherRecordService voucherRecordService;

    @ApiOperation(value = "分页查询")
    @PostMapping("pageList")
    public ResponseData<Page<VoucherInfo>> pageList(@NotNull @Valid @RequestBody VoucherSearchRequest request) {
        try {
            log.info("voucher pageList request:{}", GsonUtils.toJson(request));
            Page<VoucherInfo> list = voucherRecordService.pageByCondition(request);
            return ResponseData.success(list);
        } catch (Exception e) {
            log.error("voucher pageList error:", e);
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }


    @ApiOperation("解绑优惠券")
    @PostMapping("unBind")
    public ResponseData<Boolean> unBind(@NotNull @Valid @RequestBody VoucherUnBindRequest request) {
        try {
            log.info("voucher unBind request:{}", GsonUtils.toJson(request));
            return ResponseData.success(voucherRecordService.unBindVoucher(request));
        } catch (VoucherException voucherException) {
            log.error("voucher unBind exception error:{}", voucherException.getMessage());
            return ResponseData.error(voucherException.getExceptionEnum().getCode(), voucherException.getExceptionEnum().getMsg());
        } catch (Exception e) {
            log.error("voucher unBind error:", e);
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), e.getMessage());
        }
    }

    @ApiOperation(value = "report excel")
    @PostMapping("/reportExcel")
    public void reportExcel(HttpServletResponse response, @NotNull @RequestBody VoucherSearchRequest request) {
        log.info("voucherSearchRequest : {}", JSON.toJSONString(request));
        try {
            // The export reuses pageByCondition, so the sheet holds getRecords of one Page result,
            // while the log line below shows getTotal, the count across all pages.
            Page<VoucherInfo> voucherInfoPage = voucherRecordService.pageByCondition(request);
            log.info("voucher info list : {}", JSON.toJSONString(voucherInfoPage.getTotal()));
            response.setContentType("application/vnd.ms-excel");
            response.setCharacterEncoding("utf-8");
            String fileName = URLEncoder.encode("voucher_data.xlsx", "UTF-8");
            response.setHeader("Content-disposition", "attachment;filename=" + fileName);

            // try-with-resources closes the writer at the end of the block, which finishes the
            // workbook even if write throws.
            try (ExcelWriter excelWriter = EasyExcel.write(response.getOutputStream()).build()) {
                // The header row and columns are built from the fields of VoucherInfo.
                WriteSheet writeSheet = EasyExcel.writerSheet("Sheet1").head(VoucherInfo.class).build();
                excelWriter.write(voucherInfoPage.getRecords(), writeSheet);
            }
        } catch (Exception e) {
            log.error("voucher report error", e);
            // Before commit, reset drops the headers and buffered output so a plain 500 goes out;
            // after commit the status can no longer change, so the exception is rethrown wrapped
            // for the container to handle.
            if (!response.isCommitted()) {
                response.reset();
                response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            } else {
                throw new IllegalStateException("voucher report error", e);
            }
        }

    }
}
