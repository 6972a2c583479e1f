/*
 * Manages payment markup policies under "/paymentMarkupPolicy": add, paged search, update, status
 * change, batch delete and detail lookup, all delegating to PaymentMarkupPolicyService. After each
 * add, update or status change the controller calls sendMQMessage with no arguments, so the
 * service decides the message content. The call comes after the write, so a write that throws
 * sends nothing. Handlers do not catch exceptions.
 */
package com.pribedor.airytrip.controller;

import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.PaymentMarkupPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.PaymentMarkupPolicyPageReq;
import com.pribedor.airytrip.pojo.markUp.PaymentMarkupPolicyParam;
import com.pribedor.airytrip.service.PaymentMarkupPolicyService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "支付网关政策接口")
@RestController
@RequestMapping("/paymentMarkupPolicy")
public class PaymentMarkupPolicyController {

    private static final Logger log = LoggerFactory.getLogger(PaymentMarkupPolicyController.class);

    @Autowired
    private PaymentMarkupPolicyService paymentMarkupPolicyService;

    @ApiOperation("添加")
    @PostMapping("add")
    public ResponseData<Integer> add(@RequestBody PaymentMarkupPolicyInfo policyInfo) {
        // The service's integer result is returned as is and is not checked before the message is
        // sent, so a result of 0 still triggers sendMQMessage.
        int add = paymentMarkupPolicyService.add(policyInfo);
        paymentMarkupPolicyService.sendMQMessage();
        return ResponseData.success(add);
    }

    @ApiOperation("分页查询")
    @PostMapping("pageList")
    public ResponseData<PageInfo<PaymentMarkupPolicyInfo>> pageList(@RequestBody PaymentMarkupPolicyPageReq pageReq) {
        return ResponseData.success(paymentMarkupPolicyService.pageByCondition(pageReq));
    }

    @ApiOperation("更新")
    @PostMapping("update")
    public ResponseData<Integer> update(@RequestBody PaymentMarkupPolicyInfo policyInfo) {
        int count = paymentMarkupPolicyService.update(policyInfo);
        paymentMarkupPolicyService.sendMQMessage();
        return ResponseData.success(count);
    }

    @ApiOperation("更改状态")
    @PostMapping("updateOnOff")
    public ResponseData<Integer> updateOnOff(@RequestBody List<Long> idList, @RequestParam("status") StatusEnum status) {
        int count = paymentMarkupPolicyService.updateOnOff(idList, status);
        paymentMarkupPolicyService.sendMQMessage();
        return ResponseData.success(count);
    }

    @ApiOperation("批量删除")
    @PostMapping("delete")
    public ResponseData<Integer> delete(@RequestBody List<Long> idList) {
        // CollectionUtils.isEmpty treats null and an empty list alike, so both return code 50001
        // without calling the service.
        if (CollectionUtils.isEmpty(idList)) {
            return ResponseData.error(50001, "必要参数为传递");
        }
        return ResponseData.success(paymentMarkupPolicyService.deleteBatch(idList));
    }

    @ApiOperation("详情")
    @GetMapping("getMetaPaymentDetail")
    public ResponseData<PaymentMarkupPolicyParam> getDiscountDetail(@RequestParam(name = "policyId") String policyId) {
        return ResponseData.success(paymentMarkupPolicyService.findOneByPolicyId(policyId));
    }


}
