// Part of the stand-in for the app's own backend (see StubServer): questions to experts once asked (Home.java asks), listening, the expert's voice answer; friend applications.
package server;

import server.StubServer.Req;
import server.Store.User;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static server.Home.byId;
import static server.Home.eq;
import static server.Home.page;
import static server.StubServer.db;
import static server.StubServer.fail;
import static server.StubServer.obj;
import static server.StubServer.ok;

/**
 * A question ("fenda" row) waits for its expert (status 1) until answered with a recording (status 2). Its asker and
 * its expert may hear the answer, as may one who paid to listen ("listen" row, paid only by WeChat's notice, which
 * never comes here) or one who opens it free; a user who is handed the recording has heard it ("heard" row).
 */
final class Fenda {
    private Fenda() {}

    static void routes() {
        Map<String, StubServer.Handler> r = StubServer.ROUTES;
        r.put("fenDaInfo.htm", Fenda::info);
        r.put("pay_othen_listen.htm", Fenda::payToListen);
        r.put("myselfListen.htm", Fenda::heard);
        r.put("needAnswerNum.htm", Fenda::toAnswer);
        r.put("fenDaList.htm", Fenda::list);
        r.put("getAppVideoUpToken.htm", Health::upToken);
        r.put("answerFenDa.htm", Fenda::answer);
        r.put("findApplyFriendV2.htm", Fenda::friendApplies);
    }

    static boolean answered(Map<String, Object> f) { return !"".equals(f.get("answer")); }

    static Map<String, Object> expertOf(Map<String, Object> f) {
        List<Map<String, Object>> m = db.find("mavin", x -> x.get("uid").equals(f.get("a_user_id")));
        return m.isEmpty() ? obj("uid", f.get("a_user_id"), "trueName", "", "title", "") : m.get(0);
    }

    static int heardCount(Map<String, Object> f) { return db.find("heard", h -> h.get("fdId").equals(f.get("id"))).size(); }

    /** One question: the asker, the expert, its photos, and the answer's recording for those who may hear it. */
    static Object info(Req r) {
        Map<String, Object> f = byId("fenda", r.s("fdId"));
        if (f == null) return fail("问题不存在");
        long uid = r.l("uid");
        User q = db.user(((Number) f.get("q_user_id")).longValue());
        Map<String, Object> e = expertOf(f);
        boolean mayHear = answered(f) && (eq(f.get("q_user_id"), uid) || eq(f.get("a_user_id"), uid) || r.s("type").equals("free")
                || !db.find("listen", l -> l.get("fdId").equals(f.get("id")) && eq(l.get("uid"), uid) && eq(l.get("payStatus"), 1)).isEmpty());
        if (mayHear && uid != 0 && !eq(f.get("a_user_id"), uid)
                && db.find("heard", h -> h.get("fdId").equals(f.get("id")) && eq(h.get("uid"), uid)).isEmpty())
            db.insert("heard", obj("uid", uid, "fdId", f.get("id"), "addTime", LocalDate.now().toString()));
        List<Object> pics = new ArrayList<>();
        for (String id : String.valueOf(f.get("accessoryId")).split(","))
            for (Map<String, Object> a : db.find("accessory", a -> String.valueOf(a.get("id")).equals(id.trim()))) pics.add(obj("accessory", a.get("url")));
        return ok("成功", List.of(obj("question", f.get("question"), "price", f.get("price"), "time", f.get("addTime"),
                "path", mayHear ? f.get("answer") : "", "status", answered(f) ? 2 : 1, "videoTime", f.getOrDefault("videoTime", ""),
                "listen", String.valueOf(heardCount(f)), "zan", 0, "zanStatus", 0, "shareUrl", "http://service.example/h5/fenda.html?fdId=" + f.get("id"),
                "picDesc", pics, "q_user", obj("trueName", q == null ? "" : q.trueName, "user_img", q == null ? "" : q.userImg),
                "a_user", obj("uid", e.get("uid"), "title", e.get("title"), "trueName", e.get("trueName"), "user_img", ""))));
    }

