/*
 * Turns order-level rows into display objects for the ancillary views and converts amounts to USD.
 * Journey data comes from order_flight rows, each expanded into its order_segment rows sorted by
 * id. Passenger data comes from order_passenger plus the single order_contact row. USD conversion
 * prefers the rate snapshot stored as JSON on the order's OrderBizAir row and falls back to a live
 * rate from the remote CurrencyConverter. The two static formatters are shared by every method,
 * including the static localDateTimeFormatter that the service package code calls.
 */
package com.pribedor.airytrip.service.impl.ancillary;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.pribedor.airytrip.dao.order.OrderBizAirMapper;
import com.pribedor.airytrip.dao.order.OrderContactMapper;
import com.pribedor.airytrip.dao.order.OrderFlightMapper;
import com.pribedor.airytrip.dao.order.OrderPassengerMapper;
import com.pribedor.airytrip.dao.order.OrderSegmentMapper;
import com.pribedor.airytrip.data.order.OrderBizAir;
import com.pribedor.airytrip.data.order.OrderContact;
import com.pribedor.airytrip.data.order.OrderFlight;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.data.order.OrderSegment;
import com.pribedor.airytrip.order.basic.ContactInfo;
import com.pribedor.airytrip.vo.ancillary.JourneyInfo;
import com.pribedor.airytrip.vo.ancillary.PassengerDetailsInfo;
import com.pribedor.airytrip.vo.ancillary.PassengerInfo;
import com.pribedor.airytrip.vo.ancillary.journeyInfo.JourneyDetailInfo;
import com.pribedor.infra.rate.CurrencyExchangeRate;
import com.pribedor.infra.service.api.CurrencyConverter;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.ObjectUtils;

/**
 * Spring component whose only state is its injected mappers, the Dubbo converter and its immutable
 * formatters.
 */
@Component
public class AncillaryUtilMarshaller {
    private final Logger logger = LoggerFactory.getLogger(AncillaryUtilMarshaller.class);

    @Autowired
    private OrderFlightMapper orderFlightMapper;

    @Autowired
    private OrderSegmentMapper orderSegmentMapper;

    @Autowired
    private OrderPassengerMapper orderPassengerMapper;

    @Autowired
    private OrderContactMapper orderContactMapper;

    /**
     * Mapper for OrderBizAir rows; convertUSDPrice reads it to get the order's stored
     * exchange-rate JSON.
     */
    @Autowired
    private OrderBizAirMapper iOrderBizAirService;

    /**
     * Remote Dubbo service for live exchange rates. check=false lets this bean start even when no
     * provider is reachable, so a missing provider shows up only when a rate is requested.
     */
    @DubboReference(version = "1.0.0", check = false)
    private CurrencyConverter converter;

