/*
 * Delivers the server reply together with the affected row's view and position.
 */
package com.torlelio.yydj.callback;

import android.view.View;

/**
 * 计划执行/未执行/删除请求的结果：json 为服务器返回，type 为操作（exec、noexec、delete）
 */
public interface PlanStatusCallback {
    void onPlanStatusChanged(String json, String type, View view, int position);
}
