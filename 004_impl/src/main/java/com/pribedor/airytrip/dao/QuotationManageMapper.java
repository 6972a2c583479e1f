/*
 * Maintains quotation rules in quotation_manage, addressing them by quotation_id rather than the
 * numeric id. A paged, filtered search and a single-rule fetch read the table, and a separate
 * query returns the live rules. Writes are a bulk insert, an update that sets only non-null
 * fields, and a delete that only flags the row. Because qmdDel sets delete_flag to 1 instead of
 * removing the row, deleted rules stay in the table. qmdListByLive excludes them, while qmdList
 * returns them unless the view sets deleteFlag.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.github.pagehelper.Page;
import com.pribedor.airytrip.data.quotation.QuotationManage;
import com.pribedor.airytrip.pojo.quotation.QuotationManageView;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * In qmdList, the origin and destination filters are each one parenthesised OR group of substring
 * matches on air_line. For example, with oriCode "ABC" and oriCodes ["XYZ","QQ"], a rule passes if
 * air_line contains any of the three. The group is added only when v.oriCode is set, so oriCodes
 * alone filters nothing. The same holds for destCode and destCodes. Sites match through
 * FIND_IN_SET on the comma-separated site column.
 */
@Mapper
public interface QuotationManageMapper extends BaseMapper<QuotationManage> {

    /** oriCodes/destCodes: the city and country codes of the searched airports; a rule matches when its air line names any of them. */
    @Select("<script>SELECT * FROM quotation_manage <where>"
            + "<if test='v.quotationId != null and v.quotationId != \"\"'> AND quotation_id = #{v.quotationId}</if>"
            + "<if test='v.carrier != null and v.carrier != \"\"'> AND carrier = #{v.carrier}</if>"
            + "<if test='v.status != null'> AND status = #{v.status}</if>"
            + "<if test='v.lang != null and v.lang != \"\"'> AND lang = #{v.lang}</if>"
            + "<if test='v.supplier != null and v.supplier != \"\"'> AND supplier = #{v.supplier}</if>"
            + "<if test='v.tripType != null'> AND trip_type = #{v.tripType}</if>"
            + "<if test='v.deleteFlag != null'> AND delete_flag = #{v.deleteFlag}</if>"
            + "<if test='v.oriCode != null'> AND (air_line LIKE CONCAT('%', #{v.oriCode}, '%')"
            + "<if test='oriCodes != null'><foreach collection='oriCodes' item='c'> OR air_line LIKE CONCAT('%', #{c}, '%')</foreach></if>)</if>"
            + "<if test='v.destCode != null'> AND (air_line LIKE CONCAT('%', #{v.destCode}, '%')"
            + "<if test='destCodes != null'><foreach collection='destCodes' item='c'> OR air_line LIKE CONCAT('%', #{c}, '%')</foreach></if>)</if>"
            + "<if test='sites != null'> AND (<foreach collection='sites' item='s' separator=' OR '>FIND_IN_SET(#{s}, site)</foreach>)</if>"
            + "</where> ORDER BY update_time DESC, id DESC</script>")
    Page<QuotationManage> qmdList(@Param("v") QuotationManageView view, @Param("oriCodes") List<String> oriCodes,
            @Param("destCodes") List<String> destCodes, @Param("sites") List<String> sites);

    /**
     * LIMIT 1 keeps the result to one row even if several rows share the quotation id. With no
     * match, the method returns null.
     */
    @Select("SELECT * FROM quotation_manage WHERE quotation_id = #{quotationId} LIMIT 1")
    QuotationManage getQmdInfo(@Param("quotationId") String quotationId);

    /** Live rules: put on sale and not deleted. */
    @Select("SELECT * FROM quotation_manage WHERE status = 1 AND delete_flag = 0 ORDER BY id")
    List<QuotationManage> qmdListByLive();

    /**
     * The whole list is written in one multi-row INSERT. IFNULL stores 0 when interceptCount is
     * null, so new rules start at 0 rather than NULL. delete_flag is stored exactly as given, and
     * qmdListByLive requires it to be 0, so it must be set for a new rule to be listed as live.
     */
    @Insert("<script>INSERT INTO quotation_manage (quotation_id, trip_type, config_desc, carrier, share_carrier, lang, air_line, exclude_route,"
            + " sell_date_start, sell_date_end, travel_date_start, travel_date_end, site, status, intercept_count, delete_flag, supplier,"
            + " create_time, update_time, create_user_id, create_user_name, update_user_id, update_user_name) VALUES"
            + "<foreach collection='list' item='q' separator=','>(#{q.quotationId}, #{q.tripType}, #{q.configDesc}, #{q.carrier},"
            + " #{q.shareCarrier}, #{q.lang}, #{q.airLine}, #{q.excludeRoute}, #{q.sellDateStart}, #{q.sellDateEnd}, #{q.travelDateStart},"
            + " #{q.travelDateEnd}, #{q.site}, #{q.status}, IFNULL(#{q.interceptCount}, 0), #{q.deleteFlag}, #{q.supplier}, #{q.createTime},"
            + " #{q.updateTime}, #{q.createUserId}, #{q.createUserName}, #{q.updateUserId}, #{q.updateUserName})</foreach></script>")
    int qmdAdd(@Param("list") List<QuotationManage> list);

    /** Sets the fields that are not null. */
    @Update("<script>UPDATE quotation_manage <set>"
            + "<if test='tripType != null'>trip_type = #{tripType},</if>"
            + "<if test='configDesc != null'>config_desc = #{configDesc},</if>"
            + "<if test='carrier != null'>carrier = #{carrier},</if>"
            + "<if test='shareCarrier != null'>share_carrier = #{shareCarrier},</if>"
            + "<if test='lang != null'>lang = #{lang},</if>"
            + "<if test='airLine != null'>air_line = #{airLine},</if>"
            + "<if test='excludeRoute != null'>exclude_route = #{excludeRoute},</if>"
            + "<if test='sellDateStart != null'>sell_date_start = #{sellDateStart},</if>"
            + "<if test='sellDateEnd != null'>sell_date_end = #{sellDateEnd},</if>"
            + "<if test='travelDateStart != null'>travel_date_start = #{travelDateStart},</if>"
            + "<if test='travelDateEnd != null'>travel_date_end = #{travelDateEnd},</if>"
            + "<if test='site != null'>site = #{site},</if>"
            + "<if test='status != null'>status = #{status},</if>"
            + "<if test='interceptCount != null'>intercept_count = #{interceptCount},</if>"
            + "<if test='deleteFlag != null'>delete_flag = #{deleteFlag},</if>"
            + "<if test='supplier != null'>supplier = #{supplier},</if>"
            + "<if test='updateTime != null'>update_time = #{updateTime},</if>"
            + "<if test='updateUserId != null'>update_user_id = #{updateUserId},</if>"
            + "<if test='updateUserName != null'>update_user_name = #{updateUserName},</if>"
            + "</set> WHERE quotation_id = #{quotationId}</script>")
    int qmdUpdate(QuotationManage quotationManage);

    /**
     * The row is kept: delete_flag becomes 1 and status takes the given value, which removes the
     * rule from qmdListByLive. Unlike qmdUpdate, every column here is written even when null, so a
     * null status or updateTime stores NULL.
     */
    @Update("UPDATE quotation_manage SET status = #{status}, delete_flag = 1, update_time = #{updateTime}, update_user_id = #{updateUserId},"
            + " update_user_name = #{updateUserName} WHERE quotation_id = #{quotationId}")
    int qmdDel(QuotationManage quotationManage);
}
