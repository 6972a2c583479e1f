/*
 * Stores and reads split round-trip segment policies in one database table through MyBatis-Plus.
 * It converts between the row entity, whose list and set fields are JSON text, and the info object
 * that callers use, which holds real collections and a StatusEnum. Reads go through
 * pageByCondition, a filtered page, and pullEnableList, which returns every row whose status is
 * ON. Writes insert, update by policyId, delete in bulk or change status in bulk, and most of them
 * stamp the current user from SecurityUtils and the current time. insertPolicy depends on
 * generatePolicyId to give each new row a policy ID not yet present in the table.
 */
package com.pribedor.airytrip.service.impl.splice;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.splice.RtSplitOwSegmentPolicyMapper;
import com.pribedor.airytrip.entity.splice.RtSplitOwSegmentPolicy;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.RtSplitOwSegmentPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.SplitPriceRange;
import com.pribedor.airytrip.pojo.splice.RtSplitOwSegmentPolicySearchRequest;
import com.pribedor.airytrip.service.PolicyIdService;
import com.pribedor.airytrip.service.impl.annotation.NotifyMQ;
import com.pribedor.airytrip.service.impl.util.DateTimeUtils;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;
import com.pribedor.airytrip.splice.RtSplitOwSegmentPolicyService;
import com.pribedor.airytrip.util.GsonUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * The inherited ServiceImpl supplies page, save, update, remove, list and count, all bound to
 * RtSplitOwSegmentPolicyMapper. Every query here is built as a lambda wrapper over the entity's
 * getters, so column names follow the entity mapping rather than literal strings.
 */
@Service
public class RtSplitOwSegmentPolicyServiceImpl extends ServiceImpl<RtSplitOwSegmentPolicyMapper, RtSplitOwSegmentPolicy> implements RtSplitOwSegmentPolicyService, PolicyIdService {
    private static final Logger log = LoggerFactory.getLogger(RtSplitOwSegmentPolicyServiceImpl.class);
    /**
     * Fixed start of every ID made by generatePolicyId; changing it affects only IDs generated
     * afterwards, not rows already stored.
     */
    private static final String POLICY_PREFIX = "RT1TP";

