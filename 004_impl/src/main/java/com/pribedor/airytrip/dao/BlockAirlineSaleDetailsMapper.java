/*
 * Looks up and updates block airline sale records. findInfo combines the request filters with a
 * separate site list. updateInfo writes the same manual stop, release and update fields to every
 * id given, and blockAirlineSaleMapper reads records back by id.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.markUp.BlockAirlineSaleDetails;
import com.pribedor.airytrip.pojo.markUp.BlockAirlineSalePageReq;
import java.util.List;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface BlockAirlineSaleDetailsMapper extends BaseMapper<BlockAirlineSaleDetails> {

    /**
     * Routes are matched by text: startRoute "FRA" matches "FRA-LON" through LIKE 'FRA-%', and
     * endRoute matches the part after the last dash. An empty site or supplier list drops that
     * filter instead of matching nothing.
     */
    @Select("<script>SELECT * FROM block_airline_sale_details <where>"
            + "<if test='sites != null and sites.size() > 0'> AND site IN <foreach collection='sites' item='s' open='(' separator=',' close=')'>#{s}</foreach></if>"
            + "<if test='req.suppliers != null and req.suppliers.size() > 0'> AND supplier IN <foreach collection='req.suppliers' item='i' open='(' separator=',' close=')'>#{i}</foreach></if>"
            + "<if test='req.startRoute != null and req.startRoute != \"\"'> AND route LIKE CONCAT(#{req.startRoute}, '-%')</if>"
            + "<if test='req.endRoute != null and req.endRoute != \"\"'> AND route LIKE CONCAT('%-', #{req.endRoute})</if>"
            + "<if test='req.carrier != null and req.carrier != \"\"'> AND carrier = #{req.carrier}</if>"
            + "</where> ORDER BY id DESC</script>")
    List<BlockAirlineSaleDetails> findInfo(@Param("req") BlockAirlineSalePageReq req, @Param("sites") List<String> sites);

    /**
     * Only these four columns change, and every listed id gets the same values from d. The id list
     * must not be empty.
     */
    @Update("<script>UPDATE block_airline_sale_details SET manual_fast_stop = #{d.manualFastStop}, release_time = #{d.releaseTime}, update_time = #{d.updateTime}, update_user = #{d.updateUser} WHERE id IN <foreach collection='idList' item='i' open='(' separator=',' close=')'>#{i}</foreach></script>")
    int updateInfo(@Param("idList") List<Long> idList, @Param("d") BlockAirlineSaleDetails details);

    /**
     * Despite its name, this is a plain select by ids, and it also needs a non-empty list.
     */
    @Select("<script>SELECT * FROM block_airline_sale_details WHERE id IN <foreach collection='idList' item='i' open='(' separator=',' close=')'>#{i}</foreach></script>")
    List<BlockAirlineSaleDetails> blockAirlineSaleMapper(@Param("idList") List<Long> idList);
}
