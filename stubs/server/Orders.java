// Stands in for the app's own backend's orders after they are placed (payment ids, the shop's shipping, logistics, the question a paid order comes with), coupons and address areas (see StubServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import server.StubServer.Req;
import server.Store.User;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Account.me;
import static server.StubServer.db;
import static server.StubServer.fail;
import static server.StubServer.obj;
import static server.StubServer.ok;

/** Order steps after submitting: the WeChat prepay id, the states only an outside party sets, the carrier's tracking; a paid order's question; coupons; area names. */
final class Orders {
    private Orders() {}

    static void routes() {
        Map<String, StubServer.Handler> r = StubServer.ROUTES;
        r.put("emsInfoV3.htm", Orders::logistics);
        r.put("buyer/coupon.htm", Orders::coupons);
        r.put("payAction.htm", Orders::question);
        r.put("checkQuestion.htm", Orders::checkAnswer);
    }

    /** Opens the payment of a placed order: the prepay id that the app hands to WeChat. The order stays unpaid. */
    static String prepay(Map<String, Object> o) {
        // The id is made here as "wx" plus the order number rather than issued by WeChat Pay's
        // unified order call, so it opens no real WeChat payment.
        o.put("prepayId", "wx" + o.get("orderNo"));
        return (String) o.get("prepayId");
    }

    /** What only an outside party does: payment through ("pay"), shipped by the shop ("shipping", with the carrier's tracking), received ("evaluate"). */
    static boolean move(String orderNo, String state) {
        List<Map<String, Object>> found = db.find("order", o -> orderNo.equals(o.get("orderNo")));
        if (found.isEmpty() || !List.of(Shop.STATES).contains(state)) return false;
        Map<String, Object> o = found.get(0);
        o.put("state", state);
        if ("shipping".equals(state)) {
            o.put("shipCode", "SF" + (1000000 + (Long) o.get("id")));
            o.put("logistics", Shop.now() + " 顺丰速运已揽收，运单号 " + o.get("shipCode") + "，发往 " + area(o));
        }
        return true;
    }

    static String area(Map<String, Object> o) {
        for (Map<String, Object> a : db.table("address")) if (String.valueOf(a.get("id")).equals(o.get("addressId"))) return (String) a.get("areaName");
        return "";
    }

    /** The carrier's tracking of a shipped order (ofId: the order's id). */
    static Object logistics(Req r) {
        List<Map<String, Object>> o = db.find("order", x -> String.valueOf(x.get("id")).equals(r.s("ofId")) && x.get("logistics") != null);
        if (o.isEmpty()) return fail("订单未发货");
        return ok("成功", List.of(obj("ofId", o.get(0).get("id"), "info", o.get(0).get("logistics"))));
    }

    /** The question a paid order (yun_order_no) of the user comes with, until its points are given: qStatus 1 with it, else 0. */
    static Object question(Req r) {
        List<Map<String, Object>> o = db.find("order", x -> r.s("yun_order_no").equals(x.get("orderNo")) && Home.eq(x.get("uid"), r.l("uid"))
                && !"submit".equals(x.get("state")));
        if (o.isEmpty()) return ok("成功", List.of(obj("qStatus", 0)));
        Map<String, Object> q = db.table("payQuestion").get(0);
        List<Map<String, Object>> asked = db.find("questionLog", l -> o.get(0).get("orderNo").equals(l.get("orderNo")));
        Map<String, Object> log = asked.isEmpty() ? db.insert("questionLog", obj("uid", r.l("uid"), "orderNo", o.get(0).get("orderNo"),
                "qId", q.get("id"), "right", false, "given", false)) : asked.get(0);
        if (Boolean.TRUE.equals(log.get("given"))) return ok("成功", List.of(obj("qStatus", 0)));
        return ok("成功", List.of(obj("qStatus", 1, "question", obj("qId", q.get("id"), "title", q.get("title"), "answer", q.get("answer")))));
    }

    /** The user's answer (aids) to question qid of a paid order: right gives the points (jf) of its log (qlId) to take, wrong the hint (ts). */
    static Object checkAnswer(Req r) {
        Map<String, Object> q = Home.byId("payQuestion", r.s("qid"));
        List<Map<String, Object>> open = db.find("questionLog", l -> Home.eq(l.get("uid"), r.l("uid")) && Home.eq(l.get("qId"), r.l("qid"))
                && !Boolean.TRUE.equals(l.get("given")));
        if (q == null || open.isEmpty()) return fail("没有待答的题目");
        if (!String.valueOf(q.get("right")).equals(r.s("aids"))) return ok("回答错误", List.of(obj("status", 0, "ts", q.get("ts"))));
        Map<String, Object> log = open.get(open.size() - 1);
        log.put("right", true);
        return ok("回答正确", List.of(obj("status", 1, "jf", q.get("jf"), "qlId", String.valueOf(log.get("id")))));
    }

    /** What only the shop does: gives the user with this phone one of each of its coupons. */
    static boolean give(String phone) {
        User u = db.byPhone(phone);
        if (u == null) return false;
        for (Map<String, Object> k : db.table("couponKind")) db.insert("coupon", obj("uid", u.uid, "kind", k.get("id")));
        return true;
    }

    /** The coupons the shop gave the user: status 0 unused, 1 used, 2 expired. Orders here take no coupon, so none is used. */
    static Object coupons(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        String today = LocalDate.now().toString();
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> held : db.find("coupon", c -> c.get("uid").equals(u.uid))) {
            Map<String, Object> c = Home.byId("couponKind", String.valueOf(held.get("kind")));
            boolean expired = today.compareTo((String) c.get("end")) > 0;
            if (r.l("status") == 0 && !expired || r.l("status") == 2 && expired)
                list.add(obj("coupon", obj("couponName", c.get("name"), "couponAmount", c.get("amount"),
                        "couponOrderAmount", c.get("orderAmount"), "couponEndTime", c.get("end"))));
        }
        return ok("成功", List.of(obj("couponList", list)));
    }

    /** The area (a district) by its id, as its province, city and district: the catalogue that the app also ships (assets/json.json). */
    static String areaName(String areaId) {
        try {
            for (JsonElement p : JsonParser.parseString(Files.readString(Path.of("src/main/assets/json.json"))).getAsJsonArray())
                for (JsonElement c : children(p))
                    for (JsonElement d : children(c))
                        if (d.getAsJsonObject().get("id").getAsString().equals(areaId))
                            return name(p) + " " + name(c) + " " + name(d);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return "";
    }

    private static JsonArray children(JsonElement e) {
        JsonObject o = e.getAsJsonObject();
        return o.has("childs") ? o.getAsJsonArray("childs") : new JsonArray();
    }

    private static String name(JsonElement e) { return e.getAsJsonObject().get("areaName").getAsString(); }
}
