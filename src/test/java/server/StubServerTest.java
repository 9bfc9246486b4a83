package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Registers with the SMS code the stand-in backend sent and logs in, through the app's own URLs. */
public class StubServerTest {
    @BeforeClass public static void up() { StubServer.start(); StubServer.start(); }
    @AfterClass public static void down() { StubServer.stop(); }

    static JsonObject call(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) { o.write(form.getBytes(StandardCharsets.UTF_8)); }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test public void registerThenLogIn() throws Exception {
        String phone = "13800138000";
        // RegisterActivity: the code comes back in "body", as the phone's SMS
        JsonObject sent = call("http://api.example/json/isTelephoneExistV2.htm?userName=" + phone, "");
        assertEquals("1", sent.get("status").getAsString());
        String code = StubServer.lastSmsCode(phone);
        assertEquals(code, sent.get("body").getAsString());
        assertEquals("0", call("http://api.example/json/checkSmsCode.htm?phone=" + phone + "&code=000000x", "").get("status").getAsString());
        assertEquals("1", call("http://api.example/json/checkSmsCode.htm?phone=" + phone + "&code=" + code, "").get("status").getAsString());
        JsonObject reg = call("http://api.example/json/register.htm?mobile=" + phone + "&password=secret1&verificationCode=" + code, "");
        assertEquals("1", reg.get("status").getAsString());
        long uid = reg.getAsJsonArray("body").get(0).getAsJsonObject().get("uid").getAsLong();
        assertEquals("0", call("http://api.example/json/isTelephoneExistV2.htm?userName=" + phone, "").get("status").getAsString());

        // log in over HTTPS (the app's https hosts), wrong then right password
        assertEquals("0", call("https://app.example/json/login.htm", "userName=" + phone + "&password=nope").get("status").getAsString());
        JsonObject login = call("https://app.example/json/login.htm", "userName=" + phone + "&password=secret1");
        assertEquals("1", login.get("status").getAsString());
        JsonObject b = login.getAsJsonArray("body").get(0).getAsJsonObject();
        assertEquals(uid, b.get("uid").getAsLong());
        assertEquals(0, b.get("meteStatus").getAsLong());

        // what the account screens then read: labels, profile, sign-in
        assertEquals("1", call("https://api.example/json/setupMeteDate3.htm?uid=" + uid + "&mids=2", null).get("status").getAsString());
        assertEquals(1, call("https://app.example/json/login.htm", "userName=" + phone + "&password=secret1")
                .getAsJsonArray("body").get(0).getAsJsonObject().get("meteStatus").getAsLong());
        call("http://app.example/json/updateUserInfo.htm?param=0&value=%E5%BC%A0%E4%B8%89&uid=" + uid, "");
        JsonObject face = call("https://app.example/json/getMyFaceV2.htm?uid=" + uid, null);
        assertEquals("张三", face.getAsJsonArray("body").get(0).getAsJsonObject().get("trueName").getAsString());
        JsonObject sign = call("https://sign.example/json/daysSign.htm?uid=" + uid, null);
        assertEquals(1, sign.getAsJsonArray("body").get(0).getAsJsonObject().get("signStatus").getAsInt());
        assertEquals(0, call("https://app.example/json/daysSign.htm?uid=" + uid, null)
                .getAsJsonArray("body").get(0).getAsJsonObject().get("signStatus").getAsInt());
        JsonObject info = call("http://api.nutrition-app.example/json/userInfo.htm?uid=" + uid, null).getAsJsonArray("body").get(0).getAsJsonObject();
        assertEquals(phone, info.get("userName").getAsString());
        assertTrue(info.get("uid").getAsLong() == uid);
    }

