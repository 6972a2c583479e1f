/*
 * Stores and maintains meta markup policies, converting between the request/response shape and the
 * stored row. The request/response shape holds market as a list, price ranges as objects and
 * status as an enum; the row holds a comma-joined market string, JSON price-range text and a
 * status value. Add, update and status changes run in transactions and append one snapshot per
 * changed policy to a log table through the log mapper, tagged with an operation label. Batch
 * delete instead re-reads up to 1000 policies through pageByCondition and publishes them with the
 * policy producer. Single lookup by policy id returns the policy together with its logged history
 * in the same converted shape.
 */
package com.pribedor.airytrip.service.impl;

import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.mq.GeneralMessage;
import com.pribedor.airytrip.dao.MetaMarkupPolicyLogMapper;
import com.pribedor.airytrip.dao.MetaMarkupPolicyMapper;
import com.pribedor.airytrip.entity.markUp.MetaMarkupPolicy;
import com.pribedor.airytrip.entity.markUp.MetaMarkupPolicyLog;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.MetaMarkupPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.MetaMarkupPolicyPageReq;
import com.pribedor.airytrip.pojo.markUp.MetaMarkupPolicyParam;
import com.pribedor.airytrip.pojo.markUp.PaymentPriceRange;
import com.pribedor.airytrip.service.MetaMarkupPolicyService;
import com.pribedor.airytrip.service.impl.loginUser.GetLoginUser;
import com.pribedor.airytrip.service.impl.mq.producer.PolicyProducer;
import com.pribedor.airytrip.service.impl.util.IDGenerator;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;

import java.time.LocalDateTime;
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

@Service
public class MetaMarkupPolicyServiceImpl extends ServiceImpl<MetaMarkupPolicyMapper, MetaMarkupPolicy> implements MetaMarkupPolicyService {
    private static final Logger log = LoggerFactory.getLogger(MetaMarkupPolicyServiceImpl.class);

    /**
     * Passed to IDGenerator.generateID by genPolicyId for every new policy.
     */
    private static final String prefix = "MP";

    /**
     * Used only by sendMQMessage, which deleteBatch calls after removing rows.
     */
    @Autowired
    private PolicyProducer policyProducer;

    /**
     * Log table mapper: add, update and updateOnOff append snapshots to it, and findOneByPolicyId
     * reads the history back.
     */
    @Resource
    private MetaMarkupPolicyLogMapper markupPolicyLogMapper;

    @Transactional
    @Override
    public int add(MetaMarkupPolicyInfo markupPolicyInfo) {
        // Copy matching properties first, then overwrite the fields whose types differ between
        // request and row. For example, market ["US","CA"] becomes "US,CA", and the price-range
        // list becomes its JSON text.
        MetaMarkupPolicy policy = new MetaMarkupPolicy();
        BeanUtils.copyProperties(markupPolicyInfo, policy);
        policy.setPolicyId(genPolicyId());
        policy.setStatus(markupPolicyInfo.getStatus().getValue());
        policy.setCreateUserId(GetLoginUser.getLoginUser().getUserId());
        policy.setCreateUserName(GetLoginUser.getLoginUser().getUserId());
        policy.setCreateTime(LocalDateTime.now());
        policy.setUpdateTime(LocalDateTime.now());
        policy.setUpdateUserId(SecurityUtils.getUserId());
        policy.setUpdateUserName(SecurityUtils.getUserId());
        policy.setMarket(String.join(",",markupPolicyInfo.getMarket()));
        policy.setMetaPriceRange(JSON.toJSONString(markupPolicyInfo.getMetaPriceRange()));
        // The log snapshot below is built from this same policy object after the insert, so it
        // records the values just written.
        int result = baseMapper.insert(policy);

        // One log row tagged with the create label; it is written in the same transaction as the
        // insert.
        List<MetaMarkupPolicyLog> discountMarkupPolicyLogList = convertMetaPaymentLogs(Collections.singletonList(policy), "新建");
        markupPolicyLogMapper.MetaPaymentPolicyLogAdd(discountMarkupPolicyLogList);
        return result;
    }

    @NotNull
    private List<MetaMarkupPolicyLog> convertMetaPaymentLogs(List<MetaMarkupPolicy> metaMarkupPolicies, String opStatus) {
        // Produces one log entry per policy, in input order; an empty input yields an empty list.
        List<MetaMarkupPolicyLog> adds = new ArrayList<>();
        metaMarkupPolicies.forEach(dto -> {
            MetaMarkupPolicyLog am = getMetaPaymentLog(opStatus, dto);
            adds.add(am);
        });
        return adds;
    }

