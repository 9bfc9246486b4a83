// Part of the stand-in for the app's own backend, which cannot be had here: plans (方案) written by nutritionists, their categories and clock-ins (see StubServer).
package server;

import server.StubServer.Req;
import server.Store.User;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Account.me;
import static server.Home.eq;
import static server.Shop.num;
import static server.StubServer.db;
import static server.StubServer.fail;
import static server.StubServer.obj;
import static server.StubServer.pageOf;
import static server.StubServer.pages;
import static server.StubServer.ok;

/** Plans ("scheme" rows: category mid, tasks a user adds to his day, suggested reading), lists of them, clock-ins. */
final class Scheme {
    private Scheme() {}

    static void routes() {
        Map<String, StubServer.Handler> r = StubServer.ROUTES;
        r.put("getSchemeInfo.htm", Scheme::info);
        r.put("addTodayPlan.htm", Scheme::clockIn);
        r.put("schemeList.htm", Scheme::byCategory);
        r.put("getSchemeList.htm", Scheme::toChoose);
        r.put("getSignSchemeList.htm", Scheme::signed);
        r.put("yingyangV2.htm", Scheme::articles);
        r.put("ReportUserList.htm", Scheme::records);
        // signing with a nutritionist team (签约)
        r.put("getTeamInfo.htm", Scheme::team);
        r.put("meteDateListByType.htm", Scheme::problems);
        r.put("meteDateListByPid.htm", Scheme::symptoms);
        r.put("signTeamV3.htm", Scheme::sign);
        r.put("signSuccess.htm", Scheme::signSuccess);
    }

    static Map<String, Object> plan(String sid) {
        for (Map<String, Object> s : db.table("scheme")) if (String.valueOf(s.get("sid")).equals(sid)) return s;
        return null;
    }

    /** A plan as the lists show it. */
    static Map<String, Object> row(Map<String, Object> s) {
        return obj("sid", s.get("sid"), "title", s.get("title"), "zy", s.get("zy"), "img", s.get("img"));
    }

