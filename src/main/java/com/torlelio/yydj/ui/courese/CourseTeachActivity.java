/*
 * Shows one lesson: it fetches the lesson's details by the "lid" intent extra and fills in the
 * name, the summary and an HTML body in a WebView. Depending on the lesson data it then shows
 * either a video player or a cover image, and it loads a paged comment list below. Both requests
 * start from onCreate. The lesson reply sets isHaveVideo, which then governs how scrolling moves
 * the video, how rotation and the back key are handled, and what is torn down. Further comment
 * pages are requested as the scroll view scrolls, gated by loaded and totalPage. An EventBus event
 * after a comment is posted reloads page one.
 */
package com.torlelio.yydj.ui.courese;

import com.torlelio.yydj.ui.courses.RewardActivity2;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.CourseCommentAdapter;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.app.Constant;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.business.VideoBusiness;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.CoureTeachInfo;
import com.torlelio.yydj.info.CourseCommentInfo;
import com.torlelio.yydj.info.EventCourse;
import com.torlelio.yydj.listener.NoDoubleClickListener;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.comment.ReleaseCommentActivity2;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.OtherUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.ListViewForScrollView;
import com.torlelio.yydj.view.MyScrollView;
import com.torlelio.yydj.widgets.VerticalViewPager;
import com.lidroid.xutils.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CourseTeachActivity extends BaseActivity {
    LinearLayout ll_back, llBottom;
    /**
     * First entry of coureTeachInfo.body, set in initData; setVideoInfo later reads the video and
     * cover URLs from it.
     */
    CoureTeachInfo.BodyBean bean;
    CoureTeachInfo coureTeachInfo;
    CourseCommentAdapter mAdapter;
    public VideoBusiness mVideoBusiness;
    TextView tv_Course_name, tv_zy, tv_thought, tv_liuyan;
    ListViewForScrollView list_comment;
    ImageView img_cou, im_dashang;
    WebView mWebview;
    String lid = "";
    LoadingDialog loadingDialog;
    long uid;
    /**
     * Backs mAdapter. A page-one reply replaces its contents and later pages append to it. It
     * stays null until page one returns at least one comment.
     */
    List<CourseCommentInfo.BodyBean.ObjsBean> objList;
    private View id_head_view;
    RelativeLayout mVideoContainer, ll_head;
    /**
     * True when no later-page request is outstanding. The scroll listener clears it before
     * requesting page two or beyond, and that request's callback sets it again, so scroll events
     * during the request do not fire duplicates.
     */
    private boolean loaded = true;
    /**
     * One-based page sent as currentPage. A value of 1 makes initHttp replace the list; anything
     * higher makes it append.
     */
    private int mCurrentPageIndex = 1;
    /**
     * Set only when the adapter is first built from a non-empty page one. Until then it is 0,
     * which fails the totalPage > 1 check, so no further pages are requested.
     */
    private int totalPage;
    private boolean isHaveVideo = false;
    MyScrollView sv;
    /**
     * True while the landscape layout is showing; onKeyDown reads it to turn the back key into a
     * return to portrait.
     */
    public boolean isFullScreen = false;
    View line;
    /**
     * Last scroll offset applied to the video container, reapplied when the screen returns to
     * portrait so the video lines up with the scrolled content again.
     */
    private int mScrollY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_teach);
        initView();
        // The dialog is shown before either request starts; the page-one comment callback and
        // onPageStarted in the WebView dismiss it.
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initThisListener();
        // initHttp2 reads lid from the intent synchronously, before its request goes out, so it
        // must run before initHttp, which sends lid as the oid parameter.
        initHttp2();
        initHttp();
    }

    private void initView() {
        // Pairs with the unregister in onDestroy; registration lets onEventMainThread receive
        // EventCourse posts.
        EventBus.getDefault().register(this); //订阅者注册
        // A stored value of 0 stands for no user, and initHttp then leaves the uid parameter out.
        uid = SpUtils.getLong("uid", 0, getApplicationContext());
        ll_back = (LinearLayout) $(R.id.ll_back);
        list_comment = (ListViewForScrollView) $(R.id.list_comment);
        img_cou = (ImageView) $(R.id.img_cou);
        tv_Course_name = (TextView) $(R.id.tv_Course_name);
        tv_zy = (TextView) $(R.id.tv_zy);
        im_dashang = (ImageView) $(R.id.im_dashang);
        tv_thought = (TextView) $(R.id.tv_thought);
        mVideoContainer = (RelativeLayout) $(R.id.video_container);
        id_head_view = $(R.id.id_head_view);
        ll_head = (RelativeLayout) $(R.id.ll_head);
        sv = (MyScrollView) $(R.id.sv);
        llBottom = (LinearLayout) $(R.id.llBottom);
        tv_liuyan = (TextView) $(R.id.tv_liuyan);
        line = $(R.id.line);
        mWebview = (WebView) $(R.id.webview);
        mWebview.getSettings().setJavaScriptEnabled(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The cover is sized to a 16:9 box across the full width, using integer division: a width
        // of 1080 gives 1080 * 9 / 16 = 607.
        int width = OtherUtils.getShieldingWidth(this);
        params.width = width;
        params.height = width * 9 / 16;
        img_cou.setLayoutParams(params);
    }

    private void initThisListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        im_dashang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lessonStatus is set only when the lesson details arrive. Until then it is 0, so
                // a tap shows the toast instead of opening the tip screen.
                if (lessonStatus == 1) {
                    Intent intent = new Intent(CourseTeachActivity.this, RewardActivity2.class);
                    intent.putExtra("lid", lid);
                    intent.putExtra("uid", uid + "");
                    //暂停视频
                    if (mVideoBusiness != null) {
                        if (mVideoBusiness.isPlay()) {
                            mVideoBusiness.pause();
                        }
                    }
                    startActivity(intent);
                } else {
                    ToastUtils.show(getApplicationContext(), "只能在上课中打赏");
                }
            }
        });
        sv.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Paging needs all four checks to pass: the scroll view's loading flag is set, no
                // request is outstanding, there is more than one page, and the last page has not
                // been reached. With totalPage 3, pages 2 and 3 are requested and then requests
                // stop.
                if (sv.loading) {
                    if (loaded) {
                        if (totalPage > 1) {//不止一页
                            if (mCurrentPageIndex < totalPage) {//没有加载完毕
                                loaded = false;
                                mCurrentPageIndex++;
                                initHttp();
                            }
                        }
                    }
                }
                // The video container is scrolled by the same offset as the content so it moves
                // with the page. Once the offset passes 600, playback is paused.
                if (isHaveVideo) {
                    mVideoContainer.scrollTo(0, scrollY);
                    mScrollY = scrollY;
                    if (scrollY > 600) {
                        if (mVideoBusiness != null) {
                            mVideoBusiness.pause();
                        }

                    }
                }
            }
        });
        tv_thought.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                toCommentPopWindow();
            }
        });
        // Returning true after loadUrl keeps links that are followed inside this same WebView.
        mWebview.setWebViewClient(new WebViewClient() {
            //覆盖shouldOverrideUrlLoading 方法
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap
                    favicon) {
                super.onPageStarted(view, url, favicon);
                // The dialog is dismissed as soon as the page starts loading, not when it
                // finishes.
                loadingDialog.dismiss();
            }

        });

    }

    private void initHttp2() {
        lid = getIntent().getStringExtra("lid");
        String url = "http://course-host.example/json/lessonInfo.htm?lid=" + lid;
        LogUtils.e("课程详情url", url);
        HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                LogUtils.e("课程详情1result", result);
                // initData runs only when both the parsed object and its body are non-null; a
                // failed parse is just logged.
                coureTeachInfo = JsonUtils.parseJsonToBean(result, CoureTeachInfo.class);
                if (coureTeachInfo != null && coureTeachInfo.body != null) {

                    initData();
                } else {
                    LogUtils.e("课程详情1", "Json解析失败");
                }

            }
        });

    }

    private void initHttp() {
        // Shown for every page, including the later-page requests started by scrolling.
        loadingDialog.show();
        String url = "http://course-host.example/json/commentListV3.htm";
        LogUtils.e("课程评论url", url);
        RequestParams params = new RequestParams();
        params.addBodyParameter("currentPage", mCurrentPageIndex + "");
        params.addBodyParameter("type", "2");
        params.addBodyParameter("oid", lid);
        if (uid != 0) {
            params.addBodyParameter("uid", uid + "");
        }
        // Page one replaces the comment list and later pages append to it, so each has its own
        // callback.
        if (mCurrentPageIndex == 1) {
            HttpHelperPost.post(url, params, this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("课程评论result", result);
                    CourseCommentInfo info = JsonUtils.parseJsonToBean(result, CourseCommentInfo.class);
                    if (info == null) {
                        LogUtils.e("课程评论result", "Json解析失败");
                        loadingDialog.show();
                    } else if (info.getBody().get(0).getObjs() == null
                            || info.getBody().get(0).getObjs().size() == 0) {
                        LogUtils.e("课程评论result", "没有评论");
                        //没有评论隐藏掉留言板
                        tv_liuyan.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                    } else {
                        // On a reload, such as after a new comment, the existing list is refilled
                        // in place so the adapter keeps the same list object. totalPage is not
                        // read again on this path.
                        if (objList != null && mAdapter != null) {
                            objList.clear();
                            objList.addAll(info.getBody().get(0).getObjs());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // On the first non-empty reply, the parsed list becomes objList and
                            // the adapter and totalPage are set up from it.
                            objList = info.getBody().get(0).getObjs();
                            initCourseCommentData(info);
                            tv_liuyan.setVisibility(View.VISIBLE);
                            line.setVisibility(View.VISIBLE);
                        }
                    }
                    loadingDialog.dismiss();
                }
            });
        } else {
            HttpHelperPost.post(url, params, this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("课程评论result", result);
                    // 本页加载结束，允许继续加载下一页
                    loaded = true;
                    loadingDialog.dismiss();
                    CourseCommentInfo info = JsonUtils.parseJsonToBean(result, CourseCommentInfo.class);
                    if (info == null) {
                        LogUtils.e("课程评论result", "更多Json解析失败");
                        return;
                    }
                    if (info.getBody().get(0).getObjs() == null
                            || info.getBody().get(0).getObjs().size() == 0) {
                        LogUtils.e("课程评论result", "更多没有评论");
                    } else {
                        // Later pages are only requested once totalPage > 1, and that value is set
                        // only where objList and mAdapter are created, so both exist here.
                        objList.addAll(info.getBody().get(0).getObjs());
                        mAdapter.notifyDataSetChanged();
                    }

                }
            });
        }

    }

    private void initCourseCommentData(CourseCommentInfo info) {
        mAdapter = new CourseCommentAdapter(this, objList);
        list_comment.setAdapter(mAdapter);
        totalPage = info.getBody().get(0).getTotalPage();
    }

    private void initData() {
        bean = coureTeachInfo.body.get(0);
        // Only the string "1" gives 1; any other value, including null, gives 0.
        lessonStatus = "1".equals(bean.lessonStatus) ? 1 : 0;
        tv_Course_name.setText(bean.name);
        tv_zy.setText(bean.zy);
        // The HTML body is loaded with a null base URL.
        mWebview.loadDataWithBaseURL(null, bean.context, "text/html", "UTF-8", null);
        //判断视频章节状态
        if ("1".equals(bean.videoStatus)) {
            //有视频--》有视频时候的布局
            isHaveVideo = true;
            ImageUtil.show4(bean.videoIamgeUrl, img_cou);

            setVideoInfo(); //设置竖屏小窗口方式

        } else {
            //则视频没开通--》显示文字图片布局，隐藏掉视频布局
            ImageUtil.show4("http://course-host.example/" + bean.img, img_cou);
            isHaveVideo = false;
        }
    }
    /*
*
* videoIamgeUrl（视频封面图片地址）
* bean.videoUrl（视频播放地址）)
* videoStatus（视频开通状态：1：开通）
* 没有开通：显示文字图片布局，隐藏掉视频布局
*开通了：显示视频布局，隐藏文字图片布局
*/

    /**
     * 设置视频内容
     */
    private void setVideoInfo() {

        // A new VideoBusiness is created on each call and later receives the landscape and destroy
        // calls.
        mVideoBusiness = new VideoBusiness();
        mVideoContainer.setVisibility(View.VISIBLE);

        //横竖屏切换
        if (isHaveVideo) {//有视频获取视频约束高度
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Constant.isHaveVideo = true;
            VerticalViewPager mVerticlePager = (VerticalViewPager) findViewById(R.id.home2_vertical_pager);
            // The container gets the width and height from Constant, with a 50dp top margin. The
            // portrait branch of onConfigurationChanged reapplies the same size and margin.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Constant.screenWidth, Constant.videoHeight);
            params.setMargins(0, DensityUtils.dp2px(this, 50), 0, 0);
            mVideoContainer.setLayoutParams(params);
            mVideoBusiness.setParam1(mVerticlePager);
            mVideoBusiness.init(this, bean.videoUrl, bean.videoIamgeUrl);
            // Only warns; playback setup has already run whatever the network type.
            if (!NetworkUtil.getInstance().isWifiConnected(getApplicationContext())) {
                ToastUtils.show(getApplicationContext(), "非WIFI情况将使用手机流量");
            }
        } else {
            Constant.isHaveVideo = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Without video, a configuration change is ignored entirely and super is not called.
        if (isHaveVideo) {//有视频的情况
            super.onConfigurationChanged(newConfig);
            // Landscape hides everything except the video, which fills the parent with its scroll
            // offset reset to 0.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                id_head_view.setVisibility(View.GONE);
                ll_head.setVisibility(View.GONE);
                sv.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                mVideoContainer.scrollTo(0, 0);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 0, 0);
                mVideoContainer.setLayoutParams(params);
                mVideoBusiness.onLandscape();
                isFullScreen = true;
            }
            // Portrait restores the other views and puts back the container's scroll offset, size
            // and margin, undoing the landscape layout.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                id_head_view.setVisibility(View.VISIBLE);
                ll_head.setVisibility(View.VISIBLE);
                sv.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.VISIBLE);
                mVideoContainer.scrollTo(0, mScrollY);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                Constant.isHaveVideo = true;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Constant.screenWidth, Constant.videoHeight);
                params.setMargins(0, DensityUtils.dp2px(this, 50), 0, 0);
                mVideoContainer.setLayoutParams(params);
                isFullScreen = false;
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so a late comment event cannot trigger a request after teardown
        // starts.
        EventBus.getDefault().unregister(this);//订阅者取消注册
        if (isHaveVideo) {
            if (mVideoBusiness != null) {
                mVideoBusiness.onDestroy();
            }
        }
        // The WebView is emptied and destroyed, and the field is nulled.
        if (mWebview != null) {
            mWebview.removeAllViews();
            mWebview.destroy();
            mWebview = null;
        }
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In full screen, back requests portrait instead of leaving, resets the enlarge button
            // icon and consumes the key. The layout itself is restored in onConfigurationChanged.
            if (isFullScreen) {//视频全屏了
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ImageView zuiDaBtn = (ImageView) mVideoContainer.findViewById(R.id.video_btn2);
                zuiDaBtn.setImageResource(R.drawable.zuidahua_2x);
                return true;
            }
            // The bottom bar is made visible before finish, and the key still goes on to super
            // afterwards.
            llBottom.setVisibility(View.VISIBLE);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 跳转到发表评论页面
     */
    private void toCommentPopWindow() {

        // The network is checked first, then login; either failure stops before the comment screen
        // opens.
        if (!NetworkUtil.getInstance().isNetworkConnected(this)) {
            ToastUtils.show(this, "网络不给力");
            return;
        }
        if (!LoginBusiness.isLogin()) {
            LoginBusiness.goToLogin(this, "MainActivity");
            return;
        }
        Intent intent = new Intent(CourseTeachActivity.this, ReleaseCommentActivity2.class);
        // The comment is tied to the same lid that the comment list sends as oid.
        intent.putExtra("oid", lid);
        startActivity(intent);
        // Transition animation, run after the new activity is started.
        AnimUtil.forward(this);

    }

    /**
     * EventBus 接受刷新消息通知，刷新评论界面
     *
     * @param event
     */
    public void onEventMainThread(EventCourse event) {
        LogUtils.e("有回调", "评论成功");
        // Only a message equal to the comment-success text triggers a refresh. Resetting to page
        // one makes initHttp take the replace branch; the loaded flag is left as it was.
        if (!TextUtils.isEmpty(event.getMsg()) && "评论成功".equals(event.getMsg())) {
            mCurrentPageIndex = 1;
            initHttp();
        } else {
            LogUtils.e("有回调", "没成功");
        }
    }

    /**
     * 课程状态
     * 1：上课
     */
    private int lessonStatus;

}
