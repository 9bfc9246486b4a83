/*
 * Builds the scheme home screen and keeps its daily-report audio panel in sync with playback.
 * createView inflates the layout and wires the views, and initData asks SchemePresenter for the
 * banner and home data. The presenter answers through showBanner, showHome or onLoadError, which
 * fill two non-scrolling RecyclerViews, the report texts and the banner. Tapping play drives
 * AudioPlayer while a Timer adds one to playedSeconds each second and posts message 3 to
 * playHandler, which moves both circular progress bars on the Handler's thread. The report panel
 * exists twice, and every update is applied to both copies while onScroll picks which copy is
 * visible.
 */
package com.torlelio.yydj.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.viewholder.DarenViewHolder;
import com.torlelio.yydj.viewholder.EnlishViewHolder;
import com.torlelio.yydj.viewholder.FanganViewHolder;
import com.torlelio.yydj.viewholder.YysdViewHolder;

import com.torlelio.yydj.presenter.SchemePresenter;

import com.torlelio.yydj.contract.SchemeView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.torlelio.yydj.MainActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.ShareHelper;
import com.torlelio.yydj.info.BaseTask;
import com.torlelio.yydj.info.DakaWenInfo;
import com.torlelio.yydj.info.SchemeHomeInfo;
import com.torlelio.yydj.ui.adapter.ArticleAdapter;
import com.torlelio.yydj.ui.adapter.SchemeAdapter2;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.ui.program.ProgramActivity;
import com.torlelio.yydj.ui.program.TalentTogetherActivity;
import com.torlelio.yydj.ui.signing.EnlistSignExplainActivity;
import com.torlelio.yydj.ui.signing.SchemeListActivity;
import com.torlelio.yydj.ui.trylist.InformationDetailActivity;
import com.torlelio.yydj.utils.AudioPlayer;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.FontUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ViewUtils;
import com.torlelio.yydj.view.BannerHolderView2;
import com.torlelio.yydj.view.CircleProgressBar;
import com.torlelio.yydj.view.MyLinearLayoutManager;
import com.torlelio.yydj.view.MyScrollView;
import com.umeng.socialize.UMShareAPI;

import com.torlelio.yydj.holder.HolderCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 方案碎片
 */
