package com.torlelio.yydj.ui.im.room;

/**
 * 课堂（直播间）里的聊天室会话
 */
public class RChatFragment extends RoomChatFragment {
}
