// A stand-in for the company's dm_erp server (https://erp.example:8019/DmMarketing/), written for tests and local runs.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

/**
 * The server core: one HTTPS listener on 127.0.0.1:8019 serving /DmMarketing/ (with the certificate that
 * VersionCheck describes), the data it holds (loaded from stubs/server/data.json, then kept in memory), request
 * decoding the way the app's MyHttpRequest sends, the response envelope, and helpers the API classes (Users, Work, Customers, Visits, Sales, Reports) share.
 *
 * Use: StubServer.start() (once per class loader; returns the running one), reset() before each test,
 * table("orders") etc. to look at what was stored, stop(). Run alone: java stubserver.StubServer [data.json].
 */
public final class StubServer {

    public static final String HOST = System.getProperty("stubserver.host", "127.0.0.1");
    public static final int PORT = 8019;
    public static final String CONTEXT = "/DmMarketing/";
    public static final String BASE_URL = "https://erp.example:8019/DmMarketing/";

    /** One request handler: returns the envelope's data (JSONObject, JSONArray or String) or throws Fail. */
    public interface Api {
        Object call(Req r) throws Exception;
    }

    /** A refused request: answered as meta {code, msg} with HTTP 200, as the app expects. */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        public Fail(String msg) {
            this(500, msg);
        }

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static StubServer running;

    private HttpServer http;
    private ExecutorService pool;
    private final List<HttpServer> extraListeners = new ArrayList<HttpServer>();
    private final Map<String, Api> routes = new HashMap<String, Api>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private final String dataPath;
    private JSONObject data;
    private int fileSeq;

    private StubServer(String dataPath) {
        this.dataPath = dataPath;
        Users.register(this);
        Work.register(this);
        Customers.register(this);
        Visits.register(this);
        Sales.register(this);
        Reports.register(this);
    }

    // ------------------------------------------------------------------ life cycle

    /** Starts the server once (per class loader) and returns the running one. */
    public static synchronized StubServer start() {
        if (running == null) {
            StubServer s = new StubServer(findDataFile());
            s.reset();
            try {
                s.listen();
            } catch (IOException e) {
                throw new RuntimeException("stub server cannot listen on " + HOST + ":" + PORT, e);
            }
            running = s;
        }
        return running;
    }

    /** The running server, or null. */
    public static synchronized StubServer get() {
        return running;
    }

    private void listen() throws IOException {
        SSLContext ssl = VersionCheck.tls(this);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(HOST, PORT), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http = https;
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext(CONTEXT, new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.start();
        VersionCheck.listen(this, ssl);
    }

    /** Adds a listener for another host (e.g. the fir.im version check); stop() closes it too. */
    void addListener(HttpServer server) {
        extraListeners.add(server);
    }

    /** Reloads data.json: every test starts from the same data; what was submitted and uploaded is dropped. */
    public synchronized void reset() {
        try {
            String text = new String(Files.readAllBytes(new File(dataPath).toPath()), StandardCharsets.UTF_8);
            data = new JSONObject(text);
            files.clear();
            fileSeq = 0;
            DateShift.apply(data, today());
        } catch (IOException e) {
            throw new RuntimeException("cannot read " + dataPath, e);
        } catch (JSONException e) {
            throw new RuntimeException("bad JSON in " + dataPath, e);
        }
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        for (HttpServer s : extraListeners) {
            s.stop(0);
        }
        extraListeners.clear();
        if (pool != null) {
            pool.shutdownNow();
            pool = null;
        }
        synchronized (StubServer.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            System.setProperty("stubserver.data", args[0]);
        }
        StubServer s = start();
        System.out.println("stub server on https://" + HOST + ":" + PORT + CONTEXT + " (data " + s.dataPath + ")");
    }

    private static String findDataFile() {
        String p = System.getProperty("stubserver.data");
        if (p != null && new File(p).isFile()) {
            return p;
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File f = new File(dir, "stubs/server/data.json");
            if (f.isFile()) {
                return f.getPath();
            }
            dir = dir.getParentFile();
        }
        return "/work/main/stubs/server/data.json";
    }

    // ------------------------------------------------------------------ what it holds

    /** The live list of a collection (created empty if unknown): users, customers, orders, signs, kaoqin ... */
    public synchronized JSONArray table(String name) {
        JSONArray a = data.optJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            try {
                data.put(name, a);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return a;
    }

    /** The whole data object (live). */
    public synchronized JSONObject data() {
        return data;
    }

    /** Bytes of an uploaded or served file, by the name in its URL (…/DmMarketing/upload/NAME). */
    public byte[] file(String name) {
        return files.get(name);
    }

    /** The directory of the data file (the keystore lies beside it). */
    File dataDir() {
        return new File(dataPath).getAbsoluteFile().getParentFile();
    }

    /** Rows of a table as a new list of the live objects. */
    List<JSONObject> rows(String table) {
        JSONArray a = table(table);
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null) {
                out.add(o);
            }
        }
        return out;
    }

