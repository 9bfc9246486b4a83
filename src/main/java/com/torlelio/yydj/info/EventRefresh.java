/*
 * Carries one message string, fixed at construction and returned by getMsg.
 */
package com.torlelio.yydj.info;

/**
 * 广播
 */
public class EventRefresh {

    private String  mMsg ;

    public EventRefresh(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
