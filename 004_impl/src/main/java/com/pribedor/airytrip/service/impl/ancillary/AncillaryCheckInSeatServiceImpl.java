/*
 * Builds the back-office views of check-in seat ancillary orders for one booking and forwards
 * seat-provider operations to remote services. The two read methods load the non-deleted seat
 * orders of an order number from the database. They turn segment ids into "DEP-ARR" airport pairs
 * and passenger ids into "Last/First" names, then group the seat items by passenger name into
 * display rows. The platform view also adds MMB payment records and cost, markup and profit
 * figures. The merchant view adds, for each merchant item, the sale price of the matching platform
 * item. The remaining methods build a request, call an injected Dubbo service and unwrap its
 * result; no state is kept between calls beyond the injected mappers and services.
 */
package com.pribedor.airytrip.service.impl.ancillary;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.pribedor.airytrip.checkin.req.SwitchMerchantOrderStatusReq;
import com.pribedor.airytrip.dao.ancillary.checkInSeat.CheckInSeatOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.checkInSeat.CheckInSeatOrderMapper;
import com.pribedor.airytrip.dao.ancillary.checkInSeat.MerchantCheckInSeatOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.checkInSeat.MerchantCheckInSeatOrderMapper;
import com.pribedor.airytrip.dao.order.OrderAdMapper;
import com.pribedor.airytrip.dao.order.OrderFlightMapper;
import com.pribedor.airytrip.dao.order.OrderPassengerMapper;
import com.pribedor.airytrip.dao.order.OrderSegmentMapper;
import com.pribedor.airytrip.data.order.OrderAd;
import com.pribedor.airytrip.data.order.OrderFlight;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.data.order.OrderSegment;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.CheckinSeatOrder;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.CheckinSeatOrderItem;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.MerchantCheckinSeatItem;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.MerchantCheckinSeatOrder;
import com.pribedor.airytrip.service.ancillary.AncillaryCheckInSeatService;
import com.pribedor.airytrip.vo.ancillary.PassengerVOInfo;
import com.pribedor.airytrip.vo.ancillary.ancillaryInfo.AncillaryDetailInfo;
import com.pribedor.airytrip.vo.ancillary.ancillaryInfo.AncillaryInfo;
import com.pribedor.airytrip.vo.ancillary.baggage.AncillaryCostMarkUpInfo;
import com.pribedor.airytrip.vo.ancillary.checkInSeat.AncillaryCheckInSeatInfoVO;
import com.pribedor.airytrip.vo.ancillary.checkInSeat.CheckInSeatDetailInfo;
import com.pribedor.airytrip.vo.ancillary.checkInSeat.merchant.AncillaryMerchantCheckInSeatInfoVO;
import com.pribedor.airytrip.vo.ancillary.costProfitInfo.AncillaryCostProfitInfo;
import com.pribedor.airytrip.vo.ancillary.paymentInfo.PaymentDetailInfo;
import com.pribedor.flight.reservation.model.ReservationResult;
import com.pribedor.flight.reservation.model.enums.OrderStatusEnum;
import com.pribedor.flight.reservation.model.req.GordianOrderFulfillReq;
import com.pribedor.flight.reservation.service.AncillaryBookingService;
import com.pribedor.provider.aggregator.model.ProviderResult;
import com.pribedor.provider.aggregator.model.gordian.Markup;
import com.pribedor.provider.aggregator.model.gordian.Seat;
import com.pribedor.provider.aggregator.model.gordian.request.SearchRequest;
import com.pribedor.provider.aggregator.model.gordian.response.GordianGetTripResponse;
import com.pribedor.provider.aggregator.model.gordian.response.SearchResponse;
import com.pribedor.provider.aggregator.service.ancillary.GordianSeatSelectorService;
import com.pribedor.quotation.model.context.enums.CurrenyCarryEnum;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.WordUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import static com.pribedor.airytrip.util.DealPriceUtil.dealPrice;

/**
 * Spring singleton bean whose only fields are injected collaborators and a constant, so concurrent
 * calls share no mutable data.
 */
@Service
public class AncillaryCheckInSeatServiceImpl implements AncillaryCheckInSeatService {

    private final Logger logger = LoggerFactory.getLogger(AncillaryCheckInSeatServiceImpl.class);

    @Autowired
    private CheckInSeatOrderMapper checkInSeatOrderMapper;

    @Autowired
    private CheckInSeatOrderItemMapper checkInSeatOrderItemMapper;
    @Autowired
    private MerchantCheckInSeatOrderMapper merchantCheckInSeatOrderMapper;

    @Autowired
    private MerchantCheckInSeatOrderItemMapper merchantCheckInSeatOrderItemMapper;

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
     * With check set to false, Dubbo does not fail startup when no provider of this interface is
     * available; a missing provider only shows up when a method is called.
     */
    @DubboReference(version = "1.0.0", check = false)
    private AncillaryBookingService ancillaryBookingService;

    /**
     * Bound to the "order_group" provider group at version 1.0.0; calls reach only providers
     * registered under that group.
     */
    @DubboReference(group = "order_group", version = "1.0.0", check = false)
    private GordianSeatSelectorService gordianSeatSelectorService;

