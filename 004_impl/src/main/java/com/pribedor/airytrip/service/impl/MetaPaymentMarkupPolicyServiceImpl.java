/*
 * Keeps payment markup policies in the database and writes a log snapshot row for each create,
 * edit and status change. Writes turn the incoming info object into the entity: the market list
 * becomes one comma-joined string and both price-range lists become JSON text. Reads turn these
 * back with the same separator and parser. A batch delete removes rows, then publishes the first
 * page of up to 1000 policies through the policy producer. A lookup by policy id returns the
 * policy together with its whole log history, converted the same way.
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
import com.pribedor.airytrip.dao.MetaPaymentMarkupPolicyLogMapper;
import com.pribedor.airytrip.dao.MetaPaymentMarkupPolicyMapper;
import com.pribedor.airytrip.entity.markUp.MetaPaymentMarkupPolicy;
import com.pribedor.airytrip.entity.markUp.MetaPaymentMarkupPolicyLog;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.MetaPaymentMarkupPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.MetaPaymentMarkupPolicyPageReq;
import com.pribedor.airytrip.pojo.markUp.MetaPaymentMarkupPolicyParam;
import com.pribedor.airytrip.pojo.markUp.PaymentPriceRange;
import com.pribedor.airytrip.service.MetaPaymentMarkupPolicyService;
import com.pribedor.airytrip.service.impl.loginUser.GetLoginUser;
import com.pribedor.airytrip.service.impl.mq.producer.PolicyProducer;
import com.pribedor.airytrip.service.impl.util.IDGenerator;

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
public class MetaPaymentMarkupPolicyServiceImpl extends ServiceImpl<MetaPaymentMarkupPolicyMapper, MetaPaymentMarkupPolicy> implements MetaPaymentMarkupPolicyService {
    private static final Logger log = LoggerFactory.getLogger(MetaPaymentMarkupPolicyServiceImpl.class);

    /**
     * Prefix handed to IDGenerator for every generated business policy id.
     */
    private static final String prefix = "MP";
    @Autowired
    private PolicyProducer policyProducer;
    /**
     * Receives the snapshot rows; add, update and updateOnOff all write to it after their main
     * change.
     */
    @Resource
    private MetaPaymentMarkupPolicyLogMapper markupPolicyLogMapper;

    /**
     * Copies the matching bean properties first, then overrides the fields whose types differ
     * between info and entity. The row and its log are written in one transaction, so a runtime
     * failure in the log insert also rolls back the policy insert. Status and market must be
     * non-null here, or getValue and String.join throw NullPointerException.
     */
    @Transactional
    @Override
    public int add(MetaPaymentMarkupPolicyInfo markupPolicyInfo) {
        MetaPaymentMarkupPolicy policy = new MetaPaymentMarkupPolicy();
        BeanUtils.copyProperties(markupPolicyInfo, policy);
        policy.setPolicyId(genPolicyId());
        policy.setStatus(markupPolicyInfo.getStatus().getValue());

        policy.setCreateUserId(GetLoginUser.getLoginUser().getUserId());
        policy.setCreateUserName(GetLoginUser.getLoginUser().getUserId());
        policy.setCreateTime(LocalDateTime.now());

        policy.setUpdateTime(LocalDateTime.now());
        policy.setUpdateUserId(GetLoginUser.getLoginUser().getUserId());
        policy.setUpdateUserName(GetLoginUser.getLoginUser().getUserId());

        // Example: market ["US","GB"] is stored as "US,GB"; pageByCondition and findOneByPolicyId
        // split it back on the comma.
        policy.setMarket(String.join(",", markupPolicyInfo.getMarket()));
        // Ranges are stored as JSON arrays so readers can rebuild them with JSON.parseArray as
        // PaymentPriceRange lists.
        policy.setMetaPriceRange(JSON.toJSONString(markupPolicyInfo.getMetaPriceRange()));
        policy.setPaymentPriceRange(JSON.toJSONString(markupPolicyInfo.getPaymentPriceRange()));

        int result = baseMapper.insert(policy);

        //保存日志
        List<MetaPaymentMarkupPolicyLog> discountMarkupPolicyLogList = convertMetaPaymentLogs(Collections.singletonList(policy), "新建");
        markupPolicyLogMapper.MetaPaymentPolicyLogAdd(discountMarkupPolicyLogList);

        return result;
    }

    /**
     * Builds one log per policy in input order, each tagged with the same operation label; an
     * empty input gives an empty list.
     */
    @NotNull
    private List<MetaPaymentMarkupPolicyLog> convertMetaPaymentLogs(List<MetaPaymentMarkupPolicy> metaPaymentMarkupPolicies, String opStatus) {
        List<MetaPaymentMarkupPolicyLog> adds = new ArrayList<>();
        metaPaymentMarkupPolicies.forEach(dto -> {
            MetaPaymentMarkupPolicyLog am = getMetaPaymentLog(opStatus, dto);

            adds.add(am);
        });
        return adds;
    }

    /**
     * Copies every matching property from the policy and gives the row its own simpleUUID log id,
     * so repeated snapshots of one policy never share a key.
     */
    @NotNull
    private MetaPaymentMarkupPolicyLog getMetaPaymentLog(String opStatus, MetaPaymentMarkupPolicy dto) {
        MetaPaymentMarkupPolicyLog am = new MetaPaymentMarkupPolicyLog();
        BeanUtils.copyProperties(dto, am);
        am.setLogId(IdUtil.simpleUUID());
        am.setOperaStatus(opStatus);
        am.setCreateTime(dto.getCreateTime());
        am.setUpdateTime(dto.getUpdateTime());
        return am;
    }

    @Override
    public PageInfo<MetaPaymentMarkupPolicyInfo> pageByCondition(MetaPaymentMarkupPolicyPageReq req) {
        // startPage must come directly before find, because PageHelper pages only the next query.
        // The totals and navigation are read from this Page.
        Page<MetaPaymentMarkupPolicy> page = PageHelper.startPage(req.getPageNum(), req.getPageSize(), true);

        // The whole request is passed to find as the filter; this is the query that startPage
        // pages.
        List<MetaPaymentMarkupPolicy> list = baseMapper.find(req);
        List<MetaPaymentMarkupPolicyInfo> policyInfoList = list.stream().map(item -> {
            MetaPaymentMarkupPolicyInfo policyInfo = new MetaPaymentMarkupPolicyInfo();
            BeanUtils.copyProperties(item, policyInfo);
            policyInfo.setStatus(StatusEnum.fromValue(item.getStatus()));
            // Reverses the comma join made on write, e.g. "US,GB" gives ["US","GB"].
            policyInfo.setMarket(Arrays.asList(item.getMarket().split(",")));
            policyInfo.setMetaPriceRange(JSON.parseArray(item.getMetaPriceRange(), PaymentPriceRange.class));
            policyInfo.setPaymentPriceRange(JSON.parseArray(item.getPaymentPriceRange(), PaymentPriceRange.class));

            return policyInfo;
        }).collect(Collectors.toList());

        // PageInfo is built from the Page so totals come from the paged query; only its list is
        // swapped for the converted objects.
        PageInfo<MetaPaymentMarkupPolicyInfo> pageInfo = new PageInfo(page);
        pageInfo.setList(policyInfoList);
        return pageInfo;
    }

    /**
     * For each id, reads the current row, updates status and update-audit columns, and builds a
     * snapshot; all snapshots are logged in one batch after the loop. The returned count is
     * ids.size(), skipped ids included.
     */
    @Transactional
    @Override
    public int updateOnOff(List<Long> ids, StatusEnum status) {
        List<MetaPaymentMarkupPolicy> list = new ArrayList<>();
        for (Long id : ids) {
            getRandomUser();
            QueryWrapper<MetaPaymentMarkupPolicy> policy = new QueryWrapper<>();
            // The old row is read so the log snapshot keeps its other fields. An unknown id is
            // skipped.
            MetaPaymentMarkupPolicy oldPolicy = baseMapper.selectOne(policy.eq("id", String.valueOf(id)));
            if (Objects.isNull(oldPolicy)) {
                continue;
            }

            // With a null entity, only the columns named in set change, on the row whose id
            // matches.
            baseMapper.update(null, new LambdaUpdateWrapper<MetaPaymentMarkupPolicy>()
                            .set(MetaPaymentMarkupPolicy::getStatus, status.getValue())
                            .set(MetaPaymentMarkupPolicy::getUpdateUserId, GetLoginUser.getLoginUser().getUserId())
                            .set(MetaPaymentMarkupPolicy::getUpdateUserName, GetLoginUser.getLoginUser().getUserId())
                            .set(MetaPaymentMarkupPolicy::getUpdateTime, LocalDateTime.now())
                            .eq(MetaPaymentMarkupPolicy::getId, id));
            //记录开关日志

            MetaPaymentMarkupPolicy policy1 = new MetaPaymentMarkupPolicy();
            // The snapshot starts from the old row and takes the new status and update audit
            // values, so the log matches what was just written while create fields stay as stored.
            BeanUtils.copyProperties(oldPolicy, policy1);
            policy1.setStatus(status.getValue());
            policy1.setUpdateUserId(GetLoginUser.getLoginUser().getUserId());
            policy1.setUpdateUserName(GetLoginUser.getLoginUser().getUserId());
            policy1.setUpdateTime(LocalDateTime.now());
            policy1.setCreateTime(oldPolicy.getCreateTime());
            policy1.setCreateUserId(oldPolicy.getCreateUserId());
            policy1.setCreateUserName(oldPolicy.getCreateUserName());
            list.add(policy1);
        }
        List<MetaPaymentMarkupPolicyLog> markupPolicyLogList = convertMetaPaymentLogs(list, "修改状态");
        markupPolicyLogMapper.MetaPaymentPolicyLogAdd(markupPolicyLogList);
        return ids.size();
    }


    /**
     * Loads the row by id and throws UnsupportedOperationException if it is missing. Then it
     * copies the info over it, re-encodes market and ranges, stamps the update audit fields, saves
     * by id and logs one snapshot.
     */
    @Transactional
    @Override
    public int update(MetaPaymentMarkupPolicyInfo policyInfo) {
        MetaPaymentMarkupPolicy policy = this.getById(policyInfo.getId());
        if (ObjectUtils.isEmpty(policy)){
            throw new UnsupportedOperationException("this policy does not exist");
        }
        // Properties with matching names are copied over the loaded row. Fields the info type
        // lacks keep their stored values.
        BeanUtils.copyProperties(policyInfo, policy);
        policy.setStatus(policyInfo.getStatus().getValue());

        policy.setMarket(String.join(",", policyInfo.getMarket()));
        policy.setMetaPriceRange(JSON.toJSONString(policyInfo.getMetaPriceRange()));
        policy.setPaymentPriceRange(JSON.toJSONString(policyInfo.getPaymentPriceRange()));
        getRandomUser();
        policy.setUpdateTime(LocalDateTime.now());
        policy.setUpdateUserId(GetLoginUser.getLoginUser().getUserId());
        policy.setUpdateUserName(GetLoginUser.getLoginUser().getUserId());

        int count = baseMapper.updateById(policy);

        //保存日志
        List<MetaPaymentMarkupPolicyLog> discountMarkupPolicyLogList = convertMetaPaymentLogs(Collections.singletonList(policy), "修改");
        markupPolicyLogMapper.MetaPaymentPolicyLogAdd(discountMarkupPolicyLogList);


        return count;
    }

    /**
     * Removes the rows and then pushes the refreshed policy list. Messaging errors are caught
     * inside sendMQMessage, so they never undo the delete. The result is ids.size(), not the
     * number of rows removed.
     */
    @Override
    public int deleteBatch(List<Long> ids) {
        removeBatchByIds(ids);

        sendMQMessage();

        return ids.size();
    }

    private String genPolicyId() {
        return IDGenerator.generateID(prefix);
    }


    /**
     * Builds a three-entry map and returns one entry at a uniformly random index from 0 to 2,
     * using a new Random each call.
     */
    private static Map.Entry<String, String> getRandomUser() {
        Map<String, String> userMap = new HashMap<>();
        Random random = new Random();
        userMap.put("1", "Jordan");
        userMap.put("2", "Admin");
        userMap.put("3", "Anonymous");

        List<Map.Entry<String, String>> entryList = new ArrayList<>(userMap.entrySet());
        int randomIndex = random.nextInt(entryList.size());

        return entryList.get(randomIndex);
    }

    /**
     * Reuses pageByCondition with only page 1 and size 1000 set, so at most 1000 policies are sent
     * in one message. Any exception, from the query or the producer, is logged at warn level and
     * not rethrown.
     */
    @Override
    public void sendMQMessage() {
        try {
            MetaPaymentMarkupPolicyPageReq req = new MetaPaymentMarkupPolicyPageReq();
            req.setPageNum(1);
            req.setPageSize(1000);

            PageInfo<MetaPaymentMarkupPolicyInfo> page = this.pageByCondition(req);
            log.info("MetaPaymentMarkupPolicy send message is {}", JSON.toJSONString(page));
            GeneralMessage message = new GeneralMessage();
            message.setBizValue(page.getList());
            // The converted policy list becomes the message body and is sent under the keys
            // "policy" and "metaPaymentMarkupPolicy".
            policyProducer.sendMessage("policy", "metaPaymentMarkupPolicy", message);
        } catch (Exception e) {
            log.warn("发送metaPaymentMarkupPolicy消息出现失败，原因:{}", e);
        }
    }

    @Override
    public MetaPaymentMarkupPolicyParam findOneByPolicyId(String policyId) {
        // The update wrapper is used here only for its where clause, matching the business policy
        // id rather than the numeric id.
        MetaPaymentMarkupPolicy item = baseMapper.selectOne(new LambdaUpdateWrapper<MetaPaymentMarkupPolicy>().eq(MetaPaymentMarkupPolicy::getPolicyId, policyId));
        if(Objects.isNull(item)){
            return null;
        }

        MetaPaymentMarkupPolicyParam policyParam = new MetaPaymentMarkupPolicyParam();
        BeanUtils.copyProperties(item, policyParam);
        policyParam.setMarket(Arrays.asList(item.getMarket().split(",")));
        policyParam.setStatus(StatusEnum.fromValue(item.getStatus()));
        policyParam.setMetaPriceRange(JSON.parseArray(item.getMetaPriceRange(),PaymentPriceRange.class));
        policyParam.setPaymentPriceRange(JSON.parseArray(item.getPaymentPriceRange(),PaymentPriceRange.class));

        //查找所有log
        List<MetaPaymentMarkupPolicyLog> metaPaymentLogAll = markupPolicyLogMapper.getMetaPaymentLogAll(policyId);
        List<MetaPaymentMarkupPolicyParam> logInfos = new ArrayList<>();
        for (MetaPaymentMarkupPolicyLog metaPaymentMarkupPolicyLog : metaPaymentLogAll) {
            MetaPaymentMarkupPolicyParam log = new MetaPaymentMarkupPolicyParam();
            BeanUtils.copyProperties(metaPaymentMarkupPolicyLog, log);
            log.setMarket(Arrays.asList(metaPaymentMarkupPolicyLog.getMarket().split(",")));
            log.setStatus(StatusEnum.fromValue(metaPaymentMarkupPolicyLog.getStatus()));
            log.setMetaPriceRange(JSON.parseArray(metaPaymentMarkupPolicyLog.getMetaPriceRange(), PaymentPriceRange.class));
            log.setPaymentPriceRange(JSON.parseArray(metaPaymentMarkupPolicyLog.getPaymentPriceRange(), PaymentPriceRange.class));
            logInfos.add(log);
        }
        policyParam.setLogInfos(logInfos);
        return policyParam;
    }
}
