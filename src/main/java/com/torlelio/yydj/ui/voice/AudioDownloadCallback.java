/*
 * Handles the result of one audio download for ListenExpertActivity. On success it stores the
 * file's absolute path under the caller's preference key, so later requests can find the local
 * copy, and then starts playback. A failure is only logged and toasted.
 */
package com.torlelio.yydj.ui.voice;

import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * 音频下载完成：以地址的 MD5 为键记下本地路径，然后播放
 */
class AudioDownloadCallback extends FileCallBack {
    private final ListenExpertActivity activity;
    private final String prefKey;

    AudioDownloadCallback(ListenExpertActivity activity, String destFileDir, String destFileName, String prefKey) {
        super(destFileDir, destFileName);
        this.activity = activity;
        this.prefKey = prefKey;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LogUtils.debug("语音下载失败", "" + e);
        ToastUtils.show(activity, "语音下载失败");
    }

    @Override
    public void onResponse(File response, int id) {
        String path = response.getAbsolutePath();
        LogUtils.debug("语音下载完成", path);
        // The path is stored before playback starts, so it is remembered even if playing fails.
        SpUtils.putString(prefKey, path, activity);
        activity.playAudio(path);
    }
}
