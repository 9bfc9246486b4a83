// Part of the stand-in for the app's own backend, which cannot be had here: a small HTTP server on this machine (see StubServer).
package server;

import server.StubServer.Req;
import server.Store.User;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static server.Account.me;
import static server.Home.eq;
import static server.StubServer.db;
import static server.StubServer.fail;
import static server.StubServer.obj;
import static server.StubServer.pageOf;
import static server.StubServer.pages;
import static server.StubServer.ok;

/** Shop endpoints: addresses, goods, cart, orders. Order states: submit 10, pay 20, shipping 30, evaluate 40, finish 50. */
final class Shop {
    private Shop() {}

    static final String[] STATES = {"submit", "pay", "shipping", "evaluate", "finish"};

    static void routes() {
        Map<String, StubServer.Handler> r = StubServer.ROUTES;
        r.put("buyer/address.htm", Shop::addresses);
        r.put("buyer/address_save.htm", Shop::saveAddress);
        r.put("buyer/address_del.htm", Shop::delAddress);
        r.put("buyer/setDefaultAddress.htm", Shop::defaultAddress);
        r.put("goods.htm", Shop::goods);
        r.put("add_goods_cart.htm", Shop::addToCart);
        r.put("goods_cart1.htm", Shop::cart);
        r.put("goods_count_adjust.htm", Shop::adjust);
        r.put("remove_goods_cart.htm", Shop::removeFromCart);
        r.put("goods_cart4.htm", Shop::submitOrder);
        r.put("oneKeyForSale.htm", Shop::buyNow);
        r.put("goods_cart5.htm", Shop::submitBuyNow);
        r.put("buyer/orderV2.htm", Shop::orders);
        r.put("buyer/order.htm", Shop::orders);
        r.put("receiving.htm", Shop::receive);
        r.put("saveEvaluates.htm", Shop::evaluate);
        r.put("getEvaluates.htm", Shop::evaluations);
        r.put("goodsCartNum.htm", Shop::cartNum);
        r.put("orderFormInfo.htm", Shop::orderInfo);
        r.put("getPorperty.htm", r2 -> { Map<String, Object> g = goodsRow(r2.l("goodsId"));
            return g == null ? fail("商品不存在") : ok("成功", List.of(obj("goodsPorperty", g.get("detail")))); });
    }

    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

    static long num(Object o) { return o instanceof Number ? ((Number) o).longValue() : 0; }

    // ---- addresses ----

    static List<Map<String, Object>> addressesOf(long uid) { return db.find("address", a -> eq(a.get("uid"), uid)); }

