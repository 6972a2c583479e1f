/*
 * Serves the base data for seasonal baggage under /seasonalBaggage through POST endpoints for add,
 * paged query, update, status switch and batch delete. Each handler passes its JSON body to the
 * injected service, adding a status query parameter for the status switch. The value the service
 * returns is then wrapped in ResponseData.success. Only batch delete checks its input before
 * calling the service.
 */
package com.pribedor.airytrip.controller;

import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.baggage.req.SeasonalBaggagePageReq;
import com.pribedor.airytrip.baggage.req.SeasonalBaggageReq;
import com.pribedor.airytrip.baggage.resp.SeasonalBaggageResp;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.service.SeasonalBaggageDataService;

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

/**
 * <p>
 * 前端控制器
 * </p>
 *
 */
@Api(tags = "季节行李基础数据接口")
@RestController
@RequestMapping("/seasonalBaggage")
public class SeasonalBaggageDataController {

    private static final Logger log = LoggerFactory.getLogger(SeasonalBaggageDataController.class);

    @Autowired
    private SeasonalBaggageDataService seasonalBaggageDataService;

    @ApiOperation(value = "添加")
    @PostMapping(value = "add")
    public ResponseData<Integer> add(@RequestBody SeasonalBaggageReq seasonalBaggageReq){
        return ResponseData.success(seasonalBaggageDataService.add(seasonalBaggageReq));
    }

    @ApiOperation(value = "分页查询")
    @PostMapping(value = "pageList")
    public ResponseData<PageInfo<SeasonalBaggageResp>> pageList(@RequestBody SeasonalBaggagePageReq seasonalBaggagePageReq){

        return ResponseData.success(seasonalBaggageDataService.pageByCondition(seasonalBaggagePageReq));
    }

    @ApiOperation(value = "更新")
    @PostMapping(value = "update")
    public ResponseData<Integer> update(@RequestBody SeasonalBaggageReq seasonalBaggageReq){
        return ResponseData.success(seasonalBaggageDataService.update(seasonalBaggageReq));
    }

    @ApiOperation(value = "更改状态")
    @PostMapping(value = "updateOnOff")
    public ResponseData<Integer> updateOnOff(@RequestBody List<Long> idList,@RequestParam("status")StatusEnum status){
        return ResponseData.success(seasonalBaggageDataService.updateOnOff(idList,status));
    }

    @ApiOperation(value = "批量删除")
    @PostMapping(value = "delete")
    public ResponseData<Integer> delete(@RequestBody List<Long> idList){
        // CollectionUtils.isEmpty is true for both a null list and an empty one, so deleteBatch is
        // only reached with at least one id. Otherwise the caller gets code 50001.
        if(CollectionUtils.isEmpty(idList)){
            return ResponseData.error(50001,"必要参数为传递");
        }
        return ResponseData.success(seasonalBaggageDataService.deleteBatch(idList));
    }

}
