/*
 * Queries order_general for reporting and for trace lookups. Reporting methods take a type and a
 * DataOverview filter and return either raw JSON rows or OrderGroupGeneral groups, with one method
 * per combination of brand, meta and market grouping; MyBatis binds their SQL through the method
 * names. The trace methods check whether a trace has orders, read each order's price special rules
 * joined from order_biz_air, and write new rules back with updateData.
 */
package com.pribedor.airytrip.dao.order;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.order.OrderGeneral;
import org.apache.ibatis.annotations.Mapper;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.data.DataOverview;
import com.pribedor.airytrip.data.order.OrderGroupGeneral;
import java.util.List;
import java.util.Map;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface OrderGeneralMapper extends BaseMapper<OrderGeneral> {
    /**
     * Carries no SQL annotation, like every reporting method here. Both parameters are named so
     * the statement can reach type and the fields of dataOverview.
     */
    List<JSONObject> getOrderInfoByDate(@Param("type") String type, @Param("dataOverview") DataOverview dataOverview);

    List<JSONObject> getOrderInfoByIds(@Param("type") String type, @Param("dataOverview") DataOverview dataOverview);

    List<OrderGroupGeneral> getOrderGroupInfoByDate(@Param("type") String type, @Param("dataOverview") DataOverview dataOverview);

    List<OrderGroupGeneral> getOrderGroupInfoByDateBrand(@Param("type") String type, @Param("dataOverview") DataOverview dataOverview);

    List<OrderGroupGeneral> getOrderGroupInfoByDateBrandMeta(@Param("type") String type, @Param("dataOverview") DataOverview dataOverview);

    List<OrderGroupGeneral> getOrderGroupInfoByDateBrandMetaMarket(@Param("type") String type, @Param("dataOverview") DataOverview dataOverview);

    List<OrderGroupGeneral> getOrderGroupInfoByDateBrandMarket(@Param("type") String type, @Param("dataOverview") DataOverview dataOverview);

    List<OrderGroupGeneral> getOrderGroupInfoByDateMetaMarket(@Param("type") String type, @Param("dataOverview") DataOverview dataOverview);

    List<OrderGroupGeneral> getOrderGroupInfoByDateMeta(@Param("type") String type, @Param("dataOverview") DataOverview dataOverview);

    List<OrderGroupGeneral> getOrderGroupInfoByDateMarket(@Param("type") String type, @Param("dataOverview") DataOverview dataOverview);

    /** The trace id when an order was created under it, else null. */
    @Select("SELECT trace_id FROM order_general WHERE trace_id = #{traceId} LIMIT 1")
    String getTraceId(@Param("traceId") String traceId);

    /** Orders of a trace: orderNo and their price special rules (ru). */
    @Select("SELECT g.order_no AS orderNo, a.price_special_rules AS ru FROM order_general g JOIN order_biz_air a ON a.order_no = g.order_no WHERE g.trace_id = #{traceId}")
    List<Map<String, String>> getData(@Param("traceId") String traceId);

    /**
     * Writes to order_biz_air, not to order_general. The count returned is zero when the order
     * number has no row.
     */
    @Update("UPDATE order_biz_air SET price_special_rules = #{rules} WHERE order_no = #{orderNo}")
    Integer updateData(@Param("rules") String rules, @Param("orderNo") String orderNo);
}
