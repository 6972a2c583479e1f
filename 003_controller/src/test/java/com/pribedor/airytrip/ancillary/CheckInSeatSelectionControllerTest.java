/*
 * Drives the check-in seat selection endpoints through one lifecycle for a fresh airline code:
 * add, refusal of a duplicate, listing, price update, status switch and deletion. Each step reads
 * state back through page, so every check depends on the call before it having been stored.
 */
package com.pribedor.airytrip.ancillary;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.ApiTestSupport;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

class CheckInSeatSelectionControllerTest extends ApiTestSupport {

    /**
     * Returns the first page of up to ten rows for the airline; callers read index 0 and rely on
     * the airline code to leave only this test's row there.
     */
    private JSONArray page(String air) {
        return post("/checkInSeatSelection/pageList", new JSONObject().fluentPut("air", air).fluentPut("pageNum", 1)
                .fluentPut("pageSize", 10)).getJSONObject("data").getJSONArray("list");
    }

    @Test
    void seatSelectionPriceIsAddedListedUpdatedSwitchedAndDeleted() {
        // The nanosecond clock modulo 100000000 keeps the code to at most nine digits after the A,
        // and makes a clash with rows from earlier runs unlikely.
        String air = "A" + System.nanoTime() % 100000000;
        JSONObject req = new JSONObject().fluentPut("air", air).fluentPut("type", "CHECKIN").fluentPut("status", "ON")
                .fluentPut("price", List.of(Map.of("price", 5, "currency", "EUR")));
        assertEquals(1, post("/checkInSeatSelection/add", req).getIntValue("data"));
        // a second policy for the same airline and type is refused
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, call(HttpMethod.POST, "/checkInSeatSelection/add", req, adminToken()).getStatusCode());
        JSONObject row = page(air).getJSONObject(0);
        // The add request gave one price with no type, and the listing reports it under the type
        // CheckIn.
        assertEquals("CheckIn", row.getJSONArray("priceInfo").getJSONObject(0).getString("type"), "a single price without type is the check-in price");
        assertEquals("ON", row.getString("status"));

        long id = row.getLongValue("id");
        // Reuses the add request with the stored id and two typed prices, so the next listing
        // expects two priceInfo entries.
        assertEquals(1, post("/checkInSeatSelection/update", req.fluentPut("id", id).fluentPut("price",
                List.of(Map.of("type", "Window", "price", 12, "currency", "USD"), Map.of("type", "Aisle", "price", 10, "currency", "USD")))).getIntValue("data"));
        assertEquals(2, page(air).getJSONObject(0).getJSONArray("priceInfo").size());
        assertEquals(1, post("/checkInSeatSelection/updateOnOff?status=OFF", List.of(id)).getIntValue("data"));
        assertEquals("OFF", page(air).getJSONObject(0).getString("status"));

        // An empty id list gets body code 50001 instead of a count.
        assertEquals(50001, post("/checkInSeatSelection/delete", List.of()).getIntValue("code"));
        assertEquals(1, post("/checkInSeatSelection/delete", List.of(id)).getIntValue("data"));
        assertEquals(0, page(air).size());
        // The request still carries the deleted id, so the update is refused with a server error.
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, call(HttpMethod.POST, "/checkInSeatSelection/update", req, adminToken()).getStatusCode());
    }
}
