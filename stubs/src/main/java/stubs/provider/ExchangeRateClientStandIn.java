// Stand-in for the infra ExchangeRateClient (not available here): exchange rates from the CurrencyConverter stand-in's table.
package stubs.provider;

import com.pribedor.infra.client.exchangerate.ExchangeRateClient;
import com.pribedor.infra.rate.CurrencyExchangeRate;
import org.apache.dubbo.config.annotation.DubboService;

@DubboService(version = "1.0.0")
public class ExchangeRateClientStandIn implements ExchangeRateClient {
    @Override
    public CurrencyExchangeRate getExchangeRate(String fromCurrency, String toCurrency) {
        CurrencyExchangeRate r = CurrencyConverterStandIn.rate(fromCurrency, toCurrency);
        if (r == null) {
            throw new IllegalArgumentException("no rate " + fromCurrency + "-" + toCurrency);
        }
        return r;
    }
}
