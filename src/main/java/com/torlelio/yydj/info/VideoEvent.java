package com.torlelio.yydj.info;

/**
 * 视频播放的事件
 */
public class VideoEvent {
}
