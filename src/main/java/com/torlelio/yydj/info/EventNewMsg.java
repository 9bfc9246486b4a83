/*
 * Carries a single message string, fixed at construction and returned by getMsg.
 */
package com.torlelio.yydj.info;

/**
 * 广播
 */
public class EventNewMsg {

    private String mMsg;

    public EventNewMsg(String msg) {
        mMsg = msg;
    }
    public String getMsg() {
        return mMsg;
    }
}
