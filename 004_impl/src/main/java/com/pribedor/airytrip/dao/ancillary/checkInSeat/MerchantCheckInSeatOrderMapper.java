/*
 * Gives generic MyBatis-Plus CRUD on MerchantCheckinSeatOrder entities and declares no further
 * queries of its own.
 */
package com.pribedor.airytrip.dao.ancillary.checkInSeat;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.MerchantCheckinSeatOrder;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface MerchantCheckInSeatOrderMapper extends BaseMapper<MerchantCheckinSeatOrder> {
}
