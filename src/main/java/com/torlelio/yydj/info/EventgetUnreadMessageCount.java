/*
 * Carries one unread count as an int, fixed at construction and returned by getMsg despite that
 * name.
 */
package com.torlelio.yydj.info;

/**
 * 广播
 */
public class EventgetUnreadMessageCount {

    private int count;

    public EventgetUnreadMessageCount(int count) {
        this.count = count;
    }
    public int getMsg() {
        return count;
    }
}