public class SchemeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SchemeView, OnItemClickListener, MyScrollView.OnScrollListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView schemeRecycler;
    private SchemeAdapter2 schemeAdapter;

    private RecyclerView articleRecycler;
    private ArticleAdapter articleAdapter;


    private ImageView expandIcon;                   //折叠图标
    private RelativeLayout signLayout;              //签约布局
    private TextView signText;
    private RelativeLayout articleLayout;           //文章布局
    private RelativeLayout dataHeadLayout;
    /**
     * Hosts a separately inflated copy of the report panel; onScroll makes it visible in place of
     * bottomBobaoContainer once the scroll offset reaches 204dp.
     */
    private FrameLayout topBobaoContainer;
    private RelativeLayout bottomBobaoContainer;
    /**
     * Separate instance of the report layout; its children are looked up with findViewIn so these
     * fields point at this copy and not at the same-id views in the root layout.
     */
    private View jrbbView;
    private RelativeLayout bobaoLayout;             //播报布局
    private ConvenientBanner banner;                //Banner
    private List<DakaWenInfo.BodyEntity> bannerEntities;
    private ImageView playImage;                    //播放按钮
    private TextView bobaoTimeText, bobaoText; //播报时间
    private TextView bobaoTitleText;                           //今日播报
    private ImageView shareButton;
    private RelativeLayout healthManageLayout;      //健康管理点击
    private LinearLayout contentLayout;             //首页主内容
    private FrameLayout bottomContainer;
    /**
     * Top and bottom bars always receive the same max and progress values, so the two panels show
     * identical playback state.
     */
    private CircleProgressBar topProgressBar;
    private CircleProgressBar bottomProgressBar;
    private ImageView bottomPlayButton;
    private ImageView bottomShareButton;
    private TextView bottomBobaoTimeText;
    private TextView bottomBobaoText;
    private TextView bottomBobaoTitleText;
    private MyScrollView scrollView;

    //服务
    private TextView angiocarpyText;        //心血管
    private TextView liverText;             //肝
    private TextView stomachText;           //肠胃
    private TextView skeletonText;          //骨骼关节
    private TextView subHealthText;         //亚健康
    private TextView serviceTitle;          //服务标题
    private TextView serviceDesc;           //服务描述


    /**
     * Shown when loading starts and dismissed by showHome or onLoadError, whichever the presenter
     * calls.
     */
    private LoadingDialog loadingHelper;
    private SchemePresenter schemePresenter;
    private Thread playThread;
    private Timer playTimer;
    private TimerTask playTimerTask;
    /**
     * Written on the Timer thread and read and clamped by playHandler; only resetPlayback sets it
     * back to 0, so pause and resume keep counting from the same second.
     */
    private long playedSeconds = 0;     //已播放时长
    private ShareHelper shareHelper;    //分享助手

    //首页方案列表
    private List<SchemeHomeInfo.FanganBean> fanganList;
    //首页计划列表
    private List<SchemeHomeInfo.EnlishBean> enlishList;
    //达人
    private List<SchemeHomeInfo.DarenBean> darenList;
    //速递
    private List<SchemeHomeInfo.YysdBean> yysdList;

    @Override
    protected View createView() {
        rootView = View.inflate(context, R.layout.fragment_scheme, null);
        // The fragment passes itself as the SchemeView, so load results return through showBanner,
        // showHome and onLoadError.
        schemePresenter = new SchemePresenter(context, this);
        shareHelper = new ShareHelper();
        shareHelper.init(context);
        schemeRecycler = (RecyclerView) findView(R.id.id_recycle_scheme);

        articleRecycler = (RecyclerView) findView(R.id.id_recycle_artcle);

        refreshLayout = (SwipeRefreshLayout) findView(R.id.id_swipe_home);
        SwipeRefreshUtil.setup(refreshLayout, context, this);
        scrollView = (MyScrollView) findView(R.id.id_scheme_sv);
        contentLayout = (LinearLayout) findView(R.id.id_ll_scheme);
        banner = (ConvenientBanner) findView(R.id.id_cb_home);
        angiocarpyText = (TextView) findView(R.id.id_tv_angiocarpy);
        liverText = (TextView) findView(R.id.id_tv_liver);
        stomachText = (TextView) findView(R.id.id_tv_stomach);
        skeletonText = (TextView) findView(R.id.id_tv_skeleton);
        subHealthText = (TextView) findView(R.id.id_tv_sub_health);
        serviceTitle = (TextView) findView(R.id.id_tv_service_title);
        serviceDesc = (TextView) findView(R.id.id_tv_service_desc);
        healthManageLayout = (RelativeLayout) findView(R.id.id_rl_jkgl);
        expandIcon = (ImageView) findView(R.id.id_iv_expend);
        signLayout = (RelativeLayout) findView(R.id.id_rl_sign);
        signText = (TextView) findView(R.id.id_tv_sign);
        articleLayout = (RelativeLayout) findView(R.id.id_rl_artcle);
        dataHeadLayout = (RelativeLayout) findView(R.id.id_ll_data_head);
        topBobaoContainer = (FrameLayout) findView(R.id.id_fl_jrbb1);
        bottomBobaoContainer = (RelativeLayout) findView(R.id.id_fl_jrbb2);


        jrbbView = View.inflate(context, R.layout.jrbb_layout, null);
        topBobaoContainer.addView(jrbbView);
        // Starts INVISIBLE so that only the in-content panel shows until the first scroll past the
        // threshold.
        topBobaoContainer.setVisibility(View.INVISIBLE);
        playImage = (ImageView) findViewIn(jrbbView, R.id.id_iv_play);
        bobaoLayout = (RelativeLayout) findViewIn(jrbbView, R.id.id_rl_bobao);
        bobaoTimeText = (TextView) findViewIn(jrbbView, R.id.id_tv_bobao_time);
        bobaoText = (TextView) findViewIn(jrbbView, R.id.id_tv_bobao);
        bobaoTitleText = (TextView) findViewIn(jrbbView, R.id.id_tv_bobao_title);
        shareButton = (ImageView) findViewIn(jrbbView, R.id.id_iv_yybb_share);
        topProgressBar = (CircleProgressBar) findViewIn(jrbbView, R.id.id_cpb);
        // Same ids as the jrbbView lookups above, but resolved through findView, so these fields
        // name the second panel.
        bottomPlayButton = (ImageView) findView(R.id.id_iv_play);
        bottomBobaoTimeText = (TextView) findView(R.id.id_tv_bobao_time);
        bottomBobaoText = (TextView) findView(R.id.id_tv_bobao);
        bottomBobaoTitleText = (TextView) findView(R.id.id_tv_bobao_title);
        bottomShareButton = (ImageView) findView(R.id.id_iv_yybb_share);
        bottomProgressBar = (CircleProgressBar) findView(R.id.id_cpb);
        bottomContainer = (FrameLayout) findView(R.id.id_ll_bottom);

        return rootView;
    }

    @Override
    protected void initData() {
        loadingHelper = LoadingDialog.getLoading(context);
        // Lists start empty and non-null; showSchemes later replaces them with the lists from the
        // home response.
        fanganList = new ArrayList<>();
        enlishList = new ArrayList<>();
        initFonts();
        loadingHelper.show();
        schemePresenter.loadBanner(banner);
        schemePresenter.loadHome();
    }

    private void initFonts() {
        // Two font assets are applied, each to both panel copies, so the top and bottom panels
        // look the same.
        FontUtils.setTypeface(context, "fonts/mini_simple_circle.ttf", bobaoText, bobaoTimeText, serviceTitle, bottomBobaoText, bottomBobaoTimeText);
        FontUtils.setTypeface(context, "fonts/new_afternoon_tea.ttf", bobaoTitleText, bottomBobaoTitleText, serviceDesc);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        angiocarpyText.setOnClickListener(this);
        liverText.setOnClickListener(this);
        skeletonText.setOnClickListener(this);
        stomachText.setOnClickListener(this);
        subHealthText.setOnClickListener(this);
        playImage.setOnClickListener(this);
        bottomPlayButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        bottomShareButton.setOnClickListener(this);
        scrollView.setOnScrollListener(this);
        signText.setOnClickListener(this);
        banner.setOnItemClickListener(this);        //轮播监听
        bobaoLayout.setOnClickListener(this);
        healthManageLayout.setOnClickListener(this);
    }

    /**
     * Both play buttons share id_iv_play and both share buttons share id_iv_yybb_share, so one
     * case serves each pair.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_tv_sign:       //签约
                // family is only set by a successful showHome, so a tap on the sign text before
                // that does nothing.
                if (family != null) {
                    openActivity(EnlistSignExplainActivity.class, new String[]{"tid", family.tid});
                }
                break;
            case R.id.id_iv_play:       //播放按钮
                // canClickPlay stays false from the start of a new track until onPrepared, so taps
                // while the track prepares are only logged.
                if (canClickPlay) {
                    togglePlay();
                } else {
                    LogUtils.log("onClick", "不要暴力点击,求你了");
                }
                break;
            case R.id.id_iv_yybb_share:     //点击分享今日播报
                share();
                break;
            case R.id.id_tv_angiocarpy:     //心血管
                // Each health category opens the same SchemeListActivity and differs only in the
                // "from" extra it passes.
                openActivity(SchemeListActivity.class, new String[]{"from", "xxgjk"});
                break;
            case R.id.id_tv_liver:          //肝
                openActivity(SchemeListActivity.class, new String[]{"from", "yghg"});
                break;
            case R.id.id_tv_stomach:        //肠胃
                openActivity(SchemeListActivity.class, new String[]{"from", "twtl"});
                break;
            case R.id.id_tv_skeleton:       //骨骼
                openActivity(SchemeListActivity.class, new String[]{"from", "qjgg"});
                break;
            case R.id.id_tv_sub_health:     //亚健康
                openActivity(SchemeListActivity.class, new String[]{"from", "gsyjk"});
                break;
            case R.id.id_rl_jkgl:        //健康管理区域点击
                toggleExpand();
                break;
            default:
                break;
        }
    }


    //是否可以点击折叠，每次TRUE才可以折叠
    private boolean canToggleExpand = true;

    //展开或收起
    private void toggleExpand() {
        // The distance is the same in both branches (207dp plus 6dp, 213dp in all); animateExpand
        // reads expanded to choose the direction.
        if (canToggleExpand) {
            canToggleExpand = false;
            if (expanded) {
                animateExpand(articleLayout, DensityUtils.dp2px(context, 207) + DensityUtils.dp2px(context, 6));
            } else {
                animateExpand(articleLayout, DensityUtils.dp2px(context, 207) + DensityUtils.dp2px(context, 6));
            }
        }
    }

    //点击分享
    private void share() {
        // The callback is set anew on every share tap and only logs success.
        shareHelper.setCallback(new ShareHelper.ShareCallback() {
            @Override
            public void onShareSuccess() {
                LogUtils.log("回调", "分享成功的回调");
            }
        });
        // Nothing is shared until showTodayReport has stored a report; the title gets a fixed
        // prefix, and the summary, share URL and image come from the report.
        if (todayReport != null) {
            shareHelper.setShareContent("今日播报：" + todayReport.title, todayReport.zy, todayReport.shareUrl, todayReport.img);
            shareHelper.share();
        }
    }

    private String shareUrl;
    /**
     * Set from the current report; togglePlay only plays it when it is non-empty and contains
     * "mp3".
     */
    private String videoUrl;

    /**
     * Its second field is the report length, used both as the progress bars' maximum and as the
     * cap on timer updates.
     */
    private SchemeHomeInfo.JrbbBean todayReport;

    //准备播放期间禁止重复点击
    private boolean canClickPlay = true;

    //音频播放的入口
    private void togglePlay() {
        // Three states are handled: playing leads to a pause, paused leads to a resume, and
        // anything else starts a new track; a URL that fails the mp3 check is only logged.
        LogUtils.log("videoUrl", videoUrl);
        if (!TextUtils.isEmpty(videoUrl) && videoUrl.contains("mp3")) {
            //如果正在播放，则暂停
            if (AudioPlayer.isPlaying()) {
                LogUtils.log("语音播报", "暂停播放");
                // The timer stops before the pause so the counter freezes at the paused second.
                stopPlayTimer();
                AudioPlayer.pause();
                playImage.setImageResource(R.drawable.bofang_bobao);
                bottomPlayButton.setImageResource(R.drawable.bofang_bobao);
            } else {
                playImage.setImageResource(R.drawable.zanting);
                bottomPlayButton.setImageResource(R.drawable.zanting);
                // A paused track resumes from where it stopped; otherwise a fresh play starts with
                // completion and prepared callbacks.
                if (AudioPlayer.isPaused()) {
                    LogUtils.log("语音播报", "继续播放");
                    AudioPlayer.resume();
                } else {
                    canClickPlay = false;
                    LogUtils.log("语音播报", "开始播放");
                    AudioPlayer.play(videoUrl, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // On completion the counter, bars and icons are reset and the timer is
                            // stopped, so the next tap starts the track again from the beginning.
                            resetPlayback();
                            stopPlayTimer();
                            LogUtils.log("toPlayVoice", "播放完成");
                        }
                    }, new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            canClickPlay = true;
                            LogUtils.log("onPrepared", mp.toString());
                        }
                    });
                }
                // Reached for both resume and fresh play; startPlayTimer does nothing if a timer
                // is already running.
                startPlayTimer();
            }
        } else {
            LogUtils.log("今日播报路径", videoUrl);
        }
    }

    //开启时间计时器
    private void startPlayTimer() {
        // Both references are checked so that at most one timer ticks; stopPlayTimer nulls both to
        // allow the next start.
        if (playTimer == null && playTimerTask == null) {
            playTimer = new Timer();
            playTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // With delay 0 the first tick runs at once, so progress shows 1 right after
                    // play starts. For a 60-second report, ticks 1 to 60 post message 3 and later
                    // ticks post nothing. Without a report the count still rises but no message is
                    // posted.
                    playedSeconds++;
                    if (todayReport != null) {
                        if (playedSeconds > todayReport.second) {
                            return;
                        } else {
                            playHandler.sendEmptyMessage(3);
                        }
                    }
                }
            };
            playTimer.schedule(playTimerTask, 0, 1000);
        }
    }

    //重置播放
    private void resetPlayback() {
        // Clearing the paused flag makes the next play tap take the fresh-play branch instead of
        // resume.
        playedSeconds = 0;
        AudioPlayer.setPaused(false);
        topProgressBar.setFirstProgress(0);
        bottomProgressBar.setFirstProgress(0);
        playImage.setImageResource(R.drawable.bofang_bobao);         //播放按钮显示“播放”
        bottomPlayButton.setImageResource(R.drawable.bofang_bobao);
    }

    //停止计时器
    private void stopPlayTimer() {
        // Can be called whether or not a timer exists; both fields are nulled so startPlayTimer's
        // null check passes afterwards.
        if (playTimerTask != null) {
            playTimerTask.cancel();
            playTimerTask = null;
        }
        if (null != playTimer) {
            playTimer.cancel();
            playTimer = null;
        }
    }

    @Override
    public void showBanner(DakaWenInfo info) {
        // Stored so onItemClick can map a page index back to its entity.
        bannerEntities = info.body;
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        int sw = DensityUtils.getScreenWidth(context);
        params.width = sw;
        // Height is one third of the screen width; a 1080 px wide screen gives a 360 px tall
        // banner.
        params.height = (int) (sw * 1 / 3.0);
        banner.setLayoutParams(params);

        //自定义你的Holder，实现更多复杂的界面，不一定是图片翻页，其他任何控件翻页亦可。

        banner.setPages(new HolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerHolderView2();
            }


        }, bannerEntities).setPageIndicator(new int[]{R.drawable.label_no_selsect, R.drawable.label_selected})
                //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        //开始自动翻页
        banner.startTurning(5000);
    }

    /**
     * True after onLoadError; while set, onScroll leaves both report panels as they are.
     */
    private boolean loadFailed = false;

    @Override
    public void showHome(SchemeHomeInfo info, String... s) {
        // Each response ends the refresh spinner and the loading dialog, whether or not it holds
        // data.
        loadFailed = false;
        refreshLayout.setRefreshing(false);
        loadingHelper.dismiss();
        // A null info hides the sign area and leaves the rest of the screen unchanged.
        if (info == null) {
            LogUtils.log("新首页info", "JSON解析失败");
            signLayout.setVisibility(View.GONE);
        } else {
            // Only the first body element is used; an empty body leaves every view as it was.
            if (info.body != null && info.body.size() > 0) {
                ViewUtils.setVisibility(View.VISIBLE, contentLayout, signLayout);
                SchemeHomeInfo.BodyBean homeBean = info.body.get(0);
                showSchemes(homeBean);
                showArticles(homeBean);
                showTask(homeBean);
                showTodayReport(homeBean);


                if (homeBean != null) {
                    family = homeBean.family;
                }
            }
        }
    }

    /**
     * Bars are styled once, on the first report; later refreshes only update the maximum and the
     * texts.
     */
    private Boolean firstProgress = true;

    private void showTodayReport(SchemeHomeInfo.BodyBean homeBean) {
        if (homeBean != null && homeBean.todayReport != null) {
            todayReport = homeBean.todayReport;
            if (firstProgress) {
                initProgressBars(topProgressBar, bottomProgressBar);
                firstProgress = false;
            }
            // The maximum equals the report length in seconds, the same cap the timer and
            // playHandler apply, so the bar is full at the end of the report.
            topProgressBar.setMaxProgress(todayReport.second);
            bottomProgressBar.setMaxProgress(todayReport.second);
            bobaoTimeText.setText(todayReport.time);
            bottomBobaoTimeText.setText(todayReport.time);
            bobaoTitleText.setText(todayReport.title);
            bottomBobaoTitleText.setText(todayReport.title);
            shareUrl = todayReport.shareUrl;
            videoUrl = todayReport.videoUrl;
        }
    }

    private void initProgressBars(CircleProgressBar... progressBars) {
        for (int i = 0; i < progressBars.length; i++) {
            progressBars[i].setMaxProgressWidth(0);
            progressBars[i].setFirstProgressWidth(2);
            progressBars[i].setFirstProgress(0);
            progressBars[i].setCanDisplayDot(false);
            progressBars[i].setFirstProgressColor(ContextCompat.getColor(context, R.color.main_color));
        }
    }

    //加载任务
    private void showTask(SchemeHomeInfo.BodyBean homeBean) {
        // Casts the host to MainActivity to pass the task menu images, so the fragment must be
        // hosted there.
        if (homeBean != null && context != null) {
            MainActivity activity = (MainActivity) context;
            activity.setMenuImages(homeBean.task);
        }
    }

    //加载文章列表
    private void showArticles(SchemeHomeInfo.BodyBean homeBean) {
        // The adapter receives only yysdList; darenList is kept here so clicks on talent rows can
        // look up their item.
        if (homeBean != null) {
            darenList = homeBean.daren;
            yysdList = homeBean.yysd;
            MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(context);
            // Scrolling is disabled because the list sits inside the outer scroll view, which does
            // the scrolling.
            layoutManager.setScrollEnabled(false);
            articleRecycler.setLayoutManager(layoutManager);
            articleAdapter = new ArticleAdapter(context, yysdList);
            articleRecycler.setAdapter(articleAdapter);
            articleAdapter.setOnItemClickListener(new ArticleAdapter.ArticleItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {
                    LogUtils.log("setDrthAndYysd", position + "");
                    //达人项跳转到达人一起
                    if (holder instanceof DarenViewHolder) {
                        SchemeHomeInfo.DarenBean daren = null;
                        // position minus 1 skips the header row, so position 1 maps to index 0 of
                        // darenList.
                        if (darenList != null && darenList.size() > position - 1) {
                            daren = darenList.get(position - 1);
                        }

                        openActivity(TalentTogetherActivity.class, new String[]{"pid", daren.id + ""});
                        LogUtils.log("达人", (position - 1) + "");
                        //速递
                    } else if (holder instanceof YysdViewHolder) {
                        int artcleId = 0;
                        // Uses the holder's adapter position instead of the passed one, minus 1
                        // for the header; adapter position 3 gives index 2. If the index is out of
                        // range, artcleId stays 0.
                        position = holder.getAdapterPosition();
                        position--;     //去掉头
                        LogUtils.log("速递", position + "");
                        if (yysdList != null && yysdList.size() > position) {
                            artcleId = yysdList.get(position).id;
                        }
                        openActivity(InformationDetailActivity.class, new String[]{"className", "InformationActivity", "artcleId", "" + artcleId});
                    }
                }
            });
        } else {
            signLayout.setVisibility(View.GONE);
        }
    }

    private SchemeHomeInfo.FamilyBean family;

    //加载方案列表
    private void showSchemes(SchemeHomeInfo.BodyBean homeBean) {
        if (homeBean != null) {
            // Lists from the response replace the current ones, and a new adapter is built on
            // every load.
            fanganList = homeBean.fangan;
            enlishList = homeBean.enlish;
            MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(context);
            layoutManager.setScrollEnabled(false);
            schemeRecycler.setLayoutManager(layoutManager);
            schemeAdapter = new SchemeAdapter2(context, fanganList, enlishList);
            schemeRecycler.setAdapter(schemeAdapter);
            schemeAdapter.setOnItemClickListener(new SchemeAdapter2.SchemeItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {
                    SchemeHomeInfo.EnlishBean enlish = null;
                    if (holder instanceof FanganViewHolder) {
                        String id = "";
                        // Position minus 1 skips the header row; position 1 maps to the first
                        // scheme, and an index out of range leaves the sid empty.
                        if (fanganList != null && fanganList.size() > position - 1) {
                            id = fanganList.get(position - 1).sid;
                        }
                        openActivity(ProgramActivity.class, new String[]{"sid", id});
                        LogUtils.log("方案", position + "");
                    } else if (holder instanceof EnlishViewHolder) {
                        // Subtracts 3 non-list rows plus every scheme row; with 4 schemes,
                        // position 7 gives index 0 of enlishList.
                        int index = position - 3 - fanganList.size();        //去掉头，方案，并轻计划
                        if (enlishList != null && enlishList.size() > index) {
                            enlish = enlishList.get(index);
                        }
                        LogUtils.log("计划", position + "");
                        if (enlish != null) {
                            openActivity(EnlistSignExplainActivity.class, new String[]{"tid", enlish.id + ""});
                        }
                    }
                }
            });
        } else {
            signLayout.setVisibility(View.GONE);
        }


    }


    @Override
    public void onLoadError() {
        // Leaves the content already shown but hides the sign area and stops onScroll from
        // switching the panels.
        loadFailed = true;
        refreshLayout.setRefreshing(false);
        signLayout.setVisibility(View.GONE);
        loadingHelper.dismiss();
    }


    /**
     * 处理任务
     */
    public void handleTask(BaseTask task) {
        // The dialog may not exist if this is called before initData; it is shown here and handed
        // to the presenter along with the task.
        if (loadingHelper != null) {
            loadingHelper.show();
        }
        schemePresenter.handleTask(task, loadingHelper);
    }

    /**
     * Flipped only in the post-animation runnable, so during an animation it still describes the
     * state before the toggle.
     */
    private boolean expanded = false;

    //对应属性动画
    public void animateExpand(final View view, final int distance) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator expandAnimator;
        ObjectAnimator rotateAnimator;
        // Expanded slides the view from distance back to 0 and turns the icon from 180 to 360
        // degrees; collapsed slides it from 0 to distance and turns the icon from 0 to 180.
        if (expanded) {
            expandAnimator = ObjectAnimator.ofFloat(view, "translationY", distance, 0);
            rotateAnimator = ObjectAnimator.ofFloat(expandIcon, "rotation", 180f, 360f);
        } else {
            expandAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, distance);
            rotateAnimator = ObjectAnimator.ofFloat(expandIcon, "rotation", 0f, 180f);
        }
        // Sets the icon's rotation pivot at 8dp by 4dp.
        expandIcon.setPivotX(DensityUtils.dp2px(context, 8));
        expandIcon.setPivotY(DensityUtils.dp2px(context, 4));
        animatorSet.play(expandAnimator).with(rotateAnimator);
        animatorSet.setDuration(400);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Waits 200 ms after the slide, then grows or shrinks bottomContainer by the same
                // distance, so the space below follows the moved layout. For example, a 1000 px
                // container with a 426 px distance becomes 1426 px on expand and goes back to 1000
                // px on collapse.
                bottomContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int height = bottomContainer.getHeight();
                        ViewGroup.LayoutParams params = bottomContainer.getLayoutParams();
                        LogUtils.log("底部高度", height + "");
                        if (expanded) {
                            params.height = height - distance;
                        } else {
                            params.height = height + distance;
                        }
                        bottomContainer.setLayoutParams(params);
                        // The state flips and the gate reopens last, after the new height has been
                        // applied.
                        expanded = !expanded;
                        canToggleExpand = true;
                    }
                }, 200);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    @Override
    public void onRefresh() {
        // Reloads banner and home after 500 ms; showHome or onLoadError then ends the spinner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                schemePresenter.loadBanner(banner);
                schemePresenter.loadHome();
            }
        }, 500);
    }

    /**
     * Built without an explicit Looper, so it uses the looper of the thread that constructs the
     * fragment and runs the progress updates there, not on the Timer thread.
     */
    private final Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    LogUtils.log("stime", playedSeconds + "");
                    // Clamps the count to the report length; with second = 60, a count of 61 is
                    // stored and shown as 60.
                    if (todayReport != null && playedSeconds >= todayReport.second) {
                        playedSeconds = todayReport.second;
                    }
                    topProgressBar.setFirstProgress(playedSeconds);
                    bottomProgressBar.setFirstProgress(playedSeconds);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onScroll(int l) {
        LogUtils.log("top", bottomBobaoContainer.getTop() + "");
        LogUtils.log("scrollView滑动的距离", l + "");
        // After a failed load the panels keep their current visibility.
        if (loadFailed) return;

        // Exactly one panel copy is visible at a time; the threshold is 204dp, for example 612 px
        // at a density of 3.
        if (l >= DensityUtils.dp2px(context, 204)) {
            topBobaoContainer.setVisibility(View.VISIBLE);
            bottomBobaoContainer.setVisibility(View.INVISIBLE);
        } else {
            topBobaoContainer.setVisibility(View.INVISIBLE);
            bottomBobaoContainer.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer stops and audio pauses, so the next play tap resumes from the paused spot with
        // the counter unchanged.
        stopPlayTimer();
        if (AudioPlayer.isPlaying()) {
            AudioPlayer.pause();
            playImage.setImageResource(R.drawable.bofang_bobao);         //播放按钮显示“播放”
            bottomPlayButton.setImageResource(R.drawable.bofang_bobao);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the share helper and the audio player, stops the timer and destroys the
        // presenter.
        super.onDestroy();
        if (shareHelper != null) {
            shareHelper.release();
        }
        //释放音频播放
        AudioPlayer.release();
        //停止播放计时器
        stopPlayTimer();
        schemePresenter.destroy();
    }

    @Override
    public void onItemClick(int i) {
        // The page index from the banner is bounds-checked before the entity goes to the
        // presenter.
        if (bannerEntities != null && i < bannerEntities.size()) {
            if (schemePresenter == null) return;
            DakaWenInfo.BodyEntity bannerEntity = bannerEntities.get(i);
            schemePresenter.onBannerClick(bannerEntity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to UMShareAPI so the share library gets the outcome of share
        // screens it opened.
        if (shareHelper != null) {
            UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);
        }
    }
}
