/*
 * Robolectric scenario for sending a lab sheet to be read. The backend starts once for the class.
 * The test then logs in, builds the reading-report screen and works through its chooser dialog,
 * the photo picker result, two tag choices and the question text before it submits. The
 * confirmation screen is paid first with a rejected code and then with an accepted one. The
 * accepted payment's dialog leads to the report list. A recursive helper finds a dialog button by
 * its label.
 */
package com.torlelio.yydj.ui.report;

import static com.torlelio.yydj.AppStart.logIn;
import static com.torlelio.yydj.AppStart.text;
import static com.torlelio.yydj.AppStart.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torlelio.yydj.AppStart;
import com.torlelio.yydj.R;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import server.StubServer;

/**
 * A logged-in user sends a lab sheet to be read: picks its photo, a reason and a question, pays with an invitation
 * code (a wrong one is refused), the photo goes up to the storage service, and "查看解读进度" lists the new report.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @BeforeClass
    public static void backend() {
        StubServer.start();
    }

    /**
     * Depth-first search of v and all its descendants for a Button whose text equals text exactly.
     * It returns the first match in child order, or null if none matches, so clicking the result
     * of a missing label throws a NullPointerException.
     */
    static Button button(View v, String text) {
        if (v instanceof Button && ((Button) v).getText().toString().equals(text)) return (Button) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = button(((ViewGroup) v).getChildAt(i), text);
            if (b != null) return b;
        }
        return null;
    }

    @Test
    public void sendALabSheetPaidWithACodeAndSeeItListed() throws Exception {
        // The activity from logIn is not kept, because the report screen is built directly.
        logIn("13912340088");
        // as the home screen's report entry starts it
        Activity reading = Robolectric.buildActivity(ReadingReportActivity.class).setup().get();
        AppStart.settle();
        // clickOnItem(1) picks the second entry of the latest alert dialog. The test expects it to
        // start a picker for result, whose intent is read next.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(reading).getNextStartedActivityForResult().intent;
        File photo = new File(reading.getCacheDir(), "sheet.png");
        // Writes a real 40x60 RGB PNG to the cache dir, so the path handed back points to an image
        // file that can be decoded.
        ImageIO.write(new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "png", photo);
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo.getPath());
        // The picker's result is delivered by hand with RESULT_OK and the path list under
        // "SELECTED_PHOTOS".
        shadowOf(reading).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        ((ViewGroup) reading.findViewById(R.id.id_fl_label1)).getChildAt(1).performClick();
        ((ViewGroup) reading.findViewById(R.id.id_fl_label2)).getChildAt(0).performClick();
        type(reading, R.id.id_common_et, "空腹血糖偏高");
        reading.findViewById(R.id.id_btn_submit_record).performClick();

        // The confirmation screen must show the price ￥ 29.9 and the question typed on the
        // previous screen.
        Activity submit = AppStart.next(reading, Duration.ZERO);
        assertEquals("￥ 29.9", text(submit, R.id.tv_price));
        assertEquals("空腹血糖偏高", text(submit, R.id.tv_bz));
        submit.findViewById(R.id.rl_code).performClick();
        type(submit, R.id.et_code, "WRONG");
        submit.findViewById(R.id.ll_zhifu).performClick();
        // Settled twice before the toast is read, so the check does not rely on one round
        // finishing the whole payment exchange.
        AppStart.settle();
        AppStart.settle();
        assertEquals("邀请码无效", ShadowToast.getTextOfLatestToast());

        // The same code field is overwritten, and the second payment runs on the same confirmation
        // screen.
        type(submit, R.id.et_code, "YYDJ2016");
        submit.findViewById(R.id.ll_zhifu).performClick();
        AppStart.settle();
        AppStart.settle();
        Dialog paid = ShadowDialog.getLatestDialog();
        assertTrue(paid.isShowing());
        // button finds 查看解读进度 in the dialog's view tree; clicking it must finish the confirmation
        // screen and start the list.
        button(paid.getWindow().getDecorView(), "查看解读进度").performClick();
        assertTrue(submit.isFinishing());

        Activity list = AppStart.next(submit, Duration.ZERO);
        // The main looper idles 600 ms, then settles, then idles 100 ms more, so work posted with
        // delays in that window runs before the title and rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppStart.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The count in the title, (1), shows that the new report is this user's only one.
        assertEquals("我的解读报告(1)", text(list, R.id.tv_title));
        RecyclerView rows = ((EasyRecyclerView) list.findViewById(R.id.recyclerview)).getRecyclerView();
        // findViewHolderForAdapterPosition returns null when row 0 is not bound, so the test would
        // fail with an exception here and not on an assertion.
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(((TextView) row.findViewById(R.id.tv_item_title)).getText().toString().startsWith("报告编号：BG"));
        assertEquals("解读中", ((TextView) row.findViewById(R.id.tv_item_extra)).getText().toString());
    }
}
