/*
 * Manages supplier on/off records through POST endpoints under supplierOnOff, and @CrossOrigin
 * allows cross-origin callers. Every handler follows one pattern: log a start message, then call
 * one method on the injected SupplierOnOffService. If any exception is thrown, the handler logs it
 * and returns ResponseData.error with code 10001 and the exception message. Otherwise the service
 * result is wrapped in ResponseData.success.
 */
package com.pribedor.airytrip.controller;

import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.pojo.trafficManage.SupplierOnOffDto;
import com.pribedor.airytrip.service.SupplierOnOffService;
import com.pribedor.airytrip.vo.SupplierOnOffVO;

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
 * supplierOnOff管理
 *
 */
@Api(tags = "supplierOnOff管理中心")
@CrossOrigin
@RestController
@RequestMapping("supplierOnOff")
public class SupplierOnOffController {

    private final Logger logger = LoggerFactory.getLogger(SupplierOnOffController.class);

    @Autowired
    private SupplierOnOffService supplierOnOffService;

    /**
     * pageNum and pageSize arrive as query parameters that default to 1 and 10, while the filter
     * fields arrive as the JSON body. For example, a call with no query parameters asks the
     * service for page 1 with 10 rows.
     */
    @PostMapping(value = "pageList")
    @ApiOperation(value = "多条件分页查询")
    public ResponseData<PageInfo<SupplierOnOffDto>> pageList(@RequestParam(name = "pageNum", defaultValue = "1") int pageNum,
                                                             @RequestParam(name = "pageSize", defaultValue = "10") int pageSize,
                                                             @RequestBody SupplierOnOffDto supplier) {
        logger.info("supplier pageList start");
        // Starts as null but is returned only after the service call has completed without
        // throwing.
        PageInfo<SupplierOnOffDto> supplierByPage = null;
        try {
            supplierByPage = supplierOnOffService.findSupplierByConditionAndPage(supplier, pageNum, pageSize);
        } catch (Exception e) {
            logger.error("supplier pageList error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(supplierByPage);
    }

    @ApiOperation(value = "新增")
    @PostMapping(value = "insert")
    public ResponseData<Integer> insert(@RequestBody List<SupplierOnOffDto> supplier) {
        logger.info("supplier insert start");
        int count = 0;
        try {
            count = supplierOnOffService.insertSupplier(supplier);
        } catch (Exception e) {
            logger.error("supplier insert error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(count);
    }

    @ApiOperation(value = "更新")
    @PostMapping(value = "update")
    public ResponseData<Integer> update(@RequestBody SupplierOnOffVO supplierOnOffVO) {
        logger.info("supplier update start");
        int count = 0;
        try {
            // The VO's sale status is reduced to its value with getValue and passed along with the
            // supplier list. If getSaleStatus() returns null, getValue throws a
            // NullPointerException, and the catch below turns it into error 10001.
            count = supplierOnOffService.updateSupplier(supplierOnOffVO.getSupplierList(), supplierOnOffVO.getSaleStatus().getValue());
        } catch (Exception e) {
            logger.error("supplier update error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(count);
    }

    @ApiOperation(value = "更新OnOff")
    @PostMapping(value = "updateOff")
    public ResponseData<Integer> updateOff() {
        logger.info("supplier updateOff start");
        int count = 0;
        try {
            count = supplierOnOffService.updateSupplierOff();
        } catch (Exception e) {
            logger.error("supplier updateOff error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(count);
    }

    @PostMapping(value = "delete")
    @ApiOperation(value = "删除")
    public ResponseData<Integer> delete(@RequestParam Long id){
        logger.info("supplier delete start");
        int count = 0;
        try {
            count = supplierOnOffService.deleteSupplier(id);
        } catch (Exception e) {
            logger.error("supplier delete error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(count);
    }
}
