/*
 * Inserts three black-list rows for a fresh supplier: one live, one expired, and one expired and
 * already released (open 2). It then checks how the page list reports them, a manual release
 * through updateOnOff and the Excel export. Rows are written with JdbcTemplate, and every read
 * goes through HTTP with the admin token.
 */
package com.pribedor.airytrip.policies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.pribedor.airytrip.ApiTestSupport;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

/** The price-change black list, written by the pricing side and read, released and exported here. */
class ChangePriceBlackControllerTest extends ApiTestSupport {

    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void expiredRowsShowAsReleasedAndManualReleaseIsKept() {
        String supplier = "SUP" + System.nanoTime();
        LocalDateTime now = LocalDateTime.now();
        String sql = "INSERT INTO change_price_black (supplier, flight_type, dep_city, arr_city, carrier_group, price, tax, effective_time, expire_time, open, create_time) "
                + "VALUES (?, 1, 'LON', 'PEK', 'CA', 500, 80, ?, ?, ?, ?)";
        // Placeholders are supplier, effective time, expire time, open and create time; create
        // times one and two minutes apart give the rows a fixed order.
        jdbc.update(sql, supplier, now.minusDays(1), now.plusDays(1), 1, now);
        jdbc.update(sql, supplier, now.minusDays(2), now.minusDays(1), 1, now.minusMinutes(1));
        jdbc.update(sql, supplier, now.minusDays(2), now.minusDays(1), 2, now.minusMinutes(2));
        JSONArray rows = post("/changePriceBlack/pageList", Map.of("supplier", supplier)).getJSONObject("data").getJSONArray("list");
        // In this data the rows come back oldest create_time first. The released row keeps open 2,
        // the expired row stored with open 1 is reported as 0, and the live row keeps 1.
        assertEquals(List.of(2, 0, 1), rows.stream().map(r -> ((Map<?, ?>) r).get("open")).toList());

        // Index 2 is the live row under that order.
        long live = rows.getJSONObject(2).getLongValue("id");
        assertEquals(1, post("/changePriceBlack/updateOnOff?status=2", List.of(live)).getIntValue("data"));
        // Filtering by carrier group C still returns at least three rows for the stored CA, and
        // the live row now reads open 2.
        assertEquals(2, post("/changePriceBlack/pageList", Map.of("supplier", supplier, "carrierGroup", "C")).getJSONObject("data")
                .getJSONArray("list").getJSONObject(2).getIntValue("open"));

        ResponseEntity<String> report = call(HttpMethod.POST, "/changePriceBlack/report", Map.of("supplier", supplier), adminToken());
        assertTrue(report.getHeaders().getFirst("Content-disposition").contains("export_changePriceBlack.xlsx"));
        // An xlsx file is a zip archive, so the body starts with the zip signature PK.
        assertTrue(report.getBody().startsWith("PK"));
    }
}
