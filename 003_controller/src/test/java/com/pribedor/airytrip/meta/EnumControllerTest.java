/*
 * Checks the enum endpoints of the running API. The fixed lists must come back non-empty. The
 * supplier, brand, meta and market lists must pick up values that the test first stores through
 * the meta fee and supplier switch endpoints.
 */
package com.pribedor.airytrip.meta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.pribedor.airytrip.ApiTestSupport;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The enum lists, and the supplier, brand, meta and market lists built from stored switches and fees. */
class EnumControllerTest extends ApiTestSupport {

    @Test
    void fixedListsAnswer() {
        // These kinds are fetched by POST with no body and the next group by GET; each kind is
        // passed as the failure message, so a failing assertion names the list that came back
        // empty.
        for (String kind : List.of("productType", "offerType", "groupCode", "packageProperty", "servicePackageType", "productServiceType",
                "serviceLanguageType", "cabinClassType")) {
            assertFalse(post("/enums/" + kind, null).getJSONArray("data").isEmpty(), kind);
        }
        for (String kind : List.of("paymentmethod", "roles", "department", "utc")) {
            assertFalse(get("/enums/" + kind).getJSONArray("data").isEmpty(), kind);
        }
        // searchKey=86 must match exactly one area, and its country code must be CN.
        JSONArray china = get("/enums/areaCode?searchKey=86").getJSONArray("data");
        assertEquals(1, china.size());
        assertEquals("CN", china.getJSONObject(0).getString("countryCode"));
    }

    @Test
    void listsBuiltFromStoredSwitchesAndFees() {
        long n = System.nanoTime();
        // The nanoTime suffix makes the names unique to this run, so each contains check below can
        // only match a value this test stored.
        String brand = "B" + n, meta = "E" + n, supplier = "ES" + n;
        // The market is built as brand_meta_JP, and the assertions expect /enums/brand to hold its
        // first part, /enums/market its second and /enums/markets its third.
        long fee = post("/metaFee/insert", Map.of("market", brand + "_" + meta + "_JP", "settleType", "CPC")).getLongValue("data");
        post("/supplierOnOff/insert", List.of(Map.of("supplierCode", supplier, "supplierStatus", "ON")));
        try {
            assertTrue(post("/enums/supplier", null).getJSONArray("data").contains(supplier));
            assertTrue(get("/enums/brand").getJSONArray("data").contains(brand));
            assertTrue(get("/enums/market").getJSONArray("data").contains(meta));
            assertTrue(get("/enums/markets").getJSONArray("data").contains("JP"));
        } finally {
            // Delete takes a list of ids, here the single id that insert returned.
            post("/metaFee/delete", List.of(fee));
        }
    }
}
