/*
 * Operation-log row for an order: who acted, when, and the previous value.
 */
package com.pribedor.airytrip.vo;

import java.time.LocalDateTime;
import lombok.Data;

@Data
public class LogInfoArrVO {
    private String orderNo;
    private String operateUser;
    private LocalDateTime eventTime;
    private String oldValue;
}
