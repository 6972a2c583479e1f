/*
 * Request to close an order, carrying a close code and a remark.
 */
package com.pribedor.airytrip.order.req;

import lombok.Data;

@Data
public class BreakOffReq {
    private String orderNo;
    private int closeCode;
    private String remark;
}
