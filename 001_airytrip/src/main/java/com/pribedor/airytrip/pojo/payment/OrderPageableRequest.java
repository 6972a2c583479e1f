/*
 * Paged order search filter. There are no initializers, so pageNum and pageSize stay null unless
 * the client sends them.
 */
package com.pribedor.airytrip.pojo.payment;

import lombok.Data;

@Data
public class OrderPageableRequest {
    private Integer pageNum;
    private Integer pageSize;
    private String billNo;
    private String orderNo;
    private String transactionId;
    private String platform;
    private Integer status;
    private String startTime;
    private String endTime;
}
