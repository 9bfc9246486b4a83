// Stands in for the Easemob UI kit (easeui), which comes with the chat SDK that cannot be had here: a contact (user name, nick, avatar, initial letter).
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;
    private String nickname, avatar, initialLetter;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() { return username; }

    public String getNickname() { return nickname; }

    public String getNick() { return nickname == null ? username : nickname; }

    public void setNickname(String nickname) { this.nickname = nickname; }

    public String getAvatar() { return avatar; }

    public void setAvatar(String avatar) { this.avatar = avatar; }

    public String getInitialLetter() { return initialLetter; }

    public void setInitialLetter(String initialLetter) { this.initialLetter = initialLetter; }
}
