/*
 * Manages id-card policies under /idCard, with @CrossOrigin allowing browser calls from other
 * origins. Each write endpoint logs its request as JSON through GsonUtils and calls an
 * IdCardPolicyService method that returns a boolean. A false result is mapped to
 * INTERNAL_SERVER_ERROR. The add, update and updateStatus endpoints also turn a
 * DuplicateKeyException into PARAM_ERROR with the message "content already exists!". The pageList
 * endpoint instead checks the response's isSearchSuccess flag.
 */
package com.pribedor.airytrip.controller;

import com.gloryfares.framework.core.enums.CommonEnum;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.pojo.idCard.IdCardPolicy;
import com.pribedor.airytrip.pojo.idCard.IdCardPolicyBatchDelete;
import com.pribedor.airytrip.pojo.idCard.IdCardPolicyBatchUpdateStatus;
import com.pribedor.airytrip.pojo.idCard.IdCardPolicySearchRequest;
import com.pribedor.airytrip.pojo.idCard.IdCardPolicySearchResponse;
import com.pribedor.airytrip.service.IdCardPolicyService;
import com.pribedor.airytrip.service.impl.annotation.ProductPackageLogOperation;
import com.pribedor.airytrip.util.GsonUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "无证件控制")
@CrossOrigin
@RestController
@RequestMapping("idCard")
public class IdCardController {

    private final Logger logger = LoggerFactory.getLogger(IdCardController.class);

    @Autowired
    private IdCardPolicyService idCardPolicyService;

    @ApiOperation(value = "添加")
    @PostMapping("add")
    public ResponseData<Integer> add(@Valid @RequestBody IdCardPolicy request){
        try {
            logger.info("idCard add request:{}", GsonUtils.toJson(request));
            boolean result = idCardPolicyService.insertIdCard(request);
            if (!result) {
                logger.warn("idCard/add error!");
                return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), "idCard add error!");
            }
        } catch (DuplicateKeyException e) {
            logger.warn("IdCardController add duplicate key!msg:{}", e.getMessage(), e);
            return ResponseData.error(CommonEnum.PARAM_ERROR.getCode(), "content already exists!");
        }

        // A successful call returns no payload even though the signature declares Integer.
        return ResponseData.success();
    }

    @ApiOperation(value = "更新")
    @PostMapping("update")
    @ProductPackageLogOperation(value = "certificate_required")
    public ResponseData<Integer> update(@RequestBody IdCardPolicy request) {
        try {
            logger.info("idCard update:{}", GsonUtils.toJson(request));
            boolean result = idCardPolicyService.updateIdCard(request);
            if (!result) {
                logger.warn("idCard update error!");
                return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), "idCard update error!");
            }
        } catch (DuplicateKeyException e) {
            logger.warn("IdCardController update duplicate key!msg:{}", e.getMessage(), e);
            return ResponseData.error(CommonEnum.PARAM_ERROR.getCode(), "content already exists!");
        }

        return ResponseData.success();
    }

    @PostMapping("pageList")
    @ApiOperation(value = "多条件分页查询")
    public ResponseData<IdCardPolicySearchResponse> pageList(@RequestBody IdCardPolicySearchRequest searchRequest) {
        logger.info("idCard pageList request:{}", GsonUtils.toJson(searchRequest));
        IdCardPolicySearchResponse response = idCardPolicyService.findIdCard(searchRequest);

        // The response is used without a null check, so findIdCard must return an object, and a
        // search that did not succeed yields a bare ResponseData.error().
        if (response.isSearchSuccess()) {
            return ResponseData.success(response);
        }
        return ResponseData.error();
    }

    @ApiOperation(value = "批量更新状态")
    @PostMapping("updateStatus")
    public ResponseData<Integer> updateStatus(@Valid @RequestBody IdCardPolicyBatchUpdateStatus request){
        try {
            logger.info("idCard updateStatus:{}", GsonUtils.toJson(request));
            boolean result = idCardPolicyService.updateStatusByBatch(request);
            if (!result) {
                logger.warn("idCard updateStatus error!");
                return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), "idCard updateStatus error!");
            }
        } catch (DuplicateKeyException e) {
            logger.warn("IdCardController updateStatus duplicate key!msg:{}", e.getMessage(), e);
            return ResponseData.error(CommonEnum.PARAM_ERROR.getCode(), "content already exists!");
        }
        return ResponseData.success();
    }

    @ApiOperation(value = "批量删除记录")
    @PostMapping("delete")
    public ResponseData<Integer> delete(@Valid @RequestBody IdCardPolicyBatchDelete request) {
        logger.info("idCard delete:{}", GsonUtils.toJson(request));
        // Delete has no DuplicateKeyException handling, so a false result is the only failure
        // turned into an error response here.
        boolean result = idCardPolicyService.deleteByBatch(request);
        if (!result) {
            logger.warn("idCard delete error!");
            return ResponseData.error(CommonEnum.INTERNAL_SERVER_ERROR.getCode(), "idCard delete error!");
        }
        return ResponseData.success();
    }
}
