/*
 * Stores and reads RtSplitOwPolicy rows for the RtSplitOwPolicyService and PolicyIdService
 * interfaces, converting them to and from RtSplitOwPolicyInfo. In the row, market, ow1Route,
 * ow2Route and priceRange are held as JSON text and status as its StatusEnum code; in
 * RtSplitOwPolicyInfo they are typed collections and the enum. Write methods serialise with
 * fastjson before saving and read methods parse the text back. insertPolicy gets its policy id
 * from generatePolicyId, which checks the same table for collisions. Every method that changes
 * rows carries @NotifyMQ("rtSplitOwPolicy").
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
import com.pribedor.airytrip.dao.splice.RtSplitOwPolicyMapper;
import com.pribedor.airytrip.entity.splice.RtSplitOwPolicy;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.RtSplitOwPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.SplitPriceRange;
import com.pribedor.airytrip.pojo.splice.RtSplitOwPolicySearchRequest;
import com.pribedor.airytrip.service.PolicyIdService;
import com.pribedor.airytrip.service.impl.annotation.NotifyMQ;
import com.pribedor.airytrip.service.impl.util.DateTimeUtils;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;
import com.pribedor.airytrip.splice.RtSplitOwPolicyService;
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
 * Spring service built on MyBatis-Plus ServiceImpl, so page, list, save, update, remove and count
 * run against the table mapped by RtSplitOwPolicyMapper.
 */
@Service
public class RtSplitOwPolicyServiceImpl extends ServiceImpl<RtSplitOwPolicyMapper, RtSplitOwPolicy> implements RtSplitOwPolicyService, PolicyIdService {

    private static final Logger log = LoggerFactory.getLogger(RtSplitOwPolicyServiceImpl.class);

    /**
     * Fixed lead text of every generated policy id, followed by the date and a random suffix.
     */
    private static final String POLICY_PREFIX = "RTOW";

