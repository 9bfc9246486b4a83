// Part of the stand-in for the app's own backend, which cannot be had here: a small HTTP server on this machine (see StubServer).
package server;

import server.StubServer.Req;
import server.Store.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static server.Account.me;
import static server.Home.eq;
import static server.Shop.now;
import static server.Shop.num;
import static server.StubServer.db;
import static server.StubServer.fail;
import static server.StubServer.obj;
import static server.StubServer.pageOf;
import static server.StubServer.pages;
import static server.StubServer.ok;

/** Posts (type 0 family circle, 2 group life, 3 group notice; tId = the group), comments and likes. */
final class Posts {
    private Posts() {}

    static void routes() {
        Map<String, StubServer.Handler> r = StubServer.ROUTES;
        r.put("postingSave.htm", Posts::save);
        r.put("postingList.htm", Posts::list);
        r.put("postingListV2.htm", Posts::list);
        r.put("postingInfo.htm", Posts::info);
        r.put("postingDel.htm", Posts::delete);
        r.put("commentSaveV2.htm", Posts::comment);
        r.put("commentSave.htm", Posts::comment);
        r.put("commentListV3.htm", Posts::comments);
        r.put("commentListV2.htm", Posts::comments);
        r.put("zanclick.htm", Posts::like);
        r.put("taskList.htm", q -> { q.p.putIfAbsent("uid", q.s("keeper")); return Home.tasks(q); });
        r.put("getTeamMemberByUid.htm", Posts::teamExperts);
        r.put("ReportUserInfo.htm", Posts::report);
        r.put("savePYPai.htm", Posts::savePhoto);
        r.put("pypList.htm", Posts::photos);
    }

