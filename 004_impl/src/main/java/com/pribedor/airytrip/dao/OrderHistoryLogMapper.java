/*
 * Exposes MyBatis-Plus BaseMapper CRUD for OrderHistoryLog entities, with no queries of its own.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.basic.OrderHistoryLog;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface OrderHistoryLogMapper extends BaseMapper<OrderHistoryLog> {
}
