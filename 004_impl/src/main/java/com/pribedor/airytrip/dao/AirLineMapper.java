/*
 * Inserts many airline route rows with one multi-row INSERT that MyBatis builds with foreach.
 * Every row brings its own id and timestamps, and the count of inserted rows is returned.
 */
package com.pribedor.airytrip.dao;

import com.pribedor.airytrip.pojo.quotation.AirlineAdd;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface AirLineMapper {

    /**
     * The list must not be empty, because an empty foreach leaves VALUES with nothing after it.
     */
    @Insert("<script>INSERT INTO airline_info (id, dep_country, arr_country, dep_city, arr_city, dep_air_port, arr_air_port, operator,"
            + " archived, created_date_time, last_modified_date_time) VALUES <foreach collection='list' item='a' separator=','>"
            + "(#{a.id}, #{a.depCountry}, #{a.arrCountry}, #{a.depCity}, #{a.arrCity}, #{a.depAirPort}, #{a.arrAirPort}, #{a.operator},"
            + " #{a.archived}, #{a.createdDateTime}, #{a.lastModifiedDateTime})</foreach></script>")
    int airlineAdd(@Param("list") List<AirlineAdd> airlineAdds);
}
