/*
 * MyBatis-Plus mapper for checkin_markup_policy_log that appends history rows in bulk and reads
 * one policy's history back in update-time order.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.markUp.CheckinMarkupPolicyLog;
import java.util.List;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface CheckinMarkupPolicyLogMapper extends BaseMapper<CheckinMarkupPolicyLog> {

    /**
     * Builds one multi-row INSERT with a VALUES tuple per list element, so three logs become three
     * tuples in one statement. An empty list leaves VALUES with no tuples, which the database
     * rejects.
     */
    @Insert("<script>INSERT INTO checkin_markup_policy_log (log_id, opera_status, policy_id, air, service_type, price_range, price_range_type, currency, status, remark, create_user_id, create_user_name, create_time, update_user_id, update_user_name, update_time) VALUES "
            + "<foreach collection='list' item='l' separator=','>(#{l.logId}, #{l.operaStatus}, #{l.policyId}, #{l.air}, #{l.serviceType}, #{l.priceRange}, #{l.priceRangeType}, #{l.currency}, #{l.status}, #{l.remark}, #{l.createUserId}, #{l.createUserName}, #{l.createTime}, #{l.updateUserId}, #{l.updateUserName}, #{l.updateTime})</foreach></script>")
    int policyLogAdd(@Param("list") List<CheckinMarkupPolicyLog> list);

    /**
     * Oldest update first. Rows with equal update_time have no fixed order among themselves.
     */
    @Select("SELECT * FROM checkin_markup_policy_log WHERE policy_id = #{policyId} ORDER BY update_time")
    List<CheckinMarkupPolicyLog> getLogAll(@Param("policyId") String policyId);
}
