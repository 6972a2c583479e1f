/*
 * Serves trace-log queries under "/tracelog". One endpoint fetches TraceLog entries by trace id.
 * Another passes a start date string, an end date string and an optional flag to
 * OperateHistoryService.caseESDel and returns its map of string lists. Neither handler catches
 * exceptions, so service failures reach Spring's error handling rather than a ResponseData.error
 * body.
 */
package com.pribedor.airytrip.controller;

import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.entity.TraceLog;
import com.pribedor.airytrip.service.OperateHistoryService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "查询traceLog")
@CrossOrigin
@RestController
@RequestMapping("/tracelog")
public class OperateLogController implements InitializingBean {

    private final Logger logger = LoggerFactory.getLogger(OperateLogController.class);

    @Autowired
    private OperateHistoryService operateHistoryService;

    @GetMapping("get")
    @ApiOperation(value = "查询日志数据")
    public ResponseData<List<TraceLog>> getTraceLog(@RequestParam(value = "traceId", required = false) String traceId) {
        logger.info("OperateLogController类,getTraceLog方法,[traceId]:{}", traceId);
        return ResponseData.success(operateHistoryService.getTraceLog(traceId));
    }

    @GetMapping("/case")
    @ApiOperation(value = "删除生单之后的es数据")
    public ResponseData<Map<String, List<String>>> caseESDel(@RequestParam(value = "flag", required = false) Boolean flag, @RequestParam("startDateStr") String startDateStr, @RequestParam("endDateStr") String endDateStr) {
        logger.info("OperateLogController类,getTraceLog方法,case start,开始{}-结束{}", startDateStr, endDateStr);
        return ResponseData.success(operateHistoryService.caseESDel(startDateStr, endDateStr, flag));
    }

    @Override
    public void afterPropertiesSet() throws Exception {

    }
}
