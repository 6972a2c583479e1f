/*
 * MyBatis-Plus mapper for MarkUpFlexibleRefund rows with a paged search, a lookup, an insert and
 * an update taking the entity itself as parameter. It also has bulk status switching and bulk
 * delete over id lists, plus a listing of UsableFlexibleRefundInfo rows.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.github.pagehelper.Page;
import com.pribedor.airytrip.entity.markUp.MarkUpFlexibleRefund;
import com.pribedor.airytrip.pojo.markUp.UsableFlexibleRefundInfo;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface MarkUpFlexibleRefundMapper extends BaseMapper<MarkUpFlexibleRefund> {
    /**
     * The result is PageHelper's Page. It carries a total count and page fields when a PageHelper
     * start-page call runs just before it on the same thread.
     */
    Page<MarkUpFlexibleRefund> findMarkUpFlexibleRefundByConditionAndPage(MarkUpFlexibleRefund markUpFlexibleRefund);

    MarkUpFlexibleRefund selectMarkUpFlexibleRefundById(MarkUpFlexibleRefund markUpFlexibleRefund);

    int insertMarkUpFlexibleRefund(MarkUpFlexibleRefund markUpFlexibleRefund);

    int updateMarkUpFlexibleRefund(MarkUpFlexibleRefund markUpFlexibleRefund);

    int updateMarkUpFlexibleRefundOnOff(@Param("idList") List<Long> idList, @Param("status") int status,
                                        @Param("updateTime") LocalDateTime updateTime, @Param("operator") String operator);

    /**
     * idList is reached under that name, and each listed id is deleted.
     */
    int deleteMarkUpFlexibleRefund(@Param("idList") List<Long> idList);

    List<UsableFlexibleRefundInfo> usableFlexibleRefundList();
}
