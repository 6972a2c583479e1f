/*
 * Stores and serves self-support insurance policies in one table through MyBatis-Plus, converting
 * between the entity and the API pojo with SelfSupportInsurancePolicyConvert. insertPolicy gives
 * each new row a business id from generatePolicyId. updatePolicy, batchUpdateStatus and
 * batchDelete find rows by that policy id, not by primary key. Writes record the current user from
 * SecurityUtils as creator or updater. pageByCondition serves filtered pages, and pullEnableList
 * returns every enabled policy with the most recently updated first.
 */
package com.pribedor.airytrip.service.impl.ancillary.selfSupport;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.log.CommonLogger;
import com.gloryfares.framework.core.log.CommonLoggerFactory;
import com.gloryfares.framework.core.log.LogUtil;
import com.pribedor.airytrip.dao.ancillary.selfSupport.SelfSupportInsurancePolicyMapper;
import com.pribedor.airytrip.entity.ancillary.selfSupportInsurance.SelfSupportInsurancePolicy;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.selfSupportInsurance.AncillarySelfSupportInsurancePolicy;
import com.pribedor.airytrip.pojo.selfSupportInsurance.AncillarySelfSupportInsuranceRequest;
import com.pribedor.airytrip.service.PolicyIdService;
import com.pribedor.airytrip.service.ancillary.selfSupport.SelfSupportInsurancePolicyService;
import com.pribedor.airytrip.service.impl.annotation.NotifyMQ;
import com.pribedor.airytrip.service.impl.util.DateTimeUtils;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;
import com.pribedor.airytrip.util.convert.SelfSupportInsurancePolicyConvert;