    /** The first row whose key equals value (compared as text), or null. */
    JSONObject find(String table, String key, Object value) {
        String v = String.valueOf(value);
        for (JSONObject o : rows(table)) {
            if (o.has(key) && v.equals(o.optString(key))) {
                return o;
            }
        }
        return null;
    }

    JSONObject mustFind(String table, String key, Object value, String msg) {
        JSONObject o = find(table, key, value);
        if (o == null) {
            throw new Fail(msg);
        }
        return o;
    }

    boolean remove(String table, String key, Object value) {
        JSONArray a = table(table);
        String v = String.valueOf(value);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null && v.equals(o.optString(key))) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    /** Next integer id for key in table: one more than the largest held (first is start). */
    int nextId(String table, String key, int start) {
        int max = start - 1;
        for (JSONObject o : rows(table)) {
            max = Math.max(max, o.optInt(key, 0));
        }
        return max + 1;
    }

    /** Appends row to table and returns it. */
    JSONObject add(String table, JSONObject row) {
        table(table).put(row);
        return row;
    }

    JSONObject user(String userId) {
        return userId == null ? null : find("users", "fUserId", userId);
    }

    JSONObject area(String code) {
        JSONObject a = find("areas", "fAreaCode", code);
        return a != null ? a : find("cities", "fAreaCode", code);
    }

    String areaName(String code) {
        JSONObject a = area(code);
        return a == null ? "" : a.optString("fAreaName");
    }

    /** A user's area code; "" (everything) for an unknown user. */
    String userArea(String userId) {
        JSONObject u = user(userId);
        return u == null ? "" : u.optString("fAreaCode");
    }

    String userName(String userId) {
        JSONObject u = user(userId);
        return u == null ? str(userId) : u.optString("fUserName");
    }

    /** "张三(华东大区 区域经理)": who did something, as the lists show it. */
    String userInfo(String userId) {
        JSONObject u = user(userId);
        if (u == null) {
            return str(userId);
        }
        return u.optString("fUserName") + "(" + areaName(u.optString("fAreaCode")) + " " + u.optString("fPosition") + ")";
    }

