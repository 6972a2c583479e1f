// Stand-in for the notification DingDingService (not available here): posts each message as JSON to a loopback receiver.
package stubs.provider;

import com.alibaba.fastjson.JSON;
import com.pribedor.notification.model.enums.RobotType;
import com.pribedor.notification.service.DingDingService;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Value;

import java.net.InetAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Map;

@DubboService(version = "1.0.0")
public class DingDingServiceStandIn implements DingDingService {
    private static final HttpClient HTTP = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();

    @Value("${stubs.dingding.url:http://127.0.0.1:18081/dingding}")
    private String url = "http://127.0.0.1:18081/dingding";

    @Override
    public void sendMessage(RobotType robotType, String message) {
        try {
            URI uri = URI.create(url);
            if (!InetAddress.getByName(uri.getHost()).isLoopbackAddress()) {
                throw new IllegalStateException("DingDing stand-in posts to loopback only, not " + uri);
            }
            String body = JSON.toJSONString(Map.of("robot", String.valueOf(robotType), "msgtype", "text", "text", Map.of("content", message)));
            HttpResponse<String> resp = HTTP.send(HttpRequest.newBuilder(uri).timeout(Duration.ofSeconds(5))
                    .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body)).build(),
                    HttpResponse.BodyHandlers.ofString());
            if (resp.statusCode() / 100 != 2) {
                throw new IllegalStateException("DingDing receiver answered " + resp.statusCode());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("DingDing receiver not reachable at " + url, e);
        }
    }
}
