/*
 * Wraps one string given at construction and exposed through getMsg.
 */
package com.torlelio.yydj.info;

public class EventTuan {
    private String mMsg;

    public EventTuan(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

}
