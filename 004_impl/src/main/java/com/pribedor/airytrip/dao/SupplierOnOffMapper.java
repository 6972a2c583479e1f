/*
 * Manages the per-supplier switch rows in supplier_on_off. It offers a paged lookup by id or code,
 * a bulk insert with explicit ids, a status change for a list of supplier codes, an update that
 * switches every row off, and a delete. Calling deleteSupplier with a null id and then
 * insertSupplier replaces the table's contents with the given list.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.github.pagehelper.Page;
import com.pribedor.airytrip.entity.trafficManagement.SupplierOnOff;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface SupplierOnOffMapper extends BaseMapper<SupplierOnOff> {

    @Select("<script>SELECT * FROM supplier_on_off <where>"
            + "<if test='id != null'> AND id = #{id}</if>"
            + "<if test='supplierCode != null and supplierCode != \"\"'> AND supplier_code = #{supplierCode}</if>"
            + "</where> ORDER BY id</script>")
    Page<SupplierOnOff> findSupplierByConditionAndPage(SupplierOnOff supplier);

    /**
     * ids are inserted as given rather than generated, so rows written back from a snapshot keep
     * their ids.
     */
    @Insert("<script>INSERT INTO supplier_on_off (id, supplier_code, supplier_status, status, update_time, update_user_id) VALUES "
            + "<foreach collection='list' item='s' separator=','>(#{s.id}, #{s.supplierCode}, #{s.supplierStatus}, #{s.status},"
            + " #{s.updateTime}, #{s.updateUserId})</foreach></script>")
    int insertSupplier(@Param("list") List<SupplierOnOff> supplierList);

    /**
     * The status parameter is written to supplier_status. The separate status column is left
     * unchanged.
     */
    @Update("<script>UPDATE supplier_on_off SET supplier_status = #{status}, update_time = #{updateTime}, update_user_id = #{userId}"
            + " WHERE supplier_code IN <foreach collection='supplierList' item='c' open='(' separator=',' close=')'>#{c}</foreach></script>")
    int updateSupplier(@Param("supplierList") List<String> supplierList, @Param("updateTime") LocalDateTime updateTime,
            @Param("userId") String userId, @Param("status") int status);

    /**
     * This update has no WHERE clause: every row's supplier_status becomes 0 and update_time takes
     * the database clock through NOW(). update_user_id is left as it was.
     */
    @Update("UPDATE supplier_on_off SET supplier_status = 0, update_time = NOW()")
    int updateSupplierOff();

    /** A null id deletes every row (used before a snapshot is restored). */
    @Delete("<script>DELETE FROM supplier_on_off<if test='id != null'> WHERE id = #{id}</if></script>")
    int deleteSupplier(@Param("id") Long id);
}
