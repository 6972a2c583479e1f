/*
 * Paged user search by login id, status and department, with no default page values.
 */
package com.pribedor.airytrip.sys.req;

import lombok.Data;

@Data
public class SysUserPageReq {
    private Long pageNum;
    private Long pageSize;
    private String loginId;
    private Integer status;
    private String department;
}
