/*
 * Shows a paged list of plan items fetched from a task-list endpoint, with pull-to-refresh and
 * loading of further pages when the list is scrolled to the bottom. onCreate builds the views,
 * reads the keeper id and the source from the launching intent, and requests page 1. The scroll
 * listener, the refresh callback and returned activity results all re-enter loadPlanList after
 * setting currentPage. A page-1 reply replaces the shared tasks list and builds a new adapter,
 * while a later page appends to that same list and only notifies the adapter. currentPage and
 * canLoadMore together keep a single extra-page request running at a time.
 */
package com.torlelio.yydj.ui.datahealth;

import com.torlelio.yydj.ui.path.WriteActivity;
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
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.PhotoInfo;
import com.torlelio.yydj.info.PlanListInfo;
import com.torlelio.yydj.ui.adapter.TaskListAdapter;
import com.torlelio.yydj.ui.classes.PostActivity;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPreview;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有的计划
 */
public class AllTaskActivity2 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Request code for PostActivity launches; a returned result with isPlan true reloads from page
     * 1.
     */
    private static final int REQ_PLAN = 1;
    /**
     * Request code for WriteActivity launches; a returned result with isWrite true reloads from
     * page 1.
     */
    private static final int REQ_WRITE = 2;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private ImageView backButton;
    private TextView titleView;
    /**
     * Footer row under the list holding the end marker and the animated loading image, which the
     * paging code shows and hides.
     */
    private View footerView;
    private ImageView endView;
    private ImageView loadMoreView;

    private String tid;
    /**
     * Id read from shared preferences and sent as the keeper unless the screen was opened with
     * from "mavin".
     */
    private long uid;
    /**
     * Keeper value sent instead of uid when fromSource is "mavin".
     */
    private String userId;
    private String fromSource;

    private NetworkUtil networkUtil;
    /**
     * Set to true by onRefresh and left true afterwards; onError reads it to decide whether to
     * keep the spinner visible for 2 s while offline.
     */
    private boolean pullRefreshing;
    /**
     * 1-based page number sent to the server; the scroll listener raises it before a request, a
     * failed or empty later page steps it back, and a refresh or returned result sets it to 1.
     */
    private int currentPage = 1;
    /**
     * False while an extra-page request is running, so the scroll listener cannot start a second
     * one.
     */
    private boolean canLoadMore = true;
    /**
     * Page count taken only from page-1 replies; it stays 0 until the first successful load, which
     * keeps the paging condition false.
     */
    private long totalPage;

    private LoadingDialog loadingDialog;
    private TaskListAdapter adapter;
    /**
     * Backing list that showTasks hands to the adapter, so items appended for later pages appear
     * after notifyDataSetChanged.
     */
    private List<PlanListInfo.ObjsBean> tasks;
    /**
     * Parallel to imageAddTimes and imageUrls: entry i of each list describes the same photo.
     */
    private ArrayList<String> imageContents;
    private ArrayList<String> imageAddTimes;
    private ArrayList<String> imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Steps run in order because initData starts a request whose callbacks use the views that
        // initViews looks up.
        setContentView(R.layout.activity_group_plan);
        initViews();
        initData();
        setListeners();
    }

    /*
     * 初始化组件
     * */
    private void initViews() {
        listView = (ListView) findViewById(R.id.id_list_plan);
        backButton = (ImageView) findViewById(R.id.im_fanhui);
        titleView = (TextView) findViewById(R.id.tv_Overall_title);
        titleView.setText("全部计划");

        /* listView的下拉刷新  */
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipelayout_plan);
        SwipeRefreshUtil.setup(refreshLayout, this,this);

        // Inflated without a parent; both footer images start invisible until a load begins or
        // fails.
        footerView = View.inflate(this, R.layout.home2_list_footer, null);
        footerView.setVisibility(View.VISIBLE);
        footerView.setClickable(false);
        footerView.setEnabled(false);

        endView = (ImageView) footerView.findViewById(R.id.home2_end);
        loadMoreView = (ImageView) footerView.findViewById(R.id.home2_load_more);
        // Glide plays the loading_more drawable in the footer and caches its source data on disk.
        Glide.with(getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadMoreView);

        endView.setVisibility(View.INVISIBLE);
        loadMoreView.setVisibility(View.INVISIBLE);
        // Footer is attached before showTasks calls setAdapter, the order older Android versions
        // require for list footers.
        listView.addFooterView(footerView);
    }

    /*
     * 初始化数据
     * */
    private void initData() {
        // Falls back to 0 when no uid is stored.
        uid = SpUtils.getLong("uid", 0, this);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        // Without the bundle, tid, userId and fromSource stay null, so requests send uid as the
        // keeper.
        if (bundle != null) {
            tid = bundle.getString("tid");
            userId = bundle.getString("userId");
            fromSource = bundle.getString("from");
            LogUtils.debug("tid==", tid + " ;userId=" + userId + " ;from==" + fromSource);
        }
        networkUtil = NetworkUtil.getInstance();
        imageUrls = new ArrayList<>();
        imageContents = new ArrayList<>();
        imageAddTimes = new ArrayList<>();
        loadingDialog = LoadingDialog.getLoading(this);
        tasks = new ArrayList<>();
        // Shown only here, but every loadPlanList callback dismisses it, including the callbacks
        // of later pages.
        loadingDialog.show();
        loadPlanList();
    }

    /*
     * 请求网络数据
     * */
    private void loadPlanList() {
        // Example: opened from "mavin" with userId "42" while currentPage is 2, the request sends
        // keeper "42" and currentPage 2.
        Map<String ,Object> params = new HashMap<String,Object> ();
        if ("mavin".equals(fromSource)){
            params.put("keeper", userId);
        }else {
            params.put("keeper", uid);
        }
        params.put("currentPage", currentPage);
        LogUtils.debug("更多计划列表url", "https://health-app.example/json/taskListV2.htm");
        HttpUtils.request(this, "https://health-app.example/json/taskListV2.htm",params, new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(String result) {
                LogUtils.debug("更多计划列表info", result);
                final PlanListInfo info = JsonUtils.parseJsonToBean(result, PlanListInfo.class);
                if (info == null) {
                    LogUtils.debug("更多计划列表", "JSON解析失败");
                }  else {
                    /*请求的数据处理*/
                    if (info.status.equals("1") && info.body != null && info.body.size() > 0) {
                        // A page-1 reply rebuilds the list and creates the adapter that the append
                        // branch later notifies.
                        if (currentPage == 1) {
                            saveTotalPage(info);
                            tasks.clear();
                            tasks.addAll(info.body.get(0).objs);
                            showTasks(tasks);
                        } else {
                            // Appending needs an adapter built by an earlier page-1 load;
                            // canLoadMore is set back to true here after a later page is added,
                            // and below when a later page brings no usable data.
                            tasks.addAll(info.body.get(0).objs);
                            refreshAdapter();
                            canLoadMore = true;
                            loadMoreView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        ToastUtils.show( AllTaskActivity2.this, info.msg);
                    }
                }

                // Example: a scroll asks for page 3, the reply has an empty body, so canLoadMore
                // is still false; currentPage drops back to 2 and the next scroll asks for page 3
                // again.
                if (!canLoadMore) {
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    canLoadMore = true;
                    loadMoreView.setVisibility(View.INVISIBLE);
                }

                // The pull spinner and the dialog are stopped on every success path, including a
                // reply that fails to parse.
                refreshLayout.setRefreshing(false);
                loadingDialog.dismiss();
            }


            @Override
            public void onError(final Exception error, final String msg) {
                // When the device is offline during a pull refresh, the spinner stays up for 2 s
                // before the error toast; otherwise the error shows at once.
                if (!networkUtil.isNetworkConnected(AllTaskActivity2.this) && pullRefreshing) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                            LogUtils.debug( "更多任务列表", error.getMessage());
                            ToastUtils.show(AllTaskActivity2.this, "" + msg);
                        }
                    }, 2000);
                } else {
                    LogUtils.debug( "更多任务列表", error.getMessage());
                    ToastUtils.show(AllTaskActivity2.this, "" + msg);
                    refreshLayout.setRefreshing(false);
                }
                // Any error shows the end marker and removes the loading image from layout.
                // A failed later page is stepped back and canLoadMore reset, so paging can retry it.
                if (currentPage > 1 && !canLoadMore) {
                    currentPage--;
                }
                canLoadMore = true;
                endView.setVisibility(View.VISIBLE);
                loadMoreView.setVisibility(View.GONE);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Called only for page-1 replies, so totalPage reflects the most recent full reload.
     */
    private void saveTotalPage(PlanListInfo info) {
        //总页数
        totalPage = info.body.get(0).totalPage;
    }

    /**
     * Relies on the adapter that showTasks created for page 1 and on that adapter holding the same
     * tasks list.
     */
    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /*
     * 展示计划列表
     * */
    private void showTasks(final List<PlanListInfo.ObjsBean> taskList) {
        // A new adapter is created on each page-1 load; the click listener captures taskList,
        // which is the shared tasks list, so positions index the current data.
        adapter = new TaskListAdapter(this, taskList);
        listView.setAdapter(adapter);
        adapter.setTaskClickListener(new TaskListAdapter.TaskClickListener() {
            @Override
            public void onClick(View v, int position, ImageView newStatusImage) {
                if (taskList != null && taskList.size() > 0) {
                    PlanListInfo.ObjsBean task = taskList.get(position);
                    // Items whose task_status is 2 ignore taps. Type 1 opens PostActivity with
                    // from "plan" and the tid, type 2 opens WriteActivity with the tid, and type 3
                    // with finish 0 is marked done on the server.
                    if (task.task_status != 2) {
                        if (task.type == 1) {
                            /*计划*/
                            startActivityWithExtras(PostActivity.class, "from", "plan", "tid", "" + task.tid, REQ_PLAN);
                        } else if (task.type == 2) {
                            /*记录*/
                            startActivityWithExtras(WriteActivity.class, "tid", "" + task.tid, "", "", REQ_WRITE);
                        } else if (task.type == 3) {
                            /*点击直接完成*/
                            if (task.finish == 0){
                                markTaskDone(newStatusImage, task);
                            }

                        }
                        LogUtils.debug( "点击的 postion", "" + position);
                    }
                }
            }
        });
    }

    /*
     * 跳转界面的方法
     * */
    private void startActivityWithExtras(Class target, String extraName1, String extraValue1, String extraName2, String extraValue2, int req) {
        // Both extra pairs are always put; WriteActivity launches pass "" for the second name and
        // value. The request code routes the result back to onActivityResult.
        Intent intent = new Intent(AllTaskActivity2.this, target);
        intent.putExtra(extraName1, extraValue1);
        intent.putExtra(extraName2, extraValue2);
        startActivityForResult(intent, req);
    }

    /*
     * 直接完成计划状态
     * */
    private void markTaskDone(final ImageView newStatusImage, PlanListInfo.ObjsBean task) {
        // Sends only the tid. On status "1" it swaps the row's status image that the adapter
        // passed in, and it does not reload the list. A malformed reply is only logged.
        Map<String ,Object> params = new HashMap<String,Object> ();
        params.put("tid", task.tid);
        LogUtils.debug("完成计划url", "https://health-app.example/json/clickTask.htm");
        HttpUtils.request(this, "https://health-app.example/json/clickTask.htm",params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug( "完成计划result", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    if ("1".equals(status)) {
                        newStatusImage.setImageResource(R.drawable.plan_wancheng);
                    } else {
                        ToastUtils.show(AllTaskActivity2.this, msg);
                    }
                } catch (JSONException e) {
                    LogUtils.debug( "完成计划error", e.getMessage().toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception arg0, String arg1) {
                LogUtils.debug( "完成计划result", "" + arg0);
                ToastUtils.show(AllTaskActivity2.this, arg1);
            }
        });
    }

    /*
    * 查看图片详情
    * */
    private void loadTaskReply(int tid, final int position) {
        // Fetches the reply photos for a tid and opens the preview at the given position; it
        // dismisses loadingDialog but does not show it.
        Map<String ,Object> params = new HashMap<String,Object> ();
        params.put("tid", tid);
        LogUtils.debug("计划列表图片详情接口url", "https://health-app.example/json/getTaskReply.htm");
        HttpUtils.request(this, "https://health-app.example/json/getTaskReply.htm",params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("计划列表图片详情info", result);
                PhotoInfo info = JsonUtils.parseJsonToBean(result, PhotoInfo.class);
                if (info == null) {
                    LogUtils.debug("计划列表图片详情", "JSON解析失败");
                }  else {
                    if (info.body != null && info.status.equals("1")) {
                        List<PhotoInfo.BodyBean> photos = info.body;
                        showPhotoPicker(photos, position);
                    } else {
                        ToastUtils.show( AllTaskActivity2.this, info.msg);
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception arg0, final String arg1) {
                LogUtils.debug( "计划列表图片详情", arg0.getMessage());
                ToastUtils.show(AllTaskActivity2.this, arg1);
                loadingDialog.dismiss();
            }
        });
    }

    /*
     * 展示照片
     * */
    private void showPhotoPicker(List<PhotoInfo.BodyBean> photos, int position) {
        // Refills the three parallel lists from scratch so each index keeps the URL, text and time
        // of one photo together; a null or empty list opens no preview.
        if(photos != null && photos.size() > 0) {
                imageUrls.clear();
                imageContents.clear();
                imageAddTimes.clear();
                for (int i = 0; i < photos.size(); i++) {
                    imageUrls.add(photos.get(i).img);
                    imageContents.add(photos.get(i).context);
                    imageAddTimes.add(photos.get(i).addTime);
                }
                PhotoPreview.builder()
                        .setPhotos(imageUrls)
                        .setContents(imageContents)
                        .setTimes(imageAddTimes)
                        .setCurrentItem(position)
                        .setShowDeleteButton(false)
                        .start(AllTaskActivity2.this);
        }
    }

    /*
     * 设置监听事件
     * */
    private void setListeners() {
        /*返回按钮的点击事件*/
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /*listView的点击事件*/
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the footer view also reports clicks, its position lies past the list
                if (tasks != null && tasks.size() > 0 && position < tasks.size()) {
                    PlanListInfo.ObjsBean task = tasks.get(position);
                    Intent intent = new Intent(AllTaskActivity2.this, PlanDetailActivity.class);
                    intent.putExtra("tid", "" + task.tid);
                    startActivity(intent);
                }
            }
        });

        /*listView的滑动事件*/
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    //滑动停止的时候
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        //判断listview是否滑动到底部
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            LogUtils.debug("当前页 ===", currentPage + " ; 总页数===" + totalPage);
                            // Example: currentPage 1 and totalPage 3 request page 2 and block
                            // further requests until its callback runs.
                            if (canLoadMore && totalPage > 1 && currentPage < totalPage) {
                                endView.setVisibility(View.INVISIBLE);
                                loadMoreView.setVisibility(View.VISIBLE);
                                currentPage++;
                                canLoadMore = false;
                                //准备请求更多数据
                                loadPlanList();
                            }
                        }
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only when the first row sits exactly at the top, so a
                // downward swipe in mid-list scrolls the list instead of refreshing.
                boolean enable = false;
                if (listView != null && listView.getChildCount() > 0) {
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refreshLayout.setEnabled(enable);
            }
        });
    }

    /*
     * 接受返回的数据
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQ_PLAN:
                // A true flag reloads from page 1, which rebuilds the adapter with fresh data.
                boolean isPlan = Boolean.valueOf(data.getBooleanExtra("isPlan", false));
                if (isPlan) {
                    currentPage = 1;
                    loadPlanList();
                }
                break;
            case REQ_WRITE:
                boolean isWrite = Boolean.valueOf(data.getBooleanExtra("isWrite", false));
                if (isWrite) {
                    currentPage = 1;
                    loadPlanList();
                }
                break;
        }
    }

    /*
     * 数据刷新
     * */
    @Override
    public void onRefresh() {
        // 进行刷新操作
        Handler handler = new Handler();
        // The reload runs 500 ms later on the handler of the thread calling onRefresh, and marks
        // the load as a pull refresh for the offline error path.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullRefreshing = true;
                currentPage = 1;
                loadPlanList();
            }
        }, 500);
    }
}
