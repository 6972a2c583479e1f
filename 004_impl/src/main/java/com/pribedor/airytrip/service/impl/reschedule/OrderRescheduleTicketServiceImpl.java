/*
 * Spring service bean that gets generic MyBatis-Plus CRUD methods for OrderRescheduleTicket
 * records from ServiceImpl over OrderRescheduleTicketMapper, and declares nothing further.
 */
package com.pribedor.airytrip.service.impl.reschedule;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.reschedule.OrderRescheduleTicketMapper;
import com.pribedor.airytrip.data.reschedule.OrderRescheduleTicket;
import com.pribedor.airytrip.service.reschedule.IOrderRescheduleTicketService;

import org.springframework.stereotype.Service;

@Service
public class OrderRescheduleTicketServiceImpl extends ServiceImpl<OrderRescheduleTicketMapper, OrderRescheduleTicket> implements IOrderRescheduleTicketService {

}
