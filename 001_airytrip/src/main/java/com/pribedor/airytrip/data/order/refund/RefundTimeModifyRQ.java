/*
 * Request that changes userDeadline and supplierDeadline, both given as strings, on a refund
 * order.
 */
package com.pribedor.airytrip.data.order.refund;

import lombok.Data;

@Data
public class RefundTimeModifyRQ {
    private String refundOrderNo;
    private String userDeadline;
    private String supplierDeadline;
}
