/*
 * Request that names an order and the productOrderNos within it to check for refund.
 */
package com.pribedor.airytrip.data.order.refund;

import java.util.List;
import lombok.Data;

@Data
public class RefundCheckRQ {
    private String orderNo;
    private List<String> productOrderNos;
}
