/*
 * Keeps voucher policy records and passes voucher code actions on to a remote Dubbo voucher action
 * service. Reads build optional filters and turn each stored row into a VoucherPolicyInfo.
 * Amounts, currency sets, price ranges and cid sets are stored as JSON text: writes serialize them
 * with fastjson and reads parse them back. Inserts, updates, deletes and status changes carry the
 * NotifyMQ("voucherPolicy") annotation and stamp the current user from SecurityUtils. New policy
 * ids come from generatePolicyId, which retries until the id is not already in the table. Create,
 * close and notify calls throw VoucherException when the remote result reports failure.
 */
package com.pribedor.airytrip.service.impl.marketing;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.marketing.VoucherPolicyMapper;
import com.pribedor.airytrip.entity.voucher.VoucherPolicy;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.enums.VoucherChannelEnum;
import com.pribedor.airytrip.enums.VoucherScenarioEnum;
import com.pribedor.airytrip.exceptions.VoucherException;
import com.pribedor.airytrip.pojo.markUp.PriceRangeInfo;
import com.pribedor.airytrip.pojo.voucher.VoucherAmt;
import com.pribedor.airytrip.pojo.voucher.VoucherCloseCreatedRequest;
import com.pribedor.airytrip.pojo.voucher.VoucherCodeCreateRequest;
import com.pribedor.airytrip.pojo.voucher.VoucherCodeCreateResponse;
import com.pribedor.airytrip.pojo.voucher.VoucherNotifyRequest;
import com.pribedor.airytrip.pojo.voucher.VoucherPolicyInfo;
import com.pribedor.airytrip.pojo.voucher.VoucherPolicySearchRequest;
import com.pribedor.airytrip.service.PolicyIdService;
import com.pribedor.airytrip.service.impl.annotation.NotifyMQ;
import com.pribedor.airytrip.service.impl.util.DateTimeUtils;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;
import com.pribedor.airytrip.service.marketing.VoucherPolicyService;
import com.pribedor.airytrip.util.GsonUtils;
import com.pribedor.ancillary.model.VoucherActionResult;
import com.pribedor.ancillary.model.dto.voucher.VoucherBox;
import com.pribedor.ancillary.model.req.CloseVoucherRequest;
import com.pribedor.ancillary.model.req.CreateVoucherRequest;
import com.pribedor.ancillary.model.req.NotificationVoucherRequest;
import com.pribedor.ancillary.service.VoucherActionService;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 后台代金券政策表(VoucherPolicy)表服务实现类
 *
 */
@Service
public class VoucherPolicyServiceImpl extends ServiceImpl<VoucherPolicyMapper, VoucherPolicy> implements VoucherPolicyService, PolicyIdService {

    private static final Logger log = LoggerFactory.getLogger(VoucherPolicyServiceImpl.class);
    /**
     * Dubbo proxy to the remote voucher service; check = false stops Dubbo from failing at startup
     * when no provider is reachable, so a missing provider only shows up when one of the voucher
     * code methods is called.
     */
    @DubboReference(version = "1.0.0",check = false)
    private VoucherActionService voucherActionService;

    /**
     * Start of every generated policy id, followed by the yyyyMMdd date and a random number (see
     * generatePolicyId).
     */
    private static final String POLICY_PREFIX = "VCR";

