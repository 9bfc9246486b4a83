/*
 * Carries one message string, set only by the constructor and read back through getMsg.
 */
package com.torlelio.yydj.info.group;

public class EventMessageBoar {
    private String mMsg;

    public EventMessageBoar(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
