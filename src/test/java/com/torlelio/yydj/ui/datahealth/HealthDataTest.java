/*
 * Robolectric tests that drive the health card tab through its screens against a stub backend
 * shared by the whole class. Each test logs in with its own phone number, opens the tab, and
 * follows each child screen that AppStart.next reaches. Because Robolectric does not pass a
 * finished activity's result back to its caller, the tests peek the launching intent first and
 * later hand the child's result code and intent to the caller with receiveResult. The helpers row,
 * pickInDialog and findList read RecyclerView rows and tap items in the dialog shown last.
 */
package com.torlelio.yydj.ui.datahealth;

import static com.torlelio.yydj.AppStart.logIn;
import static com.torlelio.yydj.AppStart.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torlelio.yydj.AppStart;
import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.group.CommonH5Activity;
import com.torlelio.yydj.utils.SpUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import server.StubServer;

/** The health card tab's jobs: readings, goals, own plans and their photo posts, plans from 方案卡 and their exams. */
@RunWith(RobolectricTestRunner.class)
public class HealthDataTest {

    /**
     * The backend is started once, before any test logs in, and all tests of the class talk to it.
     */
    @BeforeClass
    public static void backend() {
        StubServer.start();
    }

    /**
     * Returns row i as text. A TextView row gives its own text; any other row gives the texts of
     * its first two children joined by a space, e.g. "65.5kg" and "体重" give "65.5kg 体重". The row
     * must already be laid out, because findViewHolderForAdapterPosition returns null for a
     * position with no bound holder.
     */
    static String row(RecyclerView list, int i) {
        View v = list.findViewHolderForAdapterPosition(i).itemView;
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        ViewGroup g = (ViewGroup) v;
        // Children 0 and 1 must both be TextViews, or the casts throw.
        return ((TextView) g.getChildAt(0)).getText() + " " + ((TextView) g.getChildAt(1)).getText();
    }

    /**
     * Records a weight through "记录数据" -> "录入数据" -> the weight entry screen; on coming back the card's data row
     * shows the weight the server now holds, dated today.
     */
    @Test
    public void recordAWeightAndSeeItOnTheHealthCard() {
        String phone = "13912340077";
        // logIn returns the main screen for this number; other tests use other numbers.
        Activity main = logIn(phone);

        // btn_two opens the health card tab; settle lets its loads finish before rows are read.
        main.findViewById(R.id.btn_two).performClick();
        AppStart.settle();
        RecyclerView card = main.findViewById(R.id.id_recycle_data);
        // "-kg" is what the data row shows before any weight has been recorded.
        assertEquals("-kg 体重", row(card, 0));

        main.findViewById(R.id.id_tv_record_data).performClick();
        // The intent is peeked, not taken, so AppStart.next can still start it; it is kept so its
        // result can be returned to main later.
        Intent addIntent = shadowOf(main).peekNextStartedActivity();
        Activity add = AppStart.next(main, Duration.ZERO);
        add.findViewById(R.id.id_tv_add_data).performClick();
        Activity kinds = AppStart.next(add, Duration.ZERO);
        RecyclerView kindList = kinds.findViewById(R.id.id_recycle_data);
        assertEquals("体重（kg）", row(kindList, 0));
        // The first row of the kinds list is the weight row checked just above, so its entry
        // screen is for weight.
        kindList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity entry = AppStart.next(kinds, Duration.ZERO);
        assertEquals("体重(kg)", ((TextView) entry.findViewById(R.id.id_tv_dataname)).getText().toString());
        type(entry, R.id.id_et_input, "65.5");
        entry.findViewById(R.id.id_btn_save).performClick();
        AppStart.settle();
        // The entry screen finishes only once the save succeeds.
        assertTrue(entry.isFinishing());

        // Backing out of the add screen sets its result; that result is then handed to main by
        // hand so the card reloads.
        add.onBackPressed();
        shadowOf(main).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        AppStart.settle();
        assertEquals("65.5kg 体重", row(card, 0));
        assertEquals("体重数据走势", ((TextView) main.findViewById(R.id.id_tv_data_name)).getText().toString());
        // The reading is dated today in ISO form (yyyy-MM-dd), the same format LocalDate.toString
        // gives.
        assertEquals(LocalDate.now().toString(), ((TextView) main.findViewById(R.id.id_tv_data_time)).getText().toString());
    }

