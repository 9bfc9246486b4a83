/*
 * Checks the main screen's layout at 360x640 dp with native graphics, so views get real sizes and
 * positions. After AppStart.logIn, the content area has to split exactly into the fragment
 * container and the bottom tab bar. Each of the four tabs is then opened, and every shown
 * clickable view in the container is scrolled into view and must have a visible area plus some
 * text or a drawable. Failures are gathered across all tabs and compared with an empty list at the
 * end, so one run names every failing view.
 */
package com.torlelio.yydj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * What a user sees on a 360x640 dp screen: the main screen's content fills the window above its tab bar, and on each
 * of the four tabs every view that the tab's code taps has a size, shows a word (or draws an image) and can be scrolled to.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MainScreenTest {

    @Test
    public void contentFillsTheWindowAndEachTappedViewShowsAWord() {
        StubServer.start();
        Activity main = AppStart.logIn("13902000002");
        View content = main.findViewById(android.R.id.content);
        View container = main.findViewById(R.id.fragment_container);
        View tabs = main.findViewById(R.id.console_line_bottom);
        // The two heights adding up and the container's bottom meeting the bar's top together mean
        // no gap and no overlap.
        assertEquals(content.getHeight(), container.getHeight() + tabs.getHeight());
        assertEquals(container.getBottom(), tabs.getTop());

        List<String> unseen = new ArrayList<>();
        for (int tab : new int[]{R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four}) {
            main.findViewById(tab).performClick();
            // 600 ms of looper time runs delayed work posted by the tab switch, then settle lets
            // backend answers land before the views are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            AppStart.settle();
            List<View> tapped = tapped(container, new ArrayList<>());
            // Requiring more than one tapped view per tab makes a tab that shows almost nothing
            // fail.
            assertTrue(tapped.size() > 1);
            for (View v : tapped) {
                // The true flag asks for an immediate scroll, so the visible rect read next
                // reflects the scrolled position.
                v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
                Rect seen = new Rect();
                // A view counts as unseen if it has no size or no visible part on screen, or if,
                // not being an image, it shows no text; an image passes with either a drawable or
                // a background.
                if (v.getWidth() == 0 || v.getHeight() == 0 || !v.getGlobalVisibleRect(seen) || seen.height() == 0
                        || !(v instanceof ImageView) && AppStart.texts(v, new ArrayList<>()).isEmpty()
                        || v instanceof ImageView && ((ImageView) v).getDrawable() == null && v.getBackground() == null) {
                    unseen.add(((TextView) main.findViewById(tab)).getText() + ": " + v);
                }
            }
        }
        assertEquals(new ArrayList<String>(), unseen);
    }

    /** The shown views that have a click listener; a list's blank spacer row is none. */
    static List<View> tapped(View v, List<View> out) {
        if (!v.isShown()) return out;
        // Only a TextView row directly in a RecyclerView with empty text counts as a spacer; any
        // other empty clickable view is still checked.
        boolean spacer = v.getParent() instanceof RecyclerView && v instanceof TextView && ((TextView) v).length() == 0;
        if (v.hasOnClickListeners() && !spacer) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tapped(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
}
