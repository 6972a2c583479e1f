package com.pribedor.airytrip.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.order.OrderEmailHistoryMapper;
import com.pribedor.airytrip.data.order.OrderEmailHistory;
import com.pribedor.airytrip.service.IOrderEmailHistoryService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 订单邮件发送历史 服务实现类
 * </p>
 *
 */
@Service
public class OrderEmailHistoryServiceImpl extends ServiceImpl<OrderEmailHistoryMapper, OrderEmailHistory> implements IOrderEmailHistoryService {

}
