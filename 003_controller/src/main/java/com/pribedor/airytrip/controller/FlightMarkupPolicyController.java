/*
 * Exposes add, paged query, update, status change and batch delete for flight markup policies
 * under /flightMarkupPolicy. Each endpoint passes its input straight to FlightMarkupPolicyService
 * and wraps the returned value in ResponseData.success. Delete is the only endpoint that checks
 * its input locally, and update is the only one tagged for revenue logging. None of these
 * endpoints publishes a message after a write.
 */
package com.pribedor.airytrip.controller;

import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.FlightMarkupPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.FlightMarkupPolicyPageReq;
import com.pribedor.airytrip.service.FlightMarkupPolicyService;
import com.pribedor.airytrip.service.impl.annotation.RevenueLogOperation;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "航司加减价政策接口")
@RestController
@RequestMapping("/flightMarkupPolicy")
public class FlightMarkupPolicyController {

    private static final Logger log = LoggerFactory.getLogger(FlightMarkupPolicyController.class);

    @Autowired
    private FlightMarkupPolicyService flightMarkupPolicyService;

    @ApiOperation(value = "添加")
    @PostMapping("add")
    public ResponseData<Integer> add(@RequestBody FlightMarkupPolicyInfo flightMarkupPolicyInfo) {
        // The controller does no validation, and the service's int result is returned unchanged as
        // the payload.
        return ResponseData.success(flightMarkupPolicyService.add(flightMarkupPolicyInfo));
    }

    @ApiOperation(value = "分页查询")
    @PostMapping("pageList")
    public ResponseData<PageInfo<FlightMarkupPolicyInfo>> pageList(@RequestBody FlightMarkupPolicyPageReq pageReq) {
        return ResponseData.success(flightMarkupPolicyService.pageByCondition(pageReq));
    }

    @ApiOperation(value = "更新")
    @PostMapping("update")
    @RevenueLogOperation(value = "markup_flight")
    public ResponseData<Integer> update(@RequestBody FlightMarkupPolicyInfo policyInfo) {
        return ResponseData.success(flightMarkupPolicyService.update(policyInfo));
    }

    @ApiOperation(value = "更改状态")
    @PostMapping("updateOnOff")
    public ResponseData<Integer> updateOnOff(@RequestBody List<Long> idList, @RequestParam("status") StatusEnum status) {
        return ResponseData.success(flightMarkupPolicyService.updateOnOff(idList, status));
    }

    @ApiOperation(value = "批量删除")
    @PostMapping("delete")
    public ResponseData<Integer> delete(@RequestBody List<Long> idList) {
        // A null list and an empty list both get error 50001, so deleteBatch is only ever called
        // with at least one id.
        if (CollectionUtils.isEmpty(idList)) {
            return ResponseData.error(50001, "必要参数为传递");
        }
        return ResponseData.success(flightMarkupPolicyService.deleteBatch(idList));
    }
}
