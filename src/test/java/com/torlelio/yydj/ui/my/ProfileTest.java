package com.torlelio.yydj.ui.my;

import static com.torlelio.yydj.AppStart.logIn;
import static com.torlelio.yydj.AppStart.logInAs;
import static com.torlelio.yydj.AppStart.type;
import static com.torlelio.yydj.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.AppStart;
import com.torlelio.yydj.MainActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.ui.myinfo.AlterNameActivity;
import com.torlelio.yydj.utils.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StubServer;

/**
 * A logged-in user opens the "my" tab, then the profile, changes the nick name there; the server keeps it, the profile
 * shows it after reloading it and the "my" tab on coming back. The favourites list shows the article the user keeps.
 * An empty nick name is refused on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** The "my" tab of the main screen, then the profile ("个人信息") that its row opens. */
    static Activity profile(Activity main) {
        main.findViewById(R.id.btn_four).performClick();
        AppStart.settle();
        main.findViewById(R.id.ll_my_data).performClick();
        return AppStart.next(main, Duration.ZERO);
    }

    @Test
    public void changeNickNameInTheProfileAndOpenFavourites() {
        StubServer.start();
        Activity main = logIn("13700000002");

        Activity profile = profile(main);
        assertEquals(MyInfoActivtiy.class, profile.getClass());
        assertEquals("137****0002", text(profile, R.id.tv_phone_num));

        profile.findViewById(R.id.rl_name).performClick();
        Intent toName = shadowOf(profile).peekNextStartedActivity();
        Activity alterName = AppStart.next(profile, Duration.ZERO);
        assertEquals(AlterNameActivity.class, alterName.getClass());
        assertEquals("修改名字", text(alterName, R.id.tv_Overall_title));
        assertEquals(alterName.findViewById(R.id.tv_Overall_title).getParent(), alterName.findViewById(R.id.tv_confirm).getParent()); // 确定 in the title row
        type(alterName, R.id.et_name, "小营养");
        alterName.findViewById(R.id.tv_confirm).performClick();
        AppStart.settle();
        assertTrue(alterName.isFinishing());
        shadowOf(profile).receiveResult(toName, shadowOf(alterName).getResultCode(), shadowOf(alterName).getResultIntent());
        AppStart.settle();
        assertEquals("小营养", text(profile, R.id.tv_name));

        // back on the main screen the "my" tab shows the new name
        profile.finish();
        new Instrumentation().callActivityOnPause(main);
        new Instrumentation().callActivityOnResume(main);
        AppStart.settle();
        assertEquals("小营养", text(main, R.id.my_name));

        // the favourites list: the plan tab's first article, kept as an article's "favourite" button sends it
        long uid = SpUtils.getLong("uid", 0, main);
        String[] aid = new String[1];
        HttpHelperPost.post("https://api.example/json/schemeHome.htm?uid=" + uid, main, result -> {
            try {
                JSONObject home = new JSONObject(result).getJSONArray("body").getJSONObject(0);
                // the reading list holds the talents' stories first, then the articles
                aid[0] = home.getJSONArray("yysd").getJSONObject(home.getJSONArray("daren").length()).getString("id");
            }
            catch (JSONException e) { throw new AssertionError(e); }
        });
        AppStart.settle();
        HttpHelperPost.post("http://api.content-host.example/json/addCollection.htm?uid=" + uid + "&aid=" + aid[0], main, result -> { });
        AppStart.settle();
        Activity favourites = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        AppStart.settle();
        ListView list = favourites.findViewById(R.id.home1_list_view);
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.home1_list_item_title);
        assertEquals("控糖饮食的五个要点", title.getText().toString());
    }

    @Test
    public void aPastedIntroductionLosesItsLineBreaks() {
        StubServer.start();
        Activity main = logIn("13700000003");
        Activity profile = profile(main);
        profile.findViewById(R.id.rl_remark).performClick();
        Activity remark = AppStart.next(profile, Duration.ZERO);
        type(remark, R.id.ed_Content, "少油\n少盐\n");
        assertEquals("少油少盐", text(remark, R.id.ed_Content));
    }

    @Test
    public void aBlankNickNameTheServerRefusesIsNotReportedAsChanged() {
        StubServer.start();
        Activity main = logIn("13700000004");
        blankRefused(profile(main), R.id.rl_name, R.id.et_name);
    }

    @Test
    public void anExpertsBlankTitleAndIntroductionTheServerRefusesAreNotReportedAsChanged() {
        StubServer.start();
        // the expert logs in (on another phone: an earlier case's session ends)
        if (MainActivity.instance != null) MainActivity.instance.finish();
        Activity main = logInAs("13800034242", "expert123");
        Activity profile = profile(main);
        blankRefused(profile, R.id.rl_title, R.id.et_name);
        blankRefused(profile, R.id.rl_remark, R.id.ed_Content);
    }

    /** The profile's row opens its edit screen; a blank entry confirmed is refused by the server and not reported as changed. */
    static void blankRefused(Activity profile, int row, int field) {
        profile.findViewById(row).performClick();
        Activity alter = AppStart.next(profile, Duration.ZERO);
        type(alter, field, " ");
        alter.findViewById(R.id.tv_confirm).performClick();
        AppStart.settle();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(alter).getResultCode());
    }

    @Test
    public void anEmptyNickNameIsRefused() {
        Activity alterName = Robolectric.buildActivity(AlterNameActivity.class,
                new Intent().putExtra("name", "小营养")).setup().get();
        alterName.findViewById(R.id.im_quchu).performClick();
        alterName.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(alterName.isFinishing());
    }
}
