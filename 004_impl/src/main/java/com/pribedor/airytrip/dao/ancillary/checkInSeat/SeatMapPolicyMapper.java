/*
 * Gives generic MyBatis-Plus CRUD on SeatMapPolicy entities and declares no queries of its own.
 */
package com.pribedor.airytrip.dao.ancillary.checkInSeat;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.checkin.SeatMapPolicy;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SeatMapPolicyMapper extends BaseMapper<SeatMapPolicy> {
}
