/*
 * Gives generic MyBatis-Plus CRUD on BundlePolicy entities and declares no queries of its own.
 */
package com.pribedor.airytrip.dao.ancillaryBundle;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.ancillaryBundle.BundlePolicy;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AncillaryBundleMapper extends BaseMapper<BundlePolicy> {
}
