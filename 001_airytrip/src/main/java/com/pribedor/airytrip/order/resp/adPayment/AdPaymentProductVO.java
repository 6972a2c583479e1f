/*
 * Product choice for ad-hoc payments: an id and a product code.
 */
package com.pribedor.airytrip.order.resp.adPayment;

import lombok.Data;

@Data
public class AdPaymentProductVO {
    private String id;
    private String productCode;
}
