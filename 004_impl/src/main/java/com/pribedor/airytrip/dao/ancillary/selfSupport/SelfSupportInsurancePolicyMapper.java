/*
 * Gives generic MyBatis-Plus CRUD on SelfSupportInsurancePolicy entities, from the
 * selfSupportInsurance entity package, with no queries of its own.
 */
package com.pribedor.airytrip.dao.ancillary.selfSupport;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.ancillary.selfSupportInsurance.SelfSupportInsurancePolicy;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SelfSupportInsurancePolicyMapper extends BaseMapper<SelfSupportInsurancePolicy> {
}
