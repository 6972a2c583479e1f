/*
 * Manages payment markup policies: it creates, pages, toggles, updates and deletes rows through
 * the MyBatis-Plus base mapper, and writes an audit log row for each create, status change and
 * update. The entity stores market as a comma-joined string and price ranges as a JSON array. add
 * and update serialize these fields; pageByCondition and findOneByPolicyId split and parse them
 * back into the info and param types. Log rows are built by convertMetaPaymentLogs from entity
 * snapshots, so each one mirrors the policy at the moment of the write. After a batch delete,
 * sendMQMessage reloads up to 1000 policies and publishes them through the policy producer.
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
import com.pribedor.airytrip.dao.PaymentMarkupPolicyLogMapper;
import com.pribedor.airytrip.dao.PaymentMarkupPolicyMapper;
import com.pribedor.airytrip.entity.markUp.PaymentMarkupPolicy;
import com.pribedor.airytrip.entity.markUp.PaymentMarkupPolicyLog;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.PaymentMarkupPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.PaymentMarkupPolicyPageReq;
import com.pribedor.airytrip.pojo.markUp.PaymentMarkupPolicyParam;
import com.pribedor.airytrip.pojo.markUp.PaymentPriceRange;
import com.pribedor.airytrip.service.PaymentMarkupPolicyService;
import com.pribedor.airytrip.service.impl.loginUser.GetLoginUser;
import com.pribedor.airytrip.service.impl.mq.producer.PolicyProducer;
import com.pribedor.airytrip.service.impl.util.IDGenerator;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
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

@Service
public class PaymentMarkupPolicyServiceImpl extends ServiceImpl<PaymentMarkupPolicyMapper, PaymentMarkupPolicy> implements PaymentMarkupPolicyService {

    private static final Logger log = LoggerFactory.getLogger(PaymentMarkupPolicyServiceImpl.class);
    /**
     * Prefix passed to IDGenerator by genPolicyId, so every policy ID created by add is built from
     * it.
     */
    private static final String prefix = "MP";

    @Autowired
    private PolicyProducer policyProducer;

    @Resource
    private PaymentMarkupPolicyLogMapper markupPolicyLogMapper;

    /**
     * Copies matching properties from the info object, then overwrites the fields whose types
     * differ. The status enum becomes its stored value, the market list is joined with commas (for
     * example [A, B] becomes "A,B"), and the price ranges become a JSON array string. Audit fields
     * come from SecurityUtils and the current time. The method is transactional, so a failing log
     * insert also rolls back the policy row. Returns the mapper's affected-row count.
     */
    @Transactional
    public int add(PaymentMarkupPolicyInfo markupPolicyInfo) {
        PaymentMarkupPolicy policy = new PaymentMarkupPolicy();
        BeanUtils.copyProperties(markupPolicyInfo, policy);
        policy.setPolicyId(genPolicyId());
        policy.setStatus(markupPolicyInfo.getStatus().getValue());

        policy.setCreateUserId(SecurityUtils.getUserId());
        policy.setCreateUserName(SecurityUtils.getUserId());
        policy.setCreateTime(LocalDateTime.now());
        policy.setUpdateTime(LocalDateTime.now());
        policy.setUpdateUserId(SecurityUtils.getUserId());
        policy.setUpdateUserName(SecurityUtils.getUserId());
        policy.setMarket(String.join(",", markupPolicyInfo.getMarket()));
        policy.setPaymentPriceRange(JSON.toJSONString(markupPolicyInfo.getPaymentPriceRange()));
        int result = baseMapper.insert(policy);

        // The log is built after the insert, so it copies the policy as stored, including the
        // newly generated policy ID.
        List<PaymentMarkupPolicyLog> discountMarkupPolicyLogList = convertMetaPaymentLogs(Collections.singletonList(policy), "新建");
        markupPolicyLogMapper.MetaPaymentPolicyLogAdd(discountMarkupPolicyLogList);

        return result;
    }

    /**
     * Maps each policy to one log row with the given operation label and keeps the input order; an
     * empty input gives an empty list.
     */
    @NotNull
    private List<PaymentMarkupPolicyLog> convertMetaPaymentLogs(List<PaymentMarkupPolicy> paymentMarkupPolicies, String opStatus) {
        List<PaymentMarkupPolicyLog> adds = new ArrayList<>();
        paymentMarkupPolicies.forEach(dto -> {
            PaymentMarkupPolicyLog am = getMetaPaymentLog(opStatus, dto);
            adds.add(am);
        });
        return adds;
    }

    /**
     * Copies same-named properties from the policy, then gives the log its own dash-free UUID as
     * its key and sets the operation label. Create and update times are taken from the policy, so
     * the log shows when the policy was written, not when the log was built.
     */
    @NotNull
    private PaymentMarkupPolicyLog getMetaPaymentLog(String opStatus, PaymentMarkupPolicy dto) {
        PaymentMarkupPolicyLog am = new PaymentMarkupPolicyLog();
        BeanUtils.copyProperties(dto, am);
        am.setLogId(IdUtil.simpleUUID());
        am.setOperaStatus(opStatus);
        am.setCreateTime(dto.getCreateTime());
        am.setUpdateTime(dto.getUpdateTime());
        return am;
    }

    public PageInfo<PaymentMarkupPolicyInfo> pageByCondition(PaymentMarkupPolicyPageReq req) {
        // PageHelper applies to the next query on this thread, so find must follow directly; the
        // true flag also runs a count so the total is filled.
        Page<PaymentMarkupPolicy> page = PageHelper.startPage(req.getPageNum(), req.getPageSize(), true);
        List<PaymentMarkupPolicy> list = baseMapper.find(req);
        // Each row is converted back: the stored status value becomes a StatusEnum, "A,B" is split
        // into [A, B], and the JSON string is parsed into PaymentPriceRange objects.
        List<PaymentMarkupPolicyInfo> policyInfoList = list.stream().map(item -> {
            PaymentMarkupPolicyInfo policyInfo = new PaymentMarkupPolicyInfo();
            BeanUtils.copyProperties(item, policyInfo);
            policyInfo.setStatus(StatusEnum.fromValue(item.getStatus()));
            policyInfo.setMarket(Arrays.asList(item.getMarket().split(",")));
            policyInfo.setPaymentPriceRange(JSON.parseArray(item.getPaymentPriceRange(), PaymentPriceRange.class));
            return policyInfo;
        }).collect(Collectors.toList());
        // The PageInfo takes its paging and navigation from the Page, and the converted list
        // replaces the queried rows.
        PageInfo<PaymentMarkupPolicyInfo> pageInfo = new PageInfo(page);
        pageInfo.setList(policyInfoList);
        return pageInfo;
    }

    /**
     * Updates the status one ID at a time, then rereads the row to build a log snapshot; an ID
     * with no row after the update is skipped and gets no log. The return value is the size of the
     * input list rather than the number of rows changed, so duplicate or missing IDs are still
     * counted. All the updates and the log insert share one transaction.
     */
    @Transactional
    public int updateOnOff(List<Long> ids, StatusEnum status) {
        List<PaymentMarkupPolicy> list = new ArrayList<>();
        for (Long id : ids) {
            getRandomUser();
            baseMapper.update(null, new LambdaUpdateWrapper<PaymentMarkupPolicy>()
                    .set(PaymentMarkupPolicy::getStatus, status.getValue())
                    .set(PaymentMarkupPolicy::getUpdateUserId, GetLoginUser.getLoginUser().getUserId())
                    .set(PaymentMarkupPolicy::getUpdateUserName, GetLoginUser.getLoginUser().getUserId())
                    .set(PaymentMarkupPolicy::getUpdateTime, LocalDateTime.now())
                    .eq(PaymentMarkupPolicy::getId, id));
            // Reread after the update so the snapshot carries the new status.
            PaymentMarkupPolicy item = baseMapper.selectOne(new LambdaUpdateWrapper<PaymentMarkupPolicy>().eq(PaymentMarkupPolicy::getId, id));
            if (Objects.isNull(item)) {
                continue;
            }
            // The snapshot copies the stored fields but takes the update user and time from the
            // current context at the moment it is built.
            PaymentMarkupPolicy policy = new PaymentMarkupPolicy();
            policy.setPolicyId(item.getPolicyId());
            policy.setMarket(item.getMarket());
            policy.setPassengerNumber(item.getPassengerNumber());
            policy.setPaymentPriceRange(item.getPaymentPriceRange());
            policy.setCurrency(item.getCurrency());
            policy.setStatus(item.getStatus());
            policy.setRemark(item.getRemark());
            policy.setCreateUserId(item.getCreateUserId());
            policy.setCreateUserName(item.getCreateUserName());
            policy.setCreateTime(item.getCreateTime());
            policy.setUpdateUserId(SecurityUtils.getUserId());
            policy.setUpdateUserName(SecurityUtils.getUserId());
            policy.setUpdateTime(LocalDateTime.now());
            list.add(policy);
        }

        List<PaymentMarkupPolicyLog> markupPolicyLogList = convertMetaPaymentLogs(list, "修改状态");
        markupPolicyLogMapper.MetaPaymentPolicyLogAdd(markupPolicyLogList);
        return ids.size();
    }

    /**
     * Loads the existing row and throws UnsupportedOperationException when the ID has none.
     * Properties from the info object then overwrite the loaded row. Status, market and price
     * ranges are converted to their stored forms the same way as in add, and the update user and
     * time are refreshed. The log snapshot is taken from this updated entity within the same
     * transaction.
     */
    @Transactional
    public int update(PaymentMarkupPolicyInfo policyInfo) {
        PaymentMarkupPolicy policy = getById(policyInfo.getId());
        if (ObjectUtils.isEmpty(policy)) {
            throw new UnsupportedOperationException("this policy does not exist");
        }

        BeanUtils.copyProperties(policyInfo, policy);
        policy.setStatus(policyInfo.getStatus().getValue());
        policy.setMarket(String.join(",", policyInfo.getMarket()));
        policy.setPaymentPriceRange(JSON.toJSONString(policyInfo.getPaymentPriceRange()));

        getRandomUser();
        policy.setUpdateTime(LocalDateTime.now());
        policy.setUpdateUserId(SecurityUtils.getUserId());
        policy.setUpdateUserName(SecurityUtils.getUserId());
        int count = baseMapper.updateById(policy);

        List<PaymentMarkupPolicyLog> discountMarkupPolicyLogList = convertMetaPaymentLogs(Collections.singletonList(policy), "修改");
        markupPolicyLogMapper.MetaPaymentPolicyLogAdd(discountMarkupPolicyLogList);

        return count;
    }

    /**
     * Deletes the rows by ID and writes no log rows. It then publishes the remaining policies, and
     * a failed publish is only logged, so the delete stands either way. Returns the input size,
     * not the deleted count.
     */
    public int deleteBatch(List<Long> ids) {
        removeBatchByIds(ids);
        sendMQMessage();

        return ids.size();
    }

    private String genPolicyId() {
        return IDGenerator.generateID(prefix);
    }

    /**
     * Picks one of three fixed entries, using a new Random on each call.
     */
    private static Map.Entry<String, String> getRandomUser() {
        Map<String, String> userMap = new HashMap<>();
        Random random = new Random();

        userMap.put("1", "Tester");
        userMap.put("2", "Admin");
        userMap.put("3", "Anonymous");

        List<Map.Entry<String, String>> entryList = new ArrayList<>(userMap.entrySet());
        int randomIndex = random.nextInt(entryList.size());

        return entryList.get(randomIndex);
    }

    /**
     * Reuses pageByCondition with page 1 and a page size of 1000, so at most 1000 policies go into
     * one message. Any exception from the query or the producer is caught and logged as a warning,
     * so callers never see it.
     */
    public void sendMQMessage() {
        try {
            PaymentMarkupPolicyPageReq req = new PaymentMarkupPolicyPageReq();
            req.setPageNum(1);
            req.setPageSize(1000);
            PageInfo<PaymentMarkupPolicyInfo> page = pageByCondition(req);

            log.info("PaymentMarkupPolicy send message is {}", JSON.toJSONString(page));

            GeneralMessage message = new GeneralMessage();
            // Only the converted list is sent; the paging totals stay out of the message.
            message.setBizValue(page.getList());

            policyProducer.sendMessage("policy", "PaymentMarkupPolicy", message);
        } catch (Exception e) {
            log.warn("发送PaymentMarkupPolicy消息出现失败，原因:{}", e);
        }
    }

    /**
     * Looks up a policy by its business policy ID and returns null when there is none. The row and
     * each of its log rows go through the same conversion as pageByCondition, so "A,B" in a log
     * also becomes [A, B].
     */
    public PaymentMarkupPolicyParam findOneByPolicyId(String policyId) {
        PaymentMarkupPolicy item = baseMapper.selectOne(new LambdaUpdateWrapper<PaymentMarkupPolicy>()
                .eq(PaymentMarkupPolicy::getPolicyId, policyId)
        );

        if (Objects.isNull(item)) {
            return null;
        }


        PaymentMarkupPolicyParam policyParam = new PaymentMarkupPolicyParam();
        BeanUtils.copyProperties(item, policyParam);
        policyParam.setMarket(Arrays.asList(item.getMarket().split(",")));
        policyParam.setStatus(StatusEnum.fromValue(item.getStatus()));
        policyParam.setPaymentPriceRange(JSON.parseArray(item.getPaymentPriceRange(), PaymentPriceRange.class));

        // History entries are returned as param objects, in the order the log mapper gives them.
        List<PaymentMarkupPolicyLog> metaPaymentLogAll = markupPolicyLogMapper.getMetaPaymentLogAll(policyId);
        List<PaymentMarkupPolicyParam> logInfos = new ArrayList<>();

        for (PaymentMarkupPolicyLog paymentMarkupPolicyLog : metaPaymentLogAll) {
            PaymentMarkupPolicyParam log = new PaymentMarkupPolicyParam();
            BeanUtils.copyProperties(paymentMarkupPolicyLog, log);
            log.setMarket(Arrays.asList(paymentMarkupPolicyLog.getMarket().split(",")));
            log.setStatus(StatusEnum.fromValue(paymentMarkupPolicyLog.getStatus()));
            log.setPaymentPriceRange(JSON.parseArray(paymentMarkupPolicyLog.getPaymentPriceRange(), PaymentPriceRange.class));
            logInfos.add(log);
        }

        policyParam.setLogInfos(logInfos);
        return policyParam;
    }

}
