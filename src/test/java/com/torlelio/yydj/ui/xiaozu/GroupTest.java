/*
 * Drives the groups screens of several users against the stub backend. load lets the screens'
 * delayed loads start and their answers arrive, and rows measures and lays a list out at a fixed
 * pixel size, then joins each row's visible texts with "|", so tests compare whole rows as
 * strings. row, texts and find reach into those laid-out rows and into dialogs, enterCode answers
 * the app's input dialogs, and pickPhoto writes a real PNG and feeds its path back as the picker's
 * answer. managersGroup ends the current session and reopens group 3 as its seeded manager, so a
 * test's earlier main screen is finished.
 */
package com.torlelio.yydj.ui.xiaozu;

import static com.torlelio.yydj.AppStart.logIn;
import static com.torlelio.yydj.AppStart.logInAs;
import static com.torlelio.yydj.AppStart.type;
import static com.torlelio.yydj.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.torlelio.yydj.AppStart;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.EasyAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import server.StubServer;

/**
 * Groups tab of the main screen: a user joins a group, writes a post in it (its photo shows on its screen) and comments on the post; the lists show
 * them as loaded again from the server. A group with an invitation code lets in only with the right code; its
 * ranking page comes from the server; only its manager has its settings, which rename it and change its code, its
 * notices show their titles (one's photo on its screen), and its delete-members screen takes a ticked member out;
 * pulled down or opened offline, that screen's list loads on once online, each member once.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    /**
     * The backend is shared by every test, so each test logs in with its own phone numbers.
     */
    @BeforeClass
    public static void backend() {
        StubServer.start();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void joinAGroupPostInItAndComment() throws Exception {
        Activity main = logIn("13700000031");
        main.findViewById(R.id.btn_three).performClick();
        load();
        View groups = main.findViewById(R.id.recyclerview);
        // The row reads name, intro, then the join button's text.
        assertEquals("控糖互助小组|一起记录血糖，交流控糖饮食|申请加入", rows(groups).get(0));

        // A group that needs no invitation code is joined at a tap, and opens.
        row(groups, 0).performClick();
        AppStart.settle();
        Activity group = AppStart.next(main, Duration.ZERO);
        load();
        assertEquals("控糖互助小组", text(group, R.id.tv_Overall_title));
        // Coming back, the groups list already reads the joined state.
        assertEquals("控糖互助小组|一起记录血糖，交流控糖饮食|已加入", rows(groups).get(0));

        // A group post needs a title; once sent, the group's posts are loaded again.
        group.findViewById(R.id.im_fatie).performClick();
        // The intent stays queued and is kept for returning the post screen's result by hand.
        Intent toPost = shadowOf(group).peekNextStartedActivity();
        Activity post = AppStart.next(group, Duration.ZERO);
        Rect field = new Rect();
        assertTrue(post.findViewById(R.id.id_common_et).getGlobalVisibleRect(field) && field.height() > 0); // on a 360x640 dp screen, within the window
        type(post, R.id.id_common_et, "燕麦加鸡蛋，血糖很平稳");
        post.findViewById(R.id.id_tv_release).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        // A photo sent up with a refused post, then replaced: the post carries the new photo.
        pickPhoto(post, java.awt.Color.BLUE, "blue.png");
        post.findViewById(R.id.id_tv_release).performClick();
        AppStart.settle();
        // The photo alone does not pass the title check; the post is still refused.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        pickRedPhoto(post);
        type(post, R.id.id_et_title, "今天的早餐");
        post.findViewById(R.id.id_tv_release).performClick();
        AppStart.settle();
        assertTrue(post.isFinishing());
        // The post's result goes back to the group by hand, which makes it reload its posts.
        shadowOf(group).receiveResult(toPost, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        load();
        List<String> shown = rows(group.findViewById(R.id.recyclerview));
        assertEquals("排行榜|一起记录血糖，交流控糖饮食|1. 今天的早餐", shown.get(0)); // head: ranking row, intro, the group's posts ranked
        assertEquals("今天的早餐\n燕麦加鸡蛋，血糖很平稳", shown.get(1));

        // The post opens with its comments; a comment sent shows once they are loaded again.
        row(group.findViewById(R.id.recyclerview), 1).performClick();
        Activity detail = AppStart.next(group, Duration.ZERO);
        load();
        // Only the second photo picked is shown.
        showsRedPhotoOnce(detail);
        detail.findViewById(R.id.llBottom).performClick();
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) find(box, EditText.class, null)).setText("燕麦确实适合控糖");
        // The send button is found by its text, as the first TextView reading 发送.
        find(box, TextView.class, "发送").performClick();
        AppStart.settle();
        shown = rows(detail.findViewById(R.id.recyclerview));
        // The row text is the failure message, so a mismatch shows what was laid out.
        assertTrue(shown.get(0), shown.get(0).startsWith("今天的早餐||燕麦加鸡蛋，血糖很平稳|"));
        // The comment row starts with the commenter's phone masked in the middle, then the
        // comment.
        assertTrue(shown.get(1), shown.get(1).startsWith("137****0031|燕麦确实适合控糖|"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void aGroupWithAnInvitationCodeLetsInOnlyWithTheRightCodeAndItsSettingsChangeIt() throws Exception {
        Activity main = logIn("13700000032");
        main.findViewById(R.id.btn_three).performClick();
        load();
        View groups = main.findViewById(R.id.recyclerview);
        // The third group asks for an invitation code before it lets a user in.
        assertEquals("孕期营养课堂|营养师带领的孕期小组|凭邀请码加入", rows(groups).get(2));

        // Clearing the queue makes the null check below see only what the wrong code started.
        shadowOf(main).clearNextStartedActivities();
        row(groups, 2).performClick();
        enterCode("123456");
        assertEquals("邀请码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code starts no group screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        row(groups, 2).performClick();
        enterCode("201606");
        Activity group = AppStart.next(main, Duration.ZERO);
        load();
        assertEquals("孕期营养课堂", text(group, R.id.tv_Overall_title));
        assertEquals("孕期营养课堂|营养师带领的孕期小组|已加入", rows(groups).get(2));

        // The head's ranking opens the group's ranking page, which the server makes from its members.
        row(group.findViewById(R.id.recyclerview), 0).findViewById(R.id.rl_6).performClick();
        Activity ranking = AppStart.next(group, Duration.ZERO);
        // The ranking URL is fetched directly from the stub, which builds the page from the
        // group's members and marks the user's own row with （我）.
        String url = shadowOf((WebView) ranking.findViewById(R.id.webView)).getLastLoadedUrl();
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(url, new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<li>137****0032（我） 0分</li>"));
        }
        assertFalse(group.findViewById(R.id.im_share).isShown()); // a member has no settings

        // The manager's settings: an empty name is refused; a new name and invitation code are kept.
        group = managersGroup(main);
        group.findViewById(R.id.im_share).performClick();
        Activity settings = AppStart.next(group, Duration.ZERO);
        assertEquals("孕期营养课堂", text(settings, R.id.tv_xiaozu_name));
        settings.findViewById(R.id.rl_xiaozu_namel).performClick();
        // The name is edited in the same input dialog as the code; an empty name is refused and
        // the dialog still closes.
        enterCode("");
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        load();
        settings.findViewById(R.id.rl_xiaozu_namel).performClick();
        // Each accepted edit updates the settings screen at once, as the assertions below read.
        enterCode("孕期营养小组");
        settings.findViewById(R.id.rl_yqm).performClick();
        enterCode("888888");
        assertEquals("孕期营养小组", text(settings, R.id.tv_xiaozu_name));
        assertEquals("888888", text(settings, R.id.tv_yqm));

        // Two notices, newest first, with their titles.
        settings.findViewById(R.id.rl_gonggao).performClick();
        Activity notices = AppStart.next(settings, Duration.ZERO);
        for (String title : new String[]{"本周控糖讲座", "下周饮食打卡"}) {
            notices.findViewById(R.id.im_share).performClick();
            // The intent is kept to return the notice screen's result by hand.
            Intent toPost = shadowOf(notices).peekNextStartedActivity();
            Activity post = AppStart.next(notices, Duration.ZERO);
            type(post, R.id.id_et_title, title);
            type(post, R.id.id_common_et, title + "，请准时参加");
            // Only the first notice carries a photo.
            if (title.startsWith("本周")) pickRedPhoto(post);
            post.findViewById(R.id.id_tv_release).performClick();
            AppStart.settle();
            shadowOf(notices).receiveResult(toPost, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        }
        load();
        // The newer notice is row 0.
        assertEquals(List.of("下周饮食打卡", "本周控糖讲座"), rows(notices.findViewById(R.id.recyclerview)));
        // Row 1 is the older notice, the one with the photo.
        row(notices.findViewById(R.id.recyclerview), 1).performClick(); // the notice with a photo opens on its screen
        Activity notice = AppStart.next(notices, Duration.ZERO);
        load();
        showsRedPhotoOnce(notice);

        // Another user sees the new name, and joins with the new code.
        main = logIn("13700000033");
        main.findViewById(R.id.btn_three).performClick();
        load();
        groups = main.findViewById(R.id.recyclerview);
        // The renamed group still asks for a code.
        assertEquals("孕期营养小组|营养师带领的孕期小组|凭邀请码加入", rows(groups).get(2));
        row(groups, 2).performClick();
        // The new code lets in a user who has not joined before.
        enterCode("888888");
        group = AppStart.next(main, Duration.ZERO);
        load();
        assertEquals("孕期营养小组", text(group, R.id.tv_Overall_title));

        // The manager's delete-members screen: nothing ticked is refused; the ticked member after him leaves the group.
        group = managersGroup(main);
        group.findViewById(R.id.im_share).performClick();
        settings = AppStart.next(group, Duration.ZERO);
        settings.findViewById(R.id.im_del).performClick();
        Activity delete = AppStart.next(settings, Duration.ZERO);
        load();
        EasyRecyclerView members = delete.findViewById(R.id.recyclerview);
        // The count comes from the adapter, so it includes members not laid out.
        assertEquals(3, ((EasyAdapter<?>) members.getRecyclerView().getAdapter()).getCount());
        delete.findViewById(R.id.tv_overall_right).performClick();
        // Deleting with no member ticked is refused before any request.
        assertEquals("请选择成员", ShadowToast.getTextOfLatestToast());
        // Ticks the second member row.
        row(members, 1).findViewById(R.id.cb_member).performClick();
        delete.findViewById(R.id.tv_overall_right).performClick();
        AppStart.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The screen is closed and opened again so the member count comes fresh from the backend.
        delete.finish();
        settings.findViewById(R.id.im_del).performClick();
        delete = AppStart.next(settings, Duration.ZERO);
        load();
        members = delete.findViewById(R.id.recyclerview);
        assertEquals(2, ((EasyAdapter<?>) members.getRecyclerView().getAdapter()).getCount());
    }

    @Test
    public void membersPulledDownOfflineAreListedOnceWhenLoadingGoesOnOnline() {
        Activity group = managersGroup(logIn("13700000035"));
        group.findViewById(R.id.im_share).performClick();
        Activity settings = AppStart.next(group, Duration.ZERO);
        settings.findViewById(R.id.im_del).performClick();
        Activity delete = AppStart.next(settings, Duration.ZERO);
        load();
        EasyRecyclerView members = delete.findViewById(R.id.recyclerview);
        EasyAdapter<?> listed = (EasyAdapter<?>) members.getRecyclerView().getAdapter();
        // The count listed online is the reference that both offline paths must reach again.
        int count = listed.getCount();

        // Offline, the user pulls the list down: it stays, with loading paused; back online, a touch on the paused
        // footer loads on, after the pages already listed.
        ConnectivityManager net = (ConnectivityManager) delete.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept to restore online later.
        NetworkInfo online = net.getActiveNetworkInfo();
        // Null active network info makes the app see itself offline.
        shadowOf(net).setActiveNetworkInfo(null);
        ((XiaoZuDleActivity) delete).onRefresh(); // the user pulls the list down
        load();
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
        shadowOf(net).setActiveNetworkInfo(online);
        RecyclerView list = members.getRecyclerView();
        rows(members);
        // rows lays the list out so its last child, the paused loading footer, exists and takes
        // the touch.
        list.getChildAt(list.getChildCount() - 1).performClick();
        // Laid out again so the rows that the touch requested are added to the list.
        rows(members);
        load();
        // The same count as before, so pages already listed are not added twice.
        assertEquals(count, listed.getCount());

        // Opened offline, the screen lists none with loading paused; back online, the touch loads from the first page.
        delete.finish();
        // Offline before the screen opens, so its first load fails.
        shadowOf(net).setActiveNetworkInfo(null);
        settings.findViewById(R.id.im_del).performClick();
        delete = AppStart.next(settings, Duration.ZERO);
        load();
        shadowOf(net).setActiveNetworkInfo(online);
        members = delete.findViewById(R.id.recyclerview);
        listed = (EasyAdapter<?>) members.getRecyclerView().getAdapter();
        // Nothing is listed while the first load is paused.
        assertEquals(0, listed.getCount());
        list = members.getRecyclerView();
        rows(members);
        list.getChildAt(list.getChildCount() - 1).performClick();
        rows(members);
        load();
        // Loading goes on from the first page and reaches the full count again.
        assertEquals(count, listed.getCount());
    }

    /** The seeded manager of group 3 logs in (on another phone: this session ends) and opens it: its settings button shows. */
    static Activity managersGroup(Activity main) {
        // The old screen is finished because logging in elsewhere ends this session.
        main.finish();
        main = logInAs("13800034243", "manager123");
        main.findViewById(R.id.btn_three).performClick();
        load();
        // Row 2 is group 3, the one this user manages.
        row(main.findViewById(R.id.recyclerview), 2).performClick();
        Activity group = AppStart.next(main, Duration.ZERO);
        load();
        // The settings button shows only to the manager.
        assertTrue(group.findViewById(R.id.im_share).isShown());
        return group;
    }

    /** On the post screen, one photo is picked: a red picture, as the picker answers its path. */
    private static void pickRedPhoto(Activity post) throws Exception {
        pickPhoto(post, java.awt.Color.RED, "red.png");
    }

    /** On the post screen, one photo of one colour is picked, as the picker answers its path. */
    private static void pickPhoto(Activity post, java.awt.Color colour, String name) throws Exception {
        // The permissions that the select button checks are granted first, so it goes straight to
        // the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        post.findViewById(R.id.id_btn_selectphoto).performClick();
        // get takes the picker intent out of the queue, and it is answered at once below.
        Intent pick = shadowOf(post).getNextStartedActivity();
        File photo = new File(post.getCacheDir(), name);
        // A 40x60 RGB picture filled with one colour, written as a PNG into the cache directory.
        BufferedImage picture = new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics paint = picture.getGraphics();
        paint.setColor(colour);
        paint.fillRect(0, 0, 40, 60);
        ImageIO.write(picture, "png", photo);
        // The picker answers a list of paths under SELECTED_PHOTOS; here it holds one.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(List.of(photo.getPath()))));
    }

    /** A post's screen shows its one photo once, drawn on the 360x640 dp screen: the first slot with the red picture, the other two hidden. */
    private static void showsRedPhotoOnce(Activity detail) {
        View shown1 = detail.findViewById(R.id.im_im1);
        assertTrue(shown1.isShown() && !detail.findViewById(R.id.im_im2).isShown() && !detail.findViewById(R.id.im_im3).isShown());
        // The bitmap matches the view's size, which is 0 and throws if the view is not laid out.
        Bitmap drawn = Bitmap.createBitmap(shown1.getWidth(), shown1.getHeight(), Bitmap.Config.ARGB_8888);
        shown1.draw(new Canvas(drawn));
        // The first drawing still shows the placeholder, so the view is drawn again after the
        // load.
        load(); // the picture fades in over the placeholder
        shown1.draw(new Canvas(drawn));
        int pixel = drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
        // The centre pixel must be clearly red: red above 200, green and blue below 60; the hex
        // value is the failure message.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);
    }

    static void enterCode(String code) {
        Dialog box = ShadowDialog.getLatestDialog();
        // A dialog must be showing, so a tap that opened none fails here, not later.
        assertTrue(box.isShowing());
        ((EditText) box.findViewById(R.id.input_dialog_edit)).setText(code);
        box.findViewById(R.id.input_dialog_ok).performClick();
        AppStart.settle();
        // The dialog closes after OK whether the input was accepted or refused.
        assertFalse(box.isShowing());
    }

    /** Lets the screens' delayed loads start, then the answers come in. */
    static void load() {
        // 600 ms covers the screens' load delays before their answers are settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppStart.settle();
    }

    /** The texts of each row of a list, laid out on a 1080x1920 screen. */
    static List<String> rows(View easyRecyclerView) {
        RecyclerView list = ((EasyRecyclerView) easyRecyclerView).getRecyclerView();
        // Measured in pixels with EXACTLY specs, so the rows are laid out whatever size the window
        // has.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        // Each row becomes its visible texts in depth-first order, joined with "|".
        for (int i = 0; i < list.getChildCount(); i++) out.add(String.join("|", texts(list.getChildAt(i), new ArrayList<>())));
        return out;
    }

    static View row(View easyRecyclerView, int i) {
        // Lays the list out first so child i exists; i counts laid-out children, which matches
        // adapter positions only while the list is scrolled to its top.
        rows(easyRecyclerView);
        return ((EasyRecyclerView) easyRecyclerView).getRecyclerView().getChildAt(i);
    }

    static List<String> texts(View v, List<String> out) {
        // Only the view's own visibility is checked, so a VISIBLE text inside a hidden parent is
        // still collected; buttons and edit fields count as text views.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** The first view of a type (with this text, if given) under v. */
    static View find(View v, Class<?> type, String text) {
        // A depth-first search that returns the first match, the view itself before its children,
        // and null when nothing matches.
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type, text);
                if (f != null) return f;
            }
        return null;
    }
}
