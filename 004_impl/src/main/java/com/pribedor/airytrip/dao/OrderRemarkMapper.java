/*
 * Gives OrderRemark entities the generic MyBatis-Plus BaseMapper CRUD and adds no queries.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.order.OrderRemark;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface OrderRemarkMapper extends BaseMapper<OrderRemark> {
}
