/*
 * Deletes GeneralReview rows for a date, inserts a batch and updates one review. None of the three
 * carries an SQL annotation, so MyBatis binds their statements through the method names.
 */
package com.pribedor.airytrip.dao.data;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.GeneralReview;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface GeneralReviewMapper extends BaseMapper<GeneralReview> {
    int delGeneralReviews(@Param("date") String date);

    int addGeneralReviews(List<GeneralReview> list);

    int updateInfo(GeneralReview generalReview);
}
