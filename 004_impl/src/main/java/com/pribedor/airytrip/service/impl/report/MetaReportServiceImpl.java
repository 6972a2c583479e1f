/*
 * Builds the meta-channel order report. metaReport queries OrderBizAir rows matching the request
 * filters, then submits one task per order to a pool created for that call. Each task runs
 * processOrder, which loads the order's OrderGeneral and OrderFlight rows to fill in prices, meta
 * fee and route. The caller waits on the futures in submission order, so the rows keep the query's
 * newest-first order, and shuts the pool down once all futures have returned.
 */
package com.pribedor.airytrip.service.impl.report;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.pribedor.airytrip.dao.order.OrderBizAirMapper;
import com.pribedor.airytrip.dao.order.OrderFlightMapper;
import com.pribedor.airytrip.dao.order.OrderGeneralMapper;
import com.pribedor.airytrip.data.order.OrderBizAir;
import com.pribedor.airytrip.data.order.OrderFlight;
import com.pribedor.airytrip.data.order.OrderGeneral;
import com.pribedor.airytrip.order.req.FinanceReportSearchRQ;
import com.pribedor.airytrip.order.resp.report.MetaReportSearchRS;
import com.pribedor.airytrip.report.MetaReportService;
import com.pribedor.airytrip.util.DealPriceUtil;
import com.pribedor.airytrip.vo.metaReport.OrderGeneralMetaFee;
import com.pribedor.flight.reservation.model.enums.OrderStatusEnum;
import com.pribedor.quotation.model.context.enums.CurrenyCarryEnum;

import java.math.BigDecimal;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;

@Service
public class MetaReportServiceImpl implements MetaReportService {
    private static final Logger log = LoggerFactory.getLogger(MetaReportServiceImpl.class);

    @Autowired
    private OrderBizAirMapper orderBizAirMapper;

    @Autowired
    private OrderFlightMapper orderFlightMapper;

    @Autowired
    private OrderGeneralMapper orderGeneralMapper;

    /**
     * DateTimeFormatter is immutable and thread-safe, so every worker task can share this
     * instance.
     */
    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public List<MetaReportSearchRS> metaReport(FinanceReportSearchRQ metaReportSearchRQ) {
        List<MetaReportSearchRS> metaReportSearchRSList = new ArrayList<>();


        // The request carries general order status codes, but OrderBizAir stores product codes, so
        // each code is mapped through OrderStatusEnum before the query.
        List<Integer> orderStatusList=metaReportSearchRQ.getOrderStatus();
        if(!CollectionUtils.isEmpty(orderStatusList)){
            orderStatusList=metaReportSearchRQ.getOrderStatus().stream().map(value->OrderStatusEnum.fromGeneralOrderCode(value).getProductOrderCode()).collect(Collectors.toList());
        }

        // Each condition is added only when its request field is non-blank or non-empty, so an
        // empty request selects every row. The start time is exclusive (gt) and the end time
        // inclusive (le).
        List<OrderBizAir> orderBizAirList = orderBizAirMapper.selectList(new LambdaQueryWrapper<OrderBizAir>()
                .eq(StringUtils.isNotBlank(metaReportSearchRQ.getUserOrder()), OrderBizAir::getOrderNo, metaReportSearchRQ.getUserOrder())
                .in(com.baomidou.mybatisplus.core.toolkit.CollectionUtils.isNotEmpty(metaReportSearchRQ.getOrderStatus()), OrderBizAir::getOrderStatus, orderStatusList)
                .in(com.baomidou.mybatisplus.core.toolkit.CollectionUtils.isNotEmpty(metaReportSearchRQ.getCid()), OrderBizAir::getCid, metaReportSearchRQ.getCid())
                .in(com.baomidou.mybatisplus.core.toolkit.CollectionUtils.isNotEmpty(metaReportSearchRQ.getDevice()), OrderBizAir::getDeviceType, metaReportSearchRQ.getDevice())
                .gt(StringUtils.isNotBlank(metaReportSearchRQ.getStartCreatedTime()), OrderBizAir::getCreateTime, metaReportSearchRQ.getStartCreatedTime())
                .le(StringUtils.isNotBlank(metaReportSearchRQ.getEndCreatedTime()), OrderBizAir::getCreateTime, metaReportSearchRQ.getEndCreatedTime())
                .orderByDesc(OrderBizAir::getCreateTime));
        log.info("meta订单列表查询结果：{}", orderBizAirList.size());


        List<Future<MetaReportSearchRS>> futures = new ArrayList<>();
        // The empty check must come before createThreadPool, because a LinkedBlockingQueue with
        // capacity 0 throws IllegalArgumentException.
        if (CollectionUtils.isEmpty(orderBizAirList)) {
            return metaReportSearchRSList;
        }
        // The queue is sized to the order count, so it can hold every submitted task. The pool
        // therefore never grows past its core threads, and CallerRunsPolicy never runs a task on
        // this thread.
        ThreadPoolExecutor executor = createThreadPool(orderBizAirList.size());
        for (OrderBizAir order : orderBizAirList) {
            Future<MetaReportSearchRS> future = executor.submit(new ProcessOrderTask(order));
            futures.add(future);
        }
        // get() blocks per future in submission order. A task that threw is logged and its order
        // is left out of the result. By the end of this loop every task is done, so the shutdown
        // that follows only releases the threads.
        for (Future<MetaReportSearchRS> future : futures) {
            try {
                MetaReportSearchRS result = future.get();
                metaReportSearchRSList.add(result);
            } catch (InterruptedException | ExecutionException e) {
                log.error("线程池处理异常", e);
            }
        }
        // 关闭线程池
        executor.shutdown();
        return metaReportSearchRSList;

    }


