package com.pribedor.airytrip.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.gloryfares.framework.core.log.CommonLogger;
import com.gloryfares.framework.core.log.CommonLoggerFactory;
import com.pribedor.airytrip.dao.OrderRemarkMapper;
import com.pribedor.airytrip.dao.PaymentBillMapper;
import com.pribedor.airytrip.dao.PaymentFailedDataMapper;
import com.pribedor.airytrip.dao.ancillary.baggage.BaggageOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.baggage.BaggageOrderMapper;
import com.pribedor.airytrip.dao.ancillary.bundle.AncillaryBundleOrderMapper;
import com.pribedor.airytrip.dao.ancillary.checkInSeat.CheckInSeatOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.checkInSeat.CheckInSeatOrderMapper;
import com.pribedor.airytrip.dao.ancillary.extra.ExtraOrderMapper;
import com.pribedor.airytrip.dao.ancillary.insurance.InsuranceOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.insurance.InsuranceOrderMapper;
import com.pribedor.airytrip.dao.ancillary.service.ServiceOrderItemMapper;
import com.pribedor.airytrip.dao.order.OrderAdMapper;
import com.pribedor.airytrip.dao.order.OrderBizAirMapper;
import com.pribedor.airytrip.dao.order.OrderBizAirSupplierMapper;
import com.pribedor.airytrip.dao.order.OrderContactMapper;
import com.pribedor.airytrip.dao.order.OrderEmailHistoryMapper;
import com.pribedor.airytrip.dao.order.OrderFlightMapper;
import com.pribedor.airytrip.dao.order.OrderFlightTransferMapper;
import com.pribedor.airytrip.dao.order.OrderGeneralMapper;
import com.pribedor.airytrip.dao.order.OrderPassengerMapper;
import com.pribedor.airytrip.dao.order.OrderSegmentMapper;
import com.pribedor.airytrip.dao.order.OrderTicketMapper;
import com.pribedor.airytrip.dao.order.OrderTicketPriceMapper;
import com.pribedor.airytrip.dao.order.OrderTicketPriceSupplierMapper;
import com.pribedor.airytrip.data.order.OrderAirAggregator;
import com.pribedor.airytrip.order.req.ReservationSearchInfo;
import com.pribedor.airytrip.service.IOrderAirAggregatorService;
import com.pribedor.airytrip.service.IOrderHistoryLogService;
import com.pribedor.airytrip.service.IOrderRecordService;
import com.pribedor.airytrip.service.IPaymentDetailInfoService;
import com.pribedor.airytrip.service.OrderService;
import com.pribedor.airytrip.service.PaymentBillService;
import com.pribedor.airytrip.service.PaymentServiceFeeService;
import com.pribedor.airytrip.service.impl.mq.producer.CloseOrderRecreateVoucherProducer;
import com.pribedor.airytrip.service.marketing.VoucherBizOrderRecordService;
import com.pribedor.airytrip.service.marketing.VoucherRecordService;
import com.pribedor.airytrip.service.refund.IOrderRefundProductService;
import com.pribedor.airytrip.service.refund.IOrderRefundService;
import com.pribedor.flight.reservation.model.enums.OrderStatusEnum;
import com.pribedor.flight.reservation.service.PackageBookingService;

import java.time.format.DateTimeFormatter;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.rocketmq.spring.core.RocketMQTemplate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Back-office order service; the method here serves paged reservation searches over the aggregated
 * air-order view.
 */
@Service
public class OrderServiceImpl implements OrderService {

    private static final Logger log = LoggerFactory.getLogger(OrderServiceImpl.class);

    protected final CommonLogger logger = CommonLoggerFactory.getLogger(this.getClass());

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
    private OrderTicketPriceMapper orderTicketPriceMapper;

    @Autowired
    private CheckInSeatOrderMapper checkInSeatOrderMapper;

    @Autowired
    private CheckInSeatOrderItemMapper checkInSeatOrderItemMapper;

    @Autowired
    private InsuranceOrderMapper insuranceOrderMapper;

