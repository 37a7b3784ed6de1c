// Stands in for the app's backend server: the endpoints the app calls, on an in-memory store loaded
// from stubs/server/data.json. Replies use the app's envelope {code, status, message, result}.
package stubserver;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import static java.util.stream.Collectors.toList;

@SuppressWarnings({"unchecked", "serial"})
final class Api {
    static final ObjectMapper JSON = new ObjectMapper();
    static final String BASE = "http://server.example/";
    private static final int SIZE = 10;
    private static final String CSS = "body{margin:0;padding:0 16px;font-size:16px;line-height:1.8;color:#333;word-wrap:break-word}\n"
            + "p{margin:0 0 1em}\nimg,video{max-width:100%;height:auto;display:block;margin:8px auto}\n"
            + "blockquote{margin:0;padding:0 12px;border-left:3px solid #ddd;color:#777}\n";
    /** Calls that need the token (Authorization: Bearer{token}). */
    private static final Set<String> AUTH = new LinkedHashSet<>(Arrays.asList(("api/getSelfUserInformation api/changePhone "
            + "v1_4/changePhone v1_9/updateUserInformation v1_9/updateUserName v1_3/updateUserSay api/uploadUserAvatar "
            + "v1_4/backGround v1_8/backGround v1_4/vendorBinding v1_4/verdorUnBundLing v1_8/readBehavior v1_9/subList "
            + "v1_8/postComment v1_8/addOrCancelLikeRecord api/getCommentBySelf api/clearUnlookedComment "
            + "v1_3/clearUnlookedComment v1_9/getMessage api/addOrCancelCollectArticleInfo api/getCollectionList "
            + "v1_3/getBlackList v1_3/addOrCancelBlack v1_9/writeListBySelf v1_8/writePublish v1_8/writing "
            + "v1_8/writeSync v1_8/writeDelete v1_8/writePubDel v1_8/writeThumb v1_9/submission").split(" ")));

    private final Map<String, List<M>> db;
    private final Map<String, String> pending = new HashMap<>();
    private final Map<String, StubServer.Raw> uploads = new HashMap<>();
    private final SecureRandom rnd = new SecureRandom();

    Api(File data) throws Exception {
        db = JSON.readValue(data, new TypeReference<LinkedHashMap<String, List<M>>>() {});
        for (List<M> t : db.values()) for (M r : t) r.replaceAll((k, v) -> abs(v));
        for (M a : t("articles")) a.put("digest", digest(a.s("content")));
    }

    /** An article's digest: the start of its text. */
    private static String digest(String html) {
        return html.replaceAll("<[^>]*>", "").trim().replaceAll("^(.{60}).+", "$1");
    }

    /** "img/x.png" in the data file becomes a URL on this server (also inside HTML bodies). */
    private static Object abs(Object v) {
        if (!(v instanceof String)) return v;
        String s = (String) v;
        return s.startsWith("img/") || s.startsWith("media/") ? BASE + s
                : s.replace("\"img/", "\"" + BASE + "img/").replace("\"media/", "\"" + BASE + "media/");
    }

    /** A record of the store, or a reply object. */
    static final class M extends LinkedHashMap<String, Object> {
        int i(String k) {
            return Api.i(get(k));
        }

        String s(String k) {
            return Api.s(get(k));
        }
    }

    /** A failure reply, thrown from anywhere in a handler. */
    static final class Fail extends RuntimeException {
        final M env;

        Fail(int code, String msg) {
            super(msg, null, false, false);
            env = env(code, String.valueOf(code), msg, null);
        }
    }

    static Fail fail(int code, String msg) {
        return new Fail(code, msg);
    }

    static M env(int code, String status, String msg, Object result) {
        M e = m("code", code, "status", status, "message", msg);
        if (result != null) e.put("result", result);
        return e;
    }

    static M ok(String msg, Object result) {
        return env(200, "success", msg, result);
    }

    static M ok(Object result) {
        return ok("获取数据成功", result);
    }

