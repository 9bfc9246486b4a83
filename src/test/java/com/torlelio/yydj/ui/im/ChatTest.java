/*
 * Drives two chat flows against the stub backend, which each test starts itself. In the first, a
 * member opens the expert list for group "1", taps the only entry, sends a question from the chat
 * screen, and checks that it is listed and the input cleared. In the second, a received message
 * whose body holds no text is imported into the chat client's store while the main screen is open,
 * and is counted unread. The find helper reaches id-less widgets by walking the view tree, so each
 * lookup depends on the order of widgets in the layout.
 */
package com.torlelio.yydj.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.torlelio.yydj.AppStart;
import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.group.NutritionQaskActivity;
import com.torlelio.yydj.ui.im.ui.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import server.StubServer;

/**
 * A logged-in member opens the nutritionists of the team (gid, as the group screen's 营养快问 puts it), taps one,
 * and in the chat that opens types a question and sends it: it shows in the conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void askANutritionistInChat() {
        StubServer.start();
        AppStart.logIn("13600000051");
        Activity ask = Robolectric.buildActivity(NutritionQaskActivity.class,
                new Intent().putExtra("gid", "1")).setup().get();
        // Pending work is run so the expert list is filled before its count is checked.
        AppStart.settle();
        ListView experts = ask.findViewById(R.id.id_listview_qask);
        assertEquals(1, experts.getAdapter().getCount());
        // The row is built from the adapter rather than taken from the list's children, and
        // position and id 0 pick the single expert.
        experts.performItemClick(experts.getAdapter().getView(0, null, experts), 0, 0);
        Activity chat = AppStart.next(ask, Duration.ZERO);
        assertTrue(chat instanceof ChatActivity);
        View root = chat.findViewById(R.id.container);
        // find returns the first TextView in depth-first order, so the expert's name must be the
        // first text widget under the container. Moving another TextView ahead of it breaks this
        // check, and likewise the EditText and Button lookups below.
        assertEquals("李营养师", find(root, TextView.class).getText().toString());
        EditText input = find(root, EditText.class);
        input.setText("晚餐可以吃水果吗？");
        find(root, Button.class).performClick();
        AppStart.settle();
        ListView messages = find(root, ListView.class);
        // Exactly one row means the conversation holds only the message just sent, with no earlier
        // history.
        assertEquals(1, messages.getAdapter().getCount());
        View row = messages.getAdapter().getView(0, null, messages);
        assertEquals("我: 晚餐可以吃水果吗？", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("", input.getText().toString());
    }

    /** A picture (a message without text) from the nutritionist reaches the open main screen and waits unread. */
    @Test
    public void aPictureFromTheNutritionistReachesTheMainScreen() {
        StubServer.start();
        Activity main = AppStart.logIn("13600000052");
        // A received message, unlike one created for sending, is what counts toward the
        // conversation's unread total.
        EMMessage picture = EMMessage.createReceiveMessage();
        picture.setFrom("nutritionist1");
        // An anonymous body with no members stands for a message that carries no text.
        picture.addBody(new EMMessageBody() { });
        EMClient.getInstance().chatManager().importMessages(Collections.singletonList(picture));
        AppStart.settle();
        // The arrival must neither close the main screen nor make it finish.
        assertFalse(main.isFinishing());
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("nutritionist1").getUnreadMsgCount());
    }

    /**
     * Depth-first search that tests the view itself before its children and returns the first
     * match. It returns null when nothing matches. For example, with a container holding a
     * LinearLayout around a TextView and then a Button, a TextView lookup checks the container,
     * then the LinearLayout, then the TextView, and returns it before the Button is reached.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }
}
