/*
 * Exercises the baggage data endpoints in two ways: manual rules go through add, update, switch,
 * backup and delete, and three provider paths turn stored or pushed policies into rules. Rules are
 * found again by a unique airline or display number. The backup and stored-policy tests read or
 * seed tables directly through JdbcTemplate. The stored-policy test removes its seeded rows in a
 * finally block, and the push test ends by asserting that no rows are left.
 */
package com.pribedor.airytrip.baggage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.ApiTestSupport;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

class BaggageDataControllerTest extends ApiTestSupport {

    /**
     * Seeds glory_holiday_baggage_data, reads baggage_data_bak and deletes rows that no endpoint
     * call here removes.
     */
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Filters the first page of up to fifty rules on a single field, either airline or
     * displayNumber, named by key.
     */
    private JSONArray list(String key, String value) {
        return post("/baggageData/pageList", new JSONObject().fluentPut("pageNum", 1).fluentPut("pageSize", 50).fluentPut(key, value))
                .getJSONObject("data").getJSONArray("list");
    }

    /**
     * Builds a restriction with one includeCodes entry per given code and an empty excludeCodes
     * list; with no codes both lists are empty.
     */
    private static JSONObject restrict(String... codes) {
        JSONArray include = new JSONArray();
        for (String c : codes) {
            include.add(new JSONObject().fluentPut("code", c));
        }
        return new JSONObject().fluentPut("includeCodes", include).fluentPut("excludeCodes", new JSONArray());
    }

    /**
     * Builds one provider policy for deleteAndSave. Its id is B plus the display number, so
     * versions of one number share an id; only the creation time, price and the two flags vary
     * between calls. The sale window covers 2026, while the travel window is the single day
     * 1970-01-01.
     */
    private static JSONObject policy(String displayNumber, String createdAt, double price, boolean enabled, boolean archived) {
        JSONObject dates = new JSONObject().fluentPut("includeDates", List.of(Map.of("begin", "2026-01-01", "end", "2026-12-31")));
        return new JSONObject().fluentPut("id", "B" + displayNumber).fluentPut("displayNumber", displayNumber).fluentPut("createdAt", createdAt)
                .fluentPut("enabled", enabled).fluentPut("archived", archived).fluentPut("carrier", "SQ").fluentPut("cabin", "Y")
                .fluentPut("unit", "PIECE").fluentPut("originCurrency", "SGD").fluentPut("depRestrict", restrict("SIN", "XSP"))
                .fluentPut("arrRestrict", restrict("LHR")).fluentPut("transRestrict", restrict()).fluentPut("saleDate", dates)
                .fluentPut("travelDate", new JSONObject().fluentPut("includeDates", List.of(Map.of("begin", "1970-01-01", "end", "1970-01-01"))))
                .fluentPut("prices", List.of(Map.of("piece", 1, "weight", 23.9, "primaryPrice", price, "price", 1)));
    }

