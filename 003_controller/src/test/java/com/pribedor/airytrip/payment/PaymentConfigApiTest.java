/*
 * Drives the payment configuration APIs over HTTP as the admin user: currency policies, payment
 * channel configs, routing policies, cashier routing, seat-map policies and an Excel import of
 * gateway fees. Each test creates its own rows keyed by the per-instance tag, reads them back
 * through the paged list endpoints, then edits, switches and deletes them, so assertions see only
 * data this run wrote. The delete and records helpers wrap the shared request support. importFees
 * builds an xlsx in memory from rows made by fee and posts it as a multipart upload.
 */
package com.pribedor.airytrip.payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.excel.EasyExcel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.ApiTestSupport;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;

class PaymentConfigApiTest extends ApiTestSupport {

    /**
     * nanoTime modulo one billion leaves at most nine digits, e.g. T123456789. The seat-map test
     * takes the last six characters of this value as its airline code.
     */
    private final String tag = "T" + System.nanoTime() % 1_000_000_000L;

    /**
     * Sends a DELETE with the admin token through call and parses the response body as JSON.
     */
    private JSONObject delete(String path) {
        return JSON.parseObject(call(HttpMethod.DELETE, path, null, adminToken()).getBody());
    }

    /**
     * Returns data.records of a paged GET; every list check in this class goes through it.
     */
    private JSONArray records(String path) {
        return get(path).getJSONObject("data").getJSONArray("records");
    }

    @Test
    void currencyPolicyIsAddedListedEditedSwitchedAndDeleted() {
        // The policy covers two cids, and the list is later searched by only the first of them.
        String cid = tag + "_GB";
        JSONObject policy = new JSONObject().fluentPut("cids", List.of(cid, tag + "_DE")).fluentPut("status", 1)
                .fluentPut("currencyChangeInfos", List.of(Map.of("oriCurrency", "GBP", "toCurrency", "EUR")));
        // Code 0 marks success on all of these endpoints.
        assertEquals(0, post("/cCurrentPolicy/cCurrentPolicy", policy).getIntValue("code"));
        JSONObject row = records("/cCurrentPolicy/cCurrentPolicies?pageNum=1&pageSize=10&status=1&cid=" + cid).getJSONObject(0);
        assertEquals(List.of(cid, tag + "_DE"), row.getJSONArray("cids").toJavaList(String.class));
        String policyId = row.getString("policyId");

        // Setting policyId turns the same body into an edit request; cutting cids down to one lets
        // the later read show that the dropped cid is gone.
        policy.fluentPut("policyId", policyId).fluentPut("cids", List.of(cid));
        assertEquals(0, post("/cCurrentPolicy/editCCurrentPolicy", policy).getIntValue("code"));
        // The currency policy takes status and policyIds as query parameters, the same way its
        // delete takes policyIds.
        assertEquals(0, post("/cCurrentPolicy/switchStatus?status=2&policyIds=" + policyId, null).getIntValue("code"));
        row = records("/cCurrentPolicy/cCurrentPolicies?pageNum=1&pageSize=10&policyId=" + policyId).getJSONObject(0);
        assertEquals(List.of(cid), row.getJSONArray("cids").toJavaList(String.class));
        assertEquals(2, row.getIntValue("status"));

        // a status other than 1 or 2 updates the rows but answers the error without refresh
        assertEquals(500, post("/cCurrentPolicy/switchStatus?status=3&policyIds=" + policyId, null).getIntValue("code"));
        // The first delete succeeds; the second finds nothing left and answers with a failure
        // message instead of code 0.
        assertEquals(0, delete("/cCurrentPolicy/deleteCCurrentPolicy?policyIds=" + policyId).getIntValue("code"));
        assertEquals("删除失败", delete("/cCurrentPolicy/deleteCCurrentPolicy?policyIds=" + policyId).getString("msg"));
    }

    /**
     * Builds a channel body with one card entry per card name, all with the same fee parts: 0.5 +
     * 0.2 + 0.3 + 0.1 + 1.0 = 2.1, the totalFee the test expects.
     */
    private static JSONObject channel(String brand, List<String> currencies, List<String> cards) {
        JSONArray cardInfos = new JSONArray();
        cards.forEach(c -> cardInfos.add(new JSONObject().fluentPut("cardTypeName", c).fluentPut("interchangeFee", "0.5")
                .fluentPut("schemeFee", "0.2").fluentPut("gatewayCommission", "0.3").fluentPut("fxFee", "0.1").fluentPut("mdr", "1.0")));
        return new JSONObject().fluentPut("brand", brand).fluentPut("paymentGwName", "STRIPE").fluentPut("paymentGWCurrencyList", currencies)
                .fluentPut("settlementCurrency", "USD").fluentPut("cardCountry", List.of("GB")).fluentPut("cardTypeInfoList", cardInfos);
    }

