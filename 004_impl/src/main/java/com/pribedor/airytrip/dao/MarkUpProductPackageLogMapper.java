/*
 * MyBatis-Plus mapper for MarkUpProductPackageLog rows. Its bulk add passes the list under the
 * name list, and its history read passes the id under the name policyId.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.markUp.MarkUpProductPackageLog;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MarkUpProductPackageLogMapper extends BaseMapper<MarkUpProductPackageLog> {
    int policyLogAdd(@Param("list") List<MarkUpProductPackageLog> logs);

    List<MarkUpProductPackageLog> getLogAll(@Param("policyId") String policyId);
}
