// Stand-in for the app's server (not available): HTTP front (JDK HttpServer) answering the calls the app makes from the in-memory Store.
package com.example.sangongc.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The replacement server. {@code StubServer.start(0)} binds a free port; the app's "sangong.server"
 * system property should then be set to {@link #baseUrl()}. Every answer is the envelope
 * {code, msg, data} with HTTP status 200 (except the /files/ images).
 */
public class StubServer {

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;

    private StubServer(HttpServer http, ExecutorService executor, Store store) {
        this.http = http;
        this.executor = executor;
        this.store = store;
    }

    /** Starts a server with a fresh seeded state on that port (0 = a free port). */
    public static StubServer start(int port) {
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Store store = new Store(baseUrl(http));
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        StubServer server = new StubServer(http, executor, store);
        http.createContext("/", server::handle);
        http.setExecutor(executor);
        http.start();
        return server;
    }

    public String baseUrl() {
        return baseUrl(http);
    }

    private static String baseUrl(HttpServer http) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last code sent to that number (null if none). */
    public String lastCode(String mobile) {
        return store.lastCode(mobile);
    }

    /** The state, for tests to check what the server holds. */
    public Store store() {
        return store;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port);
        System.out.println("Stub server running at " + server.baseUrl());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            path = path.replaceAll("^/", "").replaceAll("/$", "");
            if (path.startsWith("files/")) {
                serveFile(ex, path.substring("files/".length()));
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, byte[]> parts = new HashMap<>();
            Headers headers = ex.getRequestHeaders();
            String type = headers.getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type, params, parts);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            params.values().removeIf(v -> v.isEmpty() || "null".equals(v));
            String token0 = headers.getFirst("token0");
            String token1 = headers.getFirst("token1");
            Object data;
            try {
                data = dispatch(ex, path, params, parts, token0, token1);
            } catch (Store.Fail f) {
                reply(ex, f.code, f.getMessage(), null);
                return;
            }
            reply(ex, Store.SUCCESS_CODE, "成功", data);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "服务器错误: " + e, null);
        }
    }

    private Object dispatch(HttpExchange ex, String path, Map<String, String> p, Map<String, byte[]> parts,
                            String token0, String token1) {
        switch (path) {
            case "v1/sendCode":
                store.sendCode(p.get("mobile"));
                return null;
            case "v1/cli/login": {
                Store.Session s = store.login(p.get("mobile"), p.get("code"));
                ex.getResponseHeaders().add("token0", s.token0);
                ex.getResponseHeaders().add("token1", s.token1);
                return store.userInfo(s.mobile);
            }
            case "logout":
                store.logout(token0, token1);
                return null;
            case "v1/cli/district/station":
                return store.stationList(p.get("province"), p.get("city"), p.get("district"),
                        dbl(p.get("latitude")), dbl(p.get("longitude")), p.get("stationIds"),
                        store.hasSession(token0, token1));
            case "v1/cli/city/total":
                return store.cityTotal(p.get("province"), p.get("city"));
            case "v1/cli/industry2station":
                return store.dictionary();
            default:
                break;
        }
        String mobile = store.sessionUser(token0, token1);
        switch (path) {
            case "v1/cli/user":
                return store.userInfo(mobile);
            case "v1/cli/user/authc":
                store.authc(mobile, p.get("name"), p.get("idCard"));
                return null;
            case "v1/cli/ocr/upload":
                return store.ocrUpload(mobile, p.get("type"), parts.get("file"));
            case "v1/cli/user/like/station":
                store.likeStations(mobile, p.get("stationIds"));
                return null;
            case "v1/cli/station/status":
                return store.stationStatus(mobile, toLong(p.get("stationId")));
            case "v1/cli/station/join":
                store.join(mobile, toLong(p.get("stationId")));
                return null;
            case "v1/cli/station/leave":
                store.leave(mobile, toLong(p.get("taskPersonId")));
                return null;
            case "v1/cli/my/task":
                return store.myTasks(mobile, dbl(p.get("latitude")), dbl(p.get("longitude")));
            case "v1/cli/mine/list":
                return store.tasksByStatus(mobile, p.get("status") == null ? null : toLong(p.get("status")).intValue());
            case "v1/cli/mine":
                return store.taskCounts(mobile);
            case "v1/cli/mine/tags":
                return store.tags(mobile);
            case "v1/cli/get/station":
                return store.workDetail(mobile, toLong(p.get("stationId")));
            case "v1/cli/station/in":
                store.checkIn(mobile, toLong(p.get("stationId")), p.get("province"), p.get("city"), p.get("district"),
                        p.get("address"), dbl(p.get("latitude")), dbl(p.get("longitude")));
                return null;
            case "v1/task/record/calendar":
                return store.calendar(mobile, toLong(p.get("taskStationId")), toLong(p.get("taskPersonId")), p.get("date"));
            case "v1/task/record/day/person":
                return store.dayPerson(mobile, toLong(p.get("taskStationId")), toLong(p.get("taskPersonId")), p.get("date"));
            case "v1/message/group":
                return store.messageGroups(mobile);
            case "v1/message":
                return store.messages(mobile, toLong(p.get("groupId")));
            case "v1/message/status":
                store.readMessage(mobile, toLong(p.get("id")));
                return null;
            case "v1/message/count":
                return store.unreadCount(mobile);
            default:
                throw new Store.Fail(404, "接口不存在: " + path);
        }
    }

    private static Long toLong(String s) {
        if (s == null) {
            return null;
        }
        try {
            return Long.valueOf(s.trim());
        } catch (NumberFormatException e) {
            throw new Store.Fail(Store.FAIL, "参数错误: " + s);
        }
    }

    private static Double dbl(String s) {
        if (s == null) {
            return null;
        }
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
        } catch (NumberFormatException e) {
            throw new Store.Fail(Store.FAIL, "参数错误: " + s);
        }
    }

    private static void reply(HttpExchange ex, int code, String msg, Object data) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("msg", msg);
        envelope.put("data", data);
        byte[] bytes = JSON.toJSONString(envelope, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        send(ex, "application/json;charset=utf-8", bytes);
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes = store.file(name);
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        send(ex, name.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
    }

    private static void send(HttpExchange ex, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Parses k=v&k=v (percent-encoded UTF-8) into params; later values win. */
    private static void parseForm(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.put(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** multipart/form-data: file parts go to parts (bytes), the others to params (UTF-8 text). */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> params,
                                       Map<String, byte[]> parts) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase().startsWith("boundary=")) {
                boundary = piece.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            throw new Store.Fail(Store.FAIL, "缺少 multipart boundary");
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = next - 2;
            if (contentEnd < contentStart) {
                contentEnd = contentStart;
            }
            byte[] content = new byte[contentEnd - contentStart];
            System.arraycopy(body, contentStart, content, 0, content.length);
            String name = attribute(head, "name");
            if (name != null) {
                if (attribute(head, "filename") != null) {
                    parts.put(name, content);
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) {
                continue;
            }
            for (String piece : line.split(";")) {
                piece = piece.trim();
                if (piece.startsWith(key + "=")) {
                    return piece.substring(key.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
