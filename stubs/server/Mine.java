// Part of the stand-in for the app's own backend (see StubServer): the "my" tab's routes: feedback, points, a user's main page, devices, bank cards and withdrawals, tryouts.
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
import static server.StubServer.db;
import static server.StubServer.fail;
import static server.StubServer.obj;
import static server.StubServer.pageOf;
import static server.StubServer.pages;
import static server.StubServer.ok;

/** Feedback, points, main pages and follows, devices, bank cards, funds (earnings less withdrawals), tryout logs. */
public final class Mine {
    private Mine() {}

    /** The server's withdrawal terms: the least amount and the share kept as a fee. */
    static final double LEAST_AMOUNT = 10, FEE_SCALE = 0.1;

    static void routes() {
        Map<String, StubServer.Handler> r = StubServer.ROUTES;
        r.put("guessList.htm", Mine::feedbackLabels);
        r.put("saveAppMsgInfo.htm", Mine::saveFeedback);
        r.put("userPoints.htm", Mine::pointsRank);
        r.put("user/points_record.htm", Mine::pointRecords);
        r.put("personPages.htm", Mine::mainPage);
        r.put("addFollow.htm", Mine::follow);
        r.put("cancelFollow.htm", Mine::unfollow);
        r.put("deviceListV2.htm", Mine::devices);
        r.put("bingDevice.htm", Mine::bindDevice);
        r.put("clearBang.htm", Mine::unbindDevice);
        r.put("bankCardList.htm", Mine::bankCards);
        r.put("bingBankCard.htm", Mine::addBankCard);
        r.put("removeBankCard.htm", Mine::removeBankCard);
        r.put("raiseCashMsg.htm", Mine::balance);
        r.put("raiseCash.htm", Mine::withdraw);
        r.put("userFundsInfo.htm", Mine::fundsInfo);
        r.put("userFunds.htm", Mine::funds);
        r.put("raiseCashList.htm", Mine::withdrawals);
        r.put("tryLogList.htm", Mine::tryLogs);
    }

