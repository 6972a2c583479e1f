/*
 * Gives generic MyBatis-Plus CRUD on OrderRescheduleProduct entities and declares no queries of
 * its own.
 */
package com.pribedor.airytrip.dao.reschedule;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.reschedule.OrderRescheduleProduct;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface OrderRescheduleProductMapper extends BaseMapper<OrderRescheduleProduct> {
}
