/*
 * MyBatis-Plus mapper for CCashierConfig rows, with only the generic CRUD methods inherited from
 * BaseMapper.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.policy.CCashierConfig;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CCashierConfigMapper extends BaseMapper<CCashierConfig> {
}
