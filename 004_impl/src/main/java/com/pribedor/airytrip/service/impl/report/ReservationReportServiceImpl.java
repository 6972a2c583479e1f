/*
 * Builds a reservation report with one row per air order that matches a search request. Each order
 * is joined with its contact, payment, ticket, supplier, ancillary, voucher, flight and passenger
 * records, and its money figures are converted to USD. reservationReport refreshes the shared
 * area-code-to-country map, loads the matching orders newest first, and runs processOrder for each
 * one through ProcessOrderTask on a pool from createThreadPool, keeping results in submission
 * order. processOrder reads USD rates from the JSON rate snapshot stored on the order, and calls
 * the CurrencyConverter service when a pair is absent or zero. Markup, ancillary profit, cost and
 * estimated profit are derived last, from the order's price rule JSON.
 */
package com.pribedor.airytrip.service.impl.report;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.pribedor.airytrip.dao.PaymentBillMapper;
import com.pribedor.airytrip.dao.ancillary.baggage.BaggageOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.baggage.BaggageOrderMapper;
import com.pribedor.airytrip.dao.ancillary.baggage.MerchantBaggageItemMapper;
import com.pribedor.airytrip.dao.ancillary.baggage.MerchantBaggageOrderMapper;
import com.pribedor.airytrip.dao.ancillary.bundle.AncillaryBundleOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.bundle.AncillaryBundleOrderMapper;
import com.pribedor.airytrip.dao.ancillary.checkInSeat.CheckInSeatOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.checkInSeat.CheckInSeatOrderMapper;
import com.pribedor.airytrip.dao.ancillary.checkInSeat.MerchantCheckInSeatOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.checkInSeat.MerchantCheckInSeatOrderMapper;
import com.pribedor.airytrip.dao.ancillary.extra.ExtraOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.extra.ExtraOrderMapper;
import com.pribedor.airytrip.dao.ancillary.extra.MerchantExtraItemMapper;
import com.pribedor.airytrip.dao.ancillary.extra.MerchantExtraOrderMapper;
import com.pribedor.airytrip.dao.ancillary.insurance.InsuranceOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.insurance.InsuranceOrderMapper;
import com.pribedor.airytrip.dao.ancillary.insurance.MerchantInsuranceOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.insurance.MerchantInsuranceOrderMapper;
import com.pribedor.airytrip.dao.ancillary.service.ServiceOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.service.ServiceOrderMapper;
import com.pribedor.airytrip.dao.order.OrderBizAirMapper;
import com.pribedor.airytrip.dao.order.OrderBizAirSupplierMapper;
import com.pribedor.airytrip.dao.order.OrderContactMapper;
import com.pribedor.airytrip.dao.order.OrderFlightMapper;
import com.pribedor.airytrip.dao.order.OrderGeneralMapper;
import com.pribedor.airytrip.dao.order.OrderPassengerMapper;
import com.pribedor.airytrip.dao.order.OrderSegmentMapper;
import com.pribedor.airytrip.dao.order.OrderTicketMapper;
import com.pribedor.airytrip.dao.order.OrderTicketPriceMapper;
import com.pribedor.airytrip.data.order.OrderBizAir;
import com.pribedor.airytrip.data.report.ReservationReportSearchRS;
import com.pribedor.airytrip.order.req.FinanceReportSearchRQ;
import com.pribedor.airytrip.report.ReservationReportService;
import com.pribedor.airytrip.service.impl.OrderServiceImpl;
import com.pribedor.airytrip.service.marketing.VoucherBizOrderRecordService;
import com.pribedor.airytrip.service.marketing.VoucherRecordService;
import com.pribedor.airytrip.util.GsonUtils;
import com.pribedor.flight.reservation.model.enums.OrderStatusEnum;
import com.pribedor.infra.InfraResult;
import com.pribedor.infra.resp.CcapCountryData;
import com.pribedor.infra.service.api.CcapService;
import com.pribedor.infra.service.api.CurrencyConverter;
import java.io.Serializable;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Collectors;
import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Joiner;
import com.pribedor.airytrip.data.order.OrderBizAirSupplier;
import com.pribedor.airytrip.data.order.OrderContact;
import com.pribedor.airytrip.data.order.OrderFlight;
import com.pribedor.airytrip.data.order.OrderGeneral;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.data.order.OrderSegment;
import com.pribedor.airytrip.data.order.OrderTicket;
import com.pribedor.airytrip.data.order.OrderTicketPrice;
import com.pribedor.airytrip.entity.ancillary.baggage.BaggageOrder;
import com.pribedor.airytrip.entity.ancillary.baggage.BaggageOrderItem;
import com.pribedor.airytrip.entity.ancillary.baggage.MerchantBaggageItem;
import com.pribedor.airytrip.entity.ancillary.bundle.AncillaryBundleOrder;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.CheckinSeatOrder;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.CheckinSeatOrderItem;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.MerchantCheckinSeatItem;
import com.pribedor.airytrip.entity.ancillary.extra.ExtraOrder;
import com.pribedor.airytrip.entity.ancillary.extra.ExtraOrderItem;
import com.pribedor.airytrip.entity.ancillary.extra.MerchantExtraItem;
import com.pribedor.airytrip.entity.ancillary.insurance.InsuranceOrder;
import com.pribedor.airytrip.entity.ancillary.insurance.InsuranceOrderItem;
import com.pribedor.airytrip.entity.ancillary.insurance.MerchantInsuranceItem;
import com.pribedor.airytrip.entity.ancillary.service.ServiceOrder;
import com.pribedor.airytrip.entity.ancillary.service.ServiceOrderItem;
import com.pribedor.airytrip.entity.payment.PaymentBill;
import com.pribedor.airytrip.entity.voucher.Voucher;
import com.pribedor.airytrip.entity.voucher.VoucherBizOrder;
import com.pribedor.airytrip.enums.AncillaryBundleTypeEnum;
import com.pribedor.airytrip.enums.VoucherUseStatusEnum;
import com.pribedor.airytrip.service.impl.util.Email2IDGenerator;
import com.pribedor.airytrip.util.DealPriceUtil;
import com.pribedor.airytrip.vo.metaReport.OrderGeneralMetaFee;
import com.pribedor.infra.rate.CurrencyExchangeRate;
import com.pribedor.quotation.model.context.enums.CurrenyCarryEnum;
import com.pribedor.quotation.model.offer.OfferPricePolicyDetail;
import com.pribedor.quotation.model.offer.dynamicadjustprice.PriceDetail;
import com.pribedor.quotation.model.productpackage.ProductPackagePriceMarkUp;
import com.pribedor.quotation.model.productpackage.ProductPackageRefundChange;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import org.apache.commons.lang.WordUtils;
import org.springframework.util.ObjectUtils;

/**
 * Spring singleton service. processOrder keeps all per-order running totals in local variables, so
 * the only field that is reassigned while the worker threads run is areaCode2CountryCodeMap; the
 * injected fields and the static lists are set once.
 */
@Service
public class ReservationReportServiceImpl implements ReservationReportService {
    private static final Logger log = LoggerFactory.getLogger(ReservationReportServiceImpl.class);

    @Autowired
    private OrderBizAirMapper orderBizAirMapper;

    @Autowired
    private OrderFlightMapper orderFlightMapper;

    @Autowired
    private OrderGeneralMapper orderGeneralMapper;

    @Autowired
    private PaymentBillMapper paymentBillMapper;

    @Autowired
    private OrderTicketMapper orderTicketMapper;

    @Autowired
    private OrderBizAirSupplierMapper orderBizAirSupplierMapper;

    @Autowired
    private OrderSegmentMapper orderSegmentMapper;

    @Autowired
    private OrderPassengerMapper orderPassengerMapper;

    @Autowired
    private OrderTicketPriceMapper orderTicketPriceMapper;

    /**
     * The ancillary mappers start here. Every query this class runs on these tables also requires
     * logicalDelete = 0, so deleted rows never reach the totals.
     */
    @Autowired
    private BaggageOrderMapper baggageOrderMapper;

    @Autowired
    private BaggageOrderItemMapper baggageOrderItemMapper;

    @Autowired
    private MerchantBaggageOrderMapper merchantBaggageOrderMapper;

    @Autowired
    private MerchantBaggageItemMapper merchantBaggageItemMapper;

    @Autowired
    private CheckInSeatOrderMapper checkInSeatOrderMapper;

    @Autowired
    private CheckInSeatOrderItemMapper checkInSeatOrderItemMapper;

    @Autowired
    private MerchantCheckInSeatOrderMapper merchantCheckInSeatOrderMapper;

    @Autowired
    private MerchantCheckInSeatOrderItemMapper merchantCheckInSeatOrderItemMapper;

    @Autowired
    private InsuranceOrderMapper insuranceOrderMapper;

    @Autowired
    private InsuranceOrderItemMapper insuranceOrderItemMapper;

    @Autowired
    private MerchantInsuranceOrderMapper merchantInsuranceOrderMapper;

    @Autowired
    private MerchantInsuranceOrderItemMapper merchantInsuranceOrderItemMapper;

    @Autowired
    private ServiceOrderMapper serviceOrderMapper;

    @Autowired
    private ServiceOrderItemMapper serviceOrderItemMapper;

    @Autowired
    private AncillaryBundleOrderMapper ancillaryBundleOrderMapper;

    @Autowired
    private AncillaryBundleOrderItemMapper ancillaryBundleOrderItemMapper;

    @Autowired
    private ExtraOrderMapper extraOrderMapper;

    @Autowired
    private ExtraOrderItemMapper extraOrderItemMapper;

    @Autowired
    private MerchantExtraOrderMapper merchantExtraOrderMapper;

    @Autowired
    private MerchantExtraItemMapper merchantExtraItemMapper;

    @Autowired
    private OrderContactMapper orderContactMapper;

    /**
     * Both voucher services are queried through their lambdaQuery chains. They find the voucher
     * marked used on an order and then that voucher's discount record for the same order.
     */
    @Autowired
    private VoucherRecordService voucherRecordService;

    @Autowired
    private VoucherBizOrderRecordService voucherBizOrderRecordService;

    /**
     * The concrete order service is used only for parsePolicyDetails and convertListToMap. These
     * turn the META, PAYMENT and FLIGHT entries of the price rule JSON into policy details that
     * processOrder looks up by passenger type.
     */
    @Autowired
    private OrderServiceImpl orderService;
    /**
     * Remote rate service, consulted only when the order's stored rate snapshot has no usable
     * entry for a currency pair. check = false lets this bean be created even when no provider is
     * reachable at startup.
     */
    @DubboReference(version = "1.0.0", check = false)
    private CurrencyConverter converter;

    /**
     * Remote country data service. initializeAreaCode2CountryCodeMap reads it once per report
     * call, before any order is processed.
     */
    @DubboReference(version = "1.0.0", check = false)
    private CcapService ccapService;

    /**
     * Maps a phone area code to its list of country codes. It is replaced as a whole at the start
     * of every reservationReport call and is then only read by the per-order tasks. Those tasks
     * are submitted after the replacement, and submitting to an executor makes the new map visible
     * to the worker threads that run them.
     */
    private ConcurrentHashMap<String, List<String>> areaCode2CountryCodeMap = new ConcurrentHashMap<>();

    /**
     * Product order statuses that remove an ancillary order from the report when its isAfterSale
     * flag is 1. Baggage, check-in/seat and insurance orders with any other flag value are kept
     * whatever their status.
     */
    private static final List<Integer> SECOND_PURCHASE_INVALID_STATUS_LIST = Arrays.asList(OrderStatusEnum.INITIALIZED.getProductOrderCode(),
            OrderStatusEnum.CREATING.getProductOrderCode(),
            OrderStatusEnum.CREATED_FAILED.getProductOrderCode(),
            OrderStatusEnum.CREATED_SUCCESSFULLY.getProductOrderCode(),
            OrderStatusEnum.CONFIRMING_PAYMENT.getProductOrderCode(),
            OrderStatusEnum.PAYMENT_FAILED.getProductOrderCode(),
            OrderStatusEnum.CANCELING.getProductOrderCode(),
            OrderStatusEnum.CANCELED.getProductOrderCode(),
            OrderStatusEnum.CLOSED.getProductOrderCode());

    /**
     * 初始化AreaCode2CountryCodeMap
     */
    private void initializeAreaCode2CountryCodeMap() {
        // Fetches the full country list. Each entry carries a single area code and a single
        // country code, so several entries can share one area code.
        InfraResult<List<CcapCountryData>> countryDataResult = ccapService.getCountryData();
        List<CcapCountryData> ccapCountryDataList = countryDataResult.getBusinessObject();
        // 转换为 Map<String, List<String>>
        Map<String, List<String>> areaCode2CountryMap = ccapCountryDataList.stream()
                .collect(Collectors.groupingBy(
                        CcapCountryData::getAreaCode,
                        Collectors.mapping(CcapCountryData::getCountryCode, Collectors.toList())
                ));
        // Grouping keeps every country for a shared area code: entries (A, X) and (A, Y) become A
        // -> [X, Y], which processOrder later shows as "X/Y". The field is swapped for a new map
        // rather than cleared and refilled, so a reader never sees a half-built map.
        areaCode2CountryCodeMap = new ConcurrentHashMap<>(areaCode2CountryMap);
        // Logs the whole map as JSON, not only its size.
        log.info("reservation报表获取国家码成功，数据大小：{}", GsonUtils.toJson(areaCode2CountryCodeMap));
    }

    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Used by timeSpecialFormat to parse the twelve-digit local departure strings stored on
     * OrderFlight: year, month, day, hour and minute with no separators.
     */
    private static final DateTimeFormatter outputFormatter = DateTimeFormatter.ofPattern("yyyyMMddHHmm");


    /**
     * reservation报表生成
     *
     * @param reservationReportSearchRQ reservation报表
     * @return list
     */
    @Override
    public List<ReservationReportSearchRS> reservationReport(FinanceReportSearchRQ reservationReportSearchRQ) {
        // Rows are added in the order their tasks were submitted, so the result keeps the query's
        // newest-first ordering. When nothing matches, the list comes back empty. The country map
        // is still refreshed first, even in that case.
        List<ReservationReportSearchRS> reservationReportSearchRSList = new ArrayList<>();
        // 初始化areaCode2CountryCodeMap
        initializeAreaCode2CountryCodeMap();
        // 订单列表编号状态
        List<Integer> orderStatusList = reservationReportSearchRQ.getOrderStatus();
        // Request statuses are general order codes. They are mapped to product order codes because
        // orderStatus in the query below holds product codes. Each filter in that query applies
        // only when its request field is non-blank or non-empty: order number by equality; status,
        // cid and device by IN lists; creation time strictly after the start and up to and
        // including the end. Results are sorted newest first. With no filters set, every order is
        // returned.
        if (!CollectionUtils.isEmpty(orderStatusList)) {
            orderStatusList = reservationReportSearchRQ.getOrderStatus().stream().map(value -> {
                return OrderStatusEnum.fromGeneralOrderCode(value).getProductOrderCode();
            }).collect(Collectors.toList());
        }
        // 订单列表查询订单
        List<OrderBizAir> orderBizAirList = orderBizAirMapper.selectList(
                new LambdaQueryWrapper<OrderBizAir>()
                        .eq(StringUtils.isNotBlank(reservationReportSearchRQ.getUserOrder()), OrderBizAir::getOrderNo, reservationReportSearchRQ.getUserOrder())
                        .in(com.baomidou.mybatisplus.core.toolkit.CollectionUtils.isNotEmpty(reservationReportSearchRQ.getOrderStatus()), OrderBizAir::getOrderStatus, orderStatusList)
                        .in(com.baomidou.mybatisplus.core.toolkit.CollectionUtils.isNotEmpty(reservationReportSearchRQ.getCid()), OrderBizAir::getCid, reservationReportSearchRQ.getCid())
                        .in(com.baomidou.mybatisplus.core.toolkit.CollectionUtils.isNotEmpty(reservationReportSearchRQ.getDevice()), OrderBizAir::getDeviceType, reservationReportSearchRQ.getDevice())
                        .gt(StringUtils.isNotBlank(reservationReportSearchRQ.getStartCreatedTime()), OrderBizAir::getCreateTime, reservationReportSearchRQ.getStartCreatedTime())
                        .le(StringUtils.isNotBlank(reservationReportSearchRQ.getEndCreatedTime()), OrderBizAir::getCreateTime, reservationReportSearchRQ.getEndCreatedTime())
                        .orderByDesc(OrderBizAir::getCreateTime)
        );
        // Only the count is logged here; the rows themselves go to the worker tasks.
        log.info("reservation订单列表查询结果：{}", orderBizAirList.size());

        List<Future<ReservationReportSearchRS>> futures = new ArrayList<>();
        // Returning early also avoids building a pool for zero orders. createThreadPool sizes its
        // LinkedBlockingQueue by the order count, and LinkedBlockingQueue rejects a capacity of
        // zero.
        if (CollectionUtils.isEmpty(orderBizAirList)) {
            return reservationReportSearchRSList;
        }

        // 创建线程池
        ThreadPoolExecutor executor = createThreadPool(orderBizAirList.size());

        // The finally block shuts the pool down even if submitting or collecting throws. shutdown
        // lets queued tasks finish but accepts no new ones. A fresh pool is built for every report
        // call, so pools are never shared between calls.
        try {
            // 提交任务到线程池
            for (OrderBizAir order : orderBizAirList) {
                // All orders are submitted before any result is read, so the tasks run
                // concurrently. ProcessOrderTask already turns processing errors into an empty
                // row, so a failing order does not stop the others.
                Future<ReservationReportSearchRS> future = executor.submit(new ProcessOrderTask(order));
                futures.add(future);
            }

            // 获取每个任务的结果
            for (Future<ReservationReportSearchRS> future : futures) {
                try {
                    // get blocks until this order's task finishes. Waiting in submission order
                    // does not hold back the other tasks, which keep running on the pool
                    // meanwhile.
                    ReservationReportSearchRS result = future.get();
                    reservationReportSearchRSList.add(result);
                } catch (InterruptedException | ExecutionException e) {
                    // Reached only when the wait is interrupted or an exception escapes the task's
                    // own catch. In that case the order's row is left out of the result instead of
                    // being added empty.
                    log.error("线程池处理异常", e);
                }
            }
        } finally {
            // 关闭线程池
            executor.shutdown();
        }
        return reservationReportSearchRSList;
    }

    /**
     * Wraps one order so that any exception from processOrder yields an empty
     * ReservationReportSearchRS instead of failing the future, which keeps one row per order in
     * the output. As an inner class it calls processOrder on the enclosing service instance.
     */
    private class ProcessOrderTask implements Callable<ReservationReportSearchRS> {
        private final OrderBizAir order;

        public ProcessOrderTask(OrderBizAir order) {
            this.order = order;
        }

        @Override
        public ReservationReportSearchRS call() {
            try {
                return processOrder(order);
            } catch (Exception e) {
                // The order number goes into the error log with the stack trace because the blank
                // row returned below carries nothing that ties it to its order.
                log.error("reservation订单处理异常, 订单号 :{}, ", order.getOrderNo(), e);
                // 如果有异常，返回空对象
                return new ReservationReportSearchRS();
            }
        }
    }


