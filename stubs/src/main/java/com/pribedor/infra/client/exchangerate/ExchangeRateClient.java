// Stand-in for the infra service API (not available here): exchange-rate client that answers one rate from one currency to another.
package com.pribedor.infra.client.exchangerate;

import com.pribedor.infra.rate.CurrencyExchangeRate;

public interface ExchangeRateClient {
    CurrencyExchangeRate getExchangeRate(String fromCurrency, String toCurrency);
}
