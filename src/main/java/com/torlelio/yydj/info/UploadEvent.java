/*
 * Event object holding one boolean, set only by its constructor.
 */
package com.torlelio.yydj.info;

/**
 * 手环数据上传完成
 */
public class UploadEvent {
    private boolean b;

    public UploadEvent(boolean b) {
        this.b = b;
    }
}
