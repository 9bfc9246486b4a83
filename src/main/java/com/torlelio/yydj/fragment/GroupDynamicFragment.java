/*
 * Shows a group's posts one page at a time, with pull-to-refresh and load-more on scroll. initData
 * takes "gid" from the arguments and calls loadPosts, which requests currentPage. Page 1 replaces
 * posts and builds a new DynamicAdapter, and later pages append to the same list and notify the
 * adapter. Reaching the footer while idle increments currentPage, and canLoadMore stays false
 * until a page succeeds. Swipe refresh, reload() and a PostEvent whose isB() is true all restart
 * from page 1.
 */
package com.torlelio.yydj.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.App;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.GroupListInfo;
import com.torlelio.yydj.info.PostEvent;
import com.torlelio.yydj.ui.adapter.DynamicAdapter;
import com.torlelio.yydj.ui.adapter.EmptyAdapter;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.ui.classes.PostActivity1;
import com.torlelio.yydj.ui.datahealth.CommentDetailsActivity;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.hyphenate.util.DensityUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组内生活Fragment
 */
public class GroupDynamicFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {


    private SwipeRefreshLayout swipeRefresh;
    /**
     * When true and the device is offline, onError delays its toast and spinner reset by 2 s
     * instead of showing them at once.
     */
    private boolean retryOnError;
    /**
     * Taken from each successful response. Starting at 1 blocks load-more until the server reports
     * more than one page.
     */
    private int totalPage = 1;
    private static final int FIRST_PAGE = 1;
    private int currentPage = FIRST_PAGE;
    private ListView listView;
    private NetworkUtil networkUtil;
    private LoadingDialog loadingDialog;
    /**
     * Only the first loadPosts call creates and shows the loading dialog. Later calls just dismiss
     * it again in the callbacks.
     */
    private boolean firstLoad = true;
    private long uid;
    private int groupId;
    private Button postButton;
    private DynamicAdapter dynamicAdapter;
    /**
     * Cleared when a next-page request starts and set again on a successful response, so only one
     * load-more request is in flight at a time.
     */
    private boolean canLoadMore = true;
    private View footerView;
    private ImageView loadMoreImage;
    private ImageView endImage;
    /**
     * Holds every post loaded so far. It is the same list object handed to DynamicAdapter, and
     * item clicks index into it directly.
     */
    private  List<GroupListInfo.ClassPostListBean> posts;

    @Override
    protected View createView() {
        rootView = View.inflate(context, R.layout.fragment_group_dynamic1, null);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {
       // Registered here and unregistered in onDestroy, so PostEvent delivery spans the whole
       // fragment lifetime rather than only the view.
       EventBus.getDefault().register(this);
        posts = new ArrayList<>();
        listView = (ListView) view.findViewById(R.id.id_list_dynamic);
          postButton = (Button) view.findViewById(R.id.id_btn_post);
        postButton.setOnClickListener(this);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.id_dynamic_swipelayout);
        footerView = View.inflate(context, R.layout.home2_list_footer, null);
        footerView.setVisibility(View.VISIBLE);
        footerView.setClickable(false);
        footerView.setEnabled(false);
        endImage = (ImageView) footerView.findViewById(R.id.home2_end);
        loadMoreImage = (ImageView) footerView.findViewById(R.id.home2_load_more);
        // Loads the loading_more drawable into the footer spinner. Both footer images start
        // invisible, and only a next-page load shows the spinner.
        Glide.with(App.getContext())
                .load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(loadMoreImage);
        endImage.setVisibility(View.INVISIBLE);
        loadMoreImage.setVisibility(View.INVISIBLE);
        // The footer is added before any adapter, so it sits at position posts.size() and counts
        // in getCount().
        listView.addFooterView(footerView);
        initSwipeRefresh();
    }

    private void initSwipeRefresh() {
            swipeRefresh.setColorSchemeColors(context.getResources().getColor(R.color.main_color));
            swipeRefresh.setSize(DensityUtil.dip2px(context, 50));
            swipeRefresh.setProgressBackgroundColorSchemeColor(Color.WHITE);
            swipeRefresh.setOnRefreshListener(this);
        }

    @Override
    protected void initData() {
        networkUtil = NetworkUtil.getInstance();
        Bundle arguments = getArguments();
        // A missing "gid" argument keeps the current groupId, so a value set earlier through
        // setGroupId survives.
        groupId = arguments != null ? arguments.getInt("gid", groupId) : groupId;
        loadPosts();
    }


