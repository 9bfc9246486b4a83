// Part of the stand-in for the app's own backend, which cannot be had here: a small HTTP server on this machine (see StubServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import server.StubServer.Req;
import server.Store.User;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Account.me;
import static server.Home.eq;
import static server.Shop.now;
import static server.StubServer.db;
import static server.StubServer.fail;
import static server.StubServer.obj;
import static server.StubServer.pageOf;
import static server.StubServer.pages;
import static server.StubServer.ok;

/** Health data: body readings (weight, blood sugar, ...) the user enters, their year chart, wrist-band uploads. */
final class Health {
    private Health() {}

    static void routes() {
        Map<String, StubServer.Handler> r = StubServer.ROUTES;
        r.put("allBodyMetas.htm", Health::metas);
        r.put("saveOneBodyMeta.htm", Health::save);
        r.put("getOneYearDataV2.htm", Health::year);
        r.put("checkhardWare.htm", Health::lastUpload);
        r.put("savehardWare.htm", Health::upload);
        r.put("savehardWareV2.htm", Health::upload);
        r.put("bindingEquipment.htm", Health::devices);
        r.put("libSheetList.htm", Health::reports);
        r.put("libSheetInfo.htm", q -> ok("成功", List.of(obj("sheet_scale", "29.9", "libr", tags("libr"), "libq", tags("libq")))));
        r.put("getAppImagesUpToken.htm", Health::upToken);
        r.put("v2/query", Health::upZone);
        r.put("", Health::upload7n);
        r.put("saveLibSheet.htm", Health::saveSheet);
        r.put("dateList.htm", Health::pypSheet);
        r.put("libSheet.htm", Health::sheet);
        r.put("taskListV2.htm", q -> { q.p.putIfAbsent("uid", q.s("keeper")); return Home.tasks(q); });
    }

    static Map<String, Object> meta(String enName) {
        for (Map<String, Object> m : db.table("meta")) if (m.get("enName").equals(enName)) return m;
        return null;
    }

