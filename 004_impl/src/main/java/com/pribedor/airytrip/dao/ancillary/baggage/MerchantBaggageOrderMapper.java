/*
 * Gives generic MyBatis-Plus CRUD on MerchantBaggageOrder entities and declares no queries of its
 * own.
 */
package com.pribedor.airytrip.dao.ancillary.baggage;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.ancillary.baggage.MerchantBaggageOrder;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface MerchantBaggageOrderMapper extends BaseMapper<MerchantBaggageOrder> {
}
