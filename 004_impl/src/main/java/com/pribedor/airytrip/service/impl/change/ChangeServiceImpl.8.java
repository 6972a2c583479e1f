package com.pribedor.airytrip.service.impl.change;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.gloryfares.framework.core.runtime.ProductContextHolder;
import com.pribedor.airytrip.change.req.ChangeEditReq;
import com.pribedor.airytrip.change.resp.ChangeProductDetails;
import com.pribedor.airytrip.change.resp.ChangeProductSegmentDetails;
import com.pribedor.airytrip.change.resp.FeeFlightProductDetails;
import com.pribedor.airytrip.change.resp.UserAndSupplierChange;
import com.pribedor.airytrip.dao.change.OrderChangeFlightMapper;
import com.pribedor.airytrip.dao.change.OrderChangeHistoryMapper;
import com.pribedor.airytrip.dao.change.OrderChangeMapper;
import com.pribedor.airytrip.dao.change.OrderChangeProductDetailsMapper;
import com.pribedor.airytrip.dao.change.OrderChangeProductMapper;
import com.pribedor.airytrip.dao.change.OrderChangeProductSupplierMapper;
import com.pribedor.airytrip.dao.change.OrderChangeSegmentMapper;
import com.pribedor.airytrip.dao.order.OrderGeneralMapper;
import com.pribedor.airytrip.dao.order.OrderPassengerMapper;
import com.pribedor.airytrip.data.change.OrderChange;
import com.pribedor.airytrip.data.change.OrderChangeFlight;
import com.pribedor.airytrip.data.change.OrderChangeHistory;
import com.pribedor.airytrip.data.change.OrderChangeProduct;
import com.pribedor.airytrip.data.change.OrderChangeProductDetails;
import com.pribedor.airytrip.data.change.OrderChangeProductSupplier;
import com.pribedor.airytrip.data.change.OrderChangeSegment;
import com.pribedor.airytrip.data.order.OrderGeneral;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.order.basic.FlightInfo;
import com.pribedor.airytrip.order.basic.SegmentDetail;
import com.pribedor.airytrip.service.change.IChangeService;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;
import com.pribedor.airytrip.util.DealPriceUtil;
import com.pribedor.infra.InfraResult;
import com.pribedor.infra.client.ccap.Ccap;
import com.pribedor.infra.client.exchangerate.ExchangeRateClient;
import com.pribedor.infra.rate.CurrencyExchangeRate;
import com.pribedor.infra.req.CountryCityAirportCodeReq;
import com.pribedor.infra.req.InfraAirlineReq;
import com.pribedor.infra.resp.CountryCityAirportCodeInfo;
import com.pribedor.infra.resp.InfraAirlineRes;
import com.pribedor.infra.service.api.AirlineService;
import com.pribedor.infra.service.api.CcapService;
import com.pribedor.quotation.model.context.enums.CurrenyCarryEnum;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ChangeServiceImpl implements IChangeService {
    private static final Logger log = LoggerFactory.getLogger(ChangeServiceImpl.class);
    @Autowired
    private OrderPassengerMapper orderPassengerMapper;
    @Autowired
    private OrderChangeMapper orderChangeMapper;
    @Autowired
    private OrderChangeFlightMapper orderChangeFlightMapper;
    @Autowired
    private OrderChangeProductMapper orderChangeProductMapper;
    /**
     * Format of the times in the request, seconds included; every depTime/arrTime in changeJourney
     * must match it or parsing throws and the edit rolls back.
     */
    private static final DateTimeFormatter MinFmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    @Autowired
    private OrderChangeSegmentMapper orderChangeSegmentMapper;
    @Autowired
    private OrderChangeProductSupplierMapper orderChangeProductSupplierMapper;
    @Autowired
    private OrderChangeProductDetailsMapper orderChangeProductDetailsMapper;
    /**
     * check = false lets the service start while no provider is up; the first call then fails
     * instead.
     */
    @DubboReference(version = "1.0.0", check = false)
    private CcapService ccapService;
    @DubboReference(version = "1.0.0", check = false)
    private AirlineService airlineService;
    /**
     * Stored format for flight times, minute precision, so seconds from the request are dropped:
     * 14:30:45 is stored as ...1430.
     */
    private static final DateTimeFormatter DEP_ARR_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
    @Autowired
    private ExchangeRateClient exchangeRateClient;
    @Autowired
    private OrderGeneralMapper orderGeneralMapper;
    @Autowired
    private OrderChangeHistoryMapper orderChangeHistoryMapper;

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
                        // Updates by product order and passenger; the supplier row must already
                        // exist.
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
}
