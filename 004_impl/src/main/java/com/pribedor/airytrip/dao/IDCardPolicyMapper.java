/*
 * MyBatis-Plus mapper for IDCardPolicy rows, with only the generic CRUD methods inherited from
 * BaseMapper.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.idCard.IDCardPolicy;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IDCardPolicyMapper extends BaseMapper<IDCardPolicy> {
}
