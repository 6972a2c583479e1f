/*
 * MyBatis-Plus mapper for discount_markup_policy rows that adds a filtered search, newest id
 * first.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.markUp.DiscountMarkupPolicy;
import com.pribedor.airytrip.pojo.markUp.DiscountMarkupPolicyPageReq;
import java.util.List;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface DiscountMarkupPolicyMapper extends BaseMapper<DiscountMarkupPolicy> {

    /**
     * FIND_IN_SET matches cidSite against whole elements of the comma-separated cid_site column.
     * For example, 'B' matches 'A,B,C' but not 'AB,C'.
     */
    @Select("<script>SELECT * FROM discount_markup_policy <where>"
            + "<if test='policyId != null and policyId != \"\"'> AND policy_id = #{policyId}</if>"
            + "<if test='cidSite != null and cidSite != \"\"'> AND FIND_IN_SET(#{cidSite}, cid_site)</if>"
            + "<if test='status != null'> AND status = #{status}</if>"
            + "</where> ORDER BY id DESC</script>")
    List<DiscountMarkupPolicy> find(DiscountMarkupPolicyPageReq req);
}
