// Stands in for the older Easemob chat SDK (com.easemob), a service that cannot be had here: a message as its event listeners see it
// (wraps the message kept by the Hyphenate stand-in).
package com.easemob.chat;

public class EMMessage {
    public final com.hyphenate.chat.EMMessage message;

    public EMMessage(com.hyphenate.chat.EMMessage message) {
        this.message = message;
    }

    public String getFrom() {
        return message.getFrom();
    }

    @Override
    public String toString() {
        return message.toString();
    }
}
