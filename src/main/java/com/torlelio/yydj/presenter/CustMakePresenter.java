/*
 * Fetches data for the custom-plan home screen and hands parsed results to a CustMakeView: the
 * user check, the home page for signed or unsigned users, the dietitian home page and paged plan
 * lists. It also marks a measurement plan as done. Each call builds a parameter map and goes
 * through request(), which logs, closes the loading dialog and any refresh spinner, and then runs
 * a per-call handler that parses the JSON and calls the view. loadMakeHome remembers its tid and
 * user type for reloadHome. destroy() clears the view so late responses are ignored.
 */
package com.torlelio.yydj.presenter;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.torlelio.yydj.holder.PlanHolder;
import com.torlelio.yydj.homeview.CustMakeView;
import com.torlelio.yydj.info.CheckInfoV2;
import com.torlelio.yydj.info.MakeHomeInfo;
import com.torlelio.yydj.info.MavinHomeInfo;
import com.torlelio.yydj.info.TodayPlanListInfo;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定制首页的数据：用户检测、首页（签约/未签约）、营养师首页、计划列表、测量类计划的执行
 */
public class CustMakePresenter {

    private static final String URL_CHECK = "https://api.example/json/checkHealthV2.htm";
    private static final String URL_HOME_MEMBER = "https://api.example/json/homeMember.htm";
    private static final String URL_HOME_NONE = "https://api.example/json/homeNone.htm";
    private static final String URL_ADMIN_HOME = "https://api.example/json/adminHome.htm";
    private static final String URL_PLAN_LIST = "https://api.example/json/personTask.htm";
    /**
     * The same completion endpoint is used by SchemePresenter and TaskActionHelper.
     */
    private static final String URL_CLICK_TASK = "https://api.example/json/clickTask.htm";

    private Context context;
    private CustMakeView view;
    /**
     * This is public so callers can show the dialog before they start a request; request() closes
     * it on both success and failure.
     */
    public LoadingDialog loadingDialog;
    /**
     * Set through bindAdapter. measure() refreshes it after changing a plan's state in place.
     */
    private BaseAdapter planAdapter;
    private List<TodayPlanListInfo.ObjsBean> plans;
    /**
     * Written by every loadMakeHome call and read back by reloadHome.
     */
    private String lastTid, lastUserType;

    public CustMakePresenter(Context context, CustMakeView view) {
        this.context = context;
        this.view = view;
        loadingDialog = LoadingDialog.getLoading(context);
    }

    /** userId 为空时取本机登录用户 */
    private Object uid(String userId) {
        // Returns the stored login uid as a Long, which defaults to 0 when none is saved, or else
        // the given String id. The server therefore gets either type under the same key.
        return TextUtils.isEmpty(userId) ? (Object) SpUtils.getLong("uid", 0, context) : userId;
    }

    /**
     * Either argument may be null. Nothing changes when neither the dialog nor the spinner exists.
     */
    private void finish(SwipeRefreshLayout swipe) {
        if (loadingDialog != null) loadingDialog.dismiss();
        if (swipe != null) swipe.setRefreshing(false);
    }

    /** 请求成功后的处理 */
    private interface ResultHandler {
        void onResult(String result);
    }

