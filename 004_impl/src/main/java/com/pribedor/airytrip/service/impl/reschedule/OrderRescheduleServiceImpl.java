/*
 * Spring service bean that gets the standard MyBatis-Plus CRUD operations for OrderReschedule
 * records from ServiceImpl over OrderRescheduleMapper, with no extra behaviour.
 */
package com.pribedor.airytrip.service.impl.reschedule;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.reschedule.OrderRescheduleMapper;
import com.pribedor.airytrip.data.reschedule.OrderReschedule;
import com.pribedor.airytrip.service.reschedule.IOrderRescheduleService;

import org.springframework.stereotype.Service;

@Service
public class OrderRescheduleServiceImpl extends ServiceImpl<OrderRescheduleMapper, OrderReschedule> implements IOrderRescheduleService {

}
