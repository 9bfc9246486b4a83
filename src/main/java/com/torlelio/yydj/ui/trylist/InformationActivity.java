/*
 * Shows a paged list of "global"-type articles from the same JSON endpoint, posting currentPage
 * and type, with pull-to-refresh and load-more on scroll. onCreate shows a loading dialog and then
 * calls initView, initHead, initHttp and initListener in that order. The order matters because the
 * header setup, the request callbacks and the listeners all use views bound in initView. A
 * first-page response rebuilds the adapter and records the totals, and each later page is appended
 * to the list already shown. The scroll listener, the refresh handler and the request callbacks
 * coordinate through currentPage, loaded, rows, totalPage and commonInfo.
 */
package com.torlelio.yydj.ui.trylist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.InformationAdaper;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.CommonInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.lidroid.xutils.http.RequestParams;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * @Title: InformationActivity
 * @Description: 大牌驾到页面
 */
public class InformationActivity extends BaseActivity {
    LoadingDialog loading;
    ImageView im_fanhui;
    TextView tv_Overall_title;
    ListView mListView;
    InformationAdaper mAdapter;
    View mFooterView;
    ImageView mEndText;
    ImageView mLoadingMoreImage;
    private PtrFrameLayout mRefreshContainer;
    /**
     * One-based page requested next; it is incremented before a load-more request, decremented if
     * that response fails to parse, and reset to 1 by refresh.
     */
    private int currentPage = 1;//访问内容页
    /**
     * Holds the list on screen; the adapter is created from it, and further pages are added to the
     * objs of its first body entry.
     */
    CommonInfo commonInfo;//下载数据
    /**
     * Set only when a page-1 response parses; until then both are 0, and the scroll listener
     * requests no further pages.
     */
    private long rows;//总数
    private long totalPage;//总页数
    //加载更多数据
    boolean loaded = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        if(loading == null) {
            loading = LoadingDialog.getLoading(InformationActivity.this);
        }
        loading.show();
        initView();//初始化控件
        initHead();//刷新头部
        initHttp();//初始化网络数据
        initListener();//初始化监准
        LogUtils.e("msg", "后InformationActivity");
    }

    private void initView() {
        mRefreshContainer = (PtrFrameLayout) $(R.id.store_house_ptr_frame);//刷新控件
        mListView = (ListView) $(R.id.lv_listviwe);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("大牌驾到");
        // Footer added below the items; it holds the loading GIF and the end-of-list image, both
        // hidden at first.
        mFooterView = View.inflate(InformationActivity.this, R.layout.home2_list_footer, null);//加载更多
        mFooterView.setClickable(false);
        mFooterView.setVisibility(View.VISIBLE);
        mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);
        ImageUtil.showGIF(mLoadingMoreImage, R.drawable.loading_more);
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.GONE);
        mListView.addFooterView(mFooterView);
    }

    private void initHttp() {
        String url = "http://api.app.example/json/yingyangV2.htm";
        RequestParams params = new RequestParams();
        LogUtils.e("大牌驾到url",url);
        long uid = SpUtils.getLong("uid", 0, App.gainContext());
        if (uid != 0) {
            // The uid parameter is added only when a non-zero uid is stored.
            params.addBodyParameter("uid", uid + "");
        }
        params.addBodyParameter("currentPage", currentPage + "");
        params.addBodyParameter("type", "global");//大牌驾到
        // The first page, whether from onCreate or from pull-to-refresh, takes this branch and
        // replaces the list rather than extending it.
        if (currentPage == 1){
            //初始化数据
            HttpHelperPost.post(url, params, InformationActivity.this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("大牌驾到result=", result);
                    CommonInfo parsedInfo = JsonUtils.parseJsonToBean(result, CommonInfo.class);
                    // If parsing fails, the old list and adapter remain, but the loading dialog
                    // and refresh header are closed either way.
                    if (parsedInfo == null){
                        LogUtils.e("Json解析失败", "大牌驾到");
                    } else {
                        commonInfo = parsedInfo;
                        initMyData(commonInfo);	//找到正确数据
                        mAdapter = new InformationAdaper(commonInfo, InformationActivity.this);
                        mListView.setAdapter(mAdapter);
                    }
                    loading.dismiss();
                    mRefreshContainer.refreshComplete();
                }
            });
        }else {
            //刷新更多
            HttpHelperPost.post(url, params, InformationActivity.this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("更多大牌驾到result=", result);
                    CommonInfo commonInfo_more = JsonUtils.parseJsonToBean(result, CommonInfo.class);
                    if (commonInfo_more == null){
                        LogUtils.e("Json解析失败", "更多大牌驾到");
                        currentPage--;
                    } else if (commonInfo_more.body.get(0).objs != null){
                        // Appending into the list the adapter was created from, then notifying it,
                        // makes the new rows show.
                        commonInfo.body.get(0).objs.addAll(commonInfo_more.body.get(0).objs);
                        mAdapter.notifyDataSetChanged();
                    }
                    // Set even when parsing fails, so a later scroll can try again; currentPage is
                    // rolled back, so that page is asked for again.
                    loaded = true;
                }
            });
        }
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 加载更多
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动的时候
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 判断是否是最后一个
                        if(view.getLastVisiblePosition() == view.getCount() - 1){
                            // 判断数据是否正在加载
                            if (loaded && rows != 0 && currentPage < totalPage) {
                                //数据还没加载
                                mEndText.setVisibility(View.INVISIBLE);
                                mLoadingMoreImage.setVisibility(View.VISIBLE);
                                LogUtils.e("msg", "加载更多" + currentPage + "次");
                                currentPage++;
                                loaded = false;
                                initHttp();
                            } else if (loaded && currentPage == totalPage) {
                                //数据已经加载完毕，显示加载完毕图片
                                mEndText.setVisibility(View.VISIBLE);
                                mLoadingMoreImage.setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                }

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        //Item点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against taps on the footer, whose position lies past the last item, and
                // against taps before any data exists.
                if (commonInfo == null || commonInfo.body.get(0).objs.size() <= position){
                    LogUtils.e("msg", "点到加载了");
                    return;
                }
                String couserId = commonInfo.body.get(0).objs.get(position).artcleId + "";
                String artcelId = commonInfo.body.get(0).objs.get(position).artcleId + "";
                Intent intent = new Intent(InformationActivity.this, InformationDetailActivity.class);
                // Passes the article id, the zy, title and img values, and this activity's name as
                // className to InformationDetailActivity.
                intent.putExtra("artcleId", artcelId);
                intent.putExtra("className", "InformationActivity");
                intent.putExtra("zy", commonInfo.body.get(0).objs.get(position).zy);
                intent.putExtra("title", commonInfo.body.get(0).objs.get(position).title);
                intent.putExtra("img", commonInfo.body.get(0).objs.get(position).img);
                startActivity(intent);
            }
        });
    }

    //初始化数据
    private void initMyData(CommonInfo commonInfo) {
        // The totals are taken from the first body entry of the page-1 response.
        rows = commonInfo.body.get(0).rows;
        totalPage = commonInfo.body.get(0).totalPage;
    }

    //刷新下拉头部
    private void initHead() {
        mRefreshContainer.setResistance(1.5f);
        mRefreshContainer.setRatioOfHeaderHeightToRefresh(1.0f);
        mRefreshContainer.setDurationToClose(200);
        mRefreshContainer.setDurationToCloseHeader(500);
        // Refresh starts when the header is released after being pulled its full height, not while
        // it is still being pulled.
        mRefreshContainer.setPullToRefresh(false);
        mRefreshContainer.setKeepHeaderWhenRefresh(true);
        mRefreshContainer.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                currentPage = 1;
                mEndText.setVisibility(View.INVISIBLE);
                // Clears the load-more guard as the list goes back to page 1, so later scrolls can
                // fetch more pages.
                loaded = true;
                initHttp();
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a refresh only when the list content can't scroll any further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        View header = View.inflate(App.getContext(), R.layout.header_layout, null);
        ImageView imageView = (ImageView) header.findViewById(R.id.imageView);
        ImageUtil.showGIF(imageView, R.drawable.refresh_gif);
        mRefreshContainer.setHeaderView(header);//设置刷新头部
    }
}
