/*
 * Does not log out directly; the tap only asks the activity to show its confirmation dialog, where
 * the choice is made.
 */
package com.torlelio.yydj.ui.my;

import android.view.View;

/**
 * “退出登录”：先弹出确认框
 */
class LogOutClickListener implements View.OnClickListener {
	private final EvenMoreActivity activity;

	LogOutClickListener(EvenMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showLogoutDialog();
	}
}
