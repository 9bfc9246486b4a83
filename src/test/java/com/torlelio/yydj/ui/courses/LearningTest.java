package com.torlelio.yydj.ui.courses;

import static com.torlelio.yydj.AppStart.logIn;
import static com.torlelio.yydj.AppStart.type;
import static com.torlelio.yydj.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.AppStart;
import com.torlelio.yydj.MainActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.fenda.AskActivity2;
import com.torlelio.yydj.ui.fenda.MyAskedActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StubServer;

/**
 * A logged-in user reads an article of the plan tab, opens "my courses" (the free course is there, the unpaid one is
 * not) and a course, and asks an expert a question, which the backend keeps (unpaid) and lists under "my questions".
 */
@RunWith(RobolectricTestRunner.class)
public class LearningTest {

    @BeforeClass
    public static void backend() {
        StubServer.start();
    }

    @Test
    public void readAnArticleOpenACourseAndAskAnExpert() {
        Activity main = logIn("13700000021");
        assertEquals(MainActivity.class, main.getClass());

        // the plan tab's article list (营养速递): its first article opens and shows its text
        RecyclerView articles = main.findViewById(R.id.id_recycle_artcle);
        articles.measure(0, 0);
        articles.layout(0, 0, 1080, 4000);
        articles.findViewHolderForAdapterPosition(2).itemView.performClick(); // after the talent's story
        Activity article = AppStart.next(main, Duration.ZERO);
        assertEquals("控糖饮食的五个要点", text(article, R.id.tv_Overall_title));
        WebView page = (WebView) ((LinearLayout) article.findViewById(R.id.ll_webview)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadData().data.contains("三餐定时定量"));

        // me tab -> my courses: the free course only; it opens with its teacher
        main.findViewById(R.id.btn_four).performClick();
        AppStart.settle();
        main.findViewById(R.id.ll_my_cources).performClick();
        Activity courses = AppStart.next(main, Duration.ZERO);
        GridView grid = courses.findViewById(R.id.id_grid_course);
        assertEquals(1, grid.getAdapter().getCount() - 1); // less the footer
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("营养学入门：认识七大营养素", ((TextView) row.findViewById(R.id.tv_card_title)).getText().toString());
        grid.performItemClick(row, 0, 0);
        Activity course = AppStart.next(courses, Duration.ZERO);
        assertEquals("营养学入门：认识七大营养素", text(course, R.id.tv_Overall_title));
        assertEquals("李营养师", text(course, R.id.tv_author_name));

        // asking an expert (WeChat on the phone, as the ask screen wants): the question is sent; its payment stays open
        installWeChat();
        ask("孕期血糖偏高，晚餐应该怎么安排？");

        // me tab -> my questions -> asked: the question is listed
        main.findViewById(R.id.ll_my_question).performClick();
        Activity wenda = AppStart.next(main, Duration.ZERO);
        wenda.findViewById(R.id.rl_wg).performClick();
        Activity asked = AppStart.next(wenda, Duration.ZERO);
        ListView list = asked.findViewById(R.id.lv_heard);
        assertEquals(1, list.getAdapter().getCount());
        View q = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) q.findViewById(R.id.tv_item_text)).getText().toString().startsWith("问题编号："));
    }

    static void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    static void ask(String question) {
        Activity ask = Robolectric.buildActivity(AskActivity2.class).setup().get();
        AppStart.settle();
        type(ask, R.id.et_content, question);
        ask.findViewById(R.id.btn_ask).performClick();
        AppStart.settle();
    }

    @Test
    public void aQuestionIsNotSentWithoutWeChatOrUnderTenCharacters() {
        logIn("13700000022");
        ask("孕期血糖偏高，晚餐应该怎么安排？");
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        installWeChat();
        ask("晚餐吃什么？");
        assertEquals("最少输入10个字", ShadowToast.getTextOfLatestToast());
        Activity asked = Robolectric.buildActivity(MyAskedActivity.class).setup().get();
        AppStart.settle();
        assertEquals(View.GONE, asked.findViewById(R.id.lv_heard).getVisibility()); // nothing asked
    }
}
