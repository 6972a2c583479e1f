/*
 * Exposes MyBatis-Plus generic CRUD for order change records and adds no methods.
 */
package com.pribedor.airytrip.service.change;

import com.baomidou.mybatisplus.extension.service.IService;
import com.pribedor.airytrip.data.change.OrderChange;

public interface OrderChangeService extends IService<OrderChange> {

}
