// Stands in for the Hyphenate (Easemob) chat SDK, a service that cannot be had here: the contact and black lists, kept on this device.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
    private final List<String> contacts = new ArrayList<>(), blackList = new ArrayList<>();
    private EMContactListener listener;

    public void setContactListener(EMContactListener listener) {
        this.listener = listener;
    }

    /**
     * The contact is added and onContactAdded fires at once; the SDK only sends a request and adds
     * the contact once the other user accepts it.
     */
    public void addContact(String username, String reason) throws HyphenateException {
        if (username == null || username.isEmpty()) throw new HyphenateException(204, "user not found");
        if (!contacts.contains(username)) contacts.add(username);
        if (listener != null) listener.onContactAdded(username);
    }

    public void deleteContact(String username) throws HyphenateException {
        if (!contacts.remove(username)) throw new HyphenateException(204, "user not found");
        if (listener != null) listener.onContactDeleted(username);
    }

    public List<String> getAllContactsFromServer() {
        return new ArrayList<>(contacts);
    }

    public List<String> getBlackListUsernames() {
        return new ArrayList<>(blackList);
    }

    public void addUserToBlackList(String username, boolean both) {
        if (!blackList.contains(username)) blackList.add(username);
    }

    public void removeUserFromBlackList(String username) throws HyphenateException {
        blackList.remove(username);
    }
}
