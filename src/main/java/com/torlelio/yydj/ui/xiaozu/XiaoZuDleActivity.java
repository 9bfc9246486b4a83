/*
 * Shows a paged, pull-to-refresh list of one group's members, where the group comes from the "sid"
 * extra, and on confirm posts the ids held in selectedMembers to the server as one comma-joined
 * string. onCreate builds the views and ends in onRefresh, which waits 500 ms, checks
 * connectivity, clears the adapter and has loadMembers fetch page 1; onLoadMore waits the same
 * way, bumps currentPage and appends the next page. A deletion with status "1" clears the
 * selection and goes back through onRefresh, so the list is rebuilt from page 1. currentPage,
 * totalPage and firstLoad are shared by these delayed Runnables and the HTTP callbacks.
 */
package com.torlelio.yydj.ui.xiaozu;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.info.XiaoZuPersonInfo;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.torlelio.yydj.decoration.SpaceItemDecoration;
import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.adapter.EasyAdapter;

/**
 * 删除成员
 */
public class XiaoZuDleActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, EasyAdapter.OnLoadMoreListener {


    TextView confirmView;
    EasyRecyclerView recyclerView;
    EasyAdapter adapter;
    LinearLayout joinLayout;
    TextView titleView;
    ImageView backButton;

    /**
     * Shown only while firstLoad is true and dismissed by either loadMembers callback.
     */
    LoadingDialog progressDialog;
    /**
     * 0 means no page has been asked for yet or a refresh is pending; the first page requested
     * from the server is 1.
     */
    int currentPage = 0;
    /**
     * Sent as "sid" with both the list request and the delete request.
     */
    long socialId;
    int itemCount;
    int totalPage = 1;
    private NetworkUtil networkHelper;
    long userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaozu_dle);
        // Created before initViews because initViews ends with onRefresh, whose delayed load shows
        // this dialog.
        progressDialog = LoadingDialog.getLoading(this);
        initViews();
        setListeners();
    }



    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //确认删除
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection only shows a toast; no request is sent.
                if (selectedMembers.size() == 0) {
                    ToastUtils.show(App.getContext(), "请选择成员");
                    return;
                }

                // Joins the ids without a trailing comma, e.g. ["12","34","56"] gives "12,34,56"
                // and a single "12" gives "12".
                String s = "";
                for (int i = 0; i < selectedMembers.size(); i++) {
                    LogUtils.debug("删除的成员", selectedMembers.get(i));
                    if (selectedMembers.size() - 1 == i) {
                        s += selectedMembers.get(i);
                    } else {
                        s += selectedMembers.get(i) + ",";
                    }
                }
                deleteMembers(s);
            }
        });
    }

    /**
     * Posts sid and the joined ids; the server's msg is toasted whatever the status, and only
     * status "1" changes local state.
     */
    private void deleteMembers(String mid) {
        LogUtils.debug("mid===", mid);
        Map<String, Object> map = new HashMap<>();
        map.put("sid", socialId);
        map.put("mid", mid);
        HttpUtils.request(XiaoZuDleActivity.this, "https://api.example/json/deleteSocialMember.htm", map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("删除成员result", result);
                SimpleInfo simpleInfo = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                if (null != simpleInfo) {
                    ToastUtils.show(App.getContext(), simpleInfo.msg);
                    if (simpleInfo.status.equals("1")) {
                        // Cleared before the refresh so ids of members already removed are not
                        // sent again on the next confirm.
                        selectedMembers.clear();
                        onRefresh();
                    }
                }
            }

            @Override
            public void onError(Exception ex, String errorMsg) {

            }
        });
    }

    /**
     * Created with the activity on the main thread, so the delayed Runnables below run there and
     * can touch the adapter and views.
     */
    private Handler handler = new Handler();
    /**
     * Ids kept as strings; the confirm handler joins them in list order.
     */
    public List<String> selectedMembers = new ArrayList<>();


    private void initViews() {
        networkHelper = NetworkUtil.getInstance();
        // Falls back to 0 when no "uid" is stored.
        userId = SpUtils.getLong("uid", 0, App.getContext());
        // Falls back to 0 when the "sid" extra is missing.
        socialId = getIntent().getLongExtra("sid", 0);

        confirmView = (TextView) findView(R.id.tv_overall_right);
        confirmView.setText("确认");
        confirmView.setVisibility(View.VISIBLE);
        joinLayout = (LinearLayout) findView(R.id.ll_join);
        recyclerView = (EasyRecyclerView) findView(R.id.recyclerview);
        titleView = (TextView) findView(R.id.tv_Overall_title);
        titleView.setText("删除成员");
        backButton = (ImageView) findView(R.id.im_fanhui);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // Every row is built by MemberViewHolder; setAdapterWithProgress keeps the list's progress
        // view showing until the adapter receives data.
        recyclerView.setAdapterWithProgress(adapter = new EasyAdapter(this) {
            @Override
            public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return new MemberViewHolder(parent);
            }

        });
        // Second argument is 1 dp converted to pixels and truncated by the int cast, e.g. density
        // 2.75 gives 2.75 and then 2 px.
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(0, ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics())));
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setRefreshListener(this);


        // Both callbacks call resumeMore so the load-more footer can fire onLoadMore again after
        // an error.
        adapter.setError(R.layout.em_view_error, new EasyAdapter.ErrorListener() {
            @Override
            public void onErrorShow() {

                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        // Registers this activity as the load-more listener, so onLoadMore runs when the footer
        // built from this layout is reached.
        adapter.setMore(R.layout.em_view_more2, this);
        adapter.setOnItemClickListener(new EasyAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        // The first load goes through the same delayed, connectivity-checked path as a
        // pull-to-refresh.
        onRefresh();

    }

    /**
     * currentPage is set to 0 at once and to 1 only after the 500 ms delay, when the network is
     * up. Without a connection the previous page (0 before any load) is restored and the list is kept,
     * with loading paused.
     */
    @Override
    public void onRefresh() {
        final int previousPage = currentPage;
        currentPage = 0;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!networkHelper.isNetworkConnected(XiaoZuDleActivity.this)) {
                    currentPage = previousPage;
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtils.show(App.getContext(), "网络不给力");
                } else {
                    // Cleared only once the network is known to be up, so the list is empty while
                    // page 1 is loading.
                    adapter.clear();
                    currentPage = 1;
                    loadMembers();
                }
            }
        }, 500L);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!networkHelper.isNetworkConnected(XiaoZuDleActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtils.show(App.getContext(), "网络不给力");
                } else {
                    // Advanced before the request and not rolled back on error, e.g. after page 1
                    // this asks for page 2.
                    currentPage++;
                    loadMembers();
                }
            }
        }, 500L);
    }

    /**
     * Set to false only in loadMembers' success callback, so after a failed first load the dialog
     * is shown again on the next load.
     */
    private boolean firstLoad = true;

    private void loadMembers() {
        LogUtils.debug("totalPage", totalPage + "");
        LogUtils.debug("page", currentPage + "");
        if (firstLoad) {
            progressDialog.show();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", currentPage);
        map.put("sid", socialId);
        HttpUtils.request(XiaoZuDleActivity.this, "https://api.example/json/getAllSocialMember.htm", map, new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(String result) {
                LogUtils.debug("所有成员", result);
                XiaoZuPersonInfo xiaoZuPersonInfo = JsonUtils.parseJsonToBean(result, XiaoZuPersonInfo.class);
                // Reads body.get(0), so a parsed response needs at least one body element; a null
                // bean or null memberList goes to the else branch.
                if (null != xiaoZuPersonInfo && xiaoZuPersonInfo.body.get(0).memberList != null) {
                    // Registered again on each successful response; both callbacks resumeMore so
                    // the footer can keep asking for pages.
                    adapter.setNoMore(R.layout.em_view_nomore2, new EasyAdapter.NoMoreCallback() {
                        @Override
                        public void onNoMoreShow() {
                            adapter.resumeMore();
                        }

                        @Override
                        public void onNoMoreClick() {
                            adapter.resumeMore();
                        }
                    });
                    // Stored from each response; here it is only logged.
                    totalPage = xiaoZuPersonInfo.body.get(0).totalPage;
                    // Page 1 is added even when empty; a later page with no members passes null to
                    // addAll instead of an empty list.
                    if (currentPage == 1) {
                        adapter.addAll(xiaoZuPersonInfo.body.get(0).memberList);
                    } else {

                        if (xiaoZuPersonInfo.body.get(0).memberList.size() == 0) {
                            adapter.addAll((Collection) null);
                        } else {
                            adapter.addAll(xiaoZuPersonInfo.body.get(0).memberList);
                        }
                    }

                } else {
                    adapter.addAll((Collection) null);
                    LogUtils.debug("Json解析失败", "小组Json");
                }
                // Runs on every successful response, including the parse-failure branch, so the
                // dialog never stays open after a reply.
                progressDialog.dismiss();
                firstLoad = false;
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                LogUtils.debug("mssg", ex.getMessage());
                ToastUtils.showL(App.getContext(), errorMsg);
                // firstLoad is left true here, so the next load shows the dialog again.
                progressDialog.dismiss();
            }
        });
    }
}
