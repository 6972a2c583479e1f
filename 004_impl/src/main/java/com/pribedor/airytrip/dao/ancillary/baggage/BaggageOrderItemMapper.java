/*
 * Gives generic MyBatis-Plus CRUD on BaggageOrderItem entities and declares no queries of its own.
 */
package com.pribedor.airytrip.dao.ancillary.baggage;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.ancillary.baggage.BaggageOrderItem;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface BaggageOrderItemMapper extends BaseMapper<BaggageOrderItem> {
}
