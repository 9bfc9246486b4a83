/*
 * Marks a plan as done or not done, or deletes it, on the server using the logged-in uid. The raw
 * reply goes to PlanStatusCallback along with the caller's type, view and position, so the caller
 * parses it and updates its own list. A network error is only shown as a toast and the callback is
 * not called.
 */
package com.torlelio.yydj.presenter;

import android.content.Context;
import android.view.View;

import com.torlelio.yydj.callback.PlanStatusCallback;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 计划的执行、标为未执行、删除：请求服务器后把返回的 json 交给 PlanStatusCallback
 */
public class TaskActionHelper {

    private static final String URL_CLICK_TASK = "https://api.example/json/clickTask.htm";
    private static final String URL_DELETE_TASK = "https://api.example/json/deleteTask.htm";

    private final Context context;
    private final PlanStatusCallback callback;

    public TaskActionHelper(Context context, PlanStatusCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * @param carry 1 为已执行，0 为未执行
     */
    public void executeTask(int tid, int carry, final String type, final View view, final int position) {
        // uid comes from saved preferences and defaults to 0 when no user is stored.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SpUtils.getLong("uid", 0, context));
        params.put("tid", tid);
        // The same endpoint sets either state, chosen by carry.
        params.put("carry", carry);
        LogUtils.log("执行计划url", URL_CLICK_TASK);
        HttpUtils.request(context, URL_CLICK_TASK, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("执行计划info", result);
                // The reply is passed on without checking its status, so the callback must read
                // the status and message itself.
                callback.onPlanStatusChanged(result, type, view, position);
            }

            @Override
            public void onError(Exception e, String error) {
                // The callback is not called on failure, so the caller's row stays as it was.
                ToastUtils.show(context, error);
            }
        });
    }

    public void deleteTask(int tid, final String type, final int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SpUtils.getLong("uid", 0, context));
        params.put("tid", tid);
        LogUtils.log("删除计划url", URL_DELETE_TASK);
        HttpUtils.request(context, URL_DELETE_TASK, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("删除计划info", result);
                // Delete has no row view, so null is passed; the callback tells the two actions
                // apart by a null view and its type.
                callback.onPlanStatusChanged(result, type, null, position);
            }

            @Override
            public void onError(Exception e, String error) {
                ToastUtils.show(context, error);
            }
        });
    }
}
