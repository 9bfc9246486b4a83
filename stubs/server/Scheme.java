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
                task.put("aid", t == null ? r.l("aid") : task.get("id"));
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
}
