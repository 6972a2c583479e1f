/*
 * Provides the generic MyBatis-Plus ServiceImpl operations for SysConfig through SysConfigMapper.
 * It adds no methods or state of its own.
 */
package com.pribedor.airytrip.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.SysConfigMapper;
import com.pribedor.airytrip.data.sys.SysConfig;
import com.pribedor.airytrip.service.ISysConfigService;

import org.springframework.stereotype.Service;

@Service
public class SysConfigServiceImpl extends ServiceImpl<SysConfigMapper, SysConfig>
    implements ISysConfigService {

}
