/*
 * Builds finance report rows for issued air orders and for refunds. issuedPlatformFinanceReport
 * selects air orders by the request filters and hands each order to a pool task that runs
 * processOrder, then joins each task's rows in submission order. For one order, processOrder loads
 * the lookup tables once: passengers, ticket prices, supplier price rows, the stored exchange-rate
 * JSON, the order-level record and the latest paid bill. It then emits one row per
 * passenger-and-supplier ticket group, one per live baggage, check-in/seat, insurance,
 * service-package and extra item, and one for a used voucher. The two refund reports use the same
 * pool pattern with processRefundPlatformOrder and processRefundSupplierOrder, giving one row per
 * refunded product. A task that throws is logged and contributes no rows, and amounts go through
 * DealPriceUtil.dealPrice with the target currency's carry rule before being stored as plain
 * strings.
 */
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
import java.util.Objects;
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
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.base.Joiner;
import com.pribedor.airytrip.data.order.OrderAd;
import com.pribedor.airytrip.data.order.OrderBizAirSupplier;
import com.pribedor.airytrip.data.order.OrderFlight;
import com.pribedor.airytrip.data.order.OrderGeneral;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.data.order.OrderTicket;
import com.pribedor.airytrip.data.order.OrderTicketPrice;
import com.pribedor.airytrip.data.order.OrderTicketPriceSupplier;
import com.pribedor.airytrip.entity.ancillary.baggage.BaggageOrder;
import com.pribedor.airytrip.entity.ancillary.baggage.BaggageOrderItem;
import com.pribedor.airytrip.entity.ancillary.baggage.MerchantBaggageItem;
import com.pribedor.airytrip.entity.ancillary.baggage.MerchantBaggageOrder;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.CheckinSeatOrder;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.CheckinSeatOrderItem;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.MerchantCheckinSeatItem;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.MerchantCheckinSeatOrder;
import com.pribedor.airytrip.entity.ancillary.extra.ExtraOrder;
import com.pribedor.airytrip.entity.ancillary.extra.ExtraOrderItem;
import com.pribedor.airytrip.entity.ancillary.extra.MerchantExtraItem;
import com.pribedor.airytrip.entity.ancillary.extra.MerchantExtraOrder;
import com.pribedor.airytrip.entity.ancillary.insurance.InsuranceOrder;
import com.pribedor.airytrip.entity.ancillary.insurance.InsuranceOrderItem;
import com.pribedor.airytrip.entity.ancillary.insurance.MerchantInsuranceItem;
import com.pribedor.airytrip.entity.ancillary.insurance.MerchantInsuranceOrder;
import com.pribedor.airytrip.entity.ancillary.service.ServiceOrder;
import com.pribedor.airytrip.entity.ancillary.service.ServiceOrderItem;
import com.pribedor.airytrip.entity.payment.PaymentBill;
import com.pribedor.airytrip.entity.voucher.Voucher;
import com.pribedor.airytrip.entity.voucher.VoucherBizOrder;
import com.pribedor.airytrip.enums.VoucherUseStatusEnum;
import com.pribedor.airytrip.order.resp.CostMarkUpProfitDetails;
import com.pribedor.airytrip.order.resp.OfferDetail;
import com.pribedor.airytrip.order.resp.ProductOrder;
import com.pribedor.airytrip.util.DealPriceUtil;
import com.pribedor.airytrip.util.GsonUtils;
import com.pribedor.airytrip.vo.metaReport.OrderGeneralMetaFee;
import com.pribedor.infra.rate.CurrencyExchangeRate;
import com.pribedor.quotation.model.context.enums.CurrenyCarryEnum;
import com.pribedor.quotation.model.productpackage.ProductPackagePriceMarkUp;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;
import org.springframework.util.ObjectUtils;
import com.pribedor.airytrip.data.order.refund.RefundOrderSearch;
import com.pribedor.airytrip.data.refund.OrderRefund;
import com.pribedor.airytrip.order.resp.RefundPlatformFinanceReportSearchRS;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import com.pribedor.airytrip.data.order.OrderSegment;
import com.pribedor.airytrip.data.refund.OrderRefundProduct;
import com.pribedor.airytrip.data.refund.OrderRefundTicket;
import com.pribedor.airytrip.vo.ancillary.PassengerVOInfo;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.conditions.query.LambdaQueryChainWrapper;
import com.pribedor.airytrip.order.resp.RefundSupplierFinanceReportSearchRS;
import java.io.Serializable;
import java.util.Optional;

/**
 * Spring service whose only state is injected mappers, services and clients plus static constants.
 * Each report call builds and shuts down its own executor, so concurrent report requests never
 * share worker threads. Per-order work runs on pool threads, which is why the one shared
 * SimpleDateFormat is reached only through dateFmt's lock.
 */
@Service
public class FinanceReportServiceImpl implements FinanceReportService {

    private static final Logger log = LoggerFactory.getLogger(FinanceReportServiceImpl.class);

    /**
     * Used only by the flight-row profit step. buildOfferDetail turns passengers and ticket prices
     * into an offer detail, and setProfitDetails fills the profit details whose expected earning
     * becomes the flight row's profit.
     */
    @Autowired
    private OrderServiceImpl orderService;
    @Autowired
    private OrderBizAirMapper orderBizAirMapper;//订单相关
    @Autowired
    private OrderBizAirSupplierMapper orderBizAirSupplierMapper;
    /**
     * Supplies the order-level record. The issued report reads pay currency, issued time, the meta
     * fee JSON and the order total, which is the denominator of every gateway-fee and meta-fee
     * share. The platform refund report reads pay time, brand, meta, market, cid, status and order
     * currency.
     */
    @Autowired
    private OrderGeneralMapper orderGeneralMapper;
    @Autowired
    private OrderTicketMapper orderTicketMapper;
    @Autowired
    private OrderTicketPriceMapper orderTicketPriceMapper;
    @Autowired
    private OrderTicketPriceSupplierMapper orderTicketPriceSupplierMapper;
    /**
     * Passengers are loaded per order, and in the issued report also per biz number, then keyed by
     * passenger id. Ancillary items look them up by their passenger number, so those two values
     * must coincide for the passenger columns to fill.
     */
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
    /**
     * Payment bills are queried with fixed type and status codes. Type 1 is used for the main
     * order bill and type 6 for bills tied to ad orders, both with status 4, newest first and
     * limited to one row.
     */
    @Autowired
    private PaymentBillMapper paymentBillMapper;
    /**
     * The refund header, refund product and supplier refund ticket services back both refund
     * reports. Their lambdaQuery and list calls come from the MyBatis-Plus service layer.
     */
    @Autowired
    private IOrderRefundService orderRefundService;
    @Autowired
    private IOrderRefundProductService orderRefundProductService;
    @Autowired
    private IOrderRefundTicketService orderRefundTicketService;
    @Autowired
    private OrderSegmentMapper orderSegmentMapper;
    /**
     * Called for rates not taken from the order's stored rate JSON: the product-package markup,
     * the supplier-settlement USD fallback in every section, and every conversion in the platform
     * refund report. Each call returns a CurrencyExchangeRate whose getExChangeRate is multiplied
     * by the source amount.
     */
    @Autowired
    private ExchangeRateClient exchangeRateClient;
    @Autowired
    private OrderFlightMapper orderFlightMapper;
    /**
     * Ad orders on channel MMB link ancillary product numbers to their own payment bills. They
     * feed the per-product bill maps in the baggage and check-in/seat sections.
     */
    @Autowired
    private OrderAdMapper orderAdMapper;
    /**
     * Both voucher services are queried through MyBatis-Plus lambda chains. One finds a used
     * voucher applied to the order, the other its matching used biz-order record, and together
     * they produce the voucher row.
     */
    @Autowired
    private VoucherRecordService voucherRecordService;
    @Autowired
    private VoucherBizOrderRecordService voucherBizOrderRecordService;

    private static final String CHANNEL_MMB = "MMB";
    /**
     * Product types matched with an IN clause when loading ad orders for the check-in/seat
     * section, so ad orders of both kinds feed one bill map.
     */
    private static final List<String> CHECKIN_SEAT_TYPES = Arrays.asList("Checkin", "Seat");
    private static final String BAGGAGE_TYPE = "Baggage";
    private static final String HYPHEN = "-";
    private static final String USD_CURRENCY = "USD";
    /**
     * Pattern for created, issued and refund created times. DateTimeFormatter is immutable, so
     * pool threads can share this instance without locking.
     */
    private static final DateTimeFormatter DEP_ARR_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * SimpleDateFormat keeps mutable internal state while formatting, so this shared instance is
     * reached only through dateFmt, which locks on it.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Birthday pattern: month, day, then a four-digit year. It is used both for single-passenger
     * birthdays and for the comma-joined birthday lists.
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
        // Accumulates the rows of every order. It is returned as is, and stays empty when no order
        // matches the filters.
        List<FinanceReportSearchRS> financeReportSearchRSList = new ArrayList<>();
        // Request statuses arrive as general order codes, while the air order status is read
        // elsewhere with fromProductOrderCode. Each code is therefore mapped to its product code
        // before filtering. A null or empty list is left unmapped, and the IN condition below is
        // then skipped.
        List<Integer> orderStatusList = financeReportSearchRQ.getOrderStatus();
        if (!CollectionUtils.isEmpty(orderStatusList)) {
            orderStatusList = financeReportSearchRQ.getOrderStatus().stream()
                    .map(value -> OrderStatusEnum.fromGeneralOrderCode(value).getProductOrderCode())
                    .collect(Collectors.toList());
        }
        // Every condition carries a guard, so a blank or empty request field adds no SQL, and an
        // all-empty request selects every air order. The created-time window excludes the start
        // value and includes the end value. Rows come newest first, and that order carries into
        // the report because results are merged in submission order.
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
        // Holds the futures in the same order as orderBizAirList, so the merge loop can keep the
        // query order.
        List<Future<List<FinanceReportSearchRS>>> futures = new ArrayList<>();

