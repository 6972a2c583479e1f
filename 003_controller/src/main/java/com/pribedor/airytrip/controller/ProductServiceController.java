/*
 * Serves POST endpoints under "productService" for paged search, insert, update, on/off switching,
 * deletion, and a list of usable product services, each a thin pass-through to
 * ProductServiceService. Each handler logs its input with fastjson and makes a single service call
 * in a try block. It returns ResponseData.success with the result, or for any Exception logs it
 * and returns ResponseData.error with code 10001 and the exception message. Calls share no state
 * beyond the injected service and the logger.
 */
package com.pribedor.airytrip.controller;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.productManagement.ProductServiceInfo;
import com.pribedor.airytrip.pojo.productManagement.UsableProductServiceInfo;
import com.pribedor.airytrip.service.ProductServiceService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "productService管理中心")
@CrossOrigin
@RestController
@RequestMapping("productService")
public class ProductServiceController {

    private final Logger logger = LoggerFactory.getLogger(ProductServiceController.class);

    /**
     * Field injection; the same ProductServiceService type is also injected into
     * ProductServicePackageController, which calls usableProductServiceList on it.
     */
    @Autowired
    private ProductServiceService productServiceService;

    /**
     * 多条件分页查询
     * @param pageNum
     * @param pageSize
     * @param productServiceInfo
     * @return
     */
    @PostMapping("pageList")
    @ApiOperation(value = "多条件分页查询")
    public ResponseData<PageInfo<ProductServiceInfo>> pageList(@RequestParam(name = "pageNum") int pageNum,
                                                               @RequestParam(name = "pageSize") int pageSize,
                                                               @RequestBody ProductServiceInfo productServiceInfo) {
        // pageNum and pageSize must be present as query parameters and the filter object comes
        // from the JSON body; the controller does no range checking, so zero or negative values
        // reach the service exactly as sent.
        logger.info("productService pageList start params : {} , pageNum : {}, pageSize : {}", JSON.toJSONString(productServiceInfo), pageNum, pageSize);
        PageInfo<ProductServiceInfo> productPackageStrategyInfoPageInfo = null;
        try {
            productPackageStrategyInfoPageInfo = productServiceService.findProductServiceByConditionAndPage(productServiceInfo, pageNum, pageSize);
        } catch (Exception e) {
            logger.error("productService pageList error:", e);
            return ResponseData.error(10001, e.getMessage());
        }

        return ResponseData.success(productPackageStrategyInfoPageInfo);
    }

    /**
     * 新增
     * @param productServiceInfo
     * @return
     */
    @PostMapping("insert")
    @ApiOperation(value = "新增")
    public ResponseData<Long> insert(@RequestBody ProductServiceInfo productServiceInfo) {
        logger.info("productService insert params : {}", JSON.toJSONString(productServiceInfo));

        Long count = null;
        try {
            // The Long from insertProductService is returned unchanged; when the service throws,
            // the catch returns an error before the null start value could be sent.
            count = productServiceService.insertProductService(productServiceInfo);
        } catch (Exception e) {
            logger.error("productService insert error:", e);
            return ResponseData.error(10001, e.getMessage());
        }

        return ResponseData.success(count);
    }

    /**
     * 更新
     * @param productServiceInfo
     * @return
     */
    @PostMapping("update")
    @ApiOperation(value = "更新")
    public ResponseData<Integer> update(@RequestBody ProductServiceInfo productServiceInfo) {
        logger.info("productService update params : {}", JSON.toJSONString(productServiceInfo));

        int count = 0;
        try {
            // The int from updateProductService is returned as data; the controller does not treat
            // 0 as a failure.
            count = productServiceService.updateProductService(productServiceInfo);
        } catch (Exception e) {
            logger.error("productService update error:", e);
            return ResponseData.error(10001, e.getMessage());
        }

        return ResponseData.success(count);
    }

    /**
     * 更新OnOff
     * @param idList
     * @param status
     * @return
     */
    @PostMapping("updateOnOff")
    @ApiOperation(value = "更新OnOff")
    public ResponseData<Integer> updateOnOff(@RequestBody List<Long> idList, @RequestParam("status") StatusEnum status) {
        // status is logged through its toString rather than as JSON; Spring converts the request
        // parameter to StatusEnum by constant name, so an unrecognised value is rejected before
        // this method runs.
        logger.info("productService updateOnOff params : {}, status : {}", JSON.toJSONString(idList), status);

        int count = 0;
        try {
            // Unlike the strategy controller's updateOnOff, only the ids and the enum's getValue()
            // are passed, with no user id.
            count = productServiceService.updateProductServiceOnOff(idList, status.getValue());
        } catch (Exception e) {
            logger.error("productService updateOnOff error:", e);
            return ResponseData.error(10001, e.getMessage());
        }

        return ResponseData.success(count);
    }

    /**
     * 删除
     * @param idList
     * @return
     */
    @PostMapping("delete")
    @ApiOperation(value = "删除")
    public ResponseData<Integer> delete(@RequestBody List<Long> idList) {
        logger.info("productService delete params : {}", JSON.toJSONString(idList));

        int count = 0;
        try {
            // Empty or duplicate ids in the body go to deleteProductService as received; the int
            // it returns is passed back as data.
            count = productServiceService.deleteProductService(idList);
        } catch (Exception e) {
            logger.error("productService delete error:", e);
            return ResponseData.error(10001, e.getMessage());
        }

        return ResponseData.success(count);
    }

    /**
     * Takes no request input and returns whatever usableProductServiceList yields.
     * ProductServicePackageController makes the same call to fill missing services into each tier,
     * so both endpoints use one source for the usable set.
     */
    @ApiOperation("可用列表")
    @PostMapping("usableList")
    public ResponseData<List<UsableProductServiceInfo>> usableFlexibleRefundList() {
        logger.info("usable productServiceList start");
        // Declared without a value; the compiler accepts this because the try either assigns it or
        // the catch returns.
        List<UsableProductServiceInfo> usableProductServiceInfoList;
        try {
            usableProductServiceInfoList = productServiceService.usableProductServiceList();
        } catch (Exception e) {
            logger.error("usable productServiceList error:", e);
            return ResponseData.error(10001, e.getMessage());
        }

        return ResponseData.success(usableProductServiceInfoList);
    }
}
