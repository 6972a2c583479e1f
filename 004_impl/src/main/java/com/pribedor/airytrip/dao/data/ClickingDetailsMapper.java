/*
 * Reads and writes clicking_details. Duplicate cleanup runs in a fixed order: repairVerifyData
 * finds trace ids stored on two or more rows, getRepairVerifyData lists each one's row ids in
 * ascending order, and delRepairVerifyData removes the chosen ids.
 */
package com.pribedor.airytrip.dao.data;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.ClickingDetails;

import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface ClickingDetailsMapper extends BaseMapper<ClickingDetails> {
    /**
     * Without a date the where clause drops out, so the maximum spans all rows. When no row
     * matches, the result is null.
     */
    @Select("<script>select max(create_time) from clicking_details<if test='date != null'> where data_date = #{date}</if></script>")
    LocalDateTime getClickingDetailsLatest(@Param("date") String date);

    int addClickingDetails(List<ClickingDetails> list);

    /**
     * Returns the trace ids of rows created at or after date, collapsed into a set.
     */
    @Select("select verify_ref_trace_id from clicking_details where create_time >= #{date}")
    HashSet<String> existIds(@Param("date") String date);

    @Select("select verify_ref_trace_id from clicking_details where verify_ref_trace_id is not null group by verify_ref_trace_id having count(*) > 1")
    List<String> repairVerifyData();

    @Select("select id from clicking_details where verify_ref_trace_id = #{id} order by id")
    List<Long> getRepairVerifyData(@Param("id") String id);

    /**
     * An empty ids list would render "in ()", so at least one id must be passed.
     */
    @Update("<script>delete from clicking_details where id in <foreach collection='ids' item='i' open='(' separator=',' close=')'>#{i}</foreach></script>")
    int delRepairVerifyData(@Param("ids") List<Long> ids);

    @Select("select * from clicking_details")
    List<ClickingDetails> getList();

    /**
     * Overwrites the four trip fields of one row, found by id, and leaves the other columns as
     * they are.
     */
    @Update("update clicking_details set outbound_country = #{outboundCountry}, inbound_country = #{inboundCountry}, lead_time = #{leadTime}, trip_duration = #{tripDuration} where id = #{id}")
    int updateDetailsById(ClickingDetails clickingDetails);
}
