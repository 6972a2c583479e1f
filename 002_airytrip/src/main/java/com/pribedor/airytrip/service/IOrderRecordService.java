/*
 * MyBatis-Plus service for OrderRecord entities with only the inherited IService methods.
 */
package com.pribedor.airytrip.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.pribedor.airytrip.data.order.OrderRecord;

public interface IOrderRecordService extends IService<OrderRecord> {

}
