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
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.pribedor.airytrip.change.req.ChangeConfigurationPageReq;
import com.pribedor.airytrip.change.resp.ChangeConfigurationPageVoInfo;
import com.pribedor.airytrip.change.resp.ChangeDetailsJourney;
import com.pribedor.airytrip.change.resp.ChangeProductDetails;
import com.pribedor.airytrip.change.resp.ChangeProductSegmentDetails;
import com.pribedor.airytrip.change.resp.FeeAncillaryProductDetails;
import com.pribedor.airytrip.change.resp.FeeDetails;
import com.pribedor.airytrip.change.resp.FeeFlightProductDetails;
import com.pribedor.airytrip.data.change.OrderChangeProductDetails;
import com.pribedor.airytrip.data.change.OrderChangeSegment;
import com.pribedor.airytrip.data.order.OrderBizAir;
import com.pribedor.airytrip.data.order.OrderSegment;
import com.pribedor.airytrip.data.order.OrderTicket;
import com.pribedor.airytrip.data.order.OrderTicketPrice;
import com.pribedor.airytrip.entity.ancillary.baggage.BaggageOrder;
import com.pribedor.airytrip.entity.ancillary.baggage.BaggageOrderItem;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.CheckinSeatOrder;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.CheckinSeatOrderItem;
import com.pribedor.airytrip.order.basic.FlightInfo;
import com.pribedor.airytrip.order.basic.SegmentDetail;
import com.pribedor.airytrip.order.resp.PassengerDetails;
import com.pribedor.infra.InfraResult;
import com.pribedor.infra.req.CountryCityAirportCodeReq;
import com.pribedor.infra.resp.CountryCityAirportCodeInfo;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.function.Function;
import com.gloryfares.framework.core.runtime.ProductContextHolder;
import com.gloryfares.framework.core.util.UUIDGenerator;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.change.req.SubmitChangeReq;
import com.pribedor.airytrip.change.resp.UserAndSupplierChange;
import com.pribedor.airytrip.data.change.OrderChangeProductSupplier;
import com.pribedor.airytrip.data.order.OrderGeneral;
import com.pribedor.airytrip.data.order.OrderRemark;
import com.pribedor.airytrip.enums.ChangeOrderStatusEnum;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;
import com.pribedor.airytrip.util.DealPriceUtil;
import com.pribedor.infra.client.ccap.Ccap;
import com.pribedor.infra.rate.CurrencyExchangeRate;
import com.pribedor.infra.req.InfraAirlineReq;
import com.pribedor.infra.resp.InfraAirlineRes;
import com.pribedor.quotation.model.context.enums.CurrenyCarryEnum;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Objects;
import java.util.Set;
import org.springframework.transaction.annotation.Transactional;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Optional;
import cn.hutool.core.collection.CollectionUtil;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.pribedor.airytrip.change.resp.ChangeAmountUser;
import com.pribedor.airytrip.change.resp.ChangeDetailPriceInfoVo;
import com.pribedor.airytrip.change.resp.ChangeDetailVoInfo;
import com.pribedor.airytrip.change.resp.ChangeProductGeneralInfo;
import com.pribedor.airytrip.change.resp.ChangeProductVoInfo;
import com.pribedor.airytrip.change.resp.ChangeStatusResp;
import com.pribedor.airytrip.data.order.OrderAd;
import com.pribedor.airytrip.entity.payment.PaymentBill;
import com.pribedor.airytrip.entity.payment.PaymentDetailInfo;
import com.pribedor.airytrip.mapper.OrderConvertMapper;
import com.pribedor.airytrip.pojo.payment.PaymentDetailInfoRes;
import com.pribedor.airytrip.service.impl.util.ModelConverterUtils;
import com.pribedor.airytrip.vo.reschedule.RemarkInfoVO;
import com.pribedor.payment.enums.PaymentStatus;
import com.pribedor.payment.enums.Platform;
import java.math.RoundingMode;
import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.pribedor.airytrip.change.req.ChangeRemarkReq;
import com.pribedor.airytrip.data.change.ChangeOrderSearch;
import com.pribedor.airytrip.data.change.ChangeOrderSearchResponse;
import com.pribedor.airytrip.change.req.ChangeStatusReq;
import com.pribedor.airytrip.data.change.OrderChangeHistory;
import com.pribedor.airytrip.data.order.OrderContact;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.pribedor.airytrip.change.req.ChangeEditReq;
import com.pribedor.airytrip.change.req.ChangHistoryReq;
import com.pribedor.airytrip.change.req.ChangeCalculatePriceReq;
import com.pribedor.airytrip.change.req.ChangeCalculatePriceResp;
import com.pribedor.airytrip.change.resp.ChangHistoryResp;
import java.io.Serializable;
import java.util.Random;
import com.google.common.collect.Lists;
import com.pribedor.airytrip.change.resp.ChangeReportSearchRS;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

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
    /**
     * Format of the times in the request, seconds included; every depTime/arrTime in changeJourney
     * must match it or parsing throws and the edit rolls back.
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

    @Autowired
    private OrderChangeService orderChangeService;

    private static final String CHANGE_ORDER_PREFIX = "CHG";

    private static final String FLIGHT_PREFIX = "FT";

    private static final String BAGGAGE_PREFIX = "BG";

    private static final String CHECKIN_SEAT_PREFIX = "CK";

    private static final String SUPPLIER_PREFIX = "SP";
    /**
     * check = false lets the application start even when no CcapService provider is available at
     * startup. Lookups then fail only when they are actually called.
     */
    @DubboReference(version = "1.0.0",check = false)
    private CcapService ccapService;

    @DubboReference(version = "1.0.0", check = false)
    private AirlineService airlineService;
    /**
     * Stored format for flight times, minute precision, so seconds from the request are dropped:
     * 14:30:45 is stored as ...1430.
     */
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
    /**
     * Same pattern as MinFmt, used for the change order's create time.
     */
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
                changeJourneyInfo.setArrAirportCode(orderChangeFlightLast.getArrAirportCode());
                changeJourneyInfo.setArrCityCode(orderChangeFlightLast.getArrCityCode());
                changeJourneyInfo.setDuration(null);
                changeJourneyInfo.setDepTime(orderChangeFlightFirst.getDepTime());
                changeJourneyInfo.setDepTimeDb(orderChangeFlightFirst.getDepTimeDb());
                changeJourneyInfo.setArrTime(orderChangeFlightLast.getArrTime());
                changeJourneyInfo.setArrTimeDb(orderChangeFlightLast.getArrTimeDb());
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

    /**
     * Submits a change request and stores the change order with its flights, segments, products and suppliers.
     *
     * @param submitChangeInfoReq: submitted change request parameters
     * @return success, or an error when a submitted passenger does not belong to the order
     */
    @Override
    @Transactional
    public ResponseData submitChangeInfo(SubmitChangeReq submitChangeInfoReq) {
        log.info("submitChangeInfo方法,submitChangeInfoReq:{}", JSON.toJSONString(submitChangeInfoReq));
        String orderNo = submitChangeInfoReq.getOrderNo();
        // The change type is copied unchanged to every product and supplier row and to the change
        // order.
        Integer changeType = submitChangeInfoReq.getChangeType();
        // Count the existing change orders of this order
        long count = orderChangeService.count(
                new LambdaQueryWrapper<OrderChange>().eq(OrderChange::getOrderNo, orderNo)
        );
        // selectOne expects at most one row for this order number, and MyBatis-Plus throws when
        // several match. This row supplies bizNo, the offer type and cid, which are used on the
        // records written below.
        OrderBizAir orderBizAir = orderBizAirMapper.selectOne(
                new LambdaQueryWrapper<OrderBizAir>().eq(OrderBizAir::getOrderNo, orderNo)
        );
        OrderGeneral orderGeneral = orderGeneralMapper.selectOne(
                new LambdaQueryWrapper<OrderGeneral>().eq(OrderGeneral::getOrderNo, orderNo)
        );

        // Query passenger information
        List<OrderPassenger> orderPassengers = orderPassengerMapper.selectList(
                new LambdaQueryWrapper<OrderPassenger>().eq(OrderPassenger::getOrderNo, orderNo)
        );

        List<String> passengerIdListByDb = orderPassengers.stream().map(OrderPassenger::getPassengerId).collect(Collectors.toList());
        List<PassengerDetails> passengerDetailsList = submitChangeInfoReq.getPassengerDetailsList();
        List<String> reqPassengerIdList = passengerDetailsList.stream().map(PassengerDetails::getPassengerId).collect(Collectors.toList());
        // Check that every submitted passenger ID belongs to the order
        boolean allMatch = reqPassengerIdList.stream().allMatch(passengerIdListByDb::contains);
        // allMatch is true for an empty list, so a request with no passengers passes this check.
        // On a mismatch the method returns before anything is written.
        if (!allMatch) {
            return ResponseData.error(Integer.valueOf(50016), "提交的乘客信息有误");
        }
        // The new change order takes the next number after the change orders counted at the start
        // of this transaction, and the number below gets a single "0" prefix. An order with two
        // earlier changes gets orderNo + "CHG03"; one with nine earlier changes gets orderNo +
        // "CHG010".
        long newSequence = count + 1;
        // One timestamp is shared by every row written here, so all rows of a submission carry
        // identical create and update times.
        LocalDateTime now = LocalDateTime.now();
        // Get the quotation change product field information
        FeeDetails feeDetails = submitChangeInfoReq.getFeeDetails();
        // Change the order quotation information details
        List<FeeFlightProductDetails> flight = feeDetails.getFlight();
        // Join the supplier names of all flight supplier quotes
        String supplierName = flight.stream()
                .flatMap(detail -> detail.getSupplierChange().stream())
                .map(UserAndSupplierChange::getSupplier)
                .filter(Objects::nonNull)
                .collect(Collectors.joining(","));

        // ChangeOrderCode: orderNo + CHG + 0 + sequence of this change
        String changeOrderNo = orderNo + "CHG" + "0" + newSequence;
        ChangeDetailsJourney changeDetails = submitChangeInfoReq.getChangeDetails();
        List<FlightInfo> changeJourney = changeDetails.getChangeJourney();
        String bizNo = orderBizAir.getBizNo();
        // Quotation currency
        String orderCurrency = orderGeneral.getOrderCurrency();
        // Customer payment currency
        String payCurrency = orderGeneral.getPayCurrency();
        // The same user id is recorded as creator and updater on every row and as operator of the
        // remark.
        String userId = SecurityUtils.getUserId();

        // The exchange rate from the quotation currency to the payment currency
        BigDecimal searchToPayRate;
        // This rate converts order-currency amounts into the pay currency, so an amount of 150 at
        // 1.1 becomes 165. payCurrency must not be null.
        if (payCurrency.equals(orderCurrency)) {
            searchToPayRate = BigDecimal.ONE;
        } else {
            CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(orderCurrency, payCurrency);
            searchToPayRate = exchangeRate.getExChangeRate();
        }
        // Records every conversion rate used in this submission, keyed "FROM-TO", and is stored on
        // the change order. A repeated pair is overwritten by the latest rate fetched.
        // Same-currency pairs are recorded with rate 1, e.g.
        // {"EUR-USD":1.1,"USD-EUR":0.9,"EUR-EUR":1}.
        JSONObject rateJson = new JSONObject();
        rateJson.put(orderCurrency + "-" + payCurrency, searchToPayRate);
        // Maps "flightSequence-depAirport-arrAirport", e.g. "1-AAA-BBB", to the new segment id so
        // the product details below can find their segment. Two segments with the same sequence
        // and airports share a key, and the later one wins.
        Map<String, String> map = new HashMap<>();
        Map<String, String> segmentIdToFlightIdMap = new HashMap<>();
        // One flight row is written per journey entry. Its flightSequence comes from the request,
        // and the same sequence later keys the segment map.
        for (FlightInfo flightInfo : changeJourney) {
            OrderChangeFlight orderChangeFlight = new OrderChangeFlight();
            orderChangeFlight.setChangeOrderNo(changeOrderNo);
            // Flight ID
            String flightId = UUIDGenerator.getUUID();
            orderChangeFlight.setFlightId(flightId);
            orderChangeFlight.setOrderNo(orderNo);
            orderChangeFlight.setBizNo(bizNo);
            orderChangeFlight.setTripType(flightInfo.getTripType());
            orderChangeFlight.setFlightSequence(flightInfo.getFlightSequence());
            List<SegmentDetail> segmentInfos = flightInfo.getSegmentInfos();
            // Collects each distinct airport of this flight so it is looked up once, even when it
            // is both an arrival and the next departure. The lookups are repeated for every flight
            // entry.
            Set<String> fromAndToSet = new HashSet<>();
            for (SegmentDetail info : segmentInfos) {
                fromAndToSet.add(info.getDepAirport());
                fromAndToSet.add(info.getArrAirport());
            }
            Map<String, Ccap> fromAndToMap = new HashMap<>();
            for (String fromAndTo : fromAndToSet) {
                // Each airport is looked up separately, so one failure does not stop the others.
                // If the service reports a failure, an empty Ccap is still stored and that airport
                // gets null codes. If the call throws, the error is only logged and the airport
                // gets no map entry. The flight and segment code below reads city and country
                // codes from this map for every airport.
                try {
                    Ccap ccap = new Ccap();
                    CountryCityAirportCodeReq countryCityAirportCodeReq = new CountryCityAirportCodeReq();
                    countryCityAirportCodeReq.setAirportCode(fromAndTo);
                    countryCityAirportCodeReq.setLang("en");
                    InfraResult<List<CountryCityAirportCodeInfo>> code = ccapService.getCodeDetail(countryCityAirportCodeReq);
                    if (code.isSuccess()) {
                        List<CountryCityAirportCodeInfo> businessObject = code.getBusinessObject();
                        // Only the first returned entry is used. An empty result list throws here,
                        // and the catch below logs it.
                        CountryCityAirportCodeInfo countryCityAirportCodeInfo = businessObject.get(0);
                        ccap.setAirportCode(countryCityAirportCodeInfo.getAirportCode());
                        ccap.setCountryCode(countryCityAirportCodeInfo.getCountryCode());
                        ccap.setCityCode(countryCityAirportCodeInfo.getCityCode());
                        ccap.setTimeZone(countryCityAirportCodeInfo.getTimeZone());
                    }
                    fromAndToMap.put(fromAndTo, ccap);
                } catch (Exception e) {
                    log.error("search-----查询三字码异常,traceId:{},", ProductContextHolder.getProductContext().getTraceId(), e);
                }
            }
            // The first segment gives the flight's departure. An empty segment list fails at this
            // get(0).
            String depAirport = segmentInfos.get(0).getDepAirport();
            String depTime = segmentInfos.get(0).getDepTime();
            // Request times must match "yyyy-MM-dd HH:mm:ss", and a parse failure throws and rolls
            // back the whole submission. The departure is then stored as yyyyMMddHHmm, so the
            // seconds are dropped.
            LocalDateTime depDateTime = LocalDateTime.parse(depTime, MinFmt);
            String formatDepTime = depDateTime.format(DEP_ARR_FORMATTER);
            // Set the departure and arrival information of the route
            if (segmentInfos.size() == 1) {
                orderChangeFlight.setDepAirportCode(depAirport);
                Ccap depCCap = fromAndToMap.get(depAirport);
                String depCityCode = depCCap.getCityCode();
                orderChangeFlight.setDepCityCode(depCityCode);
                String arrAirport = segmentInfos.get(0).getArrAirport();
                orderChangeFlight.setArrAirportCode(arrAirport);
                Ccap arrCcap = fromAndToMap.get(arrAirport);
                orderChangeFlight.setArrCityCode(arrCcap.getCityCode());
                orderChangeFlight.setDepTime(formatDepTime);
                orderChangeFlight.setDepTimeDb(getLocalDateTimeByMap(fromAndToMap, depAirport, depDateTime));
                String arrTime = segmentInfos.get(0).getArrTime();
                LocalDateTime arrDateTime = LocalDateTime.parse(arrTime, MinFmt);
                orderChangeFlight.setArrTime(arrDateTime.format(DEP_ARR_FORMATTER));
                orderChangeFlight.setArrTimeDb(getLocalDateTimeByMap(fromAndToMap, arrAirport, arrDateTime));
            } else if (segmentInfos.size() > 1) {
                orderChangeFlight.setDepAirportCode(depAirport);
                Ccap depCCap = fromAndToMap.get(depAirport);
                String depCityCode = depCCap.getCityCode();
                orderChangeFlight.setDepCityCode(depCityCode);
                String arrAirport = segmentInfos.get(segmentInfos.size() - 1).getArrAirport();
                orderChangeFlight.setArrAirportCode(arrAirport);
                Ccap arrCCap = fromAndToMap.get(arrAirport);
                orderChangeFlight.setArrCityCode(arrCCap.getCityCode());
                orderChangeFlight.setDepTime(formatDepTime);
                orderChangeFlight.setDepTimeDb(getLocalDateTimeByMap(fromAndToMap, depAirport, depDateTime));
                String arrTime = segmentInfos.get(segmentInfos.size() - 1).getArrTime();
                LocalDateTime arrDateTime = LocalDateTime.parse(arrTime, MinFmt);
                String formatArrTime = arrDateTime.format(DEP_ARR_FORMATTER);
                orderChangeFlight.setArrTime(formatArrTime);
                orderChangeFlight.setArrTimeDb(getLocalDateTimeByMap(fromAndToMap, arrAirport, arrDateTime));
            }
            // Each segment gets a fresh UUID and is tied to the flight id generated above.
            // Segments are inserted before their flight row, and all inserts share one
            // transaction, so a later failure removes them too.
            for (SegmentDetail segmentInfo : segmentInfos) {
                OrderChangeSegment orderChangeSegment = new OrderChangeSegment();
                orderChangeSegment.setChangeOrderNo(changeOrderNo);
                // Segment ID
                String segmentId = UUIDGenerator.getUUID();
                orderChangeSegment.setSegmentId(segmentId);
                orderChangeSegment.setOrderNo(orderNo);
                orderChangeSegment.setBizNo(bizNo);
                orderChangeSegment.setFlightId(flightId);
                // Carrier code
                orderChangeSegment.setCarrier(segmentInfo.getMarket());
                // Flight NO
                orderChangeSegment.setFlightNo(segmentInfo.getMarketFlightNo());
                // The operating carrier and operating flight number fall back to the marketing
                // ones when blank. The operating airline lookup below uses the same fallback.
                orderChangeSegment.setOperatingCarrier(StringUtils.isBlank(segmentInfo.getOperating()) ? segmentInfo.getMarket() :
                        segmentInfo.getOperating());
                orderChangeSegment.setOperatingFlightNo(StringUtils.isBlank(segmentInfo.getOperatingFlightNo()) ? segmentInfo.getMarketFlightNo()
                        : segmentInfo.getOperatingFlightNo());
                // Departure airport
                String depAirportCode = segmentInfo.getDepAirport();
                orderChangeSegment.setDepAirportCode(depAirportCode);
                Ccap depCCap = fromAndToMap.get(depAirportCode);
                orderChangeSegment.setDepCityCode(depCCap.getCityCode());
                orderChangeSegment.setDepCountryCode(depCCap.getCountryCode());
                // Departure time
                LocalDateTime depDateTimeNew = LocalDateTime.parse(segmentInfo.getDepTime(), MinFmt);
                orderChangeSegment.setDepDateTime(depDateTimeNew);
                // Set the utc time
                orderChangeSegment.setDepTimeDb(getLocalDateTimeByMap(fromAndToMap, orderChangeSegment.getDepAirportCode(), depDateTimeNew));
                // Arrival time
                LocalDateTime arrDateTime = LocalDateTime.parse(segmentInfo.getArrTime(), MinFmt);
                orderChangeSegment.setArrDateTime(arrDateTime);
                // Arrival airport
                String arrAirport = segmentInfo.getArrAirport();
                orderChangeSegment.setArrAirportCode(arrAirport);
                // Set the utc time
                orderChangeSegment.setArrTimeDb(getLocalDateTimeByMap(fromAndToMap, orderChangeSegment.getArrAirportCode(), arrDateTime));
                Ccap arrCCap = fromAndToMap.get(arrAirport);
                orderChangeSegment.setArrCountryCode(arrCCap.getCountryCode());
                orderChangeSegment.setArrCityCode(arrCCap.getCityCode());
                InfraAirlineRes en = new InfraAirlineRes();
                InfraAirlineRes operatingEn = new InfraAirlineRes();
                // Unlike airport lookups, an airline lookup exception is rethrown and rolls back
                // the submission. A non-success result leaves the empty InfraAirlineRes created
                // above in place. A successful result with no business object is handled by the
                // null checks below, which store an empty name.
                try {
                    InfraAirlineReq enReq = new InfraAirlineReq();
                    enReq.setAirlineCode(segmentInfo.getMarket());
                    enReq.setLang("en");
                    InfraResult<InfraAirlineRes> airline = airlineService.getAirline(enReq);
                    if (airline.isSuccess()) {
                        en = airline.getBusinessObject();
                    }

                    InfraAirlineReq operationEnReq = new InfraAirlineReq();
                    operationEnReq.setAirlineCode(StringUtils.isBlank(segmentInfo.getOperating()) ? segmentInfo.getMarket() :
                            segmentInfo.getOperating());
                    operationEnReq.setLang("en");
                    InfraResult<InfraAirlineRes> operationAirline = airlineService.getAirline(operationEnReq);
                    if (operationAirline.isSuccess()) {
                        operatingEn = operationAirline.getBusinessObject();
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                orderChangeSegment.setCarrierName(en == null ? "" : en.getAirlineName());
                orderChangeSegment.setOperatingCarrierName(operatingEn == null ? "" : operatingEn.getAirlineName());
                orderChangeSegment.setCreateTime(now);
                orderChangeSegment.setUpdateTime(now);
                // Current user ID
                orderChangeSegment.setCreateUserId(userId);
                orderChangeSegment.setUpdateUserId(userId);

                map.put(flightInfo.getFlightSequence() + "-" + depAirportCode + "-" + arrAirport, segmentId);
                segmentIdToFlightIdMap.put(segmentId, flightId);
                orderChangeSegmentMapper.insert(orderChangeSegment);
            }
            orderChangeFlight.setCreateTime(now);
            orderChangeFlight.setUpdateTime(now);
            // Current user ID
            orderChangeFlight.setCreateUserId(userId);
            orderChangeFlight.setUpdateUserId(userId);
            orderChangeFlightMapper.insert(orderChangeFlight);
        }
        // Flight quotes of the change order
        List<FeeFlightProductDetails> feeDetailsFlight = feeDetails.getFlight();
        // Submitted passengers by name
        Map<String, PassengerDetails> passengerDetailsMap =
                passengerDetailsList.stream().collect(Collectors.toMap(PassengerDetails::getPassengerName, Function.identity()));
        // User total of all products of the change order
        BigDecimal userGeneralTotal = BigDecimal.ZERO;
        // Supplier total of all products of the change order
        BigDecimal supplierGeneralTotal = BigDecimal.ZERO;
        BigDecimal userFlightTotal = BigDecimal.ZERO;
        // Product categories of the change order
        List<String> productList = new ArrayList<>();
        // Confirm the product type
        String orderBizAirOfferType = orderBizAir.getOfferType();
        String offerType;
        // Maps the order's offer type to the label stored on every product and on the change
        // order. Any other value, including null, becomes "Free Change".
        if ("Basic".equals(orderBizAirOfferType)) {
            offerType = "Economy Saver";
        } else {
            if ("Flexible".equals(orderBizAirOfferType)) {
                offerType = "Baggage Included";
            } else {
                if ("Premium".equals(orderBizAirOfferType)) {
                    offerType = "24-Hour Worry-Free Refund";
                } else {
                    offerType = "Free Change";
                }
            }
        }
        if (!CollectionUtils.isEmpty(feeDetailsFlight)) {
            // Labels are added in the fixed order Flight, Baggage, CheckInAndSeat, and only for
            // non-empty sections. The change order stores them as e.g.
            // ["Flight","CheckInAndSeat"].
            productList.add("Flight");
            // Collectors.toMap throws IllegalStateException on a duplicate key, and so does the
            // passenger-by-name map built above. Two fee entries or two submitted passengers with
            // the same name therefore abort the whole submission, and each passenger gets at most
            // one flight product.
            Map<String, FeeFlightProductDetails> feeDetailsFlightMap =
                    feeDetailsFlight.stream().collect(Collectors.toMap(FeeFlightProductDetails::getPassengerName, Function.identity()));
            // HashMap iteration order is unspecified, so products are not inserted in request
            // order.
            for (Map.Entry<String, FeeFlightProductDetails> entry : feeDetailsFlightMap.entrySet()) {
                String passengerName = entry.getKey();
                FeeFlightProductDetails flightProductDetails = entry.getValue();
                // Change the order quotation table
                OrderChangeProduct orderChangeProduct = new OrderChangeProduct();
                orderChangeProduct.setChangeOrderNo(changeOrderNo);
                orderChangeProduct.setOrderNo(orderNo);
                // Change product order number: changeOrderNo + FT + 01
                String changeProductOrderNo =
                        changeOrderNo + "FT" + "01";
                // Every flight product of this change shares one number ending in "FT01", with one
                // row per passenger. For a change order numbered orderNo + "CHG03" this is orderNo
                // + "CHG03FT01". Rows for different passengers are told apart only by changeId and
                // passengerId.
                orderChangeProduct.setChangeProductOrderNo(changeProductOrderNo);
                orderChangeProduct.setBizNo(bizNo);
                String changeId = UUIDGenerator.getUUID();
                orderChangeProduct.setChangeId(changeId);
                // Each fee passenger name must equal the name of a submitted passenger. An
                // unmatched name makes get return null, and getPassengerId then throws, which
                // rolls back every row inserted so far.
                String passengerId = passengerDetailsMap.get(passengerName).getPassengerId();
                orderChangeProduct.setPassengerId(passengerId);
                // UserAndSupplierChange User and supplier details
                UserAndSupplierChange userChange = flightProductDetails.getUserChange();
                BigDecimal priceGap = userChange.getPriceGap();
                String priceGapCurrency = userChange.getPriceGapCurrency();
                BigDecimal changePenalty = userChange.getChangePenalty();
                String changePenaltyCurrency = userChange.getChangePenaltyCurrency();
                BigDecimal serviceFee = userChange.getServiceFee();
                String serviceFeeCurrency = userChange.getServiceFeeCurrency();
                // Exchange rate from the price difference currency to the order currency
                BigDecimal priceGapRate;
                if (priceGapCurrency.equals(orderCurrency)) {
                    priceGapRate = BigDecimal.ONE;
                } else {
                    CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(priceGapCurrency, orderCurrency);
                    priceGapRate = exchangeRate.getExChangeRate();
                }
                rateJson.put(priceGapCurrency + "-" + orderCurrency, priceGapRate);
                // Exchange rate from the penalty currency to the order currency
                BigDecimal changePenaltyRate;
                if (changePenaltyCurrency.equals(orderCurrency)) {
                    changePenaltyRate = BigDecimal.ONE;
                } else {
                    CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(changePenaltyCurrency, orderCurrency);
                    changePenaltyRate = exchangeRate.getExChangeRate();
                }
                rateJson.put(changePenaltyCurrency + "-" + orderCurrency, changePenaltyRate);
                // Exchange rate from the service fee currency to the order currency
                BigDecimal serviceFeeRate;
                if (serviceFeeCurrency.equals(orderCurrency)) {
                    serviceFeeRate = BigDecimal.ONE;
                } else {
                    CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(serviceFeeCurrency, orderCurrency);
                    serviceFeeRate = exchangeRate.getExChangeRate();
                }
                rateJson.put(serviceFeeCurrency + "-" + orderCurrency, serviceFeeRate);

                // Total (order currency)
                BigDecimal userTotal =
                        priceGap.multiply(priceGapRate).add(changePenalty.multiply(changePenaltyRate)).add(serviceFee.multiply(serviceFeeRate));
                // The flight user total is the price gap, penalty and service fee, each converted
                // to the order currency. In an EUR order, a 100 USD gap at 0.9, a 50 EUR penalty
                // and a 10 EUR fee give 90 + 50 + 10 = 150 EUR. The three parts are stored below
                // in their own currencies, not converted.
                userGeneralTotal = userGeneralTotal.add(userTotal);
                userFlightTotal = userFlightTotal.add(userTotal);
                // dealPrice is applied to each stored row value. The running totals keep adding
                // the amounts as they were before dealPrice, and dealPrice is applied to them only
                // when they are written on the change order.
                orderChangeProduct.setUserTotal(DealPriceUtil.dealPrice(userTotal, CurrenyCarryEnum.getByCurrey(orderCurrency)));
                orderChangeProduct.setUserTotalCurrency(orderCurrency);
                // Differential and currency
                orderChangeProduct.setPriceGap(DealPriceUtil.dealPrice(priceGap, CurrenyCarryEnum.getByCurrey(priceGapCurrency)));
                orderChangeProduct.setPriceGapCurrency(priceGapCurrency);
                // penalty
                orderChangeProduct.setChangePenalty(DealPriceUtil.dealPrice(changePenalty, CurrenyCarryEnum.getByCurrey(changePenaltyCurrency)));
                orderChangeProduct.setChangePenaltyCurrency(changePenaltyCurrency);
                // Service fee
                orderChangeProduct.setServiceFee(DealPriceUtil.dealPrice(serviceFee, CurrenyCarryEnum.getByCurrey(serviceFeeCurrency)));
                orderChangeProduct.setServiceFeeCurrency(serviceFeeCurrency);
                // Product type: flight
                orderChangeProduct.setChangeProductType(1);
                // Change type
                orderChangeProduct.setChangeType(changeType);
                // Change order status
                orderChangeProduct.setOrderStatus(ChangeOrderStatusEnum.CREATED.getChangeProductOrderCode());
                orderChangeProduct.setCreateTime(now);
                orderChangeProduct.setUpdateTime(now);
                // Current user ID
                orderChangeProduct.setCreateUser(userId);
                orderChangeProduct.setUpdateUser(userId);
                orderChangeProduct.setOfferType(offerType);
                orderChangeProductMapper.insert(orderChangeProduct);

                // Supplier quotes of this change product
                List<UserAndSupplierChange> supplierChangeList = flightProductDetails.getSupplierChange();
                int i = 0;
                for (UserAndSupplierChange supplierChange : supplierChangeList) {
                    OrderChangeProductSupplier orderChangeProductSupplier = new OrderChangeProductSupplier();
                    orderChangeProductSupplier.setChangeOrderNo(changeOrderNo);
                    orderChangeProductSupplier.setOrderNo(orderNo);
                    orderChangeProductSupplier.setChangeProductOrderNo(changeProductOrderNo);
                    // Supplier rows of one flight product are numbered from 1 in list order, with
                    // a "0" prefix. The first is "...FT01SP01" and the tenth is "...FT01SP010".
                    // The counter restarts for each passenger's product.
                    orderChangeProductSupplier.setChangeProductSupplierOrderNo(changeProductOrderNo
                            + "SP" + "0" + ++i);
                    orderChangeProductSupplier.setBizNo(bizNo);
                    orderChangeProductSupplier.setChangeId(changeId);
                    orderChangeProductSupplier.setPassengerId(passengerId);
                    // Supplier information
                    orderChangeProductSupplier.setSupplierName(supplierChange.getSupplier());
                    // Supplier segments stored as JSON
                    orderChangeProductSupplier.setSupplierSegment(JSON.toJSONString(supplierChange.getSupplierSegments()));
                    BigDecimal supplierPriceGap = supplierChange.getPriceGap();
                    String supplierPriceGapCurrency = supplierChange.getPriceGapCurrency();
                    BigDecimal supplierChangePenalty = supplierChange.getChangePenalty();
                    String supplierChangePenaltyCurrency = supplierChange.getChangePenaltyCurrency();
                    BigDecimal supplierServiceFee = supplierChange.getServiceFee();
                    String supplierServiceFeeCurrency = supplierChange.getServiceFeeCurrency();
                    // Differential exchange rate,supplier settlement currency USD
                    BigDecimal supplierPriceGapRate;
                    // Supplier amounts are always converted to USD, whatever the order or pay
                    // currency. This keeps supplierGeneralTotal a sum of USD amounts only.
                    if ("USD".equals(supplierPriceGapCurrency)) {
                        supplierPriceGapRate = BigDecimal.ONE;
                    } else {
                        CurrencyExchangeRate exchangeRate =
                                exchangeRateClient.getExchangeRate(supplierPriceGapCurrency, "USD");
                        supplierPriceGapRate = exchangeRate.getExChangeRate();
                    }
                    rateJson.put(supplierPriceGapCurrency + "-" + "USD", supplierPriceGapRate);
                    // Penalty exchange rate, supplier settlement currency USD
                    BigDecimal supplierChangePenaltyRate;
                    if ("USD".equals(supplierChangePenaltyCurrency)) {
                        supplierChangePenaltyRate = BigDecimal.ONE;
                    } else {
                        CurrencyExchangeRate exchangeRate =
                                exchangeRateClient.getExchangeRate(supplierChangePenaltyCurrency, "USD");
                        supplierChangePenaltyRate = exchangeRate.getExChangeRate();
                    }
                    rateJson.put(supplierChangePenaltyCurrency + "-" + "USD", supplierChangePenaltyRate);
                    // Service fee exchange rate, supplier settlement currency USD
                    BigDecimal supplierServiceFeeRate;
                    if ("USD".equals(supplierServiceFeeCurrency)) {
                        supplierServiceFeeRate = BigDecimal.ONE;
                    } else {
                        CurrencyExchangeRate exchangeRate =
                                exchangeRateClient.getExchangeRate(supplierServiceFeeCurrency, "USD");
                        supplierServiceFeeRate = exchangeRate.getExChangeRate();
                    }
                    rateJson.put(supplierServiceFeeCurrency + "-" + "USD", supplierServiceFeeRate);
                    // Total quotation (USD)
                    BigDecimal supplierTotal = supplierPriceGap.multiply(supplierPriceGapRate).add(supplierChangePenalty.multiply(supplierChangePenaltyRate))
                            .add(supplierServiceFee.multiply(supplierServiceFeeRate));
                    supplierGeneralTotal = supplierGeneralTotal.add(supplierTotal);
                    // Set the amount difference
                    orderChangeProductSupplier.setSupplierPriceGap(DealPriceUtil.dealPrice(supplierPriceGap,
                            CurrenyCarryEnum.getByCurrey(supplierPriceGapCurrency)));
                    // Amount difference currency
                    orderChangeProductSupplier.setSupplierPriceGapCurrency(supplierPriceGapCurrency);
                    // Penalty
                    orderChangeProductSupplier.setSupplierChangePenalty(DealPriceUtil.dealPrice(supplierChangePenalty,
                            CurrenyCarryEnum.getByCurrey(supplierChangePenaltyCurrency)));
                    orderChangeProductSupplier.setSupplierChangePenaltyCurrency(supplierChangePenaltyCurrency);
                    // Service fee
                    orderChangeProductSupplier.setSupplierServiceFee(DealPriceUtil.dealPrice(supplierServiceFee,
                            CurrenyCarryEnum.getByCurrey(supplierServiceFeeCurrency)));
                    orderChangeProductSupplier.setSupplierServiceFeeCurrency(supplierServiceFeeCurrency);
                    // Total cost，USD
                    orderChangeProductSupplier.setSupplierTotal(DealPriceUtil.dealPrice(supplierTotal,
                            CurrenyCarryEnum.getByCurrey("USD")));
                    orderChangeProductSupplier.setSupplierTotalCurrency("USD");
                    // Quotation type
                    orderChangeProductSupplier.setChangeProductType(1);
                    // Change type
                    orderChangeProductSupplier.setChangeType(changeType);
                    // Change order status
                    orderChangeProductSupplier.setOrderStatus(ChangeOrderStatusEnum.CREATED.getChangeSupplierOrderCode());
                    orderChangeProductSupplier.setCreateTime(now);
                    orderChangeProductSupplier.setUpdateTime(now);
                    // Current user ID
                    orderChangeProductSupplier.setCreateUser(userId);
                    orderChangeProductSupplier.setUpdateUser(userId);
                    orderChangeProductSupplierMapper.insert(orderChangeProductSupplier);
                }

                // Product details after the change, per segment
                List<ChangeProductDetails> afterProductDetails = flightProductDetails.getAfterProductDetails();
                // Each after-product detail carries a flight sequence. Together with each
                // segment's airports, it selects the segment id from the map filled above.
                for (ChangeProductDetails afterProductDetail : afterProductDetails) {
                    List<ChangeProductSegmentDetails> segmentInfoDetails = afterProductDetail.getSegmentInfoDetails();
                    Integer flightSequence = afterProductDetail.getFlightSequence();
                    for (ChangeProductSegmentDetails segmentInfoDetail : segmentInfoDetails) {
                        OrderChangeProductDetails orderChangeProductDetails = new OrderChangeProductDetails();
                        orderChangeProductDetails.setChangeOrderNo(changeOrderNo);
                        orderChangeProductDetails.setOrderNo(orderNo);
                        orderChangeProductDetails.setChangeProductOrderNo(changeProductOrderNo);
                        orderChangeProductDetails.setBizNo(bizNo);
                        orderChangeProductDetails.setChangeId(changeId);
                        // Links this detail row to a segment inserted above, using the key
                        // "flightSequence-depAirport-arrAirport". If no submitted segment matches
                        // that sequence and those airports, the segment id is null, and the
                        // flightId lookup further down also gives null.
                        orderChangeProductDetails.setNewSegmentId(map.get(flightSequence + "-" + segmentInfoDetail.getDepAirportCode() +
                                "-" + segmentInfoDetail.getArrAirportCode()));
                        orderChangeProductDetails.setAfterProductDetails(segmentInfoDetail.getJsonObject().toJSONString());
                        orderChangeProductDetails.setCreateTime(now);
                        orderChangeProductDetails.setUpdateTime(now);
                        orderChangeProductDetails.setCreateUser(userId);
                        orderChangeProductDetails.setUpdateUser(userId);
                        orderChangeProductDetails.setFlightId(segmentIdToFlightIdMap.get(orderChangeProductDetails.getNewSegmentId()));
                        orderChangeProductDetailsMapper.insert(orderChangeProductDetails);
                    }
                }
            }
        }
        // Baggage products
        List<FeeAncillaryProductDetails> baggage = feeDetails.getBaggage();
        // User total price of baggage products
        BigDecimal baggageUserTotal = BigDecimal.ZERO;
        if (!CollectionUtils.isEmpty(baggage)) {
            productList.add("Baggage");
            Map<String, FeeAncillaryProductDetails> feeDetailsFlightMap =
                    baggage.stream().collect(Collectors.toMap(FeeAncillaryProductDetails::getPassengerName, Function.identity()));
            for (Map.Entry<String, FeeAncillaryProductDetails> entry : feeDetailsFlightMap.entrySet()) {
                String passengerName = entry.getKey();
                FeeAncillaryProductDetails productDetails = entry.getValue();
                // Change the order quotation table
                OrderChangeProduct orderChangeProduct = new OrderChangeProduct();
                orderChangeProduct.setChangeOrderNo(changeOrderNo);
                orderChangeProduct.setOrderNo(orderNo);
                String changeProductOrderNo =
                        changeOrderNo + "BG" + "01";
                orderChangeProduct.setChangeProductOrderNo(changeProductOrderNo);
                orderChangeProduct.setBizNo(bizNo);
                String changeId = UUIDGenerator.getUUID();
                orderChangeProduct.setChangeId(changeId);
                String passengerId = passengerDetailsMap.get(passengerName).getPassengerId();
                orderChangeProduct.setPassengerId(passengerId);
                // UserAndSupplierChange User and supplier details
                UserAndSupplierChange userChange = productDetails.getUserChange();
                BigDecimal priceGap = userChange.getPriceGap();
                String priceGapCurrency = userChange.getPriceGapCurrency();
                // Exchange rate from the price difference currency to the order currency
                BigDecimal priceGapRate;
                if (priceGapCurrency.equals(orderCurrency)) {
                    priceGapRate = BigDecimal.ONE;
                } else {
                    CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(priceGapCurrency, orderCurrency);
                    priceGapRate = exchangeRate.getExChangeRate();
                }
                rateJson.put(priceGapCurrency + "-" + orderCurrency, priceGapRate);
                // Total quotation (order currency)
                BigDecimal userTotal = priceGap.multiply(priceGapRate);
                userGeneralTotal = userGeneralTotal.add(userTotal);
                baggageUserTotal = baggageUserTotal.add(userTotal);
                orderChangeProduct.setUserTotal(DealPriceUtil.dealPrice(userTotal, CurrenyCarryEnum.getByCurrey(orderCurrency)));
                orderChangeProduct.setUserTotalCurrency(orderCurrency);
                // Differential and currency
                orderChangeProduct.setPriceGap(DealPriceUtil.dealPrice(priceGap, CurrenyCarryEnum.getByCurrey(priceGapCurrency)));
                orderChangeProduct.setPriceGapCurrency(priceGapCurrency);
                // Product type: baggage
                orderChangeProduct.setChangeProductType(2);
                // Change type
                orderChangeProduct.setChangeType(changeType);
                // Change order status
                orderChangeProduct.setOrderStatus(ChangeOrderStatusEnum.CREATED.getChangeProductOrderCode());
                orderChangeProduct.setCreateTime(now);
                orderChangeProduct.setUpdateTime(now);
                // Current user ID
                orderChangeProduct.setCreateUser(userId);
                orderChangeProduct.setUpdateUser(userId);
                orderChangeProduct.setOfferType(offerType);
                orderChangeProductMapper.insert(orderChangeProduct);

                // Supplier quotes of this change product
                List<UserAndSupplierChange> supplierChangeList = productDetails.getSupplierChange();
                for (UserAndSupplierChange supplierChange : supplierChangeList) {
                    OrderChangeProductSupplier orderChangeProductSupplier = new OrderChangeProductSupplier();
                    orderChangeProductSupplier.setChangeOrderNo(changeOrderNo);
                    orderChangeProductSupplier.setOrderNo(orderNo);
                    orderChangeProductSupplier.setChangeProductOrderNo(changeProductOrderNo);
                    // Unlike the flight loop, every supplier row of a baggage product gets the
                    // same number ending in "BG01SP01", however many supplier quotes the product
                    // has. Check-in and seat suppliers below follow the same rule with "CK01SP01".
                    orderChangeProductSupplier.setChangeProductSupplierOrderNo(changeProductOrderNo
                            + "SP" + "01");
                    orderChangeProductSupplier.setBizNo(bizNo);
                    orderChangeProductSupplier.setChangeId(changeId);
                    orderChangeProductSupplier.setPassengerId(passengerId);
                    // Supplier information
                    orderChangeProductSupplier.setSupplierName(supplierChange.getSupplier());
                    BigDecimal supplierPriceGap = supplierChange.getPriceGap();
                    String supplierPriceGapCurrency = supplierChange.getPriceGapCurrency();
                    BigDecimal supplierPriceGapRate;
                    if ("USD".equals(supplierPriceGapCurrency)) {
                        supplierPriceGapRate = BigDecimal.ONE;
                    } else {
                        CurrencyExchangeRate exchangeRate =
                                exchangeRateClient.getExchangeRate(supplierPriceGapCurrency, "USD");
                        supplierPriceGapRate = exchangeRate.getExChangeRate();
                    }
                    rateJson.put(supplierPriceGapCurrency + "-" + "USD", supplierPriceGapRate);
                    // Total quotation (USD)
                    BigDecimal supplierTotal = supplierPriceGap.multiply(supplierPriceGapRate);
                    supplierGeneralTotal = supplierGeneralTotal.add(supplierTotal);
                    orderChangeProductSupplier.setSupplierTotal(DealPriceUtil.dealPrice(supplierTotal,
                            CurrenyCarryEnum.getByCurrey("USD")));
                    orderChangeProductSupplier.setSupplierTotalCurrency("USD");
                    orderChangeProductSupplier.setSupplierPriceGap(DealPriceUtil.dealPrice(supplierPriceGap,
                            CurrenyCarryEnum.getByCurrey(supplierPriceGapCurrency)));
                    orderChangeProductSupplier.setSupplierPriceGapCurrency(supplierPriceGapCurrency);
                    // Quotation type
                    orderChangeProductSupplier.setChangeProductType(2);
                    // Change type
                    orderChangeProductSupplier.setChangeType(changeType);
                    // Change order status
                    orderChangeProductSupplier.setOrderStatus(ChangeOrderStatusEnum.CREATED.getChangeSupplierOrderCode());
                    orderChangeProductSupplier.setCreateTime(now);
                    orderChangeProductSupplier.setUpdateTime(now);
                    // Current user ID
                    orderChangeProductSupplier.setCreateUser(userId);
                    orderChangeProductSupplier.setUpdateUser(userId);
                    // Supplier segments stored as JSON
                    orderChangeProductSupplier.setSupplierSegment(JSON.toJSONString(supplierChange.getSupplierSegments()));
                    orderChangeProductSupplierMapper.insert(orderChangeProductSupplier);
                }
                List<ChangeProductDetails> afterProductDetails = productDetails.getAfterProductDetails();
                for (ChangeProductDetails afterProductDetail : afterProductDetails) {
                    List<ChangeProductSegmentDetails> segmentInfoDetails = afterProductDetail.getSegmentInfoDetails();
                    Integer flightSequence = afterProductDetail.getFlightSequence();
                    // Baggage details store the first segment's JSON on every segment row of the
                    // same flight, while flight details store each segment's own JSON. An empty
                    // segment list throws at this get(0).
                    JSONObject jsonObject = segmentInfoDetails.get(0).getJsonObject();
                    for (ChangeProductSegmentDetails segmentInfoDetail : segmentInfoDetails) {
                        OrderChangeProductDetails orderChangeProductDetails = new OrderChangeProductDetails();
                        orderChangeProductDetails.setChangeOrderNo(changeOrderNo);
                        orderChangeProductDetails.setOrderNo(orderNo);
                        orderChangeProductDetails.setChangeProductOrderNo(changeProductOrderNo);
                        orderChangeProductDetails.setBizNo(bizNo);
                        orderChangeProductDetails.setChangeId(changeId);
                        orderChangeProductDetails.setNewSegmentId(map.get(flightSequence + "-" + segmentInfoDetail.getDepAirportCode() +
                                "-" + segmentInfoDetail.getArrAirportCode()));
                        orderChangeProductDetails.setAfterProductDetails(jsonObject.toJSONString());
                        orderChangeProductDetails.setCreateTime(now);
                        orderChangeProductDetails.setUpdateTime(now);
                        orderChangeProductDetails.setCreateUser(userId);
                        orderChangeProductDetails.setUpdateUser(userId);
                        orderChangeProductDetails.setFlightId(segmentIdToFlightIdMap.get(orderChangeProductDetails.getNewSegmentId()));
                        orderChangeProductDetailsMapper.insert(orderChangeProductDetails);
                    }
                }
            }
        }

        // Check-in and seat products
        List<FeeAncillaryProductDetails> checkInAndSeat = feeDetails.getCheckInAndSeat();
        // User total price of CheckInAndSeat products
        BigDecimal checkinUserTotal = BigDecimal.ZERO;
        if (!CollectionUtils.isEmpty(checkInAndSeat)) {
            productList.add("CheckInAndSeat");
            Map<String, FeeAncillaryProductDetails> feeDetailsFlightMap =
                    checkInAndSeat.stream().collect(Collectors.toMap(FeeAncillaryProductDetails::getPassengerName, Function.identity()));
            for (Map.Entry<String, FeeAncillaryProductDetails> entry : feeDetailsFlightMap.entrySet()) {
                String passengerName = entry.getKey();
                FeeAncillaryProductDetails productDetails = entry.getValue();
                // Change the order quotation table
                OrderChangeProduct orderChangeProduct = new OrderChangeProduct();
                orderChangeProduct.setChangeOrderNo(changeOrderNo);
                orderChangeProduct.setOrderNo(orderNo);
                String changeProductOrderNo =
                        changeOrderNo + "CK" + "01";
                orderChangeProduct.setChangeProductOrderNo(changeProductOrderNo);
                orderChangeProduct.setBizNo(bizNo);
                String changeId = UUIDGenerator.getUUID();
                orderChangeProduct.setChangeId(changeId);
                String passengerId = passengerDetailsMap.get(passengerName).getPassengerId();
                orderChangeProduct.setPassengerId(passengerId);
                // UserAndSupplierChange User and supplier details
                UserAndSupplierChange userChange = productDetails.getUserChange();
                BigDecimal priceGap = userChange.getPriceGap();
                String priceGapCurrency = userChange.getPriceGapCurrency();
                // Exchange rate from the price difference currency to the order currency
                BigDecimal priceGapRate;
                if (priceGapCurrency.equals(orderCurrency)) {
                    priceGapRate = BigDecimal.ONE;
                } else {
                    CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(priceGapCurrency, orderCurrency);
                    priceGapRate = exchangeRate.getExChangeRate();
                }
                rateJson.put(priceGapCurrency + "-" + orderCurrency, priceGapRate);
                // Total quotation (order currency)
                BigDecimal userTotal = priceGap.multiply(priceGapRate);
                userGeneralTotal = userGeneralTotal.add(userTotal);
                checkinUserTotal = checkinUserTotal.add(userTotal);
                orderChangeProduct.setUserTotal(DealPriceUtil.dealPrice(userTotal, CurrenyCarryEnum.getByCurrey(orderCurrency)));
                orderChangeProduct.setUserTotalCurrency(orderCurrency);
                // Differential and currency
                orderChangeProduct.setPriceGap(DealPriceUtil.dealPrice(priceGap, CurrenyCarryEnum.getByCurrey(priceGapCurrency)));
                orderChangeProduct.setPriceGapCurrency(priceGapCurrency);
                // Product type: check-in and seat
                orderChangeProduct.setChangeProductType(3);
                // Change type
                orderChangeProduct.setChangeType(changeType);
                // Change order status
                orderChangeProduct.setOrderStatus(ChangeOrderStatusEnum.CREATED.getChangeProductOrderCode());
                orderChangeProduct.setCreateTime(now);
                orderChangeProduct.setUpdateTime(now);
                // Current user ID
                orderChangeProduct.setCreateUser(userId);
                orderChangeProduct.setUpdateUser(userId);
                orderChangeProduct.setOfferType(offerType);
                orderChangeProductMapper.insert(orderChangeProduct);

                // Supplier quotes of this change product
                List<UserAndSupplierChange> supplierChangeList = productDetails.getSupplierChange();
                for (UserAndSupplierChange supplierChange : supplierChangeList) {
                    OrderChangeProductSupplier orderChangeProductSupplier = new OrderChangeProductSupplier();
                    orderChangeProductSupplier.setChangeOrderNo(changeOrderNo);
                    orderChangeProductSupplier.setOrderNo(orderNo);
                    orderChangeProductSupplier.setChangeProductOrderNo(changeProductOrderNo);
                    orderChangeProductSupplier.setChangeProductSupplierOrderNo(changeProductOrderNo
                            + "SP" + "01");
                    orderChangeProductSupplier.setBizNo(bizNo);
                    orderChangeProductSupplier.setChangeId(changeId);
                    orderChangeProductSupplier.setPassengerId(passengerId);
                    // Supplier information
                    orderChangeProductSupplier.setSupplierName(supplierChange.getSupplier());
                    BigDecimal supplierPriceGap = supplierChange.getPriceGap();
                    String supplierPriceGapCurrency = supplierChange.getPriceGapCurrency();
                    BigDecimal supplierPriceGapRate;
                    if ("USD".equals(supplierPriceGapCurrency)) {
                        supplierPriceGapRate = BigDecimal.ONE;
                    } else {
                        CurrencyExchangeRate exchangeRate =
                                exchangeRateClient.getExchangeRate(supplierPriceGapCurrency, "USD");
                        supplierPriceGapRate = exchangeRate.getExChangeRate();
                    }
                    rateJson.put(supplierPriceGapCurrency + "-" + "USD", supplierPriceGapRate);
                    // Total quotation (USD)
                    BigDecimal supplierTotal = supplierPriceGap.multiply(supplierPriceGapRate);
                    supplierGeneralTotal = supplierGeneralTotal.add(supplierTotal);
                    orderChangeProductSupplier.setSupplierTotal(DealPriceUtil.dealPrice(supplierTotal,
                            CurrenyCarryEnum.getByCurrey("USD")));
                    orderChangeProductSupplier.setSupplierTotalCurrency("USD");
                    orderChangeProductSupplier.setSupplierPriceGap(DealPriceUtil.dealPrice(supplierPriceGap,
                            CurrenyCarryEnum.getByCurrey(supplierPriceGapCurrency)));
                    orderChangeProductSupplier.setSupplierPriceGapCurrency(supplierPriceGapCurrency);
                    // Quotation type
                    orderChangeProductSupplier.setChangeProductType(3);
                    // Change type
                    orderChangeProductSupplier.setChangeType(changeType);
                    // Change order status
                    orderChangeProductSupplier.setOrderStatus(ChangeOrderStatusEnum.CREATED.getChangeSupplierOrderCode());
                    orderChangeProductSupplier.setCreateTime(now);
                    orderChangeProductSupplier.setUpdateTime(now);
                    // Current user ID
                    orderChangeProductSupplier.setCreateUser(userId);
                    orderChangeProductSupplier.setUpdateUser(userId);
                    // Supplier segments stored as JSON
                    orderChangeProductSupplier.setSupplierSegment(JSON.toJSONString(supplierChange.getSupplierSegments()));
                    orderChangeProductSupplierMapper.insert(orderChangeProductSupplier);
                }
                List<ChangeProductDetails> afterProductDetails = productDetails.getAfterProductDetails();
                for (ChangeProductDetails afterProductDetail : afterProductDetails) {
                    List<ChangeProductSegmentDetails> segmentInfoDetails = afterProductDetail.getSegmentInfoDetails();
                    Integer flightSequence = afterProductDetail.getFlightSequence();
                    JSONObject jsonObject = segmentInfoDetails.get(0).getJsonObject();
                    for (ChangeProductSegmentDetails segmentInfoDetail : segmentInfoDetails) {
                        OrderChangeProductDetails orderChangeProductDetails = new OrderChangeProductDetails();
                        orderChangeProductDetails.setChangeOrderNo(changeOrderNo);
                        orderChangeProductDetails.setOrderNo(orderNo);
                        orderChangeProductDetails.setChangeProductOrderNo(changeProductOrderNo);
                        orderChangeProductDetails.setBizNo(bizNo);
                        orderChangeProductDetails.setChangeId(changeId);
                        orderChangeProductDetails.setNewSegmentId(map.get(flightSequence + "-" + segmentInfoDetail.getDepAirportCode() +
                                "-" + segmentInfoDetail.getArrAirportCode()));
                        orderChangeProductDetails.setAfterProductDetails(jsonObject.toJSONString());
                        orderChangeProductDetails.setCreateTime(now);
                        orderChangeProductDetails.setUpdateTime(now);
                        orderChangeProductDetails.setCreateUser(userId);
                        orderChangeProductDetails.setUpdateUser(userId);
                        orderChangeProductDetails.setFlightId(segmentIdToFlightIdMap.get(orderChangeProductDetails.getNewSegmentId()));
                        orderChangeProductDetailsMapper.insert(orderChangeProductDetails);
                    }
                }
            }
        }
        // Change the main order table
        OrderChange orderChange = new OrderChange();
        orderChange.setChangeOrderNo(changeOrderNo);
        orderChange.setOrderNo(orderNo);
        orderChange.setOrderStatus(ChangeOrderStatusEnum.CREATED.getChangeOrderCode());
        orderChange.setMeta(orderBizAir.getCid());
        orderChange.setChangeType(changeType);
        // supplierName joins the non-null supplier names of flight supplier quotes only, e.g.
        // "A,B". A name quoted for several passengers appears once per quote. When there are no
        // such names, the column is set to null rather than an empty string.
        orderChange.setSupplierName(StringUtils.isNotBlank(supplierName) ? supplierName : null);
        // User total price
        orderChange.setUserTotal(DealPriceUtil.dealPrice(userGeneralTotal, CurrenyCarryEnum.getByCurrey(orderCurrency)));
        orderChange.setUserTotalCurrency(orderCurrency);
        orderChange.setUserTotalPayCurrency(payCurrency);
        // The pay-currency total multiplies the full order-currency sum by the rate and passes the
        // result to dealPrice once, using the pay currency's carry rule. For example, a sum of 150
        // at a rate of 1.1 gives 165 before dealPrice.
        orderChange.setUserTotalPayPrice(DealPriceUtil.dealPrice(userGeneralTotal.multiply(searchToPayRate),
                CurrenyCarryEnum.getByCurrey(payCurrency)));
        // User flight product total price
        orderChange.setFlightUserTotal(DealPriceUtil.dealPrice(userFlightTotal, CurrenyCarryEnum.getByCurrey(orderCurrency)));
        // User baggage products total price
        orderChange.setBaggageUserTotal(DealPriceUtil.dealPrice(baggageUserTotal, CurrenyCarryEnum.getByCurrey(orderCurrency)));
        // User check-in and seat products total price
        orderChange.setCheckinUserTotal(DealPriceUtil.dealPrice(checkinUserTotal, CurrenyCarryEnum.getByCurrey(orderCurrency)));
        orderChange.setSupplierTotal(DealPriceUtil.dealPrice(supplierGeneralTotal, CurrenyCarryEnum.getByCurrey("USD")));
        orderChange.setSupplierTotalCurrency("USD");
        orderChange.setExchangeRate(rateJson.toJSONString());
        orderChange.setProductOfferType(offerType);
        // Product types contained in this change
        orderChange.setProduct(JSON.toJSONString(productList));
        orderChange.setCreateTime(now);
        orderChange.setUpdateTime(now);
        // Current user ID
        orderChange.setCreateUser(userId);
        orderChange.setUpdateUser(userId);
        orderChange.setIsLogicDelete(0);
        orderChangeMapper.insert(orderChange);

        // Add order remarks
        OrderRemark orderRemark = new OrderRemark();
        // The remark is filed under the change order number, not the original order number.
        orderRemark.setOrderNo(changeOrderNo);
        // Change order information
        orderRemark.setOrderLogType(3);
        orderRemark.setRemarkContent(submitChangeInfoReq.getRemark());
        orderRemark.setEventTime(now);
        orderRemark.setOperateUser(userId);
        orderRemark.setRemarkSource(1);
        orderRemark.setCreateTime(now);
        orderRemark.setUpdateTime(now);
        orderRemark.setCreateUser(userId);
        orderRemark.setUpdateUser(userId);
        orderRemarkMapper.insert(orderRemark);
        return ResponseData.success();
    }

    /**
     * 将机场当地时间转成北京时间，查不到时区时返回null
     *
     * @param airPortCode
     * @param localDateTime
     * @return LocalDateTime
     */
    public LocalDateTime getLocalDateTime(String airPortCode, LocalDateTime localDateTime) {
        // Every failure path, including exceptions, returns null, so callers must handle null
        // rather than expect an exception.
        try {
            CountryCityAirportCodeReq countryCityAirportCodeReq = new CountryCityAirportCodeReq();
            countryCityAirportCodeReq.setAirportCode(airPortCode);
            countryCityAirportCodeReq.setLang("en");
            InfraResult<List<CountryCityAirportCodeInfo>> codeDetailInfra = ccapService.getCodeDetail(countryCityAirportCodeReq);
            if (codeDetailInfra.isFailure()) {
                log.info("getLocalDateTime airPortCode:{} 由于缺少基础数据 不能计算时差", airPortCode);
                return null;
            }

            List<CountryCityAirportCodeInfo> codeDetail = (List<CountryCityAirportCodeInfo>) codeDetailInfra.getBusinessObject();
            if (CollectionUtils.isEmpty(codeDetail)) {
                log.info("getLocalDateTime airPortCode:{} 由于缺少基础数据 不能计算时差", airPortCode);
                return null;
            }

            // 获取airport对应的基础数据
            Optional<CountryCityAirportCodeInfo> matchedDepartureAirport =
                    codeDetail.stream()
                            .filter(ccap -> ccap.getAirportCode().equalsIgnoreCase(airPortCode))
                            .findFirst();

            // Airport codes match ignoring case, and only the first match is used if the lookup
            // returns several; an entry with a null code throws and ends in null.
            if (!matchedDepartureAirport.isPresent()){
                log.info("getLocalDateTime airPortCode:{} 由于缺少基础数据 不能计算时差 optional is null", airPortCode);
                return null;
            }

            String departureTimeZoneId = matchedDepartureAirport.get().getTimeZone();
            // ZoneId.of throws on a null or unknown zone id, which also yields null. A local time
            // in a daylight-saving gap is moved forward, and one in an overlap takes the earlier
            // offset.
            log.info("getLocalDateTime airPortCode:{} ,departureTimeZoneId :{}", airPortCode, departureTimeZoneId);
            // 按airport 当地时间解析
            ZonedDateTime zonedDateTime = localDateTime.atZone(ZoneId.of(departureTimeZoneId));
            // 转成北京时间
            ZonedDateTime beijingTime = zonedDateTime.withZoneSameInstant(ZoneId.of("Asia/Shanghai"));
            // 提取LocalDateTime
            LocalDateTime localDateTimeResult = beijingTime.toLocalDateTime();
            // Example: 10:00 in Europe/London in January (UTC+0) gives 18:00 in Asia/Shanghai
            // (UTC+8).
            log.info("getLocalDateTime airPortCode:{} ,localDateTimeResult :{}", airPortCode, localDateTimeResult);
            return localDateTimeResult;
        } catch (Exception e) {
            log.error("getLocalDateTime airPortCode:{} error:", airPortCode, e);
            return null;
        }
    }


    public LocalDateTime getLocalDateTimeByMap(Map<String, Ccap> fromAndToMap,String airPortCode,
                                               LocalDateTime localDateTime) {
        try {
            // Unlike getLocalDateTime, the map lookup is exact, so the key's case must match; a
            // null map, value or time zone is caught and returns null.
            if (fromAndToMap.containsKey(airPortCode)) {
                Ccap ccap = fromAndToMap.get(airPortCode);
                String timeZone = ccap.getTimeZone();
                log.info("getLocalDateTime airPortCode:{} ,departureTimeZoneId :{}", airPortCode, timeZone);
                // 按airport 当地时间解析
                ZonedDateTime zonedDateTime = localDateTime.atZone(ZoneId.of(timeZone));
                // 转成北京时间
                ZonedDateTime beijingTime = zonedDateTime.withZoneSameInstant(ZoneId.of("Asia/Shanghai"));
                // 提取LocalDateTime
                LocalDateTime localDateTimeResult = beijingTime.toLocalDateTime();
                log.info("getLocalDateTime airPortCode:{} ,localDateTimeResult :{}", airPortCode, localDateTimeResult);
                return localDateTimeResult;
            }
            log.info("getLocalDateTime airPortCode:{} 由于缺少基础数据 不能计算时差", airPortCode);
            return null;
        } catch (Exception e) {
            log.error("getLocalDateTime airPortCode:{} error:", airPortCode, e);
            return null;
        }
    }

    /**
     * Builds the detail view of one change order: header and money totals, the journey before and
     * after this change, and per-passenger before/after product data for the product type picked
     * by changeOrderType. That type is 1 for flight, 2 for baggage and 3 for check-in, matching
     * changeProductType. The view also carries user remarks, ad payment records and a status list.
     * changeOrderType must not be null, because the comparisons below unbox it. Any value other
     * than 1, 2 or 3 leaves the product part holding only the journey, remarks and payments. The
     * change order, its OrderBizAir row and its exchangeRate JSON must all exist, since their
     * getters are called directly.
     */
    @Override
    public ChangeDetailVoInfo getChangeInfoDetail(String changeNo, Integer changeOrderType) {
        ChangeDetailVoInfo changeDetailVoInfo = new ChangeDetailVoInfo();
        //改期单数据
        OrderChange orderChange = orderChangeService.getOne(new LambdaQueryWrapper<OrderChange>().eq(OrderChange::getChangeOrderNo, changeNo));
        log.info("getChangeInfoDetail changeNo:{} ,orderChange :{}",changeNo, JSON.toJSONString(orderChange));
        //基础数据
        String orderNo = orderChange.getOrderNo();
        OrderBizAir orderBizAir = orderBizAirMapper.selectOne(new LambdaQueryWrapper<OrderBizAir>().eq(OrderBizAir::getOrderNo, orderNo));
        String orderBizAirOfferType = orderBizAir.getOfferType();
        String offerType ;
        // Maps the stored offer type to its display label. Any other value, including null, is
        // shown as "Free Change".
        if("Basic".equals(orderBizAirOfferType)){
            offerType="Economy Saver";
        }else if ("Flexible".equals(orderBizAirOfferType)){
            offerType = "Baggage Included";
        }  else if ("Premium".equals(orderBizAirOfferType)) {
            offerType = "24-Hour Worry-Free Refund";
        }else {
            offerType="Free Change";
        }
        changeDetailVoInfo.setOrderNo(orderNo);
        changeDetailVoInfo.setChangeOrderNo(changeNo);
        changeDetailVoInfo.setPaymentOrderNo(orderChange.getPaymentOrderNo());
        changeDetailVoInfo.setChangeType(orderChange.getChangeType());
        changeDetailVoInfo.setOrderStatus(orderChange.getOrderStatus());
        BigDecimal flightUserTotal = orderChange.getFlightUserTotal();
        BigDecimal baggageUserTotal = orderChange.getBaggageUserTotal();
        BigDecimal checkinUserTotal = orderChange.getCheckinUserTotal();
        BigDecimal userTotal = orderChange.getUserTotal();
        String userTotalCurrency = orderChange.getUserTotalCurrency();
        BigDecimal supplierTotal = orderChange.getSupplierTotal();
        String supplierTotalCurrency = orderChange.getSupplierTotalCurrency();
        String payCurrency = orderChange.getUserTotalPayCurrency();
        BigDecimal paymentCost = orderChange.getPaymentCost();
        String paymentCostCurrency = orderChange.getPaymentCostCurrency();
        BigDecimal riskControl = orderChange.getPayableToRiskControl();
        String riskControlCurrency = orderChange.getPayableToRiskControlCurrency();
        BigDecimal expectedEarning = orderChange.getExpectedEarning();
        String expectedEarningCurrency = orderChange.getExpectedEarningCurrency();
        String exchangeRate = orderChange.getExchangeRate();
        JSONObject exchangeRateJsonObject = null;
        // When exchangeRate is blank, exchangeRateJsonObject stays null. The rate lookup on the
        // next line expects a non-blank JSON string.
        if(StringUtils.isNotBlank(exchangeRate)){
            exchangeRateJsonObject = JSON.parseObject(exchangeRate);
        }
        // exchangeRate is a JSON object keyed "<from>-<to>". The key read here goes from the
        // user-total currency to the pay currency, e.g. "USD-EUR" when the change was priced in
        // USD and paid in EUR. This one rate converts every search-currency amount in this method
        // into the pay currency.
        BigDecimal searchToPayRateDecimal =  exchangeRateJsonObject.getBigDecimal(userTotalCurrency + "-" + payCurrency);

        //本期修改产品总金额
        ChangeProductGeneralInfo changeProductGeneralInfo = new ChangeProductGeneralInfo();
        ChangeAmountUser flightPaidByUser  = new ChangeAmountUser();
        flightPaidByUser.setSearchCurrency(userTotalCurrency);
        flightPaidByUser.setPayCurrency(payCurrency);
        flightPaidByUser.setSearchAmount(DealPriceUtil.dealPrice(flightUserTotal, CurrenyCarryEnum.getByCurrey(userTotalCurrency)));
        // The amount is multiplied before it is rounded. For example, 100.00 at a rate of 0.92
        // gives 92.0000, which dealPrice then rounds with the pay currency's carry rule rather
        // than the search currency's. Each part is rounded on its own, so the rounded flight,
        // baggage and check-in pay amounts need not add up to the rounded total.
        flightPaidByUser.setPayAmount(DealPriceUtil.dealPrice(flightUserTotal.multiply(searchToPayRateDecimal),CurrenyCarryEnum.getByCurrey(payCurrency)));
        changeProductGeneralInfo.setFlightPaidByUser(flightPaidByUser);
        ChangeAmountUser baggagePaidByUser  = new ChangeAmountUser();
        baggagePaidByUser.setSearchCurrency(userTotalCurrency);
        baggagePaidByUser.setPayCurrency(payCurrency);
        baggagePaidByUser.setSearchAmount(DealPriceUtil.dealPrice(baggageUserTotal, CurrenyCarryEnum.getByCurrey(userTotalCurrency)));
        baggagePaidByUser.setPayAmount(DealPriceUtil.dealPrice(baggageUserTotal.multiply(searchToPayRateDecimal),CurrenyCarryEnum.getByCurrey(payCurrency)));
        changeProductGeneralInfo.setBaggagePaidByUser(baggagePaidByUser);
        ChangeAmountUser checkInPaidByUser  = new ChangeAmountUser();
        checkInPaidByUser.setSearchCurrency(userTotalCurrency);
        checkInPaidByUser.setPayCurrency(payCurrency);
        checkInPaidByUser.setSearchAmount(DealPriceUtil.dealPrice(checkinUserTotal, CurrenyCarryEnum.getByCurrey(userTotalCurrency)));
        checkInPaidByUser.setPayAmount(DealPriceUtil.dealPrice(checkinUserTotal.multiply(searchToPayRateDecimal),CurrenyCarryEnum.getByCurrey(payCurrency)));
        changeProductGeneralInfo.setCheckInPaidByUser(checkInPaidByUser);
        ChangeAmountUser amountPaidByUser  = new ChangeAmountUser();
        amountPaidByUser.setSearchCurrency(userTotalCurrency);
        amountPaidByUser.setPayCurrency(payCurrency);
        amountPaidByUser.setSearchAmount(DealPriceUtil.dealPrice(userTotal, CurrenyCarryEnum.getByCurrey(userTotalCurrency)));
        amountPaidByUser.setPayAmount(DealPriceUtil.dealPrice(userTotal.multiply(searchToPayRateDecimal),CurrenyCarryEnum.getByCurrey(payCurrency)));
        changeProductGeneralInfo.setAmountPaidByUser(amountPaidByUser);
        changeProductGeneralInfo.setSettlePriceWithSupplier(DealPriceUtil.dealPrice(supplierTotal, CurrenyCarryEnum.getByCurrey(supplierTotalCurrency)));
        changeProductGeneralInfo.setSettlePriceWithSupplierCurrency(supplierTotalCurrency);
        // Gateway cost is shown only when its currency is set. Otherwise both the amount and the
        // currency fields stay unset.
        if(StringUtils.isNotBlank(paymentCostCurrency)){
            changeProductGeneralInfo.setPayableToGateway(DealPriceUtil.dealPrice(paymentCost, CurrenyCarryEnum.getByCurrey(paymentCostCurrency)));
            changeProductGeneralInfo.setPayableToGatewayCurrency(paymentCostCurrency);
        }
        // Risk control is shown only when its currency is set. Otherwise both the amount and the
        // currency fields stay unset.
        if(StringUtils.isNotBlank(riskControlCurrency)){
            changeProductGeneralInfo.setRiskControlAmount(DealPriceUtil.dealPrice(riskControl, CurrenyCarryEnum.getByCurrey(riskControlCurrency)));
            changeProductGeneralInfo.setRiskControlAmountCurrency(riskControlCurrency);
        }
        // Profit is shown only when its currency is set. Otherwise both the amount and the
        // currency fields stay unset.
        if(StringUtils.isNotBlank(expectedEarningCurrency)){
            changeProductGeneralInfo.setProfit(DealPriceUtil.dealPrice(expectedEarning, CurrenyCarryEnum.getByCurrey(expectedEarningCurrency)));
            changeProductGeneralInfo.setProfitCurrency(expectedEarningCurrency);
        }
        changeDetailVoInfo.setChangeProductGeneralInfo(changeProductGeneralInfo);
        //原单航段信息
        List<OrderFlight> orderFlightList = orderFlightMapper.selectList(new LambdaQueryWrapper<OrderFlight>().eq(OrderFlight::getOrderNo, orderNo));
        List<OrderTicket> orderTicketList = orderTicketMapper.selectList(new LambdaQueryWrapper<OrderTicket>().eq(OrderTicket::getOrderNo, orderNo));
        // Tickets are keyed as "<segmentId>_<passengerId>", e.g. "S1_P7". If two tickets share a
        // key, the later one kept by the stream replaces the earlier one, so toMap never throws on
        // duplicates.
        Map<String, OrderTicket> orderTicketMap = orderTicketList.stream()
                .collect(Collectors.toMap(
                        ticket -> ticket.getSegmentId() + "_" + ticket.getPassengerId(),
                        ticket -> ticket,
                        (existing, replacement) -> replacement
                ));

        ChangeProductVoInfo changeProductVoInfo = new ChangeProductVoInfo();

        List<OrderChangeProduct> orderChangeProducts = orderChangeProductMapper.selectList(new LambdaQueryWrapper<OrderChangeProduct>().eq(OrderChangeProduct::getChangeOrderNo, changeNo));
        // The passenger of the first product row of this change is used to find every change order
        // that passenger took part in. Those orders form the chain from which the previous change
        // is picked. The change must have at least one product row of any type.
        String passengerId1 = orderChangeProducts.get(0).getPassengerId();
        List<OrderChangeProduct> changeProductListByPassengerId = orderChangeProductMapper.selectList(new LambdaQueryWrapper<OrderChangeProduct>().eq(OrderChangeProduct::getPassengerId, passengerId1));
        List<String> changeOrderNoList = changeProductListByPassengerId.stream().map(OrderChangeProduct::getChangeOrderNo).distinct().collect(Collectors.toList());
       // The list is taken in the order the query returns it, since no orderBy is set. The change
       // just before this one in that list counts as the previous change.
       List<OrderChange> orderChanges=orderChangeMapper.selectList(new LambdaQueryWrapper<OrderChange>().in(OrderChange::getChangeOrderNo, changeOrderNoList));
        String changeOrderNoPrevious = "";
        // index stays -1 when this change is not in the list. If it is the first entry, index is
        // 0. In both cases changeOrderNoPrevious stays "", and the original booking serves as the
        // "before" state.
        int index=-1;
        for (int i = 0; i < orderChanges.size(); i++) {
            if(orderChanges.get(i).getChangeOrderNo().equals(changeNo)) {
               index=i;
               break;
            }
        }
        if(index>0) {
            changeOrderNoPrevious = orderChanges.get(index-1).getChangeOrderNo();
        }
        ChangeDetailsJourney changeDetailsJourney = new ChangeDetailsJourney();

        List<FlightInfo> originalJourney = new ArrayList<>();
        // With a previous change, the "original journey" is the itinerary that change produced,
        // read from the change flight and segment tables. Without one, it is the flights booked on
        // the order itself. The same switch decides where each product branch reads its "before"
        // data.
        if(StringUtils.isNotBlank(changeOrderNoPrevious)){
            List<OrderChangeFlight>  orderChangeFlightList = orderChangeFlightMapper.selectList(new LambdaQueryWrapper<OrderChangeFlight>().eq(OrderChangeFlight::getChangeOrderNo, changeOrderNoPrevious));
            for (OrderChangeFlight orderChangeFlight : orderChangeFlightList) {
                FlightInfo flightInfo = new FlightInfo();
                String flightId = orderChangeFlight.getFlightId();
                flightInfo.setFlightId(flightId);
                List<SegmentDetail> segmentDetailInfo = new ArrayList<>();
                List<OrderChangeSegment> orderChangeSegmentList = orderChangeSegmentMapper.selectList(new LambdaQueryWrapper<OrderChangeSegment>().eq(OrderChangeSegment::getFlightId, flightId));
                // segmentIndex is 1-based within each flight and follows the order in which the
                // segment query returns rows. It restarts at 1 for every flight.
                int i =1;
                for (OrderChangeSegment orderChangeSegment : orderChangeSegmentList) {
                    SegmentDetail segmentDetail = new SegmentDetail();
                    segmentDetail.setSegmentId(orderChangeSegment.getSegmentId());
                    segmentDetail.setDepAirport(orderChangeSegment.getDepAirportCode());
                    segmentDetail.setArrAirport(orderChangeSegment.getArrAirportCode());
                    segmentDetail.setMarket(orderChangeSegment.getCarrier());
                    segmentDetail.setOperating(orderChangeSegment.getOperatingCarrier());
                    segmentDetail.setArrTime(orderChangeSegment.getArrDateTime()!=null?orderChangeSegment.getArrDateTime().format(MinFmt):null);
                    segmentDetail.setDepTime(orderChangeSegment.getDepDateTime()!=null?orderChangeSegment.getDepDateTime().format(MinFmt):null);
                    segmentDetail.setCabin( orderChangeSegment.getCabin() );
                    segmentDetail.setCabinClass(orderChangeSegment.getCabinClass());
                    segmentDetail.setDepTerminal(orderChangeSegment.getDepTerminal());
                    segmentDetail.setArrTerminal(orderChangeSegment.getArrTerminal());
                    segmentDetail.setDepCityCode(orderChangeSegment.getDepCityCode());
                    segmentDetail.setArrCityCode (orderChangeSegment.getArrCityCode());
                    segmentDetail.setDepTimeDb(orderChangeSegment.getDepTimeDb());
                    segmentDetail.setArrTimeDb(orderChangeSegment.getArrTimeDb());
                    segmentDetail.setMarketFlightNo(getNumericPart(orderChangeSegment.getFlightNo()));
                    segmentDetail.setOperatingFlightNo(getNumericPart(orderChangeSegment.getOperatingFlightNo()));
                    segmentDetail.setArrCountryCode(orderChangeSegment.getArrCountryCode());
                    segmentDetail.setDepCountryCode(orderChangeSegment.getDepCountryCode());
                    // City names come from CcapService in English, with two remote calls per
                    // segment. When a call reports failure, the name stays unset. When it
                    // succeeds, the first entry of the result list is used, so a successful result
                    // is expected to hold at least one entry.
                    CountryCityAirportCodeReq depAirportCodeReq = new CountryCityAirportCodeReq();
                    depAirportCodeReq.setAirportCode(orderChangeSegment.getDepAirportCode());
                    depAirportCodeReq.setLang("en");
                    InfraResult<List<CountryCityAirportCodeInfo>> depDetail = ccapService.getCodeDetail(depAirportCodeReq);
                    if(depDetail.isSuccess()){
                        List<CountryCityAirportCodeInfo> countryCityAirportCodeInfos = depDetail.getBusinessObject();
                        CountryCityAirportCodeInfo countryCityAirportCodeInfo = countryCityAirportCodeInfos.get(0);
                        segmentDetail.setDepCityName(countryCityAirportCodeInfo.getCityName());
                    }
                    CountryCityAirportCodeReq arrAirportCodeReq = new CountryCityAirportCodeReq();
                    arrAirportCodeReq.setAirportCode(orderChangeSegment.getArrAirportCode());
                    arrAirportCodeReq.setLang("en");
                    InfraResult<List<CountryCityAirportCodeInfo>> arrDetail = ccapService.getCodeDetail(arrAirportCodeReq);
                    if(arrDetail.isSuccess()){
                        List<CountryCityAirportCodeInfo> countryCityAirportCodeInfos = arrDetail.getBusinessObject();
                        CountryCityAirportCodeInfo countryCityAirportCodeInfo = countryCityAirportCodeInfos.get(0);
                        segmentDetail.setArrCityName(countryCityAirportCodeInfo.getCityName());
                    }

                    segmentDetail.setSegmentIndex(i);
                    i++;
                    segmentDetailInfo.add(segmentDetail);
                }
                flightInfo.setSegmentInfos(segmentDetailInfo);
                flightInfo.setTripType(orderChangeFlight.getTripType());
                flightInfo.setFlightSequence(orderChangeFlight.getFlightSequence());
                originalJourney.add(flightInfo);
            }

        }else {
            for (OrderFlight orderFlight : orderFlightList) {
                FlightInfo flightInfo = new FlightInfo();
                flightInfo.setFlightId(orderFlight.getFlightId());
                List<SegmentDetail> segmentDetails = new ArrayList<>();
                List<OrderSegment> orderSegmentList = orderSegmentMapper.selectList(new LambdaQueryWrapper<OrderSegment>().eq(OrderSegment::getFlightId, orderFlight.getFlightId()));
                int i =1;
                for (OrderSegment orderSegment : orderSegmentList) {
                    SegmentDetail segmentDetail = new SegmentDetail();
                    segmentDetail.setSegmentId(orderSegment.getSegmentId());
                    segmentDetail.setDepAirport(orderSegment.getDepAirportCode());
                    segmentDetail.setArrAirport(orderSegment.getArrAirportCode());
                    segmentDetail.setMarket(orderSegment.getCarrier());
                    segmentDetail.setOperating(orderSegment.getOperatingCarrier());
                    segmentDetail.setArrTime(orderSegment.getArrDateTime()!=null?orderSegment.getArrDateTime().format(MinFmt):null);
                    segmentDetail.setDepTime(orderSegment.getDepDateTime()!=null?orderSegment.getDepDateTime().format(MinFmt):null);
                    segmentDetail.setCabin( orderSegment.getCabin() );
                    segmentDetail.setCabinClass(orderSegment.getCabinClass());
                    segmentDetail.setDepTerminal(orderSegment.getDepTerminal());
                    segmentDetail.setArrTerminal(orderSegment.getArrTerminal());
                    segmentDetail.setDepCityCode(orderSegment.getDepCityCode());
                    segmentDetail.setArrCityCode (orderSegment.getArrCityCode());
                    segmentDetail.setDepTimeDb(orderSegment.getDepTimeDb());
                    segmentDetail.setArrTimeDb(orderSegment.getArrTimeDb());
                    segmentDetail.setMarketFlightNo(getNumericPart(orderSegment.getFlightNo()));
                    segmentDetail.setOperatingFlightNo(getNumericPart(orderSegment.getOperatingFlightNo()));
                    CountryCityAirportCodeReq depAirportCodeReq = new CountryCityAirportCodeReq();
                    depAirportCodeReq.setAirportCode(orderSegment.getDepAirportCode());
                    depAirportCodeReq.setLang("en");
                    InfraResult<List<CountryCityAirportCodeInfo>> depDetail = ccapService.getCodeDetail(depAirportCodeReq);
                    if(depDetail.isSuccess()){
                        List<CountryCityAirportCodeInfo> countryCityAirportCodeInfos = depDetail.getBusinessObject();
                        CountryCityAirportCodeInfo countryCityAirportCodeInfo = countryCityAirportCodeInfos.get(0);
                        segmentDetail.setDepCityName(countryCityAirportCodeInfo.getCityName());
                    }
                    CountryCityAirportCodeReq arrAirportCodeReq = new CountryCityAirportCodeReq();
                    arrAirportCodeReq.setAirportCode(orderSegment.getArrAirportCode());
                    arrAirportCodeReq.setLang("en");
                    InfraResult<List<CountryCityAirportCodeInfo>> arrDetail = ccapService.getCodeDetail(arrAirportCodeReq);
                    if(arrDetail.isSuccess()){
                        List<CountryCityAirportCodeInfo> countryCityAirportCodeInfos =arrDetail.getBusinessObject();
                        CountryCityAirportCodeInfo countryCityAirportCodeInfo = countryCityAirportCodeInfos.get(0);
                        segmentDetail.setArrCityName(countryCityAirportCodeInfo.getCityName());
                    }
                    // Country codes are set after the lookups in this branch and before them in
                    // the change branches. The lookups do not touch these fields, so the outcome
                    // is the same.
                    segmentDetail.setDepCountryCode(orderSegment.getDepCountryCode());
                    segmentDetail.setArrCountryCode(orderSegment.getArrCountryCode());

                    segmentDetail.setSegmentIndex(i);
                    i++;
                    segmentDetails.add(segmentDetail);
                }
                flightInfo.setSegmentInfos(segmentDetails);
                 flightInfo.setTripType(orderFlight.getTripType());
                 flightInfo.setFlightSequence(orderFlight.getFlightSequence());
                originalJourney.add(flightInfo);
            }

        }
        //本期修改航段信息
        List<FlightInfo> changeJourney = new ArrayList<>();
        // The "change journey" is the itinerary created by this change order: its own change
        // flights and their segments. It is built the same way as the original journey of a
        // previous change.
        List<OrderChangeFlight>  orderChangeFlightList = orderChangeFlightMapper.selectList(new LambdaQueryWrapper<OrderChangeFlight>().eq(OrderChangeFlight::getChangeOrderNo, changeNo));
        for (OrderChangeFlight orderChangeFlight : orderChangeFlightList) {
            FlightInfo flightInfo = new FlightInfo();
            String flightId = orderChangeFlight.getFlightId();
            flightInfo.setFlightId(flightId);
            List<SegmentDetail> segmentDetailInfo = new ArrayList<>();
            List<OrderChangeSegment> orderChangeSegmentList = orderChangeSegmentMapper.selectList(new LambdaQueryWrapper<OrderChangeSegment>().eq(OrderChangeSegment::getFlightId, flightId));
            int i =1;
            for (OrderChangeSegment orderChangeSegment : orderChangeSegmentList) {
                SegmentDetail segmentDetail = new SegmentDetail();
                segmentDetail.setSegmentId(orderChangeSegment.getSegmentId());
                segmentDetail.setDepAirport(orderChangeSegment.getDepAirportCode());
                segmentDetail.setArrAirport(orderChangeSegment.getArrAirportCode());
                segmentDetail.setMarket(orderChangeSegment.getCarrier());
                segmentDetail.setOperating(orderChangeSegment.getOperatingCarrier());
                segmentDetail.setArrTime(orderChangeSegment.getArrDateTime()!=null?orderChangeSegment.getArrDateTime().format(MinFmt):null);
                segmentDetail.setDepTime(orderChangeSegment.getDepDateTime()!=null?orderChangeSegment.getDepDateTime().format(MinFmt):null);
                segmentDetail.setCabin( orderChangeSegment.getCabin() );
                segmentDetail.setCabinClass(orderChangeSegment.getCabinClass());
                segmentDetail.setDepTerminal(orderChangeSegment.getDepTerminal());
                segmentDetail.setArrTerminal(orderChangeSegment.getArrTerminal());
                segmentDetail.setDepCityCode(orderChangeSegment.getDepCityCode());
                segmentDetail.setArrCityCode (orderChangeSegment.getArrCityCode());
                segmentDetail.setDepTimeDb(orderChangeSegment.getDepTimeDb());
                segmentDetail.setArrTimeDb(orderChangeSegment.getArrTimeDb());
                segmentDetail.setMarketFlightNo(getNumericPart(orderChangeSegment.getFlightNo()));
                segmentDetail.setOperatingFlightNo(getNumericPart(orderChangeSegment.getOperatingFlightNo()));
                segmentDetail.setArrCountryCode(orderChangeSegment.getArrCountryCode());
                segmentDetail.setDepCountryCode(orderChangeSegment.getDepCountryCode());
                CountryCityAirportCodeReq depAirportCodeReq = new CountryCityAirportCodeReq();
                depAirportCodeReq.setAirportCode(orderChangeSegment.getDepAirportCode());
                depAirportCodeReq.setLang("en");
                InfraResult<List<CountryCityAirportCodeInfo>> depDetail = ccapService.getCodeDetail(depAirportCodeReq);
                if(depDetail.isSuccess()){
                    List<CountryCityAirportCodeInfo> countryCityAirportCodeInfos = depDetail.getBusinessObject();
                    CountryCityAirportCodeInfo countryCityAirportCodeInfo = countryCityAirportCodeInfos.get(0);
                    segmentDetail.setDepCityName(countryCityAirportCodeInfo.getCityName());
                }
                CountryCityAirportCodeReq arrAirportCodeReq = new CountryCityAirportCodeReq();
                arrAirportCodeReq.setAirportCode(orderChangeSegment.getArrAirportCode());
                arrAirportCodeReq.setLang("en");
                InfraResult<List<CountryCityAirportCodeInfo>> arrDetail = ccapService.getCodeDetail(arrAirportCodeReq);
                if(arrDetail.isSuccess()){
                    List<CountryCityAirportCodeInfo> countryCityAirportCodeInfos = arrDetail.getBusinessObject();
                    CountryCityAirportCodeInfo countryCityAirportCodeInfo = countryCityAirportCodeInfos.get(0);
                    segmentDetail.setArrCityName(countryCityAirportCodeInfo.getCityName());
                }

                segmentDetail.setSegmentIndex(i);
                i++;
                segmentDetailInfo.add(segmentDetail);
            }
            flightInfo.setSegmentInfos(segmentDetailInfo);
            flightInfo.setTripType(orderChangeFlight.getTripType());
            flightInfo.setFlightSequence(orderChangeFlight.getFlightSequence());
            changeJourney.add(flightInfo);
        }

        changeDetailsJourney.setOriginalJourney(originalJourney);
        changeDetailsJourney.setChangeJourney(changeJourney);
        changeProductVoInfo.setJourneyInfo(changeDetailsJourney);

        //修改产品信息 航班信息
        if(1 == changeOrderType){
            List<OrderChangeProduct> orderChangeProductList = orderChangeProductMapper.selectList(new LambdaQueryWrapper<OrderChangeProduct>().eq(OrderChangeProduct::getChangeOrderNo,changeNo).eq(OrderChangeProduct::getChangeProductType,1));
            log.info("getChangeInfoDetail类,orderChangeProductList:{}",JSON.toJSONString(orderChangeProductList));
            List<OrderChangeProductSupplier> orderChangeProductSupplierList = orderChangeProductSupplierMapper.selectList(new LambdaQueryWrapper<OrderChangeProductSupplier>().eq(OrderChangeProductSupplier::getChangeOrderNo,changeNo).eq(OrderChangeProductSupplier::getChangeProductType,1));
            // All supplier names for this change and type are joined with commas, and null names
            // are dropped. An empty result is shown as null rather than "".
            String supplierName = orderChangeProductSupplierList.stream()
                    .map(OrderChangeProductSupplier::getSupplierName)
                    .filter(Objects::nonNull)
                    .collect(Collectors.joining(","));
            log.info("getChangeInfoDetail类,orderChangeProductSupplierList:{}",JSON.toJSONString(orderChangeProductSupplierList));
            // Supplier rows are grouped by passenger so that each passenger's fee block lists only
            // their own supplier charges. Every supplier row must have a non-null passengerId,
            // since groupingBy throws on a null key.
            Map<String, List<OrderChangeProductSupplier>> orderChangeProductSupplierMap = orderChangeProductSupplierList.stream().collect(Collectors.groupingBy(OrderChangeProductSupplier::getPassengerId));
            if(!CollectionUtils.isEmpty(orderChangeProductList)){
                OrderChangeProduct orderChangeProduct = orderChangeProductList.get(0);
                String changeProductOrderNo = orderChangeProduct.getChangeProductOrderNo();
                changeProductVoInfo.setChangeProductOrderNo(changeProductOrderNo);
                // The supplier order number shown in the header comes from the first supplier row
                // of type 1. At least one supplier row is expected whenever product rows exist.
                changeProductVoInfo.setChangeProductSupplierOrderNo(orderChangeProductSupplierList.get(0).getChangeProductSupplierOrderNo());
                changeProductVoInfo.setOfferType(offerType);
                changeProductVoInfo.setSupplierName(StringUtils.isNotBlank(supplierName)?supplierName:null);
                changeProductVoInfo.setOrderStatus(orderChangeProduct.getOrderStatus());
                // There is one entry per product row, and duplicates are not removed. A passenger
                // with two rows of this type therefore appears twice in both the passenger and fee
                // lists.
                List<String> passengerIdList = orderChangeProductList.stream().map(OrderChangeProduct::getPassengerId).collect(Collectors.toList());
                List<PassengerDetails> passengerDetailsList = new ArrayList<>();
                List<FeeFlightProductDetails> changeDetails = new ArrayList<>();
                for (String passengerId : passengerIdList) {
                    PassengerDetails passengerDetails = new PassengerDetails();
                    OrderPassenger orderPassenger = orderPassengerMapper.selectOne(new LambdaQueryWrapper<OrderPassenger>().eq(OrderPassenger::getPassengerId, passengerId));
                    passengerDetails.setPassengerId(passengerId);
                    // Names are shown as LAST/FIRST. The same format is used for the fee block
                    // below.
                    passengerDetails.setPassengerName(orderPassenger.getLastName()+"/"+orderPassenger.getFirstName());
                    passengerDetails.setType(orderPassenger.getPassengerType());
                    passengerDetails.setGender(orderPassenger.getPassengerGender());
                    // birthday must be non-null here. Its toString value is passed through
                    // unchanged.
                    passengerDetails.setDateOfBirth(orderPassenger.getBirthday().toString());
                    passengerDetails.setNationality(orderPassenger.getCountryCode());
                    passengerDetails.setCertificateType(orderPassenger.getCardType());
                    passengerDetails.setIdNumber(orderPassenger.getCardNo());
                    passengerDetails.setExpireDate(orderPassenger.getCardExpired());
                    passengerDetailsList.add(passengerDetails);
                    FeeFlightProductDetails feeFlightProductDetails = new FeeFlightProductDetails();
                    feeFlightProductDetails.setPassengerName(orderPassenger.getLastName()+"/"+orderPassenger.getFirstName());
                    //变更前产品信息
                    List<ChangeProductDetails> beforeProductDetails = new ArrayList<>();
                    // 找到当前改期单的上一改期单
                    if (StringUtils.isNotBlank(changeOrderNoPrevious)){
                        List<OrderChangeProduct> changeOrderNoPreviousProductList = orderChangeProductMapper.selectList(new LambdaQueryWrapper<OrderChangeProduct>().eq(OrderChangeProduct::getChangeOrderNo,changeOrderNoPrevious).eq(OrderChangeProduct::getChangeProductType,1));
                        log.info("getChangeInfoDetail类,当前改期单的上一改期单产品信息:{}",JSON.toJSONString(changeOrderNoPreviousProductList));
                        for (OrderChangeProduct changeProduct : changeOrderNoPreviousProductList) {
                            if(changeProduct.getPassengerId().equals(passengerId)){
                                String changeId = changeProduct.getChangeId();
                                List<OrderChangeProductDetails> changeProductDetailsList = orderChangeProductDetailsMapper.selectList(new LambdaQueryWrapper<OrderChangeProductDetails>(OrderChangeProductDetails.class).eq(OrderChangeProductDetails::getChangeId,changeId).eq(OrderChangeProductDetails::getChangeProductOrderNo,changeProduct.getChangeProductOrderNo()));
                                // groupingBy gives one entry per flight id with no set order. The
                                // before list is added in map iteration order and is not
                                // re-sorted, unlike the after list below.
                                Map<String, List<OrderChangeProductDetails>> changeProductDetailsMap = changeProductDetailsList.stream().collect(Collectors.groupingBy(OrderChangeProductDetails::getFlightId));
                                for (Map.Entry<String, List<OrderChangeProductDetails>> entry : changeProductDetailsMap.entrySet()) {
                                    String flightId = entry.getKey();
                                    List<OrderChangeProductDetails> orderChangeProductDetailsList = entry.getValue();
                                    ChangeProductDetails changeProductDetails = new ChangeProductDetails();
                                    // Each flight id in the details must have exactly one
                                    // OrderChangeFlight row. Its trip type and sequence label the
                                    // flight group.
                                    OrderChangeFlight orderChangeFlight = orderChangeFlightMapper.selectOne(new LambdaQueryWrapper<OrderChangeFlight>(OrderChangeFlight.class).eq(OrderChangeFlight::getFlightId, flightId));
                                    changeProductDetails.setTripType(orderChangeFlight.getTripType());
                                    changeProductDetails.setFlightSequence(orderChangeFlight.getFlightSequence());
                                    List<ChangeProductSegmentDetails> segmentInfoDetails = new ArrayList<>();
                                    for (OrderChangeProductDetails orderChangeProductDetails : orderChangeProductDetailsList) {
                                        String newSegmentId = orderChangeProductDetails.getNewSegmentId();
                                        // Each detail row points to its new segment, which
                                        // supplies the airports. The row's own JSON becomes the
                                        // segment's product data.
                                        OrderChangeSegment orderChangeSegment = orderChangeSegmentMapper.selectOne(new LambdaQueryWrapper<OrderChangeSegment>(OrderChangeSegment.class).eq(OrderChangeSegment::getSegmentId, newSegmentId));
                                        ChangeProductSegmentDetails changeProductSegmentDetails = new ChangeProductSegmentDetails();
                                        changeProductSegmentDetails.setDepAirportCode(orderChangeSegment.getDepAirportCode());
                                        changeProductSegmentDetails.setArrAirportCode(orderChangeSegment.getArrAirportCode());
                                        changeProductSegmentDetails.setJsonObject(JSON.parseObject(orderChangeProductDetails.getAfterProductDetails()));
                                        segmentInfoDetails.add(changeProductSegmentDetails);
                                    }
                                    changeProductDetails.setSegmentInfoDetails(segmentInfoDetails);
                                    beforeProductDetails.add(changeProductDetails);
                                }
                            }
                        }
                    }else {
                        // When there is no earlier change, the "before" state is the original
                        // booking. Each original segment carries AirPNR, PNR and TicketNo from
                        // this passenger's ticket on that segment. A segment without a ticket for
                        // the passenger gets no JSON object.
                        for (OrderFlight orderFlight : orderFlightList) {
                            ChangeProductDetails changeProductDetails = new ChangeProductDetails();
                            changeProductDetails.setTripType( orderFlight.getTripType());
                            changeProductDetails.setFlightSequence(orderFlight.getFlightSequence());
                            List<ChangeProductSegmentDetails> segmentInfoDetails = new ArrayList<>();
                            String flightId = orderFlight.getFlightId();
                            List<OrderSegment> orderSegmentList =  orderSegmentMapper.selectList(new LambdaQueryWrapper<OrderSegment>(OrderSegment.class).eq(OrderSegment::getFlightId, flightId));
                            for (OrderSegment orderSegment : orderSegmentList) {
                                ChangeProductSegmentDetails productSegmentDetail = new ChangeProductSegmentDetails();
                                productSegmentDetail.setDepAirportCode(orderSegment.getDepAirportCode());
                                productSegmentDetail.setArrAirportCode (orderSegment.getArrAirportCode());
                                // The lookup uses the same "<segmentId>_<passengerId>" key format
                                // that built orderTicketMap. The two must stay in step.
                                if(orderTicketMap.containsKey(orderSegment.getSegmentId()+"_"+passengerId)){
                                    OrderTicket orderTicket = orderTicketMap.get(orderSegment.getSegmentId() + "_" + passengerId);
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("AirPNR",orderTicket.getAirPnr());
                                    jsonObject.put("PNR",orderTicket.getPnr());
                                    jsonObject.put("TicketNo",orderTicket.getTicketNo());
                                    productSegmentDetail.setJsonObject(jsonObject);
                                }
                                segmentInfoDetails.add(productSegmentDetail);
                            }
                            changeProductDetails.setSegmentInfoDetails(segmentInfoDetails);
                            beforeProductDetails.add(changeProductDetails);
                        }
                    }
                    feeFlightProductDetails.setBeforeProductDetails(beforeProductDetails);
                    //变更后产品信息
                    List<ChangeProductDetails> afterProductDetails = new ArrayList<>();
                    for (OrderChangeProduct changeProduct : orderChangeProductList) {
                        if(changeProduct.getPassengerId().equals(passengerId)){
                            String changeId = changeProduct.getChangeId();
                            // Details are filtered by the product row's changeId together with the
                            // change product order number. Both must match for a detail to appear.
                            List<OrderChangeProductDetails> changeProductDetailsList = orderChangeProductDetailsMapper.selectList(new LambdaQueryWrapper<OrderChangeProductDetails>(OrderChangeProductDetails.class).eq(OrderChangeProductDetails::getChangeId,changeId).eq(OrderChangeProductDetails::getChangeProductOrderNo,orderChangeProduct.getChangeProductOrderNo()));
                            Map<String, List<OrderChangeProductDetails>> changeProductDetailsMap = changeProductDetailsList.stream().collect(Collectors.groupingBy(OrderChangeProductDetails::getFlightId));
                            for (Map.Entry<String, List<OrderChangeProductDetails>> entry : changeProductDetailsMap.entrySet()) {
                                String flightId = entry.getKey();
                                List<OrderChangeProductDetails> orderChangeProductDetailsList = entry.getValue();
                                ChangeProductDetails changeProductDetails = new ChangeProductDetails();
                                OrderChangeFlight orderChangeFlight = orderChangeFlightMapper.selectOne(new LambdaQueryWrapper<OrderChangeFlight>(OrderChangeFlight.class).eq(OrderChangeFlight::getFlightId, flightId));
                                changeProductDetails.setTripType(orderChangeFlight.getTripType());
                                changeProductDetails.setFlightSequence(orderChangeFlight.getFlightSequence());
                                List<ChangeProductSegmentDetails> segmentInfoDetails = new ArrayList<>();
                                for (OrderChangeProductDetails orderChangeProductDetails : orderChangeProductDetailsList) {
                                    String newSegmentId = orderChangeProductDetails.getNewSegmentId();
                                    OrderChangeSegment orderChangeSegment = orderChangeSegmentMapper.selectOne(new LambdaQueryWrapper<OrderChangeSegment>(OrderChangeSegment.class).eq(OrderChangeSegment::getSegmentId, newSegmentId));
                                    ChangeProductSegmentDetails changeProductSegmentDetails = new ChangeProductSegmentDetails();
                                    changeProductSegmentDetails.setDepAirportCode(orderChangeSegment.getDepAirportCode());
                                    changeProductSegmentDetails.setArrAirportCode(orderChangeSegment.getArrAirportCode());
                                    changeProductSegmentDetails.setJsonObject(JSON.parseObject(orderChangeProductDetails.getAfterProductDetails()));
                                    segmentInfoDetails.add(changeProductSegmentDetails);
                                }
                                changeProductDetails.setSegmentInfoDetails(segmentInfoDetails);
                                afterProductDetails.add(changeProductDetails);
                            }
                            // One userChange is built per matching product row. If a passenger has
                            // several type-1 rows in this change, the last row's figures are the
                            // ones kept.
                            UserAndSupplierChange userChange = new UserAndSupplierChange();
                            userChange.setPriceGap(DealPriceUtil.dealPrice(changeProduct.getPriceGap(),CurrenyCarryEnum.getByCurrey(changeProduct.getPriceGapCurrency())));
                            userChange.setPriceGapCurrency(changeProduct.getPriceGapCurrency());
                            userChange.setChangePenalty(DealPriceUtil.dealPrice(changeProduct.getChangePenalty(),CurrenyCarryEnum.getByCurrey(changeProduct.getChangePenaltyCurrency())));
                            userChange.setChangePenaltyCurrency(changeProduct.getChangePenaltyCurrency());
                            userChange.setServiceFee(DealPriceUtil.dealPrice(changeProduct.getServiceFee(),CurrenyCarryEnum.getByCurrey(changeProduct.getServiceFeeCurrency())));
                            userChange.setServiceFeeCurrency(changeProduct.getServiceFeeCurrency());
                            userChange.setAmount(DealPriceUtil.dealPrice(changeProduct.getUserTotal(),CurrenyCarryEnum.getByCurrey(changeProduct.getUserTotalCurrency())));
                            userChange.setAmountCurrency(changeProduct.getUserTotalCurrency());
                            feeFlightProductDetails.setUserChange(userChange);
                        }
                    }
                    // After-flights are ordered by ascending flightSequence because groupingBy
                    // gives no order. Every flight here needs a non-null sequence, since
                    // Comparator.comparing with natural order throws on null.
                    afterProductDetails.sort(Comparator.comparing(ChangeProductDetails::getFlightSequence));
                    feeFlightProductDetails.setAfterProductDetails(afterProductDetails);
                    // The supplier breakdown is attached only when this passenger has supplier
                    // rows of this product type. Otherwise supplierChange stays unset for the
                    // passenger.
                    if(orderChangeProductSupplierMap.containsKey(passengerId)){
                        List<UserAndSupplierChange> supplierChangeList = new ArrayList<>();
                        List<OrderChangeProductSupplier> orderChangeProductSupplierS = orderChangeProductSupplierMap.get(passengerId);
                        for (OrderChangeProductSupplier orderChangeProductSuppliers : orderChangeProductSupplierS) {
                            UserAndSupplierChange supplierChange = new UserAndSupplierChange();
                            supplierChange.setPriceGap(DealPriceUtil.dealPrice(orderChangeProductSuppliers.getSupplierPriceGap(),CurrenyCarryEnum.getByCurrey(orderChangeProductSuppliers.getSupplierPriceGapCurrency())));
                            supplierChange.setPriceGapCurrency(orderChangeProductSuppliers.getSupplierPriceGapCurrency());
                            supplierChange.setChangePenalty(DealPriceUtil.dealPrice(orderChangeProductSuppliers.getSupplierChangePenalty(),CurrenyCarryEnum.getByCurrey(orderChangeProductSuppliers.getSupplierChangePenaltyCurrency())));
                            supplierChange.setChangePenaltyCurrency(orderChangeProductSuppliers.getSupplierChangePenaltyCurrency());
                            supplierChange.setServiceFee(DealPriceUtil.dealPrice(orderChangeProductSuppliers.getSupplierServiceFee(),CurrenyCarryEnum.getByCurrey(orderChangeProductSuppliers.getSupplierServiceFeeCurrency())));
                            supplierChange.setServiceFeeCurrency(orderChangeProductSuppliers.getSupplierServiceFeeCurrency());
                            supplierChange.setSupplier(orderChangeProductSuppliers.getSupplierName());
                            supplierChange.setAmount(DealPriceUtil.dealPrice(orderChangeProductSuppliers.getSupplierTotal(),CurrenyCarryEnum.getByCurrey(orderChangeProductSuppliers.getSupplierTotalCurrency())));
                            supplierChange.setAmountCurrency(orderChangeProductSuppliers.getSupplierTotalCurrency());
                            supplierChange.setSupplierOrderNo(orderChangeProductSuppliers.getChangeProductSupplierOrderNo());
                            // supplierSegment is stored as a JSON array of strings and is parsed
                            // into a list for the view.
                            supplierChange.setSupplierSegments(JSON.parseArray(orderChangeProductSuppliers.getSupplierSegment(),String.class));
                            supplierChangeList.add(supplierChange);
                        }
                        feeFlightProductDetails.setSupplierChange(supplierChangeList);
                    }
                    changeDetails.add(feeFlightProductDetails);
                }

                changeProductVoInfo.setPassengerDetails(passengerDetailsList);
                changeProductVoInfo.setChangeDetails(changeDetails);
                ChangeDetailPriceInfoVo priceInfo = new ChangeDetailPriceInfoVo();

                // The price box shows this product type's share of the change. Payment cost and
                // risk control are stored once for the whole change, so they are split in
                // proportion to the flight part of the paid amount. The ratio is flightAmountPay /
                // orderChangeAmountPay, kept to 5 decimals with HALF_UP, then multiplied by the
                // stored total. Example: flight 300.00 out of a 400.00 change gives 0.75000, so a
                // payment cost of 12.00 becomes 9.00000 before dealPrice rounding.
                BigDecimal flightAmountPay = orderChange.getFlightUserTotal().multiply(searchToPayRateDecimal);
                priceInfo.setUserAmount(DealPriceUtil.dealPrice(flightAmountPay, CurrenyCarryEnum.getByCurrey(payCurrency)));
                priceInfo.setUserAmountCurrency(payCurrency);
                // Supplier totals are summed over every supplier row of this product type for the
                // change, skipping null totals. The amount is rounded with the first row's
                // currency and labelled with it, so the rows are taken to share one currency.
                BigDecimal supplierAmount = orderChangeProductSupplierList.stream()
                        .map(OrderChangeProductSupplier::getSupplierTotal)  // 获取 supplierTotal
                        .filter(total -> total != null)  // 过滤掉空值
                        .reduce(BigDecimal.ZERO, BigDecimal::add);  // 求和
                priceInfo.setSupplierAmount(DealPriceUtil.dealPrice(supplierAmount, CurrenyCarryEnum.getByCurrey(orderChangeProductSupplierList.get(0).getSupplierTotalCurrency())));
                priceInfo.setSupplierAmountCurrency(orderChangeProductSupplierList.get(0).getSupplierTotalCurrency());
                BigDecimal orderChangeAmountPay = orderChange.getUserTotal().multiply(searchToPayRateDecimal);
                BigDecimal flightPaymentCost = BigDecimal.ZERO;
                if(paymentCost!=null){
                    // A zero converted total would make divide throw ArithmeticException. In that
                    // case the share is shown as 0, and flightPaymentCost stays ZERO for the
                    // earning sum below.
                    if(orderChangeAmountPay.compareTo(BigDecimal.ZERO) != 0){
                         flightPaymentCost = flightAmountPay.divide(orderChangeAmountPay, 5, RoundingMode.HALF_UP).multiply(paymentCost);
                        priceInfo.setPaymentCost(DealPriceUtil.dealPrice(flightPaymentCost, CurrenyCarryEnum.getByCurrey(paymentCostCurrency)));
                    }else {
                        priceInfo.setPaymentCost(BigDecimal.ZERO);
                    }

                    priceInfo.setPaymentCostCurrency(paymentCostCurrency);
                }
                BigDecimal flightControl = BigDecimal.ZERO;
                if(riskControl!=null){

                    if(orderChangeAmountPay.compareTo(BigDecimal.ZERO) != 0){
                         flightControl = flightAmountPay.divide(orderChangeAmountPay, 5, RoundingMode.HALF_UP).multiply(riskControl);
                        priceInfo.setRiskControl(DealPriceUtil.dealPrice(flightControl, CurrenyCarryEnum.getByCurrey(riskControlCurrency)));
                    }else {
                        priceInfo.setRiskControl(BigDecimal.ZERO);
                    }

                    priceInfo.setRiskControlCurrency(riskControlCurrency);
                }
                if(paymentCost!=null&&riskControl!=null){
                    // Expected earning for this product is the user amount in pay currency, minus
                    // the summed supplier totals, minus the allocated payment cost, minus the
                    // allocated risk control. Example: 300 - 250 - 9 - 3 = 38. It is computed only
                    // when both payment cost and risk control are present, and it is labelled USD.
                    BigDecimal flightExpectedEarning  = flightAmountPay.subtract(supplierAmount).subtract(flightPaymentCost).subtract(flightControl);
                    priceInfo.setExpectedEarning(DealPriceUtil.dealPrice(flightExpectedEarning, CurrenyCarryEnum.getByCurrey("USD")));
                    priceInfo.setExpectedEarningCurrency("USD");
                }

                changeProductVoInfo.setPriceInfo(priceInfo);
            }
        }else if ((2 == (changeOrderType))) {
            // Baggage branch: the same layout as the flight branch, restricted to
            // changeProductType 2. The per-passenger user and supplier blocks carry only price gap
            // and total, with no penalty or service fee.
            List<OrderChangeProduct> orderChangeProductList = orderChangeProductMapper.selectList(new LambdaQueryWrapper<OrderChangeProduct>().eq(OrderChangeProduct::getChangeOrderNo,changeNo).eq(OrderChangeProduct::getChangeProductType,2));
            List<OrderChangeProductSupplier> orderChangeProductSupplierList = orderChangeProductSupplierMapper.selectList(new LambdaQueryWrapper<OrderChangeProductSupplier>().eq(OrderChangeProductSupplier::getChangeOrderNo,changeNo).eq(OrderChangeProductSupplier::getChangeProductType,2));
            Map<String, List<OrderChangeProductSupplier>> orderChangeProductSupplierMap = orderChangeProductSupplierList.stream().collect(Collectors.groupingBy(OrderChangeProductSupplier::getPassengerId));
            if(!CollectionUtils.isEmpty(orderChangeProductList)){
                OrderChangeProduct orderChangeProduct = orderChangeProductList.get(0);
                String changeProductOrderNo = orderChangeProduct.getChangeProductOrderNo();
                // The supplier order number shown in the header is looked up by the first product
                // row's change product order number. That lookup must return at least one row.
                List<OrderChangeProductSupplier> orderChangeProductSupplier  = orderChangeProductSupplierMapper.selectList(
                        new LambdaQueryWrapper<OrderChangeProductSupplier>()
                                .eq(OrderChangeProductSupplier::getChangeProductOrderNo, changeProductOrderNo) );
                String supplierName = orderChangeProductSupplierList.stream()
                        .map(OrderChangeProductSupplier::getSupplierName)
                        .filter(Objects::nonNull)  // 过滤掉 null 值
                        .collect(Collectors.joining(","));
                changeProductVoInfo.setChangeProductOrderNo(changeProductOrderNo);
                changeProductVoInfo.setChangeProductSupplierOrderNo(orderChangeProductSupplier.get(0).getChangeProductSupplierOrderNo());
                changeProductVoInfo.setOfferType(offerType);
                changeProductVoInfo.setSupplierName(StringUtils.isNotBlank(supplierName)?supplierName:null);
                changeProductVoInfo.setOrderStatus(orderChangeProduct.getOrderStatus());
                List<String> passengerIdList = orderChangeProductList.stream().map(OrderChangeProduct::getPassengerId).collect(Collectors.toList());
                List<PassengerDetails> passengerDetailsList = new ArrayList<>();
                List<FeeFlightProductDetails> changeDetails = new ArrayList<>();
                for (String passengerId : passengerIdList) {
                    PassengerDetails passengerDetails = new PassengerDetails();
                    OrderPassenger orderPassenger = orderPassengerMapper.selectOne(new LambdaQueryWrapper<OrderPassenger>().eq(OrderPassenger::getPassengerId, passengerId));
                    passengerDetails.setPassengerId(passengerId);
                    passengerDetails.setPassengerName(orderPassenger.getLastName()+"/"+orderPassenger.getFirstName());
                    passengerDetails.setType(orderPassenger.getPassengerType());
                    passengerDetails.setGender(orderPassenger.getPassengerGender());
                    passengerDetails.setDateOfBirth(orderPassenger.getBirthday().toString());
                    passengerDetails.setNationality(orderPassenger.getCountryCode());
                    passengerDetails.setCertificateType(orderPassenger.getCardType());
                    passengerDetails.setIdNumber(orderPassenger.getCardNo());
                    passengerDetails.setExpireDate(orderPassenger.getCardExpired());
                    passengerDetailsList.add(passengerDetails);
                    FeeFlightProductDetails feeBaggageProductDetails = new FeeFlightProductDetails();
                    if (StringUtils.isNotBlank(changeOrderNoPrevious)){
                        List<OrderChangeProduct> changeOrderNoPreviousProductList = orderChangeProductMapper.selectList(new LambdaQueryWrapper<OrderChangeProduct>().eq(OrderChangeProduct::getChangeOrderNo, changeOrderNoPrevious).eq(OrderChangeProduct::getChangeProductType, 2));
                        List<ChangeProductDetails> baggageBeforeProductDetails = new ArrayList<>();
                        // The passenger name on the fee block is set here for the previous-change
                        // path. On the original-booking path it is set only when the passenger has
                        // baggage items, so it can stay unset.
                        feeBaggageProductDetails.setPassengerName(orderPassenger.getLastName()+"/"+orderPassenger.getFirstName());
                        for (OrderChangeProduct changeProduct : changeOrderNoPreviousProductList) {
                            if (changeProduct.getPassengerId().equals(passengerId)) {
                                String changeId = changeProduct.getChangeId();
                                List<OrderChangeProductDetails> changeProductDetailsList = orderChangeProductDetailsMapper.selectList(new LambdaQueryWrapper<OrderChangeProductDetails>(OrderChangeProductDetails.class).eq(OrderChangeProductDetails::getChangeId, changeId).eq(OrderChangeProductDetails::getChangeProductOrderNo, changeProduct.getChangeProductOrderNo()));
                                Map<String, List<OrderChangeProductDetails>> changeProductDetailsMap = changeProductDetailsList.stream().collect(Collectors.groupingBy(OrderChangeProductDetails::getFlightId));
                                for (Map.Entry<String, List<OrderChangeProductDetails>> entry : changeProductDetailsMap.entrySet()) {
                                    String flightId = entry.getKey();
                                    List<OrderChangeProductDetails> orderChangeProductDetailsList = entry.getValue();
                                    ChangeProductDetails changeProductDetails = new ChangeProductDetails();
                                    OrderChangeFlight orderChangeFlight = orderChangeFlightMapper.selectOne(new LambdaQueryWrapper<OrderChangeFlight>(OrderChangeFlight.class).eq(OrderChangeFlight::getFlightId, flightId));
                                    changeProductDetails.setTripType(orderChangeFlight.getTripType());
                                    changeProductDetails.setFlightSequence(orderChangeFlight.getFlightSequence());
                                    List<ChangeProductSegmentDetails> segmentInfoDetails = new ArrayList<>();
                                    List<OrderChangeSegment> orderChangeSegmentList = orderChangeSegmentMapper.selectList(new LambdaQueryWrapper<OrderChangeSegment>(OrderChangeSegment.class).eq(OrderChangeSegment::getFlightId, flightId));
                                    for (OrderChangeSegment orderChangeSegment : orderChangeSegmentList) {
                                        ChangeProductSegmentDetails changeProductSegmentDetails = new ChangeProductSegmentDetails();
                                        changeProductSegmentDetails.setDepAirportCode(orderChangeSegment.getDepAirportCode());
                                        changeProductSegmentDetails.setArrAirportCode(orderChangeSegment.getArrAirportCode());
                                        // Every segment of a flight gets the first detail row's
                                        // JSON, because baggage data is held per flight rather
                                        // than per segment. The previous change's after-data is
                                        // again this change's before-data.
                                        changeProductSegmentDetails.setJsonObject(JSON.parseObject(orderChangeProductDetailsList.get(0).getAfterProductDetails()));
                                        segmentInfoDetails.add(changeProductSegmentDetails);
                                    }
                                    changeProductDetails.setSegmentInfoDetails(segmentInfoDetails);
                                    baggageBeforeProductDetails.add(changeProductDetails);
                                }
                            }
                        }
                        feeBaggageProductDetails.setBeforeProductDetails(baggageBeforeProductDetails);
                    }else {
                        // Original flights are keyed by flightId, which must be unique within the
                        // order, since toMap throws on duplicate keys.
                        Map<String, OrderFlight> orderFlightMap = orderFlightList.stream()
                                .collect(Collectors.toMap(OrderFlight::getFlightId, Function.identity()));
                        // Only baggage orders in statuses 7, 8, 9 and 10 that are not logically
                        // deleted ("0") count toward the passenger's existing baggage.
                        List<Integer> statusList = Arrays.asList(
                                7,
                                8,
                                9,
                                10
                        );

                        List<BaggageOrder> baggageOrderList = baggageOrderMapper.selectList(new LambdaQueryWrapper<BaggageOrder>(BaggageOrder.class).eq(BaggageOrder::getOrderNo, orderNo).eq(BaggageOrder::getLogicalDelete, "0").in(BaggageOrder::getStatus, statusList));
                        // Baggage order numbers must be unique among these rows, since toMap
                        // throws on duplicates. The map lets each item find its order's package
                        // flag.
                        Map<String, BaggageOrder> baggageOrderMap = baggageOrderList.stream()
                                .collect(Collectors.toMap(BaggageOrder::getBaggageOrderNo, Function.identity()));
                        List<String> baggageOrderNoList = baggageOrderList.stream().map(BaggageOrder::getBaggageOrderNo).collect(Collectors.toList());
                        List<BaggageOrderItem> baggageOrderItems = baggageOrderItemMapper.selectList(new LambdaQueryWrapper<BaggageOrderItem>().eq(BaggageOrderItem::getPassengerNo, passengerId).in(BaggageOrderItem::getBaggageOrderNo, baggageOrderNoList));
                        if (!CollectionUtils.isEmpty(baggageOrderItems)) {
                            // Items are grouped by BaggageOrderItem.flightNo, and that value is
                            // used as a flight id. It keys orderFlightMap and is passed to the
                            // OrderSegment flightId query below.
                            Map<String, List<BaggageOrderItem>> baggageOrderItemMap = baggageOrderItems.stream().collect(Collectors.groupingBy(BaggageOrderItem::getFlightNo));
                            feeBaggageProductDetails.setPassengerName(orderPassenger.getLastName() + "/" + orderPassenger.getFirstName());
                            List<ChangeProductDetails> baggageBeforeProductDetails = new ArrayList<>();
                            for (Map.Entry<String, List<BaggageOrderItem>> stringListEntry : baggageOrderItemMap.entrySet()) {
                                String flightNo = stringListEntry.getKey();
                                List<BaggageOrderItem> baggageOrderItemList = stringListEntry.getValue();
                                ChangeProductDetails changeProductDetails = new ChangeProductDetails();
                                // When the item's flight is not among the original flights,
                                // tripType and flightSequence stay null for that group.
                                if(orderFlightMap.containsKey(flightNo)){
                                    OrderFlight orderFlight = orderFlightMap.get(flightNo);
                                    changeProductDetails.setTripType(orderFlight.getTripType());
                                    changeProductDetails.setFlightSequence( orderFlight.getFlightSequence());
                                }
                                StringBuilder detailsFinalBuilder = new StringBuilder();
                                for (BaggageOrderItem baggageOrderItem : baggageOrderItemList) {
                                    String ruleDetailMap = baggageOrderItem.getRuleDetailMap();
                                    String baggageOrderNo = baggageOrderItem.getBaggageOrderNo();
                                    BaggageOrder baggageOrder = baggageOrderMap.get(baggageOrderNo);
                                    // getIsProductPackage is unboxed to int, so it must be
                                    // non-null. Only the value 1 marks the item as part of a
                                    // product package.
                                    int productPackage = baggageOrder.getIsProductPackage();
                                    boolean isProductPackage=false;
                                    if (1==productPackage){
                                        isProductPackage=true;
                                    }
                                    // Defaults apply when ruleDetailMap is blank: "0" pieces, "0"
                                    // weight and an empty way. A non-String piece or weight raises
                                    // ClassCastException, which is caught and turned into "0". A
                                    // missing key yields null, not "0".
                                    String piece = "0";
                                    String weight = "0";
                                    String way = "";
                                    if (StringUtils.isNotBlank(ruleDetailMap)) {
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
                                        way = (String) map.get("way");
                                    }
                                    // Each item contributes one description, and the descriptions
                                    // are joined with "+". For example, items described as d1 and
                                    // d2 give "d1+d2". The trailing "+" is cut off at the next
                                    // step, and an empty group gives "".
                                    String details = getBaggegDetails(way, piece, weight, isProductPackage);
                                    detailsFinalBuilder.append(details).append("+");
                                }

                                String detailsFinal = detailsFinalBuilder.length() > 0 ? detailsFinalBuilder.substring(0, detailsFinalBuilder.length() - 1) : "";
                                List<ChangeProductSegmentDetails> segmentDetailsList = new ArrayList<>();
                                List<OrderSegment> orderSegmentList = orderSegmentMapper.selectList(new LambdaQueryWrapper<OrderSegment>(OrderSegment.class).eq(OrderSegment::getFlightId, flightNo));
                                for (OrderSegment orderSegment : orderSegmentList) {
                                    ChangeProductSegmentDetails changeProductSegmentDetail = new ChangeProductSegmentDetails();
                                    changeProductSegmentDetail.setDepAirportCode(orderSegment.getDepAirportCode());
                                    changeProductSegmentDetail.setArrAirportCode(orderSegment.getArrAirportCode());
                                    JSONObject jsonObject = new JSONObject();
                                    // The same "Checked" description is attached to every original
                                    // segment of the flight.
                                    jsonObject.put("Checked",detailsFinal);
                                    changeProductSegmentDetail.setJsonObject(jsonObject);
                                    segmentDetailsList.add(changeProductSegmentDetail);
                                }
                                changeProductDetails.setSegmentInfoDetails(segmentDetailsList);
                                baggageBeforeProductDetails.add(changeProductDetails);
                            }
                            feeBaggageProductDetails.setBeforeProductDetails(baggageBeforeProductDetails);
                        }
                    }



                    //变更后产品信息
                    List<ChangeProductDetails> afterProductDetails = new ArrayList<>();
                    for (OrderChangeProduct changeProduct : orderChangeProductList) {
                        if(changeProduct.getPassengerId().equals(passengerId)){
                            String changeId = changeProduct.getChangeId();
                            List<OrderChangeProductDetails> changeProductDetailsList = orderChangeProductDetailsMapper.selectList(new LambdaQueryWrapper<OrderChangeProductDetails>(OrderChangeProductDetails.class).eq(OrderChangeProductDetails::getChangeId,changeId).eq(OrderChangeProductDetails::getChangeProductOrderNo,orderChangeProduct.getChangeProductOrderNo()));
                            Map<String, List<OrderChangeProductDetails>> changeProductDetailsMap = changeProductDetailsList.stream().collect(Collectors.groupingBy(OrderChangeProductDetails::getFlightId));
                            for (Map.Entry<String, List<OrderChangeProductDetails>> entry : changeProductDetailsMap.entrySet()) {
                                String flightId = entry.getKey();
                                List<OrderChangeProductDetails> orderChangeProductDetailsList = entry.getValue();
                                ChangeProductDetails changeProductDetails = new ChangeProductDetails();
                                OrderChangeFlight orderChangeFlight = orderChangeFlightMapper.selectOne(new LambdaQueryWrapper<OrderChangeFlight>(OrderChangeFlight.class).eq(OrderChangeFlight::getFlightId, flightId));
                                changeProductDetails.setTripType(orderChangeFlight.getTripType());
                                changeProductDetails.setFlightSequence(orderChangeFlight.getFlightSequence());
                                List<ChangeProductSegmentDetails> segmentInfoDetails = new ArrayList<>();
                                List<OrderChangeSegment> orderChangeSegmentList = orderChangeSegmentMapper.selectList(new LambdaQueryWrapper<OrderChangeSegment>(OrderChangeSegment.class).eq(OrderChangeSegment::getFlightId, flightId));
                                for (OrderChangeSegment orderChangeSegment : orderChangeSegmentList) {
                                    ChangeProductSegmentDetails changeProductSegmentDetails = new ChangeProductSegmentDetails();
                                    changeProductSegmentDetails.setDepAirportCode(orderChangeSegment.getDepAirportCode());
                                    changeProductSegmentDetails.setArrAirportCode(orderChangeSegment.getArrAirportCode());
                                    changeProductSegmentDetails.setJsonObject(JSON.parseObject(orderChangeProductDetailsList.get(0).getAfterProductDetails()));
                                    segmentInfoDetails.add(changeProductSegmentDetails);
                                }
                                changeProductDetails.setSegmentInfoDetails(segmentInfoDetails);
                                afterProductDetails.add(changeProductDetails);
                            }
                            UserAndSupplierChange userChange = new UserAndSupplierChange();
                            userChange.setPriceGap(DealPriceUtil.dealPrice(changeProduct.getPriceGap(),CurrenyCarryEnum.getByCurrey(changeProduct.getPriceGapCurrency())));
                            userChange.setPriceGapCurrency(changeProduct.getPriceGapCurrency());
                            userChange.setAmount(DealPriceUtil.dealPrice(changeProduct.getUserTotal(),CurrenyCarryEnum.getByCurrey(changeProduct.getUserTotalCurrency())));
                            userChange.setAmountCurrency(changeProduct.getUserTotalCurrency());
                            feeBaggageProductDetails.setUserChange(userChange);
                        }
                    }
                    afterProductDetails.sort(Comparator.comparing(ChangeProductDetails::getFlightSequence));
                    feeBaggageProductDetails.setAfterProductDetails(afterProductDetails);
                    if(orderChangeProductSupplierMap.containsKey(passengerId)){
                            List<UserAndSupplierChange> supplierChangeList = new ArrayList<>();
                            List<OrderChangeProductSupplier> orderChangeProductSupplierS = orderChangeProductSupplierMap.get(passengerId);
                    for (OrderChangeProductSupplier orderChangeProductSuppliers : orderChangeProductSupplierS) {
                        UserAndSupplierChange supplierChange = new UserAndSupplierChange();
                        supplierChange.setPriceGap(DealPriceUtil.dealPrice(orderChangeProductSuppliers.getSupplierPriceGap(),CurrenyCarryEnum.getByCurrey(orderChangeProductSuppliers.getSupplierPriceGapCurrency())));
                        supplierChange.setPriceGapCurrency(orderChangeProductSuppliers.getSupplierPriceGapCurrency());
                        supplierChange.setSupplier(orderChangeProductSuppliers.getSupplierName());
                        supplierChange.setAmount(DealPriceUtil.dealPrice(orderChangeProductSuppliers.getSupplierTotal(),CurrenyCarryEnum.getByCurrey(orderChangeProductSuppliers.getSupplierTotalCurrency())));
                        supplierChange.setAmountCurrency(orderChangeProductSuppliers.getSupplierTotalCurrency());
                        supplierChange.setSupplierOrderNo(orderChangeProductSuppliers.getChangeProductSupplierOrderNo());
                        supplierChange.setSupplierSegments(JSON.parseArray(orderChangeProductSuppliers.getSupplierSegment(),String.class));
                        supplierChangeList.add(supplierChange);
                    }
                        feeBaggageProductDetails.setSupplierChange(supplierChangeList);
                    }
                    changeDetails.add(feeBaggageProductDetails);
                }

                changeProductVoInfo.setPassengerDetails(passengerDetailsList);
                changeProductVoInfo.setChangeDetails(changeDetails);
                ChangeDetailPriceInfoVo priceInfo = new ChangeDetailPriceInfoVo();
                BigDecimal baggageAmountPay = orderChange.getBaggageUserTotal().multiply(searchToPayRateDecimal);
                priceInfo.setUserAmount(DealPriceUtil.dealPrice(baggageAmountPay, CurrenyCarryEnum.getByCurrey(payCurrency)));
                priceInfo.setUserAmountCurrency(payCurrency);
                BigDecimal supplierAmount = orderChangeProductSupplierList.stream()
                        .map(OrderChangeProductSupplier::getSupplierTotal)  // 获取 supplierTotal
                        .filter(total -> total != null)  // 过滤掉空值
                        .reduce(BigDecimal.ZERO, BigDecimal::add);  // 求和
                priceInfo.setSupplierAmount(DealPriceUtil.dealPrice(supplierAmount, CurrenyCarryEnum.getByCurrey(orderChangeProductSupplierList.get(0).getSupplierTotalCurrency())));
                priceInfo.setSupplierAmountCurrency(orderChangeProductSupplierList.get(0).getSupplierTotalCurrency());
                BigDecimal orderChangeAmountPay = orderChange.getUserTotal().multiply(searchToPayRateDecimal);
                BigDecimal baggagePaymentCost = BigDecimal.ZERO;
                if(paymentCost!=null){
                    // The baggage share of payment cost is baggageAmountPay / orderChangeAmountPay
                    // to 5 decimals (HALF_UP), times the stored cost. Example: 50.00 out of 400.00
                    // gives 0.12500, so a cost of 12.00 becomes 1.50000. A zero user total shows 0
                    // instead of dividing.
                    if(orderChange.getUserTotal().compareTo(BigDecimal.ZERO) != 0){
                         baggagePaymentCost = baggageAmountPay.divide(orderChangeAmountPay, 5, RoundingMode.HALF_UP).multiply(paymentCost);
                        priceInfo.setPaymentCost(DealPriceUtil.dealPrice(baggagePaymentCost, CurrenyCarryEnum.getByCurrey(paymentCostCurrency)));
                    }else {
                        priceInfo.setPaymentCost(BigDecimal.ZERO);
                    }
                    priceInfo.setPaymentCostCurrency(paymentCostCurrency);
                }
                BigDecimal baggageControl = BigDecimal.ZERO;
                if(riskControl!=null){

                    if(orderChange.getUserTotal().compareTo(BigDecimal.ZERO) != 0){
                         // Risk control is split by the same baggage ratio as the payment cost.
                         // baggageControl stays ZERO when the user total is zero.
                         baggageControl = baggageAmountPay.divide(orderChangeAmountPay, 5, RoundingMode.HALF_UP).multiply(riskControl);
                        priceInfo.setRiskControl(DealPriceUtil.dealPrice(baggageControl, CurrenyCarryEnum.getByCurrey(riskControlCurrency)));
                    }else {
                        priceInfo.setRiskControl(BigDecimal.ZERO);
                    }

                    priceInfo.setRiskControlCurrency(riskControlCurrency);
                }
                if(paymentCost!=null&&riskControl!=null){
                    // Baggage earning equals the baggage pay amount minus supplier totals,
                    // allocated payment cost and allocated risk control. It is labelled USD and
                    // computed only when both costs are present.
                    BigDecimal baggageExpectedEarning  = baggageAmountPay.subtract(supplierAmount).subtract(baggagePaymentCost).subtract(baggageControl);
                    priceInfo.setExpectedEarning(DealPriceUtil.dealPrice(baggageExpectedEarning, CurrenyCarryEnum.getByCurrey("USD")));
                    priceInfo.setExpectedEarningCurrency("USD");
                }
                changeProductVoInfo.setPriceInfo(priceInfo);
            }
        }else if ((3 == (changeOrderType))) {
            // Check-in branch: the same layout as the baggage branch, restricted to
            // changeProductType 3. It reads check-in and seat items in place of baggage items.
            List<OrderChangeProduct> orderChangeProductList = orderChangeProductMapper.selectList(new LambdaQueryWrapper<OrderChangeProduct>().eq(OrderChangeProduct::getChangeOrderNo,changeNo).eq(OrderChangeProduct::getChangeProductType,3));
            List<OrderChangeProductSupplier> orderChangeProductSupplierList = orderChangeProductSupplierMapper.selectList(new LambdaQueryWrapper<OrderChangeProductSupplier>().eq(OrderChangeProductSupplier::getChangeOrderNo,changeNo).eq(OrderChangeProductSupplier::getChangeProductType,3));
            Map<String, List<OrderChangeProductSupplier>> orderChangeProductSupplierMap = orderChangeProductSupplierList.stream().collect(Collectors.groupingBy(OrderChangeProductSupplier::getPassengerId));

            if(!CollectionUtils.isEmpty(orderChangeProductList)){
                OrderChangeProduct orderChangeProduct = orderChangeProductList.get(0);
                String changeProductOrderNo = orderChangeProduct.getChangeProductOrderNo();
                List<OrderChangeProductSupplier> orderChangeProductSupplier  = orderChangeProductSupplierMapper.selectList(
                        new LambdaQueryWrapper<OrderChangeProductSupplier>()
                                .eq(OrderChangeProductSupplier::getChangeProductOrderNo, changeProductOrderNo) );
                String supplierName = orderChangeProductSupplierList.stream()
                        .map(OrderChangeProductSupplier::getSupplierName)
                        .filter(Objects::nonNull)  // 过滤掉 null 值
                        .collect(Collectors.joining(","));
                changeProductVoInfo.setChangeProductOrderNo(changeProductOrderNo);
                changeProductVoInfo.setChangeProductSupplierOrderNo(orderChangeProductSupplier.get(0).getChangeProductSupplierOrderNo());
                changeProductVoInfo.setOfferType(offerType);
                changeProductVoInfo.setSupplierName(StringUtils.isNotBlank(supplierName)?supplierName:null);
                changeProductVoInfo.setOrderStatus(orderChangeProduct.getOrderStatus());
                List<String> passengerIdList = orderChangeProductList.stream().map(OrderChangeProduct::getPassengerId).collect(Collectors.toList());
                List<PassengerDetails> passengerDetailsList = new ArrayList<>();
                List<FeeFlightProductDetails> changeDetails = new ArrayList<>();
                for (String passengerId : passengerIdList) {
                    PassengerDetails passengerDetails = new PassengerDetails();
                    OrderPassenger orderPassenger = orderPassengerMapper.selectOne(new LambdaQueryWrapper<OrderPassenger>().eq(OrderPassenger::getPassengerId, passengerId));
                    passengerDetails.setPassengerId(passengerId);
                    passengerDetails.setPassengerName(orderPassenger.getLastName() + "/" + orderPassenger.getFirstName());
                    passengerDetails.setType(orderPassenger.getPassengerType());
                    passengerDetails.setGender(orderPassenger.getPassengerGender());
                    passengerDetails.setDateOfBirth(orderPassenger.getBirthday().toString());
                    passengerDetails.setNationality(orderPassenger.getCountryCode());
                    passengerDetails.setCertificateType(orderPassenger.getCardType());
                    passengerDetails.setIdNumber(orderPassenger.getCardNo());
                    passengerDetails.setExpireDate(orderPassenger.getCardExpired());
                    passengerDetailsList.add(passengerDetails);
                    // This map is rebuilt for every passenger from the same orderFlightList.
                    // Flight ids must be unique, since toMap throws on duplicates.
                    Map<String, OrderFlight> orderFlightMap = orderFlightList.stream()
                            .collect(Collectors.toMap(OrderFlight::getFlightId, Function.identity()));
                    FeeFlightProductDetails feeCheckInProductDetails = new FeeFlightProductDetails();
                    if (StringUtils.isNotBlank(changeOrderNoPrevious)) {
                        List<OrderChangeProduct> changeOrderNoPreviousProductList = orderChangeProductMapper.selectList(new LambdaQueryWrapper<OrderChangeProduct>().eq(OrderChangeProduct::getChangeOrderNo, changeOrderNoPrevious).eq(OrderChangeProduct::getChangeProductType, 3));
                        List<ChangeProductDetails> checkInBeforeProductDetails = new ArrayList<>();
                        feeCheckInProductDetails.setPassengerName(orderPassenger.getLastName() + "/" + orderPassenger.getFirstName());
                        for (OrderChangeProduct changeProduct : changeOrderNoPreviousProductList) {
                            if (changeProduct.getPassengerId().equals(passengerId)) {
                                String changeId = changeProduct.getChangeId();
                                List<OrderChangeProductDetails> changeProductDetailsList = orderChangeProductDetailsMapper.selectList(new LambdaQueryWrapper<OrderChangeProductDetails>(OrderChangeProductDetails.class).eq(OrderChangeProductDetails::getChangeId, changeId).eq(OrderChangeProductDetails::getChangeProductOrderNo, changeProduct.getChangeProductOrderNo()));
                                Map<String, List<OrderChangeProductDetails>> changeProductDetailsMap = changeProductDetailsList.stream().collect(Collectors.groupingBy(OrderChangeProductDetails::getFlightId));
                                for (Map.Entry<String, List<OrderChangeProductDetails>> entry : changeProductDetailsMap.entrySet()) {
                                    String flightId = entry.getKey();
                                    List<OrderChangeProductDetails> orderChangeProductDetailsList = entry.getValue();
                                    ChangeProductDetails changeProductDetails = new ChangeProductDetails();
                                    OrderChangeFlight orderChangeFlight = orderChangeFlightMapper.selectOne(new LambdaQueryWrapper<OrderChangeFlight>(OrderChangeFlight.class).eq(OrderChangeFlight::getFlightId, flightId));
                                    changeProductDetails.setTripType(orderChangeFlight.getTripType());
                                    changeProductDetails.setFlightSequence(orderChangeFlight.getFlightSequence());
                                    List<ChangeProductSegmentDetails> segmentInfoDetails = new ArrayList<>();
                                    List<OrderChangeSegment> orderChangeSegmentList = orderChangeSegmentMapper.selectList(new LambdaQueryWrapper<OrderChangeSegment>(OrderChangeSegment.class).eq(OrderChangeSegment::getFlightId, flightId));
                                    for (OrderChangeSegment orderChangeSegment : orderChangeSegmentList) {
                                        ChangeProductSegmentDetails changeProductSegmentDetails = new ChangeProductSegmentDetails();
                                        changeProductSegmentDetails.setDepAirportCode(orderChangeSegment.getDepAirportCode());
                                        changeProductSegmentDetails.setArrAirportCode(orderChangeSegment.getArrAirportCode());
                                        // The first detail row's JSON is copied onto every segment
                                        // of the flight, as in the baggage branch.
                                        changeProductSegmentDetails.setJsonObject(JSON.parseObject(orderChangeProductDetailsList.get(0).getAfterProductDetails()));
                                        segmentInfoDetails.add(changeProductSegmentDetails);
                                    }
                                    changeProductDetails.setSegmentInfoDetails(segmentInfoDetails);
                                    checkInBeforeProductDetails.add(changeProductDetails);
                                }
                            }
                        }
                        feeCheckInProductDetails.setBeforeProductDetails(checkInBeforeProductDetails);
                    }else {

                        // Only check-in and seat orders in statuses 7, 8, 9 and 10 that are not
                        // logically deleted ("0") count.
                        List<Integer> statusList = Arrays.asList(7, 8, 9, 10);

                        List<CheckinSeatOrder> checkinSeatOrderList = checkInSeatOrderMapper.selectList(new LambdaQueryWrapper<CheckinSeatOrder>(CheckinSeatOrder.class).eq(CheckinSeatOrder::getOrderNo, orderNo).eq(CheckinSeatOrder::getLogicalDelete, "0").in(CheckinSeatOrder::getStatus, statusList));
                        List<String> checkinSeatOrderNoList = checkinSeatOrderList.stream().map(CheckinSeatOrder::getCheckinSeatOrderNo).collect(Collectors.toList());
                        List<CheckinSeatOrderItem> checkinSeatOrderItemList = checkinSeatOrderItemMapper.selectList(new LambdaQueryWrapper<CheckinSeatOrderItem>().eq(CheckinSeatOrderItem::getPassengerNo, passengerId).in(CheckinSeatOrderItem::getCheckinSeatOrderNo, checkinSeatOrderNoList));
                        if (!CollectionUtils.isEmpty(checkinSeatOrderItemList)) {
                            // CheckinSeatOrderItem.flightNo is treated as a flight id here. It
                            // keys orderFlightMap and is used in the OrderSegment flightId query.
                            Map<String, List<CheckinSeatOrderItem>> checkinSeatOrderItemMap = checkinSeatOrderItemList.stream().collect(Collectors.groupingBy(CheckinSeatOrderItem::getFlightNo));
                            feeCheckInProductDetails.setPassengerName(orderPassenger.getLastName() + "/" + orderPassenger.getFirstName());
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
                                JSONObject jsonObject = new JSONObject();
                                for (CheckinSeatOrderItem checkinSeatOrderItem : checkinSeatOrderItems) {
                                    // Item type 1 fills "CheckIn" and type 2 fills "Seat", both
                                    // with the seat type. Other types are ignored. When a flight
                                    // has several items of the same type, the last one overwrites
                                    // the earlier ones. checkinSeatItemType must be non-null
                                    // because it is unboxed.
                                    Integer checkinSeatItemType = checkinSeatOrderItem.getCheckinSeatItemType();
                                    if (1 == checkinSeatItemType){
                                        jsonObject.put("CheckIn", checkinSeatOrderItem.getSeatType());
                                    } else if (2 == checkinSeatItemType) {
                                        jsonObject.put("Seat",checkinSeatOrderItem.getSeatType());
                                    }
                                }
                                List<ChangeProductSegmentDetails> segmentInfoDetails = new ArrayList<>();
                                List<OrderSegment> orderSegmentList = orderSegmentMapper.selectList(new LambdaQueryWrapper<OrderSegment>(OrderSegment.class).eq(OrderSegment::getFlightId, flightNo));
                                for (OrderSegment orderSegment : orderSegmentList) {
                                    ChangeProductSegmentDetails changeProductSegmentDetail = new ChangeProductSegmentDetails();
                                    changeProductSegmentDetail.setDepAirportCode(orderSegment.getDepAirportCode());
                                    changeProductSegmentDetail.setArrAirportCode (orderSegment.getArrAirportCode());
                                    // One JSONObject instance is shared by every segment of the
                                    // flight. Changing it for one segment changes it for all of
                                    // them.
                                    changeProductSegmentDetail.setJsonObject(jsonObject);
                                    segmentInfoDetails.add(changeProductSegmentDetail);
                                }
                                changeProductDetails.setSegmentInfoDetails(segmentInfoDetails);
                                checkInBeforeProductDetails.add(changeProductDetails);
                            }
                            feeCheckInProductDetails.setBeforeProductDetails(checkInBeforeProductDetails);
                        }
                    }
                    
                    
                //变更后产品信息
                    List<ChangeProductDetails> afterProductDetails = new ArrayList<>();
                    for (OrderChangeProduct changeProduct : orderChangeProductList) {
                        if(changeProduct.getPassengerId().equals(passengerId)){
                            String changeId = changeProduct.getChangeId();
                            List<OrderChangeProductDetails> changeProductDetailsList = orderChangeProductDetailsMapper.selectList(new LambdaQueryWrapper<OrderChangeProductDetails>(OrderChangeProductDetails.class).eq(OrderChangeProductDetails::getChangeId,changeId).eq(OrderChangeProductDetails::getChangeProductOrderNo,orderChangeProduct.getChangeProductOrderNo()));
                            Map<String, List<OrderChangeProductDetails>> changeProductDetailsMap = changeProductDetailsList.stream().collect(Collectors.groupingBy(OrderChangeProductDetails::getFlightId));
                            for (Map.Entry<String, List<OrderChangeProductDetails>> entry : changeProductDetailsMap.entrySet()) {
                                String flightId = entry.getKey();
                                List<OrderChangeProductDetails> orderChangeProductDetailsList = entry.getValue();
                                ChangeProductDetails changeProductDetails = new ChangeProductDetails();
                                OrderChangeFlight orderChangeFlight = orderChangeFlightMapper.selectOne(new LambdaQueryWrapper<OrderChangeFlight>(OrderChangeFlight.class).eq(OrderChangeFlight::getFlightId, flightId));
                                changeProductDetails.setTripType(orderChangeFlight.getTripType());
                                changeProductDetails.setFlightSequence(orderChangeFlight.getFlightSequence());
                                List<ChangeProductSegmentDetails> segmentInfoDetails = new ArrayList<>();
                                List<OrderChangeSegment> orderChangeSegmentList = orderChangeSegmentMapper.selectList(new LambdaQueryWrapper<OrderChangeSegment>(OrderChangeSegment.class).eq(OrderChangeSegment::getFlightId, flightId));
                                for (OrderChangeSegment orderChangeSegment : orderChangeSegmentList) {
                                    ChangeProductSegmentDetails changeProductSegmentDetails = new ChangeProductSegmentDetails();
                                    changeProductSegmentDetails.setDepAirportCode(orderChangeSegment.getDepAirportCode());
                                    changeProductSegmentDetails.setArrAirportCode(orderChangeSegment.getArrAirportCode());
                                    changeProductSegmentDetails.setJsonObject(JSON.parseObject(orderChangeProductDetailsList.get(0).getAfterProductDetails()));
                                    segmentInfoDetails.add(changeProductSegmentDetails);
                                }
                                changeProductDetails.setSegmentInfoDetails(segmentInfoDetails);
                                afterProductDetails.add(changeProductDetails);
                            }
                            UserAndSupplierChange userChange = new UserAndSupplierChange();
                            userChange.setPriceGap(DealPriceUtil.dealPrice(changeProduct.getPriceGap(),CurrenyCarryEnum.getByCurrey(changeProduct.getPriceGapCurrency())));
                            userChange.setPriceGapCurrency(changeProduct.getPriceGapCurrency());
                            userChange.setAmount(DealPriceUtil.dealPrice(changeProduct.getUserTotal(),CurrenyCarryEnum.getByCurrey(changeProduct.getUserTotalCurrency())));
                            userChange.setAmountCurrency(changeProduct.getUserTotalCurrency());
                            feeCheckInProductDetails.setUserChange(userChange);
                        }
                    }
                    afterProductDetails.sort(Comparator.comparing(ChangeProductDetails::getFlightSequence));
                    feeCheckInProductDetails.setAfterProductDetails(afterProductDetails);
                    if(orderChangeProductSupplierMap.containsKey(passengerId)){
                        List<UserAndSupplierChange> supplierChangeList = new ArrayList<>();
                        List<OrderChangeProductSupplier> orderChangeProductSupplierS = orderChangeProductSupplierMap.get(passengerId);
                        for (OrderChangeProductSupplier orderChangeProductSuppliers : orderChangeProductSupplierS) {
                            UserAndSupplierChange supplierChange = new UserAndSupplierChange();
                            supplierChange.setPriceGap(DealPriceUtil.dealPrice(orderChangeProductSuppliers.getSupplierPriceGap(),CurrenyCarryEnum.getByCurrey(orderChangeProductSuppliers.getSupplierPriceGapCurrency())));
                            supplierChange.setPriceGapCurrency(orderChangeProductSuppliers.getSupplierPriceGapCurrency());
                            supplierChange.setSupplier(orderChangeProductSuppliers.getSupplierName());
                            supplierChange.setAmount(DealPriceUtil.dealPrice(orderChangeProductSuppliers.getSupplierTotal(),CurrenyCarryEnum.getByCurrey(orderChangeProductSuppliers.getSupplierTotalCurrency())));
                            supplierChange.setAmountCurrency(orderChangeProductSuppliers.getSupplierTotalCurrency());
                            supplierChange.setSupplierOrderNo(orderChangeProductSuppliers.getChangeProductSupplierOrderNo());
                            supplierChange.setSupplierSegments(JSON.parseArray(orderChangeProductSuppliers.getSupplierSegment(),String.class));
                            supplierChangeList.add(supplierChange);
                        }
                        feeCheckInProductDetails.setSupplierChange(supplierChangeList);
                    }
                    changeDetails.add(feeCheckInProductDetails);
                }

                changeProductVoInfo.setPassengerDetails(passengerDetailsList);
                changeProductVoInfo.setChangeDetails(changeDetails);
                ChangeDetailPriceInfoVo priceInfo = new ChangeDetailPriceInfoVo();
                BigDecimal checkInAmountPay = orderChange.getCheckinUserTotal().multiply(searchToPayRateDecimal);
                priceInfo.setUserAmount(DealPriceUtil.dealPrice(checkInAmountPay, CurrenyCarryEnum.getByCurrey(payCurrency)));
                priceInfo.setUserAmountCurrency(payCurrency);
                BigDecimal supplierAmount = orderChangeProductSupplierList.stream()
                        .map(OrderChangeProductSupplier::getSupplierTotal)  // 获取 supplierTotal
                        .filter(total -> total != null)  // 过滤掉空值
                        .reduce(BigDecimal.ZERO, BigDecimal::add);  // 求和
                priceInfo.setSupplierAmount(DealPriceUtil.dealPrice(supplierAmount, CurrenyCarryEnum.getByCurrey(orderChangeProductSupplierList.get(0).getSupplierTotalCurrency())));
                priceInfo.setSupplierAmountCurrency(orderChangeProductSupplierList.get(0).getSupplierTotalCurrency());
                BigDecimal orderChangeAmountPay = orderChange.getUserTotal().multiply(searchToPayRateDecimal);
                BigDecimal checkInPaymentCost = BigDecimal.ZERO;
                if(paymentCost!=null){
                    if(orderChange.getUserTotal().compareTo(BigDecimal.ZERO) != 0){
                         // The check-in share uses the same proportional split: checkInAmountPay /
                         // orderChangeAmountPay to 5 decimals, times the stored payment cost.
                         checkInPaymentCost = checkInAmountPay.divide(orderChangeAmountPay, 5, RoundingMode.HALF_UP).multiply(paymentCost);
                        priceInfo.setPaymentCost(DealPriceUtil.dealPrice(checkInPaymentCost, CurrenyCarryEnum.getByCurrey(paymentCostCurrency)));
                    }else {
                        priceInfo.setPaymentCost(BigDecimal.ZERO);
                    }
                    priceInfo.setPaymentCostCurrency(paymentCostCurrency);
                }
                BigDecimal checkInControl = BigDecimal.ZERO;
                if(riskControl!=null){

                    if(orderChange.getUserTotal().compareTo(BigDecimal.ZERO) != 0){
                         checkInControl = checkInAmountPay.divide(orderChangeAmountPay, 5, RoundingMode.HALF_UP).multiply(riskControl);
                        priceInfo.setRiskControl(DealPriceUtil.dealPrice(checkInControl, CurrenyCarryEnum.getByCurrey(riskControlCurrency)));
                    }else {
                        priceInfo.setRiskControl(BigDecimal.ZERO);
                    }

                    priceInfo.setRiskControlCurrency(riskControlCurrency);
                }
                if(riskControl!=null&&paymentCost!=null){
                    // Check-in earning equals the check-in pay amount minus supplier totals,
                    // allocated payment cost and allocated risk control. It is labelled USD and
                    // computed only when both costs are present.
                    BigDecimal checkInExpectedEarning  = checkInAmountPay.subtract(supplierAmount).subtract(checkInPaymentCost).subtract(checkInControl);
                    priceInfo.setExpectedEarning(DealPriceUtil.dealPrice(checkInExpectedEarning, CurrenyCarryEnum.getByCurrey("USD")));
                    priceInfo.setExpectedEarningCurrency("USD");
                }
                changeProductVoInfo.setPriceInfo(priceInfo);
            }
        }
        // Remarks are stored with the change number in their orderNo field and read newest first.
        // Only entries whose remarkSource is 1 reach the view.
        List<OrderRemark> orderRemarks =    orderRemarkService.lambdaQuery()
                .eq(OrderRemark::getOrderNo, changeNo)
                .orderByDesc(OrderRemark::getEventTime).list();
        if (CollectionUtils.isNotEmpty(orderRemarks)) {
            // remarkSource is compared with ==, so each remark needs a non-null source for the
            // unboxing to work.
            List<OrderRemark> userRemarks = orderRemarks.stream().filter(orderRemark -> orderRemark.getRemarkSource() == 1).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(userRemarks)){
                List<RemarkInfoVO> remarkUsersVOList = OrderConvertMapper.INSTANCE.toRemarkVOList( userRemarks );

                changeProductVoInfo.setRemarkInfo(remarkUsersVOList);
            }

        }

        changeProductVoInfo.setPaymentUrl(orderChange.getPaymentUrl());
        List<String> paymentOrderList = new ArrayList<>();

        // Payment records are found through OrderAd rows whose userOrder is this change number.
        // Their adOrderNo values are the payment order numbers queried below.
        List<OrderAd> adPaymentList = orderAdMapper.selectList(new LambdaQueryWrapper<OrderAd>().eq(OrderAd::getUserOrder, changeNo));
        if (CollectionUtil.isNotEmpty(adPaymentList)) {
            List<String> adOrderNoList = adPaymentList.stream().map(OrderAd::getAdOrderNo).collect(
                    Collectors.toList());

            paymentOrderList.addAll(adOrderNoList);
        }
        List<PaymentDetailInfo> PaymentDetailList = new ArrayList<>();
        // The query runs only when there are order numbers, because an IN clause with an empty
        // list is not valid SQL. Records still in INIT status are left out.
        if (CollectionUtil.isNotEmpty(paymentOrderList)) {
           PaymentDetailList= iPaymentDetailInfoService.list(new LambdaQueryWrapper<PaymentDetailInfo>().in(PaymentDetailInfo::getOrderNo, paymentOrderList).ne(PaymentDetailInfo::getStatus, PaymentStatus.INIT.getCode()));
        }
        if (CollectionUtil.isNotEmpty(PaymentDetailList)) {
            List<PaymentDetailInfoRes> records = PaymentDetailList.stream().map(e1 ->{
                PaymentDetailInfoRes convert = ModelConverterUtils.convert(e1, PaymentDetailInfoRes.class);
                convert.setStatus(PaymentStatus.valueOf(e1.getStatus()).getName());
                // A payment counts as risky whenever riskStatus is non-blank, whatever its value.
                if (org.apache.commons.lang3.StringUtils.isNotBlank(e1.getRiskStatus())) {
                    convert.setIsRisk(true);
                }else {
                    convert.setIsRisk(false);
                }
                // The 3DS flag is set only for NUVEI_API and "STRIPE_API" payments. It is false
                // when there is neither a 3DS status nor a 3DS time, and true otherwise. For other
                // platforms it stays unset.
                if (org.apache.commons.lang3.StringUtils.isNotBlank(e1.getPlatform()) && (e1.getPlatform().equals(Platform.NUVEI_API.getPspCode()) || e1.getPlatform().equals("STRIPE_API"))) {
                    if (!org.apache.commons.lang3.StringUtils.isNotBlank(e1.getThreeDsStatus()) && e1.getThreeDsTime() == null) {
                        convert.setIsThreeDs(false);
                    }
                    else {
                        convert.setIsThreeDs(true);
                    }
                }
                LambdaQueryWrapper<PaymentBill> querydefaultDataWrapper = Wrappers.<PaymentBill>lambdaQuery()
                                                                                   .eq( PaymentBill::getBillNo, e1.getBillNo() );
                // Each payment record costs one extra query for its bill. Exactly one PaymentBill
                // per bill number is expected, since MyBatis-Plus selectOne throws when more than
                // one row matches.
                PaymentBill paymentBill = paymentBillMapper.selectOne( querydefaultDataWrapper) ;
                convert.setRiskLevel(paymentBill.getRiskLevel());
                convert.setRiskType(paymentBill.getRiskType());
                return convert;
            }).collect(Collectors.toList());

            changeProductVoInfo.setPaymentDetailInfoList(records);
        }

        changeDetailVoInfo.setChangeProductVoInfo(changeProductVoInfo);
        //ChangeWithTicket
        List<String> changeWithTicket =  new ArrayList<>();
        // changeWithTicket lists "Baggage" and "CheckIn" when this change has product rows of type
        // 2 or 3. It does not depend on which changeOrderType was requested.
        List<Integer>  productTypeList= Arrays.asList(2, 3);
        List<OrderChangeProduct> orderChangeProductList = orderChangeProductMapper.selectList(new LambdaQueryWrapper<OrderChangeProduct>().eq(OrderChangeProduct::getChangeOrderNo,changeNo).in(OrderChangeProduct::getChangeProductType,productTypeList));
        Map<Integer, List<OrderChangeProduct>> groupByProductType = orderChangeProductList.stream().collect(Collectors.groupingBy(OrderChangeProduct::getChangeProductType));
        if (groupByProductType.containsKey(2)){
            changeWithTicket.add("Baggage");
        }
        if (groupByProductType.containsKey(3)){
            changeWithTicket.add("CheckIn");
        }
        changeDetailVoInfo.setChangeWithTicket(changeWithTicket);
        // createTime must be non-null. It is formatted with dtf as yyyy-MM-dd HH:mm:ss.
        changeDetailVoInfo.setCreateTime(orderChange.getCreateTime().format(dtf));
        changeDetailVoInfo.setCreateUser(orderChange.getCreateUser());
        BigDecimal orderChangeUserTotal = orderChange.getUserTotal();
        List<ChangeStatusResp> changeStatusResps = generateStatusList(orderChange.getOrderStatus(),orderChangeUserTotal);

        changeDetailVoInfo.setChangeOrderStatusList(changeStatusResps);
        return changeDetailVoInfo;
    }

    public List<ChangeStatusResp> generateStatusList(int currentState, BigDecimal orderChangeUserTotal) {
        List<ChangeStatusResp> statusList = new ArrayList<>();

        for (ChangeOrderStatusEnum status : ChangeOrderStatusEnum.values()) {
            boolean isUsed = isStatusAllowed(currentState, status, orderChangeUserTotal);
            statusList.add(new ChangeStatusResp(
                    status.getChangeProductOrderCode(),
                    status.getChangeProductOrderMsg(),
                    isUsed
            ));
        }

        return statusList;
    }

    /**
     * Decides whether one target status may be offered from the current one. Codes below the
     * current code are always refused, and the switch then narrows what is left.
     */
    private boolean isStatusAllowed(int currentState, ChangeOrderStatusEnum targetState, BigDecimal orderChangeUserTotal) {
        // 如果目标状态码小于当前状态，则不允许（状态只能向前变化）
        if (targetState.getChangeProductOrderCode() < currentState) {
            return false;
        }

        switch (currentState) {
            case 1:
                return targetState == ChangeOrderStatusEnum.CHANGE_FEE_CONFIRMED || targetState == ChangeOrderStatusEnum.REJECT_CHANGE;
            // From code 2, moving on is allowed only when the user total is zero, and
            // orderChangeUserTotal must be non-null here. compareTo ignores scale, so 0.00 also
            // counts as zero, which equals would not.
            case 2:
                // 仅当用户变更总额为零时才允许继续
                if (orderChangeUserTotal.compareTo(BigDecimal.ZERO) == 0) {
                    return targetState == ChangeOrderStatusEnum.SUBMIT_TO_SUPPLIER || targetState == ChangeOrderStatusEnum.CHANGE_COMPLETED || targetState == ChangeOrderStatusEnum.REJECT_CHANGE;
                } else {
                    return false;
                }
            // Code 5 allows no targets at all, not even the same status.
            case 5:
                return false; // 状态5后不再允许任何变更
            // For any other code, only strictly higher codes are allowed, so the current status
            // itself is never marked usable.
            default:
                // 默认情况下，确保只能向前变化
                return targetState.getChangeProductOrderCode() > currentState;
        }
    }

    @Override
    public Page<ChangeOrderSearchResponse> changeList(ChangeOrderSearch changeOrderSearch) {
        Page<ChangeOrderSearchResponse> changeOrderSearchResponsePage = new Page<>();
        Integer changeTypeInteger = null;
        String changeType = changeOrderSearch.getChangeType();
        if (StringUtils.isNotBlank(changeType)) {
            // Any non-blank value other than exactly "Voluntary" maps to 1, including unexpected
            // spellings. A blank value adds no change-type filter.
            changeTypeInteger = "Voluntary".equals(changeType) ? 0 : 1;
        }
        Page<OrderChange> orderChangePage = orderChangeService.page(
                new Page<>(changeOrderSearch.getPageNum(), changeOrderSearch.getPageSize()),
                Wrappers.<OrderChange>lambdaQuery()
                        //变更类型
                        .eq(Objects.nonNull(changeTypeInteger), OrderChange::getChangeType, changeTypeInteger)
                        //变更单号
                        .eq(StringUtils.isNotBlank(changeOrderSearch.getChangeOrderNo()), OrderChange::getChangeOrderNo, changeOrderSearch.getChangeOrderNo())
                        // meta
                        .in(CollectionUtils.isNotEmpty(changeOrderSearch.getMeta()), OrderChange::getMeta, changeOrderSearch.getMeta())
                        // 订单状态
                        .in(CollectionUtils.isNotEmpty(changeOrderSearch.getOrderStatus()), OrderChange::getOrderStatus, changeOrderSearch.getOrderStatus())
                        //供应商
                        .in(CollectionUtils.isNotEmpty(changeOrderSearch.getFlightSupplier()), OrderChange::getSupplierName, changeOrderSearch.getFlightSupplier())
                        //创建时间
                        .gt(StringUtils.isNotBlank(changeOrderSearch.getCreatStartTime()), OrderChange::getCreateTime, changeOrderSearch.getCreatStartTime())
                        .le(StringUtils.isNotBlank(changeOrderSearch.getCreatEndTime()), OrderChange::getCreateTime, changeOrderSearch.getCreatEndTime())
                        .eq(OrderChange::getIsLogicDelete, 0)
                        .orderByDesc(OrderChange::getCreateTime)
        );
        List<ChangeOrderSearchResponse> orderSearchResponseList = orderChangePage.getRecords().stream().map(orderChange -> {
            ChangeOrderSearchResponse changeOrderSearchResponse = new ChangeOrderSearchResponse();
            changeOrderSearchResponse.setChangeOrderNo(orderChange.getChangeOrderNo());
            changeOrderSearchResponse.setOrderNo(orderChange.getOrderNo());
            changeOrderSearchResponse.setMeta(orderChange.getMeta());
            changeOrderSearchResponse.setProduct(JSONArray.parseArray(orderChange.getProduct()));
            changeOrderSearchResponse.setFlightSupplier(orderChange.getSupplierName());
            changeOrderSearchResponse.setOfferType(orderChange.getProductOfferType());
            changeOrderSearchResponse.setChangeType(orderChange.getChangeType());
            // Runs one flight query per change record on the page.
            List<OrderFlight> orderFlightList = orderFlightMapper.selectList(new LambdaQueryWrapper<OrderFlight>().eq(OrderFlight::getOrderNo, orderChange.getOrderNo()));
            //创建json数组
            if (CollectionUtil.isNotEmpty(orderFlightList)) {
                JSONArray jsonArray = new JSONArray();
                JSONArray departureTimeJsonArray = new JSONArray();
                orderFlightList.forEach(orderFlight -> {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject departureTimeJsonObject = new JSONObject();
                    // The trip type must be non-null. A trip type other than "one way" or "round
                    // trip" adds nothing to either array.
                    if (orderFlight.getTripType().equals("one way")) {
                        departureTimeJsonObject.put("Beijing", orderFlight.getDepTimeDb().format(MinFmt));
                        // depTime is parsed as twelve digits from year to minute and rewritten
                        // with seconds as 00. "Beijing" comes from the stored depTimeDb instead.
                        LocalDateTime dateTime = LocalDateTime.parse(orderFlight.getDepTime(), DEP_ARR_FORMATTER);
                        departureTimeJsonObject.put("local", dateTime.format(MinFmt));
                        jsonObject.put("depCityCode", orderFlight.getDepCityCode());
                        jsonObject.put("arrCityCode", orderFlight.getArrCityCode());
                        jsonArray.add(jsonObject);
                        departureTimeJsonArray.add(departureTimeJsonObject);
                    }
                    // For round trips, every segment goes into journey, but only sequence 1 adds a
                    // departure time. The two arrays can therefore differ in length, and
                    // getFlightSequence must be non-null.
                    if (orderFlight.getTripType().equals("round trip")) {
                        if (orderFlight.getFlightSequence() == 1) {
                            departureTimeJsonObject.put("Beijing", orderFlight.getDepTimeDb().format(MinFmt));
                            LocalDateTime dateTime = LocalDateTime.parse(orderFlight.getDepTime(), DEP_ARR_FORMATTER);
                            departureTimeJsonObject.put("local", dateTime.format(MinFmt));
                            jsonObject.put("depCityCode", orderFlight.getDepCityCode());
                            jsonObject.put("arrCityCode", orderFlight.getArrCityCode());
                            jsonArray.add(jsonObject);
                            departureTimeJsonArray.add(departureTimeJsonObject);
                        } else {
                            jsonObject.put("depCityCode", orderFlight.getDepCityCode());
                            jsonObject.put("arrCityCode", orderFlight.getArrCityCode());
                            jsonArray.add(jsonObject);
                        }
                    }
                });
                // When an order has no flights, journey and departureTime are left unset on the
                // response.
                changeOrderSearchResponse.setJourney(jsonArray);
                changeOrderSearchResponse.setDepartureTime(departureTimeJsonArray);
            }
            changeOrderSearchResponse.setCreatTime(orderChange.getCreateTime().format(dtf));
            changeOrderSearchResponse.setPaymentUrl(orderChange.getPaymentUrl());
            changeOrderSearchResponse.setStatus(ChangeOrderStatusEnum.fromChangeProductOrderCode(orderChange.getOrderStatus()).getChangeOrderMsg());
            changeOrderSearchResponse.setOperator(orderChange.getCreateUser());

            return changeOrderSearchResponse;
        }).collect(Collectors.toList());
        // Only the records, total, size and page count are copied from the query page.
        changeOrderSearchResponsePage.setRecords(orderSearchResponseList);
        changeOrderSearchResponsePage.setTotal(orderChangePage.getTotal());
        changeOrderSearchResponsePage.setSize(orderChangePage.getSize());
        changeOrderSearchResponsePage.setPages(orderChangePage.getPages());
        return changeOrderSearchResponsePage;
    }

    @Override
    public ResponseData changeRemarkAdd(ChangeRemarkReq changeRemarkReq) {
        log.info("changeRemarkAdd:{}", JSON.toJSONString(changeRemarkReq));
        try {
            OrderRemark orderRemark = new OrderRemark();
            // The remark is stored under the change order number, not the parent order number.
            orderRemark.setOrderNo(changeRemarkReq.getChangeOrderNo());
            orderRemark.setOrderLogType(3);
            orderRemark.setRemarkContent(changeRemarkReq.getRemark());
            orderRemark.setEventTime(LocalDateTime.now());
            // Timestamps and user ids are fetched separately, so the times can differ slightly
            // from one another.
            orderRemark.setOperateUser(SecurityUtils.getUserId());
            orderRemark.setRemarkSource(1);
            orderRemark.setCreateTime(LocalDateTime.now());
            orderRemark.setUpdateTime(LocalDateTime.now());
            orderRemark.setCreateUser(SecurityUtils.getUserId());
            orderRemark.setUpdateUser(SecurityUtils.getUserId());
            orderRemarkMapper.insert(orderRemark);
            return ResponseData.success();
        } catch (Exception e) {
            log.error("changeRemarkAdd error:", e);
            return ResponseData.error(500001, "添加备注失败");
        }
    }

    /**
     * One transaction covers the history row, the ad payment and every status update, so any
     * runtime exception thrown here rolls all of them back together.
     */
    @Transactional
    @Override
    public Integer updateChangeStatus(ChangeStatusReq changeStatusReq) {
        // The whole request is logged for tracing status transitions.
        log.info("updateChangeStatus:{}",JSON.toJSONString(changeStatusReq));
        String changeOrderNo = changeStatusReq.getChangeOrderNo();
        Integer oldStatus = changeStatusReq.getOldStatus();
        Integer newStatus = changeStatusReq.getNewStatus();
        // At most one change order is expected per change order number.
        OrderChange orderChange = orderChangeMapper.selectOne(new LambdaQueryWrapper<OrderChange>().eq(OrderChange::getChangeOrderNo, changeOrderNo));
        if (orderChange == null){
            throw new RuntimeException("改期单不存在");
        }
        String orderNo = orderChange.getOrderNo();

        //新增状态变更历史
        OrderChangeHistory orderChangeHistory = new OrderChangeHistory();
        orderChangeHistory.setChangeOrderNo(changeOrderNo);
        // The history row is written before the branch is chosen, so it records the requested
        // transition even when the negative-total path leaves every status unchanged.
        orderChangeHistory.setOldValue(JSON.toJSONString(ChangeOrderStatusEnum.fromChangeOrderCode(oldStatus).getChangeOrderMsg()));
        orderChangeHistory.setNewValue(JSON.toJSONString(ChangeOrderStatusEnum.fromChangeOrderCode(newStatus).getChangeOrderMsg()));
        orderChangeHistory.setCreateTime(LocalDateTime.now());
        orderChangeHistory.setUpdateTime(LocalDateTime.now());
        orderChangeHistory.setCreateUser(SecurityUtils.getUserId());
        orderChangeHistory.setUpdateUser(SecurityUtils.getUserId());
        orderChangeHistoryMapper.insert(orderChangeHistory);

        // Only the 1 to 2 transition can create a payment request. Return codes: 0 means a zero or
        // negative total, 1 means an ad payment was created, and 2 means any other transition.
        if(oldStatus==1 && newStatus==2){
            BigDecimal userTotal = orderChange.getUserTotal();
            OrderGeneral orderGeneral = orderGeneralMapper.selectOne(
                    new LambdaQueryWrapper<OrderGeneral>().eq(OrderGeneral::getOrderNo, orderNo)
            );
            //订单金额0
            if(userTotal.compareTo(BigDecimal.ZERO)==0){
                //供应商状态
                orderChangeProductSupplierMapper.update(null, Wrappers.<OrderChangeProductSupplier>lambdaUpdate()
                        .set(OrderChangeProductSupplier::getOrderStatus, newStatus)
                        .eq(OrderChangeProductSupplier::getChangeOrderNo, changeOrderNo)
                );
                //产品状态
                orderChangeProductMapper.update(null, Wrappers.<OrderChangeProduct>lambdaUpdate()
                        .set(OrderChangeProduct::getOrderStatus, newStatus)
                        .eq(OrderChangeProduct::getChangeOrderNo, changeOrderNo)
                );
                //改期单状态
                orderChangeMapper.update(null, Wrappers.<OrderChange>lambdaUpdate()
                        .set(OrderChange::getOrderStatus, newStatus)
                        .eq(OrderChange::getChangeOrderNo, changeOrderNo)
                );
                return 0;
            }
            //订单金额大于0
            else if(userTotal.compareTo(BigDecimal.ZERO)>0){
                OrderContact orderContact = orderContactMapper.selectOne(new LambdaQueryWrapper<OrderContact>().eq(OrderContact::getOrderNo, orderNo));
                List<OrderPassenger> orderPassengers = orderPassengerMapper.selectList(new LambdaQueryWrapper<OrderPassenger>().eq(OrderPassenger::getOrderNo, orderNo));

                OrderAd orderAdPayment = new OrderAd();
                //生成改期补款单号
                String adPaymentOrderNo = generateAdPaymentOrderNo();
                orderAdPayment.setAdOrderNo(adPaymentOrderNo);
                String brand = orderGeneral.getBrand();
                orderAdPayment.setBrand(brand);
                orderAdPayment.setMeta(orderGeneral.getMeta());
                String cid = orderGeneral.getCid();
                orderAdPayment.setCid(cid);
                String market = orderGeneral.getMarket();
                orderAdPayment.setMarket(market);
                // Change payments carry no product lines, so both product fields hold an empty
                // JSON array, "[]".
                orderAdPayment.setProductNo(JSON.toJSONString(new JSONArray()));
                orderAdPayment.setProduct(JSON.toJSONString(new JSONArray()));
                // userTotal only chooses the branch. The amount charged comes from
                // userTotalPayPrice and userTotalPayCurrency.
                orderAdPayment.setPrice(orderChange.getUserTotalPayPrice());
                orderAdPayment.setCurrency(orderChange.getUserTotalPayCurrency());
                // The first passenger returned by the query names the payer. An order with no
                // passengers throws here, which rolls back the history insert.
                orderAdPayment.setFirstName(orderPassengers.get(0).getFirstName());
                orderAdPayment.setLastName(orderPassengers.get(0).getLastName());
                orderAdPayment.setEmail(orderContact.getEmail());
                orderAdPayment.setAreaCode(orderContact.getAreaCode());
                orderAdPayment.setNationality(orderPassengers.get(0).getCountryCode());
                orderAdPayment.setPhone(orderContact.getMobile());
                // A brand other than "Skytours" or "Iwofly" keeps this empty string, and the empty
                // string is then stored on both the ad payment and the change order.
                String paymentUrl ="";
                if(StringUtils.equals(brand,"Skytours")){
                    //跳转支付链接
                    paymentUrl = nonExistOrderSkytoursPayUri + "adpayment=" + adPaymentOrderNo;
                }else if(StringUtils.equals(brand,"Iwofly")){
                    // For Iwofly, only the exact market "CN" picks the CN link. Every other market
                    // value falls back to the com link.
                    if(StringUtils.equals(market,"CN")){
                        //跳转支付链接
                        paymentUrl = nonExistOrderIwoflyCnPayUri + "adpayment=" + adPaymentOrderNo;
                    }else {
                        //跳转支付链接
                        paymentUrl = nonExistOrderIwoflyComPayUri + "adpayment=" + adPaymentOrderNo;
                    }
                }
                orderAdPayment.setPaymentUrl(paymentUrl);
                // The payment link stays valid for four hours from creation, so a link made at
                // 10:00 expires at 14:00.
                orderAdPayment.setExpirationTime(LocalDateTime.now().plusHours(4));
                orderAdPayment.setPaymentStatus(0);
                orderAdPayment.setRemark("自动改期订单");
                orderAdPayment.setCreateTime(LocalDateTime.now());
                orderAdPayment.setUpdateTime(LocalDateTime.now());
                orderAdPayment.setCreateUser(SecurityUtils.getUserId());
                // userOrder holds the change order number rather than the original order number,
                // which ties the ad payment to this change.
                orderAdPayment.setUserOrder(changeOrderNo);
                orderAdPayment.setProductType("Change");
                log.info("此次改期订单生成的AdPayment入库信息为:{}",JSON.toJSONString(orderAdPayment));
                // The ad payment is saved before the change order gets its link and status. Both
                // writes sit in the same transaction, so neither outlives a later failure.
                iOrderAdService.save(orderAdPayment);
                //新增改期单补款链接
                orderChangeMapper.update(null, Wrappers.<OrderChange>lambdaUpdate()
                        .set(OrderChange::getPaymentUrl, paymentUrl)
                        .set(OrderChange::getOrderStatus, newStatus)
                        .eq(OrderChange::getChangeOrderNo, changeOrderNo)
                );
                //供应商状态
                orderChangeProductSupplierMapper.update(null, Wrappers.<OrderChangeProductSupplier>lambdaUpdate()
                        .set(OrderChangeProductSupplier::getOrderStatus, newStatus)
                        .eq(OrderChangeProductSupplier::getChangeOrderNo, changeOrderNo)
                );
                //产品状态
                orderChangeProductMapper.update(null, Wrappers.<OrderChangeProduct>lambdaUpdate()
                        .set(OrderChangeProduct::getOrderStatus, newStatus)
                        .eq(OrderChangeProduct::getChangeOrderNo, changeOrderNo)
                );
                return 1;
            }
            else{
                // A negative userTotal changes no status, but the history row inserted above still
                // commits with the transaction.
                return 0;
            }
        }else{
            //供应商状态
            orderChangeProductSupplierMapper.update(null, Wrappers.<OrderChangeProductSupplier>lambdaUpdate()
                    .set(OrderChangeProductSupplier::getOrderStatus, newStatus)
                    .eq(OrderChangeProductSupplier::getChangeOrderNo, changeOrderNo)
            );
            //产品状态
            orderChangeProductMapper.update(null, Wrappers.<OrderChangeProduct>lambdaUpdate()
                    .set(OrderChangeProduct::getOrderStatus, newStatus)
                    .eq(OrderChangeProduct::getChangeOrderNo, changeOrderNo)
            );
            //改期单状态
            orderChangeMapper.update(null, Wrappers.<OrderChange>lambdaUpdate()
                    .set(OrderChange::getOrderStatus, newStatus)
                    .eq(OrderChange::getChangeOrderNo, changeOrderNo)
            );
            return 2;
        }
    }

    /**
     * 获取字符串中的数字部分
     * @param input 输入字符串
     * @return 纯数字部分，如果输入为null则返回null
     */
    public String getNumericPart(String input) {
        if (input == null) {
            // A null input gives null, while a non-null string with no digits gives an empty
            // string.
            return null;
        }
        // 仅保留数字
        return input.replaceAll("[^0-9]", "");
    }

    /**
     * Edits one change order: rewrites its journey, recomputes the amounts for one product type,
     * and logs the request in the history table. Everything runs in one transaction, so a runtime
     * exception anywhere (unknown flight or segment id, bad time format, failed airline lookup)
     * rolls back every update and the history insert.
     */
    @Transactional
    @Override
    public Integer editChangeInfo(ChangeEditReq changeEditReq) {
        log.info("editChangeInfo:{}",JSON.toJSONString(changeEditReq));
        String changeOrderNo = changeEditReq.getChangeOrderNo();
        String changeProductOrderNo = changeEditReq.getChangeProductOrderNo();
        Integer changeProductType = changeEditReq.getChangeProductType();
        Integer changeType = changeEditReq.getChangeType();
        List<FeeFlightProductDetails> changeDetails = changeEditReq.getChangeDetails();
        List<FlightInfo> changeJourney = changeEditReq.getChangeJourney();
        // The change order must exist; its stored totals, costs and rate cache are all read from
        // this snapshot, taken before any update below.
        OrderChange orderChange = orderChangeMapper.selectOne(new LambdaQueryWrapper<OrderChange>().eq(OrderChange::getChangeOrderNo, changeOrderNo));
        orderChange.setChangeType(changeType);
        orderChangeMapper.update(null, new LambdaUpdateWrapper<OrderChange>().set(OrderChange::getChangeType, changeType).eq(OrderChange::getChangeOrderNo, changeOrderNo));
        List<OrderChangeFlight> orderChangeFlightList = orderChangeFlightMapper.selectList(new LambdaQueryWrapper<OrderChangeFlight>().eq(OrderChangeFlight::getChangeOrderNo, changeOrderNo));
        // Collectors.toMap throws IllegalStateException on a duplicate key, so flight ids must be
        // unique within the change order.
        Map<String,OrderChangeFlight> flightMap = orderChangeFlightList.stream().collect(Collectors.toMap(OrderChangeFlight::getFlightId, flight -> flight));
        List<OrderChangeSegment> orderChangeSegmentList = orderChangeSegmentMapper.selectList(new LambdaQueryWrapper<OrderChangeSegment>().eq(OrderChangeSegment::getChangeOrderNo, changeOrderNo));
        // Segment ids must be unique within the change order for the same reason.
        Map<String,OrderChangeSegment> segmentMap = orderChangeSegmentList.stream().collect(Collectors.toMap(OrderChangeSegment::getSegmentId, segment -> segment));
        // Maps "flightSequence-depAirport-arrAirport" to the new segment id, e.g. "1-AAA-BBB". The
        // product details below are matched to segments by the same key, so both formats must stay
        // identical. If the same sequence, departure and arrival occur twice, the later segment
        // wins.
        Map<String, String> orderChangeSegmentIdMap = new HashMap<>();
        for (FlightInfo flightInfo : changeJourney) {
            Integer flightSequence = flightInfo.getFlightSequence();
            List<SegmentDetail> segmentInfos = flightInfo.getSegmentInfos();
            for (SegmentDetail segmentInfo : segmentInfos) {
                orderChangeSegmentIdMap.put(flightSequence +"-"+segmentInfo.getDepAirport() +"-"+ segmentInfo.getArrAirport(), segmentInfo.getSegmentId());
            }
        }
        String orderNo = orderChange.getOrderNo();
        List<OrderPassenger> orderPassengers = orderPassengerMapper.selectList(new LambdaQueryWrapper<OrderPassenger>().eq(OrderPassenger::getOrderNo, orderNo));
        // Keyed "LastName/FirstName"; passenger names in changeDetails must use exactly this form
        // to be found. Two passengers with the same name in one order make toMap throw.
        Map<String,OrderPassenger> passengerMap = orderPassengers.stream().collect(Collectors.toMap(orderPassenger1 -> orderPassenger1.getLastName()+"/"+orderPassenger1.getFirstName(), passenger -> passenger));
        // Order currency: every user-side amount below is converted into it before summing.
        OrderGeneral orderGeneral = orderGeneralMapper.selectOne(new LambdaQueryWrapper<OrderGeneral>().eq(OrderGeneral::getOrderNo, orderNo));
        String orderCurrency = orderGeneral.getOrderCurrency();
        // Recorded as the updater on every row touched by this edit.
        String userId = SecurityUtils.getUserId();
        // One timestamp shared by all rows of this edit, so they can be matched by update time.
        LocalDateTime now = LocalDateTime.now();
        // Each distinct airport is looked up once, however many segments use it.
        Set<String> fromAndToSet = new HashSet<>();
        for (FlightInfo flightInfo : changeJourney) {
            List<SegmentDetail> segmentInfos = flightInfo.getSegmentInfos();
            for (SegmentDetail info : segmentInfos) {
                fromAndToSet.add(info.getDepAirport());
                fromAndToSet.add(info.getArrAirport());
            }
        }
        // Airport code to location info. A lookup that answers but fails still stores an empty
        // Ccap, so its city and country codes are written as null. A lookup that throws is only
        // logged and leaves the airport out of the map. Every airport in the journey needs an
        // entry, because the updates below call getCityCode() on it.
        Map<String,Ccap> fromAndToMap = new HashMap<>();
        for (String fromAndTo : fromAndToSet) {
            try {
                Ccap ccap = new Ccap();
                CountryCityAirportCodeReq countryCityAirportCodeReq = new CountryCityAirportCodeReq();
                countryCityAirportCodeReq.setAirportCode(fromAndTo);
                countryCityAirportCodeReq.setLang("en");
                InfraResult<List<CountryCityAirportCodeInfo>> code = ccapService.getCodeDetail(countryCityAirportCodeReq);
                if (code.isSuccess()) {
                    List<CountryCityAirportCodeInfo> businessObject = code.getBusinessObject();
                    // Only the first match is used; a successful answer must contain at least one
                    // entry.
                    CountryCityAirportCodeInfo countryCityAirportCodeInfo = businessObject.get(0);
                    ccap.setAirportCode(countryCityAirportCodeInfo.getAirportCode());
                    ccap.setCountryCode(countryCityAirportCodeInfo.getCountryCode());
                    ccap.setCityCode(countryCityAirportCodeInfo.getCityCode());
                    ccap.setTimeZone(countryCityAirportCodeInfo.getTimeZone());
                }
                fromAndToMap.put(fromAndTo, ccap);
            } catch (Exception e) {
                log.error("search-----查询三字码异常,traceId:{},", ProductContextHolder.getProductContext().getTraceId(), e);
            }
        }
        // Rewrites each flight of the journey and its segments. The flight id and segment ids must
        // already exist on this change order, because the update is keyed on the stored row found
        // by id.
        for (FlightInfo flightInfo : changeJourney) {
            String flightId = flightInfo.getFlightId();
            List<SegmentDetail> segmentInfos = flightInfo.getSegmentInfos();
            OrderChangeFlight orderChangeFlightListByFlightId = flightMap.get(flightId);
            // The flight departs with its first segment and arrives with its last, so a flight
            // needs at least one segment.
            String depTime = segmentInfos.get(0).getDepTime();
            LocalDateTime depDateTime = LocalDateTime.parse(depTime, MinFmt);
            String formatDepTime = depDateTime.format(DEP_ARR_FORMATTER);
            String depAirport = segmentInfos.get(0).getDepAirport();
            String arrTime = segmentInfos.get(segmentInfos.size() - 1).getArrTime();
            // The arrival is taken from the last segment, which is also the last leg for a
            // connecting flight.
            LocalDateTime arrDateTime = LocalDateTime.parse(arrTime, MinFmt);                String formatArrTime = arrDateTime.format(DEP_ARR_FORMATTER);
            String arrAirport = segmentInfos.get(segmentInfos.size() - 1).getArrAirport();
            // Passing null as the entity makes MyBatis-Plus write only the columns named in
            // set(...); other columns stay untouched.
            orderChangeFlightMapper.update(null,new LambdaUpdateWrapper<OrderChangeFlight>()
                    .set(OrderChangeFlight::getDepAirportCode,depAirport)
                    .set(OrderChangeFlight::getArrAirportCode,arrAirport)
                    .set(OrderChangeFlight::getDepCityCode,fromAndToMap.get(depAirport).getCityCode())
                    .set(OrderChangeFlight::getArrCityCode,fromAndToMap.get(arrAirport).getCityCode())
                    .set(OrderChangeFlight::getDepTime,formatDepTime)
                    .set(OrderChangeFlight::getDepTimeDb,getLocalDateTime(depAirport, depDateTime))
                    .set(OrderChangeFlight::getArrTime,formatArrTime)
                    .set(OrderChangeFlight::getArrTimeDb,getLocalDateTime(arrAirport, arrDateTime))
                    .set(OrderChangeFlight::getUpdateUserId,userId)
                    .set(OrderChangeFlight::getUpdateTime,now)
                    .eq(OrderChangeFlight::getFlightId,orderChangeFlightListByFlightId.getFlightId()));
            // Each segment is rewritten from the request; its id must be in segmentMap.
            for (SegmentDetail segmentInfo : segmentInfos) {
                String segmentId = segmentInfo.getSegmentId();
                OrderChangeSegment orderChangeSegmentListBySegmentId = segmentMap.get(segmentId);
                LocalDateTime depDateTimeNew = LocalDateTime.parse(segmentInfo.getDepTime(), MinFmt);
                LocalDateTime arrDateTimeNew = LocalDateTime.parse(segmentInfo.getArrTime(), MinFmt);
                // Start with empty objects so a failed lookup leaves the carrier name to whatever
                // an empty response holds rather than stopping the edit.
                InfraAirlineRes en = new InfraAirlineRes();
                InfraAirlineRes operatingEn = new InfraAirlineRes();
                try {
                    InfraAirlineReq enReq = new InfraAirlineReq();
                    enReq.setAirlineCode(segmentInfo.getMarket());
                    enReq.setLang("en");
                    InfraResult<InfraAirlineRes> airline = airlineService.getAirline(enReq);
                    if (airline.isSuccess()) {
                        en = airline.getBusinessObject();
                    }
                    InfraAirlineReq operationEnReq = new InfraAirlineReq();
                    // With no operating carrier given, the marketing carrier is treated as the
                    // operator. The segment update below applies the same fallback to the carrier
                    // code and flight number.
                    operationEnReq.setAirlineCode(StringUtils.isBlank(segmentInfo.getOperating())?segmentInfo.getMarket():segmentInfo.getOperating());
                    operationEnReq.setLang("en");
                    InfraResult<InfraAirlineRes> operationAirline = airlineService.getAirline(operationEnReq);
                    if (operationAirline.isSuccess()) {
                        operatingEn = operationAirline.getBusinessObject();
                    }
                } catch (Exception e) {
                    // Unlike the airport lookup, a thrown airline lookup aborts the whole edit and
                    // rolls back the transaction.
                    throw new RuntimeException(e);
                }
                String arrAirport1 = segmentInfo.getArrAirport();
                orderChangeSegmentMapper.update(null,new LambdaUpdateWrapper<OrderChangeSegment>()
                        .set(OrderChangeSegment::getDepAirportCode,segmentInfo.getDepAirport())
                        .set(OrderChangeSegment::getArrAirportCode,arrAirport1)
                        .set(OrderChangeSegment::getDepCityCode,fromAndToMap.get(segmentInfo.getDepAirport()).getCityCode())
                        .set(OrderChangeSegment::getArrCityCode, fromAndToMap.get(arrAirport1).getCityCode())
                        .set(OrderChangeSegment::getDepCountryCode, fromAndToMap.get(segmentInfo.getDepAirport()).getCountryCode())
                        .set(OrderChangeSegment::getArrCountryCode, fromAndToMap.get(arrAirport1).getCountryCode())
                        .set(OrderChangeSegment::getDepDateTime, depDateTimeNew)
                        .set(OrderChangeSegment::getArrDateTime, arrDateTimeNew)
                        .set(OrderChangeSegment::getDepTimeDb, getLocalDateTime(segmentInfo.getDepAirport(), depDateTimeNew))
                        .set(OrderChangeSegment::getArrTimeDb, getLocalDateTime(arrAirport1, arrDateTimeNew))
                        .set(OrderChangeSegment::getCarrier, segmentInfo.getMarket())
                        .set(OrderChangeSegment::getOperatingCarrier, StringUtils.isBlank(segmentInfo.getOperating())?segmentInfo.getMarket():segmentInfo.getOperating())
                        .set(OrderChangeSegment::getCarrierName, en == null ? "" : en.getAirlineName())
                        .set(OrderChangeSegment::getOperatingCarrierName, operatingEn == null ? "" : operatingEn.getAirlineName())
                        .set(OrderChangeSegment::getFlightNo, segmentInfo.getMarketFlightNo())
                        .set(OrderChangeSegment::getOperatingFlightNo, StringUtils.isBlank(segmentInfo.getOperatingFlightNo())?segmentInfo.getMarketFlightNo():segmentInfo.getOperatingFlightNo())
                        .set(OrderChangeSegment::getUpdateUserId, userId)
                        .set(OrderChangeSegment::getUpdateTime, now)
                        .eq(OrderChangeSegment::getSegmentId,orderChangeSegmentListBySegmentId.getSegmentId()));
            }
        }
        // Payment and risk-control costs are not edited here; they are only converted to USD and
        // deducted from the expected earning.
        BigDecimal paymentCost = orderChange.getPaymentCost();
        BigDecimal riskControlCost = orderChange.getPayableToRiskControl();
        String paymentCostCurrency = orderChange.getPaymentCostCurrency();
        String riskControlCostCurrency = orderChange.getPayableToRiskControlCurrency();
        // Rate cache kept on the change order as JSON, keyed "FROM-TO" (e.g. "EUR-USD"). Rates
        // saved by an earlier edit are reused, so one change order keeps the same rates across
        // edits. New pairs are fetched once, added here, and written back with the totals below.
        String exchangeRateStr = orderChange.getExchangeRate();
        JSONObject exchangeRatejsonObject = new JSONObject();
        if (StringUtils.isNotBlank(exchangeRateStr)){
            exchangeRatejsonObject=JSON.parseObject(exchangeRateStr);
        }
        // With no payment cost currency the cost counts as zero in USD. When a currency is set,
        // the amount must be non-null.
        BigDecimal paymentCostToUsd = BigDecimal.ZERO;
        if (StringUtils.isNotBlank(paymentCostCurrency)){
            BigDecimal paymentCostRate = null;
            // Same lookup order for every rate in this method: cached value first, then one when
            // both currencies are equal, then the remote rate. Whichever is found is cached for
            // the rest of the edit.
            if (exchangeRatejsonObject.containsKey(paymentCostCurrency+ "-" + "USD")) {
                paymentCostRate=exchangeRatejsonObject.getBigDecimal(paymentCostCurrency + "-" + "USD");
            }
            if (paymentCostRate == null) {
                if (paymentCostCurrency.equals("USD")) {
                    paymentCostRate = BigDecimal.ONE;
                } else {
                    CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(paymentCostCurrency, "USD");
                    paymentCostRate = exchangeRate.getExChangeRate();
                }
                // Identity rates are cached too, so later readers can always find the pair.
                exchangeRatejsonObject.put(paymentCostCurrency + "-" + "USD", paymentCostRate);
            }
            // Example: 20 EUR at 1.10 gives 22 USD.
            paymentCostToUsd = paymentCost.multiply(paymentCostRate);
        }
        BigDecimal riskControlCostToUsd = BigDecimal.ZERO;
        if (StringUtils.isNotBlank(riskControlCostCurrency)){
            BigDecimal riskControlCostRate = null;
            if (exchangeRatejsonObject.containsKey(riskControlCostCurrency+ "-" + "USD")) {
                riskControlCostRate=exchangeRatejsonObject.getBigDecimal(riskControlCostCurrency + "-" + "USD");
            }
            if (riskControlCostRate == null) {
                if (riskControlCostCurrency.equals("USD")) {
                    riskControlCostRate = BigDecimal.ONE;
                } else {
                    CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(riskControlCostCurrency, "USD");
                    riskControlCostRate = exchangeRate.getExChangeRate();
                }
                exchangeRatejsonObject.put(riskControlCostCurrency + "-" + "USD", riskControlCostRate);
            }
            riskControlCostToUsd = riskControlCost.multiply(riskControlCostRate);
        }
        // The order-to-pay-currency rate is only put into the cache here. The product branches
        // later read it back from the cache without a fallback, so whenever changeDetails is
        // non-empty the pay currency must be non-blank for that read to find a rate.
        String userTotalPayCurrency = orderChange.getUserTotalPayCurrency();
        if (StringUtils.isNotBlank(userTotalPayCurrency)){
            BigDecimal searchToPayRate = null;
            if (exchangeRatejsonObject.containsKey(orderCurrency+ "-" + userTotalPayCurrency)) {
                searchToPayRate=exchangeRatejsonObject.getBigDecimal(orderCurrency + "-" + userTotalPayCurrency);
            }
            if (searchToPayRate == null) {
                if (userTotalPayCurrency.equals(orderCurrency)) {
                    searchToPayRate = BigDecimal.ONE;
                } else {
                    CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(orderCurrency, userTotalPayCurrency);
                    searchToPayRate = exchangeRate.getExChangeRate();
                }
                exchangeRatejsonObject.put(orderCurrency + "-" + userTotalPayCurrency, searchToPayRate);
            }
        }
        // Product type 1 rewrites the flight part (FlightUserTotal), 2 the baggage part, 3 the
        // check-in part. Any other type, or an empty changeDetails, updates only the journey and
        // writes the history row.
        if (1 == changeProductType) {
            if (!CollectionUtils.isEmpty(changeDetails)){
                // One entry per passenger name; a duplicate name in the request makes toMap throw
                // and the edit roll back.
                Map<String, FeeFlightProductDetails> feeDetailsFlightMap = changeDetails.stream().collect(Collectors.toMap(FeeFlightProductDetails::getPassengerName, Function.identity()));
                BigDecimal userFlightTotal = BigDecimal.ZERO;
                BigDecimal supplierGeneralTotal = BigDecimal.ZERO;
                for (Map.Entry<String, FeeFlightProductDetails> entry : feeDetailsFlightMap.entrySet()) {
                    String passengerName = entry.getKey();
                    // The request name must match an order passenger, or there is no passenger id
                    // to update by.
                    OrderPassenger orderPassenger = passengerMap.get(passengerName);
                    String passengerId = orderPassenger.getPassengerId();
                    FeeFlightProductDetails flightProductDetails = entry.getValue();
                    UserAndSupplierChange userChange = flightProductDetails.getUserChange();
                    BigDecimal priceGap = userChange.getPriceGap();
                    String priceGapCurrency = userChange.getPriceGapCurrency();
                    BigDecimal changePenalty = userChange.getChangePenalty();
                    String changePenaltyCurrency = userChange.getChangePenaltyCurrency();
                    BigDecimal serviceFee = userChange.getServiceFee();
                    String serviceFeeCurrency = userChange.getServiceFeeCurrency();
                    BigDecimal priceGapRate = null;
                    if (exchangeRatejsonObject.containsKey(priceGapCurrency + "-" + orderCurrency)) {
                        priceGapRate = exchangeRatejsonObject.getBigDecimal(priceGapCurrency + "-" + orderCurrency);
                    }
                    if (priceGapRate == null) {
                        if (priceGapCurrency.equals(orderCurrency)) {
                            priceGapRate = BigDecimal.ONE;
                        } else {
                            CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(priceGapCurrency, orderCurrency);
                            priceGapRate = exchangeRate.getExChangeRate();
                        }
                        exchangeRatejsonObject.put(priceGapCurrency + "-" + orderCurrency, priceGapRate);
                    }
                    BigDecimal changePenaltyRate = null;
                    if (exchangeRatejsonObject.containsKey(changePenaltyCurrency + "-" + orderCurrency)) {
                        changePenaltyRate = exchangeRatejsonObject.getBigDecimal(changePenaltyCurrency + "-" + orderCurrency);
                    }
                    if (changePenaltyRate == null) {
                        if (changePenaltyCurrency.equals(orderCurrency)) {
                            changePenaltyRate = BigDecimal.ONE;
                        } else {
                            CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(changePenaltyCurrency, orderCurrency);
                            changePenaltyRate = exchangeRate.getExChangeRate();
                        }
                        exchangeRatejsonObject.put(changePenaltyCurrency + "-" + orderCurrency, changePenaltyRate);
                    }
                    BigDecimal serviceFeeRate = null;
                    if (exchangeRatejsonObject.containsKey(serviceFeeCurrency + "-" + orderCurrency)) {
                        serviceFeeRate = exchangeRatejsonObject.getBigDecimal(serviceFeeCurrency + "-" + orderCurrency);
                    }
                    if (serviceFeeRate == null) {
                        if (serviceFeeCurrency.equals(orderCurrency)) {
                            serviceFeeRate = BigDecimal.ONE;
                        } else {
                            CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(serviceFeeCurrency, orderCurrency);
                            serviceFeeRate = exchangeRate.getExChangeRate();
                        }
                        exchangeRatejsonObject.put(serviceFeeCurrency + "-" + orderCurrency, serviceFeeRate);
                    }
                    // User total per passenger in order currency: price gap, penalty and service
                    // fee, each converted with its own rate. Example with order currency USD: 100
                    // EUR gap at 1.10 = 110, 50 USD penalty = 50, 10 USD fee = 10, total 170.
                    BigDecimal userTotal = priceGap.multiply(priceGapRate).add(changePenalty.multiply(changePenaltyRate)).add(serviceFee.multiply(serviceFeeRate));
                    // Each amount is stored in its own currency after DealPriceUtil.dealPrice with
                    // that currency's carry setting; the total is stored in order currency.
                    orderChangeProductMapper.update(null,new LambdaUpdateWrapper<OrderChangeProduct>()
                            .set(OrderChangeProduct::getPriceGap, DealPriceUtil.dealPrice(priceGap,CurrenyCarryEnum.getByCurrey(priceGapCurrency)))
                            .set(OrderChangeProduct::getPriceGapCurrency, priceGapCurrency)
                            .set(OrderChangeProduct::getChangePenalty,DealPriceUtil.dealPrice(changePenalty,CurrenyCarryEnum.getByCurrey(changePenaltyCurrency)))
                            .set(OrderChangeProduct::getChangePenaltyCurrency, changePenaltyCurrency)
                            .set(OrderChangeProduct::getServiceFee,DealPriceUtil.dealPrice(serviceFee,CurrenyCarryEnum.getByCurrey(serviceFeeCurrency)))
                            .set(OrderChangeProduct::getServiceFeeCurrency, serviceFeeCurrency)
                            .set(OrderChangeProduct::getUserTotal, DealPriceUtil.dealPrice(userTotal,CurrenyCarryEnum.getByCurrey(orderCurrency)))
                            .set(OrderChangeProduct::getUpdateUser, userId)
                            .set(OrderChangeProduct::getUpdateTime, now)
                            .eq(OrderChangeProduct::getChangeProductOrderNo,changeProductOrderNo)
                            .eq(OrderChangeProduct::getPassengerId,passengerId));
                    // The unrounded per-passenger total is what gets summed, not the stored value.
                    userFlightTotal = userFlightTotal.add(userTotal);
                    List<UserAndSupplierChange> supplierChangeList = flightProductDetails.getSupplierChange();
                    // Supplier amounts are converted to USD, not to order currency, so supplier
                    // totals and earnings are always in USD.
                    for (UserAndSupplierChange supplierChange : supplierChangeList) {
                        BigDecimal supplierPriceGap = supplierChange.getPriceGap();
                        String supplierPriceGapCurrency = supplierChange.getPriceGapCurrency();
                        BigDecimal supplierChangePenalty = supplierChange.getChangePenalty();
                        String supplierChangePenaltyCurrency = supplierChange.getChangePenaltyCurrency();
                        BigDecimal supplierServiceFee = supplierChange.getServiceFee();
                        String supplierServiceFeeCurrency = supplierChange.getServiceFeeCurrency();
                        BigDecimal supplierPriceGapRate = null;
                        if (exchangeRatejsonObject.containsKey(supplierPriceGapCurrency+"-USD")){
                            supplierPriceGapRate = exchangeRatejsonObject.getBigDecimal(supplierPriceGapCurrency+"-USD");
                        }
                        if (supplierPriceGapRate==null){
                            if ("USD".equals(supplierPriceGapCurrency)){
                                supplierPriceGapRate = BigDecimal.ONE;
                            }else {
                                CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(supplierPriceGapCurrency, "USD");
                                supplierPriceGapRate = exchangeRate.getExChangeRate();
                            }
                            exchangeRatejsonObject.put(supplierPriceGapCurrency+"-USD",supplierPriceGapRate);
                        }
                        BigDecimal supplierChangePenaltyRate = null;
                        if (exchangeRatejsonObject.containsKey(supplierChangePenaltyCurrency+"-USD")){
                            supplierChangePenaltyRate = exchangeRatejsonObject.getBigDecimal(supplierChangePenaltyCurrency+"-USD");
                        }
                        if (supplierChangePenaltyRate==null){
                            if ("USD".equals(supplierChangePenaltyCurrency)){
                                supplierChangePenaltyRate = BigDecimal.ONE;
                            }else {
                                CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(supplierChangePenaltyCurrency, "USD");
                                supplierChangePenaltyRate = exchangeRate.getExChangeRate();
                            }
                            exchangeRatejsonObject.put(supplierChangePenaltyCurrency+"-USD",supplierChangePenaltyRate);
                        }
                        BigDecimal supplierServiceFeeRate = null;
                        if (exchangeRatejsonObject.containsKey(supplierServiceFeeCurrency+"-USD")){
                            supplierServiceFeeRate = exchangeRatejsonObject.getBigDecimal(supplierServiceFeeCurrency+"-USD");
                        }
                        if (supplierServiceFeeRate==null){
                            if ("USD".equals(supplierServiceFeeCurrency)){
                                supplierServiceFeeRate = BigDecimal.ONE;
                            }else {
                                CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(supplierServiceFeeCurrency, "USD");
                                supplierServiceFeeRate = exchangeRate.getExChangeRate();
                            }
                            exchangeRatejsonObject.put(supplierServiceFeeCurrency+"-USD", supplierServiceFeeRate);
                        }
                        // Example: 80 EUR gap at 1.10 = 88, 30 USD penalty, 0 USD fee, supplier
                        // total 118 USD.
                        BigDecimal supplierTotal = supplierPriceGap.multiply(supplierPriceGapRate).add(supplierChangePenalty.multiply(supplierChangePenaltyRate)).add(supplierServiceFee.multiply(supplierServiceFeeRate));
                        supplierGeneralTotal = supplierGeneralTotal.add(supplierTotal);
                        // Updates by product order, passenger and, when sent, supplier order
                        // number; the supplier row must already exist.
                        orderChangeProductSupplierMapper.update(null,new LambdaUpdateWrapper<OrderChangeProductSupplier>()
                                .set(OrderChangeProductSupplier::getSupplierPriceGap,DealPriceUtil.dealPrice(supplierPriceGap,CurrenyCarryEnum.getByCurrey(supplierPriceGapCurrency)))
                                .set(OrderChangeProductSupplier::getSupplierPriceGapCurrency,supplierPriceGapCurrency)
                                .set(OrderChangeProductSupplier::getSupplierChangePenalty,DealPriceUtil.dealPrice(supplierChangePenalty,CurrenyCarryEnum.getByCurrey(supplierChangePenaltyCurrency)))
                                .set(OrderChangeProductSupplier::getSupplierChangePenaltyCurrency,supplierChangePenaltyCurrency)
                                .set(OrderChangeProductSupplier::getSupplierServiceFee,DealPriceUtil.dealPrice(supplierServiceFee,CurrenyCarryEnum.getByCurrey(supplierServiceFeeCurrency)))
                                .set(OrderChangeProductSupplier::getSupplierServiceFeeCurrency,supplierServiceFeeCurrency)
                                .set(OrderChangeProductSupplier::getSupplierName,supplierChange.getSupplier())
                                .set(OrderChangeProductSupplier::getSupplierTotal,DealPriceUtil.dealPrice(supplierTotal,CurrenyCarryEnum.getByCurrey("USD")))
                                .set(OrderChangeProductSupplier::getUpdateUser,userId)
                                .set(OrderChangeProductSupplier::getUpdateTime,now)
                                .eq(OrderChangeProductSupplier::getChangeProductOrderNo,changeProductOrderNo)
                                .eq(OrderChangeProductSupplier::getPassengerId,passengerId)
                                .eq(supplierChange.getSupplierOrderNo() != null, OrderChangeProductSupplier::getChangeProductSupplierOrderNo, supplierChange.getSupplierOrderNo())
                        );
                    }
                    // Fetched after the update only to get changeId; one row is expected per
                    // passenger in this product order.
                    OrderChangeProduct orderChangeProduct = orderChangeProductMapper.selectOne(new LambdaQueryWrapper<OrderChangeProduct>()
                            .eq(OrderChangeProduct::getChangeProductOrderNo, changeProductOrderNo)
                            .eq(OrderChangeProduct::getPassengerId, passengerId));
                    String changeId = orderChangeProduct.getChangeId();
                    List<ChangeProductDetails> afterProductDetails = flightProductDetails.getAfterProductDetails();
                    for (ChangeProductDetails afterProductDetail : afterProductDetails) {
                        List<ChangeProductSegmentDetails> segmentInfoDetails = afterProductDetail.getSegmentInfoDetails();
                        Integer flightSequence = afterProductDetail.getFlightSequence();
                        for (ChangeProductSegmentDetails segmentInfoDetail : segmentInfoDetails) {
                            // Same key format as orderChangeSegmentIdMap, so the segment ids built
                            // from changeJourney decide which detail rows get updated.
                            String key = flightSequence + "-" + segmentInfoDetail.getDepAirportCode() + "-" + segmentInfoDetail.getArrAirportCode();
                            String segmentId = orderChangeSegmentIdMap.get(key);
                            orderChangeProductDetailsMapper.update(null,new LambdaUpdateWrapper<OrderChangeProductDetails>()
                                    .set(OrderChangeProductDetails::getAfterProductDetails,segmentInfoDetail.getJsonObject().toJSONString())
                                    .set(OrderChangeProductDetails::getUpdateTime,now)
                                    .set(OrderChangeProductDetails::getUpdateUser,userId)
                                    .eq(OrderChangeProductDetails::getNewSegmentId,segmentId)
                                    .eq(OrderChangeProductDetails::getChangeProductOrderNo, changeProductOrderNo)
                                    .eq(OrderChangeProductDetails::getChangeId, changeId));
                        }
                    }
                }
                // Order-level user total = the newly computed flight part + the stored baggage and
                // check-in parts from the snapshot read at the start. Both stored values must be
                // non-null.
                BigDecimal baggageUserTotal = orderChange.getBaggageUserTotal();
                BigDecimal checkinUserTotal = orderChange.getCheckinUserTotal();
                BigDecimal userTotal = userFlightTotal.add(baggageUserTotal).add(checkinUserTotal);
                // Supplier total = fresh type-1 supplier sum + stored supplier totals of types 2
                // and 3. Type-1 rows are skipped here because their new values are already in
                // supplierGeneralTotal; adding them again would count them twice.
                List<OrderChangeProductSupplier> orderChangeProductSuppliers = orderChangeProductSupplierMapper.selectList(new LambdaQueryWrapper<OrderChangeProductSupplier>().eq(OrderChangeProductSupplier::getChangeOrderNo, changeOrderNo));
                for (OrderChangeProductSupplier orderChangeProductSupplier : orderChangeProductSuppliers) {
                    if (orderChangeProductSupplier.getChangeProductType() == 2 || orderChangeProductSupplier.getChangeProductType() == 3){
                        supplierGeneralTotal = supplierGeneralTotal.add(orderChangeProductSupplier.getSupplierTotal());
                    }
                }
                BigDecimal userGeneralTotalRate = null;
                if (exchangeRatejsonObject.containsKey(orderCurrency + "-" + "USD")) {
                    userGeneralTotalRate = exchangeRatejsonObject.getBigDecimal(orderCurrency + "-" + "USD");
                }
                if (userGeneralTotalRate == null) {
                    if (orderCurrency.equals("USD")) {
                        userGeneralTotalRate = BigDecimal.ONE;
                    } else {
                        CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(orderCurrency, "USD");
                        userGeneralTotalRate = exchangeRate.getExChangeRate();
                    }
                    exchangeRatejsonObject.put(orderCurrency + "-" + "USD", userGeneralTotalRate);
                }
                // Converts the order-level user total to USD so the earning is computed in a
                // single currency.
                BigDecimal userGeneralTotalToUsd = userTotal.multiply(userGeneralTotalRate);
                // Read back from the cache filled before the product branches; there is no
                // fallback here.
                BigDecimal searchToPayRate = exchangeRatejsonObject.getBigDecimal(orderCurrency + "-" + userTotalPayCurrency);
                BigDecimal multiply = userTotal.multiply(searchToPayRate);
                // Expected earning in USD = user total in USD − suppliers − payment cost −
                // risk-control cost. Example: 220 − 150 − 5 − 2 = 63.
                BigDecimal expectedEarning = userGeneralTotalToUsd.subtract(supplierGeneralTotal).subtract(paymentCostToUsd).subtract(riskControlCostToUsd);
                // Also writes the rate cache back, so the next edit of this change order reuses
                // every rate fetched here. Rates fetched when changeDetails is empty are not
                // saved.
                orderChangeMapper.update(null,new LambdaUpdateWrapper<OrderChange>()
                        .set(OrderChange::getFlightUserTotal,DealPriceUtil.dealPrice(userFlightTotal,CurrenyCarryEnum.getByCurrey(orderCurrency)))
                        .set(OrderChange::getUserTotal,DealPriceUtil.dealPrice(userTotal,CurrenyCarryEnum.getByCurrey(orderCurrency)))
                        .set(OrderChange::getSupplierTotal,DealPriceUtil.dealPrice(supplierGeneralTotal,CurrenyCarryEnum.getByCurrey("USD")))
                        .set(OrderChange::getExpectedEarning,DealPriceUtil.dealPrice(expectedEarning,CurrenyCarryEnum.getByCurrey("USD")))
                        .set(OrderChange::getExchangeRate,exchangeRatejsonObject.toJSONString())
                        .set(OrderChange::getUserTotalPayPrice,DealPriceUtil.dealPrice(multiply,CurrenyCarryEnum.getByCurrey(userTotalPayCurrency)))
                        .eq(OrderChange::getChangeOrderNo, changeOrderNo));
            }
        }else if (2 == changeProductType) {
            // Baggage: only the price gap counts for user and supplier; penalty and service fee
            // are not read.
            if (!CollectionUtils.isEmpty(changeDetails)){
                Map<String, FeeFlightProductDetails> feeDetailsFlightMap = changeDetails.stream().collect(Collectors.toMap(FeeFlightProductDetails::getPassengerName, Function.identity()));
                BigDecimal userBaggageTotal = BigDecimal.ZERO;
                BigDecimal supplierGeneralTotal = BigDecimal.ZERO;
                for (Map.Entry<String, FeeFlightProductDetails> entry : feeDetailsFlightMap.entrySet()) {
                    String passengerName = entry.getKey();
                    OrderPassenger orderPassenger = passengerMap.get(passengerName);
                    String passengerId = orderPassenger.getPassengerId();
                    FeeFlightProductDetails flightProductDetails = entry.getValue();
                    UserAndSupplierChange userChange = flightProductDetails.getUserChange();
                    BigDecimal priceGap = userChange.getPriceGap();
                    String priceGapCurrency = userChange.getPriceGapCurrency();
                    BigDecimal priceGapRate = null;
                    if (exchangeRatejsonObject.containsKey(priceGapCurrency + "-" + orderCurrency)) {
                        priceGapRate = exchangeRatejsonObject.getBigDecimal(priceGapCurrency + "-" + orderCurrency);
                    }
                    if (priceGapRate == null) {
                        if (priceGapCurrency.equals(orderCurrency)) {
                            priceGapRate = BigDecimal.ONE;
                        } else {
                            CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(priceGapCurrency, orderCurrency);
                            priceGapRate = exchangeRate.getExChangeRate();
                        }
                        exchangeRatejsonObject.put(priceGapCurrency + "-" + orderCurrency, priceGapRate);
                    }
                    // Example: 40 EUR at 1.10 into USD gives 44.
                    BigDecimal userTotal = priceGap.multiply(priceGapRate);
                    orderChangeProductMapper.update(null,new LambdaUpdateWrapper<OrderChangeProduct>()
                            .set(OrderChangeProduct::getPriceGap,DealPriceUtil.dealPrice(priceGap,CurrenyCarryEnum.getByCurrey(priceGapCurrency)))
                            .set(OrderChangeProduct::getPriceGapCurrency, priceGapCurrency)
                            .set(OrderChangeProduct::getUserTotal, DealPriceUtil.dealPrice(userTotal,CurrenyCarryEnum.getByCurrey(orderCurrency)))
                            .set(OrderChangeProduct::getUpdateUser, userId)
                            .set(OrderChangeProduct::getUpdateTime, now)
                            .eq(OrderChangeProduct::getChangeProductOrderNo,changeProductOrderNo)
                            .eq(OrderChangeProduct::getPassengerId,passengerId));
                    userBaggageTotal = userBaggageTotal.add(userTotal);
                    List<UserAndSupplierChange> supplierChangeList = flightProductDetails.getSupplierChange();
                    for (UserAndSupplierChange supplierChange : supplierChangeList) {
                        BigDecimal supplierPriceGap = supplierChange.getPriceGap();
                        String supplierPriceGapCurrency = supplierChange.getPriceGapCurrency();
                        BigDecimal supplierPriceGapRate = null;
                        if (exchangeRatejsonObject.containsKey(supplierPriceGapCurrency+"-USD")){
                            supplierPriceGapRate = exchangeRatejsonObject.getBigDecimal(supplierPriceGapCurrency+"-USD");
                        }
                        if (supplierPriceGapRate==null){
                            if ("USD".equals(supplierPriceGapCurrency)){
                                supplierPriceGapRate = BigDecimal.ONE;
                            }else {
                                CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(supplierPriceGapCurrency, "USD");
                                supplierPriceGapRate = exchangeRate.getExChangeRate();
                            }
                            exchangeRatejsonObject.put(supplierPriceGapCurrency+"-USD",supplierPriceGapRate);
                        }
                        // Supplier baggage amount in USD, summed unrounded.
                        BigDecimal supplierTotal = supplierPriceGap.multiply(supplierPriceGapRate);
                        supplierGeneralTotal = supplierGeneralTotal.add(supplierTotal);
                        orderChangeProductSupplierMapper.update(null,new LambdaUpdateWrapper<OrderChangeProductSupplier>()
                                .set(OrderChangeProductSupplier::getSupplierPriceGap,DealPriceUtil.dealPrice(supplierPriceGap,CurrenyCarryEnum.getByCurrey(supplierPriceGapCurrency)))
                                .set(OrderChangeProductSupplier::getSupplierPriceGapCurrency,supplierPriceGapCurrency)
                                .set(OrderChangeProductSupplier::getSupplierName,supplierChange.getSupplier())
                                .set(OrderChangeProductSupplier::getSupplierTotal,DealPriceUtil.dealPrice(supplierTotal,CurrenyCarryEnum.getByCurrey("USD")))
                                .set(OrderChangeProductSupplier::getUpdateUser,userId)
                                .set(OrderChangeProductSupplier::getUpdateTime,now)
                                .eq(OrderChangeProductSupplier::getChangeProductOrderNo,changeProductOrderNo)
                                .eq(OrderChangeProductSupplier::getPassengerId,passengerId)
                        );
                    }
                    OrderChangeProduct orderChangeProduct = orderChangeProductMapper.selectOne(new LambdaQueryWrapper<OrderChangeProduct>()
                            .eq(OrderChangeProduct::getChangeProductOrderNo, changeProductOrderNo)
                            .eq(OrderChangeProduct::getPassengerId, passengerId));
                    String changeId = orderChangeProduct.getChangeId();
                    List<ChangeProductDetails> afterProductDetails = flightProductDetails.getAfterProductDetails();
                    for (ChangeProductDetails afterProductDetail : afterProductDetails) {
                        List<ChangeProductSegmentDetails> segmentInfoDetails = afterProductDetail.getSegmentInfoDetails();
                        Integer flightSequence = afterProductDetail.getFlightSequence();
                        // Every segment of this flight gets the first segment's JSON, so each
                        // flight needs at least one segment detail.
                        JSONObject jsonObject = segmentInfoDetails.get(0).getJsonObject();
                        for (ChangeProductSegmentDetails segmentInfoDetail : segmentInfoDetails) {
                            String key = flightSequence + "-" + segmentInfoDetail.getDepAirportCode() + "-" + segmentInfoDetail.getArrAirportCode();
                            String segmentId = orderChangeSegmentIdMap.get(key);
                            orderChangeProductDetailsMapper.update(null,new LambdaUpdateWrapper<OrderChangeProductDetails>()
                                    .set(OrderChangeProductDetails::getAfterProductDetails,jsonObject.toJSONString())
                                    .set(OrderChangeProductDetails::getUpdateTime,now)
                                    .set(OrderChangeProductDetails::getUpdateUser,userId)
                                    .eq(OrderChangeProductDetails::getNewSegmentId,segmentId)
                                    .eq(OrderChangeProductDetails::getChangeProductOrderNo, changeProductOrderNo)
                                    .eq(OrderChangeProductDetails::getChangeId, changeId));
                        }
                    }
                }
                // Order user total = new baggage part + the stored flight and check-in parts.
                BigDecimal flightUserTotal = orderChange.getFlightUserTotal();
                BigDecimal checkinUserTotal = orderChange.getCheckinUserTotal();
                BigDecimal userTotal = userBaggageTotal.add(flightUserTotal).add(checkinUserTotal);
                List<OrderChangeProductSupplier> orderChangeProductSuppliers = orderChangeProductSupplierMapper.selectList(new LambdaQueryWrapper<OrderChangeProductSupplier>().eq(OrderChangeProductSupplier::getChangeOrderNo, changeOrderNo));
                for (OrderChangeProductSupplier orderChangeProductSupplier : orderChangeProductSuppliers) {
                    // Stored type-2 rows are skipped because their fresh values are already summed
                    // above.
                    if (orderChangeProductSupplier.getChangeProductType() == 1 || orderChangeProductSupplier.getChangeProductType() == 3){
                        supplierGeneralTotal = supplierGeneralTotal.add(orderChangeProductSupplier.getSupplierTotal());
                    }
                }
                BigDecimal userGeneralTotalRate = null;
                if (exchangeRatejsonObject.containsKey(orderCurrency + "-" + "USD")) {
                    userGeneralTotalRate = exchangeRatejsonObject.getBigDecimal(orderCurrency + "-" + "USD");
                }
                if (userGeneralTotalRate == null) {
                    if (orderCurrency.equals("USD")) {
                        userGeneralTotalRate = BigDecimal.ONE;
                    } else {
                        CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(orderCurrency, "USD");
                        userGeneralTotalRate = exchangeRate.getExChangeRate();
                    }
                    exchangeRatejsonObject.put(orderCurrency + "-" + "USD", userGeneralTotalRate);
                }
                // Pay-currency rate from the cache; see the note where it is first stored.
                BigDecimal searchToPayRate = exchangeRatejsonObject.getBigDecimal(orderCurrency + "-" + userTotalPayCurrency);
                BigDecimal userGeneralTotalToUsd = userTotal.multiply(userGeneralTotalRate);
                BigDecimal multiply = userTotal.multiply(searchToPayRate);
                BigDecimal expectedEarning = userGeneralTotalToUsd.subtract(supplierGeneralTotal).subtract(paymentCostToUsd).subtract(riskControlCostToUsd);
                // Writes the baggage part, the recomputed totals and the rate cache.
                orderChangeMapper.update(null,new LambdaUpdateWrapper<OrderChange>()
                        .set(OrderChange::getBaggageUserTotal,DealPriceUtil.dealPrice(userBaggageTotal,CurrenyCarryEnum.getByCurrey(orderCurrency)))
                        .set(OrderChange::getUserTotal,DealPriceUtil.dealPrice(userTotal,CurrenyCarryEnum.getByCurrey(orderCurrency)))
                        .set(OrderChange::getSupplierTotal,DealPriceUtil.dealPrice(supplierGeneralTotal,CurrenyCarryEnum.getByCurrey("USD")))
                        .set(OrderChange::getExpectedEarning,DealPriceUtil.dealPrice(expectedEarning,CurrenyCarryEnum.getByCurrey("USD")))
                        .set(OrderChange::getExchangeRate,exchangeRatejsonObject.toJSONString())
                        .set(OrderChange::getUserTotalPayPrice,DealPriceUtil.dealPrice(multiply,CurrenyCarryEnum.getByCurrey(userTotalPayCurrency)))
                        .eq(OrderChange::getChangeOrderNo, changeOrderNo));
            }
        }else if (3 == changeProductType) {
            // Check-in: same rules as baggage, with price gap only.
            if (!CollectionUtils.isEmpty(changeDetails)){
                Map<String, FeeFlightProductDetails> feeDetailsFlightMap = changeDetails.stream().collect(Collectors.toMap(FeeFlightProductDetails::getPassengerName, Function.identity()));
                BigDecimal userCheckInTotal = BigDecimal.ZERO;
                BigDecimal supplierGeneralTotal = BigDecimal.ZERO;
                for (Map.Entry<String, FeeFlightProductDetails> entry : feeDetailsFlightMap.entrySet()) {
                    String passengerName = entry.getKey();
                    OrderPassenger orderPassenger = passengerMap.get(passengerName);
                    String passengerId = orderPassenger.getPassengerId();
                    FeeFlightProductDetails flightProductDetails = entry.getValue();
                    UserAndSupplierChange userChange = flightProductDetails.getUserChange();
                    BigDecimal priceGap = userChange.getPriceGap();
                    String priceGapCurrency = userChange.getPriceGapCurrency();
                    BigDecimal priceGapRate = null;
                    if (exchangeRatejsonObject.containsKey(priceGapCurrency + "-" + orderCurrency)) {
                        priceGapRate = exchangeRatejsonObject.getBigDecimal(priceGapCurrency + "-" + orderCurrency);
                    }
                    if (priceGapRate == null) {
                        if (priceGapCurrency.equals(orderCurrency)) {
                            priceGapRate = BigDecimal.ONE;
                        } else {
                            CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(priceGapCurrency, orderCurrency);
                            priceGapRate = exchangeRate.getExChangeRate();
                        }
                        exchangeRatejsonObject.put(priceGapCurrency + "-" + orderCurrency, priceGapRate);
                    }
                    // Check-in user total per passenger in order currency.
                    BigDecimal userTotal = priceGap.multiply(priceGapRate);
                    orderChangeProductMapper.update(null,new LambdaUpdateWrapper<OrderChangeProduct>()
                            .set(OrderChangeProduct::getPriceGap,DealPriceUtil.dealPrice(priceGap,CurrenyCarryEnum.getByCurrey(priceGapCurrency)))
                            .set(OrderChangeProduct::getPriceGapCurrency, priceGapCurrency)
                            .set(OrderChangeProduct::getUserTotal, DealPriceUtil.dealPrice(userTotal,CurrenyCarryEnum.getByCurrey(orderCurrency)))
                            .set(OrderChangeProduct::getUpdateUser, userId)
                            .set(OrderChangeProduct::getUpdateTime, now)
                            .eq(OrderChangeProduct::getChangeProductOrderNo,changeProductOrderNo)
                            .eq(OrderChangeProduct::getPassengerId,passengerId));
                    userCheckInTotal = userCheckInTotal.add(userTotal);
                    List<UserAndSupplierChange> supplierChangeList = flightProductDetails.getSupplierChange();
                    for (UserAndSupplierChange supplierChange : supplierChangeList) {
                        BigDecimal supplierPriceGap = supplierChange.getPriceGap();
                        String supplierPriceGapCurrency = supplierChange.getPriceGapCurrency();
                        BigDecimal supplierPriceGapRate = null;
                        if (exchangeRatejsonObject.containsKey(supplierPriceGapCurrency+"-USD")){
                            supplierPriceGapRate = exchangeRatejsonObject.getBigDecimal(supplierPriceGapCurrency+"-USD");
                        }
                        if (supplierPriceGapRate==null){
                            if ("USD".equals(supplierPriceGapCurrency)){
                                supplierPriceGapRate = BigDecimal.ONE;
                            }else {
                                CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(supplierPriceGapCurrency, "USD");
                                supplierPriceGapRate = exchangeRate.getExChangeRate();
                            }
                            exchangeRatejsonObject.put(supplierPriceGapCurrency+"-USD",supplierPriceGapRate);
                        }
                        BigDecimal supplierTotal = supplierPriceGap.multiply(supplierPriceGapRate);
                        supplierGeneralTotal = supplierGeneralTotal.add(supplierTotal);
                        orderChangeProductSupplierMapper.update(null,new LambdaUpdateWrapper<OrderChangeProductSupplier>()
                                .set(OrderChangeProductSupplier::getSupplierPriceGap,DealPriceUtil.dealPrice(supplierPriceGap,CurrenyCarryEnum.getByCurrey(supplierPriceGapCurrency)))
                                .set(OrderChangeProductSupplier::getSupplierPriceGapCurrency,supplierPriceGapCurrency)
                                .set(OrderChangeProductSupplier::getSupplierName,supplierChange.getSupplier())
                                .set(OrderChangeProductSupplier::getSupplierTotal,DealPriceUtil.dealPrice(supplierTotal,CurrenyCarryEnum.getByCurrey("USD")))
                                .set(OrderChangeProductSupplier::getUpdateUser,userId)
                                .set(OrderChangeProductSupplier::getUpdateTime,now)
                                .eq(OrderChangeProductSupplier::getChangeProductOrderNo,changeProductOrderNo)
                                .eq(OrderChangeProductSupplier::getPassengerId,passengerId)
                        );
                    }
                    OrderChangeProduct orderChangeProduct = orderChangeProductMapper.selectOne(new LambdaQueryWrapper<OrderChangeProduct>()
                            .eq(OrderChangeProduct::getChangeProductOrderNo, changeProductOrderNo)
                            .eq(OrderChangeProduct::getPassengerId, passengerId));
                    String changeId = orderChangeProduct.getChangeId();
                    List<ChangeProductDetails> afterProductDetails = flightProductDetails.getAfterProductDetails();
                    for (ChangeProductDetails afterProductDetail : afterProductDetails) {
                        List<ChangeProductSegmentDetails> segmentInfoDetails = afterProductDetail.getSegmentInfoDetails();
                        Integer flightSequence = afterProductDetail.getFlightSequence();
                        // As with baggage, the first segment's JSON is written to all segments of
                        // the flight.
                        JSONObject jsonObject = afterProductDetail.getSegmentInfoDetails().get(0).getJsonObject();
                        for (ChangeProductSegmentDetails segmentInfoDetail : segmentInfoDetails) {
                            String key = flightSequence + "-" + segmentInfoDetail.getDepAirportCode() + "-" + segmentInfoDetail.getArrAirportCode();
                            String segmentId = orderChangeSegmentIdMap.get(key);
                            orderChangeProductDetailsMapper.update(null,new LambdaUpdateWrapper<OrderChangeProductDetails>()
                                    .set(OrderChangeProductDetails::getAfterProductDetails,jsonObject.toJSONString())
                                    .set(OrderChangeProductDetails::getUpdateTime,now)
                                    .set(OrderChangeProductDetails::getUpdateUser,userId)
                                    .eq(OrderChangeProductDetails::getNewSegmentId,segmentId)
                                    .eq(OrderChangeProductDetails::getChangeProductOrderNo, changeProductOrderNo)
                                    .eq(OrderChangeProductDetails::getChangeId, changeId));
                        }
                    }
                }
                // Order user total = new check-in part + the stored flight and baggage parts.
                BigDecimal flightUserTotal = orderChange.getFlightUserTotal();
                BigDecimal baggageUserTotal = orderChange.getBaggageUserTotal();
                BigDecimal userTotal = userCheckInTotal.add(flightUserTotal).add(baggageUserTotal);
                List<OrderChangeProductSupplier> orderChangeProductSuppliers = orderChangeProductSupplierMapper.selectList(new LambdaQueryWrapper<OrderChangeProductSupplier>().eq(OrderChangeProductSupplier::getChangeOrderNo, changeOrderNo));
                for (OrderChangeProductSupplier orderChangeProductSupplier : orderChangeProductSuppliers) {
                    // Stored type-3 rows are skipped because their fresh values are already in the
                    // sum.
                    if (orderChangeProductSupplier.getChangeProductType() == 1 || orderChangeProductSupplier.getChangeProductType() == 2){
                        supplierGeneralTotal = supplierGeneralTotal.add(orderChangeProductSupplier.getSupplierTotal());
                    }
                }
                BigDecimal userGeneralTotalRate = null;
                if (exchangeRatejsonObject.containsKey(orderCurrency + "-" + "USD")) {
                    userGeneralTotalRate = exchangeRatejsonObject.getBigDecimal(orderCurrency + "-" + "USD");
                }
                if (userGeneralTotalRate == null) {
                    if (orderCurrency.equals("USD")) {
                        userGeneralTotalRate = BigDecimal.ONE;
                    } else {
                        CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(orderCurrency, "USD");
                        userGeneralTotalRate = exchangeRate.getExChangeRate();
                    }
                    exchangeRatejsonObject.put(orderCurrency + "-" + "USD", userGeneralTotalRate);
                }
                // Pay-currency rate from the cache filled before the product branches.
                BigDecimal searchToPayRate = exchangeRatejsonObject.getBigDecimal(orderCurrency + "-" + userTotalPayCurrency);
                BigDecimal userGeneralTotalToUsd = userTotal.multiply(userGeneralTotalRate);
                BigDecimal multiply = userTotal.multiply(searchToPayRate);
                BigDecimal expectedEarning = userGeneralTotalToUsd.subtract(supplierGeneralTotal).subtract(paymentCostToUsd).subtract(riskControlCostToUsd);
                // Writes the check-in part, the recomputed totals and the rate cache.
                orderChangeMapper.update(null,new LambdaUpdateWrapper<OrderChange>()
                        .set(OrderChange::getCheckinUserTotal,DealPriceUtil.dealPrice(userCheckInTotal,CurrenyCarryEnum.getByCurrey(orderCurrency)))
                        .set(OrderChange::getUserTotal,DealPriceUtil.dealPrice(userTotal,CurrenyCarryEnum.getByCurrey(orderCurrency)))
                        .set(OrderChange::getSupplierTotal,DealPriceUtil.dealPrice(supplierGeneralTotal,CurrenyCarryEnum.getByCurrey("USD")))
                        .set(OrderChange::getExpectedEarning,DealPriceUtil.dealPrice(expectedEarning,CurrenyCarryEnum.getByCurrey("USD")))
                        .set(OrderChange::getExchangeRate,exchangeRatejsonObject.toJSONString())
                        .set(OrderChange::getUserTotalPayPrice,DealPriceUtil.dealPrice(multiply,CurrenyCarryEnum.getByCurrey(userTotalPayCurrency)))
                        .eq(OrderChange::getChangeOrderNo, changeOrderNo));
            }
        }
        // One history row per edit, holding the full request as the new value. It is written for
        // every product type, in the same transaction as the updates.
        OrderChangeHistory orderChangeHistory = new OrderChangeHistory();
        orderChangeHistory.setChangeOrderNo(changeOrderNo);
        orderChangeHistory.setChangeProductOrderNo(changeProductOrderNo);
        orderChangeHistory.setNewValue(JSON.toJSONString(changeEditReq));
        orderChangeHistory.setCreateTime(now);
        orderChangeHistory.setUpdateTime(now);
        orderChangeHistory.setCreateUser(userId);
        orderChangeHistory.setUpdateUser(userId);
        orderChangeHistoryMapper.insert(orderChangeHistory);
        // Always 0; failures surface as exceptions, not return codes.
        return 0;
    }

	/**
	 * This is a soft delete: the row is kept with isLogicDelete set to 1. The return value is the
	 * affected row count, which is 0 when no change order has that number.
	 */
	@Override
	public Integer logicDelete(String changeNo) {
		log.info("logicDelete类,changeNo:{}", changeNo);
		//修改订单状态为已逻辑删除
		int update = orderChangeMapper.update(null, new LambdaUpdateWrapper<OrderChange>()
				.set(OrderChange::getIsLogicDelete, 1)
				.set(OrderChange::getUpdateTime, LocalDateTime.now())
				.set(OrderChange::getUpdateUser, SecurityUtils.getUserId())
				.eq(OrderChange::getChangeOrderNo, changeNo));

		return update;
	}

	/**
	 * Any exception is logged and turned into an error response rather than rethrown. This
	 * includes a null old or new value in the request, because toJSONString is called on each.
	 */
	@Override
	public ResponseData changeHistoryLog(ChangHistoryReq changHistoryReq) {
		log.info("changeHistoryLog类,changHistoryReq:{}",JSON.toJSONString(changHistoryReq));
		try {
			OrderChangeHistory orderChangeHistory = new OrderChangeHistory();
			orderChangeHistory.setChangeOrderNo(changHistoryReq.getChangeNo());
			orderChangeHistory.setOldValue(changHistoryReq.getOldValue().toJSONString());
			orderChangeHistory.setNewValue(changHistoryReq.getNewValue().toJSONString());
			LocalDateTime now = LocalDateTime.now();
			orderChangeHistory.setCreateTime(now);
			orderChangeHistory.setUpdateTime(now);
			String userId = SecurityUtils.getUserId();
			orderChangeHistory.setCreateUser(userId);
			orderChangeHistory.setUpdateUser(userId);
			orderChangeHistoryMapper.insert(orderChangeHistory);
		}catch (Exception e){
			log.error("changeHistoryLog类,error:",e);
			return ResponseData.error();
		}
		return ResponseData.success();
	}

	@Override
	public List<ChangHistoryResp> getHistoryLog(String changeNo) {
		log.info("getHistoryLog类,changeNo:{}",changeNo);
		List<OrderChangeHistory> orderChangeHistories = orderChangeHistoryMapper.selectList(new LambdaQueryWrapper<OrderChangeHistory>().eq(OrderChangeHistory::getChangeOrderNo, changeNo));
		List<ChangHistoryResp> changHistoryResps = new ArrayList<>();
		ChangHistoryResp changHistoryResp;
		for (OrderChangeHistory orderChangeHistory: orderChangeHistories){
			changHistoryResp = new ChangHistoryResp();
			changHistoryResp.setChangeNo(orderChangeHistory.getChangeOrderNo());
			// A null old value leaves oldValue unset on the response instead of producing an empty
			// object.
			if(orderChangeHistory.getOldValue()!=null){
				JSONObject oldValueJson;
				try{
					oldValueJson = JSON.parseObject(orderChangeHistory.getOldValue(), JSONObject.class);
					changHistoryResp.setOldValue(oldValueJson);
				}catch (Exception e){
					// Text that fails to parse as JSON is kept as is, wrapped under the key
					// "OldValue". The new-value fallback uses "newValue", so readers must expect
					// both spellings.
					oldValueJson= new JSONObject();
					oldValueJson.put("OldValue", orderChangeHistory.getOldValue());
					changHistoryResp.setOldValue(oldValueJson);
				}
			}
			JSONObject newValueJson;
			try{
				newValueJson = JSON.parseObject(orderChangeHistory.getNewValue(), JSONObject.class);
				changHistoryResp.setNewValue(newValueJson);
			}catch (Exception e){
				newValueJson= new JSONObject();
				newValueJson.put("newValue", orderChangeHistory.getNewValue());
				changHistoryResp.setNewValue(newValueJson);
			}
			changHistoryResp.setCreateTime(orderChangeHistory.getCreateTime());
			changHistoryResp.setCreateUser(orderChangeHistory.getCreateUser());
			changHistoryResps.add(changHistoryResp);
		}
		return changHistoryResps;
	}


	/**
	 * Converts the price gap, and for product type 1 also the change penalty and service fee, into
	 * one target currency and totals them. Type 1 uses the order's own currency, type 2 always
	 * uses USD, and any other type returns null. Type and productType must be non-null, since they
	 * are unboxed when compared with the int literals.
	 */
	@Override
	public ChangeCalculatePriceResp calculateChangePrice(ChangeCalculatePriceReq changeCalculatePriceReq) {
		log.info("calculateChangePrice类,changeCalculatePriceReq:{}",JSON.toJSONString(changeCalculatePriceReq));
		String orderNo = changeCalculatePriceReq.getOrderNo();
		String changeNo = changeCalculatePriceReq.getChangeNo();
		//价差
		BigDecimal priceGap = changeCalculatePriceReq.getPriceGap();
		//价差币种
		String priceGapCurrency = changeCalculatePriceReq.getPriceGapCurrency();
		//变更罚金
		BigDecimal changePenalty = changeCalculatePriceReq.getChangePenalty();
		//变更罚金币种
		String changePenaltyCurrency = changeCalculatePriceReq.getChangePenaltyCurrency();
		//服务费
		BigDecimal serviceFee = changeCalculatePriceReq.getServiceFee();
		//服务费商币种
		String serviceFeeCurrency = changeCalculatePriceReq.getServiceFeeCurrency();
		Integer type = changeCalculatePriceReq.getType();
		Integer productType = changeCalculatePriceReq.getProductType();
		ChangeCalculatePriceResp changeCalculatePriceResp = new ChangeCalculatePriceResp();
		changeCalculatePriceResp.setOrderNo(orderNo);
		changeCalculatePriceResp.setChangeNo(changeNo);
		changeCalculatePriceResp.setType(type);
		changeCalculatePriceResp.setProductType(productType);
		//币种汇率
		JSONObject rateJson = new JSONObject();
		// When changeNo is given, the change order must exist. Without changeNo, or with a blank
		// stored exchangeRate, rateJson stays empty and every rate comes from the same-currency
		// check or the client.
		if(StringUtils.isNotBlank(changeNo)){
			OrderChange orderChange = orderChangeMapper.selectOne(new LambdaUpdateWrapper<OrderChange>().eq(OrderChange::getChangeOrderNo, changeNo));
			String exchangeRate = orderChange.getExchangeRate();
			if(StringUtils.isNotBlank(exchangeRate)){
				rateJson = JSONObject.parseObject(exchangeRate);
			}
		}
		//用户端计算
		if(1==type){
			OrderGeneral orderGeneral = orderGeneralMapper.selectOne(new LambdaQueryWrapper<OrderGeneral>().eq(OrderGeneral::getOrderNo, orderNo));
			String orderCurrency = orderGeneral.getOrderCurrency();
			BigDecimal priceGapRate;
			// Rates are resolved in a fixed order: the "FROM-TO" key in the change order's stored
			// exchangeRate JSON, then 1 when both currencies match, and only then a live call to
			// the exchange rate client. A stored rate therefore wins over a fresh quote, even for
			// the same currency.
			if(rateJson.containsKey(priceGapCurrency + "-" + orderCurrency)){
				priceGapRate = rateJson.getBigDecimal(priceGapCurrency + "-" + orderCurrency);
			}else{
				if(priceGapCurrency.equals(orderCurrency)){
					priceGapRate = BigDecimal.ONE;
				}else {
					CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(priceGapCurrency, orderCurrency);
					priceGapRate = exchangeRate.getExChangeRate();
				}
			}
			// Only product type 1 adds the penalty and fee. Any other product type charges the
			// converted price gap alone, so the penalty and fee fields and their currencies are
			// then never read.
			if(1==productType){
				BigDecimal changePenaltyRate;
				if(rateJson.containsKey(changePenaltyCurrency + "-" + orderCurrency)){
					changePenaltyRate = rateJson.getBigDecimal(changePenaltyCurrency + "-" + orderCurrency);
				}else{
					if(changePenaltyCurrency.equals(orderCurrency)){
						changePenaltyRate = BigDecimal.ONE;
					}else {
						CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(changePenaltyCurrency, orderCurrency);
						changePenaltyRate = exchangeRate.getExChangeRate();
					}
				}
				BigDecimal serviceFeeRate;
				if(rateJson.containsKey(serviceFeeCurrency + "-" + orderCurrency)){
					serviceFeeRate = rateJson.getBigDecimal(serviceFeeCurrency + "-" + orderCurrency);
				}else{
					if(serviceFeeCurrency.equals(orderCurrency)){
						serviceFeeRate = BigDecimal.ONE;
					}else {
						CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(serviceFeeCurrency, orderCurrency);
						serviceFeeRate = exchangeRate.getExChangeRate();
					}
				}
				// Example: a gap of 100 at rate 0.5, a penalty of 20 at rate 1 and a fee of 10 at
				// rate 2 give 50 + 20 + 20 = 90 before DealPriceUtil applies the target currency's
				// carry rule.
				BigDecimal userTotal = priceGap.multiply(priceGapRate).add(changePenalty.multiply(changePenaltyRate)).add(serviceFee.multiply(serviceFeeRate));
				changeCalculatePriceResp.setAmount(DealPriceUtil.dealPrice(userTotal, CurrenyCarryEnum.getByCurrey(orderCurrency)));
				changeCalculatePriceResp.setAmountCurrency(orderCurrency);
			}else{
				BigDecimal userTotal = priceGap.multiply(priceGapRate);
				changeCalculatePriceResp.setAmount(DealPriceUtil.dealPrice(userTotal, CurrenyCarryEnum.getByCurrey(orderCurrency)));
				changeCalculatePriceResp.setAmountCurrency(orderCurrency);
			}
			return changeCalculatePriceResp;
		}else if (2 == type){
			// Supplier-side amounts are always priced in USD, whatever the order currency is.
			String supplierCurrency = "USD";
			BigDecimal priceGapRate;
			if(rateJson.containsKey(priceGapCurrency + "-" + supplierCurrency)){
				priceGapRate = rateJson.getBigDecimal(priceGapCurrency + "-" + supplierCurrency);
			}else{
				if(priceGapCurrency.equals(supplierCurrency)){
					priceGapRate = BigDecimal.ONE;
				}else {
					CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(priceGapCurrency, supplierCurrency);
					priceGapRate = exchangeRate.getExChangeRate();
				}
			}
			if(1==productType){
				BigDecimal changePenaltyRate;
				if(rateJson.containsKey(changePenaltyCurrency + "-" + supplierCurrency)){
					changePenaltyRate = rateJson.getBigDecimal(changePenaltyCurrency + "-" + supplierCurrency);
				}else{
					if(changePenaltyCurrency.equals(supplierCurrency)){
						changePenaltyRate = BigDecimal.ONE;
					}else {
						CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(changePenaltyCurrency, supplierCurrency);
						changePenaltyRate = exchangeRate.getExChangeRate();
					}
				}
				BigDecimal serviceFeeRate;
				if(rateJson.containsKey(serviceFeeCurrency + "-" + supplierCurrency)){
					serviceFeeRate = rateJson.getBigDecimal(serviceFeeCurrency + "-" + supplierCurrency);
				}else{
					if(serviceFeeCurrency.equals(supplierCurrency)){
						serviceFeeRate = BigDecimal.ONE;
					}else {
						CurrencyExchangeRate exchangeRate = exchangeRateClient.getExchangeRate(serviceFeeCurrency, supplierCurrency);
						serviceFeeRate = exchangeRate.getExChangeRate();
					}
				}
				BigDecimal userTotal = priceGap.multiply(priceGapRate).add(changePenalty.multiply(changePenaltyRate)).add(serviceFee.multiply(serviceFeeRate));
				changeCalculatePriceResp.setAmount(DealPriceUtil.dealPrice(userTotal, CurrenyCarryEnum.getByCurrey(supplierCurrency)));
				changeCalculatePriceResp.setAmountCurrency(supplierCurrency);
			}else{
				BigDecimal userTotal = priceGap.multiply(priceGapRate);
				changeCalculatePriceResp.setAmount(DealPriceUtil.dealPrice(userTotal, CurrenyCarryEnum.getByCurrey(supplierCurrency)));
				changeCalculatePriceResp.setAmountCurrency(supplierCurrency);
			}
			return changeCalculatePriceResp;
		}
		return null;
	}

	private static char generateRandomUpperCaseLetter() {
		Random random = new Random();
		int randomNumber = random.nextInt(26); // 0-25的随机数
		return (char) (65 + randomNumber); // 通过ASCII码转换为大写字母
	}

	/**
	 * The format is "ADP", an 8-digit yyyyMMdd date, one letter from A to Z and a number from 0 to
	 * 9999. The number is not zero-padded, so the length of the result varies.
	 */
	private static String generateAdPaymentOrderNo(){
		return "ADP" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + generateRandomUpperCaseLetter() + new Random().nextInt(10000);
	}

    /**
     * Builds one report row per change product of each matching change order. Each order is
     * handled on a pool created for this call.
     */
    public List<ChangeReportSearchRS> changeReport(ChangeOrderSearch changeOrderSearch) {
        log.info("changeReport changeOrderSearch : {}", JSON.toJSONString(changeOrderSearch));
        List<ChangeReportSearchRS> changeReportSearchRSList = new ArrayList<>();
        Integer changeTypeInteger = null;
        String changeType = changeOrderSearch.getChangeType();
        if (StringUtils.isNotBlank(changeType)) {
            // Any non-blank value other than "Voluntary" filters on type 1.
            changeTypeInteger = "Voluntary".equals(changeType) ? 0 : 1;
        }
        List<OrderChange> orderChangeList = orderChangeService.lambdaQuery()
                .eq(Objects.nonNull(changeTypeInteger), OrderChange::getChangeType, changeTypeInteger)
                .eq(StringUtils.isNotBlank(changeOrderSearch.getChangeOrderNo()), OrderChange::getChangeOrderNo, changeOrderSearch.getChangeOrderNo())
                .in(CollectionUtils.isNotEmpty(changeOrderSearch.getMeta()), OrderChange::getMeta, changeOrderSearch.getMeta())
                .in(CollectionUtils.isNotEmpty(changeOrderSearch.getOrderStatus()), OrderChange::getOrderStatus, changeOrderSearch.getOrderStatus())
                .in(CollectionUtils.isNotEmpty(changeOrderSearch.getFlightSupplier()), OrderChange::getSupplierName, changeOrderSearch.getFlightSupplier())

                .gt(StringUtils.isNotBlank(changeOrderSearch.getCreatStartTime()), OrderChange::getCreateTime, changeOrderSearch.getCreatStartTime())
                .le(StringUtils.isNotBlank(changeOrderSearch.getCreatEndTime()), OrderChange::getCreateTime, changeOrderSearch.getCreatEndTime())

                .eq(OrderChange::getIsLogicDelete, 0)
                .orderByDesc(OrderChange::getCreateTime)
                .list();

        log.info("changeReport orderChangeList:{}", JSON.toJSONString(orderChangeList));
        if (CollectionUtils.isEmpty(orderChangeList)) {
            return changeReportSearchRSList;
        }

        List<Future<List<ChangeReportSearchRS>>> futures = new ArrayList<>();
        // The queue capacity equals the number of change orders, which is never zero because an
        // empty result returns above, so every task fits in the queue. For example, with 8 cores
        // and 20 orders, 8 threads start and 12 tasks wait. The pool never grows past its core
        // size and CallerRunsPolicy is never reached.
        ThreadPoolExecutor executor = createThreadPool(orderChangeList.size());
        // divide into tasks
        for (OrderChange orderChange : orderChangeList) {
            Future<List<ChangeReportSearchRS>> future = executor.submit(new processChangeOrderTask(orderChange));
            futures.add(future);
        }

        // Futures are read in submission order, so rows keep the newest-first order of the query
        // no matter which thread finishes first.
        for (Future<List<ChangeReportSearchRS>> future : futures) {
            try {
                List<ChangeReportSearchRS> result = future.get();
                changeReportSearchRSList.addAll(result);
            } catch (InterruptedException | ExecutionException e) {
                log.error("changeReport thread pool handling exceptions", e);
            }
        }

        // A new pool is built per call, so it is shut down here to let its threads end.
        executor.shutdown();

        return changeReportSearchRSList;
    }

    /**
     * Core size is the processor count and maximum is twice that, with an idle keep-alive of 60
     * seconds.
     */
    private ThreadPoolExecutor createThreadPool(Integer queueSize) {
        int corePoolSize = Runtime.getRuntime().availableProcessors();
        int maximumPoolSize = corePoolSize * 2;
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(queueSize);
        return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 60, TimeUnit.SECONDS, workQueue, new ThreadPoolExecutor.CallerRunsPolicy());
    }

    /**
     * Wraps processChangeOrder so any exception becomes an empty result.
     */
    private class processChangeOrderTask implements Callable<List<ChangeReportSearchRS>> {
        private final OrderChange orderChange;

        public processChangeOrderTask(OrderChange orderChange) {
            this.orderChange = orderChange;
        }

        @Override
        public List<ChangeReportSearchRS> call() {
            try {
                return processChangeOrder(orderChange);
            } catch (Exception e) {
                // One failing change order yields an empty list, so the report leaves out its rows
                // instead of failing as a whole.
                log.error("processChangeOrderTask, orderNo :{}, ", orderChange.getOrderNo(), e);
                return Lists.newArrayList();
            }
        }
    }

    /**
     * Turns one change order into report rows, one per change product, joining supplier rows by
     * changeId and passengers by passengerId.
     */
    private List<ChangeReportSearchRS> processChangeOrder(OrderChange orderChange) {
        log.info("processChangeOrder, changeOrderNo :{}", orderChange.getChangeOrderNo());
        List<ChangeReportSearchRS> changeReportSearchRSList = new ArrayList<>();
        String changeOrderNo = orderChange.getChangeOrderNo();
        String orderNo = orderChange.getOrderNo();
        List<OrderChangeProduct> orderChangeProductList = orderChangeProductMapper.selectList(new LambdaQueryWrapper<OrderChangeProduct>()
                .eq(OrderChangeProduct::getChangeOrderNo, changeOrderNo));
        List<OrderChangeProductSupplier> productSupplierList = orderChangeProductSupplierMapper.selectList(new LambdaQueryWrapper<OrderChangeProductSupplier>()
                .eq(OrderChangeProductSupplier::getChangeOrderNo, changeOrderNo));
        // When several supplier rows share a changeId, the first one returned is kept.
        Map<String, OrderChangeProductSupplier> productSupplierMap = productSupplierList.stream().collect(Collectors.toMap(OrderChangeProductSupplier::getChangeId, Function.identity(), (existing, replacement) -> existing));
        List<OrderPassenger> orderPassengerList = orderPassengerMapper.selectList(new LambdaQueryWrapper<OrderPassenger>()
                .eq(OrderPassenger::getOrderNo, orderNo));
        // A repeated passengerId throws the same way and also drops the whole change order.
        Map<String, OrderPassenger> orderPassengerMap = orderPassengerList.stream().collect(Collectors.toMap(OrderPassenger::getPassengerId, Function.identity()));

        BigDecimal paymentCost = orderChange.getPaymentCost();
        String paymentCostCurrency = orderChange.getPaymentCostCurrency();
        BigDecimal userTotalPayPrice = orderChange.getUserTotalPayPrice();
        String userTotalPayCurrency = orderChange.getUserTotalPayCurrency();
        String userTotalCurrency = orderChange.getUserTotalCurrency();

        String exchangeRate = orderChange.getExchangeRate();
        BigDecimal userGeneralTotalRate = null;
        BigDecimal paymentCostRate = null;
        BigDecimal searchToPayRate = null;
        if (StringUtils.isNotBlank(exchangeRate)) {
            JSONObject exchangeRateJsonObject = JSON.parseObject(exchangeRate);
            // Rate keys are currency pairs joined by "-", such as "EUR-USD". A missing key leaves
            // that rate null.
            userGeneralTotalRate = exchangeRateJsonObject.getBigDecimal(userTotalCurrency + "-USD");
            paymentCostRate = exchangeRateJsonObject.getBigDecimal(paymentCostCurrency + "-USD");
            searchToPayRate = exchangeRateJsonObject.getBigDecimal(userTotalCurrency + "-" + userTotalPayCurrency);
        }
        for (OrderChangeProduct orderChangeProduct : orderChangeProductList) {
            ChangeReportSearchRS changeReportSearchRS = new ChangeReportSearchRS();
            changeReportSearchRS.setCreatedTime(orderChangeProduct.getCreateTime().format(dtf));
            changeReportSearchRS.setChangeOrderNo(changeOrderNo);
            changeReportSearchRS.setChangeProductOrderNo(orderChangeProduct.getChangeProductOrderNo());
            // Without a matching supplier row, the supplier order number stays null.
            if (productSupplierMap.containsKey(orderChangeProduct.getChangeId())) {
                OrderChangeProductSupplier orderChangeProductSupplier = productSupplierMap.get(orderChangeProduct.getChangeId());
                changeReportSearchRS.setChangeProductSupplierOrderNo(orderChangeProductSupplier.getChangeProductSupplierOrderNo());
            }
            Integer changeProductType = orderChangeProduct.getChangeProductType();
            String changeProductTypeStr = null;
            // Codes other than 1, 2 and 3 leave the product name null.
            if (1 == changeProductType) {
                changeProductTypeStr = "Flight";
            } else if (2 == changeProductType) {
                changeProductTypeStr = "Baggage";
            } else if (3 == changeProductType) {
                changeProductTypeStr = "CheckInAndSeat";
            }
            changeReportSearchRS.setChangeProduct(changeProductTypeStr);
            // The name is written as last name, then "/", then first name, and stays null if the
            // passenger is not found.
            if (orderPassengerMap.containsKey(orderChangeProduct.getPassengerId())) {
                OrderPassenger orderPassenger = orderPassengerMap.get(orderChangeProduct.getPassengerId());
                changeReportSearchRS.setPassengerName(orderPassenger.getLastName() + "/" + orderPassenger.getFirstName());
            }

            BigDecimal userTotal = orderChangeProduct.getUserTotal();
            // User's amount for this product in the payment currency
            BigDecimal productPaymentAmount = userTotal.multiply(searchToPayRate);
            changeReportSearchRS.setUserAmount(DealPriceUtil.dealPrice(productPaymentAmount, CurrenyCarryEnum.getByCurrey(userTotalPayCurrency)));
            changeReportSearchRS.setUserAmountCurrency(userTotalPayCurrency);

            if (productSupplierMap.containsKey(orderChangeProduct.getChangeId())) {
                OrderChangeProductSupplier orderChangeProductSupplier = productSupplierMap.get(orderChangeProduct.getChangeId());
                changeReportSearchRS.setSupplierTotal(DealPriceUtil.dealPrice(orderChangeProductSupplier.getSupplierTotal(), CurrenyCarryEnum.getByCurrey(orderChangeProductSupplier.getSupplierTotalCurrency())));
                changeReportSearchRS.setSupplierTotalCurrency(orderChangeProductSupplier.getSupplierTotalCurrency());
            }
            if (paymentCost != null && searchToPayRate != null) {
                // Cost allocated to the commodity dimension
                BigDecimal divide = productPaymentAmount.divide(userTotalPayPrice, 5, BigDecimal.ROUND_HALF_UP);
                BigDecimal paymentCostFee = divide.multiply(paymentCost);
                changeReportSearchRS.setPaymentCost(DealPriceUtil.dealPrice(paymentCostFee, CurrenyCarryEnum.getByCurrey(paymentCostCurrency)));
                changeReportSearchRS.setPaymentCostCurrency(paymentCostCurrency);

                // conversion payment costs
                BigDecimal paymentCostToUsd = paymentCostFee.multiply(paymentCostRate);
                // Convert the user amount to USD
                BigDecimal userAmountToUsd = userTotal.multiply(userGeneralTotalRate);
                // Expected earning is the user amount in USD, minus the supplier total, minus this
                // product's share of the payment cost in USD. For example, 100 − 80 − 2 gives 18.
                BigDecimal expectedEarning = userAmountToUsd.subtract(changeReportSearchRS.getSupplierTotal()).subtract(paymentCostToUsd);
                changeReportSearchRS.setExpectedEarning(DealPriceUtil.dealPrice(expectedEarning, CurrenyCarryEnum.getByCurrey("USD")));
            }

            changeReportSearchRSList.add(changeReportSearchRS);
        }
        return changeReportSearchRSList;
    }
}
