/*
 * Serves /audoAdjustPricePolicy with two POST endpoints that delegate to
 * AutoAdjustPricePolicyService: a paged query returning a PageInfo of policies and a batch delete
 * by ids. The delete handler guards against an empty id list, while the page query passes its
 * request body through unchecked.
 */
package com.pribedor.airytrip.controller;

import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.pojo.markUp.AutoAdjustPricePolicyInfo;
import com.pribedor.airytrip.pojo.markUp.AutoAdjustPricePolicyPageReq;
import com.pribedor.airytrip.service.AutoAdjustPricePolicyService;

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
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "自动调价接口")
@RestController
@RequestMapping("/audoAdjustPricePolicy")
public class AutoAdjustPricePolicyController {

    private static final Logger log = LoggerFactory.getLogger(AutoAdjustPricePolicyController.class);

    @Autowired
    private AutoAdjustPricePolicyService autoAdjustPricePolicyService;

    /**
     * The request object goes to pageByCondition as it is, so paging and filtering are decided in
     * the service.
     */
    @ApiOperation(value = "分页查询")
    @PostMapping("pageList")
    public ResponseData<PageInfo<AutoAdjustPricePolicyInfo>> pageList(@RequestBody AutoAdjustPricePolicyPageReq pageReq) {
        return ResponseData.success(autoAdjustPricePolicyService.pageByCondition(pageReq));
    }

    @ApiOperation(value = "删除")
    @PostMapping("delete")
    public ResponseData<Integer> delete(@RequestBody List<Long> idList) {
        // CollectionUtils.isEmpty is true for null or an empty list, so a body of [] returns error
        // code 50001 and deleteBatch is never called.
        if(CollectionUtils.isEmpty(idList)){
            return ResponseData.error(50001,"必要参数为传递");
        }
        // The Integer from deleteBatch becomes the success payload.
        return ResponseData.success(autoAdjustPricePolicyService.deleteBatch(idList));
    }
}
