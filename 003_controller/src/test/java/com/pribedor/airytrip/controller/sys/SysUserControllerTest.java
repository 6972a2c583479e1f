/*
 * Covers operator accounts from end to end: creation, refusal of a duplicate login, sign-in, role
 * update, switch-off and deletion, with login and token checks tied to each state. A token
 * obtained while the account is on is reused after the switch, to show that deactivation also
 * blocks it. A second test checks that a wrong password, an unknown user and a missing or
 * malformed token are all refused.
 */
package com.pribedor.airytrip.controller.sys;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.ApiTestSupport;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

class SysUserControllerTest extends ApiTestSupport {

    /**
     * Builds an operator with status ON, the OPERATOR role and a password of pw- plus the login
     * id, which the login calls repeat.
     */
    private JSONObject user(String loginId) {
        return new JSONObject().fluentPut("loginId", loginId).fluentPut("password", "pw-" + loginId)
                .fluentPut("utc", "+01:00").fluentPut("roles", List.of("OPERATOR"))
                .fluentPut("status", "ON").fluentPut("department", "Tech");
    }

    /**
     * Looks the user up by login id and fails unless exactly one row matches.
     */
    private Long idOf(String loginId) {
        JSONObject page = post("/sysUser/pageList", new JSONObject().fluentPut("pageNum", 1)
                .fluentPut("pageSize", 10).fluentPut("loginId", loginId)).getJSONObject("data");
        JSONArray list = page.getJSONArray("list");
        assertEquals(1, list.size());
        return list.getJSONObject(0).getLong("id");
    }

    @Test
    void operatorIsAddedListedUpdatedSwitchedAndDeleted() {
        // nanoTime makes the login id unique to this run.
        String loginId = "op" + System.nanoTime();
        assertEquals(1, post("/sysUser/add", user(loginId)).getIntValue("data"));
        // Adding the same login again is refused with body code 500.
        assertEquals(500, post("/sysUser/add", user(loginId)).getIntValue("code"));
        Long id = idOf(loginId);
        // The token is the data field of the login answer, and the pageList call below shows it
        // authorizes requests.
        String token = login(loginId, "pw-" + loginId).getString("data");
        assertNotNull(token);
        assertEquals(HttpStatus.OK, call(HttpMethod.POST, "/sysUser/pageList",
                new JSONObject().fluentPut("pageNum", 1).fluentPut("pageSize", 1), token).getStatusCode());

        // The update sends the full user with its id, a new department and two roles.
        assertEquals(1, post("/sysUser/update", user(loginId).fluentPut("id", id)
                .fluentPut("department", "HR").fluentPut("roles", List.of("ADMIN", "OPERATOR"))).getIntValue("data"));
        JSONObject row = post("/sysUser/pageList", new JSONObject().fluentPut("pageNum", 1)
                .fluentPut("pageSize", 10).fluentPut("loginId", loginId)).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("HR", row.getString("department"));
        // Roles come back in the order they were sent.
        assertEquals(List.of("ADMIN", "OPERATOR"), row.getJSONArray("roles").toJavaList(String.class));
        assertEquals("admin", row.getString("admin"));

        assertEquals(1, post("/sysUser/updateOnOff?status=OFF", List.of(id)).getIntValue("data"));
        JSONObject refused = login(loginId, "pw-" + loginId);
        // Signing in as the switched-off user gets code 503 with a message containing deactivated.
        assertEquals(503, refused.getIntValue("code"));
        assertTrue(refused.getString("msg").contains("deactivated"), refused.toJSONString());
        // the switched-off operator's token no longer opens anything
        assertEquals(HttpStatus.UNAUTHORIZED, call(HttpMethod.POST, "/sysUser/pageList",
                new JSONObject().fluentPut("pageNum", 1).fluentPut("pageSize", 1), token).getStatusCode());

        assertEquals(50001, post("/sysUser/delete", List.of()).getIntValue("code"));
        assertEquals(1, post("/sysUser/delete", List.of(id)).getIntValue("data"));
        // After deletion, the count of users with this login id is zero.
        assertEquals(0, post("/sysUser/pageList", new JSONObject().fluentPut("pageNum", 1)
                .fluentPut("pageSize", 10).fluentPut("loginId", loginId)).getJSONObject("data").getIntValue("total"));
    }

    @Test
    void loginRefusesWrongPasswordUnknownUserAndMissingToken() {
        // A wrong password and an unknown user both get the same code, 503.
        assertEquals(503, login("admin", "wrong").getIntValue("code"));
        assertEquals(503, login("nobody-" + System.nanoTime(), "x").getIntValue("code"));
        // Without a token, or with a malformed one, the request gets HTTP 401.
        assertEquals(HttpStatus.UNAUTHORIZED, call(HttpMethod.POST, "/sysUser/pageList", "{}", null).getStatusCode());
        assertEquals(HttpStatus.UNAUTHORIZED, call(HttpMethod.POST, "/sysUser/pageList", "{}", "not-a-token").getStatusCode());
    }
}
