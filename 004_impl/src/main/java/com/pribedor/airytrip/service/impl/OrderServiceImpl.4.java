package com.pribedor.airytrip.service.impl;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.gloryfares.framework.core.log.CommonLogger;
import com.gloryfares.framework.core.log.CommonLoggerFactory;
import com.gloryfares.framework.core.log.LogUtil;
import com.google.common.collect.Lists;
import com.pribedor.airytrip.dao.ancillary.baggage.BaggageOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.baggage.BaggageOrderMapper;
import com.pribedor.airytrip.dao.order.OrderBizAirMapper;
import com.pribedor.airytrip.dao.order.OrderBizAirSupplierMapper;
import com.pribedor.airytrip.dao.order.OrderContactMapper;
import com.pribedor.airytrip.dao.order.OrderFlightMapper;
import com.pribedor.airytrip.dao.order.OrderFlightTransferMapper;
import com.pribedor.airytrip.dao.order.OrderGeneralMapper;
import com.pribedor.airytrip.dao.order.OrderPassengerMapper;
import com.pribedor.airytrip.dao.order.OrderSegmentMapper;
import com.pribedor.airytrip.dao.order.OrderTicketMapper;
import com.pribedor.airytrip.data.basic.OrderHistoryLog;
import com.pribedor.airytrip.data.order.OrderBizAir;
import com.pribedor.airytrip.data.order.OrderBizAirSupplier;
import com.pribedor.airytrip.data.order.OrderContact;
import com.pribedor.airytrip.data.order.OrderFlight;
import com.pribedor.airytrip.data.order.OrderFlightTransfer;
import com.pribedor.airytrip.data.order.OrderGeneral;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.data.order.OrderSegment;
import com.pribedor.airytrip.data.order.OrderTicket;
import com.pribedor.airytrip.entity.ancillary.baggage.BaggageOrder;
import com.pribedor.airytrip.entity.ancillary.baggage.BaggageOrderItem;
import com.pribedor.airytrip.mapper.OrderConvertMapper;
import com.pribedor.airytrip.order.req.TicketingInfoUpdateReq;
import com.pribedor.airytrip.order.resp.ContactDetails;
import com.pribedor.airytrip.order.resp.FlightOrderOverView;
import com.pribedor.airytrip.order.resp.PassengerDetails;
import com.pribedor.airytrip.order.resp.ProductOrder;
import com.pribedor.airytrip.order.resp.SupplierOrder;
import com.pribedor.airytrip.service.IOrderHistoryLogService;
import com.pribedor.airytrip.service.OrderService;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;
import com.pribedor.airytrip.vo.LogInfoArrVO;
import com.pribedor.flight.reservation.model.ReservationResult;
import com.pribedor.flight.reservation.model.gh.OrderStatus;
import com.pribedor.flight.reservation.model.gh.TicketNewNumber;
import com.pribedor.flight.reservation.model.gh.TicketNumberInfo;
import com.pribedor.flight.reservation.model.gh.TicketStateUpdateNewRequest;
import com.pribedor.flight.reservation.service.PackageBookingService;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class OrderServiceImpl implements OrderService {

    private static final Logger log = LoggerFactory.getLogger(OrderServiceImpl.class);

    protected final CommonLogger logger = CommonLoggerFactory.getLogger(getClass());

    private static final DateTimeFormatter BIRTHDAY_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMdd");

    @Autowired
    private BaggageOrderItemMapper baggageOrderItemMapper;
    @Autowired
    private BaggageOrderMapper baggageOrderMapper;
    @Autowired
    private OrderBizAirMapper orderBizAirMapper;
    @Autowired
    private OrderContactMapper orderContactMapper;
    @Autowired
    private OrderFlightMapper orderFlightMapper;
    
    @Autowired
    private OrderFlightTransferMapper orderFlightTransferMapper;
    @Autowired
    private OrderGeneralMapper orderGeneralMapper;
    
    @Autowired
    private OrderPassengerMapper orderPassengerMapper;
    @Autowired
    private OrderSegmentMapper orderSegmentMapper;
    
    @Autowired
    private OrderTicketMapper orderTicketMapper;
    @Autowired
    private OrderBizAirSupplierMapper orderBizAirSupplierMapper;
    /**
     * check = false lets the application start without a provider. A missing provider then
     * surfaces only when the call is made.
     */
    @DubboReference(version = "1.0.0", check = false)
    private PackageBookingService packageBookingService;
    @Autowired
    private IOrderHistoryLogService orderHistoryLogService;

    private OrderBizAir getByOrderNo(String orderNo) {
        return orderBizAirMapper.selectOne(new LambdaQueryWrapper<OrderBizAir>().eq(OrderBizAir::getOrderNo, orderNo));
    }

    /**
     * selectOne expects at most one contact per bizNo; more rows make the mapper throw.
     */
    private OrderContact getContactByBizNo(String bizNo) {
        return orderContactMapper.selectOne(new LambdaQueryWrapper<OrderContact>().eq(OrderContact::getBizNo, bizNo));
    }
    
    private List<OrderPassenger> getPassengerByBizNo(String bizNo) {
        return orderPassengerMapper.selectList(new LambdaQueryWrapper<OrderPassenger>().eq(OrderPassenger::getBizNo, bizNo));
    }

    /**
     * Flights come back in departure-time order, so the journey info is chronological.
     */
    private List<OrderFlight> getFlightList(String bizNo) {
        return orderFlightMapper.selectList(new LambdaQueryWrapper<OrderFlight>().eq(OrderFlight::getBizNo, bizNo).orderByAsc(OrderFlight::getDepTime));
    }

    private List<OrderSegment> getOrderSegments(String flightId) {
        return orderSegmentMapper.selectList(new LambdaQueryWrapper<OrderSegment>().eq(OrderSegment::getFlightId, flightId).orderByAsc(OrderSegment::getId));
    }

    private List<OrderFlightTransfer> getOrderTransfers(String flightId) {
        return orderFlightTransferMapper.selectList(new LambdaQueryWrapper<OrderFlightTransfer>().eq(OrderFlightTransfer::getFlightId, flightId));
    }

    /**
     * 获取航司订单信息
     *
     * @return 机票订单信息
     */
    @Override
    public FlightOrderOverView getFlightOrder(String orderNo,boolean isFF) {
        LogUtil.info(logger, "getFlightOrder request {0}", orderNo);
        // A null order number yields null rather than an empty overview. An empty string still
        // runs all the queries.
        if(orderNo==null){
            return null;
        }
        FlightOrderOverView flightOrderOverView = new FlightOrderOverView();
        List<ProductOrder> productOrders=new ArrayList<>();
        List<SupplierOrder> supplyOrders = new ArrayList<>();
        List<OrderBizAir> bizAirList = orderBizAirMapper.selectList(new QueryWrapper<OrderBizAir>().eq("order_no", orderNo));
        OrderGeneral orderGeneral = orderGeneralMapper.selectOne(new QueryWrapper<OrderGeneral>().eq("order_no",orderNo));
        List<OrderBizAirSupplier> orderBizAirSupplierList = orderBizAirSupplierMapper.selectList(new QueryWrapper<OrderBizAirSupplier>().eq("order_no",orderNo));

        LambdaQueryWrapper<BaggageOrder> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(BaggageOrder::getOrderNo, orderNo);
        // The baggage flags are stored as strings. Only rows that are included, not after-sale,
        // part of a product package and not logically deleted are kept.
        queryWrapper.eq(BaggageOrder::getIncluded, "1");
        queryWrapper.eq(BaggageOrder::getIsAfterSale, "0");
        queryWrapper.eq(BaggageOrder::getIsProductPackage,"1");
        queryWrapper.eq(BaggageOrder::getLogicalDelete, "0");
        List<BaggageOrder> baggageOrderList= baggageOrderMapper.selectList(queryWrapper);

        // The merge function keeps the first row when baggage order numbers repeat. Without it,
        // toMap would throw IllegalStateException on a duplicate key.
        Map<String, BaggageOrder> baggageOrderMap = baggageOrderList.stream().collect(Collectors.toMap(BaggageOrder::getBaggageOrderNo, v -> v, (v1, v2) -> v1));

        List<String> baggageOrderNos = baggageOrderList.stream().map(BaggageOrder::getBaggageOrderNo).distinct().collect(Collectors.toList());
        List<String> passengerIds = new ArrayList<>();
        // The IN query runs only for a non-empty list. With no baggage orders, the passenger ids
        // stay empty and the next query is skipped too.
        if (!CollectionUtils.isEmpty(baggageOrderNos)) {
            List<BaggageOrderItem> orderItemList = baggageOrderItemMapper.selectList(new QueryWrapper<BaggageOrderItem>().in("baggage_order_no", baggageOrderNos));
            passengerIds = orderItemList.stream().map(BaggageOrderItem::getPassengerNo).distinct().collect(Collectors.toList());
        }

        Map<String, OrderPassenger> passengerMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(passengerIds)) {
            List<OrderPassenger> passengerListByPassengerIds = orderPassengerMapper.selectList(new QueryWrapper<OrderPassenger>().in("passenger_id", passengerIds));
            // This map is keyed by passenger type, so only the first passenger of each type is
            // kept.
            passengerMap = passengerListByPassengerIds.stream().collect(Collectors.toMap(OrderPassenger::getPassengerType, v -> v, (v1, v2) -> v1));
        }

        // i is the 1-based position of the product order passed to setProductOrder; the first
        // bizAir row gets 1.
        int i = 0;
        for (OrderBizAir orderBizAir : bizAirList) {
            List<OrderPassenger> passengerList = orderPassengerMapper.selectList(new QueryWrapper<OrderPassenger>().eq("biz_no", orderBizAir.getBizNo()));
            List<OrderSegment> orderSegmentList = orderSegmentMapper.selectList(new QueryWrapper<OrderSegment>().eq("biz_no", orderBizAir.getBizNo()));
            OrderContact orderContact = getContactByBizNo(orderBizAir.getBizNo());
            Integer splicingTag = orderBizAir.getSplicingTag();
            i++;
            ProductOrder productOrder = new ProductOrder();
            List<OrderFlight> flightList = getFlightList(orderBizAir.getBizNo());
            // j is the 1-based supplier position and restarts at 1 for each bizAir row.
            int j = 0;

            // Every supplier row of the order is processed for each bizAir row. With two bizAir
            // rows and three supplier rows, six supplier orders are added.
            for (OrderBizAirSupplier orderBizAirSupplier : orderBizAirSupplierList) {
                j++;
                SupplierOrder supplierOrder = new SupplierOrder();
                setSupplierOrder(orderBizAirSupplier, j, orderBizAir, supplierOrder);
                // Segments are narrowed to the current supplier by bizSupplierNo. A supplier row
                // with a null number throws here.
                List<OrderSegment> filteredSegments = orderSegmentList.stream().filter(segment -> orderBizAirSupplier.getBizSupplierNo().equals(segment.getBizSupplierNo())).collect(Collectors.toList());
                setSupplierOrderTicketInfo(orderBizAirSupplier, passengerList, supplierOrder);
                setSupplierOrderOfferDetail(orderBizAirSupplier, passengerList, supplierOrder, splicingTag);
                // Supplier baggage details always use the "flight" scene. Only the product level
                // below switches to "ff".
                setSupplierBaggageDetails(orderNo, orderBizAirSupplier.getBizSupplierNo(), supplierOrder, baggageOrderMap, passengerMap, baggageOrderList, "flight");
                setSupplierFareRule(orderBizAir, filteredSegments, supplierOrder);
                setSupplierJourneyInfo(flightList, supplierOrder, orderBizAirSupplier);
                // History is matched by putting the supplier number in the orderNo column, newest
                // first. Only the four selected columns are filled on the returned rows.
                List<OrderHistoryLog> orderHistoryLogs=orderHistoryLogService.lambdaQuery()
                        .select(OrderHistoryLog::getEventTime,OrderHistoryLog::getOperateUser,OrderHistoryLog::getOrderNo,OrderHistoryLog::getOldValue)
                        .eq(OrderHistoryLog::getOrderNo,orderBizAirSupplier.getBizSupplierNo())
                        .eq(OrderHistoryLog::getOrderLogType,1)
                        .eq(OrderHistoryLog::getModifiedModule,"UPDATE_TICKET_PNR")
                        .orderByDesc(OrderHistoryLog::getEventTime)
                        .list();
                if(com.baomidou.mybatisplus.core.toolkit.CollectionUtils.isNotEmpty(orderHistoryLogs)){
                    List<LogInfoArrVO>logInfoVOList=OrderConvertMapper.INSTANCE.toLogInfoArrVOList(orderHistoryLogs);

                    supplierOrder.setTicketOldInfos(logInfoVOList);
                }
                supplyOrders.add(supplierOrder);

            }
            setProductOrder(orderGeneral,i,orderBizAir,productOrder);
            setTicketingInfo(productOrder, passengerList);
            Map<String, String> map = getExchangeRate(orderBizAir);
            productOrder.setExchangeRate(map);
            setOfferDetail(orderBizAir, productOrder, passengerList);
            setProfitDetails(orderBizAir, productOrder, baggageOrderList);
            setPackageInfo(orderBizAir, productOrder);
            // isFF chooses the "ff" scene for the product-level baggage details.
            setBaggageDetails(orderNo, productOrder, baggageOrderMap, passengerMap, baggageOrderList, isFF?"ff":"flight");
            setFareRules(orderBizAir, productOrder, orderSegmentList);
            setJourneyInfo(flightList, productOrder);
            List<PassengerDetails> passengerDetailsList = setPassengerDetails(productOrder, passengerList);
            ContactDetails contactDetails = setContactDetails(productOrder, orderContact);
            // The financial list is always set empty, never null.
            productOrder.setFinancialInfos(Lists.newArrayList());
            productOrders.add(productOrder);
            for (SupplierOrder supplyOrder : supplyOrders) {
                supplyOrder.setPassengerDetails(passengerDetailsList);
                supplyOrder.setContactDetails(contactDetails);
            }
        }
        flightOrderOverView.setProductOrders(productOrders);
        flightOrderOverView.setSupplierOrders(supplyOrders);
        return flightOrderOverView;
    }

    /**
     * 更新票号
     */
    @Override
    @Transactional
    public void updateTicketList(TicketingInfoUpdateReq req) {
        log.info("updateTicketList req:{}", JSON.toJSONString(req));
        try {
            List<OrderTicket> ticketList = orderTicketMapper.selectList(new LambdaQueryWrapper<OrderTicket>()
                    .eq(OrderTicket::getBizSupplierNo, req.getSupplierOrderId()));
            // Only passengers that already have ticket rows under this supplier order can be
            // matched later.
            Set<String> passengerIdSet = ticketList.stream().map(OrderTicket::getPassengerId)
                    .collect(Collectors.toSet());
            Map<String, OrderPassenger> passengerNameObjMap = buildPassengerNameObjMap(passengerIdSet);
            // A null map ends the update silently: nothing is sent to the booking service and the
            // caller sees no error.
            if (passengerNameObjMap == null) {
                return;
            }
            Set<String> segmentIdSet = ticketList.stream().map(OrderTicket::getSegmentId)
                    .collect(Collectors.toSet());
            Map<String, OrderSegment> segmentNameMap = buildSegmentNameMap(segmentIdSet);
            // Same silent exit as above when the segment map is null.
            if (segmentNameMap == null) {
                return;
            }
            List<TicketNewNumber> ticketNumbers = Lists.newArrayList();
            // Request passengers are matched to stored passengers by name. A name that is not in
            // the map is skipped with no error. A matched passenger whose segments all fail to
            // match is still sent, with an empty ticket list.
            req.getPassengerList().forEach(e -> {
                OrderPassenger orderPassenger = passengerNameObjMap.get(e.getName());
                if (ObjectUtil.isEmpty(orderPassenger)) {
                    return;
                }
                List<TicketNumberInfo> ticketNumberInfos = Lists.newArrayList();
                e.getSegmentList().forEach(s -> {
                    OrderSegment orderSegment = segmentNameMap.get(s.getSegmentName());
                    if (orderSegment == null) {
                        return;
                    }
                    TicketNumberInfo ticketNumberInfo = new TicketNumberInfo();
                    ticketNumberInfo.setDepAirport(orderSegment.getDepAirportCode());
                    ticketNumberInfo.setArrAirport(orderSegment.getArrAirportCode());
                    ticketNumberInfo.setAirlineCode(s.getAirPnr());
                    ticketNumberInfo.setTicketNumber(s.getTicketNo());
                    ticketNumberInfo.setPnr(s.getPnr());
                    ticketNumberInfos.add(ticketNumberInfo);
                });
                TicketNewNumber ticketNewNumber = new TicketNewNumber();
                ticketNewNumber.setCardNum(orderPassenger.getCardNo());
                ticketNewNumber.setPassenger(e.getName());
                // Sends the birthday in yyyyMMdd form, for example 7 March 1990 becomes
                // "19900307". A stored passenger without a birthday fails the whole update here.
                ticketNewNumber.setBirthday(orderPassenger.getBirthday().format(BIRTHDAY_FORMATTER));
                ticketNewNumber.setTicketNumbers(ticketNumberInfos);
                ticketNumbers.add(ticketNewNumber);
            });
            TicketStateUpdateNewRequest ticketStateUpdateNewRequest = new TicketStateUpdateNewRequest();
            // The supplier row is looked up by the request's supplier order id. Its own supplier
            // order number goes out as orderNo, and the request id goes out as the reference
            // number.
            OrderBizAirSupplier orderBizAirSupplier = orderBizAirSupplierMapper.selectOne(new LambdaQueryWrapper<OrderBizAirSupplier>().eq(OrderBizAirSupplier::getBizSupplierNo, req.getSupplierOrderId()));
            if (ObjectUtil.isEmpty(orderBizAirSupplier)) {
                // If no supplier row is found, the method returns without calling the service. The
                // ticket numbers built above are then discarded.
                return;
            }
            ticketStateUpdateNewRequest.setOrderNo(orderBizAirSupplier.getSupplierOrderNo());
            ticketStateUpdateNewRequest.setReferenceOrderNo(req.getSupplierOrderId());
            ticketStateUpdateNewRequest.setState(OrderStatus.TICKETED);
            ticketStateUpdateNewRequest.setTicketNumbers(ticketNumbers);
            // Marks the update as manual and records the current user as the operator.
            ticketStateUpdateNewRequest.setSource("manual");
            ticketStateUpdateNewRequest.setOperateUser(SecurityUtils.getUserId());
            log.info("packageBookingService.ghTicketInfoCallback request:{}", JSON.toJSONString(ticketStateUpdateNewRequest));
            ReservationResult reservationResult = packageBookingService.ghTicketInfoCallback(ticketStateUpdateNewRequest);
            log.info("packageBookingService.ghTicketInfoCallback response:{}", JSON.toJSONString(reservationResult));
            // Throwing here makes the transaction roll back when the remote service reports
            // failure.
            if (!reservationResult.isSuccess()) {
                throw new RuntimeException("rpc interface update is fail");
            }
        } catch (Exception e) {
            // Every failure, including the unsuccessful remote result below, is rethrown as a bare
            // RuntimeException that carries only the message, so the cause and its stack trace are
            // dropped. Because it is unchecked, the default @Transactional rule rolls the
            // transaction back.
            throw new RuntimeException(e.getMessage());
        }
    }
}
