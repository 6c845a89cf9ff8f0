package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * One request as the handlers see it: query and form parameters (names without regard to case,
 * as the app writes "userid" here and "userId" there), the raw body, headers and the caller.
 */
final class Req {
    final HttpExchange exchange;
    final String method;
    final String path;
    final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    final byte[] body;
    private JsonObject json;

    Req(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        this.body = readAll(exchange.getRequestBody());
        String type = header("Content-Type");
        if (type != null && type.toLowerCase().contains("x-www-form-urlencoded") && body.length > 0) {
            String text = bodyText();
            // Retrofit posts a JSON body under this content type too; only name=value text is a form.
            if (!text.trim().startsWith("{") && !text.trim().startsWith("[")) {
                parseQuery(text, params);
            }
        }
    }

    String param(String name) {
        return params.get(name);
    }

    String param(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    int intParam(String name, int def) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (Exception e) {
            return def;
        }
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object; an empty object when it is not one. */
    JsonObject json() {
        if (json == null) {
            try {
                JsonElement e = JsonParser.parseString(bodyText());
                json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (Exception e) {
                json = new JsonObject();
            }
        }
        return json;
    }

    /** "http://host:port" of the server as the caller reached it, with another port. */
    String base(int port) {
        String host = header("Host");
        if (host == null) {
            host = exchange.getLocalAddress().getHostString();
        } else if (host.startsWith("[")) {
            host = host.substring(0, host.indexOf(']') + 1);
        } else if (host.contains(":")) {
            host = host.substring(0, host.indexOf(':'));
        }
        return "http://" + host + ":" + port;
    }

    /** The logged-in user of the User-Token header, or null. */
    Store.User user() {
        return StubServer.store().userByToken(header("User-Token"));
    }

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
