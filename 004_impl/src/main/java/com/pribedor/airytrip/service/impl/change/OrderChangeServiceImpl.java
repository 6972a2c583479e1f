/*
 * Spring service for OrderChange records, relying wholly on inherited MyBatis-Plus ServiceImpl
 * operations through OrderChangeMapper and adding only a logger.
 */
package com.pribedor.airytrip.service.impl.change;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.change.OrderChangeMapper;
import com.pribedor.airytrip.data.change.OrderChange;
import com.pribedor.airytrip.service.change.OrderChangeService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class OrderChangeServiceImpl extends ServiceImpl<OrderChangeMapper, OrderChange> implements OrderChangeService {
    private static final Logger log = LoggerFactory.getLogger(OrderChangeServiceImpl.class);
}
