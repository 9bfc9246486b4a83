/*
 * Builds a home screen from three HTTP requests (home data, banner slides and news slides), each
 * answered through a callback object that is given this fragment. applyHomeData hands one parsed
 * ClassCourseInfo to a chain of setup methods, which all read body.get(0) and show, fill or hide
 * their sections. Two java.util.Timer pairs run alongside the views: a one-second countdown tick
 * before a live session starts, and a five-second tick for the article flipper. startTimer and
 * stopTimer manage these by id, and the lifecycle methods and refresh pair them up. Login and
 * logout arrive as EventBus events that reload or hide user-specific parts. Clicks open other
 * activities, gated on network state, login (uid stored as 0 when logged out) and live-entry
 * rules.
 */
package com.torlelio.yydj.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.iwgang.countdownview.CountdownView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.artcle.WebViewActivity;
import com.torlelio.yydj.info.ClassCourseInfo;
import com.torlelio.yydj.info.ClassRoomInfo;
import com.torlelio.yydj.info.DakaWenInfo;
import com.torlelio.yydj.info.login.UserInfo2;
import com.torlelio.yydj.ui.adapter.CommentAdapter;
import com.torlelio.yydj.ui.adapter.CourseGridAdapter;
import com.torlelio.yydj.ui.adapter.CourseInfoAdapter;
import com.torlelio.yydj.ui.adapter.MyClassAdapter;
import com.torlelio.yydj.ui.adapter.NearAdapter;
import com.torlelio.yydj.ui.classes.ClassRoomActivity;
import com.torlelio.yydj.ui.classes.MyAcademicActivity;
import com.torlelio.yydj.ui.courses.CourseSearchActivity2;
import com.torlelio.yydj.ui.datahealth.CommentDetailsActivity;
import com.torlelio.yydj.ui.home.MyMessageActivity;
import com.torlelio.yydj.ui.home.RetrievalActivity;
import com.torlelio.yydj.ui.trylist.InformationActivity;
import com.torlelio.yydj.ui.trylist.InformationDetailActivity;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.view.BannerHolderView;
import com.torlelio.yydj.view.CustomSwipeToRefresh;
import com.torlelio.yydj.view.ListViewForScrollView;
import com.torlelio.yydj.view.MyGridView;
import com.torlelio.yydj.view.MyScrollView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.DensityUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;

import com.torlelio.yydj.utils.ActivityUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.HttpClient;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页-fragment
 */
