/*
 * Serves the order administration screens of a flight booking system. It provides a filtered,
 * paged reservation search, per-order product counts, and a manual close that rewrites status at
 * the general, product and supplier levels and then publishes messages. getuserOrder builds the
 * customer-facing overview from many tables, covering costs, payments, vouchers, journey,
 * passengers, products and records. getFlightOrder builds product-order and supplier-order views
 * through private setter helpers, each of which catches and logs its own errors, so one failing
 * section leaves only that section unset. updateTicketList forwards manually entered ticket
 * numbers to a remote booking service, and shared helpers parse policy, penalty, baggage and
 * exchange-rate JSON.
 */
package com.pribedor.airytrip.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.conditions.query.LambdaQueryChainWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gloryfares.framework.core.log.CommonLogger;
import com.gloryfares.framework.core.log.CommonLoggerFactory;
import com.gloryfares.framework.core.log.LogUtil;
import com.gloryfares.framework.mq.GeneralMessage;
import com.google.common.base.Functions;
import com.google.common.collect.Lists;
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
import com.pribedor.airytrip.data.basic.OrderHistoryLog;
import com.pribedor.airytrip.data.order.OrderAd;
import com.pribedor.airytrip.data.order.OrderAirAggregator;
import com.pribedor.airytrip.data.order.OrderBizAir;
import com.pribedor.airytrip.data.order.OrderBizAirSupplier;
import com.pribedor.airytrip.data.order.OrderContact;
import com.pribedor.airytrip.data.order.OrderEmailHistory;
import com.pribedor.airytrip.data.order.OrderFlight;
import com.pribedor.airytrip.data.order.OrderFlightTransfer;
import com.pribedor.airytrip.data.order.OrderGeneral;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.data.order.OrderRecord;
import com.pribedor.airytrip.data.order.OrderRemark;
import com.pribedor.airytrip.data.order.OrderSegment;
import com.pribedor.airytrip.data.order.OrderTicket;
import com.pribedor.airytrip.data.order.OrderTicketPrice;
import com.pribedor.airytrip.data.order.OrderTicketPriceSupplier;
import com.pribedor.airytrip.data.payment.PaymentFailedData;
import com.pribedor.airytrip.data.refund.OrderRefund;
import com.pribedor.airytrip.data.refund.OrderRefundProduct;
import com.pribedor.airytrip.entity.ancillary.baggage.BaggageOrder;
import com.pribedor.airytrip.entity.ancillary.baggage.BaggageOrderItem;
import com.pribedor.airytrip.entity.ancillary.bundle.AncillaryBundleOrder;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.CheckinSeatOrder;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.CheckinSeatOrderItem;
import com.pribedor.airytrip.entity.ancillary.extra.ExtraOrder;
import com.pribedor.airytrip.entity.ancillary.insurance.InsuranceOrder;
import com.pribedor.airytrip.entity.ancillary.insurance.InsuranceOrderItem;
import com.pribedor.airytrip.entity.ancillary.service.ServiceOrderItem;
import com.pribedor.airytrip.entity.payment.PaymentBill;
import com.pribedor.airytrip.entity.payment.PaymentDetailInfo;
import com.pribedor.airytrip.entity.payment.PaymentServiceFee;
import com.pribedor.airytrip.entity.voucher.Voucher;
import com.pribedor.airytrip.entity.voucher.VoucherBizOrder;
import com.pribedor.airytrip.enums.RefundOrderStatusEnum;
import com.pribedor.airytrip.mapper.OrderConvertMapper;
import com.pribedor.airytrip.order.PenaltiesCustomizeOrder;
import com.pribedor.airytrip.order.Penaltys;
import com.pribedor.airytrip.order.basic.BaggageCheckThrough;
import com.pribedor.airytrip.order.basic.ContactInfo;
import com.pribedor.airytrip.order.basic.CostInfo;
import com.pribedor.airytrip.order.basic.FlightInfo;
import com.pribedor.airytrip.order.basic.JourneyInfo;
import com.pribedor.airytrip.order.basic.PassengerInfo;
import com.pribedor.airytrip.order.basic.Penalty;
import com.pribedor.airytrip.order.basic.PenaltyWithSegment;
import com.pribedor.airytrip.order.basic.Product;
import com.pribedor.airytrip.order.basic.ProductInfo;
import com.pribedor.airytrip.order.basic.ProfitDetail;
import com.pribedor.airytrip.order.basic.SegmentDetail;
import com.pribedor.airytrip.order.basic.VoucherCreationInfo;
import com.pribedor.airytrip.order.basic.VoucherInfo;
import com.pribedor.airytrip.order.basic.VoucherUsageInfo;
import com.pribedor.airytrip.order.req.BreakOffReq;
import com.pribedor.airytrip.order.req.OrderRemarkResp;
import com.pribedor.airytrip.order.req.ReservationSearchInfo;
import com.pribedor.airytrip.order.req.TicketingInfoUpdateReq;
import com.pribedor.airytrip.order.resp.ContactDetails;
import com.pribedor.airytrip.order.resp.CostDetail;
import com.pribedor.airytrip.order.resp.CostMarkUpProfitDetails;
import com.pribedor.airytrip.order.resp.EmailHistoryView;
import com.pribedor.airytrip.order.resp.FlightOrder;
import com.pribedor.airytrip.order.resp.FlightOrderOverView;
import com.pribedor.airytrip.order.resp.FlightPackageInfo;
import com.pribedor.airytrip.order.resp.FlightSupplierOrder;
import com.pribedor.airytrip.order.resp.OfferDetail;
import com.pribedor.airytrip.order.resp.OfferDetailInfo;
import com.pribedor.airytrip.order.resp.OrderCase;
import com.pribedor.airytrip.order.resp.OrderOverView;
import com.pribedor.airytrip.order.resp.OrderProductCount;
import com.pribedor.airytrip.order.resp.OrderRecordView;
import com.pribedor.airytrip.order.resp.PassengerBaggageDetails;
import com.pribedor.airytrip.order.resp.PassengerDetails;
import com.pribedor.airytrip.order.resp.ProductOrder;
import com.pribedor.airytrip.order.resp.ProfitDetails;
import com.pribedor.airytrip.order.resp.SegmentBaggageInfo;
import com.pribedor.airytrip.order.resp.SegmentInfo;
import com.pribedor.airytrip.order.resp.SupplierOrder;
import com.pribedor.airytrip.order.resp.TicketInfo;
import com.pribedor.airytrip.order.resp.UserInfo;
import com.pribedor.airytrip.pojo.markUp.DiscountMarkupPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.DiscountMarkupPolicySumaryInfo;
import com.pribedor.airytrip.pojo.markUp.FlexibleRefundDetailInfo;
import com.pribedor.airytrip.pojo.payment.PaymentDetailInfoRes;
import com.pribedor.airytrip.pojo.voucher.VoucherAmt;
import com.pribedor.airytrip.pojo.voucher.VoucherPolicyInfo;
import com.pribedor.airytrip.service.IOrderAirAggregatorService;
import com.pribedor.airytrip.service.IOrderHistoryLogService;
import com.pribedor.airytrip.service.IOrderRecordService;
import com.pribedor.airytrip.service.IPaymentDetailInfoService;
import com.pribedor.airytrip.service.OrderService;
import com.pribedor.airytrip.service.PaymentBillService;
import com.pribedor.airytrip.service.PaymentServiceFeeService;
import com.pribedor.airytrip.service.impl.mq.producer.CloseOrderRecreateVoucherProducer;
import com.pribedor.airytrip.service.impl.util.ModelConverterUtils;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;
import com.pribedor.airytrip.service.marketing.VoucherBizOrderRecordService;
import com.pribedor.airytrip.service.marketing.VoucherRecordService;
import com.pribedor.airytrip.service.refund.IOrderRefundProductService;
import com.pribedor.airytrip.service.refund.IOrderRefundService;
import com.pribedor.airytrip.util.DealPriceUtil;
import com.pribedor.airytrip.util.GsonUtils;
import com.pribedor.airytrip.vo.LogInfoArrVO;
import com.pribedor.flight.reservation.model.ReservationResult;
import com.pribedor.flight.reservation.model.enums.AfterSaleEnum;
import com.pribedor.flight.reservation.model.enums.OrderStatusEnum;
import com.pribedor.flight.reservation.model.gh.OrderStatus;
import com.pribedor.flight.reservation.model.gh.TicketNewNumber;
import com.pribedor.flight.reservation.model.gh.TicketNumberInfo;
import com.pribedor.flight.reservation.model.gh.TicketStateUpdateNewRequest;
import com.pribedor.flight.reservation.model.req.AncillaryOrderReq;
import com.pribedor.flight.reservation.service.PackageBookingService;
import com.pribedor.infra.rate.CurrencyExchangeRate;
import com.pribedor.infra.rate.ExChangeRateSource;
import com.pribedor.manager.model.data.PassengerType;
import com.pribedor.payment.enums.PaymentStatus;
import com.pribedor.payment.enums.Platform;
import com.pribedor.quotation.model.context.enums.CurrenyCarryEnum;
import com.pribedor.quotation.model.offer.OfferPricePolicyDetail;
import com.pribedor.quotation.model.offer.dynamicadjustprice.PriceDetail;
import com.pribedor.quotation.model.productpackage.ProductPackageBaggage;
import com.pribedor.quotation.model.productpackage.ProductPackagePriceMarkUp;
import com.pribedor.quotation.model.productpackage.ProductPackageRefundChange;
import com.pribedor.quotation.model.productpackage.ProductPackageSegmentBaggage;
import com.pribedor.quotation.model.response.ExchangeRate;
import com.pribedor.quotation.model.response.Services;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import javax.annotation.Resource;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.rocketmq.client.producer.SendResult;
import org.apache.rocketmq.client.producer.SendStatus;
import org.apache.rocketmq.spring.core.RocketMQTemplate;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;

/**
 * Spring service bean with no mutable fields of its own. Concurrent calls share only the injected
 * mappers, services and templates and the immutable formatters declared here, so calls cannot leak
 * state into one another through this object.
 */
@Service
public class OrderServiceImpl implements OrderService {

    /**
     * SLF4J logger used directly by the search, break-off, ticket update, profit and penalty
     * paths. The framework CommonLogger below receives the exceptions that the section helpers
     * catch and swallow.
     */
    private static final Logger log = LoggerFactory.getLogger(OrderServiceImpl.class);

    /**
     * Framework logger created per instance from the runtime class. LogUtil writes the request
     * trace through it, and every helper that catches an exception reports the error here before
     * returning its fallback value.
     */
    protected final CommonLogger logger = CommonLoggerFactory.getLogger(this.getClass());

    /**
     * Compact birthday pattern of eight digits with no separators. updateTicketList uses it to
     * format each matched passenger's birthday for the remote ticket callback.
     */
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

    /**
     * Remote booking service reached through Dubbo. With check = false the application starts even
     * when no provider is registered, so a missing provider only shows up when updateTicketList
     * calls it.
     */
    @DubboReference(version = "1.0.0", check = false)
    private PackageBookingService packageBookingService;

    @Autowired
    private PaymentBillMapper paymentBillMapper;

    /**
     * Second-precision display pattern for creation, payment, issue and voucher times in the order
     * overview.
     */
    private static final DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Minute-precision pattern, used only for segment departure and arrival times in the overview
     * journey; the flight-order journey prints LocalDateTime.toString instead.
     */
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

    /**
     * Publishes the close-order voucher message after a successful break-off. Its failures are
     * caught and logged, so they never roll back the break-off itself.
     */
    @Autowired
    private CloseOrderRecreateVoucherProducer closeOrderRecreateVoucherProducer;


    /**
     * Builds a single MyBatis-Plus lambda query over the aggregated order view and returns the
     * page as loaded, with no further mapping. Each filter is added only when its request value is
     * non-blank, non-empty or true. An empty request therefore returns every order outside the B2B
     * customer set, newest first, one page at a time. The request's ancillary supplier list is
     * modified before the query runs, and the B2B ids are read from Redis on every call.
     */
    @Override
    public Page<OrderAirAggregator> reservationList(ReservationSearchInfo reservationInfo) {

        // also match the lowercase spelling of the Gordian supplier
        if (!CollectionUtils.isEmpty(reservationInfo.getAncillarySupplier())) {
            // The mixed-case supplier name is matched with an exact contains. When it is present,
            // its lowercase form is appended to the caller's own list so the OR group below tries
            // both spellings. The list must therefore be mutable, and the caller sees the extra
            // entry after the call returns.
            String gordian = "Gordian";
            if (reservationInfo.getAncillarySupplier().contains(gordian)) {
                reservationInfo.getAncillarySupplier().add("gordian");
            }
        }
        // Read on every call, so changes to the Redis set take effect immediately. An empty or
        // missing set adds no exclusion, because the notIn clause below is guarded by isNotEmpty.
        Set<String> b2bCids = redisTemplate.opsForSet().members("zac_V_B2B_CIDS");
        log.info("b2bCids :{}", JSON.toJSONString(b2bCids));

        // Created-time and departure-time ranges exclude the start (gt) and include the end (le).
        // json_contains with json_array matches one whole array element, so a product order number
        // must be given in full. Passenger names are upper-cased and matched as a substring of the
        // extracted array text. Every chosen product must be present (nested AND), but one
        // ancillary supplier is enough (OR inside one group). Flight-number filters use
        // JSON_SEARCH with a trailing %, so a prefix "AB" matches "AB123".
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
                                " JSON_EXTRACT(passenger_name, '$[*]') like concat('%',{0},'%')",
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

        // The page is ordered as follows. When payPriceDesc is null, no price ordering is applied.
        // When it is false, rows sort by pay currency and then pay price ascending; when true,
        // descending, because isAsc is FALSE.equals(desc). Creation time descending always comes
        // last. The paid-status flag keeps two code ranges: payment success through issued, and
        // closed through closed-pax.
        return page;
    }

    /**
     * Runs seven independent count queries for one order number and narrows each Long to int.
     * Every ancillary count skips rows with logical_delete not 0; the flight count has no such
     * filter. Service items with category BASIC are left out, and bundles whose total sale price
     * equals zero are not counted. An unknown order number yields zeros throughout.
     */
    @Override
    public OrderProductCount orderProductCount(String orderNo) {
        OrderProductCount orderProductCount = new OrderProductCount();
        Long flightCount = orderBizAirMapper.selectCount(new LambdaQueryWrapper<OrderBizAir>().eq(OrderBizAir::getOrderNo, orderNo));
        Long baggageCount = baggageOrderMapper.selectCount(new LambdaQueryWrapper<BaggageOrder>().eq(BaggageOrder::getOrderNo, orderNo).eq(BaggageOrder::getLogicalDelete,0));
        Long checkinSeatCount = checkInSeatOrderMapper.selectCount(new LambdaQueryWrapper<CheckinSeatOrder>().eq(CheckinSeatOrder::getOrderNo, orderNo).eq(CheckinSeatOrder::getLogicalDelete,0));
        Long insuranceCount = insuranceOrderMapper.selectCount(new LambdaQueryWrapper<InsuranceOrder>().eq(InsuranceOrder::getOrderNo, orderNo).eq(InsuranceOrder::getLogicalDelete,0));
        // The ne on BASIC leaves only the optional service categories in the service package
        // count.
        Long servicePackageCount = serviceOrderItemMapper.selectCount(new LambdaQueryWrapper<ServiceOrderItem>().eq(ServiceOrderItem::getOrderNo, orderNo).ne(ServiceOrderItem::getServiceCategory, "BASIC").eq(ServiceOrderItem::getLogicalDelete,0));
        // The comparison with zero is numeric in SQL, so a stored 0.00 bundle is excluded as well
        // as 0.
        Long ancillaryBundleCount = ancillaryBundleOrderMapper.selectCount(new LambdaQueryWrapper<AncillaryBundleOrder>().eq(AncillaryBundleOrder::getOrderNo, orderNo).ne(AncillaryBundleOrder::getTotalSalePrice, new BigDecimal("0")).eq(AncillaryBundleOrder::getLogicalDelete,0));
        Long extraCount = extraOrderMapper.selectCount(new LambdaQueryWrapper<ExtraOrder>().eq(ExtraOrder::getOrderNo, orderNo).eq(ExtraOrder::getLogicalDelete,0));
        // Counts are narrowed with intValue, which keeps the count unchanged for any value below
        // Integer.MAX_VALUE.
        orderProductCount.setFlightCount(flightCount.intValue());
        orderProductCount.setBaggageCount(baggageCount.intValue());
        orderProductCount.setCheckinSeatCount(checkinSeatCount.intValue());
        orderProductCount.setInsuranceCount(insuranceCount.intValue());
        orderProductCount.setServicePackageCount(servicePackageCount.intValue());
        orderProductCount.setAncillaryBundleCount(ancillaryBundleCount.intValue());
        orderProductCount.setExtraCount(extraCount.intValue());
        return orderProductCount;
    }

