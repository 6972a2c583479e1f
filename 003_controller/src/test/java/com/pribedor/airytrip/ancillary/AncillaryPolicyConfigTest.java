/*
 * Drives the add, pageList, update, batchUpdateStatus and batchDelete endpoints of three policy
 * kinds through one shared lifecycle helper, then checks each kind's own filters or request
 * validation. Each test scopes its data with a cid made from System.nanoTime, so pageList counts
 * see only the policies that test adds. The lifecycle steps must run in order: later steps use the
 * policyId found after adding, and the update changes the caller's policy object in place.
 */
package com.pribedor.airytrip.ancillary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.ApiTestSupport;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

/** Bundle, bundle price adjustment and self-support insurance policies: added, listed, updated, switched, deleted. */
class AncillaryPolicyConfigTest extends ApiTestSupport {

    /**
     * Copies the entries into a new object before setting one key, so a shared filter or policy
     * keeps its values. The copy is shallow, so nested lists and maps are shared with the
     * original.
     */
    private static JSONObject with(JSONObject o, String key, Object value) {
        JSONObject copy = new JSONObject();
        copy.putAll(o);
        return copy.fluentPut(key, value);
    }

    /**
     * Returns the page of rows found under data.list in a pageList response.
     */
    private JSONArray list(String path, JSONObject filter) {
        return post(path, filter).getJSONObject("data").getJSONArray("list");
    }

    private void lifecycle(String base, JSONObject policy, JSONObject filter, String field, Object changed) {
        // Add reports success as boolean data true.
        assertEquals(true, post(base + "/add", policy).getBoolean("data"));
        JSONArray found = list(base + "/pageList", filter);
        // Exactly one match is expected because the filter names this test's unique cid.
        assertEquals(1, found.size());
        String policyId = found.getJSONObject(0).getString("policyId");
        // The stored creator is expected to be admin.
        assertEquals("admin", found.getJSONObject(0).getString("createUserId"));

        // fluentPut changes the caller's policy, so after this line it carries the policy id and
        // the changed field.
        assertEquals(true, post(base + "/update", policy.fluentPut("policyId", policyId).fluentPut(field, changed)).getBoolean("data"));
        // The changed field is compared as text, so numeric and string values both work.
        assertEquals(String.valueOf(changed), list(base + "/pageList", filter).getJSONObject(0).getString(field));
        // a change without its policy id is refused with the code's message
        JSONObject refused = post(base + "/update", new JSONObject().fluentPut("remark", "x"));
        // The refusal arrives as code 500 in the body, not as an HTTP error.
        assertEquals(500, refused.getIntValue("code"));
        assertTrue(refused.getString("msg").contains("empty"));

        // Status change and delete take the ids in the policys query parameter, here a single id.
        assertEquals(true, post(base + "/batchUpdateStatus?status=OFF&policys=" + policyId, null).getBoolean("data"));
        // Once switched OFF, the policy no longer matches a status ON filter but does match OFF.
        assertEquals(0, list(base + "/pageList", with(filter, "status", "ON")).size());
        assertEquals("OFF", list(base + "/pageList", with(filter, "status", "OFF")).getJSONObject(0).getString("status"));

        assertEquals(true, post(base + "/batchDelete?policys=" + policyId, null).getBoolean("data"));
        assertEquals(0, list(base + "/pageList", filter).size());
        // batchDelete without the policys parameter is rejected with HTTP 400.
        assertEquals(HttpStatus.BAD_REQUEST, call(HttpMethod.POST, base + "/batchDelete", null, adminToken()).getStatusCode());
    }

