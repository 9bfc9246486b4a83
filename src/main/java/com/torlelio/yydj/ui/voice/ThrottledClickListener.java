/*
 * Debounces the listen button. A click counts only when more than interval milliseconds have
 * passed since the last counted click, and a counted click calls fetchAudio with the stored file
 * list.
 */
package com.torlelio.yydj.ui.voice;

import android.view.View;

import java.io.File;
import java.util.List;

/**
 * 收听按钮：间隔内的重复点击不响应，否则取音频（本地有则播放，没有则下载）
 */
class ThrottledClickListener implements View.OnClickListener {
    private final ListenExpertActivity activity;
    private final long interval;
    private final List<File> fileList;
    private long lastClickTime = 0;

    ThrottledClickListener(ListenExpertActivity activity, long interval, List<File> fileList) {
        this.activity = activity;
        this.interval = interval;
        this.fileList = fileList;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Example with interval 1000: after a click counted at time t, a click at t+600 is ignored
        // and one at t+1200 fires. Ignored clicks do not move lastClickTime, and the first click
        // always fires because lastClickTime starts at 0.
        if (now - lastClickTime > interval) {
            lastClickTime = now;
            activity.fetchAudio(fileList);
        }
    }
}
