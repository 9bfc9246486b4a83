/*
 * Shows a paged list of family-circle posts, with pull-to-refresh and a footer that loads the next
 * page when the list is scrolled to its end. The "user_type" extra picks the endpoint and title on
 * every loadList call: "admin" gets one URL, anyone else another URL plus fixed status and type
 * parameters. currentPage, totalPages and canLoadMore are shared by the scroll listener, the
 * refresh handler and the request callbacks. Page 1 replaces the items and rebuilds the adapter,
 * and later pages append. The add button opens PostActivity1 for a result and reloads page 1 when
 * it reports a new family post, and tapping a row may open CommentDetailsActivity.
 */
package com.torlelio.yydj.ui.datahealth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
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
import com.torlelio.yydj.info.FamilyListInfo;
import com.torlelio.yydj.ui.adapter.FamilyAdapter;
import com.torlelio.yydj.ui.classes.PostActivity1;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 家庭圈列表页面
 */
public class FamilyListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Matched in onActivityResult to recognise the return from PostActivity1.
     */
    private static final int REQUEST_CODE_POST = 0x1;

    private SwipeRefreshLayout refreshLayout;
    /**
     * Acts as a lock against overlapping page loads: cleared before a next-page request and set
     * again when an appended page or a reloaded page 1 is shown.
     */
    private boolean canLoadMore = true;
    /**
     * 1-based page sent as currentPage; reset to 1 by refresh and after posting, and raised by one
     * for each next-page load.
     */
    private int currentPage = 1;
    /**
     * Set only from page-1 responses, so it stays 0 until the first page arrives; with 0, neither
     * branch of the scroll check can fire.
     */
    private int totalPages;
    private List<FamilyListInfo.ObjsBean> items;
    private LoadingDialog loadingDialog;
    private View footerView;
    private ImageView endImage;
    private ImageView loadMoreImage;
    private FamilyAdapter familyAdapter;
    private String userType;
    private ImageView backButton;
    private TextView titleText;
    private ImageView shareButton;
    private ListView familyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_list);
        initViews();
        initData();
        setListeners();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        backButton = findView(R.id.im_fanhui);
        shareButton = findView(R.id.im_share);
        shareButton.setImageResource(R.drawable.tiajia);
        shareButton.setVisibility(View.VISIBLE);

        titleText = findView(R.id.tv_Overall_title);

        refreshLayout = findView(R.id.id_swipe_family);
        familyList = findView(R.id.id_list_family);
        SwipeRefreshUtil.setup(refreshLayout, this, this);

        initFooter();
    }

    /**
     * 初始化底部栏
     */
    private void initFooter() {
        // The footer stays in the list permanently and only its two images are toggled; as the
        // last adapter position it is what the scroll listener checks for.
        footerView = View.inflate(this, R.layout.home2_list_footer, null);
        footerView.setVisibility(View.VISIBLE);
        footerView.setClickable(false);
        footerView.setEnabled(false);
        endImage = (ImageView) footerView.findViewById(R.id.home2_end);
        loadMoreImage = (ImageView) footerView.findViewById(R.id.home2_load_more);
        // Glide loads the loading animation into the spinner image once; the image is shown only
        // while a next page is being requested.
        Glide.with(App.getContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadMoreImage);
        endImage.setVisibility(View.INVISIBLE);
        loadMoreImage.setVisibility(View.INVISIBLE);
        familyList.addFooterView(footerView);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        items = new ArrayList<>();
        // Shown only for the first load, but every callback dismisses it, later page loads
        // included.
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        userType = getIntent().getStringExtra("user_type");
        LogUtils.debug("user_type==", userType);
        loadList();
    }

    /**
     * 加载数据
     */
    private void loadList() {
        long uid = SpUtils.getLong("uid", 0, this);
        LogUtils.debug("uid==", uid + "");
        String url;
        Map<String, Object> params = new HashMap<>();
        // The branch runs on every page load, so the title is set again each time and the
        // parameters always match the user type.
        if ("admin".equals(userType)) {
            titleText.setText("家庭圈");
            url = "https://api.example/json/postingListV2.htm";
        } else {
            titleText.setText("我的好友圈");
            url = "https://api.example/json/postingList.htm";
            params.put("status", "1");
            params.put("type", "0");
        }
        params.put("uid", uid);
        // currentPage is read when the request is built, so the scroll listener must increment it
        // before calling loadList.
        params.put("currentPage", currentPage);

        if (TextUtils.isEmpty(url)) {
            LogUtils.debug("家庭群列表url", "非法url");
        } else {
            LogUtils.debug("家庭圈列表url", url);

            HttpUtils.request(this, url, params, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    LogUtils.debug("家庭圈列表url", response);
                    FamilyListInfo info = JsonUtils.parseJsonToBean(response, FamilyListInfo.class);
                    if (null == info) {
                        LogUtils.debug("家庭圈列表", "JSON解析失败");
                    } else {
                        // An empty body counts as failure and only toasts msg; items and
                        // canLoadMore are left unchanged.
                        if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                            showList(info);
                        } else {
                            ToastUtils.show(FamilyListActivity.this, info.msg);
                        }
                    }
                    // The dialog and the refresh spinner are cleared after every success callback,
                    // whether or not the response held data.
                    loadingDialog.dismiss();
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onError(Exception exception, String errTip) {
                    LogUtils.debug("家庭圈列表error", exception + "");
                    ToastUtils.show(FamilyListActivity.this, errTip);
                    loadingDialog.dismiss();
                    // The footer switches from spinner to end image, so the failed page does not
                    // appear to be still loading.
                    endImage.setVisibility(View.VISIBLE);
                    loadMoreImage.setVisibility(View.INVISIBLE);
                    // After a network error, paging stays off until a successful appended page
                    // or page-1 reload sets it back.
                    canLoadMore = false;
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * 展示列表
     */
    private void showList(FamilyListInfo info) {
        // Only the first body entry's objs are read; a null objs skips both the list update and
        // the click listener.
        if (info.body.get(0).objs != null) {
            // Page 1 (first load, refresh or after posting) records the page total, replaces all
            // items and sets a fresh adapter.
            if (1 == currentPage) {
                saveTotalPage(info);
                items.clear();
                items.addAll(info.body.get(0).objs);
                familyAdapter = new FamilyAdapter(this, items);
                familyList.setAdapter(familyAdapter);
                canLoadMore = true;
            } else if (familyAdapter != null) {
                // Later pages append to items, notify the existing adapter, and turn paging back
                // on; if no adapter exists yet the page is dropped.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FamilyListActivity.this.items.addAll(info.body.get(0).objs);
                        familyAdapter.notifyDataSetChanged();
                        endImage.setVisibility(View.VISIBLE);
                        loadMoreImage.setVisibility(View.INVISIBLE);
                        canLoadMore = true;
                    }
                });
            }
            // Re-registered after each shown page; the listener reads items at click time, so it
            // sees the current list.
            familyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
                    // The bound check excludes the footer, whose position equals items.size()
                    // because the list has no header.
                    if (null != items && items.size() > 0 && position < items.size()) {
                        FamilyListInfo.ObjsBean item = items.get(position);
                        final int status = item.purposeStatus;
                        LogUtils.debug("status", status + "");
                        // Only rows with purposeStatus 0 open the details screen; other values are
                        // logged and ignored.
                        if (0 == status) {
                            Intent intent = new Intent(FamilyListActivity.this, CommentDetailsActivity.class);
                            // The numeric id is turned into a String so the extra is passed as
                            // text.
                            intent.putExtra("pId", item.pId + "");
                            startActivity(intent);
                            LogUtils.debug("家庭圈", item.pId + "");
                        }
                    }
                }
            });
        }
    }

    /**
     * 保存总页数
     */
    private void saveTotalPage(FamilyListInfo info) {
        totalPages = info.body.get(0).totalPage;
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        familyList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 0 is SCROLL_STATE_IDLE, so the end check runs once scrolling stops, not on every
                // scroll step.
                if (scrollState == 0) {
                    LogUtils.debug("当前页==", currentPage + " ;总页数=" + totalPages);
                    // With n items plus the footer, getCount() is n + 1, so this holds when the
                    // footer row is the last visible one.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        // Example: currentPage 2, totalPages 5 and no load pending turns
                        // canLoadMore off, shows the spinner, moves to page 3 and requests it;
                        // another idle event before the response arrives is ignored.
                        if (canLoadMore && currentPage < totalPages) { //如果总页数大于currentPage继续加载
                            canLoadMore = false;
                            footerView.setVisibility(View.VISIBLE);
                            endImage.setVisibility(View.GONE);
                            loadMoreImage.setVisibility(View.VISIBLE);
                            currentPage++;
                            loadList();
                        } else if (canLoadMore && 1 != totalPages && currentPage == totalPages) {
                            footerView.setVisibility(View.VISIBLE);
                            endImage.setVisibility(View.VISIBLE);
                            loadMoreImage.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first row sits at the very top, so a
                // downward drag in mid-list scrolls instead of refreshing; an empty list keeps it
                // disabled.
                boolean enable = false;
                if (familyList != null && familyList.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = familyList.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = familyList.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refreshLayout.setEnabled(enable);
            }
        });
    }

    @Override
    public void onRefresh() {
        // The reload starts 500 ms after the pull gesture and asks for page 1, which showList
        // treats as a full replacement.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                currentPage = 1;
                loadList();
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.im_share: {
                Intent intent = new Intent(this, PostActivity1.class);
                intent.putExtra("from", "family");
                startActivityForResult(intent, REQUEST_CODE_POST);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying data counts; a missing "isfamily" extra reads as false and
        // causes no reload.
        if (requestCode == REQUEST_CODE_POST && resultCode == RESULT_OK && data != null) {
            boolean isFamily = data.getBooleanExtra("isfamily", false);
            LogUtils.debug("家庭圈发布", isFamily + "");
            if (isFamily) {
                currentPage = 1;
                loadList();
            }
        }
    }
}
