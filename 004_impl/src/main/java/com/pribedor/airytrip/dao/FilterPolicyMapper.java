/*
 * MyBatis-Plus mapper for filter_policy rows, which are addressed by the string filter_id rather
 * than the numeric id. It adds a filtered search, a full update, a single lookup, an expiry job,
 * bulk status switching and bulk delete. The bulk methods take lists of filter_id values.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.markUp.FilterPolicy;
import com.pribedor.airytrip.pojo.markUp.FilterPolicyPageReq;
import java.util.List;
import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface FilterPolicyMapper extends BaseMapper<FilterPolicy> {

    /**
     * Both parameters are named, so request fields are reached as req.x. Suppliers are ORed inside
     * one parenthesis, so a row matches if its JSON supplier array contains any listed code.
     * startRoute matches routes beginning 'X-' and endRoute routes ending '-Y', so 'AAA' and 'BBB'
     * both match 'AAA-BBB'. status and statusList can apply together, joined by AND.
     */
    @Select("<script>SELECT * FROM filter_policy <where>"
            + "<if test='sites != null and sites.size() > 0'> AND site IN <foreach collection='sites' item='s' open='(' separator=',' close=')'>#{s}</foreach></if>"
            + "<if test='req.suppliers != null and req.suppliers.size() > 0'> AND <foreach collection='req.suppliers' item='s' open='(' separator=' OR ' close=')'>JSON_CONTAINS(supplier, JSON_QUOTE(#{s}))</foreach></if>"
            + "<if test='req.rangeValue != null'> AND range_value = #{req.rangeValue}</if>"
            + "<if test='req.startRoute != null and req.startRoute != \"\"'> AND route LIKE CONCAT(#{req.startRoute}, '-%')</if>"
            + "<if test='req.endRoute != null and req.endRoute != \"\"'> AND route LIKE CONCAT('%-', #{req.endRoute})</if>"
            + "<if test='req.carrier != null and req.carrier != \"\"'> AND carrier = #{req.carrier}</if>"
            + "<if test='req.status != null'> AND status = #{req.status}</if>"
            + "<if test='req.statusList != null and req.statusList.size() > 0'> AND status IN <foreach collection='req.statusList' item='i' open='(' separator=',' close=')'>#{i}</foreach></if>"
            + "</where> ORDER BY id DESC</script>")
    List<FilterPolicy> findInfo(@Param("req") FilterPolicyPageReq req, @Param("sites") List<String> sites);

    /**
     * The row is matched by filter_id. Every listed column is overwritten, so a null field in the
     * object writes NULL rather than keeping the stored value.
     */
    @Update("UPDATE filter_policy SET site = #{site}, supplier = #{supplier}, range_value = #{rangeValue}, carrier = #{carrier}, route = #{route}, stage = #{stage}, sample_time = #{sampleTime}, sample_threshold_value = #{sampleThresholdValue}, threshold_pass_rate_and_sale_time = #{thresholdPassRateAndSaleTime}, start_time = #{startTime}, end_time = #{endTime}, status = #{status}, update_time = #{updateTime}, update_user = #{updateUser} WHERE filter_id = #{filterId}")
    int updateInfo(FilterPolicy filterPolicy);

    /**
     * Returns null when no row has the given filter_id.
     */
    @Select("SELECT * FROM filter_policy WHERE filter_id = #{filterId}")
    FilterPolicy filterPolicyMapper(@Param("filterId") String filterId);

    /**
     * Moves every row in status 1 whose end_time is earlier than now to status 2, and writes the
     * same now string into update_time. The count returned is the number of rows expired.
     */
    @Update("UPDATE filter_policy SET status = 2, update_time = #{now} WHERE status = 1 AND end_time < #{now}")
    int overdueStatusJob(@Param("now") String now);

    /**
     * Every filter_id in idList gets the same status, time and user. An empty idList leaves IN
     * with no value list, and the statement fails.
     */
    @Update("<script>UPDATE filter_policy SET status = #{status}, update_time = #{now}, update_user = #{user} WHERE filter_id IN <foreach collection='idList' item='i' open='(' separator=',' close=')'>#{i}</foreach></script>")
    int filterPolicyUpdateOnOff(@Param("idList") List<String> idList, @Param("status") Integer status, @Param("now") String now, @Param("user") String user);

    /**
     * Deletes by filter_id, not by the numeric id that BaseMapper's own delete methods use. An
     * empty list leaves IN with no value list.
     */
    @Delete("<script>DELETE FROM filter_policy WHERE filter_id IN <foreach collection='ids' item='i' open='(' separator=',' close=')'>#{i}</foreach></script>")
    int removeBatchByIds(@Param("ids") List<String> ids);
}
