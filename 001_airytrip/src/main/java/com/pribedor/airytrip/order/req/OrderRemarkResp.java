/*
 * One remark on an order, with the time of the event and the operator, kept apart from the
 * record's own create and update audit fields.
 */
package com.pribedor.airytrip.order.req;

import java.time.LocalDateTime;
import lombok.Data;

@Data
public class OrderRemarkResp {
    private String orderNo;
    private String remark;
    private LocalDateTime eventTime;
    private String operateUser;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
    private String createUser;
    private String updateUser;
}
