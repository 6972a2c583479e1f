/*
 * Price value holding both a percentage and an amount, plus a currency code.
 */
package com.pribedor.airytrip.pojo.selfSupportInsurance;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class GeneralPriceCurrencyPair implements Serializable {
    private static final long serialVersionUID = 1L;
    private BigDecimal percentage;
    private BigDecimal amount;
    private String currency;
}
