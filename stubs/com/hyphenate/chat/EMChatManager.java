// Stands in for the Hyphenate (Easemob) chat SDK, a service that cannot be had here: keeps conversations on this device. No chat server: sent
// messages are kept in their conversation; messages given to importMessages that are received count as unread and
// are handed to the message listeners.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new ArrayList<>();

    /**
     * Does nothing here, since conversations are only kept in memory; the SDK loads them from its
     * local database.
     */
    public void loadAllConversations() {
    }

    public void addMessageListener(EMMessageListener l) {
        if (l != null && !listeners.contains(l)) listeners.add(l);
    }

    public void removeMessageListener(EMMessageListener l) {
        listeners.remove(l);
    }

    public synchronized EMConversation getConversation(String id) {
        return getConversation(id, true);
    }

    synchronized EMConversation getConversation(String id, boolean create) {
        EMConversation c = conversations.get(id);
        if (c == null && create) conversations.put(id, c = new EMConversation(id));
        return c;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(conversations));
    }

    public void sendMessage(EMMessage message) {
        if (message.getFrom() == null) message.setFrom(EMClient.getInstance().getCurrentUser());
        getConversation(message.getTo()).add(message);
    }

    public void importMessages(List<EMMessage> messages) {
        List<EMMessage> received = new ArrayList<>();
        for (EMMessage m : messages) {
            if (m.direct() == EMMessage.Direct.RECEIVE) {
                m.isUnread = true;
                received.add(m);
            }
            getConversation(m.getUserName()).add(m);
        }
        if (received.isEmpty()) return;
        for (EMMessageListener l : new ArrayList<>(listeners)) l.onMessageReceived(received);
        com.easemob.chat.EMChatManager.getInstance().notifyNewMessages(received);
    }

    public synchronized int getUnreadMsgsCount() {
        int n = 0;
        for (EMConversation c : conversations.values()) n += c.getUnreadMsgCount();
        return n;
    }

    public synchronized void markAllConversationsAsRead() {
        for (EMConversation c : conversations.values()) c.markAllMessagesAsRead();
    }
}
