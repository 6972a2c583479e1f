// Base of the stand-ins that answer HTTP on a loopback port in place of an outside service (COS, DingTalk).
// While another running copy of the program holds the port, that copy serves and this one tries again every
// five seconds until the port is free.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public abstract class LoopbackServer implements InitializingBean, DisposableBean {
    private final int port;
    private final String context;
    private HttpServer server;
    private boolean stopped, waiting;

    protected LoopbackServer(int port, String context) {
        this.port = port;
        this.context = context;
    }

    /** Answers one request under the context path. */
    protected abstract void handle(HttpExchange ex) throws IOException;

    /** Runs before each try to take the port. */
    protected void prepare() throws IOException {
    }

    @Override
    public synchronized void afterPropertiesSet() {
        if (stopped || server != null) {
            return;
        }
        try {
            prepare();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            if (!waiting) {
                LoggerFactory.getLogger(getClass()).warn("{} waits for 127.0.0.1:{}: {}", getClass().getSimpleName(), port, e.getMessage());
            }
            waiting = true;
            CompletableFuture.delayedExecutor(5, TimeUnit.SECONDS).execute(this::afterPropertiesSet);
            return;
        }
        server.createContext(context, this::handle);
        server.start();
    }

    @Override
    public synchronized void destroy() {
        stopped = true;
        if (server != null) {
            server.stop(0);
        }
    }
}
