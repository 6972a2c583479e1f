package com.pribedor.airytrip.service.impl.change;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.gloryfares.framework.core.runtime.ProductContextHolder;
import com.gloryfares.framework.core.util.UUIDGenerator;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.change.req.SubmitChangeReq;
import com.pribedor.airytrip.change.resp.ChangeDetailsJourney;
import com.pribedor.airytrip.change.resp.ChangeProductDetails;
import com.pribedor.airytrip.change.resp.ChangeProductSegmentDetails;
import com.pribedor.airytrip.change.resp.FeeAncillaryProductDetails;
import com.pribedor.airytrip.change.resp.FeeDetails;
import com.pribedor.airytrip.change.resp.FeeFlightProductDetails;
import com.pribedor.airytrip.change.resp.UserAndSupplierChange;
import com.pribedor.airytrip.dao.OrderRemarkMapper;
import com.pribedor.airytrip.dao.change.OrderChangeFlightMapper;
import com.pribedor.airytrip.dao.change.OrderChangeMapper;
import com.pribedor.airytrip.dao.change.OrderChangeProductDetailsMapper;
import com.pribedor.airytrip.dao.change.OrderChangeProductMapper;
import com.pribedor.airytrip.dao.change.OrderChangeProductSupplierMapper;
import com.pribedor.airytrip.dao.change.OrderChangeSegmentMapper;
import com.pribedor.airytrip.dao.order.OrderBizAirMapper;
import com.pribedor.airytrip.dao.order.OrderGeneralMapper;
import com.pribedor.airytrip.dao.order.OrderPassengerMapper;
import com.pribedor.airytrip.data.change.OrderChange;
import com.pribedor.airytrip.data.change.OrderChangeFlight;
import com.pribedor.airytrip.data.change.OrderChangeProduct;
import com.pribedor.airytrip.data.change.OrderChangeProductDetails;
import com.pribedor.airytrip.data.change.OrderChangeProductSupplier;
import com.pribedor.airytrip.data.change.OrderChangeSegment;
import com.pribedor.airytrip.data.order.OrderBizAir;
import com.pribedor.airytrip.data.order.OrderGeneral;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.data.order.OrderRemark;
import com.pribedor.airytrip.enums.ChangeOrderStatusEnum;
import com.pribedor.airytrip.order.basic.FlightInfo;
import com.pribedor.airytrip.order.basic.SegmentDetail;
import com.pribedor.airytrip.order.resp.PassengerDetails;
import com.pribedor.airytrip.service.change.IChangeService;
import com.pribedor.airytrip.service.change.OrderChangeService;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Stores change requests for air orders. Each request becomes one change order with its new
 * flights and segments, per-passenger products, supplier quotes and per-segment product details.
 */
@Service
public class ChangeServiceImpl implements IChangeService {

    private static final Logger log = LoggerFactory.getLogger(ChangeServiceImpl.class);

    @Autowired
    private OrderPassengerMapper orderPassengerMapper;

    @Autowired
    private OrderChangeFlightMapper orderChangeFlightMapper;

    @Autowired
    private OrderChangeProductMapper orderChangeProductMapper;
    @Autowired
    private OrderBizAirMapper orderBizAirMapper;

    /**
     * All departure and arrival times in the request must match this pattern.
     */
    private final static DateTimeFormatter MinFmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Autowired
    private OrderChangeSegmentMapper orderChangeSegmentMapper;

    @Autowired
    private OrderChangeProductDetailsMapper orderChangeProductDetailsMapper;

    @Autowired
    private OrderChangeService orderChangeService;

    /**
     * check = false lets the service start while no provider is available; the calls fail only
     * when they are made.
     */
    @DubboReference(version = "1.0.0", check = false)
    private CcapService ccapService;

    @DubboReference(version = "1.0.0", check = false)
    private AirlineService airlineService;

    /**
     * Flight times are stored in this 12-digit form, to the minute.
     */
    private final static DateTimeFormatter DEP_ARR_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMddHHmm");

    @Autowired
    private OrderChangeProductSupplierMapper orderChangeProductSupplierMapper;

    @Autowired
    private ExchangeRateClient exchangeRateClient;

    @Autowired
    private OrderRemarkMapper orderRemarkMapper;

    @Autowired
    private OrderChangeMapper orderChangeMapper;

    @Autowired
    private OrderGeneralMapper orderGeneralMapper;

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
                orderChangeFlight.setArrTime(arrTime);
                LocalDateTime arrDateTime = LocalDateTime.parse(arrTime, MinFmt);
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

}
