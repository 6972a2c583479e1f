/*
 * Tests the quotation interception rules end to end over HTTP, along with the two scheduled jobs
 * that expire rules and count intercepts. Each test builds rules for a supplier made unique with
 * System.nanoTime, so the list filters only see that test's rows. The helper add inserts a rule
 * with fixed fields and reads it back through the page list. The helper await polls that list
 * until a field reaches a value. The count test writes intercept documents straight into
 * Elasticsearch before it triggers the job.
 */
package com.pribedor.airytrip.meta;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.ApiTestSupport;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.support.WriteRequest;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Quotation interception rules, and their two XXL jobs run through the executor's own trigger. */
class QuotationManageTest extends ApiTestSupport {
    /**
     * Writes intercept log documents directly into the index that the count job reads.
     */
    @Autowired
    private RestHighLevelClient es;


    /**
     * Posts any filter object to the page list and returns data.list, so callers read rows with
     * getJSONObject(0) or check size().
     */
    private JSONArray list(Object filter) {
        return post("/quotationManage/pageList", filter).getJSONObject("data").getJSONArray("list");
    }

    /**
     * Only the supplier, sell end date and travel end date vary; "*" is passed as an open start or
     * end bound. The rule is read back as the first row that the list returns for the supplier.
     */
    private JSONObject add(String supplier, String sellEnd, String travelEnd) {
        post("/quotationManage/insert", new JSONObject().fluentPut("configDesc", "block").fluentPut("carrier", "CA").fluentPut("tripType", 1)
                .fluentPut("lang", "en").fluentPut("airLine", "BJS-LON").fluentPut("sellDateStart", "*").fluentPut("sellDateEnd", sellEnd)
                .fluentPut("travelDateStart", "*").fluentPut("travelDateEnd", travelEnd).fluentPut("site", "GB,DE")
                .fluentPut("status", 1).fluentPut("supplier", supplier));
        return list(Map.of("supplier", supplier)).getJSONObject(0);
    }

    /**
     * Re-reads the field up to 40 times at 250 ms, about 10 s, and stops as soon as it equals
     * expected. The starting -1 forces at least one read for any expected value other than -1. The
     * last value read is returned, so a timeout shows up in the assertion as the actual count.
     */
    private int await(String supplier, String field, int expected) throws InterruptedException {
        int value = -1;
        for (int i = 0; i < 40 && value != expected; i++) {
            Thread.sleep(250);
            value = list(Map.of("supplier", supplier)).getJSONObject(0).getIntValue(field);
        }
        return value;
    }

    @Test
    void ruleLifecycleAndItsErrors() {
        String supplier = "Q" + System.nanoTime();
        String id = add(supplier, "*", "*").getString("quotationId");
        JSONObject row = list(Map.of("supplier", supplier)).getJSONObject(0);
        // The rule was inserted with "en", so this checks that the language is stored upper-cased.
        assertEquals("EN", row.getString("lang"));
        // PEK is found through its city BJS; CDG is not on the rule's air line
        assertEquals(1, list(Map.of("supplier", supplier, "oriCode", "PEK")).size());
        assertEquals(0, list(Map.of("supplier", supplier, "oriCode", "CDG")).size());
        // The rule's sites are "GB,DE"; the filter "US,DE" shares only DE and still finds it.
        assertEquals(1, list(Map.of("supplier", supplier, "site", "US,DE")).size());

        assertEquals(1, post("/quotationManage/update", Map.of("quotationId", id, "configDesc", "block v2", "lang", "de")).getIntValue("data"));
        // An id that does not exist is answered with code 10003 and its message, not with a count
        // of 0.
        JSONObject missing = post("/quotationManage/update", Map.of("quotationId", "none-" + supplier, "configDesc", "x"));
        assertEquals(10003, missing.getIntValue("code"));
        assertEquals("修改的数据不存在", missing.getString("msg"));
        // The switch goes to status 2, then the batch call takes a list and sets it back to 1.
        assertEquals(1, post("/quotationManage/updateOnOff", Map.of("quotationId", id, "status", 2)).getIntValue("data"));
        assertEquals(1, post("/quotationManage/updateBatchOnOff", List.of(Map.of("quotationId", id, "status", 1))).getIntValue("data"));

        JSONObject detail = get("/quotationManage/get?quotationId=" + id).getJSONObject("data");
        assertEquals("DE", detail.getString("lang"));
        // The four log entries match the four writes above: insert, update, on/off and batch
        // on/off.
        assertEquals(4, detail.getJSONArray("logInfos").size());

        assertEquals(1, post("/quotationManage/delete", Map.of("quotationId", id)).getIntValue("data"));
        // The second delete of the same id is answered with code 10005.
        assertEquals(10005, post("/quotationManage/delete", Map.of("quotationId", id)).getIntValue("code"));
        // The default listing no longer shows the deleted rule, but filtering on status 3 still
        // finds it, so a delete keeps the row with status 3.
        assertEquals(0, list(Map.of("supplier", supplier)).size());
        assertEquals(3, list(Map.of("supplier", supplier, "status", 3)).getJSONObject(0).getIntValue("status"));
    }

