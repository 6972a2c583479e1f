/*
 * Request form of a system user. Unlike SysUserModel, roles are a RolesEnum list, status and
 * department are enums, and it adds a utc string.
 */
package com.pribedor.airytrip.sys.req;

import com.pribedor.airytrip.enums.DepartmentEnum;
import com.pribedor.airytrip.enums.RolesEnum;
import com.pribedor.airytrip.enums.StatusEnum;

import java.util.List;

import lombok.Data;

@Data
public class SysUserRequest {
    private Long id;
    private String loginId;
    private String password;
    private String utc;
    private List<RolesEnum> roles;
    private StatusEnum status;
    private DepartmentEnum department;
}
