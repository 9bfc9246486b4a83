package com.torlelio.yydj.ui.scheme;

import static com.torlelio.yydj.AppStart.logIn;
import static com.torlelio.yydj.AppStart.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.AppStart;
import com.torlelio.yydj.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.StubServer;

/** The plan tab (方案) of the main screen: its lists, a plan and its reading, a category's plans, comments, the banner, signing. */
@RunWith(RobolectricTestRunner.class)
public class SchemeTest {

    @BeforeClass
    public static void backend() {
        StubServer.start();
    }

    static RecyclerView laidOut(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static String rowText(View row) {
        return ((TextView) row.findViewById(R.id.tv_item_text)).getText().toString();
    }

    static String rowText(ListView list, int i) {
        return rowText(list.getAdapter().getView(i, null, list));
    }

    @Test
    public void openAPlanItsReadingAndACategorysPlans() {
        Activity main = logIn("13915000001");
        RecyclerView schemes = laidOut(main, R.id.id_recycle_scheme);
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
        ListView articles = reading.findViewById(R.id.lv_listviwe);
        assertEquals(2, articles.getAdapter().getCount() - 1); // less the footer

        main.findViewById(R.id.id_tv_angiocarpy).performClick();
        Activity category = AppStart.next(main, Duration.ZERO);
        assertEquals("心血管健康", text(category, R.id.tv_Overall_title));
        ListView plans = category.findViewById(R.id.id_list_scheme);
        assertEquals("降压饮食方案", rowText(plans, 0));
    }
}
