/*
 * Manages markup policies for check-in and seat selection pricing and keeps an audit trail of each
 * change. Reads turn the stored status, service type, price range JSON and range type back into
 * enums and lists, and writes do the reverse. add, update and updateOnOff each run in a
 * transaction that writes the policy change together with log rows built by convertLogs and
 * getLog. deleteBatch removes rows and then publishes the current policy list through
 * PolicyProducer. findOneByPolicyId returns one policy together with its logged history.
 */
package com.pribedor.airytrip.service.impl;

import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.mq.GeneralMessage;
import com.pribedor.airytrip.dao.CheckinMarkupPolicyLogMapper;
import com.pribedor.airytrip.dao.CheckinMarkupPolicyMapper;
import com.pribedor.airytrip.entity.markUp.CheckinMarkupPolicy;
import com.pribedor.airytrip.entity.markUp.CheckinMarkupPolicyLog;
import com.pribedor.airytrip.enums.CheckInPriceRangeTypeEnum;
import com.pribedor.airytrip.enums.CheckInSeatSelectionTypeEnum;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.CheckinMarkupPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.CheckinMarkupPolicyPageReq;
import com.pribedor.airytrip.pojo.markUp.CheckinMarkupPolicyParam;
import com.pribedor.airytrip.pojo.markUp.CheckinPriceRange;
import com.pribedor.airytrip.service.CheckinMarkupPolicyService;
import com.pribedor.airytrip.service.impl.loginUser.GetLoginUser;
import com.pribedor.airytrip.service.impl.mq.producer.PolicyProducer;
import com.pribedor.airytrip.service.impl.util.IDGenerator;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;

/**
 * <p>
 * 值机选座价格组件策略表 服务实现类
 * </p>
 *
 */
@Service
public class CheckinMarkupPolicyServiceImpl extends ServiceImpl<CheckinMarkupPolicyMapper, CheckinMarkupPolicy> implements CheckinMarkupPolicyService {
    private static final Logger log = LoggerFactory.getLogger(CheckinMarkupPolicyServiceImpl.class);

    /**
     * Prefix for generated policyIds, so ids created here start with CK.
     */
    private static final String prefix = "CK";

    @Autowired
    private PolicyProducer policyProducer;

    @Autowired
    private CheckinMarkupPolicyLogMapper checkinMarkupPolicyLogMapper;

    @Override
    public PageInfo<CheckinMarkupPolicyInfo> pageByCondition(CheckinMarkupPolicyPageReq req) {
        // PageHelper limits only the next query on this thread, so baseMapper.find must follow
        // immediately; page then carries the total and paging figures.
        Page<CheckinMarkupPolicyInfo> page = PageHelper.startPage(req.getPageNum(), req.getPageSize());
        List<CheckinMarkupPolicy> list = baseMapper.find(req);
        List<CheckinMarkupPolicyInfo> policyList = list.stream().map(item -> {
            CheckinMarkupPolicyInfo c = new CheckinMarkupPolicyInfo();
            BeanUtils.copyProperties(item, c);
            c.setStatus(StatusEnum.fromValue(item.getStatus()));
            c.setServiceType(CheckInSeatSelectionTypeEnum.fromValue(item.getServiceType()));
            // Each row's price range JSON is parsed into CheckinPriceRange objects, and the stored
            // codes are mapped back to their enums.
            c.setPriceRange(JSON.parseArray(item.getPriceRange(), CheckinPriceRange.class));
            c.setCheckInPriceRangeType(CheckInPriceRangeTypeEnum.fromValue(item.getPriceRangeType()));
            return c;
        }).collect(Collectors.toList());
        PageInfo pageInfo = new PageInfo(page);
        pageInfo.setList(policyList);
        return pageInfo;
    }

    /**
     * 新增
     *
     * @param policyInfo
     * @return
     */
    @Override
    @Transactional
    public int add(CheckinMarkupPolicyInfo policyInfo) {
        // Runs in one transaction, so a failure while inserting the log also rolls back the policy
        // insert.
        CheckinMarkupPolicy policy = new CheckinMarkupPolicy();
        BeanUtils.copyProperties(policyInfo, policy);
        // policyId is always generated here, replacing whatever the property copy brought in from
        // the request.
        policy.setPolicyId(genPolicyId());
        policy.setPriceRange(JSON.toJSONString(policyInfo.getPriceRange()));
        policy.setStatus(policyInfo.getStatus().getValue());
        policy.setServiceType(policyInfo.getServiceType().getStatus());
        policy.setCreateUserId(GetLoginUser.getLoginUser().getUserId());
        policy.setCreateUserName(GetLoginUser.getLoginUser().getUserId());
        policy.setCreateUserId(SecurityUtils.getUserId());
        policy.setCreateUserName(SecurityUtils.getUserId());
        policy.setCreateTime(LocalDateTime.now());
        policy.setUpdateUserId(SecurityUtils.getUserId());
        policy.setUpdateUserName(SecurityUtils.getUserId());
        policy.setUpdateTime(LocalDateTime.now());
        // Status, service type and range type are stored as codes, so all three must be non-null
        // in the request or the call fails before the insert.
        policy.setPriceRangeType(policyInfo.getCheckInPriceRangeType().getStatus());
        int result = baseMapper.insert(policy);
        // 记录日志
        List<CheckinMarkupPolicyLog> checkinMarkupPolicyLogs = convertLogs(Collections.singletonList(policy), "新建");
        checkinMarkupPolicyLogMapper.policyLogAdd(checkinMarkupPolicyLogs);
        return result;
    }

