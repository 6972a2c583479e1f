package com.pribedor.airytrip.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.OrderHistoryLogMapper;
import com.pribedor.airytrip.data.basic.OrderHistoryLog;
import com.pribedor.airytrip.service.IOrderHistoryLogService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 历史订单日志 服务实现类
 * </p>
 *
 */
@Service
public class OrderHistoryLogServiceImpl extends ServiceImpl<OrderHistoryLogMapper, OrderHistoryLog> implements IOrderHistoryLogService {

}
