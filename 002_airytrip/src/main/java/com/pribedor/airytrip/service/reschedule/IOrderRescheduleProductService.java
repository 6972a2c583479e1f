/*
 * Exposes generic MyBatis-Plus CRUD for OrderRescheduleProduct records and declares no methods of
 * its own.
 */
package com.pribedor.airytrip.service.reschedule;

import com.baomidou.mybatisplus.extension.service.IService;
import com.pribedor.airytrip.data.reschedule.OrderRescheduleProduct;

public interface IOrderRescheduleProductService extends IService<OrderRescheduleProduct> {
}
