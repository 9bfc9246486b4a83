/*
 * Finishes the activity, then calls Navigator.animateClose on it for the exit transition.
 */
package com.torlelio.yydj.ui.my;

import android.view.View;

import com.torlelio.yydj.navigation.Navigator;

/**
 * 返回：关闭页面并播放返回动画
 */
class FinishClickListener implements View.OnClickListener {
	private final EvenMoreActivity activity;

	FinishClickListener(EvenMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		Navigator.animateClose(activity);
	}
}
