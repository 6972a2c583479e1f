/*
 * Offers paged search, batch insert, update, bulk switch-off and delete for meta on/off records
 * under /metaOnOff, with cross-origin calls allowed. Every handler logs its input, mostly as
 * fastjson text, and calls one MetaOnOffService method inside a try block. Any exception becomes
 * ResponseData error 10001 carrying the exception message, so callers always get a response object
 * rather than a thrown error. Successful calls return the service's result, which is either a page
 * or a count.
 */
package com.pribedor.airytrip.controller;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.pojo.trafficManage.MetaOnOffDto;
import com.pribedor.airytrip.service.MetaOnOffService;
import com.pribedor.airytrip.vo.MetaOnOffVO;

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

@Api(tags = "metaOnOff管理中心")
@CrossOrigin
@RestController
@RequestMapping("metaOnOff")
public class MetaOnOffController {
    private final Logger logger = LoggerFactory.getLogger(MetaOnOffController.class);

    @Autowired
    private MetaOnOffService metaOnOffService;

    @PostMapping("pageList")
    @ApiOperation("多条件分页查询")
    public ResponseData<PageInfo<MetaOnOffDto>> pageList(@RequestParam(name = "pageNum", defaultValue = "1") int pageNum,
                                                         @RequestParam(name = "pageSize", defaultValue = "10") int pageSize,
                                                          @RequestBody MetaOnOffDto metaOnOff) {
        logger.info("meta pageList start pageNum : {}, pageSize : {}, metaOnOff : {}", pageNum, pageSize, JSON.toJSONString(metaOnOff));
        PageInfo<MetaOnOffDto> metaByPage = null;
        try {
            metaByPage = metaOnOffService.findMetaByConditionAndPage(metaOnOff, pageNum, pageSize);
        } catch (Exception e) {
            logger.error("meta pageList error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(metaByPage);
    }

    @ApiOperation("新增")
    @PostMapping("insert")
    public ResponseData<Integer> insert(@RequestBody List<MetaOnOffDto> metaList) {
        logger.info("meta insert start metaList : {}", JSON.toJSONString(metaList));
        int count = 0;
        try {
            count = metaOnOffService.insertMeta(metaList);
        } catch (Exception e) {
            logger.error("meta insert error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(count);
    }

    @ApiOperation("更新")
    @PostMapping("update")
    public ResponseData<Integer> update(@RequestBody MetaOnOffVO metaOnOffVO) {
        logger.info("meta update start : {}", JSON.toJSONString(metaOnOffVO));
        int count = 0;
        try {
            // The VO supplies both the record list and the sale status. If its saleStatus is null,
            // calling getValue throws, and the catch below reports that as error 10001 without
            // calling updateMeta.
            count = metaOnOffService.updateMeta(metaOnOffVO.getMetaList(), metaOnOffVO.getSaleStatus().getValue());
        } catch (Exception e) {
            logger.error("meta update error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(count);
    }

    @PostMapping("updateOff")
    public ResponseData<Integer> updateOff() {
        logger.info("meta updateOff start");
        int count = 0;
        try {
            count = metaOnOffService.updateMetaOff();
        } catch (Exception e) {
            logger.error("meta updateOff error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(count);
    }

    @ApiOperation("删除")
    @PostMapping("delete")
    public ResponseData<Integer> delete(@RequestParam Long id) {
        logger.info("meta delete start id : {}", id);
        int count = 0;
        try {
            count = metaOnOffService.deleteMeta(id);
        } catch (Exception e) {
            logger.error("meta delete error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(count);
    }

}
