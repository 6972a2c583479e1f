/*
 * Serves the rescheduling endpoint under /reschedule. Its single handler, named refundInfo,
 * validates the body with @Valid and asks RescheduleService for the fee details of a prospective
 * reschedule. It logs the result as JSON and wraps it in a success response, or returns error
 * 10001 with the exception message.
 */
package com.pribedor.airytrip.controller;

import com.alibaba.fastjson.JSONObject;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.data.order.reschedule.RescheduleOrderDetailsRQ;
import com.pribedor.airytrip.service.reschedule.RescheduleService;
import com.pribedor.airytrip.vo.reschedule.RescheduleConfirmDetail;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "reschedule")
@RestController
@RequestMapping(value = "/reschedule")
public class RescheduleController {

    private static final Logger log = LoggerFactory.getLogger(RescheduleController.class);
    /**
     * The only collaborator; it computes the reschedule fee details.
     */
    @Autowired
    private RescheduleService rescheduleService;

    @ApiOperation(value = "确认新增改期（查询）")
    @PostMapping(value = "/rescheduleInfo")
    public ResponseData<RescheduleConfirmDetail> refundInfo(@RequestBody @Valid RescheduleOrderDetailsRQ rescheduleOrderDetailsRQ) {
        log.info("rescheduleDetails param : {}", rescheduleOrderDetailsRQ);
        try {
            RescheduleConfirmDetail rescheduleFeeDetails = rescheduleService.getRescheduleFeeDetails(rescheduleOrderDetailsRQ);
            // The result is logged only on success; failures are logged in the catch with the
            // stack trace.
            log.info("rescheduleDetails result : {}", JSONObject.toJSONString(rescheduleFeeDetails));
            return ResponseData.success(rescheduleFeeDetails);
        } catch (Exception e) {
            log.error("rescheduleDetails error : ", e);
            return ResponseData.error(10001, e.getMessage());
        }
    }
}
