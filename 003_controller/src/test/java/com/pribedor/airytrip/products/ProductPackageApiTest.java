/*
 * Exercises the product service, service package, package strategy, product package markup and
 * flexible refund markup endpoints, each through insert, paged list, update, on/off switch and
 * delete. Every test names its rows with a clock-based tag, used as service type, title or market,
 * so lists filtered on it see only that test's rows. The insert helper fails the test on any
 * nonzero code and hands back the new id, which later calls use along with the policy id read from
 * a list or detail answer. Usable lists, detail logs and operate_history rows show whether status
 * switches and updates took effect.
 */
package com.pribedor.airytrip.products;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.ApiTestSupport;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

class ProductPackageApiTest extends ApiTestSupport {

    /**
     * Reads operate_history directly to see the snapshot stored when a package strategy is
     * updated.
     */
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * nanoTime modulo one billion keeps the digits after the T to at most nine, with a fresh value
     * for each test instance.
     */
    private final String tag = "T" + System.nanoTime() % 1_000_000_000L;

    /**
     * Always asks for the first page of ten and unwraps to the list array, so a filter must leave
     * at most ten rows for a check to see them all.
     */
    private JSONArray page(String path, Object filter) {
        return post(path + "/pageList?pageNum=1&pageSize=10", filter).getJSONObject("data").getJSONArray("list");
    }

    /**
     * Fails the test with the server's message when the answer code is not 0, and otherwise
     * returns data, the new row's id.
     */
    private long insert(String path, Object body) {
        JSONObject answer = post(path + "/insert", body);
        assertEquals(0, answer.getIntValue("code"), answer.getString("msg"));
        return answer.getLongValue("data");
    }

    /**
     * Collects the string under the given key of each element in order; used for policy ids and
     * also for log labels.
     */
    private static List<String> policyIds(JSONArray usable, String key) {
        return usable.stream().map(o -> ((JSONObject) o).getString(key)).collect(java.util.stream.Collectors.toList());
    }

    @Test
    void productServiceIsAddedListedUpdatedSwitchedAndDeleted() {
        // Starts OFF with one agreement text in Simplified_Chinese.
        JSONObject service = new JSONObject().fluentPut("serviceType", tag).fluentPut("price", 5.5).fluentPut("currency", "USD").fluentPut("status", "OFF")
                .fluentPut("agreementInfoList", List.of(Map.of("languageType", "Simplified_Chinese", "languageDetail", "优先回复")));
        long id = insert("/productService", service);
        JSONObject row = page("/productService", Map.of("serviceType", tag)).getJSONObject(0);
        // stored as the language code, answered as the enum name
        assertEquals("Simplified_Chinese", row.getJSONArray("agreementInfoList").getJSONObject(0).getString("languageType"));
        // An OFF service is left out of the usable list.
        assertFalse(policyIds(post("/productService/usableList", null).getJSONArray("data"), "productServicePolicyId").contains(row.getString("policyId")));

        // The update must name both id and policyId; the price goes to 7 and the agreement
        // language to German.
        service.fluentPut("id", id).fluentPut("policyId", row.getString("policyId")).fluentPut("price", 7)
                .fluentPut("agreementInfoList", List.of(Map.of("languageType", "German", "languageDetail", "x")));
        assertEquals(1, post("/productService/update", service).getIntValue("data"));
        // Switching ON makes the service appear in the usable list, with the new price read back.
        assertEquals(1, post("/productService/updateOnOff?status=ON", List.of(id)).getIntValue("data"));
        row = page("/productService", Map.of("serviceType", tag, "status", "ON")).getJSONObject(0);
        assertEquals(7, row.getIntValue("price"));
        assertTrue(policyIds(post("/productService/usableList", null).getJSONArray("data"), "productServicePolicyId").contains(row.getString("policyId")));
        assertEquals(1, post("/productService/delete", List.of(id)).getIntValue("data"));
        // After the delete the tag filter finds nothing.
        assertEquals(0, page("/productService", Map.of("serviceType", tag)).size());

        // A language name the enum doesn't know is refused with code 10001 on insert.
        service.fluentPut("agreementInfoList", List.of(Map.of("languageType", "Klingon", "languageDetail", "x")));
        assertEquals(10001, post("/productService/insert", service).getIntValue("code"));
    }

