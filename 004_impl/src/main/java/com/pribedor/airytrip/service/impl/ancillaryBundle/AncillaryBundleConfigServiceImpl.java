/*
 * Stores and queries ancillary bundle policies through MyBatis-Plus on BundlePolicy rows,
 * converting to and from the AncillaryBundlePolicy view with AncillaryBundleConvert. The paged
 * search builds a query from optional filters. Insert, update, status change and delete each stamp
 * the current user from SecurityUtils and carry NotifyMQ, so after each returns normally the
 * notify aspect calls pullEnableList and publishes every enabled policy. New records get a
 * generated business policy id, and updates and deletes find rows by that policy id rather than by
 * the primary key.
 */
package com.pribedor.airytrip.service.impl.ancillaryBundle;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.log.CommonLogger;
import com.gloryfares.framework.core.log.CommonLoggerFactory;
import com.gloryfares.framework.core.log.LogUtil;
import com.pribedor.airytrip.dao.ancillaryBundle.AncillaryBundleMapper;
import com.pribedor.airytrip.entity.ancillaryBundle.BundlePolicy;
import com.pribedor.airytrip.enums.RouteTypeEnum;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.ancillaryBundle.AncillaryBundlePolicy;
import com.pribedor.airytrip.pojo.ancillaryBundle.AncillaryBundleSearchRequest;
import com.pribedor.airytrip.service.PolicyIdService;
import com.pribedor.airytrip.service.ancillaryBundle.AncillaryBundleConfigService;
import com.pribedor.airytrip.service.impl.annotation.NotifyMQ;
import com.pribedor.airytrip.service.impl.util.DateTimeUtils;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;
import com.pribedor.airytrip.util.convert.AncillaryBundleConvert;

