/*
 * Serves the quotation records behind the /quotationManage REST paths. Each handler logs its input
 * as JSON, delegates to QuotationManageService, and turns any exception into ResponseData.error
 * with a code of its own. After each write succeeds (insert, update, the two on/off toggles,
 * delete), the handler reads every row through QuotationManageMapper with an empty
 * LambdaQueryWrapper and hands that whole list to sendQuotationInfo. If that push throws, the
 * caller receives an error even though the service write has already returned its count.
 */
package com.pribedor.airytrip.controller;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.dao.QuotationManageMapper;
import com.pribedor.airytrip.pojo.quotation.QuotationManageAdd;
import com.pribedor.airytrip.pojo.quotation.QuotationManageDelStatus;
import com.pribedor.airytrip.pojo.quotation.QuotationManageDetail;
import com.pribedor.airytrip.pojo.quotation.QuotationManageDto;
import com.pribedor.airytrip.pojo.quotation.QuotationManageUpdate;
import com.pribedor.airytrip.pojo.quotation.QuotationManageUpdateStatus;
import com.pribedor.airytrip.pojo.quotation.QuotationManageView;
import com.pribedor.airytrip.service.QuotationManageService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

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

@Api(tags = "报价拦截管理中心")
@CrossOrigin
@RestController
@RequestMapping(value = "/quotationManage")
public class QuotationManageController {
    private final Logger logger = LoggerFactory.getLogger(QuotationManageController.class);


    /**
     * Does the paging, the writes and the sendQuotationInfo push that follows each write.
     */
    @Autowired
    private QuotationManageService quotationManageService;

    /**
     * Used here only to read the full table for the push after a write.
     */
    @Autowired
    private QuotationManageMapper quotationManageMapper;


