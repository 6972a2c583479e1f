/*
 * Keeps the change log of quotation rules. qmdAdd inserts a batch of snapshot rows, and getQmdInfo
 * returns every log row of one quotation id, newest insert first. Other CRUD is inherited from
 * BaseMapper.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.quotation.QuotationManageLog;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface QuotationManageLogMapper extends BaseMapper<QuotationManageLog> {

    /**
     * Each log row repeats the rule's columns plus log_id and opera_status. The whole list goes
     * into one INSERT, with one VALUES tuple per element.
     */
    @Insert("<script>INSERT INTO quotation_manage_log (log_id, quotation_id, trip_type, config_desc, carrier, share_carrier, lang, air_line,"
            + " exclude_route, sell_date_start, sell_date_end, travel_date_start, travel_date_end, site, status, opera_status, supplier,"
            + " create_time, update_time, create_user_id, create_user_name, update_user_id, update_user_name) VALUES"
            + "<foreach collection='list' item='l' separator=','>(#{l.logId}, #{l.quotationId}, #{l.tripType}, #{l.configDesc}, #{l.carrier},"
            + " #{l.shareCarrier}, #{l.lang}, #{l.airLine}, #{l.excludeRoute}, #{l.sellDateStart}, #{l.sellDateEnd}, #{l.travelDateStart},"
            + " #{l.travelDateEnd}, #{l.site}, #{l.status}, #{l.operaStatus}, #{l.supplier}, #{l.createTime}, #{l.updateTime},"
            + " #{l.createUserId}, #{l.createUserName}, #{l.updateUserId}, #{l.updateUserName})</foreach></script>")
    int qmdAdd(@Param("list") List<QuotationManageLog> logs);

    /**
     * Sorting by id descending puts the most recently inserted log rows first.
     */
    @Select("SELECT * FROM quotation_manage_log WHERE quotation_id = #{quotationId} ORDER BY id DESC")
    List<QuotationManageLog> getQmdInfo(@Param("quotationId") String quotationId);
}