        // Returning here also keeps createThreadPool from being asked for a queue of capacity
        // zero, which LinkedBlockingQueue rejects with IllegalArgumentException.
        if (CollectionUtils.isEmpty(orderBizAirList)) {
            return financeReportSearchRSList;
        }
        // 使用线程池进行并行处理
        ThreadPoolExecutor executor = createThreadPool(orderBizAirList.size());
        // One task per order. Each task queries the database and the exchange-rate client on its
        // own, so orders are processed concurrently up to the pool's thread count.
        for (OrderBizAir order : orderBizAirList) {
            Future<List<FinanceReportSearchRS>> future = executor.submit(new ProcessOrderTask(order));
            futures.add(future);
        }
        // 等待所有线程完成并添加结果
        for (Future<List<FinanceReportSearchRS>> future : futures) {
            try {
                // get blocks until that task ends. Waiting in submission order means a slow early
                // order delays the merge but never reorders rows. Because the task catches its own
                // exceptions, a failing order normally arrives here as an empty list rather than
                // an ExecutionException.
                List<FinanceReportSearchRS> result = future.get();
                financeReportSearchRSList.addAll(result);
            } catch (InterruptedException | ExecutionException e) {
                // 处理异常
                log.error("线程池处理异常", e);
            }
        }
        // The pool is created per call and shut down after every future has completed, so no
        // worker outlives the request.
        executor.shutdown();
        return financeReportSearchRSList;
    }

    /**
     * 生成ProcessOrderTask 任务类
     */
    private class ProcessOrderTask implements Callable<List<FinanceReportSearchRS>> {
        /**
         * The air order row from the query. The task only reads it, and each task owns exactly one
         * order.
         */
        private final OrderBizAir order;

        public ProcessOrderTask(OrderBizAir order) {
            this.order = order;
        }

        @Override
        public List<FinanceReportSearchRS> call() {
            try {
                // Any exception inside processOrder, such as a missing map entry or a division by
                // zero, is logged with the order number. The order then contributes no rows at
                // all, including rows it had already built, while other orders still report.
                return processOrder(this.order);
            } catch (Exception e) {
                log.error("reservation订单处理异常, 订单号 :{}, ", this.order.getOrderNo(), e);
            }
            // Reached only after the catch, so a failed order merges as an empty list.
            return Lists.newArrayList();
        }
    }


    /**
     * Produces every row for one air order. It first loads each lookup table once, then walks the
     * ticket groups and each ancillary item list, appending one row per item, and finally adds a
     * voucher row. Item loops use forEach lambdas, so a bare return inside one skips only the
     * current item. Rows come out grouped by product kind in this order: flight, baggage,
     * check-in/seat, insurance, service package, extra, voucher.
     */
    private List<FinanceReportSearchRS> processOrder(OrderBizAir orderBizAir) {
        List<FinanceReportSearchRS> financeReportSearchRSList = new ArrayList<>();
        String brand = orderBizAir.getBrand();
        String meta = orderBizAir.getMeta();
        String market = orderBizAir.getMarket();
        String orderNo = orderBizAir.getOrderNo();

        // Only the value 1 changes behaviour. It splits the flight price across supplier orders by
        // cost ratio, and it reads supplier cost from the per-supplier price row instead of the
        // passenger's ticket price.
        Integer splicingTag = orderBizAir.getSplicingTag();

        //0、构建供应商订单数据 Map<供应商订单号, 订单>
        Map<String, OrderBizAirSupplier> supplierOrderNo2SupplierMap = new HashMap<>();
        // Supplier orders keyed by biz supplier number. Every ticket group later looks its
        // supplier up here and reads status and name from the result directly, so each ticket's
        // biz supplier number needs a supplier row.
        List<OrderBizAirSupplier> orderBizAirSupplierList = orderBizAirSupplierMapper.selectList(new LambdaQueryWrapper<OrderBizAirSupplier>().eq(OrderBizAirSupplier::getOrderNo, orderBizAir.getOrderNo()).eq(OrderBizAirSupplier::getBizNo, orderBizAir.getBizNo()));
        orderBizAirSupplierList.forEach(orderBizAirSupplier -> {
            supplierOrderNo2SupplierMap.put(orderBizAirSupplier.getBizSupplierNo(), orderBizAirSupplier);
        });

        //1、构建乘客数据 Map<乘客ID, 乘客>
        Map<String, OrderPassenger> passengerId2PassengerMap = new HashMap<>();
        // Keyed by passenger id. A second row with the same id would replace the first.
        List<OrderPassenger> passengerList = orderPassengerMapper.selectList(new LambdaQueryWrapper<OrderPassenger>().eq(OrderPassenger::getOrderNo, orderBizAir.getOrderNo()).eq(OrderPassenger::getBizNo, orderBizAir.getBizNo()));
        passengerList.forEach(passenger -> {
            passengerId2PassengerMap.put(passenger.getPassengerId(), passenger);
        });

        //2、构建机票价格数据 Map<乘客ID, 机票价格>
        Map<String, OrderTicketPrice> orderTicketPriceMap = new HashMap<>();
        // The map keeps the last price row read for each passenger id, so one price row per
        // passenger is assumed. The full list still goes to buildOfferDetail.
        List<OrderTicketPrice> orderTicketPriceList = orderTicketPriceMapper.selectList(new LambdaQueryWrapper<OrderTicketPrice>().eq(OrderTicketPrice::getOrderNo, orderBizAir.getOrderNo()).eq(OrderTicketPrice::getBizNo, orderBizAir.getBizNo()));
        orderTicketPriceList.forEach(orderTicketPrice -> {
            orderTicketPriceMap.put(orderTicketPrice.getPassengerId(), orderTicketPrice);
        });

        //3、构建供应商机票价格数据 Map<乘客ID-供应商订单号, 供应商机票价格>
        Map<String, OrderTicketPriceSupplier> orderTicketPriceSupplierMap = new HashMap<>();
        // Supplier price rows grouped by biz supplier number. The group for a ticket's supplier is
        // what buildOfferDetail receives.
        Map<String, List<OrderTicketPriceSupplier>> orderTicketPriceSupplierListMap = new HashMap<>();
        Map<String, List<OrderTicketPriceSupplier>> passengerId2orderTicketPriceSupplierListMap = new HashMap<>();
        // The same supplier price rows are indexed three ways below, all filled in a single pass.
        List<OrderTicketPriceSupplier> orderTicketPriceSupplierList = orderTicketPriceSupplierMapper.selectList(new LambdaQueryWrapper<OrderTicketPriceSupplier>().eq(OrderTicketPriceSupplier::getOrderNo, orderBizAir.getOrderNo()).eq(OrderTicketPriceSupplier::getBizNo, orderBizAir.getBizNo()));
        orderTicketPriceSupplierList.forEach(orderTicketPriceSupplier -> {
            // The key is passenger id, a hyphen, then biz supplier number. This is the same key as
            // the ticket grouping, so a ticket group finds its own supplier price row by its key.
            orderTicketPriceSupplierMap.put(orderTicketPriceSupplier.getPassengerId() + "-" + orderTicketPriceSupplier.getBizSupplierNo(), orderTicketPriceSupplier);
            orderTicketPriceSupplierListMap.computeIfAbsent(orderTicketPriceSupplier.getBizSupplierNo(), v -> new ArrayList<>()).add(orderTicketPriceSupplier);
            // All supplier rows for one passenger. Their summed cost plus tax is the denominator
            // of the splicing ratio.
            passengerId2orderTicketPriceSupplierListMap.computeIfAbsent(orderTicketPriceSupplier.getPassengerId(), v -> new ArrayList<>()).add(orderTicketPriceSupplier);
        });

        //4、换汇
        String orderExchangeRate = orderBizAir.getOrderExchangeRate();
        // Stored rates are a JSON object keyed by currency pair, such as EUR-USD, each entry
        // holding an exChangeRate. Conversions below prefer these rates fixed on the order. When a
        // pair is absent the converted field is left unset, except for supplier settlement in USD,
        // which falls back to the exchange-rate client.
        JSONObject exchangeRate = JSON.parseObject(orderExchangeRate);
        log.info("orderNo: {}, currency exchange rate:{}", orderBizAir.getOrderNo(), exchangeRate.toJSONString());

        //5、构建支付单
        OrderGeneral orderGeneral = orderGeneralMapper.selectOne(new LambdaQueryWrapper<OrderGeneral>().eq(OrderGeneral::getOrderNo, orderBizAir.getOrderNo()));
        // Pay currency is the target of every product price. Each section converts its own source
        // currency into it.
        String payCurrency = orderGeneral.getPayCurrency();
        // Pair key from pay currency to USD, for example GBP-USD. It is used for gateway cost and
        // for the USD exchange-rate column, and in several sections also for the pay-to-supplier
        // rate column.
        String fromToUSD = payCurrency + "-" + "USD";

        // The newest bill of type 1 with status 4 for this order and biz number; LIMIT 1 keeps
        // selectOne to one row. It may be null, and then rows carry no payment order, gateway,
        // method, settlement or gateway cost.
        PaymentBill paymentBill = paymentBillMapper.selectOne(new LambdaQueryWrapper<PaymentBill>()
                .eq(PaymentBill::getOrderNo, orderBizAir.getOrderNo())
                .eq(PaymentBill::getBizOrderNo, orderBizAir.getBizNo())
                .eq(PaymentBill::getType, 1)
                .eq(PaymentBill::getStatus, 4)
                .orderByDesc(PaymentBill::getCreateTime)
                .last("LIMIT 1"));

        //6、构建机票订单数据
        List<OrderTicket> orderTicketList = orderTicketMapper.selectList(new LambdaQueryWrapper<OrderTicket>().eq(OrderTicket::getOrderNo, orderBizAir.getOrderNo()).eq(OrderTicket::getBizNo, orderBizAir.getBizNo()));

        //7、获取行程
        LambdaQueryWrapper<OrderFlight> queryWrapperOrder = Wrappers.<OrderFlight>lambdaQuery()
                .eq(OrderFlight::getOrderNo, orderNo);
        // Flights are read by order number only. The departure columns use the first flight as
        // outbound and, unless its trip type is 'one way', the second flight as return.
        List<OrderFlight> flights = orderFlightMapper.selectList(queryWrapperOrder);

        //8、买方机票单
        orderTicketList.stream().collect(Collectors.groupingBy(orderTicket -> orderTicket.getPassengerId() + "-" + orderTicket.getBizSupplierNo()))
                .forEach((key, value) -> {
                    // Splitting on the hyphen assumes neither the passenger id nor the biz
                    // supplier number contains one. Otherwise index 1 would not hold the whole
                    // supplier number.
                    String[] split = key.split("-");
                    String passengerId = split[0];

                    String bizSupplierNo = split[1];// 买方供应商订单号

                    // One row per passenger per supplier order. When a group holds several
                    // tickets, the created time, ticket number, PNR and supplier booking number
                    // come from its first ticket.
                    FinanceReportSearchRS flightFinanceData = new FinanceReportSearchRS();

                    if (CollectionUtil.isNotEmpty(flights)) {
                        for (int i = 0; i < flights.size(); i++) {
                            // The first flight's trip type decides the case, and the other case
                            // needs at least two flights. Departure strings are parsed with the
                            // pattern yyyyMMddHHmm and rendered in Hutool's default date-time
                            // format.
                            if (flights.get(0).getTripType().equals("one way")) {
                                String depTime = flights.get(0).getDepTime();
                                LocalDateTime localDateTimeDep = DateUtil.parseLocalDateTime(depTime, "yyyyMMddHHmm");
                                flightFinanceData.setOutboundDepartureTime(DateUtil.formatLocalDateTime(localDateTimeDep));
                            } else {
                                String depTime = flights.get(0).getDepTime();
                                LocalDateTime localDateTimeDep = DateUtil.parseLocalDateTime(depTime, "yyyyMMddHHmm");
                                flightFinanceData.setOutboundDepartureTime(DateUtil.formatLocalDateTime(localDateTimeDep));

                                String depTimeBack = flights.get(1).getDepTime();
                                LocalDateTime localDateTimeDepBack = DateUtil.parseLocalDateTime(depTimeBack, "yyyyMMddHHmm");
                                flightFinanceData.setReturnDepartureTime(DateUtil.formatLocalDateTime(localDateTimeDepBack));
                            }
                        }
                    }

                    // Price special rules are a JSON object. Its PackageLevelMarkup entry holds
                    // the product-package markup, serialised for Gson.
                    String priceSpecialRules = orderBizAir.getPriceSpecialRules();
                    JSONObject priceSpecialRuleMap = JSONObject.parseObject(priceSpecialRules);

                    //产品包加价，换算为USD
                    ProductPackagePriceMarkUp packagePriceMarkUp = GsonUtils.fromJson(priceSpecialRuleMap.getString("PackageLevelMarkup"), ProductPackagePriceMarkUp.class);
                    // Without a package markup the markup columns stay empty.
                    if (packagePriceMarkUp != null) {
                        OrderPassenger passenger = passengerId2PassengerMap.get(passengerId);
                        if (passenger != null) {
                            // Starts at zero, so a passenger type other than ADT, CHD or INF
                            // converts a zero markup. Type names are compared ignoring case.
                            BigDecimal adtPrice = new BigDecimal("0.00");
                            if (passenger.getPassengerType().equalsIgnoreCase("ADT")) {
                                adtPrice = packagePriceMarkUp.getAdtPrice();
                            }

                            if (passenger.getPassengerType().equalsIgnoreCase("CHD")) {
                                adtPrice = packagePriceMarkUp.getChdPrice();
                            }

                            if (passenger.getPassengerType().equalsIgnoreCase("INF")) {
                                adtPrice = packagePriceMarkUp.getInfPrice();
                            }

                            String currency = packagePriceMarkUp.getCurrency();
                            // This rate comes from the client at report time, not from the order's
                            // stored rates, because the markup carries its own currency.
                            CurrencyExchangeRate exchangePayRate = exchangeRateClient.getExchangeRate(currency, "USD");

                            // Example: a child markup of 20 in a currency whose USD rate is 0.5
                            // gives 10 USD before the USD carry rule applies.
                            BigDecimal payPrice = exchangePayRate.getExChangeRate().multiply(adtPrice);
                            flightFinanceData.setProductMarkup(DealPriceUtil.dealPrice(payPrice, CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                            flightFinanceData.setProductMarkupCurrency("USD");
                        }
                    }

                    // Issued time is order-wide, so every flight row of the order shows the same
                    // value.
                    if (orderGeneral.getIssuedTime() != null) {
                        flightFinanceData.setIssuedTime(orderGeneral.getIssuedTime().format(DEP_ARR_FORMATTER));
                    }

                    // Maps the order's offer type to the product-type label. Unknown types give an
                    // empty string.
                    flightFinanceData.setProductType(convertType(orderBizAir.getOfferType()));
                    flightFinanceData.setCreatedTime(value.get(0).getCreateTime().format(DEP_ARR_FORMATTER));
                    flightFinanceData.setBrand(brand);
                    flightFinanceData.setMeta(meta);
                    flightFinanceData.setMarket(market);
                    flightFinanceData.setUserOrder(orderNo);
                    flightFinanceData.setOrderType("Flight");
                    flightFinanceData.setProductOrder(value.get(0).getBizNo());
                    // Product status shows the air order's status, not a per-ticket one,
                    // translated through OrderStatusEnum's product codes.
                    flightFinanceData.setProductOrderStatus(OrderStatusEnum.fromProductOrderCode(orderBizAir.getOrderStatus()).getProductOrderMsg());
                    flightFinanceData.setSupplierOrder(value.get(0).getBizSupplierNo());
                    flightFinanceData.setSupplierBookingNo(value.get(0).getSupplierOrderNo());

                    // Supplier status stays empty when the supplier order has no status code.
                    Integer orderStatus = supplierOrderNo2SupplierMap.get(bizSupplierNo).getOrderStatus();
                    if (orderStatus != null) {
                        flightFinanceData.setSupplierOrderStatus(OrderStatusEnum.fromSupplierOrderCode(orderStatus).getSupplierOrderMsg());
                    }

                    String supplierName = supplierOrderNo2SupplierMap.get(bizSupplierNo).getSupplier();
                    flightFinanceData.setSupplierName(supplierName);
                    // Contact, email and address are filled from fixed literals for four supplier
                    // names, matched case-sensitively. Other suppliers keep these columns empty.
                    if (StrUtil.equals("GloryHoliday", supplierName)) {
                        flightFinanceData.setSupplierContact("+00 0000000001");
                        flightFinanceData.setSupplierEmail("finance@supplier-a.example");
                        flightFinanceData.setSupplierAddress("Unit 1, Example Street, Example City");
                    } else if (StrUtil.equals("GloryFare", supplierName)) {
                        flightFinanceData.setSupplierContact("+00 0000000001");
                        flightFinanceData.setSupplierEmail("finance@supplier-a.example");
                        flightFinanceData.setSupplierAddress("Unit 1, Example Street, Example City");
                    }else if (StrUtil.equals("GloryFare2", supplierName)) {
                        flightFinanceData.setSupplierContact("+00 0000000001");
                        flightFinanceData.setSupplierEmail("finance@supplier-a.example");
                        flightFinanceData.setSupplierAddress("Unit 1, Example Street, Example City");
                    } else if (StrUtil.equals("SZJZLCC", supplierName)) {
                        flightFinanceData.setSupplierContact("+00 0000000002");
                        flightFinanceData.setSupplierEmail("finance@supplier-b.example");
                        flightFinanceData.setSupplierAddress("Unit 2, Example Street, Example City");
                    }

                    // Passenger columns are skipped when the ticket's passenger id is not among
                    // the order's passengers. The name is rendered as last name, slash, first
                    // name, and the birthday must be non-null because it is formatted directly.
                    OrderPassenger passenger = passengerId2PassengerMap.get(passengerId);
                    if (passenger != null) {
                        flightFinanceData.setPassengerName(passenger.getLastName() + "/" + passenger.getFirstName());
                        flightFinanceData.setPassengerType(passenger.getPassengerType());
                        flightFinanceData.setPassengerGender(passenger.getPassengerGender());
                        flightFinanceData.setPassengerBirthday(passenger.getBirthday().format(dateTimeFormat));
                        flightFinanceData.setNationality(passenger.getCountryCode());

                    }

                    flightFinanceData.setTicketNo(value.get(0).getTicketNo());
                    flightFinanceData.setPnr(value.get(0).getPnr());


                    //【权益单售卖】 机票-----价格（附加税前价格）
                    OrderTicketPrice orderTicketPrice = orderTicketPriceMap.get(passengerId);

                    // A passenger without a ticket price row produces no flight row. This return
                    // ends only the current group's lambda.
                    if (orderTicketPrice == null) {
                        return;
                    }

                    // Both the order price and the tax are required. If either is null, the whole
                    // priced block, including adding the row, is skipped, so the group yields no
                    // row.
                    BigDecimal orderPrice = orderTicketPrice.getOrderPrice();
                    BigDecimal orderTax = orderTicketPrice.getOrderTax();
                    if (orderPrice != null && orderTax != null) {
                        // Flight price is fare plus tax in the order currency. It is the base for
                        // product price, gateway share and meta share.
                        BigDecimal flightPrice = orderPrice.add(orderTax);

                        // 拼接卖方票时，金额要按成本比例分配
                        if (Objects.equals(1, splicingTag)) {
                            // With splicing, each supplier order takes the passenger's sale price
                            // in proportion to its cost plus tax. Example: supplier costs of 120
                            // and 80 give the first a ratio of 0.6000, so a 500 sale price becomes
                            // 300.0000 on that row.
                            OrderTicketPriceSupplier orderTicketPriceSupplier = orderTicketPriceSupplierMap.get(key);
                            BigDecimal supplierOrderPrice = orderTicketPriceSupplier.getCostPrice().add(orderTicketPriceSupplier.getCostTax());
                            List<OrderTicketPriceSupplier> ticketPriceSupplierList = passengerId2orderTicketPriceSupplierListMap.get(passengerId);
                            BigDecimal passengerSupplierCountPrice = ticketPriceSupplierList.stream().map(ticketPriceSupplier -> ticketPriceSupplier.getCostPrice().add(ticketPriceSupplier.getCostTax())).reduce(BigDecimal.ZERO, BigDecimal::add);
                            // The ratio keeps four decimals, rounded half up. It needs a non-zero
                            // cost total for the passenger.
                            BigDecimal ratio = supplierOrderPrice.divide(passengerSupplierCountPrice, 4, RoundingMode.HALF_UP);
                            flightPrice = flightPrice.multiply(ratio);
                        }


                        // Currency pair from the order currency into the pay currency, for example
                        // USD-EUR. Without the pair, the product price and the gateway settlement
                        // price stay empty, while the currency column is still set.
                        String orderCurrency = orderTicketPriceMap.get(passengerId).getOrderCurrency();
                        String orderToPay = orderCurrency + "-" + payCurrency;
                        BigDecimal flightPayPrice = null;
                        if (!ObjectUtils.isEmpty(exchangeRate.getJSONObject(orderToPay))) {
                            BigDecimal orderToPayRate = exchangeRate.getJSONObject(orderToPay).getBigDecimal("exChangeRate");
                            flightPayPrice = flightPrice.multiply(orderToPayRate);
                            flightFinanceData.setProductPrice(DealPriceUtil.dealPrice(flightPayPrice, CurrenyCarryEnum.getByCurrey(payCurrency)).toPlainString());
                        }
                        flightFinanceData.setProductCurrency(payCurrency);


                        // For flights the payment columns come only from the main bill; there is
                        // no ad-order path here.
                        if (paymentBill != null) {
                            //【权益单售卖】 机票---- 支付订单
                            flightFinanceData.setPaymentOrder(paymentBill.getBillNo());
                            //【权益单售卖】 机票---- 支付网关
                            flightFinanceData.setPaymentGateway(paymentBill.getPlatform());
                            //【权益单售卖】 机票---- 支付方式
                            flightFinanceData.setPaymentMethod(paymentBill.getPaymentMethod());
                            //【权益单售卖】 机票---- 网关交易状态
                            flightFinanceData.setPaymentGatewayStatus(paymentBill.getGatewayStatus());
                            //【权益单售卖】 机票---- 网关费
                            String gatewayFee = paymentBill.getGatewayFee();

                            //【权益单售卖】 机票---- 网关结算汇率
                            //【权益单售卖】 机票---- 网关结算货币
                            //【权益单售卖】 机票---- 网关结算价格
                            if (paymentBill.getSettlement() != null && !StrUtil.equals(paymentBill.getSettlement(), "null")) {
                                // The settlement JSON supplies rate and currency. The literal text
                                // null is treated the same as no settlement.
                                JSONObject settlementJson = JSONObject.parseObject(paymentBill.getSettlement());
                                BigDecimal paymentSettleRate = settlementJson.getBigDecimal("rate");
                                flightFinanceData.setGateWaySettlementExchangeRate(paymentSettleRate.toPlainString());
                                String gateWaySettlementCurrency = settlementJson.getString("currency");
                                flightFinanceData.setGateWaySettlementCurrency(gateWaySettlementCurrency);
                                if (flightPayPrice != null) {
                                    // Settlement price is the pay-currency price times the
                                    // settlement rate, carried under the settlement currency's
                                    // rule.
                                    BigDecimal gateWaySettlementPrice = flightPayPrice.multiply(paymentSettleRate);
                                    flightFinanceData.setGateWaySettlementPrice(DealPriceUtil.dealPrice(gateWaySettlementPrice, CurrenyCarryEnum.getByCurrey(gateWaySettlementCurrency)).toPlainString());
                                }
                            }

                            // The gateway fee is a decimal string converted with the pay-to-USD
                            // rate. A non-numeric value makes the BigDecimal constructor throw
                            // NumberFormatException.
                            if (StrUtil.isNotBlank(gatewayFee)) {
                                BigDecimal gatewayFeeBigDecimal = new BigDecimal(gatewayFee);
                                log.info("orderNo :{} gatewayFee is :{}", orderNo, JSON.toJSONString(gatewayFeeBigDecimal));
                                if (!ObjectUtils.isEmpty(exchangeRate.getJSONObject(fromToUSD))) {
                                    BigDecimal pay2USDRate = exchangeRate.getJSONObject(fromToUSD).getBigDecimal("exChangeRate");
                                    BigDecimal orderPaymentFeeUsd = gatewayFeeBigDecimal.multiply(pay2USDRate);
                                    // The order's gateway fee is shared out by this row's price
                                    // over the order total, kept at two decimals half up. Example:
                                    // a fee of 10 at rate 0.8 is 8 USD; a price of 300 over a
                                    // total of 1000 is 0.30, so the row gets 2.40 USD.
                                    BigDecimal gateWayCostUsd = orderPaymentFeeUsd.multiply(flightPrice.divide(orderGeneral.getOrderPrice(), 2, RoundingMode.HALF_UP));
                                    flightFinanceData.setGateWayCostUsd(DealPriceUtil.dealPrice(gateWayCostUsd, CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                                }
                            }
                        }


                        //【权益单售卖】 机票---- 营销费，市场费用
                        if (StrUtil.isNotBlank(orderGeneral.getMetaFee())) {
                            // The meta fee JSON maps onto OrderGeneralMetaFee. Only settle types 0
                            // and 2 yield a meta cost, and the settle type is unboxed for the
                            // comparison, so it must be non-null.
                            OrderGeneralMetaFee orderGeneralMetaFee = JSONObject.parseObject(orderGeneral.getMetaFee(), OrderGeneralMetaFee.class);
                            BigDecimal settle2UsdRate = orderGeneralMetaFee.getSettle2UsdRate();
                            if (orderGeneralMetaFee.getSettleType() == 0 || orderGeneralMetaFee.getSettleType() == 2) {
                                BigDecimal policyMarkUpPrice = orderGeneralMetaFee.getPolicyMarkUpPrice();
                                if (policyMarkUpPrice != null) {
                                    BigDecimal metaCpaCommissionUsd = policyMarkUpPrice.multiply(settle2UsdRate);
                                    // Commission in USD is the policy markup times its
                                    // settle-to-USD rate, then shared by the same price-over-total
                                    // ratio used for gateway cost. Example: a markup of 6 at rate
                                    // 1.0 with a 0.25 share gives 1.50 USD.
                                    BigDecimal metaCostUsd = metaCpaCommissionUsd.multiply(flightPrice.divide(orderGeneral.getOrderPrice(), 2, RoundingMode.HALF_UP));
                                    flightFinanceData.setMetaCostUsd(DealPriceUtil.dealPrice(metaCostUsd, CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                                }
                            }
                        }


                        //⭐ 【权益单售卖】 机票---- 毛利 productProfit
                        ProductOrder flightOrderOverView = new ProductOrder();
                        //构建行李数据
                        LambdaQueryWrapper<BaggageOrder> queryWrapper = new LambdaQueryWrapper<>();
                        // Only baggage orders that are included, not after-sale, part of a product
                        // package and not deleted are passed to the profit calculation.
                        queryWrapper.eq(BaggageOrder::getOrderNo, orderBizAir.getOrderNo())
                                .eq(BaggageOrder::getIncluded, "1")
                                .eq(BaggageOrder::getIsAfterSale, "0")
                                .eq(BaggageOrder::getIsProductPackage, "1")
                                .eq(BaggageOrder::getLogicalDelete, "0");

                        List<BaggageOrder> baggageOrderList1 = baggageOrderMapper.selectList(queryWrapper);

                        // The offer detail is built from all passengers and ticket prices but only
                        // this supplier's price rows, plus the splicing flag, so spliced tickets
                        // get a per-supplier profit.
                        OfferDetail productOrder = orderService.buildOfferDetail(passengerList, orderTicketPriceList, "ProductOrder", orderTicketPriceSupplierListMap.get(bizSupplierNo), splicingTag);
                        if (productOrder != null) {
                            flightOrderOverView.setOfferDetail(productOrder);
                            try {
                                // A profit failure is logged and leaves the profit columns empty
                                // rather than dropping the row.
                                orderService.setProfitDetails(orderBizAir, flightOrderOverView, baggageOrderList1);
                            } catch (Exception e) {
                                log.error("order: {} setProfitDetails error", orderNo, e);
                            }

                            CostMarkUpProfitDetails profitDetails = flightOrderOverView.getProfitDetails();
                            if (profitDetails != null) {
                                //USD 毛利
                                flightFinanceData.setProductProfit(profitDetails.getExpectedEarning());
                                flightFinanceData.setProductProfitCurrency("USD");
                            }
                        }


                        //【权益单售卖】 机票---- Order One 上卖方供应商结算汇率 pay2SupplierSettlementExchangeRate
                        //【权益单售卖】 机票---- USD 汇率 usdExchangeRate
                        if (!ObjectUtils.isEmpty(exchangeRate.getJSONObject(fromToUSD))) {
                            // The same pay-to-USD rate fills both the USD rate column and the
                            // pay-to-supplier rate column for flights.
                            BigDecimal rate1 = exchangeRate.getJSONObject(fromToUSD).getBigDecimal("exChangeRate");
                            flightFinanceData.setUsdExchangeRate(rate1.toPlainString());
                            flightFinanceData.setPay2SupplierSettlementExchangeRate(rate1.toPlainString());
                        }


                        //【权益单售卖】 机票---- 供应商结算成本（附加税后）
                        // 卖方供应价格
                        BigDecimal supplierCostPrice;
                        String costCurrency;
                        // Spliced tickets take supplier cost from this supplier's price row. Other
                        // tickets prefer the ticket price's supplier order price, and fall back to
                        // cost plus tax, each part carried separately in the cost currency.
                        if (Objects.equals(1, splicingTag)) {
                            OrderTicketPriceSupplier orderTicketPriceSupplier = orderTicketPriceSupplierMap.get(key);
                            costCurrency = orderTicketPriceSupplier.getCostCurrency();
                            // With splicing, the per-supplier row for the ticket's key must exist,
                            // because its fields are read directly.
                            BigDecimal costPrice = DealPriceUtil.dealPrice(orderTicketPriceSupplier.getCostPrice(), CurrenyCarryEnum.getByCurrey(costCurrency));
                            BigDecimal taxPrice = DealPriceUtil.dealPrice(orderTicketPriceSupplier.getCostTax(), CurrenyCarryEnum.getByCurrey(costCurrency));
                            supplierCostPrice = costPrice.add(taxPrice);
                        } else {
                            OrderTicketPrice orderTicketPrice1 = orderTicketPriceMap.get(passengerId);
                            if (orderTicketPrice1 == null) {
                                return;
                            }
                            costCurrency = orderTicketPrice1.getCostCurrency();
                            supplierCostPrice = orderTicketPrice1.getSupplierOrderPrice();
                            if (supplierCostPrice == null) {
                                BigDecimal costPrice = DealPriceUtil.dealPrice(orderTicketPrice1.getCostPrice(), CurrenyCarryEnum.getByCurrey(costCurrency));
                                BigDecimal taxPrice = DealPriceUtil.dealPrice(orderTicketPrice1.getCostTax(), CurrenyCarryEnum.getByCurrey(costCurrency));
                                supplierCostPrice = costPrice.add(taxPrice);
                            }
                        }
                        flightFinanceData.setSupplierSettlementCost(DealPriceUtil.dealPrice(supplierCostPrice, CurrenyCarryEnum.getByCurrey(costCurrency)).toPlainString());


                        //【权益单售卖】 机票---- 供应商利润分成（调整前）
                        BigDecimal supplierProfitShare = new BigDecimal("0");
                        // Flights carry no profit share, so both share columns show zero and the
                        // settlement price equals the settlement cost.
                        flightFinanceData.setSupplierProfitShareBeforeAdjustment(DealPriceUtil.dealPrice(supplierProfitShare, CurrenyCarryEnum.getByCurrey(costCurrency)).toPlainString());

                        //【权益单售卖】 机票---- 供应商结算价格
                        BigDecimal supplierSettlementPrice = supplierCostPrice.add(supplierProfitShare);
                        flightFinanceData.setSupplierSettlementPrice(DealPriceUtil.dealPrice(supplierSettlementPrice, CurrenyCarryEnum.getByCurrey(costCurrency)).toPlainString());
                        //【权益单售卖】 机票---- 供应商利润分成（调整后）
                        flightFinanceData.setSupplierProfitShareAfterAdjustment(DealPriceUtil.dealPrice(supplierProfitShare, CurrenyCarryEnum.getByCurrey(costCurrency)).toPlainString());
                        //【权益单售卖】 机票---- 供应商结算货币
                        flightFinanceData.setSupplierSettlementCurrency(costCurrency);

                        //【权益单售卖】 机票---- 供应商结算价格USD
                        String supplierSettle2USDCurrency = costCurrency + "-" + "USD";
                        // USD settlement uses the stored cost-to-USD pair when present, otherwise
                        // it asks the exchange-rate client.
                        if (ObjectUtil.isNotNull(exchangeRate.getJSONObject(supplierSettle2USDCurrency))) {
                            BigDecimal supplierSettle2USDRate = exchangeRate.getJSONObject(supplierSettle2USDCurrency).getBigDecimal("exChangeRate");
                            flightFinanceData.setSupplierSettlementPriceUsd(DealPriceUtil.dealPrice(supplierSettlementPrice.multiply(supplierSettle2USDRate), CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                        } else {
                            BigDecimal supplierSettle2USDRate = exchangeRateClient.getExchangeRate(costCurrency, "USD").getExChangeRate();
                            flightFinanceData.setSupplierSettlementPriceUsd(DealPriceUtil.dealPrice(supplierSettlementPrice.multiply(supplierSettle2USDRate), CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                        }

                        // The row is added only on this path, after all priced columns are set.
                        financeReportSearchRSList.add(flightFinanceData);
                    }
                });


        // 行李权益单售卖
        List<BaggageOrderItem> baggageOrderItemList = baggageOrderItemMapper.selectList(new LambdaQueryWrapper<BaggageOrderItem>().eq(BaggageOrderItem::getOrderNo, orderBizAir.getOrderNo())
                .eq(BaggageOrderItem::getBizNo, orderBizAir.getBizNo())
                .eq(BaggageOrderItem::getLogicalDelete, 0));

        // When the order has no live baggage items, nothing in this section runs, not even the
        // ad-order queries.
        if (!CollectionUtils.isEmpty(baggageOrderItemList)) {

            Map<String, BaggageOrder> baggageOrderMap = new HashMap<>();
            // Baggage orders keyed by their order number. Each item's order must be present,
            // because its channel and issued time are read directly.
            List<BaggageOrder> baggageOrderList = baggageOrderMapper.selectList(new LambdaQueryWrapper<BaggageOrder>()
                    .eq(BaggageOrder::getOrderNo, orderBizAir.getOrderNo())
                    .eq(BaggageOrder::getBizNo, orderBizAir.getBizNo())
                    .eq(BaggageOrder::getLogicalDelete, 0)
            );
            baggageOrderList.forEach(item -> {
                baggageOrderMap.put(item.getBaggageOrderNo(), item);
            });

            Map<String, MerchantBaggageOrder> merchantBaggageOrderMap = new HashMap<>();
            List<MerchantBaggageOrder> merchantBaggageOrderList = merchantBaggageOrderMapper.selectList(new LambdaQueryWrapper<MerchantBaggageOrder>()
                    .eq(MerchantBaggageOrder::getOrderNo, orderBizAir.getOrderNo())
                    .eq(MerchantBaggageOrder::getBizNo, orderBizAir.getBizNo())
                    .eq(MerchantBaggageOrder::getLogicalDelete, 0)
            );
            merchantBaggageOrderList.forEach(item -> {
                merchantBaggageOrderMap.put(item.getMerchantBaggageOrderNo(), item);
            });

            Map<String, MerchantBaggageItem> merchantBaggageItemMap = new HashMap<>();
            // Merchant items are selected by comparing their merchant order number with the user
            // order number. Their key is merchant baggage order number, passenger, flight, segment
            // and category joined by hyphens, and it must equal the key built from each baggage
            // item. The merchant baggage order number therefore has to carry the same value as the
            // item's baggage order number.
            List<MerchantBaggageItem> merchantBaggageItemList = merchantBaggageItemMapper.selectList(new LambdaQueryWrapper<MerchantBaggageItem>()
                    .eq(MerchantBaggageItem::getMerchantOrderNo, orderBizAir.getOrderNo())
                    .eq(MerchantBaggageItem::getBizNo, orderBizAir.getBizNo())
                    .eq(MerchantBaggageItem::getLogicalDelete, 0)
            );
            merchantBaggageItemList.forEach(item -> {
                merchantBaggageItemMap.put(item.getMerchantBaggageOrderNo()
                        + "-" + item.getPassengerNo() + "-" + item.getFlightNo() + "-" + item.getSegmentNo() + "-" + item.getBaggageCategory(), item);
            });

            //获取AD订单关联的支付单
            Map<String, PaymentBill> productOrderPaymentBillMap = new HashMap<>();
            // Ad orders for this user order on channel MMB with product type Baggage. Their bills
            // replace the main bill for items whose baggage order came through MMB.
            List<OrderAd> adPaymentList = orderAdMapper.selectList(new LambdaQueryWrapper<OrderAd>().eq(OrderAd::getOrderNo, orderNo).eq(OrderAd::getChannel, "MMB").eq(OrderAd::getProductType, "Baggage"));
            // Bills are loaded only when at least one ad order has payment status 1. Once that
            // holds, every ad order in the list is looked up, whatever its own status.
            boolean adPaymentPaySuccess = adPaymentList.stream().anyMatch(orderAd -> orderAd.getPaymentStatus() == 1);
            if (adPaymentPaySuccess) {
                adPaymentList.forEach(adPayment -> {
                    // Product numbers are a JSON array of strings. Only the first element becomes
                    // the map key, so a two-element array stores its bill under the first element
                    // only.
                    List<String> productNoList = JSONArray.parseArray(adPayment.getProductNo(), String.class);
                    log.info("productNoJson:{}", JSON.toJSONString(productNoList));

                    // The newest bill of type 6 with status 4, whose order number is the ad order
                    // number and whose biz order number is the user order. It may be null, and a
                    // null is still stored in the map.
                    PaymentBill adPaymentBill = paymentBillMapper.selectOne(new LambdaQueryWrapper<PaymentBill>()
                            .eq(PaymentBill::getOrderNo, adPayment.getAdOrderNo())
                            .eq(PaymentBill::getBizOrderNo, orderNo)
                            .eq(PaymentBill::getType, 6)
                            .eq(PaymentBill::getStatus, 4)
                            .orderByDesc(PaymentBill::getCreateTime)
                            .last("LIMIT 1"));

                    productOrderPaymentBillMap.put(productNoList.get(0), adPaymentBill);
                });
            }

            baggageOrderItemList.forEach(baggageOrderItem -> {
                // Must match the merchant item key format exactly, including the field order.
                String key = baggageOrderItem.getBaggageOrderNo() + "-" + baggageOrderItem.getPassengerNo() + "-" + baggageOrderItem.getFlightNo() + "-" + baggageOrderItem.getSegmentNo() + "-" + baggageOrderItem.getBaggageCategory();

                FinanceReportSearchRS baggageFinanceData = new FinanceReportSearchRS();

                if (CollectionUtil.isNotEmpty(flights)) {
                    for (int i = 0; i < flights.size(); i++) {
                        if (flights.get(0).getTripType().equals("one way")) {
                            String depTime = flights.get(0).getDepTime();
                            LocalDateTime localDateTimeDep = DateUtil.parseLocalDateTime(depTime, "yyyyMMddHHmm");
                            baggageFinanceData.setOutboundDepartureTime(DateUtil.formatLocalDateTime(localDateTimeDep));
                        } else {
                            String depTime = flights.get(0).getDepTime();
                            LocalDateTime localDateTimeDep = DateUtil.parseLocalDateTime(depTime, "yyyyMMddHHmm");
                            baggageFinanceData.setOutboundDepartureTime(DateUtil.formatLocalDateTime(localDateTimeDep));

                            String depTimeBack = flights.get(1).getDepTime();
                            LocalDateTime localDateTimeDepBack = DateUtil.parseLocalDateTime(depTimeBack, "yyyyMMddHHmm");
                            baggageFinanceData.setReturnDepartureTime(DateUtil.formatLocalDateTime(localDateTimeDepBack));
                        }
                    }
                }

                // Set from the first baggage order, then replaced further down by the item's own
                // baggage order issued time, which clears it when that time is null.
                if (baggageOrderList.get(0).getIssuedTime() != null) {
                    baggageFinanceData.setIssuedTime(baggageOrderList.get(0).getIssuedTime().format(DEP_ARR_FORMATTER));
                }

                baggageFinanceData.setCreatedTime(baggageOrderItem.getCreateTime().format(DEP_ARR_FORMATTER));
                baggageFinanceData.setBrand(brand);
                baggageFinanceData.setMeta(meta);
                baggageFinanceData.setMarket(market);
                baggageFinanceData.setUserOrder(orderNo);
                baggageFinanceData.setOrderType("Baggage");
                //【权益单售卖】 行李---- Order Two
                baggageFinanceData.setProductOrder(baggageOrderItem.getBaggageOrderNo());
                // Product status comes from the item, not from its parent baggage order.
                baggageFinanceData.setProductOrderStatus(OrderStatusEnum.fromProductOrderCode(baggageOrderItem.getStatus()).getProductOrderMsg());

                BaggageOrder baggageOrder = baggageOrderMap.get(baggageOrderItem.getBaggageOrderNo());
                baggageFinanceData.setIssuedTime(timeFmt(baggageOrder.getIssuedTime()));

                // An item without a matching merchant item produces no row; return skips only this
                // item.
                MerchantBaggageItem merchantBaggageItem = merchantBaggageItemMap.get(key);
                if (merchantBaggageItem == null) {
                    return;
                }
                // The merchant item's relate number is the merchant order number. It keys the
                // merchant order lookups for booking number, provider and settlement currency, so
                // that merchant order must be in the map.
                String merchantBaggageOrderNo = merchantBaggageItem.getMerchantOrderNoRelate();
                baggageFinanceData.setSupplierOrder(merchantBaggageOrderNo);
                //gordian 使用产品ID作为供应商预订号
                if (StrUtil.equalsIgnoreCase("gordian", merchantBaggageItem.getProvider())) {
                    // For one provider name, compared ignoring case, the merchant product id
                    // stands in for the booking number. All other providers use the merchant
                    // order's provider order number.
                    baggageFinanceData.setSupplierBookingNo(merchantBaggageItem.getProductId());
                } else {
                    baggageFinanceData.setSupplierBookingNo(merchantBaggageOrderMap.get(merchantBaggageOrderNo).getProviderOrderNo());
                }
                baggageFinanceData.setSupplierOrderStatus(OrderStatusEnum.fromSupplierOrderCode(merchantBaggageItemMap.get(key).getStatus()).getSupplierOrderMsg());

                // Supplier name comes from the merchant order's provider, so it can differ from
                // the item provider tested just above.
                String supplierName = merchantBaggageOrderMap.get(merchantBaggageOrderNo).getProvider();
                baggageFinanceData.setSupplierName(supplierName);
                // Fixed contact details for five supplier names. The last comparison ignores case;
                // the other four are exact.
                if (StrUtil.equals("GloryHoliday", supplierName)) {
                    baggageFinanceData.setSupplierContact("+00 0000000001");
                    baggageFinanceData.setSupplierEmail("finance@supplier-a.example");
                    baggageFinanceData.setSupplierAddress("Unit 1, Example Street, Example City");
                } else if (StrUtil.equals("GloryFare", supplierName)) {
                    baggageFinanceData.setSupplierContact("+00 0000000001");
                    baggageFinanceData.setSupplierEmail("finance@supplier-a.example");
                    baggageFinanceData.setSupplierAddress("Unit 1, Example Street, Example City");
                } else if (StrUtil.equals("GloryFare2", supplierName)) {
                    baggageFinanceData.setSupplierContact("+00 0000000001");
                    baggageFinanceData.setSupplierEmail("finance@supplier-a.example");
                    baggageFinanceData.setSupplierAddress("Unit 1, Example Street, Example City");
                } else if (StrUtil.equals("SZJZLCC", supplierName)) {
                    baggageFinanceData.setSupplierContact("+00 0000000002");
                    baggageFinanceData.setSupplierEmail("finance@supplier-b.example");
                    baggageFinanceData.setSupplierAddress("Unit 2, Example Street, Example City");
                } else if (StrUtil.equalsIgnoreCase("gordian", supplierName)) {
                    baggageFinanceData.setSupplierContact("+00 0000000003");
                    baggageFinanceData.setSupplierEmail("ar@supplier-c.example");
                    baggageFinanceData.setSupplierAddress("Unit 3, Example Street, Example City");
                }

                OrderPassenger passenger = passengerId2PassengerMap.get(baggageOrderItem.getPassengerNo());
                if (passenger != null) {
                    baggageFinanceData.setPassengerName(passenger.getLastName() + "/" + passenger.getFirstName());
                    baggageFinanceData.setPassengerType(passenger.getPassengerType());
                    baggageFinanceData.setPassengerGender(passenger.getPassengerGender());
                    baggageFinanceData.setPassengerBirthday(passenger.getBirthday().format(dateTimeFormat));
                    baggageFinanceData.setNationality(passenger.getCountryCode());
                }

                //【权益单售卖】 行李---- 价格（附加税前价格）
                BigDecimal baggagePrice = baggageOrderItem.getPromotionPrice();
                // Every baggage item is priced in the first baggage order's currency, even when
                // the order holds several baggage orders.
                String searchCurrency = baggageOrderList.get(0).getCurrency();

                // The promotion price is converted into the pay currency with the stored pair.
                // Without the pair, the product price and the gateway settlement price stay empty.
                String fromToPay = searchCurrency + "-" + payCurrency;
                BigDecimal payPrice = null;
                if (!ObjectUtils.isEmpty(exchangeRate.getJSONObject(fromToPay))) {
                    BigDecimal rate2 = exchangeRate.getJSONObject(fromToPay).getBigDecimal("exChangeRate");
                    payPrice = baggagePrice.multiply(rate2);

                    baggageFinanceData.setProductPrice(DealPriceUtil.dealPrice(payPrice, CurrenyCarryEnum.getByCurrey(payCurrency)).toPlainString());
                }
                baggageFinanceData.setProductCurrency(payCurrency);


                // Payment columns need the main bill, even for MMB items. For MMB baggage orders,
                // the ad-order bill keyed by baggage order number is used and no gateway cost is
                // computed. For other channels the main bill is used, and its gateway fee is
                // shared by promotion price over the order total.
                if (paymentBill != null) {
                    //开通MMB
                    if (StrUtil.equals("MMB", baggageOrder.getChannel())) {
                        //【权益单售卖】 行李---- 支付订单 MMB取AD订单的支付单
                        PaymentBill adPaymentBill = productOrderPaymentBillMap.get(baggageOrderItem.getBaggageOrderNo());
                        // An MMB item finds no bill, and so gets no payment columns, when its
                        // baggage order number was not the first product number of an ad order
                        // loaded above.
                        if (adPaymentBill != null) {
                            baggageFinanceData.setPaymentOrder(adPaymentBill.getBillNo());
                            //【权益单售卖】 行李---- 支付网关(开通MMB 存储AD订单上的平台）
                            baggageFinanceData.setPaymentGateway(adPaymentBill.getPlatform());
                            //【权益单售卖】 行李---- 支付方式
                            baggageFinanceData.setPaymentMethod(adPaymentBill.getPaymentMethod());
                            //【权益单售卖】 行李---- 网关交易状态
                            baggageFinanceData.setPaymentGatewayStatus(adPaymentBill.getGatewayStatus());
                            //【权益单售卖】 行李---- 网关结算汇率
                            //【权益单售卖】 行李---- 网关结算货币
                            //【权益单售卖】 行李---- 网关结算价格
                            if (adPaymentBill.getSettlement() != null && !StrUtil.equals(adPaymentBill.getSettlement(), "null")) {
                                JSONObject settlementJson = JSONObject.parseObject(adPaymentBill.getSettlement());
                                BigDecimal paymentSettleRate = settlementJson.getBigDecimal("rate");
                                baggageFinanceData.setGateWaySettlementExchangeRate(paymentSettleRate.toPlainString());
                                String gateWaySettlementCurrency = settlementJson.getString("currency");
                                baggageFinanceData.setGateWaySettlementCurrency(gateWaySettlementCurrency);
                                if (payPrice != null) {
                                    BigDecimal gateWaySettlementPrice = payPrice.multiply(paymentSettleRate);
                                    baggageFinanceData.setGateWaySettlementPrice(DealPriceUtil.dealPrice(gateWaySettlementPrice, CurrenyCarryEnum.getByCurrey(gateWaySettlementCurrency)).toPlainString());
                                }
                            }
                        }
                    } else {
                        //【权益单售卖】 行李---- 支付订单
                        baggageFinanceData.setPaymentOrder(paymentBill.getBillNo());
                        //【权益单售卖】 行李---- 支付网关
                        baggageFinanceData.setPaymentGateway(paymentBill.getPlatform());
                        //【权益单售卖】 行李---- 支付方式
                        baggageFinanceData.setPaymentMethod(paymentBill.getPaymentMethod());
                        //【权益单售卖】 行李---- 网关交易状态
                        baggageFinanceData.setPaymentGatewayStatus(paymentBill.getGatewayStatus());
                        //【权益单售卖】 行李---- 网关结算汇率
                        //【权益单售卖】 行李---- 网关结算货币
                        //【权益单售卖】 行李---- 网关结算价格
                        if (paymentBill.getSettlement() != null && !StrUtil.equals(paymentBill.getSettlement(), "null")) {
                            JSONObject settlementJson = JSONObject.parseObject(paymentBill.getSettlement());
                            BigDecimal paymentSettleRate = settlementJson.getBigDecimal("rate");
                            baggageFinanceData.setGateWaySettlementExchangeRate(paymentSettleRate.toPlainString());
                            String gateWaySettlementCurrency = settlementJson.getString("currency");
                            baggageFinanceData.setGateWaySettlementCurrency(gateWaySettlementCurrency);
                            if (payPrice != null) {
                                BigDecimal gateWaySettlementPrice = payPrice.multiply(paymentSettleRate);
                                baggageFinanceData.setGateWaySettlementPrice(DealPriceUtil.dealPrice(gateWaySettlementPrice, CurrenyCarryEnum.getByCurrey(gateWaySettlementCurrency)).toPlainString());
                            }
                        }
                        //【权益单售卖】 行李---- 网关费
                        String gatewayFee = paymentBill.getGatewayFee();
                        if (StrUtil.isNotBlank(gatewayFee)) {
                            BigDecimal gatewayFeeBigDecimal = new BigDecimal(gatewayFee);
                            log.info("orderNo :{} gatewayFee is :{}", orderNo, JSON.toJSONString(gatewayFeeBigDecimal));
                            if (!ObjectUtils.isEmpty(exchangeRate.getJSONObject(fromToUSD))) {
                                BigDecimal pay2USDRate = exchangeRate.getJSONObject(fromToUSD).getBigDecimal("exChangeRate");
                                BigDecimal orderPaymentFeeUsd = gatewayFeeBigDecimal.multiply(pay2USDRate);
                                // The share uses the item's promotion price against the order
                                // total, at two decimals. Example: a fee of 12 at rate 0.5 is 6
                                // USD; with a 0.10 share the row gets 0.60 USD.
                                BigDecimal gateWayCostUsd = orderPaymentFeeUsd.multiply(baggagePrice.divide(orderGeneral.getOrderPrice(), 2, RoundingMode.HALF_UP));
                                baggageFinanceData.setGateWayCostUsd(DealPriceUtil.dealPrice(gateWayCostUsd, CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                            }
                        }
                    }
                }


                // Meta cost follows the flight rule, with the promotion price as the share
                // numerator.
                if (StrUtil.isNotBlank(orderGeneral.getMetaFee())) {
                    OrderGeneralMetaFee orderGeneralMetaFee = JSONObject.parseObject(orderGeneral.getMetaFee(), OrderGeneralMetaFee.class);
                    BigDecimal settle2UsdRate = orderGeneralMetaFee.getSettle2UsdRate();
                    if (orderGeneralMetaFee.getSettleType() == 0 || orderGeneralMetaFee.getSettleType() == 2) {
                        BigDecimal policyMarkUpPrice = orderGeneralMetaFee.getPolicyMarkUpPrice();
                        if (policyMarkUpPrice != null) {
                            BigDecimal metaCpaCommissionUsd = policyMarkUpPrice.multiply(settle2UsdRate);
                            BigDecimal metaCostUsd = metaCpaCommissionUsd.multiply(baggagePrice.divide(orderGeneral.getOrderPrice(), 2, RoundingMode.HALF_UP));
                            baggageFinanceData.setMetaCostUsd(DealPriceUtil.dealPrice(metaCostUsd, CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                        }
                    }
                }

                // Pair from the search currency to USD, used below for the profit column.
                String fromToUSD11 = searchCurrency + "-" + "USD";

                //【权益单售卖】 行李----  Order One 上卖方供应商结算汇率 pay2SupplierSettlementExchangeRate
                //【权益单售卖】 行李----  USD 汇率 usdExchangeRate
                if (!ObjectUtils.isEmpty(exchangeRate.getJSONObject(fromToUSD))) {
                    // The pay-to-USD rate fills both rate columns, as for flights.
                    BigDecimal rate1 = exchangeRate.getJSONObject(fromToUSD).getBigDecimal("exChangeRate");
                    baggageFinanceData.setUsdExchangeRate(rate1.toPlainString());
                    baggageFinanceData.setPay2SupplierSettlementExchangeRate(rate1.toPlainString());
                }

                //【权益单售卖】 行李----  供应商结算成本（附加税后）

                // 供应商成本 merchantBaggageItemMap.get(key).getPurchasePrice()
                String supplierSettlementCurrency = merchantBaggageOrderMap.get(merchantBaggageOrderNo).getCurrency();
                // Settlement cost is the merchant item's purchase price, carried in the merchant
                // order's currency.
                baggageFinanceData.setSupplierSettlementCost(DealPriceUtil.dealPrice(merchantBaggageItemMap.get(key).getPurchasePrice(), CurrenyCarryEnum.getByCurrey(supplierSettlementCurrency)).toPlainString());


                //【权益单售卖】 行李---- 供应商利润分成（调整前）
                //【权益单售卖】 行李---- supplier_profit_share_after_adjustment 供应商利润分成（调整后）
                //【权益单售卖】 行李---- supplier_settlement_price  供应商结算价格

                BigDecimal financeSettlePrice = merchantBaggageItemMap.get(key).getFinanceSettlePrice();
                BigDecimal shareProfitPrice = merchantBaggageItemMap.get(key).getShareProfit();
                if (shareProfitPrice != null) {
                    baggageFinanceData.setSupplierProfitShareBeforeAdjustment(DealPriceUtil.dealPrice(shareProfitPrice, CurrenyCarryEnum.getByCurrey(supplierSettlementCurrency)).toPlainString());
                }
                if (financeSettlePrice != null) {
                    baggageFinanceData.setSupplierProfitShareAfterAdjustment(DealPriceUtil.dealPrice(financeSettlePrice, CurrenyCarryEnum.getByCurrey(supplierSettlementCurrency)).toPlainString());
                }
                BigDecimal toPrice = merchantBaggageItemMap.get(key).getToPrice();
                if (toPrice != null) {
                    baggageFinanceData.setSupplierSettlementPrice(DealPriceUtil.dealPrice(toPrice, CurrenyCarryEnum.getByCurrey(supplierSettlementCurrency)).toPlainString());
                }

                //【权益单售卖】 行李---- 供应商结算货币
                baggageFinanceData.setSupplierSettlementCurrency(supplierSettlementCurrency);
                //【权益单售卖】 行李---- 供应商结算价格USD
                String supplierSettle2USDCurrency = supplierSettlementCurrency + "-" + "USD";
                // Without a to-price no USD settlement is computed, and the rate client is not
                // called.
                if (toPrice == null) {
                    // No settlement price, so the USD value stays unset.
                } else if (ObjectUtil.isNotNull(exchangeRate.getJSONObject(supplierSettle2USDCurrency))) {
                    BigDecimal supplierSettle2USDRate = exchangeRate.getJSONObject(supplierSettle2USDCurrency).getBigDecimal("exChangeRate");
                    baggageFinanceData.setSupplierSettlementPriceUsd(DealPriceUtil.dealPrice(toPrice.multiply(supplierSettle2USDRate), CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                } else {
                    BigDecimal supplierSettle2USDRate = exchangeRateClient.getExchangeRate(supplierSettlementCurrency, "USD").getExChangeRate();
                    baggageFinanceData.setSupplierSettlementPriceUsd(DealPriceUtil.dealPrice(toPrice.multiply(supplierSettle2USDRate), CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                }

                //【权益单售卖】 行李---- 毛利 productProfit
                if (!ObjectUtils.isEmpty(exchangeRate.getJSONObject(fromToUSD11))) {
                    BigDecimal rate3 = exchangeRate.getJSONObject(fromToUSD11).getBigDecimal("exChangeRate");

                    // Profit is the item's real profit in the search currency converted to USD;
                    // for example, 5 at rate 1.1 gives 5.5 USD. A null profit leaves the column
                    // empty, while its currency is still set to USD.
                    BigDecimal realItemProfit = baggageOrderItem.getRealItemProfit();
                    if (realItemProfit != null) {
                        BigDecimal itemProfitUsd = realItemProfit.multiply(rate3);
                        baggageFinanceData.setProductProfit(DealPriceUtil.dealPrice(itemProfitUsd, CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                    }

                }
                baggageFinanceData.setProductProfitCurrency("USD");


                financeReportSearchRSList.add(baggageFinanceData);
            });
        }

        // checkInSeat权益单售卖
        List<CheckinSeatOrderItem> checkinSeatOrderItemList = checkInSeatOrderItemMapper.selectList(new LambdaQueryWrapper<CheckinSeatOrderItem>()
                .eq(CheckinSeatOrderItem::getOrderNo, orderBizAir.getOrderNo())
                .eq(CheckinSeatOrderItem::getBizNo, orderBizAir.getBizNo())
                .eq(CheckinSeatOrderItem::getLogicalDelete, 0));

        // Follows the baggage structure, but its keys omit the flight number and add the seat
        // type. Nothing runs when the order has no live check-in or seat items.
        if (!CollectionUtils.isEmpty(checkinSeatOrderItemList)) {

            Map<String, CheckinSeatOrder> checkinSeatOrderMap = new HashMap<>();
            List<CheckinSeatOrder> checkinSeatOrderList = checkInSeatOrderMapper.selectList(new LambdaQueryWrapper<CheckinSeatOrder>()
                    .eq(CheckinSeatOrder::getOrderNo, orderBizAir.getOrderNo())
                    .eq(CheckinSeatOrder::getBizNo, orderBizAir.getBizNo())
                    .eq(CheckinSeatOrder::getLogicalDelete, 0));
            checkinSeatOrderList.forEach(item -> {
                checkinSeatOrderMap.put(item.getCheckinSeatOrderNo(), item);
            });

            Map<String, MerchantCheckinSeatOrder> merchantCheckinSeatOrderMap = new HashMap<>();
            List<MerchantCheckinSeatOrder> merchantCheckinSeatOrderList = merchantCheckInSeatOrderMapper.selectList(new LambdaQueryWrapper<MerchantCheckinSeatOrder>()
                    .eq(MerchantCheckinSeatOrder::getOrderNo, orderBizAir.getOrderNo())
                    .eq(MerchantCheckinSeatOrder::getBizNo, orderBizAir.getBizNo())
                    .eq(MerchantCheckinSeatOrder::getLogicalDelete, 0));
            merchantCheckinSeatOrderList.forEach(item -> {
                merchantCheckinSeatOrderMap.put(item.getMerchantCheckinSeatOrderNo(), item);
            });

            Map<String, MerchantCheckinSeatItem> merchantCheckinSeatItemMap = new HashMap<>();
            // Merchant items here are filtered by order number, not by merchant order number as in
            // the baggage section.
            List<MerchantCheckinSeatItem> merchantCheckinSeatItemList = merchantCheckInSeatOrderItemMapper.selectList(new LambdaQueryWrapper<MerchantCheckinSeatItem>()
                    .eq(MerchantCheckinSeatItem::getOrderNo, orderBizAir.getOrderNo())
                    .eq(MerchantCheckinSeatItem::getBizNo, orderBizAir.getBizNo())
                    .eq(MerchantCheckinSeatItem::getLogicalDelete, 0));
            merchantCheckinSeatItemList.forEach(item -> {
                // The key is merchant check-in/seat order number, passenger, segment and seat
                // type. It must match the item key, so the merchant order number on the item must
                // equal the item's check-in/seat order number.
                merchantCheckinSeatItemMap.put(item.getMerchantCheckinSeatOrderNo()
                        + "-" + item.getPassengerNo() + "-" + item.getSegmentNo() + "-" + item.getSeatType(), item);
            });

            //获取AD订单关联的支付单
            Map<String, PaymentBill> productOrderPaymentBillMap = new HashMap<>();
            // Ad orders of both Checkin and Seat types share one bill map, keyed by the first
            // product number of each.
            List<OrderAd> adPaymentList = orderAdMapper.selectList(new LambdaQueryWrapper<OrderAd>().eq(OrderAd::getOrderNo, orderNo).eq(OrderAd::getChannel, "MMB").in(OrderAd::getProductType, CHECKIN_SEAT_TYPES));
            // Same rule as baggage: one ad order with payment status 1 enables bill lookups for
            // all of them.
            boolean adPaymentPaySuccess = adPaymentList.stream().anyMatch(orderAd -> orderAd.getPaymentStatus() == 1);
            if (adPaymentPaySuccess) {
                adPaymentList.forEach(adPayment -> {
                    List<String> productNoList = JSONArray.parseArray(adPayment.getProductNo(), String.class);
                    log.info("productNoJson:{}", JSON.toJSONString(productNoList));

                    PaymentBill adPaymentBill = paymentBillMapper.selectOne(new LambdaQueryWrapper<PaymentBill>()
                            .eq(PaymentBill::getOrderNo, adPayment.getAdOrderNo())
                            .eq(PaymentBill::getBizOrderNo, orderNo)
                            .eq(PaymentBill::getType, 6)
                            .eq(PaymentBill::getStatus, 4)
                            .orderByDesc(PaymentBill::getCreateTime)
                            .last("LIMIT 1"));

                    productOrderPaymentBillMap.put(productNoList.get(0), adPaymentBill);
                });
            }

            checkinSeatOrderItemList.forEach(checkinSeatOrderItem -> {
                // Built in the same field order as the merchant item key.
                String key = checkinSeatOrderItem.getCheckinSeatOrderNo() + "-" + checkinSeatOrderItem.getPassengerNo() + "-" + checkinSeatOrderItem.getSegmentNo() + "-" + checkinSeatOrderItem.getSeatType();

                FinanceReportSearchRS checkinSeatFinanceData = new FinanceReportSearchRS();

                if (CollectionUtil.isNotEmpty(flights)) {
                    for (int i = 0; i < flights.size(); i++) {
                        if (flights.get(0).getTripType().equals("one way")) {
                            String depTime = flights.get(0).getDepTime();
                            LocalDateTime localDateTimeDep = DateUtil.parseLocalDateTime(depTime, "yyyyMMddHHmm");
                            checkinSeatFinanceData.setOutboundDepartureTime(DateUtil.formatLocalDateTime(localDateTimeDep));
                        } else {
                            String depTime = flights.get(0).getDepTime();
                            LocalDateTime localDateTimeDep = DateUtil.parseLocalDateTime(depTime, "yyyyMMddHHmm");
                            checkinSeatFinanceData.setOutboundDepartureTime(DateUtil.formatLocalDateTime(localDateTimeDep));

                            String depTimeBack = flights.get(1).getDepTime();
                            LocalDateTime localDateTimeDepBack = DateUtil.parseLocalDateTime(depTimeBack, "yyyyMMddHHmm");
                            checkinSeatFinanceData.setReturnDepartureTime(DateUtil.formatLocalDateTime(localDateTimeDepBack));
                        }
                    }
                }

                // Created time goes through dateFmt, which formats with the shared
                // SimpleDateFormat under its lock. DateFormat.format accepts a Date or a Number
                // and throws IllegalArgumentException for other types.
                checkinSeatFinanceData.setCreatedTime(dateFmt(checkinSeatOrderItem.getCreateTime()));
                checkinSeatFinanceData.setBrand(brand);
                checkinSeatFinanceData.setMeta(meta);
                checkinSeatFinanceData.setMarket(market);
                checkinSeatFinanceData.setUserOrder(orderNo);
                checkinSeatFinanceData.setOrderType("CheckinSeat");
                //【权益单售卖】 CheckinSeat---- Order Two
                checkinSeatFinanceData.setProductOrder(checkinSeatOrderItem.getCheckinSeatOrderNo());
                checkinSeatFinanceData.setProductOrderStatus(OrderStatusEnum.fromProductOrderCode(checkinSeatOrderItem.getStatus()).getProductOrderMsg());

                CheckinSeatOrder checkinSeatOrder = checkinSeatOrderMap.get(checkinSeatOrderItem.getCheckinSeatOrderNo());
                // Issued time comes only from the item's own order, formatted null-safely; the
                // parent order must be in the map.
                checkinSeatFinanceData.setIssuedTime(timeFmt(checkinSeatOrder.getIssuedTime()));

                // An item without a merchant item produces no row.
                MerchantCheckinSeatItem merchantCheckinSeatItem = merchantCheckinSeatItemMap.get(key);
                if (merchantCheckinSeatItem == null) {
                    return;
                }

                String merchantCheckinSeatOrderNo = merchantCheckinSeatItem.getMerchantOrderNoRelate();
                checkinSeatFinanceData.setSupplierOrder(merchantCheckinSeatOrderNo);
                //gordian 使用商家产品ID作为供应商预订号
                if (StrUtil.equalsIgnoreCase("gordian", merchantCheckinSeatItem.getProvider())) {
                    // For one provider, matched ignoring case, the merchant product id is the
                    // booking number. Otherwise the merchant order's provider number is used.
                    checkinSeatFinanceData.setSupplierBookingNo(merchantCheckinSeatItem.getMerchantProductId());
                } else {
                    checkinSeatFinanceData.setSupplierBookingNo(merchantCheckinSeatOrderMap.get(merchantCheckinSeatOrderNo).getProviderNo());
                }
                checkinSeatFinanceData.setSupplierOrderStatus(OrderStatusEnum.fromSupplierOrderCode(merchantCheckinSeatItemMap.get(key).getStatus()).getSupplierOrderMsg());

                String supplierName = merchantCheckinSeatOrderMap.get(merchantCheckinSeatOrderNo).getProvider();
                checkinSeatFinanceData.setSupplierName(supplierName);
                if (StrUtil.equals("GloryHoliday", supplierName)) {
                    checkinSeatFinanceData.setSupplierContact("+00 0000000001");
                    checkinSeatFinanceData.setSupplierEmail("finance@supplier-a.example");
                    checkinSeatFinanceData.setSupplierAddress("Unit 1, Example Street, Example City");
                } else if (StrUtil.equals("GloryFare", supplierName)) {
                    checkinSeatFinanceData.setSupplierContact("+00 0000000001");
                    checkinSeatFinanceData.setSupplierEmail("finance@supplier-a.example");
                    checkinSeatFinanceData.setSupplierAddress("Unit 1, Example Street, Example City");
                } else if (StrUtil.equals("GloryFare2", supplierName)) {
                    checkinSeatFinanceData.setSupplierContact("+00 0000000001");
                    checkinSeatFinanceData.setSupplierEmail("finance@supplier-a.example");
                    checkinSeatFinanceData.setSupplierAddress("Unit 1, Example Street, Example City");
                } else if (StrUtil.equals("SZJZLCC", supplierName)) {
                    checkinSeatFinanceData.setSupplierContact("+00 0000000002");
                    checkinSeatFinanceData.setSupplierEmail("finance@supplier-b.example");
                    checkinSeatFinanceData.setSupplierAddress("Unit 2, Example Street, Example City");
                } else if (StrUtil.equalsIgnoreCase("gordian", supplierName)) {
                    checkinSeatFinanceData.setSupplierContact("+00 0000000003");
                    checkinSeatFinanceData.setSupplierEmail("ar@supplier-c.example");
                    checkinSeatFinanceData.setSupplierAddress("Unit 3, Example Street, Example City");
                }

                OrderPassenger passenger = passengerId2PassengerMap.get(checkinSeatOrderItem.getPassengerNo());
                if (passenger != null) {
                    checkinSeatFinanceData.setPassengerName(passenger.getLastName() + "/" + passenger.getFirstName());
                    checkinSeatFinanceData.setPassengerType(passenger.getPassengerType());
                    checkinSeatFinanceData.setPassengerGender(passenger.getPassengerGender());
                    checkinSeatFinanceData.setPassengerBirthday(passenger.getBirthday().format(dateTimeFormat));
                    checkinSeatFinanceData.setNationality(passenger.getCountryCode());
                }

                //【权益单售卖】 CheckinSeat---- 价格（附加税前价格）
                BigDecimal checkinSeatPrice = checkinSeatOrderItem.getSalePrice();

                // Every check-in/seat item is priced in the first check-in/seat order's currency.
                String searchCurrency = checkinSeatOrderList.get(0).getCurrency();
                String fromToPay = searchCurrency + "-" + payCurrency;
                BigDecimal payPrice = null;
                if (!ObjectUtils.isEmpty(exchangeRate.getJSONObject(fromToPay))) {
                    BigDecimal rate2 = exchangeRate.getJSONObject(fromToPay).getBigDecimal("exChangeRate");
                    payPrice = checkinSeatPrice.multiply(rate2);

                    checkinSeatFinanceData.setProductPrice(DealPriceUtil.dealPrice(payPrice, CurrenyCarryEnum.getByCurrey(payCurrency)).toPlainString());
                }
                checkinSeatFinanceData.setProductCurrency(payCurrency);


                // Same MMB split as baggage: the ad bill for MMB orders, and the main bill plus
                // the gateway cost share for others. Both paths apply only when the main bill
                // exists.
                if (paymentBill != null) {
                    //开通MMB
                    if (StrUtil.equals("MMB", checkinSeatOrder.getChannel())) {
                        //【权益单售卖】 CheckinSeat---- 支付订单 MMB取AD订单的支付单
                        PaymentBill adPaymentBill = productOrderPaymentBillMap.get(checkinSeatOrderItem.getCheckinSeatOrderNo());
                        if (adPaymentBill != null) {
                            checkinSeatFinanceData.setPaymentOrder(adPaymentBill.getBillNo());
                            //【权益单售卖】 CheckinSeat---- 支付网关(开通MMB 存储AD订单上的平台）
                            checkinSeatFinanceData.setPaymentGateway(adPaymentBill.getPlatform());
                            //【权益单售卖】 CheckinSeat---- 支付方式
                            checkinSeatFinanceData.setPaymentMethod(adPaymentBill.getPaymentMethod());
                            //【权益单售卖】 CheckinSeat---- 网关交易状态
                            checkinSeatFinanceData.setPaymentGatewayStatus(adPaymentBill.getGatewayStatus());
                            //【权益单售卖】 CheckinSeat---- 网关结算汇率
                            //【权益单售卖】 CheckinSeat---- 网关结算货币
                            //【权益单售卖】 CheckinSeat---- 网关结算价格
                            if (adPaymentBill.getSettlement() != null && !StrUtil.equals(adPaymentBill.getSettlement(), "null")) {
                                JSONObject settlementJson = JSONObject.parseObject(adPaymentBill.getSettlement());
                                BigDecimal paymentSettleRate = settlementJson.getBigDecimal("rate");
                                checkinSeatFinanceData.setGateWaySettlementExchangeRate(paymentSettleRate.toPlainString());
                                String gateWaySettlementCurrency = settlementJson.getString("currency");
                                checkinSeatFinanceData.setGateWaySettlementCurrency(gateWaySettlementCurrency);
                                if (payPrice != null) {
                                    BigDecimal gateWaySettlementPrice = payPrice.multiply(paymentSettleRate);
                                    checkinSeatFinanceData.setGateWaySettlementPrice(DealPriceUtil.dealPrice(gateWaySettlementPrice, CurrenyCarryEnum.getByCurrey(gateWaySettlementCurrency)).toPlainString());
                                }
                            }
                        }
                    } else {
                        //【权益单售卖】 CheckinSeat---- 支付订单
                        checkinSeatFinanceData.setPaymentOrder(paymentBill.getBillNo());
                        //【权益单售卖】 CheckinSeat---- 支付网关
                        checkinSeatFinanceData.setPaymentGateway(paymentBill.getPlatform());
                        //【权益单售卖】 CheckinSeat---- 支付方式
                        checkinSeatFinanceData.setPaymentMethod(paymentBill.getPaymentMethod());
                        //【权益单售卖】 CheckinSeat---- 网关交易状态
                        checkinSeatFinanceData.setPaymentGatewayStatus(paymentBill.getGatewayStatus());
                        //【权益单售卖】 CheckinSeat---- 网关结算汇率
                        //【权益单售卖】 CheckinSeat---- 网关结算货币
                        //【权益单售卖】 CheckinSeat---- 网关结算价格
                        if (paymentBill.getSettlement() != null && !StrUtil.equals(paymentBill.getSettlement(), "null")) {
                            JSONObject settlementJson = JSONObject.parseObject(paymentBill.getSettlement());
                            BigDecimal paymentSettleRate = settlementJson.getBigDecimal("rate");
                            checkinSeatFinanceData.setGateWaySettlementExchangeRate(paymentSettleRate.toPlainString());
                            String gateWaySettlementCurrency = settlementJson.getString("currency");
                            checkinSeatFinanceData.setGateWaySettlementCurrency(gateWaySettlementCurrency);
                            if (payPrice != null) {
                                BigDecimal gateWaySettlementPrice = payPrice.multiply(paymentSettleRate);
                                checkinSeatFinanceData.setGateWaySettlementPrice(DealPriceUtil.dealPrice(gateWaySettlementPrice, CurrenyCarryEnum.getByCurrey(gateWaySettlementCurrency)).toPlainString());
                            }
                        }
                        //【权益单售卖】 CheckinSeat---- 网关费
                        String gatewayFee = paymentBill.getGatewayFee();

                        if (StrUtil.isNotBlank(gatewayFee)) {
                            BigDecimal gatewayFeeBigDecimal = new BigDecimal(gatewayFee);
                            log.info("orderNo :{} gatewayFee is :{}", orderNo, JSON.toJSONString(gatewayFeeBigDecimal));
                            if (!ObjectUtils.isEmpty(exchangeRate.getJSONObject(fromToUSD))) {
                                BigDecimal pay2USDRate = exchangeRate.getJSONObject(fromToUSD).getBigDecimal("exChangeRate");
                                BigDecimal orderPaymentFeeUsd = gatewayFeeBigDecimal.multiply(pay2USDRate);
                                // The gateway share uses the sale price over the order total, at
                                // two decimals half up.
                                BigDecimal gateWayCostUsd = orderPaymentFeeUsd.multiply(checkinSeatPrice.divide(orderGeneral.getOrderPrice(), 2, RoundingMode.HALF_UP));
                                checkinSeatFinanceData.setGateWayCostUsd(DealPriceUtil.dealPrice(gateWayCostUsd, CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                            }
                        }
                    }
                }


                if (StrUtil.isNotBlank(orderGeneral.getMetaFee())) {
                    OrderGeneralMetaFee orderGeneralMetaFee = JSONObject.parseObject(orderGeneral.getMetaFee(), OrderGeneralMetaFee.class);
                    BigDecimal settle2UsdRate = orderGeneralMetaFee.getSettle2UsdRate();
                    if (orderGeneralMetaFee.getSettleType() == 0 || orderGeneralMetaFee.getSettleType() == 2) {
                        BigDecimal policyMarkUpPrice = orderGeneralMetaFee.getPolicyMarkUpPrice();
                        if (policyMarkUpPrice != null) {
                            BigDecimal metaCpaCommissionUsd = policyMarkUpPrice.multiply(settle2UsdRate);
                            BigDecimal metaCostUsd = metaCpaCommissionUsd.multiply(checkinSeatPrice.divide(orderGeneral.getOrderPrice(), 2, RoundingMode.HALF_UP));
                            checkinSeatFinanceData.setMetaCostUsd(DealPriceUtil.dealPrice(metaCostUsd, CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                        }
                    }
                }

                //【权益单售卖】 CheckinSeat---- 毛利 productProfit
                String fromToUSD11 = searchCurrency + "-" + "USD";
                if (!ObjectUtils.isEmpty(exchangeRate.getJSONObject(fromToUSD11))) {
                    BigDecimal rate3 = exchangeRate.getJSONObject(fromToUSD11).getBigDecimal("exChangeRate");

                    // Requires real item profit to be set whenever the search-to-USD pair exists.
                    // The product is carried under the USD rule.
                    BigDecimal itemProfitUsd = checkinSeatOrderItem.getRealItemProfit().multiply(rate3);

                    checkinSeatFinanceData.setProductProfit(DealPriceUtil.dealPrice(itemProfitUsd, CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                }
                checkinSeatFinanceData.setProductProfitCurrency("USD");


                //【权益单售卖】 checkInSeat----  USD 汇率 usdExchangeRate
                //【权益单售卖】 checkInSeat----  Order One 上卖方供应商结算 汇率 pay2SupplierSettlementExchangeRate
                if (!ObjectUtils.isEmpty(exchangeRate.getJSONObject(fromToUSD))) {
                    BigDecimal rate1 = exchangeRate.getJSONObject(fromToUSD).getBigDecimal("exChangeRate");
                    checkinSeatFinanceData.setUsdExchangeRate(rate1.toPlainString());
                    checkinSeatFinanceData.setPay2SupplierSettlementExchangeRate(rate1.toPlainString());
                }

                //【权益单售卖】 checkInSeat----  供应商结算成本（附加税后）

                // 供应商成本 merchantCheckinSeatItemMap.get(key).getCostPrice()
                String supplierSettlementCurrency = merchantCheckinSeatOrderMap.get(merchantCheckinSeatOrderNo).getCurrency();
                // Settlement cost here is the merchant item's cost price, unlike the purchase
                // price used for baggage.
                checkinSeatFinanceData.setSupplierSettlementCost(DealPriceUtil.dealPrice(merchantCheckinSeatItemMap.get(key).getCostPrice(), CurrenyCarryEnum.getByCurrey(supplierSettlementCurrency)).toPlainString());


                //【权益单售卖】 checkInSeat---- 供应商利润分成（调整前）
                //【权益单售卖】 checkInSeat---- supplier_profit_share_after_adjustment 供应商利润分成（调整后）
                BigDecimal shareProfit = merchantCheckinSeatItemMap.get(key).getShareProfit();
                // Before adjustment takes share profit and after adjustment takes finance settle
                // price; each stays empty when null.
                BigDecimal financeSettlePrice = merchantCheckinSeatItemMap.get(key).getFinanceSettlePrice();
                if (shareProfit != null) {
                    checkinSeatFinanceData.setSupplierProfitShareBeforeAdjustment(DealPriceUtil.dealPrice(shareProfit, CurrenyCarryEnum.getByCurrey(supplierSettlementCurrency)).toPlainString());
                }
                if (financeSettlePrice != null) {
                    checkinSeatFinanceData.setSupplierProfitShareAfterAdjustment(DealPriceUtil.dealPrice(financeSettlePrice, CurrenyCarryEnum.getByCurrey(supplierSettlementCurrency)).toPlainString());
                }

                //【权益单售卖】 checkInSeat---- supplier_settlement_price  供应商结算价格
                BigDecimal toPrice = merchantCheckinSeatItemMap.get(key).getToPrice();
                if (toPrice != null) {
                    checkinSeatFinanceData.setSupplierSettlementPrice(DealPriceUtil.dealPrice(toPrice, CurrenyCarryEnum.getByCurrey(supplierSettlementCurrency)).toPlainString());
                }

                //【权益单售卖】 checkInSeat---- 供应商结算货币
                checkinSeatFinanceData.setSupplierSettlementCurrency(supplierSettlementCurrency);
                //【权益单售卖】 checkInSeat---- 供应商结算价格USD
                String supplierSettle2USDCurrency = supplierSettlementCurrency + "-" + "USD";
                // No to-price means no USD settlement and no client call.
                if (toPrice == null) {
                    // No settlement price, so the USD value stays unset.
                } else if (ObjectUtil.isNotNull(exchangeRate.getJSONObject(supplierSettle2USDCurrency))) {
                    BigDecimal supplierSettle2USDRate = exchangeRate.getJSONObject(supplierSettle2USDCurrency).getBigDecimal("exChangeRate");
                    checkinSeatFinanceData.setSupplierSettlementPriceUsd(DealPriceUtil.dealPrice(toPrice.multiply(supplierSettle2USDRate), CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                } else {
                    BigDecimal supplierSettle2USDRate = exchangeRateClient.getExchangeRate(supplierSettlementCurrency, "USD").getExChangeRate();
                    checkinSeatFinanceData.setSupplierSettlementPriceUsd(DealPriceUtil.dealPrice(toPrice.multiply(supplierSettle2USDRate), CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                }


                financeReportSearchRSList.add(checkinSeatFinanceData);
            });
        }


        // insurance权益单售卖
        List<InsuranceOrderItem> insuranceOrderItemList = insuranceOrderItemMapper.selectList(new LambdaQueryWrapper<InsuranceOrderItem>().eq(InsuranceOrderItem::getOrderNo, orderBizAir.getOrderNo())
                .eq(InsuranceOrderItem::getBizNo, orderBizAir.getBizNo())
                .eq(InsuranceOrderItem::getLogicalDelete, 0));

        // Insurance rows have no departure times and no MMB bill path; every payment column comes
        // from the main bill.
        if (!CollectionUtils.isEmpty(insuranceOrderItemList)) {

            Map<String, InsuranceOrder> insuranceOrderMap = new HashMap<>();
            List<InsuranceOrder> insuranceOrderList = insuranceOrderMapper.selectList(new LambdaQueryWrapper<InsuranceOrder>()
                    .eq(InsuranceOrder::getOrderNo, orderBizAir.getOrderNo())
                    .eq(InsuranceOrder::getBizNo, orderBizAir.getBizNo())
                    .eq(InsuranceOrder::getLogicalDelete, 0));
            insuranceOrderList.forEach(order -> {
                insuranceOrderMap.put(order.getInsuranceOrderNo(), order);
            });

            Map<String, MerchantInsuranceOrder> merchantInsuranceOrderMap = new HashMap<>();
            List<MerchantInsuranceOrder> merchantInsuranceOrderList = merchantInsuranceOrderMapper.selectList(new LambdaQueryWrapper<MerchantInsuranceOrder>()
                    .eq(MerchantInsuranceOrder::getOrderNo, orderBizAir.getOrderNo())
                    .eq(MerchantInsuranceOrder::getBizNo, orderBizAir.getBizNo())
                    .eq(MerchantInsuranceOrder::getLogicalDelete, 0));
            merchantInsuranceOrderList.forEach(item -> {
                merchantInsuranceOrderMap.put(item.getMerchantInsuranceOrderNo(), item);
            });

            Map<String, MerchantInsuranceItem> merchantInsuranceItemMap = new HashMap<>();
            // Merchant items are selected where their merchant order number equals the user order
            // number, and keyed by merchant insurance order number, passenger and insurance type.
            List<MerchantInsuranceItem> merchantInsuranceItemList = merchantInsuranceOrderItemMapper.selectList(new LambdaQueryWrapper<MerchantInsuranceItem>()
                    .eq(MerchantInsuranceItem::getMerchantOrderNo, orderBizAir.getOrderNo())
                    .eq(MerchantInsuranceItem::getBizNo, orderBizAir.getBizNo())
                    .eq(MerchantInsuranceItem::getLogicalDelete, 0));
            merchantInsuranceItemList.forEach(item -> {
                merchantInsuranceItemMap.put(item.getMerchantInsuranceOrderNo()
                        + "-" + item.getPassengerNo() + "-" + item.getInsuranceType(), item);
            });


            insuranceOrderItemList.forEach(insuranceOrderItem -> {
                // Built to match the merchant item key, field for field.
                String key = insuranceOrderItem.getInsuranceOrderNo() + "-" + insuranceOrderItem.getPassengerNo() + "-" + insuranceOrderItem.getInsuranceType();

                FinanceReportSearchRS insuranceFinanceData = new FinanceReportSearchRS();


                // Issued time is the first insurance order's, shared by every insurance row of the
                // order and rendered in Hutool's default format.
                if (insuranceOrderList.get(0).getIssuedTime() != null) {
                    insuranceFinanceData.setIssuedTime(DateUtil.formatLocalDateTime(insuranceOrderList.get(0).getIssuedTime()));

                }

                insuranceFinanceData.setCreatedTime(dateFmt(insuranceOrderItem.getCreateTime()));
                insuranceFinanceData.setBrand(brand);
                insuranceFinanceData.setMeta(meta);
                insuranceFinanceData.setMarket(market);
                insuranceFinanceData.setUserOrder(orderNo);
                // Order type is the item's insurance type, so rows for different kinds of
                // insurance are labelled separately.
                insuranceFinanceData.setOrderType(insuranceOrderItem.getInsuranceType());
                //【权益单售卖】 insurance---- Order Two
                insuranceFinanceData.setProductOrder(insuranceOrderItem.getInsuranceOrderNo());
                insuranceFinanceData.setProductOrderStatus(OrderStatusEnum.fromProductOrderCode(insuranceOrderItem.getStatus()).getProductOrderMsg());

                // An item without a merchant item produces no row.
                MerchantInsuranceItem merchantInsuranceItem = merchantInsuranceItemMap.get(key);
                if (merchantInsuranceItem == null) {
                    return;
                }
                String merchantInsuranceOrderNo = merchantInsuranceItem.getMerchantOrderNoRelate();
                insuranceFinanceData.setSupplierOrder(merchantInsuranceOrderNo);
                // The merchant item's policy number is shown as the booking number.
                insuranceFinanceData.setSupplierBookingNo(merchantInsuranceItem.getPolicyNumber());
                insuranceFinanceData.setSupplierOrderStatus(OrderStatusEnum.fromSupplierOrderCode(merchantInsuranceItemMap.get(key).getStatus()).getSupplierOrderMsg());

                String supplierName = merchantInsuranceOrderMap.get(merchantInsuranceOrderNo).getProvider();
                // Product name of the merchant order. Together with the provider, it decides the
                // passenger layout.
                String productName = merchantInsuranceOrderMap.get(merchantInsuranceOrderNo).getProduct();
                insuranceFinanceData.setSupplierName(supplierName);
                // Fixed contact details for two provider names only.
                if (StrUtil.equals("Hepstar", supplierName)) {
                    insuranceFinanceData.setSupplierContact("+00 0000000004");
                    insuranceFinanceData.setSupplierEmail("support@supplier-d.example");
                    insuranceFinanceData.setSupplierAddress("Unit 4, Example Street, Example City");
                } else if (StrUtil.equals("Koala", supplierName)) {
                    insuranceFinanceData.setSupplierContact("+00 0000000005");
                    insuranceFinanceData.setSupplierEmail("contact@supplier-e.example");
                    insuranceFinanceData.setSupplierAddress("Unit 5, Example Street, Example City");
                }

                OrderPassenger passenger = passengerId2PassengerMap.get(insuranceOrderItem.getPassengerNo());
                // Single-passenger columns are used unless the provider is one fixed name or the
                // product is SMS. In those cases the columns list every passenger of the order,
                // joined by commas, so two passengers give names like A/B,C/D.
                if (passenger != null && !StrUtil.equals("Koala", supplierName) && !StrUtil.equals("SMS", productName)) {
                    insuranceFinanceData.setPassengerName(passenger.getLastName() + "/" + passenger.getFirstName());
                    insuranceFinanceData.setPassengerType(passenger.getPassengerType());
                    insuranceFinanceData.setPassengerGender(passenger.getPassengerGender());
                    insuranceFinanceData.setPassengerBirthday(passenger.getBirthday().format(dateTimeFormat));
                    insuranceFinanceData.setNationality(passenger.getCountryCode());
                } else if (StrUtil.equals("Koala", supplierName) || StrUtil.equals("SMS", productName)) {
                    //如果供方是Koala或产品是SMS，需要把本子单下所有的乘客相关字段逗号分割填充
                    List<String> nameList = passengerList.stream().map(item -> item.getLastName() + "/" + item.getFirstName()).collect(Collectors.toList());
                    // Joined in passenger list order. Passenger type is not filled in this layout.
                    insuranceFinanceData.setPassengerName(Joiner.on(",").join(nameList));

                    List<String> genderList = passengerList.stream().map(OrderPassenger::getPassengerGender).collect(Collectors.toList());
                    insuranceFinanceData.setPassengerGender(Joiner.on(",").join(genderList));

                    // Every passenger's birthday must be non-null, because each one is formatted
                    // directly.
                    List<String> birthdayList = passengerList.stream().map(item -> item.getBirthday().format(dateTimeFormat)).collect(Collectors.toList());
                    insuranceFinanceData.setPassengerBirthday(Joiner.on(",").join(birthdayList));

                    List<String> nationalityList = passengerList.stream().map(OrderPassenger::getCountryCode).collect(Collectors.toList());
                    insuranceFinanceData.setNationality(Joiner.on(",").join(nationalityList));
                }

                //【权益单售卖】 insurance---- 价格（附加税前价格）
                InsuranceOrder insuranceOrder = insuranceOrderMap.get(insuranceOrderItem.getInsuranceOrderNo());
                BigDecimal insurancePrice = insuranceOrderItem.getSalePrice();
                // Price currency comes from the item's own insurance order, which must be in the
                // map.
                String searchCurrency = insuranceOrder.getCurrency();
                String fromToPay = searchCurrency + "-" + payCurrency;
                BigDecimal payPrice = null;
                // The sale price is converted to the pay currency with the stored pair; without it
                // the price stays empty.
                if (!ObjectUtils.isEmpty(exchangeRate.getJSONObject(fromToPay))) {
                    BigDecimal rate2 = exchangeRate.getJSONObject(fromToPay).getBigDecimal("exChangeRate");
                    payPrice = insurancePrice.multiply(rate2);

                    insuranceFinanceData.setProductPrice(DealPriceUtil.dealPrice(payPrice, CurrenyCarryEnum.getByCurrey(payCurrency)).toPlainString());
                }
                insuranceFinanceData.setProductCurrency(payCurrency);

                // The main bill drives the payment columns, and the gateway fee is shared by sale
                // price over the order total.
                if (paymentBill != null) {
                    //【权益单售卖】 insurance---- 支付订单
                    insuranceFinanceData.setPaymentOrder(paymentBill.getBillNo());
                    //【权益单售卖】 insurance---- 支付网关
                    insuranceFinanceData.setPaymentGateway(paymentBill.getPlatform());
                    //【权益单售卖】 insurance---- 支付方式
                    insuranceFinanceData.setPaymentMethod(paymentBill.getPaymentMethod());
                    //【权益单售卖】 insurance---- 网关交易状态
                    insuranceFinanceData.setPaymentGatewayStatus(paymentBill.getGatewayStatus());
                    //【权益单售卖】 insurance---- 网关结算汇率
                    //【权益单售卖】 insurance---- 网关结算货币
                    //【权益单售卖】 insurance---- 网关结算价格
                    if (paymentBill.getSettlement() != null && !StrUtil.equals(paymentBill.getSettlement(), "null")) {
                        JSONObject settlementJson = JSONObject.parseObject(paymentBill.getSettlement());
                        BigDecimal paymentSettleRate = settlementJson.getBigDecimal("rate");
                        insuranceFinanceData.setGateWaySettlementExchangeRate(paymentSettleRate.toPlainString());
                        String gateWaySettlementCurrency = settlementJson.getString("currency");
                        insuranceFinanceData.setGateWaySettlementCurrency(gateWaySettlementCurrency);
                        if (payPrice != null) {
                            BigDecimal gateWaySettlementPrice = payPrice.multiply(paymentSettleRate);
                            insuranceFinanceData.setGateWaySettlementPrice(DealPriceUtil.dealPrice(gateWaySettlementPrice, CurrenyCarryEnum.getByCurrey(gateWaySettlementCurrency)).toPlainString());
                        }
                    }
                    //【权益单售卖】 insurance---- 网关费
                    String gatewayFee = paymentBill.getGatewayFee();

                    if (StrUtil.isNotBlank(gatewayFee)) {
                        BigDecimal gatewayFeeBigDecimal = new BigDecimal(gatewayFee);
                        log.info("orderNo :{} gatewayFee is :{}", orderNo, JSON.toJSONString(gatewayFeeBigDecimal));
                        if (!ObjectUtils.isEmpty(exchangeRate.getJSONObject(fromToUSD))) {
                            BigDecimal pay2USDRate = exchangeRate.getJSONObject(fromToUSD).getBigDecimal("exChangeRate");
                            BigDecimal orderPaymentFeeUsd = gatewayFeeBigDecimal.multiply(pay2USDRate);
                            BigDecimal gateWayCostUsd = orderPaymentFeeUsd.multiply(insurancePrice.divide(orderGeneral.getOrderPrice(), 2, RoundingMode.HALF_UP));
                            insuranceFinanceData.setGateWayCostUsd(DealPriceUtil.dealPrice(gateWayCostUsd, CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                        }
                    }
                }

                if (StrUtil.isNotBlank(orderGeneral.getMetaFee())) {
                    OrderGeneralMetaFee orderGeneralMetaFee = JSONObject.parseObject(orderGeneral.getMetaFee(), OrderGeneralMetaFee.class);
                    BigDecimal settle2UsdRate = orderGeneralMetaFee.getSettle2UsdRate();
                    if (orderGeneralMetaFee.getSettleType() == 0 || orderGeneralMetaFee.getSettleType() == 2) {
                        BigDecimal policyMarkUpPrice = orderGeneralMetaFee.getPolicyMarkUpPrice();
                        if (policyMarkUpPrice != null) {
                            BigDecimal metaCpaCommissionUsd = policyMarkUpPrice.multiply(settle2UsdRate);
                            BigDecimal metaCostUsd = metaCpaCommissionUsd.multiply(insurancePrice.divide(orderGeneral.getOrderPrice(), 2, RoundingMode.HALF_UP));
                            insuranceFinanceData.setMetaCostUsd(DealPriceUtil.dealPrice(metaCostUsd, CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                        }
                    }
                }

                //除去hepstar
                if (!(StrUtil.equals(insuranceOrder.getProductProvider(), "Hepstar"))) {
                    //【权益单售卖】 insurance---- 毛利 productProfit
                    String searchToUSD = searchCurrency + "-USD";
                    // This branch covers every product provider except one fixed name. Profit is
                    // the item's profit, or its markup when no profit is set, converted with the
                    // search-to-USD pair.
                    BigDecimal searchToUsdRate = null;
                    if (!ObjectUtils.isEmpty(exchangeRate.getJSONObject(searchToUSD))) {
                        searchToUsdRate = exchangeRate.getJSONObject(searchToUSD).getBigDecimal("exChangeRate");
                    }

                    BigDecimal markUpPrice = insuranceOrderItem.getMarkUpPrice();
                    //有 itemProfit 时优先使用
                    if (insuranceOrderItem.getItemProfit() != null) {
                        // Item profit, when present, overrides the markup.
                        markUpPrice = insuranceOrderItem.getItemProfit();
                    }

                    // Without the pair the profit stays empty, and the markup is not multiplied.
                    if (searchToUsdRate != null) {
                        BigDecimal productProfit = markUpPrice.multiply(searchToUsdRate);
                        insuranceFinanceData.setProductProfit(DealPriceUtil.dealPrice(productProfit, CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                    }
                    insuranceFinanceData.setProductProfitCurrency("USD");

                    //【权益单售卖】 insurance----  USD 汇率 usdExchangeRate
                    if (!ObjectUtils.isEmpty(exchangeRate.getJSONObject(fromToUSD))) {
                        BigDecimal rate1 = exchangeRate.getJSONObject(fromToUSD).getBigDecimal("exChangeRate");
                        insuranceFinanceData.setUsdExchangeRate(rate1.toPlainString());
                    }
                    //【权益单售卖】 insurance----  卖方结算货币
                    String providerSettleCurrency = merchantInsuranceOrderMap.get(merchantInsuranceOrderNo).getCurrency();
                    //【权益单售卖】 insurance---- 供应商利润分成（调整前）
                    insuranceFinanceData.setSupplierProfitShareBeforeAdjustment(new BigDecimal("0").toPlainString());
                    //【权益单售卖】 insurance---- 供应商利润分成（调整后）
                    //有欧盟退税时取 euTaxPrice
                    if (merchantInsuranceItemMap.get(key).getEuTaxPrice() != null) {
                        // The share after adjustment is the merchant item's EU tax price when set,
                        // otherwise zero.
                        insuranceFinanceData.setSupplierProfitShareAfterAdjustment(DealPriceUtil.dealPrice(merchantInsuranceItemMap.get(key).getEuTaxPrice(),
                                CurrenyCarryEnum.getByCurrey(providerSettleCurrency)).toPlainString());
                    } else {
                        insuranceFinanceData.setSupplierProfitShareAfterAdjustment(new BigDecimal("0").toPlainString());
                    }


                    //【权益单售卖】 insurance----  供应商结算成本 supplier_settlement_cost
                    insuranceFinanceData.setSupplierSettlementCost(DealPriceUtil.dealPrice(merchantInsuranceItemMap.get(key).getPurchasePrice(), CurrenyCarryEnum.getByCurrey(providerSettleCurrency)).toPlainString());

                    //【权益单售卖】 insurance---- 供应商结算价格
                    BigDecimal toPrice = merchantInsuranceItemMap.get(key).getToPrice();
                    // Actual supplier amount, when present, replaces the to-price for both the
                    // settlement price and its USD value.
                    if (ObjectUtil.isNotNull(merchantInsuranceItemMap.get(key).getActualSupplierAmount())) {
                        toPrice = merchantInsuranceItemMap.get(key).getActualSupplierAmount();
                    }
                    // The settlement price is set without a null guard, so the to-price or its
                    // replacement must be non-null.
                    insuranceFinanceData.setSupplierSettlementPrice(DealPriceUtil.dealPrice(toPrice, CurrenyCarryEnum.getByCurrey(providerSettleCurrency)).toPlainString());

                    //【权益单售卖】 insurance---- 供应商结算货币
                    insuranceFinanceData.setSupplierSettlementCurrency(providerSettleCurrency);

                    //【权益单售卖】 insurance---- 供应商结算价格USD
                    String supplierSettle2USDCurrency = providerSettleCurrency + "-" + "USD";
                    // Stored provider-to-USD pair first, otherwise the exchange-rate client.
                    if (ObjectUtil.isNotNull(exchangeRate.getJSONObject(supplierSettle2USDCurrency))) {
                        BigDecimal supplierSettle2USDRate = exchangeRate.getJSONObject(supplierSettle2USDCurrency).getBigDecimal("exChangeRate");
                        insuranceFinanceData.setSupplierSettlementPriceUsd(DealPriceUtil.dealPrice(toPrice.multiply(supplierSettle2USDRate), CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                    } else {
                        BigDecimal supplierSettle2USDRate = exchangeRateClient.getExchangeRate(providerSettleCurrency, "USD").getExChangeRate();
                        insuranceFinanceData.setSupplierSettlementPriceUsd(DealPriceUtil.dealPrice(toPrice.multiply(supplierSettle2USDRate), CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                    }

                    //【权益单售卖】 insurance---- 卖方结算汇率
                    String payToSupplierCurrency = payCurrency + "-" + providerSettleCurrency;
                    BigDecimal payToSupplierCurrencyRate = null;
                    // Pair from the pay currency to the provider currency, for example EUR-GBP,
                    // feeding the pay-to-supplier rate column. Without it the column stays empty.
                    if (!ObjectUtils.isEmpty(exchangeRate.getJSONObject(payToSupplierCurrency))) {
                        payToSupplierCurrencyRate = exchangeRate.getJSONObject(payToSupplierCurrency).getBigDecimal("exChangeRate");
                        insuranceFinanceData.setPay2SupplierSettlementExchangeRate(payToSupplierCurrencyRate.toPlainString());
                    }

                } else {
                    //hepstar
                    //【权益单售卖】 insurance---- 毛利 productProfit
                    BigDecimal markUpPrice = merchantInsuranceItemMap.get(key).getMarkUpPrice();
                    // For the matched provider, profit is the merchant item's markup, stored as
                    // USD without conversion.
                    if (markUpPrice != null) {
                        insuranceFinanceData.setProductProfit(DealPriceUtil.dealPrice(markUpPrice, CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                    }
                    insuranceFinanceData.setProductProfitCurrency("USD");

                    //【权益单售卖】 insurance----  USD 汇率 usdExchangeRate
                    //【权益单售卖】 insurance----  Order One 上卖方供应商结算 汇率 pay2SupplierSettlementExchangeRate
                    if (!ObjectUtils.isEmpty(exchangeRate.getJSONObject(fromToUSD))) {
                        // In this branch the pay-to-USD rate fills both rate columns.
                        BigDecimal rate1 = exchangeRate.getJSONObject(fromToUSD).getBigDecimal("exChangeRate");
                        insuranceFinanceData.setUsdExchangeRate(rate1.toPlainString());
                        insuranceFinanceData.setPay2SupplierSettlementExchangeRate(rate1.toPlainString());
                    }

                    //【权益单售卖】 insurance----  供应商结算成本 supplier_settlement_cost
                    String costMarkUpCurrency = insuranceOrderMap.get(insuranceOrderItem.getInsuranceOrderNo()).getCostMarkUpCurrency();
                    // Cost, settlement price and settlement currency use the insurance order's
                    // cost markup currency rather than the merchant order's currency.
                    insuranceFinanceData.setSupplierSettlementCost(DealPriceUtil.dealPrice(merchantInsuranceItemMap.get(key).getPurchasePrice(), CurrenyCarryEnum.getByCurrey(costMarkUpCurrency)).toPlainString());
                    //【权益单售卖】 insurance---- 供应商利润分成（调整前）
                    //【权益单售卖】 insurance---- 供应商利润分成（调整后）
                    if (markUpPrice != null) {
                        // Both share columns are set to zero only when a markup exists; otherwise
                        // they stay empty.
                        insuranceFinanceData.setSupplierProfitShareBeforeAdjustment(new BigDecimal("0").toPlainString());
                        insuranceFinanceData.setSupplierProfitShareAfterAdjustment(new BigDecimal("0").toPlainString());
                    }

                    //【权益单售卖】 insurance---- 供应商结算价格
                    BigDecimal toPrice = merchantInsuranceItemMap.get(key).getToPrice();
                    if (toPrice != null) {
                        insuranceFinanceData.setSupplierSettlementPrice(DealPriceUtil.dealPrice(toPrice, CurrenyCarryEnum.getByCurrey(costMarkUpCurrency)).toPlainString());
                    }

                    //【权益单售卖】 insurance---- 供应商结算货币
                    insuranceFinanceData.setSupplierSettlementCurrency(costMarkUpCurrency);
                    //【权益单售卖】 insurance---- 供应商结算价格USD
                    String supplierSettle2USDCurrency = costMarkUpCurrency + "-" + "USD";
                    // No to-price means no USD settlement and no client call.
                    if (toPrice == null) {
                        // No settlement price, so the USD value stays unset.
                    } else if (ObjectUtil.isNotNull(exchangeRate.getJSONObject(supplierSettle2USDCurrency))) {
                        BigDecimal supplierSettle2USDRate = exchangeRate.getJSONObject(supplierSettle2USDCurrency).getBigDecimal("exChangeRate");
                        insuranceFinanceData.setSupplierSettlementPriceUsd(DealPriceUtil.dealPrice(toPrice.multiply(supplierSettle2USDRate), CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                    } else {
                        BigDecimal supplierSettle2USDRate = exchangeRateClient.getExchangeRate(costMarkUpCurrency, "USD").getExChangeRate();
                        insuranceFinanceData.setSupplierSettlementPriceUsd(DealPriceUtil.dealPrice(toPrice.multiply(supplierSettle2USDRate), CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                    }
                }

                financeReportSearchRSList.add(insuranceFinanceData);
            });
        }


        // 套餐
        List<ServiceOrderItem> servicePackageOrderItemList = serviceOrderItemMapper.selectList(new LambdaQueryWrapper<ServiceOrderItem>()
                .eq(ServiceOrderItem::getOrderNo, orderBizAir.getOrderNo())
                .eq(ServiceOrderItem::getBizNo, orderBizAir.getBizNo())
                .eq(ServiceOrderItem::getLogicalDelete, 0));

        // Service-package rows read no merchant tables. Supplier columns are fixed literals, and
        // every order passenger is listed on each row.
        if (!CollectionUtils.isEmpty(servicePackageOrderItemList)) {

            // Only the first service order's issued time and currency are used, for all service
            // items.
            List<ServiceOrder> serviceOrderList = serviceOrderMapper.selectList(new LambdaQueryWrapper<ServiceOrder>()
                    .eq(ServiceOrder::getOrderNo, orderBizAir.getOrderNo())
                    .eq(ServiceOrder::getBizNo, orderBizAir.getBizNo())
                    .eq(ServiceOrder::getLogicalDelete, 0));

            servicePackageOrderItemList.forEach(serviceOrderItem -> {
                FinanceReportSearchRS servicePackageFinanceData = new FinanceReportSearchRS();

                if (serviceOrderList.get(0).getIssuedTime() != null) {
                    servicePackageFinanceData.setIssuedTime(DateUtil.formatLocalDateTime(serviceOrderList.get(0).getIssuedTime()));

                }
                servicePackageFinanceData.setCreatedTime(serviceOrderItem.getCreateTime().format(DEP_ARR_FORMATTER));
                servicePackageFinanceData.setBrand(brand);
                servicePackageFinanceData.setMeta(meta);
                servicePackageFinanceData.setMarket(market);
                servicePackageFinanceData.setUserOrder(orderNo);
                servicePackageFinanceData.setOrderType("ServicePackage");
                //【权益单售卖】 ServicePackage---- Order Two
                servicePackageFinanceData.setProductOrder(serviceOrderItem.getServiceOrderNo());
                // Product status comes from the item.
                servicePackageFinanceData.setProductOrderStatus(OrderStatusEnum.fromProductOrderCode(serviceOrderItem.getStatus()).getProductOrderMsg());

                // Supplier name and contacts are the same fixed values on every service-package
                // row.
                servicePackageFinanceData.setSupplierName("GloryHoliday");
                servicePackageFinanceData.setSupplierContact("+00 0000000001");
                servicePackageFinanceData.setSupplierEmail("finance@supplier-a.example");
                servicePackageFinanceData.setSupplierAddress("Unit 1, Example Street, Example City");

                // Passenger columns join all order passengers, as in the insurance joined layout.
                // An order with no passengers leaves them empty.
                if (CollectionUtil.isNotEmpty(passengerList)) {
                    //同@insurance
                    List<String> nameList = passengerList.stream().map(item -> item.getLastName() + "/" + item.getFirstName()).collect(Collectors.toList());
                    servicePackageFinanceData.setPassengerName(Joiner.on(",").join(nameList));

                    List<String> genderList = passengerList.stream().map(OrderPassenger::getPassengerGender).collect(Collectors.toList());
                    servicePackageFinanceData.setPassengerGender(Joiner.on(",").join(genderList));

                    List<String> birthdayList = passengerList.stream().map(item -> item.getBirthday().format(dateTimeFormat)).collect(Collectors.toList());
                    servicePackageFinanceData.setPassengerBirthday(Joiner.on(",").join(birthdayList));

                    List<String> nationalityList = passengerList.stream().map(OrderPassenger::getCountryCode).collect(Collectors.toList());
                    servicePackageFinanceData.setNationality(Joiner.on(",").join(nationalityList));
                }

                //【权益单售卖】 ServicePackage---- 价格（附加税前价格）
                BigDecimal servicePrice = serviceOrderItem.getSalePrice();

                String searchCurrency = serviceOrderList.get(0).getCurrency();
                String fromToPay = searchCurrency + "-" + payCurrency;
                BigDecimal payPrice = null;
                // The sale price is converted into the pay currency with the stored pair; without
                // it the product price stays empty.
                if (!ObjectUtils.isEmpty(exchangeRate.getJSONObject(fromToPay))) {
                    BigDecimal rate2 = exchangeRate.getJSONObject(fromToPay).getBigDecimal("exChangeRate");
                    payPrice = servicePrice.multiply(rate2);

                    servicePackageFinanceData.setProductPrice(DealPriceUtil.dealPrice(payPrice, CurrenyCarryEnum.getByCurrey(payCurrency)).toPlainString());
                }

                servicePackageFinanceData.setProductCurrency(payCurrency);


                if (paymentBill != null) {
                    //【权益单售卖】 ServicePackage---- 支付订单
                    servicePackageFinanceData.setPaymentOrder(paymentBill.getBillNo());
                    //【权益单售卖】 ServicePackage---- 支付网关
                    servicePackageFinanceData.setPaymentGateway(paymentBill.getPlatform());
                    //【权益单售卖】 ServicePackage---- 支付方式
                    servicePackageFinanceData.setPaymentMethod(paymentBill.getPaymentMethod());
                    //【权益单售卖】 ServicePackage---- 网关交易状态
                    servicePackageFinanceData.setPaymentGatewayStatus(paymentBill.getGatewayStatus());
                    //【权益单售卖】 ServicePackage---- 网关结算汇率
                    //【权益单售卖】 ServicePackage---- 网关结算货币
                    //【权益单售卖】 ServicePackage---- 网关结算价格
                    if (paymentBill.getSettlement() != null && !StrUtil.equals(paymentBill.getSettlement(), "null")) {
                        JSONObject settlementJson = JSONObject.parseObject(paymentBill.getSettlement());
                        BigDecimal paymentSettleRate = settlementJson.getBigDecimal("rate");
                        servicePackageFinanceData.setGateWaySettlementExchangeRate(paymentSettleRate.toPlainString());
                        String gateWaySettlementCurrency = settlementJson.getString("currency");
                        servicePackageFinanceData.setGateWaySettlementCurrency(gateWaySettlementCurrency);
                        if (payPrice != null) {
                            BigDecimal gateWaySettlementPrice = payPrice.multiply(paymentSettleRate);
                            servicePackageFinanceData.setGateWaySettlementPrice(DealPriceUtil.dealPrice(gateWaySettlementPrice, CurrenyCarryEnum.getByCurrey(gateWaySettlementCurrency)).toPlainString());
                        }
                    }
                    //【权益单售卖】 ServicePackage---- 网关费
                    String gatewayFee = paymentBill.getGatewayFee();
                    if (StrUtil.isNotBlank(gatewayFee)) {
                        BigDecimal gatewayFeeBigDecimal = new BigDecimal(gatewayFee);
                        log.info("orderNo :{} gatewayFee is :{}", orderNo, JSON.toJSONString(gatewayFeeBigDecimal));
                        if (!ObjectUtils.isEmpty(exchangeRate.getJSONObject(fromToUSD))) {
                            BigDecimal pay2USDRate = exchangeRate.getJSONObject(fromToUSD).getBigDecimal("exChangeRate");
                            BigDecimal orderPaymentFeeUsd = gatewayFeeBigDecimal.multiply(pay2USDRate);
                            // The gateway share uses the sale price over the order total.
                            BigDecimal gateWayCostUsd = orderPaymentFeeUsd.multiply(servicePrice.divide(orderGeneral.getOrderPrice(), 2, RoundingMode.HALF_UP));
                            servicePackageFinanceData.setGateWayCostUsd(DealPriceUtil.dealPrice(gateWayCostUsd, CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                        }
                    }
                }

                if (StrUtil.isNotBlank(orderGeneral.getMetaFee())) {
                    OrderGeneralMetaFee orderGeneralMetaFee = JSONObject.parseObject(orderGeneral.getMetaFee(), OrderGeneralMetaFee.class);
                    BigDecimal settle2UsdRate = orderGeneralMetaFee.getSettle2UsdRate();
                    if (orderGeneralMetaFee.getSettleType() == 0 || orderGeneralMetaFee.getSettleType() == 2) {
                        BigDecimal policyMarkUpPrice = orderGeneralMetaFee.getPolicyMarkUpPrice();
                        if (policyMarkUpPrice != null) {
                            BigDecimal metaCpaCommissionUsd = policyMarkUpPrice.multiply(settle2UsdRate);
                            BigDecimal metaCostUsd = metaCpaCommissionUsd.multiply(servicePrice.divide(orderGeneral.getOrderPrice(), 2, RoundingMode.HALF_UP));
                            servicePackageFinanceData.setMetaCostUsd(DealPriceUtil.dealPrice(metaCostUsd, CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                        }
                    }
                }

                //【权益单售卖】 ServicePackage----毛利 productProfit
                //搜索币种换算为USD

                String fromToUSD11 = searchCurrency + "-" + "USD";
                // Profit here is the full sale price converted to USD, not a markup.
                if (!ObjectUtils.isEmpty(exchangeRate.getJSONObject(fromToUSD11))) {
                    BigDecimal rate3 = exchangeRate.getJSONObject(fromToUSD11).getBigDecimal("exChangeRate");

                    BigDecimal productProfit = serviceOrderItem.getSalePrice().multiply(rate3);
                    servicePackageFinanceData.setProductProfit(DealPriceUtil.dealPrice(productProfit, CurrenyCarryEnum.getByCurrey("USD")).toPlainString());

                }
                servicePackageFinanceData.setProductProfitCurrency("USD");
                //【权益单售卖】 ServicePackage---- USD 汇率 usdExchangeRate
                if (!ObjectUtils.isEmpty(exchangeRate.getJSONObject(fromToUSD))) {
                    // Only the USD rate column is filled; service rows get no pay-to-supplier
                    // rate.
                    BigDecimal rate1 = exchangeRate.getJSONObject(fromToUSD).getBigDecimal("exChangeRate");
                    servicePackageFinanceData.setUsdExchangeRate(rate1.toPlainString());
                }

                financeReportSearchRSList.add(servicePackageFinanceData);
            });
        }


        // extra权益单售卖
        List<ExtraOrderItem> extraOrderItemList = extraOrderItemMapper.selectList(new LambdaQueryWrapper<ExtraOrderItem>()
                .eq(ExtraOrderItem::getOrderNo, orderBizAir.getOrderNo())
                .eq(ExtraOrderItem::getBizNo, orderBizAir.getBizNo())
                .eq(ExtraOrderItem::getLogicalDelete, 0));

        // Extra rows follow the insurance pattern. The merchant item is keyed by merchant extra
        // order number, passenger and extra type, and there is no MMB bill path.
        if (!CollectionUtils.isEmpty(extraOrderItemList)) {

            Map<String, ExtraOrder> extraOrderMap = new HashMap<>();
            List<ExtraOrder> extraOrderList = extraOrderMapper.selectList(new LambdaQueryWrapper<ExtraOrder>()
                    .eq(ExtraOrder::getOrderNo, orderBizAir.getOrderNo())
                    .eq(ExtraOrder::getBizNo, orderBizAir.getBizNo())
                    .eq(ExtraOrder::getLogicalDelete, 0));
            extraOrderList.forEach(order -> {
                extraOrderMap.put(order.getExtraOrderNo(), order);
            });

            Map<String, MerchantExtraOrder> merchantExtraOrderMap = new HashMap<>();
            List<MerchantExtraOrder> merchantExtraOrderList = merchantExtraOrderMapper.selectList(new LambdaQueryWrapper<MerchantExtraOrder>()
                    .eq(MerchantExtraOrder::getOrderNo, orderBizAir.getOrderNo())
                    .eq(MerchantExtraOrder::getBizNo, orderBizAir.getBizNo())
                    .eq(MerchantExtraOrder::getLogicalDelete, 0));
            merchantExtraOrderList.forEach(item -> {
                merchantExtraOrderMap.put(item.getMerchantExtraOrderNo(), item);
            });

            Map<String, MerchantExtraItem> merchantExtraItemMap = new HashMap<>();
            // Merchant extra items are filtered by order number and biz number.
            List<MerchantExtraItem> merchantExtraItemList = merchantExtraItemMapper.selectList(new LambdaQueryWrapper<MerchantExtraItem>()
                    .eq(MerchantExtraItem::getOrderNo, orderBizAir.getOrderNo())
                    .eq(MerchantExtraItem::getBizNo, orderBizAir.getBizNo())
                    .eq(MerchantExtraItem::getLogicalDelete, 0));
            merchantExtraItemList.forEach(item -> {
                merchantExtraItemMap.put(item.getMerchantExtraOrderNo()
                        + "-" + item.getPassengerNo() + "-" + item.getExtraType(), item);
            });


            extraOrderItemList.forEach(extraOrderItem -> {
                // Built to match the merchant item key.
                String key = extraOrderItem.getExtraOrderNo() + "-" + extraOrderItem.getPassengerNo() + "-" + extraOrderItem.getExtraType();


                FinanceReportSearchRS extraFinanceData = new FinanceReportSearchRS();


                // Issued time is the first extra order's, shared by every extra row of the order.
                if (extraOrderList.get(0).getIssuedTime() != null) {
                    extraFinanceData.setIssuedTime(DateUtil.formatLocalDateTime(extraOrderList.get(0).getIssuedTime()));

                }

                extraFinanceData.setCreatedTime(extraOrderItem.getCreateTime().format(DEP_ARR_FORMATTER));
                extraFinanceData.setBrand(brand);
                extraFinanceData.setMeta(meta);
                extraFinanceData.setMarket(market);
                extraFinanceData.setUserOrder(orderNo);
                // Order type is the item's extra type.
                extraFinanceData.setOrderType(extraOrderItem.getExtraType());
                //【权益单售卖】 extra---- Order Two
                extraFinanceData.setProductOrder(extraOrderItem.getExtraOrderNo());
                extraFinanceData.setProductOrderStatus(OrderStatusEnum.fromProductOrderCode(extraOrderItem.getStatus()).getProductOrderMsg());

                // An item without a merchant item produces no row.
                MerchantExtraItem merchantExtraItem = merchantExtraItemMap.get(key);
                if (merchantExtraItem == null) {
                    return;
                }

                String merchantExtraOrderNo = merchantExtraItem.getMerchantOrderNoRelate();
                extraFinanceData.setSupplierOrder(merchantExtraOrderNo);
                // The merchant item's policy number is shown as the booking number.
                extraFinanceData.setSupplierBookingNo(merchantExtraItem.getPolicyNumber());

                extraFinanceData.setSupplierOrderStatus(OrderStatusEnum.fromSupplierOrderCode(merchantExtraItemMap.get(key).getStatus()).getSupplierOrderMsg());
                String supplierName = merchantExtraOrderMap.get(merchantExtraOrderNo).getProvider();
                // The merchant order's extra type acts as the product name in the passenger layout
                // test.
                String productName = merchantExtraOrderMap.get(merchantExtraOrderNo).getExtraType();

                extraFinanceData.setSupplierName(supplierName);
                // Contact details are filled for one provider name only.
                if (StrUtil.equals("TripAdd", supplierName)) {
                    extraFinanceData.setSupplierContact("+00 0000000004");
                    extraFinanceData.setSupplierEmail("support@supplier-d.example");
                    extraFinanceData.setSupplierAddress("Unit 4, Example Street, Example City");
                }
                OrderPassenger passenger = passengerId2PassengerMap.get(extraOrderItem.getPassengerNo());
                // Per-passenger columns are used unless the provider is one fixed name or the
                // product is VLG. In those cases every order passenger is joined with commas, and
                // passenger type is not set.
                if (passenger != null && !StrUtil.equals("TripAdd", supplierName) && !StrUtil.equals("VLG", productName)) {
                    extraFinanceData.setPassengerName(passenger.getLastName() + "/" + passenger.getFirstName());
                    extraFinanceData.setPassengerType(passenger.getPassengerType());
                    extraFinanceData.setPassengerGender(passenger.getPassengerGender());
                    extraFinanceData.setPassengerBirthday(passenger.getBirthday().format(dateTimeFormat));
                    extraFinanceData.setNationality(passenger.getCountryCode());
                } else if (StrUtil.equals("TripAdd", supplierName) || StrUtil.equals("VLG", productName)) {
                    //如果供方是TripAdd或产品是VLG，需要把本子单下所有的乘客相关字段逗号分割填充
                    List<String> nameList = passengerList.stream().map(item -> item.getLastName() + "/" + item.getFirstName()).collect(Collectors.toList());
                    extraFinanceData.setPassengerName(Joiner.on(",").join(nameList));
                    List<String> genderList = passengerList.stream().map(OrderPassenger::getPassengerGender).collect(Collectors.toList());
                    extraFinanceData.setPassengerGender(Joiner.on(",").join(genderList));
                    List<String> birthdayList = passengerList.stream().map(item -> item.getBirthday().format(dateTimeFormat)).collect(Collectors.toList());
                    extraFinanceData.setPassengerBirthday(Joiner.on(",").join(birthdayList));
                    List<String> nationalityList = passengerList.stream().map(OrderPassenger::getCountryCode).collect(Collectors.toList());
                    extraFinanceData.setNationality(Joiner.on(",").join(nationalityList));
                }

                //【权益单售卖】 extra---- 价格（附加税前价格）
                ExtraOrder extraOrder = extraOrderMap.get(extraOrderItem.getExtraOrderNo());
                BigDecimal extraPrice = extraOrderItem.getSalePrice();

                // Price currency comes from the item's own extra order, which must be in the map.
                String searchCurrency = extraOrder.getCurrency();
                String fromToPay = searchCurrency + "-" + payCurrency;
                BigDecimal payPrice = null;
                if (!ObjectUtils.isEmpty(exchangeRate.getJSONObject(fromToPay))) {
                    BigDecimal rate2 = exchangeRate.getJSONObject(fromToPay).getBigDecimal("exChangeRate");
                    payPrice = extraPrice.multiply(rate2);

                    extraFinanceData.setProductPrice(DealPriceUtil.dealPrice(payPrice, CurrenyCarryEnum.getByCurrey(payCurrency)).toPlainString());
                }
                extraFinanceData.setProductCurrency(payCurrency);

                if (paymentBill != null) {
                    //【权益单售卖】 extra---- 支付订单
                    extraFinanceData.setPaymentOrder(paymentBill.getBillNo());
                    //【权益单售卖】 extra---- 支付网关
                    extraFinanceData.setPaymentGateway(paymentBill.getPlatform());
                    //【权益单售卖】 extra---- 支付方式
                    extraFinanceData.setPaymentMethod(paymentBill.getPaymentMethod());
                    //【权益单售卖】 extra---- 网关交易状态
                    extraFinanceData.setPaymentGatewayStatus(paymentBill.getGatewayStatus());
                    //【权益单售卖】 extra---- 网关结算汇率
                    //【权益单售卖】 extra---- 网关结算货币
                    //【权益单售卖】 extra---- 网关结算价格
                    if (paymentBill.getSettlement() != null && !StrUtil.equals(paymentBill.getSettlement(), "null")) {
                        JSONObject settlementJson = JSONObject.parseObject(paymentBill.getSettlement());
                        BigDecimal paymentSettleRate = settlementJson.getBigDecimal("rate");
                        extraFinanceData.setGateWaySettlementExchangeRate(paymentSettleRate.toPlainString());
                        String gateWaySettlementCurrency = settlementJson.getString("currency");
                        extraFinanceData.setGateWaySettlementCurrency(gateWaySettlementCurrency);
                        if (payPrice != null) {
                            BigDecimal gateWaySettlementPrice = payPrice.multiply(paymentSettleRate);
                            extraFinanceData.setGateWaySettlementPrice(DealPriceUtil.dealPrice(gateWaySettlementPrice, CurrenyCarryEnum.getByCurrey(gateWaySettlementCurrency)).toPlainString());
                        }
                    }
                    //【权益单售卖】 extra---- 网关费
                    String gatewayFee = paymentBill.getGatewayFee();

                    if (StrUtil.isNotBlank(gatewayFee)) {
                        BigDecimal gatewayFeeBigDecimal = new BigDecimal(gatewayFee);
                        log.info("orderNo :{} gatewayFee is :{}", orderNo, JSON.toJSONString(gatewayFeeBigDecimal));
                        if (!ObjectUtils.isEmpty(exchangeRate.getJSONObject(fromToUSD))) {
                            BigDecimal pay2USDRate = exchangeRate.getJSONObject(fromToUSD).getBigDecimal("exChangeRate");
                            BigDecimal orderPaymentFeeUsd = gatewayFeeBigDecimal.multiply(pay2USDRate);
                            BigDecimal gateWayCostUsd = orderPaymentFeeUsd.multiply(extraPrice.divide(orderGeneral.getOrderPrice(), 2, RoundingMode.HALF_UP));
                            extraFinanceData.setGateWayCostUsd(DealPriceUtil.dealPrice(gateWayCostUsd, CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                        }
                    }
                }

                if (StrUtil.isNotBlank(orderGeneral.getMetaFee())) {
                    OrderGeneralMetaFee orderGeneralMetaFee = JSONObject.parseObject(orderGeneral.getMetaFee(), OrderGeneralMetaFee.class);
                    BigDecimal settle2UsdRate = orderGeneralMetaFee.getSettle2UsdRate();
                    if (orderGeneralMetaFee.getSettleType() == 0 || orderGeneralMetaFee.getSettleType() == 2) {
                        BigDecimal policyMarkUpPrice = orderGeneralMetaFee.getPolicyMarkUpPrice();
                        if (policyMarkUpPrice != null) {
                            BigDecimal metaCpaCommissionUsd = policyMarkUpPrice.multiply(settle2UsdRate);
                            BigDecimal metaCostUsd = metaCpaCommissionUsd.multiply(extraPrice.divide(orderGeneral.getOrderPrice(), 2, RoundingMode.HALF_UP));
                            extraFinanceData.setMetaCostUsd(DealPriceUtil.dealPrice(metaCostUsd, CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                        }
                    }
                }

                //【权益单售卖】 extra---- 毛利 productProfit
                String searchToUSD = searchCurrency + "-USD";
                // Profit is the item's markup converted with the search-to-USD pair, so the markup
                // must be non-null whenever the pair exists.
                BigDecimal searchToUsdRate = null;
                if (!ObjectUtils.isEmpty(exchangeRate.getJSONObject(searchToUSD))) {
                    searchToUsdRate = exchangeRate.getJSONObject(searchToUSD).getBigDecimal("exChangeRate");
                }


                BigDecimal markUpPrice = extraOrderItem.getMarkUpPrice();
                if (searchToUsdRate != null) {
                    BigDecimal productProfit = markUpPrice.multiply(searchToUsdRate);
                    extraFinanceData.setProductProfit(DealPriceUtil.dealPrice(productProfit, CurrenyCarryEnum.getByCurrey("USD")).toPlainString());

                }
                extraFinanceData.setProductProfitCurrency("USD");

                //【权益单售卖】 extra----  USD 汇率 usdExchangeRate
                if (!ObjectUtils.isEmpty(exchangeRate.getJSONObject(fromToUSD))) {
                    BigDecimal rate1 = exchangeRate.getJSONObject(fromToUSD).getBigDecimal("exChangeRate");
                    extraFinanceData.setUsdExchangeRate(rate1.toPlainString());
                }
                //【权益单售卖】 extra----  卖方结算货币
                String providerSettleCurrency = merchantExtraOrderMap.get(merchantExtraOrderNo).getCurrency();
                //【权益单售卖】 extra---- 供应商利润分成（调整前）
                extraFinanceData.setSupplierProfitShareBeforeAdjustment(new BigDecimal("0").toPlainString());
                //【权益单售卖】 extra---- 供应商利润分成（调整后）
                extraFinanceData.setSupplierProfitShareAfterAdjustment(new BigDecimal("0").toPlainString());


                //【权益单售卖】 extra----  供应商结算成本 supplier_settlement_cost
                extraFinanceData.setSupplierSettlementCost(DealPriceUtil.dealPrice(merchantExtraItemMap.get(key).getPurchasePrice(), CurrenyCarryEnum.getByCurrey(providerSettleCurrency)).toPlainString());

                //【权益单售卖】 extra---- 供应商结算价格
                BigDecimal toPrice = merchantExtraItemMap.get(key).getToPrice();
                // The settlement price uses the to-price without a null guard, and both USD
                // branches below multiply it.
                extraFinanceData.setSupplierSettlementPrice(DealPriceUtil.dealPrice(toPrice, CurrenyCarryEnum.getByCurrey(providerSettleCurrency)).toPlainString());

                //【权益单售卖】 extra---- 供应商结算货币
                extraFinanceData.setSupplierSettlementCurrency(providerSettleCurrency);

                //【权益单售卖】 extra---- 供应商结算价格USD
                String supplierSettle2USDCurrency = providerSettleCurrency + "-" + "USD";
                // Stored provider-to-USD pair first, otherwise the exchange-rate client.
                if (ObjectUtil.isNotNull(exchangeRate.getJSONObject(supplierSettle2USDCurrency))) {
                    BigDecimal supplierSettle2USDRate = exchangeRate.getJSONObject(supplierSettle2USDCurrency).getBigDecimal("exChangeRate");
                    extraFinanceData.setSupplierSettlementPriceUsd(DealPriceUtil.dealPrice(toPrice.multiply(supplierSettle2USDRate), CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                } else {
                    BigDecimal supplierSettle2USDRate = exchangeRateClient.getExchangeRate(providerSettleCurrency, "USD").getExChangeRate();
                    extraFinanceData.setSupplierSettlementPriceUsd(DealPriceUtil.dealPrice(toPrice.multiply(supplierSettle2USDRate), CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                }

                //【权益单售卖】 extra---- 卖方结算汇率
                String payToSupplierCurrency = payCurrency + "-" + providerSettleCurrency;
                // The pay-to-provider pair fills the pay-to-supplier rate column when present.
                if (ObjectUtil.isNotEmpty(exchangeRate.getJSONObject(payToSupplierCurrency))) {
                    BigDecimal payToSupplierCurrencyRate = exchangeRate.getJSONObject(payToSupplierCurrency).getBigDecimal("exChangeRate");
                    extraFinanceData.setPay2SupplierSettlementExchangeRate(payToSupplierCurrencyRate.toPlainString());
                }
                financeReportSearchRSList.add(extraFinanceData);
            });
        }

        //【权益单售卖】 voucher single
        Voucher voucherUsed = voucherRecordService.lambdaQuery()
                .eq(Voucher::getApplyBizOrderNo, orderNo)
                .eq(Voucher::getUseStatus, VoucherUseStatusEnum.Used.getCode())
                .one();

        // 使用了优惠券
        if (ObjectUtil.isNotNull(voucherUsed)) {
            //优惠券使用记录
            VoucherBizOrder voucherBizOrder = voucherBizOrderRecordService.lambdaQuery()
                    .eq(VoucherBizOrder::getBizOrderNo, orderNo)
                    .eq(VoucherBizOrder::getVoucherCode, voucherUsed.getVoucherCode())
                    .eq(VoucherBizOrder::getUseStatus, VoucherUseStatusEnum.Used.getCode())
                    .one();

            // A voucher row appears only when the order has a voucher in used status and a
            // matching used biz-order record for the same voucher code.
            if (ObjectUtil.isNotNull(voucherBizOrder)) {
                FinanceReportSearchRS voucherFinanceData = new FinanceReportSearchRS();

                voucherFinanceData.setCreatedTime(voucherUsed.getCreateTime().format(DEP_ARR_FORMATTER));
                voucherFinanceData.setBrand(brand);
                voucherFinanceData.setMeta(meta);
                voucherFinanceData.setMarket(market);
                voucherFinanceData.setUserOrder(orderNo);
                voucherFinanceData.setOrderType("Voucher");
                // Supplier name and contacts are fixed literals for voucher rows.
                voucherFinanceData.setSupplierName("GloryHoliday");
                voucherFinanceData.setSupplierContact("+00 0000000001");
                voucherFinanceData.setSupplierEmail("finance@supplier-a.example");
                voucherFinanceData.setSupplierAddress("Unit 1, Example Street, Example City");

                //【权益单售卖】 Voucher---- 价格（附加税前价格）
                //折扣后支付价格
                String paymentCurrency = voucherBizOrder.getPaymentCurrency();
                // Product price is the discounted payment price in the payment currency recorded
                // on the use record. No exchange rate is applied, and the payment, supplier and
                // profit columns stay empty.
                voucherFinanceData.setProductPrice(DealPriceUtil.dealPrice(voucherBizOrder.getDiscountPaymentPrice(), CurrenyCarryEnum.getByCurrey(paymentCurrency)).toPlainString());
                voucherFinanceData.setProductCurrency(paymentCurrency);


                financeReportSearchRSList.add(voucherFinanceData);
            }
        }

        // Rows are returned in section order; the list is empty when no section produced a row.
        return financeReportSearchRSList;
    }

    /**
     * Builds a per-request pool with one core thread per available processor, up to twice that,
     * idle extra threads kept for 60 seconds, a bounded queue sized to the task count, and
     * CallerRunsPolicy. The queue can hold every task beyond the core threads, so submissions are
     * queued rather than rejected.
     */
    private ThreadPoolExecutor createThreadPool(Integer queueSize) {
        int corePoolSize = Runtime.getRuntime().availableProcessors();
        int maximumPoolSize = corePoolSize * 2;
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(queueSize);

        return new ThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                60, TimeUnit.SECONDS,
                workQueue,
                new ThreadPoolExecutor.CallerRunsPolicy());
    }

    // Convert option package type
    private String convertType(String offerType) {
        // Maps three offer type values to display labels using exact comparison. Null or any other
        // value yields an empty string.
        if ("Basic".equals(offerType)) {
            return "Economy Saver";
        } else if ("Flexible".equals(offerType)) {
            return "Baggage Included";
        } else if ("Premium".equals(offerType)) {
            return "24-Hour Worry-Free Refund";
        } else {
            return "";
        }
    }

    /**
     * Platform refund report. It selects refund headers by the request filters, excluding status
     * 7, runs processRefundPlatformOrder for each refund on a per-request pool, and joins the rows
     * in query order.
     */
    @Override
    public List<RefundPlatformFinanceReportSearchRS> refundPlatformFinanceReport(RefundOrderSearch refundReportSearchRQ) {
        List<RefundPlatformFinanceReportSearchRS> refundPlatformFinanceReportSearchRSList = new ArrayList<>();
        // Departure and arrival codes match either the city or the airport field inside the
        // journey JSON. Each requested product and supplier adds a json_contains test inside one
        // AND group, so a refund must contain every listed value. The creation window excludes the
        // start, includes the end, and rows come newest first.
        List<OrderRefund> orderRefundList = orderRefundService.lambdaQuery().ne(OrderRefund::getOrderStatus, 7)
                .eq(StringUtils.isNotBlank(refundReportSearchRQ.getRefundType()), OrderRefund::getRefundType, refundReportSearchRQ.getRefundType())
                .eq(StringUtils.isNotBlank(refundReportSearchRQ.getRefundOrderNo()), OrderRefund::getRefundOrderNo, refundReportSearchRQ.getRefundOrderNo())
                .apply(StringUtils.isNotBlank(refundReportSearchRQ.getDepCode()), "( json_contains(journey,json_object('depCityCode',{0})) OR json_contains(journey,json_object('depAirportCode',{0})) )", refundReportSearchRQ.getDepCode())
                .apply(StringUtils.isNotBlank(refundReportSearchRQ.getArrCode()), "( json_contains(journey,json_object('arrCityCode',{0})) OR json_contains(journey,json_object('arrAirportCode',{0})) )", refundReportSearchRQ.getArrCode())
                .and(com.baomidou.mybatisplus.core.toolkit.CollectionUtils.isNotEmpty(refundReportSearchRQ.getProduct()),wrappers -> refundReportSearchRQ.getProduct().forEach(product -> wrappers.apply("json_contains(product,json_array({0}))", product)))
                .and(com.baomidou.mybatisplus.core.toolkit.CollectionUtils.isNotEmpty(refundReportSearchRQ.getSupplier()),wrappers -> refundReportSearchRQ.getSupplier().forEach(supplier -> wrappers.apply("json_contains(supplier,json_array({0}))", supplier)))
                .eq(StringUtils.isNotBlank(refundReportSearchRQ.getOrderNo()), OrderRefund::getOrderNo, refundReportSearchRQ.getOrderNo())
                .apply(StringUtils.isNotEmpty(refundReportSearchRQ.getProductOrderNo()), "json_contains(product_no,json_array({0}))", refundReportSearchRQ.getProductOrderNo())
                .gt(StringUtils.isNotBlank(refundReportSearchRQ.getCreatStartTime()), OrderRefund::getCreateTime, refundReportSearchRQ.getCreatStartTime())
                .le(StringUtils.isNotBlank(refundReportSearchRQ.getCreatEndTime()), OrderRefund::getCreateTime, refundReportSearchRQ.getCreatEndTime())
                .orderByDesc(OrderRefund::getCreateTime).list();

        List<Future<List<RefundPlatformFinanceReportSearchRS>>> futures = new ArrayList<>();
        // The early return also keeps the pool from being built with a zero-capacity queue.
        if (CollectionUtils.isEmpty(orderRefundList)) {
            return refundPlatformFinanceReportSearchRSList;
        }
        ThreadPoolExecutor executor = createThreadPool(orderRefundList.size());

        for (OrderRefund refundOrder : orderRefundList) {
            Future<List<RefundPlatformFinanceReportSearchRS>> future = executor.submit(new ProcessRefundPlatformOrderTask(refundOrder));
            futures.add(future);
        }

        for (Future<List<RefundPlatformFinanceReportSearchRS>> future : futures) {
            try {
                // Waiting in submission order keeps the output in query order.
                List<RefundPlatformFinanceReportSearchRS> result = future.get(); // 阻塞直到任务完成
                refundPlatformFinanceReportSearchRSList.addAll(result);
            } catch (InterruptedException | ExecutionException e) {
                log.error("refund platform order thread pool handling exceptions", e);
            }
        }
        executor.shutdown();
        return refundPlatformFinanceReportSearchRSList;
    }

    private class ProcessRefundPlatformOrderTask implements Callable<List<RefundPlatformFinanceReportSearchRS>> {
        /**
         * The refund header; the task only reads it.
         */
        private final OrderRefund refundOrder;

        public ProcessRefundPlatformOrderTask(OrderRefund refundOrder) {
            this.refundOrder = refundOrder;
        }

        @Override
        public List<RefundPlatformFinanceReportSearchRS> call() {
            // A failing refund is logged and contributes no rows.
            try {
                return processRefundPlatformOrder(refundOrder);
            } catch (Exception e) {
                log.error("refund platform order processing exception, orderNo :{}, ", refundOrder.getOrderNo(), e);
                return Lists.newArrayList();
            }
        }
    }


    /**
     * Builds one row per refunded product. It loads passengers, tickets, refund products and
     * supplier refund tickets, then fills the identity, refund and order columns. Flight, baggage
     * and check-in/seat products also get product and supplier prices in USD. Finally, user and
     * supplier refunds are converted to USD and their difference is the profit. Every rate here
     * comes from the exchange-rate client at report time.
     */
    private List<RefundPlatformFinanceReportSearchRS> processRefundPlatformOrder(OrderRefund orderRefund) {
        List<RefundPlatformFinanceReportSearchRS> refundPlatformFinanceReportSearchRSList = new ArrayList<>();
        String refundOrderNo = orderRefund.getRefundOrderNo();
        String orderNo = orderRefund.getOrderNo();
        //根据userOrderNo查询到一个订单的所有乘机人信息
        Map<String, PassengerVOInfo> passengerNo2TypeNameMap = new HashMap<>();
        // Passengers of the whole order, keyed by id, carrying only the joined name and the type.
        List<OrderPassenger> passengerList = orderPassengerMapper.selectList(
                new LambdaQueryWrapper<OrderPassenger>()
                        .eq(OrderPassenger::getOrderNo, orderNo));
        passengerList.forEach(passenger -> {
            // The value returned by put is not used; a repeated passenger id keeps the last entry.
            PassengerVOInfo info = passengerNo2TypeNameMap.put(passenger.getPassengerId(), new PassengerVOInfo(passenger.getPassengerId(),
                    passenger.getLastName() + "/" + passenger.getFirstName(),
                    passenger.getPassengerType()));
        });

        // All tickets of the order. Only the first ticket's number and PNR are shown, on every
        // row, so the order must have at least one ticket.
        List<OrderTicket> orderTicketList = orderTicketMapper.selectList(new LambdaQueryWrapper<OrderTicket>()
                .eq(OrderTicket::getOrderNo, orderNo));


        List<OrderRefundProduct> orderRefundProductList = orderRefundProductService.list(new LambdaQueryWrapper<OrderRefundProduct>()
                .eq(OrderRefundProduct::getRefundOrderNo, refundOrderNo));

        //查询出本次退款订单的供应商退款信息
        Map<String, OrderRefundTicket> refundBizId2OrderRefundTicketMap = new HashMap<>();
        // Supplier refund tickets keyed by refund biz id. Each refund product reads its ticket's
        // fields directly, so every product's biz id needs a ticket.
        List<OrderRefundTicket> orderRefundTicketList = orderRefundTicketService.list(new LambdaQueryWrapper<OrderRefundTicket>()
                .eq(OrderRefundTicket::getRefundOrderNo, refundOrderNo));
        orderRefundTicketList.forEach(orderRefundTicket -> refundBizId2OrderRefundTicketMap.put(
                orderRefundTicket.getRefundBizId(), orderRefundTicket
        ));

        //获取用户原始的支付订单
        OrderGeneral orderGeneral = orderGeneralMapper.selectOne(new LambdaQueryWrapper<OrderGeneral>()
                .eq(OrderGeneral::getOrderNo, orderNo));


        // Each refunded product becomes one row, whatever its type.
        orderRefundProductList.forEach(orderRefundProduct -> {
            String passengerId = orderRefundProduct.getPassengerId();
            PassengerVOInfo passengerVOInfo = passengerNo2TypeNameMap.get(passengerId);
            String refundBizNo = orderRefundProduct.getRefundBizNo();
            String refundBizId = orderRefundProduct.getRefundBizId();
            OrderRefundTicket orderRefundTicket = refundBizId2OrderRefundTicketMap.get(refundBizId);

            //进行退款订单组装
            RefundPlatformFinanceReportSearchRS refundPlatformFinanceData = new RefundPlatformFinanceReportSearchRS();
            refundPlatformFinanceData.setCreatedTime(orderRefundProduct.getCreateTime().format(DEP_ARR_FORMATTER));
            // Types 1 to 4 become labels; any other value gives a null order type.
            refundPlatformFinanceData.setOrderType(getRefundOrderType(orderRefundProduct.getRefundOrderType()));
            refundPlatformFinanceData.setUserOrder(orderNo);
            refundPlatformFinanceData.setProductRefundOrder(refundBizNo);
            refundPlatformFinanceData.setSupplierRefundOrder(orderRefundTicket.getRefundTicketNo());
            // Supplier refund status 1 to 6 becomes a label through getRefundStatus.
            refundPlatformFinanceData.setSupplierRefundStatus(getRefundStatus(orderRefundTicket.getOrderStatus()));
            refundPlatformFinanceData.setSupplierName(orderRefundTicket.getSupplier());
            if (passengerVOInfo != null) {
                refundPlatformFinanceData.setPassengerName(passengerVOInfo.getPassengerName());
                refundPlatformFinanceData.setPassengerType(passengerVOInfo.getPassengerType());
            }
            refundPlatformFinanceData.setTicketNo(orderTicketList.get(0).getTicketNo());
            refundPlatformFinanceData.setPnr(orderTicketList.get(0).getPnr());
            refundPlatformFinanceData.setRefundUserMethod(orderRefundProduct.getRefundMethod());
            refundPlatformFinanceData.setRefundToUser(orderRefundProduct.getRefundAmount());
            refundPlatformFinanceData.setUserCurrency(orderRefundProduct.getRefundAmountCurrency());
            // The supplier service fee and both generic exchange-rate columns are written as empty
            // strings.
            refundPlatformFinanceData.setSupplierServiceFee("");
            refundPlatformFinanceData.setRefundSupplierMethod(orderRefundTicket.getRefundMethod());
            refundPlatformFinanceData.setSupplierRefund(orderRefundTicket.getRefundAmount());
            refundPlatformFinanceData.setSupplierRefundTotal(orderRefundTicket.getRefundAmount());
            refundPlatformFinanceData.setSupplierSettlementCurrency(orderRefundTicket.getRefundAmountCurrency());
            refundPlatformFinanceData.setExchangeRate("");
            refundPlatformFinanceData.setExchangeRate1("");
            // Booking time is the order's pay time in Hutool's default format.
            refundPlatformFinanceData.setBookingTime(DateUtil.formatLocalDateTime(orderGeneral.getPayTime()));
            refundPlatformFinanceData.setBrand(orderGeneral.getBrand());
            refundPlatformFinanceData.setMeta(orderGeneral.getMeta());
            refundPlatformFinanceData.setMarket(orderGeneral.getMarket());
            refundPlatformFinanceData.setCId(orderGeneral.getCid());
            refundPlatformFinanceData.setRefundType(orderRefund.getRefundType());
            refundPlatformFinanceData.setUserOrderStatus(getUserOrderStatus(orderGeneral.getOrderStatus()));
            //根据用户支付订单获取
            CurrencyExchangeRate exchangePayRate = exchangeRateClient.getExchangeRate(orderGeneral.getOrderCurrency(), "USD");
            // This rate converts the refund amount's currency to USD. It is shown as the user
            // exchange rate even when no refund amount exists.
            CurrencyExchangeRate exchangeUsercuRate = exchangeRateClient.getExchangeRate(orderRefundProduct.getRefundAmountCurrency(), "USD");
            refundPlatformFinanceData.setExchaneRateUser(exchangeUsercuRate.getExChangeRate().toString());
            refundPlatformFinanceData.setPaymentGateWay(orderRefund.getGateWayType());
            refundPlatformFinanceData.setRemark(orderRefund.getRemark());

            // Flight refunds list airline codes as the first two characters of each segment's
            // flight number, comma-separated with no trailing comma. Segments XY100 and ZW7 give
            // XY,ZW.
            if (orderRefundProduct.getRefundOrderType() == 1) {
                LambdaQueryWrapper<OrderSegment> queryWrapper =
                        Wrappers.<OrderSegment>lambdaQuery().eq(OrderSegment::getOrderNo, orderNo);
                List<OrderSegment> segments = orderSegmentMapper.selectList(queryWrapper);
                if (CollectionUtil.isNotEmpty(segments)) {
                    StringBuilder airlineCode = new StringBuilder();
                    for (int i = 0; i < segments.size(); i++) {
                        if ((segments.size() - 1) == i) {
                            airlineCode.append(StrUtil.sub(segments.get(i).getFlightNo(), 0, 2));
                        } else {
                            airlineCode.append(StrUtil.sub(segments.get(i).getFlightNo(), 0, 2)).append(",");
                        }
                    }
                    refundPlatformFinanceData.setAirlineCode(airlineCode.toString());
                }


                refundPlatformFinanceData.setFareFamilyType(orderRefundProduct.getOfferType());

                //处理机票
                List<OrderTicketPrice> orderTicketPriceList = orderTicketPriceMapper.selectList(new LambdaQueryWrapper<OrderTicketPrice>()
                        .eq(OrderTicketPrice::getOrderNo, orderNo)
                        .eq(OrderTicketPrice::getPassengerId, orderRefundProduct.getPassengerId()));
                // Product price in USD sums fare plus tax over this passenger's price rows, then
                // applies the order-currency rate. Supplier price sums cost plus tax and uses the
                // first row's cost currency. Example: rows of 100 plus 20 and 50 plus 10 give 180
                // before conversion.
                if (CollectionUtil.isNotEmpty(orderTicketPriceList)) {

                    //产品订单价格
                    BigDecimal totalPrice = new BigDecimal("0.00");
                    for (OrderTicketPrice orderTicketPrice : orderTicketPriceList) {
                        totalPrice = totalPrice.add(orderTicketPrice.getOrderPrice().add(orderTicketPrice.getOrderTax()));
                    }
                    BigDecimal payPrice = exchangePayRate.getExChangeRate().multiply(totalPrice);
                    refundPlatformFinanceData.setProductOrderPriceUSD(
                            DealPriceUtil.dealPrice(payPrice, CurrenyCarryEnum.getByCurrey("USD")).toString());


                    //供应商订单价格
                    BigDecimal totalCost = new BigDecimal("0.00");
                    for (OrderTicketPrice orderTicketPrice : orderTicketPriceList) {
                        totalCost = totalCost.add(orderTicketPrice.getCostPrice().add(orderTicketPrice.getCostTax()));
                    }
                    CurrencyExchangeRate exchangeCostRate = exchangeRateClient.getExchangeRate(orderTicketPriceList.get(0).getCostCurrency(), "USD");
                    BigDecimal costPrice = exchangeCostRate.getExChangeRate().multiply(totalCost);
                    refundPlatformFinanceData.setProductSupplierPriceUSD(
                            DealPriceUtil.dealPrice(costPrice, CurrenyCarryEnum.getByCurrey("USD")).toString());

                }

            }

            // Baggage refunds sum this passenger's promotion prices at the order-currency rate.
            // They also sum merchant item to-prices, skipping nulls, at the rate of the first
            // merchant baggage order's currency.
            if (orderRefundProduct.getRefundOrderType() == 2) {
                //处理行李
                List<BaggageOrderItem> baggageOrderItemList = baggageOrderItemMapper.selectList(new LambdaQueryWrapper<BaggageOrderItem>()
                        .eq(BaggageOrderItem::getOrderNo, orderNo)
                        .eq(BaggageOrderItem::getPassengerNo, orderRefundProduct.getPassengerId())
                        .eq(BaggageOrderItem::getLogicalDelete, 0));
                if (CollectionUtil.isNotEmpty(baggageOrderItemList)) {
                    BigDecimal totalPrice = new BigDecimal("0.00");
                    for (BaggageOrderItem baggageOrderItem : baggageOrderItemList) {
                        totalPrice = totalPrice.add(baggageOrderItem.getPromotionPrice());
                    }
                    BigDecimal payPrice = exchangePayRate.getExChangeRate().multiply(totalPrice);
                    refundPlatformFinanceData.setProductOrderPriceUSD(DealPriceUtil.dealPrice(payPrice, CurrenyCarryEnum.getByCurrey("USD")).toString());

                    //供应商
                    BigDecimal totalCost = new BigDecimal("0.00");
                    // Merchant baggage items are matched by passenger number and the not-deleted
                    // flag.
                    List<MerchantBaggageItem> merchantBaggageItemList = merchantBaggageItemMapper.selectList(new LambdaQueryWrapper<MerchantBaggageItem>()
                            .eq(MerchantBaggageItem::getPassengerNo, orderRefundProduct.getPassengerId())
                            .eq(MerchantBaggageItem::getLogicalDelete, 0));
                    List<MerchantBaggageOrder> merchantBaggageOrders = merchantBaggageOrderMapper.selectList(new LambdaQueryWrapper<MerchantBaggageOrder>()
                            .eq(MerchantBaggageOrder::getOrderNo, orderNo)
                            .eq(MerchantBaggageOrder::getLogicalDelete, 0));
                    for (MerchantBaggageItem merchantBaggageItem : merchantBaggageItemList) {
                        if (merchantBaggageItem.getToPrice() != null) {
                            totalCost = totalCost.add(merchantBaggageItem.getToPrice());
                        }
                    }
                    if (CollectionUtil.isNotEmpty(merchantBaggageOrders)) {
                        String currency = merchantBaggageOrders.get(0).getCurrency();
                        CurrencyExchangeRate baggageRefundRate = exchangeRateClient.getExchangeRate(currency, "USD");
                        BigDecimal costPrice = baggageRefundRate.getExChangeRate().multiply(totalCost);
                        refundPlatformFinanceData.setProductSupplierPriceUSD(
                                DealPriceUtil.dealPrice(costPrice, CurrenyCarryEnum.getByCurrey("USD")).toString());
                    }

                }
            }

            // Check-in/seat refunds mirror baggage, using sale price, with merchant items filtered
            // by order and passenger.
            if (orderRefundProduct.getRefundOrderType() == 3) {
                //处理值机
                List<CheckinSeatOrderItem> checkinSeatOrderItemList = checkInSeatOrderItemMapper.selectList(new LambdaQueryWrapper<CheckinSeatOrderItem>()
                        .eq(CheckinSeatOrderItem::getOrderNo, orderNo)
                        .eq(CheckinSeatOrderItem::getPassengerNo, orderRefundProduct.getPassengerId())
                        .eq(CheckinSeatOrderItem::getLogicalDelete, 0));
                if (CollectionUtil.isNotEmpty(checkinSeatOrderItemList)) {
                    BigDecimal totalPrice = new BigDecimal("0.00");
                    for (CheckinSeatOrderItem checkinSeatOrderItem : checkinSeatOrderItemList) {
                        totalPrice = totalPrice.add(checkinSeatOrderItem.getSalePrice());
                    }
                    BigDecimal payPrice = exchangePayRate.getExChangeRate().multiply(totalPrice);
                    refundPlatformFinanceData.setProductOrderPriceUSD(DealPriceUtil.dealPrice(payPrice, CurrenyCarryEnum.getByCurrey("USD")).toString());

                    //供应商
                    BigDecimal totalCost = new BigDecimal("0.00");
                    List<MerchantCheckinSeatItem> merchantCheckinSeatItemList = merchantCheckInSeatOrderItemMapper.selectList(new LambdaQueryWrapper<MerchantCheckinSeatItem>()
                            .eq(MerchantCheckinSeatItem::getOrderNo, orderNo)
                            .eq(MerchantCheckinSeatItem::getPassengerNo, orderRefundProduct.getPassengerId())
                            .eq(MerchantCheckinSeatItem::getLogicalDelete, 0));
                    List<MerchantCheckinSeatOrder> merchantCheckinSeatOrders = merchantCheckInSeatOrderMapper.selectList(new LambdaQueryWrapper<MerchantCheckinSeatOrder>()
                            .eq(MerchantCheckinSeatOrder::getOrderNo, orderNo)
                            .eq(MerchantCheckinSeatOrder::getLogicalDelete, 0));
                    for (MerchantCheckinSeatItem merchantCheckinSeatItem : merchantCheckinSeatItemList) {
                        if (merchantCheckinSeatItem.getToPrice() != null) {
                            totalCost = totalCost.add(merchantCheckinSeatItem.getToPrice());
                        }
                    }

                    if (CollectionUtil.isNotEmpty(merchantCheckinSeatOrders)) {
                        String currency = merchantCheckinSeatOrders.get(0).getCurrency();
                        CurrencyExchangeRate checkinRefundRate = exchangeRateClient.getExchangeRate(currency, "USD");
                        BigDecimal costPrice = checkinRefundRate.getExChangeRate().multiply(totalCost);
                        refundPlatformFinanceData.setProductSupplierPriceUSD(
                                DealPriceUtil.dealPrice(costPrice, CurrenyCarryEnum.getByCurrey("USD")).toString());
                    }

                }
            }

            // The user refund in USD is set only when both amount and currency exist.
            if (orderRefundProduct.getRefundAmount() != null && orderRefundProduct.getRefundAmountCurrency() != null) {
                //处理退款用户
                CurrencyExchangeRate exchangeUserRate = exchangeRateClient.getExchangeRate(orderRefundProduct.getRefundAmountCurrency(), "USD");
                BigDecimal payPrice = exchangeUserRate.getExChangeRate().multiply(orderRefundProduct.getRefundAmount());
                refundPlatformFinanceData.setRefundToUserUSD(DealPriceUtil.dealPrice(payPrice, CurrenyCarryEnum.getByCurrey("USD")).toString());
            }

            // The supplier refund converts only when both its amount and currency are present. The
            // supplier rate is set only in that case, and the profit also needs the user refund in USD.
            if (orderRefundTicket.getRefundAmount() != null && orderRefundTicket.getRefundAmountCurrency() != null) {
                //处理退款供应商
                CurrencyExchangeRate exchangeRefundRate = exchangeRateClient.getExchangeRate(orderRefundTicket.getRefundAmountCurrency(), "USD");
                BigDecimal supplyPrice = exchangeRefundRate.getExChangeRate().multiply(orderRefundTicket.getRefundAmount());
                refundPlatformFinanceData.setSupplierRefundUSD(DealPriceUtil.dealPrice(supplyPrice, CurrenyCarryEnum.getByCurrey("USD")).toString());
                //退款利润

                if (refundPlatformFinanceData.getRefundToUserUSD() != null) {
                    // Profit is the supplier refund in USD minus the user refund in USD, each
                    // already carried; 80.00 minus 75.50 gives 4.50. It stays empty when the user
                    // refund could not be converted.
                    BigDecimal subtract = new BigDecimal(refundPlatformFinanceData.getSupplierRefundUSD()).subtract(new BigDecimal(refundPlatformFinanceData.getRefundToUserUSD()));

                    refundPlatformFinanceData.setRefundProfitUSD(subtract.toString());
                }
                // The supplier-side rate is shown only when the supplier refund was converted.
                refundPlatformFinanceData.setExchaneRateSupplier(exchangeRefundRate.getExChangeRate().toString());
            }
            refundPlatformFinanceReportSearchRSList.add(refundPlatformFinanceData);
        });

        return refundPlatformFinanceReportSearchRSList;

    }

    /**
     * Supplier refund report. It applies the same filters as the platform report but does not
     * exclude status 7, and each refund yields only supplier-side columns.
     */
    @Override
    public List<RefundSupplierFinanceReportSearchRS> refundSupplierFinanceReport(RefundOrderSearch refundReportSearchRQ) {
        List<RefundSupplierFinanceReportSearchRS> refundSupplierFinanceReportSearchRSList = new ArrayList<>();
        // 退供商财务报表
        List<OrderRefund> orderRefundList = orderRefundService.lambdaQuery()
                .eq(StringUtils.isNotBlank(refundReportSearchRQ.getRefundType()), OrderRefund::getRefundType, refundReportSearchRQ.getRefundType())
                .eq(StringUtils.isNotBlank(refundReportSearchRQ.getRefundOrderNo()), OrderRefund::getRefundOrderNo, refundReportSearchRQ.getRefundOrderNo())
                // 出发=depCityCode | depAirportCode
                .apply(StringUtils.isNotBlank(refundReportSearchRQ.getDepCode()), "( json_contains(journey,json_object('depCityCode',{0})) OR json_contains(journey,json_object('depAirportCode',{0})) )"
                        , refundReportSearchRQ.getDepCode())
                // 到达=arrCityCode | arrAirportCode
                .apply(StringUtils.isNotBlank(refundReportSearchRQ.getArrCode()), "( json_contains(journey,json_object('arrCityCode',{0})) OR json_contains(journey,json_object('arrAirportCode',{0})) )"
                        , refundReportSearchRQ.getArrCode())
                // 产品
                .and(com.baomidou.mybatisplus.core.toolkit.CollectionUtils.isNotEmpty(refundReportSearchRQ.getProduct()), wrappers -> {
                    refundReportSearchRQ.getProduct().forEach(product -> {
                        wrappers.apply("json_contains(product,json_array({0}))", product);
                    });
                })
                // 供应商
                .and(com.baomidou.mybatisplus.core.toolkit.CollectionUtils.isNotEmpty(refundReportSearchRQ.getSupplier()), wrappers -> {
                    refundReportSearchRQ.getSupplier().forEach(supplier -> {
                        wrappers.apply("json_contains(supplier,json_array({0}))", supplier);
                    });
                })
                // 订单号
                .eq(StringUtils.isNotBlank(refundReportSearchRQ.getOrderNo()), OrderRefund::getOrderNo, refundReportSearchRQ.getOrderNo())
                // 平台订单号
                .apply(StringUtils.isNotEmpty(refundReportSearchRQ.getProductOrderNo()), "json_contains(product_no,json_array({0}))", refundReportSearchRQ.getProductOrderNo())
                // 创建时间
                .gt(StringUtils.isNotBlank(refundReportSearchRQ.getCreatStartTime()), OrderRefund::getCreateTime, refundReportSearchRQ.getCreatStartTime())
                .le(StringUtils.isNotBlank(refundReportSearchRQ.getCreatEndTime()), OrderRefund::getCreateTime, refundReportSearchRQ.getCreatEndTime())
                .orderByDesc(OrderRefund::getCreateTime)
                .list();

        // 创建List来存储每个任务的结果
        List<Future<List<RefundSupplierFinanceReportSearchRS>>> futures = new ArrayList<>();
        // The early return also keeps the pool from being built with a zero-capacity queue.
        if (CollectionUtils.isEmpty(orderRefundList)) {
            return refundSupplierFinanceReportSearchRSList;
        }
        // 线程池
        ThreadPoolExecutor executor = createThreadPool(orderRefundList.size());

        for (OrderRefund refundOrder : orderRefundList) {
            Future<List<RefundSupplierFinanceReportSearchRS>> future = executor.submit(new ProcessRefundSupplierOrderTask(refundOrder));
            futures.add(future);
        }

        // 获取每个任务的结果并在主线程中合并
        for (Future<List<RefundSupplierFinanceReportSearchRS>> future : futures) {
            try {
                // Results are merged in submission order, so rows follow the query order.
                List<RefundSupplierFinanceReportSearchRS> result = future.get();
                refundSupplierFinanceReportSearchRSList.addAll(result);
            } catch (InterruptedException | ExecutionException e) {
                log.error("refund supplier order thread pool handling exceptions", e);
            }
        }
        executor.shutdown();
        return refundSupplierFinanceReportSearchRSList;
    }

    /**
     * Builds one row per refunded product. Each row carries the supplier refund number, status and
     * name, the passenger, the first ticket's number and PNR, and the supplier refund amount and
     * currency. No order-level lookup or currency conversion takes place.
     */
    private List<RefundSupplierFinanceReportSearchRS> processRefundSupplierOrder(OrderRefund orderRefund) {

        List<RefundSupplierFinanceReportSearchRS> refundSupplierFinanceReportSearchRSList = new ArrayList<>();

        String refundOrderNo = orderRefund.getRefundOrderNo();
        String orderNo = orderRefund.getOrderNo();

        // orderPassenger 旅客信息
        Map<String, PassengerVOInfo> passengerNo2TypeNameMap = new HashMap<>();
        List<OrderPassenger> passengerList = orderPassengerMapper.selectList(new LambdaQueryWrapper<OrderPassenger>()
                .eq(OrderPassenger::getOrderNo, orderNo));
        passengerList.forEach(passenger ->
                passengerNo2TypeNameMap.put(
                        passenger.getPassengerId(),
                        new PassengerVOInfo(
                                passenger.getPassengerId(),
                                passenger.getLastName() + "/" + passenger.getFirstName(),
                                passenger.getPassengerType()
                        )
                ));
        // orderTicket 票信息
        List<OrderTicket> orderTicketList = orderTicketMapper.selectList(new LambdaQueryWrapper<OrderTicket>()
                .eq(OrderTicket::getOrderNo, orderNo)
        );


        // 业务-退款品明细
        List<OrderRefundProduct> orderRefundProductList = orderRefundProductService.list(new LambdaQueryWrapper<OrderRefundProduct>()
                .eq(OrderRefundProduct::getRefundOrderNo, refundOrderNo)
        );
        // 供应商退款单明细
        Map<String, OrderRefundTicket> refundBizId2OrderRefundTicketMap = new HashMap<>();
        // Keyed by refund biz id, and read by each refund product's biz id below.
        List<OrderRefundTicket> orderRefundTicketList = orderRefundTicketService.list(new LambdaQueryWrapper<OrderRefundTicket>()
                .eq(OrderRefundTicket::getRefundOrderNo, refundOrderNo)
        );
        orderRefundTicketList.forEach(orderRefundTicket -> {
            refundBizId2OrderRefundTicketMap.put(orderRefundTicket.getRefundBizId(), orderRefundTicket);
        });


        orderRefundProductList.forEach(orderRefundProduct -> {
            String passengerId = orderRefundProduct.getPassengerId();
            // 旅客
            PassengerVOInfo passengerVOInfo = passengerNo2TypeNameMap.get(passengerId);
            // 退款业务 refundBizId
            String refundBizId = orderRefundProduct.getRefundBizId();
            // 供应商退款单
            OrderRefundTicket orderRefundTicket = refundBizId2OrderRefundTicketMap.get(refundBizId);

            RefundSupplierFinanceReportSearchRS refundSupplierFinanceData = new RefundSupplierFinanceReportSearchRS();
            refundSupplierFinanceData.setCreatedTime(orderRefundProduct.getCreateTime().format(DEP_ARR_FORMATTER));
            refundSupplierFinanceData.setOrderType(getRefundOrderType(orderRefundProduct.getRefundOrderType()));
            // The supplier refund ticket for the product's biz id must exist, because its fields
            // are read directly.
            refundSupplierFinanceData.setSupplierRefundOrder(orderRefundTicket.getRefundTicketNo());
            refundSupplierFinanceData.setSupplierRefundStatus(getRefundStatus(orderRefundTicket.getOrderStatus()));
            refundSupplierFinanceData.setSupplierName(orderRefundTicket.getSupplier());
            if (passengerVOInfo != null) {
                refundSupplierFinanceData.setPassengerName(passengerVOInfo.getPassengerName());
                refundSupplierFinanceData.setPassengerType(passengerVOInfo.getPassengerType());
            }
            // 取第一张票的票号和pnr
            refundSupplierFinanceData.setTicketNo(orderTicketList.get(0).getTicketNo());
            refundSupplierFinanceData.setPnr(orderTicketList.get(0).getPnr());

            // 暂无
            refundSupplierFinanceData.setSupplierServiceFee("");

            refundSupplierFinanceData.setRefundSupplierMethod(orderRefundTicket.getRefundMethod());
            // The refund column and the refund total column both show the supplier refund amount.
            refundSupplierFinanceData.setSupplierRefund(orderRefundTicket.getRefundAmount());
            refundSupplierFinanceData.setSupplierRefundTotal(orderRefundTicket.getRefundAmount());
            refundSupplierFinanceData.setSupplierSettlementCurrency(orderRefundTicket.getRefundAmountCurrency());

            refundSupplierFinanceReportSearchRSList.add(refundSupplierFinanceData);
        });

        return refundSupplierFinanceReportSearchRSList;
    }

    /**
     * Pool task for one refund in the supplier report; it only reads the refund header it was
     * given.
     */
    private class ProcessRefundSupplierOrderTask implements Callable<List<RefundSupplierFinanceReportSearchRS>> {
        private final OrderRefund refundOrder;

        public ProcessRefundSupplierOrderTask(OrderRefund refundOrder) {
            this.refundOrder = refundOrder;
        }

        @Override
        public List<RefundSupplierFinanceReportSearchRS> call() {
            try {
                // A failure is logged and the refund contributes no rows.
                return processRefundSupplierOrder(refundOrder);
            } catch (Exception e) {
                log.error("refund supplier order processing exception, orderNo :{}, ", refundOrder.getOrderNo(), e);
                return Lists.newArrayList();
            }
        }
    }

    /**
     * Maps refund product types 1 to 4 to labels and other values to null. The Integer is unboxed
     * for each comparison, so a null argument throws NullPointerException.
     */
    private static String getRefundOrderType(Integer refundOrderType) {
        String orderType = null;
        if (refundOrderType == 1) {
            orderType = "Flight";
        } else if (refundOrderType == 2) {
            orderType = "Baggage";
        } else if (refundOrderType == 3) {
            orderType = "CheckinSeat";
        } else if (refundOrderType == 4) {
            orderType = "Insurance";
        }
        return orderType;
    }

    /**
     * Maps supplier refund statuses 1 to 6 to labels; other values give null, and a null status
     * fails on unboxing.
     */
    private static String getRefundStatus(Integer refundStatus) {

        String orderStatusString = null;
        if (refundStatus == 1) {
            orderStatusString = "Created";
        } else if (refundStatus == 2) {
            orderStatusString = "Submit To Supplier";
        } else if (refundStatus == 3) {
            orderStatusString = "Supplier Has Returned";
        } else if (refundStatus == 4) {
            orderStatusString = "Supply Refused";
        } else if (refundStatus == 5) {
            orderStatusString = "Financial Confirmed";
        } else if (refundStatus == 6) {
            orderStatusString = "Refund Completed";
        }
        return orderStatusString;
    }

    /**
     * Maps general order statuses 1 to 12 to labels; other values give null, and a null status
     * fails on unboxing.
     */
    private static String getUserOrderStatus(Integer status) {
        String userOrderStatus = null;
        if (status == 1) {
            userOrderStatus =  "Initialized";
        } else if (status == 2) {
            userOrderStatus =  "Created Failed";
        } else if (status == 3) {
            userOrderStatus =  "Created Successfully";
        } else if (status == 4) {
            userOrderStatus =  "Confirming Payment";
        } else if (status == 5) {
            userOrderStatus =  "Payment Failed";
        } else if (status == 6) {
            userOrderStatus =  "Payment Success";
        } else if (status == 7) {
            userOrderStatus =  "Issuing";
        } else if (status == 8) {
            userOrderStatus =  "Issuance Failure";
        } else if (status == 9) {
            userOrderStatus =  "Issued";
        } else if (status == 10) {
            userOrderStatus =  "canceling";
        } else if (status == 11) {
            userOrderStatus =  "Canceled";
        } else if (status == 12) {
            userOrderStatus =  "Closed";
        }
        return userOrderStatus;
    }

    /**
     * Formats a create time with the shared dateFormat, one thread at a time.
     */
    private static String dateFmt(Object time) {
        // The lock makes every caller wait its turn for the one SimpleDateFormat. format accepts a
        // Date or a Number of epoch milliseconds.
        synchronized (dateFormat) {
            return dateFormat.format(time);
        }
    }

    /**
     * Null-safe: a null time gives null instead of throwing, so optional issued times can be
     * passed directly.
     */
    private static String timeFmt(LocalDateTime localdateTime) {
        return Optional.ofNullable(localdateTime).map(time -> time.format(DEP_ARR_FORMATTER)).orElse(null);
    }
}
