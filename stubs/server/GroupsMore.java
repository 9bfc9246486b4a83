// Stands in for the app's own backend's removal of a group's members, as the group's settings ask it (see StubServer).
package server;

import server.StubServer.Req;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static server.Home.eq;
import static server.StubServer.db;
import static server.StubServer.fail;
import static server.StubServer.ok;

/** Members taken out of a group from its settings' delete-members screen. */
final class GroupsMore {
    private GroupsMore() {}

    static void routes() {
        Map<String, StubServer.Handler> r = StubServer.ROUTES;
        r.put("deleteSocialMember.htm", GroupsMore::deleteMembers);
    }

    /** Takes the members "mid" (user ids joined by commas) out of group "sid". */
    static Object deleteMembers(Req r) {
        long sid = r.l("sid");
        if (Home.circle(sid) == null) return fail("小组不存在");
        List<String> ids = Arrays.asList(r.s("mid").split(","));
        List<Map<String, Object>> gone = db.find("circleMember", m -> eq(m.get("sid"), sid) && ids.contains(String.valueOf(m.get("uid"))));
        if (gone.isEmpty()) return fail("请选择成员");
        db.table("circleMember").removeAll(gone);
        return ok("删除成功", null);
    }
}