    /**
     * Channel value that makes the platform view load payment records. It is compared with the
     * seat order's channel and also used as the channel filter on the payment query.
     */
    private static final String CHANNEL_MMB = "MMB";

    /**
     * Returns one view object per seat order of the order whose logical-delete flag is 0, or an
     * empty list when there is none. For each seat order it runs the flight, segment, passenger,
     * item and payment queries again, then builds detail rows, payment rows and the cost and
     * profit summary.
     */
    @Override
    public List<AncillaryCheckInSeatInfoVO> getAncillaryInsuranceInfo(String orderNo) {
        List<AncillaryCheckInSeatInfoVO> ancillaryCheckInSeatInfoVOList = new ArrayList<>();
        List<CheckinSeatOrder> checkinSeatOrderList = this.checkInSeatOrderMapper.selectList(new LambdaQueryWrapper<CheckinSeatOrder>()
                .eq(CheckinSeatOrder::getOrderNo, orderNo).eq(CheckinSeatOrder::getLogicalDelete, 0));
        checkinSeatOrderList.forEach(checkinSeatOrder -> {
            AncillaryCheckInSeatInfoVO ancillaryCheckInSeatInfoVO = new AncillaryCheckInSeatInfoVO();
            ancillaryCheckInSeatInfoVO.setCheckInSeatOrderNo(checkinSeatOrder.getCheckinSeatOrderNo());
            ancillaryCheckInSeatInfoVO.setStatus(OrderStatusEnum.fromProductOrderCode(checkinSeatOrder.getStatus()).getProductOrderMsg());
            // The total is rounded by dealPrice using the carry rule looked up for the order's own
            // currency, then printed with toPlainString so large or small values never appear in
            // exponent form.
            ancillaryCheckInSeatInfoVO.setTotalSalePrice(dealPrice(checkinSeatOrder.getTotalSalePrice(), CurrenyCarryEnum.getByCurrey(checkinSeatOrder.getCurrency())).toPlainString());
            ancillaryCheckInSeatInfoVO.setCurrency(checkinSeatOrder.getCurrency());
            ancillaryCheckInSeatInfoVO.setCreateTime(AncillaryUtilMarshaller.localDateTimeFormatter(checkinSeatOrder.getCreateTime()));
            ancillaryCheckInSeatInfoVO.setPayTime(AncillaryUtilMarshaller.localDateTimeFormatter(checkinSeatOrder.getPayTime()));
            ancillaryCheckInSeatInfoVO.setIssueTime(AncillaryUtilMarshaller.localDateTimeFormatter(checkinSeatOrder.getIssuedTime()));
            ancillaryCheckInSeatInfoVO.setChannel(checkinSeatOrder.getChannel());

            // Depends only on orderNo but is rebuilt for every seat order, so each seat order
            // costs one flight query plus one segment query per flight.
            Map<String, String> segmentNo2CodeMap = new HashMap<>();
            List<OrderFlight> orderFlightList = orderFlightMapper.selectList(new LambdaQueryWrapper<OrderFlight>().eq(OrderFlight::getOrderNo, orderNo));

            orderFlightList.stream().forEach(orderFlight -> {
                List<OrderSegment> orderSegmentList = orderSegmentMapper.selectList(new LambdaQueryWrapper<OrderSegment>().eq(OrderSegment::getFlightId, orderFlight.getFlightId()));
                orderSegmentList.stream().forEach(orderSegment -> {
                    // Maps segment id to "departure-arrival", e.g. a segment from JFK to LHR gives
                    // "JFK-LHR". A later segment with the same id overwrites the earlier value.
                    String s = segmentNo2CodeMap.put(orderSegment.getSegmentId(), orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode());
                });
            });

            Map<String, PassengerVOInfo> passengerNo2TypeNameMap = new HashMap<>();
            List<OrderPassenger> passengerList = orderPassengerMapper.selectList(new LambdaQueryWrapper<OrderPassenger>().eq(OrderPassenger::getOrderNo, orderNo));
            // An empty passenger list is only logged; processing goes on, and every item then
            // shows its raw passenger number as the name.
            if (passengerList.isEmpty()) {
                logger.error("订单号:{}对应的乘客信息为空", orderNo);
            }
            logger.info("订单号:{}对应的乘客信息:{}", orderNo, passengerList);
            passengerList.forEach(passenger -> {
                // Keyed by passenger id, with the display name built as last name, slash, first
                // name, e.g. "Smith" and "Anna" give "Smith/Anna". A repeated id keeps the last
                // passenger read.
                PassengerVOInfo info = passengerNo2TypeNameMap.put(passenger.getPassengerId(), new PassengerVOInfo(passenger.getPassengerId(), passenger.getLastName() + "/" + passenger.getFirstName(), passenger.getPassengerType()));
            });
            logger.info("订单号:{}对应的乘客Map信息:{}", orderNo, passengerNo2TypeNameMap);
            // Items of this seat order only, filtered on the seat order number and the
            // logical-delete flag.
            List<CheckinSeatOrderItem> checkinSeatOrderItemList = this.checkInSeatOrderItemMapper.selectList(
                    new LambdaQueryWrapper<CheckinSeatOrderItem>().eq(CheckinSeatOrderItem::getCheckinSeatOrderNo, checkinSeatOrder.getCheckinSeatOrderNo()).eq(CheckinSeatOrderItem::getLogicalDelete, 0));
            List<MerchantCheckinSeatOrder> merchantCheckinSeatOrderList = this.merchantCheckInSeatOrderMapper.selectList(new LambdaQueryWrapper<MerchantCheckinSeatOrder>()
                    .eq(MerchantCheckinSeatOrder::getOrderNo, orderNo).eq(MerchantCheckinSeatOrder::getCheckinSeatOrderNo, checkinSeatOrder.getCheckinSeatOrderNo()).eq(MerchantCheckinSeatOrder::getLogicalDelete, 0));

            Map<String, MerchantCheckinSeatItem> passengerNoSegmentNo2MerchantCheckinSeatItemMap = new HashMap<>();
            List<MerchantCheckinSeatItem> merchantCheckinSeatItemList = this.merchantCheckInSeatOrderItemMapper.selectList(
                    new LambdaQueryWrapper<MerchantCheckinSeatItem>().eq(MerchantCheckinSeatItem::getOrderNo, orderNo).eq(MerchantCheckinSeatItem::getMerchantCheckinSeatOrderNo, checkinSeatOrder.getCheckinSeatOrderNo()).eq(MerchantCheckinSeatItem::getLogicalDelete, 0)
            );
            merchantCheckinSeatItemList.forEach(merchantCheckinSeatItem -> {
                MerchantCheckinSeatItem item = passengerNoSegmentNo2MerchantCheckinSeatItemMap.put(merchantCheckinSeatItem.getPassengerNo() + "-" + merchantCheckinSeatItem.getSegmentNo() + "-" + merchantCheckinSeatItem.getSeatType(), merchantCheckinSeatItem);
            });

            List<CheckInSeatDetailInfo> checkInSeatDetailInfoList = checkinSeatOrderItemList.stream()
                    .map(item -> {
                        CheckInSeatDetailInfo checkInSeatDetailInfo = new CheckInSeatDetailInfo(item, checkinSeatOrder);
                        // A passenger number that is not among the order's passenger ids is shown
                        // as the number itself.
                        PassengerVOInfo passengerVOInfo = passengerNo2TypeNameMap.get(item.getPassengerNo());
                        checkInSeatDetailInfo.setPassengerName(passengerVOInfo != null ? passengerVOInfo.getPassengerName() : item.getPassengerNo());
                        // A segment number not found among the order's segments leaves the route
                        // null.
                        checkInSeatDetailInfo.setDep2arrAirport(segmentNo2CodeMap.get(item.getSegmentNo()));
                        return checkInSeatDetailInfo;
                    })
                    .collect(Collectors.toList());

            // Rows are grouped by display name, so two passengers with the same name end up in one
            // group. The grouping map is a HashMap, so passenger order in the result is not fixed.
            // An item whose resolved name is null makes groupingBy throw NullPointerException.
            Map<String, List<CheckInSeatDetailInfo>> collect = checkInSeatDetailInfoList.stream().collect(Collectors.groupingBy(CheckInSeatDetailInfo::getPassengerName, Collectors.toList()));
            List<AncillaryInfo> ancillaryInfoList = collect.entrySet().stream()
                    .map(entry -> {
                        AncillaryInfo ancillaryInfoNew = new AncillaryInfo();
                        ancillaryInfoNew.setPassengerName(entry.getKey());
                        List<AncillaryDetailInfo> detailInfoList = entry.getValue().stream()
                                .map(detailInfo -> {
                                    AncillaryDetailInfo ancillaryDetailInfo = new AncillaryDetailInfo();
                                    ancillaryDetailInfo.setAncillaryType(detailInfo.getCheckinSeatItemType());
                                    ancillaryDetailInfo.setSegmentNo(detailInfo.getDep2arrAirport());
                                    // Each item amount is rounded with the carry rule of the
                                    // detail's own currency, not the order currency.
                                    ancillaryDetailInfo.setAmount(dealPrice(detailInfo.getAmount(), CurrenyCarryEnum.getByCurrey(detailInfo.getCurrency())).toPlainString());
                                    ancillaryDetailInfo.setCurrency(detailInfo.getCurrency());
                                    String seatItemTypeName = detailInfo.getSeatItemTypeName();
                                    String regexSeatType;
                                    // Label rules: "EXTRA_LEGROOM" is shown as "Adjacent". Any
                                    // other name is lower-cased after the first letter of each
                                    // space-separated word, so "AISLE" becomes "Aisle". "GORDIAN"
                                    // also gets the seat detail appended, e.g. detail "12A" gives
                                    // "Gordian 12A". A null name stays null.
                                    if (StringUtils.equals("EXTRA_LEGROOM", seatItemTypeName)) {
                                        regexSeatType = "Adjacent";
                                    } else {
                                        regexSeatType = WordUtils.capitalizeFully(seatItemTypeName);
                                        if (StrUtil.equals(seatItemTypeName, "GORDIAN")) {
                                            regexSeatType = regexSeatType + " " + detailInfo.getSeatDetail();
                                        }
                                    }
                                    ancillaryDetailInfo.setAncillaryDetails(regexSeatType);
                                    return ancillaryDetailInfo;
                                }).collect(Collectors.toList());
                        ancillaryInfoNew.setAncillaryTypeList(detailInfoList);
                        return ancillaryInfoNew;
                    })
                    .collect(Collectors.toList());

            logger.info("订单号:{}对应的平台值机选座信息:{}", orderNo, JSONObject.toJSONString(ancillaryInfoList));
            ancillaryCheckInSeatInfoVO.setAncillaryInfoList(ancillaryInfoList);

            // Payment rows are attached only for orders placed through the MMB channel; for other
            // channels the payment list is left unset.
            if (StrUtil.equals(CHANNEL_MMB, checkinSeatOrder.getChannel())) {
                // The SQL fragment passes the seat order number as placeholder {0}, so
                // MyBatis-Plus binds it as a parameter. JSON_CONTAINS with JSON_QUOTE matches rows
                // whose product_no JSON array holds this number as a string.
                List<OrderAd> adPaymentList = orderAdMapper.selectList(new LambdaQueryWrapper<OrderAd>().eq(OrderAd::getOrderNo, orderNo)
                        .eq(OrderAd::getChannel, CHANNEL_MMB)
                        .apply("JSON_CONTAINS(product_no, JSON_QUOTE({0}))", checkinSeatOrder.getCheckinSeatOrderNo()));

                List<PaymentDetailInfo> paymentDetailInfoList = adPaymentList.stream().map(adPayment -> {
                    PaymentDetailInfo paymentDetailInfo = new PaymentDetailInfo();
                    paymentDetailInfo.setAdPaymentOrderNo(adPayment.getAdOrderNo());
                    paymentDetailInfo.setPayTime(AncillaryUtilMarshaller.localDateTimeFormatter(adPayment.getPayTime()));
                    paymentDetailInfo.setCreator(adPayment.getCreateUser());

                    String payCurrency = adPayment.getCurrency();
                    // Unlike the other amounts, the pay amount is stored as the rounded
                    // BigDecimal, not as a plain string.
                    paymentDetailInfo.setPayAmount(dealPrice(adPayment.getPrice(), CurrenyCarryEnum.getByCurrey(payCurrency)));
                    paymentDetailInfo.setPayCurrency(payCurrency);

                    String businessCurrency = adPayment.getBusinessCurrency();
                    // The converted amount is filled only when a business currency is recorded,
                    // and it carries that currency whatever it is; otherwise both fields stay
                    // unset.
                    if (StrUtil.isNotEmpty(businessCurrency)) {
                        paymentDetailInfo.setPayToUsdAmount(dealPrice(adPayment.getPayToBusinessAmount(), CurrenyCarryEnum.getByCurrey(businessCurrency)));
                        paymentDetailInfo.setPayToUsdCurrency(businessCurrency);
                    }
                    return paymentDetailInfo;
                }).collect(Collectors.toList());

                ancillaryCheckInSeatInfoVO.setPaymentDetailInfoList(paymentDetailInfoList);
            }

            // One cost row per seat item. An unknown passenger gets an empty type rather than
            // null, which keeps the grouping by passenger type below from failing on a null key.
            List<AncillaryCostMarkUpInfo> costProfitInfoList = checkinSeatOrderItemList.stream()
                    .map(item -> {
                        AncillaryCostMarkUpInfo ancillaryCostMarkUpInfo = new AncillaryCostMarkUpInfo(item, checkinSeatOrder);
                        PassengerVOInfo passengerVOInfo = passengerNo2TypeNameMap.get(item.getPassengerNo());
                        ancillaryCostMarkUpInfo.setPassengerType(passengerVOInfo != null ? passengerVOInfo.getPassengerType() : "");
                        ancillaryCostMarkUpInfo.setDep2arrAirport(segmentNo2CodeMap.get(item.getSegmentNo()));
                        // Cost and markup are rounded with the order currency's carry rule. The
                        // supplier profit is first passed to convertUSDPrice with the order
                        // currency and order number, then rounded with the USD rule and labelled
                        // USD.
                        ancillaryCostMarkUpInfo.setCostPrice(dealPrice(item.getCostPrice(), CurrenyCarryEnum.getByCurrey(checkinSeatOrder.getCurrency())).toPlainString());
                        ancillaryCostMarkUpInfo.setMarkUpPrice(dealPrice(item.getMarkUpPrice(), CurrenyCarryEnum.getByCurrey(checkinSeatOrder.getCurrency())).toPlainString());
                        ancillaryCostMarkUpInfo.setSupplierProfitSharePrice(dealPrice(ancillaryUtilMarshaller.convertUSDPrice(item.getRealSupplierProfit(), checkinSeatOrder.getCurrency(), orderNo), CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                        ancillaryCostMarkUpInfo.setSupplierProfitShareCurrency("USD");
                        return ancillaryCostMarkUpInfo;
                    })
                    .collect(Collectors.toList());

            List<AncillaryCostMarkUpInfo> costMarkUpInfoList = new ArrayList<>();
            // Reorders the rows so that rows of the same passenger type sit together and, within a
            // type, rows of the same route sit together. Groups come from HashMaps, so group order
            // is not fixed. An item whose segment was not resolved has a null route and makes the
            // inner groupingBy throw NullPointerException.
            costProfitInfoList.stream().collect(Collectors.groupingBy(AncillaryCostMarkUpInfo::getPassengerType)).entrySet().forEach(entry -> {
                List<AncillaryCostMarkUpInfo> costMarkUpInfoList11 = new ArrayList<>();
                entry.getValue().stream().collect(Collectors.groupingBy(AncillaryCostMarkUpInfo::getDep2arrAirport)).entrySet().forEach(entry1 -> {
                    costMarkUpInfoList11.addAll(entry1.getValue());
                });
                costMarkUpInfoList.addAll(costMarkUpInfoList11);
            });

            logger.info("订单号:{}对应的平台加价利润信息:{}", orderNo, JSONObject.toJSONString(costMarkUpInfoList));
            AncillaryCostProfitInfo ancillaryCostProfitInfo = new AncillaryCostProfitInfo();
            ancillaryCostProfitInfo.setCostMarkUpInfoList(costMarkUpInfoList);
            // Expected earning is the total sale price minus the summed item cost and summed
            // supplier profit, all in the order currency. For example, sale 100 with costs 60 and
            // 20 and profit 5 gives 15. That figure is then converted with convertUSDPrice and
            // rounded as USD. A null cost or profit on any item makes the reduce throw
            // NullPointerException.
            BigDecimal checkinSeatOrderTotalSaleUSDPrice = checkinSeatOrder.getTotalSalePrice();
            logger.info("值机选座订单号:{}对应的平台 checkinSeatOrderTotalSaleUSDPrice:{}", checkinSeatOrder.getCheckinSeatOrderNo(), checkinSeatOrderTotalSaleUSDPrice);
            BigDecimal merchantCheckinSeatOrderTotalCostPrice = checkinSeatOrderItemList.stream().map(CheckinSeatOrderItem::getCostPrice).reduce(BigDecimal.ZERO, BigDecimal::add);
            logger.info("值机选座订单号:{}对应的供应平台 checkinSeatOrderTotalCostPrice:{}", checkinSeatOrder.getCheckinSeatOrderNo(), merchantCheckinSeatOrderTotalCostPrice);
            BigDecimal merchantCheckinSeatOrderTotalSupplierProfitPrice = checkinSeatOrderItemList.stream().map(CheckinSeatOrderItem::getRealSupplierProfit).reduce(BigDecimal.ZERO, BigDecimal::add);
            logger.info("值机选座订单号:{}对应的供应平台 merchantCheckinSeatOrderTotalSupplierProfitPrice:{}", checkinSeatOrder.getCheckinSeatOrderNo(), merchantCheckinSeatOrderTotalSupplierProfitPrice);
            BigDecimal expectedEarning = checkinSeatOrderTotalSaleUSDPrice.subtract(merchantCheckinSeatOrderTotalCostPrice).subtract(merchantCheckinSeatOrderTotalSupplierProfitPrice);
            ancillaryCostProfitInfo.setExpectedEarningCount(dealPrice(ancillaryUtilMarshaller.convertUSDPrice(expectedEarning, checkinSeatOrder.getCurrency(), orderNo), CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
            ancillaryCostProfitInfo.setExpectedEarningCurrency("USD");
            ancillaryCheckInSeatInfoVO.setCostProfitInfo(ancillaryCostProfitInfo);
            // Journey and passenger sections depend only on orderNo, so every view object of the
            // order gets the same content.
            ancillaryCheckInSeatInfoVO.setJourneyInfoList(ancillaryUtilMarshaller.journeyInfoMarshaller(orderNo));
            ancillaryCheckInSeatInfoVO.setPassengerInfo(ancillaryUtilMarshaller.passengerInfoMarshaller(orderNo));
            ancillaryCheckInSeatInfoVOList.add(ancillaryCheckInSeatInfoVO);
        });
        return ancillaryCheckInSeatInfoVOList;
    }

    /**
     * Returns one view object per non-deleted merchant seat order of the order. The platform seat
     * orders are loaded once, up front, and used only to pick the currency of each item's platform
     * amount.
     */
    @Override
    public List<AncillaryMerchantCheckInSeatInfoVO> getAncillaryMerchantInsuranceInfo(String orderNo) {
        List<AncillaryMerchantCheckInSeatInfoVO> ancillaryMerchantCheckInSeatInfoVOList = new ArrayList<>();
        List<CheckinSeatOrder> checkinSeatOrderList = this.checkInSeatOrderMapper.selectList(new LambdaQueryWrapper<CheckinSeatOrder>()
                .eq(CheckinSeatOrder::getOrderNo, orderNo).eq(CheckinSeatOrder::getLogicalDelete, 0));
        List<MerchantCheckinSeatOrder> merchantCheckinSeatOrderList = this.merchantCheckInSeatOrderMapper.selectList(new LambdaQueryWrapper<MerchantCheckinSeatOrder>()
                .eq(MerchantCheckinSeatOrder::getOrderNo, orderNo).eq(MerchantCheckinSeatOrder::getLogicalDelete, 0));

        merchantCheckinSeatOrderList.forEach(merchantCheckinSeatOrder -> {
            AncillaryMerchantCheckInSeatInfoVO ancillaryMerchantCheckInSeatInfoVO = new AncillaryMerchantCheckInSeatInfoVO();
            ancillaryMerchantCheckInSeatInfoVO.setMerchantOrderNo(merchantCheckinSeatOrder.getMerchantCheckinSeatOrderNo());
            ancillaryMerchantCheckInSeatInfoVO.setCheckInSeatOrderNo(merchantCheckinSeatOrder.getCheckinSeatOrderNo());
            // The status is looked up with the supplier code table here, while the platform view
            // uses the product code table.
            ancillaryMerchantCheckInSeatInfoVO.setStatus(OrderStatusEnum.fromSupplierOrderCode(merchantCheckinSeatOrder.getStatus()).getSupplierOrderMsg());
            // The merchant order's sale price is shown as the total promotion price, rounded with
            // the merchant order's currency rule.
            ancillaryMerchantCheckInSeatInfoVO.setTotalPromotionPrice(dealPrice(merchantCheckinSeatOrder.getSalePrice(), CurrenyCarryEnum.getByCurrey(merchantCheckinSeatOrder.getCurrency())).toPlainString());
            ancillaryMerchantCheckInSeatInfoVO.setCurrency(merchantCheckinSeatOrder.getCurrency());
            ancillaryMerchantCheckInSeatInfoVO.setProvider(merchantCheckinSeatOrder.getProvider());
            ancillaryMerchantCheckInSeatInfoVO.setSupplierId(merchantCheckinSeatOrder.getProviderNo());
            ancillaryMerchantCheckInSeatInfoVO.setCreateTime(AncillaryUtilMarshaller.localDateTimeFormatter(merchantCheckinSeatOrder.getCreateTime()));
            ancillaryMerchantCheckInSeatInfoVO.setPayTime(AncillaryUtilMarshaller.localDateTimeFormatter(merchantCheckinSeatOrder.getPayTime()));
            ancillaryMerchantCheckInSeatInfoVO.setIssueTime(AncillaryUtilMarshaller.localDateTimeFormatter(merchantCheckinSeatOrder.getIssuedTime()));
            ancillaryMerchantCheckInSeatInfoVO.setSearchId(merchantCheckinSeatOrder.getProviderSearchId());

            // Same segment and passenger lookups as the platform view, rebuilt for each merchant
            // order from the same orderNo.
            Map<String, String> segmentNo2CodeMap = new HashMap<>();

            List<OrderFlight> orderFlightList = orderFlightMapper.selectList(new LambdaQueryWrapper<OrderFlight>().eq(OrderFlight::getOrderNo, orderNo));

            orderFlightList.stream().forEach(orderFlight -> {
                List<OrderSegment> orderSegmentList = orderSegmentMapper.selectList(new LambdaQueryWrapper<OrderSegment>().eq(OrderSegment::getFlightId, orderFlight.getFlightId()));
                orderSegmentList.stream().forEach(orderSegment -> {
                    String s = segmentNo2CodeMap.put(orderSegment.getSegmentId(), orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode());
                });
            });

            Map<String, PassengerVOInfo> passengerNo2TypeNameMap = new HashMap<>();
            List<OrderPassenger> passengerList = orderPassengerMapper.selectList(new LambdaQueryWrapper<OrderPassenger>().eq(OrderPassenger::getOrderNo, orderNo));

            passengerList.forEach(passenger -> {
                PassengerVOInfo info = passengerNo2TypeNameMap.put(passenger.getPassengerId(), new PassengerVOInfo(passenger.getPassengerId(), passenger.getLastName() + "/" + passenger.getFirstName(), passenger.getPassengerType()));
            });

            // Platform items of the linked platform seat order, keyed as
            // orderNo-seatOrderNo-passengerNo-segmentNo-itemType-seatType, e.g.
            // "O1-S1-P1-G1-SEAT-WINDOW". Duplicates keep the last item read.
            Map<String, CheckinSeatOrderItem> key2CheckinSeatOrderItemMap = new HashMap<>();

            List<CheckinSeatOrderItem> checkinSeatOrderItemList = this.checkInSeatOrderItemMapper.selectList(
                    new LambdaQueryWrapper<CheckinSeatOrderItem>().eq(CheckinSeatOrderItem::getOrderNo, orderNo).eq(CheckinSeatOrderItem::getLogicalDelete, 0).eq(CheckinSeatOrderItem::getCheckinSeatOrderNo, merchantCheckinSeatOrder.getCheckinSeatOrderNo()));
            checkinSeatOrderItemList.forEach(item -> {
                CheckinSeatOrderItem item1 = key2CheckinSeatOrderItemMap.put(item.getOrderNo() + "-" + item.getCheckinSeatOrderNo() + "-" + item.getPassengerNo() + "-" + item.getSegmentNo() + "-" + item.getCheckinSeatItemType() + "-" + item.getSeatType(), item);
            });

            // Merchant items are matched on two fields: their merchant seat order number must
            // equal the platform seat order number, and their related merchant number must equal
            // this merchant order's number.
            List<MerchantCheckinSeatItem> merchantCheckinSeatItemList = this.merchantCheckInSeatOrderItemMapper.selectList(
                    new LambdaQueryWrapper<MerchantCheckinSeatItem>().eq(MerchantCheckinSeatItem::getOrderNo, orderNo).eq(MerchantCheckinSeatItem::getMerchantCheckinSeatOrderNo, merchantCheckinSeatOrder.getCheckinSeatOrderNo())
                            .eq(MerchantCheckinSeatItem::getMerchantOrderNoRelate, merchantCheckinSeatOrder.getMerchantCheckinSeatOrderNo()).eq(MerchantCheckinSeatItem::getLogicalDelete, 0));

            List<CheckInSeatDetailInfo> merchantCheckinSeatDetailInfoList = merchantCheckinSeatItemList.stream()
                    .map(item -> {
                        // Built like the platform key, with the merchant item's seat order number
                        // in the second position. Because the query above fixed that field to the
                        // platform seat order number, both keys line up for the same passenger,
                        // segment, item type and seat type.
                        String key = item.getOrderNo() + "-" + item.getMerchantCheckinSeatOrderNo() +
                                "-" + item.getPassengerNo() + "-" + item.getSegmentNo() + "-" + item.getCheckinSeatItemType() + "-" + item.getSeatType();
                        CheckInSeatDetailInfo checkInSeatDetailInfo = new CheckInSeatDetailInfo(item, merchantCheckinSeatOrder);
                        PassengerVOInfo passengerVOInfo = passengerNo2TypeNameMap.get(item.getPassengerNo());
                        checkInSeatDetailInfo.setPassengerName(passengerVOInfo != null ? passengerVOInfo.getPassengerName() : item.getPassengerNo());
                        checkInSeatDetailInfo.setDep2arrAirport(segmentNo2CodeMap.get(item.getSegmentNo()));
                        // When no platform item has the same key, get returns null and
                        // getSalePrice throws NullPointerException, ending the whole call.
                        checkInSeatDetailInfo.setOrderAmount(key2CheckinSeatOrderItemMap.get(key).getSalePrice());
                        // Every merchant detail is labelled with the currency of the platform
                        // seat order it belongs to, falling back to the first one. If the order
                        // has no platform seat order, get(0) throws IndexOutOfBoundsException.
                        checkInSeatDetailInfo.setOrderCurrency(checkinSeatOrderList.stream()
                                .filter(seatOrder -> StrUtil.equals(seatOrder.getCheckinSeatOrderNo(), merchantCheckinSeatOrder.getCheckinSeatOrderNo()))
                                .map(CheckinSeatOrder::getCurrency).findFirst().orElse(checkinSeatOrderList.get(0).getCurrency()));
                        return checkInSeatDetailInfo;
                    })
                    .collect(Collectors.toList());

            // Grouped by display name as in the platform view, with the same merging of equal
            // names and unfixed passenger order.
            Map<String, List<CheckInSeatDetailInfo>> collect = merchantCheckinSeatDetailInfoList.stream().collect(Collectors.groupingBy(CheckInSeatDetailInfo::getPassengerName, Collectors.toList()));
            List<AncillaryInfo> ancillaryInfoList = collect.entrySet().stream()
                    .map(entry -> {
                        AncillaryInfo ancillaryInfoNew = new AncillaryInfo();
                        ancillaryInfoNew.setPassengerName(entry.getKey());
                        List<AncillaryDetailInfo> detailInfoList = entry.getValue().stream()
                                .map(detailInfo -> {
                                    AncillaryDetailInfo ancillaryDetailInfo = new AncillaryDetailInfo();
                                    ancillaryDetailInfo.setAncillaryType(detailInfo.getCheckinSeatItemType());
                                    ancillaryDetailInfo.setSegmentNo(detailInfo.getDep2arrAirport());
                                    ancillaryDetailInfo.setAmount(dealPrice(detailInfo.getAmount(), CurrenyCarryEnum.getByCurrey(detailInfo.getCurrency())).toPlainString());
                                    ancillaryDetailInfo.setCurrency(detailInfo.getCurrency());
                                    String seatItemTypeName = detailInfo.getSeatItemTypeName();
                                    String regexSeatType;
                                    if (StringUtils.equals("EXTRA_LEGROOM", seatItemTypeName)) {
                                        regexSeatType = "Adjacent";
                                    } else {
                                        regexSeatType = WordUtils.capitalizeFully(seatItemTypeName);
                                        if (StrUtil.equals(seatItemTypeName, "GORDIAN")) {
                                            regexSeatType = regexSeatType + " " + detailInfo.getSeatDetail();
                                        }
                                    }
                                    ancillaryDetailInfo.setAncillaryDetails(regexSeatType);
                                    // Each detail keeps its own item status, so one passenger can
                                    // show items in different states.
                                    ancillaryDetailInfo.setStatus(detailInfo.getStatus());
                                    // The order amount comes from the matching platform item. It
                                    // is rounded in its platform seat order's currency, not the
                                    // merchant currency.
                                    ancillaryDetailInfo.setOrderAmount(dealPrice(detailInfo.getOrderAmount(), CurrenyCarryEnum.getByCurrey(detailInfo.getOrderCurrency())).toPlainString());
                                    ancillaryDetailInfo.setOrderCurrency(detailInfo.getOrderCurrency());
                                    return ancillaryDetailInfo;
                                }).collect(Collectors.toList());

                        ancillaryInfoNew.setAncillaryTypeList(detailInfoList);
                        return ancillaryInfoNew;
                    })
                    .collect(Collectors.toList());

            // Only the merchant grouping is shown here; this view carries no payment or cost
            // sections.
            logger.info("订单号:{}对应的平台值机选座信息:{}", orderNo, JSONObject.toJSONString(ancillaryInfoList));
            ancillaryMerchantCheckInSeatInfoVO.setAncillaryInfoList(ancillaryInfoList);

            // Journey and passenger sections come from the same order-level marshaller calls as
            // the platform view.
            ancillaryMerchantCheckInSeatInfoVO.setJourneyInfoList(ancillaryUtilMarshaller.journeyInfoMarshaller(orderNo));
            ancillaryMerchantCheckInSeatInfoVO.setPassengerInfo(ancillaryUtilMarshaller.passengerInfoMarshaller(orderNo));
            ancillaryMerchantCheckInSeatInfoVOList.add(ancillaryMerchantCheckInSeatInfoVO);

        });


        return ancillaryMerchantCheckInSeatInfoVOList;
    }

    /**
     * Wraps the order number and trip id in a fulfil request for the booking service and reports
     * only its success flag; any message or data in the result is dropped.
     */
    @Override
    public boolean gordianFulfill(String orderNo, String tripId) {
        GordianOrderFulfillReq gordianOrderFulfillReq = new GordianOrderFulfillReq();
        gordianOrderFulfillReq.setOrderNo(orderNo);
        gordianOrderFulfillReq.setTripId(tripId);

        ReservationResult reservationResult = ancillaryBookingService.gordianFulfill(gordianOrderFulfillReq);
        return reservationResult.isSuccess();
    }


    @Override
    public boolean updateGordianSeat(String supplierOrder, String tripId) {
        // Passes the supplier order and trip id straight to the booking service and returns only
        // whether it succeeded.
        ReservationResult reservationResult = ancillaryBookingService.updateGordianSeat(supplierOrder, tripId);
        return reservationResult.isSuccess();
    }

    @Override
    public GordianGetTripResponse getGordianTripDetails(String tripId) {
        // The trip id is serialised as JSON for the log, so it appears in quotes.
        logger.info("getGordianTripDetails tripId: {}", JSON.toJSONString(tripId));
        ProviderResult<GordianGetTripResponse> tripDetails = gordianSeatSelectorService.getTripDetails(tripId, true);
        // A failed provider call becomes an unchecked exception. The message is built by
        // concatenation, so the "{}" stays literal and the provider's result code message follows
        // it.
        if (tripDetails.isFailure()) {
            throw new RuntimeException("getGordianTripDetails tripId: {}" + tripDetails.getResultCodeMsg());
        }
        return tripDetails.getBusinessObject();
    }

    @Override
    public String getGordianGetSearchId(String tripId) {
        // Every search is sent with the same fixed seat markup and with seat search switched on;
        // the trip id selects what is searched.
        SearchRequest searchRequest = new SearchRequest();
        Integer markUpAmount = 1200;
        Markup seatMarkup = new Markup(markUpAmount, 2, "USD", null, null, null);
        Seat seat = new Seat();
        seat.setSearch(true);
        seat.setMarkup(seatMarkup);
        searchRequest.setSeat(seat);

        SearchResponse searchResponse = gordianSeatSelectorService.startSearch(tripId, searchRequest);
        // Only the search id of the response is returned; any other response content is dropped.
        return searchResponse.getSearchId();
    }


    @Override
    public Boolean switchMerchantOrderStatus(SwitchMerchantOrderStatusReq switchMerchantOrderStatusReq) {
        com.pribedor.flight.reservation.model.req.SwitchMerchantOrderStatusReq switchMerchantOrderStatusReq1 = new com.pribedor.flight.reservation.model.req.SwitchMerchantOrderStatusReq();
        switchMerchantOrderStatusReq1.setOrderNo(switchMerchantOrderStatusReq.getOrderNo());
        switchMerchantOrderStatusReq1.setAncillaryMerchantOrderNo(switchMerchantOrderStatusReq.getAncillaryMerchantOrderNo());
        switchMerchantOrderStatusReq1.setAncillaryProduct(switchMerchantOrderStatusReq.getAncillaryProduct());
        switchMerchantOrderStatusReq1.setStatus(OrderStatusEnum.fromSupplierOrderCode(switchMerchantOrderStatusReq.getStatus()));
        ReservationResult<Boolean> booleanReservationResult = ancillaryBookingService.switchMerchantOrderStatus(switchMerchantOrderStatusReq1);
        return booleanReservationResult.getBusinessObject();
    }
}
