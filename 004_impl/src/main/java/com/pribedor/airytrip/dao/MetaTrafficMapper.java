/*
 * Searches and maintains meta traffic rules in meta_traffic. The paged search builds its WHERE
 * clause from whichever view fields are set and from a list of sites. insertMetaTraffic writes the
 * generated id back onto the entity. updateMetaTraffic rewrites every editable column of one row,
 * found by id. deleteMetaTraffic removes rows by a list of ids.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.github.pagehelper.Page;
import com.pribedor.airytrip.entity.trafficManagement.MetaTraffic;
import com.pribedor.airytrip.pojo.trafficManage.MetaTrafficView;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface MetaTrafficMapper extends BaseMapper<MetaTraffic> {

    /**
     * Each filter is added only when its field is set, and <where> drops the leading AND, so with
     * no filters every row is returned. supplier_code and market hold comma-separated lists, so
     * FIND_IN_SET tests for one element: with sites ["US","GB"], a row passes if its market
     * contains either code. The returned Page is limited only when PageHelper.startPage is called
     * before this on the same thread.
     */
    @Select("<script>SELECT * FROM meta_traffic <where>"
            + "<if test='view.metaTrafficId != null and view.metaTrafficId != \"\"'> AND meta_traffic_id = #{view.metaTrafficId}</if>"
            + "<if test='view.supplierCode != null and view.supplierCode != \"\"'> AND FIND_IN_SET(#{view.supplierCode}, supplier_code)</if>"
            + "<if test='view.routeType != null'> AND route_type = #{view.routeType}</if>"
            + "<if test='view.status != null'> AND status = #{view.status}</if>"
            + "<if test='sites != null and sites.size() > 0'> AND (<foreach collection='sites' item='s' separator=' OR '>FIND_IN_SET(#{s}, market)</foreach>)</if>"
            + "</where> ORDER BY id DESC</script>")
    Page<MetaTraffic> findMetaTrafficByConditionAndPage(@Param("view") MetaTrafficView view, @Param("sites") List<String> sites);

    /**
     * useGeneratedKeys copies the auto-increment key into metaTraffic.id once the insert succeeds.
     */
    @Insert("INSERT INTO meta_traffic (meta_traffic_id, blacklist_route, whitelist_route, market, supplier_code, route_type, status,"
            + " create_time, update_time, create_user_id, update_user_id) VALUES (#{metaTrafficId}, #{blacklistRoute}, #{whitelistRoute},"
            + " #{market}, #{supplierCode}, #{routeType}, #{status}, #{createTime}, #{updateTime}, #{createUserId}, #{updateUserId})")
    @Options(useGeneratedKeys = true, keyProperty = "id")
    int insertMetaTraffic(MetaTraffic metaTraffic);

    /**
     * Every listed column is written, so a null field on the argument stores NULL in that column.
     * create_time and create_user_id are not touched.
     */
    @Update("UPDATE meta_traffic SET blacklist_route = #{blacklistRoute}, whitelist_route = #{whitelistRoute}, market = #{market},"
            + " supplier_code = #{supplierCode}, route_type = #{routeType}, status = #{status}, update_time = #{updateTime},"
            + " update_user_id = #{updateUserId} WHERE id = #{id}")
    int updateMetaTraffic(MetaTraffic metaTraffic);

    @Delete("<script>DELETE FROM meta_traffic WHERE id IN <foreach collection='list' item='id' open='(' separator=',' close=')'>#{id}</foreach></script>")
    int deleteMetaTraffic(@Param("list") List<Long> idList);
}
