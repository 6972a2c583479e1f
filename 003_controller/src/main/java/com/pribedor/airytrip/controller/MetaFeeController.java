/*
 * Exposes HTTP endpoints under metaFee for paged search, insert, update and delete of MetaFeeInfo
 * records, and for several brand to meta to market trees used for selection. Most handlers log
 * their input, call MetaFeeService once, and map any exception to ResponseData.error with code
 * 10001 and the exception message. getTreeMapForMetaGetaway instead reads three mappers directly.
 * It collects every market already named by a meta markup policy or a payment markup policy,
 * depending on type, and drops those markets from the brand, meta and market rows before grouping
 * them. The mappers are used only by that handler.
 */
package com.pribedor.airytrip.controller;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.dao.MetaFeeMapper;
import com.pribedor.airytrip.dao.MetaMarkupPolicyMapper;
import com.pribedor.airytrip.dao.PaymentMarkupPolicyMapper;
import com.pribedor.airytrip.entity.markUp.MetaMarkupPolicy;
import com.pribedor.airytrip.entity.markUp.PaymentMarkupPolicy;
import com.pribedor.airytrip.pojo.markUp.MetaMarkupPolicyPageReq;
import com.pribedor.airytrip.pojo.markUp.PaymentMarkupPolicyPageReq;
import com.pribedor.airytrip.pojo.metaManagement.MetaFeeInfo;
import com.pribedor.airytrip.service.MetaFeeService;
import com.pribedor.airytrip.vo.BrandMetaMarketVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "MetaFee管理中心")
@CrossOrigin
@RestController
@RequestMapping("metaFee")
public class MetaFeeController {

    private final Logger logger = LoggerFactory.getLogger(MetaFeeController.class);

    @Autowired
    private MetaFeeService metaFeeService;

    /**
     * Supplies the brand, meta and market rows that getTreeMapForMetaGetaway groups into a tree.
     */
    @Autowired
    private MetaFeeMapper metaFeeMapper;

    /**
     * Read only when type is 1, to collect markets already used by meta markup policies.
     */
    @Autowired
    private MetaMarkupPolicyMapper metaMarkupPolicyMapper;

    @Resource
    private PaymentMarkupPolicyMapper paymentMarkupPolicyMapper;

