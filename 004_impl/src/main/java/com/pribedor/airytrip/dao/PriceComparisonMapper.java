/*
 * Supplies the inherited MyBatis-Plus BaseMapper CRUD for PriceComparison entities and nothing
 * else.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.scraper.PriceComparison;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface PriceComparisonMapper extends BaseMapper<PriceComparison> {
}