    /** The plans the plan tab shows (its 方案 rows). */
    static List<Object> onHome() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> s : db.table("scheme")) if (Boolean.TRUE.equals(s.get("home"))) out.add(row(s));
        return out;
    }

    /** The plan tab's reading list: the talents' stories first (as its daren list holds them), then the articles. */
    static List<Object> homeArticles() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : db.table("daren")) out.add(obj("id", d.get("id"), "type", "daren", "title", d.get("title"), "trueName", d.get("trueName"), "img", d.get("img")));
        for (Map<String, Object> a : db.table("yysd")) out.add(obj("id", a.get("id"), "type", "yysd", "title", a.get("title"), "trueName", a.get("trueName"), "img", a.get("img")));
        return out;
    }

    /** The plan tab's 轻计划 rows: the nutritionist teams a user can sign with ("id" is the team). */
    static List<Object> enlistments() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : db.table("team")) out.add(obj("id", t.get("tId"), "name", t.get("tName"), "intro", t.get("intro")));
        return out;
    }

    static List<Map<String, Object>> clockIns(long uid, Object sid, String day) {
        return db.find("clockIn", c -> eq(c.get("uid"), uid) && sid.equals(c.get("sid")) && (day == null || day.equals(c.get("day"))));
    }

    /** A plan: its author, pictures, tasks (ticked while not yet clocked in today) and suggested reading. */
    static Object info(Req r) {
        Map<String, Object> s = plan(r.s("sid"));
        if (s == null) return fail("方案不存在");
        long uid = r.l("uid");
        String today = LocalDate.now().toString();
        List<Object> tasks = new ArrayList<>();
        for (Object o : (List<?>) s.get("tasks")) {
            Map<?, ?> t = (Map<?, ?>) o;
            boolean done = clockIns(uid, s.get("sid"), today).stream().anyMatch(c -> String.valueOf(t.get("tid")).equals(c.get("tid")));
            tasks.add(obj("tid", String.valueOf(t.get("tid")), "name", t.get("name"), "context", t.get("context"), "isGou", done ? 0 : 1));
        }
        long finishNum = db.find("clockIn", c -> s.get("sid").equals(c.get("sid"))).stream().map(c -> c.get("uid")).distinct().count();
        return ok("成功", List.of(obj("sid", String.valueOf(s.get("sid")), "title", s.get("title"), "zy", s.get("zy"), "shareImg", s.get("img"),
                "shareUrl", "http://service.example/h5/scheme.html?sid=" + s.get("sid"), "finishNum", String.valueOf(finishNum),
                "tj_resion", s.get("tj_resion"), "imgs", s.get("imgs"), "sendUser", s.get("sendUser"), "tasks", tasks, "suggests", s.get("suggests"))));
    }

    /**
     * Clocks in the ticked tasks ("mid", or the chosen items "aid" of a suggestion) of plan "sid" for today: each is
     * recorded and added to the user's own tasks (fenlei 1 a plan's task, 2 a suggestion's item), once.
     */
    static Object clockIn(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        Map<String, Object> s = plan(r.s("sid"));
        if (s == null) return fail("方案不存在");
        String ids = r.s("mid", "aid"), today = LocalDate.now().toString();
        if (ids.isEmpty()) return fail("请选择打卡计划");
        int added = 0;
        for (String id : ids.split(",")) {
            if (!clockIns(u.uid, s.get("sid"), today).stream().filter(c -> id.equals(c.get("tid"))).toList().isEmpty()) continue;
            Map<?, ?> t = null;
            for (Object o : (List<?>) s.get("tasks")) if (String.valueOf(((Map<?, ?>) o).get("tid")).equals(id)) t = (Map<?, ?>) o;
            if (t == null && "1".equals(r.s("fenlei"))) return fail("计划不存在");
            db.insert("clockIn", obj("uid", u.uid, "sid", s.get("sid"), "tid", id, "day", today, "fenlei", r.s("fenlei")));
            if (Home.tasksOf(u).stream().noneMatch(x -> s.get("sid").equals(x.get("sid")) && id.equals(x.get("fromId")))) {
                Map<String, Object> task = db.insert("task", obj("uid", u.uid, "sid", s.get("sid"), "fromId", id,
                        "name", t == null ? s.get("title") : t.get("name"), "context", t == null ? "" : t.get("context"),
                        "endTime", today, "type", t == null ? 3L : num(t.get("type")), "fenlei", (int) r.l("fenlei"), "finish", 0,
                        "task_status", "0", "scheme_type", 1, "carry", 0, "iconUrl", "", "reply", new ArrayList<>()));
                task.put("tid", task.get("id"));
                task.put("aid", t == null ? id : task.get("id"));
            }
            added++;
        }
        return added == 0 ? fail("今天已经打过卡了") : ok("打卡成功", null);
    }

    static Object page(List<Map<String, Object>> all, Req r) {
        int size = 10, page = (int) Math.max(1, r.l("currentPage"));
        List<Object> objs = new ArrayList<>();
        for (Map<String, Object> s : pageOf(all, page, size)) objs.add(row(s));
        return ok("成功", List.of(obj("totalPage", pages(all.size(), size), "pageSize", size, "currentPage", page, "objs", objs)));
    }

    /** The plans of one category ("mid": 533 heart, 532 liver, 538 stomach, 539 bones, 540 sub-health), 10 a page. */
    static Object byCategory(Req r) {
        return page(db.find("scheme", s -> eq(s.get("mid"), r.l("mid"))), r);
    }

    /** The plans a user may choose for his plan card: all of them, 10 a page. */
    static Object toChoose(Req r) {
        if (me(r) == null) return fail("请先登录");
        return page(db.table("scheme"), r);
    }

    /** The plans of the teams the user has signed with (signing paid, or by an F code), 10 a page. */
    static Object signed(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        List<Object> teams = new ArrayList<>();
        for (Map<String, Object> g : db.find("teamSign", g -> eq(g.get("uid"), u.uid) && eq(g.get("payStatus"), 1))) teams.add(g.get("tId"));
        return page(db.find("scheme", s -> teams.contains(s.get("tId"))), r);
    }

    /** The nutritionists' articles (type "global", the list a plan suggests), newest first, 10 a page. */
    static Object articles(Req r) {
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> a : db.table("yysd"))
            all.add(0, obj("artcleId", a.get("id"), "title", a.get("title"), "zy", a.get("zy"), "img", a.get("img"),
                    "userName", a.get("trueName"), "readNum", num(a.get("readNum"))));
        return ok("成功", List.of(Home.page(all, r, 10)));
    }

    // ---- signing with a nutritionist team ----

    static Map<String, Object> teamById(long tId) {
        List<Map<String, Object>> t = db.find("team", x -> eq(x.get("tId"), tId));
        return t.isEmpty() ? null : t.get(0);
    }

    static List<Map<String, Object>> signs(long uid, boolean paid) {
        return db.find("teamSign", g -> eq(g.get("uid"), uid) && eq(g.get("payStatus"), paid ? 1 : 0));
    }

    /**
     * A team's sign-up page: its text and price, and where this user stands (type 2 signed, 6 signed with another team,
     * 4 may apply and pay, 0 must first pass the team's matching test).
     */
    static Object team(Req r) {
        Map<String, Object> t = teamById(r.l("tid"));
        if (t == null) return fail("团队不存在");
        long uid = r.l("uid");
        List<Map<String, Object>> paid = signs(uid, true);
        int type = paid.stream().anyMatch(g -> t.get("tId").equals(g.get("tId"))) ? 2 : !paid.isEmpty() ? 6 : eq(t.get("examId"), 0) ? 4 : 0;
        Map<?, ?> admin = (Map<?, ?>) ((List<?>) t.get("manager")).get(0);
        String now = Shop.now();
        return ok("成功", List.of(obj("tid", t.get("tId"), "title", t.get("tName"), "zy", t.get("intro"), "context", t.get("context"),
                "img", "", "price", t.get("price"), "examId", t.get("examId"), "teamStatus", 0, "teamType", 0, "type", type,
                "uuid", "sign-" + t.get("tId") + "-" + uid, "adminName", admin.get("trueName"), "userImg", admin.get("userImg"),
                "metaName", "", "nowTime", now, "endTime", now, "shareUrl", "http://service.example/h5/team.html?tid=" + t.get("tId"))));
    }

    static List<Object> metes(long pid) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : db.find("signMete", m -> eq(m.get("pid"), pid))) out.add(obj("mid", String.valueOf(m.get("id")), "mName", m.get("name")));
        return out;
    }

    /** The health problems a user signing picks from (type "jkwt"). */
    static Object problems(Req r) {
        return ok("成功", List.of(obj("metes", metes(0))));
    }

    /** The symptoms under the chosen health problems ("pid", comma separated; none given: under all of them). */
    static Object symptoms(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : db.find("signMete", m -> eq(m.get("pid"), 0)))
            if (r.s("pid").isEmpty() || List.of(r.s("pid").split(",")).contains(String.valueOf(p.get("id")))) out.addAll(metes(num(p.get("id"))));
        return ok("成功", List.of(obj("metes", out)));
    }

    /**
     * A signing application: with an F code the server holds (payType 6) it is signed at once (pay_status 0); paid by WeChat
     * (payType 1) it waits unpaid with the order to pay (pay_status 1).
     */
    static Object sign(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        Map<String, Object> t = teamById(r.l("tid"));
        if (t == null) return fail("团队不存在");
        if (r.s("careQuestion").isEmpty()) return fail("请选择健康问题");
        if (!signs(u.uid, true).isEmpty()) return fail("您已签约");
        boolean code = r.l("payType") == 6;
        if (code && db.find("fcode", c -> c.get("code").equals(r.s("fcode"))).isEmpty()) return fail("F码无效");
        db.table("teamSign").removeIf(g -> eq(g.get("uid"), u.uid) && eq(g.get("payStatus"), 0));
        Map<String, Object> g = db.insert("teamSign", obj("uid", u.uid, "tId", t.get("tId"), "price", t.get("price"), "payType", r.l("payType"),
                "payStatus", code ? 1 : 0, "careQuestion", r.s("careQuestion"), "discomfort", r.s("discomfort"), "explain", r.s("explain"),
                "aids", r.s("aid"), "addTime", Shop.now()));
        g.put("orderNo", "SIGN" + g.get("id"));
        if (code) db.insert("teamMember", obj("uid", u.uid, "tId", t.get("tId")));
        // As in Orders.prepay, prepay_id is made here as "wx" plus the order number rather than
        // issued by WeChat Pay, so it opens no real payment. A signing by F code gets an empty
        // one.
        return ok(code ? "签约成功" : "请支付", List.of(obj("order_no", g.get("orderNo"), "payType", r.l("payType"), "pay_status", code ? 0 : 1,
                "prepay_id", code ? "" : "wx" + g.get("orderNo"))));
    }

    /** After a paid signing ("order_no"): the words to the user and the team's nutritionists. */
    static Object signSuccess(Req r) {
        List<Map<String, Object>> g = db.find("teamSign", x -> r.s("order_no").equals(x.get("orderNo")) && eq(x.get("payStatus"), 1));
        if (g.isEmpty()) return fail("订单未支付");
        List<Object> users = new ArrayList<>();
        for (Object m : (List<?>) teamById(num(g.get(0).get("tId"))).get("manager")) users.add(obj("userImg", ((Map<?, ?>) m).get("userImg")));
        return ok("成功", List.of(obj("smsg", "签约成功，营养师将尽快与您联系", "userList", users)));
    }

    /** A user's health-record reports (those a nutritionist wrote for him, read by ReportUserInfo.htm), newest first. */
    static Object records(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : db.find("userReport", x -> eq(x.get("uid"), r.l("uid"))))
            out.add(0, obj("reportId", String.valueOf(x.get("id")), "title", x.get("title"), "addTime", x.get("addTime")));
        return ok("成功", out);
    }
}
