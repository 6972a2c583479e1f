/*
 * Stores and reads the change log of meta traffic rules. qmdAdd writes a batch of log rows in one
 * INSERT, and getLogAll returns every log row of one rule, newest first. Other CRUD is inherited
 * from MyBatis-Plus BaseMapper.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.trafficManagement.MetaTrafficLog;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface MetaTrafficLogMapper extends BaseMapper<MetaTrafficLog> {

    /**
     * The foreach emits one VALUES tuple per list element, joined by commas, so the whole batch is
     * a single statement.
     */
    @Insert("<script>INSERT INTO meta_traffic_log (log_id, meta_traffic_id, blacklist_route, whitelist_route, market, supplier_code,"
            + " route_type, opera_status, status, create_time, update_time, create_user_id, update_user_id) VALUES"
            + "<foreach collection='list' item='l' separator=','>(#{l.logId}, #{l.metaTrafficId}, #{l.blacklistRoute}, #{l.whitelistRoute},"
            + " #{l.market}, #{l.supplierCode}, #{l.routeType}, #{l.operaStatus}, #{l.status}, #{l.createTime}, #{l.updateTime},"
            + " #{l.createUserId}, #{l.updateUserId})</foreach></script>")
    int qmdAdd(@Param("list") List<MetaTrafficLog> logs);

    /**
     * Rows with equal update_time are ordered by id descending, which keeps the order stable.
     */
    @Select("SELECT * FROM meta_traffic_log WHERE meta_traffic_id = #{metaTrafficId} ORDER BY update_time DESC, id DESC")
    List<MetaTrafficLog> getLogAll(@Param("metaTrafficId") String metaTrafficId);
}
