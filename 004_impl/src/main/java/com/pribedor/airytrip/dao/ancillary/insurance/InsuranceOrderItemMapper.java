/*
 * Gives generic MyBatis-Plus CRUD on InsuranceOrderItem entities and declares no further queries
 * of its own.
 */
package com.pribedor.airytrip.dao.ancillary.insurance;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.ancillary.insurance.InsuranceOrderItem;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface InsuranceOrderItemMapper extends BaseMapper<InsuranceOrderItem> {
}
