/*
 * Stand-in for the Zeus SDK back end (entry list, sign-in, orders, pay check, redeem codes, remote config,
 * ad config and params, user portrait, uploads) and for the amap / QQ IP-location services, which it answers
 * as an HTTP proxy (absolute-URI requests). JDK HttpServer on localhost, port = system property
 * zeus.backend.port (default 18765), data files in stubs/zeus-backend (system property zeus.backend.data).
 * Data: load_zeus_entry.json (entries; "assetOnly" ones are left out of the served list), users.json,
 * use_redeem_code.json (code, reward, uses left), ip_locations.json (client IP prefix -> place),
 * load_remote_config.json / load_ad_config.json / load_ad_param2.json (served as {"success":true,"data":…}).
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ZeusBackend {
    // key shared with the client (InnerTools.getSecretKey(0)) for the entry list and the remote config
    private static final String PRIMARY_KEY = "a3Fz8Lq1Xw7Rb2Nc";
    // key of the client's XorBase64Codec (location uploads)
    private static final byte[] XOR_KEY = "XOR_KEY_PLACEHOLDER".getBytes(UTF_8);
    // a Runnable that stops the copy bound earlier (another class loader, e.g. another Robolectric sandbox)
    private static final String STOPPER = "zeus.backend.stopper";
    private static ZeusBackend instance;

    private final File dataDir;
    private final String baseUrl;
    private final HttpServer server;
    private final Runnable stopper;
    private final JSONArray entries;
    private final Map<String, String> routes = new HashMap<>();
    private final List<JSONObject> users = new ArrayList<>();
    private final Map<String, JSONObject> codes = new HashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final Map<String, List<String>> received = new HashMap<>();
    private final Map<String, Integer> failures = new HashMap<>();
    private long lastUserId = 100000;
    private int orderSeq;

    private ZeusBackend(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        entries = JSON.parseArray(read("load_zeus_entry.json"));
        for (int i = 0; i < entries.size(); i++) {
            routes.put(entries.getJSONObject(i).getString("entryUrl"), entries.getJSONObject(i).getString("entryKey"));
        }
        routes.put("restapi.amap.com/v3/ip", "amap_ip");
        routes.put("apis.map.qq.com/ws/location/v1/ip", "qq_ip");
        users.addAll(JSON.parseArray(read("users.json"), JSONObject.class));
        for (JSONObject code : JSON.parseArray(read("use_redeem_code.json"), JSONObject.class)) {
            codes.put(code.getString("code"), code);
        }
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        HttpServer bound;
        try {
            bound = HttpServer.create(address, 0);
        } catch (BindException e) {
            if (!(System.getProperties().get(STOPPER) instanceof Runnable)) {
                throw e;
            }
            ((Runnable) System.getProperties().get(STOPPER)).run();
            bound = HttpServer.create(address, 0);
        }
        server = bound;
        baseUrl = "http://127.0.0.1:" + port;
        server.createContext("/", this::handle);
        server.start();
        stopper = () -> server.stop(0);
        System.getProperties().put(STOPPER, stopper);
    }

    // idempotent; a copy in another class loader that started later took the port over: take it back
    public static synchronized void start() {
        if (instance == null || System.getProperties().get(STOPPER) != instance.stopper) {
            try {
                instance = new ZeusBackend(Integer.getInteger("zeus.backend.port", 18765),
                        new File(System.getProperty("zeus.backend.data", "stubs/zeus-backend")));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public static synchronized ZeusBackend get() {
        return instance;
    }

    // orderId: the server's order id or the client's orderID
    public synchronized void markOrderPaid(String orderId) {
        JSONObject order = orders.get(orderId);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        if (!order.getBooleanValue("paid")) {
            order.put("paid", true);
            JSONObject user = (JSONObject) order.get("user");
            user.put("payAmount", user.getLongValue("payAmount") + order.getLongValue("money"));
        }
    }

    // bodies kept for entryKey (the query when a request has no body); IP lookups are amap_ip / qq_ip
    public synchronized List<String> received(String entryKey) {
        return new ArrayList<>(received.getOrDefault(entryKey, new ArrayList<>()));
    }

    // one-shot: the next request for entryKey gets httpStatus (200: an empty body)
    public synchronized void failNext(String entryKey, int httpStatus) {
        failures.put(entryKey, httpStatus);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String key = routes.get(uri.getHost() + uri.getPath());
        if (key == null) {
            key = routes.get(uri.getPath());
        }
        // a gzip body (ZeusStringRequest with Content-Encoding: gzip) is answered in gzip
        boolean gzip = "gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"));
        InputStream in = ex.getRequestBody();
        String body = new String((gzip ? new GZIPInputStream(in) : in).readAllBytes(), UTF_8);
        Map<String, String> query = pairs(Objects.toString(uri.getRawQuery(), ""), true);
        int status = 200;
        String out;
        try {
            if ("upload_location_info2".equals(key)) {
                body = xorDecode(body);
            }
            received.computeIfAbsent(key, k -> new ArrayList<>()).add(body.isEmpty() ? Objects.toString(uri.getQuery(), "") : body);
            Integer failure = failures.remove(key);
            if (key == null) {
                status = 404;
                out = refuse("no entry " + uri.getPath());
            } else if (failure != null) {
                status = failure;
                out = failure == 200 ? "" : refuse("HTTP " + failure);
            } else {
                out = answer(key, query, body, ex);
            }
        } catch (RuntimeException e) {
            status = 500;
            out = refuse(String.valueOf(e));
        }
        byte[] bytes = out.getBytes(UTF_8);
        if (status == 200 && ("load_zeus_entry".equals(key) || "load_remote_config".equals(key))) {
            String etag = HexFormat.of().formatHex(digest(bytes));
            if (etag.equals(ex.getRequestHeaders().getFirst("If-None-Match"))) {
                ex.sendResponseHeaders(304, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().set("Etag", etag);
        }
        if (gzip) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                gz.write(bytes);
            }
            bytes = zipped.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private String answer(String key, Map<String, String> query, String body, HttpExchange ex) {
        JSONObject user = null;
        String token = ex.getRequestHeaders().getFirst("token");
        for (JSONObject u : users) {
            if (token != null && token.equals(u.getString("token"))) {
                user = u;
            }
        }
        switch (key) {
            case "load_zeus_entry":
                JSONArray list = new JSONArray();
                for (int i = 0; i < entries.size(); i++) {
                    JSONObject e = entries.getJSONObject(i);
                    if (!e.getBooleanValue("assetOnly")) {
                        list.add(new JSONObject().fluentPut("entryKey", e.getString("entryKey"))
                                .fluentPut("entryUrl", baseUrl + e.getString("entryUrl")).fluentPut("version", e.getString("version")));
                    }
                }
                return encrypt(list.toJSONString());
            case "user_login":
                return login(pairs(query.getOrDefault("checksum", ""), false));
            case "user_auth":
                return auth(JSON.parseObject(body));
            case "payment_order":
                return createOrder(user, JSON.parseObject(body));
            case "check_pay_result":
                JSONObject order = orders.get(query.get("orderId"));
                if (order == null) {
                    return refuse("订单不存在");
                }
                return order.getBooleanValue("paid") ? message(true, order.getString("productId")) : refuse("订单未支付");
            case "use_redeem_code":
                return redeem(user, codes.get(query.get("code")));
            case "load_user_portrait":
                if (user == null) {
                    return refuse("token无效");
                }
                return ok(new JSONObject().fluentPut("hasPaid", user.getLongValue("payAmount") > 0)
                        .fluentPut("payAmount", user.getLongValue("payAmount")).fluentPut("suspect", user.getBooleanValue("suspect"))
                        .fluentPut("white", user.getBooleanValue("white")).fluentPut("tags", user.getString("tags")));
            case "load_remote_config":
            case "load_ad_config":
            case "load_ad_param2":
                return fileData(key, query.get("adChannel"));
            case "amap_ip":
            case "qq_ip":
                // This locates the address the request came from and ignores the query. The real
                // amap and QQ IP services accept an ip parameter and require a valid key.
                return locate(key, ex.getRemoteAddress().getAddress().getHostAddress());
            default:
                return new JSONObject().fluentPut("success", true).toJSONString();
        }
    }

    // k=v&k=v (a query, or the login checksum)
    private static Map<String, String> pairs(String text, boolean urlEncoded) {
        Map<String, String> pairs = new HashMap<>();
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            String name = pair.substring(0, Math.max(i, 0));
            String value = pair.substring(i + 1);
            pairs.put(urlEncoded ? URLDecoder.decode(name, UTF_8) : name, urlEncoded ? URLDecoder.decode(value, UTF_8) : value);
        }
        return pairs;
    }

    // first non-empty value whose name ends with suffix (any case)
    private static String field(Map<String, ?> params, String suffix) {
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                String value = Objects.toString(e.getValue(), "");
                if (e.getKey().toLowerCase().endsWith(suffix) && !value.isEmpty()) {
                    return value;
                }
            }
        }
        return null;
    }

    // checksum of LoginApi (empty values left out): a third-party login names openId, else the device is the user
    private String login(Map<String, String> params) {
        String sdkUserId = params.getOrDefault("openId", params.get("deviceID"));
        JSONObject user = signIn(sdkUserId, null);
        if (user == null) {
            return refuse(sdkUserId == null ? "缺少用户标识" : "用户已被封禁");
        }
        return ok(new JSONObject().fluentPut("userId", user.getLongValue("userId")).fluentPut("sdkUserId", sdkUserId)
                .fluentPut("userName", user.getString("userName")).fluentPut("token", user.getString("token"))
                .fluentPut("extension", new JSONObject().fluentPut("loginType", params.get("loginType")).toJSONString()));
    }

    // channel login: the extension the channel reported names the channel user (…id, …name)
    private String auth(JSONObject params) {
        String extension = params.getString("extension");
        JSONObject ext;
        try {
            ext = JSON.parseObject(extension);
        } catch (RuntimeException e) {
            ext = null;
        }
        String sdkUserId = field(ext, "id");
        JSONObject user = signIn(sdkUserId, field(ext, "name"));
        if (user == null) {
            return refuse(sdkUserId == null ? "extension无效" : "用户已被封禁");
        }
        return ok(new JSONObject().fluentPut("userID", user.getLongValue("userId")).fluentPut("sdkUserID", sdkUserId)
                .fluentPut("sdkUserName", user.getString("userName")).fluentPut("token", user.getString("token"))
                .fluentPut("extension", extension));
    }

    // the user of sdkUserId (created on first sign-in) with a fresh token; null when unknown or banned
    private JSONObject signIn(String sdkUserId, String userName) {
        if (sdkUserId == null) {
            return null;
        }
        JSONObject user = null;
        for (JSONObject u : users) {
            if (sdkUserId.equals(u.getString("sdkUserId"))) {
                user = u;
            }
        }
        if (user == null) {
            user = new JSONObject().fluentPut("userId", ++lastUserId).fluentPut("sdkUserId", sdkUserId);
            user.put("userName", userName != null ? userName : "guest" + lastUserId);
            users.add(user);
        }
        if (user.getBooleanValue("banned")) {
            return null;
        }
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        return user;
    }

    private String createOrder(JSONObject user, JSONObject params) {
        if (user == null) {
            return refuse("token无效");
        }
        String clientId = params.getString("orderID");
        JSONObject order = clientId == null ? null : orders.get(clientId);
        if (order == null) {
            order = new JSONObject().fluentPut("orderId", "ZO" + System.currentTimeMillis() + (++orderSeq))
                    .fluentPut("productId", params.getString("productID")).fluentPut("money", (long) params.getDoubleValue("money"))
                    .fluentPut("user", user);
            orders.put(order.getString("orderId"), order);
            if (clientId != null) {
                orders.put(clientId, order);
            }
        }
        return ok(order.getString("orderId"));
    }

    private String redeem(JSONObject user, JSONObject code) {
        if (user == null) {
            return refuse("用户未登录");
        }
        if (code == null) {
            return refuse("兑换码不存在");
        }
        if (code.getIntValue("uses") <= 0) {
            return refuse("兑换码已被使用");
        }
        code.put("uses", code.getIntValue("uses") - 1);
        return message(true, code.getString("reward"));
    }

    // file data wrapped as {"success":true,"data":…}; the remote config's data is encrypted, ad params are per ad channel
    private String fileData(String key, String adChannel) {
        Object data;
        try {
            data = JSON.parse(read(key + ".json"));
        } catch (IOException e) {
            return refuse("no data: " + key);
        }
        if (data instanceof JSONObject && ((JSONObject) data).containsKey("success")) {
            data = ((JSONObject) data).get("data");
        }
        if (adChannel != null && !adChannel.equals(((JSONObject) data).getString("adChannel"))) {
            return refuse("no ad params for " + adChannel);
        }
        return ok("load_remote_config".equals(key) ? encrypt(JSON.toJSONString(data)) : data);
    }

    private String locate(String key, String ip) {
        JSONObject place = null;
        try {
            for (JSONObject p : JSON.parseArray(read("ip_locations.json"), JSONObject.class)) {
                if (place == null && ip.startsWith(p.getString("ip"))) {
                    place = p;
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if ("amap_ip".equals(key)) {
            JSONObject answer = new JSONObject().fluentPut("status", "1").fluentPut("info", "OK").fluentPut("infocode", "10000");
            for (String f : new String[]{"province", "city", "adcode", "rectangle"}) {
                answer.put(f, place == null ? new JSONArray() : place.getString(f));
            }
            return answer.toJSONString();
        }
        if (place == null) {
            return new JSONObject().fluentPut("status", 375).fluentPut("message", "局域网IP无法定位").toJSONString();
        }
        String[] corners = place.getString("rectangle").split("[,;]");
        JSONObject location = new JSONObject().fluentPut("lng", (Double.parseDouble(corners[0]) + Double.parseDouble(corners[2])) / 2)
                .fluentPut("lat", (Double.parseDouble(corners[1]) + Double.parseDouble(corners[3])) / 2);
        JSONObject adInfo = new JSONObject().fluentPut("nation", place.getString("nation")).fluentPut("province", place.getString("province"))
                .fluentPut("city", place.getString("city")).fluentPut("adcode", place.getIntValue("adcode"));
        return new JSONObject().fluentPut("status", 0).fluentPut("message", "query ok").fluentPut("result",
                new JSONObject().fluentPut("ip", ip).fluentPut("location", location).fluentPut("ad_info", adInfo)).toJSONString();
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), UTF_8);
    }

    private static String ok(Object data) {
        return new JSONObject().fluentPut("success", true).fluentPut("data", data).toJSONString();
    }

    private static String message(boolean success, String message) {
        return new JSONObject().fluentPut("success", success).fluentPut("message", message).toJSONString();
    }

    private static String refuse(String message) {
        return message(false, message);
    }

    private static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(PRIMARY_KEY.getBytes(UTF_8), "AES"));
            return HexFormat.of().formatHex(cipher.doFinal(text.getBytes(UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // inverse of the client's XorBase64Codec.encode
    private static String xorDecode(String content) {
        byte[] bytes = Base64.getDecoder().decode(content.trim());
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ XOR_KEY[i % XOR_KEY.length] ^ i & 0xFF);
        }
        return new String(Base64.getDecoder().decode(bytes), UTF_8);
    }
}
