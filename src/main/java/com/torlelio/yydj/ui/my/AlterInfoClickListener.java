/*
 * On tap, opens the profile page if LoginBusiness reports a logged-in user, otherwise the login
 * page, then plays the forward transition from AnimUtil.
 */
package com.torlelio.yydj.ui.my;

import android.content.Intent;
import android.view.View;

import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.ui.user.LoginActivity;

/**
 * “编辑资料”：已登录打开个人资料，未登录打开登录
 */
class AlterInfoClickListener implements View.OnClickListener {
	private final EvenMoreActivity activity;

	AlterInfoClickListener(EvenMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Class<?> target = LoginBusiness.isLogin() ? MyInfoActivtiy.class : LoginActivity.class;
		activity.startActivity(new Intent(activity, target));
		AnimUtil.forward(activity);
	}
}