    /**
     * DateTimeFormatter instances are immutable, so one shared constant serves every call;
     * birthdays print as yyyy-MM-dd.
     */
    private static final DateTimeFormatter BIRTHDAY_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /**
     * Seconds precision on a 24-hour clock; used for segment times and, through
     * localDateTimeFormatter, for order timestamps.
     */
    private static final DateTimeFormatter DEP_ARR_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * 根据订单号查询订单的航段信息和航程信息, 格式化数据
     */
    public List<JourneyDetailInfo> journeyInfoMarshaller(String orderNo) {
        // 根据 orderNo 去 查 order_flight 表, 根据trip_type (往返\单程信息进而判断), 根据 flight_id去查 order_segment表
        List<OrderFlight> orderFlightList = orderFlightMapper.selectList(new LambdaQueryWrapper<OrderFlight>()
                .eq(OrderFlight::getOrderNo, orderNo));
        // Collects the segments of all flights in the order the flights come back from the query,
        // which is not sorted.
        List<JourneyInfo> journeyInfoAllList = new ArrayList<>();
        orderFlightList.stream().forEach(orderFlight -> {
            // One segment query per flight, keyed by the flight's id.
            List<OrderSegment> orderSegmentList = orderSegmentMapper.selectList(new LambdaQueryWrapper<OrderSegment>()
                    .eq(OrderSegment::getFlightId, orderFlight.getFlightId()));
            // 按 id 排序, 保证航段顺序
            orderSegmentList.sort(Comparator.comparing(OrderSegment::getId));
            List<JourneyInfo> journeyInfoList = orderSegmentList.stream().map(orderSegment -> {
                JourneyInfo journeyInfo = new JourneyInfo();
                // Trip label: a one way flight is always Outbound, and a round trip uses the
                // flight sequence, 1 for Outbound and 2 for Return; any other trip type or
                // sequence leaves the label null.
                if (StringUtils.equals("one way", orderFlight.getTripType())) {
                    journeyInfo.setTripType("Outbound flight");
                } else if (StringUtils.equals("round trip", orderFlight.getTripType())) {
                    if (1 == orderFlight.getFlightSequence()) {
                        journeyInfo.setTripType("Outbound flight");
                    } else if (2 == orderFlight.getFlightSequence()) {
                        journeyInfo.setTripType("Return flight");
                    }
                }
                // The order_flight id goes into flightNo, while the segment's own flight number is
                // kept separately in flightNumber.
                journeyInfo.setFlightNo(orderFlight.getFlightId());
                journeyInfo.setSegmentNo(orderSegment.getSegmentId());
                journeyInfo.setCabin(orderSegment.getCabin());
                journeyInfo.setCabinClass(orderSegment.getCabinClass());
                // The route is the two airport codes joined by a hyphen, such as AAA-BBB; the
                // terminal form below reads AAA(T1) - BBB(T2).
                journeyInfo.setDep2arrAirport(orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode());
                // depAirport(depTerminal) - arrAirport(arrTerminal)
                journeyInfo.setDep2arrAirportTerminal(orderSegment.getDepAirportCode() + "(" + orderSegment.getDepTerminal() + ") - "
                        + orderSegment.getArrAirportCode() + "(" + orderSegment.getArrTerminal() + ")");
                journeyInfo.setFlightNumber(orderSegment.getFlightNo());
                journeyInfo.setOperatingFlightNo(orderSegment.getOperatingFlightNo());
                // Departure and arrival times are formatted only when present, and a null time
                // stays null.
                journeyInfo.setDepTime(null != orderSegment.getDepDateTime() ? orderSegment.getDepDateTime().format(DEP_ARR_FORMATTER) : null);
                journeyInfo.setArrTime(null != orderSegment.getArrDateTime() ? orderSegment.getArrDateTime().format(DEP_ARR_FORMATTER) : null);
                return journeyInfo;
            }).collect(Collectors.toList());
            journeyInfoAllList.addAll(journeyInfoList);
        });
        // journeyInfoList 转换为 JourneyDetailInfo的列表
        List<JourneyDetailInfo> journeyDetailInfoList = journeyInfoAllList.stream().map(journeyInfo -> {
            JourneyDetailInfo ancillaryJourneyInfo = new JourneyDetailInfo();
            ancillaryJourneyInfo.setJourneyType(journeyInfo.getTripType());  // 设置行程类型
            ancillaryJourneyInfo.setFlightNo(journeyInfo.getFlightNo());  // 设置航班No
            ancillaryJourneyInfo.setSegmentNo(journeyInfo.getSegmentNo());  // 设置航段No
            ancillaryJourneyInfo.setCabin(journeyInfo.getCabin());  // 设置舱等
            ancillaryJourneyInfo.setCabinClass(journeyInfo.getCabinClass());  // 设置舱位
            ancillaryJourneyInfo.setDep2arrAirport(journeyInfo.getDep2arrAirport());  // 设置区间
            ancillaryJourneyInfo.setDep2arrAirportTerminal(journeyInfo.getDep2arrAirportTerminal());  // 设置区间(带机场航站楼)
            ancillaryJourneyInfo.setFlightNumber(journeyInfo.getFlightNumber());  // 设置航班号
            ancillaryJourneyInfo.setOperatingFlightNo(journeyInfo.getOperatingFlightNo());  // 设置实际承运航班

            ancillaryJourneyInfo.setDepTime(journeyInfo.getDepTime());  // 起飞时间
            ancillaryJourneyInfo.setArrTime(journeyInfo.getArrTime());  // 到达时间
            return ancillaryJourneyInfo;
        }).collect(Collectors.toList());
        return journeyDetailInfoList;
    }

