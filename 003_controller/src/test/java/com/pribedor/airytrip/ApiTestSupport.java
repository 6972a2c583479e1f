package com.pribedor.airytrip;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * Runs the whole program against the real services and calls it over HTTP as an operator.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class ApiTestSupport {

    @Autowired
    protected TestRestTemplate rest;

    private String adminToken;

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
}
