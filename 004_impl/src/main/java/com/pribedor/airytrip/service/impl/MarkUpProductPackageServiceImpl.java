/*
 * Manages mark-up policies for product packages by converting between the enum- and list-based
 * info and param objects and the stored row, which keeps lists as comma-joined text and the air
 * set and price ranges as JSON. Paged search fills a partial row as the filter, runs it under
 * PageHelper and maps each result back. Insert and update check the routes, copy the fields, stamp
 * time and operator, write the row and then append a log row copied from it. Policy ids are drawn
 * at random until neither the policy table nor the log table holds them. Lookup by policy id
 * returns the row together with its log history, mapped the same way.
 */
package com.pribedor.airytrip.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.pribedor.airytrip.dao.MarkUpProductPackageLogMapper;
import com.pribedor.airytrip.dao.MarkUpProductPackageMapper;
import com.pribedor.airytrip.entity.markUp.MarkUpProductPackage;
import com.pribedor.airytrip.entity.markUp.MarkUpProductPackageLog;
import com.pribedor.airytrip.enums.GroupCodeEnum;
import com.pribedor.airytrip.enums.OfferTypeEnum;
import com.pribedor.airytrip.enums.PackagePropertyEnum;
import com.pribedor.airytrip.enums.QuotationTypeEnum;
import com.pribedor.airytrip.enums.RouteTypeEnum;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.MarkUpProductPackageInfo;
import com.pribedor.airytrip.pojo.markUp.MarkUpProductPackageParam;
import com.pribedor.airytrip.pojo.markUp.PriceRangeMarkUpInfo;
import com.pribedor.airytrip.service.MarkUpProductPackageService;
import com.pribedor.airytrip.service.PolicyIdService;
import com.pribedor.airytrip.service.impl.annotation.LogOperation;
import com.pribedor.airytrip.service.impl.annotation.NotifyMQ;
import com.pribedor.airytrip.service.impl.util.DateTimeUtils;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MarkUpProductPackageServiceImpl implements MarkUpProductPackageService, PolicyIdService {

    /**
     * Start of every id built by generatePolicyId.
     */
    private final static String prefix = "MUPP";

    @Autowired
    private MarkUpProductPackageMapper markUpProductPackageMapper;
    /**
     * Log rows are appended on insert and update, and they are read both for id collision checks
     * and for the history in findOneByPolicyId.
     */
    @Autowired
    private MarkUpProductPackageLogMapper markUpProductPackageLogMapper;

    /**
     * Turns the info filter into a row-shaped condition, pages the query and converts each row
     * back into an info object, keeping the page's totals.
     */
    @Override
    public PageInfo<MarkUpProductPackageInfo> getMarkUpProductPackageInfoByPage(MarkUpProductPackageInfo markUpProductPackageInfo, int pageNum, int pageSize) {
        List<MarkUpProductPackageInfo> markUpProductPackageInfoList = new ArrayList<>();

        // Only fields whose input is non-null get a value here; the rest stay null.
        MarkUpProductPackage markUpProductPackageParam = new MarkUpProductPackage();
        markUpProductPackageParam.setPolicyId(markUpProductPackageInfo.getPolicyId());
        // A null or empty air set leaves the condition's air unset; otherwise the set is written
        // as the same JSON text that the copy step stores.
        if (CollectionUtil.isNotEmpty(markUpProductPackageInfo.getAir())) {
            String airJson = JSON.toJSONString(markUpProductPackageInfo.getAir());
            markUpProductPackageParam.setAir(airJson);
        }
        // Uses the stored route encoding: ["PEK-SHA","SHA-CAN"] becomes ";PEK-SHA;,;SHA-CAN;". A
        // null list stays null, but an empty list becomes "".
        markUpProductPackageParam.setRoute(Optional.ofNullable(markUpProductPackageInfo.getRouteList()).map(l -> Joiner.on(",").join(l.stream().map(s -> ";" + s + ";").collect(Collectors.toList()))).orElse(null));
        markUpProductPackageParam.setMarket(Optional.ofNullable(markUpProductPackageInfo.getMarketList()).map(l -> Joiner.on(",").join(l)).orElse(null));
        if (markUpProductPackageInfo.getProductType() != null) {
            markUpProductPackageParam.setProductType(markUpProductPackageInfo.getProductType().getValue());
        }
        if (markUpProductPackageInfo.getPackageProperty() != null) {
            markUpProductPackageParam.setPackageProperty(markUpProductPackageInfo.getPackageProperty().getValue());
        }
        // PageHelper applies to the next query on this thread, so nothing may run between this
        // call and the mapper call.
        PageHelper.startPage(pageNum, pageSize);
        Page<MarkUpProductPackage> markUpProductPackageList = markUpProductPackageMapper.findMarkUpProductPackageByConditionAndPage(markUpProductPackageParam);
        // Rows are converted in query order and added to the list that later replaces the page's
        // rows.
        for (MarkUpProductPackage markUpProductPackage : markUpProductPackageList) {
            markUpProductPackage2PackageInfo(markUpProductPackageInfoList, markUpProductPackage);
        }
        // The PageInfo takes its paging and navigation from the Page, and the converted list
        // replaces the queried rows.
        PageInfo<MarkUpProductPackageInfo> markUpProductPackagePageInfo = new PageInfo(markUpProductPackageList);

        markUpProductPackagePageInfo.setList(markUpProductPackageInfoList);

        return markUpProductPackagePageInfo;
    }

    @LogOperation("mark_up_product_package")
    @NotifyMQ("productPackageMarkUpPolicy")
    public Long insertMarkUpProductPackageInfo(MarkUpProductPackageInfo markUpProductPackageInfo) {
        // Every route needs a hyphen: "PEK-SHA" passes and "PEK" throws. An empty list passes,
        // while a null list fails here with a NullPointerException.
        boolean allMatch = markUpProductPackageInfo.getRouteList().stream().allMatch(route -> route.contains("-"));
        if (!allMatch) {
            throw new IllegalArgumentException("routeList must be a list of contains '-'");
        }
        MarkUpProductPackage markUpProductPackage = new MarkUpProductPackage();
        // The id is set before copying because the copy step never touches policyId.
        markUpProductPackage.setPolicyId(generatePolicyId());

        CopyMarkUpProductPackageInfo2Package(markUpProductPackageInfo, markUpProductPackage);
        // Time and operator are set after the copy so that the stored row and its log row share
        // the same values.
        markUpProductPackage.setUpdateTime(LocalDateTime.now());
        markUpProductPackage.setOperator(SecurityUtils.getUserId());
        markUpProductPackageMapper.insertMarkUpProductPackage(markUpProductPackage);
        // Builds one log row, labelled as a creation, from the entity as it was inserted.
        List<MarkUpProductPackageLog> markUpProductPackageLogs = convertLogs(Collections.singletonList(markUpProductPackage), "新建");
        markUpProductPackageLogMapper.policyLogAdd(markUpProductPackageLogs);

        return markUpProductPackage.getId();
    }

    @NotNull
    private List<MarkUpProductPackageLog> convertLogs(List<MarkUpProductPackage> markUpProductPackages, String opStatus) {
        List<MarkUpProductPackageLog> adds = new ArrayList<>();
        markUpProductPackages.forEach(dto -> {
            MarkUpProductPackageLog am = getLog(opStatus, dto);
            adds.add(am);
        });
        return adds;
    }

    @NotNull
    private MarkUpProductPackageLog getLog(String opStatus, MarkUpProductPackage dto) {
        MarkUpProductPackageLog am = new MarkUpProductPackageLog();
        BeanUtils.copyProperties(dto,am);
        am.setLogId(IdUtil.simpleUUID());
        am.setOperaStatus(opStatus);
        am.setUpdateTime(dto.getUpdateTime());
        return am;
    }

    @LogOperation("mark_up_product_package")
    @NotifyMQ("productPackageMarkUpPolicy")
    public int updateMarkUpProductPackageInfo(MarkUpProductPackageInfo markUpProductPackageInfo) {
        boolean allMatch = markUpProductPackageInfo.getRouteList().stream().allMatch(route -> route.contains("-"));
        if (!allMatch) {
            throw new IllegalArgumentException("routeList must be a list of contains '-'");
        }
        MarkUpProductPackage markUpProductPackage = new MarkUpProductPackage();
        // These two values come from the input rather than being generated, so the caller must
        // supply the existing row's id and policyId.
        markUpProductPackage.setId(markUpProductPackageInfo.getId());
        markUpProductPackage.setPolicyId(markUpProductPackageInfo.getPolicyId());

        CopyMarkUpProductPackageInfo2Package(markUpProductPackageInfo, markUpProductPackage);

        markUpProductPackage.setUpdateTime(LocalDateTime.now());
        markUpProductPackage.setOperator(SecurityUtils.getUserId());
        int count = markUpProductPackageMapper.updateMarkUpProductPackage(markUpProductPackage);
        List<MarkUpProductPackageLog> markUpProductPackageLogs = convertLogs(Collections.singletonList(markUpProductPackage), "修改");
        markUpProductPackageLogMapper.policyLogAdd(markUpProductPackageLogs);
        return count;
    }

    @NotifyMQ("productPackageMarkUpPolicy")
    public int updateMarkUpProductPackageInfoOnOff(List<Long> idList, int status) {
        return markUpProductPackageMapper.updateMarkUpProductPackageOnOff(idList, status, LocalDateTime.now(), SecurityUtils.getUserId());
    }

    @NotifyMQ("productPackageMarkUpPolicy")
    public int deleteMarkUpProductPackageInfo(List<Long> id) {
        return markUpProductPackageMapper.deleteMarkUpProductPackage(id);
    }

    /**
     * Every enum and list read here except the group code must be non-null, or the dereference
     * throws; a null group code leaves the target's group code as it was.
     */
    private static void CopyMarkUpProductPackageInfo2Package(MarkUpProductPackageInfo markUpProductPackageInfo, MarkUpProductPackage markUpProductPackage) {
        markUpProductPackage.setProductType(markUpProductPackageInfo.getProductType().getValue());
        markUpProductPackage.setQuotationType(markUpProductPackageInfo.getQuotationType().getValue());
        Optional.ofNullable(markUpProductPackageInfo.getGroupCode())
                .ifPresent(c -> {
                    markUpProductPackage.setGroupCode(c.getValue());
                });
        markUpProductPackage.setMarket(Joiner.on(",").join(markUpProductPackageInfo.getMarketList()));
        markUpProductPackage.setPackageProperty(markUpProductPackageInfo.getPackageProperty().getValue());
        // Routes are wrapped in semicolons before joining, so "PEK-SHA" is stored as ";PEK-SHA;",
        // and markUpProductPackage2PackageInfo strips them again.
        markUpProductPackage.setRoute(Joiner.on(",").join(markUpProductPackageInfo.getRouteList().stream().map(s -> ";" + s + ";").collect(Collectors.toList())));
        markUpProductPackage.setRouteType(markUpProductPackageInfo.getRouteType().getValue());
        markUpProductPackage.setAir(JSON.toJSONString(markUpProductPackageInfo.getAir()));
        // Price ranges are stored as a JSON array string and read back with JSONArray.parseArray
        // into PriceRangeMarkUpInfo objects.
        markUpProductPackage.setPriceRangeMarkUpListJson(JSONArray.toJSONString(markUpProductPackageInfo.getPriceRangeMarkUpList()));
        markUpProductPackage.setStatus(markUpProductPackageInfo.getStatus().getValue());
        markUpProductPackage.setRemark(markUpProductPackageInfo.getRemark());
    }

    /**
     * Reverses the copy step and appends the result to the given list instead of returning it. The
     * group code is mapped only when the stored text is non-blank.
     */
    public static void markUpProductPackage2PackageInfo(List<MarkUpProductPackageInfo> markUpProductPackageInfoList, MarkUpProductPackage markUpProductPackage) {
        MarkUpProductPackageInfo markUpProductPackageInfo1 = new MarkUpProductPackageInfo();
        markUpProductPackageInfo1.setId(markUpProductPackage.getId());
        markUpProductPackageInfo1.setPolicyId(markUpProductPackage.getPolicyId());
        markUpProductPackageInfo1.setProductType(OfferTypeEnum.fromValue(markUpProductPackage.getProductType()));
        markUpProductPackageInfo1.setQuotationType(QuotationTypeEnum.fromValue(markUpProductPackage.getQuotationType()));
        if (StrUtil.isNotBlank(markUpProductPackage.getGroupCode())) {
            markUpProductPackageInfo1.setGroupCode(GroupCodeEnum.fromValue(markUpProductPackage.getGroupCode()));
        }
        // Guava's splitter gives [""] for an empty market string, and a null market throws.
        markUpProductPackageInfo1.setMarketList(Splitter.on(",").splitToList(markUpProductPackage.getMarket()));
        markUpProductPackageInfo1.setPackageProperty(PackagePropertyEnum.fromValue(markUpProductPackage.getPackageProperty()));
        // Decodes ";PEK-SHA;,;SHA-CAN;" into ["PEK-SHA","SHA-CAN"] by splitting on commas and
        // removing every semicolon.
        markUpProductPackageInfo1.setRouteList(Splitter.on(",").splitToList(markUpProductPackage.getRoute()).stream().map(s -> s.replace(";", "")).collect(Collectors.toList()));
        markUpProductPackageInfo1.setRouteType(RouteTypeEnum.fromValue(markUpProductPackage.getRouteType()));
        // The stored air JSON is parsed back into a set of strings, while findOneByPolicyId passes
        // the raw JSON text through unchanged.
        markUpProductPackageInfo1.setAir(JSON.parseObject(markUpProductPackage.getAir(), new TypeReference<Set<String>>() {
        }));
        List<PriceRangeMarkUpInfo> priceRangeMarkUpInfoList = JSONArray.parseArray(markUpProductPackage.getPriceRangeMarkUpListJson(), PriceRangeMarkUpInfo.class);
        markUpProductPackageInfo1.setPriceRangeMarkUpList(priceRangeMarkUpInfoList);
        markUpProductPackageInfo1.setStatus(StatusEnum.fromValue(markUpProductPackage.getStatus()));
        markUpProductPackageInfo1.setRemark(markUpProductPackage.getRemark());
        markUpProductPackageInfo1.setUpdateTime(markUpProductPackage.getUpdateTime());
        markUpProductPackageInfo1.setOperator(markUpProductPackage.getOperator());
        markUpProductPackageInfoList.add(markUpProductPackageInfo1);
    }

    public String generatePolicyId() {
        // The id is "MUPP", an eight-digit date, then an unpadded number from 0 to 999. Ids are 13
        // to 15 characters long, and a day offers at most 1000 distinct values.
        // A drawn id is redrawn while a policy or a log row already uses it.
        String policyId;
        // Each pass makes a new Random and checks the candidate against both tables, so the loop
        // ends only on an unused id.
        do {
            policyId = prefix + DateTimeUtils.localDateToString(LocalDate.now(), "yyyyMMdd") + new Random().nextInt(1000);
        } while (!markUpProductPackageMapper.selectList(new LambdaUpdateWrapper<MarkUpProductPackage>()
                .eq(MarkUpProductPackage::getPolicyId, policyId)).isEmpty()
                || CollectionUtil.isNotEmpty(markUpProductPackageLogMapper.getLogAll(policyId)));
        return policyId;
    }

    /**
     * Returns null when no row has the policy id. Otherwise it returns the row as a param object,
     * with its log rows converted the same way in the order the mapper returns them.
     */
    public MarkUpProductPackageParam findOneByPolicyId(String policyId) {

        MarkUpProductPackage item = markUpProductPackageMapper.selectOne(new LambdaUpdateWrapper<MarkUpProductPackage>()
                .eq(MarkUpProductPackage::getPolicyId, policyId));
        if (Objects.isNull(item)) {
            return null;
        }
        MarkUpProductPackageParam policyParam = new MarkUpProductPackageParam();
        // Properties that match by name and type are copied first, and the fields stored as text
        // or codes are then overwritten with their typed forms.
        BeanUtils.copyProperties(item, policyParam);
        policyParam.setProductType(OfferTypeEnum.fromValue(item.getProductType()));
        policyParam.setMarketList(Splitter.on(",").splitToList(item.getMarket()));
        policyParam.setPackageProperty(PackagePropertyEnum.fromValue(item.getPackageProperty()));
        // Same route decoding as in markUpProductPackage2PackageInfo: splitting on commas and
        // removing semicolons.
        policyParam.setRouteList(Splitter.on(",").splitToList(item.getRoute()).stream().map(s -> s.replace(";", "")).collect(Collectors.toList()));
        policyParam.setRouteType(RouteTypeEnum.fromValue(item.getRouteType()));
        policyParam.setAir(item.getAir());
        List<PriceRangeMarkUpInfo> priceRangeMarkUpInfoList = JSONArray.parseArray(item.getPriceRangeMarkUpListJson(), PriceRangeMarkUpInfo.class);
        policyParam.setPriceRangeMarkUpList(priceRangeMarkUpInfoList);
        policyParam.setStatus(StatusEnum.fromValue(item.getStatus()));
        // Log rows are keyed by policy id, not by row id, so the history spans every logged
        // version of this policy.
        List<MarkUpProductPackageLog> logAll = markUpProductPackageLogMapper.getLogAll(policyId);
        List<MarkUpProductPackageParam> logInfos = new ArrayList<>();
        for (MarkUpProductPackageLog productPackageLog : logAll) {
            MarkUpProductPackageParam log = new MarkUpProductPackageParam();
            // Each log row is converted exactly like the main row so that the history entries
            // share its shape.
            BeanUtils.copyProperties(productPackageLog, log);
            log.setProductType(OfferTypeEnum.fromValue(productPackageLog.getProductType()));
            log.setMarketList(Splitter.on(",").splitToList(productPackageLog.getMarket()));
            log.setPackageProperty(PackagePropertyEnum.fromValue(productPackageLog.getPackageProperty()));
            log.setRouteList(Splitter.on(",").splitToList(productPackageLog.getRoute()).stream().map(s -> s.replace(";", "")).collect(Collectors.toList()));
            log.setRouteType(RouteTypeEnum.fromValue(productPackageLog.getRouteType()));
            log.setAir(productPackageLog.getAir());
            List<PriceRangeMarkUpInfo> priceRangeList = JSONArray.parseArray(productPackageLog.getPriceRangeMarkUpListJson(), PriceRangeMarkUpInfo.class);
            log.setPriceRangeMarkUpList(priceRangeList);
            log.setStatus(StatusEnum.fromValue(productPackageLog.getStatus()));
            logInfos.add(log);
        }
        policyParam.setLogInfos(logInfos);
        return policyParam;
    }
}
