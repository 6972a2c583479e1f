// Stand-in for Tencent COS (not reachable here): a loopback object store on 127.0.0.1:18082. PUT keeps the
// body as a file under ${java.io.tmpdir}/cos-standin (object key = path), GET answers it back, HEAD tells size.
// While another running copy of the program holds the port, that copy serves the same files and this one waits.
package stubs.cos;

import com.sun.net.httpserver.HttpExchange;
import stubs.LoopbackServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class CosStandIn extends LoopbackServer {
    public static final Path DIR = Paths.get(System.getProperty("java.io.tmpdir"), "cos-standin");

    public CosStandIn() {
        super(18082, "/");
    }

    @Override
    protected void prepare() throws IOException {
        Files.createDirectories(DIR);
    }

    @Override
    protected void handle(HttpExchange ex) throws IOException {
        String key = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8).replaceFirst("^/+", "");
        Path file = DIR.resolve(key).normalize();
        String method = ex.getRequestMethod();
        ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(key.hashCode()) + "\"");
        if (!file.startsWith(DIR) || key.isEmpty()) {
            ex.sendResponseHeaders(400, -1);
        } else if ("PUT".equals(method)) {
            Files.createDirectories(file.getParent());
            Files.write(file, ex.getRequestBody().readAllBytes());
            ex.sendResponseHeaders(200, -1);
        } else if (!Files.isRegularFile(file)) {
            ex.sendResponseHeaders(404, -1);
        } else if ("HEAD".equals(method)) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(Files.size(file)));
            ex.sendResponseHeaders(200, -1);
        } else {
            byte[] out = Files.readAllBytes(file);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        }
        ex.close();
    }
}
