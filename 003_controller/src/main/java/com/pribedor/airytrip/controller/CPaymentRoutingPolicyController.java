/*
 * Serves REST endpoints for payment routing policies, each stored as many rows sharing one
 * policyId, with one row per combination of cid, user payment currency, gateway and card type.
 * Saving expands a PaymentRoutingInfo into that cross product of rows. Listing folds the rows back
 * into one PaymentRoutingInfo per policyId, sorts them by operateTime and pages them in memory.
 * Editing deletes every row of a policy and then saves again through the same save method. A
 * separate lookup reads channel config to report which card types each gateway supports,
 * optionally for one brand.
 */
package com.pribedor.airytrip.controller;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.convert.CPaymentRoutingPolicyConvert;
import com.pribedor.airytrip.entity.policy.CPaymentChannelConfig;
import com.pribedor.airytrip.entity.policy.CPaymentRoutingPolicy;
import com.pribedor.airytrip.pojo.paymentrouting.GwWithCardInfo;
import com.pribedor.airytrip.pojo.paymentrouting.PaymentRoutingInfo;
import com.pribedor.airytrip.service.ICPaymentChannelConfigService;
import com.pribedor.airytrip.service.ICPaymentRoutingPolicyService;
import com.pribedor.airytrip.service.impl.annotation.PaymentLogOperation;
import com.pribedor.airytrip.service.impl.util.DateTimeUtils;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "支付路由政策")
@RestController
@RequestMapping("/cPaymentRoutingPolicy")
public class CPaymentRoutingPolicyController {


    private static final Logger log = LoggerFactory.getLogger(CPaymentRoutingPolicyController.class);

    @Autowired
    private ICPaymentRoutingPolicyService icPaymentRoutingPolicyService;

    @Autowired
    private ICPaymentChannelConfigService icPaymentChannelConfigService;

    /**
     * 获取 支付网关 ---> 卡 对应关系
     */
    @ApiOperation("可使用的 支付网关--->卡 列表")
    @GetMapping("/validPaymentGatewayList")
    public ResponseData<List<GwWithCardInfo>> validPaymentGatewayList(@ApiParam(name = "brand", value = "brand")
                                                                      @RequestParam(value = "brand",required = false) String brand) {
        // 根据 网关名 + 支付方式名 分组
        List<CPaymentChannelConfig> channelConfigList = icPaymentChannelConfigService.list(Wrappers
                .lambdaQuery(CPaymentChannelConfig.class)
                // 只查询 网关名 + 支持的支付方式名
                .select(CPaymentChannelConfig::getPaymentGwName, CPaymentChannelConfig::getCardTypeName)
                .eq(StringUtils.isNotEmpty(brand), CPaymentChannelConfig::getBrand, brand)
                .groupBy(CPaymentChannelConfig::getPaymentGwName, CPaymentChannelConfig::getCardTypeName));

        // The query is already grouped by gateway and card type, so each pair arrives once; e.g.
        // rows (G1,VISA),(G1,MC),(G2,VISA) become G1→[VISA,MC], G2→[VISA].
        Map<String,List<String>> cardTypeList = channelConfigList
                .stream()
                .collect(Collectors.groupingBy(CPaymentChannelConfig::getPaymentGwName,
                        Collectors.mapping(CPaymentChannelConfig::getCardTypeName, Collectors.toList())));
        List<GwWithCardInfo> gwWithCardInfos = new ArrayList<>();
        // The map is a HashMap, so the order of gateways in the response is not defined; copying
        // each list into a HashSet matches the Set type that GwWithCardInfo holds.
        cardTypeList.forEach((key,value) -> {
            GwWithCardInfo gwWithCardInfo = new GwWithCardInfo();
            gwWithCardInfo.setPaymentGwName(key);
            gwWithCardInfo.setPayMethodList(new HashSet<>(value));
            gwWithCardInfos.add(gwWithCardInfo);
        });
        return ResponseData.success(gwWithCardInfos);
    }


