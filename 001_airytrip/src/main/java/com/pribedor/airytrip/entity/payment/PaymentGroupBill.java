/*
 * Holds one grouped tally, a key string and its Long count, with no table mapping.
 */
package com.pribedor.airytrip.entity.payment;

import lombok.Data;

@Data
public class PaymentGroupBill {
    private String keyStr;
    private Long count;
}
