/*
 * Lists all groups with pull-to-refresh and handles opening or joining a chosen group. initData
 * registers for EventBus events, sets up the list and runs the first refresh. Each refresh waits
 * 500 ms, checks the network, clears the adapter and calls loadXiaoZuList, which stores the parsed
 * reply in xiaoZuInfo and fills the adapter from it. A tap reads that stored reply by position to
 * open the group, ask for an invitation code or apply straight away. A successful application
 * posts EventInXiaoZu, which brings this fragment back through onRefresh.
 */
package com.torlelio.yydj.ui.xiaozu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.yydj.App;
import com.torlelio.yydj.R;
import com.torlelio.yydj.fragment.BaseFragment;
import com.torlelio.yydj.info.EventInXiaoZu;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.info.XiaoZuInfo;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.InputDialog;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.adapter.EasyAdapter;
import com.torlelio.yydj.decoration.SpaceItemDecoration;

public class AllXiaoZuFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Click handling looks items up in this reply's body by position. It stays in step with the
     * adapter because every refresh clears the adapter and then refills it from this body.
     */
    private XiaoZuInfo xiaoZuInfo;
    private LoadingDialog loadingDialog;
    private EasyRecyclerView recyclerView;
    EasyAdapter adapter;
    private NetworkUtil networkUtil;
    /**
     * Read from LoginBusiness in initData and used only in the list URL.
     */
    private long uid = 0;
    private Handler handler = new Handler();
    /**
     * Controls whether loadXiaoZuList shows the loading dialog; it starts false, and each
     * successful load resets it to false.
     */
    private boolean isLoading = false;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_xiaozu, container, false);
    }


    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        // Matched by unregister in onDestroy; while registered, EventInXiaoZu events reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        if (loadingDialog == null) {
            // Built only on the first call to initData, and left with LoadingDialog's own cancel
            // setting.
            loadingDialog = LoadingDialog.getLoading(getActivity());
        }
        networkUtil = NetworkUtil.getInstance();
        uid = LoginBusiness.getUid();
        recyclerView = (EasyRecyclerView) findView(R.id.recyclerview);
        LinearLayoutManager rootLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(rootLayoutManager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // Turns 2 dp into pixels for the display, giving 6 px at density 3.0, as the spacing
        // between items, with the last item's spacing disabled.
        SpaceItemDecoration space = new SpaceItemDecoration(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        space.setDrawLastItem(false);
        recyclerView.addItemDecoration(space);
        recyclerView.setAdapterWithProgress(adapter = new EasyAdapter(getContext()) {
            @Override
            public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return new XiaoZuViewHolder(parent, AllXiaoZuFragment2.this.context);
            }
        });
        adapter.setOnItemClickListener(new EasyAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped position indexes xiaoZuInfo.body directly, so the adapter must hold
                // that list in the same order.
                long isMember = xiaoZuInfo.body.get(position).isMember;
                long aLong = xiaoZuInfo.body.get(position).isInvitation;
                long sid = xiaoZuInfo.body.get(position).sid;
                // Membership takes precedence: a member opens the details screen even with
                // isInvitation 1. A non-member with isInvitation 1 gets the code dialog, and every
                // other non-member applies with an empty invitation.
                if (isMember == 1) {
                    Intent intent = new Intent(getContext(), XiaoZuDetailsActivity.class);
                    intent.putExtra("sid", sid);
                    startActivity(intent);
                } else if (aLong == 1) {
                    showInvitationInput(sid);
                } else {
                    applyToCircle("", sid);
                }
            }
        });
        adapter.setError(R.layout.em_view_error, new EasyAdapter.ErrorListener() {
            @Override
            public void onErrorClick() {
                // The error view resumes loading more both when it is shown and when it is tapped.
                adapter.resumeMore();
            }

            @Override
            public void onErrorShow() {
                adapter.resumeMore();

            }
        });
        recyclerView.setRefreshListener(this);
        // The first load also goes through the 500 ms refresh path.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The Handler uses the looper of the thread that created the fragment, so the check and
        // the adapter updates run there after the delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!networkUtil.isNetworkConnected(getContext())) {
                    // Offline, loading more is paused and the spinner stops, leaving the existing
                    // items in place.
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtils.show(App.getAppContext(), "网络不给力");
                } else {
                    adapter.clear();
                    loadXiaoZuList();
                }
            }
        }, 500);
    }

    /**
     * 加载小组列表
     */
    public void loadXiaoZuList() {
        if (isLoading) {
            loadingDialog.show();
        }
        // The uid stored by initData goes into the query, so uid 7 produces "...?uid=7".
        String url = "https://app.example/json/getAllSocialCircle.htm?uid=" + uid;
        LogUtils.debug("所有小组url", url);
        HttpUtils.get(getContext(), url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("所有小组", result);
                xiaoZuInfo = JsonUtils.parseJsonToBean(result, XiaoZuInfo.class);
                // When parsing fails or body is missing, the result is only logged and the list
                // stays empty.
                if (xiaoZuInfo != null && xiaoZuInfo.body != null) {
                    if (xiaoZuInfo.body.size() == 0) {
                        // An empty body reaches the adapter as a null collection rather than the
                        // empty list.
                        adapter.addAll((Collection) null);
                    } else {
                        adapter.addAll(xiaoZuInfo.body);
                    }
                } else {
                    LogUtils.debug("Json解析失败", "所有小组");
                }
                loadingDialog.dismiss();
                isLoading = false;
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtils.debug("mssg", e.getMessage());
                ToastUtils.show(App.getAppContext(), msg);
                // On a failed request the spinner stops, the dialog closes and the server message
                // is shown as a toast.
                recyclerView.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus delivers this on the main thread because of the onEventMainThread name;
     * each EventInXiaoZu reloads the list.
     */
    public void onEventMainThread(EventInXiaoZu in) {
        LogUtils.debug("onEventMainThread", in.getMsg() + "");
        onRefresh();
    }

    /**
     * 弹出邀请码输入框
     */
    private void showInvitationInput(final long sid) {
        final InputDialog inputDialog = new InputDialog(getContext(), "邀请码");
        // The code field accepts digits only, up to 6 characters.
        inputDialog.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputDialog.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});  //最大输入长度
        inputDialog.setInputCallback(new InputDialog.InputCallback() {
            @Override
            public void onInput(String value) {
                LogUtils.debug("valur", value);
                // An empty value only shows a toast; only a non-empty code is sent to
                // applyToCircle.
                if (TextUtils.isEmpty(value)) {
                    ToastUtils.showL(App.getAppContext(), "请输入邀请码");
                } else {
                    applyToCircle(value, sid);
                }
            }
        });
    }

    /**
     * 申请加入小组
     */
    private void applyToCircle(String invitation, final long sid) {
        // Taken from SpUtils, which may differ from the LoginBusiness uid used for the list.
        long uid = SpUtils.getLong("uid", 0, App.getAppContext());
        // The dialog is closed on every outcome below: on parse failure, after a parsed reply and
        // on a network error.
        loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("sid", sid);
        params.put("invitation", invitation);
        HttpUtils.request(getContext(), "https://app.example/json/applySocialCircleV2.htm", params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("申请小组result", result);
                SimpleInfo simpleInfo = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                // A reply that cannot be parsed just closes the dialog.
                if (simpleInfo == null) {
                    loadingDialog.dismiss();
                    return;
                }
                // Every parsed reply shows the server's msg, whether the status is "1" or not.
                ToastUtils.showL(App.getAppContext(), simpleInfo.msg);
                if ("1".equals(simpleInfo.status)) {
                    // The event is posted before the details screen opens, so this fragment
                    // refreshes its list, as does any other subscriber.
                    EventBus.getDefault().post(new EventInXiaoZu("加入小组了"));
                    Intent intent = new Intent(getContext(), XiaoZuDetailsActivity.class);
                    intent.putExtra("sid", sid);
                    startActivity(intent);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                // Network failures close the dialog without a message.
                loadingDialog.dismiss();
            }
        });
    }


}