    @Test
    void servicePackageListsEveryUsableServiceInEachTier() {
        // This service is ON, so it counts as usable and shows up in the package tiers.
        long serviceId = insert("/productService", Map.of("serviceType", tag, "price", 1, "currency", "USD", "status", "ON",
                "agreementInfoList", List.of(Map.of("languageType", "English", "languageDetail", "e"))));
        String servicePolicyId = page("/productService", Map.of("serviceType", tag)).getJSONObject(0).getString("policyId");
        // The package selects the service only in the basic tier and leaves premium and platinum
        // empty.
        JSONObject pkg = new JSONObject().fluentPut("marketList", List.of(tag, "GB")).fluentPut("status", "ON").fluentPut("remark", "r")
                .fluentPut("basic", List.of(Map.of("servicePolicyId", servicePolicyId, "servicePolicyName", tag, "serviceStatus", 1)))
                .fluentPut("premium", List.of()).fluentPut("platinum", List.of());
        long id = insert("/productServicePackage", pkg);
        // byId lists the service in premium too, where it was not chosen: serviceStatus is 1 where
        // the package selected it and 0 elsewhere, and orElseThrow fails the test if a tier lacks
        // it.
        JSONObject byId = post("/productServicePackage/byId?id=" + id, null).getJSONObject("data");
        JSONObject basic = byId.getJSONArray("basic").stream().map(JSONObject.class::cast)
                .filter(s -> servicePolicyId.equals(s.getString("servicePolicyId"))).findFirst().orElseThrow();
        JSONObject premium = byId.getJSONArray("premium").stream().map(JSONObject.class::cast)
                .filter(s -> servicePolicyId.equals(s.getString("servicePolicyId"))).findFirst().orElseThrow();
        assertEquals(1, basic.getIntValue("serviceStatus"));
        assertEquals(0, premium.getIntValue("serviceStatus"));

        // The update empties the basic tier and changes the remark.
        pkg.fluentPut("id", id).fluentPut("policyId", byId.getString("policyId")).fluentPut("remark", "r2").fluentPut("basic", List.of());
        assertEquals(1, post("/productServicePackage/update", pkg).getIntValue("data"));
        assertEquals(1, post("/productServicePackage/updateOnOff?status=OFF", List.of(id)).getIntValue("data"));
        // The list is filtered by the same market pair the package was saved with.
        JSONObject row = page("/productServicePackage", Map.of("marketList", List.of(tag, "GB"))).getJSONObject(0);
        assertEquals("r2", row.getString("remark"));
        assertEquals("OFF", row.getString("status"));
        assertEquals(1, post("/productServicePackage/delete", List.of(id)).getIntValue("data"));
        assertEquals(0, page("/productServicePackage", Map.of("marketList", List.of(tag, "GB"))).size());
        // Removes the service this test made; the answer isn't checked.
        post("/productService/delete", List.of(serviceId));
    }

    @Test
    void packageStrategyIsUniquePerMarketProductTypeAndGroupCode() {
        // Uniqueness is on market list, product type and group code; the strategy info nests a
        // baggage choice and a flexible refund reference.
        JSONObject strategy = new JSONObject().fluentPut("marketList", List.of(tag)).fluentPut("productType", "Flexible").fluentPut("groupCode", "Two")
                .fluentPut("packageStrategyInfo", Map.of("baggagePackagePolicy", "CHECKED", "flexibleRefundPolicy", Map.of("policyId", "MUFR1", "policyTitle", "f")))
                .fluentPut("status", "ON");
        long id = insert("/productPackageStrategy", strategy);
        // a second strategy with the same keys is refused, and the controller answers the refusal as 10001
        assertEquals(10001, post("/productPackageStrategy/insert", strategy).getIntValue("code"));
        // A copy that differs only in group code Three is accepted.
        long other = insert("/productPackageStrategy", ((JSONObject) strategy.clone()).fluentPut("groupCode", "Three"));

        // the row itself may be saved again with its keys, another row may not take them
        strategy.fluentPut("id", id).fluentPut("remark", "kept");
        assertEquals(1, post("/productPackageStrategy/update", strategy).getIntValue("data"));
        // Takes the newest product_package history row by id, whose JSON must carry the remark
        // just saved.
        String history = jdbc.queryForObject("SELECT product_package_history_json FROM operate_history WHERE annotation_value = 'product_package'"
                + " ORDER BY id DESC LIMIT 1", String.class);
        assertEquals("kept", JSONObject.parseObject(history).getString("remark"));
        // Tries to give the other row this row's keys, group code Two; the answer isn't checked,
        // but the later list still shows the other row with Three.
        post("/productPackageStrategy/update", ((JSONObject) strategy.clone()).fluentPut("id", other));

        // One switch call changes both rows and answers 2.
        assertEquals(2, post("/productPackageStrategy/updateOnOff?status=OFF", List.of(id, other)).getIntValue("data"));
        JSONArray list = page("/productPackageStrategy", Map.of("marketList", List.of(tag), "status", "OFF", "productType", "Flexible"));
        assertEquals(2, list.size());
        assertEquals("Three", list.stream().map(JSONObject.class::cast).filter(r -> r.getLongValue("id") == other).findFirst().orElseThrow()
                .getString("groupCode"));
        assertEquals("CHECKED", list.stream().map(JSONObject.class::cast).filter(r -> r.getLongValue("id") == id).findFirst().orElseThrow()
                .getJSONObject("packageStrategyInfo").getString("baggagePackagePolicy"));
        assertEquals(2, post("/productPackageStrategy/delete", List.of(id, other)).getIntValue("data"));
    }