    @Test public void groupsTabJoinsAGroup() throws Exception {
        String phone = "13900139000";
        String code = call("https://app.example/json/isTelephoneExistV2.htm", "userName=" + phone).get("body").getAsString();
        long uid = call("http://api.example/json/register.htm?mobile=" + phone + "&password=secret1&verificationCode=" + code, "")
                .getAsJsonArray("body").get(0).getAsJsonObject().get("uid").getAsLong();
        JsonObject g = call("https://app.example/json/getAllSocialCircle.htm?uid=" + uid, null).getAsJsonArray("body").get(0).getAsJsonObject();
        assertEquals(0, g.get("isMember").getAsInt());
        long sid = g.get("sid").getAsLong();
        assertEquals("1", call("https://app.example/json/applySocialCircleV2.htm", "uid=" + uid + "&sid=" + sid + "&invitation=").get("status").getAsString());
        assertEquals(1, call("https://app.example/json/getAllSocialCircle.htm?uid=" + uid, null).getAsJsonArray("body").get(0).getAsJsonObject().get("isMember").getAsInt());
        // a post in the group, then a comment and a like on it
        assertEquals("1", call("https://app.example/json/postingSave.htm?content=%E6%97%A9%E9%A4%90&title=t&type=2&uid=" + uid + "&tId=" + sid, null).get("status").getAsString());
        JsonObject list = call("https://service.example/json/postingList.htm", "currentPage=1&type=2&tId=" + sid).getAsJsonArray("body").get(0).getAsJsonObject();
        String pId = list.getAsJsonArray("objs").get(0).getAsJsonObject().get("pId").getAsString();
        assertEquals("1", call("https://app.example/json/commentSaveV2.htm", "uid=" + uid + "&relayUid=" + uid + "&commentId=&context=ok&oid=" + pId + "&type=5").get("status").getAsString());
        assertEquals("1", call("https://app.example/json/zanclick.htm", "type=5&uid=" + uid + "&id=" + pId).get("status").getAsString());
        assertEquals("0", call("https://app.example/json/zanclick.htm", "type=5&uid=" + uid + "&id=" + pId).get("status").getAsString());
        JsonObject post = call("https://app.example/json/postingInfo.htm", "pId=" + pId + "&uid=" + uid).getAsJsonArray("body").get(0).getAsJsonObject();
        assertEquals(1, post.get("cNum").getAsInt());
        assertEquals(1, post.get("zanNum").getAsInt());
        assertEquals("早餐", post.get("context").getAsString());
        JsonObject check = call("https://api.example/json/checkHealthV2.htm", "uid=" + uid).getAsJsonArray("body").get(0).getAsJsonObject();
        assertEquals("user", check.get("type").getAsString());
        // a weight reading, then the year chart of it
        assertEquals("1", call("https://app.example/json/saveOneBodyMeta.htm", "data=weight&uid=" + uid + "&value=61.5").get("status").getAsString());
        JsonObject chart = call("https://api.example/hware_server/json/getOneYearDataV2.htm", "IDCode=" + check.get("tjCode").getAsString()
                + "&data=&metaJson=" + java.net.URLEncoder.encode("[{\"enName\":\"weight\"}]", "UTF-8")).getAsJsonArray("body").get(0).getAsJsonObject();
        assertEquals("61.5", chart.getAsJsonArray("datalist").get(0).getAsJsonObject().get("value").getAsString());
    }

    @Test public void shopAddressCartOrder() throws Exception {
        String phone = "13700137000";
        String code = call("https://app.example/json/isTelephoneExistV2.htm", "userName=" + phone).get("body").getAsString();
        long uid = call("http://api.example/json/register.htm?mobile=" + phone + "&password=secret1&verificationCode=" + code, "")
                .getAsJsonArray("body").get(0).getAsJsonObject().get("uid").getAsLong();
        String addressId = call("http://shop.example/json/buyer/address_save.htm?uid=" + uid + "&areaId=110105&trueName=%E6%9D%8E%E5%9B%9B"
                + "&zip=100000&areaInfo=%E6%9C%9D%E9%98%B3%E8%B7%AF1%E5%8F%B7&addressId=&mobile=" + phone + "&idCard=", "").get("body").getAsString();
        JsonObject addr = call("http://api.shop.example/json/buyer/address.htm?uid=" + uid, "").getAsJsonArray("body").get(0).getAsJsonObject()
                .getAsJsonArray("addressList").get(0).getAsJsonObject();
        assertEquals(1, addr.get("status").getAsInt());
        assertEquals(addressId, addr.get("addressId").getAsString());
        assertEquals("1", call("http://api.shop.example/json/add_goods_cart.htm?uid=" + uid + "&goodsId=2&count=2&price=198&gsp=&buyType=", "").get("status").getAsString());
        JsonObject cart = call("http://shop.example/json/goods_cart1.htm?uid=" + uid, "").getAsJsonArray("body").get(0).getAsJsonObject();
        assertEquals(396.0, cart.get("total_price").getAsDouble(), 0.001);
        String gcsId = cart.getAsJsonArray("gcs").get(0).getAsJsonObject().get("gcsId").getAsString();
        assertEquals("1", call("http://api.shop.example/json/goods_cart4.htm?uid=" + uid + "&addressId=" + addressId + "&gcs=" + gcsId, "").get("status").getAsString());
        assertEquals(0, call("http://shop.example/json/goods_cart1.htm?uid=" + uid, "").getAsJsonArray("body").size());
        JsonObject page = call("http://shop.example/json/buyer/orderV2.htm?order_status=order_submit&uid=" + uid + "&currentPage=1", "")
                .getAsJsonArray("body").get(0).getAsJsonObject();
        assertEquals(1, page.get("rows").getAsInt());
        assertEquals(396.0, page.getAsJsonArray("objs").get(0).getAsJsonObject().get("total_price").getAsDouble(), 0.001);
        assertEquals(1, call("http://shop.example/json/getMine.htm?uid=" + uid, "").getAsJsonArray("body").get(0).getAsJsonObject().get("order_submit").getAsInt());
    }
}