    /**
     * Adds a condition only for filters the request actually sets, orders newest first, runs one
     * MyBatis-Plus page query and maps each row to a DTO; the returned page copies pages, size and
     * total from the entity page.
     */
    @Override
    public Page<VoucherPolicyInfo> pageByCondition(VoucherPolicySearchRequest request) {

        Page<VoucherPolicyInfo> voucherPolicyInfoPage = new Page<>();

        LambdaQueryWrapper<VoucherPolicy> queryWrapper = Wrappers.lambdaQuery();
        // A null scenario adds no condition; otherwise the enum is turned into the code the column
        // stores, and status works the same way on the next line.
        Optional.ofNullable(request.getVoucherScenario()).map(VoucherScenarioEnum::getCode)
                .ifPresent(code -> queryWrapper.eq(VoucherPolicy::getVoucherScenario, code));
        Optional.ofNullable(request.getStatus()).map(StatusEnum::getCode)
                .ifPresent(code -> queryWrapper.eq(VoucherPolicy::getStatus, code));

        // The boolean first argument means a null or blank policyId adds no equality condition.
        queryWrapper.eq(StrUtil.isNotBlank(request.getPolicyId()), VoucherPolicy::getPolicyId, request.getPolicyId());

        // Each requested source cid adds one OR branch inside a single bracketed AND group, so a
        // row matches when its JSON array holds any of them, e.g. {A,B} gives
        // (json_contains(source_cid_list, json_array(A)) OR json_contains(source_cid_list,
        // json_array(B))); the {0} placeholder binds the value as a parameter.
        if (CollectionUtil.isNotEmpty(request.getSourceCidList())) {
            queryWrapper.and(wrappers -> {
               request.getSourceCidList().forEach(sourceCid -> wrappers.or()
                       .apply("json_contains(source_cid_list, json_array({0}))",
                               sourceCid));
            });
        }
        // Same any-of match on usage_cid_list; because this is a separate AND group, when both
        // lists are given a row must match at least one source cid and at least one usage cid.
        if (CollectionUtil.isNotEmpty(request.getUsageCidList())) {
            queryWrapper.and(wrappers -> {
                request.getUsageCidList().forEach(usageCid -> wrappers.or()
                        .apply("json_contains(usage_cid_list, json_array({0}))",
                                usageCid));
            });
        }

        queryWrapper.orderByDesc(VoucherPolicy::getCreateTime);

        // Page number and size come straight from the request; the conditions above decide both
        // the records and the total count.
        Page<VoucherPolicy> voucherPolicyPage = this.page(new Page<>(request.getCurrentPage(), request.getPageSize()), queryWrapper);

        // JSON columns are parsed back into typed objects; unlike pullEnableList this mapping
        // copies remark and updater but not id or createTime.
        List<VoucherPolicyInfo> voucherPolicyInfoList = voucherPolicyPage.getRecords().stream().map(voucherPolicy -> {
            VoucherPolicyInfo voucherPolicyInfo = new VoucherPolicyInfo();
            voucherPolicyInfo.setPolicyId(voucherPolicy.getPolicyId());
            voucherPolicyInfo.setVoucherScenario(VoucherScenarioEnum.fromCode(voucherPolicy.getVoucherScenario()));
            voucherPolicyInfo.setStatus(StatusEnum.fromValue(voucherPolicy.getStatus()));
            voucherPolicyInfo.setVoucherAmt(JSON.parseObject(voucherPolicy.getVoucherAmt(), VoucherAmt.class));
            voucherPolicyInfo.setCurrencyRequirement(JSON.parseObject(voucherPolicy.getCurrencyRequirement(), new TypeReference<Set<String>>() {
            }));
            voucherPolicyInfo.setPaymentOrderPriceRange(JSON.parseObject(voucherPolicy.getPaymentOrderPriceRange(), PriceRangeInfo.class));
            voucherPolicyInfo.setSourceCidList(JSON.parseObject(voucherPolicy.getSourceCidList(), new TypeReference<Set<String>>() {
            }));
            voucherPolicyInfo.setUsageCidList(JSON.parseObject(voucherPolicy.getUsageCidList(), new TypeReference<Set<String>>() {
            }));
            voucherPolicyInfo.setPolicyEffectiveStartTime(voucherPolicy.getPolicyEffectiveStartTime());
            voucherPolicyInfo.setPolicyEffectiveEndTime(voucherPolicy.getPolicyEffectiveEndTime());
            voucherPolicyInfo.setVoucherEffectiveFrom(voucherPolicy.getVoucherEffectiveFrom());
            voucherPolicyInfo.setValidity(voucherPolicy.getValidity());
            voucherPolicyInfo.setRemark(voucherPolicy.getRemark());
            voucherPolicyInfo.setUpdater(voucherPolicy.getUpdater());
            voucherPolicyInfo.setUpdateTime(voucherPolicy.getUpdateTime());
            return voucherPolicyInfo;
        }).collect(Collectors.toList());

        voucherPolicyInfoPage.setRecords(voucherPolicyInfoList);
        voucherPolicyInfoPage.setPages(voucherPolicyPage.getPages());
        voucherPolicyInfoPage.setSize(voucherPolicyPage.getSize());
        voucherPolicyInfoPage.setTotal(voucherPolicyPage.getTotal());
        return voucherPolicyInfoPage;
    }

