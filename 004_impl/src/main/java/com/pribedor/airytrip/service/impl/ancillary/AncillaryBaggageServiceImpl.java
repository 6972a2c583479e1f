/*
 * Builds read-only views of the baggage add-on orders attached to one flight order number: one
 * view list for the platform side and one for the merchant side. Each method loads the non-deleted
 * baggage orders and, for each one, queries the order's flights, segments and passengers to build
 * lookup maps. It then turns the order's items into per-passenger display rows. The platform view
 * also adds ad payment records for MMB-channel orders, per-item cost and mark-up rows, and an
 * expected earning in USD. Both methods use getBaggageDetailInfo for the baggage text and the
 * marshaller for dates, journeys and passengers, and keep no state between calls.
 */
package com.pribedor.airytrip.service.impl.ancillary;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.pribedor.airytrip.dao.ancillary.baggage.BaggageOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.baggage.BaggageOrderMapper;
import com.pribedor.airytrip.dao.ancillary.baggage.MerchantBaggageItemMapper;
import com.pribedor.airytrip.dao.ancillary.baggage.MerchantBaggageOrderMapper;
import com.pribedor.airytrip.dao.order.OrderAdMapper;
import com.pribedor.airytrip.dao.order.OrderFlightMapper;
import com.pribedor.airytrip.dao.order.OrderPassengerMapper;
import com.pribedor.airytrip.dao.order.OrderSegmentMapper;
import com.pribedor.airytrip.data.order.OrderAd;
import com.pribedor.airytrip.data.order.OrderFlight;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.data.order.OrderSegment;
import com.pribedor.airytrip.entity.ancillary.baggage.BaggageOrder;
import com.pribedor.airytrip.entity.ancillary.baggage.BaggageOrderItem;
import com.pribedor.airytrip.entity.ancillary.baggage.MerchantBaggageItem;
import com.pribedor.airytrip.entity.ancillary.baggage.MerchantBaggageOrder;
import com.pribedor.airytrip.service.ancillary.AncillaryBaggageService;
import com.pribedor.airytrip.util.DealPriceUtil;
import com.pribedor.airytrip.vo.ancillary.PassengerVOInfo;
import com.pribedor.airytrip.vo.ancillary.ancillaryInfo.AncillaryDetailInfo;
import com.pribedor.airytrip.vo.ancillary.ancillaryInfo.AncillaryInfo;
import com.pribedor.airytrip.vo.ancillary.baggage.AncillaryBaggageInfoVO;
import com.pribedor.airytrip.vo.ancillary.baggage.AncillaryCostMarkUpInfo;
import com.pribedor.airytrip.vo.ancillary.baggage.BaggageDetailInfo;
import com.pribedor.airytrip.vo.ancillary.baggage.merchant.AncillaryMerchantBaggageInfoVO;
import com.pribedor.airytrip.vo.ancillary.costProfitInfo.AncillaryCostProfitInfo;
import com.pribedor.airytrip.vo.ancillary.paymentInfo.PaymentDetailInfo;
import com.pribedor.flight.reservation.model.enums.OrderStatusEnum;
import com.pribedor.quotation.model.context.enums.CurrenyCarryEnum;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 第一步：首先通过订单号在行李订单表(baggage_order)中查询到此订单时，Channel,是MMB从广告单表中查询是否有对应此子单号的广告支付单
 * 第二步:遍历行李订单,通过订单号与子单号在行李子订单表(baggage_order_item)中,找到本次关联的所有乘机人, 航段，以及子单售卖价格等信息
 */
@Service
public class AncillaryBaggageServiceImpl implements AncillaryBaggageService {
    /**
     * Used only for diagnostics: it logs the lookup maps, item lists and computed totals for each
     * order. It never changes what is returned.
     */
    private final Logger logger =  LoggerFactory.getLogger(AncillaryBaggageServiceImpl.class);

    @Autowired
    private BaggageOrderMapper baggageOrderMapper;

    @Autowired
    private BaggageOrderItemMapper baggageOrderItemMapper;

    @Autowired
    private MerchantBaggageOrderMapper merchantBaggageOrderMapper;

    @Autowired
    private MerchantBaggageItemMapper merchantBaggageItemMapper;

    /**
     * Supplies the instance calls convertUSDPrice, journeyInfoMarshaller and
     * passengerInfoMarshaller. The date formatting goes through its static localDateTimeFormatter
     * instead.
     */
    @Autowired
    private AncillaryUtilMarshaller ancillaryUtilMarshaller;