    private void loadPosts() {
        if (groupId == 0) {
            groupId = getGroupId();
        }
        LogUtils.log("组内动态gid==", "" + groupId);
        if (firstLoad) {
            loadingDialog = LoadingDialog.getLoading(context);
            loadingDialog.show();
            firstLoad = false;
        }
        Map<String, Object> params = new HashMap<>();
        // currentPage is sent as-is, so callers must set it before calling: 1 to refresh, or the
        // incremented value for load-more.
        params.put("currentPage", currentPage);
        params.put("groupId", groupId);
        params.put("type", "2");
        params.put("source", "4");
        String url = "https://api.example/json/classPostList.htm";
        LogUtils.log("组内动态url", url + "?groupId=" + groupId + "&type=2&source=4" + "&currentPage=" + currentPage);
        HttpUtils.request(context, url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("组内生活", result);
                GroupListInfo info = JsonUtils.parseJsonToBean(result, GroupListInfo.class);
                // A missing body or classPostList falls through to the empty-state adapter.
                if (info != null && info.body != null && info.body.size() > 0 && info.body.get(0).classPostList != null) {
                    // totalPage is refreshed on every successful page, so the load-more bound
                    // follows the server's latest count.
                    totalPage = info.body.get(0).totalPage;
                        if (currentPage == FIRST_PAGE) {
                            showFirstPage(info);
                            canLoadMore = true;
                            loadMoreImage.setVisibility(View.INVISIBLE);
                        } else {
                            appendPosts(info);
                            // The load-more flag is re-armed after any page succeeds; on
                            // error it stays false, and further paging waits until page 1 reloads
                            // successfully.
                            canLoadMore = true;
                            loadMoreImage.setVisibility(View.INVISIBLE);
                        }

                } else {
                    // A failed parse or a missing body replaces the list with the empty-state
                    // adapter, even if earlier pages were loaded.
                    listView.setAdapter(new EmptyAdapter(context,null,"还没有发表动态"));
                    LogUtils.log("Json解析失败", "小组Json");
                }
                swipeRefresh.setRefreshing(false); //刷新成功解除刷新模式
               loadingDialog.dismiss();

            }

            @Override
            public void onError(final Exception ex, final String error) {
                boolean networkConnected = networkUtil.isNetworkConnected(context); //当前有网
                // With retryOnError false this branch is always taken, and the toast and spinner
                // reset happen immediately.
                if (networkConnected || !retryOnError) {
                    LogUtils.log("组内生活", String.valueOf(ex.getMessage()));
                    ToastUtils.show(context, "" + error);
                    swipeRefresh.setRefreshing(false);

                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(false);
                            LogUtils.log("组内生活", String.valueOf(ex.getMessage()));
                            ToastUtils.show(context, "" + error);
                        }
                    }, 2000);
                }
                // On error the list is replaced with the empty state only when no posts were
                // loaded yet.
                if (posts.isEmpty()) {
                    listView.setAdapter(new EmptyAdapter(context,null,"还没有发表动态"));
                }
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Adds to the list object that showFirstPage handed to DynamicAdapter, so notifyDataSetChanged
     * redraws it with the new rows.
     */
    private void appendPosts(GroupListInfo info) {
        posts.addAll(info.body.get(0).classPostList);
        if (dynamicAdapter != null)
            dynamicAdapter.notifyDataSetChanged();

    }

    private void showFirstPage(final GroupListInfo info) {
        // An empty first page shows the empty-state adapter rather than an empty DynamicAdapter.
        if (info.body.get(0).classPostList.size() > 0) {
            posts.clear();
            posts.addAll(info.body.get(0).classPostList);
            dynamicAdapter = new DynamicAdapter(context,posts);
            listView.setAdapter(dynamicAdapter);
        }else{
            listView.setAdapter(new EmptyAdapter(context,null,"还没有发表动态"));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
            switch (v.getId()) {

                case R.id.id_btn_post:
                    openPost();
                    break;
            }
    }

    private void openPost() {
        uid = SpUtils.getLong("uid", 0, context);
        // uid 0 is the stored default when no user is logged in, so the login screen opens
        // instead, with an empty extra.
        if (uid == 0L) {
            startActivityWithExtra(LoginActivity.class, "", "");
        }else{
            Intent intent = new Intent(context,PostActivity1.class); //去发帖
            intent.putExtra("from","group");
            // The group id is passed as a string, for example 25 becomes "25".
            intent.putExtra("gid",""+groupId); //确定要，保存在那个小组
            startActivity(intent);
        }
    }

    private void startActivityWithExtra(Class targetClass, String tag, String value) {
        Intent intent = new Intent(context, targetClass);
        intent.putExtra(tag, value);
        startActivity(intent);
    }


    @Override
    protected void initListener() {
        super.initListener();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 底部加载视图也会触发点击，需排除
                if (posts != null && posts.size() > 0 && position < posts.size()) {
                    Intent intent = new Intent(context,CommentDetailsActivity.class);
                    GroupListInfo.ClassPostListBean bean = posts.get(position);
                    LogUtils.log("组内生活ID",bean.classPostId);
                    intent.putExtra("oid", bean.classPostId);
                    startActivity(intent);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    case SCROLL_STATE_IDLE:

                        // getCount includes the footer, so this fires when the footer row is the
                        // last one visible.
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            LogUtils.log("当前页 ===", currentPage+" ; 总页数==="+totalPage);
                            // Example: totalPage 3 and currentPage 1 loads page 2, then page 3. At
                            // currentPage 3 the test fails and paging stops.
                            if (canLoadMore && totalPage > 1  &&  currentPage < totalPage) {
                                endImage.setVisibility(View.INVISIBLE);
                                loadMoreImage.setVisibility(View.VISIBLE);
                                currentPage++;
                                canLoadMore = false;
                                loadPosts();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        }); //设置监听
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               // The reset is deferred by 500 ms along with the load, so a load-more that fires in
               // between still uses the old page number.
               currentPage = FIRST_PAGE;
               loadPosts();
            }
        }, 500);
    }


    /**
     * Same reset as onRefresh but without the delay. It is public so other code and the PostEvent
     * handler can reload from page 1.
     */
    public void reload() {
        currentPage = FIRST_PAGE;
        loadPosts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(PostEvent event) {
        // Only events whose isB() is true trigger a reload; any other PostEvent is ignored.
        if (event.isB()) {
            reload();
        }
    }


    /**
     * Takes effect on the next loadPosts call; initData keeps this value when the arguments have
     * no "gid".
     */
    public void setGroupId(int gid) {
        this.groupId = gid;
    }

    public int getGroupId() {
            return groupId;
    }

}
