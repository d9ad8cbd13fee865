/*
 * Stand-in for the app's remote content and data APIs (the *.example hosts): a small local HTTP
 * server on 127.0.0.1 that the app reaches through the JVM's proxy settings
 * (http.proxyHost/http.proxyPort, https.proxyHost/https.proxyPort), so each request arrives with
 * its full URL or Host header. It answers from the JSON data files in data/ beside it, applying
 * the request's own parameters (routes: ContentApi). HTTPS requests arrive as CONNECT tunnels and
 * are answered with a certificate made at start for the served hosts only (JDK keytool); start()
 * names it in the JVM's trust store setting. It contacts no other address.
 */
package com.ixraren.stubserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class StubServer {

    private static final String[] PROPS = {"http.proxyHost", "http.proxyPort", "https.proxyHost",
            "https.proxyPort", "http.nonProxyHosts", "javax.net.ssl.trustStore",
            "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};
    private static final String STORE_PASS = "stubserver";

    private static StubServer running;

    private final ServerSocket serverSocket;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final ContentApi api;
    private final SSLContext tls;
    private final Map<String, String> savedProps = new LinkedHashMap<>();
    private final File tmpDir;

    /** Starts the server on 127.0.0.1 with a free port and points the JVM's proxy settings at it. */
    public static synchronized int start() throws IOException {
        if (running == null) {
            running = new StubServer(new ContentApi(DataFiles.locate()));
        }
        return running.serverSocket.getLocalPort();
    }

    /** Stops the server and restores the settings start() changed. */
    public static synchronized void stop() {
        if (running != null) {
            running.close();
            running = null;
        }
    }

    public static synchronized ContentApi api() {
        return running == null ? null : running.api;
    }

    private StubServer(ContentApi api) throws IOException {
        this.api = api;
        serverSocket = new ServerSocket();
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
        tmpDir = File.createTempFile("stubserver", "");
        tmpDir.delete();
        tmpDir.mkdirs();
        tls = makeTls(api.hosts());
        reloadDefaultTrust();
        String port = String.valueOf(serverSocket.getLocalPort());
        setProp("http.proxyHost", "127.0.0.1");
        setProp("http.proxyPort", port);
        setProp("https.proxyHost", "127.0.0.1");
        setProp("https.proxyPort", port);
        setProp("http.nonProxyHosts", "localhost|127.*|[::1]");
        pool.execute(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        });
    }

    private void setProp(String name, String value) {
        if (!savedProps.containsKey(name)) {
            savedProps.put(name, System.getProperty(name));
        }
        System.setProperty(name, value);
    }

    private void close() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
        for (String name : PROPS) {
            if (savedProps.containsKey(name)) {
                String old = savedProps.get(name);
                if (old == null) {
                    System.clearProperty(name);
                } else {
                    System.setProperty(name, old);
                }
            }
        }
        reloadDefaultTrust();
        File[] files = tmpDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        tmpDir.delete();
    }

    /**
     * The JDK reloads its default trust lazily after the trust store setting changes, and threads
     * that build TLS clients at that moment (the app's start runs several) may get the old trust
     * while another reloads it: reload it here, as the setting changes.
     */
    private static void reloadDefaultTrust() {
        try {
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).init((KeyStore) null);
        } catch (Exception ignored) {
        }
    }

    /**
     * A key and certificate for the served hosts, made with the JDK's keytool; the certificate
     * alone goes to a trust store that javax.net.ssl.trustStore then names. Null (no HTTPS) when
     * keytool fails.
     */
    private SSLContext makeTls(List<String> hosts) {
        try {
            // one identity per JVM: a client that took the trust of an earlier start keeps working
            File tlsDir = new File(System.getProperty("java.io.tmpdir"), "stubserver-tls-" + ProcessHandle.current().pid());
            if (tlsDir.mkdirs()) {
                tlsDir.deleteOnExit();
            }
            File keyFile = new File(tlsDir, "server.p12");
            File trustFile = new File(tlsDir, "trust.p12");
            keyFile.deleteOnExit();
            trustFile.deleteOnExit();
            StringBuilder san = new StringBuilder("SAN=");
            for (int i = 0; i < hosts.size(); i++) {
                san.append(i == 0 ? "" : ",").append("dns:").append(hosts.get(i));
            }
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process p = keyFile.exists() ? null : new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "EC",
                    "-groupname", "secp256r1", "-validity", "30", "-dname", "CN=stubserver",
                    "-ext", san.toString(), "-keystore", keyFile.getPath(), "-storetype", "PKCS12",
                    "-storepass", STORE_PASS, "-keypass", STORE_PASS).redirectErrorStream(true).start();
            if (p != null && (readAll(p.getInputStream()) == null || p.waitFor() != 0)) {
                return null;
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyFile)) {
                keys.load(in, STORE_PASS.toCharArray());
            }
            Certificate cert = keys.getCertificate("stub");
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("stub", cert);
            try (OutputStream out = new FileOutputStream(trustFile)) {
                trust.store(out, STORE_PASS.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, STORE_PASS.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            setProp("javax.net.ssl.trustStore", trustFile.getPath());
            setProp("javax.net.ssl.trustStorePassword", STORE_PASS);
            setProp("javax.net.ssl.trustStoreType", "PKCS12");
            // Robolectric puts Conscrypt first among the security providers; the JDK's TLS (this
            // side's sockets) reads its EC groups once, and fails to under Conscrypt: let it read
            // them without it
            java.security.Provider conscrypt = java.security.Security.getProvider("Conscrypt");
            int at = java.util.Arrays.asList(java.security.Security.getProviders()).indexOf(conscrypt) + 1;
            if (conscrypt != null) {
                java.security.Security.removeProvider(conscrypt.getName());
            }
            try {
                context.getSocketFactory().createSocket().close();
            } finally {
                if (conscrypt != null) {
                    java.security.Security.insertProviderAt(conscrypt, at);
                }
            }
            return context;
        } catch (Exception e) {
            return null;
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            final Socket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                return;
            }
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        serve(socket);
                    } catch (Exception ignored) {
                    } finally {
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            });
        }
    }

    /** One request a connection (answered with Connection: close); CONNECT opens a TLS tunnel first. */
    private void serve(Socket socket) throws IOException {
        socket.setSoTimeout(30000);
        InputStream in = new BufferedInputStream(socket.getInputStream());
        Request req = Request.read(in, null);
        if (req == null) {
            return;
        }
        if ("CONNECT".equals(req.method)) {
            String host = req.target.contains(":") ? req.target.substring(0, req.target.indexOf(':')) : req.target;
            OutputStream out = socket.getOutputStream();
            // A general HTTP proxy opens a CONNECT tunnel to whatever host it names. Here only
            // hosts in api.hosts() get a tunnel, and only when makeTls produced a context. Any
            // other host, or every host when tls is null, gets a 404 on the plain socket and the
            // connection ends.
            if (tls == null || !api.hosts().contains(host.toLowerCase(Locale.ROOT))) {
                write(out, Response.notFound("no such host: " + host));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(socket, host, socket.getPort(), true);
            ssl.setUseClientMode(false);
            ssl.startHandshake();
            req = Request.read(new BufferedInputStream(ssl.getInputStream()), host);
            if (req == null) {
                return;
            }
            write(ssl.getOutputStream(), answer(req));
            ssl.close();
            return;
        }
        write(socket.getOutputStream(), answer(req));
    }

    private Response answer(Request req) {
        try {
            return api.handle(req);
        } catch (RuntimeException e) {
            return new Response(500, "Internal Server Error", "text/plain; charset=utf-8", String.valueOf(e));
        }
    }

    private static void write(OutputStream out, Response res) throws IOException {
        SimpleDateFormat httpDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        httpDate.setTimeZone(TimeZone.getTimeZone("GMT"));
        byte[] body = res.bytes != null ? res.bytes : res.body.getBytes(StandardCharsets.UTF_8);
        // Every answer carries Connection: close and serve reads just one request from each
        // connection. So a client cannot keep the connection open for further requests, as
        // HTTP/1.1 persistent connections would otherwise allow.
        String head = "HTTP/1.1 " + res.status + " " + res.reason + "\r\n"
                + "Content-Type: " + res.contentType + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Date: " + httpDate.format(new Date()) + "\r\n"
                + "Cache-Control: no-store\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    /** A request as the proxy sees it: method, host (from the URL, the tunnel or Host), path, parameters. */
    public static final class Request {
        public String method;
        public String target;
        public String host;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();

        public String param(String name) {
            return params.get(name);
        }

        static Request read(InputStream in, String tunnelHost) throws IOException {
            String line = readLine(in);
            if (line == null || line.isEmpty()) {
                return null;
            }
            String[] parts = line.split(" ");
            if (parts.length < 2) {
                return null;
            }
            Request r = new Request();
            r.method = parts[0].toUpperCase(Locale.ROOT);
            r.target = parts[1];
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int c = h.indexOf(':');
                if (c > 0) {
                    // HTTP lets a header field repeat, and a recipient may combine the values into
                    // one comma-separated list. Here a later line with the same lowercased name
                    // replaces the earlier value, so only the last value is kept.
                    r.headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
                }
            }
            if ("CONNECT".equals(r.method)) {
                return r;
            }
            String t = r.target;
            // absolute form, as sent to a proxy (an origin-form path may hold a URL in its query)
            int scheme = t.startsWith("/") ? -1 : t.indexOf("://");
            if (scheme > 0) {
                t = t.substring(scheme + 3);
                int slash = t.indexOf('/');
                r.host = slash < 0 ? t : t.substring(0, slash);
                t = slash < 0 ? "/" : t.substring(slash);
            } else {
                r.host = tunnelHost != null ? tunnelHost : r.headers.get("host");
            }
            if (r.host != null) {
                r.host = r.host.toLowerCase(Locale.ROOT);
                if (r.host.contains(":")) {
                    r.host = r.host.substring(0, r.host.indexOf(':'));
                }
            }
            // The query starts at the first '?'; where a sender leaves the '?' out, at the first '&'.
            int q = t.indexOf('?');
            // Standard URL syntax starts a query only at '?'. Here a target with no '?' is split
            // at its first '&' instead, so "/list&page=2" gives path "/list" and param page=2.
            if (q < 0) {
                q = t.indexOf('&');
            }
            r.path = q < 0 ? t : t.substring(0, q);
            if (q >= 0) {
                parseForm(t.substring(q + 1), r.params);
            }
            // Only a Content-Length body is read. A body sent with Transfer-Encoding: chunked,
            // which HTTP/1.1 also allows, adds no params here and stays unread on the stream.
            String length = r.headers.get("content-length");
            if (length != null) {
                byte[] body = new byte[Integer.parseInt(length)];
                int off = 0;
                while (off < body.length) {
                    int n = in.read(body, off, body.length - off);
                    if (n < 0) {
                        break;
                    }
                    off += n;
                }
                String text = new String(body, 0, off, StandardCharsets.UTF_8).trim();
                String type = r.headers.get("content-type");
                if (text.startsWith("{") || (type != null && type.contains("json"))) {
                    JsonElement json = JsonParser.parseString(text.isEmpty() ? "{}" : text);
                    if (json.isJsonObject()) {
                        JsonObject o = json.getAsJsonObject();
                        for (String k : o.keySet()) {
                            JsonElement v = o.get(k);
                            r.params.put(k, v.isJsonPrimitive() ? v.getAsString() : v.toString());
                        }
                    }
                } else {
                    parseForm(text, r.params);
                }
            }
            return r;
        }

        private static void parseForm(String text, Map<String, String> into) {
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int e = pair.indexOf('=');
                String k = e < 0 ? pair : pair.substring(0, e);
                String v = e < 0 ? "" : pair.substring(e + 1);
                try {
                    into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                } catch (Exception ex) {
                    into.put(k, v);
                }
            }
        }

        private static String readLine(InputStream in) throws IOException {
            StringBuilder sb = new StringBuilder();
            int c;
            while ((c = in.read()) >= 0) {
                if (c == '\n') {
                    break;
                }
                if (c != '\r') {
                    sb.append((char) c);
                }
            }
            return c < 0 && sb.length() == 0 ? null : sb.toString();
        }
    }

    /** An answer: status, content type and text body. */
    public static final class Response {
        final int status;
        final String reason;
        final String contentType;
        final String body;
        /** A binary body (an image), sent instead of the text when set. */
        byte[] bytes;

        Response(int status, String reason, String contentType, String body) {
            this.status = status;
            this.reason = reason;
            this.contentType = contentType;
            this.body = body;
        }

        static Response json(JsonElement body) {
            return new Response(200, "OK", "application/json; charset=utf-8", body.toString());
        }

        static Response text(String contentType, String body) {
            return new Response(200, "OK", contentType, body);
        }

        static Response notFound(String why) {
            return new Response(404, "Not Found", "text/plain; charset=utf-8", why);
        }
    }

    /** Where the data files are: -Dstubserver.data, else stubs/com/ixraren/stubserver/data under the working dir or a parent. */
    static final class DataFiles {
        static File locate() {
            String set = System.getProperty("stubserver.data");
            if (set != null) {
                return new File(set);
            }
            List<File> tried = new ArrayList<>();
            for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
                File f = new File(d, "stubs/com/ixraren/stubserver/data");
                if (f.isDirectory()) {
                    return f;
                }
                tried.add(f);
            }
            return tried.get(0);
        }
    }
}
