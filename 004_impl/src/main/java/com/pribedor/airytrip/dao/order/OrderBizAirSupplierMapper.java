/*
 * Adds to MyBatis-Plus CRUD a bulk read of order_biz_air_supplier by order numbers, returning
 * loose JSON rows.
 */
package com.pribedor.airytrip.dao.order;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.order.OrderBizAirSupplier;
import org.apache.ibatis.annotations.Mapper;
import com.alibaba.fastjson.JSONObject;
import java.util.List;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface OrderBizAirSupplierMapper extends BaseMapper<OrderBizAirSupplier> {
    /**
     * Rows come back in id order, one per supplier row, so an order number may repeat. order_no is
     * aliased orderNo, and an empty list renders "in ()".
     */
    @Select("<script>select order_no orderNo, supplier, provider_name from order_biz_air_supplier where order_no in "
            + "<foreach collection='orderNos' item='o' open='(' separator=',' close=')'>#{o}</foreach> order by id</script>")
    List<JSONObject> getOrderInfos(@Param("orderNos") List<String> orderNos);
}
