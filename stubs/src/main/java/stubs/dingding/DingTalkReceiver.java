// Stand-in for the DingTalk robot webhooks (not reachable here): a loopback receiver on 127.0.0.1:18081 that
// keeps every POST under /dingding and answers as a robot does; GET /dingding lists what it kept. While another
// running copy of the program holds the port, that copy keeps the notices and this one waits for the port.
package stubs.dingding;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import stubs.LoopbackServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DingTalkReceiver extends LoopbackServer {
    private final List<Map<String, String>> kept = new CopyOnWriteArrayList<>();

    public DingTalkReceiver() {
        super(18081, "/dingding");
    }

    @Override
    protected void handle(HttpExchange ex) throws IOException {
        String answer;
        if ("POST".equals(ex.getRequestMethod())) {
            if (kept.size() >= 1000) {
                kept.remove(0);
            }
            kept.add(Map.of("path", ex.getRequestURI().toString(), "body", new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            answer = "{\"errcode\":0,\"errmsg\":\"ok\"}";
        } else {
            answer = JSON.toJSONString(kept);
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }
}
