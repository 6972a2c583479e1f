/*
 * Covers the filter (sales block) policy API: create, list filters, update, status switch, logs,
 * delete, the overdue status job and the blocked-sale list. Policies are posted through HTTP under
 * a per-instance site, so each list query is scoped to this test's rows. The overdue test starts
 * the job and then polls until the result shows. The blocked-sale test seeds
 * block_airline_sale_details directly and reads how the sale list reports expired, live and
 * manually released rows.
 */
package com.pribedor.airytrip.policies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.ApiTestSupport;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/** Filter (sales block) policies, their overdue job and the blocked-sale list. */
class FilterPolicyControllerTest extends ApiTestSupport {

    @Autowired
    private JdbcTemplate jdbc;


    /**
     * A per-instance site keeps every list query limited to policies this test created.
     */
    private final String site = "S" + System.nanoTime();

    /**
     * Builds a policy body with one supplier, a fixed carrier, route and start, the given end and
     * status, and one rule pairing a pass-rate threshold of 50 with a sale time of 60 under the
     * symbol <.
     */
    private JSONObject filter(String supplier, String end, int status) {
        return new JSONObject().fluentPut("site", site).fluentPut("suppliers", List.of(supplier)).fluentPut("carrier", "CA")
                .fluentPut("route", "LON-PEK").fluentPut("startTimeStr", "2020-01-01 00:00:00").fluentPut("endTimeStr", end).fluentPut("status", status)
                .fluentPut("thresholdPassRateAndSaleTimes", List.of(Map.of("thresholdPassRate", 50, "saleTime", 60, "symbol", "<")));
    }

    private JSONArray list(Map<String, Object> req) {
        return post("/filterPolicy/pageList", req).getJSONObject("data").getJSONArray("list");
    }

    /**
     * Takes the first listed policy for this site and supplier; getJSONObject(0) throws if none
     * matches.
     */
    private JSONObject bySupplier(String supplier) {
        return list(Map.of("site", site, "suppliers", List.of(supplier))).getJSONObject(0);
    }

    @Test
    void filterPoliciesAreMatchedBySupplierJsonUpdatedSwitchedAndLogged() {
        // add answers 1 for the single policy created.
        assertEquals(1, post("/filterPolicy/add", filter("SUP-A", "2099-01-01 00:00:00", 1)).getIntValue("data"));
        assertEquals(1, post("/filterPolicy/add", filter("SUP-B", "2099-01-01 00:00:00", 0)).getIntValue("data"));
        assertEquals(1, list(Map.of("site", site, "suppliers", List.of("SUP-A"))).size());
        // A comma-separated site list with one matching entry, plus both suppliers and start route
        // LON, finds both policies.
        assertEquals(2, list(Map.of("site", "XX," + site, "suppliers", List.of("SUP-A", "SUP-B"), "startRoute", "LON")).size());
        assertEquals(0, list(Map.of("site", site, "endRoute", "SHA")).size());
        // Only SUP-A was saved with a status in 1 or 2; SUP-B has 0.
        assertEquals(1, list(Map.of("site", site, "statusList", List.of(1, 2))).size());
        String filterId = bySupplier("SUP-A").getString("filterId");

        // An update with filterId answers 1; the same body without filterId is expected to come
        // back with 500 in the status field rather than in code.
        assertEquals(1, post("/filterPolicy/update", filter("SUP-C", "2099-01-01 00:00:00", 1).fluentPut("filterId", filterId)).getIntValue("data"));
        assertEquals(500, post("/filterPolicy/update", filter("SUP-C", "2099-01-01 00:00:00", 1)).getIntValue("status"));
        assertEquals(1, post("/filterPolicy/filterPolicyUpdateOnOff", Map.of("filterIds", List.of(filterId), "status", 0)).getIntValue("data"));
        JSONObject detail = get("/filterPolicy/getDetail?filterId=" + filterId).getJSONObject("data");
        assertEquals(0, detail.getIntValue("status"));
        assertEquals(List.of("SUP-C"), detail.getJSONArray("suppliers").toJavaList(String.class));
        // The log holds three entries, one each for the add, the update and the status switch,
        // sorted as strings so the order is fixed.
        assertEquals(List.of("修改", "修改状态", "新建"), detail.getJSONArray("filterPolicyLogParams").stream()
                .map(l -> ((JSONObject) l).getString("operaStatus")).sorted().toList());

        // An empty id list is rejected with code 50001, as in the other delete endpoints here.
        assertEquals(50001, post("/filterPolicy/delete", List.of()).getIntValue("code"));
        assertEquals(1, post("/filterPolicy/delete", List.of(filterId)).getIntValue("data"));
        assertNull(get("/filterPolicy/getDetail?filterId=" + filterId).get("data"));
    }

    @Test
    void overdueJobExpiresOnlySavedPoliciesPastTheirEnd() throws Exception {
        // OLD ended in the past with status 1, SUSPENDED ended in the past with status 0, and LIVE
        // ends far ahead.
        post("/filterPolicy/add", filter("OLD", "2020-02-01 00:00:00", 1));
        post("/filterPolicy/add", filter("SUSPENDED", "2020-02-01 00:00:00", 0));
        post("/filterPolicy/add", filter("LIVE", "2099-02-01 00:00:00", 1));
        // After starting the job, the loop polls up to 50 times at 100 ms, about five seconds,
        // until OLD shows status 2; the asserts then expect only OLD changed.
        runJob("overdueStatusJob", "");
        for (int i = 0; i < 50 && bySupplier("OLD").getIntValue("status") != 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(2, bySupplier("OLD").getIntValue("status"));
        assertEquals(0, bySupplier("SUSPENDED").getIntValue("status"));
        assertEquals(1, bySupplier("LIVE").getIntValue("status"));
    }

    @Test
    void blockedSalesShowBlockingAutoReleasedAndManuallyReleased() {
        LocalDateTime now = LocalDateTime.now();
        // Both rows are stored with manual_fast_stop 0, so any other value in the answer comes
        // from the list itself.
        String sql = "INSERT INTO block_airline_sale_details (site, supplier, carrier, route, effective_start_time, effective_end_time, manual_fast_stop) VALUES (?, ?, 'CA', 'LON-PEK', ?, ?, 0)";
        jdbc.update(sql, site, "LIVE", now.minusHours(1), now.plusHours(1));
        jdbc.update(sql, site, "EXPIRED", now.minusHours(3), now.minusHours(1));
        JSONArray rows = post("/filterPolicy/saleList", Map.of("site", site)).getJSONObject("data").getJSONArray("list");
        // The expired row is expected first in the list and the live row second.
        JSONObject expired = rows.getJSONObject(0);
        JSONObject live = rows.getJSONObject(1);
        // Although stored with 0, the expired row is reported as 2, an automatic release, with its
        // effective end time as its release time.
        assertEquals(2, expired.getIntValue("manualFastStop"));
        assertEquals("Released（自动释放）", expired.getString("manualFastStopStr"));
        assertEquals(expired.getString("effectiveEndTime"), expired.getString("releaseTime"));
        assertEquals("Block（拦截中", live.getString("manualFastStopStr"));

        // Status 1 releases the live row by id. After that the row shows the manual release text,
        // and updateUser records admin from the token.
        assertEquals(1, post("/filterPolicy/updateOnOff?status=1", List.of(live.getLong("id"))).getIntValue("data"));
        live = post("/filterPolicy/saleList", Map.of("site", site, "suppliers", List.of("LIVE"))).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("Manual Released（人工释放）", live.getString("manualFastStopStr"));
        assertEquals("admin", live.getString("updateUser"));
    }
}
