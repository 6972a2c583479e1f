/*
 * Order operation record service whose data access is entirely inherited from MyBatis-Plus
 * ServiceImpl over OrderRecordMapper; it adds no methods, only a class logger.
 */
package com.pribedor.airytrip.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.order.OrderRecordMapper;
import com.pribedor.airytrip.data.order.OrderRecord;
import com.pribedor.airytrip.service.IOrderRecordService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 订单操作记录 服务实现类
 * </p>
 *
 */
@Service
public class OrderRecordServiceImpl extends ServiceImpl<OrderRecordMapper, OrderRecord> implements IOrderRecordService {
    private static final Logger log = LoggerFactory.getLogger(OrderRecordServiceImpl.class);

}
