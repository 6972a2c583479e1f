/*
 * MyBatis-Plus service for OrderAd entities with only the inherited IService methods.
 */
package com.pribedor.airytrip.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.pribedor.airytrip.data.order.OrderAd;

public interface IOrderAdService extends IService<OrderAd> {

}