    /**
     * marshaller 乘客信息
     */
    public PassengerInfo passengerInfoMarshaller(String orderNo) {
        PassengerInfo passengerInfo = new PassengerInfo();
        // 根据 orderNo 查乘客的基本信息
        List<OrderPassenger> passengerList = orderPassengerMapper.selectList(new LambdaQueryWrapper<OrderPassenger>()
                .eq(OrderPassenger::getOrderNo, orderNo));

        // Each passenger becomes one detail row in query order; an order with no passengers yields
        // an empty list, not null.
        List<PassengerDetailsInfo> passengerDetailsInfoList = passengerList.stream().map(passenger -> {
            PassengerDetailsInfo passengerDetailsInfo = new PassengerDetailsInfo();
            // 名字, 性别, 生日, 国籍,证件类型, 证件号,有限期
            passengerDetailsInfo.setPassengerName(passenger.getLastName() + "/" + passenger.getFirstName());
            passengerDetailsInfo.setType(passenger.getPassengerType());
            passengerDetailsInfo.setGender(passenger.getPassengerGender());
            // A missing birthday stays null instead of being formatted.
            passengerDetailsInfo.setDateOfBirth(passenger.getBirthday() == null ? null : passenger.getBirthday().format(BIRTHDAY_FORMATTER));
            passengerDetailsInfo.setNationality(passenger.getCountryCode());
            passengerDetailsInfo.setCertificateType(passenger.getCardType());
            passengerDetailsInfo.setCertificateNumber(passenger.getCardNo());
            // The card expiry is copied exactly as stored, without the date formatting used for
            // birthdays.
            passengerDetailsInfo.setExpiryDate(passenger.getCardExpired());
            return passengerDetailsInfo;
        }).collect(Collectors.toList());
        passengerInfo.setPassengerDetailList(passengerDetailsInfoList);

        // The order needs exactly one order_contact row. MyBatis-Plus selectOne throws when
        // several rows match, and when none match orderContact is null and the getters below throw
        // NullPointerException.
        ContactInfo contactInfo = new ContactInfo();
        // 根据 orderNo 查联系人信息
        OrderContact orderContact = orderContactMapper.selectOne(new LambdaQueryWrapper<OrderContact>()
                .eq(OrderContact::getOrderNo, orderNo));
        // contactId, name, email, mobile, areaCode
        contactInfo.setContactId(orderContact.getContactId());
        contactInfo.setName(orderContact.getName());
        contactInfo.setEmail(orderContact.getEmail());
        contactInfo.setMobile(orderContact.getMobile());
        contactInfo.setAreaCode(orderContact.getAreaCode());
        passengerInfo.setContactInfo(contactInfo);
        return passengerInfo;
    }


    /**
     * Exchange the Price to USD
     */
    public BigDecimal convertUSDPrice(BigDecimal fromPrice, String fromCurrency, String orderNo) {
        // The result is fromPrice times a fromCurrency-to-USD rate, left unrounded for callers to
        // round. A null price returns null, and a USD price is returned unchanged without touching
        // the database.
        logger.info("orderNo: {}, fromPrice: {}, fromCurrency: {}", orderNo, fromPrice, fromCurrency);
        if (fromPrice == null) {
            logger.info("orderNo: {}, fromPrice: {}, fromCurrency: {}, fromPrice is null", orderNo, fromPrice, fromCurrency);
            return null;
        }
        if (StringUtils.equals(fromCurrency, "USD")) {
            logger.info("orderNo: {}, fromPrice: {}, fromCurrency: {}, fromCurrency is USD", orderNo, fromPrice, fromCurrency);
            return fromPrice;
        }

        // Requires an OrderBizAir row for the order that holds the rate snapshot as a JSON string.
        OrderBizAir orderBizAir = iOrderBizAirService.selectOne(new LambdaQueryWrapper<OrderBizAir>()
                .eq(OrderBizAir::getOrderNo, orderNo));
        String orderExchangeRate = orderBizAir.getOrderExchangeRate();
        JSONObject exchangeRate = JSON.parseObject(orderExchangeRate);
        logger.info("orderNo: {}, currency exchange rate:{}", orderNo, exchangeRate.toJSONString());

        // Rates are looked up under keys such as EUR-USD, each an object whose exChangeRate field
        // holds the rate.
        String fromToUSD = fromCurrency + "-USD";
        BigDecimal rate1 = null;
        // ObjectUtils.isEmpty treats both a missing key and an empty object as absent, which sends
        // the lookup to the live converter.
        if (!ObjectUtils.isEmpty(exchangeRate.getJSONObject(fromToUSD))) {
            rate1 = exchangeRate.getJSONObject(fromToUSD)
                    .getBigDecimal("exChangeRate");
        } else {
            // 订单中没有对应汇率时, 实时查询汇率
            CurrencyExchangeRate currencyExchangeRate = (CurrencyExchangeRate) converter.getExchangeRate(fromCurrency, "USD").getBusinessObject();
            // The live response's business object is cast to CurrencyExchangeRate, and its rate is
            // used as it comes.
            rate1 = currencyExchangeRate.getExChangeRate();
        }
        // BigDecimal.multiply adds the scales of both operands: 100 at a rate of 1.08 gives
        // 108.00, and a rate with more digits gives a longer scale that the caller's rounding
        // trims.
        return fromPrice.multiply(rate1);
    }

    /**
     * Null-safe wrapper over DEP_ARR_FORMATTER that returns null for a null argument; it is static
     * so the service package code can call it without the bean.
     */
    public static String localDateTimeFormatter(LocalDateTime localdateTime) {
        return Optional.ofNullable(localdateTime).map(time -> time.format(DEP_ARR_FORMATTER)).orElse(null);
    }
}
