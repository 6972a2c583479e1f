/*
 * MyBatis-Plus service for OrderAirAggregator entities, using only the inherited IService methods.
 */
package com.pribedor.airytrip.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.pribedor.airytrip.data.order.OrderAirAggregator;

public interface IOrderAirAggregatorService extends IService<OrderAirAggregator> {

}
