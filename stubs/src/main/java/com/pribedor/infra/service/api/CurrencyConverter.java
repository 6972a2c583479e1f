// Stand-in for the infra service API (not available here): Dubbo currency converter.
package com.pribedor.infra.service.api;

import com.pribedor.infra.InfraResult;
import com.pribedor.infra.rate.CurrencyExchangeRate;

public interface CurrencyConverter {
    InfraResult<CurrencyExchangeRate> getExchangeRate(String fromCurrency, String toCurrency);
}
