package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend: the student API (ServerUrls, Debug build: port 8036), its file
 * host (8037) and web host (8012); the radio/knowledge (gkbb AppConfig) and photo search
 * (ApiConfig) addresses share the API port. It binds to the host of the system property
 * "app.server.host" (default 127.0.0.1), the same setting the app reads for its server host.
 * Data comes from stubs/server/data/seed.json (property "stubserver.seed" overrides) and lives in
 * memory. One instance per JVM (class loader): {@link #start()} is idempotent.
 * Run alone: java -cp ... stubserver.StubServer
 */
public final class StubServer {

    public static final int API_PORT = 8036;
    public static final int FILE_PORT = 8037;
    public static final int WEB_PORT = 8012;

    interface Handler {
        Reply handle(Req req) throws Exception;
    }

    private static StubServer instance;

    private Store store;
    private final Map<Integer, Map<String, Handler>> routes = new HashMap<>();
    private final Map<Integer, Map<String, Handler>> prefixRoutes = new HashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private ExecutorService executor;
    static final boolean LOG = Boolean.getBoolean("stubserver.log");

    private StubServer(Store store) {
        this.store = store;
        AccountHandlers.register(this);
        HomeHandlers.register(this);
        MessageHandlers.register(this);
        PersonalHandlers.register(this);
        WebHandlers.register(this);
        RadioHandlers.register(this);
        KnowledgeHandlers.register(this);
        PhotoSearchHandlers.register(this);
        PaperHandlers.register(this);
        VideoHandlers.register(this);
        LearnHandlers.register(this);
        OrderHandlers.register(this);
        HomeworkHandlers.register(this);
        ExamHandlers.register(this);
        AppraiseHandlers.register(this);
        MistakeHandlers.register(this);
        BbsHandlers.register(this);
        InformationHandlers.register(this);
    }

    /** Starts the server once (later calls return the running one). */
    public static synchronized StubServer start() {
        if (instance == null) {
            StubServer s = new StubServer(Store.load(seedFile()));
            s.listen();
            instance = s;
        }
        return instance;
    }

    /** Tests: the running server starts over from its data files (each test class gets a fresh store). */
    public static synchronized void resetForTest() {
        start().store = Store.load(seedFile());
    }

    /** The store of the running server (test hooks live there). */
    public static synchronized Store store() {
        return start().store;
    }

    public Store getStore() {
        return store;
    }

    public static synchronized void stop() {
        if (instance != null) {
            for (HttpServer s : instance.servers) {
                s.stop(0);
            }
            instance.executor.shutdownNow();
            instance = null;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server up on " + bindHost() + " ports " + API_PORT + ", " + FILE_PORT + ", " + WEB_PORT
                + " (seed " + seedFile().getAbsolutePath() + ")");
        Thread.currentThread().join();
    }

    static String bindHost() {
        return System.getProperty("app.server.host", "127.0.0.1");
    }

    static File seedFile() {
        String p = System.getProperty("stubserver.seed");
        if (p != null) {
            return new File(p);
        }
        File f = new File("stubs/server/data/seed.json");
        if (f.exists()) {
            return f;
        }
        // Started from elsewhere: look up from where the classes are (target/test-classes).
        try {
            File dir = new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParentFile()) {
                File candidate = new File(dir, "stubs/server/data/seed.json");
                if (candidate.exists()) {
                    return candidate;
                }
            }
        } catch (Exception ignored) {
        }
        return f;
    }

    void route(int port, String path, Handler handler) {
        routes.computeIfAbsent(port, k -> new HashMap<>()).put(path.toLowerCase(Locale.ROOT), handler);
    }

    /** Student API path (port 8036). */
    void api(String path, Handler handler) {
        route(API_PORT, path, handler);
    }

    void routePrefix(int port, String prefix, Handler handler) {
        prefixRoutes.computeIfAbsent(port, k -> new LinkedHashMap<>()).put(prefix.toLowerCase(Locale.ROOT), handler);
    }

    private void listen() {
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        for (int port : new int[]{API_PORT, FILE_PORT, WEB_PORT}) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress(bindHost(), port), 50);
                server.createContext("/", ex -> dispatch(port, ex));
                server.setExecutor(executor);
                server.start();
                servers.add(server);
            } catch (BindException e) {
                if (answersAsStub(port)) {
                    // Another class loader of this JVM (or another run) already serves this port.
                    System.err.println("[stub-server] port " + port + " already served by a stub server");
                } else {
                    throw new IllegalStateException("port " + port + " is in use", e);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static boolean answersAsStub(int port) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + bindHost() + ":" + port + "/__stub/ping").openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            return c.getResponseCode() == 200 && "stub".equals(c.getHeaderField("X-Stub-Server"));
        } catch (IOException e) {
            return false;
        }
    }

    private void dispatch(int port, HttpExchange ex) {
        Reply reply;
        String path = ex.getRequestURI().getPath();
        try {
            Req req = new Req(ex);
            Handler h = find(port, path);
            if ("/__stub/ping".equals(path)) {
                reply = Reply.json(Reply.map("stub", true));
            } else if (h == null) {
                System.err.println("[stub-server] no handler: " + req.method + " :" + port + path);
                reply = Reply.notFound(path);
            } else {
                synchronized (store) {
                    reply = h.handle(req);
                }
            }
            if (LOG) {
                System.err.println("[stub-server] " + req.method + " :" + port + ex.getRequestURI() + " -> " + reply.status);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            reply = Reply.fail(1500, "服务器错误: " + t);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            ex.getResponseHeaders().set("X-Stub-Server", "stub");
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    private Handler find(int port, String path) {
        String p = path.toLowerCase(Locale.ROOT);
        Map<String, Handler> exact = routes.get(port);
        if (exact != null && exact.containsKey(p)) {
            return exact.get(p);
        }
        Map<String, Handler> prefixes = prefixRoutes.get(port);
        if (prefixes != null) {
            for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
                if (p.startsWith(e.getKey())) {
                    return e.getValue();
                }
            }
        }
        return null;
    }
}
