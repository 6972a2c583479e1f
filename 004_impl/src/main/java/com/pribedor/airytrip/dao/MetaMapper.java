/*
 * MyBatis-Plus mapper for meta rows that adds a full listing sorted by brand, then meta, then cid.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.metaManagement.Meta;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface MetaMapper extends BaseMapper<Meta> {

    @Select("SELECT * FROM meta ORDER BY brand, meta, cid")
    List<Meta> findMetaAllList();
}
