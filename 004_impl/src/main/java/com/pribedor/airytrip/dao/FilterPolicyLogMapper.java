/*
 * MyBatis-Plus mapper for filter_policy_log that adds a read of one filter's log rows.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.markUp.FilterPolicyLog;
import java.util.List;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface FilterPolicyLogMapper extends BaseMapper<FilterPolicyLog> {

    /**
     * Rows come back in ascending id order, so the earliest inserted come first.
     */
    @Select("SELECT * FROM filter_policy_log WHERE filter_id = #{filterId} ORDER BY id")
    List<FilterPolicyLog> filterPolicyLogMapper(@Param("filterId") String filterId);
}