    /**
     * Closes an order manually inside one transaction. The close code selects an OrderStatusEnum
     * whose general, product and supplier codes are written to the three order tables. An operator
     * remark is then inserted and a status-change message is sent synchronously. The voucher
     * message goes last and sits outside the success checks. The method returns true on
     * completion, and every failing check throws.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean breakOff(BreakOffReq breakOffReq) throws Exception {
        // The enum found for the close code supplies three level-specific codes, which keep the
        // general, product and supplier rows consistent with one another after the close.
        OrderStatusEnum orderStatusEnum = OrderStatusEnum.fromGeneralOrderCode(breakOffReq.getCloseCode());
        String orderNo = breakOffReq.getOrderNo();
        // Each update matches by order number only, so all product rows and all supplier rows of
        // the order move to the new status together. Only the general row receives the close time.
        LambdaUpdateWrapper<OrderGeneral> updateGeneralWrapper = Wrappers.<OrderGeneral>lambdaUpdate()
                .set(OrderGeneral::getOrderStatus, orderStatusEnum.getGeneralOrderCode())
                .set(OrderGeneral::getCloseTime, LocalDateTime.now())
                .set(OrderGeneral::getUpdateUserId, SecurityUtils.getUserId())
                .eq(OrderGeneral::getOrderNo, orderNo);
        // The affected-row counts are kept for the check further down rather than tested here, so
        // all three updates are attempted before any failure is reported.
        int updatedGeneral = orderGeneralMapper.update(null, updateGeneralWrapper);
        LambdaUpdateWrapper<OrderBizAir> updateBizAirWrapper = Wrappers.<OrderBizAir>lambdaUpdate()
                .set(OrderBizAir::getOrderStatus, orderStatusEnum.getProductOrderCode())
                .set(OrderBizAir::getUpdateUserId, SecurityUtils.getUserId())
                .eq(OrderBizAir::getOrderNo, orderNo);
        int updatedBiz = orderBizAirMapper.update(null, updateBizAirWrapper);
        LambdaUpdateWrapper<OrderBizAirSupplier> updateBizAirSupplierWrapper = Wrappers.<OrderBizAirSupplier>lambdaUpdate()
                .set(OrderBizAirSupplier::getOrderStatus, orderStatusEnum.getSupplierOrderCode())
                .set(OrderBizAirSupplier::getUpdateUserId, SecurityUtils.getUserId())
                .eq(OrderBizAirSupplier::getOrderNo, orderNo);
        int updatedSupplier = orderBizAirSupplierMapper.update(null, updateBizAirSupplierWrapper);
        // The remark falls back to the enum's general status message when the request carries no
        // remark text. The current user id fills the operate, create and update user fields. The
        // event type and log type written here are the ones getuserOrder later filters on.
        OrderRemark orderRemark = new OrderRemark();
        orderRemark.setOrderNo(orderNo);
        orderRemark.setOrderLogType(1);
        orderRemark.setRemarkContent(Optional.ofNullable(breakOffReq.getRemark()).orElse(orderStatusEnum.getGeneralOrderMsg()));
        orderRemark.setEventTime(LocalDateTime.now());
        orderRemark.setOperateUser(SecurityUtils.getUserId());
        orderRemark.setRemarkSource(1);
        orderRemark.setCreateTime(LocalDateTime.now());
        orderRemark.setUpdateTime(LocalDateTime.now());
        orderRemark.setCreateUser(SecurityUtils.getUserId());
        orderRemark.setUpdateUser(SecurityUtils.getUserId());
        orderRemark.setRemarkEventType(1);
        orderRemarkMapper.insert(orderRemark);
        // One request object is the payload of both messages below. It carries the order number,
        // the time of the change and the new status enum.
        AncillaryOrderReq ancillaryOrderReq = new AncillaryOrderReq();
        ancillaryOrderReq.setOrderNo(orderNo);
        ancillaryOrderReq.setStatusAlterTime(LocalDateTime.now());
        ancillaryOrderReq.setStatus(orderStatusEnum);
        // Every update must touch at least one row before the status message is sent; otherwise
        // the thrown Exception rolls back the status updates and the remark insert through
        // rollbackFor.
        if (updatedGeneral <= 0 || updatedBiz <= 0 || updatedSupplier <= 0) {
            log.error("break off fail updatedGeneral:{},updatedBiz:{},updatedSupplier:{}", updatedGeneral, updatedBiz, updatedSupplier);
            throw new Exception("break off fail updatedGeneral");
        }
        // syncSend blocks until the broker answers, so the status check below sees the real send
        // result while the transaction is still open.
        SendResult sendResult = rocketMQTemplate.syncSend("Topic_Alter_Status", ancillaryOrderReq);
        // The broker must report SEND_OK, or the same rollback follows. A message the broker
        // accepted with another status is not withdrawn by that rollback.
        if (sendResult.getSendStatus() != SendStatus.SEND_OK) {
            log.error("break off fail updatedGeneral:{},updatedBiz:{},updatedSupplier:{}", updatedGeneral, updatedBiz, updatedSupplier);
            throw new Exception("break off fail updatedGeneral");
        }
        // Reached only after both checks pass. An exception here is caught and logged, so the
        // close still commits even when the voucher-recreation message is not sent.
        try {
            GeneralMessage<AncillaryOrderReq> message = new GeneralMessage<>();
            message.setBizValue(ancillaryOrderReq);
            // The topic and tag are the same literal, and the GeneralMessage wraps the same
            // request used for the status message.
            closeOrderRecreateVoucherProducer.sendMessage("CloseOrderRecreateVoucher", "CloseOrderRecreateVoucher", message);
        } catch (Exception e) {
            log.error("break off closeOrderRecreateVoucherProducer fail,orderNo:{},msg:{}", orderNo, e.getMessage(), e);
        }
        // True is the only value returned; failures surface as exceptions rather than false.
        return true;
    }

    /**
     * Builds the overview for one user order by reading the general order, its flight product
     * record and many related tables in sequence. Returns null when either of the first two rows
     * is missing. Prices are returned as strings: the amount rounded by the currency's carry rule,
     * followed by the currency code. Later sections expect their rows to exist, including the
     * contact row, a META or PAYMENT policy for each passenger type, and a ticket for every
     * passenger on every segment.
     */
    @Override
    public OrderOverView getuserOrder(String orderNo) {
        OrderOverView order = new OrderOverView();
        // 通用订单
        OrderGeneral orderGeneral = orderGeneralMapper.selectOne(new QueryWrapper<OrderGeneral>().eq("order_no", orderNo));
        // A missing general order ends the lookup before any other table is read.
        if (ObjectUtils.isEmpty(orderGeneral)){
            return null;
        }
        // 订单信息
        OrderBizAir orderBizAir = getByOrderNo(orderNo);
        // getByOrderNo uses selectOne, so this path expects one flight product record per order.
        // getFlightOrder, by contrast, walks a list of them.
        if (ObjectUtils.isEmpty(orderBizAir)){
            return null;
        }
        // The product number links the passengers, flights and contact loaded below.
        String bizNo = orderBizAir.getBizNo();
        order.setOrderNo(orderNo);
        order.setTraceId(orderGeneral.getTraceId());
        order.setSource(orderBizAir.getOrderSource());
        order.setDevice(orderBizAir.getDeviceType());
        order.setLang(orderBizAir.getLanguage());
        order.setOfferType(orderBizAir.getOfferType());
        // A null or zero splicing tag reads as false and any other value as true; for example, 2
        // becomes true.
        Integer splicingTag = orderBizAir.getSplicingTag();
        Boolean splicingTagFlag = null==splicingTag || 0==splicingTag?false:true;
        order.setSplicingTag(splicingTagFlag);
        // 搜索币种
        BigDecimal dealPrice = DealPriceUtil.dealPrice(orderGeneral.getOrderPrice(), CurrenyCarryEnum.getByCurrey(orderGeneral.getOrderCurrency()));
        // The searched price is shown as the rounded order price followed by the currency code;
        // for example, 120 in USD gives "120USD". Rounding follows the carry rule looked up for
        // the order currency.
        order.setSearchCurrency(dealPrice+orderGeneral.getOrderCurrency());
        //价格调整金额
        BigDecimal verifyPriceChangeAmount = orderBizAir.getVerifyPriceChangeAmount();
        // The price adjustment line appears only when the product record holds a verify-price
        // change amount. It is rounded and labelled with the order currency, like the searched
        // price.
        if (verifyPriceChangeAmount!=null){
            BigDecimal dealVerifyPriceChangeAmount = DealPriceUtil.dealPrice(verifyPriceChangeAmount, CurrenyCarryEnum.getByCurrey(orderGeneral.getOrderCurrency()));
            order.setPriceAdjustment(dealVerifyPriceChangeAmount+orderGeneral.getOrderCurrency());
        }
        // 支付币种
        if (!ObjectUtils.isEmpty(orderGeneral.getPayPrice())) {
            // Shown only once a pay price exists. The pay currency, which can differ from the
            // order currency, supplies both the rounding rule and the suffix.
            order.setPaymentCurrency(DealPriceUtil.dealPrice(orderGeneral.getPayPrice(), CurrenyCarryEnum.getByCurrey(orderGeneral.getPayCurrency()))+orderGeneral.getPayCurrency());
        }
        // 时间
        order.setCreateTime(orderBizAir.getCreateTime().format(fmt));
        // Payment and issue times stay null until the general order records them. The creation
        // time comes from the product record and is expected to be present.
        order.setPaymentTime(ObjectUtils.isEmpty(orderGeneral.getPayTime()) ? null : orderGeneral.getPayTime().format(fmt));
        order.setIssuedTime(ObjectUtils.isEmpty(orderGeneral.getIssuedTime()) ? null : orderGeneral.getIssuedTime().format(fmt));
        // Meta信息
        order.setCid(orderBizAir.getCid());
        order.setMeta(orderBizAir.getMeta());
        order.setBrand(orderBizAir.getBrand());
        // The status text is decoded from the general-level code. The same lookup is repeated
        // below for the flight product lines.
        order.setOrderStatus(OrderStatusEnum.fromGeneralOrderCode(orderGeneral.getOrderStatus()).getGeneralOrderMsg());
        // Client info is stored as JSON text and returned as the parsed object.
        order.setOrderClientInfo(JSONObject.parseObject(orderBizAir.getOrderClientInfo()));
        // Rates are read only when the product record holds exchange-rate JSON. getExchangeRate
        // turns it into pair-to-JSON strings, and parseMapToList splits each pair key into its
        // from and to currencies.
        if (!ObjectUtils.isEmpty(orderBizAir.getOrderExchangeRate())) {
            Map<String, String> map = getExchangeRate(orderBizAir);
            order.setExchangeRate(parseMapToList(map));
        }
        // 客户反馈问题
        List<OrderCase> caseList = new ArrayList<>();
        // Cases and, further down, profit details are returned as empty lists, so these keys are
        // present in the response even without data.
        order.setCases(caseList);
        // Passengers are loaded once here and reused for the cost sums, the passenger list and the
        // flight product lines.
        List<OrderPassenger> passengers = getPassengerByBizNo(bizNo);
        List<CostDetail> costDetails = new ArrayList<>();
        CostDetail costDetail = new CostDetail();
        BigDecimal totalAdvance = BigDecimal.ZERO;
        String totalCurrency = null;
        // priceSpecialRules is a JSON object keyed by rule name. Its META and PAYMENT entries are
        // arrays of per-passenger-type add prices that feed the cost section. The record is
        // expected to hold this JSON, because getString is called on the parsed object.
        String priceSpecialRules = orderBizAir.getPriceSpecialRules();
        JSONObject priceSpecialRuleMap = JSONObject.parseObject(priceSpecialRules);
        // parsePolicyDetails returns an empty list for a missing entry, while convertListToMap
        // returns null for an empty list. The map is therefore used only inside the non-empty
        // branch.
        List<OfferPricePolicyDetail> metaPolicyList = parsePolicyDetails(priceSpecialRuleMap.getString("META"));
        Map<String, OfferPricePolicyDetail> metaPolicyMap = convertListToMap(metaPolicyList);
        if (!CollectionUtils.isEmpty(metaPolicyList)) {
            BigDecimal totalMetaPrice = BigDecimal.ZERO;
            String currency = null;
            // Adds the META add price once per passenger, looked up by the passenger's type; for
            // example, two adults at 5 and one child at 3 give 13. Every passenger's type needs an
            // entry in the map. The currency of the last passenger processed becomes this line's
            // currency and also the currency of the total advance.
            for (OrderPassenger passenger : passengers) {
                totalMetaPrice = metaPolicyMap.get(passenger.getPassengerType()).getAddPrice().add(totalMetaPrice);
                currency = metaPolicyMap.get(passenger.getPassengerType()).getCurrency();
                totalCurrency = metaPolicyMap.get(passenger.getPassengerType()).getCurrency();
            }
            totalAdvance = totalAdvance.add(totalMetaPrice);
            costDetail.setMetaAdvance(DealPriceUtil.dealPrice(totalMetaPrice,CurrenyCarryEnum.getByCurrey(currency)) + currency);
        }
        // The PAYMENT policy is summed the same way. Its currency labels only this line; the total
        // advance keeps the META currency, so the two sums are added as plain numbers.
        List<OfferPricePolicyDetail> paymentPolicyList = parsePolicyDetails(priceSpecialRuleMap.getString("PAYMENT"));
        Map<String, OfferPricePolicyDetail> paymentPolicyMap = convertListToMap(paymentPolicyList);
        if (!CollectionUtils.isEmpty(paymentPolicyList)) {
            BigDecimal totalPaymentPrice = BigDecimal.ZERO;
            String currency = null;
            for (OrderPassenger passenger : passengers) {
                totalPaymentPrice = paymentPolicyMap.get(passenger.getPassengerType()).getAddPrice().add(totalPaymentPrice);
                currency = paymentPolicyMap.get(passenger.getPassengerType()).getCurrency();
            }
            totalAdvance = totalAdvance.add(totalPaymentPrice);
            costDetail.setPaymentAdvance(DealPriceUtil.dealPrice(totalPaymentPrice,CurrenyCarryEnum.getByCurrey(currency))+ currency);

        }
        // Payment cost is reported only when a service-fee row exists for the product's payment
        // number and that row has a non-empty interchange fee rate. All fee components read below
        // are then expected to be set.
        PaymentServiceFee paymentServiceFee = paymentServiceFeeService.getByBillNo(orderBizAir.getPaymentNo());
        if (!ObjectUtils.isEmpty(paymentServiceFee) && (org.apache.commons.lang3.StringUtils.isNotEmpty(paymentServiceFee.getInterchangeFeeRate()))) {
            // The fixed fee is scaled by the fixed rate and rounded HALF_UP to two places; for
            // example, 0.30 times 1.05 is 0.315, which becomes 0.32.
            BigDecimal fixedFee = paymentServiceFee.getFixedFee().multiply(new BigDecimal(paymentServiceFee.getFixedRate())).setScale(2, RoundingMode.HALF_UP);
            BigDecimal paymentCost = paymentServiceFee.getInterchangeFee().add(paymentServiceFee.getSchemeFee()).add(paymentServiceFee.getGatewayCommission())
                    .add(paymentServiceFee.getFxFee()).add(fixedFee).add(paymentServiceFee.getMdr());
            // Interchange, scheme, gateway commission, FX fee, the scaled fixed fee and MDR are
            // summed, converted by the settlement cost rate, rounded to two places and suffixed
            // with the settlement currency; for example, a sum of 3.10 at rate 7.2 gives 22.32.
            costDetail.setPaymentActual(paymentCost
                    .multiply(new BigDecimal(paymentServiceFee.getSettlementCostRate()))
                    .setScale(2, RoundingMode.HALF_UP) + paymentServiceFee.getSettlementCurrency());

        }
        CostInfo costInfo = new CostInfo();
        // Order profit is stored as JSON text and passed through parsed, without any rounding. The
        // total advance is the META sum plus the PAYMENT sum, labelled with the META currency.
        costDetail.setOrderProfit(JSON.parseObject(orderGeneral.getOrderProfit()));
        costDetail.setTotalAdvance(DealPriceUtil.dealPrice(totalAdvance,CurrenyCarryEnum.getByCurrey(totalCurrency))+ totalCurrency);
        costDetails.add(costDetail);
        order.setCostDetails(costDetails);
        List<ProfitDetail> profitDetails = new ArrayList<>();
        order.setProfitDetail(profitDetails);
        // Payment details cover the main order and every ad order linked to it, so payments taken
        // for ads appear in the same list.
        List<String> paymentOrderList = new ArrayList<>();
        List<OrderAd> adPaymentList =orderAdMapper.selectList(new LambdaQueryWrapper<OrderAd>().eq(OrderAd::getOrderNo,orderNo));
        if (CollectionUtil.isNotEmpty(adPaymentList)){
            List<String> adOrderNoList = adPaymentList.stream().map(OrderAd::getAdOrderNo).collect(Collectors.toList());
            paymentOrderList.addAll(adOrderNoList);
        }
        paymentOrderList.add(orderNo);
        // Records still in INIT status are excluded, leaving only payments that reached the
        // gateway.
        List<PaymentDetailInfo> PaymentDetailList = iPaymentDetailInfoService.list(new LambdaQueryWrapper<PaymentDetailInfo>()
                .in(PaymentDetailInfo::getOrderNo,paymentOrderList)
                .ne(PaymentDetailInfo::getStatus, PaymentStatus.INIT.getCode()));
        // Each payment record is converted and enriched. The numeric status becomes the enum name,
        // and any non-blank risk status sets the risk flag. Risk level and type are copied from
        // the payment bill found by bill number, which is expected to exist.
        List<PaymentDetailInfoRes> records = PaymentDetailList.stream().map(e -> {
            PaymentDetailInfoRes convert = ModelConverterUtils.convert(e, PaymentDetailInfoRes.class);
            convert.setStatus(PaymentStatus.valueOf(e.getStatus()).getName());
            if (org.apache.commons.lang3.StringUtils.isNotBlank(e.getRiskStatus())) {
                convert.setIsRisk(true);
            } else {
                convert.setIsRisk(false);
            }
            // The 3DS flag is set only for the two platform codes compared here; a non-blank 3DS
            // status or a recorded 3DS time makes it true. For other platforms the flag stays
            // unset rather than false.
            if (org.apache.commons.lang3.StringUtils.isNotBlank(e.getPlatform()) &&(e.getPlatform().equals(Platform.NUVEI_API.getPspCode()) || e.getPlatform().equals("STRIPE_API"))) {
                if (org.apache.commons.lang3.StringUtils.isNotBlank(e.getThreeDsStatus()) || e.getThreeDsTime() != null) {
                    convert.setIsThreeDs(true);
                } else {
                    convert.setIsThreeDs(false);
                }
            }
            // One bill query runs per payment record, inside the stream mapping.
            LambdaQueryWrapper<PaymentBill> querydefaultDataWrapper = Wrappers.lambdaQuery(PaymentBill.class).eq(PaymentBill::getBillNo, e.getBillNo());
            PaymentBill paymentBill = paymentBillMapper.selectOne(querydefaultDataWrapper);
            convert.setRiskLevel(paymentBill.getRiskLevel());
            convert.setRiskType(paymentBill.getRiskType());
            // A failed payment with a gateway message gets a user-facing message type. The type
            // comes from a substring search over the stored failure table, limited to the same
            // gateway. The first match wins, and no match gives "default".
            if (e.getStatus().intValue()==PaymentStatus.FAILED.getCode()){

                if (org.apache.commons.lang3.StringUtils.isNotEmpty(e.getGatewayFailMessage())){

                    LambdaQueryWrapper<PaymentFailedData> queryDataWrapper =null;
                    // For this platform only the text before the first ';' is searched; for
                    // example, "card_declined;detail" looks up "card_declined". Other platforms
                    // search with the whole message.
                    if ("STRIPE_API".equalsIgnoreCase(e.getPlatform())){
                        if (StrUtil.isNotEmpty(e.getGatewayFailMessage())){
                            // split on a non-empty message always returns at least one element, so
                            // msgArr[0] is the leading part.
                            String[] msgArr = e.getGatewayFailMessage().split(";");
                            if (msgArr.length>0){
                                queryDataWrapper = Wrappers.lambdaQuery(PaymentFailedData.class).like(PaymentFailedData::getGatewayErrorMessage, msgArr[0])
                                        .eq(PaymentFailedData::getGatewayType, e.getPlatform());
                            }
                        }
                    }else {
                        queryDataWrapper = Wrappers.lambdaQuery(PaymentFailedData.class).like(PaymentFailedData::getGatewayErrorMessage, e.getGatewayFailMessage())
                                .eq(PaymentFailedData::getGatewayType, e.getPlatform());
                    }

                    List<PaymentFailedData> paymentFailedData = paymentFailedDataMapper.selectList(queryDataWrapper);

                    if ( CollectionUtil.isNotEmpty(paymentFailedData)){

                        convert.setUserMessage(paymentFailedData.get(0).getMessageType());
                    }else {
                        convert.setUserMessage("default");
                    }
                }


            }
            return convert;
        }).collect(Collectors.toList());
        order.setPaymentDetailInfoList(records);
        // Voucher info has two halves: vouchers applied to this order, read from the
        // voucher-to-order link records, and vouchers created from this order, read by their
        // source order number. Each half is set only when it has rows, so the object can be
        // returned empty.
        VoucherInfo voucherInfo = new VoucherInfo();
        List<VoucherBizOrder> voucherBizOrders = voucherBizOrderRecordService.lambdaQuery().eq(VoucherBizOrder::getBizOrderNo,orderNo).list();
        if (CollectionUtil.isNotEmpty(voucherBizOrders)) {
            // Voucher codes are de-duplicated and loaded in one query instead of one per link
            // record.
            Set<String> voucherCodes = voucherBizOrders.stream().map(VoucherBizOrder::getVoucherCode).collect(Collectors.toSet());
            List<Voucher> vouchers = voucherRecordService.lambdaQuery().in(Voucher::getVoucherCode, voucherCodes).list();
            // If two voucher rows share a code, the later one replaces the earlier in the map.
            Map<String, Voucher> voucherMap = vouchers.stream().collect(Collectors.toMap(Voucher::getVoucherCode, voucher -> voucher, (existing, replacement) -> replacement));
            List<VoucherUsageInfo> voucherUsageInfos = voucherBizOrders.stream().map(voucherBizOrder -> {
                VoucherUsageInfo voucherUsageInfo = new VoucherUsageInfo();
                voucherUsageInfo.setVoucherType(voucherBizOrder.getVoucherType());
                voucherUsageInfo.setVoucherCode(voucherBizOrder.getVoucherCode());
                String voucherAmtStr = "";
                Voucher voucher = voucherMap.get(voucherBizOrder.getVoucherCode());
                if(ObjectUtil.isNotNull(voucher)){
                    VoucherPolicyInfo voucherPolicyInfo = voucher.getVoucherPolicy();
                    VoucherAmt voucherAmt = voucherPolicyInfo.getVoucherAmt();
                    // Amount text is built from the policy: kind 0 gives a percentage such as "15%
                    // off", and kind 1 a fixed amount such as "10 USD". Any other kind, or a link
                    // whose voucher was not found, leaves an empty string.
                    if (0==voucherAmt.getPercentageOrConstant()){
                        voucherAmtStr = voucherAmt.getPercentage() + "% off";
                    }else if (1==voucherAmt.getPercentageOrConstant()){
                        voucherAmtStr = voucherAmt.getAmount() + " " + voucherAmt.getCurrency();
                    }
                }
                voucherUsageInfo.setVoucherAmt(voucherAmtStr);
                // These three amounts come from the link record as stored: the discount in order
                // currency, and the order price before and after applying the voucher.
                voucherUsageInfo.setVoucherAmountInOrderCurrency(voucherBizOrder.getDiscountOrderPrice());
                voucherUsageInfo.setOrderPriceBeforeApplyingVoucher(voucherBizOrder.getOriginOrderPrice());
                voucherUsageInfo.setOrderPriceAfterApplyingVoucher(voucherBizOrder.getOrderPrice());
                voucherUsageInfo.setUseStatus(voucherBizOrder.getUseStatus().toString());
                return voucherUsageInfo;
            }).collect(Collectors.toList());
            voucherInfo.setVoucherUsageInfos(voucherUsageInfos);
        }
        // Vouchers issued from this order. Their policy is expected to carry an amount, and
        // usedOnUserOrder names the order the voucher was later applied to, if any.
        List<Voucher> voucherFromList = voucherRecordService.lambdaQuery().eq(Voucher::getFromBizOrderNo,orderNo).list();
        if (CollectionUtil.isNotEmpty(voucherFromList)){
            List<VoucherCreationInfo> voucherCreationInfos = voucherFromList.stream().map(voucherFrom -> {
                VoucherCreationInfo voucherCreationInfo = new VoucherCreationInfo();
                voucherCreationInfo.setVoucherType(voucherFrom.getVoucherType());
                voucherCreationInfo.setVoucherCode(voucherFrom.getVoucherCode());
                VoucherPolicyInfo voucherPolicyInfo = voucherFrom.getVoucherPolicy();
                VoucherAmt voucherAmt = voucherPolicyInfo.getVoucherAmt();
                String voucherAmtStr = "";
                if (0==voucherAmt.getPercentageOrConstant()){
                    voucherAmtStr = voucherAmt.getPercentage() + "% off";
                }else if (1==voucherAmt.getPercentageOrConstant()){
                    voucherAmtStr = voucherAmt.getAmount() + " " +voucherAmt.getCurrency();
                }
                voucherCreationInfo.setVoucherAmt(voucherAmtStr);
                // Creation time is expected; expiry is optional and stays null when the voucher
                // has no available-end time.
                voucherCreationInfo.setVoucherCreatedTime(voucherFrom.getCreateTime().format(fmt));
                voucherCreationInfo.setVoucherExpiryTime(Optional.ofNullable(voucherFrom.getVoucherAvailableEnd()).map(item -> item.format(fmt)).orElse(null));
                voucherCreationInfo.setVoucherStatus(voucherFrom.getUseStatus().toString());
                voucherCreationInfo.setUsedOnUserOrder(voucherFrom.getApplyBizOrderNo());
                return voucherCreationInfo;
            }).collect(Collectors.toList());
            voucherInfo.setVoucherCreationInfos(voucherCreationInfos);
        }
        order.setVoucherInfo(voucherInfo);

        // ============================================ 航班产品信息 =============================================

        UserInfo userInfo = new UserInfo();
        // The user view is built with type 1 and carries the original journey, passengers, contact
        // and product lists assembled below.
        userInfo.setType(1);
        // 行程信息
        JourneyInfo originalJourneyInfo = new JourneyInfo();
        JourneyInfo requestJourneyInfo = new JourneyInfo();
        JourneyInfo productJourneyInfo = new JourneyInfo();
        // Flights are loaded in departure-time order and each flight's segments by row id. While
        // mapping, every segment row is also collected into orderSegmentList, which later drives
        // the per-passenger flight product lines.
        List<OrderFlight> orderFlights = getFlightList(bizNo);
        List<FlightInfo> flightInfos = new ArrayList<>();
        List<OrderSegment> orderSegmentList = new ArrayList<>();
        Map<String, OrderFlight> flightMap = new HashMap<>();
        for (OrderFlight flight : orderFlights) {
            List<OrderSegment> segmentList = getOrderSegments(flight.getFlightId());
            FlightInfo f = new FlightInfo();
            List<SegmentDetail> segments = segmentList.stream().map(item -> {
                SegmentDetail segment = new SegmentDetail();
                segment.setSegmentId(item.getSegmentId());
                segment.setDepAirport(item.getDepAirportCode());
                segment.setArrAirport(item.getArrAirportCode());
                segment.setMarket(item.getFlightNo());
                segment.setOperating(item.getOperatingFlightNo());
                // Times are formatted to the minute only when present; the raw stored time strings
                // are copied alongside unchanged.
                segment.setArrTime(item.getArrDateTime() != null ? item.getArrDateTime().format(MinFmt) : null);
                segment.setDepTime(item.getDepDateTime() != null ? item.getDepDateTime().format(MinFmt) : null);
                segment.setDepTimeDb(item.getDepTimeDb()).setArrTimeDb(item.getArrTimeDb());
                segment.setCabin(item.getCabin());
                segment.setCabinClass(item.getCabinClass());
                segment.setDepTerminal(item.getDepTerminal());
                segment.setArrTerminal(item.getArrTerminal());
                segment.setDepCityCode(item.getDepCityCode());
                segment.setArrCityCode(item.getArrCityCode());
                orderSegmentList.add(item);
                return segment;
            }).collect(Collectors.toList());
            f.setFlightId(flight.getFlightId());
            f.setSegmentInfos(segments);
            f.setTripType(flight.getTripType());
            flightInfos.add(f);
            // flightMap lets baggage items that reference a whole flight, rather than a segment,
            // find that flight's airports.
            flightMap.put(flight.getFlightId(), flight);
        }

        // segmentMap indexes every segment detail by segment id for the baggage and seat product
        // lines. A duplicate id keeps the later entry, because put overwrites.
        Map<String, SegmentDetail> segmentMap = new HashMap<>();
        for (FlightInfo f : flightInfos) {
            for (SegmentDetail segment : f.getSegmentInfos()) {
                segmentMap.put(segment.getSegmentId(), segment);
            }
        }

        // Exactly two flights are treated as a round trip and relabelled outbound and return. One
        // flight, or three or more, keep their stored trip type.
        if (!CollectionUtils.isEmpty(flightInfos) && flightInfos.size() == 2) {
            flightInfos.get(0).setTripType("Outbound flight");
            flightInfos.get(1).setTripType("Return flight");
        }

        originalJourneyInfo.setFlightInfos(flightInfos);

        // The check-through list is returned empty in this view.
        List<BaggageCheckThrough> baggageCheckThroughs = new ArrayList<>();

        originalJourneyInfo.setBaggageCheckThroughs(baggageCheckThroughs);

        userInfo.setOriginalJourneyInfo(originalJourneyInfo);

        // 旅客信息
        Map<String, String> passengerMap = new HashMap<>();
        // While mapping passengers, the id to "LAST/FIRST" name map is filled as a side effect;
        // the baggage, seat and insurance lines use it for names. Passenger status is set to null
        // here.
        List<PassengerInfo> passengerInfos = passengers
                .stream()
                .map(
                        item -> {
                            PassengerInfo passengerInfo = new PassengerInfo();
                            passengerInfo.setPassengerId(item.getPassengerId());
                            passengerInfo.setFirstName(item.getFirstName());
                            passengerInfo.setLastName(item.getLastName());
                            passengerInfo.setPassengerType(item.getPassengerType());
                            passengerInfo.setPassengerGender(item.getPassengerGender());
                            passengerInfo.setCardType(item.getCardType());
                            passengerInfo.setCardNo(item.getCardNo());
                            passengerInfo.setCardExpired(item.getCardExpired());
                            passengerInfo.setPassengerStatus(null);
                            passengerMap.put(item.getPassengerId(), item.getLastName() + "/" + item.getFirstName());
                            return passengerInfo;
                        })
                .collect(Collectors.toList());
        userInfo.setPassengerInfos(passengerInfos);
        // 联系人信息
        ContactInfo contactInfo = new ContactInfo();
        // One contact row is expected per product number, since selectOne is used; its fields are
        // copied as stored.
        OrderContact orderContact = getContactByBizNo(bizNo);
        contactInfo.setContactId(orderContact.getContactId());
        contactInfo.setName(orderContact.getName());
        contactInfo.setEmail(orderContact.getEmail());
        contactInfo.setMobile(orderContact.getMobile());
        contactInfo.setAreaCode(orderContact.getAreaCode());
        userInfo.setContactInfo(contactInfo);

        // 机票产品维度的售后产品信息信息
        List<OrderRefundProduct> flightRefundProducts = new ArrayList<>();
        // 行李产品维度的售后产品信息信息
        List<OrderRefundProduct> baggageRefundProducts = new ArrayList<>();
        // 选座产品维度的售后产品信息信息
        List<OrderRefundProduct>  checkinSeatRefundProducts = new ArrayList<>();
        // 保险产品维度的售后产品信息信息
        List<OrderRefundProduct> insuranceRefundProducts = new ArrayList<>();
        // Refund products of every refund order on this order are grouped by refund order type.
        // Types 1 to 4 are assigned to the flight, baggage, check-in seat and insurance lists in
        // that order. When refund orders exist, a type with no products becomes null, and each
        // group method below tests its list with isNotEmpty.
        List<OrderRefund> orderRefundList = orderRefundService.lambdaQuery().eq(OrderRefund::getOrderNo,orderNo).list();
        if (CollectionUtil.isNotEmpty(orderRefundList)){
            List<String> refundOrderNos = orderRefundList.stream().map(OrderRefund::getRefundOrderNo).collect(Collectors.toList());
            List<OrderRefundProduct> orderRefundProductList = orderRefundProductService.lambdaQuery().in(OrderRefundProduct::getRefundOrderNo,refundOrderNos).list();
            // Grouping by type produces a map with only the types that actually occur.
            Map<Integer,List<OrderRefundProduct>> orderRefundProductMap = orderRefundProductList.stream().collect(Collectors.groupingBy(OrderRefundProduct::getRefundOrderType));
            flightRefundProducts = orderRefundProductMap.get(1);
            baggageRefundProducts = orderRefundProductMap.get(2);
            checkinSeatRefundProducts = orderRefundProductMap.get(3);
            insuranceRefundProducts = orderRefundProductMap.get(4);
        }

        // 产品信息
        List<Product> products = new ArrayList<>();
        // Products are always listed in the same order, flight, baggage, check-in seat and
        // insurance, even when a list is empty.
        Product flight = new Product();
        flight.setType("Flight");
        // Flight lines are one per passenger per segment, and all of them show the general order
        // status text. The other product types read their own item status.
        List<ProductInfo> flights = groupFlightByPassenger(orderNo,OrderStatusEnum.fromGeneralOrderCode(orderGeneral.getOrderStatus()).getGeneralOrderMsg(), passengers, orderSegmentList,flightRefundProducts);
        flight.setProductInfos(flights);
        products.add(flight);

        Product baggage = new Product();
        baggage.setType("Baggage");
        // Baggage lines need the name, flight and segment lookups built above, so they must run
        // after the journey and passenger mapping.
        List<ProductInfo> baggages = groupBaggageByPassenger(orderNo,passengerMap,flightMap,segmentMap,baggageRefundProducts);
        baggage.setProductInfos(baggages);
        products.add(baggage);

        Product checkinseat = new Product();
        checkinseat.setType("CheckinSeat");
        // Seat lines resolve routes only through segmentMap, so every seat item's segment must
        // belong to this order's flights.
        List<ProductInfo> checkinSeats = groupCheckinSeatByPassenger(orderNo,passengerMap,segmentMap,checkinSeatRefundProducts);
        checkinseat.setProductInfos(checkinSeats);
        products.add(checkinseat);

        Product insurance = new Product();
        insurance.setType("Insurance");
        // Insurance lines need only names, because insurance items are not tied to routes.
        List<ProductInfo> insurances = groupInsuranceByPassenger(orderNo,passengerMap,insuranceRefundProducts);
        insurance.setProductInfos(insurances);
        products.add(insurance);

        userInfo.setProducts(products);
        order.setUserInfo(userInfo);
        // 订单记录
        OrderRecordView orderRecord = new OrderRecordView();

        // 退款记录
        List<OrderRecord> orderRefundRecords = orderRecordService.lambdaQuery()
                .eq(OrderRecord::getOrderNo, orderNo)
                .eq(OrderRecord::getAfterSaleType, AfterSaleEnum.REFUND.getCode())
                .list();
        // Records are converted between the data and response OrderRecord types by a JSON round
        // trip, so fields are matched by name. Refund records keep database order.
        orderRecord.setOrderRefunds(
                JSON.parseArray(JSON.toJSONString(orderRefundRecords),
                        com.pribedor.airytrip.order.resp.OrderRecord.class));

        // 订单创建记录
        List<OrderRecord> creationRecords =
                orderRecordService
                        .lambdaQuery()
                        .eq(OrderRecord::getOrderNo, orderNo)
                        .eq(OrderRecord::getAfterSaleType, AfterSaleEnum.CREATION.getCode())
                        .orderByDesc(OrderRecord::getRecordTime)
                        .list();
        // Creation records are ordered newest first by record time before conversion.
        List<com.pribedor.airytrip.order.resp.OrderRecord> orderRecords = JSON.parseArray(
                JSON.toJSONString(creationRecords),
                com.pribedor.airytrip.order.resp.OrderRecord.class
        );
        // Each creation record's remark is read from the "Remark" field of the first element of
        // its record details. That element is expected to be present and to be a JSON object.
        orderRecords.forEach(orderRecordView -> {
            JSONObject o1 = (JSONObject) orderRecordView.getRecordDetails().get(0);
            orderRecordView.setRemark(o1.getString("Remark"));
        });
        orderRecord.setOrderCreations(orderRecords);
        order.setOrderRecord(orderRecord);
        //查询订单操作备注
        List<OrderRemark> orderRemarks=    orderRemarkMapper
                .selectList(new LambdaQueryWrapper<OrderRemark>()
                .eq(OrderRemark::getOrderNo, orderNo)
                .eq(OrderRemark::getRemarkEventType, 1)
                .eq(OrderRemark::getOrderLogType, 1));
        // Only remarks with event type 1 and log type 1 are listed; these are the values breakOff
        // writes. The list is set only when at least one exists.
        if (CollectionUtil.isNotEmpty(orderRemarks)){
            List<OrderRemarkResp> orderRemarkRespList=new ArrayList<>();
            for (OrderRemark orderRemark:orderRemarks){
                OrderRemarkResp orderRemarkResp=new OrderRemarkResp();
                orderRemarkResp.setOrderNo(orderRemark.getOrderNo());
                orderRemarkResp.setRemark(orderRemark.getRemarkContent());
                orderRemarkResp.setEventTime(orderRemark.getEventTime());
                orderRemarkResp.setOperateUser(orderRemark.getOperateUser());
                orderRemarkResp.setCreateTime(orderRemark.getCreateTime());
                orderRemarkResp.setUpdateTime(orderRemark.getUpdateTime());
                orderRemarkResp.setCreateUser(orderRemark.getCreateUser());
                orderRemarkResp.setUpdateUser(orderRemark.getUpdateUser());
                orderRemarkRespList.add(orderRemarkResp);
            }
            order.setOrderRemarkResp(orderRemarkRespList);
        }
        //查询订单邮件发送记录
        List<OrderEmailHistory> orderEmailHistories= orderEmailHistoryMapper
                .selectList(new LambdaQueryWrapper<OrderEmailHistory>()
                        .eq(OrderEmailHistory::getOrderNo, orderNo)
                        .eq(OrderEmailHistory::getOrderType, 1));
        // Email history of order type 1. Send status 1 reads as success and any other value as
        // failure.
        if (CollectionUtil.isNotEmpty(orderEmailHistories)){
            List<EmailHistoryView> emailHistoryViewList=new ArrayList<>();
            for (OrderEmailHistory orderEmailHistory:orderEmailHistories){
                EmailHistoryView emailHistoryView=new EmailHistoryView();
                emailHistoryView.setOperatorBy(orderEmailHistory.getCreateUser());
                emailHistoryView.setCreateTime(orderEmailHistory.getCreateTime());
                emailHistoryView.setEmailName(orderEmailHistory.getEmailTitle());
                emailHistoryView.setEmailStatus(orderEmailHistory.getSendStatus()==1?"Send Successfully":"Send Failed");
                emailHistoryView.setOrderStatus(orderEmailHistory.getOrderStatus());
                emailHistoryViewList.add(emailHistoryView);
            }
            // Sorted newest first by creation time after mapping, so the query order does not
            // matter.
            emailHistoryViewList.sort(Comparator.comparing(EmailHistoryView::getCreateTime)
                    .reversed());
            order.setEmailHistoryViewList(emailHistoryViewList);
        }
        return order;
    }

