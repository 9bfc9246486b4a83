/*
 * Drives a home screen that shows a nutrition feed. A lazy load or a pull-to-refresh fires four
 * separate requests: the main content (a horizontal card list, a daily recommendation card, an
 * article list and a course trailer), a banner carousel, an unread-message dot and up to three
 * "guess you like" titles. Each request fills its own views from its own response. When offline,
 * the main content and the guess-like titles are rebuilt from the last good JSON stored with
 * SpUtils. Click handlers read "#key=value" path strings to choose a detail screen. The flags
 * isRefresh, loaded, nutritionEmpty and canRefreshGuess decide when to reload and how the loading
 * UI behaves, and the EventBus registration made in createView is undone in onDestroy.
 */
package com.torlelio.yydj.fragment;

import com.torlelio.yydj.holder.HolderCreator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.DakaWenInfo;
import com.torlelio.yydj.info.DotInfo;
import com.torlelio.yydj.info.GuessLikeInfo;
import com.torlelio.yydj.info.NutritionInfo;
import com.torlelio.yydj.info.login.UserInfo2;
import com.torlelio.yydj.ui.adapter.DyKcAdapter;
import com.torlelio.yydj.ui.adapter.YykxAdapter;
import com.torlelio.yydj.ui.artcle.SubjectDetailActivity5;
import com.torlelio.yydj.ui.artcle.WebViewActivity;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.ui.courses.CourseActivity;
import com.torlelio.yydj.ui.courses.CourseTrailerDetailActivity;
import com.torlelio.yydj.ui.courses.SubscibeActivity;
import com.torlelio.yydj.ui.home.MyMessageActivity;
import com.torlelio.yydj.ui.shopping.GoodsDetailActivity2;
import com.torlelio.yydj.ui.trylist.InformationActivity;
import com.torlelio.yydj.ui.trylist.InformationDetailActivity;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.ActivityUtils;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.ListViewForScrollView;
import com.torlelio.yydj.view.MyScrollView;
import com.torlelio.yydj.view.BannerHolderView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 营养说
 */