    @Test
    void checkJobExpiresRulesWhoseSellOrTravelDateHasPassed() throws InterruptedException {
        String supplier = "QC" + System.nanoTime();
        // ISO dates such as 2024-05-01, in the same form the rule's date fields take.
        String yesterday = LocalDate.now().minusDays(1).toString(), today = LocalDate.now().toString();
        String sold = add(supplier, yesterday, "*").getString("quotationId");
        String open = add(supplier, today, "*").getString("quotationId");
        String flown = add(supplier, "*", yesterday).getString("quotationId");
        // runJob comes from ApiTestSupport and triggers the job by name, here with an empty
        // parameter.
        runJob("quotationManageCheckJob", "");
        // The job works asynchronously, so this polls for up to about 10 s until both expired
        // rules show status 99.
        for (int i = 0; i < 40 && list(Map.of("supplier", supplier, "status", 99)).size() < 2; i++) {
            Thread.sleep(250);
        }
        assertEquals(Set.of(flown, sold), list(Map.of("supplier", supplier, "status", 99)).stream()
                .map(o -> ((JSONObject) o).getString("quotationId")).collect(Collectors.toSet()));
        assertEquals(1, list(Map.of("supplier", supplier, "status", 1)).size(), "the end day itself still counts");
        // Only the open rule is deleted; the two expired rules stay behind under this test's
        // supplier.
        post("/quotationManage/delete", Map.of("quotationId", open));
    }

    @Test
    void countJobAddsTheInterceptsLoggedInTheLastFiveMinutes() throws Exception {
        String supplier = "QI" + System.nanoTime();
        String id = add(supplier, "*", "*").getString("quotationId");
        // the job reads its window as Asia/Shanghai wall time, so the log time is written the same way
        String now = LocalDateTime.now().atZone(ZoneId.of("Asia/Shanghai")).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        // Two log documents: the first counts 3 for the rule, the second counts 4 for it and 5 for
        // another id. The job should add 3 + 4 = 7 for the rule and leave out the other id.
        for (Map<String, Integer> counts : List.of(Map.of(id, 3), Map.of(id, 4, "other-" + supplier, 5))) {
            // With an IMMEDIATE refresh the document is searchable before the job runs.
            es.index(new IndexRequest("interceptdata_log").setRefreshPolicy(WriteRequest.RefreshPolicy.IMMEDIATE).source(Map.of("@timestamp", now,
                    "parsed_json", JSON.toJSONString(Map.of("interceptMap", counts)))), RequestOptions.DEFAULT);
        }
        runJob("quotationManageCountJob", "");
        // await returns the last count it read, so a failure reports the actual total instead of a
        // timeout.
        assertEquals(7, await(supplier, "interceptCount", 7));
        post("/quotationManage/delete", Map.of("quotationId", id));
    }
}
