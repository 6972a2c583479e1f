/*
 * Gives generic MyBatis-Plus CRUD on MerchantExtraOrder entities and declares no queries of its
 * own.
 */
package com.pribedor.airytrip.dao.ancillary.extra;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.ancillary.extra.MerchantExtraOrder;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface MerchantExtraOrderMapper extends BaseMapper<MerchantExtraOrder> {
}
