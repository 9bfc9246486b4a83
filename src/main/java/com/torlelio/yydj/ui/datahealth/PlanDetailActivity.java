/*
 * Shows one task's details in a list header and the task's replies as a paged list below it.
 * initData starts two independent requests with the same "tid" extra: loadTaskDetail fills the
 * header and reveals contentLayout, and loadReplies fills or extends the reply list.
 * Pull-to-refresh resets currentPage to 1 and runs both requests again, while scrolling to the end
 * fetches the next reply page when canLoadMore is set and currentPage is below totalPage. Tapping
 * a reply that has an image opens it in PhotoPreview.
 */
package com.torlelio.yydj.ui.datahealth;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.ReplyTaskInfo;
import com.torlelio.yydj.info.TaskDetailInfo;
import com.torlelio.yydj.ui.adapter.ReplyAdapter;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPreview;

public class PlanDetailActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    private ImageView backButton;
    private TextView titleView;
    private TextView taskTitleView;
    private TextView taskContentView;
    private TextView timeView;
    private ImageView statusView;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * 1-based page of replies, used only by loadReplies; page 1 rebuilds the adapter and later
     * pages append to it.
     */
    private int currentPage = 1;
    private int totalPage;
    private String taskId;
    private LoadingDialog loadingDialog;
    private List<ReplyTaskInfo.ObjsBean> replies;
    private ReplyAdapter adapter;
    private View footerView;
    private ImageView endView;
    private ImageView loadMoreView;
    /**
     * Cleared while a next-page request is running so that repeated idle events at the bottom
     * don't send duplicates; each reply success sets it again and each error clears it.
     */
    private boolean canLoadMore = true;
    /**
     * Made visible only after a successful detail reply.
     */
    private LinearLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_detail);
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        backButton = (ImageView) findView(R.id.im_fanhui);
        titleView = (TextView) findView(R.id.tv_Overall_title);
        titleView.setText("计划详情");
        // The header's views are looked up on the inflated header before it is attached to the
        // list.
        View header = View.inflate(this, R.layout.plan_head, null);
        taskTitleView = (TextView) findChildView(header, R.id.id_tv_task_title);
        taskContentView = (TextView) findChildView(header, R.id.id_tv_task_content);
        timeView = (TextView) findChildView(header, R.id.id_tv_time);
        statusView = (ImageView) findChildView(header, R.id.id_iv_plan);
        listView = (ListView) findView(R.id.id_list_plan);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.id_swipe_plan);
        contentLayout = (LinearLayout) findView(R.id.id_ll_plan);
        // Header and footer are both attached before showReplies sets any adapter.
        listView.addHeaderView(header);
        initFooter();
        SwipeRefreshUtil.setup(refreshLayout, this, this);
    }

    private void initFooter() {
        footerView = View.inflate(this, R.layout.home2_list_footer, null);
        footerView.setVisibility(View.VISIBLE);
        footerView.setClickable(false);
        footerView.setEnabled(false);
        endView = (ImageView) footerView.findViewById(R.id.home2_end);
        loadMoreView = (ImageView) footerView.findViewById(R
                .id.home2_load_more);
        Glide.with(this).load(Integer.valueOf(R.drawable
                .loading_more)).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(loadMoreView);
        endView.setVisibility(View.INVISIBLE);
        loadMoreView.setVisibility(View.INVISIBLE);
        listView.addFooterView(footerView);
    }

    private void initData() {
        loadingDialog = LoadingDialog.getLoading(this);
        replies = new ArrayList<>();
        taskId = getIntent().getStringExtra("tid");
        LogUtils.log("任务id==", taskId);
        // Only the detail request's callbacks dismiss this dialog; the reply request never touches
        // it.
        loadingDialog.show();
        loadTaskDetail();
        // The two requests run independently, so either callback may arrive first.
        loadReplies();
    }

    /**
     * 计划详情-任务接口
     */
    private void loadTaskDetail() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("tid", taskId);
        LogUtils.log("任务详情任务接口url", "https://app.example/json/taskInfoV2.htm");
        HttpUtils.request(this, "https://app.example/json/taskInfoV2.htm", paramsMap, new
                HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.log("任务详情任务接口info", result);
                        TaskDetailInfo detail = JsonUtils.parseJsonToBean(result,
                                TaskDetailInfo.class);
                        if (detail == null) {
                            LogUtils.log("任务详情任务接口info","JSON解析失败");
                        } else {
                            // A parsable reply with status "1" and a non-empty body fills the
                            // header; otherwise the server's msg is shown. The spinner and dialog
                            // are cleared either way.
                            if ("1".equals(detail.status) &&
                                    detail.body != null && detail.body
                                    .size() > 0) {
                                showTaskDetail(detail);
                                contentLayout.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtils.show(PlanDetailActivity.this,
                                        detail.msg);
                            }
                        }
                        refreshLayout.setRefreshing(false);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Exception e, String errorMsg) {
                        LogUtils.log("任务详情任务接口error", e + "");
                        ToastUtils.show(PlanDetailActivity.this,
                                errorMsg);
                        refreshLayout.setRefreshing(false);
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 显示任务详情界面
     *
     * @param detail
     */
    private void showTaskDetail(TaskDetailInfo detail) {
        // Only the first body element is used; a null element leaves the header unchanged.
        TaskDetailInfo.BodyBean info = detail.body.get(0);
        if (info == null) return;
        taskTitleView.setText(info.name);
        taskContentView.setText(info.context);
        timeView.setText("截止时间：" + info.endTime);
        int status = info.task_status;
        int finish = info.finish;
        // Status 1 with finish 1 shows plan_cmp, and with finish 0 hides the image; status 2 shows
        // plan_cmp for finish 1 and plan_end for finish 0. Any other combination leaves the image
        // as it was.
        if (status == 1) {
            if (finish == 1) {
                statusView.setVisibility(View.VISIBLE);
                statusView.setImageResource(R.drawable.plan_cmp);
            }
            else if (finish == 0) {
                statusView.setVisibility(View.GONE);
            }
        }
        else if (status == 2) {
            if (finish == 1) {
                statusView.setVisibility(View.VISIBLE);
                statusView.setImageResource(R.drawable.plan_cmp);
            }
            else if (finish == 0) {
                statusView.setVisibility(View.VISIBLE);
                statusView.setImageResource(R.drawable.plan_end);
            }
        }
    }

    /**
     * 加载回复列表数据
     */
    private void loadReplies() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("tid", taskId);
        paramsMap.put("currentPage", currentPage);
        LogUtils.log("任务详情回复接口url",
                "https://app.example/json/taskReplyListV2.htm");
        HttpUtils.request(this, "https://app.example/json/taskReplyListV2.htm",
                paramsMap, new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.log("任务详情回复接口info", result);
                        ReplyTaskInfo replyInfo = JsonUtils.parseJsonToBean
                                (result, ReplyTaskInfo.class);
                        if (replyInfo == null) {
                            LogUtils.log("任务详情回复接口info", "JSON解析失败");
                        } else {
                            if ("1".equals(replyInfo.status) &&
                                    replyInfo.body != null &&
                                    replyInfo.body.size() > 0) {
                                // totalPage is stored before the rows are shown so that the scroll
                                // listener compares against this reply's page count.
                                setTotalPage(replyInfo);
                                showReplies(replyInfo);
                            } else {
                                ToastUtils.show(PlanDetailActivity.this,
                                        replyInfo.msg);
                            }
                        }
                        // After any successful reply, parsable or not, the loading image is hidden
                        // and paging is re-enabled.
                        loadMoreView.setVisibility(View.INVISIBLE);
                        canLoadMore = true;
                    }

                    @Override
                    public void onError(Exception e, String errorMsg) {
                        LogUtils.log("任务详情回复接口error", e + "");
                        ToastUtils.show(PlanDetailActivity.this,
                                errorMsg);
                        // On error the end marker appears and paging stops.
                        endView.setVisibility(View.VISIBLE);
                        loadMoreView.setVisibility(View.INVISIBLE);
                        canLoadMore = false;
                    }
                });
    }

    private void setTotalPage(ReplyTaskInfo replyInfo) {
        totalPage = replyInfo.body.get(0).totalPage;
    }

    private void showReplies(ReplyTaskInfo replyInfo) {
        // For example, a refresh after page 2 resets currentPage to 1, so the old replies are
        // dropped and a new adapter shows only page 1.
        if (currentPage == 1) {
            replies.clear();
            replies.addAll(replyInfo.body.get(0).objs);
            adapter = new ReplyAdapter(this, replies);
            listView.setAdapter(adapter);
        } else if (adapter != null) {
            replies.addAll(replyInfo.body.get(0).objs);
            adapter.notifyDataSetChanged();
            endView.setVisibility(View
                    .VISIBLE);
            loadMoreView.setVisibility(View
                    .INVISIBLE);
            canLoadMore = true;
        }
        // The listener is set again after each successful page, always on the current adapter.
        adapter.setOnItemClickListener(
                new ReplyAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View v, int pos) {
                        // Out-of-range positions and replies without an image are ignored;
                        // otherwise the viewer opens on a one-image list at index 0.
                        if (replies == null ||
                                replies.size() <= 0 || pos >= replies.size())
                            return;
                        ReplyTaskInfo.ObjsBean data = replies.get(pos);
                        if (TextUtils.isEmpty(data.img)) return;
                        ArrayList<String> urls = new ArrayList<>();
                        urls.add(data.img);
                        openImageViewer(0, urls);
                    }
                });
    }

    protected void openImageViewer(int current, ArrayList<String> urls) {
        // An empty list opens nothing; otherwise the preview starts at the given index with its
        // delete button hidden.
        if (urls.size() == 0) {
            return;
        }
        LogUtils.log("com", "打开图片查看器");
        PhotoPreview.builder()
                .setPhotos(urls)
                .setCurrentItem(current)
                .setShowDeleteButton(false)
                .start(this);
    }


    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    LogUtils.log("当前页==", currentPage + " ;总页数="
                            + totalPage);
                    // getCount includes the header and footer, so this checks that the footer row
                    // is in view. For example, with totalPage 3 and currentPage 3 the end marker
                    // is shown; with totalPage 1 neither branch runs.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        if (canLoadMore && currentPage < totalPage) {
                            canLoadMore = false;
                            footerView.setVisibility(View.VISIBLE);
                            endView.setVisibility(View.GONE);
                            loadMoreView.setVisibility(View.VISIBLE);
                            currentPage++;
                            loadReplies();
                        }
                        else if (canLoadMore && totalPage != 1 &&
                                currentPage == totalPage) {
                            footerView.setVisibility(View.VISIBLE);
                            endView.setVisibility(View.VISIBLE);
                            loadMoreView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int
                    visibleItemCount, int totalItemCount) {
                // Refresh is allowed only when the header row is first on screen with its top at
                // 0, so a pull in the middle of the list scrolls instead.
                boolean enability = false;
                if (listView != null && listView.getChildCount() > 0) {
                    boolean firstItemVisible = listView.getFirstVisiblePosition() ==
                            0;
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop()
                            == 0;
                    enability = firstItemVisible &&
                            topOfFirstItemVisible;
                }
                refreshLayout.setEnabled(enability);
            }
        });
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay both requests run again from page 1; only the detail request's
        // callbacks stop the refresh spinner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                loadTaskDetail();
                loadReplies();
            }
        }, 500);
    }
}
