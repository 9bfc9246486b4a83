/*
 * Handles the reply to GroupSignActivity3's payment order request. It parses the JSON into
 * CoureWeixinInfo, and a usable reply with status "1" goes to startWeixinPay. Every other outcome
 * dismisses the activity's loader, and all of them except a parse failure also show a toast.
 */
package com.torlelio.yydj.ui.group;

import com.torlelio.yydj.info.CoureWeixinInfo;
import com.torlelio.yydj.utils.HttpClient;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ToastUtils;

/**
 * 报名支付下单返回：取到预支付 id 后调起微信支付
 */
class PayCallback implements HttpClient.Callback {
    private final GroupSignActivity3 activity;

    PayCallback(GroupSignActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        LogUtils.log("小组报名微信支付 info ===", response);
        CoureWeixinInfo wxInfo = JsonUtils.parseJsonToBean(response, CoureWeixinInfo.class);
        // A missing or empty body is treated like malformed JSON: it is logged and no toast is
        // shown.
        if (wxInfo == null || wxInfo.body == null || wxInfo.body.size() <= 0) {
            LogUtils.log("小组报名", "Json解析失败");
            activity.loader.dismiss();
        } else if ("1".equals(wxInfo.status)) {
            // Only this branch leaves the loader showing when the callback returns.
            activity.startWeixinPay(wxInfo);
        } else {
            ToastUtils.show(activity, wxInfo.msg + "");
            activity.loader.dismiss();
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