    @Test
    void bundlePolicyLifecycleWithCidAirlineAndRouteFilters() {
        String cid = "C" + System.nanoTime();
        JSONObject policy = new JSONObject().fluentPut("cids", List.of(cid)).fluentPut("airlines", List.of("CA"))
                .fluentPut("routeType", "OW").fluentPut("bundleType", "Basic").fluentPut("status", "ON")
                .fluentPut("services", List.of(Map.of("serviceType", "CheckIn", "adjustPriceInfo",
                        Map.of("adjustPricePercentage", 10, "adjustPriceAmount", 2, "adjustPriceCurrency", "USD"))));
        JSONObject filter = new JSONObject().fluentPut("cids", List.of(cid)).fluentPut("airline", "CA");
        // Before anything is added, an airline filter of MU finds nothing for this cid.
        assertEquals(0, list("/ancillaryBundle/pageList", with(filter, "airline", "MU")).size());
        lifecycle("/ancillaryBundle", policy, filter, "bundleType", "Platinum");
        // The policy object still holds the old id and Platinum from the lifecycle; this add's
        // result is not checked, only the listings after it.
        post("/ancillaryBundle/add", policy.fluentPut("routeType", "RT"));
        // The RT policy is the only one left for this cid, so a filter of OW finds nothing.
        assertEquals(0, list("/ancillaryBundle/pageList", with(filter, "routeType", "OW")).size());
        assertEquals(1, list("/ancillaryBundle/pageList", with(filter, "routeType", "ALL")).size(), "ALL matches every route");
        JSONObject stored = list("/ancillaryBundle/pageList", filter).getJSONObject(0);
        // Services are expected back as a nested list that keeps their serviceType.
        assertEquals("CheckIn", stored.getJSONArray("services").getJSONObject(0).getString("serviceType"));
    }

    @Test
    void bundleAdjustPriceLifecycleAndItsValidation() {
        String cid = "C" + System.nanoTime();
        JSONObject range = new JSONObject().fluentPut("start", 0).fluentPut("end", 100).fluentPut("currency", "USD")
                .fluentPut("adjustPriceInfo", Map.of("adjustPricePercentage", 3, "adjustPriceAmount", 1.5, "adjustPriceCurrency", "USD"));
        JSONObject policy = new JSONObject().fluentPut("cids", List.of(cid)).fluentPut("bundleType", "Basic")
                .fluentPut("status", "ON").fluentPut("adjustPriceDetails", List.of(range));
        lifecycle("/ancillaryBundle/adjustPrice", policy, new JSONObject().fluentPut("cids", List.of(cid)), "bundleType", "Premium");
        // Only the price range's currency is removed, through nested copies, so this request
        // differs from the accepted one in that field alone.
        JSONObject noCurrency = with(policy, "adjustPriceDetails", List.of(with(range, "currency", null)));
        assertEquals(HttpStatus.BAD_REQUEST, call(HttpMethod.POST, "/ancillaryBundle/adjustPrice/add", noCurrency, adminToken()).getStatusCode());
    }

    @Test
    void selfSupportInsuranceLifecycleAndItsValidation() {
        String cid = "C" + System.nanoTime();
        JSONObject pair = new JSONObject().fluentPut("percentage", 5).fluentPut("amount", 2).fluentPut("currency", "USD");
        JSONObject profit = new JSONObject().fluentPut("priceStart", 0).fluentPut("priceEnd", 500).fluentPut("currency", "USD")
                .fluentPut("refundRate", 10).fluentPut("expectedProfitPrice", pair).fluentPut("lowestSalePrice", pair);
        JSONObject policy = new JSONObject().fluentPut("cids", List.of(cid)).fluentPut("airlines", List.of("CA"))
                .fluentPut("discountRate", 0.8).fluentPut("status", "ON").fluentPut("expectedProfits", List.of(profit));
        lifecycle("/ancillarySelfSupportInsurance", policy, new JSONObject().fluentPut("cids", List.of(cid)).fluentPut("airline", "CA"), "remark", "changed");
        // The refund rate goes from 10 to 120 in a copy, and the otherwise unchanged policy is
        // refused with HTTP 400.
        JSONObject tooHigh = with(policy, "expectedProfits", List.of(with(profit, "refundRate", 120)));
        assertEquals(HttpStatus.BAD_REQUEST, call(HttpMethod.POST, "/ancillarySelfSupportInsurance/add", tooHigh, adminToken()).getStatusCode());
    }
}
