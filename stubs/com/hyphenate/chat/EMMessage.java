// Stands in for the Hyphenate (Easemob) chat SDK, a service that cannot be had here: one message, sent or received, with its attributes.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public enum Direct { SEND, RECEIVE }

    private static long nextId = 1;
    private final Direct direct;
    private final Map<String, Object> attributes = new HashMap<>();
    /**
     * Ids here come from a per-process counter starting at 1, unlike the SDK, which generates its
     * own unique message ids.
     */
    private String msgId = String.valueOf(nextId++), from, to;
    private EMMessageBody body;
    private long msgTime = System.currentTimeMillis();
    /**
     * A public field in this stub; the SDK's EMMessage keeps this state behind isUnread() and
     * setUnread().
     */
    public boolean isUnread;

    private EMMessage(Direct direct) {
        this.direct = direct;
    }

    public static EMMessage createSendMessage() {
        return new EMMessage(Direct.SEND);
    }

    public static EMMessage createReceiveMessage() {
        return new EMMessage(Direct.RECEIVE);
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage m = createSendMessage();
        m.setTo(to);
        m.addBody(new EMTextMessageBody(content));
        return m;
    }

    public Direct direct() { return direct; }

    public String getMsgId() { return msgId; }

    public String getFrom() { return from; }

    public void setFrom(String from) { this.from = from; }

    public String getTo() { return to; }

    public void setTo(String to) { this.to = to; }

    public long getMsgTime() { return msgTime; }

    /** The other party of the conversation. */
    public String getUserName() { return direct == Direct.SEND ? to : from; }

    public EMMessageBody getBody() { return body; }

    public void addBody(EMMessageBody body) { this.body = body; }

    public void setAttribute(String name, String value) { attributes.put(name, value); }

    public String getStringAttribute(String name, String defaultValue) {
        Object v = attributes.get(name);
        return v == null ? defaultValue : v.toString();
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", body:" + body + ", msgtime:" + msgTime + ", msgid:" + msgId + ", to:" + to + "}";
    }
}
