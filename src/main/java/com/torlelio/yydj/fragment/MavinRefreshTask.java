/*
 * Runnable that reloads the dietitian home by calling loadHomeInfo on the fragment.
 */
package com.torlelio.yydj.fragment;

/**
 * 下拉刷新：重新加载营养师首页
 */
class MavinRefreshTask implements Runnable {
    private final MavinOneFragment fragment;

    MavinRefreshTask(MavinOneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadHomeInfo();
    }
}
