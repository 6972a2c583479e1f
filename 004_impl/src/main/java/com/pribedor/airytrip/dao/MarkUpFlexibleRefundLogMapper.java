/*
 * MyBatis-Plus mapper for MarkUpFlexibleRefundLog rows. Its bulk add passes the list under the
 * name list, and its history read passes the id under the name policyId.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.markUp.MarkUpFlexibleRefundLog;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MarkUpFlexibleRefundLogMapper extends BaseMapper<MarkUpFlexibleRefundLog> {
    int policyLogAdd(@Param("list") List<MarkUpFlexibleRefundLog> logs);

    List<MarkUpFlexibleRefundLog> getLogAll(@Param("policyId") String policyId);
}
