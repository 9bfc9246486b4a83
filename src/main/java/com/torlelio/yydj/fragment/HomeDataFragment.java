/*
 * Runs the home screen. The fragment inflates its layout, binds its widgets, shows a loading
 * dialog and asks HomePresenter for banner and home data. The HomeView callbacks showBanner and
 * showHomeData then fill the plan, live, article, goods, expert-voice and nutrition sections, and
 * tasks are handed to MainActivity. Clicks are routed by view id or banner path into startPage,
 * which turns key/value pairs into Intent extras. A live broadcast that has not started gets a
 * countdown: a Timer thread posts ticks to the handler, and onPause and onResume stop and restart
 * it. The planType field is set by an EventBus exam event and cleared by pull-to-refresh, and it
 * decides whether the next load rebuilds every section or only the plan list.
 */
package com.torlelio.yydj.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import contract.HomeView;

import presenter.HomePresenter;
import presenter.LiveEnrollHelper;

import callback.HomeActionListener;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

import com.torlelio.yydj.listener.RecyclerItemListener;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.torlelio.yydj.App;
import com.torlelio.yydj.MainActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.artcle.WebViewActivity;
import com.torlelio.yydj.info.BaseTask;
import com.torlelio.yydj.info.ClassRoomInfo;
import com.torlelio.yydj.info.DakaWenInfo;
import com.torlelio.yydj.info.EventExam;
import com.torlelio.yydj.info.HomeDataInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.listener.DebouncedClickListener;
import com.torlelio.yydj.ui.adapter.GoodsListAdapter2;
import com.torlelio.yydj.ui.adapter.FanganAdapter;
import com.torlelio.yydj.ui.adapter.ArtcleAdapter;
import com.torlelio.yydj.ui.artcle.SubjectDetailActivity5;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.ui.courses.CourseDetailActivity;
import com.torlelio.yydj.ui.datahealth.present.QuestionnairePresenter;
import com.torlelio.yydj.ui.exam.ExamActivity1;
import com.torlelio.yydj.ui.fenda.AskActivity2;
import com.torlelio.yydj.ui.fenda.ExpertHomeActivity;
import com.torlelio.yydj.ui.fenda.HotListenActivity;
import com.torlelio.yydj.ui.fenda.ListenExpertActivity2;
import com.torlelio.yydj.utils.AudioPlayer;
import com.torlelio.yydj.ui.im.ChatHelper;
import com.torlelio.yydj.ui.im.ClassroomActivity;
import com.torlelio.yydj.ui.report.ReadingReportActivity;
import com.torlelio.yydj.ui.shopping.GoodsDetailActivity2;
import com.torlelio.yydj.ui.signing.SignInstructionActivity;
import com.torlelio.yydj.ui.trylist.InformationActivity;
import com.torlelio.yydj.ui.trylist.InformationDetailActivity;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.StringUtil;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.view.BannerHolderView;
import com.torlelio.yydj.view.CustomSwipeToRefresh;
import com.torlelio.yydj.view.MyScrollView;
import com.torlelio.yydj.view.countdownView.CountdownView;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/***
 * 新首页的主体 fragment
 */
public class HomeDataFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, HomeView, HomeActionListener, OnItemClickListener {

    /**
     * Message code shared by the timer and the handler; startTimer and stopTimer act only when
     * given this value, and the handler switches on it.
     */
    private static final int MSG_COUNTDOWN = 1;