    @Override
    public Page<RtSplitOwPolicyInfo> pageByCondition(RtSplitOwPolicySearchRequest request) {
        // The mapper returns entity pages, so a separate page of RtSplitOwPolicyInfo is built and
        // only the records, page count, size and total are copied into it.
        Page<RtSplitOwPolicyInfo> rtSplitOwPolicyInfoPage = new Page<>();

        // Each condition below whose first argument is false adds nothing, so blank filters do not
        // narrow the query; departure and arrival use like, so a partial code also matches.
        LambdaQueryWrapper<RtSplitOwPolicy> queryWrapper = Wrappers.lambdaQuery();

        // Query by policy ID
        queryWrapper.eq(StrUtil.isNotBlank(request.getPolicyId()),
                RtSplitOwPolicy::getPolicyId,
                request.getPolicyId());

        // Query by departure
        queryWrapper.like(StrUtil.isNotBlank(request.getDeparture()),
                RtSplitOwPolicy::getDeparture,
                request.getDeparture());

        // Query by arrival
        queryWrapper.like(StrUtil.isNotBlank(request.getArrival()),
                RtSplitOwPolicy::getArrival,
                request.getArrival());

        // Query by market
        if (CollectionUtil.isNotEmpty(request.getCisList())) {
            // The market checks are wrapped in and(...) so that the OR chain stays in one group
            // ANDed with the other filters; cisList [A, B] gives (json_contains(market,
            // json_array(A)) OR json_contains(market, json_array(B))), matching rows whose market
            // array holds either value. Each value is bound through the {0} placeholder rather
            // than pasted into the SQL.
            queryWrapper.and(wrappers -> request.getCisList().forEach(sourceCid ->
                    wrappers.or().apply("json_contains(market, json_array({0}))", sourceCid)));
        }

        // Query by status
        Optional.ofNullable(request.getStatus()).map(StatusEnum::getCode).ifPresent(code ->
                queryWrapper.eq(RtSplitOwPolicy::getStatus, code));

        // Sort by creation time
        queryWrapper.orderByDesc(RtSplitOwPolicy::getCreateTime);

        // Page number and size come straight from the request; the query orders rows newest first
        // by creation time.
        Page<RtSplitOwPolicy> rtSplitOwPolicyPage = this.page(new Page<>(request.getCurrentPage(), request.getPageSize()), queryWrapper);

        // Copies each entity into an info object; the database id is not copied here, unlike
        // pullEnableList.
        List<RtSplitOwPolicyInfo> rtSplitOwPolicyInfoList = rtSplitOwPolicyPage.getRecords().stream().map(rtSplitOwPolicy -> {
            RtSplitOwPolicyInfo rtSplitOwPolicyInfo = new RtSplitOwPolicyInfo();
            rtSplitOwPolicyInfo.setPolicyId(rtSplitOwPolicy.getPolicyId());
            // The market column holds a JSON array of strings written by insertPolicy or
            // updatePolicy, and is parsed back into a list.
            rtSplitOwPolicyInfo.setMarket(JSON.parseObject(rtSplitOwPolicy.getMarket(), new TypeReference<List<String>>() {
            }));
            rtSplitOwPolicyInfo.setDeparture(rtSplitOwPolicy.getDeparture());
            rtSplitOwPolicyInfo.setArrival(rtSplitOwPolicy.getArrival());
            rtSplitOwPolicyInfo.setScheduleOutboundFlight(rtSplitOwPolicy.getScheduleOutboundFlight());
            rtSplitOwPolicyInfo.setScheduleInboundFlight(rtSplitOwPolicy.getScheduleInboundFlight());
            rtSplitOwPolicyInfo.setOutInMinTime(rtSplitOwPolicy.getOutInMinTime());
            rtSplitOwPolicyInfo.setOutInMinUnit(rtSplitOwPolicy.getOutInMinUnit());
            // Both route columns are parsed into sets, matching the sets serialised on write.
            rtSplitOwPolicyInfo.setOw1Route(JSON.parseObject(rtSplitOwPolicy.getOw1Route(), new TypeReference<Set<String>>() {
            }));
            rtSplitOwPolicyInfo.setOw2Route(JSON.parseObject(rtSplitOwPolicy.getOw2Route(), new TypeReference<Set<String>>() {
            }));
            // Price ranges come back as a list of SplitPriceRange in the order they were stored.
            rtSplitOwPolicyInfo.setPriceRange(JSON.parseObject(rtSplitOwPolicy.getPriceRange(), new TypeReference<List<SplitPriceRange>>() {
            }));
            // The stored status code is mapped back to its enum constant.
            rtSplitOwPolicyInfo.setStatus(StatusEnum.fromValue(rtSplitOwPolicy.getStatus()));
            rtSplitOwPolicyInfo.setRemark(rtSplitOwPolicy.getRemark());
            rtSplitOwPolicyInfo.setCreateTime(rtSplitOwPolicy.getCreateTime());
            rtSplitOwPolicyInfo.setUpdateTime(rtSplitOwPolicy.getUpdateTime());
            return rtSplitOwPolicyInfo;
        }).collect(Collectors.toList());

        rtSplitOwPolicyInfoPage.setRecords(rtSplitOwPolicyInfoList);
        rtSplitOwPolicyInfoPage.setPages(rtSplitOwPolicyPage.getPages());
        rtSplitOwPolicyInfoPage.setSize(rtSplitOwPolicyPage.getSize());
        rtSplitOwPolicyInfoPage.setTotal(rtSplitOwPolicyPage.getTotal());
        return rtSplitOwPolicyInfoPage;
    }

