package com.torlelio.yydj.ui.user;

import static com.torlelio.yydj.AppStart.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.torlelio.yydj.AppStart;
import com.torlelio.yydj.MainActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.utils.AudioPlayer;
import com.torlelio.yydj.utils.SpUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.net.URL;
import java.time.Duration;

import server.StubServer;

/**
 * A new user registers with the code the server sent, logs in, picks a label as the app asks first, and comes to the
 * main screen, whose plan tab loads the day's broadcast from the server and plays its sound. A password with signs
 * (space, &, +, #) logs in, and is reset from the login screen's link to another such one.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void backend() {
        StubServer.start();
    }

    @Test
    public void registerLogInPickALabelAndReachTheMainScreen() throws IOException {
        String phone = "13912345678";
        Activity register = register(phone, "secret1");
        assertTrue(register.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_user_name, phone);
        type(login, R.id.et_password, "secret1");
        login.findViewById(R.id.tv_login).performClick();
        AppStart.settle();
        assertNotEquals(0L, SpUtils.getLong("uid", 0, login));
        Activity labels = AppStart.next(login, Duration.ZERO);
        assertEquals(MyLabelActivity.class, labels.getClass());

        GridView grid = labels.findViewById(R.id.gridView);
        grid.getAdapter().getView(0, null, grid).performClick();
        labels.findViewById(R.id.tv_submit).performClick();
        AppStart.settle();
        Activity main = AppStart.next(labels, Duration.ZERO);
        assertEquals(MainActivity.class, main.getClass());
        assertFalse(main.isFinishing());
        assertEquals("早餐怎么吃更健康", ((TextView) main.findViewById(R.id.id_tv_bobao_title)).getText().toString());
        String sound = "http://audio.example/report.mp3"; // the broadcast's address, which answers a sound
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(500, 0));
        main.findViewById(R.id.id_iv_play).performClick();
        AppStart.settle();
        assertTrue(AudioPlayer.isPlaying());
        assertEquals("audio/mpeg", new URL(sound).openConnection().getContentType());
    }

    @Test
    public void aPasswordWithSignsLogsInAndIsResetFromTheLogInScreen() {
        String phone = "13912345679";
        register(phone, "my pass&1+");
        assertEquals(MyLabelActivity.class, AppStart.logInAs(phone, "my pass&1+").getClass());

        // Forgotten: the login screen's link resets it to another such password, which then logs in.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_password).performClick();
        Activity forget = AppStart.next(login, Duration.ZERO);
        type(forget, R.id.et_num__forget, phone);
        forget.findViewById(R.id.iv_get_identifying_code_forget).performClick();
        AppStart.settle();
        type(forget, R.id.et_identifying_code_forget, StubServer.lastSmsCode(phone));
        type(forget, R.id.et_one_password_forget, "new#pw 2&");
        type(forget, R.id.et_two_password_forget, "new#pw 2&");
        forget.findViewById(R.id.im_reset_forget).performClick();
        AppStart.settle();
        assertTrue(forget.isFinishing());
        assertEquals(MyLabelActivity.class, AppStart.logInAs(phone, "new#pw 2&").getClass());
    }

    /** On a first log-in's label screen, labels that fail to load and a label that fails to go up say so. */
    @Test
    public void theLabelScreenSaysWhenTheNetworkFails() {
        String phone = "13912345680";
        register(phone, "secret1");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_user_name, phone);
        type(login, R.id.et_password, "secret1");
        login.findViewById(R.id.tv_login).performClick();
        AppStart.settle();
        StubServer.stop(); // the network goes down as the label screen opens
        try {
            assertEquals(MyLabelActivity.class, AppStart.next(login, Duration.ZERO).getClass());
            assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
        } finally {
            StubServer.start();
        }
        Activity labels = AppStart.logInAs(phone, "secret1");
        GridView grid = labels.findViewById(R.id.gridView);
        grid.getAdapter().getView(0, null, grid).performClick();
        ShadowToast.reset();
        StubServer.stop(); // and again as the picked label is sent
        try {
            labels.findViewById(R.id.tv_submit).performClick();
            AppStart.settle();
            assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
        } finally {
            StubServer.start();
        }
    }

    /** The register screen, sent with the code the server sent for the phone. */
    private static Activity register(String phone, String password) {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_user_name, phone);
        register.findViewById(R.id.iv_get_identifying_code).performClick();
        AppStart.settle();
        type(register, R.id.et_identifying_code, StubServer.lastSmsCode(phone));
        type(register, R.id.et_one_password, password);
        register.findViewById(R.id.im_register).performClick();
        AppStart.settle();
        return register;
    }
}
