/*
 * Drives the meta fee endpoints end to end. A fee with a brand_meta_country market is inserted,
 * read back through the paged list, moved to another market, refused when the market has no
 * underscore, and deleted. The second test seeds a markup policy and a meta row straight into the
 * database. It then compares the two gateway tree types and the system tree, and removes its rows
 * by meta. Each test tags its data with a nanoTime suffix, so a lookup by meta sees only that
 * run's rows.
 */
package com.pribedor.airytrip.meta;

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

/** Meta fees and the brand - meta - market trees built from them. */
class MetaFeeControllerTest extends ApiTestSupport {
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Unwraps the data.list array that the paged endpoints answer with, for any filter object.
     */
    private JSONArray list(String path, Object filter) {
        return post(path, filter).getJSONObject("data").getJSONArray("list");
    }

    /**
     * Builds a CPC fee in EUR with one CPA entry whose highest-price restriction is 20; the first
     * test reads that 20 back.
     */
    private static JSONObject fee(String market) {
        return new JSONObject().fluentPut("market", market).fluentPut("settleCurrency", "EUR").fluentPut("settleType", "CPC")
                .fluentPut("cpcValue", 0.35).fluentPut("cpcCurrency", "EUR")
                .fluentPut("cpaInfoList", List.of(Map.of("fee", Map.of("markupAmount", 2, "markupCurrency", "EUR"),
                        "restrict", Map.of("highestPrice", Map.of("price", 20, "currency", "EUR")))));
    }

    @Test
    void feeAddedWithItsSwitchesListedMovedAndDeleted() {
        String meta = "F" + System.nanoTime(), market = "GF_" + meta + "_DE";
        long id = post("/metaFee/insert", fee(market)).getLongValue("data");
        // The market filter gets only the meta and still finds the row stored under GF_meta_DE.
        JSONObject stored = list("/metaFee/pageList", Map.of("market", meta)).getJSONObject(0);
        assertEquals(meta, stored.getString("meta"));
        // The server assigns the policy id, and the test relies only on its MT prefix.
        assertTrue(stored.getString("policyId").startsWith("MT"));
        assertEquals(20, stored.getJSONArray("cpaInfoList").getJSONObject(0).getJSONObject("restrict")
                .getJSONObject("highestPrice").getIntValue("price"));
        // The stored fee is CPC, so filtering on CPA must return nothing.
        assertEquals(0, list("/metaFee/pageList", Map.of("market", meta, "settleType", "CPA")).size());
        // a new fee opens the meta switch and the meta-supplier switch of its market, both off
        assertEquals("OFF", list("/metaOnOff/pageList", Map.of("market", meta)).getJSONObject(0).getString("metaStatus"));
        assertEquals("OFF", list("/metaSupplierOnOff/pageList", Map.of("market", meta)).getJSONObject(0).getString("metaSupplierStatus"));
        // The tree nests brand, then meta, then full market strings: here GF, this meta and the
        // one market inserted.
        assertEquals(List.of(market), post("/metaFee/getTreeMap", null).getJSONObject("data").getJSONObject("GF").getJSONArray(meta));

        // brand and meta always follow the market
        JSONObject moved = fee("IW_" + meta + "_US").fluentPut("id", id).fluentPut("policyId", stored.getString("policyId")).fluentPut("settleType", "CPA");
        // Update is matched by id and policyId and answers with the count of changed rows.
        // Switching to CPA lets the next lookup find the moved row through that filter.
        assertEquals(1, post("/metaFee/update", moved).getIntValue("data"));
        stored = list("/metaFee/pageList", Map.of("market", meta, "settleType", "CPA")).getJSONObject(0);
        // No brand was sent, yet the stored brand is IW, taken from the new market's first part.
        assertEquals("IW", stored.getString("brand"));

        // a market without "_" is refused and nothing is stored
        assertEquals(10001, post("/metaFee/insert", fee("GF" + meta)).getIntValue("code"));
        assertEquals(0, list("/metaFee/pageList", Map.of("market", "GF" + meta)).size());

        assertEquals(1, post("/metaFee/delete", List.of(id)).getIntValue("data"));
        assertEquals(0, list("/metaFee/pageList", Map.of("market", meta)).size());
    }

    @Test
    void gatewayTreeLeavesOutMarketsThatPoliciesUseAndSystemTreeReadsTheMetas() {
        String meta = "G" + System.nanoTime(), gb = "GF_" + meta + "_GB", fr = "GF_" + meta + "_FR";
        post("/metaFee/insert", fee(gb));
        post("/metaFee/insert", fee(fr));
        // The policy's market column is a comma-separated list that includes gb, stored with
        // status 1.
        jdbc.update("INSERT INTO meta_markup_policy (policy_id, market, status) VALUES (?, ?, 1)", meta, gb + ",XX");
        jdbc.update("INSERT INTO meta (brand, meta, cid) VALUES ('GF', ?, ?)", meta, meta + "-cid");
        try {
            // Type 1 leaves out gb because the policy lists it, so only fr remains; type 2 keeps
            // both markets.
            assertEquals(List.of(fr), post("/metaFee/getTreeMapByMetaGetaway?type=1", null).getJSONObject("data").getJSONObject("GF").getJSONArray(meta));
            assertEquals(2, post("/metaFee/getTreeMapByMetaGetaway?type=2", null).getJSONObject("data").getJSONObject("GF").getJSONArray(meta).size());
            // The system tree takes its leaves from the cid of the meta table, not from the fee
            // markets.
            assertEquals(List.of(meta + "-cid"), post("/metaFee/getSystemTreeMap", null).getJSONObject("data").getJSONObject("GF").getJSONArray(meta));
        } finally {
            jdbc.update("DELETE FROM meta_markup_policy WHERE policy_id = ?", meta);
            jdbc.update("DELETE FROM meta WHERE meta = ?", meta);
            // The fee ids were not kept, so the fees are removed by their meta column.
            jdbc.update("DELETE FROM meta_fee WHERE meta = ?", meta);
        }
        // Runs after cleanup and expects the fee tree to have no trace of this meta.
        assertFalse(post("/metaFee/getTreeMap", null).getString("data").contains(meta));
    }
}
