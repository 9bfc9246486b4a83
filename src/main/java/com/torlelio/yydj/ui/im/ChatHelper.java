/*
 * Process-wide singleton around the Hyphenate EMClient for the app's chat. init must run before
 * getContactList, loadUserInfo or syncUserInfo, because those use the DemoModel that init creates.
 * Contacts are read from the local database once and cached until logout or clearContacts.
 * activityList tracks chat screens in front, so Notifier skips notifications while one of them is
 * showing. Unread counts are read directly from EMClient's conversations.
 */
package com.torlelio.yydj.ui.im;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 聊天（环信）的全局助手：登录状态、未读数、联系人、当前用户资料、新消息提醒
 */
public class ChatHelper {

    /** 客服会话的 id */
    public static final String CUSTOMER_SERVICE = "customer";

    /**
     * Created eagerly when the class loads.
     */
    private static final ChatHelper INSTANCE = new ChatHelper();
    private Context appContext;
    private DemoModel model;
    /**
     * Null means the contacts are not loaded yet; getContactList fills this on first use.
     */
    private Map<String, EaseUser> contactList;
    private final List<Activity> activityList = new ArrayList<Activity>();
    private final Notifier notifier = new Notifier();
    private final ProfileManager profileManager = new ProfileManager();

    public static ChatHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeping the application context rather than the one passed in means the helper never
        // holds on to an Activity.
        appContext = context.getApplicationContext();
        model = new DemoModel(appContext);
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        // The cache is cleared first, so the next getContactList call reads the database again.
        contactList = null;
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }

    /** 前台的聊天相关页面，有页面在前台时新消息不发通知 */
    public void pushActivity(Activity activity) {
        // The contains check keeps each activity in the list only once; the newest one is inserted
        // at index 0.
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    public Notifier getNotifier() {
        return notifier;
    }

    public ProfileManager getProfileManager() {
        return profileManager;
    }

    /** 联系人（从本地库读一次后缓存） */
    public Map<String, EaseUser> getContactList() {
        if (contactList == null) {
            contactList = model.getContactList();
        }
        return contactList;
    }

    /** 把帐号加入联系人 */
    public void loadUserInfo(String account) {
        // Existing accounts are left untouched, so their saved nickname and avatar are kept; new
        // accounts are stored with only the username.
        if (!getContactList().containsKey(account)) {
            EaseUser user = new EaseUser(account);
            getContactList().put(account, user);
            model.saveContact(user);
        }
    }

    /** 清掉缓存的联系人，下次从本地库重读 */
    void clearContacts() {
        contactList = null;
    }

    /** 所有会话的未读消息数，不算客服 */
    public static int getUnreadMsgCount() {
        int count = 0;
        // Sums over every conversation except the one keyed CUSTOMER_SERVICE; for example, 2
        // unread from a friend and 5 from customer gives 2.
        for (Map.Entry<String, EMConversation> e : EMClient.getInstance().chatManager().getAllConversations().entrySet()) {
            if (!CUSTOMER_SERVICE.equals(e.getKey())) {
                count += e.getValue().getUnreadMsgCount();
            }
        }
        return count;
    }

    /** 客服会话的未读消息数 */
    public static int getServiceUnreadMsgCount() {
        return getUnreadCount(CUSTOMER_SERVICE);
    }

    /** 与某人会话的未读消息数 */
    public static int getUnreadCount(String conversationId) {
        EMConversation conversation = EMClient.getInstance().chatManager().getAllConversations().get(conversationId);
        // An account with no conversation counts as 0 unread.
        return conversation == null ? 0 : conversation.getUnreadMsgCount();
    }

    /** 新消息提醒：没有聊天页面在前台时发一条通知 */
    public class Notifier {
        public void onNewMsg(EMMessage message) {
            // Also returns early before init has run, while appContext is still null.
            if (!activityList.isEmpty() || appContext == null) {
                return;
            }
            NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification.Builder(appContext)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle("新消息")
                    .setContentText(message.getFrom() + " 发来一条消息")
                    .setAutoCancel(true)
                    .build();
            // The sender's hashCode is used as the notification id, so a new message from the same
            // sender replaces the earlier notification instead of stacking; a null sender uses id
            // 0.
            manager.notify(message.getFrom() == null ? 0 : message.getFrom().hashCode(), notification);
        }
    }

    /** 当前用户的昵称、头像 */
    public class ProfileManager {
        private String nickname;
        private String avatar;

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public boolean updateNickname(String nickname) {
            // The local nickname is kept even when the server update returns false.
            this.nickname = nickname;
            return EMClient.getInstance().updateCurrentUserNick(nickname);
        }

        /** 把当前用户的昵称、头像写进联系人 */
        public void syncUserInfo() {
            String username = EMClient.getInstance().getCurrentUser();
            if (username == null) {
                return;
            }
            // A fresh EaseUser replaces any cached entry, and DemoModel's replace-on-conflict
            // overwrites the stored row; fields not set yet are written as null.
            EaseUser user = new EaseUser(username);
            user.setNickname(nickname);
            user.setAvatar(avatar);
            getContactList().put(username, user);
            model.saveContact(user);
        }
    }
}
