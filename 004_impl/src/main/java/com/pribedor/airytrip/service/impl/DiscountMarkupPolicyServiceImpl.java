/*
 * Manages discount markup policies: it creates, edits, switches and deletes policy rows through
 * the MyBatis-Plus base mapper, and turns rows into request-shaped or display-shaped objects for
 * paged and single reads. Each create, edit and status change also writes a snapshot row to the
 * policy log table in the same transaction, built by convertDiscountLogs and getDiscountLog. Site
 * and route lists are stored as comma-joined strings and product details as a JSON array string,
 * so every read splits and parses them back. Within this class, only deleteBatch calls
 * sendMQMessage, which reuses findAll to publish the current policies.
 */
package com.pribedor.airytrip.service.impl;

import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.mq.GeneralMessage;
import com.pribedor.airytrip.dao.DiscountMarkupPolicyLogMapper;
import com.pribedor.airytrip.dao.DiscountMarkupPolicyMapper;
import com.pribedor.airytrip.entity.markUp.DiscountMarkupPolicy;
import com.pribedor.airytrip.entity.markUp.DiscountMarkupPolicyLog;
import com.pribedor.airytrip.pojo.markUp.DiscountMarkupPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.DiscountMarkupPolicyPageReq;
import com.pribedor.airytrip.pojo.markUp.DiscountMarkupPolicyParam;
import com.pribedor.airytrip.pojo.markUp.DiscountProductDetail;
import com.pribedor.airytrip.service.DiscountMarkupPolicyService;
import com.pribedor.airytrip.service.impl.loginUser.GetLoginUser;
import com.pribedor.airytrip.service.impl.mq.producer.PolicyProducer;
import com.pribedor.airytrip.service.impl.util.IDGenerator;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;

/**
 * Spring service bean over DiscountMarkupPolicyMapper; baseMapper, getById and removeBatchByIds
 * come from the MyBatis-Plus ServiceImpl base class.
 */
@Service
public class DiscountMarkupPolicyServiceImpl extends ServiceImpl<DiscountMarkupPolicyMapper, DiscountMarkupPolicy> implements DiscountMarkupPolicyService {
    private static final Logger log = LoggerFactory.getLogger(DiscountMarkupPolicyServiceImpl.class);
    /**
     * Prefix handed to IDGenerator so every business policyId made by genPolicyId starts with it.
     */
    private static final String prefix = "MUDISCOUNT";

    /**
     * Publishes the policy snapshot built in sendMQMessage.
     */
    @Autowired
    private PolicyProducer policyProducer;

    /**
     * Writes and reads the per-policy history rows that record each change.
     */
    @Resource
    private DiscountMarkupPolicyLogMapper discountMarkupPolicyLogMapper;

