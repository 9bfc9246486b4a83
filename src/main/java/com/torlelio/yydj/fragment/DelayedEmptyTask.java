/*
 * Runnable that stops the fragment's pull-to-refresh spinner if swipeRefresh exists.
 */
package com.torlelio.yydj.fragment;

/**
 * 没有小组时：稍后结束下拉刷新
 */
class DelayedEmptyTask implements Runnable {
    private final MavinGroupDynamicFragment fragment;

    DelayedEmptyTask(MavinGroupDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.swipeRefresh != null) fragment.swipeRefresh.setRefreshing(false);
    }
}
