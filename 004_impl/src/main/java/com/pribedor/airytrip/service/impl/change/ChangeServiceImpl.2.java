package com.pribedor.airytrip.service.impl.change;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.pribedor.airytrip.change.req.ChangeConfigurationPageReq;
import com.pribedor.airytrip.change.resp.ChangeConfigurationPageVoInfo;
import com.pribedor.airytrip.change.resp.ChangeDetailsJourney;
import com.pribedor.airytrip.change.resp.ChangeProductDetails;
import com.pribedor.airytrip.change.resp.ChangeProductSegmentDetails;
import com.pribedor.airytrip.change.resp.FeeAncillaryProductDetails;
import com.pribedor.airytrip.change.resp.FeeDetails;
import com.pribedor.airytrip.change.resp.FeeFlightProductDetails;
import com.pribedor.airytrip.dao.ancillary.baggage.BaggageOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.baggage.BaggageOrderMapper;
import com.pribedor.airytrip.dao.ancillary.checkInSeat.CheckInSeatOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.checkInSeat.CheckInSeatOrderMapper;
import com.pribedor.airytrip.dao.change.OrderChangeFlightMapper;
import com.pribedor.airytrip.dao.change.OrderChangeProductDetailsMapper;
import com.pribedor.airytrip.dao.change.OrderChangeProductMapper;
import com.pribedor.airytrip.dao.change.OrderChangeSegmentMapper;
import com.pribedor.airytrip.dao.order.OrderBizAirMapper;
import com.pribedor.airytrip.dao.order.OrderFlightMapper;
import com.pribedor.airytrip.dao.order.OrderPassengerMapper;
import com.pribedor.airytrip.dao.order.OrderSegmentMapper;
import com.pribedor.airytrip.dao.order.OrderTicketMapper;
import com.pribedor.airytrip.dao.order.OrderTicketPriceMapper;
import com.pribedor.airytrip.data.change.OrderChangeFlight;
import com.pribedor.airytrip.data.change.OrderChangeProduct;
import com.pribedor.airytrip.data.change.OrderChangeProductDetails;
import com.pribedor.airytrip.data.change.OrderChangeSegment;
import com.pribedor.airytrip.data.order.OrderBizAir;
import com.pribedor.airytrip.data.order.OrderFlight;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.data.order.OrderSegment;
import com.pribedor.airytrip.data.order.OrderTicket;
import com.pribedor.airytrip.data.order.OrderTicketPrice;
import com.pribedor.airytrip.entity.ancillary.baggage.BaggageOrder;
import com.pribedor.airytrip.entity.ancillary.baggage.BaggageOrderItem;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.CheckinSeatOrder;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.CheckinSeatOrderItem;
import com.pribedor.airytrip.enums.JourneyTypeEnum;
import com.pribedor.airytrip.order.basic.FlightInfo;
import com.pribedor.airytrip.order.basic.SegmentDetail;
import com.pribedor.airytrip.order.resp.PassengerDetails;
import com.pribedor.airytrip.service.change.IChangeService;
import com.pribedor.infra.InfraResult;
import com.pribedor.infra.req.CountryCityAirportCodeReq;
import com.pribedor.infra.resp.CountryCityAirportCodeInfo;
import com.pribedor.infra.service.api.CcapService;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Assembles the change-configuration page for an order or a change order. It lists the selected
 * passengers, the journey, and per-passenger ticket, baggage and check-in/seat details.
 */
@Service
public class ChangeServiceImpl implements IChangeService {

    private static final Logger log = LoggerFactory.getLogger(ChangeServiceImpl.class);

    @Autowired
    private OrderFlightMapper orderFlightMapper;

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

    /**
     * DateTimeFormatter is immutable and thread-safe, so one static instance serves every request.
     * Times are rendered as "yyyy-MM-dd HH:mm:ss".
     */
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

    /**
     * With check = false, startup does not wait for a provider. An unavailable service shows up
     * only on the first getCodeDetail call.
     */
    @DubboReference(version = "1.0.0", check = false)
    private CcapService ccapService;

