/*
 * Shows the task ("plan") list for a group, an expert or a member, fetched page by page from the
 * taskList endpoint, and lets the user open a task's reply photos or post a reply. onCreate builds
 * the views, reads the intent extras into groupId, userId, fromSource and listMode, then calls
 * loadTaskList for page 1. Later pages are requested from the scroll listener. Pull-to-refresh, a
 * returned post screen and a PostEvent all reset currentPage to 1 and call loadTaskList again. Its
 * callback either rebuilds the adapter (page 1) or appends to the shared tasks list (later pages).
 */
package com.torlelio.yydj.ui.group;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.MoreTaskInfo;
import com.torlelio.yydj.info.PhotoInfo;
import com.torlelio.yydj.info.PostEvent;
import com.torlelio.yydj.ui.adapter.EmptyAdapter;
import com.torlelio.yydj.ui.adapter.PlanAdapter;
import com.torlelio.yydj.ui.classes.PostActivity;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.hyphenate.util.DensityUtil;

import de.greenrobot.event.EventBus;
import me.iwf.photopicker.PhotoPreview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 该类用于显示小组或者推荐的所有的任务列表信息
 */

public class AllTaskActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener{
    /**
     * Request code for the add-task screen opened from the top-right button; onActivityResult
     * reloads page 1 when it returns with isPost set.
     */
    private static final int REQUEST_EXPERT_POST = 1;
    /**
     * Request code for the reply screen opened from an item; handled the same way as
     * REQUEST_EXPERT_POST.
     */
    private static final int REQUEST_REPLY_POST = 2;
    private ImageView backButton;
    private TextView titleView;
    private ImageView shareButton;

    /**
     * Footer row appended to the list, so the last adapter position is the footer; the scroll
     * listener uses that to detect the bottom.
     */
    private View footerView;
    private ImageView endImage;
    private ImageView loadMoreImage;

    private ListView planListView;
    /**
     * Shared backing list of the PlanAdapter: cleared and refilled for page 1, appended to for
     * later pages, and indexed by the item click listener to find a task's tid.
     */
    private List<MoreTaskInfo.ObjsBean> tasks;
    /**
     * 1-based page sent to the server; incremented before a next-page request and decremented
     * again if that request fails.
     */
    private int currentPage = 1;
    /**
     * Page count from the page-1 response; stays 0 until one arrives, which keeps the scroll
     * listener from paging.
     */
    private long totalPages;
    /**
     * Guards against overlapping next-page requests: cleared when one is sent, set again when it
     * succeeds or fails.
     */
    private boolean canLoadMore = true;

    /**
     * Three parallel lists filled per reply in showPhotoPicker, so index i of each describes the
     * same photo.
     */
    private ArrayList<String> photoUrls;
    private ArrayList<String> photoContents;
    private ArrayList<String> photoTimes;

    private PlanAdapter planAdapter;
    private LoadingDialog loadingDialog;
    private SwipeRefreshLayout refreshLayout;
    private NetworkUtil networkHelper;
    /**
     * Set by onRefresh; when set and the device is offline, onError delays its toast and the
     * spinner stop by 2 seconds.
     */
    private boolean pullRefresh;

