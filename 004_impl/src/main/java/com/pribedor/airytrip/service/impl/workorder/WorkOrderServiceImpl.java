/*
 * Serves the manual work-order screens: it pages through orders that need staff attention and
 * counts how many fall under each task tag. The two list methods build paged queries from the tags
 * the caller selects, and leave out orders whose cid is in a Redis set. The two tag methods load
 * matching orders into memory, filter them once per tag, and return one CommonMsg per tag with the
 * count in its code. They do not apply that cid exclusion. The update method sets an order
 * aggregate's pax-id status and then marks that order's passengers.
 */
package com.pribedor.airytrip.service.impl.workorder;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.pribedor.airytrip.dao.order.OrderPassengerMapper;
import com.pribedor.airytrip.data.order.OrderAirAggregator;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.enums.CheckinSeatPaxIdStatusEnum;
import com.pribedor.airytrip.enums.ManualTaskEnum;
import com.pribedor.airytrip.service.IOrderAirAggregatorService;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;
import com.pribedor.airytrip.service.workorder.WorkOrderService;
import com.pribedor.airytrip.vo.refund.CommonMsg;
import com.pribedor.airytrip.workorder.ManualTaskInfo;
import com.pribedor.airytrip.workorder.UpdateTaskStatusInfo;
import com.pribedor.flight.reservation.model.enums.OrderStatusEnum;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class WorkOrderServiceImpl implements WorkOrderService {

    private static final Logger log = LoggerFactory.getLogger(WorkOrderServiceImpl.class);

    /**
     * Injected through the constructor. It runs the paged queries, the list queries and the lambda
     * updates on order aggregates.
     */
    private final IOrderAirAggregatorService orderAirAggregatorService;

    /**
     * Used only to read the set of cids left out of the paged lists.
     */
    @Autowired
    private RedisTemplate<String, String> redisTemplate;

    /**
     * Used only by the status update, to mark the order's passengers.
     */
    @Autowired
    private OrderPassengerMapper orderPassengerMapper;

    @Value("${b2b_cid_key}")
    private String b2bCidKey;

    /**
     * Returns one page of orders ordered by departure time ascending. Each selected tag adds one
     * time window, and the windows are joined with OR, so an order matches if it falls in any of
     * them. With no tags, only the status range and the cid exclusion apply.
     */
    @Override
    public Page<OrderAirAggregator> manualTaskList(ManualTaskInfo manualTaskInfo) {
        log.info("manualTaskList req:{}", JSON.toJSONString(manualTaskInfo));

        LocalDateTime now = LocalDateTime.now();

        // If now is 12:00, the bounds are 14:00 the previous day, 12:00 the previous day and 12:00
        // two days earlier. Taking all of them from one now keeps adjacent windows aligned.
        LocalDateTime timeBefore22HNow = now.minusHours(22);
        LocalDateTime timeBefore24HNow = now.minusHours(24);
        LocalDateTime timeBefore48HNow = now.minusHours(48);

        // The set is read on every call, so changes in Redis take effect at once. If the set is
        // empty or missing, the condition flag skips the notIn clause and no cid is excluded.
        Set<String> b2bCids = redisTemplate.opsForSet().members("zac_V_B2B_CIDS");
        log.info("b2bCids :{}", JSON.toJSONString(b2bCids));
        // Only the listed columns are fetched, so other fields of the returned aggregates stay
        // null. Rows are limited to general order codes from PAYMENT_SUCCESS through
        // ISSUANCE_FAILURE inclusive. Ticket_Timeout keeps orders paid at or before 24 hours ago.
        Page<OrderAirAggregator> page = orderAirAggregatorService.page(new Page<>(manualTaskInfo.getPageNum(),
                        manualTaskInfo.getPageSize()),
                Wrappers.<OrderAirAggregator>lambdaQuery()
                        .select(
                                OrderAirAggregator::getCid,
                                OrderAirAggregator::getSupplier,
                                OrderAirAggregator::getOrderNo,
                                OrderAirAggregator::getProductOrderNo,
                                OrderAirAggregator::getSupplierOrderNo,
                                OrderAirAggregator::getCCreateTime,
                                OrderAirAggregator::getPayTime,
                                OrderAirAggregator::getJourney,
                                OrderAirAggregator::getSegmentInfo,
                                OrderAirAggregator::getDepTime,
                                OrderAirAggregator::getDepTimeDb,
                                OrderAirAggregator::getOrderStatus
                        )
                        .and(CollectionUtils.isNotEmpty(manualTaskInfo.getTags()), wrapper ->
                                wrapper.le(manualTaskInfo.getTags().contains(ManualTaskEnum.Ticket_Timeout.getMsg()), OrderAirAggregator::getPayTime, timeBefore24HNow)
                                        .or(manualTaskInfo.getTags().contains(ManualTaskEnum.Unissued_near_departure_24.getMsg()), orWrapper -> {
                                            // Departure from 24 hours ago up to now, both bounds
                                            // inclusive, so these departure times are already in
                                            // the past.
                                            orWrapper.ge(OrderAirAggregator::getDepTime, timeBefore24HNow)
                                                    .le(OrderAirAggregator::getDepTime, now);
                                        })
                                        .or(manualTaskInfo.getTags().contains(ManualTaskEnum.Unissued_near_departure_48.getMsg()), orWrapper -> {
                                            // Departure from 48 hours ago to 24 hours ago,
                                            // inclusive. The 24-hour bound is inclusive both here
                                            // and in the window above.
                                            orWrapper.ge(OrderAirAggregator::getDepTime, timeBefore48HNow)
                                                    .le(OrderAirAggregator::getDepTime, timeBefore24HNow);
                                        })
                                        .or(manualTaskInfo.getTags().contains(ManualTaskEnum.Unissued_near_departure_22_24.getMsg()), orWrapper -> {
                                            // Strict bounds: departure more than 22 and less than
                                            // 24 hours ago. This lies inside the 24-hour window
                                            // above, so an order can match both tags.
                                            orWrapper.gt(OrderAirAggregator::getDepTime, timeBefore24HNow)
                                                    .lt(OrderAirAggregator::getDepTime, timeBefore22HNow);
                                        })
                        )
                        .between(OrderAirAggregator::getOrderStatus, OrderStatusEnum.PAYMENT_SUCCESS.getGeneralOrderCode(), OrderStatusEnum.ISSUANCE_FAILURE.getGeneralOrderCode())
                        .notIn(CollectionUtils.isNotEmpty(b2bCids), OrderAirAggregator::getCid, b2bCids)
                        .orderByAsc(OrderAirAggregator::getDepTime)
        );

        return page;
    }

    /**
     * Counts orders per manual tag in memory, not in SQL. It loads every order in the same status
     * range as manualTaskList and filters that list once per tag. The four entries come back in
     * the order timeout, 24-hour, 48-hour, 22-to-24-hour, each with its count in code.
     */
    @Override
    public List<CommonMsg> manualTaskTags() {
        // No column selection or cid exclusion is applied here, so the counts can include orders
        // that manualTaskList leaves out.
        List<OrderAirAggregator> unIssuedOrders = orderAirAggregatorService.lambdaQuery()
                .between(OrderAirAggregator::getOrderStatus, OrderStatusEnum.PAYMENT_SUCCESS.getGeneralOrderCode(), OrderStatusEnum.ISSUANCE_FAILURE.getGeneralOrderCode())
                .list();

        List<CommonMsg> result = new ArrayList<>();

        CommonMsg ticketTimeout = new CommonMsg();
        CommonMsg unissuedNear24Departure = new CommonMsg();
        CommonMsg unissuedNear48Departure = new CommonMsg();
        CommonMsg unissuedNear22To24Departure = new CommonMsg();

        // The entries are added first and filled in later. The empty path and the counting path
        // set the same message on each, so callers always get the same four tags.
        result.add(ticketTimeout);
        result.add(unissuedNear24Departure);
        result.add(unissuedNear48Departure);
        result.add(unissuedNear22To24Departure);

        if (CollectionUtils.isEmpty(unIssuedOrders)) {
            ticketTimeout.setMsg(ManualTaskEnum.Ticket_Timeout.getMsg()).setCode(0);
            unissuedNear24Departure.setMsg(ManualTaskEnum.Unissued_near_departure_24.getMsg()).setCode(0);
            unissuedNear48Departure.setMsg(ManualTaskEnum.Unissued_near_departure_48.getMsg()).setCode(0);
            unissuedNear22To24Departure.setMsg(ManualTaskEnum.Unissued_near_departure_22_24.getMsg()).setCode(0);
            return result;
        }
        log.info("unIssuedOrders size :{}", unIssuedOrders.size());
        LocalDateTime now = LocalDateTime.now();

        LocalDateTime timeBefore22HNow = now.minusHours(22);
        LocalDateTime timeBefore24HNow = now.minusHours(24);
        LocalDateTime timeBefore48HNow = now.minusHours(48);

        // An order with a null payTime throws a NullPointerException here; the filters below do
        // the same for a null depTime.
        List<OrderAirAggregator> ticketTimeoutOrders = unIssuedOrders.stream().filter(orderAirAggregator -> orderAirAggregator.getPayTime().isBefore(timeBefore24HNow)).collect(Collectors.toList());
        // These comparisons are strict. An order departing exactly 24 hours ago counts in neither
        // the 24-hour nor the 48-hour window, while the paged list includes it in both.
        List<OrderAirAggregator> unissuedNear24DepartureOrders = unIssuedOrders.stream().filter(orderAirAggregator -> orderAirAggregator.getDepTime().isAfter(timeBefore24HNow) && orderAirAggregator.getDepTime().isBefore(now)).collect(Collectors.toList());
        List<OrderAirAggregator> unissuedNear48DepartureOrders = unIssuedOrders.stream().filter(orderAirAggregator -> orderAirAggregator.getDepTime().isAfter(timeBefore48HNow) && orderAirAggregator.getDepTime().isBefore(timeBefore24HNow)).collect(Collectors.toList());
        List<OrderAirAggregator> unissuedNear22To24DepartureOrders = unIssuedOrders.stream().filter(orderAirAggregator -> orderAirAggregator.getDepTime().isAfter(timeBefore24HNow) && orderAirAggregator.getDepTime().isBefore(timeBefore22HNow)).collect(Collectors.toList());

        // The code field carries the count, so three timed-out orders give code 3. An empty list
        // gives 0, as size() would.
        ticketTimeout.setMsg(ManualTaskEnum.Ticket_Timeout.getMsg()).setCode(CollectionUtils.isEmpty(ticketTimeoutOrders) ? 0 : ticketTimeoutOrders.size());
        unissuedNear24Departure.setMsg(ManualTaskEnum.Unissued_near_departure_24.getMsg()).setCode(CollectionUtils.isEmpty(unissuedNear24DepartureOrders) ? 0 : unissuedNear24DepartureOrders.size());
        unissuedNear48Departure.setMsg(ManualTaskEnum.Unissued_near_departure_48.getMsg()).setCode(CollectionUtils.isEmpty(unissuedNear48DepartureOrders) ? 0 : unissuedNear48DepartureOrders.size());
        unissuedNear22To24Departure.setMsg(ManualTaskEnum.Unissued_near_departure_22_24.getMsg()).setCode(CollectionUtils.isEmpty(unissuedNear22To24DepartureOrders) ? 0 : unissuedNear22To24DepartureOrders.size());


        return result;
    }

    /**
     * Pages orders for the information task tag Pending_Checkin_Seat_Pax_Id_Process, ordered by
     * departure time. Unlike manualTaskList, the status range sits inside the tag branch. With no
     * tags, the page covers every order whose cid is not excluded, with no status filter.
     */
    @Override
    public Page<OrderAirAggregator> informationTaskList(ManualTaskInfo manualTaskInfo) {
        log.info("informationTaskList req:{}", JSON.toJSONString(manualTaskInfo));

        // Same Redis lookup as manualTaskList: an empty or missing set excludes no cid.
        Set<String> b2bCids = redisTemplate.opsForSet().members("zac_V_B2B_CIDS");
        log.info("b2bCids :{}", JSON.toJSONString(b2bCids));

        // paxIdModStatus is added to the fetched columns, so each returned order carries its
        // pax-id state.
        Page<OrderAirAggregator> page = orderAirAggregatorService.page(new Page<>(manualTaskInfo.getPageNum(),
                        manualTaskInfo.getPageSize()),
                Wrappers.<OrderAirAggregator>lambdaQuery()
                        .select(
                                OrderAirAggregator::getCid,
                                OrderAirAggregator::getSupplier,
                                OrderAirAggregator::getOrderNo,
                                OrderAirAggregator::getProductOrderNo,
                                OrderAirAggregator::getSupplierOrderNo,
                                OrderAirAggregator::getCCreateTime,
                                OrderAirAggregator::getPayTime,
                                OrderAirAggregator::getJourney,
                                OrderAirAggregator::getSegmentInfo,
                                OrderAirAggregator::getDepTime,
                                OrderAirAggregator::getDepTimeDb,
                                OrderAirAggregator::getOrderStatus,
                                OrderAirAggregator::getPaxIdModStatus
                        )
                        .and(CollectionUtils.isNotEmpty(manualTaskInfo.getTags()), wrapper ->
                                wrapper.or(manualTaskInfo.getTags().contains(ManualTaskEnum.Pending_Checkin_Seat_Pax_Id_Process.getMsg()), orWrapper -> {
                                    // Keeps orders whose pax-id status is PENDING and whose
                                    // general order code lies from PAYMENT_SUCCESS through ISSUED
                                    // inclusive.
                                    orWrapper.eq(OrderAirAggregator::getPaxIdModStatus, CheckinSeatPaxIdStatusEnum.PENDING.getCode())
                                            .between(OrderAirAggregator::getOrderStatus, OrderStatusEnum.PAYMENT_SUCCESS.getGeneralOrderCode(), OrderStatusEnum.ISSUED.getGeneralOrderCode());
                                })
                        )
                        .notIn(CollectionUtils.isNotEmpty(b2bCids), OrderAirAggregator::getCid, b2bCids)
                        .orderByAsc(OrderAirAggregator::getDepTime)
        );

        return page;
    }

    /**
     * Loads all orders in the PAYMENT_SUCCESS-to-ISSUED status range and counts those with a
     * PENDING pax-id status. It returns a single-entry list whose code holds that count, or zero
     * when nothing matches. No cid exclusion is applied.
     */
    @Override
    public List<CommonMsg> informationTaskTags() {
        List<OrderAirAggregator> completedPaymentOrders = orderAirAggregatorService.lambdaQuery()
                .between(OrderAirAggregator::getOrderStatus, OrderStatusEnum.PAYMENT_SUCCESS.getGeneralOrderCode(), OrderStatusEnum.ISSUED.getGeneralOrderCode())
                .list();

        List<CommonMsg> result = new ArrayList<>();

        CommonMsg pendingCheckinSeatPaxIdProcess = new CommonMsg();
        result.add(pendingCheckinSeatPaxIdProcess);

        if (CollectionUtils.isEmpty(completedPaymentOrders)) {
            pendingCheckinSeatPaxIdProcess.setMsg(ManualTaskEnum.Pending_Checkin_Seat_Pax_Id_Process.getMsg()).setCode(0);
            return result;
        }

        log.info("completedPaymentOrders size :{}", completedPaymentOrders.size());

        // ObjectUtil.equals compares without failing on null, so orders with no paxIdModStatus are
        // simply not counted.
        List<OrderAirAggregator> pendingPaxIdProcessOrders = completedPaymentOrders.stream().filter(orderAirAggregator ->
                ObjectUtil.equals(CheckinSeatPaxIdStatusEnum.PENDING.getCode(), orderAirAggregator.getPaxIdModStatus())).collect(Collectors.toList());

        pendingCheckinSeatPaxIdProcess.setMsg(ManualTaskEnum.Pending_Checkin_Seat_Pax_Id_Process.getMsg())
                .setCode(CollectionUtils.isEmpty(pendingPaxIdProcessOrders) ? 0 : pendingPaxIdProcessOrders.size());

        return result;
    }

    /**
     * Handles only the Pending_Checkin_Seat_Pax_Id_Process tag. Any other tag, null included,
     * returns false without touching the database.
     */
    @Override
    public Boolean updateManualTaskStatus(UpdateTaskStatusInfo updateTaskStatusInfo) {
        String orderNo = updateTaskStatusInfo.getOrderNo();
        String taskTag = updateTaskStatusInfo.getTag();
        if (StrUtil.equals(ManualTaskEnum.Pending_Checkin_Seat_Pax_Id_Process.getMsg(), taskTag)) {
            // Turns the caller's status value into the enum whose code is written to the
            // aggregate.
            CheckinSeatPaxIdStatusEnum checkinSeatPaxIdStatusEnum = CheckinSeatPaxIdStatusEnum.fromValue(updateTaskStatusInfo.getStatus());
            // Updates every aggregate row with this order number. The result is true when at least
            // one row changed.
            boolean updateResult = orderAirAggregatorService.lambdaUpdate()
                    .set(OrderAirAggregator::getPaxIdModStatus, checkinSeatPaxIdStatusEnum.getCode())
                    .eq(OrderAirAggregator::getOrderNo, orderNo)
                    .update();

            // Logs the operator from SecurityUtils so the change can be traced to a user.
            log.info("updateManualTaskStatus, updateResult:{}, orderNo:{}, operator:{}", updateResult, orderNo, SecurityUtils.getUserId());

            // 将该订单乘客的证件修改标记由 1 更新为 2
            int updateCount = orderPassengerMapper.update(
                    null,
                    new LambdaUpdateWrapper<OrderPassenger>()
                            .eq(OrderPassenger::getOrderNo, orderNo)
                            .eq(OrderPassenger::getPaxIdMod, 1)
                            .set(OrderPassenger::getPaxIdMod, 2)
            );
            // The passenger update runs whatever the aggregate update returned, and its count is
            // only logged. For an order with two passengers flagged 1, updateCount is 2.
            log.info("updatePassengerModStatus, updateCount:{}, orderNo:{}, operator:{}", updateCount, orderNo, SecurityUtils.getUserId());


            // Reflects only the aggregate update, so true can come back even when no passenger row
            // changed.
            return updateResult;
        }
        return false;
    }

    /**
     * Constructor injection makes the aggregate service final and required. The other dependencies
     * are field-injected by Spring after construction.
     */
    public WorkOrderServiceImpl(IOrderAirAggregatorService orderAirAggregatorService) {
        this.orderAirAggregatorService = orderAirAggregatorService;
    }

}