    /**
     * Every change method carries this annotation with the same key as the other writes.
     */
    @Override
    @NotifyMQ("rtSplitOwPolicy")
    public boolean insertPolicy(RtSplitOwPolicyInfo rtSplitOwPolicyInfo) {
        // Logs the whole incoming policy as JSON before any field is copied.
        log.info("rtSplitOwPolicyInfo:{}", GsonUtils.toJson(rtSplitOwPolicyInfo));
        RtSplitOwPolicy rtSplitOwPolicy = new RtSplitOwPolicy();
        // A new id is always generated, so any policyId already set on the input is ignored.
        rtSplitOwPolicy.setPolicyId(generatePolicyId());
        rtSplitOwPolicy.setMarket(JSON.toJSONString(rtSplitOwPolicyInfo.getMarket()));
        rtSplitOwPolicy.setDeparture(rtSplitOwPolicyInfo.getDeparture());
        rtSplitOwPolicy.setArrival(rtSplitOwPolicyInfo.getArrival());
        rtSplitOwPolicy.setScheduleOutboundFlight(rtSplitOwPolicyInfo.getScheduleOutboundFlight());
        rtSplitOwPolicy.setScheduleInboundFlight(rtSplitOwPolicyInfo.getScheduleInboundFlight());
        rtSplitOwPolicy.setOutInMinTime(rtSplitOwPolicyInfo.getOutInMinTime());
        rtSplitOwPolicy.setOutInMinUnit(rtSplitOwPolicyInfo.getOutInMinUnit());
        rtSplitOwPolicy.setOw1Route(JSON.toJSONString(rtSplitOwPolicyInfo.getOw1Route()));
        rtSplitOwPolicy.setOw2Route(JSON.toJSONString(rtSplitOwPolicyInfo.getOw2Route()));
        rtSplitOwPolicy.setPriceRange(JSON.toJSONString(rtSplitOwPolicyInfo.getPriceRange()));
        // A null status on the input fails here with a NullPointerException, before anything is
        // saved.
        rtSplitOwPolicy.setStatus(rtSplitOwPolicyInfo.getStatus().getCode());
        rtSplitOwPolicy.setRemark(rtSplitOwPolicyInfo.getRemark());
        // The current user id fills both the id and the name columns for creator and updater.
        String userId = SecurityUtils.getUserId();
        rtSplitOwPolicy.setCreateUserId(userId);
        rtSplitOwPolicy.setCreateUserName(userId);
        rtSplitOwPolicy.setUpdateUserId(userId);
        rtSplitOwPolicy.setUpdateUserName(userId);
        // One timestamp serves both creation and update time, so a new row starts with them equal.
        LocalDateTime now = LocalDateTime.now();
        rtSplitOwPolicy.setCreateTime(now);
        rtSplitOwPolicy.setUpdateTime(now);
        // Returns the boolean from save, telling whether the row was written.
        return this.save(rtSplitOwPolicy);
    }

    /**
     * Overwrites every editable column of the row whose policyId matches; a null field in the
     * input is written as null, while creator columns and creation time are left unchanged.
     */
    @Override
    @NotifyMQ("rtSplitOwPolicy")
    public boolean updatePolicy(RtSplitOwPolicyInfo voucherPolicyInfo) {
        // The WHERE clause has only the policyId match, so the result is false when no row carries
        // that id.
        return this.update(new LambdaUpdateWrapper<RtSplitOwPolicy>()
                .eq(RtSplitOwPolicy::getPolicyId, voucherPolicyInfo.getPolicyId())
                .set(RtSplitOwPolicy::getMarket, JSON.toJSONString(voucherPolicyInfo.getMarket()))
                .set(RtSplitOwPolicy::getDeparture, voucherPolicyInfo.getDeparture())
                .set(RtSplitOwPolicy::getArrival, voucherPolicyInfo.getArrival())
                .set(RtSplitOwPolicy::getScheduleOutboundFlight, voucherPolicyInfo.getScheduleOutboundFlight())
                .set(RtSplitOwPolicy::getScheduleInboundFlight, voucherPolicyInfo.getScheduleInboundFlight())
                .set(RtSplitOwPolicy::getOutInMinTime, voucherPolicyInfo.getOutInMinTime())
                .set(RtSplitOwPolicy::getOutInMinUnit, voucherPolicyInfo.getOutInMinUnit())
                .set(RtSplitOwPolicy::getOw1Route, JSON.toJSONString(voucherPolicyInfo.getOw1Route()))
                .set(RtSplitOwPolicy::getOw2Route, JSON.toJSONString(voucherPolicyInfo.getOw2Route()))
                .set(RtSplitOwPolicy::getPriceRange, JSON.toJSONString(voucherPolicyInfo.getPriceRange()))
                .set(RtSplitOwPolicy::getStatus, voucherPolicyInfo.getStatus().getCode())
                .set(RtSplitOwPolicy::getRemark, voucherPolicyInfo.getRemark())
                .set(RtSplitOwPolicy::getUpdateUserId, SecurityUtils.getUserId())
                .set(RtSplitOwPolicy::getUpdateUserName, SecurityUtils.getUserId())
                .set(RtSplitOwPolicy::getUpdateTime, LocalDateTime.now()));
    }

    @Override
    @NotifyMQ("rtSplitOwPolicy")
    public boolean batchDelete(Set<String> policyIds) {
        // Deletes all rows whose policyId is in the given set, with one statement.
        return this.remove(new LambdaQueryWrapper<RtSplitOwPolicy>().in(RtSplitOwPolicy::getPolicyId, policyIds));
    }

