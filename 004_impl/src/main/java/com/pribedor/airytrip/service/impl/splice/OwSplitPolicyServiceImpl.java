/*
 * Stores and serves one-way split policies: a paged search with optional filters, create, full
 * update, bulk delete, bulk status change, and a list of enabled policies. The market list, the
 * two route sets and the price ranges are held as JSON text in the entity, so the write methods
 * serialize them with fastjson and both read mappers parse them back into the same shapes.
 * insertPolicy relies on generatePolicyId to pick an id not yet in the table. Audit id and name
 * columns both take the value of SecurityUtils.getUserId.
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
import com.pribedor.airytrip.dao.splice.OwSplitPolicyMapper;
import com.pribedor.airytrip.entity.splice.OwSplitPolicy;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.OwSplitPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.SplitPriceRange;
import com.pribedor.airytrip.pojo.splice.OwSplitPolicySearchRequest;
import com.pribedor.airytrip.service.PolicyIdService;
import com.pribedor.airytrip.service.impl.annotation.NotifyMQ;
import com.pribedor.airytrip.service.impl.util.DateTimeUtils;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;
import com.pribedor.airytrip.splice.OwSplitPolicyService;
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
 * Inherits page, save, update, remove, list and count from the MyBatis-Plus ServiceImpl base, all
 * bound to the OwSplitPolicy table through its mapper.
 */
@Service
public class OwSplitPolicyServiceImpl extends ServiceImpl<OwSplitPolicyMapper,OwSplitPolicy> implements OwSplitPolicyService,PolicyIdService {

    private static final Logger log = LoggerFactory.getLogger(OwSplitPolicyServiceImpl.class);

    /**
     * Generated ids are this prefix, an eight-digit yyyyMMdd date and a random number from 0 to
     * 9999 with no zero padding, so an id is 14 to 17 characters long.
     */
    private static final String POLICY_PREFIX="OW1TP";

