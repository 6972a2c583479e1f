/*
 * Gives PaymentFailedData rows the MyBatis-Plus BaseMapper CRUD operations and declares nothing
 * more.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.payment.PaymentFailedData;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface PaymentFailedDataMapper extends BaseMapper<PaymentFailedData> {
}
