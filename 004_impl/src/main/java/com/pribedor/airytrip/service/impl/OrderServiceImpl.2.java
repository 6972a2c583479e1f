package com.pribedor.airytrip.service.impl;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.gloryfares.framework.mq.GeneralMessage;
import com.pribedor.airytrip.dao.OrderRemarkMapper;
import com.pribedor.airytrip.dao.ancillary.baggage.BaggageOrderMapper;
import com.pribedor.airytrip.dao.ancillary.bundle.AncillaryBundleOrderMapper;
import com.pribedor.airytrip.dao.ancillary.checkInSeat.CheckInSeatOrderMapper;
import com.pribedor.airytrip.dao.ancillary.extra.ExtraOrderMapper;
import com.pribedor.airytrip.dao.ancillary.insurance.InsuranceOrderMapper;
import com.pribedor.airytrip.dao.ancillary.service.ServiceOrderItemMapper;
import com.pribedor.airytrip.dao.order.OrderBizAirMapper;
import com.pribedor.airytrip.dao.order.OrderBizAirSupplierMapper;
import com.pribedor.airytrip.dao.order.OrderGeneralMapper;
import com.pribedor.airytrip.data.order.OrderBizAir;
import com.pribedor.airytrip.data.order.OrderBizAirSupplier;
import com.pribedor.airytrip.data.order.OrderGeneral;
import com.pribedor.airytrip.data.order.OrderRemark;
import com.pribedor.airytrip.entity.ancillary.baggage.BaggageOrder;
import com.pribedor.airytrip.entity.ancillary.bundle.AncillaryBundleOrder;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.CheckinSeatOrder;
import com.pribedor.airytrip.entity.ancillary.extra.ExtraOrder;
import com.pribedor.airytrip.entity.ancillary.insurance.InsuranceOrder;
import com.pribedor.airytrip.entity.ancillary.service.ServiceOrderItem;
import com.pribedor.airytrip.order.req.BreakOffReq;
import com.pribedor.airytrip.order.resp.OrderProductCount;
import com.pribedor.airytrip.service.OrderService;
import com.pribedor.airytrip.service.impl.mq.producer.CloseOrderRecreateVoucherProducer;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;
import com.pribedor.flight.reservation.model.enums.OrderStatusEnum;
import com.pribedor.flight.reservation.model.req.AncillaryOrderReq;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Optional;
import org.apache.rocketmq.client.producer.SendResult;
import org.apache.rocketmq.client.producer.SendStatus;
import org.apache.rocketmq.spring.core.RocketMQTemplate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class OrderServiceImpl implements OrderService {

    private static final Logger log = LoggerFactory.getLogger(OrderServiceImpl.class);
    @Autowired
    private BaggageOrderMapper baggageOrderMapper;

    @Autowired
    private OrderBizAirMapper orderBizAirMapper;

    @Autowired
    private OrderGeneralMapper orderGeneralMapper;

    @Autowired
    private CheckInSeatOrderMapper checkInSeatOrderMapper;

    @Autowired
    private InsuranceOrderMapper insuranceOrderMapper;

    @Autowired
    private OrderBizAirSupplierMapper orderBizAirSupplierMapper;

    @Autowired
    private ServiceOrderItemMapper serviceOrderItemMapper;

    @Autowired
    private AncillaryBundleOrderMapper ancillaryBundleOrderMapper;

    @Autowired
    private ExtraOrderMapper extraOrderMapper;

    @Autowired
    private RocketMQTemplate rocketMQTemplate;

    @Autowired
    private OrderRemarkMapper orderRemarkMapper;

    @Autowired
    private CloseOrderRecreateVoucherProducer closeOrderRecreateVoucherProducer;

    /**
     * Counts the products attached to an order. Each ancillary count skips rows whose
     * logicalDelete is not 0.
     */
    @Override
    public OrderProductCount orderProductCount(String orderNo) {
        OrderProductCount orderProductCount = new OrderProductCount();
        // The flight count has no logicalDelete filter, unlike the ancillary counts below.
        Long flightCount = orderBizAirMapper.selectCount(new LambdaQueryWrapper<OrderBizAir>().eq(OrderBizAir::getOrderNo, orderNo));
        Long baggageCount = baggageOrderMapper.selectCount(new LambdaQueryWrapper<BaggageOrder>().eq(BaggageOrder::getOrderNo, orderNo).eq(BaggageOrder::getLogicalDelete,0));
        Long checkinSeatCount = checkInSeatOrderMapper.selectCount(new LambdaQueryWrapper<CheckinSeatOrder>().eq(CheckinSeatOrder::getOrderNo, orderNo).eq(CheckinSeatOrder::getLogicalDelete,0));
        Long insuranceCount = insuranceOrderMapper.selectCount(new LambdaQueryWrapper<InsuranceOrder>().eq(InsuranceOrder::getOrderNo, orderNo).eq(InsuranceOrder::getLogicalDelete,0));
        // Service items in the BASIC category are left out of the package count.
        Long servicePackageCount = serviceOrderItemMapper.selectCount(new LambdaQueryWrapper<ServiceOrderItem>().eq(ServiceOrderItem::getOrderNo, orderNo).ne(ServiceOrderItem::getServiceCategory, "BASIC").eq(ServiceOrderItem::getLogicalDelete,0));
        // Bundles whose total sale price equals zero are left out. The database compares
        // numerically, so a stored 0.00 is excluded too.
        Long ancillaryBundleCount = ancillaryBundleOrderMapper.selectCount(new LambdaQueryWrapper<AncillaryBundleOrder>().eq(AncillaryBundleOrder::getOrderNo, orderNo).ne(AncillaryBundleOrder::getTotalSalePrice, new BigDecimal("0")).eq(AncillaryBundleOrder::getLogicalDelete,0));
        Long extraCount = extraOrderMapper.selectCount(new LambdaQueryWrapper<ExtraOrder>().eq(ExtraOrder::getOrderNo, orderNo).eq(ExtraOrder::getLogicalDelete,0));
        // The counts are narrowed from Long to int here.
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
     * Closes an order by stamping the status on all three order tables, logging a remark and
     * publishing the status change, all inside one transaction.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean breakOff(BreakOffReq breakOffReq) throws Exception {
        // One enum value supplies the separate status codes written to the general, product and
        // supplier tables.
        OrderStatusEnum orderStatusEnum = OrderStatusEnum.fromGeneralOrderCode(breakOffReq.getCloseCode());
        String orderNo = breakOffReq.getOrderNo();
        LambdaUpdateWrapper<OrderGeneral> updateGeneralWrapper = Wrappers.<OrderGeneral>lambdaUpdate()
                .set(OrderGeneral::getOrderStatus, orderStatusEnum.getGeneralOrderCode())
                .set(OrderGeneral::getCloseTime, LocalDateTime.now())
                .set(OrderGeneral::getUpdateUserId, SecurityUtils.getUserId())
                .eq(OrderGeneral::getOrderNo, orderNo);
        // Passing a null entity means only the columns named in set() are written. The result is
        // the affected-row count, which is 0 when no row has this orderNo.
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
        OrderRemark orderRemark = new OrderRemark();
        orderRemark.setOrderNo(orderNo);
        orderRemark.setOrderLogType(1);
        // The remark from the request is used only when it is non-null; an empty string is stored
        // as given.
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
        AncillaryOrderReq ancillaryOrderReq = new AncillaryOrderReq();
        ancillaryOrderReq.setOrderNo(orderNo);
        ancillaryOrderReq.setStatusAlterTime(LocalDateTime.now());
        ancillaryOrderReq.setStatus(orderStatusEnum);
        // syncSend blocks until the broker answers. An exception thrown here propagates and rolls
        // back the transaction like a failed check.
        SendResult sendResult = rocketMQTemplate.syncSend("Topic_Alter_Status", ancillaryOrderReq);
        // Every update must touch at least one row and the broker must report SEND_OK, otherwise
        // the thrown Exception rolls back the status updates and the remark insert through
        // rollbackFor. A Topic_Alter_Status message the broker already accepted is not withdrawn
        // by that rollback.
        boolean result = updatedGeneral > 0 && updatedBiz > 0 && updatedSupplier > 0 && sendResult.getSendStatus() == SendStatus.SEND_OK;
        if (!result) {
            log.error("break off fail updatedGeneral:{},updatedBiz:{},updatedSupplier:{}", updatedGeneral, updatedBiz, updatedSupplier);
            throw new Exception("break off fail updatedGeneral");
        }
        // This message goes out only after every check has passed. If it fails, the error is
        // logged and swallowed, so the order stays closed and the method still returns true.
        try {
            GeneralMessage<AncillaryOrderReq> message = new GeneralMessage<>();
            message.setBizValue(ancillaryOrderReq);
            closeOrderRecreateVoucherProducer.sendMessage("CloseOrderRecreateVoucher", "CloseOrderRecreateVoucher", message);
        } catch (Exception e) {
            log.error("break off closeOrderRecreateVoucherProducer fail,orderNo:{},msg:{}", orderNo, e.getMessage(), e);
        }
        return true;
    }
}
