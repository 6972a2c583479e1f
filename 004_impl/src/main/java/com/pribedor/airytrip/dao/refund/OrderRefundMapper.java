/*
 * Gives generic MyBatis-Plus CRUD on OrderRefund entities, with no queries of its own.
 */
package com.pribedor.airytrip.dao.refund;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.refund.OrderRefund;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface OrderRefundMapper extends BaseMapper<OrderRefund> {
}
