/*
 * Gives generic MyBatis-Plus insert, select, update and delete on TestPenaltyInfoAdd rows, with no
 * queries of its own.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.baggage.TestPenaltyInfoAdd;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface TestPenaltyInfoAddMapper extends BaseMapper<TestPenaltyInfoAdd> {
}
