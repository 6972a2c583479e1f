/*
 * Exposes HTTP POST endpoints under "productPackageStrategy" that page, create, update, switch on
 * or off, and delete product package strategy records, each handing off to the injected
 * ProductPackageStrategyService. Every handler follows the same path: log the request payload as
 * JSON, call one service method inside a try block, and wrap the result in ResponseData.success.
 * On any Exception it logs the failure and returns ResponseData.error with code 10001 and the
 * exception message. The controller keeps no state beyond the logger and the service reference, so
 * the endpoints can be called in any order.
 */
package com.pribedor.airytrip.controller;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.productPackage.offerPackage.ProductPackageStrategyInfo;
import com.pribedor.airytrip.service.ProductPackageStrategyService;
import com.pribedor.airytrip.service.impl.annotation.ProductPackageLogOperation;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;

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

/**
 * @Description <p> Manage product package strategy info </p>
 */
@Api(tags = "productPackageStrategy管理中心")
@CrossOrigin
@RestController
@RequestMapping("productPackageStrategy")
public class ProductPackageStrategyController {

    private final Logger logger = LoggerFactory.getLogger(ProductPackageStrategyController.class);

    /**
     * Injected through the field with Spring's default required setting, so the application
     * context cannot start without a ProductPackageStrategyService bean.
     */
    @Autowired
    private ProductPackageStrategyService productPackageStrategyService;

    /**
    * 多条件分页查询
    * @param pageNum
     * @param pageSize
     * @param productPackageStrategyInfo
    **/
    @PostMapping("pageList")
    @ApiOperation(value = "多条件分页查询")
    public ResponseData<PageInfo<ProductPackageStrategyInfo>> pageList(@RequestParam(name = "pageNum") int pageNum,
                                                                       @RequestParam(name = "pageSize") int pageSize,
                                                                       @RequestBody ProductPackageStrategyInfo productPackageStrategyInfo) {

        System.out.println("pageNum:" + pageNum );

        // pageNum and pageSize are required query parameters and the filter comes as the JSON
        // body, so Spring rejects a request missing either number before this line runs; the body
        // is serialized with fastjson only for the log.
        logger.info("productPackageStrategy pageList start pageNum:{}, pageSize:{}, productPackageStrategyInfo:{}",
                pageNum, pageSize, JSONObject.toJSONString(productPackageStrategyInfo));

        // If the service throws, the catch returns before this initial null could be used; a null
        // returned by the service itself would be passed into success unchanged.
        PageInfo<ProductPackageStrategyInfo> productPackageStrategyInfoPageInfo = null;
        try {
            productPackageStrategyInfoPageInfo = productPackageStrategyService.getProductPackageStrategyInfoByPage(productPackageStrategyInfo, pageNum, pageSize);
        } catch (Exception e) {
            logger.error("productPackageStrategy pageList error:", e);
            // Catching Exception turns any service failure into an error body with code 10001 and
            // the exception's message instead of letting it propagate to Spring, so callers must
            // check the code rather than expect an exception.
            return ResponseData.error(10001, e.getMessage());
        }

        return ResponseData.success(productPackageStrategyInfoPageInfo);
    }

    /**
     * 新增
     * @param productPackageStrategyInfo
     **/
    @PostMapping("insert")
    @ApiOperation(value = "新增")
    public ResponseData<Long> insert(@RequestBody ProductPackageStrategyInfo productPackageStrategyInfo) {
        logger.info("productPackageStrategy insert start param:{}", JSONObject.toJSONString(productPackageStrategyInfo));

        Long count = null;
        try {
            // The Long from the service is handed back as-is; the controller neither inspects nor
            // validates it.
            count = productPackageStrategyService.insertProductPackageStrategyInfo(productPackageStrategyInfo);
        } catch (Exception e) {
            logger.error("productPackageStrategy insert error:", e);
            return ResponseData.error(10001, e.getMessage());
        }

        return ResponseData.success(count);
    }

    /**
     * 更新
     * @param productPackageStrategyInfo
     **/
    @PostMapping("update")
    @ApiOperation(value = "更新")
    @ProductPackageLogOperation("product_package")
    public ResponseData<Integer> update(@RequestBody ProductPackageStrategyInfo productPackageStrategyInfo) {
        logger.info("productPackageStrategy update start param : {}", JSONObject.toJSONString(productPackageStrategyInfo));

        int count = 0;
        try {
            count = productPackageStrategyService.updateProductPackageStrategyInfo(productPackageStrategyInfo);
        } catch (Exception e) {
            logger.error("productPackageStrategy update error:", e);
            return ResponseData.error(10001, e.getMessage());
        }

        return ResponseData.success(count);
    }

    /**
     * 更新OnOff
     * @param idList 更新id数组
     * @param status 状态
     **/
    @PostMapping("updateOnOff")
    @ApiOperation(value = "更新OnOff")
    public ResponseData<Integer> updateOnOff(@RequestBody List<Long> idList, @RequestParam("status") StatusEnum status) {
        // Spring binds status from the constant's name to StatusEnum, so an unknown name fails
        // before this method runs and never reaches the catch below.
        logger.info("productPackageStrategy updateOnOff start param : {}, status : {}", JSONArray.toJSONString(idList), JSONObject.toJSONString(status));

        int count = 0;
        try {
            // Only this endpoint in the file passes a third argument, taken from SecurityUtils
            // rather than from the request, along with the ids and the enum's getValue().
            count = productPackageStrategyService.updateProductPackageStrategyInfoOnOff(idList, status.getValue(), SecurityUtils.getUserId());
        } catch (Exception e) {
            logger.error("productPackageStrategy updateOnOff error:", e);
            return ResponseData.error(10001, e.getMessage());
        }

        return ResponseData.success(count);
    }

    /**
     * 删除
     * @param idList 删除id
     **/
    @PostMapping("delete")
    @ApiOperation(value = "删除")
    public ResponseData<Integer> delete(@RequestBody List<Long> idList) {
        logger.info("productPackageStrategy delete start param : {}", JSONArray.toJSONString(idList));

        int count = 0;
        try {
            // The id list is the raw JSON array body, so an empty or duplicate-containing list
            // goes to the service unchanged, and the int it returns becomes the response data.
            count = productPackageStrategyService.deleteProductPackageStrategyInfoInfo(idList);
        } catch (Exception e) {
            logger.error("productPackageStrategy delete error:", e);
            return ResponseData.error(10001, e.getMessage());
        }

        return ResponseData.success(count);
    }

}
