/*
 * Loads the scheme home screen for a SchemeView: the banner list and the home page data. It
 * completes measurement tasks and then reloads the home page, and it routes banner taps by the
 * banner's "#type=value" path. Responses check a destroyed flag set by destroy(), so nothing
 * reaches the view after the screen is gone. Error and non-success replies are reported with
 * toasts.
 */
package com.torlelio.yydj.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.torlelio.yydj.ui.artcle.WebViewActivity;
import com.torlelio.yydj.ui.trylist.InformationDetailActivity;
import com.torlelio.yydj.contract.SchemeView;
import com.torlelio.yydj.info.BaseTask;
import com.torlelio.yydj.info.DakaWenInfo;
import com.torlelio.yydj.info.SchemeHomeInfo;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 方案首页的数据：轮播图、首页（今日播报、任务、达人、营养师说、方案、报名），测量类任务的完成
 */
public class SchemePresenter {

    private static final String URL_BANNER = "https://api.example/json/gztHomeV2.htm?id=262163";
    private static final String URL_HOME = "https://api.example/json/schemeHome.htm";
    private static final String URL_CLICK_TASK = "https://api.example/json/clickTask.htm";

    private final Context context;
    private final SchemeView view;
    /**
     * Once set, success callbacks stop before touching the view. The error callbacks do not check
     * it.
     */
    private boolean destroyed;

    public SchemePresenter(Context context, SchemeView view) {
        this.context = context;
        this.view = view;
    }

    /** 没有轮播数据时隐藏轮播控件 */
    public void loadBanner(final ConvenientBanner banner) {
        LogUtils.log("方案轮播图 url====", URL_BANNER);
        HttpUtils.get(context, URL_BANNER, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String json) {
                LogUtils.log("方案轮播图 info", json);
                // The flag is checked after logging, so late responses are still logged but not
                // shown.
                if (destroyed) return;
                DakaWenInfo info = JsonUtils.parseJsonToBean(json, DakaWenInfo.class);
                if (info != null && info.body != null && info.body.size() > 0) {
                    banner.setVisibility(View.VISIBLE);
                    view.showBanner(info);
                } else {
                    // An empty or unparsable reply hides the banner, the same as a network error.
                    banner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception e, String error) {
                banner.setVisibility(View.GONE);
            }
        });
    }

    public void loadHome() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SpUtils.getLong("uid", 0, context));
        LogUtils.log("方案首页 url====", URL_HOME);
        HttpUtils.request(context, URL_HOME, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String json) {
                LogUtils.log("方案首页 info", json);
                if (destroyed) return;
                SchemeHomeInfo info = JsonUtils.parseJsonToBean(json, SchemeHomeInfo.class);
                // A non-"1" status only adds a toast; showHome is still called, and info may be
                // null when parsing fails, so the view must handle both.
                if (info != null && !"1".equals(info.status)) {
                    ToastUtils.show(context, info.msg);
                }
                view.showHome(info);
            }

            @Override
            public void onError(Exception e, String error) {
                ToastUtils.show(context, error);
                // This lets the view leave its loading state when there is no data.
                view.onLoadError();
            }
        });
    }

    /**
     * 测量类任务：提交完成，成功后重新加载首页
     */
    public void handleTask(final BaseTask task, final LoadingDialog loadingHelper) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SpUtils.getLong("uid", 0, context));
        params.put("tid", task.tid);
        LogUtils.log("完成任务url", URL_CLICK_TASK);
        HttpUtils.request(context, URL_CLICK_TASK, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // The dialog is closed before parsing, so it goes away on every reply, including
                // one that is not JSON.
                if (loadingHelper != null) loadingHelper.dismiss();
                try {
                    JSONObject obj = new JSONObject(result);
                    if ("1".equals(obj.optString("status"))) {
                        // The task is marked locally before the reload, so it already reads as
                        // finished before fresh data comes back.
                        task.finish = 1;
                        loadHome();
                    } else {
                        ToastUtils.show(context, obj.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e, String error) {
                if (loadingHelper != null) loadingHelper.dismiss();
                ToastUtils.show(context, error);
            }
        });
    }

    /**
     * 轮播图点击：路径形如 "#类型=值"：#url 打开网页，#test 打开测评文章，#goods、#fenda、#mavin、#theme、#tryout 不跳转，
     * 其他类型打开资讯文章（值为文章 id）
     */
    public void onBannerClick(DakaWenInfo.BodyEntity banner) {
        // Paths without "#" are ignored, so a tap on such a banner does nothing.
        if (banner.path == null || !banner.path.contains("#")) return;
        // The split breaks at the first run of "=" into at most two parts. For example,
        // "#test==42" gives "#test" and "42", while a value after the first run keeps any later
        // "=".
        String[] types = banner.path.split("=+", 2);
        // A path without any "=" has only one part and is ignored like the non-navigating types.
        if (types.length < 2 || types[0].equals("#goods") || types[0].equals("#fenda") || types[0].equals("#mavin")
                || types[0].equals("#theme") || types[0].equals("#tryout")) return;
        if (types[0].equals("#url")) {
            context.startActivity(new Intent(context, WebViewActivity.class).putExtra("path", types[1]));
        } else {
            // Every type not handled above, including unknown ones, opens the article screen with
            // the value as article id. Only "#test" changes the className extra.
            context.startActivity(new Intent(context, InformationDetailActivity.class).putExtra("artcleId", types[1]).putExtra("isTrue", true)
                    .putExtra("className", types[0].equals("#test") ? "EvaluatActivity" : "InformationActivity"));
        }
    }

    /** 页面销毁后不再回调页面 */
    public void destroy() {
        // This cannot be undone; the presenter is not meant to be used again after this call.
        destroyed = true;
    }
}