    /** The feedback label groups; a user's last feedback marks its labels checked. */
    static Object feedbackLabels(Req r) {
        List<Map<String, Object>> mine = db.find("appMsg", m -> eq(m.get("uid"), r.l("uid")));
        List<String> last = mine.isEmpty() ? List.of() : List.of(String.valueOf(mine.get(mine.size() - 1).get("mids")).split(","));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : db.table("feedbackGroup")) {
            List<Object> val = new ArrayList<>();
            for (Map<String, Object> l : db.find("feedbackLabel", l -> l.get("group").equals(g.get("id"))))
                val.add(obj("mName", l.get("name"), "mid", l.get("id"), "checked", last.contains(String.valueOf(l.get("id"))) ? 1 : 0));
            out.add(obj("title", g.get("title"), "select", g.get("select"), "val", val));
        }
        return ok("成功", out);
    }

    /** Feedback (labels "mids" and/or text "msg") or a complaint (text only). */
    static Object saveFeedback(Req r) {
        if (me(r) == null) return fail("请先登录");
        if (r.s("msg").trim().isEmpty() && r.s("mids").isEmpty()) return fail("内容不能为空");
        db.insert("appMsg", obj("uid", r.l("uid"), "msg", r.s("msg"), "mids", r.s("mids"), "addTime", now()));
        return ok("提交成功", List.of(obj("sucess", "1")));
    }

    static Object pointsRank(Req r) {
        User u = me(r);
        if (u == null) return fail("用户不存在");
        long above = db.users.values().stream().filter(o -> o.points > u.points).count();
        return ok("成功", List.of(obj("userid", u.uid, "allRank", db.users.size(), "rank", above + 1, "points", u.points)));
    }

    /** The user's point records (kept by the daily sign-in and a paid order's question), newest first, 10 a page. */
    static Object pointRecords(Req r) {
        if (me(r) == null) return fail("用户不存在");
        List<Map<String, Object>> all = db.find("pointRecord", p -> eq(p.get("uid"), r.l("uid")));
        Collections.reverse(all);
        int size = 10, page = (int) Math.max(1, r.l("pageNo"));
        return ok("成功", List.of(obj("pageNo", String.valueOf(page), "totalPageCount", pages(all.size(), size), "records", pageOf(all, page, size))));
    }

    /** User "fid"'s main page as user "uid" sees it. */
    static Object mainPage(Req r) {
        User f = db.user(r.l("fid"));
        if (f == null) return fail("用户不存在");
        long fid = f.uid, uid = r.l("uid");
        return ok("成功", List.of(obj("uid", fid, "artcleNum", db.find("posting", p -> eq(p.get("uid"), fid)).size(),
                "follow", db.find("follow", x -> eq(x.get("uid"), uid) && eq(x.get("fid"), fid)).size(),
                "user_img", f.userImg, "userName", Posts.name(f), "remark", f.remark, "trueName", f.trueName,
                "noticeOther", db.find("follow", x -> eq(x.get("uid"), fid)).size(),
                "noticeMe", db.find("follow", x -> eq(x.get("fid"), fid)).size())));
    }

    static Object follow(Req r) {
        if (me(r) == null || db.user(r.l("fid")) == null) return fail("用户不存在");
        if (db.find("follow", x -> eq(x.get("uid"), r.l("uid")) && eq(x.get("fid"), r.l("fid"))).isEmpty())
            db.insert("follow", obj("uid", r.l("uid"), "fid", r.l("fid")));
        return ok("关注成功", null);
    }

    static Object unfollow(Req r) {
        db.table("follow").removeIf(x -> eq(x.get("uid"), r.l("uid")) && eq(x.get("fid"), r.l("fid")));
        return ok("已取消关注", null);
    }

    /** The devices bound to the user. */
    static Object devices(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : db.find("device", d -> eq(d.get("uid"), r.l("uid"))))
            out.add(obj("dId", String.valueOf(d.get("id")), "sn", d.get("sn"), "deviceName", d.get("deviceName"), "goods_id", d.get("goods_id"),
                    "img", d.get("img"), "zy", d.get("zy"), "bangDate", d.get("bangDate")));
        return ok("成功", out);
    }

    /** Binds a device the maker made (by its serial number "sn") to the user, unless another user holds it. */
    static Object bindDevice(Req r) {
        if (me(r) == null) return fail("请先登录");
        List<Map<String, Object>> made = db.find("deviceMade", d -> d.get("sn").equals(r.s("sn").trim()));
        if (made.isEmpty()) return fail("无效的设备");
        if (!db.find("device", d -> d.get("sn").equals(r.s("sn").trim())).isEmpty()) return fail("该设备已被绑定");
        Map<String, Object> d = new java.util.LinkedHashMap<>(made.get(0));
        d.remove("id");
        d.put("uid", r.l("uid"));
        d.put("bangDate", now());
        db.insert("device", d);
        return ok("绑定成功", null);
    }

    static Object unbindDevice(Req r) {
        boolean gone = db.table("device").removeIf(d -> eq(d.get("uid"), r.l("uid")) && String.valueOf(d.get("id")).equals(r.s("dId")));
        return gone ? ok("解绑成功", null) : fail("设备不存在");
    }

    static List<Map<String, Object>> cards(long uid) { return db.find("bankCard", c -> eq(c.get("uid"), uid)); }

    /** The user's bank cards, each in a group of its own as the list reads them. */
    static Object bankCards(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : cards(r.l("uid")))
            out.add(List.of(obj("bid", String.valueOf(c.get("id")), "bankNo", c.get("bankNo"), "name", c.get("name"), "type", c.get("type"))));
        return ok("成功", out);
    }

    static Object addBankCard(Req r) {
        if (me(r) == null) return fail("请先登录");
        String no = r.s("cardNo").replace(" ", "");
        if (!no.matches("\\d{15,19}")) return fail("银行卡号有误");
        if (r.s("name").length() < 2 || !r.s("type").matches("[1-5]")) return fail("请填写持卡人和银行");
        if (!db.find("bankCard", c -> c.get("bankNo").equals(no)).isEmpty()) return fail("该卡已绑定");
        db.insert("bankCard", obj("uid", r.l("uid"), "bankNo", no, "name", r.s("name"), "type", r.s("type")));
        return ok("添加成功", null);
    }

    static Object removeBankCard(Req r) {
        boolean gone = db.table("bankCard").removeIf(c -> eq(c.get("uid"), r.l("uid")) && String.valueOf(c.get("id")).equals(r.s("bid")));
        return gone ? ok("删除成功", null) : fail("银行卡不存在");
    }

    /** The user's funds: earnings (type "1") and withdrawals (type "4", as 交易明细 reads them), each a row with a price. */
    static double sum(long uid, String type) {
        double s = 0;
        for (Map<String, Object> f : db.find("fund", f -> eq(f.get("uid"), uid) && type.equals(f.get("type")))) s += (Double) f.get("price");
        return s;
    }

    static double balanceOf(long uid) { return Math.round((sum(uid, "1") - sum(uid, "4")) * 100) / 100.0; }

    /** The balance, the first bound card and the withdrawal terms. */
    static Object balance(Req r) {
        if (me(r) == null) return fail("用户不存在");
        List<Map<String, Object>> cs = cards(r.l("uid"));
        Map<String, Object> c = cs.isEmpty() ? obj("id", 0, "type", "0", "bankNo", "") : cs.get(0);
        return ok("成功", List.of(obj("ubcId", String.valueOf(c.get("id")), "bankType", c.get("type"), "bankNo", c.get("bankNo"),
                "now", balanceOf(r.l("uid")), "least_amount", LEAST_AMOUNT, "raiseCash_scale", FEE_SCALE)));
    }

    /** A withdrawal asked to a card: recorded against the balance (no money moves here), waiting to be paid out. */
    static Object withdraw(Req r) {
        if (me(r) == null) return fail("未登录");
        double price;
        try { price = Double.parseDouble(r.s("price")); } catch (NumberFormatException e) { return fail("请输入提现金额"); }
        if (price < LEAST_AMOUNT) return fail("最少提现" + (int) LEAST_AMOUNT + "元");
        if (price > balanceOf(r.l("uid"))) return fail("输入金额超出零钱余额");
        if (!r.s("cardNo").matches("\\d{15,19}")) return fail("银行卡号有误");
        Map<String, Object> f = db.insert("fund", obj("uid", r.l("uid"), "type", "4", "price", price, "time", now(),
                "info", "提现到" + r.s("name") + "的银行卡(" + r.s("cardNo").substring(r.s("cardNo").length() - 4) + ")", "status", 0));
        f.put("logId", f.get("id"));
        return ok("提现申请已提交", null);
    }

    static Object fundsInfo(Req r) {
        if (me(r) == null) return fail("用户不存在");
        return ok("成功", List.of(obj("now", balanceOf(r.l("uid")), "history", sum(r.l("uid"), "1"))));
    }

    /** A page (10 rows) of funds rows of one kind, newest first, with the paging fields both lists read. */
    static Map<String, Object> page(Req r, List<Map<String, Object>> all) {
        Collections.reverse(all);
        return Home.page(all, r, 10);
    }

    /** Every movement: earnings and withdrawals. */
    static Object funds(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : db.find("fund", f -> eq(f.get("uid"), r.l("uid"))))
            out.add(obj("type", f.get("type"), "info", f.get("info"), "time", f.get("time"), "price", f.get("price"), "logId", f.get("id")));
        return ok("成功", List.of(page(r, out)));
    }

    static Object withdrawals(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : db.find("fund", f -> eq(f.get("uid"), r.l("uid")) && "4".equals(f.get("type"))))
            out.add(obj("rid", f.get("id"), "info", f.get("info"), "price", f.get("price"), "time", f.get("time"), "status", f.get("status")));
        return ok("成功", List.of(page(r, out)));
    }

    /** The user's tryout applications of one status (1 applying, 2 trying, 3 ended), 10 a page. */
    static Object tryLogs(Req r) {
        List<Map<String, Object>> all = db.find("tryLog", t -> eq(t.get("uid"), r.l("uid")) && r.s("status").equals(String.valueOf(t.get("status"))));
        int size = 10, page = (int) Math.max(1, r.l("currentPage"));
        return ok("成功", List.of(obj("totalPage", pages(all.size(), size), "pageSize", size, "currentPage", page, "rows", all.size(),
                "obj", pageOf(all, page, size))));
    }

    /** What only an outside party does, for a test's own call (StubServer.earn): the user earns this amount. */
    static void earn(long uid, double amount, String info) {
        db.insert("fund", obj("uid", uid, "type", "1", "price", amount, "time", now(), "info", info));
    }
}