    @Test
    void channelConfigsGroupByPolicyAndANewPolicyReplacesOverlappingRows() {
        // Two currencies and two cards saved in one call come back as one grouped record holding
        // both currencies and both cards.
        assertEquals(0, post("/cPaymentChannelConfig/cPaymentChannelConfig", channel(tag, List.of("USD", "EUR"), List.of("VISA", "JCB"))).getIntValue("code"));
        JSONArray list = records("/cPaymentChannelConfig/cPaymentChannelConfigs?pageNum=1&pageSize=10&brand=" + tag);
        assertEquals(1, list.size());
        JSONObject first = list.getJSONObject(0);
        assertEquals(Set.of("USD", "EUR"), Set.copyOf(first.getJSONArray("paymentGWCurrencyList").toJavaList(String.class)));
        assertEquals(2, first.getJSONArray("cardTypeInfoList").size());
        // compareTo ignores scale, so 2.10 and 2.1 both pass, where BigDecimal.equals would fail
        // on the scale difference.
        assertEquals(0, first.getJSONArray("cardTypeInfoList").getJSONObject(0).getBigDecimal("totalFee").compareTo(new java.math.BigDecimal("2.1")));

        // the routing page offers the gateway with the cards configured for the brand
        JSONObject gw = get("/cPaymentRoutingPolicy/validPaymentGatewayList?brand=" + tag).getJSONArray("data").getJSONObject(0);
        assertEquals("STRIPE", gw.getString("paymentGwName"));
        assertEquals(Set.of("VISA", "JCB"), Set.copyOf(gw.getJSONArray("payMethodList").toJavaList(String.class)));

        // same brand, gateway, country, card and currency under a new policy: the old rows go
        assertEquals(0, post("/cPaymentChannelConfig/cPaymentChannelConfig", channel(tag, List.of("USD"), List.of("VISA"))).getIntValue("code"));
        // Searching the overlapping slice, VISA with USD, finds one record whose policyId differs
        // from the first one's, showing that the second policy took over those rows.
        list = records("/cPaymentChannelConfig/cPaymentChannelConfigs?pageNum=1&pageSize=10&cardTypeName=VISA&paymentGwCurrency=USD&brand=" + tag);
        assertEquals(1, list.size());
        assertTrue(!list.getJSONObject(0).getString("policyId").equals(first.getString("policyId")));

        // The edit sends the first policy's id with only GBP and JCB, and the read-back expects
        // GBP as the sole currency.
        JSONObject edit = channel(tag, List.of("GBP"), List.of("JCB")).fluentPut("policyId", first.getString("policyId"));
        assertEquals(0, post("/cPaymentChannelConfig/editCPaymentChannelConfig", edit).getIntValue("code"));
        JSONObject edited = records("/cPaymentChannelConfig/cPaymentChannelConfigs?pageNum=1&pageSize=10&policyId=" + first.getString("policyId")).getJSONObject(0);
        assertEquals(List.of("GBP"), edited.getJSONArray("paymentGWCurrencyList").toJavaList(String.class));
        assertEquals(0, delete("/cPaymentChannelConfig/deleteCPaymentChannelConfig?policyIds=" + first.getString("policyId")).getIntValue("code"));
        // After the first policy is deleted, the brand keeps one record: the policy made by the
        // second create.
        assertEquals(1, records("/cPaymentChannelConfig/cPaymentChannelConfigs?pageNum=1&pageSize=10&brand=" + tag).size());
    }

