/*
 * Request that sets a refund amount and its currency for the refund identified by refundBizId.
 */
package com.pribedor.airytrip.data.order.refund;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class RefundModifyAmount {
    private String refundBizId;
    private BigDecimal amount;
    private String currency;
}
