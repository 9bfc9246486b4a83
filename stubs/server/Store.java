// Part of the stand-in for the app's own backend, which cannot be had here: a small HTTP server on this machine (see StubServer).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/** What the stand-in backend (StubServer) holds, in memory: users, SMS codes, sessions and the app's records. */
final class Store {
    /** One account. */
    static final class User {
        long uid, cretime, sex, fdPrice;
        String phone, password, trueName = "", birthday = "", remark = "", title = "", userImg = "", email = "",
                idcard = "", priceType = "", role = "0", from = "app", token = "", lastSignDay = "";
        int points;
        Set<Long> labels = new LinkedHashSet<>();
    }

    final Map<Long, User> users = new LinkedHashMap<>();
    /** SMS outbox: phone -> the last code sent to it. */
    final Map<String, String> sms = new LinkedHashMap<>();
    /** The app's other records, by kind ("message", "address", "post", ...), each a row of named values. */
    final Map<String, List<Map<String, Object>>> rows = new LinkedHashMap<>();
    /** Catalogue of labels (tags) a user may choose: id -> name. Content the server is set up with. */
    final Map<Long, String> labelNames = new LinkedHashMap<>();
    long nextUid, nextId;

    Store() { clear(); }

    void clear() {
        users.clear();
        sms.clear();
        rows.clear();
        nextUid = 10001;
        nextId = 1;
        labelNames.clear();
        String[] names = {"减脂", "增肌", "控糖", "降压", "孕期营养", "儿童成长", "老人健康", "睡眠改善"};
        for (int i = 0; i < names.length; i++) labelNames.put((long) i + 1, names[i]);
        // groups (social circles); one needs an invitation code
        insert("circle", row("sid", 1L, "name", "控糖互助小组", "intro", "一起记录血糖，交流控糖饮食", "type", "1", "invitation", ""));
        insert("circle", row("sid", 2L, "name", "21天减脂打卡", "intro", "每天打卡饮食和运动", "type", "1", "invitation", ""));
        insert("circle", row("sid", 3L, "name", "孕期营养课堂", "intro", "营养师带领的孕期小组", "type", "2", "invitation", "201606", "manager", 34243L));
        for (Map<String, Object> c : table("circle")) { c.put("images", ""); c.put("headPortrait", ""); }
        // nutritionist teams a user can sign up with
        insert("team", row("tId", 1L, "tName", "营养师一队", "intro", "体重管理与慢病营养", "admin", 0L, "manager", new ArrayList<>(List.of(
                row("type", "admin", "trueName", "李营养师", "honor", "国家二级营养师", "desc", "十年临床营养经验", "userImg", "")))));
        // the shop: one store and its goods
        insert("store", row("storeId", 1L, "storeName", "营养到家商城", "storeAddress", "北京市朝阳区", "storeTelephone", "400-000-0000",
                "storeOwer", "营养到家", "storeAddTime", "2016-01-01 00:00:00"));
        Object[][] goods = {{"复合维生素片", 89.0, 100L}, {"乳清蛋白粉", 198.0, 50L}, {"膳食纤维代餐粉", 129.0, 80L}};
        for (int i = 0; i < goods.length; i++)
            insert("goods", row("goodsId", i + 1L, "goodsName", goods[i][0], "price", goods[i][1], "inventory", goods[i][2], "sold", 0L,
                    "photo", "", "point", "", "detail", "<p>" + goods[i][0] + "</p>", "buyType", "", "addTime", "2016-01-01 00:00:00"));
        // content of the plan tab: a banner, today's broadcast, talents, nutritionists' articles, schemes, enlistments
        insert("banner", row("page", "262163", "img", "banner.jpg", "path", "#url=http://service.example/h5/scheme.html"));
        insert("todayReport", row("title", "早餐怎么吃更健康", "zy", "营养师每日播报", "img", "", "time", "03:20", "second", "200",
                "shareUrl", "http://service.example/h5/report.html", "videoUrl", "http://audio.example/report.mp3"));
        insert("daren", row("title", "三个月减重十公斤", "trueName", "王女士", "img", ""));
        insert("yysd", row("title", "控糖饮食的五个要点", "trueName", "李营养师", "img", ""));
        insert("yysd", row("title", "孕期需要补充哪些营养", "trueName", "李营养师", "img", ""));
        for (String k : new String[]{"daren", "yysd"})
            for (Map<String, Object> c : table(k)) { c.put("sid", c.get("id")); c.put("pid", c.get("id")); }
        // body data the health card charts
        String[][] metas = {{"体重", "weight", "kg"}, {"血糖", "bloodSugar", "mmol/L"}, {"收缩压", "systolic", "mmHg"}, {"舒张压", "diastolic", "mmHg"}};
        for (int i = 0; i < metas.length; i++) insert("meta", row("bid", i + 1, "name", metas[i][0], "enName", metas[i][1], "unit", metas[i][2]));
        // lab-sheet reading: the reasons and health questions a user picks, an invitation code that pays a reading
        for (String n : new String[]{"体检报告看不懂", "指标异常", "想调整饮食"}) insert("libr", row("name", n));
        for (String n : new String[]{"血糖", "血脂", "尿酸", "肝功能"}) insert("libq", row("name", n));
        insert("fcode", row("code", "YYDJ2016"));
        // learning: the texts of the plan tab's articles, courses (one free), the expert questions go to
        for (Map<String, Object> a : table("yysd")) { a.put("zy", "营养师说"); a.put("context", "<p>" + a.get("title") + "：三餐定时定量，主食粗细搭配，多吃蔬菜。</p>"); }
        // the shop's goods that the plan tab's articles recommend (by goodsId)
        table("yysd").get(0).put("goods", List.of(1L, 2L));
        table("yysd").get(1).put("goods", List.of(3L));
        table("yysd").get(1).put("videoUrl", "http://video.example/article2.mp4"); // the second article has a video, as the courses do
        insert("course", row("title", "营养学入门：认识七大营养素", "author", "李营养师", "author_bz", "国家二级营养师", "price", "0", "img", "", "videoImg", "",
                "videoUrl", "http://video.example/course1.mp4", "content", "<p>蛋白质、脂肪、碳水化合物……</p>", "timeStr", "20分钟", "addTime", "2016-08-01"));
        insert("course", row("title", "控糖饮食实战课", "author", "李营养师", "author_bz", "国家二级营养师", "price", "99", "img", "", "videoImg", "",
                "videoUrl", "http://video.example/course2.mp4", "content", "<p>食物血糖生成指数与一日三餐</p>", "timeStr", "45分钟", "addTime", "2016-08-10"));
        insert("mavin", row("uid", 34242L, "trueName", "李营养师", "title", "国家二级营养师", "remark", "十年临床营养经验", "priceType", "0",
                "fd_price", 1, "fd_min_price", 1, "fd_max_price", 50));
        insert("class", row("cid", 1L, "name", "21天控糖营养班", "type", "1", "ttype", "1", "price", 199.0, "intro", "<p>营养师带队21天控糖</p>",
                "startTime", "2016-09-01", "endTime", "2016-09-21", "advantage", List.of("营养师直播授课", "每日饮食点评"),
                "teachers", List.of(row("tid", 1, "name", "李营养师", "intro", "国家二级营养师", "type", "1", "images", "")),
                "lessons", List.of(row("ttid", 1, "name", "第一课 认识血糖", "trueName", "李营养师", "startTime", "2016-09-01 20:00",
                        "endTime", "2016-09-01 21:00", "dateTime", "2016-09-01", "signStatus", "0", "user_img", "", "uid", "0"))));
        // plans (方案) the team's nutritionist wrote: category mid (533 心血管, 532 肝, 538 肠胃, 539 骨骼, 540 亚健康), shown on the
        // plan tab (home), tasks a user clocks in (type 1 photo, 3 plain, 4 health record), suggested reading (type 4 an article, 5 the list)
        Object[][] plans = {{"21天减脂方案", "饮食加运动，三周减脂", 540L, true, "体重超标，需要控制热量"},
                {"降压饮食方案", "少盐多钾的一日三餐", 533L, true, "血压偏高"}, {"养肝护肝方案", "清淡饮食，戒酒护肝", 532L, false, ""}};
        for (Object[] p : plans) {
            Map<String, Object> s = insert("scheme", row("title", p[0], "zy", p[1], "mid", p[2], "home", p[3], "tj_resion", p[4], "tId", 1L,
                    "img", "", "imgs", new ArrayList<>(List.of("http://img.example/scheme.jpg")),
                    "sendUser", row("trueName", "李营养师", "userImg", "", "title", "国家二级营养师", "info", "十年临床营养经验", "word", "管住嘴，迈开腿"),
                    "tasks", List.of(row("tid", nextId++, "name", "早餐一杯牛奶一个鸡蛋", "context", "早上九点前吃完", "type", 3L),
                            row("tid", nextId++, "name", "晚饭后快走30分钟", "context", "拍一张照片打卡", "type", 1L),
                            row("tid", nextId++, "name", "记录健康档案", "context", "上传体检报告", "type", 4L,
                                    "ops", List.of("已上传体检报告", "已预约体检", "暂无体检报告"))),
                    "suggests", List.of(row("aid", String.valueOf(table("yysd").get(0).get("id")), "type", 4, "title", table("yysd").get(0).get("title")),
                            row("aid", "", "type", 5, "title", "推荐阅读"))));
            s.put("sid", s.get("id"));
        }
        // a diet suggestion (type 2) each plan makes: its words, a video and the nutritionist's recipes (articles), ticked
        Map<String, Object> advice = insert("suggest", row("title", "一周饮食建议", "zy", "营养师搭配的一周三餐", "context", "<p>少油少盐，每餐有蔬菜。</p>",
                "videoUrl", "http://video.example/suggest1.mp4", "recipe", List.of(table("yysd").get(0).get("id"), table("yysd").get(1).get("id"))));
        for (Map<String, Object> s : table("scheme")) {
            List<Object> l = new ArrayList<>((List<?>) s.get("suggests"));
            l.add(row("aid", String.valueOf(advice.get("id")), "type", 2, "title", advice.get("title")));
            s.put("suggests", l);
        }
        // signing with the team: its price and page (no matching test), the health problems and symptoms an applicant picks
        table("team").get(0).putAll(row("price", "199", "examId", 0L, "context", "<p>营养师一对一指导，每周调整饮食方案</p>"));
        String[][] problems = {{"高血压", "头晕", "心慌"}, {"糖尿病", "口渴", "乏力"}, {"肥胖", "气短", "关节痛"}};
        for (String[] p : problems) {
            Object pid = insert("signMete", row("name", p[0], "pid", 0L)).get("id");
            for (int i = 1; i < p.length; i++) insert("signMete", row("name", p[i], "pid", pid));
        }
        // health card: pictures a goal may take, the exam of the 21-day scheme (its answers and which is right)
        for (String n : new String[]{"running", "salad", "scale"}) insert("purposePhoto", row("url", "http://images.example/purpose/" + n + ".jpg"));
        insert("exam", row("sid", table("scheme").get(0).get("sid"), "name", "减脂方案入门测试", "passScore", 60, "questions", List.of(
                row("qId", 1, "title", "每天喝水多少合适？", "right", 2, "answer", List.of(row("aId", 1, "anum", "A", "name", "500毫升"), row("aId", 2, "anum", "B", "name", "1500到1700毫升"))),
                row("qId", 2, "title", "减脂期间晚餐应当？", "right", 3, "answer", List.of(row("aId", 3, "anum", "A", "name", "清淡适量"), row("aId", 4, "anum", "B", "name", "不吃"))))));
        // the expert's own account (uid 34242, whom questions go to): phone 13800034242, password expert123
        User expert = new User();
        expert.uid = 34242;
        expert.phone = "13800034242";
        expert.password = "expert123";
        expert.role = "mavin";
        expert.trueName = "李营养师";
        expert.title = "国家二级营养师";
        expert.labels.add(1L);
        users.put(expert.uid, expert);
        // the manager of group 3 (uid 34243, its first member): phone 13800034243, password manager123
        User manager = new User();
        manager.uid = 34243;
        manager.phone = "13800034243";
        manager.password = "manager123";
        manager.trueName = "王营养师";
        manager.labels.add(1L);
        users.put(manager.uid, manager);
        table("circleMember").add(row("sid", 3L, "uid", manager.uid, "time", 0L));
        // the "my" tab: feedback label groups (select 0 one label, 1 several), the wrist bands the maker sold (by serial number)
        long g1 = (long) insert("feedbackGroup", row("title", "问题类型", "select", 0L)).get("id");
        long g2 = (long) insert("feedbackGroup", row("title", "涉及功能", "select", 1L)).get("id");
        for (String n : new String[]{"功能异常", "内容有误", "体验建议"}) insert("feedbackLabel", row("group", g1, "name", n));
        for (String n : new String[]{"健康卡", "小组", "商城", "我的"}) insert("feedbackLabel", row("group", g2, "name", n));
        for (String sn : new String[]{"B2016000001", "B2016000002"})
            insert("deviceMade", row("sn", sn, "deviceName", "营养手环", "goods_id", "4", "img", "", "zy", "计步、心率、睡眠"));
        // the goods' recommendation and reading for the goods detail; the coupons the shop gives its users ("coupon": one a user)
        for (Map<String, Object> g : table("goods")) { g.put("tjly", "营养师推荐：" + g.get("goodsName")); g.put("bsjd", "<p>" + g.get("goodsName") + "的营养成分解读</p>"); }
        insert("couponKind", row("name", "新人专享券", "amount", 20.0, "orderAmount", 199.0, "end", "2099-12-31"));
        insert("couponKind", row("name", "中秋满减券", "amount", 10.0, "orderAmount", 99.0, "end", "2016-09-30"));
        // the wrist band as the shop sells it (a bound band's row opens it); last, so that no id moves
        insert("goods", row("goodsId", 4L, "goodsName", "营养手环", "price", 299.0, "inventory", 20L, "sold", 0L, "photo", "", "point", "",
                "detail", "<p>营养手环</p>", "buyType", "", "addTime", "2016-01-01 00:00:00", "tjly", "营养师推荐：营养手环", "bsjd", "<p>营养手环的营养成分解读</p>"));
        // the question a paid order comes with (the pay result): two answers, the right one's points (jf), the hint for a wrong one (ts)
        insert("payQuestion", row("title", "成年人每天吃多少蔬菜合适？", "right", 2L, "jf", 10, "ts", "膳食指南建议成年人每天吃蔬菜300到500克",
                "answer", List.of(row("aId", 1, "anum", "A", "name", "100克左右"), row("aId", 2, "anum", "B", "name", "300到500克"))));
    }

    User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    User user(long uid) { return users.get(uid); }

    User addUser(String phone, String password) {
        User u = new User();
        u.uid = nextUid++;
        u.phone = phone;
        u.password = password;
        u.cretime = System.currentTimeMillis();
        users.put(u.uid, u);
        return u;
    }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    List<Map<String, Object>> table(String kind) { return rows.computeIfAbsent(kind, k -> new ArrayList<>()); }

    /** Adds a row with a new "id" and returns it. */
    Map<String, Object> insert(String kind, Map<String, Object> row) {
        row.put("id", nextId++);
        table(kind).add(row);
        return row;
    }

    List<Map<String, Object>> find(String kind, Predicate<Map<String, Object>> where) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : table(kind)) if (where.test(r)) out.add(r);
        return out;
    }
}
