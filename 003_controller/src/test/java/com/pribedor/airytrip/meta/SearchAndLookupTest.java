/*
 * Tests the flight search self-test, the currency list and the lookup of scraped prices by order
 * number. A valid search must return one solution, and a malformed brand-meta market must be
 * refused with code 50001. Rows for the currency and price lookups are inserted straight through
 * JDBC under values made unique with System.nanoTime.
 */
package com.pribedor.airytrip.meta;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.ApiTestSupport;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/** The search self-test, the currency list and the scraped prices of an order. */
class SearchAndLookupTest extends ApiTestSupport {
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void selfTestSearchAnswersAndRefusesAMalformedMeta() {
        // Round trip PEK to LHR for one adult under the market GF_SKY_GB.
        JSONObject search = new JSONObject().fluentPut("depCityCode", "PEK").fluentPut("arrCityCode", "LHR").fluentPut("depDate", "2030-01-10")
                .fluentPut("retDate", "2030-01-20").fluentPut("tripType", 2).fluentPut("adtNum", 1).fluentPut("brandMetaMarket", "GF_SKY_GB");
        JSONObject found = post("/flight/self_test", search).getJSONObject("data");
        assertEquals(1, found.getJSONArray("solutions").size());
        // fluentPut changes the same search object, so only the market differs from the call
        // above; "GF" alone is refused with 50001.
        JSONObject refused = post("/flight/self_test", search.fluentPut("brandMetaMarket", "GF"));
        assertEquals(50001, refused.getIntValue("code"));
        assertEquals(0, post("/flight/detail_self_test", new JSONObject()).getIntValue("code"));
    }

    @Test
    void currencyListHasEachSourceCurrencyOnceAndScrapedPricesAreByOrder() {
        // Taking nanoTime modulo 1,000,000 keeps the currency code short.
        String currency = "C" + System.nanoTime() % 1_000_000, order = "P" + System.nanoTime();
        // Two identical source currencies are inserted; the list must show this one once.
        jdbc.update("INSERT INTO infra_rate (original_currency) VALUES (?), (?)", currency, currency);
        // The third row uses order + "X", and the lookup returns 2, so it matches the order number
        // exactly, not as a prefix.
        jdbc.update("INSERT INTO price_comparison (order_no) VALUES (?), (?), (?)", order, order, order + "X");
        assertEquals(1, get("/currency/list").getJSONArray("data").stream().filter(currency::equals).count());
        assertEquals(2, get("/scraper/scraperOrderNo?orderNo=" + order).getJSONArray("data").size());
    }
}
