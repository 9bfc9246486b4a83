/*
 * Item click handler for Home2ListFragment's list.
 */
package com.torlelio.yydj.ui.home2;

import android.view.View;
import android.widget.AdapterView;

/**
 * 列表点击：未展开时展开当前条目的大图浮层，已展开时打开文章详情
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	private final Home2ListFragment fragment;

	ItemClickListener(Home2ListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (fragment.isExpanded()) {
			fragment.openDetail();
		} else if (fragment.items != null && fragment.items.size() > 1) {
			fragment.showDetailOverlay();
		}
	}
}
