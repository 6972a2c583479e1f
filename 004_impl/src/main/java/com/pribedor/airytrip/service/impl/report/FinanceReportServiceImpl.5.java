package com.pribedor.airytrip.service.impl.report;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.conditions.query.LambdaQueryChainWrapper;
import com.google.common.collect.Lists;
import com.pribedor.airytrip.dao.order.OrderPassengerMapper;
import com.pribedor.airytrip.dao.order.OrderTicketMapper;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.data.order.OrderTicket;
import com.pribedor.airytrip.data.order.refund.RefundOrderSearch;
import com.pribedor.airytrip.data.refund.OrderRefund;
import com.pribedor.airytrip.data.refund.OrderRefundProduct;
import com.pribedor.airytrip.data.refund.OrderRefundTicket;
import com.pribedor.airytrip.order.resp.RefundPlatformFinanceReportSearchRS;
import com.pribedor.airytrip.order.resp.RefundSupplierFinanceReportSearchRS;
import com.pribedor.airytrip.report.FinanceReportService;
import com.pribedor.airytrip.service.refund.IOrderRefundProductService;
import com.pribedor.airytrip.service.refund.IOrderRefundService;
import com.pribedor.airytrip.service.refund.IOrderRefundTicketService;
import com.pribedor.airytrip.vo.ancillary.PassengerVOInfo;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class FinanceReportServiceImpl implements FinanceReportService {
    private static final Logger log = LoggerFactory.getLogger(FinanceReportServiceImpl.class);

    @Autowired
    private OrderTicketMapper orderTicketMapper;
    @Autowired
    private OrderPassengerMapper orderPassengerMapper;
    @Autowired
    private IOrderRefundService orderRefundService;
    @Autowired
    private IOrderRefundProductService orderRefundProductService;
    @Autowired
    private IOrderRefundTicketService orderRefundTicketService;

    private static final DateTimeFormatter DEP_ARR_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Builds one row per refunded item across every refund matching the search. Blank or empty
     * criteria are skipped, so an empty search returns all refunds. The creation-time window
     * excludes the start and includes the end, and both bounds are passed as the given strings.
     * Departure and arrival codes match either the city or the airport code inside the journey
     * JSON.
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
                        // Each apply inside this nested group is joined with AND, so a refund must
                        // contain every requested product, not just one of them. The {0}
                        // placeholder is bound as a parameter rather than spliced into the SQL.
                        wrappers.apply("json_contains(product,json_array({0}))", product);
                    });
                })
                // 供应商
                .and(com.baomidou.mybatisplus.core.toolkit.CollectionUtils.isNotEmpty(refundReportSearchRQ.getSupplier()), wrappers -> {
                    refundReportSearchRQ.getSupplier().forEach(supplier -> {
                        // As with products, every listed supplier must appear in the refund's
                        // supplier array.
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
        // Returning here means an empty result never creates a thread pool.
        if (CollectionUtils.isEmpty(orderRefundList)) {
            return refundSupplierFinanceReportSearchRSList;
        }
        // 线程池
        ThreadPoolExecutor executor = createThreadPool(orderRefundList.size());

        // Futures are kept in submission order, so the merged list keeps refunds newest-first,
        // with each refund's rows together.
        for (OrderRefund refundOrder : orderRefundList) {
            Future<List<RefundSupplierFinanceReportSearchRS>> future = executor.submit(new ProcessRefundSupplierOrderTask(refundOrder));
            futures.add(future);
        }

        // 获取每个任务的结果并在主线程中合并
        for (Future<List<RefundSupplierFinanceReportSearchRS>> future : futures) {
            // The task catches its own exceptions and yields an empty list. So a failing refund
            // only drops its own rows, and the rest of the report is still returned.
            try {
                List<RefundSupplierFinanceReportSearchRS> result = future.get();
                refundSupplierFinanceReportSearchRSList.addAll(result);
            } catch (InterruptedException | ExecutionException e) {
                log.error("refund supplier order thread pool handling exceptions", e);
            }
        }
        // Every future has been waited on by this point, so shutting down only releases the pool's
        // threads.
        executor.shutdown();
        return refundSupplierFinanceReportSearchRSList;
    }

    /**
     * Produces one row per refund product of this refund. An empty product list gives an empty
     * result even when tickets exist.
     */
    private List<RefundSupplierFinanceReportSearchRS> processRefundSupplierOrder(OrderRefund orderRefund) {

        List<RefundSupplierFinanceReportSearchRS> refundSupplierFinanceReportSearchRSList = new ArrayList<>();

        String refundOrderNo = orderRefund.getRefundOrderNo();
        String orderNo = orderRefund.getOrderNo();

        // orderPassenger 旅客信息
        Map<String, PassengerVOInfo> passengerNo2TypeNameMap = new HashMap<>();
        List<OrderPassenger> passengerList = orderPassengerMapper.selectList(new LambdaQueryWrapper<OrderPassenger>()
                .eq(OrderPassenger::getOrderNo, orderNo));
        // Keyed by passenger id. If an id repeats, the last passenger read wins.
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
        List<OrderRefundTicket> orderRefundTicketList = orderRefundTicketService.list(new LambdaQueryWrapper<OrderRefundTicket>()
                .eq(OrderRefundTicket::getRefundOrderNo, refundOrderNo)
        );
        // Keyed by refundBizId. If the id repeats, the last supplier refund ticket wins.
        orderRefundTicketList.forEach(orderRefundTicket -> {
            refundBizId2OrderRefundTicketMap.put(orderRefundTicket.getRefundBizId(), orderRefundTicket);
        });


        // Any exception thrown in this loop aborts the whole refund. The task wrapper then logs it
        // and none of this refund's rows are reported. This happens when there is no supplier
        // ticket for the refundBizId, when the order has no tickets (get(0)), or when a type or
        // status code is null.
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
            refundSupplierFinanceData.setSupplierRefundOrder(orderRefundTicket.getRefundTicketNo());
            refundSupplierFinanceData.setSupplierRefundStatus(getRefundStatus(orderRefundTicket.getOrderStatus()));
            refundSupplierFinanceData.setSupplierName(orderRefundTicket.getSupplier());
            // If the product's passenger is not on the order, the name and type are left unset
            // instead of failing.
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
            // Both the refund amount and the refund total come from the single supplier refund
            // amount.
            refundSupplierFinanceData.setSupplierRefund(orderRefundTicket.getRefundAmount());
            refundSupplierFinanceData.setSupplierRefundTotal(orderRefundTicket.getRefundAmount());
            refundSupplierFinanceData.setSupplierSettlementCurrency(orderRefundTicket.getRefundAmountCurrency());

            refundSupplierFinanceReportSearchRSList.add(refundSupplierFinanceData);
        });

        return refundSupplierFinanceReportSearchRSList;
    }

    /**
     * Same error handling as the supplier task: a failure is logged with the order number and
     * yields an empty list.
     */
    private class ProcessRefundPlatformOrderTask implements Callable<List<RefundPlatformFinanceReportSearchRS>> {
        private final OrderRefund refundOrder;

        public ProcessRefundPlatformOrderTask(OrderRefund refundOrder) {
            this.refundOrder = refundOrder;
        }

        @Override
        public List<RefundPlatformFinanceReportSearchRS> call() {
            try {
                return processRefundPlatformOrder(refundOrder);
            } catch (Exception e) {
                log.error("refund platform order processing exception, orderNo :{}, ", refundOrder.getOrderNo(), e);
                return Lists.newArrayList();
            }
        }
    }

    /**
     * Runs one refund on the pool. Catching here keeps one bad refund from failing the others'
     * results.
     */
    private class ProcessRefundSupplierOrderTask implements Callable<List<RefundSupplierFinanceReportSearchRS>> {
        private final OrderRefund refundOrder;

        public ProcessRefundSupplierOrderTask(OrderRefund refundOrder) {
            this.refundOrder = refundOrder;
        }

        @Override
        public List<RefundSupplierFinanceReportSearchRS> call() {
            try {
                return processRefundSupplierOrder(refundOrder);
            } catch (Exception e) {
                log.error("refund supplier order processing exception, orderNo :{}, ", refundOrder.getOrderNo(), e);
                return Lists.newArrayList();
            }
        }
    }

    /**
     * Maps the refund item type code to its report label. Codes outside 1 to 4 give null. A null
     * code throws on unboxing.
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
     * Maps the supplier refund status code (1 to 6) to its label. Any other code gives null, and a
     * null code throws on unboxing.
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
     * Maps the user order status code (1 to 12) to its label. Any other code gives null, and a
     * null code throws on unboxing.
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
     * Formats with the report pattern, returning null rather than throwing when the time is null.
     */
    private static String timeFmt(LocalDateTime localdateTime) {
        return Optional.ofNullable(localdateTime).map(time -> time.format(DEP_ARR_FORMATTER)).orElse(null);
    }


}
