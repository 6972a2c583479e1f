/*
 * MyBatis-Plus service for CPaymentChannelConfig entities that declares nothing beyond the
 * inherited IService methods.
 */
package com.pribedor.airytrip.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.pribedor.airytrip.entity.policy.CPaymentChannelConfig;

public interface ICPaymentChannelConfigService extends IService<CPaymentChannelConfig> {
}
