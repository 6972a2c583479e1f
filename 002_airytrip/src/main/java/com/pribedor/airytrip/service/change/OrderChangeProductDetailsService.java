/*
 * Exposes MyBatis-Plus generic CRUD for order change product detail records and adds nothing.
 */
package com.pribedor.airytrip.service.change;

import com.baomidou.mybatisplus.extension.service.IService;
import com.pribedor.airytrip.data.change.OrderChangeProductDetails;

public interface OrderChangeProductDetailsService extends IService<OrderChangeProductDetails> {

}
