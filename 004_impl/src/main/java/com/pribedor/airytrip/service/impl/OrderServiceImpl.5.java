package com.pribedor.airytrip.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.gloryfares.framework.core.log.CommonLogger;
import com.gloryfares.framework.core.log.CommonLoggerFactory;
import com.pribedor.airytrip.dao.order.OrderPassengerMapper;
import com.pribedor.airytrip.dao.order.OrderSegmentMapper;
import com.pribedor.airytrip.dao.order.OrderTicketMapper;
import com.pribedor.airytrip.dao.order.OrderTicketPriceMapper;
import com.pribedor.airytrip.dao.order.OrderTicketPriceSupplierMapper;
import com.pribedor.airytrip.data.order.OrderBizAir;
import com.pribedor.airytrip.data.order.OrderBizAirSupplier;
import com.pribedor.airytrip.data.order.OrderFlight;
import com.pribedor.airytrip.data.order.OrderGeneral;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.data.order.OrderSegment;
import com.pribedor.airytrip.data.order.OrderTicket;
import com.pribedor.airytrip.data.order.OrderTicketPrice;
import com.pribedor.airytrip.data.order.OrderTicketPriceSupplier;
import com.pribedor.airytrip.entity.ancillary.baggage.BaggageOrder;
import com.pribedor.airytrip.order.basic.BaggageCheckThrough;
import com.pribedor.airytrip.order.basic.FlightInfo;
import com.pribedor.airytrip.order.basic.JourneyInfo;
import com.pribedor.airytrip.order.basic.PenaltyWithSegment;
import com.pribedor.airytrip.order.basic.SegmentDetail;
import com.pribedor.airytrip.order.resp.FlightOrder;
import com.pribedor.airytrip.order.resp.FlightSupplierOrder;
import com.pribedor.airytrip.order.resp.PassengerBaggageDetails;
import com.pribedor.airytrip.order.resp.ProductOrder;
import com.pribedor.airytrip.order.resp.SegmentInfo;
import com.pribedor.airytrip.order.resp.SupplierOrder;
import com.pribedor.airytrip.order.resp.TicketInfo;
import com.pribedor.airytrip.service.OrderService;
import com.pribedor.airytrip.util.DealPriceUtil;
import com.pribedor.flight.reservation.model.enums.OrderStatusEnum;
import com.pribedor.quotation.model.context.enums.CurrenyCarryEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import org.jetbrains.annotations.NotNull;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class OrderServiceImpl implements OrderService {
    protected final CommonLogger logger = CommonLoggerFactory.getLogger(getClass());

    @Autowired
    private OrderPassengerMapper orderPassengerMapper;

    @Autowired
    private OrderSegmentMapper orderSegmentMapper;

    @Autowired
    private OrderTicketMapper orderTicketMapper;

    @Autowired
    private OrderTicketPriceMapper orderTicketPriceMapper;

    @Autowired
    private OrderTicketPriceSupplierMapper orderTicketPriceSupplierMapper;

    /**
     * Maps "DEP-ARR" route to segment. When two segments share a route, the first one returned
     * wins.
     */
    private Map<String, OrderSegment> buildSegmentNameMap(Set<String> segmentIdSet) {

        // An empty or null set gives null, not an empty map, so callers must check for null.
        if (CollectionUtil.isEmpty(segmentIdSet)) {
            return null;
        }

        List<OrderSegment> segmentList = orderSegmentMapper.selectList(new LambdaQueryWrapper<OrderSegment>()
                .in(OrderSegment::getSegmentId, segmentIdSet));

        Map<String, OrderSegment> segmentNameMap = segmentList.stream().collect(Collectors.toMap(
                p -> p.getDepAirportCode() + "-" + p.getArrAirportCode(),
                Function.identity(),
                (oldValue, newValue) -> oldValue));

        return segmentNameMap;
    }

    /**
     * 构建乘客名称与ID的Map映射
     *
     * @param passengerIdSet 乘客ID集合
     * @return 乘客名称（姓+名）与乘客ID的Map映射，如果passengerIdSet为空则返回null
     */
    private Map<String, String> buildPassengerNameMap(Set<String> passengerIdSet) {
        // An empty or null set gives null, not an empty map.
        if (CollectionUtil.isEmpty(passengerIdSet)) {
            return null;
        }

        List<OrderPassenger> orderPassengerList = orderPassengerMapper.selectList(new LambdaQueryWrapper<OrderPassenger>()
                .in(OrderPassenger::getPassengerId, passengerIdSet));

        // The key is "LAST/FIRST". When two passengers share a name, the first one returned keeps
        // the id.
        Map<String, String> passengerNameMap = orderPassengerList.stream().collect(Collectors.toMap(
                p -> p.getLastName() + "/" + p.getFirstName(),
                OrderPassenger::getPassengerId,
                (existingValue, newValue) -> existingValue));

        return passengerNameMap;
    }

    /**
     * 构建乘客名称与乘客对象的Map映射
     *
     * @param passengerIdSet 乘客ID集合
     * @return 乘客名称（姓+名）与乘客对象的Map映射，如果passengerIdSet为空则返回null
     */
    private Map<String, OrderPassenger> buildPassengerNameObjMap(Set<String> passengerIdSet) {
        if (CollectionUtil.isEmpty(passengerIdSet)) {
            return null;
        }

        List<OrderPassenger> orderPassengerList = orderPassengerMapper.selectList(new LambdaQueryWrapper<OrderPassenger>()
                .in(OrderPassenger::getPassengerId, passengerIdSet));

        // Same key as buildPassengerNameMap. On a name clash the first passenger object is kept.
        Map<String, OrderPassenger> passengerIdObjMap = orderPassengerList.stream().collect(Collectors.toMap(
                p -> p.getLastName() + "/" + p.getFirstName(),
                Function.identity(),
                (oldValue, newValue) -> oldValue));

        return passengerIdObjMap;
    }

    /**
     * 第三层供应商的航班旅程信息
     * @param flightList 航班列表
     * @param supplierOrder 供应商订单
     * @param orderBizAirSupplier 订单供应商信息
     **/
    private void setSupplierJourneyInfo(List<OrderFlight> flightList, SupplierOrder supplierOrder, OrderBizAirSupplier orderBizAirSupplier){
        // Any failure here is only logged and the journey info stays unset. The other supplier
        // sections are built by their own setters and are unaffected.
        try{
            JourneyInfo journeyInfos = new JourneyInfo();
            List<FlightInfo> flightInfos = new ArrayList<>();
            // No entries are ever added, so an empty baggage check-through list is always set.
            List<BaggageCheckThrough> baggageCheckThroughs = new ArrayList<>();
            for (OrderFlight orderFlight : flightList) {
                FlightInfo flightInfo = new FlightInfo();
                List<OrderSegment> segmentList = getOrderSegments(orderFlight.getFlightId());
                // Only segments booked under this supplier's biz supplier number are kept. equals
                // is called on the supplier's value, so a null there throws and is caught below.
                List<OrderSegment> orderSegmentSupplierList = segmentList.stream().filter(segment->orderBizAirSupplier.getBizSupplierNo().equals(segment.getBizSupplierNo())).collect(Collectors.toList());
                List<SegmentDetail> segmentDetails = new ArrayList<>();
                for (OrderSegment orderSegment : orderSegmentSupplierList) {
                    SegmentDetail segmentDetail = new SegmentDetail();
                    segmentDetail.setDepAirport(orderSegment.getDepAirportCode());
                    segmentDetail.setArrAirport(orderSegment.getArrAirportCode());
                    segmentDetail.setMarket(orderSegment.getFlightNo());
                    segmentDetail.setOperating(orderSegment.getOperatingFlightNo());
                    // The times are rendered with the date type's toString. A null time throws,
                    // and the whole journey info is then skipped.
                    segmentDetail.setArrTime(orderSegment.getArrDateTime().toString());
                    segmentDetail.setDepTime(orderSegment.getDepDateTime().toString());
                    segmentDetail.setDepTimeDb(orderSegment.getDepTimeDb());
                    segmentDetail.setArrTimeDb(orderSegment.getArrTimeDb());
                    segmentDetail.setCabin(orderSegment.getCabin());
                    segmentDetail.setCabinClass(orderSegment.getCabinClass());
                    segmentDetail.setDepTerminal(orderSegment.getDepTerminal());
                    segmentDetail.setArrTerminal(orderSegment.getArrTerminal());
                    segmentDetails.add(segmentDetail);
                }
                flightInfo.setSegmentInfos(segmentDetails);
                flightInfo.setTripType(orderFlight.getTripType());
                flightInfos.add(flightInfo);
                // This runs inside the loop, so labels are applied the moment the second flight is
                // added. With three flights, the first two keep "Outbound flight"/"Return flight"
                // and the third keeps its own trip type.
                if(!CollectionUtils.isEmpty(flightInfos) && flightInfos.size()==2) {
                    flightInfos.get(0).setTripType("Outbound flight");
                    flightInfos.get(1).setTripType("Return flight");
                }
            }
            journeyInfos.setFlightInfos(flightInfos);
            journeyInfos.setBaggageCheckThroughs(baggageCheckThroughs);
            supplierOrder.setJourneyInfos(journeyInfos);
        }catch (Exception e){
            logger.error("setJourneyInfo error result:",e);
        }
    }

    /**
     * 第三层供应商的Fare Rule
     * @param orderBizAir 订单业务数据
     * @param orderSegmentList 订单航段列表
     * @param supplierOrder 供应商订单
     **/
    private void setSupplierFareRule(OrderBizAir orderBizAir, List<OrderSegment> orderSegmentList, SupplierOrder supplierOrder){
        try{
            List<PenaltyWithSegment> faraRules = getPenaltyWithSegmentsOther(orderBizAir, orderSegmentList,"SupplierOrder");
            // Rules are grouped by passenger type. groupingBy throws on a null type, and the catch
            // then leaves the fare rules unset.
            Map<String, List<PenaltyWithSegment>> faraRulesMap = faraRules.stream().collect(Collectors.groupingBy(PenaltyWithSegment::getPassengerType));
            supplierOrder.setFaraRules(faraRulesMap);
        }catch (Exception e){
            logger.error("setSupplierFareRule error result:",e);
        }
    }

    /**
     * 第三层供应商的Baggage Details
     * @param orderNo 订单编号
     * @param bizSupplierNo 供应商订单编号
     * @param supplierOrder 供应商订单
     * @param baggageOrderMap 行李订单map
     * @param passengerMap 乘客Map
     * @param baggageOrderList 行李订单列表
     * @param orderType 订单类型
     **/
    private void setSupplierBaggageDetails(String orderNo,String bizSupplierNo,SupplierOrder supplierOrder,Map<String, BaggageOrder> baggageOrderMap,
                                          Map<String, OrderPassenger> passengerMap,List<BaggageOrder> baggageOrderList, String orderType){
        try{
            List<OrderSegment> orderSegmentList = orderSegmentMapper.selectList(new QueryWrapper<OrderSegment>().eq("order_no", orderNo).eq("biz_supplier_no", bizSupplierNo));
            // Sorting by id keeps the baggage details in segment insertion order.
            orderSegmentList.sort(Comparator.comparing(OrderSegment::getId));
            // When segment ids repeat, the first row in id order is kept.
            Map<String, OrderSegment> segmentMap = orderSegmentList.stream()
                    .collect(Collectors.toMap(OrderSegment::getSegmentId, segment -> segment, (existing, replacement) -> existing));
            // Order type "flight" selects the "SupplierOrder" view, and any other value selects
            // "ProductOrder".
            List<PassengerBaggageDetails> baggageDetails = getPassengerBaggageDetails(baggageOrderMap, passengerMap, orderSegmentList, segmentMap, StringUtils.equals(orderType, "flight") ? "SupplierOrder" : "ProductOrder",baggageOrderList);
            supplierOrder.setBaggageDetails(baggageDetails);
        }catch (Exception e){
            logger.error("setSupplierBaggageDetails error result:",e);
        }
    }

    /**
     * 第三层供应商的报价信息
     * @param orderBizAirSupplier 订单业务供应商
     * @param passengerList 乘客列表
     * @param supplierOrder 供应商订单
     * @param splicingTag 拼接标记
     **/
    private void setSupplierOrderOfferDetail(OrderBizAirSupplier orderBizAirSupplier,List<OrderPassenger> passengerList,SupplierOrder supplierOrder,Integer splicingTag ){
        try{
            List<OrderTicket> orderTicketList = orderTicketMapper.selectList(new QueryWrapper<OrderTicket>().eq("biz_supplier_no",orderBizAirSupplier.getBizSupplierNo()));
            // Prices are read by the biz number of the first ticket of this supplier. With no
            // tickets, get(0) throws and the catch leaves the offer detail unset.
            List<OrderTicketPrice> orderTicketPriceList = orderTicketPriceMapper.selectList(new QueryWrapper<OrderTicketPrice>().eq("biz_no",orderTicketList.get(0).getBizNo()));
            List<OrderTicketPriceSupplier> orderTicketPriceSuppliers = new ArrayList<>();
            // Supplier price rows are loaded only when the tag is exactly 1. Any other value
            // passes an empty list to buildOfferDetail.
            if(1 == splicingTag){
                orderTicketPriceSuppliers = orderTicketPriceSupplierMapper.selectList(new LambdaQueryWrapper<OrderTicketPriceSupplier>().eq(OrderTicketPriceSupplier::getBizSupplierNo,orderBizAirSupplier.getBizSupplierNo()));
            }
            supplierOrder.setOfferDetail(buildOfferDetail(passengerList, orderTicketPriceList, "SupplierOrder",orderTicketPriceSuppliers,splicingTag));
        }catch (Exception e){
            logger.error("setSupplierOrderOfferDetail error result:",e);
        }
    }

    /**
     * 第三层供应商的机票信息
     * @param orderBizAirSupplier 订单业务供应商
     * @param passengerList 乘客列表
     * @param supplierOrder 供应商订单
     **/
    private void setSupplierOrderTicketInfo(OrderBizAirSupplier orderBizAirSupplier, List<OrderPassenger> passengerList, SupplierOrder supplierOrder){
        try{
            List<String> passengerIdList = passengerList.stream().map(OrderPassenger::getPassengerId).collect(Collectors.toList());
            // Tickets are limited both to these passengers and to this supplier. setTicketingInfo
            // does not apply the supplier filter.
            List<OrderTicket> ticketList = orderTicketMapper.selectList(new QueryWrapper<OrderTicket>().in("passenger_id", passengerIdList).eq("biz_supplier_no", orderBizAirSupplier.getBizSupplierNo()));
            List<TicketInfo> ticketInfos = getTicketInfos(passengerList, ticketList);
            supplierOrder.setTicketInfos(ticketInfos);
        }catch (Exception e){
            logger.error("setSupplierOrderTicketInfo error result:",e);
        }
    }

    /**
     * 第三层供应商的订单基本信息
     * @param orderBizAirSupplier 订单业务供应商
     * @param index 索引
     * @param orderBizAir 订单业务信息
     * @param supplierOrder 供应商订单
     **/
    private void setSupplierOrder(OrderBizAirSupplier orderBizAirSupplier,int index,OrderBizAir orderBizAir,SupplierOrder supplierOrder){
        FlightSupplierOrder flightSupplierOrder = new FlightSupplierOrder();
        // The label is "0" followed by the index, so index 3 gives "03 <createTime>" and index 12
        // gives "012 <createTime>".
        flightSupplierOrder.setSupplierOrderInfo("0"+index+" "+orderBizAir.getCreateTime());
        flightSupplierOrder.setSupplierOrder(orderBizAirSupplier.getBizSupplierNo());
        flightSupplierOrder.setProductOrder(orderBizAir.getBizNo());
        flightSupplierOrder.setOrderPrice(orderBizAirSupplier.getOrderPrice());
        flightSupplierOrder.setSupplierId(orderBizAirSupplier.getSupplierOrderNo());
        flightSupplierOrder.setCurrency(orderBizAirSupplier.getOrderCurrency());
        flightSupplierOrder.setSupplier(orderBizAirSupplier.getSupplier());
        flightSupplierOrder.setSupplierProviderName(orderBizAirSupplier.getProviderName());
        flightSupplierOrder.setUpdateTime(orderBizAirSupplier.getUpdateTime());
        flightSupplierOrder.setTicketingRequestTime(orderBizAirSupplier.getIssuingTime());
        flightSupplierOrder.setTicketIssuedTime(orderBizAirSupplier.getIssuedTime());
        flightSupplierOrder.setProviderOrderTime(orderBizAirSupplier.getOrderTime());
        supplierOrder.setSupplierOrder(flightSupplierOrder);
        // Unlike the other setters this one has no try/catch, so an exception from the status
        // lookup reaches the caller.
        supplierOrder.setBookingStatus(OrderStatusEnum.fromSupplierOrderCode(orderBizAirSupplier.getOrderStatus()).getSupplierOrderMsg());
    }

    /**
     * 第二层信息
     * @param orderGeneral 订单基本信息
     * @param index 索引
     * @param orderBizAir 订单业务信息
     * @param productOrder 商品订单信息
     **/
    private void setProductOrder(OrderGeneral orderGeneral,int index,OrderBizAir orderBizAir,ProductOrder productOrder){
        try{
            // A status code the enum cannot resolve throws here, and nothing of the product order
            // is set.
            productOrder.setBookingStatus(OrderStatusEnum.fromProductOrderCode(orderBizAir.getOrderStatus()).getProductOrderMsg());
            FlightOrder flightOrder = new FlightOrder();
            flightOrder.setProductOrderInfo("0"+index+" "+orderBizAir.getCreateTime());
            flightOrder.setCreatedTime(orderBizAir.getCreateTime());
            flightOrder.setProductOrder(orderBizAir.getBizNo());
            // Rounding follows the carry rule of the order currency, while the currency shown
            // below is the pay currency.
            flightOrder.setOrderPrice(DealPriceUtil.dealPrice(orderBizAir.getOrderPrice(), (CurrenyCarryEnum.getByCurrey(orderBizAir.getOrderCurrency()))));//产品订单-金额卡司策略
            flightOrder.setFfOrder(orderBizAir.getFfOrderNo());
            flightOrder.setCurrency(orderBizAir.getPayCurrency());
            flightOrder.setOfferType(orderBizAir.getOfferType());
            flightOrder.setGroupCode(orderBizAir.getGroupCode());
            flightOrder.setPaymentTime(orderBizAir.getPayTime() == null?null:orderBizAir.getPayTime());
            flightOrder.setIssuedTime(orderGeneral.getIssuedTime());
            Integer splicingTag = orderBizAir.getSplicingTag();
            // A null or 0 tag gives false and any other value gives true. A tag of 2 therefore
            // shows as spliced, but setSupplierOrderOfferDetail loads supplier prices only for 1.
            boolean splicingTagFlag = splicingTag != null && 0 != splicingTag ? true : false;
            flightOrder.setSplicingTag(splicingTagFlag);
            productOrder.setProductOrder(flightOrder);
        }catch (Exception e){
            logger.error("setProductOrder error result:",e);
        }
    }

    /**
     * 第三层出票信息
     * @param productOrder 产品订单
     * @param passengerList 乘客列表
     **/
    private void setTicketingInfo(ProductOrder productOrder,List<OrderPassenger> passengerList){
        try{
            // An empty passenger list still runs the query, with an empty IN list.
            List<String> passengerIdList = passengerList.stream().map(OrderPassenger::getPassengerId).collect(Collectors.toList());
            // This takes all tickets of these passengers across every supplier of the order.
            List<OrderTicket> ticketList = orderTicketMapper.selectList(new QueryWrapper<OrderTicket>().in("passenger_id", passengerIdList));
            List<TicketInfo> ticketInfos = getTicketInfos(passengerList, ticketList);
            productOrder.setTicketInfos(ticketInfos);
        }catch (Exception e){
            logger.error("setTicketingInfo error result:",e);
        }
    }

    /**
     * Builds one TicketInfo per passenger, in passenger-list order, with one SegmentInfo per
     * ticketed segment keyed by route.
     */
    @NotNull
    private List<TicketInfo> getTicketInfos(List<OrderPassenger> passengerList, List<OrderTicket> ticketList) {
        // Only segments that have at least one ticket are listed, ordered by id.
        List<String> segmentIdList = ticketList.stream().map(OrderTicket::getSegmentId).distinct().collect(Collectors.toList());
        // The key is segmentId + "_" + passengerId, for example "S1_P7". With no merge function,
        // two tickets for the same pair make toMap throw IllegalStateException, so no ticket info
        // is built.
        Map<String, OrderTicket> ticketMap = ticketList.stream().collect(Collectors.toMap(ticket -> ticket.getSegmentId() + "_" + ticket.getPassengerId(), Function.identity()));
        List<OrderSegment> orderSegmentList = orderSegmentMapper.selectList(new LambdaQueryWrapper<OrderSegment>().in(OrderSegment::getSegmentId,segmentIdList).orderByAsc(OrderSegment::getId));
        List<TicketInfo> ticketInfos = new ArrayList<>();
        for(OrderPassenger orderPassenger : passengerList) {
            TicketInfo ticketInfo = new TicketInfo();
            ticketInfo.setName(orderPassenger.getLastName() + "/" + orderPassenger.getFirstName());
            // LinkedHashMap keeps segments in ascending id order. The key is the route, for
            // example "PVG-NRT", so two segments on the same route collapse and the later one
            // wins.
            Map<String, SegmentInfo> map = new LinkedHashMap<>();
            for(OrderSegment orderSegment : orderSegmentList) {
                SegmentInfo segmentInfo = new SegmentInfo();
                // Every passenger must hold a ticket on every listed segment. A missing
                // segmentId_passengerId pair makes get return null and the chained getter throws,
                // which the calling setter's catch logs, leaving the ticket infos unset.
                segmentInfo.setAirPnr(ticketMap.get(orderSegment.getSegmentId() + "_" + orderPassenger.getPassengerId()).getAirPnr());
                segmentInfo.setPnr(ticketMap.get(orderSegment.getSegmentId() + "_" + orderPassenger.getPassengerId()).getPnr());
                segmentInfo.setTicketNo(ticketMap.get(orderSegment.getSegmentId() + "_" + orderPassenger.getPassengerId()).getTicketNo());
                segmentInfo.setSupplier(ticketMap.get(orderSegment.getSegmentId() + "_" + orderPassenger.getPassengerId()).getSupplier());
                map.put(orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode(), segmentInfo);
            }
            ticketInfo.setSegments(map);
            ticketInfos.add(ticketInfo);
        }
        return ticketInfos;
    }
}
