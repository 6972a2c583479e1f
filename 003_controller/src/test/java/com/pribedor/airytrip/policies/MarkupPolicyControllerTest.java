/*
 * Drives the flight, meta/payment, discount, check-in and baggage markup endpoints with the
 * inherited post and get helpers, then checks what the page, detail and history reads give back.
 * Each test files its policies under a market or airline value built from the clock, so page
 * filters and totals see only the rows that test made, and each test deletes its rows at the end.
 * Steps within a test depend on each other: the numeric id and policy id read from a page call
 * feed the update, switch and delete calls that follow. The flight test also reads the
 * operate_history table through JdbcTemplate.
 */
package com.pribedor.airytrip.policies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.ApiTestSupport;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/** Flight, meta, payment, discount, check-in and baggage markups through their endpoints. */
class MarkupPolicyControllerTest extends ApiTestSupport {

    /**
     * Used to read the operate_history table directly, where the flight test looks for the
     * snapshot stored by an update.
     */
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Built from System.nanoTime once per test instance, and JUnit makes a new instance for each
     * test method by default, so every test works under a fresh market or airline value and
     * filters on it count only its own rows.
     */
    private final String key = "M" + System.nanoTime();

    /**
     * Posts the filter map to the family's pageList endpoint and unwraps the data object, which
     * carries the total count and the list of rows.
     */
    private JSONObject page(String api, Map<String, Object> req) {
        return post("/" + api + "/pageList", req).getJSONObject("data");
    }

    /**
     * Every flight body carries the test's key plus GB as markets and one 0 to 500 GBP price band,
     * so the route, status and later overrides are all that tell the policies apart.
     */
    private JSONObject flight(String route, String status) {
        return new JSONObject().fluentPut("air", "CA").fluentPut("market", List.of(key, "GB")).fluentPut("route", List.of(route))
                .fluentPut("routeType", "OW").fluentPut("status", status)
                .fluentPut("priceRange", List.of(Map.of("minPrice", 0, "maxPrice", 500, "currency", "GBP")));
    }

    @Test
    void flightMarkupsAreFilteredByMarketRouteAndStatus() {
        // Each add answers data 1, the count of stored rows; the second policy is OFF from the
        // start.
        assertEquals(1, post("/flightMarkupPolicy/add", flight("LON-PEK", "ON")).getIntValue("data"));
        assertEquals(1, post("/flightMarkupPolicy/add", flight("FRA-SHA", "OFF")).getIntValue("data"));
        // The market filter alone matches both policies whether ON or OFF, so the total is 2.
        assertEquals(2, page("flightMarkupPolicy", Map.of("market", key)).getIntValue("total"));
        // startRoute and endRoute together select LON-PEK and leave out FRA-SHA, giving one row.
        JSONArray hit = page("flightMarkupPolicy", Map.of("market", key, "startRoute", "LON", "endRoute", "PEK")).getJSONArray("list");
        assertEquals(1, hit.size());
        JSONObject row = hit.getJSONObject(0);
        // Flight policy ids start with MUFT, and the market list, route list and price band come
        // back as JSON arrays shaped as they were sent.
        assertTrue(row.getString("policyId").startsWith("MUFT"));
        assertEquals(List.of(key, "GB"), row.getJSONArray("market").toJavaList(String.class));
        assertEquals(List.of("LON-PEK"), row.getJSONArray("route").toJavaList(String.class));
        assertEquals(500, row.getJSONArray("priceRange").getJSONObject(0).getIntValue("maxPrice"));
        // The numeric id, not the policy id, is what update, updateOnOff and delete take here.
        long id = row.getLongValue("id");

        // The update sends the whole body again with the id and only routeType changed from OW to
        // RT; data is the count of rows changed.
        assertEquals(1, post("/flightMarkupPolicy/update", flight("LON-PEK", "ON").fluentPut("id", id).fluentPut("routeType", "RT")).getIntValue("data"));
        // An id with no row is expected to answer with status 500 rather than a zero count.
        assertEquals(500, post("/flightMarkupPolicy/update", flight("LON-PEK", "ON").fluentPut("id", -1)).getIntValue("status"));
        // queryForObject needs exactly one history row for this policy id under the markup_flight
        // annotation, or it throws and the test fails; that row's JSON must be the body after the
        // update, so routeType reads RT.
        String history = jdbc.queryForObject("SELECT markup_history_json FROM operate_history WHERE annotation_value = 'markup_flight' AND policy_id = ?",
                String.class, row.getString("policyId"));
        assertEquals("RT", JSONObject.parseObject(history).getString("routeType"));
        // The new status goes in the query string and the ids as a JSON array body, so several
        // policies can be switched in one call.
        assertEquals(1, post("/flightMarkupPolicy/updateOnOff?status=OFF", List.of(id)).getIntValue("data"));
        // Both rows are now OFF: FRA-SHA was added OFF and LON-PEK was just switched.
        JSONArray off = page("flightMarkupPolicy", Map.of("market", key, "status", "OFF")).getJSONArray("list");
        assertEquals(2, off.size());
        // The test relies on the updated, switched row coming second in this list.
        assertEquals("RT", off.getJSONObject(1).getString("routeType"));
        // An empty id list is refused with code 50001.
        assertEquals(50001, post("/flightMarkupPolicy/delete", List.of()).getIntValue("code"));
        // Deleting both ids answers 2, and the market filter then counts nothing, so no rows stay
        // under the key.
        assertEquals(2, post("/flightMarkupPolicy/delete", List.of(id, off.getJSONObject(0).getLongValue("id"))).getIntValue("data"));
        assertEquals(0, page("flightMarkupPolicy", Map.of("market", key)).getIntValue("total"));
    }

