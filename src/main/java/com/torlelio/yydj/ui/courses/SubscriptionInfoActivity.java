/*
 * Shows one subscription lesson: it fetches the lesson details by rssId and fills the title, the
 * text, an HTML body in a WebView, and either a cover image or an embedded video. It also fetches
 * paged comments into a list that sits inside a scroll view. onCreate starts the details request
 * and the first comment request together, and either may finish first. Scrolling drives comment
 * paging and, when a video is present, moves and pauses the video container. Posting a comment
 * goes through a dialog with a saved draft, then submitComment, which reloads page 1 on success.
 * Rotation and the back key switch the video between its framed and fullscreen layouts, tracked by
 * isFullscreen and scrollY.
 */
package com.torlelio.yydj.ui.courses;

import android.app.Dialog;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.business.VideoBusiness;
import com.torlelio.yydj.info.CourseCommentInfo;
import com.torlelio.yydj.info.EventCourse;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.info.SubscriptionInfo;
import com.torlelio.yydj.listener.DebouncedClickListener;
import com.torlelio.yydj.adapter.CourseCommentAdapter;
import com.torlelio.yydj.utils.CommentDialog;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.ListViewForScrollView;
import com.torlelio.yydj.view.MyScrollView;
import com.torlelio.yydj.widgets.VerticalViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscriptionInfoActivity extends BaseActivity {
    LinearLayout backLayout;
    ListViewForScrollView commentList;

    /**
     * Lesson id from the "rssId" extra; it is sent as rssId for details and as oid when listing or
     * posting comments.
     */
    String rssId = "";
    ImageView coverImage;
    TextView courseNameView;
    TextView zyView;
    ImageView rewardImage;
    TextView thoughtView;

    SubscriptionInfo subscriptionInfo;
    LoadingDialog loadingHelper;
    /**
     * Blocks a second page request while one runs; the scroll listener clears it before asking for
     * the next page.
     */
    private boolean canLoadMore = true;
    /**
     * 1-based page of the latest comment request; page 1 replaces the list contents, later pages
     * append to it.
     */
    private int currentPage = 1;
    CourseCommentAdapter commentAdapter;
    /**
     * Backing list shared with commentAdapter, changed in place so notifyDataSetChanged redraws
     * it.
     */
    List<CourseCommentInfo.BodyBean.ObjsBean> comments;
    /**
     * Set only in setCommentAdapter from the first non-empty page 1; while it is 0 or 1, scrolling
     * never requests more pages.
     */
    private int totalPages;
    LinearLayout bottomLayout;
    RelativeLayout headLayout;
    MyScrollView scrollView;
    WebView webView;
    TextView messageView;
    View divider;
    SubscriptionInfo.BodyBean courseBody;
    public VideoBusiness videoBusiness;
    /**
     * Stored user id, 0 when none is saved; submitComment reads it again before posting.
     */
    long uid;
    /**
     * Set by bindCourseInfo; it gates the video scroll handling, rotation handling and video
     * cleanup.
     */
    private boolean hasVideo = false;
    RelativeLayout videoContainer;
    /**
     * Last offset applied to the video container, restored when the screen returns to portrait.
     */
    private int scrollY;
    private View headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.log("类", "SubscriptionInfoActivity");
        // getStringExtra returns null when the extra is absent, replacing the empty default.
        rssId = getIntent().getStringExtra("rssId");
        setContentView(R.layout.activity_course_teach);
        initViews();
        // Shown before either request starts; it is dismissed by a finished comment request or
        // when the WebView starts a page.
        loadingHelper = LoadingDialog.getLoading(this);
        loadingHelper.show();
        //初始化，默认竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setListeners();
        loadCourseInfo();
        loadComments();

    }

    private void initViews() {
        // Returns 0 when no uid is stored, which loadComments treats as "send no uid".
        uid = SpUtils.getLong("uid", 0, getApplicationContext());
        backLayout = (LinearLayout) findView(R.id.ll_back);
        commentList = (ListViewForScrollView) findView(R.id.list_comment);
        coverImage = (ImageView) findView(R.id.img_cou);
        courseNameView = (TextView) findView(R.id.tv_Course_name);
        zyView = (TextView) findView(R.id.tv_zy);
        rewardImage = (ImageView) findView(R.id.im_dashang);
        rewardImage.setVisibility(View.GONE);
        thoughtView = (TextView) findView(R.id.tv_thought);
        videoContainer = (RelativeLayout) findView(R.id.rl_video_container);
        headView = findView(R.id.id_head_view);
        headLayout = (RelativeLayout) findView(R.id.ll_head);
        scrollView = (MyScrollView) findView(R.id.sv);
        bottomLayout = (LinearLayout) findView(R.id.llBottom);
        messageView = (TextView) findView(R.id.tv_liuyan);
        divider = findView(R.id.line);
        webView = (WebView) findView(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Sizes the cover to the full screen width at 16:9 with integer division, e.g. 1080 px
        // wide gives 1080 * 9 / 16 = 607 px tall.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = DensityUtils.getScreenWidth(this);
        layoutParams.height = layoutParams.width * 9 / 16;
        coverImage.setLayoutParams(layoutParams);
    }

    private void setListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int translateY) {
                // Paging only runs when the bottom is reached, no page request is in flight
                // (canLoadMore), and there is more than one page. canLoadMore goes back to true
                // when loadComments' request completes, whether it succeeds or fails.
                if (scrollView.loading && canLoadMore && totalPages > 1) {
                    // With totalPages 3, pages 2 and 3 are fetched on successive bottom scrolls;
                    // once currentPage reaches 3 no further request is made.
                    if (currentPage < totalPages) {
                        canLoadMore = false;
                        //到达底部,加载下一页
                        currentPage++;
                        loadComments();

                    }
                }
                // The video container scrolls by the same offset as the content, so the player
                // moves with the page.
                if (hasVideo) {
                    videoContainer.scrollTo(0, translateY);
                    scrollY = translateY;
                    // Past 600 px of scroll the video is paused; nothing here resumes it when
                    // scrolling back.
                    if (translateY > 600) {
                        if (videoBusiness != null) {
                            videoBusiness.pause();
                        }
                    }
                }
            }
        });
        // Debounced by 1000 ms so a double tap opens a single comment dialog.
        thoughtView.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                showCommentDialog();
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // Loading the URL here and returning true keeps followed links inside this WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                view.loadUrl(url);
                //返回true
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Hides the loader as soon as the lesson HTML starts loading, even if the comment
                // request is still pending.
                loadingHelper.dismiss();
            }
        });
    }

    /**
     * 获取课程详情信息
     */
    private void loadCourseInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("rssId", rssId);
        LogUtils.log("订阅课程详情url", "https://app.example/json/rssLessonInfo.htm");
        // A null parse or a missing body only logs, leaving the views unfilled; a valid body goes
        // to bindCourseInfo.
        HttpUtils.request(this, "https://app.example/json/rssLessonInfo.htm", params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("订阅课程详情1result", result);
                subscriptionInfo = JsonUtils.parseJsonToBean(result, SubscriptionInfo.class);
                if (subscriptionInfo == null || subscriptionInfo.body == null) {
                    LogUtils.log("订阅课程详情1", "Json解析失败");
                    return;
                }
                //绑定数据
                bindCourseInfo();

            }

            @Override
            public void onError(Exception e, String msg) {
                ToastUtils.show(SubscriptionInfoActivity.this, msg);
            }
        });

    }

    private void loadComments() {
        // A page request shows the loading dialog, which is dismissed and canLoadMore reset when
        // the request completes.
        loadingHelper.show();
        LogUtils.log("课程评论url", "https://app.example/json/commentListV3.htm");
        Map<String, Object> map = new HashMap<>();
        // Parameters are sent as strings; type 3 is the same comment type that submitComment posts
        // with.
        map.put("currentPage", currentPage + "");
        map.put("type", 3 + "");
        map.put("oid", rssId);
        // uid is sent only when a non-zero id is stored.
        if (uid != 0) {
            map.put("uid", uid + "");
        }
        HttpUtils.request(SubscriptionInfoActivity.this, "https://app.example/json/commentListV3.htm", map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // A page 1 response either builds the adapter or, on a reload, replaces the list
                // contents.
                if (currentPage == 1) {
                    LogUtils.log("课程评论result", result);
                    CourseCommentInfo commentinfo = JsonUtils.parseJsonToBean(result, CourseCommentInfo.class);
                    if (commentinfo == null) {
                        LogUtils.log("课程评论result", "Json解析失败");
                    } else if (commentinfo.getBody().get(0).getObjs() == null || commentinfo.getBody().get(0).getObjs().size() == 0) {
                        LogUtils.log("课程评论result", "没有评论");
                        messageView.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    } else {
                        //数据为空
                        if (comments == null || commentAdapter == null) {
                            comments = commentinfo.getBody().get(0).getObjs();
                            setCommentAdapter(commentinfo);
                            messageView.setVisibility(View.VISIBLE);
                            divider.setVisibility(View.VISIBLE);
                        } else {
                            comments.clear();
                            comments.addAll(commentinfo.getBody().get(0).getObjs());
                            commentAdapter.notifyDataSetChanged();
                        }
                    }
                    loadingHelper.dismiss();
                    canLoadMore = true;
                } else {
                    LogUtils.log("课程评论result", result);
                    CourseCommentInfo commentinfo = JsonUtils.parseJsonToBean(result, CourseCommentInfo.class);
                    if (commentinfo == null) {
                        LogUtils.log("课程评论result", "更多Json解析失败");
                    } else if (commentinfo.getBody().get(0).getObjs() == null || commentinfo.getBody().get(0).getObjs().size() == 0) {
                        LogUtils.log("课程评论result", "更多没有评论");
                    } else {
                        // Later pages append to the shared list.
                        comments.addAll(commentinfo.getBody().get(0).getObjs());
                        commentAdapter.notifyDataSetChanged();
                    }
                    loadingHelper.dismiss();
                    canLoadMore = true;
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                ToastUtils.show(SubscriptionInfoActivity.this, msg);
                loadingHelper.dismiss();
                // A failed later page steps currentPage back so the next bottom scroll asks for it
                // again, e.g. page 3 fails, currentPage becomes 2, and the next scroll requests 3.
                if (currentPage > 1) {
                    currentPage--;
                }
                canLoadMore = true;
            }
        });
    }

    private void setCommentAdapter(CourseCommentInfo commentinfo) {
        commentAdapter = new CourseCommentAdapter(SubscriptionInfoActivity.this, comments);
        commentList.setAdapter(commentAdapter);
        // totalPages comes from the first body entry of this response only.
        totalPages = commentinfo.getBody().get(0).getTotalPage();
    }

    /**
     * 绑定课程信息
     */
    private void bindCourseInfo() {
        // Only the first body entry is displayed.
        courseBody = subscriptionInfo.body.get(0);
        courseNameView.setText(courseBody.title);
        zyView.setText(courseBody.zy);
        // The context field is rendered as HTML with no base URL.
        webView.loadDataWithBaseURL(null, courseBody.context, "text/html", "UTF-8", null);
        // A non-empty videoUrl selects video mode, which shows the container and initialises the
        // player; otherwise the cover image is loaded from img.
        if (!TextUtils.isEmpty(courseBody.videoUrl)) {//如果有视频
            hasVideo = true;
            ImageLoader.load(coverImage, courseBody.videoUrl);
            videoContainer.setVisibility(View.VISIBLE);
            initVideo();
        } else {
            videoContainer.setVisibility(View.GONE);
            ImageLoader.load(coverImage, courseBody.img);
            hasVideo = false;
        }
    }

    /**
     * 加载视频
     */
    private void initVideo() {
        videoBusiness = new VideoBusiness();

        if (hasVideo) {
            // The portrait video frame is full width, 16:9, and sits 50 dp below the header;
            // onConfigurationChanged restores this same geometry.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            VerticalViewPager parentViewPager = (VerticalViewPager) findViewById(R.id.home2_vertical_pager);
            int mScreenWidth = DensityUtils.getScreenWidth(this);
            int mScreenHeight = mScreenWidth * 9 / 16;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mScreenWidth, mScreenHeight);
            lp.setMargins(0, DensityUtils.dp2px(this, 50.0F), 0, 0);
            videoContainer.setLayoutParams(lp);
            videoBusiness.setParam1(parentViewPager);
            // Autoplay is set before init, so playback may start right away; the Wi-Fi check below
            // only warns and does not stop it.
            videoBusiness.setAutoPlay(true);
            videoBusiness.init(this, courseBody.videoUrl, courseBody.videoImageUrl);
            if (!NetworkUtil.getInstance().isWifiConnected(getApplicationContext())) {
                ToastUtils.show(getApplicationContext(), "非WIFI情况将使用手机流量");
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 屏幕切换
     */
    public boolean isFullscreen = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation is handled only in video mode.
        if (hasVideo) {

            // Landscape hides every other section, resets the container scroll to 0 and lets the
            // video fill the parent.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                headView.setVisibility(View.GONE);
                headLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                videoContainer.scrollTo(0, 0);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.setMargins(0, 0, 0, 0);
                videoContainer.setLayoutParams(lp);
                videoBusiness.onLandscape();
                isFullscreen = true;
                setFullScreen(true);

            }
            // Portrait brings the sections back, restores the saved scroll offset and re-applies
            // the framed 16:9 layout.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                setFullScreen(false);
                headView.setVisibility(View.VISIBLE);
                headLayout.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                videoContainer.scrollTo(0, scrollY);
                // Requesting portrait again keeps the screen locked to portrait after leaving
                // fullscreen.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                int mScreenWidth = DensityUtils.getScreenWidth(this);
                int mScreenHeight = mScreenWidth * 9 / 16;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mScreenWidth, mScreenHeight);
                lp.setMargins(0, DensityUtils.dp2px(this, 50.0F), 0, 0);
                videoContainer.setLayoutParams(lp);
                isFullscreen = false;
            }
        }

    }

    @Override
    protected void onDestroy() {
        if (hasVideo && videoBusiness != null) {
            videoBusiness.onDestroy();
        }
        // The WebView's child views are removed before it is destroyed, and the field is cleared
        // afterwards.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In fullscreen, back requests portrait instead of leaving, and the resulting
            // configuration change restores the layout; the maximise icon on the player button is
            // reset as well.
            if (isFullscreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ((ImageView) videoContainer.findViewById(R.id.video_btn2)).setImageResource(R.drawable.zuidahua_2x);
                return true;
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                finish();
            }
        }
        // Reached for other keys and after finish() on back.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 弹出评论框
     */
    private void showCommentDialog() {
        // Checks the network first, then the login; a user who is not logged in is sent to login
        // and no dialog opens.
        if (!NetworkUtil.getInstance().isNetworkConnected(this)) {
            ToastUtils.show(this, "网络不给力");
            return;
        }
        if (!LoginBusiness.isLogin()) {
            LoginBusiness.goToLogin(this, "MainActivity");
            return;
        }
        // The dialog is prefilled with any draft saved under "CommentDetailsActivity_text".
        CommentDialog.show(this, "此刻的想法", SpUtils.getString("CommentDetailsActivity_text", "", App.getInstance()), new CommentDialog.CommentDialogListener() {
            @Override
            public void onConfirm(Dialog dialog, EditText editText, TextView nameView) {

                String msg = editText.getText().toString();
                if (msg.trim().equals("")) {
                    Toast.makeText(App.getInstance(), "不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Length counts the untrimmed text, so "abcd" (4) is rejected while "  ab " (5)
                // passes.
                if (msg.length() < 5) {
                    Toast.makeText(App.getInstance(), "最短长度为5", Toast.LENGTH_SHORT).show();
                    return;
                }
                submitComment(msg, rssId);
                // The dialog closes only after submission starts; rejected input keeps it open.
                dialog.dismiss();


            }

            @Override
            public void onSaveDraft(EditText editText) {
                String msg = editText.getText().toString();
                // Empty text is not saved, so an earlier draft stays as it was.
                if (TextUtils.isEmpty(msg)) {
                    return;
                } else {
                    LogUtils.log("msg", editText.getText().toString());
                    SpUtils.putString("CommentDetailsActivity_text", msg, App.getInstance());
                }
            }

            @Override
            public void onPosition(int[] b) {

            }
        });
    }

    /**
     * 监听事件有回调
     *
     * @param msgEvent
     */
    public void onEventMainThread(EventCourse msgEvent) {
        LogUtils.log("有回调", "评论成功");
        // Only the exact message "评论成功" resets to page 1 and reloads the comments.
        if (!TextUtils.isEmpty(msgEvent.getMsg()) && "评论成功".equals(msgEvent.getMsg())) {
            currentPage = 1;
            loadComments();
        } else {
            LogUtils.log("有回调", "没成功");
        }
    }

    /**
     * 提交评论
     */
    private void submitComment(String msg, String oid) {
        // Re-read from preferences instead of using the value loaded in initViews.
        uid = SpUtils.getLong("uid", 0, getApplicationContext());
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("relayUid", "1");
        map.put("context", msg); //评论界面传过来的值
        map.put("oid", oid);
        map.put("type", 3 + "");
        loadingHelper.show();
        HttpUtils.request(this, "https://app.example/json/commentSaveV2.htm", map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {

                LogUtils.log("评论结果==", result);
                //评论成功过后
                SimpleInfo info = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                if (info == null) {
                    LogUtils.log("msg", "评论结果");
                } else if (info.status.equals("1")) {
                    //成功，清空保存的草稿
                    SpUtils.remove("CommentDetailsActivity_text", App.getInstance());
                    currentPage = 1;
                    loadComments();
                } else {
                    ToastUtils.showL(App.getInstance(), info.msg);
                }
                // Dismissed on every success path; the reload shows the dialog again until its own
                // request finishes.
                loadingHelper.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                ToastUtils.show(App.getInstance(), msg);
                loadingHelper.dismiss();
            }
        });

    }
}
