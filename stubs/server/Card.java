// Part of the stand-in for the app's own backend, which cannot be had here: the health card's goals, plan details and posts, schedule and exams (see StubServer).
package server;

import server.StubServer.Req;
import server.Store.User;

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

/** The health card tab: goal pictures and goals, a plan's detail, replies and photo post, the management schedule, exams. */
final class Card {
    private Card() {}

    static void routes() {
        Map<String, StubServer.Handler> r = StubServer.ROUTES;
        r.put("purposePhotoList.htm", Card::goalPhotos);
        r.put("findPurpose.htm", Card::findGoals);
        r.put("taskInfoV2.htm", Card::task);
        r.put("taskReplyListV2.htm", Card::taskReplies);
        r.put("photoTask.htm", Card::photoTask);
        r.put("getScheduleList.htm", Card::schedule);
        r.put("examQuestion.htm", Card::questions);
        r.put("examSubmit.htm", Card::submitExam);
    }

    /** The address of goal picture "pid", or "" when the server holds none such. */
    static String goalPhoto(String pid) {
        Map<String, Object> p = Home.byId("purposePhoto", pid);
        return p == null ? "" : (String) p.get("url");
    }

    /** The pictures a goal may take as its background, 12 a page. */
    static Object goalPhotos(Req r) {
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> p : db.table("purposePhoto")) all.add(obj("pid", p.get("id"), "url", p.get("url")));
        int size = 12, page = (int) Math.max(1, r.l("currentPage"));
        return ok("成功", List.of(obj("currentPage", page, "pageSize", size, "totalPage", pages(all.size(), size),
                "rows", all.size(), "list", pageOf(all, page, size))));
    }

    /** The goals kept for user "uid", 10 a page; delete 1: the keeper may delete them. */
    static Object findGoals(Req r) {
        List<Object> all = Home.goalRows(r.l("uid"));
        int size = 10, page = (int) Math.max(1, r.l("currentPage"));
        return ok("成功", List.of(obj("totalPage", pages(all.size(), size), "delete", 1, "purpose", pageOf(all, page, size))));
    }

    static Map<String, Object> taskById(String tid) {
        List<Map<String, Object>> t = db.find("task", x -> String.valueOf(x.get("tid")).equals(tid));
        return t.isEmpty() ? null : t.get(0);
    }

    /** One plan (task "tid"): its name, words, end date and whether it is done. */
    static Object task(Req r) {
        Map<String, Object> t = taskById(r.s("tid"));
        if (t == null) return fail("计划不存在");
        return ok("成功", List.of(obj("name", t.get("name"), "context", t.get("context"), "endTime", t.get("endTime"),
                "finish", t.get("finish"), "task_status", t.get("task_status"))));
    }

    /** What was posted on plan "tid" (its photos and words), 10 a page. */
    static Object taskReplies(Req r) {
        List<Map<String, Object>> all = db.find("taskReply", x -> String.valueOf(x.get("tid")).equals(r.s("tid")));
        int size = 10, page = (int) Math.max(1, r.l("currentPage"));
        return ok("成功", List.of(obj("totalPage", pages(all.size(), size), "objs", pageOf(all, page, size))));
    }

    /** A plan's photo and words (tid, content, accessoryId, a photo its owner uploaded): kept, shown with the plan, and the plan is done. */
    @SuppressWarnings("unchecked")
    static Object photoTask(Req r) {
        Map<String, Object> t = taskById(r.s("tid"));
        if (t == null) return fail("计划不存在");
        List<Map<String, Object>> a = db.find("accessory", x -> String.valueOf(x.get("id")).equals(r.s("accessoryId")) && eq(x.get("uid"), ((Number) t.get("uid")).longValue()));
        if (a.isEmpty()) return fail("计划图片不能为空");
        Map<String, Object> reply = db.insert("taskReply", obj("tid", t.get("tid"), "uid", t.get("uid"), "content", r.s("content"), "img", a.get(0).get("url"), "time", now()));
        ((List<Object>) t.get("reply")).add(obj("context", reply.get("content"), "img", reply.get("img"), "time", reply.get("time")));
        t.put("finish", 1);
        t.put("carry", 1);
        t.put("task_status", "1");
        return ok("发表成功", null);
    }

    /**
     * The management schedule of user "uid": the exam of each scheme whose plans the user took on (type 1, content is the
     * exam's id, isFinish once answered), each report a nutritionist wrote the user (type 2, content is its id), 10 a page.
     */
    static Object schedule(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> e : db.table("exam")) {
            Object sid = e.get("sid");
            List<Map<String, Object>> taken = db.find("task", t -> eq(t.get("uid"), u.uid) && sid.equals(t.get("sid")));
            if (taken.isEmpty()) continue;
            boolean done = !db.find("examAnswer", x -> eq(x.get("uid"), u.uid) && e.get("id").equals(x.get("eid"))).isEmpty();
            String time = String.valueOf(taken.get(0).get("endTime"));
            all.add(obj("isFinish", done ? 1 : 0, "sid", sid, "type", 1, "msg", e.get("name"), "content", String.valueOf(e.get("id")),
                    "audio", "", "userImg", "", "time1", time.length() >= 10 ? time.substring(0, 10) : time, "time2", "", "imgList", new ArrayList<>()));
        }
        for (Map<String, Object> x : db.find("userReport", x -> eq(x.get("uid"), u.uid)))
            all.add(obj("isFinish", 0, "sid", 0, "type", 2, "msg", x.get("title"), "content", String.valueOf(x.get("id")), "audio", "",
                    "userImg", "", "time1", String.valueOf(x.get("addTime")).substring(0, 10), "time2", "", "imgList", new ArrayList<>()));
        all.addAll(CardMore.notes(u));
        int size = 10, page = (int) Math.max(1, r.l("currentPage"));
        return ok("成功", List.of(obj("currentPage", page, "pageSize", size, "totalPage", pages(all.size(), size),
                "rows", all.size(), "scheduleList", pageOf(all, page, size))));
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> questionsOf(Map<String, Object> exam) { return (List<Map<String, Object>>) exam.get("questions"); }

    /** The questions of exam "id", each with its answers to choose from (not which is right). */
    static Object questions(Req r) {
        Map<String, Object> e = Home.byId("exam", r.s("id"));
        if (e == null) return fail("考试不存在");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> q : questionsOf(e)) {
            List<Object> answers = new ArrayList<>();
            for (Object a : (List<?>) q.get("answer")) answers.add(obj("aId", ((Map<?, ?>) a).get("aId"), "anum", ((Map<?, ?>) a).get("anum"), "name", ((Map<?, ?>) a).get("name")));
            out.add(obj("qStatus", 0, "question", obj("qId", q.get("qId"), "title", q.get("title"), "answer", answers)));
        }
        return ok("成功", out);
    }

    /** Answers to exam "id" ("qId:aId", one for each question): scored, kept, passed at the exam's pass score. */
    static Object submitExam(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        Map<String, Object> e = Home.byId("exam", r.s("id"));
        if (e == null) return fail("考试不存在");
        Map<String, String> picked = new java.util.HashMap<>();
        for (String qa : r.s("answers").split(",")) if (qa.contains(":")) picked.put(qa.split(":")[0].trim(), qa.split(":")[1].trim());
        List<Map<String, Object>> qs = questionsOf(e);
        int right = 0;
        for (Map<String, Object> q : qs) {
            String a = picked.get(String.valueOf(q.get("qId")));
            if (a == null) return fail("还有题目没有作答");
            if (a.equals(String.valueOf(q.get("right")))) right++;
        }
        int score = right * 100 / qs.size(), pass = ((Number) e.get("passScore")).intValue();
        String uuid = java.util.UUID.randomUUID().toString();
        db.insert("examAnswer", obj("uid", u.uid, "eid", e.get("id"), "answers", r.s("answers"), "score", score, "uuid", uuid, "time", now()));
        return ok("提交成功", List.of(obj("msg", score >= pass ? "恭喜通过" : "没有通过", "isPass", score >= pass ? 1 : 0,
                "score", String.valueOf(score), "passScore", String.valueOf(pass), "match", right + "/" + qs.size(), "uuid", uuid)));
    }
}