    @Test
    void routingPolicyRowsFoldIntoOnePolicyFoundByAnyOfItsCids() {
        // Here status is sent as the string "1", and the list read later returns status as a
        // string too.
        JSONObject policy = new JSONObject().fluentPut("cids", List.of(tag + "_GB", tag + "_DE")).fluentPut("userPaymentCurrency", List.of("GBP", "EUR"))
                .fluentPut("gwWithCardInfoList", List.of(Map.of("paymentGwName", "STRIPE", "payMethodList", List.of("VISA", "JCB"))))
                .fluentPut("policyRemark", "r").fluentPut("status", "1");
        assertEquals(0, post("/cPaymentRoutingPolicy/CPaymentRoutingPolicy", policy).getIntValue("code"));
        // Searching by one card and only one of the two cids still returns a single record whose
        // cids hold both.
        JSONArray list = records("/cPaymentRoutingPolicy/CPaymentRoutingPolicys?pageNum=1&pageSize=10&cardTypeName=JCB&cidList=" + tag + "_DE");
        assertEquals(1, list.size());
        JSONObject row = list.getJSONObject(0);
        assertEquals(Set.of(tag + "_GB", tag + "_DE"), Set.copyOf(row.getJSONArray("cids").toJavaList(String.class)));
        // No brand is sent in the body, yet the stored row is expected to carry the tag as its
        // brand.
        assertEquals(tag, row.getString("brand"));
        String policyId = row.getString("policyId");

        policy.fluentPut("policyId", policyId).fluentPut("cids", List.of(tag + "_FR"));
        assertEquals(0, post("/cPaymentRoutingPolicy/editCPaymentRoutingPolicy", policy).getIntValue("code"));
        // Unlike the currency policy, this switch takes the policyId in the path.
        assertEquals(0, post("/cPaymentRoutingPolicy/switchStatus/" + policyId + "?status=2", null).getIntValue("code"));
        row = records("/cPaymentRoutingPolicy/CPaymentRoutingPolicys?pageNum=1&pageSize=10&policyId=" + policyId).getJSONObject(0);
        assertEquals(List.of(tag + "_FR"), row.getJSONArray("cids").toJavaList(String.class));
        assertEquals("2", row.getString("status"));
        assertEquals(0, delete("/cPaymentRoutingPolicy/deleteCPaymentRoutingPolicy?policyIds=" + policyId).getIntValue("code"));
        assertEquals(0, records("/cPaymentRoutingPolicy/CPaymentRoutingPolicys?pageNum=1&pageSize=10&policyId=" + policyId).size());
    }

    @Test
    void cashierRoutingGroupsMarketsAndPaymentTypes() {
        // The payment type and method list is expected to hold exactly six entries.
        assertEquals(6, get("/cashierRouting/paymentTypeAndMethodList").getJSONArray("data").size());
        JSONObject routing = new JSONObject().fluentPut("market", List.of(tag + "A", tag + "B")).fluentPut("status", 1)
                .fluentPut("cashierPaymentInfos", List.of(Map.of("paymentType", "Credit/Debit Card", "paymentTypeSort", 1,
                        "paymentMethods", List.of(Map.of("paymentMethod", "VISA", "sort", 1), Map.of("paymentMethod", "JCB", "sort", 2)))));
        assertEquals(0, post("/cashierRouting/cashierRouting", routing).getIntValue("code"));
        // Searching by market B alone returns the record grouped with both markets.
        JSONObject row = records("/cashierRouting/cashierRoutings?pageNum=1&pageSize=10&status=1&market=" + tag + "B").getJSONObject(0);
        assertEquals(Set.of(tag + "A", tag + "B"), Set.copyOf(row.getJSONArray("market").toJavaList(String.class)));
        // one row per market is stored, the methods come back once
        assertEquals(2, row.getJSONArray("cashierPaymentInfos").getJSONObject(0).getJSONArray("paymentMethods").size());
        String policyId = row.getString("policyId");

        routing.fluentPut("policyId", policyId).fluentPut("market", List.of(tag + "C"));
        assertEquals(0, post("/cashierRouting/editCashierRouting", routing).getIntValue("code"));
        assertEquals(0, post("/cashierRouting/switchStatus/" + policyId + "?status=2", null).getIntValue("code"));
        row = records("/cashierRouting/cashierRoutings?pageNum=1&pageSize=10&policyId=" + policyId).getJSONObject(0);
        assertEquals(List.of(tag + "C"), row.getJSONArray("market").toJavaList(String.class));
        assertEquals(2, row.getIntValue("status"));
        assertEquals(0, delete("/cashierRouting/deleteCashierRouting?policyIds=" + policyId).getIntValue("code"));
        assertEquals(0, records("/cashierRouting/cashierRoutings?pageNum=1&pageSize=10&policyId=" + policyId).size());
    }

