/*
 * Serves /baggageData, routing each POST endpoint to one BaggageDataService method and wrapping
 * the result in ResponseData. The handlers add, pageList, update, updateOnOff, delete, getList,
 * collectData and dealBaggageData return the service's value as the payload. The handlers
 * getBaggageData, deleteBaggageData, deleteAndSave and dealErrorMessage call the service only for
 * its effect and answer with an empty success. The controller keeps no state, so any ordering
 * between these endpoints is up to the service.
 */
package com.pribedor.airytrip.controller;

import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.baggage.req.BaggageNoticeReq;
import com.pribedor.airytrip.baggage.req.BaggagePageReq;
import com.pribedor.airytrip.baggage.req.BaggageReq;
import com.pribedor.airytrip.baggage.resp.BaggageResp;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.service.BaggageDataService;
import com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.BagPolicy;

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

@Api(tags = "行李基础数据接口")
@RestController
@RequestMapping("/baggageData")
public class BaggageDataController {

    private static final Logger log = LoggerFactory.getLogger(BaggageDataController.class);

    /**
     * Injected by Spring and shared by every handler in this controller.
     */
    @Autowired
    private BaggageDataService baggageDataService;

    @ApiOperation(value = "添加")
    @PostMapping("add")
    public ResponseData<Integer> add(@RequestBody BaggageReq baggageReq) {
        return ResponseData.success(baggageDataService.add(baggageReq));
    }

    @ApiOperation(value = "分页查询")
    @PostMapping("pageList")
    public ResponseData<PageInfo<BaggageResp>> pageList(@RequestBody BaggagePageReq pageReq) {
        return ResponseData.success(baggageDataService.pageByCondition(pageReq));
    }

    @ApiOperation(value = "更新")
    @PostMapping("update")
    public ResponseData<Integer> update(@RequestBody BaggageReq baggageReq) {
        return ResponseData.success(baggageDataService.update(baggageReq));
    }


    @ApiOperation(value = "更改状态")
    @PostMapping("updateOnOff")
    public ResponseData<Integer> updateOnOff(@RequestBody List<Long> idList, @RequestParam("status") StatusEnum status) {
        return ResponseData.success(baggageDataService.updateOnOff(idList, status));
    }

    @ApiOperation(value = "批量删除")
    @PostMapping("delete")
    public ResponseData<Integer> delete(@RequestBody List<Long> idList) {
        // A null or empty list, for example a body of [], yields error code 50001 without touching
        // the service.
        if(CollectionUtils.isEmpty(idList)){
            return ResponseData.error(50001,"必要参数为传递");
        }
        return ResponseData.success(baggageDataService.deleteBatch(idList));
    }


    /**
     * Takes no input; whatever Integer the service returns is sent back as the payload.
     */
    @PostMapping( "getList")
    public ResponseData<Integer> getList(){
            return ResponseData.success(baggageDataService.getList());
    }

    @PostMapping( "collectData")
    public ResponseData<Integer> collectData(@RequestBody List<Long> idList){
            return ResponseData.success(baggageDataService.collectData(idList));
    }

    @PostMapping( "dealBaggageData")
    public ResponseData<Integer> dealBaggageData(){
            return ResponseData.success(baggageDataService.dealBaggageData());
    }

    @PostMapping( "getBaggageData")
    public ResponseData<Integer> getBaggageData(@RequestBody BaggageNoticeReq baggageNoticeReq){
         // The value returned by getBaggageData is not used, and the caller gets a success
         // response with no payload.
         baggageDataService.getBaggageData(baggageNoticeReq);
        return ResponseData.success();
    }

    @PostMapping( "deleteBaggageData")
    public ResponseData<Integer> deleteBaggageData(){
         baggageDataService.deleteBaggageData();
        return ResponseData.success();
    }

    @PostMapping( "deleteAndSave")
    public ResponseData<Integer> deleteAndSave(@RequestBody List<BagPolicy> dataList){
        // The BagPolicy list is passed straight through with no emptiness check, unlike the id
        // list in delete.
        baggageDataService.deleteAndSave(dataList);
        return ResponseData.success();
    }

    @PostMapping( "dealErrorMessage")
    public ResponseData<Integer> dealErrorMessage(@RequestBody List<String> messageList){
        baggageDataService.dealErrorMessage(messageList);
        return ResponseData.success();
    }
}
