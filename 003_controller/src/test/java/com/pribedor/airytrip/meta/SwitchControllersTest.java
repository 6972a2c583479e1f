/*
 * Tests the supplier, meta and meta-supplier switch endpoints through insert, page list, on/off,
 * update and delete. Each test uses codes made unique with System.nanoTime and reads state back
 * through the page list after each change. The updateOff endpoints are posted with no body and
 * switch all rows off, including rows that belong to other tests. Validation failures come back as
 * code 10001 in the response body.
 */
package com.pribedor.airytrip.meta;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.ApiTestSupport;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** Supplier, meta and meta-supplier switches: added, listed, switched, updated and deleted. */
class SwitchControllersTest extends ApiTestSupport {

    /**
     * Same shape as the quotation list: posts the filter to the given path and returns data.list.
     */
    private JSONArray list(String path, Object filter) {
        return post(path, filter).getJSONObject("data").getJSONArray("list");
    }

    @Test
    void supplierSwitchesTurnedOnAndAllOffThenDeleted() {
        // b is a with "B" appended, which lets the later zero-count check show that the
        // supplierCode filter does not match b.
        String a = "S" + System.nanoTime(), b = a + "B";
        // Insert takes a list of switches and returns the number of rows written, 2 here.
        assertEquals(2, post("/supplierOnOff/insert", List.of(Map.of("supplierCode", a, "supplierStatus", "OFF"),
                Map.of("supplierCode", b, "supplierStatus", "OFF"))).getIntValue("data"));
        // Only a is named, so the returned count is 1 and b stays OFF.
        assertEquals(1, post("/supplierOnOff/update", Map.of("supplierList", List.of(a), "saleStatus", "ON")).getIntValue("data"));
        assertEquals("ON", list("/supplierOnOff/pageList", Map.of("supplierCode", a)).getJSONObject(0).getString("supplierStatus"));
        assertEquals("OFF", list("/supplierOnOff/pageList", Map.of("supplierCode", b)).getJSONObject(0).getString("supplierStatus"));
        // a switch without its status is answered with the code's error
        assertEquals(10001, post("/supplierOnOff/update", Map.of("supplierList", List.of(a))).getIntValue("code"));

        // No body is sent; every supplier switch, not just a, is set OFF.
        post("/supplierOnOff/updateOff", null);
        JSONObject row = list("/supplierOnOff/pageList", Map.of("supplierCode", a)).getJSONObject(0);
        assertEquals("OFF", row.getString("supplierStatus"));
        // The delete takes the row id as a query parameter and returns the number of rows deleted.
        assertEquals(1, post("/supplierOnOff/delete?id=" + row.getLong("id"), null).getIntValue("data"));
        // b still exists at this point, so an empty result means the filter does not match b.
        assertEquals(0, list("/supplierOnOff/pageList", Map.of("supplierCode", a)).size());
    }

    @Test
    void metaSwitchesTurnedOnByMetaCodeAndShownByTheirMarket() {
        String meta = "M" + System.nanoTime();
        // Two rows share one metaCode but have different markets, GB and FR, and both start OFF.
        post("/metaOnOff/insert", List.of(Map.of("brand", "GF", "metaCode", meta, "market", "GF_" + meta + "_GB", "metaStatus", "OFF"),
                Map.of("brand", "GF", "metaCode", meta, "market", "GF_" + meta + "_FR", "metaStatus", "OFF")));
        // Switching by metaCode turns on both rows, so the count is 2.
        assertEquals(2, post("/metaOnOff/update", Map.of("metaList", List.of(meta), "saleStatus", "ON")).getIntValue("data"));

        // Filtering on the bare meta code finds both markets. The list returns each market as its
        // last segment, which is why the expected set is GB and FR.
        JSONArray on = list("/metaOnOff/pageList", Map.of("market", meta, "metaStatus", "ON"));
        assertEquals(Set.of("GB", "FR"), on.stream().map(o -> ((JSONObject) o).getString("market")).collect(Collectors.toSet()));
        // pageSize comes in the query string, not in the body, and caps the page at one row.
        assertEquals(1, list("/metaOnOff/pageList?pageSize=1", Map.of("market", meta)).size());

        assertEquals(1, post("/metaOnOff/delete?id=" + on.getJSONObject(0).getLong("id"), null).getIntValue("data"));
        assertEquals(1, list("/metaOnOff/pageList", Map.of("market", meta)).size());
        // Switches off every meta switch, so the one row left is no longer ON.
        post("/metaOnOff/updateOff", null);
        assertEquals(0, list("/metaOnOff/pageList", Map.of("market", meta, "metaStatus", "ON")).size());
    }

    @Test
    void metaSupplierSwitchesTakeTheirSuppliersByMarket() {
        String meta = "MS" + System.nanoTime(), market = "GF_" + meta + "_GB";
        // row is reused and mutated by the update steps further down.
        JSONObject row = new JSONObject().fluentPut("brand", "GF").fluentPut("metaCode", meta).fluentPut("market", market)
                .fluentPut("supplierCodeList", List.of("GDS1")).fluentPut("metaSupplierStatus", "OFF");
        assertEquals(1, post("/metaSupplierOnOff/insert", row).getIntValue("data"));
        // Switching by market replaces the supplier list with GDS1 and GDS2 and sets the status
        // ON; one market row is changed.
        assertEquals(1, post("/metaSupplierOnOff/updateOnOff", Map.of("marketList", List.of(market),
                "supplierList", List.of("GDS1", "GDS2"), "metaSupplierStatus", "ON")).getIntValue("data"));
        JSONObject stored = list("/metaSupplierOnOff/pageList", Map.of("market", meta)).getJSONObject(0);
        assertEquals(List.of("GDS1", "GDS2"), stored.getJSONArray("supplierCodeList").toJavaList(String.class));
        assertEquals("ON", stored.getString("metaSupplierStatus"));
        // As with meta switches, the market comes back as its last segment.
        assertEquals("GB", stored.getString("market"));

        // row still carries status OFF; the update replaces the supplier list with GDS3 alone.
        row.fluentPut("id", stored.getLong("id")).fluentPut("supplierCodeList", List.of("GDS3"));
        assertEquals(1, post("/metaSupplierOnOff/update", row).getIntValue("data"));
        assertEquals(1, list("/metaSupplierOnOff/pageList", Map.of("market", meta, "supplierCodeList", List.of("GDS3"))).size());
        // Setting the status to null makes the update fail validation with 10001.
        assertEquals(10001, post("/metaSupplierOnOff/update", row.fluentPut("metaSupplierStatus", null)).getIntValue("code"));

        assertEquals(1, post("/metaSupplierOnOff/delete?id=" + stored.getLong("id"), null).getIntValue("data"));
        assertEquals(0, list("/metaSupplierOnOff/pageList", Map.of("market", meta)).size());
    }
}
