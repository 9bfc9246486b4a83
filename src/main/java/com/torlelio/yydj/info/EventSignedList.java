/*
 * Carries one message string, set once in the constructor and read by getMsg.
 */
package com.torlelio.yydj.info;

/**
 * 广播
 */
public class EventSignedList {

    private String mMsg;

    public EventSignedList(String msg) {
        mMsg = msg;
    }


    public String getMsg() {
        return mMsg;
    }
}
