/*
 * Gives generic MyBatis-Plus CRUD on AncillaryBundleOrderItem entities and declares no queries of
 * its own.
 */
package com.pribedor.airytrip.dao.ancillary.bundle;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.ancillary.bundle.AncillaryBundleOrderItem;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AncillaryBundleOrderItemMapper extends BaseMapper<AncillaryBundleOrderItem> {
}
