/*
 * Robolectric tests that drive the "my" tab from a logged-in main screen against a stub server
 * started once for the whole class. The helpers at the top are shared by every test: myTab logs a
 * user in and switches tabs, open clicks a view and hands back the screen that click started,
 * dialog and dialogText read the newest dialog, resume replays a return to a screen, and pickBank
 * chooses from the bank pop-up. Each test logs in its own phone number, and AppStart.settle is
 * called after each click or request whose answer a later assertion reads.
 */
package com.torlelio.yydj.ui.my;

import static com.torlelio.yydj.AppStart.logIn;
import static com.torlelio.yydj.AppStart.text;
import static com.torlelio.yydj.AppStart.type;
import static com.torlelio.yydj.ui.courses.LearningTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.torlelio.yydj.App;
import com.torlelio.yydj.AppStart;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.EasyAdapter;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.PointRecordInfo;
import com.torlelio.yydj.ui.fenda.MyWenDaActivity;
import com.torlelio.yydj.ui.home2.WendaDetailActivity;
import com.torlelio.yydj.ui.rq_code.CaptureActivity;
import com.torlelio.yydj.ui.rq_code.MyDeviceActivity;
import com.torlelio.yydj.ui.tryout.ApplyingFragmet;
import com.torlelio.yydj.ui.tryout.TryoutPlanActivity;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.ui.user.ProtocolActivity;
import com.torlelio.yydj.utils.SpUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import server.StubServer;

