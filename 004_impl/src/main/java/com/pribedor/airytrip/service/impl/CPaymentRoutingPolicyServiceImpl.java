package com.pribedor.airytrip.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.CPaymentRoutingPolicyMapper;
import com.pribedor.airytrip.entity.policy.CPaymentRoutingPolicy;
import com.pribedor.airytrip.service.ICPaymentRoutingPolicyService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class CPaymentRoutingPolicyServiceImpl extends ServiceImpl<CPaymentRoutingPolicyMapper, CPaymentRoutingPolicy> implements ICPaymentRoutingPolicyService {

}
