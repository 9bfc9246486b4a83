/*
 * Receives the article list for Home2ListFragment, parses it with Gson, and stores it in
 * articleList before calling updateList.
 */
package com.torlelio.yydj.ui.home2;

import com.google.gson.Gson;
import com.torlelio.yydj.info.article.list.ArticleList;
import com.torlelio.yydj.utils.HttpClient;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ToastUtils;

/**
 * 文章列表返回：解析后刷新列表
 */
class ArticleCallback implements HttpClient.Callback {
	private final Home2ListFragment fragment;

	ArticleCallback(Home2ListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String response) {
		LogUtils.log("文章列表info", response);
		ArticleList list = null;
		try {
			list = new Gson().fromJson(response, ArticleList.class);
		} catch (RuntimeException e) {
			LogUtils.log("文章列表", "JSON解析失败");
		}
		// getActivity() is null once the fragment is detached, so a late reply neither updates the
		// list nor shows a toast. An empty body also keeps the old list.
		if (list != null && list.getBody() != null && list.getBody().size() > 0 && fragment.getActivity() != null) {
			fragment.articleList = list;
			fragment.updateList();
		}
	}

	@Override
	public void onFailure(String msg) {
		if (fragment.getActivity() != null) ToastUtils.show(fragment.getActivity(), msg);
	}

	@Override
	public void onIOException(String msg) {
		if (fragment.getActivity() != null) ToastUtils.show(fragment.getActivity(), "网络不给力");
	}
}
