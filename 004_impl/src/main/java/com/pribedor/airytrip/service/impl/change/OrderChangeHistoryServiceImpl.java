/*
 * Spring service for OrderChangeHistory records; every create, read, update and delete operation
 * comes from MyBatis-Plus ServiceImpl working through OrderChangeHistoryMapper, and the class adds
 * only a logger.
 */
package com.pribedor.airytrip.service.impl.change;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.change.OrderChangeHistoryMapper;
import com.pribedor.airytrip.data.change.OrderChangeHistory;
import com.pribedor.airytrip.service.change.OrderChangeHistoryService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class OrderChangeHistoryServiceImpl extends ServiceImpl<OrderChangeHistoryMapper, OrderChangeHistory> implements OrderChangeHistoryService {
    private static final Logger log = LoggerFactory.getLogger(OrderChangeHistoryServiceImpl.class);
}
