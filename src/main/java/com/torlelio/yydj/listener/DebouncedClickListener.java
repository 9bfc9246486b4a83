/*
 * Calls onDebouncedClick only when more than minimumInterval ms have passed since the last
 * accepted click; ignored clicks don't move lastClickTime.
 */
package com.torlelio.yydj.listener;

import android.view.View;

/**
 * 点击去抖：间隔内的再次点击不响应
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

	private final int minimumInterval;
	private long lastClickTime = 0;

	public DebouncedClickListener(int minimumInterval) {
		this.minimumInterval = minimumInterval;
	}

	@Override
	public void onClick(View v) {
		long now = System.currentTimeMillis();
		// With 500, clicks at 1000, 1300 and 1600 ms fire, are skipped, and fire.
		if (now - lastClickTime > minimumInterval) {
			lastClickTime = now;
			onDebouncedClick(v);
		}
	}

	public abstract void onDebouncedClick(View v);
}
