/*
 * Carries one message string, set once in the constructor and read by getMsg.
 */
package com.torlelio.yydj.info;

 public class EventMenu {
    private String mMsg;
    public EventMenu(String msg) {
        mMsg = msg;
    }
    public String getMsg() {
        return mMsg;
    }

}
