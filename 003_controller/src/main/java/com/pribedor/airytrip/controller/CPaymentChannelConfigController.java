/*
 * Maintains payment gateway channel configs, which are stored as one row per policy id, card type,
 * gateway currency and card country. The list endpoint loads all matching rows, regroups them into
 * one policy-level object per policy id with nested card types, sorts them and pages them in
 * memory. Saving expands a request into those rows under a policy id not yet in use, after first
 * deleting overlapping rows for the same brand, gateway and countries. Editing deletes a policy's
 * rows and then reuses the save path; deleting removes whole policies by id. Two lookup endpoints
 * read the gateway and payment-method enums.
 */
package com.pribedor.airytrip.controller;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.gloryfares.framework.core.vo.ResponseData;
import com.google.common.collect.Maps;
import com.pribedor.airytrip.convert.CPaymentChannelConfigConvert;
import com.pribedor.airytrip.entity.policy.CPaymentChannelConfig;
import com.pribedor.airytrip.pojo.paymentrouting.CardTypeInfo;
import com.pribedor.airytrip.pojo.paymentrouting.PaymentBaseInfo;
import com.pribedor.airytrip.pojo.paymentrouting.PaymentBaseVO;
import com.pribedor.airytrip.service.ICPaymentChannelConfigService;
import com.pribedor.airytrip.service.impl.annotation.PaymentLogOperation;
import com.pribedor.airytrip.service.impl.util.DateTimeUtils;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;
import com.pribedor.payment.enums.PaymentMethod;
import com.pribedor.payment.enums.Platform;
import com.pribedor.payment.enums.PlatformMethodPair;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 支付网关表 前端控制器
 * </p>
 *
 */
@Api(tags = "支付网关基础配置")
@RestController
@RequestMapping("/cPaymentChannelConfig")
public class CPaymentChannelConfigController {
    private static final Logger log = LoggerFactory.getLogger(CPaymentChannelConfigController.class);
    /**
     * Every read, insert and delete of channel config rows in this controller goes through this
     * service with lambda query wrappers.
     */
    @Autowired
    private ICPaymentChannelConfigService iCPaymentChannelConfigService;

