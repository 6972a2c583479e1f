/*
 * Reads the baggage search records of one supplier code in a half-open creation-time window,
 * oldest first. The bounds are passed as strings and compared with create_time by the database.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.baggage.BaggageSearchData;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface BaggageSearchDataMapper extends BaseMapper<BaggageSearchData> {

    /**
     * Rows of one supplier created from startDate (inclusive) to endDate (exclusive).
     */
    @Select("SELECT * FROM baggage_search_data WHERE supplier_code_for_b = #{supplierCode} "
            + "AND create_time >= #{startDate} AND create_time < #{endDate} ORDER BY create_time")
    List<BaggageSearchData> findListByCondition(String startDate, String endDate, String supplierCode);
}
