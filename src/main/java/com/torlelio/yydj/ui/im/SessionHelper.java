/*
 * Keeps one shared instance whose clear() empties the contact cache held by ChatHelper, so a new
 * login starts without the previous user's contacts.
 */
package com.torlelio.yydj.ui.im;

/**
 * 聊天会话状态：重新登录前清掉上一位用户的联系人缓存
 */
public class SessionHelper {

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final SessionHelper INSTANCE = new SessionHelper();

    public static SessionHelper getInstance() {
        return INSTANCE;
    }

    public void clear() {
        ChatHelper.getInstance().clearContacts();
    }
}
