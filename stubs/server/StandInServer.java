/*
 * Stand-in for the app's backend (the server behind RequestApi.HOST_PORT, plus the video list the
 * app asks of its video service). It is not part of the app: a small working replacement for runs
 * and tests, built on the JDK HttpServer and fastjson, with an in-memory store seeded from
 * seed.json beside this file.
 *
 * Start: java -cp <classes>:<jars> server.StandInServer [port=6321] [rabbitmqHost=127.0.0.1]
 *        (binds 127.0.0.1; -Dstandin.seed=<file> picks another seed, -Dstandin.rabbitmq.host too)
 * Tests: StandInServer s = StandInServer.start(0); ... s.getPort() ... s.stop();
 *
 * Every answer is the envelope the app parses: {IsSuccess, RetCode, Message, ReturnData}, plus the
 * top-level fields some screens read (TotalCount, InfoPublics, lstDeptTree, ...). Paths are matched
 * without regard to case. A request whose Authorization header holds a token this server did not
 * issue gets {IsSuccess:false, RetCode:401}; requests without one (before login, raw OkHttp calls)
 * pass. Pushes go to RabbitMQ, see Push.java.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class StandInServer {

    /** One path's answer: a JSONObject (sent as JSON) or a Raw body. */
    interface Handler { Object handle(Req r) throws Exception; }

    static final class Raw {
        final String type; final byte[] body;
        Raw(String type, byte[] body) { this.type = type; this.body = body; }
    }

    static final Map<String, Handler> ROUTES = new HashMap<>();

    static void add(String path, Handler h) { ROUTES.put(path.toLowerCase(), h); }

    static {
        AccountRoutes.register();
        HomeRoutes.register();
        CommunityRoutes.register();
        GroupRoutes.register();
        ServiceRoutes.register();
        AffairsRoutes.register();
    }

    final JSONObject db;
    final Map<String, String> tokens = new HashMap<>();      // token -> user ID
    final Map<String, byte[]> files = new HashMap<>();       // "/upload/x.jpg" (lower case) -> bytes
    final Push push;
    int seq = 1000;
    private final HttpServer http;

    private StandInServer(int port, JSONObject db, String mqHost) throws IOException {
        this.db = db;
        this.push = new Push(mqHost);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the default seed and RabbitMQ host. */
    public static StandInServer start(int port) throws IOException {
        return start(port, null, System.getProperty("standin.rabbitmq.host", "127.0.0.1"));
    }

    /** seedJson null = the default seed file. */
    public static StandInServer start(int port, String seedJson, String mqHost) throws IOException {
        String text = seedJson != null ? seedJson : readSeed();
        return new StandInServer(port, JSON.parseObject(text, Feature.OrderedField), mqHost);
    }

    public int getPort() { return http.getAddress().getPort(); }

    /** "http://127.0.0.1:port", the value tests give RequestApi.HOST_PORT. */
    public String baseUrl() { return "http://127.0.0.1:" + getPort(); }

    public void stop() {
        http.stop(0);
        push.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 6321;
        String mq = args.length > 1 ? args[1] : System.getProperty("standin.rabbitmq.host", "127.0.0.1");
        StandInServer s = start(port, null, mq);
        System.out.println("backend stand-in on " + s.baseUrl() + ", RabbitMQ host " + mq);
    }

    private static String readSeed() throws IOException {
        String p = System.getProperty("standin.seed");
        if (p != null) return new String(Files.readAllBytes(new File(p).toPath()), StandardCharsets.UTF_8);
        InputStream in = StandInServer.class.getResourceAsStream("seed.json");
        if (in != null) return new String(readAll(in), StandardCharsets.UTF_8);
        File f = new File("stubs/server/seed.json");
        if (!f.exists()) f = new File("/work/main/stubs/server/seed.json");
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    /** One request: query, form, multipart and JSON-body fields in one case-insensitive map. */
    static final class Req {
        final StandInServer srv;
        final String path;
        final Map<String, Object> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        String token = "", base = "", projectID = "qlt";

        Req(StandInServer srv, String path) { this.srv = srv; this.path = path; }

        String s(String k) {
            Object v = p.get(k);
            return v == null ? "" : v instanceof String ? (String) v : v instanceof JSON ? JSON.toJSONString(v) : String.valueOf(v);
        }

        int i(String k, int def) {
            try { return s(k).isEmpty() ? def : (int) Double.parseDouble(s(k)); } catch (NumberFormatException e) { return def; }
        }

        boolean b(String k) { return "true".equalsIgnoreCase(s(k)) || "1".equals(s(k)); }

        /** An array, a JSON array text or a comma list, as strings. */
        List<String> list(String k) {
            List<String> out = new ArrayList<>();
            Object v = p.get(k);
            if (v instanceof String && ((String) v).startsWith("[")) v = JSON.parseArray((String) v);
            if (v instanceof List) for (Object o : (List<?>) v) out.add(String.valueOf(o));
            else for (String x : s(k).split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
            return out;
        }

        /** An array of objects (JSON body). */
        List<JSONObject> objs(String k) {
            List<JSONObject> out = new ArrayList<>();
            Object v = p.get(k);
            if (v instanceof String && ((String) v).startsWith("[")) v = JSON.parseArray((String) v);
            if (v instanceof List) for (Object o : (List<?>) v) if (o instanceof JSONObject) out.add((JSONObject) o);
            return out;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        int code = 200;
        try {
            String path = ex.getRequestURI().getPath();
            while (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Req r = new Req(this, path);
            parseQuery(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = readAll(ex.getRequestBody());
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            if (ct.startsWith("multipart/form-data")) parseMultipart(body, ct, r);
            else if (ct.startsWith("application/x-www-form-urlencoded")) parseQuery(new String(body, StandardCharsets.UTF_8), r.p);
            else if (body.length > 0) {
                Object j = null;
                try { j = JSON.parse(new String(body, StandardCharsets.UTF_8)); } catch (RuntimeException ignored) { }
                if (j instanceof JSONObject) r.p.putAll((JSONObject) j);
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            r.token = auth == null ? "" : auth.trim();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
            String pid = ex.getRequestHeaders().getFirst("ProjectID");
            if (pid != null && !pid.isEmpty()) r.projectID = pid;
            Handler h = ROUTES.get(path.toLowerCase());
            byte[] file = files.get(path.toLowerCase());
            if (file != null) out = new Raw(Api.mime(path), file);
            else if (h == null && ("/static".equals(first(path)) || "/vue".equals(first(path)) || "/qr".equals(first(path))))
                out = new Raw("text/html; charset=utf-8", "<html><body>stand-in page</body></html>".getBytes(StandardCharsets.UTF_8));
            else if (h == null) { code = 404; out = Api.fail("接口不存在: " + path); }
            else if (!r.token.isEmpty() && !tokens.containsKey(r.token)) {
                out = Api.fail("登录已失效，请重新登录");
                ((JSONObject) out).put("RetCode", 401);
            } else {
                synchronized (this) { out = h.handle(r); }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = Api.fail("服务器错误: " + e);
        }
        byte[] bytes;
        String type;
        if (out instanceof Raw) { bytes = ((Raw) out).body; type = ((Raw) out).type; }
        else {
            bytes = JSON.toJSONString(out, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect)
                    .getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private static String first(String path) {
        int i = path.indexOf('/', 1);
        return (i < 0 ? path : path.substring(0, i)).toLowerCase();
    }

    static void parseQuery(String q, Map<String, Object> into) throws IOException {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1).replace("+", "%2B"), "UTF-8");
            into.put(k, v);
        }
    }

    /** multipart/form-data as okhttp sends it: fields into r.p, files into r.files. */
    static void parseMultipart(byte[] body, String ct, Req r) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = ct.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> marks = new ArrayList<>();
        for (int i = indexOf(body, delim, 0); i >= 0; i = indexOf(body, delim, i + delim.length)) marks.add(i);
        for (int m = 0; m + 1 < marks.size(); m++) {
            int start = marks.get(m) + delim.length + 2, end = marks.get(m + 1) - 2;
            int hEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (hEnd < 0 || hEnd > end) continue;
            String headers = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
            String name = attr(headers, "name"), fileName = attr(headers, "filename");
            byte[] content = new byte[Math.max(0, end - hEnd - 4)];
            System.arraycopy(body, hEnd + 4, content, 0, content.length);
            if (name == null) continue;
            if (fileName != null) { r.files.put(name, content); r.fileNames.put(name, fileName); }
            else r.p.put(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String headers, String key) {
        for (String part : headers.split(";|\r\n")) {
            String t = part.trim();
            if (t.startsWith(key + "=")) return t.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The paths this stand-in answers (for the README and tests). */
    public static List<String> paths() {
        List<String> l = new ArrayList<>(ROUTES.keySet());
        Collections.sort(l);
        return l;
    }
}
