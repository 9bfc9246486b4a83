package com.torlelio.yydj.ui.fenda;

import com.torlelio.yydj.utils.AudioPlayer;

/** 语音播放（与 utils.AudioPlayer 同一个全局播放器，同样的调用） */
public class VoicePlayer extends AudioPlayer {
}
