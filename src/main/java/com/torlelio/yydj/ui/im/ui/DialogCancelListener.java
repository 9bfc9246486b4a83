/*
 * Cancelling the login progress dialog clears the activity's loggingIn flag. LoginCallback.onError
 * checks that flag and drops a late failure instead of showing it.
 */
package com.torlelio.yydj.ui.im.ui;

import android.content.DialogInterface;

/**
 * 取消登录进度框：不再处理登录结果
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {
	private final LoginActivity activity;

	DialogCancelListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.loggingIn = false;
	}
}
