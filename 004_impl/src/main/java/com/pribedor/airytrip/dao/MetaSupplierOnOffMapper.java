/*
 * MyBatis-Plus mapper for meta_supplier_on_off rows, each carrying a comma-separated supplier_code
 * list per brand, meta and market. It offers a paged search, bulk insert with ids supplied by the
 * caller, update of one row by id, a bulk supplier and status overwrite by market, and delete of
 * one or all rows.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.github.pagehelper.Page;
import com.pribedor.airytrip.entity.trafficManagement.MetaSupplierOnOff;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface MetaSupplierOnOffMapper extends BaseMapper<MetaSupplierOnOff> {

    /**
     * id and metaSupplierStatus are checked only for null. market is a substring match, while
     * supplierCode must be a whole element of supplier_code, so 'A1' matches 'A1,B2' but not
     * 'A12'. The order is ascending id.
     */
    @Select("<script>SELECT * FROM meta_supplier_on_off <where>"
            + "<if test='id != null'> AND id = #{id}</if>"
            + "<if test='market != null and market != \"\"'> AND market LIKE CONCAT('%', #{market}, '%')</if>"
            + "<if test='supplierCode != null and supplierCode != \"\"'> AND FIND_IN_SET(#{supplierCode}, supplier_code)</if>"
            + "<if test='metaSupplierStatus != null'> AND meta_supplier_status = #{metaSupplierStatus}</if>"
            + "</where> ORDER BY id</script>")
    Page<MetaSupplierOnOff> findMetaSupplierByConditionAndPage(MetaSupplierOnOff metaSupplier);

    /**
     * The id column is written from each element as given, not generated, and all elements go in
     * one statement. An empty list leaves VALUES with no tuples, which the database rejects.
     */
    @Insert("<script>INSERT INTO meta_supplier_on_off (id, brand, meta_code, market, supplier_code, meta_supplier_status, status,"
            + " create_time, update_time, create_user_id, update_user_id) VALUES <foreach collection='list' item='m' separator=','>"
            + "(#{m.id}, #{m.brand}, #{m.metaCode}, #{m.market}, #{m.supplierCode}, #{m.metaSupplierStatus}, #{m.status},"
            + " #{m.createTime}, #{m.updateTime}, #{m.createUserId}, #{m.updateUserId})</foreach></script>")
    int insertMetaSupplier(@Param("list") List<MetaSupplierOnOff> metaSupplierList);

    /**
     * Overwrites brand, meta_code, market, supplier_code, status and update fields of the row with
     * this id. create_time and create_user_id keep their stored values.
     */
    @Update("UPDATE meta_supplier_on_off SET brand = #{brand}, meta_code = #{metaCode}, market = #{market}, supplier_code = #{supplierCode},"
            + " meta_supplier_status = #{metaSupplierStatus}, update_time = #{updateTime}, update_user_id = #{updateUserId} WHERE id = #{id}")
    int updateMetaSupplier(MetaSupplierOnOff metaSupplier);

    /**
     * Matches market exactly, unlike the substring search. It replaces the whole supplier_code
     * list on every matched row with the given value, for example 'A1,B2', and sets
     * meta_supplier_status from status. An empty marketList leaves IN with no value list.
     */
    @Update("<script>UPDATE meta_supplier_on_off SET supplier_code = #{supplierCode}, meta_supplier_status = #{status},"
            + " update_time = #{updateTime}, update_user_id = #{userId}"
            + " WHERE market IN <foreach collection='marketList' item='m' open='(' separator=',' close=')'>#{m}</foreach></script>")
    int updateMetaSupplierOnOff(@Param("marketList") List<String> marketList, @Param("supplierCode") String supplierCode,
            @Param("updateTime") LocalDateTime updateTime, @Param("userId") String userId, @Param("status") int status);

    /** A null id deletes every row (used before a snapshot is restored). */
    @Delete("<script>DELETE FROM meta_supplier_on_off<if test='id != null'> WHERE id = #{id}</if></script>")
    int deleteMetaSupplier(@Param("id") Long id);
}