    /**
     * Paging counts policies, not rows: the total and the page slices come from the grouped list,
     * so one policy with twelve rows counts as one record.
     */
    @ApiOperation(value = "列表")
    @GetMapping("/cPaymentChannelConfigs")
    public ResponseData<Page<PaymentBaseInfo>> CPaymentChannelConfigs(@ApiParam(name = "policyId", value = "policyId 查详情传这个就可以") @RequestParam(value = "policyId", required = false) String policyId,
                                                                       @ApiParam(name = "paymentGWName", value = "gateway type") @RequestParam(value = "paymentGWName", required = false) String paymentGWName,
                                                                       @ApiParam(name = "brand", value = "品牌") @RequestParam(value = "brand", required = false) String brand,
                                                                       @ApiParam(name = "paymentGwCurrency", value = "支付币种") @RequestParam(value = "paymentGwCurrency", required = false) List<String> paymentGwCurrency,
                                                                       @ApiParam(name = "settlementCurrency", value = "结算币种") @RequestParam(value = "settlementCurrency", required = false) List<String> settlementCurrency,
                                                            @ApiParam(name = "cardCountry", value = "发卡国") @RequestParam(value = "cardCountry", required = false) List<String> cardCountry,
                                                            @ApiParam(name = "cardTypeName", value = "payment method") @RequestParam(value = "cardTypeName", required = false) String cardTypeName,
                                                                       @ApiParam(name = "pageSize", value = "pageNum") @RequestParam("pageNum") int pageNum,
                                                                       @ApiParam(name = "pageNum", value = "pageSize") @RequestParam("pageSize") int pageSize) {


        // Each condition is added only when its flag is true, so blank strings and empty lists
        // mean no filter; with no filters every row is loaded.
        List<CPaymentChannelConfig> cPaymentChannelConfigList = iCPaymentChannelConfigService.list(Wrappers.<CPaymentChannelConfig>lambdaQuery()
                .eq(StringUtils.isNotBlank(policyId), CPaymentChannelConfig::getPolicyId, policyId)
                .eq(StringUtils.isNotBlank(paymentGWName), CPaymentChannelConfig::getPaymentGwName, paymentGWName)
                .eq(StringUtils.isNotBlank(cardTypeName), CPaymentChannelConfig::getCardTypeName, cardTypeName)
                .eq(StringUtils.isNotBlank(brand), CPaymentChannelConfig::getBrand, brand)
                .in(CollectionUtil.isNotEmpty(paymentGwCurrency), CPaymentChannelConfig::getPaymentGwCurrency, paymentGwCurrency)
                .in(CollectionUtil.isNotEmpty(settlementCurrency), CPaymentChannelConfig::getSettlementCurrency, settlementCurrency)
                .in(CollectionUtil.isNotEmpty(cardCountry), CPaymentChannelConfig::getCardCountry, cardCountry));


        Map<String, PaymentBaseInfo> paymentBaseInfoMap= new HashMap<>();
        // Rows written by one save share their policy-level fields, so each policy id group is
        // folded back into a single PaymentBaseInfo.
        cPaymentChannelConfigList.stream().collect(Collectors.groupingBy(CPaymentChannelConfig::getPolicyId)).forEach(
                (keyPolicyId, valuePaymentChannelConfigList) -> {
                    //cardtype分一次组
                    Map<String, List<CPaymentChannelConfig>> cardTypeMap = valuePaymentChannelConfigList.stream().collect(Collectors.groupingBy(CPaymentChannelConfig::getCardTypeName));

                    // Base fields come from the group's first row; currencies, countries and card
                    // types differ per row, so they are rebuilt from the whole group below.
                    PaymentBaseInfo paymentBaseInfo = CPaymentChannelConfigConvert.C_PAYMENT_CHANNEL_CONFIG_CONVERT.toPaymentBaseInfo(valuePaymentChannelConfigList.get(0));
                    Set<String> currencySet = valuePaymentChannelConfigList.stream().map(CPaymentChannelConfig::getPaymentGwCurrency).collect(Collectors.toSet());
                    Set<String> cardCountrys = valuePaymentChannelConfigList.stream().map(CPaymentChannelConfig::getCardCountry).collect(Collectors.toSet());

                    paymentBaseInfo.setPaymentGWCurrencyList(currencySet);
                    // The per-row country codes are serialized as a JSON array string, e.g. rows
                    // for US and GB give ["US","GB"] in set order, which is not fixed.
                    paymentBaseInfo.setCardCountry(JSONObject.toJSONString(cardCountrys));
                    List<CardTypeInfo> cardTypeInfoList = new ArrayList<>();
                    paymentBaseInfo.setCardTypeInfoList(cardTypeInfoList);

                    cardTypeMap.forEach(
                            (keyCardTypeName, valuePaymentChannelConfigListOneCardType) -> {
                                // One CardTypeInfo per card type, copied from its first row; fee
                                // fields on the other rows of that card type (other currencies or
                                // countries) are not read.
                                CardTypeInfo cardTypeInfo = CPaymentChannelConfigConvert.C_PAYMENT_CHANNEL_CONFIG_CONVERT.toCartTypeInfo(valuePaymentChannelConfigListOneCardType.get(0));
                                // The total is computed only when the interchange fee is
                                // non-empty; the other four fee strings must then also parse as
                                // decimals or the BigDecimal constructor throws. Example: 1.5 +
                                // 0.2 + 0.3 + 0.1 + 0.4 gives a total of 2.5.
                                if (StringUtils.isNotEmpty(cardTypeInfo.getInterchangeFee())){
                                    BigDecimal total = new BigDecimal(cardTypeInfo.getInterchangeFee()).add(new BigDecimal(cardTypeInfo.getSchemeFee())
                                                    .add(new BigDecimal(cardTypeInfo.getGatewayCommission())).add(new BigDecimal(cardTypeInfo.getFxFee())).add(new BigDecimal(cardTypeInfo.getMdr())));
                                    cardTypeInfo.setTotalFee(total);
                                }
                                cardTypeInfoList.add(cardTypeInfo);
                            }
                    );
                    paymentBaseInfoMap.put(keyPolicyId, paymentBaseInfo);
                }
        );

        // Newest update time first, across all grouped policies.
        List<PaymentBaseInfo> values = new ArrayList<>(paymentBaseInfoMap.values()).stream()
                .sorted(Comparator.comparing(PaymentBaseInfo::getUpdateTime).reversed())
                .collect(Collectors.toList());

        // 计算分页
        int size = values.size(); // 数组总数
        Page page = new Page(pageNum, pageSize, size);
        // Example with 25 policies and pageSize 10: pageNum 3 gives start 20 and end 25, so 5
        // records; pageNum 4 clamps start to 25, giving an empty page. A pageNum below 1 makes
        // start negative, and subList rejects that.
        int start = Math.min((pageNum - 1) * pageSize, size); // 计算起始索引
        int end = Math.min(start + pageSize, size); // 计算结束索引

        List<PaymentBaseInfo> paymentBaseInfos = values.subList(start, end);
        page.setRecords(paymentBaseInfos);

        return ResponseData.success(page);
    }


