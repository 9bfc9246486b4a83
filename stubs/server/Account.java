// Part of the stand-in for the app's own backend, which cannot be had here: a small HTTP server on this machine (see StubServer).
package server;

import server.StubServer.Req;
import server.Store.User;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import static server.StubServer.db;
import static server.StubServer.fail;
import static server.StubServer.obj;
import static server.StubServer.pageOf;
import static server.StubServer.pages;
import static server.StubServer.ok;

/** Account endpoints of the stand-in backend: SMS codes, register, log in, tokens, profile, password, labels, daily sign, a paid order's question's points. */
final class Account {
    private Account() {}

    static void routes() {
        Map<String, StubServer.Handler> r = StubServer.ROUTES;
        r.put("isTelephoneExistV2.htm", Account::codeForNewPhone);
        r.put("isTelephoneExist.htm", Account::codeForNewPhone);
        r.put("changeSMSV2.htm", Account::codeForUser);
        r.put("checkSmsCode.htm", Account::checkCode);
        r.put("register.htm", Account::register);
        r.put("login.htm", Account::login);
        r.put("getToken.htm", Account::token);
        r.put("userInfo.htm", Account::userInfo);
        r.put("getMyFaceV2.htm", Account::face);
        r.put("getMyFace.htm", Account::face);
        r.put("getMine.htm", Account::mine);
        r.put("changePassword.htm", Account::changePassword);
        r.put("forgotPassword.htm", Account::forgotPassword);
        r.put("bingTelNo.htm", Account::bindPhone);
        r.put("updateUserInfo.htm", Account::updateUserInfo);
        r.put("updateInfo.htm", Account::updateInfo);
        r.put("updateMavinInfo.htm", Account::updatePrice);
        r.put("meteDateList2.htm", Account::labels);
        r.put("setupMeteDate3.htm", Account::setLabels);
        r.put("updateMeteV2.htm", Account::setLabels);
        r.put("daysSign.htm", Account::daysSign);
        r.put("questionJF.htm", Account::questionPoints);
        r.put("getJpushMsg.htm", Account::messages);
        r.put("getJpushMsgInfo.htm", Account::message);
        r.put("addCollection.htm", Account::addFavourite);
        r.put("userCollection.htm", Account::favourites);
        r.put("removeCollection.htm", Account::removeFavourite);
    }

    static String phone(Req r) { return r.s("userName", "username", "mobile", "phone", "telephone").trim(); }

    /** The user named by "uid", or null. */
    static User me(Req r) { return db.user(r.l("uid", "userId")); }

    private static String sendSms(String phone) {
        String code = String.valueOf(100000 + ThreadLocalRandom.current().nextInt(900000));
        db.sms.put(phone, code);
        return code;
    }

    private static boolean codeOk(String phone, String code) {
        return !code.isEmpty() && code.equals(db.sms.get(phone));
    }

    /** Register / new phone number: sends a code (the reply's body carries it, as the app reads it) unless taken. */
    static Object codeForNewPhone(Req r) {
        String phone = phone(r);
        if (!phone.matches("1\\d{10}")) return fail("请输入正确手机号");
        if (db.byPhone(phone) != null) return fail("该手机号已注册");
        return ok("验证码已发送", sendSms(phone));
    }

    /** Forgotten password: sends a code to a registered phone. */
    static Object codeForUser(Req r) {
        String phone = phone(r);
        if (db.byPhone(phone) == null) return fail("该手机号未注册");
        return ok("验证码已发送", sendSms(phone));
    }

    static Object checkCode(Req r) {
        return codeOk(phone(r), r.s("code", "verificationCode")) ? ok("验证成功", null) : fail("验证码错误");
    }

