/*
 * Offers generic CRUD plus mybatis-plus-join multi-table queries on OrderRefundTicket rows through
 * MPJBaseMapper.
 */
package com.pribedor.airytrip.dao.refund;

import com.github.yulichang.base.MPJBaseMapper;
import com.pribedor.airytrip.data.refund.OrderRefundTicket;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface OrderRefundTicketMapper extends MPJBaseMapper<OrderRefundTicket> {
}
