/*
 * Carries one string fixed at construction and returned by getMsg.
 */
package com.torlelio.yydj.info;

public class EventGuaGuale {
    private String mMsg;

    public EventGuaGuale(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

}
