/*
 * Declares payment bill lookups: a paged order search, detail by id, and bills by bill number, by
 * order-number list or by bill-number list. Generic CRUD on PaymentBill comes from IService.
 */
package com.pribedor.airytrip.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.entity.payment.PaymentBill;
import com.pribedor.airytrip.pojo.payment.OrderDetail;
import com.pribedor.airytrip.pojo.payment.OrderInfo;
import com.pribedor.airytrip.pojo.payment.OrderPageableRequest;

import java.util.List;

public interface PaymentBillService extends IService<PaymentBill> {
    /**
     * Paging settings travel inside the request object, and the result is a PageInfo of order
     * info.
     */
    PageInfo<OrderInfo> findByCondition(OrderPageableRequest orderPageableRequest);

    /**
     * Looks up detail by the numeric id, not the bill number.
     */
    OrderDetail retrieveDetail(Long id);

    /**
     * 通过账单号查询账单信息
     */
    PaymentBill getByBillNo(String billNo);

    /**
     * 通过订单号集合查询账单信息
     */
    List<PaymentBill> getByOrderNoList(List<String> orderNoList);

    /**
     * 查询账单信息通过billNo
     */
    List<PaymentBill>  getByPay(List<String> billNoList);

}
