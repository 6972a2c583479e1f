/*
 * Gives generic MyBatis-Plus CRUD on VoucherPolicy entities, with no queries of its own.
 */
package com.pribedor.airytrip.dao.marketing;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.voucher.VoucherPolicy;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface VoucherPolicyMapper extends BaseMapper<VoucherPolicy> {
}
