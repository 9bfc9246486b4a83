/*
 * Shows every group in a pull-to-refresh list and lets the user open or join one. initData
 * registers with EventBus, builds the list and triggers the first refresh. onRefresh waits 500 ms,
 * checks connectivity, clears the adapter and calls loadXiaoZuList, which fetches the groups and
 * keeps the parsed reply in xiaoZuInfo. Item taps read that stored reply by position to open the
 * group, ask for an invitation code or apply directly. A successful application posts
 * EventInXiaoZu, which this fragment receives itself and answers with another refresh.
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

public class AllXiaoZuFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Item clicks index into this reply's body, so it must match the adapter's contents. Each
     * refresh keeps them aligned by clearing the adapter and refilling it from this body.
     */
    private XiaoZuInfo xiaoZuInfo;
    private LoadingDialog loadingDialog;
    private EasyRecyclerView recyclerView;
    EasyAdapter adapter;
    private NetworkUtil networkUtil;
    /**
     * Read from LoginBusiness for the list URL, while applyToCircle reads the uid from SpUtils
     * instead.
     */
    private long uid = 0;
    private Handler handler = new Handler();
    /**
     * Gates the loading dialog in loadXiaoZuList; it starts false, and a successful load sets it
     * to false again.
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
        // Paired with unregister in onDestroy; this registration is what routes EventInXiaoZu to
        // onEventMainThread.
        EventBus.getDefault().register(this);
        // Created only on the first call and made non-cancelable, so it stays up until a callback
        // dismisses it.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getLoading(getActivity());
            loadingDialog.setCancelable(false);

        }
        networkUtil = NetworkUtil.getInstance();
        uid = LoginBusiness.getUid();
        recyclerView = (EasyRecyclerView) findView(R.id.recyclerview);
        LinearLayoutManager rootLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(rootLayoutManager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // Converts 2 dp to pixels for the screen density, giving 4 px at density 2.0, as the gap
        // between items, with the last item's gap switched off.
        SpaceItemDecoration space = new SpaceItemDecoration(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        space.setDrawLastItem(false);
        recyclerView.addItemDecoration(space);
        recyclerView.setAdapterWithProgress(adapter = new EasyAdapter(getContext()) {
            @Override
            public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return new XiaoZuViewHolder(parent, AllXiaoZuFragment.this.context);
            }
        });
        adapter.setOnItemClickListener(new EasyAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions index straight into xiaoZuInfo.body, which relies on the adapter
                // holding that list in the same order.
                long isMember = xiaoZuInfo.body.get(position).isMember;
                long aLong = xiaoZuInfo.body.get(position).isInvitation;
                long sid = xiaoZuInfo.body.get(position).sid;
                // Membership is checked first, so a member whose isInvitation is 1 still opens the
                // details screen. A non-member with isInvitation 1 is asked for a code, and any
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
                // Both tapping the error view and its appearance resume loading more.
                adapter.resumeMore();
            }

            @Override
            public void onErrorShow() {
                adapter.resumeMore();

            }
        });
        recyclerView.setRefreshListener(this);
        // The first load also goes through the delayed refresh path.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The Handler belongs to the thread that created the fragment, and after 500 ms it runs
        // the network check and the adapter changes there.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!networkUtil.isNetworkConnected(getContext())) {
                    // When offline, loading more is paused and the spinner is stopped, and the
                    // current items stay on screen.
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
        // The uid captured in initData goes into the query, so uid 42 produces
        // "...getAllSocialCircle.htm?uid=42".
        String url = "https://app.example/json/getAllSocialCircle.htm?uid=" + uid;
        LogUtils.debug("所有小组url", url);
        HttpUtils.get(getContext(), url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("所有小组", result);
                xiaoZuInfo = JsonUtils.parseJsonToBean(result, XiaoZuInfo.class);
                // A failed parse or a missing body only logs, and the adapter stays cleared.
                if (xiaoZuInfo != null && xiaoZuInfo.body != null) {
                    if (xiaoZuInfo.body.size() == 0) {
                        // An empty body is passed on as a null collection rather than as the empty
                        // list.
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
                // A failed request stops the refresh spinner and closes the dialog, and the server
                // message is shown as a toast.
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
     * greenrobot EventBus calls this on the main thread because of the onEventMainThread name; any
     * EventInXiaoZu, including the one applyToCircle posts, reloads the list.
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
        // Restricts the code to digits, with at most 6 characters.
        inputDialog.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputDialog.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});  //最大输入长度
        inputDialog.setInputCallback(new InputDialog.InputCallback() {
            @Override
            public void onInput(String value) {
                LogUtils.debug("valur", value);
                // An empty code only shows a toast; the request is sent only for a non-empty code.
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
        // Falls back to 0 when no uid is stored.
        long uid = SpUtils.getLong("uid", 0, App.getAppContext());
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
                // A reply that cannot be parsed closes the dialog without a message.
                if (simpleInfo == null) {
                    loadingDialog.dismiss();
                    return;
                }
                // The server's msg is shown for every parsed reply, whether or not the application
                // succeeded.
                ToastUtils.showL(App.getAppContext(), simpleInfo.msg);
                if ("1".equals(simpleInfo.status)) {
                    // Posting first makes this fragment, and any other subscriber, refresh before
                    // the details screen opens for the same sid.
                    EventBus.getDefault().post(new EventInXiaoZu("加入小组了"));
                    Intent intent = new Intent(getContext(), XiaoZuDetailsActivity.class);
                    intent.putExtra("sid", sid);
                    startActivity(intent);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                // A network error only closes the dialog; no message is shown.
                loadingDialog.dismiss();
            }
        });
    }


}
