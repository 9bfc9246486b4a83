/*
 * Holds one static MediaPlayer for the whole app, plus a paused flag. play always releases the
 * previous player before building a new one, prepares it asynchronously and starts it once it is
 * prepared. pause, resume, stop and release act on that same player and keep the flag in step, and
 * isPaused and setPaused let pages read or override the flag.
 */
package com.torlelio.yydj.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 全局唯一的语音播放器：播放网络/本地音频，暂停、继续、停止
 */
public class AudioPlayer {

    private static MediaPlayer player;
    private static boolean paused;

    public static void play(String url, MediaPlayer.OnCompletionListener onCompletion,
                            MediaPlayer.OnPreparedListener onPrepared) {
        // Releasing first means that starting a new clip always ends the old one, so only one
        // player exists at a time.
        release();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(onCompletion);
        final MediaPlayer.OnPreparedListener listener = onPrepared;
        // Playback starts inside onPrepared, before the caller's listener runs, so that listener
        // sees a player that is already playing.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                if (listener != null) {
                    listener.onPrepared(mp);
                }
            }
        });
        try {
            player.setDataSource(url);
            // prepareAsync returns at once; playback begins later, in the prepared callback.
            player.prepareAsync();
        } catch (IOException e) {
            LogUtils.e("AudioPlayer", "播放失败: " + e);
        }
        // The flag is reset even when setDataSource failed, so a failed play never leaves an old
        // paused state behind.
        paused = false;
    }

    public static void play(String url, MediaPlayer.OnCompletionListener onCompletion) {
        play(url, onCompletion, null);
    }

    public static boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public static boolean isPaused() {
        return paused;
    }

    public static void setPaused(boolean isPaused) {
        paused = isPaused;
    }

    public static void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    public static void resume() {
        // Acts only after pause() or setPaused(true). stop() clears the flag, so resume does
        // nothing after a stop.
        if (player != null && paused) {
            player.start();
            paused = false;
        }
    }

    public static void stop() {
        if (player != null) {
            // The player object is kept after stop; release() is what frees it and sets it to
            // null.
            player.stop();
        }
        paused = false;
    }

    public static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        paused = false;
    }
}
