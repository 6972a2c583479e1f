package com.pribedor.airytrip;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.function.Predicate;
import java.util.function.Supplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

/**
 * Runs the whole program against the real services and calls it over HTTP as an operator.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class ApiTestSupport {

    @Autowired
    protected TestRestTemplate rest;

    private String adminToken;

    @Value("${xxl.job.executor.port}")
    private int executorPort;

    protected ResponseEntity<String> call(HttpMethod method, String path, Object body, String token) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        if (token != null) {
            headers.set("token", token);
        }
        String json = body == null ? null : body instanceof String ? (String) body : JSON.toJSONString(body);
        return rest.exchange(path, method, new HttpEntity<>(json, headers), String.class);
    }

    protected JSONObject login(String loginId, String password) {
        return JSON.parseObject(call(HttpMethod.POST, "/sysUser/login",
                new JSONObject().fluentPut("username", loginId).fluentPut("password", password), null).getBody());
    }

    protected String adminToken() {
        if (adminToken == null) {
            adminToken = login("admin", "admin123").getString("data");
        }
        return adminToken;
    }

    /** POST as the seed operator; the body of the answer as JSON. */
    protected JSONObject post(String path, Object body) {
        return JSON.parseObject(call(HttpMethod.POST, path, body, adminToken()).getBody());
    }

    /** GET as the seed operator; the body of the answer as JSON. */
    protected JSONObject get(String path) {
        return JSON.parseObject(call(HttpMethod.GET, path, null, adminToken()).getBody());
    }

    /** Runs an XXL-Job handler through the executor's trigger, as the admin would; each handler keeps its own job id. */
    protected void runJob(String handler, String params) {
        JSONObject trigger = new JSONObject().fluentPut("jobId", Math.abs(handler.hashCode() % 100000)).fluentPut("executorHandler", handler)
                .fluentPut("executorParams", params).fluentPut("glueType", "BEAN").fluentPut("executorBlockStrategy", "SERIAL_EXECUTION")
                .fluentPut("logId", System.nanoTime() % 1_000_000).fluentPut("logDateTime", 0);
        assertEquals(200, JSON.parseObject(new RestTemplate().postForObject("http://127.0.0.1:" + executorPort + "/run", trigger, String.class)).getIntValue("code"));
    }

    /** Reads the value every half second until it is done or a minute has passed; the last value read. */
    protected static <T> T await(Supplier<T> value, Predicate<T> done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        T v = value.get();
        while (!done.test(v) && System.currentTimeMillis() < end) {
            Thread.sleep(500);
            v = value.get();
        }
        return v;
    }
}
