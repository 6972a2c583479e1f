/*
 * Gives generic MyBatis-Plus CRUD on OrderTicketPrice entities, with no queries of its own.
 */
package com.pribedor.airytrip.dao.order;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.order.OrderTicketPrice;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface OrderTicketPriceMapper extends BaseMapper<OrderTicketPrice> {
}
