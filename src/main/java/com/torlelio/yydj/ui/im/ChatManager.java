/*
 * Thin singleton over ChatHelper that adds a remembered username, stored through SpUtils under
 * "username".
 */
package com.torlelio.yydj.ui.im;

import com.hyphenate.EMCallBack;
import com.torlelio.yydj.App;
import com.torlelio.yydj.utils.SpUtils;

/**
 * 聊天登录用户：记住上次登录的用户名，登录状态与登出交给 ChatHelper
 */
public class ChatManager {

    private static final ChatManager INSTANCE = new ChatManager();

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return ChatHelper.getInstance().isLoggedIn();
    }

    public String getCurrentUser() {
        // Returns null when nothing has been saved; the value comes from preferences rather than
        // EMClient, and logout here does not clear it.
        return SpUtils.getString("username", null, App.getContext());
    }

    public void setCurrentUser(String username) {
        SpUtils.putString("username", username, App.getContext());
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        ChatHelper.getInstance().logout(unbindDeviceToken, callback);
    }
}
