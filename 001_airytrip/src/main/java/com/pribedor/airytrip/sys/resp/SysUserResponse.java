/*
 * Lombok @Data response that describes one system user: login id, roles, status, department and
 * audit times, with generated accessors, equals, hashCode and toString.
 */
package com.pribedor.airytrip.sys.resp;

import com.pribedor.airytrip.enums.DepartmentEnum;
import com.pribedor.airytrip.enums.RolesEnum;
import com.pribedor.airytrip.enums.StatusEnum;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

@Data
public class SysUserResponse {
    private Long id;
    private String loginId;
    private String utc;
    private List<RolesEnum> roles;
    private StatusEnum status;
    private DepartmentEnum department;
    private String admin;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
