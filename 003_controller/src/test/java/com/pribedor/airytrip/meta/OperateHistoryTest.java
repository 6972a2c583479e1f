/*
 * Covers history and trace logs. Switch and fee changes made through the API must leave snapshots,
 * listed newest first by selectAll, and restore must put a switch snapshot back. Payment history
 * is seeded by SQL and read by policy id. Trace entries are written straight into the trace_log
 * index, read back split into fields by /tracelog/get, and counted by /tracelog/case. With
 * flag=true, that endpoint also removes entries whose trace id has no order.
 */
package com.pribedor.airytrip.meta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.ApiTestSupport;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.support.WriteRequest;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/** Operation history read and restored, and trace logs read from Elasticsearch and cleaned. */
class OperateHistoryTest extends ApiTestSupport {
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private RestHighLevelClient es;

    /**
     * selectAll answers with one list per kind; this helper reads the fee list for meta_fee and
     * the supplier list for any other kind. The switch test passes a null associatedId.
     */
    private JSONArray history(String kind, Long associatedId) {
        JSONObject query = new JSONObject().fluentPut("annotationValue", kind).fluentPut("associatedId", associatedId);
        return post("/operateHistory/selectAll", query).getJSONObject("data").getJSONArray(kind.equals("meta_fee")
                ? "metaFeeOperateHistoryDtoList" : "metaSupplierOperateHistoryDtoList");
    }

    private String metaStatus(String meta) {
        // Takes the first switch row matched by the meta, which is unique to the run.
        return post("/metaOnOff/pageList", Map.of("market", meta)).getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("metaStatus");
    }

    @Test
    void switchSnapshotReadAndRestored() {
        String meta = "H" + System.nanoTime();
        post("/metaOnOff/insert", List.of(Map.of("brand", "GF", "metaCode", meta, "market", "GF_" + meta + "_GB", "metaStatus", "OFF")));
        // The update turns the listed meta ON, and the snapshot read next must show it ON.
        post("/metaOnOff/update", Map.of("metaList", List.of(meta), "saleStatus", "ON"));
        // Index 0 is taken as the newest snapshot.
        JSONObject latest = history("meta_supplier", null).getJSONObject(0);
        assertTrue(latest.getJSONArray("metaList").stream().anyMatch(m -> meta.equals(((JSONObject) m).getString("metaCode"))
                && "ON".equals(((JSONObject) m).getString("metaStatus"))));

        // updateOff is sent with no body, and afterwards this meta must read OFF.
        post("/metaOnOff/updateOff", null);
        assertEquals("OFF", metaStatus(meta));
        // Restoring the snapshot by its id brings the meta back to ON; the reply is the kind name
        // followed by a fixed success text.
        assertEquals("meta_supplier回滚成功", post("/operateHistory/restore?id=" + latest.getLong("id") + "&annotationValue=meta_supplier", null).getString("data"));
        assertEquals("ON", metaStatus(meta));
    }

    @Test
    void feeHistoryKeptPerFeeAndPaymentHistoryByPolicy() {
        JSONObject fee = new JSONObject().fluentPut("market", "GF_H" + System.nanoTime() + "_GB").fluentPut("settleType", "CPC").fluentPut("cpcValue", 0.35).fluentPut("cpcCurrency", "EUR");
        long id = post("/metaFee/insert", fee).getLongValue("data");
        // fluentPut changes the same object, so the update resends market and settle type together
        // with the id and the new cpcValue.
        post("/metaFee/update", fee.fluentPut("id", id).fluentPut("cpcValue", 0.5));
        JSONArray kept = history("meta_fee", id);
        // Insert and update each leave one snapshot for this fee id, newest first: 0.5, then 0.35
        // with its EUR currency.
        assertEquals(2, kept.size());
        assertEquals(0.5, kept.getJSONObject(0).getJSONArray("metaFeeInfoList").getJSONObject(0).getDoubleValue("cpcValue"));
        assertEquals(0.35, kept.getJSONObject(1).getJSONArray("metaFeeInfoList").getJSONObject(0).getDoubleValue("cpcValue"));
        assertEquals("EUR", kept.getJSONObject(1).getJSONArray("metaFeeInfoList").getJSONObject(0).getString("cpcCurrency"));

        String policy = "P" + System.nanoTime();
        // The current_policy row is written by SQL and read back by its policy id; the JSON text
        // must come back unchanged.
        jdbc.update("INSERT INTO operate_history (annotation_value, policy_id, operator, operate_time, payment_history_json)"
                + " VALUES ('current_policy', ?, 'admin', NOW(), '{\"currency\":\"USD\"}')", policy);
        JSONArray payment = get("/operateHistory/operatePaymentHistory?policyId=" + policy).getJSONArray("data");
        assertEquals("{\"currency\":\"USD\"}", payment.getJSONObject(0).getString("paymentHistoryJson"));
        JSONObject none = post("/operateHistory/selectAll", Map.of("annotationValue", "nothing")).getJSONObject("data");
        // An unknown kind answers with an object whose values are all null.
        assertTrue(none.values().stream().allMatch(v -> v == null), "an unknown kind leaves every list unset");
    }

