/*
 * Gives generic MyBatis-Plus CRUD on ServiceOrder entities and declares no queries of its own.
 */
package com.pribedor.airytrip.dao.ancillary.service;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.ancillary.service.ServiceOrder;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ServiceOrderMapper extends BaseMapper<ServiceOrder> {
}
