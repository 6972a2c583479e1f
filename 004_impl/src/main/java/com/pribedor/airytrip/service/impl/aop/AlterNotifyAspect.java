/*
 * Republishes a complete policy list to the message queue after any method marked with NotifyMQ
 * returns normally. The annotation's value picks the service to reload from and is sent with the
 * message on the policy topic, so consumers receive the current full set rather than the single
 * change. Lists go either as objects or, for some types, as gzip-compressed JSON. A failed send is
 * logged together with the list, reported to a DingDing robot and rethrown as a RuntimeException.
 * That exception reaches the caller of the annotated method after the method's own work has
 * finished.
 */
package com.pribedor.airytrip.service.impl.aop;

import com.alibaba.rocketmq.client.producer.SendStatus;
import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.mq.GeneralMessage;
import com.gloryfares.framework.mq.MQSendResult;
import com.pribedor.airytrip.pojo.ancillaryBundle.AncillaryBundleAdjustPricePolicy;
import com.pribedor.airytrip.pojo.ancillaryBundle.AncillaryBundlePolicy;
import com.pribedor.airytrip.pojo.idCard.IdCardPolicy;
import com.pribedor.airytrip.pojo.markUp.MarkUpFlexibleRefundInfo;
import com.pribedor.airytrip.pojo.markUp.MarkUpProductPackageInfo;
import com.pribedor.airytrip.pojo.markUp.OwSplitPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.RtSplitOwPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.RtSplitOwSegmentPolicyInfo;
import com.pribedor.airytrip.pojo.metaManagement.MetaFeeInfo;
import com.pribedor.airytrip.pojo.productPackage.offerPackage.ProductPackageStrategyInfo;
import com.pribedor.airytrip.pojo.selfSupportInsurance.AncillarySelfSupportInsurancePolicy;
import com.pribedor.airytrip.pojo.trafficManage.MetaOnOffDto;
import com.pribedor.airytrip.pojo.trafficManage.MetaSupplierDto;
import com.pribedor.airytrip.pojo.trafficManage.SupplierOnOffDto;
import com.pribedor.airytrip.pojo.voucher.VoucherPolicyInfo;
import com.pribedor.airytrip.service.IdCardPolicyService;
import com.pribedor.airytrip.service.MarkUpFlexibleRefundService;
import com.pribedor.airytrip.service.MarkUpProductPackageService;
import com.pribedor.airytrip.service.MetaFeeService;
import com.pribedor.airytrip.service.MetaOnOffService;
import com.pribedor.airytrip.service.MetaSupplierOnOffService;
import com.pribedor.airytrip.service.MetaTrafficService;
import com.pribedor.airytrip.service.ProductPackageStrategyService;
import com.pribedor.airytrip.service.SupplierOnOffService;
import com.pribedor.airytrip.service.ancillary.selfSupport.SelfSupportInsurancePolicyService;
import com.pribedor.airytrip.service.ancillaryBundle.AncillaryBundleAdjustPriceService;
import com.pribedor.airytrip.service.ancillaryBundle.AncillaryBundleConfigService;
import com.pribedor.airytrip.service.impl.annotation.NotifyMQ;
import com.pribedor.airytrip.service.impl.mq.producer.PolicyProducer;
import com.pribedor.airytrip.service.impl.util.GZIPUtil;
import com.pribedor.airytrip.service.marketing.VoucherPolicyService;
import com.pribedor.airytrip.splice.OwSplitPolicyService;
import com.pribedor.airytrip.splice.RtSplitOwPolicyService;
import com.pribedor.airytrip.splice.RtSplitOwSegmentPolicyService;
import com.pribedor.airytrip.util.GsonUtils;
import com.pribedor.notification.model.enums.RobotType;
import com.pribedor.notification.service.DingDingService;

import java.lang.reflect.Method;
import java.util.List;

import javax.naming.OperationNotSupportedException;

