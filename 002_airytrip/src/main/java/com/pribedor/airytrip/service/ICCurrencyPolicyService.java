/*
 * MyBatis-Plus service for CCurrencyPolicy entities, relying solely on inherited IService methods.
 */
package com.pribedor.airytrip.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.pribedor.airytrip.entity.policy.CCurrencyPolicy;

public interface ICCurrencyPolicyService extends IService<CCurrencyPolicy> {
}