    /**
     * 多条件分页查询
     *
     * @param pageNum
     * @param pageSize
     * @param metaFeeInfo
     * @return
     */
    @PostMapping("pageList")
    @ApiOperation("多条件分页查询")
    public ResponseData<PageInfo<MetaFeeInfo>> pageList(@RequestParam(name = "pageNum", defaultValue = "1") int pageNum,
                                                        @RequestParam(name = "pageSize", defaultValue = "10") int pageSize,
                                                        @RequestBody MetaFeeInfo metaFeeInfo) {
        // Unlike the markup controllers, paging params here are optional and default to page 1
        // with size 10.
        logger.info("metaFee pageList start pageNum : {}, pageSize : {}, metaFeeInfo : {}", pageNum, pageSize, JSON.toJSONString(metaFeeInfo));
        PageInfo<MetaFeeInfo> metaFeeByPage = null;
        try {
            metaFeeByPage = metaFeeService.getMetaFeeByPage(metaFeeInfo, pageNum, pageSize);
        } catch (Exception e) {
            logger.error("metaFee pageList error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(metaFeeByPage);
    }

    /**
     * 新增
     *
     * @param metaFeeInfo
     * @return
     */
    @ApiOperation("新增")
    @PostMapping("insert")
    public ResponseData<Long> insert(@RequestBody MetaFeeInfo metaFeeInfo) {
        logger.info("metaFee insert start : {}", JSON.toJSONString(metaFeeInfo));
        Long id = null;
        try {
            // The service's result is returned to the client as the new record's id.
            id = metaFeeService.insertMetaFee(metaFeeInfo);
        } catch (Exception e) {
            logger.error("metaFee insert error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(id);
    }

    /**
     * 更新
     *
     * @param metaFeeInfo
     * @return
     */
    @ApiOperation("更新")
    @PostMapping("update")
    public ResponseData<Integer> update(@RequestBody MetaFeeInfo metaFeeInfo) {
        logger.info("metaFee update start : {}", JSON.toJSONString(metaFeeInfo));
        int count = 0;
        try {
            // The update count from the service is passed back unchanged.
            count = metaFeeService.updateMetaFee(metaFeeInfo);
        } catch (Exception e) {
            logger.error("metaFee update error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(count);
    }

    /**
     * 删除
     *
     * @param idList
     * @return
     */
    @ApiOperation("删除")
    @PostMapping("delete")
    public ResponseData<Integer> delete(@RequestBody List<Long> idList) {
        logger.info("metaFee delete start : {}", JSON.toJSONString(idList));
        int count = 0;
        try {
            // Returns the service's count for the given ids as is.
            count = metaFeeService.deleteMetaFee(idList);
        } catch (Exception e) {
            logger.error("metaFee delete error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(count);
    }

    /**
     * 获取品牌平台市场树状结构
     *
     * @return
     */
    @PostMapping("getTreeMap")
    @ApiOperation("获取品牌平台市场树状结构")
    public ResponseData<Map<String,Map<String,List<String>>>> getTreeMap() {
        logger.info("meta getTreeMap start");
        Map<String,Map<String,List<String>>> treeMap = new HashMap<>();
        try {
            // The empty map is replaced by the service result; on failure the error response goes
            // out instead.
            treeMap = metaFeeService.brandMetaMarketMap();
        } catch (Exception e) {
            logger.error("meta getTreeMap error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(treeMap);
    }

    /**
     * 获取品牌平台市场树状结构
     *
     * @return
     */
    @PostMapping("getTreeMapByMetaGetaway")
    @ApiOperation("获取品牌平台市场树状结构")
    public ResponseData<Map<String, Map<String, List<String>>>> getTreeMapForMetaGetaway(@RequestParam(name = "type") Integer type) {
        // type chooses which policy table supplies the markets to exclude: 1 means meta markup
        // policies, and any other value means payment markup policies. type is required, so it is
        // never null when the comparison unboxes it.
        logger.info("getTreeMapForMetaGetaway start type={}",type);
        Map<String,Map<String,List<String>>> treeMap = new HashMap<>();

        // This is the map actually returned; it is built from the mapper rows in this method
        // rather than fetched from the service.
        Map<String, Map<String, List<String>>> brandMetaMarketMap = new HashMap<>();
        try {
            List<BrandMetaMarketVO> brandMetaMarketList = metaFeeMapper.findBrandMetaMarket();
            Set<String> marketSet = new HashSet<>();

            if (type==1){
                // The query object carries page 1 and page size 1000 and no other criteria set
                // here.
                MetaMarkupPolicyPageReq req=new MetaMarkupPolicyPageReq();
                req.setPageNum(1);
                req.setPageSize(1000);
                List<MetaMarkupPolicy> metaList =metaMarkupPolicyMapper.find(req);
                for(MetaMarkupPolicy metaMarkupPolicy:metaList){
                    // Each policy stores its markets as one comma-separated string, split without
                    // trimming, so "US, FR" yields "US" and " FR". A policy whose market is null
                    // throws here, and the catch below turns that into an error response.
                    marketSet.addAll(Arrays.asList(metaMarkupPolicy.getMarket().split(",")));
                }
            }else {
                PaymentMarkupPolicyPageReq req=new PaymentMarkupPolicyPageReq();
                req.setPageNum(1);
                req.setPageSize(1000);
                List<PaymentMarkupPolicy> paymentList =paymentMarkupPolicyMapper.find(req);
                for(PaymentMarkupPolicy paymentMarkupPolicy:paymentList){
                    marketSet.addAll(Arrays.asList(paymentMarkupPolicy.getMarket().split(",")));
                }
            }

            for (BrandMetaMarketVO brandMetaMarketVO : brandMetaMarketList) {
                String brand = brandMetaMarketVO.getBrand();
                String platformName = brandMetaMarketVO.getMeta();
                String site = brandMetaMarketVO.getMarket();
                // The check is an exact string match on the market alone, so a market used by any
                // policy is dropped under every brand and meta.
                if(marketSet.contains(site)){
                    continue;//已经配置过的不能再配置了
                }
                // Rows with a blank brand are dropped, but a null meta or market is kept, because
                // HashMap accepts a null key and ArrayList accepts null. Example: rows (A,m1,US),
                // (A,m1,UK), (B,m2,DE) with excluded markets {US} give {A:{m1:[UK]}, B:{m2:[DE]}}.
                if (StringUtils.isNotBlank(brand)) {
                    // Inner maps and lists are created on first use, and a repeated row adds its
                    // market to the list again because lists keep duplicates.
                    brandMetaMarketMap.computeIfAbsent(brand, k -> new HashMap<>())
                            .computeIfAbsent(platformName, k -> new ArrayList<>())
                            .add(site);
                }
            }

        } catch (Exception e) {
            // The log text reuses the getTreeMap wording, so errors from both tree endpoints look
            // alike in the log.
            logger.error("meta getTreeMap error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(brandMetaMarketMap);
    }

    /**
     * 系统级品牌平台市场树状结构
     *
     * @return
     */
    @PostMapping("getSystemTreeMap")
    @ApiOperation("系统级品牌平台市场树状结构")
    public ResponseData<Map<String,Map<String,List<String>>>> getSystemTreeMap() {
        logger.info("meta getSystemTreeMap start");
        Map<String,Map<String,List<String>>> systemTreeMap = new HashMap<>();
        try {
            // The system-level tree comes entirely from the service, with no market exclusion done
            // in this controller.
            systemTreeMap = metaFeeService.systemBrandMetaMarketMap();
        } catch (Exception e) {
            logger.error("meta getSystemTreeMap error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
        return ResponseData.success(systemTreeMap);
    }
}