    /**
     * Builds one query from the request, runs it as a database page, then maps each row to an info
     * object. Each filter is added only when its request value is present, so a request with no
     * filters returns all rows, newest first.
     */
    @Override
    public Page<RtSplitOwSegmentPolicyInfo> pageByCondition(RtSplitOwSegmentPolicySearchRequest rtSplitOwSegmentPolicySearchRequest) {
        Page<RtSplitOwSegmentPolicyInfo> rtSplitOwSegmentPolicyInfoPage = new Page<>();
        LambdaQueryWrapper<RtSplitOwSegmentPolicy> queryWrapper = Wrappers.lambdaQuery();
        // Policy ID and stop city must match exactly. Blank strings count as absent because
        // StrUtil.isNotBlank guards each condition.
        queryWrapper.eq(StrUtil.isNotBlank(rtSplitOwSegmentPolicySearchRequest.getPolicyId()), RtSplitOwSegmentPolicy::getPolicyId, rtSplitOwSegmentPolicySearchRequest.getPolicyId());
        // Departure and arrival use like, so the requested value only needs to occur inside the
        // stored text rather than equal it.
        queryWrapper.like(StrUtil.isNotBlank(rtSplitOwSegmentPolicySearchRequest.getDeparture()), RtSplitOwSegmentPolicy::getDeparture, rtSplitOwSegmentPolicySearchRequest.getDeparture());
        queryWrapper.eq(StrUtil.isNotBlank(rtSplitOwSegmentPolicySearchRequest.getStopCity()), RtSplitOwSegmentPolicy::getStopCity, rtSplitOwSegmentPolicySearchRequest.getStopCity());
        queryWrapper.like(StrUtil.isNotBlank(rtSplitOwSegmentPolicySearchRequest.getArrival()), RtSplitOwSegmentPolicy::getArrival, rtSplitOwSegmentPolicySearchRequest.getArrival());
        // market holds a JSON array, so each requested id is tested with MySQL json_contains. The
        // ORs sit inside and(...) so they stay grouped: ids A and B give AND
        // (json_contains(market, json_array('A')) OR json_contains(market, json_array('B'))), and
        // the other filters still apply to every hit. The {0} placeholder binds each id as a
        // parameter instead of pasting it into the SQL.
        if(CollectionUtil.isNotEmpty(rtSplitOwSegmentPolicySearchRequest.getCisList())){
            queryWrapper.and( wrappers -> rtSplitOwSegmentPolicySearchRequest.getCisList().forEach(sourceCid ->
                    wrappers.or().apply("json_contains(market, json_array({0}))", sourceCid)));
        }
        // A null status means no status filter; otherwise the enum is reduced to the code stored
        // in the column.
        Optional.ofNullable(rtSplitOwSegmentPolicySearchRequest.getStatus()).map(StatusEnum::getCode)
                .ifPresent(code -> queryWrapper.eq(RtSplitOwSegmentPolicy::getStatus, code));
        // Newest rows come first, so page 1 shows the most recently created policies.
        queryWrapper.orderByDesc(RtSplitOwSegmentPolicy::getCreateTime);
        // currentPage and pageSize go straight into MyBatis-Plus paging, and the row count and
        // page count come back on the returned entity page.
        Page<RtSplitOwSegmentPolicy> rtSplitOwSegmentPolicyPage = page(new Page<>(rtSplitOwSegmentPolicySearchRequest.getCurrentPage(),
                rtSplitOwSegmentPolicySearchRequest.getPageSize()), queryWrapper);
        // The same field-by-field mapping appears in pullEnableList. Unlike there, the database id
        // is not copied here, so page results carry only the policy ID as their key. A new info
        // field has to be added in both places.
        List<RtSplitOwSegmentPolicyInfo> rtSplitOwPolicyInfoList = rtSplitOwSegmentPolicyPage.getRecords().stream().map(rtSplitOwSegmentPolicy -> {
            RtSplitOwSegmentPolicyInfo rtSplitOwSegmentPolicyInfo = new RtSplitOwSegmentPolicyInfo();
            rtSplitOwSegmentPolicyInfo.setPolicyId(rtSplitOwSegmentPolicy.getPolicyId());
            // JSON columns are parsed with fastjson TypeReference so the generic element types
            // survive: market becomes List<String>, the four route columns become Set<String>, and
            // priceRange becomes List<SplitPriceRange>.
            rtSplitOwSegmentPolicyInfo.setMarket(JSON.parseObject(rtSplitOwSegmentPolicy.getMarket(), new TypeReference<List<String>>(){}));
            rtSplitOwSegmentPolicyInfo.setDeparture(rtSplitOwSegmentPolicy.getDeparture());
            rtSplitOwSegmentPolicyInfo.setArrival(rtSplitOwSegmentPolicy.getArrival());
            rtSplitOwSegmentPolicyInfo.setStopCity(rtSplitOwSegmentPolicy.getStopCity());
            rtSplitOwSegmentPolicyInfo.setStopMinTime(rtSplitOwSegmentPolicy.getStopMinTime());
            rtSplitOwSegmentPolicyInfo.setStopMinUnit(rtSplitOwSegmentPolicy.getStopMinUnit());
            rtSplitOwSegmentPolicyInfo.setStopMaxTime(rtSplitOwSegmentPolicy.getStopMaxTime());
            rtSplitOwSegmentPolicyInfo.setStopMaxUnit(rtSplitOwSegmentPolicy.getStopMaxUnit());
            rtSplitOwSegmentPolicyInfo.setScheduleOutboundFlight(rtSplitOwSegmentPolicy.getScheduleOutboundFlight());
            rtSplitOwSegmentPolicyInfo.setScheduleInboundFlight(rtSplitOwSegmentPolicy.getScheduleInboundFlight());
            rtSplitOwSegmentPolicyInfo.setOutInMinTime(rtSplitOwSegmentPolicy.getOutInMinTime());
            rtSplitOwSegmentPolicyInfo.setOutInMinUnit(rtSplitOwSegmentPolicy.getOutInMinUnit());
            rtSplitOwSegmentPolicyInfo.setOw1Route(JSON.parseObject(rtSplitOwSegmentPolicy.getOw1Route(), new TypeReference<Set<String>>(){}));
            rtSplitOwSegmentPolicyInfo.setOw2Route(JSON.parseObject(rtSplitOwSegmentPolicy.getOw2Route(), new TypeReference<Set<String>>(){}));
            rtSplitOwSegmentPolicyInfo.setOw3Route(JSON.parseObject(rtSplitOwSegmentPolicy.getOw3Route(), new TypeReference<Set<String>>(){}));
            rtSplitOwSegmentPolicyInfo.setOw4Route(JSON.parseObject(rtSplitOwSegmentPolicy.getOw4Route(), new TypeReference<Set<String>>(){}));
            rtSplitOwSegmentPolicyInfo.setPriceRange(JSON.parseObject(rtSplitOwSegmentPolicy.getPriceRange(), new TypeReference<List<SplitPriceRange>>(){}));
            // StatusEnum.fromValue turns the stored code back into the enum that insertPolicy and
            // updatePolicy wrote with getCode.
            rtSplitOwSegmentPolicyInfo.setStatus(StatusEnum.fromValue(rtSplitOwSegmentPolicy.getStatus()));
            rtSplitOwSegmentPolicyInfo.setRemark(rtSplitOwSegmentPolicy.getRemark());
            rtSplitOwSegmentPolicyInfo.setCreateTime(rtSplitOwSegmentPolicy.getCreateTime());
            rtSplitOwSegmentPolicyInfo.setUpdateTime(rtSplitOwSegmentPolicy.getUpdateTime());
            return rtSplitOwSegmentPolicyInfo;
        }).collect(Collectors.toList());
        // Only records, pages, size and total are copied from the entity page onto the new info
        // page.
        rtSplitOwSegmentPolicyInfoPage.setRecords(rtSplitOwPolicyInfoList);
        rtSplitOwSegmentPolicyInfoPage.setPages(rtSplitOwSegmentPolicyPage.getPages());
        rtSplitOwSegmentPolicyInfoPage.setSize(rtSplitOwSegmentPolicyPage.getSize());
        rtSplitOwSegmentPolicyInfoPage.setTotal(rtSplitOwSegmentPolicyPage.getTotal());
        return rtSplitOwSegmentPolicyInfoPage;
    }

