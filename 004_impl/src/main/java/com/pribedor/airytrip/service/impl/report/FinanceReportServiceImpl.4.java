package com.pribedor.airytrip.service.impl.report;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.pribedor.airytrip.dao.ancillary.baggage.BaggageOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.baggage.MerchantBaggageItemMapper;
import com.pribedor.airytrip.dao.ancillary.baggage.MerchantBaggageOrderMapper;
import com.pribedor.airytrip.dao.ancillary.checkInSeat.CheckInSeatOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.checkInSeat.MerchantCheckInSeatOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.checkInSeat.MerchantCheckInSeatOrderMapper;
import com.pribedor.airytrip.dao.order.OrderGeneralMapper;
import com.pribedor.airytrip.dao.order.OrderPassengerMapper;
import com.pribedor.airytrip.dao.order.OrderSegmentMapper;
import com.pribedor.airytrip.dao.order.OrderTicketMapper;
import com.pribedor.airytrip.dao.order.OrderTicketPriceMapper;
import com.pribedor.airytrip.data.order.OrderGeneral;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.data.order.OrderSegment;
import com.pribedor.airytrip.data.order.OrderTicket;
import com.pribedor.airytrip.data.order.OrderTicketPrice;
import com.pribedor.airytrip.data.refund.OrderRefund;
import com.pribedor.airytrip.data.refund.OrderRefundProduct;
import com.pribedor.airytrip.data.refund.OrderRefundTicket;
import com.pribedor.airytrip.entity.ancillary.baggage.BaggageOrderItem;
import com.pribedor.airytrip.entity.ancillary.baggage.MerchantBaggageItem;
import com.pribedor.airytrip.entity.ancillary.baggage.MerchantBaggageOrder;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.CheckinSeatOrderItem;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.MerchantCheckinSeatItem;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.MerchantCheckinSeatOrder;
import com.pribedor.airytrip.order.resp.RefundPlatformFinanceReportSearchRS;
import com.pribedor.airytrip.report.FinanceReportService;
import com.pribedor.airytrip.service.refund.IOrderRefundProductService;
import com.pribedor.airytrip.service.refund.IOrderRefundTicketService;
import com.pribedor.airytrip.util.DealPriceUtil;
import com.pribedor.airytrip.vo.ancillary.PassengerVOInfo;
import com.pribedor.infra.client.exchangerate.ExchangeRateClient;
import com.pribedor.infra.rate.CurrencyExchangeRate;
import com.pribedor.quotation.model.context.enums.CurrenyCarryEnum;

import java.math.BigDecimal;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service producing finance report data. Amounts are converted to USD through ExchangeRateClient
 * and rounded with DealPriceUtil.
 */
@Service
public class FinanceReportServiceImpl implements FinanceReportService {

    @Autowired
    private OrderGeneralMapper orderGeneralMapper;

    @Autowired
    private OrderTicketMapper orderTicketMapper;

    @Autowired
    private OrderTicketPriceMapper orderTicketPriceMapper;

    @Autowired
    private OrderPassengerMapper orderPassengerMapper;


    @Autowired
    private BaggageOrderItemMapper baggageOrderItemMapper;

    @Autowired
    private MerchantBaggageOrderMapper merchantBaggageOrderMapper;

    @Autowired
    private MerchantBaggageItemMapper merchantBaggageItemMapper;

    @Autowired
    private CheckInSeatOrderItemMapper checkInSeatOrderItemMapper;

    @Autowired
    private MerchantCheckInSeatOrderMapper merchantCheckInSeatOrderMapper;

    @Autowired
    private MerchantCheckInSeatOrderItemMapper merchantCheckInSeatOrderItemMapper;

    @Autowired
    private IOrderRefundProductService orderRefundProductService;

    @Autowired
    private IOrderRefundTicketService orderRefundTicketService;


    @Autowired
    private OrderSegmentMapper orderSegmentMapper;


    @Autowired
    private ExchangeRateClient exchangeRateClient;

