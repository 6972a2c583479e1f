/*
 * Records snapshots of configuration data into an operation-history table after service methods
 * that carry one of four marker annotations have run. LogOperation methods go through around
 * advice, which sees the return value and can take a newly inserted id from it.
 * PaymentLogOperation, RevenueLogOperation and ProductPackageLogOperation methods go through after
 * advice, which runs once the method has returned or thrown. Each advice switches on the
 * annotation's string value and calls a private handler. The handler serializes the method's first
 * argument to JSON, reads an id or policy id back from it, and reloads the stored rows through the
 * injected mappers and services. It then reshapes those rows into view objects and inserts one
 * OperateHistory row, stamped with the current user from SecurityUtils and the current time. The
 * aspect keeps no mutable state of its own; the injected beans are all that its methods share.
 */
package com.pribedor.airytrip.service.impl.aop;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.pagehelper.Page;
import com.google.common.base.Splitter;
import com.pribedor.airytrip.baggage.req.RangeTimeNew;
import com.pribedor.airytrip.convert.CPaymentChannelConfigConvert;
import com.pribedor.airytrip.convert.CPaymentRoutingPolicyConvert;
import com.pribedor.airytrip.dao.IDCardPolicyMapper;
import com.pribedor.airytrip.dao.MarkUpFlexibleRefundMapper;
import com.pribedor.airytrip.dao.MarkUpProductPackageMapper;
import com.pribedor.airytrip.dao.MetaFeeMapper;
import com.pribedor.airytrip.dao.MetaOnOffMapper;
import com.pribedor.airytrip.dao.MetaSupplierOnOffMapper;
import com.pribedor.airytrip.dao.MetaTrafficMapper;
import com.pribedor.airytrip.dao.OperateHistoryMapper;
import com.pribedor.airytrip.dao.ProductPackageStrategyMapper;
import com.pribedor.airytrip.dao.ProductServicePackageMapper;
import com.pribedor.airytrip.dao.SupplierOnOffMapper;
import com.pribedor.airytrip.entity.OperateHistory;
import com.pribedor.airytrip.entity.idCard.IDCardPolicy;
import com.pribedor.airytrip.entity.markUp.BaggageMarkupPolicy;
import com.pribedor.airytrip.entity.markUp.CheckinMarkupPolicy;
import com.pribedor.airytrip.entity.markUp.DiscountMarkupPolicy;
import com.pribedor.airytrip.entity.markUp.FlightMarkupPolicy;
import com.pribedor.airytrip.entity.markUp.MarkUpFlexibleRefund;
import com.pribedor.airytrip.entity.markUp.MarkUpProductPackage;
import com.pribedor.airytrip.entity.markUp.MetaMarkupPolicy;
import com.pribedor.airytrip.entity.markUp.PaymentMarkupPolicy;
import com.pribedor.airytrip.entity.metaManagement.MetaFee;
import com.pribedor.airytrip.entity.policy.CCashierConfig;
import com.pribedor.airytrip.entity.policy.CCurrencyPolicy;
import com.pribedor.airytrip.entity.policy.CPaymentChannelConfig;
import com.pribedor.airytrip.entity.policy.CPaymentRoutingPolicy;
import com.pribedor.airytrip.entity.productPackage.ProductPackageStrategy;
import com.pribedor.airytrip.entity.productPackage.ProductServicePackage;
import com.pribedor.airytrip.entity.trafficManagement.MetaOnOff;
import com.pribedor.airytrip.entity.trafficManagement.MetaSupplierOnOff;
import com.pribedor.airytrip.entity.trafficManagement.SupplierOnOff;
import com.pribedor.airytrip.enums.BaggageChannelEnum;
import com.pribedor.airytrip.enums.BaggagePriceRangeTypeEnum;
import com.pribedor.airytrip.enums.BaggageSalesDateEnum;
import com.pribedor.airytrip.enums.BaggageTypeEnum;
import com.pribedor.airytrip.enums.CheckInPriceRangeTypeEnum;
import com.pribedor.airytrip.enums.CheckInSeatSelectionTypeEnum;
import com.pribedor.airytrip.enums.GroupCodeEnum;
import com.pribedor.airytrip.enums.OfferTypeEnum;
import com.pribedor.airytrip.enums.PackagePropertyEnum;
import com.pribedor.airytrip.enums.ProductTypeEnum;
import com.pribedor.airytrip.enums.RouteTypeEnum;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.idCard.IdCardPolicy;
import com.pribedor.airytrip.pojo.idCard.IdCardPolicySearchResponse;
import com.pribedor.airytrip.pojo.markUp.BaggageMarkupPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.BaggagePriceRange;
import com.pribedor.airytrip.pojo.markUp.CheckinMarkupPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.CheckinPriceRange;
import com.pribedor.airytrip.pojo.markUp.DiscountMarkupPolicyParam;
import com.pribedor.airytrip.pojo.markUp.DiscountProductDetail;
import com.pribedor.airytrip.pojo.markUp.FlexibleRefundDetailInfo;
import com.pribedor.airytrip.pojo.markUp.FlightMarkupPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.FlightPriceRange;
import com.pribedor.airytrip.pojo.markUp.MarkUpFlexibleRefundInfo;
import com.pribedor.airytrip.pojo.markUp.MarkUpProductPackageInfo;
import com.pribedor.airytrip.pojo.markUp.MetaMarkupPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.PaymentMarkupPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.PaymentPriceRange;
import com.pribedor.airytrip.pojo.markUp.PriceRangeMarkUpInfo;
import com.pribedor.airytrip.pojo.metaManagement.MetaFeeInfo;
import com.pribedor.airytrip.pojo.paymentrouting.CardTypeInfo;
import com.pribedor.airytrip.pojo.paymentrouting.GwWithCardInfo;
import com.pribedor.airytrip.pojo.paymentrouting.PaymentBaseInfo;
import com.pribedor.airytrip.pojo.paymentrouting.PaymentRoutingInfo;
import com.pribedor.airytrip.pojo.policy.CashierPaymentInfo;
import com.pribedor.airytrip.pojo.policy.CashierPaymentSortInfo;
import com.pribedor.airytrip.pojo.policy.CashierRoutingInfo;
import com.pribedor.airytrip.pojo.productPackage.offerPackage.PackageStrategyInfo;
import com.pribedor.airytrip.pojo.productPackage.offerPackage.ProductPackageStrategyInfo;
import com.pribedor.airytrip.pojo.productPackage.servicePackage.ProductServicePackageInfo;
import com.pribedor.airytrip.pojo.productPackage.servicePackage.ProductServicePackageInfoNew;
import com.pribedor.airytrip.pojo.productPackage.servicePackage.ServiceStrategyInfo;
import com.pribedor.airytrip.service.BaggageMarkupPolicyService;
import com.pribedor.airytrip.service.CheckinMarkupPolicyService;
import com.pribedor.airytrip.service.DiscountMarkupPolicyService;
import com.pribedor.airytrip.service.FlightMarkupPolicyService;
import com.pribedor.airytrip.service.ICCashierConfigService;
import com.pribedor.airytrip.service.ICCurrencyPolicyService;
import com.pribedor.airytrip.service.ICPaymentChannelConfigService;
import com.pribedor.airytrip.service.ICPaymentRoutingPolicyService;
import com.pribedor.airytrip.service.IdCardPolicyService;
import com.pribedor.airytrip.service.MetaMarkupPolicyService;
import com.pribedor.airytrip.service.PaymentMarkupPolicyService;
import com.pribedor.airytrip.service.impl.annotation.LogOperation;
import com.pribedor.airytrip.service.impl.annotation.PaymentLogOperation;
import com.pribedor.airytrip.service.impl.annotation.ProductPackageLogOperation;
import com.pribedor.airytrip.service.impl.annotation.RevenueLogOperation;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.compress.utils.Lists;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * 操作历史记录aop
 *
 */
