/*
 * Stores and serves meta fee policies, each keyed by a market string of the form
 * brand_meta[_site]. Reads convert each MetaFee row to a MetaFeeInfo, parsing its CPA list from
 * JSON and mapping the settlement type back to its enum. Insert and update first check that the
 * market holds an underscore; then copyMetaFee2Fee splits it into brand and meta and stamps the
 * current user and time. Insert also generates a policy id that is not yet in the table and, in
 * the same transaction, adds one supplier switch row and one meta switch row for the market. The
 * two map methods and markets() build read-only lookups from the fee table or the system meta
 * table.
 */
package com.pribedor.airytrip.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.base.Splitter;
import com.pribedor.airytrip.dao.MetaFeeMapper;
import com.pribedor.airytrip.dao.MetaMapper;
import com.pribedor.airytrip.dao.MetaOnOffMapper;
import com.pribedor.airytrip.dao.MetaSupplierOnOffMapper;
import com.pribedor.airytrip.entity.metaManagement.Meta;
import com.pribedor.airytrip.entity.metaManagement.MetaFee;
import com.pribedor.airytrip.entity.trafficManagement.MetaOnOff;
import com.pribedor.airytrip.entity.trafficManagement.MetaSupplierOnOff;
import com.pribedor.airytrip.enums.SettlementType;
import com.pribedor.airytrip.pojo.metaManagement.CPAInfo;
import com.pribedor.airytrip.pojo.metaManagement.MetaFeeInfo;
import com.pribedor.airytrip.service.MetaFeeService;
import com.pribedor.airytrip.service.PolicyIdService;
import com.pribedor.airytrip.service.impl.annotation.LogOperation;
import com.pribedor.airytrip.service.impl.annotation.NotifyMQ;
import com.pribedor.airytrip.service.impl.util.DateTimeUtils;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;
import com.pribedor.airytrip.vo.BrandMetaMarketVO;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class MetaFeeServiceImpl implements MetaFeeService, PolicyIdService {


    private static final Logger log = LoggerFactory.getLogger(MetaFeeServiceImpl.class);

    /**
     * Leading part of every id built by generatePolicyId, followed by the date and a random
     * number.
     */
    private static final String prefix = "MT";


    @Autowired
    private MetaMapper metaMapper;

    @Autowired
    private MetaFeeMapper metaFeeMapper;

    @Autowired
    private MetaOnOffMapper metaOnOffMapper;

    @Autowired
    private MetaSupplierOnOffMapper metaSupplierOnOffMapper;

    /**
     * Filters by policy id and market, and by settlement type only when one is given, then
     * converts one page of rows.
     */
    @Override
    public PageInfo<MetaFeeInfo> getMetaFeeByPage(MetaFeeInfo metaFeeInfo, int pageNum, int pageSize) {
        List<MetaFeeInfo> metaFeeInfoList = new ArrayList<>();
        MetaFee metaFeeParam = new MetaFee();
        metaFeeParam.setPolicyId(metaFeeInfo.getPolicyId());
        metaFeeParam.setMarket(metaFeeInfo.getMarket());
        if (metaFeeInfo.getSettleType() != null) {
            metaFeeParam.setSettleType(metaFeeInfo.getSettleType().getValue());
        }

        // PageHelper limits only the next query on this thread, so nothing may run between this
        // call and the mapper query.
        PageHelper.startPage(pageNum, pageSize);
        Page<MetaFee> metaFeeAllList = metaFeeMapper.findMetaFeeAllList(metaFeeParam);
        for (MetaFee metaFee : metaFeeAllList) {
            MetaFeeInfo metaFeeInfo1 = new MetaFeeInfo();
            metaFeeInfo1.setId(metaFee.getId());
            metaFeeInfo1.setPolicyId(metaFee.getPolicyId());
            metaFeeInfo1.setBrand(metaFee.getBrand());
            metaFeeInfo1.setMeta(metaFee.getMeta());
            metaFeeInfo1.setMarket(metaFee.getMarket());
            metaFeeInfo1.setSettleCurrency(metaFee.getSettleCurrency());
            metaFeeInfo1.setSettleType(SettlementType.fromValue(metaFee.getSettleType()));
            metaFeeInfo1.setCpcValue(metaFee.getCpcValue());
            metaFeeInfo1.setCpcCurrency(metaFee.getCpcCurrency());
            // The JSON is the text that copyMetaFee2Fee wrote with JSONArray.toJSONString, so the
            // two sides must keep the same CPAInfo shape.
            List<CPAInfo> cpaInfoList = JSONArray.parseArray(metaFee.getCpaListJson(), CPAInfo.class);
            metaFeeInfo1.setCpaInfoList(cpaInfoList);
            metaFeeInfo1.setOperator(metaFee.getOperator());
            metaFeeInfo1.setOperateTime(metaFee.getOperateTime());

            metaFeeInfoList.add(metaFeeInfo1);
        }

        // The PageInfo takes its paging and navigation from the Page, and the converted list
        // replaces the queried rows.
        PageInfo<MetaFeeInfo> metaFeeInfoPageInfo = new PageInfo(metaFeeAllList);
        metaFeeInfoPageInfo.setList(metaFeeInfoList);

        return metaFeeInfoPageInfo;
    }

    /**
     * Applies the same conversion as the paged query, but with no filter or paging; it returns an
     * immutable empty list when the table has no rows.
     */
    @Override
    public List<MetaFeeInfo> getAll() {
        List<MetaFee> metaFees = metaFeeMapper.findAll();
        if (CollectionUtils.isEmpty(metaFees)) {
            return Collections.emptyList();
        }

        List<MetaFeeInfo> metaFeeInfoList = new ArrayList<>();

        for (MetaFee metaFee : metaFees) {
            MetaFeeInfo metaFeeInfo1 = new MetaFeeInfo();
            metaFeeInfo1.setId(metaFee.getId());
            metaFeeInfo1.setPolicyId(metaFee.getPolicyId());
            metaFeeInfo1.setBrand(metaFee.getBrand());
            metaFeeInfo1.setMeta(metaFee.getMeta());
            metaFeeInfo1.setMarket(metaFee.getMarket());
            metaFeeInfo1.setSettleCurrency(metaFee.getSettleCurrency());
            metaFeeInfo1.setSettleType(SettlementType.fromValue(metaFee.getSettleType()));
            metaFeeInfo1.setCpcValue(metaFee.getCpcValue());
            metaFeeInfo1.setCpcCurrency(metaFee.getCpcCurrency());
            List<CPAInfo> cpaInfoList = JSONArray.parseArray(metaFee.getCpaListJson(), CPAInfo.class);
            metaFeeInfo1.setCpaInfoList(cpaInfoList);
            metaFeeInfo1.setOperator(metaFee.getOperator());
            metaFeeInfo1.setOperateTime(metaFee.getOperateTime());

            metaFeeInfoList.add(metaFeeInfo1);
        }
        return metaFeeInfoList;
    }

    @Transactional
    @LogOperation("meta_fee")
    @NotifyMQ("metaFeePolicy")
    @Override
    public Long insertMetaFee(MetaFeeInfo metaFeeInfo) {
        MetaFee metaFee = new MetaFee();
        MetaOnOff metaOnOff = new MetaOnOff();
        MetaSupplierOnOff metaSupplier = new MetaSupplierOnOff();
        // A market without an underscore is rejected before anything is written; a null market
        // throws NullPointerException here.
        boolean contains = metaFeeInfo.getMarket().contains("_");
        if (!contains) {
            throw new IllegalArgumentException("market格式错误，请查看是否包含 '_' ");
        }
        // Splitter keeps empty parts: "B_M_S" gives [B, M, S] and "B_" gives [B, ""], so an empty
        // meta code can still pass.
        List<String> split = Splitter.on("_").splitToList(metaFeeInfo.getMarket());
        metaOnOff.setBrand(split.get(0));
        metaOnOff.setMetaCode(split.get(1));
        metaOnOff.setMarket(metaFeeInfo.getMarket());
        // Both new switch rows start with status 0 and the same brand, meta code and full market
        // as the fee.
        metaOnOff.setMetaStatus(0);
        metaOnOff.setUpdateTime(new Date());
        metaSupplier.setBrand(split.get(0));
        metaSupplier.setMetaCode(split.get(1));
        metaSupplier.setMarket(metaFeeInfo.getMarket());
        metaSupplier.setMetaSupplierStatus(0);
        metaSupplier.setUpdateTime(new Date());

        // The policy id is set here because copyMetaFee2Fee does not touch it.
        metaFee.setPolicyId(this.generatePolicyId());
        copyMetaFee2Fee(metaFeeInfo, metaFee);
        try {
            metaFeeMapper.insertMetaFee(metaFee);
        } catch (Exception e) {
            log.error("method : insertMetaFee : {} error :", JSON.toJSONString(metaFee), e);
            // The exception is rethrown after logging so that the transaction still rolls back.
            throw e;
        }
        // The id logged and returned is whatever the mapper insert left on the entity.
        log.info("method : insertMetaFee : {} return id : {}", JSON.toJSONString(metaFee), metaFee.getId());
        List<MetaSupplierOnOff> metaSupplierOnOffList = new ArrayList<>();
        List<MetaOnOff> metaOnOffList = new ArrayList<>();
        metaSupplierOnOffList.add(metaSupplier);
        // The switch mappers take lists, so each single row is wrapped in a one-element list.
        metaSupplierOnOffMapper.insertMetaSupplier(metaSupplierOnOffList);
        metaOnOffList.add(metaOnOff);
        metaOnOffMapper.insertMeta(metaOnOffList);
        return metaFee.getId();
    }

    @LogOperation("meta_fee")
    @NotifyMQ("metaFeePolicy")
    @Override
    public int updateMetaFee(MetaFeeInfo metaFeeInfo) {
        boolean contains = metaFeeInfo.getMarket().contains("_");
        if (!contains) {
            throw new IllegalArgumentException("market格式错误，请查看是否包含 '_' ");
        }
        MetaFee metaFee = new MetaFee();
        metaFee.setId(metaFeeInfo.getId());
        metaFee.setPolicyId(metaFeeInfo.getPolicyId());
        copyMetaFee2Fee(metaFeeInfo, metaFee);
        return metaFeeMapper.updateMetaFee(metaFee);
    }

    @NotifyMQ("metaFeePolicy")
    @Override
    public int deleteMetaFee(List<Long> idList) {

        return metaFeeMapper.deleteMetaFee(idList);
    }


    /**
     * 三级结构map:
     * <Brand, <Meta, [Site]>>
     */
    @Override
    public Map<String, Map<String, List<String>>> brandMetaMarketMap() {
        List<BrandMetaMarketVO> brandMetaMarketList = metaFeeMapper.findBrandMetaMarket();
        Map<String, Map<String, List<String>>> brandMetaMarketMap = new HashMap<>();
        log.info("库里查询到meta资源为:{}", brandMetaMarketList.size());
        for (BrandMetaMarketVO brandMetaMarketVO : brandMetaMarketList) {
            String brand = brandMetaMarketVO.getBrand();
            String platformName = brandMetaMarketVO.getMeta();
            String site = brandMetaMarketVO.getMarket();
            if (StringUtils.isNotBlank(brand)) {
                brandMetaMarketMap.computeIfAbsent(brand, k -> new HashMap<>())
                        .computeIfAbsent(platformName, k -> new ArrayList<>())
                        .add(site);
            }
        }
        log.info("brandMetaMarketMap为:{}", brandMetaMarketMap);
        return brandMetaMarketMap;
    }

    @Override
    public Map<String, Map<String, List<String>>> systemBrandMetaMarketMap() {
        List<Meta> metaList = metaMapper.findMetaAllList();
        Map<String, Map<String, List<String>>> systemBrandMetaMarketMap = new HashMap<>();
        log.info("库里查询到系统meta资源为:{}", metaList.size());
        for (Meta meta : metaList) {
            String brand = meta.getBrand();
            String platformName = meta.getMeta();
            String site = meta.getCid();
            if (StringUtils.isNotBlank(brand)) {
                systemBrandMetaMarketMap.computeIfAbsent(brand, k -> new HashMap<>())
                        .computeIfAbsent(platformName, k -> new ArrayList<>())
                        .add(site);
            }
        }
        log.info("systemBrandMetaMarketMap为:{}", systemBrandMetaMarketMap);
        return systemBrandMetaMarketMap;
    }

    @Override
    public Set<String> markets() {
        // No PageHelper.startPage precedes this query, and the null argument leaves it without a
        // filter.
        Page<MetaFee> metaFeeAllList = metaFeeMapper.findMetaFeeAllList(null);
        List<String> markets = metaFeeAllList.getResult().stream()
                .map(metaFee -> {
                    // The market needs at least three underscore-separated parts
                    // (brand_meta_market). Rows with fewer are skipped; String.split also
                    // drops trailing empty parts.
                    String[] split = metaFee.getMarket().split("_");
                    return split.length > 2 ? split[2] : null;
                })
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
        // Copying into a HashSet removes duplicate sites; the order of the result is not kept.
        return new HashSet<>(markets);
    }

    /**
     * Callers must have checked the market for an underscore; a null settlement type throws
     * NullPointerException at the getValue call.
     */
    private static void copyMetaFee2Fee(MetaFeeInfo metaFeeInfo, MetaFee metaFee) {
        List<String> split = Splitter.on("_").splitToList(metaFeeInfo.getMarket());
        metaFee.setBrand(split.get(0));
        metaFee.setMeta(split.get(1));
        metaFee.setMarket(metaFeeInfo.getMarket());
        metaFee.setSettleCurrency(metaFeeInfo.getSettleCurrency());
        metaFee.setSettleType(metaFeeInfo.getSettleType().getValue());
        metaFee.setCpcValue(metaFeeInfo.getCpcValue());
        metaFee.setCpcCurrency(metaFeeInfo.getCpcCurrency());
        metaFee.setCpaListJson(JSONArray.toJSONString(metaFeeInfo.getCpaInfoList()));
        // The operator and time are set on every insert and update, so they record the last write.
        metaFee.setOperator(SecurityUtils.getUserId());
        metaFee.setOperateTime(LocalDateTime.now());
    }

    @Override
    public String generatePolicyId() {
        //日期部分 yyyyMMdd
        String datePart = DateTimeUtils.localDateToString(LocalDate.now(), "yyyyMMdd");
        //流水部分
        String policyId;
        do {
            policyId = prefix + datePart + new Random().nextInt(1000);
        } while (metaFeeMapper.selectCount(new LambdaQueryWrapper<MetaFee>().eq(MetaFee::getPolicyId, policyId)) > 0);
        return policyId;
    }


}
