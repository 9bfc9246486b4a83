/*
 * Runs when the overlay's collapse animation ends. It removes overlayView from the wrapper,
 * enables the list again and clears expanded, undoing the state set by OverlayAnimatorListener.
 */
package com.torlelio.yydj.ui.home2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 收起动画结束：移除浮层，列表恢复可点
 */
class HideAnimatorListener extends AnimatorListenerAdapter {
	private final Home2ListFragment fragment;

	HideAnimatorListener(Home2ListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		fragment.wrapper.removeView(fragment.overlayView);
		fragment.listView.setEnabled(true);
		fragment.expanded = false;
	}
}