    /** An empty entry is refused on the screen; a reading the server refuses stays on the screen with its message. */
    @Test
    public void refusedEntriesStayOnTheEntryScreen() {
        // The extras are those the kinds list would pass for weight. No login happens in this
        // test, so a filled-in save is refused.
        Intent intent = new Intent().putExtra("dataJson", "weight").putExtra("title", "体重").putExtra("unit", "kg").putExtra("uid", "1");
        Activity entry = Robolectric.buildActivity(AddDataActivity.class, intent).setup().get();
        // Saving with an empty input is refused with a toast, without leaving the screen.
        entry.findViewById(R.id.id_btn_save).performClick();
        AppStart.settle();
        assertEquals("数据不能为空", ShadowToast.getTextOfLatestToast());
        type(entry, R.id.id_et_input, "65");
        entry.findViewById(R.id.id_btn_save).performClick();
        AppStart.settle();
        // The reading that the server refuses leaves its message as a toast.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(entry.isFinishing());
    }

    /** The page a saved reading opens is the H5 host's, over HTTPS; a link off that host opens outside the app. */
    @Test
    public void aReadingsPageLoadsFromItsHostOverHttps() {
        // No "type" extra is given, so the expected URL has only uid and dataJson.
        Intent intent = new Intent().putExtra("from", "data").putExtra("dataJson", "weight").putExtra("uid", "1");
        Activity page = Robolectric.buildActivity(CommonH5Activity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webView);
        // buildUrl turns from "data" into data.html, skips the missing type, and then appends uid
        // before dataJson.
        assertEquals("https://service.example/h5/data.html?uid=1&dataJson=weight", shadowOf(web).getLastLoadedUrl());
        // The client is called directly, since a Robolectric WebView does not follow links.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/page.html");
        // An off-host link becomes an ACTION_VIEW intent started from the activity.
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
        // The WebView's last URL is unchanged, because the client handled the link without loading
        // it.
        assertEquals("https://service.example/h5/data.html?uid=1&dataJson=weight", shadowOf(web).getLastLoadedUrl());
    }

