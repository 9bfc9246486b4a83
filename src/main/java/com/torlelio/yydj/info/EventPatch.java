/*
 * Carries one boolean fixed at construction; getMsg returns it as a boolean, not a string.
 */
package com.torlelio.yydj.info;

/**
 * 广播
 */
public class EventPatch {

    private boolean mMsg;

    public EventPatch(boolean msg) {
        mMsg = msg;
    }

    public boolean getMsg() {
        return mMsg;
    }
}
