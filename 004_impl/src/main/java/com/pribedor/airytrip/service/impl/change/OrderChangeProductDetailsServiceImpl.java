/*
 * Spring service for OrderChangeProductDetails records, exposing the standard MyBatis-Plus
 * ServiceImpl operations over OrderChangeProductDetailsMapper; the class itself declares nothing
 * but a logger field.
 */
package com.pribedor.airytrip.service.impl.change;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.change.OrderChangeProductDetailsMapper;
import com.pribedor.airytrip.data.change.OrderChangeProductDetails;
import com.pribedor.airytrip.service.change.OrderChangeProductDetailsService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class OrderChangeProductDetailsServiceImpl extends ServiceImpl<OrderChangeProductDetailsMapper, OrderChangeProductDetails> implements OrderChangeProductDetailsService {
    private static final Logger log = LoggerFactory.getLogger(OrderChangeProductDetailsServiceImpl.class);
}
