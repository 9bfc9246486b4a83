/*
 * Shows a paged list of "them" entries from meteDateListV2, with pull-to-refresh and load-more on
 * scroll. loadSubjects requests the page in currentPage: page 1 replaces items and builds a new
 * SubjectAdapter, and later pages are appended to items. The scroll listener advances currentPage
 * when scrolling stops at the bottom, guarded by canLoadMore and by the rows and totalPage values
 * taken from the first page. Responses for a page other than the current one are dropped, and a
 * failed later page rolls currentPage back. Tapping a row opens SubjectDetailActivity5 for that
 * entry.
 */
package com.torlelio.yydj.ui.shopping;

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
import com.torlelio.yydj.info.SubjectInfo;
import com.torlelio.yydj.ui.adapter.SubjectAdapter;
import com.torlelio.yydj.ui.artcle.SubjectDetailActivity5;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SubjectActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    //下拉刷新
    private SwipeRefreshLayout  swipeRefreshLayout;
    //列表
    private ListView listView;
    private View footerView;
    //结束显示
    private ImageView endImage;
    //加载更多
    private ImageView loadMoreImage;
    //专题的实体类
    private SubjectInfo subjectInfo;
    //适配器
    private SubjectAdapter adapter;
    //总条数和总页数
    private long rows;
    /**
     * rows and totalPage are set only from a page-1 reply; until then rows is 0, which blocks
     * load-more.
     */
    private long totalPage;
    //返回
    private ImageView backButton;
    //titleView
    private TextView titleView;
    //等待对象框
    private LoadingDialog loadingDialog;
    //专题数据集合
    private ArrayList<SubjectInfo.Objs> items;
    //当前页
    private int currentPage = 1;
    //判断能否加载更多
    private boolean canLoadMore = true;
    /**
     * canLoadMore is cleared when a later page is requested and set back on every non-stale reply,
     * so the scroll listener cannot start a second load-more while one is pending.
     */
    private boolean isScrollingByFinger = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject);
        initViews();
        //初始化数据
        initData();
        //初始化监听
        initListeners();
    }
    private void initViews() {
        //下拉刷新
        swipeRefreshLayout = (SwipeRefreshLayout)findView(R.id.id_swipelayout_subject);
        //listView
        listView = (ListView) findView(R.id.lv_waitpay_commodity);
        //返回按钮
        backButton = (ImageView) findView(R.id.im_fanhui);
        //标题
        titleView =(TextView)findView(R.id.tv_Overall_title);
        titleView.setText("亲友福利");
        //下拉刷新设置
        SwipeRefreshUtil.setup(swipeRefreshLayout, this, this);
        //初始化下拉加载更多视图
        footerView = View.inflate(this, R.layout.home2_list_footer, null);
        footerView.setClickable(false);
        //显示footer
        footerView.setVisibility(View.VISIBLE);
        //结束加载
        endImage= (ImageView) footerView.findViewById(R.id.home2_end);
        //加载中
        loadMoreImage = (ImageView) footerView.findViewById(R.id.home2_load_more);
        //GLideload 显示旋转图标
        Glide
                .with(this)
                .load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(loadMoreImage);
        // The end marker starts visible and the spinner hidden; the scroll listener shows the
        // spinner only when it requests another page.
        endImage.setVisibility(View.VISIBLE);
        loadMoreImage.setVisibility(View.INVISIBLE);
        //初始化fouter
        listView.addFooterView(footerView);
    }

    /**
     * 初始化数据
     */
    private void initData(){
        items = new ArrayList<>();
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        //请求专题列表
        loadSubjects();
    }

    /**
     * 请求专题列表
     */
    private void loadSubjects(){
        Map<String,Object>params = new HashMap<>();

        params.put("type","them");
        params.put("currentPage",currentPage);
        // requestPage captures the page this call asked for, so the callbacks can tell whether
        // currentPage has moved on since.
        final int requestPage = currentPage;

        String urlRecommend = "https://api.shop.example/json/meteDateListV2.htm";
        LogUtils.log("专题url",urlRecommend);

        HttpUtils.request(this, urlRecommend, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // A reply for a page that is no longer current is ignored. For example, a refresh
                // that resets currentPage to 1 while page 2 is pending makes the page-2 reply
                // return here without touching items.
                if (requestPage != currentPage) {
                    return;
                }
                // Page 1 rebuilds everything: items is cleared, the paging totals are refreshed
                // and a new adapter is set, so a successful refresh drops old rows.
                if (currentPage == 1) {
                    LogUtils.log("专题result", result);
                    canLoadMore = true;
                    subjectInfo = JsonUtils.parseJsonToBean(result, SubjectInfo.class);
                    if (subjectInfo == null) {
                        LogUtils.log("Json解析失败", "专题");
                    } else {
                        items.clear();
                        updatePaging(subjectInfo);
                        items.addAll(subjectInfo.body.get(0).objs);
                        adapter = new SubjectAdapter(items, SubjectActivity.this);
                        listView.setAdapter(adapter);
                    }

                } else {
                    LogUtils.log("专题result", result);
                    SubjectInfo mSubjectInfo = JsonUtils.parseJsonToBean(result, SubjectInfo.class);
                    if (mSubjectInfo == null) {
                        LogUtils.log("更多Json解析失败", "专题");
                    } else {
                        items.addAll(mSubjectInfo.body.get(0).objs);
                        adapter.notifyDataSetChanged();
                    }
                    // canLoadMore is restored even when the reply could not be parsed, so the next
                    // scroll can ask for another page.
                    canLoadMore = true;
                }
                loadingDialog.dismiss();
                //下拉进度条
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Exception ex, String result) {
                if (requestPage != currentPage) {
                    return;
                }
                // A failed later page undoes the increment made by the scroll listener, so the
                // next scroll to the bottom retries it; for example, a failed page 3 sets
                // currentPage back to 2.
                if (currentPage > 1) {
                    currentPage--;
                }
                canLoadMore = true;
                loadingDialog.dismiss();
                //下拉进度条
                swipeRefreshLayout.setRefreshing(false);
                LogUtils.log("专题列表", result);
                ToastUtils.show(SubjectActivity.this,result);
            }
        });
    }

    /**
     * 更新分页信息
     */
    private void updatePaging(SubjectInfo subjectInfo) {
        rows = subjectInfo.body.get(0).rows;
        totalPage = subjectInfo.body.get(0).totalPage;
    }

    /**
     * 初始化监听
     */
    private void initListeners(){
        //listview加载更多监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 列表停止滚动的时候
                        isScrollingByFinger = false;
                        // getCount includes the footer, so this holds when the footer row is the
                        // last visible row.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            // With totalPage 3 this requests pages 2 and 3; once currentPage
                            // equals totalPage, the else branch hides the spinner instead.
                            if (canLoadMore && rows != 0 && currentPage<totalPage) {
                                //显示旋转图标
                                loadMoreImage.setVisibility(View.VISIBLE);
                                LogUtils.log("msg","加载更多"+currentPage+"次");
                                currentPage++;
                                canLoadMore = false;
                                loadSubjects();
                            }else if(canLoadMore&&currentPage==totalPage){
                                //已到最后一页，不显示旋转图标
                                loadMoreImage.setVisibility(View.INVISIBLE);
                            }
                        }
                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 手指触屏
                        LogUtils.log("手指状态", "加载更多");
                        isScrollingByFinger = true;

                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 惯性滚动
                        LogUtils.log("惯性状态", "加载更多");
                        isScrollingByFinger = false;
                        break;
                    default:
                        break;
                }

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        //列表Item点击进入专题详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (items!=null&&items.size()>0) {
                    // Positions from items.size() upward belong to the footer row and are ignored.
                    if (position >= items.size()) {
                        return;
                    }
                    SubjectInfo.Objs mSubjects = items.get(position);
                    // mid and artcleId are passed as strings by concatenation with "".
                    String mid = mSubjects.mid + "";
                    String artcleId = mSubjects.artcleId + "";
                    Intent intent = new Intent(SubjectActivity.this, SubjectDetailActivity5.class);
                    intent.putExtra("mid", mid);
                    intent.putExtra("artcleId", artcleId);
                    intent.putExtra("title", mSubjects.mName);
                    intent.putExtra("img", mSubjects.img);
                    startActivity(intent);
                }
            }
        });

        //返回按钮监听
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onRefresh() {
        //下拉刷新时，延迟0.5秒后重新加载第一页
        Handler handler = new Handler();
        // After 500 ms the page resets to 1 and is reloaded; the page-1 branch of loadSubjects
        // replaces the list and stops the refresh spinner.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                loadSubjects();
            }
        }, 500);

    }
}
