/*
 * Request for the information of one supplier on a refund order.
 */
package com.pribedor.airytrip.data.order.refund;

import lombok.Data;

@Data
public class RefundSupplierInfoReq {
    private String refundOrderNo;
    private String supplier;
}
