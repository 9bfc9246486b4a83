// Part of the stand-in for the app's own backend, which cannot be had here: a small HTTP server on this machine (see StubServer).
package server;

import server.StubServer.Req;
import server.Store.User;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Account.me;
import static server.Account.unread;
import static server.StubServer.db;
import static server.StubServer.fail;
import static server.StubServer.obj;
import static server.StubServer.pageOf;
import static server.StubServer.pages;
import static server.StubServer.ok;

/** Endpoints of the main screen's tabs: groups (social circles), the health card (check, home, tasks, goals). */
final class Home {
    private Home() {}

    static void routes() {
        Map<String, StubServer.Handler> r = StubServer.ROUTES;
        r.put("getAllSocialCircle.htm", Home::circles);
        r.put("applySocialCircleV2.htm", Home::joinCircle);
        r.put("socialCircleHomePage.htm", Home::circleHome);
        r.put("getAllSocialMember.htm", Home::circleMembers);
        r.put("setSocialCircle.htm", Home::circleSettings);
        r.put("deletePurpose.htm", Home::deleteGoal);
        r.put("checkHealthV2.htm", Home::checkHealth);
        r.put("homeNone.htm", Home::home);
        r.put("homeMember.htm", Home::home);
        r.put("adminHome.htm", Home::adminHome);
        r.put("personTask.htm", Home::tasks);
        r.put("saveTaskV2.htm", Home::saveTask);
        r.put("clickTask.htm", Home::finishTask);
        r.put("deleteTask.htm", Home::deleteTask);
        r.put("gztHomeV2.htm", Home::banners);
        r.put("gztHome.htm", Home::banners);
        r.put("schemeHome.htm", Home::schemeHome);
        r.put("addUserPurposeV2.htm", Home::addGoal);
        r.put("purposeList.htm", Home::goals);
        // learning: articles, courses, questions to experts
        r.put("artcleInfoV2.htm", Home::article);
        r.put("courseInfoOrderList.htm", Home::myCourses);
        r.put("courseinformationList.htm", Home::myCourse);
        r.put("courseInfo.htm", Home::course);
        r.put("mavinInfo.htm", Home::expert);
        r.put("saveFenDa.htm", Home::ask);
        r.put("myAsked.htm", Home::asked);
        r.put("getClassIntroduce.htm", Home::classIntro);
        r.put("learningInfo.htm", Home::classLessons);
        r.put("enlistInfo.htm", Home::classSignup);
        r.put("myLearning.htm", Home::myClasses);
    }

    static boolean eq(Object a, long b) { return a instanceof Number && ((Number) a).longValue() == b; }

    static String tjCode(User u) { return "YY" + u.uid; }

    // ---- groups ----

    static boolean member(long sid, long uid) {
        return !db.find("circleMember", m -> eq(m.get("sid"), sid) && eq(m.get("uid"), uid)).isEmpty();
    }

    static Map<String, Object> circle(long sid) {
        List<Map<String, Object>> c = db.find("circle", m -> eq(m.get("sid"), sid));
        return c.isEmpty() ? null : c.get(0);
    }

