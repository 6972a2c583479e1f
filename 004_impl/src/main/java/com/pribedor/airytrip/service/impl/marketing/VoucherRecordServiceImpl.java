/*
 * Serves the back-office voucher views. pageByCondition turns optional search filters into a
 * MyBatis-Plus query over voucher records, loads one page newest first, and reshapes each record
 * into a display object with formatted times and a readable amount. unBindVoucher forwards an
 * unbind by payment order number to a remote voucher action service over Dubbo, and turns a failed
 * result into a VoucherException. The two methods share only the injected remote service and the
 * fixed timestamp formatter.
 */
package com.pribedor.airytrip.service.impl.marketing;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.marketing.VoucherRecordMapper;
import com.pribedor.airytrip.entity.voucher.Voucher;
import com.pribedor.airytrip.enums.VoucherScenarioEnum;
import com.pribedor.airytrip.enums.VoucherUseStatusEnum;
import com.pribedor.airytrip.exceptions.VoucherException;
import com.pribedor.airytrip.pojo.voucher.VoucherAmt;
import com.pribedor.airytrip.pojo.voucher.VoucherInfo;
import com.pribedor.airytrip.pojo.voucher.VoucherPolicyInfo;
import com.pribedor.airytrip.pojo.voucher.VoucherSearchRequest;
import com.pribedor.airytrip.pojo.voucher.VoucherUnBindRequest;
import com.pribedor.airytrip.service.marketing.VoucherRecordService;
import com.pribedor.airytrip.util.GsonUtils;
import com.pribedor.ancillary.model.VoucherActionResult;
import com.pribedor.ancillary.model.req.UnBindVoucherRequest;
import com.pribedor.ancillary.service.VoucherActionService;

