package com.pribedor.airytrip.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.CCurrencyPolicyMapper;
import com.pribedor.airytrip.entity.policy.CCurrencyPolicy;
import com.pribedor.airytrip.service.ICCurrencyPolicyService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class CCurrencyPolicyServiceImpl extends ServiceImpl<CCurrencyPolicyMapper, CCurrencyPolicy> implements ICCurrencyPolicyService {

}
