package com.dz.everyone.server;

import com.dz.everyone.safe.Des3;
import com.dz.everyone.safe.MD5Signaturer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Replacement for the app's back-end server (the /front/*.do API at AppInterfaceAddress.BASE_URL),
 * which cannot be had here. It does the server's work in memory on 127.0.0.1: users and sessions,
 * SMS codes (printed to the console in place of an SMS gateway), products, orders, balances,
 * coupons and messages. It also serves the images, H5 pages and contract PDFs its answers point at.
 * Start it alone with main(), or in the same JVM from tests and the start command.
 */
public class FrontServer {

    /** A failed answer: bizSucc false with this errCode and errMsg. */
    public static class Fail extends RuntimeException {
        public final String code;
        public final Map<String, Object> extra;

        public Fail(String code, String msg) {
            this(code, msg, null);
        }

        public Fail(String code, String msg, Map<String, Object> extra) {
            super(msg);
            this.code = code;
            this.extra = extra;
        }
    }

    public interface Handler {
        Map<String, Object> handle(Req req);
    }

    /** One request: the merged query and form parameters, and the user they name. */
    public class Req {
        public final Map<String, String> params;

        Req(Map<String, String> params) {
            this.params = params;
        }

        /** The parameter, or null when absent or empty. */
        public String str(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        public int intv(String name, int def) {
            String v = str(name);
            try {
                return v == null ? def : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw new Fail("PARAM_ERROR", "参数错误：" + name);
            }
        }

        public BigDecimal money(String name) {
            String v = str(name);
            try {
                return new BigDecimal(v);
            } catch (RuntimeException e) {
                throw new Fail("PARAM_ERROR", "请输入正确的金额");
            }
        }

        /** The Des3-encoded parameter, decoded. */
        public String secret(String name) {
            String v = str(name);
            if (v == null) {
                return null;
            }
            try {
                return Des3.decode(v);
            } catch (Exception e) {
                try {
                    return Des3.decode(v.replace(' ', '+'));
                } catch (Exception e2) {
                    throw new Fail("PARAM_ERROR", "数据解密失败");
                }
            }
        }

        /** The user the request names, or null. */
        public Store.User userOrNull() {
            return store.users.get(params.get("userId"));
        }

        /** The user the request names; a login-only call without one is refused. */
        public Store.User user() {
            Store.User u = userOrNull();
            if (u == null) {
                throw new Fail("FORCE_LOG_OUT", "登录已失效，请重新登录");
            }
            return u;
        }

        /** Absolute url on this server. */
        public String url(String path) {
            return baseUrl() + path;
        }
    }

    public final Store store = new Store();
    /** The access log: each request's address as it arrived, query included. */
    public final List<String> accessLog = java.util.Collections.synchronizedList(new ArrayList<>());
    final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, String> pages = new HashMap<>();
    private HttpServer server;
    private volatile boolean updating;

    public FrontServer() {
        AccountApi.register(this);
        HomeApi.register(this);
        ProductApi.register(this);
        MineApi.register(this);
        MoreApi.register(this);
    }

    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** An H5 page the server serves at /front/h5/{name}.html. */
    public String page(Req req, String name, String title, String body) {
        pages.put(name, "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + body + "</p></body></html>");
        return req.url("h5/" + name + ".html");
    }

    /** While updating, every call is answered 503, as a server under maintenance. */
    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    public FrontServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/front/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    accessLog.add(exchange.getRequestURI().toString());
                    serve(exchange);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain", "error".getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/front/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/front/".length());
        if (name.startsWith("img/")) {
            send(exchange, 200, "image/png", png(name));
            return;
        }
        if (name.startsWith("h5/") && pages.containsKey(name.substring(3, name.length() - 5))) {
            send(exchange, 200, "text/html; charset=utf-8", pages.get(name.substring(3, name.length() - 5)).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (name.startsWith("contract/") && name.endsWith(".pdf")) {
            byte[] pdf = MineApi.contractPdf(this, name.substring(9, name.length() - 4));
            send(exchange, pdf == null ? 404 : 200, "application/pdf", pdf == null ? new byte[0] : pdf);
            return;
        }
        Handler handler = handlers.get(name);
        if (handler == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (updating) {
            send(exchange, 503, "text/plain", "server_update".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (store) {
            try {
                checkSign(params);
                Map<String, Object> body = handler.handle(new Req(params));
                answer.put("bizSucc", true);
                answer.put("errCode", "");
                answer.put("errMsg", "");
                if (body != null) {
                    answer.putAll(body);
                }
            } catch (Fail f) {
                answer.put("bizSucc", false);
                answer.put("errCode", f.code);
                answer.put("errMsg", f.getMessage());
                if (f.extra != null) {
                    answer.putAll(f.extra);
                }
            }
        }
        answer.put("time", now());
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** The app signs each request with md5(stime + userId); a request that carries a wrong sign is refused. */
    private void checkSign(Map<String, String> params) {
        String sign = params.get("sign");
        if (sign != null && !sign.equals(new MD5Signaturer().sign(params.get("stime") + params.get("userId")))) {
            throw new Fail("SIGN_ERROR", "签名错误");
        }
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!into.containsKey(k) || !v.isEmpty()) {
                into.put(k, v);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    /** A plain placeholder image: a solid block whose colour follows the name. */
    static byte[] png(String name) throws IOException {
        int w = 64, h = 40, rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[raw.size() + 64];
        byte[] idat = java.util.Arrays.copyOf(buf, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    // ---- small helpers shared by the endpoint classes ----

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    public static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static String fmt(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String mask(String cell) {
        return cell == null || cell.length() < 11 ? cell : cell.substring(0, 3) + "****" + cell.substring(7);
    }

    /** Page pageNum (from 1) of list, 10 a page, with pageNum, totalPages and next. */
    public static <T> Map<String, Object> page(Map<String, Object> into, String key, List<T> list, int pageNum) {
        int size = 10;
        int totalPages = Math.max(1, (list.size() + size - 1) / size);
        int from = Math.min(list.size(), (Math.max(pageNum, 1) - 1) * size);
        into.put(key, new ArrayList<>(list.subList(from, Math.min(list.size(), from + size))));
        into.put("pageNum", pageNum);
        into.put("totalPages", totalPages);
        into.put("next", pageNum < totalPages);
        return into;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        FrontServer s = new FrontServer().start(port);
        System.out.println("front server on " + s.baseUrl());
    }
}
