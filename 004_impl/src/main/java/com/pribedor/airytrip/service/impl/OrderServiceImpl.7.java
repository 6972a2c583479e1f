package com.pribedor.airytrip.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.gloryfares.framework.core.log.CommonLogger;
import com.gloryfares.framework.core.log.CommonLoggerFactory;
import com.pribedor.airytrip.dao.order.OrderPassengerMapper;
import com.pribedor.airytrip.dao.order.OrderTicketPriceMapper;
import com.pribedor.airytrip.data.order.OrderBizAir;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.data.order.OrderTicketPrice;
import com.pribedor.airytrip.entity.ancillary.baggage.BaggageOrder;
import com.pribedor.airytrip.order.resp.CostMarkUpProfitDetails;
import com.pribedor.airytrip.order.resp.ProductOrder;
import com.pribedor.airytrip.order.resp.ProfitDetails;
import com.pribedor.airytrip.pojo.markUp.DiscountMarkupPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.DiscountMarkupPolicySumaryInfo;
import com.pribedor.airytrip.service.OrderService;
import com.pribedor.airytrip.util.DealPriceUtil;
import com.pribedor.airytrip.util.GsonUtils;
import com.pribedor.quotation.model.context.enums.CurrenyCarryEnum;
import com.pribedor.quotation.model.offer.OfferPricePolicyDetail;
import com.pribedor.quotation.model.offer.dynamicadjustprice.PriceDetail;
import com.pribedor.quotation.model.productpackage.ProductPackagePriceMarkUp;
import com.pribedor.quotation.model.productpackage.ProductPackageRefundChange;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class OrderServiceImpl implements OrderService {

    private static final Logger log = LoggerFactory.getLogger(OrderServiceImpl.class);

    protected final CommonLogger logger = CommonLoggerFactory.getLogger(getClass());

    @Autowired
    private OrderPassengerMapper orderPassengerMapper;
    @Autowired
    private OrderTicketPriceMapper orderTicketPriceMapper;

    /**
     * Builds the cost, markup and profit breakdown for one order and writes it onto
     * flightOrderOverView. Any exception is logged and swallowed. The overview keeps whatever was
     * set before the failure: markupDiscount and the summary info can be present while
     * profitDetails is missing, because profitDetails is only set as the last step.
     */
    public void setProfitDetails(OrderBizAir orderBizAir, ProductOrder flightOrderOverView, List<BaggageOrder> baggageOrderList) {
        try {
            CostMarkUpProfitDetails costMarkUpProfitDetails = new CostMarkUpProfitDetails();
            List<ProfitDetails> profitDetailsList = new ArrayList<>();
            String priceSpecialRules = orderBizAir.getPriceSpecialRules();
            // A missing rules string parses to null, so the first getString below throws. The
            // method then ends in the catch block before anything is set on the overview.
            JSONObject priceSpecialRuleMap = JSONObject.parseObject(priceSpecialRules);
            // The list always holds exactly these three rows in this order, even for types the
            // order does not contain. Types without data keep empty fields.
            String[] passengerTypes = {"ADT", "CHD", "INF"};
            //初始化
            for (String passengerType : passengerTypes) {
                ProfitDetails profitDetails = new ProfitDetails();
                profitDetails.setPassengerType(passengerType);
                profitDetailsList.add(profitDetails);
            }
            List<OfferPricePolicyDetail> metaList = parsePolicyDetails(priceSpecialRuleMap.getString("META"));
            Map<String, OfferPricePolicyDetail> metaMap = convertListToMap(metaList);
            List<OfferPricePolicyDetail> paymentList = parsePolicyDetails(priceSpecialRuleMap.getString("PAYMENT"));
            Map<String, OfferPricePolicyDetail> paymentMap = convertListToMap(paymentList);
            List<OfferPricePolicyDetail> flight = parsePolicyDetails(priceSpecialRuleMap.getString("FLIGHT"));
            Map<String, OfferPricePolicyDetail> flightMap = convertListToMap(flight);
            List<OfferPricePolicyDetail> autoPrice = parsePolicyDetails(priceSpecialRuleMap.getString("FlightAutoAdjustPrice"));
            Map<String, OfferPricePolicyDetail> autoPriceMap = convertListToMap(autoPrice);
            ProductPackagePriceMarkUp packagePriceMarkUp = GsonUtils.fromJson(priceSpecialRuleMap.getString("PackageLevelMarkup"), ProductPackagePriceMarkUp.class);
            ProductPackageRefundChange productPackageRefundChange = GsonUtils.fromJson(priceSpecialRuleMap.getString("RefundChange"), ProductPackageRefundChange.class);
            //DynamicAdjustPrice
            String dynamicAdjustPriceS = priceSpecialRuleMap.getString("DynamicAdjustPrice");
            List<PriceDetail> priceDetails = null;
            // When DynamicAdjustPrice is blank, priceDetails stays null. The summary fees, the
            // summed markupDiscount and the dynamic part of the markup total are then all skipped.
            if (StringUtils.isNotBlank(dynamicAdjustPriceS)) {
                priceDetails = JSON.parseArray(dynamicAdjustPriceS, PriceDetail.class);
            }
            //markupPriceChange
            List<OfferPricePolicyDetail> markupPriceChange = parsePolicyDetails(priceSpecialRuleMap.getString("markupPriceChange"));
            Map<String, OfferPricePolicyDetail> markupPriceChangeMap = convertListToMap(markupPriceChange);
            //SPLIT
            List<OfferPricePolicyDetail> splitList = parsePolicyDetails(priceSpecialRuleMap.getString("SPLIT"));
            Map<String, OfferPricePolicyDetail> splitMap = convertListToMap(splitList);
            //markupDiscount的总费用信息
            String priceDetailTotal = priceSpecialRuleMap.getString("AdjustPriceTotalDetail");
            DiscountMarkupPolicyInfo dynamicAdjustPriceInfo = JSON.parseObject(priceSpecialRuleMap.getString("dynamicAdjustPriceInfo"), DiscountMarkupPolicyInfo.class);
            // This is set before any later step that could fail, so it stays on the overview even
            // if the breakdown below is lost.
            flightOrderOverView.setMarkupDiscount(dynamicAdjustPriceInfo);
            DiscountMarkupPolicySumaryInfo discountMarkupPolicySumaryInfo = new DiscountMarkupPolicySumaryInfo();
            // An empty id stands for "no dynamic adjust policy".
            discountMarkupPolicySumaryInfo.setMarkUpDiscountId(Objects.nonNull(dynamicAdjustPriceInfo) ? dynamicAdjustPriceInfo.getPolicyId() : "");
            String orderExchangeRate = orderBizAir.getOrderExchangeRate();
            JSONObject rateJson = JSON.parseObject(orderExchangeRate);
            // The rate key is the search currency followed by "-USD", for example "EUR-USD". It is
            // only read when priceDetails is non-null. A missing key then makes the conversions
            // below throw.
            JSONObject search2USD = rateJson.getJSONObject(orderBizAir.getSearchCurrency() + "-USD");
            List<OrderTicketPrice> orderTicketPriceList = orderTicketPriceMapper.selectList(new LambdaQueryWrapper<OrderTicketPrice>()
                    .eq(OrderTicketPrice::getOrderNo, orderBizAir.getOrderNo()));

            // Two ticket rows with the same passengerId make toMap throw, and the catch block
            // below swallows it. In that case no profit details are written for the order.
            Map<String, OrderTicketPrice> ticketMap = orderTicketPriceList.stream()
                    .collect(Collectors.toMap(OrderTicketPrice::getPassengerId, ticket -> ticket));
            log.info("setProfitDetails方法,orderNo:{},ticketMap:{}", orderBizAir.getOrderNo(), JSON.toJSONString(ticketMap));
            //ticketMap转换, 根据passengerId 从orderPassengerMapper表查询到passengerType， 然后用passengerType作为key，OrderTicketPrice作为value
            Map<String, OrderTicketPrice> ticketMapByPassengerType = new HashMap<>();
            // Several passengers can share one type. Each later put overwrites the earlier one, so
            // each type keeps a single ticket, chosen by HashMap iteration order. Passengers with
            // no OrderPassenger row are skipped, so their type may end up with no ticket at all.
            for (Map.Entry<String, OrderTicketPrice> entry : ticketMap.entrySet()) {
                String passengerId = entry.getKey();
                OrderPassenger orderPassenger = orderPassengerMapper.selectOne(new LambdaQueryWrapper<OrderPassenger>()
                        .eq(OrderPassenger::getPassengerId, passengerId));
                //判空
                if (Objects.nonNull(orderPassenger)) {
                    ticketMapByPassengerType.put(orderPassenger.getPassengerType(), entry.getValue());
                }

            }
            log.info("setProfitDetails方法,orderNo:{},转换后的ticketMapByPassengerType:{}", orderBizAir.getOrderNo(), JSON.toJSONString(ticketMapByPassengerType));
            // 设置动态调价明细
            if (Objects.nonNull(priceDetails)) {
                // Dynamic price types 1 to 9 each fill one summary field. Only the first entry of
                // each type is used. The price is converted with the search-to-USD rate and
                // rounded under the USD carry rule. For example, 10 × 1.08 = 10.80 before
                // rounding, and then "USD" is appended.
                if (priceDetails.stream().anyMatch(priceDetail -> priceDetail.getType() == 1)) {
                    BigDecimal price = priceDetails.stream()
                            .filter(priceDetail -> priceDetail.getType() == 1)
                            .findFirst().get().getPrice();
                    discountMarkupPolicySumaryInfo.setCheckedBaggage(DealPriceUtil.dealPrice(price.multiply(search2USD.getBigDecimal("exChangeRate")), CurrenyCarryEnum.getByCurrey("USD")).toPlainString() + "USD");
                }
                if (priceDetails.stream().anyMatch(priceDetail -> priceDetail.getType() == 2)) {
                    BigDecimal price = priceDetails.stream()
                            .filter(priceDetail -> priceDetail.getType() == 2)
                            .findFirst().get().getPrice();
                    discountMarkupPolicySumaryInfo.setBrb(DealPriceUtil.dealPrice(price.multiply(search2USD.getBigDecimal("exChangeRate")), CurrenyCarryEnum.getByCurrey("USD")).toPlainString() + "USD");
                }
                if (priceDetails.stream().anyMatch(priceDetail -> priceDetail.getType() == 3)) {
                    BigDecimal price = priceDetails.stream()
                            .filter(priceDetail -> priceDetail.getType() == 3)
                            .findFirst().get().getPrice();
                    discountMarkupPolicySumaryInfo.setRp(DealPriceUtil.dealPrice(price.multiply(search2USD.getBigDecimal("exChangeRate")), CurrenyCarryEnum.getByCurrey("USD")).toPlainString() + "USD");
                }
                if (priceDetails.stream().anyMatch(priceDetail -> priceDetail.getType() == 4)) {
                    BigDecimal price = priceDetails.stream()
                            .filter(priceDetail -> priceDetail.getType() == 4)
                            .findFirst().get().getPrice();
                    discountMarkupPolicySumaryInfo.setServicePackage(DealPriceUtil.dealPrice(price.multiply(search2USD.getBigDecimal("exChangeRate")), CurrenyCarryEnum.getByCurrey("USD")).toPlainString() + "USD");
                }
                if (priceDetails.stream().anyMatch(priceDetail -> priceDetail.getType() == 5)) {
                    BigDecimal price = priceDetails.stream()
                            .filter(priceDetail -> priceDetail.getType() == 5)
                            .findFirst().get().getPrice();
                    discountMarkupPolicySumaryInfo.setCheckIn(DealPriceUtil.dealPrice(price.multiply(search2USD.getBigDecimal("exChangeRate")), CurrenyCarryEnum.getByCurrey("USD")).toPlainString() + "USD");
                }
                if (priceDetails.stream().anyMatch(priceDetail -> priceDetail.getType() == 6)) {
                    BigDecimal price = priceDetails.stream()
                            .filter(priceDetail -> priceDetail.getType() == 6)
                            .findFirst().get().getPrice();
                    discountMarkupPolicySumaryInfo.setSeatSelection(DealPriceUtil.dealPrice(price.multiply(search2USD.getBigDecimal("exChangeRate")), CurrenyCarryEnum.getByCurrey("USD")).toPlainString() + "USD");
                }
                if (priceDetails.stream().anyMatch(priceDetail -> priceDetail.getType() == 7)) {
                    BigDecimal price = priceDetails.stream()
                            .filter(priceDetail -> priceDetail.getType() == 7)
                            .findFirst().get().getPrice();
                    discountMarkupPolicySumaryInfo.setFlexibleService(DealPriceUtil.dealPrice(price.multiply(search2USD.getBigDecimal("exChangeRate")), CurrenyCarryEnum.getByCurrey("USD")).toPlainString() + "USD");
                }
                if (priceDetails.stream().anyMatch(priceDetail -> priceDetail.getType() == 8)) {
                    BigDecimal price = priceDetails.stream()
                            .filter(priceDetail -> priceDetail.getType() == 8)
                            .findFirst().get().getPrice();
                    discountMarkupPolicySumaryInfo.setKoala(DealPriceUtil.dealPrice(price.multiply(search2USD.getBigDecimal("exChangeRate")), CurrenyCarryEnum.getByCurrey("USD")).toPlainString() + "USD");
                }
                if (priceDetails.stream().anyMatch(priceDetail -> priceDetail.getType() == 9)) {
                    BigDecimal price = priceDetails.stream()
                            .filter(priceDetail -> priceDetail.getType() == 9)
                            .findFirst().get().getPrice();
                    discountMarkupPolicySumaryInfo.setAirHelp(DealPriceUtil.dealPrice(price.multiply(search2USD.getBigDecimal("exChangeRate")), CurrenyCarryEnum.getByCurrey("USD")).toPlainString() + "USD");
                }
            }

            // The summary is attached here, before the profit rows are built, so a later failure
            // still leaves it in place.
            flightOrderOverView.setDiscountMarkupPolicySumaryInfo(discountMarkupPolicySumaryInfo);


            for (ProfitDetails profitDetails : profitDetailsList) {

                if (ticketMapByPassengerType.containsKey(profitDetails.getPassengerType())) {
                    OrderTicketPrice orderTicketPrice = ticketMapByPassengerType.get(profitDetails.getPassengerType());
                    // The auto price chasing value is only shown when the type has a ticket and
                    // that ticket carries a non-null value.
                    Double autoPriceChasing = orderTicketPrice.getAutoPriceChasing();
                    if (Objects.nonNull(autoPriceChasing)) {
                        profitDetails.setAutoPriceChasing(autoPriceChasing + orderTicketPrice.getCostCurrency());
                    }
                }

                if (Objects.nonNull(autoPriceMap) && autoPriceMap.containsKey(profitDetails.getPassengerType())) {
                    BigDecimal addPrice = autoPriceMap.get(profitDetails.getPassengerType()).getAddPrice();
                    String currency = autoPriceMap.get(profitDetails.getPassengerType()).getCurrency();
                    profitDetails.setMarkupAutoPrice(DealPriceUtil.dealPrice(addPrice, CurrenyCarryEnum.getByCurrey(currency)) + currency);
                }

                // This is the sum of every dynamic price entry, whatever its type, and it is the
                // same for all passenger types. It is labelled with the first entry's currency, so
                // all entries are expected to share one currency. For example, entries of 5 and 3
                // give "8" plus that currency before dealPrice rounding.
                if (!CollectionUtils.isEmpty(priceDetails)) {
                    BigDecimal addPrice = priceDetails.stream().filter(priceDetail -> priceDetail.getPrice() != null)
                            .map(PriceDetail::getPrice)
                            .reduce(BigDecimal.ZERO, BigDecimal::add);
                    String currency = priceDetails.get(0).getCurrency();
                    profitDetails.setMarkupDiscount(DealPriceUtil.dealPrice(addPrice, CurrenyCarryEnum.getByCurrey(currency)) + currency);
                }
                // This must run after the sum above. When AdjustPriceTotalDetail has an entry for
                // this passenger type, it replaces the summed markupDiscount. Types without an
                // entry keep the sum.
                if (StringUtils.isNotBlank(priceDetailTotal)) {
                    JSONObject priceDetailTotalJson = JSON.parseObject(priceDetailTotal);
                    JSONObject jsonObject = priceDetailTotalJson.getJSONObject(profitDetails.getPassengerType());
                    if (null != jsonObject) {
                        profitDetails.setMarkupDiscount(DealPriceUtil.dealPrice(jsonObject.getBigDecimal("price"), CurrenyCarryEnum.getByCurrey(jsonObject.getString("currency")))
                                + jsonObject.getString("currency"));
                    }
                }

                if (Objects.nonNull(metaMap) && metaMap.containsKey(profitDetails.getPassengerType())) {
                    BigDecimal addPrice = metaMap.get(profitDetails.getPassengerType()).getAddPrice();
                    String currency = metaMap.get(profitDetails.getPassengerType()).getCurrency();
                    profitDetails.setMarkupMeta(DealPriceUtil.dealPrice(addPrice, CurrenyCarryEnum.getByCurrey(currency)) + currency);
                }

                if (Objects.nonNull(paymentMap) && paymentMap.containsKey(profitDetails.getPassengerType())) {
                    BigDecimal addPrice = paymentMap.get(profitDetails.getPassengerType()).getAddPrice();
                    String currency = paymentMap.get(profitDetails.getPassengerType()).getCurrency();
                    profitDetails.setMarkupPaymentGateway(DealPriceUtil.dealPrice(addPrice, CurrenyCarryEnum.getByCurrey(currency)) + currency);
                }
                if (Objects.nonNull(flightMap) && flightMap.containsKey(profitDetails.getPassengerType())) {
                    BigDecimal addPrice = flightMap.get(profitDetails.getPassengerType()).getAddPrice();
                    String currency = flightMap.get(profitDetails.getPassengerType()).getCurrency();
                    profitDetails.setMarkupFlight(DealPriceUtil.dealPrice(addPrice, CurrenyCarryEnum.getByCurrey(currency)) + currency);
                }

                if (Objects.nonNull(markupPriceChangeMap) && markupPriceChangeMap.containsKey(profitDetails.getPassengerType())) {
                    BigDecimal addPrice = markupPriceChangeMap.get(profitDetails.getPassengerType()).getAddPrice();
                    String currency = markupPriceChangeMap.get(profitDetails.getPassengerType()).getCurrency();
                    profitDetails.setMarkupPriceChange(DealPriceUtil.dealPrice(addPrice, CurrenyCarryEnum.getByCurrey(currency)) + currency);
                }

                if (Objects.nonNull(splitMap) && splitMap.containsKey(profitDetails.getPassengerType())) {
                    BigDecimal addPrice = splitMap.get(profitDetails.getPassengerType()).getAddPrice();
                    String currency = splitMap.get(profitDetails.getPassengerType()).getCurrency();
                    profitDetails.setMarkupSplicing(DealPriceUtil.dealPrice(addPrice, CurrenyCarryEnum.getByCurrey(currency)) + currency);
                }

                // Package and refund/change markups carry a separate price per passenger type.
                // Each type reads its own package price.
                if ("ADT".equals(profitDetails.getPassengerType())) {
                    if (Objects.nonNull(packagePriceMarkUp)) {
                        BigDecimal adtPrice = packagePriceMarkUp.getAdtPrice();
                        String currency = packagePriceMarkUp.getCurrency();
                        profitDetails.setProductPackaging(DealPriceUtil.dealPrice(adtPrice, CurrenyCarryEnum.getByCurrey(currency)) + currency);
                    }
                    if (Objects.nonNull(productPackageRefundChange)) {
                        BigDecimal adtPrice = productPackageRefundChange.getAdtPrice();
                        String currency = productPackageRefundChange.getCurrency();
                        profitDetails.setMarkupFlexRe(DealPriceUtil.dealPrice(adtPrice, CurrenyCarryEnum.getByCurrey(currency)) + currency);
                    }
                } else if ("CHD".equals(profitDetails.getPassengerType())) {
                    if (Objects.nonNull(packagePriceMarkUp)) {
                        BigDecimal chdPrice = packagePriceMarkUp.getChdPrice();
                        String currency = packagePriceMarkUp.getCurrency();
                        profitDetails.setProductPackaging(DealPriceUtil.dealPrice(chdPrice, CurrenyCarryEnum.getByCurrey(currency)) + currency);
                    }
                    // A child gets the refund/change markup only when applyCHD is set, and it is
                    // charged at the adult price. Infants never get markupFlexRe.
                    if (Objects.nonNull(productPackageRefundChange) && productPackageRefundChange.isApplyCHD()) {
                        BigDecimal adtPrice = productPackageRefundChange.getAdtPrice();
                        String currency = productPackageRefundChange.getCurrency();
                        profitDetails.setMarkupFlexRe(DealPriceUtil.dealPrice(adtPrice, CurrenyCarryEnum.getByCurrey(currency)) + currency);
                    }
                } else if ("INF".equals(profitDetails.getPassengerType())) {
                    if (Objects.nonNull(packagePriceMarkUp)) {
                        BigDecimal infPrice = packagePriceMarkUp.getInfPrice();
                        String currency = packagePriceMarkUp.getCurrency();
                        profitDetails.setProductPackaging(DealPriceUtil.dealPrice(infPrice, CurrenyCarryEnum.getByCurrey(currency)) + currency);
                    }
                }
            }

            //设置总利润详情
            List<com.pribedor.airytrip.order.resp.OfferDetailInfo> offerDetailInfoList = flightOrderOverView.getOfferDetail().getOfferDetailInfo();
            Map<String, com.pribedor.airytrip.order.resp.OfferDetailInfo> offerDetailInfoMap = new HashMap<>();
            //转换按passengerType归类的列表为Map
            if (Objects.nonNull(offerDetailInfoList)) {
                offerDetailInfoMap = offerDetailInfoList.stream()
                        .collect(Collectors.toMap(
                                com.pribedor.airytrip.order.resp.OfferDetailInfo::getPassengerType,
                                Function.identity(),
                                (existingValue, newValue) -> existingValue
                        ));
            }

            // This total is in the search currency, and it is converted with SearchToUSDRate
            // further down. It leaves out the auto-price and markupPriceChange maps, which only
            // appear in the per-type rows. It is also unaffected by the AdjustPriceTotalDetail
            // override.
            BigDecimal markUpTotal = BigDecimal.ZERO;
            for (Map.Entry<String, com.pribedor.airytrip.order.resp.OfferDetailInfo> entry : offerDetailInfoMap.entrySet()) {
                String passengerType = entry.getKey();
                com.pribedor.airytrip.order.resp.OfferDetailInfo value = entry.getValue();
                // count must be non-null whenever any markup applies to this type. Unboxing a null
                // count for new BigDecimal throws, and the whole breakdown is then lost to the
                // catch block.
                Integer count = value.getCount();
                if (Objects.nonNull(metaMap) && metaMap.containsKey(passengerType)) {
                    BigDecimal addPrice = metaMap.get(passengerType).getAddPrice();
                    markUpTotal = markUpTotal.add(addPrice.multiply(new BigDecimal(count)));
                }

                if (Objects.nonNull(paymentMap) && paymentMap.containsKey(passengerType)) {
                    BigDecimal addPrice = paymentMap.get(passengerType).getAddPrice();
                    markUpTotal = markUpTotal.add(addPrice.multiply(new BigDecimal(count)));
                }

                if (Objects.nonNull(flightMap) && flightMap.containsKey(passengerType)) {
                    BigDecimal addPrice = flightMap.get(passengerType).getAddPrice();
                    markUpTotal = markUpTotal.add(addPrice.multiply(new BigDecimal(count)));
                }

                if (Objects.nonNull(splitMap) && splitMap.containsKey(passengerType)) {
                    BigDecimal addPrice = splitMap.get(passengerType).getAddPrice();
                    markUpTotal = markUpTotal.add(addPrice.multiply(new BigDecimal(count)));
                }

                // The package price for each type present must be non-null. A null price throws
                // when it is multiplied.
                if (Objects.nonNull(packagePriceMarkUp)) {
                    if ("ADT".equals(passengerType)) {
                        markUpTotal = markUpTotal.add(packagePriceMarkUp.getAdtPrice().multiply(new BigDecimal(count)));
                    }
                    if ("CHD".equals(passengerType)) {
                        markUpTotal = markUpTotal.add(packagePriceMarkUp.getChdPrice().multiply(new BigDecimal(count)));
                    }
                    if ("INF".equals(passengerType)) {
                        markUpTotal = markUpTotal.add(packagePriceMarkUp.getInfPrice().multiply(new BigDecimal(count)));
                    }
                }

                if (Objects.nonNull(productPackageRefundChange)) {
                    if ("ADT".equals(passengerType)) {
                        markUpTotal = markUpTotal.add(productPackageRefundChange.getAdtPrice().multiply(new BigDecimal(count)));
                    }
                    if ("CHD".equals(passengerType)) {
                        // This matches the per-type rows: a child is charged the adult
                        // refund/change price only under applyCHD, and infants add nothing here.
                        if (productPackageRefundChange.isApplyCHD()) {
                            markUpTotal = markUpTotal.add(productPackageRefundChange.getAdtPrice().multiply(new BigDecimal(count)));
                        }
                    }
                }

                // The summed dynamic price is added once per passenger in every type group. For
                // example, a sum of 5 with 2 ADT and 1 CHD adds 5×2 + 5×1 = 15.
                if (!CollectionUtils.isEmpty(priceDetails)) {
                    BigDecimal addPrice = priceDetails.stream()
                            .filter(priceDetail -> priceDetail.getPrice() != null)
                            .map(PriceDetail::getPrice)
                            .reduce(BigDecimal.ZERO, BigDecimal::add);
                    markUpTotal = markUpTotal.add(addPrice.multiply(new BigDecimal(count)));
                }
            }
            costMarkUpProfitDetails.setProfitDetails(profitDetailsList);


            // This rate comes from orderDetailRate, not from the orderExchangeRate used for the
            // summary fees. If that JSON or its SearchToUSDRate is absent, the markup total stays
            // zero instead of failing.
            String orderDetailRate = orderBizAir.getOrderDetailRate();
            JSONObject jsonObject = JSONObject.parseObject(orderDetailRate);
            BigDecimal markUpTotalToUsd = BigDecimal.ZERO;
            if (jsonObject != null) {
                BigDecimal searchToUSDRate = getBigDecimalFromJson(jsonObject, "SearchToUSDRate");
                if (searchToUSDRate != null) {
                    markUpTotalToUsd = markUpTotal.multiply(searchToUSDRate);
                }
            }
            BigDecimal baggagePrice = BigDecimal.ZERO;
            // baggageOrderList and each total promotion price must be non-null. Baggage stays in
            // the search currency and is not converted.
            for (BaggageOrder baggageOrder : baggageOrderList) {
                baggagePrice = baggagePrice.add(baggageOrder.getTotalPromotionPrice());
            }
            costMarkUpProfitDetails.setBaggage(DealPriceUtil.dealPrice(baggagePrice, CurrenyCarryEnum.getByCurrey(orderBizAir.getSearchCurrency())).toPlainString());
            costMarkUpProfitDetails.setMarkupTotal(DealPriceUtil.dealPrice(markUpTotalToUsd, CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
            costMarkUpProfitDetails.setFlight(DealPriceUtil.dealPrice(orderBizAir.getCostPrice(), CurrenyCarryEnum.getByCurrey(orderBizAir.getCostCurrency())).toPlainString());
            // A null supplier difference is shown as zero.
            BigDecimal costSupplierDifferenceValue = orderBizAir.getCostSupplierDifferenceValue() == null ? new BigDecimal(0) : orderBizAir.getCostSupplierDifferenceValue();
            String flightPriceChange = DealPriceUtil.dealPrice(costSupplierDifferenceValue, CurrenyCarryEnum.getByCurrey(orderBizAir.getCostCurrency())).toPlainString();
            costMarkUpProfitDetails.setFlightPriceChange(flightPriceChange);
            List<ProfitDetails> profitDetails = costMarkUpProfitDetails.getProfitDetails();
            // The same order-level totals are copied onto all three rows. Each gets its own
            // currency suffix: USD for the markup total and expected earning, the search currency
            // for baggage, and the cost currency for the flight amounts.
            for (ProfitDetails profitDetail : profitDetails) {
                profitDetail.setMarkupTotal(costMarkUpProfitDetails.getMarkupTotal() + "USD");
                profitDetail.setBaggage(costMarkUpProfitDetails.getBaggage() + orderBizAir.getSearchCurrency());
                profitDetail.setFlight(costMarkUpProfitDetails.getFlight() + orderBizAir.getCostCurrency());
                // The expected profit is appended unrounded, unlike the other amounts, which pass
                // through dealPrice.
                profitDetail.setExpectedEarning(orderBizAir.getExpectProfit() + "USD");
                profitDetail.setFlightPriceChange(costMarkUpProfitDetails.getFlightPriceChange() + orderBizAir.getCostCurrency());
            }
            // This is only reached when every step above succeeded.
            flightOrderOverView.setProfitDetails(costMarkUpProfitDetails);
        } catch (Exception e) {
            logger.error(orderBizAir.getOrderNo() + " setProfitDetails error result:", e);
        }
    }
}
