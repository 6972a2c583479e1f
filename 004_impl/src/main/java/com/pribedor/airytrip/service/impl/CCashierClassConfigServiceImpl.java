package com.pribedor.airytrip.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.CCashierClassConfigMapper;
import com.pribedor.airytrip.entity.policy.CCashierClassConfig;
import com.pribedor.airytrip.service.ICCashierClassConfigService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 支付渠道和收银台配置关联关系表 服务实现类
 * </p>
 *
 */
@Service
public class CCashierClassConfigServiceImpl extends ServiceImpl<CCashierClassConfigMapper, CCashierClassConfig> implements ICCashierClassConfigService {

}
