/*
 * MyBatis-Plus service for CPaymentRoutingPolicy entities that declares nothing beyond the
 * inherited IService methods.
 */
package com.pribedor.airytrip.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.pribedor.airytrip.entity.policy.CPaymentRoutingPolicy;

public interface ICPaymentRoutingPolicyService extends IService<CPaymentRoutingPolicy> {
}
