package com.pribedor.airytrip.service.impl.change;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.google.common.collect.Lists;
import com.pribedor.airytrip.change.resp.ChangeReportSearchRS;
import com.pribedor.airytrip.dao.change.OrderChangeProductMapper;
import com.pribedor.airytrip.dao.change.OrderChangeProductSupplierMapper;
import com.pribedor.airytrip.dao.order.OrderPassengerMapper;
import com.pribedor.airytrip.data.change.ChangeOrderSearch;
import com.pribedor.airytrip.data.change.OrderChange;
import com.pribedor.airytrip.data.change.OrderChangeProduct;
import com.pribedor.airytrip.data.change.OrderChangeProductSupplier;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.service.change.IChangeService;
import com.pribedor.airytrip.service.change.OrderChangeService;
import com.pribedor.airytrip.util.DealPriceUtil;
import com.pribedor.quotation.model.context.enums.CurrenyCarryEnum;

import java.math.BigDecimal;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ChangeServiceImpl implements IChangeService {
    private static final Logger log = LoggerFactory.getLogger(ChangeServiceImpl.class);

    @Autowired
    private OrderPassengerMapper orderPassengerMapper;
    @Autowired
    private OrderChangeProductMapper orderChangeProductMapper;
    @Autowired
    private OrderChangeService orderChangeService;
    @Autowired
    private OrderChangeProductSupplierMapper orderChangeProductSupplierMapper;

    private static final DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Builds one report row per change product of each matching change order. Each order is
     * handled on a pool created for this call.
     */
    public List<ChangeReportSearchRS> changeReport(ChangeOrderSearch changeOrderSearch) {
        log.info("changeReport changeOrderSearch : {}", JSON.toJSONString(changeOrderSearch));
        List<ChangeReportSearchRS> changeReportSearchRSList = new ArrayList<>();
        Integer changeTypeInteger = null;
        String changeType = changeOrderSearch.getChangeType();
        if (StringUtils.isNotBlank(changeType)) {
            // Any non-blank value other than "Voluntary" filters on type 1.
            changeTypeInteger = "Voluntary".equals(changeType) ? 0 : 1;
        }
        List<OrderChange> orderChangeList = orderChangeService.lambdaQuery()
                .eq(Objects.nonNull(changeTypeInteger), OrderChange::getChangeType, changeTypeInteger)
                .eq(StringUtils.isNotBlank(changeOrderSearch.getChangeOrderNo()), OrderChange::getChangeOrderNo, changeOrderSearch.getChangeOrderNo())
                .in(CollectionUtils.isNotEmpty(changeOrderSearch.getMeta()), OrderChange::getMeta, changeOrderSearch.getMeta())
                .in(CollectionUtils.isNotEmpty(changeOrderSearch.getOrderStatus()), OrderChange::getOrderStatus, changeOrderSearch.getOrderStatus())
                .in(CollectionUtils.isNotEmpty(changeOrderSearch.getFlightSupplier()), OrderChange::getSupplierName, changeOrderSearch.getFlightSupplier())

                .gt(StringUtils.isNotBlank(changeOrderSearch.getCreatStartTime()), OrderChange::getCreateTime, changeOrderSearch.getCreatStartTime())
                .le(StringUtils.isNotBlank(changeOrderSearch.getCreatEndTime()), OrderChange::getCreateTime, changeOrderSearch.getCreatEndTime())

                .eq(OrderChange::getIsLogicDelete, 0)
                .orderByDesc(OrderChange::getCreateTime)
                .list();

        log.info("changeReport orderChangeList:{}", JSON.toJSONString(orderChangeList));
        if (CollectionUtils.isEmpty(orderChangeList)) {
            return changeReportSearchRSList;
        }

        List<Future<List<ChangeReportSearchRS>>> futures = new ArrayList<>();
        // The queue capacity equals the number of change orders, which is never zero because an
        // empty result returns above, so every task fits in the queue. For example, with 8 cores
        // and 20 orders, 8 threads start and 12 tasks wait. The pool never grows past its core
        // size and CallerRunsPolicy is never reached.
        ThreadPoolExecutor executor = createThreadPool(orderChangeList.size());
        // divide into tasks
        for (OrderChange orderChange : orderChangeList) {
            Future<List<ChangeReportSearchRS>> future = executor.submit(new processChangeOrderTask(orderChange));
            futures.add(future);
        }

        // Futures are read in submission order, so rows keep the newest-first order of the query
        // no matter which thread finishes first.
        for (Future<List<ChangeReportSearchRS>> future : futures) {
            try {
                List<ChangeReportSearchRS> result = future.get();
                changeReportSearchRSList.addAll(result);
            } catch (InterruptedException | ExecutionException e) {
                log.error("changeReport thread pool handling exceptions", e);
            }
        }

        // A new pool is built per call, so it is shut down here to let its threads end.
        executor.shutdown();

        return changeReportSearchRSList;
    }

    /**
     * Core size is the processor count and maximum is twice that, with an idle keep-alive of 60
     * seconds.
     */
    private ThreadPoolExecutor createThreadPool(Integer queueSize) {
        int corePoolSize = Runtime.getRuntime().availableProcessors();
        int maximumPoolSize = corePoolSize * 2;
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(queueSize);
        return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 60, TimeUnit.SECONDS, workQueue, new ThreadPoolExecutor.CallerRunsPolicy());
    }

    /**
     * Wraps processChangeOrder so any exception becomes an empty result.
     */
    private class processChangeOrderTask implements Callable<List<ChangeReportSearchRS>> {
        private final OrderChange orderChange;

        public processChangeOrderTask(OrderChange orderChange) {
            this.orderChange = orderChange;
        }

        @Override
        public List<ChangeReportSearchRS> call() {
            try {
                return processChangeOrder(orderChange);
            } catch (Exception e) {
                // One failing change order yields an empty list, so the report leaves out its rows
                // instead of failing as a whole.
                log.error("processChangeOrderTask, orderNo :{}, ", orderChange.getOrderNo(), e);
                return Lists.newArrayList();
            }
        }
    }

    /**
     * Turns one change order into report rows, one per change product, joining supplier rows by
     * changeId and passengers by passengerId.
     */
    private List<ChangeReportSearchRS> processChangeOrder(OrderChange orderChange) {
        log.info("processChangeOrder, changeOrderNo :{}", orderChange.getChangeOrderNo());
        List<ChangeReportSearchRS> changeReportSearchRSList = new ArrayList<>();
        String changeOrderNo = orderChange.getChangeOrderNo();
        String orderNo = orderChange.getOrderNo();
        List<OrderChangeProduct> orderChangeProductList = orderChangeProductMapper.selectList(new LambdaQueryWrapper<OrderChangeProduct>()
                .eq(OrderChangeProduct::getChangeOrderNo, changeOrderNo));
        List<OrderChangeProductSupplier> productSupplierList = orderChangeProductSupplierMapper.selectList(new LambdaQueryWrapper<OrderChangeProductSupplier>()
                .eq(OrderChangeProductSupplier::getChangeOrderNo, changeOrderNo));
        // Collectors.toMap throws IllegalStateException if two supplier rows share a changeId.
        // call() catches it, so that change order then contributes no rows.
        Map<String, OrderChangeProductSupplier> productSupplierMap = productSupplierList.stream().collect(Collectors.toMap(OrderChangeProductSupplier::getChangeId, Function.identity()));
        List<OrderPassenger> orderPassengerList = orderPassengerMapper.selectList(new LambdaQueryWrapper<OrderPassenger>()
                .eq(OrderPassenger::getOrderNo, orderNo));
        // A repeated passengerId throws the same way and also drops the whole change order.
        Map<String, OrderPassenger> orderPassengerMap = orderPassengerList.stream().collect(Collectors.toMap(OrderPassenger::getPassengerId, Function.identity()));

        BigDecimal paymentCost = orderChange.getPaymentCost();
        String paymentCostCurrency = orderChange.getPaymentCostCurrency();
        BigDecimal userTotalPayPrice = orderChange.getUserTotalPayPrice();
        String userTotalPayCurrency = orderChange.getUserTotalPayCurrency();
        String userTotalCurrency = orderChange.getUserTotalCurrency();

        String exchangeRate = orderChange.getExchangeRate();
        BigDecimal userGeneralTotalRate = null;
        BigDecimal paymentCostRate = null;
        BigDecimal searchToPayRate = null;
        if (StringUtils.isNotBlank(exchangeRate)) {
            JSONObject exchangeRateJsonObject = JSON.parseObject(exchangeRate);
            // Rate keys are currency pairs joined by "-", such as "EUR-USD". A missing key leaves
            // that rate null.
            userGeneralTotalRate = exchangeRateJsonObject.getBigDecimal(userTotalCurrency + "-USD");
            paymentCostRate = exchangeRateJsonObject.getBigDecimal(paymentCostCurrency + "-USD");
            searchToPayRate = exchangeRateJsonObject.getBigDecimal(userTotalCurrency + "-" + userTotalPayCurrency);
        }
        for (OrderChangeProduct orderChangeProduct : orderChangeProductList) {
            ChangeReportSearchRS changeReportSearchRS = new ChangeReportSearchRS();
            changeReportSearchRS.setCreatedTime(orderChangeProduct.getCreateTime().format(dtf));
            changeReportSearchRS.setChangeOrderNo(changeOrderNo);
            changeReportSearchRS.setChangeProductOrderNo(orderChangeProduct.getChangeProductOrderNo());
            // Without a matching supplier row, the supplier order number stays null.
            if (productSupplierMap.containsKey(orderChangeProduct.getChangeId())) {
                OrderChangeProductSupplier orderChangeProductSupplier = productSupplierMap.get(orderChangeProduct.getChangeId());
                changeReportSearchRS.setChangeProductSupplierOrderNo(orderChangeProductSupplier.getChangeProductSupplierOrderNo());
            }
            Integer changeProductType = orderChangeProduct.getChangeProductType();
            String changeProductTypeStr = null;
            // Codes other than 1, 2 and 3 leave the product name null.
            if (1 == changeProductType) {
                changeProductTypeStr = "Flight";
            } else if (2 == changeProductType) {
                changeProductTypeStr = "Baggage";
            } else if (3 == changeProductType) {
                changeProductTypeStr = "CheckInAndSeat";
            }
            changeReportSearchRS.setChangeProduct(changeProductTypeStr);
            // The name is written as last name, then "/", then first name, and stays null if the
            // passenger is not found.
            if (orderPassengerMap.containsKey(orderChangeProduct.getPassengerId())) {
                OrderPassenger orderPassenger = orderPassengerMap.get(orderChangeProduct.getPassengerId());
                changeReportSearchRS.setPassengerName(orderPassenger.getLastName() + "/" + orderPassenger.getFirstName());
            }

            BigDecimal userTotal = orderChangeProduct.getUserTotal();
            // User's amount for this product in the payment currency
            BigDecimal productPaymentAmount = userTotal.multiply(searchToPayRate);
            changeReportSearchRS.setUserAmount(DealPriceUtil.dealPrice(productPaymentAmount, CurrenyCarryEnum.getByCurrey(userTotalPayCurrency)));
            changeReportSearchRS.setUserAmountCurrency(userTotalPayCurrency);

            if (productSupplierMap.containsKey(orderChangeProduct.getChangeId())) {
                OrderChangeProductSupplier orderChangeProductSupplier = productSupplierMap.get(orderChangeProduct.getChangeId());
                changeReportSearchRS.setSupplierTotal(DealPriceUtil.dealPrice(orderChangeProductSupplier.getSupplierTotal(), CurrenyCarryEnum.getByCurrey(orderChangeProductSupplier.getSupplierTotalCurrency())));
                changeReportSearchRS.setSupplierTotalCurrency(orderChangeProductSupplier.getSupplierTotalCurrency());
            }
            if (paymentCost != null && searchToPayRate != null) {
                // Cost allocated to the commodity dimension
                BigDecimal divide = productPaymentAmount.divide(userTotalPayPrice, 5, BigDecimal.ROUND_HALF_UP);
                BigDecimal paymentCostFee = divide.multiply(paymentCost);
                changeReportSearchRS.setPaymentCost(DealPriceUtil.dealPrice(paymentCostFee, CurrenyCarryEnum.getByCurrey(paymentCostCurrency)));
                changeReportSearchRS.setPaymentCostCurrency(paymentCostCurrency);

                // conversion payment costs
                BigDecimal paymentCostToUsd = paymentCostFee.multiply(paymentCostRate);
                // Convert the user amount to USD
                BigDecimal userAmountToUsd = userTotal.multiply(userGeneralTotalRate);
                // Expected earning is the user amount in USD, minus the supplier total, minus this
                // product's share of the payment cost in USD. For example, 100 − 80 − 2 gives 18.
                BigDecimal expectedEarning = userAmountToUsd.subtract(changeReportSearchRS.getSupplierTotal()).subtract(paymentCostToUsd);
                changeReportSearchRS.setExpectedEarning(DealPriceUtil.dealPrice(expectedEarning, CurrenyCarryEnum.getByCurrey("USD")));
            }

            changeReportSearchRSList.add(changeReportSearchRS);
        }
        return changeReportSearchRSList;
    }

}
