/*
 * Builds read views of the insurance sold on a flight order and relays two supplier actions to a
 * remote booking service. Both view methods query MyBatis-Plus mappers for rows of the given order
 * number whose logical delete flag is 0. For each order row, they load the order's passengers,
 * resolve each item's passenger number to a name, group the items by that name, and attach journey
 * and passenger info from AncillaryUtilMarshaller. The platform view also adds per-item cost and
 * markup lines and an expected USD earning. The claim and cancel methods call
 * AncillaryBookingService over Dubbo, and cancel also closes matching local records when the
 * supplier reports the order cancelled.
 */
package com.pribedor.airytrip.service.impl.ancillary;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.pribedor.airytrip.dao.ancillary.insurance.InsuranceOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.insurance.InsuranceOrderMapper;
import com.pribedor.airytrip.dao.ancillary.insurance.MerchantInsuranceOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.insurance.MerchantInsuranceOrderMapper;
import com.pribedor.airytrip.dao.order.OrderPassengerMapper;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.entity.ancillary.insurance.InsuranceOrder;
import com.pribedor.airytrip.entity.ancillary.insurance.InsuranceOrderItem;
import com.pribedor.airytrip.entity.ancillary.insurance.MerchantInsuranceItem;
import com.pribedor.airytrip.entity.ancillary.insurance.MerchantInsuranceOrder;
import com.pribedor.airytrip.service.ancillary.AncillaryInsuranceService;
import com.pribedor.airytrip.util.DealPriceUtil;
import com.pribedor.airytrip.vo.ancillary.PassengerVOInfo;
import com.pribedor.airytrip.vo.ancillary.ancillaryInfo.AncillaryDetailInfo;
import com.pribedor.airytrip.vo.ancillary.ancillaryInfo.AncillaryInfo;
import com.pribedor.airytrip.vo.ancillary.baggage.AncillaryCostMarkUpInfo;
import com.pribedor.airytrip.vo.ancillary.costProfitInfo.AncillaryCostProfitInfo;
import com.pribedor.airytrip.vo.ancillary.insurance.AncillaryInsuranceInfoVO;
import com.pribedor.airytrip.vo.ancillary.insurance.InsuranceDetailInfo;
import com.pribedor.airytrip.vo.ancillary.insurance.merchant.AncillaryMerchantInsuranceInfoVO;
import com.pribedor.flight.reservation.model.ReservationResult;
import com.pribedor.flight.reservation.model.enums.OrderStatusEnum;
import com.pribedor.flight.reservation.service.AncillaryBookingService;
import com.pribedor.quotation.model.context.enums.CurrenyCarryEnum;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring bean with no mutable state of its own: every method works only from its orderNo argument
 * and the injected mappers and services, so calls for different orders share no data.
 */
@Service
public class AncillaryInsuranceServiceImpl implements AncillaryInsuranceService {

    private final Logger logger = LoggerFactory.getLogger(AncillaryInsuranceServiceImpl.class);

    /**
     * Platform-side insurance orders; both the platform view and the cancel path filter them by
     * order number and logicalDelete = 0.
     */
    @Autowired
    private InsuranceOrderMapper insuranceOrderMapper;

    @Autowired
    private InsuranceOrderItemMapper insuranceOrderItemMapper;

    /**
     * Supplier-side insurance orders; the merchant view iterates over these, and cancel closes
     * those whose provider is TripAdd.
     */
    @Autowired
    private MerchantInsuranceOrderMapper merchantInsuranceOrderMapper;

    /**
     * Supplier-side items, which every query here matches by comparing their merchantOrderNo
     * column with the flight order number.
     */
    @Autowired
    private MerchantInsuranceOrderItemMapper merchantInsuranceOrderItemMapper;

    /**
     * Supplies USD conversion, journey info and passenger info; its static localDateTimeFormatter
     * formats the create, pay and issue timestamps on each view.
     */
    @Autowired
    private AncillaryUtilMarshaller ancillaryUtilMarshaller;

    /**
     * Passengers of the flight order; the view methods key them by passengerId to turn item
     * passenger numbers into names and types.
     */
    @Autowired
    private OrderPassengerMapper orderPassengerMapper;

    /**
     * Remote service reached through Dubbo at interface version 1.0.0; check = false lets this
     * bean start with no provider available, so a missing provider only shows up when a method
     * calls it.
     */
    @DubboReference(version = "1.0.0", check = false)
    private AncillaryBookingService ancillaryBookingService;