    @Test
    void ruleIsAddedListedUpdatedSwitchedSplitAndDeleted() {
        // Modulo 1_000_000_000 keeps the airline code to at most ten characters; the later
        // listings rely on it matching no other rule.
        String airline = "T" + System.nanoTime() % 1_000_000_000L;
        JSONObject rule = new JSONObject().fluentPut("airline", airline).fluentPut("from", "PEK").fluentPut("to", "LAX")
                .fluentPut("type", "Checked_baggage").fluentPut("status", "ON").fluentPut("dataSources", "ARTIFICIAL").fluentPut("way", "PIECE")
                .fluentPut("currency", "USD").fluentPut("baggageInfo", List.of(Map.of("piece", 1, "weight", 23, "preSaleBaggagePrice", 30)));
        assertEquals(1, post("/baggageData/add", rule).getIntValue("data"));
        JSONObject row = list("airline", airline).getJSONObject(0);
        // The add request sets no longValue, and the stored rule reports -1 for it.
        assertEquals(-1, row.getIntValue("longValue"));
        assertEquals("PIECE", row.getString("way"));
        long id = row.getLongValue("id");

        // The update turns from into two codes and adds a transfer JSON with two origin codes,
        // which the backup check below expects as one row per departure.
        rule.fluentPut("id", id).fluentPut("from", "PEK,PVG").fluentPut("way", "WEIGHTING")
                .fluentPut("transfer", "{\"includecodes\":[{\"origincode\":\"NRT\"},{\"origincode\":\"ICN\"}]}");
        assertEquals(1, post("/baggageData/update", rule).getIntValue("data"));
        assertEquals(1, post("/baggageData/updateOnOff?status=OFF", List.of(id)).getIntValue("data"));
        row = list("airline", airline).getJSONObject(0);
        assertEquals("OFF", row.getString("status"));
        assertEquals("WEIGHTING", row.getString("way"));
        // After the update and the switch, the admin field reads admin.
        assertEquals("admin", row.getString("admin"));

        // getList writes one row per from/to pair into the backup table, the transfer JSON turned into its codes
        post("/baggageData/getList", null);
        // Expected: one row per departure, PEK|NRT,ICN and PVG|NRT,ICN, ordered by from, with the
        // transfer JSON reduced to its comma-joined origin codes.
        assertEquals(List.of("PEK|NRT,ICN", "PVG|NRT,ICN"), jdbc.queryForList(
                "SELECT CONCAT(`from`, '|', transfer) FROM baggage_data_bak WHERE airline = ? ORDER BY `from`", String.class, airline));

        assertEquals(50001, post("/baggageData/delete", List.of()).getIntValue("code"));
        assertEquals(1, post("/baggageData/delete", List.of(id)).getIntValue("data"));
        assertEquals(0, list("airline", airline).size());
    }

    @Test
    void storedGloryHolidayPoliciesBecomeOneRulePerRoute() {
        String number = "GH-T-" + System.nanoTime();
        // Seeds one stored policy with departures PVG and SHA, NKG excluded, arrival CDG and unit
        // WEIGHT. It carries a primary price of 45 against a price of 40, and its date windows use
        // a space separator in one and a T separator in the other.
        jdbc.update("INSERT INTO glory_holiday_baggage_data (b_id, archived, carrier, cabin, enabled, display_number, unit, origin_currency, "
                + "dep_restrict, arr_restrict, trans_restrict, travel_date, sale_date, prices, baggage_size) VALUES (?, 0, 'MU', 'Y', 1, ?, 'WEIGHT', 'EUR', "
                + "?, ?, '{\"includeCodes\":[],\"excludeCodes\":[]}', ?, ?, ?, NULL)", "B1", number,
                "{\"includeCodes\":[{\"code\":\"PVG\"},{\"code\":\"SHA\"}],\"excludeCodes\":[{\"code\":\"NKG\"}]}",
                "{\"includeCodes\":[{\"code\":\"CDG\"}],\"excludeCodes\":[]}",
                "{\"includeDates\":[{\"beginDate\":\"2026-12-01 10:00:00\",\"endDate\":\"2027-06-30 23:59:59\"}]}",
                "{\"includeDates\":[{\"beginDate\":\"2026-11-01T00:00:00\",\"endDate\":\"2027-03-31T00:00:00\"}]}",
                "[{\"piece\":1,\"weight\":20,\"primaryPrice\":45,\"price\":40}]");
        // The finally block removes the seeded policy and every rule with its display number even
        // when an assertion fails, so reruns start clean.
        try {
            assertEquals(1, post("/baggageData/dealBaggageData", null).getIntValue("data"));
            JSONArray rows = list("displayNumber", number);
            // Two rows, one for each included departure, PVG and SHA; the excluded NKG yields no
            // row and appears instead in depExcludeCodes.
            assertEquals(2, rows.size());
            for (JSONObject r : rows.toJavaList(JSONObject.class)) {
                assertEquals("CDG", r.getString("to"));
                // The stored unit WEIGHT comes back as the way WEIGHTING, and the rule is marked
                // NET_WORK rather than the ARTIFICIAL given to manual rules.
                assertEquals("WEIGHTING", r.getString("way"));
                assertEquals("NET_WORK", r.getString("dataSources"));
                assertEquals(-1, r.getIntValue("longValue"));
                // The primary price 45, not the price 40, becomes preSaleBaggagePrice.
                assertEquals(45, r.getJSONArray("baggageInfo").getJSONObject(0).getIntValue("preSaleBaggagePrice"));
                // The travel window begin 2026-12-01 10:00:00 keeps only its date part.
                assertEquals("2026-12-01", r.getJSONArray("travelDate").getJSONObject(0).getString("begin"));
                assertEquals(List.of("NKG"), r.getJSONArray("depExcludeCodes").toJavaList(String.class));
            }
        } finally {
            jdbc.update("DELETE FROM glory_holiday_baggage_data WHERE display_number = ?", number);
            jdbc.update("DELETE FROM baggage_data WHERE display_number = ?", number);
        }
    }

