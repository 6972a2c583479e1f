/*
 * Seeds two price adjustments for a fresh cid straight into auto_adjust_price_policy, then checks
 * over HTTP that the page list filters them by cid and by flight. It also checks that deleting
 * with an empty id list is rejected with code 50001 and that deleting one id answers 1 and leaves
 * one row.
 */
package com.pribedor.airytrip.policies;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.ApiTestSupport;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/** Automatic price adjustments, written by the pricing side, listed and deleted here. */
class AutoAdjustPricePolicyControllerTest extends ApiTestSupport {

    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void adjustmentsAreListedByCidAndFlightAndDeleted() {
        String cid = "cid" + System.nanoTime();
        String sql = "INSERT INTO auto_adjust_price_policy (cid, journey_key, flight, cabin, adjust_adt_price, currency) VALUES (?, 'LON-PEK', ?, 'Y', ?, 'GBP')";
        // Both rows share cid, journey and cabin but differ in flight and adjustment (-5 against
        // -2), so the flight filter has something to tell apart.
        jdbc.update(sql, cid, "CA938", -5);
        jdbc.update(sql, cid, "BA39", -2);
        assertEquals(2, post("/audoAdjustPricePolicy/pageList", Map.of("cid", cid)).getJSONObject("data").getIntValue("total"));
        JSONObject row = post("/audoAdjustPricePolicy/pageList", Map.of("cid", cid, "flight", "BA39")).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals(-2, row.getIntValue("adjustAdtPrice"));

        assertEquals(50001, post("/audoAdjustPricePolicy/delete", List.of()).getIntValue("code"));
        // The id comes from the list record, and data is the count of rows deleted.
        assertEquals(1, post("/audoAdjustPricePolicy/delete", List.of(row.getLong("id"))).getIntValue("data"));
        assertEquals(1, post("/audoAdjustPricePolicy/pageList", Map.of("cid", cid)).getJSONObject("data").getIntValue("total"));
    }
}