    /**
     * Every non-blank filter is joined with AND and blank ones are skipped, so passing only
     * policyId returns the detail of that single policy.
     */
    @ApiOperation("列表")
    @GetMapping("/CPaymentRoutingPolicys")
    public ResponseData<Page<PaymentRoutingInfo>> CPaymentRoutingPolicys(@ApiParam(name = "policyId", value = "policyId 查详情传这个就行") @RequestParam(value = "policyId", required = false) String policyId,
                                                                   @ApiParam(name = "cidList", value = "cidList") @RequestParam(value = "cidList", required = false) List<String> cidList,
                                                                   @ApiParam(name = "paymentGWName", value = "gateway type") @RequestParam(value = "paymentGWName", required = false) String paymentGWName,
                                                                   @ApiParam(name = "cardTypeName", value = "payment method") @RequestParam(value = "cardTypeName", required = false) String cardTypeName,
                                                                   @ApiParam(name = "status", value = "status 1:有效 2：挂起") @RequestParam(value = "status", required = false) String status,
                                                                   @RequestParam(value = "brand", required = false) String brand,
                                                                   @ApiParam(name = "pageNum", value = "pageNum", required = true) @RequestParam("pageNum") int pageNum,
                                                                   @ApiParam(name = "pageSize", value = "pageSize", required = true) @RequestParam("pageSize") int pageSize) {
        // 1.按搜索条件查出匹配的政策行
        List<CPaymentRoutingPolicy> CPaymentRoutingPolicyList = icPaymentRoutingPolicyService.list(Wrappers.<CPaymentRoutingPolicy>lambdaQuery()
                .eq(StringUtils.isNotBlank(policyId), CPaymentRoutingPolicy::getPolicyId, policyId)
                .eq(StringUtils.isNotBlank(paymentGWName), CPaymentRoutingPolicy::getPaymentGwName, paymentGWName)
                .eq(StringUtils.isNotBlank(cardTypeName), CPaymentRoutingPolicy::getCardTypeName, cardTypeName)
                .eq(StringUtils.isNotBlank(status), CPaymentRoutingPolicy::getStatus, status)
                .eq(StringUtils.isNotBlank(brand), CPaymentRoutingPolicy::getBrand, brand)
                .in(CollectionUtil.isNotEmpty(cidList), CPaymentRoutingPolicy::getCid, cidList));

        // The filters match single rows, but a policy spans many rows, so the full row set of each
        // matched policyId is loaded again; e.g. a policy with cids A and B found by cidList=[A]
        // still shows cids {A,B}.
        if (!CollectionUtils.isEmpty(CPaymentRoutingPolicyList)) {
            Set<String> policyIds = CPaymentRoutingPolicyList.stream().map(CPaymentRoutingPolicy::getPolicyId).collect(Collectors.toSet());
            // 查询出整条数据
            CPaymentRoutingPolicyList = icPaymentRoutingPolicyService.lambdaQuery()
                    .in(CPaymentRoutingPolicy::getPolicyId,policyIds)
                    .list();
        }

        // 政策id --> paymentRoutingInfo
        Map<String, PaymentRoutingInfo> paymentRoutingInfoMap = new HashMap<>();
        // Rows are folded by policyId: scalar fields come from the first row seen, and every row
        // adds its currency, cid and gateway/card pair to the shared sets.
        for (CPaymentRoutingPolicy cPaymentRoutingPolicy : CPaymentRoutingPolicyList) {
            // 2.获取组织后的政策信息
            PaymentRoutingInfo paymentRoutingInfo = paymentRoutingInfoMap.get(cPaymentRoutingPolicy.getPolicyId());
            // The converter builds the entry only once per policyId, so fields that differ between
            // rows of one policy keep the value of whichever row comes first.
            if (null == paymentRoutingInfo) {
                paymentRoutingInfo = CPaymentRoutingPolicyConvert.C_PAYMENT_ROUTING_POLICY_CONVERT.toPaymentRoutingPolicy(cPaymentRoutingPolicy);
                paymentRoutingInfoMap.put(cPaymentRoutingPolicy.getPolicyId(),paymentRoutingInfo);
            }
            // Sets are created lazily and stored back on the entry, so later rows of the same
            // policy add to the same instance; the HashSet drops repeats across rows.
            Set<String> paymentGWCurrencyList = paymentRoutingInfo.getUserPaymentCurrency();
            if (CollectionUtils.isEmpty(paymentGWCurrencyList)) {
                paymentGWCurrencyList = new HashSet<>();
                paymentRoutingInfo.setUserPaymentCurrency(paymentGWCurrencyList);
            }
            // 添加 userPaymentCurrency 到集合里面
            paymentGWCurrencyList.add(cPaymentRoutingPolicy.getUserPaymentCurrency());

            Set<String> cids = paymentRoutingInfo.getCids();
            if (CollectionUtils.isEmpty(cids)) {
                cids = new HashSet<>();
                paymentRoutingInfo.setCids(cids);
            }
            // 添加 cid
            cids.add(cPaymentRoutingPolicy.getCid());

            List<GwWithCardInfo> gwWithCardInfoList = paymentRoutingInfo.getGwWithCardInfoList();
            if (CollectionUtils.isEmpty(gwWithCardInfoList)) {
                gwWithCardInfoList = new ArrayList<>();
                paymentRoutingInfo.setGwWithCardInfoList(gwWithCardInfoList);
            }
            // 判断是否存在支付网关支付中

            Optional<GwWithCardInfo> existPaymentOpt = gwWithCardInfoList.stream().filter(gwWithCardInfo -> StringUtils.equals(gwWithCardInfo.getPaymentGwName(), cPaymentRoutingPolicy.getPaymentGwName())).findFirst();
            // A gateway seen again only gains the card type; gateway entries created in the branch
            // below use a HashSet, so a card type repeated for other cids or currencies is stored
            // once.
            if (existPaymentOpt.isPresent()) {
                // 存在支付网关则添加支付方式到指定支付网关
                GwWithCardInfo existPayment = existPaymentOpt.get();
                // 添加支付方式
                existPayment.getPayMethodList().add(cPaymentRoutingPolicy.getCardTypeName());
            } else {
                GwWithCardInfo gwWithCardInfo = new GwWithCardInfo();
                gwWithCardInfo.setPaymentGwName(cPaymentRoutingPolicy.getPaymentGwName());
                Set<String> paymentMethod = new HashSet<>();
                paymentMethod.add(cPaymentRoutingPolicy.getCardTypeName());
                gwWithCardInfo.setPayMethodList(paymentMethod);
                gwWithCardInfoList.add(gwWithCardInfo);
            }
        }

        List<PaymentRoutingInfo> values = new ArrayList<>(paymentRoutingInfoMap.values());

        // The page total is the number of distinct policies, not the number of rows.
        int size = values.size();
        // 3.获取分好页数据
        Page page = new Page(pageNum, pageSize, size);
        // Both bounds are clamped to size; e.g. size 25, pageSize 10: page 3 gives start 20, end
        // 25 (5 records), and page 4 gives start = end = 25, an empty page. pageNum must be at
        // least 1, since 0 makes start negative and subList throws.
        int start = Math.min((pageNum - 1) * pageSize, size);
        int end = Math.min(start + pageSize, size);
        // 根据 operateTime 降序排序
        values = values.stream().sorted((p1, p2) -> p2.getOperateTime().compareTo(p1.getOperateTime())).collect(Collectors.toList());
        // subList is a view over the sorted list and is handed to the page as its records.
        List<PaymentRoutingInfo> paymentRoutingInfos = values.subList(start,end);
        page.setRecords(paymentRoutingInfos);
        return ResponseData.success(page);
    }