    /**
     * Expands the request into rows and inserts them in one batch. Before the insert it deletes
     * existing rows with the same brand, gateway and countries whose card types and currencies
     * overlap the request.
     */
    @ApiOperation(value = "新增")
    @Transactional
    @PostMapping("/cPaymentChannelConfig")
    public ResponseData saveCPaymentChannelConfig(@RequestBody PaymentBaseVO paymentBaseVO) {
        log.info("/cPaymentChannelConfig/cPaymentChannelConfig :{}", JSON.toJSONString(paymentBaseVO));
        PaymentBaseInfo paymentBaseInfo = new PaymentBaseInfo();
        // The VO carries card countries as a collection; the info object keeps them as a JSON
        // string, matching what the list endpoint returns.
        BeanUtil.copyProperties(paymentBaseVO, paymentBaseInfo);
        paymentBaseInfo.setCardCountry(JSONObject.toJSONString(paymentBaseVO.getCardCountry()));
        String basePolicyId = paymentBaseInfo.getPolicyId();
        // A blank policy id gets a generated one.
        if (StringUtils.isBlank(basePolicyId)){
            basePolicyId = this.generateBaseId("GWF");
        }
        List<CPaymentChannelConfig> exists = iCPaymentChannelConfigService.list(Wrappers.<CPaymentChannelConfig>lambdaQuery()
                .eq(CPaymentChannelConfig::getPolicyId, basePolicyId));

        //判断新增的时候是否编码一样
        if (!CollectionUtils.isEmpty(exists)){
            while (!CollectionUtils.isEmpty(exists)){
                basePolicyId = this.generateBaseId("GWF");

                exists = iCPaymentChannelConfigService.list(Wrappers.<CPaymentChannelConfig>lambdaQuery()
                        .eq(CPaymentChannelConfig::getPolicyId, basePolicyId));
            }
        }
        List<CPaymentChannelConfig> toInsert = new ArrayList<>();
        Set<String> paymentGWCurrency = paymentBaseInfo.getPaymentGWCurrencyList();
        List<CardTypeInfo> cardTypeInfoList = paymentBaseInfo.getCardTypeInfoList();
        Set<String> carTypeSet = new HashSet<>();

        // Rows are the product of currencies, card types and countries: 2 currencies, 3 card types
        // and 2 countries give 12 rows, all under basePolicyId. If any of the three is empty,
        // nothing is inserted.
        for (String currency : paymentGWCurrency) {
            for (CardTypeInfo cardTypeInfo : cardTypeInfoList) {
                // Collects the requested card type names for the overlap check below.
                carTypeSet.add(cardTypeInfo.getCardTypeName());
                for (String cardCountry : paymentBaseVO.getCardCountry()) {
                    CPaymentChannelConfig cPaymentChannelConfig = CPaymentChannelConfigConvert.C_PAYMENT_CHANNEL_CONFIG_CONVERT.toCPaymentChannelConfig(paymentBaseInfo, cardTypeInfo, basePolicyId, currency);
                    cPaymentChannelConfig.setCreateUser(SecurityUtils.getUserId());
                    cPaymentChannelConfig.setUpdateUser(SecurityUtils.getUserId());
                    cPaymentChannelConfig.setCardCountry(paymentBaseInfo.getCardCountry());
                    cPaymentChannelConfig.setSettlementCurrency(paymentBaseInfo.getSettlementCurrency());

                    // Each row stores one plain country code from the request list. This value
                    // overwrites the JSON string set just above.
                    cPaymentChannelConfig.setCardCountry(cardCountry);
                    toInsert.add(cPaymentChannelConfig);
                }
            }
        }
        log.info("paymentGWCurrency:{}", JSON.toJSONString(paymentGWCurrency));

        String brand = paymentBaseInfo.getBrand();
        String paymentGwName = paymentBaseInfo.getPaymentGwName();
        // Searches all policies, not just this one, for rows with the same brand and gateway in
        // any requested country.
        List<CPaymentChannelConfig> existList = iCPaymentChannelConfigService.list(Wrappers.<CPaymentChannelConfig>lambdaQuery()
                .eq(CPaymentChannelConfig::getBrand, brand)
                .eq(CPaymentChannelConfig::getPaymentGwName, paymentGwName)
                .in(CPaymentChannelConfig::getCardCountry, paymentBaseVO.getCardCountry())
        );
        Set<String> existCurrencySet = existList.stream().map(CPaymentChannelConfig::getPaymentGwCurrency).collect(Collectors.toSet());

        Set<String> existPaymentMethod = existList.stream().map(CPaymentChannelConfig::getCardTypeName).collect(Collectors.toSet());
        // Narrows the requested card types to those already present in the matched rows.
        carTypeSet.retainAll(existPaymentMethod);
        log.info("existCurrencySet:{}", JSON.toJSONString(existCurrencySet));
        Set<String> set3 = new HashSet<>(paymentGWCurrency);
        // Narrows the requested currencies to those already present in the matched rows.
        set3.retainAll(existCurrencySet);
        log.info("set3:{}", JSON.toJSONString(set3));
        // Deletes only when both a card type and a currency overlap, and deletes across policy
        // ids. Example: policy A holds brand X, gateway G, US, VISA, USD. A new request for X, G,
        // US, VISA with USD and EUR removes A's VISA/USD/US rows before inserting its own.
        if (!set3.isEmpty() && !carTypeSet.isEmpty()) {
            iCPaymentChannelConfigService.remove(Wrappers.<CPaymentChannelConfig>lambdaQuery()
                    .eq(CPaymentChannelConfig::getBrand, brand)
                    .eq(CPaymentChannelConfig::getPaymentGwName, paymentGwName)
                    .in(CPaymentChannelConfig::getCardCountry, paymentBaseVO.getCardCountry())
                    .in(CPaymentChannelConfig::getCardTypeName, carTypeSet)
                    .in(CPaymentChannelConfig::getPaymentGwCurrency, set3)
            );
        }
        // Insert happens after the delete, so rows just written are not removed by it.
        iCPaymentChannelConfigService.saveBatch(toInsert);
        return ResponseData.success();
    }

