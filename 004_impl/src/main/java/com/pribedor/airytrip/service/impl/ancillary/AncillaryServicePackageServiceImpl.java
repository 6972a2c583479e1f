/*
 * Assembles, for one flight order number, a list of view objects, one per paid platform service
 * package bought with that order. Service orders with a non-zero total sale price are read first.
 * For each one, the method loads its items and turns them into detail rows grouped by passenger
 * name. It then builds a cost and profit block whose expected earning is the total converted to
 * USD through AncillaryUtilMarshaller, and attaches journey and traveller data that the marshaller
 * reads for the whole order. Prices are rounded by DealPriceUtil with each currency's carry rule
 * before being turned into plain strings.
 */
package com.pribedor.airytrip.service.impl.ancillary;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.pribedor.airytrip.dao.ancillary.service.ServiceOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.service.ServiceOrderMapper;
import com.pribedor.airytrip.dao.order.OrderPassengerMapper;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.entity.ancillary.service.ServiceOrder;
import com.pribedor.airytrip.entity.ancillary.service.ServiceOrderItem;
import com.pribedor.airytrip.service.ancillary.AncillaryServicePackageService;
import com.pribedor.airytrip.util.DealPriceUtil;
import com.pribedor.airytrip.vo.ancillary.PassengerInfo;
import com.pribedor.airytrip.vo.ancillary.PassengerVOInfo;
import com.pribedor.airytrip.vo.ancillary.ancillaryInfo.AncillaryDetailInfo;
import com.pribedor.airytrip.vo.ancillary.ancillaryInfo.AncillaryInfo;
import com.pribedor.airytrip.vo.ancillary.baggage.AncillaryCostMarkUpInfo;
import com.pribedor.airytrip.vo.ancillary.costProfitInfo.AncillaryCostProfitInfo;
import com.pribedor.airytrip.vo.ancillary.journeyInfo.JourneyDetailInfo;
import com.pribedor.airytrip.vo.ancillary.servicePackage.AncillaryServicePackageInfoVO;
import com.pribedor.airytrip.vo.ancillary.servicePackage.ServicePackageDetailInfo;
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
 * Spring service bean that keeps no mutable state of its own beyond the injected mappers and the
 * marshaller, so one instance serves every call.
 */
@Service
public class AncillaryServicePackageServiceImpl implements AncillaryServicePackageService {
    private final Logger logger = LoggerFactory.getLogger(AncillaryServicePackageServiceImpl.class);

    @Autowired
    private ServiceOrderMapper serviceOrderMapper;

    @Autowired
    private ServiceOrderItemMapper serviceOrderItemMapper;

    @Autowired
    private OrderPassengerMapper orderPassengerMapper;

    /**
     * Shared helper that supplies the journey list, the passenger and contact block and the USD
     * conversion used below; its static date formatter is also called directly.
     */
    @Autowired
    private AncillaryUtilMarshaller ancillaryUtilMarshaller;

