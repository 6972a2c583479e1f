/*
 * Request that carries only the refundOrderNo of the refund order to delete.
 */
package com.pribedor.airytrip.data.order.refund;

import lombok.Data;

@Data
public class RefundDelOrderRQ {
    private String refundOrderNo;
}
