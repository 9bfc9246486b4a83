/*
 * Opens ProtocolActivity from the given activity and applies the forward transition from AnimUtil
 * right after starting it.
 */
package com.torlelio.yydj.ui.my;

import android.content.Intent;
import android.view.View;

import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.ui.user.ProtocolActivity;

/**
 * “用户协议”：打开协议页
 */
class UserAgreementClickListener implements View.OnClickListener {
	private final EvenMoreActivity activity;

	UserAgreementClickListener(EvenMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ProtocolActivity.class));
		AnimUtil.forward(activity);
	}
}
