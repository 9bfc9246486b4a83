/*
 * Records microphone audio into AMR files named by timestamp in one directory, through a single
 * shared instance. start releases any running recorder before it opens a new file. stop and cancel
 * both end recording through release, and cancel also deletes the current file. getVolume scales
 * the recorder's peak amplitude to the range 0 to getMaxVolume, for use by level displays.
 */
package com.torlelio.yydj.ui.fenda;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 录音：在给定目录下录成 .amr 文件；cancel 停止并删除文件；getVolume 为当前音量（0~getMaxVolume）
 */
public class VoiceRecorder {

    private static final int MAX_VOLUME = 600;
    /**
     * Only one instance is held at a time; asking for a different directory replaces it with a new
     * instance.
     */
    private static VoiceRecorder instance;

    private final String dir;
    private MediaRecorder recorder;
    private String filePath;

    public static synchronized VoiceRecorder getInstance(String dir) {
        if (instance == null || !instance.dir.equals(dir)) instance = new VoiceRecorder(dir);
        return instance;
    }

    private VoiceRecorder(String dir) {
        this.dir = dir;
    }

    public void start() {
        // Ends any recording in progress first, so calling start twice in a row keeps the earlier
        // file and begins a new one.
        release();
        File folder = new File(dir);
        if (!folder.exists()) folder.mkdirs();
        // Named by the current time in milliseconds, so repeated starts get distinct files unless
        // two fall in the same millisecond.
        filePath = new File(folder, System.currentTimeMillis() + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(filePath);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            release();
        }
    }

    public void stop() {
        release();
    }

    /** 停止并删除这次的录音文件 */
    public void cancel() {
        release();
        if (filePath != null) {
            new File(filePath).delete();
            filePath = null;
        }
    }

    private void release() {
        if (recorder != null) {
            try {
                // MediaRecorder.stop throws when no valid audio was captured, for example when
                // stopped right after starting; it is caught so release still runs.
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public int getVolume() {
        if (recorder == null) return 0;
        try {
            // Maps a peak amplitude in 0..32767 onto 0..600 with integer division, e.g. 16384 *
            // 600 / 32767 = 300.
            return recorder.getMaxAmplitude() * MAX_VOLUME / 32767;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public int getMaxVolume() {
        return MAX_VOLUME;
    }
}
