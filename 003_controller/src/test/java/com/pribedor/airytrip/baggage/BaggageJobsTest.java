/*
 * Runs the baggage scheduled jobs, both through runJob and through the manual HTTP trigger, then
 * checks their effects. Those effects are notices sent to a local receiver, a report workbook
 * fetched from the notice link, and rules written from a job parameter. Results arrive
 * asynchronously, so each check polls with await until its condition holds. New notices are told
 * apart from old ones by the timestamp in their request path, compared with a time taken just
 * before each run.
 */
package com.pribedor.airytrip.baggage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.ApiTestSupport;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * The baggage XXL jobs, run through the executor's own trigger as the admin would, and the manual trigger.
 */
class BaggageJobsTest extends ApiTestSupport {
    /**
     * Local receiver that lists the requests it got; notices reads the list as a JSON array of
     * objects with path and body.
     */
    private static final String RECEIVER = "http://127.0.0.1:18081/dingding";
    /**
     * A plain RestTemplate for the receiver and the report link, which sit outside the
     * application's own request helpers.
     */
    private final RestTemplate http = new RestTemplate();

    @Autowired
    private JdbcTemplate jdbc;

    /** The link notices of the baggage robot signed at or after the given time; none while no receiver listens. */
    private JSONArray notices(long since) {
        JSONArray found = new JSONArray();
        try {
            for (Object o : JSON.parseArray(http.getForObject(RECEIVER, String.class))) {
                String path = ((JSONObject) o).getString("path");
                // Keeps requests to the baggage path whose timestamp, pulled out by the regex, is
                // not older than since; each kept body is parsed as a notice.
                if (path.startsWith("/dingding/baggage&timestamp=") && Long.parseLong(path.replaceAll(".*timestamp=(\\d+).*", "$1")) >= since) {
                    found.add(JSON.parseObject(((JSONObject) o).getString("body")));
                }
            }
        } catch (RestClientException e) {
            // another copy of the program held the port and has gone; ours takes it over within seconds
        }
        return found;
    }

    /**
     * An xlsx file is a zip of XML parts, so joining every entry read as UTF-8 text gives one
     * string in which cell values can be searched.
     */
    private static String sheets(byte[] xlsx) throws Exception {
        StringBuilder text = new StringBuilder();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(xlsx))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                text.append(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return text.toString();
    }

    @Test
    void baggageDataJobReportsYesterdaysSearchesThroughCosAndDingTalk() throws Exception {
        // A flight number for this run only, so the report check can find the test's own rows.
        String flight = "FD" + System.nanoTime() % 1_000_000;
        // Both rows are dated one day back, which is the day this report covers.
        LocalDateTime yesterday = LocalDateTime.now().minusDays(1);
        // A search with zero successful results, paired with a stored free-baggage row for the
        // same flight that carries the rule 1PC 20KG.
        jdbc.update("INSERT INTO baggage_search_data (carrier, route, flight_num, original_flight_num, supplier_code_for_b, response_success_result_count, create_time) "
                + "VALUES ('FD', 'DMK_SIN', ?, ?, 'GH-C', 0, ?)", flight, flight, yesterday);
        jdbc.update("INSERT INTO free_baggage_data (trip_type, airline, `from`, `to`, route, flight_num, baggage_rule, supplier_code_for_b, create_time) "
                + "VALUES ('OW', 'FD', 'DMK', 'SIN', 'DMK_SIN', ?, '1PC 20KG', 'GH-C', ?)", flight, yesterday);
        // Taken before the job runs, so notices ignores anything sent by earlier runs.
        long start = System.currentTimeMillis();

        runJob("baggageDataJob", "");
        // Polls until at least one new notice arrives, then requires exactly one.
        JSONArray after = await(() -> notices(start), n -> n.size() > 0);
        assertEquals(1, after.size());
        JSONObject link = after.getJSONObject(0).getJSONObject("link");
        assertEquals("行李数据搜索缺失", link.getString("title"));
        // The link points to the report workbook, which is fetched as bytes and flattened to text
        // by sheets.
        String report = sheets(http.getForObject(java.net.URI.create(link.getString("messageUrl")), byte[].class));
        assertTrue(report.contains(flight) && report.contains("1PC 20KG"), "report lacks the stored rows");

        // the manual trigger runs the same report for the given window
        long again = System.currentTimeMillis();
        // The window runs from yesterday's date to the day after, covering the seeded rows; only
        // the HTTP status is checked here, and the notice is awaited below.
        assertEquals(HttpStatus.OK, call(HttpMethod.GET, "/baggage/doBaggageDataTask?startDate=" + yesterday.toLocalDate()
                + "&endDate=" + yesterday.toLocalDate().plusDays(1), null, adminToken()).getStatusCode());
        assertEquals(1, await(() -> notices(again), n -> n.size() > 0).size());
    }

    @Test
    void gloryHolidayNoticeJobTakesItsWindowFromTheJobParameter() throws Exception {
        // The parameter is a JSON object giving the window and carryOnBaggageEnabled set to 0.
        runJob("gloryHolidayBaggageNoticeJob", "{\"startDate\":\"2026-09-02 00:00:00\",\"endDate\":\"2026-09-03 00:00:00\",\"carryOnBaggageEnabled\":0}");
        Supplier<JSONArray> rules = () -> post("/baggageData/pageList", new JSONObject().fluentPut("pageNum", 1).fluentPut("pageSize", 10)
                .fluentPut("displayNumber", "GH-B-MU-PVG-CDG")).getJSONObject("data").getJSONArray("list");
        // Waits until exactly one rule with this display number exists with a first price of 39,
        // since the rule may not be written yet when runJob returns.
        JSONArray rows = await(rules, r -> r.size() == 1 && r.getJSONObject(0).getJSONArray("baggageInfo").getJSONObject(0).getIntValue("preSaleBaggagePrice") == 39);
        assertEquals(1, rows.size());
        assertEquals(39, rows.getJSONObject(0).getJSONArray("baggageInfo").getJSONObject(0).getIntValue("preSaleBaggagePrice"));
        assertEquals("WEIGHTING", rows.getJSONObject(0).getString("way"));
    }
}
