/*
 * Removes and batch-inserts search_details_minutes rows. Deletion is keyed on one exact
 * create_time rather than on a date.
 */
package com.pribedor.airytrip.dao.data;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.SearchDetailsMinutes;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface SearchDetailsMinutesMapper extends BaseMapper<SearchDetailsMinutes> {
    /**
     * Uses equality on create_time, so start must match the stored timestamp exactly or nothing is
     * deleted.
     */
    @Delete("delete from search_details_minutes where create_time = #{start}")
    int delSearchDetailsMinutes(@Param("start") String start);

    int addSearchDetailsMinutes(List<SearchDetailsMinutes> list);
}