    /**
     * 获取平台服务包信息的列表
     */
    @Override
    public List<AncillaryServicePackageInfoVO> getServicePackageInfoList(String orderNo) {
        // Holds one entry per qualifying service order; it is returned empty when the order has no
        // paid, undeleted service order, since the loop below then never runs.
        List<AncillaryServicePackageInfoVO> ancillaryServicePackageInfoVOList = new ArrayList<>();
        // 根据 orderNo 查询 service_order表里是否存在 付费平台服务包的信息, 且 total_sale_price 总价不为0
        List<ServiceOrder> serviceOrderList = serviceOrderMapper.selectList(new LambdaQueryWrapper<ServiceOrder>()
                .eq(ServiceOrder::getOrderNo, orderNo)
                .ne(ServiceOrder::getTotalSalePrice, new BigDecimal("0"))
                .eq(ServiceOrder::getLogicalDelete, 0));

        // 遍历
        serviceOrderList.stream().forEach(serviceOrder -> {
            AncillaryServicePackageInfoVO ancillaryServicePackageInfoVO = new AncillaryServicePackageInfoVO();

            // 平台服务包订单归属的表头信息
            ancillaryServicePackageInfoVO.setInsuranceOrderNo(serviceOrder.getServiceOrderNo());
            // The stored status code is turned into its display message through OrderStatusEnum,
            // and the header total is rounded with the service order's own currency.
            ancillaryServicePackageInfoVO.setStatus(OrderStatusEnum.fromProductOrderCode(serviceOrder.getStatus()).getProductOrderMsg());
            // toPlainString keeps the rounded total free of exponent notation, so a value such as
            // 1E+2 is shown as 100.
            ancillaryServicePackageInfoVO.setTotalPromotionPrice(
                    DealPriceUtil.dealPrice(serviceOrder.getTotalSalePrice(),
                            CurrenyCarryEnum.getByCurrey(serviceOrder.getCurrency())).toPlainString());
            ancillaryServicePackageInfoVO.setCurrency(serviceOrder.getCurrency());
            // Create, pay and issue times are printed as yyyy-MM-dd HH:mm:ss, and any null time
            // stays null instead of failing.
            ancillaryServicePackageInfoVO.setCreateTime(AncillaryUtilMarshaller.localDateTimeFormatter(serviceOrder.getCreateTime()));
            ancillaryServicePackageInfoVO.setPayTime(AncillaryUtilMarshaller.localDateTimeFormatter(serviceOrder.getPayTime()));
            ancillaryServicePackageInfoVO.setIssueTime(AncillaryUtilMarshaller.localDateTimeFormatter(serviceOrder.getIssuedTime()));

            // 根据 orderNo 查询 order_passenger表里所有的乘客信息: 拼接lastName/firstName 以及passengerType
            Map<String, PassengerVOInfo> passengerNo2TypeNameMap = new HashMap<>();
            // This passenger query depends only on orderNo, so every pass of the loop reads the
            // same rows again.
            List<OrderPassenger> passengerList = orderPassengerMapper.selectList(new LambdaQueryWrapper<OrderPassenger>()
                    .eq(OrderPassenger::getOrderNo, orderNo)
            );
            // An empty passenger list is only logged; building the package goes on regardless.
            if (passengerList.isEmpty()) {
                logger.error("订单号:{}对应的乘客信息为空", orderNo);
            }
            logger.info("订单号:{}对应的乘客信息:{}", orderNo, passengerList);
            passengerList.forEach(passenger -> {
                // HashMap.put replaces an earlier entry, so when two rows share a passenger id the
                // later row's name and type are kept; the name is built as lastName/firstName, for
                // example LAST/FIRST.
                PassengerVOInfo info = passengerNo2TypeNameMap.put(passenger.getPassengerId(),
                        new PassengerVOInfo(passenger.getPassengerId(), passenger.getLastName() + "/" + passenger.getFirstName(), passenger.getPassengerType()));
            });
            logger.info("订单号:{}对应的乘客Map信息:{}", orderNo, passengerNo2TypeNameMap);

            // 根据 orderNo,serviceOrderNo 查询 serviceOrderItem表里平台服务包的信息
            List<ServiceOrderItem> serviceOrderItemList = serviceOrderItemMapper.selectList(new LambdaQueryWrapper<ServiceOrderItem>()
                    .eq(ServiceOrderItem::getOrderNo, orderNo)
                    .eq(ServiceOrderItem::getServiceOrderNo, serviceOrder.getServiceOrderNo())
                    .eq(ServiceOrderItem::getLogicalDelete, 0));

            // 格式化数据给跟 passengerName 维度类
            List<ServicePackageDetailInfo> servicePackageDetailInfoList = serviceOrderItemList.stream().map(item -> {
                // Each item becomes one detail row built from the item and its parent service
                // order, and its passenger name is then set to the empty string.
                ServicePackageDetailInfo servicePackageDetailInfo = new ServicePackageDetailInfo(item, serviceOrder);
                servicePackageDetailInfo.setPassengerName("");
                return servicePackageDetailInfo;
            }).collect(Collectors.toList());

            // 根据乘客姓名维度进行分组
            Map<String, List<ServicePackageDetailInfo>> collect = servicePackageDetailInfoList.stream()
                    .collect(Collectors.groupingBy(ServicePackageDetailInfo::getPassengerName, Collectors.toList()));

            // 按照乘客姓名维度存储数据
            List<AncillaryInfo> ancillaryInfoList = collect.entrySet().stream()
                    .map(entry -> {
                        // Because every detail row carries the empty name, the grouping gives one
                        // group keyed by the empty string when items exist and no group when there
                        // are none, so this list holds at most one AncillaryInfo.
                        AncillaryInfo ancillaryInfoNew = new AncillaryInfo();
                        // 乘客姓名
                        ancillaryInfoNew.setPassengerName(entry.getKey());
                        List<AncillaryDetailInfo> detailInfoList = entry.getValue().stream().map(detailInfo -> {
                            AncillaryDetailInfo ancillaryDetailInfo = new AncillaryDetailInfo();
                            ancillaryDetailInfo.setAncillaryType(detailInfo.getServicePackageType());
                            ancillaryDetailInfo.setSegmentNo(detailInfo.getSegmentNo());
                            // Each item amount is rounded with its own currency's carry rule,
                            // which need not match the header currency.
                            ancillaryDetailInfo.setAmount(DealPriceUtil.dealPrice(detailInfo.getAmount(),
                                    CurrenyCarryEnum.getByCurrey(detailInfo.getCurrency())).toPlainString());
                            ancillaryDetailInfo.setCurrency(detailInfo.getCurrency());
                            // fastjson serializes the detail map into a JSON string for display.
                            ancillaryDetailInfo.setAncillaryDetails(JSONObject.toJSONString(detailInfo.getInsuranceDetailMap()));
                            return ancillaryDetailInfo;
                        }).collect(Collectors.toList());
                        ancillaryInfoNew.setAncillaryTypeList(detailInfoList);
                        return ancillaryInfoNew;
                    }).collect(Collectors.toList());
            logger.info("订单号:{}对应的平台服务包信息:{}", orderNo, JSONObject.toJSONString(ancillaryInfoList));
            ancillaryServicePackageInfoVO.setServicePackageInfoList(ancillaryInfoList);


            // 卖价,成本,利润
            // 获取相关的字段,进行计算即可,USD
            List<AncillaryCostMarkUpInfo> costProfitInfoList = serviceOrderItemList.stream().map(item -> {
                // One cost and markup row per service order item, with passenger type and route
                // both set to ALL rather than to one passenger or segment.
                AncillaryCostMarkUpInfo ancillaryCostMarkUpInfo = new AncillaryCostMarkUpInfo(item, serviceOrder);
                ancillaryCostMarkUpInfo.setPassengerType("ALL");
                ancillaryCostMarkUpInfo.setDep2arrAirport("ALL");
                // 供应商分润-固定值: 0USD
                ancillaryCostMarkUpInfo.setSupplierProfitSharePrice(DealPriceUtil.dealPrice(BigDecimal.ZERO,
                        CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                // The supplier profit share is always zero, rounded with the USD carry rule and
                // reported in USD.
                ancillaryCostMarkUpInfo.setSupplierProfitShareCurrency("USD");
                return ancillaryCostMarkUpInfo;
            }).collect(Collectors.toList());

            AncillaryCostProfitInfo ancillaryCostProfitInfo = new AncillaryCostProfitInfo();
            ancillaryCostProfitInfo.setCostMarkUpInfoList(costProfitInfoList);
            // total_sale_price 转换为 USD
            BigDecimal servicePackageTotalSaleUSDPrice = ancillaryUtilMarshaller.convertUSDPrice(
                    serviceOrder.getTotalSalePrice(), serviceOrder.getCurrency(), orderNo);

            // Expected earning is the service order total in USD. For example, 100 EUR with a
            // stored EUR-USD rate of 1.08 comes back from the marshaller as 108.00 and is then
            // rounded with the USD carry rule.
            ancillaryCostProfitInfo.setExpectedEarningCount(DealPriceUtil.dealPrice(servicePackageTotalSaleUSDPrice,
                    CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
            ancillaryCostProfitInfo.setExpectedEarningCurrency("USD");
            ancillaryServicePackageInfoVO.setCostProfitInfo(ancillaryCostProfitInfo);

            // 订单行程信息
            List<JourneyDetailInfo> journeyInfoList = ancillaryUtilMarshaller.journeyInfoMarshaller(orderNo);
            // Journey and traveller data depend only on the order number, so every package in the
            // list carries the same journey list and passenger block, fetched again for each one.
            ancillaryServicePackageInfoVO.setJourneyInfoList(journeyInfoList);

            // 旅客信息 : 乘客信息 + 联系人信息
            PassengerInfo passengerInfo = ancillaryUtilMarshaller.passengerInfoMarshaller(orderNo);
            ancillaryServicePackageInfoVO.setPassengerInfo(passengerInfo);

            // Entries keep the order in which selectList returned the service orders, because no
            // sorting is applied.
            ancillaryServicePackageInfoVOList.add(ancillaryServicePackageInfoVO);
        });
        return ancillaryServicePackageInfoVOList;
    }
}