    /**
     * All four write methods in this class carry this same NotifyMQ annotation value. The row is
     * built from the info object with its collections serialised to JSON text, the inverse of the
     * parsing done in pageByCondition.
     */
    @NotifyMQ(value = "rtSplitOwSegmentPolicy")
    @Override
    public boolean insertPolicy(RtSplitOwSegmentPolicyInfo rtSplitOwSegmentPolicyInfo) {
        // Logs the full request as JSON before anything is written, so the input is recorded even
        // if save fails.
        log.info("rtSplitOwSegmentPolicyInfo:{}", GsonUtils.toJson(rtSplitOwSegmentPolicyInfo));
        RtSplitOwSegmentPolicy rtSplitOwSegmentPolicy = new RtSplitOwSegmentPolicy();
        // The ID is always freshly generated, and any policyId already set on the incoming info
        // object is ignored.
        rtSplitOwSegmentPolicy.setPolicyId(generatePolicyId());
        rtSplitOwSegmentPolicy.setMarket(JSON.toJSONString(rtSplitOwSegmentPolicyInfo.getMarket()));
        rtSplitOwSegmentPolicy.setDeparture(rtSplitOwSegmentPolicyInfo.getDeparture());
        rtSplitOwSegmentPolicy.setArrival(rtSplitOwSegmentPolicyInfo.getArrival());
        rtSplitOwSegmentPolicy.setStopCity(rtSplitOwSegmentPolicyInfo.getStopCity());
        rtSplitOwSegmentPolicy.setStopMinTime(rtSplitOwSegmentPolicyInfo.getStopMinTime());
        rtSplitOwSegmentPolicy.setStopMinUnit(rtSplitOwSegmentPolicyInfo.getStopMinUnit());
        rtSplitOwSegmentPolicy.setStopMaxTime(rtSplitOwSegmentPolicyInfo.getStopMaxTime());
        rtSplitOwSegmentPolicy.setStopMaxUnit(rtSplitOwSegmentPolicyInfo.getStopMaxUnit());
        rtSplitOwSegmentPolicy.setScheduleOutboundFlight(rtSplitOwSegmentPolicyInfo.getScheduleOutboundFlight());
        rtSplitOwSegmentPolicy.setScheduleInboundFlight(rtSplitOwSegmentPolicyInfo.getScheduleInboundFlight());
        rtSplitOwSegmentPolicy.setOutInMinTime(rtSplitOwSegmentPolicyInfo.getOutInMinTime());
        rtSplitOwSegmentPolicy.setOutInMinUnit(rtSplitOwSegmentPolicyInfo.getOutInMinUnit());
        rtSplitOwSegmentPolicy.setOw1Route(JSON.toJSONString(rtSplitOwSegmentPolicyInfo.getOw1Route()));
        rtSplitOwSegmentPolicy.setOw2Route(JSON.toJSONString(rtSplitOwSegmentPolicyInfo.getOw2Route()));
        rtSplitOwSegmentPolicy.setOw3Route(JSON.toJSONString(rtSplitOwSegmentPolicyInfo.getOw3Route()));
        rtSplitOwSegmentPolicy.setOw4Route(JSON.toJSONString(rtSplitOwSegmentPolicyInfo.getOw4Route()));
        rtSplitOwSegmentPolicy.setPriceRange(JSON.toJSONString(rtSplitOwSegmentPolicyInfo.getPriceRange()));
        // getStatus() is dereferenced here, so the caller must supply a status; a null one throws
        // before anything is saved.
        rtSplitOwSegmentPolicy.setStatus(rtSplitOwSegmentPolicyInfo.getStatus().getCode());
        rtSplitOwSegmentPolicy.setRemark(rtSplitOwSegmentPolicyInfo.getRemark());
        // The same user id fills both the id and the name columns for creator and updater.
        String userId = SecurityUtils.getUserId();
        rtSplitOwSegmentPolicy.setCreateUserId(userId);
        rtSplitOwSegmentPolicy.setCreateUserName(userId);
        rtSplitOwSegmentPolicy.setUpdateUserId(userId);
        rtSplitOwSegmentPolicy.setUpdateUserName(userId);
        // One timestamp feeds both columns, so a new row starts with createTime equal to
        // updateTime.
        LocalDateTime now = LocalDateTime.now();
        rtSplitOwSegmentPolicy.setCreateTime(now);
        rtSplitOwSegmentPolicy.setUpdateTime(now);
        // save returns whether the insert succeeded, and that result is passed back to the caller
        // unchanged.
        return save(rtSplitOwSegmentPolicy);
    }

