// Stands in for the Easemob UI kit (easeui), which comes with the chat SDK that cannot be had here: shows a user's nick and avatar, from the contacts given to
// an EaseContactList (the user name and the default avatar otherwise).
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.HashMap;
import java.util.Map;

public class EaseUserUtils {
    public static final Map<String, EaseUser> USERS = new HashMap<>();

    public static EaseUser getUserInfo(String username) {
        return username == null ? null : USERS.get(username);
    }

    public static void setUserAvatar2(Context context, String username, ImageView imageView) {
        EaseUser user = getUserInfo(username);
        if (user != null && !TextUtils.isEmpty(user.getAvatar())) Glide.with(context).load(user.getAvatar()).into(imageView);
    }

    public static void setUserNick2(String username, TextView textView) {
        if (textView == null) return;
        EaseUser user = getUserInfo(username);
        textView.setText(user != null ? user.getNick() : username);
    }
}
