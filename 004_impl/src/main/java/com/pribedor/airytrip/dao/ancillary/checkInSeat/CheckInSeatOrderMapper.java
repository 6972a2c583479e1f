/*
 * Gives generic MyBatis-Plus CRUD on CheckinSeatOrder entities and declares no queries of its own.
 */
package com.pribedor.airytrip.dao.ancillary.checkInSeat;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.CheckinSeatOrder;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CheckInSeatOrderMapper extends BaseMapper<CheckinSeatOrder> {
}