    /**
     * Always stores a new id from generatePolicyId and ignores any policyId on the input; scenario
     * and status must be non-null or getCode throws a NullPointerException.
     */
    @NotifyMQ("voucherPolicy")
    @Override
    public boolean insertPolicy(VoucherPolicyInfo voucherPolicyInfo) {
        log.info("voucherPolicyInfo:{}", GsonUtils.toJson(voucherPolicyInfo));
        VoucherPolicy voucherPolicy = new VoucherPolicy();

        voucherPolicy.setPolicyId(generatePolicyId());
        voucherPolicy.setVoucherScenario(voucherPolicyInfo.getVoucherScenario().getCode());
        voucherPolicy.setStatus(voucherPolicyInfo.getStatus().getCode());
        // Complex fields are stored as JSON strings; the json_contains filters in pageByCondition
        // only work because the cid sets are written here as JSON arrays.
        voucherPolicy.setVoucherAmt(JSON.toJSONString(voucherPolicyInfo.getVoucherAmt()));
        voucherPolicy.setCurrencyRequirement(JSON.toJSONString(voucherPolicyInfo.getCurrencyRequirement()));
        voucherPolicy.setPaymentOrderPriceRange(JSON.toJSONString(voucherPolicyInfo.getPaymentOrderPriceRange()));
        voucherPolicy.setSourceCidList(JSON.toJSONString(voucherPolicyInfo.getSourceCidList()));
        voucherPolicy.setUsageCidList(JSON.toJSONString(voucherPolicyInfo.getUsageCidList()));
        voucherPolicy.setPolicyEffectiveStartTime(voucherPolicyInfo.getPolicyEffectiveStartTime());
        voucherPolicy.setPolicyEffectiveEndTime(voucherPolicyInfo.getPolicyEffectiveEndTime());
        voucherPolicy.setVoucherEffectiveFrom(voucherPolicyInfo.getVoucherEffectiveFrom());
        voucherPolicy.setValidity(voucherPolicyInfo.getValidity());
        voucherPolicy.setRemark(voucherPolicyInfo.getRemark());

        // Creator and updater are the same user, and create and update times share one timestamp
        // so a new row shows no later edit.
        String userId = SecurityUtils.getUserId();
        voucherPolicy.setCreator(userId);
        voucherPolicy.setUpdater(userId);
        LocalDateTime now = LocalDateTime.now();
        voucherPolicy.setCreateTime(now);
        voucherPolicy.setUpdateTime(now);

        // Returns whether the insert affected a row.
        return this.save(voucherPolicy);
    }

    /**
     * Matches the row by policyId and overwrites every editable column in one statement, so a null
     * field on the input writes null; creator and createTime are never touched. Returns false when
     * no row has that policyId; scenario and status must be non-null.
     */
    @NotifyMQ("voucherPolicy")
    @Override
    public boolean updatePolicy(VoucherPolicyInfo voucherPolicyInfo) {
        return this.update(new LambdaUpdateWrapper<VoucherPolicy>()
                .eq(VoucherPolicy::getPolicyId, voucherPolicyInfo.getPolicyId())
                .set(VoucherPolicy::getVoucherScenario, voucherPolicyInfo.getVoucherScenario().getCode())
                .set(VoucherPolicy::getStatus, voucherPolicyInfo.getStatus().getCode())
                .set(VoucherPolicy::getVoucherAmt, JSON.toJSONString(voucherPolicyInfo.getVoucherAmt()))
                .set(VoucherPolicy::getCurrencyRequirement, JSON.toJSONString(voucherPolicyInfo.getCurrencyRequirement()))
                .set(VoucherPolicy::getPaymentOrderPriceRange, JSON.toJSONString(voucherPolicyInfo.getPaymentOrderPriceRange()))
                .set(VoucherPolicy::getSourceCidList, JSON.toJSONString(voucherPolicyInfo.getSourceCidList()))
                .set(VoucherPolicy::getUsageCidList, JSON.toJSONString(voucherPolicyInfo.getUsageCidList()))
                .set(VoucherPolicy::getPolicyEffectiveStartTime, voucherPolicyInfo.getPolicyEffectiveStartTime())
                .set(VoucherPolicy::getPolicyEffectiveEndTime, voucherPolicyInfo.getPolicyEffectiveEndTime())
                .set(VoucherPolicy::getVoucherEffectiveFrom, voucherPolicyInfo.getVoucherEffectiveFrom())
                .set(VoucherPolicy::getValidity, voucherPolicyInfo.getValidity())
                .set(VoucherPolicy::getRemark, voucherPolicyInfo.getRemark())
                .set(VoucherPolicy::getUpdater, SecurityUtils.getUserId())
                .set(VoucherPolicy::getUpdateTime, LocalDateTime.now())
        );
    }

    /**
     * Removes every row whose policyId is in the given set in one statement; unlike
     * batchUpdateStatus there is no guard for an empty or null set.
     */
    @NotifyMQ("voucherPolicy")
    @Override
    public boolean batchDelete(Set<String> policyIds) {
        return this.remove(new LambdaQueryWrapper<VoucherPolicy>().in(VoucherPolicy::getPolicyId, policyIds));
    }