    /** The nutritionists of team "tid", whom its members ask. */
    static Object teamExperts(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : db.find("team", t -> eq(t.get("tId"), r.l("tid"))))
            for (Object o : (List<?>) t.get("manager")) {
                Map<?, ?> m = (Map<?, ?>) o;
                out.add(obj("uid", String.valueOf(t.get("admin")), "name", m.get("trueName"), "honor", m.get("honor"), "images", m.get("userImg"), "unreadMessages", 0));
            }
        return out.isEmpty() ? fail("暂无营养师") : ok("成功", out);
    }

    /** A health-record report ("reportId"): title, text and the goods it advises. */
    static Object report(Req r) {
        List<Map<String, Object>> rep = db.find("userReport", x -> String.valueOf(x.get("id")).equals(r.s("reportId")));
        return rep.isEmpty() ? fail("报告不存在") : ok("成功", List.of(rep.get(0)));
    }

    /** A nutritionist's report to the user with this phone, advising goods "goodsId" (what only the nutritionist writes). */
    static boolean write(String phone, long goodsId) {
        User u = db.byPhone(phone);
        Map<String, Object> g = Shop.goodsRow(goodsId);
        if (u == null || g == null) return false;
        db.insert("userReport", obj("uid", u.uid, "title", "体检报告解读", "content", "<p>营养师为您推荐以下商品。</p>", "addTime", now(),
                "goodsList", List.of(obj("gid", g.get("goodsId"), "goods_name", g.get("goodsName"), "goods_price", String.valueOf(g.get("price")),
                        "current_price", String.valueOf(g.get("price")), "goods_inventory", g.get("inventory"), "buy_type", g.get("buyType")))));
        return true;
    }

    /** A photo (uploaded accessory) the user sends to be read by a nutritionist: status 1 reading, 2 read. */
    static Object savePhoto(Req r) {
        if (me(r) == null) return fail("请先登录");
        if (r.s("accessoryId").isEmpty()) return fail("请先上传图片");
        Map<String, Object> p = db.insert("pyp", obj("uid", r.l("uid"), "status", "1", "accessoryId", r.s("accessoryId"), "img", "", "addTime", now()));
        p.put("pypId", String.valueOf(p.get("id")));
        return ok("上传成功", null);
    }

    /** A user's photos of one status, newest first, 10 a page. */
    static Object photos(Req r) {
        List<Map<String, Object>> all = db.find("pyp", p -> eq(p.get("uid"), r.l("uid")) && r.s("status").equals(p.get("status")));
        Collections.reverse(all);
        int size = 10, page = (int) Math.max(1, r.l("currentPage"));
        return ok("成功", List.of(obj("pageSize", size, "totalPage", pages(all.size(), size),
                "pyp", pageOf(all, page, size))));
    }

    static Map<String, Object> post(String pId) {
        for (Map<String, Object> p : db.table("posting")) if (String.valueOf(p.get("pId")).equals(pId)) return p;
        return null;
    }

    static Map<String, Object> sender(long uid) {
        User u = db.user(uid);
        return obj("uid", String.valueOf(uid), "trueName", u == null ? "" : u.trueName, "userName", u == null ? "" : name(u),
                "userImg", u == null ? "" : u.userImg);
    }

    static String name(User u) { return u.trueName.isEmpty() ? u.phone.replaceFirst("(\\d{3})\\d{4}", "$1****") : u.trueName; }

    static long likes(String type, Object id) {
        return db.find("zan", z -> type.equals(z.get("type")) && String.valueOf(id).equals(z.get("oid"))).size();
    }

    static boolean liked(String type, Object id, long uid) {
        return !db.find("zan", z -> type.equals(z.get("type")) && String.valueOf(id).equals(z.get("oid")) && eq(z.get("uid"), uid)).isEmpty();
    }

    /** A post as the lists and the detail screen read it: its photos (ids kept) answered by their addresses. */
    static Map<String, Object> view(Map<String, Object> p, long viewer) {
        long cNum = db.find("comment", c -> "5".equals(c.get("type")) && String.valueOf(p.get("pId")).equals(c.get("oid"))).size();
        List<Object> acc = new ArrayList<>();
        for (Object id : (List<?>) p.get("accessorys"))
            for (Map<String, Object> a : db.find("accessory", a -> String.valueOf(a.get("id")).equals(id))) acc.add(a.get("url"));
        return obj("pId", p.get("pId"), "type", p.get("type"), "tId", p.get("tId"), "title", p.get("title"), "context", p.get("context"),
                "content", p.get("context"), "addTime", p.get("addTime"), "readNum", p.get("readNum"), "cNum", cNum,
                "zanNum", likes("5", p.get("pId")), "zanStatus", liked("5", p.get("pId"), viewer) ? 1 : 0,
                "accessoryStatus", acc.isEmpty() ? 0 : 1, "accessorys", acc, "sendUser", sender(num(p.get("uid"))));
    }

    static Object save(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        if (r.s("content", "context").isEmpty()) return fail("正文不能为空");
        String type = r.s("type").isEmpty() ? "0" : r.s("type");
        long tId = r.l("tId", "tid");
        if (!"0".equals(type) && Home.circle(tId) == null) return fail("小组不存在");
        if ("2".equals(type) && !Home.member(tId, u.uid)) return fail("加入小组后才能发帖");
        Map<String, Object> p = db.insert("posting", obj("uid", u.uid, "type", type, "tId", tId, "sid", tId,
                "title", r.s("title"), "context", r.s("content", "context"), "addTime", now(), "readNum", 0L,
                "accessorys", new ArrayList<>(List.of(r.p.getOrDefault("aIds", "").split(","))).stream().filter(s -> !s.isEmpty()).toList()));
        p.put("pId", p.get("id"));
        return ok("发布成功", null);
    }

    /** Posts of one type (and group), newest first, 10 a page; family posts (type 0) are the user's own. */
    static Object list(Req r) {
        String type = r.s("type").isEmpty() ? "0" : r.s("type");
        long tId = r.l("tId", "tid", "sid"), viewer = r.l("uid");
        List<Map<String, Object>> all = db.find("posting", p -> type.equals(p.get("type"))
                && ("0".equals(type) ? eq(p.get("uid"), viewer) : eq(p.get("tId"), tId)));
        Collections.reverse(all);
        int size = 10, page = (int) Math.max(1, r.l("currentPage"));
        List<Object> objs = new ArrayList<>();
        for (Map<String, Object> p : pageOf(all, page, size))
            objs.add(view(p, viewer));
        return ok("成功", List.of(obj("totalPage", pages(all.size(), size), "pageSize", size, "currentPage", page, "objs", objs)));
    }

    static Object info(Req r) {
        Map<String, Object> p = post(r.s("pId", "id"));
        if (p == null) return fail("帖子不存在");
        p.put("readNum", num(p.get("readNum")) + 1);
        return ok("成功", List.of(view(p, r.l("uid"))));
    }

    static Object delete(Req r) {
        Map<String, Object> p = post(r.s("pId"));
        if (p == null) return fail("帖子不存在");
        db.table("posting").remove(p);
        return ok("删除成功", null);
    }

    /** A comment on object oid of a type (5 a post); commentId names the comment replied to. */
    static Object comment(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        if (r.s("context", "content").isEmpty()) return fail("评论内容不能为空");
        String type = r.s("type").isEmpty() ? "5" : r.s("type");
        if ("5".equals(type) && post(r.s("oid")) == null) return fail("帖子不存在");
        Map<String, Object> c = db.insert("comment", obj("uid", u.uid, "oid", r.s("oid"), "type", type, "context", r.s("context", "content"),
                "relayUid", r.l("relayUid"), "commentId", r.s("commentId"), "addTime", now()));
        c.put("cId", c.get("id"));
        Map<String, Object> p = "5".equals(type) ? post(r.s("oid")) : null;
        if (p != null && num(p.get("uid")) != u.uid) Account.notify(num(p.get("uid")), u.uid, "5", name(u) + " 评论了你的帖子：" + c.get("context"));
        return ok("评论成功", null);
    }

    /** Comments on one object (type 5 a post, 1 an article), oldest first, 10 a page. */
    static Object comments(Req r) {
        // an article's comments (type 1) are asked for by "artcleId"
        String type = !r.s("type").isEmpty() ? r.s("type") : r.s("artcleId").isEmpty() ? "5" : "1", oid = r.s("oid", "id", "pId", "artcleId");
        long viewer = r.l("uid");
        List<Map<String, Object>> all = db.find("comment", c -> type.equals(c.get("type")) && oid.equals(c.get("oid")));
        int size = 10, page = (int) Math.max(1, r.l("currentPage"));
        List<Object> objs = new ArrayList<>();
        for (Map<String, Object> c : pageOf(all, page, size))
            objs.add(obj("cId", c.get("cId"), "cid", c.get("cId"), "commentId", c.get("commentId"), "context", c.get("context"),
                    "content", c.get("context"), "addTime", c.get("addTime"), "time", c.get("addTime"), "sendUser", sender(num(c.get("uid"))),
                    "relayUser", num(c.get("relayUid")) == 0 ? null : sender(num(c.get("relayUid"))), "replyUser", reply(c),
                    "zanNum", likes("c", c.get("cId")), "zanStatus", liked("c", c.get("cId"), viewer) ? 1 : 0));
        return ok("成功", List.of(obj("totalPage", pages(all.size(), size), "pageSize", size, "currentPage", page,
                "rows", all.size(), "objs", objs)));
    }

    /** The author of the comment replied to (commentId), or null for a comment on the post itself. */
    static Map<String, Object> reply(Map<String, Object> c) {
        for (Map<String, Object> to : db.table("comment")) if (String.valueOf(to.get("cId")).equals(c.get("commentId"))) return sender(num(to.get("uid")));
        return null;
    }

    /** A like of object id of a type (5 a post, 3 an answer...); once per user. */
    static Object like(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        String type = r.s("type"), id = r.s("id");
        if (id.isEmpty() || "5".equals(type) && post(id) == null) return fail("点赞对象不存在");
        if (liked(type, id, u.uid)) return fail("您已经点过赞了");
        db.insert("zan", obj("type", type, "oid", id, "uid", u.uid));
        Map<String, Object> p = "5".equals(type) ? post(id) : null;
        if (p != null && num(p.get("uid")) != u.uid) Account.notify(num(p.get("uid")), u.uid, "5", name(u) + " 赞了你的帖子");
        return ok("点赞成功", null);
    }
}
