/*
 * Gives generic MyBatis-Plus CRUD on VoucherBizOrder entities, with no queries of its own.
 */
package com.pribedor.airytrip.dao.marketing;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.voucher.VoucherBizOrder;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface VoucherBizOrderMapper extends BaseMapper<VoucherBizOrder> {
}
