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

/**
 * Builds the reservation report: one row per air order that matches the request filters, with the
 * orders processed in parallel on a thread pool.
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

    @Autowired
    private VoucherRecordService voucherRecordService;

    @Autowired
    private VoucherBizOrderRecordService voucherBizOrderRecordService;

    @Autowired
    private OrderServiceImpl orderService;

    @DubboReference(version = "1.0.0", check = false)
    private CurrencyConverter converter;

    @DubboReference(version = "1.0.0", check = false)
    private CcapService ccapService;

    /**
     * key为大区，value为国家代码集
     */
    private ConcurrentHashMap<String, List<String>> areaCode2CountryCodeMap = new ConcurrentHashMap<>();

    /**
     * Holds product-order codes, the same code family that the OrderBizAir status column is
     * filtered with after translation.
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
        // Each call rebuilds the whole area-to-country map from the current country data. A null
        // business object or a null area code makes the stream throw, which fails the whole report
        // before any order is queried.
        InfraResult<List<CcapCountryData>> countryDataResult = ccapService.getCountryData();
        List<CcapCountryData> ccapCountryDataList = countryDataResult.getBusinessObject();
        // 转换为 Map<String, List<String>>
        Map<String, List<String>> areaCode2CountryMap = ccapCountryDataList.stream()
                .collect(Collectors.groupingBy(
                        CcapCountryData::getAreaCode,
                        Collectors.mapping(CcapCountryData::getCountryCode, Collectors.toList())
                ));
        // The map is replaced rather than merged, so area codes that are no longer returned
        // disappear on the next report.
        areaCode2CountryCodeMap = new ConcurrentHashMap<>(areaCode2CountryMap);
        log.info("reservation报表获取国家码成功，数据大小：{}", GsonUtils.toJson(areaCode2CountryCodeMap));
    }

    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter outputFormatter = DateTimeFormatter.ofPattern("yyyyMMddHHmm");


    /**
     * reservation报表生成
     *
     * @param reservationReportSearchRQ reservation报表
     * @return list
     */
    @Override
    public List<ReservationReportSearchRS> reservationReport(FinanceReportSearchRQ reservationReportSearchRQ) {
        // Only the calling thread adds to this list, after each future completes, so a plain
        // ArrayList is enough.
        List<ReservationReportSearchRS> reservationReportSearchRSList = new ArrayList<>();
        // 初始化areaCode2CountryCodeMap
        initializeAreaCode2CountryCodeMap();
        // 订单列表编号状态
        List<Integer> orderStatusList = reservationReportSearchRQ.getOrderStatus();
        // The request carries general-order status codes, but the order table stores product-order
        // codes, so each code is translated before the IN filter. An empty or null list adds no
        // status condition at all.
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
        // In the query above, each condition is added only when its request field is non-blank or
        // non-empty, so an empty request selects every order. The creation window excludes its
        // start and includes its end, and rows come back newest first.
        log.info("reservation订单列表查询结果：{}", orderBizAirList.size());

        List<Future<ReservationReportSearchRS>> futures = new ArrayList<>();
        // Returning here on zero orders means no thread pool is created for an empty result.
        if (CollectionUtils.isEmpty(orderBizAirList)) {
            return reservationReportSearchRSList;
        }

        // 创建线程池
        ThreadPoolExecutor executor = createThreadPool(orderBizAirList.size());

        try {
            // 提交任务到线程池
            for (OrderBizAir order : orderBizAirList) {
                // One task per order. A failure inside a task is turned into an empty row by the
                // task itself.
                Future<ReservationReportSearchRS> future = executor.submit(new ProcessOrderTask(order));
                futures.add(future);
            }

            // 获取每个任务的结果
            for (Future<ReservationReportSearchRS> future : futures) {
                try {
                    ReservationReportSearchRS result = future.get();
                    reservationReportSearchRSList.add(result);
                } catch (InterruptedException | ExecutionException e) {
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
     * This is a non-static inner class so that call can use the enclosing service's processOrder.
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
                log.error("reservation订单处理异常, 订单号 :{}, ", order.getOrderNo(), e);
                // 如果有异常，返回空对象
                return new ReservationReportSearchRS();
            }
        }
    }

}
