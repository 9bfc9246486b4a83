/*
 * Shows a group's growth notes as a paged list and opens the post screen to add one. onCreate
 * builds the list, which schedules the first refresh, and then reads the gid extra and sets the
 * button listeners. Because the refresh runs 500 ms later on the handler, groupId is already set
 * when the first request is built. Refresh and load-more share currentPage and totalPage with
 * loadPosts, which requests a page from the post-list endpoint with source 5 and appends the
 * result. When the post screen returns with isPost true, the list refreshes from page 1.
 */
package com.torlelio.yydj.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlelio.yydj.holder.NoteViewHolder;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.NotesInfo;
import com.torlelio.yydj.ui.classes.PostActivity1;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;

import com.torlelio.yydj.decoration.SpaceItemDecoration;
import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.adapter.EasyAdapter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 成长笔记
 */
public class NotesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, EasyAdapter.OnLoadMoreListener {
    /**
     * Matched in onActivityResult to recognise the result of the post screen started by the camera
     * button.
     */
    private static final int REQUEST_CODE = 1;
    EasyRecyclerView recyclerView;
    ImageView backButton;
    ImageView cameraButton;

    EasyAdapter adapter;
    /**
     * Read once in initViews from the stored uid, or 0 if none is stored, and sent with each page
     * request.
     */
    long userId;
    private String groupId;
    private NetworkUtil networkUtils;
    /**
     * Starts at 1. Refresh sets it back to 1, and load-more adds 1 before each request.
     */
    int currentPage = 1;
    /**
     * Starts at 1 so the first request passes the loadPosts guard; it is updated from each
     * successful response.
     */
    int totalPage = 1;
    private boolean firstLoad = true;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);
        initViews();
        initListeners();
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read here rather than in initViews. It still comes before the first request, because
        // that request runs from a delayed runnable after onCreate returns.
        groupId = getIntent().getStringExtra("gid");
        LogUtils.log("成长笔记页面gid==", groupId);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras tell the post screen that the post is a note and which group it
                // belongs to; the result comes back under REQUEST_CODE.
                Intent intent = new Intent(NotesActivity.this, PostActivity1.class);
                intent.putExtra("from", "note");
                intent.putExtra("gid", groupId);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    private void initViews() {
        networkUtils = NetworkUtil.getInstance();

        userId = SpUtils.getLong("uid", 0,App.getAppContext());

        backButton = (ImageView) findView(R.id.im_fanhui);
        cameraButton = (ImageView) findView(R.id.im_camera);

        recyclerView = (EasyRecyclerView) findView(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));

        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(
                0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics()));
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);

        // Every view type is built as a NoteViewHolder.
        recyclerView.setAdapterWithProgress(adapter = new EasyAdapter(this) {
            @Override
            public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return new NoteViewHolder(parent);
            }

        });
        adapter.setMore(R.layout.em_view_more, this);
        // Both the no-more and error footers call resumeMore when shown or clicked.
        adapter.setNoMore(R.layout.em_view_nomore, new EasyAdapter.NoMoreCallback() {
            @Override
            public void onNoMoreShow() {
                adapter.resumeMore();
            }

            @Override
            public void onNoMoreClick() {
                adapter.resumeMore();
            }
        });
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
        recyclerView.setRefreshListener(this);

        // Schedules the first load through the same delayed path as pull-to-refresh.
        onRefresh();
    }


    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The list is cleared before the network check, so an offline refresh leaves it
                // empty while currentPage keeps its old value.
                adapter.clear();
                if (!networkUtils.isNetworkConnected(NotesActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtils.show(App.getAppContext(), "网络不给力");
                } else {
                    currentPage = 1;
                    loadPosts();
                }
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!networkUtils.isNetworkConnected(NotesActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtils.show(App.getAppContext(), "网络不给力");
                } else {
                    // Example: after page 2, currentPage becomes 3 before the request; if the
                    // request fails, onError moves it back to 2.
                    currentPage++;
                    loadPosts();
                }
            }
        }, 500);
    }

    private void loadPosts() {
        // With totalPage 2, a load-more to page 3 sends nothing and passes null to addAll. A
        // totalPage of 0 disables the check.
        if (currentPage > totalPage && totalPage != 0) {
            adapter.addAll((Collection) null);
            return;
        }
        Map<String, Object> params = new HashMap();
        params.put("uid", userId);
        params.put("source", "5");
        params.put("type", "1");
        params.put("groupId", groupId);//小组ID
        params.put("currentPage", currentPage);//分页加载时的页使用次字段
        HttpUtils.request(this, "https://app-server.example/json/classPostList.htm", params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("笔记", result);
                NotesInfo resData = JsonUtils.parseJsonToBean(result, NotesInfo.class);
                // Only the first body element is read. A null post list or an unparsable response
                // passes null to addAll.
                if (resData != null && resData.body.get(0).classPostList != null){
                    if (currentPage == 1) {
                        totalPage = resData.body.get(0).totalPage;
                        adapter.addAll(resData.body.get(0).classPostList);
                    } else {
                        totalPage = resData.body.get(0).totalPage;
                        // An empty later page also passes null to addAll rather than an empty
                        // list.
                        if (resData.body.get(0).classPostList.size() == 0) {
                            adapter.addAll((Collection) null);
                        } else {
                            adapter.addAll(resData.body.get(0).classPostList);
                        }

                    }
                } else {
                    adapter.addAll((Collection) null);
                    LogUtils.log("Json解析失败", "笔记Json");
                }
            }
            // On error the refresh stops, the footer shows the error view and the page number is restored.
            @Override
            public void onError(Exception ex, String msg) {
                // Never goes below 1, so a failed first page leaves currentPage at 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                recyclerView.setRefreshing(false);
                adapter.pauseMore();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when the post screen reports isPost
        // true.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            if (data.getBooleanExtra("isPost", false)) {
                onRefresh();
            }

        }

    }
}
