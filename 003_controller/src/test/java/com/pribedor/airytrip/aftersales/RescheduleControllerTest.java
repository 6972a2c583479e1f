/*
 * Seeds a stored order with AfterSalesOrders.seed and asks the reschedule-info endpoint about one
 * of its passengers plus an id that is not on the order. It then checks that only the known
 * passenger comes back, together with the route and a fare-rule penalty, and that a blank bizNo is
 * refused with HTTP 400.
 */
package com.pribedor.airytrip.aftersales;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.ApiTestSupport;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;

class RescheduleControllerTest extends ApiTestSupport {

    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void rescheduleInfoShowsTheChosenPassengersJourneyAndFareRules() {
        String o = AfterSalesOrders.seed(jdbc);
        // "nobody" matches no passenger on the order, which is why exactly one passenger detail is
        // expected below.
        JSONObject rq = new JSONObject().fluentPut("orderNo", o).fluentPut("bizNo", o + "B").fluentPut("passengerIds", new String[]{o + "P2", "nobody"});
        JSONObject d = post("/reschedule/rescheduleInfo", rq).getJSONObject("data");
        assertEquals("BOB/LEE", d.getJSONArray("passengerDetails").getJSONObject(0).getString("passengerName"));
        assertEquals(1, d.getJSONArray("passengerDetails").size());
        assertEquals("PEK-LHR", d.getJSONArray("journeyInfoList").getJSONObject(0).getString("dep2arrAirport"));
        assertEquals("50USD", d.getJSONArray("faraRules").getJSONObject(0).getJSONArray("penalties").getJSONObject(0).getString("allUnusedBeforeDeparture"));
        // fluentPut changes rq itself, so the blank bizNo is sent with the same order and
        // passengers as the first call.
        assertEquals(400, call(HttpMethod.POST, "/reschedule/rescheduleInfo", rq.fluentPut("bizNo", ""), adminToken()).getStatusCodeValue());
    }
}
