package com.pribedor.airytrip.service.impl.change;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.pribedor.airytrip.change.req.ChangeStatusReq;
import com.pribedor.airytrip.dao.change.OrderChangeHistoryMapper;
import com.pribedor.airytrip.dao.change.OrderChangeMapper;
import com.pribedor.airytrip.dao.change.OrderChangeProductMapper;
import com.pribedor.airytrip.dao.change.OrderChangeProductSupplierMapper;
import com.pribedor.airytrip.dao.order.OrderContactMapper;
import com.pribedor.airytrip.dao.order.OrderGeneralMapper;
import com.pribedor.airytrip.dao.order.OrderPassengerMapper;
import com.pribedor.airytrip.data.change.OrderChange;
import com.pribedor.airytrip.data.change.OrderChangeHistory;
import com.pribedor.airytrip.data.change.OrderChangeProduct;
import com.pribedor.airytrip.data.change.OrderChangeProductSupplier;
import com.pribedor.airytrip.data.order.OrderAd;
import com.pribedor.airytrip.data.order.OrderContact;
import com.pribedor.airytrip.data.order.OrderGeneral;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.enums.ChangeOrderStatusEnum;
import com.pribedor.airytrip.service.IOrderAdService;
import com.pribedor.airytrip.service.change.IChangeService;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ChangeServiceImpl implements IChangeService {
    private static final Logger log = LoggerFactory.getLogger(ChangeServiceImpl.class);
    @Autowired
    private OrderPassengerMapper orderPassengerMapper;
    @Autowired
    private OrderChangeProductMapper orderChangeProductMapper;
    @Autowired
    private OrderChangeProductSupplierMapper orderChangeProductSupplierMapper;
    @Autowired
    private OrderChangeMapper orderChangeMapper;
    @Autowired
    private OrderGeneralMapper orderGeneralMapper;
    @Autowired
    private OrderContactMapper orderContactMapper;
    @Value("${adPayment.nonExistOrder.skytours.payUri}")
    private String nonExistOrderSkytoursPayUri;
    @Value("${adPayment.nonExistOrder.iwoflyCom.payUri}")
    private String nonExistOrderIwoflyComPayUri;
    @Value("${adPayment.nonExistOrder.iwoflyCn.payUri}")
    private String nonExistOrderIwoflyCnPayUri;
    @Autowired
    private IOrderAdService iOrderAdService;
    @Autowired
    private OrderChangeHistoryMapper orderChangeHistoryMapper;

    /**
     * One transaction covers the history row, the ad payment and every status update, so any
     * runtime exception thrown here rolls all of them back together.
     */
    @Transactional
    @Override
    public Integer updateChangeStatus(ChangeStatusReq changeStatusReq) {
        // The whole request is logged for tracing status transitions.
        log.info("updateChangeStatus:{}",JSON.toJSONString(changeStatusReq));
        String changeOrderNo = changeStatusReq.getChangeOrderNo();
        Integer oldStatus = changeStatusReq.getOldStatus();
        Integer newStatus = changeStatusReq.getNewStatus();
        // At most one change order is expected per change order number.
        OrderChange orderChange = orderChangeMapper.selectOne(new LambdaQueryWrapper<OrderChange>().eq(OrderChange::getChangeOrderNo, changeOrderNo));
        if (orderChange == null){
            throw new RuntimeException("改期单不存在");
        }
        String orderNo = orderChange.getOrderNo();

        //新增状态变更历史
        OrderChangeHistory orderChangeHistory = new OrderChangeHistory();
        orderChangeHistory.setChangeOrderNo(changeOrderNo);
        // The history row is written before the branch is chosen, so it records the requested
        // transition even when the negative-total path leaves every status unchanged.
        orderChangeHistory.setOldValue(JSON.toJSONString(ChangeOrderStatusEnum.fromChangeOrderCode(oldStatus).getChangeOrderMsg()));
        orderChangeHistory.setNewValue(JSON.toJSONString(ChangeOrderStatusEnum.fromChangeOrderCode(newStatus).getChangeOrderMsg()));
        orderChangeHistory.setCreateTime(LocalDateTime.now());
        orderChangeHistory.setUpdateTime(LocalDateTime.now());
        orderChangeHistory.setCreateUser(SecurityUtils.getUserId());
        orderChangeHistory.setUpdateUser(SecurityUtils.getUserId());
        orderChangeHistoryMapper.insert(orderChangeHistory);

        // Only the 1 to 2 transition can create a payment request. Return codes: 0 means a zero or
        // negative total, 1 means an ad payment was created, and 2 means any other transition.
        if(oldStatus==1 && newStatus==2){
            BigDecimal userTotal = orderChange.getUserTotal();
            OrderGeneral orderGeneral = orderGeneralMapper.selectOne(
                    new LambdaQueryWrapper<OrderGeneral>().eq(OrderGeneral::getOrderNo, orderNo)
            );
            //订单金额0
            if(userTotal.compareTo(BigDecimal.ZERO)==0){
                //供应商状态
                orderChangeProductSupplierMapper.update(null, Wrappers.<OrderChangeProductSupplier>lambdaUpdate()
                        .set(OrderChangeProductSupplier::getOrderStatus, newStatus)
                        .eq(OrderChangeProductSupplier::getChangeOrderNo, changeOrderNo)
                );
                //产品状态
                orderChangeProductMapper.update(null, Wrappers.<OrderChangeProduct>lambdaUpdate()
                        .set(OrderChangeProduct::getOrderStatus, newStatus)
                        .eq(OrderChangeProduct::getChangeOrderNo, changeOrderNo)
                );
                //改期单状态
                orderChangeMapper.update(null, Wrappers.<OrderChange>lambdaUpdate()
                        .set(OrderChange::getOrderStatus, newStatus)
                        .eq(OrderChange::getChangeOrderNo, changeOrderNo)
                );
                return 0;
            }
            //订单金额大于0
            else if(userTotal.compareTo(BigDecimal.ZERO)>0){
                OrderContact orderContact = orderContactMapper.selectOne(new LambdaQueryWrapper<OrderContact>().eq(OrderContact::getOrderNo, orderNo));
                List<OrderPassenger> orderPassengers = orderPassengerMapper.selectList(new LambdaQueryWrapper<OrderPassenger>().eq(OrderPassenger::getOrderNo, orderNo));

                OrderAd orderAdPayment = new OrderAd();
                //生成改期补款单号
                String adPaymentOrderNo = generateAdPaymentOrderNo();
                orderAdPayment.setAdOrderNo(adPaymentOrderNo);
                String brand = orderGeneral.getBrand();
                orderAdPayment.setBrand(brand);
                orderAdPayment.setMeta(orderGeneral.getMeta());
                String cid = orderGeneral.getCid();
                orderAdPayment.setCid(cid);
                String market = orderGeneral.getMarket();
                orderAdPayment.setMarket(market);
                // Change payments carry no product lines, so both product fields hold an empty
                // JSON array, "[]".
                orderAdPayment.setProductNo(JSON.toJSONString(new JSONArray()));
                orderAdPayment.setProduct(JSON.toJSONString(new JSONArray()));
                // userTotal only chooses the branch. The amount charged comes from
                // userTotalPayPrice and userTotalPayCurrency.
                orderAdPayment.setPrice(orderChange.getUserTotalPayPrice());
                orderAdPayment.setCurrency(orderChange.getUserTotalPayCurrency());
                // The first passenger returned by the query names the payer. An order with no
                // passengers throws here, which rolls back the history insert.
                orderAdPayment.setFirstName(orderPassengers.get(0).getFirstName());
                orderAdPayment.setLastName(orderPassengers.get(0).getLastName());
                orderAdPayment.setEmail(orderContact.getEmail());
                orderAdPayment.setAreaCode(orderContact.getAreaCode());
                orderAdPayment.setNationality(orderPassengers.get(0).getCountryCode());
                orderAdPayment.setPhone(orderContact.getMobile());
                // A brand other than "Skytours" or "Iwofly" keeps this empty string, and the empty
                // string is then stored on both the ad payment and the change order.
                String paymentUrl ="";
                if(StringUtils.equals(brand,"Skytours")){
                    //跳转支付链接
                    paymentUrl = nonExistOrderSkytoursPayUri + "adpayment=" + adPaymentOrderNo;
                }else if(StringUtils.equals(brand,"Iwofly")){
                    // For Iwofly, only the exact market "CN" picks the CN link. Every other market
                    // value falls back to the com link.
                    if(StringUtils.equals(market,"CN")){
                        //跳转支付链接
                        paymentUrl = nonExistOrderIwoflyCnPayUri + "adpayment=" + adPaymentOrderNo;
                    }else {
                        //跳转支付链接
                        paymentUrl = nonExistOrderIwoflyComPayUri + "adpayment=" + adPaymentOrderNo;
                    }
                }
                orderAdPayment.setPaymentUrl(paymentUrl);
                // The payment link stays valid for four hours from creation, so a link made at
                // 10:00 expires at 14:00.
                orderAdPayment.setExpirationTime(LocalDateTime.now().plusHours(4));
                orderAdPayment.setPaymentStatus(0);
                orderAdPayment.setRemark("自动改期订单");
                orderAdPayment.setCreateTime(LocalDateTime.now());
                orderAdPayment.setUpdateTime(LocalDateTime.now());
                orderAdPayment.setCreateUser(SecurityUtils.getUserId());
                // userOrder holds the change order number rather than the original order number,
                // which ties the ad payment to this change.
                orderAdPayment.setUserOrder(changeOrderNo);
                orderAdPayment.setProductType("Change");
                log.info("此次改期订单生成的AdPayment入库信息为:{}",JSON.toJSONString(orderAdPayment));
                // The ad payment is saved before the change order gets its link and status. Both
                // writes sit in the same transaction, so neither outlives a later failure.
                iOrderAdService.save(orderAdPayment);
                //新增改期单补款链接
                orderChangeMapper.update(null, Wrappers.<OrderChange>lambdaUpdate()
                        .set(OrderChange::getPaymentUrl, paymentUrl)
                        .set(OrderChange::getOrderStatus, newStatus)
                        .eq(OrderChange::getChangeOrderNo, changeOrderNo)
                );
                //供应商状态
                orderChangeProductSupplierMapper.update(null, Wrappers.<OrderChangeProductSupplier>lambdaUpdate()
                        .set(OrderChangeProductSupplier::getOrderStatus, newStatus)
                        .eq(OrderChangeProductSupplier::getChangeOrderNo, changeOrderNo)
                );
                //产品状态
                orderChangeProductMapper.update(null, Wrappers.<OrderChangeProduct>lambdaUpdate()
                        .set(OrderChangeProduct::getOrderStatus, newStatus)
                        .eq(OrderChangeProduct::getChangeOrderNo, changeOrderNo)
                );
                return 1;
            }
            else{
                // A negative userTotal changes no status, but the history row inserted above still
                // commits with the transaction.
                return 0;
            }
        }else{
            //供应商状态
            orderChangeProductSupplierMapper.update(null, Wrappers.<OrderChangeProductSupplier>lambdaUpdate()
                    .set(OrderChangeProductSupplier::getOrderStatus, newStatus)
                    .eq(OrderChangeProductSupplier::getChangeOrderNo, changeOrderNo)
            );
            //产品状态
            orderChangeProductMapper.update(null, Wrappers.<OrderChangeProduct>lambdaUpdate()
                    .set(OrderChangeProduct::getOrderStatus, newStatus)
                    .eq(OrderChangeProduct::getChangeOrderNo, changeOrderNo)
            );
            //改期单状态
            orderChangeMapper.update(null, Wrappers.<OrderChange>lambdaUpdate()
                    .set(OrderChange::getOrderStatus, newStatus)
                    .eq(OrderChange::getChangeOrderNo, changeOrderNo)
            );
            return 2;
        }
    }

    /**
     * 获取字符串中的数字部分
     * @param input 输入字符串
     * @return 纯数字部分，如果输入为null则返回null
     */
    public String getNumericPart(String input) {
        if (input == null) {
            // A null input gives null, while a non-null string with no digits gives an empty
            // string.
            return null;
        }
        // 仅保留数字
        return input.replaceAll("[^0-9]", "");
    }
}
