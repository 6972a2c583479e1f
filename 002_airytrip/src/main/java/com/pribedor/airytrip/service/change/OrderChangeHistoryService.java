/*
 * Exposes MyBatis-Plus generic CRUD for order change history records and adds nothing.
 */
package com.pribedor.airytrip.service.change;

import com.baomidou.mybatisplus.extension.service.IService;
import com.pribedor.airytrip.data.change.OrderChangeHistory;

public interface OrderChangeHistoryService extends IService<OrderChangeHistory> {

}
