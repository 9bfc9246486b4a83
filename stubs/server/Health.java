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
        List<Map<String, Object>> all = db.find("libSheet", s -> reader != 0 ? eq(s.get("auser"), reader) : eq(s.get("uid"), uid));
        int size = 10, page = (int) Math.max(1, r.l("currentPage"));
        int from = Math.min(all.size(), (page - 1) * size), to = Math.min(all.size(), page * size);
        return ok("成功", List.of(obj("currentPage", page, "pageSize", size, "totalPage", (all.size() + size - 1) / size,
                "rows", all.size(), "objs", new ArrayList<>(all.subList(from, to)))));
    }
}
