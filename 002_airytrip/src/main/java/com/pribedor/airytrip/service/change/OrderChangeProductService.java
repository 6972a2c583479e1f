/*
 * Exposes MyBatis-Plus generic CRUD for order change product records and adds nothing.
 */
package com.pribedor.airytrip.service.change;

import com.baomidou.mybatisplus.extension.service.IService;
import com.pribedor.airytrip.data.change.OrderChangeProduct;

public interface OrderChangeProductService extends IService<OrderChangeProduct> {

}