    private RelativeLayout cube1, cube2, cube3;
    private CountdownView countdownView;
    private CustomSwipeToRefresh swipeRefresh;
    private ArtcleAdapter artcleAdapter;
    private GoodsListAdapter2 goodsAdapter;
    private MyScrollView scrollView;
    private ConvenientBanner banner;
    private TextView liveText, yysdTitle, sudiTitle, endText, startText, expertName;
    private View liveView, yysdView;
    private RelativeLayout liveLayout, voiceLayout, sudiLayout;
    private RecyclerView artcleRecycler, fanganRecycler, serviceRecycler;
    private HomePresenter homePresenter;
    /**
     * Set by showBanner; onItemClick indexes it by the clicked page position, so it must hold the
     * same list the banner pages were built from.
     */
    private List<DakaWenInfo.BodyEntity> bannerList;
    /**
     * First live item stored by showLive; joinLiveRoom does nothing while it is null.
     */
    private HomeDataInfo.LiveListBean liveBean;
    private ImageView liveImage, moreListenImage, moreArtcleImage, moreServiceImage, liveStatusImage, voiceImage, fanganMore;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Time left before the live starts. showLive stores milliseconds here, startCountdown turns
     * that into whole seconds, the timer thread subtracts one per tick and the handler watches for
     * zero; onResume restarts the timer only while it is above zero.
     */
    private long countdownSeconds;
    private TextView tingText, listenNumText, agreeText, voiceTitle, expertDesc, sudiContent;
    private ImageView expertPhoto;
    /**
     * First expert answer stored by showFenda; the voice click reads its videoUrl, and the voice
     * row reads its id and url.
     */
    private HomeDataInfo.FendaBean fendaBean;
    /**
     * First nutrition item stored by showYysd; the nutrition row opens its article, and nothing
     * opens while it is null.
     */
    private HomeDataInfo.YysdBean yysdBean;
    private NetworkUtil networkChecker;
    private LinearLayout serviceLayout, voiceListenLayout, voiceLayout1;
    private FanganAdapter fanganAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Empty means a full reload; "themePlan" makes showHomeData rebuild only the plan list.
     * refreshPlan sets it, and it stays set until onRefresh clears it back to empty.
     */
    private String planType = "";
    /**
     * Set in onPause so that onResume restarts the countdown only after a real pause, not on the
     * first resume after creation.
     */
    private boolean paused;
    /**
     * Taken from the speaker icon background in playVoice; it is stopped when playback completes,
     * on a second tap while playing, or in onPause.
     */
    private AnimationDrawable voiceAnimation;
    /**
     * Both are copied from the first live item in showLive. joinLiveRoom sends liveClId as "cid"
     * and does nothing while liveStatus is 2.
     */
    private int liveClId;
    private int liveStatus;
    private LiveEnrollHelper enrollHelper;
    private View liveDivider;
    /**
     * Holds the plan item from the last click in the plan list; openExam reads its eid and id from
     * here.
     */
    private HomeDataInfo.FanganBen fanganBean; //方案问卷bean
    private QuestionnairePresenter questionnairePresenter;

