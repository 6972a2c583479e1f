/*
 * Service for service-fee records that adds a lookup by bill number to the CRUD methods inherited
 * from MyBatis-Plus.
 */
package com.pribedor.airytrip.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.PaymentServiceFeeMapper;
import com.pribedor.airytrip.entity.payment.PaymentServiceFee;
import com.pribedor.airytrip.service.PaymentServiceFeeService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务费 服务实现类
 * </p>
 */
@Service
public class PaymentServiceFeeServiceImpl extends ServiceImpl<PaymentServiceFeeMapper, PaymentServiceFee> implements PaymentServiceFeeService {

    /**
     * getOne with only a wrapper returns null when no row matches the bill number and throws when
     * more than one row does.
     */
    @Override
    public PaymentServiceFee getByBillNo(String billNo) {
        PaymentServiceFee paymentServiceFee = this.getOne(new LambdaQueryWrapper<PaymentServiceFee>()
                .eq(PaymentServiceFee::getBillNo, billNo));
        return paymentServiceFee;
    }
}
