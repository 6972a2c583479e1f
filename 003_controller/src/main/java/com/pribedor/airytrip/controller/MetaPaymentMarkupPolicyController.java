/*
 * Serves /metaPaymentMarkupPolicy requests to add, page, update, switch on or off, batch delete
 * and fetch payment markup policies. Each request is delegated to MetaPaymentMarkupPolicyService
 * and the result is wrapped in ResponseData. Add, update and updateOnOff write first and only then
 * call sendMQMessage, so the notification is attempted only after the write call returns normally.
 * No handler catches exceptions, so a service failure propagates out of the controller rather than
 * producing a ResponseData error.
 */
package com.pribedor.airytrip.controller;

import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.MetaPaymentMarkupPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.MetaPaymentMarkupPolicyPageReq;
import com.pribedor.airytrip.pojo.markUp.MetaPaymentMarkupPolicyParam;
import com.pribedor.airytrip.service.MetaPaymentMarkupPolicyService;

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

@Api(tags = "meta支付网关政策接口")
@RestController
@RequestMapping("/metaPaymentMarkupPolicy")
public class MetaPaymentMarkupPolicyController {

    private static final Logger log = LoggerFactory.getLogger(MetaPaymentMarkupPolicyController.class);

    @Autowired
    private MetaPaymentMarkupPolicyService metaPaymentMarkupPolicyService;

    @ApiOperation("添加")
    @PostMapping("add")
    public ResponseData<Integer> add(@RequestBody MetaPaymentMarkupPolicyInfo policyInfo) {
        int add = metaPaymentMarkupPolicyService.add(policyInfo);
        //通知mq
        metaPaymentMarkupPolicyService.sendMQMessage();
        return ResponseData.success(add);
    }

    @ApiOperation("分页查询")
    @PostMapping("pageList")
    public ResponseData<PageInfo<MetaPaymentMarkupPolicyInfo>> pageList(@RequestBody MetaPaymentMarkupPolicyPageReq pageReq) {
        return ResponseData.success(metaPaymentMarkupPolicyService.pageByCondition(pageReq));
    }

    @ApiOperation("更新")
    @PostMapping("update")
    public ResponseData<Integer> update(@RequestBody MetaPaymentMarkupPolicyInfo policyInfo) {
        // The count is taken before notifying. If sendMQMessage throws, the update has already
        // been issued, yet the caller receives no count.
        int count = metaPaymentMarkupPolicyService.update(policyInfo);
        //通知mq
        metaPaymentMarkupPolicyService.sendMQMessage();
        return ResponseData.success(count);
    }

    @ApiOperation("更改状态")
    @PostMapping("updateOnOff")
    public ResponseData<Integer> updateOnOff(@RequestBody List<Long> idList, @RequestParam("status") StatusEnum status) {
        int count = metaPaymentMarkupPolicyService.updateOnOff(idList, status);
        //通知mq
        metaPaymentMarkupPolicyService.sendMQMessage();
        return ResponseData.success(count);
    }

    @ApiOperation("批量删除")
    @PostMapping("delete")
    public ResponseData<Integer> delete(@RequestBody List<Long> idList) {
        // A null or empty id list stops here with code 50001, so deleteBatch is never called with
        // nothing to delete.
        if (CollectionUtils.isEmpty(idList)) {
            return ResponseData.error(50001, "必要参数为传递");
        }
        return ResponseData.success(metaPaymentMarkupPolicyService.deleteBatch(idList));
    }

    @ApiOperation("详情")
    @GetMapping("getMetaPaymentDetail")
    public ResponseData<MetaPaymentMarkupPolicyParam> getDiscountDetail(@RequestParam(name = "policyId") String policyId) {
        return ResponseData.success(metaPaymentMarkupPolicyService.findOneByPolicyId(policyId));
    }

}
