/*
 * Immutable event carrying one flag, fixed at construction and read through isTop().
 */
package com.torlelio.yydj.info;

/**
 * 记录/写作完成后发出，top 为 true 时首页从第一页刷新
 */
public class UpdateHome {
    private boolean top;

    public UpdateHome(boolean top) {
        this.top = top;
    }

    public boolean isTop() {
        return top;
    }
}
