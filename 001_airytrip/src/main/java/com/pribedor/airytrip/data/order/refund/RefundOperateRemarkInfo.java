/*
 * Request that attaches a remark text to the refund order with this refundOrderNo.
 */
package com.pribedor.airytrip.data.order.refund;

import lombok.Data;

@Data
public class RefundOperateRemarkInfo {
    private String refundOrderNo;
    private String remark;
}
