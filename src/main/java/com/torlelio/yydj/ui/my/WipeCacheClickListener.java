/*
 * Tells the user how much cache is being cleared, using the size text the activity computed
 * earlier. It then deletes the cache folder on a new thread and writes the recomputed size and its
 * text back into the activity's fields for the next tap.
 */
package com.torlelio.yydj.ui.my;

import android.text.TextUtils;
import android.view.View;

import com.torlelio.yydj.utils.CacheUtil;
import com.torlelio.yydj.utils.FileUtil;
import com.torlelio.yydj.utils.ToastUtils;

/**
 * “清除缓存”：提示清理了多少缓存，在后台删除缓存目录后重新计算大小
 */
class WipeCacheClickListener implements View.OnClickListener {
	private final EvenMoreActivity activity;

	WipeCacheClickListener(EvenMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only the exact text 0.00MB counts as no cache; any other value is shown as the amount
		// cleared.
		if ("0.00MB".equals(activity.cacheSizeText)) {
			ToastUtils.show(activity, "当前没有缓存");
		} else {
			ToastUtils.show(activity, "清理了" + activity.cacheSizeText + "缓存");
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Nothing is deleted or recomputed when no cache path is set.
				if (!TextUtils.isEmpty(activity.cachePath)) {
					CacheUtil.deleteFolderFile(activity.cachePath, true);
					// A failure while measuring is only printed, and cacheSize and cacheSizeText
					// keep their previous values.
					try {
						activity.cacheSize = FileUtil.getSize(activity.cacheDir);
						activity.cacheSizeText = FileUtil.formatSize(activity.cacheSize);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
}
