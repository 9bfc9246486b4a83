package com.torlelio.yydj.ui.scheme;

import static com.torlelio.yydj.AppStart.logIn;
import static com.torlelio.yydj.AppStart.text;
import static com.torlelio.yydj.AppStart.type;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.HeaderViewListAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.torlelio.yydj.AppStart;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.ShareBusiness;
import com.torlelio.yydj.fragment.SchemeFragment;
import com.torlelio.yydj.ui.courses.LearningTest;
import com.torlelio.yydj.view.flowlayout.TagFlowLayout;
import com.bigkoo.convenientbanner.ConvenientBanner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import server.StubServer;

/** The plan tab (方案) of the main screen: its lists, a plan and its reading, a category's plans, comments, the banner, signing. */
@RunWith(RobolectricTestRunner.class)
public class SchemeTest {

    @BeforeClass
    public static void backend() {
        StubServer.start();
    }

    static String rowText(View row) {
        return ((TextView) row.findViewById(R.id.tv_item_text)).getText().toString();
    }

    static String rowText(ListView list, int i) {
        return rowText(list.getAdapter().getView(i, null, list));
    }

    static int top(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    /** A slow swipe up on the window, from y = from to y = to at the screen's middle, as a finger moves the page. */
    static void swipeUp(Activity a, int from, int to) {
        View window = a.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        for (int y = from; y >= to; y -= 20)
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + from - y, y == from ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 180, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 180, to, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void openAPlanItsReadingAndACategorysPlans() {
        Activity main = logIn("13915000001");
        // at 360x640 every row of the plan list is laid out, the last ones scrolled onto the screen
        RecyclerView shown = main.findViewById(R.id.id_recycle_scheme);
        assertEquals(6, shown.getChildCount());
        for (int i = 4; i < 6; i++) {
            View row = shown.getChildAt(i);
            row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
            assertTrue(row.getGlobalVisibleRect(new Rect()));
        }
        assertEquals("轻计划", rowText(shown.getChildAt(4)));
        assertEquals("营养师一队", rowText(shown.getChildAt(5)));
        // the tab's lists show titles: a talent's story before the articles; plans, then the teams to sign with
        RecyclerView articles = main.findViewById(R.id.id_recycle_artcle);
        assertEquals("三个月减重十公斤", rowText(articles.findViewHolderForAdapterPosition(1).itemView));
        assertEquals("孕期需要补充哪些营养", rowText(articles.findViewHolderForAdapterPosition(3).itemView));
        RecyclerView schemes = main.findViewById(R.id.id_recycle_scheme);
        assertEquals("降压饮食方案", rowText(schemes.findViewHolderForAdapterPosition(2).itemView));
        assertEquals("营养师一队", rowText(schemes.findViewHolderForAdapterPosition(5).itemView));
        assertEquals("21天减脂方案", rowText(schemes.findViewHolderForAdapterPosition(1).itemView));
        schemes.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity plan = AppStart.next(main, Duration.ZERO);
        assertEquals("李营养师 | 国家二级营养师", text(plan, R.id.tv_name));
        ListView tasks = plan.findViewById(R.id.lv_jihua);
        assertEquals(3, tasks.getAdapter().getCount());
        ListView suggests = plan.findViewById(R.id.lv_jianyi);
        assertEquals("推荐阅读", rowText(suggests, 1));
        suggests.performItemClick(suggests.getAdapter().getView(1, null, suggests), 1, 1);
        Activity reading = AppStart.next(plan, Duration.ZERO);
        ListView reads = reading.findViewById(R.id.lv_listviwe);
        assertEquals(2, reads.getAdapter().getCount() - 1); // less the footer

        main.findViewById(R.id.id_tv_angiocarpy).performClick();
        Activity category = AppStart.next(main, Duration.ZERO);
        assertEquals("心血管健康", text(category, R.id.tv_Overall_title));
        ListView plans = category.findViewById(R.id.id_list_scheme);
        assertEquals("降压饮食方案", rowText(plans, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void addAPlansDietSuggestionAndOpenARecipe() {
        Activity main = logIn("13915000005");
        main.<RecyclerView>findViewById(R.id.id_recycle_scheme).findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity plan = AppStart.next(main, Duration.ZERO);
        ListView suggests = plan.findViewById(R.id.lv_jianyi);
        assertEquals("一周饮食建议", rowText(suggests, 2));
        suggests.performItemClick(suggests.getAdapter().getView(2, null, suggests), 2, 2);
        Activity advice = AppStart.next(plan, Duration.ZERO);
        assertEquals("一周饮食建议", text(advice, R.id.tv_Overall_title));
        assertEquals("饮食建议", text(advice, R.id.tv_xm_name));
        // its video plays on opening once the user agrees to mobile data; the page loaded, the video is on screen
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        AppStart.settle();
        VideoView video = advice.findViewById(R.id.videoview);
        assertEquals("http://video.example/suggest1.mp4", shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
        WebView page = advice.findViewById(R.id.webView);
        shadowOf(page).getWebViewClient().onPageFinished(page, null); // the host's WebView renders no page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(video.isShown() && video.getGlobalVisibleRect(new Rect()));
        // the video stands right under the title row, over the page's room (no empty block); a swipe up on the page keeps
        // it over the room as the page moves (this page, a line of words and two recipes, fits the window: it stays)
        View title = advice.findViewById(R.id.id_rl_title), room = advice.findViewById(R.id.re_img_cou);
        assertEquals(top(title) + title.getHeight(), top(video));
        swipeUp(advice, 450, 250);
        assertEquals(top(room), top(video));
        advice.findViewById(R.id.tv_add).performClick();
        AppStart.settle();
        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());
        ListView recipes = advice.findViewById(R.id.ll_food);
        assertEquals(2, recipes.getAdapter().getCount());
        recipes.performItemClick(recipes.getAdapter().getView(1, null, recipes), 1, 1);
        Activity article = AppStart.next(advice, Duration.ZERO);
        assertEquals("孕期需要补充哪些营养", text(article, R.id.tv_Overall_title));
    }

    @Test
    public void recordAPlansHealthTaskFromTheTaskMenu() {
        Activity main = logIn("13915000006");
        main.<RecyclerView>findViewById(R.id.id_recycle_scheme).findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity plan = AppStart.next(main, Duration.ZERO);
        plan.findViewById(R.id.tv_daka).performClick(); // the plan's tasks join the user's day
        AppStart.settle();
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof SchemeFragment) ((SchemeFragment) f).onRefresh(); // the user pulls the tab down
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppStart.settle();
        ViewGroup menu = main.findViewById(R.id.detail_action_btn);
        menu.getChildAt(0).performClick();
        menu.getChildAt(3).performClick(); // the third task: 记录健康档案
        Activity record = AppStart.next(main, Duration.ZERO);
        assertEquals("记录健康档案", text(record, R.id.tv_Overall_title));
        record.findViewById(R.id.tv_overall_right).performClick();
        assertEquals("至少选择一个标签", ShadowToast.getTextOfLatestToast());
        GridView tags = record.findViewById(R.id.record_gridview);
        tags.getAdapter().getView(1, null, tags).performClick(); // 已预约体检
        type(record, R.id.id_common_et, "早上量的150/95");
        record.findViewById(R.id.tv_overall_right).performClick();
        AppStart.settle();
        Activity detail = AppStart.next(record, Duration.ZERO); // the task's page holds the record
        ListView replies = detail.findViewById(R.id.id_list_plan);
        assertEquals(1, ((HeaderViewListAdapter) replies.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void writeTwoCommentsOnAnArticle() {
        Activity main = logIn("13915000002");
        main.<RecyclerView>findViewById(R.id.id_recycle_artcle).findViewHolderForAdapterPosition(3).itemView.performClick();
        Activity article = AppStart.next(main, Duration.ZERO);
        assertEquals("孕期需要补充哪些营养", text(article, R.id.tv_Overall_title));
        // its video stands right under the title row, over the page's room: no empty block
        View box = article.findViewById(R.id.video_container), room = article.findViewById(R.id.re_img_cou);
        Rect at = new Rect(), under = new Rect();
        assertTrue(box.getGlobalVisibleRect(at) && room.getGlobalVisibleRect(under));
        assertEquals(article.findViewById(R.id.ll_head).getBottom(), at.top);
        assertEquals(under, at);
        // its video: the play control on screen plays it once the user agrees to mobile data
        View play = article.findViewById(R.id.video_big_button);
        assertTrue(play.isShown() && play.getGlobalVisibleRect(new Rect()));
        ArrayList<View> plays = new ArrayList<>(); // one 播放 drawn: the controller repeats none of the screen's own views
        article.getWindow().getDecorView().findViewsWithText(plays, "播放", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, plays.size());
        LearningTest.tap(play);
        AppStart.settle();
        VideoView video = article.findViewById(R.id.videoview);
        Dialog ask = ShadowDialog.getLatestDialog(); // the mobile-data question: 取消 closes it, nothing plays
        assertEquals("非WIFI条件下播放视频将产生高额流量费用，您确定要继续播放吗？", ((TextView) ask.findViewById(R.id.subject)).getText().toString());
        LearningTest.tap(ask.findViewById(R.id.dialog_cancel));
        AppStart.settle();
        assertFalse(ask.isShowing() || video.isPlaying());
        assertTrue(play.isShown());
        LearningTest.tap(play); // asked again: 确定 plays it, 播放 and the picture gone
        AppStart.settle();
        LearningTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        AppStart.settle();
        assertEquals("http://video.example/article2.mp4", shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
        assertFalse(play.isShown());
        assertEquals(0, article.<ImageView>findViewById(R.id.video_thumbnail_xcd).getDrawable().getAlpha());
        LearningTest.tap(video); // a touch on the video shows the controller, whose play/pause pauses it
        assertTrue(article.findViewById(R.id.video_btn1_pause).isShown());
        LearningTest.tap(article.findViewById(R.id.video_btn1_container));
        AppStart.settle();
        assertFalse(video.isPlaying());
        assertTrue(play.isShown());
        // full screen: the controller's button, then the host's rotation, which the screen takes itself
        View page = article.findViewById(R.id.my_scroll_view), window = article.getWindow().getDecorView();
        LearningTest.tap(article.findViewById(R.id.video_btn2));
        AppStart.turn("land");
        assertTrue(video.getGlobalVisibleRect(at) && !page.isShown());
        assertEquals(new Rect(0, 0, window.getWidth(), window.getHeight()), at);
        LearningTest.tap(article.findViewById(R.id.video_btn2));
        AppStart.turn("port");
        assertTrue(page.isShown() && box.getGlobalVisibleRect(at) && room.getGlobalVisibleRect(under));
        assertEquals(under, at);
        String[] words = {"孕期补铁很重要，记下了", "叶酸要从备孕开始补"};
        for (String w : words) {
            article.findViewById(R.id.llBottom).performClick();
            Activity write = AppStart.next(article, Duration.ZERO);
            type(write, R.id.comment_add_content, w);
            write.findViewById(R.id.release_comment_btn).performClick();
            AppStart.settle();
        }
        ListView comments = article.findViewById(R.id.list_comment);
        assertEquals(2, comments.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            View row = comments.getAdapter().getView(i, null, comments);
            assertEquals(words[i], ((TextView) row.findViewById(R.id.home2_item_comment_text)).getText().toString());
        }
        // a slow swipe up on the page (longer now): the video moves up with it, over its room, whole below the title row
        swipeUp(article, 400, 300);
        assertTrue(top(room) < at.top && video.getGlobalVisibleRect(under));
        assertEquals(top(room), top(video));
        assertEquals(new Rect(0, at.top, window.getWidth(), top(video) + video.getHeight()), under);
    }

    @Test
    public void openTheBanner() {
        Activity main = logIn("13915000003");
        ViewPager pager = ((ConvenientBanner<?>) main.findViewById(R.id.id_cb_home)).getViewPager();
        pager.measure(0, 0);
        pager.layout(0, 0, 1080, 360);
        pager.getChildAt(0).performClick();
        Activity page = AppStart.next(main, Duration.ZERO);
        assertEquals("http://service.example/h5/scheme.html", page.getIntent().getStringExtra("path"));
    }

    /** The me tab's 方案 opens a plan without its id: the backend refuses it and the plan screen stays open, empty. */
    @Test
    public void aRefusedPlanLeavesItsScreenOpen() {
        Activity main = logIn("13915000007");
        main.findViewById(R.id.btn_four).performClick();
        AppStart.settle();
        main.findViewById(R.id.btn_test_2).performClick();
        Activity plan = AppStart.next(main, Duration.ZERO);
        assertFalse(plan.isFinishing());
        assertEquals("", text(plan, R.id.tv_name));
    }

    @Test
    public void signWithATeamByAnFCodeAfterOneRefusal() {
        Activity main = logIn("13915000004");
        main.findViewById(R.id.id_tv_sign).performClick();
        Activity team = AppStart.next(main, Duration.ZERO);
        assertEquals("营养师一队", text(team, R.id.tv_Overall_title));
        assertEquals("待支付", text(team, R.id.id_btn_test));
        team.findViewById(R.id.id_btn_test).performClick();
        Activity apply = AppStart.next(team, Duration.ZERO);

        // no health problem picked: refused
        apply.findViewById(R.id.id_btn_ok).performClick();
        assertEquals("至少选择一个健康问题", ShadowToast.getTextOfLatestToast());
        AppStart.settle(); // the button takes one tap a second
        ((TagFlowLayout) apply.findViewById(R.id.id_fl_health)).getChildAt(0).performClick(); // 高血压
        apply.findViewById(R.id.id_btn_ok).performClick();
        AppStart.settle();
        TagFlowLayout symptoms = apply.findViewById(R.id.id_fl_symptom);
        assertEquals(2, symptoms.getChildCount()); // those of 高血压 only
        symptoms.getChildAt(0).performClick(); // 头晕
        apply.findViewById(R.id.id_btn_ok).performClick();
        AppStart.settle();
        apply.findViewById(R.id.id_btn_ok).performClick(); // no photos: on to the confirmation
        Activity submit = AppStart.next(apply, Duration.ZERO);
        assertEquals("￥ 199", text(submit, R.id.tv_price));

        submit.findViewById(R.id.rl_wx).performClick(); // 微信支付: no F-code field
        assertFalse(submit.findViewById(R.id.et_code).isShown());
        submit.findViewById(R.id.rl_code).performClick();
        assertTrue(submit.findViewById(R.id.et_code).isShown());
        type(submit, R.id.et_code, "YYDJ2016");
        submit.findViewById(R.id.ll_zhifu).performClick();
        AppStart.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // 签约成功

        // the me tab's signed plans: the team's plans
        main.findViewById(R.id.btn_four).performClick();
        AppStart.settle();
        main.findViewById(R.id.btn_test_1).performClick();
        Activity signed = AppStart.next(main, Duration.ZERO);
        ListView plans = signed.findViewById(R.id.id_list_scheme);
        assertEquals(3, plans.getAdapter().getCount());
        assertEquals("21天减脂方案", rowText(plans, 0));
    }

    /** The share panel that the tab's share buttons open tells its caller once for a share gone through. */
    @Test
    public void aShareTellsItsCallerOnce() {
        Activity main = logIn("13908000101");
        int[] told = {0};
        ShareBusiness share = new ShareBusiness();
        share.initShareConfig(main);
        share.setCallback(() -> told[0]++);
        share.openSharePanel();
        share.removeListener();
        assertEquals(1, told[0]);
    }
}