    /**
     * Replaces a policy by deleting all its rows and then running save. Since the old rows are
     * already gone, save's existence check keeps the same policy id unless the VO's id is blank.
     * Save is called directly on this, so it runs inside this method's transaction.
     */
    @PaymentLogOperation("payment_channel_config")
    @ApiOperation(value = "修改编辑")
    @Transactional
    @PostMapping("/editCPaymentChannelConfig")
    public ResponseData editCPaymentChannelConfig(@RequestBody PaymentBaseVO paymentBaseVO) {
        log.info("/cPaymentChannelConfig/editCPaymentChannelConfig :{}", JSON.toJSONString(paymentBaseVO));

        //先删后插入
        iCPaymentChannelConfigService.remove(Wrappers.<CPaymentChannelConfig>lambdaQuery()
                .eq(CPaymentChannelConfig::getPolicyId, paymentBaseVO.getPolicyId()));

        this.saveCPaymentChannelConfig(paymentBaseVO);
        return ResponseData.success();
    }

    /**
     * Removes every row of each listed policy id.
     */
    @ApiOperation(value = "删除")
    @DeleteMapping("/deleteCPaymentChannelConfig")
    public ResponseData deleteCPaymentChannelConfig(@ApiParam(name = "policyIds", value = ",分割") @RequestParam("policyIds") String policyIds) {
        log.info("/cPaymentChannelConfig/deleteCPaymentChannelConfig :{}", policyIds);
        // Items are split on commas without trimming, so in "A, B" the second id is " B" with its
        // leading space.
        String[] deletePolicyIds = policyIds.split(",");
        iCPaymentChannelConfigService.remove(Wrappers.<CPaymentChannelConfig>lambdaQuery()
                .in(CPaymentChannelConfig::getPolicyId, deletePolicyIds));
        return ResponseData.success();
    }

