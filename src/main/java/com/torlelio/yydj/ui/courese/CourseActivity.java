/*
 * Shows a paged list of courses, either the user's own courses or the general nutrition classroom
 * list, depending on the "className" extra. onCreate finds the views, sets up pull-to-refresh,
 * attaches listeners and requests page 1. Page 1 replaces `info` and builds a fresh adapter.
 * Scrolling to the bottom requests the next page and appends its items into `info`. Tapping a
 * course checks whether the user is enrolled and opens either the lesson list or the course
 * introduction.
 */
package com.torlelio.yydj.ui.courese;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.CourseAdaper;
import com.torlelio.yydj.adapter.NullAdapterCourse;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.ApplyInfo;
import com.torlelio.yydj.info.CourseInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.home2.HighCourseActivity;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 课程界面
 */

public class CourseActivity extends BaseActivity {
    ImageView im_fanhui;
    private ListView mListView;
    CourseAdaper mAdapter;
    /**
     * Holds the page-1 response; later pages are appended into its first body element's objs list.
     * The adapter is built from this object, and `isApply` indexes into the same list.
     */
    CourseInfo info;
    LoadingDialog loading;
    private View mFooterView;
    /**
     * `currentPage` starts at 1 and goes up by one for each load-more; a pull-to-refresh resets it
     * to 1.
     */
    private int currentPage = 1;    //当前页
    private long rows;       //总条数
    /**
     * Stays 1 until a response sets it. While it is 1, the scroll listener does nothing, so the
     * footer views are never touched before they exist.
     */
    private long totalPage = 1; //总页数
    private ImageView mEndText;
    private ImageView mLoadingMoreImage;
    private PtrFrameLayout mRefreshContainer;
    /**
     * False while a later-page request is in flight, which stops a second scroll stop from firing
     * another load-more.
     */
    boolean loaded =true;
    /**
     * "MyCourse" selects the user's own course list and title; any other value, or none, selects
     * the general list.
     */
    private String className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        // initView must run first, because initHead and the listeners use the views it looks up.
        // initHttp runs last because its callback uses the list, the loading dialog and the
        // refresh container.
        initView();
        initHead();
        initThisListener();
        initHttp();


    }

    protected void initThisListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //Listview的监听
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:  //停止滚动
                        // The footer and its two images exist only once a response has set
                        // `totalPage` above 1, so this check also keeps them from being null
                        // below.
                        if (totalPage > 1) {
                            // `getCount()` includes the footer view, so this is true when the
                            // footer row itself is visible.
                            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                                //如果当前页<总页数，上拉加载更多,加载更多的时候，不能继续再次加载
                                if (loaded == true&&rows != 0 && currentPage < totalPage) {
                                    mEndText.setVisibility(View.INVISIBLE);
                                    mLoadingMoreImage.setVisibility(View.VISIBLE);

                                    LogUtils.e("msg", "加载更多" + currentPage + "次");
                                    currentPage++;
                                    loaded =false;
                                    initHttp();
                                }else if(loaded == true&&currentPage == totalPage){
                                    //最后一页
                                    mEndText.setVisibility(View.VISIBLE);
                                    mLoadingMoreImage.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        //item的点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Footer taps are ignored here. With 10 loaded items, the footer is at position
                // 10, which is not less than the size 10.
                if (hasObjs(info)&&info.getBody().get(0).getObjs().size() > position ) {
                    isApply(position);
                } else {
                    LogUtils.e("msg", "点到加载了");
                }

            }
        });

    }
    /*
     加载课程列表
     */
    private void initHttp() {
        LogUtils.e("currentPage==",""+currentPage);
        String url ;
        if(!TextUtils.isEmpty(className)&&className.equals("MyCourse")){
            //我的课程
            url= "http://api.example/json/myTermList.htm?currentPage="+currentPage;

        }else {
            //营养课堂
            url= "http://api.example/json/termList.htm?currentPage="+currentPage;

        }
        LogUtils.e("课程url",url);
        // Page 1 replaces the whole data set and adapter. Any other page is merged into the
        // existing `info`.
        if(currentPage==1){
            HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    // The result overwrites `info` even on a refresh, so the list shown afterwards
                    // reflects only the newest page 1.
                    info =JsonUtils.parseJsonToBean(result, CourseInfo.class);
                    if (info == null) {
                        LogUtils.e("Json解析失败","课程首页");
                        NullAdapterCourse nAdapter = new NullAdapterCourse(CourseActivity.this);
                        mListView.setAdapter(nAdapter);
                    } else {
                        initData();
                    }
                    // The refresh header is closed whether or not parsing worked.
                    loading.dismiss();
                    mRefreshContainer.refreshComplete();
                }
            });

        }else {
            HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    CourseInfo info2 = JsonUtils.parseJsonToBean(result, CourseInfo.class);
                    if (info2 == null) {
                        LogUtils.e("更多Json解析失败","更多课程");
                    } else {
                        // Items are appended only when both the held data and the new page have an
                        // objs list. Otherwise the page is dropped and the counters are left
                        // unchanged.
                        if (hasObjs(info) && hasObjs(info2)) {
                            info.getBody().get(0).getObjs().addAll(info2.getBody().get(0).getObjs());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    // Cleared in every case, so a later scroll stop can trigger another load.
                    loaded =true;
                    mRefreshContainer.refreshComplete();
                }
            });

        }
    }
    /**
     * True when the first body element exists and has a non-null objs list. Taking `ci` as a
     * parameter lets it check both the held page and a newly fetched one.
     */
    private boolean hasObjs(CourseInfo ci) {
        return ci != null && ci.getBody() != null && ci.getBody().size() > 0
                && ci.getBody().get(0).getObjs() != null;
    }

    private void initData() {
        // A missing or empty first page shows the empty-state adapter and leaves `rows` and
        // `totalPage` untouched.
        if (info.getBody() == null||info.getBody().size()==0||info.getBody().get(0).getObjs() == null||info.getBody().get(0).getObjs().size()==0) {
            //加载失败
            NullAdapterCourse nAdapter = new NullAdapterCourse(this);
            mListView.setAdapter(nAdapter);
        } else {
            rows = info.getBody().get(0).getRows();
            totalPage = info.getBody().get(0).getTotalPage();
            // The footer is inflated and added only once. A refresh that again reports several
            // pages reuses the existing footer.
            if (totalPage > 1 && mFooterView == null) {
                mFooterView = View.inflate(CourseActivity.this, R.layout.home2_list_footer, null);
                mFooterView.setClickable(false);
                mFooterView.setVisibility(View.VISIBLE);
                mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
                mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);

                Glide.with(getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
                // Both images stay hidden until the scroll listener chooses which one to show.
                mEndText.setVisibility(View.GONE);
                mLoadingMoreImage.setVisibility(View.GONE);
                mListView.addFooterView(mFooterView);
            }
            mAdapter = new CourseAdaper(info, this);
            mListView.setAdapter(mAdapter);
        }
    }

    private void initView() {
        if (loading == null) {
            loading = LoadingDialog.getLoading(this);
        }
        TextView tv_Overall_title = (TextView) findViewById(R.id.tv_Overall_title);
        // Read here because both the title and the request URL depend on it.
        className = getIntent().getStringExtra("className");
        LogUtils.e("从哪里来",className);
        if(!TextUtils.isEmpty(className)&&className.equals("MyCourse")){
            tv_Overall_title.setText("我的课程");


        }else {
            tv_Overall_title.setText("营养课堂");

        }
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        mListView = (ListView) findViewById(R.id.lv_course);
        mRefreshContainer = (PtrFrameLayout)findViewById(R.id.store_house_ptr_frame);
    }

    private void initHead() {
        mRefreshContainer.setResistance(1.5f);
        mRefreshContainer.setRatioOfHeaderHeightToRefresh(1.0f);
        mRefreshContainer.setDurationToClose(200);
        mRefreshContainer.setDurationToCloseHeader(500);
        mRefreshContainer.setPullToRefresh(false);
        mRefreshContainer.setKeepHeaderWhenRefresh(true);
        mRefreshContainer.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting the page and the in-flight flag makes initHttp take the page-1 path
                // and rebuild the list from scratch.
                currentPage =1;
                loaded = true;
                initHttp();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows the pull only when the list content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        View header = View.inflate(App.getContext(),R.layout.header_layout,null);
        ImageUtil.showGIF((ImageView) header.findViewById(R.id.imageView),R.drawable.refresh_gif);
        mRefreshContainer.setHeaderView(header);
    }



    private void isApply(int position ) {
        // A stored uid of 0, which is also the default when none is saved, is treated as logged
        // out and leads to the login screen.
        final long uid = SpUtils.getLong("uid", 0, getApplicationContext());
        final String tid = info.getBody().get(0).getObjs().get(position).getTid();
        if (uid == 0) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            loading.show();
            String url = "http://api.example/json/enrollInfo.htm?uid=" + uid + "&tid=" + tid;
            HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    ApplyInfo applyInfo = JsonUtils.parseJsonToBean(result, ApplyInfo.class);
                    if (applyInfo == null) {
                        LogUtils.e("Json解析失败","判断报名");
                    } else {
                        int SkipStatus = applyInfo.getBody().get(0).getSkipStatus();
                        LogUtils.e("SkipStatus",SkipStatus+"");
                        // A SkipStatus of 1 means the user is enrolled and goes to the lesson
                        // list. Any other value opens the course introduction page.
                        if (SkipStatus == 1) {
                            //已报名的跳转
                            Intent intent = new Intent(CourseActivity.this, CourseDetailsActivity.class);
                            intent.putExtra("tid", tid);
                            startActivity(intent);

                        } else {
                            //未报名的跳转
                            Intent intent = new Intent(CourseActivity.this, HighCourseActivity.class);
                            // This target reads the id under the key "TID", while
                            // CourseDetailsActivity reads it as "tid".
                            intent.putExtra("TID", tid);
                            startActivity(intent);
                        }
                    }
                    // Closes the dialog shown at the start of this method, including when parsing
                    // fails.
                    loading.dismiss();
                }
            });
        }

    }
}