import java.time.LocalDate;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class SelfSupportInsurancePolicyServiceImpl extends ServiceImpl<SelfSupportInsurancePolicyMapper, SelfSupportInsurancePolicy> implements SelfSupportInsurancePolicyService, PolicyIdService {

    private final CommonLogger logger = CommonLoggerFactory.getLogger(getClass());

    /**
     * Leading text of every id built by generatePolicyId.
     */
    private final static String policyPrefix = "ASSI";

    @Override
    public String generatePolicyId() {
        String policyId;
        do {
            policyId = policyPrefix + DateTimeUtils.localDateToString(LocalDate.now(), "yyyyMMdd") + new Random().nextInt(1000);
        } while (count(new LambdaQueryWrapper<SelfSupportInsurancePolicy>().eq(SelfSupportInsurancePolicy::getPolicyId, policyId)) > 0);
        return policyId;
    }

    @Override
    public PageInfo<AncillarySelfSupportInsurancePolicy> pageByCondition(AncillarySelfSupportInsuranceRequest request) {
        // Status is optional. Its enum is reduced to the stored integer code, and a null code
        // drops the status condition below.
        Integer statusCode = null;
        if (request.getStatus() != null) {
            statusCode = request.getStatus().getCode();
        }

        // PageHelper pages the next select run on this thread, so the list call must stay the
        // first query after this line; true also runs a count query for the total.
        Page<SelfSupportInsurancePolicy> page = PageHelper.startPage(request.getCurrentPage(), request.getPageSize(), true);
        // When cids has entries and none is "*", a nested group adds one LIKE per cid on the
        // stored cids text. Each cid is wrapped in double quotes so only a whole quoted token
        // matches, and the LIKEs are ANDed: ["A","B"] gives (cids LIKE '%"A"%' AND cids LIKE
        // '%"B"%'). An empty list or a "*" entry means no cid filter, and a blank airline likewise
        // skips the airline filter.
        LambdaQueryWrapper<SelfSupportInsurancePolicy> queryWrapper =
                new LambdaQueryWrapper<SelfSupportInsurancePolicy>()
                        .and(CollectionUtils.isNotEmpty(request.getCids()) && !request.getCids().contains("*"),
                                wrapper -> request.getCids().forEach(cid -> wrapper.like(SelfSupportInsurancePolicy::getCids, String.format("\"%s\"", cid))))
                        .like(StringUtils.isNotBlank(request.getAirline()), SelfSupportInsurancePolicy::getAirlines, String.format("\"%s\"", request.getAirline()))
                        .eq(statusCode != null, SelfSupportInsurancePolicy::getStatus, statusCode);
        List<SelfSupportInsurancePolicy> resList = list(queryWrapper);
        // The PageInfo takes its paging and navigation from the Page, and the converted list
        // replaces the queried rows.
        PageInfo<AncillarySelfSupportInsurancePolicy> pageInfo = new PageInfo(page);
        pageInfo.setList(SelfSupportInsurancePolicyConvert.instance.to(resList));
        return pageInfo;
    }

    @Override
    @NotifyMQ("SelfSupportInsurancePolicy")
    public boolean insertPolicy(AncillarySelfSupportInsurancePolicy policy) {
        // A null policy is logged and rejected with an unchecked exception instead of returning
        // false.
        if (policy == null) {
            String msg = "policy is null!!!";
            LogUtil.warn(logger, msg);
            throw new RuntimeException(msg);
        }

        // Caller-supplied id, update user and times are cleared so input can never set them, and
        // the policy id is always freshly generated, whatever the caller sent.
        SelfSupportInsurancePolicy entity = SelfSupportInsurancePolicyConvert.instance.to(policy);
        entity.setId(null);
        entity.setUpdateUserId(null);
        entity.setUpdateUserName(null);
        entity.setCreateTime(null);
        entity.setUpdateTime(null);
        entity.setPolicyId(generatePolicyId());
        // The same user id fills both the id and name columns for creator and updater, so a new
        // row starts with its creator equal to its last updater.
        String userId = SecurityUtils.getUserId();
        entity.setCreateUserId(userId);
        entity.setCreateUserName(userId);
        entity.setUpdateUserId(userId);
        entity.setUpdateUserName(userId);
        return save(entity);
    }

    @Override
    @NotifyMQ("SelfSupportInsurancePolicy")
    public boolean updatePolicy(AncillarySelfSupportInsurancePolicy policy) {
        if (policy == null || StringUtils.isBlank(policy.getPolicyId())) {
            String msg = "policys must not empty for updatePolicy!!!";
            LogUtil.warn(logger, msg);
            throw new RuntimeException(msg);
        }
        // Identity and creation fields are nulled so an update cannot change them. Under
        // MyBatis-Plus's default field strategy, null fields are left out of the SET clause, so
        // any field the caller left null also keeps its stored value.
        SelfSupportInsurancePolicy entity = SelfSupportInsurancePolicyConvert.instance.to(policy);
        entity.setId(null);
        entity.setPolicyId(null);
        entity.setCreateUserId(null);
        entity.setCreateUserName(null);
        entity.setCreateTime(null);
        entity.setUpdateTime(null);
        String userId = SecurityUtils.getUserId();
        entity.setUpdateUserId(userId);
        entity.setUpdateUserName(userId);
        // Rows are matched on the caller's policy id, read from the input because the entity's
        // copy was just cleared; the result is false when no row has that id.
        LambdaUpdateWrapper<SelfSupportInsurancePolicy> update = new LambdaUpdateWrapper<SelfSupportInsurancePolicy>()
                .eq(SelfSupportInsurancePolicy::getPolicyId, policy.getPolicyId());
        return update(entity, update);
    }

    @Override
    @NotifyMQ("SelfSupportInsurancePolicy")
    public boolean batchUpdateStatus(Set<String> policys, StatusEnum status) {
        // An empty set or a null status throws before any SQL runs, which also keeps the IN list
        // below from being empty.
        if (CollectionUtils.isEmpty(policys) || status == null) {
            String msg = "policys and status must not empty of batchUpdateStatus!!!";
            LogUtil.warn(logger, msg);
            throw new RuntimeException(msg);
        }
        String userId = SecurityUtils.getUserId();
        // The entity carries only the new status, and the updater columns are set explicitly, so
        // each listed row gets those three values and nothing else.
        SelfSupportInsurancePolicy policy = new SelfSupportInsurancePolicy();
        policy.setStatus(status);
        LambdaUpdateWrapper<SelfSupportInsurancePolicy> update = new LambdaUpdateWrapper<SelfSupportInsurancePolicy>()
                .set(SelfSupportInsurancePolicy::getUpdateUserId, userId)
                .set(SelfSupportInsurancePolicy::getUpdateUserName, userId)
                .in(SelfSupportInsurancePolicy::getPolicyId, policys.toArray(new String[]{}));
        return update(policy, update);
    }

    @Override
    @NotifyMQ("SelfSupportInsurancePolicy")
    public boolean batchDelete(Set<String> policys) {
        if (CollectionUtils.isEmpty(policys)) {
            String msg = "policys must not empty of batchDelete!!!";
            LogUtil.warn(logger, msg);
            throw new RuntimeException(msg);
        }
        LambdaQueryWrapper<SelfSupportInsurancePolicy> queryWrapper = new LambdaQueryWrapper<>();
        // Removes every row whose policy id is in the set. Ids with no row are ignored, and the
        // result is true when at least one row was removed.
        queryWrapper.in(SelfSupportInsurancePolicy::getPolicyId, policys.toArray(new String[]{}));
        return remove(queryWrapper);
    }

    @Override
    public List<AncillarySelfSupportInsurancePolicy> pullEnableList() {
        LambdaQueryWrapper<SelfSupportInsurancePolicy> queryWrapper = new LambdaQueryWrapper<>();
        // Only rows whose status equals the code of StatusEnum.ON are returned, newest update
        // first, with no paging.
        queryWrapper.eq(SelfSupportInsurancePolicy::getStatus, StatusEnum.ON.getCode());
        queryWrapper.orderByDesc(SelfSupportInsurancePolicy::getUpdateTime);
        List<SelfSupportInsurancePolicy> entityList = list(queryWrapper);
        return SelfSupportInsurancePolicyConvert.instance.to(entityList);
    }
}
