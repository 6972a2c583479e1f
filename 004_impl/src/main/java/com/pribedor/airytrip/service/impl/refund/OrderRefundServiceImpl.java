package com.pribedor.airytrip.service.impl.refund;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.refund.OrderRefundMapper;
import com.pribedor.airytrip.data.refund.OrderRefund;
import com.pribedor.airytrip.service.refund.IOrderRefundService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 订单退款表 服务实现类
 * </p>
 *
 */
@Service
public class OrderRefundServiceImpl extends ServiceImpl<OrderRefundMapper, OrderRefund> implements IOrderRefundService {

}
