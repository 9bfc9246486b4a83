// Part of the stand-in for the app's own backend, which cannot be had here: the health card's schedule notes, plan photos and record plans (see StubServer).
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
import static server.StubServer.ok;

/** The management schedule's notes (a user's words and uploaded photos, listed with the schedule), a plan's posted photos, record plans. */
final class CardMore {
    private CardMore() {}

    static void routes() {
        StubServer.ROUTES.put("replySchedule.htm", CardMore::addNote);
        StubServer.ROUTES.put("getTaskReply.htm", CardMore::planPhotos);
        StubServer.ROUTES.put("questionTaskInfo.htm", CardMore::recordPlan);
        StubServer.ROUTES.put("questionTask.htm", CardMore::record);
    }

    /** A note (msg, aids) to the schedule of team "tid": kept with the photos the user uploaded. */
    static Object addNote(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        if (r.s("msg").trim().isEmpty()) return fail("内容不能为空");
        List<Object> imgs = new ArrayList<>();
        for (String id : r.s("aids").split(","))
            for (Map<String, Object> a : db.find("accessory", x -> String.valueOf(x.get("id")).equals(id.trim()) && eq(x.get("uid"), u.uid)))
                imgs.add(a.get("url"));
        db.insert("scheduleNote", obj("uid", u.uid, "tid", r.s("tid"), "msg", r.s("msg"), "imgList", imgs, "time", now()));
        return ok("发布成功", null);
    }

    /** The photos posted on plan "tid", each with its words and time. */
    static Object planPhotos(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : db.find("taskReply", x -> String.valueOf(x.get("tid")).equals(r.s("tid"))))
            out.add(obj("trid", x.get("id"), "context", x.get("content"), "addTime", x.get("time"), "img", x.get("img")));
        return ok("成功", out);
    }

    /** The options a record plan (type 4) taken from a scheme offers: those its scheme's task names, or none. */
    static List<?> options(Map<String, Object> task) {
        Map<String, Object> s = Scheme.plan(String.valueOf(task.get("sid")));
        if (s != null) for (Object o : (List<?>) s.get("tasks"))
            if (String.valueOf(((Map<?, ?>) o).get("tid")).equals(task.get("fromId")) && ((Map<?, ?>) o).get("ops") != null) return (List<?>) ((Map<?, ?>) o).get("ops");
        return new ArrayList<>();
    }

    /** Record plan "tid": its words and the options to pick (onos/anid: the option's number from 1). */
    static Object recordPlan(Req r) {
        Map<String, Object> t = Card.taskById(r.s("tid"));
        if (t == null) return fail("计划不存在");
        List<Object> ops = new ArrayList<>();
        List<?> all = options(t);
        for (int i = 0; i < all.size(); i++) ops.add(obj("pxs", i + 1, "opUrls", "", "onos", String.valueOf(i + 1), "anid", i + 1, "vals", all.get(i)));
        return ok("成功", List.of(obj("contexnt", t.get("context"), "name", t.get("name"), "tid", t.get("tid"), "ops", ops)));
    }

    /** A record on plan "tid": the options picked (anid) and words (context), shown with the plan; the plan is done. */
    @SuppressWarnings("unchecked")
    static Object record(Req r) {
        Map<String, Object> t = Card.taskById(r.s("tid"));
        if (t == null) return fail("计划不存在");
        List<?> all = options(t);
        List<Object> picked = new ArrayList<>();
        for (String id : r.s("anid").split(","))
            for (int i = 0; i < all.size(); i++) if (id.trim().equals(String.valueOf(i + 1))) picked.add(obj("url", "", "val", all.get(i)));
        if (picked.isEmpty()) return fail("至少选择一个标签");
        ((List<Object>) t.get("reply")).add(obj("context", r.s("context"), "img", "", "time", now(), "taskOption", picked));
        t.put("finish", 1);
        t.put("carry", 1);
        t.put("task_status", "1");
        return ok("记录成功", null);
    }

    /** The user's notes as schedule rows (type 0: no exam, no record to open). */
    static List<Object> notes(User u) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> n : db.find("scheduleNote", x -> eq(x.get("uid"), u.uid))) {
            String time = (String) n.get("time");
            out.add(obj("isFinish", 1, "sid", n.get("id"), "type", 0, "msg", n.get("msg"), "content", "", "audio", "",
                    "userImg", u.userImg, "time1", time.substring(0, 10), "time2", time.substring(11, 16), "imgList", n.get("imgList")));
        }
        return out;
    }
}
