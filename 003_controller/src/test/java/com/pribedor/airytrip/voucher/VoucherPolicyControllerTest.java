/*
 * Tests voucher policies and the vouchers made from them through the HTTP API. policy() builds a
 * fixed request body, and addPolicy and byCid find a policy again through its unique usage cid.
 * The first test adds, updates, switches off and deletes a policy. The second creates, mails and
 * closes a voucher. The third checks the answer codes for refusals.
 */
package com.pribedor.airytrip.voucher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.ApiTestSupport;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class VoucherPolicyControllerTest extends ApiTestSupport {

    /**
     * Builds a constant 20 EUR voucher (percentageOrConstant 1) for EUR payments from 100 to 900,
     * valid for 30 days, with cid as the only usage cid. It is static so that
     * VoucherControllerTest can reuse it.
     */
    static JSONObject policy(String cid, String scenario) {
        return new JSONObject().fluentPut("voucherScenario", scenario).fluentPut("status", "ON")
                .fluentPut("voucherAmt", Map.of("percentageOrConstant", 1, "amount", 20, "currency", "EUR"))
                .fluentPut("currencyRequirement", List.of("EUR")).fluentPut("paymentOrderPriceRange", Map.of("priceRangeStart", 100, "priceRangeEnd", 900))
                .fluentPut("sourceCidList", List.of("*")).fluentPut("usageCidList", List.of(cid)).fluentPut("validity", 30).fluentPut("remark", "r");
    }

    /** Adds a policy for a fresh usage cid and answers its listed form. */
    private JSONObject addPolicy(String scenario) {
        String cid = "cid-" + System.nanoTime();
        assertTrue(post("/voucherPolicy/add", policy(cid, scenario)).getBooleanValue("data"));
        return post("/voucherPolicy/pageList", new JSONObject().fluentPut("usageCidList", List.of(cid)))
                .getJSONObject("data").getJSONArray("records").getJSONObject(0).fluentPut("cid", cid);
    }

    /**
     * Lists the policies of one cid, optionally narrowed by status. After the deletion the test
     * passes null, expecting no record at all.
     */
    private JSONArray byCid(String cid, String status) {
        return post("/voucherPolicy/pageList", new JSONObject().fluentPut("usageCidList", List.of(cid)).fluentPut("status", status))
                .getJSONObject("data").getJSONArray("records");
    }

    @Test
    void policyIsAddedListedUpdatedSwitchedAndDeleted() {
        JSONObject listed = addPolicy("FAMILY_FRIENDS");
        String id = listed.getString("policyId"), cid = listed.getString("cid");
        // New policy ids start with "VCR", and the updater is the admin who sent the request.
        assertTrue(id.startsWith("VCR"));
        assertEquals("admin", listed.getString("updater"));

        // Changes the scenario, switches the amount to a 15 percentage (percentageOrConstant 0)
        // and shortens validity to 7 days. The cid stays the same so that byCid still finds the
        // policy.
        JSONObject changed = policy(cid, "SKYSCANNER_REVIEW").fluentPut("policyId", id)
                .fluentPut("voucherAmt", Map.of("percentageOrConstant", 0, "percentage", 15)).fluentPut("validity", 7);
        assertTrue(post("/voucherPolicy/update", changed).getBooleanValue("data"));
        // Ids and status travel as query parameters, and the body is empty.
        assertTrue(post("/voucherPolicy/batchUpdateStatus?policyIds=" + id + "&status=OFF", null).getBooleanValue("data"));
        // Once switched OFF, the policy is listed only under OFF, with every updated field stored.
        assertEquals(0, byCid(cid, "ON").size());
        JSONObject row = byCid(cid, "OFF").getJSONObject(0);
        assertEquals("SKYSCANNER_REVIEW", row.getString("voucherScenario"));
        assertEquals(15, row.getJSONObject("voucherAmt").getIntValue("percentage"));
        assertEquals(7, row.getIntValue("validity"));

        // Deletion takes ids like the status switch. After it the cid lists nothing in any status.
        assertTrue(post("/voucherPolicy/batchDelete?policyIds=" + id, null).getBooleanValue("data"));
        assertEquals(0, byCid(cid, null).size());
    }

    @Test
    void voucherIsCreatedOncePerOrderAndScenarioMailedAndClosed() {
        String policyId = addPolicy("FAMILY_FRIENDS").getString("policyId");
        String order = "ORD-" + System.nanoTime();
        JSONObject create = new JSONObject().fluentPut("orderNo", order).fluentPut("voucherScenario", "FAMILY_FRIENDS").fluentPut("policyId", policyId);
        JSONObject created = post("/voucherPolicy/createVoucherCode", create).getJSONObject("data");
        String code = created.getString("voucherCode");
        assertEquals(order, created.getString("orderNo"));
        // Voucher codes are eight characters long.
        assertEquals(8, code.length());
        // A second voucher for the same order and scenario is refused with code 13.
        assertEquals(13, post("/voucherPolicy/createVoucherCode", create).getIntValue("code"));

        JSONObject found = post("/voucher/pageList", new JSONObject().fluentPut("originalOrder", order)).getJSONObject("data")
                .getJSONArray("records").getJSONObject(0);
        assertEquals(code, found.getString("voucherCode"));
        assertEquals("20 EUR", found.getString("voucherAmt"));
        assertEquals("Unused", found.getString("voucherStatus"));
        assertEquals(policyId, found.getString("policyId"));
        // Expiry equals start plus the 30-day validity, compared by date only. The space is
        // replaced by 'T' so that LocalDateTime.parse accepts the listed start time.
        assertEquals(LocalDateTime.parse(found.getString("voucherStartTime").replace(' ', 'T')).plusDays(30).toLocalDate().toString(),
                found.getString("voucherExpiryTime").substring(0, 10));

        String mail = "m" + System.nanoTime() + "@example.com";
        assertTrue(post("/voucherPolicy/sendVoucher2Email", new JSONObject().fluentPut("voucherCode", code).fluentPut("email", mail)).getBooleanValue("data"));
        JSONObject close = new JSONObject().fluentPut("voucherCode", code).fluentPut("email", "other@example.com");
        // Closing with an email other than the one the voucher was mailed to is refused with code
        // 3.
        assertEquals(3, post("/voucherPolicy/closeCreatedVoucher", close).getIntValue("code"));
        // The mailed email closes the voucher. Closing it again gives code 7.
        assertTrue(post("/voucherPolicy/closeCreatedVoucher", close.fluentPut("email", mail)).getBooleanValue("data"));
        assertEquals(7, post("/voucherPolicy/closeCreatedVoucher", close).getIntValue("code"));
        // A closed voucher is listed with the status Expired under its email.
        JSONArray closed = post("/voucher/pageList", new JSONObject().fluentPut("email", mail).fluentPut("voucherStatus", "Expired"))
                .getJSONObject("data").getJSONArray("records");
        assertEquals(code, closed.getJSONObject(0).getString("voucherCode"));
    }

    @Test
    void voucherIsRefusedForASwitchedOffPolicyOrAnotherScenario() {
        String policyId = addPolicy("POTENTIAL_CUSTOMERS").getString("policyId");
        JSONObject create = new JSONObject().fluentPut("orderNo", "ORD-" + System.nanoTime()).fluentPut("voucherScenario", "FAMILY_FRIENDS")
                .fluentPut("policyId", policyId);
        // A policy made for another scenario refuses the voucher with code 8 and this message.
        JSONObject refused = post("/voucherPolicy/createVoucherCode", create);
        assertEquals(8, refused.getIntValue("code"));
        assertEquals("Use of voucher does not meet requirements", refused.getString("msg"));
        post("/voucherPolicy/batchUpdateStatus?policyIds=" + policyId + "&status=OFF", null);
        // Even the matching scenario is refused with code 8 once the policy is switched OFF.
        assertEquals(8, post("/voucherPolicy/createVoucherCode", create.fluentPut("voucherScenario", "POTENTIAL_CUSTOMERS")).getIntValue("code"));
        // Mailing an unknown voucher code answers code 3.
        assertEquals(3, post("/voucherPolicy/sendVoucher2Email", new JSONObject().fluentPut("voucherCode", "none" + System.nanoTime())
                .fluentPut("email", "a@example.com")).getIntValue("code"));
    }
}
