/*
 * Handles the reply to answers submitted from GroupSignActivity3 and chooses the next step. A
 * failed status or an unparseable reply stops the flow. Otherwise fromSource and payFlag decide
 * whether the activity finishes, signs up without paying, or asks the user to confirm payment.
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
class SubmitCallback implements HttpClient.Callback {
    private final GroupSignActivity3 activity;

    SubmitCallback(GroupSignActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        LogUtils.log("上传考试题目 info===", response);
        activity.loader.dismiss();
        try {
            JSONObject obj = new JSONObject(response);
            // Returning here means the later steps run only after the server has accepted the
            // answers.
            if (!"1".equals(obj.optString("status"))) {
                ToastUtils.show(activity, obj.optString("msg"));
                return;
            }
        } catch (Exception e) {
            LogUtils.log("上传考试题目", "JSON解析失败");
            return;
        }
        // fromSource is checked first, so a "question" source finishes with isAnswer set even when
        // payFlag is also set.
        if ("question".equals(activity.fromSource)) {
            Intent data = new Intent();
            data.putExtra("isAnswer", true);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else if (activity.payFlag == 0) {
            activity.signUpWithoutPay();
        } else if (activity.payFlag == 1) {
            activity.confirmPay();
        }
    }

    @Override
    public void onFailure(String msg) {
        activity.loader.dismiss();
        ToastUtils.show(activity, msg);
    }

    @Override
    public void onIOException(String msg) {
        activity.loader.dismiss();
        ToastUtils.show(activity, "网络不给力");
    }
}