    /**
     * Matches the row by policyId and overwrites every business column plus the updater columns
     * and updateTime, leaving the creator columns and createTime as they are. Each set call is
     * unconditional, so a field left null on the info object is written as well, not skipped. As
     * in insertPolicy, a status is required. The boolean is the result of update.
     */
    @NotifyMQ(value = "rtSplitOwSegmentPolicy")
    @Override
    public boolean updatePolicy(RtSplitOwSegmentPolicyInfo voucherPolicyInfo) {
        return update(new LambdaUpdateWrapper<RtSplitOwSegmentPolicy>().eq(RtSplitOwSegmentPolicy::getPolicyId, voucherPolicyInfo.getPolicyId())
                .set(RtSplitOwSegmentPolicy::getMarket, JSON.toJSONString(voucherPolicyInfo.getMarket()))
                .set(RtSplitOwSegmentPolicy::getDeparture, voucherPolicyInfo.getDeparture())
                .set(RtSplitOwSegmentPolicy::getArrival, voucherPolicyInfo.getArrival())
                .set(RtSplitOwSegmentPolicy::getStopCity, voucherPolicyInfo.getStopCity())
                .set(RtSplitOwSegmentPolicy::getStopMinTime, voucherPolicyInfo.getStopMinTime())
                .set(RtSplitOwSegmentPolicy::getStopMinUnit, voucherPolicyInfo.getStopMinUnit())
                .set(RtSplitOwSegmentPolicy::getStopMaxTime, voucherPolicyInfo.getStopMaxTime())
                .set(RtSplitOwSegmentPolicy::getStopMaxUnit, voucherPolicyInfo.getStopMaxUnit())
                .set(RtSplitOwSegmentPolicy::getScheduleOutboundFlight, voucherPolicyInfo.getScheduleOutboundFlight())
                .set(RtSplitOwSegmentPolicy::getScheduleInboundFlight, voucherPolicyInfo.getScheduleInboundFlight())
                .set(RtSplitOwSegmentPolicy::getOutInMinTime, voucherPolicyInfo.getOutInMinTime())
                .set(RtSplitOwSegmentPolicy::getOutInMinUnit, voucherPolicyInfo.getOutInMinUnit())
                .set(RtSplitOwSegmentPolicy::getOw1Route, JSON.toJSONString(voucherPolicyInfo.getOw1Route()))
                .set(RtSplitOwSegmentPolicy::getOw2Route, JSON.toJSONString(voucherPolicyInfo.getOw2Route()))
                .set(RtSplitOwSegmentPolicy::getOw3Route, JSON.toJSONString(voucherPolicyInfo.getOw3Route()))
                .set(RtSplitOwSegmentPolicy::getOw4Route, JSON.toJSONString(voucherPolicyInfo.getOw4Route()))
                .set(RtSplitOwSegmentPolicy::getPriceRange, JSON.toJSONString(voucherPolicyInfo.getPriceRange()))
                .set(RtSplitOwSegmentPolicy::getStatus, voucherPolicyInfo.getStatus().getCode())
                .set(RtSplitOwSegmentPolicy::getRemark, voucherPolicyInfo.getRemark())
                .set(RtSplitOwSegmentPolicy::getUpdateUserId, SecurityUtils.getUserId())
                .set(RtSplitOwSegmentPolicy::getUpdateUserName, SecurityUtils.getUserId())
                .set(RtSplitOwSegmentPolicy::getUpdateTime, LocalDateTime.now()));
    }

