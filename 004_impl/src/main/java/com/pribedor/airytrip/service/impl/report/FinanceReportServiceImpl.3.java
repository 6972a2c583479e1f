package com.pribedor.airytrip.service.impl.report;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.google.common.collect.Lists;
import com.pribedor.airytrip.data.order.refund.RefundOrderSearch;
import com.pribedor.airytrip.data.refund.OrderRefund;
import com.pribedor.airytrip.order.resp.RefundPlatformFinanceReportSearchRS;
import com.pribedor.airytrip.report.FinanceReportService;
import com.pribedor.airytrip.service.refund.IOrderRefundService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class FinanceReportServiceImpl implements FinanceReportService {
    private static final Logger log = LoggerFactory.getLogger(FinanceReportServiceImpl.class);
    @Autowired
    private IOrderRefundService orderRefundService;

    /**
     * Queue capacity equals the number of refunds, so every task fits and the pool never grows
     * past core size; with 8 processors and 500 refunds, 8 threads run while up to 492 wait. The
     * caller's thread runs any task the pool rejects. Capacity must be at least 1.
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
        // Null or unrecognised types map to an empty string.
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

    @Override
    public List<RefundPlatformFinanceReportSearchRS> refundPlatformFinanceReport(RefundOrderSearch refundReportSearchRQ) {
        List<RefundPlatformFinanceReportSearchRS> refundPlatformFinanceReportSearchRSList = new ArrayList<>();
        // Each filter applies only when its field is non-blank. Departure and arrival codes match
        // either a city code or an airport code inside the journey JSON. Every listed product and
        // supplier must be present. The creation-time window excludes the start and includes the
        // end.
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
        // Returning here also keeps a zero queue capacity from reaching createThreadPool.
        if (CollectionUtils.isEmpty(orderRefundList)) {
            return refundPlatformFinanceReportSearchRSList;
        }
        // A new pool is created for each call and shut down once all results are collected.
        ThreadPoolExecutor executor = createThreadPool(orderRefundList.size());

        for (OrderRefund refundOrder : orderRefundList) {
            Future<List<RefundPlatformFinanceReportSearchRS>> future = executor.submit(new ProcessRefundPlatformOrderTask(refundOrder));
            futures.add(future);
        }

        // Results are merged in submission order, which keeps the newest-first order from the
        // query whatever order tasks finish in.
        for (Future<List<RefundPlatformFinanceReportSearchRS>> future : futures) {
            try {
                List<RefundPlatformFinanceReportSearchRS> result = future.get(); // 阻塞直到任务完成
                refundPlatformFinanceReportSearchRSList.addAll(result);
            } catch (InterruptedException | ExecutionException e) {
                log.error("refund platform order thread pool handling exceptions", e);
            }
        }
        executor.shutdown();
        return refundPlatformFinanceReportSearchRSList;
    }

    /**
     * This is an inner class so it can reach the outer service and logger.
     */
    private class ProcessRefundPlatformOrderTask implements Callable<List<RefundPlatformFinanceReportSearchRS>> {
        private final OrderRefund refundOrder;

        public ProcessRefundPlatformOrderTask(OrderRefund refundOrder) {
            this.refundOrder = refundOrder;
        }

        @Override
        public List<RefundPlatformFinanceReportSearchRS> call() {
            // Any exception drops only this refund's rows, and an empty list is returned in their
            // place.
            try {
                return processRefundPlatformOrder(refundOrder);
            } catch (Exception e) {
                log.error("refund platform order processing exception, orderNo :{}, ", refundOrder.getOrderNo(), e);
                return Lists.newArrayList();
            }
        }
    }

}
