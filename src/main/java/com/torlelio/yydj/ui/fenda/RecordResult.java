/*
 * Immutable value that pairs a recording's length in seconds with the path of its audio file.
 */
package com.torlelio.yydj.ui.fenda;

/**
 * 一段录音：时长（秒）和文件路径
 */
public class RecordResult {
    public final int time;
    public final String path;

    public RecordResult(int time, String path) {
        this.time = time;
        this.path = path;
    }
}
