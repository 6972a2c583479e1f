/*
 * MyBatis-Plus mapper for meta_payment_markup_policy rows that adds a filtered search, newest id
 * first.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.markUp.MetaPaymentMarkupPolicy;
import com.pribedor.airytrip.pojo.markUp.MetaPaymentMarkupPolicyPageReq;
import java.util.List;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface MetaPaymentMarkupPolicyMapper extends BaseMapper<MetaPaymentMarkupPolicy> {

    /**
     * market is a whole-element FIND_IN_SET match against the comma-separated market column.
     * status binds status.value, and a null status skips that filter.
     */
    @Select("<script>SELECT * FROM meta_payment_markup_policy <where>"
            + "<if test='policyId != null and policyId != \"\"'> AND policy_id = #{policyId}</if>"
            + "<if test='market != null and market != \"\"'> AND FIND_IN_SET(#{market}, market)</if>"
            + "<if test='status != null'> AND status = #{status.value}</if>"
            + "</where> ORDER BY id DESC</script>")
    List<MetaPaymentMarkupPolicy> find(MetaPaymentMarkupPolicyPageReq req);
}