    /** Name of a common-type entry (type 5, 6, 7 ... 95), "" if unknown. */
    String commonName(int type, Object id) {
        JSONObject types = data.optJSONObject("commonTypes");
        JSONArray a = types == null ? null : types.optJSONArray(String.valueOf(type));
        if (a == null || id == null) {
            return "";
        }
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null && String.valueOf(id).equals(o.optString("fCommonId"))) {
                return o.optString("fCommonName");
            }
        }
        return "";
    }

    /** Whether a row with this area code lies in (or under) area; an empty area holds everything. */
    static boolean inArea(String rowArea, String area) {
        return area == null || area.isEmpty() || "null".equals(area) || (rowArea != null && rowArea.startsWith(area));
    }

    /** What the login user may see: his own rows and the rows of his area (and below). */
    boolean visibleTo(JSONObject row, String loginUserId, String userKey) {
        if (loginUserId == null || loginUserId.isEmpty()) {
            return true;
        }
        if (loginUserId.equals(row.optString(userKey))) {
            return true;
        }
        JSONObject u = user(loginUserId);
        if (u == null) {
            return false;
        }
        String rowArea = row.optString("fAreaCode", userArea(row.optString(userKey)));
        return inArea(rowArea, u.optString("fAreaCode"));
    }

    // ------------------------------------------------------------------ files and URLs

    /** Keeps an uploaded file and returns the URL it is served at. */
    synchronized String keepFile(String name, byte[] bytes) {
        String clean = name.replaceAll("[^A-Za-z0-9._-]", "_");
        String stored = (++fileSeq) + "_" + clean;
        files.put(stored, bytes);
        return BASE_URL + "upload/" + stored;
    }

    // ------------------------------------------------------------------ dates

    /** Today: -Dstubserver.today=yyyy-MM-dd, else the clock. */
    static Date today() {
        String t = System.getProperty("stubserver.today");
        if (t != null && t.length() >= 10) {
            try {
                Calendar now = Calendar.getInstance();
                Date d = new SimpleDateFormat("yyyy-MM-dd").parse(t.substring(0, 10));
                Calendar c = Calendar.getInstance();
                c.setTime(d);
                c.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
                c.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
                c.set(Calendar.SECOND, now.get(Calendar.SECOND));
                return c.getTime();
            } catch (java.text.ParseException e) {
                // fall through to the clock
            }
        }
        return new Date();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(today());
    }

    static String day() {
        return new SimpleDateFormat("yyyy-MM-dd").format(today());
    }

    /** date within [start, end] by text prefix (start/end may be yyyy-MM or yyyy-MM-dd; empty = open). */
    static boolean inDates(String date, String start, String end) {
        if (date == null) {
            date = "";
        }
        start = str(start);
        end = str(end);
        if (!start.isEmpty() && date.compareTo(start) < 0) {
            return false;
        }
        if (!end.isEmpty()) {
            String head = date.length() > end.length() ? date.substring(0, end.length()) : date;
            if (head.compareTo(end) > 0) {
                return false;
            }
        }
        return true;
    }

    // ------------------------------------------------------------------ small helpers

    /** A text that is null, "null" or only spaces counts as empty. */
    static String str(Object o) {
        if (o == null || o == JSONObject.NULL) {
            return "";
        }
        String s = String.valueOf(o).trim();
        return "null".equals(s) ? "" : s;
    }

    static int toInt(Object o, int def) {
        String s = str(o);
        if (s.isEmpty()) {
            return def;
        }
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static double toDouble(Object o) {
        String s = str(o);
        if (s.isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    static String b64decode(String s) {
        String clean = str(s).replaceAll("\\s", "");
        try {
            return new String(Base64.getDecoder().decode(clean), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return str(s);
        }
    }

    static String b64encode(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    /** A shallow copy holding only the keys given (those present). */
    static JSONObject pick(JSONObject src, String... keys) {
        JSONObject o = new JSONObject();
        for (String k : keys) {
            Object v = src.opt(k);
            if (v != null) {
                put(o, k, v);
            }
        }
        return o;
    }

    /** A shallow copy of all keys. */
    static JSONObject copy(JSONObject src) {
        JSONObject o = new JSONObject();
        Iterator<String> it = src.keys();
        while (it.hasNext()) {
            String k = it.next();
            put(o, k, src.opt(k));
        }
        return o;
    }

    /** Copies every key of src into dst (overwriting). */
    static void merge(JSONObject dst, JSONObject src) {
        Iterator<String> it = src.keys();
        while (it.hasNext()) {
            String k = it.next();
            put(dst, k, src.opt(k));
        }
    }

    static JSONObject put(JSONObject o, String k, Object v) {
        try {
            o.put(k, v == null ? JSONObject.NULL : v);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    /** JSON object from alternating keys and values. */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(o, String.valueOf(kv[i]), kv[i + 1]);
        }
        return o;
    }

    static JSONArray arr(List<?> items) {
        JSONArray a = new JSONArray();
        for (Object o : items) {
            a.put(o);
        }
        return a;
    }

    /** The items of a JSONArray (or an empty array for null). */
    static JSONArray orEmpty(JSONArray a) {
        return a == null ? new JSONArray() : a;
    }

    /** Distance in km between two points (0 if either is unknown). */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        if ((lat1 == 0 && lon1 == 0) || (lat2 == 0 && lon2 == 0)) {
            return 0;
        }
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return r * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String distanceText(double km) {
        return km < 1 ? Math.round(km * 1000) + "m" : String.format(java.util.Locale.ROOT, "%.2fkm", km);
    }

    /** Sorts rows by a text key, newest (largest) first. */
    static void newestFirst(List<JSONObject> rows, final String key) {
        Collections.sort(rows, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return b.optString(key).compareTo(a.optString(key));
            }
        });
    }

    /** One page: fPageIndex is 1-based (values below 1 mean 1), size fPageSize or 10. */
    static List<JSONObject> pageOf(List<JSONObject> all, Req r) {
        int index = Math.max(1, r.i("fPageIndex", 1));
        int size = Math.max(1, r.i("fPageSize", 10));
        int from = Math.min(all.size(), (index - 1) * size);
        int to = Math.min(all.size(), from + size);
        return all.subList(from, to);
    }

    static boolean isLastPage(List<JSONObject> all, Req r) {
        int index = Math.max(1, r.i("fPageIndex", 1));
        int size = Math.max(1, r.i("fPageSize", 10));
        return index * size >= all.size();
    }

    /** The paged answer {isLastPage: 1 or 0, list: [...]} (int, as every paged task reads it with getInt). */
    static JSONObject paged(List<JSONObject> all, Req r) {
        return obj("isLastPage", isLastPage(all, r) ? 1 : 0, "list", arr(pageOf(all, r)));
    }

    // ------------------------------------------------------------------ routing

    /** Registers an endpoint by its path under /DmMarketing/ (e.g. "user/getUserLogin"). */
    void on(String path, Api api) {
        routes.put(path, api);
    }

    private void serve(HttpExchange ex) throws IOException {
        String full = ex.getRequestURI().getRawPath();
        String rel = full.length() > CONTEXT.length() ? full.substring(CONTEXT.length()) : "";
        byte[] body = readAll(ex.getRequestBody());
        try {
            if (rel.startsWith("upload/") || rel.startsWith("pages/")) {
                serveFile(ex, rel);
                return;
            }
            String[] parts = rel.split("/", -1);
            for (int n = parts.length; n > 0; n--) {
                StringBuilder key = new StringBuilder();
                for (int i = 0; i < n; i++) {
                    key.append(i > 0 ? "/" : "").append(URLDecoder.decode(parts[i], "UTF-8").trim());
                }
                Api api = routes.get(key.toString());
                if (api != null) {
                    List<String> segs = new ArrayList<String>();
                    for (int i = n; i < parts.length; i++) {
                        segs.add(parts[i]);
                    }
                    Req r = new Req(this, ex, key.toString(), segs, body);
                    Object result;
                    synchronized (this) {
                        result = api.call(r);
                    }
                    reply(ex, envelope(200, "", result == null ? new JSONObject() : result));
                    return;
                }
            }
            reply(ex, envelope(404, "接口不存在: " + rel, new JSONObject()));
        } catch (Fail f) {
            reply(ex, envelope(f.code, f.getMessage(), new JSONObject()));
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, envelope(500, "服务器错误: " + e, new JSONObject()));
        }
    }

    private void serveFile(HttpExchange ex, String rel) throws IOException {
        byte[] bytes = null;
        String type = "application/octet-stream";
        if (rel.startsWith("pages/")) {
            String name = rel.substring("pages/".length()).replaceAll("\\.html$", "");
            JSONObject pages = data.optJSONObject("pages");
            if (pages != null && pages.has(name)) {
                bytes = pages.optString(name).getBytes(StandardCharsets.UTF_8);
                type = "text/html;charset=utf-8";
            }
        } else {
            String name = rel.substring("upload/".length());
            bytes = files.get(name);
            if (bytes == null && name.endsWith(".png")) {
                bytes = Png.solid(48, 48, 0x3F8FD2);
            }
            if (name.endsWith(".png")) {
                type = "image/png";
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
                type = "image/jpeg";
            }
        }
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    static String envelope(int code, String msg, Object data) {
        JSONObject meta = obj("code", code, "msg", msg == null ? "" : msg);
        return "{\"meta\":" + meta.toString() + ",\"data\":" + (data instanceof String ? JSONObject.quote((String) data) : String.valueOf(data)) + "}";
    }

    /** Answers 200 with the text as JSON, every non-ASCII character written as \\uXXXX. */
    static void reply(HttpExchange ex, String json) throws IOException {
        byte[] bytes = ascii(json).getBytes(StandardCharsets.US_ASCII);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    static String ascii(String s) {
        StringBuilder b = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 128) {
                b.append(c);
            } else {
                b.append(String.format("\\u%04x", (int) c));
            }
        }
        return b.toString();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Bytes as UTF-8 if they are valid UTF-8, else in the platform charset (the app writes form bodies in it). */
    static String text(byte[] bytes) {
        try {
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            return new String(bytes, Charset.defaultCharset());
        }
    }

    // ------------------------------------------------------------------ one request

    /**
     * A request decoded the way MyHttpRequest sends it: a form body "name=" + raw JSON (summarydata= URL-encoded,
     * fBillId=<int> plain), a multipart body (file parts named after the file, kept as uploads; text fields such as
     * userdata, MasterData, ChildData, FeeData), or a GET with path segments.
     */
    public static final class Req {
        final StubServer server;
        public final String method;
        public final String path;
        public final List<String> segs;
        /** The JSON object sent (userdata / companydata / summarydata / multipart userdata), empty if none. */
        public JSONObject json = new JSONObject();
        /** The JSON array sent as userdata (trace records), or null. */
        public JSONArray jsonArray;
        /** Text fields (multipart fields, or the form field). */
        public final Map<String, String> fields = new LinkedHashMap<String, String>();
        /** URLs of the files uploaded with this request, in order. */
        public final List<String> images = new ArrayList<String>();

        Req(StubServer server, HttpExchange ex, String path, List<String> segs, byte[] body) throws Exception {
            this.server = server;
            this.method = ex.getRequestMethod();
            this.path = path;
            this.segs = segs;
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                multipart(type, body);
            } else if (body.length > 0) {
                form(text(body));
            }
        }

        private void form(String body) throws Exception {
            int eq = body.indexOf('=');
            String name = eq < 0 ? "" : body.substring(0, eq);
            String value = eq < 0 ? body : body.substring(eq + 1);
            if ("summarydata".equals(name)) {
                value = URLDecoder.decode(value, "UTF-8");
            }
            field(name, value);
        }

        private void field(String name, String value) throws JSONException {
            fields.put(name, value);
            String v = value.trim();
            if (("userdata".equals(name) || "companydata".equals(name) || "summarydata".equals(name))) {
                if (v.startsWith("{")) {
                    json = new JSONObject(v);
                } else if (v.startsWith("[")) {
                    jsonArray = new JSONArray(v);
                }
            }
        }

        private void multipart(String type, byte[] body) throws Exception {
            String boundary = null;
            for (String p : type.split(";")) {
                p = p.trim();
                if (p.startsWith("boundary=")) {
                    boundary = p.substring("boundary=".length()).replace("\"", "");
                }
            }
            if (boundary == null) {
                return;
            }
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, sep, 0);
            while (pos >= 0) {
                int start = pos + sep.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                int next = indexOf(body, sep, start);
                int end = next < 0 ? body.length : next;
                part(body, start, end);
                pos = next;
            }
        }

        private void part(byte[] body, int start, int end) throws Exception {
            if (start + 2 <= end && body[start] == '\r' && body[start + 1] == '\n') {
                start += 2;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > end) {
                return;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int from = headEnd + 4;
            int to = end;
            if (to - 2 >= from && body[to - 2] == '\r' && body[to - 1] == '\n') {
                to -= 2;
            }
            byte[] content = new byte[Math.max(0, to - from)];
            System.arraycopy(body, from, content, 0, content.length);
            String name = param(head, "name");
            String filename = param(head, "filename");
            if (filename != null) {
                images.add(server.keepFile(filename, content));
            } else if (name != null) {
                field(name, new String(content, StandardCharsets.UTF_8));
            }
        }

        private static String param(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (hay[i + j] != needle[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        // --- values of the JSON sent

        public boolean has(String k) {
            return !str(json.opt(k)).isEmpty();
        }

        public String s(String k) {
            return str(json.opt(k));
        }

        public int i(String k, int def) {
            return toInt(json.opt(k), def);
        }

        public double d(String k) {
            return toDouble(json.opt(k));
        }

        /** A JSON object sent as a multipart field (MasterData ...), empty if absent. */
        public JSONObject obj(String field) throws JSONException {
            String v = fields.get(field);
            if (v == null || !v.trim().startsWith("{")) {
                if (v != null && v.trim().startsWith("[")) {
                    JSONArray a = new JSONArray(v.trim());
                    return a.length() > 0 ? a.getJSONObject(0) : new JSONObject();
                }
                return new JSONObject();
            }
            return new JSONObject(v.trim());
        }

        /** A JSON array sent as a multipart field (ChildData ...); a single object becomes a one-item array. */
        public JSONArray arr(String field) throws JSONException {
            String v = fields.get(field);
            if (v == null) {
                return new JSONArray();
            }
            v = v.trim();
            if (v.startsWith("{")) {
                return new JSONArray().put(new JSONObject(v));
            }
            return v.startsWith("[") ? new JSONArray(v) : new JSONArray();
        }

        /** Path segment i, percent-decoded, as sent ("" if absent). */
        public String seg(int i) {
            if (i >= segs.size()) {
                return "";
            }
            try {
                return URLDecoder.decode(segs.get(i).replace("+", "%2B"), "UTF-8");
            } catch (Exception e) {
                return segs.get(i);
            }
        }

        /** Path segment i, percent-decoded and Base64-decoded (the app sends most ids that way). */
        public String b64seg(int i) {
            return b64decode(seg(i));
        }

        /** The images as a JSONArray of URLs. */
        public JSONArray imageArray() {
            return StubServer.arr(images);
        }
    }
}