    /**
     * Runs once for each of three endpoint roots, which accept the same body and all answer the
     * getMetaPaymentDetail path.
     */
    @ParameterizedTest
    @ValueSource(strings = {"metaMarkupPolicy", "paymentMarkupPolicy", "metaPaymentMarkupPolicy"})
    void metaAndPaymentMarkupsKeepAChangeLog(String api) {
        // One band from 0 to 100 with a 1.5 percentage and an absolute 2; the same list is sent as
        // metaPriceRange and as paymentPriceRange so one body suits all three endpoints.
        List<Map<String, Object>> range = List.of(Map.of("minPrice", 0, "maxPrice", 100, "percentage", 1.5, "abs", 2));
        JSONObject p = new JSONObject().fluentPut("market", List.of(key)).fluentPut("passengerNumber", 2).fluentPut("currency", "USD")
                .fluentPut("status", "ON").fluentPut("metaPriceRange", range).fluentPut("paymentPriceRange", range);
        assertEquals(1, post("/" + api + "/add", p).getIntValue("data"));
        // The ON filter under this test's key finds just the policy added above.
        JSONObject row = page(api, Map.of("market", key, "status", "ON")).getJSONArray("list").getJSONObject(0);
        String policyId = row.getString("policyId");
        // All three endpoints issue policy ids beginning with MP.
        assertTrue(policyId.startsWith("MP"));
        long id = row.getLongValue("id");
        // The update carries both the numeric id and the policy id; passengerNumber goes from 2 to
        // 3, and fluentPut changes p itself.
        assertEquals(1, post("/" + api + "/update", p.fluentPut("id", id).fluentPut("policyId", policyId).fluentPut("passengerNumber", 3)).getIntValue("data"));
        assertEquals(1, post("/" + api + "/updateOnOff?status=OFF", List.of(id)).getIntValue("data"));

        JSONObject detail = get("/" + api + "/getMetaPaymentDetail?policyId=" + policyId).getJSONObject("data");
        assertEquals("OFF", detail.getString("status"));
        assertEquals(3, detail.getIntValue("passengerNumber"));
        // The labels are sorted before comparing, so the order the entries come back in doesn't
        // matter; three entries are expected after the add, update and switch calls.
        List<String> ops = detail.getJSONArray("logInfos").stream().map(l -> ((JSONObject) l).getString("operaStatus")).sorted().toList();
        assertEquals(List.of("修改", "修改状态", "新建"), ops);
        // After the switch the ON filter finds nothing.
        assertEquals(0, page(api, Map.of("market", key, "status", "ON")).getIntValue("total"));
        assertEquals(1, post("/" + api + "/delete", List.of(id)).getIntValue("data"));
        // Once deleted, the detail lookup answers with a null data field instead of an error code.
        assertNull(get("/" + api + "/getMetaPaymentDetail?policyId=" + policyId).get("data"));
    }