    /**
     * Sets one status on many policies at once and records who changed them and when.
     */
    @NotifyMQ("voucherPolicy")
    @Override
    public boolean batchUpdateStatus(Set<String> policyIds, StatusEnum status) {
        // Returns false before touching the database when there is nothing to update or no target
        // status.
        if (CollectionUtil.isEmpty(policyIds) || status == null) {
            return false;
        }
        String userId = SecurityUtils.getUserId();
        // One statement updates all listed ids; the result is true when at least one row changed.
        return this.update(new LambdaUpdateWrapper<VoucherPolicy>()
                .set(VoucherPolicy::getStatus, status.getCode())
                .set(VoucherPolicy::getUpdater, userId)
                .set(VoucherPolicy::getUpdateTime, LocalDateTime.now())
                .in(VoucherPolicy::getPolicyId, policyIds)
        );
    }

    /**
     * Loads every policy whose status is ON, with no paging; this mapping carries id and
     * createTime but not remark or updater.
     */
    @Override
    public List<VoucherPolicyInfo> pullEnableList() {
        // The status filter compares against the stored code of StatusEnum.ON, the same code
        // insertPolicy and batchUpdateStatus write.
        List<VoucherPolicy> voucherPolicyList = this.list(new LambdaQueryWrapper<VoucherPolicy>()
                .eq(VoucherPolicy::getStatus, StatusEnum.ON.getCode()));

        return voucherPolicyList.stream().map(voucherPolicy -> {
            VoucherPolicyInfo voucherPolicyInfo = new VoucherPolicyInfo();
            voucherPolicyInfo.setId(voucherPolicy.getId());
            voucherPolicyInfo.setPolicyId(voucherPolicy.getPolicyId());
            voucherPolicyInfo.setVoucherScenario(VoucherScenarioEnum.fromCode(voucherPolicy.getVoucherScenario()));
            voucherPolicyInfo.setStatus(StatusEnum.fromValue(voucherPolicy.getStatus()));
            voucherPolicyInfo.setVoucherAmt(JSON.parseObject(voucherPolicy.getVoucherAmt(), VoucherAmt.class));
            voucherPolicyInfo.setCurrencyRequirement(JSON.parseObject(voucherPolicy.getCurrencyRequirement(), new TypeReference<Set<String>>() {
            }));
            voucherPolicyInfo.setPaymentOrderPriceRange(JSON.parseObject(voucherPolicy.getPaymentOrderPriceRange(), PriceRangeInfo.class));
            voucherPolicyInfo.setSourceCidList(JSON.parseObject(voucherPolicy.getSourceCidList(), new TypeReference<Set<String>>() {
            }));
            voucherPolicyInfo.setUsageCidList(JSON.parseObject(voucherPolicy.getUsageCidList(), new TypeReference<Set<String>>() {
            }));
            voucherPolicyInfo.setPolicyEffectiveStartTime(voucherPolicy.getPolicyEffectiveStartTime());
            voucherPolicyInfo.setPolicyEffectiveEndTime(voucherPolicy.getPolicyEffectiveEndTime());
            voucherPolicyInfo.setVoucherEffectiveFrom(voucherPolicy.getVoucherEffectiveFrom());
            voucherPolicyInfo.setValidity(voucherPolicy.getValidity());
            voucherPolicyInfo.setCreateTime(voucherPolicy.getCreateTime());
            voucherPolicyInfo.setUpdateTime(voucherPolicy.getUpdateTime());
            return voucherPolicyInfo;
        }).collect(Collectors.toList());
    }

