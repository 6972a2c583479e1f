/*
 * Manages cashier routing policies. Each policy is stored as many CCashierConfig rows, one per
 * market, payment type and payment method, and all of them share one policy id. The add endpoint
 * expands a CashierRoutingInfo into those rows. The list endpoint folds the rows back into one
 * CashierRoutingInfo per policy and pages the result in memory. Edit deletes by policy id and then
 * reuses add, while delete and the status switch act on every row of the given ids. A separate
 * endpoint returns a fixed catalogue of payment types and methods for building the page.
 */
package com.pribedor.airytrip.controller;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.entity.policy.CCashierConfig;
import com.pribedor.airytrip.pojo.policy.CashierPaymentInfo;
import com.pribedor.airytrip.pojo.policy.CashierPaymentSortInfo;
import com.pribedor.airytrip.pojo.policy.CashierRoutingInfo;
import com.pribedor.airytrip.service.ICCashierConfigService;
import com.pribedor.airytrip.service.ICPaymentChannelConfigService;
import com.pribedor.airytrip.service.ISysConfigService;
import com.pribedor.airytrip.service.impl.annotation.PaymentLogOperation;
import com.pribedor.airytrip.service.impl.util.DateTimeUtils;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;
import com.pribedor.payment.enums.PaymentMethod;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "Cashier Routing")
@RestController
@RequestMapping(value = "/cashierRouting")
public class CashierRoutingController {

    private static final Logger log = LoggerFactory.getLogger(CashierRoutingController.class);

    /**
     * Reads and writes the CCashierConfig rows that make up every policy handled here; all
     * endpoints except the catalogue go through it.
     */
    @Autowired
    private ICCashierConfigService icCashierConfigService;
    @Autowired
    private ICPaymentChannelConfigService icPaymentChannelConfigService;
    @Autowired
    private ISysConfigService iSysConfigService;


