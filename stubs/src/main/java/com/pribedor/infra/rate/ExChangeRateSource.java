// Stand-in for the infra service API (not available here): source of an exchange rate.
package com.pribedor.infra.rate;

public enum ExChangeRateSource {
    SYSTEM
}
