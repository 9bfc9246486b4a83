// Stands in for the app's own backend's group administration: a group's settings changed, and the group's ranking page (see StubServer).
package server;

import server.StubServer.Req;
import server.Store.User;

import java.util.List;
import java.util.Map;

import static server.StubServer.db;
import static server.StubServer.fail;
import static server.StubServer.ok;

/** A group's settings as its settings screens change them, and its members' ranking as a web page. */
final class Groups {
    private Groups() {}

    static void routes() {
        Map<String, StubServer.Handler> r = StubServer.ROUTES;
        r.put("updateSocialCircle.htm", Groups::update);
        r.put("ranking/rank.html", Groups::ranking);
    }

    /** Changes one setting of group "sid": type 1 name, 2 introduction, 3 cover, 4 head portrait (an uploaded accessory's id), 5 step target, 6 invitation code. */
    static Object update(Req r) {
        Map<String, Object> c = Home.circle(r.l("sid"));
        if (c == null) return fail("小组不存在");
        String value = r.s("value");
        switch (r.s("type")) {
            case "1": c.put("name", value); break;
            case "2": c.put("intro", value); break;
            case "3": c.put("images", image(value)); break;
            case "4": c.put("headPortrait", image(value)); break;
            case "5": c.put("standard", value); break;
            case "6": c.put("invitation", value); break;
            default: return fail("修改类型错误");
        }
        return ok("修改成功", null);
    }

    /** The address of an uploaded accessory, or "". */
    static String image(String accessoryId) {
        List<Map<String, Object>> a = db.find("accessory", x -> String.valueOf(x.get("id")).equals(accessoryId));
        return a.isEmpty() ? "" : (String) a.get(0).get("url");
    }

    /** The ranking page of group "sid": its members ranked by points, the viewer ("uid") marked. */
    static Object ranking(Req r) {
        Map<String, Object> c = Home.circle(r.l("sid"));
        if (c == null) return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>排行榜</title></head><body><p>小组不存在</p></body></html>";
        StringBuilder list = new StringBuilder();
        for (User u : Home.ranked(r.l("sid")))
            list.append("<li>").append(html(Posts.name(u))).append(u.uid == r.l("uid") ? "（我）" : "").append(" ").append(u.points).append("分</li>");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(c.get("name") + "排行榜") + "</title></head><body><ol>"
                + list + "</ol></body></html>";
    }

    static String html(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
}
