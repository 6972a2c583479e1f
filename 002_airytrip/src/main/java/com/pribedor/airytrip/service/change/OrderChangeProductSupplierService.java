/*
 * Exposes MyBatis-Plus generic CRUD for order change product supplier records, with no added
 * methods.
 */
package com.pribedor.airytrip.service.change;

import com.baomidou.mybatisplus.extension.service.IService;
import com.pribedor.airytrip.data.change.OrderChangeProductSupplier;

public interface OrderChangeProductSupplierService extends IService<OrderChangeProductSupplier> {

}