    /**
     * Builds the full report row for one order. It runs on a pool thread and makes its own
     * database and remote calls. Sections run in a fixed order because later ones reuse earlier
     * values: the order, pay and EUR rates, the baggage, check-in, seat and insurance USD profits,
     * the service package USD total, the meta commission and the payment fee all feed the profit
     * summary at the end. Exceptions before that summary propagate to ProcessOrderTask. Exceptions
     * inside the summary are logged and leave the earlier fields in place.
     */
    private ReservationReportSearchRS processOrder(OrderBizAir orderBizAir) {
        ReservationReportSearchRS reservationReportData = new ReservationReportSearchRS();
        // Order Info

        LocalDateTime createTime = orderBizAir.getCreateTime();
        // Calendar fields come from the creation time. They are the date, the weekday constant
        // name such as MONDAY, the first three letters of the month constant (JANUARY gives JAN),
        // and the time of day as HH:mm:ss.
        reservationReportData.setDateValue(createTime.toLocalDate());
        DayOfWeek dayOfWeek = createTime.getDayOfWeek();
        reservationReportData.setDayOfTheWeek(dayOfWeek.name());
        String monthAbbreviation = createTime.getMonth().toString().substring(0, 3);
        reservationReportData.setMonthValue(monthAbbreviation);
        String formattedTime = createTime.format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        reservationReportData.setHourValue(formattedTime);

        // Order-level identifiers are copied straight from the order row, without lookups.
        reservationReportData.setCidSite(orderBizAir.getCid());
        reservationReportData.setBrand(orderBizAir.getBrand());
        reservationReportData.setMeta(orderBizAir.getMeta());
        reservationReportData.setMarket(orderBizAir.getMarket());
        String orderNo = orderBizAir.getOrderNo();
        reservationReportData.setUserOrderId(orderNo);
        reservationReportData.setGroupCode(orderBizAir.getGroupCode());
        // Order Contact
        OrderContact orderContact = orderContactMapper.selectOne(new LambdaQueryWrapper<OrderContact>()
                .eq(OrderContact::getOrderNo, orderNo));
        // The customer id is derived from the contact email instead of copying the email into the
        // report. The contact row must exist, since its fields are read without a null check, and
        // more than one contact row for the order number makes selectOne throw.
        reservationReportData.setCustomerId(Email2IDGenerator.generateAnonymousId(orderContact.getEmail()));
        // An area code absent from the map leaves customerCountry unset. A code shared by several
        // countries gives all of them joined with "/". A null area code throws, because
        // ConcurrentHashMap rejects null keys, and the order then becomes an empty row through
        // ProcessOrderTask.
        List<String> countryCodeList = areaCode2CountryCodeMap.get(orderContact.getAreaCode());
        if (CollectionUtil.isNotEmpty(countryCodeList)) {
            String countryCodeListString = Joiner.on("/").join(countryCodeList);
            reservationReportData.setCustomerCountry(countryCodeListString);
        }
        // Turns the product status code stored on the order into its display message.
        reservationReportData.setUserOrderStatus(OrderStatusEnum.fromProductOrderCode(orderBizAir.getOrderStatus()).getProductOrderMsg());
        // OrderGeneral is read here and used below for prices, currencies and the meta fee, so
        // each order is expected to have exactly one such row.
        OrderGeneral orderGeneral = orderGeneralMapper.selectOne(new LambdaQueryWrapper<OrderGeneral>().eq(OrderGeneral::getOrderNo, orderNo));
        // flight-airProvider
        List<OrderBizAirSupplier> orderBizAirSupplierList = orderBizAirSupplierMapper.selectList(new LambdaQueryWrapper<OrderBizAirSupplier>()
                .eq(OrderBizAirSupplier::getOrderNo, orderBizAir.getOrderNo())
                .eq(OrderBizAirSupplier::getBizNo, orderBizAir.getBizNo()));
        // Supplier prices are summed with nulls counted as zero: rows of 120.00, null and 30.50
        // give 150.50. The currency comes from the first supplier row alone, so the list must not
        // be empty and every row is treated as sharing that currency.
        BigDecimal orderBizAirSupplierPrice = orderBizAirSupplierList.stream()
                .map(item -> Optional.ofNullable(item.getOrderPrice()).orElse(BigDecimal.ZERO))
                .reduce(BigDecimal.ZERO, BigDecimal::add);
        String orderBizAirSupplierCurrency = orderBizAirSupplierList.get(0).getOrderCurrency();

        // Provider names are de-duplicated in first-seen order before being joined with ";". Two
        // rows from provider P and one from Q give "P;Q".
        List<String> flightProviders = orderBizAirSupplierList.stream()
                .map(OrderBizAirSupplier::getProviderName)
                .distinct()
                .collect(Collectors.toList());
        reservationReportData.setFlightPccCode(Joiner.on(";").join(flightProviders));
        // 汇率
        String orderExchangeRate = orderBizAir.getOrderExchangeRate();
        // The order stores a JSON snapshot of rates keyed by currency pair, such as "EUR-USD".
        // Each value is an object whose exChangeRate field holds the multiplier. Every USD
        // conversion in this method looks in this snapshot first.
        JSONObject exchangeRate = JSON.parseObject(orderExchangeRate);
        // Order Currency -> USD
        String orderCurrencyCode = orderBizAir.getOrderCurrency();
        log.info("orderNo: {}, currency exchange rate:{}", orderBizAir.getOrderNo(), exchangeRate.toJSONString());
        // The order-currency rate key is the currency code plus "-USD", so an order in GBP looks
        // up "GBP-USD".
        String orderCurrencyToUSD = orderCurrencyCode + "-USD";
        BigDecimal orderRate = BigDecimal.ZERO;
        if (!ObjectUtils.isEmpty(exchangeRate.getJSONObject(orderCurrencyToUSD))) {
            orderRate = exchangeRate.getJSONObject(orderCurrencyToUSD).getBigDecimal("exChangeRate");
        }
        // A missing snapshot entry, or a rate of exactly zero, falls back to the converter
        // service. If that call fails or returns no object, orderRate stays zero, and every USD
        // figure derived from it comes out zero.
        if (BigDecimal.ZERO.compareTo(orderRate) == 0) {
            InfraResult<CurrencyExchangeRate> infraResult = converter.getExchangeRate(orderCurrencyCode, "USD");
            if (infraResult.isSuccess()) {
                CurrencyExchangeRate currencyExchangeRate = infraResult.getBusinessObject();
                if (null != currencyExchangeRate) {
                    orderRate = currencyExchangeRate.getExChangeRate();
                }
            }
        }

        // Payment Bill
        Long payCount = paymentBillMapper.selectCount(new LambdaQueryWrapper<PaymentBill>()
                .eq(PaymentBill::getOrderNo, orderNo));
        // Gateway, payment method and fee come from the newest bill for this order and biz number
        // with type 1 and status 4; LIMIT 1 keeps selectOne from seeing several rows. payCount, by
        // contrast, counts every bill of the order regardless of type or status, and it becomes
        // paymentTrialCount.
        PaymentBill paymentBill = paymentBillMapper.selectOne(new LambdaQueryWrapper<PaymentBill>()
                .eq(PaymentBill::getOrderNo, orderBizAir.getOrderNo())
                .eq(PaymentBill::getBizOrderNo, orderBizAir.getBizNo())
                .eq(PaymentBill::getType, 1)
                .eq(PaymentBill::getStatus, 4)
                .orderByDesc(PaymentBill::getCreateTime)
                .last("LIMIT 1"));
        // Pay currency and order currency can differ. The order total below is reported in
        // orderCurrency and the paid total in payCurrency, each rounded by its own currency's
        // carry rule.
        String payCurrency = orderGeneral.getPayCurrency();
        BigDecimal orderPrice = orderGeneral.getOrderPrice();
        // orderPrice的货币类型
        String orderCurrency = orderGeneral.getOrderCurrency();
        // paxPrice
        reservationReportData.setUserOrderPriceTtl(DealPriceUtil.dealPrice(orderPrice, CurrenyCarryEnum.getByCurrey(orderCurrency)));
        reservationReportData.setUserOrderPriceTtlCurrency(orderCurrency);
        // 实付金额
        BigDecimal payPriceValue = orderGeneral.getPayPrice();
        // A missing paid amount counts as zero, so the paid total and its USD value become zero
        // instead of throwing.
        if (payPriceValue == null) {
            payPriceValue = BigDecimal.ZERO;
        }
        reservationReportData.setUserPaidPriceTtl(DealPriceUtil.dealPrice(payPriceValue, CurrenyCarryEnum.getByCurrey(payCurrency)));
        reservationReportData.setUserPaidPriceTtlCurrency(payCurrency);
        // 汇率
        String payCurrencyToUSD = payCurrency + "-USD";
        // The pay-currency rate is found the same way as orderRate: snapshot entry first, then the
        // converter service when the entry is absent or zero. It converts both the paid total and
        // the gateway fee.
        BigDecimal payRate = BigDecimal.ZERO;
        if (!ObjectUtils.isEmpty(exchangeRate.getJSONObject(payCurrencyToUSD))) {
            payRate = exchangeRate.getJSONObject(payCurrencyToUSD).getBigDecimal("exChangeRate");
        }
        if (BigDecimal.ZERO.compareTo(payRate) == 0) {
            InfraResult<CurrencyExchangeRate> infraResult = converter.getExchangeRate(payCurrency, "USD");
            if (infraResult.isSuccess()) {
                CurrencyExchangeRate currencyExchangeRate = infraResult.getBusinessObject();
                if (null != currencyExchangeRate) {
                    payRate = currencyExchangeRate.getExChangeRate();
                }
            }
        }
        // The USD order total is computed from the paid amount, not from the order price. A
        // payment of 100.00 at a rate of 1.27 gives 127.0000, and then DealPriceUtil.dealPrice
        // applies the USD carry rule.
        BigDecimal userOrderPriceTtlUSD = payPriceValue.multiply(payRate);
        reservationReportData.setUserOrderPriceTtlUsd(DealPriceUtil.dealPrice(userOrderPriceTtlUSD, CurrenyCarryEnum.getByCurrey("USD")));

        // For EUR->USD 汇率
        String eurToUsd = "EUR-USD";
        // The EUR-to-USD rate is looked up the same way as the other rates. It converts only the
        // merchant settlement sums that this method collects as EUR: the WITHDRAWAL,
        // COMPREHENSIVE, essential/complete, FLIGHT_NOTIFICATIONS and LUGGAGE_PROTECTION insurance
        // items, and the AIRPORT_LOUNGES and ESIM extras.
        BigDecimal eurToUsdRate = BigDecimal.ZERO;
        if (!ObjectUtils.isEmpty(exchangeRate.getJSONObject(eurToUsd))) {
            eurToUsdRate = exchangeRate.getJSONObject(eurToUsd).getBigDecimal("exChangeRate");
        }
        if (BigDecimal.ZERO.compareTo(eurToUsdRate) == 0) {
            InfraResult<CurrencyExchangeRate> infraResult = converter.getExchangeRate("EUR", "USD");
            if (infraResult.isSuccess()) {
                CurrencyExchangeRate currencyExchangeRate = infraResult.getBusinessObject();
                if (null != currencyExchangeRate) {
                    eurToUsdRate = currencyExchangeRate.getExChangeRate();
                }
            }
        }

        // MetaCpaCommission
        BigDecimal metaCpaCommissionUsd = BigDecimal.ZERO;
        // metaFee is a JSON string on OrderGeneral. When it is blank, every meta field stays unset
        // and the commission that enters the total cost stays zero.
        if (!ObjectUtils.isEmpty(orderGeneral)) {
            String metaFeeString = orderGeneral.getMetaFee();
            if (org.apache.commons.lang3.StringUtils.isNotBlank(metaFeeString)) {
                OrderGeneralMetaFee orderGeneralMetaFee = JSONObject.parseObject(metaFeeString, OrderGeneralMetaFee.class);
                BigDecimal payPrice = orderGeneralMetaFee.getPayPrice();
                String settleCurrency = orderGeneralMetaFee.getSettleCurrency();
                String policyCurrency = orderGeneralMetaFee.getPolicyCurrency(); // 订单使用Meta-CPA收入的货币类型
                BigDecimal pay2SettleRate = orderGeneralMetaFee.getPay2SettleRate();
                BigDecimal settle2UsdRate = orderGeneralMetaFee.getSettle2UsdRate();
                // 实际实付的Meta结算费用
                reservationReportData.setUserPaidPriceTtlForMeta(DealPriceUtil.dealPrice(payPrice.multiply(pay2SettleRate), CurrenyCarryEnum.getByCurrey(settleCurrency)));
                reservationReportData.setUserPaidPriceTtlForMetaCurrency(settleCurrency);
                // Only settle types 0 and 2 carry a commission. For any other type, or when
                // policyMarkUpPrice is null, metaCpaCommissionUsd stays zero. The commission is
                // shown in the policy currency but converted with settle2UsdRate: 12 × 1.1 gives
                // 13.2 USD. That USD value later becomes part of the total cost.
                if (orderGeneralMetaFee.getSettleType() == 0 || orderGeneralMetaFee.getSettleType() == 2) {
                    BigDecimal policyMarkUpPrice = orderGeneralMetaFee.getPolicyMarkUpPrice(); // 抽佣 || OrderGeneral表中meta_fee(policyMarkUpPrice)
                    if (policyMarkUpPrice != null) {
                        reservationReportData.setMetaCpaCommission(DealPriceUtil.dealPrice(policyMarkUpPrice, CurrenyCarryEnum.getByCurrey(policyCurrency)));
                        reservationReportData.setMetaCpaCommissionCurrency(policyCurrency);
                        metaCpaCommissionUsd = policyMarkUpPrice.multiply(settle2UsdRate);
                        reservationReportData.setMetaCpaCommissionUsd(DealPriceUtil.dealPrice(metaCpaCommissionUsd, CurrenyCarryEnum.getByCurrey("USD")));
                    }
                }
            }
        }

        // orderPaymentFeeUsd stays zero when no bill matches or the fee is blank, and it enters
        // the total cost later.
        BigDecimal orderPaymentFeeUsd = BigDecimal.ZERO;
        if (paymentBill != null) {
            reservationReportData.setPaymentGateway(paymentBill.getPlatform());
            reservationReportData.setPaymentMethod(paymentBill.getPaymentMethod());
            String gatewayFee = paymentBill.getGatewayFee();
            if (StrUtil.isNotBlank(gatewayFee)) {
                // The gateway fee is stored as a decimal string and converted with payRate, i.e.
                // as an amount in the pay currency: "3.50" at 1.27 gives 4.445 before the USD
                // carry rule.
                BigDecimal gatewayFeeBigDecimal = new BigDecimal(gatewayFee);
                log.info("orderNo :{} gatewayFee is :{}", orderNo, JSON.toJSONString(gatewayFeeBigDecimal));
                orderPaymentFeeUsd = gatewayFeeBigDecimal.multiply(payRate);
                log.info("orderNo :{} gatewayFeeUsd is :{}", orderNo, JSON.toJSONString(orderPaymentFeeUsd));
                reservationReportData.setPaymentFee(DealPriceUtil.dealPrice(orderPaymentFeeUsd, CurrenyCarryEnum.getByCurrey("USD")));
            }
        }

        // The attempt count is reported as a string.
        reservationReportData.setPaymentTrialCount(payCount + "");
        // flight-orderTicket
        List<OrderTicket> orderTicketList = orderTicketMapper.selectList(new LambdaQueryWrapper<OrderTicket>()
                .eq(OrderTicket::getOrderNo, orderBizAir.getOrderNo())
                .eq(OrderTicket::getBizNo, orderBizAir.getBizNo()));
        // Supplier order number, booking number and supplier come from the first ticket only. The
        // ticket list for this order and biz number must not be empty.
        reservationReportData.setFlightOrder(orderTicketList.get(0).getBizSupplierNo());
        reservationReportData.setFlightSupplierBookingNo(orderTicketList.get(0).getSupplierOrderNo());
        reservationReportData.setFlightSupplier(orderTicketList.get(0).getSupplier());
        // Produces one status message per supplier row that has a status, joined with ";" in list
        // order without de-duplication. Two rows in the same status therefore show that message
        // twice.
        List<String> flightProviderOrderStatusList = orderBizAirSupplierList.stream()
                .filter(item -> item.getOrderStatus() != null)
                .map(item -> OrderStatusEnum.fromSupplierOrderCode(item.getOrderStatus()).getSupplierOrderMsg())
                .collect(Collectors.toList());
        reservationReportData.setFlightOrderStatus(Joiner.on(";").join(flightProviderOrderStatusList));
        // The sum is never null, since it starts from zero. In practice this checks whether the
        // first supplier row carried a currency; if it did not, the supplier total is left unset.
        if (orderBizAirSupplierPrice != null
                && orderBizAirSupplierCurrency != null) {
            reservationReportData.setFlightSupplierTtlPayDue(DealPriceUtil.dealPrice(orderBizAirSupplierPrice, CurrenyCarryEnum.getByCurrey(orderBizAirSupplierCurrency)));
            reservationReportData.setFlightSupplierTotalPayDueCurrency(orderBizAirSupplierCurrency);
        }

        // Ancillary / Baggage
        BigDecimal productBaggageTotalMarkUpPrice = BigDecimal.ZERO; // 产品包内
        // Baggage totals. Orders with both the included and the product-package flag equal to 1
        // feed the product-package markup. All other orders feed the adjustable markup, the
        // with-order profit and the fixed-supplier totals. Every remaining order, in either
        // branch, adds to the sale total, the overall profit and the settlement sum.
        BigDecimal baggageOrderTotalMarkUpPrice = BigDecimal.ZERO; // 产品包外
        BigDecimal baggageOrderTotalPrice = BigDecimal.ZERO;
        BigDecimal gordianBaggageTotalPrice = BigDecimal.ZERO;
        BigDecimal gordianBaggageTotalSupplierProfitPrice = BigDecimal.ZERO;
        BigDecimal withOrderBaggageTotalProfitPrice = BigDecimal.ZERO;
        BigDecimal withOrderBaggageTotalProfitPriceUSD = BigDecimal.ZERO;
        BigDecimal baggageOrderTotalProfitPrice = BigDecimal.ZERO;
        BigDecimal baggageOrderTotalProfitPriceUSD = BigDecimal.ZERO;

        // The settlement sum adds merchant item toPrice values as stored, with no rate applied,
        // and it is reported directly as the USD settlement figure.
        BigDecimal baggageOrderTotalSupplierSettlePriceUSD = BigDecimal.ZERO;
        List<BaggageOrder> baggageOrderList = baggageOrderMapper.selectList(new LambdaQueryWrapper<BaggageOrder>()
                .eq(BaggageOrder::getOrderNo, orderNo)
                .eq(BaggageOrder::getLogicalDelete, 0));

        // After-sale baggage orders whose status is in SECOND_PURCHASE_INVALID_STATUS_LIST are
        // dropped before any total is built. removeIf relies on the mapper returning a mutable
        // list.
        baggageOrderList.removeIf(item -> item.getIsAfterSale() == 1 && SECOND_PURCHASE_INVALID_STATUS_LIST.contains(item.getStatus()));
        if (CollectionUtil.isNotEmpty(baggageOrderList)) {
            // Every markup in this section is labelled with the currency of the first remaining
            // order.
            String baggageOrderCurrency = baggageOrderList.get(0).getCurrency();
            for (BaggageOrder baggageOrder : baggageOrderList) {
                // Both flags must equal 1 for the product-package branch. An order with only one
                // of them set takes the else branch.
                if (baggageOrder.getIncluded() == 1 && baggageOrder.getIsProductPackage() == 1) {
                    List<BaggageOrderItem> baggageOrderItemList = baggageOrderItemMapper.selectList(new LambdaQueryWrapper<BaggageOrderItem>()
                            .eq(BaggageOrderItem::getOrderNo, orderNo)
                            .eq(BaggageOrderItem::getBaggageOrderNo, baggageOrder.getBaggageOrderNo())
                            .eq(BaggageOrderItem::getLogicalDelete, 0));
                    // Item markups, with null counted as zero, are summed per order and added to
                    // the running product-package markup.
                    BigDecimal productBaggageOrderMarkUpPrice = baggageOrderItemList.stream()
                            .map(item -> Optional.ofNullable(item.getMarkUpPrice()).orElse(BigDecimal.ZERO))
                            .reduce(BigDecimal.ZERO, BigDecimal::add);
                    productBaggageTotalMarkUpPrice = productBaggageTotalMarkUpPrice.add(productBaggageOrderMarkUpPrice);
                    List<MerchantBaggageItem> merchantBaggageItemList = merchantBaggageItemMapper.selectList(new LambdaQueryWrapper<MerchantBaggageItem>()
                            .eq(MerchantBaggageItem::getMerchantBaggageOrderNo, baggageOrder.getBaggageOrderNo())
                            .eq(MerchantBaggageItem::getLogicalDelete, 0));
                    // Provider names are set only when merchant items exist. A later order with
                    // merchant items overwrites the value, so when there are several package
                    // orders the last one wins.
                    if (CollectionUtil.isNotEmpty(merchantBaggageItemList)) {
                        List<String> baggageProviderList = merchantBaggageItemList.stream()
                                .map(MerchantBaggageItem::getProvider)
                                .distinct()
                                .collect(Collectors.toList());
                        reservationReportData.setProductBaggageProvider(Joiner.on(";").join(baggageProviderList));
                    }

                    // Merchant items are matched by a merchant baggage order number equal to the
                    // baggage order number.
                    BigDecimal baggageOrderItemSettlePrice = merchantBaggageItemList.stream()
                            .map(item -> Optional.ofNullable(item.getToPrice()).orElse(BigDecimal.ZERO))
                            .reduce(BigDecimal.ZERO, BigDecimal::add);
                    baggageOrderTotalSupplierSettlePriceUSD = baggageOrderTotalSupplierSettlePriceUSD.add(baggageOrderItemSettlePrice);
                } else {
                    // The items of each order are read once inside the branch and once more after
                    // it, so each baggage order costs two item queries plus one merchant query.
                    List<BaggageOrderItem> baggageOrderItemList = baggageOrderItemMapper.selectList(new LambdaQueryWrapper<BaggageOrderItem>()
                            .eq(BaggageOrderItem::getOrderNo, orderNo)
                            .eq(BaggageOrderItem::getBaggageOrderNo, baggageOrder.getBaggageOrderNo())
                            .eq(BaggageOrderItem::getLogicalDelete, 0));
                    BigDecimal baggageOrderMarkUpPrice = baggageOrderItemList.stream()
                            .map(item -> Optional.ofNullable(item.getMarkUpPrice()).orElse(BigDecimal.ZERO))
                            .reduce(BigDecimal.ZERO, BigDecimal::add);
                    baggageOrderTotalMarkUpPrice = baggageOrderTotalMarkUpPrice.add(baggageOrderMarkUpPrice);

                    BigDecimal baggageOrderItemProfitPrice = baggageOrderItemList.stream()
                            .map(item -> Optional.ofNullable(item.getRealItemProfit()).orElse(BigDecimal.ZERO))
                            .reduce(BigDecimal.ZERO, BigDecimal::add);
                    // The with-order profit covers only non-package orders and is shown as the
                    // baggage profit. The overall profit, summed after the branch, covers every
                    // order and is the value that enters the ancillary profit total.
                    withOrderBaggageTotalProfitPrice = withOrderBaggageTotalProfitPrice.add(baggageOrderItemProfitPrice);

                    List<MerchantBaggageItem> merchantBaggageItemList = merchantBaggageItemMapper.selectList(new LambdaQueryWrapper<MerchantBaggageItem>()
                            .eq(MerchantBaggageItem::getMerchantBaggageOrderNo, baggageOrder.getBaggageOrderNo())
                            .eq(MerchantBaggageItem::getLogicalDelete, 0));
                    if (CollectionUtil.isNotEmpty(merchantBaggageItemList)) {
                        List<String> baggageProviderList = merchantBaggageItemList.stream()
                                .map(MerchantBaggageItem::getProvider)
                                .distinct()
                                .collect(Collectors.toList());
                        reservationReportData.setBaggageProvider(Joiner.on(";").join(baggageProviderList));
                    }

                    BigDecimal baggageOrderItemSettlePrice = merchantBaggageItemList.stream()
                            .map(item -> Optional.ofNullable(item.getToPrice()).orElse(BigDecimal.ZERO))
                            .reduce(BigDecimal.ZERO, BigDecimal::add);
                    baggageOrderTotalSupplierSettlePriceUSD = baggageOrderTotalSupplierSettlePriceUSD.add(baggageOrderItemSettlePrice);

                    // Gordian Commission
                    BigDecimal gordianBaggagePrice = baggageOrderItemList.stream()
                            .filter(item -> StrUtil.equals("Gordian", item.getSupplier()))
                            .map(item -> Optional.ofNullable(item.getPromotionPrice()).orElse(BigDecimal.ZERO))
                            .reduce(BigDecimal.ZERO, BigDecimal::add);
                    // Sale price and supplier profit are also summed for items whose supplier
                    // equals the fixed name in the filter, compared case-sensitively. These two
                    // sums feed the fixed-supplier USD fields and nothing else.
                    gordianBaggageTotalPrice = gordianBaggageTotalPrice.add(gordianBaggagePrice);
                    BigDecimal gordianBaggageSupplierProfitPrice = baggageOrderItemList.stream()
                            .filter(item -> StrUtil.equals("Gordian", item.getSupplier()))
                            .map(item -> Optional.ofNullable(item.getRealSupplierProfit()).orElse(BigDecimal.ZERO))
                            .reduce(BigDecimal.ZERO, BigDecimal::add);
                    gordianBaggageTotalSupplierProfitPrice = gordianBaggageTotalSupplierProfitPrice.add(gordianBaggageSupplierProfitPrice);
                }
                // Each order's total promotion price is added whichever branch it took, and the
                // sum becomes the user baggage total.
                baggageOrderTotalPrice = baggageOrderTotalPrice.add(baggageOrder.getTotalPromotionPrice());
                // This query serves the overall profit: realItemProfit is summed for package and
                // non-package orders alike, with null counted as zero.
                List<BaggageOrderItem> baggageOrderItemList = baggageOrderItemMapper.selectList(new LambdaQueryWrapper<BaggageOrderItem>()
                        .eq(BaggageOrderItem::getOrderNo, orderNo)
                        .eq(BaggageOrderItem::getBaggageOrderNo, baggageOrder.getBaggageOrderNo())
                        .eq(BaggageOrderItem::getLogicalDelete, 0));
                BigDecimal baggageOrderItemProfitPrice = baggageOrderItemList.stream()
                        .map(item -> Optional.ofNullable(item.getRealItemProfit()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                baggageOrderTotalProfitPrice = baggageOrderTotalProfitPrice.add(baggageOrderItemProfitPrice);
            }

            // Markups are shown in the baggage currency only when non-zero. compareTo is used so
            // that 0.00 and 0 both count as zero; equals would treat them as different because of
            // their scale.
            if (productBaggageTotalMarkUpPrice.compareTo(new BigDecimal("0")) != 0) {
                reservationReportData.setMarkupProductBaggageAmt(DealPriceUtil.dealPrice(productBaggageTotalMarkUpPrice, CurrenyCarryEnum.getByCurrey(baggageOrderCurrency)));
                reservationReportData.setMarkupProductBaggageAmtCurrency(baggageOrderCurrency);
            }
            if (baggageOrderTotalMarkUpPrice.compareTo(new BigDecimal("0")) != 0) {
                reservationReportData.setMarkupBaggageAdjustAmt(DealPriceUtil.dealPrice(baggageOrderTotalMarkUpPrice, CurrenyCarryEnum.getByCurrey(baggageOrderCurrency)));
                reservationReportData.setMarkupBaggageAdjustAmtCurrency(baggageOrderCurrency);
            }
            // 有汇率数据时，再算USD
            if (orderRate != null) {
                // Every baggage USD figure uses orderRate, so baggage amounts are converted as if
                // they were in the order currency: a profit of 8 at a rate of 1.1 gives 8.8 USD.
                // The with-order profit and the user total are set even when zero; the other USD
                // fields are set only when non-zero.
                withOrderBaggageTotalProfitPriceUSD = withOrderBaggageTotalProfitPrice.multiply(orderRate);
                reservationReportData.setBaggageProfitUsd(DealPriceUtil.dealPrice(withOrderBaggageTotalProfitPriceUSD, CurrenyCarryEnum.getByCurrey("USD")));

                // This value outlives the section and becomes baggageProfitUsd in the ancillary
                // profit total near the end.
                baggageOrderTotalProfitPriceUSD = baggageOrderTotalProfitPrice.multiply(orderRate);
                if (baggageOrderTotalProfitPriceUSD.compareTo(new BigDecimal("0")) != 0) {
                    reservationReportData.setBaggageTtlProfitUsd(DealPriceUtil.dealPrice(baggageOrderTotalProfitPriceUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
                BigDecimal markupProductBaggageAmtUSD = productBaggageTotalMarkUpPrice.multiply(orderRate);
                if (markupProductBaggageAmtUSD.compareTo(new BigDecimal("0")) != 0) {
                    reservationReportData.setMarkupProductBaggageAmtUsd(DealPriceUtil.dealPrice(markupProductBaggageAmtUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
                BigDecimal markupBaggageAdjustAmtUSD = baggageOrderTotalMarkUpPrice.multiply(orderRate);
                if (markupBaggageAdjustAmtUSD.compareTo(new BigDecimal("0")) != 0) {
                    reservationReportData.setMarkupBaggageAdjustAmtUsd(DealPriceUtil.dealPrice(markupBaggageAdjustAmtUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }

                BigDecimal userBaggageTotalUSD = baggageOrderTotalPrice.multiply(orderRate);
                reservationReportData.setUserBaggageTotalUsd(DealPriceUtil.dealPrice(userBaggageTotalUSD, CurrenyCarryEnum.getByCurrey("USD")));

                if (gordianBaggageTotalPrice.compareTo(new BigDecimal("0")) != 0) {
                    BigDecimal gordianBaggageFinalPriceUsd = gordianBaggageTotalPrice.multiply(orderRate);
                    reservationReportData.setGordianBaggageFinalPriceUsd(DealPriceUtil.dealPrice(gordianBaggageFinalPriceUsd, CurrenyCarryEnum.getByCurrey("USD")));
                }
                if (gordianBaggageTotalSupplierProfitPrice.compareTo(new BigDecimal("0")) != 0) {
                    BigDecimal gordianBaggageCommissionUsd = gordianBaggageTotalSupplierProfitPrice.multiply(orderRate);
                    reservationReportData.setGordianBaggageCommissionUsd(DealPriceUtil.dealPrice(gordianBaggageCommissionUsd, CurrenyCarryEnum.getByCurrey("USD")));
                }
            }
            // The settlement sum is shown as collected, with no rate applied, and only when
            // non-zero.
            if (baggageOrderTotalSupplierSettlePriceUSD.compareTo(new BigDecimal("0")) != 0) {
                reservationReportData.setBaggageSupplierSettlementPriceUsd(DealPriceUtil.dealPrice(baggageOrderTotalSupplierSettlePriceUSD, CurrenyCarryEnum.getByCurrey("USD")));
            }
        }

        // Ancillary / CheckIn
        BigDecimal checkinOrderTotalMarkUpPrice = BigDecimal.ZERO;
        // Check-in and seat figures come from the same orders and are split by item type. Type 1
        // items feed the check-in markup, sale and profit; type 2 items feed the seat ones. Type 2
        // items whose seat type equals the fixed value in the filter also feed two fixed-supplier
        // USD fields. All merchant items feed one shared settlement sum.
        BigDecimal checkinOrderTotalPrice = BigDecimal.ZERO;
        BigDecimal SeatOrderTotalMarkUpPrice = BigDecimal.ZERO;
        BigDecimal SeatOrderTotalPrice = BigDecimal.ZERO;
        BigDecimal gordianOrderTotalSalePrice = BigDecimal.ZERO;
        BigDecimal gordianOrderTotalSupplierProfitPrice = BigDecimal.ZERO;
        BigDecimal checkinOrderTotalProfitPrice = BigDecimal.ZERO;
        BigDecimal checkinOrderTotalProfitPriceUSD = BigDecimal.ZERO;
        BigDecimal seatOrderTotalProfitPrice = BigDecimal.ZERO;
        BigDecimal seatOrderTotalProfitPriceUSD = BigDecimal.ZERO;

        BigDecimal checkinSeatOrderTotalSupplierSettlePriceUSD = BigDecimal.ZERO;
        List<CheckinSeatOrder> checkinSeatOrderList = checkInSeatOrderMapper.selectList(new LambdaQueryWrapper<CheckinSeatOrder>()
                .eq(CheckinSeatOrder::getOrderNo, orderNo)
                .eq(CheckinSeatOrder::getLogicalDelete, 0));

        // Applies the same after-sale status rule as for baggage.
        checkinSeatOrderList.removeIf(item -> item.getIsAfterSale() == 1 && SECOND_PURCHASE_INVALID_STATUS_LIST.contains(item.getStatus()));
        if (CollectionUtil.isNotEmpty(checkinSeatOrderList)) {
            // The currency of the first remaining order labels both the check-in and the seat
            // markups.
            String checkinSeatOrderCurrency = checkinSeatOrderList.get(0).getCurrency();
            for (CheckinSeatOrder checkinSeatOrder : checkinSeatOrderList) {
                // Items are matched by check-in seat order number only; unlike baggage, the order
                // number is not part of the filter.
                List<CheckinSeatOrderItem> checkinSeatOrderItemList = checkInSeatOrderItemMapper.selectList(new LambdaQueryWrapper<CheckinSeatOrderItem>()
                        .eq(CheckinSeatOrderItem::getCheckinSeatOrderNo, checkinSeatOrder.getCheckinSeatOrderNo())
                        .eq(CheckinSeatOrderItem::getLogicalDelete, 0));
                // Each total sums the filtered item type with null counted as zero. Items (type 1,
                // markup 2), (type 2, markup 5) and (type 2, markup null) give a check-in markup
                // of 2 and a seat markup of 5.
                BigDecimal checkinOrderMarkUpPrice = checkinSeatOrderItemList.stream()
                        .filter(item -> item.getCheckinSeatItemType() == 1)
                        .map(item -> Optional.ofNullable(item.getMarkUpPrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                checkinOrderTotalMarkUpPrice = checkinOrderTotalMarkUpPrice.add(checkinOrderMarkUpPrice);
                BigDecimal checkinOrderPrice = checkinSeatOrderItemList.stream()
                        .filter(item -> item.getCheckinSeatItemType() == 1)
                        .map(item -> Optional.ofNullable(item.getSalePrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                checkinOrderTotalPrice = checkinOrderTotalPrice.add(checkinOrderPrice);
                BigDecimal checkinOrderItemProfitPrice = checkinSeatOrderItemList.stream()
                        .filter(item -> item.getCheckinSeatItemType() == 1)
                        .map(item -> Optional.ofNullable(item.getRealItemProfit()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                checkinOrderTotalProfitPrice = checkinOrderTotalProfitPrice.add(checkinOrderItemProfitPrice);
                BigDecimal seatOrderMarkUpPrice = checkinSeatOrderItemList.stream()
                        .filter(item -> item.getCheckinSeatItemType() == 2)
                        .map(item -> Optional.ofNullable(item.getMarkUpPrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                SeatOrderTotalMarkUpPrice = SeatOrderTotalMarkUpPrice.add(seatOrderMarkUpPrice);
                BigDecimal seatOrderPrice = checkinSeatOrderItemList.stream()
                        .filter(item -> item.getCheckinSeatItemType() == 2)
                        .map(item -> Optional.ofNullable(item.getSalePrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                SeatOrderTotalPrice = SeatOrderTotalPrice.add(seatOrderPrice);

                BigDecimal seatOrderItemProfitPrice = checkinSeatOrderItemList.stream()
                        .filter(item -> item.getCheckinSeatItemType() == 2)
                        .map(item -> Optional.ofNullable(item.getRealItemProfit()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                seatOrderTotalProfitPrice = seatOrderTotalProfitPrice.add(seatOrderItemProfitPrice);
                // Merchant items are matched by a merchant order number equal to the check-in seat
                // order number. All of them feed the settlement sum, but only the type 2 ones name
                // the seat provider.
                List<MerchantCheckinSeatItem> merchantCheckinSeatItemList = merchantCheckInSeatOrderItemMapper.selectList(new LambdaQueryWrapper<MerchantCheckinSeatItem>()
                        .eq(MerchantCheckinSeatItem::getMerchantCheckinSeatOrderNo, checkinSeatOrder.getCheckinSeatOrderNo())
                        .eq(MerchantCheckinSeatItem::getLogicalDelete, 0));
                List<MerchantCheckinSeatItem> seatMerchantOrderItemList = merchantCheckinSeatItemList.stream()
                        .filter(item -> item.getCheckinSeatItemType() == 2)
                        .collect(Collectors.toList());
                if (CollectionUtil.isNotEmpty(seatMerchantOrderItemList)) {
                    List<String> seatProviderList = seatMerchantOrderItemList.stream()
                            .map(MerchantCheckinSeatItem::getProvider)
                            .distinct()
                            .collect(Collectors.toList());
                    // Each later order that has type 2 merchant items overwrites the seat
                    // provider.
                    reservationReportData.setSeatProvider(Joiner.on(";").join(seatProviderList));
                }

                BigDecimal checkinSeatOrderItemSettlePrice = merchantCheckinSeatItemList.stream()
                        .map(item -> Optional.ofNullable(item.getToPrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                checkinSeatOrderTotalSupplierSettlePriceUSD = checkinSeatOrderTotalSupplierSettlePriceUSD.add(checkinSeatOrderItemSettlePrice);

                // gordian
                BigDecimal gordianOrderSalePrice = checkinSeatOrderItemList.stream()
                        .filter(item -> item.getCheckinSeatItemType() == 2 && StrUtil.equals(item.getSeatType(), "GORDIAN"))
                        .map(item -> Optional.ofNullable(item.getSalePrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                gordianOrderTotalSalePrice = gordianOrderTotalSalePrice.add(gordianOrderSalePrice);
                BigDecimal gordianOrderRealSupplierProfitPrice = checkinSeatOrderItemList.stream()
                        .filter(item -> item.getCheckinSeatItemType() == 2 && StrUtil.equals(item.getSeatType(), "GORDIAN"))
                        .map(item -> Optional.ofNullable(item.getRealSupplierProfit()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                gordianOrderTotalSupplierProfitPrice = gordianOrderTotalSupplierProfitPrice.add(gordianOrderRealSupplierProfitPrice);
                // Builds the seat type summary from the type 2 items. EXTRA_LEGROOM is labelled
                // Adjacent, and every other type goes through WordUtils.capitalizeFully, which
                // lower-cases all but the first letter of each whitespace-separated word. Items
                // AISLE, AISLE and EXTRA_LEGROOM give "Aisle : 2; Adjacent : 1", in HashMap
                // iteration order. A later order with type 2 items replaces the summary instead of
                // adding to it.
                Map<Integer, List<CheckinSeatOrderItem>> seatTypeCountMap = checkinSeatOrderItemList.stream()
                        .collect(Collectors.groupingBy(CheckinSeatOrderItem::getCheckinSeatItemType));
                seatTypeCountMap.forEach((k, v) -> {
                    if (k == 2) {
                        Map<String, List<CheckinSeatOrderItem>> seatTypeMap = v.stream()
                                .collect(Collectors.groupingBy(CheckinSeatOrderItem::getSeatType));
                        List<String> seatTypeList = new ArrayList<>();
                        seatTypeMap.forEach((k1, v1) -> {
                            String regexSeatType;
                            if (StrUtil.equals("EXTRA_LEGROOM", k1)) {
                                regexSeatType = "Adjacent";
                            } else {
                                regexSeatType = WordUtils.capitalizeFully(k1);
                            }
                            seatTypeList.add(regexSeatType + " : " + v1.size());
                        });
                        reservationReportData.setSeatTypeCounts(seatTypeList.stream()
                                .collect(Collectors.joining("; ")));
                    }
                });
            }
            // Markups are shown in the first order's currency and only when non-zero.
            if (checkinOrderTotalMarkUpPrice.compareTo(new BigDecimal("0")) != 0) {
                reservationReportData.setMarkupCheckinTtlAmt(DealPriceUtil.dealPrice(checkinOrderTotalMarkUpPrice, CurrenyCarryEnum.getByCurrey(checkinSeatOrderCurrency)));
                reservationReportData.setMarkupCheckinTtlAmtCurrency(checkinSeatOrderCurrency);
            }
            if (SeatOrderTotalMarkUpPrice.compareTo(new BigDecimal("0")) != 0) {
                reservationReportData.setMarkupSeatTtlPrice(DealPriceUtil.dealPrice(SeatOrderTotalMarkUpPrice, CurrenyCarryEnum.getByCurrey(checkinSeatOrderCurrency)));
                reservationReportData.setMarkupSeatTtlPriceCurrency(checkinSeatOrderCurrency);
            }

            // 有汇率数据时，再算USD
            if (orderRate != null) {
                // Check-in and seat profits are converted with orderRate. Their USD values are
                // kept for the ancillary profit total even when they are not shown.
                checkinOrderTotalProfitPriceUSD = checkinOrderTotalProfitPrice.multiply(orderRate);
                if (checkinOrderTotalProfitPriceUSD.compareTo(new BigDecimal("0")) != 0) {
                    reservationReportData.setCheckinProfitUsd(DealPriceUtil.dealPrice(checkinOrderTotalProfitPriceUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
                seatOrderTotalProfitPriceUSD = seatOrderTotalProfitPrice.multiply(orderRate);
                if (seatOrderTotalProfitPriceUSD.compareTo(new BigDecimal("0")) != 0) {
                    reservationReportData.setSeatProfitUsd(DealPriceUtil.dealPrice(seatOrderTotalProfitPriceUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
                if (checkinOrderTotalMarkUpPrice.compareTo(new BigDecimal("0")) != 0) {
                    BigDecimal markupCheckinTtlAmtUSD = checkinOrderTotalMarkUpPrice.multiply(orderRate);
                    reservationReportData.setMarkupCheckinTtlAmtUsd(DealPriceUtil.dealPrice(markupCheckinTtlAmtUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
                if (checkinOrderTotalPrice.compareTo(new BigDecimal("0")) != 0) {
                    BigDecimal userCheckinTotalUSD = checkinOrderTotalPrice.multiply(orderRate);
                    reservationReportData.setUserCheckinTotalUsd(DealPriceUtil.dealPrice(userCheckinTotalUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
                if (SeatOrderTotalMarkUpPrice.compareTo(new BigDecimal("0")) != 0) {
                    BigDecimal seatTtlPriceUSD = SeatOrderTotalMarkUpPrice.multiply(orderRate);
                    reservationReportData.setMarkupSeatTtlPriceUsd(DealPriceUtil.dealPrice(seatTtlPriceUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
                if (SeatOrderTotalPrice.compareTo(new BigDecimal("0")) != 0) {
                    BigDecimal seatTotalUSD = SeatOrderTotalPrice.multiply(orderRate);
                    reservationReportData.setUserSeatTotalUsd(DealPriceUtil.dealPrice(seatTotalUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
                if (gordianOrderTotalSalePrice.compareTo(new BigDecimal("0")) != 0) {
                    BigDecimal gordianTotalSaleUSD = gordianOrderTotalSalePrice.multiply(orderRate);
                    reservationReportData.setGordianSeatFinalPriceUsd(DealPriceUtil.dealPrice(gordianTotalSaleUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
                if (gordianOrderTotalSupplierProfitPrice.compareTo(new BigDecimal("0")) != 0) {
                    BigDecimal gordianTotalSupplierProfitUSD = gordianOrderTotalSupplierProfitPrice.multiply(orderRate);
                    reservationReportData.setGordianSeatCommissionUsd(DealPriceUtil.dealPrice(gordianTotalSupplierProfitUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
            }

            // The check-in/seat settlement sum is shown as collected, with no rate applied.
            if (checkinSeatOrderTotalSupplierSettlePriceUSD.compareTo(new BigDecimal("0")) != 0) {
                reservationReportData.setCheckinSeatSupplierSettlementPriceUsd(DealPriceUtil.dealPrice(checkinSeatOrderTotalSupplierSettlePriceUSD, CurrenyCarryEnum.getByCurrey("USD")));
            }
        }

        // Ancillary / Insurance
        BigDecimal brbOrderTotalMarkUpPrice = BigDecimal.ZERO;
        // Insurance items are classified by their insuranceType string: BRB004/BRB004a,
        // RP0113/RP0113a, WITHDRAWAL, COMPREHENSIVE, essential/complete, FLIGHT_NOTIFICATIONS,
        // LUGGAGE_PROTECTION and the two CFAR self-owned types. For most classes the section sums
        // sale price, markup or profit, and merchant toPrice, each with null as zero. For the CFAR
        // self-owned types only the sale price and the type name are kept. Items whose type
        // matches no class are ignored.
        BigDecimal brbOrderTotalPrice = BigDecimal.ZERO;
        BigDecimal rpOrderTotalMarkUpPrice = BigDecimal.ZERO;
        BigDecimal rpOrderTotalPrice = BigDecimal.ZERO;
        BigDecimal bBrbTtlUSD = BigDecimal.ZERO;
        BigDecimal rpTtlUSD = BigDecimal.ZERO;
        BigDecimal koalaOrderTotalSalePrice = BigDecimal.ZERO;
        BigDecimal koalaOrderTotalProfitPrice = BigDecimal.ZERO;
        BigDecimal koalaProfitUsd = BigDecimal.ZERO;
        BigDecimal cimOrderTotalSalePrice = BigDecimal.ZERO;
        BigDecimal cimOrderTotalProfitPrice = BigDecimal.ZERO;
        BigDecimal airHelpOrderTotalSalePrice = BigDecimal.ZERO;
        BigDecimal airHelpOrderTotalProfitPrice = BigDecimal.ZERO;
        BigDecimal airHelpProfitUsd = BigDecimal.ZERO;
        BigDecimal tripAddOrderTotalSalePrice = BigDecimal.ZERO;
        BigDecimal tripAddOrderTotalProfitPrice = BigDecimal.ZERO;
        BigDecimal tripAddProfitUsd = BigDecimal.ZERO;
        BigDecimal tripAddBrbOrderTotalProfitPrice = BigDecimal.ZERO;
        BigDecimal cfarSelfOwnedOrderTotalSalePrice = BigDecimal.ZERO;
        // Held in an AtomicReference because it is set from inside a lambda, which cannot assign a
        // local variable. It ends up holding the type of the first CFAR self-owned item of the
        // last order that has one.
        AtomicReference<String> cfarSelfOwnedType = new AtomicReference<>("");
        BigDecimal brbOrderTotalSupplierSettlePriceUSD = BigDecimal.ZERO;
        BigDecimal rpOrderTotalSupplierSettlePriceUSD = BigDecimal.ZERO;
        BigDecimal cfarOrderTotalSupplierSettlePriceEUR = BigDecimal.ZERO;
        BigDecimal cfarOrderTotalSupplierSettlePriceUSD = BigDecimal.ZERO;
        BigDecimal cimOrderTotalSupplierSettlePriceEUR = BigDecimal.ZERO;
        BigDecimal cimOrderTotalSupplierSettlePriceUSD = BigDecimal.ZERO;
        BigDecimal airHelpOrderTotalSupplierSettlePriceEUR = BigDecimal.ZERO;
        BigDecimal airHelpOrderTotalSupplierSettlePriceUSD = BigDecimal.ZERO;
        BigDecimal smsOrderTotalSupplierSettlePriceEUR = BigDecimal.ZERO;
        BigDecimal smsOrderTotalSupplierSettlePriceUSD = BigDecimal.ZERO;
        BigDecimal tripaddBrbOrderTotalSupplierSettlePriceEUR = BigDecimal.ZERO;

        List<InsuranceOrder> insuranceOrderList = insuranceOrderMapper.selectList(new LambdaQueryWrapper<InsuranceOrder>()
                .eq(InsuranceOrder::getOrderNo, orderNo)
                .eq(InsuranceOrder::getLogicalDelete, 0));

        // Applies the same after-sale status rule as for baggage.
        insuranceOrderList.removeIf(item -> item.getIsAfterSale() == 1 && SECOND_PURCHASE_INVALID_STATUS_LIST.contains(item.getStatus()));
        if (CollectionUtil.isNotEmpty(insuranceOrderList)) {
            String insuranceOrderCurrency = insuranceOrderList.get(0).getCurrency();
            for (InsuranceOrder insuranceOrder : insuranceOrderList) {
                // Both item lists are narrowed to this order and this insurance order. Merchant
                // items carry the two numbers in merchantOrderNo and merchantInsuranceOrderNo.
                List<InsuranceOrderItem> insuranceOrderItemList = insuranceOrderItemMapper.selectList(new LambdaQueryWrapper<InsuranceOrderItem>()
                        .eq(InsuranceOrderItem::getOrderNo, orderNo)
                        .eq(InsuranceOrderItem::getInsuranceOrderNo, insuranceOrder.getInsuranceOrderNo())
                        .eq(InsuranceOrderItem::getLogicalDelete, 0));
                List<MerchantInsuranceItem> merchantInsuranceItemList = merchantInsuranceOrderItemMapper.selectList(new LambdaQueryWrapper<MerchantInsuranceItem>()
                        .eq(MerchantInsuranceItem::getMerchantOrderNo, orderNo)
                        .eq(MerchantInsuranceItem::getMerchantInsuranceOrderNo, insuranceOrder.getInsuranceOrderNo())
                        .eq(MerchantInsuranceItem::getLogicalDelete, 0));
                // BRB
                BigDecimal brbOrderMarkUpPrice = insuranceOrderItemList.stream()
                        .filter(item -> StrUtil.equals(item.getInsuranceType(), "BRB004") || StrUtil.equals(item.getInsuranceType(), "BRB004a"))
                        .map(item -> Optional.ofNullable(item.getMarkUpPrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                brbOrderTotalMarkUpPrice = brbOrderTotalMarkUpPrice.add(brbOrderMarkUpPrice);

                BigDecimal brbOrderPrice = insuranceOrderItemList.stream()
                        .filter(item -> StrUtil.equals(item.getInsuranceType(), "BRB004") || StrUtil.equals(item.getInsuranceType(), "BRB004a"))
                        .map(item -> Optional.ofNullable(item.getSalePrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                brbOrderTotalPrice = brbOrderTotalPrice.add(brbOrderPrice);
                // BRB and RP merchant settlement amounts are added as stored. The merchant amounts
                // of the WITHDRAWAL, COMPREHENSIVE, essential/complete, FLIGHT_NOTIFICATIONS and
                // LUGGAGE_PROTECTION classes go into separate sums that are later converted with
                // the EUR rate.
                BigDecimal brbOrderSupplierSettlePrice = merchantInsuranceItemList.stream()
                        .filter(item -> StrUtil.equals(item.getInsuranceType(), "BRB004") || StrUtil.equals(item.getInsuranceType(), "BRB004a"))
                        .map(item -> Optional.ofNullable(item.getToPrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                brbOrderTotalSupplierSettlePriceUSD = brbOrderTotalSupplierSettlePriceUSD.add(brbOrderSupplierSettlePrice);

                // RP
                BigDecimal rpOrderMarkUpPrice = insuranceOrderItemList.stream()
                        .filter(item -> StrUtil.equals(item.getInsuranceType(), "RP0113") || StrUtil.equals(item.getInsuranceType(), "RP0113a"))
                        .map(item -> Optional.ofNullable(item.getMarkUpPrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                rpOrderTotalMarkUpPrice = rpOrderTotalMarkUpPrice.add(rpOrderMarkUpPrice);

                BigDecimal rpOrderPrice = insuranceOrderItemList.stream()
                        .filter(item -> StrUtil.equals(item.getInsuranceType(), "RP0113") || StrUtil.equals(item.getInsuranceType(), "RP0113a"))
                        .map(item -> Optional.ofNullable(item.getSalePrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                rpOrderTotalPrice = rpOrderTotalPrice.add(rpOrderPrice);
                BigDecimal rpOrderSupplierSettlePrice = merchantInsuranceItemList.stream()
                        .filter(item -> StrUtil.equals(item.getInsuranceType(), "RP0113") || StrUtil.equals(item.getInsuranceType(), "RP0113a"))
                        .map(item -> Optional.ofNullable(item.getToPrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                rpOrderTotalSupplierSettlePriceUSD = rpOrderTotalSupplierSettlePriceUSD.add(rpOrderSupplierSettlePrice);

                // Koala
                BigDecimal koalaOrderSalePrice = insuranceOrderItemList.stream()
                        .filter(item -> StrUtil.equals(item.getInsuranceType(), "WITHDRAWAL"))
                        .map(item -> Optional.ofNullable(item.getSalePrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                koalaOrderTotalSalePrice = koalaOrderTotalSalePrice.add(koalaOrderSalePrice);
                BigDecimal koalaOrderProfitPrice = insuranceOrderItemList.stream()
                        .filter(item -> StrUtil.equals(item.getInsuranceType(), "WITHDRAWAL"))
                        .map(item -> Optional.ofNullable(item.getMarkUpPrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                koalaOrderTotalProfitPrice = koalaOrderTotalProfitPrice.add(koalaOrderProfitPrice);
                // WITHDRAWAL merchant amounts go into the CFAR settlement sum, which later sets
                // the CFAR settlement field.
                BigDecimal koalaOrderSupplierSettlePriceEUR = merchantInsuranceItemList.stream()
                        .filter(item -> StrUtil.equals(item.getInsuranceType(), "WITHDRAWAL"))
                        .map(item -> Optional.ofNullable(item.getToPrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                cfarOrderTotalSupplierSettlePriceEUR = cfarOrderTotalSupplierSettlePriceEUR.add(koalaOrderSupplierSettlePriceEUR);

                // CIM
                BigDecimal cimOrderSalePrice = insuranceOrderItemList.stream()
                        .filter(item -> StrUtil.equals(item.getInsuranceType(), "COMPREHENSIVE"))
                        .map(item -> Optional.ofNullable(item.getSalePrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                cimOrderTotalSalePrice = cimOrderTotalSalePrice.add(cimOrderSalePrice);
                BigDecimal cimOrderProfitPrice = insuranceOrderItemList.stream()
                        .filter(item -> StrUtil.equals(item.getInsuranceType(), "COMPREHENSIVE"))
                        .map(item -> Optional.ofNullable(item.getMarkUpPrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                cimOrderTotalProfitPrice = cimOrderTotalProfitPrice.add(cimOrderProfitPrice);
                BigDecimal cimOrderSupplierSettlePriceEUR = merchantInsuranceItemList.stream()
                        .filter(item -> StrUtil.equals(item.getInsuranceType(), "COMPREHENSIVE"))
                        .map(item -> Optional.ofNullable(item.getToPrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                cimOrderTotalSupplierSettlePriceEUR = cimOrderTotalSupplierSettlePriceEUR.add(cimOrderSupplierSettlePriceEUR);

                // AirHelp
                BigDecimal airHelpOrderSalePrice = insuranceOrderItemList.stream()
                        .filter(item -> StrUtil.equals(item.getInsuranceType(), "essential") || StrUtil.equals(item.getInsuranceType(), "complete"))
                        .map(item -> Optional.ofNullable(item.getSalePrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                airHelpOrderTotalSalePrice = airHelpOrderTotalSalePrice.add(airHelpOrderSalePrice);

                // For essential and complete items, the profit is itemProfit when present,
                // otherwise markUpPrice, otherwise zero. An item with itemProfit null and markup 4
                // counts as 4.
                BigDecimal airHelpOrderProfitPrice = insuranceOrderItemList.stream()
                        .filter(item -> StrUtil.equals(item.getInsuranceType(), "essential") || StrUtil.equals(item.getInsuranceType(), "complete"))
                        .map(item -> Optional.ofNullable(item.getItemProfit()).orElseGet(() -> Optional.ofNullable(item.getMarkUpPrice()).orElse(BigDecimal.ZERO)))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                airHelpOrderTotalProfitPrice = airHelpOrderTotalProfitPrice.add(airHelpOrderProfitPrice);

                BigDecimal airHelpOrderSupplierSettlePriceEUR = merchantInsuranceItemList.stream()
                        .filter(item -> StrUtil.equals(item.getInsuranceType(), "essential") || StrUtil.equals(item.getInsuranceType(), "complete"))
                        .map(item -> Optional.ofNullable(item.getToPrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                airHelpOrderTotalSupplierSettlePriceEUR = airHelpOrderTotalSupplierSettlePriceEUR.add(airHelpOrderSupplierSettlePriceEUR);

                // TripAdd SMS
                BigDecimal tripAddOrderSalePrice = insuranceOrderItemList.stream()
                        .filter(item -> StrUtil.equals(item.getInsuranceType(), "FLIGHT_NOTIFICATIONS"))
                        .map(item -> Optional.ofNullable(item.getSalePrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                tripAddOrderTotalSalePrice = tripAddOrderTotalSalePrice.add(tripAddOrderSalePrice);

                BigDecimal tripAddOrderProfitPrice = insuranceOrderItemList.stream()
                        .filter(item -> StrUtil.equals(item.getInsuranceType(), "FLIGHT_NOTIFICATIONS"))
                        .map(item -> Optional.ofNullable(item.getMarkUpPrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                tripAddOrderTotalProfitPrice = tripAddOrderTotalProfitPrice.add(tripAddOrderProfitPrice);

                BigDecimal tripAddOrderSupplierSettlePriceEUR = merchantInsuranceItemList.stream()
                        .filter(item -> StrUtil.equals(item.getInsuranceType(), "FLIGHT_NOTIFICATIONS"))
                        .map(item -> Optional.ofNullable(item.getToPrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                smsOrderTotalSupplierSettlePriceEUR = smsOrderTotalSupplierSettlePriceEUR.add(tripAddOrderSupplierSettlePriceEUR);

                // TripAdd BRB
                BigDecimal tripAddBrbOrderSalePrice = insuranceOrderItemList.stream()
                        .filter(item -> StrUtil.equals(item.getInsuranceType(), "LUGGAGE_PROTECTION"))
                        .map(item -> Optional.ofNullable(item.getSalePrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                // LUGGAGE_PROTECTION sale prices join the BRB sale total, so the user BRB total
                // covers both classes. Its profit and its settlement are kept in separate sums.
                brbOrderTotalPrice = brbOrderTotalPrice.add(tripAddBrbOrderSalePrice);

                BigDecimal tripAddBrbOrderProfitPrice = insuranceOrderItemList.stream()
                        .filter(item -> StrUtil.equals(item.getInsuranceType(), "LUGGAGE_PROTECTION"))
                        .map(item -> Optional.ofNullable(item.getMarkUpPrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                tripAddBrbOrderTotalProfitPrice = tripAddBrbOrderTotalProfitPrice.add(tripAddBrbOrderProfitPrice);

                BigDecimal tripAddBrbOrderSupplierSettlePriceEUR = merchantInsuranceItemList.stream()
                        .filter(item -> StrUtil.equals(item.getInsuranceType(), "LUGGAGE_PROTECTION"))
                        .map(item -> Optional.ofNullable(item.getToPrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                // The LUGGAGE_PROTECTION settlement is converted with the EUR rate after the loop
                // and added to the BRB settlement.
                tripaddBrbOrderTotalSupplierSettlePriceEUR = tripaddBrbOrderTotalSupplierSettlePriceEUR.add(tripAddBrbOrderSupplierSettlePriceEUR);

                // CFAR Self-Owned#80 and CFAR Self-Owned#100
                BigDecimal cfarSelfOwnedOrderSalePrice = insuranceOrderItemList.stream()
                        .filter(item -> StrUtil.equals(item.getInsuranceType(), "CFAR_Self-owned#80") || StrUtil.equals(item.getInsuranceType(), "CFAR_Self-owned#100"))
                        .map(item -> Optional.ofNullable(item.getSalePrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                // Sale prices of the two CFAR self-owned types are summed together into one total.
                cfarSelfOwnedOrderTotalSalePrice = cfarSelfOwnedOrderTotalSalePrice.add(cfarSelfOwnedOrderSalePrice);
                insuranceOrderItemList.stream()
                        .filter(item -> StrUtil.equals(item.getInsuranceType(), "CFAR_Self-owned#80") || StrUtil.equals(item.getInsuranceType(), "CFAR_Self-owned#100"))
                        .findFirst()
                        .ifPresent(item -> cfarSelfOwnedType.set(item.getInsuranceType()));
            }
            // BRB Profit
            if (tripAddBrbOrderTotalProfitPrice.compareTo(BigDecimal.ZERO) == 0) {
                // When the LUGGAGE_PROTECTION profit is zero, the BRB markup sum is taken as the
                // USD profit without conversion. Otherwise the LUGGAGE_PROTECTION profit times
                // orderRate is used and the BRB markup is left out. A markup of 6 with no
                // LUGGAGE_PROTECTION profit gives 6; a LUGGAGE_PROTECTION profit of 5 at 1.1 gives
                // 5.5.
                bBrbTtlUSD = brbOrderTotalMarkUpPrice;
            } else {
                bBrbTtlUSD = tripAddBrbOrderTotalProfitPrice.multiply(orderRate);
            }
            if (bBrbTtlUSD.compareTo(new BigDecimal("0")) != 0) {
                reservationReportData.setBrbProfitUsd(DealPriceUtil.dealPrice(bBrbTtlUSD,
                        CurrenyCarryEnum.getByCurrey("USD")));
            }
            // RP Profit
            rpTtlUSD = rpOrderTotalMarkUpPrice;
            // The RP profit is the RP markup sum, taken without conversion. Both the BRB and the
            // RP profit values feed the ancillary profit total.
            if (rpTtlUSD.compareTo(new BigDecimal("0")) != 0) {
                reservationReportData.setRpProfitUsd(DealPriceUtil.dealPrice(rpTtlUSD,
                        CurrenyCarryEnum.getByCurrey("USD")));
            }
            // The CFAR self-owned type is shown only when such an item was found.
            if (StrUtil.isNotEmpty(cfarSelfOwnedType.get())) {
                reservationReportData.setCfarSelfOwnedRate(cfarSelfOwnedType.get());
            }

            // 有汇率数据时，再算USD
            if (orderRate != null) {

                // BRB 售价
                if (brbOrderTotalPrice.compareTo(new BigDecimal("0")) != 0) {
                    // Sale and profit totals for each class are converted with orderRate and shown
                    // only when non-zero. The WITHDRAWAL, essential/complete and
                    // FLIGHT_NOTIFICATIONS profits are also copied to outer variables that the
                    // ancillary profit total reads later.
                    BigDecimal userBRBTotalUSD = brbOrderTotalPrice.multiply(orderRate);
                    reservationReportData.setUserBrbTotalUsd(DealPriceUtil.dealPrice(userBRBTotalUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
                // RP 售价
                if (rpOrderTotalPrice.compareTo(new BigDecimal("0")) != 0) {
                    BigDecimal userRPTotalUSD = rpOrderTotalPrice.multiply(orderRate);
                    reservationReportData.setUserRpTotalUsd(DealPriceUtil.dealPrice(userRPTotalUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
                // koala
                if (koalaOrderTotalSalePrice.compareTo(new BigDecimal("0")) != 0) {
                    BigDecimal koalaTotalSaleUSD = koalaOrderTotalSalePrice.multiply(orderRate);
                    reservationReportData.setKoalaPriceUsd(DealPriceUtil.dealPrice(koalaTotalSaleUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
                if (koalaOrderTotalProfitPrice.compareTo(new BigDecimal("0")) != 0) {
                    BigDecimal koalaTotalProfitUSD = koalaOrderTotalProfitPrice.multiply(orderRate);
                    koalaProfitUsd = koalaTotalProfitUSD;
                    reservationReportData.setKoalaProfitUsd(DealPriceUtil.dealPrice(koalaTotalProfitUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
                // cim
                if (cimOrderTotalSalePrice.compareTo(new BigDecimal("0")) != 0) {
                    BigDecimal cimTotalSaleUSD = cimOrderTotalSalePrice.multiply(orderRate);
                    reservationReportData.setCimSellingPriceUsd(DealPriceUtil.dealPrice(cimTotalSaleUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
                if (cimOrderTotalProfitPrice.compareTo(new BigDecimal("0")) != 0) {
                    BigDecimal cimTotalProfitUSD = cimOrderTotalProfitPrice.multiply(orderRate);
                    reservationReportData.setCimProfitUsd(DealPriceUtil.dealPrice(cimTotalProfitUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
                // AirHelp
                if (airHelpOrderTotalSalePrice.compareTo(new BigDecimal("0")) != 0) {
                    BigDecimal airHelpTotalSaleUSD = airHelpOrderTotalSalePrice.multiply(orderRate);
                    reservationReportData.setAirHelpPriceUsd(DealPriceUtil.dealPrice(airHelpTotalSaleUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
                if (airHelpOrderTotalProfitPrice.compareTo(new BigDecimal("0")) != 0) {
                    BigDecimal airHelpTotalProfitUSD = airHelpOrderTotalProfitPrice.multiply(orderRate);
                    airHelpProfitUsd = airHelpTotalProfitUSD;
                    reservationReportData.setAirHelpProfitUsd(DealPriceUtil.dealPrice(airHelpTotalProfitUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
                // TripAdd SMS
                if (tripAddOrderTotalSalePrice.compareTo(new BigDecimal("0")) != 0) {
                    BigDecimal tripAddTotalSaleUSD = tripAddOrderTotalSalePrice.multiply(orderRate);
                    reservationReportData.setTripAddPriceUsd(DealPriceUtil.dealPrice(tripAddTotalSaleUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
                if (tripAddOrderTotalProfitPrice.compareTo(new BigDecimal("0")) != 0) {
                    BigDecimal tripAddTotalProfitUSD = tripAddOrderTotalProfitPrice.multiply(orderRate);
                    tripAddProfitUsd = tripAddTotalProfitUSD;
                    reservationReportData.setTripAddProfitUsd(DealPriceUtil.dealPrice(tripAddTotalProfitUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
                // CFAR Self-Owned#80 and CFAR Self-Owned#100
                if (cfarSelfOwnedOrderTotalSalePrice.compareTo(new BigDecimal("0")) != 0) {
                    BigDecimal cfarSelfOwnedOrderTotalSaleUSD = cfarSelfOwnedOrderTotalSalePrice.multiply(orderRate);
                    reservationReportData.setCfarSelfOwnedPriceUsd(DealPriceUtil.dealPrice(cfarSelfOwnedOrderTotalSaleUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
            }

            // The LUGGAGE_PROTECTION settlement is converted at the EUR rate and added to the BRB
            // settlement. A BRB sum of 10 as stored plus 4 EUR at 1.08 gives 14.32.
            if (tripaddBrbOrderTotalSupplierSettlePriceEUR.compareTo(BigDecimal.ZERO) != 0) {
                brbOrderTotalSupplierSettlePriceUSD = brbOrderTotalSupplierSettlePriceUSD.add(tripaddBrbOrderTotalSupplierSettlePriceEUR.multiply(eurToUsdRate));
            }
            if (brbOrderTotalSupplierSettlePriceUSD.compareTo(new BigDecimal("0")) != 0) {
                reservationReportData.setBrbSupplierSettlementPriceUsd(DealPriceUtil.dealPrice(brbOrderTotalSupplierSettlePriceUSD, CurrenyCarryEnum.getByCurrey("USD")));
            }
            if (rpOrderTotalSupplierSettlePriceUSD.compareTo(new BigDecimal("0")) != 0) {
                reservationReportData.setRpSupplierSettlementPriceUsd(DealPriceUtil.dealPrice(rpOrderTotalSupplierSettlePriceUSD, CurrenyCarryEnum.getByCurrey("USD")));
            }
            // The sums collected as EUR are converted with eurToUsdRate and shown only when
            // non-zero. Their USD values also feed the ancillary settlement total.
            if (eurToUsdRate != null) {
                if (cfarOrderTotalSupplierSettlePriceEUR.compareTo(new BigDecimal("0")) != 0) {
                    cfarOrderTotalSupplierSettlePriceUSD = cfarOrderTotalSupplierSettlePriceEUR.multiply(eurToUsdRate);
                    reservationReportData.setCfarSupplierSettlementPriceUsd(DealPriceUtil.dealPrice(cfarOrderTotalSupplierSettlePriceUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
                if (cimOrderTotalSupplierSettlePriceEUR.compareTo(new BigDecimal("0")) != 0) {
                    cimOrderTotalSupplierSettlePriceUSD = cimOrderTotalSupplierSettlePriceEUR.multiply(eurToUsdRate);
                    reservationReportData.setCimSupplierSettlementPriceUsd(DealPriceUtil.dealPrice(cimOrderTotalSupplierSettlePriceUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
                if (airHelpOrderTotalSupplierSettlePriceEUR.compareTo(new BigDecimal("0")) != 0) {
                    airHelpOrderTotalSupplierSettlePriceUSD = airHelpOrderTotalSupplierSettlePriceEUR.multiply(eurToUsdRate);
                    reservationReportData.setAirHelpSupplierSettlementPriceUsd(DealPriceUtil.dealPrice(airHelpOrderTotalSupplierSettlePriceUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
                if (smsOrderTotalSupplierSettlePriceEUR.compareTo(new BigDecimal("0")) != 0) {
                    smsOrderTotalSupplierSettlePriceUSD = smsOrderTotalSupplierSettlePriceEUR.multiply(eurToUsdRate);
                    reservationReportData.setSmsSupplierSettlementPriceUsd(DealPriceUtil.dealPrice(smsOrderTotalSupplierSettlePriceUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
            }
        }

        // Ancillary / Service
        BigDecimal servicePackageTtlUSD = BigDecimal.ZERO;
        // The query excludes service orders whose total sale price is exactly zero, so free
        // service packages never show up.
        List<ServiceOrder> serviceOrderList = serviceOrderMapper.selectList(new LambdaQueryWrapper<ServiceOrder>()
                .eq(ServiceOrder::getOrderNo, orderNo)
                .ne(ServiceOrder::getTotalSalePrice, new BigDecimal("0"))
                .eq(ServiceOrder::getLogicalDelete, 0));
        if (CollectionUtil.isNotEmpty(serviceOrderList)) {
            // The currency of the first service order labels every service package amount.
            String serviceOrderCurrency = serviceOrderList.get(0).getCurrency();
            for (ServiceOrder serviceOrder : serviceOrderList) {
                List<ServiceOrderItem> serviceOrderItemList = serviceOrderItemMapper.selectList(new LambdaQueryWrapper<ServiceOrderItem>()
                        .eq(ServiceOrderItem::getOrderNo, orderNo)
                        .eq(ServiceOrderItem::getServiceOrderNo, serviceOrder.getServiceOrderNo())
                        .eq(ServiceOrderItem::getLogicalDelete, 0));
                BigDecimal serviceOrderTotalSalePrice = serviceOrderItemList.stream()
                        .map(item -> Optional.ofNullable(item.getSalePrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                // Type, amount and USD amount are overwritten for each service order, so with
                // several orders the row shows the last one. Each order's item list must not be
                // empty, since the type is read from its first item.
                reservationReportData.setServicePackageType(serviceOrderItemList.get(0).getServiceCategory());
                reservationReportData.setServicePackageTtl(DealPriceUtil.dealPrice(serviceOrderTotalSalePrice, CurrenyCarryEnum.getByCurrey(serviceOrderCurrency)));
                reservationReportData.setServicePackageTtlCurrency(serviceOrderCurrency);

                // 有汇率数据时，再算USD
                if (orderRate != null) {
                    // The last order's USD sale total is also reused as the service package profit
                    // in the ancillary profit total.
                    servicePackageTtlUSD = serviceOrderTotalSalePrice.multiply(orderRate);
                    reservationReportData.setServicePackageTtlUsd(DealPriceUtil.dealPrice(servicePackageTtlUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
            }
        }

        // Ancillary / Ancillary Bundle
        BigDecimal ancillaryBundleTotalSellingPrice = BigDecimal.ZERO;
        // Bundle sale prices and profits are summed across all bundle orders, while the bundle
        // type is the enum name of the last order's type.
        BigDecimal ancillaryBundleTotalProfit = BigDecimal.ZERO;
        String ancillaryBundleType = "";
        List<AncillaryBundleOrder> ancillaryBundleOrderList = ancillaryBundleOrderMapper.selectList(new LambdaQueryWrapper<AncillaryBundleOrder>()
                .eq(AncillaryBundleOrder::getOrderNo, orderNo)
                .eq(AncillaryBundleOrder::getLogicalDelete, 0));
        if (CollectionUtil.isNotEmpty(ancillaryBundleOrderList)) {
            for (AncillaryBundleOrder ancillaryBundleOrder : ancillaryBundleOrderList) {
                ancillaryBundleTotalSellingPrice = ancillaryBundleTotalSellingPrice.add(ancillaryBundleOrder.getTotalSalePrice());
                ancillaryBundleTotalProfit = ancillaryBundleTotalProfit.add(ancillaryBundleOrder.getOrderProfit());
                ancillaryBundleType = AncillaryBundleTypeEnum.getEnum(ancillaryBundleOrder.getBundleType()).name();
            }
            if (StrUtil.isNotEmpty(ancillaryBundleType)) {
                reservationReportData.setBundleType(ancillaryBundleType);
            }

            // 有汇率数据时，再算USD
            if (orderRate != null) {
                if (ancillaryBundleTotalSellingPrice.compareTo(new BigDecimal("0")) != 0) {
                    BigDecimal bundleSellingPriceUsd = ancillaryBundleTotalSellingPrice.multiply(orderRate);
                    reservationReportData.setBundleSellingPriceUsd(DealPriceUtil.dealPrice(bundleSellingPriceUsd, CurrenyCarryEnum.getByCurrey("USD")));
                }
                if (ancillaryBundleTotalProfit.compareTo(new BigDecimal("0")) != 0) {
                    BigDecimal bundleProfitUsd = ancillaryBundleTotalProfit.multiply(orderRate);
                    reservationReportData.setBundleProfitUsd(DealPriceUtil.dealPrice(bundleProfitUsd, CurrenyCarryEnum.getByCurrey("USD")));
                }
            }
        }

        // Ancillary / Extra
        BigDecimal vlgOrderTotalSalePrice = BigDecimal.ZERO;
        // Extra items are split by extraType: AIRPORT_LOUNGES feeds the vlg figures and ESIM feeds
        // the eSIM ones. Sale and markup convert with orderRate; merchant toPrice converts with
        // eurToUsdRate.
        BigDecimal vlgOrderTotalProfitPrice = BigDecimal.ZERO;
        BigDecimal eSimOrderTotalSalePrice = BigDecimal.ZERO;
        BigDecimal eSimOrderTotalProfitPrice = BigDecimal.ZERO;
        BigDecimal vlgOrderTotalSupplierSettlePriceEUR = BigDecimal.ZERO;
        BigDecimal vlgOrderTotalSupplierSettlePriceUSD = BigDecimal.ZERO;
        BigDecimal eSimOrderTotalSupplierSettlePriceEUR = BigDecimal.ZERO;
        BigDecimal eSimOrderTotalSupplierSettlePriceUSD = BigDecimal.ZERO;

        List<ExtraOrder> extraOrderList = extraOrderMapper.selectList(new LambdaQueryWrapper<ExtraOrder>()
                .eq(ExtraOrder::getOrderNo, orderNo)
                .eq(ExtraOrder::getLogicalDelete, 0));
        if (CollectionUtil.isNotEmpty(extraOrderList)) {
            for (ExtraOrder extraOrder : extraOrderList) {
                List<ExtraOrderItem> extraOrderItemList = extraOrderItemMapper.selectList(new LambdaQueryWrapper<ExtraOrderItem>()
                        .eq(ExtraOrderItem::getOrderNo, orderNo)
                        .eq(ExtraOrderItem::getExtraOrderNo, extraOrder.getExtraOrderNo())
                        .eq(ExtraOrderItem::getLogicalDelete, 0));
                // Merchant extra items are matched by order number and by a merchant extra order
                // number equal to the extra order number.
                List<MerchantExtraItem> merchantExtraItemList = merchantExtraItemMapper.selectList(new LambdaQueryWrapper<MerchantExtraItem>()
                        .eq(MerchantExtraItem::getOrderNo, orderNo)
                        .eq(MerchantExtraItem::getMerchantExtraOrderNo, extraOrder.getExtraOrderNo())
                        .eq(MerchantExtraItem::getLogicalDelete, 0));
                // vlg
                BigDecimal vlgOrderSalePrice = extraOrderItemList.stream()
                        .filter(item -> StrUtil.equals(item.getExtraType(), "AIRPORT_LOUNGES"))
                        .map(item -> Optional.ofNullable(item.getSalePrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                vlgOrderTotalSalePrice = vlgOrderTotalSalePrice.add(vlgOrderSalePrice);
                BigDecimal vlgOrderProfitPrice = extraOrderItemList.stream()
                        .filter(item -> StrUtil.equals(item.getExtraType(), "AIRPORT_LOUNGES"))
                        .map(item -> Optional.ofNullable(item.getMarkUpPrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                vlgOrderTotalProfitPrice = vlgOrderTotalProfitPrice.add(vlgOrderProfitPrice);
                BigDecimal vlgOrderSupplierSettlePriceEUR = merchantExtraItemList.stream()
                        .filter(item -> StrUtil.equals(item.getExtraType(), "AIRPORT_LOUNGES"))
                        .map(item -> Optional.ofNullable(item.getToPrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                vlgOrderTotalSupplierSettlePriceEUR = vlgOrderTotalSupplierSettlePriceEUR.add(vlgOrderSupplierSettlePriceEUR);
                // eSim
                BigDecimal eSimOrderSalePrice = extraOrderItemList.stream()
                        .filter(item -> StrUtil.equals(item.getExtraType(), "ESIM"))
                        .map(item -> Optional.ofNullable(item.getSalePrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                eSimOrderTotalSalePrice = eSimOrderTotalSalePrice.add(eSimOrderSalePrice);
                BigDecimal eSimOrderProfitPrice = extraOrderItemList.stream()
                        .filter(item -> StrUtil.equals(item.getExtraType(), "ESIM"))
                        .map(item -> Optional.ofNullable(item.getMarkUpPrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                eSimOrderTotalProfitPrice = eSimOrderTotalProfitPrice.add(eSimOrderProfitPrice);
                BigDecimal eSimOrderSupplierSettlePriceEUR = merchantExtraItemList.stream()
                        .filter(item -> StrUtil.equals(item.getExtraType(), "ESIM"))
                        .map(item -> Optional.ofNullable(item.getToPrice()).orElse(BigDecimal.ZERO))
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                eSimOrderTotalSupplierSettlePriceEUR = eSimOrderTotalSupplierSettlePriceEUR.add(eSimOrderSupplierSettlePriceEUR);
            }
            // 有汇率数据时，再算USD
            if (orderRate != null) {
                // Each USD field is set only when its source total is non-zero.
                if (vlgOrderTotalSalePrice.compareTo(new BigDecimal("0")) != 0) {
                    BigDecimal vlgTotalSaleUSD = vlgOrderTotalSalePrice.multiply(orderRate);
                    reservationReportData.setVlgSellingPriceUsd(DealPriceUtil.dealPrice(vlgTotalSaleUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
                if (vlgOrderTotalProfitPrice.compareTo(new BigDecimal("0")) != 0) {
                    BigDecimal vlgTotalProfitUSD = vlgOrderTotalProfitPrice.multiply(orderRate);
                    reservationReportData.setVlgProfitUsd(DealPriceUtil.dealPrice(vlgTotalProfitUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
                if (eSimOrderTotalSalePrice.compareTo(new BigDecimal("0")) != 0) {
                    BigDecimal eSimTotalSaleUSD = eSimOrderTotalSalePrice.multiply(orderRate);
                    reservationReportData.setESimSellingPriceUsd(DealPriceUtil.dealPrice(eSimTotalSaleUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
                if (eSimOrderTotalProfitPrice.compareTo(new BigDecimal("0")) != 0) {
                    BigDecimal eSimTotalProfitUSD = eSimOrderTotalProfitPrice.multiply(orderRate);
                    reservationReportData.setESimProfitUsd(DealPriceUtil.dealPrice(eSimTotalProfitUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
            }
            if (eurToUsdRate != null) {
                if (vlgOrderTotalSupplierSettlePriceEUR.compareTo(new BigDecimal("0")) != 0) {
                    vlgOrderTotalSupplierSettlePriceUSD = vlgOrderTotalSupplierSettlePriceEUR.multiply(eurToUsdRate);
                    reservationReportData.setVlgSupplierSettlementPriceUsd(DealPriceUtil.dealPrice(vlgOrderTotalSupplierSettlePriceUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
                if (eSimOrderTotalSupplierSettlePriceEUR.compareTo(new BigDecimal("0")) != 0) {
                    eSimOrderTotalSupplierSettlePriceUSD = eSimOrderTotalSupplierSettlePriceEUR.multiply(eurToUsdRate);
                    reservationReportData.setESimSupplierSettlementPriceUsd(DealPriceUtil.dealPrice(eSimOrderTotalSupplierSettlePriceUSD, CurrenyCarryEnum.getByCurrey("USD")));
                }
            }
        }

        // Voucher Info
        Voucher voucherUsed = voucherRecordService.lambdaQuery()
                .eq(Voucher::getApplyBizOrderNo, orderNo)
                .eq(Voucher::getUseStatus, VoucherUseStatusEnum.Used.getCode())
                .one();
        // The discount comes from the biz-order record of the voucher marked used on this order.
        // If either the voucher or that record is missing, voucherUsedUsd stays unset. The
        // discount amount is already stored in USD and only goes through the USD carry rule.
        if (ObjectUtil.isNotNull(voucherUsed)) {
            VoucherBizOrder voucherBizOrder = voucherBizOrderRecordService.lambdaQuery()
                    .eq(VoucherBizOrder::getBizOrderNo, orderNo)
                    .eq(VoucherBizOrder::getVoucherCode, voucherUsed.getVoucherCode())
                    .eq(VoucherBizOrder::getUseStatus, VoucherUseStatusEnum.Used.getCode())
                    .one();
            if (ObjectUtil.isNotNull(voucherBizOrder)) {
                reservationReportData.setVoucherUsedUsd(DealPriceUtil.dealPrice(voucherBizOrder.getDiscountUsdPrice(), CurrenyCarryEnum.getByCurrey("USD")));
            }
        }

        // Device Type
        reservationReportData.setDevice(orderBizAir.getDeviceType());
        // 航班信息
        List<OrderFlight> orderFlightList = orderFlightMapper.selectList(new LambdaQueryWrapper<OrderFlight>()
                .eq(OrderFlight::getOrderNo, orderNo));

        // Segments for all of the order's flights are loaded at once to count segments and list
        // cabin classes. The route fields further down load segments again, one flight at a time.
        List<OrderSegment> orderSegmentList = orderSegmentMapper.selectList(new LambdaQueryWrapper<OrderSegment>()
                .in(OrderSegment::getFlightId, orderFlightList.stream().map(OrderFlight::getFlightId).collect(Collectors.toList())));
        int segmentCount = orderSegmentList.size();
        // Cabin classes are de-duplicated in first-seen order and joined with ", ".
        String cabinClasses = orderSegmentList.stream().map(OrderSegment::getCabinClass)
                .distinct()
                .collect(Collectors.joining(", "));
        reservationReportData.setCabinClass(cabinClasses);

        // Passengers are indexed by id because ticket price rows carry only a passenger id; the
        // index resolves each row to a passenger type.
        Map<String, OrderPassenger> passengerIdMap = new HashMap<>();
        List<OrderPassenger> passengerList = orderPassengerMapper.selectList(new LambdaQueryWrapper<OrderPassenger>()
                .eq(OrderPassenger::getOrderNo, orderNo));
        passengerList.forEach(passenger -> passengerIdMap.put(passenger.getPassengerId(), passenger));
        Map<String, List<OrderPassenger>> passengerTypeMap = passengerList.stream().collect(Collectors.groupingBy(OrderPassenger::getPassengerType));
        int passengerCount = passengerList.size();
        reservationReportData.setTotalPassengers(new BigDecimal(passengerCount)); // 乘机人数
        // The segment quantity counts passenger-segments: 2 passengers on an order with 3 segments
        // gives 6.
        reservationReportData.setSegmentQuantity(new BigDecimal(passengerCount * segmentCount)); // 航段级别的人数

        // Only ADT, CHD and INF are counted. Any other passenger type is ignored, and a type with
        // no passengers leaves its quantity null.
        passengerTypeMap.forEach((k, v) -> {
            if (k.equals("ADT")) {
                reservationReportData.setAdtQuantity(new BigDecimal(v.size()));
            } else if (k.equals("CHD")) {
                reservationReportData.setChdQuantity(new BigDecimal(v.size()));
            } else if (k.equals("INF")) {
                reservationReportData.setInfQuantity(new BigDecimal(v.size()));
            }
        });
        Map<String, OrderTicketPrice> orderTicketPriceMap = new HashMap<>();
        // Ticket price rows for this order and biz number. Fare, tax and total are summed over all
        // rows with null as zero, in the currency of the first row. With no rows, every flight
        // price field stays unset.
        List<OrderTicketPrice> orderTicketPriceList = orderTicketPriceMapper.selectList(new LambdaQueryWrapper<OrderTicketPrice>()
                .eq(OrderTicketPrice::getOrderNo, orderBizAir.getOrderNo())
                .eq(OrderTicketPrice::getBizNo, orderBizAir.getBizNo()));
        if (CollectionUtil.isNotEmpty(orderTicketPriceList)) {
            OrderTicketPrice orderTicketPrice = orderTicketPriceList.get(0);
            String ticketCurrency = orderTicketPrice.getOrderCurrency();
            orderTicketPriceList.forEach(item -> orderTicketPriceMap.put(item.getPassengerId(), item));
            Map<String, List<OrderTicketPrice>> ticketPricePassengerIdMap = orderTicketPriceList.stream().collect(Collectors.groupingBy(OrderTicketPrice::getPassengerId));
            BigDecimal orderPriceTotal = orderTicketPriceList.stream()
                    .map(item -> Optional.ofNullable(item.getOrderPrice()).orElse(BigDecimal.ZERO))
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
            BigDecimal orderTaxTotal = orderTicketPriceList.stream()
                    .map(item -> Optional.ofNullable(item.getOrderTax()).orElse(BigDecimal.ZERO))
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
            // The order total is fare plus tax: fares 200 and 150 with taxes 40 and 30 give 350,
            // 70 and 420.
            BigDecimal orderTotal = orderPriceTotal.add(orderTaxTotal);
            reservationReportData.setFlightOrderFareTotal(DealPriceUtil.dealPrice(orderPriceTotal, CurrenyCarryEnum.getByCurrey(ticketCurrency)));
            reservationReportData.setFlightOrderTaxTotal(DealPriceUtil.dealPrice(orderTaxTotal, CurrenyCarryEnum.getByCurrey(ticketCurrency)));
            reservationReportData.setFlightOrderTotal(DealPriceUtil.dealPrice(orderTotal, CurrenyCarryEnum.getByCurrey(ticketCurrency)));

            // 有汇率数据时，再算USD
            if (orderRate != null) {
                BigDecimal orderPriceTotalUSD = orderPriceTotal.multiply(orderRate);
                reservationReportData.setFlightOrderFareTotalUsd(DealPriceUtil.dealPrice(orderPriceTotalUSD, CurrenyCarryEnum.getByCurrey("USD")));

                BigDecimal orderTaxTotalUSD = orderTaxTotal.multiply(orderRate);
                reservationReportData.setFlightOrderTaxTotalUsd(DealPriceUtil.dealPrice(orderTaxTotalUSD, CurrenyCarryEnum.getByCurrey("USD")));

                BigDecimal orderTotalUSD = orderTotal.multiply(orderRate);
                reservationReportData.setFlightOrderTotalUsd(DealPriceUtil.dealPrice(orderTotalUSD, CurrenyCarryEnum.getByCurrey("USD")));
            }

            // Copied into a final local because the lambda below needs an effectively final
            // variable, and orderRate is reassigned earlier in the method.
            BigDecimal finalRate = orderRate;
            // Per-type fares come from the first price row of each passenger. When several
            // passengers share a type, each one overwrites the previous values, so the fields hold
            // whichever passenger HashMap iteration reaches last. Rows whose passenger id matches
            // no passenger are skipped.
            if (CollectionUtil.isNotEmpty(ticketPricePassengerIdMap)) {
                ticketPricePassengerIdMap.forEach((k, v) -> {
                    OrderPassenger passengerOfType = passengerIdMap.get(k);
                    if (passengerOfType != null) {
                        String passengerType = passengerOfType.getPassengerType();

                        if (StrUtil.equals(passengerType, "ADT")) {
                            BigDecimal adtOrderPrice = v.get(0).getOrderPrice();
                            BigDecimal adtOrderTax = v.get(0).getOrderTax();
                            // Unlike the order totals above, fare and tax are used as stored here,
                            // so both must be present on the passenger's first row.
                            BigDecimal adtOrderTotal = adtOrderPrice.add(adtOrderTax);
                            reservationReportData.setFlightAdultFare(DealPriceUtil.dealPrice(adtOrderPrice, CurrenyCarryEnum.getByCurrey(ticketCurrency)));
                            reservationReportData.setFlightAdultTax(DealPriceUtil.dealPrice(adtOrderTax, CurrenyCarryEnum.getByCurrey(ticketCurrency)));
                            reservationReportData.setFlightAdultTotal(DealPriceUtil.dealPrice(adtOrderTotal, CurrenyCarryEnum.getByCurrey(ticketCurrency)));

                            // 有汇率数据时，再算USD
                            if (finalRate != null) {
                                BigDecimal adtOrderPriceUSD = adtOrderPrice.multiply(finalRate);
                                reservationReportData.setFlightAdultFareUsd(DealPriceUtil.dealPrice(adtOrderPriceUSD, CurrenyCarryEnum.getByCurrey("USD")));

                                BigDecimal adtOrderTaxUSD = adtOrderTax.multiply(finalRate);
                                reservationReportData.setFlightAdultTaxUsd(DealPriceUtil.dealPrice(adtOrderTaxUSD, CurrenyCarryEnum.getByCurrey("USD")));

                                BigDecimal adtOrderTotalUSD = adtOrderTotal.multiply(finalRate);
                                reservationReportData.setFlightAdultTotalUsd(DealPriceUtil.dealPrice(adtOrderTotalUSD, CurrenyCarryEnum.getByCurrey("USD")));
                            }
                        } else if (StrUtil.equals(passengerType, "CHD")) {
                            BigDecimal chdOrderPrice = v.get(0).getOrderPrice();
                            BigDecimal chdOrderTax = v.get(0).getOrderTax();
                            BigDecimal chdOrderTotal = chdOrderPrice.add(chdOrderTax);
                            reservationReportData.setFlightChildFare(DealPriceUtil.dealPrice(chdOrderPrice, CurrenyCarryEnum.getByCurrey(ticketCurrency)));
                            reservationReportData.setFlightChildTax(DealPriceUtil.dealPrice(chdOrderTax, CurrenyCarryEnum.getByCurrey(ticketCurrency)));
                            reservationReportData.setFlightChildTotal(DealPriceUtil.dealPrice(chdOrderTotal, CurrenyCarryEnum.getByCurrey(ticketCurrency)));

                            // 有汇率数据时，再算USD
                            if (finalRate != null) {
                                BigDecimal chdOrderPriceUSD = chdOrderPrice.multiply(finalRate);
                                reservationReportData.setFlightChildFareUsd(DealPriceUtil.dealPrice(chdOrderPriceUSD, CurrenyCarryEnum.getByCurrey("USD")));

                                BigDecimal chdOrderTaxUSD = chdOrderTax.multiply(finalRate);
                                reservationReportData.setFlightChildTaxUsd(DealPriceUtil.dealPrice(chdOrderTaxUSD, CurrenyCarryEnum.getByCurrey("USD")));

                                BigDecimal chdOrderTotalUSD = chdOrderTotal.multiply(finalRate);
                                reservationReportData.setFlightChildTotalUsd(DealPriceUtil.dealPrice(chdOrderTotalUSD, CurrenyCarryEnum.getByCurrey("USD")));
                            }
                        } else if (StrUtil.equals(passengerType, "INF")) {
                            BigDecimal infOrderPrice = v.get(0).getOrderPrice();
                            BigDecimal infOrderTax = v.get(0).getOrderTax();
                            BigDecimal infOrderTotal = infOrderPrice.add(infOrderTax);
                            reservationReportData.setFlightInfantFare(DealPriceUtil.dealPrice(infOrderPrice, CurrenyCarryEnum.getByCurrey(ticketCurrency)));
                            reservationReportData.setFlightInfantTax(DealPriceUtil.dealPrice(infOrderTax, CurrenyCarryEnum.getByCurrey(ticketCurrency)));
                            reservationReportData.setFlightInfantTotal(DealPriceUtil.dealPrice(infOrderTotal, CurrenyCarryEnum.getByCurrey(ticketCurrency)));

                            // 有汇率数据时，再算USD
                            if (finalRate != null) {
                                BigDecimal infOrderPriceUSD = infOrderPrice.multiply(finalRate);
                                reservationReportData.setFlightInfantFareUsd(DealPriceUtil.dealPrice(infOrderPriceUSD, CurrenyCarryEnum.getByCurrey("USD")));

                                BigDecimal infOrderTaxUSD = infOrderTax.multiply(finalRate);
                                reservationReportData.setFlightInfantTaxUsd(DealPriceUtil.dealPrice(infOrderTaxUSD, CurrenyCarryEnum.getByCurrey("USD")));

                                BigDecimal infOrderTotalUSD = infOrderTotal.multiply(finalRate);
                                reservationReportData.setFlightInfantTotalUsd(DealPriceUtil.dealPrice(infOrderTotalUSD, CurrenyCarryEnum.getByCurrey("USD")));
                            }
                        }
                    }
                });
            }
        }

        // Route fields are filled only when the order has flights. More than one flight is
        // reported as a round trip, and exactly one as one way.
        if (!CollectionUtils.isEmpty(orderFlightList)) {
            if (orderFlightList.size() > 1) {
                // depTime is the twelve-digit local string, so sorting it as text is also
                // chronological. The earliest flight is treated as outbound and the latest as
                // inbound; flights in between are left out of the route and time fields.
                orderFlightList.sort(Comparator.comparing(OrderFlight::getDepTime));
                OrderFlight outboundFlight = orderFlightList.get(0);
                OrderFlight inboundFlight = orderFlightList.get(orderFlightList.size() - 1);
                // Each leg's segments are loaded and sorted by departure, so the first segment
                // gives the origin and the last one the arrival.
                List<OrderSegment> outboundSegmentList = orderSegmentMapper.selectList(new LambdaQueryWrapper<OrderSegment>()
                        .eq(OrderSegment::getFlightId, outboundFlight.getFlightId()));
                outboundSegmentList.sort(Comparator.comparing(OrderSegment::getDepDateTime));
                List<OrderSegment> inboundSegmentList = orderSegmentMapper.selectList(new LambdaQueryWrapper<OrderSegment>()
                        .eq(OrderSegment::getFlightId, inboundFlight.getFlightId()));
                inboundSegmentList.sort(Comparator.comparing(OrderSegment::getDepDateTime));

                reservationReportData.setRouteType("RT"); // Route Type多程也是属于Round Trip;
                StringBuffer stringBuffer = new StringBuffer();
                String outboundSegmentAirport = outboundSegmentList.stream()
                        .map(s -> s.getDepAirportCode() + "-" + s.getArrAirportCode())
                        .collect(Collectors.joining("_"));
                String inboundSegmentAirPort = inboundSegmentList.stream()
                        .map(s -> s.getDepAirportCode() + "-" + s.getArrAirportCode())
                        .collect(Collectors.joining("_"));
                // The route lists the outbound segments, then the inbound ones: "AAA-BBB_BBB-CCC |
                // CCC-AAA".
                stringBuffer.append(outboundSegmentAirport + " | " + inboundSegmentAirPort);
                reservationReportData.setOutboundOriginAirport(outboundSegmentList.get(0).getDepAirportCode());
                reservationReportData.setOutboundOriginCountry(outboundSegmentList.get(0).getDepCountryCode());
                reservationReportData.setOutboundArrivalAirport(outboundSegmentList.get(outboundSegmentList.size() - 1).getArrAirportCode());
                reservationReportData.setOutboundArrivalCountry(outboundSegmentList.get(outboundSegmentList.size() - 1).getArrCountryCode());
                // The local departure time is parsed from the string and is null when it does not
                // match the twelve-digit pattern. The other departure time field takes depTimeDb
                // unchanged.
                LocalDateTime outboundTime = timeSpecialFormat(outboundFlight.getDepTime()); // 文字处理，取日期时间数据
                reservationReportData.setOutboundTimeLocal(outboundTime);
                reservationReportData.setOutboundTimeBeijing(outboundFlight.getDepTimeDb());
                // Lead time is the whole days between order creation and the outbound depTimeDb,
                // truncated. A gap of 47 hours gives 1, and a departure before creation gives a
                // negative count.
                reservationReportData.setLeadTime(new BigDecimal(ChronoUnit.DAYS.between(createTime, outboundFlight.getDepTimeDb()))); // 创建时间与出发时间的天数
                // Marketing and operating carriers are joined with ";" per segment without
                // de-duplication, while flight numbers are joined with "_".
                String outboundCarriers = outboundSegmentList.stream()
                        .map(OrderSegment::getCarrier)
                        .collect(Collectors.joining(";"));
                reservationReportData.setOutboundMarketingAirline(outboundCarriers);
                String outboundOperatingCarriers = outboundSegmentList.stream()
                        .map(OrderSegment::getOperatingCarrier)
                        .collect(Collectors.joining(";"));
                reservationReportData.setOutboundValidatingAirline(outboundOperatingCarriers);
                String outboundFlightNos = outboundSegmentList.stream()
                        .map(OrderSegment::getFlightNo)
                        .collect(Collectors.joining("_"));
                reservationReportData.setOutboundFlightNo(outboundFlightNos);
                // Flight duration is the hour difference between depTimeDb and arrTimeDb, rounded
                // half up by calculateHoursDif.
                reservationReportData.setOutboundFlightDuration(calculateHoursDif(outboundFlight.getDepTimeDb(), outboundFlight.getArrTimeDb()));

                // inbound
                reservationReportData.setInboundOriginAirport(inboundSegmentList.get(0).getDepAirportCode());
                reservationReportData.setInboundOriginCountry(inboundSegmentList.get(0).getDepCountryCode());
                reservationReportData.setInboundArrivalAirport(inboundSegmentList.get(inboundSegmentList.size() - 1).getArrAirportCode());
                reservationReportData.setInboundArrivalCountry(inboundSegmentList.get(inboundSegmentList.size() - 1).getArrCountryCode());
                LocalDateTime inboundTime = timeSpecialFormat(inboundFlight.getDepTime());
                reservationReportData.setInboundTimeLocal(inboundTime);
                reservationReportData.setInboundTimeBeijing(inboundFlight.getDepTimeDb());
                // Trip duration is the day difference between the outbound and inbound departures,
                // rounded by calculateDaysDif.
                reservationReportData.setTripDuration(calculateDaysDif(outboundFlight.getDepTimeDb(), inboundFlight.getDepTimeDb()));
                String inboundCarriers = inboundSegmentList.stream()
                        .map(OrderSegment::getCarrier)
                        .collect(Collectors.joining(";"));
                reservationReportData.setInboundMarketingAirline(inboundCarriers);
                String inboundOperatingCarriers = inboundSegmentList.stream()
                        .map(OrderSegment::getOperatingCarrier)
                        .collect(Collectors.joining(";"));
                reservationReportData.setInboundValidatingAirline(inboundOperatingCarriers);
                String inboundFlightNos = inboundSegmentList.stream()
                        .map(OrderSegment::getFlightNo)
                        .collect(Collectors.joining("_"));
                reservationReportData.setInboundFlightNo(inboundFlightNos);
                reservationReportData.setInboundFlightDuration(calculateHoursDif(inboundFlight.getDepTimeDb(), inboundFlight.getArrTimeDb()));

                reservationReportData.setRoute(stringBuffer.toString());
            } else {
                // oneWay
                List<OrderSegment> outboundSegmentList = orderSegmentMapper.selectList(new LambdaQueryWrapper<OrderSegment>()
                        .eq(OrderSegment::getFlightId, orderFlightList.get(orderFlightList.size() - 1).getFlightId()));
                // With a single flight, the segments loaded belong to that flight. The inbound
                // fields and the trip duration stay unset.
                outboundSegmentList.sort(Comparator.comparing(OrderSegment::getDepDateTime));
                OrderFlight outboundFlight = orderFlightList.get(0);
                reservationReportData.setRouteType("OW");
                String outboundSegmentAirport = outboundSegmentList.stream()
                        .map(s -> s.getDepAirportCode() + "-" + s.getArrAirportCode())
                        .collect(Collectors.joining("_"));
                reservationReportData.setRoute(outboundSegmentAirport);
                reservationReportData.setOutboundOriginAirport(outboundSegmentList.get(0).getDepAirportCode());
                reservationReportData.setOutboundOriginCountry(outboundSegmentList.get(0).getDepCountryCode());
                reservationReportData.setOutboundArrivalAirport(outboundSegmentList.get(outboundSegmentList.size() - 1).getArrAirportCode());
                reservationReportData.setOutboundArrivalCountry(outboundSegmentList.get(outboundSegmentList.size() - 1).getArrCountryCode());
                LocalDateTime outboundTime = timeSpecialFormat(outboundFlight.getDepTime());
                reservationReportData.setOutboundTimeLocal(outboundTime);
                reservationReportData.setOutboundTimeBeijing(outboundFlight.getDepTimeDb());
                reservationReportData.setLeadTime(new BigDecimal(ChronoUnit.DAYS.between(createTime, outboundFlight.getDepTimeDb()))); // 创建时间与出发时间的天数
                String outboundCarriers = outboundSegmentList.stream()
                        .map(OrderSegment::getCarrier)
                        .collect(Collectors.joining(";"));
                reservationReportData.setOutboundMarketingAirline(outboundCarriers);
                String outboundOperatingCarriers = outboundSegmentList.stream()
                        .map(OrderSegment::getOperatingCarrier)
                        .collect(Collectors.joining(";"));
                reservationReportData.setOutboundValidatingAirline(outboundOperatingCarriers);
                String outboundFlightNos = outboundSegmentList.stream()
                        .map(OrderSegment::getFlightNo)
                        .collect(Collectors.joining("_"));
                reservationReportData.setOutboundFlightNo(outboundFlightNos);
                reservationReportData.setOutboundFlightDuration(calculateHoursDif(outboundFlight.getDepTimeDb(), outboundFlight.getArrTimeDb()));
            }
        }

        // Markup and profit summary. Everything from here is inside one try: an exception, such as
        // missing price rules or a missing rate entry, is logged and the summary fields stay
        // unset, while every field filled above is kept.
        try {
            String priceSpecialRules = orderBizAir.getPriceSpecialRules(); // 报价相关特殊规则
            // priceSpecialRules is a JSON object. The keys read below are DynamicAdjustPrice,
            // META, PAYMENT, FLIGHT, PackageLevelMarkup, RefundChange and
            // AdjustPriceTotalDetailForUSD.
            JSONObject priceSpecialRuleMap = JSONObject.parseObject(priceSpecialRules); // 报价相关特殊规则

            BigDecimal adtQuantity = Optional.ofNullable(reservationReportData.getAdtQuantity()).orElse(BigDecimal.ZERO);
            BigDecimal chdQuantity = Optional.ofNullable(reservationReportData.getChdQuantity()).orElse(BigDecimal.ZERO);
            // Per-person amounts below are multiplied by adults plus children. Infants are not
            // counted, and a type with no passengers counts as zero.
            BigDecimal peopleAmount = adtQuantity.add(chdQuantity); // 乘机人数 不含婴儿

            // 耗材折扣
            BigDecimal markUpDiscountCheckedBaggage = BigDecimal.ZERO; // 行李折扣
            BigDecimal markUpDiscountBrb = BigDecimal.ZERO; // brb
            BigDecimal markUpDiscountRp = BigDecimal.ZERO; // rp
            BigDecimal markUpDiscountServicePackage = BigDecimal.ZERO; // 机场标准服务
            BigDecimal markUpDiscountCheckIn = BigDecimal.ZERO; // 值机
            BigDecimal markUpDiscountSeatSelection = BigDecimal.ZERO; // 座位
            BigDecimal markUpDiscountFlexibleService = BigDecimal.ZERO; // 变更与退款
            BigDecimal markUpDiscountKoala = BigDecimal.ZERO; // 无忧退款
            BigDecimal markUpDiscountAirHelp = BigDecimal.ZERO; // 航班取消，改的费用

            //  报价
            String dynamicAdjustPriceS = priceSpecialRuleMap.getString("DynamicAdjustPrice");
            // DynamicAdjustPrice holds a list of price details. Types 1 to 9 each feed one
            // markupDiscount field, in the order the setters below follow, and the local copies
            // feed the ancillary discount sum.
            if (StringUtils.isNotBlank(dynamicAdjustPriceS)) {
                List<PriceDetail> priceDetails = JSON.parseArray(dynamicAdjustPriceS, PriceDetail.class);
                // The details are priced in the order's search currency, so the
                // search-currency-to-USD entry of the snapshot is used. There is no converter
                // fallback here, and a missing entry throws into the catch at the end.
                JSONObject search2USD = exchangeRate.getJSONObject(orderBizAir.getSearchCurrency() + "-USD");

                if (priceDetails.stream().anyMatch(priceDetail -> priceDetail.getType() == 1)) {
                    // For each type only the first matching detail counts, scaled by adults plus
                    // children and then converted: a price of 5 for 2 adults and 1 child gives 15,
                    // and at a rate of 1.1 that is 16.5 USD.
                    BigDecimal price = priceDetails.stream().filter(priceDetail -> priceDetail.getType() == 1).findFirst().get().getPrice().multiply(peopleAmount);
                    BigDecimal priceUsd = price.multiply(search2USD.getBigDecimal("exChangeRate"));
                    markUpDiscountCheckedBaggage = priceUsd;
                    reservationReportData.setMarkupDiscountCheckedBaggageUsd(DealPriceUtil.dealPrice(priceUsd, CurrenyCarryEnum.USD));
                }
                if (priceDetails.stream().anyMatch(priceDetail -> priceDetail.getType() == 2)) {
                    BigDecimal price = priceDetails.stream().filter(priceDetail -> priceDetail.getType() == 2).findFirst().get().getPrice().multiply(peopleAmount);
                    BigDecimal priceUsd = price.multiply(search2USD.getBigDecimal("exChangeRate"));

                    markUpDiscountBrb = priceUsd;
                    reservationReportData.setMarkupDiscountBrbUsd(DealPriceUtil.dealPrice(priceUsd, CurrenyCarryEnum.USD));
                }
                if (priceDetails.stream().anyMatch(priceDetail -> priceDetail.getType() == 3)) {
                    BigDecimal price = priceDetails.stream().filter(priceDetail -> priceDetail.getType() == 3).findFirst().get().getPrice().multiply(peopleAmount);
                    BigDecimal priceUsd = price.multiply(search2USD.getBigDecimal("exChangeRate"));

                    markUpDiscountRp = priceUsd;
                    reservationReportData.setMarkupDiscountRpUsd(DealPriceUtil.dealPrice(priceUsd, CurrenyCarryEnum.USD));
                }
                if (priceDetails.stream().anyMatch(priceDetail -> priceDetail.getType() == 4)) {
                    BigDecimal price = priceDetails.stream().filter(priceDetail -> priceDetail.getType() == 4).findFirst().get().getPrice().multiply(peopleAmount);
                    BigDecimal priceUsd = price.multiply(search2USD.getBigDecimal("exChangeRate"));
                    markUpDiscountServicePackage = priceUsd;
                    reservationReportData.setMarkupDiscountServicePackageUsd(DealPriceUtil.dealPrice(priceUsd, CurrenyCarryEnum.USD));
                }
                if (priceDetails.stream().anyMatch(priceDetail -> priceDetail.getType() == 5)) {
                    BigDecimal price = priceDetails.stream().filter(priceDetail -> priceDetail.getType() == 5).findFirst().get().getPrice().multiply(peopleAmount);
                    BigDecimal priceUsd = price.multiply(search2USD.getBigDecimal("exChangeRate"));
                    markUpDiscountCheckIn = priceUsd;
                    reservationReportData.setMarkupDiscountCheckinUsd(DealPriceUtil.dealPrice(priceUsd, CurrenyCarryEnum.USD));
                }
                if (priceDetails.stream().anyMatch(priceDetail -> priceDetail.getType() == 6)) {
                    BigDecimal price = priceDetails.stream().filter(priceDetail -> priceDetail.getType() == 6).findFirst().get().getPrice().multiply(peopleAmount);
                    BigDecimal priceUsd = price.multiply(search2USD.getBigDecimal("exChangeRate"));
                    markUpDiscountSeatSelection = priceUsd;
                    reservationReportData.setMarkupDiscountSeatSelectionUsd(DealPriceUtil.dealPrice(priceUsd, CurrenyCarryEnum.USD));
                }
                if (priceDetails.stream().anyMatch(priceDetail -> priceDetail.getType() == 7)) {
                    BigDecimal price = priceDetails.stream().filter(priceDetail -> priceDetail.getType() == 7).findFirst().get().getPrice().multiply(peopleAmount);
                    BigDecimal priceUsd = price.multiply(search2USD.getBigDecimal("exChangeRate"));
                    markUpDiscountFlexibleService = priceUsd;
                    reservationReportData.setMarkupDiscountFlexibleServiceUsd(DealPriceUtil.dealPrice(priceUsd, CurrenyCarryEnum.USD));
                }
                if (priceDetails.stream().anyMatch(priceDetail -> priceDetail.getType() == 8)) {
                    BigDecimal price = priceDetails.stream().filter(priceDetail -> priceDetail.getType() == 8).findFirst().get().getPrice().multiply(peopleAmount);
                    BigDecimal priceUsd = price.multiply(search2USD.getBigDecimal("exChangeRate"));
                    markUpDiscountKoala = priceUsd;
                    reservationReportData.setMarkupDiscountKoalaUsd(DealPriceUtil.dealPrice(priceUsd, CurrenyCarryEnum.USD));
                }
                if (priceDetails.stream().anyMatch(priceDetail -> priceDetail.getType() == 9)) {
                    BigDecimal price = priceDetails.stream().filter(priceDetail -> priceDetail.getType() == 9).findFirst().get().getPrice().multiply(peopleAmount);
                    BigDecimal priceUsd = price.multiply(search2USD.getBigDecimal("exChangeRate"));
                    markUpDiscountAirHelp = priceUsd;
                    reservationReportData.setMarkupDiscountAirhelpUsd(DealPriceUtil.dealPrice(priceUsd, CurrenyCarryEnum.USD));
                }
            }

            // META
            List<OfferPricePolicyDetail> metaList = orderService.parsePolicyDetails(priceSpecialRuleMap.getString("META"));
            // OrderServiceImpl parses the policy details for META, PAYMENT and FLIGHT and turns
            // them into maps that the loop below queries by passenger type. Each map is checked
            // for null before use.
            Map<String, OfferPricePolicyDetail> metaMap = orderService.convertListToMap(metaList);
            // PAYMENT
            List<OfferPricePolicyDetail> paymentList = orderService.parsePolicyDetails(priceSpecialRuleMap.getString("PAYMENT"));
            Map<String, OfferPricePolicyDetail> paymentMap = orderService.convertListToMap(paymentList);
            //  FLIGHT
            List<OfferPricePolicyDetail> flight = orderService.parsePolicyDetails(priceSpecialRuleMap.getString("FLIGHT"));
            Map<String, OfferPricePolicyDetail> flightMap = orderService.convertListToMap(flight);

            // Package-level markup and refund/change pricing are read from their JSON entries with
            // Gson. The loop skips either one when it is null, so its contribution stays zero.
            ProductPackagePriceMarkUp packagePriceMarkUp = GsonUtils.fromJson(priceSpecialRuleMap.getString("PackageLevelMarkup"), ProductPackagePriceMarkUp.class);
            ProductPackageRefundChange productPackageRefundChange = GsonUtils.fromJson(priceSpecialRuleMap.getString("RefundChange"), ProductPackageRefundChange.class);

            // Each markup accumulator pairs an amount with a currency taken from the first policy
            // that contributes. All contributions to one accumulator are treated as sharing that
            // currency.
            BigDecimal markUpFlightAmt = new BigDecimal("0");
            String markUpFlightAmtCurrency = null;
            BigDecimal markUpFlightAmtUsd = new BigDecimal("0");

            BigDecimal markUpMetaAmt = new BigDecimal("0");
            String markUpMetaAmtCurrency = null;
            BigDecimal markUpMetaAmtUsd = new BigDecimal("0");

            BigDecimal markUpOfferAmt = new BigDecimal("0");
            String markUpOfferAmtCurrency = null;
            BigDecimal markUpOfferAmtUsd = new BigDecimal("0");

            BigDecimal flexREMarkUpAmt = new BigDecimal("0");
            String flexREMarkUpAmtCurrency = null;
            BigDecimal flexREMarkUpUsd = new BigDecimal("0");

            BigDecimal paymentMarkUpAmt = new BigDecimal("0");
            String paymentMarkUpAmtCurrency = null;
            BigDecimal paymentMarkUpUsd = new BigDecimal("0");

            // One pass over every passenger, infants included, adds that passenger's share from
            // each policy source. A FLIGHT policy adding 3 per ADT on an order with two adults
            // gives a flight markup of 6.
            for (OrderPassenger orderPassenger : passengerList) {
                if (flightMap != null) {
                    OfferPricePolicyDetail offerPricePolicyDetail = flightMap.get(orderPassenger.getPassengerType());
                    if (offerPricePolicyDetail != null) {
                        if (StringUtils.isBlank(markUpFlightAmtCurrency)) {
                            markUpFlightAmtCurrency = offerPricePolicyDetail.getCurrency();
                        }
                        markUpFlightAmt = markUpFlightAmt.add(offerPricePolicyDetail.getAddPrice());
                    }
                }

                if (productPackageRefundChange != null) {
                    // The refund/change markup adds the adult price for each adult and, when
                    // applyCHD is set, the same adult price for each child; infants add nothing.
                    // Two adults and one child at 10 give 30 with applyCHD and 20 without.
                    if (StringUtils.equals("ADT", orderPassenger.getPassengerType())) {
                        flexREMarkUpAmt = flexREMarkUpAmt.add(productPackageRefundChange.getAdtPrice());
                        if (StringUtils.isBlank(flexREMarkUpAmtCurrency)) {
                            flexREMarkUpAmtCurrency = productPackageRefundChange.getCurrency();
                        }
                    } else if (StringUtils.equals("CHD", orderPassenger.getPassengerType())) {
                        if (productPackageRefundChange.isApplyCHD()) {
                            flexREMarkUpAmt = flexREMarkUpAmt.add(productPackageRefundChange.getAdtPrice());
                            if (StringUtils.isBlank(flexREMarkUpAmtCurrency)) {
                                flexREMarkUpAmtCurrency = productPackageRefundChange.getCurrency();
                            }
                        }
                    }
                }

                // META
                if (metaMap != null) {
                    OfferPricePolicyDetail offerPricePolicyDetail = metaMap.get(orderPassenger.getPassengerType());
                    if (offerPricePolicyDetail != null) {
                        if (StringUtils.isBlank(markUpMetaAmtCurrency)) {
                            markUpMetaAmtCurrency = offerPricePolicyDetail.getCurrency();
                        }
                        markUpMetaAmt = markUpMetaAmt.add(offerPricePolicyDetail.getAddPrice());
                    }
                }

                // product package
                if (packagePriceMarkUp != null) {
                    // The package currency is recorded for any passenger. Each passenger then adds
                    // the ADT, CHD or INF price that matches its type.
                    if (StringUtils.isBlank(markUpOfferAmtCurrency)) {
                        markUpOfferAmtCurrency = packagePriceMarkUp.getCurrency();
                    }
                    if (StringUtils.equals("ADT", orderPassenger.getPassengerType())) {
                        markUpOfferAmt = markUpOfferAmt.add(packagePriceMarkUp.getAdtPrice());
                    } else if (StringUtils.equals("CHD", orderPassenger.getPassengerType())) {
                        markUpOfferAmt = markUpOfferAmt.add(packagePriceMarkUp.getChdPrice());
                    } else if (StringUtils.equals("INF", orderPassenger.getPassengerType())) {
                        markUpOfferAmt = markUpOfferAmt.add(packagePriceMarkUp.getInfPrice());
                    }
                }

                //  PAYMENT
                if (paymentMap != null) {
                    OfferPricePolicyDetail offerPricePolicyDetail = paymentMap.get(orderPassenger.getPassengerType());
                    if (offerPricePolicyDetail != null) {
                        if (StringUtils.isBlank(paymentMarkUpAmtCurrency)) {
                            paymentMarkUpAmtCurrency = offerPricePolicyDetail.getCurrency();
                        }
                        paymentMarkUpAmt = paymentMarkUpAmt.add(offerPricePolicyDetail.getAddPrice());
                    }
                }
            }
            // convert to usdCurrency
            if (StringUtils.equals(markUpFlightAmtCurrency, orderCurrencyCode)) {
                // Each markup is converted with orderRate when its currency equals the order
                // currency. Otherwise the snapshot entry for its currency is used, then the
                // converter service; if both give nothing, the rate stays zero and the USD markup
                // is zero.
                markUpFlightAmtUsd = markUpFlightAmt.multiply(orderRate);
            } else {
                JSONObject rateJSONObject = exchangeRate.getJSONObject(markUpFlightAmtCurrency + "-USD");
                BigDecimal currencyRate = BigDecimal.ZERO;
                if (null != rateJSONObject) {
                    currencyRate = rateJSONObject.getBigDecimal("exChangeRate");
                } else {
                    InfraResult<CurrencyExchangeRate> infraResult = converter.getExchangeRate(markUpFlightAmtCurrency, "USD");
                    if (infraResult.isSuccess()) {
                        CurrencyExchangeRate currencyExchangeRate = infraResult.getBusinessObject();
                        if (null != currencyExchangeRate) {
                            currencyRate = currencyExchangeRate.getExChangeRate();
                        }
                    }
                }
                markUpFlightAmtUsd = markUpFlightAmt.multiply(currencyRate);
            }

            if (StringUtils.equals(markUpMetaAmtCurrency, orderCurrencyCode)) {
                markUpMetaAmtUsd = markUpMetaAmt.multiply(orderRate);
            } else {
                JSONObject rateJSONObject = exchangeRate.getJSONObject(markUpMetaAmtCurrency + "-USD");
                BigDecimal currencyRate = BigDecimal.ZERO;
                if (null != rateJSONObject) {
                    currencyRate = rateJSONObject.getBigDecimal("exChangeRate");
                } else {
                    InfraResult<CurrencyExchangeRate> infraResult = converter.getExchangeRate(markUpMetaAmtCurrency, "USD");
                    if (infraResult.isSuccess()) {
                        CurrencyExchangeRate currencyExchangeRate = infraResult.getBusinessObject();
                        if (null != currencyExchangeRate) {
                            currencyRate = currencyExchangeRate.getExChangeRate();
                        }
                    }
                }
                markUpMetaAmtUsd = markUpMetaAmt.multiply(currencyRate);
            }

            if (StringUtils.equals(markUpOfferAmtCurrency, orderCurrencyCode)) {
                markUpOfferAmtUsd = markUpOfferAmt.multiply(orderRate);
            } else {
                JSONObject rateJSONObject = exchangeRate.getJSONObject(markUpOfferAmtCurrency + "-USD");
                BigDecimal currencyRate = BigDecimal.ZERO;
                if (null != rateJSONObject) {
                    currencyRate = rateJSONObject.getBigDecimal("exChangeRate");
                } else {
                    InfraResult<CurrencyExchangeRate> infraResult = converter.getExchangeRate(markUpOfferAmtCurrency, "USD");
                    if (infraResult.isSuccess()) {
                        CurrencyExchangeRate currencyExchangeRate = infraResult.getBusinessObject();
                        if (null != currencyExchangeRate) {
                            currencyRate = currencyExchangeRate.getExChangeRate();
                        }
                    }
                }
                markUpOfferAmtUsd = markUpOfferAmt.multiply(currencyRate);
            }


            // The refund/change markup is converted the same way, but it counts toward ancillary
            // profit rather than policy markup.
            if (StringUtils.equals(flexREMarkUpAmtCurrency, orderCurrencyCode)) {
                flexREMarkUpUsd = flexREMarkUpAmt.multiply(orderRate);
            } else {
                JSONObject rateJSONObject = exchangeRate.getJSONObject(flexREMarkUpAmtCurrency + "-USD");
                BigDecimal currencyRate = BigDecimal.ZERO;
                if (null != rateJSONObject) {
                    currencyRate = rateJSONObject.getBigDecimal("exChangeRate");
                } else {
                    InfraResult<CurrencyExchangeRate> infraResult = converter.getExchangeRate(flexREMarkUpAmtCurrency, "USD");
                    if (infraResult.isSuccess()) {
                        CurrencyExchangeRate currencyExchangeRate = infraResult.getBusinessObject();
                        if (null != currencyExchangeRate) {
                            currencyRate = currencyExchangeRate.getExChangeRate();
                        }
                    }
                }
                flexREMarkUpUsd = flexREMarkUpAmt.multiply(currencyRate);
            }

            if (StringUtils.equals(paymentMarkUpAmtCurrency, orderCurrencyCode)) {
                paymentMarkUpUsd = paymentMarkUpAmt.multiply(orderRate);
            } else {
                JSONObject rateJSONObject = exchangeRate.getJSONObject(paymentMarkUpAmtCurrency + "-USD");
                BigDecimal currencyRate = BigDecimal.ZERO;
                if (null != rateJSONObject) {
                    currencyRate = rateJSONObject.getBigDecimal("exChangeRate");
                } else {
                    InfraResult<CurrencyExchangeRate> infraResult = converter.getExchangeRate(paymentMarkUpAmtCurrency, "USD");
                    if (infraResult.isSuccess()) {
                        CurrencyExchangeRate currencyExchangeRate = infraResult.getBusinessObject();
                        if (null != currencyExchangeRate) {
                            currencyRate = currencyExchangeRate.getExChangeRate();
                        }
                    }
                }
                paymentMarkUpUsd = paymentMarkUpAmt.multiply(currencyRate);
            }

            // Local amounts are rounded by their own currency's carry rule. A source with no
            // contributing policy shows zero with a null currency. convertOfferType maps the offer
            // type to its display label.
            reservationReportData.setMarkupFlightAmt(DealPriceUtil.dealPrice(markUpFlightAmt, CurrenyCarryEnum.getByCurrey(markUpFlightAmtCurrency)))
                    .setMarkupFlightAmtCurrency(markUpFlightAmtCurrency)
                    .setMarkupFlightAmtUsd(DealPriceUtil.dealPrice(markUpFlightAmtUsd, CurrenyCarryEnum.getByCurrey("USD")))

                    .setMarkupMetaAmt(DealPriceUtil.dealPrice(markUpMetaAmt, CurrenyCarryEnum.getByCurrey(markUpMetaAmtCurrency)))
                    .setMarkupMetaAmtCurrency(markUpMetaAmtCurrency)
                    .setMarkupMetaAmtUsd(DealPriceUtil.dealPrice(markUpMetaAmtUsd, CurrenyCarryEnum.getByCurrey("USD")))

                    .setMarkupOfferAmt(DealPriceUtil.dealPrice(markUpOfferAmt, CurrenyCarryEnum.getByCurrey(markUpOfferAmtCurrency)))
                    .setMarkupOfferAmtCurrency(markUpOfferAmtCurrency)
                    .setMarkupOfferAmtUsd(DealPriceUtil.dealPrice(markUpOfferAmtUsd, CurrenyCarryEnum.getByCurrey("USD")))

                    .setProductPackageMarkupAmt(DealPriceUtil.dealPrice(flexREMarkUpAmt, CurrenyCarryEnum.getByCurrey(flexREMarkUpAmtCurrency)))
                    .setProductPackageMarkupAmtCurrency(flexREMarkUpAmtCurrency)
                    .setProductPackageMarkupAmtUsd(DealPriceUtil.dealPrice(flexREMarkUpUsd, CurrenyCarryEnum.getByCurrey("USD")))

                    .setMarkupPaymentCostAmt(DealPriceUtil.dealPrice(paymentMarkUpAmt, CurrenyCarryEnum.getByCurrey(paymentMarkUpAmtCurrency)))
                    .setMarkupPaymentCostAmtCurrency(paymentMarkUpAmtCurrency)
                    .setMarkupPaymentCostAmtUsd(DealPriceUtil.dealPrice(paymentMarkUpUsd, CurrenyCarryEnum.getByCurrey("USD")))

                    .setProductPackage(convertOfferType(orderBizAir.getOfferType()));

            // Components are rounded with the USD rule before being added, so every total below is
            // a sum of rounded parts.
            BigDecimal flightProfitUsd = DealPriceUtil.dealPrice(markUpFlightAmtUsd, CurrenyCarryEnum.getByCurrey("USD"));
            BigDecimal offerProfitUsd = DealPriceUtil.dealPrice(markUpOfferAmtUsd, CurrenyCarryEnum.getByCurrey("USD"));
            BigDecimal metaProfitUsd = DealPriceUtil.dealPrice(markUpMetaAmtUsd, CurrenyCarryEnum.getByCurrey("USD"));
            BigDecimal paymentProfitUsd = DealPriceUtil.dealPrice(paymentMarkUpUsd, CurrenyCarryEnum.getByCurrey("USD"));

            BigDecimal markUpDiscountCheckedBaggageUsd = DealPriceUtil.dealPrice(markUpDiscountCheckedBaggage, CurrenyCarryEnum.getByCurrey("USD"));
            BigDecimal markUpDiscountBrbUsd = DealPriceUtil.dealPrice(markUpDiscountBrb, CurrenyCarryEnum.getByCurrey("USD"));
            BigDecimal markUpDiscountRpUsd = DealPriceUtil.dealPrice(markUpDiscountRp, CurrenyCarryEnum.getByCurrey("USD"));
            BigDecimal markUpDiscountServicePackageUsd = DealPriceUtil.dealPrice(markUpDiscountServicePackage, CurrenyCarryEnum.getByCurrey("USD"));
            BigDecimal markUpDiscountCheckInUsd = DealPriceUtil.dealPrice(markUpDiscountCheckIn, CurrenyCarryEnum.getByCurrey("USD"));
            BigDecimal markUpDiscountSeatSelectionUsd = DealPriceUtil.dealPrice(markUpDiscountSeatSelection, CurrenyCarryEnum.getByCurrey("USD"));
            BigDecimal markUpDiscountFlexibleServiceUsd = DealPriceUtil.dealPrice(markUpDiscountFlexibleService, CurrenyCarryEnum.getByCurrey("USD"));
            BigDecimal markUpDiscountKoalaUsd = DealPriceUtil.dealPrice(markUpDiscountKoala, CurrenyCarryEnum.getByCurrey("USD"));
            BigDecimal markUpDiscountAirHelpUsd = DealPriceUtil.dealPrice(markUpDiscountAirHelp, CurrenyCarryEnum.getByCurrey("USD"));

            // The ancillary discount is the sum of the nine rounded discount amounts from
            // DynamicAdjustPrice, rounded once more.
            BigDecimal markUpAncillaryDiscountUsd = DealPriceUtil.dealPrice(markUpDiscountCheckedBaggageUsd
                    .add(markUpDiscountBrbUsd)
                    .add(markUpDiscountRpUsd)
                    .add(markUpDiscountServicePackageUsd)
                    .add(markUpDiscountCheckInUsd)
                    .add(markUpDiscountSeatSelectionUsd)
                    .add(markUpDiscountFlexibleServiceUsd)
                    .add(markUpDiscountKoalaUsd)
                    .add(markUpDiscountAirHelpUsd), CurrenyCarryEnum.getByCurrey("USD"));

            reservationReportData.setMarkupAncillaryDiscountUsd(markUpAncillaryDiscountUsd);

            // When AdjustPriceTotalDetailForUSD has an ADT entry, the displayed discount is
            // replaced by that entry's price times adults plus children, rounded by the currency
            // named in the entry. totalPolicyMarkupUsd below still uses the nine-part sum computed
            // above.
            String priceDetailTotal = priceSpecialRuleMap.getString("AdjustPriceTotalDetailForUSD");
            if (StringUtils.isNotBlank(priceDetailTotal)) {
                JSONObject priceDetailTotalJson = JSON.parseObject(priceDetailTotal);
                JSONObject jsonObject = priceDetailTotalJson.getJSONObject("ADT");
                if (null != jsonObject) {
                    reservationReportData.setMarkupAncillaryDiscountUsd(DealPriceUtil.dealPrice(jsonObject.getBigDecimal("price").multiply(peopleAmount), CurrenyCarryEnum.getByCurrey(jsonObject.getString("currency"))));
                }
            }

            // 总产品线路markup = flight + offer + META + payment + 耗材折扣
            BigDecimal totalPolicyMarkupUsd = DealPriceUtil
                    .dealPrice(flightProfitUsd
                            .add(offerProfitUsd)
                            .add(metaProfitUsd)
                            .add(paymentProfitUsd)
                            .add(markUpAncillaryDiscountUsd), CurrenyCarryEnum.getByCurrey("USD"));
            // Flight, offer, meta and payment markups plus the ancillary discount make up the
            // policy markup total; the refund/change markup is counted in ancillary profit
            // instead. With 6 + 2 + 1.5 + 0.5 + 3 it comes to 13.
            reservationReportData.setTotalPolicyMarkupUsd(totalPolicyMarkupUsd);

            // 总产品线Ancillary Profit
            BigDecimal flexReProfitUsd = DealPriceUtil.dealPrice(flexREMarkUpUsd, CurrenyCarryEnum.getByCurrey("USD"));
            // Ancillary profit adds the refund/change markup, the baggage profit over all baggage
            // orders, and the check-in, seat, BRB and RP profits. It also adds the WITHDRAWAL,
            // essential/complete and FLIGHT_NOTIFICATIONS profits and the last service package's
            // USD sale total. Each part is zero when its section found nothing.
            BigDecimal baggageProfitUsd = DealPriceUtil.dealPrice(baggageOrderTotalProfitPriceUSD, CurrenyCarryEnum.getByCurrey("USD"));
            BigDecimal checkinProfitUsd = DealPriceUtil.dealPrice(checkinOrderTotalProfitPriceUSD, CurrenyCarryEnum.getByCurrey("USD"));
            BigDecimal seatProfitUsd = DealPriceUtil.dealPrice(seatOrderTotalProfitPriceUSD, CurrenyCarryEnum.getByCurrey("USD"));
            BigDecimal brbProfitUSD = DealPriceUtil.dealPrice(bBrbTtlUSD, CurrenyCarryEnum.getByCurrey("USD"));
            BigDecimal rpProfitUSD = DealPriceUtil.dealPrice(rpTtlUSD, CurrenyCarryEnum.getByCurrey("USD"));
            BigDecimal koalaProfitUSD = DealPriceUtil.dealPrice(koalaProfitUsd, CurrenyCarryEnum.getByCurrey("USD"));
            BigDecimal airHelpProfitUSD = DealPriceUtil.dealPrice(airHelpProfitUsd, CurrenyCarryEnum.getByCurrey("USD"));
            BigDecimal tripAddProfitUSD = DealPriceUtil.dealPrice(tripAddProfitUsd, CurrenyCarryEnum.getByCurrey("USD"));
            BigDecimal servicePackageProfitUSD = DealPriceUtil.dealPrice(servicePackageTtlUSD, CurrenyCarryEnum.getByCurrey("USD"));

            BigDecimal totalAncillaryProfitUSD = DealPriceUtil.dealPrice(flexReProfitUsd
                    .add(baggageProfitUsd)
                    .add(checkinProfitUsd)
                    .add(seatProfitUsd)
                    .add(brbProfitUSD)
                    .add(rpProfitUSD)
                    .add(koalaProfitUSD)
                    .add(airHelpProfitUSD)
                    .add(tripAddProfitUSD)
                    .add(servicePackageProfitUSD), CurrenyCarryEnum.getByCurrey("USD"));
            reservationReportData.setTotalAncillaryProfitUsd(totalAncillaryProfitUSD);

            // 总成本 = META 佣金 + 支付手续费
            BigDecimal metaFeeUsd = DealPriceUtil.dealPrice(metaCpaCommissionUsd, CurrenyCarryEnum.getByCurrey("USD"));
            // Total cost is the meta commission plus the payment gateway fee, both already in USD
            // before rounding.
            BigDecimal paymentFeeUsd = DealPriceUtil.dealPrice(orderPaymentFeeUsd, CurrenyCarryEnum.getByCurrey("USD"));
            BigDecimal totalCostUsd = DealPriceUtil.dealPrice(metaFeeUsd.add(paymentFeeUsd), CurrenyCarryEnum.getByCurrey("USD"));
            reservationReportData.setTotalCostUsd(totalCostUsd);

            // 增值服务供应商总结算价 (Baggage, CheckIn Seat, BRB, RP, CFAR, CIM, AirHelp, SMS, VLG, eSIM)
            BigDecimal baggageSupplierSettleUsd = DealPriceUtil.dealPrice(baggageOrderTotalSupplierSettlePriceUSD, CurrenyCarryEnum.getByCurrey("USD"));
            // The settlement total adds ten per-supplier figures: the baggage, check-in/seat, BRB
            // and RP ones as collected, and the rest after conversion from EUR.
            BigDecimal checkinSeatSupplierSettleUsd = DealPriceUtil.dealPrice(checkinSeatOrderTotalSupplierSettlePriceUSD, CurrenyCarryEnum.getByCurrey("USD"));
            BigDecimal brbSupplierSettleUsd = DealPriceUtil.dealPrice(brbOrderTotalSupplierSettlePriceUSD, CurrenyCarryEnum.getByCurrey("USD"));
            BigDecimal rpSupplierSettleUsd = DealPriceUtil.dealPrice(rpOrderTotalSupplierSettlePriceUSD, CurrenyCarryEnum.getByCurrey("USD"));
            BigDecimal cfarSupplierSettleUsd = DealPriceUtil.dealPrice(cfarOrderTotalSupplierSettlePriceUSD, CurrenyCarryEnum.getByCurrey("USD"));
            BigDecimal cimSupplierSettleUsd = DealPriceUtil.dealPrice(cimOrderTotalSupplierSettlePriceUSD, CurrenyCarryEnum.getByCurrey("USD"));
            BigDecimal airHelpSupplierSettleUsd = DealPriceUtil.dealPrice(airHelpOrderTotalSupplierSettlePriceUSD, CurrenyCarryEnum.getByCurrey("USD"));
            BigDecimal smsSupplierSettleUsd = DealPriceUtil.dealPrice(smsOrderTotalSupplierSettlePriceUSD, CurrenyCarryEnum.getByCurrey("USD"));
            BigDecimal vlgSupplierSettleUsd = DealPriceUtil.dealPrice(vlgOrderTotalSupplierSettlePriceUSD, CurrenyCarryEnum.getByCurrey("USD"));
            BigDecimal eSimSupplierSettleUsd = DealPriceUtil.dealPrice(eSimOrderTotalSupplierSettlePriceUSD, CurrenyCarryEnum.getByCurrey("USD"));
            BigDecimal ancillaryTotalSupplierSettlementPriceUsd = DealPriceUtil.dealPrice(baggageSupplierSettleUsd
                    .add(checkinSeatSupplierSettleUsd)
                    .add(brbSupplierSettleUsd)
                    .add(rpSupplierSettleUsd)
                    .add(cfarSupplierSettleUsd)
                    .add(cimSupplierSettleUsd)
                    .add(airHelpSupplierSettleUsd)
                    .add(smsSupplierSettleUsd)
                    .add(vlgSupplierSettleUsd)
                    .add(eSimSupplierSettleUsd), CurrenyCarryEnum.getByCurrey("USD"));
            reservationReportData.setAncillaryTotalSupplierSettlementPriceUsd(ancillaryTotalSupplierSettlementPriceUsd);

            // 预估利润 = 总产品线路markup + 增值服务利润 - 总成本
            BigDecimal orderEstimatedProfitUsd = totalPolicyMarkupUsd.add(totalAncillaryProfitUSD).subtract(totalCostUsd);
            // Estimated profit is policy markup plus ancillary profit minus cost, for example 13 +
            // 9 − 4.5 = 17.5, rounded once more by the USD rule.
            BigDecimal estimatedProfitUsd = DealPriceUtil.dealPrice(orderEstimatedProfitUsd, CurrenyCarryEnum.getByCurrey("USD"));
            reservationReportData.setOrderEstimatedProfitUsd(estimatedProfitUsd);
            // Logs every component of the estimate, so a reported profit can be traced back to its
            // parts for that order.
            log.info("reservation estimatedProfitUsd orderNo:{}, orderEstimatedProfitUsd:{}, totalPolicyMarkupUsd:{}, totalAncillaryProfitUSD:{}, totalCostUsd:{}, " +
                            "flightProfitUsd:{}, flexReProfitUsd:{}, offerProfitUsd:{}, metaProfitUsd:{}, paymentProfitUsd:{}, " +
                            "baggageProfitUsd:{}, checkinProfitUsd:{}, seatProfitUsd:{}, brbProfitUSD:{}, rpProfitUSD:{}, koalaProfitUSD:{}, airHelpProfitUSD:{}, tripAddProfitUSD:{}, servicePackageProfitUSD:{}, " +
                            "markUpDiscountCheckedBaggageUsd:{}, markUpDiscountBrbUsd:{}, markUpDiscountRpUsd:{}, markUpDiscountServicePackageUsd:{}, markUpDiscountCheckInUsd:{}, markUpDiscountSeatSelectionUsd:{}, markUpDiscountFlexibleServiceUsd:{}, markUpDiscountKoalaUsd:{}, markUpDiscountAirHelpUsd:{}, " +
                            "metaFeeUsd:{}, paymentFeeUsd:{}", orderNo, estimatedProfitUsd, totalPolicyMarkupUsd, totalAncillaryProfitUSD, totalCostUsd,
                    flightProfitUsd, flexReProfitUsd, offerProfitUsd, metaProfitUsd, paymentProfitUsd,
                    baggageProfitUsd, checkinProfitUsd, seatProfitUsd, brbProfitUSD, rpProfitUSD, koalaProfitUSD, airHelpProfitUSD, tripAddProfitUSD, servicePackageProfitUSD,
                    markUpDiscountCheckedBaggageUsd, markUpDiscountBrbUsd, markUpDiscountRpUsd, markUpDiscountServicePackageUsd, markUpDiscountCheckInUsd, markUpDiscountSeatSelectionUsd, markUpDiscountFlexibleServiceUsd, markUpDiscountKoalaUsd, markUpDiscountAirHelpUsd,
                    metaFeeUsd, paymentFeeUsd);
        } catch (Exception e) {
            log.error("报价政策异常，数据不写入，orderNo:{}", orderBizAir.getOrderNo(), e);
        }

        // Returned even when the summary failed, so the row still carries the order, flight and
        // ancillary fields filled earlier.
        return reservationReportData;
    }

    /**
     * Parses a twelve-digit local time string with outputFormatter. A string that does not match
     * is printed to standard error and yields null, so the caller's local time field stays null
     * instead of failing the row. A null argument is not caught.
     */
    private static LocalDateTime timeSpecialFormat(String time) {
        try {
            return LocalDateTime.parse(time, outputFormatter);
        } catch (DateTimeParseException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Returns whole hours between two times, rounded half up from minutes: 150 minutes is 2.5 and
     * gives 3, while 149 minutes gives 2. An arrival before the departure gives a negative value,
     * with halves rounded away from zero, so −90 minutes gives −2.
     */
    private BigDecimal calculateHoursDif(LocalDateTime depFlightTime, LocalDateTime arrFlightTime) {
        Duration duration = Duration.between(depFlightTime, arrFlightTime);
        long totalMinutes = duration.toMinutes();

        // Calculate the number of hours and round to the nearest integer
        BigDecimal hoursDif = new BigDecimal(totalMinutes).divide(new BigDecimal(60), 0, RoundingMode.HALF_UP);

        // 存储小时差值
        BigDecimal similarRank1 = new BigDecimal(hoursDif.intValue());

        return similarRank1;
    }

    /**
     * Returns whole days between two times. The duration is first truncated to whole hours, then
     * divided by 24 and rounded half up, so 36 hours gives 2, and 35 hours 59 minutes counts as 35
     * hours and gives 1.
     */
    private BigDecimal calculateDaysDif(LocalDateTime depDateTime, LocalDateTime arrDateTime) {
        // Calculate the duration between the two LocalDateTime objects
        Duration duration = Duration.between(depDateTime, arrDateTime);
        long totalHours = duration.toHours();

        // Calculate the number of days and round to the nearest integer
        BigDecimal daysDif = new BigDecimal(totalHours).divide(new BigDecimal(24), 0, RoundingMode.HALF_UP);

        // Storing the day difference
        BigDecimal similarRank = new BigDecimal(daysDif.intValue());

        return similarRank;
    }

    // convertOfferType
    private static String convertOfferType(String offerType) {
        // Maps four offer type codes to display labels. Any other value, including null, is
        // returned unchanged.
        if (StrUtil.equals("Basic", offerType)) {
            return "Economy Saver";
        } else if (StrUtil.equals("Flexible", offerType)) {
            return "Baggage Included";
        } else if (StrUtil.equals("Premium", offerType)) {
            return "24-Hour Worry-Free Refund";
        } else if (StrUtil.equals("UltraLuxury", offerType)) {
            return "Free Change";
        }
        return offerType;
    }

    // Bounded pool; tasks run in the caller's thread when the queue is full
    private ThreadPoolExecutor createThreadPool(Integer queueSize) {
        // Core size is the processor count and the maximum is twice that. The queue capacity
        // equals the number of orders reservationReport submits, so during one call the queue does
        // not fill and no threads beyond the core size are started.
        int corePoolSize = Runtime.getRuntime().availableProcessors();
        int maximumPoolSize = corePoolSize * 2;
        long keepAliveTime = 60;
        TimeUnit unit = TimeUnit.SECONDS;
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(queueSize);
        return new ThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                keepAliveTime,
                unit,
                workQueue,
                new ThreadPoolExecutor.CallerRunsPolicy()
        );
    }
}
