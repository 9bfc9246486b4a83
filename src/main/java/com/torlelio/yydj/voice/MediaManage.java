/*
 * Plays recorded audio through one shared MediaPlayer, created once and reset before each new
 * file.
 */
package com.torlelio.yydj.voice;

import android.media.MediaPlayer;

import com.torlelio.yydj.utils.LogUtils;

import java.io.IOException;

/** 播放录好的语音 */
public class MediaManage {

    private static MediaPlayer player;

    public static void playSound(String path, MediaPlayer.OnCompletionListener onCompletion) {
        if (player == null) {
            player = new MediaPlayer();
        } else {
            // reset returns the reused player to its idle state, which setDataSource requires. It
            // also ends any sound still playing.
            player.reset();
        }
        player.setOnCompletionListener(onCompletion);
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException e) {
            LogUtils.e("MediaManage", "播放失败: " + e);
        }
    }

    public static boolean isPlay() {
        return player != null && player.isPlaying();
    }

    public static void pause() {
        if (isPlay()) {
            player.pause();
        }
    }
}
