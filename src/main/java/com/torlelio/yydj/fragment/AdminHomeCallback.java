/*
 * Handles the reply to the dietitian home request for MavinOneFragment. Every outcome first stops
 * the refresh spinner and the loading dialog. After that, nothing more happens if the fragment is
 * detached. A reply that parses with status "1" and a non-empty body goes to bindHomeInfo, any
 * other parsed reply shows its msg, and network failures show a toast.
 */
package com.torlelio.yydj.fragment;

import com.torlelio.yydj.info.MavinHomeInfo;
import com.torlelio.yydj.utils.HttpClient;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.LogUtils;

/**
 * 营养师首页返回：显示头像、姓名、体检编号和团队列表
 */
class AdminHomeCallback implements HttpClient.Callback {
    private final MavinOneFragment fragment;

    AdminHomeCallback(MavinOneFragment fragment) {
        this.fragment = fragment;
    }

    private void finish() {
        if (fragment.swipeRefresh != null) fragment.swipeRefresh.setRefreshing(false);
        if (fragment.loadingHelper != null) fragment.loadingHelper.dismiss();
    }

    @Override
    public void onSuccess(String response) {
        LogUtils.debug("营养师首页info==", response);
        finish();
        // getActivity() returns null once the fragment is detached, so UI work stops here.
        if (fragment.getActivity() == null) return;
        MavinHomeInfo info = JsonUtils.parseJsonToBean(response, MavinHomeInfo.class);
        if (info == null) {
            LogUtils.debug("营养师首页info==", "JSON解析失败");
        } else if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
            fragment.bindHomeInfo(info);
        } else {
            ToastUtils.show(fragment.getActivity(), info.msg);
        }
    }

    @Override
    public void onFailure(String msg) {
        finish();
        if (fragment.getActivity() != null) ToastUtils.show(fragment.getActivity(), msg);
    }

    @Override
    public void onIOException(String msg) {
        finish();
        if (fragment.getActivity() != null) ToastUtils.show(fragment.getActivity(), "网络不给力");
    }
}