import java.time.LocalDate;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class AncillaryBundleConfigServiceImpl extends ServiceImpl<AncillaryBundleMapper, BundlePolicy> implements AncillaryBundleConfigService, PolicyIdService {

    private final CommonLogger logger = CommonLoggerFactory.getLogger(getClass());

    private static final String policyPrefix = "ABS";


    /**
     * Each enum filter becomes its code only when present, and a null code turns its condition
     * off, so an empty request lists all policies page by page.
     */
    @Override
    public PageInfo<AncillaryBundlePolicy> pageByCondition(AncillaryBundleSearchRequest request) {
        Integer bundleTypeCode = null;
        Integer routeType = null;
        Integer statusCode = null;
        if (request.getBundleType() != null) {
            bundleTypeCode = request.getBundleType().getCode();
        }
        if (request.getRouteType() != null) {
            routeType = request.getRouteType().getCode();
        }
        if (request.getStatus() != null) {
            statusCode = request.getStatus().getCode();
        }
        // PageHelper binds this page to the next MyBatis query on the current thread, here the
        // list call below, and the true flag also runs a count; a query placed in between would
        // take the paging instead.
        Page<BundlePolicy> page = PageHelper.startPage(request.getCurrentPage(), request.getPageSize(), true);
        // The cids condition is skipped when the list is empty or contains "*". Otherwise each cid
        // adds a LIKE inside one nested group, and these are joined with AND, so a policy must
        // hold every requested cid. Values are wrapped in double quotes, so cid A becomes LIKE
        // '%"A"%' and does not match a stored "AB". The airline filter quotes the same way, and a
        // route type of ALL adds no route condition.
        final LambdaQueryWrapper<BundlePolicy> queryWrapper = new LambdaQueryWrapper<BundlePolicy>()
                .eq(bundleTypeCode != null, BundlePolicy::getBundleType, bundleTypeCode)
                .and(CollectionUtils.isNotEmpty(request.getCids()) && !request.getCids().contains("*"),
                        r -> request.getCids().forEach(tr -> r.like(BundlePolicy::getCids, String.format("\"%s\"", tr)))
                )
                .like(StringUtils.isNotBlank(request.getAirline()), BundlePolicy::getAirlines, String.format("\"%s\"", request.getAirline()))
                .eq(routeType != null && routeType != RouteTypeEnum.ALL.getCode(), BundlePolicy::getRouteType, routeType)
                .eq(statusCode != null, BundlePolicy::getStatus, statusCode);
        List<BundlePolicy> resList = this.list(queryWrapper);
        // The PageInfo takes its paging and navigation from the Page, and the converted list
        // replaces the queried rows.
        final PageInfo<AncillaryBundlePolicy> pageInfo = new PageInfo(page);
        pageInfo.setList(AncillaryBundleConvert.instance.to(resList));
        return pageInfo;
    }

    /**
     * A null policy throws before anything is written. The request's id, times and update fields
     * are cleared so client values are not stored, and the current user id becomes both creator
     * and updater, filling the name columns too. NotifyMQ runs after any normal return, so the
     * enabled list is published even when save returns false.
     */
    @NotifyMQ("AncillaryBundlePolicy")
    @Override
    public boolean insertPolicy(AncillaryBundlePolicy policy) {
        if (policy == null) {
            String msg = "policy is null!!!";
            LogUtil.warn(logger, msg);
            throw new RuntimeException(msg);
        }
        BundlePolicy entity = AncillaryBundleConvert.instance.to(policy);
        entity.setId(null);
        entity.setUpdateUserId(null);
        entity.setUpdateUserName(null);
        entity.setCreateTime(null);
        entity.setUpdateTime(null);
        entity.setPolicyId(generatePolicyId());
        String userId = SecurityUtils.getUserId();
        entity.setCreateUserId(userId);
        entity.setCreateUserName(userId);
        entity.setUpdateUserId(userId);
        entity.setUpdateUserName(userId);
        return this.save(entity);
    }

    /**
     * Rows are matched by the request's policy id, while the entity's own id, policy id and create
     * fields are nulled. Under MyBatis-Plus's default field strategy, null fields are left out of
     * the SET clause, so those columns keep their stored values and only the sent fields and the
     * updater change.
     */
    @NotifyMQ("AncillaryBundlePolicy")
    @Override
    public boolean updatePolicy(AncillaryBundlePolicy policy) {
        if (policy == null || StringUtils.isBlank(policy.getPolicyId())) {
            String msg = "policys must not empty for updatePolicy!!!";
            LogUtil.warn(logger, msg);
            throw new RuntimeException(msg);
        }
        BundlePolicy entity = AncillaryBundleConvert.instance.to(policy);
        entity.setId(null);
        entity.setPolicyId(null);
        entity.setCreateUserId(null);
        entity.setCreateUserName(null);
        entity.setCreateTime(null);
        entity.setUpdateTime(null);
        String userId = SecurityUtils.getUserId();
        entity.setUpdateUserId(userId);
        entity.setUpdateUserName(userId);
        LambdaUpdateWrapper<BundlePolicy> update = new LambdaUpdateWrapper<BundlePolicy>()
                .eq(BundlePolicy::getPolicyId, policy.getPolicyId());
        return this.update(entity, update);
    }

    /**
     * The status comes from the otherwise empty entity and the updater columns come from set(),
     * all applied in one UPDATE over the given policy ids; an empty set or a null status throws
     * before any write.
     */
    @NotifyMQ("AncillaryBundlePolicy")
    @Override
    public boolean batchUpdateStatus(Set<String> policys, StatusEnum status) {
        if (CollectionUtils.isEmpty(policys) || status == null) {
            String msg = "policys and status must not empty of batchUpdateStatus!!!";
            LogUtil.warn(logger, msg);
            throw new RuntimeException(msg);
        }
        String userId = SecurityUtils.getUserId();
        BundlePolicy bundlePolicy = new BundlePolicy();
        bundlePolicy.setStatus(status);
        LambdaUpdateWrapper<BundlePolicy> update = new LambdaUpdateWrapper<BundlePolicy>()
                .set(BundlePolicy::getUpdateUserId, userId)
                .set(BundlePolicy::getUpdateUserName, userId)
                .in(BundlePolicy::getPolicyId, policys.toArray(new String[]{}));
        return this.update(bundlePolicy, update);
    }

    /**
     * Deletes by policy id in one statement; an empty set throws, so no IN clause without values
     * is ever built.
     */
    @NotifyMQ("AncillaryBundlePolicy")
    @Override
    public boolean batchDelete(Set<String> policys) {
        if (CollectionUtils.isEmpty(policys)) {
            String msg = "policys must not empty of batchDelete!!!";
            LogUtil.warn(logger, msg);
            throw new RuntimeException(msg);
        }
        final LambdaQueryWrapper<BundlePolicy> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(BundlePolicy::getPolicyId, policys.toArray(new String[]{}));
        return this.remove(queryWrapper);
    }

    /**
     * Returns every policy whose status equals the ON code, converted; the notify aspect publishes
     * this list as the complete enabled set after each change.
     */
    @Override
    public List<AncillaryBundlePolicy> pullEnableList() {
        final LambdaQueryWrapper<BundlePolicy> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(BundlePolicy::getStatus, StatusEnum.ON.getCode());
        final List<BundlePolicy> entityList = this.list(queryWrapper);
        return AncillaryBundleConvert.instance.to(entityList);
    }

    /**
     * Builds "ABS" + today's date as yyyyMMdd + a random 0 to 999 with no zero padding. A draw of
     * 7 gives "ABS", the date, then "7", so ids run from 12 to 14 characters. A new id is drawn
     * while count still finds a row holding it.
     */
    public String generatePolicyId() {
        String policyId;
        do {
            policyId = policyPrefix + DateTimeUtils.localDateToString(LocalDate.now(), "yyyyMMdd") + new Random().nextInt(1000);
        } while (this.count(new LambdaQueryWrapper<BundlePolicy>().eq(BundlePolicy::getPolicyId, policyId)) > 0);
        return policyId;
    }

}
