/*
 * MyBatis-Plus mapper for GloryHolidayBaggageData rows, with only the generic CRUD methods
 * inherited from BaseMapper.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.baggage.bduan.GloryHolidayBaggageData;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface GloryHolidayBaggageDataMapper extends BaseMapper<GloryHolidayBaggageData> {
}
