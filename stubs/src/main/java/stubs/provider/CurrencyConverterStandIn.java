// Stand-in for the infra CurrencyConverter (not available here): exchange rates from a small in-code table of USD rates.
package stubs.provider;

import com.pribedor.infra.InfraResult;
import com.pribedor.infra.rate.CurrencyExchangeRate;
import com.pribedor.infra.rate.ExChangeRateSource;
import com.pribedor.infra.service.api.CurrencyConverter;
import org.apache.dubbo.config.annotation.DubboService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

@DubboService(version = "1.0.0")
public class CurrencyConverterStandIn implements CurrencyConverter {
    /** Value of one unit of each currency in USD. */
    private static final Map<String, BigDecimal> USD_VALUE = Map.ofEntries(
            Map.entry("USD", new BigDecimal("1")), Map.entry("EUR", new BigDecimal("1.08")),
            Map.entry("GBP", new BigDecimal("1.27")), Map.entry("CNY", new BigDecimal("0.138")),
            Map.entry("HKD", new BigDecimal("0.128")), Map.entry("JPY", new BigDecimal("0.0067")),
            Map.entry("SGD", new BigDecimal("0.74")), Map.entry("AUD", new BigDecimal("0.66")),
            Map.entry("CAD", new BigDecimal("0.73")), Map.entry("AED", new BigDecimal("0.2723")),
            Map.entry("MYR", new BigDecimal("0.21")), Map.entry("THB", new BigDecimal("0.028")),
            Map.entry("KRW", new BigDecimal("0.00075")), Map.entry("INR", new BigDecimal("0.012")));

    /** Rate from one currency to another, or null when either is not in the table. */
    static CurrencyExchangeRate rate(String from, String to) {
        if (from != null && from.equals(to)) {
            return new CurrencyExchangeRate(BigDecimal.ONE, ExChangeRateSource.SYSTEM);
        }
        BigDecimal f = from == null ? null : USD_VALUE.get(from.toUpperCase());
        BigDecimal t = to == null ? null : USD_VALUE.get(to.toUpperCase());
        return f == null || t == null ? null
                : new CurrencyExchangeRate(f.divide(t, 6, RoundingMode.HALF_UP), ExChangeRateSource.SYSTEM);
    }

    @Override
    public InfraResult<CurrencyExchangeRate> getExchangeRate(String fromCurrency, String toCurrency) {
        CurrencyExchangeRate r = rate(fromCurrency, toCurrency);
        return r == null ? InfraResult.error("no rate " + fromCurrency + "-" + toCurrency) : InfraResult.success(r);
    }
}
