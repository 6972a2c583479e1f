/*
 * MyBatis-Plus service for PaymentDetailInfo entities that adds a condition search. The search
 * returns PaymentDetailInfoRes rows in a MyBatis-Plus IPage rather than the PageHelper PageInfo
 * that other services here use.
 */
package com.pribedor.airytrip.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.pribedor.airytrip.entity.payment.PaymentDetailInfo;
import com.pribedor.airytrip.pojo.payment.PaymentDetailInfoPageReq;
import com.pribedor.airytrip.pojo.payment.PaymentDetailInfoRes;

public interface IPaymentDetailInfoService extends IService<PaymentDetailInfo> {
    /**
     * 分页查询支付明细信息
     */
    IPage<PaymentDetailInfoRes> findByCondition(PaymentDetailInfoPageReq req);

}
