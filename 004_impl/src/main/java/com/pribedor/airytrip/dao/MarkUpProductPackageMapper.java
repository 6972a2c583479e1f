/*
 * MyBatis-Plus mapper for MarkUpProductPackage rows with a paged search, a lookup, an insert and
 * an update taking the entity itself as parameter, plus bulk status switching and bulk delete over
 * id lists.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.github.pagehelper.Page;
import com.pribedor.airytrip.entity.markUp.MarkUpProductPackage;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MarkUpProductPackageMapper extends BaseMapper<MarkUpProductPackage> {
    /**
     * The result is PageHelper's Page, which carries a total count when a PageHelper start-page
     * call runs just before it on the same thread.
     */
    Page<MarkUpProductPackage> findMarkUpProductPackageByConditionAndPage(MarkUpProductPackage markUpProductPackage);

    MarkUpProductPackage findMarkUpProductPackageById(MarkUpProductPackage markUpProductPackage);

    int insertMarkUpProductPackage(MarkUpProductPackage markUpProductPackage);

    int updateMarkUpProductPackage(MarkUpProductPackage markUpProductPackage);

    int updateMarkUpProductPackageOnOff(@Param("idList") List<Long> idList, @Param("status") int status,
                                        @Param("updateTime") LocalDateTime updateTime, @Param("operator") String operator);

    int deleteMarkUpProductPackage(@Param("idList") List<Long> idList);
}
