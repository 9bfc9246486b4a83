/*
 * Reply handler for a free sign-up sent from GroupSignActivity2, following NoPayCallback step for
 * step. Status "1" sends RESULT_OK with isPay set to true back to the caller and closes the
 * screen; otherwise the server's msg is shown as a toast.
 */
package com.torlelio.yydj.ui.group;

import android.app.Activity;
import android.content.Intent;

import com.torlelio.yydj.utils.HttpClient;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 免费报名返回：成功则带 isPay 结果关闭页面
 */
class NoPayRecruitCallback implements HttpClient.Callback {
    private final GroupSignActivity2 activity;

    NoPayRecruitCallback(GroupSignActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        LogUtils.log("小组不需要支付", response);
        try {
            JSONObject obj = new JSONObject(response);
            // optString yields an empty string when status is absent, so a reply without it counts
            // as a failure.
            if ("1".equals(obj.optString("status"))) {
                Intent data = new Intent();
                data.putExtra("isPay", true);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            } else {
                ToastUtils.show(activity, obj.optString("msg"));
            }
        } catch (Exception e) {
            LogUtils.log("小组报名不需要支付", "JSON解析失败");
        }
    }

    @Override
    public void onFailure(String msg) {
        ToastUtils.show(activity, msg);
    }

    @Override
    public void onIOException(String msg) {
        ToastUtils.show(activity, "网络不给力");
    }
}
