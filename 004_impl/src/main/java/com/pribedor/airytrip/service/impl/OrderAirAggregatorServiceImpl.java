package com.pribedor.airytrip.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.order.OrderAirAggregatorMapper;
import com.pribedor.airytrip.data.order.OrderAirAggregator;
import com.pribedor.airytrip.service.IOrderAirAggregatorService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 订单聚合查询表 服务实现类
 * </p>
 *
 */
@Service
public class OrderAirAggregatorServiceImpl extends ServiceImpl<OrderAirAggregatorMapper, OrderAirAggregator> implements IOrderAirAggregatorService {

}
