/*
 * Tests the reservation report both as a downloaded sheet and as the job that writes rows into
 * report_reservation. Before each test, fresh orders are seeded under a new prefix, so the sheet
 * reader and saved() see only this test's orders. The job tests first move the orders to days that
 * nothing else uses. They then start the job for a window and poll with await until rows appear.
 * The failure test polls a local alert mock instead of the table.
 */
package com.pribedor.airytrip.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.web.client.RestTemplate;

class ReservationReportControllerTest extends ReportSheets {

    @BeforeEach
    void seedOrders() throws Exception {
        seed();
    }

    /**
     * Compares the values with compareTo, so scale is ignored and "13.20" equals "13.2".
     * String.valueOf lets the same check accept sheet strings and the BigDecimal values that JDBC
     * returns. A missing column becomes "null" and fails with a NumberFormatException.
     */
    private static void assertAmount(String expected, Map<String, ?> row, String column) {
        assertEquals(0, new BigDecimal(expected).compareTo(new BigDecimal(String.valueOf(row.get(column)))), column + " = " + row.get(column));
    }

    @Test
    void reservationReportSumsMarkupsProfitAndCostPerOrder() {
        // a BRB insurance sold at a price still counts its markup as BRB profit
        jdbc.update("INSERT INTO insurance_order (order_no, insurance_order_no, currency, is_after_sale, status, logical_delete) VALUES (?, ?, 'CNY', 0, 9, 0)", p + "B", p + "INB");
        // The item is tied to order B through both order numbers. Its mark_up_price of 7.00 is the
        // 7 checked as brbProfitUsd below.
        jdbc.update("INSERT INTO insurance_order_item (order_no, insurance_order_no, insurance_type, sale_price, mark_up_price, logical_delete) VALUES (?, ?, 'BRB004', 50.00, 7.00, 0)", p + "B", p + "INB");
        // This sheet uses field names as column titles, so the order column is userOrderId and not
        // a spaced title.
        List<Map<String, String>> rows = rows("/report/reservation", WINDOW, "userOrderId");
        assertEquals(3, rows.size());
        Map<String, String> a = rowsOf(rows, "userOrderId", "A").get(0);
        assertEquals("TUESDAY NOV 10:00:00 Skytours Skyscanner DE", String.join(" ", a.get("dayOfTheWeek"), a.get("monthValue"), a.get("hourValue"),
                a.get("brand"), a.get("meta"), a.get("market")));
        assertAmount("715", a, "userOrderPriceTtlUsd");
        assertAmount("13.20", a, "markupFlightAmtUsd");
        assertAmount("5.50", a, "markupMetaAmtUsd");
        assertAmount("3.30", a, "markupPaymentCostAmtUsd");
        // Agrees with the three markups above: 13.20 + 5.50 + 3.30 = 22.00.
        assertAmount("22.00", a, "totalPolicyMarkupUsd");
        assertAmount("8.80", a, "totalAncillaryProfitUsd");
        assertAmount("17.60", a, "totalCostUsd");
        // Agrees with markup plus ancillary profit minus cost: 22.00 + 8.80 - 17.60 = 13.20.
        assertAmount("13.20", a, "orderEstimatedProfitUsd");
        assertAmount("2.20", a, "gordianBaggageCommissionUsd");
        assertAmount("51", a, "leadTime");

        Map<String, String> b = rowsOf(rows, "userOrderId", "B").get(0);
        assertEquals("PCC-GF;PCC-SZ RT CAN-HKG | HKG-CAN CN", String.join(" ", b.get("flightPccCode"), b.get("routeType"), b.get("route"), b.get("customerCountry")));
        assertAmount("6", b, "tripDuration");
        assertAmount("7", b, "brbProfitUsd");
        Map<String, String> c = rowsOf(rows, "userOrderId", "C").get(0);
        assertEquals("US/CA", c.get("customerCountry"), "area code 1 is shared");
        assertAmount("250", c, "flightChildFareUsd");
        // A negative estimated profit is reported as it is and is not clamped to zero.
        assertAmount("-10", c, "orderEstimatedProfitUsd");
    }

