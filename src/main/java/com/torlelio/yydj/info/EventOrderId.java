/*
 * Carries one string, set in the constructor and returned unchanged by getMsg.
 */
package com.torlelio.yydj.info;

/**
 * 广播
 */
public class EventOrderId {

    private String mMsg;

    public EventOrderId(String msg) {
        mMsg = msg;
    }


    public String getMsg() {
        return mMsg;
    }
}
