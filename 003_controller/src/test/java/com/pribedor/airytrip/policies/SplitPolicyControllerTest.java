/*
 * Runs one scenario against each of three split policy endpoint roots: an add, a refused
 * incomplete add, a market list search, an update, a status switch and a batch delete, all keyed
 * by policy id after the add. Each run makes a fresh market from the clock and a moved market from
 * it, so searches count only that run's policy. Page answers here carry total and records.
 */
package com.pribedor.airytrip.policies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.ApiTestSupport;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The three split (splice) policies: one-way, round trip into one-ways, round trip into segments. */
class SplitPolicyControllerTest extends ApiTestSupport {

    /**
     * A full body with two markets, stop and schedule settings, one priced band for adult, child
     * and infant, and routes R1 to R4 under ow1Route to ow4Route.
     */
    private JSONObject policy(String market) {
        JSONObject p = new JSONObject().fluentPut("market", List.of(market, "GB")).fluentPut("departure", "LON").fluentPut("arrival", "PEK")
                .fluentPut("stopCity", "DXB").fluentPut("stopMinTime", 2).fluentPut("stopMinUnit", "H").fluentPut("stopMaxTime", 1)
                .fluentPut("stopMaxUnit", "D").fluentPut("scheduleFlight", "EK1").fluentPut("outInMinTime", 3).fluentPut("outInMinUnit", "D")
                .fluentPut("status", "ON").fluentPut("priceRange", List.of(Map.of("minPrice", 0, "maxPrice", 1000, "currency", "USD",
                        "adtPercentage", 1, "adtAbs", 2, "chdPercentage", 1, "chdAbs", 1, "infPercentage", 0, "infAbs", 0)));
        for (int i = 1; i <= 4; i++) {
            p.put("ow" + i + "Route", List.of("R" + i));
        }
        return p;
    }

    private JSONObject page(String api, Map<String, Object> req) {
        return post("/" + api + "/pageList", req).getJSONObject("data");
    }

    @ParameterizedTest
    @ValueSource(strings = {"owSplitPolicy", "rtSplitOwPolicy", "rtSplitOwSegmentPolicy"})
    void splitPolicyIsMatchedByAnyMarketUpdatedSwitchedAndDeleted(String api) {
        String market = "M" + System.nanoTime();
        String moved = market + "X";
        assertTrue(post("/" + api + "/add", policy(market)).getBooleanValue("data"));
        // A body holding nothing but a market is refused with status 400.
        assertEquals(400, post("/" + api + "/add", Map.of("market", List.of(market))).getIntValue("status"));
        // cisList matches a policy in any listed market, so the unknown first entry doesn't stop
        // the hit.
        JSONObject found = page(api, Map.of("cisList", List.of("ZZ" + market, market)));
        assertEquals(1, found.getIntValue("total"));
        String policyId = found.getJSONArray("records").getJSONObject(0).getString("policyId");

        // The update is keyed by policyId and replaces the market list with the moved one, so the
        // old market then finds nothing.
        assertTrue(post("/" + api + "/update", policy(moved).fluentPut("policyId", policyId)).getBooleanValue("data"));
        assertEquals(0, page(api, Map.of("cisList", List.of(market))).getIntValue("total"));
        // batchUpdateStatus and batchDelete take policy ids, not numeric ids, and answer true.
        assertTrue(post("/" + api + "/batchUpdateStatus?status=OFF", List.of(policyId)).getBooleanValue("data"));
        JSONObject off = page(api, Map.of("cisList", List.of(moved), "status", "OFF")).getJSONArray("records").getJSONObject(0);
        assertEquals(List.of(moved, "GB"), off.getJSONArray("market").toJavaList(String.class));
        // Routes survive the update and switch: ow2Route still holds R2.
        assertEquals("R2", off.getJSONArray("ow2Route").getString(0));

        assertTrue(post("/" + api + "/batchDelete", List.of(policyId)).getBooleanValue("data"));
        assertEquals(0, page(api, Map.of("cisList", List.of(moved))).getIntValue("total"));
    }
}
