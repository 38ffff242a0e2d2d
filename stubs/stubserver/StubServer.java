// Stand-in for the app's two servers, the job-seeker API (http://www.jobsite.example/m-app) and
// the HR API (http://www.hr-portal.example/m-api): a small HTTP server on 127.0.0.1 serving both
// path trees (/m-app/... and /m-api/...), the UpYun upload (/upyun/<bucket>) and the stored files
// (/files/<path>). NetHttpClient points the app at it when the system property "shiye.server"
// holds baseUrl().
//
// Endpoints live in the other *Api classes of this package: each has
// "public static void install(StubServer server)", found and called when the server is built,
// and adds its paths with route(...) (signed calls) or open(...) (unsigned calls).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;

public class StubServer {
    /** Path prefixes of the two trees. */
    public static final String APP = "/m-app";
    public static final String API = "/m-api";
    /** Failure text for a call whose signature does not belong to a logged-in account. */
    public static final String LOGIN_ERROR = "登录已失效，请重新登录";
    /** The bucket and form-API secret handed out by GetCloudStoreAccessKey. */
    public static final String BUCKET = "stubbucket";
    /** Where the app says an uploaded file lies (http://<bucket>.b0.upaiyun.com<path>); answers name this server's /files<path> instead. */
    public static final String FILE_HOST = "http://" + BUCKET + ".b0.upaiyun.com";

    private static volatile StubServer current;

    public interface Handler {
        /** @return the resultInfo: a String, a Gson JsonElement, any object Gson can write, or a Raw answer */
        Object handle(Request request) throws Exception;
    }

    /** A failure answer: resultCode "1" and this text. */
    public static class Fail extends RuntimeException {
        public Fail(String text) {
            super(text);
        }
    }

    /** An answer written as is, outside the envelope. */
    public static class Raw {
        final int status;
        final String type;
        final byte[] body;

        public Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<String, String>();
        /** Multipart file parts by field name. */
        public final Map<String, byte[]> files = new HashMap<String, byte[]>();
        public final Map<String, String> headers = new HashMap<String, String>();
        public final byte[] body;
        /** The signed caller, or null for an anonymous or unsigned call. */
        public Store.Account account;

        Request(String method, String path, byte[] body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        /** The parameter, or "" when it was not sent. */
        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** The signed caller; fails with LOGIN_ERROR when nobody is logged in. */
        public Store.Account user() {
            if (account == null) {
                throw new Fail(LOGIN_ERROR);
            }
            return account;
        }
    }

    private static class Route {
        final Handler handler;
        final boolean signed;

        Route(Handler handler, boolean signed) {
            this.handler = handler;
            this.signed = signed;
        }
    }

    public final Store store;
    public final Gson gson = new Gson();
    private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
    private final HttpServer http;

    /** @param port the port on 127.0.0.1, 0 for any free one */
    public StubServer(int port) throws IOException {
        store = new Store();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        open("/upyun/" + BUCKET, new Handler() {
            @Override
            public Object handle(Request request) throws Exception {
                return upload(request);
            }
        });
        installApis();
    }

    public StubServer start() {
        http.start();
        current = this;
        return this;
    }

    public void stop() {
        http.stop(0);
        if (current == this) {
            current = null;
        }
    }

    /** e.g. "http://127.0.0.1:18080", the value for the system property "shiye.server". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The server started last (for the test hooks). */
    public static StubServer current() {
        if (current == null) {
            throw new IllegalStateException("stub server not started");
        }
        return current;
    }

    /** Adds a signed endpoint: full path, e.g. APP + "/Personal/GetUserDetail.json". */
    public void route(String path, Handler handler) {
        routes.put(path, new Route(handler, true));
    }

