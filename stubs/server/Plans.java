// Part of the stand-in for the app's own backend, which cannot be had here: a plan's suggestion pages (exercise, diet, mind) and their recipes (see StubServer).
package server;

import server.StubServer.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.StubServer.db;
import static server.StubServer.fail;
import static server.StubServer.obj;
import static server.StubServer.ok;

/** A suggestion a plan makes ("suggest" rows): its page and the recipes (articles) the nutritionist ticked. */
final class Plans {
    private Plans() {}

    static void routes() {
        StubServer.ROUTES.put("getSuggestInfo.htm", Plans::suggestion);
        StubServer.ROUTES.put("questionTaskInfo.htm", Plans::recordInfo);
        StubServer.ROUTES.put("questionTask.htm", Plans::record);
    }

    /** Suggestion "aid": title, words, page, share link, video, and its recipes. */
    static Object suggestion(Req r) {
        for (Map<String, Object> g : db.table("suggest")) {
            if (!String.valueOf(g.get("id")).equals(r.s("aid"))) continue;
            List<Object> recipe = new ArrayList<>();
            for (Object aid : (List<?>) g.get("recipe")) recipe.add(obj("aid", String.valueOf(aid), "isGou", true));
            return ok("成功", List.of(obj("title", g.get("title"), "zy", g.get("zy"), "context", g.get("context"), "shareImg", "",
                    "shareUrl", "http://service.example/h5/suggest.html?aid=" + g.get("id"), "videoImg", "", "videoUrl", g.get("videoUrl"),
                    "recipe", recipe)));
        }
        return fail("建议不存在");
    }

    /** A health record task "tid" (type 4): its words and the tags it offers. */
    static Object recordInfo(Req r) {
        Map<String, Object> t = Card.taskById(r.s("tid"));
        if (t == null) return fail("计划不存在");
        return ok("成功", List.of(obj("tid", t.get("tid"), "name", t.get("name"), "contexnt", t.get("context"), "ops", db.table("recordTag"))));
    }

    /** A health record on task "tid": the picked tags ("anid", their onos) and words are kept as its post, and the task is done. */
    static Object record(Req r) {
        Map<String, Object> t = Card.taskById(r.s("tid"));
        if (t == null) return fail("计划不存在");
        List<String> words = new ArrayList<>();
        for (Map<String, Object> o : db.table("recordTag")) if (List.of(r.s("anid").split(",")).contains(String.valueOf(o.get("onos")))) words.add(String.valueOf(o.get("vals")));
        if (words.isEmpty()) return fail("至少选择一个标签");
        if (!r.s("context").isEmpty()) words.add(r.s("context"));
        db.insert("taskReply", obj("tid", t.get("tid"), "uid", t.get("uid"), "content", String.join("，", words), "img", "", "time", Shop.now()));
        t.put("finish", 1);
        t.put("carry", 1);
        t.put("task_status", "1");
        return ok("记录成功", null);
    }
}