    /**
     * Each filter is added only when its request value is non-blank. Policy id and stop city must
     * match exactly, while departure and arrival match as substrings through LIKE.
     */
    public Page<OwSplitPolicyInfo> pageByCondition(OwSplitPolicySearchRequest request) {
        Page<OwSplitPolicyInfo> owSplitPolicyInfoPage = new Page<>();

        LambdaQueryWrapper<OwSplitPolicy> queryWrapper = Wrappers.lambdaQuery();
        queryWrapper.eq(StrUtil.isNotBlank(request.getPolicyId()), OwSplitPolicy::getPolicyId, request.getPolicyId());

        queryWrapper.like(StrUtil.isNotBlank(request.getDeparture()), OwSplitPolicy::getDeparture, request.getDeparture());

        queryWrapper.eq(StrUtil.isNotBlank(request.getStopCity()), OwSplitPolicy::getStopCity, request.getStopCity());

        queryWrapper.like(StrUtil.isNotBlank(request.getArrival()), OwSplitPolicy::getArrival, request.getArrival());

        if (CollectionUtil.isNotEmpty(request.getCisList())) {
            // match policies whose market JSON array contains any of the requested values
            queryWrapper.and(wrappers -> {
                // Each requested value adds one OR branch inside the enclosing and(), which keeps
                // the ORs grouped so they cannot loosen the other filters. The {0} placeholder
                // binds the value as a query parameter instead of pasting it into the SQL text.
                request.getCisList().forEach(sourceCid -> {
                    LambdaQueryWrapper<OwSplitPolicy> marketWrapper = wrappers.or();
                    marketWrapper.apply("json_contains(market, json_array({0}))", sourceCid);
                });
            });
        }
        // A null status adds no status filter; otherwise rows are matched on the enum's stored
        // code.
        Optional.ofNullable(request.getStatus()).map(StatusEnum::getCode).ifPresent(code -> queryWrapper.eq(OwSplitPolicy::getStatus, code));
        // Newest policies come first, which keeps page boundaries stable between calls.
        queryWrapper.orderByDesc(OwSplitPolicy::getCreateTime);
        // Runs the filtered query for the requested page number and page size and returns the
        // entity rows together with the paging totals.
        Page<OwSplitPolicy> owSplitPolicyPage = page(new Page<>(request.getCurrentPage(), request.getPageSize()), queryWrapper);
        List<OwSplitPolicyInfo> owSplitPolicyInfoList = owSplitPolicyPage.getRecords().stream().map(owSplitPolicy -> {
            OwSplitPolicyInfo owSplitPolicyInfo = new OwSplitPolicyInfo();
            owSplitPolicyInfo.setPolicyId(owSplitPolicy.getPolicyId());
            // The JSON text columns are parsed back into the same list and set shapes that
            // insertPolicy and updatePolicy serialize, so the types here must match the writers.
            owSplitPolicyInfo.setMarket(JSON.parseObject(owSplitPolicy.getMarket(), new TypeReference<List<String>>() {
                    }));
            owSplitPolicyInfo.setDeparture(owSplitPolicy.getDeparture());
            owSplitPolicyInfo.setArrival(owSplitPolicy.getArrival());
            owSplitPolicyInfo.setStopCity(owSplitPolicy.getStopCity());
            owSplitPolicyInfo.setStopMinTime(owSplitPolicy.getStopMinTime());
            owSplitPolicyInfo.setStopMinUnit(owSplitPolicy.getStopMinUnit());
            owSplitPolicyInfo.setStopMaxTime(owSplitPolicy.getStopMaxTime());
            owSplitPolicyInfo.setStopMaxUnit(owSplitPolicy.getStopMaxUnit());
            owSplitPolicyInfo.setScheduleFlight(owSplitPolicy.getScheduleFlight());
            owSplitPolicyInfo.setOw1Route(JSON.parseObject(owSplitPolicy.getOw1Route(), new TypeReference<Set<String>>() {}));
            owSplitPolicyInfo.setOw2Route(JSON.parseObject(owSplitPolicy.getOw2Route(), new TypeReference<Set<String>>() {}));
            owSplitPolicyInfo.setPriceRange(JSON.parseObject(owSplitPolicy.getPriceRange(), new TypeReference<List<SplitPriceRange>>() {}));
            // Turns the stored status code back into the enum that callers see.
            owSplitPolicyInfo.setStatus(StatusEnum.fromValue(owSplitPolicy.getStatus()));
            owSplitPolicyInfo.setRemark(owSplitPolicy.getRemark());
            owSplitPolicyInfo.setCreateTime(owSplitPolicy.getCreateTime());
            owSplitPolicyInfo.setUpdateTime(owSplitPolicy.getUpdateTime());
            return owSplitPolicyInfo;
        }).collect(Collectors.toList());
        // The result is a separate page typed to the info objects, so the records, page count,
        // size and total are copied over from the entity page.
        owSplitPolicyInfoPage.setRecords(owSplitPolicyInfoList);
        owSplitPolicyInfoPage.setPages(owSplitPolicyPage.getPages());
        owSplitPolicyInfoPage.setSize(owSplitPolicyPage.getSize());
        owSplitPolicyInfoPage.setTotal(owSplitPolicyPage.getTotal());
        return owSplitPolicyInfoPage;
    }

