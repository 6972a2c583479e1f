/*
 * Handles paged search, insert, update, on/off change and delete of meta supplier records under
 * /metaSupplierOnOff, with cross-origin calls allowed. Each handler logs its input and makes one
 * call to MetaSupplierOnOffService inside a try block. On any exception it logs the error and
 * returns ResponseData error 10001 with the exception message instead of throwing. Insert and
 * update accept a single supplier record, the on/off change takes a dedicated VO, and delete takes
 * only an id.
 */
package com.pribedor.airytrip.controller;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.pojo.trafficManage.MetaSupplierDto;
import com.pribedor.airytrip.service.MetaSupplierOnOffService;
import com.pribedor.airytrip.vo.MetaSupplierOnOffVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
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

@Api(tags = "metaSupplierOnOff管理中心")
@CrossOrigin
@RestController
@RequestMapping("metaSupplierOnOff")
public class MetaSupplierOnOffController {
    private final Logger logger = LoggerFactory.getLogger(MetaSupplierOnOffController.class);

    @Autowired
    private MetaSupplierOnOffService metaSupplierOnOffService;

    @PostMapping("pageList")
    @ApiOperation("多条件分页查询")
    public ResponseData<PageInfo<MetaSupplierDto>> pageList(@RequestParam(name = "pageNum", defaultValue = "1") int pageNum,
                                                            @RequestParam(name = "pageSize", defaultValue = "10") int pageSize,
                                                                @RequestBody MetaSupplierDto metaSupplierDto) {
        // The filter is serialized with fastjson so that the whole request body appears in the log
        // line.
        logger.info("metaSupplier pageList start pageNum:{},pageSize:{},metaSupplierDto:{}", pageNum, pageSize, JSON.toJSONString(metaSupplierDto));
        PageInfo<MetaSupplierDto> metaSupplierByPage = null;
        try {
            metaSupplierByPage = metaSupplierOnOffService.getMetaSupplierByPage(metaSupplierDto, pageNum, pageSize);
        } catch (Exception e) {
            logger.error("metaSupplier pageList error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(metaSupplierByPage);
    }

    @ApiOperation("新增")
    @PostMapping("insert")
    public ResponseData<Integer> insert(@RequestBody MetaSupplierDto metaSupplierDto) {
        logger.info("metaSupplier insert start {}", JSON.toJSONString(metaSupplierDto));
        int count = 0;
        try {
            // insertMetaSupplier takes a list, so the single record from the body is wrapped in a
            // one-element list. The returned count is whatever the service reports for that
            // one-item batch.
            List<MetaSupplierDto> metaSupplierDtoList = new ArrayList<>();
            metaSupplierDtoList.add(metaSupplierDto);
            count = metaSupplierOnOffService.insertMetaSupplier(metaSupplierDtoList);
        } catch (Exception e) {
            logger.error("metaSupplier insert error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(count);
    }

    @ApiOperation("更新")
    @PostMapping("update")
    public ResponseData<Integer> update(@RequestBody MetaSupplierDto metaSupplierDto) {
        logger.info("metaSupplier update start {}", JSON.toJSONString(metaSupplierDto));
        int count = 0;
        try {
            // Unlike insert, update hands the single DTO to the service as is, with no list
            // wrapping.
            count = metaSupplierOnOffService.updateMetaSupplier(metaSupplierDto);
        } catch (Exception e) {
            logger.error("metaSupplier update error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(count);
    }

    @ApiOperation("更新OnOff")
    @PostMapping("updateOnOff")
    public ResponseData<Integer> updateOnOff(@RequestBody MetaSupplierOnOffVO metaSupplierOnOffVo) {
        logger.info("metaSupplier updateOnOff start {}", JSON.toJSONString(metaSupplierOnOffVo));
        int count = 0;
        try {
            count = metaSupplierOnOffService.updateMetaSupplierOnOff(metaSupplierOnOffVo);
        } catch (Exception e) {
            logger.error("metaSupplier updateOnOff error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(count);
    }

    @PostMapping("delete")
    @ApiOperation("删除")
    public ResponseData<Integer> delete(@RequestParam Long id) {
        logger.info("metaSupplier delete start {}", id);
        int count = 0;
        try {
            count = metaSupplierOnOffService.deleteMetaSupplier(id);
        } catch (Exception e) {
            logger.error("metaSupplier delete error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(count);
    }

}
