/*
 * Handles the chat server login result. The result may arrive off the UI thread, so each branch
 * posts its work with runOnUiThread. On success it dismisses the progress dialog, opens
 * MainActivity and closes the login page. On failure it shows the error, unless
 * DialogCancelListener has already cleared loggingIn.
 */
package com.torlelio.yydj.ui.im.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.hyphenate.EMCallBack;

/**
 * 聊天服务器登录结果：成功进入主页并关闭登录页，失败提示原因（已取消则不处理）
 */
class LoginCallback implements EMCallBack {
	private final LoginActivity activity;
	private final ProgressDialog dialog;

	LoginCallback(LoginActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog is dismissed only while the activity is alive and the dialog is still
				// showing.
				if (!activity.isFinishing() && dialog.isShowing()) dialog.dismiss();
				activity.startActivity(new Intent(activity, MainActivity.class));
				activity.finish();
			}
		});
	}

	@Override
	public void onError(int code, final String error) {
		// Checked before posting, so a cancelled login produces no toast.
		if (!activity.loggingIn) return;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
				Toast.makeText(activity, "登录失败: " + error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
