/*
 * The constructor binds the server and points the JVM's HTTP proxy at it, so a LocalHttp must
 * exist before the code under test sends anything. Tests then register answers, run that code,
 * wait for requests with await, and close to restore the proxy. The handler runs on the server's
 * thread while the test thread reads hits and writes answers, hence the concurrent collections.
 */
package com.zalnera.android.network;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test fixture: an HTTP server on 127.0.0.1 that keeps every request as "METHOD host/path?query"
 * plus its body, and answers by the longest matching "host/path" prefix (200 and no body when
 * none matches). While open it is also the JVM's HTTP proxy, so the vendor SDKs' fixed hosts land
 * here and nothing leaves this machine.
 */
public final class LocalHttp implements AutoCloseable {

    /** One request that reached the server. */
    public static final class Hit {
        /**
         * Example of a target: "GET kl.data.example/Exit/2.html?st=1". The query stays
         * percent-encoded, just as it was sent.
         */
        public final String target;
        public final String body;

        Hit(String target, String body) {
            this.target = target;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final List<Hit> hits = new CopyOnWriteArrayList<>();
    /**
     * Each value holds an Integer status at [0] and a String body at [1], which the handler casts
     * back.
     */
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
    /**
     * The old values are captured before the constructor changes them, so close can put back
     * exactly what was there.
     */
    private final String[] oldProxy = {System.getProperty("http.proxyHost"), System.getProperty("http.proxyPort")};

    public LocalHttp() throws IOException {
        // Port 0 lets the OS pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The port is stripped from Host, so "ad.example:80" becomes "ad.example". Proxied
            // requests carry their real host here.
            String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            String query = exchange.getRequestURI().getRawQuery();
            String path = host + exchange.getRequestURI().getRawPath();
            hits.add(new Hit(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query),
                    read(exchange.getRequestBody())));
            Object[] answer = {200, ""};
            // The longest prefix wins. For the path "third.example/vast" with answers
            // "third.example/" (14 characters) and "third.example/vast" (18), the second one is
            // used.
            int best = -1;
            for (Map.Entry<String, Object[]> e : answers.entrySet()) {
                if (path.startsWith(e.getKey()) && e.getKey().length() > best) {
                    best = e.getKey().length();
                    answer = e.getValue();
                }
            }
            byte[] body = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
            // HttpServer reads a length of -1 as no body, while 0 would mean a chunked body, so
            // empty answers send -1.
            exchange.sendResponseHeaders((Integer) answer[0], body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The port is known only after binding, so the proxy is set last.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:port" + path. */
    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    public LocalHttp answer(String hostAndPath, int status, String body) {
        answers.put(hostAndPath, new Object[]{status, body});
        return this;
    }

    /**
     * The requests whose "METHOD host/path" starts with this prefix, once there are at least
     * count of them (waits up to 10 s; fewer when they don't come).
     */
    public List<Hit> await(String prefix, int count) throws InterruptedException {
        List<Hit> found = new ArrayList<>();
        // Hits are recounted from scratch every 20 ms until count is reached or 10 s pass. What is
        // there at that point is returned, which may be fewer than count.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            found.clear();
            for (Hit hit : hits) {
                if (hit.target.startsWith(prefix)) {
                    found.add(hit);
                }
            }
            if (found.size() >= count) {
                break;
            }
        }
        return found;
    }

    @Override
    public void close() {
        // stop(0) returns without waiting for exchanges still in progress.
        server.stop(0);
        restore("http.proxyHost", oldProxy[0]);
        restore("http.proxyPort", oldProxy[1]);
    }

    /**
     * A null value means the property was unset before, so it is cleared rather than set.
     */
    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
