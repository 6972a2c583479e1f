/*
 * System user row in which roles, department and status are stored as plain String and Integer
 * values.
 */
package com.pribedor.airytrip.sys;

import lombok.Data;

@Data
public class SysUserModel {
    private Long id;
    private String loginId;
    private String password;
    private String roles;
    private Integer status;
    private String department;
}
