/*
 * Shows a paged list of enlistment plans fetched from the team-list endpoint with type 1 and the
 * stored uid. Pull-to-refresh reloads page 1, an idle scroll that reaches the footer asks for the
 * next page, and a row tap opens the plan's detail screen. The scroll handler, the two request
 * callbacks and showLoadFailure all share currentPage, totalPage and canLoadMore. The scroll
 * handler raises the page and clears the flag before a request. Success restores the flag, and
 * failure also rolls the page back. Page 1 replaces the rows and the adapter, while later pages
 * append to the same list.
 */
package com.torlelio.yydj.ui.signing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.EnlistInfo;
import com.torlelio.yydj.ui.adapter.EnlistPlanAdapter;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.ViewUtils;
import com.tencent.bugly.Bugly;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnlistPlanListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {


    private ImageView backButton;
    private TextView titleText;
    private SwipeRefreshLayout swipeRefresh;
    private ListView listView;
    private ImageView emptyView;

    private Context context;
    /**
     * The page sent with the next request. It is raised before a next-page request and lowered
     * again on failure, so it names the last page that loaded.
     */
    private int currentPage = 1;
    /**
     * Set from each successful response. Until then it is 0, so currentPage < totalPage is false
     * and no paging is tried.
     */
    private int totalPage;
    /**
     * Cleared while a next-page request is in flight, so repeated idle events at the bottom cannot
     * fire duplicate requests.
     */
    private boolean canLoadMore = true;
    private LoadingDialog loadingDialog;
    private EnlistPlanAdapter adapter;
    /**
     * The same list instance is handed to the adapter; later pages are appended to it before
     * notifyDataSetChanged.
     */
    private List<EnlistInfo.ObjsBean> enlistList;

    /**底部加载更多与没有更多的布局*/
    private ImageView endView;
    private ImageView loadMoreView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enlist_list);
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        loadingDialog = LoadingDialog.getLoading(this);
        context = this;
        backButton = (ImageView) findView(R.id.im_fanhui);
        titleText = (TextView) findView(R.id.tv_Overall_title);
        swipeRefresh = (SwipeRefreshLayout) findView(R.id.id_swipe_enlist);
        listView = (ListView) findView(R.id.id_list_enlist);
        emptyView = (ImageView) findView(R.id.id_iv_common_null);
        SwipeRefreshUtil.setup(swipeRefresh,this,this);
        titleText.setText("大咖招募计划");
        initFooter();
    }

    private void initFooter() {
        // The footer is a real list row, made non-clickable and disabled. Its position equals
        // enlistList.size(), which the bounds check in onItemClick rejects.
        View footer= View.inflate(this, R.layout.home2_list_footer, null);
        footer.setVisibility(View.VISIBLE);
        footer.setClickable(false);
        footer.setEnabled(false);
        endView = (ImageView) footer.findViewById(R.id.home2_end);
        loadMoreView = (ImageView) footer.findViewById(R.id.home2_load_more);

        // Loaded with the application context, so the animated spinner request follows the
        // application's lifecycle rather than this activity's.
        Glide.with(App.getInstance().getApplicationContext()).load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(loadMoreView);

        endView.setVisibility(View.INVISIBLE);
        loadMoreView.setVisibility(View.INVISIBLE);
        // Added here, before any adapter is set in the response callback, because older ListView
        // versions require footers to be added before setAdapter.
        listView.addFooterView(footer);
    }

    private void initData() {
        // The dialog is shown only for the first load; refreshes and paging rely on the swipe
        // spinner or the footer instead.
        loadingDialog.show();
        enlistList = new ArrayList<>();
        loadEnlistList();
    }

    private void loadEnlistList() {
        Map<String, Object> params = new HashMap<>();
        // Falls back to uid 0 when none is stored, and the request is still sent.
        long uid = SpUtils.getLong("uid", 0, this);
        params.put("currentPage", currentPage);
        params.put("type", 1);
        params.put("uid", uid);
        LogUtils.debug("大咖招募列表url", "https://api.example/json/getTeamList.htm");
        HttpUtils.request(context, "https://api.example/json/getTeamList.htm", params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String info) {
                LogUtils.debug("大咖招募列表info",info);
                EnlistInfo enlistInfo = JsonUtils.parseJsonToBean(info, EnlistInfo.class);
                // A response that cannot be parsed, one whose status is not "1", and a network
                // error all show the empty image for page 1. For a later page the loaded rows stay
                // and paging can be retried. In every case the loading dialog and the refresh
                // spinner are stopped.
                if (enlistInfo == null) {
                    showLoadFailure();
                    LogUtils.debug("大咖招募列表info","JSON解析失败");
                } else if ("1".equals(enlistInfo.status)) {
                    showEnlistInfo(enlistInfo);
                } else {
                    showLoadFailure();
                    ToastUtils.show(context, enlistInfo.msg);
                }
                loadingDialog.dismiss();
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtils.debug("大咖招募列表error",e.getMessage());
                ToastUtils.show(context, error);
                showLoadFailure();
                loadingDialog.dismiss();
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * For example, if loading page 3 fails, currentPage drops back to 2 and the flag is restored.
     * The next idle scroll at the bottom then asks for page 3 again. On page 1, including a failed
     * refresh, the empty image is toggled visible through ViewUtils.
     */
    private void showLoadFailure() {
        if (currentPage > 1) {
            currentPage--;
            canLoadMore = true;
            loadMoreView.setVisibility(View.INVISIBLE);
        } else {
            ViewUtils.toggleEmptyView(View.VISIBLE, emptyView, listView);
        }
    }

    /**
     * Only the first element of body is used. A null or empty body shows the empty image and
     * leaves totalPage unchanged.
     */
    private void showEnlistInfo(EnlistInfo enlistInfo) {
        EnlistInfo.BodyBean bodyBean = null;
        if (enlistInfo.body != null && enlistInfo.body.size() > 0) {
            bodyBean = enlistInfo.body.get(0);
        }

        if (bodyBean != null) {
            totalPage = bodyBean.totalPage;
            LogUtils.debug("当前页==",currentPage + " ;总页数=" + totalPage);
            // Page 1 (first load or refresh) clears the rows and builds a new adapter, so a
            // refresh replaces everything rather than appending.
            if (currentPage == 1) {
                enlistList.clear();
                enlistList.addAll(bodyBean.objs);
                adapter = new EnlistPlanAdapter(this, enlistList);
                listView.setAdapter(adapter);
            } else {
                if (adapter != null) {
                    final EnlistInfo.BodyBean finalBodyBean = bodyBean;
                    // The append and notify go through runOnUiThread so the adapter change happens
                    // on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            enlistList.addAll(finalBodyBean.objs);
                            adapter.notifyDataSetChanged();
                            canLoadMore = true;
                            loadMoreView.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
            // Example: page 1 returning zero objs leaves the list empty, so the empty image is
            // shown instead of the list.
            if (enlistList != null && enlistList.size() > 0) {
                ViewUtils.toggleEmptyView(View.GONE,emptyView,listView);
            } else {
                ViewUtils.toggleEmptyView(View.VISIBLE,emptyView,listView);
            }
        } else {
            ViewUtils.toggleEmptyView(View.VISIBLE,emptyView,listView);
        }
    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
    }
    @Override
    public void onRefresh() {
        // After a 500 ms delay the page resets to 1. The spinner is cleared by the request
        // callbacks, not here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                loadEnlistList();
            }
        },500);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with 10 rows the footer sits at position 10, and 10 > 10 fails, so footer taps
        // are ignored. Taps are also ignored during a refresh, while the rows may be replaced.
        if (enlistList != null && enlistList.size() > position && !swipeRefresh.isRefreshing()) {
            EnlistInfo.ObjsBean objsBean = enlistList.get(position);
            Intent intent = new Intent(this,EnlistSignExplainActivity.class);
            // Both values are passed as strings; the detail screen reads "tid" with
            // getStringExtra.
            intent.putExtra("tid",""+objsBean.tid);
            intent.putExtra("teamType",""+objsBean.teamType);
            startActivity(intent);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        switch (i) {
            case SCROLL_STATE_IDLE:
                // getCount includes the footer. With 10 rows the count is 11, so this holds when
                // position 10, the footer, is the last visible item.
                if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                    LogUtils.debug("当前页 ===",currentPage + " ; 总页数===" + totalPage);
                    if (canLoadMore && currentPage < totalPage && !swipeRefresh.isRefreshing()) {

                        endView.setVisibility(View.INVISIBLE);
                        loadMoreView.setVisibility(View.VISIBLE);

                        // Raised before the request; showLoadFailure lowers it again if the
                        // request fails.
                        currentPage ++;
                        canLoadMore = false;
                        loadEnlistList();
                    }
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        // Pull-to-refresh is enabled only when the first row is at position 0 with its top at 0.
        // The result is kept in Bugly.enable, and when the list has no children the value last
        // stored there is applied.
        if (listView != null && listView.getChildCount() > 0) {
            // check if the first item of the list is visible
            boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
            // check if the top of the first item is visible
            boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
            // enabling or disabling the refresh layout
            Bugly.enable = firstItemVisible && topOfFirstItemVisible;
        }
        swipeRefresh.setEnabled(Bugly.enable);
    }
}
