package com.pribedor.airytrip.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.elasticsearch.action.admin.indices.refresh.RefreshRequest;
import org.elasticsearch.action.bulk.BulkRequest;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.support.WriteRequest;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.core.CountRequest;
import org.elasticsearch.index.query.QueryBuilders;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

class DataTaskTest extends DataTestSupport {

    private List<Map<String, Object>> rows(String sql) {
        return jdbc.queryForList(sql, brand);
    }

    @Test
    void detailJobsStoreNewVerificationsOrdersAndPaymentsOnce() throws Exception {
        LocalDateTime at = LocalDateTime.now().minusSeconds(90);
        putEvents(at);
        putOrders(at);
        for (int run = 0; run < 2; run++) {
            runJob("clickingDetailsJob", "");
            runJob("orderCreatingDetailsJob", "");
            runJob("paymentDetailsJob", "");
            Thread.sleep(run == 0 ? 0 : 5000);
            assertEquals(3, await(() -> rows("select * from clicking_details where brand = ?"), r -> r.size() >= 3).size());
            assertEquals(2, await(() -> rows("select * from order_creating_details where brand = ?"), r -> r.size() >= 2).size());
            assertEquals(3, await(() -> rows("select * from payment_details where brand = ?"), r -> r.size() >= 3).size());
        }
        Map<String, Object> failedVerify = rows("select * from clicking_details where brand = ? and failure_reasons = 'NO_SEAT'").get(0);
        assertEquals("乘机人填写页验价", failedVerify.get("first_or_non_first_verify"));
        assertEquals(350L, ((Number) failedVerify.get("time_consumption")).longValue());
        assertEquals("Fail", rows("select * from order_creating_details where brand = ? and `order` like '%O2'").get(0).get("result_of_order_generation"));
        Map<String, Object> paid = rows("select * from payment_details where brand = ? and payment_no like '%P1'").get(0);
        assertEquals("Paid", paid.get("payment_status"));
        assertTrue(!"a@b.c".equals(paid.get("email_address")));

        // a second copy of a verification is removed, the last one kept
        jdbc.update("insert into clicking_details(verify_ref_trace_id, brand, create_time) values (?, ?, now())", brand + "V1", brand);
        call(HttpMethod.POST, "/hh/repairVerifyData", null, adminToken());
        assertEquals(List.of(brand), jdbc.queryForList("select brand from clicking_details where verify_ref_trace_id = ?", String.class, brand + "V1"));
        // a payment stored twice keeps one row
        jdbc.update("insert into payment_details(pay_unique_id, brand, create_time) values (?, ?, now())", paid.get("pay_unique_id"), brand);
        assertTrue(post("/hh/getPayInfo", null).getIntValue("data") >= 1);
        assertEquals(1, jdbc.queryForList("select id from payment_details where pay_unique_id = ?", paid.get("pay_unique_id")).size());
        // a pending payment takes the label of its bill's status
        jdbc.update("update payment_details set payment_status = 'Pending' where brand = ? and payment_no like '%P2'", brand);
        assertTrue(post("/hh/getPayStatusRepair", null).getIntValue("data") >= 1);
        assertEquals("Failed", rows("select * from payment_details where brand = ? and payment_no like '%P2'").get(0).get("payment_status"));
    }

    @Test
    void dailyJobsSumSearchesReviewsAndBehaviour() throws Exception {
        putEvents(LocalDate.now().minusDays(1).atTime(6, 0));
        runJob("searchDetailsJob", "");
        Map<String, Object> search = await(() -> rows("select * from search_details where brand = ?"), r -> !r.isEmpty()).get(0);
        assertEquals(List.of(4, 3, 1, 15), List.of(search.get("meta_searches"), search.get("quoting_successes"), search.get("quoting_failures"), search.get("average_of_fares_returned")));

        // orders and payments are counted by their day in Asia/Shanghai, so the time is one that falls on today there too
        LocalDateTime at = LocalDate.now().atTime(6, 0);
        putEvents(at);
        putOrders(at);
        runJob("generalReviewJob", "");
        Map<String, Object> review = await(() -> jdbc.queryForList("select * from general_review where cid_site = ?", cid), r -> !r.isEmpty()).get(0);
        assertEquals(List.of(4L, 3L, 2L, 1L, 2L), List.of(review.get("total_searches"), review.get("total_verify_to_b2b"), review.get("total_generated_orders"),
                review.get("successful_order_generations"), review.get("successful_payments")));

        String insert = "insert into new_burial_point(cid, brand, meta_source, page_id, event_id, user_id, user_device, total_count, create_time) values (?, ?, 'Skyscanner', 'Homepage', 'VisitHomepage', ?, ?, 1, ?)";
        for (String[] visit : new String[][]{{"u1", "Windows"}, {"u1", "Windows"}, {"u2", "Mac"}, {"u3", "iPhone"}}) {
            jdbc.update(insert, cid, brand, visit[0], visit[1], at);
        }
        runJob("customerBeheviorJob", "");
        List<Map<String, Object>> visits = await(() -> rows("select * from customer_behevior where brand = ? and event_id = 'VisitHomepage' order by type"), r -> r.size() >= 2);
        assertEquals(List.of(3, 2), List.of(visits.get(0).get("total_count"), visits.get(0).get("total_people")));
        assertEquals(List.of(1, 1), List.of(visits.get(1).get("total_count"), visits.get(1).get("total_people")));
    }