import org.apache.dubbo.config.annotation.DubboReference;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class AlterNotifyAspect {

    Logger logger = LoggerFactory.getLogger(AlterNotifyAspect.class);

    /**
     * Sends every message; its send status decides whether the publish counts as failed.
     */
    @Autowired
    private PolicyProducer policyProducer;

    //MetaFee
    @Autowired
    private MetaFeeService metaFeeService;
    //MetaOnOff
    @Autowired
    private MetaOnOffService metaOnOffService;
    //SupplierOnOff
    @Autowired
    private SupplierOnOffService supplierOnOffService;
    //MetaTraffic
    @Autowired
    private MetaTrafficService metaTrafficService;
    //MetaSupplier
    @Autowired
    private MetaSupplierOnOffService metaSupplierOnOffService;
    //Flexible Refund
    @Autowired
    private MarkUpFlexibleRefundService markUpFlexibleRefundService;
    //Product Package
    @Autowired
    private MarkUpProductPackageService markUpProductPackageService;
    /**
     * Source for the productPackageStrategyMarkUpPolicy list.
     */
    @Autowired
    private ProductPackageStrategyService productPackageStrategyService;
    //VoucherPolicy
    @Autowired
    private VoucherPolicyService voucherPolicyService;

    //OW跨航拆单
    @Autowired
    private OwSplitPolicyService owSplitPolicyService;
    //RT->OW跨航拆单
    @Autowired
    private RtSplitOwPolicyService rtSplitOwPolicyService;
    //RT->OW同航拆单
    @Autowired
    private RtSplitOwSegmentPolicyService rtSplitOwSegmentPolicyService;

    //IdCard
    @Autowired
    private IdCardPolicyService idCardPolicyService;

    //辅营捆绑销售
    @Autowired
    private AncillaryBundleConfigService ancillaryBundleConfigService;
    //辅营捆绑销售价格调整
    @Autowired
    private AncillaryBundleAdjustPriceService ancillaryBundleAdjustPriceService;
    //自营保险商品
    @Autowired
    private SelfSupportInsurancePolicyService selfSupportInsurancePolicyService;

    /**
     * Dubbo reference with check disabled, so startup does not fail when no provider is reachable;
     * used only to report publish failures to the POLICY robot.
     */
    @DubboReference(version = "1.0.0", check = false)
    private DingDingService dingDingService;


    /**
     * Fires only on normal return, not when the annotated method throws, and ignores the returned
     * value, so a false result still triggers a publish.
     */
    @AfterReturning(value = "@annotation(com.pribedor.airytrip.service.impl.annotation.NotifyMQ))")
    public void afterReturn(JoinPoint joinPoint) {
        // Only the NotifyMQ value is taken from the join point; the arguments and return value are
        // not used, so the published data comes entirely from a fresh service call.
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method method = signature.getMethod();
        NotifyMQ notifyMQAnnotation = method.getAnnotation(NotifyMQ.class);
        // Values are matched case-sensitively against these literals. For example,
        // "AncillaryBundlePolicy" reloads AncillaryBundleConfigService.pullEnableList and sends it
        // compressed, while an unmatched value falls to default and publishes nothing.
        switch (notifyMQAnnotation.value()) {
            case "metaFeePolicy":
                List<MetaFeeInfo> metaFeeInfoList = metaFeeService.getAll();
                sendMQMessage(metaFeeInfoList, "metaFeePolicy", true);
                break;
            case "metaOnOffPolicy":
                // The paged sources are queried with an empty filter object for page 1 with page
                // size 1000, and only that page's list is sent, uncompressed.
                PageInfo<MetaOnOffDto> metaOnOffPageInfo = metaOnOffService.findMetaByConditionAndPage(new MetaOnOffDto(), 1, 1000);
                sendMQMessage(metaOnOffPageInfo.getList(), "metaOnOffPolicy");
                break;
            case "supplierOnOffPolicy":
                PageInfo<SupplierOnOffDto> supplierOnOffPageInfo = supplierOnOffService.findSupplierByConditionAndPage(new SupplierOnOffDto(), 1, 1000);
                sendMQMessage(supplierOnOffPageInfo.getList(), "supplierOnOffPolicy");
                break;
            case "metaSupplierOnOffPolicy":
                PageInfo<MetaSupplierDto> metaSupplierDtoPageInfo = metaSupplierOnOffService.getMetaSupplierByPage(new MetaSupplierDto(), 1, 1000);
                sendMQMessage(metaSupplierDtoPageInfo.getList(), "metaSupplierOnOffPolicy");
                break;
            case "flexibleRefundMarkUpPolicy":
                PageInfo<MarkUpFlexibleRefundInfo> markUpFlexibleRefundPageInfo = markUpFlexibleRefundService.getMarkUpFlexibleRefundInfoByPage(new MarkUpFlexibleRefundInfo(), 1, 1000);
                sendMQMessage(markUpFlexibleRefundPageInfo.getList(), "flexibleRefundMarkUpPolicy");
                break;
            case "productPackageMarkUpPolicy":
                PageInfo<MarkUpProductPackageInfo> markUpProductPackagePageInfo = markUpProductPackageService.getMarkUpProductPackageInfoByPage(new MarkUpProductPackageInfo(), 1, 1000);
                sendMQMessage(markUpProductPackagePageInfo.getList(), "productPackageMarkUpPolicy");
                break;
            case "productPackageStrategyMarkUpPolicy":
                PageInfo<ProductPackageStrategyInfo> productPackageStrategyPageInfo = productPackageStrategyService.getProductPackageStrategyInfoByPage(new ProductPackageStrategyInfo(), 1, 1000);
                sendMQMessage(productPackageStrategyPageInfo.getList(), "productPackageStrategyMarkUpPolicy");
                break;
            // The enabled-list sources use pullEnableList or findEnable. Voucher, id card, bundle,
            // bundle price and self-support insurance lists are sent compressed, and the split
            // policies are sent plain.
            case "voucherPolicy":
                List<VoucherPolicyInfo> voucherPolicyInfos = voucherPolicyService.pullEnableList();
                sendMQMessage(voucherPolicyInfos, "voucherPolicy", true);
                break;
            case "owSplitPolicy":
                List<OwSplitPolicyInfo> owSplitPolicyInfos = owSplitPolicyService.pullEnableList();
                sendMQMessage(owSplitPolicyInfos, "owSplitPolicy");
                break;
            case "rtSplitOwPolicy":
                List<RtSplitOwPolicyInfo> rtSplitOwPolicyInfos = rtSplitOwPolicyService.pullEnableList();
                sendMQMessage(rtSplitOwPolicyInfos, "rtSplitOwPolicy");
                break;
            case "rtSplitOwSegmentPolicy":
                List<RtSplitOwSegmentPolicyInfo> rtSplitOwSegmentPolicyInfos = rtSplitOwSegmentPolicyService.pullEnableList();
                sendMQMessage(rtSplitOwSegmentPolicyInfos, "rtSplitOwSegmentPolicy");
                break;
            case "idCardPolicy":
                List<IdCardPolicy> idCardPolicies = idCardPolicyService.findEnable();
                sendMQMessage(idCardPolicies, "idCardPolicy", true);
                break;
            case "AncillaryBundlePolicy":
                List<AncillaryBundlePolicy> ancillaryBundlePolicies = ancillaryBundleConfigService.pullEnableList();
                sendMQMessage(ancillaryBundlePolicies, "AncillaryBundlePolicy", true);
                break;
            case "AncillaryBundleAdjustPricePolicy":
                List<AncillaryBundleAdjustPricePolicy> ancillaryBundleAdjustPricePolicies = ancillaryBundleAdjustPriceService.pullEnableList();
                sendMQMessage(ancillaryBundleAdjustPricePolicies, "AncillaryBundleAdjustPricePolicy", true);
                break;
            case "SelfSupportInsurancePolicy":
                List<AncillarySelfSupportInsurancePolicy> policies = selfSupportInsurancePolicyService.pullEnableList();
                sendMQMessage(policies, "SelfSupportInsurancePolicy", true);
                break;
            default:
        }
    }


    /**
     * Puts the list into a GeneralMessage as it is or, when compressMsg is set, first serialises
     * it to JSON with GsonUtils and gzips it with GZIPUtil. The message then goes to the "policy"
     * topic with the policy type passed along.
     */
    private <T> void sendMQMessage(List<T> list, String policyType, boolean compressMsg) {
        try {
            // 构建消息实体
            GeneralMessage message = new GeneralMessage();
            if (compressMsg) {
                message.setBizValue(GZIPUtil.compress(GsonUtils.toJson(list)));
            } else {
                message.setBizValue(list);
            }

            MQSendResult result = policyProducer.sendMessage("policy", policyType, message);
            logger.info("政策: {}, 消息返回状态: {}", policyType, result.getSendStatus());
            // Any status other than SEND_OK becomes an exception here, so it takes the same catch
            // path as an error thrown while sending.
            if (result.getSendStatus() != SendStatus.SEND_OK) {
                throw new OperationNotSupportedException("发送失败!");
            }
        } catch (Exception e) {
            // Both a non-OK status and any exception from serialising or sending end here: the
            // error is logged with the full list as JSON, a short notice goes to the POLICY robot,
            // and the cause is rethrown wrapped.
            String s = String.format("政策推送 policyType:%s 错误:%s", policyType, e.getMessage());
            logger.error("{} list:{}", s, GsonUtils.toJson(list), e);
            dingDingService.sendMessage(RobotType.POLICY, s);
            // Wrapping keeps checked exceptions such as OperationNotSupportedException out of the
            // signature and passes the failure on to the annotated method's caller.
            throw new RuntimeException(e);
        }
    }

    /**
     * Uncompressed form, used by the paged cases and the split-policy cases.
     */
    private <T> void sendMQMessage(List<T> list, String policyType) {
        this.sendMQMessage(list, policyType, false);
    }
}
