/*
 * Spring service for OrderChangeProductSupplier records, whose saving, querying and removal all
 * come from MyBatis-Plus ServiceImpl over OrderChangeProductSupplierMapper; the class adds only a
 * logger.
 */
package com.pribedor.airytrip.service.impl.change;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.change.OrderChangeProductSupplierMapper;
import com.pribedor.airytrip.data.change.OrderChangeProductSupplier;
import com.pribedor.airytrip.service.change.OrderChangeProductSupplierService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class OrderChangeProductSupplierServiceImpl extends ServiceImpl<OrderChangeProductSupplierMapper, OrderChangeProductSupplier> implements OrderChangeProductSupplierService {
    private static final Logger log = LoggerFactory.getLogger(OrderChangeProductSupplierServiceImpl.class);
}