    @Test
    void providerPoliciesAreAddedReplacedByTheNewestAndRemovedWhenArchived() {
        String number = "GH-T-" + System.nanoTime();
        // two versions in one list: sorted by createdAt, the newer one replaces the rows of the older
        post("/baggageData/deleteAndSave", List.of(policy(number, "2026-02-01 00:00:00", 70, true, false),
                policy(number, "2026-01-01 00:00:00", 60, true, false)));
        // Each policy has departures SIN and XSP and arrival LHR, so one surviving version gives
        // two rows.
        JSONArray rows = list("displayNumber", number);
        assertEquals(2, rows.size());
        for (JSONObject r : rows.toJavaList(JSONObject.class)) {
            JSONObject info = r.getJSONArray("baggageInfo").getJSONObject(0);
            // Both rows carry 70, the price of the policy created 2026-02-01, even though it was
            // sent first in the list.
            assertEquals(70, info.getIntValue("preSaleBaggagePrice"));
            // The policy weight is 23.9, and the row's weight reads 23 through getIntValue.
            assertEquals(23, info.getIntValue("weight"));
            // The travel window from 1970-01-01 to 1970-01-01 yields an empty travelDate list.
            assertEquals("[]", r.getJSONArray("travelDate").toJSONString());
        }
        // Sending the same number again with archived set removes both rows.
        post("/baggageData/deleteAndSave", List.of(policy(number, "2026-03-01 00:00:00", 70, true, true)));
        assertEquals(0, list("displayNumber", number).size());
        // a policy that comes in disabled writes nothing
        post("/baggageData/deleteAndSave", List.of(policy(number, "2026-03-01 00:00:00", 70, false, false)));
        assertEquals(0, list("displayNumber", number).size());
    }

    @Test
    void providerNoticeOfAWindowIsPricedByItsMonth() {
        // The window covers one day in May 2026, and code 0 means the call succeeded; the checks
        // after it read rules by the display numbers this window is expected to produce.
        assertEquals(0, post("/baggageData/getBaggageData", new JSONObject().fluentPut("startDate", "2026-05-02 00:00:00")
                .fluentPut("endDate", "2026-05-03 00:00:00")).getIntValue("code"));
        JSONArray checked = list("displayNumber", "GH-B-CA-PEK-LAX");
        // Exactly one rule holds this display number after the call.
        assertEquals(1, checked.size());
        assertEquals(35, checked.getJSONObject(0).getJSONArray("baggageInfo").getJSONObject(0).getIntValue("preSaleBaggagePrice"));
        JSONObject carryOn = list("displayNumber", "GH-C-CA-PEK-LAX").getJSONObject(0);
        assertEquals("Carry_on_baggage", carryOn.getString("type"));
        assertEquals(13, carryOn.getJSONArray("baggageInfo").getJSONObject(0).getIntValue("preSaleBaggagePrice"));
        // The carry-on rule reports 55 for longValue, unlike the -1 of the manual and
        // stored-policy rules.
        assertEquals(55, carryOn.getIntValue("longValue"));
        // The sale window begins on the requested start day, 2026-05-02.
        assertEquals(LocalDate.of(2026, 5, 2).toString(), carryOn.getJSONArray("saleDate").getJSONObject(0).getString("begin"));
    }
}
