/*
 * Serves the HTTP endpoints under /change for change orders: looking up changeable journeys,
 * building the configuration page, submitting, viewing, listing, annotating, editing and deleting
 * orders, reading history, pricing, listing statuses and exporting a financial Excel report. Most
 * handlers follow the same path: log the request as JSON with fastjson, hand it to the injected
 * IChangeService, log the result, and return it in a ResponseData. The only state the handlers
 * share is that service reference, so they do not depend on one another or on call order. Only
 * changeStatusList skips the service and builds its answer from ChangeOrderStatusEnum.
 */
package com.pribedor.airytrip.controller.change;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.change.req.ChangHistoryReq;
import com.pribedor.airytrip.change.req.ChangeCalculatePriceReq;
import com.pribedor.airytrip.change.req.ChangeCalculatePriceResp;
import com.pribedor.airytrip.change.req.ChangeConfigurationPageReq;
import com.pribedor.airytrip.change.req.ChangeEditReq;
import com.pribedor.airytrip.change.req.ChangeRemarkReq;
import com.pribedor.airytrip.change.req.ChangeStatusReq;
import com.pribedor.airytrip.change.req.SubmitChangeReq;
import com.pribedor.airytrip.change.resp.AvailableChangeJourney;
import com.pribedor.airytrip.change.resp.ChangHistoryResp;
import com.pribedor.airytrip.change.resp.ChangeConfigurationPageVoInfo;
import com.pribedor.airytrip.change.resp.ChangeDetailVoInfo;
import com.pribedor.airytrip.change.resp.ChangeReportSearchRS;
import com.pribedor.airytrip.data.change.ChangeOrderSearch;
import com.pribedor.airytrip.data.change.ChangeOrderSearchResponse;
import com.pribedor.airytrip.enums.ChangeOrderStatusEnum;
import com.pribedor.airytrip.service.change.IChangeService;
import com.pribedor.airytrip.vo.refund.CommonMsg;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every mapping below is relative to the /change base path. The class is grouped under the change
 * tag in the Swagger API listing.
 */
@Api(tags = "change")
@RestController
@RequestMapping("/change")
public class ChangeController {

    private static final Logger log = LoggerFactory.getLogger(ChangeController.class);

    /**
     * All business logic and data access go through this injected service; the controller only
     * logs, wraps results and, for the report, writes the HTTP response.
     */
    @Autowired
    private IChangeService changeService;

    /**
     * 根据订单号查询可改期的乘客和行程
     */
    @ApiOperation("新增改期（查询乘客和行程）")
    @GetMapping("/getChangeJourneyByOrderNo")
    public ResponseData<AvailableChangeJourney> getChangeJourneyByOrderNo(@RequestParam("orderNo") String orderNo) {
        // The request is logged before the service call, so it is recorded even when the service
        // throws.
        log.info("getChangeJourneyByOrderNo类,orderNo:{}", orderNo);
        AvailableChangeJourney availableChangeJourney = changeService.getChangeJourneyByOrderNo(orderNo);
        // The whole response object is serialized to JSON for the info log on every call, so large
        // journeys produce large log lines.
        log.info("getChangeJourneyByOrderNo类:orderNo:{},响应:{}", orderNo, JSON.toJSONString(availableChangeJourney));
        return ResponseData.success(availableChangeJourney);
    }

    @ApiOperation("根据对应乘客查询配置页信息")
    @PostMapping("/getChangeConfigurationPage")
    public ResponseData<ChangeConfigurationPageVoInfo> getChangeConfigurationPage(@RequestBody ChangeConfigurationPageReq configurationPageReq) {
        log.info("getChangeConfigurationPage类,configurationPageReq:{}", JSON.toJSONString(configurationPageReq));
        ChangeConfigurationPageVoInfo changeConfigurationPageVoInfo = changeService.getChangeConfigurationPage(configurationPageReq);
        log.info("getChangeConfigurationPage类:响应:{}", JSON.toJSONString(changeConfigurationPageVoInfo));
        return ResponseData.success(changeConfigurationPageVoInfo);
    }

    @ApiOperation("提交改期信息")
    @PostMapping("/submitChangeInfo")
    public ResponseData submitChangeInfo(@RequestBody SubmitChangeReq submitChangeInfoReq){
        log.info("submitChangeInfo类,submitChangeInfoReq:{}", JSON.toJSONString(submitChangeInfoReq));
        // The service builds the ResponseData itself. It is returned unchanged, so its success or
        // error code reaches the client without the re-wrapping done in changeRemarkAdd.
        ResponseData responseData = changeService.submitChangeInfo(submitChangeInfoReq);
        log.info("submitChangeInfo类,响应:{}", JSON.toJSONString(responseData));
        return responseData;

    }

