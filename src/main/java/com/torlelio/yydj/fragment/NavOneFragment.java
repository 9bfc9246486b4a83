/*
 * Builds the home tab: it loads a home payload, two banner feeds and an unread-message flag over
 * HTTP, then lays them out as banners, an enrollment grid, a live-session card, and course, class,
 * comment and article sections. initData starts the three page requests. The home callback passes
 * the parsed reply to showHomeData, which fills every section from body.get(0) and hides sections
 * whose list is empty. Two java.util.Timer tasks post to one Handler on the main thread: one
 * counts down seconds to a live start, the other rotates article headlines. Both timers stop on
 * pause and refresh and restart on resume. Login changes arrive through EventBus, and live entry
 * chains an access check, a server request and an IM registration and login.
 */
package com.torlelio.yydj.fragment;

import com.torlelio.yydj.holder.HolderCreator;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.torlelio.yydj.App;
import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.artcle.WebViewActivity;
import com.torlelio.yydj.info.ClassCourseInfo;
import com.torlelio.yydj.info.ClassRoomInfo;
import com.torlelio.yydj.info.DakaWenInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.info.XiaoxiInfo;
import com.torlelio.yydj.info.login.UserInfo2;
import com.torlelio.yydj.ui.adapter.CommentAdapter2;
import com.torlelio.yydj.ui.adapter.CourseAdapter;
import com.torlelio.yydj.ui.adapter.EnListAdapter;
import com.torlelio.yydj.ui.adapter.MyClassAdapter;
import com.torlelio.yydj.ui.adapter.NearAdapter;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.ui.classes.ClassRoomActivity;
import com.torlelio.yydj.ui.classes.ClassSignupActivity;
import com.torlelio.yydj.ui.classes.MyAcademicActivity;
import com.torlelio.yydj.ui.courses.CourseDetailActivity;
import com.torlelio.yydj.ui.courses.CourseSearchActivity2;
import com.torlelio.yydj.ui.datahealth.CommentDetailsActivity;
import com.torlelio.yydj.ui.home.MyMessageActivity;
import com.torlelio.yydj.ui.home.RetrievalActivity;
import com.torlelio.yydj.ui.im.ChatHelper;
import com.torlelio.yydj.ui.trylist.InformationActivity;
import com.torlelio.yydj.ui.trylist.InformationDetailActivity;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.ActivityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.AutoTextView;
import com.torlelio.yydj.view.BannerHolderView;
import com.torlelio.yydj.view.CustomSwipeToRefresh;
import com.torlelio.yydj.view.ListViewForScrollView;
import com.torlelio.yydj.view.MyGridView;
import com.torlelio.yydj.view.MyRecycleView;
import com.torlelio.yydj.view.MyScrollView;
import com.torlelio.yydj.view.countdownView.CountdownView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.DensityUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implementing OnRefreshListener lets setupRefresh register this fragment with the swipe layout,
 * so a pull gesture lands in onRefresh.
 */