    /**
     * Builds a new entity from the request and saves it. Any policy id in the request is ignored,
     * and a null status throws NullPointerException at getCode.
     */
    @NotifyMQ("owSplitPolicy")
    public boolean insertPolicy(OwSplitPolicyInfo owSplitPolicyInfo) {
        // Logs the whole incoming request as JSON before any field is read.
        log.info("owSplitPolicyInfo:{}", GsonUtils.toJson(owSplitPolicyInfo));

        OwSplitPolicy owSplitPolicy = new OwSplitPolicy();

        // Each call may run one or more count queries, since generatePolicyId checks every
        // candidate id against the table.
        owSplitPolicy.setPolicyId(generatePolicyId());
        owSplitPolicy.setMarket(JSON.toJSONString(owSplitPolicyInfo.getMarket()));
        owSplitPolicy.setDeparture(owSplitPolicyInfo.getDeparture());
        owSplitPolicy.setArrival(owSplitPolicyInfo.getArrival());
        owSplitPolicy.setStopCity(owSplitPolicyInfo.getStopCity());
        owSplitPolicy.setStopMinTime(owSplitPolicyInfo.getStopMinTime());
        owSplitPolicy.setStopMinUnit(owSplitPolicyInfo.getStopMinUnit());
        owSplitPolicy.setStopMaxTime(owSplitPolicyInfo.getStopMaxTime());
        owSplitPolicy.setStopMaxUnit(owSplitPolicyInfo.getStopMaxUnit());
        owSplitPolicy.setScheduleFlight(owSplitPolicyInfo.getScheduleFlight());
        owSplitPolicy.setOw1Route(JSON.toJSONString(owSplitPolicyInfo.getOw1Route()));
        owSplitPolicy.setOw2Route(JSON.toJSONString(owSplitPolicyInfo.getOw2Route()));
        owSplitPolicy.setPriceRange(JSON.toJSONString(owSplitPolicyInfo.getPriceRange()));
        owSplitPolicy.setStatus(owSplitPolicyInfo.getStatus().getCode());
        owSplitPolicy.setRemark(owSplitPolicyInfo.getRemark());
        // The user id is read once, so all four audit columns of the new row carry the same value.
        String userId = SecurityUtils.getUserId();
        owSplitPolicy.setCreateUserId(userId);
        owSplitPolicy.setCreateUserName(userId);
        owSplitPolicy.setUpdateUserId(userId);
        owSplitPolicy.setUpdateUserName(userId);

        // One timestamp is taken so that a new row's create and update times are identical.
        LocalDateTime now = LocalDateTime.now();
        owSplitPolicy.setCreateTime(now);
        owSplitPolicy.setUpdateTime(now);
        return save(owSplitPolicy);
    }

    /**
     * Finds the row by policyId and overwrites every business column with the request values,
     * including nulls, while leaving the create audit columns alone. It returns true only when at
     * least one row was changed.
     */
    @NotifyMQ("owSplitPolicy")
    public boolean updatePolicy(OwSplitPolicyInfo voucherPolicyInfo) {
        return update(new LambdaUpdateWrapper<OwSplitPolicy>()
                .eq(OwSplitPolicy::getPolicyId, voucherPolicyInfo.getPolicyId())
                .set(OwSplitPolicy::getMarket, JSON.toJSONString(voucherPolicyInfo.getMarket()))
                .set(OwSplitPolicy::getDeparture, voucherPolicyInfo.getDeparture())
                .set(OwSplitPolicy::getArrival, voucherPolicyInfo.getArrival())
                .set(OwSplitPolicy::getStopCity, voucherPolicyInfo.getStopCity())
                .set(OwSplitPolicy::getStopMinTime, voucherPolicyInfo.getStopMinTime())
                .set(OwSplitPolicy::getStopMinUnit, voucherPolicyInfo.getStopMinUnit())
                .set(OwSplitPolicy::getStopMaxTime, voucherPolicyInfo.getStopMaxTime())
                .set(OwSplitPolicy::getStopMaxUnit, voucherPolicyInfo.getStopMaxUnit())
                .set(OwSplitPolicy::getScheduleFlight, voucherPolicyInfo.getScheduleFlight())
                .set(OwSplitPolicy::getOw1Route, JSON.toJSONString(voucherPolicyInfo.getOw1Route()))
                .set(OwSplitPolicy::getOw2Route, JSON.toJSONString(voucherPolicyInfo.getOw2Route()))
                .set(OwSplitPolicy::getPriceRange, JSON.toJSONString(voucherPolicyInfo.getPriceRange()))
                .set(OwSplitPolicy::getStatus, voucherPolicyInfo.getStatus().getCode())
                .set(OwSplitPolicy::getRemark, voucherPolicyInfo.getRemark())
                .set(OwSplitPolicy::getUpdateUserId, SecurityUtils.getUserId())
                .set(OwSplitPolicy::getUpdateUserName, SecurityUtils.getUserId())
                .set(OwSplitPolicy::getUpdateTime, LocalDateTime.now())
        );
    }

    /**
     * Deletes every row whose policyId is in the set, using a single IN statement.
     */
    @NotifyMQ("owSplitPolicy")
    public boolean batchDelete(Set<String> policyIds) {
        return remove(new LambdaQueryWrapper<OwSplitPolicy>().in(OwSplitPolicy::getPolicyId, policyIds));
    }