    /** Taps item i of the list in the dialog shown last (a grid of pictures, a sheet of choices). */
    static void pickInDialog(int i) {
        // Only the dialog shown most recently is searched.
        Dialog d = ShadowDialog.getLatestDialog();
        // The first AdapterView under the decor view is used; if there is none, findList returns
        // null and the next line throws.
        AdapterView<?> list = findList(d.getWindow().getDecorView());
        // getView builds a fresh row rather than finding the one on screen; position and id are
        // both passed as i to the item-click listener.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /**
     * A depth-first, pre-order search that returns the first AdapterView at or below v, or null if
     * the tree has none.
     */
    static AdapterView<?> findList(View v) {
        if (v instanceof AdapterView) return (AdapterView<?>) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            AdapterView<?> l = findList(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    /** Adds a goal from the card: a goal without a picture is refused; two goals with pictures show in the goal list. */
    @Test
    public void addGoalsAndFindThemInTheGoalList() {
        Activity main = logIn("13912340078");
        main.findViewById(R.id.btn_two).performClick();
        AppStart.settle();
        // The end date is 30 days ahead in ISO form; the goal list later shows it with " 00:00:00"
        // appended.
        String until = LocalDate.now().plusDays(30).toString();
        for (String goal : new String[]{"三个月减重五公斤", "每天走一万步"}) {
            // The first goal is added through id_btn_add_goal and the second through
            // id_iv_add_goal, so both entry points to the add screen are used.
            main.findViewById(goal.startsWith("三") ? R.id.id_btn_add_goal : R.id.id_iv_add_goal).performClick();
            Intent addIntent = shadowOf(main).peekNextStartedActivity();
            Activity add = AppStart.next(main, Duration.ZERO);
            type(add, R.id.id_et_goal, goal);
            type(add, R.id.id_et_time, until);
            // Only on the first pass, a save is tried before any picture is picked, to check the
            // refusal toast.
            if (goal.startsWith("三")) {
                add.findViewById(R.id.id_btn_goal).performClick();
                assertEquals("请选择背景图片", ShadowToast.getTextOfLatestToast());
            }
            add.findViewById(R.id.id_iv_add).performClick();
            AppStart.settle();
            AdapterView<?> pictures = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            // The picture dialog offers three choices, and each has its drawable loaded.
            assertEquals(3, pictures.getChildCount());
            for (int i = 0; i < 3; i++) assertNotNull(((ImageView) pictures.getChildAt(i)).getDrawable());
            // The second picture is picked for both goals.
            pickInDialog(1);
            add.findViewById(R.id.id_btn_goal).performClick();
            AppStart.settle();
            // A finishing add screen means the goal was accepted.
            assertTrue(add.isFinishing());
            // The add screen's result goes back to main so the card reloads its goals.
            shadowOf(main).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
            AppStart.settle();
        }
        // After both goals are added, the card's text is still the first goal.
        assertEquals("三个月减重五公斤", ((TextView) main.findViewById(R.id.id_tv_comment_content)).getText().toString());
        // The goal background is laid out wider than the thumbnail that opens the goal list.
        assertTrue(main.findViewById(R.id.id_iv_goal_bg).getWidth() > main.findViewById(R.id.id_iv_comment_photo).getWidth());

        main.findViewById(R.id.id_iv_comment_photo).performClick();
        Activity goals = AppStart.next(main, Duration.ZERO);
        ListView list = goals.findViewById(R.id.id_list_goal);
        // The adapter counts one extra row, the footer, so two goals give 3.
        assertEquals(2, list.getAdapter().getCount() - 1);
        // Position 1 holds the second goal added, so rows come in the order they were added.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("每天走一万步", ((TextView) row.findViewById(R.id.tv_item_title)).getText().toString());
        // The date typed without a time is shown with 00:00:00.
        assertEquals(until + " 00:00:00", ((TextView) row.findViewById(R.id.tv_item_extra)).getText().toString());
    }

    /**
     * A photo plan the user sets himself opens as a plan; on a 360x640 dp screen its post's photo slot is on screen;
     * its photo and words are posted, the plan is done and its photo opens with the words.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void ownPlanOpensAsAPlanAndItsPhotoIsPosted() throws Exception {
        Activity main = logIn("13912340079");
        main.findViewById(R.id.btn_two).performClick();
        AppStart.settle();
        // id_tv_define_card opens the screen where the user writes a plan of his own.
        main.findViewById(R.id.id_tv_define_card).performClick();
        Intent defineIntent = shadowOf(main).peekNextStartedActivity();
        Activity define = AppStart.next(main, Duration.ZERO);
        type(define, R.id.id_et_content, "晚饭后散步");
        type(define, R.id.id_common_et, "拍一张散步的照片");
        // The plan runs for a week from today.
        type(define, R.id.id_tv_time, LocalDate.now().plusDays(7).toString());
        // The photo kind makes the plan one that is completed by posting a photo.
        define.findViewById(R.id.id_rb_photo).performClick();
        define.findViewById(R.id.id_btn_plan).performClick();
        AppStart.settle();
        // The screen is left through its title-bar back icon; its result then goes to main by
        // hand.
        define.findViewById(R.id.im_fanhui).performClick();
        shadowOf(main).receiveResult(defineIntent, shadowOf(define).getResultCode(), shadowOf(define).getResultIntent());
        AppStart.settle();

        ListView plans = main.findViewById(R.id.id_list_plan);
        // The new plan is the row at position 1 of the plan list.
        plans.performItemClick(plans.getAdapter().getView(1, null, plans), 1, 1);
        Activity detail = AppStart.next(main, Duration.ZERO);
        assertEquals("晚饭后散步", AppStart.text(detail, R.id.id_tv_task_title));

        // The action button in a freshly built row carries the row's listener, which starts the
        // post screen from main.
        plans.getAdapter().getView(1, null, plans).findViewById(R.id.tv_plan_row_action).performClick();
        Intent postIntent = shadowOf(main).peekNextStartedActivity();
        Activity post = AppStart.next(main, Duration.ZERO);
        Rect slot = new Rect();
        // getGlobalVisibleRect returns true with a non-zero height only if part of the slot lies
        // inside the window at 360x640 dp.
        assertTrue(post.findViewById(R.id.noScrollgridview).getGlobalVisibleRect(slot) && slot.height() > 0); // within the window
        type(post, R.id.id_common_et, "今天走了三公里");
        post.findViewById(R.id.id_tv_release).performClick();
        // Releasing without a photo is refused before anything is sent.
        assertEquals("计划图片不能为空", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Camera and storage permissions and mounted external storage are set before the photo
        // source is chosen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ((AdapterView<?>) post.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
        pickInDialog(1);
        // Choice 1 of that dialog starts a pick activity; its intent is taken here so a result can
        // be returned to it.
        Intent pick = shadowOf(post).getNextStartedActivity();
        File photo = new File(post.getCacheDir(), "walk.png");
        ImageIO.write(new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The picked photo is returned as a file Uri of a 40x60 PNG.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppStart.settle();
        post.findViewById(R.id.id_tv_release).performClick();
        AppStart.settle();
        // The post screen finishes only once the photo and words are posted.
        assertTrue(post.isFinishing());
        shadowOf(main).receiveResult(postIntent, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        AppStart.settle();
        plans.performItemClick(plans.getAdapter().getView(1, null, plans), 1, 1);
        Activity done = AppStart.next(main, Duration.ZERO);
        // The finished plan's detail now shows the posted photo.
        assertTrue(done.findViewById(R.id.id_iv_plan).isShown());
        ViewGroup photos = plans.getAdapter().getView(1, null, plans).findViewById(R.id.ll_plan_row_options);
        // The first child of the row's options area is the posted photo; clicking it starts a
        // preview from main.
        photos.getChildAt(0).performClick();
        AppStart.settle();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals("[今天走了三公里]", String.valueOf(preview.getStringArrayListExtra("contents")));
        // ImageIO.read returns null for data it cannot decode, so a non-null image proves the URL
        // serves a real picture.
        assertNotNull(ImageIO.read(new URL(preview.getStringArrayListExtra("photos").get(0)))); // the photo as posted, a JPEG
    }

    /**
     * 方案卡 lists the plans the server holds; one opens with its tasks and is clocked in; 医匠卡 lists no plan before
     * signing; 管理笔记 then lists the plan's exam, whose questions load and, all answered, are submitted; its row then
     * shows it answered.
     */
    @Test
    public void clockInAPlanFromThePlanCardAndAnswerItsExam() {
        Activity main = logIn("13912340080");
        main.findViewById(R.id.btn_two).performClick();
        AppStart.settle();
        main.findViewById(R.id.id_tv_scheme_card).performClick();
        Activity card = AppStart.next(main, Duration.ZERO);
        ListView schemes = card.findViewById(R.id.id_list_scheme);
        assertTrue(schemes.isShown());
        // Three plans plus the footer row.
        assertEquals(3, schemes.getAdapter().getCount() - 1);
        View first = schemes.getAdapter().getView(0, null, schemes);
        assertEquals("21天减脂方案", ((TextView) first.findViewById(R.id.tv_item_text)).getText().toString());
        schemes.performItemClick(first, 0, 0);
        Activity plan = AppStart.next(card, Duration.ZERO);
        // The first plan opens with three tasks.
        assertEquals(3, ((ListView) plan.findViewById(R.id.lv_jihua)).getAdapter().getCount());
        plan.findViewById(R.id.tv_daka).performClick();
        AppStart.settle();
        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());

        // 医匠卡 reuses the same list id; before signing, its list is empty and tv_empty is shown.
        main.findViewById(R.id.id_tv_mavin_card).performClick();
        Activity signed = AppStart.next(main, Duration.ZERO);
        assertEquals(0, ((ListView) signed.findViewById(R.id.id_list_scheme)).getAdapter().getCount());
        assertTrue(signed.findViewById(R.id.tv_empty).isShown());

        main.findViewById(R.id.id_ll_gljd).performClick();
        Activity notes = AppStart.next(main, Duration.ZERO);
        ListView schedule = notes.findViewById(R.id.id_list_note);
        View exam = schedule.getAdapter().getView(0, null, schedule);
        // The first entry of 管理笔记 is the exam of the plan taken on above.
        assertEquals("减脂方案入门测试", ((TextView) exam.findViewById(R.id.tv_note_msg)).getText().toString());
        // The click goes to the row view itself, whose listener starts the exam screen.
        exam.performClick();
        Intent toExam = shadowOf(notes).peekNextStartedActivity();
        Activity questions = AppStart.next(notes, Duration.ZERO);
        ViewGroup all = questions.findViewById(R.id.ll_questions);
        // ll_questions alternates each question's text with its group of options: child 0 is
        // question 1, child 1 holds its options, and child 3 holds question 2's options.
        assertEquals("1、每天喝水多少合适？", ((TextView) all.getChildAt(0)).getText().toString());
        ((ViewGroup) all.getChildAt(1)).getChildAt(1).performClick();
        questions.findViewById(R.id.tv_submit).performClick();
        // Submitting with a question still unanswered is refused at once with that question's
        // number.
        assertEquals("第2题还没有作答", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) all.getChildAt(3)).getChildAt(0).performClick();
        questions.findViewById(R.id.tv_submit).performClick();
        AppStart.settle();
        // Once both questions are answered, the submit passes and reports the score and the pass
        // mark.
        assertEquals("恭喜通过（得分 100，及格 60）", ShadowToast.getTextOfLatestToast());
        assertTrue(questions.isFinishing());
        shadowOf(notes).receiveResult(toExam, shadowOf(questions).getResultCode(), shadowOf(questions).getResultIntent());
        AppStart.settle();
        // Earlier intents are cleared so the null check below proves that the answered row starts
        // nothing.
        shadowOf(notes).clearNextStartedActivities();
        schedule.getAdapter().getView(0, null, schedule).performClick();
        // An answered exam row only shows a toast and does not open the exam again.
        assertEquals("已回答", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(notes).getNextStartedActivity());
    }

    /** A goal the user set shows with its words and date in the goal list that 添加目标 opens, and he may delete it. */
    @Test
    public void deleteOwnGoalFromTheGoalList() {
        Activity main = logIn("13908000002");
        main.findViewById(R.id.btn_two).performClick();
        AppStart.settle();
        main.findViewById(R.id.id_btn_add_goal).performClick();
        Activity add = AppStart.next(main, Duration.ZERO);
        type(add, R.id.id_et_goal, "每周游泳两次");
        // A fixed date far ahead; the list shows it with 00:00:00 appended.
        type(add, R.id.id_et_time, "2030-06-01");
        add.findViewById(R.id.id_iv_add).performClick();
        AppStart.settle();
        // Any picture will do; picking one is needed for the goal to be accepted.
        pickInDialog(0);
        add.findViewById(R.id.id_btn_goal).performClick();
        AppStart.settle();

        // The add screen is opened a second time only to reach the goal list through its im_share
        // button.
        main.findViewById(R.id.id_iv_add_goal).performClick();
        Activity again = AppStart.next(main, Duration.ZERO);
        again.findViewById(R.id.im_share).performClick();
        Activity goals = AppStart.next(again, Duration.ZERO);
        ListView list = goals.findViewById(R.id.id_list_goal);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("每周游泳两次", ((TextView) row.findViewById(R.id.tv_item_title)).getText().toString());
        assertEquals("2030-06-01 00:00:00", ((TextView) row.findViewById(R.id.tv_item_extra)).getText().toString());
        // The long-click listener is called directly; it asks for confirmation in a dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        AppStart.settle();
        // Once confirmed, the goal is deleted and only the footer row is left.
        assertEquals(0, list.getAdapter().getCount() - 1);
    }

    /** Eleven goals: the goal list shows a page of ten, and the eleventh once it is scrolled to its end. */
    @Test
    public void goalsPastTheFirstPageLoadAtTheListsEnd() throws Exception {
        Activity main = logIn("13908000011");
        // The uid is the one login stored in SpUtils; 0 means none was stored.
        long uid = SpUtils.getLong("uid", 0, main);
        for (int i = 1; i <= 11; i++) {
            // Eleven goals are created by calling the backend's add endpoint directly, without the
            // UI; openStream sends the request and the reply is discarded.
            new URL("http://app.example/json/addUserPurposeV2.htm?uid=" + uid + "&context=goal" + i + "&endTime=2030-06-01").openStream().close();
        }
        main.findViewById(R.id.btn_two).performClick();
        AppStart.settle();
        main.findViewById(R.id.id_iv_comment_photo).performClick();
        Activity goals = AppStart.next(main, Duration.ZERO);
        ListView list = goals.findViewById(R.id.id_list_goal);
        // The first page holds ten goals, plus the footer row.
        assertEquals(10, list.getAdapter().getCount() - 1);
        // Selecting the last row, the footer, brings the list to its end.
        list.setSelection(list.getAdapter().getCount() - 1);
        AppStart.settle();
        // AbsListView has no getter for its scroll listener, so it is read by reflection;
        // reporting the idle state at the list's end loads the next page.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppStart.settle();
        // The second page adds the eleventh goal.
        assertEquals(11, list.getAdapter().getCount() - 1);
    }

    /** 管理笔记: the user writes a note; it is sent and shows in the schedule. */
    @Test
    public void writeANoteInTheManagementSchedule() {
        Activity main = logIn("13908000003");
        main.findViewById(R.id.btn_two).performClick();
        AppStart.settle();
        main.findViewById(R.id.id_ll_gljd).performClick();
        Activity notes = AppStart.next(main, Duration.ZERO);
        // The send icon opens the note editor; its intent is peeked so the result can go back to
        // notes.
        notes.findViewById(R.id.id_iv_send).performClick();
        Intent sendIntent = shadowOf(notes).peekNextStartedActivity();
        Activity send = AppStart.next(notes, Duration.ZERO);
        type(send, R.id.id_common_et, "今天早餐吃了燕麦");
        // The title bar's right button sends the note.
        send.findViewById(R.id.tv_overall_right).performClick();
        AppStart.settle();
        assertTrue(send.isFinishing());
        shadowOf(notes).receiveResult(sendIntent, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        AppStart.settle();
        ListView schedule = notes.findViewById(R.id.id_list_note);
        // The newest note is the first row of the schedule.
        View note = schedule.getAdapter().getView(0, null, schedule);
        assertEquals("今天早餐吃了燕麦", ((TextView) note.findViewById(R.id.tv_note_msg)).getText().toString());
    }

    /** 管理笔记: photos picked a second time replace the first pick; the note goes up with the last pick only. */
    @Test
    public void aNoteGoesUpWithThePhotosPickedLast() throws Exception {
        Activity main = logIn("13908000005");
        main.findViewById(R.id.btn_two).performClick();
        AppStart.settle();
        main.findViewById(R.id.id_ll_gljd).performClick();
        Activity notes = AppStart.next(main, Duration.ZERO);
        notes.findViewById(R.id.id_iv_send).performClick();
        Activity send = AppStart.next(notes, Duration.ZERO);
        AdapterView<?> grid = send.findViewById(R.id.id_grid_sign);
        // There are two rounds of picking, first a 40x60 photo and then a 60x40 one, so the two
        // picks differ in width.
        for (int[] size : new int[][]{{40, 60}, {60, 40}}) {
            // The grid's last cell is the add cell; its image opens the photo source dialog.
            grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.item_grida_image).performClick();
            pickInDialog(1);
            Intent pick = shadowOf(send).getNextStartedActivity();
            File photo = new File(send.getCacheDir(), "meal" + size[0] + ".png");
            ImageIO.write(new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB), "png", photo);
            ArrayList<String> photos = new ArrayList<>();
            photos.add(photo.getPath());
            // Each pick is returned under SELECTED_PHOTOS as a list of one path.
            shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        }
        // The grid holds only the second pick plus the add cell, so the second pick replaced the
        // first.
        assertEquals(2, grid.getAdapter().getCount()); // the last pick and the add cell
        type(send, R.id.id_common_et, "午饭的照片");
        send.findViewById(R.id.tv_overall_right).performClick();
        AppStart.settle();
        AppStart.settle();
        assertTrue(send.isFinishing());
        String uid = String.valueOf(SpUtils.getLong("uid", 0, main));
        JsonObject schedule;
        // The schedule is read straight from the backend to see which photo was uploaded.
        try (InputStream in = new URL("https://service.example/json/getScheduleList.htm?uid=" + uid).openStream()) {
            schedule = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        JsonArray imgs = null;
        // The note is found by its text in the first body entry's scheduleList; if no note
        // matches, imgs stays null and the next line throws.
        for (JsonElement note : schedule.getAsJsonArray("body").get(0).getAsJsonObject().getAsJsonArray("scheduleList"))
            if ("午饭的照片".equals(note.getAsJsonObject().get("msg").getAsString())) imgs = note.getAsJsonObject().getAsJsonArray("imgList");
        assertEquals(1, imgs.size());
        // A width of 60 can only come from the 60x40 photo of the second pick.
        assertEquals(60, ImageIO.read(new URL(imgs.get(0).getAsString())).getWidth()); // the second pick
    }

    /** A record plan taken on from 方案卡 opens with its options; the one picked is recorded and shows in the plan's row. */
    @Test
    public void recordAPlanTakenFromThePlanCard() {
        Activity main = logIn("13908000004");
        main.findViewById(R.id.btn_two).performClick();
        AppStart.settle();
        main.findViewById(R.id.id_tv_scheme_card).performClick();
        Intent cardIntent = shadowOf(main).peekNextStartedActivity();
        Activity card = AppStart.next(main, Duration.ZERO);
        ListView schemes = card.findViewById(R.id.id_list_scheme);
        schemes.performItemClick(schemes.getAdapter().getView(0, null, schemes), 0, 0);
        // The first plan is opened and clocked in, which takes it on for this user.
        AppStart.next(card, Duration.ZERO).findViewById(R.id.tv_daka).performClick();
        AppStart.settle();
        // 方案卡 is left with back, and its result goes to main so the plan list reloads.
        card.onBackPressed();
        shadowOf(main).receiveResult(cardIntent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        AppStart.settle();

        ListView plans = main.findViewById(R.id.id_list_plan);
        // The plan that was taken on is the row at position 1.
        View row = plans.getAdapter().getView(1, null, plans);
        assertEquals("记录健康档案", ((TextView) row.findViewById(R.id.tv_plan_row_name)).getText().toString());
        row.findViewById(R.id.tv_plan_row_action).performClick();
        Intent recordIntent = shadowOf(main).peekNextStartedActivity();
        Activity record = AppStart.next(main, Duration.ZERO);
        // The record screen opens with the plan's record name.
        assertEquals("上传体检报告", AppStart.text(record, R.id.id_tv_record_name));
        AdapterView<?> tags = record.findViewById(R.id.record_gridview);
        View tag = tags.getAdapter().getView(0, null, tags);
        // The first option offered is the one the row later shows.
        assertEquals("已上传体检报告", ((TextView) tag.findViewById(R.id.tv_member_name)).getText().toString());
        // Clicking the option selects it for the record.
        tag.performClick();
        type(record, R.id.id_common_et, "报告已交给营养师");
        // The title bar's right button sends the record with the picked option and the words.
        record.findViewById(R.id.tv_overall_right).performClick();
        AppStart.settle();
        assertTrue(record.isFinishing());
        shadowOf(main).receiveResult(recordIntent, shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());
        AppStart.settle();
        ViewGroup options = plans.getAdapter().getView(1, null, plans).findViewById(R.id.ll_plan_row_options);
        // After the reload, the row's options area shows the option that was picked.
        assertEquals("已上传体检报告", ((TextView) options.getChildAt(0)).getText().toString());
    }
}
