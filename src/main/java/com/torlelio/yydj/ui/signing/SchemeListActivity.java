/*
 * Lists health schemes page by page: either a fixed category chosen by the "from" extra or, for
 * "fadk", the user's own schemes from another endpoint. initViews maps from to a mid and a title.
 * loadSchemes then builds the request from from, mid or uid and currentPage, and its callback
 * either renders through showSchemes or calls restorePageAfterFailure and updates the empty image.
 * The scroll callbacks drive load-more and decide when pull-to-refresh is allowed, and a row tap
 * opens ProgramActivity with that scheme's sid. Both back paths return RESULT_OK with
 * "scheme_card" set to true.
 */
package com.torlelio.yydj.ui.signing;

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
import com.torlelio.yydj.info.SchemeInfo;
import com.torlelio.yydj.ui.adapter.SchemeAdapter;
import com.torlelio.yydj.ui.program.ProgramActivity;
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

/**推荐方案/选方案列表**/
public class SchemeListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private ImageView backView;
    private TextView titleView;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private ImageView footerEndView;//没有更多
    private ImageView footerLoadView;//加载更多

    /**
     * Category id sent to schemeList.htm; it stays 0 for "fadk" and for any unmatched from value.
     */
    private long mid;
    private int currentPage = 1;//当前页(默认第一页)
    /**
     * Set from body.totalPage on each successful response that has a body, and compared in
     * onScrollStateChanged.
     */
    private int totalPages;//总页数
    /**
     * Cleared when a load-more starts and re-armed after the append or a failed load-more, so that
     * only one page request runs at a time.
     */
    private boolean canLoadMore = true;

    private List<SchemeInfo.ObjsBean> schemeList;
    private SchemeAdapter adapter;
    private LoadingDialog loadingDialog;
    private String from;
    private ImageView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme_list);
        initViews();
        initData();
        bindListeners();
    }

    private void initViews() {
        backView=(ImageView) findView(R.id.im_fanhui);
        titleView=(TextView) findView(R.id.tv_Overall_title);
        refreshLayout=(SwipeRefreshLayout) findView(R.id.id_swipe_scheme);
        listView=(ListView) findView(R.id.id_list_scheme);
        emptyView=(ImageView) findView(R.id.id_iv_common_null);
        SwipeRefreshUtil.setup(refreshLayout,this,this);

        addLoadMoreFooter();
        from = getIntent().getStringExtra("from");
        // Each known from value sets a fixed mid and title; "fadk" sets only the title and
        // switches loadSchemes to the uid-based endpoint. A missing or unknown value keeps mid 0
        // and the layout's title.
        if("xxgjk".equals(from)){
            mid = 533;
            titleView.setText("心血管健康");
        } else if("yghg".equals(from)){
            mid = 532;
            titleView.setText("养肝护肝");
        }else if("twtl".equals(from)){
            mid = 538;
            titleView.setText("肠胃调理");
        }else if("qjgg".equals(from)){
            mid = 539;
            titleView.setText("强健骨骼");
        }else if("gsyjk".equals(from)){
            mid = 540;
            titleView.setText("改善亚健康");
        }else if("fadk".equals(from)){
            titleView.setText("选方案");
        }
    }

    /**加载更多布局**/
    private void addLoadMoreFooter() {
        View footerView = View.inflate(this, R.layout.home2_list_footer, null);
        footerView.setVisibility(View.VISIBLE);
        footerView.setClickable(false);
        footerView.setEnabled(false);
        //获取控件
        footerEndView = (ImageView) footerView.findViewById(R.id.home2_end);//没有更多
        footerLoadView = (ImageView) footerView.findViewById(R.id.home2_load_more);//加载更多

        Glide.with(App
                .getInstance()
                .getApplicationContext())
                .load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(footerLoadView);
        // Both footer images start hidden; the spinner shows only while a load-more is pending.
        footerEndView.setVisibility(View.INVISIBLE);
        footerLoadView.setVisibility(View.INVISIBLE);
        listView.addFooterView(footerView);
    }

    private void initData() {
        loadingDialog = LoadingDialog.getLoading(this);
        schemeList = new ArrayList<>();
        loadingDialog.show();
        loadSchemes();
    }

    /**加载推荐方案**/
    private void loadSchemes() {
        Map<String, Object> params = new HashMap<>();
        long uid = SpUtils.getLong("uid", 0, this);
        String url;
        // "fadk" requests getSchemeList.htm with uid (0 if none is stored); every other value
        // requests schemeList.htm with mid. Both requests send currentPage.
        if("fadk".equals(from)){
            url = "https://service.example/json/getSchemeList.htm";
            params.put("uid", uid);
        }else{
            url = "https://service.example/json/schemeList.htm";
            params.put("mid", mid);
        }
        params.put("currentPage", currentPage);
        LogUtils.log("推荐方案列表url",url);
        HttpUtils.request(this, url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("推荐方案列表info",result);
                SchemeInfo info = JsonUtils.parseJsonToBean(result, SchemeInfo.class);
                if (info == null) {
                    // Each failure path passes emptyView and listView to ViewUtils.setVisibility
                    // with VISIBLE and rolls back a load-more page.
                    ViewUtils.setVisibility(View.VISIBLE, emptyView,listView);
                    LogUtils.log("推荐方案列表info","JSON解析失败");
                    restorePageAfterFailure();
                } else if ("1".equals(info.status)) {
                    // A "1" status goes to showSchemes even when the body is empty; showSchemes
                    // handles that case.
                    showSchemes(info);
                } else {
                    ViewUtils.setVisibility(View.VISIBLE, emptyView,listView);
                    ToastUtils.show(SchemeListActivity.this, info.msg);
                    restorePageAfterFailure();
                }
                loadingDialog.dismiss();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                LogUtils.log("推荐方案列表error", errorMsg);
                ToastUtils.show(SchemeListActivity.this, errorMsg);
                restorePageAfterFailure();
                ViewUtils.setVisibility(View.VISIBLE, emptyView,listView);
                refreshLayout.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Only load-more failures change state: a failed page 4 returns currentPage to 3, re-arms
     * canLoadMore and hides the spinner. A failed page 1 changes nothing here.
     */
    private void restorePageAfterFailure() {
        if (currentPage > 1) {
            currentPage--;
            canLoadMore = true;
            footerLoadView.setVisibility(View.INVISIBLE);
        }
    }

    /**展示数据**/
    private void showSchemes(final SchemeInfo schemeInfo) {
        final SchemeInfo.BodyBean body;
        // A missing or empty body is handled like a null first element.
        if (schemeInfo.body != null && schemeInfo.body.size() > 0) {
             body= schemeInfo.body.get(0);
        }else{
            body=null;
        }
        if (body != null) {
            totalPages = body.totalPage;
            LogUtils.log("当前页", currentPage + " ;总页数=" + totalPages);
            // Page 1 replaces the contents and the adapter. Later pages append only when an
            // adapter already exists from a page-1 load, and are skipped otherwise.
            if (currentPage == 1) {
                schemeList.clear();
                schemeList.addAll(body.objs);
                adapter = new SchemeAdapter(this, schemeList);
                listView.setAdapter(adapter);
            } else if (adapter != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        schemeList.addAll(body.objs);
                        adapter.notifyDataSetChanged();
                        canLoadMore = true;
                        footerLoadView.setVisibility(View.INVISIBLE);
                    }
                });
            }
            // A non-empty list hides the empty image; an empty one passes both views with VISIBLE.
            if(schemeList != null && schemeList.size() > 0){
                ViewUtils.setVisibility(View.GONE,emptyView);
            }else{
                ViewUtils.setVisibility(View.VISIBLE,emptyView,listView);
            }
        }else{
            ViewUtils.setVisibility(View.VISIBLE,emptyView,listView);
        }
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
    }

    /**下拉刷新**/
    @Override
    public void onRefresh() {
        // After a 500 ms delay the page resets to 1 and reloads, so showSchemes replaces the whole
        // list.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                loadSchemes();
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_fanhui://返回
                Intent intent = new Intent();
                intent.putExtra("scheme_card",true);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while refreshing and for positions past schemeList, such as the footer
        // row, whose position equals schemeList.size().
        if(schemeList != null && schemeList.size() > position && !refreshLayout.isRefreshing()){
            openActivity(ProgramActivity.class, new String[]{"sid", schemeList.get(position).sid+""});
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE://停止滚动
                // Fires when the footer is the last visible row. With canLoadMore set, pages
                // remaining and no refresh running, a page is requested: for example, currentPage
                // 1 with totalPages 2 requests page 2 and keeps canLoadMore false until the
                // response.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {//已滚动到底部
                    LogUtils.log("当前页 ===",currentPage+" ; 总页数==="+totalPages);
                    if (canLoadMore && currentPage < totalPages && !refreshLayout.isRefreshing()) {
                        footerEndView.setVisibility(View.INVISIBLE);
                        footerLoadView.setVisibility(View.VISIBLE);
                        currentPage++;
                        canLoadMore = false;
                        loadSchemes();
                    }
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listView != null && listView.getChildCount() > 0) {
            // check if the first item of the list is visible
            boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
            // check if the top of the first item is visible
            boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
            // The top-of-list result is stored in the static Bugly.enable field and then applied
            // to pull-to-refresh; with no child views the last stored value is reused.
            Bugly.enable = firstItemVisible && topOfFirstItemVisible;
        }
        refreshLayout.setEnabled(Bugly.enable);
    }

    @Override
    public void onBackPressed() {
        // Returns the same result as the back button, so the caller receives "scheme_card" set to
        // true either way.
        Intent intent = new Intent();
        intent.putExtra("scheme_card",true);
        setResult(RESULT_OK,intent);
        finish();
    }
}