    /**
     * Removes all rows whose policyId is in the given set with one delete statement and returns
     * the result of remove.
     */
    @NotifyMQ(value = "rtSplitOwSegmentPolicy")
    @Override
    public boolean batchDelete(Set<String> policyIds) {
        return remove(new LambdaQueryWrapper<RtSplitOwSegmentPolicy>().in(RtSplitOwSegmentPolicy::getPolicyId, policyIds));
    }

    @NotifyMQ(value = "rtSplitOwSegmentPolicy")
    @Override
    public boolean batchUpdateStatus(Set<String> policyIds, StatusEnum status) {
        // An empty or null ID set, or a null status, returns false before any query is built or
        // sent.
        if (CollectionUtil.isEmpty(policyIds) || status == null) {
            return false;
        }
        // Fetched once so the id and name columns receive the same value within this update.
        String userId = SecurityUtils.getUserId();
        // One statement changes the status and updater fields on every matched row; all other
        // columns keep their values.
        return update(new LambdaUpdateWrapper<RtSplitOwSegmentPolicy>()
                .set(RtSplitOwSegmentPolicy::getStatus, status.getCode())
                .set(RtSplitOwSegmentPolicy::getUpdateUserId, userId)
                .set(RtSplitOwSegmentPolicy::getUpdateUserName, userId)
                .set(RtSplitOwSegmentPolicy::getUpdateTime, LocalDateTime.now())
                .in(RtSplitOwSegmentPolicy::getPolicyId, policyIds));
    }

