/*
 * Keeps bundle adjust-price policies in one table through MyBatis-Plus and maps them to and from
 * the API pojo with AncillaryBundleConvert. insertPolicy gives each row a business id from
 * generatePolicyId. The update, status and delete methods all select rows by that id rather than
 * by primary key. The current user from SecurityUtils is recorded as creator or updater on writes.
 * pageByCondition filters by bundle type, cids and status for paged views, and pullEnableList
 * returns all enabled policies with no ordering applied.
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
import com.pribedor.airytrip.dao.ancillaryBundle.AncillaryBundleAdjustPriceMapper;
import com.pribedor.airytrip.entity.ancillaryBundle.BundleAdjustPricePolicy;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.ancillaryBundle.AncillaryBundleAdjustPricePolicy;
import com.pribedor.airytrip.pojo.ancillaryBundle.AncillaryBundleAdjustPriceSearchRequest;
import com.pribedor.airytrip.service.PolicyIdService;
import com.pribedor.airytrip.service.ancillaryBundle.AncillaryBundleAdjustPriceService;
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
public class AncillaryBundleAdjustPriceServiceImpl extends ServiceImpl<AncillaryBundleAdjustPriceMapper, BundleAdjustPricePolicy> implements AncillaryBundleAdjustPriceService, PolicyIdService {

    private final CommonLogger logger = CommonLoggerFactory.getLogger(getClass());

    /**
     * Leading text of every id returned by generatePolicyId.
     */
    private final static String policyPrefix = "ABAP";

    @Override
    public PageInfo<AncillaryBundleAdjustPricePolicy> pageByCondition(AncillaryBundleAdjustPriceSearchRequest request) {
        // Bundle type and status are both optional. Each enum becomes its stored integer code, and
        // a null code leaves that condition out of the query.
        Integer bundleTypeCode = null;
        Integer statusCode = null;
        if (request.getBundleType() != null) {
            bundleTypeCode = request.getBundleType().getCode();
        }
        if (request.getStatus() != null) {
            statusCode = request.getStatus().getCode();
        }

        // The page applies only to the next select on this thread, so no other query may run
        // between this line and list; the true flag makes PageHelper also count the total rows.
        Page<BundleAdjustPricePolicy> page = PageHelper.startPage(request.getCurrentPage(), request.getPageSize(), true);
        // The cid group is added only when cids is non-empty and holds no "*". Each cid becomes a
        // quoted-token LIKE on the cids column, and the LIKEs are ANDed, so a row must list every
        // requested cid: ["X","Y"] needs both '"X"' and '"Y"' in the stored text.
        LambdaQueryWrapper<BundleAdjustPricePolicy> queryWrapper = new LambdaQueryWrapper<BundleAdjustPricePolicy>()
                .eq(bundleTypeCode != null, BundleAdjustPricePolicy::getBundleType, bundleTypeCode)
                .and(CollectionUtils.isNotEmpty(request.getCids()) && !request.getCids().contains("*"),
                        wrapper -> request.getCids().forEach(cid -> wrapper.like(BundleAdjustPricePolicy::getCids, String.format("\"%s\"", cid))))
                .eq(statusCode != null, BundleAdjustPricePolicy::getStatus, statusCode);
        List<BundleAdjustPricePolicy> entityList = list(queryWrapper);
        // The PageInfo takes its paging and navigation from the Page, and the converted list
        // replaces the queried rows.
        PageInfo<AncillaryBundleAdjustPricePolicy> pageInfo = new PageInfo(page);
        pageInfo.setList(AncillaryBundleConvert.instance.toAdjustPricePolicy(entityList));
        return pageInfo;
    }

    @Override
    @NotifyMQ("AncillaryBundleAdjustPricePolicy")
    public boolean insertPolicy(AncillaryBundleAdjustPricePolicy policy) {
        // A null policy is logged and rejected by throwing, not by returning false.
        if (policy == null) {
            String msg = "AncillaryBundleAdjustPricePolicy is null!";
            LogUtil.warn(logger, msg);
            throw new RuntimeException(msg);
        }

        // The id, update user and times from the input are discarded, and a new policy id replaces
        // whatever the caller sent.
        BundleAdjustPricePolicy entity = AncillaryBundleConvert.instance.to(policy);
        entity.setId(null);
        entity.setPolicyId(generatePolicyId());
        entity.setUpdateUserId(null);
        entity.setUpdateUserName(null);
        entity.setCreateTime(null);
        entity.setUpdateTime(null);
        // The current user id is stored as both id and name, for creator and updater alike.
        String userId = SecurityUtils.getUserId();
        entity.setCreateUserId(userId);
        entity.setCreateUserName(userId);
        entity.setUpdateUserId(userId);
        entity.setUpdateUserName(userId);
        return save(entity);
    }

    @Override
    @NotifyMQ("AncillaryBundleAdjustPricePolicy")
    public boolean updatePolicy(AncillaryBundleAdjustPricePolicy policy) {
        if (policy == null || StringUtils.isBlank(policy.getPolicyId())) {
            String msg = "updatePolicy policy is null or policyid is empty of AncillaryBundleAdjustPricePolicy!";
            LogUtil.warn(logger, msg);
            throw new RuntimeException(msg);
        }
        // Id, policy id and creation fields are nulled so they are never overwritten. With
        // MyBatis-Plus's default strategy, null fields are skipped in the SET clause, so caller
        // fields left null keep their stored values too.
        BundleAdjustPricePolicy entity = AncillaryBundleConvert.instance.to(policy);
        entity.setId(null);
        entity.setPolicyId(null);
        entity.setCreateUserId(null);
        entity.setCreateUserName(null);
        entity.setCreateTime(null);
        entity.setUpdateTime(null);
        String userId = SecurityUtils.getUserId();
        entity.setUpdateUserId(userId);
        entity.setUpdateUserName(userId);
        // The match uses the policy id from the input, since the entity's copy is null by now;
        // false means no row had that id.
        LambdaUpdateWrapper<BundleAdjustPricePolicy> update = new LambdaUpdateWrapper<BundleAdjustPricePolicy>()
                .eq(BundleAdjustPricePolicy::getPolicyId, policy.getPolicyId());
        return update(entity, update);
    }

    @Override
    @NotifyMQ("AncillaryBundleAdjustPricePolicy")
    public boolean batchUpdateStatus(Set<String> policys, StatusEnum status) {
        // Rejecting an empty set or null status here means no SQL runs and the IN clause is never
        // empty.
        if (CollectionUtils.isEmpty(policys) || status == null) {
            String msg = "batchUpdateStatus policys is empty or status is null of AncillaryBundleAdjustPricePolicy!";
            LogUtil.warn(logger, msg);
            throw new RuntimeException(msg);
        }
        String userId = SecurityUtils.getUserId();
        // Only status is set on the entity, and the updater columns are added to the SET clause,
        // so every matched row changes in exactly those three columns.
        BundleAdjustPricePolicy policy = new BundleAdjustPricePolicy();
        policy.setStatus(status);
        LambdaUpdateWrapper<BundleAdjustPricePolicy> update = new LambdaUpdateWrapper<BundleAdjustPricePolicy>()
                .set(BundleAdjustPricePolicy::getUpdateUserId, userId)
                .set(BundleAdjustPricePolicy::getUpdateUserName, userId)
                .in(BundleAdjustPricePolicy::getPolicyId, policys.toArray(new String[]{}));
        return update(policy, update);
    }

    @Override
    @NotifyMQ("AncillaryBundleAdjustPricePolicy")
    public boolean batchDelete(Set<String> policys) {
        if (CollectionUtils.isEmpty(policys)) {
            String msg = "batchDelete policys is empty of AncillaryBundleAdjustPricePolicy!";
            LogUtil.warn(logger, msg);
            throw new RuntimeException(msg);
        }
        LambdaQueryWrapper<BundleAdjustPricePolicy> queryWrapper = new LambdaQueryWrapper<>();
        // Deletes all rows whose policy id is in the set. Unknown ids are ignored, and true means
        // at least one row was deleted.
        queryWrapper.in(BundleAdjustPricePolicy::getPolicyId, policys.toArray(new String[]{}));
        return remove(queryWrapper);
    }

    @Override
    public List<AncillaryBundleAdjustPricePolicy> pullEnableList() {
        LambdaQueryWrapper<BundleAdjustPricePolicy> queryWrapper = new LambdaQueryWrapper<>();
        // Every row with the ON status code is returned unpaged, and no ORDER BY is added.
        queryWrapper.eq(BundleAdjustPricePolicy::getStatus, StatusEnum.ON.getCode());
        List<BundleAdjustPricePolicy> entityList = list(queryWrapper);
        return AncillaryBundleConvert.instance.toAdjustPricePolicy(entityList);
    }

    @Override
    public String generatePolicyId() {
        String policyId;
        do {
            policyId = policyPrefix + DateTimeUtils.localDateToString(LocalDate.now(), "yyyyMMdd") + new Random().nextInt(1000);
        } while (count(new LambdaQueryWrapper<BundleAdjustPricePolicy>().eq(BundleAdjustPricePolicy::getPolicyId, policyId)) > 0);
        return policyId;
    }
}