    static Object register(Req r) {
        String phone = phone(r), password = r.s("password");
        if (!codeOk(phone, r.s("verificationCode", "code"))) return fail("验证码错误");
        if (db.byPhone(phone) != null) return fail("该手机号已注册");
        if (password.length() < 6) return fail("密码长度不够");
        db.sms.remove(phone);
        User u = db.addUser(phone, password);
        // no coupon is held for new users, so nothing is given
        Object coupons = obj("time", "", "couponMsg", new ArrayList<>());
        return ok("注册成功", List.of(obj("give", "0", "uid", u.uid, "activeTime", u.cretime, "cretime", u.cretime, "couponInfo", coupons)));
    }

    static long meteStatus(User u) { return u.labels.isEmpty() ? 0 : 1; }

    /**
     * The app has no screen that completes the account after registering (MainActivity sends a user with 0 back to
     * log in, and nothing leads anywhere else), so a registered account counts as complete.
     */
    static long messageStatus(User u) { return 1; }

    static Object login(Req r) {
        User u = db.byPhone(phone(r));
        if (u == null) return fail("该手机号未注册");
        if (!u.password.equals(r.s("password", "passWord"))) return fail("密码错误");
        return ok("登录成功", List.of(obj("uid", u.uid, "meteStatus", meteStatus(u), "messageStatus", messageStatus(u))));
    }

    static Object token(Req r) {
        User u = me(r);
        if (u == null) return fail("用户不存在");
        long now = System.currentTimeMillis();
        u.token = UUID.randomUUID().toString().replace("-", "");
        return ok("成功", List.of(obj("token1", u.token, "cretime", now, "activeTime", now + 7L * 24 * 3600 * 1000)));
    }

    static Object userInfo(Req r) {
        User u = me(r);
        if (u == null) return fail("用户不存在");
        return ok("成功", List.of(obj("uid", u.uid, "from", u.from, "userName", u.phone, "trueName", u.trueName,
                "remark", u.remark, "role", u.role, "birthday", u.birthday, "idcard", u.idcard, "email", u.email,
                "sex", u.sex, "title", u.title, "userImg", u.userImg, "fd_min_price", 0, "fd_max_price", 0,
                "priceType", u.priceType, "fd_price", u.fdPrice)));
    }

    static long unread(User u) {
        return db.find("message", m -> m.get("uid").equals(u.uid) && !Boolean.TRUE.equals(m.get("read"))).size();
    }

    static Object face(Req r) {
        User u = me(r);
        if (u == null) return fail("用户不存在");
        long coupons = db.find("coupon", c -> c.get("uid").equals(u.uid)).size();
        return ok("成功", List.of(obj("coponNum", String.valueOf(coupons), "from", u.from, "role", u.role,
                "trueName", u.trueName, "uid", u.uid, "unReadNum", unread(u), "user_img", u.userImg,
                "needUserInfo", 1 - messageStatus(u), "points", u.points, "username", u.phone)));
    }

    /** Counts of the user's orders by state, for the "my orders" bar. */
    static Object mine(Req r) {
        User u = me(r);
        if (u == null) return fail("用户不存在");
        Map<String, Object> b = obj("mobile", u.phone, "credit", u.points, "userImg", u.userImg);
        for (String s : new String[]{"submit", "pay", "shipping", "finish", "evaluate"})
            b.put("order_" + s, db.find("order", o -> o.get("uid").equals(u.uid) && s.equals(o.get("state"))).size());
        return ok("成功", List.of(b));
    }

    static Object changePassword(Req r) {
        User u = me(r);
        if (u == null) return fail("用户不存在");
        if (!u.password.equals(r.s("oldPassword"))) return fail("原密码错误");
        if (r.s("newPassword").length() < 6) return fail("新密码长度不够");
        u.password = r.s("newPassword");
        return ok("修改成功", null);
    }

    static Object forgotPassword(Req r) {
        String phone = phone(r);
        User u = db.byPhone(phone);
        if (u == null) return fail("该手机号未注册");
        if (!codeOk(phone, r.s("verificationCode", "code"))) return fail("验证码错误");
        if (r.s("password").length() < 6) return fail("密码长度不够");
        db.sms.remove(phone);
        u.password = r.s("password");
        return ok("密码重置成功", null);
    }

