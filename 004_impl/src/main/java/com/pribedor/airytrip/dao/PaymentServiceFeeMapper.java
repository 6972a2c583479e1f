/*
 * Exposes only the MyBatis-Plus BaseMapper CRUD for PaymentServiceFee entities, adding no
 * statements.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.payment.PaymentServiceFee;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface PaymentServiceFeeMapper extends BaseMapper<PaymentServiceFee> {
}
