/*
 * Covers the ID-card rule API: adding with a duplicate check, listing by cid and route country,
 * updating with history, switching status and deleting. Each rule is built by rule under a
 * per-instance cid, so list queries see only this test's rules. The operate_history table is read
 * directly with JdbcTemplate to count the recorded changes.
 */
package com.pribedor.airytrip.policies;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.ApiTestSupport;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/** ID-card rules: which bookings must carry an ID document number. */
class IdCardControllerTest extends ApiTestSupport {

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * A fresh cid per instance keeps duplicate checks and list results apart from earlier runs.
     */
    private final String cid = "cid" + System.nanoTime();

    /**
     * Builds one rule for this cid with nationality CN, route countries CN and GB, and certificate
     * and status both ON; only the air code varies.
     */
    private JSONObject rule(String air) {
        return new JSONObject().fluentPut("cids", List.of(cid)).fluentPut("air", air).fluentPut("nationality", "CN")
                .fluentPut("routeCountry", List.of("CN", "GB")).fluentPut("certificate", "ON").fluentPut("status", "ON");
    }

    private JSONArray find(Map<String, Object> req) {
        return post("/idCard/pageList", req).getJSONObject("data").getJSONArray("cardPolicyList");
    }

    @Test
    void rulesAreUniqueMatchedByCidAndCountryUpdatedSwitchedAndDeleted() {
        assertEquals(0, post("/idCard/add", rule("ca")).getIntValue("code"));
        // The read-back later shows CA, so the first rule's lowercase air is stored as CA and this
        // uppercase copy collides with it as a duplicate.
        JSONObject duplicate = post("/idCard/add", rule("CA"));
        assertEquals(400, duplicate.getIntValue("code"));
        assertEquals("content already exists!", duplicate.getString("msg"));
        // A rule with no air is rejected with 400 in the status field rather than in code.
        assertEquals(400, post("/idCard/add", rule(null)).getIntValue("status"));

        JSONObject row = find(Map.of("cids", List.of(cid), "routeCountry", List.of("GB"))).getJSONObject(0);
        assertEquals("CA", row.getString("air"));
        // Route country US is not in the rule's list, so the search finds nothing.
        assertEquals(0, find(Map.of("cids", List.of(cid), "routeCountry", List.of("US"))).size());
        String policyId = row.getString("policyId");
        long id = row.getLongValue("id");

        // An update with both id and policyId succeeds; the same update without policyId answers
        // the update error message.
        assertEquals(0, post("/idCard/update", rule("CA").fluentPut("id", id).fluentPut("policyId", policyId).fluentPut("certificate", "OFF")).getIntValue("code"));
        assertEquals("idCard update error!", post("/idCard/update", rule("CA").fluentPut("id", id)).getString("msg"));
        // By this point, after the add and one successful update, exactly two history rows for
        // certificate_required are expected for this policy.
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM operate_history WHERE annotation_value = 'certificate_required' AND policy_id = ?", Integer.class, policyId));
        assertEquals("OFF", find(Map.of("cids", List.of(cid), "certificate", "OFF")).getJSONObject(0).getString("certificate"));
        assertEquals(0, post("/idCard/updateStatus", Map.of("policys", List.of(policyId), "status", "OFF")).getIntValue("code"));
        assertEquals(1, find(Map.of("cids", List.of(cid), "status", "OFF")).size());

        assertEquals(0, post("/idCard/delete", Map.of("policys", List.of(policyId))).getIntValue("code"));
        // Deleting the same policy a second time answers the delete error message instead of code
        // 0.
        assertEquals("idCard delete error!", post("/idCard/delete", Map.of("policys", List.of(policyId))).getString("msg"));
        assertEquals(0, find(Map.of("cids", List.of(cid))).size());
    }
}