    @Test
    void anUnknownOrderStatusIsAnsweredWithTheReportError() {
        // Status 99 is not a known order status. The call gets a JSON error answer with code 10010
        // instead of a file.
        assertEquals(10010, post("/report/reservation", "{\"orderStatus\":[99]}").getIntValue("code"));
    }

    private List<Map<String, Object>> saved() {
        // The prefix match and the ordering by user_order_id put order A at index 0 and order B at
        // index 1 in the tests below.
        return jdbc.queryForList("SELECT * FROM report_reservation WHERE user_order_id LIKE ? ORDER BY user_order_id", p + "%");
    }

    @Test
    void reservationReportJobSavesTheRowsOfItsWindow() throws Exception {
        // Ten years back, days that nothing else uses, so no other order in the window can fail the batch.
        jdbc.update("UPDATE order_biz_air SET create_time = create_time - INTERVAL 10 YEAR WHERE order_no LIKE ?", p + "%");
        // Moves the window to 2016 to match the shifted orders. The parse and re-serialise step
        // turns the single-quoted window into strict JSON.
        runJob("reservationReportJob", JSON.parseObject(WINDOW.replace("2026", "2016")).toJSONString());
        // The job finishes after runJob returns, so the test polls until at least three rows
        // exist. The exact count is checked next so that duplicate rows also fail.
        List<Map<String, Object>> rows = await(this::saved, r -> r.size() >= 3);
        assertEquals(3, rows.size());
        // date_value is the creation day of order A, which was moved back ten years.
        assertEquals(LocalDate.of(2016, 11, 3), ((java.sql.Date) rows.get(0).get("date_value")).toLocalDate());
        assertAmount("13.20", rows.get(0), "order_estimated_profit_usd");
        assertAmount("322", rows.get(1), "user_order_price_ttl_usd");
    }

    @Test
    void theTestEndpointRunsTheJobForYesterday() {
        // Only order B is moved to yesterday at noon, so the job for yesterday should save exactly
        // one of this test's orders.
        jdbc.update("UPDATE order_biz_air SET create_time = ? WHERE order_no = ?", LocalDate.now().minusDays(1).atTime(12, 0), p + "B");
        // The rows are read right after the call, without polling, so this test depends on the
        // endpoint finishing the job before it answers.
        assertEquals(HttpStatus.OK, call(HttpMethod.POST, "/report/test", null, adminToken()).getStatusCode());
        List<Map<String, Object>> rows = saved();
        assertEquals(1, rows.size());
        assertEquals(p + "B", rows.get(0).get("user_order_id"));
    }

    @Test
    void anOrderWhoseRowFailsStopsTheBatchAndAlertsDingTalk() throws Exception {
        // The alert mock keeps every request it has received, so this start time is used to ignore
        // alerts from earlier runs.
        long start = System.currentTimeMillis();
        // Order X has an empty exchange-rate object and no contact. It sits on a day of its own,
        // so only this order is in the job's window.
        jdbc.update("INSERT INTO order_biz_air (order_no, biz_no, order_status, create_time, order_exchange_rate) VALUES (?, ?, 9, '2026-10-01 10:00:00', '{}')", p + "X", p + "X1");
        runJob("reservationReportJob", JSON.parseObject("{startCreatedTime:'2026-10-01 00:00:00',endCreatedTime:'2026-10-01 23:59:59'}").toJSONString());
        // Polls the mock on port 18081 and keeps the requests on the meta alert path whose
        // timestamp parameter is not older than start. It joins their bodies and waits until the
        // sync-exception text appears.
        String alerts = await(() -> JSON.parseArray(new RestTemplate().getForObject("http://127.0.0.1:18081/dingding", String.class)).stream()
                .map(o -> (JSONObject) o).filter(o -> o.getString("path").startsWith("/dingding/meta&timestamp=")
                        && Long.parseLong(o.getString("path").replaceAll(".*timestamp=(\\d+).*", "$1")) >= start)
                .map(o -> o.getString("body")).reduce("", String::concat), a -> a.contains("reservation report synchronize exception"));
        assertTrue(alerts.contains("reservation report synchronize exception"), "the order has no contact, so its row is empty and cannot be saved");
    }
}
