/*
 * Request that names an order, a tag and the new integer status.
 */
package com.pribedor.airytrip.workorder;

import lombok.Data;

@Data
public class UpdateTaskStatusInfo {
    private String orderNo;
    private String tag;
    private Integer status;
}
