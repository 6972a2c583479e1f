/*
 * MyBatis-Plus service for OrderEmailHistory entities, using only the inherited IService methods.
 */
package com.pribedor.airytrip.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.pribedor.airytrip.data.order.OrderEmailHistory;

public interface IOrderEmailHistoryService extends IService<OrderEmailHistory> {

}
