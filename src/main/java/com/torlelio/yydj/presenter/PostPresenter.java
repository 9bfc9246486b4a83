/*
 * Sends the post from a posting screen and turns the server reply into either a returned result
 * key or an event plus closing the activity. The public submit methods only choose the URL, the
 * parameters and that key, and all of them go through submit(), which uses GET when no parameter
 * map is given and a parameter request otherwise. The LoadingDialog is passed in by the caller and
 * closed on every reply. destroy() drops the callback so a late reply does nothing further.
 */
package com.torlelio.yydj.presenter;

import android.app.Activity;

import com.torlelio.yydj.callback.PostCallback;
import com.torlelio.yydj.info.PostEvent;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ToastUtils;

import org.json.JSONObject;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 发帖提交：计划/一对一回复（带图片）、专家群发帖、家庭圈/班级帖；成功后提示并带结果关闭页面
 */
public class PostPresenter {

    private static final String URL_EXPERT_POST = "https://app.example/json/saveTask.htm";

    private Activity activity;
    private PostCallback callback;
    private final LoadingDialog loadingDialog;

    public PostPresenter(Activity activity, PostCallback callback, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.callback = callback;
        this.loadingDialog = loadingDialog;
    }

    public boolean validate() {
        // This is false after destroy() because the callback is then null; otherwise the screen's
        // own input check decides.
        return callback != null && callback.validateInput();
    }

    /** 计划（photoTask）成功返回 isPlan，一对一回复返回 isPost */
    public void submitTaskReply(final String url, Map<String, String> params) {
        // The key is chosen by the URL text. A URL containing "photoTask" yields "isPlan", and any
        // other URL yields "isPost".
        submit(url, params, url.contains("photoTask") ? "isPlan" : "isPost");
    }

    public void submitExpertPost(Map<String, Object> params) {
        submit(URL_EXPERT_POST, params, "isPost");
    }

    /** 家庭圈发帖（参数在 url 中），成功返回 isfamily */
    public void submitPost(String url) {
        // A null parameter map makes submit() send a GET request to the full URL.
        submit(url, null, "isfamily");
    }

    /** 班级/小组/笔记发帖（参数在 url 中）；小组帖用事件通知列表刷新，其他返回 isPost */
    public void submitClassPost(String url, String from) {
        // Only "group" gets a null key, which makes submit() post a PostEvent and close the
        // activity instead of returning a result.
        submit(url, null, "group".equals(from) ? null : "isPost");
    }

    /**
     * params 为 null 时以 GET 请求 url；resultKey 为 null 时成功后发 PostEvent 并关闭页面
     */
    private void submit(String url, Map<String, ?> params, final String resultKey) {
        LogUtils.log("发表url", url);
        HttpUtils.HttpCallback httpCallback = new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("发表info", result);
                // The dialog is closed before the callback check, so it also goes away when the
                // reply arrives after destroy().
                loadingDialog.dismiss();
                if (callback == null) return;
                try {
                    JSONObject obj = new JSONObject(result);
                    // On a non-"1" status the server message is still shown, but the page stays
                    // open and nothing is returned.
                    if ("1".equals(obj.optString("status"))) {
                        ToastUtils.show(activity, obj.optString("msg"));
                        if (resultKey == null) {
                            EventBus.getDefault().post(new PostEvent(true));
                            // The event is posted before finish() so that subscribers refresh
                            // while this activity is closing.
                            activity.finish();
                        } else {
                            callback.returnResult(resultKey);
                        }
                    } else {
                        ToastUtils.show(activity, obj.optString("msg"));
                    }
                } catch (Exception e) {
                    LogUtils.log("发表", "JSON解析失败");
                }
            }

            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();
                ToastUtils.show(activity, error);
            }
        };
        if (params == null) {
            HttpUtils.get(activity, url, httpCallback);
        } else {
            HttpUtils.request(activity, url, params, httpCallback);
        }
    }

    public void destroy() {
        // The activity field is kept, so toasts from an in-flight reply can still show.
        loadingDialog.dismiss();
        callback = null;
    }
}