    /**
     * selectOne expects at most one flight product record for the order number.
     */
    private OrderBizAir getByOrderNo(String orderNo) {
        return orderBizAirMapper.selectOne(new LambdaQueryWrapper<OrderBizAir>().eq(OrderBizAir::getOrderNo, orderNo));
    }

    /**
     * Contact rows are keyed by product number, so there is one per product record.
     */
    private OrderContact getContactByBizNo(String bizNo) {
        return orderContactMapper.selectOne(new LambdaQueryWrapper<OrderContact>().eq(OrderContact::getBizNo, bizNo));
    }
    
    /**
     * All passengers of one product number, in database order.
     */
    private List<OrderPassenger> getPassengerByBizNo(String bizNo) {
        return orderPassengerMapper.selectList(new LambdaQueryWrapper<OrderPassenger>().eq(OrderPassenger::getBizNo, bizNo));
    }

    /**
     * Ascending departure time puts the outbound flight first, which the round-trip relabelling
     * relies on.
     */
    private List<OrderFlight> getFlightList(String bizNo) {
        return orderFlightMapper.selectList(new LambdaQueryWrapper<OrderFlight>().eq(OrderFlight::getBizNo, bizNo).orderByAsc(OrderFlight::getDepTime));
    }

    /**
     * Ordered by row id, the order in which the segments were stored.
     */
    private List<OrderSegment> getOrderSegments(String flightId) {
        return orderSegmentMapper.selectList(new LambdaQueryWrapper<OrderSegment>().eq(OrderSegment::getFlightId, flightId).orderByAsc(OrderSegment::getId));
    }

    /**
     * Transfer rows of one flight.
     */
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
        // Builds the two-level flight view: one product order per flight product record and, under
        // each, supplier orders. Package baggage orders and their passengers are loaded once and
        // shared by every iteration. Returns null for a null order number and otherwise an object
        // whose lists may be empty. isFF only changes how the product-level baggage section reads
        // allowances.
        LogUtil.info(logger, "getFlightOrder request {0}", orderNo);
        if(orderNo==null){
            return null;
        }
        FlightOrderOverView flightOrderOverView = new FlightOrderOverView();
        List<ProductOrder> productOrders=new ArrayList<>();
        List<SupplierOrder> supplyOrders = new ArrayList<>();
        // Unlike getuserOrder, every flight product record of the order is processed, each
        // becoming one product order.
        List<OrderBizAir> bizAirList = orderBizAirMapper.selectList(new QueryWrapper<OrderBizAir>().eq("order_no", orderNo));
        OrderGeneral orderGeneral = orderGeneralMapper.selectOne(new QueryWrapper<OrderGeneral>().eq("order_no",orderNo));
        List<OrderBizAirSupplier> orderBizAirSupplierList = orderBizAirSupplierMapper.selectList(new QueryWrapper<OrderBizAirSupplier>().eq("order_no",orderNo));

        // Baggage orders kept here are the included, non-after-sale, product-package ones that are
        // not logically deleted. The flags are compared as the strings "1" and "0".
        LambdaQueryWrapper<BaggageOrder> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(BaggageOrder::getOrderNo, orderNo);
        queryWrapper.eq(BaggageOrder::getIncluded, "1");
        queryWrapper.eq(BaggageOrder::getIsAfterSale, "0");
        queryWrapper.eq(BaggageOrder::getIsProductPackage,"1");
        queryWrapper.eq(BaggageOrder::getLogicalDelete, "0");
        List<BaggageOrder> baggageOrderList= baggageOrderMapper.selectList(queryWrapper);

        // A duplicate baggage order number keeps the first row.
        Map<String, BaggageOrder> baggageOrderMap = baggageOrderList.stream().collect(Collectors.toMap(BaggageOrder::getBaggageOrderNo, v -> v, (v1, v2) -> v1));

        List<String> baggageOrderNos = baggageOrderList.stream().map(BaggageOrder::getBaggageOrderNo).distinct().collect(Collectors.toList());
        List<String> passengerIds = new ArrayList<>();
        // Item and passenger lookups are skipped when no package baggage exists, which avoids an
        // IN query with no values.
        if (!CollectionUtils.isEmpty(baggageOrderNos)) {
            List<BaggageOrderItem> orderItemList = baggageOrderItemMapper.selectList(new QueryWrapper<BaggageOrderItem>().in("baggage_order_no", baggageOrderNos));
            passengerIds = orderItemList.stream().map(BaggageOrderItem::getPassengerNo).distinct().collect(Collectors.toList());
        }