    @Test
    void discountMarkupIsListedBySiteAndReadWithItsLog() {
        // Discount policies filter on cidSite instead of market and use a numeric status, 1 here
        // and 0 for off; price bounds travel as strings and the one product detail carries a 0.1
        // discount with no currency.
        JSONObject p = new JSONObject().fluentPut("cidSite", List.of(key, "GB")).fluentPut("route", List.of("LON-PEK")).fluentPut("status", 1)
                .fluentPut("salesStartDate", "2026-01-01").fluentPut("salesEndDate", "2026-12-31").fluentPut("priceRangeMin", "10")
                .fluentPut("priceRangeMax", "500").fluentPut("discountProductDetails", List.of(Map.of("productType", 1, "discount", 0.1)));
        assertEquals(1, post("/discountMarkupPolicy/add", p).getIntValue("data"));
        JSONObject row = page("discountMarkupPolicy", Map.of("cidSite", key)).getJSONArray("list").getJSONObject(0);
        String policyId = row.getString("policyId");
        // Discount policy ids begin with MUDISCOUNT.
        assertTrue(policyId.startsWith("MUDISCOUNT"));
        assertEquals(List.of("LON-PEK"), row.getJSONArray("route").toJavaList(String.class));
        // revenuCurrency is never sent, yet the stored product detail reads USD, so the add fills
        // it in.
        assertEquals("USD", row.getJSONArray("discountProductDetails").getJSONObject(0).getString("revenuCurrency"));
        long id = row.getLongValue("id");
        // priceRangeMax drops from 500 to 300 in the update.
        assertEquals(1, post("/discountMarkupPolicy/update", p.fluentPut("id", id).fluentPut("policyId", policyId).fluentPut("priceRangeMax", "300")).getIntValue("data"));
        // Switching off uses status=0 in the query string, matching the numeric status field.
        assertEquals(1, post("/discountMarkupPolicy/updateOnOff?status=0", List.of(id)).getIntValue("data"));
        // The product type list takes a null body and is expected to hold 9 entries.
        assertEquals(9, post("/discountMarkupPolicy/productType", null).getJSONArray("data").size());

        JSONObject detail = get("/discountMarkupPolicy/getDiscountDetail?policyId=" + policyId).getJSONObject("data");
        assertEquals(0, detail.getIntValue("status"));
        assertEquals("300", detail.getString("priceRangeMax"));
        assertEquals(List.of("LON-PEK"), detail.getJSONArray("route").toJavaList(String.class));
        // The log keeps the price ceiling each step saw: 500 from the add, then 300 from the
        // update and 300 again from the switch; sorted as strings that is 300, 300, 500.
        assertEquals(List.of("300", "300", "500"), detail.getJSONArray("logInfos").stream().map(l -> ((JSONObject) l).getString("priceRangeMax")).sorted().toList());
        // The status 0 filter finds the switched policy.
        assertEquals(1, page("discountMarkupPolicy", Map.of("cidSite", key, "status", 0)).getIntValue("total"));
        assertEquals(1, post("/discountMarkupPolicy/delete", List.of(id)).getIntValue("data"));
    }

