/*
 * MyBatis-Plus mapper for free_baggage_data rows that adds a query by supplier and a half-open
 * create-time window, ordered by create_time.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.baggage.FreeBaggageData;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface FreeBaggageDataMapper extends BaseMapper<FreeBaggageData> {

    /**
     * Rows of one supplier created from startDate (inclusive) to endDate (exclusive).
     */
    @Select("SELECT * FROM free_baggage_data WHERE supplier_code_for_b = #{supplierCode} "
            + "AND create_time >= #{startDate} AND create_time < #{endDate} ORDER BY create_time")
    List<FreeBaggageData> findListByCondition(String startDate, String endDate, String supplierCode);
}
