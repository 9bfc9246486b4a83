// Stands in for the PLDroid (Qiniu) video view, which cannot play here: it decodes nothing but goes through the
// player states (path set -> prepared, start -> playing with a "rendering start" info, pause, stop -> idle) and
// reports an empty path as error -2 (invalid URL).
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoView extends FrameLayout {
    public static final int ASPECT_RATIO_ORIGIN = 0, ASPECT_RATIO_FIT_PARENT = 1, ASPECT_RATIO_PAVED_PARENT = 2;
    private final PLMediaPlayer player = new PLMediaPlayer();
    private PLMediaPlayer.PlayerState state = PLMediaPlayer.PlayerState.IDLE;
    private PLMediaPlayer.OnInfoListener onInfoListener;
    private PLMediaPlayer.OnCompletionListener onCompletionListener;
    private PLMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private PLMediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private PLMediaPlayer.OnErrorListener onErrorListener;
    private AVOptions options;
    private String videoPath;
    private int aspectRatio;

    public PLVideoView(Context context) {
        super(context);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The options are kept but never read in this stub; the real view hands them to its player.
     */
    public void setAVOptions(AVOptions options) { this.options = options; }

    /**
     * Only stored in this stub; the real view scales the video to this mode.
     */
    public void setDisplayAspectRatio(int ratio) { this.aspectRatio = ratio; }

    public int getDisplayAspectRatio() { return aspectRatio; }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener l) { onInfoListener = l; }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener l) { onCompletionListener = l; }

    public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener l) { onBufferingUpdateListener = l; }

    public void setOnSeekCompleteListener(PLMediaPlayer.OnSeekCompleteListener l) { onSeekCompleteListener = l; }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener l) { onErrorListener = l; }

    public void setVideoPath(String path) {
        videoPath = path;
        if (TextUtils.isEmpty(path)) {
            state = PLMediaPlayer.PlayerState.ERROR;
            if (onErrorListener != null) onErrorListener.onError(player, PLMediaPlayer.ERROR_CODE_INVALID_URI);
            return;
        }
        state = PLMediaPlayer.PlayerState.PREPARED;
        if (onBufferingUpdateListener != null) onBufferingUpdateListener.onBufferingUpdate(player, 100);
    }

    public String getVideoPath() { return videoPath; }

    public void start() {
        if (state != PLMediaPlayer.PlayerState.PREPARED && state != PLMediaPlayer.PlayerState.PAUSED) return;
        state = PLMediaPlayer.PlayerState.PLAYING;
        if (onInfoListener != null) onInfoListener.onInfo(player, PLMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
    }

    public void pause() {
        if (state == PLMediaPlayer.PlayerState.PLAYING) state = PLMediaPlayer.PlayerState.PAUSED;
    }

    /**
     * The position is ignored and the seek is reported as done at once in this stub; the real
     * player moves to ms first.
     */
    public void seekTo(long ms) {
        if (onSeekCompleteListener != null) onSeekCompleteListener.onSeekComplete(player);
    }

    public void stopPlayback() {
        state = PLMediaPlayer.PlayerState.IDLE;
    }

    public boolean isPlaying() { return state == PLMediaPlayer.PlayerState.PLAYING; }

    public PLMediaPlayer.PlayerState getPlayerState() { return state; }
}