    @NotNull
    private MetaMarkupPolicyLog getMetaPaymentLog(String opStatus, MetaMarkupPolicy dto) {
        // Copies every same-named property, then gives the entry its own random 32-character hex
        // id so log rows never reuse the policy id. The operation label records which action
        // produced the snapshot.
        MetaMarkupPolicyLog am = new MetaMarkupPolicyLog();
        BeanUtils.copyProperties(dto, am);
        am.setLogId(IdUtil.simpleUUID());
        am.setOperaStatus(opStatus);
        am.setCreateTime(dto.getCreateTime());
        am.setUpdateTime(dto.getUpdateTime());
        return am;
    }

    @Override
    public PageInfo<MetaMarkupPolicyInfo> pageByCondition(MetaMarkupPolicyPageReq req) {
        // PageHelper attaches paging to the next mapper query on this thread, so baseMapper.find
        // must follow directly. The true flag also runs a count, so the returned Page carries the
        // total.
        Page<MetaMarkupPolicy> page = PageHelper.startPage(req.getPageNum(), req.getPageSize(), true);
        List<MetaMarkupPolicy> list = baseMapper.find(req);
        List<MetaMarkupPolicyInfo> policyInfoList = list.stream().map(item -> {
            MetaMarkupPolicyInfo policyInfo = new MetaMarkupPolicyInfo();
            BeanUtils.copyProperties(item, policyInfo);
            policyInfo.setStatus(StatusEnum.fromValue(item.getStatus()));
            // Reverses the comma join done on write, so "US,CA" comes back as ["US","CA"].
            policyInfo.setMarket(Arrays.asList(item.getMarket().split(",")));
            policyInfo.setMetaPriceRange(JSON.parseArray(item.getMetaPriceRange(), PaymentPriceRange.class));
            return policyInfo;
        }).collect(Collectors.toList());
        // Building PageInfo from the Page keeps the page number and totals; only its item list is
        // replaced with the converted objects.
        PageInfo<MetaMarkupPolicyInfo> pageInfo = new PageInfo(page);
        pageInfo.setList(policyInfoList);
        return pageInfo;
    }