    @ApiOperation("新增")
    @PostMapping("/CPaymentRoutingPolicy")
    public ResponseData saveCPaymentRoutingPolicy(@Validated @RequestBody PaymentRoutingInfo paymentRoutingInfo) {
        log.info("/cPaymentRoutingPolicy/CPaymentRoutingPolicy :{}", JSON.toJSONString(paymentRoutingInfo));
        // 1. 没有 policyId 时生成一个
        String basePolicyId = paymentRoutingInfo.getPolicyId();

        // A blank policyId gets a generated one here, but a supplied id is still checked below and
        // replaced if rows already use it.
        if (StringUtils.isBlank(basePolicyId)) {
            basePolicyId = generateBaseId("PR");

        }
        // 检验 id 不重复
        List<CPaymentRoutingPolicy> exists = icPaymentRoutingPolicyService.list(Wrappers.lambdaQuery(CPaymentRoutingPolicy.class).eq(CPaymentRoutingPolicy::getPolicyId, basePolicyId));
        // Keeps generating new ids until one has no rows, so a new policy never merges into
        // existing rows; during an edit the old rows are already deleted, so the supplied id
        // passes and is kept.
        if (!CollectionUtils.isEmpty(exists)) {
            while (!CollectionUtils.isEmpty(exists)) {
                basePolicyId = generateBaseId("PR");
                exists = icPaymentRoutingPolicyService.list(Wrappers.lambdaQuery(CPaymentRoutingPolicy.class).eq(CPaymentRoutingPolicy::getPolicyId, basePolicyId));
            }
        }


        List<CPaymentRoutingPolicy> toInsert = new ArrayList<>();
        // 2. 这里开始落库
        Set<String> cids = paymentRoutingInfo.getCids();
        Set<String> userPaymentCurrencys = paymentRoutingInfo.getUserPaymentCurrency();
        List<GwWithCardInfo> gwWithCardInfoList = paymentRoutingInfo.getGwWithCardInfoList();

        // One row per combination of cid × currency × (gateway, card type); e.g. 2 cids, 2
        // currencies, and gateways with 3 and 1 card types give 2×2×4 = 16 rows, all with
        // basePolicyId. If any of these collections is empty, no rows are built and the batch is
        // empty.
        for (String cid : cids) {
            for (String userPaymentCurrency : userPaymentCurrencys) {
                for (GwWithCardInfo gwWithCardInfo : gwWithCardInfoList) {
                    Set<String> payMethodList = gwWithCardInfo.getPayMethodList();
                    for (String paymentMethod : payMethodList) {
                        // The converter copies the shared policy fields plus this combination;
                        // brand is then the text before the first "_" in the cid (e.g. "AB_001" →
                        // "AB"), or the whole cid if it has no "_".
                        CPaymentRoutingPolicy CPaymentRoutingPolicy = CPaymentRoutingPolicyConvert.C_PAYMENT_ROUTING_POLICY_CONVERT.toCPaymentRoutingPolicy(paymentRoutingInfo, basePolicyId,
                                cid, userPaymentCurrency, paymentMethod,gwWithCardInfo.getPaymentGwName());
                        // brand 从 cid 里面截取
                        CPaymentRoutingPolicy.setBrand(cid.split("_")[0]);
                        // 设置创建人和修改人
                        CPaymentRoutingPolicy.setCreateUser(SecurityUtils.getUserId());
                        // Create and update user are the same current user, since every row is new
                        // here, including rows rebuilt by an edit.
                        CPaymentRoutingPolicy.setUpdateUser(SecurityUtils.getUserId());
                        toInsert.add(CPaymentRoutingPolicy);
                    }
                }
            }
        }
        // All rows go in one saveBatch call after the loops, so nothing is written until every
        // combination has been built.
        icPaymentRoutingPolicyService.saveBatch(toInsert);
        return ResponseData.success();
    }