    @Override
    @NotifyMQ("rtSplitOwPolicy")
    public boolean batchUpdateStatus(Set<String> policyIds, StatusEnum status) {
        // An empty or null id set, or a null status, returns false without touching the database.
        if (CollectionUtil.isEmpty(policyIds) || status == null) {
            return false;
        }
        // Read once so all three update columns get the same user.
        String userId = SecurityUtils.getUserId();
        // One statement sets status and update details on every row whose policyId is in the set.
        return this.update(new LambdaUpdateWrapper<RtSplitOwPolicy>()
                .set(RtSplitOwPolicy::getStatus, status.getCode())
                .set(RtSplitOwPolicy::getUpdateUserId, userId)
                .set(RtSplitOwPolicy::getUpdateUserName, userId)
                .set(RtSplitOwPolicy::getUpdateTime, LocalDateTime.now())
                .in(RtSplitOwPolicy::getPolicyId, policyIds));
    }

    /**
     * Returns every policy whose status is ON, without paging or ordering.
     */
    @Override
    public List<RtSplitOwPolicyInfo> pullEnableList() {
        // Only the ON code is matched, so rows in any other status are left out.
        List<RtSplitOwPolicy> owSplitPolicyList = this.list(new LambdaQueryWrapper<RtSplitOwPolicy>().eq(RtSplitOwPolicy::getStatus, StatusEnum.ON.getCode()));
        return owSplitPolicyList.stream().map(rtSplitOwPolicy -> {
            RtSplitOwPolicyInfo rtSplitOwPolicyInfo = new RtSplitOwPolicyInfo();
            // Unlike pageByCondition, this mapping also copies the database id.
            rtSplitOwPolicyInfo.setId(rtSplitOwPolicy.getId());
            rtSplitOwPolicyInfo.setPolicyId(rtSplitOwPolicy.getPolicyId());
            rtSplitOwPolicyInfo.setMarket(JSON.parseObject(rtSplitOwPolicy.getMarket(), new TypeReference<List<String>>() {
            }));
            rtSplitOwPolicyInfo.setDeparture(rtSplitOwPolicy.getDeparture());
            rtSplitOwPolicyInfo.setArrival(rtSplitOwPolicy.getArrival());
            rtSplitOwPolicyInfo.setScheduleOutboundFlight(rtSplitOwPolicy.getScheduleOutboundFlight());
            rtSplitOwPolicyInfo.setScheduleInboundFlight(rtSplitOwPolicy.getScheduleInboundFlight());
            rtSplitOwPolicyInfo.setOutInMinTime(rtSplitOwPolicy.getOutInMinTime());
            rtSplitOwPolicyInfo.setOutInMinUnit(rtSplitOwPolicy.getOutInMinUnit());
            rtSplitOwPolicyInfo.setOw1Route(JSON.parseObject(rtSplitOwPolicy.getOw1Route(), new TypeReference<Set<String>>() {
            }));
            rtSplitOwPolicyInfo.setOw2Route(JSON.parseObject(rtSplitOwPolicy.getOw2Route(), new TypeReference<Set<String>>() {
            }));
            rtSplitOwPolicyInfo.setPriceRange(JSON.parseObject(rtSplitOwPolicy.getPriceRange(), new TypeReference<List<SplitPriceRange>>() {
            }));
            rtSplitOwPolicyInfo.setStatus(StatusEnum.fromValue(rtSplitOwPolicy.getStatus()));
            rtSplitOwPolicyInfo.setRemark(rtSplitOwPolicy.getRemark());
            rtSplitOwPolicyInfo.setCreateTime(rtSplitOwPolicy.getCreateTime());
            rtSplitOwPolicyInfo.setUpdateTime(rtSplitOwPolicy.getUpdateTime());
            return rtSplitOwPolicyInfo;
        }).collect(Collectors.toList());
    }

    /**
     * Called by insertPolicy for each new row and also open to callers through PolicyIdService.
     */
    @Override
    public String generatePolicyId() {
        // Ids are "RTOW" + the current day as yyyyMMdd + a random 0..9999 suffix with no zero
        // padding, so the suffix takes 1 to 4 digits. A suffix of 42 gives "RTOW" + 8 date digits
        // + "42". A suffix already stored that day is drawn again.
        String policyId;
        // Each loop pass builds a new Random and a new id, then counts rows already holding that
        // id; the loop ends at the first id with a count of zero.
        do {
            policyId = POLICY_PREFIX + DateTimeUtils.localDateToString(LocalDate.now(), "yyyyMMdd") + new Random().nextInt(10000);
        } while (count(new LambdaQueryWrapper<RtSplitOwPolicy>().eq(RtSplitOwPolicy::getPolicyId, policyId)) > 0);
        return policyId;
    }
}