    /**
     * A non-static inner class, so call() can reach the outer processOrder and the shared mappers
     * while running on a pool thread.
     */
    private class ProcessOrderTask implements Callable<MetaReportSearchRS> {

        private final OrderBizAir order;

        public ProcessOrderTask(OrderBizAir order) {
            this.order = order;
        }

        @Override
        public MetaReportSearchRS call() {
            return processOrder(order);
        }
    }

    /**
     * Runs on pool threads and issues two queries per order (OrderGeneral, then OrderFlight), both
     * keyed by the order number.
     */
    private MetaReportSearchRS processOrder(OrderBizAir orderBizAir) {
        MetaReportSearchRS metaReportData = new MetaReportSearchRS();
        metaReportData.setOrderTime(orderBizAir.getCreateTime().format(DATE_FORMATTER));
        metaReportData.setBrand(orderBizAir.getBrand());
        metaReportData.setMeta(orderBizAir.getMeta());
        metaReportData.setMarket(orderBizAir.getMarket());
        String orderNo = orderBizAir.getOrderNo();
        metaReportData.setUserOrderId(orderNo);
        // This maps the stored product code back to its display message, the reverse of the
        // mapping done on the request filter.
        metaReportData.setUserOrderStatus(OrderStatusEnum.fromProductOrderCode(orderBizAir.getOrderStatus()).getProductOrderMsg());
        // selectOne expects at most one OrderGeneral per order number and yields null when there
        // is none, which the following null checks handle.
        OrderGeneral orderGeneral = orderGeneralMapper.selectOne(new LambdaQueryWrapper<OrderGeneral>().eq(OrderGeneral::getOrderNo, orderNo));

        String payCurrency = orderGeneral == null ? null : orderGeneral.getPayCurrency();
        BigDecimal payPrice1 = orderGeneral == null ? null : orderGeneral.getPayPrice();
        // The user price and currency are set only when a pay price exists. The price is rounded
        // through DealPriceUtil using the CurrenyCarryEnum entry for the pay currency and written
        // without exponent notation.
        if (payPrice1 != null) {
            metaReportData.setUserOrderPrice(DealPriceUtil.dealPrice(payPrice1, CurrenyCarryEnum.getByCurrey(payCurrency)).toPlainString());
            metaReportData.setUserOrderCurrency(payCurrency);
        }
        if (!ObjectUtils.isEmpty(orderGeneral)) {
            String metaFeeString = orderGeneral.getMetaFee();
            // metaFee holds JSON for OrderGeneralMetaFee; when it is blank, every meta-fee column
            // stays unset.
            if (org.apache.commons.lang3.StringUtils.isNotBlank(metaFeeString)) {
                OrderGeneralMetaFee orderGeneralMetaFee = JSONObject.parseObject(metaFeeString, OrderGeneralMetaFee.class);
                BigDecimal payPrice = orderGeneralMetaFee.getPayPrice();
                String settleCurrency = orderGeneralMetaFee.getSettleCurrency();
                String policyCurrency = orderGeneralMetaFee.getPolicyCurrency();
                //支付货币到结算货币的兑换率
                BigDecimal pay2SettleRate = orderGeneralMetaFee.getPay2SettleRate();
                //结算货币和美元的兑换率
                BigDecimal settle2UsdRate = orderGeneralMetaFee.getSettle2UsdRate();
                // The paid total is converted into the settle currency; for example, a pay price
                // of 100 at pay2SettleRate 7.2 gives 720.0 before the currency-specific rounding.
                metaReportData.setUserPaidPriceTtlMeta(DealPriceUtil.dealPrice(payPrice.multiply(pay2SettleRate), CurrenyCarryEnum.getByCurrey(settleCurrency)).toPlainString());
                metaReportData.setUserPaidPriceTtlMetaCurrency(settleCurrency);
                metaReportData.setExchangeRate(pay2SettleRate.toPlainString());
                // Settle types 0 (CPA) and 2 (eCPC) get the policy text and commission. Type 1
                // (CPC) sets only the fee type, and any other value leaves the fee type unset.
                if (orderGeneralMetaFee.getSettleType() == 0 || orderGeneralMetaFee.getSettleType() == 2) {
                    if (orderGeneralMetaFee.getSettleType() == 0) {
                        metaReportData.setMetaFeeType("CPA");
                    } else if (orderGeneralMetaFee.getSettleType() == 2) {
                        metaReportData.setMetaFeeType("eCPC");
                    }
                    // For example, markup percentage 5, markup amount 2 and policy currency USD
                    // give "5% + 2 USD".
                    metaReportData.setMetaFeePolicy(orderGeneralMetaFee.getMarkupPercentage().toPlainString() + "% + "
                            + orderGeneralMetaFee.getMarkupAmount().toPlainString() + " " + policyCurrency);
                    BigDecimal policyMarkUpPrice = orderGeneralMetaFee.getPolicyMarkUpPrice();
                    metaReportData.setMetaCPACommission(DealPriceUtil.dealPrice(policyMarkUpPrice, CurrenyCarryEnum.getByCurrey(policyCurrency)).toPlainString());
                    metaReportData.setMetaCPACommissionCurrency(policyCurrency);
                    //本币转美金
                    BigDecimal settle2UsdPrice = policyMarkUpPrice.multiply(settle2UsdRate);
                    metaReportData.setMetaCPACommissionUSD(DealPriceUtil.dealPrice(settle2UsdPrice, CurrenyCarryEnum.getByCurrey("USD")).toPlainString());
                } else if (orderGeneralMetaFee.getSettleType() == 1) {
                    metaReportData.setMetaFeeType("CPC");
                }
            }
        }

        metaReportData.setDevice(orderBizAir.getDeviceType());
        List<OrderFlight> orderFlightList = orderFlightMapper.selectList(new LambdaQueryWrapper<OrderFlight>().eq(OrderFlight::getOrderNo, orderNo));
        if (!CollectionUtils.isEmpty(orderFlightList)) {
            // More than one flight is reported as RT. Its legs are sorted by departure time,
            // latest first, and joined as "AAA-BBB CCC-DDD " with a trailing space. A single
            // flight is OW with "AAA-BBB", and no flights leaves both fields unset.
            if (orderFlightList.size() > 1) {
                metaReportData.setTripType("RT");
                orderFlightList.sort(Comparator.comparing(OrderFlight::getDepTime).reversed());
                StringBuffer stringBuffer = new StringBuffer();
                orderFlightList.forEach(orderFlight -> {
                    stringBuffer.append(orderFlight.getDepCityCode() + "-" + orderFlight.getArrCityCode() + " ");
                });
                metaReportData.setRoute(stringBuffer.toString());
            } else {
                metaReportData.setTripType("OW");
                metaReportData.setRoute(orderFlightList.get(0).getDepCityCode() + "-" + orderFlightList.get(0).getArrCityCode());

            }

        }
        return metaReportData;
    }


    /**
     * The core size equals the CPU count and the maximum is twice that; with 8 CPUs, core is 8 and
     * max is 16. Threads above core idle out after 60 seconds, and CallerRunsPolicy runs any
     * rejected task on the submitting thread.
     */
    private ThreadPoolExecutor createThreadPool(Integer queueSize) {
        // 获取CPU核心数
        int corePoolSize = Runtime.getRuntime().availableProcessors();
        // 最大线程数
        int maximumPoolSize = corePoolSize * 2;
        // 任务队列容量
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(queueSize);
        return new ThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                60L,
                TimeUnit.SECONDS,
                workQueue,
                new ThreadPoolExecutor.CallerRunsPolicy()
        );
    }

}