public class NavOneFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private ImageView dotImage;
    private RelativeLayout messageLayout;
    private TextView nameText;
    private TextView retrieveText;
    private TextView signStatusText;
    private TextView workText;
    private ImageView liveImage;
    private CountdownView countdownView;
    private TextView startText;
    private RecyclerView courseRecycler;
    private RecyclerView classRecycler;
    private ListViewForScrollView articleList;
    private ListViewForScrollView myClassList;
    private MyScrollView homeScroll;
    private ConvenientBanner banner;

    private ConvenientBanner newsBanner;
    private ViewFlipper newsFlipper;
    private TextView endTimeText;
    private ImageView liveIcon;
    private RelativeLayout liveLayout;
    private MyGridView courseGrid;
    private View dividerTop, myClassDividerTop, myClassDividerBottom, nearDividerTop, nearDividerBottom;
    private LinearLayout myClassLayout;
    private LinearLayout nextClassLayout;
    private LinearLayout liveLayoutContainer, homeContainer;
    private LinearLayout articleLayout;

    //banner
    List<DakaWenInfo.BodyEntity> bannerList;
    List<DakaWenInfo.BodyEntity> newsList;
    long uid;
    /**
     * Ids passed to startTimer and stopTimer. Any id other than TIMER_COUNTDOWN selects the
     * flipper timer pair.
     */
    private static final int TIMER_COUNTDOWN = 1;
    private static final int TIMER_FLIPPER = 2;
    BannerHolderView bannerHolder, newsHolder;
    NetworkUtil networkHelper;
    LoadingDialog loadingHelper;//loading
    boolean hasLoaded;
    private CourseGridAdapter courseGridAdapter;
    private CommentAdapter commentAdapter;
    //直播
    ClassCourseInfo.BodyBean.LiveListBean currentLive;
    List<ClassCourseInfo.BodyBean.EnListBean> gridItems;
    List<ClassCourseInfo.BodyBean.MyClassBean> myClassItems;
    List<ClassCourseInfo.BodyBean.ArtclesBean> articles;

    private MyClassAdapter myClassAdapter;
    List<ClassCourseInfo.BodyBean.NearBean> nearClasses;
    private NearAdapter nearAdapter;

    private CourseInfoAdapter courseInfoAdapter;
    private TextView titleText;

    /**
     * Holds milliseconds until setupLive hands it to startCountdown, which rewrites it as whole
     * seconds; onResume only restarts the countdown timer while it is above zero.
     */
    long countdownMillis;
    Timer countdownTimer;
    TimerTask countdownTask;
    private Timer bannerTimer;
    private TimerTask bannerTask;
    /**
     * Read and advanced only by code outside this class (the flipper task), never by the methods
     * here.
     */
    int flipIndex;//视图轮翻位置
    private int liveStatus;
    private boolean loadEnabled = true;
    private boolean firstVisible = true;
    /**
     * Request code for MyMessageActivity, chosen to differ from the codes 1 and 2 that
     * onActivityResult also handles.
     */
    private static final int REQUEST_MESSAGE = 3;
    CustomSwipeToRefresh swipeRefresh;
    private boolean pendingRefresh;
    private EasyRecyclerView easyRecycler;
    List<ClassCourseInfo.BodyBean.CourseInfosBean> courseInfos = new ArrayList<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home2, null);
    }

    @Override
    protected void initViews() {
        // Registering here pairs with the unregister call in onDestroy; without it,
        // onEventMainThread would never receive UserInfo2 login and logout events.
        loadingHelper = LoadingDialog.getLoading(activity);
        EventBus.getDefault().register(this);

        dotImage = (ImageView) rootView.findViewById(R.id.iv_dot);

        messageLayout = (RelativeLayout) rootView.findViewById(R.id.rl_xiaoxi);
        nameText = (TextView) rootView.findViewById(R.id.id_tv_name);
        retrieveText = (TextView) rootView.findViewById(R.id.id_tv_retrieve);
        signStatusText = (TextView) rootView.findViewById(R.id.id_tv_sign_status);
        workText = (TextView) rootView.findViewById(R.id.id_tv_work);
        liveImage = (ImageView) rootView.findViewById(R.id.iv_live);
        countdownView = (CountdownView) rootView.findViewById(R.id.cdv_time);
        startText = (TextView) rootView.findViewById(R.id.tv_start);
        courseRecycler = (RecyclerView) rootView.findViewById(R.id.id_course_recycle);
        classRecycler = (RecyclerView) rootView.findViewById(R.id.id_class_recycle);
        articleList = (ListViewForScrollView) rootView.findViewById(R.id.id_list_artcle);
        myClassList = (ListViewForScrollView) rootView.findViewById(R.id.list_myclass);
        homeScroll = (MyScrollView) rootView.findViewById(R.id.home_sv);
        banner = (ConvenientBanner) rootView.findViewById(R.id.cb_home);
        newsBanner = (ConvenientBanner) rootView.findViewById(R.id.cb_home_news);
        newsFlipper = (ViewFlipper) rootView.findViewById(R.id.id_home_tsc);
        endTimeText = (TextView) rootView.findViewById(R.id.tv_end);
        liveIcon = (ImageView) rootView.findViewById(R.id.id_live);
        liveLayout = (RelativeLayout) rootView.findViewById(R.id.id_rl_live);
        courseGrid = (MyGridView) rootView.findViewById(R.id.id_course_grid);
        myClassLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_class);
        nextClassLayout = (LinearLayout) rootView.findViewById(R.id.ll_next_class);
        liveLayoutContainer = (LinearLayout) rootView.findViewById(R.id.ll_live);
        dividerTop = rootView.findViewById(R.id.id_view04);//直播
        myClassDividerTop = rootView.findViewById(R.id.id_view05);//我的班级
        myClassDividerBottom = rootView.findViewById(R.id.id_view06);//我的班级
        nearDividerTop = rootView.findViewById(R.id.id_view07);//最近班级
        nearDividerBottom = rootView.findViewById(R.id.id_view08);//最近班级

        titleText = (TextView) rootView.findViewById(R.id.tv_Overall_title);
        titleText.setText("营养说");
        homeContainer = (LinearLayout) rootView.findViewById(R.id.id_home_ll);
        articleLayout = (LinearLayout) rootView.findViewById(R.id.ll_yyqy);
        swipeRefresh = (CustomSwipeToRefresh) rootView.findViewById(R.id.id_swipelayout);
        setupSwipeRefresh();
    }

    private void setupSwipeRefresh() {
        // Spinner tinted with the app colour on a white disc; the progress view travels from
        // offset 0 down to 50dp while pulling, and this fragment is set as the OnRefreshListener.
        swipeRefresh.setColorSchemeColors(activity.getResources().getColor(R.color.main_color));
        swipeRefresh.setSize(DensityUtil.dip2px(activity, 50));
        swipeRefresh.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setProgressViewOffset(false, 0, DensityUtil.dip2px(activity, 50));
    }

    @Override
    protected void initData() {
        // The lists are created before the requests go out, so setupMyClasses and setupArticles
        // can clear and refill them whichever response lands first.
        bannerList = new ArrayList<>();
        myClassItems = new ArrayList<>();
        articles = new ArrayList<>();
        networkHelper = NetworkUtil.getInstance();
        // The three requests are independent, and their callbacks may return in any order.
        loadHomePage();//获取数据
        loadBanner();//轮播
        loadTopNews();
    }

    /**
     * 获取首页营养板报
     */
    private void loadTopNews() {
        String url1 = "https://api.server.example/json/gztHomeV2.htm?id=262164";
        LogUtils.log("首页营养板报 url====", url1);
        HttpClient.get(activity, url1, new TopNewsCallback(this));
    }

    /**
     * 获取首页数据
     */
    private void loadHomePage() {
        // The loading dialog appears only while hasLoaded is false, so later reloads (login event,
        // refresh) run without blocking the screen.
        if (!hasLoaded) loadingHelper.show();
        networkHelper = NetworkUtil.getInstance();
        String url2;
        url2 = "https://api.server.example/json/HomeV4.htm";
        // A stored uid of 0 means logged out; only a logged-in user gets the uid query parameter,
        // which the server can use to return personal sections such as myClass.
        uid = SpUtils.getLong("uid", 0, activity);
        if (uid != 0) {//已登录
            url2 = url2 + "?uid=" + uid;
        }
        LogUtils.log("首页接口url==", url2);
        HttpClient.get(activity, url2, new HomeDataCallback(this));
    }

    private void loadBanner() {
        String url = "https://api.server.example/json/gztHomeV2.htm?id=262163";
        LogUtils.log("首页轮播图 url====", url);
        HttpClient.get(activity, url, new BannerCallback(this));

    }

    /**
     * Replaces bannerList with the response body, and BannerViewHolderCreator builds each page
     * from it. The two drawables are the normal and selected indicator dots, and the banner
     * auto-advances every 5000 ms.
     */
    private void setupBanner(DakaWenInfo dakaWenInfo) {
        bannerList = dakaWenInfo.body;
        bannerHolder = new BannerHolderView();
        banner.setPages(new BannerViewHolderCreator(this), bannerList).
                setPageIndicator(new int[]{R.drawable.ponit_normal, R.drawable.point_select}).
                setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        banner.startTurning(5000);
    }

    /**
     * Each setup method reads classCourseInfo.body.get(0), so body must hold at least one element;
     * only setupComments checks the size. The order matters little, since each method touches only
     * its own views.
     */
    private void applyHomeData(ClassCourseInfo classCourseInfo) {//解析首页数据
        setupGridEntries(classCourseInfo);
        setupLive(classCourseInfo);//直播
        setupCourses(classCourseInfo);//推荐课程
        setupMyClasses(classCourseInfo);//我的班级
        setupNearClasses(classCourseInfo);//最近班级
        setupComments(classCourseInfo);//评论
        setupArticles(classCourseInfo);//营养企业报
    }

    private void setupArticles(ClassCourseInfo classCourseInfo) {
        // A null or empty artcles list hides the whole article block; otherwise one TextView per
        // title is rebuilt in the flipper, so stale titles from an earlier load do not remain.
        List<ClassCourseInfo.BodyBean.ArtclesBean> artclesBeanList = classCourseInfo.body.get(0).artcles;
        if (artclesBeanList == null || artclesBeanList.size() <= 0) {
            articleLayout.setVisibility(View.GONE);
        } else {
            articleLayout.setVisibility(View.VISIBLE);
            articles.clear();
            articles.addAll(artclesBeanList);
            newsFlipper.removeAllViews();
            for (int i = 0; i < articles.size(); i++) {
                TextView text = new TextView(activity);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                text.setTextColor(Color.parseColor("#666666"));
                text.setPadding(0, DensityUtil.dip2px(activity, 4), 0, 0);
                // Because i always stays below the size, i % size is just i, and each title
                // appears once in list order.
                text.setText(articles.get(i % articles.size()).title);
                newsFlipper.addView(text);
            }
            // The flipper click listener is set once on the whole ViewFlipper, so it must work out
            // the clicked article from the flipper itself rather than from a per-child listener.
            newsFlipper.startFlipping();
            newsFlipper.setOnClickListener(new FlipperClickListener(this));
            // Stopping before starting keeps repeated loads (login, refresh) from leaving an extra
            // flipper timer running, since startTimer always creates a new Timer without checking
            // for an old one.
            stopTimer(TIMER_FLIPPER);
            startTimer(TIMER_FLIPPER);
        }
    }

    private void loadSignStatus() {
        // Uses the same uid convention as loadHomePage; logged-out users send no request, so the
        // sign status view keeps whatever it last showed.
        uid = SpUtils.getLong("uid", 0, getActivity());
        if (uid != 0) {
            String url = "https://api.server.example/json/daysSign.htm?uid=" + uid;//消息接口
            LogUtils.log("首页消息url ===", url);
            HttpClient.get(activity, url, new SignStatusCallback(this));
        }
    }

    private void setupComments(ClassCourseInfo classCourseInfo) {
        // The only setup method that guards body size and a null first element; a null comments
        // list leaves the previous adapter in place.
        if (classCourseInfo.body.size() > 0 && classCourseInfo.body.get(0) != null) {
            if (classCourseInfo.body.get(0).comments != null) {
                final List<ClassCourseInfo.BodyBean.CommentBean> communityList = classCourseInfo.body.get(0).comments;
                commentAdapter = new CommentAdapter(activity, communityList);
                articleList.setAdapter(commentAdapter);
                articleList.setOnItemClickListener(new CommentItemClickListener(this, communityList));
            }
        }
    }

    /**
     * A single news page has nothing to rotate, so turning is stopped; with two or more it
     * advances every 5000 ms. An empty body also takes the else branch.
     */
    private void setupNewsBanner(DakaWenInfo dakaWenInfo) {
        newsList = dakaWenInfo.body;
        newsHolder = new BannerHolderView("nutrition");
        newsBanner.setPages(new NewsHolderCreator(this), newsList);
        if (newsList.size() == 1) {
            newsBanner.stopTurning();
        } else {
            newsBanner.startTurning(5000);
        }
    }

    private void setupNearClasses(ClassCourseInfo classCourseInfo) {
        ClassCourseInfo.BodyBean bodyBean = classCourseInfo.body.get(0);
        // When the first body element or its near list is null, the near-class section keeps its
        // previous visibility; only an empty list hides it.
        if (null == bodyBean || bodyBean.near == null) {

        } else {
            nearClasses = classCourseInfo.body.get(0).near;
            if (nearClasses != null && nearClasses.size() > 0) {
                nextClassLayout.setVisibility(View.VISIBLE);
                nearDividerTop.setVisibility(View.VISIBLE);
                classRecycler.setVisibility(View.VISIBLE);
                nearDividerBottom.setVisibility(View.VISIBLE);

                // Each load gets a fresh horizontal layout manager and NearAdapter, with the click
                // listener attached after the adapter exists.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); //设置横向显示
                classRecycler.setLayoutManager(linearLayoutManager);
                nearAdapter = new NearAdapter(getActivity(), nearClasses);
                classRecycler.setAdapter(nearAdapter);
                nearAdapter.setOnItemClickListener(new NearClassClickListener(this));
            } else {
                nextClassLayout.setVisibility(View.GONE);
                nearDividerTop.setVisibility(View.GONE);
                classRecycler.setVisibility(View.GONE);
                nearDividerBottom.setVisibility(View.GONE);
            }
        }
    }

    private void setupMyClasses(ClassCourseInfo classCourseInfo) {
        // Clearing first drops classes from an earlier load (for example after logout and login
        // with another account) before the new ones are added.
        myClassItems.clear();
        ClassCourseInfo.BodyBean bodyBean = classCourseInfo.body.get(0);
        // A null first element or myClass list leaves the section visibility unchanged and skips
        // the listener setup below.
        if (null == bodyBean || bodyBean.myClass == null) {

        } else {
            myClassItems.addAll(classCourseInfo.body.get(0).myClass);
            if (myClassItems != null && myClassItems.size() > 0) {
                myClassList.setVisibility(View.VISIBLE);
                myClassLayout.setVisibility(View.VISIBLE);
                myClassDividerTop.setVisibility(View.VISIBLE);
                myClassDividerBottom.setVisibility(View.VISIBLE);
                myClassAdapter = new MyClassAdapter(activity, myClassItems);
                myClassList.setAdapter(myClassAdapter);
            } else {
                myClassLayout.setVisibility(View.GONE);
                myClassDividerTop.setVisibility(View.GONE);
                myClassDividerBottom.setVisibility(View.GONE);
                myClassList.setVisibility(View.GONE);
            }
            // This can also be true for an adapter kept from an earlier load when the new list is
            // empty; that adapter wraps the same cleared myClassItems list, so it has no rows to
            // click.
            if (myClassAdapter != null) {
                myClassAdapter.setOnItemClickListener(new MyClassClickListener(this));
                myClassAdapter.setOnActionListener(new MyClassActionListener(this));
            }
        }


    }

    /**
     * The comment id goes out under the extra key "oid", which is the key CommentDetailsActivity
     * gets.
     */
    private void openCommentDetail(String cid) {
        Intent intent = new Intent(activity, CommentDetailsActivity.class);
        intent.putExtra("oid", cid);
        activity.startActivity(intent);
    }


    /**
     * A null bean opens nothing; the cid is sent as a String built by string concatenation,
     * together with type "classes".
     */
    private void openClassRoom(ClassCourseInfo.BodyBean.MyClassBean bean) {
        if (bean != null) {
            Intent i = new Intent(activity, ClassRoomActivity.class);
            i.putExtra("type", "classes");
            i.putExtra("cid", "" + bean.cid);
            startActivity(i);
        }
    }

    private void setupCourses(ClassCourseInfo classCourseInfo) {
        // courseInfos is one list reused across loads; it is cleared even when the new body has no
        // courseInfos, but the old adapter is replaced only when a non-null list arrives.
        courseInfos.clear();
        ClassCourseInfo.BodyBean bean = classCourseInfo.body.get(0);
        List<ClassCourseInfo.BodyBean.CourseInfosBean> classCourseInfoscourseInfos = null;
        if (null != bean) {
            classCourseInfoscourseInfos = bean.courseInfos;
        }
        if (null != classCourseInfoscourseInfos) {
            courseInfos.addAll(classCourseInfoscourseInfos);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            courseRecycler.setLayoutManager(linearLayoutManager);
            courseInfoAdapter = new CourseInfoAdapter(getActivity(), courseInfos);
            courseRecycler.setAdapter(courseInfoAdapter);

            courseInfoAdapter.setOnItemClickListener(new CourseInfoClickListener(this));
        }
    }

    /**
     * Only the first live entry is shown. Its three time strings (start, end and server now) are
     * parsed with parseTime and compared, so the server clock and not the device clock decides the
     * state.
     */
    private void setupLive(ClassCourseInfo classCourseInfo) {
        ClassCourseInfo.BodyBean classCourseBean = classCourseInfo.body.get(0);
        if (classCourseBean != null) {
            List<ClassCourseInfo.BodyBean.LiveListBean> liveItems = classCourseBean.liveList;

            if (liveItems == null || liveItems.size() <= 0) {
                liveLayoutContainer.setVisibility(View.GONE);
                liveLayout.setVisibility(View.GONE);
            } else {
                liveLayoutContainer.setVisibility(View.VISIBLE);
                liveLayout.setVisibility(View.VISIBLE);
                currentLive = liveItems.get(0);//取第一个显示
                if (currentLive != null) {
                    liveStatus = currentLive.liveStatus;
                    loadLiveImage(liveImage, currentLive.img, 0.5533333333333333);//直播约比例
                    //显示直播时间
                    LogUtils.log("开始时间==", currentLive.startTime + " ;结束时间==" + currentLive.endTime + " ;现在时间==" + currentLive.now);
                    long validDate = parseTime(currentLive.startTime);//开始时间
                    long endDate = parseTime(currentLive.endTime);//结束时间
                    long now = parseTime(currentLive.now);//现在时间
                    LogUtils.log("开始时间==", validDate + " ;结束时间==" + endDate + " ;现在时间==" + now);
                    // Example: start 14:00:00 and now 13:58:30 give 90000 ms until start, so the
                    // countdown branch runs. If now equals the start or the end time exactly,
                    // neither comparison holds and the session counts as in progress.
                    if (validDate > now) {
                        countdownMillis = validDate - now;
                        endTimeText.setVisibility(View.GONE);
                        countdownView.setVisibility(View.VISIBLE);
                        liveIcon.setVisibility(View.GONE);
                        startCountdown();
                        LogUtils.log("直播倒计时time==", "" + countdownMillis);
                    } else if (now > endDate) {//直播结束
                        endTimeText.setVisibility(View.VISIBLE);
                        countdownView.setVisibility(View.GONE);
                        liveIcon.setVisibility(View.GONE);
                        startText.setText("直播结束");
                    } else {//直播中
                        showLiveInProgress();
                    }
                }
            }
        }
    }

    /**
     * 直播中的图片
     */
    final void showLiveInProgress() {
        endTimeText.setVisibility(View.GONE);
        countdownView.setVisibility(View.GONE);
        liveIcon.setVisibility(View.VISIBLE);
        ImageLoader.loadResource(liveIcon, R.drawable.live);
        startText.setText("直播中");
    }

    /**
     * 直播图片几何构型
     *
     * @param imageView
     * @param url
     * @param geometricMultiplier 高度和宽度的比
     */
    private void loadLiveImage(ImageView imageView, String url, double geometricMultiplier) {
        // Sets the width to the full screen width in pixels and the height to the width times the
        // ratio; for example, a 1080 px screen with ratio 0.5 gives 540 px. The params object is
        // changed in place and not reassigned with setLayoutParams.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = getScreenWidth();
        params.height = (int) (params.width * geometricMultiplier);
        ImageLoader.load(imageView, url + "");
    }

    /**
     * The view gets the full millisecond count first; the field is then cut to seconds (90000 ms
     * becomes 90) before the one-second timer starts, so the timer and onResume work in seconds.
     */
    private void startCountdown() {
        countdownView.setTag("test2");
        countdownView.start(countdownMillis);
        countdownMillis = countdownMillis / 1000;
        startTimer(TIMER_COUNTDOWN);
    }

    /**
     * Expects "yyyy-MM-dd HH:mm:ss" in the default time zone; a string that fails to parse logs
     * the stack trace and returns 0, and the callers compare that 0 like any time.
     */
    private Long parseTime(String dateStr) {
        long time = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = simpleDateFormat.parse(dateStr);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    private void setupGridEntries(ClassCourseInfo classCourseInfo) {
        // A null or empty enList leaves the grid with whatever adapter it already had.
        gridItems = classCourseInfo.body.get(0).enList;
        if (gridItems != null && gridItems.size() > 0) {
            courseGridAdapter = new CourseGridAdapter(activity, gridItems);
            courseGrid.setAdapter(courseGridAdapter);
            courseGrid.setOnItemClickListener(new GridItemClickListener(this));
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(UserInfo2 user) {
        LogUtils.log("退登", "有回调");
        // On login the running countdown is stopped before reloading, because the reload may start
        // a new one through setupLive. On logout only the my-class section and the message dot are
        // hidden, with no reload.
        if (user.login) {
            stopTimer(TIMER_COUNTDOWN);
            loadHomePage();//获取数据
            loadSignStatus();
        } else {
            myClassLayout.setVisibility(View.GONE);
            myClassDividerTop.setVisibility(View.GONE);
            myClassDividerBottom.setVisibility(View.GONE);
            myClassList.setVisibility(View.GONE);
            dotImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The plain views route to onClick through this fragment, while the two banners use their
        // own item listeners that receive the page position.
        messageLayout.setOnClickListener(this);
        nameText.setOnClickListener(this);
        retrieveText.setOnClickListener(this);
        signStatusText.setOnClickListener(this);
        workText.setOnClickListener(this);
        banner.setOnItemClickListener(new BannerItemClickListener(this));
        newsBanner.setOnItemClickListener(new NewsItemClickListener(this));
        liveLayout.setOnClickListener(this);
    }

    /**
     * 打开详情的activity
     */
    private void openBannerLink(int position, List<DakaWenInfo.BodyEntity> list) {
        // Only paths that contain '#' do anything. The path is split on the first run of one or
        // more '=' with limit 2, so "#url=a?b=c" yields ["#url", "a?b=c"] and keeps later '=' in
        // the value, while a tag with no '=' yields one element and is ignored.
        DakaWenInfo.BodyEntity entity = list.get(position);
        if (entity != null && !TextUtils.isEmpty(entity.path)) {
            String url = entity.path;
            LogUtils.log("轮播图地址 =====", url);

            if (url.contains("#")) {
                String[] urlV = entity.path.split("=+", 2);
                // #goods, #fenda and #mavin are skipped entirely; #url opens the value in
                // WebViewActivity when online; #test and any other tag open the value as an
                // article id, differing only in the className extra.
                if (urlV.length >= 2 && !urlV[0].equals("#goods")
                        && !urlV[0].equals("#fenda") && !urlV[0].equals("#mavin")) {
                    if (urlV[0].equals("#url")) {
                        openActivityIfOnline(WebViewActivity.class
                                , "path", urlV[1]);
                    } else if (urlV[0].equals("#theme") || urlV[0].equals("#tryout")) {
                        //这两类不跳转
                    } else if (urlV[0].equals("#test")) {
                        openArticle(urlV[1], InformationDetailActivity.class, "EvaluatActivity");
                    } else {
                        openArticle(urlV[1], InformationDetailActivity.class, "InformationActivity");
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_tv_sign_status:
                // Each case opens one target activity; RetrievalActivity gets an empty extra name
                // and value, so only the network check matters there.
                openActivityIfOnline(CourseSearchActivity2.class, "from", "index");
                break;
            case R.id.id_tv_name:
                startActivityWithExtras(InformationActivity.class,
                        "TITLENAME", "nutrition", "type", "kcmark");
                break;
            case R.id.id_tv_retrieve://检索
                openActivityIfOnline(RetrievalActivity.class, "", "");
                break;
            case R.id.id_tv_work://学业
                // uid is re-read at click time because login and logout can happen after the home
                // data loaded; logged-out users go to LoginActivity without the network check.
                uid = SpUtils.getLong("uid", 0, activity);
                if (uid == 0) {
                    startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    openActivityIfOnline(MyAcademicActivity.class,
                            "className", "learn");
                }
                break;
            case R.id.id_rl_live://直播
                uid = SpUtils.getLong("uid", 0, activity);
                openLive();
                break;

            case R.id.rl_xiaoxi://消息
                openMessages();
                break;

        }
    }

    /**
     * 直播
     */
    private void openLive() {
        // checkLiveEnter may add uid to params and may redirect to login; the request is posted,
        // with the dialog shown, only when it returns true. The raw Map takes values of mixed
        // types.
        Map params = new HashMap();//直播
        uid = SpUtils.getLong("uid", 0, activity);
        if (checkLiveEnter(currentLive, params)) {
            loadingHelper.show();
            params.put("cid", currentLive.clId);//课程id或者社区id
            HttpClient.post(activity, "https://api.server.example/json/courselive.htm"
                    , params, new LiveEnterCallback(this));
        }
    }

    /**
     * 检查是否可以进入直播
     */
    public boolean checkLiveEnter(ClassCourseInfo.BodyBean.LiveListBean currentLive, Map params) {
        // Checks the liveStatus field copied in setupLive, not the parameter. A status of 2 blocks
        // entry for every content type.
        if (liveStatus == 2) {
            ToastUtils.show(activity, "直播已结束");
            return false;
        }

        // ctype 1 allows guests but passes uid when logged in; an enter value of 2 blocks with the
        // server's enterMsg. ctype 2 requires login first, then checks enter. Any other ctype is
        // let through without a uid. The parameter shadows the currentLive field, so callers must
        // pass the live entry set by setupLive.
        if (currentLive.ctype == 1) {//企业
            if (currentLive.enter == 2) {
                ToastUtils.show(activity, currentLive.enterMsg + "");
                return false;
            } else if (uid != 0) {
                params.put("uid", uid);
            }

        } else if (currentLive.ctype == 2) {//课程
            if (uid == 0) {//未登录跳转登录
                startActivity(new Intent(activity, LoginActivity.class));
                return false;
            } else {
                params.put("uid", uid);
                if (currentLive.enter == 2) {
                    ToastUtils.show(activity, currentLive.enterMsg + "");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Always sends isTrue true plus the article id under the "artcleId" key, and does not check
     * the network.
     */
    private void openArticle(String id, Class<?> cls, String className) {
        Intent i = new Intent(activity, cls);
        i.putExtra("className", className);
        i.putExtra("artcleId", id);
        i.putExtra("isTrue", true);
        startActivity(i);
    }

    /**
     * Works like openActivityIfOnline but carries two extras and, after starting, calls
     * ActivityUtils.forward on the host activity; offline it only shows a toast.
     */
    final <T> void startActivityWithExtras(Class<T> targetClass, String extraName, String extraValue, String extraName2, String extraValue2) {
        if (networkHelper.isNetworkConnected(activity)) {
            Intent intent = new Intent(activity, targetClass);
            intent.putExtra(extraName, extraValue);
            intent.putExtra(extraName2, extraValue2);
            startActivity(intent);
            ActivityUtils.forward(activity);
        } else {
            ToastUtils.show(activity, "网络不通");
        }
    }

    /**
     * 我的消息
     */
    private void openMessages() {
        // Logged-in users open messages for a result under REQUEST_MESSAGE, so onActivityResult
        // can refresh the sign status when they come back.
        uid = SpUtils.getLong("uid", 0, activity);
        if (uid == 0) {
            openActivityIfOnline(LoginActivity.class, "", "'");
        } else {
            startActivityForResult(new Intent(getActivity(), MyMessageActivity.class), REQUEST_MESSAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentActivity currentActivity = activity;
        // Any result other than RESULT_OK returns before data is read, so cancelled screens never
        // reach the getStringExtra calls.
        if (!(resultCode == Activity.RESULT_OK)) {
            return;
        }
        switch (requestCode) {
            case 1:
                String string = data.getStringExtra("pay_type");
                LogUtils.log("首页pay_type", string);
                break;
            case 2:
                String extra = data.getStringExtra("pay_type");
                LogUtils.log("首页pay_type", extra);
                break;
            case REQUEST_MESSAGE://消息
                // The returned isBack flag defaults to false when absent; only true triggers a
                // fresh sign-status request.
                boolean isBack = data.getBooleanExtra("isBack", false);
                LogUtils.log("isBack ===", isBack + "");
                if (isBack) {
                    loadSignStatus();
                }
                break;
        }
        getActivity();
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void openActivityIfOnline(Class cls, String extraName, String extraValue) {
        // A single extra is always added, even when its name is empty; offline, only a toast is
        // shown and nothing starts.
        if (networkHelper.isNetworkConnected(activity)) {
            Intent intent = new Intent(activity, cls);
            intent.putExtra(extraName, extraValue);
            startActivity(intent);
        } else {
            ToastUtils.show(activity, "网络不通");
        }
    }

    private void loadImageSized(String url, ImageView imgView, int position) {
        //宽:(屏宽-55dp)的1/2  高:宽的1/3
        int width = (getScreenWidth() - DensityUtil.dip2px(activity, 55)) / 2;
        // The cast needs imgView to sit directly inside a RelativeLayout; any other parent type
        // throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width * 1 / 3;
        imgView.setLayoutParams(layoutParams);
        LogUtils.log("showImage width== ", "" + width);
        ImageLoader.load(imgView, url);
    }

    private int getScreenWidth() {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 启动定时器
     */
    private void startTimer(int timerId) {
        // Each call builds a new Timer and task and fires the first run at once (delay 0): every
        // 1000 ms for the countdown, every 5000 ms for the flipper. Callers stop the old pair
        // first so two timers of one kind do not run together.
        if (timerId == TIMER_COUNTDOWN) {
            countdownTimer = new Timer();
            countdownTask = new CountdownTask(this);
            countdownTimer.schedule(countdownTask, 0, 1000);
        } else {
            bannerTimer = new Timer();
            bannerTask = new FlipTask(this);
            bannerTimer.schedule(bannerTask, 0, 5000);
        }
    }

    private void stopTimer(int timerId) {
        // The task and the timer are both cancelled and nulled, so calling this twice, or before
        // any start, is harmless.
        if (timerId == TIMER_COUNTDOWN) {
            if (countdownTask != null) {
                countdownTask.cancel();
                countdownTask = null;
            }
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
        } else {
            if (bannerTask != null) {
                bannerTask.cancel();
                bannerTask = null;
            }
            if (bannerTimer != null) {
                bannerTimer.cancel();
                bannerTimer = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a resume that follows onPause restarts anything, so the first resume after creation
        // does not start a second countdown timer next to the one setupLive began.
        if (wasPaused) {
            wasPaused = false;
            if (countdownMillis > 0) {
                startTimer(TIMER_COUNTDOWN);
            }
            if (countdownView != null) {
                countdownView.restart();
            }
        }
    }

    /**
     * Set by onPause and cleared by onResume; it stays false until the first pause.
     */
    private boolean wasPaused = false;

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
        // The countdown timer is stopped while the fragment is hidden, and the view is paused with
        // it so both resume together in onResume.
        stopTimer(TIMER_COUNTDOWN);
        if (countdownView != null) {
            countdownView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews; the flipper timer is stopped here because no
        // other lifecycle method stops it.
        EventBus.getDefault().unregister(this);
        stopTimer(TIMER_FLIPPER);
    }

    @Override
    public void onRefresh() {
        // Stops the countdown right away, then posts RefreshRunnable 500 ms later through
        // refreshHandler; stopping first keeps the old timer from overlapping one a reload may
        // start.
        stopTimer(TIMER_COUNTDOWN);
        refreshHandler.postDelayed(new RefreshRunnable(this), 500);
    }

    /**
     * Created when the fragment is constructed, on the thread that constructs it, which the
     * delayed post in onRefresh relies on.
     */
    Handler refreshHandler = new HomeHandler(this);

    /**
     * 环信:1、注册用户
     */
    public void registerImUser(final ClassRoomInfo classRoomInfo) {
        //聊天
        final String userName = classRoomInfo.body.get(0).visitorId;
        final String password = "imUser" + userName;
        LogUtils.log("环信注册U", userName);
        // Registration runs on its own thread so the blocking work stays off the UI thread; the
        // runnable is given both credentials and the room info for the steps after it.
        new Thread(new ImRegisterRunnable(this, userName, password, classRoomInfo)).start();
    }


    private void loginImUser(final ClassRoomInfo classRoomInfo, final String userName, final String password) {
        LogUtils.log("环信帐号", userName);
        // The EMClient login call is asynchronous; ImLoginCallback gets this fragment and the room
        // info, so any navigation after login happens in that callback.
        EMClient.getInstance().login(userName, password, new ImLoginCallback(this, classRoomInfo));
    }
}