@Slf4j
@Aspect
@Component
public class OperationLogAspect {
    @Autowired
    private MetaFeeMapper metaFeeMapper;
    @Autowired
    private MetaOnOffMapper metaOnOffMapper;
    @Autowired
    private SupplierOnOffMapper supplierOnOffMapper;
    @Autowired
    private MetaTrafficMapper metaTrafficMapper;
    @Autowired
    private MetaSupplierOnOffMapper metaSupplierOnOffMapper;
    /**
     * Used by two handlers: the LogOperation strategy snapshot, which queries by page, and the
     * product-package snapshot, which looks up a single row by id.
     */
    @Autowired
    private ProductPackageStrategyMapper productPackageStrategyMapper;
    /**
     * Shared by the mark_up_product_package record handler, which queries by page, and the
     * markup_offer handler, which looks up a single row by id.
     */
    @Autowired
    private MarkUpProductPackageMapper markUpProductPackageMapper;
    /**
     * Shared by the mark_up_flexible_refund record handler, which queries by page, and the
     * markup_flex handler, which selects a single row by id.
     */
    @Autowired
    private MarkUpFlexibleRefundMapper markUpFlexibleRefundMapper;
    /**
     * Every handler ends by inserting exactly one OperateHistory row through this mapper. The
     * annotationValue column tells the snapshot kinds apart, and each kind fills a different JSON
     * column.
     */
    @Autowired
    private OperateHistoryMapper operateHistoryMapper;

    /**
     * Read through MyBatis-Plus lambdaQuery, which looks up one currency policy row by policyId.
     */
    @Autowired
    private ICCurrencyPolicyService icCurrencyPolicyService;

    @Autowired
    private ICPaymentChannelConfigService icPaymentChannelConfigService;

    @Autowired
    private ICPaymentRoutingPolicyService icPaymentRoutingPolicyService;

    @Autowired
    private ICCashierConfigService icCashierConfigService;

    /**
     * Flight markup policies are reloaded by primary key with getById after the advised method has
     * finished.
     */
    @Resource
    private FlightMarkupPolicyService flightMarkupPolicyService;
    @Resource
    private BaggageMarkupPolicyService baggageMarkupPolicyService;
    @Resource
    private CheckinMarkupPolicyService checkinMarkupPolicyService;
    @Resource
    private DiscountMarkupPolicyService discountMarkupPolicyService;
    @Resource
    private MetaMarkupPolicyService metaMarkupPolicyService;
    @Resource
    private PaymentMarkupPolicyService paymentMarkupPolicyService;
    @Resource
    private ProductServicePackageMapper productServicePackageMapper;
    @Resource
    private IdCardPolicyService idCardPolicyService;
    @Resource
    private IDCardPolicyMapper iDCardPolicyMapper;

    /**
     * Binds only when the thrown object is an Exception, not an Error. It logs the exception, and
     * after-throwing advice cannot stop it from propagating, so callers still receive it.
     */
    @AfterThrowing(value = "@annotation(com.pribedor.airytrip.service.impl.annotation.LogOperation)", throwing = "ex")
    public void handleException(Exception ex){
        log.error("LogOperation AOP 方法执行异常", ex);
    }


    /**
     * Around advice for LogOperation methods. It runs the target itself, so it decides what the
     * caller gets back: the target's own result, or Integer 10001 when that result is null. A
     * history row is written only when the target returned a non-null value and the annotation
     * value matches one of the handled cases.
     */
    @Transactional
    @Around("@annotation(com.pribedor.airytrip.service.impl.annotation.LogOperation)")
    public Object logMethodExecution(ProceedingJoinPoint joinPoint) {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        // The Method is taken from the signature so that its LogOperation annotation can be read;
        // the switch further down depends on that annotation's value.
        Method method = signature.getMethod();
        // The record handlers use the method name to choose how to find the id. A name starting
        // with "insert" makes them treat the return value as the new row's id; any other name
        // makes them read the id from the first argument.
        String methodName = joinPoint.getSignature().getName();
        LogOperation logOperationAnnotation = method.getAnnotation(LogOperation.class);
        Object[] joinPointArgs = joinPoint.getArgs();
        Object proceed = null;
        try {
            // Any exception from the advised method is caught below, logged and rethrown as it
            // is, and no history row is written.
            proceed = joinPoint.proceed();
            // These branches only change the log message. The result is returned and used the same
            // way whatever its type.
            if(proceed instanceof String) {
                log.info("proceed 是 String 类型 method: " + methodName);
            } else if(proceed instanceof Integer) {
                log.info("proceed 是 Integer 类型 method: " + methodName);
            } else if(proceed instanceof Long) {
                log.info("proceed 是 Long 类型 method: " + methodName);
            } else {
                log.info("proceed 是其他类型 method: " + methodName);
            }
            log.info("{}方法aop当前操作返回:{}", methodName, proceed);
        } catch (Throwable e) {
            log.error("method: " + methodName + "执行异常", e);
            e.printStackTrace();
            // Goes through rethrow so that checked exceptions, and Throwables that are not
            // Exceptions, pass to the caller as the same object without being wrapped. The throw
            // keyword here only satisfies the compiler's flow analysis, because rethrow itself
            // never returns.
            throw OperationLogAspect.<RuntimeException>rethrow(e);
        }
        // When the target returns null, for example a void method, no history row is written and
        // the caller receives 10001 instead of null.
        if(proceed == null) {
            log.info("method: " + methodName + "返回值为空");
            return 10001;
        }
        // Every case except meta_supplier reads joinPointArgs[0], so those annotated methods need
        // at least one parameter. An annotation value that matches no case still returns the
        // result but records nothing.
        switch (logOperationAnnotation.value()) {
            // 供应商与元关系表
            case "meta_supplier":
                operateMetaSupplierRecord();
                break;
            // 前端交互元数据表
            case "meta_traffic":
                operateMetaTrafficRecord(JSONObject.toJSONString(joinPointArgs[0]), methodName, proceed);
                break;
            case "product_package_strategy":
                operateProductPackageStrategyRecord(JSONObject.toJSONString(joinPointArgs[0]), methodName, proceed);
                break;
            case "mark_up_product_package":
                operateMarkUpProductPackageRecord(JSONObject.toJSONString(joinPointArgs[0]), methodName, proceed);
                break;
            case "mark_up_flexible_refund":
                operateMarkUpFlexibleRefundRecord(JSONObject.toJSONString(joinPointArgs[0]), methodName, proceed);
                break;
            case "meta_fee":
                operateMetaFeeRecord(JSONObject.toJSONString(joinPointArgs[0]), methodName, proceed);
                break;
            default:
                break;
        }
        return proceed;
    }

    /**
     * Rethrows any Throwable without a checked-exception declaration. The cast to T is erased at
     * runtime, so it never fails, and the original object is thrown. The RuntimeException return
     * type only lets callers write "throw rethrow(e)"; the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }

    /**
     * After advice runs whether the payment method returned or threw, and it has no access to the
     * return value. Each handler reloads data using only the policyId found in the first argument.
     */
    @Transactional
    @After("@annotation(com.pribedor.airytrip.service.impl.annotation.PaymentLogOperation)")
    public void paymentLogMethodExecution(JoinPoint joinPoint) {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method method = signature.getMethod();
        PaymentLogOperation logOperationAnnotation = method.getAnnotation(PaymentLogOperation.class);
        Object[] joinPointArgs = joinPoint.getArgs();
        // Each case serializes the first argument to a JSON string and hands it to its handler;
        // values that match no case record nothing.
        switch (logOperationAnnotation.value()) {
            //支付 -> 历史币种政策
            case "current_policy":
                operateCurrencyPolicy(JSONObject.toJSONString(joinPointArgs[0]));
                break;
            //支付 -> 历史渠道配置
            case "payment_channel_config":
                operatePaymentChannel(JSONObject.toJSONString(joinPointArgs[0]));
                break;
            //支付 -> 历史支付路由
            case "payment_routing":
                operatePaymentRouting(JSONObject.toJSONString(joinPointArgs[0]));
                break;
            //历史收银台路由
            case "cashier_routing":
                operateCashierRouting(JSONObject.toJSONString(joinPointArgs[0]));
                break;
            default:
                break;
        }
    }

