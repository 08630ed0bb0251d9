// Stand-in for the app's remote API, the location service and the static pages (privacy page,
// flag images): one small HTTP server on 127.0.0.1. The app reaches it through the JVM's http
// proxy setting, so requests carry absolute URIs and are routed by the end of the path.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ApiServer {

    private static final class Account {
        int id;
        String name, email, password, deviceId, token;
    }

    /** A request the server refuses, answered with its status and {"message": ...}. */
    private static final class Refusal extends Exception {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Integer> levels = new HashMap<>();
    private final HttpServer server;
    private int nextId = 1;

    private ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public static ApiServer start() {
        try {
            ApiServer api = new ApiServer();
            api.server.start();
            return api;
        } catch (IOException e) {
            throw new IllegalStateException("Stand-in server could not start", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = parseForm(exchange);
            if (path.endsWith("/api/login")) {
                json(exchange, 200, login(form));
            } else if (path.endsWith("/api/register")) {
                json(exchange, 200, register(form));
            } else if (path.endsWith("/api/forgotPassword")) {
                json(exchange, 200, forgotPassword(form));
            } else if (path.endsWith("/api/getLevel")) {
                json(exchange, 200, level(levelOf(form.get("device_id"))));
            } else if (path.endsWith("/api/getServers")) {
                send(exchange, 200, "application/json", resource("servers.json"));
            } else if (path.endsWith("/api/purchase")) {
                throw new Refusal(403, "The purchase could not be verified.");
            } else if (path.endsWith("/api/cancelPurchase")) {
                json(exchange, 200, cancelPurchase(form));
            } else if (path.endsWith("/api/sync")) {
                send(exchange, 200, "application/json", resource("update.json"));
            } else if (path.contains("/flags/") && path.endsWith(".png")) {
                String name = path.substring(path.lastIndexOf("/flags/") + 7, path.length() - 4);
                if (!name.matches("[A-Za-z0-9_-]+"))
                    throw new Refusal(404, "Not found.");
                send(exchange, 200, "image/png", resource("flags/" + name + ".png"));
            } else if (path.endsWith("/privacy.html")) {
                send(exchange, 200, "text/html; charset=utf-8", resource("privacy.html"));
            } else if (path.endsWith("json") && "GET".equals(exchange.getRequestMethod())) {
                json(exchange, 200, location(exchange));
            } else {
                throw new Refusal(404, "Not found.");
            }
        } catch (Refusal r) {
            json(exchange, r.status, message(r.getMessage()));
        } catch (Exception e) {
            json(exchange, 400, message("Bad request: " + e.getMessage()));
        } finally {
            exchange.close();
        }
    }

    private synchronized Map<String, Object> login(Map<String, String> form) throws Refusal {
        Account account = accounts.get(required(form, "email").toLowerCase());
        if (account == null || !account.password.equals(required(form, "password")))
            throw new Refusal(401, "These credentials do not match our records.");
        if (form.get("device_id") != null)
            account.deviceId = form.get("device_id");
        return user(account, form.get("device_id"));
    }

    private synchronized Map<String, Object> register(Map<String, String> form) throws Refusal {
        String name = required(form, "name");
        String email = required(form, "email").toLowerCase();
        String password = required(form, "password");
        if (accounts.containsKey(email))
            throw new Refusal(422, "The email has already been taken.");
        Account account = new Account();
        account.id = nextId++;
        account.name = name;
        account.email = email;
        account.password = password;
        account.deviceId = form.get("device_id");
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes)
            token.append(String.format("%02x", b));
        account.token = token.toString();
        accounts.put(email, account);
        return user(account, account.deviceId);
    }

    private synchronized Map<String, Object> forgotPassword(Map<String, String> form) throws Refusal {
        if (!accounts.containsKey(required(form, "email").toLowerCase()))
            throw new Refusal(404, "We can't find a user with that e-mail address.");
        return message("We have e-mailed your password reset link!");
    }

    private synchronized Map<String, Object> cancelPurchase(Map<String, String> form) throws Refusal {
        levels.put(required(form, "device_id"), 0);
        return level(0);
    }

    private synchronized int levelOf(String deviceId) {
        Integer level = deviceId == null ? null : levels.get(deviceId);
        return level == null ? 0 : level;
    }

    private Object location(HttpExchange exchange) throws IOException, Refusal {
        JsonObject table = gson.fromJson(new String(resource("locations.json"), StandardCharsets.UTF_8), JsonObject.class);
        String address = exchange.getRemoteAddress().getAddress().getHostAddress();
        return table.has(address) ? table.get(address) : table.get("default");
    }

    private Map<String, Object> user(Account account, String deviceId) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", account.id);
        user.put("name", account.name);
        user.put("email", account.email);
        user.put("token", account.token);
        user.put("level", levelOf(deviceId));
        return user;
    }

    private static Map<String, Object> level(int level) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("level", level);
        return body;
    }

    private static Map<String, Object> message(String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("message", message);
        return body;
    }

    private static String required(Map<String, String> form, String field) throws Refusal {
        String value = form.get(field);
        if (value == null || value.trim().isEmpty())
            throw new Refusal(400, "The " + field + " field is required.");
        return value.trim();
    }

    /** Fields of the query string and of an x-www-form-urlencoded body, body winning. */
    private static Map<String, String> parseForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        addPairs(form, exchange.getRequestURI().getRawQuery());
        addPairs(form, new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        return form;
    }

    private static void addPairs(Map<String, String> form, String encoded) {
        if (encoded == null || encoded.isEmpty())
            return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] resource(String name) throws IOException, Refusal {
        try (InputStream in = ApiServer.class.getResourceAsStream("/standin/" + name)) {
            if (in == null)
                throw new Refusal(404, "Not found.");
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private void json(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, "application/json", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
