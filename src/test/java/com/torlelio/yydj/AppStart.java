/*
 * Drives the app under Robolectric against StubServer the way a user would, and holds the helpers
 * the other tests share. start walks from the splash screen through guide and login to
 * registration, label choice and the main screen, printing the shown texts of each screen. logIn
 * and logInAs give other tests a logged-in main screen. next turns the intent the current screen
 * started into a built, resumed activity and remembers its controller, which turn later uses.
 * settle runs the main looper while backend answers arrive on other threads, so each click on a
 * screen is followed by settle or next.
 */
package com.torlelio.yydj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.torlelio.yydj.ui.start.SplashActivity;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.ui.user.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * The start: the launcher under Robolectric with the backend replacement, as a new user opens the app. Prints each
 * screen that comes up and the texts it shows: splash, guide, then (its enter button) the main screen, which sends a
 * user who has not logged in on to the login screen; there the new user registers with the code the server sent,
 * logs in, picks a label, and the main screen opens with its tabs.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        StubServer.start();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(screen);
        // 1.5 s of main-looper time is let pass so that the splash screen's delayed work runs
        // before the screen it started is read.
        screen = next(screen, Duration.ofMillis(1500));
        show(screen);
        // Unless the splash opened the main screen, the screen shown is taken to be the guide,
        // whose enter button leads on.
        if (!(screen instanceof MainActivity)) {
            screen.findViewById(R.id.guide_enter).performClick();
            screen = next(screen, Duration.ZERO);
            show(screen);
        }
        // The main screen hands a user who has not logged in on to the login screen.
        while (screen.isFinishing() && shadowOf(screen).peekNextStartedActivity() != null) {
            screen = next(screen, Duration.ZERO);
            show(screen);
        }
        // As a new user: register with the code the server sent by SMS, log in, pick a label, and the main screen opens.
        Activity login = screen;
        login.findViewById(R.id.tv_register).performClick();
        // The intent is peeked before next consumes it, so the register screen's result can later
        // be delivered to the login screen as a return from it.
        Intent registerIntent = shadowOf(login).peekNextStartedActivity();
        Activity register = next(login, Duration.ZERO);
        show(register);
        type(register, R.id.et_user_name, PHONE);
        register.findViewById(R.id.iv_get_identifying_code).performClick();
        settle();
        type(register, R.id.et_identifying_code, StubServer.lastSmsCode(PHONE));
        type(register, R.id.et_one_password, PASSWORD);
        register.findViewById(R.id.im_register).performClick();
        settle();
        // Robolectric does not route a finished screen's result back by itself; after this only
        // the password is typed, so the login screen has to take the rest from this result.
        shadowOf(login).receiveResult(registerIntent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        type(login, R.id.et_password, PASSWORD);
        login.findViewById(R.id.tv_login).performClick();
        settle();
        Activity labels = next(login, Duration.ZERO);
        show(labels);
        GridView grid = labels.findViewById(R.id.gridView);
        // The first label's view is built from the adapter and clicked directly, which does not
        // need the grid to be laid out.
        grid.getAdapter().getView(0, null, grid).performClick();
        labels.findViewById(R.id.tv_submit).performClick();
        settle();
        Activity main = next(labels, Duration.ZERO);
        show(main);
        for (int tab : new int[]{R.id.btn_two, R.id.btn_three, R.id.btn_four}) {
            main.findViewById(tab).performClick();
            settle();
            System.out.println("-- tab: " + ((TextView) main.findViewById(tab)).getText());
            show(main);
        }
    }

    static final String PHONE = "13800000001";
    static final String PASSWORD = "start123";

    /**
     * Sets the whole text in one step instead of sending key events; the view must be a TextView,
     * or the cast throws.
     */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A new user registers with the code the server sent, logs in and picks a label: answers the main screen. */
    public static Activity logIn(String phone) {
        // Every account made here gets the password secret1, which later logInAs calls reuse to
        // log the same user back in.
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_user_name, phone);
        register.findViewById(R.id.iv_get_identifying_code).performClick();
        settle();
        type(register, R.id.et_identifying_code, StubServer.lastSmsCode(phone));
        type(register, R.id.et_one_password, "secret1");
        register.findViewById(R.id.im_register).performClick();
        settle();
        Activity labels = logInAs(phone, "secret1");
        GridView grid = labels.findViewById(R.id.gridView);
        grid.getAdapter().getView(0, null, grid).performClick();
        labels.findViewById(R.id.tv_submit).performClick();
        settle();
        return next(labels, Duration.ZERO);
    }

    /** Logs in on the login screen as an existing account: answers the screen that opens (the main screen). */
    public static Activity logInAs(String phone, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_user_name, phone);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.tv_login).performClick();
        settle();
        return next(login, Duration.ZERO);
    }

    /** Lets the given time pass, then opens the screen the current one started. */
    public static Activity next(Activity from, Duration wait) {
        shadowOf(Looper.getMainLooper()).idleFor(wait);
        // getNextStartedActivity also removes the intent from the shadow's queue, so each started
        // screen is opened only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // The activity is built from that very intent, so its extras reach onCreate.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        // Remembered for turn, which therefore always acts on the screen that next opened most
        // recently.
        last = controller;
        // As on a device: a screen that finishes in onCreate is neither started nor resumed.
        if (!controller.get().isFinishing()) controller.start().postCreate(null).resume().visible();
        settle();
        return controller.get();
    }

    private static ActivityController<? extends Activity> last;

    /**
     * As the host turns the device: the given orientation ("land" or "port") becomes the configuration, which goes to
     * the screen that next opened last (its onConfigurationChanged where its manifest entry takes the change, else
     * the screen starts again).
     */
    public static void turn(String orientation) {
        // The leading plus adds the orientation to the current qualifiers instead of replacing
        // them, so a size set with @Config, such as 360x640 dp, stays.
        RuntimeEnvironment.setQualifiers("+" + orientation);
        last.configurationChange();
        settle();
    }

    /** Runs the main thread while answers from the backend come in. */
    public static void settle() {
        // Forty rounds of idle plus a 50 ms sleep give backend answers about two seconds of real
        // time; each round runs whatever their callbacks have posted to the main thread by then.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // An interrupt ends the waiting early without failing the test.
            try { Thread.sleep(50); } catch (InterruptedException e) { return; }
        }
    }

    static void show(Activity a) {
        System.out.println("== screen: " + a.getClass().getName());
        for (String t : texts(a.getWindow().getDecorView(), new ArrayList<>())) System.out.println("   " + t);
    }

    static List<String> texts(View v, List<String> out) {
        // Hidden views and everything under them are skipped; texts are gathered depth-first in
        // child order into the list passed in, which is also returned.
        if (!v.isShown()) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
}