    /**
     * Matches a single digit; used with replaceAll so every digit is stripped, e.g. a type value
     * "ABC12" becomes "ABC".
     */
    private static final String REGEX_REMOVE_NUMBERS = "[0-9]";
    /**
     * Status the remote cancel must return, compared exactly and case-sensitively, before
     * tripAddCancelOrder closes local records.
     */
    private static final String TRIPADD_ORDER_STATUS = "CANCELLED";

    /**
     * Returns one view per live platform insurance order of orderNo, or an empty list when there
     * is none. Each iteration reruns the passenger, item and marshaller lookups, so N insurance
     * orders cost N rounds of those queries. Prices are rounded by DealPriceUtil with the carry
     * rule of their currency and rendered with toPlainString, so no exponent notation appears.
     */
    @Override
    public List<AncillaryInsuranceInfoVO> getAncillaryInsuranceInfo(String orderNo) {
        List<AncillaryInsuranceInfoVO> ancillaryInsuranceInfoVOList = new ArrayList<>();
        // Rows with a logicalDelete value other than 0 are excluded here and in each item query
        // below.
        List<InsuranceOrder> insuranceOrderList = insuranceOrderMapper.selectList(new LambdaQueryWrapper<InsuranceOrder>()
                .eq(InsuranceOrder::getOrderNo, orderNo)
                .eq(InsuranceOrder::getLogicalDelete, 0));
        insuranceOrderList.stream().forEach(insuranceOrder -> {
            AncillaryInsuranceInfoVO ancillaryInsuranceInfoVO = new AncillaryInsuranceInfoVO();
            ancillaryInsuranceInfoVO.setInsuranceOrderNo(insuranceOrder.getInsuranceOrderNo());
            ancillaryInsuranceInfoVO.setInsuranceProductType(insuranceOrder.getProductType());
            // Status text comes from mapping the stored numeric code through OrderStatusEnum's
            // platform-side code, whereas the merchant view uses the supplier-side code.
            ancillaryInsuranceInfoVO.setStatus(OrderStatusEnum.fromProductOrderCode(insuranceOrder.getStatus()).getProductOrderMsg());
            ancillaryInsuranceInfoVO.setTotalPromotionPrice(DealPriceUtil.dealPrice(insuranceOrder.getTotalSalePrice(), CurrenyCarryEnum.getByCurrey(insuranceOrder.getCurrency())).toPlainString());
            ancillaryInsuranceInfoVO.setCurrency(insuranceOrder.getCurrency());
            ancillaryInsuranceInfoVO.setCreateTime(AncillaryUtilMarshaller.localDateTimeFormatter(insuranceOrder.getCreateTime()));
            ancillaryInsuranceInfoVO.setPayTime(AncillaryUtilMarshaller.localDateTimeFormatter(insuranceOrder.getPayTime()));
            ancillaryInsuranceInfoVO.setIssueTime(AncillaryUtilMarshaller.localDateTimeFormatter(insuranceOrder.getIssuedTime()));
            ancillaryInsuranceInfoVO.setChannel(insuranceOrder.getChannel());
            // Maps passengerId to id, a "LAST/FIRST" name and passenger type; a repeated
            // passengerId keeps the last row read.
            Map<String, PassengerVOInfo> passengerNo2TypeNameMap = new HashMap<>();
            List<OrderPassenger> passengerList = orderPassengerMapper.selectList(new LambdaQueryWrapper<OrderPassenger>()
                    .eq(OrderPassenger::getOrderNo, orderNo));
            // An empty passenger list is only logged and the build goes on; every item with a
            // passenger number then shows that raw number as its name and an empty passenger type.
            if (passengerList.isEmpty()) {
                logger.error("订单号:{}对应的乘客信息为空", orderNo);
            }
            logger.info("订单号:{}对应的乘客信息:{}", orderNo, passengerList);
            passengerList.forEach(passenger -> {
                PassengerVOInfo info = passengerNo2TypeNameMap.put(passenger.getPassengerId(), new PassengerVOInfo(passenger.getPassengerId(),
                        passenger.getLastName() + "/" + passenger.getFirstName(), passenger.getPassengerType()));
            });
            logger.info("订单号:{}对应的乘客Map信息:{}", orderNo, passengerNo2TypeNameMap);
            // Items are narrowed to this insurance order's number as well as the flight order
            // number, so items of sibling insurance orders on the same flight order never mix.
            List<InsuranceOrderItem> insuranceOrderItemList = insuranceOrderItemMapper.selectList(new LambdaQueryWrapper<InsuranceOrderItem>()
                    .eq(InsuranceOrderItem::getOrderNo, orderNo)
                    .eq(InsuranceOrderItem::getInsuranceOrderNo, insuranceOrder.getInsuranceOrderNo())
                    .eq(InsuranceOrderItem::getLogicalDelete, 0));

            List<MerchantInsuranceOrder> merchantInsuranceOrderList = merchantInsuranceOrderMapper.selectList(new LambdaQueryWrapper<MerchantInsuranceOrder>()
                    .eq(MerchantInsuranceOrder::getOrderNo, orderNo)
                    .eq(MerchantInsuranceOrder::getInsuranceOrderNo, insuranceOrder.getInsuranceOrderNo())
                    .eq(MerchantInsuranceOrder::getLogicalDelete, 0));
            Map<String, MerchantInsuranceItem> passengerNo2MerchantInsuranceItemMap = new HashMap<>();
            List<MerchantInsuranceItem> merchantInsuranceItemList = merchantInsuranceOrderItemMapper.selectList(new LambdaQueryWrapper<MerchantInsuranceItem>()
                    .eq(MerchantInsuranceItem::getMerchantOrderNo, orderNo)
                    .eq(MerchantInsuranceItem::getMerchantInsuranceOrderNo, insuranceOrder.getInsuranceOrderNo())
                    .eq(MerchantInsuranceItem::getLogicalDelete, 0));
            merchantInsuranceItemList.forEach(merchantInsuranceItem -> {
                //乘客编号+产品类型 --> 平台保险供应商信息
                MerchantInsuranceItem item = passengerNo2MerchantInsuranceItemMap.put(merchantInsuranceItem.getPassengerNo() + merchantInsuranceItem.getInsuranceType(), merchantInsuranceItem);
            });
            // Each item becomes a detail built from the item and its order; the passenger name set
            // here is the grouping key used next.
            List<InsuranceDetailInfo> insuranceDetailInfoList = insuranceOrderItemList.stream().map(item -> {
                InsuranceDetailInfo insuranceDetailInfo = new InsuranceDetailInfo(item, insuranceOrder);
                if (StrUtil.isNotBlank(item.getPassengerNo())) {
                    // A non-blank passenger number that matches no passenger id of this order is
                    // shown as the number itself. Items with a blank number are order-level and are
                    // shown under "ALL". Built names always contain "/", so "ALL" cannot clash with
                    // a passenger.
                    PassengerVOInfo passengerVOInfo = passengerNo2TypeNameMap.get(item.getPassengerNo());
                    insuranceDetailInfo.setPassengerName(passengerVOInfo != null ? passengerVOInfo.getPassengerName() : item.getPassengerNo());
                } else {
                    insuranceDetailInfo.setPassengerName("ALL");
                }
                return insuranceDetailInfo;
            }).collect(Collectors.toList());
            // Groups by display name in a HashMap, so group order is not defined and two
            // passengers with the same last and first names merge into one group. Example: two
            // items for a passenger named A/B and one item with a blank number give group A/B with
            // 2 details and group ALL with 1.
            Map<String, List<InsuranceDetailInfo>> collect = insuranceDetailInfoList.stream().collect(Collectors.groupingBy(InsuranceDetailInfo::getPassengerName, Collectors.toList()));
            List<AncillaryInfo> ancillaryInfoList = collect.entrySet().stream().map(entry -> {
                AncillaryInfo ancillaryInfoNew = new AncillaryInfo();
                ancillaryInfoNew.setPassengerName(entry.getKey());
                List<AncillaryDetailInfo> detailInfoList = entry.getValue().stream().map(detailInfo -> {
                    AncillaryDetailInfo ancillaryDetailInfo = new AncillaryDetailInfo();
                    ancillaryDetailInfo.setAncillaryType(detailInfo.getInsuranceItemType());
                    ancillaryDetailInfo.setSegmentNo(detailInfo.getSegmentNo());
                    ancillaryDetailInfo.setAmount(DealPriceUtil.dealPrice(detailInfo.getAmount(), CurrenyCarryEnum.getByCurrey(detailInfo.getCurrency())).toPlainString());
                    ancillaryDetailInfo.setCurrency(detailInfo.getCurrency());
                    // The details text is the item type with its digits stripped; a null item type
                    // makes replaceAll throw a NullPointerException here.
                    ancillaryDetailInfo.setAncillaryDetails(detailInfo.getInsuranceItemType().replaceAll(REGEX_REMOVE_NUMBERS,""));
                    return ancillaryDetailInfo;
                }).collect(Collectors.toList());
                ancillaryInfoNew.setAncillaryTypeList(detailInfoList);
                return ancillaryInfoNew;
            }).collect(Collectors.toList());

            logger.info("订单号:{}对应的平台保险信息:{}", orderNo, JSONObject.toJSONString(ancillaryInfoList));
            ancillaryInsuranceInfoVO.setInsuranceDetailInfoList(ancillaryInfoList);

            // One cost line per item, in item order, without the name grouping used for the detail
            // section above.
            List<AncillaryCostMarkUpInfo> costProfitInfoList = insuranceOrderItemList.stream().map(item -> {
                AncillaryCostMarkUpInfo ancillaryCostMarkUpInfo = new AncillaryCostMarkUpInfo(item, insuranceOrder);
                if (StrUtil.isNotBlank(item.getPassengerNo())) {
                    PassengerVOInfo passengerVOInfo = passengerNo2TypeNameMap.get(item.getPassengerNo());
                    // The passenger type falls back to an empty string when the number matches no
                    // passenger and is ALL for order-level items; the route is always ALL.
                    ancillaryCostMarkUpInfo.setPassengerType(passengerVOInfo != null ? passengerVOInfo.getPassengerType() : "");
                } else {
                    ancillaryCostMarkUpInfo.setPassengerType("ALL");
                }
                ancillaryCostMarkUpInfo.setDep2arrAirport("ALL");
                // The provider match is exact and case-sensitive. For Hepstar, cost and markup are
                // rounded with the carry rule of the order's costMarkUpCurrency; for any other
                // provider, with that of the order's sale currency. Supplier profit share is zero
                // in USD in both branches.
                if (StrUtil.equals(insuranceOrder.getProductProvider(), "Hepstar")) {
                    ancillaryCostMarkUpInfo.setCostPrice(DealPriceUtil.dealPrice(item.getCostPrice(), CurrenyCarryEnum.getByCurrey(insuranceOrder.getCostMarkUpCurrency())).toPlainString());
                    ancillaryCostMarkUpInfo.setMarkUpPrice(DealPriceUtil.dealPrice(item.getMarkUpPrice(), CurrenyCarryEnum.getByCurrey(insuranceOrder.getCostMarkUpCurrency())).toPlainString());
                    ancillaryCostMarkUpInfo.setSupplierProfitSharePrice(DealPriceUtil.dealPrice(BigDecimal.ZERO, CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                } else {
                    ancillaryCostMarkUpInfo.setCostPrice(DealPriceUtil.dealPrice(item.getCostPrice(), CurrenyCarryEnum.getByCurrey(insuranceOrder.getCurrency())).toPlainString());
                    ancillaryCostMarkUpInfo.setMarkUpPrice(DealPriceUtil.dealPrice(item.getMarkUpPrice(), CurrenyCarryEnum.getByCurrey(insuranceOrder.getCurrency())).toPlainString());
                    ancillaryCostMarkUpInfo.setSupplierProfitSharePrice(DealPriceUtil.dealPrice(BigDecimal.ZERO, CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                }
                ancillaryCostMarkUpInfo.setSupplierProfitShareCurrency("USD");
                return ancillaryCostMarkUpInfo;
            }).collect(Collectors.toList());

            List<AncillaryCostMarkUpInfo> costMarkUpInfoList = new ArrayList<>();
            // Regrouping by passenger type and then flattening keeps every line but makes lines of
            // the same type adjacent, with group order following HashMap iteration; a null
            // passenger type would make groupingBy throw.
            costProfitInfoList.stream().collect(Collectors.groupingBy(AncillaryCostMarkUpInfo::getPassengerType)).entrySet().forEach(entry -> {
                costMarkUpInfoList.addAll(entry.getValue());
            });
            logger.info("订单号:{}对应的平台加价利润信息:{}", orderNo, JSONObject.toJSONString(costMarkUpInfoList));

            //平台保险-成本保险利润
            AncillaryCostProfitInfo ancillaryCostProfitInfo = new AncillaryCostProfitInfo();
            ancillaryCostProfitInfo.setCostMarkUpInfoList(costMarkUpInfoList);
            //USD 销售价
            BigDecimal insuranceOrderTotalSaleUSDPrice = ancillaryUtilMarshaller.convertUSDPrice(insuranceOrder.getTotalSalePrice(), insuranceOrder.getCurrency(), orderNo);
            logger.info("保险订单号:{}对应的平台 insuranceOrderTotalSaleUSDPrice:{}", insuranceOrder.getInsuranceOrderNo(), insuranceOrderTotalSaleUSDPrice);
            //USD 成本价
            BigDecimal insuranceOrderTotalCostPrice = insuranceOrderItemList.stream().map(item -> {
                if (item.getCostPrice() == null) {
                    return BigDecimal.ZERO;
                }
                return item.getCostPrice();
            }).reduce(BigDecimal.ZERO, BigDecimal::add);
            logger.info("保险订单号:{}对应的平台 insuranceOrderTotalCostPrice:{}", insuranceOrder.getInsuranceOrderNo(), insuranceOrderTotalCostPrice);
            // For Hepstar the summed cost is used without conversion; for any other provider it is
            // converted from the order's sale currency to USD.
            BigDecimal insuranceOrderTotalCostUSDPrice = insuranceOrderTotalCostPrice;
            if (!StrUtil.equals(insuranceOrder.getProductProvider(), "Hepstar")) {
                insuranceOrderTotalCostUSDPrice = ancillaryUtilMarshaller.convertUSDPrice(insuranceOrderTotalCostPrice, insuranceOrder.getCurrency(), orderNo);
            }
            //加价价
            BigDecimal insuranceOrderTotalMarkUpPrice = insuranceOrderItemList.stream().map(item -> {
                if (item.getMarkUpPrice() == null) {
                    return BigDecimal.ZERO;
                }
                return item.getMarkUpPrice();
            }).reduce(BigDecimal.ZERO, BigDecimal::add);
            logger.info("保险订单号:{}对应的平台 insuranceOrderTotalMarkUpPrice:{}", insuranceOrder.getInsuranceOrderNo(), insuranceOrderTotalMarkUpPrice);

            // Earning is USD sale minus USD cost, rounded by the USD carry rule, and it can be
            // negative; e.g. a sale of 20.00 and a cost of 12.40 give 7.60.
            BigDecimal expectedEarning = insuranceOrderTotalSaleUSDPrice.subtract(insuranceOrderTotalCostUSDPrice);
            ancillaryCostProfitInfo.setExpectedEarningCount(DealPriceUtil.dealPrice(expectedEarning, CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
            ancillaryCostProfitInfo.setExpectedEarningCurrency("USD");
            ancillaryInsuranceInfoVO.setAncillaryInsuranceCostProfitInfo(ancillaryCostProfitInfo);

            // Journey and passenger sections are loaded again for each insurance order, even
            // though all of them belong to the same flight order.
            ancillaryInsuranceInfoVO.setJourneyInfoList(ancillaryUtilMarshaller.journeyInfoMarshaller(orderNo));
            ancillaryInsuranceInfoVO.setPassengerInfo(ancillaryUtilMarshaller.passengerInfoMarshaller(orderNo));
            ancillaryInsuranceInfoVOList.add(ancillaryInsuranceInfoVO);
        });
        return ancillaryInsuranceInfoVOList;
    }

    /**
     * Returns one view per live supplier insurance order of orderNo, built the same way as the
     * platform view. It differs in using the supplier-side status, the purchase price as total,
     * the provider order number as supplier id and a policy number in each detail. It has no cost
     * or earning section, and it returns an empty list when no supplier order exists.
     */
    @Override
    public List<AncillaryMerchantInsuranceInfoVO> getAncillaryMerchantInsuranceInfo(String orderNo) {
        List<AncillaryMerchantInsuranceInfoVO> ancillaryMerchantInsuranceInfoVOList = new ArrayList<>();
        List<MerchantInsuranceOrder> merchantInsuranceOrderList = merchantInsuranceOrderMapper.selectList(new LambdaQueryWrapper<MerchantInsuranceOrder>()
                .eq(MerchantInsuranceOrder::getOrderNo, orderNo)
                .eq(MerchantInsuranceOrder::getLogicalDelete, 0));
        merchantInsuranceOrderList.stream().forEach(merchantInsuranceOrder -> {
            AncillaryMerchantInsuranceInfoVO ancillaryMerchantInsuranceInfoVO = new AncillaryMerchantInsuranceInfoVO();
            ancillaryMerchantInsuranceInfoVO.setMerchantOrderNo(merchantInsuranceOrder.getMerchantInsuranceOrderNo());
            ancillaryMerchantInsuranceInfoVO.setInsuranceOrderNo(merchantInsuranceOrder.getInsuranceOrderNo());
            // Status uses the supplier-side code of OrderStatusEnum rather than the platform-side
            // one.
            ancillaryMerchantInsuranceInfoVO.setStatus(OrderStatusEnum.fromSupplierOrderCode(merchantInsuranceOrder.getStatus()).getSupplierOrderMsg());
            // The total shown is the purchase price, rounded by the carry rule of this supplier
            // order's currency.
            ancillaryMerchantInsuranceInfoVO.setTotalPromotionPrice(DealPriceUtil.dealPrice(merchantInsuranceOrder.getPurchasePrice(), CurrenyCarryEnum.getByCurrey(merchantInsuranceOrder.getCurrency())).toPlainString());
            ancillaryMerchantInsuranceInfoVO.setCurrency(merchantInsuranceOrder.getCurrency());
            ancillaryMerchantInsuranceInfoVO.setProvider(merchantInsuranceOrder.getProvider());
            // The supplier id field carries the provider's own order number.
            ancillaryMerchantInsuranceInfoVO.setSupplierId(merchantInsuranceOrder.getProviderOrderNo());

            ancillaryMerchantInsuranceInfoVO.setCreateTime(AncillaryUtilMarshaller.localDateTimeFormatter(merchantInsuranceOrder.getCreateTime()));
            ancillaryMerchantInsuranceInfoVO.setPayTime(AncillaryUtilMarshaller.localDateTimeFormatter(merchantInsuranceOrder.getPayTime()));
            ancillaryMerchantInsuranceInfoVO.setIssueTime(AncillaryUtilMarshaller.localDateTimeFormatter(merchantInsuranceOrder.getIssuedTime()));

            Map<String, PassengerVOInfo> passengerNo2TypeNameMap = new HashMap<>();
            List<OrderPassenger> passengerList = orderPassengerMapper.selectList(new LambdaQueryWrapper<OrderPassenger>()
                    .eq(OrderPassenger::getOrderNo, orderNo));
            if (passengerList.isEmpty()) {
                logger.error("订单号:{}对应的乘客信息为空", orderNo);
            }
            logger.info("订单号:{}对应的乘客信息:{}", orderNo, passengerList);
            passengerList.forEach(passenger -> {
                PassengerVOInfo info = passengerNo2TypeNameMap.put(passenger.getPassengerId(), new PassengerVOInfo(passenger.getPassengerId(),
                        passenger.getLastName() + "/" + passenger.getFirstName(), passenger.getPassengerType()));
            });
            logger.info("订单号:{}对应的乘客Map信息:{}", orderNo, passengerNo2TypeNameMap);
            // Items are selected where merchantOrderNo equals the flight order number and
            // merchantInsuranceOrderNo equals the insuranceOrderNo stored on this supplier order.
            List<MerchantInsuranceItem> merchantInsuranceItemList = merchantInsuranceOrderItemMapper.selectList(new LambdaQueryWrapper<MerchantInsuranceItem>()
                    .eq(MerchantInsuranceItem::getMerchantOrderNo, orderNo)
                    .eq(MerchantInsuranceItem::getMerchantInsuranceOrderNo, merchantInsuranceOrder.getInsuranceOrderNo())
                    .eq(MerchantInsuranceItem::getLogicalDelete, 0));

            List<InsuranceDetailInfo> insuranceDetailInfoList = merchantInsuranceItemList.stream().map(item -> {
                InsuranceDetailInfo insuranceDetailInfo = new InsuranceDetailInfo(item, merchantInsuranceOrder);
                // Same name resolution as the platform view: a known passenger gives "LAST/FIRST",
                // an unknown number gives the number itself, and a blank number gives ALL.
                if (StrUtil.isNotBlank(item.getPassengerNo())) {
                    PassengerVOInfo passengerVOInfo = passengerNo2TypeNameMap.get(item.getPassengerNo());
                    insuranceDetailInfo.setPassengerName(passengerVOInfo != null ? passengerVOInfo.getPassengerName() : item.getPassengerNo());
                } else {
                    insuranceDetailInfo.setPassengerName("ALL");
                }
                return insuranceDetailInfo;
            }).collect(Collectors.toList());
            // HashMap grouping again, so group order is not defined and passengers with the same
            // name share one group.
            Map<String, List<InsuranceDetailInfo>> collect = insuranceDetailInfoList.stream().collect(Collectors.groupingBy(InsuranceDetailInfo::getPassengerName, Collectors.toList()));
            List<AncillaryInfo> ancillaryInfoList = collect.entrySet().stream().map(entry -> {
                AncillaryInfo ancillaryInfoNew = new AncillaryInfo();
                ancillaryInfoNew.setPassengerName(entry.getKey());
                List<AncillaryDetailInfo> detailInfoList = entry.getValue().stream().map(detailInfo -> {
                    AncillaryDetailInfo ancillaryDetailInfo = new AncillaryDetailInfo();
                    ancillaryDetailInfo.setAncillaryType(detailInfo.getInsuranceItemType());
                    ancillaryDetailInfo.setSegmentNo(detailInfo.getSegmentNo());
                    ancillaryDetailInfo.setAmount(DealPriceUtil.dealPrice(detailInfo.getAmount(), CurrenyCarryEnum.getByCurrey(detailInfo.getCurrency())).toPlainString());
                    ancillaryDetailInfo.setCurrency(detailInfo.getCurrency());
                    ancillaryDetailInfo.setAncillaryDetails(detailInfo.getInsuranceItemType().replaceAll(REGEX_REMOVE_NUMBERS,""));
                    // Only this view copies the policy number into each detail.
                    ancillaryDetailInfo.setPolicyNumber(detailInfo.getPolicyNumber());
                    return ancillaryDetailInfo;
                }).collect(Collectors.toList());
                ancillaryInfoNew.setAncillaryTypeList(detailInfoList);
                return ancillaryInfoNew;
            }).collect(Collectors.toList());

            logger.info("订单号:{}对应的供应保险信息:{}", orderNo, JSONObject.toJSONString(ancillaryInfoList));
            ancillaryMerchantInsuranceInfoVO.setInsuranceDetailInfoList(ancillaryInfoList);
            ancillaryMerchantInsuranceInfoVO.setJourneyInfoList(ancillaryUtilMarshaller.journeyInfoMarshaller(orderNo));
            ancillaryMerchantInsuranceInfoVO.setPassengerInfo(ancillaryUtilMarshaller.passengerInfoMarshaller(orderNo));
            ancillaryMerchantInsuranceInfoVOList.add(ancillaryMerchantInsuranceInfoVO);
        });
        return ancillaryMerchantInsuranceInfoVOList;
    }

    /**
     * Asks the remote booking service to claim a Koala contract for orderNo. It returns the
     * business object on success and the result code message on failure. Any exception, including
     * a NullPointerException from a null remote result, is logged and rethrown. This compiles
     * without a throws clause through Java's precise rethrow, since the try block throws only
     * unchecked exceptions.
     */
    @Override
    public String koalaClaimContract(String orderNo) {
        logger.info("{}, koala claim contract start", orderNo);
        String koalaContractStatus = null;
        try {
            ReservationResult<String> koalaClaimContractResult = ancillaryBookingService.koalaClaimContract(orderNo);
            if (koalaClaimContractResult.isSuccess()) {
                logger.info("{}, koala claim contract success result :{}", orderNo, JSON.toJSONString(koalaClaimContractResult));
                koalaContractStatus = koalaClaimContractResult.getBusinessObject();
            } else {
                logger.error("{}, koala claim contract fail result :{}", orderNo, JSON.toJSONString(koalaClaimContractResult));
                koalaContractStatus = koalaClaimContractResult.getResultCodeMsg();
            }
        } catch (Exception e) {
            logger.error("{}, koala claim contract catch error :", orderNo, e);
            throw e;
        }
        return koalaContractStatus;
    }

    /**
     * Asks the remote booking service to cancel the TripAdd order for orderNo and returns the
     * status text from the service. Only a successful call whose status equals CANCELLED changes
     * local data; any other status is returned with no local writes. Exceptions are logged and
     * rethrown as in koalaClaimContract.
     */
    @Override
    public String tripAddCancelOrder(String orderNo) {
        logger.info("{}, tripAdd cancel order start", orderNo);
        String tripAddOrderStatus = null;
        try {
            ReservationResult<String> tripAddCancelOrderResult = ancillaryBookingService.tripAddCancelOrder(orderNo);
            if (tripAddCancelOrderResult.isSuccess()) {
                logger.info("{}, tripAdd cancel order success result :{}", orderNo, JSON.toJSONString(tripAddCancelOrderResult));
                tripAddOrderStatus = tripAddCancelOrderResult.getBusinessObject();
                // StrUtil.equals is null-safe, so a null business object skips the local close and
                // null is returned.
                if(StrUtil.equals(TRIPADD_ORDER_STATUS,tripAddOrderStatus)){
                    //修改 SMS 平台订单
                    int productOrderCode = OrderStatusEnum.CLOSED.getProductOrderCode();
                    int supplierOrderCode = OrderStatusEnum.CLOSED.getSupplierOrderCode();
                    // Each update passes an entity with only status set; under MyBatis-Plus's
                    // default field strategy null fields are skipped, so only status is written to
                    // the matching rows.
                    InsuranceOrder insuranceOrder = new InsuranceOrder();
                    insuranceOrder.setStatus(productOrderCode);
                    // Platform orders are chosen by product type SMS, while the platform items
                    // below are chosen by insurance type FLIGHT_NOTIFICATIONS. The filters are
                    // independent, so matching items close even if no SMS order row matched.
                    insuranceOrderMapper.update(insuranceOrder, new LambdaUpdateWrapper<InsuranceOrder>()
                            .eq(InsuranceOrder::getOrderNo, orderNo)
                            .eq(InsuranceOrder::getLogicalDelete, 0)
                            .eq(InsuranceOrder::getProductType, "SMS"));
                    //修改 SMS 平台保险订单
                    InsuranceOrderItem insuranceOrderItem = new InsuranceOrderItem();
                    insuranceOrderItem.setStatus(productOrderCode);
                    insuranceOrderItemMapper.update(insuranceOrderItem, new LambdaUpdateWrapper<InsuranceOrderItem>()
                            .eq(InsuranceOrderItem::getOrderNo, orderNo)
                            .eq(InsuranceOrderItem::getLogicalDelete,0)
                            .eq(InsuranceOrderItem::getInsuranceType,"FLIGHT_NOTIFICATIONS"));
                    //修改 SMS 供应商订单
                    MerchantInsuranceOrder merchantInsuranceOrder = new MerchantInsuranceOrder();
                    merchantInsuranceOrder.setStatus(supplierOrderCode);
                    // Supplier orders are chosen by provider TripAdd rather than by product or
                    // insurance type.
                    merchantInsuranceOrderMapper.update(merchantInsuranceOrder, new LambdaUpdateWrapper<MerchantInsuranceOrder>()
                            .eq(MerchantInsuranceOrder::getOrderNo, orderNo)
                            .eq(MerchantInsuranceOrder::getLogicalDelete, 0)
                            .eq(MerchantInsuranceOrder::getProvider, "TripAdd"));
                    //修改 SMS 供应商保险订单
                    MerchantInsuranceItem merchantInsuranceItem = new MerchantInsuranceItem();
                    merchantInsuranceItem.setStatus(supplierOrderCode);
                    // Supplier items match merchantOrderNo against the flight order number, as in
                    // the read paths, and are limited to the FLIGHT_NOTIFICATIONS type.
                    merchantInsuranceOrderItemMapper.update(merchantInsuranceItem, new LambdaUpdateWrapper<MerchantInsuranceItem>()
                            .eq(MerchantInsuranceItem::getMerchantOrderNo, orderNo)
                            .eq(MerchantInsuranceItem::getLogicalDelete,0)
                            .eq(MerchantInsuranceItem::getInsuranceType,"FLIGHT_NOTIFICATIONS"));
                }
            } else {
                logger.error("{}, tripAdd cancel order fail result :{}", orderNo, JSON.toJSONString(tripAddCancelOrderResult));
                // On failure nothing local changes, and the result code message is returned in
                // place of a status.
                tripAddOrderStatus = tripAddCancelOrderResult.getResultCodeMsg();
            }
        } catch (Exception e) {
            logger.error("{}, tripAdd cancel order catch error :", orderNo, e);
            throw e;
        }
        return tripAddOrderStatus;
    }

}
