/*
 * Gives generic MyBatis-Plus CRUD on ServiceOrderItem entities and declares no queries of its own.
 */
package com.pribedor.airytrip.dao.ancillary.service;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.ancillary.service.ServiceOrderItem;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ServiceOrderItemMapper extends BaseMapper<ServiceOrderItem> {
}
