/*
 * Adds to MyBatis-Plus CRUD a bulk read of order_passenger by order numbers, returning loose JSON
 * rows.
 */
package com.pribedor.airytrip.dao.order;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.order.OrderPassenger;
import org.apache.ibatis.annotations.Mapper;
import com.alibaba.fastjson.JSONObject;
import java.util.List;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface OrderPassengerMapper extends BaseMapper<OrderPassenger> {
    /**
     * Returns one row per passenger in id order, with price, tax and currency as stored and
     * order_no aliased orderNo. An empty list renders "in ()".
     */
    @Select("<script>select order_no orderNo, passenger_type, order_price, order_tax, currency from order_passenger where order_no in "
            + "<foreach collection='orderNos' item='o' open='(' separator=',' close=')'>#{o}</foreach> order by id</script>")
    List<JSONObject> getOrderInfos(@Param("orderNos") List<String> orderNos);
}
