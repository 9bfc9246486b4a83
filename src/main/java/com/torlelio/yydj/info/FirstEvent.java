/*
 * Carries one string, exposed both as the public field mMsg and through getMsg.
 */
package com.torlelio.yydj.info;

public class FirstEvent {

    public String mMsg;

    public FirstEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

}