    /** Binds a phone number (and password) to the account "uid", e.g. after a third-party log-in. */
    static Object bindPhone(Req r) {
        User u = me(r);
        String phone = r.s("phone", "userName", "mobile");
        if (u == null) return fail("用户不存在");
        if (!codeOk(phone, r.s("code", "verificationCode"))) return fail("验证码错误");
        User other = db.byPhone(phone);
        if (other != null && other != u) return fail("该手机号已注册");
        db.sms.remove(phone);
        u.phone = phone;
        if (!r.s("password").isEmpty()) u.password = r.s("password");
        return ok("绑定成功", null);
    }

    /** param 0 name, 5 remark, 7 title. */
    static Object updateUserInfo(Req r) {
        User u = me(r);
        if (u == null) return fail("用户不存在");
        String v = r.s("value");
        if (v.trim().isEmpty()) return fail("内容不能为空");
        switch (r.s("param")) {
            case "0": u.trueName = v; break;
            case "5": u.remark = v; break;
            case "7": u.title = v; break;
            default: return fail("不支持的参数");
        }
        return ok("修改成功", null);
    }

    /** type 3 sex (1 man, 2 woman), 4 birthday. */
    static Object updateInfo(Req r) {
        User u = me(r);
        if (u == null) return fail("用户不存在");
        switch (r.s("type")) {
            case "3": u.sex = r.l("value"); break;
            case "4": u.birthday = r.s("value"); break;
            default: return fail("不支持的类型");
        }
        return ok("修改成功", null);
    }

    /** An expert's answer price: param 1 free choice, param 0 a fixed price. */
    static Object updatePrice(Req r) {
        User u = me(r);
        if (u == null) return fail("用户不存在");
        u.priceType = "1".equals(r.s("param")) ? "1" : "0";
        u.fdPrice = "1".equals(u.priceType) ? 0 : r.l("price");
        return ok("修改成功", null);
    }

