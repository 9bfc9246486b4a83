/*
 * Runnable that, when run, starts Home2ListFragment's overlay animation using the fragment's
 * animDuration.
 */
package com.torlelio.yydj.ui.home2;

/**
 * 浮层绘制完成后开始展开动画
 */
class PostRunnable implements Runnable {
	private final Home2ListFragment fragment;

	PostRunnable(Home2ListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.startOverlayAnimation(fragment.animDuration);
	}
}
