/*
 * Wires five buttons to five separate listener classes. logout ends the signed-in session on this
 * device. It resets the JPush alias, logs out of ChatManager and removes the stored login and
 * profile values. initData loads nothing, so the screen consists of these buttons only.
 */
package com.torlelio.yydj.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.jpush.android.api.JPushInterface;

import com.torlelio.yydj.App;
import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.im.ChatManager;

import com.torlelio.yydj.utils.SpUtils;

public class NavFourFragment2 extends BaseFragment  {
    Button firstButton,secondButton,thirdButton,fourthButton,fifthButton;
    private long lastClickTime;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so layout parameters on the layout's root element are not
        // applied.
        return inflater.inflate(R.layout.fragment_nav_four, null);

    }

    @Override
    protected void initViews() {
        firstButton = (Button)findView(R.id.button);
        secondButton = (Button)findView(R.id.button2);
        thirdButton = (Button)findView(R.id.button3);
        fourthButton = (Button)findView(R.id.button4);
        fifthButton = (Button)findView(R.id.button5);

    }

    @Override
    public void initListener() {
        firstButton.setOnClickListener(new FirstButtonClickListener(this));
        secondButton.setOnClickListener(new SecondButtonClickListener(this));
        thirdButton.setOnClickListener(new ThirdButtonClickListener(this));
        fourthButton.setOnClickListener(new FourthButtonClickListener(this));
        fifthButton.setOnClickListener(new FifthButtonClickListener(this));
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    final void logout() {
        // 极光设置别名回调接口
        JPushInterface.setAlias(App.getContext(), "0", new LogoutAliasCallback(this));
        ChatManager.getInstance().logout(false, null);
        // Removing the remember flag along with the uid stops the stored login from being reused.
        SpUtils.remove("isRemember", App.getContext());
        // Once uid is removed, reads such as SpUtils.getLong("uid", 0, ...) return 0, which the
        // rest of the app treats as logged out.
        SpUtils.remove("uid", App.getContext());
        // Profile values cached for the signed-in user are removed as well, so the next account
        // does not see them.
        SpUtils.remove("nickname", App.getContext());
        SpUtils.remove("portraitUrl", App.getContext());
        SpUtils.remove("shareUrl", App.getContext());
        SpUtils.remove("unReadNum", App.getContext());

    }

}
