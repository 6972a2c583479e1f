/*
 * Exposes HTTP endpoints under markUpFlexibleRefund that hand each request to
 * MarkUpFlexibleRefundService for paged search, insert, update, on/off switching, delete, listing
 * usable entries and fetching one entry by policy id. Every handler except the detail lookup logs
 * the call with its arguments and calls one service method. On any exception it logs the error and
 * returns ResponseData.error with code 10001 and the exception message; otherwise it wraps the
 * service result in ResponseData.success. The controller holds no state beyond its logger and the
 * injected service, so calls need no particular order.
 */
package com.pribedor.airytrip.controller;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.MarkUpFlexibleRefundInfo;
import com.pribedor.airytrip.pojo.markUp.MarkUpFlexibleRefundParam;
import com.pribedor.airytrip.pojo.markUp.UsableFlexibleRefundInfo;
import com.pribedor.airytrip.service.MarkUpFlexibleRefundService;
import com.pribedor.airytrip.service.impl.annotation.RevenueLogOperation;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "markUpFlexibleRefund管理中心")
@CrossOrigin
@RestController
@RequestMapping("markUpFlexibleRefund")
public class MarkUpFlexibleRefundController {

    private final Logger logger = LoggerFactory.getLogger(MarkUpFlexibleRefundController.class);

    /**
     * Injected by Spring through the field; every handler forwards its work to this service and
     * only shapes the response.
     */
    @Autowired
    private MarkUpFlexibleRefundService markUpFlexibleRefundService;

    /**
     * 多条件分页查询
     *
     * @param pageNum
     * @param pageSize
     * @param markUpFlexibleRefundInfo
     * @return
     */
    @PostMapping("pageList")
    @ApiOperation("多条件分页查询")
    public ResponseData<PageInfo<MarkUpFlexibleRefundInfo>> pageList(@RequestParam(name = "pageNum") int pageNum,
                                                                     @RequestParam(name = "pageSize") int pageSize,
                                                                     @RequestBody MarkUpFlexibleRefundInfo markUpFlexibleRefundInfo) {
        // Writes the page number to standard output in addition to the logger call that follows.
        System.out.println("pageNum:" + pageNum);
        // The filter body is serialized with fastjson so the log line shows every field the client
        // sent.
        logger.info("markUpFlexibleRefund pageList start pageNum : {}, pageSize : {}, markUpFlexibleRefundInfo : {}", pageNum, pageSize, JSON.toJSONString(markUpFlexibleRefundInfo));
        // Stays null only when the service throws, and in that case the method has already
        // returned the error response.
        PageInfo<MarkUpFlexibleRefundInfo> markUpFlexibleRefundPageInfo = null;
        try {
            // pageNum and pageSize are passed on unchanged; both are required request params with
            // no default, so Spring rejects a request that lacks either before this method runs.
            markUpFlexibleRefundPageInfo = markUpFlexibleRefundService.getMarkUpFlexibleRefundInfoByPage(markUpFlexibleRefundInfo, pageNum, pageSize);
        } catch (Exception e) {
            logger.error("markUpFlexibleRefund pageList error:", e);
            // Every handler in this class uses the same code 10001, so callers can tell failures
            // apart only by the message text.
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(markUpFlexibleRefundPageInfo);
    }

    /**
     * 新增
     *
     * @param markUpProductPackageInfo
     * @return
     */
    @ApiOperation("新增")
    @PostMapping("insert")
    public ResponseData<Long> insert(@RequestBody MarkUpFlexibleRefundInfo markUpProductPackageInfo) {
        logger.info("markUpFlexibleRefund insert start : {}", JSON.toJSONString(markUpProductPackageInfo));
        // Holds the service's Long result, which is returned to the caller unchanged on success.
        Long count = null;
        try {
            count = markUpFlexibleRefundService.insertMarkUpFlexibleRefundInfo(markUpProductPackageInfo);
        } catch (Exception e) {
            logger.error("markUpFlexibleRefund insert error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(count);
    }

    /**
     * 更新
     *
     * @param markUpProductPackageInfo
     * @return
     */
    @ApiOperation("更新")
    @PostMapping("update")
    @RevenueLogOperation("markup_flex")
    public ResponseData<Integer> update(@RequestBody MarkUpFlexibleRefundInfo markUpProductPackageInfo) {
        // Of the handlers here, only update carries the RevenueLogOperation annotation, with the
        // value markup_flex.
        logger.info("markUpFlexibleRefund update start : {}", JSON.toJSONString(markUpProductPackageInfo));
        int count = 0;
        try {
            count = markUpFlexibleRefundService.updateMarkUpFlexibleRefundInfo(markUpProductPackageInfo);
        } catch (Exception e) {
            logger.error("markUpFlexibleRefund update error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(count);
    }

    /**
     * Switches a batch of records on or off: the ids come in the JSON body and the target state in
     * the status query param. Spring converts that param to StatusEnum by constant name, so an
     * unknown name fails before the method runs.
     */
    @ApiOperation("更新OnOff")
    @PostMapping("updateOnOff")
    public ResponseData<Integer> updateOnOff(@RequestBody List<Long> idList, @RequestParam("status") StatusEnum status) {
        logger.info("markUpFlexibleRefund updateOnOff start : {}, : {}", JSON.toJSONString(idList), status);
        int count = 0;
        try {
            // The service receives the enum's getValue() result, not the enum constant itself.
            count = markUpFlexibleRefundService.updateMarkUpFlexibleRefundInfoOnOff(idList, status.getValue());
        } catch (Exception e) {
            logger.error("markUpFlexibleRefund updateOnOff error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(count);
    }

    /**
     * 删除
     *
     * @param idList
     * @return
     */
    @ApiOperation("删除")
    @PostMapping("delete")
    public ResponseData<Integer> delete(@RequestBody List<Long> idList) {
        logger.info("markUpFlexibleRefund delete start : {}", JSON.toJSONString(idList));
        int count = 0;
        try {
            // The returned count comes straight from the service and is sent back as is, so zero
            // means the service reported nothing deleted for these ids.
            count = markUpFlexibleRefundService.deleteMarkUpFlexibleRefundInfo(idList);
        } catch (Exception e) {
            logger.error("markUpFlexibleRefund delete error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(count);
    }


    /**
     * 可用 查询
     *
     * @return
     */
    @ApiOperation("可用列表")
    @PostMapping("usableList")
    public ResponseData<List<UsableFlexibleRefundInfo>> usableFlexibleRefundList() {
        // Logs only a start marker because this endpoint takes no input.
        logger.info("markUpFlexibleRefund usableList start");
        // The empty list is always replaced by the service result, and on failure the error
        // response is sent instead, so this initial list never reaches the client.
        List<UsableFlexibleRefundInfo> usableFlexibleRefundInfoList = new ArrayList<>();
        try {
            usableFlexibleRefundInfoList = markUpFlexibleRefundService.usableFlexibleRefundList();
        } catch (Exception e) {
            logger.error("markUpFlexibleRefund usableList error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(usableFlexibleRefundInfoList);
    }

    /**
     * 查看详情
     *
     * @return
     */
    @ApiOperation("详情")
    @GetMapping("getFlexibleRefundDetail")
    public ResponseData<MarkUpFlexibleRefundParam> getFlexibleRefundDetail(@RequestParam(name = "policyId") String policyId) {
        // Unlike the other handlers, there is no logging and no try/catch: an exception from
        // findOneByPolicyId propagates to Spring's exception handling instead of becoming a 10001
        // response.
        return ResponseData.success(markUpFlexibleRefundService.findOneByPolicyId(policyId));
    }
}
