/*
 * MyBatis-Plus mapper for ChangePriceBlack rows that adds one filtered search over
 * change_price_black to BaseMapper's CRUD methods.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.changeprice.req.ChangePriceBlackPageReq;
import com.pribedor.airytrip.data.changeprice.ChangePriceBlack;
import java.util.List;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface ChangePriceBlackMapper extends BaseMapper<ChangePriceBlack> {

    /**
     * A filter applies only when its request field is non-null and non-empty, and <where> drops
     * the leading AND. An empty request therefore returns every row, highest id first.
     * carrierGroup is a substring match, so 'AB' also matches 'XABY'. Both create-time bounds are
     * inclusive.
     */
    @Select("<script>SELECT * FROM change_price_black <where>"
            + "<if test='supplier != null and supplier != \"\"'> AND supplier = #{supplier}</if>"
            + "<if test='supplierSegment != null and supplierSegment != \"\"'> AND supplier_segment = #{supplierSegment}</if>"
            + "<if test='depCity != null and depCity != \"\"'> AND dep_city = #{depCity}</if>"
            + "<if test='arrCity != null and arrCity != \"\"'> AND arr_city = #{arrCity}</if>"
            + "<if test='carrierGroup != null and carrierGroup != \"\"'> AND carrier_group LIKE CONCAT('%', #{carrierGroup}, '%')</if>"
            + "<if test='beginCreateTime != null and beginCreateTime != \"\"'> AND create_time &gt;= #{beginCreateTime}</if>"
            + "<if test='endCreateTime != null and endCreateTime != \"\"'> AND create_time &lt;= #{endCreateTime}</if>"
            + "</where> ORDER BY id DESC</script>")
    List<ChangePriceBlack> findAll(ChangePriceBlackPageReq req);
}