    /**
     * After advice for markup (revenue) policies. Each handler reparses the first argument only to
     * get the policy's primary key, reloads the stored row, and saves its converted form.
     */
    @Transactional
    @After("@annotation(com.pribedor.airytrip.service.impl.annotation.RevenueLogOperation)")
    public void revenueLogMethodExecution(JoinPoint joinPoint) {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method method = signature.getMethod();
        RevenueLogOperation logOperationAnnotation = method.getAnnotation(RevenueLogOperation.class);
        Object[] joinPointArgs = joinPoint.getArgs();
        switch (logOperationAnnotation.value()) {
            case "markup_flight":
                operateMarkupFlight(JSONObject.toJSONString(joinPointArgs[0]));
                break;
            case "markup_baggage":
                operateMarkupBaggage(JSONObject.toJSONString(joinPointArgs[0]));
                break;
            case "markup_checkin":
                operateMarkupCheckIn(JSONObject.toJSONString(joinPointArgs[0]));
                break;
            case "markup_flex":
                operateMarkupFlex(JSONObject.toJSONString(joinPointArgs[0]));
                break;
            case "markup_offer":
                operateMarkupOffer(JSONObject.toJSONString(joinPointArgs[0]));
                break;
            case "markup_ancillary_discount":
                operateMarkupAncillaryDiscount(JSONObject.toJSONString(joinPointArgs[0]));
                break;
            case "markup_meta":
                operateMarkupMeta(JSONObject.toJSONString(joinPointArgs[0]));
                break;
            case "markup_gateway":
                operateMarkupGateway(JSONObject.toJSONString(joinPointArgs[0]));
                break;
            default:
                break;
        }
    }

    /**
     * After advice for product-package, service-package and certificate policies. It works like
     * the revenue advice: the first argument supplies the id, and the stored row is reloaded and
     * saved.
     */
    @Transactional
    @After("@annotation(com.pribedor.airytrip.service.impl.annotation.ProductPackageLogOperation)")
    public void productPackageMethodExecution(JoinPoint joinPoint) {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method method = signature.getMethod();
        ProductPackageLogOperation logOperationAnnotation = method.getAnnotation(ProductPackageLogOperation.class);
        Object[] joinPointArgs = joinPoint.getArgs();
        switch (logOperationAnnotation.value()) {
            case "product_package":
                operateProductPackage(JSONObject.toJSONString(joinPointArgs[0]));
                break;
            case "service_packaging":
                operateServicePackageIng(JSONObject.toJSONString(joinPointArgs[0]));
                break;
            case "certificate_required":
                operateCertificateRequired(JSONObject.toJSONString(joinPointArgs[0]));
                break;
            default:
                break;
        }
    }


    // 1、供应商操作记录
    private void operateMetaSupplierRecord() {
        // Each query is given a newly constructed condition object with no fields set, so the
        // snapshot covers whatever the three queries return without any filter of our own. Each
        // Page is serialized as a JSON array into its own column.
        Page<MetaOnOff> metaList = metaOnOffMapper.findMetaByConditionAndPage(new MetaOnOff());
        Page<SupplierOnOff> supplierList = supplierOnOffMapper.findSupplierByConditionAndPage(new SupplierOnOff());
        Page<MetaSupplierOnOff> metaSupplierList = metaSupplierOnOffMapper.findMetaSupplierByConditionAndPage(new MetaSupplierOnOff());
        OperateHistory operateHistory = new OperateHistory();
        operateHistory.setMetaListJson(JSONArray.toJSONString(metaList));
        operateHistory.setSupplierListJson(JSONArray.toJSONString(supplierList));
        operateHistory.setMetaSupplierListJson(JSONArray.toJSONString(metaSupplierList));
        operateHistory.setAnnotationValue("meta_supplier");
        operateHistory.setOperateTime(new Date());
        // The operator comes from the current security context, so the row records who was logged
        // in on the thread that ran the advised method.
        operateHistory.setOperator(SecurityUtils.getUserId());
        operateHistoryMapper.insertOperateHistory(operateHistory);
    }

    // 2、前端交互元数据记录
    private void operateMetaTrafficRecord(String jsonString, String methodName, Object proceed) {
    }

    /**
     * Example: insertStrategy returning 42L gives associatedId 42. updateStrategy called with an
     * argument whose id is 7 gives associatedId 7. Either way, the rows found for that id are
     * stored.
     */
    private void operateProductPackageStrategyRecord(String jsonString, String methodName, Object proceed) {
        ProductPackageStrategy productPackageStrategyParam = new ProductPackageStrategy();
        OperateHistory operateHistory = new OperateHistory();
        if(methodName.startsWith("insert")) {
            // Casting Object to long unboxes a Long, so an insert method must return a Long. An
            // Integer result would throw ClassCastException.
            productPackageStrategyParam.setId((long) proceed);
            operateHistory.setAssociatedId((long) proceed);
        } else {
            // For non-insert methods, the first argument's JSON is read back as
            // ProductPackageStrategyInfo just to get its id. A null id leaves the query
            // parameter's id unset.
            ProductPackageStrategyInfo productPackageStrategyInfo = JSONObject.parseObject(jsonString, ProductPackageStrategyInfo.class);
            productPackageStrategyParam.setId(productPackageStrategyInfo.getId());
            operateHistory.setAssociatedId(productPackageStrategyInfo.getId());
        }
        // 根据主键id查询所有数据
        Page<ProductPackageStrategy> metaTrafficList = productPackageStrategyMapper.findPackageStrategyByConditionAndPage(productPackageStrategyParam);
        operateHistory.setProductPackageStrategyListJson(JSONArray.toJSONString(metaTrafficList));
        operateHistory.setAnnotationValue("product_package_strategy");
        operateHistory.setOperateTime(new Date());
        operateHistory.setOperator(SecurityUtils.getUserId());
        operateHistoryMapper.insertOperateHistory(operateHistory);

    }

    /**
     * Same insert-versus-update id rule as the strategy handler, applied to markup product
     * packages.
     */
    private void operateMarkUpProductPackageRecord(String jsonString, String methodName, Object proceed) {
        MarkUpProductPackage markUpProductPackageParam = new MarkUpProductPackage();
        OperateHistory operateHistory = new OperateHistory();
        if(methodName.startsWith("insert")) {
            // As with the strategy handler, proceed must be a Long here, or the unboxing cast
            // fails.
            markUpProductPackageParam.setId((long) proceed);
            operateHistory.setAssociatedId((long) proceed);
        } else {
            MarkUpProductPackageInfo markUpProductPackageInfo = JSONObject.parseObject(jsonString, MarkUpProductPackageInfo.class);
            markUpProductPackageParam.setId(markUpProductPackageInfo.getId());
            operateHistory.setAssociatedId(markUpProductPackageInfo.getId());
        }
        // 根据主键id查询
        Page<MarkUpProductPackage> markUpProductPackageList = markUpProductPackageMapper.findMarkUpProductPackageByConditionAndPage(markUpProductPackageParam);
        operateHistory.setMarkUpProductPackageListJson(JSONArray.toJSONString(markUpProductPackageList));
        operateHistory.setAnnotationValue("mark_up_product_package");
        operateHistory.setOperateTime(new Date());
        operateHistory.setOperator(SecurityUtils.getUserId());
        operateHistoryMapper.insertOperateHistory(operateHistory);
    }

