/*
 * MyBatis-Plus service for CCashierClassConfig entities, using only the inherited IService
 * methods.
 */
package com.pribedor.airytrip.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.pribedor.airytrip.entity.policy.CCashierClassConfig;

public interface ICCashierClassConfigService extends IService<CCashierClassConfig> {
}
