package com.pribedor.airytrip.dao.data;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.ClickingDetails;

import java.util.HashSet;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * Platform crawler verifications, kept apart from clicking_details in a table of the same shape.
 */
@Mapper
public interface CrawlerClickingDetailsMapper extends BaseMapper<ClickingDetails> {
    int addClickingDetails(List<ClickingDetails> list);

    @Select("select verify_ref_trace_id from crawler_clicking_details where create_time >= #{date}")
    HashSet<String> existIds(@Param("date") String date);
}
