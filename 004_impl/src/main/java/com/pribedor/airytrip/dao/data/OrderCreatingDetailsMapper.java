/*
 * Maintains order_creating_details, keyed by order_unique_id, with batch insert, latest create
 * time, and the ids stored since a given time. For duplicate cleanup, repairVerifyData finds ids
 * held by two or more rows, getRepairOrderData lists their row ids in ascending order, and
 * delRepairVerifyData deletes the chosen ids.
 */
package com.pribedor.airytrip.dao.data;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.OrderCreatingDetails;

import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface OrderCreatingDetailsMapper extends BaseMapper<OrderCreatingDetails> {
    /**
     * A null date removes the filter, so the maximum covers all rows. The result is null when
     * nothing matches.
     */
    @Select("<script>select max(create_time) from order_creating_details<if test='date != null'> where data_date = #{date}</if></script>")
    LocalDateTime getOrderCreatingDetailsLatest(@Param("date") String date);

    int addOrderCreatingDetails(List<OrderCreatingDetails> list);

    @Select("select order_unique_id from order_creating_details where create_time >= #{date}")
    HashSet<String> existIds(@Param("date") String date);

    @Select("select order_unique_id from order_creating_details where order_unique_id is not null group by order_unique_id having count(*) > 1")
    List<String> repairVerifyData();

    @Select("select id from order_creating_details where order_unique_id = #{id} order by id")
    List<Long> getRepairOrderData(@Param("id") String id);

    /**
     * Needs a non-empty list, because an empty one renders "in ()".
     */
    @Update("<script>delete from order_creating_details where id in <foreach collection='ids' item='i' open='(' separator=',' close=')'>#{i}</foreach></script>")
    int delRepairVerifyData(@Param("ids") List<Long> ids);
}
