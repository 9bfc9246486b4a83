/*
 * Carries the audio URL and file list across the asynchronous storage-permission request, so a
 * grant continues into prepareAudio with the same arguments. A denial only shows the refused
 * permission names followed by a notice.
 */
package com.torlelio.yydj.ui.voice;

import com.mylhyl.acp.AcpListener;
import com.torlelio.yydj.utils.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * 存储权限结果：允许后准备播放，拒绝时提示
 */
class StoragePermissionListener implements AcpListener {
    private final ListenExpertActivity activity;
    private final String audioUrl;
    private final List<File> alist;

    StoragePermissionListener(ListenExpertActivity activity, String audioUrl, List<File> alist) {
        this.activity = activity;
        this.audioUrl = audioUrl;
        this.alist = alist;
    }

    @Override
    public void onGranted() {
        activity.prepareAudio(audioUrl, alist);
    }

    @Override
    public void onDenied(List<String> permissions) {
        ToastUtils.show(activity, permissions.toString() + "权限拒绝");
    }
}
