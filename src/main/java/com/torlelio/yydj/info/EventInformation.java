/*
 * Holds one string passed to the constructor and returned by getMsg.
 */
package com.torlelio.yydj.info;

public class EventInformation {
    private String mMsg;

    public EventInformation(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

}