    /**
     * A Handler built without a Looper is tied to the thread that creates the fragment, so ticks
     * posted from the Timer thread are handled there, where views may be changed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_COUNTDOWN:
                    // Acts only once the counter is exactly zero and the timer still exists: it
                    // cancels task and timer, then swaps the countdown for the in-progress state.
                    // Example: a start 30 s away gives 30; the first tick fires at once and leaves
                    // 29, so zero arrives on the 30th tick, about 29 s later.
                    if (countdownSeconds == 0 && timerTask != null && timer != null) {
                        timerTask.cancel();
                        timer.cancel();
                        showLiveOngoing();
                    }
                    break;
            }
        }
    };

    @Override
    protected View createView() {
        rootView = View.inflate(context, R.layout.fragment_home_data, null);
        // Both presenters get this fragment as their view/listener and are built before bindViews,
        // so they exist before any callback or click can reach them.
        homePresenter = new HomePresenter(context, this);
        questionnairePresenter = new QuestionnairePresenter(context, this);
        enrollHelper = new LiveEnrollHelper(context);
        bindViews();
        return rootView;
    }

    private void bindViews() {
        // Registration lets onEventMainThread receive EventExam posts; onDestroy unregisters, so
        // the two calls must stay paired.
        EventBus.getDefault().register(this); //开启订阅
        banner = (ConvenientBanner) findView(R.id.cb_home);
        cube1 = (RelativeLayout) findView(R.id.id_rl_report); //阅读报告
        cube2 = (RelativeLayout) findView(R.id.id_rl_kuaiwen); //快速提问
        cube3 = (RelativeLayout) findView(R.id.id_rl_listen); //听专家的
        liveLayout = (RelativeLayout) findView(R.id.id_rl_live);
        liveImage = (ImageView) findView(R.id.id_iv_live);
        liveText = (TextView) findView(R.id.id_tv_live);
        liveView = (View) findView(R.id.id_view_live);
        sudiLayout = (RelativeLayout) findView(R.id.id_rl_sudi);
        sudiTitle = (TextView) findView(R.id.id_tv_yysd_title);
        sudiContent = (TextView) findView(R.id.id_tv_sudi_content);
        countdownView = (CountdownView) findView(R.id.id_cdv_time);
        endText = (TextView) findView(R.id.tv_end);
        liveStatusImage = (ImageView) findView(R.id.id_im_live);
        voiceTitle = (TextView) findView(R.id.id_tv_voice_title);
        expertName = (TextView) findView(R.id.id_tv_expert_name);
        expertDesc = (TextView) findView(R.id.id_tv_expert_desc);
        expertPhoto = (ImageView) findView(R.id.id_iv_expert_photo);
        voiceListenLayout = (LinearLayout) findView(R.id.ll_voice_listen);
        voiceLayout1 = (LinearLayout) findView(R.id.ll_voice_listen1);
        voiceImage = (ImageView) findView(R.id.iv_voice);
        moreListenImage = (ImageView) findView(R.id.id_iv_more_listen);
        moreArtcleImage = (ImageView) findView(R.id.id_iv_more_artle);
        fanganMore = (ImageView) findView(R.id.id_iv_more_fangan);
        moreServiceImage = (ImageView) findView(R.id.id_iv_more_service);
        tingText = (TextView) findView(R.id.tv_ting);
        voiceLayout = (RelativeLayout) findView(R.id.id_rl_voice);
        listenNumText = (TextView) findView(R.id.id_tv_listen_num);
        agreeText = (TextView) findView(R.id.id_tv_agree);
        artcleRecycler = (RecyclerView) findView(R.id.id_recycle_artcle);
        fanganRecycler = (RecyclerView) findView(R.id.id_recycle_fangan);
        serviceRecycler = (RecyclerView) findView(R.id.id_recycle_service);
        swipeRefresh = (CustomSwipeToRefresh) findView(R.id.id_swipe_home);
        startText = (TextView) findView(R.id.tv_start);
        scrollView = (MyScrollView) findView(R.id.id_scheme_sv);
        yysdTitle = (TextView) findView(R.id.id_tv_yysd);
        yysdView = (View) findView(R.id.id_view_yysd);
        serviceLayout = (LinearLayout) findView(R.id.id_ll_tjfw);
        liveDivider = (View) findView(R.id.id_live_view);
        // Wires pull-to-refresh to this fragment, so a swipe ends up in onRefresh.
        SwipeRefreshUtil.setup(swipeRefresh, context, this);
    }

    @Override
    protected void initData() {
        // The dialog shown here is closed at the end of showHomeData or in dismissLoading.
        loadingDialog = LoadingDialog.getLoading(context);
        loadingDialog.show();
        // The voice click listener reads networkChecker, so it has to be assigned before that
        // click can fire.
        networkChecker = NetworkUtil.getInstance();
        homePresenter.loadBanner(banner);
        homePresenter.loadHomeData();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        cube1.setOnClickListener(this);
        cube2.setOnClickListener(this);
        cube3.setOnClickListener(this);
        sudiLayout.setOnClickListener(this);
        moreListenImage.setOnClickListener(this);
        moreArtcleImage.setOnClickListener(this);
        moreServiceImage.setOnClickListener(this);
        banner.setOnItemClickListener(this);
        liveLayout.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        fanganMore.setOnClickListener(this);
        // Voice bubble toggle: with no network only a toast appears; otherwise the current expert
        // answer's url goes to playVoice. Without a fendaBean the path stays empty, so playVoice
        // only logs, or stops audio that is already playing.
        voiceLayout1.setOnClickListener(new DebouncedClickListener(1000) { //语音播放
            @Override
            public void onDebouncedClick(View v) {
                if (networkChecker.isNetworkConnected(context)) {
                    String path = "";
                    if (fendaBean != null) {
                        path = fendaBean.videoUrl;
                    }
                    playVoice(path);
                } else {
                    ToastUtils.show(context, "网络不给力");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dispatch by view id; ids not listed here get only the base class handling from
        // super.onClick.
        switch (v.getId()) {
            case R.id.id_rl_live:
                joinLiveRoom();
                break;
            case R.id.id_rl_report:
                startPage(ReadingReportActivity.class);
                break;
            case R.id.id_rl_kuaiwen:
                startPage(AskActivity2.class);
                break;
            case R.id.id_rl_listen:
                startPage(HotListenActivity.class);
                break;
            case R.id.id_iv_more_fangan:
                // startPage pairs these strings into the extras TITLENAME=ztfa, type=ztfa and
                // from=ztfa.
                startPage(InformationActivity.class, "TITLENAME", "ztfa", "type", "ztfa", "from", "ztfa");
                break;
            case R.id.id_rl_sudi:
                // The numeric id is turned into a string extra by appending it to an empty string.
                if (yysdBean != null) {
                    startPage(InformationDetailActivity.class, "className", "InformationActivity", "artcleId", yysdBean.id + "");
                }
                break;
            case R.id.id_iv_more_listen:
                startPage(HotListenActivity.class, "from", "djdzt");
                break;
            case R.id.id_rl_voice:
                // Reads fendaBean directly, so this row expects showFenda to have stored an item
                // first.
                startPage(ListenExpertActivity2.class, "FDID", fendaBean.fdId + "", "path", fendaBean.videoUrl, "from", "home");
                break;
            case R.id.id_iv_more_artle:
                startPage(InformationActivity.class, "TITLENAME", "artcle", "from", "home");
                break;
        }
    }

    @Override
    public void showBanner(DakaWenInfo dakaInfo) {
        bannerList = dakaInfo.body;
        // Sizes the banner to the full screen width at 16:9. Example: a 1080 px screen gives 1080
        // * 9 / 16.0 = 607.5, which the cast truncates to 607 px.
        ViewGroup.LayoutParams para = banner.getLayoutParams();
        para.width = DensityUtils.getScreenWidth(context);
        para.height = (int) (para.width * 9 / 16.0);
        banner.setLayoutParams(para);
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerHolderView();
            }
        }, bannerList).setPageIndicator(new int[]{R.drawable.label_no_selsect, R.drawable.label_selected});
        // Two indicator drawables are given for unselected and selected, and the indicator is
        // centred horizontally.
        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Pages then turn automatically every 5000 ms.
        banner.startTurning(5000);
    }

    // 首页所有数据汇总
    @Override
    public void showHomeData(HomeDataInfo info, String... params) {
        // A null info only logs. When status is "1" and body is non-empty, the first body element
        // is used; any other status shows info.msg in a toast. Whatever branch runs, the refresh
        // spinner stops and the loading dialog closes at the end.
        if (null == info) {
            LogUtils.debug("新首页info", "JSON解析失败");
        } else {
            if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                HomeDataInfo.BodyBean homeDataInfo = info.body.get(0);
                if (homeDataInfo != null && rootView != null) {
                    String method = "";
                    // 获取传递过来的标记，是刷新任务还是刷新整体数据
                    if (params != null && params.length > 0) {
                        // Only the first extra param counts; with none, method stays empty and
                        // planType decides.
                        method = params[0];
                    }
                    // The "plan" flag is checked before planType, so a task-only refresh wins even
                    // while planType is "themePlan".
                    if ("plan".equals(method)) { //刷新任务
                        dispatchTasks(homeDataInfo.task);
                    } else if ("themePlan".equals(planType)) { //刷新主题方案
                        setupFanganList(homeDataInfo.ztfaList);
                    } else {
                        setupFanganList(homeDataInfo.ztfaList);
                        showLive(homeDataInfo.liveList); //直播
                        showArtcles(homeDataInfo.artcles); //健康资讯
                        showGoods(homeDataInfo.goodsList); //推荐服务
                        showFenda(homeDataInfo.fenDaList); //听专家
                        showYysd(homeDataInfo.yysdList); //营养速递
                        dispatchTasks(homeDataInfo.task);
                    }
                }
                // The scroll view is revealed on any successful status, even when the first body
                // element was null and no section was filled.
                scrollView.setVisibility(View.VISIBLE);
            } else {
                ToastUtils.show(context, info.msg);
            }
        }
        swipeRefresh.setRefreshing(false);
        loadingDialog.dismiss();
    }

    /**
     * Builds a fresh horizontal adapter on every call. A click reads the captured list: isAnswer 0
     * opens the questionnaire dialog with a fixed prompt, isAnswer 1 with isPass 0 opens it with
     * the item's msg, and isPass 1 opens the article detail. Any other values do nothing. The
     * clicked item stays in fanganBean for openExam.
     */
    private void setupFanganList(final List<HomeDataInfo.FanganBen> list) { //专题方案list
        fanganRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        fanganRecycler.setAdapter(fanganAdapter = new FanganAdapter(context, list));
        fanganAdapter.setItemClickCallback(new RecyclerItemListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, final int position) {
                // Guards against a null list, an index past its end and a null item.
                if (null != list && position < list.size() && null != list.get(position)) {
                    fanganBean = list.get(position);
                    if (0 == fanganBean.isAnswer) { //未问卷
                        questionnairePresenter.showDialog();
                        questionnairePresenter.tipText.setText("参与问卷测试，获取科学有效的方案指导");
                    } else if (1 == fanganBean.isAnswer) {  //已作答
                        if (0 == fanganBean.isPass) { //未及格
                            questionnairePresenter.showDialog();
                            questionnairePresenter.tipText.setText(fanganBean.msg);
                        } else if (1 == fanganBean.isPass) { //已及格
                            startPage(InformationDetailActivity.class, "className", "InformationActivity", "artcleId", fanganBean.id + "");
                        }
                    }
                }
            }
        });
    }

    /**
     * Hands the tasks to the host activity; the cast requires the host to be MainActivity and
     * throws ClassCastException otherwise. A null context skips the call.
     */
    private void dispatchTasks(List<HomeDataInfo.TaskBean> tasks) {
        if (context != null) {
            ((MainActivity) context).showTasks(tasks);
        }
    }

    // 数据中有直播后才显示这个模块，否则隐藏
    public void showLive(List<HomeDataInfo.LiveListBean> liveListBeanList) {
        // Only the first live item is shown. The image spans the screen width minus 24 dp, with 12
        // dp side margins, at 16:9 in integer math: on a 1080 px screen where 24 dp is 72 px, that
        // gives 1008 by 567.
        if (null != liveListBeanList && liveListBeanList.size() > 0) {
            setVisibilityAll(View.VISIBLE, liveLayout, liveText, liveView);
            liveBean = liveListBeanList.get(0);
            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) liveImage.getLayoutParams();
            para.width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 24);
            para.height = para.width * 9 / 16;
            para.leftMargin = DensityUtils.dp2px(context, 12);
            para.rightMargin = DensityUtils.dp2px(context, 12);
            para.bottomMargin = DensityUtils.dp2px(context, 12);
            liveImage.setLayoutParams(para);
            LogUtils.debug("直播宽高", para.width + " ;height=" + para.height);
            ImageLoader.load(liveImage, liveBean.img);
            liveClId = liveBean.clId;
            liveStatus = liveBean.liveStatus;
            // All three times are read by parseTime in milliseconds, and an unparsable value
            // becomes 0. If every value fails, all three are 0, neither comparison holds and the
            // live shows as in progress.
            Long startTime = parseTime(liveBean.startTime).longValue();
            Long endTime = parseTime(liveBean.endTime).longValue();
            Long currentTime = parseTime(liveBean.now).longValue();
            // Example: a start 30 s after now gives 30000 ms of countdown. A now later than the
            // end shows the ended state, and anything from start to end inclusive counts as in
            // progress.
            if (startTime > currentTime) { //直播即将开始
                // Still in milliseconds here; startCountdown converts it to seconds.
                countdownSeconds = startTime - currentTime;
                setVisibilityAll(View.GONE, endText, liveStatusImage);
                setVisibilityAll(View.VISIBLE, countdownView, startText, liveDivider);
                startCountdown();
                startText.setText("即将开始");
                LogUtils.debug("直播倒计时time==", countdownSeconds + "");
            } else if (currentTime > endTime) { //直播结束
                setVisibilityAll(View.GONE, liveStatusImage, countdownView, liveDivider);
                setVisibilityAll(View.VISIBLE, startText, endText);
                startText.setText("直播结束");
            } else { //直播中
                showLiveOngoing();
            }
        } else {
            setVisibilityAll(View.GONE, liveLayout, liveText, liveView);
        }
    }

    /**
     * The view is started with the millisecond value before the division, so these lines must stay
     * in this order; the Timer then counts down the whole seconds.
     */
    private void startCountdown() {
        countdownView.setTag("test2");
        countdownView.start(countdownSeconds);
        countdownSeconds = countdownSeconds / 1000;
        startTimer(MSG_COUNTDOWN);
    }

    /**
     * Any earlier timer is stopped first so only one ticks at a time. The task runs on the Timer's
     * own thread, first with no delay and then every 1000 ms, so it posts a message rather than
     * touching views.
     */
    private void startTimer(final int what) {
        if (what == MSG_COUNTDOWN) {
            stopTimer(what);
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    countdownSeconds--;
                    Message message = handler.obtainMessage();
                    message.what = MSG_COUNTDOWN;
                    handler.sendMessage(message);
                }
            };
            timer.schedule(timerTask, 0, 1000);
        }
    }

    /**
     * Clears both fields after cancelling. This makes repeated calls harmless and lets the
     * handler's null checks skip ticks that were already queued.
     */
    private void stopTimer(int what) {
        if (what == MSG_COUNTDOWN) {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * Reached both from showLive and from the handler when the countdown hits zero.
     */
    private void showLiveOngoing() {
        setVisibilityAll(View.GONE, countdownView, endText, liveDivider);
        liveStatusImage.setVisibility(View.VISIBLE);
        ImageLoader.loadResource(liveStatusImage, R.drawable.live);
        startText.setText("直播中");
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" in the device's default time zone; because all three live times
     * are read the same way, only their differences matter. A parse failure is printed and yields
     * 0. A new formatter per call means none is shared between calls.
     */
    private Long parseTime(String time) {
        long millionSeconds = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            millionSeconds = sdf.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millionSeconds;
    }

    /**
     * Applies the one visibility to each given view in order; an empty array changes nothing.
     */
    public void setVisibilityAll(int visibility, View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(visibility);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only after onPause. The counter did not move while paused, so the timer continues
        // from the stored value and the view is restarted.
        if (paused) {
            paused = false;
            if (countdownSeconds > 0)
                startTimer(MSG_COUNTDOWN);
            if (countdownView != null)
                countdownView.restart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the timer and pauses the countdown view so nothing ticks in the background, stops
        // any playing audio and returns the speaker icon to its idle image.
        paused = true;
        stopTimer(MSG_COUNTDOWN);
        if (countdownView != null) {
            countdownView.pause();
        }
        if (AudioPlayer.isPlaying()) {
            AudioPlayer.stop();
        }
        if (voiceAnimation != null && voiceAnimation.isRunning()) {
            voiceImage.setBackgroundResource(R.drawable.shengyin_end100);
            voiceAnimation.stop();
        }
    }

    public void showYysd(List<HomeDataInfo.YysdBean> yysdBeanList) {
        // Uses the first item; a null or empty list only logs, keeping the previous text and
        // yysdBean.
        if (yysdBeanList != null && yysdBeanList.size() > 0) {
            yysdBean = yysdBeanList.get(0);
            sudiTitle.setText(yysdBean.title);
            sudiContent.setText(yysdBean.zy);
        } else {
            LogUtils.debug("setSudiInfo", "营养速递为空了");
        }
    }

    public void showFenda(List<HomeDataInfo.FendaBean> fendaList) {
        // Shows the first expert answer; a null or empty list, or a null first item, hides the
        // whole row. Expert name, title and photo are filled only when a_user is present.
        if (fendaList != null && fendaList.size() > 0 && fendaList.get(0) != null) {
            voiceLayout.setVisibility(View.VISIBLE);
            fendaBean = fendaList.get(0);
            if (fendaBean.a_user != null) {
                expertName.setText(fendaBean.a_user.trueName);
                expertDesc.setText(fendaBean.a_user.title);
                ImageLoader.load(expertPhoto, fendaBean.a_user.user_img);
            }
            voiceTitle.setText(fendaBean.question);
            listenNumText.setText(fendaBean.listen + "人听过");
            agreeText.setText(fendaBean.zan + "人点赞");
            // A non-numeric duration sizes the bubble as if it lasted 0 s.
            if (StringUtil.isNumeric(fendaBean.duration)) {
                adjustVoiceWidth(Float.valueOf(fendaBean.duration));
            } else {
                adjustVoiceWidth(0);
            }
        } else {
            voiceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles playback. While audio plays, it stops the animation and the audio. Otherwise it
     * plays only a non-empty path containing ".mp3"; the loading dialog closes after 2000 ms
     * whether or not sound has started, and the completion listener restores the idle icon. The
     * animated background is set on every call, even when the path is then rejected.
     */
    private void playVoice(String path) {
        voiceImage.setBackgroundResource(R.drawable.animation_voice);
        voiceAnimation = (AnimationDrawable) voiceImage.getBackground();
        if (AudioPlayer.isPlaying()) {
            if (voiceAnimation != null && voiceAnimation.isRunning()) {
                voiceImage.setBackgroundResource(R.drawable.shengyin_end100);
                voiceAnimation.stop();
            }
            loadingDialog.dismiss();
            AudioPlayer.stop();
        } else {
            if (TextUtils.isEmpty(path)) {
                LogUtils.debug("toListen ==", "语音文件路径为空");
            } else if (!path.contains(".mp3")) {
                LogUtils.debug("toListen==", "不是合法的语音文件");
            } else {
                loadingDialog.show();
                if (voiceAnimation != null && !voiceAnimation.isRunning()) {
                    voiceAnimation.start();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                    }
                }, 2000);
                AudioPlayer.play(path, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        voiceAnimation.stop();
                        voiceImage.setBackgroundResource(R.drawable.shengyin_end100);
                    }
                });
            }
        }
    }

    /**
     * Width follows clip length: 142 dp plus 5/6 dp per second up to 60 s, and a fixed 192 dp
     * beyond that. Example: 30 s gives 142 + 25 = 167 dp and 60 s gives 142 + 50 = 192 dp, so both
     * branches meet at one minute. A new params object replaces the layout's previous one.
     */
    private void adjustVoiceWidth(float time) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 142), DensityUtils.dp2px(context, 36));
        lp.setLayoutDirection(15);
        if (time <= 60) {
            lp.width = lp.width + DensityUtils.dp2px(context, 5 / 6f * time);
        } else {
            lp.width = DensityUtils.dp2px(context, 192);
        }
        voiceLayout1.setLayoutParams(lp);
    }

    /**
     * Unlike the live and goods sections, this one is never hidden. A fresh adapter is built on
     * each call, and clicks check the list before opening the article detail by id.
     */
    public void showArtcles(final List<HomeDataInfo.ArtclesBean> artcles) {
        artcleRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        artcleRecycler.setAdapter(artcleAdapter = new ArtcleAdapter(context, artcles));
        artcleAdapter.setItemClickCallback(new RecyclerItemListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                if (null != artcles && position < artcles.size()) {
                    HomeDataInfo.ArtclesBean artlcesBean = artcles.get(position);
                    startPage(InformationDetailActivity.class, "className", "InformationActivity", "artcleId", artlcesBean.id + "");
                }
            }
        });
    }

    /**
     * A non-empty list shows the service header and list with a fresh adapter whose clicks open
     * the goods detail by gid; otherwise both are hidden.
     */
    public void showGoods(final List<HomeDataInfo.GoodsListBean> goodsListBeanList) {
        if (null != goodsListBeanList && goodsListBeanList.size() > 0) {
            setVisibilityAll(View.VISIBLE, serviceLayout, serviceRecycler);
            serviceRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            serviceRecycler.setAdapter(goodsAdapter = new GoodsListAdapter2(context, goodsListBeanList));
            goodsAdapter.setItemClickCallback(new RecyclerItemListener.ItemClickCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    if (null != goodsListBeanList && position < goodsListBeanList.size()) {
                        HomeDataInfo.GoodsListBean goodsListBean = goodsListBeanList.get(position);
                        Intent intent = new Intent(context, GoodsDetailActivity2.class);
                        intent.putExtra("goodsId", goodsListBean.gid + "");
                        startActivity(intent);
                    }
                }
            });
        } else {
            setVisibilityAll(View.GONE, serviceLayout, serviceRecycler);
        }
    }

    /**
     * Closes the dialog only when it exists, and always stops the refresh spinner.
     */
    @Override
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onItemClick(int position) {
        // Banner paths look like "#goods=123". The text before the first "=" selects the target
        // page, and split[1] is passed as its id. Everything after the first "=" is passed along,
        // and unknown prefixes are ignored.
        if (null != bannerList && position < bannerList.size()) {
            DakaWenInfo.BodyEntity body = bannerList.get(position);
            if (!TextUtils.isEmpty(body.path)) {
                String path = body.path;
                LogUtils.debug("轮播图 path", path);
                String[] split = path.split("=", 2);
                // A path with no "=" splits into one element and is ignored, just like an unknown
                // prefix.
                if (split.length >= 2) {
                    switch (split[0]) {
                        case "#goods":
                            startPage(GoodsDetailActivity2.class, "goodsId", split[1]);
                            break;
                        case "#url":
                            startPage(WebViewActivity.class, "path", split[1]);
                            break;
                        case "#fenda":
                            startPage(ListenExpertActivity2.class, "FDID", split[1], "from", "banner");
                            break;
                        case "#mavin":
                            startPage(ExpertHomeActivity.class, "EXPERT_ID", split[1]);
                            break;
                        case "#theme":
                            startPage(SubjectDetailActivity5.class, "mid", split[1]);
                            break;
                        case "#artcle":
                        // "#artcle" and "#global" share one target; "#test" opens the same page
                        // with a different className.
                        case "#global":
                            startPage(InformationDetailActivity.class, "className", "InformationActivity", "artcleId", split[1]);
                            break;
                        case "#test":
                            startPage(InformationDetailActivity.class, "className", "EvaluatActivity", "artcleId", split[1]);
                            break;
                        case "#video":
                            startPage(CourseDetailActivity.class, "ciId", split[1]);
                            break;
                        case "#enroll":
                            // "#enroll" ignores the value after "=", but the path still needs the
                            // "=" to reach here.
                            startPage(SignInstructionActivity.class);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Extras are taken in key/value pairs at each odd index, and a trailing key without a value is
     * dropped: ("a", "1", "b") adds only a=1. A null array adds nothing. Each pair is logged.
     */
    @Override
    public void startPage(Class clazz, String... kv) {
        Intent intent = new Intent(context, clazz);
        for (int i = 0; kv != null && i < kv.length; i++) {
            if (i % 2 == 1) {
                intent.putExtra(kv[i - 1], kv[i]);
                LogUtils.debug("key", kv[i - 1]);
                LogUtils.debug("value", kv[i]);
            }
        }
        startActivity(intent);
    }

    /**
     * greenrobot EventBus delivers each posted EventExam to a method with this name on the main
     * thread. Only exam events reload anything, and then only the plan list.
     */
    public void onEventMainThread(EventExam eventExam) {
        if (eventExam.isExam()) {
            refreshPlan("themePlan");
            LogUtils.debug("onEventMainThread", "刷新主题方案");
        }
    }

    /**
     * Stores the reload kind before loading, so showHomeData can read it when the data is shown.
     */
    private void refreshPlan(String pt) {
        planType = pt;
        if (homePresenter != null) {
            homePresenter.loadHomeData();
        }
    }

    private void joinLiveRoom() {
        // Does nothing without a live item or while liveStatus is 2. A stored uid of 0 counts as
        // no user and is left out of the request, while the class id always goes as "cid".
        if (liveBean != null && liveStatus != 2) {
            Map map = new HashMap<>();
            long uid = SpUtils.getInt("uid", 0, context);
            loadingDialog.show();
            if (uid != 0) {
                map.put("uid", uid);
            }
            map.put("cid", liveClId + "");
            HttpUtils.request(context, "https://api.example/json/courselive.htm", map, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String json) {
                    LogUtils.debug("直播详情", json);
                    ClassRoomInfo info = JsonUtils.parseJsonToBean(json, ClassRoomInfo.class);
                    // A body whose first entry has cType 1 goes through the chat login. Uid 0
                    // registers and enters through enrollHelper, and a logged-in chat session
                    // opens the classroom at once. Otherwise enrollHelper logs in as "appUser"
                    // plus uid. Any other cType opens the classroom directly.
                    if (info != null && info.body != null && !info.body.isEmpty()) {
                        if (info.body.get(0).cType == 1) { //存在环信直播
                            if (uid == 0) { //游客
                                LogUtils.debug("游客", "注册环信");
                                if (enrollHelper != null) {
                                    enrollHelper.registerAndEnter(info, liveBean, liveClId);
                                }
                            } else {
                                LogUtils.debug("已经登录", "已经有环信");
                                if (ChatHelper.getInstance().isLoggedIn()) { //是否登录过环信
                                    openClassroom(info);
                                } else {
                                    LogUtils.debug("msg", "没有登录环信");
                                    if (enrollHelper != null) {
                                        enrollHelper.loginAndEnter(info, uid + "", "appUser" + uid, liveClId);
                                    }
                                }
                            }
                        } else {
                            openClassroom(info);
                        }
                    } else {
                        // An empty or unreadable body is read again as SimpleInfo so its msg can
                        // be shown.
                        SimpleInfo simpleInfo = JsonUtils.parseJsonToBean(json, SimpleInfo.class);
                        if (simpleInfo != null) {
                            ToastUtils.show(getContext(), simpleInfo.msg);
                            LogUtils.debug("直播详情jSON解析失败", simpleInfo.msg);
                        }
                    }
                    // Both callbacks close the dialog shown before the request.
                    loadingDialog.dismiss();
                }

                @Override
                public void onError(Exception e, String msg) {
                    LogUtils.debug("error", e.getMessage());
                    ToastUtils.show(App.getAppContext(), msg);
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * Passes the class info, and the live class id under the key "userId", to the classroom
     * screen.
     */
    private void openClassroom(ClassRoomInfo info) {
        Intent intent = new Intent(context, ClassroomActivity.class);
        intent.putExtra("ClassRoomInfo", info);
        intent.putExtra("userId", liveClId + "");
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter and the questionnaire dialog, then unregisters from EventBus to
        // match bindViews. The countdown timer was already stopped in onPause, which Android runs
        // before onDestroy.
        if (homePresenter != null) {
            homePresenter.destroy();
        }
        if (questionnairePresenter != null) {
            questionnairePresenter.dismissDialog();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Waits 500 ms, then clears planType so the reload rebuilds every section, and reloads
        // banner and data; showHomeData stops the spinner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (homePresenter != null) {
                    planType = "";
                    homePresenter.loadBanner(banner);
                    homePresenter.loadHomeData();
                }
            }
        }, 500);
    }

    @Override
    public void openExam() {
        // Uses the plan item stored by the last click in the plan list, so a click there has to
        // happen first.
        startPage(ExamActivity1.class, "from", "home", "eid", fanganBean.eid + "", "artcleId", fanganBean.id + "");
    }

    public void onTaskUpdate(BaseTask baseTask) {
        // The dialog is shown here and handed to the presenter along with the task.
        loadingDialog.show();
        homePresenter.submitTask(baseTask, loadingDialog);
    }

}
