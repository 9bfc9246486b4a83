/*
 * Carries a single string set once in the constructor, read by getMsg.
 */
package com.torlelio.yydj.info;

public class EventSub {
    private String mMsg;

    public EventSub(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

}
