/*
 * Adds a filtered list of free baggage cabin rules to the generic CRUD, newest id first.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.baggage.req.BaggageFreeCabinPageReq;
import com.pribedor.airytrip.data.baggage.BaggageFreeCabin;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface BaggageFreeCabinMapper extends BaseMapper<BaggageFreeCabin> {

    /**
     * A null filter is skipped. cabinClass, type and status are compared by their code, status and
     * value properties.
     */
    @Select("<script>SELECT * FROM baggage_free_cabin <where>"
            + "<if test='airline != null and airline != \"\"'> AND airline = #{airline}</if>"
            + "<if test='cabinClass != null'> AND cabin_class = #{cabinClass.code}</if>"
            + "<if test='type != null'> AND type = #{type.status}</if>"
            + "<if test='status != null'> AND status = #{status.value}</if>"
            + "</where> ORDER BY id DESC</script>")
    List<BaggageFreeCabin> find(BaggageFreeCabinPageReq req);
}
