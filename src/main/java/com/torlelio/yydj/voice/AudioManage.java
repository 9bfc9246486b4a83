/*
 * Records microphone audio into AMR files under one directory, through a single shared instance. A
 * caller starts with prepareAudio and reads the new path with getCurrentFilePath. It then calls
 * release to keep the file, or cancel to stop and delete it.
 */
package com.torlelio.yydj.voice;

import android.media.MediaRecorder;

import com.torlelio.yydj.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 录音：在指定目录下录一个 amr 文件
 */
public class AudioManage {

    private static AudioManage instance;
    private final String dir;
    private MediaRecorder recorder;
    private String currentFilePath;

    private AudioManage(String dir) {
        this.dir = dir;
    }

    public static synchronized AudioManage getInstance(String dir) {
        // Only the first call creates the instance. Later calls return it and ignore their dir
        // argument.
        if (instance == null) {
            instance = new AudioManage(dir);
        }
        return instance;
    }

    /** 开始录音 */
    public void prepareAudio() {
        File folder = new File(dir);
        folder.mkdirs();
        // A random UUID name keeps each recording from overwriting an earlier one.
        File file = new File(folder, UUID.randomUUID().toString() + ".amr");
        currentFilePath = file.getAbsolutePath();
        recorder = new MediaRecorder();
        // MediaRecorder needs the source, format, encoder and output file set in this order before
        // prepare and start.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(currentFilePath);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            LogUtils.e("AudioManage", "录音失败: " + e);
        }
    }

    public String getCurrentFilePath() {
        return currentFilePath;
    }

    /** 结束录音，保留文件 */
    public void release() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                LogUtils.e("AudioManage", "停止录音失败: " + e);
            }
            recorder.release();
            recorder = null;
        }
    }

    /** 放弃录音，删掉文件 */
    public void cancel() {
        release();
        if (currentFilePath != null) {
            new File(currentFilePath).delete();
            currentFilePath = null;
        }
    }
}
