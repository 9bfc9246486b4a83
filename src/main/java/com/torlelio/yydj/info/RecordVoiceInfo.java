/*
 * Mutable holder for one recording, with a path and a time set and read through plain setters and
 * getters.
 */
package com.torlelio.yydj.info;

/**
 * 一段录音：本地文件路径和时长
 */
public class RecordVoiceInfo {
    private String path;
    /**
     * time is an int whose unit this class does not fix, and it stays 0 until setTime is called.
     */
    private int time;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