    @ApiOperation("查询改期信息")
    @GetMapping("/getChangeInfoDetail")
    public ResponseData<ChangeDetailVoInfo> getChangeInfoDetail(@RequestParam("changeNo") String changeNo, @ApiParam(name = "changeOrderType", value = "1:Flight 2:Baggage 3：CheckIn") @RequestParam("changeOrderType")Integer changeOrderType){
        log.info("getChangeInfoDetail类,changeNo:{}", changeNo);
        // changeOrderType is forwarded as received. The controller does no range check against the
        // 1 to 3 values listed in the ApiParam description.
        ChangeDetailVoInfo changeInfoDetail = changeService.getChangeInfoDetail(changeNo, changeOrderType);
        log.info("getChangeInfoDetail类,changeInfoDetail:{}", JSON.toJSONString(changeInfoDetail));
        return ResponseData.success(changeInfoDetail);
    }

    @ApiOperation("Change-List")
    @PostMapping("/changeList")
    public ResponseData<Page<ChangeOrderSearchResponse>> changeList(@RequestBody ChangeOrderSearch changeOrderSearch){
        log.info("changeList:{}",JSON.toJSONString(changeOrderSearch));
        // Paging parameters travel inside ChangeOrderSearch. The MyBatis-Plus Page that comes back
        // carries both the records and the paging totals.
        Page<ChangeOrderSearchResponse> changeInfoList = changeService.changeList(changeOrderSearch);
        log.info("changeList:{}",JSON.toJSONString(changeInfoList));
        return ResponseData.success(changeInfoList);
    }


    @ApiOperation("ChangeRemarkAdd")
    @PostMapping("/changeRemarkAdd")
    public ResponseData changeRemarkAdd(@RequestBody ChangeRemarkReq changeRemarkReq) {
        log.info("changeRemarkReq:{}", JSON.toJSONString(changeRemarkReq));
        ResponseData responseData = changeService.changeRemarkAdd(changeRemarkReq);
        log.info("changeRemarkAdd:{}", JSON.toJSONString(responseData));
        // A successful service ResponseData becomes the payload of a fresh success response. A
        // failed one is returned as it is, so its error code reaches the caller.
        return responseData.getCode() == 0 ? ResponseData.success(responseData) : responseData;
    }


    @ApiOperation("更改改期订单的状态")
    @PostMapping("/updateChangeStatus")
    public ResponseData<Integer> updateChangeStatus(@RequestBody ChangeStatusReq changeStatusReq){
        log.info("updateChangeStatus类,changeStatusReq:{}", JSON.toJSONString(changeStatusReq));
        // Whatever Integer the service returns is wrapped in a success response. A result of zero
        // therefore still reaches the client as success.
        Integer responseData = changeService.updateChangeStatus(changeStatusReq);
        log.info("updateChangeStatus类,responseData:{}", responseData);
        return ResponseData.success(responseData);
    }

    @ApiOperation("更改改期订单的订单信息")
    @PostMapping("/editChangeInfo")
    public ResponseData<Integer> editChangeInfo(@RequestBody ChangeEditReq changeEditReq){
        log.info("editChangeInfo类,editChangeInfo:{}", JSON.toJSONString(changeEditReq));
        // As with updateChangeStatus, the service's Integer result is always wrapped as success
        // here.
        Integer responseData = changeService.editChangeInfo(changeEditReq);
        log.info("editChangeInfo类,responseData:{}", responseData);
        return ResponseData.success(responseData);
    }

    @ApiOperation("逻辑删除订单")
    @GetMapping("/logicDelete")
    public ResponseData<Integer> logicDelete(@RequestParam("changeNo") String changeNo){
        log.info("logicDelete类,changeNo:{}", changeNo);
        // Deletion is keyed only by changeNo. What counts as a logical delete is decided inside
        // the service.
        Integer responseData = changeService.logicDelete(changeNo);
        log.info("logicDelete类,responseData:{}", responseData);
        return ResponseData.success(responseData);
    }

    @ApiOperation("改期订单修改操作记录")
    @GetMapping("/changeHistoryLog")
    public ResponseData changeHistoryLog(@RequestBody ChangHistoryReq changHistoryReq){
        log.info("changeHistoryLog类,changHistoryReq:{}", JSON.toJSONString(changHistoryReq));
        // Like changeRemarkAdd, this relies on the service to build its own ResponseData, with
        // code 0 meaning success.
        ResponseData responseData = changeService.changeHistoryLog(changHistoryReq);
        // Unlike the other handlers, the response is logged through ResponseData's toString rather
        // than serialized with fastjson.
        log.info("changeHistoryLog类,responseData:{}", responseData);
        // As in changeRemarkAdd, only a successful service result is nested inside an outer success response.
        return responseData.getCode() == 0 ? ResponseData.success(responseData) : responseData;
    }


