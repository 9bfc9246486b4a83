/*
 * Immutable event holding a single boolean b, fixed at construction and read back with isB.
 */
package com.torlelio.yydj.info;

/**
 * 目标有变化时发出，收到后刷新首页
 */
public class EventGoal {
    private boolean b;

    public EventGoal(boolean b) {
        this.b = b;
    }

    public boolean isB() {
        return b;
    }
}