    private void log(String traceId, long millis, String message) throws Exception {
        // With the IMMEDIATE refresh policy the entry is searchable as soon as index returns, so
        // reads right after it need no wait.
        es.index(new IndexRequest("trace_log").setRefreshPolicy(WriteRequest.RefreshPolicy.IMMEDIATE)
                .source(Map.of("traceId", traceId, "@timestamp", millis, "message", message)), RequestOptions.DEFAULT);
    }

    private JSONArray traceLogs(String traceId) {
        return get("/tracelog/get?traceId=" + traceId).getJSONArray("data");
    }

    @Test
    void traceLogsReadInPartsAndCleanedWhenNoOrderWasMade() throws Exception {
        long n = System.nanoTime();
        String ordered = "tk" + n, abandoned = "td" + n;
        // a minute long ago, so that only these entries are in the cleaning window
        LocalDateTime at = LocalDateTime.of(2001, 1, 1, 0, 0).plusMinutes(n % 500_000);
        // n % 500_000 minutes spreads runs over about 347 days of 2001 (500000 / 1440). The three
        // entries sit 30, 20 and 10 seconds before that instant.
        long millis = at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // The asserts below show how the message is split: IN_ORDER_create_POST gives interactive
        // type IN, business type ORDER, method create and request type POST, and the text after
        // traceLog: becomes the body.
        log(ordered, millis - 30_000, "2001-01-01 10:00:00.001 [main] INFO airytrip 42 com.x.OrderApi : actionMethod:IN_ORDER_create_POSTtraceLog:{\"a\":1}");
        log(ordered, millis - 20_000, "2001-01-01 10:00:01.002 [main] WARN airytrip 42 com.x.OrderApi : done");
        log(abandoned, millis - 10_000, "2001-01-01 10:00:02.003 [main] INFO airytrip 42 com.x.SearchApi : search");
        // This order row links the ordered trace to an order; the abandoned trace gets none.
        jdbc.update("INSERT INTO order_general (order_no, trace_id) VALUES (?, ?)", "O" + n, ordered);

        JSONArray logs = traceLogs(ordered);
        assertEquals(2, logs.size());
        // Entries come back newest first, so the later WARN entry is index 0 and the first entry
        // written is index 1.
        assertEquals("WARN", logs.getJSONObject(0).getString("level"));
        JSONObject first = logs.getJSONObject(1);
        assertEquals(List.of("IN", "ORDER", "create", "POST", "{\"a\":1}", "com.x.OrderApi", "airytrip", "2001-01-01 10:00:00.001"),
                List.of(first.getString("interactiveType"), first.getString("businessType"), first.getString("methodName"),
                        first.getString("requestType"), first.getString("body"), first.getString("className"),
                        first.getString("serviceName"), first.getString("createTime")));

        String window = at.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        String path = "/tracelog/case?startDateStr=" + window + "&endDateStr=" + window;
        // The value is compared as a fixed string, so it holds only while no other entries fall
        // into this window.
        assertEquals("3-1-1", get(path).getJSONObject("data").getJSONArray("all-E-N").getString(0));
        assertEquals(1, traceLogs(abandoned).size(), "without the flag nothing is deleted");
        get(path + "&flag=true");
        // The deletion may finish after the call returns, so the loop polls up to 20 times, 250 ms
        // apart, about 5 seconds in all.
        for (int i = 0; i < 20 && !traceLogs(abandoned).isEmpty(); i++) {
            Thread.sleep(250);
        }
        assertEquals(0, traceLogs(abandoned).size());
        // The ordered trace keeps both entries because an order row references its trace id.
        assertEquals(2, traceLogs(ordered).size());
    }
}
