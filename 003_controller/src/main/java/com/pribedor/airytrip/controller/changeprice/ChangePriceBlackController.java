/*
 * Exposes HTTP endpoints under /changePriceBlack that pass paged queries, bulk status changes and
 * a spreadsheet export to ChangePriceBlackService. pageList and updateOnOff wrap the service
 * result in ResponseData.success without catching anything, so service exceptions reach the
 * framework unchanged. report returns nothing and instead streams an xlsx file straight into the
 * servlet response. The injected service and the logger are the only state.
 */
package com.pribedor.airytrip.controller.changeprice;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.changeprice.req.ChangePriceBlackPageReq;
import com.pribedor.airytrip.changeprice.resp.ChangePriceBlackExcel;
import com.pribedor.airytrip.changeprice.resp.ChangePriceBlackResp;
import com.pribedor.airytrip.service.changeprice.ChangePriceBlackService;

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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description 小黑屋手动释放控制类
 */
@Api(tags = "小黑屋接口")
@RestController
@RequestMapping("/changePriceBlack")
public class ChangePriceBlackController {
    private static final Logger log = LoggerFactory.getLogger(ChangePriceBlackController.class);

    @Autowired
    private ChangePriceBlackService changePriceBlackService;

    @ApiOperation(value = "分页查询")
    @PostMapping("pageList")
    public ResponseData<PageInfo<ChangePriceBlackResp>> pageList(@RequestBody ChangePriceBlackPageReq pageReq) {
        return ResponseData.success(changePriceBlackService.pageByCondition(pageReq));
    }

    @ApiOperation(value = "更改状态:status：2手动释放")
    @PostMapping("updateOnOff")
    public ResponseData<Integer> updateOnOff(@RequestBody List<Long> idList, @RequestParam(value = "status") Integer status) {
        // idList is read from the JSON body and status from the query string; the Integer the
        // service returns is passed back unchanged.
        return ResponseData.success(changePriceBlackService.updateOnOff(idList, status));
    }

    @ApiOperation(value = "report")
    @PostMapping("/report")
    public void report(HttpServletResponse response, @RequestBody ChangePriceBlackPageReq req) {
        log.info("changePriceBlackPageReq : {}", JSON.toJSONString(req));
        List<ChangePriceBlackExcel> changePriceBlackRespList;
        try {
            // The export takes the plain list from listByCondition, not the PageInfo that pageList
            // returns.
            changePriceBlackRespList = changePriceBlackService.listByCondition(req);
            log.info("changePriceBlackRespList : {}", JSON.toJSONString(changePriceBlackRespList.size()));
            // Headers are set before getOutputStream is written, because once bytes are flushed
            // the response is committed and headers can no longer change.
            response.setContentType("application/vnd.ms-excel");
            response.setCharacterEncoding("utf-8");
            // URL encoding leaves letters, digits, '.' and '_' as they are, so the header carries
            // export_changePriceBlack.xlsx unchanged.
            String fileName = URLEncoder.encode("export_changePriceBlack.xlsx", "UTF-8");
            response.setHeader("Content-disposition", "attachment;filename=" + fileName);

            ExcelWriter excelWriter = EasyExcel.write(response.getOutputStream()).build();
            try {
                // The header row and columns are built from the fields of ChangePriceBlackExcel.
                WriteSheet writeSheet = EasyExcel.writerSheet("Sheet1").head(ChangePriceBlackExcel.class).build();
                excelWriter.write(changePriceBlackRespList, writeSheet);
            } finally {
                // finish runs in finally so the workbook is closed and flushed even when write
                // throws.
                excelWriter.finish();
            }
        } catch (Exception e) {
            log.error("ChangePriceBlack-report error", e);
            // reset clears the headers set above and any buffered bytes, which is only possible
            // before commit; after commit the error is only logged and the client keeps whatever
            // part of the file was already sent.
            if (!response.isCommitted()) {
                response.reset();
                response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        }

    }

}
