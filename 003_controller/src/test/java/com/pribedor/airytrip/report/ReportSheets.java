package com.pribedor.airytrip.report;

import com.alibaba.excel.EasyExcel;
import com.alibaba.fastjson.JSON;
import com.pribedor.airytrip.ApiTestSupport;
import com.pribedor.airytrip.orders.OrderSeed;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

/** Puts the orders of report/seed.sql in under a fresh prefix and reads the report sheets back. */
abstract class ReportSheets extends ApiTestSupport {
    /** The seed's orders were all created on these days. */
    static final String WINDOW = "{startCreatedTime:'2026-11-03 00:00:00',endCreatedTime:'2026-11-05 23:59:59'}";

    @Autowired
    protected JdbcTemplate jdbc;

    protected String p;

    protected void seed() throws IOException {
        p = OrderSeed.seed(jdbc, "report/seed.sql");
    }

    /**
     * Raw answer of a report endpoint. The controller still hands back its JSON answer after the
     * file is written, which fails and ends the connection, so none is kept for the next call.
     */
    protected byte[] download(String path, String body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setConnection("close");
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("token", adminToken());
        return rest.exchange(path, HttpMethod.POST, new HttpEntity<>(JSON.parseObject(body).toJSONString(), headers), byte[].class).getBody();
    }

    /** The sheet's rows of this test's orders, each keyed by column title; key names the order column. */
    protected List<Map<String, String>> rows(String path, String body, String key) {
        List<Map<Integer, String>> sheet = EasyExcel.read(new ByteArrayInputStream(download(path, body))).sheet().headRowNumber(0).doReadSync();
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<Integer, String> line : sheet.subList(1, sheet.size())) {
            Map<String, String> row = new LinkedHashMap<>();
            line.forEach((i, v) -> row.put(sheet.get(0).get(i).trim(), v));
            if (row.getOrDefault(key, "").startsWith(p)) {
                rows.add(row);
            }
        }
        return rows;
    }

    protected List<Map<String, String>> rowsOf(List<Map<String, String>> rows, String key, String value) {
        return rows.stream().filter(r -> (p + value).equals(r.get(key))).collect(Collectors.toList());
    }

    static BigDecimal num(Map<String, String> row, String column) {
        return new BigDecimal(row.get(column));
    }
}
