/*
 * MyBatis-Plus service for InfraRate entities with only the inherited IService methods.
 */
package com.pribedor.airytrip.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.pribedor.airytrip.data.rate.InfraRate;

public interface IInfraRateService extends IService<InfraRate> {

}