    @NotifyMQ("owSplitPolicy")
    public boolean batchUpdateStatus(Set<String> policyIds, StatusEnum status) {
        // An empty or null set, or a null status, returns false without touching the database, so
        // an empty IN clause is never built.
        if (CollectionUtil.isEmpty(policyIds) || status == null) {
            return false;
        }
        String userId = SecurityUtils.getUserId();
        // Changes only the status and the update audit columns, for all listed policies in a
        // single statement.
        return update(new LambdaUpdateWrapper<OwSplitPolicy>()
                .set(OwSplitPolicy::getStatus, status.getCode())
                .set(OwSplitPolicy::getUpdateUserName, userId)
                .set(OwSplitPolicy::getUpdateUserId, userId)
                .set(OwSplitPolicy::getUpdateTime, LocalDateTime.now())
                .in(OwSplitPolicy::getPolicyId, policyIds));
    }

    /**
     * Returns every policy whose status is ON, with no paging. Unlike pageByCondition, it also
     * copies the database id into each result.
     */
    @Override
    public List<OwSplitPolicyInfo> pullEnableList() {
        List<OwSplitPolicy> owSplitPolicyList = list(new LambdaQueryWrapper<OwSplitPolicy>()
                .eq(OwSplitPolicy::getStatus, StatusEnum.ON.getCode())
        );

        return owSplitPolicyList.stream().map(owSplitPolicy -> {
            OwSplitPolicyInfo owSplitPolicyInfo = new OwSplitPolicyInfo();
            owSplitPolicyInfo.setId(owSplitPolicy.getId());
            owSplitPolicyInfo.setPolicyId(owSplitPolicy.getPolicyId());
            owSplitPolicyInfo.setMarket(JSON.parseObject(owSplitPolicy.getMarket(), new TypeReference<List<String>>() {
            }));
            owSplitPolicyInfo.setDeparture(owSplitPolicy.getDeparture());
            owSplitPolicyInfo.setArrival(owSplitPolicy.getArrival());
            owSplitPolicyInfo.setStopCity(owSplitPolicy.getStopCity());
            owSplitPolicyInfo.setStopMinTime(owSplitPolicy.getStopMinTime());
            owSplitPolicyInfo.setStopMinUnit(owSplitPolicy.getStopMinUnit());
            owSplitPolicyInfo.setStopMaxTime(owSplitPolicy.getStopMaxTime());
            owSplitPolicyInfo.setStopMaxUnit(owSplitPolicy.getStopMaxUnit());
            owSplitPolicyInfo.setScheduleFlight(owSplitPolicy.getScheduleFlight());
            owSplitPolicyInfo.setOw1Route(JSON.parseObject(owSplitPolicy.getOw1Route(), new TypeReference<Set<String>>() {}));
            owSplitPolicyInfo.setOw2Route(JSON.parseObject(owSplitPolicy.getOw2Route(), new TypeReference<Set<String>>() {}));
            owSplitPolicyInfo.setPriceRange(JSON.parseObject(owSplitPolicy.getPriceRange(), new TypeReference<List<SplitPriceRange>>() {}));
            owSplitPolicyInfo.setStatus(StatusEnum.fromValue(owSplitPolicy.getStatus()));
            owSplitPolicyInfo.setRemark(owSplitPolicy.getRemark());
            owSplitPolicyInfo.setCreateTime(owSplitPolicy.getCreateTime());
            owSplitPolicyInfo.setUpdateTime(owSplitPolicy.getUpdateTime());
            return owSplitPolicyInfo;
        }).collect(Collectors.toList());
    }

    /**
     * Keeps drawing candidate ids until a count query finds no row that already uses the
     * candidate. For example, a random draw of 42 appends "42", not "0042".
     */
    public String generatePolicyId() {
        String policyId;
        do {
            // A fresh Random is created on each pass, and the date is today's local date, so the
            // ten thousand possible values are shared by every id generated on the same day.
            policyId = POLICY_PREFIX + DateTimeUtils.localDateToString(LocalDate.now(), "yyyyMMdd")+ new Random().nextInt(10000);
        } while (count(new LambdaQueryWrapper<OwSplitPolicy>().eq(OwSplitPolicy::getPolicyId, policyId)) > 0);
        // The returned id was unused when it was checked; insertPolicy writes it afterwards with
        // save.
        return policyId;
    }

}
