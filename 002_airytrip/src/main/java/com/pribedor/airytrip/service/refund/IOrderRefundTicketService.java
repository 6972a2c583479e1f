/*
 * Gives OrderRefundTicket the mybatis-plus-join base service, which adds join queries to plain
 * CRUD.
 */
package com.pribedor.airytrip.service.refund;

import com.github.yulichang.base.MPJBaseService;
import com.pribedor.airytrip.data.refund.OrderRefundTicket;

public interface IOrderRefundTicketService extends MPJBaseService<OrderRefundTicket> {
}
