/*
 * Spring service for OrderChangeProduct records; all data access is inherited from MyBatis-Plus
 * ServiceImpl through OrderChangeProductMapper, with only a logger added here.
 */
package com.pribedor.airytrip.service.impl.change;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.change.OrderChangeProductMapper;
import com.pribedor.airytrip.data.change.OrderChangeProduct;
import com.pribedor.airytrip.service.change.OrderChangeProductService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class OrderChangeProductServiceImpl extends ServiceImpl<OrderChangeProductMapper, OrderChangeProduct> implements OrderChangeProductService {
    private static final Logger log = LoggerFactory.getLogger(OrderChangeProductServiceImpl.class);
}