    /** Listening to someone else's answer: an unpaid order for it, answered with the WeChat prepay id. */
    static Object payToListen(Req r) {
        Map<String, Object> f = byId("fenda", r.s("fdId"));
        if (db.user(r.l("uid")) == null) return fail("请先登录");
        if (f == null || !answered(f)) return fail("该问题还没有回答");
        Map<String, Object> l = db.insert("listen", obj("uid", r.l("uid"), "fdId", f.get("id"), "payType", r.s("payType"), "payStatus", 0));
        return ok("成功", List.of(obj("prepay_id", "wx" + l.get("id"), "fdId", String.valueOf(f.get("id")), "nStr", "", "sgStr", "",
                "timeStamp", String.valueOf(System.currentTimeMillis() / 1000))));
    }

    /** The answers the user has heard, newest first, 10 a page. */
    static Object heard(Req r) {
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> h : db.find("heard", h -> eq(h.get("uid"), r.l("uid")))) {
            Map<String, Object> f = byId("fenda", String.valueOf(h.get("fdId"))), e = expertOf(f);
            all.add(obj("question", f.get("question"), "addTime", h.get("addTime"), "userImg", "", "a_title", e.get("title"),
                    "a_trueName", e.get("trueName"), "fdId", String.valueOf(f.get("id"))));
        }
        Collections.reverse(all);
        return ok("成功", List.of(page(all, r, 10)));
    }

    /** How many questions wait for this expert's answer. */
    static Object toAnswer(Req r) {
        return ok("成功", List.of(String.valueOf(db.find("fenda", f -> eq(f.get("a_user_id"), r.l("uid")) && !answered(f)).size())));
    }

    /** The questions to expert a_user_id, newest first, 10 a page; status 1 only those waiting. */
    static Object list(Req r) {
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> f : db.find("fenda", f -> eq(f.get("a_user_id"), r.l("a_user_id")) && !(r.s("status").equals("1") && answered(f)))) {
            User q = db.user(((Number) f.get("q_user_id")).longValue());
            Map<String, Object> e = expertOf(f);
            long price;
            try { price = (long) Double.parseDouble(String.valueOf(f.get("price"))); } catch (NumberFormatException x) { price = 0; }
            all.add(obj("fid", f.get("id"), "question", f.get("question"), "price", price, "addTime", f.get("addTime"),
                    "status", answered(f) ? "2" : "1", "videoTime", f.getOrDefault("videoTime", ""), "zan", 0, "listen", heardCount(f),
                    "qUser", obj("userName", q == null ? "" : q.phone, "uid", f.get("q_user_id"), "userImg", q == null ? "" : q.userImg),
                    "aUser", obj("userName", e.get("trueName"), "uid", e.get("uid"), "userImg", "", "title", e.get("title"))));
        }
        Collections.reverse(all);
        return ok("成功", List.of(page(all, r, 10)));
    }

    /** The expert's answer: the recording the expert uploaded (videoId, an accessory) to a question to this expert not yet answered. */
    static Object answer(Req r) {
        Map<String, Object> f = byId("fenda", r.s("fdId"));
        if (f == null) return fail("问题不存在");
        if (!eq(f.get("a_user_id"), r.l("uid"))) return fail("这个问题不是问您的");
        if (answered(f)) return fail("该问题已回答");
        Map<String, Object> a = byId("accessory", r.s("videoId"));
        if (a == null || !eq(a.get("uid"), r.l("uid"))) return fail("请先录音");
        f.put("answer", a.get("url"));
        f.put("videoTime", String.valueOf(a.getOrDefault("seconds", "")));
        f.put("answerTime", LocalDate.now().toString());
        return ok("回答成功", null);
    }

    /** Friend applications to the user (friendApply rows: from, to, status 0 while open). */
    static Object friendApplies(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : db.find("friendApply", a -> eq(a.get("to"), r.l("uid")) && eq(a.get("status"), 0))) {
            User u = db.user(((Number) a.get("from")).longValue());
            if (u != null) out.add(obj("uid", String.valueOf(u.uid), "name", u.trueName.isEmpty() ? u.phone : u.trueName, "images", u.userImg));
        }
        return ok("成功", List.of(obj("friendList", out, "groupList", new ArrayList<>())));
    }
}
