/*
 * Builds the view objects for every purchased, non-deleted ancillary bundle order under one order
 * number. The single public method reads bundle orders, then for each one queries its items and
 * the order's passengers, and turns the items into two views: ancillary details grouped by
 * passenger name, and cost, markup and profit rows whose profit figures are converted to USD.
 * Prices pass through DealPriceUtil with a carry rule chosen by currency before being shown.
 * Journey and passenger sections come from AncillaryUtilMarshaller, keyed only by the order
 * number.
 */
package com.pribedor.airytrip.service.impl.ancillary;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.pribedor.airytrip.dao.ancillary.bundle.AncillaryBundleOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.bundle.AncillaryBundleOrderMapper;
import com.pribedor.airytrip.dao.order.OrderPassengerMapper;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.entity.ancillary.bundle.AncillaryBundleOrder;
import com.pribedor.airytrip.entity.ancillary.bundle.AncillaryBundleOrderItem;
import com.pribedor.airytrip.service.ancillary.AncillaryBundleService;
import com.pribedor.airytrip.util.DealPriceUtil;
import com.pribedor.airytrip.vo.ancillary.PassengerVOInfo;
import com.pribedor.airytrip.vo.ancillary.ancillaryBundle.AncillaryBundleDetailInfo;
import com.pribedor.airytrip.vo.ancillary.ancillaryBundle.AncillaryBundleInfoVO;
import com.pribedor.airytrip.vo.ancillary.ancillaryInfo.AncillaryDetailInfo;
import com.pribedor.airytrip.vo.ancillary.ancillaryInfo.AncillaryInfo;
import com.pribedor.airytrip.vo.ancillary.baggage.AncillaryCostMarkUpInfo;
import com.pribedor.airytrip.vo.ancillary.costProfitInfo.AncillaryCostProfitInfo;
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

/**
 * Spring service whose mapper and marshaller fields are injected by the container, so it holds no
 * per-request state and each call works only on locals.
 */
@Service
public class AncillaryBundleServiceImpl implements AncillaryBundleService {

    private static final Logger log = LoggerFactory.getLogger(AncillaryBundleServiceImpl.class);
    @Autowired
    private AncillaryBundleOrderMapper ancillaryBundleOrderMapper;
    @Autowired
    private AncillaryBundleOrderItemMapper ancillaryBundleOrderItemMapper;
    @Autowired
    private OrderPassengerMapper orderPassengerMapper;
    /**
     * Used both statically for date formatting and as an injected instance for USD conversion and
     * for the journey and passenger sections.
     */
    @Autowired
    private AncillaryUtilMarshaller ancillaryUtilMarshaller;
    