    @Override
    public ChangeConfigurationPageVoInfo getChangeConfigurationPage(ChangeConfigurationPageReq configurationPageReq) {
        log.info("getChangeConfigurationPage方法,configurationPageReq:{}", JSON.toJSONString(configurationPageReq));
        String journeyName = configurationPageReq.getJourneyName();
        String orderNo = configurationPageReq.getOrderNo();
        List<String> passengerIds = configurationPageReq.getPassengerIds();
        JourneyTypeEnum journeyTypeEnum = configurationPageReq.getJourneyTypeEnum();
        ChangeConfigurationPageVoInfo changeConfigurationPageVoInfo = new ChangeConfigurationPageVoInfo();
        //PassengerDetails 选中乘机人
        List<PassengerDetails> passengerDetailsList = new ArrayList<>();
        List<OrderPassenger> orderPassengerList = orderPassengerMapper.selectList(
                new LambdaQueryWrapper<OrderPassenger>().in(OrderPassenger::getPassengerId, passengerIds));
        for (OrderPassenger orderPassenger : orderPassengerList) {
            PassengerDetails passengerDetails = new PassengerDetails();
            passengerDetails.setPassengerId(orderPassenger.getPassengerId());
            // Names are shown as "Last/First". The same format is used for every fee entry below.
            passengerDetails.setPassengerName(orderPassenger.getLastName() + "/" + orderPassenger.getFirstName());
            passengerDetails.setType(orderPassenger.getPassengerType());
            passengerDetails.setGender(orderPassenger.getPassengerGender());
            // Birthday must be set, or toString throws NullPointerException.
            passengerDetails.setDateOfBirth(orderPassenger.getBirthday().toString());
            passengerDetails.setNationality(orderPassenger.getCountryCode());
            passengerDetails.setCertificateType(orderPassenger.getCardType());
            passengerDetails.setIdNumber(orderPassenger.getCardNo());
            passengerDetails.setExpireDate(orderPassenger.getCardExpired());
            passengerDetailsList.add(passengerDetails);
        }
        changeConfigurationPageVoInfo.setPassengerDetailsList(passengerDetailsList);
        ChangeDetailsJourney changeDetailsJourney = new ChangeDetailsJourney();
        //OriginalJourney 原始行程
        List<FlightInfo> originalJourney = new ArrayList<>();
        // journeyName is read as an order number for ORIGINAL and as a change order number for
        // CHANGE. Both branches fill the same originalJourney list. Any other journey type leaves
        // it empty.
        if (journeyTypeEnum.equals(JourneyTypeEnum.ORIGINAL)) {
            List<OrderFlight> orderFlightList =
                    orderFlightMapper.selectList(new LambdaQueryWrapper<OrderFlight>().eq(OrderFlight::getOrderNo, journeyName));
            for (OrderFlight orderFlight : orderFlightList) {
                FlightInfo flightInfo = new FlightInfo();
                flightInfo.setFlightId(orderFlight.getFlightId());
                List<SegmentDetail> segmentDetailList = new ArrayList<>();
                List<OrderSegment> orderSegments = orderSegmentMapper.selectList(
                        new LambdaQueryWrapper<OrderSegment>().eq(OrderSegment::getFlightId, orderFlight.getFlightId())
                );
                for (OrderSegment orderSegment : orderSegments) {
                    SegmentDetail segmentDetail = new SegmentDetail();
                    segmentDetail.setSegmentId(orderSegment.getSegmentId());
                    segmentDetail.setDepAirport(orderSegment.getDepAirportCode());
                    segmentDetail.setArrAirport(orderSegment.getArrAirportCode());
                    segmentDetail.setMarket(orderSegment.getCarrier());
                    segmentDetail.setOperating(orderSegment.getOperatingCarrier());
                    segmentDetail.setArrTime(orderSegment.getArrDateTime() != null ? orderSegment.getArrDateTime().format(MinFmt) : null);
                    segmentDetail.setDepTime(orderSegment.getDepDateTime() != null ? orderSegment.getDepDateTime().format(MinFmt) : null);
                    segmentDetail.setCabin(orderSegment.getCabin());
                    segmentDetail.setCabinClass(orderSegment.getCabinClass());
                    segmentDetail.setDepTerminal(orderSegment.getDepTerminal());
                    segmentDetail.setArrTerminal(orderSegment.getArrTerminal());
                    segmentDetail.setDepCityCode(orderSegment.getDepCityCode());
                    segmentDetail.setArrCityCode(orderSegment.getArrCityCode());
                    segmentDetail.setArrTimeDb(orderSegment.getArrTimeDb());
                    segmentDetail.setDepTimeDb(orderSegment.getDepTimeDb());
                    // Flight numbers of original segments pass through getNumericPart. Change
                    // segments below are copied as stored.
                    segmentDetail.setMarketFlightNo(getNumericPart(orderSegment.getFlightNo()));
                    segmentDetail.setOperatingFlightNo(getNumericPart(orderSegment.getOperatingFlightNo()));
                    segmentDetail.setArrCountryCode(orderSegment.getArrCountryCode());
                    segmentDetail.setDepCountryCode(orderSegment.getDepCountryCode());
                    CountryCityAirportCodeReq depAirportCodeReq = new CountryCityAirportCodeReq();
                    depAirportCodeReq.setAirportCode(orderSegment.getDepAirportCode());
                    depAirportCodeReq.setLang("en");
                    // This makes one remote lookup per airport per segment. On failure the city
                    // name stays null. On success the result list must be non-empty, and only its
                    // first entry is used.
                    InfraResult<List<CountryCityAirportCodeInfo>> depDetail = ccapService.getCodeDetail(depAirportCodeReq);
                    if (depDetail.isSuccess()) {
                        List<CountryCityAirportCodeInfo> countryCityAirportCodeInfos = depDetail.getBusinessObject();
                        CountryCityAirportCodeInfo countryCityAirportCodeInfo = countryCityAirportCodeInfos.get(0);
                        segmentDetail.setDepCityName(countryCityAirportCodeInfo.getCityName());
                    }
                    CountryCityAirportCodeReq arrAirportCodeReq = new CountryCityAirportCodeReq();
                    arrAirportCodeReq.setAirportCode(orderSegment.getArrAirportCode());
                    arrAirportCodeReq.setLang("en");
                    InfraResult<List<CountryCityAirportCodeInfo>> arrDetail = ccapService.getCodeDetail(arrAirportCodeReq);
                    if (arrDetail.isSuccess()) {
                        List<CountryCityAirportCodeInfo> countryCityAirportCodeInfos = arrDetail.getBusinessObject();
                        CountryCityAirportCodeInfo countryCityAirportCodeInfo = countryCityAirportCodeInfos.get(0);
                        segmentDetail.setArrCityName(countryCityAirportCodeInfo.getCityName());
                    }
                    segmentDetailList.add(segmentDetail);
                }
                flightInfo.setSegmentInfos(segmentDetailList);
                flightInfo.setTripType(orderFlight.getTripType());
                flightInfo.setFlightSequence(orderFlight.getFlightSequence());
                orderSegments.get(0).getDepTimeDb();
                // Every journey flight is reported as unused.
                flightInfo.setIsUsed(false);
                originalJourney.add(flightInfo);
            }
        } else if (journeyTypeEnum.equals(JourneyTypeEnum.CHANGE)) {
            List<OrderChangeFlight> orderChangeFlightList =
                    orderChangeFlightMapper.selectList(new LambdaQueryWrapper<OrderChangeFlight>().eq(OrderChangeFlight::getChangeOrderNo, journeyName));
            for (OrderChangeFlight orderChangeFlight : orderChangeFlightList) {
                FlightInfo flightInfo = new FlightInfo();
                flightInfo.setFlightId(orderChangeFlight.getFlightId());
                List<SegmentDetail> segmentDetailList = new ArrayList<>();
                List<OrderChangeSegment> orderChangeSegmentList =
                        orderChangeSegmentMapper.selectList(new LambdaQueryWrapper<OrderChangeSegment>().eq(OrderChangeSegment::getFlightId, orderChangeFlight.getFlightId())
                        );
                for (OrderChangeSegment orderChangeSegment : orderChangeSegmentList) {
                    SegmentDetail segmentDetail = new SegmentDetail();
                    segmentDetail.setSegmentId(orderChangeSegment.getSegmentId());
                    segmentDetail.setDepAirport(orderChangeSegment.getDepAirportCode());
                    segmentDetail.setArrAirport(orderChangeSegment.getArrAirportCode());
                    segmentDetail.setMarket(orderChangeSegment.getCarrier());
                    segmentDetail.setOperating(orderChangeSegment.getOperatingCarrier());
                    segmentDetail.setArrTime(orderChangeSegment.getArrDateTime() != null ? orderChangeSegment.getArrDateTime().format(MinFmt) : null);
                    segmentDetail.setDepTime(orderChangeSegment.getDepDateTime() != null ? orderChangeSegment.getDepDateTime().format(MinFmt) : null);
                    segmentDetail.setCabin(orderChangeSegment.getCabin());
                    segmentDetail.setCabinClass(orderChangeSegment.getCabinClass());
                    segmentDetail.setDepTerminal(orderChangeSegment.getDepTerminal());
                    segmentDetail.setArrTerminal(orderChangeSegment.getArrTerminal());
                    segmentDetail.setDepCityCode(orderChangeSegment.getDepCityCode());
                    segmentDetail.setArrCityCode(orderChangeSegment.getArrCityCode());
                    segmentDetail.setArrTimeDb(orderChangeSegment.getArrTimeDb());
                    segmentDetail.setDepTimeDb(orderChangeSegment.getDepTimeDb());
                    segmentDetail.setMarketFlightNo(orderChangeSegment.getFlightNo());
                    segmentDetail.setOperatingFlightNo(orderChangeSegment.getOperatingFlightNo());
                    segmentDetail.setArrCountryCode(orderChangeSegment.getArrCountryCode());
                    segmentDetail.setDepCountryCode(orderChangeSegment.getDepCountryCode());
                    CountryCityAirportCodeReq depCode = new CountryCityAirportCodeReq();
                    depCode.setAirportCode(orderChangeSegment.getDepAirportCode());
                    depCode.setLang("en");
                    InfraResult<List<CountryCityAirportCodeInfo>> depDetail = ccapService.getCodeDetail(depCode);
                    if (depDetail.isSuccess()) {
                        List<CountryCityAirportCodeInfo> depDetailCode = depDetail.getBusinessObject();
                        segmentDetail.setDepCityName(depDetailCode.get(0).getCityName());
                    }
                    CountryCityAirportCodeReq arrCode = new CountryCityAirportCodeReq();
                    arrCode.setAirportCode(orderChangeSegment.getArrAirportCode());
                    arrCode.setLang("en");
                    InfraResult<List<CountryCityAirportCodeInfo>> arrDetail = ccapService.getCodeDetail(arrCode);
                    if (arrDetail.isSuccess()) {
                        List<CountryCityAirportCodeInfo> arrDetailCode = arrDetail.getBusinessObject();
                        segmentDetail.setArrCityName(arrDetailCode.get(0).getCityName());
                    }
                    segmentDetailList.add(segmentDetail);
                }
                flightInfo.setSegmentInfos(segmentDetailList);
                flightInfo.setTripType(orderChangeFlight.getTripType());
                flightInfo.setFlightSequence(orderChangeFlight.getFlightSequence());
                orderChangeSegmentList.get(0).getDepTimeDb();
                flightInfo.setIsUsed(false);
                originalJourney.add(flightInfo);
            }
        }
        changeDetailsJourney.setOriginalJourney(originalJourney);
        changeConfigurationPageVoInfo.setChangeDetails(changeDetailsJourney);
        //FeeDetails
        FeeDetails feeDetails = new FeeDetails();
        //机票产品
        List<FeeFlightProductDetails> flight = new ArrayList<>();
        //行李产品
        List<FeeAncillaryProductDetails> baggage = new ArrayList<>();
        //值机座位产品
        List<FeeAncillaryProductDetails> checkInAndSeat = new ArrayList<>();
        List<String> changeWithTicket = new ArrayList<>();
        if (journeyTypeEnum.equals(JourneyTypeEnum.ORIGINAL)) {
            List<OrderFlight> orderFlightList = orderFlightMapper.selectList(
                    new LambdaQueryWrapper<OrderFlight>().eq(OrderFlight::getOrderNo, journeyName));
            // Flight ids must be unique within the order, or Collectors.toMap throws
            // IllegalStateException.
            Map<String, OrderFlight> orderFlightMap = orderFlightList.stream().collect(Collectors.toMap(OrderFlight::getFlightId, Function.identity()));
            for (String passengerId : passengerIds) {
                // The passenger must exist, or getLastName throws NullPointerException. MyBatis
                // selectOne fails when more than one row matches.
                OrderPassenger orderPassenger = orderPassengerMapper.selectOne(
                        new LambdaQueryWrapper<OrderPassenger>().eq(OrderPassenger::getPassengerId, passengerId));
                //FeeFlightProductDetails 机票费用产品部分
                FeeFlightProductDetails flightFeeFlightProductDetails = new FeeFlightProductDetails();
                flightFeeFlightProductDetails.setPassengerName(orderPassenger.getLastName() + "/" + orderPassenger.getFirstName());
                List<ChangeProductDetails> flightBeforeProductDetails = new ArrayList<>();
                List<OrderTicket> orderTicketList = orderTicketMapper.selectList(
                        new LambdaQueryWrapper<OrderTicket>().eq(OrderTicket::getPassengerId, passengerId));
                OrderTicketPrice orderTicketPrice = orderTicketPriceMapper.selectOne(
                        new LambdaQueryWrapper<OrderTicketPrice>().eq(OrderTicketPrice::getPassengerId, passengerId));
                // Keyed by segment id, so a passenger may hold at most one ticket per segment
                // before toMap throws.
                Map<String, OrderTicket> orderTicketMap = orderTicketList.stream().collect(Collectors.toMap(OrderTicket::getSegmentId, Function.identity()));
                for (OrderFlight orderFlight : orderFlightList) {
                    ChangeProductDetails changeProductDetails = new ChangeProductDetails();
                    changeProductDetails.setTripType(orderFlight.getTripType());
                    changeProductDetails.setFlightSequence(orderFlight.getFlightSequence());
                    List<ChangeProductSegmentDetails> segmentInfoDetails = new ArrayList<>();
                    String flightId = orderFlight.getFlightId();
                    // Segments are queried again for each passenger.
                    List<OrderSegment> orderSegmentList =
                            orderSegmentMapper.selectList(new LambdaQueryWrapper<>(OrderSegment.class).eq(OrderSegment::getFlightId, flightId));
                    for (OrderSegment orderSegment : orderSegmentList) {
                        ChangeProductSegmentDetails productSegmentDetail = new ChangeProductSegmentDetails();
                        productSegmentDetail.setDepAirportCode(orderSegment.getDepAirportCode());
                        productSegmentDetail.setArrAirportCode(orderSegment.getArrAirportCode());
                        // Segments without a ticket for this passenger get no PNR/ticket JSON.
                        if (orderTicketMap.containsKey(orderSegment.getSegmentId())) {
                            OrderTicket orderTicket = orderTicketMap.get(orderSegment.getSegmentId());
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("AirPNR", orderTicket.getAirPnr());
                            jsonObject.put("PNR", orderTicket.getPnr());
                            jsonObject.put("TicketNo", orderTicket.getTicketNo());
                            productSegmentDetail.setJsonObject(jsonObject);
                        }
                        segmentInfoDetails.add(productSegmentDetail);
                    }
                    changeProductDetails.setSegmentInfoDetails(segmentInfoDetails);
                    flightBeforeProductDetails.add(changeProductDetails);
                }
                // Flights are reported in flight sequence order, not query order. The sequence
                // must be non-null for the comparator.
                flightBeforeProductDetails.sort(Comparator.comparing(ChangeProductDetails::getFlightSequence));
                flightFeeFlightProductDetails.setBeforeProductDetails(flightBeforeProductDetails);
                // This page only fills the "before" side. After-change details and both change
                // fees are left null.
                flightFeeFlightProductDetails.setAfterProductDetails(null);
                flightFeeFlightProductDetails.setUserChange(null);
                flightFeeFlightProductDetails.setSupplierChange(null);
                flight.add(flightFeeFlightProductDetails);

                //FeeAncillaryProductDetails 行李费用和值机座位产品部分
                List<Integer> statusList = Arrays.asList(7, 8, 9, 10);
                List<BaggageOrder> baggageOrderList = baggageOrderMapper.selectList(
                        new LambdaQueryWrapper<>(BaggageOrder.class)
                                .eq(BaggageOrder::getOrderNo, journeyName)
                                .eq(BaggageOrder::getLogicalDelete, "0")
                                .in(BaggageOrder::getStatus, statusList)
                );
                log.info("getChangeConfigurationPage方法,baggageOrderList:{}", JSON.toJSONString(baggageOrderList));
                if (!CollectionUtils.isEmpty(baggageOrderList)) {
                    // Collectors.toMap throws IllegalStateException if two baggage orders share a
                    // number.
                    Map<String, BaggageOrder> baggageOrderMap = baggageOrderList.stream().collect(Collectors.toMap(BaggageOrder::getBaggageOrderNo, Function.identity()));
                    FeeAncillaryProductDetails baggageFeeProductDetails = new FeeAncillaryProductDetails();
                    List<String> baggageOrderNoList = baggageOrderList.stream().map(BaggageOrder::getBaggageOrderNo).collect(Collectors.toList());
                    List<BaggageOrderItem> baggageOrderItems = baggageOrderItemMapper.selectList(
                            new LambdaQueryWrapper<BaggageOrderItem>()
                                    .eq(BaggageOrderItem::getPassengerNo, passengerId)
                                    .in(BaggageOrderItem::getBaggageOrderNo, baggageOrderNoList)
                    );
                    // "Baggage" is offered only when this passenger actually holds items. In the
                    // CHANGE branch a type 2 change product is enough.
                    if (!CollectionUtils.isEmpty(baggageOrderItems)) {
                        //有订购行李产品可改
                        changeWithTicket.add("Baggage");
                        // The item's flight number serves as a flight id. It is the key for
                        // orderFlightMap and for the segment query below. If it matches no flight
                        // of the order, trip type and sequence stay unset on that entry.
                        Map<String, List<BaggageOrderItem>> baggageOrderItemMap = baggageOrderItems.stream().collect(Collectors.groupingBy(BaggageOrderItem::getFlightNo));
                        baggageFeeProductDetails.setPassengerName(orderPassenger.getLastName() + "/" + orderPassenger.getFirstName());
                        List<ChangeProductDetails> baggageBeforeProductDetails = new ArrayList<>();
                        for (Map.Entry<String, List<BaggageOrderItem>> stringListEntry : baggageOrderItemMap.entrySet()) {
                            String flightNo = stringListEntry.getKey();
                            List<BaggageOrderItem> baggageOrderItemList = stringListEntry.getValue();
                            ChangeProductDetails changeProductDetails = new ChangeProductDetails();
                            if (orderFlightMap.containsKey(flightNo)) {
                                OrderFlight orderFlight = orderFlightMap.get(flightNo);
                                changeProductDetails.setTripType(orderFlight.getTripType());
                                changeProductDetails.setFlightSequence(orderFlight.getFlightSequence());
                            }
                            StringBuilder detailsFinalBuilder = new StringBuilder();
                            for (BaggageOrderItem baggageOrderItem : baggageOrderItemList) {
                                String ruleDetailMap = baggageOrderItem.getRuleDetailMap();
                                String baggageOrderNo = baggageOrderItem.getBaggageOrderNo();
                                BaggageOrder baggageOrder = baggageOrderMap.get(baggageOrderNo);
                                // The baggage order is always found in the map, because the items
                                // were selected by the same order numbers. The flag is unboxed
                                // into an int, so it must not be null. Only the value 1 marks a
                                // product package.
                                int productPackage = baggageOrder.getIsProductPackage();
                                boolean isProductPackage = false;
                                if (1 == productPackage) {
                                    isProductPackage = true;
                                }
                                // A blank rule keeps these defaults. With way empty,
                                // getBaggegDetails yields no size text.
                                String piece = "0";
                                String weight = "0";
                                String way = "";
                                if (StringUtils.isNotBlank(ruleDetailMap)) {
                                    // The rule is parsed into a raw Map, so values keep their JSON
                                    // types. A number stored for piece or weight is an Integer,
                                    // the String cast throws, and the catch falls back to "0". A
                                    // missing key casts null without an exception, so the value
                                    // becomes null rather than "0".
                                    Map map = JSONObject.parseObject(ruleDetailMap, Map.class);
                                    try {
                                        piece = (String) map.get("piece");
                                    } catch (Exception e) {
                                        piece = "0";
                                    }
                                    try {
                                        weight = (String) map.get("weight");
                                    } catch (Exception e) {
                                        weight = "0";
                                    }
                                    // This cast has no fallback, so way must be a JSON string or
                                    // absent.
                                    way = (String) map.get("way");
                                }
                                String details = getBaggegDetails(way, piece, weight, isProductPackage);
                                detailsFinalBuilder.append(details).append("+");
                            }
                            // Joins the labels of all items on one flight with "+" and drops the
                            // trailing separator. For example "1Piece,23KG" and "20KG" become
                            // "1Piece,23KG+20KG". With no items the result is "".
                            String detailsFinal = detailsFinalBuilder.length() > 0 ? detailsFinalBuilder.substring(0, detailsFinalBuilder.length() - 1) : "";
                            List<ChangeProductSegmentDetails> segmentDetailsList = new ArrayList<>();
                            List<OrderSegment> orderSegmentList =
                                    orderSegmentMapper.selectList(new LambdaQueryWrapper<>(OrderSegment.class).eq(OrderSegment::getFlightId, flightNo));
                            for (OrderSegment orderSegment : orderSegmentList) {
                                ChangeProductSegmentDetails changeProductSegmentDetail = new ChangeProductSegmentDetails();
                                changeProductSegmentDetail.setDepAirportCode(orderSegment.getDepAirportCode());
                                changeProductSegmentDetail.setArrAirportCode(orderSegment.getArrAirportCode());
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("Checked", detailsFinal);
                                changeProductSegmentDetail.setJsonObject(jsonObject);
                                segmentDetailsList.add(changeProductSegmentDetail);
                            }
                            changeProductDetails.setSegmentInfoDetails(segmentDetailsList);
                            baggageBeforeProductDetails.add(changeProductDetails);
                        }
                        // Comparator.comparing needs a non-null flight sequence on every entry
                        // whenever there is more than one to compare.
                        baggageBeforeProductDetails.sort(Comparator.comparing(ChangeProductDetails::getFlightSequence));
                        baggageFeeProductDetails.setBeforeProductDetails(baggageBeforeProductDetails);
                    }
                    // This is added whenever the order has qualifying baggage orders, even if this
                    // passenger has no items. In that case the entry has no passenger name and no
                    // details. In the CHANGE branch an entry is only added when change details
                    // exist.
                    baggage.add(baggageFeeProductDetails);
                }

                List<CheckinSeatOrder> checkinSeatOrderList = checkInSeatOrderMapper.selectList(new LambdaQueryWrapper<>(CheckinSeatOrder.class)
                        .eq(CheckinSeatOrder::getOrderNo, journeyName)
                        .eq(CheckinSeatOrder::getLogicalDelete, "0")
                        .in(CheckinSeatOrder::getStatus, statusList)
                );
                log.info("getChangeConfigurationPage方法,checkinSeatOrderList:{}", JSON.toJSONString(checkinSeatOrderList));
                if (CollectionUtils.isNotEmpty(checkinSeatOrderList)) {
                    FeeAncillaryProductDetails checkInAndSeatFeeProductDetails = new FeeAncillaryProductDetails();
                    List<String> checkinSeatOrderNoList = checkinSeatOrderList.stream().map(CheckinSeatOrder::getCheckinSeatOrderNo).collect(Collectors.toList());
                    List<CheckinSeatOrderItem> checkinSeatOrderItemList = checkinSeatOrderItemMapper.selectList(
                            new LambdaQueryWrapper<CheckinSeatOrderItem>()
                                    .eq(CheckinSeatOrderItem::getPassengerNo, passengerId)
                                    .in(CheckinSeatOrderItem::getCheckinSeatOrderNo, checkinSeatOrderNoList)
                    );
                    if (!CollectionUtils.isEmpty(checkinSeatOrderItemList)) {
                        //有订购值机座位产品可改
                        changeWithTicket.add("CheckInAndSeat");
                        Map<String, List<CheckinSeatOrderItem>> checkinSeatOrderItemMap = checkinSeatOrderItemList.stream().collect(Collectors.groupingBy(CheckinSeatOrderItem::getFlightNo));
                        checkInAndSeatFeeProductDetails.setPassengerName(orderPassenger.getLastName() + "/" + orderPassenger.getFirstName());
                        List<ChangeProductDetails> checkInBeforeProductDetails = new ArrayList<>();
                        for (Map.Entry<String, List<CheckinSeatOrderItem>> entry : checkinSeatOrderItemMap.entrySet()) {
                            String flightNo = entry.getKey();
                            List<CheckinSeatOrderItem> checkinSeatOrderItems = entry.getValue();
                            ChangeProductDetails changeProductDetails = new ChangeProductDetails();
                            if (orderFlightMap.containsKey(flightNo)) {
                                OrderFlight orderFlight = orderFlightMap.get(flightNo);
                                changeProductDetails.setTripType(orderFlight.getTripType());
                                changeProductDetails.setFlightSequence(orderFlight.getFlightSequence());
                            }
                            // One JSONObject per flight is shared by every segment of that flight.
                            // Changing it through one segment changes all of them.
                            JSONObject jsonObject = new JSONObject();
                            for (CheckinSeatOrderItem checkinSeatOrderItem : checkinSeatOrderItems) {
                                Integer checkinSeatItemType = checkinSeatOrderItem.getCheckinSeatItemType();
                                // Type 1 fills "CheckIn" and type 2 fills "Seat". Other types are
                                // ignored. If one type repeats on a flight, the last item wins.
                                // The Integer is unboxed here, so a null type throws
                                // NullPointerException.
                                if (1 == checkinSeatItemType) {
                                    jsonObject.put("CheckIn", checkinSeatOrderItem.getSeatType());
                                } else if (2 == checkinSeatItemType) {
                                    jsonObject.put("Seat", checkinSeatOrderItem.getSeatType());
                                }
                            }
                            List<ChangeProductSegmentDetails> segmentInfoDetails = new ArrayList<>();
                            List<OrderSegment> orderSegmentList =
                                    orderSegmentMapper.selectList(new LambdaQueryWrapper<>(OrderSegment.class).eq(OrderSegment::getFlightId, flightNo));
                            for (OrderSegment orderSegment : orderSegmentList) {
                                ChangeProductSegmentDetails changeProductSegmentDetail = new ChangeProductSegmentDetails();
                                changeProductSegmentDetail.setDepAirportCode(orderSegment.getDepAirportCode());
                                changeProductSegmentDetail.setArrAirportCode(orderSegment.getArrAirportCode());
                                changeProductSegmentDetail.setJsonObject(jsonObject);
                                segmentInfoDetails.add(changeProductSegmentDetail);
                            }
                            changeProductDetails.setSegmentInfoDetails(segmentInfoDetails);
                            checkInBeforeProductDetails.add(changeProductDetails);
                        }
                        checkInBeforeProductDetails.sort(Comparator.comparing(ChangeProductDetails::getFlightSequence));
                        checkInAndSeatFeeProductDetails.setBeforeProductDetails(checkInBeforeProductDetails);
                    }
                    // Like baggage, this entry is added for every passenger once the order has
                    // qualifying check-in/seat orders, whether or not the passenger holds items.
                    checkInAndSeat.add(checkInAndSeatFeeProductDetails);
                }
            }
        } else if (journeyTypeEnum.equals(JourneyTypeEnum.CHANGE)) {
            List<OrderChangeFlight> orderchangeFlightList = orderChangeFlightMapper.selectList(
                    new LambdaQueryWrapper<OrderChangeFlight>().eq(OrderChangeFlight::getChangeOrderNo, journeyName));
            // Flight ids must be unique within the change order, or Collectors.toMap throws
            // IllegalStateException.
            Map<String, OrderChangeFlight> orderChangeFlightMap = orderchangeFlightList.stream().collect(Collectors.toMap(OrderChangeFlight::getFlightId, Function.identity()));
            for (String passengerId : passengerIds) {
                //FeeFlightProductDetails 机票费用产品部分
                OrderPassenger orderPassenger = orderPassengerMapper.selectOne(
                        new LambdaQueryWrapper<OrderPassenger>().eq(OrderPassenger::getPassengerId, passengerId));
                List<OrderChangeProduct> orderChangeProductList =
                        orderChangeProductMapper.selectList(
                                new LambdaQueryWrapper<OrderChangeProduct>()
                                        .eq(OrderChangeProduct::getChangeOrderNo, journeyName)
                                        .eq(OrderChangeProduct::getPassengerId, passengerId)
                        );
                // Passengers with no change product under this change order get no flight, baggage
                // or check-in/seat entries at all.
                if (CollectionUtils.isEmpty(orderChangeProductList)) {
                    continue;
                }
                // Keyed by product type, where 1 is ticket, 2 is baggage and 3 is check-in/seat.
                // Collectors.toMap throws IllegalStateException if one passenger has two products
                // of the same type.
                Map<Integer, OrderChangeProduct> orderChangeProductMap = orderChangeProductList.stream().collect(Collectors.toMap(OrderChangeProduct::getChangeProductType, Function.identity()));
                if (orderChangeProductMap.containsKey(1)) {
                    //机票
                    OrderChangeProduct orderChangeFlightProduct = orderChangeProductMap.get(1);
                    String flightChangeId = orderChangeFlightProduct.getChangeId();
                    List<OrderChangeProductDetails> orderFlightChangeProductDetails = orderChangeProductDetailsMapper.selectList(
                            new LambdaQueryWrapper<OrderChangeProductDetails>().eq(OrderChangeProductDetails::getChangeId, flightChangeId));
                    if (!CollectionUtils.isEmpty(orderFlightChangeProductDetails)) {
                        // Details are keyed by the new segment id and matched against the change
                        // segments below. A duplicate new segment id makes toMap throw. Segments
                        // without a matching detail get no JSON.
                        Map<String, OrderChangeProductDetails> orderChangeProductDetailMap = orderFlightChangeProductDetails.stream().collect(Collectors.toMap(OrderChangeProductDetails::getNewSegmentId, Function.identity()));
                        FeeFlightProductDetails flightFeeFlightProductDetails = new FeeFlightProductDetails();
                        flightFeeFlightProductDetails.setPassengerName(orderPassenger.getLastName() + "/" + orderPassenger.getFirstName());
                        List<ChangeProductDetails> flightBeforeProductDetails = new ArrayList<>();
                        for (OrderChangeFlight orderChangeFlight : orderchangeFlightList) {
                            ChangeProductDetails changeProductDetails = new ChangeProductDetails();
                            changeProductDetails.setTripType(orderChangeFlight.getTripType());
                            changeProductDetails.setFlightSequence(orderChangeFlight.getFlightSequence());
                            List<ChangeProductSegmentDetails> segmentInfoDetails = new ArrayList<>();
                            String flightId = orderChangeFlight.getFlightId();
                            List<OrderChangeSegment> orderChangeSegmentList =
                                    orderChangeSegmentMapper.selectList(new LambdaQueryWrapper<>(OrderChangeSegment.class).eq(OrderChangeSegment::getFlightId, flightId));
                            for (OrderChangeSegment OrderChangeSegment : orderChangeSegmentList) {
                                ChangeProductSegmentDetails productSegmentDetail = new ChangeProductSegmentDetails();
                                productSegmentDetail.setDepAirportCode(OrderChangeSegment.getDepAirportCode());
                                productSegmentDetail.setArrAirportCode(OrderChangeSegment.getArrAirportCode());
                                if (orderChangeProductDetailMap.containsKey(OrderChangeSegment.getSegmentId())) {
                                    OrderChangeProductDetails orderChangeProductDetail = orderChangeProductDetailMap.get(OrderChangeSegment.getSegmentId());
                                    String afterProductDetails = orderChangeProductDetail.getAfterProductDetails();
                                    if (StringUtils.isNotBlank(afterProductDetails)) {
                                        JSONObject jsonObject = JSON.parseObject(afterProductDetails);
                                        productSegmentDetail.setJsonObject(jsonObject);
                                    }
                                }
                                segmentInfoDetails.add(productSegmentDetail);
                            }
                            changeProductDetails.setSegmentInfoDetails(segmentInfoDetails);
                            flightBeforeProductDetails.add(changeProductDetails);
                        }
                        flightBeforeProductDetails.sort(Comparator.comparing(ChangeProductDetails::getFlightSequence));
                        flightFeeFlightProductDetails.setBeforeProductDetails(flightBeforeProductDetails);
                        flightFeeFlightProductDetails.setAfterProductDetails(null);
                        flightFeeFlightProductDetails.setUserChange(null);
                        flightFeeFlightProductDetails.setSupplierChange(null);
                        flight.add(flightFeeFlightProductDetails);
                    }
                }

                if (orderChangeProductMap.containsKey(2)) {
                    //行李
                    changeWithTicket.add("Baggage");
                    OrderChangeProduct orderChangeBaggageProduct = orderChangeProductMap.get(2);
                    String baggageChangeId = orderChangeBaggageProduct.getChangeId();
                    List<OrderChangeProductDetails> baggageChangeDetailList = orderChangeProductDetailsMapper.selectList(
                            new LambdaQueryWrapper<>(OrderChangeProductDetails.class).eq(OrderChangeProductDetails::getChangeId, baggageChangeId));
                    if (!CollectionUtils.isEmpty(baggageChangeDetailList)) {
                        // The detail's flight id is both the key into orderChangeFlightMap and the
                        // filter for the change segments.
                        Map<String, List<OrderChangeProductDetails>> baggageChangeDetailMap = baggageChangeDetailList.stream().collect(Collectors.groupingBy(OrderChangeProductDetails::getFlightId));
                        FeeAncillaryProductDetails baggageFeeProductDetails = new FeeAncillaryProductDetails();
                        baggageFeeProductDetails.setPassengerName(orderPassenger.getLastName() + "/" + orderPassenger.getFirstName());
                        List<ChangeProductDetails> baggageBeforeProductDetails = new ArrayList<>();
                        for (Map.Entry<String, List<OrderChangeProductDetails>> entry : baggageChangeDetailMap.entrySet()) {
                            String flightNo = entry.getKey();
                            List<OrderChangeProductDetails> productDetails = entry.getValue();
                            // Only the first detail row of each flight supplies the JSON. Every
                            // segment of that flight gets its own parsed copy of it.
                            String afterProductDetails = productDetails.get(0).getAfterProductDetails();
                            ChangeProductDetails changeProductDetails = new ChangeProductDetails();
                            if (orderChangeFlightMap.containsKey(flightNo)) {
                                OrderChangeFlight orderChangeFlight = orderChangeFlightMap.get(flightNo);
                                changeProductDetails.setTripType(orderChangeFlight.getTripType());
                                changeProductDetails.setFlightSequence(orderChangeFlight.getFlightSequence());
                            }
                            List<ChangeProductSegmentDetails> segmentDetailsList = new ArrayList<>();
                            List<OrderChangeSegment> orderChangeSegmentList =
                                    orderChangeSegmentMapper.selectList(new LambdaQueryWrapper<>(OrderChangeSegment.class).eq(OrderChangeSegment::getFlightId, flightNo));
                            for (OrderChangeSegment orderChangeSegment : orderChangeSegmentList) {
                                ChangeProductSegmentDetails changeProductSegmentDetail = new ChangeProductSegmentDetails();
                                changeProductSegmentDetail.setDepAirportCode(orderChangeSegment.getDepAirportCode());
                                changeProductSegmentDetail.setArrAirportCode(orderChangeSegment.getArrAirportCode());
                                if (StringUtils.isNotBlank(afterProductDetails)) {
                                    JSONObject jsonObject = JSON.parseObject(afterProductDetails);
                                    changeProductSegmentDetail.setJsonObject(jsonObject);
                                }
                                segmentDetailsList.add(changeProductSegmentDetail);
                            }
                            changeProductDetails.setSegmentInfoDetails(segmentDetailsList);
                            baggageBeforeProductDetails.add(changeProductDetails);
                        }
                        baggageBeforeProductDetails.sort(Comparator.comparing(ChangeProductDetails::getFlightSequence));
                        baggageFeeProductDetails.setBeforeProductDetails(baggageBeforeProductDetails);
                        baggage.add(baggageFeeProductDetails);
                    }
                }

                if (orderChangeProductMap.containsKey(3)) {
                    //值机座位
                    changeWithTicket.add("CheckInAndSeat");
                    OrderChangeProduct orderChangeCheckInAndSeatProduct = orderChangeProductMap.get(3);
                    String checkInAndSeatChangeId = orderChangeCheckInAndSeatProduct.getChangeId();
                    List<OrderChangeProductDetails> checkInAndSeatChangeDetailList = orderChangeProductDetailsMapper.selectList(
                            new LambdaQueryWrapper<>(OrderChangeProductDetails.class).eq(OrderChangeProductDetails::getChangeId, checkInAndSeatChangeId));
                    if (!CollectionUtils.isEmpty(checkInAndSeatChangeDetailList)) {
                        Map<String, List<OrderChangeProductDetails>> checkInAndSeatChangeDetailMap = checkInAndSeatChangeDetailList.stream().collect(Collectors.groupingBy(OrderChangeProductDetails::getFlightId));
                        FeeAncillaryProductDetails checkInAndSeatProductDetails = new FeeAncillaryProductDetails();
                        checkInAndSeatProductDetails.setPassengerName(orderPassenger.getLastName() + "/" + orderPassenger.getFirstName());
                        List<ChangeProductDetails> checkInAndSeatBeforeProductDetails = new ArrayList<>();
                        for (Map.Entry<String, List<OrderChangeProductDetails>> entry : checkInAndSeatChangeDetailMap.entrySet()) {
                            String flightNo = entry.getKey();
                            List<OrderChangeProductDetails> productDetails = entry.getValue();
                            // As with baggage, the first detail row of each flight supplies the
                            // JSON for all of its segments.
                            String afterProductDetails = productDetails.get(0).getAfterProductDetails();
                            ChangeProductDetails changeProductDetails = new ChangeProductDetails();
                            if (orderChangeFlightMap.containsKey(flightNo)) {
                                OrderChangeFlight orderChangeFlight = orderChangeFlightMap.get(flightNo);
                                changeProductDetails.setTripType(orderChangeFlight.getTripType());
                                changeProductDetails.setFlightSequence(orderChangeFlight.getFlightSequence());
                            }
                            List<ChangeProductSegmentDetails> segmentDetailsList = new ArrayList<>();
                            List<OrderChangeSegment> orderChangeSegmentList =
                                    orderChangeSegmentMapper.selectList(new LambdaQueryWrapper<>(OrderChangeSegment.class).eq(OrderChangeSegment::getFlightId, flightNo));
                            for (OrderChangeSegment orderChangeSegment : orderChangeSegmentList) {
                                ChangeProductSegmentDetails changeProductSegmentDetail = new ChangeProductSegmentDetails();
                                changeProductSegmentDetail.setDepAirportCode(orderChangeSegment.getDepAirportCode());
                                changeProductSegmentDetail.setArrAirportCode(orderChangeSegment.getArrAirportCode());
                                if (StringUtils.isNotBlank(afterProductDetails)) {
                                    JSONObject jsonObject = JSON.parseObject(afterProductDetails);
                                    changeProductSegmentDetail.setJsonObject(jsonObject);
                                }
                                segmentDetailsList.add(changeProductSegmentDetail);
                            }
                            changeProductDetails.setSegmentInfoDetails(segmentDetailsList);
                            checkInAndSeatBeforeProductDetails.add(changeProductDetails);
                        }
                        checkInAndSeatBeforeProductDetails.sort(Comparator.comparing(ChangeProductDetails::getFlightSequence));
                        checkInAndSeatProductDetails.setBeforeProductDetails(checkInAndSeatBeforeProductDetails);
                        checkInAndSeat.add(checkInAndSeatProductDetails);
                    }
                }
            }
        }
        // The HashSet removes the repeats added per passenger and per branch, so the list order is
        // not fixed.
        changeConfigurationPageVoInfo.setChangeWithTicket(new ArrayList<>(new HashSet(changeWithTicket)));
        feeDetails.setFlight(flight);
        feeDetails.setBaggage(baggage);
        feeDetails.setCheckInAndSeat(checkInAndSeat);
        changeConfigurationPageVoInfo.setFeeDetails(feeDetails);
        //offerType
        OrderBizAir orderBizAir = orderBizAirMapper.selectOne(
                new LambdaQueryWrapper<OrderBizAir>().eq(OrderBizAir::getOrderNo, orderNo)
        );
        // The order must have a biz-air row, or getOfferType throws NullPointerException. Any type
        // other than Basic, Flexible or Premium, including null, maps to "Free Change".
        String orderBizAirOfferType = orderBizAir.getOfferType();
        String offerType;
        if ("Basic".equals(orderBizAirOfferType)) {
            offerType = "Economy Saver";
        } else if ("Flexible".equals(orderBizAirOfferType)) {
            offerType = "Baggage Included";
        } else if ("Premium".equals(orderBizAirOfferType)) {
            offerType = "24-Hour Worry-Free Refund";
        } else {
            offerType = "Free Change";
        }
        changeConfigurationPageVoInfo.setOfferType(offerType);
        changeConfigurationPageVoInfo.setOrderNo(orderNo);
        return changeConfigurationPageVoInfo;
    }

    /**
     * Builds the checked-baggage label for one item. Only the count that decides the format is
     * parsed, so it must be an integer string or Integer.parseInt throws NumberFormatException.
     * WEIGHTING with piece "1" and weight "23" gives "1Piece,23KG", and with piece "0" gives
     * "23KG". PIECE with piece "2" and weight "23" gives "2×23KG", and with weight "0" gives
     * "2Piece". Any other way, including the empty default, gives "".
     */
    private static String getBaggegDetails(String way, String piece, String weight, boolean isProductPackage) {
        String details = "";
        if ("WEIGHTING".equalsIgnoreCase(way)) {
            if (Integer.parseInt(piece) > 0) {
                details = String.format("%sPiece,%sKG", piece, weight);
            } else {
                details = String.format("%sKG", weight);
            }
        } else if ("PIECE".equalsIgnoreCase(way)) {
            if (Integer.parseInt(weight) > 0) {
                details = String.format("%s×%sKG", piece, weight);
            } else {
                details = String.format("%sPiece", piece);
            }
        }
        // The suffix is added even when details is empty, so a packaged item with no usable rule
        // comes out as " package".
        if (isProductPackage) {
            //如果是产品包
            details = details + " package";
        }
        return details;
    }


}
