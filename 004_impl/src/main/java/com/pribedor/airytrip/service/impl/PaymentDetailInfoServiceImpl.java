/*
 * Serves paged queries over payment detail records. findByCondition turns a page request into
 * optional filters via buildQueryWrapper, runs the paged select through the inherited page method,
 * then has buildResult map each row to a response object. Mapping adds flags for risk interception
 * and 3DS, a user-facing failure message looked up in the failed-data table for failed payments,
 * and price and risk fields read from the matching payment bill. The two injected mappers are used
 * only during mapping, so each returned record can cost one or more extra database queries.
 */
package com.pribedor.airytrip.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.PaymentBillMapper;
import com.pribedor.airytrip.dao.PaymentDetailInfoMapper;
import com.pribedor.airytrip.dao.PaymentFailedDataMapper;
import com.pribedor.airytrip.data.payment.PaymentFailedData;
import com.pribedor.airytrip.entity.payment.PaymentBill;
import com.pribedor.airytrip.entity.payment.PaymentDetailInfo;
import com.pribedor.airytrip.pojo.payment.PaymentDetailInfoPageReq;
import com.pribedor.airytrip.pojo.payment.PaymentDetailInfoRes;
import com.pribedor.airytrip.service.IPaymentDetailInfoService;
import com.pribedor.airytrip.service.impl.util.ModelConverterUtils;
import com.pribedor.payment.enums.PaymentMethod;
import com.pribedor.payment.enums.PaymentStatus;
import com.pribedor.payment.enums.Platform;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring bean for the IPaymentDetailInfoService contract; the ServiceImpl base supplies the page
 * method and the PaymentDetailInfo mapper that findByCondition relies on.
 */
@Service
public class PaymentDetailInfoServiceImpl extends ServiceImpl<PaymentDetailInfoMapper, PaymentDetailInfo> implements IPaymentDetailInfoService {

    private static final Logger log = LoggerFactory.getLogger(PaymentDetailInfoServiceImpl.class);

    /**
     * Queried in buildResult to find the user message for a failed payment by gateway error text
     * and platform.
     */
    @Autowired
    private PaymentFailedDataMapper paymentFailedDataMapper;

    /**
     * Queried once per returned record to fetch the bill with the same bill number, for its risk
     * and price fields.
     */
    @Autowired
    private PaymentBillMapper paymentBillMapper;

    /**
     * PSP codes of the platforms whose records report risk and 3DS flags; a record whose platform
     * is absent from this list, including a blank one, gets both flags set to null.
     */
    private static final List<String> PlatformList = Arrays.asList(
            Platform.NUVEI.getPspCode(),
            Platform.NUVEI_API.getPspCode(),
            Platform.STRIPE.getPspCode(),
            Platform.STRIPE_API.getPspCode(),
            Platform.UPRIMER_PAY.getPspCode(),
            Platform.ALIPAY_API.getPspCode());

    /**
     * Current and size must be non-null, since intValue is called on them; the wrapper applies
     * only the filters the request fills in.
     */
    @Override
    public IPage<PaymentDetailInfoRes> findByCondition(PaymentDetailInfoPageReq req) {
        IPage<PaymentDetailInfo> page = new Page<>(req.getCurrent().intValue(), req.getSize().intValue());
        LambdaQueryWrapper<PaymentDetailInfo> wrapper = buildQueryWrapper(req);
        IPage<PaymentDetailInfo> data = page(page, wrapper);
        return buildResult(data);
    }

