package com.pribedor.airytrip.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.CCashierConfigMapper;
import com.pribedor.airytrip.entity.policy.CCashierConfig;
import com.pribedor.airytrip.service.ICCashierConfigService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 收银台配置表 服务实现类
 * </p>
 *
 */
@Service
public class CCashierConfigServiceImpl extends ServiceImpl<CCashierConfigMapper, CCashierConfig> implements ICCashierConfigService {

}
