/*
 * Immutable carrier for a selected day's position, set once in the constructor and read back with
 * getPosition.
 */
package com.torlelio.yydj.info;

/**
 * 选中了某一天（position 为第几天）
 */
public class DayInfo {
    private int position;

    public DayInfo(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