public class NutritionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code for the message screen. onActivityResult matches it to decide whether to
     * refetch the unread dot.
     */
    private static final int REQUEST_MESSAGE = 1;
    private RelativeLayout rlMessage;
    private ImageView ivDot;
    private ConvenientBanner banner;
    private RecyclerView recyclerView;
    private TextView tvComment, tvTrouble, tvHealth, tvNutrition, tvLearn, tvRecommendTitle, tvRecommendContent, tvGravida1, tvGravida2, tvGravida3;
    private ImageView ivRecommend;
    private RelativeLayout rlPeixun;
    private TextView tvPeixun;
    private ImageView ivRefresh;
    private RelativeLayout llRecommend;
    /**
     * Replaced as a whole by showBanner. onBannerClick indexes it by the carousel position, so it
     * must be the same list that was handed to the banner.
     */
    private List<DakaWenInfo.BodyEntity> bannerList = new ArrayList<>();
    private BannerHolderView holderView;
    /**
     * The same list instance goes to DyKcAdapter and is cleared and refilled by showDyKc. The item
     * click listener reads positions from it.
     */
    private List<NutritionInfo.DyKcBean> dyKcList = new ArrayList<NutritionInfo.DyKcBean>();
    private DyKcAdapter dyKcAdapter;
    /**
     * Zero means no logged-in user. It is reread from SpUtils in refreshMessageDot and
     * openMessage, and loadGuessLike sends it only when it is non-zero.
     */
    private long uid;
    private NetworkUtil networkUtil = NetworkUtil.getInstance();
    private LinearLayout llGravida1, llGravida2, llGravida3;
    private ImageView ivCourse;
    private TextView tvTitle, tvContent, tvTime, tvCount, tvName;
    private RelativeLayout rlHeader;
    private ImageView ivHeader;
    private LinearLayout llHeader;
    private RelativeLayout rlRecommend;
    private ImageView ivLoading;
    private TextView tvLoading;
    private AnimationDrawable loadingAnimation;
    private LoadingDialog loadingDialog;
    private MyScrollView scrollView;
    private LoadingDialog refreshDialog;
    private ListViewForScrollView yykxList;
    private YykxAdapter yykxAdapter;
    private List<NutritionInfo.YykxBean> yykxBeans;
    /**
     * Set by showCourse and read by openTrailer. It stays null until main content with a trailer
     * has been shown.
     */
    private NutritionInfo.KcygBean kcyg;
    private String recommendImg;
    private GuessLikeInfo guessLikeInfo;
    /**
     * The first body element of the guess-like response, which is itself the list of items. The
     * three title slots index into it.
     */
    private List<GuessLikeInfo.BodyBean> guessLikeList;
    /**
     * Set to true by onRefresh. While it is true, loadData skips the loading dialog, and a banner
     * error while offline schedules a delayed stop of the swipe spinner.
     */
    private boolean isRefresh;
    /**
     * Cleared when the refresh icon starts a guess-like reload and set again only after a
     * successful display. Repeated taps are therefore ignored until one load succeeds.
     */
    private boolean canRefreshGuess = true;
    /**
     * True until an online main-content load succeeds. It keeps the no-card margins only while
     * nothing has been shown, and it lets onResumeLoad retry.
     */
    private boolean nutritionEmpty = true;
    private RelativeLayout rlNutrition;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Set to false when the main content was read from the cache because there was no network.
     * onResumeLoad uses it to retry online.
     */
    private boolean loaded = true;
    /**
     * Path of the current recommendation card. Clicking rl_recommend passes it to openPath.
     */
    private String recommendPath;
    /**
     * The inflated recommendation card now inside llRecommend. It is kept so the next card can
     * replace it.
     */
    private View recommendView;
    private boolean firstLoad = true;

    @Override
    protected View createView() {
        // Registration is paired with the unregister in onDestroy. While registered, login changes
        // arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        View view = View.inflate(context, R.layout.fragment_nutrition, null);
        rlMessage = (RelativeLayout) view.findViewById(R.id.rl_xiaoxi);
        ivDot = (ImageView) view.findViewById(R.id.iv_dot);
        banner = (ConvenientBanner) view.findViewById(R.id.cb_daka);
        recyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview_horizontal);
        tvComment = (TextView) view.findViewById(R.id.tv_comment);
        tvTrouble = (TextView) view.findViewById(R.id.tv_trouble);
        tvHealth = (TextView) view.findViewById(R.id.tv_health);
        tvNutrition = (TextView) view.findViewById(R.id.tv_nutrition);
        tvLearn = (TextView) view.findViewById(R.id.tv_learn);
        tvGravida1 = (TextView) view.findViewById(R.id.tv_gravida1);
        tvGravida2 = (TextView) view.findViewById(R.id.tv_gravida2);
        tvGravida3 = (TextView) view.findViewById(R.id.tv_gravida3);
        ivRefresh = (ImageView) view.findViewById(R.id.iv_shuaxin);
        rlPeixun = (RelativeLayout) view.findViewById(R.id.rl_peixun);
        tvPeixun = (TextView) view.findViewById(R.id.tv_peixun);
        llRecommend = (RelativeLayout) view.findViewById(R.id.ll_recommend);
        llGravida1 = (LinearLayout) view.findViewById(R.id.ll_gravida1);
        llGravida2 = (LinearLayout) view.findViewById(R.id.ll_gravida2);
        llGravida3 = (LinearLayout) view.findViewById(R.id.ll_gravida3);
        ivCourse = (ImageView) view.findViewById(R.id.iv_course);
        scrollView = (MyScrollView) view.findViewById(R.id.daka_scroll);
        yykxList = (ListViewForScrollView) view.findViewById(R.id.yykx_list);
        rlNutrition = (RelativeLayout) view.findViewById(R.id.rl_nutrition);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.id_home_swipelayout);
        // This fragment is passed as the OnRefreshListener argument, so a pull gesture reaches
        // onRefresh.
        SwipeRefreshUtil.setup(swipeLayout, context, this);
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Reset to true before each load. loadNutrition sets it back to false if it falls back to
        // the cache.
        loaded = true;
        loadData();
    }

    /**
     * 无卡片界面 recyclerview 距父布局边距
     */
    private void setRecyclerMargins() {
        // Layout for the state with no cards: 16dp on both sides and 10dp below. A successful
        // content load replaces this with zero side margins and removes the background.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        lp.setMargins(DensityUtils.dp2px(context,16),0, DensityUtils.dp2px(context,16),DensityUtils.dp2px(context,10));
        recyclerView.setLayoutParams(lp);
    }

    private void loadData() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getLoading(context);
        }
        // A pull-to-refresh already shows the swipe spinner, so the dialog appears only for a
        // first or resume load while connected.
        if (!isRefresh && networkUtil.isNetworkConnected(context)) {
            loadingDialog.show();
        }
        // The requests are started together and not chained. Only the banner callbacks stop the
        // swipe indicator, and the nutrition callbacks and the banner error path dismiss the
        // dialog.
        loadNutrition();
        // refreshMessageDot must run before loadGuessLike, because it rereads uid from SpUtils
        // synchronously and loadGuessLike then sends that value.
        loadBanner();
        refreshMessageDot();
        loadGuessLike();
    }

    @Override
    protected void onResumeLoad() {
        super.onResumeLoad();
        // Retries only when the last content load came from the cache (loaded is false) and no
        // online content has ever been shown (nutritionEmpty is true).
        if (!loaded && nutritionEmpty) {
            loadData();
        }
    }

    private void loadGuessLike() {
        // Offline path: rebuild the titles from the last successful response saved under
        // "loveinfo_json".
        if (!networkUtil.isNetworkConnected(context)) {
            //读取缓存猜你喜欢
            String info = SpUtils.getString("loveinfo_json", "", context);
            // A missing entry or unparsable JSON leaves guessLikeInfo null or without a body. That
            // case is only logged, and canRefreshGuess keeps its value.
            guessLikeInfo = JsonUtils.parseJsonToBean(info, GuessLikeInfo.class);
            if (guessLikeInfo == null || guessLikeInfo.body == null) {
                LogUtils.log("猜你喜欢 info", "缓存失败");
            } else {
                if (guessLikeInfo.status != null && guessLikeInfo.status.equals("1")) {
                    showGuessLike(guessLikeInfo);
                    // Re-enables the refresh icon only after titles were actually displayed.
                    canRefreshGuess = true;
                } else {
                    ToastUtils.show(context, "" + guessLikeInfo.msg);
                }
            }
        } else {
            HashMap<String, Object> map = new HashMap<>();
            // Sent only for a logged-in user. With uid 0 the request carries no parameters.
            if (uid != 0) {
                map.put("uid", uid);
            }
            String httpUrl = "https://app.example/json/guessLikeV2.htm";
            LogUtils.log("猜你喜欢url===", httpUrl);
            HttpUtils.request(context, httpUrl, map, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String json) {
                    LogUtils.log("猜你喜欢 info==", json);
                    guessLikeInfo = JsonUtils.parseJsonToBean(json, GuessLikeInfo.class);
                    if (guessLikeInfo == null || guessLikeInfo.body == null) {
                        LogUtils.log("猜你喜欢 info", "JSON解析失败");
                    } else {
                        if (guessLikeInfo.status != null && guessLikeInfo.status.equals("1")) {
                            showGuessLike(guessLikeInfo);
                            canRefreshGuess = true;
                            // Only a response with status "1" is cached, so the offline path
                            // always replays a displayable response.
                            SpUtils.putString("loveinfo_json", json, context);//写入缓存
                        } else {
                            ToastUtils.show(context, "" + guessLikeInfo.msg);
                        }
                    }
                }

                @Override
                public void onError(Exception e, String error) {
                    // A failure does not re-enable canRefreshGuess. The refresh icon stays inert
                    // until a later loadData call, which calls loadGuessLike whatever the flag
                    // says, succeeds.
                    ToastUtils.show(context, error);
                }
            });
        }


    }

    private void loadNutrition() {
        if (!networkUtil.isNetworkConnected(context)) {
            // Marks this load as served from the cache so that onResumeLoad can retry online.
            loaded = false;
            //读取缓存营养说
            String info = SpUtils.getString("nutrition_json", "", context);
            NutritionInfo nutritionInfo = JsonUtils.parseJsonToBean(info, NutritionInfo.class);
            if (nutritionInfo == null || nutritionInfo.body == null) {
                LogUtils.log("营养说首页==", "缓存失败");
                // With no usable cache, only the card margins are set and the scroll view is
                // revealed. rlNutrition is left in whatever state it had.
                setRecyclerMargins();
                scrollView.setVisibility(View.VISIBLE);
            } else {
                if (nutritionInfo.status != null && nutritionInfo.status.equals("1")) {
                    // Content layout: no side margins, 10dp bottom margin and no background,
                    // matching the online success path.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                    lp.setMargins(0,0,0,DensityUtils.dp2px(context,10));
                    recyclerView.setLayoutParams(lp);
                    recyclerView.setBackground(null);
                    showNutrition(nutritionInfo);
                    scrollView.setVisibility(View.VISIBLE);
                    rlNutrition.setVisibility(View.VISIBLE);
                } else {
                    setRecyclerMargins();
                    ToastUtils.show(context, "" + nutritionInfo.msg);
                    scrollView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // The version saved by the last showNutrition call is sent back. It is omitted when
            // none has been stored yet.
            String strJsonPm ="";
            strJsonPm = SpUtils.getString("version","",context);
            HashMap<String, Object> map = new HashMap<>();
            if (!TextUtils.isEmpty(strJsonPm))
                map.put("version",strJsonPm);
            final String url = "https://app.example/json/todayTrailer.htm";
            LogUtils.log("营养说首页url===",url);
            HttpUtils.request(context, url, map, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String json) {
                    LogUtils.log("营养说首页 info==", json);
                    NutritionInfo nutritionInfo = JsonUtils.parseJsonToBean(json, NutritionInfo.class);
                    if (nutritionInfo == null || nutritionInfo.body == null) {
                        LogUtils.log("营养说首页==", "JSON解析失败");
                        // After an earlier successful load the content layout is kept. Only an
                        // empty screen gets the no-card margins.
                        if (nutritionEmpty) {
                            setRecyclerMargins();
                        }
                    } else {
                        if (nutritionInfo.status != null && nutritionInfo.status.equals("1")) {
                            // From now on failed loads keep the existing content layout, and
                            // onResumeLoad stops retrying.
                            nutritionEmpty = false;
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                            lp.setMargins(0,0,0, DensityUtils.dp2px(context,10));
                            recyclerView.setLayoutParams(lp);
                            recyclerView.setBackground(null);
                            // Marks the content as loaded online, so onResumeLoad will not retry.
                            loaded = true;
                            showNutrition(nutritionInfo);
                            scrollView.setVisibility(View.VISIBLE);
                            rlNutrition.setVisibility(View.VISIBLE);
                            //写入缓存
                            SpUtils.putString("nutrition_json", json, context);
                        } else {
                            if (nutritionEmpty) {
                                setRecyclerMargins();
                            }
                            ToastUtils.show(context, "" + nutritionInfo.msg);
                        }
                    }
                    // The loading dialog is dismissed on this success path, on the nutrition
                    // error path and in the banner error callback.
                    loadingDialog.dismiss();
                }

                @Override
                public void onError(Exception e, String error) {
                    ToastUtils.show(context, error);
                    // Error path for the main-content request.
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * Reads body.get(0) in every step, so the body must hold at least one element. It saves that
     * element's version first, then fills the four sections from the same element.
     */
    private void showNutrition(NutritionInfo nutritionInfo) {
        // 记录最新版本号
        SpUtils.putString("version", nutritionInfo.body.get(0).version, context);
        // Each show method below reads only its own field of the first body element.
        showDyKc(nutritionInfo);
        showRecommend(nutritionInfo);
        showYykx(nutritionInfo);
        showCourse(nutritionInfo);

    }

    private void showCourse(NutritionInfo nutritionInfo) {
        // When kcyg is null, the previous trailer title and image stay on screen and openTrailer
        // still uses the earlier value.
        kcyg = nutritionInfo.body.get(0).kcyg;
        if (kcyg != null) {

            tvPeixun.setText(kcyg.title);
            // Passing true sizes the image to a 16:9 box across the content width before loading
            // it.
            loadImage(kcyg.img, ivCourse, true);
        }
    }

    private void showGuessLike(GuessLikeInfo nutritionInfo) {
        // Up to three titles are shown. Items after the third are ignored, and an empty or null
        // list leaves the slots unchanged.
        guessLikeList = nutritionInfo.body.get(0);
        if (guessLikeList != null && guessLikeList.size() > 0) {
            // With one item, slots two and three are hidden. With two items, only slot three is
            // hidden.
            if (guessLikeList.size() == 1) {
                tvGravida1.setText(guessLikeList.get(0).title);
                tvGravida2.setVisibility(View.GONE);
                tvGravida3.setVisibility(View.GONE);
            } else if (guessLikeList.size() == 2) {
                tvGravida1.setText(guessLikeList.get(0).title);
                tvGravida2.setText(guessLikeList.get(1).title);
                tvGravida3.setVisibility(View.GONE);
            } else {
                tvGravida1.setText(guessLikeList.get(0).title);
                tvGravida2.setText(guessLikeList.get(1).title);
                tvGravida3.setText(guessLikeList.get(2).title);
            }
        }
    }

    private void showYykx(NutritionInfo nutritionInfo) {
        // A fresh adapter is built over each new list. When the field is null, the existing
        // adapter is only notified and keeps its old list.
        yykxBeans = nutritionInfo.body.get(0).yykx;
        if (yykxBeans != null) {
            yykxAdapter = new YykxAdapter(context, yykxBeans);
            yykxList.setAdapter(yykxAdapter);
        } else if (yykxAdapter != null) {
            yykxAdapter.notifyDataSetChanged();
        }
    }

    private void showRecommend(NutritionInfo nutritionInfo) {
        NutritionInfo.BodyBean bean = null;
        String path = null;
        bean = nutritionInfo.body.get(0);
        NutritionInfo.MrtjBean mrtj = bean.mrtj;
        NutritionInfo.AUserBean auserBean = null;
        if (mrtj != null) {
            auserBean = bean.mrtj.a_user;
        }
        if (mrtj != null) {
            path = mrtj.path;
        }
        String[] key = null;
        // Only a path that contains '#' is considered. It is split on runs of '=', so "#theme=12"
        // and "#theme==12" both give ["#theme", "12"].
        if (path != null && path.contains("#")) {

            key = path.split("=+");
        }
        // Each successful show replaces the earlier inflated card in llRecommend. The fields point
        // at the newest card.
        if (key != null && key.length >= 2 && !key[0].contains("fenda")) {
            addRecommendView(mrtj);
        }
    }

    private void addRecommendView(NutritionInfo.MrtjBean bean) {
        // Removes the previous card so that llRecommend never holds two cards.
        if (recommendView != null) {
            llRecommend.removeView(recommendView);
        }
        View view = View.inflate(context, R.layout.recommend_item, null);
        recommendView = view;
        ivRecommend = (ImageView) view.findViewById(R.id.iv_recommend);
        tvRecommendTitle = (TextView) view.findViewById(R.id.tv_recommend_title);
        tvRecommendContent = (TextView) view.findViewById(R.id.tv_recommend_content);
        rlRecommend = (RelativeLayout) view.findViewById(R.id.rl_recommend);
        llRecommend.addView(view);
        recommendPath = bean.path;
        recommendImg = bean.img;
        // The click is routed to onClick, case rl_recommend, which passes recommendPath to
        // openPath.
        rlRecommend.setOnClickListener(this);
        tvRecommendTitle.setText(bean.title + "");
        tvRecommendContent.setText(bean.zy + "");
        ImageLoader.loadThumbnail(ivRecommend, bean.img);
    }

    /**
     * Width in pixels of the whole display, used by loadImage.
     */
    private int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private void loadBanner() {
        String httpUrl = "https://app.example/json/gztHomeV2.htm?id=262163";
        LogUtils.log("首页轮播图 url====", httpUrl);
        HttpUtils.get(context, httpUrl, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String json) {
                LogUtils.log("首页轮播图 info", json);
                DakaWenInfo dakaWenInfo = JsonUtils.parseJsonToBean(json, DakaWenInfo.class);
                if (dakaWenInfo == null || dakaWenInfo.body == null) {
                    LogUtils.log("JSON解析失败", "首页轮播图");
                    // Shows a placeholder background when the response cannot be used. The earlier
                    // pages are left as they were.
                    banner.setBackgroundResource(R.drawable.daka_null);
                } else {
                    if (dakaWenInfo.status != null && dakaWenInfo.status.equals("1")) {
                        showBanner(dakaWenInfo);
                    } else {
                        banner.setBackgroundResource(R.drawable.daka_null);
                        ToastUtils.show(context, "" + dakaWenInfo.msg);
                    }
                }
                // The banner request is the one that ends the pull-to-refresh spinner on success.
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onError(Exception e, String error) {

                swipeLayout.setRefreshing(false);
                ToastUtils.show(context, error);
                // When a refresh fails offline, the spinner is stopped once more after 2000 ms,
                // after the immediate stop above.
                if (!NetworkUtil.getInstance().isNetworkConnected(context) && isRefresh) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            swipeLayout.setRefreshing(false);
                        }
                    }, 2000);
                } else {
                    swipeLayout.setRefreshing(false);
                }
                LogUtils.log("首页", "" + e.getMessage());
                ToastUtils.show(context, "" + error);
                // Dismisses the dialog on the banner error path, which also covers the offline
                // case where loadNutrition makes no request.
                loadingDialog.dismiss();
            }
        });
    }

    private void showBanner(DakaWenInfo dakaWenInfo) {
        // The new list replaces the old one so that onBannerClick positions match the pages passed
        // to setPages.
        bannerList = dakaWenInfo.body;
        // The creator returns this single holder instance from every createHolder call.
        holderView = new BannerHolderView();
        banner.setPages(new HolderCreator() {
            @Override
            public Object createHolder() {
                return holderView;
            }
        }, bannerList)
                .setPageIndicator(new int[]{R.drawable.ponit_normal, R.drawable.point_select})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Starts automatic paging every 5000 ms.
        banner.startTurning(5000);
    }

    private void showDyKc(NutritionInfo nutritionInfo) {
        // Cleared first so that a refresh does not append duplicates. When the new data has no
        // cards, the list stays empty.
        dyKcList.clear();
        NutritionInfo.BodyBean bodyBean = null;
        List<NutritionInfo.DyKcBean> dykc = null;
        bodyBean = nutritionInfo.body.get(0);
        if (bodyBean != null) {
            dykc = bodyBean.dykc;

        }
        if (dykc != null) {
            dyKcList.addAll(dykc);
            // A horizontal layout manager and a new adapter are installed on every successful
            // show.
            LinearLayoutManager layou = new LinearLayoutManager(getActivity());
            layou.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layou);
            dyKcAdapter = new DyKcAdapter(getActivity(), dyKcList);
            recyclerView.setAdapter(dyKcAdapter);
            dyKcAdapter.setOnItemClickListener(new DyKcAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes dyKcList, the instance shared with the adapter.
                    NutritionInfo.DyKcBean dyKcBean = dyKcList.get(position);
                    Intent intent = new Intent(getActivity(), SubscibeActivity.class);
                    intent.putExtra("subId", "" + dyKcBean.subId);
                    startActivity(intent);
                }
            });
        }

    }

    private void refreshMessageDot() {
        // Rereads the login id. With uid 0 no request is made and the dot keeps its current
        // visibility.
        uid = SpUtils.getLong("uid", 0, getActivity());
        if (uid != 0) {
            String httpUrl = "https://app.example/json/daysSign.htm?uid=" + uid;
            LogUtils.log("首页消息url ===", httpUrl);
            HttpUtils.get(context, httpUrl, new HttpUtils.HttpCallback() {

                @Override
                public void onSuccess(String json) {
                    LogUtils.log("首页消息 info===", json);
                    DotInfo info = JsonUtils.parseJsonToBean(json, DotInfo.class);
                    if (info == null) {
                        LogUtils.log("JSON解析错误");
                    } else {
                        // Status "0" is reported as a message. Any other status, null included,
                        // goes on to decide the dot.
                        if ("0".equals(info.status)) {
                            ToastUtils.show(context, info.msg + "");
                        } else {
                            boolean dotShow = false;
                            // The dot shows only when the first body element exists and its
                            // unReadNum is non-zero. Every other case hides it.
                            if (info.body != null && info.body.size() != 0 && info.body.get(0) != null && info.body.get(0).unReadNum != 0) {
                                dotShow = true;
                            }
                            if (dotShow) {
                                ivDot.setVisibility(View.VISIBLE);
                            } else {
                                ivDot.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onError(Exception e, String error) {
                    ToastUtils.show(context, error);
                }
            });
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        rlMessage.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        tvTrouble.setOnClickListener(this);
        tvHealth.setOnClickListener(this);
        tvNutrition.setOnClickListener(this);
        tvLearn.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        rlPeixun.setOnClickListener(this);
        llGravida1.setOnClickListener(this);
        llGravida2.setOnClickListener(this);
        llGravida3.setOnClickListener(this);
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onBannerClick(position);
            }
        });
        // Keeps the enclosing scroll and refresh containers from taking over horizontal swipes on
        // the card list.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 横向列表滑动时不让父布局拦截触摸事件
                v.getParent().requestDisallowInterceptTouchEvent(true);

                // Returning false lets the RecyclerView still handle the event and scroll.
                return false;
            }});
        yykxList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes yykxBeans, the list that the current adapter was built
                // from.
                if (yykxBeans != null && yykxBeans.size() > 0) {
                    NutritionInfo.YykxBean yykxBean = yykxBeans.get(position);
                    String path = null;
                    if (yykxBean != null) {
                        path = yykxBean.path;
                        openPath(path);
                    }
                }
            }
        });
    }

    /**
     * Splits on each single '=' and matches keys by substring. For example, "#theme=7" has a key
     * containing "them" and opens the subject detail with mid "7", "#test=3" opens the detail as
     * an evaluation, and any other key opens it as information. Paths without '#' do nothing.
     */
    private void openPath(String path) {
        String[] split = null;
        if (!TextUtils.isEmpty(path)) {
            if (path.contains("#")) {
                split = path.split("=");
                if (split.length >= 2) {
                    if (split[0].contains("them")) {
                        LogUtils.log("mid===",""+split[1]);
                        startPage(SubjectDetailActivity5.class, "mid", split[1]);
                    } else if (split[0].contains("test")) {
                        startArticle(split[1], InformationDetailActivity.class, "EvaluatActivity");
                    } else {
                        startArticle(split[1], InformationDetailActivity.class, "InformationActivity");
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each clickable view registered in initListeners or addRecommendView is routed here by
        // its id.
        switch (v.getId()) {
            case R.id.rl_xiaoxi:
                openMessage();
                break;
            case R.id.tv_comment:
                //跳转到二级固定页面
                startPageWithExtras(InformationActivity.class, "TITLENAME", "xyrp", "type", "kcmark");
                break;
            case R.id.tv_trouble:
                startPageWithExtras(InformationActivity.class, "TITLENAME", "nutrition", "type", "expert");
                break;
            case R.id.tv_health:
                startPageWithExtras(InformationActivity.class, "TITLENAME", "family", "type", "Famnut");
                break;
            case R.id.tv_nutrition:
                startPageWithExtras(InformationActivity.class, "TITLENAME", "daka", "type", "sporty");
                break;
            case R.id.tv_learn:
                startPage(CourseActivity.class, "className", "learn");
                break;
            case R.id.iv_shuaxin:
                // Offline taps still go on, because loadGuessLike then replays the cached titles.
                if (!networkUtil.isNetworkConnected(context)) {
                    ToastUtils.show(context,"网络不通");
                }
                // Once tapped, the icon does nothing more until canRefreshGuess is set again by a
                // successful display.
                if (canRefreshGuess) {
                    loadGuessLike();
                    canRefreshGuess = false;
                }

                break;
            case R.id.ll_gravida1:
                //第一个猜你喜欢的标题
                openGuessLike(guessLikeList, 0);
                break;
            case R.id.ll_gravida2:
                //第二个猜你喜欢的标题
                openGuessLike(guessLikeList, 1);
                break;
            case R.id.ll_gravida3:
                //第三个猜你喜欢的标题
                openGuessLike(guessLikeList, 2);
                break;
            case R.id.rl_peixun:
                //课程实训
                openTrailer();
                break;
            case R.id.rl_recommend:
                //每日推荐
                openPath(recommendPath);
                break;
        }
    }

    /**
     * 含有intent标记的跳转
     */
    private <T> void startPageWithExtras(Class<T> cla, String key, String value, String key1, String value2) {
        // Checks for a network connection, then starts the activity with two string extras.
        // Offline it shows a message instead.
        if (networkUtil.isNetworkConnected(context)) {
            Intent intent = new Intent(context, cla);
            intent.putExtra(key, value);
            intent.putExtra(key1, value2);
            startActivity(intent);
            ActivityUtils.forward(context);
        } else {
            ToastUtils.show(context, "网络不通");
        }
    }

    /**
     * Starts without a network check. The extras are added only once trailer data exists, and
     * string concatenation turns a null field into the text "null".
     */
    private void openTrailer() {
        Intent intent = new Intent(context, CourseTrailerDetailActivity.class);
        if (kcyg != null) {
            intent.putExtra("imageUrl", "" + kcyg.img);
            intent.putExtra("title", "" + kcyg.title);
            intent.putExtra("content", "" + kcyg.context);

        }
        startActivity(intent);
    }

    /**
     * The slot index is passed through only when the list has an item at that index.
     */
    private void openGuessLike(List<GuessLikeInfo.BodyBean> bodyBeanList, int pos) {
        // Guards against taps on slots that have no item, such as slot 3 when only two titles
        // arrived.
        if (bodyBeanList != null && bodyBeanList.size() > pos) {
            switch (pos) {
                case 0:
                    openGuessLikeItem(bodyBeanList, 0);
                    break;
                case 1:
                    openGuessLikeItem(bodyBeanList, 1);
                    break;
                case 2:
                    openGuessLikeItem(bodyBeanList, 2);
                    break;
                default:

                    break;
            }
        }

    }

    /**
     * 猜你喜欢项跳转
     */
    private void openGuessLikeItem(List<GuessLikeInfo.BodyBean> bodyBeanList, int i) {
        // A null path becomes empty, which fails the '#' check in openPath, so nothing opens.
        // Paths containing "fenda" are skipped here.
        String path = "";
        if (bodyBeanList.get(i).path != null) {
            path = bodyBeanList.get(i).path;
        }
        if (!path.contains("fenda")) {
            openPath(path);
        }
    }

    /**
     * Logged-out users are sent to the login screen. Logged-in users open messages with a request
     * code so that the dot can be refreshed on return.
     */
    private void openMessage() {
        uid = SpUtils.getLong("uid", 0, context);
        if (uid == 0) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), MyMessageActivity.class);
            startActivityForResult(intent, REQUEST_MESSAGE);
        }
    }

    /**
     * Checks for a network connection, then starts the activity with one string extra. Offline it
     * shows a message instead.
     */
    private void startPage(Class cla, String key, String value) {
        if (networkUtil.isNetworkConnected(context)) {
            Intent intent = new Intent(context, cla);
            intent.putExtra(key, value);
            startActivity(intent);
            ActivityUtils.forward(context);
        } else {
            ToastUtils.show(context, "网络不通");
        }
    }

    @Override
    public void setUserVisible(boolean isVisible, boolean first) {
        // Only delegates to the base class.
        super.setUserVisible(isVisible, first);
    }

    /**
     * Splits with a limit of 2 on the first run of '=', so the value keeps any later '='. For
     * example, "#url=p?a=b" gives ["#url", "p?a=b"]. Keys must match exactly, unlike the substring
     * checks in openPath.
     */
    private void onBannerClick(int position) {
        DakaWenInfo.BodyEntity bean = bannerList.get(position);
        if (bean != null) {
            String[] split = null;
            String path = bean.path;
            LogUtils.log("轮播图地址 =====", "" + path);
            if (!TextUtils.isEmpty(bean.path)) {
                if (path.contains("#")) {
                    split = bean.path.split("=+", 2);
                    if (split.length >= 2) {
                        // The keys "#mavin" and "#fenda" are recognised but open nothing.
                        if (split[0].equals("#mavin")) {
                            // 不处理
                        } else if (split[0].equals("#fenda")) {
                            // 不处理
                        } else if (split[0].equals("#goods")) {
                            startPage(GoodsDetailActivity2.class, "goodsId", split[1]);
                        } else if (split[0].equals("#url")) {
                            startPage(WebViewActivity.class, "path", split[1]);
                        } else if (split[0].equals("#theme")) {
                            startPage(SubjectDetailActivity5.class, "mid", split[1]);
                        } else if (split[0].equals("#test")) {
                            startArticle(split[1], InformationDetailActivity.class, "EvaluatActivity");
                        } else {
                            startArticle(split[1], InformationDetailActivity.class, "InformationActivity");
                        }
                    }
                }
            }
        }
    }

    /**
     * 跳转到详情
     */
    private void startArticle(String artcleId, Class cla, String name) {
        // Opens the detail screen with no network check. The className extra tells the screen
        // which kind of entry it is, and isTrue is always true.
        Intent intent = new Intent(context, cla);
        intent.putExtra("className", name);
        LogUtils.log("artcleId", artcleId);
        intent.putExtra("artcleId", artcleId);
        intent.putExtra("isTrue", true);
        startActivity(intent);
    }

    /**
     * When isone is true, width is the screen width minus 32dp and height is 9/16 of that. For
     * example, a 1080 px screen at density 3 gives 1080 - 96 = 984 wide and 984 * 9 / 16 = 553
     * high, using integer division.
     */
    private void loadImage(String url,ImageView imageView,boolean isone){
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if(isone) {
            int width = getScreenWidth() - DensityUtils.dp2px(context, 32);
            lp.width = width;
            lp.height = width * 9 / 16;
            imageView.setLayoutParams(lp);
        }
        ImageLoader.load(imageView,url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        // Only a RESULT_OK return from the message screen with isBack set refetches the unread
        // dot.
        if(resultCode == activity.RESULT_OK){
            switch(requestCode){
                case REQUEST_MESSAGE:
                    boolean isBack = data.getBooleanExtra("isBack", false);
                    LogUtils.log("isBack ===", ""+isBack);
                    if(isBack){
                        refreshMessageDot();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 登录状态变化回调
     */
    public void onEventMainThread(UserInfo2 loginInfo) {
        LogUtils.log("退登", "有回调");
        // On login the dot is fetched for the new user. On logout it is hidden with no request.
        if (loginInfo.login) {
            refreshMessageDot();
        } else {
            ivDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in createView, so no more events reach a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // After 500 ms, isRefresh is set so that loadData skips the dialog. lazyLoad then reloads
        // everything, and the banner callbacks stop the spinner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                    isRefresh = true;
                lazyLoad();
            }
        }, 500);


    }
}