    @NotNull
    private List<CheckinMarkupPolicyLog> convertLogs(List<CheckinMarkupPolicy> checkinMarkupPolicies, String opStatus) {
        List<CheckinMarkupPolicyLog> adds = new ArrayList<>();
        checkinMarkupPolicies.forEach(dto -> {
            CheckinMarkupPolicyLog am = getLog(opStatus, dto);
            adds.add(am);
        });
        return adds;
    }

    @NotNull
    private CheckinMarkupPolicyLog getLog(String opStatus, CheckinMarkupPolicy dto) {
        // Every compatible property of the policy is copied, including status, price range and
        // updater fields. The log then gets its own dashless 32-character UUID as logId, plus the
        // given operation label.
        CheckinMarkupPolicyLog am = new CheckinMarkupPolicyLog();
        BeanUtils.copyProperties(dto, am);
        am.setLogId(IdUtil.simpleUUID());
        am.setOperaStatus(opStatus);
        am.setUpdateTime(dto.getUpdateTime());
        return am;
    }

    /**
     * 修改
     *
     * @param policyInfo
     * @return
     */
    @Override
    @Transactional
    public int update(CheckinMarkupPolicyInfo policyInfo) {
        // Throws UnsupportedOperationException when no row has the given id, so nothing is written
        // or logged.
        CheckinMarkupPolicy policy = this.getById(policyInfo.getId());
        if (ObjectUtils.isEmpty(policy)) {
            throw new UnsupportedOperationException("this policy does not exist");
        }
        BeanUtils.copyProperties(policyInfo, policy);
        policy.setPriceRange(JSON.toJSONString(policyInfo.getPriceRange()));
        policy.setStatus(policyInfo.getStatus().getValue());
        policy.setServiceType(policyInfo.getServiceType().getStatus());
        // Only the updater fields and the update time are refreshed here; the creator fields are
        // not touched by this method.
        policy.setUpdateTime(LocalDateTime.now());
        policy.setUpdateUserId(SecurityUtils.getUserId());
        policy.setUpdateUserName(SecurityUtils.getUserId());
        policy.setPriceRangeType(policyInfo.getCheckInPriceRangeType().getStatus());
        // updateById writes the merged entity, and its count is returned after the log insert.
        int result = baseMapper.updateById(policy);
        // 记录日志
        List<CheckinMarkupPolicyLog> checkinMarkupPolicyLogs = convertLogs(Collections.singletonList(policy), "修改");
        checkinMarkupPolicyLogMapper.policyLogAdd(checkinMarkupPolicyLogs);
        return result;
    }

    /**
     * 修改状态
     *
     * @param ids
     * @param status
     * @return
     */
    @Override
    @Transactional
    public int updateOnOff(List<Long> ids, StatusEnum status) {
        List<CheckinMarkupPolicy> list = new ArrayList<>();
        for (Long id : ids) {
            // The current row is read first for two reasons: ids with no row are skipped with no
            // update and no log, and the log snapshot can keep the original creator fields.
            CheckinMarkupPolicy oldPolicy = baseMapper.selectOne(new QueryWrapper<CheckinMarkupPolicy>().eq("id", String.valueOf(id)));
            if (Objects.isNull(oldPolicy)) {
                continue;
            }
            // Only status, updater and update time change in the database row.
            baseMapper.update(null,new LambdaUpdateWrapper<CheckinMarkupPolicy>()
                    .set(CheckinMarkupPolicy::getStatus,status.getValue())
                    .set(CheckinMarkupPolicy::getUpdateUserId,SecurityUtils.getUserId())
                    .set(CheckinMarkupPolicy::getUpdateUserName,SecurityUtils.getUserId())
                    .set(CheckinMarkupPolicy::getUpdateTime,LocalDateTime.now())
                    .eq(CheckinMarkupPolicy::getId,id));
            // The log snapshot is a copy of the old row carrying the new status and the current
            // updater, so the log records the state after the change.
            CheckinMarkupPolicy checkinMarkupPolicy = new CheckinMarkupPolicy();
            BeanUtils.copyProperties(oldPolicy,checkinMarkupPolicy);
            checkinMarkupPolicy.setPolicyId(oldPolicy.getPolicyId());
            checkinMarkupPolicy.setStatus(status.getValue());
            checkinMarkupPolicy.setUpdateUserId(GetLoginUser.getLoginUser().getUserId());
            checkinMarkupPolicy.setUpdateUserName(GetLoginUser.getLoginUser().getUserId());
            checkinMarkupPolicy.setUpdateTime(LocalDateTime.now());
            checkinMarkupPolicy.setCreateTime(oldPolicy.getCreateTime());
            checkinMarkupPolicy.setCreateUserId(oldPolicy.getCreateUserId());
            checkinMarkupPolicy.setCreateUserName(oldPolicy.getCreateUserName());
            list.add(checkinMarkupPolicy);
        }
        // 记录日志
        List<CheckinMarkupPolicyLog> checkinMarkupPolicyLogs = convertLogs(list, "修改状态");
        checkinMarkupPolicyLogMapper.policyLogAdd(checkinMarkupPolicyLogs);
        // Counts every id passed in, including skipped ones. For ids [1, 2] where only 1 exists,
        // one log row is written but 2 is returned.
        return ids.size();
    }

