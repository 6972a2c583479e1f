package com.pribedor.airytrip.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.order.OrderAdMapper;
import com.pribedor.airytrip.data.order.OrderAd;
import com.pribedor.airytrip.service.IOrderAdService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 广告下单记录 服务实现类
 * </p>
 *
 */
@Service
public class OrderAdServiceImpl extends ServiceImpl<OrderAdMapper, OrderAd> implements IOrderAdService {

}