    static M m(Object... kv) {
        M r = new M();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    /** Copies fields of a record: "out=in" renames, a trailing "$" sends the value as a string. */
    static M pick(M src, String spec) {
        M r = new M();
        for (String f : spec.split(" ")) {
            String[] kv = f.split("=");
            String in = kv[kv.length - 1];
            Object v = src.get(in.replace("$", ""));
            r.put(kv[0].replace("$", ""), in.endsWith("$") ? s(v) : v);
        }
        return r;
    }

    static int i(Object o) {
        try {
            return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(String.valueOf(o).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String s(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /** Epoch seconds from a 10-digit (seconds) or 13-digit (milliseconds) time. */
    static long secs(Object o) {
        long t;
        try {
            t = o instanceof Number ? ((Number) o).longValue() : Long.parseLong(s(o).trim());
        } catch (Exception e) {
            return 0;
        }
        return t > 100000000000L ? t / 1000 : t;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private List<M> t(String table) {
        return db.computeIfAbsent(table, k -> new ArrayList<>());
    }

    private List<M> where(String table, Predicate<M> p) {
        return t(table).stream().filter(p).collect(toList());
    }

    private M one(String table, Predicate<M> p) {
        return t(table).stream().filter(p).findFirst().orElse(null);
    }

    private M byId(String table, Object id) {
        int n = i(id);
        return n == 0 ? null : one(table, r -> r.i("id") == n);
    }

    private M add(String table, M r) {
        r.put("id", t(table).stream().mapToInt(x -> x.i("id")).max().orElse(0) + 1);
        t(table).add(r);
        return r;
    }

    private static List<M> newest(List<M> l, String key) {
        l.sort(Comparator.comparingLong((M r) -> secs(r.get(key))).reversed().thenComparing(r -> -r.i("id")));
        return l;
    }

    private List<M> sorted(String table, Predicate<M> p) {
        return newest(where(table, p), "time");
    }

    private M latest(String table, String key, Predicate<M> p) {
        return newest(where(table, p), key).stream().findFirst().orElse(null);
    }

    /** One page: {pageInfo:{total, currentPage}, key:[...], extra...}; an empty page is 404; past the last page its key is null (no data). */
    private static M page(List<M> all, int pg, String key, Function<M, Object> f, boolean emptyOk, String empty, Object... extra) {
        List<Object> slice = all.stream().skip((long) (pg - 1) * SIZE).limit(SIZE).map(f).collect(toList());
        M r = m("pageInfo", m("total", all.size(), "currentPage", pg), key, slice.isEmpty() && pg > 1 ? null : slice);
        r.putAll(m(extra));
        if (slice.isEmpty() && (pg > 1 || !emptyOk)) return env(404, "404", pg > 1 ? "没有更多数据" : empty, r);
        return ok(r);
    }

    private static String first(StubServer.Req q, String... keys) {
        for (String k : keys) if (!q.get(k).isEmpty() && !"null".equals(q.get(k))) return q.get(k);
        return "";
    }

    synchronized Object serve(StubServer.Req q) {
        String p = q.path.replaceAll("^/+", "");
        try {
            if (p.matches("(?i).*\\.(png|jpe?g|gif|webp)")) {
                StubServer.Raw up = uploads.get(p);
                return up != null ? up : new StubServer.Raw("image/png", StubServer.png(p));
            }
            if (p.equals("download/app-update.apk")) return new StubServer.Raw("application/vnd.android.package-archive", Arrays.copyOf(new byte[]{'P', 'K', 5, 6}, 22));
            if (p.equals("api/css")) return new StubServer.Raw("text/html;charset=UTF-8", CSS.getBytes(StandardCharsets.UTF_8));
            M me = null;
            if (AUTH.contains(p)) me = me(q);
            else if (p.equals("v1_9/writeListByOther") && q.auth != null) {
                try {
                    me = me(q); // optional here: another user's public list is open to anyone
                } catch (Fail f) {
                    me = null;
                }
            }
            Object r = route(p, q, me);
            return r != null ? r : new StubServer.Raw("text/plain", new byte[0]);
        } catch (Fail f) {
            return f.env;
        }
    }

    /** The user the token names; status 4000-4003 when it is missing, malformed, unknown or not this user's. */
    private M me(StubServer.Req q) {
        String a = q.auth == null ? "" : q.auth.trim();
        if (a.isEmpty()) throw fail(4000, "请先登录");
        if (!a.startsWith("Bearer{") || !a.endsWith("}")) throw fail(4001, "登录信息无效");
        String tok = a.substring(7, a.length() - 1);
        M u = tok.isEmpty() ? null : one("users", x -> tok.equals(x.get("token")) && reg(x));
        if (u == null) throw fail(4002, "登录已过期");
        for (String k : new String[]{"userId", "user_id", "by_user_id", "byUserId"})
            if (!first(q, k).isEmpty() && q.i(k) != u.i("id")) throw fail(4003, "登录信息不符");
        return u;
    }

    private Object route(String p, StubServer.Req q, M me) {
        int uid = me != null ? me.i("id") : i(first(q, "userId", "user_id")), pg = Math.max(1, q.i("page"));
        switch (p) {
            // ---- sign-in, registration, profile
            case "v1_9/send": {
                String ph = q.get("phone"), c = String.format("%06d", rnd.nextInt(1000000));
                if (!ph.matches("\\d{6,15}")) throw fail(400, "手机号码格式不正确");
                pending.put(ph, c);
                StubServer.sendCode(ph, c);
                return ok("验证码已发送", null);
            }
            case "v1_9/login": {
                String ph = q.get("identifier");
                code(ph, q.get("credential"));
                M u = one("users", x -> ph.equals(x.get("mobile")));
                if (u == null) u = newUser("mobile", ph);
                if (!reg(u)) return ok("请完善用户信息", m("id", u.s("id"), "mobile", ph));
                return ok("登录成功", profile(u, true));
            }
            case "v1_9/vendorLogin": {
                M u = vendor(q.get("identityType"), q.get("identifier"));
                if (u == null || !reg(u)) throw fail(20001, "该账号尚未注册");
                return ok("登录成功", profile(u, true));
            }
            case "v1_8/setUserInformation": {
                String nick = q.get("nickName").trim(), type = q.get("identityType"), idf = q.get("identifier");
                boolean vendor = ("weixin".equals(type) || "twitter".equals(type)) && !idf.isEmpty();
                if (nick.isEmpty()) throw fail(400, "昵称不能为空");
                M u = byId("users", q.get("id"));
                if (u == null) u = vendor ? vendor(type, idf) : one("users", x -> idf.equals(x.get("mobile")));
                M self = u;
                if (one("users", x -> x != self && nick.equals(x.get("nickname"))) != null) throw fail(40002, "用户名已注册");
                if (u == null && vendor) u = newUser(type, idf);
                if (u == null || reg(u)) throw fail(400, u == null ? "用户不存在" : "该用户已注册");
                u.putAll(m("nickname", nick, "sex", q.get("sex"), "say", q.get("say"), "avatar", q.files.containsKey("avatar")
                        ? upload(q.files.get("avatar")) : BASE + "img/avatar_default_" + Math.max(1, q.i("defaultAvatar")) + ".png"));
                return ok("注册成功", profile(u, true));
            }
            case "api/getSelfUserInformation":
                return ok(profile(me, true));
            case "v1_9/getSelfUserInformation": {
                M u = byId("users", q.get("userId"));
                if (u == null || !reg(u)) throw fail(404, "用户不存在");
                M r = profile(u, false);
                r.put("id", u.s("id")); // RegisterInfo.id: PersonalCenterActivity opens a chat with it
                return ok(r);
            }
            case "v1_9/getOtherUserInformation": {
                List<Object> l = new ArrayList<>();
                for (String id : q.get("otherUserId").split(",")) {
                    M u = byId("users", id);
                    if (u == null || !reg(u)) continue;
                    M r = pick(u, "id$ nickname avatar background say isVerified authId");
                    r.put("readCount", s(readCount(u)));
                    l.add(r);
                }
                if (l.isEmpty()) throw fail(404, "用户不存在");
                return ok(l);
            }
            case "api/changePhone":
                if (!q.get("identifier_old").equals(me.get("mobile"))) throw fail(400, "原手机号码不正确");
                return phone(me, q.get("identifier_new"), q.get("code"));
            case "v1_4/changePhone":
                return phone(me, q.get("identifier"), q.get("code"));
            case "v1_9/updateUserInformation":
                for (String k : new String[]{"sex", "birthday"}) if (q.p.containsKey(k)) me.put(k, q.get(k));
                return ok("修改成功", null);
            case "v1_9/updateUserName": {
                String nick = q.get("nickName").trim();
                if (nick.isEmpty()) throw fail(400, "昵称不能为空");
                if (one("users", x -> x != me && nick.equals(x.get("nickname"))) != null) throw fail(40002, "用户名已注册");
                me.put("nickname", nick);
                return ok("修改成功", null);
            }
            case "v1_3/updateUserSay":
                me.put("say", q.get("say"));
                return ok("修改成功", null);
            case "api/uploadUserAvatar":
                me.put("avatar", upload(dataUri(q.get("avatar"))));
                return ok("上传成功", null);
            case "v1_4/backGround":
                me.put("background", upload(dataUri(q.get("background"))));
                return ok("上传成功", null);
            case "v1_8/backGround":
                me.put("background", upload(q.files.get("backGround")));
                return ok("上传成功", m("path", me.get("background")));
            case "v1_4/vendorBinding": {
                String type = vendorType(q.get("identity_type")), idf = q.get("identifier");
                if (idf.isEmpty()) throw fail(400, "绑定信息不完整");
                M other = vendor(type, idf);
                if (other != null && other != me) throw fail(400, "该账号已绑定其他用户");
                me.put(type, idf);
                return ok("绑定成功", profile(me, true));
            }
            case "v1_4/verdorUnBundLing": {
                String type = vendorType(q.get("identity_type"));
                if (me.remove(type) == null) throw fail(400, "尚未绑定该账号");
                return ok("解除绑定成功", profile(me, true));
            }
            // ---- reading
            case "v1_9/index": {
                List<Object> extra = new ArrayList<>();
                if (pg == 1) {
                    extra.addAll(Arrays.asList("articleRecommend", sorted("articles", a -> a.get("recommend") != null)
                            .stream().map(a -> card(a, uid)).collect(toList())));
                    M sg = latest("signs", "signTime", x -> secs(x.get("signTime")) <= now()), tp = latest("topics", "time", x -> true);
                    if (sg != null) extra.addAll(Arrays.asList("sign", pick(sg, "signTime thumb content author")));
                    if (tp != null) extra.addAll(Arrays.asList("topic", topic(tp, uid)));
                }
                return page(sorted("articles", a -> a.get("uuid") == null && a.get("recommend") == null),
                        pg, "article", a -> card(a, uid), false, "暂无文章", extra.toArray());
            }
            case "v1_4/index": {
                String type = q.get("art_type");
                return page(sorted("articles", a -> a.get("uuid") == null && (type.isEmpty() || "0".equals(type)
                        || type.equals(a.s("type")))), pg, "data", a -> dataInfo(a, null), false, "暂无文章");
            }
            case "v1_8/article":
                return ok(artInfo(art(q.get("artId"), uid), uid, true));
            case "v1_8/articleCache": // whole articles for the offline cache: artId is a comma-separated id list
                return ok(Arrays.stream(q.get("artId").split(",")).map(id -> byId("articles", id))
                        .filter(a -> a != null && a.get("uuid") == null).map(a -> artInfo(a, uid, true)).collect(toList()));
            case "v1_8/readBehavior": {
                M a = art(q.get("artId"), uid);
                a.put("view", a.i("view") + 1);
                t("reads").add(m("userId", uid, "artId", a.get("id"), "readTime", q.i("readTime"), "equipment", q.get("equipment"),
                        "time", now()));
                return ok("记录成功", null);
            }
            case "v1_9/splashes": {
                int id = q.i("id");
                if (id != 0 && byId("splashes", id) == null) throw fail(40001, "启动页已失效");
                M last = latest("splashes", "starTime", x -> "1".equals(x.s("status")));
                if (last == null || last.i("id") == id) throw fail(404, "没有新的启动页");
                return ok(pick(last, "id$ title$ thumb$ type$ extend$ buttonContent$ open$ splashesType$ starTime$ endTime$ status$"));
            }
            case "v1_9/discovery": {
                List<M> hot = where("articles", a -> a.get("uuid") == null);
                hot.sort(Comparator.comparingInt((M a) -> a.i("view")).reversed());
                return ok(m("author", t("authors").stream().limit(3).map(this::author).collect(toList()),
                        "banner", t("banners").stream().map(b -> pick(b, "id$ type$ extend$ thumb")).collect(toList()),
                        "column", t("columns").stream().map(Api::column).collect(toList()),
                        "category", t("categories").stream().map(c -> pick(c, "cateId=id$ cateName=name cateThumb=thumb "
                                + "cateDescription=description")).collect(toList()),
                        "hotArticle", hot.stream().limit(3).map(a -> pick(a, "artId=id artTitle=title artThumb=thumb "
                                + "artEditor=editor artDigest=digest")).collect(toList())));
            }
            case "v1_9/columnList":
                return page(t("columns"), pg, "data", Api::column, false, "暂无专题", "total", t("columns").size());
            case "v1_9/columnDetail": {
                M c = byId("columns", q.get("id"));
                if (c == null) throw fail(404, "专题不存在");
                List<M> l = sorted("articles", a -> a.i("column") == c.i("id"));
                return page(l, pg, "articles", a -> {
                    M r = card(a, uid);
                    r.putAll(pick(a, "artDescription=digest meidaEditor=mediaEditor$"));
                    return r;
                }, false, "暂无文章", "total", l.size(), "column", pick(c, "name description thumb status columnType"));
            }
            case "api/getCategory": {
                M e = page(t("categories"), pg, "data", c -> pick(c, "cate_id=id$ cate_title=name cate_description=description "
                        + "cate_thumb=thumb"), false, "暂无分类"), r = (M) e.get("result");
                r.put("categories", m("data", r.remove("data")));
                return e;
            }
            case "v1_4/getCategoryList": {
                M c = byId("categories", q.get("cate_id"));
                if (c == null) throw fail(404, "分类不存在");
                List<M> l = sorted("articles", a -> a.i("cate") == c.i("id"));
                M e = page(l, pg, "data", a -> artInfo(a, 0, false), false, "暂无文章", "category", pick(c, "name description thumb")),
                        r = (M) e.get("result");
                r.put("articles", m("total", l.size(), "data", r.remove("data")));
                return e;
            }
            case "v1_9/getCategoryList": {
                int cate = q.i("cateId");
                return page(sorted("articles", a -> a.i("cate") == cate), pg, "data", a -> card(a, uid), false, "暂无文章");
            }
            case "v1_8/topicList":
                return page(sorted("topics", x -> true), pg, "data", x -> topic(x, uid), false, "暂无话题");
            case "v1_8/topic": {
                M x = byId("topics", q.get("id"));
                if (x == null) throw fail(404, "话题不存在");
                M r = pick(x, "title thumb author avatar content");
                // A closed topic is still shown: code 40004 tells the app that no viewpoint can be added.
                return x.get("closed") != null ? env(40004, "success", "话题已结束", r) : ok(r);
            }
            case "v1_8/authorList":
                return page(t("authors"), pg, "data", this::author, false, "暂无作者");
            case "v1_9/author": {
                M au = byId("authors", q.get("id"));
                if (au == null) throw fail(404, "作者不存在");
                return page(sorted("articles", a -> a.i("author") == au.i("id")), pg, "article", a -> card(a, uid),
                        false, "暂无文章", "author", pick(au, "name intro backGround userId"));
            }
            // ---- submissions
            case "v1_9/subDetail":
                return page(where("columns", c -> c.i("columnType") == 1), pg, "data", c -> pick(c, "id$ name description thumb status"),
                        false, "暂无征稿");
            case "v1_9/subList":
                return page(sorted("subs", x -> x.i("userId") == uid), pg, "data", x -> {
                    M r = pick(or(byId("articles", x.get("artId"))), "artTitle=title$ artThumb=thumb$");
                    r.putAll(m("artId", x.i("artId"), "columnTitle", or(byId("columns", x.get("columnId"))).s("name"),
                            "flag", x.i("flag"), "time", secs(x.get("time"))));
                    return r;
                }, false, "暂无投稿记录");
            case "v1_9/submission": {
                M a = byId("articles", q.get("artId")), c = byId("columns", q.get("columnId"));
                if (a == null || a.i("userId") != uid || c == null) throw fail(404, a == null || c != null ? "文章不存在" : "专题不存在");
                if (c.i("columnType") != 1 || c.i("status") != 1) throw fail(400, "该专题已结束征稿");
                if (one("subs", x -> x.i("artId") == a.i("id") && x.i("columnId") == c.i("id")) != null)
                    throw fail(405, "该文章已经投稿过此专题");
                add("subs", m("userId", uid, "artId", a.get("id"), "columnId", c.get("id"), "flag", 0, "time", now()));
                return ok("投稿成功", null);
            }
            // ---- comments and messages
            case "v1_9/getCommentList":
            case "v1_4/getCommentList":
            case "v1_9/getBestComment": {
                String type = q.get("type").isEmpty() ? "article" : q.get("type");
                int src = i(first(q, "sourceId", "source_id"));
                if (source(type, src) == null) throw fail(404, "内容不存在");
                if ("topic".equals(type) && uid > 0 && one("topicReads", x -> x.i("userId") == uid && x.i("topicId") == src) == null)
                    t("topicReads").add(m("userId", uid, "topicId", src));
                List<M> all = where("comments", c -> type.equals(c.get("type")) && c.i("sourceId") == src);
                if (p.endsWith("getBestComment")) {
                    List<M> best = where("comments", c -> all.contains(c) && likes(c).size() > 0);
                    best.sort(Comparator.comparingInt((M c) -> likes(c).size()).reversed());
                    return page(best.subList(0, Math.min(3, best.size())), 1, "data", c -> comment(c, uid), false,
                            "暂无精彩评论", "commentCount", all.size());
                }
                List<M> top = sorted("comments", all::contains); // a reply is a row of its own, quoting its parent
                M hit = byId("comments", first(q, "commentId", "id"));
                if (hit != null && all.contains(hit)) { // the comment a message points to comes first
                    top.remove(root(hit));
                    top.add(0, root(hit));
                }
                return page(top, pg, "data", c -> comment(c, uid), false, "暂无评论", "commentCount", all.size());
            }
            case "v1_8/postComment": {
                String type = q.get("type"), text = q.get("content").trim();
                int src = q.i("sourceId");
                M s = source(type, src), parent = q.i("pid") > 0 ? byId("comments", q.get("pid")) : null;
                if (s == null) throw fail(404, "内容不存在");
                if (s.get("closed") != null) throw fail(40004, "话题已结束");
                if (text.isEmpty()) throw fail(400, "评论内容不能为空");
                if (q.i("pid") > 0 && (parent == null || !type.equals(parent.get("type")) || parent.i("sourceId") != src))
                    throw fail(404, "评论不存在");
                M c = add("comments", m("type", type, "sourceId", src, "userId", uid, "content", text, "time", now(),
                        "pid", parent == null ? 0 : parent.get("id"), "likes", new ArrayList<>()));
                if (parent != null && parent.i("userId") != uid && "article".equals(type))
                    message(parent.i("userId"), uid, "article", text, type, src, root(c).get("id"));
                return ok("评论成功", null);
            }
            case "v1_8/addOrCancelLikeRecord": {
                M c = byId("comments", q.get("commentId"));
                if (c == null) throw fail(404, "评论不存在");
                if (likes(c).removeIf(x -> i(x) == uid)) return ok("取消点赞成功", null);
                likes(c).add(uid);
                if (c.i("userId") != uid) message(c.i("userId"), uid, "article".equals(c.get("type")) ? "comment" : "topicLike",
                        c.s("content"), c.s("type"), c.i("sourceId"), root(c).get("id"));
                return ok("点赞成功", null);
            }
            case "api/getCommentBySelf":
                return page(newest(repliesTo(uid), "time"), pg, "data", c -> {
                    M r = pick(c, "comment_id=id$ content publishTime=time$ sourceId$");
                    r.putAll(m("looked", c.get("looked") != null ? "1" : "0", "sourceTitle", or(source(c.s("type"),
                            c.i("sourceId"))).s("title"), "byUser", m("nickName", or(byId("users", c.get("userId"))).s("nickname"))));
                    return r;
                }, false, "暂无评论");
            case "api/clearUnlookedComment": {
                String cid = q.get("comment_id");
                for (M c : repliesTo(uid)) if (cid.isEmpty() || i(cid) == c.i("id")) c.put("looked", 1);
                return ok("操作成功", counts(uid));
            }
            case "v1_3/clearUnlookedComment":
                for (M x : where("messages", x -> x.i("toUserId") == uid)) x.put("read", 1);
                return ok("操作成功", counts(uid));
            case "v1_9/getMessage":
                return page(sorted("messages", x -> x.i("toUserId") == uid), pg, "data", x -> {
                    M s = source(x.s("sourceType"), x.i("sourceId")), r = pick(x, "id$ type content publishTime=time$ sourceId$ commentId$");
                    r.putAll(m("sourceTitle", or(s).s("title"), "sourceThumb", or(s).s("thumb"), "sourceStatus", s == null ? "0" : "1",
                            "byUser", pick(or(byId("users", x.get("byUserId"))), "byUserId=id$ nickname$ avatar$")));
                    return r;
                }, false, "暂无消息");
            // ---- collections
            case "api/addOrCancelCollectArticleInfo": {
                M a = art(q.get("article_id"), uid);
                if (t("collects").removeIf(x -> x.i("userId") == uid && x.i("artId") == a.i("id"))) return ok("取消收藏文章信息成功", null);
                t("collects").add(m("userId", uid, "artId", a.get("id"), "time", now()));
                return ok("收藏文章信息成功", null);
            }
            case "api/getCollectionList":
                return page(collected(uid), pg, "data", x -> dataInfo(byId("articles", x.get("artId")), x.s("time")), false, "没有任何收藏数据");
            case "v1_8/getCollectionList":
                return page(collected(uid), pg, "data", x -> artInfo(byId("articles", x.get("artId")), uid, false), false, "没有任何收藏数据");
            // ---- blacklist
            case "v1_3/init":
                return ok(m("blacklists", t("blacks").stream().filter(x -> x.i("to") == uid).map(x -> x.i("by")).collect(toList())));
            case "v1_3/getBlackList":
                return page(sorted("blacks", x -> x.i("by") == uid), pg, "data",
                        x -> pick(or(byId("users", x.get("to"))), "to_user_id=id avatar nickname say"), true, ""); // empty: 200 (the block sheet opens only then)
            case "v1_3/addOrCancelBlack": {
                M u = byId("users", q.get("to_user_id"));
                if (u == null || u == me) throw fail(404, "用户不存在");
                if (t("blacks").removeIf(x -> x.i("by") == uid && x.i("to") == u.i("id"))) return ok("已取消拉黑", null);
                t("blacks").add(m("by", uid, "to", u.get("id"), "time", now()));
                return ok("已拉黑", null);
            }
            // ---- writing
            case "v1_9/writeListBySelf":
            case "v1_9/writeListByOther": {
                int owner = p.endsWith("Self") ? uid : q.i("otherUserId");
                return page(sorted("articles", a -> owner != 0 && a.i("userId") == owner
                        && (owner == (me == null ? -1 : uid) || a.i("isPublic") == 1)), pg, "data", a -> {
                    M r = pick(a, "artId=id artTitle=title artThumb=thumb uuid");
                    r.putAll(m("time", secs(a.get("time")), "isPublic", a.i("isPublic"), "collected", isCollected(a, uid)));
                    return r;
                }, true, "");
            }
            case "v1_8/writePublish": {
                String uuid = need(q, "uuid"), title = need(q, "title"), text = q.get("content");
                M a = one("articles", own(uuid, uid));
                if (a == null) a = add("articles", m("uuid", uuid, "userId", uid, "type", "1", "view", 0));
                a.putAll(m("title", title, "content", text, "thumb", q.get("thumb"), "isPublic", q.i("isPublic"),
                        "time", q.get("time").isEmpty() ? now() : secs(q.get("time")), "editor", me.get("nickname"),
                        "digest", digest(text)));
                t("drafts").removeIf(own(uuid, uid));
                t("gone").removeIf(own(uuid, uid));
                return ok("发布成功", m("artId", a.get("id")));
            }
            case "v1_8/writing": {
                String uuid = need(q, "uuid");
                M d = one("drafts", own(uuid, uid));
                if (d == null) t("drafts").add(d = m("uuid", uuid, "userId", uid));
                d.putAll(m("title", q.get("title"), "content", q.get("content"), "thumb", q.get("thumb"),
                        "time", q.get("time").isEmpty() ? now() : secs(q.get("time"))));
                t("gone").removeIf(own(uuid, uid));
                return ok("保存成功", null);
            }
            case "v1_8/writeSync": { // compares the app's {uuid, time} list with this user's drafts
                List<M> data;
                try {
                    data = JSON.readValue(first(q, "data").isEmpty() ? "[]" : q.get("data"), new TypeReference<List<M>>() {});
                } catch (Exception e) {
                    throw fail(400, "同步数据格式错误");
                }
                List<Object> adds = new ArrayList<>(), conflicts = new ArrayList<>(), savas = new ArrayList<>(),
                        publishs = new ArrayList<>(), deletes = new ArrayList<>();
                Set<String> sent = new LinkedHashSet<>();
                for (M e : data) {
                    String uuid = e.s("uuid");
                    long tm = secs(e.get("time"));
                    M d = one("drafts", own(uuid, uid));
                    if (!sent.add(uuid)) continue;
                    if (one("articles", own(uuid, uid)) != null) publishs.add(uuid);
                    else if (d != null && secs(d.get("time")) > tm) conflicts.add(sync(d));
                    else if (d != null && secs(d.get("time")) < tm) savas.add(uuid);
                    else if (d == null && one("gone", own(uuid, uid)) != null) deletes.add(uuid);
                    else if (d == null) savas.add(uuid);
                }
                for (M d : where("drafts", x -> x.i("userId") == uid && !sent.contains(x.s("uuid")))) adds.add(sync(d));
                return ok("同步成功", m("data", m("adds", adds, "conflicts", conflicts, "savas", savas, "publishs", publishs,
                        "deletes", deletes)));
            }
            case "v1_8/writeDelete":
            case "v1_8/writePubDel": {
                String uuid = need(q, "uuid");
                if (!t(p.endsWith("Delete") ? "drafts" : "articles").removeIf(own(uuid, uid))) throw fail(404, "文章不存在");
                t("gone").add(m("userId", uid, "uuid", uuid));
                return ok("删除成功", null);
            }
            case "v1_8/writeThumb":
                return ok("上传成功", m("path", upload(q.files.get("thumb"))));
            // ---- daily signs
            // ---- app update (MainActivity's update flow, then DownloadManager fetches the package)
            case "checkVersion":
                return ok(m("url", BASE + "download/app-update.apk"));
            case "v1_1/sign":
                return page(newest(where("signs", x -> secs(x.get("signTime")) <= now()), "signTime"), pg, "data",
                        x -> pick(x, "signTime thumb content author"), false, "暂无日签");
            default:
                return null;
        }
    }

    // ---- users

    private static boolean reg(M u) {
        return !u.s("nickname").isEmpty();
    }

    private M newUser(String key, String value) {
        return add("users", m(key, value, "nickname", "", "token", new BigInteger(128, rnd).toString(16), "sex", "1", "say", "",
                "birthday", "", "avatar", "", "background", BASE + "img/bg_user.png", "isVerified", 0, "authId", 0));
    }

    private static String vendorType(String t) {
        if (!"weixin".equals(t) && !"twitter".equals(t)) throw fail(400, "不支持的账号类型");
        return t;
    }

    private M vendor(String type, String idf) {
        if (idf.isEmpty() || (!"weixin".equals(type) && !"twitter".equals(type))) return null;
        return one("users", x -> idf.equals(x.get(type)));
    }

    private void code(String phone, String code) {
        if (code.isEmpty() || !code.equals(pending.get(phone))) throw fail(400, "验证码错误");
        pending.remove(phone);
    }

    private Object phone(M me, String ph, String code) {
        if (!ph.matches("\\d{6,15}")) throw fail(400, "手机号码格式不正确");
        if (one("users", x -> x != me && ph.equals(x.get("mobile"))) != null) throw fail(400, "该手机号已绑定其他用户");
        code(ph, code);
        me.put("mobile", ph);
        return ok("修改成功", null);
    }

    private long readCount(M u) {
        return t("reads").stream().filter(r -> r.i("userId") == u.i("id")).map(r -> r.i("artId")).distinct().count();
    }

    /** RegisterInfo; a token reply is a sign-in, whose time goes out in milliseconds (the app compares it with its clock). */
    private M profile(M u, boolean token) {
        if (token) u.put("lastLoginTime", s(System.currentTimeMillis()));
        M r = pick(u, "userId=id user_id=id mobile$ nickName=nickname nickname avatar say sex$ birthday$ background isVerified authId");
        r.putAll(m("lastLoginTime", u.s("lastLoginTime"), "readCount", s(readCount(u)), "weixinBinding",
                u.get("weixin") != null ? "1" : "0", "mobileBinding", u.s("mobile").isEmpty() ? "0" : "1",
                "twitterBinding", u.get("twitter") != null ? "1" : "0"));
        if (token) r.put("token", u.get("token"));
        return r;
    }

    // ---- uploads

    private static byte[] dataUri(String v) {
        try {
            return Base64.getMimeDecoder().decode(v.substring(v.indexOf(',') + 1));
        } catch (Exception e) {
            throw fail(400, "图片格式错误");
        }
    }

    /** Keeps an uploaded image and returns its URL on this server. */
    private String upload(byte[] b) {
        if (b == null || b.length == 0) throw fail(400, "请选择图片");
        boolean png = b.length > 3 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
        String path = "upload/" + (uploads.size() + 1) + (png ? ".png" : ".jpg");
        uploads.put(path, new StubServer.Raw(png ? "image/png" : "image/jpeg", b));
        return BASE + path;
    }

    // ---- articles, topics, comments

    /** An article the viewer may read (editorial, a public writing or the viewer's own); 404 otherwise. */
    private M art(Object id, int viewer) {
        M a = byId("articles", id);
        if (a == null || (a.get("uuid") != null && a.i("isPublic") != 1 && a.i("userId") != viewer))
            throw fail(404, "文章不存在或已下架");
        return a;
    }

    private static M or(M r) {
        return r != null ? r : new M();
    }

    private int isCollected(M a, int uid) {
        return one("collects", x -> x.i("userId") == uid && x.i("artId") == a.i("id")) != null ? 1 : 0;
    }

    private List<M> collected(int uid) {
        return sorted("collects", x -> x.i("userId") == uid && byId("articles", x.get("artId")) != null);
    }

    private String commentCount(String type, Object id) {
        return s(where("comments", c -> type.equals(c.get("type")) && c.i("sourceId") == i(id)).size());
    }

    /** ArticleRecommendInfo / AuthorArticleInfo / ColumnData. */
    private M card(M a, int uid) {
        M r = pick(a, "artId=id artTitle=title artThumb=thumb artEditor=editor artType=type$ artView=view mediaTitle$ mediaEditor$ "
                + "artMedia=media$");
        r.putAll(m("commentCount", commentCount("article", a.get("id")), "cateName", or(byId("categories", a.get("cate"))).s("name"),
                "collected", isCollected(a, uid), "artTime", secs(a.get("time"))));
        return r;
    }

    /** ArticleInfo. */
    private M artInfo(M a, int uid, boolean body) {
        M r = pick(a, "artId=id artTitle=title artDigest=digest$ artEditor=editor artThumb=thumb artType=type$ artView=view$ "
                + "artMedia=media$ art_media_original=media$ mediaEditor$ mediaTitle$" + (body ? " artContent=content" : ""));
        M au = byId("authors", a.get("author"));
        r.putAll(m("artTime", s(secs(a.get("time"))), "artAvatar", or(au != null ? au : byId("users", a.get("userId"))).s("avatar"),
                "collected", s(isCollected(a, uid)), "commentCount", commentCount("article", a.get("id"))));
        return r;
    }

    /** DataInfo. */
    private M dataInfo(M a, String collectionTime) {
        M r = pick(a, "art_id=id art_title=title art_description=digest$ art_editor=editor art_thumb=thumb art_type=type$");
        r.putAll(m("art_time", s(secs(a.get("time"))), "cate_name", or(byId("categories", a.get("cate"))).s("name"),
                "collectionTime", collectionTime));
        return r;
    }

    private M author(M a) {
        return pick(a, "id$ name intro avatar");
    }

    private static M column(M c) {
        return pick(c, "id$ name description thumb status columnType");
    }

    private M topic(M x, int uid) {
        M r = pick(x, "id title thumb");
        r.putAll(m("commentCount", commentCount("topic", x.get("id")),
                "isRead", one("topicReads", t -> t.i("userId") == uid && t.i("topicId") == x.i("id")) != null ? "1" : "0"));
        return r;
    }

    /** The article or topic a comment belongs to, or null. */
    private M source(String type, int id) {
        if ("topic".equals(type)) return byId("topics", id);
        try {
            return "article".equals(type) ? art(id, -1) : null;
        } catch (Fail f) {
            return null;
        }
    }

    private static List<Object> likes(M c) {
        return (List<Object>) c.computeIfAbsent("likes", k -> new ArrayList<>());
    }

    private M root(M c) {
        M p;
        while (c.i("pid") != 0 && (p = byId("comments", c.get("pid"))) != null) c = p;
        return c;
    }

    /** CommentInfo: one comment; a reply carries its parentComment. */
    private M comment(M c, int uid) {
        M u = or(byId("users", c.get("userId"))), p = byId("comments", c.get("pid"));
        M r = pick(c, "id commentId=id sourceId content publishTime=time$");
        r.putAll(m("likecount", s(likes(c).size()), "liked", liked(c, uid), "user", pick(u, "userId=id nickName=nickname avatar isVerified"),
                "parentComment", p == null ? null : m("code", "1", "nickName", or(byId("users", p.get("userId"))).get("nickname"),
                        "content", p.get("content"))));
        return r;
    }

    private static String liked(M c, int uid) {
        return likes(c).stream().anyMatch(x -> i(x) == uid) ? "1" : "0";
    }

    /** Comments by others that answer one of this user's comments. */
    private List<M> repliesTo(int uid) {
        return where("comments", c -> or(byId("comments", c.get("pid"))).i("userId") == uid && uid != 0 && c.i("userId") != uid);
    }

    private void message(int to, int by, String type, String content, String sourceType, int sourceId, Object commentId) {
        add("messages", m("toUserId", to, "byUserId", by, "type", type, "content", content, "sourceType", sourceType,
                "sourceId", sourceId, "commentId", commentId, "time", now()));
    }

    private M counts(int uid) {
        return m("unlookedCommentCount", s(repliesTo(uid).stream().filter(c -> c.get("looked") == null).count()),
                "countNotificationsNotRead", s(where("messages", x -> x.i("toUserId") == uid && x.get("read") == null).size()));
    }

    private static M sync(M d) {
        M r = pick(d, "uuid title$ content$ thumb$ userId$");
        r.put("time", secs(d.get("time")));
        return r;
    }

    private static Predicate<M> own(String uuid, int uid) {
        return x -> uuid.equals(x.get("uuid")) && x.i("userId") == uid;
    }

    private static String need(StubServer.Req q, String k) {
        if (q.get(k).trim().isEmpty()) throw fail(400, "缺少参数" + k);
        return q.get(k).trim();
    }
}
