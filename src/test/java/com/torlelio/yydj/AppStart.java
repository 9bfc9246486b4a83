package com.torlelio.yydj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.yydj.ui.start.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * The start: the launcher under Robolectric with the backend replacement, as a new user opens the app. Prints each
 * screen that comes up and the texts it shows: splash, guide, then (its enter button) the main screen, which sends a
 * user who has not logged in on to the login screen.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        StubServer.start();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(screen);
        screen = next(screen, Duration.ofMillis(1500));
        show(screen);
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
    }

    /** Lets the given time pass, then opens the screen the current one started. */
    public static Activity next(Activity from, Duration wait) {
        shadowOf(Looper.getMainLooper()).idleFor(wait);
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        // As on a device: a screen that finishes in onCreate is neither started nor resumed.
        if (!controller.get().isFinishing()) controller.start().postCreate(null).resume().visible();
        settle();
        return controller.get();
    }

    /** Runs the main thread while answers from the backend come in. */
    public static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(50); } catch (InterruptedException e) { return; }
        }
    }

    static void show(Activity a) {
        System.out.println("== screen: " + a.getClass().getName());
        for (String t : texts(a.getWindow().getDecorView(), new ArrayList<>())) System.out.println("   " + t);
    }

    static List<String> texts(View v, List<String> out) {
        if (!v.isShown()) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
}
