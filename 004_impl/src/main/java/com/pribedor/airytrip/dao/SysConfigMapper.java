/*
 * Offers MyBatis-Plus BaseMapper CRUD for SysConfig entities and defines no extra queries.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.sys.SysConfig;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysConfigMapper extends BaseMapper<SysConfig> {
}
