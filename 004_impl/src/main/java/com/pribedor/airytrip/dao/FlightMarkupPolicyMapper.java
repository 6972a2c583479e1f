/*
 * MyBatis-Plus mapper for flight_markup_policy rows that adds a filtered search, newest id first.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.markUp.FlightMarkupPolicy;
import com.pribedor.airytrip.pojo.markUp.FlightMarkupPolicyPageReq;
import java.util.List;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface FlightMarkupPolicyMapper extends BaseMapper<FlightMarkupPolicy> {

    /**
     * The route patterns are not anchored. startRoute matches any route containing 'X-' and
     * endRoute any route containing '-Y', so on 'AAA-BBB-CCC' startRoute 'BBB' also matches.
     * Market uses a whole-element FIND_IN_SET, and status binds status.value.
     */
    @Select("<script>SELECT * FROM flight_markup_policy <where>"
            + "<if test='policyId != null and policyId != \"\"'> AND policy_id = #{policyId}</if>"
            + "<if test='market != null and market != \"\"'> AND FIND_IN_SET(#{market}, market)</if>"
            + "<if test='air != null and air != \"\"'> AND air = #{air}</if>"
            + "<if test='startRoute != null and startRoute != \"\"'> AND route LIKE CONCAT('%', #{startRoute}, '-%')</if>"
            + "<if test='endRoute != null and endRoute != \"\"'> AND route LIKE CONCAT('%-', #{endRoute}, '%')</if>"
            + "<if test='status != null'> AND status = #{status.value}</if>"
            + "</where> ORDER BY id DESC</script>")
    List<FlightMarkupPolicy> find(FlightMarkupPolicyPageReq req);
}
