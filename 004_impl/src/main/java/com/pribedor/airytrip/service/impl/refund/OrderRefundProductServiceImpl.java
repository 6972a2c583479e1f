/*
 * Registers a Spring service for OrderRefundProduct rows whose operations all come from
 * MPJBaseServiceImpl over OrderRefundProductMapper; it adds no methods of its own.
 */
package com.pribedor.airytrip.service.impl.refund;

import com.github.yulichang.base.MPJBaseServiceImpl;
import com.pribedor.airytrip.dao.refund.OrderRefundProductMapper;
import com.pribedor.airytrip.data.refund.OrderRefundProduct;
import com.pribedor.airytrip.service.refund.IOrderRefundProductService;

import org.springframework.stereotype.Service;

@Service
public class OrderRefundProductServiceImpl extends MPJBaseServiceImpl<OrderRefundProductMapper, OrderRefundProduct> implements IOrderRefundProductService {
}