/**
 * The "my" tab's jobs, each from the main screen: log out and in again; settings (cache, the user agreement) and
 * feedback with labels; points; devices bound from a scan result, the band's goods page; a bank card and a withdrawal
 * against the balance; the tryout lists.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Runs once before the class, so every test talks to the same stub server and only the
     * distinct phone numbers keep one test's server-side records apart from another's.
     */
    @BeforeClass
    public static void backend() {
        StubServer.start();
    }

    /** Logs a new user in and opens the "my" tab: answers the main screen. */
    static Activity myTab(String phone) {
        // Each test passes its own number; no two tests here share one.
        Activity main = logIn(phone);
        main.findViewById(R.id.btn_four).performClick();
        // Settles before returning so the tab's own requests have answered before the caller
        // checks what it shows.
        AppStart.settle();
        return main;
    }

    static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        // Returns what AppStart.next gives back for the activity that the click started; the tests
        // check its class to confirm which screen the click led to.
        return AppStart.next(from, Duration.ZERO);
    }

    static View dialog() {
        // Always the newest dialog, so after a confirm dialog is answered and a result dialog
        // appears, the same call reaches the result dialog.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static String dialogText() {
        // Reads the message from the dialog's subject view; the tests use it for outcome dialogs
        // such as 提交成功 and 添加成功.
        return ((TextView) dialog().findViewById(R.id.subject)).getText().toString();
    }

    static void resume(Activity a) {
        // Pausing and then resuming through Instrumentation runs onPause and onResume as a return
        // to the screen would, and the settle lets anything started on resume answer before the
        // caller asserts.
        new Instrumentation().callActivityOnPause(a);
        new Instrumentation().callActivityOnResume(a);
        AppStart.settle();
    }

    /** Picks bank number `index` in the pop-up that the bank field opens. */
    static void pickBank(Activity a, int index) {
        a.findViewById(R.id.tv_bank).performClick();
        // Advances the main looper by 200 ms so work the click posted with a delay has run before
        // the latest pop-up window is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ListView banks = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The row's view is built from the adapter and passed with index as both position and id.
        banks.performItemClick(banks.getAdapter().getView(index, null, banks), index, index);
    }

    @Test
    public void logOutAndInAgainShowsTheNameOnTheMyTab() {
        Activity main = myTab("13904160001");
        // the other version's 在线课程 and 我的课程, which this tab doesn't wire, don't show
        assertFalse(main.findViewById(R.id.goods_car).isShown());
        assertFalse(main.findViewById(R.id.btn_course).isShown());
        // The uid stored at login, with 0 as the default if none is stored.
        long uid = SpUtils.getLong("uid", 0, main);
        // Sets the nick name on the server directly, with the Chinese text percent-encoded for the
        // query string; the empty callback ignores the answer, and the settle waits for it so the
        // name shows after logging in again.
        HttpHelperPost.post("https://app.example/json/updateUserInfo.htm?uid=" + uid + "&param=0&value=" + Uri.encode("小营"), main, r -> { });
        AppStart.settle();

        Activity settings = open(main, R.id.ll_my_setting);
        // an empty cache: no size shown, and wiping says so
        assertEquals(View.GONE, settings.findViewById(R.id.tv_cache_size).getVisibility());
        settings.findViewById(R.id.rl_wipe_cache).performClick();
        // A brand-new user has no cache, so wiping reports that there is nothing to clear.
        assertEquals("当前没有缓存", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.btn_log_out).performClick();
        dialog().findViewById(R.id.dialog_ok).performClick();
        // Confirming the log-out dialog closes the settings screen.
        assertTrue(settings.isFinishing());
        resume(main);
        // Once resumed and logged out, the tab shows the log-in entry.
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_login).getVisibility());

        Activity login = open(main, R.id.my_login);
        assertEquals(LoginActivity.class, login.getClass());
        type(login, R.id.et_user_name, "13904160001");
        type(login, R.id.et_password, "secret1");
        login.findViewById(R.id.tv_login).performClick();
        AppStart.settle();
        assertTrue(login.isFinishing());
        // Back on the main screen, it must resume before the name reloaded at log-in is checked.
        resume(main);
        assertEquals("小营", text(main, R.id.my_name));
        assertEquals(View.GONE, main.findViewById(R.id.my_login).getVisibility());
    }

    @Test
    public void logOutCancelledKeepsTheChatLoggedIn() {
        Activity settings = open(myTab("13904160009"), R.id.ll_my_setting);
        // The chat client counts as logged in before the dialog, so the assertion after cancelling
        // shows that cancelling leaves that session alone.
        assertTrue(EMClient.getInstance().isLoggedInBefore());
        settings.findViewById(R.id.btn_log_out).performClick();
        dialog().findViewById(R.id.dialog_cancel).performClick();
        assertFalse(settings.isFinishing());
        assertTrue(EMClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void readTheUserAgreement() throws Exception {
        Activity settings = open(myTab("13904160002"), R.id.ll_my_setting);
        Activity protocol = open(settings, R.id.rl_user_agreement);
        assertEquals(ProtocolActivity.class, protocol.getClass());
        // Robolectric's WebView shadow records the URL that was loaded, so the test can check the
        // page without rendering it.
        String url = shadowOf((WebView) protocol.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/UserAgreeent.html", url);
        // Reads the packaged asset itself to prove the file at that URL exists and holds the
        // agreement; the try-with-resources block closes the stream.
        try (InputStream in = protocol.getAssets().open("UserAgreeent.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户协议"));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void sendFeedbackWithLabelsAnEmptyChoiceRefused() {
        Activity settings = open(myTab("13904160003"), R.id.ll_my_setting);
        Activity feedback = open(settings, R.id.rl_topic);
        assertEquals(FeedbackActivity2.class, feedback.getClass());
        // The submit button's parent is the title row, whose child at index 1 is the title.
        ViewGroup titleRow = (ViewGroup) feedback.findViewById(R.id.tv_submit).getParent(); // back, title, 提交
        assertEquals("意见反馈", ((TextView) titleRow.getChildAt(1)).getText().toString());
        // Submitting before any label is chosen is refused with a toast.
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals("请每组至少选一个标签。", ShadowToast.getTextOfLatestToast());

        ListView groups = feedback.findViewById(R.id.list_comment);
        ListAdapter adapter = groups.getAdapter();
        // With the header at index 0 and the footer at index 3, the loop below visits indexes 1
        // and 2, the two label groups.
        assertEquals(2 + 2, adapter.getCount()); // header, the two groups, footer
        for (int g = 1; g <= 2; g++) {
            GridView labels = adapter.getView(g, null, groups).findViewById(R.id.gridView2);
            // Clicks the first label of each group, so two labels in all are chosen.
            labels.getAdapter().getView(0, null, labels).findViewById(R.id.label).performClick();
        }
        type(feedback, R.id.ed_Content, "希望多些食谱");
        feedback.findViewById(R.id.tv_submit).performClick();
        AppStart.settle();
        // The submit answer comes as a dialog, read once the request has settled.
        assertEquals("提交成功", dialogText());
        dialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(feedback.isFinishing());
        // the server keeps it: opened again, the labels sent come checked
        FeedbackActivity2 again = (FeedbackActivity2) open(settings, R.id.rl_topic);
        // One label from each of the two groups, so the reopened screen holds 2 chosen labels.
        assertEquals(2, again.yetLabel.size());
        // back in the title row, touched with no view focused, closes 意见反馈 and 投诉建议
        tap(again.findViewById(R.id.im_fanhui));
        AppStart.settle();
        assertTrue(again.isFinishing());
        Activity suggest = open(settings, R.id.rl_suggest);
        tap(suggest.findViewById(R.id.im_fanhui));
        AppStart.settle();
        assertTrue(suggest.isFinishing());
    }

    @Test
    public void seeThePoints() {
        Activity main = myTab("13904160004");
        // the day's sign-in, as the app's sign-in request sends it, gives 5 points
        HttpHelperPost.post("https://app.example/json/daysSign.htm?uid=" + SpUtils.getLong("uid", 0, main), main, r -> { });
        AppStart.settle();
        Activity credit = open(main, R.id.ll_my_nutrition);
        assertEquals(CreditActivity.class, credit.getClass());
        // Advances the clock by 600 ms and then settles, so the screen's delayed loading and its
        // requests are done before the points are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppStart.settle();
        assertEquals("5", text(credit, R.id.tv_id_point));
        EasyAdapter<?> records = (EasyAdapter<?>) ((com.jude.easyrecyclerview.EasyRecyclerView) credit.findViewById(R.id.recyclerview))
                .getRecyclerView().getAdapter();
        // The first record is the sign-in that was just posted.
        assertEquals("每日签到", ((PointRecordInfo.BodyEntity.RecordEntity) records.getItem(0)).description);
    }

    @Test
    public void bindADeviceFromAScanResult() {
        Activity devices = open(myTab("13904160005"), R.id.ll_my_device);
        assertEquals(MyDeviceActivity.class, devices.getClass());
        // A new user has no devices, so the empty-list image is shown.
        assertEquals(View.VISIBLE, devices.findViewById(R.id.im_null).getVisibility());

        // The permissions are granted before the click, and the test then expects the scanner
        // screen to have started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        devices.findViewById(R.id.im_share).performClick();
        // Peeking leaves the intent in place for AppStart.next, and the same intent is needed
        // later so receiveResult can match the scanner's request.
        Intent toScan = shadowOf(devices).peekNextStartedActivity();
        Activity capture = AppStart.next(devices, Duration.ZERO);
        assertEquals(CaptureActivity.class, capture.getClass());
        // no camera here: the scanner's answer is what it gives back once it read the code
        shadowOf(devices).receiveResult(toScan, Activity.RESULT_OK, new Intent().putExtra("result", "营养手环\nB2016000001"));
        // The confirm dialog names the serial from the scan result before anything is bound.
        assertTrue(((TextView) dialog().findViewById(R.id.dialog_message)).getText().toString().contains("B2016000001"));
        dialog().findViewById(R.id.dialog_ok).performClick();
        AppStart.settle();
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        ListView list = devices.findViewById(R.id.listView);
        // Binding leaves exactly one device in the list.
        assertEquals(1, list.getAdapter().getCount());
        // the band's row opens the band as the shop sells it
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The next screen is the goods page, whose name is the band's.
        assertEquals("营养手环", text(AppStart.next(devices, Duration.ZERO), R.id.tv_goods_name));
    }

    @Test
    public void addABankCardAndAskAWithdrawal() {
        Activity main = myTab("13904160006");
        Activity wenda = open(main, R.id.ll_my_question);
        assertEquals(MyWenDaActivity.class, wenda.getClass());
        Activity cards = open(wenda, R.id.rl_yhk);
        assertEquals(MyBankCardActivity.class, cards.getClass());
        Activity add = open(cards, R.id.tv_add_card);
        type(add, R.id.et_name, "王小营");
        pickBank(add, 2);
        // These two numbers differ only in their last digit; the button is expected to stay off
        // for this one and come on for the next.
        type(add, R.id.et_card_num, "6222020200112233440"); // a wrong check digit: cannot be saved
        assertFalse(add.findViewById(R.id.btn_ok).isClickable());
        type(add, R.id.et_card_num, "6222020200112233446");
        assertTrue(add.findViewById(R.id.btn_ok).isClickable());
        add.findViewById(R.id.btn_ok).performClick();
        AppStart.settle();
        assertEquals("添加成功", dialogText());
        dialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(add.isFinishing());
        resume(cards);
        ListView list = cards.findViewById(R.id.lv_my_bank_card);
        // The row shows bank 2 from the pop-up with the card's last four digits, 3446.
        assertEquals("中国工商银行(3446)", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_bank_name)).getText().toString());

        // someone paid to hear the user's answer (an outside party's doing): 100 to withdraw from
        StubServer.earn(SpUtils.getLong("uid", 0, main), 100, "回答被偷听");
        Activity income = open(wenda, R.id.rl_sy);
        assertEquals(WendaDetailActivity.class, income.getClass());
        assertEquals("￥100.0", text(income, R.id.tv_tixian_earning));
        income.findViewById(R.id.tv_tixian_earning).performClick();
        // Kept so that the deposit screen's result can be handed back to the income screen below.
        Intent toDeposit = shadowOf(income).peekNextStartedActivity();
        Activity deposit = AppStart.next(income, Duration.ZERO);
        assertFalse(deposit.findViewById(R.id.btn_tixian).isClickable()); // nothing filled in yet
        type(deposit, R.id.et_name, "王小营");
        type(deposit, R.id.et_card_num, "6222020200112233446");
        pickBank(deposit, 2);
        // 500 is more than the 100 balance, so the screen shows the over-balance notice and keeps
        // the button off.
        type(deposit, R.id.et_price, "500");
        assertEquals("输入金额超出零钱余额", text(deposit, R.id.tv_yu_e));
        assertFalse(deposit.findViewById(R.id.btn_tixian).isClickable());
        // 60 fits within 100, so the button comes on.
        type(deposit, R.id.et_price, "60");
        assertTrue(deposit.findViewById(R.id.btn_tixian).isClickable());
        type(deposit, R.id.et_price, ""); // the amount taken out again
        assertFalse(deposit.findViewById(R.id.btn_tixian).isClickable());
        type(deposit, R.id.et_price, "60");
        deposit.findViewById(R.id.btn_tixian).performClick();
        // The first dialog confirms the request; once it settles, the newest dialog is the outcome
        // dialog.
        dialog().findViewById(R.id.dialog_ok).performClick();
        AppStart.settle();
        assertEquals("提现申请已提交", dialogText());
        dialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(deposit.isFinishing());
        // Passes the deposit screen's result code and intent back to the income screen as its
        // activity result, and the settle lets it reload, so the shown balance becomes 100 - 60 =
        // 40.0.
        shadowOf(income).receiveResult(toDeposit, shadowOf(deposit).getResultCode(), shadowOf(deposit).getResultIntent());
        AppStart.settle();
        assertEquals("￥40.0", text(income, R.id.tv_tixian_earning));

        // 交易明细, opened again, lists the withdrawal (newest first) as 提现信息
        ListView moves = open(wenda, R.id.rl_sy).findViewById(R.id.list_jiaoyi_detail);
        // Row 0 is the newest entry.
        assertEquals("提现信息", ((TextView) moves.getAdapter().getView(0, null, moves).findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void leaveTheIncomeScreenBeforeItsListsAnswer() {
        Activity wenda = open(myTab("13904160008"), R.id.ll_my_question);
        wenda.findViewById(R.id.rl_sy).performClick();
        // Taken, not peeked, so the test can build the income screen itself and drive its
        // lifecycle step by step.
        Intent toIncome = shadowOf(wenda).getNextStartedActivity();
        // a slow network: the (empty) transaction and withdrawal lists answer only after the user has gone back
        App.getQueues().stop();
        ActivityController<WendaDetailActivity> income = Robolectric.buildActivity(WendaDetailActivity.class, toIncome).setup();
        income.get().findViewById(R.id.im_fanhui).performClick();
        assertTrue(income.get().isFinishing());
        // Runs the rest of the lifecycle down to destroy while the requests are still pending.
        income.pause().stop().destroy();
        // Restarting the queues lets the answers arrive after the screen is destroyed; the test
        // passes if settling throws nothing and the activity stays destroyed.
        App.getQueues().start();
        AppStart.settle();
        assertTrue(income.get().isDestroyed());
    }

    @Test
    public void openTheTryoutLists() {
        Activity main = myTab("13904160007");
        // Counted before opening, so the closing check shows that three empty answers raised no
        // toast.
        int toasts = ShadowToast.shownToastCount();
        Activity tryouts = open(main, R.id.ll_my_test);
        assertEquals(TryoutPlanActivity.class, tryouts.getClass());
        int lists = 0; // applying, trying, ended: none yet, each answered empty
        for (Fragment f : ((FragmentActivity) tryouts).getSupportFragmentManager().getFragments()) {
            // Only the ApplyingFragmet list fragments are counted; the manager may hold other
            // fragments.
            if (!(f instanceof ApplyingFragmet)) continue;
            lists++;
            // An empty answer hides the list and shows the empty image instead.
            assertEquals(View.GONE, f.getView().findViewById(R.id.listview_apply).getVisibility());
            assertEquals(View.VISIBLE, f.getView().findViewById(R.id.id_im_null_goods).getVisibility());
        }
        assertEquals(3, lists);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void turnTheDeviceOnTheTryoutLists() {
        Activity main = myTab("13904160010");
        main.findViewById(R.id.ll_my_test).performClick();
        ActivityController<TryoutPlanActivity> tryouts =
                Robolectric.buildActivity(TryoutPlanActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        AppStart.settle();
        // the host turns the device: the screen starts again and its lists come back, each answered empty
        RuntimeEnvironment.setQualifiers("+land");
        // Applies the new configuration through the controller; tryouts.get() below reads whatever
        // activity the controller holds after the change.
        tryouts.configurationChange();
        AppStart.settle();
        int lists = 0;
        for (Fragment f : tryouts.get().getSupportFragmentManager().getFragments()) {
            if (!(f instanceof ApplyingFragmet)) continue;
            lists++;
            assertEquals(View.VISIBLE, f.getView().findViewById(R.id.id_im_null_goods).getVisibility());
        }
        // All three lists come back after the change.
        assertEquals(3, lists);
    }
}