        Map<String, OrderPassenger> passengerMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(passengerIds)) {
            List<OrderPassenger> passengerListByPassengerIds = orderPassengerMapper.selectList(new QueryWrapper<OrderPassenger>().in("passenger_id", passengerIds));
            // passengerMap is keyed by passenger type, not id. For each type only the first
            // passenger holding package baggage is kept, and the baggage sections later look up
            // that passenger's items by type.
            passengerMap = passengerListByPassengerIds.stream().collect(Collectors.toMap(OrderPassenger::getPassengerType, v -> v, (v1, v2) -> v1));
        }

        // i numbers product orders from 1 for their display label.
        int i = 0;
        for (OrderBizAir orderBizAir : bizAirList) {
            // Passengers and segments are read per product number, so each product order shows
            // only its own people and routes.
            List<OrderPassenger> passengerList = orderPassengerMapper.selectList(new QueryWrapper<OrderPassenger>().eq("biz_no", orderBizAir.getBizNo()));
            List<OrderSegment> orderSegmentList = orderSegmentMapper.selectList(new QueryWrapper<OrderSegment>().eq("biz_no", orderBizAir.getBizNo()));
            OrderContact orderContact = getContactByBizNo(orderBizAir.getBizNo());
            Integer splicingTag = orderBizAir.getSplicingTag();
            i++;
            ProductOrder productOrder = new ProductOrder();
            List<OrderFlight> flightList = getFlightList(orderBizAir.getBizNo());
            int j = 0;
            // j restarts at 1 for every product order. supplierStart marks where this product
            // order's entries begin in the shared supplier list, so the passenger and contact
            // details set after the loop reach only entries added in this iteration.
            int supplierStart = supplyOrders.size();

            // Supplier records are queried by order number, so every supplier record of the order
            // is added under each product order. With two product records, each supplier appears
            // twice, once per product.
            for (OrderBizAirSupplier orderBizAirSupplier : orderBizAirSupplierList) {
                j++;
                SupplierOrder supplierOrder = new SupplierOrder();
                // The header is filled without a try block, so an error here ends the whole call
                // rather than one section.
                setSupplierOrder(orderBizAirSupplier, j, orderBizAir, supplierOrder);
                // Fare rules use only the segments carrying this supplier number; the other
                // supplier sections filter or query by the same number themselves.
                List<OrderSegment> filteredSegments = orderSegmentList.stream().filter(segment -> orderBizAirSupplier.getBizSupplierNo().equals(segment.getBizSupplierNo())).collect(Collectors.toList());
                setSupplierOrderTicketInfo(orderBizAirSupplier, passengerList, supplierOrder);
                // The splicing tag of the product record decides whether supplier-level price rows
                // are read.
                setSupplierOrderOfferDetail(orderBizAirSupplier, passengerList, supplierOrder, splicingTag);
                // Passing "flight" puts the supplier baggage section in supplier mode: supplier
                // allowance only, with no purchased items.
                setSupplierBaggageDetails(orderNo, orderBizAirSupplier.getBizSupplierNo(), supplierOrder, baggageOrderMap, passengerMap, baggageOrderList, "flight");
                setSupplierFareRule(orderBizAir, filteredSegments, supplierOrder);
                setSupplierJourneyInfo(flightList, supplierOrder, orderBizAirSupplier);
                // Earlier ticket and PNR values come from history entries of module
                // UPDATE_TICKET_PNR logged against the supplier number, newest first. They are
                // attached only when there are any.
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
            // Product-level sections are filled in a fixed order. setProfitDetails reads the offer
            // detail that setOfferDetail stores just before it, so those two calls must keep their
            // order.
            setProductOrder(orderGeneral,i,orderBizAir,productOrder);
            setTicketingInfo(productOrder, passengerList);
            // The same rate map is stored raw here, while getuserOrder converts it into a list of
            // from/to entries.
            Map<String, String> map = getExchangeRate(orderBizAir);
            productOrder.setExchangeRate(map);
            setOfferDetail(orderBizAir, productOrder, passengerList);
            setProfitDetails(orderBizAir, productOrder, baggageOrderList);
            setPackageInfo(orderBizAir, productOrder);
            // isFF true makes the product baggage read the segment baggage info with a supplier
            // fallback and then add purchased items. False reads supplier baggage info only and
            // stops before purchased items.
            setBaggageDetails(orderNo, productOrder, baggageOrderMap, passengerMap, baggageOrderList, isFF?"ff":"flight");
            setFareRules(orderBizAir, productOrder, orderSegmentList);
            setJourneyInfo(flightList, productOrder);
            // Passenger and contact details are built once per product order and shared, as the
            // same instances, with its supplier orders below.
            List<PassengerDetails> passengerDetailsList = setPassengerDetails(productOrder, passengerList);
            ContactDetails contactDetails = setContactDetails(productOrder, orderContact);
            // Financial info is returned as an empty list.
            productOrder.setFinancialInfos(Lists.newArrayList());
            productOrders.add(productOrder);
            // subList covers only the suppliers added while handling this product record.
            for (SupplierOrder supplyOrder : supplyOrders.subList(supplierStart, supplyOrders.size())) {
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
        // Takes manually entered ticket numbers for one supplier order and sends a TICKETED state
        // update to the remote booking service. Each request passenger is matched by "LAST/FIRST"
        // name and each segment by "DEP-ARR" route against the stored tickets. Unmatched entries
        // are skipped, and the method returns quietly when there are no tickets or no supplier
        // record. Nothing is written locally; any exception becomes a RuntimeException carrying
        // only the original message.
        log.info("updateTicketList req:{}", JSON.toJSONString(req));
        try {
            // Existing tickets of the supplier order define which passengers and segments can be
            // matched.
            List<OrderTicket> ticketList = orderTicketMapper.selectList(new LambdaQueryWrapper<OrderTicket>()
                    .eq(OrderTicket::getBizSupplierNo, req.getSupplierOrderId()));
            // Names and routes are resolved only for ids that already hold tickets under this
            // supplier number.
            Set<String> passengerIdSet = ticketList.stream().map(OrderTicket::getPassengerId)
                    .collect(Collectors.toSet());
            // A null map means the supplier order has no tickets, and the method returns without
            // calling the remote service.
            Map<String, OrderPassenger> passengerNameObjMap = buildPassengerNameObjMap(passengerIdSet);
            if (passengerNameObjMap == null) {
                return;
            }
            Set<String> segmentIdSet = ticketList.stream().map(OrderTicket::getSegmentId)
                    .collect(Collectors.toSet());
            // A null route map likewise ends the update without a remote call.
            Map<String, OrderSegment> segmentNameMap = buildSegmentNameMap(segmentIdSet);
            if (segmentNameMap == null) {
                return;
            }
            List<TicketNewNumber> ticketNumbers = Lists.newArrayList();
            req.getPassengerList().forEach(e -> {
                // The request name must equal the stored last name, a slash and the first name
                // exactly, for example "ABC/DEF". Any difference in case or spacing skips the
                // passenger.
                OrderPassenger orderPassenger = passengerNameObjMap.get(e.getName());
                if (ObjectUtil.isEmpty(orderPassenger)) {
                    // return inside forEach only skips this passenger; the loop continues.
                    return;
                }
                List<TicketNumberInfo> ticketNumberInfos = Lists.newArrayList();
                e.getSegmentList().forEach(s -> {
                    // An unknown route skips only that segment, so a passenger can be sent with
                    // fewer ticket entries than requested.
                    OrderSegment orderSegment = segmentNameMap.get(s.getSegmentName());
                    if (orderSegment == null) {
                        return;
                    }
                    TicketNumberInfo ticketNumberInfo = new TicketNumberInfo();
                    ticketNumberInfo.setDepAirport(orderSegment.getDepAirportCode());
                    ticketNumberInfo.setArrAirport(orderSegment.getArrAirportCode());
                    // The request's airline PNR goes into the airline code field, and its PNR into
                    // the pnr field.
                    ticketNumberInfo.setAirlineCode(s.getAirPnr());
                    ticketNumberInfo.setTicketNumber(s.getTicketNo());
                    ticketNumberInfo.setPnr(s.getPnr());
                    ticketNumberInfos.add(ticketNumberInfo);
                });
                TicketNewNumber ticketNewNumber = new TicketNewNumber();
                ticketNewNumber.setCardNum(orderPassenger.getCardNo());
                ticketNewNumber.setPassenger(e.getName());
                // The birthday is sent as yyyyMMdd and is expected to be present for every matched
                // passenger.
                ticketNewNumber.setBirthday(orderPassenger.getBirthday().format(BIRTHDAY_FORMATTER));
                ticketNewNumber.setTicketNumbers(ticketNumberInfos);
                ticketNumbers.add(ticketNewNumber);
            });
            TicketStateUpdateNewRequest ticketStateUpdateNewRequest = new TicketStateUpdateNewRequest();
            // The supplier record supplies the supplier's own order number; the request's supplier
            // order id is sent as the reference number.
            OrderBizAirSupplier orderBizAirSupplier = orderBizAirSupplierMapper.selectOne(new LambdaQueryWrapper<OrderBizAirSupplier>().eq(OrderBizAirSupplier::getBizSupplierNo, req.getSupplierOrderId()));
            if (ObjectUtil.isEmpty(orderBizAirSupplier)) {
                return;
            }
            ticketStateUpdateNewRequest.setOrderNo(orderBizAirSupplier.getSupplierOrderNo());
            ticketStateUpdateNewRequest.setReferenceOrderNo(req.getSupplierOrderId());
            ticketStateUpdateNewRequest.setState(OrderStatus.TICKETED);
            ticketStateUpdateNewRequest.setTicketNumbers(ticketNumbers);
            // Source is "manual", and the operator is the current user id.
            ticketStateUpdateNewRequest.setSource("manual");
            ticketStateUpdateNewRequest.setOperateUser(SecurityUtils.getUserId());
            log.info("packageBookingService.ghTicketInfoCallback request:{}", JSON.toJSONString(ticketStateUpdateNewRequest));
            ReservationResult reservationResult = packageBookingService.ghTicketInfoCallback(ticketStateUpdateNewRequest);
            log.info("packageBookingService.ghTicketInfoCallback response:{}", JSON.toJSONString(reservationResult));
            // An unsuccessful result throws, so the transaction opened by @Transactional rolls
            // back.
            if (!reservationResult.isSuccess()) {
                throw new RuntimeException("rpc interface update is fail");
            }
        } catch (Exception e) {
            // Every exception, including the one above, is rethrown as a RuntimeException with
            // only the message; the original stack trace is not chained.
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Maps route keys "DEP-ARR" to segments for the given ids. Returns null for an empty id set,
     * which makes updateTicketList stop. When two segments share a route, the first row returned
     * is kept.
     */
    private Map<String, OrderSegment> buildSegmentNameMap(Set<String> segmentIdSet) {

        // Returning null here, rather than an empty map, is what the caller's null check relies
        // on.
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
        // Returns null for an empty id set, matching the contract of the object-valued variant
        // below.
        if (CollectionUtil.isEmpty(passengerIdSet)) {
            return null;
        }

        List<OrderPassenger> orderPassengerList = orderPassengerMapper.selectList(new LambdaQueryWrapper<OrderPassenger>()
                .in(OrderPassenger::getPassengerId, passengerIdSet));

        // Two passengers with the same name keep the first id found.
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
        // An empty set yields null, which updateTicketList treats as "no tickets".
        if (CollectionUtil.isEmpty(passengerIdSet)) {
            return null;
        }

        List<OrderPassenger> orderPassengerList = orderPassengerMapper.selectList(new LambdaQueryWrapper<OrderPassenger>()
                .in(OrderPassenger::getPassengerId, passengerIdSet));

        // Passengers with the same name collapse to the first row found, so only one of them can
        // receive ticket numbers through updateTicketList.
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
        // Builds the supplier journey from the product's flights. Segments are reloaded per flight
        // and filtered by this supplier number, so a flight served by another supplier still
        // appears, with no segments. Times use LocalDateTime.toString (ISO form) instead of the
        // overview's minute format. Any error is logged and leaves the journey unset.
        try{
            JourneyInfo journeyInfos = new JourneyInfo();
            List<FlightInfo> flightInfos = new ArrayList<>();
            List<BaggageCheckThrough> baggageCheckThroughs = new ArrayList<>();
            for (OrderFlight orderFlight : flightList) {
                FlightInfo flightInfo = new FlightInfo();
                // One segment query runs per flight, per supplier.
                List<OrderSegment> segmentList = getOrderSegments(orderFlight.getFlightId());
                List<OrderSegment> orderSegmentSupplierList = segmentList.stream().filter(segment->orderBizAirSupplier.getBizSupplierNo().equals(segment.getBizSupplierNo())).collect(Collectors.toList());
                List<SegmentDetail> segmentDetails = new ArrayList<>();
                for (OrderSegment orderSegment : orderSegmentSupplierList) {
                    SegmentDetail segmentDetail = new SegmentDetail();
                    segmentDetail.setDepAirport(orderSegment.getDepAirportCode());
                    segmentDetail.setArrAirport(orderSegment.getArrAirportCode());
                    segmentDetail.setMarket(orderSegment.getFlightNo());
                    segmentDetail.setOperating(orderSegment.getOperatingFlightNo());
                    // Departure and arrival times are expected on every segment of this supplier.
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
                // This check runs inside the loop. When the second flight is added, both are
                // relabelled; a third flight arriving later keeps the first two labels.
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
            // Supplier fare rules use the supplier penalty columns of the filtered segments and
            // are then grouped by passenger type.
            List<PenaltyWithSegment> faraRules = getPenaltyWithSegmentsOther(orderBizAir, orderSegmentList,"SupplierOrder");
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
            // Segments are queried by order number and supplier number and sorted by id, which
            // fixes the column order of the route maps in the baggage grid.
            List<OrderSegment> orderSegmentList = orderSegmentMapper.selectList(new QueryWrapper<OrderSegment>().eq("order_no", orderNo).eq("biz_supplier_no", bizSupplierNo));
            orderSegmentList.sort(Comparator.comparing(OrderSegment::getId));
            Map<String, OrderSegment> segmentMap = orderSegmentList.stream()
                    .collect(Collectors.toMap(OrderSegment::getSegmentId, segment -> segment, (existing, replacement) -> existing));
            // The caller passes "flight", so this section runs in supplier mode with free
            // allowance only.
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
            // Ticket prices are looked up by the product number of the first ticket under this
            // supplier, so the supplier is expected to hold at least one ticket.
            List<OrderTicket> orderTicketList = orderTicketMapper.selectList(new QueryWrapper<OrderTicket>().eq("biz_supplier_no",orderBizAirSupplier.getBizSupplierNo()));
            List<OrderTicketPrice> orderTicketPriceList = orderTicketPriceMapper.selectList(new QueryWrapper<OrderTicketPrice>().eq("biz_no",orderTicketList.get(0).getBizNo()));
            List<OrderTicketPriceSupplier> orderTicketPriceSuppliers = new ArrayList<>();
            // Supplier-level price rows are loaded only for splicing tag 1. Otherwise an empty
            // list is passed, and buildOfferDetail reads cost fields from the ticket prices
            // instead.
            if(Objects.equals(1, splicingTag)){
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
            // Tickets are limited to this product's passengers and this supplier number before
            // mapping.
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
        // The label is "0" followed by the running index, a space and the product creation time,
        // so index 1 gives "01 " plus the time.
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
        // The booking status text is decoded from the supplier-level status code.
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
            // The product status uses the product-level lookup. Because the whole body sits in the
            // try, an error anywhere leaves the product order header unset.
            productOrder.setBookingStatus(OrderStatusEnum.fromProductOrderCode(orderBizAir.getOrderStatus()).getProductOrderMsg());
            FlightOrder flightOrder = new FlightOrder();
            flightOrder.setProductOrderInfo("0"+index+" "+orderBizAir.getCreateTime());
            flightOrder.setCreatedTime(orderBizAir.getCreateTime());
            flightOrder.setProductOrder(orderBizAir.getBizNo());
            // Rounding follows the carry rule of the order currency, the currency shown below.
            flightOrder.setOrderPrice(DealPriceUtil.dealPrice(orderBizAir.getOrderPrice(), (CurrenyCarryEnum.getByCurrey(orderBizAir.getOrderCurrency()))));//产品订单-金额卡司策略
            flightOrder.setFfOrder(orderBizAir.getFfOrderNo());
            flightOrder.setCurrency(orderBizAir.getOrderCurrency());
            flightOrder.setOfferType(orderBizAir.getOfferType());
            flightOrder.setGroupCode(orderBizAir.getGroupCode());
            flightOrder.setPaymentTime(orderBizAir.getPayTime() == null?null:orderBizAir.getPayTime());
            flightOrder.setIssuedTime(orderGeneral.getIssuedTime());
            Integer splicingTag = orderBizAir.getSplicingTag();
            // Same rule as the overview: a null or zero tag is false, and any other value is true.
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
            List<String> passengerIdList = passengerList.stream().map(OrderPassenger::getPassengerId).collect(Collectors.toList());
            // Unlike the supplier version, tickets are not filtered by supplier, so every ticket
            // of these passengers is included.
            List<OrderTicket> ticketList = orderTicketMapper.selectList(new QueryWrapper<OrderTicket>().in("passenger_id", passengerIdList));
            List<TicketInfo> ticketInfos = getTicketInfos(passengerList, ticketList);
            productOrder.setTicketInfos(ticketInfos);
        }catch (Exception e){
            logger.error("setTicketingInfo error result:",e);
        }
    }

    /**
     * Builds one entry per passenger whose segment map is keyed by "DEP-ARR" in segment-id order.
     * Tickets are indexed by segmentId + "_" + passengerId, for example "S1_P1", without a merge
     * function, so each pair must occur only once. Every passenger needs a ticket on every segment
     * found; two segments on the same route share a key, and the later one's values remain.
     */
    @NotNull
    private List<TicketInfo> getTicketInfos(List<OrderPassenger> passengerList, List<OrderTicket> ticketList) {
        List<String> segmentIdList = ticketList.stream().map(OrderTicket::getSegmentId).distinct().collect(Collectors.toList());
        Map<String, OrderTicket> ticketMap = ticketList.stream().collect(Collectors.toMap(ticket -> ticket.getSegmentId() + "_" + ticket.getPassengerId(), Function.identity()));
        // Segments come from the tickets' own segment ids, ordered by row id, so segment order
        // follows storage order.
        List<OrderSegment> orderSegmentList = orderSegmentMapper.selectList(new LambdaQueryWrapper<OrderSegment>().in(OrderSegment::getSegmentId,segmentIdList).orderByAsc(OrderSegment::getId));
        List<TicketInfo> ticketInfos = new ArrayList<>();
        for(OrderPassenger orderPassenger : passengerList) {
            TicketInfo ticketInfo = new TicketInfo();
            ticketInfo.setName(orderPassenger.getLastName() + "/" + orderPassenger.getFirstName());
            // LinkedHashMap keeps the route columns in segment order for display.
            Map<String, SegmentInfo> map = new LinkedHashMap<>();
            for(OrderSegment orderSegment : orderSegmentList) {
                SegmentInfo segmentInfo = new SegmentInfo();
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

    /**
     * Parses stored rate JSON shaped like {"USD-EUR": {"exChangeRate": 0.92, "exChangeRateSource":
     * name}} into CurrencyExchangeRate values. Each value is written back as a JSON string under
     * its pair key. A missing source stays null. A source name that is not an enum constant, or
     * any other parse error, is logged and yields an empty map, dropping every pair.
     */
    private Map<String, String> getExchangeRate(OrderBizAir orderBizAir){

        try {
            Map<String, String> map = new HashMap<>();
            String orderExchangeRate = orderBizAir.getOrderExchangeRate();
            Map<String, CurrencyExchangeRate> exchangeRateMap = new HashMap<>();
            if(StringUtils.isNotBlank(orderExchangeRate)){
                JSONObject jsonObject = JSONObject.parseObject(orderExchangeRate);
                for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                    // Each value is expected to be a JSON object; any other type fails the cast
                    // and triggers the empty-map fallback.
                    JSONObject innerObject = (JSONObject) entry.getValue();
                    BigDecimal exChangeRate =innerObject.getBigDecimal("exChangeRate");
                    String exChangeRateSourceName = innerObject.getString("exChangeRateSource");
                    ExChangeRateSource exChangeRateSource=null;
                     if (exChangeRateSourceName != null) {
                         exChangeRateSource = ExChangeRateSource.valueOf(exChangeRateSourceName);
                    }
                    exchangeRateMap.put(entry.getKey(), new CurrencyExchangeRate(exChangeRate,exChangeRateSource));
                }
            }
            // Re-serialising puts every value into the CurrencyExchangeRate JSON shape that
            // parseMapToList reads back.
            for (Map.Entry<String, CurrencyExchangeRate> entry : exchangeRateMap.entrySet()) {
                String key = entry.getKey();
                String value = JSON.toJSONString(entry.getValue());
                map.put(key, value);
            }
            return map;
        }catch (Exception e){
            logger.error("getExchangeRate error result:",e);
        }
        return new HashMap<>();
    }

    /**
     * OfferDetail
     * @param passengerList
     * @param orderTicketPriceList
     * @param type
     */
    @Override
    public OfferDetail buildOfferDetail(List<OrderPassenger> passengerList, List<OrderTicketPrice> orderTicketPriceList, String type, List<OrderTicketPriceSupplier> orderTicketPriceSuppliers,Integer splicingTag) {

        // Groups passengers by type and prices each group from its first passenger. ProductOrder
        // uses order price and tax. Other types use supplier cost prices, taken from the supplier
        // price rows when the splicing tag is 1 and from the ticket price rows otherwise. Any
        // error returns an empty OfferDetail after logging.
        try{
            Map<String, List<String>> passengerTypeMap =new HashMap<>();
            // Segments are loaded by the first price row's order number, so the price list must
            // not be empty. The first segment's departure decides each passenger's age.
            List<OrderSegment> orderSegmentList = orderSegmentMapper.selectList(new LambdaQueryWrapper<OrderSegment>().eq(OrderSegment::getOrderNo, orderTicketPriceList.get(0).getOrderNo()));
            for(OrderPassenger orderPassenger:passengerList){
                // When the segments include the carrier checked in the age helpers and the
                // passenger is 7 to 11 full years old at departure, the passenger goes into a
                // separate "CHD(7-11)" group regardless of stored type. Otherwise the stored type
                // is the group key.
                boolean ageBetween7And11 = isAgeBetween7And11(orderPassenger.getBirthday(), orderSegmentList);
                String passengerType;
                if(ageBetween7And11){
                    passengerType="CHD(7-11)";
                }else {
                    passengerType = orderPassenger.getPassengerType();
                }
                String passengerId = orderPassenger.getPassengerId();
                passengerTypeMap.computeIfAbsent(passengerType, k -> new ArrayList<>());
                passengerTypeMap.get(passengerType).add(passengerId);
            }
            // Price rows are keyed by passenger id without a merge function, so each passenger
            // must have exactly one price row in the list.
            Map<String, OrderTicketPrice> ticketMap = orderTicketPriceList.stream().collect(Collectors.toMap(OrderTicketPrice::getPassengerId, ticket->ticket));
            OfferDetail offerDetail =new OfferDetail();
            List<OfferDetailInfo> list = new ArrayList<>();
            passengerTypeMap.forEach((k, v) -> {
                OfferDetailInfo offerDetailInfo = new OfferDetailInfo();
                offerDetailInfo.setPassengerType(k);
                offerDetailInfo.setCount(v.size());
                if("ProductOrder".equals(type)){
                    // Only the first passenger of each group is priced; every member of the group
                    // is assumed to share that price.
                    if(ticketMap.containsKey(v.get(0))){
                        offerDetailInfo.setTicketFee(DealPriceUtil.dealPrice(ticketMap.get(v.get(0)).getOrderPrice(), CurrenyCarryEnum.getByCurrey(ticketMap.get(v.get(0)).getOrderCurrency())));
                        offerDetailInfo.setTaxFee(DealPriceUtil.dealPrice(ticketMap.get(v.get(0)).getOrderTax(), CurrenyCarryEnum.getByCurrey(ticketMap.get(v.get(0)).getOrderCurrency())));
                        // Single total is fee plus tax after each is rounded, then rounded again;
                        // for example, 100 and 25 give 125.
                        offerDetailInfo.setSingleTotal(DealPriceUtil.dealPrice(offerDetailInfo.getTicketFee().add(offerDetailInfo.getTaxFee()), CurrenyCarryEnum.getByCurrey(ticketMap.get(v.get(0)).getOrderCurrency())));
                    }
                }else {
                    // A null splicingTag is treated like any tag other than 1.
                    if(Objects.equals(1, splicingTag)){
                        // With an empty supplier list, the group keeps no prices; the singleTotal
                        // read when summing below is then expected to be set.
                        if(CollectionUtil.isNotEmpty(orderTicketPriceSuppliers)){
                            Map<String, OrderTicketPriceSupplier> ticketMapSupplier = orderTicketPriceSuppliers.stream().collect(Collectors.toMap(OrderTicketPriceSupplier::getPassengerId, ticket->ticket));
                            if(ticketMapSupplier.containsKey(v.get(0))){
                                offerDetailInfo.setTicketFee(DealPriceUtil.dealPrice(ticketMapSupplier.get(v.get(0)).getCostPrice(), CurrenyCarryEnum.getByCurrey(ticketMapSupplier.get(v.get(0)).getCostCurrency())));
                                offerDetailInfo.setTaxFee(DealPriceUtil.dealPrice(ticketMapSupplier.get(v.get(0)).getCostTax(), CurrenyCarryEnum.getByCurrey(ticketMapSupplier.get(v.get(0)).getCostCurrency())));
                                offerDetailInfo.setSingleTotal(DealPriceUtil.dealPrice(offerDetailInfo.getTicketFee().add(offerDetailInfo.getTaxFee()), CurrenyCarryEnum.getByCurrey(ticketMapSupplier.get(v.get(0)).getCostCurrency())));
                            }
                        }
                    }else {
                        if(ticketMap.containsKey(v.get(0))){
                            // Without splicing, ticket fee and tax come from cost price and cost
                            // tax in the cost currency. The single total is the stored supplier
                            // order price when present, and otherwise fee plus tax.
                            BigDecimal costPrice = ticketMap.get(v.get(0)).getCostPrice();
                            BigDecimal costTax = ticketMap.get(v.get(0)).getCostTax();

                            BigDecimal supplierOrderPrice = ticketMap.get(v.get(0)).getSupplierOrderPrice();
                            BigDecimal supplierOrderCostPrice = ticketMap.get(v.get(0)).getSupplierOrderCostPrice();
                            BigDecimal supplierOrderCostTax = ticketMap.get(v.get(0)).getSupplierOrderCostTax();
                            if(supplierOrderCostPrice!=null&&supplierOrderCostTax!=null){
                                offerDetailInfo.setTicketFee(DealPriceUtil.dealPrice(supplierOrderCostPrice, CurrenyCarryEnum.getByCurrey(ticketMap.get(v.get(0)).getCostCurrency())));
                                offerDetailInfo.setTaxFee(DealPriceUtil.dealPrice(supplierOrderCostTax, CurrenyCarryEnum.getByCurrey(ticketMap.get(v.get(0)).getCostCurrency())));
                                offerDetailInfo.setSingleTotal(DealPriceUtil.dealPrice(supplierOrderPrice, CurrenyCarryEnum.getByCurrey(ticketMap.get(v.get(0)).getCostCurrency())));
                            }
                            offerDetailInfo.setTicketFee(DealPriceUtil.dealPrice(costPrice, CurrenyCarryEnum.getByCurrey(ticketMap.get(v.get(0)).getCostCurrency())));
                            offerDetailInfo.setTaxFee(DealPriceUtil.dealPrice(costTax, CurrenyCarryEnum.getByCurrey(ticketMap.get(v.get(0)).getCostCurrency())));
                            if(supplierOrderPrice==null){
                                offerDetailInfo.setSingleTotal(DealPriceUtil.dealPrice(offerDetailInfo.getTicketFee().add(offerDetailInfo.getTaxFee()), CurrenyCarryEnum.getByCurrey(ticketMap.get(v.get(0)).getCostCurrency())));
                            }else{
                                offerDetailInfo.setSingleTotal(DealPriceUtil.dealPrice(supplierOrderPrice, CurrenyCarryEnum.getByCurrey(ticketMap.get(v.get(0)).getCostCurrency())));
                            }
                        }
                    }
                }
                list.add(offerDetailInfo);
            });

            // The order total adds single total times count for each group; for example, 2 adults
            // at 150 and 1 child at 100 give 400. It is computed before the 7-11 adjustment below.
            BigDecimal orderTotal = new BigDecimal(0);
            for(OfferDetailInfo offerDetailInfo:list){
                orderTotal=orderTotal.add(offerDetailInfo.getSingleTotal().multiply(new BigDecimal(offerDetailInfo.getCount())));
            }

            // When at least one 7-11 child exists, the ordinary CHD group is renamed "CHD(0-6)".
            // The "CHD(7-11)" group takes the adult fee, tax and total, or zeros when there is no
            // adult group. The order total computed above keeps its earlier figures.
            int countAgeBetween7And11 = countAgeBetween7And11(passengerList, orderSegmentList);
            if(countAgeBetween7And11>0){
                Map<String, OfferDetailInfo> collect = list.stream().collect(Collectors.toMap(OfferDetailInfo::getPassengerType, Functions.identity()));

                BigDecimal ticketFee = BigDecimal.ZERO;
                BigDecimal taxFee = BigDecimal.ZERO;
                BigDecimal singleTotal = BigDecimal.ZERO;
                if (collect.containsKey("ADT")){
                    OfferDetailInfo adt = collect.get("ADT");
                    ticketFee = adt.getTicketFee();
                    taxFee = adt.getTaxFee();
                    singleTotal = adt.getSingleTotal();
                }
                for(OfferDetailInfo offerDetailInfo:list){
                    String passengerTp = offerDetailInfo.getPassengerType();
                    if("CHD".equals(passengerTp)){
                        offerDetailInfo.setPassengerType("CHD(0-6)");
                    }

                    if("CHD(7-11)".equals(passengerTp)){
                        offerDetailInfo.setTicketFee(ticketFee);
                        offerDetailInfo.setTaxFee(taxFee);
                        offerDetailInfo.setSingleTotal(singleTotal);
                    }
                }
            }

            offerDetail.setOfferDetailInfo(list);
            // 计算总价
            if("SupplierOrder".equals(type)){
                offerDetail.setOrderTotal(DealPriceUtil.dealPrice(orderTotal, CurrenyCarryEnum.getByCurrey(orderTicketPriceList.get(0).getCostCurrency())));
                offerDetail.setCurrency(orderTicketPriceList.get(0).getCostCurrency());
            }else{
                offerDetail.setOrderTotal(DealPriceUtil.dealPrice(orderTotal, CurrenyCarryEnum.getByCurrey(orderTicketPriceList.get(0).getOrderCurrency())));
                offerDetail.setCurrency(orderTicketPriceList.get(0).getOrderCurrency());
            }

            return offerDetail;
        }catch (Exception e){
            logger.error("buildOfferDetail error result:",e);
        }
        return new OfferDetail();

    }

    /**
     * 统计7-11岁儿童数量
     * @param orderPassengerList
     * @param orderSegmentList
     * @return
     */
    public int countAgeBetween7And11(List<OrderPassenger> orderPassengerList, List<OrderSegment> orderSegmentList) {
        // Counts passengers aged 7 to 11 full years at the first segment's departure date, but
        // only when some segment's carrier equals the code checked below; otherwise it returns 0.
        // The segment list must not be empty.
        int isAgeBetween7And11Count = 0;

        Set<String> carrierSet = new HashSet<>();
        // 定义日期时间格式
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
        LocalDateTime departureDateTime = orderSegmentList.get(0).getDepDateTime();

        for(OrderSegment orderSegment:orderSegmentList){
            carrierSet.add(orderSegment.getCarrier());
        }

        // The carrier condition applies to the whole itinerary: one matching segment makes every
        // passenger eligible.
        if(carrierSet.contains("ZG")){

            for(OrderPassenger orderPassenger: orderPassengerList){
                // A null birthday makes the age calculation throw.
                LocalDate birthday = orderPassenger.getBirthday();
                // 获取出发日期
                LocalDate departureDate = departureDateTime.toLocalDate();

                // 计算年龄（以年为单位）
                int age = (int) ChronoUnit.YEARS.between(birthday, departureDate); // 考虑到闰年的影响

                // 判断年龄是否在7到11岁之间
                if (age >= 7 && age <= 11) {
                    isAgeBetween7And11Count++;
                }
            }

            return isAgeBetween7And11Count;
        }

        return isAgeBetween7And11Count;
    }

    /**
     * 是否7-11岁儿童
     * @param birthday
     * @param orderSegmentList
     * @return
     */
    public boolean isAgeBetween7And11(LocalDate birthday, List<OrderSegment> orderSegmentList) {
        // Single-passenger form of the count above, with the same carrier rule and age range. It
        // returns false when the carrier code is absent.
        boolean isAgeBetween7And11=false;

        Set<String> carrierSet = new HashSet<>();
        LocalDateTime departureDateTime = orderSegmentList.get(0).getDepDateTime();

        for(OrderSegment orderSegment:orderSegmentList){
            carrierSet.add(orderSegment.getCarrier());
        }

        // ChronoUnit.YEARS counts whole years. A child whose seventh birthday is the departure day
        // counts as 7, while one day earlier in the calendar gives 6.
        if(carrierSet.contains("ZG")){
            // 获取出发日期
            LocalDate departureDate = departureDateTime.toLocalDate();

            // 计算年龄（以年为单位）
            int age = (int) ChronoUnit.YEARS.between(birthday, departureDate); // 考虑到闰年的影响

            // 判断年龄是否在7到11岁之间
            isAgeBetween7And11 = age >= 7 && age <= 11;


            return isAgeBetween7And11;
        }

        return isAgeBetween7And11;
    }


    /**
     * Offer detail at the product level, from all price rows of the product number and priced in
     * the order currency. No supplier rows or splicing tag are passed.
     */
    private void setOfferDetail(OrderBizAir orderBizAir, ProductOrder flightOrderOverView, List<OrderPassenger> passengerList) {
        try {
            List<OrderTicketPrice> orderTicketPriceList = orderTicketPriceMapper.selectList(new QueryWrapper<OrderTicketPrice>().eq("biz_no",orderBizAir.getBizNo()));
            flightOrderOverView.setOfferDetail(buildOfferDetail(passengerList, orderTicketPriceList, "ProductOrder",null,null));
        }catch (Exception e){
            logger.error("setOfferDetail error result:",e);
        }

    }

    /**
     * Builds the markup and profit breakdown of one product record from its priceSpecialRules
     * JSON, its ticket prices and the package baggage orders. Lines are made for ADT, CHD and INF,
     * each markup shown as a rounded amount plus currency, and the overall markup total is
     * converted to USD. It must run after setOfferDetail, because passenger counts come from that
     * offer detail. Any error is logged and leaves profit details unset.
     */
    public void setProfitDetails(OrderBizAir orderBizAir, ProductOrder flightOrderOverView, List<BaggageOrder> baggageOrderList) {
        try {
            CostMarkUpProfitDetails costMarkUpProfitDetails = new CostMarkUpProfitDetails();
            List<ProfitDetails> profitDetailsList = new ArrayList<>();
            String priceSpecialRules = orderBizAir.getPriceSpecialRules();
            JSONObject priceSpecialRuleMap = JSONObject.parseObject(priceSpecialRules);
            // The three lines are created up front, so a type with no data still appears with
            // empty fields.
            String[] passengerTypes = {"ADT", "CHD", "INF"};
            //初始化
            for (String passengerType : passengerTypes) {
                ProfitDetails profitDetails = new ProfitDetails();
                profitDetails.setPassengerType(passengerType);
                profitDetailsList.add(profitDetails);
            }
            // Policy maps are null when their rule is absent, which is why each use below tests
            // Objects.nonNull before containsKey.
            List<OfferPricePolicyDetail> metaList = parsePolicyDetails(priceSpecialRuleMap.getString("META"));
            Map<String, OfferPricePolicyDetail> metaMap = convertListToMap(metaList);
            List<OfferPricePolicyDetail> paymentList = parsePolicyDetails(priceSpecialRuleMap.getString("PAYMENT"));
            Map<String, OfferPricePolicyDetail> paymentMap = convertListToMap(paymentList);
            List<OfferPricePolicyDetail> flight = parsePolicyDetails(priceSpecialRuleMap.getString("FLIGHT"));
            Map<String, OfferPricePolicyDetail> flightMap = convertListToMap(flight);
            List<OfferPricePolicyDetail> autoPrice = parsePolicyDetails(priceSpecialRuleMap.getString("FlightAutoAdjustPrice"));
            Map<String, OfferPricePolicyDetail> autoPriceMap = convertListToMap(autoPrice);
            // Package markup and refund-change rules are parsed with Gson; missing keys give null
            // and skip their lines and totals.
            ProductPackagePriceMarkUp packagePriceMarkUp = GsonUtils.fromJson(priceSpecialRuleMap.getString("PackageLevelMarkup"), ProductPackagePriceMarkUp.class);
            ProductPackageRefundChange productPackageRefundChange = GsonUtils.fromJson(priceSpecialRuleMap.getString("RefundChange"), ProductPackageRefundChange.class);
            //DynamicAdjustPrice
            String dynamicAdjustPriceS = priceSpecialRuleMap.getString("DynamicAdjustPrice");
            List<PriceDetail> priceDetails = null;
            if (StringUtils.isNotBlank(dynamicAdjustPriceS)) {
                priceDetails = JSON.parseArray(dynamicAdjustPriceS, PriceDetail.class);
            }
            //markupPriceChange
            List<OfferPricePolicyDetail> markupPriceChange = parsePolicyDetails(priceSpecialRuleMap.getString("markupPriceChange"));
            Map<String, OfferPricePolicyDetail> markupPriceChangeMap = convertListToMap(markupPriceChange);
            //SPLIT
            List<OfferPricePolicyDetail> splitList = parsePolicyDetails(priceSpecialRuleMap.getString("SPLIT"));
            Map<String, OfferPricePolicyDetail> splitMap = convertListToMap(splitList);
            //markupDiscount的总费用信息
            String priceDetailTotal = priceSpecialRuleMap.getString("AdjustPriceTotalDetail");
            // The dynamic adjust policy is stored as-is on the product order, and its id becomes
            // the summary id, or empty when absent.
            DiscountMarkupPolicyInfo dynamicAdjustPriceInfo = JSON.parseObject(priceSpecialRuleMap.getString("dynamicAdjustPriceInfo"), DiscountMarkupPolicyInfo.class);
            flightOrderOverView.setMarkupDiscount(dynamicAdjustPriceInfo);
            DiscountMarkupPolicySumaryInfo discountMarkupPolicySumaryInfo = new DiscountMarkupPolicySumaryInfo();
            discountMarkupPolicySumaryInfo.setMarkUpDiscountId(Objects.nonNull(dynamicAdjustPriceInfo) ? dynamicAdjustPriceInfo.getPolicyId() : "");
            String orderExchangeRate = orderBizAir.getOrderExchangeRate();
            JSONObject rateJson = JSON.parseObject(orderExchangeRate);
            // The USD rate for the discount summary is read from the order exchange-rate JSON
            // under "<search currency>-USD", for example "EUR-USD". It is expected whenever
            // dynamic adjust details exist.
            JSONObject search2USD = rateJson == null ? null : rateJson.getJSONObject(orderBizAir.getSearchCurrency() + "-USD");
            List<OrderTicketPrice> orderTicketPriceList = orderTicketPriceMapper.selectList(new LambdaQueryWrapper<OrderTicketPrice>()
                    .eq(OrderTicketPrice::getOrderNo, orderBizAir.getOrderNo()));

            Map<String, OrderTicketPrice> ticketMap = orderTicketPriceList.stream()
                    .collect(Collectors.toMap(OrderTicketPrice::getPassengerId, ticket -> ticket));
            log.info("setProfitDetails方法,orderNo:{},ticketMap:{}", orderBizAir.getOrderNo(), JSON.toJSONString(ticketMap));
            //ticketMap转换, 根据passengerId 从orderPassengerMapper表查询到passengerType， 然后用passengerType作为key，OrderTicketPrice作为value
            Map<String, OrderTicketPrice> ticketMapByPassengerType = new HashMap<>();
            // Each price row's passenger is loaded by id to find its type. When several passengers
            // share a type, the one iterated last wins, in HashMap iteration order.
            for (Map.Entry<String, OrderTicketPrice> entry : ticketMap.entrySet()) {
                String passengerId = entry.getKey();
                OrderPassenger orderPassenger = orderPassengerMapper.selectOne(new LambdaQueryWrapper<OrderPassenger>()
                        .eq(OrderPassenger::getPassengerId, passengerId));
                //判空
                if (Objects.nonNull(orderPassenger)) {
                    ticketMapByPassengerType.put(orderPassenger.getPassengerType(), entry.getValue());
                }

            }
            log.info("setProfitDetails方法,orderNo:{},转换后的ticketMapByPassengerType:{}", orderBizAir.getOrderNo(), JSON.toJSONString(ticketMapByPassengerType));
            // 设置动态调价明细
            if (Objects.nonNull(priceDetails)) {
                // Dynamic adjust details are summarised by type code, codes 1 to 9 each feeding
                // one field of the summary, from checked baggage for 1 through the last setter for
                // 9. Only the first detail of each code is used. Its price is multiplied by the
                // search-to-USD rate, rounded by the USD carry rule and written as plain text plus
                // "USD"; for example, 10 at rate 1.1 gives "11USD".
                if (priceDetails.stream().anyMatch(priceDetail -> priceDetail.getType() == 1)) {
                    BigDecimal price = priceDetails.stream()
                            .filter(priceDetail -> priceDetail.getType() == 1)
                            .findFirst().get().getPrice();
                    discountMarkupPolicySumaryInfo.setCheckedBaggage(DealPriceUtil.dealPrice(price.multiply(search2USD.getBigDecimal("exChangeRate")), CurrenyCarryEnum.getByCurrey("USD")).toPlainString() + "USD");
                }
                if (priceDetails.stream().anyMatch(priceDetail -> priceDetail.getType() == 2)) {
                    BigDecimal price = priceDetails.stream()
                            .filter(priceDetail -> priceDetail.getType() == 2)
                            .findFirst().get().getPrice();
                    discountMarkupPolicySumaryInfo.setBrb(DealPriceUtil.dealPrice(price.multiply(search2USD.getBigDecimal("exChangeRate")), CurrenyCarryEnum.getByCurrey("USD")).toPlainString() + "USD");
                }
                if (priceDetails.stream().anyMatch(priceDetail -> priceDetail.getType() == 3)) {
                    BigDecimal price = priceDetails.stream()
                            .filter(priceDetail -> priceDetail.getType() == 3)
                            .findFirst().get().getPrice();
                    discountMarkupPolicySumaryInfo.setRp(DealPriceUtil.dealPrice(price.multiply(search2USD.getBigDecimal("exChangeRate")), CurrenyCarryEnum.getByCurrey("USD")).toPlainString() + "USD");
                }
                if (priceDetails.stream().anyMatch(priceDetail -> priceDetail.getType() == 4)) {
                    BigDecimal price = priceDetails.stream()
                            .filter(priceDetail -> priceDetail.getType() == 4)
                            .findFirst().get().getPrice();
                    discountMarkupPolicySumaryInfo.setServicePackage(DealPriceUtil.dealPrice(price.multiply(search2USD.getBigDecimal("exChangeRate")), CurrenyCarryEnum.getByCurrey("USD")).toPlainString() + "USD");
                }
                if (priceDetails.stream().anyMatch(priceDetail -> priceDetail.getType() == 5)) {
                    BigDecimal price = priceDetails.stream()
                            .filter(priceDetail -> priceDetail.getType() == 5)
                            .findFirst().get().getPrice();
                    discountMarkupPolicySumaryInfo.setCheckIn(DealPriceUtil.dealPrice(price.multiply(search2USD.getBigDecimal("exChangeRate")), CurrenyCarryEnum.getByCurrey("USD")).toPlainString() + "USD");
                }
                if (priceDetails.stream().anyMatch(priceDetail -> priceDetail.getType() == 6)) {
                    BigDecimal price = priceDetails.stream()
                            .filter(priceDetail -> priceDetail.getType() == 6)
                            .findFirst().get().getPrice();
                    discountMarkupPolicySumaryInfo.setSeatSelection(DealPriceUtil.dealPrice(price.multiply(search2USD.getBigDecimal("exChangeRate")), CurrenyCarryEnum.getByCurrey("USD")).toPlainString() + "USD");
                }
                if (priceDetails.stream().anyMatch(priceDetail -> priceDetail.getType() == 7)) {
                    BigDecimal price = priceDetails.stream()
                            .filter(priceDetail -> priceDetail.getType() == 7)
                            .findFirst().get().getPrice();
                    discountMarkupPolicySumaryInfo.setFlexibleService(DealPriceUtil.dealPrice(price.multiply(search2USD.getBigDecimal("exChangeRate")), CurrenyCarryEnum.getByCurrey("USD")).toPlainString() + "USD");
                }
                if (priceDetails.stream().anyMatch(priceDetail -> priceDetail.getType() == 8)) {
                    BigDecimal price = priceDetails.stream()
                            .filter(priceDetail -> priceDetail.getType() == 8)
                            .findFirst().get().getPrice();
                    discountMarkupPolicySumaryInfo.setKoala(DealPriceUtil.dealPrice(price.multiply(search2USD.getBigDecimal("exChangeRate")), CurrenyCarryEnum.getByCurrey("USD")).toPlainString() + "USD");
                }
                if (priceDetails.stream().anyMatch(priceDetail -> priceDetail.getType() == 9)) {
                    BigDecimal price = priceDetails.stream()
                            .filter(priceDetail -> priceDetail.getType() == 9)
                            .findFirst().get().getPrice();
                    discountMarkupPolicySumaryInfo.setAirHelp(DealPriceUtil.dealPrice(price.multiply(search2USD.getBigDecimal("exChangeRate")), CurrenyCarryEnum.getByCurrey("USD")).toPlainString() + "USD");
                }
            }

            flightOrderOverView.setDiscountMarkupPolicySumaryInfo(discountMarkupPolicySumaryInfo);


            for (ProfitDetails profitDetails : profitDetailsList) {

                if (ticketMapByPassengerType.containsKey(profitDetails.getPassengerType())) {
                    OrderTicketPrice orderTicketPrice = ticketMapByPassengerType.get(profitDetails.getPassengerType());
                    // Auto price chasing is a Double taken from that type's price row and labelled
                    // with the row's cost currency.
                    Double autoPriceChasing = orderTicketPrice.getAutoPriceChasing();
                    if (Objects.nonNull(autoPriceChasing)) {
                        profitDetails.setAutoPriceChasing(autoPriceChasing + orderTicketPrice.getCostCurrency());
                    }
                }

                if (Objects.nonNull(autoPriceMap) && autoPriceMap.containsKey(profitDetails.getPassengerType())) {
                    BigDecimal addPrice = autoPriceMap.get(profitDetails.getPassengerType()).getAddPrice();
                    String currency = autoPriceMap.get(profitDetails.getPassengerType()).getCurrency();
                    profitDetails.setMarkupAutoPrice(DealPriceUtil.dealPrice(addPrice, CurrenyCarryEnum.getByCurrey(currency)) + currency);
                }

                // The markup discount is first the sum of all dynamic adjust prices in the first
                // detail's currency, identical for every type. It is then overridden when the
                // total-detail JSON has an entry for the type.
                if (!CollectionUtils.isEmpty(priceDetails)) {
                    BigDecimal addPrice = priceDetails.stream().filter(priceDetail -> priceDetail.getPrice() != null)
                            .map(PriceDetail::getPrice)
                            .reduce(BigDecimal.ZERO, BigDecimal::add);
                    String currency = priceDetails.get(0).getCurrency();
                    profitDetails.setMarkupDiscount(DealPriceUtil.dealPrice(addPrice, CurrenyCarryEnum.getByCurrey(currency)) + currency);
                }
                if (StringUtils.isNotBlank(priceDetailTotal)) {
                    JSONObject priceDetailTotalJson = JSON.parseObject(priceDetailTotal);
                    JSONObject jsonObject = priceDetailTotalJson.getJSONObject(profitDetails.getPassengerType());
                    if (null != jsonObject) {
                        profitDetails.setMarkupDiscount(DealPriceUtil.dealPrice(jsonObject.getBigDecimal("price"), CurrenyCarryEnum.getByCurrey(jsonObject.getString("currency")))
                                + jsonObject.getString("currency"));
                    }
                }

                if (Objects.nonNull(metaMap) && metaMap.containsKey(profitDetails.getPassengerType())) {
                    BigDecimal addPrice = metaMap.get(profitDetails.getPassengerType()).getAddPrice();
                    String currency = metaMap.get(profitDetails.getPassengerType()).getCurrency();
                    profitDetails.setMarkupMeta(DealPriceUtil.dealPrice(addPrice, CurrenyCarryEnum.getByCurrey(currency)) + currency);
                }

                if (Objects.nonNull(paymentMap) && paymentMap.containsKey(profitDetails.getPassengerType())) {
                    BigDecimal addPrice = paymentMap.get(profitDetails.getPassengerType()).getAddPrice();
                    String currency = paymentMap.get(profitDetails.getPassengerType()).getCurrency();
                    profitDetails.setMarkupPaymentGateway(DealPriceUtil.dealPrice(addPrice, CurrenyCarryEnum.getByCurrey(currency)) + currency);
                }
                if (Objects.nonNull(flightMap) && flightMap.containsKey(profitDetails.getPassengerType())) {
                    BigDecimal addPrice = flightMap.get(profitDetails.getPassengerType()).getAddPrice();
                    String currency = flightMap.get(profitDetails.getPassengerType()).getCurrency();
                    profitDetails.setMarkupFlight(DealPriceUtil.dealPrice(addPrice, CurrenyCarryEnum.getByCurrey(currency)) + currency);
                }

                if (Objects.nonNull(markupPriceChangeMap) && markupPriceChangeMap.containsKey(profitDetails.getPassengerType())) {
                    BigDecimal addPrice = markupPriceChangeMap.get(profitDetails.getPassengerType()).getAddPrice();
                    String currency = markupPriceChangeMap.get(profitDetails.getPassengerType()).getCurrency();
                    profitDetails.setMarkupPriceChange(DealPriceUtil.dealPrice(addPrice, CurrenyCarryEnum.getByCurrey(currency)) + currency);
                }

                if (Objects.nonNull(splitMap) && splitMap.containsKey(profitDetails.getPassengerType())) {
                    BigDecimal addPrice = splitMap.get(profitDetails.getPassengerType()).getAddPrice();
                    String currency = splitMap.get(profitDetails.getPassengerType()).getCurrency();
                    profitDetails.setMarkupSplicing(DealPriceUtil.dealPrice(addPrice, CurrenyCarryEnum.getByCurrey(currency)) + currency);
                }

                // Package and refund-change markups are set per type. ADT uses the adult price.
                // CHD uses the child package price and, when the rule applies to children, the
                // adult refund-change price. INF uses the infant package price and has no
                // refund-change line.
                if ("ADT".equals(profitDetails.getPassengerType())) {
                    if (Objects.nonNull(packagePriceMarkUp)) {
                        BigDecimal adtPrice = packagePriceMarkUp.getAdtPrice();
                        String currency = packagePriceMarkUp.getCurrency();
                        profitDetails.setProductPackaging(DealPriceUtil.dealPrice(adtPrice, CurrenyCarryEnum.getByCurrey(currency)) + currency);
                    }
                    if (Objects.nonNull(productPackageRefundChange)) {
                        BigDecimal adtPrice = productPackageRefundChange.getAdtPrice();
                        String currency = productPackageRefundChange.getCurrency();
                        profitDetails.setMarkupFlexRe(DealPriceUtil.dealPrice(adtPrice, CurrenyCarryEnum.getByCurrey(currency)) + currency);
                    }
                } else if ("CHD".equals(profitDetails.getPassengerType())) {
                    if (Objects.nonNull(packagePriceMarkUp)) {
                        BigDecimal chdPrice = packagePriceMarkUp.getChdPrice();
                        String currency = packagePriceMarkUp.getCurrency();
                        profitDetails.setProductPackaging(DealPriceUtil.dealPrice(chdPrice, CurrenyCarryEnum.getByCurrey(currency)) + currency);
                    }
                    if (Objects.nonNull(productPackageRefundChange) && productPackageRefundChange.isApplyCHD()) {
                        BigDecimal adtPrice = productPackageRefundChange.getAdtPrice();
                        String currency = productPackageRefundChange.getCurrency();
                        profitDetails.setMarkupFlexRe(DealPriceUtil.dealPrice(adtPrice, CurrenyCarryEnum.getByCurrey(currency)) + currency);
                    }
                } else if ("INF".equals(profitDetails.getPassengerType())) {
                    if (Objects.nonNull(packagePriceMarkUp)) {
                        BigDecimal infPrice = packagePriceMarkUp.getInfPrice();
                        String currency = packagePriceMarkUp.getCurrency();
                        profitDetails.setProductPackaging(DealPriceUtil.dealPrice(infPrice, CurrenyCarryEnum.getByCurrey(currency)) + currency);
                    }
                }
            }

            //设置总利润详情
            List<com.pribedor.airytrip.order.resp.OfferDetailInfo> offerDetailInfoList = flightOrderOverView.getOfferDetail().getOfferDetailInfo();
            // Passenger counts come from the offer detail groups. Types are matched by exact
            // string, so a renamed "CHD(0-6)" or a "CHD(7-11)" group only picks up policy entries
            // stored under that same name.
            Map<String, com.pribedor.airytrip.order.resp.OfferDetailInfo> offerDetailInfoMap = new HashMap<>();
            //转换按passengerType归类的列表为Map
            if (Objects.nonNull(offerDetailInfoList)) {
                offerDetailInfoMap = offerDetailInfoList.stream()
                        .collect(Collectors.toMap(
                                com.pribedor.airytrip.order.resp.OfferDetailInfo::getPassengerType,
                                Function.identity(),
                                (existingValue, newValue) -> existingValue
                        ));
            }

            // The markup total adds each type's META, PAYMENT, FLIGHT and SPLIT add price times
            // its count, plus the package price, and the refund-change adult price for ADT and for
            // CHD when applicable. For example, META 5 and FLIGHT 10 with 2 adults add 30.
            // Auto-price and price-change markups are not included.
            BigDecimal markUpTotal = BigDecimal.ZERO;
            for (Map.Entry<String, com.pribedor.airytrip.order.resp.OfferDetailInfo> entry : offerDetailInfoMap.entrySet()) {
                String passengerType = entry.getKey();
                com.pribedor.airytrip.order.resp.OfferDetailInfo value = entry.getValue();
                Integer count = value.getCount();
                if (Objects.nonNull(metaMap) && metaMap.containsKey(passengerType)) {
                    BigDecimal addPrice = metaMap.get(passengerType).getAddPrice();
                    markUpTotal = markUpTotal.add(addPrice.multiply(new BigDecimal(count)));
                }

                if (Objects.nonNull(paymentMap) && paymentMap.containsKey(passengerType)) {
                    BigDecimal addPrice = paymentMap.get(passengerType).getAddPrice();
                    markUpTotal = markUpTotal.add(addPrice.multiply(new BigDecimal(count)));
                }

                if (Objects.nonNull(flightMap) && flightMap.containsKey(passengerType)) {
                    BigDecimal addPrice = flightMap.get(passengerType).getAddPrice();
                    markUpTotal = markUpTotal.add(addPrice.multiply(new BigDecimal(count)));
                }

                if (Objects.nonNull(splitMap) && splitMap.containsKey(passengerType)) {
                    BigDecimal addPrice = splitMap.get(passengerType).getAddPrice();
                    markUpTotal = markUpTotal.add(addPrice.multiply(new BigDecimal(count)));
                }

                if (Objects.nonNull(packagePriceMarkUp)) {
                    if ("ADT".equals(passengerType)) {
                        markUpTotal = markUpTotal.add(packagePriceMarkUp.getAdtPrice().multiply(new BigDecimal(count)));
                    }
                    if ("CHD".equals(passengerType)) {
                        markUpTotal = markUpTotal.add(packagePriceMarkUp.getChdPrice().multiply(new BigDecimal(count)));
                    }
                    if ("INF".equals(passengerType)) {
                        markUpTotal = markUpTotal.add(packagePriceMarkUp.getInfPrice().multiply(new BigDecimal(count)));
                    }
                }

                if (Objects.nonNull(productPackageRefundChange)) {
                    if ("ADT".equals(passengerType)) {
                        markUpTotal = markUpTotal.add(productPackageRefundChange.getAdtPrice().multiply(new BigDecimal(count)));
                    }
                    if ("CHD".equals(passengerType)) {
                        if (productPackageRefundChange.isApplyCHD()) {
                            markUpTotal = markUpTotal.add(productPackageRefundChange.getAdtPrice().multiply(new BigDecimal(count)));
                        }
                    }
                }

                // The full dynamic adjust sum is multiplied by each group's count, so it is
                // counted once per passenger of every group.
                if (!CollectionUtils.isEmpty(priceDetails)) {
                    BigDecimal addPrice = priceDetails.stream()
                            .filter(priceDetail -> priceDetail.getPrice() != null)
                            .map(PriceDetail::getPrice)
                            .reduce(BigDecimal.ZERO, BigDecimal::add);
                    markUpTotal = markUpTotal.add(addPrice.multiply(new BigDecimal(count)));
                }
            }
            costMarkUpProfitDetails.setProfitDetails(profitDetailsList);


            // The total is converted with SearchToUSDRate from the order detail rate JSON; for
            // example, 30 at 1.08 gives 32.4. With no JSON or no rate it stays zero, not the
            // unconverted sum.
            String orderDetailRate = orderBizAir.getOrderDetailRate();
            JSONObject jsonObject = JSONObject.parseObject(orderDetailRate);
            BigDecimal markUpTotalToUsd = BigDecimal.ZERO;
            if (jsonObject != null) {
                BigDecimal searchToUSDRate = getBigDecimalFromJson(jsonObject, "SearchToUSDRate");
                if (searchToUSDRate != null) {
                    markUpTotalToUsd = markUpTotal.multiply(searchToUSDRate);
                }
            }
            // Baggage is the sum of total promotion prices of the package baggage orders passed
            // in, which were loaded for the whole order, rounded in the search currency.
            BigDecimal baggagePrice = BigDecimal.ZERO;
            for (BaggageOrder baggageOrder : baggageOrderList) {
                baggagePrice = baggagePrice.add(baggageOrder.getTotalPromotionPrice());
            }
            costMarkUpProfitDetails.setBaggage(DealPriceUtil.dealPrice(baggagePrice, CurrenyCarryEnum.getByCurrey(orderBizAir.getSearchCurrency())).toPlainString());
            costMarkUpProfitDetails.setMarkupTotal(DealPriceUtil.dealPrice(markUpTotalToUsd, CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
            costMarkUpProfitDetails.setFlight(DealPriceUtil.dealPrice(orderBizAir.getCostPrice(), CurrenyCarryEnum.getByCurrey(orderBizAir.getCostCurrency())).toPlainString());
            // A missing supplier cost difference is shown as zero in the cost currency.
            BigDecimal costSupplierDifferenceValue = orderBizAir.getCostSupplierDifferenceValue() == null ? new BigDecimal(0) : orderBizAir.getCostSupplierDifferenceValue();
            String flightPriceChange = DealPriceUtil.dealPrice(costSupplierDifferenceValue, CurrenyCarryEnum.getByCurrey(orderBizAir.getCostCurrency())).toPlainString();
            costMarkUpProfitDetails.setFlightPriceChange(flightPriceChange);
            // The order-level expected profit, which the finance report reads as the flight profit.
            BigDecimal expectProfit = orderBizAir.getExpectProfit();
            costMarkUpProfitDetails.setExpectedEarning(expectProfit == null ? null : DealPriceUtil.dealPrice(expectProfit, CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
            List<ProfitDetails> profitDetails = costMarkUpProfitDetails.getProfitDetails();
            // The order-level totals are copied onto every passenger-type line with their currency
            // suffixes, so all three lines repeat the same figures.
            for (ProfitDetails profitDetail : profitDetails) {
                profitDetail.setMarkupTotal(costMarkUpProfitDetails.getMarkupTotal() + "USD");
                profitDetail.setBaggage(costMarkUpProfitDetails.getBaggage() + orderBizAir.getSearchCurrency());
                profitDetail.setFlight(costMarkUpProfitDetails.getFlight() + orderBizAir.getCostCurrency());
                // The expected profit uses the rounded value above and stays null when absent.
                profitDetail.setExpectedEarning(costMarkUpProfitDetails.getExpectedEarning() == null ? null : costMarkUpProfitDetails.getExpectedEarning() + "USD");
                profitDetail.setFlightPriceChange(costMarkUpProfitDetails.getFlightPriceChange() + orderBizAir.getCostCurrency());
            }
            flightOrderOverView.setProfitDetails(costMarkUpProfitDetails);
        } catch (Exception e) {
            logger.error(orderBizAir.getOrderNo() + " setProfitDetails error result:", e);
        }
    }

    /**
     * Reads a JSON value as BigDecimal. A BigDecimal is returned as-is; other numbers pass through
     * doubleValue, so Integer 2 becomes 2. A missing key gives null. A string or any other type
     * throws IllegalArgumentException, which the profit code's catch logs.
     */
    public static BigDecimal getBigDecimalFromJson(JSONObject jsonObject, String key) {
        Object value = jsonObject.get(key);
        if (value != null) {
            if (value instanceof BigDecimal) {
                return (BigDecimal) value;
            } else if (value instanceof Number) {
                return new BigDecimal(((Number) value).doubleValue());
            } else {
                throw new IllegalArgumentException("Unexpected data type for " + key);
            }
        }
        return null;
    }

    /**
     * Describes the product package from priceSpecialRules. A Baggage entry lists each passenger
     * type's pre-sale pieces and weight per route. A Flex R&E entry states the refund and
     * reschedule adjustment percentages before and after. Each entry is added only when its JSON
     * key parses to an object, and an error leaves the package info unset.
     */
    private void setPackageInfo(OrderBizAir orderBizAir, ProductOrder flightOrderOverView) {
        try {
            List<FlightPackageInfo> packageInfos = new ArrayList<>();
            String priceSpecialRules = orderBizAir.getPriceSpecialRules();
            JSONObject priceSpecialRuleMap = JSONObject.parseObject(priceSpecialRules);
            ProductPackageBaggage productPackageBaggage =
                    GsonUtils.fromJson(priceSpecialRuleMap.getString("Baggage"), ProductPackageBaggage.class);
            if (productPackageBaggage != null) {
                List<String> baggage = new ArrayList<>();
                List<ProductPackageSegmentBaggage> baggageList = productPackageBaggage.getPackageSegmentBaggageList();
                // Grouping by passenger type gives one text line per type; groupingBy does not fix
                // the order of the lines.
                Map<PassengerType, List<ProductPackageSegmentBaggage>> baggageMap =
                        baggageList.stream().collect(Collectors.groupingBy(ProductPackageSegmentBaggage::getPassengerType));
                baggageMap.forEach((k, v) -> {
                    // Each line starts with the type text and appends " FROM-TO: piece*weightkg|"
                    // per route. Removing the final "|" gives, for example, "X AAA-BBB: 1*23kg|
                    // BBB-CCC: 1*23kg".
                    StringBuilder baggagePackage = new StringBuilder(k.getType());
                    for (ProductPackageSegmentBaggage productPackageSegmentBaggage : v) {
                        String info = " " + productPackageSegmentBaggage.getPreSaleBaggageFrom() + "-" + productPackageSegmentBaggage.getPreSaleBaggageTo() + ": " +
                                productPackageSegmentBaggage.getPreSaleBaggage().getPiece() + "*" + productPackageSegmentBaggage.getPreSaleBaggage().getWeight() + "kg";
                        baggagePackage.append(info).append("|");
                    }
                    if (baggagePackage.length() > 0) {
                        baggagePackage.deleteCharAt(baggagePackage.length() - 1);
                    }
                    String baggagePackageStr = baggagePackage.toString();
                    baggage.add(baggagePackageStr);
                });
                FlightPackageInfo baggageInfo = new FlightPackageInfo();
                baggageInfo.setType("Baggage");
                baggageInfo.setPackageDetails(baggage);
                packageInfos.add(baggageInfo);
            }

            ProductPackageRefundChange productPackageRefundChange =
                    GsonUtils.fromJson(priceSpecialRuleMap.getString("RefundChange"), ProductPackageRefundChange.class);
            FlightPackageInfo flexRandE = new FlightPackageInfo();
            if (productPackageRefundChange != null) {
                List<String> flexRe = new ArrayList<>();
                FlexibleRefundDetailInfo refundChangePolicy = productPackageRefundChange.getRefundChangePolicy();
                // Example output: "ADT Refund: Before10%|After50% ;Reschedule: Before5%|After20%",
                // with the four numbers taken from the refund and reschedule adjustments.
                String packageDetails = "ADT Refund: Before" + refundChangePolicy.getRefundAdjustment().getAdjustmentBefore() + "%" +
                        "|After" + refundChangePolicy.getRefundAdjustment().getAdjustmentAfter() + "%" +
                        " ;Reschedule: Before" + refundChangePolicy.getRescheduleAdjustment().getAdjustmentBefore() + "%" +
                        "|After" + refundChangePolicy.getRescheduleAdjustment().getAdjustmentAfter() + "%";
                flexRe.add(packageDetails);
                flexRandE.setType("Flex R&E");
                flexRandE.setPackageDetails(flexRe);
                packageInfos.add(flexRandE);
            }
            flightOrderOverView.setPackageInfo(packageInfos);
        } catch (Exception e) {
            logger.error("setPackageInfo error result:", e);
        }
    }

    /**
     * Baggage at the product level, across all segments of the order sorted by id. orderType
     * "flight" selects supplier mode in getPassengerBaggageDetails; any other value selects
     * product mode.
     */
    private void setBaggageDetails(String orderNo, ProductOrder flightOrderOverView,
                                   Map<String, BaggageOrder> baggageOrderMap,
                                   Map<String, OrderPassenger> passengerMap,
                                   List<BaggageOrder> baggageOrderList,
                                   String orderType) {
        try {
            List<OrderSegment> orderSegmentList = orderSegmentMapper.selectList(new QueryWrapper<OrderSegment>().eq("order_no", orderNo));
            orderSegmentList.sort(Comparator.comparing(OrderSegment::getId));
            Map<String, OrderSegment> segmentMap = orderSegmentList.stream().collect(Collectors.toMap(OrderSegment::getSegmentId, v1 -> v1, (v1, v2) -> v1));
            List<PassengerBaggageDetails> baggageDetails = getPassengerBaggageDetails(baggageOrderMap, passengerMap, orderSegmentList, segmentMap, StringUtils.equals(orderType, "flight") ? "SupplierOrder" : "ProductOrder", baggageOrderList);
            flightOrderOverView.setBaggageDetails(baggageDetails);
        } catch (Exception e) {
            logger.error("setBaggageDetails error result:", e);
        }
    }

    /**
     * Builds a grid for ADT, CHD and INF with three baggage kinds each; every kind maps route
     * "DEP-ARR" to text, first set to "None". Free allowance parsed from the segments' baggage
     * JSON then overwrites routes per passenger and service type. Supplier mode returns there;
     * product mode then writes the purchased items of the one mapped passenger per type on top.
     * Errors return an empty list.
     */
    @NotNull
    private List<PassengerBaggageDetails> getPassengerBaggageDetails(Map<String, BaggageOrder> baggageOrderMap, Map<String, OrderPassenger> passengerMap, List<OrderSegment> orderSegmentList, Map<String, OrderSegment> segmentMap, String type, List<BaggageOrder> baggageOrderList) {
        try {
            List<PassengerBaggageDetails> baggageDetails = new ArrayList<>();
            List<Services> servicesAllList = new ArrayList<>();
            for (OrderSegment orderSegment : orderSegmentList) {
                String supplierBaggageInfo = "";
                // Product mode prefers the segment's own baggage info and falls back to the
                // supplier's; supplier mode uses the supplier info only. Empty text or "[]" skips
                // the segment.
                if ("ProductOrder".equalsIgnoreCase(type)) {
                    supplierBaggageInfo = orderSegment.getBaggageInfo();
                    if (StringUtils.isBlank(supplierBaggageInfo)) {
                        supplierBaggageInfo = orderSegment.getSupplierBaggageInfo();
                    }
                } else if ("SupplierOrder".equals(type)) {
                    supplierBaggageInfo = orderSegment.getSupplierBaggageInfo();
                }
                if (supplierBaggageInfo == null || supplierBaggageInfo.isEmpty() || "[]".equals(supplierBaggageInfo)) {
                    continue;
                }
                // Jackson parses the segment JSON into Services; a parse error reaches the outer
                // catch and empties the whole result.
                ObjectMapper objectMapper = new ObjectMapper();
                List<Services> servicesList = objectMapper.readValue(supplierBaggageInfo, new TypeReference<List<Services>>() {
                });
                //有BaggageInfo 时手动产出服务信息
                for (Services services : servicesList) {
                    // The service id is replaced by the segment's route, so the allowance lands in
                    // the matching route column of the grid.
                    services.setServiceId(orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode());
                }
                servicesAllList.addAll(servicesList);
            }
            //免费行李额信息
            Map<PassengerType, Map<String, List<Services>>> freeBaggageInfoByPassengerAndServiceTypeMap = servicesAllList.stream()
                    .collect(Collectors.groupingBy(Services::getPassengerType,
                            Collectors.groupingBy(Services::getServiceType)));
            //生成旅客类型、行李类型等信息
            String[] passengerTypes = {"ADT", "CHD", "INF"};
            for (String passengerType : passengerTypes) {
                PassengerBaggageDetails passengerBaggageDetails = new PassengerBaggageDetails();
                passengerBaggageDetails.setPassengerType(passengerType);
                List<SegmentBaggageInfo> segmentBaggageInfos = new ArrayList<>();
                // Category names here must equal the service types in the allowance JSON and the
                // categories of purchased items, because both are matched by exact key.
                String[] baggageTypes = {"Checked_baggage", "Carry-on_baggage", "Personal_item"};
                for (String baggageType : baggageTypes) {
                    SegmentBaggageInfo segmentBaggageInfo = new SegmentBaggageInfo();
                    segmentBaggageInfo.setBaggageType(baggageType);
                    segmentBaggageInfo.setBaggageWeight(new LinkedHashMap<>());
                    segmentBaggageInfos.add(segmentBaggageInfo);
                }
                passengerBaggageDetails.setInfo(segmentBaggageInfos);
                baggageDetails.add(passengerBaggageDetails);
            }
            //获取所有baggageorder的id
            List<String> baggageOrderNoList = baggageOrderList.stream().map(BaggageOrder::getBaggageOrderNo).collect(Collectors.toList());
            //免费行李额信息显示
            for (PassengerBaggageDetails baggageDetail : baggageDetails) {
                //获取旅客类型对应的托运
                List<SegmentBaggageInfo> baggageDetailInfo = baggageDetail.getInfo();
                //遍历每个旅客类型中不同类型的托运，根据segment,单独设置托运重量
                for (SegmentBaggageInfo segmentBaggageInfo : baggageDetailInfo) {
                    // Each kind gets a fresh map with "None" for every route, in segment order,
                    // replacing the empty map created earlier.
                    Map<String, String> baggageWeight = new LinkedHashMap<>();
                    //初始化将None
                    for (OrderSegment orderSegment : orderSegmentList) {
                        baggageWeight.put(orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode(), "None");
                    }
                    segmentBaggageInfo.setBaggageWeight(baggageWeight);
                }
                // PassengerType.valueOf converts "ADT", "CHD" and "INF" to the enum that groups
                // the allowance, so those names must be enum constants.
                String passengerType = baggageDetail.getPassengerType();
                //以旅客类型判断是否需要生成行李额数据
                if (freeBaggageInfoByPassengerAndServiceTypeMap.containsKey(PassengerType.valueOf(passengerType))) {
                    Map<String, List<Services>> serviceTypeMap = freeBaggageInfoByPassengerAndServiceTypeMap.get(PassengerType.valueOf(passengerType));
                    List<SegmentBaggageInfo> info = baggageDetail.getInfo();
                    for (SegmentBaggageInfo segmentBaggageInfo : info) {
                        //判断该类型是否存在
                        if (serviceTypeMap.containsKey(segmentBaggageInfo.getBaggageType())) {
                            List<Services> list = serviceTypeMap.get(segmentBaggageInfo.getBaggageType());
                            Map<String, String> baggageWeight = segmentBaggageInfo.getBaggageWeight();
                            for (Services service : list) {
                                Integer piece = service.getSpecification().getBaggagePiece();
                                String weight = service.getSpecification().getBaggageWeight();
                                String baggageType = service.getSpecification().getBaggageType();
                                // Allowance text, matched case-insensitively: UnKnown stays
                                // "UnKnown"; Piece gives "2×23KG" when weight is above zero and
                                // "2Piece" otherwise; weight gives "23KG". In the Piece case the
                                // weight must parse as an integer.
                                if ("UnKnown".equalsIgnoreCase(baggageType)) {
                                    baggageWeight.put(service.getServiceId(), "UnKnown");
                                } else if ("Piece".equalsIgnoreCase(baggageType)) {
                                    if (Integer.parseInt(weight) > 0) {
                                        baggageWeight.put(service.getServiceId(), String.format("%s×%sKG", piece, weight));
                                    } else {
                                        baggageWeight.put(service.getServiceId(), String.format("%sPiece", piece));
                                    }
                                } else if ("weight".equalsIgnoreCase(baggageType)) {
                                    baggageWeight.put(service.getServiceId(), String.format("%sKG", weight));
                                }
                            }
                        }
                    }
                }
            }
            // Supplier mode stops here with free allowance only.
            if ("SupplierOrder".equals(type)) {
                return baggageDetails;
            }
            //获取客户baggageorderItem数据
            for (PassengerBaggageDetails baggageDetail : baggageDetails) {
                //获取旅客类型对应的托运
                List<SegmentBaggageInfo> baggageDetailInfo = baggageDetail.getInfo();
                String passengerType = baggageDetail.getPassengerType();
                // Purchased items are read only for the passenger kept in passengerMap under this
                // type, limited to the package baggage orders, and grouped by baggage category.
                if (passengerMap.containsKey(passengerType)) {
                    OrderPassenger orderPassenger = passengerMap.get(passengerType);
                    String passengerId = orderPassenger.getPassengerId();
                    //种类在在baggageorderNoList中的baggageOrderItem
                    List<BaggageOrderItem> baggageOrderItems = baggageOrderItemMapper.selectList(new QueryWrapper<BaggageOrderItem>().eq("passenger_no", passengerId)
                            .in("baggage_order_no", baggageOrderNoList));
                    //根据baggageCategory 进行分组
                    Map<String, List<BaggageOrderItem>> orderItemMap = baggageOrderItems.stream().collect(Collectors.groupingBy(BaggageOrderItem::getBaggageCategory));
                    //遍历每个旅客类型中不同类型的托运，根据segment,单独设置托运重量
                    for (SegmentBaggageInfo segmentBaggageInfo : baggageDetailInfo) {
                        Map<String, String> baggageWeight = segmentBaggageInfo.getBaggageWeight();
                        if (orderItemMap.containsKey(segmentBaggageInfo.getBaggageType())) {
                            List<BaggageOrderItem> baggageOrderItemList = orderItemMap.get(segmentBaggageInfo.getBaggageType());
                            for (BaggageOrderItem baggageOrderItem : baggageOrderItemList) {
                                String segmentNo = baggageOrderItem.getSegmentNo();
                                String flightNo = baggageOrderItem.getFlightNo();
                                // The item's flight number is treated as a flight id; an item with
                                // one covers every segment of that flight, and one without covers
                                // its single segment number.
                                List<String> segmentNoList = orderSegmentMapper.selectList(new LambdaQueryWrapper<OrderSegment>().eq(OrderSegment::getFlightId, flightNo))
                                        .stream()
                                        .map(OrderSegment::getSegmentId)
                                        .collect(Collectors.toList());
                                String baggageOrderNo = baggageOrderItem.getBaggageOrderNo();
                                String ruleDetailMap = baggageOrderItem.getRuleDetailMap();
                                // Rule detail JSON supplies piece, weight and way. Without rule
                                // detail, piece and weight stay "0" and way stays empty, so
                                // nothing is written for that item.
                                String piece = "0";
                                String weight = "0";
                                String way = "";
                                if (StringUtils.isNotBlank(ruleDetailMap)) {
                                    Map<String, String> map = JSONObject.parseObject(ruleDetailMap, Map.class);
                                    try {
                                        piece = map.get("piece");
                                    } catch (Exception e) {
                                        piece = "0";
                                    }
                                    try {
                                        weight = map.get("weight");
                                    } catch (Exception e) {
                                        weight = "0";
                                    }
                                    way = map.get("way");
                                }
                                if (StringUtils.isBlank(flightNo)) {
                                    if (segmentMap.containsKey(segmentNo)) {
                                        OrderSegment orderSegment = segmentMap.get(segmentNo);
                                        // WEIGHTING writes "1Piece,20KG" when pieces are above
                                        // zero and "20KG" otherwise; PIECE writes "1×23KG" or
                                        // "1Piece", as for the free allowance. A purchased item
                                        // replaces the free text for its route.
                                        if ("WEIGHTING".equalsIgnoreCase(way)) {
                                            if (Integer.parseInt(piece) > 0) {
                                                baggageWeight.put(orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode(), String.format("%sPiece,%sKG", piece, weight));
                                            } else {
                                                baggageWeight.put(orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode(), String.format("%sKG", weight));
                                            }
                                        } else if ("PIECE".equalsIgnoreCase(way)) {
                                            if (Integer.parseInt(weight) > 0) {
                                                baggageWeight.put(orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode(), String.format("%s×%sKG", piece, weight));
                                            } else {
                                                baggageWeight.put(orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode(), String.format("%sPiece", piece));
                                            }
                                        }
                                        // Items of product-package baggage orders get "
                                        // Package" appended after their text. getIsProductPackage
                                        // is compared with the number 1.
                                        if (baggageOrderMap.containsKey(baggageOrderNo) && baggageOrderMap.get(baggageOrderNo).getIsProductPackage() == 1) {
                                            String baggageInfo = baggageWeight.get(orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode());
                                            baggageWeight.put(orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode(), baggageInfo + "         Package");
                                        }
                                    }
                                } else {
                                    // 获取segmentId对应的OrderSegment对象
                                    for (String s : segmentNoList) {
                                        if (segmentMap.containsKey(s)) {
                                            OrderSegment orderSegment = segmentMap.get(s);
                                            if ("WEIGHTING".equalsIgnoreCase(way)) {
                                                if (Integer.parseInt(piece) > 0) {
                                                    baggageWeight.put(orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode(), String.format("%sPiece,%sKG", piece, weight));
                                                } else {
                                                    baggageWeight.put(orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode(), String.format("%sKG", weight));
                                                }
                                            } else if ("PIECE".equalsIgnoreCase(way)) {
                                                if (Integer.parseInt(weight) > 0) {
                                                    baggageWeight.put(orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode(), String.format("%s×%sKG", piece, weight));
                                                } else {
                                                    baggageWeight.put(orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode(), String.format("%sPiece", piece));
                                                }
                                            }
                                            if (baggageOrderMap.containsKey(baggageOrderNo) && baggageOrderMap.get(baggageOrderNo).getIsProductPackage() == 1) {
                                                String baggageInfo = baggageWeight.get(orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode());
                                                baggageWeight.put(orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode(), baggageInfo + "         Package");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        segmentBaggageInfo.setBaggageWeight(baggageWeight);
                    }
                }
            }
            return baggageDetails;
        } catch (Exception e) {
            logger.error("getPassengerBaggageDetails error result:", e);
            return Lists.newArrayList();
        }
    }

    /**
     * Fare rules at the product level from the segments passed in, grouped by passenger type;
     * within a product order these are the segments of its product number.
     */
    private void setFareRules(OrderBizAir orderBizAir, ProductOrder flightOrderOverView, List<OrderSegment> orderSegmentList) {
        try {
            List<PenaltyWithSegment> faraRules = getPenaltyWithSegmentsOther(orderBizAir, orderSegmentList, "ProductOrder");
            Map<String, List<PenaltyWithSegment>> faraRulesMap = faraRules.stream()
                    .collect(Collectors.groupingBy(PenaltyWithSegment::getPassengerType));
            flightOrderOverView.setFaraRules(faraRulesMap);
        } catch (Exception e) {
            logger.error("setFareRules error result:", e);
        }
    }

    /**
     * Builds fare rules from the penalty JSON of the first segment only and applies them to the
     * whole itinerary. The route key is filled only when the rules hold a single penalty type
     * equal to 0, and then joins every segment, as in "AAA-BBB;BBB-CCC"; otherwise it is empty.
     * Rules are grouped by passenger type, then by category, giving one Penalty per category.
     */
    @NotNull
    public List<PenaltyWithSegment> getPenaltyWithSegments(OrderBizAir orderBizAir, List<OrderSegment> orderSegmentList, String type) {
        try {
            List<PenaltyWithSegment> faraRules = new ArrayList<>();
            StringBuilder concatenatedKeys = new StringBuilder();
            String searchCurrency = orderBizAir.getSearchCurrency();
            String penaltyInfo;
            if ("ProductOrder".equals(type)){
                penaltyInfo = orderSegmentList.get(0).getPenaltyInfo();
            }else {
                penaltyInfo = orderSegmentList.get(0).getSupplierPenaltyInfo();
            }
            List<Penaltys> list = JSONArray.parseArray(penaltyInfo,Penaltys.class);

            List<Integer> penaltyTypes = list.stream().map(Penaltys::getPenaltyType).distinct().collect(Collectors.toList());
            // Route text is built only when every rule shares penalty type 0; mixed or other types
            // give an empty segments string.
            if (penaltyTypes.size() == 1 && penaltyTypes.get(0) == 0){
                for (OrderSegment orderSegment  : orderSegmentList){
                    // Each segment adds dep-arr and a ';'. The final ';' is removed after the
                    // loop, so one segment yields a key with no separator.
                    String key = orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode();
                    concatenatedKeys.append(key).append(";");
                }
            }
            if (concatenatedKeys.length() > 0) {
                concatenatedKeys.deleteCharAt(concatenatedKeys.length() - 1);
            }
            String key = concatenatedKeys.toString();
            Map<String, Map<String, List<Penaltys>>> groupedByPassengerAndPenalty = list.stream()
                    .collect(Collectors.groupingBy(
                            Penaltys::getPassengerType,
                            Collectors.groupingBy(Penaltys::getPenaltyCategory)
                    ));

            groupedByPassengerAndPenalty.forEach((k, v) -> {
                List<Penalty> penalties = new ArrayList<>();
                PenaltyWithSegment penaltyWithSegment = new PenaltyWithSegment();
                penaltyWithSegment.setPassengerType(k);
                v.forEach((x, value) -> {
                    Penalty penalty = new Penalty();
                    for (Penaltys penaltys : value) {
                        // Several rows of one category merge into one Penalty; later rows
                        // overwrite fields set by earlier ones.
                        String penaltyStatus = penaltys.getPenaltyStatus();
                        String noshowStatus = penaltys.getNoshowStatus();
                        //全航程退改
                        if (penaltys.getRuleType() == 2) {
                            penalty.setRuleType(penaltys.getPenaltyCategory());
                            penalty.setPenaltyType(penaltys.getPenaltyType());
                            penalty.setAllPenaltyStatus(penaltyStatus);
                            penalty.setAllNoshowStatus(noshowStatus);
                            penalty.setAllUnusedNoShowTime(penaltys.getNoshowTime());
                            // Status letters map to display text: T gives "None", H the fee
                            // followed by the search currency, F "Free", and E a fixed notice
                            // text. The same mapping applies to no-show fees after departure.
                            if ("T".equals(penaltyStatus)) {
                                penalty.setAllUnusedBeforeDeparture("None");
                            } else if ("H".equals(penaltyStatus)) {
                                penalty.setAllUnusedBeforeDeparture(penaltys.getPenaltyFee() + searchCurrency);//退改+货币
                            } else if ("F".equals(penaltyStatus)) {
                                penalty.setAllUnusedBeforeDeparture("Free");
                            } else if ("E".equals(penaltyStatus)) {
                                penalty.setAllUnusedBeforeDeparture("以航司客规为准");
                            }
                            if ("T".equals(noshowStatus)) {
                                penalty.setAllUnusedAfterDeparture("None");
                            } else if ("H".equals(noshowStatus)) {
                                penalty.setAllUnusedAfterDeparture(penaltys.getNoshowFee() + searchCurrency);
                            } else if ("F".equals(noshowStatus)) {
                                penalty.setAllUnusedAfterDeparture("Free");
                            } else if ("E".equals(noshowStatus)) {
                                penalty.setAllUnusedAfterDeparture("以航司客规为准");
                            }
                        }
                        //部分航程退改
                        if (penaltys.getRuleType() == 1) {
                            // Rule type 1 fills only the partial-journey fields and leaves rule
                            // type and penalty type as set by a type-2 row.
                            penalty.setPartialPenaltyStatus(penaltyStatus);
                            penalty.setPartialNoshowStatus(noshowStatus);
                            penalty.setPartialNoShowTime(penaltys.getNoshowTime());
                            if ("T".equals(penaltyStatus)) {
                                penalty.setPartialBeforeDeparture("None");
                            } else if ("H".equals(penaltyStatus)) {
                                penalty.setPartialBeforeDeparture(penaltys.getPenaltyFee() + searchCurrency);//退改+货币
                            } else if ("F".equals(penaltyStatus)) {
                                penalty.setPartialBeforeDeparture("Free");
                            } else if ("E".equals(penaltyStatus)) {
                                penalty.setPartialBeforeDeparture("以航司客规为准");
                            }
                            if ("T".equals(noshowStatus)) {
                                penalty.setPartialAfterDeparture("None");
                            } else if ("H".equals(noshowStatus)) {
                                penalty.setPartialAfterDeparture(penaltys.getNoshowFee() + searchCurrency);
                            } else if ("F".equals(noshowStatus)) {
                                penalty.setPartialAfterDeparture("Free");
                            } else if ("E".equals(noshowStatus)) {
                                penalty.setPartialAfterDeparture("以航司客规为准");
                            }
                        }
                    }
                    penalties.add(penalty);
                    penaltyWithSegment.setPenalties(penalties);
                    penaltyWithSegment.setSegments(key);
                });
                faraRules.add(penaltyWithSegment);
            });
            return faraRules;
        } catch (Exception e) {
            logger.error("getPenaltyWithSegments error result:", e);
            return Lists.newArrayList();
        }
    }

    /**
     * Groups segments by their penalty info key, from the product or supplier column according to
     * type, so segments with the same rules share one entry. Each group's rules come from its
     * first segment and give one PenaltyWithSegment per passenger type, each holding one Penalty
     * per category. For product orders, 24-hour change and refund rules from the first segment are
     * appended. Errors return an empty list.
     */
    public List<PenaltyWithSegment> getPenaltyWithSegmentsOther(OrderBizAir orderBizAir, List<OrderSegment> orderSegmentList, String type) {
        try {
            List<PenaltyWithSegment> faraRules = new ArrayList<>();
            String searchCurrency = orderBizAir.getSearchCurrency();
            Map<String, List<OrderSegment>> productOrderMap;
            // groupingBy needs a non-null key on every segment; segments with equal keys are shown
            // together under one route list.
            if ("ProductOrder".equals(type)){
                productOrderMap = orderSegmentList.stream()
                        .collect(Collectors.groupingBy(OrderSegment::getPenaltyInfoKey));
            }else {
                productOrderMap = orderSegmentList.stream()
                        .collect(Collectors.groupingBy(OrderSegment::getSupplierPenaltyInfoKey));
            }

            productOrderMap.forEach((penaltyInfoKey, orderSegmentListByPenaltyInfoKey) -> {
                StringBuilder concatenatedKeys = new StringBuilder();
                for (OrderSegment orderSegment : orderSegmentListByPenaltyInfoKey){
                    // Segments AAA-BBB and BBB-CCC in one group give "AAA-BBB;BBB-CCC"; the
                    // trailing ';' is removed below.
                    String key = orderSegment.getDepAirportCode() + "-" + orderSegment.getArrAirportCode();
                    concatenatedKeys.append(key).append(";");
                }
                if (concatenatedKeys.length() > 0) {
                    concatenatedKeys.deleteCharAt(concatenatedKeys.length() - 1);
                }
                String key = concatenatedKeys.toString();
                List<Penaltys> list;
                if ("ProductOrder".equals(type)){
                    list = JSONArray.parseArray(orderSegmentListByPenaltyInfoKey.get(0).getPenaltyInfo(),Penaltys.class);
                }else {
                    list = JSONArray.parseArray(orderSegmentListByPenaltyInfoKey.get(0).getSupplierPenaltyInfo(),Penaltys.class);
                }

                Map<String, Map<String, List<Penaltys>>> groupedByPassengerAndPenalty = list.stream()
                        .collect(Collectors.groupingBy(
                                Penaltys::getPassengerType,
                                Collectors.groupingBy(Penaltys::getPenaltyCategory)
                        ));

                groupedByPassengerAndPenalty.forEach((k, v) -> {
                    List<Penalty> penalties = new ArrayList<>();
                    PenaltyWithSegment penaltyWithSegment = new PenaltyWithSegment();
                    penaltyWithSegment.setPassengerType(k);
                    v.forEach((x, value) -> {
                        Penalty penalty = new Penalty();
                        for (Penaltys penaltys : value) {
                            String penaltyStatus = penaltys.getPenaltyStatus();
                            String noshowStatus = penaltys.getNoshowStatus();
                            //全航程退改
                            if (penaltys.getRuleType() == 2) {
                                // Rule type 2 fills the all-unused fields and also sets the rule
                                // type and penalty type; rule type 1 fills the partial fields.
                                penalty.setRuleType(penaltys.getPenaltyCategory());
                                penalty.setPenaltyType(penaltys.getPenaltyType());
                                penalty.setAllPenaltyStatus(penaltyStatus);
                                penalty.setAllNoshowStatus(noshowStatus);
                                penalty.setAllUnusedNoShowTime(penaltys.getNoshowTime());
                                if ("T".equals(penaltyStatus)) {
                                    penalty.setAllUnusedBeforeDeparture("None");
                                } else if ("H".equals(penaltyStatus)) {
                                    if ("ProductOrder".equals(type)){
                                        penalty.setAllUnusedBeforeDeparture(penaltys.getPenaltyFee() + searchCurrency);//退改+货币
                                    }else {
                                        // Supplier rules show their own currency when one is given
                                        // and fall back to the search currency when blank; product
                                        // rules always use the search currency.
                                        penalty.setAllUnusedBeforeDeparture(penaltys.getPenaltyFee() + (StringUtils.isBlank(penaltys.getCurrency()) ?
                                                searchCurrency : penaltys.getCurrency()));//退改+货币
                                    }
                                } else if ("F".equals(penaltyStatus)) {
                                    penalty.setAllUnusedBeforeDeparture("Free");
                                } else if ("E".equals(penaltyStatus)) {
                                    penalty.setAllUnusedBeforeDeparture("以航司客规为准");
                                }
                                if ("T".equals(noshowStatus)) {
                                    penalty.setAllUnusedAfterDeparture("None");
                                } else if ("H".equals(noshowStatus)) {
                                    if ("ProductOrder".equals(type)){
                                        penalty.setAllUnusedAfterDeparture(penaltys.getNoshowFee() + searchCurrency);
                                    }else {
                                        penalty.setAllUnusedAfterDeparture(penaltys.getNoshowFee() + (StringUtils.isBlank(penaltys.getCurrency()) ?
                                                searchCurrency : penaltys.getCurrency()));
                                    }
                                } else if ("F".equals(noshowStatus)) {
                                    penalty.setAllUnusedAfterDeparture("Free");
                                } else if ("E".equals(noshowStatus)) {
                                    penalty.setAllUnusedAfterDeparture("以航司客规为准");
                                }
                            }
                            //部分航程退改
                            if (penaltys.getRuleType() == 1) {
                                penalty.setPartialPenaltyStatus(penaltyStatus);
                                penalty.setPartialNoshowStatus(noshowStatus);
                                penalty.setPartialNoShowTime(penaltys.getNoshowTime());
                                if ("T".equals(penaltyStatus)) {
                                    penalty.setPartialBeforeDeparture("None");
                                } else if ("H".equals(penaltyStatus)) {
                                    if ("ProductOrder".equals(type)){
                                        penalty.setPartialBeforeDeparture(penaltys.getPenaltyFee() + searchCurrency);//退改+货币
                                    }else {
                                        penalty.setPartialBeforeDeparture(penaltys.getPenaltyFee() + (StringUtils.isBlank(penaltys.getCurrency()) ?
                                                searchCurrency : penaltys.getCurrency()));
                                    }
                                } else if ("F".equals(penaltyStatus)) {
                                    penalty.setPartialBeforeDeparture("Free");
                                } else if ("E".equals(penaltyStatus)) {
                                    penalty.setPartialBeforeDeparture("以航司客规为准");
                                }
                                if ("T".equals(noshowStatus)) {
                                    penalty.setPartialAfterDeparture("None");
                                } else if ("H".equals(noshowStatus)) {
                                    if ("ProductOrder".equals(type)){
                                        penalty.setPartialAfterDeparture(penaltys.getNoshowFee() + searchCurrency);
                                    }else {
                                        penalty.setPartialAfterDeparture(penaltys.getNoshowFee() + (StringUtils.isBlank(penaltys.getCurrency()) ?
                                                searchCurrency : penaltys.getCurrency()));
                                    }
                                } else if ("F".equals(noshowStatus)) {
                                    penalty.setPartialAfterDeparture("Free");
                                } else if ("E".equals(noshowStatus)) {
                                    penalty.setPartialAfterDeparture("以航司客规为准");
                                }
                            }
                        }
                        penalties.add(penalty);
                        penaltyWithSegment.setPenalties(penalties);
                    });
                    penaltyWithSegment.setSegments(key);
                    faraRules.add(penaltyWithSegment);
                });
            });
            List<PenaltiesCustomizeOrder> penaltiesCustomizeOrderList=new ArrayList<>();
            if ("ProductOrder".equals(type)){
                // The 24-hour rules are read from the first segment only and apply to every route
                // group.
                String penaltyInfoTwentyFourFree = orderSegmentList.get(0).getPenaltyInfoTwentyFourFree();
                if (StringUtils.isNotBlank(penaltyInfoTwentyFourFree)){
                    penaltiesCustomizeOrderList = JSONArray.parseArray(penaltyInfoTwentyFourFree, PenaltiesCustomizeOrder.class);
                }

                if (CollectionUtil.isNotEmpty(penaltiesCustomizeOrderList)){
                    Map<String, List<PenaltiesCustomizeOrder>> listMap = penaltiesCustomizeOrderList.stream()
                            .collect(Collectors.groupingBy(PenaltiesCustomizeOrder::getPassengerType));
                    log.info("getPenaltyWithSegmentsOther方法,listMap:{}", JSON.toJSONString(listMap));
                    for (PenaltyWithSegment faraRule : faraRules) {
                        String passengerType = faraRule.getPassengerType();
                        List<Penalty> penalties = faraRule.getPenalties();
                        if (listMap.containsKey(passengerType)){
                            List<PenaltiesCustomizeOrder> penaltiesCustomizeOrders = listMap.get(passengerType);
                            // When the first rule of a type is a CHANGE rule, the list is reversed
                            // in place; for a change-then-refund list, the refund row then comes
                            // first.
                            if (!penaltiesCustomizeOrders.isEmpty()){
                                //如果penaltiesCustomizeOrders列表不为空，并且penaltiesCustomizeOrders.get(0).getPenaltyCategory()等于”CHANGE“，那么就把penaltiesCustomizeOrders列表倒序一下
                                if ("CHANGE".equalsIgnoreCase(penaltiesCustomizeOrders.get(0).getPenaltyCategory())){
                                    Collections.reverse(penaltiesCustomizeOrders);
                                }
                            }
                            for (PenaltiesCustomizeOrder penaltiesCustomizeOrder : penaltiesCustomizeOrders) {
                                Penalty penalty = new Penalty();
                                String penaltyCategory = penaltiesCustomizeOrder.getPenaltyCategory();
                                // CHANGE and REFUND rows become "24   HOUR   CHANGE" or "24   HOUR
                                // REFUND", with the same text in all four cells. T gives the
                                // not-permitted text, H the fee plus search currency, and F "0"
                                // plus currency. Other statuses leave the cells empty, and other
                                // categories add an empty Penalty.
                                if ("CHANGE".equalsIgnoreCase(penaltyCategory)){
                                    penalty.setRuleType("24   HOUR   CHANGE");
                                    if ("T".equalsIgnoreCase(penaltiesCustomizeOrder.getPenaltyStatus())){
                                        penalty.setAllUnusedAfterDeparture("Change not permitted");
                                        penalty.setAllUnusedBeforeDeparture("Change not permitted");
                                        penalty.setPartialAfterDeparture("Change not permitted");
                                        penalty.setPartialBeforeDeparture("Change not permitted");
                                    }else if ("H".equalsIgnoreCase(penaltiesCustomizeOrder.getPenaltyStatus())){
                                        penalty.setAllUnusedAfterDeparture(penaltiesCustomizeOrder.getPenaltyFee().toPlainString() + searchCurrency);
                                        penalty.setAllUnusedBeforeDeparture(penaltiesCustomizeOrder.getPenaltyFee().toPlainString() + searchCurrency);
                                        penalty.setPartialAfterDeparture(penaltiesCustomizeOrder.getPenaltyFee().toPlainString() + searchCurrency);
                                        penalty.setPartialBeforeDeparture(penaltiesCustomizeOrder.getPenaltyFee().toPlainString() + searchCurrency);
                                    }else if ("F".equalsIgnoreCase(penaltiesCustomizeOrder.getPenaltyStatus())){
                                        penalty.setAllUnusedAfterDeparture(0 + searchCurrency);
                                        penalty.setAllUnusedBeforeDeparture(0 + searchCurrency);
                                        penalty.setPartialAfterDeparture(0 + searchCurrency);
                                        penalty.setPartialBeforeDeparture(0 + searchCurrency);
                                    }
                                } else if ("REFUND".equalsIgnoreCase(penaltyCategory)){
                                    penalty.setRuleType("24   HOUR   REFUND");
                                    if ("T".equalsIgnoreCase(penaltiesCustomizeOrder.getPenaltyStatus())){
                                        penalty.setAllUnusedAfterDeparture("Cancellation not permitted");
                                        penalty.setAllUnusedBeforeDeparture("Cancellation not permitted");
                                        penalty.setPartialAfterDeparture("Cancellation not permitted");
                                        penalty.setPartialBeforeDeparture("Cancellation not permitted");
                                    }else if ("H".equalsIgnoreCase(penaltiesCustomizeOrder.getPenaltyStatus())){
                                        penalty.setAllUnusedAfterDeparture(penaltiesCustomizeOrder.getPenaltyFee().toPlainString() + searchCurrency);
                                        penalty.setAllUnusedBeforeDeparture(penaltiesCustomizeOrder.getPenaltyFee().toPlainString() + searchCurrency);
                                        penalty.setPartialAfterDeparture(penaltiesCustomizeOrder.getPenaltyFee().toPlainString() + searchCurrency);
                                        penalty.setPartialBeforeDeparture(penaltiesCustomizeOrder.getPenaltyFee().toPlainString() + searchCurrency);
                                    }else if ("F".equalsIgnoreCase(penaltiesCustomizeOrder.getPenaltyStatus())){
                                        penalty.setAllUnusedAfterDeparture(0 + searchCurrency);
                                        penalty.setAllUnusedBeforeDeparture(0 + searchCurrency);
                                        penalty.setPartialAfterDeparture(0 + searchCurrency);
                                        penalty.setPartialBeforeDeparture(0 + searchCurrency);
                                    }
                                }
                                // Penalties are appended to the list already on the fare rule, so
                                // the 24-hour rows follow the normal categories. A passenger type
                                // with several route groups receives them in each group.
                                penalties.add(penalty);
                            }
                        }
                    }
                }
            }
            return faraRules;
        } catch (Exception e) {
            logger.error("getPenaltyWithSegments error result:", e);
            return Lists.newArrayList();
        }
    }

    /**
     * 设置行程信息
     *
     * @param flightList            航班列表
     * @param flightOrderOverView   航班订单概览
     */
    private void setJourneyInfo(List<OrderFlight> flightList, ProductOrder flightOrderOverView) {
        // Product journey: all segments of each flight, with times printed by
        // LocalDateTime.toString. The round-trip relabelling runs inside the loop, as in the
        // supplier version. The check-through list is left empty.
        try {
            JourneyInfo journeyInfo = new JourneyInfo();
            List<FlightInfo> flightInfos = new ArrayList<>();
            List<BaggageCheckThrough> baggageCheckThroughs = new ArrayList<>();
            for (OrderFlight flight : flightList) {
                FlightInfo flightInfo = new FlightInfo();
                List<OrderSegment> segmentList = getOrderSegments(flight.getFlightId());
                getOrderTransfers(flight.getFlightId());
                List<SegmentDetail> segmentDetails = new ArrayList<>();
                for (OrderSegment flightSegment : segmentList) {
                    SegmentDetail segmentDetail = new SegmentDetail();
                    segmentDetail.setDepAirport(flightSegment.getDepAirportCode());
                    segmentDetail.setArrAirport(flightSegment.getArrAirportCode());
                    segmentDetail.setMarket(flightSegment.getFlightNo());
                    segmentDetail.setOperating(flightSegment.getOperatingFlightNo());
                    // Departure and arrival times are expected on every segment.
                    segmentDetail.setArrTime(flightSegment.getArrDateTime().toString());
                    segmentDetail.setDepTime(flightSegment.getDepDateTime().toString());
                    segmentDetail.setDepTimeDb(flightSegment.getDepTimeDb()).setArrTimeDb(flightSegment.getArrTimeDb());
                    segmentDetail.setCabin(flightSegment.getCabin());
                    segmentDetail.setCabinClass(flightSegment.getCabinClass());
                    segmentDetail.setArrTerminal(flightSegment.getArrTerminal());
                    segmentDetail.setDepTerminal(flightSegment.getDepTerminal());
                    segmentDetails.add(segmentDetail);
                }
                flightInfo.setSegmentInfos(segmentDetails);
                flightInfo.setTripType(flight.getTripType());
                flightInfos.add(flightInfo);
                if (!CollectionUtils.isEmpty(flightInfos) && flightInfos.size() == 2) {
                    flightInfos.get(0).setTripType("Outbound flight");
                    flightInfos.get(1).setTripType("Return flight");
                }
            }
            journeyInfo.setFlightInfos(flightInfos);
            journeyInfo.setBaggageCheckThroughs(baggageCheckThroughs);
            flightOrderOverView.setJourneyInfos(journeyInfo);
        } catch (Exception e) {
            logger.error("setJourneyInfo error result:", e);
        }
    }

    /**
     * 设置转机行李直挂信息
     *
     * @param journeyInfos  行李直挂信息列表
     * @param transferList 转机列表
     */
    private void setTransferInfo(List<BaggageCheckThrough> journeyInfos, List<OrderFlightTransfer> transferList) {
        // Adds one check-through entry per transfer. The literal yes value in ifThrough gives
        // true, any other non-null value false, and null leaves the flag unset. A segment
        // reference "id1,id2" with exactly two ids loads both segments to name the from and to
        // routes; other shapes leave them unset. An error stops the loop and keeps the entries
        // already added.
        try {
            for (OrderFlightTransfer orderFlightTransfer : transferList) {
                BaggageCheckThrough journeyInfo = new BaggageCheckThrough();
                String ifThrough = orderFlightTransfer.getIfThrough();
                if (ifThrough != null) {
                    if ("是".equals(ifThrough)) {
                        journeyInfo.setIfThrough(true);
                    } else {
                        journeyInfo.setIfThrough(false);
                    }
                }
                String segmentIdRef = orderFlightTransfer.getSegmentIdRef();
                if (StringUtils.isNotBlank(segmentIdRef)) {
                    String[] strings = segmentIdRef.split(",");
                    if (strings.length == 2) {
                        OrderSegment first = orderSegmentMapper.selectOne(
                                new LambdaQueryWrapper<OrderSegment>()
                                        .eq(OrderSegment::getSegmentId, strings[0])
                        );
                        OrderSegment next = orderSegmentMapper.selectOne(
                                new LambdaQueryWrapper<OrderSegment>()
                                        .eq(OrderSegment::getSegmentId, strings[1])
                        );
                        journeyInfo.setFromSegment(first.getDepAirportCode() + "-" + first.getArrAirportCode());
                        journeyInfo.setToSegment(next.getDepAirportCode() + "-" + next.getArrAirportCode());
                    }
                }
                journeyInfos.add(journeyInfo);
            }
        } catch (Exception e) {
            logger.error("setTransferInfo error result:", e);
        }
    }

    /**
     * 设置乘客详情
     *
     * @param flightOrderOverView 航班订单概览
     * @param orderPassengers     订单乘客列表
     * @return 乘客详情列表
     */
    private List<PassengerDetails> setPassengerDetails(ProductOrder flightOrderOverView, List<OrderPassenger> orderPassengers) {
        // Builds details in passenger order and stores them on the product order. On error, the
        // entries built so far are returned and are not stored on the product order.
        List<PassengerDetails> passengerDetailList = new ArrayList<>();
        try {
            for (OrderPassenger orderPassenger : orderPassengers) {
                PassengerDetails passengerDetails = new PassengerDetails();
                passengerDetails.setPassengerName(orderPassenger.getLastName() + "/" + orderPassenger.getFirstName());
                passengerDetails.setType(orderPassenger.getPassengerType());
                passengerDetails.setGender(orderPassenger.getPassengerGender());
                // The birthday is printed with LocalDate.toString (yyyy-MM-dd) and is expected for
                // each passenger.
                passengerDetails.setDateOfBirth(orderPassenger.getBirthday().toString());
                passengerDetails.setNationality(orderPassenger.getCountryCode());
                passengerDetails.setCertificateType(orderPassenger.getCardType());
                passengerDetails.setIdNumber(orderPassenger.getCardNo());
                passengerDetails.setExpireDate(orderPassenger.getCardExpired());
                passengerDetailList.add(passengerDetails);
            }
            flightOrderOverView.setPassengerDetails(passengerDetailList);
            return passengerDetailList;
        } catch (Exception e) {
            logger.error("setPassengerDetails error result:", e);
        }
        return passengerDetailList;
    }

    /**
     * 设置联系信息
     *
     * @param flightOrderOverView 航班订单概览
     * @param orderContact        联系信息
     * @return 联系信息
     */
    private ContactDetails setContactDetails(ProductOrder flightOrderOverView, OrderContact orderContact) {
        ContactDetails contactDetails = new ContactDetails();
        try {
            contactDetails.setName(orderContact.getName());
            // The contact number is area code, a hyphen and mobile; for example, 1 and 5550100
            // give "1-5550100". A null contact is logged and an empty ContactDetails is returned.
            contactDetails.setContactNumber(orderContact.getAreaCode() + "-" + orderContact.getMobile());
            contactDetails.setContactEmail(orderContact.getEmail());
            flightOrderOverView.setContactDetails(contactDetails);
        } catch (Exception e) {
            logger.error("setContactDetails error result:", e);
        }
        return contactDetails;
    }

    /**
     * 解析政策详情
     *
     * @param policyDetailsStr 政策详情字符串
     * @return 政策详情列表
     */
    public List<OfferPricePolicyDetail> parsePolicyDetails(String policyDetailsStr) {
        // Blank input or the literal text "null" gives an empty list. Otherwise each array element
        // becomes a policy with passenger type, detail, add price and currency. A parse error is
        // logged and also gives an empty list.
        try {
            // 检查 policyDetailsStr 是否为空或 null
            if (StringUtils.isBlank(policyDetailsStr)) {
                return new ArrayList<>();
            }
            if ("null".equals(policyDetailsStr)) {
                return new ArrayList<>();
            }
            // 创建返回结果的列表
            List<OfferPricePolicyDetail> policyDetailList = new ArrayList<>();
            // 将 JSON 字符串解析为 JSONArray
            JSONArray jsonArray = JSONArray.parseArray(policyDetailsStr);
            // 遍历 JSONArray 并构建 OfferPricePolicyDetail 对象
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                OfferPricePolicyDetail policyDetail = new OfferPricePolicyDetail();
                policyDetail.setPassengerType(jsonObject.getString("passengerType"));
                policyDetail.setPolicyDetail(jsonObject.getString("policyDetail"));
                policyDetail.setAddPrice(jsonObject.getBigDecimal("addPrice"));
                policyDetail.setCurrency(jsonObject.getString("currency"));
                policyDetailList.add(policyDetail);
            }
            return policyDetailList;
        } catch (Exception e) {
            logger.error("parsePolicyDetails error result:", e);
        }
        // 异常时返回空列表
        return new ArrayList<>();
    }

    /**
     * 将列表转换为映射
     *
     * @param policyDetailList 政策详情列表
     * @return 政策详情映射
     */
    public Map<String, OfferPricePolicyDetail> convertListToMap(List<OfferPricePolicyDetail> policyDetailList) {
        // Indexes policies by passenger type; a later entry with the same type replaces the
        // earlier one. Returns null for a null or empty list, so callers test Objects.nonNull
        // before containsKey.
        try {
            if (policyDetailList == null || policyDetailList.size() == 0) {
                return null;
            }
            // 创建返回结果的映射
            Map<String, OfferPricePolicyDetail> policyDetailMap = new HashMap<>();
            // 遍历列表并将每个对象存储到映射中
            for (OfferPricePolicyDetail policyDetail : policyDetailList) {
                String passengerType = policyDetail.getPassengerType();
                policyDetailMap.put(passengerType, policyDetail);
            }
            return policyDetailMap;
        } catch (Exception e) {
            logger.error("convertListToMap error result:", e);
        }
        // 异常时返回空映射
        return new HashMap<>();
    }

    /**
     * 解析状态
     *
     * @param status 状态
     * @return 状态描述
     */
    private String resolveStatus(Integer status) {
        // Maps payment status codes 1 to 7 to their names; any other code, including null, gives
        // null. The map is rebuilt on every call.
        Map<Integer, String> statusMap = new HashMap<>();
        statusMap.put(1, "UNPAID");
        statusMap.put(2, "PENDING");
        statusMap.put(3, "PREAUTH");
        statusMap.put(4, "PAID");
        statusMap.put(5, "FAILED");
        statusMap.put(6, "ERROR");
        statusMap.put(7, "VOIDED");
        String statusDesc = statusMap.get(status);
        return statusDesc;
    }

    /**
     * 分组航班并按乘客分组
     *
     * @param orderNo               订单号
     * @param orderStatus           订单状态
     * @param passengers            乘客列表
     * @param segments              段列表
     * @param orderRefundProductList 订单退款产品列表
     * @return 产品信息列表
     */
    private List<ProductInfo> groupFlightByPassenger(String orderNo, String orderStatus, List<OrderPassenger> passengers, List<OrderSegment> segments, List<OrderRefundProduct> orderRefundProductList) {
        // One product line per passenger per segment, in passenger order, then segment order.
        // Tickets are keyed passengerId + ":" + segmentId, keeping the first on duplicates, and a
        // ticket is expected for every pair. A refund is shown when a refund product matches the
        // ticket's product number and passenger id; the first such product is used.
        List<ProductInfo> productInfos = new ArrayList<>();
        List<OrderTicket> orderTickets = orderTicketMapper.selectList(new LambdaQueryWrapper<OrderTicket>()
                .eq(OrderTicket::getOrderNo, orderNo));
        // 以（乘客信息Id + ':' + 段信息Id）为键找到票信息
        Map<String, OrderTicket> ticketMap = orderTickets.stream().collect(Collectors.toMap(
                orderTicket -> orderTicket.getPassengerId() + ":" + orderTicket.getSegmentId(),
                orderTicket -> orderTicket,
                (existing, replacement) -> existing
        ));

        // A null or empty refund list leaves this map empty, so no line gets refund fields.
        Map<String, List<OrderRefundProduct>> orderRefundProductMap = new HashMap<>();
        if (CollectionUtil.isNotEmpty(orderRefundProductList)) {
            orderRefundProductMap = orderRefundProductList.stream().collect(Collectors.groupingBy(orderRefundProduct -> orderRefundProduct.getProductOrderNo() + "-" +
                    orderRefundProduct.getPassengerId()));
        }

        for (OrderPassenger passenger : passengers) {
            for (OrderSegment segment : segments) {
                ProductInfo productInfo = new ProductInfo();

                // 通过（乘客信息Id + ':' + 段信息Id）找到旅客的业务号
                OrderTicket orderTicket = ticketMap.get(passenger.getPassengerId() + ":" + segment.getSegmentId());
                // The product number on the line is the ticket's own biz number, which is also the
                // key for refund matching below.
                String bizNo = orderTicket.getBizNo();
                productInfo.setProductNo(bizNo);
                productInfo.setPassagerName(passenger.getLastName() + "/" + passenger.getFirstName());
                StringBuilder builder = new StringBuilder();
                builder.append(segment.getDepAirportCode()).append("-").append(segment.getArrAirportCode());
                productInfo.setSegment(builder.toString());
                // 通过（乘客信息Id + ':' + 段信息Id）找到旅客的票号
                String ticket = ticketMap.get(passenger.getPassengerId() + ":" + segment.getSegmentId()).getTicketNo();
                productInfo.setProductDetail(ticket);

                productInfo.setStatus(orderStatus);

                // Refund products are keyed productOrderNo + "-" + passengerId, for example
                // "B1-P1"; only the first product found sets the refund fields.
                List<OrderRefundProduct> orderRefundProducts = orderRefundProductMap.get(bizNo + "-" + passenger.getPassengerId());
                if (CollectionUtil.isNotEmpty(orderRefundProducts)) {
                    OrderRefundProduct refundProduct = orderRefundProducts.get(0);
                    productInfo.setRefundOrderType("1");
                    productInfo.setRefundOrderNo(refundProduct.getRefundOrderNo());
                    productInfo.setRefundStatus(RefundOrderStatusEnum.fromRefundProductOrderCode(refundProduct.getOrderStatus()).getRefundProductOrderMsg());
                }
                productInfos.add(productInfo);
            }
        }
        return productInfos;
    }

    /**
     * 按乘客分组行李
     *
     * @param orderNo               订单号
     * @param personalInfoList      乘客信息列表
     * @param flightList            航班列表
     * @param segmentInfos          段详情列表
     * @param orderRefundProductList 订单退款产品列表
     * @return 产品信息列表
     */
    private List<ProductInfo> groupBaggageByPassenger(String orderNo, Map<String, String> personalInfoList, Map<String, OrderFlight> flightList, Map<String, SegmentDetail> segmentInfos,List<OrderRefundProduct> orderRefundProductList) {
        // One line per baggage item of the non-deleted baggage orders, ordered by order number,
        // then passenger number. Names come from the passenger id map. An item with a segment
        // number shows that segment's route; one without uses its flight's route and needs a
        // flight number present in the map. Channel comes from the parent baggage order.
        List<ProductInfo> productInfos = new ArrayList<>();
        // 只查询未逻辑删除的行李订单
        List<BaggageOrder> orderBaggageOrder = baggageOrderMapper.selectList(
                new LambdaQueryWrapper<BaggageOrder>()
                        .eq(BaggageOrder::getOrderNo, orderNo)
                    .eq(BaggageOrder::getLogicalDelete, 0)
        );

        if (CollectionUtils.isEmpty(orderBaggageOrder)) {
            return productInfos;
        }

        List<String> allBaggageOrderNo = orderBaggageOrder.stream()
                .map(BaggageOrder::getBaggageOrderNo)
                .collect(Collectors.toList());

        // Items are fetched for all baggage orders in one query instead of one per order.
        List<BaggageOrderItem> allOrderItems = baggageOrderItemMapper.selectList(
                new LambdaQueryWrapper<BaggageOrderItem>()
                        .in(BaggageOrderItem::getBaggageOrderNo, allBaggageOrderNo)
                        .orderByAsc(BaggageOrderItem::getBaggageOrderNo)
                        .orderByAsc(BaggageOrderItem::getPassengerNo)
        );

        if (CollectionUtils.isEmpty(allOrderItems)) {
            return productInfos;
        }

        Map<String, List<OrderRefundProduct>> orderRefundProductMap = new HashMap<>();
        if (CollectionUtil.isNotEmpty(orderRefundProductList)) {
            orderRefundProductMap = orderRefundProductList.stream().collect(Collectors.groupingBy(orderRefundProduct -> orderRefundProduct.getProductOrderNo() + "-" +
                    orderRefundProduct.getPassengerId()));
        }

        for (BaggageOrderItem orderItem : allOrderItems) {
            ProductInfo productInfo = new ProductInfo();
            String baggageOrderNo = orderItem.getBaggageOrderNo();
            productInfo.setProductNo(baggageOrderNo);
            productInfo.setPassagerName(personalInfoList.get(orderItem.getPassengerNo()));
            String segmentNo = orderItem.getSegmentNo();
            String flightNo = orderItem.getFlightNo();
            if (StringUtils.isNotBlank(segmentNo)) {
                SegmentDetail segmentDetail = segmentInfos.get(segmentNo);
                StringBuilder builder = new StringBuilder(segmentDetail.getDepAirport()).append("-").append(segmentDetail.getArrAirport());
                productInfo.setSegment(builder.toString());
            } else {
                OrderFlight orderFlight = flightList.get(flightNo);
                StringBuilder builder = new StringBuilder(orderFlight.getDepAirportCode()).append("-").append(orderFlight.getArrAirportCode());
                productInfo.setSegment(builder.toString());

            }
            orderBaggageOrder.stream().filter(candidate -> candidate.getBaggageOrderNo().equals(orderItem.getBaggageOrderNo())).findFirst()
                    .ifPresent(baggageOrder -> productInfo.setChannel(baggageOrder.getChannel()));
            // The detail text is built from the item category and its rule detail JSON; no rule
            // detail gives null.
            productInfo.setProductDetail(resolveBaggageDetail(orderItem.getBaggageCategory(), JSONObject.parseObject(orderItem.getRuleDetailMap())));
            // Item status is decoded with the product-level lookup, independent of the general
            // order status.
            productInfo.setStatus(OrderStatusEnum.fromProductOrderCode(orderItem.getStatus()).getProductOrderMsg());

            // Refunds are matched by baggage order number and passenger number, with refund type
            // "2".
            List<OrderRefundProduct> orderRefundProducts = orderRefundProductMap.get(baggageOrderNo + "-" + orderItem.getPassengerNo());
            if (CollectionUtil.isNotEmpty(orderRefundProducts)){
                OrderRefundProduct refundProduct = orderRefundProducts.get(0);
                productInfo.setRefundOrderType("2");
                productInfo.setRefundOrderNo(refundProduct.getRefundOrderNo());
                productInfo.setRefundStatus(RefundOrderStatusEnum.fromRefundProductOrderCode(refundProduct.getOrderStatus()).getRefundProductOrderMsg());
            }
            productInfos.add(productInfo);
        }
        return productInfos;
    }

	/**
	 * Seat lines follow the same shape as baggage. Every item must reference a segment in the map,
	 * and the seat type is capitalised by replace. Refunds are matched by seat order number and
	 * passenger number, with refund type "3".
	 */
	private List<ProductInfo> groupCheckinSeatByPassenger(String orderNo, Map<String, String> passengerMap, Map<String, SegmentDetail> segmentMap, List<OrderRefundProduct> checkinSeatProduct) {
		List<ProductInfo> checkinSeatProductInfo = new ArrayList<>();
		List<CheckinSeatOrder> checkinSeatOrderList = checkInSeatOrderMapper.selectList(new LambdaQueryWrapper<CheckinSeatOrder>()
				.eq(CheckinSeatOrder::getOrderNo, orderNo)
				.eq(CheckinSeatOrder::getLogicalDelete, 0));
		if (CollectionUtils.isEmpty(checkinSeatOrderList)) {
			return checkinSeatProductInfo;
		}
		List<String> checkinSeatOrderNoList = checkinSeatOrderList.stream().map(CheckinSeatOrder::getCheckinSeatOrderNo).collect(Collectors.toList());
		List<CheckinSeatOrderItem> checkinSeatOrderItems = checkInSeatOrderItemMapper.selectList(new LambdaQueryWrapper<CheckinSeatOrderItem>()
				.in(CheckinSeatOrderItem::getCheckinSeatOrderNo, checkinSeatOrderNoList)
				.orderByAsc(CheckinSeatOrderItem::getCheckinSeatOrderNo)
				.orderByAsc(CheckinSeatOrderItem::getPassengerNo));
		if (CollectionUtils.isEmpty(checkinSeatOrderItems)) {
			return checkinSeatProductInfo;
		}
		Map<String, List<OrderRefundProduct>> refundCheckinSeatProductMap = new HashMap<>();
		if (CollectionUtil.isNotEmpty(checkinSeatProduct)) {
			refundCheckinSeatProductMap = checkinSeatProduct.stream().collect(Collectors.groupingBy(refundProduct -> refundProduct.getProductOrderNo() + "-" + refundProduct.getPassengerId()));
		}
		for (CheckinSeatOrderItem checkinSeatOrderItem : checkinSeatOrderItems) {
			ProductInfo productInfo = new ProductInfo();
			String checkinSeatOrderNo = checkinSeatOrderItem.getCheckinSeatOrderNo();
			productInfo.setProductNo(checkinSeatOrderNo);
			productInfo.setPassagerName(passengerMap.get(checkinSeatOrderItem.getPassengerNo()));
			String segmentNo = checkinSeatOrderItem.getSegmentNo();
			SegmentDetail segmentDetail = segmentMap.get(segmentNo);
			StringBuilder segmentInfo = new StringBuilder(segmentDetail.getDepAirport())
					.append("-").append(segmentDetail.getArrAirport());
			checkinSeatOrderList.stream().filter(s -> s.getCheckinSeatOrderNo().equals(checkinSeatOrderItem.getCheckinSeatOrderNo())).findFirst().ifPresent(s -> productInfo.setChannel(s.getChannel()));
			productInfo.setSegment(segmentInfo.toString());
			productInfo.setProductDetail(replace(checkinSeatOrderItem.getSeatType()));
			productInfo.setStatus(OrderStatusEnum.fromProductOrderCode(checkinSeatOrderItem.getStatus()).getProductOrderMsg());
			List<OrderRefundProduct> orderRefundProducts = refundCheckinSeatProductMap.get(checkinSeatOrderNo + "-" + checkinSeatOrderItem.getPassengerNo());
			if (CollectionUtil.isNotEmpty(orderRefundProducts)) {
				OrderRefundProduct orderRefundProduct = orderRefundProducts.get(0);
				productInfo.setRefundOrderType("3");
				productInfo.setRefundOrderNo(orderRefundProduct.getRefundOrderNo());
				productInfo.setRefundStatus(RefundOrderStatusEnum.fromRefundProductOrderCode(orderRefundProduct.getOrderStatus()).getRefundProductOrderMsg());
			}
			checkinSeatProductInfo.add(productInfo);
		}
		return checkinSeatProductInfo;
	}


	/**
	 * Insurance lines: an item with a blank passenger number covers the whole booking and shows
	 * "ALL". The detail is the display name from resolveProductName, null for unknown types.
	 * Refunds are matched with refund type "4".
	 */
	private List<ProductInfo> groupInsuranceByPassenger(String orderNo, Map<String, String> passengerMap, List<OrderRefundProduct> insuranceProduct) {
		List<ProductInfo> insuranceProductInfo = new ArrayList<>();
		List<InsuranceOrder> insuranceOrderList = insuranceOrderMapper.selectList(new LambdaQueryWrapper<InsuranceOrder>()
				.eq(InsuranceOrder::getOrderNo, orderNo)
				.eq(InsuranceOrder::getLogicalDelete, 0));
		if (CollectionUtils.isEmpty(insuranceOrderList)) {
			return insuranceProductInfo;
		}
		List<String> insuranceOrderNoList = insuranceOrderList.stream().map(InsuranceOrder::getInsuranceOrderNo).collect(Collectors.toList());
		List<InsuranceOrderItem> insuranceOrderItems = insuranceOrderItemMapper.selectList(new LambdaQueryWrapper<InsuranceOrderItem>()
				.in(InsuranceOrderItem::getInsuranceOrderNo, insuranceOrderNoList)
				.orderByAsc(InsuranceOrderItem::getInsuranceOrderNo)
				.orderByAsc(InsuranceOrderItem::getPassengerNo));
		if (CollectionUtils.isEmpty(insuranceOrderItems)) {
			return insuranceProductInfo;
		}
		Map<String, List<OrderRefundProduct>> refundInsuranceProductMap = new HashMap<>();
		if (CollectionUtil.isNotEmpty(insuranceProduct)) {
			refundInsuranceProductMap = insuranceProduct.stream().collect(Collectors.groupingBy(refundProduct -> refundProduct.getProductOrderNo() + "-" + refundProduct.getPassengerId()));
		}
		for (InsuranceOrderItem insuranceOrderItem : insuranceOrderItems) {
			ProductInfo productInfo = new ProductInfo();
			String insuranceOrderNo = insuranceOrderItem.getInsuranceOrderNo();
			productInfo.setProductNo(insuranceOrderNo);
			String passengerNo = insuranceOrderItem.getPassengerNo();
			if (StrUtil.isNotBlank(passengerNo)) {
				productInfo.setPassagerName(passengerMap.get(passengerNo));
			} else {
				productInfo.setPassagerName("ALL");
			}
			insuranceOrderList.stream().filter(s -> s.getInsuranceOrderNo().equals(insuranceOrderItem.getInsuranceOrderNo())).findFirst().ifPresent(s -> productInfo.setChannel(s.getChannel()));
			productInfo.setProductDetail(resolveProductName(insuranceOrderItem.getInsuranceType()));
			productInfo.setStatus(OrderStatusEnum.fromProductOrderCode(insuranceOrderItem.getStatus()).getProductOrderMsg());
			// For an "ALL" item the key uses the raw blank or null passenger number, so it matches
			// only refund products stored with the same value.
			List<OrderRefundProduct> orderRefundProducts = refundInsuranceProductMap.get(insuranceOrderNo + "-" + insuranceOrderItem.getPassengerNo());
			if (CollectionUtil.isNotEmpty(orderRefundProducts)) {
				OrderRefundProduct orderRefundProduct = orderRefundProducts.get(0);
				productInfo.setRefundOrderType("4");
				productInfo.setRefundOrderNo(orderRefundProduct.getRefundOrderNo());
				productInfo.setRefundStatus(RefundOrderStatusEnum.fromRefundProductOrderCode(orderRefundProduct.getOrderStatus()).getRefundProductOrderMsg());
			}
			insuranceProductInfo.add(productInfo);
		}
		return insuranceProductInfo;
	}


	/**
	 * Maps insurance type codes to display names; the plain and the "a"-suffixed variants map to
	 * the same name, and unknown codes give null. The map is rebuilt on every call.
	 */
	private String resolveProductName(String insuranceType) {
		Map<String, String> resolve = new HashMap<>();

		resolve.put("BRB004", "Delayed Baggage");
		resolve.put("RP0113", "Refundable Booking");
		resolve.put("BRB004a", "Delayed Baggage");
		resolve.put("RP0113a", "Refundable Booking");
		resolve.put("WITHDRAWAL", "CFAR");
		resolve.put("complete", "AH complete");
		resolve.put("essential", "AH essential");
		resolve.put("FLIGHT_NOTIFICATIONS", "SMS");
		resolve.put("CFAR_Self-owned#80", "CFAR_Self_80%");
		resolve.put("CFAR_Self-owned#100", "CFAR_Self_100%");
		resolve.put("COMPREHENSIVE", "CIM");

		return resolve.get(insuranceType);
	}

	/**
	 * Formats a baggage item as category, "_" and rule text. PIECE gives "Checked_baggage_1×23KG",
	 * and WEIGHTING gives "Checked_baggage_20KG(1P)". Any other way leaves just the category and
	 * "_". Null or empty rule JSON returns null.
	 */
	private String resolveBaggageDetail(String detail, JSONObject way) {
		if(ObjectUtils.isEmpty(way)){
			return null;
		}
		StringBuilder stringBuilder = new StringBuilder(detail);
        stringBuilder.append("_");
		if("PIECE".equals(way.get("way"))){
			stringBuilder.append(way.get("piece"));
			stringBuilder.append("×");
			stringBuilder.append(way.get("weight"));
			stringBuilder.append("KG");
		}else  if("WEIGHTING".equals(way.get("way"))){
            stringBuilder.append(way.get("weight"));
            stringBuilder.append("KG");
			stringBuilder.append("(");
			stringBuilder.append(way.get("piece"));
			stringBuilder.append("P");
			stringBuilder.append(")");
		}
		return stringBuilder.toString();
	}

	/**
	 * Splits each key on '-' into from and to currencies, for example "USD-EUR", and reads
	 * exChangeRate from the JSON value. Keys must contain a hyphen, and the list follows map
	 * iteration order.
	 */
	public static List<ExchangeRate> parseMapToList(Map<String, String> exchangeRateMap) {

		return exchangeRateMap.entrySet().stream()
				.map(entry -> {
					String[] split = entry.getKey().split("-");
					String fromCurrency = split[0];
					String toCurrency = split[1];
					BigDecimal exChangeRate = new BigDecimal(JSONObject.parseObject(entry.getValue()).getString("exChangeRate"));
					ExchangeRate exchangeRate = new ExchangeRate();
					exchangeRate.setFromCurrency(fromCurrency);
					exchangeRate.setToCurrency(toCurrency);
					exchangeRate.setExChangeRate(exChangeRate);
					return exchangeRate;
				})
				.collect(Collectors.toList());
	}

	/**
	 * Capitalises the first letter and lower-cases the rest; for example, "WINDOW" becomes
	 * "Window". Null or blank text is returned unchanged.
	 */
	private String replace(String s) {
		if (org.apache.commons.lang3.StringUtils.isBlank(s)) {
			return s;
		}

		return s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();
	}

	/**
	 * Updates one contact by id, writing name, email, mobile and area code exactly as given; set
	 * writes SQL NULL for any null field. Returns the affected row count, which is 0 when no
	 * contact has that id.
	 */
	public int updateContact(ContactInfo contactInfo) {
		logger.info("更新乘客联系信息, contactInfo is {}", JSON.toJSONString(contactInfo));
		return orderContactMapper.update(null, new LambdaUpdateWrapper<OrderContact>()
			.eq(OrderContact::getContactId, contactInfo.getContactId())
			.set(OrderContact::getName, contactInfo.getName())
			.set(OrderContact::getEmail, contactInfo.getEmail())
			.set(OrderContact::getMobile, contactInfo.getMobile())
			.set(OrderContact::getAreaCode, contactInfo.getAreaCode()));
	}
}
