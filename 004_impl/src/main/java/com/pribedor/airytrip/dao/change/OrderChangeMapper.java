/*
 * Gives generic MyBatis-Plus CRUD on OrderChange entities, with no queries of its own.
 */
package com.pribedor.airytrip.dao.change;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.change.OrderChange;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface OrderChangeMapper extends BaseMapper<OrderChange> {
}