    private String fromSource;
    private String groupId;
    private String userId;
    /**
     * Selects which id is sent with the request: 0 sends keeper=currentUid, 1 sends
     * uid=currentUid, 2 sends keeper=userId. An unrecognised "from" extra leaves the default 0.
     */
    private int listMode;
    private long currentUid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_plan);
        // Views must exist before initData, which changes shareButton and shows the loading
        // dialog.
        initViews();
        initData();
        initListeners();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Registered here and unregistered in onDestroy, so onEventMainThread only receives
        // PostEvents while the activity exists.
        EventBus.getDefault().register(this);

        planListView = (ListView) findViewById(R.id.id_list_plan);
        backButton = (ImageView) findViewById(R.id.im_fanhui);
        titleView = (TextView) findViewById(R.id.tv_Overall_title);
        shareButton = (ImageView) findViewById(R.id.im_share);
        titleView.setText("全部计划");

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipelayout_plan);
        SwipeRefreshUtil.setup(refreshLayout,this,this);

        footerView = View.inflate(this,R.layout.home2_list_footer,null);
        footerView.setVisibility(View.VISIBLE);
        footerView.setClickable(false);
        footerView.setEnabled(false);
        endImage = (ImageView) footerView.findViewById(R.id.home2_end);
        loadMoreImage = (ImageView) footerView.findViewById(R.id.home2_load_more);
        // Loads the animated loading_more drawable into the footer spinner; both footer images
        // start invisible and are toggled during paging.
        Glide.with(getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadMoreImage);
        endImage.setVisibility(View.INVISIBLE);
        loadMoreImage.setVisibility(View.INVISIBLE);
        planListView.addFooterView( footerView);
    }

    private void initRefreshLayout() {
        refreshLayout.setColorSchemeColors(getResources().
                getColor(R.color.main_color));
        refreshLayout.setSize(DensityUtil.dip2px(this,50));
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        //下拉刷新开始监听
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The logged-in user's uid from shared preferences, 0 if none is stored.
        currentUid = SpUtils.getLong("uid",0,this);
        groupId = getIntent().getStringExtra("tid");
        userId = getIntent().getStringExtra("userId");
        fromSource = getIntent().getStringExtra("from");
        LogUtils.debug("userId==",""+userId+" gid=="+groupId);
        networkHelper = NetworkUtil.getInstance();
        photoUrls = new ArrayList<String>();
        photoContents = new ArrayList<String>();
        photoTimes = new ArrayList<String>();
        loadingDialog = LoadingDialog.getLoading(this);
        tasks = new ArrayList<MoreTaskInfo.ObjsBean>();
        // Only the "infomation" source shows the add-task button, whose icon replaces the share
        // image.
        if ("infomation".equals(fromSource)){
            shareButton.setImageResource(R.drawable.add_task);
            shareButton.setVisibility(View.VISIBLE);
            listMode = 2;
        }else if ("expert".equals(fromSource)){
            listMode = 1;
        }else if ("member".equals(fromSource)){
            listMode = 0;
        }
        // The dialog is dismissed in both callbacks of loadTaskList.
        loadingDialog.show();
        loadTaskList();
    }

    /**
     * 加载任务数据
     */
    private void loadTaskList() {
        // Builds the request from groupId, the id selected by listMode and currentPage, so callers
        // only change currentPage before calling. For example, after a "member" entry and one
        // scroll to the bottom, it sends tid, keeper=currentUid and currentPage=2.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tid",groupId);
        if (listMode == 0){
            map.put("keeper",currentUid);
        }else if (listMode == 2){
            map.put("keeper",userId);
        }else if (listMode == 1){
            map.put("uid",currentUid);
        }
        map.put("currentPage",currentPage);
        LogUtils.debug("更多任务列表url", "https://api.example/json/taskList.htm");
        HttpUtils.request(AllTaskActivity.this, "https://api.example/json/taskList.htm", map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String string) {
                LogUtils.debug("更多任务列表info", string);
                MoreTaskInfo info = JsonUtils.parseJsonToBean(string, MoreTaskInfo.class);
                if (info == null) {
                    LogUtils.debug("更多任务列表", "JSON解析失败");
                    planListView.setAdapter(new EmptyAdapter(AllTaskActivity.this, null, "还没有计划"));
                }else if (info.status.equals("1") && info.body!= null && info.body.size() > 0){
                    // Page 1 replaces everything: it records totalPages, then either refills tasks
                    // with a fresh adapter or shows the "no plans" placeholder when objs is empty.
                    if (currentPage == 1){
                        updateTotalPage(info);
                        if (info.body.get(0).objs!= null && info.body.get(0).objs .size() > 0){
                            tasks.clear();
                            tasks.addAll(info.body.get(0).objs);
                            setupAdapter(tasks);
                        }else {
                            planListView.setBackgroundColor(getResources().getColor(R.color.char_color12));
                            planListView.setAdapter(new EmptyAdapter(AllTaskActivity.this, null, "还没有计划"));
                        }
                    }else {
                        // Later pages append to the same list the adapter holds, so notifying the
                        // adapter is enough; no new adapter is built.
                        tasks.addAll(info.body.get(0).objs);
                        notifyAdapterChanged();
                        canLoadMore = true; // 每次请求数据完毕以后将该值改为true
                        loadMoreImage.setVisibility(View.INVISIBLE); //设置进度圈圈不可见
                    }
                }else {
                    ToastUtils.show(AllTaskActivity.this, info.msg);
                    planListView.setBackgroundColor(getResources().getColor(R.color.char_color12));
                    planListView.setAdapter(new EmptyAdapter(AllTaskActivity.this, null, "还没有计划"));
                }
                // Stops the pull-to-refresh spinner whichever branch ran, including the page-1
                // load started from onCreate.
                refreshLayout.setRefreshing(false);
                loadingDialog.dismiss();
            }
            @Override
            public void onError(final Exception ex, final String msg) {
                // Offline during a pull refresh: the spinner stays for 2 seconds before it stops
                // and the error toast shows. Otherwise both happen at once.
                if (!networkHelper.isNetworkConnected(AllTaskActivity.this) && pullRefresh ){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                            LogUtils.debug("更多任务列表", ex.getMessage());
                            ToastUtils.show(AllTaskActivity.this, msg + "");
                        }
                    }, 2000);
                }else {
                    LogUtils.debug("更多任务列表", ex.getMessage());
                    ToastUtils.show(AllTaskActivity.this, msg + "");
                    refreshLayout.setRefreshing(false);
                }
                // A failed later page keeps the loaded tasks and re-arms paging; a failed page 1
                // replaces the list with the empty placeholder.
                if (currentPage > 1){
                    // Example: scrolling from page 2 to 3 sets currentPage to 3; if that fails it
                    // drops back to 2, so the next scroll to the bottom asks for page 3 again.
                    currentPage--;
                    canLoadMore = true;
                    loadMoreImage.setVisibility(View.INVISIBLE);
                }else {
                    planListView.setBackgroundColor(getResources().getColor(R.color.char_color12));
                    planListView.setAdapter(new EmptyAdapter(AllTaskActivity.this, null, "还没有计划"));
                }
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Reads totalPage from the first body entry; only called for page 1.
     */
    private void updateTotalPage(MoreTaskInfo info){
        totalPages = info.body.get(0).totalPage;
    }

    private void notifyAdapterChanged(){
        planAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a new PlanAdapter over the given list and wires its two callbacks. Only the
     * "infomation" and "expert" sources are passed to the adapter; any other source passes an
     * empty string.
     */
    private void setupAdapter(final List<MoreTaskInfo.ObjsBean> beans) {
        if ("infomation".equals(fromSource) || "expert".equals(fromSource)){
            planAdapter = new PlanAdapter(this, beans,fromSource);
            planListView.setAdapter(planAdapter);
        }else {
            planAdapter = new PlanAdapter(this, beans,"");
            planListView.setAdapter(planAdapter);
        }

        planAdapter.setOnItemClickListener(new PlanAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int position1) {
                // position1 indexes tasks to find the tid, and position becomes the first photo
                // shown in the preview.
                if (tasks != null && tasks.size() >0) {
                    LogUtils.debug("setPlanInfo position==", ""+position1);
                    int tid = tasks.get(position1).tid;
                    loadingDialog.show();
                    loadTaskPhotos(tid,position);
                }
            }
        });
        planAdapter.setOnClickListener(new PlanAdapter.OnClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Looks up the clicked task in the list this adapter was built with, which is the
                // same tasks list.
                MoreTaskInfo.ObjsBean bean = beans.get(position);
                openReplyPost(bean.tid);
            }
        });
    }

    /**
     * 打开回复发布界面
     */
    private void openReplyPost(int tid) {
        // Tells PostActivity it is replying to task tid; the result comes back under
        // REQUEST_REPLY_POST.
        Intent intent = new Intent(AllTaskActivity.this, PostActivity.class);
        intent.putExtra("from", "replyTask");
        intent.putExtra("tid", "" + tid);
        startActivityForResult(intent,REQUEST_REPLY_POST);
    }

    /**
     * 查看图片详情
     */
    private void loadTaskPhotos(int tid,final int currentPosition) {
        // Fetches a task's replies by tid and hands them to showPhotoPicker. Each callback
        // dismisses the loading dialog that the item click showed.
        Map<String, Object> photoMap = new HashMap<>();
        photoMap.put("tid", tid);
        LogUtils.debug("任务列表图片详情接口url", "https://api.example/json/getTaskReply.htm");

        HttpUtils.request(AllTaskActivity.this, "https://api.example/json/getTaskReply.htm", photoMap, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String string) {
                LogUtils.debug("任务列表图片详情info", string);
                PhotoInfo info = JsonUtils.parseJsonToBean(string, PhotoInfo.class);
                if (info == null) {
                    LogUtils.debug("任务列表图片详情", "JSON解析失败");
                } else if (info.body != null && info.status.equals("1")){
                    List<PhotoInfo.BodyBean> body = info.body;
                        showPhotoPicker(body,currentPosition);
                } else {
                    ToastUtils.show(AllTaskActivity.this, info.msg);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String s) {
                LogUtils.debug("任务列表图片详情", e.getMessage());
                ToastUtils.show(AllTaskActivity.this, s);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Copies each reply's image, text and time into the three parallel lists, then opens a
     * read-only preview starting at currentPosition. An empty or null body opens nothing.
     */
    private void showPhotoPicker(List<PhotoInfo.BodyBean> body,int currentPosition) {
        if (body != null && body.size() >0){
            photoUrls.clear();
            photoContents.clear();
            photoTimes.clear();
            for (int i=0;i<body.size();i++){
                photoUrls.add(body.get(i).img);
                photoContents.add(body.get(i).context);
                photoTimes.add(body.get(i).addTime);
            }
            PhotoPreview.builder()
                    .setPhotos(photoUrls)
                    .setContents(photoContents)
                    .setTimes(photoTimes)
                    .setCurrentItem(currentPosition)
                    .setShowDeleteButton(false)
                    .start(AllTaskActivity.this);
        }
    }

    /**
     * 设置监听事件
     */
    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**
         * 打开添加任务页面
         */
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AllTaskActivity.this, PostActivity.class);
                intent.putExtra("from", "expert");
                intent.putExtra("tid", groupId);
                intent.putExtra("userId", userId);
                startActivityForResult(intent,REQUEST_EXPERT_POST);
            }
        });
        //ListView的滑动监听
        planListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                        // 当前这个pos是listView中的最后一个元素
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            LogUtils.debug("当前页 ===", currentPage +" ; " + "总页数===" +totalPages);
                            // Example: with totalPages 3, pages 2 and 3 load on successive scrolls
                            // to the bottom; at page 3, currentPage < totalPages fails and nothing
                            // more is requested. totalPages of 1 or 0 never pages.
                            if (canLoadMore && totalPages > 1 && currentPage < totalPages) {
                                endImage.setVisibility(View.INVISIBLE);
                                loadMoreImage.setVisibility(View.VISIBLE); //将进度圈圈显示
                                currentPage++;
                                canLoadMore = false;  // 防止重复请求下一页数据
                                loadTaskList();
                            }
                        }
                    }
                }
            }

            @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean enable = false;
                // Refresh is enabled only when the first row is fully at the top, so a downward
                // swipe inside the list scrolls it instead of starting a refresh.
                if (planListView != null && planListView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = planListView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = planListView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refreshLayout.setEnabled(enable);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both post screens reload page 1 only when they return RESULT_OK with isPost true.
        if (requestCode == REQUEST_EXPERT_POST){
            if (resultCode == RESULT_OK) {
                if (data != null){
                    if (data.getBooleanExtra("isPost", false)){
                        currentPage = 1;
                        loadTaskList();
                    }
                }
            }
        }else if (requestCode == REQUEST_REPLY_POST){
            if (resultCode == RESULT_OK) {
                if (data != null){
                    if (data.getBooleanExtra("isPost", false)){
                        currentPage = 1;
                        loadTaskList();
                    }
                }
            }
        }
    }

    /**
     * 收到发布事件后刷新列表数据
     */
    public void onEventMainThread(PostEvent event) {
        LogUtils.debug("onEventMainThread event", event.isB() + "");
        // A PostEvent with isB() true reloads page 1 with the loading dialog shown; false is only
        // logged.
        if (event.isB()){
            currentPage = 1;
            loadingDialog.show();
            loadTaskList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Waits 500 ms, then marks the load as a pull refresh and reloads from page 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullRefresh = true;
                currentPage = 1;
                loadTaskList();
            }
        }, 500);
    }
}
