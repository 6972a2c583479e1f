/*
 * Tests ad-hoc payments on top of the seeded orders. The test creates a payment with no existing
 * order and checks the stored row. It links a seeded payment bill so the search can show gateway
 * and settlement data, then reads an existing order and the product type list. Last, it checks
 * that a request flagged as having an order is refused with HTTP 500 and leaves the count of
 * order_ad rows unchanged.
 */
package com.pribedor.airytrip.orders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.ApiTestSupport;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.JdbcTemplate;

class AdPaymentControllerTest extends ApiTestSupport {

    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void adHocPaymentIsCreatedAndFound() throws Exception {
        // Loads the seed orders under a fresh prefix p, so the orders are p + "A", p + "B" and so
        // on.
        String p = OrderSeed.seed(jdbc);
        // existOrderNo 0 selects creation with no existing order; the new ad order number comes
        // back in data.
        String adNo = post("/adPayment/nonExistOrderNoCreate", Map.of("existOrderNo", 0, "brand", "IwoflyCn", "price", 88.5,
                "currency", "CNY", "userOrder", p + "B", "productType", "Baggage")).getString("data");
        assertTrue(adNo.startsWith("ADP"), adNo);
        Map<String, Object> row = jdbc.queryForMap("select cid, market, payment_url, payment_status from order_ad where ad_order_no = ?", adNo);
        // The brand is turned into a cid and a market, CN here.
        assertEquals("Iwofly_Iwofly_CN", row.get("cid"));
        assertEquals("CN", row.get("market"));
        // The payment URL ends with the lower-cased brand and the ad order number.
        assertTrue(row.get("payment_url").toString().endsWith("/pay/iwoflycn?adpayment=" + adNo));
        assertEquals(0, row.get("payment_status"));

        // Gives the ad order the seeded bill p + "PB1", so the search can show that bill's gateway
        // and settlement price.
        jdbc.update("update order_ad set payment_no = ? where ad_order_no = ?", p + "PB1", adNo);
        JSONObject found = post("/adPayment/searchPage", Map.of("pageNum", 1, "pageSize", 10, "userOrderNo", p + "B"))
                .getJSONObject("data").getJSONArray("records").getJSONObject(0);
        assertEquals(adNo, found.getString("adOrderNo"));
        assertEquals("STRIPE：CARD", found.getString("paymentGateway"));
        assertEquals("980", found.getString("gatewaySettlementPrice"));

        // Reads the seeded order A, including its search currency and passengers.
        JSONObject existing = post("/adPayment/existOrderNoSearch?orderNo=" + p + "A", null).getJSONObject("data");
        assertEquals("USD", existing.getString("searchCurrency"));
        assertEquals("ZHANG/SAN", existing.getJSONArray("passengers").getJSONObject(0).getString("passengerName"));
        assertEquals("Baggage", get("/adPayment/productType").getJSONArray("data").getJSONObject(1).getString("productCode"));

        // the no-order creation refuses a request flagged as having an order, and stores nothing
        int before = jdbc.queryForObject("select count(*) from order_ad", Integer.class);
        // Flagged with existOrderNo 1, the request fails with HTTP 500. The row count is taken
        // before the call so the check sees nothing was stored.
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, call(HttpMethod.POST, "/adPayment/nonExistOrderNoCreate",
                Map.of("existOrderNo", 1, "brand", "Skytours"), adminToken()).getStatusCode());
        assertEquals(before, jdbc.queryForObject("select count(*) from order_ad", Integer.class));
    }
}
