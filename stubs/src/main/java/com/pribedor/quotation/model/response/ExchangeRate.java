// Stand-in for the quotation system (not available here): an exchange rate between two currencies.
package com.pribedor.quotation.model.response;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class ExchangeRate implements Serializable {
    private String fromCurrency;
    private String toCurrency;
    private BigDecimal exChangeRate;
}
