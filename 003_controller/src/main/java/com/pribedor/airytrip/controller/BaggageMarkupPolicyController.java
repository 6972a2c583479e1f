/*
 * Serves /baggageMarkupPolicy, delegating the paged query, add, update, status change and batch
 * delete of BaggageMarkupPolicyInfo records to BaggageMarkupPolicyService. Add and update take the
 * same BaggageMarkupPolicyInfo body that pageList returns inside its PageInfo. Only update carries
 * the RevenueLogOperation annotation, and only delete checks its input before calling the service.
 */
package com.pribedor.airytrip.controller;

import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.BaggageMarkupPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.BaggageMarkupPolicyPageReq;
import com.pribedor.airytrip.service.BaggageMarkupPolicyService;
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

@Api(tags = "行李加减价政策接口")
@RestController
@RequestMapping("/baggageMarkupPolicy")
public class BaggageMarkupPolicyController {

    private static final Logger log = LoggerFactory.getLogger(BaggageMarkupPolicyController.class);

    @Autowired
    private BaggageMarkupPolicyService baggageMarkupPolicyService;

    @ApiOperation(value = "分页查询")
    @PostMapping("pageList")
    public ResponseData<PageInfo<BaggageMarkupPolicyInfo>> pageList(@RequestBody BaggageMarkupPolicyPageReq req) {
        return ResponseData.success(baggageMarkupPolicyService.pageByCondition(req));
    }

    @ApiOperation(value = "添加")
    @PostMapping("add")
    public ResponseData<Integer> add(@RequestBody BaggageMarkupPolicyInfo policyInfo) {
        return ResponseData.success(baggageMarkupPolicyService.add(policyInfo));
    }

    @ApiOperation(value = "更新")
    @PostMapping("update")
    @RevenueLogOperation("markup_baggage")
    public ResponseData<Integer> update(@RequestBody BaggageMarkupPolicyInfo policyInfo) {
        return ResponseData.success(baggageMarkupPolicyService.update(policyInfo));
    }

    @ApiOperation(value = "更改状态")
    @PostMapping("updateOnOff")
    public ResponseData<Integer> updateOnOff(@RequestBody List<Long> idList, @RequestParam("status") StatusEnum status) {
        return ResponseData.success(baggageMarkupPolicyService.updateOnOff(idList, status));
    }
    @ApiOperation(value = "批量删除")
    @PostMapping("delete")
    public ResponseData<Integer> delete(@RequestBody List<Long> idList) {
        // For null or an empty list such as [], the handler answers with error code 50001 and
        // deleteBatch is skipped.
        if(CollectionUtils.isEmpty(idList)){
            return ResponseData.error(50001,"必要参数为传递");
        }
        return ResponseData.success(baggageMarkupPolicyService.deleteBatch(idList));
    }
}
