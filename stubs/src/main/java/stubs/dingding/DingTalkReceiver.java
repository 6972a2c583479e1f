// Stand-in for the DingTalk robot webhooks (not reachable here): a loopback receiver on 127.0.0.1:18081 that
// keeps every POST under /dingding and answers as a robot does; GET /dingding lists what it kept. While another
// running copy of the program holds the port, that copy keeps the notices and this one waits for the port.
package stubs.dingding;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class DingTalkReceiver implements InitializingBean, DisposableBean {
    private final List<Map<String, String>> kept = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private boolean stopped, waiting;

    @Override
    public synchronized void afterPropertiesSet() {
        if (stopped || server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18081), 0);
        } catch (IOException e) {
            // another running copy of the program holds the port: it keeps the notices; take over when it is gone
            if (!waiting) {
                LoggerFactory.getLogger(DingTalkReceiver.class).warn("DingTalk receiver waits for 127.0.0.1:18081: {}", e.getMessage());
            }
            waiting = true;
            CompletableFuture.delayedExecutor(5, TimeUnit.SECONDS).execute(this::afterPropertiesSet);
            return;
        }
        server.createContext("/dingding", this::handle);
        server.start();
    }

    private void handle(HttpExchange ex) throws IOException {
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

    @Override
    public synchronized void destroy() {
        stopped = true;
        if (server != null) {
            server.stop(0);
        }
    }
}
