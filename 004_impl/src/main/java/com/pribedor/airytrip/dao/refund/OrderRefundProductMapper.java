/*
 * Offers generic CRUD plus mybatis-plus-join multi-table queries on OrderRefundProduct rows
 * through MPJBaseMapper.
 */
package com.pribedor.airytrip.dao.refund;

import com.github.yulichang.base.MPJBaseMapper;
import com.pribedor.airytrip.data.refund.OrderRefundProduct;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface OrderRefundProductMapper extends MPJBaseMapper<OrderRefundProduct> {
}
