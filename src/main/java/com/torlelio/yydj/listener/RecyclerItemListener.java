/*
 * Holder class for a single-method item click callback interface.
 */
package com.torlelio.yydj.listener;

import android.view.View;

/**
 * RecyclerView 条目点击回调
 */
public class RecyclerItemListener {

	public interface ItemClickCallback {
		void onItemClick(View view, int position);
	}
}
