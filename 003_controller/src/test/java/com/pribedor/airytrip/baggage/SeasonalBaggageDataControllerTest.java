/*
 * Takes one seasonal baggage row through add, update, status switch and delete, finding it by a
 * unique airline and its status. It also checks that an unknown status value is refused with a bad
 * request.
 */
package com.pribedor.airytrip.baggage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.ApiTestSupport;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

class SeasonalBaggageDataControllerTest extends ApiTestSupport {

    /**
     * Lists up to ten rows by airline and status; the final call, made after the delete, passes a
     * null status.
     */
    private JSONArray list(String airline, String status) {
        return post("/seasonalBaggage/pageList", new JSONObject().fluentPut("pageNum", 1).fluentPut("pageSize", 10)
                .fluentPut("airline", airline).fluentPut("status", status)).getJSONObject("data").getJSONArray("list");
    }

    @Test
    void seasonalBaggageIsAddedListedUpdatedSwitchedAndDeleted() {
        // Modulo 1_000_000_000 keeps the code short, and makes a clash with earlier runs unlikely.
        String airline = "S" + System.nanoTime() % 1_000_000_000L;
        JSONObject row = new JSONObject().fluentPut("airline", airline).fluentPut("type", "Checked_baggage").fluentPut("status", "ON").fluentPut("remark", "summer");
        assertEquals(1, post("/seasonalBaggage/add", row).getIntValue("data"));
        // The new row is found among this airline's ON rows.
        long id = list(airline, "ON").getJSONObject(0).getLongValue("id");

        // The same object, now carrying the id, changes type and remark; the listing after the
        // switch checks that both were stored.
        assertEquals(1, post("/seasonalBaggage/update", row.fluentPut("id", id).fluentPut("type", "Carry_on_baggage").fluentPut("remark", "winter")).getIntValue("data"));
        assertEquals(1, post("/seasonalBaggage/updateOnOff?status=OFF", List.of(id)).getIntValue("data"));
        // After the switch the row no longer lists as ON and is found under OFF.
        assertEquals(0, list(airline, "ON").size());
        JSONObject stored = list(airline, "OFF").getJSONObject(0);
        assertEquals("Carry_on_baggage", stored.getString("type"));
        assertEquals("winter", stored.getString("remark"));
        // a status outside StatusEnum is refused before the service runs
        assertEquals(HttpStatus.BAD_REQUEST, call(HttpMethod.POST, "/seasonalBaggage/updateOnOff?status=MAYBE", List.of(id), adminToken()).getStatusCode());

        // An empty id list gets body code 50001 instead of a count.
        assertEquals(50001, post("/seasonalBaggage/delete", List.of()).getIntValue("code"));
        assertEquals(1, post("/seasonalBaggage/delete", List.of(id)).getIntValue("data"));
        assertEquals(0, list(airline, null).size());
    }
}
