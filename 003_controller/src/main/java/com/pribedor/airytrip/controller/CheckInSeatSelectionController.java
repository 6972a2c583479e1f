/*
 * Exposes REST endpoints for check-in seat selection records, covering add, paged query, update,
 * status switching and batch delete. Each endpoint passes its request to
 * CheckInSeatSelectionService and wraps the service's result in a success response. Only delete
 * checks its input first, and it rejects an empty id list before the service is called.
 */
package com.pribedor.airytrip.controller;

import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.checkin.req.CheckInSeatSelectionPageReq;
import com.pribedor.airytrip.checkin.req.CheckInSeatSelectionReq;
import com.pribedor.airytrip.checkin.resp.CheckInSeatSelectionResp;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.service.CheckInSeatSelectionService;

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

@Api(tags = "值机选座基础数据接口")
@RestController
@RequestMapping("/checkInSeatSelection")
public class CheckInSeatSelectionController {
    private static final Logger log = LoggerFactory.getLogger(CheckInSeatSelectionController.class);
    @Autowired
    private CheckInSeatSelectionService checkInSeatSelectionService;

    @ApiOperation(value = "添加")
    @PostMapping("add")
    public ResponseData<Integer> add(@RequestBody CheckInSeatSelectionReq checkInSeatSelectionReq) {
        return ResponseData.success(checkInSeatSelectionService.add(checkInSeatSelectionReq));
    }

    @ApiOperation(value = "分页查询")
    @PostMapping("pageList")
    public ResponseData<PageInfo<CheckInSeatSelectionResp>> pageList(@RequestBody CheckInSeatSelectionPageReq pageReq) {
        return ResponseData.success(checkInSeatSelectionService.pageByCondition(pageReq));
    }

    @ApiOperation(value = "更新")
    @PostMapping("update")
    public ResponseData<Integer> update(@RequestBody CheckInSeatSelectionReq checkInSeatSelectionReq) {
        return ResponseData.success(checkInSeatSelectionService.update(checkInSeatSelectionReq));
    }

    @ApiOperation(value = "更改状态")
    @PostMapping("updateOnOff")
    public ResponseData<Integer> updateOnOff(@RequestBody List<Long> idList,@RequestParam("status") StatusEnum status) {
        return ResponseData.success(checkInSeatSelectionService.updateOnOff(idList,status));
    }


    @ApiOperation(value = "批量删除")
    @PostMapping("delete")
    public ResponseData<Integer> delete(@RequestBody List<Long> idList) {
        // A null or empty list returns error 50001 without calling the service, so deleteBatch
        // only ever receives at least one id.
        if(CollectionUtils.isEmpty(idList)){
            return  ResponseData.error(50001,"必要参数为传递");
        }else {
            return ResponseData.success(checkInSeatSelectionService.deleteBatch(idList));
        }
    }
}
