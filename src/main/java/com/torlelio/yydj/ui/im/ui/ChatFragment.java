/*
 * Chat screen that replaces the title with the userNickName argument once the parent has built its
 * view. With no argument bundle or an empty name, the parent's title stays.
 */
package com.torlelio.yydj.ui.im.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.easeui.ui.EaseChatFragment;

/**
 * 聊天页面的会话：标题显示对方备注（userNickName）
 */
public class ChatFragment extends EaseChatFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        String nickName = args == null ? null : args.getString("userNickName");
        if (titleBar != null && !TextUtils.isEmpty(nickName)) {
            titleBar.setText(nickName);
        }
        return view;
    }
}