    @Autowired
    private InsuranceOrderItemMapper insuranceOrderItemMapper;

    @Autowired
    private PaymentServiceFeeService paymentServiceFeeService;

    @Autowired
    private PaymentBillService paymentBillService;

    @Autowired
    private OrderBizAirSupplierMapper orderBizAirSupplierMapper;

    @Autowired
    private IOrderAirAggregatorService iOrderAirAggregatorService;

    @Autowired
    private ServiceOrderItemMapper serviceOrderItemMapper;

    @Autowired
    private AncillaryBundleOrderMapper ancillaryBundleOrderMapper;

    @Autowired
    private ExtraOrderMapper extraOrderMapper;

    @Autowired
    private IOrderRecordService orderRecordService;

    @Autowired
    private OrderAdMapper orderAdMapper;

    @Autowired
    private IOrderRefundService orderRefundService;

    @Autowired
    private IOrderRefundProductService orderRefundProductService;

    @Autowired
    private VoucherRecordService voucherRecordService;

    @Autowired
    private VoucherBizOrderRecordService voucherBizOrderRecordService;

    @Resource
    private IPaymentDetailInfoService iPaymentDetailInfoService;

    @DubboReference(version = "1.0.0", check = false)
    private PackageBookingService packageBookingService;

    @Autowired
    private PaymentBillMapper paymentBillMapper;

    private static final DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter MinFmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    @Autowired
    private RocketMQTemplate rocketMQTemplate;

    @Autowired
    private IOrderHistoryLogService orderHistoryLogService;

    @Autowired
    private OrderRemarkMapper orderRemarkMapper;

    @Autowired
    private OrderEmailHistoryMapper orderEmailHistoryMapper;

    @Autowired
    private RedisTemplate<String, String> redisTemplate;

    @Autowired
    private PaymentFailedDataMapper paymentFailedDataMapper;

    @Value(value = "${b2b_cid_key}")
    private String b2bCidKey;

    @Autowired
    private OrderTicketPriceSupplierMapper orderTicketPriceSupplierMapper;

    @Autowired
    private CloseOrderRecreateVoucherProducer closeOrderRecreateVoucherProducer;


