package com.pribedor.airytrip.dao.order;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.order.OrderGeneral;
import org.apache.ibatis.annotations.Mapper;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.data.DataOverview;
import com.pribedor.airytrip.data.order.OrderGroupGeneral;
import java.util.List;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface OrderGeneralMapper extends BaseMapper<OrderGeneral> {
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
}
