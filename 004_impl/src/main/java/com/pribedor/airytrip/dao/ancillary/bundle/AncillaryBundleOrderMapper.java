/*
 * Gives generic MyBatis-Plus CRUD on AncillaryBundleOrder entities and declares no queries of its
 * own.
 */
package com.pribedor.airytrip.dao.ancillary.bundle;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.ancillary.bundle.AncillaryBundleOrder;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AncillaryBundleOrderMapper extends BaseMapper<AncillaryBundleOrder> {
}
