/*
 * Extends the chat screen for a chat room. After the parent builds the view, it reads the nickname
 * and identity arguments and shows them in the title bar.
 */
package com.torlelio.yydj.ui.im.room;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.easeui.ui.EaseChatFragment;

/**
 * 聊天室会话（参数 userId 为聊天室 id，nickname、identity 为自己在室内的昵称、身份）
 */
public class RoomChatFragment extends EaseChatFragment {
    protected String nickname;
    protected String identity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            nickname = args.getString("nickname");
            identity = args.getString("identity");
        }
        // The title changes only when a nickname is given. Nickname A with identity B shows A（B）,
        // and nickname A alone shows A. The null check leaves the default title when titleBar is
        // not set.
        if (titleBar != null && !TextUtils.isEmpty(nickname)) {
            titleBar.setText(TextUtils.isEmpty(identity) ? nickname : nickname + "（" + identity + "）");
        }
        return view;
    }
}