    @Test
    void checkinMarkupIsFilteredByServiceTypeAndLogged() {
        // Check-in policies are keyed by air rather than market, so the test's key goes there; the
        // one price band adds an absolute 5.
        JSONObject p = new JSONObject().fluentPut("air", key).fluentPut("serviceType", "Window").fluentPut("checkInPriceRangeType", "Ticket_Price")
                .fluentPut("currency", "USD").fluentPut("status", "ON").fluentPut("priceRange", List.of(Map.of("minPrice", 0, "maxPrice", 100, "abs", 5)));
        assertEquals(1, post("/checkinMarkupPolicy/add", p).getIntValue("data"));
        // A Window policy is not found by an Aisle filter.
        assertEquals(0, page("checkinMarkupPolicy", Map.of("air", key, "serviceType", "Aisle")).getIntValue("total"));
        JSONObject row = page("checkinMarkupPolicy", Map.of("air", key, "serviceType", "Window")).getJSONArray("list").getJSONObject(0);
        // Check-in policy ids begin with CK.
        assertTrue(row.getString("policyId").startsWith("CK"));
        long id = row.getLongValue("id");
        String policyId = row.getString("policyId");
        // The update moves the policy from Window to Aisle.
        assertEquals(1, post("/checkinMarkupPolicy/update", p.fluentPut("id", id).fluentPut("policyId", policyId).fluentPut("serviceType", "Aisle")).getIntValue("data"));
        assertEquals(1, post("/checkinMarkupPolicy/updateOnOff?status=OFF", List.of(id)).getIntValue("data"));
        JSONObject detail = get("/checkinMarkupPolicy/getCheckinDetail?policyId=" + policyId).getJSONObject("data");
        assertEquals("Aisle", detail.getString("serviceType"));
        assertEquals("OFF", detail.getString("status"));
        // Three log entries are expected after the add, update and switch.
        assertEquals(3, detail.getJSONArray("logInfos").size());
        assertEquals(1, post("/checkinMarkupPolicy/delete", List.of(id)).getIntValue("data"));
        // The Aisle filter counts nothing after the delete, where before it would have found the
        // updated row.
        assertEquals(0, page("checkinMarkupPolicy", Map.of("air", key, "serviceType", "Aisle")).getIntValue("total"));
    }

    @Test
    void baggageMarkupKeepsItsDateRangesAndTypes() {
        // The test's key goes in air; the body has a dynamic sales date of 3, one travel date
        // range and a price band with a pre-sale absolute of 5.
        JSONObject p = new JSONObject().fluentPut("air", key).fluentPut("baggageType", "Checked_baggage").fluentPut("markupType", "Package")
                .fluentPut("channelEnum", "In_funnel").fluentPut("baggagePriceRangeType", "Baggage_Price").fluentPut("currency", "USD")
                .fluentPut("status", "ON").fluentPut("routeType", "OW").fluentPut("salesDateType", "DYNAMIC").fluentPut("salesDate", 3)
                .fluentPut("travelDateRange", List.of(Map.of("begin", "2026-01-01", "end", "2026-06-30")))
                .fluentPut("priceRange", List.of(Map.of("minPrice", 0, "maxPrice", 100, "preSaleAbs", 5)));
        assertEquals(1, post("/baggageMarkupPolicy/add", p).getIntValue("data"));
        JSONObject row = page("baggageMarkupPolicy", Map.of("air", key, "baggageType", "Checked_baggage")).getJSONArray("list").getJSONObject(0);
        assertTrue(row.getString("policyId").startsWith("BG"));
        // The travel date range is stored as a list of begin and end pairs and read back as sent.
        assertEquals("2026-06-30", row.getJSONArray("travelDateRange").getJSONObject(0).getString("end"));
        assertEquals("DYNAMIC", row.getString("salesDateType"));
        long id = row.getLongValue("id");
        // Both fields are dropped from the body before the update, and the later read finds
        // travelDateRange gone, so the update writes fields as sent rather than keeping the old
        // values.
        p.remove("travelDateRange");
        p.remove("routeType");
        // Besides the id, the update changes baggage type and channel.
        assertEquals(1, post("/baggageMarkupPolicy/update", p.fluentPut("id", id).fluentPut("baggageType", "Personal_item").fluentPut("channelEnum", "MMB")).getIntValue("data"));
        assertEquals(1, post("/baggageMarkupPolicy/updateOnOff?status=OFF", List.of(id)).getIntValue("data"));
        // Only the switched policy is OFF under the key, so the first row is it.
        row = page("baggageMarkupPolicy", Map.of("air", key, "status", "OFF")).getJSONArray("list").getJSONObject(0);
        assertEquals("Personal_item", row.getString("baggageType"));
        assertEquals("MMB", row.getString("channelEnum"));
        assertNull(row.get("travelDateRange"));
        // An unknown id again answers status 500; p keeps id -1 afterwards, which is why the
        // delete uses the saved id.
        assertEquals(500, post("/baggageMarkupPolicy/update", p.fluentPut("id", -1)).getIntValue("status"));
        assertEquals(1, post("/baggageMarkupPolicy/delete", List.of(id)).getIntValue("data"));
        assertEquals(0, page("baggageMarkupPolicy", Map.of("air", key)).getIntValue("total"));
    }
}
