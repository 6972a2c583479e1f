package com.pribedor.airytrip.service.impl.change;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.pribedor.airytrip.change.resp.AvailableChangeJourney;
import com.pribedor.airytrip.change.resp.ChangeJourneyInfo;
import com.pribedor.airytrip.change.resp.ChangePassengerVOInfo;
import com.pribedor.airytrip.dao.OrderRemarkMapper;
import com.pribedor.airytrip.dao.PaymentBillMapper;
import com.pribedor.airytrip.dao.ancillary.baggage.BaggageOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.baggage.BaggageOrderMapper;
import com.pribedor.airytrip.dao.ancillary.checkInSeat.CheckInSeatOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.checkInSeat.CheckInSeatOrderMapper;
import com.pribedor.airytrip.dao.change.OrderChangeFlightMapper;
import com.pribedor.airytrip.dao.change.OrderChangeHistoryMapper;
import com.pribedor.airytrip.dao.change.OrderChangeMapper;
import com.pribedor.airytrip.dao.change.OrderChangeProductDetailsMapper;
import com.pribedor.airytrip.dao.change.OrderChangeProductMapper;
import com.pribedor.airytrip.dao.change.OrderChangeProductSupplierMapper;
import com.pribedor.airytrip.dao.change.OrderChangeSegmentMapper;
import com.pribedor.airytrip.dao.order.OrderAdMapper;
import com.pribedor.airytrip.dao.order.OrderBizAirMapper;
import com.pribedor.airytrip.dao.order.OrderContactMapper;
import com.pribedor.airytrip.dao.order.OrderFlightMapper;
import com.pribedor.airytrip.dao.order.OrderGeneralMapper;
import com.pribedor.airytrip.dao.order.OrderPassengerMapper;
import com.pribedor.airytrip.dao.order.OrderSegmentMapper;
import com.pribedor.airytrip.dao.order.OrderTicketMapper;
import com.pribedor.airytrip.dao.order.OrderTicketPriceMapper;
import com.pribedor.airytrip.data.change.OrderChange;
import com.pribedor.airytrip.data.change.OrderChangeFlight;
import com.pribedor.airytrip.data.change.OrderChangeProduct;
import com.pribedor.airytrip.data.order.OrderFlight;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.enums.JourneyTypeEnum;
import com.pribedor.airytrip.service.IOrderAdService;
import com.pribedor.airytrip.service.IOrderRemarkService;
import com.pribedor.airytrip.service.IPaymentDetailInfoService;
import com.pribedor.airytrip.service.change.IChangeService;
import com.pribedor.airytrip.service.change.OrderChangeService;
import com.pribedor.infra.client.exchangerate.ExchangeRateClient;
import com.pribedor.infra.service.api.AirlineService;
import com.pribedor.infra.service.api.CcapService;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class ChangeServiceImpl implements IChangeService {

    private static final Logger log = LoggerFactory.getLogger(ChangeServiceImpl.class);

    @Autowired
    private OrderFlightMapper
                      orderFlightMapper;

    @Autowired
    private OrderPassengerMapper orderPassengerMapper;

    @Autowired
    private OrderChangeFlightMapper orderChangeFlightMapper;

    @Autowired
    private OrderChangeProductMapper orderChangeProductMapper;

    @Autowired
    private OrderBizAirMapper orderBizAirMapper;

    @Autowired
    private OrderSegmentMapper orderSegmentMapper;

    private static final DateTimeFormatter MinFmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Autowired
    private OrderChangeSegmentMapper orderChangeSegmentMapper;

    @Autowired
    private OrderTicketMapper orderTicketMapper;

    @Autowired
    private OrderTicketPriceMapper orderTicketPriceMapper;

    @Autowired
    private BaggageOrderItemMapper baggageOrderItemMapper;

    @Autowired
    private BaggageOrderMapper baggageOrderMapper;

    @Autowired
    private CheckInSeatOrderMapper checkInSeatOrderMapper;

    @Autowired
    private CheckInSeatOrderItemMapper checkinSeatOrderItemMapper;

    @Autowired
    private OrderChangeProductDetailsMapper orderChangeProductDetailsMapper;

    @Autowired
    private OrderChangeService orderChangeService;

    private static final String CHANGE_ORDER_PREFIX = "CHG";

    private static final String FLIGHT_PREFIX = "FT";

    private static final String BAGGAGE_PREFIX = "BG";

    private static final String CHECKIN_SEAT_PREFIX = "CK";

    private static final String SUPPLIER_PREFIX = "SP";

    @DubboReference(version = "1.0.0", check = false)
    private CcapService ccapService;

    @DubboReference(version = "1.0.0", check = false)
    private AirlineService airlineService;

    private static final DateTimeFormatter DEP_ARR_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMddHHmm");

    @Autowired
    private OrderChangeProductSupplierMapper orderChangeProductSupplierMapper;

    @Autowired
    private ExchangeRateClient exchangeRateClient;

    @Autowired
    private OrderRemarkMapper orderRemarkMapper;

    @Resource
    private IPaymentDetailInfoService iPaymentDetailInfoService;

    @Autowired
    private PaymentBillMapper paymentBillMapper;

    @Autowired
    private IOrderRemarkService orderRemarkService;

    private static final DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Autowired
    private OrderChangeMapper orderChangeMapper;

    @Autowired
    private OrderGeneralMapper orderGeneralMapper;

    @Autowired
    private OrderContactMapper orderContactMapper;

    @Value("${adPayment.nonExistOrder.skytours.payUri}")
    private String nonExistOrderSkytoursPayUri;

    @Value("${adPayment.nonExistOrder.iwoflyCom.payUri}")
    private String nonExistOrderIwoflyComPayUri;

    @Value("${adPayment.nonExistOrder.iwoflyCn.payUri}")
    private String nonExistOrderIwoflyCnPayUri;

    private static final String AD_PAYMENT_ORDER_SUFFIX = "adpayment=";

    @Autowired
    private IOrderAdService iOrderAdService;

    @Autowired
    private OrderChangeHistoryMapper orderChangeHistoryMapper;

    @Autowired
    private OrderAdMapper orderAdMapper;

    /**
     * Builds the journeys an order can still change: one ORIGINAL journey for passengers never
     * changed, then one CHANGE journey per change order that holds a passenger's latest change
     * product. The order must have at least one flight row, since the first and last rows are read
     * without a size check.
     */
    @Override
    public AvailableChangeJourney getChangeJourneyByOrderNo(String orderNo) {
        log.info("getChangeJourneyByOrderNo方法,orderNo:{}", orderNo);
        AvailableChangeJourney availableChangeJourney = new AvailableChangeJourney();
        availableChangeJourney.setOrderBizNo(orderNo);
        List<ChangeJourneyInfo> changeJourneyInfos = new ArrayList<>();
        //获取原始订单行程信息
        List<OrderFlight> orderFlightList = orderFlightMapper.selectList(new LambdaQueryWrapper<OrderFlight>()
                .eq(OrderFlight::getOrderNo,orderNo));
        log.info("getChangeJourneyByOrderNo方法,orderNo:{},原始订单行程信息:{}", orderNo,JSON.toJSONString(orderFlightList));

        //获取原始订单乘客信息
        List<OrderPassenger> orderPassengerList = orderPassengerMapper.selectList(new LambdaQueryWrapper<OrderPassenger>()
                .eq(OrderPassenger::getOrderNo,orderNo));
        log.info("getChangeJourneyByOrderNo方法,orderNo:{},原始订单乘客信息:{}", orderNo,JSON.toJSONString(orderPassengerList));

        //获取改期记录信息
        List<OrderChange> orderChanges = orderChangeMapper.selectList(new LambdaQueryWrapper<OrderChange>()
                .eq(OrderChange::getOrderNo, orderNo)
                .eq(OrderChange::getIsLogicDelete, 0));
        List<String> changeNoList = orderChanges.stream().map(OrderChange::getChangeOrderNo).collect(Collectors.toList());
        //获取改期乘客产品信息，product_type为1
        List<OrderChangeProduct> orderChangeProductList = new ArrayList<>();
        // Skips the query when there are no live change orders, so no empty IN list is sent. The
        // product list then stays empty.
        if (!CollectionUtils.isEmpty(changeNoList)) {
            orderChangeProductList = orderChangeProductMapper.selectList(new LambdaQueryWrapper<OrderChangeProduct>()
                    .eq(OrderChangeProduct::getOrderNo, orderNo)
                    .eq(OrderChangeProduct::getChangeProductType, 1)
                    .in(OrderChangeProduct::getChangeOrderNo,changeNoList));
        }
        log.info("getChangeJourneyByOrderNo方法,orderNo:{},改期产品信息:{}", orderNo,JSON.toJSONString(orderChangeProductList));
        Map<String, OrderChangeProduct> orderChangeProductMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(orderChangeProductList)){
            //同一乘客只保留创建时间最新的改期产品
            orderChangeProductMap = orderChangeProductList.stream()
                    .collect(Collectors.toMap(OrderChangeProduct::getPassengerId,
                            product -> product,
                            (existing, replacement) ->
                                    existing.getCreateTime().isAfter(replacement.getCreateTime())
                                            ? existing : replacement));
        }
        log.info("getChangeJourneyByOrderNo方法,orderNo:{},orderChangeProductMap:{}", orderNo,JSON.toJSONString(orderChangeProductMap));

        //获取原始行程信息
        ChangeJourneyInfo originalJourneyInfo = new ChangeJourneyInfo();
        // With no flight rows for orderNo, get(0) throws IndexOutOfBoundsException. With a single
        // row, first and last are the same flight.
        OrderFlight orderFlightFirst = orderFlightList.get(0);
        OrderFlight orderFlightLast = orderFlightList.get(orderFlightList.size()-1);
        //原始条行程若有多条，则都保存
        if (orderFlightList.size()>1){
            // Only the first and last flight ids are joined, so rows A, B, C give "A,C" and middle
            // legs are not listed.
            originalJourneyInfo.setFlightId(orderFlightFirst.getFlightId()+","+orderFlightLast.getFlightId());
            originalJourneyInfo.setTripType(orderFlightFirst.getTripType()+","+orderFlightLast.getTripType());
        }else {
            originalJourneyInfo.setFlightId(orderFlightFirst.getFlightId());
            originalJourneyInfo.setTripType(orderFlightFirst.getTripType());
        }
        originalJourneyInfo.setFlightSequence(null);

        originalJourneyInfo.setDuration(null);

        // Departure comes from the first flight and arrival from the last, so a multi-leg order
        // reads as one journey from origin to final destination.
        originalJourneyInfo.setDepAirportCode(orderFlightFirst.getDepAirportCode());
        originalJourneyInfo.setDepCityCode(orderFlightFirst.getDepCityCode());
        originalJourneyInfo.setArrAirportCode(orderFlightLast.getArrAirportCode());
        originalJourneyInfo.setArrCityCode(orderFlightLast.getArrCityCode());
        originalJourneyInfo.setDepTime(orderFlightFirst.getDepTime());
        originalJourneyInfo.setDepTimeDb(orderFlightFirst.getDepTimeDb());
        originalJourneyInfo.setArrTime(orderFlightLast.getArrTime());
        originalJourneyInfo.setArrTimeDb(orderFlightLast.getArrTimeDb());
        originalJourneyInfo.setJourneyType(JourneyTypeEnum.ORIGINAL);
        //原始乘客信息，已改期的乘客不在其中
        List<ChangePassengerVOInfo> changePassengerVOInfos = new ArrayList<>();
        for (OrderPassenger orderPassenger : orderPassengerList){
            // A passenger with any kept change product is left out of the original journey, so
            // each passenger is listed on exactly one journey.
            if (!orderChangeProductMap.containsKey(orderPassenger.getPassengerId())){
                // The display name is "last/first", for example "SMITH/ANNA".
                ChangePassengerVOInfo changePassengerVOInfo = new ChangePassengerVOInfo(orderPassenger.getPassengerId(),orderPassenger.getLastName()+"/"+orderPassenger.getFirstName(),orderPassenger.getPassengerType());
                changePassengerVOInfo.setRefund(false);
                changePassengerVOInfos.add(changePassengerVOInfo);
            }
        }
        originalJourneyInfo.setChangePassengerVOInfos(changePassengerVOInfos);
        //航程名称
        originalJourneyInfo.setJourneyName(orderNo);
        changeJourneyInfos.add(originalJourneyInfo);

        //按行程类型分组
        Map<JourneyTypeEnum, List<ChangeJourneyInfo>> changeJourneyInfoMap = changeJourneyInfos.stream().collect(Collectors.groupingBy(ChangeJourneyInfo::getJourneyType));
        //获取改期新行程数据
        List<OrderChangeFlight> orderChangeFlightList = new ArrayList<>();
        // Same empty-list guard as the product query. Without change orders, the flight map stays
        // empty and no change journey is built.
        if (!CollectionUtils.isEmpty(changeNoList)){
            orderChangeFlightList = orderChangeFlightMapper.selectList(new LambdaQueryWrapper<OrderChangeFlight>().eq(OrderChangeFlight::getOrderNo, orderNo)
                    .in(OrderChangeFlight::getChangeOrderNo,changeNoList));
        }
        Map<String, List<OrderChangeFlight>> orderChangeFlightListMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(orderChangeFlightList)){
            orderChangeFlightListMap = orderChangeFlightList.stream().collect(Collectors.groupingBy(OrderChangeFlight::getChangeOrderNo));
        }
        log.info("getChangeJourneyByOrderNo方法,orderNo:{},orderChangeFlightListMap:{}", orderNo,JSON.toJSONString(orderChangeFlightListMap));

        // Grouped from the deduplicated map, so each passenger counts only under their newest
        // change order. A change order whose passengers have all moved to a later one gets no
        // journey.
        Map<String, List<OrderChangeProduct>> listMap = orderChangeProductMap.values().stream().collect(Collectors.groupingBy(OrderChangeProduct::getChangeOrderNo));
        log.info("getChangeJourneyByOrderNo方法,orderNo:{},listMap:{}", orderNo,JSON.toJSONString(listMap));

        List<ChangeJourneyInfo> changeJourneyInfoList = new ArrayList<>();
        if (changeJourneyInfoMap.get(JourneyTypeEnum.CHANGE)!=null && !changeJourneyInfoMap.get(JourneyTypeEnum.CHANGE).isEmpty()){
            changeJourneyInfoList = changeJourneyInfoMap.get(JourneyTypeEnum.CHANGE);
        }else {
            changeJourneyInfoList = new ArrayList<>();
        }
        //循环封装每个改期单的新行程
        for (Map.Entry<String, List<OrderChangeProduct>> entry : listMap.entrySet()) {
            String changeOrderNo = entry.getKey();
            List<OrderChangeProduct> changeProductList = entry.getValue();
            // A change order with products but no change-flight rows is skipped, and its
            // passengers appear on no journey.
            if (orderChangeFlightListMap.containsKey(changeOrderNo)){
                List<OrderChangeFlight> changeFlightList = orderChangeFlightListMap.get(changeOrderNo);
                OrderChangeFlight orderChangeFlightFirst = changeFlightList.get(0);
                OrderChangeFlight orderChangeFlightLast = changeFlightList.get(changeFlightList.size()-1);
                //组装新行程
                ChangeJourneyInfo changeJourneyInfo = new ChangeJourneyInfo();
                // Both ids are always joined, even for one flight, so a single row F1 gives
                // "F1,F1".
                changeJourneyInfo.setFlightId(orderChangeFlightFirst.getFlightId()+","+orderChangeFlightLast.getFlightId());
                changeJourneyInfo.setTripType(orderChangeFlightFirst.getTripType()+","+orderChangeFlightLast.getTripType());

                changeJourneyInfo.setFlightSequence(null);
                changeJourneyInfo.setDepAirportCode(orderChangeFlightFirst.getDepAirportCode());
                changeJourneyInfo.setDepCityCode(orderChangeFlightFirst.getDepCityCode());
                changeJourneyInfo.setArrAirportCode(orderChangeFlightFirst.getArrAirportCode());
                changeJourneyInfo.setArrCityCode(orderChangeFlightFirst.getArrCityCode());
                changeJourneyInfo.setDuration(null);
                changeJourneyInfo.setDepTime(orderChangeFlightFirst.getDepTime());
                changeJourneyInfo.setDepTimeDb(orderChangeFlightFirst.getDepTimeDb());
                changeJourneyInfo.setArrTime(orderChangeFlightFirst.getArrTime());
                changeJourneyInfo.setArrTimeDb(orderChangeFlightFirst.getArrTimeDb());
                changeJourneyInfo.setJourneyType(JourneyTypeEnum.CHANGE);
                //产品对应的改期乘客信息
                List<ChangePassengerVOInfo> changePassengerVOList = new ArrayList<>();
                //获取乘客信息
                for (OrderChangeProduct orderChangeProduct : changeProductList){
                    String passengerId = orderChangeProduct.getPassengerId();
                    // Looks the passenger up by passengerId alone, not by orderNo. selectOne
                    // expects at most one matching row, and a missing row leaves orderPassenger
                    // null for the next line.
                    OrderPassenger orderPassenger = orderPassengerMapper.selectOne(new LambdaQueryWrapper<OrderPassenger>()
                            .eq(OrderPassenger::getPassengerId, passengerId));
                    ChangePassengerVOInfo changePassengerVOInfo = new ChangePassengerVOInfo(orderPassenger.getPassengerId(),orderPassenger.getLastName()+"/"+orderPassenger.getFirstName(),orderPassenger.getPassengerType());
                    changePassengerVOInfo.setRefund(false);
                    changePassengerVOList.add(changePassengerVOInfo);
                }
                changeJourneyInfo.setChangePassengerVOInfos(changePassengerVOList);
                // Change journeys are named by their change order number, while the original
                // journey is named by the order number.
                changeJourneyInfo.setJourneyName(changeOrderNo);
                changeJourneyInfoList.add(changeJourneyInfo);
            }
    }
        // The original journey always comes first. The change journeys follow in the iteration
        // order of a HashMap, so their order between calls is not fixed.
        changeJourneyInfos.addAll(changeJourneyInfoList);
        availableChangeJourney.setChangeJourneyInfo(changeJourneyInfos);
        return availableChangeJourney;
    }

}