    static Object labels(Req r) {
        User u = me(r);
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Long, String> e : db.labelNames.entrySet())
            out.add(obj("mid", e.getKey(), "mName", e.getValue(), "select", u != null && u.labels.contains(e.getKey()) ? 1 : 0));
        return ok("成功", out);
    }

    static Object setLabels(Req r) {
        User u = me(r);
        if (u == null) return fail("用户不存在");
        List<Long> ids = new ArrayList<>();
        for (String s : r.s("mids").split(",")) {
            try { ids.add(Long.parseLong(s.trim())); } catch (NumberFormatException e) { return fail("标签错误"); }
        }
        if (!db.labelNames.keySet().containsAll(ids)) return fail("标签不存在");
        u.labels.clear();
        u.labels.addAll(ids);
        return ok("设置成功", null);
    }

    /** Daily sign-in: the first call of a day gives 5 points. */
    static Object daysSign(Req r) {
        User u = me(r);
        if (u == null) return fail("用户不存在");
        String today = LocalDate.now().toString();
        boolean first = !today.equals(u.lastSignDay);
        if (first) {
            u.lastSignDay = today;
            credit(u, 5, "每日签到");
        }
        return ok(first ? "签到成功" : "今日已签到", List.of(obj("signStatus", first ? 1 : 0, "signCredit", first ? 5 : 0,
                "signAlert", first ? 1 : 0, "unReadNum", unread(u))));
    }

    /** The points of a paid order's question answered right (qlId, its log), once, as the scratch card shows them. */
    static Object questionPoints(Req r) {
        User u = me(r);
        Map<String, Object> log = Home.byId("questionLog", r.s("qlId"));
        if (u == null || log == null || !Home.eq(log.get("uid"), u.uid) || !Boolean.TRUE.equals(log.get("right"))) return fail("请先答对题目");
        if (Boolean.TRUE.equals(log.get("given"))) return fail("营养币已领取");
        log.put("given", true);
        int jf = ((Number) Home.byId("payQuestion", String.valueOf(log.get("qId"))).get("jf")).intValue();
        credit(u, jf, "支付答题");
        return ok("领取成功", null);
    }

    /** Gives the user points and keeps them in his point records. */
    private static void credit(User u, int points, String description) {
        u.points += points;
        db.insert("pointRecord", obj("uid", u.uid, "type", "1", "description", description, "points", String.valueOf(points), "addTime", Shop.now()));
    }

    /** Puts a message in the user's message centre (an event of another user: comment, like; or of the shop). */
    static void notify(long uid, long from, String type, String msg) {
        User f = db.user(from);
        db.insert("message", obj("uid", uid, "read", false, "type", type, "msg", msg, "addTime", Shop.now(),
                "extra", obj("trueName", f == null ? "" : f.trueName, "user_img", f == null ? "" : f.userImg, "type", type, "opId", "")));
    }

    static Map<String, Object> messageView(Map<String, Object> m) {
        return obj("pid", String.valueOf(m.get("id")), "msg", m.get("msg"), "addTime", m.get("addTime"), "type", m.get("type"),
                "logType", m.get("type"), "read", Boolean.TRUE.equals(m.get("read")) ? "1" : "0", "extra", m.get("extra"));
    }

    /** The user's messages, newest first, 10 a page. */
    static Object messages(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        List<Map<String, Object>> all = db.find("message", m -> m.get("uid").equals(u.uid));
        java.util.Collections.reverse(all);
        int size = 10, page = (int) Math.max(1, r.l("currentPage"));
        List<Object> objs = new ArrayList<>();
        for (Map<String, Object> m : pageOf(all, page, size)) objs.add(messageView(m));
        return ok("成功", List.of(obj("currentPage", page, "pageSize", size, "totalPage", pages(all.size(), size), "rows", all.size(), "objs", objs)));
    }

    /** One message, which is then read. */
    static Object message(Req r) {
        List<Map<String, Object>> m = db.find("message", x -> String.valueOf(x.get("id")).equals(r.s("pid")));
        if (m.isEmpty()) return fail("消息不存在");
        m.get(0).put("read", true);
        return ok("成功", List.of(obj("pid", m.get(0).get("id"), "msg", m.get(0).get("msg"), "addTime", m.get(0).get("addTime"), "type", m.get(0).get("type"))));
    }

    /** Keeps an article ("aid", of the plan tab's list) among the user's favourites; orderNo: how many keep it. */
    static Object addFavourite(Req r) {
        User u = me(r);
        Map<String, Object> a = Home.byId("yysd", r.s("aid", "artcleId"));
        if (u == null || a == null) return fail(u == null ? "请先登录" : "文章不存在");
        if (db.find("collection", c -> Home.eq(c.get("uid"), u.uid) && a.get("id").equals(c.get("aid"))).isEmpty())
            db.insert("collection", obj("uid", u.uid, "aid", a.get("id")));
        return ok("收藏成功", List.of(obj("orderNo", db.find("collection", c -> a.get("id").equals(c.get("aid"))).size(), "user_imgs", new ArrayList<>())));
    }

    /** The user's favourites, newest first, 10 a page; "cid" names the favourite for removeCollection. */
    static Object favourites(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : db.find("collection", c -> Home.eq(c.get("uid"), u.uid))) {
            Map<String, Object> a = Home.byId("yysd", String.valueOf(c.get("aid")));
            rows.add(0, obj("cid", c.get("id"), "artcleId", a.get("id"), "title", a.get("title"), "img", a.get("img"), "zy", a.get("zy"),
                    "userName", a.get("trueName"), "meteDatas", "", "column", "", "readNum", 0, "hfNum", 0, "zanNum", 0, "videoExist", 0));
        }
        return ok("成功", List.of(Home.page(rows, r, 10)));
    }

    static Object removeFavourite(Req r) {
        db.table("collection").removeIf(c -> String.valueOf(c.get("id")).equals(r.s("cid")));
        return ok("取消收藏", null);
    }
}
