/*
 * MyBatis-Plus service for OrderRemark entities with only the inherited IService methods.
 */
package com.pribedor.airytrip.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.pribedor.airytrip.data.order.OrderRemark;

public interface IOrderRemarkService extends IService<OrderRemark> {

}