    /**
     * Builds the catalogue from scratch on each call and reads no stored data. The sort of every
     * entry is null because no order has been chosen yet.
     */
    @ApiOperation(value = "payment type & payment method 列表")
    @GetMapping("/paymentTypeAndMethodList")
    public ResponseData<List<CashierPaymentInfo>> cashierRoutings() {
        // 一级菜单 页面初始化用
        List<CashierPaymentInfo> clusterList = Lists.newArrayList();

        // 二级
        CashierPaymentInfo electronicPayment = new CashierPaymentInfo();
        // The category is added to the result before its method list is filled, so the setter must
        // keep the list it is given rather than a copy. This holds for every category below.
        clusterList.add(electronicPayment);
        List<CashierPaymentSortInfo> electronicPaymentMethods = Lists.newArrayList();
        electronicPayment.setPaymentType("Electronic Payment");
        electronicPayment.setPaymentMethods(electronicPaymentMethods);
        // 具体分类
        electronicPaymentMethods.add(new CashierPaymentSortInfo(PaymentMethod.INTERNAL_ALIPAY.toString(), null));
        electronicPaymentMethods.add(new CashierPaymentSortInfo(PaymentMethod.GrabPay_Malaysia.toString(), null));
        electronicPaymentMethods.add(new CashierPaymentSortInfo(PaymentMethod.GrabPay_Singapore.toString(), null));
        electronicPaymentMethods.add(new CashierPaymentSortInfo(PaymentMethod.DANA.toString(), null));
        electronicPaymentMethods.add(new CashierPaymentSortInfo(PaymentMethod.Gcash.toString(), null));
        electronicPaymentMethods.add(new CashierPaymentSortInfo(PaymentMethod.KAKAO.toString(), null));
        electronicPaymentMethods.add(new CashierPaymentSortInfo(PaymentMethod.Touch_N_Go.toString(), null));
        electronicPaymentMethods.add(new CashierPaymentSortInfo(PaymentMethod.TrueMoney.toString(), null));
        electronicPaymentMethods.add(new CashierPaymentSortInfo(PaymentMethod.WXPAY.toString(), null));
        electronicPaymentMethods.add(new CashierPaymentSortInfo(PaymentMethod.googlePay.toString(), null));
        electronicPaymentMethods.add(new CashierPaymentSortInfo(PaymentMethod.applePay.toString(), null));

        CashierPaymentInfo creditDebitCardPayment = new CashierPaymentInfo();
        clusterList.add(creditDebitCardPayment);
        List<CashierPaymentSortInfo> creditDebitCardPaymentMethods = Lists.newArrayList();
        creditDebitCardPayment.setPaymentType("Credit/Debit Card");
        creditDebitCardPayment.setPaymentMethods(creditDebitCardPaymentMethods);
        creditDebitCardPaymentMethods.add(new CashierPaymentSortInfo(PaymentMethod.MasterCard.toString(), null));
        creditDebitCardPaymentMethods.add(new CashierPaymentSortInfo(PaymentMethod.American_Express.toString(), null));
        creditDebitCardPaymentMethods.add(new CashierPaymentSortInfo(PaymentMethod.Discover.toString(), null));
        creditDebitCardPaymentMethods.add(new CashierPaymentSortInfo(PaymentMethod.Diners.toString(), null));
        creditDebitCardPaymentMethods.add(new CashierPaymentSortInfo(PaymentMethod.VISA.toString(), null));
        creditDebitCardPaymentMethods.add(new CashierPaymentSortInfo(PaymentMethod.JCB.toString(), null));

        CashierPaymentInfo creditDebitCardPaymentAPI = new CashierPaymentInfo();
        clusterList.add(creditDebitCardPaymentAPI);
        List<CashierPaymentSortInfo> creditDebitCardPaymentMethodsAPI = Lists.newArrayList();
        creditDebitCardPaymentAPI.setPaymentType("Credit/Debit Card-API");
        creditDebitCardPaymentAPI.setPaymentMethods(creditDebitCardPaymentMethodsAPI);
        creditDebitCardPaymentMethodsAPI.add(new CashierPaymentSortInfo(PaymentMethod.MasterCard.toString(), null));
        creditDebitCardPaymentMethodsAPI.add(new CashierPaymentSortInfo(PaymentMethod.American_Express.toString(), null));
        creditDebitCardPaymentMethodsAPI.add(new CashierPaymentSortInfo(PaymentMethod.Discover.toString(), null));
        creditDebitCardPaymentMethodsAPI.add(new CashierPaymentSortInfo(PaymentMethod.Diners.toString(), null));
        creditDebitCardPaymentMethodsAPI.add(new CashierPaymentSortInfo(PaymentMethod.VISA.toString(), null));
        creditDebitCardPaymentMethodsAPI.add(new CashierPaymentSortInfo(PaymentMethod.JCB.toString(), null));
        creditDebitCardPaymentMethodsAPI.add(new CashierPaymentSortInfo(PaymentMethod.Maestro.toString(), null));

        CashierPaymentInfo onlineBankTransfersPayment = new CashierPaymentInfo();
        clusterList.add(onlineBankTransfersPayment);
        List<CashierPaymentSortInfo> onlineBankTransfersPaymentMethods = Lists.newArrayList();
        onlineBankTransfersPayment.setPaymentType("Online Bank Transfers");
        onlineBankTransfersPayment.setPaymentMethods(onlineBankTransfersPaymentMethods);
        // 具体分类
        onlineBankTransfersPaymentMethods.add(new CashierPaymentSortInfo(PaymentMethod.YEEPAY.toString(), null));

        // Cash-based Payments is returned with an empty method list.
        CashierPaymentInfo cashBasedPayment = new CashierPaymentInfo();
        clusterList.add(cashBasedPayment);
        List<CashierPaymentSortInfo> cashBasedPaymentMethods = Lists.newArrayList();
        cashBasedPayment.setPaymentType("Cash-based Payments");
        cashBasedPayment.setPaymentMethods(cashBasedPaymentMethods);

        CashierPaymentInfo unrestrictedSortPayment = new CashierPaymentInfo();
        clusterList.add(unrestrictedSortPayment);
        List<CashierPaymentSortInfo> unrestrictedSortPaymentMethods = Lists.newArrayList();
        unrestrictedSortPayment.setPaymentType("Unrestricted Sort");
        unrestrictedSortPayment.setPaymentMethods(unrestrictedSortPaymentMethods);

        // Unrestricted Sort repeats four of the electronic methods, so one method name can appear
        // under several payment types.
        unrestrictedSortPaymentMethods.add(new CashierPaymentSortInfo(PaymentMethod.INTERNAL_ALIPAY.toString(), null));
        unrestrictedSortPaymentMethods.add(new CashierPaymentSortInfo(PaymentMethod.WXPAY.toString(), null));
        unrestrictedSortPaymentMethods.add(new CashierPaymentSortInfo(PaymentMethod.googlePay.toString(), null));
        unrestrictedSortPaymentMethods.add(new CashierPaymentSortInfo(PaymentMethod.applePay.toString(), null));

        return ResponseData.success(clusterList);
    }