    /**
     * Loads every row whose status code equals StatusEnum.ON, without paging, and maps each one to
     * an info object. The database id is included here, which pageByCondition leaves out.
     */
    @Override
    public List<RtSplitOwSegmentPolicyInfo> pullEnableList() {
        List<RtSplitOwSegmentPolicy> rtSplitOwSegmentPolicyList = list(new LambdaQueryWrapper<RtSplitOwSegmentPolicy>().eq(RtSplitOwSegmentPolicy::getStatus, StatusEnum.ON.getCode()));
        return rtSplitOwSegmentPolicyList.stream().map(rtSplitOwSegmentPolicy -> {
            RtSplitOwSegmentPolicyInfo rtSplitOwSegmentPolicyInfo = new RtSplitOwSegmentPolicyInfo();
            rtSplitOwSegmentPolicyInfo.setId(rtSplitOwSegmentPolicy.getId());
            rtSplitOwSegmentPolicyInfo.setPolicyId(rtSplitOwSegmentPolicy.getPolicyId());
            rtSplitOwSegmentPolicyInfo.setMarket(JSON.parseObject(rtSplitOwSegmentPolicy.getMarket(), new TypeReference<List<String>>(){}));
            rtSplitOwSegmentPolicyInfo.setDeparture(rtSplitOwSegmentPolicy.getDeparture());
            rtSplitOwSegmentPolicyInfo.setArrival(rtSplitOwSegmentPolicy.getArrival());
            rtSplitOwSegmentPolicyInfo.setStopCity(rtSplitOwSegmentPolicy.getStopCity());
            rtSplitOwSegmentPolicyInfo.setStopMinTime(rtSplitOwSegmentPolicy.getStopMinTime());
            rtSplitOwSegmentPolicyInfo.setStopMinUnit(rtSplitOwSegmentPolicy.getStopMinUnit());
            rtSplitOwSegmentPolicyInfo.setStopMaxTime(rtSplitOwSegmentPolicy.getStopMaxTime());
            rtSplitOwSegmentPolicyInfo.setStopMaxUnit(rtSplitOwSegmentPolicy.getStopMaxUnit());
            rtSplitOwSegmentPolicyInfo.setScheduleOutboundFlight(rtSplitOwSegmentPolicy.getScheduleOutboundFlight());
            rtSplitOwSegmentPolicyInfo.setScheduleInboundFlight(rtSplitOwSegmentPolicy.getScheduleInboundFlight());
            rtSplitOwSegmentPolicyInfo.setOutInMinTime(rtSplitOwSegmentPolicy.getOutInMinTime());
            rtSplitOwSegmentPolicyInfo.setOutInMinUnit(rtSplitOwSegmentPolicy.getOutInMinUnit());
            rtSplitOwSegmentPolicyInfo.setOw1Route(JSON.parseObject(rtSplitOwSegmentPolicy.getOw1Route(), new TypeReference<Set<String>>(){}));
            rtSplitOwSegmentPolicyInfo.setOw2Route(JSON.parseObject(rtSplitOwSegmentPolicy.getOw2Route(), new TypeReference<Set<String>>(){}));
            rtSplitOwSegmentPolicyInfo.setOw3Route(JSON.parseObject(rtSplitOwSegmentPolicy.getOw3Route(), new TypeReference<Set<String>>(){}));
            rtSplitOwSegmentPolicyInfo.setOw4Route(JSON.parseObject(rtSplitOwSegmentPolicy.getOw4Route(), new TypeReference<Set<String>>(){}));
            rtSplitOwSegmentPolicyInfo.setPriceRange(JSON.parseObject(rtSplitOwSegmentPolicy.getPriceRange(), new TypeReference<List<SplitPriceRange>>(){}));
            rtSplitOwSegmentPolicyInfo.setStatus(StatusEnum.fromValue(rtSplitOwSegmentPolicy.getStatus()));
            rtSplitOwSegmentPolicyInfo.setRemark(rtSplitOwSegmentPolicy.getRemark());
            rtSplitOwSegmentPolicyInfo.setCreateTime(rtSplitOwSegmentPolicy.getCreateTime());
            rtSplitOwSegmentPolicyInfo.setUpdateTime(rtSplitOwSegmentPolicy.getUpdateTime());
            return rtSplitOwSegmentPolicyInfo;
        }).collect(Collectors.toList());
    }

    /**
     * Implements PolicyIdService; insertPolicy calls it once for each new row before saving.
     */
    @Override
    public String generatePolicyId() {
        // The ID is the prefix, today's date as yyyyMMdd, then a random number from 0 to 9999 with
        // no zero padding. A draw of 7 adds one digit and a draw of 4210 adds four, so IDs differ
        // in length and cannot be split by fixed position.
        // A draw that matches an ID already stored is drawn again.
        String policyId;
        // Each pass runs one count query against the table, and the loop ends on the first ID
        // whose count is zero.
        do {
            // A new Random is created on every pass, and the date part comes from the server's
            // current local date.
            policyId = POLICY_PREFIX + DateTimeUtils.localDateToString(LocalDate.now(), "yyyyMMdd") + new Random().nextInt(10000);
        } while (count(new LambdaQueryWrapper<RtSplitOwSegmentPolicy>().eq(RtSplitOwSegmentPolicy::getPolicyId, policyId)) > 0);
        return policyId;
    }
}
