/*
 * Tests the payment order endpoints against the seeded orders. It checks the page list for a
 * failed payment, including its reason, record and issuer country. It then checks the detail of a
 * paid bill and its computed fees, the bill and extend logs returned for a list of bill numbers,
 * and the second page list, which pages with current and size.
 */
package com.pribedor.airytrip.orders;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.ApiTestSupport;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.JdbcTemplate;

class PaymentOrderControllerTest extends ApiTestSupport {

    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void paymentOrdersAreListedAndDetailed() throws Exception {
        // Seeds orders under a fresh prefix; the payment bills become p + "PB1" and p + "PB2".
        String p = OrderSeed.seed(jdbc);
        JSONObject failed = post("/paymentOrder/pageList", Map.of("pageNum", 1, "pageSize", 10, "orderNo", p + "B"))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("FAILED", failed.getString("transactionStatus"));
        // The record text and the reason code 51 are both read from the gateway's stored JSON.
        assertEquals("Insufficient funds", failed.getString("record"), "NUVEI reasons are read from their JSON");
        assertEquals("51", failed.getString("reason"));
        // With no card issuer stored, the market CN is shown as the issuer country.
        assertEquals("CN", failed.getString("cardIssuerCountry"), "no issuer: the market stands in");

        // The detail endpoint takes the database id, so it is read from payment_bill by bill
        // number.
        Long id = jdbc.queryForObject("select id from payment_bill where bill_no = ?", Long.class, p + "PB1");
        JSONObject detail = get("/paymentOrder/detail?id=" + id).getJSONObject("data");
        assertEquals("1000.00", detail.getJSONObject("baseDetail").getString("amount"));
        assertEquals("PAID", detail.getJSONObject("paymentDetail").getString("transactionResult"));
        // 1000 * 2% + 0.30 refused fee, 1000 * 1% + 0.10 application fee
        assertEquals("20.30", detail.getJSONObject("serviceFeeDetail").getString("refusedFeeAmount"));
        // 1000 × 1% = 10.00, plus 0.10, gives 10.10.
        assertEquals("10.10", detail.getJSONObject("serviceFeeDetail").getString("applicationFeeAmount"));
        // An id that does not exist gives HTTP 500.
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, call(HttpMethod.GET, "/paymentOrder/detail?id=-1", null, adminToken()).getStatusCode());

        // The body is a bare list of bill numbers, and both bills come back.
        JSONObject all = post("/paymentOrder/payInfo", List.of(p + "PB1", p + "PB2")).getJSONObject("data");
        assertEquals(2, all.getJSONArray("paymentBills").size());
        assertEquals("VISA", all.getJSONArray("paymentExtendLogs").getJSONObject(0).getString("cardBrand"));

        // This list pages with current and size, not pageNum and pageSize.
        JSONObject details = post("/paymentOrder/queryPageList", Map.of("current", 1, "size", 10, "orderNo", p + "B")).getJSONObject("data");
        assertEquals(1, details.getIntValue("total"));
        assertEquals("FAILED", details.getJSONArray("records").getJSONObject(0).getString("status"));
    }
}
