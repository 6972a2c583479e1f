package com.pribedor.airytrip.service.impl.refund;

import com.github.yulichang.base.MPJBaseServiceImpl;
import com.pribedor.airytrip.dao.refund.OrderRefundTicketMapper;
import com.pribedor.airytrip.data.refund.OrderRefundTicket;
import com.pribedor.airytrip.service.refund.IOrderRefundTicketService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 订单退票信息表 服务实现类
 * </p>
 *
 */
@Service
public class OrderRefundTicketServiceImpl extends MPJBaseServiceImpl<OrderRefundTicketMapper, OrderRefundTicket> implements IOrderRefundTicketService {

}
