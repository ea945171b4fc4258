/*
 * Stands in for the app's own backend server (the HTTP API that com.soltaren.news.api.ApiService
 * calls), which cannot be had: in-memory state seeded from stubs/server/seed.json; SMS codes are
 * printed to System.out in place of an SMS gateway. Every answer is HTTP 200 with the envelope
 * {"status", "message", "result"}: 200 ok, 302 WeChat user must bind a phone, 401 token missing or
 * ended, other codes refused.
 */
package com.soltaren.news.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public class BackendServer {
    static final int PAGE = 10;
    /** Routes that answer without a signed-in user; every other one refuses with 401. */
    static final Set<String> OPEN = Set.of("api/sms", "api/register", "api/login/password", "api/password/reset",
            "api/logout", "api/login/oauth", "api/login/bind", "api/app/update", "api/draw/config", "api/question",
            "api/photos", "api/config/", "api/qualify/config", "api/task/list", "api/task/detail");
    static final int IN_PROGRESS = 1, IN_REVIEW = 2, FAILED = 4;

    interface Handler { Object handle(Req r) throws Exception; }

    static class Req {
        Map<String, String> params = new HashMap<>();
        List<byte[]> files = new ArrayList<>();
        User user;
        String token;
        String p(String k) { return params.getOrDefault(k, ""); }
    }

    static class User {
        long id;
        String phone, password, nickname, picture = "", qrCode = "", inviteCode, created, oauthId = "";
        String bindvxName = "", wechatAccount = "";
        int bindvx, verify, qualifySubmits;
        Long inviter;
        final List<Object[]> ledger = new ArrayList<>();      // title, cents, created
        final List<Object[]> withdrawals = new ArrayList<>(); // cents, status, created
        final List<Claim> claims = new ArrayList<>();
    }

    static class Claim {
        JsonObject task;
        int status, submitsLeft;
        String created;
        List<String> images = new ArrayList<>();
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final String host;
    private final JsonObject seed;
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>(), lastCodes = new ConcurrentHashMap<>();
    private final Map<String, String[]> pendingOauth = new HashMap<>(); // oauth_id -> access_token, name
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private long nextId = 1;

    public BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        host = "http://127.0.0.1:" + getPort() + "/";
        String path = System.getProperty("soltaren.seed", "stubs/server/seed.json");
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        seed = JsonParser.parseString(text.replace("{host}", host)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) seedUser(e.getAsJsonObject());
        routes();
        http.createContext("/", this::serve);
    }

    public void start() { http.start(); }

    public void stop() { http.stop(0); }

    public int getPort() { return http.getAddress().getPort(); }

    /** The last SMS code issued to this phone, whatever the action; null when none. */
    public String lastCode(String phone) { return lastCodes.get(phone); }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("Backend stand-in listening on " + server.host);
    }

    // ---- routes

    private void routes() {
        routes.put("api/sms", r -> {
            String phone = r.p("phone"), action = r.p("action");
            if (phone.length() < 11) return fail(400, "手机号错误");
            if (action.equals("res") && byPhone(phone) == null) return fail(404, "该手机号未注册");
            if (!action.equals("reg") && !action.equals("res")) return fail(400, "未知操作");
            String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
            codes.put(phone + "|" + action, code);
            lastCodes.put(phone, code);
            System.out.println("SMS code for " + phone + " (" + action + "): " + code);
            return ok(null, "验证码已发送");
        });
        routes.put("api/register", r -> {
            String phone = r.p("phone");
            if (phone.length() < 11 || r.p("password").length() < 6) return fail(400, "手机号或密码格式错误");
            if (byPhone(phone) != null) return fail(409, "该手机号已注册");
            User inviter = byInvite(r.p("invitecode"));
            if (inviter == null) return fail(400, "邀请码不存在");
            if (!useCode(phone, "reg", r.p("phonevifer"))) return fail(400, "验证码错误");
            User u = newUser(phone, r.p("password"), inviter);
            return userAnswer(u, signIn(u), "注册成功");
        });
        routes.put("api/login/password", r -> {
            User u = byPhone(r.p("phone"));
            if (u == null) return fail(404, "该手机号未注册");
            if (u.password == null || !u.password.equals(r.p("password"))) return fail(400, "密码错误");
            return userAnswer(u, signIn(u), "登录成功");
        });
        routes.put("api/password/reset", r -> {
            User u = byPhone(r.p("phone"));
            if (u == null) return fail(404, "该手机号未注册");
            if (r.p("password").length() < 6) return fail(400, "密码至少6位");
            if (!useCode(u.phone, "res", r.p("phonevifer"))) return fail(400, "验证码错误");
            u.password = r.p("password");
            return ok(null, "密码已重置，请重新登录");
        });
        routes.put("api/logout", r -> {
            tokens.remove(r.token);
            return ok(null, "已退出登录");
        });
        routes.put("api/login/oauth", r -> {
            JsonObject auth = JsonParser.parseString(r.p("token").isEmpty() ? "{}" : r.p("token")).getAsJsonObject();
            String id = first(auth, "uid", "openid", "unionid", "access_token");
            if (id.isEmpty()) return fail(400, "微信授权信息有误");
            for (User u : users) if (u.oauthId.equals(id)) return userAnswer(u, signIn(u), "登录成功");
            String access = first(auth, "access_token", "accessToken");
            if (access.isEmpty()) access = UUID.randomUUID().toString();
            pendingOauth.put(id, new String[]{access, first(auth, "name", "screen_name")});
            return envelope(302, "请绑定手机号", map("oauth_id", id, "access_token", access));
        });
        routes.put("api/login/bind", r -> {
            String[] pending = pendingOauth.get(r.p("oauth_id"));
            if (pending == null || !pending[0].equals(r.p("access_token"))) return fail(400, "微信授权已失效，请重新授权");
            String phone = r.p("phone");
            if (phone.length() < 11) return fail(400, "手机号错误");
            User u = byPhone(phone);
            User inviter = byInvite(r.p("invite_code"));
            if (u == null && inviter == null) return fail(400, "邀请码不存在");
            if (!useCode(phone, "reg", r.p("phonevifer"))) return fail(400, "验证码错误");
            if (u == null) u = newUser(phone, null, inviter);
            u.oauthId = r.p("oauth_id");
            u.bindvx = 1;
            u.bindvxName = pending[1];
            pendingOauth.remove(u.oauthId);
            return userAnswer(u, signIn(u), "登录成功");
        });

        routes.put("api/app/update", r -> {
            JsonObject v = seed.getAsJsonObject("version").deepCopy();
            v.addProperty("status", 200);
            v.addProperty("message", "ok");
            return v;
        });
        routes.put("api/draw/config", r -> ok(seed.get("draw")));
        routes.put("api/question", r -> ok(seed.get("faq")));
        routes.put("api/photos", r -> {
            JsonElement list = seed.getAsJsonObject("photos").get(r.p("pid"));
            return ok(list == null ? new JsonArray() : list);
        });
        routes.put("api/config/", r -> {
            JsonElement v = seed.getAsJsonObject("config").get(r.p("mark"));
            return v == null ? fail(404, "配置不存在") : ok(map("mark", r.p("mark"), "value", v.getAsString()));
        });
        routes.put("api/qualify/config", r -> {
            JsonObject q = seed.getAsJsonObject("qualify").deepCopy();
            int max = q.get("max_submit_qualification").getAsInt();
            q.addProperty("surplus_qualification", max - (r.user == null ? 0 : r.user.qualifySubmits));
            return ok(q);
        });

        routes.put("api/task/list", r -> ok(tasks().stream()
                .filter(t -> r.p("type").isEmpty() || r.p("type").equals(str(t, "task_category")))
                .map(t -> taskItem(t, r.user == null ? null : activeClaim(r.user, t)))
                .collect(Collectors.toList())));
        routes.put("api/task/detail", r -> {
            JsonObject t = task(r.p("taskId"));
            if (t == null) return fail(404, "任务不存在");
            return ok(Collections.singletonList(taskItem(t, r.user == null ? null : activeClaim(r.user, t))));
        });

        routes.put("api/user/info", r -> userAnswer(r.user, r.token, "ok"));
        routes.put("api/user/update", r -> {
            User u = r.user;
            if (!r.p("nickname").isEmpty()) u.nickname = r.p("nickname");
            if (!r.p("wechat").isEmpty()) {
                JsonObject auth = JsonParser.parseString(r.p("wechat")).getAsJsonObject();
                String id = first(auth, "uid", "openid", "unionid", "access_token");
                for (User other : users)
                    if (other != u && !id.isEmpty() && other.oauthId.equals(id)) return fail(409, "该微信已绑定其他账号");
                u.oauthId = id;
                u.bindvx = 1;
                u.bindvxName = first(auth, "name", "screen_name");
            }
            return userAnswer(u, r.token, "修改成功");
        });
        routes.put("api/user/avatar", r -> {
            if (r.files.isEmpty()) return fail(400, "请选择图片");
            r.user.picture = store(r.files.get(0));
            return ok(map("picture", r.user.picture), "头像已更新");
        });
        routes.put("api/user/qrcode", r -> {
            if (r.files.isEmpty()) return fail(400, "请选择二维码收款图片");
            r.user.qrCode = store(r.files.get(0));
            return ok(map("qr_code", r.user.qrCode), "绑定成功");
        });
        routes.put("api/user/verification", r -> ok(map("status", r.user.verify)));
        routes.put("api/user/qualify", r -> {
            User u = r.user;
            JsonObject q = seed.getAsJsonObject("qualify");
            if (u.verify == 1) return fail(400, "资质正在审核中，请耐心等待");
            if (u.verify == 2) return fail(400, "资质已认证通过");
            if (u.qualifySubmits >= q.get("max_submit_qualification").getAsInt()) return fail(400, "资质提交次数已用完");
            if (r.p("wechat_account").isEmpty()) return fail(400, "请输入微信号");
            if (r.files.size() < q.get("qualification_audit_upload_number").getAsInt()) return fail(400, "请传入官方需求完整资质认证截图");
            r.files.forEach(this::store);
            u.wechatAccount = r.p("wechat_account");
            u.qualifySubmits++;
            u.verify = 1;
            return ok(null, "提交成功，资质审核中");
        });
        routes.put("api/user/share", r -> ok(map("link", host + "h5/download?code=" + r.user.inviteCode)));
        routes.put("api/user/invite", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (User u : users)
                if (Objects.equals(u.inviter, r.user.id))
                    list.add(map("nickname", u.nickname, "phone", u.phone,
                            "picture", u.picture, "created_at", u.created));
            Collections.reverse(list);
            return ok(page(list, r));
        });

        routes.put("api/task/receive", r -> {
            JsonObject t = task(r.p("taskId"));
            if (t == null) return fail(404, "任务不存在");
            if (activeClaim(r.user, t) != null) return fail(400, "您已领取过该任务");
            if (remaining(t) <= 0) return fail(400, "任务已被领完");
            Claim c = new Claim();
            c.task = t;
            c.status = IN_PROGRESS;
            c.submitsLeft = t.get("submit_count").getAsInt();
            c.created = now();
            r.user.claims.add(c);
            return ok(null, "领取成功，请在进行中任务里提交");
        });
        routes.put("api/task/report", r -> {
            JsonObject t = task(r.p("taskId"));
            Claim c = t == null ? null : activeClaim(r.user, t);
            if (c == null || c.status == IN_REVIEW) return fail(400, "任务不在可提交状态");
            if (c.submitsLeft <= 0) return fail(400, "提交次数已用完");
            if (r.files.isEmpty()) return fail(400, "请传入任务完成图片");
            c.images.clear();
            for (byte[] f : r.files) c.images.add(store(f));
            c.submitsLeft--;
            c.status = IN_REVIEW;
            return ok(null, "提交成功，等待审核");
        });
        routes.put("api/task/mine", r -> ok(r.user.claims.stream()
                .filter(c -> String.valueOf(c.status).equals(r.p("status")))
                .map(c -> taskItem(c.task, c)).collect(Collectors.toList())));
        routes.put("api/task/process", r -> {
            long cents = 0;
            int count = 0;
            for (Claim c : r.user.claims)
                if (c.status == IN_PROGRESS || c.status == IN_REVIEW) {
                    count++;
                    cents += cents(str(c.task, "low_bonus"));
                }
            return ok(map("processCount", String.valueOf(count), "expectMoney", money(cents)));
        });
        routes.put("api/task/history", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Claim c : r.user.claims)
                list.add(map("task_id", str(c.task, "id"), "title", str(c.task, "task_title"),
                        "money", str(c.task, "low_bonus"), "status", c.status, "created_at", c.created));
            Collections.reverse(list);
            return ok(page(list, r));
        });

        routes.put("api/user/money", r -> {
            User u = r.user;
            String today = now().substring(0, 10);
            long todayIn = 0;
            for (Object[] e : u.ledger)
                if ((long) e[1] > 0 && ((String) e[2]).startsWith(today)) todayIn += (long) e[1];
            return ok(map("readTime", 0, "todayWallet", money(todayIn), "amount", money(balance(u)),
                    "withdraw", money(withdrawn(u)), "totalWallet", money(income(u))));
        });
        routes.put("api/money/list", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object[] e : r.user.ledger) {
                long c = (long) e[1];
                list.add(map("title", e[0], "money", (c > 0 ? "+" : "") + money(c), "created_at", e[2]));
            }
            Collections.reverse(list);
            return ok(page(list, r));
        });
        routes.put("api/withdraw/list", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object[] w : r.user.withdrawals)
                list.add(map("amount", money((long) w[0]), "status", w[1], "created_at", w[2]));
            Collections.reverse(list);
            return ok(map("data", list));
        });
        routes.put("api/withdraw", r -> {
            User u = r.user;
            JsonObject draw = seed.getAsJsonObject("draw");
            List<String> amounts = Arrays.asList(str(draw, "can_withdraw_amount").split(","));
            if (!amounts.contains(r.p("amount"))) return fail(400, "请选择提现金额");
            int type = draw.get("type").getAsInt();
            if ((type == 1 || type == 2) && u.bindvx != 1) return fail(400, "请先绑定微信");
            if (type != 1 && type != 2 && u.qrCode.isEmpty()) return fail(400, "请先绑定微信收款码");
            long cents = cents(r.p("amount"));
            if (cents > balance(u)) return fail(400, "余额不足");
            String at = now();
            u.withdrawals.add(new Object[]{cents, 0, at});
            u.ledger.add(new Object[]{"提现", -cents, at});
            return ok(null, "提现申请已提交");
        });
    }

    // ---- HTTP plumbing

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", placeholder(path));
                return;
            }
            if (path.startsWith("upload/") && files.containsKey(path)) {
                send(ex, 200, "image/png", files.get(path));
                return;
            }
            if (path.startsWith("h5/") && seed.getAsJsonObject("pages").has(path.substring(3))) {
                send(ex, 200, "text/html; charset=utf-8", str(seed.getAsJsonObject("pages"), path.substring(3)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req();
            if (path.startsWith("api/config/")) {
                r.params.put("mark", path.substring(11));
                path = "api/config/";
            }
            Handler h = routes.get(path);
            if (h == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) parseMultipart(body, type, r);
            else parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            String token = ex.getRequestHeaders().getFirst("token");
            Object answer;
            synchronized (this) {
                r.token = token == null ? "" : token;
                r.user = tokens.get(r.token);
                answer = r.user == null && !OPEN.contains(path) ? fail(401, "登录已过期，请重新登录") : h.handle(r);
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(fail(500, "服务器错误")).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");

    private static void parseMultipart(byte[] body, String type, Req r) {
        byte[] delim = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.UTF_8);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            if (next < 0 || headEnd < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher m = NAME.matcher(head);
            if (head.contains("filename=")) r.files.add(content);
            else if (m.find()) r.params.put(m.group(1), new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private final Map<String, byte[]> placeholders = new ConcurrentHashMap<>();

    /** A solid-colour PNG whose colour follows from the name. */
    private byte[] placeholder(String name) {
        return placeholders.computeIfAbsent(name, n -> {
            BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((n.hashCode() & 0xffff) / 65535f, 0.5f, 0.9f);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, c.getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    private String store(byte[] data) {
        String key = "upload/" + UUID.randomUUID().toString().replace("-", "") + ".png";
        files.put(key, data);
        return host + key;
    }

    // ---- state helpers

    private void seedUser(JsonObject s) {
        User u = newUser(str(s, "phone"), str(s, "password"), null);
        u.inviteCode = str(s, "invite_code");
        u.nickname = str(s, "nickname");
        u.bindvx = s.has("bindvx_is") ? s.get("bindvx_is").getAsInt() : 0;
        u.bindvxName = str(s, "bindvx_name");
        u.verify = s.has("verify") ? s.get("verify").getAsInt() : 0;
        String past = time(System.currentTimeMillis() - 86_400_000L);
        if (s.has("ledger")) for (JsonElement e : s.getAsJsonArray("ledger"))
            u.ledger.add(new Object[]{str(e.getAsJsonObject(), "title"), cents(str(e.getAsJsonObject(), "money")), past});
        if (s.has("claims")) for (JsonElement e : s.getAsJsonArray("claims")) {
            Claim c = new Claim();
            c.task = task(str(e.getAsJsonObject(), "task"));
            c.status = e.getAsJsonObject().get("status").getAsInt();
            c.submitsLeft = c.task.get("submit_count").getAsInt() - 1;
            c.created = past;
            u.claims.add(c);
        }
    }

    private User newUser(String phone, String password, User inviter) {
        User u = new User();
        u.id = nextId++;
        u.phone = phone;
        u.password = password;
        u.nickname = "用户" + phone.substring(phone.length() - 4);
        u.inviter = inviter == null ? null : inviter.id;
        u.created = now();
        do u.inviteCode = String.format(Locale.ROOT, "%06d", random.nextInt(1000000)); while (byInvite(u.inviteCode) != null);
        users.add(u);
        return u;
    }

    private String signIn(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return token;
    }

    private boolean useCode(String phone, String action, String code) {
        return !code.isEmpty() && codes.remove(phone + "|" + action, code);
    }

    private User byPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    private User byInvite(String code) {
        for (User u : users) if (code != null && code.equals(u.inviteCode)) return u;
        return null;
    }

    private Object userAnswer(User u, String token, String message) {
        Map<String, Object> info = map("gender", 0, "nickname", u.nickname, "qr_code", u.qrCode, "created_at", u.created,
                "picture", u.picture, "age", 0, "invite_code", u.inviteCode, "bindvx_is", u.bindvx, "bindvx_name", u.bindvxName);
        return ok(map("id", u.id, "phone", u.phone, "token", token, "amount", money(balance(u)), "created_at", u.created,
                "updated_at", now(), "oauth_id", u.oauthId, "access_token", "", "verifyStatus", String.valueOf(u.verify),
                "verifyMsg", "", "info", info), message);
    }

    private List<JsonObject> tasks() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("tasks")) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject task(String id) {
        for (JsonObject t : tasks()) if (str(t, "id").equals(id)) return t;
        return null;
    }

    private int remaining(JsonObject t) {
        int taken = 0;
        for (User u : users) for (Claim c : u.claims) if (c.task == t) taken++;
        return t.get("task_number").getAsInt() - taken;
    }

    /** The user's claim of the task that is still in progress, in review or open to resubmission. */
    private static Claim activeClaim(User u, JsonObject t) {
        for (Claim c : u.claims)
            if (c.task == t && (c.status == IN_PROGRESS || c.status == IN_REVIEW || c.status == FAILED)) return c;
        return null;
    }

    private JsonObject taskItem(JsonObject t, Claim c) {
        JsonObject item = t.deepCopy();
        int left = remaining(t);
        item.addProperty("task_emaining", left);
        item.addProperty("times", String.valueOf(c == null ? left : 0));
        item.addProperty("status", c == null ? 0 : c.status);
        item.addProperty("remainder_submit_count", c == null ? t.get("submit_count").getAsInt() : c.submitsLeft);
        if (c != null) item.addProperty("created_at", c.created);
        return item;
    }

    private static long income(User u) {
        return u.ledger.stream().mapToLong(e -> (long) e[1]).filter(c -> c > 0).sum();
    }

    private static long withdrawn(User u) {
        return u.withdrawals.stream().mapToLong(w -> (long) w[0]).sum();
    }

    private static long balance(User u) {
        return u.ledger.stream().mapToLong(e -> (long) e[1]).sum();
    }

    private Map<String, Object> page(List<Map<String, Object>> list, Req r) {
        int p = Math.max(1, r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page")));
        int from = Math.min(list.size(), (p - 1) * PAGE);
        return map("total", list.size(), "page", p, "data", list.subList(from, Math.min(list.size(), from + PAGE)));
    }

    // ---- small utilities

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> envelope(int status, String message, Object result) {
        Map<String, Object> m = map("status", status, "message", message);
        if (result != null) m.put("result", result);
        return m;
    }

    private static Object ok(Object result) { return envelope(200, "ok", result); }

    private static Object ok(Object result, String message) { return envelope(200, message, result); }

    private static Object fail(int status, String message) { return envelope(status, message, null); }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String first(JsonObject o, String... keys) {
        for (String k : keys) if (!str(o, k).isEmpty()) return str(o, k);
        return "";
    }

    private static long cents(String money) {
        return Math.round(Double.parseDouble(money.isEmpty() ? "0" : money) * 100);
    }

    private static String money(long cents) {
        return String.format(Locale.ROOT, "%.2f", cents / 100.0);
    }

    private static String now() {
        return time(System.currentTimeMillis());
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
