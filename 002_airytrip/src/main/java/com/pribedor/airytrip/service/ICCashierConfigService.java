/*
 * MyBatis-Plus service for CCashierConfig entities, with only the generic IService operations.
 */
package com.pribedor.airytrip.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.pribedor.airytrip.entity.policy.CCashierConfig;

public interface ICCashierConfigService extends IService<CCashierConfig> {
}