    /**
     * Builds one dynamic query in which each filter is added only when its input is non-blank or
     * non-empty, so an empty request returns every order except B2B ones, newest first. Start
     * bounds are exclusive (gt) and end bounds inclusive (le) for both creation and departure
     * time, and the values are passed through as given strings.
     */
    @Override
    public Page<OrderAirAggregator> reservationList(ReservationSearchInfo reservationInfo) {

        // also match the lowercase spelling of the Gordian supplier
        if (!CollectionUtils.isEmpty(reservationInfo.getAncillarySupplier())) {
            // Exact, case-sensitive check: only "Gordian" triggers the extra lowercase entry, and
            // other spellings are left as sent.
            String gordian = "Gordian";
            if (reservationInfo.getAncillarySupplier().contains(gordian)) {
                // This changes the caller's list in place, so the request must carry a mutable
                // collection or add throws UnsupportedOperationException. A second "gordian" entry
                // is harmless because suppliers are OR-ed below.
                reservationInfo.getAncillarySupplier().add("gordian");
            }
        }
        // The B2B customer IDs are read fresh on every search. A missing key gives no members, and
        // the notIn below is skipped when the set is null or empty, so no customers are then
        // excluded.
        Set<String> b2bCids = redisTemplate.opsForSet().members("zac_V_B2B_CIDS");
        // Logs the whole ID set on every call, so the log line grows with the set.
        log.info("b2bCids :{}", JSON.toJSONString(b2bCids));

        // The passenger name is upper-cased before the LIKE on the JSON array text, so only stored
        // upper-case names match. Selected products are AND-ed, which means an order must contain
        // every chosen product, while ancillary suppliers are OR-ed, so any one supplier matches.
        // Marketing and operating airline filters are prefix matches on flight numbers: "CA"
        // matches "CA1234" in any segment. Paid status keeps two inclusive status-code ranges,
        // PAYMENT_SUCCESS through ISSUED and CLOSED through CLOSED_PAX, and relies on those codes
        // being ordered so the ranges cover the intended statuses. Sorting by pay price applies
        // only when the flag is non-null; FALSE sorts ascending and TRUE descending. Currency is
        // sorted before price, so prices are only compared within one currency, and creation time
        // descending always follows as the final ordering.
        Page<OrderAirAggregator> page =iOrderAirAggregatorService.page(new Page<>(reservationInfo.getPageNum(), reservationInfo.getPageSize()),
                Wrappers.<OrderAirAggregator>lambdaQuery()
                        .gt(StringUtils.isNotBlank(reservationInfo.getStartCreatedTime()), OrderAirAggregator::getCCreateTime, reservationInfo.getStartCreatedTime())
                        .le(StringUtils.isNotBlank(reservationInfo.getEndCreatedTime()), OrderAirAggregator::getCCreateTime, reservationInfo.getEndCreatedTime())
                        .like(StringUtils.isNotBlank(reservationInfo.getUserOrder()), OrderAirAggregator::getOrderNo, reservationInfo.getUserOrder())
                        .apply(StringUtils.isNotBlank(reservationInfo.getProductOrder()), "json_contains(product_order_no,json_array({0}))", reservationInfo.getProductOrder())
                        .apply(StringUtils.isNotBlank(reservationInfo.getSupplierOrder()), "json_contains(supplier_order_no,json_array({0}))", reservationInfo.getSupplierOrder())
                        .apply(StringUtils.isNotBlank(reservationInfo.getPnr()), "json_contains(pnr,json_array({0}))", reservationInfo.getPnr())
                        .apply(StringUtils.isNotBlank(reservationInfo.getTicketNo()), "json_contains(ticket_no,json_array({0}))", reservationInfo.getTicketNo())
                        .apply(StringUtils.isNotBlank(reservationInfo.getPassengerName()),
                                " passenger_name -> '$[*]' like concat('%',{0},'%')",
                                Optional.ofNullable(reservationInfo.getPassengerName()).map(String::toUpperCase).orElse(""))
                        .in(com.baomidou.mybatisplus.core.toolkit.CollectionUtils.isNotEmpty(reservationInfo.getPaymentMethod()), OrderAirAggregator::getPaymentMethod, reservationInfo.getPaymentMethod())
                        .in(com.baomidou.mybatisplus.core.toolkit.CollectionUtils.isNotEmpty(reservationInfo.getCid()), OrderAirAggregator::getCid, reservationInfo.getCid())
                        .in(com.baomidou.mybatisplus.core.toolkit.CollectionUtils.isNotEmpty(reservationInfo.getSupplier()), OrderAirAggregator::getSupplier, reservationInfo.getSupplier())
                        .eq(StringUtils.isNotBlank(reservationInfo.getSubSupplier()), OrderAirAggregator::getSubSupplier, reservationInfo.getSubSupplier())
                        .gt(StringUtils.isNotBlank(reservationInfo.getDepStartTime()), OrderAirAggregator::getDepTime, reservationInfo.getDepStartTime())
                        .le(StringUtils.isNotBlank(reservationInfo.getDepEndTime()), OrderAirAggregator::getDepTime, reservationInfo.getDepEndTime())
                        .in(com.baomidou.mybatisplus.core.toolkit.CollectionUtils.isNotEmpty(reservationInfo.getDevice()), OrderAirAggregator::getDevice, reservationInfo.getDevice())
                        .and(com.baomidou.mybatisplus.core.toolkit.CollectionUtils.isNotEmpty(reservationInfo.getProduct()), wrapper -> reservationInfo.getProduct()
                                .forEach(product -> wrapper.and(innerWrapper -> innerWrapper.apply("json_contains(product,json_object('product',{0}))", product))))
                        .and(com.baomidou.mybatisplus.core.toolkit.CollectionUtils.isNotEmpty(reservationInfo.getAncillarySupplier()), wrapper -> reservationInfo.getAncillarySupplier()
                                .forEach(supplier -> wrapper.or().apply("json_contains(product,json_object('supplier',{0}))", supplier)))
                        .apply(StringUtils.isNotBlank(reservationInfo.getDeptCode()), "json_contains(journey,json_object('fromCityCode',{0}))", reservationInfo.getDeptCode())
                        .apply(StringUtils.isNotBlank(reservationInfo.getArrCode()), "json_contains(journey,json_object('toCityCode',{0}))", reservationInfo.getArrCode())
                        .apply(StringUtils.isNotBlank(reservationInfo.getMarketAir()), "JSON_SEARCH(segment_info, 'one', CONCAT({0}, '%'), NULL, '$[*].flightNo') IS NOT NULL", reservationInfo.getMarketAir())
                        .apply(StringUtils.isNotBlank(reservationInfo.getOperationAir()), "JSON_SEARCH(segment_info, 'one', CONCAT({0}, '%'), NULL, '$[*].operatingFlightNo') IS NOT NULL", reservationInfo.getOperationAir())
                        .in(com.baomidou.mybatisplus.core.toolkit.CollectionUtils.isNotEmpty(reservationInfo.getOrderStatus()), OrderAirAggregator::getOrderStatus, reservationInfo.getOrderStatus())
                        .eq(StringUtils.isNotBlank(reservationInfo.getEmail()), OrderAirAggregator::getEmail, reservationInfo.getEmail())
                        .like(StringUtils.isNotBlank(reservationInfo.getMobile()), OrderAirAggregator::getMobile, reservationInfo.getMobile())
                        .in(com.baomidou.mybatisplus.core.toolkit.CollectionUtils.isNotEmpty(reservationInfo.getPaymentGateway()), OrderAirAggregator::getPaymentGateway, reservationInfo.getPaymentGateway())
                        .eq(StringUtils.isNotBlank(reservationInfo.getOfferType()), OrderAirAggregator::getOfferType, reservationInfo.getOfferType())
                        .eq(StringUtils.isNotBlank(reservationInfo.getGroupCode()), OrderAirAggregator::getGroupCode, reservationInfo.getGroupCode())
                        .and(reservationInfo.isPaidStatus(),
                                wrapper -> wrapper
                                        .between(OrderAirAggregator::getOrderStatus, OrderStatusEnum.PAYMENT_SUCCESS.getGeneralOrderCode(), OrderStatusEnum.ISSUED.getGeneralOrderCode())
                                        .or()
                                        .between(OrderAirAggregator::getOrderStatus, OrderStatusEnum.CLOSED.getGeneralOrderCode(), OrderStatusEnum.CLOSED_PAX.getGeneralOrderCode()))
                        .in(com.baomidou.mybatisplus.core.toolkit.CollectionUtils.isNotEmpty(reservationInfo.getBundleType()), OrderAirAggregator::getBundleType, reservationInfo.getBundleType())
                        .eq(reservationInfo.isVoucherLabel(), OrderAirAggregator::getUseVoucher, 1)
                        .isNotNull(reservationInfo.isAutoMarkupLabel(), OrderAirAggregator::getMarkupAutoPrice)
                        .isNotNull(reservationInfo.isMarkupPriceChangeLabel(), OrderAirAggregator::getMarkupPriceChange)
                        // 过滤掉 b2b 客户 ID
                        .notIn(com.baomidou.mybatisplus.core.toolkit.CollectionUtils.isNotEmpty(b2bCids), OrderAirAggregator::getCid, b2bCids)
                        .orderBy(reservationInfo.getPayPriceDesc() != null, Boolean.FALSE.equals(reservationInfo.getPayPriceDesc()), OrderAirAggregator::getPayCurrency, OrderAirAggregator::getPayPrice)
                        .orderByDesc(OrderAirAggregator::getCCreateTime)
        );

        // The page carries the total count and records for the requested page number and size as
        // supplied, with no bounds check here.
        return page;
    }


}
