// Stand-in for the provider aggregator (not available here): markup put on Gordian seat prices.
package com.pribedor.provider.aggregator.model.gordian;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Markup implements Serializable {
    private Integer amount;
    private Integer decimalPlaces;
    private String currency;
    private BigDecimal percentage;
    private Integer minAmount;
    private Integer maxAmount;
}
