/*
 * Stand-in of the company's servers, for runs and tests of the app without the real back end.
 *
 * One small program on the JDK's own com.sun.net.httpserver. It listens on 127.0.0.1 at
 * 1443 (HTTPS: app-server.example /PI/ and /LMS/, lms.example), 443 (HTTPS: app-server.example
 * images, web-server.example) and 80 (HTTP: apps-server.example, hcm-server.example,
 * offers-server.example); the test JVM maps those names to 127.0.0.1 with
 * -Djdk.net.hosts.file=stubs/hosts. The URLs in the app stay as written.
 *
 * Requests are routed by action name, the last segment of the URL path (see Endpoints). Answers
 * are JSON in the shapes the app parses, computed from the seed data in stubs/server/seed and
 * from what the app posted earlier in the same run (kept in memory only).
 *
 * Seed folder: the system property stubs.seed.dir, else stubs/server/seed relative to the
 * working directory (the project root under Maven). The TLS key is seed/stub.p12.
 *
 * Control, on the plain port: http://127.0.0.1/__stub/reset (seed reloaded, posted state
 * dropped) and http://127.0.0.1/__stub/otp?empId=... (last OTP sent). reset() and otpFor() call
 * these, so they work from any class loader (Robolectric loads test classes per sandbox).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** Answers one action: a Map or List is sent as JSON, a Req.Upload as its bytes and type. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    static final int HTTPS_PORT = 1443;
    static final int HTTPS_IMG_PORT = 443;
    static final int HTTP_PORT = 80;
    private static final char[] KEYSTORE_PASSWORD = "stubpass".toCharArray();

    private static boolean started;
    private static Store store;
    private static Endpoints endpoints;
    private static final Map<String, Handler> HANDLERS = new HashMap<>();

    private StubServer() {
    }

    /** Starts the servers once per JVM; later calls (from any class loader) do nothing. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        if (control("ping", "") != null) {
            started = true;
            return;
        }
        Path seedDir = Paths.get(System.getProperty("stubs.seed.dir", "stubs/server/seed"));
        store = new Store(seedDir);
        endpoints = new Endpoints(store);
        endpoints.register(HANDLERS);
        new AttendanceEndpoints(store).register(HANDLERS);
        new ApprovalEndpoints(store).register(HANDLERS);
        new SalesEndpoints(store).register(HANDLERS);
        new LeadEndpoints(store).register(HANDLERS);
        new DistributorEndpoints(store).register(HANDLERS);
        new StockEndpoints(store).register(HANDLERS);
        new CompetitionEndpoints(store).register(HANDLERS);
        new MisEndpoints(store).register(HANDLERS);
        new TargetEndpoints(store).register(HANDLERS);
        new VisitEndpoints(store).register(HANDLERS);
        new IssueEndpoints(store).register(HANDLERS);
        new TrainingEndpoints(store).register(HANDLERS);
        new SupportEndpoints(store).register(HANDLERS);
        Exception[] failure = new Exception[1];
        // Threads inherit daemon status, so servers started from a daemon thread never keep the
        // test JVM alive.
        Thread starter = new Thread(() -> {
            try {
                SSLContext ssl = sslContext(seedDir.resolve("stub.p12"));
                ExecutorService executor = Executors.newCachedThreadPool(task -> {
                    Thread thread = new Thread(task, "stub-server");
                    thread.setDaemon(true);
                    return thread;
                });
                InetAddress loopback = InetAddress.getLoopbackAddress();
                for (int port : new int[]{HTTPS_PORT, HTTPS_IMG_PORT}) {
                    HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, port), 50);
                    https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                    https.createContext("/", StubServer::serve);
                    https.setExecutor(executor);
                    https.start();
                }
                HttpServer http = HttpServer.create(new InetSocketAddress(loopback, HTTP_PORT), 50);
                http.createContext("/", StubServer::serve);
                http.setExecutor(executor);
                http.start();
            } catch (Exception e) {
                failure[0] = e;
            }
        }, "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] instanceof BindException) {
            throw new IllegalStateException("stub server: port in use by something else", failure[0]);
        } else if (failure[0] != null) {
            throw new IllegalStateException("stub server did not start", failure[0]);
        }
        started = true;
        System.out.println("[stub] listening on 127.0.0.1:" + HTTPS_PORT + " (https), :" + HTTPS_IMG_PORT
                + " (https), :" + HTTP_PORT + " (http); seed " + seedDir.toAbsolutePath());
    }

    /** Drops everything posted so far and reads the seed again. */
    public static void reset() {
        start();
        control("reset", "");
    }

    /** The last unused OTP sent to the employee by psr_sendOTP.action, or null. */
    public static String otpFor(String empId) {
        start();
        String otp = control("otp", "?empId=" + empId);
        return otp == null || otp.isEmpty() ? null : otp;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    // ---- serving ------------------------------------------------------------------------------

    private static void serve(HttpExchange exchange) throws IOException {
        int port = exchange.getLocalAddress().getPort();
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceAll(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        int status = HttpURLConnection.HTTP_OK;
        byte[] body;
        String type = "application/json;charset=UTF-8";
        try (InputStream in = exchange.getRequestBody()) {
            byte[] requestBody = in.readAllBytes();
            Req req = new Req(exchange.getRequestMethod(), host, port, path, exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders().getFirst("Content-Type"), requestBody);
            Req.Upload upload = store.upload(path);
            if (path.startsWith("/__stub/")) {
                type = "text/plain;charset=UTF-8";
                body = controlAnswer(req).getBytes(StandardCharsets.UTF_8);
            } else if (upload != null) {
                type = upload.contentType == null ? "application/octet-stream" : upload.contentType;
                body = upload.bytes;
            } else {
                Handler handler = HANDLERS.get(host + "/" + req.action);
                if (handler == null) {
                    handler = HANDLERS.get(req.action);
                }
                if (handler == null) {
                    status = HttpURLConnection.HTTP_NOT_FOUND;
                    body = Json.write(Endpoints.obj("status", "N", "msg", "stub has no handler for " + req.action))
                            .getBytes(StandardCharsets.UTF_8);
                } else {
                    Object answer = handler.handle(req);
                    if (answer instanceof Req.Upload) {
                        // A page or picture (web views, images) rather than JSON.
                        type = ((Req.Upload) answer).contentType;
                        body = ((Req.Upload) answer).bytes;
                    } else {
                        body = Json.write(answer).getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = HttpURLConnection.HTTP_INTERNAL_ERROR;
            body = Json.write(Endpoints.obj("status", "N", "msg", "stub error: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        if (!path.startsWith("/__stub/")) {
            System.out.println("[stub] " + exchange.getRequestMethod() + " " + host + ":" + port + path + " -> " + status);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String controlAnswer(Req req) {
        switch (req.action) {
            case "ping":
                return "stub";
            case "reset":
                store.reset();
                System.out.println("[stub] reset");
                return "ok";
            case "otp":
                String otp = endpoints.latestOtp(req.p("empId"));
                return otp == null ? "" : otp;
            default:
                return "";
        }
    }

    /** Calls a control path on the running stub; null when nothing answers. */
    private static String control(String what, String query) {
        try {
            URL url = new URL("http://127.0.0.1:" + HTTP_PORT + "/__stub/" + what + query);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** JDK providers are named so a security provider added by the test runtime is not used. */
    private static SSLContext sslContext(Path keystore) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = Files.newInputStream(keystore)) {
            keys.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, KEYSTORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }
}
