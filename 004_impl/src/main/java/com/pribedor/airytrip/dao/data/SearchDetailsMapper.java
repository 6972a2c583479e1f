/*
 * Clears search_details for a given data_date and inserts search rows in batches.
 */
package com.pribedor.airytrip.dao.data;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.SearchDetails;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface SearchDetailsMapper extends BaseMapper<SearchDetails> {
    /**
     * Matches data_date exactly and returns the number of rows removed, zero if none.
     */
    @Delete("delete from search_details where data_date = #{date}")
    int delSearchDetails(@Param("date") String date);

    int addSearchDetails(List<SearchDetails> list);
}