    /**
     * 获取平捆绑包信息
     *
     * @param orderNo 订单号
     * @return 平捆绑包信息列表
     */
    @Override
    public List<AncillaryBundleInfoVO> getAncillaryBundleInfoList(String orderNo) {
        // Collected through forEach side effects, so the result keeps the order in which the
        // mapper returned the bundle orders.
        List<AncillaryBundleInfoVO> ancillaryBundleInfoVOList = new ArrayList<>();
        // Rows with logicalDelete other than 0 are excluded; a NULL total sale price also fails
        // the SQL not-equal test, so such rows are dropped too.
        List<AncillaryBundleOrder> ancillaryBundleOrderList = ancillaryBundleOrderMapper.selectList(new LambdaQueryWrapper<AncillaryBundleOrder>()
                .eq(AncillaryBundleOrder::getOrderNo,orderNo)
                // 如果总售价为0的话,则是未购买,不展示
                .ne(AncillaryBundleOrder::getTotalSalePrice,new BigDecimal("0"))
                .eq(AncillaryBundleOrder::getLogicalDelete,0));
        ancillaryBundleOrderList.stream().forEach(ancillaryBundleOrder ->{
            AncillaryBundleInfoVO ancillaryBundleInfoVO = new AncillaryBundleInfoVO();
            ancillaryBundleInfoVO.setAncillaryBundleOrderNo(ancillaryBundleOrder.getAncillaryBundleOrderNo());
            // The stored status code is mapped to its display message through OrderStatusEnum.
            ancillaryBundleInfoVO.setStatus(OrderStatusEnum.fromProductOrderCode(ancillaryBundleOrder.getStatus()).getProductOrderMsg());
            // The carry rule is looked up from the bundle's own currency string, and toPlainString
            // keeps the amount out of exponent notation, e.g. 1E+2 is shown as 100.
            ancillaryBundleInfoVO.setTotalPromotionPrice(DealPriceUtil.dealPrice(ancillaryBundleOrder.getTotalSalePrice(), CurrenyCarryEnum.getByCurrey(ancillaryBundleOrder.getCurrency())).toPlainString());
            ancillaryBundleInfoVO.setCurrency(ancillaryBundleOrder.getCurrency());
            // The three timestamps go through the same formatter so that created, paid and issued
            // times share one text format.
            ancillaryBundleInfoVO.setCreateTime(AncillaryUtilMarshaller.localDateTimeFormatter(ancillaryBundleOrder.getCreateTime()));
            ancillaryBundleInfoVO.setPayTime(AncillaryUtilMarshaller.localDateTimeFormatter(ancillaryBundleOrder.getPayTime()));
            ancillaryBundleInfoVO.setIssueTime(AncillaryUtilMarshaller.localDateTimeFormatter(ancillaryBundleOrder.getIssuedTime()));
            ancillaryBundleInfoVO.setChannel(ancillaryBundleOrder.getChannel());
            ancillaryBundleInfoVO.setDiscountRate(ancillaryBundleOrder.getDiscountRate());
            Map<String,PassengerVOInfo> passengerNo2TypeNameMap = new HashMap<>();
            // Passengers are looked up by order number only, so the same query runs again for each
            // bundle order of that order.
            List<OrderPassenger> passengerList = orderPassengerMapper.selectList(new LambdaQueryWrapper<OrderPassenger>().eq(OrderPassenger::getOrderNo,orderNo));
            // An empty passenger list is only logged; the bundle is still built and returned.
            if(passengerList.isEmpty()){
                log.error("订单号:{}对应的乘客信息为空",orderNo);
            }
            log.info("订单号:{}对应的乘客信息:{}",orderNo,passengerList);
            // Keyed by passenger ID, so a repeated ID keeps only the last passenger read, shown as
            // last name, slash, first name.
            passengerList.forEach(passenger -> {
                // 乘客ID:乘客姓/名
                PassengerVOInfo info = passengerNo2TypeNameMap.put(passenger.getPassengerId(), new PassengerVOInfo(passenger.getPassengerId(),
                        passenger.getLastName() + "/" + passenger.getFirstName(),
                        passenger.getPassengerType()));
            });
            log.info("订单号:{}对应的乘客Map信息:{}", orderNo, passengerNo2TypeNameMap);
            // Items must match both the parent order number and this bundle order number and must
            // not be logically deleted.
            List<AncillaryBundleOrderItem> ancillaryBundleOrderItemList = ancillaryBundleOrderItemMapper.selectList(new LambdaQueryWrapper<AncillaryBundleOrderItem>()
                    .eq(AncillaryBundleOrderItem::getOrderNo,orderNo)
                    .eq(AncillaryBundleOrderItem::getAncillaryBundleOrderNo,ancillaryBundleOrder.getAncillaryBundleOrderNo())
                    .eq(AncillaryBundleOrderItem::getLogicalDelete,0));

            List<AncillaryBundleDetailInfo> servicePackageDetailInfoList = ancillaryBundleOrderItemList.stream().map(item -> {
                AncillaryBundleDetailInfo ancillaryBundleDetailInfo = new AncillaryBundleDetailInfo(item,ancillaryBundleOrder);
                // Every detail gets an empty passenger name, which makes the grouping below put
                // all items under the single key "".
                ancillaryBundleDetailInfo.setPassengerName("");
                return ancillaryBundleDetailInfo;
            }).collect(Collectors.toList());


            // With all names empty, this yields one group holding every item, or no group at all
            // when the bundle has no items.
            Map<String ,List<AncillaryBundleDetailInfo>> collect = servicePackageDetailInfoList.stream()
                    .collect(Collectors.groupingBy(AncillaryBundleDetailInfo::getPassengerName, Collectors.toList()));
            List<AncillaryInfo> ancillaryInfoList = collect.entrySet().stream().map(entry -> {
                AncillaryInfo ancillaryInfoNew = new AncillaryInfo();
                ancillaryInfoNew.setPassengerName(entry.getKey());
                List<AncillaryDetailInfo> detailInfoList = entry.getValue().stream().map(detailInfo -> {
                    AncillaryDetailInfo ancillaryDetailInfo = new AncillaryDetailInfo();
                    ancillaryDetailInfo.setAncillaryType(detailInfo.getAncillaryBundleType());
                    ancillaryDetailInfo.setSegmentNo(detailInfo.getSegmentNo());
                    // Each detail amount is rounded with the carry rule of the item's own
                    // currency, not the bundle order's currency.
                    ancillaryDetailInfo.setAmount(DealPriceUtil.dealPrice(detailInfo.getAmount(), CurrenyCarryEnum.getByCurrey(detailInfo.getCurrency())).toPlainString());
                    ancillaryDetailInfo.setCurrency(detailInfo.getCurrency());
                    ancillaryDetailInfo.setAncillaryDetails(detailInfo.getBundleItemType());
                    return ancillaryDetailInfo;
                }).collect(Collectors.toList());
                ancillaryInfoNew.setAncillaryTypeList(detailInfoList);
                return ancillaryInfoNew;
            }).collect(Collectors.toList());
            log.info("订单号:{}对应的平捆绑包信息:{}", orderNo, JSONObject.toJSONString(ancillaryInfoList));
            ancillaryBundleInfoVO.setAncillaryBundleInfoList(ancillaryInfoList);

            // One cost row per bundle item, built from the item and its parent bundle order.
            List<AncillaryCostMarkUpInfo> costProfitInfoList = ancillaryBundleOrderItemList.stream().map(item -> {
                AncillaryCostMarkUpInfo ancillaryCostMarkUpInfo = new AncillaryCostMarkUpInfo(item,ancillaryBundleOrder);
                // Bundle rows are not split by passenger type or route, so both fields carry the
                // fixed value "ALL".
                ancillaryCostMarkUpInfo.setPassengerType("ALL");
                ancillaryCostMarkUpInfo.setDep2arrAirport("ALL");
                // Cost and markup are rounded with the bundle order's currency rule, unlike the
                // detail amounts above.
                ancillaryCostMarkUpInfo.setCostPrice(DealPriceUtil.dealPrice(item.getCostPrice(), CurrenyCarryEnum.getByCurrey(ancillaryBundleOrder.getCurrency())).toPlainString());
                ancillaryCostMarkUpInfo.setMarkUpPrice(DealPriceUtil.dealPrice(item.getMarkUpPrice(), CurrenyCarryEnum.getByCurrey(ancillaryBundleOrder.getCurrency())).toPlainString());
                // Supplier profit share is always zero, stated in USD.
                ancillaryCostMarkUpInfo.setSupplierProfitSharePrice(DealPriceUtil.dealPrice(BigDecimal.ZERO, CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                ancillaryCostMarkUpInfo.setSupplierProfitShareCurrency("USD");
                // Item profit is converted from the bundle currency to USD, passing the order
                // number along to the conversion.
                BigDecimal itemProfit = ancillaryUtilMarshaller.convertUSDPrice(item.getItemProfit(),ancillaryBundleOrder.getCurrency(),orderNo);
                // Unlike the other price fields, the profit is set as the rounded BigDecimal
                // rather than as a plain string.
                ancillaryCostMarkUpInfo.setProfitPrice(DealPriceUtil.dealPrice(itemProfit, CurrenyCarryEnum.getByCurrey("USD")));
                return ancillaryCostMarkUpInfo;
            }).collect(Collectors.toList());
            AncillaryCostProfitInfo ancillaryCostProfitInfo = new AncillaryCostProfitInfo();
            ancillaryCostProfitInfo.setCostMarkUpInfoList(costProfitInfoList);
            // Despite the variable name, the value converted here is the bundle order's profit,
            // which becomes the expected earning in USD.
            BigDecimal ancillaryBundleTotalSaleUSDPrice = ancillaryUtilMarshaller.convertUSDPrice(ancillaryBundleOrder.getOrderProfit(), ancillaryBundleOrder.getCurrency(), orderNo);
            ancillaryCostProfitInfo.setExpectedEarningCount(DealPriceUtil.dealPrice(ancillaryBundleTotalSaleUSDPrice, CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
            ancillaryCostProfitInfo.setExpectedEarningCurrency("USD");
            ancillaryBundleInfoVO.setCostProfitInfo(ancillaryCostProfitInfo);

            // Journey and passenger sections depend only on the order number, so every bundle VO
            // of the same order receives equal content.
            ancillaryBundleInfoVO.setJourneyInfoList(ancillaryUtilMarshaller.journeyInfoMarshaller(orderNo));
            ancillaryBundleInfoVO.setPassengerInfo(ancillaryUtilMarshaller.passengerInfoMarshaller(orderNo));

            ancillaryBundleInfoVOList.add(ancillaryBundleInfoVO);

        });
        // Empty when the order has no bundle order with a non-zero sale price.
        return ancillaryBundleInfoVOList;
    }
}
