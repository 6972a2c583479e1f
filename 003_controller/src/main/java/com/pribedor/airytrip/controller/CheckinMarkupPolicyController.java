/*
 * Exposes HTTP endpoints under /checkinMarkupPolicy to page, add, update, switch on or off,
 * batch-delete and read check-in markup policies. Each endpoint makes one call into
 * CheckinMarkupPolicyService and wraps the result in a success ResponseData. The add, update and
 * status-change endpoints call sendMQMessage only after their write returns, so a write that
 * throws sends no message.
 */
package com.pribedor.airytrip.controller;

import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.CheckinMarkupPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.CheckinMarkupPolicyPageReq;
import com.pribedor.airytrip.pojo.markUp.CheckinMarkupPolicyParam;
import com.pribedor.airytrip.service.CheckinMarkupPolicyService;
import com.pribedor.airytrip.service.impl.annotation.RevenueLogOperation;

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

@Api(tags = "checkin加减价政策接口")
@RestController
@RequestMapping("/checkinMarkupPolicy")
public class CheckinMarkupPolicyController {
    private static final Logger log = LoggerFactory.getLogger(CheckinMarkupPolicyController.class);

    @Autowired
    private CheckinMarkupPolicyService checkinMarkupPolicyService;

    @ApiOperation("分页查询")
    @PostMapping("pageList")
    public ResponseData<PageInfo<CheckinMarkupPolicyInfo>> pageList(@RequestBody CheckinMarkupPolicyPageReq req){
        // The request body carries both the filters and the paging parameters, and the PageInfo
        // from the service is returned unchanged.
        return ResponseData.success(checkinMarkupPolicyService.pageByCondition(req));
    }

    @ApiOperation("添加")
    @PostMapping("add")
    public ResponseData<Integer> add(@RequestBody CheckinMarkupPolicyInfo policyInfo){
        int add = checkinMarkupPolicyService.add(policyInfo);
        // Takes no arguments and runs only once add has returned without throwing; the count from
        // add is returned after it.
        checkinMarkupPolicyService.sendMQMessage();
        return ResponseData.success(add);
    }

    @ApiOperation("更新")
    @PostMapping("update")
    @RevenueLogOperation(value = "markup_checkin")
    public ResponseData<Integer> update(@RequestBody CheckinMarkupPolicyInfo policyInfo){
        int update = checkinMarkupPolicyService.update(policyInfo);
        checkinMarkupPolicyService.sendMQMessage();
        return ResponseData.success(update);
    }

    @ApiOperation("更改状态")
    @PostMapping("updateOnOff")
    public ResponseData<Integer> updateOnOff(@RequestBody List<Long> idList, @RequestParam("status")StatusEnum status){
        int result = checkinMarkupPolicyService.updateOnOff(idList, status);
        checkinMarkupPolicyService.sendMQMessage();
        return ResponseData.success(result);
    }

   @ApiOperation("批量删除")
    @PostMapping("delete")
    public ResponseData<Integer> delete(@RequestBody List<Long> idList){
        // A null or empty id list is rejected here with code 50001, so deleteBatch is never called
        // with nothing to delete.
        if (CollectionUtils.isEmpty(idList)){
            return ResponseData.error(50001,"必要参数为传递");
        }
        return ResponseData.success(checkinMarkupPolicyService.deleteBatch(idList));
    }

    @ApiOperation("详情")
    @GetMapping("getCheckinDetail")
    public ResponseData<CheckinMarkupPolicyParam> getCheckinDetail(@RequestParam(name = "policyId") String policyId){
        // policyId is a required query parameter, so a request without it is rejected before the
        // service call. The detail comes back as CheckinMarkupPolicyParam, not the
        // CheckinMarkupPolicyInfo type that add and update accept.
        return ResponseData.success(checkinMarkupPolicyService.findOneByPolicyId(policyId));
    }

}
