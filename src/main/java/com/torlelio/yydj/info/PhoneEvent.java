/*
 * Carries one message string, set only in the constructor and read through getMsg; there is no
 * setter.
 */
package com.torlelio.yydj.info;

public class PhoneEvent {
    private  String mMsg;

    public PhoneEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
