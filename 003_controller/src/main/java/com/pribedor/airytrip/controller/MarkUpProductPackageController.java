/*
 * Exposes HTTP endpoints under markUpProductPackage that delegate to MarkUpProductPackageService
 * for paged search, insert, update, on/off switching, delete and detail lookup by policy id. Each
 * handler except the detail lookup follows one pattern: it logs the call, makes a single service
 * call, and either wraps the result in ResponseData.success or logs the exception and returns
 * ResponseData.error with code 10001 and the exception's message. Apart from the logger and the
 * injected service there is no shared state.
 */
package com.pribedor.airytrip.controller;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.MarkUpProductPackageInfo;
import com.pribedor.airytrip.pojo.markUp.MarkUpProductPackageParam;
import com.pribedor.airytrip.service.MarkUpProductPackageService;
import com.pribedor.airytrip.service.impl.annotation.RevenueLogOperation;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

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

@Api(tags = "markUpProductPackage管理中心")
@CrossOrigin
@RestController
@RequestMapping("markUpProductPackage")
public class MarkUpProductPackageController {

    private final Logger logger = LoggerFactory.getLogger(MarkUpProductPackageController.class);

    /**
     * Field-injected by Spring; all request handling below is delegated to this one service.
     */
    @Autowired
    private MarkUpProductPackageService markUpProductPackageService;

    /**
     * 多条件分页查询
     *
     * @param pageNum
     * @param pageSize
     * @param markUpProductPackageInfo
     * @return
     */
    @PostMapping("pageList")
    @ApiOperation("多条件分页查询")
    public ResponseData<PageInfo<MarkUpProductPackageInfo>> pageList(@RequestParam(name = "pageNum") int pageNum,
                                                                     @RequestParam(name = "pageSize") int pageSize,
                                                                     @RequestBody MarkUpProductPackageInfo markUpProductPackageInfo) {
        // Prints the page number to standard output alongside the logger line that follows.
        System.out.println("pageNum:" + pageNum);
        // The request body is serialized to JSON with fastjson so every filter field appears in
        // the log.
        logger.info("markUpProductPackage pageList start pageNum : {}, pageSize : {}, markUpProductPackage : {}", pageNum, pageSize, JSON.toJSONString(markUpProductPackageInfo));
        PageInfo<MarkUpProductPackageInfo> markUpProductPackageInfoByPage = null;
        try {
            // Both paging values are required params without defaults, so a request missing either
            // is rejected by Spring before reaching this call.
            markUpProductPackageInfoByPage = markUpProductPackageService.getMarkUpProductPackageInfoByPage(markUpProductPackageInfo, pageNum, pageSize);
        } catch (Exception e) {
            logger.error("markUpProductPackage pageList error:", e);
            // The shared code 10001 does not distinguish failure kinds; only the message carried
            // from the exception does.
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(markUpProductPackageInfoByPage);
    }

    /**
     * 新增
     *
     * @param markUpProductPackageInfo
     * @return
     */
    @ApiOperation("新增")
    @PostMapping("insert")
    public ResponseData<Long> insert(@RequestBody MarkUpProductPackageInfo markUpProductPackageInfo) {
        logger.info("markUpProductPackage insert start : {}", JSON.toJSONString(markUpProductPackageInfo));
        Long count = null;
        try {
            // The service's Long result is returned to the client unchanged on success.
            count = markUpProductPackageService.insertMarkUpProductPackageInfo(markUpProductPackageInfo);
        } catch (Exception e) {
            logger.error("markUpProductPackage insert error:", e);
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
    @RevenueLogOperation("markup_offer")
    public ResponseData<Integer> update(@RequestBody MarkUpProductPackageInfo markUpProductPackageInfo) {
        // Only update carries the RevenueLogOperation annotation here, with the value
        // markup_offer.
        logger.info("markUpProductPackage update start : {}", JSON.toJSONString(markUpProductPackageInfo));
        int count = 0;
        try {
            count = markUpProductPackageService.updateMarkUpProductPackageInfo(markUpProductPackageInfo);
        } catch (Exception e) {
            logger.error("markUpProductPackage update error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(count);
    }

    /**
     * Ids arrive as a JSON array in the body and status as a query param that Spring binds to
     * StatusEnum by constant name, so an unknown name is rejected before the handler runs.
     */
    @ApiOperation("更新OnOff")
    @PostMapping("updateOnOff")
    public ResponseData<Integer> updateOnOff(@RequestBody List<Long> idList, @RequestParam("status") StatusEnum status) {
        logger.info("markUpProductPackage updateOnOff start : {} , : {}", JSON.toJSONString(idList), status);
        int count = 0;
        try {
            // The service receives status.getValue() rather than the enum constant.
            count = markUpProductPackageService.updateMarkUpProductPackageInfoOnOff(idList, status.getValue());
        } catch (Exception e) {
            logger.error("markUpProductPackage updateOnOff error:", e);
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
        logger.info("markUpProductPackage delete start : {}", JSON.toJSONString(idList));
        int count = 0;
        try {
            // The count is whatever the service returns for the given ids and is passed back
            // unchanged.
            count = markUpProductPackageService.deleteMarkUpProductPackageInfo(idList);
        } catch (Exception e) {
            logger.error("markUpProductPackage delete error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(count);
    }

    /**
     * 查看详情
     *
     * @return
     */
    @ApiOperation("详情")
    @GetMapping("getProductPackageDetail")
    public ResponseData<MarkUpProductPackageParam> getProductPackageDetail(@RequestParam(name = "policyId") String policyId) {
        // No try/catch and no logging: a service exception is not turned into a 10001 response but
        // left to Spring's exception handling, and policyId must be present.
        return ResponseData.success(markUpProductPackageService.findOneByPolicyId(policyId));
    }
}
