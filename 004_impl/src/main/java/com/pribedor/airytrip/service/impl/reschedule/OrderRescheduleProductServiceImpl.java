/*
 * Spring service bean that gets its standard MyBatis-Plus CRUD methods for OrderRescheduleProduct
 * records from ServiceImpl, using OrderRescheduleProductMapper, and adds no logic of its own.
 */
package com.pribedor.airytrip.service.impl.reschedule;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.reschedule.OrderRescheduleProductMapper;
import com.pribedor.airytrip.data.reschedule.OrderRescheduleProduct;
import com.pribedor.airytrip.service.reschedule.IOrderRescheduleProductService;

import org.springframework.stereotype.Service;

@Service
public class OrderRescheduleProductServiceImpl extends ServiceImpl<OrderRescheduleProductMapper, OrderRescheduleProduct> implements IOrderRescheduleProductService {

}