    @PaymentLogOperation("payment_routing")
    @ApiOperation("修改编辑")
    @Transactional
    @PostMapping("/editCPaymentRoutingPolicy")
    public ResponseData editCPaymentRoutingPolicy(@Validated @RequestBody PaymentRoutingInfo paymentRoutingInfo) {
        // Removal must come first: otherwise the duplicate check in save would find this policyId
        // and assign a new one, leaving the old rows in place.
        log.info("/cPaymentRoutingPolicy/editCPaymentRoutingPolicy :{}", JSON.toJSONString(paymentRoutingInfo));
        // 先删除
        icPaymentRoutingPolicyService.remove(Wrappers.lambdaQuery(CPaymentRoutingPolicy.class).eq(CPaymentRoutingPolicy::getPolicyId, paymentRoutingInfo.getPolicyId()));
        // 再新增
        saveCPaymentRoutingPolicy(paymentRoutingInfo);
        return ResponseData.success();
    }

    @ApiOperation("删除")
    @DeleteMapping("/deleteCPaymentRoutingPolicy")
    public ResponseData deleteCPaymentRoutingPolicy(@ApiParam(name = "policyIds", value = ",分割") @RequestParam("policyIds") String policyIds) {
        log.info("/cPaymentRoutingPolicy/deleteCPaymentRoutingPolicy :{}", policyIds);
        // Ids are split on "," and matched exactly as split, without trimming; every row of each
        // listed policy is removed.
        String[] deletePolicyIds = policyIds.split(",");

        icPaymentRoutingPolicyService.remove(Wrappers.lambdaQuery(CPaymentRoutingPolicy.class).in(CPaymentRoutingPolicy::getPolicyId, deletePolicyIds));
        return ResponseData.success();
    }

    @ApiOperation("切换状态")
    @PostMapping("/switchStatus/{policyId}")
    public ResponseData switchStatus(@PathVariable("policyId") String policyId,
                                     @ApiParam(name = "status", value = "1有效 2挂起") @RequestParam("status") String status) {
        log.info("/cPaymentRoutingPolicy/switchStatus :{} status:{}", policyId,status);
        // The path variable may also hold several comma-separated ids; each row of each policy
        // gets the new status and the current user as update user, and the status value is written
        // as given.
        List<String> policyIds = Arrays.asList(policyId.split(","));
        icPaymentRoutingPolicyService.lambdaUpdate()
                .set(CPaymentRoutingPolicy::getStatus, status)
                .set(CPaymentRoutingPolicy::getUpdateUser, SecurityUtils.getUserId())
                .in(CPaymentRoutingPolicy::getPolicyId, policyIds)
                .update();
        return ResponseData.success();
    }


    /**
     * 生成基础ID
     * @param prefix 前缀
     * @return 生成的ID
     */
    private String generateBaseId(String prefix) {
        // Builds the prefix, then the current date as yyyyMMdd, then a number from 100 to 999
        // (nextInt(900) gives 0–899, plus 100); e.g. "PR" + 8 date digits + "457". That allows 900
        // ids per prefix per day, and the loop in save retries on a collision.
        return prefix + DateTimeUtils.localDateToString(LocalDate.now(), "yyyyMMdd") + (new Random().nextInt(900) + 100);
    }
}
