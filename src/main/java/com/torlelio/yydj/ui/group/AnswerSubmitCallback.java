/*
 * Handles the reply to submitting answers on the sign-up page. Every outcome first dismisses the
 * activity's loading dialog. A status other than "1" shows the server message and stops there, and
 * a reply that can't be parsed is only logged. After success, the activity's from and payType
 * fields choose the next step.
 */
package com.torlelio.yydj.ui.group;

import android.app.Activity;
import android.content.Intent;

import com.torlelio.yydj.utils.HttpClient;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 答题提交返回：问卷直接结束；小组招募按是否需要支付，报名（0）或确认支付（1）
 */
class AnswerSubmitCallback implements HttpClient.Callback {
    private final GroupSignActivity2 activity;

    AnswerSubmitCallback(GroupSignActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        LogUtils.log("上传考试题目 info===", response);
        activity.loadingDialog.dismiss();
        try {
            JSONObject obj = new JSONObject(response);
            // Returns before any navigation, so a rejected submission leaves the page as it was.
            if (!"1".equals(obj.optString("status"))) {
                ToastUtils.show(activity, obj.optString("msg"));
                return;
            }
        } catch (Exception e) {
            LogUtils.log("上传考试题目", "JSON解析失败");
            return;
        }
        // from "question" takes priority over payType, and the caller gets RESULT_OK with isAnswer
        // set to true. A payType other than 0 or 1 leads to no further step.
        if ("question".equals(activity.from)) {
            Intent data = new Intent();
            data.putExtra("isAnswer", true);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else if (activity.payType == 0) {
            activity.submitWithoutPay();
        } else if (activity.payType == 1) {
            activity.showPayConfirm();
        }
    }

    @Override
    public void onFailure(String msg) {
        activity.loadingDialog.dismiss();
        ToastUtils.show(activity, msg);
    }

    @Override
    public void onIOException(String msg) {
        activity.loadingDialog.dismiss();
        ToastUtils.show(activity, "网络不给力");
    }
}
