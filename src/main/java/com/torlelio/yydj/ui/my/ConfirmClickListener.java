/*
 * On confirmation, removes the stored login keys through SpUtils, closes the dialog and hides the
 * activity's logout button. It then posts a UserInfo2 with login false on the default EventBus, so
 * subscribed pages can react to the logout.
 */
package com.torlelio.yydj.ui.my;

import android.view.View;

import com.torlelio.yydj.info.login.UserInfo2;
import com.torlelio.yydj.utils.ConfirmDialog2;
import com.torlelio.yydj.utils.SpUtils;

import de.greenrobot.event.EventBus;

/**
 * 确认退出：清除登录信息，隐藏“退出登录”，并通知各页面已退出
 */
class ConfirmClickListener implements View.OnClickListener {
	private final EvenMoreActivity activity;
	private final ConfirmDialog2 dialog;

	ConfirmClickListener(EvenMoreActivity activity, ConfirmDialog2 dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Removes the remember flag, uid, profile fields and unread count, one key per call.
		for (String key : new String[]{"isRemember", "uid", "nickname", "portraitUrl", "shareUrl", "unReadNum"}) {
			SpUtils.remove(key, activity);
		}
		dialog.dismiss();
		// INVISIBLE rather than GONE keeps the space the button used, so the layout does not
		// shift.
		activity.logOutView.setVisibility(View.INVISIBLE);
		UserInfo2 info = new UserInfo2();
		info.login = false;
		EventBus.getDefault().post(info);
	}
}