    /**
     * Same id rule as the other record handlers. The snapshot is made from the rows that the page
     * query returns for that flexible-refund id.
     */
    private void operateMarkUpFlexibleRefundRecord(String jsonString, String methodName, Object proceed) {
        MarkUpFlexibleRefund markUpFlexibleRefundParam = new MarkUpFlexibleRefund();
        OperateHistory operateHistory = new OperateHistory();
        if(methodName.startsWith("insert")) {
            markUpFlexibleRefundParam.setId((long) proceed);
            operateHistory.setAssociatedId((long) proceed);
        } else {
            MarkUpFlexibleRefundInfo markUpFlexibleRefundInfo = JSONObject.parseObject(jsonString, MarkUpFlexibleRefundInfo.class);
            markUpFlexibleRefundParam.setId(markUpFlexibleRefundInfo.getId());
            operateHistory.setAssociatedId(markUpFlexibleRefundInfo.getId());
        }
        // 根据主键id查询
        Page<MarkUpFlexibleRefund> markUpProductPackageList = markUpFlexibleRefundMapper.findMarkUpFlexibleRefundByConditionAndPage(markUpFlexibleRefundParam);
        operateHistory.setMarkUpProductPackageListJson(JSONArray.toJSONString(markUpProductPackageList));
        operateHistory.setAnnotationValue("mark_up_flexible_refund");
        operateHistory.setOperateTime(new Date());
        operateHistory.setOperator(SecurityUtils.getUserId());
        operateHistoryMapper.insertOperateHistory(operateHistory);
    }

    /**
     * Same id rule as the other record handlers. The rows come from findMetaFeeAllList, using a
     * MetaFee whose only set field is the id.
     */
    private void operateMetaFeeRecord(String jsonString, String methodName, Object proceed) {
        MetaFee metaFeeParam = new MetaFee();
        OperateHistory operateHistory = new OperateHistory();
        if(methodName.startsWith("insert")) {
            metaFeeParam.setId((long) proceed);
            operateHistory.setAssociatedId((long) proceed);
        } else {
            MetaFeeInfo metaFeeInfo = JSONObject.parseObject(jsonString, MetaFeeInfo.class);
            metaFeeParam.setId(metaFeeInfo.getId());
            operateHistory.setAssociatedId(metaFeeInfo.getId());
        }
        Page<MetaFee> metaFeeList = metaFeeMapper.findMetaFeeAllList(metaFeeParam);
        operateHistory.setMetaFeeListJson(JSONArray.toJSONString(metaFeeList));
        operateHistory.setAnnotationValue("meta_fee");
        operateHistory.setOperateTime(new Date());
        operateHistory.setOperator(SecurityUtils.getUserId());
        operateHistoryMapper.insertOperateHistory(operateHistory);
    }


