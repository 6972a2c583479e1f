/*
 * Plain carrier, not a table mapping; its orderStatus is text, unlike the Integer orderStatus on
 * the refund tables.
 */
package com.pribedor.airytrip.data.refund;

import lombok.Data;

@Data
public class OrderRefundCheckDto {
    private String productOrderNo;
    private String passengerId;
    private String refundOrderNo;
    private String orderStatus;
}