    /** All groups, with the caller's membership and whether joining needs an invitation code. */
    static Object circles(Req r) {
        long uid = r.l("uid");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : db.table("circle")) {
            long sid = ((Number) c.get("sid")).longValue();
            Map<String, Object> row = obj("sid", sid, "name", c.get("name"), "intro", c.get("intro"), "images", c.get("images"),
                    "cover", c.get("images"), "headPortrait", c.get("headPortrait"), "type", c.get("type"),
                    "memberNum", db.find("circleMember", m -> eq(m.get("sid"), sid)).size(),
                    "isMember", member(sid, uid) ? 1 : 0, "isInvitation", ((String) c.get("invitation")).isEmpty() ? 0 : 1);
            out.add(row);
        }
        return ok("成功", out);
    }

    static Object joinCircle(Req r) {
        User u = me(r);
        long sid = r.l("sid");
        Map<String, Object> c = circle(sid);
        if (u == null) return fail("请先登录");
        if (c == null) return fail("小组不存在");
        if (member(sid, u.uid)) return ok("您已是小组成员", null);
        String code = (String) c.get("invitation");
        if (!code.isEmpty() && !code.equals(r.s("invitation"))) return fail("邀请码错误");
        db.insert("circleMember", obj("sid", sid, "uid", u.uid, "time", System.currentTimeMillis()));
        return ok("加入成功", null);
    }

    /** A group's head: its posts, its members ranked by points, and the viewer's role (type: 2 its manager, 1 a member, 0 otherwise). */
    static Object circleHome(Req r) {
        long sid = r.l("sid", "tid");
        Map<String, Object> c = circle(sid);
        if (c == null) return fail("小组不存在");
        List<Object> posts = new ArrayList<>();
        for (Map<String, Object> p : db.find("posting", p -> eq(p.get("sid"), sid) && "2".equals(p.get("type")))) posts.add(Posts.view(p, r.l("uid")));
        List<User> ranked = ranked(sid);
        List<Object> rank = new ArrayList<>();
        for (User mu : ranked) rank.add(obj("uid", mu.uid, "trueName", mu.trueName, "userImages", mu.userImg, "points", mu.points));
        return ok("成功", List.of(obj("sid", sid, "name", c.get("name"), "intro", c.get("intro"), "images", c.get("images"),
                "type", eq(c.get("manager"), r.l("uid")) ? 2 : member(sid, r.l("uid")) ? 1 : 0, "isMember", member(sid, r.l("uid")) ? 1 : 0,
                "memberNum", ranked.size(), "postings", posts, "rankList", rank)));
    }

    /** A group's members ranked by points, as its head's avatars and its ranking page show them. */
    static List<User> ranked(long sid) {
        List<User> ranked = membersOf(sid);
        ranked.sort((a, b) -> b.points - a.points);
        return ranked;
    }

    static List<User> membersOf(long sid) {
        List<User> out = new ArrayList<>();
        for (Map<String, Object> m : db.find("circleMember", m -> eq(m.get("sid"), sid))) {
            User mu = db.user(((Number) m.get("uid")).longValue());
            if (mu != null) out.add(mu);
        }
        return out;
    }

    static List<Object> memberRows(List<User> users) {
        List<Object> out = new ArrayList<>();
        for (User mu : users) out.add(obj("uid", mu.uid, "trueName", mu.trueName, "images", mu.userImg, "userImg", mu.userImg));
        return out;
    }

    /** A group's members in joining order, 20 a page. */
    static Object circleMembers(Req r) {
        long sid = r.l("sid");
        if (circle(sid) == null) return fail("小组不存在");
        List<User> all = membersOf(sid);
        int size = 20, page = (int) Math.max(1, r.l("currentPage"));
        return ok("成功", List.of(obj("totalPage", pages(all.size(), size),
                "memberList", memberRows(pageOf(all, page, size)))));
    }

    /** A group's settings page: its texts, invitation code and first members. */
    static Object circleSettings(Req r) {
        long sid = r.l("sid");
        Map<String, Object> c = circle(sid);
        if (c == null) return fail("小组不存在");
        List<User> all = membersOf(sid);
        return ok("成功", List.of(obj("sid", sid, "name", c.get("name"), "intro", c.get("intro"), "cover", c.get("images"),
                "headPortrait", c.get("headPortrait"), "images", c.get("images"), "invitation", c.get("invitation"),
                "standard", c.getOrDefault("standard", ""), "nextPage", all.size() > 20 ? "1" : "0", "members", memberRows(all.subList(0, Math.min(20, all.size()))))));
    }

    // ---- health card ----

    static Map<String, Object> teamOf(User u) {
        List<Map<String, Object>> m = db.find("teamMember", t -> eq(t.get("uid"), u.uid));
        if (m.isEmpty()) return null;
        long tId = ((Number) m.get(m.size() - 1).get("tId")).longValue();
        List<Map<String, Object>> t = db.find("team", x -> eq(x.get("tId"), tId));
        return t.isEmpty() ? null : t.get(0);
    }

    static List<Map<String, Object>> tasksOf(User u) { return db.find("task", t -> eq(t.get("uid"), u.uid)); }

    /** Who the user is for the health card: "admin" (nutritionist), "member" (in a team) or "user". */
    static Object checkHealth(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        Map<String, Object> team = teamOf(u);
        String type = "admin".equals(u.role) ? "admin" : team != null ? "member" : "user";
        long unfinished = tasksOf(u).stream().filter(t -> eq(t.get("finish"), 0)).count();
        List<Map<String, Object>> data = db.find("bodyMeta", m -> eq(m.get("uid"), u.uid));
        List<Object> metas = new ArrayList<>();
        for (Map<String, Object> m : db.table("meta"))
            metas.add(obj("bid", m.get("bid"), "name", m.get("name"), "enName", m.get("enName"), "unit", m.get("unit")));
        long unread = unread(u);
        return ok("成功", List.of(obj("type", type, "tId", team == null ? 0 : team.get("tId"), "tjCode", tjCode(u),
                "unfinished", unfinished, "hasMessage", unread > 0 ? 1 : 0, "unReadNum", unread,
                "data", data.isEmpty() ? "" : data.get(data.size() - 1).get("date"), "meteStr", metas)));
    }

    static List<Object> goalRows(long keeper) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : db.find("purpose", g -> eq(g.get("keeper"), keeper))) {
            User s = db.user(((Number) g.get("uid")).longValue());
            Map<String, Object> row = obj("pId", g.get("id"), "pid", String.valueOf(g.get("id")), "sender", eq(g.get("uid"), keeper) ? 0 : g.get("uid"),
                    "content", g.get("context"), "context", g.get("context"), "time", g.get("endTime"), "endTime", g.get("endTime"),
                    "trueName", s == null ? "" : s.trueName, "uImg", s == null ? "" : s.userImg, "honor", "",
                    "imageUrl", g.getOrDefault("imageUrl", ""), "zanNum", 0, "zanImgs", new ArrayList<>());
            out.add(row);
        }
        return out;
    }

    /** The user's health-card head: team and its managers, and the user's goals. */
    static Object home(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        Map<String, Object> team = teamOf(u);
        return ok("成功", List.of(obj("teamName", team == null ? "" : team.get("tName"), "userImg", u.userImg,
                "trueName", u.trueName, "tjCode", tjCode(u), "manager", team == null ? new ArrayList<>() : team.get("manager"),
                "purpose", goalRows(u.uid))));
    }

    /** A nutritionist's home: the teams this user manages. */
    static Object adminHome(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        List<Object> teams = new ArrayList<>();
        for (Map<String, Object> t : db.find("team", t -> eq(t.get("admin"), u.uid))) {
            long tId = ((Number) t.get("tId")).longValue();
            teams.add(obj("tId", tId, "tName", t.get("tName"), "intro", t.get("intro"),
                    "teamNum", String.valueOf(db.find("teamMember", m -> eq(m.get("tId"), tId)).size())));
        }
        return ok("成功", List.of(obj("trueName", u.trueName, "userImg", u.userImg, "tjCode", tjCode(u), "team", teams)));
    }

    /** The user's tasks (plans), newest first, 10 a page. */
    static Object tasks(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        List<Map<String, Object>> all = new ArrayList<>(tasksOf(u));
        java.util.Collections.reverse(all);
        int size = 10, page = (int) Math.max(1, r.l("currentPage"));
        return ok("成功", List.of(obj("pageSize", size, "totalPage", pages(all.size(), size),
                "objs", pageOf(all, page, size))));
    }

    /** A plan the user sets himself: type 1 photo check-in, 3 plain check-in. */
    static Object saveTask(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        if (r.s("title").isEmpty()) return fail("请输入计划标题");
        Map<String, Object> t = db.insert("task", obj("uid", u.uid, "name", r.s("title"), "context", r.s("content"),
                "endTime", r.s("endTime"), "type", r.l("type"), "fenlei", 1, "finish", 0, "task_status", "0",
                "scheme_type", 0, "carry", 0, "iconUrl", "", "reply", new ArrayList<>()));
        t.put("tid", t.get("id"));
        t.put("aid", t.get("id"));
        return ok("提交成功", null);
    }

    /** Marks task "tid" done; carry says whether it was carried out (1, the default) or not (0), and may be changed later. */
    static Object finishTask(Req r) {
        List<Map<String, Object>> t = db.find("task", x -> String.valueOf(x.get("tid")).equals(r.s("tid")));
        if (t.isEmpty()) return fail("计划不存在");
        boolean carry = r.p.containsKey("carry");
        if (eq(t.get(0).get("finish"), 1) && !carry) return fail("计划已完成");
        t.get(0).put("finish", 1);
        t.get(0).put("carry", carry ? r.l("carry") : 1);
        t.get(0).put("task_status", "1");
        return ok("打卡成功", null);
    }

    static Object deleteTask(Req r) {
        boolean gone = db.table("task").removeIf(t -> String.valueOf(t.get("tid")).equals(r.s("tid")) && eq(t.get("uid"), r.l("uid")));
        return gone ? ok("删除成功", null) : fail("计划不存在");
    }

    /** Banners of one content page ("id"): picture and link. */
    static Object banners(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : db.find("banner", b -> r.s("id").equals(b.get("page")))) out.add(obj("img", b.get("img"), "path", b.get("path")));
        return ok("成功", out);
    }

    /** The plan tab's home: today's broadcast, the user's open tasks and team, and the content lists it links to. */
    static Object schemeHome(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        Map<String, Object> team = teamOf(u);
        List<Object> open = new ArrayList<>();
        for (Map<String, Object> t : tasksOf(u)) if (eq(t.get("finish"), 0)) open.add(t);
        List<Map<String, Object>> report = db.table("todayReport");
        return ok("成功", List.of(obj("todayReport", report.isEmpty() ? null : report.get(report.size() - 1),
                "family", obj("tid", String.valueOf((team == null ? db.table("team").get(0) : team).get("tId"))), "task", open,
                "daren", db.table("daren"), "yysd", Scheme.homeArticles(), "fangan", Scheme.onHome(), "enlish", Scheme.enlistments())));
    }

    static Object addGoal(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        if (r.s("context").isEmpty()) return fail("请输入目标");
        long keeper = r.l("keeper") == 0 ? u.uid : r.l("keeper");
        db.insert("purpose", obj("uid", u.uid, "keeper", keeper, "tid", r.s("tid"), "context", r.s("context"),
                "endTime", r.s("endTime"), "added", LocalDate.now().toString(), "imageUrl", Card.goalPhoto(r.s("pid"))));
        return ok("添加成功", null);
    }

    static Object deleteGoal(Req r) {
        boolean gone = db.table("purpose").removeIf(g -> String.valueOf(g.get("id")).equals(r.s("pid", "pId")));
        return gone ? ok("删除成功", null) : fail("目标不存在");
    }

    /** Goals kept for "keeper", 10 a page; the keeper may add and delete them. */
    static Object goals(Req r) {
        long keeper = r.l("keeper", "uid");
        List<Object> rows = goalRows(keeper);
        int page = (int) Math.max(1, r.l("currentPage"));
        return ok("成功", List.of(obj("addStatus", "1", "delete", "1", "totalPage", pages(rows.size(), 10), "purpose", pageOf(rows, page, 10))));
    }

    // ---- learning ----

    static Map<String, Object> byId(String kind, String id) {
        for (Map<String, Object> m : db.table(kind)) if (String.valueOf(m.get("id")).equals(id)) return m;
        return null;
    }

    static Map<String, Object> page(List<?> all, Req r, int size) {
        int page = (int) Math.max(1, r.l("currentPage"));
        return obj("currentPage", page, "pageSize", size, "totalPage", pages(all.size(), size), "rows", all.size(),
                "objs", pageOf(all, page, size));
    }

    /** An article of the plan tab's list (营养速递), as its detail screen reads it. */
    static Object article(Req r) {
        Map<String, Object> a = byId("yysd", r.s("artcleId"));
        if (a == null) return fail("文章不存在");
        a.merge("readNum", 1L, (x, y) -> ((Number) x).longValue() + 1);
        return ok("成功", List.of(obj("artcleId", a.get("id"), "title", a.get("title"), "context", a.get("context"), "zy", a.get("zy"),
                "img", a.get("img"), "userName", a.get("trueName"), "readNum", a.get("readNum"), "videoUrl", a.getOrDefault("videoUrl", ""), "goods", articleGoods(a))));
    }

    /** The shop's goods that an article recommends, as its goods strip reads them. */
    static List<Object> articleGoods(Map<String, Object> a) {
        List<Object> out = new ArrayList<>();
        for (Object id : (List<?>) a.getOrDefault("goods", List.of())) {
            Map<String, Object> g = Shop.goodsRow((Long) id);
            out.add(obj("goodsId", String.valueOf(g.get("goodsId")), "goodsName", g.get("goodsName"), "goodsMainPhoto", g.get("photo"),
                    "goodsCurrentPrice", String.valueOf(g.get("price")), "goods_price", String.valueOf(g.get("price")), "kc", g.get("inventory"),
                    "goodsSalenum", g.get("sold"), "buyType", g.get("buyType"), "g_status", "1", "zy", g.get("point")));
        }
        return out;
    }

    /** Whether the user may learn a course: a free one, or one whose order is paid. */
    static boolean owns(Map<String, Object> c, long uid) {
        return Double.parseDouble((String) c.get("price")) == 0 || !db.find("courseOrder", o -> eq(o.get("uid"), uid)
                && c.get("id").equals(o.get("ciId")) && eq(o.get("payStatus"), 1)).isEmpty();
    }

    /** "My courses": the courses the user may learn, 10 a page. */
    static Object myCourses(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : db.table("course")) if (owns(c, r.l("uid")))
            rows.add(obj("id", c.get("id"), "title", c.get("title"), "img", c.get("img"), "timeStr", c.get("timeStr"), "addTime", c.get("addTime"),
                    "paynum", db.find("courseOrder", o -> c.get("id").equals(o.get("ciId")) && eq(o.get("payStatus"), 1)).size()));
        return ok("成功", List.of(page(rows, r, 10)));
    }

    /** A course opened from "my courses": its text and video, only for one the user may learn. */
    static Object myCourse(Req r) {
        Map<String, Object> c = byId("course", r.s("id"));
        if (c == null) return fail("课程不存在");
        if (!owns(c, r.l("uid"))) return fail("您还没有购买该课程");
        return ok("成功", List.of(obj("id", c.get("id"), "title", c.get("title"), "context", c.get("content"), "author", c.get("author"),
                "getAuthor_title", c.get("author_bz"), "videoUrl", c.get("videoUrl"), "videoImg", c.get("videoImg"))));
    }

    /** A course's sale page: the video address only once the user may learn it. */
    static Object course(Req r) {
        Map<String, Object> c = byId("course", r.s("id"));
        if (c == null) return fail("课程不存在");
        boolean paid = owns(c, r.l("uid"));
        return ok("成功", List.of(obj("cIid", c.get("id"), "title", c.get("title"), "content", c.get("content"), "author", c.get("author"),
                "author_bz", c.get("author_bz"), "price", c.get("price"), "img", c.get("img"), "videoImg", c.get("videoImg"),
                "videoUrl", paid ? c.get("videoUrl") : "", "payStatus", paid, "shareUrl", "http://course.example/h5/course.html")));
    }

    /** The expert a question goes to: name and the price of a question. */
    static Object expert(Req r) {
        List<Map<String, Object>> m = db.find("mavin", x -> String.valueOf(x.get("uid")).equals(r.s("a_user_id")));
        if (m.isEmpty()) return fail("专家不存在");
        Map<String, Object> e = m.get(0);
        return ok("成功", List.of(obj("uid", String.valueOf(e.get("uid")), "trueName", e.get("trueName"), "title", e.get("title"),
                "remark", e.get("remark"), "userImg", "", "priceType", e.get("priceType"), "fd_price", e.get("fd_price"),
                "fd_min_price", e.get("fd_min_price"), "fd_max_price", e.get("fd_max_price"),
                "answerNum", db.find("fenda", f -> e.get("uid").equals(f.get("a_user_id")) && !"".equals(f.get("answer"))).size())));
    }

    /** A question to an expert: kept unpaid, answered with the order to pay for it (WeChat prepay id). */
    static Object ask(Req r) {
        User u = db.user(r.l("q_user_id"));
        if (u == null) return fail("请先登录");
        if (r.s("question").length() < 10) return fail("最少输入10个字");
        if (db.find("mavin", x -> String.valueOf(x.get("uid")).equals(r.s("a_user_id"))).isEmpty()) return fail("专家不存在");
        Map<String, Object> f = db.insert("fenda", obj("q_user_id", u.uid, "a_user_id", r.l("a_user_id"), "question", r.s("question"),
                "price", r.s("price"), "board", r.s("board"), "accessoryId", r.s("accessoryId"), "payStatus", 0, "answer", "",
                "addTime", LocalDate.now().toString()));
        f.put("fid", f.get("id"));
        return ok("提问成功", List.of(obj("fdId", String.valueOf(f.get("id")), "prepay_id", "wx" + f.get("id"),
                "nStr", "", "sgStr", "", "timeStamp", String.valueOf(System.currentTimeMillis() / 1000))));
    }

    /** The questions the user has asked, newest first, 10 a page. */
    static Object asked(Req r) {
        List<Map<String, Object>> all = db.find("fenda", f -> eq(f.get("q_user_id"), r.l("q_user_id")));
        java.util.Collections.reverse(all);
        return ok("成功", List.of(page(all, r, 10)));
    }

    // ---- classes (live courses a user signs up for) ----

    static Map<String, Object> klass(String cid) {
        List<Map<String, Object>> c = db.find("class", x -> String.valueOf(x.get("cid")).equals(cid));
        return c.isEmpty() ? null : c.get(0);
    }

    static boolean enrolled(Object cid, long uid) {
        return !db.find("classMember", m -> cid.equals(m.get("cid")) && eq(m.get("uid"), uid) && eq(m.get("payStatus"), 1)).isEmpty();
    }

    static Object classIntro(Req r) {
        Map<String, Object> c = klass(r.s("cid"));
        if (c == null) return fail("班级不存在");
        return ok("成功", List.of(obj("cid", c.get("cid"), "name", c.get("name"), "type", c.get("type"), "ttype", c.get("ttype"),
                "addTime", c.get("startTime"), "advantage", c.get("advantage"), "teachers", c.get("teachers"), "images", new ArrayList<>(),
                "flag", enrolled(c.get("cid"), r.l("uid")), "studentNum", db.find("classMember", m -> c.get("cid").equals(m.get("cid")) && eq(m.get("payStatus"), 1)).size())));
    }

    static Object classLessons(Req r) {
        Map<String, Object> c = klass(r.s("cid"));
        return c == null ? fail("班级不存在") : ok("成功", c.get("lessons"));
    }

    /** A class's sign-up page ("id" is the class): price, dates, and whether this user has paid. */
    static Object classSignup(Req r) {
        Map<String, Object> c = klass(r.s("id"));
        if (c == null) return fail("班级不存在");
        return ok("成功", List.of(obj("eid", c.get("cid"), "ename", c.get("name"), "pirce", c.get("price"), "content", c.get("intro"),
                "content1", c.get("intro"), "zy", c.get("intro"), "img", "", "startTime", c.get("startTime"), "endTime", c.get("endTime"),
                "now", LocalDate.now().toString(), "status", "1", "payStatus", enrolled(c.get("cid"), r.l("uid")) ? 1 : 0,
                "shareUrl", "http://school.example/h5/enlist.html")));
    }

    /** The classes the user has paid to join. */
    static Object myClasses(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : db.table("class")) if (enrolled(c.get("cid"), r.l("uid")))
            out.add(obj("cid", c.get("cid"), "img", "", "chance", "0", "name", c.get("name")));
        return ok("成功", out);
    }
}
