// Stands in for the older Easemob chat SDK (com.easemob), a service that cannot be had here: the chat manager, sharing the conversations kept by the
// Hyphenate stand-in (unread count; new messages handed on as EventNewMessage events).
package com.easemob.chat;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();
    private final List<EMEventListener> listeners = new ArrayList<>();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public int getUnreadMsgsCount() {
        return EMClient.getInstance().chatManager().getUnreadMsgsCount();
    }

    public void logout() {
        EMClient.getInstance().logout(true);
    }

    public void registerEventListener(EMEventListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    /** Called by the Hyphenate stand-in when messages arrive. */
    public void notifyNewMessages(List<com.hyphenate.chat.EMMessage> messages) {
        for (com.hyphenate.chat.EMMessage m : messages) {
            EMNotifierEvent e = new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, new EMMessage(m));
            for (EMEventListener l : new ArrayList<>(listeners)) l.onEvent(e);
        }
    }
}
