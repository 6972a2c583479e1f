/*
 * Stores seasonal baggage records per airline. save inserts a record and puts the generated id on
 * the entity. updateSeasonalBaggageData rewrites a row by id. find filters by airline, type and
 * status, newest id first.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.baggage.req.SeasonalBaggagePageReq;
import com.pribedor.airytrip.data.baggage.SeasonalBaggage;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface SeasonalBaggageMapper extends BaseMapper<SeasonalBaggage> {

    @Insert("INSERT INTO seasonal_baggage (airline, type, status, remark, admin, create_time, update_time) "
            + "VALUES (#{airline}, #{type}, #{status}, #{remark}, #{admin}, #{createTime}, #{updateTime})")
    @Options(useGeneratedKeys = true, keyProperty = "id")
    int save(SeasonalBaggage seasonalBaggage);

    /**
     * create_time is overwritten too, so the entity must carry its original create_time or that
     * value is replaced.
     */
    @Update("UPDATE seasonal_baggage SET airline = #{airline}, type = #{type}, status = #{status}, remark = #{remark}, admin = #{admin}, "
            + "create_time = #{createTime}, update_time = #{updateTime} WHERE id = #{id}")
    int updateSeasonalBaggageData(SeasonalBaggage seasonalBaggage);

    /**
     * For type and status, the query binds their status and value properties rather than the
     * objects themselves. The airline filter must match exactly.
     */
    @Select("<script>SELECT * FROM seasonal_baggage <where>"
            + "<if test='airline != null and airline != \"\"'> AND airline = #{airline}</if>"
            + "<if test='type != null'> AND type = #{type.status}</if>"
            + "<if test='status != null'> AND status = #{status.value}</if>"
            + "</where> ORDER BY id DESC</script>")
    List<SeasonalBaggage> find(SeasonalBaggagePageReq req);
}
