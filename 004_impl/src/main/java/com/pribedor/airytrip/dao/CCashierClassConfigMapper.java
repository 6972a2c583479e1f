/*
 * MyBatis-Plus mapper for CCashierClassConfig rows, with only the generic CRUD methods inherited
 * from BaseMapper.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.policy.CCashierClassConfig;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CCashierClassConfigMapper extends BaseMapper<CCashierClassConfig> {
}
