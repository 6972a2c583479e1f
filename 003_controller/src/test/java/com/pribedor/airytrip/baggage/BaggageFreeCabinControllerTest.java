/*
 * Walks one free-baggage cabin rule through add, listing, update, status switch and delete, then
 * shows that an update of the deleted rule is refused. The rule is found each time by a unique
 * airline code together with its cabin class.
 */
package com.pribedor.airytrip.baggage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.ApiTestSupport;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

class BaggageFreeCabinControllerTest extends ApiTestSupport {

    /**
     * Lists up to ten rules for an airline and cabin class; the final call, made after deletion,
     * passes null for the class.
     */
    private JSONArray list(String airline, String cabinClass) {
        return post("/baggageFreeCabin/pageList", new JSONObject().fluentPut("pageNum", 1).fluentPut("pageSize", 10)
                .fluentPut("airline", airline).fluentPut("cabinClass", cabinClass)).getJSONObject("data").getJSONArray("list");
    }

    @Test
    void freeCabinRuleIsAddedListedUpdatedSwitchedAndDeleted() {
        // Modulo 1_000_000_000 keeps the code short, and makes a clash with earlier runs unlikely.
        String airline = "F" + System.nanoTime() % 1_000_000_000L;
        JSONObject rule = new JSONObject().fluentPut("airline", airline).fluentPut("route", List.of(Map.of("from", "DMK", "to", "SIN")))
                .fluentPut("piece", 1).fluentPut("weightTotal", 7).fluentPut("weightUnit", "KG").fluentPut("type", "Carry_on_baggage")
                .fluentPut("cabinClass", "Economy").fluentPut("status", "ON").fluentPut("remark", "r1");
        assertEquals(1, post("/baggageFreeCabin/add", rule).getIntValue("data"));
        JSONObject row = list(airline, "Economy").getJSONObject(0);
        assertEquals("SIN", row.getJSONArray("route").getJSONObject(0).getString("to"));
        long id = row.getLongValue("id");

        // Moves the rule to BusinessClass, raises the weight to 10 and sets remark to null; the
        // listing then reports null instead of keeping r1.
        rule.fluentPut("id", id).fluentPut("cabinClass", "BusinessClass").fluentPut("weightTotal", 10).fluentPut("remark", null);
        assertEquals(1, post("/baggageFreeCabin/update", rule).getIntValue("data"));
        // No Economy row remains, which shows the update changed the class of the existing row
        // rather than adding a new one.
        assertEquals(0, list(airline, "Economy").size());
        assertEquals(1, post("/baggageFreeCabin/updateOnOff?status=OFF", List.of(id)).getIntValue("data"));
        row = list(airline, "BusinessClass").getJSONObject(0);
        // Weight and status both show the later calls were stored on the same id.
        assertEquals(10, row.getIntValue("weightTotal"));
        assertEquals("OFF", row.getString("status"));
        assertEquals(null, row.getString("remark"));

        // An empty id list gets body code 50001 instead of a count.
        assertEquals(50001, post("/baggageFreeCabin/delete", List.of()).getIntValue("code"));
        assertEquals(1, post("/baggageFreeCabin/delete", List.of(id)).getIntValue("data"));
        assertEquals(0, list(airline, null).size());
        // an update of a rule that is gone is refused
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, call(HttpMethod.POST, "/baggageFreeCabin/update", rule, adminToken()).getStatusCode());
    }
}
