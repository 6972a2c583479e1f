/*
 * Manages meta traffic configurations under /metaTraffic through MetaTrafficService: paged search,
 * insert, update, on/off change, batch delete and detail lookup. After every write, the handler
 * reloads the whole meta traffic table through MetaTrafficMapper and passes that list to
 * sendQuotationInfo, so the pushed data is the full set rather than just the changed rows. Errors
 * are caught and logged in each handler. The detail lookup reports code 10004, and every other
 * handler uses 10001, each with the exception message.
 */
package com.pribedor.airytrip.controller;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.dao.MetaTrafficMapper;
import com.pribedor.airytrip.pojo.trafficManage.MetaTrafficDto;
import com.pribedor.airytrip.pojo.trafficManage.MetaTrafficParam;
import com.pribedor.airytrip.pojo.trafficManage.MetaTrafficView;
import com.pribedor.airytrip.service.MetaTrafficService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "metaTraffic管理中心")
@CrossOrigin
@RestController
@RequestMapping("metaTraffic")
public class MetaTrafficController {
    private static final Logger log = LoggerFactory.getLogger(MetaTrafficController.class);
    private final Logger logger = LoggerFactory.getLogger(MetaTrafficController.class);

    @Autowired
    private MetaTrafficService metaTrafficService;
    @Autowired
    private MetaTrafficMapper metaTrafficMapper;

    @PostMapping("pageList")
    @ApiOperation("多条件分页查询")
    public ResponseData<PageInfo<MetaTrafficDto>> pageList(@RequestParam(name = "pageNum") int pageNum,
                                                           @RequestParam(name = "pageSize") int pageSize,
                                                            @RequestBody MetaTrafficView metaTrafficView) {
        log.info("pageNum:{}",pageNum);
        logger.info("metaTraffic pageList start pageNum : {}, pageSize : {}, metaTrafficView : {}", pageNum, pageSize, JSON.toJSONString(metaTrafficView));
        PageInfo<MetaTrafficDto> metaTrafficByPage = null;
        try {
            metaTrafficByPage = metaTrafficService.getMetaTrafficByPage(metaTrafficView, pageNum, pageSize);
        } catch (Exception e) {
            logger.error("metaTraffic pageList error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(metaTrafficByPage);
    }

    @ApiOperation("新增")
    @PostMapping("insert")
    public ResponseData<Long> insert(@RequestBody MetaTrafficDto metaTrafficDto) {
        logger.info("metaTraffic insert start param : {}", JSON.toJSONString(metaTrafficDto));
        Long count = null;
        try {
            count = metaTrafficService.insertMetaTraffic(metaTrafficDto);
            // A LambdaQueryWrapper with no conditions makes selectList return every row, not only
            // the inserted one, and the list is read after the insert call has finished. Because
            // the write, reload and send share one try block, a failure in the reload or the send
            // also returns 10001, even though the insert was already attempted.
            metaTrafficService.sendQuotationInfo(metaTrafficMapper.selectList(new LambdaQueryWrapper<>()));
        } catch (Exception e) {
            logger.error("metaTraffic insert error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(count);
    }

    @ApiOperation("更新")
    @PostMapping("update")
    public ResponseData<Integer> update(@RequestBody MetaTrafficDto metaTrafficDto) {
        logger.info("metaTraffic update start param : {}", JSON.toJSONString(metaTrafficDto));
        int count = 0;
        try {
            count = metaTrafficService.updateMetaTraffic(metaTrafficDto);
            metaTrafficService.sendQuotationInfo(metaTrafficMapper.selectList(new LambdaQueryWrapper<>()));
        } catch (Exception e) {
            logger.error("metaTraffic update error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(count);
    }

    @ApiOperation("更新OnOff")
    @PostMapping("updateOnOff")
    public ResponseData<Integer> updateOnOff(@RequestBody List<Long> idList, @RequestParam("status") Integer status) {
        logger.info("metaTraffic updateOnOff start idList : {}, status : {}", JSON.toJSONString(idList), status);
        int count = 0;
        try {
            count = metaTrafficService.updateMetaTrafficOnOff(idList, status);
            metaTrafficService.sendQuotationInfo(metaTrafficMapper.selectList(new LambdaQueryWrapper<>()));
        } catch (Exception e) {
            logger.error("metaTraffic updateOnOff error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(count);
    }

    @PostMapping("delete")
    @ApiOperation("删除")
    public ResponseData<Integer> delete(@RequestBody List<Long> idList) {
        logger.info("metaTraffic delete start param : {}", JSON.toJSONString(idList));
        int count = 0;
        try {
            // Delete takes a list of ids from the body, and the push afterwards sends the table as
            // it reads after the delete call.
            count = metaTrafficService.deleteMetaTraffic(idList);
            metaTrafficService.sendQuotationInfo(metaTrafficMapper.selectList(new LambdaQueryWrapper<>()));
        } catch (Exception e) {
            logger.error("metaTraffic delete error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(count);
    }

    @ApiOperation("详情")
    @GetMapping("getDetail")
    public ResponseData<MetaTrafficParam> getDetail(@RequestParam(name = "metaTrafficId") String metaTrafficId) {
        logger.info("MetaTrafficController getDetail start {}", metaTrafficId);
        MetaTrafficParam detail = null;
        try {
            detail = metaTrafficService.getDetail(metaTrafficId);
        } catch (Exception e) {
            logger.error("MetaTrafficController getDetail error:", e);
            // Detail failures use code 10004, which lets a caller tell a failed lookup apart from
            // the 10001 failures of the other endpoints.
            return ResponseData.error(10004, e.getMessage());
        }
        return ResponseData.success(detail);
    }

}