    /**
     * Copies paging metadata unchanged so the totals reflect the database count, then converts
     * each record in the order the descending create-time sort returned.
     */
    @NotNull
    private IPage<PaymentDetailInfoRes> buildResult(IPage<PaymentDetailInfo> data) {
        IPage<PaymentDetailInfoRes> result = new Page<>();
        result.setCurrent(data.getCurrent());
        result.setSize(data.getSize());
        result.setTotal(data.getTotal());
        result.setPages(data.getPages());
        List<PaymentDetailInfo> paymentDetailInfos = data.getRecords();
        List<PaymentDetailInfoRes> records = paymentDetailInfos.stream().map(e -> {
            PaymentDetailInfoRes convert = ModelConverterUtils.convert(e, PaymentDetailInfoRes.class);
            // The stored status code is turned into its enum so the response carries the status
            // name instead of the code.
            PaymentStatus paymentStatus = PaymentStatus.valueOf(e.getStatus());
            convert.setStatus(paymentStatus.getName());
            //是否风控拦截
            if (StringUtils.isNotBlank(e.getRiskStatus())) {
                convert.setIsRisk(true);
            } else {
                convert.setIsRisk(false);
            }
            // 3DS counts as present when either a 3DS status or a 3DS time is recorded; with a
            // blank platform the flag is left unset here and is nulled by the platform check below
            // anyway.
            if (StringUtils.isNotBlank(e.getPlatform())) {
                if (StringUtils.isNotBlank(e.getThreeDsStatus()) || e.getThreeDsTime() != null) {
                    convert.setIsThreeDs(true);
                } else {
                    convert.setIsThreeDs(false);
                }
            }
            //过滤平台 不需要 风控和 3ds
            if (!PlatformList.contains(e.getPlatform())) {
                // Order matters: these nulls override the booleans set above, so this check must
                // stay after the flag assignments.
                convert.setIsRisk(null);
                convert.setIsThreeDs(null);
            }
            // Apple Pay and Google Pay rows also lose both flags, even on a listed platform; the
            // method is matched case-insensitively against the display name.
            if(StringUtils.isNotEmpty(e.getPaymentMethod())){
                if(e.getPaymentMethod().equalsIgnoreCase(PaymentMethod.ApplePay.getDisplayName())
                        ||e.getPaymentMethod().equalsIgnoreCase(PaymentMethod.GooglePay.getDisplayName())){
                    convert.setIsRisk(null);
                    convert.setIsThreeDs(null);
                }
            }
            //支付失败 查询 用户文案
            if (e.getStatus() == PaymentStatus.FAILED.getCode() && StringUtils.isNotEmpty(e.getGatewayFailMessage())) {
                LambdaQueryWrapper<PaymentFailedData> queryDataWrapper = null;
                // For STRIPE_API only the text before the first semicolon is matched, e.g. a
                // stored message "card_declined;Your card was declined" searches with LIKE on
                // "card_declined"; other platforms match the whole message. Both branches also
                // require the gateway type to equal the record's platform.
                if("STRIPE_API".equalsIgnoreCase(e.getPlatform())){
                    if(StrUtil.isNotEmpty(e.getGatewayFailMessage())){
                        String[] msgArr = e.getGatewayFailMessage().split(";");
                        if(msgArr.length>0){
                            queryDataWrapper = Wrappers.<PaymentFailedData>lambdaQuery()
                                .like(PaymentFailedData::getGatewayErrorMessage, msgArr[0])
                                .eq(PaymentFailedData::getGatewayType, e.getPlatform());
                        }
                    }
                }else{
                    queryDataWrapper = Wrappers.<PaymentFailedData>lambdaQuery()
                        .like(PaymentFailedData::getGatewayErrorMessage, e.getGatewayFailMessage())
                        .eq(PaymentFailedData::getGatewayType, e.getPlatform());
                }

                List<PaymentFailedData> paymentFailedData = paymentFailedDataMapper.selectList(queryDataWrapper);
                // When several rows match, the first one returned supplies the message type.
                if (CollectionUtil.isNotEmpty(paymentFailedData)) {
                    convert.setUserMessage(paymentFailedData.get(0).getMessageType());
                } else {
                    //查不到数据展示default
                    LambdaQueryWrapper<PaymentFailedData> querydefaultDataWrapper = Wrappers.<PaymentFailedData>lambdaQuery()
                            .eq(PaymentFailedData::getMessageType, "default");
                    PaymentFailedData defaultDate = paymentFailedDataMapper.selectOne(querydefaultDataWrapper);
                    // Without a match the user message is the literal "default".
                    convert.setUserMessage("default");
                }
            }
            // The bill is looked up by bill number for every record, failed or not; selectOne
            // expects at most one bill per number.
            LambdaQueryWrapper<PaymentBill> querydefaultDataWrapper = Wrappers.<PaymentBill>lambdaQuery()
                    .eq(PaymentBill::getBillNo, e.getBillNo());
            PaymentBill paymentBill = paymentBillMapper.selectOne(querydefaultDataWrapper);
            // Risk level and type stay unset when no bill has this number.
            if (paymentBill != null) {
                convert.setRiskLevel(paymentBill.getRiskLevel());
                convert.setRiskType(paymentBill.getRiskType());
            }
            // Discount is always reported as zero with two decimals; actual and original prices
            // come from the bill's pay and order amounts and stay unset when no bill exists.
            convert.setDiscountPrice(new BigDecimal("0.00"));
            if (paymentBill != null) {
                convert.setActualPrice(paymentBill.getPayAmount());
                convert.setOriginalPrice(paymentBill.getOrderAmount());
            }
            return convert;
        }).collect(Collectors.toList());
        result.setRecords(records);
        return result;
    }