    /**
     * Conditions are added only when their parameter is present, so a call with no filters reads
     * every row. The market filter is a substring match.
     */
    @ApiOperation(value = "列表")
    @GetMapping("/cashierRoutings")
    public ResponseData<Page<CashierRoutingInfo>> cashierRoutings(@ApiParam(name = "policyId", value = "policyId 查详情传这个就行") @RequestParam(value = "policyId", required = false) String policyId
            , @ApiParam(name = "market", value = "market") @RequestParam(value = "market", required = false) String market
            , @ApiParam(name = "status", value = "status 1:有效 2：挂起") @RequestParam(value = "status", required = false) Integer status
            , @ApiParam(name = "pageNum", value = "pageNum", required = true) @RequestParam("pageNum") int pageNum
            , @ApiParam(name = "pageSize", value = "pageSize", required = true) @RequestParam("pageSize") int pageSize) {

        List<CCashierConfig> cCashierConfigs = icCashierConfigService.lambdaQuery()
                .eq(StringUtils.isNotBlank(policyId), CCashierConfig::getPolicyId, policyId)
                .like(StringUtils.isNotBlank(market), CCashierConfig::getMarket, market)
                .eq(ObjectUtils.isNotEmpty(status), CCashierConfig::getHoldOn, status)
                .orderByAsc(CCashierConfig::getSort)
                .list();

        // The filters only pick which policies to return. The reload fetches all rows of those
        // policies so each one is rebuilt whole. For example, if policy P has SG and MY rows,
        // filtering on SG matches only the SG rows, but after the reload P still lists the markets
        // {SG, MY}. When nothing matches, the reload is skipped and an empty page is returned.
        if (!CollectionUtils.isEmpty(cCashierConfigs)) {
            Set<String> policyIds = cCashierConfigs.stream().map(CCashierConfig::getPolicyId).collect(Collectors.toSet());
            cCashierConfigs = icCashierConfigService.lambdaQuery().
                    in(CCashierConfig::getPolicyId, policyIds).list();
        }

        List<CashierRoutingInfo> cashierRoutingInfos = new ArrayList<>();
        // 先按policyId分组
        Map<String, List<CCashierConfig>> listByPolicyIdMap = cCashierConfigs.stream().collect(Collectors.groupingBy(CCashierConfig::getPolicyId));
        listByPolicyIdMap.forEach((k, v) -> {
            // 一个policyId下会出现多个market
            List<String> vMarket = v.stream().map(CCashierConfig::getMarket).distinct().collect(Collectors.toList());
            CashierRoutingInfo cashierRoutingInfo = new CashierRoutingInfo();
            cashierRoutingInfo.setMarket(new HashSet<String>(vMarket));
            // Status, update time and update user come from the first row of the group. This
            // relies on all rows of a policy carrying the same values, which switchStatus keeps by
            // updating them together. The update time must be non-null, or format throws.
            cashierRoutingInfo.setPolicyId(v.get(0).getPolicyId());
            cashierRoutingInfo.setStatus(v.get(0).getHoldOn());
            cashierRoutingInfo.setUpdateTime(v.get(0).getUpdateTime().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
            cashierRoutingInfo.setUpdateUser(v.get(0).getUpdateUser());

            // 组装payType
            List<CashierPaymentInfo> cashierPaymentInfos = new ArrayList<>();

            // 按 paymentType 分组
            Map<String, List<CCashierConfig>> groupByPaymentType = v.stream().collect(Collectors.groupingBy(CCashierConfig::getCashierClass));

            groupByPaymentType.forEach((gk, gv) -> {
                CashierPaymentInfo cashierPaymentInfo = new CashierPaymentInfo();
                // 一级菜单序号
                cashierPaymentInfo.setPaymentType(gk);
                // The first-level order is read from the first row of the group, because add
                // writes the same classSort on every row of a payment type.
                cashierPaymentInfo.setPaymentTypeSort(gv.get(0).getClassSort());
                List<CashierPaymentSortInfo> cashierPaymentSortInfos = gv.stream().map(cCashierConfig1 -> {
                    CashierPaymentSortInfo cashierPaymentSortInfo = new CashierPaymentSortInfo();
                    cashierPaymentSortInfo.setPaymentMethod(cCashierConfig1.getCardType());
                    // 二级菜单的序号
                    cashierPaymentSortInfo.setSort(cCashierConfig1.getSort());
                    return cashierPaymentSortInfo;
                }).distinct().collect(Collectors.toList());

                cashierPaymentInfo.setPaymentMethods(cashierPaymentSortInfos);
                cashierPaymentInfos.add(cashierPaymentInfo);
            });

            cashierRoutingInfo.setCashierPaymentInfos(cashierPaymentInfos);
            cashierRoutingInfos.add(cashierRoutingInfo);
        });


        // 在内存中对list分页
        int size = cashierRoutingInfos.size();
        // The page total is the number of policies, not of rows. start and end are clamped to
        // size, so a page past the end is empty rather than an error. For example, with 23
        // policies and pageSize 10, pageNum 3 gives the range 20 to 23 with 3 records, and pageNum
        // 4 gives 23 to 23, which is empty.
        Page page = new Page(pageNum, pageSize, size);
        int start = Math.min((pageNum - 1) * pageSize, size);
        int end = Math.min(start + pageSize, size);
        // subList is a view of the full list, not a copy.
        List<CashierRoutingInfo> cashierRoutingInfosResult = cashierRoutingInfos.subList(start, end);
        page.setRecords(cashierRoutingInfosResult);
        return ResponseData.success(page);
    }

    @ApiOperation(value = "新增")
    @PostMapping("/cashierRouting")
    public ResponseData cashierRouting(@RequestBody CashierRoutingInfo cashierRoutingInfo) {
        log.info("/cashierRouting/cashierRouting :{}", JSON.toJSONString(cashierRoutingInfo));
        // 1 policyId 跟之前的做下校验，不行就生成一个
        String basePolicyId = cashierRoutingInfo.getPolicyId();
        if (StringUtils.isBlank(basePolicyId)) {
            basePolicyId = generateBaseId("MT");
        }
        // If the policy id is already in use, a supplied id is not reused. A new one is generated,
        // and generation repeats until no row has that id, so a new policy never merges into an
        // existing one.
        List<CCashierConfig> exists = icCashierConfigService.list(Wrappers.lambdaQuery(CCashierConfig.class).eq(CCashierConfig::getPolicyId, basePolicyId));
        if (!CollectionUtils.isEmpty(exists)) {
            while (!CollectionUtils.isEmpty(exists)) {
                basePolicyId = generateBaseId("MT");
                exists = icCashierConfigService.list(Wrappers.lambdaQuery(CCashierConfig.class).eq(CCashierConfig::getPolicyId, basePolicyId));
            }
        }
        // 2 循环market插入多条SQL
        Set<String> markets = cashierRoutingInfo.getMarket();
        List<CashierPaymentInfo> cashierPaymentInfos = cashierRoutingInfo.getCashierPaymentInfos();
        List<CCashierConfig> insertList = new ArrayList<>();
        // Rows are the cross product of markets, payment types and methods. For example, 2 markets
        // and one type with 3 methods give 6 rows, each carrying the same policy id, status and
        // user.
        for (String market : markets) {
            for (CashierPaymentInfo cashierPaymentInfo : cashierPaymentInfos) {
                List<CashierPaymentSortInfo> paymentMethods = cashierPaymentInfo.getPaymentMethods();
                for (CashierPaymentSortInfo paymentMethod : paymentMethods) {
                    CCashierConfig cCashierConfig = new CCashierConfig();
                    cCashierConfig.setPolicyId(basePolicyId);
                    cCashierConfig.setCashierClass(cashierPaymentInfo.getPaymentType());
                    // 一级 paytype菜单排序
                    cCashierConfig.setClassSort(cashierPaymentInfo.getPaymentTypeSort());
                    cCashierConfig.setCardType(paymentMethod.getPaymentMethod());
                    // 拖拽
                    cCashierConfig.setSort(paymentMethod.getSort());
                    cCashierConfig.setMarket(market);
                    // Every row gets the same holdOn, which the list endpoint depends on when it
                    // reads the status from the first row.
                    cCashierConfig.setHoldOn(cashierRoutingInfo.getStatus());
                    cCashierConfig.setCreateUser(SecurityUtils.getUserId());
                    cCashierConfig.setUpdateUser(SecurityUtils.getUserId());
                    insertList.add(cCashierConfig);
                }
            }
        }
        boolean saved = icCashierConfigService.saveBatch(insertList);
        if (!saved) {
            // Without an active transaction nothing is marked for rollback and the error is only
            // returned. When this is called from editCashierRouting, it marks that transaction, so
            // the earlier delete is undone too.
            if (TransactionSynchronizationManager.isActualTransactionActive()) {
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            }
            return ResponseData.error(500, "插入失败");
        }
        return ResponseData.success();
    }

    /**
     * 先按policyId删掉，再重新插入
     */
    @PaymentLogOperation("cashier_routing")
    @ApiOperation(value = "修改编辑")
    @Transactional
    @PostMapping("/editCashierRouting")
    public ResponseData editCashierRouting(@RequestBody CashierRoutingInfo cashierRoutingInfo) {
        log.info("/cashierRouting/editCashierRouting :{}", JSON.toJSONString(cashierRoutingInfo));
        // Runs inside this method's transaction. The rows removed here are no longer visible to
        // the existence check in cashierRouting, so the same policy id is normally kept. A blank
        // policy id makes cashierRouting generate a new one.
        icCashierConfigService.remove(Wrappers.lambdaQuery(CCashierConfig.class).eq(CCashierConfig::getPolicyId, cashierRoutingInfo.getPolicyId()));
        // This is a direct call on the same object, so cashierRouting runs in this method's
        // transaction.
        ResponseData result = cashierRouting(cashierRoutingInfo);
        // A failed batch save has set rollback-only through cashierRouting. The error response is
        // then returned, and the delete above is rolled back with the transaction.
        if (TransactionAspectSupport.currentTransactionStatus().isRollbackOnly()) {
            return result;
        }
        return ResponseData.success();
    }

    // 删除也要根据policyId进行删除
    @ApiOperation(value = "删除")
    @DeleteMapping("/deleteCashierRouting")
    public ResponseData deleteCashierRouting(@ApiParam(name = "policyIds", value = ",分割") @RequestParam("policyIds") String policyIds) {
        log.info("/cashierRouting/deleteCashierRouting :{}", policyIds);
        // Ids are used exactly as split, without trimming, and all rows of every listed policy are
        // removed.
        String[] deletePolicyIds = policyIds.split(",");
        icCashierConfigService.remove(Wrappers.lambdaQuery(CCashierConfig.class)
                .in(CCashierConfig::getPolicyId, deletePolicyIds));
        return ResponseData.success();
    }

    // 挂起需要修改多条表数据的hold_on
    @ApiOperation(value = "切换状态")
    @PostMapping("/switchStatus/{policyId}")
    public ResponseData switchStatus(@PathVariable("policyId") String policyId, @ApiParam(name = "status", value = "1有效 2挂起") @RequestParam("status") String status) {
        log.info("/cashierRouting/switchStatus policyId :{}  , status:{}", policyId, status);
        // Updates holdOn and the update user on every row of the policy in one statement, so the
        // rows stay consistent with each other. The update time is not set here.
        icCashierConfigService.lambdaUpdate().set(CCashierConfig::getHoldOn, status)
                .set(CCashierConfig::getUpdateUser, SecurityUtils.getUserId())
                .eq(CCashierConfig::getPolicyId, policyId).update();
        return ResponseData.success();
    }


    /**
     * nextInt(900) yields 0 to 899, and adding 100 gives 100 to 999. The id is therefore always
     * the prefix, the current date as yyyyMMdd and three digits, which allows 900 ids per prefix
     * per day. Collisions are handled by the retry loop in cashierRouting.
     */
    private String generateBaseId(String prefix) {
        return prefix + DateTimeUtils.localDateToString(LocalDate.now(), "yyyyMMdd") + (new Random().nextInt(900) + 100);
    }

}
