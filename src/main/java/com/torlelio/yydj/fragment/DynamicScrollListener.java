/*
 * Drives paging and pull-to-refresh for MavinGroupDynamicFragment. When scrolling stops on the
 * last row, it increments currentPage and calls loadPosts. On every scroll, it enables the refresh
 * gesture only when the list is at the very top.
 */
package com.torlelio.yydj.fragment;

import android.view.View;
import android.widget.AbsListView;

/**
 * 滚到底部时加载下一页；列表在顶部时才允许下拉刷新
 */
class DynamicScrollListener implements AbsListView.OnScrollListener {
    private final MavinGroupDynamicFragment fragment;

    DynamicScrollListener(MavinGroupDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // isLoading is set here and cleared by ClassPostCallback's finish, so repeated idle events
        // at the bottom start only one request at a time.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                && !fragment.isLoading && fragment.hasMoreData) {
            fragment.isLoading = true;
            fragment.endImage.setVisibility(View.INVISIBLE);
            fragment.loadMoreImage.setVisibility(View.VISIBLE);
            fragment.currentPage++;
            fragment.loadPosts();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list counts as being at the top, so refresh still works when there are no rows.
        boolean atTop = view.getChildCount() == 0
                || (view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() == 0);
        if (fragment.swipeRefresh != null) fragment.swipeRefresh.setEnabled(atTop);
    }
}