    @Test
    void productPackageMarkupIsFilteredByAirlineAndRouteAndKeepsItsLog() {
        String market = tag;
        JSONObject markup = new JSONObject().fluentPut("productType", "Flexible").fluentPut("quotationType", "All").fluentPut("groupCode", "Two")
                .fluentPut("marketList", List.of(market)).fluentPut("packageProperty", "Bundled").fluentPut("routeList", List.of("LON-PAR", "LON-BER"))
                .fluentPut("routeType", "OW").fluentPut("air", List.of("BA", "AF")).fluentPut("priceRangeMarkUpList", List.of()).fluentPut("status", "ON");
        long id = insert("/markUpProductPackage", markup);
        // A policy with two airlines and two routes is found by one of its airlines together with
        // one of its routes.
        assertEquals(1, page("/markUpProductPackage", Map.of("marketList", List.of(market), "air", List.of("AF"), "routeList", List.of("LON-BER"))).size());
        // Adding an airline the policy lacks to the filter leaves nothing, even though the other
        // listed airline matches.
        assertEquals(0, page("/markUpProductPackage", Map.of("marketList", List.of(market), "air", List.of("AF", "LH"))).size());
        // A route the policy lacks finds nothing.
        assertEquals(0, page("/markUpProductPackage", Map.of("marketList", List.of(market), "routeList", List.of("LON-MAD"))).size());
        // A route without the dash is refused with 10001, and the next count shows nothing was
        // stored.
        assertEquals(10001, post("/markUpProductPackage/insert", ((JSONObject) markup.clone()).fluentPut("routeList", List.of("LONPAR"))).getIntValue("code"));
        assertEquals(1, page("/markUpProductPackage", Map.of("marketList", List.of(market))).size());

        String policyId = page("/markUpProductPackage", Map.of("marketList", List.of(market))).getJSONObject(0).getString("policyId");
        // The update changes the product type to Premium and the routes to LON-NYC.
        markup.fluentPut("id", id).fluentPut("policyId", policyId).fluentPut("productType", "Premium").fluentPut("routeList", List.of("LON-NYC"));
        assertEquals(1, post("/markUpProductPackage/update", markup).getIntValue("data"));
        assertEquals(1, post("/markUpProductPackage/updateOnOff?status=OFF", List.of(id)).getIntValue("data"));
        JSONObject detail = get("/markUpProductPackage/getProductPackageDetail?policyId=" + policyId).getJSONObject("data");
        assertEquals(List.of("LON-NYC"), detail.getJSONArray("routeList").toJavaList(String.class));
        assertEquals("OFF", detail.getString("status"));
        // Only two log entries are expected even after the switch; the second holds the product
        // type Flexible from before the update.
        assertEquals(List.of("修改", "新建"), policyIds(detail.getJSONArray("logInfos"), "operaStatus"));
        assertEquals("Flexible", detail.getJSONArray("logInfos").getJSONObject(1).getString("productType"));
        assertEquals(1, post("/markUpProductPackage/delete", List.of(id)).getIntValue("data"));
        assertEquals(0, page("/markUpProductPackage", Map.of("marketList", List.of(market))).size());
    }

    @Test
    void flexibleRefundMarkupIsUsableOnlyWhenOn() {
        // Starts OFF with one rule of included baggage, refundable and changeable.
        JSONObject markup = new JSONObject().fluentPut("title", tag).fluentPut("groupCode", "Two").fluentPut("status", "OFF")
                .fluentPut("flexibleRefundMarkUpList", List.of(Map.of("baggageStatus", "INCLUDED",
                        "ruleInfo", Map.of("refundStatus", "REFUNDABLE", "rescheduleStatus", "CHANGEABLE"))));
        long id = insert("/markUpFlexibleRefund", markup);
        JSONObject row = page("/markUpFlexibleRefund", Map.of("title", tag)).getJSONObject(0);
        String policyId = row.getString("policyId");
        assertEquals("REFUNDABLE", row.getJSONArray("flexibleRefundMarkUpList").getJSONObject(0).getJSONObject("ruleInfo").getString("refundStatus"));
        // While OFF the policy stays out of the usable list.
        assertFalse(policyIds(post("/markUpFlexibleRefund/usableList", null).getJSONArray("data"), "flexibleRefundPolicyId").contains(policyId));

        markup.fluentPut("id", id).fluentPut("policyId", policyId).fluentPut("groupCode", "Three");
        assertEquals(1, post("/markUpFlexibleRefund/update", markup).getIntValue("data"));
        assertEquals(1, post("/markUpFlexibleRefund/updateOnOff?status=ON", List.of(id)).getIntValue("data"));
        assertTrue(policyIds(post("/markUpFlexibleRefund/usableList", null).getJSONArray("data"), "flexibleRefundPolicyId").contains(policyId));
        JSONObject detail = get("/markUpFlexibleRefund/getFlexibleRefundDetail?policyId=" + policyId).getJSONObject("data");
        // groupCode Three was sent, and the detail reads it back in lower case.
        assertEquals("three", detail.getString("groupCode"));
        // Two log entries are expected after the add, update and switch.
        assertEquals(2, detail.getJSONArray("logInfos").size());
        assertEquals(1, post("/markUpFlexibleRefund/delete", List.of(id)).getIntValue("data"));
        assertEquals(0, page("/markUpFlexibleRefund", Map.of("title", tag)).size());
    }
}
