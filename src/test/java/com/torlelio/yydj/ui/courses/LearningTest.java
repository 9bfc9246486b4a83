package com.torlelio.yydj.ui.courses;

import static com.torlelio.yydj.AppStart.logIn;
import static com.torlelio.yydj.AppStart.logInAs;
import static com.torlelio.yydj.AppStart.type;
import static com.torlelio.yydj.AppStart.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.torlelio.yydj.ui.fenda.VoiceRecorder;
import com.torlelio.yydj.ui.cac.NewFriendsMsgActivity2;
import com.torlelio.yydj.utils.AudioPlayer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import me.iwf.photopicker.PhotoPagerActivity;

import server.StubServer;

/**
 * A logged-in user reads an article of the plan tab, opens "my courses" (the free course is there, the unpaid one is
 * not) and a course, and asks an expert a question, which the backend keeps (unpaid) and lists under "my questions".
 * The expert logs in, finds it waiting under "my answers" and answers with a recording (uploaded through the Qiniu SDK);
 * the user opens the question, plays the answer and finds it under "heard".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class LearningTest {

    @BeforeClass
    public static void backend() {
        StubServer.start();
    }

    @Test
    public void readAnArticleOpenACourseAndAskAnExpert() throws IOException {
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
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("三餐定时定量"));

        // me tab -> my courses: the free course only; it opens with its teacher
        main.findViewById(R.id.btn_four).performClick();
        AppStart.settle();
        main.findViewById(R.id.ll_my_cources).performClick();
        Activity courses = AppStart.next(main, Duration.ZERO);
        GridView grid = courses.findViewById(R.id.id_grid_course);
        assertEquals(1, grid.getAdapter().getCount() - 1); // less the footer
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("营养学入门：认识七大营养素", ((TextView) row.findViewById(R.id.tv_card_title)).getText().toString());
        // a touch on the list's end, under the last course, leaves the list as it is
        tap((View) courses.findViewById(R.id.home2_end).getParent());
        AppStart.settle();
        assertFalse(courses.isFinishing());
        grid.performItemClick(row, 0, 0);
        Activity course = AppStart.next(courses, Duration.ZERO);
        assertEquals("营养学入门：认识七大营养素", text(course, R.id.tv_Overall_title));
        assertEquals("李营养师", text(course, R.id.tv_author_name));
        // its video stands under the title row, over the page; the full-screen button and the host's turn to landscape
        // (taken by the screen itself, not restarted) let it fill the window with the page hidden, and back
        View video = course.findViewById(R.id.videoview), lesson = course.findViewById(R.id.id_course_sv);
        Rect title = new Rect(), place = new Rect(), full = new Rect(), window = new Rect();
        course.findViewById(R.id.rl_title).getGlobalVisibleRect(title);
        video.getGlobalVisibleRect(place);
        assertEquals(title.bottom, place.top);
        tap(course.findViewById(R.id.video_btn2));
        AppStart.settle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, course.getRequestedOrientation());
        AppStart.turn("land");
        course.getWindow().getDecorView().getGlobalVisibleRect(window);
        assertTrue(!course.isDestroyed() && video.getGlobalVisibleRect(full) && full.equals(window) && !lesson.isShown());
        tap(course.findViewById(R.id.video_btn2));
        AppStart.settle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, course.getRequestedOrientation());
        AppStart.turn("port");
        assertTrue(video.getGlobalVisibleRect(full) && full.equals(place) && lesson.isShown());

        // asking an expert (WeChat on the phone, as the ask screen wants): the question is sent; its payment stays open
        installWeChat();
        ask(QUESTION);

        // me tab -> my questions -> asked: the question is listed
        main.findViewById(R.id.ll_my_question).performClick();
        Activity wenda = AppStart.next(main, Duration.ZERO);
        wenda.findViewById(R.id.rl_wg).performClick();
        Activity asked = AppStart.next(wenda, Duration.ZERO);
        ListView list = asked.findViewById(R.id.lv_heard);
        assertEquals(1, list.getAdapter().getCount());
        View q = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) q.findViewById(R.id.tv_item_text)).getText().toString().startsWith("问题编号："));

        // the expert logs in (on another phone: this app session ends): 我的问答 -> 我回答的 (one waiting) -> the
        // question; records an answer and sends it
        main.finish();
        Activity expert = logInAs("13800034242", "expert123");
        expert.findViewById(R.id.btn_four).performClick();
        AppStart.settle();
        expert.findViewById(R.id.ll_my_question).performClick();
        Activity expertWenda = AppStart.next(expert, Duration.ZERO);
        assertEquals(View.VISIBLE, expertWenda.findViewById(R.id.rl_hd).getVisibility());
        assertEquals("1", text(expertWenda, R.id.tv_wd_num));
        expertWenda.findViewById(R.id.rl_hd).performClick();
        FragmentActivity answers = (FragmentActivity) AppStart.next(expertWenda, Duration.ZERO);
        ListView waiting = answers.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.listview_answer);
        View w = waiting.getAdapter().getView(0, null, waiting);
        assertEquals(QUESTION, ((TextView) w.findViewById(R.id.tv_item_title)).getText().toString());
        waiting.performItemClick(w, 0, 0);
        Activity detail = AppStart.next(answers, Duration.ZERO);
        assertEquals(QUESTION, text(detail, R.id.tv_question));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.bt_start_luyin).performClick();
        AppStart.settle();
        detail.findViewById(R.id.cpb).performClick();
        assertEquals("录音完成", text(detail, R.id.tv_yuying_huida));
        // under Robolectric the recorder writes nothing: the test puts a small recording where it should be
        writeRecording(detail);
        // as laid out at 360x640 dp: the question has no photos, so no photo row; once 发送 has slid out of the record
        // circle it is reached by scrolling the screen, and a tap on the word's middle sends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(detail.findViewById(R.id.iv_q1).isShown());
        View send = detail.findViewById(R.id.rl_send_voice);
        send.requestRectangleOnScreen(new Rect(0, 0, send.getWidth(), send.getHeight()));
        shadowOf(Looper.getMainLooper()).idle();
        Rect seen = new Rect();
        assertTrue(send.getGlobalVisibleRect(seen) && seen.height() == send.getHeight());
        tap(((ViewGroup) send).getChildAt(0));
        AppStart.settle();
        AppStart.settle();
        assertTrue(detail.isFinishing());

        // the user opens the question again: the answer plays, and the question is then among 我听过的
        expert.finish();
        Activity user = logInAs("13700000021", "secret1");
        user.findViewById(R.id.btn_four).performClick();
        AppStart.settle();
        user.findViewById(R.id.ll_my_question).performClick();
        Activity userWenda = AppStart.next(user, Duration.ZERO);
        userWenda.findViewById(R.id.rl_wg).performClick();
        ListView mine = AppStart.next(userWenda, Duration.ZERO).findViewById(R.id.lv_heard);
        mine.performItemClick(mine.getAdapter().getView(0, null, mine), 0, 0);
        Activity listen = AppStart.next((Activity) mine.getContext(), Duration.ZERO);
        assertEquals("李营养师", text(listen, R.id.tv_expert_name));
        assertEquals("点击播放", text(listen, R.id.tv_ting));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        listen.findViewById(R.id.ll_voice_listen).performClick();
        AppStart.settle();
        assertTrue(AudioPlayer.isPlaying());
        File[] saved = new File(cacheDir(listen), "yydj_fenda").listFiles(); // the answer downloaded, as the expert sent it
        assertEquals(1, saved.length);
        assertArrayEquals(AMR, Files.readAllBytes(saved[0].toPath()));
        userWenda.findViewById(R.id.rl_tg).performClick();
        ListView heard = AppStart.next(userWenda, Duration.ZERO).findViewById(R.id.lv_heard);
        assertEquals(1, heard.getAdapter().getCount());
        assertEquals(QUESTION, ((TextView) heard.getAdapter().getView(0, null, heard).findViewById(R.id.tv_item_title)).getText().toString());

        // a push of friend applications opens 新的好友 (the system starts it): none are held
        Activity friends = Robolectric.buildActivity(NewFriendsMsgActivity2.class).setup().get();
        AppStart.settle();
        assertEquals(0, ((ListView) friends.findViewById(R.id.list)).getAdapter().getCount());
    }

    /** A finger's tap on the middle of the view as drawn: the window's views decide by their hit test who takes it. */
    public static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = v.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static final String QUESTION = "孕期血糖偏高，晚餐应该怎么安排？";

    /** Puts a short AMR file where the answer screen's recorder keeps its recording. */
    static void writeRecording(Activity detail) {
        try {
            Files.write(new File(VoiceRecorder.getInstance(cacheDir(detail).getAbsolutePath()).getFilePath()).toPath(), AMR);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static final byte[] AMR = "#!AMR\n".getBytes(StandardCharsets.US_ASCII);

    /** The cache the answer screens keep recordings in: external when mounted or not removable. */
    static File cacheDir(Activity a) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()
                ? a.getExternalCacheDir() : a.getCacheDir();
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

    /** The ask screen: a tap on a picked photo's thumbnail opens its preview once. */
    @Test
    public void aTapOnAPickedPhotoOpensOnePreview() throws IOException {
        Activity ask = Robolectric.buildActivity(AskActivity2.class).setup().get();
        AppStart.settle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ask.findViewById(R.id.im_jia).performClick();
        Intent pick = shadowOf(ask).getNextStartedActivity();
        File photo = new File(ask.getCacheDir(), "meal.png");
        ImageIO.write(new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "png", photo);
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo.getPath());
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        AppStart.settle();
        tap(((RecyclerView) ask.findViewById(R.id.recycler_view)).getChildAt(0));
        assertEquals(PhotoPagerActivity.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(ask).getNextStartedActivity());
    }
}
