// Stands in for the Hyphenate (Easemob) chat SDK, a service that cannot be had here: one conversation: its messages, newest last, and how many are unread.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String id;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String id) {
        this.id = id;
    }

    public String conversationId() { return id; }

    void add(EMMessage m) { messages.add(m); }

    public List<EMMessage> getAllMessages() { return new ArrayList<>(messages); }

    public EMMessage getLastMessage() { return messages.isEmpty() ? null : messages.get(messages.size() - 1); }

    public int getUnreadMsgCount() {
        int n = 0;
        for (EMMessage m : messages) if (m.isUnread) n++;
        return n;
    }

    public void markAllMessagesAsRead() {
        for (EMMessage m : messages) m.isUnread = false;
    }
}
