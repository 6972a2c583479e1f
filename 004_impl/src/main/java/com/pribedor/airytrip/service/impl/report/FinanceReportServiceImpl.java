package com.pribedor.airytrip.service.impl.report;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.google.common.collect.Lists;
import com.pribedor.airytrip.dao.PaymentBillMapper;
import com.pribedor.airytrip.dao.ancillary.baggage.BaggageOrderItemMapper;
import com.pribedor.airytrip.dao.ancillary.baggage.BaggageOrderMapper;
import com.pribedor.airytrip.dao.ancillary.baggage.MerchantBaggageItemMapper;
import com.pribedor.airytrip.dao.ancillary.baggage.MerchantBaggageOrderMapper;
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
import com.pribedor.airytrip.dao.order.OrderAdMapper;
import com.pribedor.airytrip.dao.order.OrderBizAirMapper;
import com.pribedor.airytrip.dao.order.OrderBizAirSupplierMapper;
import com.pribedor.airytrip.dao.order.OrderFlightMapper;
import com.pribedor.airytrip.dao.order.OrderGeneralMapper;
import com.pribedor.airytrip.dao.order.OrderPassengerMapper;
import com.pribedor.airytrip.dao.order.OrderSegmentMapper;
import com.pribedor.airytrip.dao.order.OrderTicketMapper;
import com.pribedor.airytrip.dao.order.OrderTicketPriceMapper;
import com.pribedor.airytrip.dao.order.OrderTicketPriceSupplierMapper;
import com.pribedor.airytrip.data.order.OrderBizAir;
import com.pribedor.airytrip.order.req.FinanceReportSearchRQ;
import com.pribedor.airytrip.order.resp.FinanceReportSearchRS;
import com.pribedor.airytrip.report.FinanceReportService;
import com.pribedor.airytrip.service.impl.OrderServiceImpl;
import com.pribedor.airytrip.service.impl.ancillary.AncillaryUtilMarshaller;
import com.pribedor.airytrip.service.marketing.VoucherBizOrderRecordService;
import com.pribedor.airytrip.service.marketing.VoucherRecordService;
import com.pribedor.airytrip.service.refund.IOrderRefundProductService;
import com.pribedor.airytrip.service.refund.IOrderRefundService;
import com.pribedor.airytrip.service.refund.IOrderRefundTicketService;
import com.pribedor.flight.reservation.model.enums.OrderStatusEnum;
import com.pribedor.infra.client.exchangerate.ExchangeRateClient;

