/*
 * Serializable view of one email history entry: operator, creation time, email name and status,
 * and order status, with Lombok-generated accessors.
 */
package com.pribedor.airytrip.order.resp;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

@Data
public class EmailHistoryView implements Serializable {
    private static final long serialVersionUID=1L;

    private String operatorBy;

    private LocalDateTime createTime;
    private String emailName;
    private String emailStatus;
    private String orderStatus;
}
