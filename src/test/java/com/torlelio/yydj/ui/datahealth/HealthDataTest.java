package com.torlelio.yydj.ui.datahealth;

import static com.torlelio.yydj.AppStart.logIn;
import static com.torlelio.yydj.AppStart.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.yydj.AppStart;
import com.torlelio.yydj.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import server.StubServer;

/**
 * A logged-in user opens the health card tab, records a weight through "记录数据" -> "录入数据" -> the weight entry
 * screen, and on coming back the card's data row shows the weight the server now holds, dated today.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthDataTest {

    @BeforeClass
    public static void backend() {
        StubServer.start();
    }

    static String row(RecyclerView list, int i) {
        View v = list.findViewHolderForAdapterPosition(i).itemView;
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        ViewGroup g = (ViewGroup) v;
        return ((TextView) g.getChildAt(0)).getText() + " " + ((TextView) g.getChildAt(1)).getText();
    }

    @Test
    public void recordAWeightAndSeeItOnTheHealthCard() {
        String phone = "13912340077";
        Activity main = logIn(phone);

        main.findViewById(R.id.btn_two).performClick();
        AppStart.settle();
        RecyclerView card = main.findViewById(R.id.id_recycle_data);
        assertEquals("-kg 体重", row(card, 0));

        main.findViewById(R.id.id_tv_record_data).performClick();
        Intent addIntent = shadowOf(main).peekNextStartedActivity();
        Activity add = AppStart.next(main, Duration.ZERO);
        add.findViewById(R.id.id_tv_add_data).performClick();
        Activity kinds = AppStart.next(add, Duration.ZERO);
        RecyclerView kindList = kinds.findViewById(R.id.id_recycle_data);
        assertEquals("体重（kg）", row(kindList, 0));
        kindList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity entry = AppStart.next(kinds, Duration.ZERO);
        assertEquals("体重(kg)", ((TextView) entry.findViewById(R.id.id_tv_dataname)).getText().toString());
        type(entry, R.id.id_et_input, "65.5");
        entry.findViewById(R.id.id_btn_save).performClick();
        AppStart.settle();
        assertTrue(entry.isFinishing());

        add.onBackPressed();
        shadowOf(main).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        AppStart.settle();
        assertEquals("65.5kg 体重", row(card, 0));
        assertEquals("体重数据走势", ((TextView) main.findViewById(R.id.id_tv_data_name)).getText().toString());
        assertEquals(LocalDate.now().toString(), ((TextView) main.findViewById(R.id.id_tv_data_time)).getText().toString());
    }

    /** An empty entry is refused on the screen; a reading the server refuses stays on the screen with its message. */
    @Test
    public void refusedEntriesStayOnTheEntryScreen() {
        Intent intent = new Intent().putExtra("dataJson", "weight").putExtra("title", "体重").putExtra("unit", "kg").putExtra("uid", "1");
        Activity entry = Robolectric.buildActivity(AddDataActivity.class, intent).setup().get();
        entry.findViewById(R.id.id_btn_save).performClick();
        AppStart.settle();
        assertEquals("数据不能为空", ShadowToast.getTextOfLatestToast());
        type(entry, R.id.id_et_input, "65");
        entry.findViewById(R.id.id_btn_save).performClick();
        AppStart.settle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(entry.isFinishing());
    }
}