import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class FinanceReportServiceImpl implements FinanceReportService {

    private static final Logger log = LoggerFactory.getLogger(FinanceReportServiceImpl.class);

    @Autowired
    private OrderServiceImpl orderService;
    @Autowired
    private OrderBizAirMapper orderBizAirMapper;//订单相关
    @Autowired
    private OrderBizAirSupplierMapper orderBizAirSupplierMapper;
    @Autowired
    private OrderGeneralMapper orderGeneralMapper;
    @Autowired
    private OrderTicketMapper orderTicketMapper;
    @Autowired
    private OrderTicketPriceMapper orderTicketPriceMapper;
    @Autowired
    private OrderTicketPriceSupplierMapper orderTicketPriceSupplierMapper;
    @Autowired
    private OrderPassengerMapper orderPassengerMapper;
    @Autowired
    private BaggageOrderMapper baggageOrderMapper;// 行李相关
    @Autowired
    private BaggageOrderItemMapper baggageOrderItemMapper;
    @Autowired
    private MerchantBaggageOrderMapper merchantBaggageOrderMapper;
    @Autowired
    private MerchantBaggageItemMapper merchantBaggageItemMapper;
    @Autowired
    private CheckInSeatOrderMapper checkInSeatOrderMapper;// 值机 选座
    @Autowired
    private CheckInSeatOrderItemMapper checkInSeatOrderItemMapper;
    @Autowired
    private MerchantCheckInSeatOrderMapper merchantCheckInSeatOrderMapper;
    @Autowired
    private MerchantCheckInSeatOrderItemMapper merchantCheckInSeatOrderItemMapper;
    @Autowired
    private InsuranceOrderMapper insuranceOrderMapper;// 保险相关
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
    private ExtraOrderMapper extraOrderMapper;
    @Autowired
    private ExtraOrderItemMapper extraOrderItemMapper;
    @Autowired
    private MerchantExtraOrderMapper merchantExtraOrderMapper;
    @Autowired
    private MerchantExtraItemMapper merchantExtraItemMapper;
    @Autowired
    private AncillaryUtilMarshaller ancillaryUtilMarshaller;
    @Autowired
    private PaymentBillMapper paymentBillMapper;
    @Autowired
    private IOrderRefundService orderRefundService;
    @Autowired
    private IOrderRefundProductService orderRefundProductService;
    @Autowired
    private IOrderRefundTicketService orderRefundTicketService;
    @Autowired
    private OrderSegmentMapper orderSegmentMapper;
    @Autowired
    private ExchangeRateClient exchangeRateClient;
    @Autowired
    private OrderFlightMapper orderFlightMapper;
    @Autowired
    private OrderAdMapper orderAdMapper;
    @Autowired
    private VoucherRecordService voucherRecordService;
    @Autowired
    private VoucherBizOrderRecordService voucherBizOrderRecordService;

    /**
     * Channel value compared against order data to pick out orders placed through this channel.
     */
    private static final String CHANNEL_MMB = "MMB";
    /**
     * The ancillary type values that are grouped as check-in and seat products.
     */
    private static final List<String> CHECKIN_SEAT_TYPES = Arrays.asList("Checkin", "Seat");
    private static final String BAGGAGE_TYPE = "Baggage";
    private static final String HYPHEN = "-";
    /**
     * Currency code used as the target when amounts are converted through the exchange-rate
     * client.
     */
    private static final String USD_CURRENCY = "USD";
    /**
     * Departure and arrival times are formatted as full date-time with seconds, matching the
     * pattern of dateFormat.
     */
    private static final DateTimeFormatter DEP_ARR_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Short month/day/year form, separate from the date-time patterns above.
     */
    private static final DateTimeFormatter dateTimeFormat = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    //商户数据
    private static final String HEPSTAR_NAME = "Hepstar";
    private static final String HEPSTAR_CONTACT = "+00 000 000 0001";
    private static final String HEPSTAR_EMAIL = "support@supplier-one.example";
    private static final String HEPSTAR_ADDRESS = "1 Sample Road, Sample City";

    private static final String GLORYHOLIDAY_NAME = "GloryHoliday";
    private static final String GLORYHOLIDAY_CONTACT = "+00 000 000 0002";
    private static final String GLORYHOLIDAY_EMAIL = "finance@supplier-two.example";
    private static final String GLORYHOLIDAY_ADDRESS = "2 Sample Road, Sample City";

    private static final String GLORYFARE_NAME = "GloryFare";
    private static final String GLORYFARE_CONTACT = "+00 000 000 0002";
    private static final String GLORYFARE_EMAIL = "finance@supplier-two.example";
    private static final String GLORYFARE_ADDRESS = "2 Sample Road, Sample City";

    private static final String GLORYFARE2_NAME = "GloryFare2";
    private static final String GLORYFARE2_CONTACT = "+00 000 000 0002";
    private static final String GLORYFARE2_EMAIL = "finance@supplier-two.example";
    private static final String GLORYFARE2_ADDRESS = "2 Sample Road, Sample City";

    private static final String SZJZLCC_NAME = "SZJZLCC";
    private static final String SZJZLCC_CONTACT = "+00 000 000 0003";
    private static final String SZJZLCC_EMAIL = "finance@supplier-three.example";
    private static final String SZJZLCC_ADDRESS = "3 Sample Road, Sample City";

    private static final String GORDIAN_NAME = "gordian";
    private static final String GORDIAN_CONTACT = "+00 000 000 0004";
    private static final String GORDIAN_EMAIL = "ar@supplier-four.example";
    private static final String GORDIAN_ADDRESS = "4 Sample Road, Sample City";

    private static final String KOALA_NAME = "Koala";
    private static final String KOALA_CONTACT = "+00 000 000 0005";
    private static final String KOALA_EMAIL = "contact@supplier-five.example";
    private static final String KOALA_ADDRESS = "5 Sample Road, Sample City";

    private static final String TRIPADD_NAME = "TripAdd";
    private static final String TRIPADD_CONTACT = "";
    private static final String TRIPADD_EMAIL = "";
    private static final String TRIPADD_ADDRESS = "";

    //发行平台

    /**
     * 发行平台机票报表
     */
    @Override
    public List<FinanceReportSearchRS> issuedPlatformFinanceReport(FinanceReportSearchRQ financeReportSearchRQ) {
        // Returned empty when no order matches the filters.
        List<FinanceReportSearchRS> financeReportSearchRSList = new ArrayList<>();
        List<Integer> orderStatusList = financeReportSearchRQ.getOrderStatus();
        if (!CollectionUtils.isEmpty(orderStatusList)) {
            // Request codes are general-order codes, but OrderBizAir stores product-order codes,
            // so each one is mapped before filtering. The mapping keeps the list size, so the
            // non-empty check on the raw request list below still matches the mapped list.
            orderStatusList = financeReportSearchRQ.getOrderStatus().stream()
                    .map(value -> OrderStatusEnum.fromGeneralOrderCode(value).getProductOrderCode())
                    .collect(Collectors.toList());
        }
        // Each condition applies only when its request value is non-blank or non-empty, so an
        // empty request selects every order. The creation-time window excludes the start and
        // includes the end, and the bounds are passed as strings. Rows come back newest first.
        List<OrderBizAir> orderBizAirList = orderBizAirMapper.selectList(new LambdaQueryWrapper<OrderBizAir>()
                // 用户订单
                .eq(StringUtils.isNotBlank(financeReportSearchRQ.getUserOrder()), OrderBizAir::getOrderNo, financeReportSearchRQ.getUserOrder())
                // 订单状态
                .in(com.baomidou.mybatisplus.core.toolkit.CollectionUtils.isNotEmpty(financeReportSearchRQ.getOrderStatus()), OrderBizAir::getOrderStatus, orderStatusList)
                // 渠道
                .in(com.baomidou.mybatisplus.core.toolkit.CollectionUtils.isNotEmpty(financeReportSearchRQ.getCid()), OrderBizAir::getCid, financeReportSearchRQ.getCid())
                //设备类型
                .in(com.baomidou.mybatisplus.core.toolkit.CollectionUtils.isNotEmpty(financeReportSearchRQ.getDevice()), OrderBizAir::getDeviceType, financeReportSearchRQ.getDevice())
                // 下单时间
                .gt(StringUtils.isNotBlank(financeReportSearchRQ.getStartCreatedTime()), OrderBizAir::getCreateTime, financeReportSearchRQ.getStartCreatedTime())
                .le(StringUtils.isNotBlank(financeReportSearchRQ.getEndCreatedTime()), OrderBizAir::getCreateTime, financeReportSearchRQ.getEndCreatedTime())
                .orderByDesc(OrderBizAir::getCreateTime)
        );
        // Futures are kept in submission order so results can be merged in the same order.
        List<Future<List<FinanceReportSearchRS>>> futures = new ArrayList<>();

        // Returning here when nothing matches means no thread pool is created for zero orders.
        if (CollectionUtils.isEmpty(orderBizAirList)) {
            return financeReportSearchRSList;
        }
        // 使用线程池进行并行处理
        ThreadPoolExecutor executor = createThreadPool(orderBizAirList.size());
        // One task per order, on a pool sized from the order count. Every task is submitted before
        // any result is read, so orders are processed in parallel.
        for (OrderBizAir order : orderBizAirList) {
            Future<List<FinanceReportSearchRS>> future = executor.submit(new ProcessOrderTask(order));
            futures.add(future);
        }
        // 等待所有线程完成并添加结果
        for (Future<List<FinanceReportSearchRS>> future : futures) {
            try {
                // get() blocks in submission order, so the merged list keeps the newest-first
                // order of orders, whichever task finishes first. Each order may add zero or more
                // rows.
                List<FinanceReportSearchRS> result = future.get();
                // Row lists are appended whole, so the rows of one order stay together.
                financeReportSearchRSList.addAll(result);
            } catch (InterruptedException | ExecutionException e) {
                // 处理异常
                log.error("线程池处理异常", e);
            }
        }
        // The pool is built per call, so it is shut down here once every future has been read.
        // Without this its threads would outlive the request.
        executor.shutdown();
        return financeReportSearchRSList;
    }

    /**
     * 生成ProcessOrderTask 任务类
     */
    private class ProcessOrderTask implements Callable<List<FinanceReportSearchRS>> {
        /**
         * A non-static inner class, so each task can call the enclosing service's processOrder and
         * its injected mappers. Each task holds exactly one order.
         */
        private final OrderBizAir order;

        public ProcessOrderTask(OrderBizAir order) {
            this.order = order;
        }

        @Override
        public List<FinanceReportSearchRS> call() {
            // Any exception for one order is logged with its order number and turns into an empty
            // list. The report then still builds, just without that order's rows. Because of this,
            // the ExecutionException branch in the caller is reached only by throwables that are
            // not Exceptions.
            try {
                return processOrder(this.order);
            } catch (Exception e) {
                log.error("reservation订单处理异常, 订单号 :{}, ", this.order.getOrderNo(), e);
            }
            return Lists.newArrayList();
        }
    }


}