    private void operateCurrencyPolicy(String jsonString) {
        // The first argument is used only for its policyId.
        CCurrencyPolicy cCurrencyPolicy = JSONObject.parseObject(jsonString, CCurrencyPolicy.class);
        // MyBatis-Plus one() expects at most one row for this policyId. If no row matches, one is
        // null and the next getCid() call throws.
        CCurrencyPolicy one = icCurrencyPolicyService.lambdaQuery().eq(CCurrencyPolicy::getPolicyId, cCurrencyPolicy.getPolicyId()).one();

        OperateHistory operateHistory = new OperateHistory();
        operateHistory.setOperator(SecurityUtils.getUserId());
        operateHistory.setOperateTime(new Date());
        // Serializing and reparsing turns the entity into a mutable JSONObject, which lets two
        // more keys be added. The cid and currency mapping are then stored again under the names
        // cids and currencyChangeInfos.
        JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSONString(one));
        jsonObject.put("cids",one.getCid());
        jsonObject.put("currencyChangeInfos",one.getCurrencyMapping());
        log.info("operateCurrencyPolicy json : {} ",jsonObject.toJSONString());
        operateHistory.setPaymentHistoryJson(jsonObject.toJSONString());
        operateHistory.setAnnotationValue("current_policy");
        operateHistory.setPolicyId(cCurrencyPolicy.getPolicyId());
        operateHistoryMapper.insertOperateHistory(operateHistory);
    }

    /**
     * Builds the channel-config view for one policy. Rows are grouped by policy and then by card
     * type, and the fee totals are summed, before the list is stored.
     */
    private void operatePaymentChannel(String jsonString) {
        PaymentBaseInfo paymentBaseInfoParam = JSONObject.parseObject(jsonString, PaymentBaseInfo.class);
        // Loads every channel-config row for the argument's policyId. Because of this filter, the
        // grouping below yields at most one group.
        List<CPaymentChannelConfig> cPaymentChannelConfigList = icPaymentChannelConfigService.list(Wrappers.<CPaymentChannelConfig>lambdaQuery()
                .eq(CPaymentChannelConfig::getPolicyId, paymentBaseInfoParam.getPolicyId()));
        Map<String, PaymentBaseInfo> paymentBaseInfoMap = new HashMap<>();
        // Collectors.groupingBy throws NullPointerException when a classifier returns null. Every
        // row therefore needs a non-null policyId, and the inner grouping also needs a non-null
        // card type name.
        cPaymentChannelConfigList.stream().collect(Collectors.groupingBy(CPaymentChannelConfig::getPolicyId)) .forEach((keyPolicyId, valuePaymentChannelConfigList) -> {
            Map<String, List<CPaymentChannelConfig>> cardTypeMap = valuePaymentChannelConfigList.stream().collect(Collectors.groupingBy(CPaymentChannelConfig::getCardTypeName));
            // The policy-level fields are copied from the group's first row only; only currency
            // and card country are combined across rows.
            PaymentBaseInfo paymentBaseInfo = CPaymentChannelConfigConvert.C_PAYMENT_CHANNEL_CONFIG_CONVERT.toPaymentBaseInfo(valuePaymentChannelConfigList.get(0));
            // Example: rows (VISA, USD, CN), (VISA, EUR, US) and (MASTER, USD, CN) give currencies
            // {USD, EUR} and countries {CN, US}, with countries stored as a JSON text. They also
            // give two CardTypeInfo entries, each taken from the first VISA row and the MASTER
            // row.
            Set<String> currencySet = valuePaymentChannelConfigList.stream().map(CPaymentChannelConfig::getPaymentGwCurrency).collect(Collectors.toSet());
            Set<String> cardCountry = valuePaymentChannelConfigList.stream().map(CPaymentChannelConfig::getCardCountry).collect(Collectors.toSet());
            paymentBaseInfo.setCardCountry(JSONObject.toJSONString(cardCountry));
            paymentBaseInfo.setPaymentGWCurrencyList(currencySet);
            List<CardTypeInfo> cardTypeInfoList = new ArrayList<>();
            paymentBaseInfo.setCardTypeInfoList(cardTypeInfoList);
            cardTypeMap.forEach(( keyCardTypeName, valuePaymentChannelConfigListOneCardType) -> {
                CardTypeInfo cardTypeInfo = CPaymentChannelConfigConvert.C_PAYMENT_CHANNEL_CONFIG_CONVERT.toCartTypeInfo(valuePaymentChannelConfigListOneCardType.get(0));
                // The total is computed only when an interchange fee is present. Each of the other
                // four fees must then be a numeric string: a null makes the BigDecimal constructor
                // throw NullPointerException, and an empty string throws NumberFormatException.
                if(StringUtils.isNotEmpty(cardTypeInfo.getInterchangeFee())){
                    // Example: interchange 0.5, scheme 0.2, gateway commission 0.1, FX 0 and MDR
                    // 1.0 give a total fee of 1.8. The nesting does not change the result, because
                    // addition is associative.
                    BigDecimal total = new BigDecimal(cardTypeInfo.getInterchangeFee()).add(new BigDecimal(cardTypeInfo.getSchemeFee()).add(new BigDecimal(cardTypeInfo.getGatewayCommission())).add(new BigDecimal(cardTypeInfo.getFxFee())).add(new BigDecimal(cardTypeInfo.getMdr())));
                    cardTypeInfo.setTotalFee(total);
                }
                cardTypeInfoList.add(cardTypeInfo);
            });
            paymentBaseInfoMap.put(keyPolicyId,paymentBaseInfo);
        });
        // Sorts newest first by updateTime. Comparator.comparing throws on a null updateTime when
        // there is more than one value to compare.
        List<PaymentBaseInfo> values = new ArrayList<>(paymentBaseInfoMap.values()).stream().sorted(Comparator.comparing(PaymentBaseInfo::getUpdateTime).reversed()).collect(Collectors.toList());
        OperateHistory operateHistory = new OperateHistory();
        operateHistory.setOperator(SecurityUtils.getUserId());
        operateHistory.setOperateTime(new Date());
        operateHistory.setPaymentHistoryJson(JSONObject.toJSONString(values));
        operateHistory.setAnnotationValue("payment_channel_config");
        operateHistory.setPolicyId(paymentBaseInfoParam.getPolicyId());
        operateHistoryMapper.insertOperateHistory(operateHistory);
    }

    /**
     * Builds the routing view for the policy named in the first argument. Flat routing rows are
     * folded into one PaymentRoutingInfo per policyId, holding sets of currencies and cids and a
     * list of gateways.
     */
    private void operatePaymentRouting(String jsonString) {
        PaymentRoutingInfo paymentRoutingInfoParam = JSONObject.parseObject(jsonString, PaymentRoutingInfo.class);
        List<CPaymentRoutingPolicy> CPaymentRoutingPolicyList = icPaymentRoutingPolicyService.list(Wrappers.<CPaymentRoutingPolicy>lambdaQuery()
                .eq(CPaymentRoutingPolicy::getPolicyId, paymentRoutingInfoParam.getPolicyId()));
        //查询所有的政策
        if(!CollectionUtils.isEmpty(CPaymentRoutingPolicyList)){
            Set<String> policyIds = CPaymentRoutingPolicyList.stream().map(CPaymentRoutingPolicy::getPolicyId).collect(Collectors.toSet());
            // The set is built from rows that were filtered by one policyId, so it holds that id,
            // and the IN query fetches rows for that id. When the first query finds nothing, this
            // step is skipped and the empty list produces an empty history payload.
            CPaymentRoutingPolicyList = icPaymentRoutingPolicyService.lambdaQuery().in(CPaymentRoutingPolicy::getPolicyId, policyIds)
                    .list();
        }

        Map<String, PaymentRoutingInfo> paymentRoutingInfoMap = new HashMap<>();
        for (CPaymentRoutingPolicy cPaymentRoutingPolicy : CPaymentRoutingPolicyList) {
            // The first row seen for a policy is converted into the base PaymentRoutingInfo; later
            // rows for that policy only add to its collections.
            PaymentRoutingInfo paymentRoutingInfo = paymentRoutingInfoMap.get(cPaymentRoutingPolicy.getPolicyId());
            if(null == paymentRoutingInfo){
                paymentRoutingInfo = CPaymentRoutingPolicyConvert.C_PAYMENT_ROUTING_POLICY_CONVERT.toPaymentRoutingPolicy(cPaymentRoutingPolicy);
                paymentRoutingInfoMap.put(cPaymentRoutingPolicy.getPolicyId(),paymentRoutingInfo);
            }
            Set<String> paymentGWCurrencyList = paymentRoutingInfo.getUserPaymentCurrency();
            // A null or empty collection from the converter is replaced with a new HashSet, so
            // add() always has a mutable target. A non-empty collection that the converter set is
            // added to as it is.
            if(CollectionUtils.isEmpty(paymentGWCurrencyList)){
                paymentGWCurrencyList = new HashSet<>();
                paymentRoutingInfo.setUserPaymentCurrency(paymentGWCurrencyList);
            }
            paymentGWCurrencyList.add(cPaymentRoutingPolicy.getUserPaymentCurrency());
            Set<String> cids = paymentRoutingInfo.getCids();
            if(CollectionUtils.isEmpty(cids)){
                cids = new HashSet<>();
                paymentRoutingInfo.setCids(cids);
            }
            cids.add(cPaymentRoutingPolicy.getCid());
            List<GwWithCardInfo> gwWithCardInfoList = paymentRoutingInfo.getGwWithCardInfoList();
            if(CollectionUtils.isEmpty(gwWithCardInfoList)){
                gwWithCardInfoList = new ArrayList<>();
                paymentRoutingInfo.setGwWithCardInfoList(gwWithCardInfoList);
            }
            // Rows that share a gateway name merge into one entry. Example: rows (gateway A,
            // VISA), (gateway A, MASTER) and (gateway B, VISA) give A with {VISA, MASTER} and B
            // with {VISA}. The comparison is null-safe, so two null names also match.
            Optional<GwWithCardInfo> existPaymentOpt = gwWithCardInfoList.stream().filter(gwWithCardInfo -> org.apache.commons.lang3.StringUtils.equals(gwWithCardInfo.getPaymentGwName(),cPaymentRoutingPolicy.getPaymentGwName())).findFirst();
            if(existPaymentOpt.isPresent()){
                GwWithCardInfo existPayment = existPaymentOpt.get();
                // Adding to a gateway already in the list depends on payMethodList being the
                // mutable HashSet created below when that gateway first appeared.
                existPayment.getPayMethodList().add(cPaymentRoutingPolicy.getCardTypeName());
                continue;
            }
            GwWithCardInfo gwWithCardInfo = new GwWithCardInfo();
            gwWithCardInfo.setPaymentGwName(cPaymentRoutingPolicy.getPaymentGwName());
            Set<String> paymentMethod = new HashSet<>();
            paymentMethod.add(cPaymentRoutingPolicy.getCardTypeName());
            gwWithCardInfo.setPayMethodList(paymentMethod);
            gwWithCardInfoList.add(gwWithCardInfo);
        }

        // The values come from a HashMap, so the order of several policies in the stored JSON is
        // not defined.
        List<PaymentRoutingInfo> values = new ArrayList<>(paymentRoutingInfoMap.values());
        OperateHistory operateHistory = new OperateHistory();
        operateHistory.setOperator(SecurityUtils.getUserId());
        operateHistory.setOperateTime(new Date());
        operateHistory.setPaymentHistoryJson(JSONObject.toJSONString(values));
        operateHistory.setAnnotationValue("payment_routing");
        operateHistory.setPolicyId(paymentRoutingInfoParam.getPolicyId());
        operateHistoryMapper.insertOperateHistory(operateHistory);
    }

    /**
     * Builds the cashier view for the argument's policy. Rows are grouped by policy and then by
     * cashier class; each class lists its payment methods with their sort numbers.
     */
    public void operateCashierRouting(String jsonString) {
        CashierRoutingInfo cashierRoutingInfoParam = JSONObject.parseObject(jsonString, CashierRoutingInfo.class);

        List<CCashierConfig> cCashierConfigs = icCashierConfigService.lambdaQuery().eq(CCashierConfig::getPolicyId, cashierRoutingInfoParam.getPolicyId())
                .orderByAsc(CCashierConfig::getSort).list();
        if(!com.baomidou.mybatisplus.core.toolkit.CollectionUtils.isEmpty(cCashierConfigs)){
            Set<String> policyIds = cCashierConfigs.stream().map(CCashierConfig::getPolicyId).collect(Collectors.toSet());
            // This IN query replaces the sorted list with the rows for the same policyId, fetched
            // without an ORDER BY clause.
            cCashierConfigs = icCashierConfigService.lambdaQuery().in(CCashierConfig::getPolicyId, policyIds).list();
        }

        List<CashierRoutingInfo> cashierRoutingInfos = new ArrayList<>();
        Map<String, List<CCashierConfig>> listByPolicyIdMap = cCashierConfigs.stream().collect(Collectors.groupingBy(CCashierConfig::getPolicyId));
        listByPolicyIdMap.forEach((k,v)-> {
            // Markets are de-duplicated, and the other policy-level fields are taken from the
            // group's first row.
            List<String> vMarket = v.stream().map(CCashierConfig::getMarket).distinct().collect(Collectors.toList());

            CashierRoutingInfo cashierRoutingInfo = new CashierRoutingInfo();
            cashierRoutingInfo.setMarket(new HashSet<>(vMarket));
            cashierRoutingInfo.setPolicyId(v.get(0).getPolicyId());
            cashierRoutingInfo.setStatus(v.get(0).getHoldOn());
            // Formatted as ISO local date-time, for example 2020-01-02T03:04:05. A null updateTime
            // on the first row throws here.
            cashierRoutingInfo.setUpdateTime(v.get(0).getUpdateTime().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
            cashierRoutingInfo.setUpdateUser(v.get(0).getUpdateUser());
            List<CashierPaymentInfo> cashierPaymentInfos = new ArrayList<>();

            // 按cashierClass分组
            Map<String, List<CCashierConfig>> groupByPaymentType = v.stream().collect(Collectors.groupingBy(CCashierConfig::getCashierClass));
            groupByPaymentType.forEach((gk,gv)->{
                CashierPaymentInfo cashierPaymentInfo = new CashierPaymentInfo();
                cashierPaymentInfo.setPaymentType(gk);
                cashierPaymentInfo.setPaymentTypeSort(gv.get(0).getClassSort());
                List<CashierPaymentSortInfo> cashierPaymentSortInfos = gv.stream().map(cCashierConfig -> {
                    CashierPaymentSortInfo cashierPaymentSortInfo = new CashierPaymentSortInfo();
                    cashierPaymentSortInfo.setPaymentMethod(cCashierConfig.getCardType());
                    cashierPaymentSortInfo.setSort(cCashierConfig.getSort());
                    return cashierPaymentSortInfo;
                }).distinct().collect(Collectors.toList());
                cashierPaymentInfo.setPaymentMethods(cashierPaymentSortInfos);
                cashierPaymentInfos.add(cashierPaymentInfo);
            });
            cashierRoutingInfo.setCashierPaymentInfos(cashierPaymentInfos);
            cashierRoutingInfos.add(cashierRoutingInfo);
        });

        OperateHistory operateHistory = new OperateHistory();
        operateHistory.setOperator(SecurityUtils.getUserId());
        operateHistory.setOperateTime(new Date());
        operateHistory.setPaymentHistoryJson(JSONObject.toJSONString(cashierRoutingInfos));
        operateHistory.setAnnotationValue("cashier_routing");
        operateHistory.setPolicyId(cashierRoutingInfoParam.getPolicyId());
        operateHistoryMapper.insertOperateHistory(operateHistory);

    }


    /**
     * Reloads the flight markup policy by the argument's id and converts its stored strings back
     * into the API shape: a market list, enums and price ranges. The result is stored as JSON.
     */
    private void operateMarkupFlight(String jsonString) {
        FlightMarkupPolicyInfo policyInfo  = JSONObject.parseObject(jsonString, FlightMarkupPolicyInfo.class);
        // If the id no longer exists, getById returns null and Spring's copyProperties rejects a
        // null source with IllegalArgumentException. That exception is thrown by the after advice
        // and reaches the caller.
        FlightMarkupPolicy policy =  flightMarkupPolicyService.getById(policyInfo.getId());
        FlightMarkupPolicyInfo result = new FlightMarkupPolicyInfo();
        // copyProperties copies only properties whose names and types match. The fields that need
        // converting are set one by one afterwards.
        BeanUtils.copyProperties(policy, result);
        // The comma string is split with String.split, which drops trailing empty pieces: "US,GB,"
        // becomes [US, GB]. A null market throws.
        result.setMarket(Arrays.asList(policy.getMarket().split(",")));
        result.setRouteType(RouteTypeEnum.fromValue(policy.getRouteType()));
        result.setStatus(StatusEnum.fromValue(policy.getStatus()));
        result.setPriceRange(JSON.parseArray(policy.getPriceRange(), FlightPriceRange.class));
        OperateHistory operateHistory = new OperateHistory();
        operateHistory.setOperator(SecurityUtils.getUserId());
        operateHistory.setOperateTime(new Date());
        operateHistory.setAnnotationValue("markup_flight");
        // Reparsing the serialized bean into a JSONObject before serializing it again gives the
        // stored text the JSON map form of the result.
        JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSONString(result));
        operateHistory.setMarkupHistoryJson(jsonObject.toJSONString());
        operateHistory.setPolicyId(policy.getPolicyId());
        operateHistoryMapper.insertOperateHistory(operateHistory);

    }

    /**
     * Same reload-and-convert pattern as the flight markup. Here the price range, channel, type
     * and range-type conversions are always run, and the optional fields are converted only when
     * they are present.
     */
    private void operateMarkupBaggage(String jsonString) {
            BaggageMarkupPolicyInfo policyInfo   = JSONObject.parseObject(jsonString, BaggageMarkupPolicyInfo.class);
            BaggageMarkupPolicy policy = baggageMarkupPolicyService.getById(policyInfo.getId());
            BaggageMarkupPolicyInfo result = new BaggageMarkupPolicyInfo();
            BeanUtils.copyProperties(policy, result);
            result.setStatus(StatusEnum.fromValue(policy.getStatus()));
            result.setBaggageType(BaggageTypeEnum.fromValue(policy.getType()));
            result.setPriceRange(JSON.parseArray(policy.getPriceRange(), BaggagePriceRange.class));
            result.setChannelEnum(BaggageChannelEnum.fromValue(policy.getChannel()));
            result.setBaggagePriceRangeType(BaggagePriceRangeTypeEnum.fromValue(policy.getPriceRangeType()));
            // The date ranges are parsed only when the stored text is not blank, so a missing
            // range stays as copyProperties left it instead of failing to parse.
            if (org.apache.commons.lang3.StringUtils.isNotBlank(policy.getTravelDateRange())) {
                result.setTravelDateRange(JSON.parseArray(policy.getTravelDateRange(), RangeTimeNew.class));
            }
            if (org.apache.commons.lang3.StringUtils.isNotBlank(policy.getSalesDateRange())) {
                result.setSalesDateRange(JSON.parseArray(policy.getSalesDateRange(), RangeTimeNew.class));
            }
            // The sales date type and route type are converted only when stored. The other enum
            // conversions above run regardless of the stored value.
            if (policy.getSalesDateType() != null) {
                result.setSalesDateType(BaggageSalesDateEnum.fromValue(policy.getSalesDateType()));
            }
            if (policy.getRouteType() != null) {
                result.setRouteType(RouteTypeEnum.fromValue(policy.getRouteType()));
            }
            OperateHistory operateHistory = new OperateHistory();
            operateHistory.setOperator(SecurityUtils.getUserId());
            operateHistory.setOperateTime(new Date());
            operateHistory.setAnnotationValue("markup_baggage");
            JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSONString(result));
            operateHistory.setMarkupHistoryJson(jsonObject.toJSONString());
            operateHistory.setPolicyId(policy.getPolicyId());
            operateHistoryMapper.insertOperateHistory(operateHistory);

    }

    /**
     * Reloads the check-in markup by id and converts status, service type, price-range list and
     * range type before storing the JSON snapshot.
     */
    private void operateMarkupCheckIn(String jsonString) {
            CheckinMarkupPolicyInfo policyInfo    = JSONObject.parseObject(jsonString, CheckinMarkupPolicyInfo.class);
            CheckinMarkupPolicy policy = checkinMarkupPolicyService.getById(policyInfo.getId());
            CheckinMarkupPolicyInfo result = new CheckinMarkupPolicyInfo();
            BeanUtils.copyProperties(policy, result);
            result.setStatus(StatusEnum.fromValue(policy.getStatus()));
            result.setServiceType(CheckInSeatSelectionTypeEnum.fromValue(policy.getServiceType()));
            result.setPriceRange(JSON.parseArray(policy.getPriceRange(), CheckinPriceRange.class));
            result.setCheckInPriceRangeType(CheckInPriceRangeTypeEnum.fromValue(policy.getPriceRangeType()));
            OperateHistory operateHistory = new OperateHistory();
            operateHistory.setOperator(SecurityUtils.getUserId());
            operateHistory.setOperateTime(new Date());
            operateHistory.setAnnotationValue("markup_checkin");
            JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSONString(result));
            operateHistory.setMarkupHistoryJson(jsonObject.toJSONString());
            operateHistory.setPolicyId(policy.getPolicyId());
            operateHistoryMapper.insertOperateHistory(operateHistory);

    }

    /**
     * Reloads the flexible-refund markup by id and rebuilds its detail list from the stored JSON.
     */
    private void operateMarkupFlex(String jsonString) {
        MarkUpFlexibleRefundInfo policyInfo= JSONObject.parseObject(jsonString, MarkUpFlexibleRefundInfo.class);
        // An id of 0 stops the handler without writing any history.
        if (policyInfo.getId()==0L){
            return;
        }
        MarkUpFlexibleRefund markUpFlexibleRefundParam=new MarkUpFlexibleRefund();
        markUpFlexibleRefundParam.setId(policyInfo.getId());
        MarkUpFlexibleRefund policy =
                markUpFlexibleRefundMapper.selectMarkUpFlexibleRefundById(markUpFlexibleRefundParam);
        MarkUpFlexibleRefundInfo result = new MarkUpFlexibleRefundInfo();
        BeanUtils.copyProperties(policy, result);
        result.setId(policy.getId());
        result.setPolicyId(policy.getPolicyId());
        result.setTitle(policy.getTitle());
        result.setGroupCode(GroupCodeEnum.fromValue(policy.getGroupCode()));
        // The stored detail JSON is parsed into a typed list. fastjson returns null for null text,
        // so the list can be absent.
        List<FlexibleRefundDetailInfo> markUpFlexibleRefundInfoList =
                JSONArray.parseArray(policy.getFlexibleRefundMarkUpListJson(), FlexibleRefundDetailInfo.class);
        result.setFlexibleRefundMarkUpList(markUpFlexibleRefundInfoList);
        result.setStatus(StatusEnum.fromValue(policy.getStatus()));
        result.setUpdateTime(policy.getUpdateTime());
        result.setOperator(policy.getOperator());

        OperateHistory operateHistory = new OperateHistory();
        operateHistory.setOperator(SecurityUtils.getUserId());
        operateHistory.setOperateTime(new Date());
        operateHistory.setAnnotationValue("markup_flex");
        JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSONString(result));
        operateHistory.setMarkupHistoryJson(jsonObject.toJSONString());
        operateHistory.setPolicyId(policy.getPolicyId());
        operateHistoryMapper.insertOperateHistory(operateHistory);

    }

    /**
     * Reloads the markup offer by id and rebuilds its lists, enums, airline set and price ranges
     * from the stored strings. An id of 0 writes nothing.
     */
    private void operateMarkupOffer(String jsonString) {
        MarkUpProductPackageInfo policyInfo  = JSONObject.parseObject(jsonString, MarkUpProductPackageInfo.class);
        if (policyInfo.getId()==0L){
            return;
        }
        MarkUpProductPackage markUpProductPackage = new MarkUpProductPackage();
        markUpProductPackage.setId(policyInfo.getId());
        MarkUpProductPackage policy = markUpProductPackageMapper.findMarkUpProductPackageById(markUpProductPackage);
        MarkUpProductPackageInfo result=new MarkUpProductPackageInfo();
        BeanUtils.copyProperties(policy,result);
        result.setId(policy.getId());
        result.setPolicyId(policy.getPolicyId());
        result.setProductType(OfferTypeEnum.fromValue(policy.getProductType()));
        // The group code is converted only when it is not blank; the other enum fields are
        // converted unconditionally.
        if (StrUtil.isNotBlank(policy.getGroupCode()))
        {
            result.setGroupCode(GroupCodeEnum.fromValue(policy.getGroupCode()));
        }
        // Guava's Splitter keeps empty pieces, unlike String.split: "US,,GB" becomes [US, "", GB],
        // and an empty string becomes [""]. A null market throws.
        result.setMarketList(Splitter.on(",").splitToList(policy.getMarket()));
        result.setPackageProperty(PackagePropertyEnum.fromValue(policy.getPackageProperty()));
        // Each comma-separated route has every semicolon removed. For example, "A-B;,C-D" becomes
        // [A-B, C-D].
        result.setRouteList(
                Splitter.on(",").splitToList(policy.getRoute()).stream()
                        .map(s -> s.replace(";",""))
                        .collect(Collectors.toList()));
        result.setRouteType(RouteTypeEnum.fromValue(policy.getRouteType()));
        // A TypeReference keeps the generic type, so the stored JSON array of airline codes is
        // read as a Set<String> and duplicates collapse.
        result.setAir(JSON.parseObject(policy.getAir(), new TypeReference<Set<String>>(){}));
        List<PriceRangeMarkUpInfo> priceRangeMarkUpInfoList =
                JSONArray.parseArray(policy.getPriceRangeMarkUpListJson(), PriceRangeMarkUpInfo.class);
        result.setPriceRangeMarkUpList(priceRangeMarkUpInfoList);

        result.setStatus(StatusEnum.fromValue(policy.getStatus()));
        result.setRemark(policy.getRemark());
        result.setUpdateTime(policy.getUpdateTime());
        result.setOperator(policy.getOperator());
        OperateHistory operateHistory = new OperateHistory();
        operateHistory.setOperator(SecurityUtils.getUserId());
        operateHistory.setOperateTime(new Date());
        operateHistory.setAnnotationValue("markup_offer");
        JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSONString(result));
        operateHistory.setMarkupHistoryJson(jsonObject.toJSONString());
        operateHistory.setPolicyId(policy.getPolicyId());
        operateHistoryMapper.insertOperateHistory(operateHistory);


    }

    /**
     * Reloads the ancillary discount policy by id. It splits the cid/site list and parses the
     * stored markup details into discount product details.
     */
    private void operateMarkupAncillaryDiscount(String jsonString) {
        DiscountMarkupPolicyParam policyInfo  = JSONObject.parseObject(jsonString, DiscountMarkupPolicyParam.class);
        DiscountMarkupPolicy policy = discountMarkupPolicyService.getById(policyInfo.getId());
        DiscountMarkupPolicyParam result = new DiscountMarkupPolicyParam();
        BeanUtils.copyProperties(policy, result);
        // String.split drops trailing empty pieces, so "a,b," becomes [a, b]. A null cidSite
        // throws.
        result.setCidSite(Arrays.asList(policy.getCidSite().split(",")));
        // Status is copied as stored, unlike the other markup handlers, which convert it to
        // StatusEnum.
        result.setStatus(policy.getStatus());
        result.setDiscountProductDetails(JSON.parseArray(policy.getMarkUpDetails(), DiscountProductDetail.class));
        result.setSalesEndDate(policy.getSalesEndDate());
        result.setSalesStartDate(policy.getSalesStartDate());
        result.setPriceRangeMin(policy.getPriceRangeMin());
        result.setPriceRangeMax(policy.getPriceRangeMax());
        OperateHistory operateHistory = new OperateHistory();
        operateHistory.setOperator(SecurityUtils.getUserId());
        operateHistory.setOperateTime(new Date());
        operateHistory.setAnnotationValue("markup_ancillary_discount");
        JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSONString(result));
        operateHistory.setMarkupHistoryJson(jsonObject.toJSONString());
        operateHistory.setPolicyId(policy.getPolicyId());
        operateHistoryMapper.insertOperateHistory(operateHistory);


    }

    /**
     * Reloads the meta markup by id and converts its status, market list and price ranges. The
     * price ranges are parsed with the PaymentPriceRange type.
     */
    private void operateMarkupMeta(String jsonString) {
            MetaMarkupPolicyInfo policyInfo  = JSONObject.parseObject(jsonString, MetaMarkupPolicyInfo.class);
            MetaMarkupPolicy policy = metaMarkupPolicyService.getById(policyInfo.getId());
            MetaMarkupPolicyInfo result = new MetaMarkupPolicyInfo();
            BeanUtils.copyProperties(policy, result);
            result.setStatus(StatusEnum.fromValue(policy.getStatus()));
            result.setMarket(Arrays.asList(policy.getMarket().split(",")));
            result.setMetaPriceRange(JSON.parseArray(policy.getMetaPriceRange(), PaymentPriceRange.class));
            OperateHistory operateHistory = new OperateHistory();
            operateHistory.setOperator(SecurityUtils.getUserId());
            operateHistory.setOperateTime(new Date());
            operateHistory.setAnnotationValue("markup_meta");
            JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSONString(result));
            operateHistory.setMarkupHistoryJson(jsonObject.toJSONString());
            operateHistory.setPolicyId(policy.getPolicyId());
            operateHistoryMapper.insertOperateHistory(operateHistory);


    }

    /**
     * Reloads the gateway markup by id and converts its status, comma-separated market and payment
     * price-range list before storing.
     */
    private void operateMarkupGateway(String jsonString) {
        PaymentMarkupPolicyInfo policyInfo   = JSONObject.parseObject(jsonString, PaymentMarkupPolicyInfo.class);
        PaymentMarkupPolicy policy = paymentMarkupPolicyService.getById(policyInfo.getId());
        PaymentMarkupPolicyInfo result  = new PaymentMarkupPolicyInfo();
        BeanUtils.copyProperties(policy, result);
        result.setStatus(StatusEnum.fromValue(policy.getStatus()));
        result.setMarket(Arrays.asList(policy.getMarket().split(",")));
        result.setPaymentPriceRange(JSON.parseArray(policy.getPaymentPriceRange(), PaymentPriceRange.class));
        OperateHistory operateHistory = new OperateHistory();
        operateHistory.setOperator(SecurityUtils.getUserId());
        operateHistory.setOperateTime(new Date());
        operateHistory.setAnnotationValue("markup_gateway");
        JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSONString(result));
        operateHistory.setMarkupHistoryJson(jsonObject.toJSONString());
        operateHistory.setPolicyId(policy.getPolicyId());
        operateHistoryMapper.insertOperateHistory(operateHistory);

    }

    // 接下来是运营化历史记录操作
    private void operateProductPackage(String jsonString) {
        // Reloads the product-package strategy by id. It converts market, product type, group code
        // and status, and parses the strategy JSON as a single PackageStrategyInfo object, not as
        // a list.
        ProductPackageStrategyInfo policyInfo    = JSONObject.parseObject(jsonString, ProductPackageStrategyInfo.class);
        ProductPackageStrategy policy = productPackageStrategyMapper.findProductPackageStrategyById(policyInfo.getId());
        ProductPackageStrategyInfo result = new ProductPackageStrategyInfo();
        BeanUtils.copyProperties(policy, result);
        result.setStatus(StatusEnum.fromValue(policy.getStatus()));
        result.setMarketList(Splitter.on(",").splitToList(policy.getMarket()));
        result.setProductType(ProductTypeEnum.fromValue(policy.getProductType()));
        result.setGroupCode(GroupCodeEnum.fromValue(policy.getGroupCode()));
        // fastjson gives null for null packageStrategyJson, so packageStrategyInfo can be absent
        // from the stored snapshot.
        PackageStrategyInfo packageStrategyInfo = JSONObject.parseObject(policy.getPackageStrategyJson(), PackageStrategyInfo.class);
        result.setPackageStrategyInfo(packageStrategyInfo);
        result.setStatus(StatusEnum.fromValue(policy.getStatus()));
        OperateHistory operateHistory = new OperateHistory();
        operateHistory.setOperator(SecurityUtils.getUserId());
        operateHistory.setOperateTime(new Date());
        operateHistory.setAnnotationValue("product_package");
        JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSONString(result));
        operateHistory.setProductPackageHistoryJson(jsonObject.toJSONString());
        operateHistory.setPolicyId(policy.getPolicyId());
        operateHistoryMapper.insertOperateHistory(operateHistory);

    }

    /**
     * The argument is read as ProductServicePackageInfoNew only for its id. The stored snapshot
     * uses ProductServicePackageInfo, whose strategy JSON is parsed as a list of
     * ServiceStrategyInfo.
     */
    private void operateServicePackageIng(String jsonString) {
        ProductServicePackageInfoNew policyInfo = JSONObject.parseObject(jsonString, ProductServicePackageInfoNew.class);
        ProductServicePackage policy = productServicePackageMapper.findServicePackageById(policyInfo.getId());
        ProductServicePackageInfo result = new ProductServicePackageInfo();
        BeanUtils.copyProperties(policy, result);
        // The same Guava split rule applies: empty pieces are kept, and a null market throws.
        result.setMarketList(Splitter.on(",").splitToList(policy.getMarket()));
        List<ServiceStrategyInfo> serviceStrategyInfoList = JSONArray.parseArray(policy.getPackageStrategyJson(), ServiceStrategyInfo.class);
        result.setServiceStrategyInfoList(serviceStrategyInfoList);
        result.setStatus(StatusEnum.fromValue(policy.getStatus()));
        OperateHistory operateHistory = new OperateHistory();
        operateHistory.setOperator(SecurityUtils.getUserId());
        operateHistory.setOperateTime(new Date());
        operateHistory.setAnnotationValue("service_packaging");
        JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSONString(result));
        operateHistory.setProductPackageHistoryJson(jsonObject.toJSONString());
        operateHistory.setPolicyId(policy.getPolicyId());
        operateHistoryMapper.insertOperateHistory(operateHistory);

    }

    /**
     * Reloads one ID-card policy with selectById and converts its certificate and status fields to
     * StatusEnum. It wraps the result in a one-item search response.
     */
    private void operateCertificateRequired(String jsonString) {
        IdCardPolicy policyInfo = JSONObject.parseObject(jsonString, IdCardPolicy.class);

        // A missing id gives null here, and copyProperties below then rejects the null source.
        IDCardPolicy policy = iDCardPolicyMapper.selectById(policyInfo.getId());
        List<IdCardPolicy> cardPolicyList = Lists.newArrayList();
        IdCardPolicy idCardPolicy=new IdCardPolicy();
        BeanUtils.copyProperties(policy,idCardPolicy);
        idCardPolicy.setCids(policy.getCids());
        idCardPolicy.setCertificate(StatusEnum.fromValue(policy.getCertificate()));
        idCardPolicy.setStatus(StatusEnum.fromValue(policy.getStatus()));
        cardPolicyList.add(idCardPolicy);
        // The paging fields are fixed at page 1, page size 10, one page and one result, giving the
        // snapshot the shape of a one-result search response.
        IdCardPolicySearchResponse result=IdCardPolicySearchResponse.builder().cardPolicyList(cardPolicyList).searchSuccess(true).pageSize(10L).currentPage(1L)
                .totalPages(1L).totalCount(1L).build();
        OperateHistory operateHistory = new OperateHistory();
        operateHistory.setOperator(SecurityUtils.getUserId());
        operateHistory.setOperateTime(new Date());
        operateHistory.setAnnotationValue("certificate_required");
        JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSONString(result));
        // Certificate snapshots are stored in the booking-rules JSON column, not in the
        // product-package column that the other handlers in this advice use.
        operateHistory.setBookingRulesHistoryJson(jsonObject.toJSONString());
        operateHistory.setPolicyId(policy.getPolicyId());
        operateHistoryMapper.insertOperateHistory(operateHistory);

    }


}
