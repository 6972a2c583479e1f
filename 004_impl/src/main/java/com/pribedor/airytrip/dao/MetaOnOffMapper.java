/*
 * MyBatis-Plus mapper for meta_on_off switch rows. It adds a paged search, bulk insert with ids
 * supplied by the caller, a status change by meta code, a switch-off of every row, and delete of
 * one or all rows.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.github.pagehelper.Page;
import com.pribedor.airytrip.entity.trafficManagement.MetaOnOff;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface MetaOnOffMapper extends BaseMapper<MetaOnOff> {

    /**
     * id and metaStatus are checked only for null, so 0 still filters. market is a substring
     * match, so 'U' matches both 'US' and 'AU'. The order is ascending id.
     */
    @Select("<script>SELECT * FROM meta_on_off <where>"
            + "<if test='id != null'> AND id = #{id}</if>"
            + "<if test='market != null and market != \"\"'> AND market LIKE CONCAT('%', #{market}, '%')</if>"
            + "<if test='metaStatus != null'> AND meta_status = #{metaStatus}</if>"
            + "</where> ORDER BY id</script>")
    Page<MetaOnOff> findMetaByConditionAndPage(MetaOnOff meta);

    /**
     * The id column is written from each element as given, not generated. One statement holds all
     * elements, and an empty list leaves VALUES with no tuples.
     */
    @Insert("<script>INSERT INTO meta_on_off (id, brand, meta_code, market, meta_status, status, update_time, update_user_id) VALUES "
            + "<foreach collection='list' item='m' separator=','>(#{m.id}, #{m.brand}, #{m.metaCode}, #{m.market}, #{m.metaStatus},"
            + " #{m.status}, #{m.updateTime}, #{m.updateUserId})</foreach></script>")
    int insertMeta(@Param("list") List<MetaOnOff> metaList);

    /**
     * Rows are matched by meta_code, not id. The status parameter is written into meta_status, so
     * the same code on several rows changes all of them.
     */
    @Update("<script>UPDATE meta_on_off SET meta_status = #{status}, update_time = #{updateTime}, update_user_id = #{userId}"
            + " WHERE meta_code IN <foreach collection='metaList' item='c' open='(' separator=',' close=')'>#{c}</foreach></script>")
    int updateMeta(@Param("metaList") List<String> metaList, @Param("updateTime") LocalDateTime updateTime,
            @Param("userId") String userId, @Param("status") int status);

    /**
     * No WHERE clause, so every row gets meta_status 0. update_time comes from the database clock
     * NOW(), not from a value in Java.
     */
    @Update("UPDATE meta_on_off SET meta_status = 0, update_time = NOW()")
    int updateMetaOff();

    /** A null id deletes every row (used before a snapshot is restored). */
    @Delete("<script>DELETE FROM meta_on_off<if test='id != null'> WHERE id = #{id}</if></script>")
    int deleteMeta(@Param("id") Long id);
}