    /**
     * Each filter is added only when its request field is non-null or non-blank, so an empty
     * request selects all rows; the conditions are combined with AND.
     */
    private static LambdaQueryWrapper<PaymentDetailInfo> buildQueryWrapper(PaymentDetailInfoPageReq req) {
        LambdaQueryWrapper<PaymentDetailInfo> wrapper = new LambdaQueryWrapper<>();
        if (req.getPaymentBillId() != null) {
            wrapper.eq(PaymentDetailInfo::getPaymentBillId, req.getPaymentBillId());
        }
        if (StringUtils.isNotBlank(req.getBillNo())) {
            wrapper.eq(PaymentDetailInfo::getBillNo, req.getBillNo());
        }
        if (StringUtils.isNotBlank(req.getOrderNo())) {
            wrapper.eq(PaymentDetailInfo::getOrderNo, req.getOrderNo());
        }
        if (StringUtils.isNotBlank(req.getPlatform())) {
            wrapper.eq(PaymentDetailInfo::getPlatform, req.getPlatform());
        }
        if (StringUtils.isNotBlank(req.getTransactionId())) {
            wrapper.eq(PaymentDetailInfo::getTransactionId, req.getTransactionId());
        }
        if (StringUtils.isNotBlank(req.getPaymentType())) {
            wrapper.eq(PaymentDetailInfo::getPaymentType, req.getPaymentType());
        }
        if (StringUtils.isNotBlank(req.getDevice())) {
            wrapper.eq(PaymentDetailInfo::getDevice, req.getDevice());
        }
        if (StringUtils.isNotBlank(req.getLang())) {
            wrapper.eq(PaymentDetailInfo::getLang, req.getLang());
        }
        if (StringUtils.isNotBlank(req.getPaymentMethod())) {
            wrapper.eq(PaymentDetailInfo::getPaymentMethod, req.getPaymentMethod());
        }
        if (StringUtils.isNotBlank(req.getPaymentStatus())) {
            // The status arrives as a name and is mapped to its stored code; when the lookup
            // yields an empty result, no status condition is added.
            PaymentStatus paymentStatus = PaymentStatus.valueOfByName(req.getPaymentStatus());
            if(ObjectUtil.isNotEmpty(paymentStatus)){
                wrapper.eq(PaymentDetailInfo::getStatus, paymentStatus.getCode());
            }
        }
        if (StringUtils.isNotBlank(req.getRiskStatus())) {
            wrapper.eq(PaymentDetailInfo::getRiskStatus, req.getRiskStatus());
        }
        if (StringUtils.isNotBlank(req.getAuthStatus())) {
            wrapper.eq(PaymentDetailInfo::getAuthStatus, req.getAuthStatus());
        }
        if (StringUtils.isNotBlank(req.getSettleStatus())) {
            wrapper.eq(PaymentDetailInfo::getSettleStatus, req.getSettleStatus());
        }
        if (StringUtils.isNotBlank(req.getVoidStatus())) {
            wrapper.eq(PaymentDetailInfo::getVoidStatus, req.getVoidStatus());
        }
        if (StringUtils.isNotBlank(req.getThreeDsStatus())) {
            wrapper.eq(PaymentDetailInfo::getThreeDsStatus, req.getThreeDsStatus());
        }
        // The cid list becomes an IN clause; a null or empty list adds no filter.
        if (CollectionUtil.isNotEmpty(req.getCid())) {
            wrapper.in(PaymentDetailInfo::getCid, req.getCid());
        }
        // Start and end times are passed as strings and bound inclusively (>= and <=) on the
        // payment order create time, so either end of the range may be left open.
        if (StringUtils.isNotBlank(req.getStartTime())) {
            wrapper.ge(PaymentDetailInfo::getPaymentOrderCreateTime, req.getStartTime());
        }
        if (StringUtils.isNotBlank(req.getEndTime())) {
            wrapper.le(PaymentDetailInfo::getPaymentOrderCreateTime, req.getEndTime());
        }
        // Newest payment orders come first.
        wrapper.orderByDesc(PaymentDetailInfo::getPaymentOrderCreateTime, PaymentDetailInfo::getPaymentOrderCreateTime);
        return wrapper;
    }


}
