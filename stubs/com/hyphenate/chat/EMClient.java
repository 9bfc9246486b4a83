// Stands in for the Hyphenate (Easemob) chat SDK, a service that cannot be had here: the client. No chat server: accounts are kept on this device;
// login succeeds for a new name (and keeps it) or the right password, and fails with 202 for a wrong one.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final Map<String, String> accounts = new HashMap<>();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private String currentUser, currentNick;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMChatManager chatManager() { return chatManager; }

    public EMContactManager contactManager() { return contactManager; }

    public EMGroupManager groupManager() { return groupManager; }

    public synchronized void createAccount(String username, String password) throws HyphenateException {
        if (username == null || username.isEmpty()) throw new HyphenateException(101, "invalid user name");
        if (accounts.containsKey(username)) throw new HyphenateException(203, "user already exist");
        accounts.put(username, password);
    }

    /**
     * The callback runs at once on the caller's thread; the SDK checks with its server and calls
     * back from a thread of its own.
     */
    public void login(String username, String password, EMCallBack callback) {
        String known;
        synchronized (this) {
            if (username == null || username.isEmpty()) { callback.onError(101, "invalid user name"); return; }
            known = accounts.get(username);
            if (known != null && !known.equals(password)) { callback.onError(202, "invalid password"); return; }
            accounts.put(username, password);
            currentUser = username;
        }
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) callback.onSuccess();
    }

    public synchronized int logout(boolean unbindToken) {
        currentUser = null;
        return 0;
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized boolean updateCurrentUserNick(String nick) {
        currentNick = nick;
        return currentUser != null;
    }
}