    @Transactional
    @Override
    public int updateOnOff(List<Long> ids, StatusEnum status) {
        // For each id, updates status and audit fields and then re-reads the row, so the log
        // snapshot shows the new status. Ids with no row are skipped for logging but still counted
        // in the returned ids.size().
        List<MetaMarkupPolicy> list=new ArrayList<MetaMarkupPolicy>();

        for (Long id : ids) {
            baseMapper.update(null,new LambdaUpdateWrapper<MetaMarkupPolicy>()
                    .set(MetaMarkupPolicy::getStatus, status.getValue())
                    .set(MetaMarkupPolicy::getUpdateUserId, SecurityUtils.getUserId())
                    .set(MetaMarkupPolicy::getUpdateUserName, SecurityUtils.getUserId())
                    .set(MetaMarkupPolicy::getUpdateTime, LocalDateTime.now())
                    .eq(MetaMarkupPolicy::getId, id));

            // The update wrapper here serves only as a where-clause on id for the select.
            MetaMarkupPolicy item = baseMapper.selectOne(new LambdaUpdateWrapper<MetaMarkupPolicy>()
                    .eq(MetaMarkupPolicy::getId, id));
            if (Objects.isNull(item)) {
                continue;
            }
            // Builds the snapshot field by field rather than copying, stamping the current user
            // and time as the updater.
            MetaMarkupPolicy policy=new MetaMarkupPolicy();
            policy.setPolicyId(item.getPolicyId());
            policy.setMarket(item.getMarket());
            policy.setPassengerNumber(item.getPassengerNumber());
            policy.setMetaPriceRange(item.getMetaPriceRange());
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

        // All snapshots are inserted in one batch after the loop, inside the method's transaction.
        List<MetaMarkupPolicyLog> markupPolicyLogList = convertMetaPaymentLogs(list, "修改状态");
        markupPolicyLogMapper.MetaPaymentPolicyLogAdd(markupPolicyLogList);

        return ids.size();
    }


    @Transactional
    @Override
    public int update(MetaMarkupPolicyInfo policyInfo) {
        // Fails with UnsupportedOperationException when no row has the given id, before anything
        // is written or logged.
        MetaMarkupPolicy policy = this.getById(policyInfo.getId());
        if (ObjectUtils.isEmpty(policy)) {
            throw new UnsupportedOperationException("this policy does not exist");
        }
        // Spring's copy also carries null values, so any matching field left null in the request
        // replaces the stored value. Status, market and price range are then re-set because their
        // types differ from the row's.
        BeanUtils.copyProperties(policyInfo, policy);
        policy.setStatus(policyInfo.getStatus().getValue());
        policy.setMarket(String.join(",",policyInfo.getMarket()));
        policy.setMetaPriceRange(JSON.toJSONString(policyInfo.getMetaPriceRange()));
        policy.setUpdateTime(LocalDateTime.now());
        policy.setUpdateUserId(SecurityUtils.getUserId());
        policy.setUpdateUserName(SecurityUtils.getUserId());
        // count is the number of rows updateById changed; the log entry is written regardless of
        // it.
        int count = baseMapper.updateById(policy);

        List<MetaMarkupPolicyLog> discountMarkupPolicyLogList = convertMetaPaymentLogs(Collections.singletonList(policy), "修改");
        markupPolicyLogMapper.MetaPaymentPolicyLogAdd(discountMarkupPolicyLogList);
        return count;
    }

    @Override
    public int deleteBatch(List<Long> ids) {
        this.removeBatchByIds(ids);
        sendMQMessage();
        return ids.size();
    }

    // Policy IDs start with the "MP" prefix
    private String genPolicyId() {
        return IDGenerator.generateID(prefix);
    }

    @Override
    public void sendMQMessage() {
        // Sends the first page of up to 1000 policies, using a request with no other fields set.
        // Any exception is caught and logged as a warning, so a failed send never undoes or
        // interrupts deleteBatch.
        try {
            MetaMarkupPolicyPageReq req = new MetaMarkupPolicyPageReq();
            req.setPageNum(1);
            req.setPageSize(1000);
            PageInfo<MetaMarkupPolicyInfo> page = this.pageByCondition(req);
            log.info("MetaMarkupPolicy send message is {}", JSON.toJSONString(page));
            GeneralMessage message = new GeneralMessage();
            message.setBizValue(page.getList());
            // Sent with the keys "policy" and "metaMarkupPolicy"; the message body is the
            // converted policy list.
            policyProducer.sendMessage("policy", "metaMarkupPolicy", message);
        } catch (Exception e) {
            log.warn("发送metaMarkupPolicy消息出现失败，原因:{}", e);
        }
    }

    @Override
    public MetaMarkupPolicyParam findOneByPolicyId(String policyId) {

        // Returns null when no row has this policy id. The conversion mirrors pageByCondition.
        MetaMarkupPolicy item = baseMapper.selectOne(new LambdaUpdateWrapper<MetaMarkupPolicy>()
                .eq(MetaMarkupPolicy::getPolicyId,policyId));
        if (Objects.isNull(item)){
            return null;
        }
        MetaMarkupPolicyParam policyParam = new MetaMarkupPolicyParam();
        BeanUtils.copyProperties(item, policyParam);
        policyParam.setMarket(Arrays.asList(item.getMarket().split(",")));
        policyParam.setStatus(StatusEnum.fromValue(item.getStatus()));
        policyParam.setMetaPriceRange(JSON.parseArray(item.getMetaPriceRange(), PaymentPriceRange.class));

        // Each logged snapshot is converted the same way as the current policy and attached as its
        // history.
        List<MetaMarkupPolicyLog> metaPaymentLogAll = markupPolicyLogMapper.getMetaPaymentLogAll(policyId);
        List<MetaMarkupPolicyParam>logInfos=new ArrayList<>();
        for (MetaMarkupPolicyLog metaMarkupPolicyLog : metaPaymentLogAll) {
            // This local named log hides the class logger inside the loop.
            MetaMarkupPolicyParam log = new MetaMarkupPolicyParam();
            BeanUtils.copyProperties(metaMarkupPolicyLog,log);
            log.setMarket(Arrays.asList(metaMarkupPolicyLog.getMarket().split(",")));
            log.setStatus(StatusEnum.fromValue(metaMarkupPolicyLog.getStatus()));
            log.setMetaPriceRange(JSON.parseArray(metaMarkupPolicyLog.getMetaPriceRange(), PaymentPriceRange.class));

            logInfos.add(log);
        }
        policyParam.setLogInfos(logInfos);
        return policyParam;
    }

}
