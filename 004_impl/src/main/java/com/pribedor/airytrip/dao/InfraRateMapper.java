/*
 * MyBatis-Plus mapper for InfraRate rows, with only the generic CRUD methods inherited from
 * BaseMapper.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.rate.InfraRate;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface InfraRateMapper extends BaseMapper<InfraRate> {
}
