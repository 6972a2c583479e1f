/*
 * Exposes generic MyBatis-Plus CRUD for OrderRefund records and declares no methods of its own.
 */
package com.pribedor.airytrip.service.refund;

import com.baomidou.mybatisplus.extension.service.IService;
import com.pribedor.airytrip.data.refund.OrderRefund;

public interface IOrderRefundService extends IService<OrderRefund> {
}
