/*
 * Reads and writes SysUser rows through MyBatis-Plus generic CRUD, plus one filtered search.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.sys.SysUser;
import com.pribedor.airytrip.sys.req.SysUserPageReq;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface SysUserMapper extends BaseMapper<SysUser> {

    /**
     * Each filter is added only when it is set, and a blank loginId or department is skipped.
     * loginId matches as a substring, and rows come highest id first.
     */
    @Select("<script>SELECT * FROM sys_user <where>"
            + "<if test='loginId != null and loginId != \"\"'> AND login_id LIKE CONCAT('%', #{loginId}, '%')</if>"
            + "<if test='status != null'> AND status = #{status}</if>"
            + "<if test='department != null and department != \"\"'> AND department = #{department}</if>"
            + "</where> ORDER BY id DESC</script>")
    List<SysUser> findAll(SysUserPageReq request);
}
