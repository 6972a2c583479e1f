/*
 * Gives generic MyBatis-Plus CRUD on MerchantCheckinSeatItem entities, despite the OrderItem in
 * the mapper name, with no queries of its own.
 */
package com.pribedor.airytrip.dao.ancillary.checkInSeat;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.MerchantCheckinSeatItem;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface MerchantCheckInSeatOrderItemMapper extends BaseMapper<MerchantCheckinSeatItem> {
}