    /** The kinds of reading a user may enter ("word" is the key sent back as "data"). */
    static Object metas(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : db.table("meta"))
            out.add(obj("bid", m.get("bid"), "name", m.get("name"), "unit", m.get("unit"), "word", m.get("enName"), "enName", m.get("enName")));
        return ok("成功", out);
    }

    static Object save(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        if (meta(r.s("data")) == null) return fail("数据类型不存在");
        try { Double.parseDouble(r.s("value")); } catch (NumberFormatException e) { return fail("请输入正确的数值"); }
        db.insert("bodyMeta", obj("uid", u.uid, "enName", r.s("data"), "value", r.s("value"), "date", LocalDate.now().toString()));
        return ok("保存成功", null);
    }

    /** One year of readings of the user with health ID "IDCode", one line per kind named in metaJson (all kinds without it). */
    static Object year(Req r) {
        String code = r.s("IDCode", "tjCode");
        User u = code.startsWith("YY") ? db.user((Long) tryLong(code.substring(2))) : me(r);
        if (u == null) return fail("用户不存在");
        List<String> kinds = new ArrayList<>();
        if (!r.s("metaJson").isEmpty()) {
            JsonElement e = JsonParser.parseString(r.s("metaJson"));
            if (e.isJsonArray()) for (JsonElement m : (JsonArray) e) if (m.isJsonObject() && m.getAsJsonObject().has("enName"))
                kinds.add(m.getAsJsonObject().get("enName").getAsString());
        }
        if (kinds.isEmpty()) for (Map<String, Object> m : db.table("meta")) kinds.add((String) m.get("enName"));
        String from = LocalDate.now().minusYears(1).toString();
        List<Object> out = new ArrayList<>();
        for (String k : kinds) {
            Map<String, Object> m = meta(k);
            if (m == null) continue;
            List<Object> points = new ArrayList<>();
            for (Map<String, Object> d : db.find("bodyMeta", d -> eq(d.get("uid"), u.uid) && k.equals(d.get("enName"))
                    && ((String) d.get("date")).compareTo(from) >= 0))
                points.add(obj("date", d.get("date"), "value", d.get("value")));
            out.add(obj("name", m.get("name"), "enName", k, "unit", m.get("unit"), "datalist", points));
        }
        return ok("成功", out);
    }

    static Object tryLong(String s) {
        try { return Long.parseLong(s); } catch (NumberFormatException e) { return 0L; }
    }

    /** When the band last uploaded ("0" before the first upload). */
    static Object lastUpload(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        List<Map<String, Object>> up = db.find("band", b -> eq(b.get("uid"), u.uid));
        return ok("成功", List.of(obj("lastTime", up.isEmpty() ? "0" : up.get(up.size() - 1).get("time"))));
    }

    /** A batch of raw wrist-band packets (dataJson, a JSON array). */
    static Object upload(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        JsonElement e;
        try { e = JsonParser.parseString(r.s("dataJson")); } catch (RuntimeException x) { return fail("数据格式错误"); }
        if (!e.isJsonArray()) return fail("数据格式错误");
        db.insert("band", obj("uid", u.uid, "packets", e.toString(), "count", ((JsonArray) e).size(), "time", now()));
        return ok("上传成功", null);
    }

    /** The devices bound to the user: the wrist band once it has uploaded. */
    static Object devices(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        List<Object> out = new ArrayList<>();
        if (!db.find("band", b -> eq(b.get("uid"), u.uid)).isEmpty()) out.add(obj("name", "运动手环"));
        return ok("成功", out);
    }

    /** Lab-sheet reports sent for reading: the user's own ("uid"), or those a nutritionist reads ("auser"), 10 a page. */
    static Object reports(Req r) {
        long uid = r.l("uid"), reader = r.l("auser");
        List<Map<String, Object>> all = db.find("libSheet", s -> Boolean.TRUE.equals(s.get("paid")) && (reader != 0 ? eq(s.get("auser"), reader) : eq(s.get("uid"), uid)));
        int size = 10, page = (int) Math.max(1, r.l("currentPage"));
        return ok("成功", List.of(obj("currentPage", page, "pageSize", size, "totalPage", pages(all.size(), size),
                "rows", all.size(), "objs", pageOf(all, page, size))));
    }

    static List<Object> tags(String kind) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : db.table(kind)) out.add(obj("name", t.get("name"), "mid", String.valueOf(t.get("id"))));
        return out;
    }

    // ---- photo upload, standing in for the storage service (Qiniu) the app uploads to: the app asks its server for a
    // token and key, the SDK asks uc.qbox.me for the upload host, then posts the file there; the answer also carries
    // what the app's server would add on the upload's callback (accessoryId). Hosts: stubs/server/hosts.

    /** An upload token (access key : sign : URL-safe Base64 of the put policy, whose scope is bucket:key) and the key. */
    static Object upToken(Req r) {
        String key = r.s("func").replaceAll("[^A-Za-z0-9]", "") + "/" + java.util.UUID.randomUUID() + "." + r.s("buffix").replaceAll("[^A-Za-z0-9]", "");
        String policy = "{\"scope\":\"yydj:" + key + "\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        String token = "stub-ak:stub-sign:" + java.util.Base64.getUrlEncoder().encodeToString(policy.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        db.insert("upToken", obj("token", token, "key", key));
        return ok("成功", List.of(obj("token", token, "key", key)));
    }

    /** Where to upload (the SDK's zone query): the one upload host, plain HTTP as the SDK is configured. */
    static Object upZone(Req r) {
        Map<String, Object> hosts = obj("main", List.of("upload.qiniup.com"), "backup", List.of());
        return obj("ttl", 86400, "up", obj("acc", hosts, "src", hosts, "old_acc", hosts, "old_src", hosts));
    }

    /** The form upload: a token handed out for this key, and the file; keeps it as an accessory of the uploading user. */
    static Object upload7n(Req r) {
        byte[] file = r.files.get("file");
        if (file == null || db.find("upToken", t -> t.get("token").equals(r.s("token")) && t.get("key").equals(r.s("key"))).isEmpty())
            return obj("error", "bad token");
        String hash;
        try { hash = String.format("%040x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("SHA-1").digest(file))); }
        catch (java.security.NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
        long uid; // x:uid is the uploader, for a recording followed by ",seconds"
        try { uid = Long.parseLong(r.s("x:uid").replaceFirst(",.*", "")); } catch (NumberFormatException e) { uid = 0; }
        Map<String, Object> a = db.insert("accessory", obj("uid", uid, "key", r.s("key"), "hash", hash, "size", file.length,
                "url", "http://images.example/" + r.s("key"), "bytes", file, "seconds", r.s("x:uid").replaceFirst("^[^,]*,?", "")));
        return obj("key", a.get("key"), "hash", hash, "accessoryId", a.get("id"), "url", a.get("url"));
    }

    /** GET of an address no route takes: an upload under its key, else a seed sound or picture (stubs/server/sounds, pictures), as bytes; null if neither. */
    static Object served(Req r) throws java.io.IOException {
        for (Map<String, Object> a : db.find("accessory", x -> r.route.equals(x.get("key")))) return a.get("bytes");
        java.io.File f = new java.io.File(r.route.endsWith(".mp3") ? "stubs/server/sounds" : "stubs/server/pictures", r.route);
        return f.isFile() ? java.nio.file.Files.readAllBytes(f.toPath()) : null;
    }

    /**
     * A lab sheet sent to be read: photos (accessorys), reasons (libr), questions (libq), remark. payType 6 pays with an
     * invitation code ("fcode"), which must be one the server holds; payType 1 (WeChat) leaves it unpaid until paid.
     */
    static Object saveSheet(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        List<Object> imgs = new ArrayList<>(), acc = new ArrayList<>();
        for (String id : r.s("accessorys").split(",")) {
            List<Map<String, Object>> a = db.find("accessory", x -> String.valueOf(x.get("id")).equals(id.trim()) && eq(x.get("uid"), u.uid));
            if (!a.isEmpty()) { imgs.add(a.get(0).get("url")); acc.add(obj("id", a.get(0).get("id"), "url", a.get(0).get("url"))); }
        }
        if (imgs.isEmpty()) return fail("至少上传一张图片");
        if (r.s("libr").isEmpty() || r.s("libq").isEmpty()) return fail("请选择解读原因和关心的问题");
        boolean code = r.s("payType").equals("6");
        if (code && db.find("fcode", c -> c.get("code").equals(r.s("fcode"))).isEmpty()) return fail("邀请码无效");
        Map<String, Object> s = db.insert("libSheet", obj("uid", u.uid, "auser", 0L, "bz", r.s("bz"), "price", r.s("price"),
                "libr", r.s("libr"), "libq", r.s("libq"), "imgs", imgs, "accessory", acc, "videos", new ArrayList<>(), "status", 0, "bh", "",
                "time", now(), "payType", r.s("payType"), "paid", code));
        s.put("no", "BG" + LocalDate.now().toString().replace("-", "") + s.get("id"));
        return ok(code ? "提交成功" : "请支付", List.of(obj("need", code ? 0 : 1, "num", 1, "prepay_id", code ? "" : "wx" + s.get("id"))));
    }

    /** One photographed lab sheet (a "pyp" row, pid = its id) with what its reading found, once read (none before). */
    static Object pypSheet(Req r) {
        List<Map<String, Object>> p = db.find("pyp", x -> String.valueOf(x.get("id")).equals(r.s("pid")));
        if (p.isEmpty()) return fail("化验单不存在");
        Map<String, Object> s = p.get(0);
        List<Map<String, Object>> a = db.find("accessory", x -> String.valueOf(x.get("id")).equals(String.valueOf(s.get("accessoryId"))));
        return ok("成功", List.of(obj("image", a.isEmpty() ? s.get("img") : a.get(0).get("url"), "report_type", s.getOrDefault("report_type", ""),
                "jy", s.getOrDefault("jy", ""), "report_results", s.getOrDefault("report_results", new ArrayList<>()))));
    }

    /** One lab sheet sent for reading (id): its sender, remark, photos, the reasons and questions picked, the reading so far. */
    static Object sheet(Req r) {
        List<Map<String, Object>> f = db.find("libSheet", x -> String.valueOf(x.get("id")).equals(r.s("id")));
        if (f.isEmpty()) return fail("报告不存在");
        Map<String, Object> s = f.get(0);
        User u = db.user(((Number) s.get("uid")).longValue()), a = db.user(((Number) s.get("auser")).longValue());
        return ok("成功", List.of(obj("trueName", u.trueName, "userImg", u.userImg, "sex", u.sex, "tjCode", Home.tjCode(u), "status", s.get("status"),
                "bz", s.get("bz"), "aTrueName", a == null ? "" : a.trueName, "auserImg", a == null ? "" : a.userImg, "a_honor", a == null ? "" : a.title,
                "comment", "", "libr", picked("libr", s), "libq", picked("libq", s), "accessory", s.get("accessory"), "videoList", s.get("videos"),
                "userMete", new ArrayList<>(), "pjs", new ArrayList<>())));
    }

    static List<Object> picked(String kind, Map<String, Object> sheet) {
        List<Object> out = new ArrayList<>();
        for (String id : ((String) sheet.get(kind)).split(","))
            for (Map<String, Object> t : db.find(kind, t -> String.valueOf(t.get("id")).equals(id.trim())))
                out.add(obj("id", t.get("id"), "mid", String.valueOf(t.get("id")), "name", t.get("name")));
        return out;
    }
}