public class NavOneFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RelativeLayout rl_xiaoxi;
    private TextView tv_yunying_name;
    private TextView tv_suliao_name;
    private TextView tv_taici_name;
    private TextView tv_zuoye_name;
    private ImageView iv_live;
    private TextView tv_start;
    private MyRecycleView id_course_recycle;
    private RecyclerView id_class_recycle;
    private ListViewForScrollView id_list_artcle;
    private ListViewForScrollView list_myclass;
    private MyScrollView home_sv;
    private ConvenientBanner cb_home;
    private ConvenientBanner cb_home_news;
    private AutoTextView id_home_tsc;
    private BannerHolderView newsBannerHolder;
    private BannerHolderView bannerHolder;
    private List<DakaWenInfo.BodyEntity> topImages;
    private List<DakaWenInfo.BodyEntity> newsImages;
    private NetworkUtil instance;
    private List<ClassCourseInfo.BodyBean.ArtclesBean> artcles;
    private int index;
    private ImageView iv_dot;
    private TextView tv_end;
    private ImageView id_live;
    private List<ClassCourseInfo.BodyBean.EnListBean> enList;
    private CountdownView tv_time;
    private RelativeLayout id_rl_live;
    private List<ClassCourseInfo.BodyBean.NearBean> near;
    private MyGridView id_course_grid;
    private List<ClassCourseInfo.BodyBean.MyClassBean> myClass;
    private MyClassAdapter adapter2;
    private NearAdapter adapter;
    private int commentIndex;
    private LoadingDialog dialog;
    private LinearLayout ll_my_class;
    private LinearLayout ll_next_class;
    private View id_view07;
    private View id_view04;
    private View id_view05;
    private View id_view06;
    private View id_view08;
    private LinearLayout ll_yyqy;
    private LinearLayout ll_live;
    /**
     * Cached user id read from SpUtils under "uid", where 0 means nobody is logged in. Methods
     * that depend on login re-read it first, so a value from an earlier read is never trusted.
     */
    private long uid;
    private TextView tv_Overall_title;
    private LinearLayout id_home_ll;
    /**
     * liveStatus of the first live entry. canEnterLive treats 2 as a finished session and refuses
     * entry before checking anything else.
     */
    private int currentStatus;
    private int status;
    private EnListAdapter adapter4;
    /**
     * Holds milliseconds from now to the live start only until startCountdown runs. After that it
     * counts whole seconds, which the countdown task decrements once per tick until the handler
     * sees 0. onResume restarts the countdown timer only while this is above 0.
     */
    private long millisUntilFinished;
    /**
     * Counts headline rotations and is never reset. The shown headline is artcles[index2 % size],
     * and the headline click handler uses the same expression, so a click opens whichever article
     * is on screen.
     */
    private int index2;
    private Timer timer;
    private TimerTask task;
    // Timer that scrolls the article headlines
    private Timer messageTimer;
    private TimerTask messageTask;
    /**
     * The message what codes that tell the two timers apart. startTimer and stopTimer treat any id
     * other than TIMER_WHAT as the headline timer.
     */
    private static final int TIMER_WHAT = 1;
    private static final int MESSAGE_WHAT = 2;
    /**
     * A Handler built without a Looper binds to the Looper of the thread that constructs the
     * fragment. Messages posted from the Timer threads therefore run here, where views can be
     * touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIMER_WHAT:
                    LogUtils.log("time ===", millisUntilFinished + "");
                    // The countdown ends when the seconds reach 0. For example, a 90000 ms gap
                    // becomes 90 seconds and hits 0 after 90 ticks. At that point both countdown
                    // objects are cancelled and the card switches to the in-progress state.
                    if (millisUntilFinished == 0) {
                        task.cancel();
                        timer.cancel();
                        showLiveOngoing();
                    }
                    break;
                case MESSAGE_WHAT:
                    // The view advances first and then gets its new text. With 3 articles, index2
                    // values 1, 2, 3 show items 1, 2 and 0 in turn.
                    id_home_tsc.next();
                    index2++;
                    if (artcles.size() > 0) {
                        id_home_tsc.setText(artcles.get(index2 % artcles.size()).title + "");

                    }
                    break;
            }
        }
    };
    /**
     * 直播
     */
    private ClassCourseInfo.BodyBean.LiveListBean body;
    private List<ClassCourseInfo.BodyBean.CourseInfosBean> courseInfos = new ArrayList<>();
    private CourseAdapter courseAdapter;
    /**
     * Set by onRefresh and never cleared. Every getDate call after the first pull skips the
     * loading dialog, and getDate's error branch uses it to delay the offline message.
     */
    private boolean isRefresh;
    private boolean isLogin;
    private CustomSwipeToRefresh id_swipelayout;
    private boolean isfirst = true;
    /**
     * Set in onPause, so onResume restarts timers only after a real pause. The first resume,
     * before any data has loaded, does not start them.
     */
    private boolean isPause;
    private boolean refresh = true;
    private CommentAdapter2 commentAdapter;
    private EasyRecyclerView recyclerView;

    @Override
    protected View createView() {

        // Inflates the layout, creates the loading dialog and binds every view field. initData
        // later assumes all of these are non-null.
        View view = View.inflate(activity, R.layout.fragment_home2, null);
        dialog = LoadingDialog.getLoading(activity);
        // Registering here pairs with the unregister in onDestroy. It enables delivery to
        // onEventMainThread for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
        iv_dot = (ImageView) view.findViewById(R.id.iv_dot);
        rl_xiaoxi = (RelativeLayout) view.findViewById(R.id.rl_xiaoxi);
        tv_suliao_name = (TextView) view.findViewById(R.id.id_tv_nutrition_name);
        tv_taici_name = (TextView) view.findViewById(R.id.id_tv_retrieve);
        tv_yunying_name = (TextView) view.findViewById(R.id.id_tv_sign_status);
        tv_zuoye_name = (TextView) view.findViewById(R.id.id_tv_work);
        iv_live = (ImageView) view.findViewById(R.id.iv_live);
        tv_time = (CountdownView) view.findViewById(R.id.cdv_time);
        tv_start = (TextView) view.findViewById(R.id.tv_start);
        id_course_recycle = (MyRecycleView) view.findViewById(R.id.id_course_recycle);
        id_class_recycle = (RecyclerView) view.findViewById(R.id.id_class_recycle);
        id_list_artcle = (ListViewForScrollView) view.findViewById(R.id.id_list_artcle);
        list_myclass = (ListViewForScrollView) view.findViewById(R.id.list_myclass);
        home_sv = (MyScrollView) view.findViewById(R.id.home_sv);
        cb_home = (ConvenientBanner) view.findViewById(R.id.cb_home);
        cb_home_news = (ConvenientBanner) view.findViewById(R.id.cb_home_news);
        id_home_tsc = (AutoTextView) view.findViewById(R.id.id_home_tsc);
        tv_end = (TextView) view.findViewById(R.id.tv_end);
        id_live = (ImageView) view.findViewById(R.id.id_live);
        id_rl_live = (RelativeLayout) view.findViewById(R.id.id_rl_live);
        id_course_grid = (MyGridView) view.findViewById(R.id.id_course_grid);
        ll_my_class = (LinearLayout) view.findViewById(R.id.ll_my_class);
        ll_next_class = (LinearLayout) view.findViewById(R.id.ll_next_class);
        ll_live = (LinearLayout) view.findViewById(R.id.ll_live);
        id_view04 = (View) view.findViewById(R.id.id_view04);
        id_view05 = (View) view.findViewById(R.id.id_view05);
        id_view06 = (View) view.findViewById(R.id.id_view06);
        id_view07 = (View) view.findViewById(R.id.id_view07);
        id_view08 = (View) view.findViewById(R.id.id_view08);
        tv_Overall_title = (TextView) view.findViewById(R.id.tv_Overall_title);
        tv_Overall_title.setText("营养说");
        id_home_ll = (LinearLayout) view.findViewById(R.id.id_home_ll);
        ll_yyqy = (LinearLayout) view.findViewById(R.id.ll_yyqy);
        id_swipelayout = (CustomSwipeToRefresh) view.findViewById(R.id.id_swipelayout);
        // The swipe layout must be bound before this call, because setupRefresh configures it and
        // attaches this fragment as its listener.
        setupRefresh();
        return view;
    }

    private void setupRefresh() {
        id_swipelayout.setColorSchemeColors(activity.getResources().getColor(R.color.main_color));//设置圆圈的颜色
        // Sizes given in dp are converted to pixels with DensityUtil. Here the spinner is 50 dp,
        // and the progress view is placed between offset 0 and 50 dp below the top.
        id_swipelayout.setSize(DensityUtil.dip2px(activity, 50));
        id_swipelayout.setProgressBackgroundColorSchemeColor(Color.WHITE);//设置圆圈的背景颜色
        id_swipelayout.setOnRefreshListener(this);
        id_swipelayout.setProgressViewOffset(false, 0, DensityUtil.dip2px(activity, 50));
    }

    @Override
    protected void initData() {
        topImages = new ArrayList<>();
        myClass = new ArrayList<>();
        artcles = new ArrayList<>();

        instance = NetworkUtil.getInstance();
        getDate();
        getBannerData();
        getNewsBannerData();
    }

    /**
     * Fetches the news board feed. Status "1" hands the entries to showNewsBanner, any other
     * status shows the server message, and an unparsable reply only logs and sets the placeholder
     * drawable on the top banner.
     */
    private void getNewsBannerData() {
        String path2 = "https://api.example/json/gztHomeV2.htm?id=262164";
        LogUtils.log("首页营养板报 url====", path2);
        HttpUtils.get(activity, path2, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.log("首页营养板报 info", s);
                DakaWenInfo info = JsonUtils.parseJsonToBean(s, DakaWenInfo.class);
                if (info != null && info.body != null) {
                    if (info.status != null && info.status.equals("1")) {
                        showNewsBanner(info);
                    } else {
                        ToastUtils.show(activity, "" + info.msg);
                    }
                } else {
                    LogUtils.log("JSON解析失败", "首页营养板报");
                    cb_home.setBackgroundResource(R.drawable.daka_null);
                }
            }

            @Override
            public void onError(Exception e, String s) {
                LogUtils.log("首页", e.getMessage());
                ToastUtils.show(activity, "" + s);
            }
        });
    }

    /**
     * Loads the main home payload. The loading dialog shows only on first load, because a
     * pull-to-refresh already shows the swipe spinner.
     */
    private void getDate() {
        if (!isRefresh) {
            dialog.show();
        }
        instance = NetworkUtil.getInstance();
        String path = "https://api.example/json/HomeV4.htm";
        uid = SpUtils.getLong("uid", 0, activity);
        // A logged-in user's id is appended as a query parameter. A guest requests the plain path.
        if (uid != 0) {
            path = "https://api.example/json/HomeV4.htm?uid=" + uid;
        }
        LogUtils.log("首页接口url==", path);
        HttpUtils.get(activity, path, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.log("新首页信息info==", s);
                ClassCourseInfo info = JsonUtils.parseJsonToBean(s, ClassCourseInfo.class);
                if (info != null && info.body != null) {
                    if (info.status.equals("1")) {
                        // The home container is revealed only after a successful reply, so a
                        // failed first load leaves it in its layout-defined visibility.
                        id_home_ll.setVisibility(View.VISIBLE);
                        showHomeData(info);
                    } else {
                        ToastUtils.show(activity, info.msg);
                    }
                } else {
                    LogUtils.log("首页信息", "JSON解析失败");
                }
                // Both the dialog and the swipe spinner are cleared on every success path,
                // including a non-"1" status and a parse failure.
                dialog.dismiss();
                id_swipelayout.setRefreshing(false);
            }

            @Override
            public void onError(final Exception e, final String s) {
                // When the device is offline during a refresh, hiding the spinner and showing the
                // error wait 2000 ms. The dialog itself is dismissed immediately below either way.
                if (!instance.isNetworkConnected(activity) && isRefresh) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            id_swipelayout.setRefreshing(false);
                            LogUtils.log("首页", e.getMessage());
                            ToastUtils.show(activity, "" + s);
                        }
                    }, 2 * 1000);

                } else {
                    LogUtils.log("首页", s);
                    ToastUtils.show(activity, "" + s);
                    id_swipelayout.setRefreshing(false);
                }
                dialog.dismiss();
            }
        });

    }

    /**
     * Fetches the top carousel feed. It follows the same status rule as the news feed: "1" shows
     * the banner, anything else shows the message, and a parse failure sets the placeholder
     * drawable.
     */
    private void getBannerData() {
        String path2 = "https://api.example/json/gztHomeV2.htm?id=262163";
        LogUtils.log("首页轮播图 url====", path2);
        HttpUtils.get(activity, path2, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.log("首页轮播图 info", s);
                DakaWenInfo info = JsonUtils.parseJsonToBean(s, DakaWenInfo.class);
                if (info != null && info.body != null) {
                    if (info.status != null && info.status.equals("1")) {
                        showBanner(info);
                    } else {
                        ToastUtils.show(activity, "" + info.msg);
                    }
                } else {
                    LogUtils.log("JSON解析失败", "首页轮播图");
                    cb_home.setBackgroundResource(R.drawable.daka_null);
                }
            }

            @Override
            public void onError(Exception e, String s) {
                LogUtils.log("首页", e.getMessage());
                ToastUtils.show(activity, "" + s);
            }
        });
    }

    /**
     * Stores the entries in topImages, which the banner click listener reads, so click positions
     * map onto the list currently shown.
     */
    private void showBanner(DakaWenInfo info) {

        topImages = info.body;
        bannerHolder = new BannerHolderView();
        // The HolderCreator hands back the single BannerHolderView created just above for every
        // page request.
        cb_home.setPages(new HolderCreator() {
            @Override
            public Object createHolder() {
                return bannerHolder;
            }
        }, topImages).setPageIndicator(new int[]{R.drawable.ponit_normal, R.drawable.point_select}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // The top banner always auto-turns every 5000 ms, whatever the number of pages.
        cb_home.startTurning(5000);
    }

    /**
     * Each section reads body.get(0) on its own and decides its own visibility. The order only
     * matters because showLive may start the countdown timer and showArticles starts the headline
     * timer.
     */
    private void showHomeData(ClassCourseInfo info) {
        showEnList(info);
        showLive(info);     //直播数据
        showCourses(info);
        showMyClasses(info);
        showNearClasses(info);
        showComments(info);
        showArticles(info);
    }

    private void showArticles(ClassCourseInfo info) {
        // The list is copied into the artcles field instead of kept by reference. The handler and
        // click listener read that field across refreshes.
        List<ClassCourseInfo.BodyBean.ArtclesBean> artcle = info.body.get(0).artcles;
        if (artcle != null && artcle.size() > 0) {
            ll_yyqy.setVisibility(View.VISIBLE);
            artcles.clear();
            artcles.addAll(artcle);
            id_home_tsc.setText(artcles.get(0).title + "");
            // The first tick runs at delay 0, so the headline advances from item 0 to item 1 as
            // soon as the timer starts, then every 5000 ms.
            startTimer(MESSAGE_WHAT);
            id_home_tsc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = artcles.get(index2 % artcles.size()).id;
                    Intent intent = new Intent(activity, InformationDetailActivity.class);
                    intent.putExtra("artcleId", "" + id);
                    intent.putExtra("className", "InformationActivity");
                    startActivity(intent);
                }
            });
        } else {
            ll_yyqy.setVisibility(View.GONE);
        }

    }

    private void showComments(ClassCourseInfo info) {
        // Comments are shown only when the first body entry exists and carries a comment list.
        // Otherwise the list keeps whatever adapter it already had.
        if (info.body.size() > 0 && info.body.get(0) != null) {
            if (info.body.get(0).comments != null) {
                final List<ClassCourseInfo.BodyBean.CommentBean> comments = info.body.get(0).comments;
                id_list_artcle.setAdapter(commentAdapter = new CommentAdapter2(activity, comments));
                id_list_artcle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ClassCourseInfo.BodyBean.CommentBean bean = comments.get(position);
                        // A tapped comment opens the article it belongs to, keyed by the comment's
                        // aid, and only if the network is up.
                        startActivityIfOnline(InformationDetailActivity.class, "artcleId", bean.aid + "");
                    }
                });
            }
        }
    }

    private void showNewsBanner(DakaWenInfo info) {
        newsImages = info.body;
        // The holder is built with "nutrition", unlike the top banner's no-argument holder.
        newsBannerHolder = new BannerHolderView("nutrition");
        cb_home_news.setPages(new HolderCreator() {
            @Override
            public Object createHolder() {
                return newsBannerHolder;
            }
        }, newsImages);
        // With exactly one page, auto-turning is stopped. Two or more pages turn every 5000 ms.
        if (newsImages.size() == 1) {
            cb_home_news.stopTurning();
        } else {
            cb_home_news.startTurning(5000);
        }
    }


    /**
     * Populates the horizontal next-class strip. Its header, both dividers and the recycler are
     * shown or hidden together based on whether near has entries.
     */
    private void showNearClasses(ClassCourseInfo info) {
        ClassCourseInfo.BodyBean bodyBean = info.body.get(0);
        if (bodyBean != null && bodyBean.near != null) {
            near = bodyBean.near;

            if (near != null && near.size() > 0) {
                ll_next_class.setVisibility(View.VISIBLE);
                id_view07.setVisibility(View.VISIBLE);
                id_class_recycle.setVisibility(View.VISIBLE);
                id_view08.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                id_class_recycle.setLayoutManager(layoutManager);
                adapter = new NearAdapter(getActivity(), near);
                id_class_recycle.setAdapter(adapter);
                adapter.setOnItemClickListener(new NearAdapter.NearItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        ClassCourseInfo.BodyBean.NearBean nearBean = near.get(position);
                        // Opens the classroom in "nextclass" mode for the tapped class id, only
                        // when online.
                        startActivityIfOnlineWithExtras(ClassRoomActivity.class, "type", "nextclass", "cid", nearBean.cid + "");
                    }
                });
            } else {
                ll_next_class.setVisibility(View.GONE);
                id_view07.setVisibility(View.GONE);
                id_class_recycle.setVisibility(View.GONE);
                id_view08.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Refills myClass in place, so click listeners that read the field see the newest data. A new
     * MyClassAdapter is built on each load that has entries.
     */
    private void showMyClasses(ClassCourseInfo info) {
        myClass.clear();
        ClassCourseInfo.BodyBean bodyBean = info.body.get(0);
        if (bodyBean != null && bodyBean.myClass != null) {
            myClass.addAll(bodyBean.myClass);
            if (myClass != null && myClass.size() > 0) {
                list_myclass.setVisibility(View.VISIBLE);
                ll_my_class.setVisibility(View.VISIBLE);
                id_view05.setVisibility(View.VISIBLE);
                id_view06.setVisibility(View.VISIBLE);
                list_myclass.setAdapter(adapter2 = new MyClassAdapter(activity, myClass));
            } else {
                ll_my_class.setVisibility(View.GONE);
                id_view05.setVisibility(View.GONE);
                id_view06.setVisibility(View.GONE);
                list_myclass.setVisibility(View.GONE);
            }
            if (adapter2 != null) {
                // An item tap passes the selected bean to onMyClassSelected.
                adapter2.setOnItemClickListener(new MyClassAdapter.MyClassItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (myClass != null && myClass.size() > 0) {
                            ClassCourseInfo.BodyBean.MyClassBean myClassBean = myClass.get(position);
                            onMyClassSelected(myClassBean);
                        }
                    }
                });
                adapter2.setOnChildClickListener(new MyClassAdapter.MyClassChildClickListener() {
                    @Override
                    public void onClick(View v, int position, int childPosition) {
                        if (myClass != null && myClass.size() > 0) {
                            ClassCourseInfo.BodyBean.MyClassBean myClassBean = myClass.get(position);
                            // A child tap inside a class row picks that class's classPost entry at
                            // childPosition and opens its comment detail by cpId.
                            ClassCourseInfo.BodyBean.MyClassBean.ClassPostBean classPostBean = myClassBean.classPost.get(childPosition);
                            openCommentDetail(classPostBean.cpId);
                        }
                    }
                });
            }

        }
    }

    /**
     * Starts comment detail through the host activity, passing the post id as the "oid" extra.
     */
    private void openCommentDetail(String oid) {
        Intent intent = new Intent(activity, CommentDetailsActivity.class);
        intent.putExtra("oid", oid);
        activity.startActivity(intent);

    }

    private void onMyClassSelected(ClassCourseInfo.BodyBean.MyClassBean bean) {
    }

    /**
     * Fills the horizontal course strip from body.get(0).courseInfos. When that list is missing,
     * it returns right after clearing courseInfos, without touching the recycler.
     */
    private void showCourses(ClassCourseInfo info) {
        courseInfos.clear();
        List<ClassCourseInfo.BodyBean.CourseInfosBean> courses = null;
        ClassCourseInfo.BodyBean body = info.body.get(0);
        if (body != null) {
            courses = body.courseInfos;
        }
        if (courses == null) {
            return;
        }
        courseInfos.addAll(courses);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        id_course_recycle.setLayoutManager(layoutManager);
        courseAdapter = new CourseAdapter(getActivity(), courseInfos);
        id_course_recycle.setAdapter(courseAdapter);
        courseAdapter.setOnItemClickListener(new CourseAdapter.CourseItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ClassCourseInfo.BodyBean.CourseInfosBean courseInfosBean = courseInfos.get(position);
                // A course tap opens its detail page with crsId sent as "ciId", only when online.
                startActivityIfOnline(CourseDetailActivity.class, "ciId", courseInfosBean.crsId + "");
            }
        });
    }

    /**
     * Shows the first live entry. It picks one of three states (countdown, ended or in progress)
     * by comparing the server's start, end and current times, so the device clock plays no part.
     */
    private void showLive(ClassCourseInfo info) {
        ClassCourseInfo.BodyBean body = info.body.get(0);
        if (body != null) {
            List<ClassCourseInfo.BodyBean.LiveListBean> liveList = body.liveList;
            if (liveList != null && liveList.size() > 0) {
                ll_live.setVisibility(View.VISIBLE);
                id_rl_live.setVisibility(View.VISIBLE);
                this.body = liveList.get(0);
                if (this.body != null) {
                    currentStatus = this.body.liveStatus;
                    // The image spans the screen width at a fixed height ratio. A 1080 px wide
                    // screen gives a height of (int)(1080 × 0.55333…) = 597 px.
                    loadImageWithRatio(iv_live, this.body.img, 0.5533333333333333);
                    LogUtils.log("开始时间==", this.body.startTime + " ;结束时间==" + this.body.endTime + " ;现在时间==" + this.body.now);
                    Long starttime = parseDateToLong(this.body.startTime);
                    Long endTime = parseDateToLong(this.body.endTime);
                    Long nowtime = parseDateToLong(this.body.now);
                    LogUtils.log("开始时间==", starttime + " ;结束时间==" + endTime + " ;现在时间==" + nowtime);
                    // Before the start, the card counts down. After the end, it shows the ended
                    // state. Any time in between, including exactly at start or end, counts as in
                    // progress.
                    if (starttime > nowtime) {
                        // Example: start 10:00:00 and now 09:58:30 gives 90000 ms to hand to the
                        // countdown.
                        millisUntilFinished = starttime - nowtime;
                        tv_end.setVisibility(View.GONE);
                        tv_time.setVisibility(View.VISIBLE);
                        id_live.setVisibility(View.GONE);
                        startCountdown();
                        LogUtils.log("直播倒计时time==", millisUntilFinished + "");
                    } else if (nowtime > endTime) {
                        tv_end.setVisibility(View.VISIBLE);
                        tv_time.setVisibility(View.GONE);
                        id_live.setVisibility(View.GONE);
                        tv_start.setText("直播结束");
                    } else {
                        showLiveOngoing();
                    }
                }
            } else {
                ll_live.setVisibility(View.GONE);
                id_rl_live.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shared by the in-window branch of showLive and by the handler when the countdown reaches 0.
     * It hides the end label and countdown and shows the live icon.
     */
    private void showLiveOngoing() {
        tv_end.setVisibility(View.GONE);
        tv_time.setVisibility(View.GONE);
        id_live.setVisibility(View.VISIBLE);
        ImageLoader.loadResource(id_live, R.drawable.live);
        tv_start.setText("直播中");
    }

    /**
     * Sets the view's existing layout params to screen width by width × i before loading the
     * image. The url is concatenated with "" so a null url is passed as text rather than as null.
     */
    private void loadImageWithRatio(ImageView iv, String url, double i) {

        int width = getScreenWidth();
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (width * i);
        ImageLoader.load(iv, url + "");

    }

    /**
     * The countdown view must get the milliseconds before the field is divided by 1000. The Timer
     * then decrements whole seconds, so the view and the field run on different units.
     */
    private void startCountdown() {
        tv_time.setTag("test2");
        tv_time.start(millisUntilFinished);
        millisUntilFinished /= 1000;
        startTimer(TIMER_WHAT);
    }

    /**
     * Parses the server's "yyyy-MM-dd HH:mm:ss" strings in the device's default time zone. A
     * string that fails to parse yields 0, which compares as earlier than any parsed time.
     */
    private Long parseDateToLong(String string) {
        Long result = 0L;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            result = sdf.parse(string).getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Fills the enrollment grid when the first body entry has entries. With an empty or missing
     * list, the grid keeps its previous adapter.
     */
    private void showEnList(ClassCourseInfo info) {
        enList = info.body.get(0).enList;
        if (enList != null && enList.size() > 0) {
            id_course_grid.setAdapter(adapter4 = new EnListAdapter(activity, enList));
            id_course_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ClassCourseInfo.BodyBean.EnListBean enListBean = enList.get(position);
                    LogUtils.log("eid==", "" + enListBean.eid);
                    // A tapped entry opens sign-up with its eid, only when online.
                    startActivityIfOnline(ClassSignupActivity.class, "eid", enListBean.eid);
                }
            });
        }
    }

    /**
     * EventBus delivers UserInfo2 posts to this method on the main thread. A login reloads the
     * unread-message dot. A logout hides the my-class section and the dot without reloading the
     * page.
     */
    public void onEventMainThread(UserInfo2 login) {
        LogUtils.log("退登", "有回调");
        if (login.login) {
            isLogin = true;
            loadMessageStatus();
        } else {
            ll_my_class.setVisibility(View.GONE);
            id_view05.setVisibility(View.GONE);
            id_view06.setVisibility(View.GONE);
            list_myclass.setVisibility(View.GONE);
            iv_dot.setVisibility(View.GONE);

        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        rl_xiaoxi.setOnClickListener(this);
        tv_suliao_name.setOnClickListener(this);
        tv_taici_name.setOnClickListener(this);
        tv_yunying_name.setOnClickListener(this);
        tv_zuoye_name.setOnClickListener(this);
        cb_home.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onBannerClick(position, topImages);
            }
        });
        cb_home_news.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onBannerClick(position, newsImages);
            }
        });
        id_rl_live.setOnClickListener(this);
    }

    /**
     * Banner paths use the form "#tag=value". Paths without "#" or without a value after the
     * equals signs do nothing. The tag picks the target screen and the value is passed on as its
     * argument.
     */
    private void onBannerClick(int position, List<DakaWenInfo.BodyEntity> image) {
        DakaWenInfo.BodyEntity bodyEntity = image.get(position);
        if (bodyEntity != null) {
            if (!TextUtils.isEmpty(bodyEntity.path)) {
                String path = bodyEntity.path;
                LogUtils.log("轮播图地址 =====", path);
                if (path.contains("#")) {
                    String split1 = bodyEntity.path;
                    // The regex "=+" with limit 2 splits at the first run of equals signs only.
                    // "#url=a=b" gives ["#url", "a=b"], and "#url==x" gives ["#url", "x"].
                    String[] types = split1.split("=+", 2);
                    if (types.length >= 2) {
                        // The tags #goods, #fenda, #mavin, #theme and #tryout fall through with no
                        // action.
                        if (!types[0].equals("#goods") && !types[0].equals("#fenda") && !types[0].equals("#mavin")) {
                            if (types[0].equals("#url")) {
                                startActivityIfOnline(WebViewActivity.class, "path", types[1]);
                            } else if (!types[0].equals("#theme") && !types[0].equals("#tryout")) {
                                // "#test" opens article detail marked as "EvaluatActivity". Any
                                // other unmatched tag opens it marked as "InformationActivity".
                                if (types[0].equals("#test")) {
                                    startInformationDetail(types[1], InformationDetailActivity.class, "EvaluatActivity");

                                } else {
                                    startInformationDetail(types[1], InformationDetailActivity.class, "InformationActivity");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_tv_nutrition_name:
                // 营养说
                startActivityIfOnlineWithExtras(InformationActivity.class, "TITLENAME", "nutrition", "type", "kcmark");

                break;
            case R.id.id_tv_sign_status:
                startActivityIfOnline(CourseSearchActivity2.class, "from", "index");
                break;

            case R.id.id_tv_retrieve:
                // 搜索

                startActivityIfOnline(RetrievalActivity.class, "", "");
                break;

            case R.id.id_tv_work:
                // The login state is re-read at click time, so a login made since the page loaded
                // is honoured without a reload.
                uid = SpUtils.getLong("uid", 0, activity);
                if (uid == 0) {
                    startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    startActivityIfOnline(MyAcademicActivity.class, "className", "learn");
                }
                break;
            case R.id.id_rl_live:
                uid = SpUtils.getLong("uid", 0, activity);
                openLive();
                break;

            case R.id.rl_xiaoxi:
                openMessages();

                break;
            default:
                break;
        }
    }

    /**
     * Live entry runs in order: canEnterLive decides access and may put "uid" into params, then
     * "cid" is added and the live detail is requested. Only a cType 1 reply goes on to the IM
     * account step.
     */
    private void openLive() {
        final Map<String, Object> params = new HashMap<>();
        uid = SpUtils.getLong("uid", 0, activity);
        if (canEnterLive(body, params)) {
            dialog.show();
            params.put("cid", body.clId);
            HttpUtils.request(activity, "https://api.example/json/courselive.htm", params, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String s) {
                    LogUtils.log("直播详情", s);
                    ClassRoomInfo info = JsonUtils.parseJsonToBean(s, ClassRoomInfo.class);
                    if (info != null && info.body != null && !info.body.isEmpty()) {
                        if (info.body.get(0).cType == 1) {
                            // A guest gets an IM account registered under the server-issued
                            // visitorId. A logged-in user logs into IM with an account name equal
                            // to the uid and a password derived from it.
                            if (uid == 0) {
                                //游客
                                LogUtils.log("游客", "注册环信");
                                registerImAccount(info);
                            } else {
                                //已登录
                                LogUtils.log("已经登录", "已经有环信");
                                LogUtils.log("直播详情", s);
                                loginIm(info, uid + "", "appUser" + uid);
                            }
                        }
                    } else {
                        // When the reply has no live body, it is re-parsed as a plain message
                        // reply so the server's reason can be shown.
                        final SimpleInfo info1 = JsonUtils.parseJsonToBean(s, SimpleInfo.class);
                        if (info1 != null) {
                            ToastUtils.show(getContext(), info1.msg);
                            LogUtils.log("直播详情jSON解析失败", info1.msg);
                        }
                    }
                    dialog.dismiss();
                }

                @Override
                public void onError(Exception e, String s) {
                    LogUtils.log("error", e.getMessage());
                    ToastUtils.show(App.getAppContext(), s);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Decides whether the live card may be entered, showing the reason when it may not. A status
     * of 2 means ended. For ctype 1, entry is open to guests unless enter is 2, and the uid is
     * added when present. For ctype 2, login is required first, and the login screen opens for
     * guests. Any other ctype is allowed.
     */
    public boolean canEnterLive(ClassCourseInfo.BodyBean.LiveListBean body, Map map) {
        boolean flag = false;
        if (currentStatus == 2) {
            ToastUtils.show(activity, "直播已结束");
        } else {
            if (body.ctype == 1) {
                if (body.enter == 2) {//不能
                    ToastUtils.show(activity, body.enterMsg + "");

                } else {//能
                    if (uid != 0) {
                        map.put("uid", uid);
                    }

                    flag = true;
                }
            } else if (body.ctype == 2) {
                if (uid == 0) {
                    startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    map.put("uid", uid);
                    if (body.enter == 2) {//不能
                        ToastUtils.show(activity, body.enterMsg + "");
                    } else {//能
                        flag = true;
                    }
                }
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * The Class parameter is named activity and hides the field, so the intent is built from
     * this.activity. The "isTrue" flag is always sent as true.
     */
    private void startInformationDetail(String aid, Class activity, String className2) {
        Intent intent = new Intent(this.activity, activity);
        intent.putExtra("className", className2);
        intent.putExtra("artcleId", aid);
        intent.putExtra("isTrue", true);
        startActivity(intent);
    }

    /**
     * Puts two string extras and starts the screen only when online, then calls
     * ActivityUtils.forward. When offline, it shows the long toast instead.
     */
    private <T> void startActivityIfOnlineWithExtras(Class<T> clazz, String key1, String ex1, String key2, String ex2) {
        if (instance.isNetworkConnected(activity)) {
            Intent intent = new Intent(activity, clazz);
            intent.putExtra(key1, ex1);
            intent.putExtra(key2, ex2);
            startActivity(intent);
            ActivityUtils.forward(activity);
        } else {
            ToastUtils.showL(activity, "网络不通");
        }
    }

    /**
     * Guests are sent to login. Logged-in users open the message screen for a result, so coming
     * back can refresh the unread dot.
     */
    private void openMessages() {
        uid = SpUtils.getLong("uid", 0, activity);
        if (uid == 0) {
            startActivityIfOnline(LoginActivity.class, "", "'");
        } else {
            startActivityForResult(new Intent(getActivity(), MyMessageActivity.class), REQUEST_MESSAGE);
        }
    }

    /**
     * Equals the case 3 branch in onActivityResult, which handles the message screen's reply.
     */
    private static final int REQUEST_MESSAGE = 3;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are processed only when RESULT_OK. Any other result code skips the whole block,
        // including the super call.
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    LogUtils.log("首页pay_type", data.getStringExtra("pay_type"));
                    break;
                case 2:
                    LogUtils.log("首页pay_type", data.getStringExtra("pay_type"));
                    break;
                case 3:
                    // The message screen reports "isBack". When true, the unread indicator is
                    // fetched again.
                    boolean isBack = data.getBooleanExtra("isBack", false);
                    LogUtils.log("isBack ===", isBack + "");
                    if (isBack) {
                        loadMessageStatus();
                    }
                    break;
                default:
                    break;
            }
            getActivity();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Starts a screen with one string extra only when online. Callers that need no extra pass ""
     * as both key and value.
     */
    private void startActivityIfOnline(Class clazz, String key1, String extra1) {
        if (!instance.isNetworkConnected(activity)) {
            ToastUtils.show(activity, "网络不通");
        } else {
            Intent intent = new Intent(activity, clazz);
            intent.putExtra(key1, extra1);
            startActivity(intent);
        }
    }


    private void showImage(String url, ImageView iv, int flag) {

        int margin = 55;
        int screenWidth = getScreenWidth();
        margin = DensityUtil.dip2px(activity, margin);
        screenWidth -= margin;
        int width = screenWidth / 2;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width * 1 / 3;
        iv.setLayoutParams(layoutParams);
        LogUtils.log("showImage width== ", width + "");
        ImageLoader.loadThumbnail(iv, url);
    }

    /**
     * The raw pixel width of the current display, used to size the live card image.
     */
    private int getScreenWidth() {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Each call creates a fresh Timer and task and overwrites the stored references. The countdown
     * ticks every 1000 ms and the headline ticker every 5000 ms, both starting with no delay. The
     * tasks only post messages, leaving all view work to the handler.
     */
    private void startTimer(int id) {
        if (id == TIMER_WHAT) {
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    millisUntilFinished--;
                    Message msg = handler.obtainMessage();
                    msg.what = TIMER_WHAT;
                    handler.sendMessage(msg);
                }
            };
            timer.schedule(task, 0, 1000);
        } else {
            messageTimer = new Timer();
            messageTask = new TimerTask() {
                @Override
                public void run() {

                    Message msg = handler.obtainMessage();
                    msg.what = MESSAGE_WHAT;
                    handler.sendMessage(msg);
                }
            };
            messageTimer.schedule(messageTask, 0, 5000);
        }
    }

    /**
     * Cancels and clears the task and Timer for the given id. Null checks make repeated stops
     * harmless, which onPause and onRefresh depend on.
     */
    private void stopTimer(int id) {
        if (id == TIMER_WHAT) {
            if (task != null) {
                task.cancel();
                task = null;
            }
            if (timer != null) {

                timer.cancel();
                timer = null;
            }
        } else {
            if (messageTask != null) {
                messageTask.cancel();
                messageTask = null;
            }
            if (messageTimer != null) {
                messageTimer.cancel();
                messageTimer = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPause) {
            isPause = false;
            if (millisUntilFinished > 0) {
                startTimer(TIMER_WHAT);
            }
            startTimer(MESSAGE_WHAT);
            if (tv_time != null) {
                tv_time.resume();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
        stopTimer(TIMER_WHAT);
        stopTimer(MESSAGE_WHAT);
        if (tv_time != null) {
            tv_time.pause();
        }

    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in createView, so no further login events reach this
        // fragment after it is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        stopTimer(TIMER_WHAT);
        stopTimer(MESSAGE_WHAT);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                initData();
            }
        }, 500);
    }

    /**
     * Registers a visitor IM account on a background thread, with the account named after the
     * server's visitorId and a password derived from it.
     */
    public void registerImAccount(ClassRoomInfo info) {
        final String account = info.body.get(0).visitorId;
        final String pwd = "appUser" + info.body.get(0).visitorId;
        LogUtils.log("环信注册U", account);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // createAccount blocks and reports failure by throwing HyphenateException, so
                    // it runs off the main thread. On success, the profile load is posted back to
                    // the UI thread.
                    EMClient.getInstance().createAccount(account, pwd);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ChatHelper.getInstance().loadUserInfo(account);
                            LogUtils.log("环信", "注册成功");

                        }
                    });
                } catch (HyphenateException e) {
                    int errorCode = e.getErrorCode();

                    LogUtils.log("环信注册失败", errorCode + "");
                    //注册失败
                } finally {
                    // The finally block logs in whether registration succeeded or threw, so an
                    // account that already exists still gets a login attempt.
                    loginIm(info, account, pwd);
                }
            }
        }).start();

    }

    /**
     * Logs into IM through the asynchronous EMCallBack. Failures are only logged, so the user sees
     * nothing in this fragment.
     */
    private void loginIm(final ClassRoomInfo info, final String account, final String pwd) {
        LogUtils.log("环信帐号", account);
        EMClient.getInstance().login(account, pwd, new EMCallBack() {

            @Override
            public void onSuccess() {
                LogUtils.log("main", "环信登录聊天服务器成功！");

                // Only when the account equals the visitor id are both the IM nickname and the
                // local profile nickname set to the fixed visitor name.
                if (account.equals(info.body.get(0).visitorId)) {
                    EMClient.getInstance().updateCurrentUserNick("游客");

                    boolean updatenick = ChatHelper.getInstance().getProfileManager()
                            .updateNickname("游客");
                    if (!updatenick) {
                        Log.e("LoginActivity",
                                "更新昵称失败");
                    } else {
                        Log.e("LoginActivity",
                                "更新昵称成功");
                    }
                }

                // After any successful login, it loads groups and conversations and syncs the user
                // profile.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                ChatHelper.getInstance().getProfileManager().syncUserInfo();
            }


            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                LogUtils.log("main", "登录聊天服务器失败！");
                LogUtils.log("code", code + "");
                LogUtils.log("main", message + "");
            }
        });
    }

    /**
     * Fetches the daily unread status for a logged-in user and does nothing for guests. Status "0"
     * shows the server message. Otherwise the dot shows only when the first entry's unReadNum is
     * non-zero, and an empty body hides it.
     */
    private void loadMessageStatus() {
        uid = SpUtils.getLong("uid", 0, getActivity());
        if (uid != 0) {
            String path = "https://api.example/json/daysSign.htm?uid=" + uid;
            LogUtils.log("首页消息url ===", path);
            HttpUtils.get(activity, path, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String s) {
                    LogUtils.log("首页消息 info===", s);
                    XiaoxiInfo info = JsonUtils.parseJsonToBean(s, XiaoxiInfo.class);
                    if (info != null && info.body != null) {
                        if ("0".equals(info.status)) {
                            ToastUtils.show(activity, "" + info.msg);
                        } else {
                            if (info.body.size() != 0) {
                                if (info.body.get(0).unReadNum != 0) {
                                    iv_dot.setVisibility(View.VISIBLE);
                                } else {
                                    iv_dot.setVisibility(View.GONE);
                                }
                            } else {
                                iv_dot.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        LogUtils.log("JSON解析错误");
                    }
                }

                @Override
                public void onError(Exception e, String s) {
                    LogUtils.log("首页消息", e.getMessage());
                    ToastUtils.show(activity, "" + s);
                }
            });
        }

    }

}
