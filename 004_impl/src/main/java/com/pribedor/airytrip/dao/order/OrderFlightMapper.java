/*
 * Adds to MyBatis-Plus CRUD a bulk read of order_flight legs by order numbers, returning loose
 * JSON rows.
 */
package com.pribedor.airytrip.dao.order;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.order.OrderFlight;
import org.apache.ibatis.annotations.Mapper;
import com.alibaba.fastjson.JSONObject;
import java.util.List;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface OrderFlightMapper extends BaseMapper<OrderFlight> {
    /**
     * The database formats the times as "yyyy-MM-dd HH:mm:ss" strings using MySQL DATE_FORMAT.
     * Each order may yield several rows, in id order.
     */
    @Select("<script>select order_no orderNo, flight_sequence, dep_airport_code, arr_airport_code, DATE_FORMAT(dep_time, '%Y-%m-%d %H:%i:%s') dep_time, DATE_FORMAT(arr_time, '%Y-%m-%d %H:%i:%s') arr_time from order_flight where order_no in "
            + "<foreach collection='orderNos' item='o' open='(' separator=',' close=')'>#{o}</foreach> order by id</script>")
    List<JSONObject> getOrderInfos(@Param("orderNos") List<String> orderNos);
}
