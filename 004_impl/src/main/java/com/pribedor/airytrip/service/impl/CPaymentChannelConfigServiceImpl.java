package com.pribedor.airytrip.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.CPaymentChannelConfigMapper;
import com.pribedor.airytrip.entity.policy.CPaymentChannelConfig;
import com.pribedor.airytrip.service.ICPaymentChannelConfigService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 渠道路由表 服务实现类
 * </p>
 *
 */
@Service
public class CPaymentChannelConfigServiceImpl extends ServiceImpl<CPaymentChannelConfigMapper, CPaymentChannelConfig> implements ICPaymentChannelConfigService {

}