    @Autowired
    private OrderPassengerMapper orderPassengerMapper;

    @Autowired
    private OrderFlightMapper orderFlightMapper;

    @Autowired
    private OrderSegmentMapper orderSegmentMapper;

    @Autowired
    private OrderAdMapper orderAdMapper;

    /**
     * Compared with each baggage order's channel to decide whether ad payments are loaded. It is
     * also used as the channel filter in the ad query itself.
     */
    private static final String CHANNEL_MMB = "MMB";

    @Override
    public List<AncillaryBaggageInfoVO> getAncillaryBaggageInfo(String orderNo) {
        List<AncillaryBaggageInfoVO> ancillaryBaggageInfoVOList = new ArrayList<>();


        // Only rows whose logical-delete flag is 0 are read. The same filter is applied to items
        // and merchant records below.
        List<BaggageOrder> baggageOrderList = baggageOrderMapper.selectList(new LambdaQueryWrapper<BaggageOrder>()
                .eq(BaggageOrder::getOrderNo, orderNo)
                .eq(BaggageOrder::getLogicalDelete, 0));


        baggageOrderList.stream().forEach(baggageOrder -> {

            AncillaryBaggageInfoVO ancillaryBaggageInfoVO = new AncillaryBaggageInfoVO();
            ancillaryBaggageInfoVO.setBaggageOrderNo(baggageOrder.getBaggageOrderNo());
            // The stored status code is mapped to its product-order message through
            // OrderStatusEnum, so the view carries text rather than the code.
            ancillaryBaggageInfoVO.setStatus(OrderStatusEnum.fromProductOrderCode(baggageOrder.getStatus()).getProductOrderMsg());
            // The amount is passed through DealPriceUtil.dealPrice with the CurrenyCarryEnum entry
            // for the order's currency. toPlainString keeps the result free of exponent notation
            // in the view.
            ancillaryBaggageInfoVO.setTotalPromotionPrice(DealPriceUtil.dealPrice(baggageOrder.getTotalPromotionPrice(), CurrenyCarryEnum.getByCurrey(baggageOrder.getCurrency())).toPlainString());
            ancillaryBaggageInfoVO.setCurrency(baggageOrder.getCurrency());
            ancillaryBaggageInfoVO.setCreateTime(AncillaryUtilMarshaller.localDateTimeFormatter(baggageOrder.getCreateTime()));
            ancillaryBaggageInfoVO.setPayTime(AncillaryUtilMarshaller.localDateTimeFormatter(baggageOrder.getPayTime()));
            ancillaryBaggageInfoVO.setIssueTime(AncillaryUtilMarshaller.localDateTimeFormatter(baggageOrder.getIssuedTime()));
            ancillaryBaggageInfoVO.setChannel(baggageOrder.getChannel());

            //航司Map 和分段Map
            Map<String,String> segmentNo2CodeMap = new HashMap<>();
            // Both maps turn an identifier into a "DEP-ARR" route text. A flight from AAA to BBB
            // gives "AAA-BBB". They are rebuilt inside the loop from orderNo alone, so every
            // baggage order sees the same contents.
            Map<String,String> flightNo2CodeMap = new HashMap<>();
            List<OrderFlight> orderFlightList = orderFlightMapper.selectList(new LambdaQueryWrapper<OrderFlight>()
                    .eq(OrderFlight::getOrderNo, orderNo));

            orderFlightList.stream().forEach(orderFlight -> {
                flightNo2CodeMap.put(orderFlight.getFlightId(), orderFlight.getDepAirportCode() + "-" + orderFlight.getArrAirportCode());
                // One segment query runs per flight. Segment ids from all flights go into a single
                // map, so a repeated id keeps the last route written.
                List<OrderSegment> orderSegmentList = orderSegmentMapper.selectList(new LambdaQueryWrapper<OrderSegment>()
                        .eq(OrderSegment::getFlightId, orderFlight.getFlightId()));
                orderSegmentList.stream().forEach(orderSegment -> {
                    segmentNo2CodeMap.put(orderSegment.getSegmentId(), orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode());
                });
            });

            //乘机人的map
            Map<String,PassengerVOInfo> passengerNo2TypeNameMap = new HashMap<>();
            List<OrderPassenger> passengerList = orderPassengerMapper.selectList(new LambdaQueryWrapper<OrderPassenger>()
                    .eq(OrderPassenger::getOrderNo, orderNo));
            // An empty passenger list is only logged. Processing goes on, and every row then falls
            // back to its raw passengerNo in the name lookup below.
            if (passengerList.isEmpty()){
                logger.error("订单号:{}对应的乘客信息为空", orderNo);
            }
            logger.info("订单号:{}对应的乘客信息:{}", orderNo, passengerList);
            passengerList.forEach(passenger -> {
                // The display name is built as last name, slash, first name; for example
                // "DOE/JOHN". That name is later the grouping key, so two passengers with the same
                // name land in one group.
                passengerNo2TypeNameMap.put(passenger.getPassengerId(), new PassengerVOInfo(passenger.getPassengerId(), passenger.getLastName() + "/" + passenger.getFirstName(), passenger.getPassengerType()));
            });
            logger.info("订单号:{}对应的乘客Map信息:{}", orderNo, passengerNo2TypeNameMap);

            //1. 查询平台的行李子订单列表
            List<BaggageOrderItem> baggageOrderItemList = baggageOrderItemMapper.selectList(new LambdaQueryWrapper<BaggageOrderItem>()
                    .eq(BaggageOrderItem::getOrderNo, orderNo)
                    .eq(BaggageOrderItem::getBaggageOrderNo, baggageOrder.getBaggageOrderNo())
                    .eq(BaggageOrderItem::getLogicalDelete, 0));

            //2. 查询供应商的行李子订单列表
            List<MerchantBaggageOrder> merchantBaggageOrders = merchantBaggageOrderMapper.selectList(new LambdaQueryWrapper<MerchantBaggageOrder>()
                    .eq(MerchantBaggageOrder::getOrderNo, orderNo)
                    .eq(MerchantBaggageOrder::getBaggageOrderNo, baggageOrder.getBaggageOrderNo())
                    .eq(MerchantBaggageOrder::getLogicalDelete, 0));

            //3. 根据供应商的行李订单与子订单之间的关系查询供应商行李子产品列表
            // 1.查询子订单, 根据passengerNo, segmentNo, 与type产品唯一确认, 最后能定位到这个子订单

            Map<String,MerchantBaggageItem> passengerNoSegmentNo2MerchantBaggageItemMap = new HashMap<>();

            // Merchant items are matched by comparing their merchant order number with orderNo and
            // their merchant baggage order number with this baggage order's number.
            List<MerchantBaggageItem> merchantBaggageItemList = merchantBaggageItemMapper.selectList(new LambdaQueryWrapper<MerchantBaggageItem>()
                    .eq(MerchantBaggageItem::getMerchantOrderNo, orderNo)
                    .eq(MerchantBaggageItem::getMerchantBaggageOrderNo, baggageOrder.getBaggageOrderNo())
                    .eq(MerchantBaggageItem::getLogicalDelete, 0));
            merchantBaggageItemList.forEach(merchantBaggageItem -> {
                // The key joins passengerNo, segmentNo and baggage category with hyphens; for
                // example "P1-S2-CAT". A null part appears as the text "null". A later item with
                // the same key replaces the earlier one.
                passengerNoSegmentNo2MerchantBaggageItemMap.put(merchantBaggageItem.getPassengerNo() + "-" + merchantBaggageItem.getSegmentNo() + "-" + merchantBaggageItem.getBaggageCategory(), merchantBaggageItem);
            });


            //定义返回对象
            List<BaggageDetailInfo> baggageDetailInfoList = baggageOrderItemList.stream().map(item -> {

                BaggageDetailInfo baggageDetailInfo = new BaggageDetailInfo(item, baggageOrder);
                // A passengerNo that matches no passenger of the order is shown as the passengerNo
                // itself.
                PassengerVOInfo passengerVOInfo = passengerNo2TypeNameMap.get(item.getPassengerNo());
                baggageDetailInfo.setPassengerName(passengerVOInfo != null ? passengerVOInfo.getPassengerName() : item.getPassengerNo());
                // A segment number that is present wins. A null, empty or whitespace-only
                // segmentNo falls back to the flight map. An id found in neither map leaves the
                // route null.
                if (StrUtil.isNotBlank(item.getSegmentNo())) {
                    baggageDetailInfo.setDep2arrAirport(segmentNo2CodeMap.get(item.getSegmentNo()));
                }else {
                    baggageDetailInfo.setDep2arrAirport(flightNo2CodeMap.get(item.getFlightNo()));
                }

                return baggageDetailInfo;

            }).collect(Collectors.toList());

            // The groups come from a HashMap, so the order of passengers in the output follows
            // hash order, not item order. Rows keep their item order within a group.
            Map<String, List<BaggageDetailInfo>> collect = baggageDetailInfoList.stream().collect(Collectors.groupingBy(BaggageDetailInfo::getPassengerName, Collectors.toList()));

            List<AncillaryInfo> ancillaryInfos = collect.entrySet().stream().map(entry -> {
                AncillaryInfo ancillaryInfoNew = new AncillaryInfo();
                ancillaryInfoNew.setPassengerName(entry.getKey());

                List<AncillaryDetailInfo> detailInfoList = entry.getValue().stream().map(detailInfo -> {
                    AncillaryDetailInfo ancillaryDetailInfo = new AncillaryDetailInfo();
                    ancillaryDetailInfo.setAncillaryType(detailInfo.getBaggageType());
                    ancillaryDetailInfo.setSegmentNo(detailInfo.getDep2arrAirport());
                    // The amount is formatted with the baggage order's currency rule, while the
                    // currency shown is the row's own. The merchant view formats with the row
                    // currency instead.
                    ancillaryDetailInfo.setAmount(DealPriceUtil.dealPrice(detailInfo.getAmount(), CurrenyCarryEnum.getByCurrey(baggageOrder.getCurrency())).toPlainString());
                    ancillaryDetailInfo.setCurrency(detailInfo.getCurrency());
                    // Turns the row's detail map into text such as "23KG (1P)"; see
                    // getBaggageDetailInfo.
                    String baggageDetailInfo = getBaggageDetailInfo(detailInfo.getBaggageDetailMap());
                    ancillaryDetailInfo.setAncillaryDetails(baggageDetailInfo);
                    return ancillaryDetailInfo;
                }).collect(Collectors.toList());
                ancillaryInfoNew.setAncillaryTypeList(detailInfoList);
                return ancillaryInfoNew;

            }).collect(Collectors.toList());

            ancillaryBaggageInfoVO.setAncillaryInfoList(ancillaryInfos);
            logger.info("订单号:{}对应的平台行李信息:{}", orderNo, JSONObject.toJSONString(ancillaryInfos));

            ancillaryBaggageInfoVO.setAncillaryInfoList(ancillaryInfos);

            // StrUtil.equals is null-safe, so a null channel simply skips this block. Non-MMB
            // orders leave the payment list unset rather than empty.
            if (StrUtil.equals(CHANNEL_MMB, baggageOrder.getChannel())){
                // The JSON_CONTAINS condition keeps ads whose product_no JSON contains this
                // baggage order number as a quoted JSON string. The {0} placeholder is bound as a
                // parameter by MyBatis-Plus rather than pasted into the SQL.
                List<OrderAd> adPaymentList = orderAdMapper.selectList(new LambdaQueryWrapper<OrderAd>()
                        .eq(OrderAd::getOrderNo, orderNo)
                        .eq(OrderAd::getChannel, CHANNEL_MMB)
                        .apply("JSON_CONTAINS(product_no, JSON_QUOTE({0}))", baggageOrder.getBaggageOrderNo()));


                //广告支付记录
                List<PaymentDetailInfo> paymentDetailInfoList = adPaymentList.stream().map(adPayment -> {
                    PaymentDetailInfo paymentDetailInfo = new PaymentDetailInfo();
                    paymentDetailInfo.setAdPaymentOrderNo(adPayment.getAdOrderNo());
                    paymentDetailInfo.setPayTime(AncillaryUtilMarshaller.localDateTimeFormatter(adPayment.getPayTime()));
                    paymentDetailInfo.setCreator(adPayment.getCreateUser());
                    String payCurrency = adPayment.getCurrency();
                    // Unlike the other amounts, the paid amount stays a BigDecimal after rounding
                    // by the pay currency's rule; it is not turned into a string.
                    paymentDetailInfo.setPayAmount(DealPriceUtil.dealPrice(adPayment.getPrice(), CurrenyCarryEnum.getByCurrey(payCurrency)));
                    paymentDetailInfo.setPayCurrency(payCurrency);

                    //判定是否需要处理币种对币种的转换,使用广告单中business_currency和business_amount,需要换算payToUsdAmount值
                    String businessCurrency = adPayment.getBusinessCurrency();
                    // The second amount is filled only when the ad has a business currency. It
                    // takes the ad's business amount and currency. Otherwise both payToUsd fields
                    // stay unset.
                    if (StrUtil.isNotEmpty(businessCurrency)) {
                        paymentDetailInfo.setPayToUsdAmount(DealPriceUtil.dealPrice(adPayment.getPayToBusinessAmount(), CurrenyCarryEnum.getByCurrey(businessCurrency)));
                        paymentDetailInfo.setPayToUsdCurrency(businessCurrency);
                    }
                    return paymentDetailInfo;
                }).collect(Collectors.toList());

                ancillaryBaggageInfoVO.setPaymentDetailInfoList(paymentDetailInfoList);
            }

            // Produces one cost row per platform item, independent of the name grouping above.
            // Each row is first filled from the item and order by its constructor.
            List<AncillaryCostMarkUpInfo> costProfitInfoList = baggageOrderItemList.stream().map(item -> {

                AncillaryCostMarkUpInfo ancillaryCostMarkUpInfo = new AncillaryCostMarkUpInfo(item, baggageOrder);
                // This uses the same passenger lookup as the display rows above; an unknown
                // passengerNo gives an empty passenger type.
                PassengerVOInfo passengerVOInfo = passengerNo2TypeNameMap.get(item.getPassengerNo());
                ancillaryCostMarkUpInfo.setPassengerType(passengerVOInfo != null ? passengerVOInfo.getPassengerType() : "");

                // Uses the same segment-first, flight-fallback route rule as the display rows.
                if (StrUtil.isNotBlank(item.getSegmentNo())) {
                    ancillaryCostMarkUpInfo.setDep2arrAirport(segmentNo2CodeMap.get(item.getSegmentNo()));
                }else {
                    ancillaryCostMarkUpInfo.setDep2arrAirport(flightNo2CodeMap.get(item.getFlightNo()));
                }


                // The item's rule detail is stored as JSON text and parsed into a map here. The
                // product type reads as the category, a colon and the formatted detail; for
                // example "CAT: 2 x 23 KG".
                Map<String, String> ruleDetailMap = JSONObject.parseObject(item.getRuleDetailMap(), Map.class);
                ancillaryCostMarkUpInfo.setProductType(item.getBaggageCategory()+ ": "+getBaggageDetailInfo(ruleDetailMap));
                // The item's sale price is shown as the cost price. Both it and the mark-up are
                // rounded by the baggage order's currency rule.
                ancillaryCostMarkUpInfo.setCostPrice(DealPriceUtil.dealPrice(item.getSalePrice(), CurrenyCarryEnum.getByCurrey(baggageOrder.getCurrency())).toPlainString());
                ancillaryCostMarkUpInfo.setMarkUpPrice(DealPriceUtil.dealPrice(item.getMarkUpPrice(), CurrenyCarryEnum.getByCurrey(baggageOrder.getCurrency())).toPlainString());
                // The supplier profit is converted by convertUSDPrice from the order currency,
                // then rounded with the USD rule. The currency is therefore fixed to USD on the
                // next line.
                ancillaryCostMarkUpInfo.setSupplierProfitSharePrice(DealPriceUtil.dealPrice(ancillaryUtilMarshaller.convertUSDPrice(item.getRealSupplierProfit(), baggageOrder.getCurrency(), orderNo), CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                ancillaryCostMarkUpInfo.setSupplierProfitShareCurrency("USD");
                return ancillaryCostMarkUpInfo;                 }).collect(Collectors.toList());

            List<AncillaryCostMarkUpInfo> costMarkUpInfoList = new ArrayList<>();
            // TODO 这里需要去修改 需要根据乘客类型进行分组,然后根据航段分组,然后根据产品类型分组,最后展示出来
            costProfitInfoList.stream().collect(Collectors.groupingBy(AncillaryCostMarkUpInfo::getPassengerType)).entrySet().forEach(entry -> {
                List<AncillaryCostMarkUpInfo> costMarkUpInfoList11 = new ArrayList<>();
                entry.getValue().stream().collect(Collectors.groupingBy(AncillaryCostMarkUpInfo::getDep2arrAirport)).entrySet().forEach(entry1 -> {
                    costMarkUpInfoList11.addAll(entry1.getValue());
                });
                costMarkUpInfoList.addAll(costMarkUpInfoList11);
            });

            logger.info("订单号:{}对应的平台加价利润信息:{}", orderNo, JSONObject.toJSONString(costMarkUpInfoList));

            //ancillaryCostProfitInfo
            AncillaryCostProfitInfo ancillaryCostProfitInfo = new AncillaryCostProfitInfo();
            ancillaryCostProfitInfo.setCostMarkUpInfoList(costMarkUpInfoList);
            // This total is in the order's own currency despite the USD in the variable name. It
            // is converted only after the subtraction.
            BigDecimal baggageOrderTotalPromotionUSDPrice = baggageOrder.getTotalPromotionPrice();
            logger.info("行李订单号:{}对应的平台 baggageOrderTotalPromotionUSDPrice:{}", baggageOrder.getBaggageOrderNo(), baggageOrderTotalPromotionUSDPrice);
            // Reducing from BigDecimal.ZERO makes an order without items sum to 0 instead of
            // failing.
            BigDecimal baggageOrderTotalCostPrice = baggageOrderItemList.stream().map(BaggageOrderItem::getSalePrice).reduce(BigDecimal.ZERO, BigDecimal::add);
            logger.info("行李订单号:{}对应的平台 baggageOrderTotalCostPrice:{}", baggageOrder.getBaggageOrderNo(), baggageOrderTotalCostPrice);
            BigDecimal baggageOrderTotalSupplierProfitPrice = baggageOrderItemList.stream().map(BaggageOrderItem::getRealSupplierProfit).reduce(BigDecimal.ZERO, BigDecimal::add);
            logger.info("行李订单号:{}对应的平台 baggageOrderTotalSupplierProfitPrice:{}", baggageOrder.getBaggageOrderNo(), baggageOrderTotalSupplierProfitPrice);
            // Expected earning is promotion total minus summed sale prices minus summed supplier
            // profit. For example, 100 − (30 + 40) − (5 + 5) = 20 in order currency. With no items
            // it equals the promotion total.
            BigDecimal expectedEarning = baggageOrderTotalPromotionUSDPrice.subtract(baggageOrderTotalCostPrice).subtract(baggageOrderTotalSupplierProfitPrice);

            // The order-currency earning is converted to USD and then rounded by the USD rule.
            // That matches how the per-row supplier profit is handled.
            ancillaryCostProfitInfo.setExpectedEarningCount(DealPriceUtil.dealPrice(ancillaryUtilMarshaller.convertUSDPrice(expectedEarning, baggageOrder.getCurrency(), orderNo), CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
            ancillaryCostProfitInfo.setExpectedEarningCurrency("USD");
            ancillaryBaggageInfoVO.setCostProfitInfo(ancillaryCostProfitInfo);

            // Journey and passenger details come from the marshaller by orderNo, so they are the
            // same for every baggage order in the list.
            ancillaryBaggageInfoVO.setJourneyInfoList(ancillaryUtilMarshaller.journeyInfoMarshaller(orderNo));
            ancillaryBaggageInfoVO.setPassengerInfo(ancillaryUtilMarshaller.passengerInfoMarshaller(orderNo));

            // Views are appended in the order the baggage order query returned them.
            ancillaryBaggageInfoVOList.add(ancillaryBaggageInfoVO);


        });

        return ancillaryBaggageInfoVOList;
    }

    @Override
    public List<AncillaryMerchantBaggageInfoVO> getAncillaryMerchantBaggageInfo(String orderNo) {

        List<AncillaryMerchantBaggageInfoVO> ancillaryMerchantBaggageInfoVOList = new ArrayList<>();
        List<MerchantBaggageOrder> merchantBaggageOrderList = merchantBaggageOrderMapper.selectList(new LambdaQueryWrapper<MerchantBaggageOrder>().eq(MerchantBaggageOrder::getOrderNo, orderNo).eq(MerchantBaggageOrder::getLogicalDelete, 0));
        merchantBaggageOrderList.stream().forEach(merchantBaggageOrder -> {
            AncillaryMerchantBaggageInfoVO ancillaryMerchantBaggageInfoVO = new AncillaryMerchantBaggageInfoVO();
            ancillaryMerchantBaggageInfoVO.setMerchantOrderNo(merchantBaggageOrder.getMerchantBaggageOrderNo());
            ancillaryMerchantBaggageInfoVO.setBaggageOrderNo(merchantBaggageOrder.getBaggageOrderNo());
            // Merchant status codes go through the supplier-order side of OrderStatusEnum, not the
            // product-order side used above.
            ancillaryMerchantBaggageInfoVO.setStatus(OrderStatusEnum.fromSupplierOrderCode(merchantBaggageOrder.getStatus()).getSupplierOrderMsg());
            // The view's total price field is filled from the merchant purchase price, rounded by
            // the merchant order's currency.
            ancillaryMerchantBaggageInfoVO.setTotalPromotionPrice(DealPriceUtil.dealPrice(merchantBaggageOrder.getPurchasePrice(), CurrenyCarryEnum.getByCurrey(merchantBaggageOrder.getCurrency())).toPlainString());
            ancillaryMerchantBaggageInfoVO.setCurrency(merchantBaggageOrder.getCurrency());
            ancillaryMerchantBaggageInfoVO.setProvider(merchantBaggageOrder.getProvider());
            // The supplier id shown in the view is the provider's order number.
            ancillaryMerchantBaggageInfoVO.setSupplierId(merchantBaggageOrder.getProviderOrderNo());
            ancillaryMerchantBaggageInfoVO.setCreateTime(AncillaryUtilMarshaller.localDateTimeFormatter(merchantBaggageOrder.getCreateTime()));
            ancillaryMerchantBaggageInfoVO.setPayTime(AncillaryUtilMarshaller.localDateTimeFormatter(merchantBaggageOrder.getPayTime()));
            ancillaryMerchantBaggageInfoVO.setIssueTime(AncillaryUtilMarshaller.localDateTimeFormatter(merchantBaggageOrder.getIssuedTime()));

            //航司Map 和分段Map
            Map<String,String> segmentNo2CodeMap = new HashMap<>();
            Map<String,String> flightNo2CodeMap = new HashMap<>();
            // The route maps are built exactly as in the platform view, again once per merchant
            // order from orderNo.
            List<OrderFlight> orderFlightList = orderFlightMapper.selectList(new LambdaQueryWrapper<OrderFlight>().eq(OrderFlight::getOrderNo, orderNo));
            orderFlightList.stream().forEach(orderFlight -> {
                flightNo2CodeMap.put(orderFlight.getFlightId(), orderFlight.getDepAirportCode() + "-" + orderFlight.getArrAirportCode());
                List<OrderSegment> orderSegmentList = orderSegmentMapper.selectList(new LambdaQueryWrapper<OrderSegment>().eq(OrderSegment::getFlightId, orderFlight.getFlightId()));
                orderSegmentList.stream().forEach(orderSegment -> {
                    segmentNo2CodeMap.put(orderSegment.getSegmentId(), orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode());
                });
            });

            //乘机人的map
            Map<String,PassengerVOInfo> passengerNo2TypeNameMap = new HashMap<>();
            List<OrderPassenger> passengerList = orderPassengerMapper.selectList(new LambdaQueryWrapper<OrderPassenger>().eq(OrderPassenger::getOrderNo, orderNo));
            passengerList.forEach(passenger -> {
                passengerNo2TypeNameMap.put(passenger.getPassengerId(), new PassengerVOInfo(passenger.getPassengerId(), passenger.getLastName() + "/" + passenger.getFirstName(), passenger.getPassengerType()));
            });

            logger.info("orderNo:{}, baggageOrderNo:{}", orderNo, merchantBaggageOrder.getBaggageOrderNo());
            // Items are matched by comparing their merchant order number with orderNo and their
            // merchant baggage order number with the merchant order's baggage order number.
            List<MerchantBaggageItem> merchantBaggageItemList = merchantBaggageItemMapper.selectList(new LambdaQueryWrapper<MerchantBaggageItem>().eq(MerchantBaggageItem::getMerchantOrderNo, orderNo).eq(MerchantBaggageItem::getMerchantBaggageOrderNo, merchantBaggageOrder.getBaggageOrderNo()).eq(MerchantBaggageItem::getLogicalDelete, 0));
            logger.info("merchantBaggageItemList:{}", merchantBaggageItemList);
            List<BaggageDetailInfo> merchantBaggageDetailInfoList = merchantBaggageItemList.stream().map(item -> {

                BaggageDetailInfo baggageDetailInfo = new BaggageDetailInfo(item, merchantBaggageOrder);
                // As in the platform view, a merchant item's passengerNo that is not in the
                // passenger list is shown as the passengerNo itself.
                PassengerVOInfo passengerVOInfo = passengerNo2TypeNameMap.get(item.getPassengerNo());
                baggageDetailInfo.setPassengerName(passengerVOInfo != null ? passengerVOInfo.getPassengerName() : item.getPassengerNo());
                // The same segment-first rule as the platform view applies, using commons-lang
                // isNotBlank. That check treats null, empty and whitespace the same way as
                // StrUtil.isNotBlank.
                if (org.apache.commons.lang.StringUtils.isNotBlank(item.getSegmentNo())) {
                    baggageDetailInfo.setDep2arrAirport(segmentNo2CodeMap.get(item.getSegmentNo()));
                }else {
                    baggageDetailInfo.setDep2arrAirport(flightNo2CodeMap.get(item.getFlightNo()));
                }
                return baggageDetailInfo;
            }).collect(Collectors.toList());

            logger.info("merchantBaggageDetailInfoList:{}", merchantBaggageDetailInfoList);
            // The name groups again come from a HashMap, so passenger order is hash order.
            // Passengers sharing a name share a group.
            Map<String, List<BaggageDetailInfo>> collect = merchantBaggageDetailInfoList.stream().collect(Collectors.groupingBy(BaggageDetailInfo::getPassengerName, Collectors.toList()));

            List<AncillaryInfo> ancillaryInfoList = collect.entrySet().stream().map(entry -> {
                AncillaryInfo ancillaryInfoNew = new AncillaryInfo();
                ancillaryInfoNew.setPassengerName(entry.getKey());

                List<AncillaryDetailInfo> detailInfoList = entry.getValue().stream().map(detailInfo -> {
                    AncillaryDetailInfo ancillaryDetailInfo = new AncillaryDetailInfo();
                    ancillaryDetailInfo.setAncillaryType(detailInfo.getBaggageType());
                    ancillaryDetailInfo.setSegmentNo(detailInfo.getDep2arrAirport());
                    // Here both the rounding rule and the shown currency come from the row itself,
                    // not from the merchant order.
                    ancillaryDetailInfo.setAmount(DealPriceUtil.dealPrice(detailInfo.getAmount(), CurrenyCarryEnum.getByCurrey(detailInfo.getCurrency())).toPlainString());
                    ancillaryDetailInfo.setCurrency(detailInfo.getCurrency());
                    // Only the merchant view copies a per-row status into the detail.
                    ancillaryDetailInfo.setStatus(detailInfo.getStatus());
                    String baggageDetailInfo = getBaggageDetailInfo(detailInfo.getBaggageDetailMap());
                    ancillaryDetailInfo.setAncillaryDetails(baggageDetailInfo);
                    return ancillaryDetailInfo;
                }).collect(Collectors.toList());
                ancillaryInfoNew.setAncillaryTypeList(detailInfoList);
                return ancillaryInfoNew;

            }).collect(Collectors.toList());

            logger.info("订单号:{}对应的供应行李信息:{}", orderNo, JSONObject.toJSONString(ancillaryInfoList));
            ancillaryMerchantBaggageInfoVO.setAncillaryInfoList(ancillaryInfoList);
            // These calls are the same as in the platform view, so both views show identical
            // journey and passenger data for one order.
            ancillaryMerchantBaggageInfoVO.setJourneyInfoList(ancillaryUtilMarshaller.journeyInfoMarshaller(orderNo));
            ancillaryMerchantBaggageInfoVO.setPassengerInfo(ancillaryUtilMarshaller.passengerInfoMarshaller(orderNo));
            ancillaryMerchantBaggageInfoVOList.add(ancillaryMerchantBaggageInfoVO);
        });
        return ancillaryMerchantBaggageInfoVOList;
    }

    /**
     * Formats a baggage rule map by its "way" entry. WEIGHTING with weight 23 and piece 1 gives
     * "23KG (1P)". PIECE with piece 2 and weight 23 gives "2 x 23 KG". Any other way, including a
     * missing one, gives an empty string, since StringUtils.equals is null-safe. A missing weight
     * or piece appears as the text "null".
     */
    private static String getBaggageDetailInfo(Map<String, String> baggageDetailMap) {
        String way = baggageDetailMap.get("way");
        String baggageDetail = "";
        if (StringUtils.equals("WEIGHTING", way)) {
            String pieceValue = baggageDetailMap.get("piece");
            baggageDetail = baggageDetailMap.get("weight") + "KG " + "(" + pieceValue + "P)";
        }else if (StringUtils.equals("PIECE", way)) {
            String pieceValue = baggageDetailMap.get("piece");
            String weightValue = baggageDetailMap.get("weight");
            baggageDetail = pieceValue + " x " + weightValue + " KG";
        }
        return baggageDetail;
    }
}
