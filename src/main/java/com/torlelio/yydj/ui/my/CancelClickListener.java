/*
 * Closes the logout confirmation dialog and leaves the stored login data untouched.
 */
package com.torlelio.yydj.ui.my;

import android.view.View;

import com.torlelio.yydj.utils.ConfirmDialog2;

/**
 * 取消退出：关闭确认框
 */
class CancelClickListener implements View.OnClickListener {
	private final EvenMoreActivity activity;
	private final ConfirmDialog2 dialog;

	CancelClickListener(EvenMoreActivity activity, ConfirmDialog2 dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
