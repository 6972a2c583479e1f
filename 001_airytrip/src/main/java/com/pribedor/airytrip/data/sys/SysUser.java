package com.pribedor.airytrip.data.sys;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("sys_user")
public class SysUser {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String loginId;
    /**
     * BCrypt hash of the password.
     */
    private String password;
    private String utc;
    /**
     * RolesEnum names joined by commas.
     */
    private String roles;
    private Integer status;
    private String department;
    /**
     * Id of the operator who last changed this user.
     */
    private String admin;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
