package com.pribedor.airytrip.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.OrderRemarkMapper;
import com.pribedor.airytrip.data.order.OrderRemark;
import com.pribedor.airytrip.service.IOrderRemarkService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 订单备注信息 服务实现类
 * </p>
 *
 */
@Service
public class OrderRemarkServiceImpl extends ServiceImpl<OrderRemarkMapper, OrderRemark> implements IOrderRemarkService {

}