    static Object addresses(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> a : addressesOf(u.uid))
            list.add(obj("addressId", String.valueOf(a.get("id")), "addressInfo", a.get("areaInfo"), "mobile", a.get("mobile"),
                    "addTime", a.get("addTime"), "trueName", a.get("trueName"), "IDCard", a.get("idCard"), "IDImg", "",
                    "userZip", a.get("zip"), "user", obj("userName", u.phone, "userId", u.uid, "idCart_img", "", "idCart_img_id", ""),
                    "area", obj("areaId", a.get("areaId"), "areaName", a.get("areaName")), "status", a.get("status")));
        return ok("成功", List.of(obj("addressList", list)));
    }

    /** New address, or an update when addressId names one of the user's; the first one is the default. */
    static Object saveAddress(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        if (r.s("trueName").isEmpty() || r.s("mobile").isEmpty() || r.s("areaInfo").isEmpty()) return fail("请填写完整的收货信息");
        List<Map<String, Object>> mine = addressesOf(u.uid);
        Map<String, Object> a = null;
        for (Map<String, Object> x : mine) if (String.valueOf(x.get("id")).equals(r.s("addressId"))) a = x;
        if (a == null) a = db.insert("address", obj("uid", u.uid, "addTime", now(), "status", mine.isEmpty() ? 1L : 0L));
        a.put("trueName", r.s("trueName"));
        a.put("mobile", r.s("mobile"));
        a.put("areaId", r.s("areaId"));
        a.put("areaName", Orders.areaName(r.s("areaId")));
        a.put("areaInfo", r.s("areaInfo"));
        a.put("zip", r.s("zip"));
        a.put("idCard", r.s("idCard"));
        return ok("保存成功", String.valueOf(a.get("id")));
    }

    static Object delAddress(Req r) {
        List<String> ids = Arrays.asList(r.s("mulitId", "addressId").split(","));
        boolean gone = db.table("address").removeIf(a -> ids.contains(String.valueOf(a.get("id"))));
        return gone ? ok("删除成功", null) : fail("地址不存在");
    }

    static Object defaultAddress(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        List<Map<String, Object>> mine = addressesOf(u.uid);
        if (mine.stream().noneMatch(a -> String.valueOf(a.get("id")).equals(r.s("addressId")))) return fail("地址不存在");
        for (Map<String, Object> a : mine) a.put("status", String.valueOf(a.get("id")).equals(r.s("addressId")) ? 1L : 0L);
        return ok("设置成功", null);
    }

    // ---- goods and cart ----

    static Map<String, Object> goodsRow(long id) {
        List<Map<String, Object>> g = db.find("goods", x -> eq(x.get("goodsId"), id));
        return g.isEmpty() ? null : g.get(0);
    }

    static Map<String, Object> shop() { return db.table("store").get(0); }

    static Object goods(Req r) {
        Map<String, Object> g = goodsRow(r.l("goodsId", "id"));
        if (g == null) return fail("商品不存在");
        double price = (Double) g.get("price");
        return ok("成功", List.of(obj("goodsId", g.get("goodsId"), "goodsName", g.get("goodsName"), "g_status", 1,
                "buy_type", g.get("buyType"), "goodsMainPhoto", g.get("photo"), "goodsCurrentPrice", price,
                "goods_price", String.valueOf(price), "goodsInventory", g.get("inventory"), "goodsSalenum", g.get("sold"),
                "goodsMainPoint", g.get("point"), "zy", g.get("point"), "goods_detail", g.get("detail"), "storeAreaName", shop().get("storeAddress"),
                "goodsTransfee", 0, "mailTransFee", 0, "expresstransFee", 0, "emsTransFee", 0, "goodsInventoryType", "all",
                "goodsAddTime", g.get("addTime"), "tjly", g.get("tjly"), "bsjd", g.get("bsjd"), "pp1", "", "pp2", "", "pp3", "", "trueName", shop().get("storeOwer"), "shareUrl", "",
                "goodsSpecssMapVal", new ArrayList<>(), "photosMap", new ArrayList<>(), "bzList", new ArrayList<>(),
                "buyUser", new ArrayList<>(), "goodsSet", new ArrayList<>()))); // no nutritionist's notes (user_mete): the screens show three or none
    }

    static List<Map<String, Object>> cartOf(long uid) { return db.find("cart", c -> eq(c.get("uid"), uid)); }

    static Object addToCart(Req r) {
        User u = me(r);
        Map<String, Object> g = goodsRow(r.l("goodsId"));
        long count = Math.max(1, r.l("count"));
        if (u == null) return fail("请先登录");
        if (g == null) return fail("商品不存在");
        for (Map<String, Object> c : cartOf(u.uid))
            if (eq(c.get("goodsId"), num(g.get("goodsId"))) && r.s("gsp").equals(c.get("gsp"))) {
                if (num(c.get("count")) + count > num(g.get("inventory"))) return fail("库存不足");
                c.put("count", num(c.get("count")) + count);
                return ok("加入购物车成功", null);
            }
        if (count > num(g.get("inventory"))) return fail("库存不足");
        db.insert("cart", obj("uid", u.uid, "goodsId", g.get("goodsId"), "count", count, "gsp", r.s("gsp"), "addTime", now()));
        return ok("加入购物车成功", null);
    }

    static Map<String, Object> gcs(Map<String, Object> c) {
        Map<String, Object> g = goodsRow(num(c.get("goodsId")));
        return obj("gcsId", c.get("id"), "specInfo", c.get("gsp"), "gcsCount", c.get("count"), "gcsPrice", g.get("price"),
                "addTime", c.get("addTime"), "gsps", new ArrayList<>(),
                "goods", obj("goodsId", g.get("goodsId"), "goodsName", g.get("goodsName"), "g_status", 1,
                        "goodsMainPhotoPath", g.get("photo"), "goodsPrice", g.get("price"), "storePrice", g.get("price"),
                        "buyType", g.get("buyType"), "shangou_startTime", "", "shangou_endTime", "", "shangou_nowTime", now(),
                        "goodsProperty", new ArrayList<>()));
    }

    /** The cart, as one store's list (all goods are sold by the one store). */
    static Object cart(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        List<Map<String, Object>> items = cartOf(u.uid);
        if (items.isEmpty()) return ok("购物车是空的", new ArrayList<>());
        List<Object> gcs = new ArrayList<>();
        double total = 0;
        for (Map<String, Object> c : items) {
            gcs.add(gcs(c));
            total += num(c.get("count")) * (Double) goodsRow(num(c.get("goodsId"))).get("price");
        }
        Map<String, Object> s = shop();
        return ok("成功", List.of(obj("id", s.get("storeId"), "gcs", gcs, "addTime", items.get(0).get("addTime"),
                "user", obj("userName", u.phone, "userId", String.valueOf(u.uid)), "total_price", total, "store", s)));
    }

    /** How many pieces the user's cart holds. */
    static Object cartNum(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        long n = 0;
        for (Map<String, Object> c : cartOf(u.uid)) n += num(c.get("count"));
        return ok("成功", List.of(String.valueOf(n)));
    }

    static Map<String, Object> cartItem(User u, String id) {
        for (Map<String, Object> c : cartOf(u.uid)) if (String.valueOf(c.get("id")).equals(id)) return c;
        return null;
    }

    static Object adjust(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        Map<String, Object> c = cartItem(u, r.s("cart_id", "gcsId"));
        if (c == null) return fail("购物车中没有该商品");
        long count = r.l("count");
        if (count < 1) return fail("数量至少为1");
        if (count > num(goodsRow(num(c.get("goodsId"))).get("inventory"))) return fail("库存不足");
        c.put("count", count);
        return ok("修改成功", null);
    }

    static Object removeFromCart(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        Map<String, Object> c = cartItem(u, r.s("gcsId", "cart_id"));
        if (c == null) return fail("购物车中没有该商品");
        db.table("cart").remove(c);
        return ok("删除成功", null);
    }

    // ---- orders ----

    /** Turns the chosen cart items into one order sent to the chosen address, its WeChat payment opened (unpaid). */
    static Object submitOrder(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        if (addressesOf(u.uid).stream().noneMatch(a -> String.valueOf(a.get("id")).equals(r.s("addressId")))) return fail("请选择收货地址");
        List<Map<String, Object>> items = new ArrayList<>();
        for (String id : r.s("gcs", "gcIds").split(",")) {
            Map<String, Object> c = cartItem(u, id.trim());
            if (c == null) return fail("购物车中没有该商品");
            items.add(c);
        }
        double total = 0;
        List<Object> lines = new ArrayList<>();
        for (Map<String, Object> c : items) {
            Map<String, Object> g = goodsRow(num(c.get("goodsId")));
            if (num(c.get("count")) > num(g.get("inventory"))) return fail(g.get("goodsName") + " 库存不足");
            total += num(c.get("count")) * (Double) g.get("price");
            lines.add(obj("goodsId", g.get("goodsId"), "goodsName", g.get("goodsName"), "count", c.get("count"),
                    "price", g.get("price"), "photo", g.get("photo")));
        }
        for (Map<String, Object> c : items) {
            Map<String, Object> g = goodsRow(num(c.get("goodsId")));
            g.put("inventory", num(g.get("inventory")) - num(c.get("count")));
            db.table("cart").remove(c);
        }
        Map<String, Object> o = db.insert("order", obj("uid", u.uid, "state", "submit", "addressId", r.s("addressId"),
                "total", total, "lines", lines, "addTime", now()));
        o.put("orderNo", "YY" + System.currentTimeMillis() + o.get("id"));
        return ok("下单成功", List.of(obj("order_no", o.get("orderNo"), "oid", o.get("id"), "price", total, "prepay_id", Orders.prepay(o),
                "packages_order_no", List.of(o.get("orderNo")), "sonNum", "1", "info", "", "notify_url", "", "it_b_pay", "")));
    }

    /** "Buy now": holds the chosen goods under a secret and answers the order confirmation (default address, prices). */
    static Object buyNow(Req r) {
        User u = me(r);
        Map<String, Object> g = goodsRow(r.l("goodsId"));
        long count = Math.max(1, r.l("count"));
        if (u == null) return fail("请先登录");
        if (g == null) return fail("商品不存在");
        if (count > num(g.get("inventory"))) return fail("库存不足");
        double price = (Double) g.get("price"), total = count * price;
        String secret = java.util.UUID.randomUUID().toString().replace("-", "");
        db.insert("buyNow", obj("uid", u.uid, "secret", secret, "goodsId", g.get("goodsId"), "count", count, "gsp", r.s("gsp")));
        Map<String, Object> address = null;
        for (Map<String, Object> a : addressesOf(u.uid))
            if (address == null || num(a.get("status")) == 1)
                address = obj("aid", String.valueOf(a.get("id")), "name", a.get("trueName"), "mobile", a.get("mobile"), "zip", a.get("zip"),
                        "IDCard", a.get("idCard"), "areaName", a.get("areaName"), "area_info", a.get("areaInfo"), "state", a.get("status"));
        return ok("成功", List.of(obj("goods_price", total, "totalPrice", total, "yf", 0.0, "tax", 0.0, "credit_price", 0.0, "credit_fee", 0,
                "creditStatus", "0", "couponSize", 0, "coupon_amount", 0.0, "coupon_name", "", "couponId", "", "package_weight", 0.0,
                "secret", secret, "address", address, "imgList", List.of(g.get("photo")),
                "goodsCart", List.of(obj("goodsName", g.get("goodsName"), "goodsImg", g.get("photo"), "count", count, "price", price,
                        "buyType", g.get("buyType"), "speInfo", r.s("gsp"), "goodsSet", new ArrayList<>())))));
    }

    /** Places the "buy now" order held under secret, its WeChat payment opened (unpaid). */
    static Object submitBuyNow(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        List<Map<String, Object>> held = db.find("buyNow", b -> eq(b.get("uid"), u.uid) && r.s("secret").equals(b.get("secret")));
        if (held.isEmpty()) return fail("订单已失效，请重新下单");
        if (addressesOf(u.uid).stream().noneMatch(a -> String.valueOf(a.get("id")).equals(r.s("addressId")))) return fail("请选择收货地址");
        Map<String, Object> b = held.get(0), g = goodsRow(num(b.get("goodsId")));
        if (num(b.get("count")) > num(g.get("inventory"))) return fail("库存不足");
        g.put("inventory", num(g.get("inventory")) - num(b.get("count")));
        db.table("buyNow").remove(b);
        double total = num(b.get("count")) * (Double) g.get("price");
        Map<String, Object> o = db.insert("order", obj("uid", u.uid, "state", "submit", "addressId", r.s("addressId"), "total", total,
                "lines", List.of(obj("goodsId", g.get("goodsId"), "goodsName", g.get("goodsName"), "count", b.get("count"),
                        "price", g.get("price"), "photo", g.get("photo"))), "addTime", now()));
        o.put("orderNo", "YY" + System.currentTimeMillis() + o.get("id"));
        return ok("下单成功", List.of(obj("order_no", o.get("orderNo"), "oid", o.get("id"), "price", total, "prepay_id", Orders.prepay(o),
                "packages_order_no", List.of(o.get("orderNo")), "sonNum", "1", "info", "", "notify_url", "", "it_b_pay", "")));
    }

    static long code(String state) { return (Arrays.asList(STATES).indexOf(state) + 1) * 10L; }

    /** The user's orders in one state (order_status=order_submit, order_pay, ...), 10 a page, newest first. */
    static Object orders(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        String state = r.s("order_status").replaceFirst("^order_", "");
        List<Map<String, Object>> all = db.find("order", o -> eq(o.get("uid"), u.uid) && (state.isEmpty() || state.equals(o.get("state"))));
        java.util.Collections.reverse(all);
        int size = 10, page = (int) Math.max(1, r.l("currentPage"));
        List<Object> objs = new ArrayList<>();
        for (Map<String, Object> o : pageOf(all, page, size)) {
            List<String> imgs = new ArrayList<>();
            for (Object l : (List<?>) o.get("lines")) imgs.add(String.valueOf(((Map<?, ?>) l).get("photo")));
            String st = (String) o.get("state");
            objs.add(obj("opId", o.get("id"), "order_status", code(st), "total_price", o.get("total"), "yun_order_no", o.get("orderNo"),
                    "shipCode", o.getOrDefault("shipCode", ""), "packages", List.of(obj("gpId", String.valueOf(o.get("id")), "shipCode", o.getOrDefault("shipCode", ""),
                            "packageStatus", "shipping".equals(st) ? 1 : "submit".equals(st) || "pay".equals(st) ? 0 : 2, "goodsImg", imgs))));
        }
        return ok("成功", List.of(obj("rows", all.size(), "totalPage", pages(all.size(), size), "pageSize", size,
                "currentPage", page, "objs", objs)));
    }

    /** One order (order_id: its order number) with its address, its goods as one package and its prices. */
    static Object orderInfo(Req r) {
        List<Map<String, Object>> found = db.find("order", o -> r.s("order_id").equals(o.get("orderNo")));
        if (found.isEmpty()) return fail("订单不存在");
        Map<String, Object> o = found.get(0), a = null;
        for (Map<String, Object> x : db.table("address")) if (String.valueOf(x.get("id")).equals(o.get("addressId"))) a = x;
        List<Object> goods = new ArrayList<>();
        for (Object l : (List<?>) o.get("lines")) {
            Map<?, ?> m = (Map<?, ?>) l;
            goods.add(obj("goodId", m.get("goodsId"), "goodName", m.get("goodsName"), "good_img", m.get("photo"), "goods_price", m.get("price"),
                    "count", m.get("count"), "spec_info", ""));
        }
        String st = (String) o.get("state");
        return ok("成功", List.of(obj("order_no", o.get("orderNo"), "opid", o.get("id"), "addTime", o.get("addTime"), "order_status", "order_" + st,
                "order_status_no", code(st), "goods_price", o.get("total"), "totalprice", o.get("total"), "yun_price", 0.0, "tax_price", 0.0,
                "coupon_price", 0.0, "credit_price", 0.0, "credit_fee", 0,
                "address", a == null ? null : obj("name", a.get("trueName"), "mobile", a.get("mobile"), "idCard", a.get("idCard"),
                        "zip", a.get("zip"), "address", a.get("areaName") + " " + a.get("areaInfo")),
                "packageList", List.of(obj("goods_from", shop().get("storeName"), "shipCode", o.getOrDefault("shipCode", ""), "shipStatus", "shipping".equals(st) ? 1 : 0,
                        "goodsList", goods)))));
    }

    /** Confirms receipt of a shipped package: the order waits for its evaluation. */
    static Object receive(Req r) {
        List<Map<String, Object>> o = db.find("order", x -> String.valueOf(x.get("id")).equals(r.s("gpId")));
        if (o.isEmpty()) return fail("订单不存在");
        if (!"shipping".equals(o.get(0).get("state"))) return fail("订单未发货");
        o.get(0).put("state", "evaluate");
        return ok("确认收货成功", null);
    }

    /** The buyer's evaluation of goods of a received order (ofid); the order is finished once evaluated. */
    static Object evaluate(Req r) {
        User u = me(r);
        if (u == null) return fail("请先登录");
        Map<String, Object> g = goodsRow(r.l("goodsId"));
        if (g == null) return fail("商品不存在");
        if (r.s("evaluatesInfo").isEmpty()) return fail("请填写评价内容");
        List<Map<String, Object>> o = db.find("order", x -> String.valueOf(x.get("id")).equals(r.s("ofid")) && eq(x.get("uid"), u.uid));
        if (!o.isEmpty() && !"evaluate".equals(o.get(0).get("state"))) return fail("收货后才能评价");
        db.insert("evaluation", obj("uid", u.uid, "goodsId", g.get("goodsId"), "info", r.s("evaluatesInfo"),
                "stars", r.l("evaluatesDescription"), "spec", r.s("evaluatesGoodsSpec"), "addTime", now()));
        if (!o.isEmpty()) o.get(0).put("state", "finish");
        return ok("评价成功", null);
    }

    /** Evaluations of one goods, newest first, 10 a page. */
    static Object evaluations(Req r) {
        long goodsId = r.l("goodsId");
        List<Map<String, Object>> all = db.find("evaluation", e -> eq(e.get("goodsId"), goodsId));
        java.util.Collections.reverse(all);
        int size = 10, page = (int) Math.max(1, r.l("currentPage"));
        List<Object> objs = new ArrayList<>();
        for (Map<String, Object> e : pageOf(all, page, size)) {
            User w = db.user(num(e.get("uid")));
            objs.add(obj("evaluatesId", e.get("id"), "evaluatesInfo", e.get("info"), "evaluatesDescription", e.get("stars"),
                    "evaluatesGoodsSpec", e.get("spec"), "evaluatesAddTime", e.get("addTime"), "userid", e.get("uid"),
                    "trueName", w == null ? "" : Posts.name(w), "user_img", w == null ? "" : w.userImg));
        }
        return ok("成功", List.of(obj("currentPage", page, "pageSize", size, "rows", all.size(), "totalPage", pages(all.size(), size), "objs", objs)));
    }
}