    /** Adds an endpoint the app calls without signature (login, register, codes). */
    public void open(String path, Handler handler) {
        routes.put(path, new Route(handler, false));
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls install(StubServer) of every *Api class in this package. */
    private void installApis() throws IOException {
        URL self = StubServer.class.getResource("StubServer.class");
        List<String> names = new ArrayList<String>();
        if ("jar".equals(self.getProtocol())) {
            Enumeration<JarEntry> entries = ((JarURLConnection) self.openConnection()).getJarFile().entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith("stubserver/")) {
                    names.add(name.substring("stubserver/".length()));
                }
            }
        } else {
            String[] list = new File(URLDecoder.decode(self.getPath(), "UTF-8")).getParentFile().list();
            Collections.addAll(names, list);
        }
        Collections.sort(names);
        for (String name : names) {
            if (name.endsWith("Api.class")) {
                try {
                    Class.forName("stubserver." + name.substring(0, name.length() - 6))
                            .getMethod("install", StubServer.class).invoke(null, this);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(name, e);
                }
            }
        }
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            Request request = new Request(exchange.getRequestMethod(), path, readAll(exchange.getRequestBody()));
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
            }
            parseForm(exchange.getRequestURI().getRawQuery(), request.params);
            String type = request.headers.get("content-type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(request.body, StandardCharsets.ISO_8859_1), request.params);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(request, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            }
            if (path.startsWith("/files/")) {
                byte[] bytes = store.files.get(path.substring("/files".length()));
                if (bytes == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, URLConnection.guessContentTypeFromName(path), bytes);
                }
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                System.err.println("stubserver: no route for " + path + " " + request.params);
                send(exchange, 404, "application/json;charset=UTF-8", envelope("404", "接口不存在", null));
                return;
            }
            Object result;
            try {
                if (route.signed) {
                    checkSignature(request);
                }
                result = route.handler.handle(request);
            } catch (Fail fail) {
                send(exchange, 200, "application/json;charset=UTF-8", envelope("1", fail.getMessage(), null));
                return;
            }
            if (result instanceof Raw) {
                Raw raw = (Raw) result;
                send(exchange, raw.status, raw.type, raw.body);
            } else {
                String answer = new String(envelope("0", "成功", toJson(result)), StandardCharsets.US_ASCII);
                send(exchange, 200, "application/json;charset=UTF-8",
                        answer.replace(FILE_HOST, baseUrl() + "/files").getBytes(StandardCharsets.US_ASCII));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "application/json;charset=UTF-8", envelope("500", "服务器错误", null));
        }
    }

    /** userToken == md5(uniqueId + token + pathAfterBase + userRequestTime); uniqueId "" = nobody. */
    private void checkSignature(Request request) {
        String uniqueId = request.get("uniqueId");
        String time = request.get("userRequestTime");
        String token = "";
        Store.Account account = null;
        if (!uniqueId.isEmpty()) {
            account = store.accounts.get(uniqueId);
            if (account == null || account.token == null) {
                throw new Fail(LOGIN_ERROR);
            }
            token = account.token;
        }
        String pathAfterBase = request.path.substring(request.path.indexOf('/', 1));
        if (time.isEmpty() || !md5(uniqueId + token + pathAfterBase + time).equalsIgnoreCase(request.get("userToken"))) {
            throw new Fail(account == null ? "签名错误" : LOGIN_ERROR);
        }
        request.account = account;
    }

    /** The UpYun upload: checks the policy's signature and the file's hash, keeps the bytes. */
    private Object upload(Request request) {
        String policy = request.headers.get("x-upyun-policy");
        if (policy == null) {
            return uploadAnswer(400, "policy missing", null);
        }
        JsonObject params = JsonParser.parseString(new String(java.util.Base64.getDecoder().decode(policy),
                StandardCharsets.UTF_8)).getAsJsonObject();
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, JsonElement> entry : new TreeMap<String, JsonElement>(asMap(params)).entrySet()) {
            text.append(entry.getKey()).append(entry.getValue().getAsString());
        }
        if (!md5(text + store.upyunSecret).equalsIgnoreCase(request.headers.get("x-upyun-signature"))
                || !BUCKET.equals(params.get("bucket").getAsString())) {
            return uploadAnswer(401, "signature error", null);
        }
        if (params.get("expiration").getAsLong() < System.currentTimeMillis() / 1000
                || !md5(request.body).equalsIgnoreCase(params.get("file_hash").getAsString())) {
            return uploadAnswer(400, "file hash or expiration error", null);
        }
        String path = params.get("path").getAsString();
        store.files.put(path, request.body);
        return uploadAnswer(200, "ok", path);
    }

    private Raw uploadAnswer(int code, String message, String path) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        if (path != null) {
            answer.addProperty("path", path);
            answer.addProperty("url", baseUrl() + "/files" + path);
        }
        return new Raw(code, "application/json;charset=UTF-8", ascii(answer.toString()));
    }

    private static Map<String, JsonElement> asMap(JsonObject object) {
        Map<String, JsonElement> map = new HashMap<String, JsonElement>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }

    private JsonElement toJson(Object result) {
        if (result == null) {
            return new JsonPrimitive("");
        }
        if (result instanceof JsonElement) {
            return (JsonElement) result;
        }
        if (result instanceof String) {
            return new JsonPrimitive((String) result);
        }
        return gson.toJsonTree(result);
    }

    private static byte[] envelope(String code, String text, JsonElement info) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("resultCode", code);
        envelope.addProperty("resultText", text);
        if (info != null) {
            envelope.add("resultInfo", info);
        }
        return ascii(envelope.toString());
    }

    /** JSON with every non-ASCII character written as \\uXXXX, so any charset the client decodes with reads it. */
    private static byte[] ascii(String json) {
        StringBuilder out = new StringBuilder();
        for (char c : json.toCharArray()) {
            if (c < 128) {
                out.append(c);
            } else {
                out.append(String.format("\\u%04x", (int) c));
            }
        }
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!params.containsKey(name)) {
                params.put(name, value);
            }
        }
    }

    /** Text parts go to params, parts with a filename to files. */
    private static void parseMultipart(Request request, String boundary) {
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = body.indexOf(delimiter);
        while (start >= 0) {
            int partStart = start + delimiter.length();
            if (body.startsWith("--", partStart)) {
                break;
            }
            int next = body.indexOf("\r\n" + delimiter, partStart);
            if (next < 0) {
                break;
            }
            String part = body.substring(partStart + 2, next);
            int headerEnd = part.indexOf("\r\n\r\n");
            String headers = part.substring(0, headerEnd);
            String name = attribute(headers, "name");
            byte[] content = part.substring(headerEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
            if (attribute(headers, "filename") != null) {
                request.files.put(name, content);
            } else if (name != null) {
                request.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next + 2;
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }
}
