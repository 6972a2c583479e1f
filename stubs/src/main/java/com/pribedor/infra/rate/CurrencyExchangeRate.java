// Stand-in for the infra service API (not available here): one exchange rate and where it came from.
package com.pribedor.infra.rate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CurrencyExchangeRate implements Serializable {
    private BigDecimal exChangeRate;
    private ExChangeRateSource exChangeRateSource;
}
