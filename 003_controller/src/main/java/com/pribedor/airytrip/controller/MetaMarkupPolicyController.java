/*
 * Exposes HTTP endpoints under /metaMarkupPolicy to create, page, update, switch on or off, batch
 * delete and look up markup policies. Each endpoint hands its input straight to
 * MetaMarkupPolicyService and wraps the result in ResponseData. The add, update and updateOnOff
 * endpoints follow one order: perform the write, call sendMQMessage on the service, then return
 * the affected-row count. No handler catches service exceptions, so a failure leaves the handler
 * instead of becoming an error ResponseData.
 */
package com.pribedor.airytrip.controller;

import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.MetaMarkupPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.MetaMarkupPolicyPageReq;
import com.pribedor.airytrip.pojo.markUp.MetaMarkupPolicyParam;
import com.pribedor.airytrip.service.MetaMarkupPolicyService;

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

@Api(tags = "meta网关政策接口")
@RestController
@RequestMapping("/metaMarkupPolicy")
public class MetaMarkupPolicyController {

    private static final Logger log = LoggerFactory.getLogger(MetaMarkupPolicyController.class);

    @Autowired
    private MetaMarkupPolicyService metaMarkupPolicyService;

    @ApiOperation("添加")
    @PostMapping("add")
    public ResponseData<Integer> add(@RequestBody MetaMarkupPolicyInfo policyInfo) {
        int add = metaMarkupPolicyService.add(policyInfo);
        //通知mq
        metaMarkupPolicyService.sendMQMessage();
        return ResponseData.success(add);
    }

    @ApiOperation("分页查询")
    @PostMapping("pageList")
    public ResponseData<PageInfo<MetaMarkupPolicyInfo>> pageList(@RequestBody MetaMarkupPolicyPageReq pageReq) {
        return ResponseData.success(metaMarkupPolicyService.pageByCondition(pageReq));
    }

    @ApiOperation("更新")
    @PostMapping("update")
    public ResponseData<Integer> update(@RequestBody MetaMarkupPolicyInfo policyInfo) {
        int count = metaMarkupPolicyService.update(policyInfo);
        //通知mq
        metaMarkupPolicyService.sendMQMessage();
        return ResponseData.success(count);
    }

    @ApiOperation("更改状态")
    @PostMapping("updateOnOff")
    public ResponseData<Integer> updateOnOff(@RequestBody List<Long> idList, @RequestParam("status") StatusEnum status) {
        int count = metaMarkupPolicyService.updateOnOff(idList, status);
        //通知mq
        metaMarkupPolicyService.sendMQMessage();
        return ResponseData.success(count);
    }

    @ApiOperation("批量删除")
    @PostMapping("delete")
    public ResponseData<Integer> delete(@RequestBody List<Long> idList) {
        // isEmpty is true both for a body bound as null and for an empty array, so either returns
        // code 50001 without calling the service.
        if (CollectionUtils.isEmpty(idList)) {
            return ResponseData.error(50001, "必要参数为传递");
        }
        return ResponseData.success(metaMarkupPolicyService.deleteBatch(idList));
    }

    @ApiOperation("详情")
    @GetMapping("getMetaPaymentDetail")
    public ResponseData<MetaMarkupPolicyParam> getDiscountDetail(@RequestParam(name = "policyId") String policyId) {
        // policyId is a required query parameter. Whatever findOneByPolicyId returns, including
        // null, is wrapped as a success.
        return ResponseData.success(metaMarkupPolicyService.findOneByPolicyId(policyId));
    }

}
