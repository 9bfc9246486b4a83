package com.torlelio.yydj.fragment;

/**
 * 下拉刷新：从第 1 页重新加载
 */
class RefreshTask implements Runnable {
    private final MavinGroupDynamicFragment fragment;

    RefreshTask(MavinGroupDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.reloadPosts();
    }
}
