/*
 * Finishes each refresh and load-more on a PullToRefreshLayout by sending code 0 after 5000 ms; no
 * data is fetched.
 */
package com.torlelio.yydj.lib.scrollview;

import android.os.Handler;
import android.os.Message;

/**
 * 实现类，实现了接口OnRefreshListener，5秒后通知控件刷新或加载完毕
 */
public class MyListener implements PullToRefreshLayout.OnRefreshListener {

	/**
	 * The no-argument Handler binds to the calling thread's Looper, so this must run on a thread
	 * that has one.
	 */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 告诉控件刷新完毕
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 5000);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 告诉控件加载完毕
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 5000);
	}

}