    /**
     * 发请求：成功时记下结果（infoTag 不为空时）、收起加载后交给 handler；失败时收起加载并提示错误
     */
    private void request(String url, Map<String, Object> params, String urlTag, final String infoTag,
                         final SwipeRefreshLayout swipe, final ResultHandler handler) {
        LogUtils.log(urlTag, url);
        HttpUtils.request(context, url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // A null infoTag skips logging of the response body only; the result still reaches
                // the handler.
                if (infoTag != null) LogUtils.log(infoTag, result);
                // The loading UI is closed before the handler runs, so it is gone even if the
                // handler returns early or throws.
                finish(swipe);
                handler.onResult(result);
            }

            @Override
            public void onError(Exception e, String error) {
                // On failure the handler is never called; the user only sees the error text.
                finish(swipe);
                ToastUtils.show(context, error);
            }
        });
    }

    public void loadCheckInfo(String userId) {
        loadCheckInfo(userId, null);
    }

    public void loadCheckInfo(String userId, final SwipeRefreshLayout swipe) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid(userId));
        request(URL_CHECK, params, "检测用户接口url", "检测用户接口Info", swipe, new ResultHandler() {
            @Override
            public void onResult(String result) {
                // After destroy() the view is null, so a response that arrives late is dropped
                // here.
                if (view == null) return;
                CheckInfoV2 info = JsonUtils.parseJsonToBean(result, CheckInfoV2.class);
                if (info == null) {
                    LogUtils.log("检测用户", "JSON解析失败");
                } else if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                    view.onCheckInfo(info, result);
                } else {
                    ToastUtils.show(context, info.msg);
                }
            }
        });
    }

    public void loadMavinHome() {
        Map<String, Object> params = new HashMap<>();
        // Unlike loadCheckInfo, this always uses the logged-in user's uid.
        params.put("uid", SpUtils.getLong("uid", 0, context));
        request(URL_ADMIN_HOME, params, "营养师首页url==", "营养师首页info==", null, new ResultHandler() {
            @Override
            public void onResult(String result) {
                if (view == null) return;
                MavinHomeInfo info = JsonUtils.parseJsonToBean(result, MavinHomeInfo.class);
                if (info != null && "1".equals(info.status) && info.body != null && info.body.size() > 0) {
                    view.onMavinHomeInfo(info);
                } else if (info != null) {
                    ToastUtils.show(context, info.msg);
                }
            }
        });
    }

    public void loadMakeHome(String tid, String userType, String userId) {
        loadMakeHome(tid, userType, null, userId);
    }

    /**
     * 签约用户（member）取 homeMember，其他取 homeNone
     *
     * @param extra 附加参数，不为空时作为 type 传给服务器
     */
    public void loadMakeHome(String tid, String userType, String extra, String userId) {
        // These are stored before the request is sent, so reloadHome repeats them even if this
        // request fails.
        lastTid = tid;
        lastUserType = userType;
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid(userId));
        String url = URL_HOME_NONE;
        // Only "member" goes to the signed-user endpoint and sends tId; every other value,
        // including null, uses the unsigned endpoint without tId.
        if ("member".equals(userType)) {
            url = URL_HOME_MEMBER;
            params.put("tId", tid);
        }
        // The extra key is omitted, not sent empty, when extra is null.
        if (extra != null) params.put("type", extra);
        request(url, params, "首页url", "首页info", null, new ResultHandler() {
            @Override
            public void onResult(String result) {
                if (view == null) return;
                MakeHomeInfo info = JsonUtils.parseJsonToBean(result, MakeHomeInfo.class);
                if (info != null && "1".equals(info.status) && info.body != null && info.body.size() > 0) {
                    view.onMakeHomeInfo(info);
                } else if (info != null) {
                    ToastUtils.show(context, info.msg);
                }
            }
        });
    }

    /** 按上次的 tid、用户类型重新加载首页 */
    public void reloadHome(String userId) {
        // If loadMakeHome has never been called, both stored values are null. This then loads the
        // unsigned home page with no tId.
        loadMakeHome(lastTid, lastUserType, userId);
    }

    /**
     * The shared builder for plan-list requests; there is no refresh spinner, and the caller gives
     * the handler.
     */
    private void requestPlans(int type, int page, String infoTag, ResultHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SpUtils.getLong("uid", 0, context));
        params.put("type", type);
        params.put("currentPage", page);
        request(URL_PLAN_LIST, params, "计划列表url", infoTag, null, handler);
    }

    public void loadPlanList(int type, final int page) {
        requestPlans(type, page, "计划列表info", new ResultHandler() {
            @Override
            public void onResult(String result) {
                if (view == null) return;
                TodayPlanListInfo info = JsonUtils.parseJsonToBean(result, TodayPlanListInfo.class);
                // Unlike the home calls, no status check is made: any non-empty body is passed on,
                // and the first element holds the page.
                if (info != null && info.body != null && info.body.size() > 0) {
                    view.setPlanInfo(info.body.get(0), page);
                } else if (info != null) {
                    ToastUtils.show(context, info.msg);
                }
            }
        });
    }

    /**
     * 刷新计划：position 小于 0 时刷新第 1 页，否则重新取该位置所在的页
     */
    public void refreshPlans(int type, int pageSize, final int position) {
        // Maps a list position to its 1-based page. For example, position 25 with a pageSize of 10
        // gives page 3. A negative position or a non-positive pageSize falls back to page 1.
        int page = position < 0 || pageSize <= 0 ? 1 : position / pageSize + 1;
        requestPlans(type, page, "刷新计划info", new ResultHandler() {
            @Override
            public void onResult(String result) {
                if (view == null) return;
                TodayPlanListInfo info = JsonUtils.parseJsonToBean(result, TodayPlanListInfo.class);
                // Failures and empty replies are silent here, so the list keeps its old data.
                if (info != null && info.body != null && info.body.size() > 0) {
                    view.onPlanRefreshed(info.body.get(0), position);
                }
            }
        });
    }

    public void bindAdapter(BaseAdapter adapter) {
        this.planAdapter = adapter;
    }

    public void setPlans(List<TodayPlanListInfo.ObjsBean> plans) {
        this.plans = plans;
    }

    /**
     * 测量体征类计划：提交完成，成功后标为已完成并刷新列表
     */
    public void measure(PlanHolder holder, final TodayPlanListInfo.ObjsBean objsBean, String userType, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SpUtils.getLong("uid", 0, context));
        params.put("tid", objsBean.tid);
        request(URL_CLICK_TASK, params, "完成计划url", null, null, new ResultHandler() {
            @Override
            public void onResult(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if ("1".equals(obj.optString("status"))) {
                        // The plan object held by the list is changed directly, so
                        // notifyDataSetChanged redraws it as finished without a reload.
                        objsBean.finish = 1;
                        if (planAdapter != null) planAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show(context, obj.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void destroy() {
        // Clearing the references lets pending handlers see a null view and makes measure() skip
        // the adapter refresh.
        if (loadingDialog != null) loadingDialog.dismiss();
        view = null;
        planAdapter = null;
        plans = null;
    }
}
