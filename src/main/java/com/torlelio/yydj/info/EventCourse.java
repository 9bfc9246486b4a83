/*
 * Carries one string set at construction and returned by getMsg.
 */
package com.torlelio.yydj.info;

public class EventCourse {
    private String mMsg;

    public EventCourse(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

}