import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class VoucherRecordServiceImpl extends ServiceImpl<VoucherRecordMapper, Voucher> implements VoucherRecordService {

    private static final Logger log = LoggerFactory.getLogger(VoucherRecordServiceImpl.class);
    /**
     * check = false lets the application start even when no provider of the remote service is
     * available at startup; a missing provider shows up only when unBindVoucher calls it.
     */
    @DubboReference(version = "1.0.0", check = false)
    private VoucherActionService voucherActionService;

    /**
     * Every timestamp field in the paged result uses this formatter, which renders times as date
     * followed by 24-hour clock time to the second; DateTimeFormatter is immutable, so one static
     * instance can be shared across threads.
     */
    private static final DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public Page<VoucherInfo> pageByCondition(VoucherSearchRequest voucherSearchRequest) {
        Page<VoucherInfo> voucherRecordInfoPage = new Page<>();
        // Each filter is added only when its request field is set (non-null, or non-blank for
        // strings), so an empty request matches every voucher. Time ranges use gt for the start
        // and le for the end, so the start bound is exclusive and the end bound inclusive.
        LambdaQueryWrapper<Voucher> queryWrapper = Wrappers.<Voucher>lambdaQuery()
                .gt(ObjectUtil.isNotNull(voucherSearchRequest.getVoucherCreateStartTime()), Voucher::getCreateTime, voucherSearchRequest.getVoucherCreateStartTime())
                .le(ObjectUtil.isNotNull(voucherSearchRequest.getVoucherCreateEndTime()), Voucher::getCreateTime, voucherSearchRequest.getVoucherCreateEndTime())
                .eq(StrUtil.isNotBlank(voucherSearchRequest.getVoucherCode()), Voucher::getVoucherCode, voucherSearchRequest.getVoucherCode())
                .gt(ObjectUtil.isNotNull(voucherSearchRequest.getVoucherRedeemStartTime()), Voucher::getApplyTime, voucherSearchRequest.getVoucherRedeemStartTime())
                .le(ObjectUtil.isNotNull(voucherSearchRequest.getVoucherRedeemEndTime()), Voucher::getApplyTime, voucherSearchRequest.getVoucherRedeemEndTime())
                .apply(StrUtil.isNotBlank(voucherSearchRequest.getPolicyId()), "JSON_EXTRACT(voucher_policy, '$.policyId') = {0}", voucherSearchRequest.getPolicyId())
                .eq(StrUtil.isNotBlank(voucherSearchRequest.getOriginalOrder()), Voucher::getFromBizOrderNo, voucherSearchRequest.getOriginalOrder())
                .eq(StrUtil.isNotBlank(voucherSearchRequest.getEmail()), Voucher::getVoucherEmail, voucherSearchRequest.getEmail());
        // Scenario and status arrive as enums and are compared by their stored code; a null enum
        // adds no condition.
        Optional.ofNullable(voucherSearchRequest.getVoucherScenario()).map(VoucherScenarioEnum::getCode).ifPresent((voucherScenario) -> queryWrapper.eq(Voucher::getVoucherType, voucherScenario));
        Optional.ofNullable(voucherSearchRequest.getVoucherStatus()).map(VoucherUseStatusEnum::getCode).ifPresent((voucherStatus) -> queryWrapper.eq(Voucher::getUseStatus, voucherStatus));
        queryWrapper.orderByDesc(Voucher::getCreateTime);

        // Paging and total counting are handled by the inherited MyBatis-Plus page method, with
        // current page and size taken straight from the request.
        Page<Voucher> voucherPage = this.page(new Page<>(voucherSearchRequest.getCurrentPage(), voucherSearchRequest.getPageSize()), queryWrapper);
        List<VoucherInfo> voucherInfoList = voucherPage.getRecords().stream().map(voucher -> {
            VoucherInfo voucherInfo = new VoucherInfo();
            voucherInfo.setVoucherCode(voucher.getVoucherCode());
            VoucherPolicyInfo voucherPolicyInfo = voucher.getVoucherPolicy();
            voucherInfo.setVoucherPolicyInfo(voucherPolicyInfo);
            VoucherAmt voucherAmt = voucherPolicyInfo.getVoucherAmt();
            // The amount text depends on percentageOrConstant: 0 turns a percentage of 15 into
            // "15% off", 1 turns an amount of 20 with currency USD into "20 USD", and any other
            // value leaves an empty string.
            String voucherAmtStr = "";
            if (0 == voucherAmt.getPercentageOrConstant()) {
                voucherAmtStr = voucherAmt.getPercentage() + "% off";
            } else if (1 == voucherAmt.getPercentageOrConstant()) {
                voucherAmtStr = voucherAmt.getAmount() + " " + voucherAmt.getCurrency();
            }
            voucherInfo.setVoucherAmt(voucherAmtStr);
            voucherInfo.setPolicyId(voucherPolicyInfo.getPolicyId());
            voucherInfo.setVoucherScenario(voucher.getVoucherType().toString());
            voucherInfo.setVoucherStatus(voucher.getUseStatus().toString());
            // Nullable time columns become null in the output instead of being passed to format.
            voucherInfo.setVoucherStartTime(Optional.ofNullable(voucher.getVoucherAvailableStart()).map(item -> item.format(dtf)).orElse(null));
            voucherInfo.setVoucherExpiryTime(Optional.ofNullable(voucher.getVoucherAvailableEnd()).map(item -> item.format(dtf)).orElse(null));
            voucherInfo.setEmail(voucher.getVoucherEmail());
            voucherInfo.setVoucherRedeemTime(Optional.ofNullable(voucher.getApplyTime()).map(item -> item.format(dtf)).orElse(null));
            voucherInfo.setOriginalBizOrder(voucher.getFromBizOrderNo());
            voucherInfo.setUsedOnUserBizOrder(voucher.getApplyBizOrderNo());
            voucherInfo.setUsedOnPaymentOrder(voucher.getApplyPaymentOrderNo());
            voucherInfo.setCreatedBy(voucher.getCreateUserId());
            voucherInfo.setCreateTime(Optional.ofNullable(voucher.getCreateTime()).map(item -> item.format(dtf)).orElse(null));
            return voucherInfo;
        }).collect(Collectors.toList());
        // The result page is built by hand because its record type differs from the entity page;
        // pages, current, size and total are copied so the caller sees the same paging metadata as
        // the database query.
        voucherRecordInfoPage.setRecords(voucherInfoList);
        voucherRecordInfoPage.setPages(voucherPage.getPages());
        voucherRecordInfoPage.setCurrent(voucherPage.getCurrent());
        voucherRecordInfoPage.setSize(voucherPage.getSize());
        voucherRecordInfoPage.setTotal(voucherPage.getTotal());
        return voucherRecordInfoPage;
    }

    /**
     * Only the payment order number is passed to the remote call. The method never returns false:
     * success returns true, and a failed result is logged and then thrown as a VoucherException
     * carrying the result's error enum.
     */
    @Override
    public boolean unBindVoucher(VoucherUnBindRequest voucherUnBindRequest) {
        UnBindVoucherRequest unBindVoucherRequest = new UnBindVoucherRequest();
        unBindVoucherRequest.setPaymentOrderNo(voucherUnBindRequest.getPaymentOrderNo());
        log.info("unBind voucher request:{}", GsonUtils.toJson(unBindVoucherRequest));
        VoucherActionResult<Void> voucherActionResult = voucherActionService.unBindVoucher(unBindVoucherRequest);
        log.info("unBind voucher response:{}", GsonUtils.toJson(voucherActionResult));
        if (voucherActionResult.isFailure()) {
            log.error("unBind voucher error:{}", GsonUtils.toJson(voucherActionResult));
            throw new VoucherException(voucherActionResult.getVoucherExceptionEnum());
        }
        return true;
    }
}