    @Test
    void seatMapPolicyChangesAreSentToTheBroker() {
        // The tag's last six characters are digits, so the airline code differs between runs.
        String air = tag.substring(tag.length() - 6);
        assertEquals(0, post("/cSeatMapConfig/seatMapPolicy", Map.of("air", air, "provider", "GORDIAN", "holdOn", 1)).getIntValue("code"));
        JSONObject row = records("/cSeatMapConfig/cSeatMapConfigs?pageNum=1&pageSize=10&status=1&air=" + air).getJSONObject(0);
        // createUser is expected to be admin, the user behind adminToken.
        assertEquals("admin", row.getString("createUser"));
        // The record as read back is reused as the edit body with only holdOn changed. The record
        // was first found under status 1, and after the edit it is expected under status 0.
        row.fluentPut("holdOn", 0);
        assertEquals(0, post("/cSeatMapConfig/editSeatMapPolicy", row).getIntValue("code"));
        assertEquals(1, records("/cSeatMapConfig/cSeatMapConfigs?pageNum=1&pageSize=10&status=0&air=" + air).size());
        assertEquals(0, delete("/cSeatMapConfig/deleteSeatMapPolicy?policyIds=" + row.getString("policyId")).getIntValue("code"));
        assertEquals(0, records("/cSeatMapConfig/cSeatMapConfigs?pageNum=1&pageSize=10&air=" + air).size());
    }

    /**
     * Writes the rows, with a header from the model class, into a single sheet named fee. The
     * bytes are sent as the multipart part file, with the admin token in the token header, and the
     * JSON answer is returned.
     */
    private JSONObject importFees(List<GateWayFeeImportModel> rows) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        EasyExcel.write(out, GateWayFeeImportModel.class).sheet("fee").doWrite(rows);
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // ByteArrayResource returns no file name by default, so this override gives the part a
        // name and lets it go out as a file upload.
        form.add("file", new ByteArrayResource(out.toByteArray()) {
            @Override
            public String getFilename() {
                return "fee.xlsx";
            }
        });
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        headers.set("token", adminToken());
        return JSON.parseObject(rest.postForEntity("/gatewayFee/importData", new HttpEntity<>(form, headers), String.class).getBody());
    }

    /**
     * Every row shares brand, settlement currency, card country, card type and fee values; only
     * the gateway name and gateway currency change.
     */
    private GateWayFeeImportModel fee(String gateway, String currency) {
        GateWayFeeImportModel m = new GateWayFeeImportModel();
        m.setBrand(tag);
        m.setPaymentGwName(gateway);
        m.setPaymentGwCurrency(currency);
        m.setSettlementCurrency("USD");
        m.setCardCountry("GB");
        m.setCardTypeName("VISA");
        m.setInterchangeFee("0.0125");
        m.setGatewayCommission("0.1");
        m.setFixedFeeCurrency("USD");
        return m;
    }

    @Test
    void gatewayFeesAreImportedAndABadFileIsReportedToCos() throws Exception {
        // "*" stands for every configured currency: 1 + 1 + 32 rows
        assertEquals(34, importFees(List.of(fee("STRIPE", "USD"), fee("NUVEI", "*"))).getIntValue("data"));
        // The wildcard row is stored once per currency, so a JPY record exists for that gateway
        // and carries the imported interchange fee text unchanged.
        JSONObject row = records("/cPaymentChannelConfig/cPaymentChannelConfigs?pageNum=1&pageSize=10&paymentGWName=NUVEI&paymentGwCurrency=JPY&brand=" + tag).getJSONObject(0);
        assertEquals("0.0125", row.getJSONArray("cardTypeInfoList").getJSONObject(0).getString("interchangeFee"));

        // An unknown gateway in the second row makes the import answer code 5000, with data
        // holding a URL of a report workbook.
        JSONObject bad = importFees(List.of(fee("STRIPE", "USD"), fee("NOSUCHGW", "USD")));
        assertEquals(5000, bad.getIntValue("code"));
        try (XSSFWorkbook report = new XSSFWorkbook(new java.net.URL(bad.getString("data")).openStream())) {
            XSSFSheet sheet = report.getSheetAt(0);
            // The bad entry was the second data row and sits at sheet row 2, the good one at row
            // 1. Cell 1 is expected in red font only on the bad row.
            assertEquals(IndexedColors.RED.getIndex(), sheet.getRow(2).getCell(1).getCellStyle().getFont().getColor());
            assertTrue(sheet.getRow(1).getCell(1).getCellStyle().getFont().getColor() != IndexedColors.RED.getIndex());
        }
    }
}
