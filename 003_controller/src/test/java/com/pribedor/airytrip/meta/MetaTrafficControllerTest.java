/*
 * Takes one meta traffic rule through its whole life over the API: insert, lookup by market and
 * supplier, update, status switch, and a detail read with its operation log. It then deletes the
 * rule and checks that the page list answers 400 when called without paging parameters. The
 * supplier name carries a nanoTime suffix, so the filters match only this rule.
 */
package com.pribedor.airytrip.meta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.ApiTestSupport;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

/** Meta traffic rules: added, found by market and supplier, edited, switched, read with their log, deleted. */
class MetaTrafficControllerTest extends ApiTestSupport {

    private JSONArray list(Object filter) {
        // Paging goes in the query string; the final assertion shows the endpoint rejects a call
        // without it.
        return post("/metaTraffic/pageList?pageNum=1&pageSize=10", filter).getJSONObject("data").getJSONArray("list");
    }

    @Test
    void trafficRuleLifecycleWithItsLog() {
        String supplier = "T" + System.nanoTime(), gb = "GF_" + supplier + "_GB", de = "GF_" + supplier + "_DE";
        JSONObject rule = new JSONObject().fluentPut("blacklistRoute", "PEK-LHR").fluentPut("marketList", List.of(gb, de))
                .fluentPut("supplierCodeList", List.of(supplier, "GDS1")).fluentPut("routeType", "OW").fluentPut("status", 1);
        long id = post("/metaTraffic/insert", rule).getLongValue("data");
        // Filtering on one of the rule's two markets finds it, and the stored marketList keeps the
        // order it was sent in.
        JSONObject row = list(Map.of("marketList", de, "supplierCode", supplier)).getJSONObject(0);
        assertEquals(List.of(gb, de), row.getJSONArray("marketList").toJavaList(String.class));
        String trafficId = row.getString("metaTrafficId");
        assertTrue(trafficId.startsWith("MTC"));

        // The same object is resent with id and metaTrafficId added, the markets cut to gb and the
        // route type changed to RT.
        rule.fluentPut("id", id).fluentPut("metaTrafficId", trafficId).fluentPut("marketList", List.of(gb)).fluentPut("routeType", "RT");
        assertEquals(1, post("/metaTraffic/update", rule).getIntValue("data"));
        // With de removed from the rule, the de filter now finds nothing.
        assertEquals(0, list(Map.of("marketList", de, "supplierCode", supplier)).size());
        // The new status goes in the query and the ids in the body; 1 is the count of rows
        // changed.
        assertEquals(1, post("/metaTraffic/updateOnOff?status=0", List.of(id)).getIntValue("data"));

        JSONObject detail = get("/metaTraffic/getDetail?metaTrafficId=" + trafficId).getJSONObject("data");
        assertEquals("RT", detail.getString("routeType"));
        assertEquals(0, detail.getIntValue("status"));
        // The log lists newest first: status change, edit, then creation.
        assertEquals(List.of("修改状态", "修改", "新建"), detail.getJSONArray("logInfos").stream()
                .map(l -> ((JSONObject) l).getString("operaStatus")).collect(java.util.stream.Collectors.toList()));

        assertEquals(1, post("/metaTraffic/delete", List.of(id)).getIntValue("data"));
        assertEquals(0, list(Map.of("supplierCode", supplier)).size());
        // After delete, the detail endpoint answers with null data rather than an error.
        assertNull(get("/metaTraffic/getDetail?metaTrafficId=" + trafficId).get("data"));
        // call sends the raw body with the admin token, so the HTTP status itself can be checked.
        assertEquals(HttpStatus.BAD_REQUEST, call(HttpMethod.POST, "/metaTraffic/pageList", "{}", adminToken()).getStatusCode());
    }
}
