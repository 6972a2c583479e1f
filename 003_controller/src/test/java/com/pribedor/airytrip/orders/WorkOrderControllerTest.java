/*
 * Exercises the work-order endpoints end to end. It seeds orders straight into the database
 * through JdbcTemplate, then checks over HTTP that tag counts and task lists follow payment and
 * departure times, and that a status update writes back to both the order and passenger tables.
 * The tag helper reads one tag's count and tasks reads the order numbers listed under one tag.
 * Counts are read before inserting, so the shared database's existing rows only shift the baseline
 * and the assertions compare deltas.
 */
package com.pribedor.airytrip.orders;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.ApiTestSupport;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

class WorkOrderControllerTest extends ApiTestSupport {

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Picks the entry whose msg equals the tag name and returns its code, which the test uses as
     * the tag's task count; findFirst().get() throws when the tag is absent, failing the test.
     */
    private int tag(String path, String msg) {
        JSONArray tags = post(path, null).getJSONArray("data");
        return tags.stream().map(t -> (JSONObject) t).filter(t -> msg.equals(t.getString("msg"))).findFirst().get().getIntValue("code");
    }

    /**
     * Asks for page 1 with up to 1000 records filtered by one tag and maps each record to its
     * orderNo.
     */
    private List<String> tasks(String path, String tag) {
        return post(path + "?pageNum=1&pageSize=1000", Map.of("tags", List.of(tag))).getJSONObject("data").getJSONArray("records")
                .stream().map(r -> ((JSONObject) r).getString("orderNo")).collect(Collectors.toList());
    }

    @Test
    void manualAndInformationTasksFollowPaymentAndDepartureTimes() {
        // The nanoTime prefix makes order numbers unique per run, so later list checks keep only
        // entries starting with it and ignore rows from earlier runs.
        String p = "W" + System.nanoTime();
        int timeouts = tag("/workOrder/manualTasksTags", "Ticket_Timeout");
        int near24 = tag("/workOrder/manualTasksTags", "Unissued_near_departure_24");
        int pending = tag("/workOrder/informationTasksTags", "Pending_Checkin_Seat_Pax_Id_Process");
        // The placeholders are order number, order status, hours since payment, hours until
        // departure (negative means already past) and pax id status. For example, 30 and 240 give
        // a payment 30 hours ago and a departure ten days ahead.
        String sql = "insert into order_air_aggregator (order_no, cid, order_status, c_create_time, pay_time, dep_time, pax_id_mod_status) values (?, 'X', ?, now(), now() - interval ? hour, now() + interval ? hour, ?)";
        jdbc.update(sql, p + "1", 6, 30, 240, null);   // paid 30h ago, not issued
        jdbc.update(sql, p + "2", 7, 4, -12, 1);        // departed 12h ago, pax id pending
        jdbc.update(sql, p + "3", 9, 30, -12, 1);       // issued: no manual task
        jdbc.update("insert into order_passenger (order_no, passenger_id, pax_id_mod) values (?, ?, 1)", p + "2", p + "P");

        assertEquals(timeouts + 1, tag("/workOrder/manualTasksTags", "Ticket_Timeout"));
        assertEquals(near24 + 1, tag("/workOrder/manualTasksTags", "Unissued_near_departure_24"));
        // Orders 2 and 3 both carry pax_id_mod_status 1, so the pending count rises by two even
        // though order 3 has status 9.
        assertEquals(pending + 2, tag("/workOrder/informationTasksTags", "Pending_Checkin_Seat_Pax_Id_Process"));
        List<String> timeoutTasks = tasks("/workOrder/manualTasks", "Ticket_Timeout");
        assertEquals(List.of(p + "1"), timeoutTasks.stream().filter(o -> o.startsWith(p)).collect(Collectors.toList()));
        // This order is inserted only after the counts were compared, so it cannot disturb them;
        // the test expects it under the 22_24 tag.
        jdbc.update(sql, p + "4", 6, 4, -23, null);      // departed 23h ago, not issued
        assertEquals(List.of(p + "4"), tasks("/workOrder/manualTasks", "Unissued_near_departure_22_24").stream().filter(o -> o.startsWith(p)).collect(Collectors.toList()));
        assertEquals(List.of(p + "2", p + "3"), tasks("/workOrder/informationTasks", "Pending_Checkin_Seat_Pax_Id_Process")
                .stream().filter(o -> o.startsWith(p)).sorted().collect(Collectors.toList()));

        // Status 2 closes the task, and the next two checks expect 2 in both order_air_aggregator
        // and order_passenger.
        Map<String, Object> done = Map.of("orderNo", p + "2", "tag", "Pending_Checkin_Seat_Pax_Id_Process", "status", 2);
        assertEquals(true, post("/workOrder/updateTaskStatus", done).getBoolean("data"));
        assertEquals(2, jdbc.queryForObject("select pax_id_mod_status from order_air_aggregator where order_no = ?", Integer.class, p + "2"));
        assertEquals(2, jdbc.queryForObject("select pax_id_mod from order_passenger where order_no = ?", Integer.class, p + "2"));
        // Order 3 is not listed as a Ticket_Timeout task, so the update answers false and its
        // pax_id_mod_status stays at the seeded 1.
        assertEquals(false, post("/workOrder/updateTaskStatus", Map.of("orderNo", p + "3", "tag", "Ticket_Timeout", "status", 2)).getBoolean("data"));
        assertEquals(1, jdbc.queryForObject("select pax_id_mod_status from order_air_aggregator where order_no = ?", Integer.class, p + "3"));
    }
}