    /**
     * pageNum and pageSize default to 1 and 10 and go to the service unchanged. The body filter
     * may be modified in place before the query runs.
     */
    @PostMapping(value = "pageList")
    @ApiOperation("多条件分页查询")
    public ResponseData<PageInfo<QuotationManageDto>> pageList(
            @RequestParam(name = "pageNum", defaultValue = "1") int pageNum,
            @RequestParam(name = "pageSize", defaultValue = "10") int pageSize,
            @RequestBody QuotationManageView quotationManageView

    ) {
        logger.info("QuotationManageController pageList start pageNum:{},pageSize:{},quotationManageDto:{}", pageNum, pageSize
                , JSON.toJSONString(quotationManageView));
        PageInfo<QuotationManageDto> quotationManageByPage = null;
        try {

            // status 3 keeps deleted entries visible; otherwise default to non-deleted
            if (!Objects.equals(3, quotationManageView.getStatus())) {
                // Fills in deleteFlag only when the caller left it null, so an explicit value such
                // as 1 is kept. Objects.equals treats a null status as "not 3", so a request with
                // no status and no deleteFlag is queried with deleteFlag 0.
                if (quotationManageView.getDeleteFlag() == null) {
                    quotationManageView.setDeleteFlag(0);
                }
            }

            quotationManageByPage = quotationManageService.pageList(quotationManageView, pageNum, pageSize);
        } catch (Exception e) {
            logger.error("QuotationManageController pageList error:", e);
            // e.getMessage() can be null, in which case the error response carries no message
            // text.
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(quotationManageByPage);
    }

    /**
     * Adds one quotation and returns the count reported by qmdAdd. On failure it returns error
     * code 10002.
     */
    @ApiOperation(value = "新增")
    @PostMapping(value = "insert")
    public ResponseData<Integer> insert(@RequestBody QuotationManageAdd quotationManageAdd) {
        logger.info("QuotationManageController insert start {}", JSON.toJSONString(quotationManageAdd));
        int count = 0;
        try {
            // Upper-cases lang, e.g. "en" is passed on as "EN". toUpperCase() without an argument
            // uses the JVM default locale.
            if (quotationManageAdd.getLang() != null) {
                String lang = quotationManageAdd.getLang().toUpperCase();
                quotationManageAdd.setLang(lang);
            }
            List<QuotationManageAdd> dtoList = new ArrayList<QuotationManageAdd>();
            // qmdAdd takes a list, so the single request is wrapped in a one-element list.
            dtoList.add(quotationManageAdd);
            count = quotationManageService.qmdAdd(dtoList);
            // The select runs after the write, so the pushed list already contains the new row.
            quotationManageService.sendQuotationInfo(quotationManageMapper.selectList(new LambdaQueryWrapper<>()));
        } catch (Exception e) {
            logger.error("QuotationManageController insert error:", e);
            return ResponseData.error(10002, e.getMessage());
        }
        return ResponseData.success(count);
    }

    /**
     * Applies the same lang upper-casing as insert before qmdUpdate. On failure it returns error
     * code 10003.
     */
    @ApiOperation(value = "更新")
    @PostMapping(value = "update")
    public ResponseData<Integer> update(@RequestBody QuotationManageUpdate quotationManageUpdate) {
        logger.info("QuotationManageController update start {}", JSON.toJSONString(quotationManageUpdate));
        int count = 0;
        try {

            if (quotationManageUpdate.getLang() != null) {
                String lang = quotationManageUpdate.getLang().toUpperCase();
                quotationManageUpdate.setLang(lang);
            }
            count = quotationManageService.qmdUpdate(quotationManageUpdate);
            quotationManageService.sendQuotationInfo(quotationManageMapper.selectList(new LambdaQueryWrapper<>()));
        } catch (Exception e) {
            logger.error("QuotationManageController update error:", e);
            return ResponseData.error(10003, e.getMessage());
        }
        return ResponseData.success(count);
    }

    /**
     * Toggles one record, then pushes the full table. On failure it returns error code 10004.
     */
    @ApiOperation(value = "更新OnOff")
    @PostMapping(value = "updateOnOff")
    public ResponseData<Integer> updateOnOff(@RequestBody QuotationManageUpdateStatus quotationManageUpdateStatus) {
        logger.info("QuotationManageController updateOnOff start {}", JSON.toJSONString(quotationManageUpdateStatus));
        int count = 0;

        try {
            count = quotationManageService.qmdUpdateOnOff(quotationManageUpdateStatus);
            quotationManageService.sendQuotationInfo(quotationManageMapper.selectList(new LambdaQueryWrapper<>()));
        } catch (Exception e) {
            logger.error("QuotationManageController updateOnOff error:", e);
            return ResponseData.error(10004, e.getMessage());
        }
        return ResponseData.success(count);

    }
    /**
     * The batch form of updateOnOff. It shares error code 10004 and the "updateOnOff" log text, so
     * the logs do not tell the two apart.
     */
    @ApiOperation(value = "更新updateBatchOnOff")
    @PostMapping(value = "updateBatchOnOff")
    public ResponseData <Integer> updateBatchOnOff(@RequestBody List<QuotationManageUpdateStatus> quotationManageUpdateStatus) {
        logger.info("QuotationManageController updateOnOff start {}", JSON.toJSONString(quotationManageUpdateStatus));
        int count = 0;

        try {
            count = quotationManageService.qmdUpdateBatchOnOff(quotationManageUpdateStatus);
            quotationManageService.sendQuotationInfo(quotationManageMapper.selectList(new LambdaQueryWrapper<>()));

        } catch (Exception e) {
            logger.error("QuotationManageController updateOnOff error:", e);
            return ResponseData.error(10004, e.getMessage());
        }
        return ResponseData.success(count);

    }

    /**
     * Read-only: it makes no push. Its errors also use code 10004 and are logged under the
     * "updateOnOff" text.
     */
    @ApiOperation(value = "详情")
    @GetMapping(value = "get")
    public ResponseData<QuotationManageDetail> getQmdInfo(@RequestParam(name = "quotationId") String quotationId) {
        // JSON.toJSONString on a String logs the id wrapped in quotes.
        logger.info("QuotationManageController getQmdInfo start {}", JSON.toJSONString(quotationId));
        QuotationManageDetail qmd = null;

        try {
            qmd = quotationManageService.getQmdInfo(quotationId);

        } catch (Exception e) {
            logger.error("QuotationManageController updateOnOff error:", e);
            return ResponseData.error(10004, e.getMessage());
        }
        return ResponseData.success(qmd);

    }

    /**
     * Deletes through qmdDel and then pushes the table. On failure it returns error code 10005.
     */
    @PostMapping(value = "delete")
    @ApiOperation(value = "删除")
    public ResponseData<Integer> delete(@RequestBody QuotationManageDelStatus quotationManageDelStatus) {
        // Logs the request object's toString() rather than JSON, unlike the other handlers.
        logger.info("QuotationManageController delete start {}", quotationManageDelStatus);
        int count = 0;
        try {
            count = quotationManageService.qmdDel(quotationManageDelStatus);
            quotationManageService.sendQuotationInfo(quotationManageMapper.selectList(new LambdaQueryWrapper<>()));

        } catch (Exception e) {
            logger.error("QuotationManageController delete error:", e);
            return ResponseData.error(10005, e.getMessage());
        }
        return ResponseData.success(count);
    }

}
