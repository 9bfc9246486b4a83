/*
 * Tracks which pages of a paged list have arrived, so that a page arriving early waits in pending
 * until every earlier page is loaded.
 */
package com.torlelio.yydj.business;

import java.util.List;

/**
 * 分页加载的缓冲：记录哪些页已到，先到的后面页暂存在 pending 里，前面的页都到了才能接到列表后
 */
public class PageBuffer {

    public final boolean[] loaded;
    public final List[] pending;

    /** 第 1 页已显示后才建 */
    public PageBuffer(int totalPages) {
        loaded = new boolean[totalPages];
        pending = new List[totalPages];
        loaded[0] = true;
    }

    /** index 之前的页都已加载 */
    public boolean canMerge(int index) {
        // With loaded {true,false,true}, canMerge(2) stays false until page 1 arrives; canMerge(0)
        // always returns true.
        for (int i = 0; i < index; i++) {
            if (!loaded[i]) {
                return false;
            }
        }
        return true;
    }
}
