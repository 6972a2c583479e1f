/*
 * Serves /baggageFreeCabin with add, paged query, update, status change and batch delete endpoints
 * for BaggageFreeCabinReq and BaggageFreeCabinResp records. Each endpoint delegates to
 * BaggageFreeCabinService and wraps its result in ResponseData.success. Only delete validates its
 * input before the call, and every other body or parameter is passed through as Spring binds it.
 */
package com.pribedor.airytrip.controller;

import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.baggage.req.BaggageFreeCabinPageReq;
import com.pribedor.airytrip.baggage.req.BaggageFreeCabinReq;
import com.pribedor.airytrip.baggage.resp.BaggageFreeCabinResp;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.service.BaggageFreeCabinService;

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

@Api(tags = "baggageFreeCabin基础数据接口")
@RestController
@RequestMapping("/baggageFreeCabin")
public class BaggageFreeCabinController {

    private static final Logger log = LoggerFactory.getLogger(BaggageFreeCabinController.class);

    /**
     * Injected by Spring and used by all five handlers.
     */
    @Autowired
    private BaggageFreeCabinService baggageFreeCabinService;

    @ApiOperation(value = "添加")
    @PostMapping("add")
    public ResponseData<Integer> add(@RequestBody BaggageFreeCabinReq baggageFreeCabinReq) {
        return ResponseData.success(baggageFreeCabinService.add(baggageFreeCabinReq));
    }

    @ApiOperation(value = "分页查询")
    @PostMapping("pageList")
    public ResponseData<PageInfo<BaggageFreeCabinResp>> pageList(@RequestBody BaggageFreeCabinPageReq baggageFreeCabinPageReq) {
        return ResponseData.success(baggageFreeCabinService.pageByCondition(baggageFreeCabinPageReq));
    }

    @ApiOperation(value = "更新")
    @PostMapping("update")
    public ResponseData<Integer> update(@RequestBody BaggageFreeCabinReq baggageFreeCabinReq) {
        return ResponseData.success(baggageFreeCabinService.update(baggageFreeCabinReq));
    }


    @ApiOperation(value = "更改状态")
    @PostMapping("updateOnOff")
    public ResponseData<Integer> updateOnOff(@RequestBody List<Long> idList, @RequestParam("status") StatusEnum status) {
        return ResponseData.success(baggageFreeCabinService.updateOnOff(idList, status));
    }

    @ApiOperation(value = "批量删除")
    @PostMapping("delete")
    public ResponseData<Integer> delete(@RequestBody List<Long> idList) {
        // Returns error code 50001 for a null or empty id list, such as [], so deleteBatch only
        // ever receives at least one id.
        if(CollectionUtils.isEmpty(idList)){
            return ResponseData.error(50001,"必要参数为传递");
        }
        return ResponseData.success(baggageFreeCabinService.deleteBatch(idList));
    }
}
