/*
 * MyBatis-Plus service for OrderHistoryLog entities, using only the inherited IService methods.
 */
package com.pribedor.airytrip.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.pribedor.airytrip.data.basic.OrderHistoryLog;

public interface IOrderHistoryLogService extends IService<OrderHistoryLog> {

}