    /**
     * Returns each Platform constant's PSP code, in enum declaration order.
     */
    @ApiOperation(value = "支付网关列表")
    @GetMapping("/paymentGatewayList")
    public ResponseData<List<String>> paymentGatewayList() {
        Platform[] values = Platform.values();
        List<String> paymentGatewayList=new ArrayList<>();
        for(Platform value:values){
            paymentGatewayList.add(value.getPspCode());
        }
        return ResponseData.success(paymentGatewayList);
    }

    /**
     * With no platform, returns every platform's methods; with a platform, returns only its own
     * set. An unknown pairing or an empty result yields a 422 error.
     */
    @ApiOperation("网关与支付卡关联列表")
    @GetMapping("/paymentGatewayUnionCardList")
    public ResponseData<Map<Platform, Set<PaymentMethod>>> paymentGatewayUnionCardList(Platform platform) {

        // Stays null when the given platform has no methods; CollectionUtils.isEmpty treats null
        // and an empty map alike, so both lead to the error response.
        Map<Platform, Set<PaymentMethod>> result = null;
        if (platform != null) {
            Set<PaymentMethod> paymentMethodSet = PlatformMethodPair.type(platform);
            if (!CollectionUtils.isEmpty(paymentMethodSet)) {
                result = Maps.newHashMap();
                result.put(platform,paymentMethodSet);
            }
        } else {
            result=PlatformMethodPair.all();
        }
        if (!CollectionUtils.isEmpty(result)) {
            return ResponseData.success(result);
        } else {
            return ResponseData.error(HttpStatus.UNPROCESSABLE_ENTITY.value(),String.format("platform request not found:%s!", platform));
        }
    }

    /**
     * Builds the prefix, then the current date as yyyyMMdd, then a number from 100 to 999
     * (nextInt(900) gives 0 to 899). That allows 900 ids per prefix per day, and save's loop
     * retries when one is taken.
     */
    private String generateBaseId(String prefix){
        return prefix+DateTimeUtils.localDateToString(LocalDate.now(), "yyyyMMdd")+(new Random().nextInt(900) + 100);

    }

}