    @ApiOperation("查询改期订单修改操作记录")
    @GetMapping("/getHistoryLog")
    public ResponseData<List<ChangHistoryResp>> getHistoryLog(@RequestParam("changeNo") String changeNo){
        log.info("getHistoryLog类,changeNo:{}", changeNo);
        // The list of history entries for the change number is returned as it comes from the
        // service, in the service's order.
        List<ChangHistoryResp> changHistoryRespList = changeService.getHistoryLog(changeNo);
        log.info("getHistoryLog类,changeHistoryLog:{}", JSON.toJSONString(changHistoryRespList));
        return ResponseData.success(changHistoryRespList);
    }

    @ApiOperation("计算价格")
    @PostMapping("/calculateChangePrice")
    public ResponseData<ChangeCalculatePriceResp> calculateChangePrice(@RequestBody ChangeCalculatePriceReq changeCalculatePriceReq){
        log.info("calculateChangePrice类,changeCalculatePriceReq:{}", JSON.toJSONString(changeCalculatePriceReq));
        ChangeCalculatePriceResp calculateChangePrice = changeService.calculateChangePrice(changeCalculatePriceReq);
        log.info("calculateChangePrice类,calculateChangePrice:{}", JSON.toJSONString(calculateChangePrice));
        return ResponseData.success(calculateChangePrice);
    }

    @ApiOperation("改期单状态列表")
    @GetMapping("/changeStatusList")
    public ResponseData<List<CommonMsg>> changeStatusList() {
        // One CommonMsg is built for each constant of ChangeOrderStatusEnum, in declaration order.
        List<CommonMsg> commonMsgs = new ArrayList<>();
        for (ChangeOrderStatusEnum value : ChangeOrderStatusEnum.values()) {
            CommonMsg commonMsg = new CommonMsg();
            // setCode returns the CommonMsg itself, which lets setMsg be chained on the same
            // object.
            commonMsg.setCode(value.getChangeOrderCode())
                    .setMsg(value.getChangeOrderMsg());
            commonMsgs.add(commonMsg);
        }
        // distinct() compares entries with CommonMsg.equals and keeps the first occurrence. So two
        // constants that map to an equal code and message appear once, at the position of the
        // earlier constant.
        List<CommonMsg> distinctStatusList = commonMsgs.stream().distinct().collect(Collectors.toList());
        return ResponseData.success(distinctStatusList);
    }

    @ApiOperation("改期财务报表导出")
    @PostMapping("/changeReport")
    public void changeReport(HttpServletResponse response, @RequestBody ChangeOrderSearch changeOrderSearch) {
        log.info("changeReport changeOrderSearch : {}", JSON.toJSONString(changeOrderSearch));
        try {
            // The query runs before any header is set or the stream is opened. If the query fails,
            // the response is still uncommitted and the catch block can turn it into a 500.
            List<ChangeReportSearchRS> changeReportSearchRSList = changeService.changeReport(changeOrderSearch);
            log.info("changeReportSearchRSList : {}", JSON.toJSONString(changeReportSearchRSList));
            response.setContentType("application/vnd.ms-excel");
            response.setCharacterEncoding("utf-8");
            // URLEncoder makes the file name safe for the header. For this plain ASCII name the
            // encoded form is the same as the input.
            String fileName = URLEncoder.encode("change_data.xlsx", "UTF-8");
            response.setHeader("Content-disposition", "attachment;filename=" + fileName);
            // The writer is bound directly to the servlet output stream. Once bytes are flushed to
            // the client, the response is committed and the error path can no longer reset it.
            ExcelWriter excelWriter = EasyExcel.write(response.getOutputStream()).build();
            try {
                // The sheet is named Sheet1, and its header row is derived from the
                // ChangeReportSearchRS class, with one row written per list element.
                WriteSheet writeSheet = EasyExcel.writerSheet("Sheet1")
                        .head(ChangeReportSearchRS.class).build();
                excelWriter.write(changeReportSearchRSList, writeSheet);
            } finally {
                // finish() completes the workbook and releases the writer. It sits in finally so
                // this happens even when write throws, before the exception reaches the outer
                // catch.
                excelWriter.finish();
            }
        } catch (Exception e) {
            // Any failure, in the query or while writing, is logged. If nothing has reached the
            // client yet, it gets status 500 instead of a file.
            log.error("changeReport error", e);
            if (!response.isCommitted()) {
                // reset() drops the headers and any buffered bytes set above, so the client gets a
                // bare error status instead of a truncated spreadsheet labelled as Excel.
                response.reset();
                response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        }
    }

}
