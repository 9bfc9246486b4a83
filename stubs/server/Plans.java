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
}