    /**
     * Runs in one transaction, so if the log insert throws, the policy insert is rolled back as
     * well.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public int add(DiscountMarkupPolicyParam discountMarkupPolicyParam) {
        DiscountMarkupPolicy discountMarkupPolicy = new DiscountMarkupPolicy();
        // Fields that match by name and type are copied; cidSite, route and product details differ
        // in type between param and entity, so they are set explicitly below.
        BeanUtils.copyProperties(discountMarkupPolicyParam, discountMarkupPolicy);
        discountMarkupPolicy.setPolicyId(genPolicyId());
        discountMarkupPolicy.setCreateUser(SecurityUtils.getUserId());
        discountMarkupPolicy.setCreateTime(LocalDateTime.now());
        discountMarkupPolicy.setUpdateUser(SecurityUtils.getUserId());
        discountMarkupPolicy.setUpdateTime(LocalDateTime.now());
        // Site codes list ["A","B"] is stored as "A,B"; a null list throws here, and an empty list
        // is stored as an empty string.
        discountMarkupPolicy.setCidSite(String.join(",", discountMarkupPolicyParam.getCidSite()));
        discountMarkupPolicy.setRoute(String.join(",", discountMarkupPolicyParam.getRoute()));
        // The product detail list is kept as a JSON array string; the read methods parse it back
        // with JSON.parseArray.
        discountMarkupPolicy.setMarkUpDetails(JSON.toJSONString(discountMarkupPolicyParam.getDiscountProductDetails()));
        int i = baseMapper.insert(discountMarkupPolicy);
        // The log row is built from the entity after insert, so it holds the generated policyId
        // and the audit fields set above.
        List<DiscountMarkupPolicyLog> discountMarkupPolicyLogList = convertDiscountLogs(Collections.singletonList(discountMarkupPolicy), "新建");
        discountMarkupPolicyLogMapper.dicountPolicyLogAdd(discountMarkupPolicyLogList);
        return i;
    }

    @NotNull
    private List<DiscountMarkupPolicyLog> convertDiscountLogs(List<DiscountMarkupPolicy> discountMarkupPolicies, String opStatus) {
        List<DiscountMarkupPolicyLog> adds = new ArrayList<>();
        discountMarkupPolicies.forEach(dto -> {
            DiscountMarkupPolicyLog discountLog = getDiscountLog(opStatus, dto);
            adds.add(discountLog);
        });
        return adds;
    }

    @NotNull
    private DiscountMarkupPolicyLog getDiscountLog(String opStatus, DiscountMarkupPolicy dto) {
        DiscountMarkupPolicyLog discountLog = new DiscountMarkupPolicyLog();
        // Copies every matching property of the policy, including its business policyId, into the
        // log row.
        BeanUtils.copyProperties(dto, discountLog);
        // Each log row gets its own 32-character hex UUID, so repeated logs of one policy never
        // clash on logId.
        discountLog.setLogId(IdUtil.simpleUUID());
        discountLog.setOperaStatus(opStatus);
        discountLog.setCreateTime(dto.getCreateTime());
        discountLog.setUpdateTime(dto.getUpdateTime());
        return discountLog;
    }

    /**
     * Same transaction rule as add: a failed log insert undoes the update.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public int update(DiscountMarkupPolicyParam discountMarkupPolicyParam) {
        DiscountMarkupPolicy policy = this.getById(discountMarkupPolicyParam.getId());
        // A missing id ends the call with a runtime exception, so nothing is written.
        if (ObjectUtils.isEmpty(policy)) {
            throw new UnsupportedOperationException("this policy does not exist");
        }
        // Param values overwrite the loaded row in place, so fields not covered by the param keep
        // their stored values.
        BeanUtils.copyProperties(discountMarkupPolicyParam, policy);
        policy.setCidSite(String.join(",", discountMarkupPolicyParam.getCidSite()));
        policy.setStatus(discountMarkupPolicyParam.getStatus());
        policy.setMarkUpDetails(JSON.toJSONString(discountMarkupPolicyParam.getDiscountProductDetails()));
        policy.setRoute(String.join(",", discountMarkupPolicyParam.getRoute()));
        policy.setUpdateTime(LocalDateTime.now());
        policy.setUpdateUser(SecurityUtils.getUserId());
        int i = baseMapper.updateById(policy);
        List<DiscountMarkupPolicyLog> discountMarkupPolicyLogList = convertDiscountLogs(Collections.singletonList(policy), "修改");
        discountMarkupPolicyLogMapper.dicountPolicyLogAdd(discountMarkupPolicyLogList);
        return i;
    }

    @Override
    public PageInfo<DiscountMarkupPolicyParam> pageByCondition(DiscountMarkupPolicyPageReq req) {
        // PageHelper applies paging to the next mapper query only, so startPage must stay right
        // before baseMapper.find.
        Page<DiscountMarkupPolicyInfo> page = PageHelper.startPage(req.getPageNum(), req.getPageSize());
        List<DiscountMarkupPolicy> list = baseMapper.find(req);
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // Rebuilds the request shape: dates, status and price bounds are passed on as stored,
        // unlike findAll.
        List<DiscountMarkupPolicyParam> policyInfoList = list.stream().map(item -> {
            DiscountMarkupPolicyParam policyParam = new DiscountMarkupPolicyParam();
            BeanUtils.copyProperties(item, policyParam);
            // Reverses the comma join from add/update; "A,B" becomes ["A","B"], and a null column
            // throws.
            policyParam.setCidSite(Arrays.asList(item.getCidSite().split(",")));
            policyParam.setRoute(Arrays.asList(item.getRoute().split(",")));
            policyParam.setStatus(item.getStatus());
            policyParam.setDiscountProductDetails(JSON.parseArray(item.getMarkUpDetails(), DiscountProductDetail.class));
            policyParam.setSalesEndDate(item.getSalesEndDate());
            policyParam.setSalesStartDate(item.getSalesStartDate());
            policyParam.setPriceRangeMin(item.getPriceRangeMin());
            policyParam.setPriceRangeMax(item.getPriceRangeMax());
            return policyParam;
        }).collect(Collectors.toList());
        // The PageInfo takes its paging and navigation from the Page, and the converted list
        // replaces the queried rows.
        PageInfo<DiscountMarkupPolicyParam> pageInfo = new PageInfo(page);
        pageInfo.setList(policyInfoList);
        return pageInfo;
    }

    @Override
    public PageInfo<DiscountMarkupPolicyInfo> findAll(DiscountMarkupPolicyPageReq req) {
        // Same paging rule as pageByCondition: the query must be the first one after startPage.
        Page<DiscountMarkupPolicyInfo> page = PageHelper.startPage(req.getPageNum(), req.getPageSize());
        List<DiscountMarkupPolicy> list = baseMapper.find(req);
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // Builds the display shape, converting stored strings and codes into typed values.
        List<DiscountMarkupPolicyInfo> policyInfoList = list.stream().map(item -> {
            DiscountMarkupPolicyInfo policyInfo = new DiscountMarkupPolicyInfo();
            BeanUtils.copyProperties(item, policyInfo);
            policyInfo.setCidSite(Arrays.asList(item.getCidSite().split(",")));
            // Status code 0 maps to true and any other code, such as 1, maps to false; a null
            // status throws on unboxing.
            policyInfo.setStatus(item.getStatus() == 0);
            policyInfo.setDiscountProductDetails(JSON.parseArray(item.getMarkUpDetails(), DiscountProductDetail.class));
            if (Objects.nonNull(item.getSalesEndDate())) {
                // Stored dates must be yyyy-MM-dd, for example "2024-03-01", or parsing throws and
                // the whole page fails.
                policyInfo.setSalesEndDate(LocalDate.parse(item.getSalesEndDate(), formatter));
            }
            if (Objects.nonNull(item.getSalesStartDate())) {
                policyInfo.setSalesStartDate(LocalDate.parse(item.getSalesStartDate(), formatter));
            }
            // Price bounds are turned into BigDecimal with no null check, so a null bound throws.
            policyInfo.setPriceRangeMin(new BigDecimal(item.getPriceRangeMin()));
            policyInfo.setPriceRangeMax(new BigDecimal(item.getPriceRangeMax()));
            return policyInfo;
        }).collect(Collectors.toList());
        PageInfo<DiscountMarkupPolicyInfo> pageInfo = new PageInfo(page);
        pageInfo.setList(policyInfoList);
        return pageInfo;
    }

    /**
     * Status switches for all ids commit or roll back together with their log rows.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public int updateOnOff(List<Long> ids, Integer status) {
        List<DiscountMarkupPolicy> list = new ArrayList<>();
        for (Long id : ids) {
            // Sets status, updater and update time by primary key without first loading the row.
            baseMapper.update(null, new LambdaUpdateWrapper<DiscountMarkupPolicy>()
                    .set(DiscountMarkupPolicy::getStatus, status)
                    .set(DiscountMarkupPolicy::getUpdateUser, SecurityUtils.getUserId())
                    .set(DiscountMarkupPolicy::getUpdateTime, LocalDateTime.now())
                    .eq(DiscountMarkupPolicy::getId, id));
            // The row is re-read after the update so the log snapshot carries its current fields.
            DiscountMarkupPolicy discountMarkupPolicy = this.getById(id);
            // When no row has this id, a bare log entry is still written, with the numeric id as
            // its policyId.
            if (discountMarkupPolicy == null) {
                discountMarkupPolicy = new DiscountMarkupPolicy();
                discountMarkupPolicy.setPolicyId(String.valueOf(id));
            }
            discountMarkupPolicy.setStatus(status);
            // The log updater comes from the login-user helper, while the row itself was stamped
            // through SecurityUtils above.
            discountMarkupPolicy.setUpdateUser(GetLoginUser.getLoginUser().getUserId());
            discountMarkupPolicy.setUpdateTime(LocalDateTime.now());
            list.add(discountMarkupPolicy);
        }
        List<DiscountMarkupPolicyLog> discountMarkupPolicyLogList = convertDiscountLogs(list, "修改状态");
        discountMarkupPolicyLogMapper.dicountPolicyLogAdd(discountMarkupPolicyLogList);
        // Returns the number of ids given, not the number of rows the updates actually changed.
        return ids.size();
    }

    @Override
    public int deleteBatch(List<Long> ids) {
        // Deletion is not logged; after it, the remaining policies are pushed to the queue.
        this.removeBatchByIds(ids);
        sendMQMessage();
        // Like updateOnOff, counts the ids passed in rather than the rows removed.
        return ids.size();
    }

    @Override
    public DiscountMarkupPolicyParam findOneByPolicyId(String policyId) {
        // Looks the policy up by its business policyId, not by the numeric primary key.
        DiscountMarkupPolicy item = baseMapper.selectOne(new LambdaUpdateWrapper<DiscountMarkupPolicy>()
                .eq(DiscountMarkupPolicy::getPolicyId, policyId));
        if (Objects.isNull(item)) {
            // An unknown policyId yields null rather than an exception.
            return null;
        }

        DiscountMarkupPolicyParam policyParam = new DiscountMarkupPolicyParam();
        BeanUtils.copyProperties(item, policyParam);
        policyParam.setCidSite(Arrays.asList(item.getCidSite().split(",")));
        policyParam.setRoute(Arrays.asList(item.getRoute().split(",")));
        policyParam.setStatus(item.getStatus());
        policyParam.setDiscountProductDetails(JSON.parseArray(item.getMarkUpDetails(), DiscountProductDetail.class));
        policyParam.setSalesEndDate(item.getSalesEndDate());
        policyParam.setSalesStartDate(item.getSalesStartDate());
        policyParam.setPriceRangeMin(item.getPriceRangeMin());
        policyParam.setPriceRangeMax(item.getPriceRangeMax());
        // All history rows for the policy are converted into the same request shape as the policy
        // itself.
        List<DiscountMarkupPolicyLog> discountLogAll = discountMarkupPolicyLogMapper.getDiscountLogAll(policyId);
        List<DiscountMarkupPolicyParam> logInfos = new ArrayList<>();
        for (DiscountMarkupPolicyLog discountMarkupPolicyLog : discountLogAll) {
            // This local name hides the class logger inside the loop.
            DiscountMarkupPolicyParam log = new DiscountMarkupPolicyParam();
            BeanUtils.copyProperties(discountMarkupPolicyLog, log);
            log.setCidSite(Arrays.asList(discountMarkupPolicyLog.getCidSite().split(",")));
            log.setRoute(Arrays.asList(discountMarkupPolicyLog.getRoute().split(",")));
            log.setStatus(discountMarkupPolicyLog.getStatus());
            log.setDiscountProductDetails(JSON.parseArray(discountMarkupPolicyLog.getMarkUpDetails(), DiscountProductDetail.class));
            log.setSalesEndDate(discountMarkupPolicyLog.getSalesEndDate());
            log.setSalesStartDate(discountMarkupPolicyLog.getSalesStartDate());
            log.setPriceRangeMin(discountMarkupPolicyLog.getPriceRangeMin());
            log.setPriceRangeMax(discountMarkupPolicyLog.getPriceRangeMax());
            logInfos.add(log);
        }
        policyParam.setLogInfos(logInfos);
        return policyParam;
    }

    private String genPolicyId() {
        return IDGenerator.generateID(prefix);
    }

    /**
     * Publishes the first findAll page of up to 1000 policies to the "policy" topic with tag
     * "discountMarkupPolicy"; any failure is only logged, so deleteBatch still returns normally.
     */
    public void sendMQMessage() {
        try {
            DiscountMarkupPolicyPageReq req = new DiscountMarkupPolicyPageReq();
            req.setPageNum(1);
            req.setPageSize(1000);
            PageInfo<DiscountMarkupPolicyInfo> page = this.findAll(req);
            log.info("DiscountMarkupPolicyInfo send message is {}", JSON.toJSONString(page));
            GeneralMessage message = new GeneralMessage();
            message.setBizValue(page.getList());
            policyProducer.sendMessage("policy", "discountMarkupPolicy", message);
        } catch (Exception e) {
            log.warn("发送DiscountMarkupPolicyInfo消息出现失败，原因:{}", e);
        }
    }
}
