/*
 * Exposes operate-history endpoints under "operateHistory": listing history records for a record
 * type and an associated id, restoring one record, and listing payment-configuration history for a
 * policy. Each handler logs its input and delegates to OperateHistoryService. Any exception
 * becomes ResponseData.error with code 10001 and the exception message, so callers get a normal
 * response body instead of a server error.
 */
package com.pribedor.airytrip.controller;

import com.alibaba.fastjson.JSON;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.pojo.operateHistory.OperateHistoryDto;
import com.pribedor.airytrip.pojo.operateHistory.OperatePaymentHistoryDto;
import com.pribedor.airytrip.service.OperateHistoryService;
import com.pribedor.airytrip.vo.OperateHistoryVO;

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

@Api(tags = "操作历史管理中心")
@CrossOrigin
@RestController
@RequestMapping("operateHistory")
public class OperateHistoryController {

    private final Logger logger = LoggerFactory.getLogger(OperateHistoryController.class);

    @Autowired
    private OperateHistoryService operateHistoryService;

    @ApiOperation(value = "查看历史记录", notes = "annotationValue 值目前有 meta_supplier 和 meta_traffic 输入哪个代表查询哪个记录, " +
            "associatedId")
    @PostMapping("selectAll")
    public ResponseData<OperateHistoryDto> select(@RequestBody OperateHistoryVO operateHistoryVO) {
        logger.info("operateHistory select all {}", JSON.toJSONString(operateHistoryVO));
        // Starts as null so the variable is definitely assigned after the try; on success it holds
        // whatever the service returned, which may itself be null.
        OperateHistoryDto operateHistoryDto = null;
        try {
            operateHistoryDto = operateHistoryService.selectOperateHistory(operateHistoryVO.getAnnotationValue(),
                    operateHistoryVO.getAssociatedId());
        } catch (Exception e) {
            logger.error("operateHistory select all:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(operateHistoryDto);
    }

    @ApiOperation(value = "回滚历史记录", notes = "id 值代表选择回滚的那条记录id ，annotationValue 值目前有 meta_supplier " +
            "和 meta_traffic ")
    @PostMapping("restore")
    public ResponseData<String> restore(@RequestParam(value = "id") Long id,
            @RequestParam(value = "annotationValue") String annotationValue) {
        logger.info("operateHistory restore id :{}, annotationValue :{}", id, annotationValue);
        String operateHistoryCountFlag = "";
        try {
            // The service's string result is returned to the caller unchanged as the success
            // payload.
            operateHistoryCountFlag = operateHistoryService.restoreOperateHistory(id, annotationValue);
        } catch (Exception e) {
            logger.error("operateHistory restore:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(operateHistoryCountFlag);
    }



    @GetMapping("/operatePaymentHistory")
    @ApiOperation(value ="支付配置操作日志记录")
    public ResponseData<List<OperatePaymentHistoryDto>> operatePayment(@RequestParam(value = "policyId") String policyId) {
        logger.info("operatePaymentHistory policyId :{} ", policyId);
        List<OperatePaymentHistoryDto> dtos;
        try {
         // policyId is required; the service's list is returned as is, and a failure yields code
         // 10001 like the other handlers.
         dtos =  operateHistoryService.selectOperatePaymentHistory(policyId);
        } catch (Exception e) {
            logger.error("operatePaymentHistory log:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(dtos);
    }



}
