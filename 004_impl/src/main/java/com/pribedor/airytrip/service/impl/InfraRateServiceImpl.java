/*
 * Spring service for InfraRate rows that adds nothing of its own and exposes MyBatis-Plus's
 * generic ServiceImpl operations over InfraRateMapper through IInfraRateService.
 */
package com.pribedor.airytrip.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.InfraRateMapper;
import com.pribedor.airytrip.data.rate.InfraRate;
import com.pribedor.airytrip.service.IInfraRateService;

import org.springframework.stereotype.Service;

@Service
public class InfraRateServiceImpl extends ServiceImpl<InfraRateMapper, InfraRate> implements IInfraRateService {

}
