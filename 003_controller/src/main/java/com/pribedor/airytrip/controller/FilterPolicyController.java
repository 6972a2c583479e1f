/*
 * Exposes REST endpoints under /filterPolicy for filter policies and for a related blocked-airline
 * sale list, and delegates every call to FilterPolicyService. The add, update and
 * filterPolicyUpdateOnOff calls first write through the service and then call sendMQMessage. The
 * sale-list status change instead calls sendMQMessageForSaleList with the same ids it updated. The
 * message is sent only after the write returns normally, because an exception from the write
 * propagates and the send line is never reached.
 */
package com.pribedor.airytrip.controller;

import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.pojo.markUp.BlockAirlineSaleDetailsParam;
import com.pribedor.airytrip.pojo.markUp.BlockAirlineSalePageReq;
import com.pribedor.airytrip.pojo.markUp.FilterPolicyPageReq;
import com.pribedor.airytrip.pojo.markUp.FilterPolicyParam;
import com.pribedor.airytrip.pojo.markUp.FilterPolicyUpdateStatus;
import com.pribedor.airytrip.service.FilterPolicyService;
import com.xxl.job.core.handler.annotation.XxlJob;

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

@Api(tags = "降维禁售接口")
@RestController
@RequestMapping("/filterPolicy")
public class FilterPolicyController {

    private static final Logger log = LoggerFactory.getLogger(FilterPolicyController.class);

    /**
     * This single injected service handles all writes, reads, message publishing and the
     * overdue-status job, so every endpoint here is a thin pass-through to it.
     */
    @Autowired
    private FilterPolicyService filterPolicyService;

    @ApiOperation(value = "添加")
    @PostMapping("add")
    public ResponseData<Integer> add(@RequestBody FilterPolicyParam filterPolicyParam) {
        // The service's int result is held so the message can be sent before the count is returned
        // as the payload.
        int count = filterPolicyService.add(filterPolicyParam);
        filterPolicyService.sendMQMessage();
        return ResponseData.success(count);
    }

    @ApiOperation(value = "分页查询")
    @PostMapping("pageList")
    public ResponseData<PageInfo<FilterPolicyParam>> pageList(@RequestBody FilterPolicyPageReq pageReq) {
        return ResponseData.success(filterPolicyService.pageByCondition(pageReq));
    }

    @ApiOperation(value = "更新")
    @PostMapping("update")
    public ResponseData<Integer> update(@RequestBody FilterPolicyParam filterPolicyParam) {
        int count = filterPolicyService.updateInfo(filterPolicyParam);
        filterPolicyService.sendMQMessage();
        return ResponseData.success(count);
    }

    @ApiOperation(value = "filterPolicy更新OnOff" )
    @PostMapping("filterPolicyUpdateOnOff")
    public ResponseData<Integer> filterPolicyUpdateOnOff(@RequestBody FilterPolicyUpdateStatus filterPolicyParam) {
        // Only the id list and the target status are read from the request body and handed to the
        // service, so any other fields of FilterPolicyUpdateStatus are ignored here.
        int count = filterPolicyService.filterPolicyUpdateOnOff(filterPolicyParam.getFilterIds(), filterPolicyParam.getStatus());
        filterPolicyService.sendMQMessage();
        return ResponseData.success(count);
    }

    @ApiOperation(value = "批量删除")
    @PostMapping("delete")
    public ResponseData<Integer> delete(@RequestBody List<String> filterIds) {
        // A null list and an empty list are both rejected with code 50001 before the service is
        // reached, so a body of [] gets an error rather than a count of zero.
        if (CollectionUtils.isEmpty(filterIds)) {
            return ResponseData.error(50001, "必要参数为传递");
        }
        return ResponseData.success(filterPolicyService.deleteBatch(filterIds));
    }

    @ApiOperation(value = "详情")
    @GetMapping("getDetail")
    public ResponseData<FilterPolicyParam> getDetail(@RequestParam(name = "filterId") String filterId) {
        // The service result is wrapped as-is, with no not-found check at this layer.
        return ResponseData.success(filterPolicyService.findOneByFilterId(filterId));
    }

    @ApiOperation(value = "saleList分页查询")
    @PostMapping("saleList")
    public ResponseData<PageInfo<BlockAirlineSaleDetailsParam>> saleList(@RequestBody BlockAirlineSalePageReq pageReq) {
        return ResponseData.success(filterPolicyService.saleList(pageReq));
    }

    @ApiOperation(value = "更改状态")
    @PostMapping("updateOnOff")
    public ResponseData<Integer> updateOnOff(@RequestBody List<Long> idList, @RequestParam("status") Integer status) {
        int count = filterPolicyService.updateOnOff(idList, status);
        // The same idList is passed on, so the notification names exactly the rows the update
        // targeted.
        filterPolicyService.sendMQMessageForSaleList(idList);
        return ResponseData.success(count);
    }

    @XxlJob(value = "overdueStatusJob")
    @PostMapping("updateOverdueStatus")
    public ResponseData<Integer> overdueStatusJob() {
        int count = filterPolicyService.overdueStatusJob();
        return ResponseData.success(count);
    }
}
