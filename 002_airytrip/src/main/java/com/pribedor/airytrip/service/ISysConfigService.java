/*
 * MyBatis-Plus service for SysConfig entities with only the inherited IService methods.
 */
package com.pribedor.airytrip.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.pribedor.airytrip.data.sys.SysConfig;

public interface ISysConfigService extends IService<SysConfig> {

}