    /**
     * Builds the remote request from the caller's policy id, order number and scenario, always
     * with channel Background and the current user. It then calls the remote service and turns its
     * VoucherBox into the response.
     */
    @Override
    public VoucherCodeCreateResponse createVoucherCode(VoucherCodeCreateRequest voucherCodeCreateRequest) {
        VoucherCodeCreateResponse voucherCodeCreateResponse = new VoucherCodeCreateResponse();
        CreateVoucherRequest createVoucherRequest = new CreateVoucherRequest();
        createVoucherRequest.setPolicyId(voucherCodeCreateRequest.getPolicyId());
        createVoucherRequest.setBizOrderNo(voucherCodeCreateRequest.getOrderNo());
        createVoucherRequest.setType(voucherCodeCreateRequest.getVoucherScenario());
        createVoucherRequest.setChannel(VoucherChannelEnum.Background);
        createVoucherRequest.setCreateUserId(SecurityUtils.getUserId());
        log.info("create ancillary voucher request:{}", GsonUtils.toJson(createVoucherRequest));
        // Synchronous Dubbo call; the request and the raw result are logged on both sides of it.
        VoucherActionResult<VoucherBox> voucherBoxVoucherActionResult = voucherActionService.createVoucher(createVoucherRequest);
        log.info("create ancillary voucher response:{}", GsonUtils.toJson(voucherBoxVoucherActionResult));
        // Failure must be checked before getBusinessObject is read; on failure the remote error
        // enum becomes a VoucherException, so callers see an exception, not a null response.
        if (voucherBoxVoucherActionResult.isFailure()) {
            log.error("createVoucher error:{}", GsonUtils.toJson(voucherBoxVoucherActionResult));
            throw new VoucherException(voucherBoxVoucherActionResult.getVoucherExceptionEnum());
        }
        VoucherBox voucherBox = voucherBoxVoucherActionResult.getBusinessObject();
        // The order number in the response comes from the voucher box's fromBizOrderNo, not from
        // the request.
        voucherCodeCreateResponse.setOrderNo(voucherBox.getFromBizOrderNo());
        voucherCodeCreateResponse.setVoucherCode(voucherBox.getVoucherCode());
        voucherCodeCreateResponse.setVoucherEmail(voucherBox.getVoucherEmail());
        return voucherCodeCreateResponse;
    }

    /**
     * Asks the remote service to close the voucher identified by code and email; on failure it
     * throws, so it only ever returns true.
     */
    @Override
    public boolean closeCreatedVoucher(VoucherCloseCreatedRequest voucherCloseCreatedRequest) {
        CloseVoucherRequest closeVoucherRequest = new CloseVoucherRequest();
        closeVoucherRequest.setVoucherCode(voucherCloseCreatedRequest.getVoucherCode());
        closeVoucherRequest.setEmail(voucherCloseCreatedRequest.getEmail());
        log.info("close created voucher request:{}", GsonUtils.toJson(closeVoucherRequest));
        VoucherActionResult<Void> voidVoucherActionResult = voucherActionService.closeVoucher(closeVoucherRequest);
        log.info("close created voucher response:{}", GsonUtils.toJson(voidVoucherActionResult));
        // The remote result carries no payload (Void), so the failure flag is the only outcome
        // checked.
        if (voidVoucherActionResult.isFailure()) {
            log.error("close created voucher error:{}", GsonUtils.toJson(voidVoucherActionResult));
            throw new VoucherException(voidVoucherActionResult.getVoucherExceptionEnum());
        }
        return true;
    }

    /**
     * Asks the remote service to send the voucher code to the given email; on failure it throws
     * VoucherException, otherwise returns true.
     */
    @Override
    public boolean sendVoucher2Email(VoucherNotifyRequest voucherNotifyRequest) {
        NotificationVoucherRequest notificationVoucherRequest = new NotificationVoucherRequest();
        notificationVoucherRequest.setVoucherCode(voucherNotifyRequest.getVoucherCode());
        notificationVoucherRequest.setEmail(voucherNotifyRequest.getEmail());
        log.info("send voucher to email request:{}", GsonUtils.toJson(notificationVoucherRequest));
        VoucherActionResult<Void> voidVoucherActionResult = voucherActionService.notification(notificationVoucherRequest);
        log.info("send voucher to email response:{}", GsonUtils.toJson(voidVoucherActionResult));
        // Same failure handling as closeCreatedVoucher: log the whole result, then rethrow its
        // error enum.
        if (voidVoucherActionResult.isFailure()) {
            log.error("send voucher to email error:{}", GsonUtils.toJson(voidVoucherActionResult));
            throw new VoucherException(voidVoucherActionResult.getVoucherExceptionEnum());
        }
        return true;
    }

    /**
     * Builds ids as the prefix, today's yyyyMMdd and a random number from 0 to 999 with no zero
     * padding, so the suffix can be 1 to 3 digits (for example ...7, ...42 or ...913). It queries
     * the table and draws again until the id is unused, which allows at most 1000 distinct ids per
     * day.
     */
    @Override
    public String generatePolicyId() {
        // The date part uses LocalDate.now(), so it follows the server's default time zone.
        String prefix = POLICY_PREFIX + DateTimeUtils.localDateToString(LocalDate.now(), "yyyyMMdd");

        String policyId;
        do {
            // nextInt(1000) gives 0 to 999 inclusive; a new Random is made on each try.
            policyId = prefix + new Random().nextInt(1000);
        } while (count(new LambdaQueryWrapper<VoucherPolicy>().eq(VoucherPolicy::getPolicyId, policyId)) > 0);
        return policyId;
    }
}
