/*
 * Adds a filtered list query to the generic CRUD for auto price adjustment policies.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.markUp.AutoAdjustPricePolicy;
import com.pribedor.airytrip.pojo.markUp.AutoAdjustPricePolicyPageReq;
import java.util.List;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface AutoAdjustPricePolicyMapper extends BaseMapper<AutoAdjustPricePolicy> {

    /**
     * A null or empty cid or flight drops that filter. With both empty, every policy is returned,
     * newest id first.
     */
    @Select("<script>SELECT * FROM auto_adjust_price_policy <where>"
            + "<if test='cid != null and cid != \"\"'> AND cid = #{cid}</if>"
            + "<if test='flight != null and flight != \"\"'> AND flight = #{flight}</if>"
            + "</where> ORDER BY id DESC</script>")
    List<AutoAdjustPricePolicy> find(AutoAdjustPricePolicyPageReq req);
}
