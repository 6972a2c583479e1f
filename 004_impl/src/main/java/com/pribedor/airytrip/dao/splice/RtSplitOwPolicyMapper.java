/*
 * MyBatis-Plus mapper for RtSplitOwPolicy rows; every query comes from BaseMapper, with no SQL of
 * its own.
 */
package com.pribedor.airytrip.dao.splice;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.splice.RtSplitOwPolicy;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface RtSplitOwPolicyMapper extends BaseMapper<RtSplitOwPolicy> {
}