    @Test
    void hourlyVerifyReportIsLinkedInDingTalkAndAFailingRunIsReported() throws Exception {
        putEvents(LocalDateTime.now().minusMinutes(5));
        runJob("verifyListsByOneHourJob", "");
        String link = await(() -> rest.getForObject("http://127.0.0.1:18081/dingding", String.class), s -> s.contains("NEW B2C Verify Hour Data"));
        String url = JSON.parseArray(link).stream().map(m -> JSON.parseObject(JSON.toJSONString(m)).getString("body"))
                .filter(b -> b.contains("NEW B2C Verify Hour Data")).reduce((a, b) -> b).map(b -> JSON.parseObject(b).getJSONObject("link").getString("messageUrl")).orElse("");
        assertTrue(rest.getForObject(java.net.URI.create(url), byte[].class).length > 1000, url);

        post("/hh/testText?count=2", null);
        assertEquals(500, call(HttpMethod.POST, "/hh/testText?count=1", null, adminToken()).getStatusCodeValue());
        assertTrue(await(() -> rest.getForObject("http://127.0.0.1:18081/dingding", String.class), s -> s.contains("测试数据，请忽略")).contains("/ by zero"));
    }

    @Test
    void traceLogsOfThreeDaysAgoWithoutAnOrderAreDeleted() throws Exception {
        String kept = "kept" + System.nanoTime(), dropped = "dropped" + System.nanoTime();
        jdbc.update("insert into order_general(order_no, trace_id, brand, create_time) values (?, ?, ?, now())", brand + "O1", kept, brand);
        long at = LocalDate.now().minusDays(3).atTime(12, 0).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        BulkRequest bulk = new BulkRequest().setRefreshPolicy(WriteRequest.RefreshPolicy.IMMEDIATE);
        for (String trace : List.of(kept, dropped)) {
            bulk.add(new IndexRequest("trace_log").source(Map.of("@timestamp", at, "traceId", trace, "message", "verify")));
        }
        es.bulk(bulk, RequestOptions.DEFAULT);
        runJob("caseESDelob", "");
        assertEquals(0L, await(() -> traces(dropped), n -> n == 0));
        assertEquals(1L, traces(kept));
    }

    private long traces(String traceId) {
        try {
            es.indices().refresh(new RefreshRequest("trace_log"), RequestOptions.DEFAULT);
            return es.count(new CountRequest("trace_log").query(QueryBuilders.termQuery("traceId", traceId)), RequestOptions.DEFAULT).getCount();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void dhubVerifyRowsAreSplitBetweenCrawlerAndClickingTables() {
        String table = "newc_day_base_" + brand.toLowerCase();
        jdbc.execute("create table " + table + " like newc_day_base_20240401_20240430");
        String row = "insert into " + table + "(type, source, brand, child_site, site_provider, depart_code, depart_date, sync_time, status, card_brand, card_company, cvv2_reply) values (2, ?, ?, 'US', ?, 'PEK', '202612301000', '2026-12-10 08:00:00', 0, ?, ?, ?)";
        jdbc.update(row, cid, brand, "GH;GH1", "平台爬虫验价", "120 - 100", "30-20");
        jdbc.update(row, cid, brand, "GF", "meta跳转验价", "80", "10");
        jdbc.update(row, "ST_KAYAK_MX", brand, "GF", "meta跳转验价", "1", "1");
        call(HttpMethod.POST, "/hh/getOrderAndPayRepairListsByDb?startDateTime=2026-12-10&endDateTime=2026-12-10&tableName=" + table, null, adminToken());
        Map<String, Object> crawler = rows("select * from crawler_clicking_details where brand = ?").get(0);
        assertEquals(List.of("GH", "GH1", "2026-12-30 10:00:00", "Thursday"), List.of(crawler.get("supplier"), crawler.get("sub_supplier"), crawler.get("departure_time"), crawler.get("day_of_the_week")));
        assertEquals(0, new java.math.BigDecimal("20").compareTo((java.math.BigDecimal) crawler.get("adt_price_change_value")));
        assertEquals(1, rows("select * from clicking_details where brand = ?").size());
        jdbc.execute("drop table " + table);
    }
}
