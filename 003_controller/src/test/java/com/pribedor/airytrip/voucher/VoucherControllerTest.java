/*
 * Tests vouchers from creation to release through the HTTP API. createVoucher adds a policy for a
 * fresh usage cid, finds that policy's id by listing with the cid, and creates a code for an
 * order. The test then finds the voucher by code, exports it to Excel, binds it to a payment order
 * directly in the database, and checks that unBind releases it only once.
 */
package com.pribedor.airytrip.voucher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.ApiTestSupport;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

class VoucherControllerTest extends ApiTestSupport {

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * The nanoTime cid is unique, so the page list holds only the policy just added and record 0
     * is the one whose id is needed.
     */
    private String createVoucher(String order) {
        String cid = "cid-" + System.nanoTime();
        post("/voucherPolicy/add", VoucherPolicyControllerTest.policy(cid, "MMB_BAGGAGE_PURCHASE"));
        String policyId = post("/voucherPolicy/pageList", new JSONObject().fluentPut("usageCidList", List.of(cid)))
                .getJSONObject("data").getJSONArray("records").getJSONObject(0).getString("policyId");
        return post("/voucherPolicy/createVoucherCode", new JSONObject().fluentPut("orderNo", order)
                .fluentPut("voucherScenario", "MMB_BAGGAGE_PURCHASE").fluentPut("policyId", policyId)).getJSONObject("data").getString("voucherCode");
    }

    @Test
    void vouchersAreFoundReportedAndReleasedFromTheirPaymentOrder() throws Exception {
        String order = "ORD-" + System.nanoTime(), payment = "PAY-" + System.nanoTime();
        String code = createVoucher(order);
        JSONObject page = post("/voucher/pageList", new JSONObject().fluentPut("voucherCode", code).fluentPut("voucherScenario", "MMB_BAGGAGE_PURCHASE"))
                .getJSONObject("data");
        assertEquals(1, page.getIntValue("total"));
        assertEquals(order, page.getJSONArray("records").getJSONObject(0).getString("originalBizOrder"));

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("token", adminToken());
        // Posts the raw JSON filter and reads the reply as bytes, because the export answers with
        // an xlsx file.
        byte[] xlsx = rest.exchange("/voucher/reportExcel", HttpMethod.POST, new HttpEntity<>("{\"originalOrder\":\"" + order + "\"}", headers), byte[].class).getBody();
        StringBuilder sheet = new StringBuilder();
        // An xlsx file is a zip archive. Appending every entry as UTF-8 text lets a plain contains
        // find the code and the "20 EUR" amount wherever the sheet stores them.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(xlsx))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                sheet.append(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        assertTrue(sheet.toString().contains(code) && sheet.toString().contains("20 EUR"), "report lacks the voucher");

        // the checkout (not this program) binds the voucher to a payment order; unBind releases it
        jdbc.update("UPDATE voucher SET use_status = 1, apply_payment_order_no = ?, apply_biz_order_no = ?, apply_time = NOW() WHERE voucher_code = ?", payment, order, code);
        // A payment order that has no voucher bound is refused with code 20.
        assertEquals(20, post("/voucher/unBind", new JSONObject().fluentPut("paymentOrderNo", "PAY-none-" + System.nanoTime())).getIntValue("code"));
        // Releasing the bound payment order answers true.
        assertTrue(post("/voucher/unBind", new JSONObject().fluentPut("paymentOrderNo", payment)).getBooleanValue("data"));
        JSONObject released = post("/voucher/pageList", new JSONObject().fluentPut("voucherCode", code)).getJSONObject("data")
                .getJSONArray("records").getJSONObject(0);
        // After the release the voucher is Unused again and no longer names the payment order.
        assertEquals("Unused", released.getString("voucherStatus"));
        assertEquals(null, released.getString("usedOnPaymentOrder"));
        // A second release of the same payment order fails with 20, because nothing is bound to it
        // any more.
        assertEquals(20, post("/voucher/unBind", new JSONObject().fluentPut("paymentOrderNo", payment)).getIntValue("code"));
    }
}
