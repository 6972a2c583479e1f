/*
 * Priced result for one change of an order: amount in amountCurrency, with integer type and
 * productType codes.
 */
package com.pribedor.airytrip.change.req;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class ChangeCalculatePriceResp {
    private String orderNo;
    private String changeNo;
    private Integer type;
    private Integer productType;
    private BigDecimal amount;
    private String amountCurrency;
}
