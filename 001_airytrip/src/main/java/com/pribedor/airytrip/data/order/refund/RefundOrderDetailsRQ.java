/*
 * Request for the refund details of the chosen passengerIds under an orderNo and bizNo.
 */
package com.pribedor.airytrip.data.order.refund;

import java.util.List;
import lombok.Data;

@Data
public class RefundOrderDetailsRQ {
    private String orderNo;
    private String bizNo;
    private List<String> passengerIds;
}
