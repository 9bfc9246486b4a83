/*
 * Clears passwordEdit on every change to the username field, so a password typed for one name is
 * dropped whenever the name is edited.
 */
package com.torlelio.yydj.ui.im.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 用户名改变时清空密码
 */
class UsernameWatcher implements TextWatcher {
	private final LoginActivity activity;

	UsernameWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.passwordEdit.setText(null);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
