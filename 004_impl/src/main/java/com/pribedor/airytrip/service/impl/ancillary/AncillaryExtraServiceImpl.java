/*
 * Builds read-only views of the ancillary extra orders attached to a flight order: one view per
 * platform extra order and one per merchant extra order. Rows are read through the MyBatis-Plus
 * mappers and filtered to logicalDelete 0. Both methods follow the same path: load the order rows,
 * load the order's passengers into a map keyed by passengerId, load the items, resolve each item's
 * passenger name, group the items by that name, and format the prices for each currency. The
 * platform view also lists per-item cost and mark-up and computes an expected earning in USD
 * through AncillaryUtilMarshaller, while the merchant view carries supplier data and policy
 * numbers. Journey and passenger sections come from AncillaryUtilMarshaller for the whole order
 * number, so every view of one order gets the same ones.
 */
package com.pribedor.airytrip.service.impl.ancillary;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.pribedor.airytrip.dao.ancillary.extra.ExtraOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.extra.ExtraOrderMapper;
import com.pribedor.airytrip.dao.ancillary.extra.MerchantExtraItemMapper;
import com.pribedor.airytrip.dao.ancillary.extra.MerchantExtraOrderMapper;
import com.pribedor.airytrip.dao.order.OrderPassengerMapper;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.entity.ancillary.extra.ExtraOrder;
import com.pribedor.airytrip.entity.ancillary.extra.ExtraOrderItem;
import com.pribedor.airytrip.entity.ancillary.extra.MerchantExtraItem;
import com.pribedor.airytrip.entity.ancillary.extra.MerchantExtraOrder;
import com.pribedor.airytrip.service.ancillary.AncillaryExtraService;
import com.pribedor.airytrip.util.DealPriceUtil;
import com.pribedor.airytrip.vo.ancillary.PassengerVOInfo;
import com.pribedor.airytrip.vo.ancillary.ancillaryInfo.AncillaryDetailInfo;
import com.pribedor.airytrip.vo.ancillary.ancillaryInfo.AncillaryInfo;
import com.pribedor.airytrip.vo.ancillary.baggage.AncillaryCostMarkUpInfo;
import com.pribedor.airytrip.vo.ancillary.costProfitInfo.AncillaryCostProfitInfo;
import com.pribedor.airytrip.vo.ancillary.extra.AncillaryExtraInfoVO;
import com.pribedor.airytrip.vo.ancillary.extra.ExtraDetailInfo;
import com.pribedor.airytrip.vo.ancillary.extra.merchant.AncillaryMerchantExtraInfoVO;
import com.pribedor.flight.reservation.model.enums.OrderStatusEnum;
import com.pribedor.quotation.model.context.enums.CurrenyCarryEnum;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AncillaryExtraServiceImpl implements AncillaryExtraService {
    private final Logger logger = LoggerFactory.getLogger(AncillaryExtraServiceImpl.class);

    @Autowired
    private ExtraOrderMapper extraOrderMapper;

    @Autowired
    private ExtraOrderItemMapper extraOrderItemMapper;

    @Autowired
    private MerchantExtraOrderMapper merchantExtraOrderMapper;

    @Autowired
    private MerchantExtraItemMapper merchantExtraItemMapper;

    /**
     * Shared helper used here for USD conversion and for the journey and passenger sections; its
     * date formatter is called statically.
     */
    @Autowired
    private AncillaryUtilMarshaller ancillaryUtilMarshaller;
    @Autowired
    private OrderPassengerMapper orderPassengerMapper;

    /**
     * Matches one ASCII digit; with replaceAll it strips every digit from an item type, so "ABC12"
     * becomes "ABC".
     */
    private static final String REGEX_REMOVE_NUMBERS = "[0-9]";

    /**
     * 获取平台 额外服务基础采购信息
     */
    @Override
    public List<AncillaryExtraInfoVO> getAncillaryExtraInfo(String orderNo) {
        // Result list, one entry per non-deleted platform extra order, in the order the mapper
        // returns them; an order with no extra orders yields an empty list.
        List<AncillaryExtraInfoVO> ancillaryInsuranceInfoVOList = new ArrayList<>();
        List<ExtraOrder> extraOrderList = extraOrderMapper.selectList(new LambdaQueryWrapper<ExtraOrder>()
                .eq(ExtraOrder::getOrderNo, orderNo)
                .eq(ExtraOrder::getLogicalDelete, 0));

        extraOrderList.stream().forEach(extraOrder -> {
            AncillaryExtraInfoVO ancillaryExtraInfoVO = new AncillaryExtraInfoVO();
            ancillaryExtraInfoVO.setExtraOrderNo(extraOrder.getExtraOrderNo());
            ancillaryExtraInfoVO.setExtraProductType(extraOrder.getProductType());
            // The stored status code is turned into its display message through the product-order
            // codes of OrderStatusEnum.
            ancillaryExtraInfoVO.setStatus(OrderStatusEnum.fromProductOrderCode(extraOrder.getStatus()).getProductOrderMsg());
            // The sale total is rounded by DealPriceUtil using the carry rule of the order's
            // currency, and toPlainString keeps the text free of exponent notation such as 1E+2.
            ancillaryExtraInfoVO.setTotalPromotionPrice(DealPriceUtil.dealPrice(extraOrder.getTotalSalePrice(), CurrenyCarryEnum.getByCurrey(extraOrder.getCurrency())).toPlainString());
            ancillaryExtraInfoVO.setCurrency(extraOrder.getCurrency());

            ancillaryExtraInfoVO.setCreateTime(AncillaryUtilMarshaller.localDateTimeFormatter(extraOrder.getCreateTime()));
            ancillaryExtraInfoVO.setPayTime(AncillaryUtilMarshaller.localDateTimeFormatter(extraOrder.getPayTime()));
            ancillaryExtraInfoVO.setIssueTime(AncillaryUtilMarshaller.localDateTimeFormatter(extraOrder.getIssuedTime()));
            ancillaryExtraInfoVO.setChannel(extraOrder.getChannel());

            // The passenger query runs again for every extra order of the same orderNo. The map is
            // keyed by passengerId, so a duplicate passengerId keeps the last row read. Names are
            // built as last name, slash, first name, for example DOE/JOHN.
            Map<String, PassengerVOInfo> passengerNo2TypeNameMap = new HashMap<>();
            List<OrderPassenger> passengerList = orderPassengerMapper.selectList(new LambdaQueryWrapper<OrderPassenger>().eq(OrderPassenger::getOrderNo, orderNo));
            // An empty passenger list is only logged and processing continues. Every item with a
            // passengerNo then falls back to the raw number for its name and to an empty string
            // for its passenger type.
            if (passengerList.isEmpty()) {
                logger.error("订单号:{}对应的乘客信息为空", orderNo);
            }
            logger.info("订单号:{}对应的乘客信息:{}", orderNo, passengerList);
            passengerList.forEach(passenger -> {
                PassengerVOInfo info = passengerNo2TypeNameMap.put(passenger.getPassengerId(), new PassengerVOInfo(passenger.getPassengerId(),
                        passenger.getLastName() + "/" + passenger.getFirstName(), passenger.getPassengerType()));
            });
            logger.info("订单号:{}对应的乘客Map信息:{}", orderNo, passengerNo2TypeNameMap);

            //额外服务信息
            List<ExtraOrderItem> extraOrderItemList = extraOrderItemMapper.selectList(new LambdaQueryWrapper<ExtraOrderItem>()
                    .eq(ExtraOrderItem::getOrderNo, orderNo)
                    .eq(ExtraOrderItem::getExtraOrderNo, extraOrder.getExtraOrderNo())
                    .eq(ExtraOrderItem::getLogicalDelete, 0));
            Map<String, MerchantExtraItem> passengerNo2MerchantExtraItemMap = new HashMap<>();
            List<MerchantExtraItem> merchantExtraItemList = merchantExtraItemMapper.selectList(new LambdaQueryWrapper<MerchantExtraItem>()
                    .eq(MerchantExtraItem::getOrderNo, orderNo)
                    .eq(MerchantExtraItem::getMerchantExtraOrderNo, extraOrder.getExtraOrderNo())
                    .eq(MerchantExtraItem::getLogicalDelete, 0));

            merchantExtraItemList.forEach(merchantExtraItem -> {
                MerchantExtraItem item = passengerNo2MerchantExtraItemMap.put(merchantExtraItem.getPassengerNo()+ merchantExtraItem.getExtraType(), merchantExtraItem);
            });

            List<ExtraDetailInfo> extraDetailInfoList = extraOrderItemList.stream()
                    .map(item -> {
                        // ExtraDetailInfo takes its fields from the item and the extra order; only
                        // the passenger name is decided here, and a blank passengerNo marks an
                        // order-wide item labelled ALL.
                        ExtraDetailInfo extraDetailInfo = new ExtraDetailInfo(item, extraOrder);
                        if (StrUtil.isNotBlank(item.getPassengerNo())) {
                            // A passengerNo that matches no passengerId of this order's passengers
                            // is shown as the passengerNo itself.
                            PassengerVOInfo passengerVOInfo = passengerNo2TypeNameMap.get(item.getPassengerNo());
                            extraDetailInfo.setPassengerName(passengerVOInfo != null ? passengerVOInfo.getPassengerName() : item.getPassengerNo());
                        } else {
                            extraDetailInfo.setPassengerName("ALL");
                        }
                        return extraDetailInfo;
                    })
                    .collect(Collectors.toList());

            // groupingBy collects into a HashMap, so the order of passenger groups in the output
            // is not defined, while items inside one group keep the query order. Items sharing a
            // displayed name, including every ALL item, land in one group.
            Map<String, List<ExtraDetailInfo>> collect = extraDetailInfoList.stream().collect(Collectors.groupingBy(ExtraDetailInfo::getPassengerName, Collectors.toList()));
            List<AncillaryInfo> ancillaryInfoList = collect.entrySet().stream().map(entry -> {
                AncillaryInfo ancillaryInfoNew = new AncillaryInfo();
                ancillaryInfoNew.setPassengerName(entry.getKey());
                List<AncillaryDetailInfo> detailInfoList = entry.getValue().stream().map(detailInfo -> {
                    AncillaryDetailInfo ancillaryDetailInfo = new AncillaryDetailInfo();
                    ancillaryDetailInfo.setAncillaryType(detailInfo.getExtraItemType());
                    ancillaryDetailInfo.setSegmentNo(detailInfo.getSegmentNo());
                    // Detail amounts are rounded with each item's own currency, which may differ
                    // from the order currency used for the cost lines below.
                    ancillaryDetailInfo.setAmount(DealPriceUtil.dealPrice(detailInfo.getAmount(), CurrenyCarryEnum.getByCurrey(detailInfo.getCurrency())).toPlainString());
                    ancillaryDetailInfo.setCurrency(detailInfo.getCurrency());

                    String ancillaryDetails;
                    // A non-null detail map must hold a String under productShortDescription or
                    // the cast throws ClassCastException; a missing key leaves the details null.
                    // Without a map, the item type, which must then be non-null, is used with its
                    // digits removed.
                    if (ObjectUtil.isNotNull(detailInfo.getExtraDetailMap())) {
                        ancillaryDetails = (String) detailInfo.getExtraDetailMap().get("productShortDescription");
                    } else {
                        ancillaryDetails = detailInfo.getExtraItemType().replaceAll(REGEX_REMOVE_NUMBERS, "");
                    }
                    ancillaryDetailInfo.setAncillaryDetails(ancillaryDetails);
                    return ancillaryDetailInfo;
                }).collect(Collectors.toList());
                ancillaryInfoNew.setAncillaryTypeList(detailInfoList);
                return ancillaryInfoNew;
            }).collect(Collectors.toList());

            logger.info("订单号:{}对应的平台额外服务信息:{}", orderNo, JSONObject.toJSONString(ancillaryInfoList));

            ancillaryExtraInfoVO.setExtraDetailInfoList(ancillaryInfoList);

            // One cost line per item. An item whose passengerNo matches no loaded passenger gets
            // an empty passenger type, and an order-wide item gets ALL.
            List<AncillaryCostMarkUpInfo> costProfitInfoList = extraOrderItemList.stream().map(item -> {
                AncillaryCostMarkUpInfo ancillaryCostMarkUpInfo = new AncillaryCostMarkUpInfo(item, extraOrder);
                if (StrUtil.isNotBlank(item.getPassengerNo())) {
                    PassengerVOInfo passengerVOInfo = passengerNo2TypeNameMap.get(item.getPassengerNo());
                    ancillaryCostMarkUpInfo.setPassengerType(passengerVOInfo != null ? passengerVOInfo.getPassengerType() : "");
                } else {
                    ancillaryCostMarkUpInfo.setPassengerType("ALL");
                }
                //额外服务不返回航段
                ancillaryCostMarkUpInfo.setDep2arrAirport("ALL");
                // Cost and mark-up are rounded with the extra order's currency, not with the
                // item's own currency as the detail amounts are.
                ancillaryCostMarkUpInfo.setCostPrice(DealPriceUtil.dealPrice(item.getCostPrice(), CurrenyCarryEnum.getByCurrey(extraOrder.getCurrency())).toPlainString());
                ancillaryCostMarkUpInfo.setMarkUpPrice(DealPriceUtil.dealPrice(item.getMarkUpPrice(), CurrenyCarryEnum.getByCurrey(extraOrder.getCurrency())).toPlainString());
                // The supplier profit share is always zero and always expressed in USD.
                ancillaryCostMarkUpInfo.setSupplierProfitSharePrice(DealPriceUtil.dealPrice(BigDecimal.ZERO, CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                ancillaryCostMarkUpInfo.setSupplierProfitShareCurrency("USD");
                return ancillaryCostMarkUpInfo;
            }).collect(Collectors.toList());
            List<AncillaryCostMarkUpInfo> costMarkUpInfoList = new ArrayList<>();
            // Regrouping by passenger type puts lines of the same type next to each other, keeping
            // item order inside each type. The order of the types follows the HashMap, and a null
            // passenger type would make groupingBy throw NullPointerException.
            costProfitInfoList.stream().collect(Collectors.groupingBy(AncillaryCostMarkUpInfo::getPassengerType)).entrySet().forEach(entry -> costMarkUpInfoList.addAll(entry.getValue()));

            logger.info("订单号:{}对应的平台加价利润信息:{}",orderNo, JSONObject.toJSONString(costMarkUpInfoList));

            //平台额外服务成本加价信息
            AncillaryCostProfitInfo ancillaryCostProfitInfo = new AncillaryCostProfitInfo();
            // The cost section holds the regrouped lines; its earning fields are filled below,
            // once the USD totals are known.
            ancillaryCostProfitInfo.setCostMarkUpInfoList(costMarkUpInfoList);

            //预计收益(计算用的的USD)
            //1.获取平台额外服务订单总售卖价
            BigDecimal extraOrderTotalSaleUSDPrice = ancillaryUtilMarshaller.convertUSDPrice(extraOrder.getTotalSalePrice(), extraOrder.getCurrency(), orderNo);
            logger.info("额外服务订单号:{}对应的平台 extraOrderTotalSaleUSDPrice:{}",extraOrder.getExtraOrderNo(),extraOrderTotalSaleUSDPrice);
            //2.获取平台额外服务订单总成本
            BigDecimal extraOrderTotalCostPrice = extraOrderItemList.stream()
                    .map(item -> {
                        // A missing cost counts as zero, so item costs 50, null and 30 sum to 80
                        // in the order currency.
                        if (item.getCostPrice() == null) {
                            return BigDecimal.ZERO;
                        }
                        return item.getCostPrice();
                    }).reduce(BigDecimal.ZERO, BigDecimal::add);
            logger.info("额外服务订单号:{}对应的平台 extraOrderTotalCostPrice:{}",extraOrder.getExtraOrderNo(),extraOrderTotalCostPrice);

            // The summed cost is converted to USD once as a total, with the same currency and
            // orderNo as the sale price, rather than item by item.
            BigDecimal extraOrderTotalCostUSDPrice = ancillaryUtilMarshaller.convertUSDPrice(extraOrderTotalCostPrice, extraOrder.getCurrency(), orderNo);
            //3.利润=售卖价-成本价
            BigDecimal expectedEarning = extraOrderTotalSaleUSDPrice.subtract(extraOrderTotalCostUSDPrice);

            // Expected earning is USD sale minus USD cost, for example 120.00 - 80.00 = 40.00,
            // then rounded with the USD carry rule. It is negative when cost exceeds sale.
            ancillaryCostProfitInfo.setExpectedEarningCount(DealPriceUtil.dealPrice(expectedEarning, CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
            ancillaryCostProfitInfo.setExpectedEarningCurrency("USD");
            ancillaryExtraInfoVO.setAncillaryExtraCostProfitInfo(ancillaryCostProfitInfo);

            //行程信息 和 乘客信息
            ancillaryExtraInfoVO.setJourneyInfoList(ancillaryUtilMarshaller.journeyInfoMarshaller(orderNo));

            // Journey and passenger sections depend only on orderNo, so they are rebuilt
            // identically for each extra order of the same flight order.
            ancillaryExtraInfoVO.setPassengerInfo(ancillaryUtilMarshaller.passengerInfoMarshaller(orderNo));
            ancillaryInsuranceInfoVOList.add(ancillaryExtraInfoVO);
        });
        return ancillaryInsuranceInfoVOList;
    }

    @Override
    public List<AncillaryMerchantExtraInfoVO> getAncillaryMerchantExtraInfo(String orderNo) {
        // One view per non-deleted merchant extra order; unlike the platform view, it has no cost,
        // mark-up or earning section.
        List<AncillaryMerchantExtraInfoVO> ancillaryMerchantInsuranceInfoVOList = new ArrayList<>();
        List<MerchantExtraOrder> merchantExtraOrderList = merchantExtraOrderMapper.selectList(new LambdaQueryWrapper<MerchantExtraOrder>()
                .eq(MerchantExtraOrder::getOrderNo, orderNo)
                .eq(MerchantExtraOrder::getLogicalDelete, 0));
        merchantExtraOrderList.stream().forEach(merchantExtraOrder -> {
            AncillaryMerchantExtraInfoVO ancillaryMerchantExtraInfoVO = new AncillaryMerchantExtraInfoVO();
            ancillaryMerchantExtraInfoVO.setMerchantOrderNo(merchantExtraOrder.getMerchantExtraOrderNo());
            ancillaryMerchantExtraInfoVO.setExtraOrderNo(merchantExtraOrder.getExtraOrderNo());
            // Status uses the supplier-order codes of OrderStatusEnum, not the product-order codes
            // used for platform orders.
            ancillaryMerchantExtraInfoVO.setStatus(OrderStatusEnum.fromSupplierOrderCode(merchantExtraOrder.getStatus()).getSupplierOrderMsg());

            // The purchase price, not a sale price, fills the total, rounded by the carry rule of
            // the merchant order's currency.
            ancillaryMerchantExtraInfoVO.setTotalPromotionPrice(DealPriceUtil.dealPrice(merchantExtraOrder.getPurchasePrice(), CurrenyCarryEnum.getByCurrey(merchantExtraOrder.getCurrency())).toPlainString());
            ancillaryMerchantExtraInfoVO.setCurrency(merchantExtraOrder.getCurrency());
            ancillaryMerchantExtraInfoVO.setProvider(merchantExtraOrder.getProvider());
            // The supplier id shown is the provider's own order number taken from the merchant
            // order row.
            ancillaryMerchantExtraInfoVO.setSupplierId(merchantExtraOrder.getProviderOrderNo());

            ancillaryMerchantExtraInfoVO.setCreateTime(AncillaryUtilMarshaller.localDateTimeFormatter(merchantExtraOrder.getCreateTime()));
            ancillaryMerchantExtraInfoVO.setPayTime(AncillaryUtilMarshaller.localDateTimeFormatter(merchantExtraOrder.getPayTime()));
            ancillaryMerchantExtraInfoVO.setIssueTime(AncillaryUtilMarshaller.localDateTimeFormatter(merchantExtraOrder.getIssuedTime()));

            // Same passenger map as in the platform view, rebuilt for each merchant order; a
            // duplicate passengerId keeps the last row read.
            Map<String, PassengerVOInfo> passengerNo2TypeNameMap = new HashMap<>();
            List<OrderPassenger> passengerList = orderPassengerMapper.selectList(new LambdaQueryWrapper<OrderPassenger>().eq(OrderPassenger::getOrderNo, orderNo));
            if (passengerList.isEmpty()) {
                logger.error("订单号:{}对应的乘客信息为空", orderNo);
            }
            logger.info("订单号:{}对应的乘客信息:{}", orderNo, passengerList);
            passengerList.forEach(passenger -> {
                PassengerVOInfo info = passengerNo2TypeNameMap.put(passenger.getPassengerId(), new PassengerVOInfo(passenger.getPassengerId(),
                        passenger.getLastName() + "/" + passenger.getFirstName(), passenger.getPassengerType()));
            });
            logger.info("订单号:{}对应的乘客Map信息:{}", orderNo, passengerNo2TypeNameMap);

            // Selects items whose merchant-extra-order-number column equals this row's extra order
            // number, under the same orderNo and excluding deleted rows.
            List<MerchantExtraItem> merchantExtraItemList = merchantExtraItemMapper.selectList(new LambdaQueryWrapper<MerchantExtraItem>()
                    .eq(MerchantExtraItem::getOrderNo, orderNo)
                    .eq(MerchantExtraItem::getMerchantExtraOrderNo, merchantExtraOrder.getExtraOrderNo())
                    .eq(MerchantExtraItem::getLogicalDelete, 0));

            List<ExtraDetailInfo> extraDetailInfoList = merchantExtraItemList.stream()
                    .map(item -> {
                        // Each item becomes an ExtraDetailInfo built from the item and its
                        // merchant order; a blank passengerNo marks an order-wide item labelled
                        // ALL.
                        ExtraDetailInfo checkInSeatDetailInfo = new ExtraDetailInfo(item, merchantExtraOrder);
                        if (StrUtil.isNotBlank(item.getPassengerNo())) {
                            // A passengerNo that matches no passengerId loaded above is shown as
                            // the passengerNo itself.
                            PassengerVOInfo passengerVOInfo = passengerNo2TypeNameMap.get(item.getPassengerNo());
                            checkInSeatDetailInfo.setPassengerName(passengerVOInfo != null ? passengerVOInfo.getPassengerName() : item.getPassengerNo());
                        } else {
                            checkInSeatDetailInfo.setPassengerName("ALL");
                        }
                        return checkInSeatDetailInfo;
                    }).collect(Collectors.toList());

            // Same HashMap grouping as in the platform view: group order is not defined, and items
            // with the same displayed name share one group.
            Map<String, List<ExtraDetailInfo>> collect = extraDetailInfoList.stream().collect(Collectors.groupingBy(ExtraDetailInfo::getPassengerName, Collectors.toList()));
            List<AncillaryInfo> ancillaryInfoList = collect.entrySet().stream().map(entry -> {
                AncillaryInfo ancillaryInfoNew = new AncillaryInfo();
                ancillaryInfoNew.setPassengerName(entry.getKey());
                List<AncillaryDetailInfo> detailInfoList = entry.getValue().stream().map(detailInfo -> {
                    AncillaryDetailInfo ancillaryDetailInfo = new AncillaryDetailInfo();
                    ancillaryDetailInfo.setAncillaryType(detailInfo.getExtraItemType());
                    ancillaryDetailInfo.setSegmentNo(detailInfo.getSegmentNo());
                    ancillaryDetailInfo.setAmount(DealPriceUtil.dealPrice(detailInfo.getAmount(), CurrenyCarryEnum.getByCurrey(detailInfo.getCurrency())).toPlainString());
                    ancillaryDetailInfo.setCurrency(detailInfo.getCurrency());
                    String ancillaryDetails;
                    // Same details rule as the platform view: a String under
                    // productShortDescription when a map exists, otherwise the item type with its
                    // digits stripped.
                    if (ObjectUtil.isNotNull(detailInfo.getExtraDetailMap())) {
                        ancillaryDetails = (String) detailInfo.getExtraDetailMap().get("productShortDescription");
                    } else {
                        ancillaryDetails = detailInfo.getExtraItemType().replaceAll(REGEX_REMOVE_NUMBERS, "");
                    }
                    ancillaryDetailInfo.setAncillaryDetails(ancillaryDetails);
                    // Only the merchant view copies the policy number into each detail line.
                    ancillaryDetailInfo.setPolicyNumber(detailInfo.getPolicyNumber());
                    return ancillaryDetailInfo;
                }).collect(Collectors.toList());
                ancillaryInfoNew.setAncillaryTypeList(detailInfoList);
                return ancillaryInfoNew;
            }).collect(Collectors.toList());
            logger.info("订单号:{}对应的供应额外服务信息:{}", orderNo, JSONObject.toJSONString(ancillaryInfoList));

            ancillaryMerchantExtraInfoVO.setExtraDetailInfoList(ancillaryInfoList);

            //行程信息 和 乘客信息
            ancillaryMerchantExtraInfoVO.setJourneyInfoList(ancillaryUtilMarshaller.journeyInfoMarshaller(orderNo));
            ancillaryMerchantExtraInfoVO.setPassengerInfo(ancillaryUtilMarshaller.passengerInfoMarshaller(orderNo));
            ancillaryMerchantInsuranceInfoVOList.add(ancillaryMerchantExtraInfoVO);
        });

        // The list is empty when the order has no non-deleted merchant extra orders.
        return ancillaryMerchantInsuranceInfoVOList;
    }
}
