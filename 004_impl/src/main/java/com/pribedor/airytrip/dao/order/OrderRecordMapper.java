/*
 * Gives generic MyBatis-Plus CRUD on OrderRecord entities, with no custom queries.
 */
package com.pribedor.airytrip.dao.order;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.order.OrderRecord;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface OrderRecordMapper extends BaseMapper<OrderRecord> {
}
