/*
 * Finishes the expand sequence in Home2ListFragment once the opening animation ends: it sets
 * expanded and brings the detail overlay forward.
 */
package com.torlelio.yydj.ui.home2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.torlelio.yydj.info.article.list.Obj;

/**
 * 展开动画结束：显示详情浮层（标题、摘要），开始图片脉冲动画
 */
class OverlayAnimatorListener extends AnimatorListenerAdapter {
	private final Home2ListFragment fragment;

	OverlayAnimatorListener(Home2ListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		fragment.expanded = true;
		// The title and summary are filled only when selectedPosition is a valid index into items;
		// otherwise the overlay still appears with whatever text its views already held.
		if (fragment.items != null && fragment.selectedPosition >= 0 && fragment.selectedPosition < fragment.items.size()) {
			Obj item = fragment.items.get(fragment.selectedPosition);
			fragment.titleView.setText(item.getTitle());
			fragment.descriptionView.setText(item.getZy());
		}
		fragment.detailOverlay.setVisibility(View.VISIBLE);
		// bringToFront keeps the overlay above the other children of its parent.
		fragment.detailOverlay.bringToFront();
		fragment.startPulseAnimation();
	}
}
