/*
 * Back button for Home2ListFragment: it collapses the detail overlay when one is expanded and
 * otherwise does nothing.
 */
package com.torlelio.yydj.ui.home2;

import android.view.View;

/**
 * 返回：展开时收起浮层
 */
class BackClickListener implements View.OnClickListener {
	private final Home2ListFragment fragment;

	BackClickListener(Home2ListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.isExpanded()) {
			fragment.hideOverlay();
		}
	}
}
