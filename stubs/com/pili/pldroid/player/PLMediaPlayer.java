// Stands in for the PLDroid (Qiniu) video player, which cannot play here: the player's callbacks and states.
package com.pili.pldroid.player;

public class PLMediaPlayer {
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3, ERROR_CODE_INVALID_URI = -2;

    public enum PlayerState { IDLE, PREPARING, PREPARED, PLAYING, PAUSED, COMPLETED, ERROR }

    public interface OnInfoListener { boolean onInfo(PLMediaPlayer mp, int what, int extra); }

    public interface OnCompletionListener { void onCompletion(PLMediaPlayer mp); }

    public interface OnBufferingUpdateListener { void onBufferingUpdate(PLMediaPlayer mp, int percent); }

    public interface OnSeekCompleteListener { void onSeekComplete(PLMediaPlayer mp); }

    public interface OnErrorListener { boolean onError(PLMediaPlayer mp, int errorCode); }
}
