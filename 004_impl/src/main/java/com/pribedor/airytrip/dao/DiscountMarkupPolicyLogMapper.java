/*
 * MyBatis-Plus mapper for discount_markup_policy_log that appends history rows in bulk and reads
 * one policy's history back in update-time order.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.markUp.DiscountMarkupPolicyLog;
import java.util.List;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface DiscountMarkupPolicyLogMapper extends BaseMapper<DiscountMarkupPolicyLog> {

    /**
     * Builds one multi-row INSERT with a VALUES tuple per list element and returns the inserted
     * count. An empty list leaves VALUES with no tuples, which the database rejects.
     */
    @Insert("<script>INSERT INTO discount_markup_policy_log (log_id, opera_status, policy_id, cid_site, route, mark_up_details, status, sales_start_date, sales_end_date, price_range_min, price_range_max, create_user, create_time, update_user, update_time) VALUES "
            + "<foreach collection='list' item='l' separator=','>(#{l.logId}, #{l.operaStatus}, #{l.policyId}, #{l.cidSite}, #{l.route}, #{l.markUpDetails}, #{l.status}, #{l.salesStartDate}, #{l.salesEndDate}, #{l.priceRangeMin}, #{l.priceRangeMax}, #{l.createUser}, #{l.createTime}, #{l.updateUser}, #{l.updateTime})</foreach></script>")
    int dicountPolicyLogAdd(@Param("list") List<DiscountMarkupPolicyLog> list);

    /**
     * Oldest update first. Rows that share an update_time have no fixed order among themselves.
     */
    @Select("SELECT * FROM discount_markup_policy_log WHERE policy_id = #{policyId} ORDER BY update_time")
    List<DiscountMarkupPolicyLog> getDiscountLogAll(@Param("policyId") String policyId);
}
