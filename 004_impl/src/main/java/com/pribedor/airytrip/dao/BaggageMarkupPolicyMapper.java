/*
 * Adds a filtered list of baggage markup policies to the generic CRUD, newest id first.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.markUp.BaggageMarkupPolicy;
import com.pribedor.airytrip.pojo.markUp.BaggageMarkupPolicyPageReq;
import java.util.List;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface BaggageMarkupPolicyMapper extends BaseMapper<BaggageMarkupPolicy> {

    /**
     * The request's baggageType filters the type column through its status property. Null or empty
     * filters are dropped, so an empty request lists every policy.
     */
    @Select("<script>SELECT * FROM baggage_markup_policy <where>"
            + "<if test='policyId != null and policyId != \"\"'> AND policy_id = #{policyId}</if>"
            + "<if test='air != null and air != \"\"'> AND air = #{air}</if>"
            + "<if test='status != null'> AND status = #{status.value}</if>"
            + "<if test='baggageType != null'> AND type = #{baggageType.status}</if>"
            + "</where> ORDER BY id DESC</script>")
    List<BaggageMarkupPolicy> find(BaggageMarkupPolicyPageReq req);
}