    /**
     * 批量删除
     *
     * @param ids
     * @return
     */
    @Override
    public int deleteBatch(List<Long> ids) {
        // Not transactional: rows are removed first and the snapshot is published afterwards. A
        // publishing failure is only logged, so the deletion stands.
        removeBatchByIds(ids);
        sendMQMessage();
        return ids.size();
    }

    private String genPolicyId() {
        return IDGenerator.generateID(prefix);
    }

    /**
     * Publishes the first page of pageByCondition with size 1000 and no other request fields set.
     * With 1500 matching policies, 500 would be left out of the message.
     */
    public void sendMQMessage() {
        try {
            CheckinMarkupPolicyPageReq req = new CheckinMarkupPolicyPageReq();
            req.setPageNum(1);
            req.setPageSize(1000);
            PageInfo<CheckinMarkupPolicyInfo> page = pageByCondition(req);
            log.info("CheckinMarkupPolicy send message is {}", JSON.toJSONString(page));
            GeneralMessage message = new GeneralMessage();
            message.setBizValue(page.getList());
            policyProducer.sendMessage("policy", "checkinMarkupPolicy", message);
        } catch (Exception e) {
            // Any exception is caught and logged as a warning, so callers such as deleteBatch
            // never see a publishing failure.
            log.warn("发送checkinMarkupPolicy消息出现失败，原因:{}", e);
        }
    }

    @Override
    public CheckinMarkupPolicyParam findOneByPolicyId(String policyId) {
        // The wrapper is used only for its eq condition on policyId; null is returned when no
        // policy matches.
        CheckinMarkupPolicy item = baseMapper.selectOne(new LambdaUpdateWrapper<CheckinMarkupPolicy>()
                .eq(CheckinMarkupPolicy::getPolicyId, policyId));
        if (Objects.isNull(item)) {
            return null;
        }
        CheckinMarkupPolicyParam policyParam = new CheckinMarkupPolicyParam();
        BeanUtils.copyProperties(item, policyParam);
        // Stored codes and the price range JSON become enums and a CheckinPriceRange list on the
        // result.
        policyParam.setStatus(StatusEnum.fromValue(item.getStatus()));
        policyParam.setServiceType(CheckInSeatSelectionTypeEnum.fromValue(item.getServiceType()));
        policyParam.setPriceRange(JSON.parseArray(item.getPriceRange(), CheckinPriceRange.class));

        // Each log row for this policyId becomes its own CheckinMarkupPolicyParam, with the same
        // conversions, in the order the log mapper returns them. Inside the loop, the local
        // variable named log hides the class logger.
        List<CheckinMarkupPolicyLog> logAll = checkinMarkupPolicyLogMapper.getLogAll(policyId);
        List<CheckinMarkupPolicyParam> logInfos = new ArrayList<>();
        for(CheckinMarkupPolicyLog checkinMarkupPolicyLog : logAll){
            CheckinMarkupPolicyParam log = new CheckinMarkupPolicyParam();
            BeanUtils.copyProperties(checkinMarkupPolicyLog,log);
            log.setStatus(StatusEnum.fromValue(checkinMarkupPolicyLog.getStatus()));
            log.setServiceType(CheckInSeatSelectionTypeEnum.fromValue(checkinMarkupPolicyLog.getServiceType()));
            log.setPriceRange(JSON.parseArray(checkinMarkupPolicyLog.getPriceRange(), CheckinPriceRange.class));
            logInfos.add(log);
        }
        policyParam.setLogInfos(logInfos);
        return policyParam;
    }
}
