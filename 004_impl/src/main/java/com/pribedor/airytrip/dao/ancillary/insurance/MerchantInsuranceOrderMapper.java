/*
 * Gives generic MyBatis-Plus CRUD on MerchantInsuranceOrder entities and declares no further
 * queries of its own.
 */
package com.pribedor.airytrip.dao.ancillary.insurance;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.ancillary.insurance.MerchantInsuranceOrder;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface MerchantInsuranceOrderMapper extends BaseMapper<MerchantInsuranceOrder> {
}
