/*
 * Handles one page of group posts for MavinGroupDynamicFragment. finish clears isLoading and hides
 * the spinners on every outcome, which lets the scroll listener request the next page. A usable
 * reply sets hasMoreData, then either replaces the list (when currentPage equals initialPage) or
 * appends to it. It also shows the end marker once no pages remain. An unusable reply on the first
 * page shows an empty notice.
 */
package com.torlelio.yydj.fragment;

import android.view.View;

import com.torlelio.yydj.info.GroupListInfo;
import com.torlelio.yydj.ui.adapter.EmptyAdapter;
import com.torlelio.yydj.utils.HttpClient;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.LogUtils;

/**
 * 组内动态返回：第 1 页替换列表，之后的页追加；按总页数决定是否还能加载更多
 */
class ClassPostCallback implements HttpClient.Callback {
    private final MavinGroupDynamicFragment fragment;

    ClassPostCallback(MavinGroupDynamicFragment fragment) {
        this.fragment = fragment;
    }

    private void finish() {
        fragment.isLoading = false;
        if (fragment.swipeRefresh != null) fragment.swipeRefresh.setRefreshing(false);
        if (fragment.loadingHelper != null) fragment.loadingHelper.dismiss();
    }

    @Override
    public void onSuccess(String response) {
        LogUtils.debug("组内动态", response);
        finish();
        if (fragment.getActivity() == null) return;
        GroupListInfo info = JsonUtils.parseJsonToBean(response, GroupListInfo.class);
        if (info != null && info.body != null && info.body.size() > 0 && info.body.get(0).classPostList != null) {
            // At currentPage 2 of totalPage 3, hasMoreData stays true; at page 3 it becomes false
            // and the end image turns visible.
            fragment.hasMoreData = fragment.currentPage < info.body.get(0).totalPage;
            if (fragment.currentPage == fragment.initialPage) {
                fragment.refreshPosts(info);
            } else {
                fragment.appendPosts(info);
            }
            fragment.loadMoreImage.setVisibility(View.INVISIBLE);
            fragment.endImage.setVisibility(fragment.hasMoreData ? View.INVISIBLE : View.VISIBLE);
        } else {
            LogUtils.debug("Json解析失败", "组内动态");
            // On later pages an unusable reply leaves the list as it was.
            if (fragment.currentPage == fragment.initialPage) {
                fragment.listView.setAdapter(new EmptyAdapter(fragment.getActivity(), null, "还没有发表动态"));
            }
        }
    }

    @Override
    public void onFailure(String msg) {
        finish();
        if (fragment.getActivity() != null) ToastUtils.show(fragment.getActivity(), msg);
    }

    @Override
    public void onIOException(String msg) {
        finish();
        if (fragment.getActivity() != null) ToastUtils.show(fragment.getActivity(), "网络不给力");
    }
}