    private static final DateTimeFormatter DEP_ARR_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");


    /**
     * Builds one finance report row per refunded product of a refund order. Each row combines the
     * refund product, its supplier refund ticket, the original paid order and the product's prices
     * converted to USD.
     */
    private List<RefundPlatformFinanceReportSearchRS> processRefundPlatformOrder(OrderRefund orderRefund) {
        List<RefundPlatformFinanceReportSearchRS> refundPlatformFinanceReportSearchRSList = new ArrayList<>();
        String refundOrderNo = orderRefund.getRefundOrderNo();
        String orderNo = orderRefund.getOrderNo();
        //根据userOrderNo查询到一个订单的所有乘机人信息
        Map<String, PassengerVOInfo> passengerNo2TypeNameMap = new HashMap<>();
        List<OrderPassenger> passengerList = orderPassengerMapper.selectList(
                new LambdaQueryWrapper<OrderPassenger>()
                        .eq(OrderPassenger::getOrderNo, orderNo));
        // Passengers are keyed by passenger id. A repeated id keeps the last passenger read.
        passengerList.forEach(passenger -> {
            PassengerVOInfo info = passengerNo2TypeNameMap.put(passenger.getPassengerId(), new PassengerVOInfo(passenger.getPassengerId(),
                    passenger.getLastName() + "/" + passenger.getFirstName(),
                    passenger.getPassengerType()));
        });

        List<OrderTicket> orderTicketList = orderTicketMapper.selectList(new LambdaQueryWrapper<OrderTicket>()
                .eq(OrderTicket::getOrderNo, orderNo));


        List<OrderRefundProduct> orderRefundProductList = orderRefundProductService.list(new LambdaQueryWrapper<OrderRefundProduct>()
                .eq(OrderRefundProduct::getRefundOrderNo, refundOrderNo));

        //查询出本次退款订单的供应商退款信息
        Map<String, OrderRefundTicket> refundBizId2OrderRefundTicketMap = new HashMap<>();
        List<OrderRefundTicket> orderRefundTicketList = orderRefundTicketService.list(new LambdaQueryWrapper<OrderRefundTicket>()
                .eq(OrderRefundTicket::getRefundOrderNo, refundOrderNo));
        // Refund tickets are keyed by refund business id. If two share an id, the later one in the
        // list replaces the earlier.
        orderRefundTicketList.forEach(orderRefundTicket -> refundBizId2OrderRefundTicketMap.put(
                orderRefundTicket.getRefundBizId(), orderRefundTicket
        ));

        //获取用户原始的支付订单
        OrderGeneral orderGeneral = orderGeneralMapper.selectOne(new LambdaQueryWrapper<OrderGeneral>()
                .eq(OrderGeneral::getOrderNo, orderNo));


        orderRefundProductList.forEach(orderRefundProduct -> {
            String passengerId = orderRefundProduct.getPassengerId();
            PassengerVOInfo passengerVOInfo = passengerNo2TypeNameMap.get(passengerId);
            String refundBizNo = orderRefundProduct.getRefundBizNo();
            String refundBizId = orderRefundProduct.getRefundBizId();
            // Each refund product is expected to have a refund ticket with the same refund
            // business id. The fields below read it without a null check.
            OrderRefundTicket orderRefundTicket = refundBizId2OrderRefundTicketMap.get(refundBizId);

            //进行退款订单组装
            RefundPlatformFinanceReportSearchRS refundPlatformFinanceData = new RefundPlatformFinanceReportSearchRS();
            // The creation time uses the pattern in DEP_ARR_FORMATTER. The booking time below uses
            // the order pay time formatted by DateUtil.
            refundPlatformFinanceData.setCreatedTime(orderRefundProduct.getCreateTime().format(DEP_ARR_FORMATTER));
            refundPlatformFinanceData.setOrderType(getRefundOrderType(orderRefundProduct.getRefundOrderType()));
            refundPlatformFinanceData.setUserOrder(orderNo);
            refundPlatformFinanceData.setProductRefundOrder(refundBizNo);
            refundPlatformFinanceData.setSupplierRefundOrder(orderRefundTicket.getRefundTicketNo());
            refundPlatformFinanceData.setSupplierRefundStatus(getRefundStatus(orderRefundTicket.getOrderStatus()));
            refundPlatformFinanceData.setSupplierName(orderRefundTicket.getSupplier());
            // If the product's passenger is not among this order's passengers, the name and type
            // stay unset.
            if (passengerVOInfo != null) {
                refundPlatformFinanceData.setPassengerName(passengerVOInfo.getPassengerName());
                refundPlatformFinanceData.setPassengerType(passengerVOInfo.getPassengerType());
            }
            // Every row takes the ticket number and PNR of the first ticket of the whole order,
            // whichever passenger the row is for. This requires the order to have at least one
            // ticket row.
            refundPlatformFinanceData.setTicketNo(orderTicketList.get(0).getTicketNo());
            refundPlatformFinanceData.setPnr(orderTicketList.get(0).getPnr());
            refundPlatformFinanceData.setRefundUserMethod(orderRefundProduct.getRefundMethod());
            refundPlatformFinanceData.setRefundToUser(orderRefundProduct.getRefundAmount());
            refundPlatformFinanceData.setUserCurrency(orderRefundProduct.getRefundAmountCurrency());
            refundPlatformFinanceData.setSupplierServiceFee("");
            refundPlatformFinanceData.setRefundSupplierMethod(orderRefundTicket.getRefundMethod());
            refundPlatformFinanceData.setSupplierRefund(orderRefundTicket.getRefundAmount());
            // Supplier refund and supplier refund total both take the refund ticket amount.
            refundPlatformFinanceData.setSupplierRefundTotal(orderRefundTicket.getRefundAmount());
            refundPlatformFinanceData.setSupplierSettlementCurrency(orderRefundTicket.getRefundAmountCurrency());
            refundPlatformFinanceData.setExchangeRate("");
            refundPlatformFinanceData.setExchangeRate1("");
            refundPlatformFinanceData.setBookingTime(DateUtil.formatLocalDateTime(orderGeneral.getPayTime()));
            refundPlatformFinanceData.setBrand(orderGeneral.getBrand());
            refundPlatformFinanceData.setMeta(orderGeneral.getMeta());
            refundPlatformFinanceData.setMarket(orderGeneral.getMarket());
            refundPlatformFinanceData.setCId(orderGeneral.getCid());
            refundPlatformFinanceData.setRefundType(orderRefund.getRefundType());
            refundPlatformFinanceData.setUserOrderStatus(getUserOrderStatus(orderGeneral.getOrderStatus()));
            //根据用户支付订单获取
            CurrencyExchangeRate exchangePayRate = exchangeRateClient.getExchangeRate(orderGeneral.getOrderCurrency(), "USD");
            // This is the same currency pair used for refund-to-user USD further down, and here it
            // only fills the displayed user rate.
            CurrencyExchangeRate exchangeUsercuRate = exchangeRateClient.getExchangeRate(orderRefundProduct.getRefundAmountCurrency(), "USD");
            refundPlatformFinanceData.setExchaneRateUser(exchangeUsercuRate.getExChangeRate().toString());
            refundPlatformFinanceData.setPaymentGateWay(orderRefund.getGateWayType());
            refundPlatformFinanceData.setRemark(orderRefund.getRemark());

            // Refund order types 1, 2 and 3 (ticket, baggage and check-in seat, per the section
            // comments) each fill the product and supplier USD prices. Any other type leaves those
            // fields unset.
            if (orderRefundProduct.getRefundOrderType() == 1) {
                LambdaQueryWrapper<OrderSegment> queryWrapper =
                        Wrappers.<OrderSegment>lambdaQuery().eq(OrderSegment::getOrderNo, orderNo);
                List<OrderSegment> segments = orderSegmentMapper.selectList(queryWrapper);
                if (CollectionUtil.isNotEmpty(segments)) {
                    StringBuilder airlineCode = new StringBuilder();
                    // Takes the first two characters of each flight number and joins them with
                    // commas in segment order. For example, "CA123", "MU456" gives "CA,MU". There
                    // is no trailing comma after the last one.
                    for (int i = 0; i < segments.size(); i++) {
                        if ((segments.size() - 1) == i) {
                            airlineCode.append(StrUtil.sub(segments.get(i).getFlightNo(), 0, 2));
                        } else {
                            airlineCode.append(StrUtil.sub(segments.get(i).getFlightNo(), 0, 2)).append(",");
                        }
                    }
                    refundPlatformFinanceData.setAirlineCode(airlineCode.toString());
                }


                // The fare family comes from the refund product's offer type and is filled only
                // for ticket refunds.
                refundPlatformFinanceData.setFareFamilyType(orderRefundProduct.getOfferType());

                //处理机票
                List<OrderTicketPrice> orderTicketPriceList = orderTicketPriceMapper.selectList(new LambdaQueryWrapper<OrderTicketPrice>()
                        .eq(OrderTicketPrice::getOrderNo, orderNo)
                        .eq(OrderTicketPrice::getPassengerId, orderRefundProduct.getPassengerId()));
                // With no price rows for this passenger, both USD price fields stay unset.
                if (CollectionUtil.isNotEmpty(orderTicketPriceList)) {

                    //产品订单价格
                    BigDecimal totalPrice = new BigDecimal("0.00");
                    // Sums fare plus tax over every price row of this passenger. For example,
                    // (100.00 + 20.00) + (50.00 + 10.00) = 180.00.
                    for (OrderTicketPrice orderTicketPrice : orderTicketPriceList) {
                        totalPrice = totalPrice.add(orderTicketPrice.getOrderPrice().add(orderTicketPrice.getOrderTax()));
                    }
                    // The order-currency total is converted by the order-currency-to-USD rate. For
                    // example, 180.00 at a rate of 0.14 gives 25.2000, which is then passed
                    // through dealPrice with the USD carry rule.
                    BigDecimal payPrice = exchangePayRate.getExChangeRate().multiply(totalPrice);
                    refundPlatformFinanceData.setProductOrderPriceUSD(
                            DealPriceUtil.dealPrice(payPrice, CurrenyCarryEnum.getByCurrey("USD")).toString());


                    //供应商订单价格
                    BigDecimal totalCost = new BigDecimal("0.00");
                    for (OrderTicketPrice orderTicketPrice : orderTicketPriceList) {
                        totalCost = totalCost.add(orderTicketPrice.getCostPrice().add(orderTicketPrice.getCostTax()));
                    }
                    // The cost currency comes from the first price row only, so all rows of this
                    // passenger are taken to share it.
                    CurrencyExchangeRate exchangeCostRate = exchangeRateClient.getExchangeRate(orderTicketPriceList.get(0).getCostCurrency(), "USD");
                    BigDecimal costPrice = exchangeCostRate.getExChangeRate().multiply(totalCost);
                    refundPlatformFinanceData.setProductSupplierPriceUSD(
                            DealPriceUtil.dealPrice(costPrice, CurrenyCarryEnum.getByCurrey("USD")).toString());

                }

            }

            if (orderRefundProduct.getRefundOrderType() == 2) {
                //处理行李
                List<BaggageOrderItem> baggageOrderItemList = baggageOrderItemMapper.selectList(new LambdaQueryWrapper<BaggageOrderItem>()
                        .eq(BaggageOrderItem::getOrderNo, orderNo)
                        .eq(BaggageOrderItem::getPassengerNo, orderRefundProduct.getPassengerId())
                        .eq(BaggageOrderItem::getLogicalDelete, 0));
                // With no live baggage items for this passenger, both USD price fields stay unset.
                if (CollectionUtil.isNotEmpty(baggageOrderItemList)) {
                    BigDecimal totalPrice = new BigDecimal("0.00");
                    for (BaggageOrderItem baggageOrderItem : baggageOrderItemList) {
                        // The sale total for baggage is the sum of the items' promotion prices in
                        // the order currency.
                        totalPrice = totalPrice.add(baggageOrderItem.getPromotionPrice());
                    }
                    BigDecimal payPrice = exchangePayRate.getExChangeRate().multiply(totalPrice);
                    refundPlatformFinanceData.setProductOrderPriceUSD(DealPriceUtil.dealPrice(payPrice, CurrenyCarryEnum.getByCurrey("USD")).toString());

                    //供应商
                    BigDecimal totalCost = new BigDecimal("0.00");
                    // Supplier cost comes from merchant baggage items that are not logically
                    // deleted and are matched by passenger id.
                    List<MerchantBaggageItem> merchantBaggageItemList = merchantBaggageItemMapper.selectList(new LambdaQueryWrapper<MerchantBaggageItem>()
                            .eq(MerchantBaggageItem::getPassengerNo, orderRefundProduct.getPassengerId())
                            .eq(MerchantBaggageItem::getLogicalDelete, 0));
                    List<MerchantBaggageOrder> merchantBaggageOrders = merchantBaggageOrderMapper.selectList(new LambdaQueryWrapper<MerchantBaggageOrder>()
                            .eq(MerchantBaggageOrder::getOrderNo, orderNo)
                            .eq(MerchantBaggageOrder::getLogicalDelete, 0));
                    // Merchant items with no price are skipped, so they add nothing to the
                    // supplier cost.
                    for (MerchantBaggageItem merchantBaggageItem : merchantBaggageItemList) {
                        if (merchantBaggageItem.getToPrice() != null) {
                            totalCost = totalCost.add(merchantBaggageItem.getToPrice());
                        }
                    }
                    // Supplier cost in USD is set only when a merchant baggage order exists. The
                    // currency comes from the first such order; otherwise the field stays unset.
                    if (CollectionUtil.isNotEmpty(merchantBaggageOrders)) {
                        String currency = merchantBaggageOrders.get(0).getCurrency();
                        CurrencyExchangeRate baggageRefundRate = exchangeRateClient.getExchangeRate(currency, "USD");
                        BigDecimal costPrice = baggageRefundRate.getExChangeRate().multiply(totalCost);
                        refundPlatformFinanceData.setProductSupplierPriceUSD(
                                DealPriceUtil.dealPrice(costPrice, CurrenyCarryEnum.getByCurrey("USD")).toString());
                    }

                }
            }

            if (orderRefundProduct.getRefundOrderType() == 3) {
                //处理值机
                List<CheckinSeatOrderItem> checkinSeatOrderItemList = checkInSeatOrderItemMapper.selectList(new LambdaQueryWrapper<CheckinSeatOrderItem>()
                        .eq(CheckinSeatOrderItem::getOrderNo, orderNo)
                        .eq(CheckinSeatOrderItem::getPassengerNo, orderRefundProduct.getPassengerId())
                        .eq(CheckinSeatOrderItem::getLogicalDelete, 0));
                // With no live check-in seat items for this passenger, both USD price fields stay
                // unset.
                if (CollectionUtil.isNotEmpty(checkinSeatOrderItemList)) {
                    BigDecimal totalPrice = new BigDecimal("0.00");
                    for (CheckinSeatOrderItem checkinSeatOrderItem : checkinSeatOrderItemList) {
                        // The sale total for check-in seats is the sum of the items' sale prices
                        // in the order currency.
                        totalPrice = totalPrice.add(checkinSeatOrderItem.getSalePrice());
                    }
                    BigDecimal payPrice = exchangePayRate.getExChangeRate().multiply(totalPrice);
                    refundPlatformFinanceData.setProductOrderPriceUSD(DealPriceUtil.dealPrice(payPrice, CurrenyCarryEnum.getByCurrey("USD")).toString());

                    //供应商
                    BigDecimal totalCost = new BigDecimal("0.00");
                    // Supplier cost comes from live merchant check-in seat items of this order and
                    // passenger.
                    List<MerchantCheckinSeatItem> merchantCheckinSeatItemList = merchantCheckInSeatOrderItemMapper.selectList(new LambdaQueryWrapper<MerchantCheckinSeatItem>()
                            .eq(MerchantCheckinSeatItem::getOrderNo, orderNo)
                            .eq(MerchantCheckinSeatItem::getPassengerNo, orderRefundProduct.getPassengerId())
                            .eq(MerchantCheckinSeatItem::getLogicalDelete, 0));
                    List<MerchantCheckinSeatOrder> merchantCheckinSeatOrders = merchantCheckInSeatOrderMapper.selectList(new LambdaQueryWrapper<MerchantCheckinSeatOrder>()
                            .eq(MerchantCheckinSeatOrder::getOrderNo, orderNo)
                            .eq(MerchantCheckinSeatOrder::getLogicalDelete, 0));
                    for (MerchantCheckinSeatItem merchantCheckinSeatItem : merchantCheckinSeatItemList) {
                        if (merchantCheckinSeatItem.getToPrice() != null) {
                            totalCost = totalCost.add(merchantCheckinSeatItem.getToPrice());
                        }
                    }

                    // Supplier cost in USD is set only when a merchant check-in seat order exists.
                    // The currency comes from the first such order; otherwise the field stays
                    // unset.
                    if (CollectionUtil.isNotEmpty(merchantCheckinSeatOrders)) {
                        String currency = merchantCheckinSeatOrders.get(0).getCurrency();
                        CurrencyExchangeRate checkinRefundRate = exchangeRateClient.getExchangeRate(currency, "USD");
                        BigDecimal costPrice = checkinRefundRate.getExChangeRate().multiply(totalCost);
                        refundPlatformFinanceData.setProductSupplierPriceUSD(
                                DealPriceUtil.dealPrice(costPrice, CurrenyCarryEnum.getByCurrey("USD")).toString());
                    }

                }
            }

            // The user refund is converted only when both the amount and its currency are present.
            // Otherwise refundToUserUSD stays unset.
            if (orderRefundProduct.getRefundAmount() != null && orderRefundProduct.getRefundAmountCurrency() != null) {
                //处理退款用户
                CurrencyExchangeRate exchangeUserRate = exchangeRateClient.getExchangeRate(orderRefundProduct.getRefundAmountCurrency(), "USD");
                BigDecimal payPrice = exchangeUserRate.getExChangeRate().multiply(orderRefundProduct.getRefundAmount());
                refundPlatformFinanceData.setRefundToUserUSD(DealPriceUtil.dealPrice(payPrice, CurrenyCarryEnum.getByCurrey("USD")).toString());
            }

            // The supplier refund converts only when both its amount and currency are present. The
            // supplier rate and the profit are set only in that case.
            if (orderRefundTicket.getRefundAmount() != null && orderRefundTicket.getRefundAmountCurrency() != null) {
                //处理退款供应商
                CurrencyExchangeRate exchangeRefundRate = exchangeRateClient.getExchangeRate(orderRefundTicket.getRefundAmountCurrency(), "USD");
                BigDecimal supplyPrice = exchangeRefundRate.getExChangeRate().multiply(orderRefundTicket.getRefundAmount());
                refundPlatformFinanceData.setSupplierRefundUSD(DealPriceUtil.dealPrice(supplyPrice, CurrenyCarryEnum.getByCurrey("USD")).toString());
                //退款利润

                BigDecimal subtract = new BigDecimal(refundPlatformFinanceData.getSupplierRefundUSD()).subtract(new BigDecimal(refundPlatformFinanceData.getRefundToUserUSD()));

                refundPlatformFinanceData.setRefundProfitUSD(subtract.toString());
                refundPlatformFinanceData.setExchaneRateSupplier(exchangeRefundRate.getExChangeRate().toString());
            }
            refundPlatformFinanceReportSearchRSList.add(refundPlatformFinanceData);
        });

        return refundPlatformFinanceReportSearchRSList;

    }

}
