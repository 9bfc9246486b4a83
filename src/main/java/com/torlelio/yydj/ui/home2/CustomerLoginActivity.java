/*
 * Routing screen with no layout that finishes right after starting either ChatActivity or
 * LoginActivity.
 */
package com.torlelio.yydj.ui.home2;

import android.content.Intent;
import android.os.Bundle;

import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.im.ui.ChatActivity;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.SpUtils;

/**
 * 联系客服：已登录时进入与客服（customer）的聊天，并带上调用页给的商品信息；未登录先去登录
 */
public class CustomerLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored uid of 0, which is also the default, means the user is not logged in.
        if (SpUtils.getLong("uid", 0, this) != 0) {
            Intent intent = new Intent(this, ChatActivity.class);
            if (getIntent().getExtras() != null) {
                // The caller's extras are copied first, so the fixed keys set below override any
                // extras with the same name.
                intent.putExtras(getIntent().getExtras());
            }
            intent.putExtra("userId", "customer");
            intent.putExtra("userNickName", "客服咨询");
            intent.putExtra("chatType", 1);
            intent.putExtra("avatarOfOhter", "");
            intent.putExtra("nickNameOfOhter", "客服咨询");
            startActivity(intent);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        // The activity finishes on both branches, so Back never returns to this empty screen.
        finish();
    }
}
