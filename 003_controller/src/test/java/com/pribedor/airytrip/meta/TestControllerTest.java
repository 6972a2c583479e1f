/*
 * Tests the maintenance endpoints that import air lines and turn stored supplier penalty JSON into
 * one rule row per category. Input rows go in through JDBC and results are read back with SQL. The
 * penalty test removes its source row in a finally block whether the assertions pass or fail.
 */
package com.pribedor.airytrip.meta;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.pribedor.airytrip.ApiTestSupport;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/** The maintenance endpoints: air lines imported, supplier penalties parsed into rule rows. */
class TestControllerTest extends ApiTestSupport {
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void airLinesImportedWithFreshIds() {
        // Each test run gets its own operator, so the count below sees only this import.
        String operator = "A" + System.nanoTime();
        assertEquals(0, post("/test/airlineAdd", Map.of("airlineAdds", List.of(Map.of("depCity", "BJS", "arrCity", "LON", "operator", operator),
                Map.of("depCity", "BJS", "arrCity", "PAR", "operator", operator)))).getIntValue("code"));
        // Counting distinct ids among non-archived rows shows that each of the two air lines got
        // its own id.
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(DISTINCT id) FROM airline_info WHERE operator = ? AND archived = 'false'", Integer.class, operator));
    }

    @Test
    void adultPenaltiesParsedIntoOneRowPerCategory() {
        String order = "PP" + System.nanoTime();
        // Three penalty entries: two adult Refund entries, one with ruleType 2, status H and a fee
        // of 50, the other with ruleType 1 and status F, plus one child Change entry. The test
        // expects a single row, with category Refund.
        String penalties = JSON.toJSONString(List.of(
                Map.of("passengerType", "ADT", "penaltyCategory", "Refund", "penaltyType", 1, "ruleType", 2, "penaltyStatus", "H",
                        "penaltyFee", 50, "noshowStatus", "T", "noshowTime", 2),
                Map.of("passengerType", "ADT", "penaltyCategory", "Refund", "penaltyType", 1, "ruleType", 1, "penaltyStatus", "F", "noshowStatus", "E"),
                Map.of("passengerType", "CHD", "penaltyCategory", "Change", "penaltyType", 2, "ruleType", 2, "penaltyStatus", "F", "noshowStatus", "F")));
        // The parser reads its input from test_baggage, so the penalties are stored there under
        // this order.
        jdbc.update("INSERT INTO test_baggage (order_no, supplier_id, supplier_penalty_info) VALUES (?, 'S1', ?)", order, penalties);
        try {
            assertEquals(1, post("/test/parsePentyle", null).getIntValue("data"));
            // queryForMap fails unless exactly one row matches, so this also checks that a single
            // row was written for the order.
            Map<String, Object> row = jdbc.queryForMap("SELECT * FROM test_penalty_info_add WHERE order_no = ?", order);
            assertEquals("Refund", row.get("rule_type"));
            assertEquals("50", row.get("all_unused_before_departure"));
            assertEquals("None", row.get("all_unused_after_departure"));
            assertEquals("Free", row.get("partial_before_departure"));
            assertEquals("以航司客规为准", row.get("partial_after_departure"));
        } finally {
            // Only the source row is removed; the parsed row in test_penalty_info_add stays.
            jdbc.update("DELETE FROM test_baggage WHERE order_no = ?", order);
        }
    }
}
