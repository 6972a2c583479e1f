/*
 * Breaks a charge into price gap, penalty and service fee, each paired with its own currency code,
 * plus a total amount.
 */
package com.pribedor.airytrip.change.resp;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

@Data
public class UserAndSupplierChange {
    private BigDecimal priceGap;
    private String priceGapCurrency;
    private BigDecimal changePenalty;
    private String changePenaltyCurrency;
    private BigDecimal serviceFee;
    private String serviceFeeCurrency;
    private String supplier;
    /**
     * Stored as given; nothing here sums the parts above into it.
     */
    private BigDecimal amount;
    private String amountCurrency;
    private String supplierOrderNo;
    private List<String> supplierSegments;

}
