/*
 * MyBatis-Plus mapper for checkin_markup_policy rows that adds a filtered search, newest id first,
 * to BaseMapper's CRUD methods.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.entity.markUp.CheckinMarkupPolicy;
import com.pribedor.airytrip.pojo.markUp.CheckinMarkupPolicyPageReq;
import java.util.List;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface CheckinMarkupPolicyMapper extends BaseMapper<CheckinMarkupPolicy> {

    /**
     * status and serviceType are objects. The SQL binds status.value and serviceType.status, so
     * those properties must exist on their types. A null object skips its filter entirely.
     */
    @Select("<script>SELECT * FROM checkin_markup_policy <where>"
            + "<if test='policyId != null and policyId != \"\"'> AND policy_id = #{policyId}</if>"
            + "<if test='air != null and air != \"\"'> AND air = #{air}</if>"
            + "<if test='status != null'> AND status = #{status.value}</if>"
            + "<if test='serviceType != null'> AND service_type = #{serviceType.status}</if>"
            + "</where> ORDER BY id DESC</script>")
    List<CheckinMarkupPolicy> find(CheckinMarkupPolicyPageReq req);
}
