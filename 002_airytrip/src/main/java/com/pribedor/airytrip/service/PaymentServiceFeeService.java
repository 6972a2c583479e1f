/*
 * Adds a lookup of a service fee by bill number to the generic MyBatis-Plus CRUD on
 * PaymentServiceFee.
 */
package com.pribedor.airytrip.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.pribedor.airytrip.entity.payment.PaymentServiceFee;

public interface PaymentServiceFeeService extends IService<PaymentServiceFee> {
    /**
     * 通过账单号查询服务费信息
     *
     * @param billNo 账单号
     * @return 服务费信息
     */
     PaymentServiceFee getByBillNo(String billNo);
}
