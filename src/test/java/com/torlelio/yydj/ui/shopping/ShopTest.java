package com.torlelio.yydj.ui.shopping;

import static com.torlelio.yydj.AppStart.logIn;
import static com.torlelio.yydj.AppStart.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torlelio.yydj.AppStart;
import com.torlelio.yydj.R;
import com.torlelio.yydj.fragment.order.WaitCommentmFragment;
import com.torlelio.yydj.ui.courses.LearningTest;
import com.torlelio.yydj.ui.group.RecordDetailActivity;
import com.torlelio.yydj.fragment.order.WaitConfirmFragment;
import com.torlelio.yydj.fragment.order.WaitPayFragment;
import com.torlelio.yydj.ui.order.MyOrderActivity;
import com.torlelio.yydj.wxapi.WXPayEntryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * The shop from the main screen: goods that an article of the plan tab recommends are bought at once; the payment goes
 * to WeChat, where the user leaves it, so the orders wait unpaid; one paid (the test's call) asks a question whose right
 * answer's scratch card gives 营养币. An order that the shop ships shows its logistics and,
 * the user confirms as received and evaluates. The coupons the user holds are listed. The band of a bound device, and
 * the goods of a nutritionist's report, are ordered in the quantity typed; the report, pulled down, shows its page once.
 * Order rows as laid out at 360x640 dp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ShopTest {

    @BeforeClass
    public static void backend() {
        StubServer.start();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Plan tab -> the first article -> its goods at this place in the strip -> goods detail -> buy now: answers the order confirmation. */
    static Activity buyNow(Activity main, int goods) {
        RecyclerView articles = main.findViewById(R.id.id_recycle_artcle);
        articles.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        articles.findViewHolderForAdapterPosition(2).itemView.performClick(); // after the talent's story
        Activity article = AppStart.next(main, Duration.ZERO);
        assertFalse(article.findViewById(R.id.video_big_button).isShown()); // no video: no video control
        GridView strip = article.findViewById(R.id.gridView);
        strip.performItemClick(strip.getChildAt(goods), goods, goods);
        article.findViewById(R.id.sub_tv_goods_go).performClick();
        Activity detail = AppStart.next(article, Duration.ZERO);
        detail.findViewById(R.id.btn_gooods_buy).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm_order).performClick();
        AppStart.settle();
        return AppStart.next(detail, Duration.ZERO);
    }

    /** Submits the order; WeChat is asked to pay it (the stand-in's prepay id) and the user leaves WeChat unpaid: answers my orders. */
    static Activity submitUnpaid(Activity confirm) {
        confirm.findViewById(R.id.tv_submit).performClick();
        AppStart.settle();
        PayReq pay = (PayReq) WXAPIFactory.SENT.get(WXAPIFactory.SENT.size() - 1);
        assertTrue(pay.prepayId.startsWith("wxYY"));
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra("_wxapi_command_type", 5)
                .putExtra("_wxapi_baseresp_errcode", -2)).setup();
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        Activity orders = AppStart.next(confirm, Duration.ZERO);
        assertEquals(MyOrderActivity.class, orders.getClass());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the tabs load after a moment
        AppStart.settle();
        return orders;
    }

    @Test
    public void twoGoodsOfAnArticleBoughtAtOnceWaitUnpaidAndTheAddressKeepsItsDistrict() {
        Activity main = logIn("13906180001");
        order(main, "张三", "北京市 北京市 朝阳区", "建国路88号");

        // the second goods: the address is there; edited, it keeps its district
        Activity confirm = buyNow(main, 1);
        assertEquals("合计：¥198.00", text(confirm, R.id.tv_total_price));
        confirm.findViewById(R.id.rl_address).performClick();
        Intent toAddresses = shadowOf(confirm).peekNextStartedActivity();
        Activity addresses = AppStart.next(confirm, Duration.ZERO);
        View row = list(addresses).getChildAt(0);
        row.findViewById(R.id.ll_bianji).performClick();
        Intent toEdit = shadowOf(addresses).peekNextStartedActivity();
        Activity address = AppStart.next(addresses, Duration.ZERO);
        assertEquals("北京市 北京市 朝阳区", text(address, R.id.et_district));
        type(address, R.id.et_site, "建国路99号");
        address.findViewById(R.id.tv_hold).performClick();
        AppStart.settle();
        shadowOf(addresses).receiveResult(toEdit, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        AppStart.settle();
        row = list(addresses).getChildAt(0);
        assertEquals("北京市 北京市 朝阳区 建国路99号", text(row, R.id.tv_address));
        row.performClick();
        shadowOf(confirm).receiveResult(toAddresses, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        FragmentActivity orders = (FragmentActivity) submitUnpaid(confirm);

        List<View> unpaid = rows(orders, WaitPayFragment.class);
        assertEquals(2, unpaid.size());
        for (View order : unpaid) {
            assertEquals("去付款", text(order, R.id.waitpay_item1_ok)); // and no other button
            assertEquals(View.GONE, order.findViewById(R.id.ll_show_bnt_sub).getVisibility());
        }
        View order = unpaid.get(0);
        assertEquals("￥198.00", text(order, R.id.waitpay2_price));
        order.findViewById(R.id.waitpay_item1_ok).performClick();
        Activity description = AppStart.next(orders, Duration.ZERO);
        assertEquals("张三", text(description, R.id.tv_name));
        assertTrue(text(description, R.id.tv_address).contains("北京市 北京市 朝阳区 建国路99号"));
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void theBandOfADeviceBoundIsOrderedInTheQuantityTyped() {
        Activity main = logIn("13906180005");
        main.findViewById(R.id.btn_four).performClick();
        AppStart.settle();
        main.findViewById(R.id.ll_my_device).performClick();
        Activity devices = AppStart.next(main, Duration.ZERO);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        devices.findViewById(R.id.im_share).performClick();
        // no camera here: the scanner's answer is what it gives back once it read the code
        shadowOf(devices).receiveResult(shadowOf(devices).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result", "营养手环\nB2016000002"));
        dialog().findViewById(R.id.dialog_ok).performClick();
        AppStart.settle();
        ListView list = devices.findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity band = AppStart.next(devices, Duration.ZERO);
        band.findViewById(R.id.btn_gooods_buy).performClick();
        assertEquals("合计：¥598.00", orderTwo(band));
    }

    /** A nutritionist writes this new user a report advising the band (the test's call), opened from the health card's management schedule. */
    static Activity report(String phone) {
        Activity main = logIn(phone);
        StubServer.writeReport(phone, 4); // the nutritionist advises the band
        main.findViewById(R.id.btn_two).performClick();
        AppStart.settle();
        main.findViewById(R.id.id_ll_gljd).performClick();
        Activity notes = AppStart.next(main, Duration.ZERO);
        ListView schedule = notes.findViewById(R.id.id_list_note);
        schedule.getAdapter().getView(0, null, schedule).performClick();
        return AppStart.next(notes, Duration.ZERO);
    }

    @Test
    public void theGoodsOfANutritionistsReportAreOrderedInTheQuantityTyped() {
        Activity report = report("13906180006");
        ListView goods = report.findViewById(R.id.id_list_goods);
        goods.getAdapter().getView(0, null, goods).findViewById(R.id.tv_item_extra).performClick();
        assertEquals("合计：¥598.00", orderTwo(report));
    }

    @Test
    public void aNutritionistsReportPulledDownShowsItsPageOnce() {
        Activity report = report("13906180007");
        ((RecordDetailActivity) report).onRefresh(); // the user pulls the report down
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppStart.settle();
        assertEquals(1, ((ViewGroup) report.findViewById(R.id.id_rl_webview)).getChildCount());
    }

    /**
     * In the buying pop-up that "from" shows: the field cleared and its minus tapped (no crash), then 2 typed and the
     * order confirmed; the total on the confirm screen that opens.
     */
    static String orderTwo(Activity from) {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView count = popup.findViewById(R.id.et_goodsdetail_num);
        count.setText("");
        popup.findViewById(R.id.btn_goodsdetail_addcart_minus).performClick();
        count.setText("2");
        popup.findViewById(R.id.tv_confirm_order).performClick();
        AppStart.settle();
        return text(AppStart.next(from, Duration.ZERO), R.id.tv_total_price);
    }

    /** Whether the view shows in its window as drawn natively: hidden, it changes the window's picture. */
    static boolean seen(View v) {
        View window = v.getRootView();
        Bitmap with = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888), without = with.copy(Bitmap.Config.ARGB_8888, true);
        window.draw(new Canvas(with));
        int was = v.getVisibility();
        v.setVisibility(View.INVISIBLE);
        window.draw(new Canvas(without));
        v.setVisibility(was);
        return !with.sameAs(without);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPaidOrderAsksAQuestionWhoseRightAnswerScratchedGivesPoints() {
        Activity main = logIn("13906180004");
        order(main, "王五", "北京市 北京市 朝阳区", "建国路1号"); // left unpaid; its address is the default now
        Activity confirm = buyNow(main, 1);
        confirm.findViewById(R.id.tv_submit).performClick();
        AppStart.settle();
        String number = ((PayReq) WXAPIFactory.SENT.get(WXAPIFactory.SENT.size() - 1)).prepayId.substring(2);
        StubServer.moveOrder(number, "pay"); // WeChat tells the shop it is paid, and the app (the test's own intent)
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra("_wxapi_command_type", 5)
                .putExtra("_wxapi_baseresp_errcode", 0)).setup();
        Activity result = AppStart.next(confirm, Duration.ZERO);
        assertEquals(number, text(result, R.id.tv_order_num));
        assertEquals("￥198.00", text(result, R.id.tv_money));

        result.findViewById(R.id.im_answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("成年人每天吃多少蔬菜合适？", text(dialog(), R.id.tv_question));
        LearningTest.tap(dialog().findViewById(R.id.tv_ask_l)); // a touch on 100克左右: wrong
        AppStart.settle();
        assertEquals("膳食指南建议成年人每天吃蔬菜300到500克", text(dialog(), R.id.tv_solution));
        result.findViewById(R.id.im_answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LearningTest.tap(dialog().findViewById(R.id.tv_ask_r)); // 300到500克: right
        AppStart.settle();
        assertEquals("10", text(dialog(), R.id.tv_gold));
        View share = dialog().findViewById(R.id.btn_share), card = dialog().findViewById(R.id.ggl);
        View gold = dialog().findViewById(R.id.tv_gold), picture = dialog().findViewById(R.id.im_tt);
        assertEquals(View.INVISIBLE, share.getVisibility()); // shown once scratched
        assertFalse(seen(gold)); // under the card
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            card.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10 + action * 20, 10, 0));
        AppStart.settle();
        assertEquals(View.GONE, result.findViewById(R.id.im_answer).getVisibility());
        assertEquals(View.VISIBLE, share.getVisibility());
        assertTrue(seen(gold) && seen(picture));

        main.findViewById(R.id.btn_four).performClick();
        AppStart.settle();
        main.findViewById(R.id.ll_my_nutrition).performClick();
        Activity credit = AppStart.next(main, Duration.ofMillis(600));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppStart.settle();
        assertEquals("10", text(credit, R.id.tv_id_point));
    }

    /** The article's first goods bought at once, sent to a new address, left unpaid: answers my orders. */
    static FragmentActivity order(Activity main, String name, String district, String site) {
        Activity confirm = buyNow(main, 0);
        assertEquals("合计：¥89.00", text(confirm, R.id.tv_total_price));
        assertEquals("请选择收货地址", text(confirm, R.id.tv_name));
        confirm.findViewById(R.id.rl_address).performClick();
        Intent toAddresses = shadowOf(confirm).peekNextStartedActivity();
        Activity addresses = AppStart.next(confirm, Duration.ZERO);
        addresses.findViewById(R.id.tv_add_address).performClick();
        Intent toNew = shadowOf(addresses).peekNextStartedActivity();
        Activity address = AppStart.next(addresses, Duration.ZERO);
        type(address, R.id.et_name, name);
        type(address, R.id.et_district, district);
        type(address, R.id.et_site, site);
        type(address, R.id.et_postcode, "100020");
        type(address, R.id.et_idnum, "110101199003071234");
        address.findViewById(R.id.tv_hold).performClick();
        AppStart.settle();
        shadowOf(addresses).receiveResult(toNew, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        AppStart.settle();
        list(addresses).getChildAt(0).performClick();
        shadowOf(confirm).receiveResult(toAddresses, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals(district + " " + site, text(confirm, R.id.tv_address));
        return (FragmentActivity) submitUnpaid(confirm);
    }

    static ListView list(Activity addresses) {
        return addresses.findViewById(R.id.lv_address);
    }

    /** The order rows that my orders' tab of this fragment shows on screen, in its pull-to-refresh frame, as laid out. */
    static List<View> rows(FragmentActivity orders, Class<? extends Fragment> tab) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (!tab.isInstance(f)) continue;
            RecyclerView list = ((EasyRecyclerView) f.getView().findViewById(R.id.store_house_ptr_frame).findViewById(R.id.recyclerview)).getRecyclerView();
            List<View> rows = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++)
                if (list.getChildAt(i).findViewById(R.id.waitpay2_item2_orderId) != null && shown(list.getChildAt(i))) rows.add(list.getChildAt(i));
            return rows;
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    static boolean shown(View v) {
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(new Rect());
    }

    /** My orders opened anew from the me tab, on the tab of this button. */
    static FragmentActivity orders(Activity main, int tab) {
        main.findViewById(R.id.btn_four).performClick();
        AppStart.settle();
        main.findViewById(R.id.ll_my_order).performClick();
        FragmentActivity orders = (FragmentActivity) AppStart.next(main, Duration.ZERO);
        orders.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppStart.settle();
        return orders;
    }

    @Test
    public void aShippedOrderShowsItsLogisticsAndReceivedIsEvaluated() {
        Activity main = logIn("13906180003");
        View order = rows(order(main, "李四", "上海市 上海市 徐汇区", "漕溪路1号"), WaitPayFragment.class).get(0);
        String number = text(order, R.id.waitpay2_item2_orderId).replace("订单编号：", "");

        StubServer.moveOrder(number, "shipping"); // the shop ships it
        FragmentActivity orders = orders(main, R.id.btn_three);
        order = rows(orders, WaitConfirmFragment.class).get(0);
        assertEquals("查看物流", text(order, R.id.waitpay_item1_ok));
        assertEquals("确认收货", text(order, R.id.right));
        assertTrue(shown(order.findViewById(R.id.waitpay_item1_ok)) && shown(order.findViewById(R.id.right)));
        order.findViewById(R.id.waitpay_item1_ok).performClick();
        Activity logistics = AppStart.next(orders, Duration.ZERO);
        assertTrue(text(logistics, R.id.tv_msg).contains("运单号 SF"));

        order.findViewById(R.id.right).performClick(); // received
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("您确认收货吗？", text(dialog, R.id.subject));
        dialog.findViewById(R.id.dialog_ok).performClick();
        AppStart.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the tab loads anew
        AppStart.settle();
        assertTrue(rows(orders, WaitConfirmFragment.class).isEmpty());
        orders = orders(main, R.id.btn_four);
        order = rows(orders, WaitCommentmFragment.class).get(0);
        assertEquals("去评价", text(order, R.id.waitpay_item1_ok));
        order.findViewById(R.id.waitpay_item1_ok).performClick();
        Activity goods = AppStart.next(orders, Duration.ZERO);
        ListView lines = goods.findViewById(R.id.ordergoods_lv_goods);
        lines.getChildAt(0).findViewById(R.id.waitpay_item1_ok).performClick();
        Activity comment = AppStart.next(goods, Duration.ZERO);
        comment.findViewById(R.id.tv_submit).performClick();
        assertEquals("请写下评价内容", ShadowToast.getTextOfLatestToast());
        type(comment, R.id.et_content, "味道不错，吃了一个月精神好多了");
        comment.findViewById(R.id.tv_submit).performClick();
        AppStart.settle();
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(comment.isFinishing());
    }

    @Test
    public void theCouponsTheUserHoldsAreListed() {
        Activity main = logIn("13906180002");
        StubServer.giveCoupons("13906180002"); // the shop gives the new user its coupons
        main.findViewById(R.id.btn_four).performClick();
        AppStart.settle();
        main.findViewById(R.id.ll_my_coupon).performClick();
        Activity coupons = AppStart.next(main, Duration.ZERO);
        assertEquals("未使用(1)", text(coupons, R.id.rb_coupon_nouse));
        assertEquals("已使用(0)", text(coupons, R.id.rb_coupon_use));
        assertEquals("已过期(1)", text(coupons, R.id.rb_coupon_pastdue));
        ListView unused = (ListView) ((ViewPager) coupons.findViewById(R.id.vp_userinfo_viewpager)).getChildAt(0);
        View coupon = unused.getChildAt(0); // the row as laid out, on screen
        assertTrue(coupon != null && shown(coupon));
        assertEquals("新人专享券", text(coupon, R.id.tv_coupon_name));
        assertEquals("满199.0可用", text(coupon, R.id.tv_coupon_maxlimit));
    }
}
