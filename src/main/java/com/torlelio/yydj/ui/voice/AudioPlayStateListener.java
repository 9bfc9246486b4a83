/*
 * When playback ends, resets the activity's voice icon to its still image and stops the sound
 * animation, working directly on ListenExpertActivity's fields.
 */
package com.torlelio.yydj.ui.voice;

import android.media.MediaPlayer;

import com.torlelio.yydj.R;

/**
 * 播放结束：停止声音动画，换回静止图标
 */
class AudioPlayStateListener implements MediaPlayer.OnCompletionListener {
    private final ListenExpertActivity activity;

    AudioPlayStateListener(ListenExpertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.voiceImage.setBackgroundResource(R.drawable.shengyin_end100);
        // The animation may be null or already stopped, so it is checked before stop().
        if (activity.voiceAnimation != null && activity.voiceAnimation.isRunning()) {
            activity.voiceAnimation.stop();
        }
    }
}
