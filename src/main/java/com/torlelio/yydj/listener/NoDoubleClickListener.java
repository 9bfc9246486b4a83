/*
 * onNoDoubleClick runs only when the gap since the last accepted click exceeds minClickDelay ms.
 */
package com.torlelio.yydj.listener;

import android.view.View;

/**
 * 防止重复点击：两次点击间隔小于给定毫秒数时忽略后一次
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

	private final int minClickDelay;
	private long lastClickTime = 0;

	public NoDoubleClickListener(int minClickDelay) {
		this.minClickDelay = minClickDelay;
	}

	@Override
	public void onClick(View v) {
		long now = System.currentTimeMillis();
		// The test is strictly greater: with 300, a click exactly 300 ms after the last accepted
		// one is dropped.
		if (now - lastClickTime > minClickDelay) {
			lastClickTime = now;
			onNoDoubleClick(v);
		}
	}

	public abstract void onNoDoubleClick(View v);
}
